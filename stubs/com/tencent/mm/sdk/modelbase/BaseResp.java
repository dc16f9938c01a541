// Stand-in for the WeChat SDK response base class (com.tencent.mm.sdk.modelbase.BaseResp), which no
// registry serves. Written from this app's callers; not the vendor's code.
package com.tencent.mm.sdk.modelbase;

public class BaseResp {

    /** Result codes carried in errCode. */
    public interface ErrCode {
        int ERR_OK = 0;
        int ERR_COMM = -1;
        int ERR_USER_CANCEL = -2;
        int ERR_SENT_FAILED = -3;
        int ERR_AUTH_DENIED = -4;
        int ERR_UNSUPPORT = -5;
        int ERR_BAN = -6;
    }

    public int errCode;
    public String errStr;
    public String transaction;
}
