/*
 * Runs a once-a-second countdown on the main looper by reposting mTick. mTick shares
 * mRemainingSeconds and mRunning with start() and stop(). start() saves the label and shows 60 at
 * once. The mRunning flag makes repeated start() or stop() calls do nothing, so a second start
 * cannot post a second tick.
 */
package com.weldano.android.shellbaysupplier.util;

import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

/**
 * SMS resend timer: counts 60 seconds down in the TextView, writing String.format(format, secs)
 * each second, and puts the original label back when it ends. A natural end reports
 * onFinish(true); stop(isAgain) reports onFinish(isAgain).
 */
public class Countdown {
    private static final int TOTAL_SECONDS = 60;

    private TextView mTextView;
    private String mFormat;
    private CharSequence mOriginalText;
    private int mRemainingSeconds;
    private boolean mRunning;
    private CountdownListener mListener;
    private Handler mHandler = new Handler(Looper.getMainLooper());

    private Runnable mTick = new Runnable() {
        @Override
        public void run() {
            // Example: start() shows 60, and the ticks then show 59 down to 1. The sixtieth tick
            // reaches 0 and calls stop(true) instead of showing 0, which is 60 seconds in all.
            mRemainingSeconds--;
            if (mRemainingSeconds <= 0) {
                stop(true);
                return;
            }
            update();
            mHandler.postDelayed(this, 1000);
        }
    };

    public Countdown(TextView textView, String format) {
        this.mTextView = textView;
        this.mFormat = format;
    }

    public void setCountdownListener(CountdownListener listener) {
        this.mListener = listener;
    }

    public void start() {
        if (mRunning) {
            return;
        }
        mRunning = true;
        // The label is captured on each start, so stop() restores whatever the view showed at that
        // moment.
        mOriginalText = mTextView.getText();
        mRemainingSeconds = TOTAL_SECONDS;
        if (mListener != null) {
            mListener.onTimeStart();
        }
        update();
        mHandler.postDelayed(mTick, 1000);
    }

    public void stop(boolean isAgain) {
        if (!mRunning) {
            return;
        }
        mRunning = false;
        // Removing the pending tick keeps an early stop() from being followed by one more update.
        mHandler.removeCallbacks(mTick);
        mTextView.setText(mOriginalText);
        if (mListener != null) {
            mListener.onFinish(isAgain);
        }
    }

    public boolean isRunning() {
        return mRunning;
    }

    private void update() {
        // mFormat must accept a single integer argument, for example "%ds". Otherwise
        // String.format throws.
        mTextView.setText(String.format(mFormat, mRemainingSeconds));
        if (mListener != null) {
            mListener.onUpdate(mRemainingSeconds);
        }
    }

    public interface CountdownListener {
        void onTimeStart();

        void onFinish(boolean isAgain);

        void onUpdate(int currentRemainingSeconds);
    }
}
