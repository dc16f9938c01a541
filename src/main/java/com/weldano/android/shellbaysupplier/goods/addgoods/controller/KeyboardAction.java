package com.weldano.android.shellbaysupplier.goods.addgoods.controller;

import android.content.Context;
import android.graphics.Rect;
import android.os.IBinder;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;

/**
 * Opens and closes the soft keyboard, and tells whether it is showing by watching how much of a
 * registered root view the window still shows (the window must resize for the keyboard).
 */
public class KeyboardAction {

	public interface OnKeyboardStatusListener {
		void onKeyboardShow();

		void onKeyboardClose();
	}

	private static boolean sKeyboardShowing;

	/**
	 * The keyboard counts as showing while more than a quarter of the root view's height is
	 * covered.
	 */
	public static void registRootView(Context context, final View rootView,
			final OnKeyboardStatusListener listener) {
		sKeyboardShowing = false;
		rootView.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {
					@Override
					public void onGlobalLayout() {
						Rect visible = new Rect();
						rootView.getWindowVisibleDisplayFrame(visible);
						int fullHeight = rootView.getRootView().getHeight();
						boolean showing = fullHeight - visible.height() > fullHeight / 4;
						if (showing != sKeyboardShowing) {
							sKeyboardShowing = showing;
							if (listener != null) {
								if (showing) {
									listener.onKeyboardShow();
								} else {
									listener.onKeyboardClose();
								}
							}
						}
					}
				});
	}

	public static void openKeybord(View view, Context context) {
		InputMethodManager imm = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		view.requestFocus();
		imm.showSoftInput(view, InputMethodManager.SHOW_FORCED);
	}

	public static void closeKeybord(IBinder windowToken, Context context) {
		InputMethodManager imm = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(windowToken, 0);
	}

	public static boolean isKeyboardShowing() {
		return sKeyboardShowing;
	}
}
