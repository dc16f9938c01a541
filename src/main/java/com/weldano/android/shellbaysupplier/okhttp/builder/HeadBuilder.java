/*
 * Builds a HEAD request from the URL, tag, parameters and headers gathered by GetBuilder, passing
 * no request body.
 */
package com.weldano.android.shellbaysupplier.okhttp.builder;

import com.weldano.android.shellbaysupplier.okhttp.request.OtherRequest;
import com.weldano.android.shellbaysupplier.okhttp.request.RequestCall;

public class HeadBuilder extends GetBuilder {
    @Override
    public RequestCall build() {
        return new OtherRequest(null, null, "HEAD", url, tag, params, headers).build();
    }

}
