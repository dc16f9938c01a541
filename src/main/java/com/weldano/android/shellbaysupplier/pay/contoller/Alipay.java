/*
 * Runs an Alipay payment from a JSON reply on a background thread and carries the result back to a
 * listener. pay starts a PayRunable, which reads the order string, calls the SDK and posts the
 * outcome to a PayHandler. The handler calls this object's payComplete, which forwards the result
 * to the listener set through setPayListener.
 */
package com.weldano.android.shellbaysupplier.pay.contoller;

import android.app.Activity;
import android.content.Context;
import android.os.Message;

import com.alipay.sdk.app.PayTask;

import org.json.JSONException;
import org.json.JSONObject;

public class Alipay implements PayListener {
    private Context mContext;
    private PayHandler mHandler;
    private PayListener payListener;

    /**
     * The context must be an Activity, because the handler and every PayTask are built from it by
     * a cast.
     */
    public Alipay(Context context) {
        mContext = context;
        mHandler = new PayHandler((Activity) context, this);
    }

    public void pay(String data) {
        // Each call starts its own thread, so the blocking PayTask.pay call stays off the caller's
        // thread.
        new Thread(new PayRunable(data)).start();
    }

    public String getSDKVersion() {
        PayTask payTask = new PayTask((Activity) mContext);
        String version = payTask.getVersion();
        return version;
    }

    @Override
    public void payComplete(String result) {
        // The listener is read when the result arrives, so it may be set after pay is called; with
        // none set, the result is dropped.
        if (payListener != null) {
            payListener.payComplete(result);
        }
    }

    public void setPayListener(PayListener payListener) {
        this.payListener = payListener;
    }

    class PayRunable implements Runnable {

        private String data;
        public PayRunable(String data) {
            this.data = data;
        }

        @Override
        public void run() {

            try {
                JSONObject jsonObject = new JSONObject(data);
                // A "content" of "fail" means there is no order to pay. Any other value is handed
                // to PayTask.pay as the order string. Either result reaches the listener once,
                // through the handler on the main thread.
                String content =  jsonObject.get("content").toString();
                if (content.equals("fail")) {
                    Message msg = new Message();
                    msg.what = PayHandler.PAY_RESULT;
                    msg.obj = "fail";
                    mHandler.sendMessage(msg);
                } else {
                    PayTask alipay = new PayTask((Activity) mContext);
                    String result = alipay.pay(content, true);
                    Message msg = new Message();
                    msg.what = PayHandler.PAY_RESULT;
                    msg.obj = result;
                    mHandler.sendMessage(msg);
                }
            } catch (JSONException e) {
                // A reply that is not JSON, or that has no content key, ends here, and no message
                // is sent.
                e.printStackTrace();
            }
        }
    }

}
