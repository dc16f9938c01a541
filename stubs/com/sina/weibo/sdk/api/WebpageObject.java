// Stand-in for the Weibo SDK web page part of a share (com.sina.weibo.sdk.api.WebpageObject), which
// no registry serves. Written from this app's callers; not the vendor's code.
package com.sina.weibo.sdk.api;

import android.graphics.Bitmap;

public class WebpageObject {

    public String identify;
    public String title;
    public String description;
    public String actionUrl;
    public Bitmap thumbImage;

    public void setThumbImage(Bitmap bitmap) {
        this.thumbImage = bitmap;
    }
}
