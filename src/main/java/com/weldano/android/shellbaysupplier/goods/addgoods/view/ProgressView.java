/*
 * Manages two modal dialogs on their own fields: a bare spinner and one that inflates a layout
 * showing a text label. Each show call does nothing while its field still holds a dialog, so
 * repeated calls never stack dialogs. Each dismiss call clears the field, so the next show builds
 * a new dialog for the given context.
 */
package com.weldano.android.shellbaysupplier.goods.addgoods.view;

import android.app.ProgressDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.weldano.android.shellbaysupplier.R;

public class ProgressView {

	protected ProgressDialog bar;
	private ProgressDialog textBar;

	public void showProgressDia(Context mContext) {
		if (bar == null) {
			bar = ProgressDialog.show(mContext, null, null);
			bar.setContentView(new ProgressBar(mContext));
		}
	}

	public void dismissProgressDia() {
		if (bar != null && bar.isShowing()) {
			bar.dismiss();
			bar = null;
		}
	}

	public void showTextDia(Context mContext, String text) {
		if (textBar == null) {
			textBar = ProgressDialog.show(mContext, null, null);
			// The text is set only when the dialog is first built, so a later call with different
			// text while this dialog is held changes nothing.
			View view = LayoutInflater.from(mContext).inflate(R.layout.layout_progressview, null);
			TextView textView = (TextView) view.findViewById(R.id.progress_text);
			textView.setText(text);

			textBar.setContentView(view);
		}
	}

	public void dismissTextDia() {
		if (textBar != null && textBar.isShowing()) {
			textBar.dismiss();
			textBar = null;
		}
	}

	/**
	 * 返回当前progress状态是否为显示中
	 */

	public boolean isProgressShowing() {
		// True only when the spinner dialog exists and is showing; the text dialog is not counted.
		return !(bar == null || !bar.isShowing());
	}
}
