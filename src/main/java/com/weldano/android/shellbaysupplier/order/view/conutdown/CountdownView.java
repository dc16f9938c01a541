package com.weldano.android.shellbaysupplier.order.view.conutdown;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.Locale;

/**
 * Live countdown text. Over half an hour left it shows days, hours and minutes; from half an hour
 * down it shows minutes and seconds. A time already passed shows zero and does not tick.
 */
public class CountdownView extends TextView {

	private static final long HALF_HOUR = 1000 * 60 * 30;

	private long mEndTime;

	private final Runnable mTick = new Runnable() {
		@Override
		public void run() {
			long left = mEndTime - SystemClock.elapsedRealtime();
			show(left);
			if (left > 0) {
				postDelayed(this, 1000);
			}
		}
	};

	public CountdownView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** Starts counting down the given number of milliseconds from now. */
	public void start(long millis) {
		removeCallbacks(mTick);
		mEndTime = SystemClock.elapsedRealtime() + millis;
		mTick.run();
	}

	private void show(long left) {
		if (left < 0) {
			left = 0;
		}
		long seconds = left / 1000;
		if (left > HALF_HOUR) {
			setText(String.format(Locale.CHINA, "%d天%02d小时%02d分", seconds / 86400,
					seconds % 86400 / 3600, seconds % 3600 / 60));
		} else {
			setText(String.format(Locale.CHINA, "%02d分%02d秒", seconds / 60, seconds % 60));
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		removeCallbacks(mTick);
		super.onDetachedFromWindow();
	}
}
