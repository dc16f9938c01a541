// Stand-in for the Weibo SDK sign-in handler (com.sina.weibo.sdk.auth.sso.SsoHandler), which no
// registry serves. Written from the app's WBLogin; not the vendor's code. It behaves as on a phone
// without the Weibo client and with no way to reach Weibo's web sign-in: authorize never yields a
// user; the listener gets onWeiboException, posted on the main looper.
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;

public class SsoHandler {

    public SsoHandler(Activity activity, AuthInfo authInfo) {
    }

    public void authorize(final WeiboAuthListener listener) {
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    listener.onWeiboException(new WeiboException("Weibo is not installed"));
                }
            });
        }
    }

    /**
     * Passes an activity result of the Weibo sign-in screen on. This stand-in never starts such a
     * screen, so there is nothing to pass.
     */
    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
    }
}
