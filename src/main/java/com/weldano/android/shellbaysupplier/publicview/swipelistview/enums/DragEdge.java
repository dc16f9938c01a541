/*
 * Four constants naming the sides Left, Right, Top and Bottom, with no fields or methods.
 */
package com.weldano.android.shellbaysupplier.publicview.swipelistview.enums;

public enum DragEdge {
	Left, Right, Top, Bottom
}
