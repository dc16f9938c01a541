/*
 * Controller side of the rich editor. It holds the current color, accepts bold, color-number and
 * whole-HTML callbacks, and takes an OnCheckStatusListener. Several of its methods are marked
 * deprecated.
 */
package com.weldano.android.shellbaysupplier.goods.addgoods.action;

public interface RichEditorControllerAction {
	int getColor();

	@Deprecated
	void startCheck();

	@Deprecated
	void restartCheck();

	void onBoldCallback(boolean isBold);

	@Deprecated
	void onBoldCallback(String text);

	@Deprecated
	void onColorCallback(String text);

	void onColorNumCallback(String text);

	void setColor(int colorNum);

	void setOnCheckStatusListener(OnCheckStatusListener onCheckStatusListener);

	void onReceiveWholeHtml(String html);

	@Deprecated
	void stop();
}
