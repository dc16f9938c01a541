/*
 * Requests the details of one withdrawal by id and delivers them to a ReflectDetailCallback as a
 * summary object plus a list of status entries. getData sends the GET. requestReflectDetail copies
 * fields out of the nested withdrawal object, parses its withdrawalDetails array, then calls
 * onReflectDetail once. Request failures and parse exceptions are reported through onError.
 */
package com.weldano.android.shellbaysupplier.finance.contoller;

import com.google.gson.reflect.TypeToken;
import com.weldano.android.shellbaysupplier.AppConfig;
import com.weldano.android.shellbaysupplier.UnionCallback;
import com.weldano.android.shellbaysupplier.finance.model.ReflectDetail;
import com.weldano.android.shellbaysupplier.finance.model.ReflectDetailStatus;
import com.weldano.android.shellbaysupplier.okhttp.OkHttpUtils;
import com.weldano.android.shellbaysupplier.util.DebugLog;
import com.weldano.android.shellbaysupplier.util.JsonBeans;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class ReflectDetailContoller {
    private ReflectDetailCallback mCallback;

    public ReflectDetailContoller(ReflectDetailCallback callback) {
        mCallback = callback;
    }

    /**
     * For any status other than "1", the callback still gets a freshly constructed ReflectDetail,
     * with no fields set by this method, and an empty list. Both arguments are therefore non-null
     * on that path.
     */
    private void requestReflectDetail(String data) throws Exception {

        List<ReflectDetailStatus> reflectDetails = new ArrayList<>();
        ReflectDetail reflectDetail = new ReflectDetail();
        JSONObject jsonObject = new JSONObject(data);
        String status = jsonObject.optString("status");
        if ("1".equals(status)) {
            // withdrawal is read as text and parsed again. If the key is missing, optString
            // returns "", the JSONObject constructor throws, and the caller reports onError.
            JSONObject withdrawal = new JSONObject(jsonObject.optString("withdrawal"));
            // Each summary field uses optString, so a missing field becomes an empty string rather
            // than an error. Amounts and fees stay strings exactly as the server sends them.
            reflectDetail.setCardNum(withdrawal.optString("cardNum"));
            reflectDetail.setCardOwner(withdrawal.optString("cardOwner"));
            reflectDetail.setAmount(withdrawal.optString("amount"));
            reflectDetail.setWithdrawalFee(withdrawal.optString("withdrawalFee"));
            reflectDetail.setRealWithdrawalAmount(withdrawal.optString("realWithdrawalAmount"));
            // Unlike the summary fields, withdrawalDetails is required: getJSONArray throws when
            // it is absent or not an array.
            String withdrawalDetails = withdrawal.getJSONArray("withdrawalDetails").toString();
            reflectDetails = JsonBeans.getJsonList(withdrawalDetails, new TypeToken<List<ReflectDetailStatus>>() {
            });
        }
        mCallback.onReflectDetail(status, jsonObject.optString("statusMsg"), reflectDetail, reflectDetails);
    }


    public void getData(String id) {
        Map<String,String> params = new HashMap<>();
        params.put("id",id);
        OkHttpUtils.get()
                .params(params)
                .url(AppConfig.FINANCE_WITHDRAWAL_DETAILS)
                .build()
                .execute(new UnionCallback() {
                    @Override
                    public void onResponseInfor(String response) {
                        DebugLog.e("提现详情--------》" + response);
                        try {
                            requestReflectDetail(response);
                        } catch (Exception e) {
                            e.printStackTrace();
                            DebugLog.e("warning:data cast error");
                            mCallback.onError(e.getMessage());
                        }
                    }

                    @Override
                    public void onErrorInfor(String msg) {
                        mCallback.onError(msg);
                    }
                });

    }

    public interface ReflectDetailCallback {

        void onReflectDetail(String status, String statusMsg, ReflectDetail reflectDetail, List<ReflectDetailStatus> reflectDetails);

        void onError(String msg);
    }
}
