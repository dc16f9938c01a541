/*
 * Builds OkHttpUtils GET, form POST and multipart upload requests and runs each with the caller's
 * callback. Every entry point first copies the params through copyParams.
 */
package com.weldano.android.shellbaysupplier.shop.http;

import android.util.Pair;

import com.weldano.android.shellbaysupplier.okhttp.OkHttpUtils;
import com.weldano.android.shellbaysupplier.okhttp.builder.PostFormBuilder;
import com.weldano.android.shellbaysupplier.okhttp.callback.Callback;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Sends through OkHttpUtils, so the shop requests share its client and session cookie. Params
 * with a null value are left out.
 */
public class MyOkHttpClient {

    public void doGet(String url, Callback callback) {
        doGet(url, null, callback);
    }

    public void doGet(String url, Map<String, String> params, Callback callback) {
        // A null params map sends the request with no parameters.
        OkHttpUtils.get().url(url).params(copyParams(params)).build().execute(callback);
    }

    public void doPost(String url, Map<String, String> params, Callback callback) {
        OkHttpUtils.post().url(url).params(copyParams(params)).build().execute(callback);
    }

    public void uploadFiles(String url, Map<String, String> params, List<Pair<String, File>> files, Callback callback) {
        PostFormBuilder builder = OkHttpUtils.post().url(url).params(copyParams(params));
        // Each pair gives the form field name first and the file second. The part's file name is
        // the file's own name, and files must not be null because it is looped over directly.
        for (Pair<String, File> file : files) {
            builder.addFile(file.first, file.second.getName(), file.second);
        }
        builder.build().execute(callback);
    }

    private Map<String, String> copyParams(Map<String, String> params) {
        // LinkedHashMap keeps the caller's order. A null map gives an empty one, so callers may
        // pass null.
        Map<String, String> result = new LinkedHashMap<String, String>();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (entry.getValue() != null) {
                    result.put(entry.getKey(), entry.getValue());
                }
            }
        }
        return result;
    }
}
