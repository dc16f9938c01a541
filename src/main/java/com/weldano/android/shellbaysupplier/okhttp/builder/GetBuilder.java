/*
 * Collects a URL and query params, then build() wraps them in a GetRequest and returns its
 * RequestCall. Each setter returns this, so calls chain in one expression.
 */
package com.weldano.android.shellbaysupplier.okhttp.builder;

import com.weldano.android.shellbaysupplier.okhttp.request.GetRequest;
import com.weldano.android.shellbaysupplier.okhttp.request.RequestCall;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * GET request; the params go into the query string.
 */
public class GetBuilder extends OkHttpRequestBuilder implements HasParamsable {
    @Override
    public GetBuilder url(String url) {
        this.url = url;
        return this;
    }

    @Override
    public GetBuilder params(Map<String, String> params) {
        // Replaces any params added before; later addParams calls then write into the caller's
        // map.
        this.params = params;
        return this;
    }

    @Override
    public GetBuilder addParams(String key, String val) {
        if (this.params == null) {
            // Created on first use; LinkedHashMap keeps the order in which params were added,
            // which is the order they take in the query string.
            params = new LinkedHashMap<String, String>();
        }
        params.put(key, val);
        return this;
    }

    @Override
    public RequestCall build() {
        return new GetRequest(url, tag, params, headers).build();
    }
}
