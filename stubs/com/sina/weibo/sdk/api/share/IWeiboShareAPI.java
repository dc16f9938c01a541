// Stand-in for the Weibo SDK share API interface (com.sina.weibo.sdk.api.share.IWeiboShareAPI), which
// no registry serves. Written from this app's callers; not the vendor's code.
package com.sina.weibo.sdk.api.share;

import android.app.Activity;
import android.content.Intent;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.WeiboAuthListener;

public interface IWeiboShareAPI {

    boolean registerApp();

    /** True when an installed Weibo client can take share requests. */
    boolean isWeiboAppSupportAPI();

    /** Hands the request to the Weibo client; false when it could not. */
    boolean sendRequest(Activity activity, BaseRequest request);

    /** Shares through Weibo's web sign-in; the outcome goes to the listener. */
    boolean sendRequest(Activity activity, BaseRequest request, AuthInfo authInfo, String token,
            WeiboAuthListener listener);

    /** Delivers a Weibo reply carried by the intent to the handler; false when there is none. */
    boolean handleWeiboResponse(Intent intent, IWeiboHandler.Response handler);
}
