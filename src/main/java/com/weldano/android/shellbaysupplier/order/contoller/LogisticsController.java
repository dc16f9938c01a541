/*
 * Fetches the logistics record for one order id and reports it through one of the three
 * LogisticsCallBack overloads. The response's "isUrl" flag picks the branch: "1" hands the "date"
 * string on as is, or a no-data message when it is empty. Otherwise "date" is parsed as JSON, and
 * either its "data" array becomes a LogisticsBean list sent with carrier name and number, or its
 * "message" is reported and shown as a toast. Parse errors and request failures both end in the
 * same no-data message, so the caller hears back on failure too.
 */
package com.weldano.android.shellbaysupplier.order.contoller;

import android.content.Context;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.weldano.android.shellbaysupplier.AppConfig;
import com.weldano.android.shellbaysupplier.UnionCallback;
import com.weldano.android.shellbaysupplier.okhttp.OkHttpUtils;
import com.weldano.android.shellbaysupplier.order.modle.LogisticsBean;
import com.weldano.android.shellbaysupplier.util.DebugLog;
import com.weldano.android.shellbaysupplier.util.JsonBeans;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LogisticsController {
    private LogisticsCallBack mCallback;
    private Context mcontext;
    /**
     * Reused across calls: each successful trace clears and refills it, so the list handed to the
     * callback changes when the next answer arrives.
     */
    private List<LogisticsBean> list = new ArrayList<LogisticsBean>();

    public LogisticsController(Context context, LogisticsCallBack callback) {
        this.mCallback = callback;
        mcontext = context;
    }

    public void requestLogisticsList(String id) {
        DebugLog.e("--订单ID--" + id);
        final Map<String, String> params = new HashMap<String, String>();
        // Concatenating with "" turns a null id into the text "null" instead of failing.
        params.put("id", id + "");
        OkHttpUtils.get().params(params).url(AppConfig.ORDERLOGISTICS).build()
                .execute(new UnionCallback() {
                    @Override
                    public void onResponseInfor(String response) {
                        DebugLog.e("response" + response);
                        // Defaults kept when the parsed object has neither name key nor number
                        // key.
                        String companytype = "无物流公司名称";
                        String logisticsnum = "无物流单号";
                        try {
                            JSONObject myJsonObject = new JSONObject(response);
                            // A response without "isUrl" throws here and ends in the catch's
                            // no-data message.
                            if (myJsonObject.getString("isUrl").equals("1")) { // 为第三方给的物流链接
                                String jsonstrtemp = myJsonObject.getString("date");
                                // An empty link string is reported as no data, using the
                                // two-argument overload.
                                if (jsonstrtemp.equals("")) {
                                    mCallback.onLoadLogisticsInfo("暂时无物流数据", "wu");
                                } else {
                                    mCallback.onLoadLogisticsInfo(jsonstrtemp);
                                }

                            } else {
                                // 不为第三方给的物流链接 数据就存在list中
                                String jsonstrtemp = myJsonObject.getString("date");
                                JSONObject jtemp = new JSONObject(jsonstrtemp);
                                if (jtemp.has("data")) {
                                    DebugLog.e("----有");
                                    // The carrier name comes from "companytype", else "com"; the
                                    // number from "codenumber", else "nu"; with neither key
                                    // present the defaults stay.
                                    if (jtemp.has("companytype")) {
                                        companytype = jtemp.getString("companytype");
                                    } else if (jtemp.has("com")) {
                                        companytype = jtemp.getString("com");
                                    }
                                    if (jtemp.has("codenumber")) {
                                        logisticsnum = jtemp.getString("codenumber");
                                    } else if (jtemp.has("nu")) {
                                        logisticsnum = jtemp.getString("nu");
                                    }
                                    String data = jtemp.getJSONArray("data").toString();
                                    List<LogisticsBean> listtemp = JsonBeans.getJsonList(data,
                                            new TypeToken<List<LogisticsBean>>() {
                                            });
                                    list.clear();
                                    // Copies in reverse order: a trace [t1, t2, t3] from the
                                    // server reaches the callback as [t3, t2, t1].
                                    for (int i = listtemp.size() - 1; i >= 0; i--) {
                                        list.add(listtemp.get(i));
                                    }
                                    mCallback.onLoadLogisticsInfo(list, companytype, logisticsnum);
                                } else {
                                    DebugLog.e("----wu");
                                    jsonstrtemp = myJsonObject.getString("date");
                                    JSONObject jtemp1 = new JSONObject(jsonstrtemp);
                                    // "message" is required on this path; without it the catch
                                    // reports no data instead.
                                    String messege = jtemp1.getString("message");
                                    mCallback.onLoadLogisticsInfo(messege, "wu");
                                    Toast.makeText(mcontext, messege, Toast.LENGTH_LONG).show();
                                }

                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            // Any JSON parse failure above still gives the caller a callback, with
                            // the same no-data message as an empty link.
                            mCallback.onLoadLogisticsInfo("暂时无物流数据", "wu");
                        }

                    }

                    @Override
                    public void onErrorInfor(String msg) {
                        DebugLog.e("请求物流shibai" + msg);
                        // Network or server failures are reported exactly like a response with no
                        // data.
                        mCallback.onLoadLogisticsInfo("暂时无物流数据", "wu");
                    }
                });
    }

}
