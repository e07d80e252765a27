// Stand-in for MPAndroidChart (not on the registry): a plain chart with only the members the app calls.
package com.github.mikephil.charting.utils;

import android.graphics.RectF;

/** The chart's content area: the view's size less the offsets kept for the axis labels. */
public class ViewPortHandler {
    private final RectF content = new RectF();

    public void setChartDimens(float width, float height, float offsetLeft, float offsetTop,
                               float offsetRight, float offsetBottom) {
        content.set(offsetLeft, offsetTop, width - offsetRight, height - offsetBottom);
    }

    public float contentLeft() { return content.left; }
    public float contentRight() { return content.right; }
    public float contentTop() { return content.top; }
    public float contentBottom() { return content.bottom; }
    public float contentWidth() { return content.width(); }
    public float contentHeight() { return content.height(); }
}
