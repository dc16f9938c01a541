package com.weldano.android.shellbaysupplier.login.model;

/**
 * 微信
 */
public class WeiChat {
}
