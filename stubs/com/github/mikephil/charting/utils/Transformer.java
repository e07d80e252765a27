// Stand-in for MPAndroidChart (not on the registry): a plain chart with only the members the app calls.
package com.github.mikephil.charting.utils;

/**
 * Maps chart values to pixels in the content area: x from the x range left to right, y from the
 * axis range bottom to top (value and view space have opposite y origins).
 */
public class Transformer {
    /** The value ranges the transformer maps from, read each time a point is mapped. */
    public interface Ranges {
        float xMin();
        float xMax();
        float yMin();
        float yMax();
    }

    private final ViewPortHandler viewPortHandler;
    private final Ranges ranges;

    public Transformer(ViewPortHandler viewPortHandler, Ranges ranges) {
        this.viewPortHandler = viewPortHandler;
        this.ranges = ranges;
    }

    /** Converts the x,y value pairs in place to pixel positions. */
    public void pointValuesToPixel(float[] pts) {
        float xMin = ranges.xMin(), yMin = ranges.yMin();
        float xRange = ranges.xMax() - xMin, yRange = ranges.yMax() - yMin;
        if (xRange == 0f) xRange = 1f;
        if (yRange == 0f) yRange = 1f;
        for (int i = 0; i + 1 < pts.length; i += 2) {
            pts[i] = viewPortHandler.contentLeft() + (pts[i] - xMin) / xRange * viewPortHandler.contentWidth();
            pts[i + 1] = viewPortHandler.contentBottom() - (pts[i + 1] - yMin) / yRange * viewPortHandler.contentHeight();
        }
    }

    public MPPointD getPixelForValues(float x, float y) {
        float[] pts = {x, y};
        pointValuesToPixel(pts);
        return new MPPointD(pts[0], pts[1]);
    }
}
