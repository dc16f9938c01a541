/*
 * Holds a built OkHttpRequest and turns it into an OkHttp Call only when execute runs, then hands
 * itself and the callback to OkHttpUtils to run it; getCall returns null until execute has been
 * called.
 */
package com.weldano.android.shellbaysupplier.okhttp.request;

import com.weldano.android.shellbaysupplier.okhttp.OkHttpUtils;
import com.weldano.android.shellbaysupplier.okhttp.callback.Callback;

import okhttp3.Call;

/**
 * A built request, run with execute.
 */
public class RequestCall {
    private OkHttpRequest okHttpRequest;
    private Call call;

    public RequestCall(OkHttpRequest request) {
        this.okHttpRequest = request;
    }

    public Call getCall() {
        return call;
    }

    public void execute(Callback callback) {
        call = OkHttpUtils.getInstance().getOkHttpClient().newCall(okHttpRequest.generateRequest());
        OkHttpUtils.getInstance().execute(this, callback);
    }
}
