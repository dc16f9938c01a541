/*
 * Sends the shop-related HTTP requests. Each method builds a string parameter map, logs the
 * endpoint and parameters, creates a new MyOkHttpClient and passes it the caller's HttpCallback
 * wrapped in a BaseResponse. The response text is passed to onSuccess without being parsed here,
 * and no state is kept between calls.
 */
package com.weldano.android.shellbaysupplier.shop.http;

import android.util.Log;
import android.util.Pair;

import com.weldano.android.shellbaysupplier.AppConfig;
import com.weldano.android.shellbaysupplier.shop.model.ReturnGoodsBean;
import com.weldano.android.shellbaysupplier.shop.model.ServiceBean;
import com.weldano.android.shellbaysupplier.util.DebugLog;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShopRequestManager {

    //货源分组列表
    public void requestGroupList(MyHttpUtils.HttpCallback callback){
        Log.e("shellBay_http_log","requestGroupList "+ AppConfig.SHOP_GROUP_LIST);
        MyOkHttpClient client=new MyOkHttpClient();
        client.doGet(AppConfig.SHOP_GROUP_LIST, new MyHttpUtils.BaseResponse(callback));
    }

    //删除货源分组
    public void requestDeleteGroup(String groupId,MyHttpUtils.HttpCallback callback){
        Map<String,String> params=new HashMap<>();
        params.put("groupId",groupId);
        Log.e("shellBay_http_log","requestDeleteGroup "+ AppConfig.SHOP_GROUP_DEL+", params["+params+"]");
        MyOkHttpClient client=new MyOkHttpClient();
        client.doPost(AppConfig.SHOP_GROUP_DEL, params, new MyHttpUtils.BaseResponse(callback));
    }

    //修改货源分组
    public void requestModifyGroup(String id,String name,MyHttpUtils.HttpCallback callback){
        Map<String,String> params=new HashMap<>();
        // A null id is left out of the body, so only name is sent; a non-null id is sent alongside
        // the new name.
        if (id!=null){
            params.put("id",id);
        }
        params.put("name",name);
        Log.e("shellBay_http_log","requestModifyGroup "+ AppConfig.SHOP_GROUP_MODIFY+", params["+params+"]");
        MyOkHttpClient client=new MyOkHttpClient();
        client.doPost(AppConfig.SHOP_GROUP_MODIFY, params, new MyHttpUtils.BaseResponse(callback));
    }

    //修改客服资料
    public void requestModifyCustomerService(ServiceBean bean,MyHttpUtils.HttpCallback callback){
        Map<String,String> params=new HashMap<>();
        // These field names match the keys parseShopExtendInfor reads from supplierApply, so a
        // ServiceBean filled by that parser maps key for key onto this request.
        params.put("customerNickname",bean.getNickname());
        params.put("customerPhone",bean.getPhone());
        params.put("customerQq",bean.getQqnumber());
        Log.e("shellBay_http_log","requestModifyCustomerService "+ AppConfig.SHOP_CUSTOMER_MODIFY+", params["+params+"]");
        MyOkHttpClient client=new MyOkHttpClient();
        client.doPost(AppConfig.SHOP_CUSTOMER_MODIFY,params, new MyHttpUtils.BaseResponse(callback));
    }

    //修改收货地址
    public void requestModifyAddress(ReturnGoodsBean bean,MyHttpUtils.HttpCallback callback){
        Map<String,String> params=new HashMap<>();
        // Only the province, city and county ids are sent, not names or codes. The county id goes
        // under "countryId", matching the "country" array read back by parseShopExtendInfor, and
        // the province id goes under "basicAreaId".
        params.put("basicAreaId",bean.getProvinceId());
        params.put("cityId",bean.getCityId());
        params.put("countryId",bean.getCountyId());
        params.put("shipper",bean.getReceiver());
        params.put("address",bean.getAddress());
        params.put("shipperMobile",bean.getPhone());
        Log.e("shellBay_http_log","requestModifyAddress "+ AppConfig.SHOP_ADDRESS_MODIFY+", params["+params+"]");
        MyOkHttpClient client=new MyOkHttpClient();
        client.doPost(AppConfig.SHOP_ADDRESS_MODIFY,params, new MyHttpUtils.BaseResponse(callback));
    }

    //广告设置
    public void requestModifyAdvertise(boolean carouselStatus, boolean activityStatus, MyHttpUtils.HttpCallback callback) {
        Map<String,String> params=new HashMap<>();
        // String.valueOf sends "true" or "false". parseShopInfor's Boolean.parseBoolean turns
        // "true" back into true, so the flags read back as they were sent.
        params.put("carouselStatus",String.valueOf(carouselStatus));
        params.put("activityStatus",String.valueOf(activityStatus));
        Log.e("shellBay_http_log","requestModifyAdvertise "+ AppConfig.SHOP_ADVERTISE+", params["+params+"]");
        MyOkHttpClient client=new MyOkHttpClient();
        client.doPost(AppConfig.SHOP_ADVERTISE,params, new MyHttpUtils.BaseResponse(callback));
    }

    //获取首页信息
    public void requestHomeInfor(MyHttpUtils.HttpCallback callback) {
        Log.e("shellBay_http_log","requestHomeInfor "+ AppConfig.HOME);
        MyOkHttpClient client=new MyOkHttpClient();
        // Uses the doGet overload that takes a parameter map, passing null for no parameters,
        // whereas requestGroupList uses the overload without one.
        client.doGet(AppConfig.HOME,null, new MyHttpUtils.BaseResponse(callback));
    }

    //店铺信息第一部分--基本资料
    public void requestShopInfor(MyHttpUtils.HttpCallback callback) {
        Log.e("shellBay_http_log","requestShopInfor "+ AppConfig.SHOP_INFOR);
        // The DebugLog lines before and after the doGet call mark when the request is built and
        // when it has been handed to the client.
        DebugLog.e("店铺基本信息");
        MyOkHttpClient client=new MyOkHttpClient();
        client.doGet(AppConfig.SHOP_INFOR, new MyHttpUtils.BaseResponse(callback));
        DebugLog.e("店铺基本信息2");
    }
    //编辑店铺基本信息
    public void requestModifyShop(String name, String avatarAddress, MyHttpUtils.HttpCallback callback) {
        // Both keys are put even when a value is null; how a null value is sent is left to
        // MyOkHttpClient.
        Map<String,String> params=new HashMap<>();
        params.put("name",name);
        params.put("logo",avatarAddress);
        Log.e("shellBay_http_log","requestModifyShop "+ AppConfig.SHOP_INFOR_MODIFY+", params["+params+"]");
        MyOkHttpClient client=new MyOkHttpClient();
        client.doPost(AppConfig.SHOP_INFOR_MODIFY,params, new MyHttpUtils.BaseResponse(callback));

    }
    //店铺信息第二部分--收货地址、客服
    public void requestShopExtendInfor(MyHttpUtils.HttpCallback callback) {
        Log.e("shellBay_http_log","requestHomeInfor "+ AppConfig.SHOP_INFOR_EXTEND);
        DebugLog.e("店铺信息--收货地址、客服");
        MyOkHttpClient client=new MyOkHttpClient();
        client.doGet(AppConfig.SHOP_INFOR_EXTEND, new MyHttpUtils.BaseResponse(callback));
        DebugLog.e("店铺信息--收货地址、客服2");
    }

    //查询详细地址
    public void requestPlace(String id, MyHttpUtils.HttpCallback callback) {
        Map<String,String> params=new HashMap<>();
        // The id goes as a GET parameter, and parsePlace reads the reply's "address" array into
        // PlaceBeans.
        params.put("id",id);
        Log.e("shellBay_http_log","requestPlace "+ AppConfig.SHOP_ADDRESS_PLACE+", params["+params+"]");
        MyOkHttpClient client=new MyOkHttpClient();
        client.doGet(AppConfig.SHOP_ADDRESS_PLACE,params, new MyHttpUtils.BaseResponse(callback));
    }

//    图片上传
    public void uploadImage(String iconPath, MyHttpUtils.HttpCallback callback) {
        // The parameter map is empty. The single file goes in the list under the part name
        // "__avatar1" and is built from iconPath without checking that the file exists.
        Map<String,String> params=new HashMap<>();
        List<android.util.Pair<String,File>> list=new ArrayList<>();
        Pair<String,File> pair=new Pair<String,File>("__avatar1",new File(iconPath));
        list.add(pair);
        Log.d("shellBay_http_log","requestUpload "+ AppConfig.UPLOAD_SINGLE+", params["+params+"]");
        Log.d("shellBay_http_log","__avatar1: "+iconPath);
        MyOkHttpClient client=new MyOkHttpClient();
        client.uploadFiles(AppConfig.UPLOAD_SINGLE, params,list, new MyHttpUtils.BaseResponse(callback));

    }
}
