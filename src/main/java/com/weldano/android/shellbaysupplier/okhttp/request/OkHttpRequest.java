/*
 * A builder creates a subclass, and build() wraps it in a RequestCall. generateRequest sets URL,
 * tag and headers on the shared Request.Builder, then asks the subclass for a body and passes it
 * to buildRequest for the final Request. appendParams turns the params into query parameters for
 * subclasses that send them in the URL.
 */
package com.weldano.android.shellbaysupplier.okhttp.request;

import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * Base of the concrete requests: holds what the builder collected and turns it into an okhttp3
 * Request. Params with a null value are left out.
 */
public abstract class OkHttpRequest {
    protected String url;
    protected Object tag;
    protected Map<String, String> params;
    protected Map<String, String> headers;

    /**
     * One builder per request, so values set in generateRequest carry over to the subclass's
     * buildRequest.
     */
    protected Request.Builder builder = new Request.Builder();

    protected OkHttpRequest(String url, Object tag, Map<String, String> params, Map<String, String> headers) {
        this.url = url;
        this.tag = tag;
        this.params = params;
        this.headers = headers;
        if (url == null) {
            // Thrown from the constructor, so a missing URL fails at build() time, before any call
            // is made.
            throw new IllegalArgumentException("url can not be null.");
        }
    }

    protected abstract RequestBody buildRequestBody();

    protected abstract Request buildRequest(RequestBody requestBody);

    public RequestCall build() {
        return new RequestCall(this);
    }

    public Request generateRequest() {
        builder.url(url).tag(tag);
        if (headers != null) {
            for (String key : headers.keySet()) {
                // addHeader appends rather than replaces, so each call to generateRequest adds the
                // headers again.
                builder.addHeader(key, headers.get(key));
            }
        }
        return buildRequest(buildRequestBody());
    }

    /**
     * The url with the params appended as its query string.
     */
    protected String appendParams(String url, Map<String, String> params) {
        if (params == null || params.isEmpty()) {
            return url;
        }
        // HttpUrl.get throws IllegalArgumentException on a URL it cannot parse, and keeps any
        // query string the URL already has.
        HttpUrl.Builder urlBuilder = HttpUrl.get(url).newBuilder();
        for (String key : params.keySet()) {
            String value = params.get(key);
            if (value != null) {
                // Example: params page="2" and q=null add only page=2; values are percent-encoded
                // by addQueryParameter.
                urlBuilder.addQueryParameter(key, value);
            }
        }
        return urlBuilder.build().toString();
    }
}
