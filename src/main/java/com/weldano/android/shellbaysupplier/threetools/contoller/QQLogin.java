/*
 * Starts QQ sign-in through the Tencent SDK and turns its reply into a ThreeUserInfo for the
 * ThreeLoginListener. The single iUiListener handles login results and is also handed out for
 * result forwarding. A reply missing its openid or access token goes down the error path.
 */
package com.weldano.android.shellbaysupplier.threetools.contoller;

import android.app.Activity;
import android.text.TextUtils;

import com.weldano.android.shellbaysupplier.threetools.model.ThreeUserInfo;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

/**
 * QQ sign-in. The QQ SDK answers through the listener from getiUiListener(); the caller also
 * forwards its onActivityResult there with Tencent.onActivityResultData.
 */
public class QQLogin {
    /** Placeholder; the real id also goes into the manifest as the scheme tencent&lt;id&gt;. */
    public static final String APP_ID = "YOUR_QQ_APP_ID";
    /**
     * The permission scope passed with each login request.
     */
    private static final String SCOPE = "all";

    private Activity mActivity;
    private Tencent mTencent;
    private ThreeLoginListener mListener;

    private IUiListener iUiListener = new IUiListener() {
        @Override
        public void onComplete(Object response) {
            // The reply is a JSON object carrying openid and access_token.
            String openId = "";
            String accessToken = "";
            if (response instanceof JSONObject) {
                // optString returns an empty string for a missing key, so a missing key reaches
                // the empty check below.
                openId = ((JSONObject) response).optString("openid");
                accessToken = ((JSONObject) response).optString("access_token");
            }
            if (TextUtils.isEmpty(openId) || TextUtils.isEmpty(accessToken)) {
                // Routing through onError means the listener sees an incomplete reply as an
                // ordinary error.
                onError(new UiError(-1, "no openid or access_token", String.valueOf(response)));
                return;
            }
            ThreeUserInfo info = new ThreeUserInfo();
            info.setFrom("11");
            info.setOpenId(openId);
            info.setAccessToken(accessToken);
            // This reply carries no name or avatar, so both are set to empty strings.
            info.setUserName("");
            info.setHeadImage("");
            if (mListener != null) {
                mListener.onThreeLogin(info);
            }
        }

        @Override
        public void onError(UiError uiError) {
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
    };

    public QQLogin(Activity activity) {
        mActivity = activity;
        // The application context keeps the Tencent instance from holding on to the activity
        // itself.
        mTencent = Tencent.createInstance(APP_ID, activity.getApplicationContext());
    }

    public void setThreeLoginListener(ThreeLoginListener listener) {
        mListener = listener;
    }

    public void onLogin() {
        // The result arrives later on iUiListener, once the caller forwards onActivityResult.
        mTencent.login(mActivity, SCOPE, iUiListener);
    }

    public IUiListener getiUiListener() {
        return iUiListener;
    }
}
