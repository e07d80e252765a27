// Stand-in for MPAndroidChart (not on the registry): a plain chart with only the members the app calls.
package com.github.mikephil.charting.components;

import android.graphics.Color;

import com.github.mikephil.charting.formatter.IAxisValueFormatter;

/** An axis: whether and how it is drawn, its fixed bounds if any, and its label formatter. */
public abstract class AxisBase {
    private boolean enabled = true;
    private boolean drawLabels = true;
    private boolean drawGridLines = true;
    private boolean drawAxisLine = true;
    private int textColor = Color.BLACK;
    private int labelCount = 6;
    private Float axisMinimum;
    private Float axisMaximum;
    private IAxisValueFormatter valueFormatter;

    public boolean isEnabled() { return enabled; }
    public void setEnabled(boolean enabled) { this.enabled = enabled; }
    public boolean isDrawLabelsEnabled() { return drawLabels; }
    public void setDrawLabels(boolean drawLabels) { this.drawLabels = drawLabels; }
    public void setDrawGridLines(boolean drawGridLines) { this.drawGridLines = drawGridLines; }
    public void setDrawAxisLine(boolean drawAxisLine) { this.drawAxisLine = drawAxisLine; }
    public boolean isDrawAxisLineEnabled() { return drawAxisLine; }
    public int getTextColor() { return textColor; }
    public void setTextColor(int textColor) { this.textColor = textColor; }
    public int getLabelCount() { return labelCount; }
    public void setLabelCount(int count, boolean force) { this.labelCount = count; }
    public void setCenterAxisLabels(boolean center) { }

    public float getAxisMinimum() { return axisMinimum == null ? 0f : axisMinimum; }
    public void setAxisMinimum(float min) { axisMinimum = min; }
    public float getAxisMaximum() { return axisMaximum == null ? 0f : axisMaximum; }
    public void setAxisMaximum(float max) { axisMaximum = max; }

    /** The fixed minimum if one was set, else the given data minimum. */
    public float resolveMinimum(float dataMin) { return axisMinimum == null ? dataMin : axisMinimum; }
    public float resolveMaximum(float dataMax) { return axisMaximum == null ? dataMax : axisMaximum; }

    public IAxisValueFormatter getValueFormatter() { return valueFormatter; }
    public void setValueFormatter(IAxisValueFormatter valueFormatter) { this.valueFormatter = valueFormatter; }

    /** The label for a value: the formatter's text, or the value with one decimal. */
    public String getFormattedLabel(float value) {
        return valueFormatter != null ? valueFormatter.getFormattedValue(value, this) : String.valueOf(value);
    }
}
