// Stand-in for the Weibo SDK share message (com.sina.weibo.sdk.api.WeiboMultiMessage), which no
// registry serves. Written from this app's callers; not the vendor's code.
package com.sina.weibo.sdk.api;

public class WeiboMultiMessage {

    public TextObject textObject;
    public ImageObject imageObject;
    public WebpageObject mediaObject;
}
