// Stand-in for the Weibo SDK request base class (com.sina.weibo.sdk.api.share.BaseRequest), which no
// registry serves. Written from this app's callers; not the vendor's code.
package com.sina.weibo.sdk.api.share;

public abstract class BaseRequest {

    /** Caller-chosen id that pairs a request with its response. */
    public String transaction;
}
