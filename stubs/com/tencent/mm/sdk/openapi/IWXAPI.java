// Stand-in for the WeChat SDK API interface (com.tencent.mm.sdk.openapi.IWXAPI), which no registry
// serves. Written from this app's callers; not the vendor's code.
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;

public interface IWXAPI {

    boolean registerApp(String appId);

    boolean isWXAppInstalled();

    /** Returns false when the request could not be handed to WeChat. */
    boolean sendReq(BaseReq req);

    /** Delivers a WeChat reply carried by the intent to the handler; false when there is none. */
    boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
