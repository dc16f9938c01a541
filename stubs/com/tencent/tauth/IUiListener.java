// Stand-in for the QQ (Tencent Open) SDK callback interface (com.tencent.tauth.IUiListener), which
// no registry serves. Written from the app's QQLogin; not the vendor's code.
package com.tencent.tauth;

public interface IUiListener {

    /** The result, e.g. a JSONObject with openid and access_token for a sign-in. */
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
