// Stand-in for MPAndroidChart's com.github.mikephil.charting.components.AxisBase
// (the chart library is not on this build's registries). Own code written from this app's caller
// (finance/FinanceManageActivity), not the library's source.
package com.github.mikephil.charting.components;

import android.graphics.Color;

/** Grid, axis line and label switches shared by XAxis and YAxis. */
public abstract class AxisBase extends ComponentBase {

    private boolean drawGridLines = true;
    private int gridColor = Color.GRAY;
    private boolean drawAxisLine = true;
    private int axisLineColor = Color.GRAY;
    private boolean drawLabels = true;

    public boolean isDrawGridLinesEnabled() {
        return drawGridLines;
    }

    public void setDrawGridLines(boolean enabled) {
        this.drawGridLines = enabled;
    }

    public int getGridColor() {
        return gridColor;
    }

    public void setGridColor(int color) {
        this.gridColor = color;
    }

    public boolean isDrawAxisLineEnabled() {
        return drawAxisLine;
    }

    public void setDrawAxisLine(boolean enabled) {
        this.drawAxisLine = enabled;
    }

    public int getAxisLineColor() {
        return axisLineColor;
    }

    public void setAxisLineColor(int color) {
        this.axisLineColor = color;
    }

    public boolean isDrawLabelsEnabled() {
        return drawLabels;
    }

    public void setDrawLabels(boolean enabled) {
        this.drawLabels = enabled;
    }

    /** Accepted for callers; this chart draws no limit lines, so there is nothing to order. */
    public void setDrawLimitLinesBehindData(boolean enabled) {
    }
}
