package com.weldano.android.shellbaysupplier.publicview.swipelistview.listener;

import com.weldano.android.shellbaysupplier.publicview.swipelistview.widget.ZSwipeItem;

/**
 * Callbacks for the drag lifecycle of one swipe item: start, update, release, then open or close.
 */
public interface SwipeListener {

	/**
	 * @description draging..
	 * @param sublayout
	 *            current swipelayout
	 * @param x
	 *            location, reference to its position
	 * @param y
	 *            location, reference to its position 
	 * 
	 */
	void onUpdate(ZSwipeItem sublayout, int x, int y);

	/**
	 * set layout open, call back after its real animator ends.
	 * @param sublayout
	 *            current layout
	 */
	void onOpen(ZSwipeItem sublayout);

	/**
	 * set layout close, call back after its real animator ends.
	 * @param sublayout
	 *            current layout
	 */
	void onClose(ZSwipeItem sublayout);

	/**
	 * on finger release.
	 * @param sublayout
	 * @param xVelocity
	 * @param yVelocity
	 */
	void onHandRelease(ZSwipeItem sublayout, float xVelocity, float yVelocity);

	/**
	 * Called when opening starts; onOpen follows only after the animation ends.
	 */
	void onStartOpen(ZSwipeItem sublayout);
	
	/**
	 * Called when closing starts; onClose follows only after the animation ends.
	 */
	void onStartClose(ZSwipeItem sublayout);
}
