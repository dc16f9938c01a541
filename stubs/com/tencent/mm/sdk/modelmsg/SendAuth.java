// Stand-in for the WeChat SDK sign-in request/response (com.tencent.mm.sdk.modelmsg.SendAuth), which
// no registry serves. Written from the app's WXLogin; not the vendor's code.
package com.tencent.mm.sdk.modelmsg;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

public class SendAuth {

    private SendAuth() {
    }

    public static class Req extends BaseReq {
        public String scope;
        public String state;
    }

    public static class Resp extends BaseResp {
        /** One-time code to exchange for an access token. */
        public String code;
        public String state;
    }
}
