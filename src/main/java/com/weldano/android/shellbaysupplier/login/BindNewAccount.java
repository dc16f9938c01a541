/*
 * Drives a screen that binds a new account from a mobile number, an SMS verification code and a
 * password typed twice, gated by an image code and an agreement checkbox. An image code is fetched
 * when data is set up, on each tap of the image, and after any failed SMS request. Entering that
 * image code and tapping the obtain label requests the SMS code and starts a Countdown, which
 * keeps the label disabled. The shared TextWatcher and onCheck recompute whether the obtain and
 * bind buttons are enabled from the field contents and isChecked. Controller callbacks close the
 * progress dialog opened before each request, and a successful bind opens the shop-completion
 * screen and finishes with RESULT_OK.
 */
package com.weldano.android.shellbaysupplier.login;

import android.content.Intent;
import android.graphics.Bitmap;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.weldano.android.shellbaysupplier.BaseActivity;
import com.weldano.android.shellbaysupplier.R;
import com.weldano.android.shellbaysupplier.login.controller.BindNewController;
import com.weldano.android.shellbaysupplier.login.controller.ObtainCodeController;
import com.weldano.android.shellbaysupplier.login.util.ImageViewUtil;
import com.weldano.android.shellbaysupplier.util.Countdown;

import okhttp3.Call;

/**
 * 绑定新账号
 */
public class BindNewAccount extends BaseActivity implements Countdown.CountdownListener, ObtainCodeController.ObtainCodeCallback, BindNewController.BindNewCallback {

    /**
     * Title bar views. The back icon and the right-hand action both just finish the screen (see
     * onClick).
     */
    private ImageView mImg_back;
    private TextView mTitle;
    private TextView mTxt_next;

    private EditText mEdt_mobileno;

    private EditText mEdt_verification_code;

    private TextView mTxt_obtian;

    private EditText mEdt_password;

    private EditText mEdt_password_again;

    private LinearLayout mChb;

    private TextView mTxt_beikewan_service;

    private TextView mTxt_bind;
    private ImageView mImageView;
    /**
     * Agreement checkbox state. It is toggled by mChb and forced to true when the agreement screen
     * returns RESULT_OK. The bind button stays disabled while it is false.
     */
    private boolean isChecked = false;
    private ImageView mImageView_bitmapcode;
    /**
     * Request codes for the agreement and shop-completion screens. Only the agreement result is
     * handled in onActivityResult.
     */
    private static final int REQUESTCODE_AGREEMENT = 5001;
    private static final int REQUESTCODE_PERFECT = 5002;


    private Countdown mCountdown;
    private ObtainCodeController mObtainCodeController;
    private BindNewController mBindNewController;
    private EditText mEdt_bitmapcode;
    /**
     * Set true only after the server confirms an SMS was sent. Together with the resend label, it
     * makes the next obtain tap fetch a fresh image code instead of sending another SMS.
     */
    private boolean isCodeSuccess = false;

    @Override
    public Object getContentResView() {
        return R.layout.activity_binding_new;
    }

    /**
     * Binds the title bar, sets its title and right-hand text, and routes both clicks to onClick.
     */
    private void initTitle() {
        mImg_back = (ImageView) findViewById(R.id.img_back);
        mTitle = (TextView) findViewById(R.id.title);
        mTxt_next = (TextView) findViewById(R.id.txt_next);

        mTitle.setText(getResources().getString(R.string.login_binding_new_account));
        mTxt_next.setText(getResources().getString(R.string.login_helis_account));
        mTxt_next.setVisibility(View.VISIBLE);

        mImg_back.setOnClickListener(this);
        mTxt_next.setOnClickListener(this);
    }

    /**
     * Looks up every input and routes clicks to onClick. The obtain and bind buttons start
     * disabled; only the TextWatcher, onCheck and the countdown callbacks enable them.
     */
    @Override
    public void initView() {
        initTitle();

        mEdt_mobileno = (EditText) findViewById(R.id.edt_mobileno);
        mEdt_verification_code = (EditText) findViewById(R.id.edt_verification_code);
        mTxt_obtian = (TextView) findViewById(R.id.txt_obtian);
        mEdt_password = (EditText) findViewById(R.id.edt_password);
        mEdt_password_again = (EditText) findViewById(R.id.edt_password_again);
        mChb = (LinearLayout) findViewById(R.id.chb);
        mTxt_beikewan_service = (TextView) findViewById(R.id.txt_beikewan_service);
        mTxt_bind = (TextView) findViewById(R.id.txt_bind);
        mImageView = (ImageView) findViewById(R.id.imageView);
        mImageView_bitmapcode = (ImageView) findViewById(R.id.imageView_bitmapcode);
        mEdt_bitmapcode = (EditText) findViewById(R.id.edt_verification_bitmapcode);

        mImageView_bitmapcode.setOnClickListener(this);
        mTxt_obtian.setOnClickListener(this);
        mTxt_obtian.setEnabled(false);
        mTxt_bind.setOnClickListener(this);
        mTxt_bind.setEnabled(false);
        mTxt_beikewan_service.setOnClickListener(this);

        mEdt_mobileno.addTextChangedListener(registerTextWatcher);
        mEdt_verification_code.addTextChangedListener(registerTextWatcher);
        mEdt_password.addTextChangedListener(registerTextWatcher);
        mEdt_password_again.addTextChangedListener(registerTextWatcher);

        // The checkbox is a plain layout toggled by hand. The TextWatcher does not see this
        // change, so onCheck re-evaluates the bind button.
        mChb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isChecked) {
                    isChecked = false;
                } else {
                    isChecked = true;
                }
                onCheck();
            }
        });
    }

    /**
     * Must run after initView, because the countdown is built around mTxt_obtian. It also requests
     * the first image code so the user has one to type.
     */
    @Override
    public void initData() {
        mCountdown = new Countdown(mTxt_obtian, "%ss");
        mObtainCodeController = new ObtainCodeController(this);
        mBindNewController = new BindNewController(this, this);

        mObtainCodeController.onObtainImgCode("20");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.txt_bind:
                // Validation happens here rather than in the watcher. A trimmed password shorter
                // than 6 characters, such as "abc12" (5), is rejected before any request is made.
                String password = mEdt_password.getText().toString().trim();
                if (password.length() < 6) {
                    showShortToast(R.string.login_register_password_format_error, true);
                    return;
                }
                String password_again = mEdt_password_again.getText().toString().trim();
                if (!password.equals(password_again)) {
                    // Clearing both fields fires the TextWatcher, which disables the bind button
                    // until both passwords are typed again.
                    mEdt_password.setText("");
                    mEdt_password_again.setText("");
                    showShortToast(R.string.login_register_password_inconformity, true);
                    return;
                }
                showProgressDia();
                mBindNewController.onBindingNew(mEdt_mobileno.getText().toString().trim(), password,mEdt_verification_code.getText().toString().trim());
                break;
            case R.id.imageView_bitmapcode:
                // Refreshing the image clears isCodeSuccess, so the next obtain tap is not caught
                // by the resend check below.
                mObtainCodeController.onObtainImgCode("20");
                isCodeSuccess = false;
                break;
            case R.id.txt_obtian:
                String bitmapCode = mEdt_bitmapcode.getText().toString().trim();
                if (TextUtils.isEmpty(bitmapCode)) {
                    showShortToast(R.string.login_register_bitmap_code_toast, true);
                    return;
                }
                // Resend guard. Trace: tap 1 succeeds and onObtain sets the flag; the countdown
                // ends with isAgain and onFinish sets the resend label; tap 2 lands here, clears
                // the flag and refreshes the image; tap 3, with the new image code, sends the SMS.
                if ("重发".equals(mTxt_obtian.getText().toString()) && isCodeSuccess) {
                    isCodeSuccess = false;
                    showShortToast(R.string.login_register_bitmap_code_timeout_toast, true);
                    mObtainCodeController.onObtainImgCode("20");
                    return;
                }
                showProgressDia();
                mObtainCodeController.onObtainCode(mEdt_mobileno.getText().toString().trim(), "6",bitmapCode);

                // The countdown starts at once, before the server answers. onObtain and
                // onObtainError stop it on failure.
                mCountdown.setCountdownListener(this);
                mCountdown.start();
                break;
            case R.id.txt_beikewan_service:
                Intent intent = new Intent(this, AgreementActivity.class);
                intent.putExtra("agreement", "userService");
                startActivityForResult(intent, REQUESTCODE_AGREEMENT);
                break;
            case R.id.img_back:
                finish();
                break;
            case R.id.txt_next:
                finish();
                break;
        }

    }

    TextWatcher registerTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Any edit in the four watched fields re-runs both checks. The obtain label is enabled
            // only at exactly 11 trimmed characters and not while the countdown runs, so typing
            // cannot cut a countdown short.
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

            // The bind button needs an 11-character number, a non-empty code, both passwords and
            // the checkbox. The image-code field is not watched.
            if (mEdt_mobileno.getText().toString().trim().length() == 11 &&
                    mEdt_verification_code.getText().toString().trim().length() > 0 &&
                    mEdt_password.getText().toString().trim().length() > 0 &&
                    mEdt_password_again.getText().toString().trim().length() > 0 &&
                    isChecked) {
                // The background and enabled state change only on a transition, not on every
                // keystroke.
                if (!mTxt_bind.isEnabled()) {
                    mTxt_bind.setBackgroundResource(R.drawable.button_press_shape);
                    mTxt_bind.setEnabled(true);
                }
            } else {
                if (mTxt_bind.isEnabled()) {
                    mTxt_bind.setBackgroundResource(R.drawable.button_normal_shape);
                    mTxt_bind.setEnabled(false);
                }
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    /**
     * Updates the checkbox image, then applies the same bind-button rule as the watcher.
     */
    private void onCheck() {
        ImageViewUtil.imgChange(mImageView, isChecked);

        if (isChecked && mEdt_mobileno.getText().toString().trim().length() == 11
                && mEdt_verification_code.getText().toString().trim().length() > 0
                && mEdt_password.getText().toString().trim().length() > 0
                && mEdt_password_again.getText().toString().trim().length() > 0) {
            if (!mTxt_bind.isEnabled()) {
                mTxt_bind.setBackgroundResource(R.drawable.button_press_shape);
                mTxt_bind.setEnabled(true);
            }
        } else {
            if (mTxt_bind.isEnabled()) {
                mTxt_bind.setBackgroundResource(R.drawable.button_normal_shape);
                mTxt_bind.setEnabled(false);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // An OK result from the agreement screen counts as accepting it, so the box is ticked and
        // the bind button re-evaluated. Any other result leaves the box unchanged.
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUESTCODE_AGREEMENT) {
                if (!isChecked) {
                    isChecked = true;
                }
                onCheck();
            }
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

    @Override
    public void onFinish(boolean isAgain) {
        // Re-enables the obtain label only if the number still has 11 characters; otherwise the
        // watcher enables it once the number is corrected. The resend label set here is the text
        // onClick compares against.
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
     * Status "1" marks the SMS as sent. Any other status refreshes the image code and stops the
     * countdown so the label can be used again. It then shows a fixed failure text for "0", or the
     * server's message otherwise.
     */
    @Override
    public void onObtain(String status, String statusMsg) {
        dismissProgressDia();
        if ("1".equals(status)) {
            showShortToast("验证码获取成功", true);
            isCodeSuccess = true;
        } else if ("0".equals(status)) {
            mObtainCodeController.onObtainImgCode("20");
            showShortToast("验证码获取失败", true);
            mCountdown.stop(false);
            isCodeSuccess = false;
        } else {
            mObtainCodeController.onObtainImgCode("20");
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
        mObtainCodeController.onObtainImgCode("20");
        mCountdown.stop(false);
        isCodeSuccess = false;
    }

    @Override
    public void onObtainBitmap(Bitmap bitmap) {
        mImageView_bitmapcode.setImageBitmap(bitmap);
    }

    /**
     * On status "1", opens the shop-completion screen, reports RESULT_OK to the caller and closes.
     * Otherwise it shows the server's message and keeps the input.
     */
    @Override
    public void onBindNewStatus(String status, String statusMsg) {
        dismissProgressDia();
        if ("1".equals(status)){
            startActivityForResult(new Intent(BindNewAccount.this,PerfectShopActivity.class),REQUESTCODE_PERFECT);
            setResult(RESULT_OK);
            finish();
        }else{
            showShortToast(statusMsg, true);
        }

    }

    /**
     * Only closes the progress dialog; the fields stay as entered.
     */
    @Override
    public void onError(Call call, Exception e) {
        dismissProgressDia();
    }
}
