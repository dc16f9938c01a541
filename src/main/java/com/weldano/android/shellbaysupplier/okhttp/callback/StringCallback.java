/*
 * Reads the whole body into a string on OkHttp's thread, before OkHttpUtils closes the response.
 */
package com.weldano.android.shellbaysupplier.okhttp.callback;

import okhttp3.Response;

public abstract class StringCallback extends Callback<String> {
    @Override
    public String parseNetworkResponse(Response response) throws Exception {
        return response.body().string();
    }
}
