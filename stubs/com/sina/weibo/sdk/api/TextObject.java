// Stand-in for the Weibo SDK text part of a share (com.sina.weibo.sdk.api.TextObject), which no
// registry serves. Written from this app's callers; not the vendor's code.
package com.sina.weibo.sdk.api;

public class TextObject {

    public String text;
}
