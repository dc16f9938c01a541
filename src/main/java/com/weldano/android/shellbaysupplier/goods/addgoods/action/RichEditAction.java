/*
 * Commands that a rich text editor accepts for formatting, inserting images, pausing or restarting
 * its status check, fetching its HTML and managing focus.
 */
package com.weldano.android.shellbaysupplier.goods.addgoods.action;

import android.os.IBinder;

public interface RichEditAction {
	void setTextColor(int color);

	void pauseCheck();

	void restartCheck();

	void setBold();

	void destroy();

	void getWholeHtml();

	void insertImage(String localPath, String width, String height);
	
	void requestFocus();
	
	IBinder getWindowToken();
}
