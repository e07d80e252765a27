// Stand-in for MPAndroidChart (not on the registry): a plain chart with only the members the app calls.
package com.github.mikephil.charting.components;

import android.content.Context;
import android.graphics.Canvas;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;

/**
 * A view that a chart draws over a highlighted entry: the layout is inflated into it, and it is
 * measured to its content whenever the content is refreshed.
 */
public class MarkerView extends RelativeLayout {
    private final MPPointF offset = new MPPointF(0f, 0f);

    public MarkerView(Context context, int layoutResource) {
        super(context);
        LayoutInflater.from(context).inflate(layoutResource, this);
        measureToContent();
    }

    public MPPointF getOffset() { return offset; }

    /** Where the view's top-left corner goes, relative to the point. */
    public MPPointF getOffsetForDrawingAtPoint(float posX, float posY) { return offset; }

    /** Binds the entry; the view is measured again to fit its new content. */
    public void refreshContent(Entry e, Highlight highlight) { measureToContent(); }

    /** Draws the view at the point, moved by its offset. */
    public void draw(Canvas canvas, float posX, float posY) {
        MPPointF off = getOffsetForDrawingAtPoint(posX, posY);
        int save = canvas.save();
        canvas.translate(posX + off.x, posY + off.y);
        draw(canvas);
        canvas.restoreToCount(save);
    }

    private void measureToContent() {
        int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        measure(unspecified, unspecified);
        layout(0, 0, getMeasuredWidth(), getMeasuredHeight());
    }
}
