/*
 * One callback method, which receives the ZSwipeItem whose layout it reports.
 */
package com.weldano.android.shellbaysupplier.publicview.swipelistview.listener;

import com.weldano.android.shellbaysupplier.publicview.swipelistview.widget.ZSwipeItem;

public interface OnSwipeLayoutListener {
	void onLayout(ZSwipeItem sublayout);
}
