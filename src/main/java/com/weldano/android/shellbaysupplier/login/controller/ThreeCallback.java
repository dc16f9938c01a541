/*
 * Receives the provider-specific user info built by ThreeController. For a recognized provider
 * code, exactly one of these methods is called per request.
 */
package com.weldano.android.shellbaysupplier.login.controller;

import com.weldano.android.shellbaysupplier.login.model.Qq;
import com.weldano.android.shellbaysupplier.login.model.SinaWeiBo;
import com.weldano.android.shellbaysupplier.login.model.WeiChat;

/**
 * 第三方登录回调
 */
public interface ThreeCallback {
    public void onQqInforLoaded(Qq qq);

    public void onWeiChatforLoaded(WeiChat weiChat);

    public void onSinaWeiBoInforLoaded(SinaWeiBo sinaWeiBo);
}
