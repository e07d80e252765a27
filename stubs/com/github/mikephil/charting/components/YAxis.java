// Stand-in for MPAndroidChart (not on the registry): a plain chart with only the members the app calls.
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {
    public enum AxisDependency { LEFT, RIGHT }

    private final AxisDependency axisDependency;

    public YAxis(AxisDependency axisDependency) { this.axisDependency = axisDependency; }

    public AxisDependency getAxisDependency() { return axisDependency; }
    public void setDrawLimitLinesBehindData(boolean behind) { }
    public void setDrawTopYLabelEntry(boolean draw) { }
    public void setDrawZeroLine(boolean draw) { }
}
