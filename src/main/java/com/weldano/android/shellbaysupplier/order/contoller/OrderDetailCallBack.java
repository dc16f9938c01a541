/*
 * Receives the order-detail bean that OrderDetailController fills from a response.
 */
package com.weldano.android.shellbaysupplier.order.contoller;

import com.weldano.android.shellbaysupplier.order.modle.OrderBean;

public interface OrderDetailCallBack {
    void onOrderDetailInforLoaded(OrderBean orderBean);
}
