/*
 * Confirms the signed-in user's current mobile number before it can be changed. It shows the
 * number masked, loads an image captcha, and sends an SMS code once the image code is typed. It
 * then checks the entered SMS code with the server. ObtainCodeController makes the image and SMS
 * requests and answers through onObtainBitmap, onObtain and onObtainError. Countdown drives
 * onTimeStart and onFinish, which lock and unlock the obtain button. The isCodeSuccess flag, set
 * in onObtain and cleared by image refreshes, decides whether a "重发" tap sends a new SMS or first
 * forces a fresh image captcha. A server status of "1" replaces this page with
 * NewMobilenoFragment.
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
 * Serves as its own click, countdown and code-request listener, so every callback below works on
 * these same view fields.
 */
public class OldMobilenoFragment extends BaseFragment implements Countdown.CountdownListener, ObtainCodeController.ObtainCodeCallback {

    private ObtainCodeController mObtainCodeController;
    private EditText mEdt_code;
    private TextView mTxt_next;
    private TextView mTxt_obtain;
    private TextView mTxt_mobileno;
    /**
     * Built on the obtain button with the "%ss" format; it is started when an SMS request is sent
     * and stopped whenever that request fails or is rejected.
     */
    private Countdown mCountdown;
    private EditText mEdt_ver_bitmap;
    private ImageView mImageView;
    private ImageView mImg_back;
    private TextView mTitle;
    private boolean isCodeSuccess;//验证码是否获取成功，用于判断提示图片验证码超时Toast是否需要显示。

    @Override
    protected int getContentView() {
        return R.layout.fragment_old_mobileno;
    }

    private void initTitle() {
        mImg_back = (ImageView) findViewById(R.id.img_back);
        mTitle = (TextView) findViewById(R.id.title);
        mTitle.setText(getResources().getString(R.string.info_old_mobileno));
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
        // Next starts disabled and is toggled only by the watcher on the code field below.
        mTxt_next.setEnabled(false);
        mTxt_obtain.setOnClickListener(this);
        mTxt_obtain.setEnabled(true);
        String mobile = AccessManager.getInstance().getUser().getUserBean().getMobile();
        // Masks the middle of the number by keeping index 0–2 and everything from index 8, so an
        // 11-digit "12345678901" shows as "123*****901"; the number needs at least 8 characters
        // for substring(8).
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
                // State is changed only on an empty/non-empty transition, so the background is not
                // reset on every keystroke.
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
        mObtainCodeController.onObtainImgCode("9");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imageView:
                // A fresh image clears isCodeSuccess, so the next obtain tap sends a request with
                // the new image code instead of hitting the timeout branch.
                mObtainCodeController.onObtainImgCode("9");
                isCodeSuccess = false;
                break;
            case R.id.txt_obtain:
                String bitmapCode = mEdt_ver_bitmap.getText().toString().trim();
                // The SMS request needs the image code, so an empty field only shows a toast and
                // neither requests nor starts the countdown.
                if(TextUtils.isEmpty(bitmapCode)){
                    showShortToast(R.string.login_register_bitmap_code_toast, true);
                }else {
                    // Trace: the first tap sends the request and a "1" in onObtain sets
                    // isCodeSuccess. When the countdown finishes with isAgain, the label reads
                    // "重发". The next tap lands here, treats the old image code as expired, clears
                    // the flag and loads a new image. The tap after that, with the flag false,
                    // sends the request again.
                    if("重发".equals(mTxt_obtain.getText().toString()) && isCodeSuccess){
                        isCodeSuccess = false;
                        showShortToast(R.string.login_register_bitmap_code_timeout_toast, true);
                        mObtainCodeController.onObtainImgCode("9");
                    }else {
                        requestVerifyCode(bitmapCode);
                        mCountdown.setCountdownListener(this);
                        mCountdown.start();
                    }
                }
                break;
            case R.id.img_back:
                // Back finishes the whole host activity rather than popping a fragment.
                getActivity().finish();
                break;
            case R.id.txt_next_old:
                requestNextStep();
                break;
        }
    }

    /**
     * Posts the typed SMS code as the "code" parameter to the first modify-mobile step; the
     * network callbacks below dismiss the progress dialog shown here.
     */
    private void requestNextStep() {
        ((BaseActivity)getActivity()).showProgressDia();
        String code = mEdt_code.getText().toString();
        if (TextUtils.isEmpty(code)) {
            showShortToast("请填写验证码", true);
        } else {
            Map<String, String> params = new HashMap<>();
            params.put("code", code);
            DebugLog.e("requestNextStep " + AppConfig.MODIFY_MOBILE_STEP1 + " params=" + params);
            OkHttpUtils.post()
                    .params(params)
                    .url(AppConfig.MODIFY_MOBILE_STEP1)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onResponse(String response) {
                            // The response can arrive after the fragment is detached; returning
                            // early avoids casting a null activity and toasting on a page that is
                            // gone.
                            if (getActivity() == null) {
                                return;
                            }
                            ((BaseActivity)getActivity()).dismissProgressDia();
                            DebugLog.e("requestNextStep response-->" + response);
                            try {
                                JSONObject obj = new JSONObject(response);
                                // Only a "status" of "1" advances; optString yields an empty
                                // string for a missing key, which falls into the error toast.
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
     * Swaps R.id.framelyt to the new-number page and records the step on the back stack, so back
     * returns to this verification page.
     */
    protected void showNextPage() {
        FragmentManager fm = getFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        NewMobilenoFragment newMobilenoFragment = new NewMobilenoFragment();
        ft.replace(R.id.framelyt, newMobilenoFragment);
        ft.addToBackStack(null);
        ft.commit();
    }

    /**
     * The number is read only for the log line. The controller gets null as its first argument,
     * type "0" and the typed image code, and its answer comes back through onObtain or
     * onObtainError.
     */
    private void requestVerifyCode(String bitmapCode) {
        String phone = AccessManager.getInstance().getUser().getUserBean().getMobile();
        ((BaseActivity)getActivity()).showProgressDia();
        DebugLog.e("requestVerifyCode " + phone + ", type:0");
        mObtainCodeController.onObtainCode(null, "0", bitmapCode);
    }

    @Override
    public void onDestroy() {
        // Only a running countdown is stopped, so teardown does not call stop on a timer that is
        // idle.
        if (mCountdown != null && mCountdown.isRunning()) {
            mCountdown.stop(false);
        }
        super.onDestroy();
    }

    @Override
    public void onTimeStart() {
        // Guarded so the background is swapped only while the button is still enabled.
        if (mTxt_obtain.isEnabled()) {
            mTxt_obtain.setBackgroundResource(R.drawable.button_verification_code_nor_shape);
            mTxt_obtain.setEnabled(false);
        }
    }

    @Override
    public void onUpdate(int currentRemainingSeconds) {
    }

    /**
     * isAgain sets the "重发" label that onClick pairs with isCodeSuccess; in every case the button
     * becomes tappable again.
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
     * Status "1" marks the SMS as sent. "0" and any other status both load a new image captcha,
     * stop the countdown and clear the flag. They differ only in showing a fixed toast or the
     * server's statusMsg.
     */
    @Override
    public void onObtain(String status, String statusMsg) {
        DebugLog.e("onObtain " + status);
        if (getActivity() == null) {
            return;
        }
        ((BaseActivity)getActivity()).dismissProgressDia();
        if ("1".equals(status)) {
            isCodeSuccess = true;
            showShortToast("验证码获取成功", true);
        } else if ("0".equals(status)) {
            mObtainCodeController.onObtainImgCode("9");
            showShortToast("验证码获取失败", true);
            mCountdown.stop(false);
            isCodeSuccess = false;
        } else {
            mObtainCodeController.onObtainImgCode("9");
            mCountdown.stop(false);
            showShortToast(statusMsg, true);
            isCodeSuccess = false;
        }
    }

    /**
     * A failed request resets like a rejected one but shows no toast: new image, countdown
     * stopped, flag cleared.
     */
    @Override
    public void onObtainError(String errorMsg) {
        DebugLog.e("onObtainError");
        if (getActivity() == null) {
            return;
        }
        ((BaseActivity)getActivity()).dismissProgressDia();
        mObtainCodeController.onObtainImgCode("9");
        mCountdown.stop(false);
        isCodeSuccess = false;
    }

    /**
     * Shows the captcha image delivered after each onObtainImgCode call.
     */
    @Override
    public void onObtainBitmap(Bitmap bitmap)
    {
        mImageView.setImageBitmap(bitmap);
    }
}
