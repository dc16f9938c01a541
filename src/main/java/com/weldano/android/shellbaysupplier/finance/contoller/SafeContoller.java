/*
 * Holds three independent finance requests that share one SafeCallback: requesting a verification
 * code, saving a withdrawal password, and fetching an image code. Each posts its form parameters
 * and reports to its own callback methods: onCodeStatus/onCodeError, onSaveStatus/onSaveError, or
 * onObtainBitmap. No state besides the callback is kept between calls. Nothing in this class
 * enforces an order among the three methods.
 */
package com.weldano.android.shellbaysupplier.finance.contoller;

import android.graphics.Bitmap;

import com.weldano.android.shellbaysupplier.AppConfig;
import com.weldano.android.shellbaysupplier.UnionCallback;
import com.weldano.android.shellbaysupplier.okhttp.OkHttpUtils;
import com.weldano.android.shellbaysupplier.okhttp.callback.BitmapCallback;
import com.weldano.android.shellbaysupplier.util.DebugLog;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class SafeContoller {
    private SafeCallback mCallback;
    public SafeContoller(SafeCallback callback) {
        mCallback=callback;
    }

    /**
     * Posts msgcode to the withdrawal code endpoint. status and statusMsg are passed through
     * unjudged, and missing keys become empty strings.
     */
    public void getCode(String msgcode) {
        Map<String,String> params=new HashMap<>();
        params.put("msgcode",msgcode);
        OkHttpUtils.post()
                .params(params)
                .url(AppConfig.FINANCE_WITHDRAWAL_CODE)
                .build()
                .execute(new UnionCallback() {
                    @Override
                    public void onResponseInfor(String response) {
                        DebugLog.e("获取验证码————————————》"+response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            mCallback.onCodeStatus(jsonObject.optString("status"), jsonObject.optString("statusMsg"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                            DebugLog.e("warning:data cast error");
                            mCallback.onCodeError(e.getMessage());
                        }
                    }

                    @Override
                    public void onErrorInfor(String msg) {
                        mCallback.onCodeError(msg);
                    }
                }) ;
    }


    /**
     * Posts to the same save-password endpoint that SafeNewContoller uses. Here the parameters are
     * code and password, instead of oldCode, code and codeRepeat.
     */
    public void savePW(String code, String password) {
        Map<String,String> params=new HashMap<>();
        params.put("code",code);
        params.put("password",password);

        DebugLog.e("code---->"+code);


        OkHttpUtils.post()
                .params(params)
                .url(AppConfig.FINANCE_WITHDRAWAL_SAVEPW)
                .build()
                .execute(new UnionCallback() {
                    @Override
                    public void onResponseInfor(String response) {
                        DebugLog.e("修改提现密码————————————》"+response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // Missing keys become empty strings, and the status is handed to
                            // onSaveStatus without being interpreted.
                            mCallback.onSaveStatus(jsonObject.optString("status"), jsonObject.optString("statusMsg"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                            DebugLog.e("warning:data cast error");
                            mCallback.onSaveError(e.getMessage());
                        }
                    }

                    @Override
                    public void onErrorInfor(String msg) {
                        mCallback.onSaveError(msg);
                    }
                }) ;
    }

    /**
     * Requests an image from the image code endpoint for the given type. The reply arrives as a
     * Bitmap through BitmapCallback and is passed straight to onObtainBitmap.
     */
    public void onObtainImgCode(String type) {
        Map<String,String> params=new HashMap<>();
        params.put("type",type);

        OkHttpUtils.post()
                .params(params)
                .url(AppConfig.IMAGECODE)
                .build()
                .execute(new BitmapCallback() {
                    @Override
                    public void onResponse(Bitmap response) {
                        mCallback.onObtainBitmap(response);
                    }

                    @Override
                    public void onError(Call call, Exception e) {

                    }
                }) ;

    }

    /**
     * Each request has its own methods, so a failure of the code request can be told apart from a
     * failure of the save request. Image results have only a success method.
     */
    public interface SafeCallback{
        void onCodeStatus(String status,String statusMsg);
        void onCodeError(String msg);
        void onSaveStatus(String status,String statusMsg);
        void onSaveError(String msg);
        void onObtainBitmap(Bitmap bitmap);
    }
}
