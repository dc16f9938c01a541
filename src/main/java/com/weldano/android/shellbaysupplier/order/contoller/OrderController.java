/*
 * Loads paged order lists and rights-order lists from the server and reports them through one
 * OrderCallBack. requestOrderList sends page, limit, status and querytime, and on success copies
 * the parsed "aaData" beans into the list kept for that status and passes it on with the server's
 * "querytime". requestRightsOrderList does the same with one shared rights list. Failures of
 * either kind reach onLoadedFail with the requested status. The lists and status fields persist
 * across calls, so a list given to the callback is cleared and refilled by the next answer for the
 * same status.
 */
package com.weldano.android.shellbaysupplier.order.contoller;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.weldano.android.shellbaysupplier.AppConfig;
import com.weldano.android.shellbaysupplier.UnionCallback;
import com.weldano.android.shellbaysupplier.okhttp.OkHttpUtils;
import com.weldano.android.shellbaysupplier.order.modle.OrderBean;
import com.weldano.android.shellbaysupplier.order.modle.RightsOrderBean;
import com.weldano.android.shellbaysupplier.util.DebugLog;
import com.weldano.android.shellbaysupplier.util.JsonBeans;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderController {
    private OrderCallBack mCallback;
    private Context mcontext;
    /**
     * One list per order status: list for -1, list0 for 0, list1 for 1, list3 for 3, list7 for 7
     * and list8910 for 8; each callback receives the same list object every time.
     */
    private List<OrderBean> list = new ArrayList<OrderBean>();
    private List<OrderBean> list0 = new ArrayList<OrderBean>();
    private List<OrderBean> list1 = new ArrayList<OrderBean>();
    private List<OrderBean> list3 = new ArrayList<OrderBean>();
    private List<OrderBean> list7 = new ArrayList<OrderBean>();
    private List<OrderBean> list8910 = new ArrayList<OrderBean>();
    /**
     * The status of the answer being handled: each answer sets it to the status it was requested
     * for, and is routed by it.
     */
    int tag;
    /**
     * Shared by every refund status: each rights answer replaces its whole contents.
     */
    private List<RightsOrderBean> listright = new ArrayList<RightsOrderBean>();
    /**
     * Refund status of the rights answer being handled, set before parsing so the catch can report
     * it.
     */
    int mrefundStatus;

    public OrderController(Context context, OrderCallBack callback) {
        mCallback = callback;
        mcontext = context;
    }

    /**
     * querytime must be non-null; the text "null" is sent as "0". For example requestOrderList(1,
     * 10, 3, "null") sends currentPage=1, limit=10, status=3, querytime=0.
     */
    public void requestOrderList(int currentPage, int limits, final int status, String querytime) {
        DebugLog.e("currentPage" + currentPage);
        final Map<String, String> params = new HashMap<String, String>();
        params.put("currentPage", currentPage + "");
        params.put("limit", limits + "");
        params.put("status", status + "");
        if (!querytime.equals("null")) {
            params.put("querytime", querytime);
        } else {
            params.put("querytime", "0");
        }
        OkHttpUtils.get().params(params).url(AppConfig.ORDERLIST).build()
                .execute(new UnionCallback() {
                    @Override
                    public void onResponseInfor(String response) {
                        // Set from the captured status at the start of each answer, so routing
                        // follows the status this request was sent with, not the status of a later
                        // call.
                        tag = status;
                        DebugLog.e("请求全部订单列表成功" + response);
                        try {
                            JSONObject myJsonObject = new JSONObject(response);
                            // A response without "aaData" throws here and the catch reports
                            // failure with this status.
                            String aaData = myJsonObject.getJSONArray("aaData")
                                    .toString();
                            List<OrderBean> orderBeans = JsonBeans
                                    .getJsonList(
                                            aaData,
                                            new TypeToken<List<OrderBean>>() {
                                            });
                            DebugLog.e("tag" + tag);
                            // Only statuses -1, 0, 1, 3, 7 and 8 reach onOrderListLoaded; a
                            // success for any other status is parsed and then dropped with no
                            // callback. The checks are separate ifs, but tag matches at most one.
                            if (tag == -1) {
                                list.clear();
                                list.addAll(orderBeans);
                                // If "querytime" is missing, getString throws after the list was
                                // already refilled, and the caller gets onLoadedFail instead.
                                mCallback.onOrderListLoaded(list, tag, myJsonObject
                                        .getString("querytime"));
                            }
                            if (tag == 0) {
                                list0.clear();
                                list0.addAll(orderBeans);
                                mCallback.onOrderListLoaded(list0, tag, myJsonObject
                                        .getString("querytime"));
                            }
                            if (tag == 1) {
                                list1.clear();
                                list1.addAll(orderBeans);
                                mCallback.onOrderListLoaded(list1, tag, myJsonObject
                                        .getString("querytime"));
                            }
                            if (tag == 3) {
                                list3.clear();
                                list3.addAll(orderBeans);
                                mCallback.onOrderListLoaded(list3, tag, myJsonObject
                                        .getString("querytime"));
                            }
                            if (tag == 7) {
                                list7.clear();
                                list7.addAll(orderBeans);
                                mCallback.onOrderListLoaded(list7, tag, myJsonObject
                                        .getString("querytime"));
                            }
                            // Status 8 is the only status stored in list8910.
                            if (tag == 8) {
                                list8910.clear();
                                list8910.addAll(orderBeans);
                                mCallback.onOrderListLoaded(list8910, tag, myJsonObject
                                        .getString("querytime"));
                            }

                        } catch (JSONException e1) {
                            e1.printStackTrace();
                            // Failures are reported only when a callback was given.
                            if (mCallback != null) {
                                mCallback.onLoadedFail("请求失败", tag);
                            }
                        }

                    }

                    @Override
                    public void onErrorInfor(String msg) {
                        // Set here too, so onLoadedFail carries this request's status even when
                        // parsing never ran.
                        tag = status;
                        DebugLog.e("请求全部订单列表shibai" + msg);
                        if (mCallback != null) {
                            mCallback.onLoadedFail("请求失败", tag);
                        }

                    }
                });
    }

    /**
     * Like the order list, each answer is routed by the status it was requested for.
     */
    public void requestRightsOrderList(final int refundStatus, int currentPage) {
        final Map<String, String> params = new HashMap<String, String>();
        // Both values are sent as text; the refund status is also captured so the answer can be
        // tagged with it.
        params.put("refundStatus", refundStatus + "");
        params.put("currentPage", currentPage + "");
        OkHttpUtils.get().params(params).url(AppConfig.RIGHTORDER).build()
                .execute(new UnionCallback() {
                    @Override
                    public void onResponseInfor(String response) {
                        mrefundStatus = refundStatus;
                        DebugLog.e("请求维权订单列表成功" + response);
                        try {
                            JSONObject myJsonObject = new JSONObject(response);
                            // A response without "aaData" throws and the catch reports failure
                            // with mrefundStatus.
                            String aaData = myJsonObject.getJSONArray("aaData")
                                    .toString();
                            List<RightsOrderBean> rightsOrderBeans = JsonBeans
                                    .getJsonList(aaData,
                                            new TypeToken<List<RightsOrderBean>>() {
                                            });
                            // Unlike order lists, all refund statuses share this list, so an
                            // answer for one status overwrites the previous one's list.
                            listright.clear();
                            listright.addAll(rightsOrderBeans);
                            mCallback.onRightsOrderListLoaded(listright,
                                    mrefundStatus);

                        } catch (JSONException e1) {
                            e1.printStackTrace();
                            if (mCallback != null) {
                                mCallback.onLoadedFail("请求失败", mrefundStatus);
                            }
                        }

                    }

                    @Override
                    public void onErrorInfor(String msg) {
                        // Set before reporting, so the failure carries the status this request was
                        // sent with.
                        mrefundStatus = refundStatus;
                        if (mCallback != null) {
                            mCallback.onLoadedFail("请求失败", mrefundStatus);
                        }

                    }
                });
    }
}
