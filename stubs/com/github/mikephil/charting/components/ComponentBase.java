// Stand-in for MPAndroidChart's com.github.mikephil.charting.components.ComponentBase
// (the chart library is not on this build's registries). Own code written from this app's caller
// (finance/FinanceManageActivity), not the library's source.
package com.github.mikephil.charting.components;

import android.graphics.Color;
import android.graphics.Typeface;

/** Text settings shared by the legend and the axes. Sizes and offsets are in dp. */
public abstract class ComponentBase {

    private boolean enabled = true;
    private float textSize = 10f;
    private int textColor = Color.BLACK;
    private Typeface typeface;
    private float yOffset = 5f;

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public float getTextSize() {
        return textSize;
    }

    public void setTextSize(float size) {
        this.textSize = size;
    }

    public int getTextColor() {
        return textColor;
    }

    public void setTextColor(int color) {
        this.textColor = color;
    }

    public Typeface getTypeface() {
        return typeface;
    }

    public void setTypeface(Typeface tf) {
        this.typeface = tf;
    }

    public float getYOffset() {
        return yOffset;
    }

    public void setYOffset(float yOffset) {
        this.yOffset = yOffset;
    }
}
