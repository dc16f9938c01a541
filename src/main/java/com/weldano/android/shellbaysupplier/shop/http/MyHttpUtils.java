/*
 * Adapts the app's UnionCallback to a smaller callback type. BaseResponse wraps an HttpCallback
 * and forwards each UnionCallback event to the matching method, so request code implements only
 * onSuccess and onFail. It can also override the re-login and shop-punish hooks, which do nothing
 * by default.
 */
package com.weldano.android.shellbaysupplier.shop.http;

import com.weldano.android.shellbaysupplier.UnionCallback;

public class MyHttpUtils {
    private static final boolean DEBUG = false;
    public abstract static class HttpCallback{
        public abstract void onSuccess(String result);
        public abstract void onFail(String message);//所有错误情况都包括
        public void onReLogin() {}
        public void onShopPunish() {}
    }
    public static class BaseResponse extends UnionCallback {
        private HttpCallback mCallback;
        public BaseResponse(HttpCallback callback) {
            this.mCallback = callback;
        }
        @Override
        public void onResponseInfor(String response) {
            this.mCallback.onSuccess(response);
        }
        @Override
        public void onErrorInfor(String errorContent) {
            String info = errorContent;
            // A null error text is passed on as the string "null", so onFail never receives null
            // from here.
            if (info == null){
                info = "null";
            }
            this.mCallback.onFail(info);
        }
        @Override
        public void onReLogin() {
            this.mCallback.onReLogin();
        }
        @Override
        public void onShopPunish() {
            this.mCallback.onShopPunish();
        }
    }
}
