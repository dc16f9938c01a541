/*
 * Starts a Weibo single sign-on and reports the outcome to a ThreeLoginListener. The constructor
 * builds one SsoHandler with the app key, redirect and scope. login() gives that handler a
 * callback that parses the returned Bundle into an Oauth2AccessToken. A usable token is saved
 * through AccessTokenKeeper and becomes an identity tagged "13". A missing token or an SDK
 * exception ends in onError. Set the listener before the callback fires, because each branch does
 * nothing when it is null.
 */
package com.weldano.android.shellbaysupplier.threetools.contoller;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.weldano.android.shellbaysupplier.threetools.model.ThreeUserInfo;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;

/**
 * Weibo sign-in through the SDK's SsoHandler; the caller forwards its onActivityResult to
 * getmSsoHandler().authorizeCallBack. Key and redirect are the ones ShareManager uses.
 */
public class WBLogin {
    public static final String APP_KEY = "YOUR_WEIBO_APP_KEY";
    public static final String REDIRECT_URL = "http://www.shop.example";
    public static final String SCOPE = "all";

    private Activity mActivity;
    /**
     * login() and getmSsoHandler() share this one handler, so the result the caller forwards
     * reaches the handler that started the authorization.
     */
    private SsoHandler mSsoHandler;
    private ThreeLoginListener mListener;

    public WBLogin(Activity activity) {
        mActivity = activity;
        mSsoHandler = new SsoHandler(activity, new AuthInfo(activity, APP_KEY, REDIRECT_URL, SCOPE));
    }

    public void setThreeLoginListener(ThreeLoginListener listener) {
        mListener = listener;
    }

    public void login() {
        mSsoHandler.authorize(new WeiboAuthListener() {
            @Override
            public void onComplete(Bundle values) {
                Oauth2AccessToken token = Oauth2AccessToken.parseAccessToken(values);
                // parseAccessToken can give null or a token whose string is empty. Both count as
                // failure, and nothing is saved.
                if (token == null || TextUtils.isEmpty(token.getToken())) {
                    if (mListener != null) {
                        mListener.onError();
                    }
                    return;
                }
                // The token is saved before the listener hears of the sign-in.
                AccessTokenKeeper.writeAccessToken(mActivity, token);
                ThreeUserInfo info = new ThreeUserInfo();
                // "13" is the Weibo tag in ThreeUserInfo's list of sources.
                info.setFrom("13");
                info.setOpenId(token.getUid());
                info.setAccessToken(token.getToken());
                // No profile is looked up here, so the name and avatar are empty strings rather
                // than null.
                info.setUserName("");
                info.setHeadImage("");
                if (mListener != null) {
                    mListener.onThreeLogin(info);
                }
            }

            @Override
            public void onWeiboException(WeiboException e) {
                if (mListener != null) {
                    mListener.onError();
                }
            }

            @Override
            public void onCancel() {
                if (mListener != null) {
                    mListener.onCancel();
                }
            }
        });
    }

    public SsoHandler getmSsoHandler() {
        return mSsoHandler;
    }
}
