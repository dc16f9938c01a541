// Stand-in for MPAndroidChart's com.github.mikephil.charting.components.YAxis
// (the chart library is not on this build's registries). Own code written from this app's caller
// (finance/FinanceManageActivity), not the library's source.
package com.github.mikephil.charting.components;

/** A value axis, on the left or the right of the chart. */
public class YAxis extends AxisBase {

    private boolean startAtZero = true;
    private int labelCount = 6;

    public boolean isStartAtZeroEnabled() {
        return startAtZero;
    }

    public void setStartAtZero(boolean enabled) {
        this.startAtZero = enabled;
    }

    public int getLabelCount() {
        return labelCount;
    }

    /** Number of value labels; exactly that many, spread evenly over the range. */
    public void setLabelCount(int count, boolean force) {
        this.labelCount = Math.max(2, count);
    }
}
