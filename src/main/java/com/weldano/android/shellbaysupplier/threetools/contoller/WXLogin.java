/*
 * Runs a WeChat sign-in in two halves joined by one shared instance. login() sends a SendAuth
 * request, and setBaseResp later receives the reply with its one-time code. A fresh worker thread
 * swaps that code over OkHttp for openid and access_token, then for nickname and avatar.
 * postResult moves back to the main looper before calling the listener. If the profile lookup
 * fails, the sign-in still succeeds with an empty name and avatar.
 */
package com.weldano.android.shellbaysupplier.threetools.contoller;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.weldano.android.shellbaysupplier.threetools.model.ThreeUserInfo;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.json.JSONObject;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * WeChat sign-in. login() sends an auth request to WeChat; WeChat answers through
 * wxapi.WXEntryActivity, which hands a successful reply to setBaseResp. The reply's code is then
 * exchanged with WeChat's web API for openid and access_token. Kept as a singleton so the listener
 * survives the round trip.
 */
public class WXLogin {
    /** Placeholders; the id is the one ShareManager uses. */
    public static final String APP_ID = "YOUR_WECHAT_APP_ID";
    public static final String APP_SECRET = "YOUR_WECHAT_APP_SECRET";
    private static final String TOKEN_URL = "https://api.weixin.qq.com/sns/oauth2/access_token";
    private static final String USERINFO_URL = "https://api.weixin.qq.com/sns/userinfo";

    /**
     * There is one instance per process. getInstance is synchronized, so concurrent first calls
     * create it only once, and context arguments after the first are ignored.
     */
    private static WXLogin instance;
    private Context mContext;
    private IWXAPI mIWXAPI;
    private ThreeLoginListener mListener;
    /**
     * The handler is bound to the main looper, so postResult delivers on the main thread whichever
     * thread calls it.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    private WXLogin(Context context) {
        // The singleton keeps the application context, never the activity passed in.
        mContext = context.getApplicationContext();
    }

    public static synchronized WXLogin getInstance(Context context) {
        if (instance == null) {
            instance = new WXLogin(context);
        }
        return instance;
    }

    /**
     * Registers the app id with WeChat. login() calls this lazily when it has not run yet.
     */
    public void initWX() {
        mIWXAPI = WXAPIFactory.createWXAPI(mContext, APP_ID, true);
        mIWXAPI.registerApp(APP_ID);
    }

    public IWXAPI getIWXAPI() {
        return mIWXAPI;
    }

    public void setThreeLoginListener(ThreeLoginListener listener) {
        mListener = listener;
    }

    public ThreeLoginListener getThreeLoginListener() {
        return mListener;
    }

    public void login() {
        if (mIWXAPI == null) {
            initWX();
        }
        // When WeChat is not installed, onError runs at once on the caller's thread, not through
        // postResult.
        if (!mIWXAPI.isWXAppInstalled()) {
            if (mListener != null) {
                mListener.onError();
            }
            return;
        }
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "login";
        // A true result only means the request went out. The sign-in result arrives later through
        // setBaseResp.
        if (!mIWXAPI.sendReq(req) && mListener != null) {
            mListener.onError();
        }
    }

    /** Takes WeChat's successful auth reply and turns its code into the user's identity. */
    public void setBaseResp(BaseResp resp) {
        // A reply that is not an auth reply, or that has an empty code, is also sent through
        // postResult, so even this failure arrives asynchronously on the main thread.
        if (!(resp instanceof SendAuth.Resp) || TextUtils.isEmpty(((SendAuth.Resp) resp).code)) {
            postResult(null);
            return;
        }
        final String code = ((SendAuth.Resp) resp).code;
        // The two HTTP calls block, so they run off the main thread, on one new thread per reply.
        new Thread(new Runnable() {
            @Override
            public void run() {
                postResult(fetchUser(code));
            }
        }).start();
    }

    /** Runs on a worker thread; returns null when the exchange fails. */
    private ThreeUserInfo fetchUser(String code) {
        // One client is shared by the token request and the profile request.
        OkHttpClient client = new OkHttpClient();
        try {
            JSONObject token = getJson(client, HttpUrl.parse(TOKEN_URL).newBuilder()
                    .addQueryParameter("appid", APP_ID)
                    .addQueryParameter("secret", APP_SECRET)
                    .addQueryParameter("code", code)
                    .addQueryParameter("grant_type", "authorization_code")
                    .build());
            String openId = token.optString("openid");
            String accessToken = token.optString("access_token");
            // optString returns "" for a missing key. A reply without openid or access_token
            // therefore returns null, which becomes onError.
            if (TextUtils.isEmpty(openId) || TextUtils.isEmpty(accessToken)) {
                return null;
            }
            ThreeUserInfo info = new ThreeUserInfo();
            // "12" is the WeChat tag.
            info.setFrom("12");
            info.setOpenId(openId);
            info.setAccessToken(accessToken);
            // These empty defaults stay in place when the profile lookup below fails.
            info.setUserName("");
            info.setHeadImage("");
            try {
                // Nickname and avatar are extras: the sign-in stands without them.
                JSONObject user = getJson(client, HttpUrl.parse(USERINFO_URL).newBuilder()
                        .addQueryParameter("access_token", accessToken)
                        .addQueryParameter("openid", openId)
                        .build());
                info.setUserName(user.optString("nickname"));
                info.setHeadImage(user.optString("headimgurl"));
            } catch (Exception e) {
                e.printStackTrace();
            }
            return info;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static JSONObject getJson(OkHttpClient client, HttpUrl url) throws Exception {
        // execute() blocks until the answer arrives, so this may only be called from the worker
        // thread.
        Response response = client.newCall(new Request.Builder().url(url).build()).execute();
        try {
            return new JSONObject(response.body().string());
        } finally {
            // Closing in finally frees the connection even when the body fails to parse as JSON.
            response.close();
        }
    }

    private void postResult(final ThreeUserInfo info) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // The listener is read when the result is delivered. One set after login() still
                // gets the result, and a null listener drops it.
                if (mListener == null) {
                    return;
                }
                if (info == null) {
                    mListener.onError();
                } else {
                    mListener.onThreeLogin(info);
                }
            }
        });
    }
}
