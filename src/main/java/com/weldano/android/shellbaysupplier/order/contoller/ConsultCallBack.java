/*
 * Receives the consult list that ConsultContorller parses from a successful response.
 */
package com.weldano.android.shellbaysupplier.order.contoller;

import com.weldano.android.shellbaysupplier.order.modle.ConsultBean;

import java.util.List;

public interface ConsultCallBack {
    void onOrderListLoaded(List<ConsultBean> list);

}
