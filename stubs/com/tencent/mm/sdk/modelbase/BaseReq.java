// Stand-in for the WeChat SDK request base class (com.tencent.mm.sdk.modelbase.BaseReq), which no
// registry serves. Written from this app's callers; not the vendor's code.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {

    /** Caller-chosen id that pairs a request with its response. */
    public String transaction;
}
