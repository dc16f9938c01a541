/*
 * Receives the SDK's callbacks: onCreate and onNewIntent pass each intent to IWXAPI.handleIntent,
 * which calls onReq or onResp on this activity. onResp sends the result either to the static share
 * listener, when one is set, or to the WXLogin singleton, then finishes the activity. A share
 * listener serves exactly one response and is cleared afterwards, so later responses fall back to
 * the login path.
 */
package com.weldano.android.shellbaysupplier.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.weldano.android.shellbaysupplier.share.ShareActionListener;
import com.weldano.android.shellbaysupplier.threetools.contoller.WXLogin;
import com.weldano.android.shellbaysupplier.util.DebugLog;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;

/**
 * 微信回调页面
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    //微信三方登录接口
    private WXLogin mWXLogin;
    private IWXAPI api;
    /**
     * This field is static and outlives the activity. While it is non-null, the next response is
     * treated as a share result; it is cleared then, so later login answers reach WXLogin.
     */
    private static ShareActionListener mShareListener;
    public static void setShareActionListener(ShareActionListener mListener){
        mShareListener = mListener;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        DebugLog.e("onCreate");
        super.onCreate(savedInstanceState);
        // If the process was restarted and the API was never created, initWX is called so
        // handleIntent has an instance.
        mWXLogin = WXLogin.getInstance(WXEntryActivity.this);
        api = mWXLogin.getIWXAPI();
        if(api==null){
            mWXLogin.initWX();
            api = mWXLogin.getIWXAPI();
        }
        // handleIntent calls back onReq or onResp on this activity for the incoming intent.
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        DebugLog.e("onNewIntent");
        super.onNewIntent(intent);
        // A later intent delivered to this instance reuses the api obtained in onCreate.
        api.handleIntent(intent, this);

    }

    @Override
    public void onReq(BaseReq baseReq) {
        // Incoming requests are only logged; nothing else is done with them.
        DebugLog.e("onReq");
    }

    @Override
    public void onResp(BaseResp resp) {
        DebugLog.e("onResp "+resp.errCode);
        if (mShareListener == null){
            // Login path: success hands the response to WXLogin, cancel and the listed errors go
            // to its login listener, and any other code is ignored.
            switch (resp.errCode) {
                case BaseResp.ErrCode.ERR_OK:

                    // Only success passes the full response on, so WXLogin receives it only on
                    // ERR_OK.
                    mWXLogin.setBaseResp(resp);
                    break;
                case BaseResp.ErrCode.ERR_USER_CANCEL:

                    mWXLogin.getThreeLoginListener().onCancel();
                    break;
                case BaseResp.ErrCode.ERR_SENT_FAILED:
                case BaseResp.ErrCode.ERR_AUTH_DENIED:
                case BaseResp.ErrCode.ERR_UNSUPPORT:
                case BaseResp.ErrCode.ERR_COMM:
                case BaseResp.ErrCode.ERR_BAN:

                    mWXLogin.getThreeLoginListener().onError();
                    break;
                default:
                    break;
            }
        }else{
            if(resp != null){
                // Share path: the same codes map to success, cancel or failure; failures carry
                // errStr.
                switch (resp.errCode) {
                    case BaseResp.ErrCode.ERR_OK:

                        mShareListener.onShareSuccess();
                        break;
                    case BaseResp.ErrCode.ERR_USER_CANCEL:

                        mShareListener.onShareCancel();
                        break;
                    case BaseResp.ErrCode.ERR_SENT_FAILED:
                    case BaseResp.ErrCode.ERR_AUTH_DENIED:
                    case BaseResp.ErrCode.ERR_UNSUPPORT:
                    case BaseResp.ErrCode.ERR_COMM:
                    case BaseResp.ErrCode.ERR_BAN:

                        mShareListener.onShareFailed(resp.errStr);
                        break;
                    default:
                        break;
                }
            }
            // Cleared after every share response, including unlisted codes, so one registration
            // covers one reply.
            mShareListener = null;
        }

        // The activity closes after every response, so it stays on screen only while a callback is
        // handled.
        finish();
    }
}
