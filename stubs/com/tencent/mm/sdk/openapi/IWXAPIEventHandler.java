// Stand-in for the WeChat SDK callback interface (com.tencent.mm.sdk.openapi.IWXAPIEventHandler),
// which no registry serves. Written from this app's callers; not the vendor's code.
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

public interface IWXAPIEventHandler {

    void onReq(BaseReq req);

    void onResp(BaseResp resp);
}
