/*
 * Callbacks that report how a share ended: cancelled, succeeded, failed with a message, or WeChat
 * not installed.
 */
package com.weldano.android.shellbaysupplier.share;

/**
 * @file :ShareActionListener.java
 * @description:分享结果
 */
public interface ShareActionListener {
    void onShareCancel();
    void onShareSuccess();
    void onShareFailed(String msg);
    void onWechatUninstalled();
}
