/*
 * String keys for share targets and share kinds. ShareAdapter, SharePopup and ShareManager compare
 * platform arguments against these with equals.
 */
package com.weldano.android.shellbaysupplier.share;

/**
 * @file :Platforms.java
 * @description:平台标识
 */
public class Platforms {
    public static final String SHARE_TEXT = "share_text";
    public static final String SHARE_WEBPAGE = "share_webpage";
    public static final String WECHAT = "wechat";
    public static final String WECHAT_TIMELINE = "wechat_timeline";
    /**新浪微博*/
    public static final String SINAWEIBO = "sinaweibo";
    /**QQ*/
    public static final String QQ = "qq";
}
