/*
 * Receives one loaded RightsDetailBean; only this one callback method is declared.
 */
package com.weldano.android.shellbaysupplier.order.contoller;

import com.weldano.android.shellbaysupplier.order.modle.RightsDetailBean;

public interface RightsDetailCallBack {
    void onRightsDetailInforLoaded(RightsDetailBean detail);

}
