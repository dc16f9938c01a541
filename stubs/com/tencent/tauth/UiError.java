// Stand-in for the QQ (Tencent Open) SDK error value (com.tencent.tauth.UiError), which no registry
// serves. Written from the app's QQLogin; not the vendor's code.
package com.tencent.tauth;

public class UiError {

    public int errorCode;
    public String errorMessage;
    public String errorDetail;

    public UiError(int errorCode, String errorMessage, String errorDetail) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
        this.errorDetail = errorDetail;
    }
}
