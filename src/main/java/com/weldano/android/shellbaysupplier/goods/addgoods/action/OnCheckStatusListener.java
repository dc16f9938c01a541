/*
 * Callbacks that report the rich editor's font color, its bold state and its full HTML.
 */
package com.weldano.android.shellbaysupplier.goods.addgoods.action;

public interface OnCheckStatusListener {
	void onFontColorChanged(int colorNum, int position);

	void onFontBoldChanged(boolean isBold);

	void onReceiveWholeHtml(String html);
}
