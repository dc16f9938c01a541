/*
 * An Activity that runs a Weibo share and turns the SDK's reply into ShareActionListener calls. On
 * a fresh create, it makes itself ShareManager's context and starts the Weibo share. Replies
 * arrive through onNewIntent, or through onCreate when the activity is recreated. onResponse maps
 * the reply's code to success, cancel or failure and then finishes. If the activity restarts with
 * no reply recorded, onRestart reports a cancel and finishes.
 */
package com.weldano.android.shellbaysupplier.share;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;

public class SinaWeiboResponseActivity extends Activity
						implements IWeiboHandler.Response {
    /**
     * This is an instance separate from ShareManager's, created here so the activity can handle
     * reply intents.
     */
    private IWeiboShareAPI mWeiboShareAPI = null;
    private final String TAG = "SinaWeiboResponseActivity";
    private static ShareActionListener mListener;
    /**
     * Set by onResponse. onCreate checks it to avoid starting a second share, and onRestart checks
     * it to avoid reporting a cancel after a real reply.
     */
    private boolean mResponsed;

    public static void setShareActionListener(ShareActionListener listener) {
        mListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(TAG , "onCreate");
        mWeiboShareAPI = WeiboShareSDK.createWeiboAPI(this, "YOUR_WEIBO_APP_KEY");
        mWeiboShareAPI.registerApp();

        // A non-null state means the activity is being recreated, so its intent may already carry
        // a reply. That reply is handled first, and when it was, the method returns instead of
        // starting another share.
        if (savedInstanceState != null) {
            mWeiboShareAPI.handleWeiboResponse(getIntent() , this);
            if (mResponsed) {
                return;
            }
        }
        ShareManager.getInstance().setContext(this);
        ShareManager.getInstance().startShare(Platforms.SINAWEIBO);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        Log.d(TAG , "onNewIntent");
        super.onNewIntent(intent);
        // setIntent keeps getIntent current, so a later recreation handles this reply rather than
        // the launching intent.
        setIntent(intent);
        mWeiboShareAPI.handleWeiboResponse(intent, this);
    }

    // IWeiboHandler.Response接口的实现方法，用于接收微博的整体分享回应
    @Override
    public void onResponse(BaseResponse baseResp) {
        Log.d(TAG , "onResponse");
        mResponsed = true;
        if(baseResp!= null){
            // 0: success, 1: cancel, 2: fail
            switch (baseResp.errCode) {
                case 0:
                     if (mListener != null) {
                         mListener.onShareSuccess();
                     }
                    break;
                case 1:
                    if (mListener != null) {
                        mListener.onShareCancel();
                    }
                    break;
                case 2:
                    if (mListener != null) {
                        mListener.onShareFailed(baseResp.errMsg);
                    }
                    break;
            }
        }
        // Finishes after every response, including a null one or a code outside 0 to 2, neither of
        // which reports anything to the listener.
        this.finish();
    }

    @Override
    protected void onStart() {
        Log.d(TAG , "onStart");
        super.onStart();
    }

    @Override
    protected void onRestart() {
        Log.d(TAG , "onRestart");
        // Coming back from the stopped state with no response recorded is reported as a cancel,
        // and the activity then finishes.
        if (!mResponsed) {
            if (mListener != null) {
                mListener.onShareCancel();
            }
            this.finish();
        }
        super.onRestart();
    }

    @Override
    protected void onResume() {
        Log.d(TAG , "onResume");
        super.onResume();
    }

    @Override
    protected void onPause() {
        Log.d(TAG , "onPause");
        super.onPause();
    }

    @Override
    protected void onStop() {
        Log.d(TAG , "onStop");
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        Log.d(TAG , "onDestroy");
        super.onDestroy();
    }
}
