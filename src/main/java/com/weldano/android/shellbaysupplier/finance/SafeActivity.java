/*
 * Lets the user set a trading password. It masks and shows the account's mobile number, loads an
 * image captcha through SafeContoller, and requests a verification code once the captcha is typed.
 * It then submits that code together with the new password. SafeContoller answers through the
 * SafeCallback methods here, and Countdown drives the obtain button through the CountdownListener
 * methods. The isCodeSuccess flag, the countdown and the button text together decide whether a tap
 * on the obtain button sends a request or first forces a fresh captcha. initData uses views looked
 * up in initView, so initView must run first.
 */
package com.weldano.android.shellbaysupplier.finance;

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
import com.weldano.android.shellbaysupplier.finance.contoller.SafeContoller;
import com.weldano.android.shellbaysupplier.role.AccessManager;
import com.weldano.android.shellbaysupplier.util.Countdown;
import com.weldano.android.shellbaysupplier.util.SPUtil;

public class SafeActivity extends BaseActivity implements Countdown.CountdownListener, SafeContoller.SafeCallback{

    private ImageView mImg_back;
    private TextView  mTitle;
    private TextView mTxt_mobileno,mTxt_obtain,mTxt_finance_submit;
    private EditText mEdt_verification_code,mEdt_setting,mEdt_bitmapcode;
    private ImageView mImageView;
    private Countdown mCountdown;
    private SafeContoller mSafeContoller;
    /**
     * True only after the server confirmed that a verification code was sent. Every captcha reload
     * clears it: a tap on the image, the resend branch and the failure callbacks. onClick reads it
     * to decide whether a resend needs a new captcha first.
     */
    private boolean isCodeSuccess;

    @Override
    public Object getContentResView() {
        return R.layout.activity_safe;
    }

    private void initTitle(){
        mImg_back = (ImageView) findViewById(R.id.img_back);
        mTitle = (TextView) findViewById(R.id.title);
        mTitle.setText(getResources().getString(R.string.finance_safe));
        mImg_back.setOnClickListener(this);
    }

    @Override
    public void initView() {
        initTitle();
        mTxt_mobileno = (TextView) findViewById(R.id.txt_mobileno);
        mTxt_obtain = (TextView) findViewById(R.id.txt_obtain);
        mEdt_verification_code = (EditText) findViewById(R.id.edt_verification_code);
        mEdt_setting = (EditText) findViewById(R.id.edt_setting);
        mTxt_finance_submit = (TextView) findViewById(R.id.txt_finance_submit);
        mEdt_bitmapcode = (EditText) findViewById(R.id.edt_verification_bitmapcode);
        mImageView = (ImageView) findViewById(R.id.imageView);

        mImageView.setOnClickListener(this);
        mTxt_obtain.setOnClickListener(this);
        mTxt_finance_submit.setOnClickListener(this);
        // Starts disabled, and only the text watcher turns it back on, once both the code field
        // and the password field hold text.
        mTxt_finance_submit.setEnabled(false);

        // Both fields share one watcher. The textWatcher field initializer has already run when
        // initView is called, so the watcher is non-null here.
        mEdt_verification_code.addTextChangedListener(textWatcher);
        mEdt_setting.addTextChangedListener(textWatcher);
    }

    @Override
    public void initData() {
        String mobile = AccessManager.getInstance().getUser().getUserBean().getMobile();
        // Keeps the first three characters and everything from index 8 on, so the number needs at
        // least eight characters or substring throws. For 12345678901 the label reads 123*****901.
        String mobile_one = mobile.substring(0,3);
        String mobile_two = mobile.substring(8);
        mTxt_mobileno.setText(mobile_one + "*****" +mobile_two);

        mCountdown = new Countdown(mTxt_obtain, "%ss");
        mSafeContoller = new SafeContoller(this);
        // Loads the first captcha as soon as the screen opens; the image comes back through
        // onObtainBitmap.
        mSafeContoller.onObtainImgCode("17");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imageView://获取图形验证码
                mSafeContoller.onObtainImgCode("17");
                // A new captcha invalidates any earlier send, so the resend branch below stays off
                // until another code succeeds.
                isCodeSuccess = false;
                break;
            case R.id.txt_obtain:
                String bitmapCode = mEdt_bitmapcode.getText().toString().trim();
                if (TextUtils.isEmpty(bitmapCode)){
                    showShortToast(R.string.login_register_bitmap_code_toast,true);
                    return;
                }
                //如果是重发验证码 判断之前的验证码是否成功返回
                if ("重发".equals(mTxt_obtain.getText().toString()) && isCodeSuccess){
                    // Reached when the button already reads 重发 after a finished countdown and the
                    // previous send succeeded. No code is sent: the captcha is refreshed and the
                    // flag cleared, so the user must type the new captcha and tap again.
                    isCodeSuccess = false;
                    showShortToast(R.string.login_register_bitmap_code_timeout_toast,true);
                    mSafeContoller.onObtainImgCode("17");
                    return;
                }
                showProgressDia();
                mSafeContoller.getCode(bitmapCode);
                // The countdown starts at once, before the server answers. onCodeStatus and
                // onCodeError stop it again if the send fails.
                mCountdown.setCountdownListener(this);
                mCountdown.start();



                break;
            case R.id.img_back://返回
                finish();
                break;
            case R.id.txt_finance_submit://保存交易密码
                String password = mEdt_setting.getText().toString().trim();
                // The pattern needs at least one letter and one digit and accepts only ASCII
                // letters and digits, six or more in all. For example, abc123 passes, abcdef fails
                // for lack of a digit, and abc12! fails on the symbol.
                if (password.length()<6 || !password.matches("^(?=.*?[a-zA-Z])(?=.*?[0-9])[a-zA-Z0-9]{6,}")){
                    showShortToast(R.string.login_register_password_format_error,true);
                    return;
                }
                showProgressDia();
                // The verification code is sent trimmed as typed; the watcher only guarantees that
                // it is non-empty.
                mSafeContoller.savePW(mEdt_verification_code.getText().toString().trim(),password);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Only a countdown that is still running is stopped, and this happens before the base
        // class tears the activity down.
        if (mCountdown != null && mCountdown.isRunning()) {
            mCountdown.stop(false);
        }
        super.onDestroy();
    }

    @Override
    public void onTimeStart() {
        // The isEnabled guard means repeated start notifications change the background only once.
        if (mTxt_obtain.isEnabled()){
            mTxt_obtain.setBackgroundResource(R.drawable.button_verification_code_nor_shape);
            mTxt_obtain.setEnabled(false);
        }
    }

    @Override
    public void onUpdate(int currentRemainingSeconds) {

    }

    @Override
    public void onFinish(boolean isAgain) {
        // Only a finish with isAgain true relabels the button as 重发, the exact text onClick checks
        // for its resend branch. In both cases the button is re-enabled.
        if (isAgain){
            mTxt_obtain.setText("重发");
        }
        mTxt_obtain.setBackgroundResource(R.drawable.button_verification_code_press_shape);
        mTxt_obtain.setEnabled(true);
    }

    @Override
    public void onSaveStatus(String status, String statusMsg) {
        dismissProgressDia();
        // On status 1, the code-exist flag is stored as 1 before the screen closes. This uses the
        // same SPUtil setter that FinanceManageController fills from the server's isCodeExist.
        if ("1".equals(status)){
            showShortToast("密码修改成功",true);
            SPUtil spUtil = new SPUtil(this);
            spUtil.setCodeExist("1");
            finish();
        }else {
            showShortToast(statusMsg,true);
        }
    }

    @Override
    public void onCodeStatus(String status, String statusMsg) {
        dismissProgressDia();
        // Status 1 marks the send as confirmed. Status 0 and any other status both refresh the
        // captcha, stop the countdown and clear the flag. They differ only in showing a fixed
        // failure text or the server's statusMsg.
        if ("1".equals(status)){
            showShortToast("获取验证码成功",true);
            isCodeSuccess = true;
            
        }else if ("0".equals(status)){
            mSafeContoller.onObtainImgCode("17");
            showShortToast("获取验证码失败",true);
            mCountdown.stop(false);
            isCodeSuccess = false;
        }else {
            mSafeContoller.onObtainImgCode("17");
            showShortToast(statusMsg,true);
            mCountdown.stop(false);
            isCodeSuccess = false;
        }
    }

    @Override
    public void onSaveError(String msg) {
        // Only the progress dialog is dismissed; no message is shown and the fields keep their
        // content.
        dismissProgressDia();
    }

    @Override
    public void onCodeError(String msg) {
        dismissProgressDia();
        // A network or parse failure is handled like a rejected send: a new captcha is loaded, the
        // countdown stops and the flag is cleared.
        mSafeContoller.onObtainImgCode("17");
        mCountdown.stop(false);
        isCodeSuccess = false;
    }

    @Override
    public void onObtainBitmap(Bitmap bitmap) {
        mImageView.setImageBitmap(bitmap);
    }

    TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Trimmed lengths are tested, so input made only of spaces keeps the button disabled.
            // The isEnabled checks keep the background from being reset on every keystroke.
            if (mEdt_verification_code.getText().toString().trim().length()>0 && mEdt_setting.getText().toString().trim().length()>0){
                if (!mTxt_finance_submit.isEnabled()){
                    mTxt_finance_submit.setBackgroundResource(R.drawable.button_press_shape);
                    mTxt_finance_submit.setEnabled(true);
                }
            }else {
                if (mTxt_finance_submit.isEnabled()){
                    mTxt_finance_submit.setBackgroundResource(R.drawable.button_normal_shape);
                    mTxt_finance_submit.setEnabled(false);
                }
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };
}
