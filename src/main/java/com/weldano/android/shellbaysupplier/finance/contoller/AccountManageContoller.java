/*
 * Reads the list of receiving accounts with a GET and deletes one account with a POST. Every
 * outcome goes to the AccountManageCallback given in the constructor. For both requests a response
 * body is parsed as JSON and reported with its status and statusMsg, while network failures and
 * parse exceptions end in onError. Only status 1 counts as success when the account list is built.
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
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

    public class AccountManageContoller {
    
    
        public interface AccountManageCallback{
            /**
             * 查询到的账号列表
             * @param status
             * @param accountInfos
             */
            void onReceiveAccounts(String status, String statusMsg, List<AccountInfo> accountInfos);
            /**
             * 删除账号的状态
             * @param status
             */
            void onStatus(String status, String statusMsg);
            /**
             * 请求数据失败
             * @param msg
             */
            void onError(String msg);
        }
        /**
         * One callback serves both the list request and the delete request, so an onError call
         * does not say which of the two failed.
         */
        private AccountManageCallback mCallback;
    
        public AccountManageContoller(AccountManageCallback callback){
            mCallback = callback;
        }
    
        /**
         * 解析准备好的数据
         * @throws Exception
         * @param data
         */
        private void requstAccounts(String data) throws Exception {
    
            // Stays empty unless status is 1, so the callback always receives a non-null list. A
            // missing status reads as an empty string through optString and counts as failure.
            List<AccountInfo> accountInfos = new ArrayList<>();
            JSONObject jsonObject = new JSONObject(data);
    
            String status = jsonObject.optString("status");
            String msg = jsonObject.optString("statusMsg");
            if ("1".equals(status)){
                // getJSONArray throws when a success response has no aaData, and that ends in
                // onError instead of onReceiveAccounts.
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
                        // The try also covers the callback itself, so an exception thrown inside
                        // onReceiveAccounts is reported again through onError.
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
    
        /**
         * 删除收款账号
         *
         */
        public void deleteAccount(String id){
    
            Map<String, String> params = new HashMap<>();
            // The account id is the only form parameter of the delete request.
            params.put("id",id);
    
            OkHttpUtils.post()
                .params(params)
                .url(AppConfig.FINANCE_ACCOUNT_DELETE)
                .build().execute(new UnionCallback() {
    
                @Override
                public void onResponseInfor(String response) {
                    DebugLog.e("删除收款账号------》" + response);
    
                    try {
                        JSONObject jsonObject = new JSONObject(response);
    
                        // Status and message are passed on without a check for 1, so the callback
                        // decides what success means. A missing field arrives as an empty string.
                        String status = jsonObject.optString("status");
                        String msg = jsonObject.optString("statusMsg");
                        mCallback.onStatus(status,msg);
    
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
}
