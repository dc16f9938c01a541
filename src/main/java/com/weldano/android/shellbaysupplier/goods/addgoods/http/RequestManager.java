/*
 * Builds and sends the add-goods HTTP requests: the image upload, the category fetch, the goods
 * detail fetch and the goods save. Each public method puts form fields into a string map, adding
 * files for the upload. It logs the URL and fields under the tag shellBay_http_log, then hands
 * them to a new MyOkHttpClient with the caller's HttpCallback wrapped in MyHttpUtils.BaseResponse.
 * The class keeps no state, so the methods can be called in any order. requestAddGood flattens an
 * AddGoodsBean and encodes its image and SKU lists as JSON strings in the imgparam and param
 * fields.
 */
package com.weldano.android.shellbaysupplier.goods.addgoods.http;

import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;

import com.weldano.android.shellbaysupplier.goods.addgoods.model.AddGoodsBean;
import com.weldano.android.shellbaysupplier.goods.addgoods.model.SkuBean;
import com.weldano.android.shellbaysupplier.shop.http.MyHttpUtils;
import com.weldano.android.shellbaysupplier.shop.http.MyOkHttpClient;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RequestManager {

    /**
     * Sends every path in the list as a file part of one multipart request to UPLOAD_MULT, with an
     * empty field map; a null or empty list returns at once and the callback is never called.
     */
    public void uploadHtmlImages(List<String> imgFileLists,
            MyHttpUtils.HttpCallback callback) {
        if (imgFileLists == null || imgFileLists.size() == 0) {
            return;
        }
        Map<String, String> params = new HashMap<String, String>();

        List<Pair<String, File>> files = new ArrayList<Pair<String, File>>();
        Pair<String, File> file = null;
        for (int i = 0; i < imgFileLists.size(); i++) {
            // Every part uses the same field name __avatar1, so the files are told apart only by
            // their order in the request; each path is wrapped in a File without checking that it
            // exists.
            file = new Pair<String, File>("__avatar1", new File(imgFileLists.get(i)));
            files.add(file);
        }

        Log.d("shellBay_http_log", "uploadHtmlImages " + Urls.UPLOAD_MULT
                + ", params[" + params
                + "]");

        for (int i = 0; i < files.size(); i++) {
            Log.d("shellBay_http_log", "__avatar1: " + imgFileLists.get(i));
        }

        MyOkHttpClient httpClient = new MyOkHttpClient();
        httpClient.uploadFiles(Urls.UPLOAD_MULT, params, files,
                new MyHttpUtils.BaseResponse(callback));
    }

    /**
     * Posts with no fields at all; the raw reply goes to the callback, and its status and aaData
     * shape is the one parseGoodsGroupList reads.
     */
    public void requestGoodsGroup(MyHttpUtils.HttpCallback callback) {
        Log.d("shellBay_http_log", "requestGoodsGroup "
                + Urls.GOODS_GROUP);
        MyOkHttpClient httpClient = new MyOkHttpClient();
        httpClient.doPost(Urls.GOODS_GROUP, null,
                new MyHttpUtils.BaseResponse(callback));
    }

    /**
     * Sends the goods id as the single field id; the reply has the list and produce shape that
     * parseGoodDetail reads.
     */
    public void requestGoodDetail(String produceId, MyHttpUtils.HttpCallback callback) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("id", produceId);
        Log.d("shellBay_http_log", "requestGoodDetail " + Urls.GOODS_DETAIL
                + ", params[" + params
                + "]");
        MyOkHttpClient httpClient = new MyOkHttpClient();
        httpClient.doPost(Urls.GOODS_DETAIL, params,
                new MyHttpUtils.BaseResponse(callback));
    }

    /**
     * Form fields come straight from the bean's getters; groupId and description are left out when
     * empty, while the other scalar fields are put even when their getter returns null.
     */
    public void requestAddGood(AddGoodsBean bean, MyHttpUtils.HttpCallback callback) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("id", bean.getId());
        params.put("shopTypeId", bean.getShopTypeId());
        params.put("presentPrice", bean.getPresentPrice());
        params.put("produceNum", bean.getProduceNum());
        if (bean.getGroupBean() != null
                && !TextUtils.isEmpty(bean.getGroupBean().getId())) {
            params.put("groupId", bean.getGroupBean().getId());
        }
        params.put("commission", bean.getCommission());
        params.put("freight", bean.getFreight());
        params.put("standardId", bean.getStandardId());
        params.put("status", bean.getStatus());
        if (!TextUtils.isEmpty(bean.getDescription())) {
            params.put("description", bean.getDescription());
        }
        params.put("detailsContent", bean.getDetailsContent());

        params.put("name", bean.getName());

        try {
            //表组图片信息
            JSONObject imgObject = new JSONObject();
            imgObject.put("status", bean.getImgStatus());
            List<String> imgParams = bean.getImgParam();
            JSONArray imgArray = new JSONArray();
            if (imgParams != null && imgParams.size() > 0) {
                JSONObject imgItem = null;
                for (int i = 0; i < imgParams.size(); i++) {
                    imgItem = new JSONObject();
                    // Only the first image is marked orderNum 1 and the rest get 0, so list order
                    // decides which image comes first; for example, three images give orderNum 1,
                    // 0, 0.
                    if(i==0){
                        imgItem.put("orderNum", "1");
                    }else{
                        imgItem.put("orderNum", "0");
                    }
                    imgItem.put("img", imgParams.get(i));
                    imgArray.put(imgItem);
                }
            }
            imgObject.put("imgs", imgArray);
            params.put("imgparam", imgObject.toString());

            //表组sku信息
            JSONObject skuObject = null;
            List<SkuBean> skuList = bean.getSkuParam();
            if (skuList != null && skuList.size() > 0) {
                skuObject = new JSONObject();
                skuObject.put("status", bean.getSkuStatus());
                // A standardId of null or "0" forces status "1" and drops the SKU list, so param
                // becomes {"status":"1"} with no standardZi array even if SKUs were entered.
                if (bean.getStandardId()==null||bean.getStandardId().equals("0")) {
                    skuObject.put("status", "1");
                    skuList = null;
                }
                if (skuList != null && skuList.size() > 0) {
                    JSONObject skuItem = null;
                    JSONArray skuArray = new JSONArray();
                    for (SkuBean sku : skuList) {
                        skuItem = new JSONObject();
                        skuItem.put("id", sku.getId());
                        skuItem.put("name", sku.getName());
                        skuItem.put("standardId", sku.getStandardId());
                        skuItem.put("presentPrice", sku.getPresentPrice());
                        skuItem.put("produceNum", sku.getProduceNum());
                        skuItem.put("status", sku.getStatus());
                        skuArray.put(skuItem);
                    }
                    skuObject.put("standardZi", skuArray);
                }

                params.put("param", skuObject.toString());
            } else {
                skuObject = new JSONObject();
                skuObject.put("status", bean.getSkuStatus());
                params.put("param", skuObject.toString());
            }

        } catch (JSONException e) {
            // A JSON error is only printed and the request still goes out, without whichever of
            // imgparam or param had not yet been put.
            e.printStackTrace();
        }
        Log.d("shellBay_http_log", "requestAddGood " + Urls.ADD_GOODS
                + ", params["
                + params
                + "]");

        MyOkHttpClient httpClient = new MyOkHttpClient();
        httpClient.doPost(Urls.ADD_GOODS, params,
                new MyHttpUtils.BaseResponse(callback));
    }

}
