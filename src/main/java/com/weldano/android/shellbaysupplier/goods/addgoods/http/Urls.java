/*
 * Endpoint addresses for the upload, goods save, goods detail and category calls, each built by
 * appending a path to AppConfig.URL when the class loads.
 */
package com.weldano.android.shellbaysupplier.goods.addgoods.http;

import com.weldano.android.shellbaysupplier.AppConfig;

public class Urls {
    public static final String UPLOAD_SINGLE = AppConfig.URL + "upload/avatar";//单文件上传
    public static final String UPLOAD_MULT = AppConfig.URL + "upload/avatars";//多文件上传
    public static final String ADD_GOODS = AppConfig.URL + "mobile/supplier/produce/save";//添加商品
    public static final String GOODS_DETAIL = AppConfig.URL + "mobile/supplier/produce/detail";//商品详情
    public static final String GOODS_GROUP = AppConfig.URL + "mobile/dealer/produce/ptla";//商品分类
}
