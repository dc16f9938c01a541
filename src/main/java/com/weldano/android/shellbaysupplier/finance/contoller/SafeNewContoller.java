/*
 * Sets or changes the withdrawal password by posting the entered codes to the save-password
 * endpoint and reporting the server's status to a SafeNewCallback. setSafePassword builds the
 * form. The reply's status and statusMsg are passed through via onStatus. Transport failures and
 * unparsable JSON go to onError.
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

public class SafeNewContoller {
    private SafeNewCallback mSafeNewCallback;

    public SafeNewContoller(SafeNewCallback safeNewCallback) {
        mSafeNewCallback = safeNewCallback;
    }

    public void setSafePassword(String oldCode, String code, String codeRepeat) {

        Map<String, String> params = new HashMap<>();
        // An empty oldCode drops the parameter entirely, so the request carries only code and
        // codeRepeat. A null oldCode passes this check and is put into the map as null.
        if (!"".equals(oldCode)) {
            params.put("oldCode", oldCode);
        }

        // code and codeRepeat are sent unchanged; this method does not check whether they match.
        params.put("code", code);
        params.put("codeRepeat", codeRepeat);

        // only the parameter names are logged, the values are passwords
        DebugLog.e(params.keySet().toString());

        OkHttpUtils.post()
                .params(params)
                .url(AppConfig.FINANCE_WITHDRAWAL_SAVEPW)
                .build()
                .execute(new UnionCallback() {
                    @Override
                    public void onResponseInfor(String response) {
                        DebugLog.e("修改提现密码————————————》" + response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // Missing keys arrive as empty strings, and the status is left for the
                            // callback to interpret.
                            mSafeNewCallback.onStatus(jsonObject.optString("status"), jsonObject.optString("statusMsg"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                            DebugLog.e("warning:data cast error");
                            mSafeNewCallback.onError(e.getMessage());
                        }
                    }

                    @Override
                    public void onErrorInfor(String msg) {
                        mSafeNewCallback.onError(msg);
                    }
                });


    }

    public interface SafeNewCallback {
        void onStatus(String status, String statusMsg);

        void onError(String msg);
    }
}
