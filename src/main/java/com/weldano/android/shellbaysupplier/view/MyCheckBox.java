/*
 * A custom checkbox that inflates a layout holding an image and a label and flips the image's
 * selected state on each click. The checked state lives both in mChecked and in the image's
 * selected flag; onClick, setChecked and isChecked keep the two in step, and isChecked reloads
 * from the image. Styling comes from XML attributes read once in the attribute constructor. Click
 * listeners are held weakly, so the owner must keep its own reference for callbacks to keep
 * arriving.
 */
package com.weldano.android.shellbaysupplier.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.weldano.android.shellbaysupplier.R;

import java.lang.ref.WeakReference;

/**
 * 自定义checkbox
 */

public class MyCheckBox extends LinearLayout implements View.OnClickListener {
    private boolean mChecked;
    /**
     * A weak reference, so the view does not keep its listener alive; once that listener is
     * collected, clicks still toggle but notify nobody.
     */
    private WeakReference<OnMyCheckBoxClickListener> mListener;
    private String mText;
    private int mTextSize;
    private int mTextColor;
    private int mImageRes;
    private int mSpacing;

    private TextView mTextView;
    private ImageView mCheckBox;

    public interface OnMyCheckBoxClickListener {
        void onMyCheckBoxClick(View view);
    }

    public MyCheckBox(Context context) {
        super(context);
    }

    public MyCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray attr = context.obtainStyledAttributes(attrs, R.styleable.mycheckbox);
        // Attributes are read by index, so these numbers must match the order of entries in the
        // mycheckbox styleable; defaults are unchecked, size 14 and the given color.
        mChecked = attr.getBoolean(4, false);
        mTextSize = attr.getInt(2, 14);
        mTextColor = attr.getColor(3, 0xff333333);
        mText = attr.getString(1);
        // -1 means no image attribute was given; the check below skips custom sizing in that case.
        mImageRes = attr.getResourceId(5,-1);
        // Read with getInt, so the spacing is raw pixels used as a left margin, not dp.
        mSpacing = attr.getInt(0,10);
        attr.recycle();
        //初始化对应的布局
        LayoutInflater.from(context).inflate(R.layout.widget_my_checkbox, this, true);

        mCheckBox = (ImageView) findViewById(R.id.my_checkbox);
        mCheckBox.setSelected(mChecked);
        if (-1 != mImageRes) {
            // 36 by 36 is in pixels, so the icon's physical size changes with screen density.
            LayoutParams lp = new LayoutParams(36, 36);
            lp.setMargins(mSpacing, 0, 0, 0);
            mCheckBox.setLayoutParams(lp);
            mCheckBox.setImageResource(mImageRes);
        }

        mTextView = (TextView) findViewById(R.id.my_checkbox_text);

        // The label is set up and made visible only when a text attribute exists; otherwise the
        // layout's own visibility stays.
        if (mText != null) {
            mTextView.setText(mText);
            LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            lp.setMargins(mSpacing, 0, 0, 0);
            mTextView.setLayoutParams(lp);
            // Size is applied in sp, so the default 14 becomes 14sp.
            mTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP,mTextSize);
            mTextView.setTextColor(mTextColor);
            mTextView.setVisibility(View.VISIBLE);
        }

        View v = findViewById(R.id.my_checkbox_linearLayout);
        // The click listener sits on the inner layout, so taps on the image or the label both
        // toggle.
        v.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // State flips before the listener runs: false becomes true on the image and in mChecked,
        // so isChecked inside the callback already sees the new value.
        mCheckBox.setSelected(!mChecked);
        mChecked = !mChecked;

        if (mListener != null && mListener.get() != null) {
            mListener.get().onMyCheckBoxClick(MyCheckBox.this);
        }
    }

    public void setOnMyCheckBoxClickListener(OnMyCheckBoxClickListener mListener) {
        this.mListener = new WeakReference<>(mListener);
    }

    public void setChecked(boolean flag) {
        // Calls setSelected only when the value actually changes.
        if (flag != mCheckBox.isSelected()) {
            mCheckBox.setSelected(flag);
        }
        mChecked = flag;
    }

    public boolean isChecked() {
        // Refreshes mChecked from the image so the image's flag is the source of truth.
        mChecked = mCheckBox.isSelected();
        return mChecked;
    }

    public String getmText() {
        return mText;
    }
}
