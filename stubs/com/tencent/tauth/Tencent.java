// Stand-in for the QQ (Tencent Open) SDK entry class (com.tencent.tauth.Tencent), which no registry
// serves. Written from this app's callers; not the vendor's code. It behaves as on a phone without
// QQ: a sign-in never yields a user, its listener gets onError, posted on the main looper as the
// real flow's reply would be.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

public class Tencent {

    /** Error code reported when the QQ client is not available. */
    public static final int ERROR_NO_QQ = -1;

    private Tencent() {
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent();
    }

    /** Starts a sign-in; returns 0 when started. The answer comes to the listener later. */
    public int login(Activity activity, String scope, final IUiListener listener) {
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    listener.onError(new UiError(ERROR_NO_QQ, "QQ is not installed", null));
                }
            });
        }
        return 0;
    }

    /**
     * Passes an activity result of the QQ sign-in screen to the listener. This stand-in never
     * starts such a screen, so no result is its own: returns false.
     */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data,
            IUiListener listener) {
        return false;
    }
}
