// Stand-in for the WeChat SDK factory (com.tencent.mm.sdk.openapi.WXAPIFactory), which no registry
// serves. Written from this app's callers; not the vendor's code. The API it returns behaves as on a
// phone without WeChat: the app is not installed, nothing can be sent, and no reply ever arrives.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;

public class WXAPIFactory {

    private WXAPIFactory() {
    }

    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new NoWeChatApi();
    }

    private static final class NoWeChatApi implements IWXAPI {
        @Override
        public boolean registerApp(String appId) {
            return false;
        }

        @Override
        public boolean isWXAppInstalled() {
            return false;
        }

        @Override
        public boolean sendReq(BaseReq req) {
            return false;
        }

        @Override
        public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
            // Only WeChat puts a reply into the intent, and it is not installed.
            return false;
        }
    }
}
