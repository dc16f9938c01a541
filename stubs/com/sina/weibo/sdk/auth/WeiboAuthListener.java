// Stand-in for the Weibo SDK sign-in callback (com.sina.weibo.sdk.auth.WeiboAuthListener), which no
// registry serves. Written from this app's callers; not the vendor's code.
package com.sina.weibo.sdk.auth;

import android.os.Bundle;

import com.sina.weibo.sdk.exception.WeiboException;

public interface WeiboAuthListener {

    /** The OAuth2 reply values, read with Oauth2AccessToken.parseAccessToken. */
    void onComplete(Bundle values);

    void onWeiboException(WeiboException e);

    void onCancel();
}
