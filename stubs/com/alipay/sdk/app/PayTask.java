// Stand-in for the Alipay SDK payment call (com.alipay.sdk.app.PayTask), which no registry serves.
// Written from this app's callers (pay/contoller/Alipay); not the vendor's code. No payment can be
// made: pay() answers "user cancelled" (resultStatus 6001) in the result format the callers parse.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

    public PayTask(Activity activity) {
    }

    /**
     * Pays the order described by orderInfo. Blocking; call off the main thread. Returns a string
     * of the form resultStatus={code};memo={text};result={text}.
     */
    public String pay(String orderInfo, boolean showLoading) {
        return "resultStatus={6001};memo={用户取消};result={}";
    }

    public String getVersion() {
        return "0.0.0-standin";
    }
}
