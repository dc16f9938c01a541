// Stand-in for MPAndroidChart's com.github.mikephil.charting.components.XAxis
// (the chart library is not on this build's registries). Own code written from this app's caller
// (finance/FinanceManageActivity), not the library's source.
package com.github.mikephil.charting.components;

/** The x axis: one label per x value of the data. */
public class XAxis extends AxisBase {

    public enum XAxisPosition {
        BOTTOM
    }

    private int labelsToSkip;
    private boolean avoidFirstLastClipping;

    public void setPosition(XAxisPosition position) {
    }

    /** Accepted for callers; labels are spaced only by setLabelsToSkip in this chart. */
    public void setSpaceBetweenLabels(int characters) {
    }

    /** Labels left out after each drawn one; 0 draws them all. */
    public int getLabelsToSkip() {
        return labelsToSkip;
    }

    public void setLabelsToSkip(int count) {
        this.labelsToSkip = count;
    }

    public boolean isAvoidFirstLastClippingEnabled() {
        return avoidFirstLastClipping;
    }

    public void setAvoidFirstLastClipping(boolean enabled) {
        this.avoidFirstLastClipping = enabled;
    }
}
