/*
 * Fetches the account's third-party bindings and a refreshed user profile, and logs out, reporting
 * both through NewSettingCallback. getData issues a GET, and requestThreeInfo parses the reply. On
 * status "1" it converts aaData into ThreeInfo objects and copies the user fields into the shared
 * UserBean held by AccessManager before calling back. onLogout posts to the logout endpoint and
 * passes the server status through unchanged.
 */
package com.weldano.android.shellbaysupplier.account.contoller;

import com.google.gson.reflect.TypeToken;
import com.weldano.android.shellbaysupplier.AppConfig;
import com.weldano.android.shellbaysupplier.UnionCallback;
import com.weldano.android.shellbaysupplier.account.model.ThreeInfo;
import com.weldano.android.shellbaysupplier.okhttp.OkHttpUtils;
import com.weldano.android.shellbaysupplier.role.AccessManager;
import com.weldano.android.shellbaysupplier.role.User;
import com.weldano.android.shellbaysupplier.role.UserBean;
import com.weldano.android.shellbaysupplier.util.DebugLog;
import com.weldano.android.shellbaysupplier.util.JsonBeans;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class NewSettingContoller {

    private NewSettingCallback mNewSettingCallback;

    public NewSettingContoller(NewSettingCallback newSettingCallback) {
        this.mNewSettingCallback = newSettingCallback;
    }

    public void getData() {
        OkHttpUtils.get().url(AppConfig.LOGINLIST).build().execute(new UnionCallback() {

            @Override
            public void onResponseInfor(String response) {
                DebugLog.e("获取三方信息---------》" + response);
                // Any exception during parsing is reported as onError. Because onThreeInfos is
                // called inside requestThreeInfo, an exception thrown by the callback itself also
                // ends up there.
                try {
                    requestThreeInfo(response);
                } catch (Exception e) {
                    e.printStackTrace();
                    DebugLog.e("warning:data cast error");
                    mNewSettingCallback.onError(e.getMessage());
                }
            }

            @Override
            public void onErrorInfor(String msg) {
                mNewSettingCallback.onError(msg);
            }
        });
    }

    private void requestThreeInfo(String threeInfo) throws Exception {
        // Starts empty, so a status other than "1" still calls back with an empty list rather than
        // null.
        List<ThreeInfo> list = new ArrayList<>();
        JSONObject objectAll = new JSONObject(threeInfo);
        String status = objectAll.optString("status");
        if ("1".equals(status)) {
            String json = objectAll.getJSONArray("aaData").toString();
            list = JsonBeans.getJsonList(json, new TypeToken<List<ThreeInfo>>() {
            });
            // 设置用户信息
            String user = objectAll.optString("user");
            // optString returns "" when user is absent, and building a JSONObject from "" throws,
            // so the whole reply is then reported through onError.
            JSONObject object = new JSONObject(user);
            // Updates the existing bean in place, then stores it again with setUser.
            UserBean bean = AccessManager.getInstance().getUser().getUserBean();
            bean.setId(object.optString("id"));
            bean.setUsername(object.optString("username"));
            bean.setNickname(object.optString("nickname"));
            bean.setLogo(object.optString("logo"));
            bean.setMobile(object.optString("mobile"));
            bean.setUsertype(object.optString("usertype"));
            bean.setShopId(object.optString("shopId"));
            bean.setSupplierApplyId(object.optString("supplierApplyId"));
            bean.setSupplierId(object.optString("supplierId"));
            bean.setSupplierApplyStatus(object.optString("supplierApplyStatus"));
            bean.setShopName(object.optString("shopName"));
            AccessManager.getInstance().setUser(bean);

            User mUser = AccessManager.getInstance().getUser();
            // vip is not among the fields copied above, so this checks the value the bean already
            // held; usertype, by contrast, was just set from this reply.
            if ("1".equals(bean.getVip())) {
                mUser.promoteToDiamond();
            }
            if ("3".equals(bean.getUsertype())) {
                mUser.authen();
            }
        }
        // Called for every status; statusMsg lets the caller show the server's reason when the
        // status is not "1".
        mNewSettingCallback.onThreeInfos(status, objectAll.optString("statusMsg"), list);
    }

    /**
     * 退出登录
     */
    public void onLogout() {
        OkHttpUtils.post().url(AppConfig.LOGOUT).build().execute(new UnionCallback() {
            @Override
            public void onResponseInfor(String response) {
                DebugLog.e("退出登录---------》" + response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // Status and message are passed on raw, with empty strings for missing keys;
                    // the callback decides what "1" means.
                    mNewSettingCallback.onStatus(jsonObject.optString("status"), jsonObject.optString("statusMsg"));
                } catch (JSONException e) {
                    e.printStackTrace();
                    DebugLog.e("warning:data cast error");
                    mNewSettingCallback.onError(e.getMessage());
                }
            }

            @Override
            public void onErrorInfor(String msg) {
                mNewSettingCallback.onError(msg);

            }
        });
    }

    public interface NewSettingCallback {
        public void onStatus(String status, String statusMsg);

        public void onError(String msg);

        public void onThreeInfos(String status, String statusMsg, List<ThreeInfo> threeInfo);
    }
}
