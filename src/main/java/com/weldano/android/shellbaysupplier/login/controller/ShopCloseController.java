/*
 * Sends the logout request and reports the outcome to the ShopCloseCallback given at construction.
 * onLogout posts to AppConfig.LOGOUT with no parameters. A reply that parses as JSON goes to
 * onStatus. A transport error or an unparsable body goes to onError, so each call ends in exactly
 * one of the two.
 */
package com.weldano.android.shellbaysupplier.login.controller;

import com.weldano.android.shellbaysupplier.AppConfig;
import com.weldano.android.shellbaysupplier.UnionCallback;
import com.weldano.android.shellbaysupplier.okhttp.OkHttpUtils;
import com.weldano.android.shellbaysupplier.util.DebugLog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 * 退出登录请求的类
 */
public class ShopCloseController {

    /**
     * Receives every result of onLogout. It is set once by the constructor and used without a null
     * check.
     */
    private ShopCloseCallback mCallback;

    public ShopCloseController(ShopCloseCallback callback) {
        this.mCallback = callback;
    }

    public void onLogout() {

        OkHttpUtils.post()
                .url(AppConfig.LOGOUT)
                .build()
                .execute(new UnionCallback() {
                    @Override
                    public void onResponseInfor(String bodyNew) {

                        DebugLog.e("退出登录---------》" + bodyNew);
                        try {
                            JSONObject jsonObject = new JSONObject(bodyNew);
                            // optString yields an empty string for a missing key, so a reply
                            // without status or statusMsg still reaches onStatus.
                            mCallback.onStatus(jsonObject.optString("status"), jsonObject.optString("statusMsg"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                            DebugLog.e("warning:data cast error");
                            // A body that is not a JSON object is reported through onError with
                            // the parser's message.
                            mCallback.onError(e.getMessage());
                        }
                    }

                    @Override
                    public void onErrorInfor(String errorInfo) {
                        mCallback.onError(errorInfo);
                    }
                });

    }

    public interface ShopCloseCallback {

        public void onError(String errorInfo);

        public void onStatus(String status, String statusInfo);
    }
}
