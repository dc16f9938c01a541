// Stand-in for MPAndroidChart's com.github.mikephil.charting.charts.LineChart
// (the chart library is not on this build's registries). Own code written from this app's caller
// (finance/FinanceManageActivity), not the library's source. A small line chart: it keeps the data
// it is given and draws grid, axes, labels, lines and legend with Canvas. It does not zoom or
// scroll; the whole x range is always shown.
package com.github.mikephil.charting.charts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.ComponentBase;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

import java.util.List;

/**
 * Draws the chart in one onDraw pass. It finds the value range, reserves room for the legend and
 * labels, then draws the background, the y and x grids with their labels, each visible line up to
 * phaseX with its circles, and finally the legend. Several setters here only accept their argument
 * and change nothing, where MPAndroidChart stores and uses it: the listener, description, no-data
 * text, touch, drag and highlight setters.
 */
public class LineChart extends View {

    private LineData data;
    private final Legend legend = new Legend();
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private boolean drawGridBackground = true;
    /** Share of the x range drawn so far; animateX moves it from 0 to 1. */
    private float phaseX = 1f;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();

    // Content area of the last draw.
    private float contentLeft;
    private float contentRight;
    private float contentTop;
    private float contentBottom;
    private float yMin;
    private float yMax = 1f;

    public LineChart(Context context) {
        super(context);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LineChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setData(LineData data) {
        this.data = data;
        invalidate();
    }

    public Legend getLegend() {
        return legend;
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    /**
     * The listener is dropped, so no value is ever reported as selected, unlike MPAndroidChart,
     * which calls it when a drawn value is tapped.
     */
    public void setOnChartValueSelectedListener(OnChartValueSelectedListener listener) {
    }

    /**
     * Ignored, so no description text appears, whereas MPAndroidChart draws the description in a
     * corner of the chart.
     */
    public void setDescription(String description) {
    }

    public void setNoDataTextDescription(String text) {
    }

    /**
     * Ignored, like setDragEnabled and setHighlightPerDragEnabled below. This view takes no taps
     * or drags, while MPAndroidChart handles both by default.
     */
    public void setTouchEnabled(boolean enabled) {
    }

    public void setDragEnabled(boolean enabled) {
    }

    /** Accepted for callers; this chart does not scroll, so there is no fling to slow down. */
    public void setDragDecelerationFrictionCoef(float coef) {
    }

    /** Accepted for callers; this chart does not zoom. */
    public void setScaleEnabled(boolean enabled) {
    }

    /** Accepted for callers; this chart does not zoom. */
    public void setPinchZoom(boolean enabled) {
    }

    public void setDrawGridBackground(boolean enabled) {
        this.drawGridBackground = enabled;
        invalidate();
    }

    public void setHighlightPerDragEnabled(boolean enabled) {
    }

    /** Draws the lines from left to right over the given time. */
    public void animateX(int durationMillis) {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(durationMillis);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                phaseX = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    private float dp(float value) {
        return value * getResources().getDisplayMetrics().density;
    }

    private void textPaint(ComponentBase c) {
        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(dp(c.getTextSize()));
        paint.setColor(c.getTextColor());
        paint.setTypeface(c.getTypeface());
    }

    private boolean hasEntries() {
        if (data == null) {
            return false;
        }
        for (LineDataSet set : data.getDataSets()) {
            if (set.isVisible() && !set.getEntries().isEmpty()) {
                return true;
            }
        }
        return false;
    }

    private float xPos(int xIndex) {
        int count = Math.max(data.getXVals().size(), 1);
        if (count == 1) {
            return (contentLeft + contentRight) / 2f;
        }
        return contentLeft + xIndex * (contentRight - contentLeft) / (count - 1);
    }

    private float yPos(float value) {
        return contentBottom - (value - yMin) * (contentBottom - contentTop) / (yMax - yMin);
    }

    private String label(float value) {
        if (value == (long) value) {
            return String.valueOf((long) value);
        }
        return String.format(java.util.Locale.US, "%.2f", value);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float pad = dp(10f);
        // When there is no data, or no visible set has entries, nothing at all is drawn.
        // MPAndroidChart instead draws its no-data text when no data is set.
        if (!hasEntries()) {
            return;
        }

        // Value range, and the y labels spread evenly over it.
        float min = Float.MAX_VALUE;
        float max = -Float.MAX_VALUE;
        for (LineDataSet set : data.getDataSets()) {
            if (!set.isVisible()) {
                continue;
            }
            for (Entry e : set.getEntries()) {
                min = Math.min(min, e.getVal());
                max = Math.max(max, e.getVal());
            }
        }
        if (axisLeft.isStartAtZeroEnabled()) {
            min = Math.min(min, 0f);
            max = Math.max(max, 0f);
        }
        if (max <= min) {
            max = min + 1f;
        }
        yMin = min;
        yMax = max;
        int yLabels = axisLeft.getLabelCount();
        float[] yValues = new float[yLabels];
        for (int i = 0; i < yLabels; i++) {
            yValues[i] = min + i * (max - min) / (yLabels - 1);
        }

        // Space for the legend, the x labels and the y labels around the content area.
        float bottom = getHeight() - pad;
        if (legend.isEnabled()) {
            textPaint(legend);
            bottom -= paint.getTextSize() + dp(legend.getYOffset());
        }
        boolean xLabels = xAxis.isEnabled() && xAxis.isDrawLabelsEnabled();
        if (xLabels) {
            textPaint(xAxis);
            bottom -= paint.getTextSize() + dp(xAxis.getYOffset());
        }
        float leftWidth = 0f;
        float rightWidth = 0f;
        if (axisLeft.isEnabled() && axisLeft.isDrawLabelsEnabled()) {
            textPaint(axisLeft);
            for (float v : yValues) {
                leftWidth = Math.max(leftWidth, paint.measureText(label(v)) + dp(4f));
            }
        }
        if (axisRight.isEnabled() && axisRight.isDrawLabelsEnabled()) {
            textPaint(axisRight);
            for (float v : yValues) {
                rightWidth = Math.max(rightWidth, paint.measureText(label(v)) + dp(4f));
            }
        }
        contentLeft = pad + leftWidth;
        contentRight = getWidth() - pad - rightWidth;
        contentTop = pad;
        contentBottom = bottom;
        if (contentRight <= contentLeft || contentBottom <= contentTop) {
            return;
        }

        if (drawGridBackground) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.rgb(240, 240, 240));
            canvas.drawRect(contentLeft, contentTop, contentRight, contentBottom, paint);
        }

        // Grid lines and value labels of both y axes.
        drawYAxis(canvas, axisLeft, yValues, true);
        drawYAxis(canvas, axisRight, yValues, false);

        // Grid lines and labels of the x axis.
        List<String> xVals = data.getXVals();
        int step = Math.max(xAxis.getLabelsToSkip(), 0) + 1;
        float xLabelY = contentBottom + dp(xAxis.getYOffset()) + dp(xAxis.getTextSize());
        for (int i = 0; i < xVals.size(); i += step) {
            float x = xPos(i);
            if (xAxis.isEnabled() && xAxis.isDrawGridLinesEnabled()) {
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(dp(1f));
                paint.setColor(xAxis.getGridColor());
                canvas.drawLine(x, contentTop, x, contentBottom, paint);
            }
            if (xLabels) {
                textPaint(xAxis);
                String text = xVals.get(i) == null ? "" : xVals.get(i);
                float half = paint.measureText(text) / 2f;
                if (xAxis.isAvoidFirstLastClippingEnabled()) {
                    x = Math.max(x, half);
                    x = Math.min(x, getWidth() - half);
                }
                paint.setTextAlign(Paint.Align.CENTER);
                canvas.drawText(text, x, xLabelY, paint);
            }
        }
        if (xAxis.isEnabled() && xAxis.isDrawAxisLineEnabled()) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(dp(1f));
            paint.setColor(xAxis.getAxisLineColor());
            canvas.drawLine(contentLeft, contentBottom, contentRight, contentBottom, paint);
        }

        // The lines, up to the animated share of the x range.
        int lastX = Math.max(xVals.size() - 1, 0);
        float shownTo = phaseX * lastX;
        List<LineDataSet> sets = data.getDataSets();
        for (int s = 0; s < sets.size(); s++) {
            LineDataSet set = sets.get(s);
            if (!set.isVisible()) {
                continue;
            }
            path.reset();
            int drawn = 0;
            for (Entry e : set.getEntries()) {
                if (e.getXIndex() > shownTo) {
                    break;
                }
                float x = xPos(e.getXIndex());
                float y = yPos(e.getVal());
                if (drawn == 0) {
                    path.moveTo(x, y);
                } else {
                    path.lineTo(x, y);
                }
                drawn++;
            }
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(dp(set.getLineWidth()));
            paint.setColor(set.getColor());
            canvas.drawPath(path, paint);

            float radius = dp(set.getCircleSize());
            for (int i = 0; i < drawn; i++) {
                Entry e = set.getEntries().get(i);
                float x = xPos(e.getXIndex());
                float y = yPos(e.getVal());
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(set.getCircleColor());
                canvas.drawCircle(x, y, radius, paint);
            }
        }

        if (legend.isEnabled()) {
            drawLegend(canvas, sets, getHeight() - pad);
        }
    }

    private void drawYAxis(Canvas canvas, YAxis axis, float[] yValues, boolean left) {
        if (!axis.isEnabled()) {
            return;
        }
        float lineX = left ? contentLeft : contentRight;
        for (float v : yValues) {
            float y = yPos(v);
            if (axis.isDrawGridLinesEnabled()) {
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(dp(1f));
                paint.setColor(axis.getGridColor());
                canvas.drawLine(contentLeft, y, contentRight, y, paint);
            }
            if (axis.isDrawLabelsEnabled()) {
                textPaint(axis);
                paint.setTextAlign(left ? Paint.Align.RIGHT : Paint.Align.LEFT);
                float x = left ? lineX - dp(4f) : lineX + dp(4f);
                canvas.drawText(label(v), x, y + paint.getTextSize() / 3f, paint);
            }
        }
        if (axis.isDrawAxisLineEnabled()) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(dp(1f));
            paint.setColor(axis.getAxisLineColor());
            canvas.drawLine(lineX, contentTop, lineX, contentBottom, paint);
        }
    }

    private void drawLegend(Canvas canvas, List<LineDataSet> sets, float baseline) {
        textPaint(legend);
        float formSize = paint.getTextSize() * 0.8f;
        float gap = dp(5f);
        float total = 0f;
        for (LineDataSet set : sets) {
            String text = set.getLabel() == null ? "" : set.getLabel();
            total += formSize + gap + paint.measureText(text) + 2 * gap;
        }
        float x = (getWidth() - total) / 2f;
        for (LineDataSet set : sets) {
            String text = set.getLabel() == null ? "" : set.getLabel();
            float top = baseline - formSize;
            paint.setColor(set.getColor());
            paint.setStyle(Paint.Style.FILL);
            canvas.drawRect(x, top, x + formSize, baseline, paint);
            x += formSize + gap;
            textPaint(legend);
            paint.setTextAlign(Paint.Align.LEFT);
            canvas.drawText(text, x, baseline, paint);
            x += paint.measureText(text) + 2 * gap;
        }
    }
}
