/*
 * Draws a CompoundButton as a rounded track filled with the on or off color, with a white circle
 * at the right end when checked and at the left end otherwise. Clicks toggle it through
 * CompoundButton, and the overridden setChecked redraws.
 */
package com.weldano.android.shellbaysupplier.publicview.switchbutton;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.CompoundButton;

/**
 * On/off toggle drawn as a rounded track with a round thumb. A tap toggles it and reports through
 * the usual CompoundButton.OnCheckedChangeListener.
 */
public class SwitchButton extends CompoundButton {

    private static final int COLOR_ON = 0xFF4CD964;
    private static final int COLOR_OFF = 0xFFDDDDDD;
    private static final int COLOR_THUMB = 0xFFFFFFFF;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();

    public SwitchButton(Context context) {
        this(context, null);
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwitchButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setClickable(true);
        setFocusable(true);
        // With the background removed, only the shapes from onDraw show.
        setBackgroundDrawable(null);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        // The default size is 50 x 30 dp, which is 100 x 60 px at density 2. resolveSize lets an
        // exact size from the parent win.
        setMeasuredDimension(resolveSize((int) (50 * density), widthMeasureSpec),
                resolveSize((int) (30 * density), heightMeasureSpec));
    }

    @Override
    public void setChecked(boolean checked) {
        super.setChecked(checked);
        // A redraw is needed because the thumb position and track color come from isChecked().
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth();
        float h = getHeight();
        float r = h / 2f;
        mPaint.setColor(isChecked() ? COLOR_ON : COLOR_OFF);
        mRect.set(0, 0, w, h);
        canvas.drawRoundRect(mRect, r, r, mPaint);
        // For a height of 60 the inset is 4, giving a thumb of radius 26 centered 30 px in from
        // one end.
        float inset = h / 15f;
        float cx = isChecked() ? w - r : r;
        mPaint.setColor(COLOR_THUMB);
        canvas.drawCircle(cx, r, r - inset, mPaint);
    }
}
