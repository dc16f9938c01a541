/*
 * Loads one page of income and expense records with a GET and hands the parsed Balance list, with
 * status and statusMsg, to the BalanceDetailCallback from the constructor. Parse exceptions and
 * network failures both go to onError. The caller drives paging by passing the page number as a
 * string.
 */
package com.weldano.android.shellbaysupplier.finance.contoller;

import com.google.gson.reflect.TypeToken;
import com.weldano.android.shellbaysupplier.AppConfig;
import com.weldano.android.shellbaysupplier.UnionCallback;
import com.weldano.android.shellbaysupplier.finance.model.Balance;
import com.weldano.android.shellbaysupplier.okhttp.OkHttpUtils;
import com.weldano.android.shellbaysupplier.util.DebugLog;
import com.weldano.android.shellbaysupplier.util.JsonBeans;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

    public class BalanceDetailContoller {
    
    
        public interface BalanceDetailCallback {
            /**
             * 返回收支明细列表
             *
             * @param status
             * @param msg
             * @param balances
             */
            void onReceiveBalances(String status, String msg, List<Balance> balances);
    
            /**
             * 请求数据失败
             *
             * @param msg
             */
            void onError(String msg);
        }
    
        private BalanceDetailCallback mCallback;
    
        public BalanceDetailContoller(BalanceDetailCallback callback) {
            mCallback = callback;
        }
    
    
        /**
         * 收支明细解析数据
         *
         * @throws Exception
         * @param data
         */
        private void requestMargins(String data) throws Exception {
            // Left empty for any status other than 1, so a failed page still yields a non-null
            // list.
            List<Balance> banlance = new ArrayList<>();
            JSONObject jsonObject = new JSONObject(data);
            String status = jsonObject.optString("status");
            String statusMsg = jsonObject.optString("statusMsg");
            if ("1".equals(status)){
                // A success response without aaData makes getJSONArray throw, and that turns into
                // onError.
                String array = jsonObject.getJSONArray("aaData").toString();
                banlance = JsonBeans.getJsonList(array, new TypeToken<List<Balance>>() {});
            }
    
            mCallback.onReceiveBalances(status,statusMsg,banlance);
    
    
        }
    
        /**
         * 收支明细数据
         *
         * @param currentPage
         */
        public void getData(String currentPage) {
    
    
            Map<String, String> params = new HashMap<>();
            params.put("currentPage", currentPage);
            // Page size is fixed at ten records per request; currentPage is sent exactly as the
            // caller passed it.
            params.put("limit", "10");
    
            OkHttpUtils.get()
                    .params(params)
                .url(AppConfig.FINANCE_ACCOUNT_INOUT)
                .build().execute(new UnionCallback() {
    
                @Override
                public void onResponseInfor(String response) {
                    DebugLog.e("收支明细--------》" + response);
                    try {
                        // An exception thrown by the onReceiveBalances call is caught here as well
                        // and reported a second time through onError.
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
}
