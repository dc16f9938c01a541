/*
 * Submits a withdrawal request to the finance withdrawal-add endpoint with card number, code and
 * amount. It passes the server's status and statusMsg to a ReflectPasswordCallback via onstatus.
 * Request failures and unparsable replies go to onError.
 */
package com.weldano.android.shellbaysupplier.finance.contoller;

import com.weldano.android.shellbaysupplier.AppConfig;
import com.weldano.android.shellbaysupplier.UnionCallback;
import com.weldano.android.shellbaysupplier.okhttp.OkHttpUtils;
import com.weldano.android.shellbaysupplier.util.DebugLog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ReflectPasswordContoller {

    public ReflectPasswordCallback mCallback;

    public ReflectPasswordContoller(ReflectPasswordCallback callback) {
        mCallback = callback;
    }

    /**
     * All three values are sent as given, with no checks here. amount stays a string, so its
     * format is whatever the caller supplies.
     */
    public void getData(String cardNum, String code, String amount) {
        Map<String, String> params = new HashMap<>();
        params.put("cardNum", cardNum);
        params.put("code", code);
        params.put("amount", amount);
        OkHttpUtils.post()
                .params(params)
                .url(AppConfig.FINANCE_WITHDRAWAL_ADD)
                .build()
                .execute(new UnionCallback() {
                    @Override
                    public void onResponseInfor(String response) {
                        DebugLog.e("提现申请--------》" + response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            mCallback.onstatus(jsonObject.optString("status"),jsonObject.optString("statusMsg"));
                        } catch (Exception e) {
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

    public interface ReflectPasswordCallback{

        void onstatus(String status,String statsMsg);
        void onError(String msg);
    }

}
