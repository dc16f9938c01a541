/*
 * Posts one rid to the consult-record endpoint and passes the parsed "refundRecords" array, as
 * ConsultBean objects, to the callback given at construction. The JSON text is parsed, the array
 * turned back into a string, and JsonBeans maps it to a bean list. The callback fires only on
 * success; parse failures and request errors are logged and the caller hears nothing.
 */
package com.weldano.android.shellbaysupplier.order.contoller;

import com.google.gson.reflect.TypeToken;
import com.weldano.android.shellbaysupplier.AppConfig;
import com.weldano.android.shellbaysupplier.UnionCallback;
import com.weldano.android.shellbaysupplier.okhttp.OkHttpUtils;
import com.weldano.android.shellbaysupplier.order.modle.ConsultBean;
import com.weldano.android.shellbaysupplier.util.DebugLog;
import com.weldano.android.shellbaysupplier.util.JsonBeans;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ConsultContorller {
    private ConsultCallBack mCallback;

    public ConsultContorller(ConsultCallBack callback) {
        this.mCallback = callback;
    }

    public void requestConsultList(String rid) {
        final Map<String, String> params = new HashMap<String, String>();
        params.put("rid", rid);
        OkHttpUtils.post().params(params).url(AppConfig.CONSULTRECORD).build()
                .execute(new UnionCallback() {
                    @Override
                    public void onResponseInfor(String response) {
                        DebugLog.e("请求维权记录列表成功" + response);
                        try {
                            JSONObject myJsonObject = new JSONObject(response);
                            // A response without "refundRecords" throws JSONException here, so no
                            // callback fires.
                            String aaData = myJsonObject.getJSONArray("refundRecords")
                                    .toString();
                            List<ConsultBean> consultBeans = JsonBeans.getJsonList(aaData,
                                    new TypeToken<List<ConsultBean>>() {
                                    });
                            List<ConsultBean> consultBeans2 = new ArrayList<>();
                            // Walks the parsed list from its end and inserts each item at index 0,
                            // so the copy keeps the original order: for [a, b, c], c goes in
                            // first, then b before it, then a, giving [a, b, c].
                            for (int i = consultBeans.size() - 1; i >= 0; i--) {
                                consultBeans2.add(0, consultBeans.get(i));
                            }
                            // The callback is called without a null check, so the constructor must
                            // receive a non-null one.
                            mCallback.onOrderListLoaded(consultBeans2);

                        } catch (JSONException e1) {
                            e1.printStackTrace();
                        }

                    }

                    @Override
                    public void onErrorInfor(String msg) {
                        // Only logged: the callback has no failure method.
                        DebugLog.e("请求维权记录列表shibai" + msg);
                    }

                });
    }

}
