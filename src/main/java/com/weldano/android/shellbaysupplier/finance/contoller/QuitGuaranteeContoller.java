/*
 * Posts a card number to the finance refund endpoint and reports the server's answer to a
 * QuitGuaranteeCallback. onQuit builds the form request. The reply's status and statusMsg are
 * passed through unjudged via onStatus. Transport errors and unparsable JSON go to onError.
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

public class QuitGuaranteeContoller {
    private QuitGuaranteeCallback mCallback;

    public QuitGuaranteeContoller(QuitGuaranteeCallback callback) {
        mCallback = callback;
    }

    public void onQuit(String cardNum) {

        Map<String, String> params = new HashMap<>();
        params.put("cardNum",cardNum);
        OkHttpUtils.post()
                .params(params)
                .url(AppConfig.FINANCE_REFUND)
                .build()
                .execute(new UnionCallback() {
                    @Override
                    public void onResponseInfor(String response) {
                        DebugLog.e("退出保证金-------->" + response);
                        try {

                            JSONObject jsonObject = new JSONObject(response);
                            String status = jsonObject.optString("status");
                            // Missing keys arrive as empty strings because of optString, and
                            // judging the status value is left to the callback.
                            mCallback.onStatus(status, jsonObject.optString("statusMsg"));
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

    public interface QuitGuaranteeCallback {
        void onStatus(String status, String statusMsg);

        void onError(String msg);
    }
}
