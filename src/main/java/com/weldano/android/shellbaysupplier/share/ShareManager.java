/*
 * Singleton that sends the content held in a ShareParams to a WeChat chat, the WeChat timeline or
 * Sina Weibo. Callers set a Context (cast to Activity on the Weibo path), the ShareParams and a
 * listener, then call startShare. startShare picks the target, initialises that SDK and builds the
 * platform message from the params. Results arrive later through the listener, which is held
 * statically and also passed to WXEntryActivity and SinaWeiboResponseActivity. SharePopup and
 * SinaWeiboResponseActivity both drive it through getInstance.
 */
package com.weldano.android.shellbaysupplier.share;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.weldano.android.shellbaysupplier.threetools.contoller.AccessTokenKeeper;
import com.weldano.android.shellbaysupplier.wxapi.WXEntryActivity;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.utils.Utility;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class ShareManager {

    /**
     * Send paths chosen in shareBySinaWeibo: 1 sends through the installed Weibo client, and 2
     * uses the sendRequest overload that also takes AuthInfo, a token and an auth listener.
     */
    public static final int SINAWEIBO_SHARE_CLIENT = 1;
    public static final int SINAWEIBO_SHARE_ALL_IN_ONE = 2;
    private IWXAPI iwxapi;
    private static ShareManager instance;
    private Context mContext;
    private ShareParams mShareParams;
    /**
     * Static, but written through the instance setter, so every share reports to the listener set
     * last.
     */
    private static ShareActionListener mListener;
    /**
     * Kept between calls, so startShare(null) reuses the platform set by setPlatform or by an
     * earlier startShare.
     */
    private String targetPlatfrom;
    private IWeiboShareAPI mWeiboShareAPI = null;

    private ShareManager() {
    }


    /**
     * Creates the instance on the first call. Later calls return the same object, together with
     * the context, params and listener already stored on it.
     */
    public static ShareManager getInstance() {
        if (instance == null) {
            instance = new ShareManager();
        }
        return instance;
    }

    public void setContext(Context ctx) {
        this.mContext = ctx;
    }

    /**
     * Builds the WeChat API on each call. If the WeChat app is missing, it reports
     * onWechatUninstalled and returns false, so startShare sends nothing. Otherwise it passes the
     * current listener to WXEntryActivity before the send.
     */
    public boolean initWechat() {
        iwxapi = WXAPIFactory.createWXAPI(mContext, "YOUR_WECHAT_APP_ID", true);
        if (!iwxapi.isWXAppInstalled()) {
            mListener.onWechatUninstalled();
            return false;
        }

        WXEntryActivity.setShareActionListener(mListener);
        return true;
    }

    /**
     * Creates and registers a new Weibo share API on every call. startShare runs it right before
     * shareBySinaWeibo, which relies on mWeiboShareAPI being set.
     */
    public void initSinaWeibo() {
        mWeiboShareAPI = WeiboShareSDK.createWeiboAPI(mContext , "YOUR_WEIBO_APP_KEY");
        mWeiboShareAPI.registerApp();
    }

    public void setShareParams(ShareParams shareParams) {
        this.mShareParams = shareParams;
    }


    /**
     * Also pushes the listener into SinaWeiboResponseActivity's static field, which reports the
     * replies coming from the Weibo client.
     */
    public void setShareActionListener(ShareActionListener listener) {
        this.mListener = listener;
        SinaWeiboResponseActivity.setShareActionListener(listener);
    }

    public void setPlatform(String platfrom) {
        this.targetPlatfrom = platfrom;
    }

    /**
     * A null platform keeps the previously set target. WECHAT sends with scene 0 and
     * WECHAT_TIMELINE with scene 1, each only if initWechat succeeds. SINAWEIBO always initialises
     * and sends, and an unmatched value sends nothing.
     */
    public void startShare(String platform) {
        if (platform != null) {
            this.targetPlatfrom = platform;
        }
        if (Platforms.WECHAT.equals(targetPlatfrom)) {
            if (initWechat()) {
                shareByWechat(this.mContext, 0);
            }
        } else if (Platforms.WECHAT_TIMELINE.equals(targetPlatfrom)) {
            if (initWechat()) {
                shareByWechat(this.mContext, 1);
            }
        } else if (Platforms.SINAWEIBO.equals(targetPlatfrom)) {
            initSinaWeibo();
            shareBySinaWeibo();
        } else if (Platforms.QQ.equals(targetPlatfrom)) {

        }
    }

    /**
     * Builds a multi-message of text, full image and webpage card from mShareParams. For this to
     * work, mShareParams must already be set and mContext must be an Activity.
     */
    private void shareBySinaWeibo() {

        if (mListener != null) {
            SinaWeiboResponseActivity.setShareActionListener(mListener);
        }
        WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
        TextObject textObject = new TextObject();
        textObject.text = mShareParams.getWeiboText();
        weiboMessage.textObject = textObject;

        ImageObject imageObject = new ImageObject();
        // getOriginIcon decodes the image file at the stored path once and caches the bitmap
        // inside ShareParams.
        imageObject.setImageObject(mShareParams.getOriginIcon());
        weiboMessage.imageObject = imageObject;

        WebpageObject mediaObject = new WebpageObject();
        // A fresh GUID identifies each webpage object.
        mediaObject.identify = Utility.generateGUID();
        mediaObject.title = mShareParams.getWeiboTitle();
        mediaObject.description = "description";
        mediaObject.setThumbImage(mShareParams.getThumbIcon());
        mediaObject.actionUrl = mShareParams.getUrl();
        weiboMessage.mediaObject = mediaObject;

        SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
        // The current millisecond timestamp serves as the transaction id, so successive requests
        // get different ids.
        request.transaction = String.valueOf(System.currentTimeMillis());
        request.multiMessage = weiboMessage;

        int mShareType = SINAWEIBO_SHARE_CLIENT;
        // When the installed client does not support this API, the send switches to the path that
        // carries authorisation.
        if (! mWeiboShareAPI.isWeiboAppSupportAPI()) {
            mShareType = SINAWEIBO_SHARE_ALL_IN_ONE;
        }
        if (mShareType == SINAWEIBO_SHARE_CLIENT) {
            mWeiboShareAPI.sendRequest((Activity) mContext , request);
        } else if (mShareType == SINAWEIBO_SHARE_ALL_IN_ONE){
            // This path needs AuthInfo plus the saved OAuth token; with no saved token, an empty
            // string is passed.
            AuthInfo authInfo = new AuthInfo(mContext , "YOUR_WEIBO_APP_KEY" ,
                    "http://www.shop.example" , "all");
            Oauth2AccessToken accessToken = AccessTokenKeeper.readAccessToken(mContext);
            String token = "";
            if (accessToken != null) {
                token = accessToken.getToken();
            }
            mWeiboShareAPI.sendRequest((Activity) mContext , request , authInfo , token , new WeiboAuthListener() {

                @Override
                public void onWeiboException( WeiboException arg0 ) {
                    if (mListener != null) {
                        mListener.onShareFailed(arg0.getMessage());
                    }
                }

                @Override
                public void onComplete( Bundle bundle ) {
                    if (mListener != null) {
                        mListener.onShareSuccess();
                    }
                    // A successful authorisation returns a new token in the bundle. Saving it lets
                    // the next send on this path read it back through readAccessToken.
                    Oauth2AccessToken newToken = Oauth2AccessToken.parseAccessToken(bundle);
                    AccessTokenKeeper.writeAccessToken(mContext, newToken);
                }

                @Override
                public void onCancel() {
                    if (mListener != null) {
                        mListener.onShareCancel();
                    }
                }
            });
        }
    }

    /**
     * Scene 0 sends to a chat and scene 1 to the timeline, the same values startShare passes in.
     * The message is a webpage card built from the params' url, texts and thumbnail.
     */
    private void shareByWechat(Context ctx, int scene) {
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = mShareParams.getUrl();
        final WXMediaMessage msg = new WXMediaMessage(webpage);
        // The timeline uses one text for both title and description; a chat share uses wechatTitle
        // as title and wechatText as description.
        if (scene == 1) {
         msg.title = mShareParams.getWechatTimelineTitle();
         msg.description = mShareParams.getWechatTimelineTitle();
        } else {
         msg.title = mShareParams.getWechatTitle();
         msg.description = mShareParams.getWechatText();
        }
        msg.setThumbImage(mShareParams.getThumbIcon());

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The id is the prefix "text" followed by the current millisecond timestamp.
        req.transaction = buildTransaction("text");
        req.message = msg;
        req.scene = scene;
        iwxapi.sendReq(req);
    }

    private String buildTransaction(final String type) {
        // A null type yields only the timestamp. Otherwise the type is prefixed, so
        // buildTransaction("text") at 1234 ms gives "text1234".
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }
}
