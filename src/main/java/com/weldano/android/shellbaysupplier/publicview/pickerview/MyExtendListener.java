package com.weldano.android.shellbaysupplier.publicview.pickerview;

/**
 * Told when the user moves a column of OptionsPopupWindow; set it to load the next columns lazily
 * and push them back through MyExtendAsyncCallback.
 */
public interface MyExtendListener {
    void onWheelChanged(int wheelIndex, int position);
}
