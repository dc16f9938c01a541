// Stand-in for the Weibo SDK image part of a share (com.sina.weibo.sdk.api.ImageObject), which no
// registry serves. Written from this app's callers; not the vendor's code.
package com.sina.weibo.sdk.api;

import android.graphics.Bitmap;

public class ImageObject {

    public Bitmap bitmap;

    public void setImageObject(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
