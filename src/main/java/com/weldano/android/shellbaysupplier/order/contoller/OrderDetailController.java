/*
 * Fetches one order's detail by id and fills a single OrderBean from the response's "order"
 * object. The "mobileOrderProduceBeans" array becomes a GoodsBean list, and each listed field is
 * copied as a string through its setter before the bean goes to the callback. The context passed
 * in is cast to BaseActivity to show and dismiss the progress dialog, so it must be one. Failed
 * requests and parse errors are only logged and the callback is not called.
 */
package com.weldano.android.shellbaysupplier.order.contoller;

import android.content.Context;
import android.util.Log;

import com.google.gson.reflect.TypeToken;
import com.weldano.android.shellbaysupplier.AppConfig;
import com.weldano.android.shellbaysupplier.BaseActivity;
import com.weldano.android.shellbaysupplier.UnionCallback;
import com.weldano.android.shellbaysupplier.goods.model.GoodsBean;
import com.weldano.android.shellbaysupplier.okhttp.OkHttpUtils;
import com.weldano.android.shellbaysupplier.order.modle.OrderBean;
import com.weldano.android.shellbaysupplier.util.JsonBeans;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderDetailController {
    private OrderDetailCallBack mCallback;
    Context mcontext;
    /**
     * One bean per controller, reused across requests: a later detail answer overwrites the fields
     * of the bean handed out before.
     */
    OrderBean mOrderBean = new OrderBean();

    /**
     * context must be a BaseActivity, or the first request fails at the cast.
     */
    public OrderDetailController(Context context, OrderDetailCallBack callback) {
        mcontext = context;
        mCallback = callback;
    }

    /**
     * The dialog is shown before the request and dismissed after the callback, on a parse failure
     * or in onErrorInfor.
     */
    public void requestOrderDetail(String id) {
        ((BaseActivity) mcontext).showProgressDia();
        final Map<String, String> params = new HashMap<String, String>();
        params.put("id", id);
        OkHttpUtils.get().params(params).url(AppConfig.ORDERLISTDETAIL)
                .build().execute(new UnionCallback() {
            @Override
            public void onResponseInfor(String response) {
                Log.e("请求订单详情成功", response);
                try {
                    // Every key read below is required. A missing one throws JSONException, which
                    // skips the callback; the catch below still dismisses the dialog.
                    JSONObject myJsonObject = new JSONObject(response);
                    JSONObject myOrder = myJsonObject.getJSONObject("order");
                    // The products array is turned back into text so JsonBeans can map it to
                    // GoodsBean objects.
                    String arraylist = myOrder.getJSONArray(
                            "mobileOrderProduceBeans").toString();
                    List<GoodsBean> list = JsonBeans
                            .getJsonList(
                                    arraylist,
                                    new TypeToken<List<GoodsBean>>() {
                                    });
                    // Set before the other fields; if a later getString throws, the bean keeps
                    // this new product list beside older field values, though no callback fires.
                    mOrderBean.setMobileOrderProduceBeans(list);
                    mOrderBean.setOrdernum(myOrder.getString("ordernum"));
                    mOrderBean.setCreatetime(myOrder.getString("createtime"));
                    mOrderBean.setSellprice(myOrder.getString("sellprice"));
                    mOrderBean
                            .setOrderAmount(myOrder.getString("orderAmount"));
                    mOrderBean.setFreight(myOrder.getString("freight"));
                    mOrderBean.setStatus(myOrder.getString("status"));
                    mOrderBean.setPaytype(myOrder.getString("paytype"));
                    mOrderBean.setPaynum(myOrder.getString("paynum"));
                    mOrderBean.setPaytime(myOrder.getString("paytime"));
                    mOrderBean.setBuyerNickname(myOrder.getString("buyerNickname"));
                    mOrderBean.setExpressId(myOrder.getString("expressId"));
                    mOrderBean.setExpressnum(myOrder.getString("expressnum"));
                    mOrderBean.setMessage(myOrder.getString("message"));
                    mOrderBean.setCountdownEndtime(myOrder.getString("countdownEndtime"));
                    mOrderBean.setDelayType(myOrder.getString("delayType"));
                    mOrderBean.setShipper(myOrder.getString("shipper"));
                    mOrderBean.setPhone(myOrder.getString("phone"));
                    mOrderBean.setAddress(myOrder.getString("address"));
                    mOrderBean.setPermitSend(myOrder.getString("permitSend"));

                    mCallback.onOrderDetailInforLoaded(mOrderBean);

                    ((BaseActivity) mcontext).dismissProgressDia();
                } catch (JSONException e1) {
                    e1.printStackTrace();
                    ((BaseActivity) mcontext).dismissProgressDia();
                }

            }

            @Override
            public void onErrorInfor(String msg) {
                // An error answer never reaches the callback, so a caller waiting for the detail
                // gets nothing.
                Log.e("请求订单详情shibai", "" + msg);
                ((BaseActivity) mcontext).dismissProgressDia();
            }

        });
    }

}
