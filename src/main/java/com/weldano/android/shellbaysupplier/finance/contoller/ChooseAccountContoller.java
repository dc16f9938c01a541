/*
 * Fetches the list of receiving accounts with one GET to AppConfig.FINANCE_ACCOUNT_BANKS, parsed
 * the same way as in AccountManageContoller.getData. Results go to the ChooseAccountCallback from
 * the constructor, and there is no delete request. Status 1 yields the parsed list; parse
 * exceptions and network failures go to onError.
 */
package com.weldano.android.shellbaysupplier.finance.contoller;

import com.google.gson.reflect.TypeToken;
import com.weldano.android.shellbaysupplier.AppConfig;
import com.weldano.android.shellbaysupplier.UnionCallback;
import com.weldano.android.shellbaysupplier.finance.model.AccountInfo;
import com.weldano.android.shellbaysupplier.okhttp.OkHttpUtils;
import com.weldano.android.shellbaysupplier.util.DebugLog;
import com.weldano.android.shellbaysupplier.util.JsonBeans;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

    public class ChooseAccountContoller {
    
    
        public interface ChooseAccountCallback{
            /**
             * 查询到的账号列表
             * @param status
             * @param accountInfos
             */
            void onReceiveAccounts(String status, String statusMsg, List<AccountInfo> accountInfos);
    
            /**
             * 请求数据失败
             * @param msg
             */
            void onError(String msg);
        }
        private ChooseAccountCallback mCallback;
    
        public ChooseAccountContoller(ChooseAccountCallback callback){
            mCallback = callback;
        }
    
        /**
         * 解析准备好的数据
         * @throws Exception
         * @param data
         */
        private void requstAccounts(String data) throws Exception {
    
            // Stays empty unless status is 1; a missing status reads as an empty string and so
            // counts as failure.
            List<AccountInfo> accountInfos = new ArrayList<>();
            JSONObject jsonObject = new JSONObject(data);
    
            String status = jsonObject.optString("status");
            String msg = jsonObject.optString("statusMsg");
            if ("1".equals(status)){
                // A success body without aaData makes getJSONArray throw, which ends in onError.
                String array = jsonObject.getJSONArray("aaData").toString();
                accountInfos = JsonBeans.getJsonList(array, new TypeToken<List<AccountInfo>>() {});

            }
            mCallback.onReceiveAccounts(status,msg,accountInfos);
    
        }
    
        /**
         *查询收款账号
         */
        public void getData() {
            OkHttpUtils.get()
                    .url(AppConfig.FINANCE_ACCOUNT_BANKS)
                    .build().execute(new UnionCallback() {
    
                @Override
                public void onResponseInfor(String response) {
                    DebugLog.e("查询收款账号------》" + response);
    
                    try {
                        // The try also wraps the callback, so an exception raised in
                        // onReceiveAccounts is reported through onError as well.
                        requstAccounts(response);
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
