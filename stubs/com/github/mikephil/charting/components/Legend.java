// Stand-in for MPAndroidChart's com.github.mikephil.charting.components.Legend
// (the chart library is not on this build's registries). Own code written from this app's caller
// (finance/FinanceManageActivity), not the library's source.
package com.github.mikephil.charting.components;

/** The key under the chart: one coloured form and label per line. */
public class Legend extends ComponentBase {

    public enum LegendForm {
        SQUARE, CIRCLE, LINE
    }

    public enum LegendPosition {
        BELOW_CHART_LEFT, BELOW_CHART_CENTER, BELOW_CHART_RIGHT
    }

    private LegendForm form = LegendForm.SQUARE;
    private LegendPosition position = LegendPosition.BELOW_CHART_LEFT;

    public LegendForm getForm() {
        return form;
    }

    public void setForm(LegendForm form) {
        this.form = form;
    }

    public LegendPosition getPosition() {
        return position;
    }

    public void setPosition(LegendPosition position) {
        this.position = position;
    }
}
