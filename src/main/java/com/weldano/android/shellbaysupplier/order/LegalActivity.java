/*
 * Lets a supplier answer a rights-protection claim on an order by rejecting it or accepting it,
 * with the mode chosen by the launching Intent. initView reads rid, ordernum, rightstype and the
 * mode from the Intent and sets the title and hint texts to match. The submit button checks the
 * length of the typed description and sends it to the reject or accept endpoint. Both requests
 * post form parameters through OkHttpUtils. Their callbacks turn the JSON status field of the
 * reply into a toast and close the screen only when the status is "1".
 */
package com.weldano.android.shellbaysupplier.order;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.weldano.android.shellbaysupplier.AppConfig;
import com.weldano.android.shellbaysupplier.BaseActivity;
import com.weldano.android.shellbaysupplier.R;
import com.weldano.android.shellbaysupplier.UnionCallback;
import com.weldano.android.shellbaysupplier.okhttp.OkHttpUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LegalActivity extends BaseActivity {

    private EditText mEditText;
    /**
     * Holds MODE_REJECT or MODE_ACCEPT and decides both the texts set in initView and which
     * request the submit button sends.
     */
    private int mPageMode;
    /**
     * rid, ordernum and rightstype start empty but are replaced in initView by Intent extras,
     * which are null when the caller did not put them.
     */
    private String rid="";
    private String ordernum ="";
    private String rightstype="";

    /**海购商维权界面，第一个驳回，另外一个接受*/
    public static final int MODE_REJECT = 0;
    /**
     * Also the fallback mode when the Intent carries no KEY_MODE extra.
     */
    public static final int MODE_ACCEPT = 1;
    /**
     * Intent extra key under which callers pass MODE_REJECT or MODE_ACCEPT.
     */
    public static final String KEY_MODE = "key_mode";

    @Override
    public Object getContentResView() {
        return R.layout.activity_order_legal_protect;
    }


    @Override
    public void initView() {
        Intent intent = getIntent();
        rid = intent.getStringExtra("rid");
        ordernum = intent.getStringExtra("ordernum");
        rightstype = intent.getStringExtra("rightstype");
        Log.e("rightstype",rightstype);
        // A missing extra gives accept mode, so a caller must set KEY_MODE explicitly to get the
        // reject screen.
        mPageMode = getIntent().getIntExtra(KEY_MODE, MODE_ACCEPT);
        findViewById(R.id.img_back).setOnClickListener(this);
        findViewById(R.id.legal_btn_submit).setOnClickListener(this);
        // In reject mode the hint is fixed. In accept mode it depends on rightstype: "0" picks the
        // money-only hint, "1" the goods-and-money hint, and any other value keeps the hint from
        // the layout.
        if(mPageMode == MODE_REJECT) {
            ((TextView) findViewById(R.id.title)).setText(getString(R.string.order_legal_title_reject));
            ((TextView) findViewById(R.id.legal_hint_text)).setText(getString(R.string.order_legal_reject_hint));
        } else {
            ((TextView) findViewById(R.id.title)).setText(getString(R.string.order_legal_title_accept));
            if(rightstype.equals("0")) {
                ((TextView) findViewById(R.id.legal_hint_text)).setText(getString(R.string.order_legal_accept_hint_money));
            }
            if(rightstype.equals("1")){
                ((TextView) findViewById(R.id.legal_hint_text)).setText(getString(R.string.order_legal_accept_hint_goodsandmoney));
            }
        }
        // onClick reads this field, so submitting depends on initView having run first.
        mEditText = (EditText)findViewById(R.id.legal_input_content);
    }

    @Override
    public void initData() {
    }

    @Override
    public void onClick(View v) {
        // Both modes apply the same 200-character cap. For example, 201 characters shows the
        // too-long toast and sends nothing, while 200 or fewer, including an empty field, goes
        // straight to the request.
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.legal_btn_submit:
                if(MODE_REJECT==mPageMode) {
                    if(mEditText.getText().toString().length()>200){
                        Toast toast= Toast.makeText(mActivity, R.string.order_rights_txtlong, Toast.LENGTH_LONG);
                        toast.setDuration(Toast.LENGTH_LONG);
                        toast.show();
                    }
                    else {
                        // Reject sends only rid and the text. Accept below also sends ordernum.
                        submitReject(rid, mEditText.getText().toString());
                    }

                } else {
                    if(mEditText.getText().toString().length()>200){
                        Toast toast= Toast.makeText(mActivity, R.string.order_rights_txtlong, Toast.LENGTH_LONG);
                        toast.setDuration(Toast.LENGTH_LONG);
                        toast.show();
                    }else {
                        submitAccept(rid, mEditText.getText().toString(), ordernum);
                    }
                }
                break;
        }
    }

    /**
     * Shows the empty-content toast when the field is empty and the updated-info toast otherwise,
     * and returns false in both cases. onClick does not call it.
     */
    private boolean checkInforPassed() {
        String content = mEditText.getText().toString();
        if(content.length() == 0) {
            showShortToast(R.string.order_legal_infor_check_null, true);
        } else {
            showToast();
        }

        return false;
    }

    /**
     * Uses the same string resource that the request callbacks show when the server replies with
     * status "10111".
     */
    private void showToast(){

        Toast toast = Toast.makeText(mActivity, R.string.order_legal_infor_check_updated, Toast.LENGTH_LONG);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.show();
    }

    /**
     * 维权--商家接收
     */
    private void submitAccept(String rid,String description,String ordernum) {
        // Posts rid, description and ordernum to AppConfig.SUPPLIERAGREE. The callback compares
        // status as a string against four separate values. Only "1" closes the screen, so after
        // "0", "10111" or "10040" the user stays on the page and can edit and resend. Any other
        // status shows nothing. A reply that is not JSON or lacks status throws JSONException,
        // which is only printed.
        Map<String, String> params = new HashMap<>();
        params.put("rid", rid);
        params.put("description", description);
        params.put("ordernum", ordernum);
        OkHttpUtils.post().params(params).url(AppConfig.SUPPLIERAGREE).build().execute(new UnionCallback() {

            @Override
            public void onResponseInfor(String response) {
                // Logs the raw reply before parsing so that the server output can be seen even
                // when parsing fails.
                Log.e("商家同意成功", response);
                try {
                    JSONObject json = new JSONObject(response);
                    String status = json.getString("status");
                    if(status.equals("1")){
                        Toast toast= Toast.makeText(LegalActivity.this, "处理成功", Toast.LENGTH_LONG);
                        toast.setDuration(Toast.LENGTH_LONG);
                        toast.show();
                        LegalActivity.this.finish();
                    }
                    if(status.equals("0")){
                        Toast toast= Toast.makeText(LegalActivity.this, "处理失败", Toast.LENGTH_LONG);
                        toast.setDuration(Toast.LENGTH_LONG);
                        toast.show();
                    }
                    if(status.equals("10111")){
                        Toast toast= Toast.makeText(LegalActivity.this, R.string.order_legal_infor_check_updated, Toast.LENGTH_LONG);
                        toast.setDuration(Toast.LENGTH_LONG);
                        toast.show();
                    }
                    if(status.equals("10040")){
                        // Status "10040" makes the server text rejected, and this toast asks the
                        // user to remove sensitive words and enter the text again.
                        Toast toast= Toast.makeText(LegalActivity.this, "输入内容包含敏感词汇，请检查后重新输入", Toast.LENGTH_LONG);
                        toast.setDuration(Toast.LENGTH_LONG);
                        toast.show();
                    }
                }catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onErrorInfor(String msg) {
                // Transport failures are only logged. No toast is shown and the screen stays open.
                Log.e("商家同意shibai", ""+msg);
            }

        });
    }

    /**
     * 维权--商家驳回
     */
    private void submitReject(String rid,String description) {
        // Same flow as submitAccept but without ordernum, posted to AppConfig.SUPPLIERREJECT, and
        // the status values are handled the same way.
        Map<String, String> params = new HashMap<>();
        params.put("rid", rid);
        params.put("description", description);
        OkHttpUtils.post().params(params).url(AppConfig.SUPPLIERREJECT).build().execute(new UnionCallback() {

            @Override
            public void onResponseInfor(String response) {
                Log.e("商家驳回成功", response);
                try {
                    JSONObject json = new JSONObject(response);
                    String status = json.getString("status");
                    if(status.equals("1")){
                        Toast toast= Toast.makeText(LegalActivity.this, "处理成功", Toast.LENGTH_LONG);
                        toast.setDuration(Toast.LENGTH_LONG);
                        toast.show();
                        LegalActivity.this.finish();
                    }
                    if(status.equals("0")){
                        Toast toast= Toast.makeText(LegalActivity.this, "处理失败", Toast.LENGTH_LONG);
                        toast.setDuration(Toast.LENGTH_LONG);
                        toast.show();
                    }
                    if(status.equals("10111")){
                        Toast toast= Toast.makeText(LegalActivity.this, R.string.order_legal_infor_check_updated, Toast.LENGTH_LONG);
                        toast.setDuration(Toast.LENGTH_LONG);
                        toast.show();
                    }
                    if(status.equals("10040")){
                        Toast toast= Toast.makeText(LegalActivity.this, "输入内容包含敏感词汇，请检查后重新输入", Toast.LENGTH_LONG);
                        toast.setDuration(Toast.LENGTH_LONG);
                        toast.show();
                    }

                }catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onErrorInfor(String msg) {
                Log.e("商家驳回shibai", ""+msg);
            }

        });
    }

}
