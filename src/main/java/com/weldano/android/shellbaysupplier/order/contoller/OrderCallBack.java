/*
 * Receives order pages and rights-order pages from OrderController, each tagged with its requested
 * status, or a failure message carrying that status.
 */
package com.weldano.android.shellbaysupplier.order.contoller;

import com.weldano.android.shellbaysupplier.order.modle.OrderBean;
import com.weldano.android.shellbaysupplier.order.modle.RightsOrderBean;

import java.util.List;

public interface OrderCallBack {
    void onOrderListLoaded(List<OrderBean> list, int type, String querytime);

    void onRightsOrderListLoaded(List<RightsOrderBean> list, int type);

    void onLoadedFail(String message, int tag);

}
