/*
 * Two constants, LayDown and PullOut, with no fields or methods.
 */
package com.weldano.android.shellbaysupplier.publicview.swipelistview.enums;

public enum ShowMode {
	LayDown, PullOut
}
