/*
 * Confirms the signed-in user's mobile number as the first step of a password change. It masks the
 * number, loads an image captcha of type "15", and sends an SMS code of type "3" once the image
 * code is typed. It then posts the entered code to the first password-change step.
 * ObtainCodeController performs the captcha and SMS requests and calls back into onObtainBitmap,
 * onObtain and onObtainError. Countdown calls onTimeStart and onFinish to lock and release the
 * obtain button. isCodeSuccess, raised on a successful SMS and lowered on every image refresh,
 * makes a "重发" tap fetch a new captcha before another SMS can be sent. Status "1" moves on to
 * NewPwdFragment.
 */
package com.weldano.android.shellbaysupplier.account.view;

import android.graphics.Bitmap;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.weldano.android.shellbaysupplier.AppConfig;
import com.weldano.android.shellbaysupplier.BaseActivity;
import com.weldano.android.shellbaysupplier.BaseFragment;
import com.weldano.android.shellbaysupplier.R;
import com.weldano.android.shellbaysupplier.login.controller.ObtainCodeController;
import com.weldano.android.shellbaysupplier.okhttp.OkHttpUtils;
import com.weldano.android.shellbaysupplier.okhttp.callback.StringCallback;
import com.weldano.android.shellbaysupplier.role.AccessManager;
import com.weldano.android.shellbaysupplier.util.Countdown;
import com.weldano.android.shellbaysupplier.util.DebugLog;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registers itself for clicks, countdown ticks and code results, so all callbacks share the view
 * fields declared here.
 */
public class OldPwdFragment extends BaseFragment implements Countdown.CountdownListener, ObtainCodeController.ObtainCodeCallback {

    private ObtainCodeController mObtainCodeController;
    private EditText mEdt_code;
    private TextView mTxt_next;
    private TextView mTxt_obtain;
    private TextView mTxt_mobileno;
    /**
     * Countdown shown on the obtain button as "%ss"; started after an SMS request is sent, stopped
     * when the request fails or is rejected.
     */
    private Countdown mCountdown;
    private EditText mEdt_ver_bitmap;
    private ImageView mImageView;
    private TextView mTitle;
    private ImageView mImg_back;
    private boolean isCodeSuccess;//验证码是否获取成功，用于判断提示图片验证码超时Toast是否需要显示。

    @Override
    protected int getContentView() {
        // Reuses the old-mobile layout, so the view ids looked up below are the same as on that
        // page.
        return R.layout.fragment_old_mobileno;
    }

    private void initTitle() {
        mImg_back = (ImageView) findViewById(R.id.img_back);
        mTitle = (TextView) findViewById(R.id.title);
        mTitle.setText("验证手机号");
        mImg_back.setOnClickListener(this);
    }

    @Override
    protected void initFragment() {
        initTitle();
        //控件设置
        mObtainCodeController = new ObtainCodeController(this);
        mTxt_mobileno = (TextView) findViewById(R.id.txt_mobileno);
        mTxt_obtain = (TextView) findViewById(R.id.txt_obtain);
        mEdt_code = (EditText) findViewById(R.id.edt_verification_code);
        mTxt_next = (TextView) findViewById(R.id.txt_next_old);
        mEdt_ver_bitmap = (EditText)findViewById(R.id.edt_ver_bitmap);
        mImageView = (ImageView)findViewById(R.id.imageView);
        //初始化计时器应用
        mCountdown = new Countdown(mTxt_obtain, "%ss");
        //设置监听
        mImageView.setOnClickListener(this);
        mTxt_next.setOnClickListener(this);
        // Disabled until the code field has text; only the watcher below enables it.
        mTxt_next.setEnabled(false);
        mTxt_obtain.setOnClickListener(this);
        mTxt_obtain.setEnabled(true);
        String mobile = AccessManager.getInstance().getUser().getUserBean().getMobile();
        // Keeps index 0–2 and index 8 onward around five asterisks, e.g. "12345678901" becomes
        // "123*****901"; any number shorter than 8 characters would make substring(8) throw.
        String mobile_one = mobile.substring(0,3);
        String mobile_two = mobile.substring(8);
        mTxt_mobileno.setText(mobile_one + "*****" + mobile_two);

        //添加监听事件
        mEdt_code.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Background and enabled state change only when the field crosses between empty
                // and non-empty.
                if(s.length() > 0) {
                    if(!mTxt_next.isEnabled()) {
                        mTxt_next.setBackgroundResource(R.drawable.button_press_shape);
                        mTxt_next.setEnabled(true);
                    }
                }else{
                    if(mTxt_next.isEnabled()) {
                        mTxt_next.setBackgroundResource(R.drawable.button_normal_shape);
                        mTxt_next.setEnabled(false);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        //第一次进入获取图片验证码
        mObtainCodeController.onObtainImgCode("15");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imageView:
                // Tapping the image fetches a new captcha and lowers the flag, so the next obtain
                // tap uses the new code directly.
                mObtainCodeController.onObtainImgCode("15");
                isCodeSuccess = false;
                break;
            case R.id.txt_obtain:
                String bitmapCode = mEdt_ver_bitmap.getText().toString().trim();
                // Without an image code nothing is requested and the countdown is not started.
                if(TextUtils.isEmpty(bitmapCode)){
                    showShortToast(R.string.login_register_bitmap_code_toast, true);
                }else {
                    // Example: a successful request sets isCodeSuccess. When the countdown ends
                    // with isAgain, the label is "重发". The next tap shows the timeout toast,
                    // lowers the flag and loads a new captcha. Only the following tap sends
                    // another SMS.
                    if("重发".equals(mTxt_obtain.getText().toString()) && isCodeSuccess){
                        isCodeSuccess = false;
                        showShortToast(R.string.login_register_bitmap_code_timeout_toast, true);
                        mObtainCodeController.onObtainImgCode("15");
                    }else {
                        requestVerifyCode(bitmapCode);
                        mCountdown.setCountdownListener(this);
                        mCountdown.start();
                    }
                }
                break;
            case R.id.img_back:
                // Back closes the host activity instead of popping the back stack.
                getActivity().finish();
                break;
            case R.id.txt_next_old:
                requestNextStep();
                break;
        }
    }

    /**
     * Sends the SMS code as "code" to MODIFY_PWD_STEP1; the progress dialog shown here is
     * dismissed in onResponse or onError.
     */
    private void requestNextStep() {
        ((BaseActivity)getActivity()).showProgressDia();
        String code = mEdt_code.getText().toString();
        if (TextUtils.isEmpty(code)) {
            showShortToast("请填写验证码", true);
        } else {
            Map<String, String> params = new HashMap<>();
            params.put("code", code);
            DebugLog.e("requestNextStep " + AppConfig.MODIFY_PWD_STEP1 + " params=" + params);
            OkHttpUtils.post()
                    .params(params)
                    .url(AppConfig.MODIFY_PWD_STEP1)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onResponse(String response) {
                            // Skips all UI work when the fragment is no longer attached, since
                            // getActivity() would be null.
                            if (getActivity() == null) {
                                return;
                            }
                            ((BaseActivity)getActivity()).dismissProgressDia();
                            DebugLog.e("requestNextStep response-->" + response);
                            try {
                                JSONObject obj = new JSONObject(response);
                                // Anything but "1" in "status", including a missing key read as an
                                // empty string by optString, shows the wrong-code toast.
                                if ("1".equals(obj.optString("status"))) {
                                    showNextPage();
                                } else {
                                    showShortToast("验证码错误", true);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                DebugLog.e("warning:data cast error");
                                showShortToast("请求失败", true);
                            }
                        }

                        @Override
                        public void onError(Call call, Exception e) {
                            if (getActivity() == null) {
                                return;
                            }
                            ((BaseActivity)getActivity()).dismissProgressDia();
                            showShortToast("请求失败", true);
                        }
                    });
        }
    }

    /**
     * Replaces R.id.framelyt with the new-password page; addToBackStack lets back return here.
     */
    protected void showNextPage() {
        FragmentManager fm = getFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        NewPwdFragment mNewPwdFragment = new NewPwdFragment();
        ft.replace(R.id.framelyt, mNewPwdFragment);
        ft.addToBackStack(null);
        ft.commit();
    }

    /**
     * phone only feeds the log. The request carries null as its first argument, type "3" and the
     * image code, and its result arrives in onObtain or onObtainError.
     */
    private void requestVerifyCode(String bitmapCode) {
        String phone = AccessManager.getInstance().getUser().getUserBean().getMobile();
        ((BaseActivity)getActivity()).showProgressDia();
        DebugLog.e("requestVerifyCode " + phone + ", type:3,bitmapCode" + bitmapCode);
        mObtainCodeController.onObtainCode(null, "3", bitmapCode);
    }

    @Override
    public void onDestroy() {
        // Stops the countdown during teardown only if it is still running.
        if (mCountdown != null && mCountdown.isRunning()) {
            mCountdown.stop(false);
        }
        super.onDestroy();
    }

    @Override
    public void onTimeStart() {
        // Disables and restyles the button once per run, skipping it if already disabled.
        if (mTxt_obtain.isEnabled()) {
            mTxt_obtain.setBackgroundResource(R.drawable.button_verification_code_nor_shape);
            mTxt_obtain.setEnabled(false);
        }
    }

    @Override
    public void onUpdate(int currentRemainingSeconds) {
    }

    /**
     * When isAgain is true the label becomes "重发", which onClick checks together with
     * isCodeSuccess; the button is re-enabled either way.
     */
    @Override
    public void onFinish(boolean isAgain) {
        if (isAgain) {
            mTxt_obtain.setText("重发");
        }
        mTxt_obtain.setBackgroundResource(R.drawable.button_verification_code_press_shape);
        mTxt_obtain.setEnabled(true);
    }

    /**
     * "1" raises the flag after toasting success. "0" and every other status reload the captcha,
     * stop the countdown and lower the flag, with either a fixed toast or statusMsg.
     */
    @Override
    public void onObtain(String status, String statusMsg) {
        if (getActivity() == null) {
            return;
        }
        ((BaseActivity)getActivity()).dismissProgressDia();
        DebugLog.e("onObtain " + status);
        if ("1".equals(status)) {
            showShortToast("验证码获取成功", true);
            isCodeSuccess = true;
        } else if ("0".equals(status)) {
            mObtainCodeController.onObtainImgCode("15");
            showShortToast("验证码获取失败", true);
            mCountdown.stop(false);
            isCodeSuccess = false;
        } else {
            mObtainCodeController.onObtainImgCode("15");
            mCountdown.stop(false);
            showShortToast(statusMsg, true);
            isCodeSuccess = false;
        }
    }

    /**
     * Same reset as a rejected request, without a toast.
     */
    @Override
    public void onObtainError(String errorMsg) {
        DebugLog.e("onObtainError");
        if (getActivity() == null) {
            return;
        }
        ((BaseActivity)getActivity()).dismissProgressDia();
        mObtainCodeController.onObtainImgCode("15");
        mCountdown.stop(false);
        isCodeSuccess = false;
    }

    /**
     * Displays each captcha bitmap the controller returns.
     */
    @Override
    public void onObtainBitmap(Bitmap bitmap) {
        mImageView.setImageBitmap(bitmap);
    }
}
