package com.weldano.android.shellbaysupplier.okhttp.request;

import java.util.Map;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * A request with any method (HEAD, PUT, DELETE, PATCH). The body is the given one, or the content
 * text; the params go into the query string.
 */
public class OtherRequest extends OkHttpRequest {
    private RequestBody requestBody;
    private String content;
    private String method;

    public OtherRequest(RequestBody requestBody, String content, String method, String url, Object tag, Map<String, String> params, Map<String, String> headers) {
        super(url, tag, params, headers);
        this.requestBody = requestBody;
        this.content = content;
        this.method = method;
    }

    @Override
    protected RequestBody buildRequestBody() {
        if (requestBody == null && content != null) {
            requestBody = RequestBody.create(MediaType.parse("text/plain;charset=utf-8"), content);
        }
        return requestBody;
    }

    @Override
    protected Request buildRequest(RequestBody requestBody) {
        return builder.url(appendParams(url, params)).method(method, requestBody).build();
    }
}
