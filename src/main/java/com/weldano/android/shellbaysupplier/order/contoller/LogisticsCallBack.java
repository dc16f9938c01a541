/*
 * Three overloads report a logistics lookup: a parsed trace with carrier and number, a single
 * string, or a message paired with a second string.
 */
package com.weldano.android.shellbaysupplier.order.contoller;

import com.weldano.android.shellbaysupplier.order.modle.LogisticsBean;

import java.util.List;

public interface LogisticsCallBack {
    void onLoadLogisticsInfo(List<LogisticsBean> list, String companytype, String codenumber);

    void onLoadLogisticsInfo(String message);

    void onLoadLogisticsInfo(String message, String str);

}
