/*
 * Supplies the renewal price list and sends a purchase request to the server, reporting the reply
 * through a PayCallback. requestPay builds the price list in memory and getmRenews reads it back.
 * onPay posts the chosen quantity and unit, then hands the parsed status, message and raw reply to
 * the callback, or an error message when the request or parsing fails.
 */
package com.weldano.android.shellbaysupplier.pay.contoller;

import com.weldano.android.shellbaysupplier.AppConfig;
import com.weldano.android.shellbaysupplier.UnionCallback;
import com.weldano.android.shellbaysupplier.okhttp.OkHttpUtils;
import com.weldano.android.shellbaysupplier.pay.modle.Renew;
import com.weldano.android.shellbaysupplier.util.DebugLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PayContoller {
    private PayCallback mCallback;
    private List<Renew> mRenews;

    public PayContoller(PayCallback callback) {
        this.mCallback = callback;
    }

    /**
     * 获取价目表
     */
    public void requestPay() {
        // Each call replaces the list with two fixed entries: one year at 3000.00 and two years at
        // 6000.00. Before any call, getmRenews returns null.
        mRenews = new ArrayList<>();
        Renew renew1 = new Renew();
        renew1.setPrice("￥3000.00");
        renew1.setYears("一年");
        Renew renew2 = new Renew();
        renew2.setPrice("￥6000.00");
        renew2.setYears("两年");
        mRenews.add(renew1);
        mRenews.add(renew2);
    }

    public List<Renew> getmRenews() {
        return mRenews;
    }

    public void setmRenews(List<Renew> mRenews) {
        this.mRenews = mRenews;
    }

    /**
     * 支付
     *
     * @param num   购买数量
     * @param unit 商品货币单位(年、月)
     */
    public void onPay(String num, String unit) {
        Map<String, String> params = new HashMap<>();
        params.put("num", num);
        params.put("unit", unit);
        // Sends num and unit as request parameters to the UPGRADEPAY address.
        OkHttpUtils.post().params(params).url(AppConfig.UPGRADEPAY).build().execute(new UnionCallback() {
            @Override
            public void onResponseInfor(String response) {
                DebugLog.e("支付-------->" + response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    //服务器交易状态码
                    String status = jsonObject.optString("status");
                    //服务器交易响应信息
                    String statusMsg = jsonObject.optString("statusMsg");
                    // optString gives an empty string for a missing key, so a JSON reply lacking
                    // status or statusMsg still reaches onPayStatus with empty values.
                    mCallback.onPayStatus(status, statusMsg, response);

                } catch (JSONException e) {
                    e.printStackTrace();
                    DebugLog.e("warning:data cast error");
                    // A reply that is not a JSON object is reported as an error with the parser's
                    // message.
                    mCallback.onPayError(e.getMessage());

                }
            }

            @Override
            public void onErrorInfor(String msg) {
                mCallback.onPayError(msg);
            }
        });
    }

    public interface PayCallback {
        void onPayStatus(String status, String statusMsg, String response);

        void onPayError(String msg);
    }
}
