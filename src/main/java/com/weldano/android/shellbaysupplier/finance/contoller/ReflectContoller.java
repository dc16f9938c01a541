/*
 * Loads a page of withdrawal records from the finance withdrawal endpoint and delivers them to a
 * ReflectCallback. getData issues the GET with currentPage and a fixed limit. requestReflects
 * parses the reply and calls onReceiveReflects. Any request failure or parsing exception ends in
 * onError.
 */
package com.weldano.android.shellbaysupplier.finance.contoller;

import com.google.gson.reflect.TypeToken;
import com.weldano.android.shellbaysupplier.AppConfig;
import com.weldano.android.shellbaysupplier.UnionCallback;
import com.weldano.android.shellbaysupplier.finance.model.ReflectInfo;
import com.weldano.android.shellbaysupplier.okhttp.OkHttpUtils;
import com.weldano.android.shellbaysupplier.util.DebugLog;
import com.weldano.android.shellbaysupplier.util.JsonBeans;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class ReflectContoller {
    private ReflectCallback mCallback;

    public ReflectContoller(ReflectCallback callback) {
        mCallback = callback;
    }

    /**
     * The method is public, so it can also be fed a raw response directly; its exceptions then go
     * to that caller rather than to onError. Status "1" is the only case that reads aaData into
     * ReflectInfo objects. Any other status delivers an empty list with the server's statusMsg.
     * Status "1" without an aaData array throws.
     */
    public void requestReflects(String data) throws Exception {

        List<ReflectInfo> reflectInfos = new ArrayList<>();
        JSONObject jsonObject = new JSONObject(data);
        String status = jsonObject.optString("status");
        if ("1".equals(status)) {
            String aaData = jsonObject.getJSONArray("aaData").toString();
            reflectInfos = JsonBeans.getJsonList(aaData, new TypeToken<List<ReflectInfo>>() {
            });
        }
        mCallback.onReceiveReflects(status, jsonObject.optString("statusMsg"), reflectInfos);
    }

    public void getData(String currentPage) {

        Map<String, String> params = new HashMap<>();
        params.put("currentPage",currentPage);
        // The page size is fixed at 10 records per request.
        params.put("limit","10");
        OkHttpUtils.get()
                .params(params)
                .url(AppConfig.FINANCE_WITHDRAWAL)
                .build()
                .execute(new UnionCallback() {
            @Override
            public void onResponseInfor(String response) {
                DebugLog.e("提现明细--------》" + response);
                try {
                    requestReflects(response);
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

    public interface ReflectCallback {

        void onReceiveReflects(String status, String statusMsg, List<ReflectInfo> reflectInfos);

        void onError(String msg);
    }
}
