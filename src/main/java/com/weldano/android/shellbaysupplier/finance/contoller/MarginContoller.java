/*
 * Reads the merchant's margin figures with a GET and starts a margin top-up with a POST, reporting
 * both through one MarginCallback. The query reports margin and recharge as strings, and the
 * top-up passes the raw response body on for the caller to use. The two requests have separate
 * error paths: query failures go to onError and top-up failures go to onPayError.
 */
package com.weldano.android.shellbaysupplier.finance.contoller;

import com.weldano.android.shellbaysupplier.AppConfig;
import com.weldano.android.shellbaysupplier.UnionCallback;
import com.weldano.android.shellbaysupplier.okhttp.OkHttpUtils;
import com.weldano.android.shellbaysupplier.util.DebugLog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MarginContoller {


    public interface MarginCallback{
        /**
         * 保证金账号数据
         * @param status
         * @param margin
         * @param recharge
         */
        void onMargin(String status, String statusMsg, String margin, String recharge);

        /**
         * 支付的返回状态
         * @param status
         * @param payInfo
         */
        void onPayStatus(String status, String statusMsg, String payInfo);
        /**
         * 点击支付出错
         * @param msg
         */
        void onPayError(String msg);

        /**
         * 请求数据失败
         * @param msg
         */
        void onError(String msg);
    }
    private MarginCallback mCallback;

    public MarginContoller(MarginCallback callback){
        mCallback = callback;
    }
    /**
     * 保证金信息
     */
    public void requestMargins(){
        OkHttpUtils.get().url(AppConfig.FINANCE_ACCOUNTMESSAGE)
                .build()
                .execute(new UnionCallback() {
                    @Override
                    public void onResponseInfor(String response) {
                        DebugLog.e("保证金--------》"+response);

                        // The defaults of 0 are reported only when status is not 1. On status 1, a
                        // missing field becomes an empty string through optString, not 0.
                        String margin = "0";
                        String recharge = "0";

                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            String status = jsonObject.optString("status");
                            if ("1".equals(status)){
                                margin = jsonObject.optString("margin");
                                recharge = jsonObject.optString("recharge");
                            }

                            // Only JSONException is caught, so a runtime exception thrown inside
                            // onMargin escapes this handler.
                            mCallback.onMargin(status,jsonObject.optString("statusMsg"),margin,recharge);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            DebugLog.e("warning:data cast error");
                            mCallback.onError(e.getMessage());
                        }
                    }

                    @Override
                    public void onErrorInfor(String msg) {
                        mCallback.onError(msg);
                    }
                });
    }

    /**
     * 保证金充值
     * @param amount
     */
    public void onPayMargin(String amount){
        Map<String, String> params = new HashMap<>();
        // The amount is sent as given; no parsing or range check happens here.
        params.put("amount",amount);
        OkHttpUtils.post()
                .params(params)
                .url(AppConfig.FINANCE_CERTPAY)
                .build().execute(new UnionCallback() {
            @Override
            public void onResponseInfor(String response) {
                DebugLog.e("保证金充值-------->" + response);

                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String status = jsonObject.optString("status");

                    // The whole response string is passed as payInfo whatever the status, so the
                    // caller can read fields that this controller does not parse.
                    mCallback.onPayStatus(status, jsonObject.optString("statusMsg"), response);
                } catch (JSONException e) {
                    e.printStackTrace();
                    DebugLog.e("warning:data cast error");
                    mCallback.onPayError(e.getMessage());
                }

            }

            @Override
            public void onErrorInfor(String msg) {
                // Network failures are logged and, like bodies that are not valid JSON, reported
                // through onPayError rather than onError.
                DebugLog.e(msg);
                mCallback.onPayError(msg);
            }
        });
    }
}
