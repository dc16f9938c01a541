/*
 * Lets the seller ship an order. The order's oid and ordernum come from the launching Intent, the
 * courier is picked in ChooseLogisticsActivity, and the tracking number is typed or scanned with
 * CaptureActivity. Both pickers return through onActivityResult, which fills the courier label,
 * expressId and the number field. A TextWatcher on those two views enables the confirm button only
 * when both hold text. Confirm posts oid, ordernum, expressId and the typed number to
 * AppConfig.DELIVERY and reacts to the reply's status code, finishing with result 600 on success.
 */
package com.weldano.android.shellbaysupplier.order;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.weldano.android.shellbaysupplier.AppConfig;
import com.weldano.android.shellbaysupplier.BaseActivity;
import com.weldano.android.shellbaysupplier.R;
import com.weldano.android.shellbaysupplier.UnionCallback;
import com.weldano.android.shellbaysupplier.okhttp.OkHttpUtils;
import com.wyy.twodimcode.CaptureActivity;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 卖家发货信息
 */
public class DeliverGoodsActivity extends BaseActivity {

    private ImageView mImg_back;//返回主页
    private TextView mTitle;  //标题
    private TextView mTv_logistics_company; //物流公司
    private EditText mEdt_logisticsnmb;//物流单号
    private ImageView mImg_logisticsnmb; //二维码扫描
    private RelativeLayout mRl_logistics;//选择物流公司
    private Button mBtn_confirm;//确认发货
    /**
     * An extra condition in the TextWatcher; while it is true, only the two text fields decide the
     * button state.
     */
    private boolean isChooche = true; //物流信息接收二维码信息
    /**
     * Both pickers are started with this same code, so onActivityResult tells their replies apart
     * by resultCode instead.
     */
    private int requestCode = 1000;

    /**
     * These start as empty strings. oid and ordernum are then replaced from the Intent, and
     * expressId from the courier picker's reply.
     */
    private String oid = "";
    private String ordernum = "";
    private String expressId = "";
    private String expressnum = "";

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.choose_logistics://选择物流公司
                // Hides the keyboard before leaving, so it is not left open over the next screen.
                hintKbTwo();
                startActivityForResult(new Intent(this, ChooseLogisticsActivity.class), requestCode);
                break;

            case R.id.deliver_img_logisticsnmb://条形码扫描
                hintKbTwo();
                startActivityForResult(new Intent(this, CaptureActivity.class), requestCode);
                break;
            case R.id.deliver_btn_confirm://确认发货
                // Sends the number field's current text, so a scanned number that was edited
                // afterwards is submitted as edited.
                submitData(oid, ordernum, expressId, mEdt_logisticsnmb.getText().toString());
                break;
            case R.id.img_back:
                finish();
                break;
        }
    }

    /**
     * 提交发货订单信息
     */
    private void submitData(String oid, String ordernum, String expressId, String expressnum) {
        Log.e("oid", oid);
        Log.e("ordernum", ordernum);
        Log.e("expressId", expressId);
        Log.e("expressnum", expressnum);
        // The four values become the POST parameters of the delivery request.
        Map<String, String> params = new HashMap<>();
        params.put("oid", oid);
        params.put("ordernum", ordernum);
        params.put("expressId", expressId);
        params.put("expressnum", expressnum);
        OkHttpUtils.post()
                .params(params)
                .url(AppConfig.DELIVERY)
                .build()
                .execute(new UnionCallback() {
                    @Override
                    public void onResponseInfor(String result) {
                        Log.e("fa货成功", result);

                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            // getString throws when status is absent; the exception lands in the
                            // catch below, and no message is shown.
                            String status = jsonObject.getString("status");
                            // Known codes are 1 for shipped, 0 for failed, 10111 for an order
                            // already moved to another state, and 10112 for an unresolved rights
                            // dispute. Any other code produces no message.
                            if (status.equals("1")) {//状态为1代表发货成功 0代表发货失败
                                Toast toast = Toast.makeText(DeliverGoodsActivity.this, "发货成功", Toast.LENGTH_LONG);
                                toast.setDuration(Toast.LENGTH_LONG);
                                toast.show();
                                // Reports result code 600 to the screen that started this one,
                                // then closes.
                                setResult(600);
                                finish();
                            }
                            if (status.equals("0")) {
                                Toast toast = Toast.makeText(DeliverGoodsActivity.this, "发货失败", Toast.LENGTH_LONG);
                                toast.setDuration(Toast.LENGTH_LONG);
                                toast.show();
                            }
                            if (status.equals("10111")) {
                                Toast toast = Toast.makeText(DeliverGoodsActivity.this, "订单已更新为其他状态，无法继续当前操作", Toast.LENGTH_LONG);
                                toast.setDuration(Toast.LENGTH_LONG);
                                toast.show();

                            }
                            if (status.equals("10112")) {
                                Toast toast = Toast.makeText(DeliverGoodsActivity.this, "订单维权未解决，无法继续当前操作", Toast.LENGTH_LONG);
                                toast.setDuration(Toast.LENGTH_LONG);
                                toast.show();
                            }


                        } catch (JSONException e) {
                            // A malformed reply or a missing status is only logged, so the user
                            // sees no toast.
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onErrorInfor(String messages) {
                        // A network failure is only logged; the screen stays open and nothing is
                        // shown to the user.
                        Log.e("fa 货shibai", "" + messages);

                    }
                });
    }

    @Override
    public Object getContentResView() {
        return R.layout.activity_delivergoods;
    }

    @Override
    public void initView() {
        Intent intent = getIntent();
        oid = intent.getStringExtra("oid");
        ordernum = intent.getStringExtra("ordernum");

        mImg_back = (ImageView) findViewById(R.id.img_back);
        mImg_back.setOnClickListener(this);
        mTitle = (TextView) findViewById(R.id.title);
        mTitle.setText("发货");
        mTitle.setVisibility(View.VISIBLE);

        mEdt_logisticsnmb = (EditText) findViewById(R.id.deliver_logisticsnmb);

        mBtn_confirm = (Button) findViewById(R.id.deliver_btn_confirm);
        mBtn_confirm.setOnClickListener(this);

        mTv_logistics_company = (TextView) findViewById(R.id.logistics_company);
        mRl_logistics = (RelativeLayout) findViewById(R.id.choose_logistics);
        mRl_logistics.setOnClickListener(this);
        //二维码扫描物流单号
        mImg_logisticsnmb = (ImageView) findViewById(R.id.deliver_img_logisticsnmb);
        mImg_logisticsnmb.setOnClickListener(this);


        // Both views share one watcher, which reads both texts itself, so a change in either view
        // re-evaluates the button.
        mTv_logistics_company.addTextChangedListener(textWatcher);
        mEdt_logisticsnmb.addTextChangedListener(textWatcher);

    }

    TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

            // Looks only at the text that changed; afterTextChanged follows and sets the final
            // state from both fields.
            if (s.length() != 0 && isChooche) {
                mBtn_confirm.setBackgroundResource(R.drawable.button_normal_shape);
                mBtn_confirm.setEnabled(true);
            } else {
                mBtn_confirm.setBackgroundResource(R.drawable.button_press_shape);
                mBtn_confirm.setEnabled(false);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            String logistics = mTv_logistics_company.getText().toString().trim();
            String logisticsnmb = mEdt_logisticsnmb.getText().toString().trim();
            // Enables confirm only when the courier name and the tracking number are both
            // non-blank after trim; for example, a number of three spaces keeps it disabled. This
            // runs after onTextChanged, so its choice of enabled state and drawable is the one
            // that remains.
            if (!TextUtils.isEmpty(logistics) && !TextUtils.isEmpty(logisticsnmb) && isChooche) {
                mBtn_confirm.setBackgroundResource(R.drawable.button_press_shape);
                mBtn_confirm.setEnabled(true);
            } else {
                mBtn_confirm.setBackgroundResource(R.drawable.button_normal_shape);
                mBtn_confirm.setEnabled(false);
            }
        }
    };


    @Override
    public void initData() {

    }

    private void hintKbTwo() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides the keyboard only when the input method is active and some view has focus, since
        // the window token comes from that focused view.
        if (imm.isActive() && getCurrentFocus() != null) {
            if (getCurrentFocus().getWindowToken() != null) {
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    /**
     * 接收信息
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.e("---", resultCode + "----resultCode---" + requestCode + "-----resultCode");
        // Without data, for example when a picker returns nothing, the fields keep their current
        // values.
        if (data != null) {
            // Result code 100 carries a courier: the logistics extra fills the label, and
            // logistics_id becomes expressId. Setting the label also fires the watcher.
            if (resultCode == 100 && requestCode == requestCode) {
                mTv_logistics_company.setText(data.getStringExtra("logistics"));
                expressId = data.getStringExtra("logistics_id");
            }
            // Result code 1 carries a scanned number in the result extra. It is put into the
            // number field, and from there it reaches submitData.
            if (resultCode == 1 && requestCode == requestCode) {
                mEdt_logisticsnmb.setText(data.getStringExtra("result"));
                expressnum = data.getStringExtra("result");
            }
        }

    }
}
