/*
 * Drives a password-recovery screen that sends a mobile number, an SMS code and a new password
 * typed twice to ForgetPasswordController. The SMS flow works as on the binding screen. The image
 * code is fetched at start and after each failed SMS request, and tapping the obtain label starts
 * a Countdown that disables it. isCodeSuccess together with the resend label forces a fresh image
 * code before a second SMS. A single TextWatcher enables the obtain label at 11 characters of
 * number and enables submit once all four fields are filled; there is no agreement step. Each
 * request opens a progress dialog that its callback closes.
 */
package com.weldano.android.shellbaysupplier.login;

import android.graphics.Bitmap;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.weldano.android.shellbaysupplier.BaseActivity;
import com.weldano.android.shellbaysupplier.R;
import com.weldano.android.shellbaysupplier.login.controller.ForgetPasswordController;
import com.weldano.android.shellbaysupplier.login.controller.ObtainCodeController;
import com.weldano.android.shellbaysupplier.util.Countdown;

import okhttp3.Call;

/**
 * 忘记密码
 */
public class ForgetPasswordActivity extends BaseActivity implements Countdown.CountdownListener, ForgetPasswordController.ForgetPasswordCallback, ObtainCodeController.ObtainCodeCallback {

    private ImageView mImg_back;
    private TextView mTitle;

    private EditText mEdt_mobileno;
    private EditText mEdt_verification_code;
    private TextView mTxt_obtian;
    private EditText mEdt_password;
    private EditText mEdt_password_again;
    private TextView mTxt_submit;
    private ImageView mImageView_bitmapcode;
    private EditText mEdt_bitmapcode;

    private Countdown mCountdown;
    private ForgetPasswordController mForgetPasswordController;
    private ObtainCodeController mObtainCodeController;
    /**
     * Set true only by a successful SMS request, and cleared by any image refresh, SMS failure or
     * resend guard.
     */
    private boolean isCodeSuccess = false;

    @Override
    public Object getContentResView() {
        return R.layout.activity_forget_password;
    }

    /**
     * Submit and obtain start disabled. Only the watcher and the countdown callbacks enable them.
     */
    @Override
    public void initView() {
        initTitle();
        mEdt_mobileno = (EditText) findViewById(R.id.edt_mobileno);
        mEdt_verification_code = (EditText) findViewById(R.id.edt_verification_code);
        mTxt_obtian = (TextView) findViewById(R.id.txt_obtian);
        mEdt_password = (EditText) findViewById(R.id.edt_password);
        mEdt_password_again = (EditText) findViewById(R.id.edt_password_again);
        mTxt_submit = (TextView) findViewById(R.id.txt_submit);
        mImageView_bitmapcode = (ImageView) findViewById(R.id.imageView_bitmapcode);
        mEdt_bitmapcode = (EditText) findViewById(R.id.edt_verification_bitmapcode);

        mEdt_bitmapcode.setOnClickListener(this);
        mTxt_obtian.setOnClickListener(this);
        mTxt_obtian.setEnabled(false);
        mTxt_submit.setOnClickListener(this);
        mTxt_submit.setEnabled(false);
        mImageView_bitmapcode.setOnClickListener(this);

        mEdt_mobileno.addTextChangedListener(textWatcher);
        mEdt_verification_code.addTextChangedListener(textWatcher);
        mEdt_password.addTextChangedListener(textWatcher);
        mEdt_password_again.addTextChangedListener(textWatcher);
    }

    private void initTitle() {
        mImg_back = (ImageView) findViewById(R.id.img_back);
        mTitle = (TextView) findViewById(R.id.title);

        mTitle.setText(getResources().getString(R.string.login_title_forget_password));

        mImg_back.setOnClickListener(this);
    }

    /**
     * Must run after initView, because the countdown wraps mTxt_obtian. It also fetches the first
     * image code.
     */
    @Override
    public void initData() {
        mCountdown = new Countdown(mTxt_obtian, "%ss");
        mForgetPasswordController = new ForgetPasswordController(this);
        mObtainCodeController = new ObtainCodeController(this);
        mObtainCodeController.onObtainImgCode("6");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imageView_bitmapcode:
                // Clears isCodeSuccess so a freshly shown image code is accepted on the next
                // obtain tap.
                mObtainCodeController.onObtainImgCode("6");
                isCodeSuccess = false;
                break;
            case R.id.txt_obtian:
                String bitmapCode = mEdt_bitmapcode.getText().toString().trim();
                if (TextUtils.isEmpty(bitmapCode)) {
                    showShortToast(R.string.login_register_bitmap_code_toast, true);
                    return;
                }
                // Resend guard. After a sent code and a countdown that ended with the resend
                // label, this tap only refreshes the image code; the following tap sends the SMS.
                if ("重发".equals(mTxt_obtian.getText().toString()) && isCodeSuccess) {
                    isCodeSuccess = false;
                    showShortToast(R.string.login_register_bitmap_code_timeout_toast, true);
                    mObtainCodeController.onObtainImgCode("6");
                    return;
                }
                showProgressDia();
                mObtainCodeController.onObtainCode(mEdt_mobileno.getText().toString().trim(), "3",bitmapCode);

                // The countdown starts before the server replies. onObtain and onObtainError stop
                // it on failure.
                mCountdown.setCountdownListener(this);
                mCountdown.start();
                break;
            case R.id.txt_submit:
                // A trimmed password shorter than 6 characters, such as "12345", is rejected
                // without a request.
                String password = mEdt_password.getText().toString().trim();
                if (password.length() < 6) {
                    showShortToast(R.string.login_register_password_format_error, true);
                    return;
                }
                String password_again = mEdt_password_again.getText().toString().trim();
                if (!password.equals(password_again)) {
                    // Clearing both passwords fires the watcher, which disables submit until both
                    // are retyped.
                    mEdt_password.setText("");
                    mEdt_password_again.setText("");
                    showShortToast(R.string.login_register_password_inconformity, true);
                    return;
                }

                showProgressDia();
                mForgetPasswordController.onFindpassword(mEdt_mobileno.getText().toString().trim(),
                        password, mEdt_verification_code.getText().toString().trim());
                break;
            case R.id.img_back:
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Stops a countdown that is still running before the activity is torn down.
        if (mCountdown != null && mCountdown.isRunning()) {
            mCountdown.stop(false);
        }
        super.onDestroy();
    }

    /**
     * Called when the countdown starts. It disables the obtain label for the countdown's duration.
     */
    @Override
    public void onTimeStart() {
        if (mTxt_obtian.isEnabled()) {
            mTxt_obtian.setBackgroundResource(R.drawable.button_verification_code_nor_shape);
            mTxt_obtian.setEnabled(false);
        }
    }

    /**
     * Re-enables the obtain label only while the number still has 11 characters. The resend label
     * set here is what the guard in onClick checks for.
     */
    @Override
    public void onFinish(boolean isAgain) {
        if (mEdt_mobileno.getText().toString().trim().length() == 11) {
            if (isAgain) {
                mTxt_obtian.setText("重发");
            }
            mTxt_obtian.setBackgroundResource(R.drawable.button_verification_code_press_shape);
            mTxt_obtian.setEnabled(true);
        }
    }

    @Override
    public void onUpdate(int currentRemainingSeconds) {

    }


    /**
     * Status "1" shows success and closes the screen. "10012" clears the SMS code field, which
     * disables submit through the watcher, and shows the code-error text. "10092" asks the user to
     * fetch an SMS code. Other statuses only close the dialog.
     */
    @Override
    public void onForgetStatus(String status) {
        dismissProgressDia();
        if ("1".equals(status)) {
            showShortToast("密码找回成功", true);
            finish();
        }
        if ("10012".equals(status)) {
            mEdt_verification_code.setText("");
            showShortToast(R.string.login_register_verification_code_error, true);
        } else if ("10092".equals(status)) {
            showShortToast("请获取手机验证码", true);
        }

    }

    /**
     * Only closes the progress dialog; the input is kept.
     */
    @Override
    public void onForgetError(Call call, Exception e) {
        dismissProgressDia();
    }

    /**
     * Status "1" marks the SMS as sent. Any other status refreshes the image code and stops the
     * countdown so the label can be used again. It then shows a fixed text for "0", or the
     * server's message otherwise.
     */
    @Override
    public void onObtain(String status, String statusMsg) {
        dismissProgressDia();
        if ("1".equals(status)) {
            showShortToast("验证码获取成功", true);
            isCodeSuccess = true;
        } else if ("0".equals(status)) {
            mObtainCodeController.onObtainImgCode("6");
            showShortToast("验证码获取失败", true);
            mCountdown.stop(false);
            isCodeSuccess = false;
        } else {
            mObtainCodeController.onObtainImgCode("6");
            mCountdown.stop(false);
            showShortToast(statusMsg, true);
            isCodeSuccess = false;
        }
    }

    /**
     * Transport failure. Recovery is the same as for a failed status, but no toast is shown.
     */
    @Override
    public void onObtainError(String errorMsg) {
        dismissProgressDia();
        mObtainCodeController.onObtainImgCode("6");
        isCodeSuccess = false;
        mCountdown.stop(false);
    }

    @Override
    public void onObtainBitmap(Bitmap bitmap) {
        mImageView_bitmapcode.setImageBitmap(bitmap);
    }

    TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        // Runs on every edit in the four watched fields. The obtain label turns on at exactly 11
        // trimmed characters unless the countdown is running, and turns off otherwise.
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (mEdt_mobileno.getText().toString().trim().length() == 11) {
                if (!mTxt_obtian.isEnabled() && !mCountdown.isRunning()) {
                    mTxt_obtian.setBackgroundResource(R.drawable.button_verification_code_press_shape);
                    mTxt_obtian.setEnabled(true);
                }
            } else {
                if (mTxt_obtian.isEnabled()) {
                    mTxt_obtian.setBackgroundResource(R.drawable.button_verification_code_nor_shape);
                    mTxt_obtian.setEnabled(false);
                }
            }

            // Submit needs an 11-character number and non-empty code and passwords. Length and
            // match are checked only on click.
            if (mEdt_mobileno.getText().toString().trim().length() == 11 &&
                    mEdt_verification_code.getText().toString().trim().length() > 0 &&
                    mEdt_password.getText().toString().trim().length() > 0 &&
                    mEdt_password_again.getText().toString().trim().length() > 0) {
                if (!mTxt_submit.isEnabled()) {
                    mTxt_submit.setBackgroundResource(R.drawable.button_press_shape);
                    mTxt_submit.setEnabled(true);
                }
            } else {
                if (mTxt_submit.isEnabled()) {
                    mTxt_submit.setBackgroundResource(R.drawable.button_normal_shape);
                    mTxt_submit.setEnabled(false);
                }
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };
}
