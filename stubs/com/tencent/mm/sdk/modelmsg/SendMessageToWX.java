// Stand-in for the WeChat SDK share request (com.tencent.mm.sdk.modelmsg.SendMessageToWX), which no
// registry serves. Written from this app's callers; not the vendor's code.
package com.tencent.mm.sdk.modelmsg;

import com.tencent.mm.sdk.modelbase.BaseReq;

public class SendMessageToWX {

    private SendMessageToWX() {
    }

    public static class Req extends BaseReq {
        public WXMediaMessage message;
        /** 0 = chat session, 1 = timeline (Moments). */
        public int scene;
    }
}
