package com.weldano.android.shellbaysupplier.login.model;

/**
 * 新浪微博信息
 */
public class SinaWeiBo {
}
