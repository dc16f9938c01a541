package com.weldano.android.shellbaysupplier.publicview.draggrid;

import android.widget.BaseAdapter;

/**
 * Adapter of a DragGrid: the grid moves items through exchange while an item is dragged.
 */
public abstract class DragGridAdapter extends BaseAdapter {

	/**
	 * Moves the item at dragPosition so that it ends up at dropPosition.
	 */
	public abstract void exchange(int dragPosition, int dropPosition);

	/**
	 * false while an item is being dragged, true again once it is dropped.
	 */
	public abstract void setShowDropItem(boolean showDropItem);
}
