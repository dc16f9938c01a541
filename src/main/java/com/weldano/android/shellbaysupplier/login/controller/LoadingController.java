/*
 * Keeps one flag in the private "LoadingInfo" preferences: isFirst reads "IsFirst", which is true
 * until setLogin writes false. readBitMap decodes a raw resource in RGB_565, which takes two bytes
 * per pixel and has no alpha channel.
 */
package com.weldano.android.shellbaysupplier.login.controller;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

/**
 * 启动页控制类：是否首次启动（引导页）及引导图读取
 */
public class LoadingController {

    private SharedPreferences sp;

    public LoadingController(Context context) {
        sp = context.getSharedPreferences("LoadingInfo",
                Context.MODE_PRIVATE);
    }

    /**
     * 是否首次启动（引导页尚未看过）
     */
    public boolean isFirst() {
        // Defaults to true when the key has never been written, as on a fresh install.
        return sp.getBoolean("IsFirst", true);
    }

    /**
     * 引导页已看过，下次启动不再显示
     */
    public void setLogin() {
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean("IsFirst", false);
        // commit writes synchronously, so the flag is on disk before this method returns.
        editor.commit();
    }

    /**
     * 以较省内存的方式读取本地图片资源
     */
    public Bitmap readBitMap(Context context, int resId) {
        BitmapFactory.Options opt = new BitmapFactory.Options();
        opt.inPreferredConfig = Bitmap.Config.RGB_565;
        InputStream is = context.getResources().openRawResource(resId);
        try {
            return BitmapFactory.decodeStream(is, null, opt);
        } finally {
            try {
                // The stream is closed whether or not decoding threw; a close error is only
                // printed.
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
