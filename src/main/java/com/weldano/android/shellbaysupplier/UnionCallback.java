/*
 * OkHttp callback base that reads the body as text and routes it by the JSON status field: 700
 * triggers re-login, 600 triggers shop-punishment handling, and anything else reaches the
 * subclass's onResponseInfor. Subclasses implement the success and error hooks and may override
 * onReLogin and onShopPunish, which run before the application-wide handlers.
 */
package com.weldano.android.shellbaysupplier;

import com.weldano.android.shellbaysupplier.okhttp.callback.Callback;
import com.weldano.android.shellbaysupplier.util.DebugLog;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class UnionCallback extends Callback<String> {
    private boolean debugSessionOff;

    public void debugSessionOff(boolean b) {
        this.debugSessionOff = b;
    }

    private boolean debugShopPunish;

    public void debugShopPunnish(boolean b) {
        this.debugShopPunish = b;
    }

    @Override
    public String parseNetworkResponse(Response response) throws Exception {
        return response.body().string();
    }

    @Override
    public void onResponse(String response) {
        DebugLog.e(response);
        // A null body calls no hook at all.
        if (response != null) {
            try {
                JSONObject json_data = new JSONObject(response);
                // A missing status key throws JSONException and sends the body to the array check
                // below; a missing statusMsg only leaves it empty.
                String status = json_data.getString("status");
                String statusMsg = "";

                try {
                    statusMsg = json_data.getString("statusMsg");
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // The debug switches override the server status, with session expiry taking
                // precedence, so setting both gives 700.
                if (debugSessionOff) {
                    status = "700";
                } else if (debugShopPunish) {
                    status = "600";
                    statusMsg = "店铺关停原因XXX";
                }

                if ("700".equals(status)) {// session过期
                    onReLogin();
                    MyApplication.goToLogin();
                } else if ("600".equals(status)) {// 店铺被处罚
                    onShopPunish();
                    MyApplication.onShopPunnish(statusMsg);
                } else {
                    onResponseInfor(response);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                // A body that is a JSON array has no status to check and is passed on unchanged;
                // one that is neither an object nor an array is reported as the error string
                // JSONException.
                try { // 检测jsonArray
                    new JSONArray(response);
                    onResponseInfor(response);
                } catch (JSONException e1) {
                    e1.printStackTrace();
                    UnionCallback.this.onErrorInfor("JSONException");
                }

            }
        }
    }

    @Override
    public void onError(Call call, Exception e) {
        DebugLog.e(e.getMessage());
        onErrorInfor(e.getMessage());
    }

    public abstract void onErrorInfor(String msg);

    public abstract void onResponseInfor(String response);

    public void onReLogin() {

    }

    public void onShopPunish() {

    }
}
