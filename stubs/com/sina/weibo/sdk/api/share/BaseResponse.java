// Stand-in for the Weibo SDK share reply (com.sina.weibo.sdk.api.share.BaseResponse), which no
// registry serves. Written from this app's callers; not the vendor's code.
package com.sina.weibo.sdk.api.share;

public class BaseResponse {

    /** 0 = sent, 1 = cancelled, 2 = failed (see errMsg). */
    public int errCode;
    public String errMsg;
    public String transaction;
}
