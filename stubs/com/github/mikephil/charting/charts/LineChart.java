// Stand-in for MPAndroidChart (not on the registry): a plain chart with only the members the app calls.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointD;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.ViewPortHandler;

/**
 * Draws its line data sets inside the content area, with a border and the x axis labels below it,
 * or the no-data text when it has no data.
 */
public class LineChart extends View {
    protected ViewPortHandler mViewPortHandler = new ViewPortHandler();
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis(YAxis.AxisDependency.LEFT);
    private final YAxis axisRight = new YAxis(YAxis.AxisDependency.RIGHT);
    protected Transformer mLeftAxisTransformer = new Transformer(mViewPortHandler, new AxisRanges(axisLeft));
    protected Transformer mRightAxisTransformer = new Transformer(mViewPortHandler, new AxisRanges(axisRight));
    private final Legend legend = new Legend();
    private Description description = new Description();
    private LineData data;
    private String noDataText = "No chart data available.";
    private boolean drawBorders;
    private final Paint borderPaint = new Paint();
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path linePath = new Path();
    private MarkerView marker;
    private Entry highlighted;
    private int highlightedSet;

    public LineChart(Context context) { this(context, null, 0); }

    public LineChart(Context context, AttributeSet attrs) { this(context, attrs, 0); }

    public LineChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        float density = context.getResources().getDisplayMetrics().density;
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setColor(Color.BLACK);
        linePaint.setStyle(Paint.Style.STROKE);
        textPaint.setTextSize(10 * density);
        setWillNotDraw(false);
    }

    private class AxisRanges implements Transformer.Ranges {
        private final YAxis axis;

        AxisRanges(YAxis axis) { this.axis = axis; }

        public float xMin() { return xAxis.resolveMinimum(data == null ? 0f : data.getXMin()); }
        public float xMax() { return xAxis.resolveMaximum(data == null ? 1f : data.getXMax()); }
        public float yMin() { return axis.resolveMinimum(data == null ? 0f : data.getYMin()); }
        public float yMax() { return axis.resolveMaximum(data == null ? 1f : data.getYMax()); }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        float offset = textPaint.getTextSize();
        mViewPortHandler.setChartDimens(w, h, offset, offset, offset, offset * 2);
    }

    /**
     * Unlike MPAndroidChart, which also draws the legend, the description, grid lines and y axis
     * labels, this stub draws only the border, the lines, the marker and the x axis labels. The
     * legend and description objects are kept but never drawn.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        if (data == null) {
            textPaint.setColor(Color.GRAY);
            float width = textPaint.measureText(noDataText);
            canvas.drawText(noDataText, (getWidth() - width) / 2f, getHeight() / 2f, textPaint);
            return;
        }
        if (drawBorders) {
            canvas.drawRect(mViewPortHandler.contentLeft(), mViewPortHandler.contentTop(),
                    mViewPortHandler.contentRight(), mViewPortHandler.contentBottom(), borderPaint);
        }
        for (LineDataSet set : data.getDataSets()) {
            Transformer transformer = getTransformer(set.getAxisDependency());
            linePath.reset();
            float[] point = new float[2];
            for (int i = 0; i < set.getValues().size(); i++) {
                Entry entry = set.getValues().get(i);
                point[0] = entry.getX();
                point[1] = entry.getY();
                transformer.pointValuesToPixel(point);
                if (i == 0) linePath.moveTo(point[0], point[1]); else linePath.lineTo(point[0], point[1]);
            }
            linePaint.setColor(set.getColor());
            linePaint.setStrokeWidth(set.getLineWidth());
            canvas.drawPath(linePath, linePaint);
        }
        if (marker != null && highlighted != null) {
            MPPointD point = getTransformer(data.getDataSets().get(highlightedSet).getAxisDependency())
                    .getPixelForValues(highlighted.getX(), highlighted.getY());
            marker.draw(canvas, (float) point.x, (float) point.y);
        }
        if (xAxis.isEnabled() && xAxis.isDrawLabelsEnabled() && xAxis.getLabelCount() > 1) {
            textPaint.setColor(xAxis.getTextColor());
            AxisRanges ranges = new AxisRanges(axisLeft);
            float step = (ranges.xMax() - ranges.xMin()) / (xAxis.getLabelCount() - 1);
            for (int i = 0; i < xAxis.getLabelCount(); i++) {
                float value = ranges.xMin() + step * i;
                String label = xAxis.getFormattedLabel(value);
                float x = (float) mLeftAxisTransformer.getPixelForValues(value, 0f).x;
                float left = Math.max(0f, Math.min(x - textPaint.measureText(label) / 2f,
                        getWidth() - textPaint.measureText(label)));
                canvas.drawText(label, left, mViewPortHandler.contentBottom() + textPaint.getTextSize() * 1.5f, textPaint);
            }
        }
    }

    /** With a marker, a tap highlights the entry of the first data set nearest to it. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (marker == null) return super.onTouchEvent(event);
        if (event.getAction() == MotionEvent.ACTION_UP && data != null && !data.getDataSets().isEmpty()) {
            Entry nearest = null;
            double distance = Double.MAX_VALUE;
            for (Entry e : data.getDataSets().get(0).getValues()) {
                double d = Math.abs(getTransformer(data.getDataSets().get(0).getAxisDependency()).getPixelForValues(e.getX(), e.getY()).x - event.getX());
                if (d < distance) { distance = d; nearest = e; }
            }
            if (nearest != null) highlightValue(nearest.getX(), 0);
        }
        return true;
    }

    public void setMarker(MarkerView marker) { this.marker = marker; }
    public MarkerView getMarker() { return marker; }

    /** Highlights the entry at x of the data set [dataSetIndex]; the marker shows it. */
    public void highlightValue(float x, int dataSetIndex) {
        highlighted = null;
        highlightedSet = dataSetIndex;
        if (data != null && dataSetIndex >= 0 && dataSetIndex < data.getDataSets().size()) {
            for (Entry e : data.getDataSets().get(dataSetIndex).getValues()) {
                if (e.getX() == x) highlighted = e;
            }
        }
        if (marker != null && highlighted != null) marker.refreshContent(highlighted, new Highlight());
        invalidate();
    }

    public Transformer getTransformer(YAxis.AxisDependency which) {
        return which == YAxis.AxisDependency.LEFT ? mLeftAxisTransformer : mRightAxisTransformer;
    }

    public ViewPortHandler getViewPortHandler() { return mViewPortHandler; }
    public XAxis getXAxis() { return xAxis; }
    public YAxis getAxisLeft() { return axisLeft; }
    public YAxis getAxisRight() { return axisRight; }
    public Legend getLegend() { return legend; }
    public Description getDescription() { return description; }
    public void setDescription(Description description) { this.description = description; }
    public LineData getData() { return data; }

    public void setData(LineData data) {
        this.data = data;
        highlighted = null;
        invalidate();
    }

    public void clear() {
        data = null;
        invalidate();
    }

    public void notifyDataSetChanged() { invalidate(); }
    public void setNoDataText(String text) { noDataText = text; }
    public void setDrawBorders(boolean enabled) { drawBorders = enabled; }
    public void setBorderColor(int color) { borderPaint.setColor(color); }
    /**
     * This setter and the gesture setters below it do nothing. With a marker set, a tap still
     * highlights even after touch was turned off, and dragging, scaling or zooming never happens,
     * unlike MPAndroidChart.
     */
    public void setTouchEnabled(boolean enabled) { }
    public void setDragEnabled(boolean enabled) { }
    public void setPinchZoom(boolean enabled) { }
    public void setScaleEnabled(boolean enabled) { }
    public void setDoubleTapToZoomEnabled(boolean enabled) { }
    /**
     * Ignored here: the marker is drawn whenever one is set and an entry is highlighted.
     * MPAndroidChart skips the marker when markers are turned off.
     */
    public void setDrawMarkers(boolean enabled) { }
    /**
     * Ignored: this stub never draws a grid background, whatever is passed.
     */
    public void setDrawGridBackground(boolean enabled) { }
}
