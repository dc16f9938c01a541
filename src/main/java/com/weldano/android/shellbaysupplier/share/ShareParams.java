/*
 * Plain holder for the share content that ShareManager reads. It carries a URL, separate titles
 * and texts for WeChat chat, WeChat timeline and Weibo, a thumbnail bitmap, and a full image given
 * as a file path. Only the full image is derived; every other value is returned exactly as set.
 */
package com.weldano.android.shellbaysupplier.share;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class ShareParams {
    private String shareType;
    private String url;
    private String title;
    private String imageUrl;
    private String text;
    private String wechatText;
    private String wechatTitle;
    private String wechatTimelineTitle;
    private String weiboText;
    private String weiboTitle;
    private Bitmap thumbIcon;
    private Bitmap originBitmap;
    /**
     * This is a file path, not an image; getOriginIcon turns it into originBitmap.
     */
    private String originIcon;

    public String getShareType() {
        return shareType;
    }

    public void setShareType(String shareType) {
        this.shareType = shareType;
    }


    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String iconUrl) {
        this.imageUrl = iconUrl;
    }

    public Bitmap getThumbIcon() {
        return thumbIcon;
    }

    public void setThumbIcon(Bitmap thumbIcon) {
        this.thumbIcon = thumbIcon;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    /**
     * The path is read only while originBitmap is null, and setOriginBitmap can supply or reset
     * that bitmap directly.
     */
    public void setOriginIcon(String path) {
        this.originIcon = path;

    }
    public Bitmap getOriginIcon() {
        // Decodes on the first call and caches the result. A file that cannot be decoded leaves
        // originBitmap null, so the next call tries again.
        if (originBitmap == null) {
            originBitmap = BitmapFactory.decodeFile(originIcon);
        }
        return originBitmap;
    }

    public String getWechatText() {
        return wechatText;
    }

    public void setWechatText(String wechatText) {
        this.wechatText = wechatText;
    }

    public String getWeiboText() {
        return weiboText;
    }

    public void setWeiboText(String weiboText) {
        this.weiboText = weiboText;
    }

    public String getWechatTitle() {
        return wechatTitle;
    }

    public void setWechatTitle(String wechatTitle) {
        this.wechatTitle = wechatTitle;
    }

    public String getWechatTimelineTitle() {
        return wechatTimelineTitle;
    }

    public void setWechatTimelineTitle(String wechatTimelineTitle) {
        this.wechatTimelineTitle = wechatTimelineTitle;
    }

    /**
     * Returns only what is cached or was set; unlike getOriginIcon, it never decodes the path.
     */
    public Bitmap getOriginBitmap() {
        return originBitmap;
    }

    public void setOriginBitmap(Bitmap originBitmap) {
        this.originBitmap = originBitmap;
    }

    public String getWeiboTitle() {
        return weiboTitle;
    }

    public void setWeiboTitle(String weiboTitle) {
        this.weiboTitle = weiboTitle;
    }
}
