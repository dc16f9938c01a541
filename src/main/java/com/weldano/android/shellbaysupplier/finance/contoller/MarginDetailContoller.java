/*
 * Fetches one page of margin records from the finance margin endpoint and hands them to a
 * MarginDetailCallback. getData sends the GET request, and the reply string goes to
 * requestMargins, which parses it and calls onReceiveMargins. Transport failures and parse
 * exceptions both end in onError. The callback given to the constructor is the only state, and it
 * receives every result.
 */
package com.weldano.android.shellbaysupplier.finance.contoller;

import com.google.gson.reflect.TypeToken;
import com.weldano.android.shellbaysupplier.AppConfig;
import com.weldano.android.shellbaysupplier.UnionCallback;
import com.weldano.android.shellbaysupplier.finance.model.Margin;
import com.weldano.android.shellbaysupplier.okhttp.OkHttpUtils;
import com.weldano.android.shellbaysupplier.util.DebugLog;
import com.weldano.android.shellbaysupplier.util.JsonBeans;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class MarginDetailContoller {
    private MarginDetailCallback mCallback;

    public MarginDetailContoller(MarginDetailCallback callback) {
        mCallback = callback;
    }

    /**
     * Status "1" is the only case that reads aaData. Any other status, including a missing one
     * (optString gives ""), keeps the empty list, so the callback still gets a non-null list. With
     * status "1", a missing aaData makes getJSONArray throw, and getData's handler turns that into
     * onError.
     */
    private void requestMargins(String data) throws Exception {

        List<Margin> margins = new ArrayList<>();
        JSONObject jsonObject = new JSONObject(data);
        String status = jsonObject.optString("status");
        if ("1".equals(status)) {
            String aaData = jsonObject.getJSONArray("aaData").toString();
            // The anonymous TypeToken subclass keeps the List<Margin> element type at runtime, so
            // Gson can build Margin objects from the array text.
            margins = JsonBeans.getJsonList(aaData, new TypeToken<List<Margin>>() {
            });
        }
        mCallback.onReceiveMargins(status, jsonObject.optString("statusMsg"), margins);
    }

    public void getData(String currentPage) {
        Map<String, String> params = new HashMap<>();
        params.put("currentPage",currentPage);
        // The page size is fixed at 10, so only currentPage changes between calls.
        params.put("limit","10");
        OkHttpUtils.get()
                .params(params)
                .url(AppConfig.FINANCE_MARGININOUT)
                .build()
                .execute(new UnionCallback() {
                    @Override
                    public void onResponseInfor(String response) {
                        DebugLog.e("保证金明细--------》" + response);
                        try {
                            requestMargins(response);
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

    public interface MarginDetailCallback {

        void onReceiveMargins(String status, String statusMsg, List<Margin> margins);

        void onError(String msg);
    }
}
