/*
 * Posts a new receiving account, made of a card number and a real name, and reports the server's
 * status and statusMsg to the AddAccountCallback from the constructor. A body that is not valid
 * JSON, or a network failure, ends in onError instead.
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

    public class AddAccountContoller {
    
    
        public interface AddAccountCallback{
            /**
             * 添加账号的状态
             * @param status
             */
            void onStatus(String status, String statusMsg);
            /**
             * 请求数据失败
             * @param msg
             */
            void onError(String msg);
        }
        private AddAccountCallback mCallback;
    
        public AddAccountContoller(AddAccountCallback callback){
            mCallback = callback;
        }
    
    
    
        /**
         * 添加收款账号
         *
         */
        public void addAccount(String cardNum,String realName){
    
            Map<String, String> params = new HashMap<>();
            params.put("cardNum",cardNum);
            // Both values go out as form parameters unchanged; no format check happens here.
            params.put("realName",realName);
     
    
            OkHttpUtils.post()
                    .params(params)
                .url(AppConfig.FINANCE_ACCOUNT_ADD)
                .build().execute(new UnionCallback() {
    
                @Override
                public void onResponseInfor(String response) {
                    DebugLog.e("添加收款账号------》" + response);
    
                    try {
                        JSONObject jsonObject = new JSONObject(response);
    
                        // optString gives an empty string for a missing field, so the callback
                        // always receives a non-null status and message. Success is not judged
                        // here.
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
