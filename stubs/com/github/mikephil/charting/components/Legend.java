// Stand-in for MPAndroidChart's com.github.mikephil.charting.components.Legend
// (the chart library is not on this build's registries). Own code written from this app's caller
// (finance/FinanceManageActivity), not the library's source.
package com.github.mikephil.charting.components;

/** The key under the chart: one coloured form and label per line. */
public class Legend extends ComponentBase {

    public enum LegendForm {
        SQUARE
    }

    public enum LegendPosition {
        BELOW_CHART_CENTER
    }

    public void setForm(LegendForm form) {
    }

    public void setPosition(LegendPosition position) {
    }
}
