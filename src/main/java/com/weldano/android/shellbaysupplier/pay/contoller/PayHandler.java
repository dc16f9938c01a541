/*
 * Delivers payment results to a PayListener on the thread that created the handler, but only while
 * its Activity is alive.
 */
package com.weldano.android.shellbaysupplier.pay.contoller;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

public class PayHandler extends Handler {
    public static final int PAY_RESULT = 1;
    private WeakReference<Activity> wf;
    private PayListener listener;
    public PayHandler(Activity ac, PayListener listener) {
        // A weak reference lets the Activity be collected while messages are still pending.
        wf = new WeakReference<Activity>(ac);
        this.listener = listener;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        Activity activity = wf.get();
        // Messages that arrive after the Activity is collected or finishing are dropped, so the
        // listener is not called in that case.
        if (activity != null && !activity.isFinishing()) {
            switch (msg.what) {
                case PayHandler.PAY_RESULT:
                    if (listener != null) {
                        listener.payComplete((String) msg.obj);
                    }
                    break;
                default:
                    break;
            }
        }
    }
}
