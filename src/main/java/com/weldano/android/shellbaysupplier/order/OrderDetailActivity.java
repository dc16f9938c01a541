/*
 * Shows one supplier order's details and lets the user act on it according to its status. initView
 * reads the order id and status from the launching Intent, binds the views and sets which action
 * buttons show. initData then asks OrderDetailController for the order, and its callback
 * onOrderDetailInforLoaded hands the OrderBean to setView, which fills the labels, prices,
 * countdown and goods list. The action buttons open other screens or confirmation dialogs that
 * post directly to the server; a successful cancel or a finished delivery clears the goods list
 * and reloads the details.
 */
package com.weldano.android.shellbaysupplier.order;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.weldano.android.shellbaysupplier.AppConfig;
import com.weldano.android.shellbaysupplier.BaseActivity;
import com.weldano.android.shellbaysupplier.R;
import com.weldano.android.shellbaysupplier.UnionCallback;
import com.weldano.android.shellbaysupplier.goods.model.GoodsBean;
import com.weldano.android.shellbaysupplier.okhttp.OkHttpUtils;
import com.weldano.android.shellbaysupplier.order.contoller.OrderDetailCallBack;
import com.weldano.android.shellbaysupplier.order.contoller.OrderDetailController;
import com.weldano.android.shellbaysupplier.order.modle.OrderBean;
import com.weldano.android.shellbaysupplier.order.view.MyListView;
import com.weldano.android.shellbaysupplier.order.view.OrderGoodsAdapter;
import com.weldano.android.shellbaysupplier.order.view.conutdown.CountdownView;
import com.weldano.android.shellbaysupplier.publicview.OptionDialog;
import com.weldano.android.shellbaysupplier.util.DateUtil;
import com.weldano.android.shellbaysupplier.util.DebugLog;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registers itself with every clickable view, so all clicks arrive in onClick, and is also the
 * OrderDetailCallBack the controller reports the loaded order to.
 */
public class OrderDetailActivity extends BaseActivity implements OrderDetailCallBack {
    /**
     * Order number used by the cancel request and passed to the delivery screen; it is only filled
     * once setView has run, so it is null until the first detail response arrives.
     */
    private String ordernum;
    private RelativeLayout mRl_option;
    /**
     * Backing list shared with mOrderGoodsAdapter; setView appends to it, so callers clear it
     * before each reload.
     */
    private List<GoodsBean> mGoodsList = new ArrayList<GoodsBean>();
    private TextView mTxt_ordernmb;
    private TextView mTxt_orderstatus;
    /**
     * Countdown view used when 30 minutes or less remain; mTxt_resttime_day covers the longer
     * case, and countDown shows exactly one of the two.
     */
    private CountdownView mTxt_resttime_ss;
    private TextView mTxt_name;
    private TextView mTxt_address;
    private TextView mTxt_phone;
    private TextView mTxt_nickname;
    private TextView mTxt_messagecontent;
    private TextView mTxt_freight;
    private TextView mTxt_allpay;
    private TextView mTxt_realpay;

    private TextView mOrder_deliver;
    private TextView mOrder_longreceipt;
    private TextView mOrder_logisticsdetail;
    private TextView mOrder_closeorder;
    private TextView mOder_modify_price;
    /**
     * Freight in currency units with two decimals, set in setView and sent as text to the
     * price-edit screen.
     */
    private BigDecimal freight1;
    private LinearLayout detial_ll_resttime;
    private View mbotom_line;
    private MyListView mdetail_lvw;
    private TextView mTxt_creattime;
    private TextView mTxt_payway;
    private TextView mTxt_paynmb;
    private TextView mTxt_paytime;
    private CountdownView mTxt_resttime_day;
    /**
     * Status string from the launching Intent; it drives the initial button layout, while the
     * label text comes from the server's status in setView.
     */
    private String status;
    private String order_id;
    /**
     * Passed back unchanged in the cancel result; it is -23 when the launching Intent did not
     * supply it.
     */
    private int delete_list;
    private TextView mTitle;
    private String mwhich_list;
    private OrderDetailController mOrderDetailController;
    private OrderGoodsAdapter mOrderGoodsAdapter;
    private String countdownEndtime = "";
    private String web_url;
    private ImageView mImg_back;

    @Override
    public void onClick(View v) {
        // Dispatches on view id; only the views registered in initView reach here.
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.order_longreceipt:
                //申请延长收货
                extendedReceiptDialog();
                break;
            case R.id.order_logisticsdetail:
                //查看物流
                Intent intent3 = new Intent(this, LogisticsDetailActivity.class);
                intent3.putExtra("oid", order_id);
                startActivity(intent3);

                break;
            case R.id.order_closeorder:
                //取消订单
                closeDialog();

                break;
            case R.id.order_modify_price:
                //修改价格
                Intent intent = new Intent(this, ModifyPriceActivity.class);
                intent.putExtra("order_id", order_id);
                intent.putExtra("freight", "" + freight1);
                startActivity(intent);
                break;
            case R.id.order_deliver:
                //发货
                Intent intent2 = new Intent(this, DeliverGoodsActivity.class);
                intent2.putExtra("oid", order_id);
                intent2.putExtra("ordernum", ordernum);
                // Request code 500; a delivery screen result of 600 is handled in
                // onActivityResult.
                startActivityForResult(intent2, 500);
                break;
        }
    }

    @Override
    public Object getContentResView() {
        return R.layout.activity_order_detail;
    }

    @Override
    public void initView() {
        // Created before anything else because initData uses it to load the order.
        mOrderDetailController = new OrderDetailController(this, this);
        Intent intent = getIntent();
        status = intent.getStringExtra("order_statu");
        order_id = intent.getStringExtra("order_id");
        // Together with mwhich_list, this is only echoed back to the caller after a successful
        // cancel.
        delete_list = intent.getIntExtra("delete_list", -23);
        mwhich_list = intent.getStringExtra("mwhich_list");


        mImg_back = (ImageView) findViewById(R.id.img_back);
        mImg_back.setOnClickListener(this);
        mTitle = (TextView) findViewById(R.id.title);
        mTitle.setText(R.string.order_orderdetail);
        mTitle.setVisibility(View.VISIBLE);


        mTxt_ordernmb = (TextView) findViewById(R.id.detail_txt_ordernmb);
        mTxt_orderstatus = (TextView) findViewById(R.id.detail_txt_orderstatus);
        mTxt_resttime_ss = (CountdownView) findViewById(R.id.detial_resttime_ss);
        mTxt_resttime_day = (CountdownView) findViewById(R.id.detial_resttime_day);
        detial_ll_resttime = (LinearLayout) findViewById(R.id.detial_ll_resttime);
        mTxt_name = (TextView) findViewById(R.id.detail_txt_name);
        mTxt_address = (TextView) findViewById(R.id.detail_txt_address);
        mTxt_phone = (TextView) findViewById(R.id.detail_txt_phone);
        mTxt_nickname = (TextView) findViewById(R.id.detail_txt_nickname);
        mTxt_messagecontent = (TextView) findViewById(R.id.detail_txt_messagecontent);
        mTxt_freight = (TextView) findViewById(R.id.detail_txt_freight);
        mTxt_allpay = (TextView) findViewById(R.id.detail_txt_allpay);
        mTxt_realpay = (TextView) findViewById(R.id.detail_txt_realpay);
        mTxt_creattime = (TextView) findViewById(R.id.detail_txt_creattime);
        mTxt_payway = (TextView) findViewById(R.id.detail_txt_payway);
        mTxt_paynmb = (TextView) findViewById(R.id.detail_txt_paynmb);
        mTxt_paytime = (TextView) findViewById(R.id.detail_txt_paytime);

        mOrder_deliver = (TextView) findViewById(R.id.order_deliver);
        mOrder_deliver.setOnClickListener(this);
        mOrder_longreceipt = (TextView) findViewById(R.id.order_longreceipt);
        mOrder_longreceipt.setOnClickListener(this);
        mOrder_logisticsdetail = (TextView) findViewById(R.id.order_logisticsdetail);
        mOrder_logisticsdetail.setOnClickListener(this);
        mOrder_closeorder = (TextView) findViewById(R.id.order_closeorder);
        mOrder_closeorder.setOnClickListener(this);
        mOder_modify_price = (TextView) findViewById(R.id.order_modify_price);
        mOder_modify_price.setOnClickListener(this);
        mRl_option = (RelativeLayout) findViewById(R.id.order_rl_option);
        mbotom_line = (View) findViewById(R.id.botom_line);


        //状态

        Log.e("00status", status);
        // These checks only add visibility changes on top of the layout defaults; a status
        // matching none of them leaves the layout as inflated. Status "0" hides the payment rows
        // and offers price editing and closing the order.
        if (status.equals("0")) {
            mTxt_payway.setVisibility(View.GONE);
            mTxt_paynmb.setVisibility(View.GONE);
            mTxt_paytime.setVisibility(View.GONE);
            mOder_modify_price.setVisibility(View.VISIBLE);
            mOrder_closeorder.setVisibility(View.VISIBLE);


        }

        // Status "1" shows the deliver button; setView later enables or greys it depending on
        // getPermitSend.
        if (status.equals("1")) {
            detial_ll_resttime.setVisibility(View.GONE);
            mOrder_deliver.setVisibility(View.VISIBLE);

        }
        if (status.equals("3")) {
            mOrder_logisticsdetail.setVisibility(View.VISIBLE);
            mOrder_longreceipt.setVisibility(View.VISIBLE);

        }
        if (status.equals("7")) {
            detial_ll_resttime.setVisibility(View.GONE);
            mOrder_logisticsdetail.setVisibility(View.VISIBLE);

        }
        // Statuses "6", "8" and "9" hide the countdown, the whole action bar and its divider; "8"
        // also hides the payment rows.
        if (status.equals("6")) {
            detial_ll_resttime.setVisibility(View.GONE);
            mRl_option.setVisibility(View.GONE);
            mbotom_line.setVisibility(View.GONE);


        }
        if (status.equals("8")) {
            detial_ll_resttime.setVisibility(View.GONE);
            mRl_option.setVisibility(View.GONE);
            mbotom_line.setVisibility(View.GONE);
            mTxt_payway.setVisibility(View.GONE);
            mTxt_paynmb.setVisibility(View.GONE);
            mTxt_paytime.setVisibility(View.GONE);

        }
        if (status.equals("9")) {
            detial_ll_resttime.setVisibility(View.GONE);
            mRl_option.setVisibility(View.GONE);
            mbotom_line.setVisibility(View.GONE);

        }
        // Status "11" keeps the action bar visible but only for the logistics button.
        if (status.equals("11")) {
            mOrder_logisticsdetail.setVisibility(View.VISIBLE);
            mRl_option.setVisibility(View.VISIBLE);
            detial_ll_resttime.setVisibility(View.GONE);
            mbotom_line.setVisibility(View.GONE);

        }


        // The adapter holds mGoodsList itself, so later addAll and clear calls followed by
        // notifyDataSetChanged update the list without a new adapter.
        mOrderGoodsAdapter = new OrderGoodsAdapter(OrderDetailActivity.this, mGoodsList);
        mdetail_lvw = (MyListView) findViewById(R.id.detail_lvw);
        mdetail_lvw.setAdapter(mOrderGoodsAdapter);

    }

    @Override
    public void initData() {
        // The result comes back asynchronously through onOrderDetailInforLoaded.
        mOrderDetailController.requestOrderDetail(order_id);


    }

    /**
     * Asks for confirmation before cancelling; the negative button only dismisses.
     */
    private void closeDialog() {
        final OptionDialog dialog = new OptionDialog(this);
        dialog.setTitle(null);
        dialog.setAnimationEnable(true);
        dialog.setContentText(getString(R.string.order_closeorder));
        dialog.setPositiveListener(getString(R.string.order_determinecloseorder), new OptionDialog.OnPositiveListener() {
            @Override
            public void onClick(OptionDialog dialog) {
                // Uses ordernum, not order_id, because the cancel endpoint is keyed by order
                // number.
                requestCancelOrder(ordernum);
                dialog.dismiss();


            }
        });
        dialog.setNegativeListener(getString(R.string.order_oncloseorder), new OptionDialog.OnNegativeListener() {
            @Override
            public void onClick(OptionDialog dialog) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Asks for confirmation before requesting a longer receipt period; the request uses order_id.
     */
    private void extendedReceiptDialog() {
        final OptionDialog dialog = new OptionDialog(this);
        dialog.setTitle(R.string.order_extended_receipt);
        dialog.setAnimationEnable(true);
        dialog.setContentText(getString(R.string.order_extended_content));
        dialog.setPositiveListener(getString(R.string.order_extended_receipt), new OptionDialog.OnPositiveListener() {
            @Override
            public void onClick(OptionDialog dialog) {
                requestDelayOrder(order_id);
                dialog.dismiss();

            }
        });
        dialog.setNegativeListener(getString(R.string.pickerview_cancel), new OptionDialog.OnNegativeListener() {
            @Override
            public void onClick(OptionDialog dialog) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Parses the end time with DateUtil and starts whichever countdown view fits the remaining
     * time.
     */
    public void countDown(String countdownEndtime)

    {
        Date date = DateUtil.str2Date(countdownEndtime);
        long overtime = DateUtil.getMillis(date);


        Calendar calendar = Calendar.getInstance();
        long currenttime = calendar.getTimeInMillis();
        // Remaining milliseconds from the device clock; an end time already past gives a negative
        // value.
        long time3 = overtime - currenttime;
        Log.e("overtime", "" + overtime);
        Log.e("currenttime", "" + currenttime);
        Log.e("time3", "" + (time3));
        //倒数到30分钟的时候就显示秒
        if (time3 <= 1000 * 60 * 30) {
            mTxt_resttime_ss.setVisibility(View.VISIBLE);
            mTxt_resttime_ss.start(time3);
            mTxt_resttime_day.setVisibility(View.GONE);

        } else {
            mTxt_resttime_day.setVisibility(View.VISIBLE);
            mTxt_resttime_day.start(time3);
            mTxt_resttime_ss.setVisibility(View.GONE);
        }
    }

    @Override
    public void onOrderDetailInforLoaded(OrderBean orderBean) {
        setView(orderBean);
    }


    /**
     * Fills every field from the server's OrderBean; it assumes the status, permit, delay,
     * message, price and pay-type strings are non-null, since equals and new BigDecimal are called
     * on them directly.
     */
    private void setView(OrderBean orderBean) {
        // Stored here so the cancel dialog and the delivery screen can use the order number.
        ordernum = orderBean.getOrdernum();
        if (orderBean.getStatus().equals("0")) {
            mTxt_orderstatus.setText("订单状态：待付款");


        }
        if (orderBean.getStatus().equals("1")) {
            mTxt_orderstatus.setText("订单状态：待发货");
            // Only the exact string "true" enables delivery; anything else greys the button with a
            // lighter colour and makes it non-clickable.
            if (orderBean.getPermitSend().equals("true")) {
                mOrder_deliver.setTextColor(0xff333333);
                mOrder_deliver.setClickable(true);
            } else {
                mOrder_deliver.setTextColor(0xff999999);
                mOrder_deliver.setClickable(false);
            }

        }
        if (orderBean.getStatus().equals("3")) {
            mTxt_orderstatus.setText("订单状态：已发货");
            // The extend-receipt button shows only when getDelayType is "0", so an order already
            // extended does not offer it again.
            if (orderBean.getDelayType().equals("0")) {
                mOrder_longreceipt.setVisibility(View.VISIBLE);

            } else {
                mOrder_longreceipt.setVisibility(View.GONE);
            }

        }
        if (orderBean.getStatus().equals("7")) {
            mTxt_orderstatus.setText("订单状态：已完成");

        }
        if (orderBean.getStatus().equals("6")) {
            mTxt_orderstatus.setText("订单状态：已关闭");

        }
        if (orderBean.getStatus().equals("8")) {
            mTxt_orderstatus.setText("订单状态：已关闭");

        }
        if (orderBean.getStatus().equals("9")) {
            mTxt_orderstatus.setText("订单状态：已关闭");

        }
        if (orderBean.getStatus().equals("11")) {
            mTxt_orderstatus.setText("订单状态：已关闭");

        }
        mTxt_ordernmb.setText("订单号：" + orderBean.getOrdernum());
        mTxt_name.setText(orderBean.getShipper());
        mTxt_address.setText(orderBean.getAddress());
        mTxt_phone.setText(orderBean.getPhone());
        mTxt_nickname.setText("买家昵称：" + orderBean.getBuyerNickname());

        // An empty buyer message is shown as a dash instead of blank space.
        if (orderBean.getMessage().equals("")) {
            mTxt_messagecontent.setText("—");
        } else {
            mTxt_messagecontent.setText(orderBean.getMessage());
        }

        //给倒计时时间赋值
        countdownEndtime = orderBean.getCountdownEndtime();
        // Runs for every status, although initView hides the countdown row for several of them.
        countDown(countdownEndtime);

        Log.e("countdownEndtime", countdownEndtime);

        // Amounts arrive in hundredths. Example: freight "1250" divides to 12.5, and setScale(2,
        // HALF_UP) gives 12.50, shown as "¥12.50". Dividing by 100 always terminates, so divide
        // without a rounding mode cannot throw here.
        BigDecimal freight = new BigDecimal(orderBean.getFreight()).divide(new BigDecimal("100"));
        freight1 = freight.setScale(2, BigDecimal.ROUND_HALF_UP);
        mTxt_freight.setText("运费：¥" + freight1);

        BigDecimal orderAmount = new BigDecimal(orderBean.getOrderAmount()).divide(new BigDecimal("100"));
        BigDecimal bd2 = orderAmount.setScale(2, BigDecimal.ROUND_HALF_UP);
        mTxt_allpay.setText("订单总额：¥" + bd2);
        BigDecimal sellprice = new BigDecimal(orderBean.getSellprice()).divide(new BigDecimal("100"));
        BigDecimal sellprice2 = sellprice.setScale(2, BigDecimal.ROUND_HALF_UP);
        // The comparison is on the two-decimal string, so only a value that rounds to 0.00 shows a
        // dash; any other value is shown with the currency sign.
        if (sellprice2.toString().equals("0.00")) {
            mTxt_realpay.setText("—");
            mTxt_realpay.setTextColor(0xff333333);
        } else {
            mTxt_realpay.setText("¥" + sellprice2);
        }

        mTxt_creattime.setText("创建时间：" + orderBean.getCreatetime());
        // Pay type "1" shows WeChat Pay and "2" shows Alipay; any other value leaves the text as
        // the layout set it.
        if (orderBean.getPaytype().equals("1")) {
            mTxt_payway.setText("支付方式：微信支付");
        }
        if (orderBean.getPaytype().equals("2")) {
            mTxt_payway.setText("支付方式：支付宝支付");
        }

        mTxt_paynmb.setText("支付单号：" + orderBean.getPaynum());
        mTxt_paytime.setText("支付时间：" + orderBean.getPaytime());
        // Appends rather than replaces, which is why every reload path clears mGoodsList first;
        // otherwise the goods rows would appear twice.
        mGoodsList.addAll(orderBean.getMobileOrderProduceBeans());
        mOrderGoodsAdapter.notifyDataSetChanged();


    }

    //请求延长收货的请求
    public void requestDelayOrder(String id) {

        // Posts the order id to AppConfig.DELIVERYDELAY; the response JSON's "status" field picks
        // the reaction.
        Map<String, String> params = new HashMap<String, String>();
        params.put("id", id);

        OkHttpUtils
                .post()
                .params(params)
                .url(AppConfig.DELIVERYDELAY)
                .build()

                .execute(new UnionCallback() {

                    @Override
                    public void onResponseInfor(String response) {
                        Log.e("请求延长收货成功", response);
                        try {
                            JSONObject jObject = new JSONObject(response);
                            String status = jObject.getString("status");
                            // "1" hides the extend button and confirms success; "0", "10111" and
                            // "10116" each show their own failure toast, and any other status
                            // shows nothing. A missing "status" key throws JSONException, which is
                            // only printed.
                            if (status.equals("1")) {

                                // Hidden at once so the extension cannot be requested twice before
                                // the details are reloaded.
                                mOrder_longreceipt.setVisibility(View.GONE);
                                Toast toast = Toast.makeText(OrderDetailActivity.this, "延长收货成功", Toast.LENGTH_LONG);
                                toast.setDuration(Toast.LENGTH_LONG);
                                toast.show();


                            }

                            if (status.equals("0")) {


                                Toast toast = Toast.makeText(OrderDetailActivity.this, "延长收货失败", Toast.LENGTH_LONG);
                                toast.setDuration(Toast.LENGTH_LONG);
                                toast.show();

                            }
                            if (status.equals("10111")) {


                                Toast toast = Toast.makeText(OrderDetailActivity.this, "订单已更新为其他状态，无法继续当前操作", Toast.LENGTH_LONG);
                                toast.setDuration(Toast.LENGTH_LONG);
                                toast.show();

                            }
                            if (status.equals("10116")) {


                                Toast toast = Toast.makeText(OrderDetailActivity.this, "收货时间已延长，无法继续当前操作", Toast.LENGTH_LONG);
                                toast.setDuration(Toast.LENGTH_LONG);
                                toast.show();

                            }


                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onErrorInfor(String msg) {
                        // Transport failures are only logged; the user sees no toast.
                        Log.e("请求延长收货shibai", "" + msg);

                    }
                });

    }

    //请求取消订单
    public void requestCancelOrder(String ordernum) {

        // Posts the order number to AppConfig.CANCELORDER; like the delay request, the reply's
        // "status" field chooses the outcome.
        Map<String, String> params = new HashMap<String, String>();
        params.put("ordernum", ordernum);

        OkHttpUtils
                .post()
                .params(params)
                .url(AppConfig.CANCELORDER)
                .build()

                .execute(new UnionCallback() {

                    @Override
                    public void onResponseInfor(String response) {
                        Log.e("请求取消订单成功", response);
                        try {
                            JSONObject jObject = new JSONObject(response);
                            String status = jObject.getString("status");
                            // On success the result for the calling screen is set first, then the
                            // list is cleared and the order reloaded, so the screen shows the new
                            // closed state.
                            if (status.equals("1")) {

                                Toast toast = Toast.makeText(OrderDetailActivity.this, "取消订单成功", Toast.LENGTH_LONG);
                                toast.setDuration(Toast.LENGTH_LONG);
                                toast.show();
                                Intent intent = new Intent();
                                DebugLog.e("delete_list" + delete_list);
                                intent.putExtra("delete_list", delete_list);
                                intent.putExtra("mwhich_list", mwhich_list);
                                // Result code 100 carries delete_list and mwhich_list back so the
                                // calling list screen can act on this order.
                                setResult(100, intent);
                                // Cleared before the reload because setView appends the goods
                                // again.
                                mGoodsList.clear();
                                // These are the same views initView hides for status "8", so the
                                // screen matches the closed layout before fresh data arrives.
                                detial_ll_resttime.setVisibility(View.GONE);
                                mRl_option.setVisibility(View.GONE);
                                mbotom_line.setVisibility(View.GONE);
                                mTxt_payway.setVisibility(View.GONE);
                                mTxt_paynmb.setVisibility(View.GONE);
                                mTxt_paytime.setVisibility(View.GONE);
                                mOrderDetailController.requestOrderDetail(order_id);

                            }

                            // "0" and "10111" show their own failure toasts; other status values
                            // show nothing.
                            if (status.equals("0")) {


                                Toast toast = Toast.makeText(OrderDetailActivity.this, "取消订单失败", Toast.LENGTH_LONG);
                                toast.setDuration(Toast.LENGTH_LONG);
                                toast.show();

                            }
                            if (status.equals("10111")) {
                                Toast toast = Toast.makeText(OrderDetailActivity.this, R.string.order_close_order, Toast.LENGTH_LONG);
                                toast.setDuration(Toast.LENGTH_LONG);
                                toast.show();


                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onErrorInfor(String msg) {
                        Log.e("请求订单详情shibai", "" + msg);

                    }
                });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Reacts when the delivery screen started with request code 500 returns result code 600.
        if (resultCode == 600 && requestCode == requestCode) {
            // Cleared before the reload so setView's addAll does not duplicate the goods rows.
            mGoodsList.clear();
            // Passes 600 on to whoever started this screen, so it learns the order was shipped.
            setResult(600);
            mOrderDetailController.requestOrderDetail(order_id);
            // Switches the action bar to the shipped layout, matching what initView shows for
            // status "3", while the fresh details load.
            mOrder_logisticsdetail.setVisibility(View.VISIBLE);
            mOrder_longreceipt.setVisibility(View.VISIBLE);
            detial_ll_resttime.setVisibility(View.VISIBLE);
            mOrder_deliver.setVisibility(View.GONE);

        }


    }
}
