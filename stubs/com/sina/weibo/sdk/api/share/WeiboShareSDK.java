// Stand-in for the Weibo SDK share factory (com.sina.weibo.sdk.api.share.WeiboShareSDK), which no
// registry serves. Written from this app's callers; not the vendor's code. The API it returns behaves
// as on a phone without the Weibo client and with no way to reach Weibo's web pages: a share is
// never sent, and the web path reports onWeiboException, posted on the main looper.
package com.sina.weibo.sdk.api.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;

public class WeiboShareSDK {

    private WeiboShareSDK() {
    }

    public static IWeiboShareAPI createWeiboAPI(Context context, String appKey) {
        return new NoWeiboApi();
    }

    private static final class NoWeiboApi implements IWeiboShareAPI {
        @Override
        public boolean registerApp() {
            return false;
        }

        @Override
        public boolean isWeiboAppSupportAPI() {
            return false;
        }

        @Override
        public boolean sendRequest(Activity activity, BaseRequest request) {
            return false;
        }

        @Override
        public boolean sendRequest(Activity activity, BaseRequest request, AuthInfo authInfo,
                String token, final WeiboAuthListener listener) {
            if (listener != null) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onWeiboException(new WeiboException("Weibo is not available"));
                    }
                });
            }
            return false;
        }

        @Override
        public boolean handleWeiboResponse(Intent intent, IWeiboHandler.Response handler) {
            // Only the Weibo client puts a reply into the intent, and it is not installed.
            return false;
        }
    }
}
