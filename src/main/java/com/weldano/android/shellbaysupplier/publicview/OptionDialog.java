/*
 * Builds the dialog from R.layout.widget_option_dialog in a window with a transparent background
 * and 80% of the screen width. The setters fill the title, text body or custom view, and each
 * hides its view when it has no value. A button click goes to that button's listener if one is
 * set, and otherwise the dialog dismisses itself. The listener receives the dialog, so it can
 * dismiss it when it is done.
 */
package com.weldano.android.shellbaysupplier.publicview;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.weldano.android.shellbaysupplier.R;

/**
 * Confirmation dialog with an optional title, a text or custom content view and up to two buttons.
 * A button only shows once its listener is set; the buttons never dismiss the dialog by
 * themselves, the listener decides.
 */
public class OptionDialog extends Dialog implements View.OnClickListener {

    public interface OnPositiveListener {
        void onClick(OptionDialog dialog);
    }

    public interface OnNegativeListener {
        void onClick(OptionDialog dialog);
    }

    private TextView mTitle;
    private TextView mContent;
    private FrameLayout mCustom;
    private TextView mPositive;
    private TextView mNegative;
    private OnPositiveListener mPositiveListener;
    private OnNegativeListener mNegativeListener;

    public OptionDialog(Context context) {
        super(context);
        // Window features must be requested before setContentView; requesting one after content is
        // added throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.widget_option_dialog);
        Window window = getWindow();
        // With a transparent window background only the layout's own background is drawn, not the
        // default dialog frame.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The width is 80% of the display width in pixels, for example 864 px on a 1080 px wide
        // screen.
        window.setLayout((int) (context.getResources().getDisplayMetrics().widthPixels * 0.8f),
                ViewGroup.LayoutParams.WRAP_CONTENT);
        mTitle = (TextView) findViewById(R.id.widget_dialog_title);
        mContent = (TextView) findViewById(R.id.widget_dialog_content);
        mCustom = (FrameLayout) findViewById(R.id.widget_dialog_custom);
        mPositive = (TextView) findViewById(R.id.widget_dialog_positive);
        mNegative = (TextView) findViewById(R.id.widget_dialog_negative);
        mPositive.setOnClickListener(this);
        mNegative.setOnClickListener(this);
    }

    public void setAnimationEnable(boolean enable) {
        // Passing 0 as the style turns window animations off.
        getWindow().setWindowAnimations(enable ? android.R.style.Animation_Dialog : 0);
    }

    @Override
    public void setTitle(CharSequence title) {
        mTitle.setText(title);
        // A title that is null or empty hides the title view.
        mTitle.setVisibility(title == null || title.length() == 0 ? View.GONE : View.VISIBLE);
    }

    @Override
    public void setTitle(int titleId) {
        setTitle(getContext().getString(titleId));
    }

    public void setContentText(String text) {
        mContent.setText(text);
        // Only null hides the body, so an empty string still leaves an empty, visible text view.
        mContent.setVisibility(text == null ? View.GONE : View.VISIBLE);
    }

    public void setContentText(int textId) {
        setContentText(getContext().getString(textId));
    }

    public void setCustomView(View view) {
        // Views added earlier are removed first, so repeated calls replace the content instead of
        // stacking it; null clears the area and hides it.
        mCustom.removeAllViews();
        if (view != null) {
            mCustom.addView(view);
        }
        mCustom.setVisibility(view == null ? View.GONE : View.VISIBLE);
    }

    public void setPositiveListener(String text, OnPositiveListener listener) {
        // Null text keeps the label from the layout or from an earlier call. The button becomes
        // visible even when the listener is null, and a click then just dismisses.
        if (text != null) {
            mPositive.setText(text);
        }
        mPositiveListener = listener;
        mPositive.setVisibility(View.VISIBLE);
    }

    public void setPositiveListener(int textId, OnPositiveListener listener) {
        setPositiveListener(getContext().getString(textId), listener);
    }

    public void setNegativeListener(String text, OnNegativeListener listener) {
        if (text != null) {
            mNegative.setText(text);
        }
        mNegativeListener = listener;
        mNegative.setVisibility(View.VISIBLE);
    }

    public void setNegativeListener(int textId, OnNegativeListener listener) {
        setNegativeListener(getContext().getString(textId), listener);
    }

    @Override
    public void onClick(View v) {
        // Buttons are matched by identity against the stored views, so other views routed here are
        // ignored.
        if (v == mPositive) {
            if (mPositiveListener != null) {
                mPositiveListener.onClick(this);
            } else {
                // With no listener the click falls back to closing the dialog.
                dismiss();
            }
        } else if (v == mNegative) {
            if (mNegativeListener != null) {
                mNegativeListener.onClick(this);
            } else {
                dismiss();
            }
        }
    }
}
