// Stand-in for the Alipay SDK payment call (com.alipay.sdk.app.PayTask), which no registry serves.
// Written from this app's callers (pay/contoller/Alipay); not the vendor's code. No payment can be
// made: pay() answers "user cancelled" (resultStatus 6001) in the result format the callers parse.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

    /**
     * TESTS ONLY. When true, pay() answers paid (resultStatus 9000). App code must never set this;
     * it exists so tests can drive the success path. Reset it to false after the test.
     */
    public static volatile boolean testOnlyAnswerPaid = false;

    public PayTask(Activity activity) {
    }

    /**
     * Pays the order described by orderInfo. Blocking; call off the main thread. Returns a string
     * of the form resultStatus={code};memo={text};result={text}.
     */
    public String pay(String orderInfo, boolean showLoading) {
        if (testOnlyAnswerPaid) {
            return "resultStatus={9000};memo={};result={" + orderInfo + "}";
        }
        return "resultStatus={6001};memo={用户取消};result={}";
    }

    public String getVersion() {
        return "0.0.0-standin";
    }
}
