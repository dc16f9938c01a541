/*
 * Shows one refund dispute of an order to the supplier and lets the supplier act on it. initView
 * reads the dispute id and status flags from the launching Intent, binds the views and picks which
 * action buttons show from the status. initData then asks RightsDetailController for the detail,
 * which comes back through onRightsDetailInforLoaded; setView fills the screen from it and starts
 * the countdown. Button taps either open other screens, passing the dispute id, order number and
 * type, or post a confirm-receipt or platform-intervention request whose JSON status picks the
 * toast and whether the screen closes. ordernum, opid and rightstype hold their initial values
 * until the detail has loaded.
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
import com.weldano.android.shellbaysupplier.goods.GoodsDetailsActivity;
import com.weldano.android.shellbaysupplier.image.ImageUtil;
import com.weldano.android.shellbaysupplier.image.ImageUtilFactory;
import com.weldano.android.shellbaysupplier.okhttp.OkHttpUtils;
import com.weldano.android.shellbaysupplier.order.contoller.RightsDetailCallBack;
import com.weldano.android.shellbaysupplier.order.contoller.RightsDetailController;
import com.weldano.android.shellbaysupplier.order.modle.RightsDetailBean;
import com.weldano.android.shellbaysupplier.order.view.conutdown.CountdownView;
import com.weldano.android.shellbaysupplier.publicview.OptionDialog;
import com.weldano.android.shellbaysupplier.util.DateUtil;
import com.weldano.android.shellbaysupplier.util.DebugLog;

import java.math.BigDecimal;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 维权订单详情
 */
public class RigthsOrderDetailActivity extends BaseActivity implements RightsDetailCallBack {

    /**
     * Text views of the main detail block; reject, accept, application_platform, confirmreceipt
     * and goodsname also get this activity as click listener in initView and are handled in
     * onClick.
     */
    private TextView mTxt_consultdetail, mTxt_ordernmb, mTxt_orderstatus, mTxt_rightsresult,
            mTxt_rightstype, mTxt_rightsreason, mTxt_refundamount, mTxt_applytime,
            mTxt_goodsname, mTxt_goodsnmb, mTxt_buyername, mTxt_position, mTxt_phonenmb,
            mTxt_reject, mTxt_application_platform, mTxt_accept, mTxt_confirmreceipt, mTxt_receiptstatus;
    //======下面是维权关闭的=====
    private TextView right_txt_servicenum, right_txt_refundStatus, right_txt_refundResult, right_txt_refundamount_close, right_txt_refundTradeNo, right_txt_logisticcompany, right_txt_logisticnum;
    /**
     * Product image; tapping it opens the product page built from opid, the same as tapping the
     * product name.
     */
    private ImageView rights_goods_img;
    /**
     * setView hides rl_other when the refund result is "4" or "5" and hides ll_over for every
     * other result, so exactly one of the two blocks is hidden once the detail loads.
     */
    private RelativeLayout mRl_consultdetail, rl_other;
    /**
     * Action bar holding the four action buttons; initView hides it for statuses "1", "3" and "4".
     */
    private RelativeLayout mRl_option;
    /**
     * mLl_resttime is the countdown row, hidden for statuses "3" and "4".
     */
    private LinearLayout mLl_resttime, ll_over;
    private ImageView mImg_back;
    /**
     * countDown makes the first view visible when 30 minutes or less remain and the second one
     * otherwise; both start hidden unless the layout says so.
     */
    private CountdownView mTxt_resttime_ss, mTxt_resttime_day;
    private TextView mTitle, mTxt_resttime;
    /**
     * Read from the "rights_status" extra in initView and compared with "0" to "4" to choose which
     * buttons show; it is also forwarded to ConsultDetailActivity.
     */
    private String status; //维权状态
    /**
     * initView replaces this default with the "paltfrom_status" extra, which is only forwarded to
     * ConsultDetailActivity.
     */
    private String paltfrom_status = "3";//平台入供状态 默认为3

    /**
     * Set from the Intent in initView, then replaced in setView by the server's platform requester
     * value, so ConsultDetailActivity gets the server value once the detail has loaded.
     */
    private String application_side = "0";//商家平台申请入供按钮状态，默认为0
    /**
     * Only forwarded to ConsultDetailActivity, after initView has set it from the
     * "buisness_attitude" extra.
     */
    private String buisness_attitude = "3";//商家态度，默认都为3
    /**
     * Dispute id from the "rid" extra; it keys the detail request, both POST requests and every
     * screen opened from here.
     */
    private String rid = "";//维权id
    /**
     * Filled by setView; until then reject, accept and confirm receipt send an empty order number.
     */
    private String ordernum = "";//订单号
    /**
     * Divider above the action bar, hidden together with it.
     */
    private View mbotom_line;
    /**
     * Image loader from the factory, used once in setView to load the product picture.
     */
    private ImageUtil util = ImageUtilFactory.get();
    /**
     * Set in setView and appended to AppConfig.URL + "detail/" to form the product page address.
     */
    private String opid = "";//用于商品图片的点击跳转

    /**
     * Built in initView with this activity as both context and callback; initData depends on it
     * already existing.
     */
    private RightsDetailController mRightsDetailController;
    /**
     * Kept from the last loaded detail and handed straight to countDown.
     */
    private String countdownEndtime = "";
    /**
     * Refund type from the detail ("0" refund only, "1" return and refund), passed to
     * LegalActivity.
     */
    private String rightstype = "";


    /**
     * Single click handler for every view registered in initView, dispatched on the view id.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;
            //维权协商详情
            case R.id.rl_consultdetail:
                // Passes the current values of the four state fields plus rid, so the consultation
                // screen sees the same state as this one.
                Intent intent = new Intent(this, ConsultDetailActivity.class);
                intent.putExtra("rid", rid);//维权id
                intent.putExtra("rights_status", status);//维权状态
                intent.putExtra("paltfrom_status", paltfrom_status);//平台状态
                intent.putExtra("application_side", application_side);//商家申请平台介入
                intent.putExtra("buisness_attitude", buisness_attitude);//商家态度
                startActivity(intent);
                break;
            case R.id.rights_goods_img:
                Intent intent_goods_img = new Intent(this, GoodsDetailsActivity.class);
                // For an opid of "123" the logged and passed address is AppConfig.URL +
                // "detail/123"; an opid that has not loaded yet gives AppConfig.URL + "detail/".
                DebugLog.e(AppConfig.URL + "detail/" + opid);
                intent_goods_img.putExtra("web_url", AppConfig.URL + "detail/" + opid);
                startActivity(intent_goods_img);
                break;
            // Tapping the product name does exactly what tapping the product image does.
            case R.id.right_txt_goodsname:
                Intent intent_goodsname = new Intent(this, GoodsDetailsActivity.class);
                DebugLog.e(AppConfig.URL + "detail/" + opid);
                intent_goodsname.putExtra("web_url", AppConfig.URL + "detail/" + opid);
                startActivity(intent_goodsname);
                break;
            //=============处理维权的动作==============
            case R.id.rights_txt_reject:
                // Reject and accept both open LegalActivity with identical extras except key_mode:
                // 0 for reject, 1 for accept.
                Intent reject_intent = new Intent().setClass(this, LegalActivity.class);
                reject_intent.putExtra("rid", rid);//维权id
                reject_intent.putExtra("ordernum", ordernum);//订单号
                reject_intent.putExtra("rightstype", rightstype);//维权类型
                reject_intent.putExtra("key_mode", 0);//驳回
                startActivity(reject_intent);
                break;
            case R.id.rights_txt_accept:
                Intent accept_intent = new Intent().setClass(this, LegalActivity.class);
                accept_intent.putExtra("rid", rid);//维权id
                accept_intent.putExtra("ordernum", ordernum);//订单号
                accept_intent.putExtra("rightstype", rightstype);//维权类型
                accept_intent.putExtra("key_mode", 1);//同意
                startActivity(accept_intent);
                break;
            //处理维权的动作end==================================
            //申请平台介入
            case R.id.rights_txt_application_platform:
                // Only shows a confirmation; the request is sent only from the dialog's positive
                // button.
                applicationPlatformDialog();

                break;
            //商家确认收货
            case R.id.rights_txt_confirmreceipt:
                // Only shows a confirmation; the receipt request is sent only from the dialog's
                // positive button.
                confirmReceiptDialog();
                break;
        }
    }

    /**
     * Layout resource id for this screen, returned as an Object as the overridden signature
     * requires.
     */
    @Override
    public Object getContentResView() {
        return R.layout.activity_rigthsorder_detail;
    }

    @Override
    public void initView() {
        // Created first, because initData uses it to start the detail request.
        mRightsDetailController = new RightsDetailController(this, this);

        mImg_back = (ImageView) findViewById(R.id.img_back);
        mImg_back.setOnClickListener(this);
        mTitle = (TextView) findViewById(R.id.title);
        mTitle.setText("维权订单详情");
        mTitle.setVisibility(View.VISIBLE);

        // status is compared with equals below, so the launching Intent must carry
        // "rights_status"; the other extras are only stored and forwarded.
        Intent intent = getIntent();
        status = intent.getStringExtra("rights_status");
        paltfrom_status = intent.getStringExtra("paltfrom_status");
        application_side = intent.getStringExtra("application_side");
        buisness_attitude = intent.getStringExtra("buisness_attitude");
        rid = intent.getStringExtra("rid");

        //维权关闭的View

        right_txt_servicenum = (TextView) findViewById(R.id.right_txt_servicenum);
        // Views of the closed-dispute block (ll_over), filled only when the refund result is "4"
        // or "5".
        right_txt_refundStatus = (TextView) findViewById(R.id.right_txt_refundStatus);
        right_txt_refundResult = (TextView) findViewById(R.id.right_txt_refundResult);
        right_txt_refundamount_close = (TextView) findViewById(R.id.right_txt_refundamount_close);
        right_txt_refundTradeNo = (TextView) findViewById(R.id.right_txt_refundTradeNo);
        ll_over = (LinearLayout) findViewById(R.id.ll_over);
        rl_other = (RelativeLayout) findViewById(R.id.rl_other);

        rights_goods_img = (ImageView) findViewById(R.id.rights_goods_img);
        rights_goods_img.setOnClickListener(this);
        right_txt_logisticcompany = (TextView) findViewById(R.id.right_txt_logisticcompany);
        right_txt_logisticnum = (TextView) findViewById(R.id.right_txt_logisticnum);
        //维权关闭的View end ==========================================
        mTxt_resttime_ss = (CountdownView) findViewById(R.id.detial_resttime_ss);
        // Countdown for longer remaining times; the short-time countdown is bound just above it.
        mTxt_resttime_day = (CountdownView) findViewById(R.id.detial_resttime_day);

        mTxt_ordernmb = (TextView) findViewById(R.id.right_txt_ordernmb);
        mTxt_orderstatus = (TextView) findViewById(R.id.right_txt_orderstatus);
        mTxt_rightsresult = (TextView) findViewById(R.id.right_txt_rightsresult);
        mLl_resttime = (LinearLayout) findViewById(R.id.rights_ll_resttime);
        mTxt_resttime = (TextView) findViewById(R.id.rights_txt_resttime);
        mTxt_receiptstatus = (TextView) findViewById(R.id.right_txt_receiptstatus);
        mTxt_rightstype = (TextView) findViewById(R.id.right_txt_rightstype);
        mTxt_rightsreason = (TextView) findViewById(R.id.right_txt_rightsreason);
        mTxt_refundamount = (TextView) findViewById(R.id.right_txt_refundamount);
        mTxt_applytime = (TextView) findViewById(R.id.right_txt_applytime);
        mTxt_consultdetail = (TextView) findViewById(R.id.rights_txt_consultdetail);
        mTxt_goodsname = (TextView) findViewById(R.id.right_txt_goodsname);
        mTxt_goodsname.setOnClickListener(this);
        mTxt_goodsnmb = (TextView) findViewById(R.id.right_txt_goodsnmb);
        mTxt_buyername = (TextView) findViewById(R.id.right_txt_buyername);
        mTxt_position = (TextView) findViewById(R.id.right_txt_position);
        mTxt_phonenmb = (TextView) findViewById(R.id.right_txt_phonenmb);

        mRl_option = (RelativeLayout) findViewById(R.id.rights_rl_option);
        mTxt_reject = (TextView) findViewById(R.id.rights_txt_reject);
        mTxt_reject.setOnClickListener(this);
        mTxt_accept = (TextView) findViewById(R.id.rights_txt_accept);
        mTxt_accept.setOnClickListener(this);

        mTxt_application_platform = (TextView) findViewById(R.id.rights_txt_application_platform);
        mTxt_application_platform.setOnClickListener(this);
        mTxt_confirmreceipt = (TextView) findViewById(R.id.rights_txt_confirmreceipt);
        mTxt_confirmreceipt.setOnClickListener(this);

        mRl_consultdetail = (RelativeLayout) findViewById(R.id.rl_consultdetail);
        mRl_consultdetail.setOnClickListener(this);

        mbotom_line = findViewById(R.id.botom_line);

        //根据维权状态显示布局
        if (status.equals("0")) {//商家待处理
            // Status "0": show reject and accept. The status checks are separate ifs on distinct
            // values, so at most one applies, and an unlisted status keeps the layout's default
            // visibility.
            mTxt_reject.setVisibility(View.VISIBLE);
            mTxt_accept.setVisibility(View.VISIBLE);
        }
        if (status.equals("1")) {//待买家操作
            // Status "1": hide the whole action bar and its divider, while the countdown row
            // stays.
            mRl_option.setVisibility(View.GONE);
            mbotom_line.setVisibility(View.GONE);
        }
        if (status.equals("2")) {
            // Status "2": show the apply-for-platform and confirm-receipt buttons.
            mTxt_application_platform.setVisibility(View.VISIBLE);
            mTxt_confirmreceipt.setVisibility(View.VISIBLE);

        }
        if (status.equals("3")) {
            // Status "3": hide the action bar, its divider and the countdown row.
            mRl_option.setVisibility(View.GONE);
            mbotom_line.setVisibility(View.GONE);
            mLl_resttime.setVisibility(View.GONE);
        }
        if (status.equals("4")) {

            // Status "4": hide the same views as status "3" and also show the result line, which
            // setView fills only for result "3".
            mRl_option.setVisibility(View.GONE);
            mbotom_line.setVisibility(View.GONE);
            mLl_resttime.setVisibility(View.GONE);
            mTxt_rightsresult.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void initData() {
        // Starts the detail request for rid; the screen is filled only when the controller calls
        // onRightsDetailInforLoaded.
        mRightsDetailController.requestRightsDetail(rid);
    }


    /**
     * @param countdownEndtime 倒计时结束时间
     */
    public void countDown(String countdownEndtime) {
        // Parses the end time with DateUtil and turns it into epoch milliseconds for the
        // subtraction below.
        Date date = DateUtil.str2Date(countdownEndtime);
        long overtime = DateUtil.getMillis(date);//得到结束的毫秒数
        Calendar calendar = Calendar.getInstance();
        long currenttime = calendar.getTimeInMillis();//当前毫秒数
        // Remaining milliseconds; negative once the end time has passed.
        long time3 = overtime - currenttime;

        Log.e("overtime", overtime + "");
        Log.e("currenttime", currenttime + "");
        Log.e("time3", time3 + "");
        // Picks the view from the remaining time: 20 minutes left gives 1,200,000 ≤ 1,800,000, so
        // the short view runs; 2 hours gives 7,200,000, so the long view runs. A past end time is
        // negative and also goes to the short view.
        if (time3 <= 1800000) {//半个小时 = 1000*60*30=1800000
            mTxt_resttime_ss.setVisibility(View.VISIBLE);
            mTxt_resttime_ss.start(time3);
        } else {
            mTxt_resttime_day.setVisibility(View.VISIBLE);
            mTxt_resttime_day.start(time3);
        }
    }

    /**
     * 确认收货弹框
     */

    private void confirmReceiptDialog() {

        // Confirm-receipt dialog; only the positive button sends the request, the negative one
        // just closes it.
        final OptionDialog dialog = new OptionDialog(this);
        dialog.setTitle(null);
        dialog.setAnimationEnable(true);
        dialog.setTitle(getString(R.string.order_confirmreceipt));
        dialog.setContentText(getString(R.string.order_receiptremind));
        dialog.setPositiveListener(getString(R.string.order_confirmreceipt), new OptionDialog.OnPositiveListener() {
            @Override
            public void onClick(OptionDialog dialog) {
                // Sends the current rid and ordernum, so confirming before the detail loads posts
                // an empty order number.
                supplierReceipt(rid, ordernum);
                dialog.dismiss();
            }
        });
        dialog.setNegativeListener(getString(R.string.order_noconfirm), new OptionDialog.OnNegativeListener() {
            @Override
            public void onClick(OptionDialog dialog) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * 申请平台介入弹框
     */
    private void applicationPlatformDialog() {

        // Same dialog shape as confirmReceiptDialog, with the intervention texts.
        final OptionDialog dialog = new OptionDialog(this);
        dialog.setTitle(null);
        dialog.setAnimationEnable(true);
        dialog.setTitle("申请平台介入");
        dialog.setContentText(getString(R.string.order_platform_remind));
        dialog.setPositiveListener(getString(R.string.order_application), new OptionDialog.OnPositiveListener() {
            @Override
            public void onClick(OptionDialog dialog) {
                // Only rid is needed for the intervention request.
                supplierApply(rid);
                dialog.dismiss();
            }
        });
        dialog.setNegativeListener(getString(R.string.order_noapplication), new OptionDialog.OnNegativeListener() {
            @Override
            public void onClick(OptionDialog dialog) {
                dialog.dismiss();
            }
        });
        dialog.show();

    }

    @Override
    public void onRightsDetailInforLoaded(RightsDetailBean rightsDetailBean) {
        // Callback from RightsDetailController with the loaded detail; all rendering happens in
        // setView.
        setView(rightsDetailBean);
    }

    private void setView(RightsDetailBean rightsDetailBean) {
        // Stores the values that later actions send: ordernum for reject, accept and receipt, and
        // opid for the product page.
        ordernum = rightsDetailBean.getOrdernum();
        application_side = rightsDetailBean.getPlatformRequester();
        DebugLog.e("+++++++++++++++++++" + rightsDetailBean.getOpid());
        opid = rightsDetailBean.getOpid();
        // The refund result picks the layout: "4" and "5" fill the closed-dispute block and hide
        // rl_other, "3" hides the closed block and shows "platform rejected", and any other value
        // only hides the closed block.
        if (rightsDetailBean.getRefundResult().equals("4")) {
            rl_other.setVisibility(View.GONE);
            right_txt_servicenum.setText("服务单号：" + rightsDetailBean.getRefundnum());
            // Maps refund status codes "0" to "4" to labels; an unlisted code leaves the label's
            // previous text.
            if (rightsDetailBean.getRefundStatus().equals("0")) {
                right_txt_refundStatus.setText("维权状态：待商家处理 ");
            }
            if (rightsDetailBean.getRefundStatus().equals("1")) {
                right_txt_refundStatus.setText("维权状态：待买家处理 ");
            }
            if (rightsDetailBean.getRefundStatus().equals("2")) {
                right_txt_refundStatus.setText("维权状态：待商家确认 ");
            }
            if (rightsDetailBean.getRefundStatus().equals("3")) {
                right_txt_refundStatus.setText("维权状态：平台介入 ");
            }
            if (rightsDetailBean.getRefundStatus().equals("4")) {
                right_txt_refundStatus.setText("维权状态：维权结束 ");
            }

            // The result label is chosen from the same refund result that selected this branch.
            if (rightsDetailBean.getRefundResult().equals("0")) {
                right_txt_refundResult.setText("维权结果：维权中");
            }
            if (rightsDetailBean.getRefundResult().equals("1")) {
                right_txt_refundResult.setText("维权结果：买家关闭");
            }
            if (rightsDetailBean.getRefundResult().equals("2")) {
                right_txt_refundResult.setText("维权结果：商家发货");
            }
            if (rightsDetailBean.getRefundResult().equals("3")) {
                right_txt_refundResult.setText("维权结果：平台驳回");
            }
            if (rightsDetailBean.getRefundResult().equals("4")) {
                right_txt_refundResult.setText("维权结果：已退款");
            }
            if (rightsDetailBean.getRefundResult().equals("5")) {
                right_txt_refundResult.setText("维权结果：已退货退款");
            }
            // The refund fee string is divided by 100 and rounded half-up to 2 places, so "1999"
            // shows ¥19.99 and "5" shows ¥0.05. Division by 100 always terminates, so divide
            // cannot throw, but a non-numeric fee string makes the BigDecimal constructor throw
            // NumberFormatException.
            BigDecimal bigDecimal3 = new BigDecimal(rightsDetailBean.getRefundFee());
            BigDecimal bigDecimal4 = new BigDecimal("100");
            BigDecimal bigDecimal2 = bigDecimal3.divide(bigDecimal4);
            BigDecimal refund_amount = bigDecimal2.setScale(2, BigDecimal.ROUND_HALF_UP);
            right_txt_refundamount_close.setText("退款金额：¥" + refund_amount);
            right_txt_refundTradeNo.setText("流水号：" + rightsDetailBean.getRefundTradeNo());
        } else if (rightsDetailBean.getRefundResult().equals("5")) {
            rl_other.setVisibility(View.GONE);
            right_txt_servicenum.setText("服务单号：" + rightsDetailBean.getRefundnum());
            if (rightsDetailBean.getRefundStatus().equals("0")) {
                right_txt_refundStatus.setText("维权状态：待商家处理 ");
            }
            if (rightsDetailBean.getRefundStatus().equals("1")) {
                right_txt_refundStatus.setText("维权状态：待买家处理 ");
            }
            if (rightsDetailBean.getRefundStatus().equals("2")) {
                right_txt_refundStatus.setText("维权状态：待商家确认 ");
            }
            if (rightsDetailBean.getRefundStatus().equals("3")) {
                right_txt_refundStatus.setText("维权状态：平台介入 ");
            }
            if (rightsDetailBean.getRefundStatus().equals("4")) {
                right_txt_refundStatus.setText("维权状态：维权结束 ");
            }

            if (rightsDetailBean.getRefundResult().equals("0")) {
                right_txt_refundResult.setText("维权结果：维权中");
            }
            if (rightsDetailBean.getRefundResult().equals("1")) {
                right_txt_refundResult.setText("维权结果：买家关闭");
            }
            if (rightsDetailBean.getRefundResult().equals("2")) {
                right_txt_refundResult.setText("维权结果：商家发货");
            }
            if (rightsDetailBean.getRefundResult().equals("3")) {
                right_txt_refundResult.setText("维权结果：平台驳回");
            }
            if (rightsDetailBean.getRefundResult().equals("4")) {
                right_txt_refundResult.setText("维权结果：已退款");
            }
            if (rightsDetailBean.getRefundResult().equals("5")) {
                right_txt_refundResult.setText("维权结果：已退货退款");
            }
            BigDecimal bigDecimal3 = new BigDecimal(rightsDetailBean.getRefundFee());
            BigDecimal bigDecimal4 = new BigDecimal("100");
            BigDecimal bigDecimal2 = bigDecimal3.divide(bigDecimal4);
            BigDecimal refund_amount = bigDecimal2.setScale(2, BigDecimal.ROUND_HALF_UP);
            right_txt_refundamount_close.setText("退款金额：¥" + refund_amount);
            right_txt_refundTradeNo.setText("流水号：" + rightsDetailBean.getRefundTradeNo());
        } else if (rightsDetailBean.getRefundResult().equals("3")) {
            // Result "3": the closed block is hidden and the result line is shown with the
            // platform-rejected text.
            ll_over.setVisibility(View.GONE);
            mTxt_rightsresult.setVisibility(View.VISIBLE);
            mTxt_rightsresult.setText("维权结果：平台驳回");
        } else {
            // Any other result keeps rl_other and hides only the closed-dispute block.
            ll_over.setVisibility(View.GONE);
        }


        //维权关闭的界面显示==== end =======

        mTxt_ordernmb.setText("订单号：" + rightsDetailBean.getOrdernum());
        //订单状态
        if (rightsDetailBean.getRefundStatus().equals("0")) {
            // Same status codes as the closed block, written with the order-status label.
            mTxt_orderstatus.setText("订单状态：待商家处理");
        }
        if (rightsDetailBean.getRefundStatus().equals("1")) {
            mTxt_orderstatus.setText("订单状态：待买家处理");
        }
        if (rightsDetailBean.getRefundStatus().equals("2")) {
            mTxt_orderstatus.setText("订单状态：待商家确认");
        }
        if (rightsDetailBean.getRefundStatus().equals("3")) {
            mTxt_orderstatus.setText("订单状态：平台介入");
        }
        if (rightsDetailBean.getRefundStatus().equals("4")) {
            mTxt_orderstatus.setText("订单状态：维权结束");
        }
        //收货状态
        if (rightsDetailBean.getReceiveType().equals("0")) {
            // Receive type "0" or "1"; other values leave the label as it was.
            mTxt_receiptstatus.setText("收货状态：未收货");
        }
        if (rightsDetailBean.getReceiveType().equals("1")) {
            mTxt_receiptstatus.setText("收货状态：已收货");
        }

        //维权类型
        if (rightsDetailBean.getRefundType().equals("0")) {
            // Refund type "0" or "1"; the raw code is also kept in rightstype below.
            mTxt_rightstype.setText("维权类型：仅退款");
        }
        if (rightsDetailBean.getRefundType().equals("1")) {
            mTxt_rightstype.setText("维权类型：退货退款");
        }
        // Saved here so that reject and accept pass the loaded type to LegalActivity.
        rightstype = rightsDetailBean.getRefundType();
        //截止时间
        if (!rightsDetailBean.getStatusEndtime().equals("")) {
        }
        // Loads the product image from the URL in the detail into the clickable image view.
        util.load(rightsDetailBean.getProduceImgurl(), rights_goods_img);
        mTxt_rightsreason.setText("维权理由：" + rightsDetailBean.getReason());
        // Same conversion as in the closed block: the fee divided by 100 and rounded half-up to 2
        // places.
        BigDecimal bigDecimal3 = new BigDecimal(rightsDetailBean.getRefundFee());
        BigDecimal bigDecimal4 = new BigDecimal("100");
        BigDecimal bigDecimal2 = bigDecimal3.divide(bigDecimal4);
        BigDecimal refund_amount = bigDecimal2.setScale(2, BigDecimal.ROUND_HALF_UP);
        mTxt_refundamount.setText("退款金额：¥" + refund_amount);
        mTxt_applytime.setText("申请时间：" + rightsDetailBean.getRefundCreatetime());
        mTxt_goodsname.setText(rightsDetailBean.getProduceName());
        // A soid of "0" shows the order's total item count; any other soid hides the count line.
        if (rightsDetailBean.getSoid().equals("0")) {
            mTxt_goodsnmb.setText("等共" + rightsDetailBean.getOrderProduceQuantity() + "件商品");
        } else {
            mTxt_goodsnmb.setVisibility(View.GONE);
        }
        // An empty logistics company or waybill number is shown as a dash instead of a blank.
        if (rightsDetailBean.getExpressnameBuy().equals("")) {
            right_txt_logisticcompany.setText("物流公司：—");
        } else {
            right_txt_logisticcompany.setText("物流公司：" + rightsDetailBean.getExpressnameBuy());
        }
        if (rightsDetailBean.getExpressnumBuy().equals("")) {
            right_txt_logisticnum.setText("运单号码：—");
        } else {
            right_txt_logisticnum.setText("运单号码：" + rightsDetailBean.getExpressnumBuy());
        }
        // The detail's shipper, address and phone fill the buyer name, position and phone fields.
        mTxt_buyername.setText(rightsDetailBean.getShipper());
        mTxt_position.setText(rightsDetailBean.getAddress());
        mTxt_phonenmb.setText(rightsDetailBean.getPhone());

        // The countdown starts for every loaded detail, even when initView hid its row for
        // statuses "3" and "4".
        countdownEndtime = rightsDetailBean.getStatusEndtime();
        countDown(countdownEndtime);

    }

    /**
     * 商家收货
     *
     * @param rid      维权id
     * @param ordernum 订单号
     */


    private void supplierReceipt(String rid, String ordernum) {
        // Form parameters for the receipt request: the dispute id and the order number loaded by
        // setView.
        Map<String, String> params = new HashMap<>();
        params.put("rid", rid);
        params.put("ordernum", ordernum);
        //执行商家确认收货
        OkHttpUtils
                .post()//
                .params(params)//
                .url(AppConfig.SUPPLIERRECEIPT)//
                .build()//
                .execute(new UnionCallback() {
                    // The "status" field of the JSON reply decides the outcome: "1" shows a toast
                    // and closes the screen, "0" reports failure, and "10111" reports that the
                    // dispute state has changed. Any other value shows nothing, and a reply that
                    // is not JSON or has no "status" only prints the JSONException.
                    public void onResponseInfor(String response) {
                        Log.e("商家确认收货成功", response);
                        JSONObject jsObj;
                        try {
                            jsObj = new JSONObject(response);
                            String status = jsObj.getString("status");
                            if (status.equals("1")) {
                                Toast toast = Toast.makeText(RigthsOrderDetailActivity.this, "已确认收货", Toast.LENGTH_LONG);
                                toast.setDuration(Toast.LENGTH_LONG);
                                toast.show();//显示布局提示信息
                                // Only success closes the screen; the failure and state-changed
                                // replies leave it open.
                                finish();
                            }
                            if (status.equals("0")) {
                                Toast toast = Toast.makeText(RigthsOrderDetailActivity.this, "确认收货失败", Toast.LENGTH_LONG);
                                toast.setDuration(Toast.LENGTH_LONG);
                                toast.show();//显示布局提示信息
                            }
                            if (status.equals("10111")) {
                                Toast toast = Toast.makeText(RigthsOrderDetailActivity.this, "维权状态已变更", Toast.LENGTH_LONG);
                                toast.setDuration(Toast.LENGTH_LONG);
                                toast.show();//显示布局提示信息
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }

                    // Request errors are logged and reported to the user.
                    public void onErrorInfor(String response) {
                        Log.e("商家确认收货shibai", response + "");
                        Toast.makeText(RigthsOrderDetailActivity.this, "确认收货失败", Toast.LENGTH_LONG).show();
                    }
                });
    }

    /**
     * 商家申请平台介入
     *
     * @param rid 维权id
     */


    private void supplierApply(String rid) {
        // The intervention request sends only the dispute id.
        Map<String, String> params = new HashMap<>();
        params.put("rid", rid);
        //执行申请平台介入
        OkHttpUtils
                .post()//
                .params(params)//
                .url(AppConfig.SUPPLIERAPPLY)//
                .build()//
                .execute(new UnionCallback() {
                    // Same status codes as the receipt reply: "1" shows success and closes the
                    // screen, "0" shows failure, "10111" shows that the state has changed, and any
                    // other value or a parse error shows no toast.
                    public void onResponseInfor(String response) {
                        Log.e("商家申请平台介入成功", response);
                        JSONObject jsObj;
                        try {
                            jsObj = new JSONObject(response);
                            String status = jsObj.getString("status");
                            if (status.equals("1")) {
                                Toast toast = Toast.makeText(RigthsOrderDetailActivity.this, "申请平台介入成功", Toast.LENGTH_LONG);
                                toast.setDuration(Toast.LENGTH_LONG);
                                toast.show();//显示布局提示信息
                                // Only success closes the screen; the other replies leave it open.
                                finish();
                            }
                            if (status.equals("0")) {
                                Toast toast = Toast.makeText(RigthsOrderDetailActivity.this, "申请平台介入失败", Toast.LENGTH_LONG);
                                toast.setDuration(Toast.LENGTH_LONG);
                                toast.show();//显示布局提示信息
                            }
                            if (status.equals("10111")) {
                                Toast toast = Toast.makeText(RigthsOrderDetailActivity.this, "维权状态已变更", Toast.LENGTH_LONG);
                                toast.setDuration(Toast.LENGTH_LONG);
                                toast.show();//显示布局提示信息
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }

                    // Request errors are logged and reported to the user.
                    public void onErrorInfor(String response) {
                        Log.e("商家申请平台介入shibai", response + "");
                        Toast.makeText(RigthsOrderDetailActivity.this, "申请平台介入失败", Toast.LENGTH_LONG).show();
                    }
                });
    }

}
