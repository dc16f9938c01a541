/*
 * Turns DragGrid's protected drag hooks into listener callbacks. Each of onDragStart, onDrag and
 * onDragEnd loops over the registered listeners in the order they were added. onDragEnd reaches
 * listeners as onDragFinished.
 */
package com.weldano.android.shellbaysupplier.goods.addgoods.view;

import android.content.Context;
import android.util.AttributeSet;

import com.weldano.android.shellbaysupplier.publicview.draggrid.DragGrid;

import java.util.ArrayList;
import java.util.List;

/**
 * A DragGrid that reports its drag start, moves and drop to listeners.
 */
public class DragGridView extends DragGrid {

	public interface OnDragStatusListener {
		void onDrag();

		void onDragFinished();

		void onDragStart();
	}

	/**
	 * Built when the field is initialised, so it exists before either constructor runs its body. A
	 * listener added twice is called twice per event.
	 */
	private List<OnDragStatusListener> mListeners = new ArrayList<OnDragStatusListener>();

	public DragGridView(Context context) {
		super(context);
	}

	public DragGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void addOnDragStatusListener(OnDragStatusListener listener) {
		mListeners.add(listener);
	}

	@Override
	protected void onDragStart() {
		for (OnDragStatusListener listener : mListeners) {
			listener.onDragStart();
		}
	}

	@Override
	protected void onDrag() {
		for (OnDragStatusListener listener : mListeners) {
			listener.onDrag();
		}
	}

	@Override
	protected void onDragEnd() {
		for (OnDragStatusListener listener : mListeners) {
			listener.onDragFinished();
		}
	}
}
