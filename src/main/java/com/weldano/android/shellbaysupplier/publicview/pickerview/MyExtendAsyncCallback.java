package com.weldano.android.shellbaysupplier.publicview.pickerview;

import java.util.ArrayList;

/**
 * Replaces the items of one OptionsPopupWindow column and selects its first row.
 */
public interface MyExtendAsyncCallback {
    void onDataReceived(int wheelIndex, ArrayList<String> datas);
}
