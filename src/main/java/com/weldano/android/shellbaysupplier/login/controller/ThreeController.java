/*
 * Dispatches a third-party login info request by provider code. The matching ThreeCallback method
 * receives a newly built model object for that provider, which carries no data.
 */
package com.weldano.android.shellbaysupplier.login.controller;

import com.weldano.android.shellbaysupplier.login.model.Qq;
import com.weldano.android.shellbaysupplier.login.model.SinaWeiBo;
import com.weldano.android.shellbaysupplier.login.model.WeiChat;

/**
 * 第三方登录
 */
public class ThreeController {
    /**
     * Provider codes accepted by requestThreeInfo; any other value makes it return without calling
     * back.
     */
    public static final int QQ = 301;
    public static final int WEICHAT = 302;
    public static final int SINAWEIBO = 303;

    private ThreeCallback mCallback;

    public ThreeController(ThreeCallback mallback) {
        this.mCallback = mallback;
    }

    /**
     * 根据不同第三方类型请求信息
     */
    public void requestThreeInfo(String openId, int type) {

        // Each branch builds a new model and makes one callback; for example, type 302 calls
        // onWeiChatforLoaded.
        switch (type) {

            case QQ:
                Qq qq = new Qq();
                mCallback.onQqInforLoaded(qq);
                break;
            case WEICHAT:
                WeiChat wechat = new WeiChat();
                mCallback.onWeiChatforLoaded(wechat);
                break;
            case SINAWEIBO:
                SinaWeiBo sinaweibo = new SinaWeiBo();
                mCallback.onSinaWeiBoInforLoaded(sinaweibo);
                break;
            default:
                break;
        }

    }
}
