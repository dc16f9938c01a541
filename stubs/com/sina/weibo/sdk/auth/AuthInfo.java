// Stand-in for the Weibo SDK app credentials (com.sina.weibo.sdk.auth.AuthInfo), which no registry
// serves. Written from this app's callers; not the vendor's code. With no Weibo to talk to, the
// values are not needed after construction.
package com.sina.weibo.sdk.auth;

import android.content.Context;

public class AuthInfo {

    public AuthInfo(Context context, String appKey, String redirectUrl, String scope) {
    }
}
