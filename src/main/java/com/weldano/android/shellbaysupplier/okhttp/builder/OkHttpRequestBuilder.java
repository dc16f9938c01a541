package com.weldano.android.shellbaysupplier.okhttp.builder;

import com.weldano.android.shellbaysupplier.okhttp.request.RequestCall;

import java.util.Map;

/**
 * Fluent request builder: url and params are set, then build() gives a RequestCall to execute.
 */
public abstract class OkHttpRequestBuilder {
    protected String url;
    protected Object tag;
    protected Map<String, String> params;
    protected Map<String, String> headers;

    public abstract OkHttpRequestBuilder url(String url);

    public abstract RequestCall build();
}
