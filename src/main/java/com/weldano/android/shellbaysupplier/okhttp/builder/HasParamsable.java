/*
 * Builder ability to set request parameters, either as a whole map or one key-value pair at a
 * time.
 */
package com.weldano.android.shellbaysupplier.okhttp.builder;

import java.util.Map;

public interface HasParamsable {
    public OkHttpRequestBuilder params(Map<String, String> params);

    public OkHttpRequestBuilder addParams(String key, String val);
}
