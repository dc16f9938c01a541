/*
 * Two constants, Single and Multiple, with no fields or methods.
 */
package com.weldano.android.shellbaysupplier.publicview.swipelistview.enums;

public enum Mode {
	Single, Multiple
}
