/*
 * Follows a DragGridView's drag status. While a drag is in progress it installs a touch listener
 * that stops parent views from intercepting the grid's touches. When the drag finishes it removes
 * that listener and calls onDragEnd, and the grid's drag start is forwarded as onDragStart.
 */
package com.weldano.android.shellbaysupplier.goods.addgoods.controller;

import android.view.MotionEvent;
import android.view.View;

import com.weldano.android.shellbaysupplier.goods.addgoods.view.DragGridView;

@Deprecated
public class DragGridViewController implements DragGridView.OnDragStatusListener {

	public interface DragCallBack {
		void onDragStart();
		void onDragEnd();
	}

	
	private boolean isDrag;
	private DragGridView mDragGridView;
	private DragCallBack dragCallBack;

	public DragGridViewController(DragGridView view, DragCallBack callBack) {
		this.mDragGridView = view;
		mDragGridView.addOnDragStatusListener(this);
		this.dragCallBack = callBack;
	}

	@Override
	public void onDrag() {
		// The flag makes repeated onDrag events install the touch listener only once per drag.
		if (!isDrag) {
			startDrag();
		}
		isDrag = true;
	}

	@Override
	public void onDragFinished() {
		isDrag = false;
		stopDrag();
		if(dragCallBack != null){
			dragCallBack.onDragEnd();
		}
	}

	protected void stopDrag() {
		mDragGridView.setOnTouchListener(null);
	}

	protected void startDrag() {
		mDragGridView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				v.getParent().requestDisallowInterceptTouchEvent(true);
				// Returning false leaves the event to the grid's own handling; only the parent's
				// interception is blocked.
				return false;
			}
		});
	}

	@Override
	public void onDragStart() {
		if(dragCallBack != null){
			dragCallBack.onDragStart();
		}
	}
}
