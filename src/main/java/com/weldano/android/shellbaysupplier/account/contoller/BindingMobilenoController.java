/*
 * Posts a mobile number and a verification code to bind the mobile to the current account, and
 * reports the server's status and message through BindingMobilenoCallback. Network failures and
 * unparsable replies go to onError instead.
 */
package com.weldano.android.shellbaysupplier.account.contoller;

import com.weldano.android.shellbaysupplier.AppConfig;
import com.weldano.android.shellbaysupplier.UnionCallback;
import com.weldano.android.shellbaysupplier.okhttp.OkHttpUtils;
import com.weldano.android.shellbaysupplier.util.DebugLog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class BindingMobilenoController {
    private BindingMobilenoCallback mCallback;

    public BindingMobilenoController(BindingMobilenoCallback callback) {
        this.mCallback = callback;
    }

    /**
     * 绑定手机号码
     */
    public void bindMobile(String mobile, String code) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("mobile", mobile);
        params.put("code", code);

        DebugLog.e("绑定手机号码:" + params.toString());
        OkHttpUtils.post().params(params).url(AppConfig.BINDMOBILE).build().execute(new UnionCallback() {
            @Override
            public void onResponseInfor(String response) {
                DebugLog.e("绑定手机号码---------》" + response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // optString yields an empty string for a missing status or statusMsg, so only
                    // malformed JSON, not a missing field, reaches onError.
                    mCallback.onStatus(jsonObject.optString("status"), jsonObject.optString("statusMsg"));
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
     * onStatus receives the raw status code and message; the implementer decides which status
     * counts as success.
     */
    public interface BindingMobilenoCallback {
        void onStatus(String status, String statusMsg);

        void onError(String msg);
    }
}
