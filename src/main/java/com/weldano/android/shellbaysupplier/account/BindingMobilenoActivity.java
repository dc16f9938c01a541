/*
 * Lets the user bind a mobile number by filling in an image captcha and requesting an SMS code,
 * then submitting the number with that code. A TextWatcher on the number and SMS-code fields
 * enables the obtain and submit buttons. Countdown callbacks lock and unlock the obtain button
 * while a code is pending. The obtain callbacks (onObtain, onObtainError, onObtainBitmap) handle
 * the SMS request and captcha image, and onStatus handles binding. The isCodeSuccess flag is
 * shared between the click handler and these callbacks. A successful bind writes the number into
 * the cached UserBean and returns RESULT_OK to the caller.
 */
package com.weldano.android.shellbaysupplier.account;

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
import com.weldano.android.shellbaysupplier.account.contoller.BindingMobilenoController;
import com.weldano.android.shellbaysupplier.login.controller.ObtainCodeController;
import com.weldano.android.shellbaysupplier.role.AccessManager;
import com.weldano.android.shellbaysupplier.role.UserBean;
import com.weldano.android.shellbaysupplier.util.Countdown;
import com.weldano.android.shellbaysupplier.util.DebugLog;

/**
 * 绑定手机号
 * 
 */
public class BindingMobilenoActivity extends BaseActivity implements Countdown.CountdownListener,
    ObtainCodeController.ObtainCodeCallback, BindingMobilenoController.BindingMobilenoCallback {
  // --------------------titlebar-------------------------------//
  private ImageView mImg_back;
  private TextView mTitle;
  // --------------------content-------------------------------//
  private EditText mEdt_mobileno, mEdt_ver_code, mEdt_ver_bitmap;// 手机号,短信验证码,图片验证码
  /**
   * Both buttons start disabled and are switched on only by the text watcher or onFinish.
   */
  private TextView mTxt_obtain, mTxt_submit;// 获取验证码,提交
  private ImageView mImageView;//图形,
  // --------------------内部变量-------------------------------//
  private Countdown mCountdown;
  private ObtainCodeController mObtainCodeController;
  /**
   * True only after the server answers status "1" to an SMS request. It is cleared whenever a
   * fresh captcha is fetched or a request fails.
   */
  private boolean isCodeSuccess;

  @Override
  public Object getContentResView() {
    return R.layout.fragment_new_mobileno;
  }

  private void initTitle() {
    mImg_back = (ImageView) findViewById(R.id.img_back);
    mTitle = (TextView) findViewById(R.id.title);
    mTitle.setText(getResources().getString(R.string.info_binding_mobileno));
    mImg_back.setOnClickListener(this);
  }

  @Override
  public void initView() {
    initTitle();
    mEdt_mobileno = (EditText) findViewById(R.id.edt_mobileno);
    mTxt_obtain = (TextView) findViewById(R.id.txt_obtain);
    mEdt_ver_code = (EditText) findViewById(R.id.edt_ver_code);
    mTxt_submit = (TextView) findViewById(R.id.txt_submit);
    mEdt_ver_bitmap = (EditText) findViewById(R.id.edt_ver_bitmap);
    mImageView = (ImageView) findViewById(R.id.imageView);
    // The countdown renders into the obtain button using the "%ss" format.
    mCountdown = new Countdown(mTxt_obtain, "%ss");
    // 设置监听
    mImageView.setOnClickListener(this);
    mTxt_obtain.setOnClickListener(this);
    mTxt_submit.setOnClickListener(this);
    mTxt_obtain.setEnabled(false);
    mTxt_submit.setEnabled(false);
    // Only the number and SMS-code fields are watched. The captcha field is checked only when
    // obtain is clicked.
    mEdt_mobileno.addTextChangedListener(textWatcher);
    mEdt_ver_code.addTextChangedListener(textWatcher);
  }

  @Override
  public void initData() {
    mObtainCodeController = new ObtainCodeController(this);
    // Loads the first captcha. The image arrives later through onObtainBitmap.
    mObtainCodeController.onObtainImgCode("23");
    mCountdown = new Countdown(mTxt_obtain, "%ss");
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
    case R.id.imageView:
      mObtainCodeController.onObtainImgCode("23");
      { // 点击时需要调用
        // A new captcha makes any earlier SMS request void, so the flag is reset with it.
        isCodeSuccess = false;
      }
      break;
    case R.id.img_back:
      finish();
      break;

    case R.id.txt_obtain:
      // The captcha text is required before any SMS request is sent.
      String bitmap_code = mEdt_ver_bitmap.getText().toString().trim();
      if (TextUtils.isEmpty(bitmap_code)) {
        showShortToast(R.string.login_register_bitmap_code_toast, true);
        break;
      }
      // "重发" is set by onFinish after a finished countdown. If the last request succeeded, a new
      // captcha is fetched and the click stops here, so each resend needs a new captcha.
      if ("重发".equals(mTxt_obtain.getText().toString()) && isCodeSuccess) {// 已经获得的验证码 超时 req imgcode
        isCodeSuccess = false;
        showShortToast(R.string.login_register_bitmap_code_timeout_toast, true);
        mObtainCodeController.onObtainImgCode("23");
        break;
      }
      // 获取验证码
      requestVerifyCode(bitmap_code);
      // The countdown starts at once, before the server answers. onObtain and onObtainError stop
      // it if the request fails.
      mCountdown.setCountdownListener(this);
      mCountdown.start();
      break;
    case R.id.txt_submit:
      String mobile = mEdt_mobileno.getText().toString().trim();
      if (TextUtils.isEmpty(mobile)) {
        showShortToast("请填手机号码", true);
        break;
      }
      // The SMS code is sent as typed, without trimming. Only the number is trimmed.
      String code = mEdt_ver_code.getText().toString();
      if (TextUtils.isEmpty(code)) {
        showShortToast("请填写验证码", true);
        break;
      }
      // Closed by onStatus or onError once the bind request returns.
      showProgressDia();
      BindingMobilenoController bindingMobilenoController = new BindingMobilenoController(this);
      bindingMobilenoController.bindMobile(mobile, code);
      break;
    default:
      break;
    }
  }

  private void requestVerifyCode(String bitmap_code) {
    String mobile = mEdt_mobileno.getText().toString().trim();
    showProgressDia();
    DebugLog.e("requestVerifyCode " + mobile + ", type:4");
    // Sends the trimmed number, type "4" and the captcha text. The progress dialog is closed in
    // onObtain or onObtainError.
    mObtainCodeController.onObtainCode(mobile, "4", bitmap_code);
  }

  @Override
  public void onUpdate(int second) {
  }

  @Override
  protected void onDestroy() {
    // Stops a running countdown so it does not keep changing the button after the screen is
    // destroyed.
    if (mCountdown != null && mCountdown.isRunning()) {
      mCountdown.stop(false);
    }
    super.onDestroy();
  }

  @Override
  public void onTimeStart() {
    // Locks the obtain button for the length of the count.
    if (mTxt_obtain.isEnabled()) {
      mTxt_obtain.setBackgroundResource(R.drawable.button_verification_code_nor_shape);
      mTxt_obtain.setEnabled(false);
    }
  }

  @Override
  public void onFinish(boolean replayCount) {
    // The button is unlocked again only if the number still has 11 characters. The label changes
    // to "重发" only when replayCount is true.
    if (mEdt_mobileno.getText().toString().trim().length() == 11) {
      if (replayCount) {
        mTxt_obtain.setText("重发");
      }
      mTxt_obtain.setBackgroundResource(R.drawable.button_verification_code_press_shape);
      mTxt_obtain.setEnabled(true);
    }
  }

  /**
   * 验证码获取结果
   */
  @Override
  public void onObtain(String status, String msg) {
    dismissProgressDia();
    // "1" means the SMS was sent. Every other status gets a new captcha, stops the countdown and
    // clears the flag. "0" shows a fixed message, and anything else shows the server's msg.
    if ("1".equals(status)) { // 操作状态码 status
      isCodeSuccess = true;
      showShortToast("验证码获取成功", true);
    } else if ("0".equals(status)) { // 操作状态码 status
      mObtainCodeController.onObtainImgCode("23");
      showShortToast("验证码获取失败", true);
      mCountdown.stop(false);
      isCodeSuccess = false;
    } else {
      mObtainCodeController.onObtainImgCode("23");
      mCountdown.stop(false);
      isCodeSuccess = false;
      showShortToast(msg, true);
    }
  }

  @Override
  public void onObtainError(String msg) {
    // Same reset as a failed status, but without a toast.
    dismissProgressDia();
    // 1. 获取图片验证码
    mObtainCodeController.onObtainImgCode("23");
    mCountdown.stop(false);
    isCodeSuccess = false;
  }

  @Override
  public void onObtainBitmap(Bitmap bitmap) {
    mImageView.setImageBitmap(bitmap);
  }

  @Override
  public void onStatus(String status, String msg) {
    dismissProgressDia();
    if ("1".equals(status)) { // 操作状态码 status
      showShortToast("绑定成功", true);
      // 更新基本信息
      UserBean userBean = AccessManager.getInstance().getUser().getUserBean();
      userBean.setMobile(mEdt_mobileno.getText().toString().trim());
      setResult(RESULT_OK);
      finish();
    } else if ("10012".equals(status)) {
      showShortToast("验证码错误", true);
    } else {
      showShortToast(msg, true);
    }
  }

  @Override
  public void onError(String msg) {
    // Only closes the dialog, and no message is shown.
    dismissProgressDia();
  }

  TextWatcher textWatcher = new TextWatcher() {

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
      // Runs for both fields. The obtain button needs exactly 11 characters in the number. Submit
      // also needs a non-empty code.
      if (mEdt_mobileno.getText().toString().trim().length() == 11) {
        // The countdown check keeps typing during a count from unlocking the button early. For
        // example, entering the 11th character while idle enables obtain.
        if (!mTxt_obtain.isEnabled() && !mCountdown.isRunning()) {
          mTxt_obtain.setBackgroundResource(R.drawable.button_verification_code_press_shape);
          mTxt_obtain.setEnabled(true);
        }
        // The isEnabled checks stop the background from being reset on every keystroke. Submit
        // follows whether the code field is empty.
        if (mEdt_ver_code.getText().toString().trim().length() > 0 && !mTxt_submit.isEnabled()) {
          mTxt_submit.setBackgroundResource(R.drawable.button_press_shape);
          mTxt_submit.setEnabled(true);
        } else if (mEdt_ver_code.getText().toString().trim().length() <= 0 && mTxt_submit.isEnabled()) {
          mTxt_submit.setBackgroundResource(R.drawable.button_normal_shape);
          mTxt_submit.setEnabled(false);
        }
      } else {
        // Any length other than 11, for example 10 or 12, turns off both buttons.
        if (mTxt_obtain.isEnabled()) {
          mTxt_obtain.setBackgroundResource(R.drawable.button_verification_code_nor_shape);
          mTxt_obtain.setEnabled(false);
        }
        if (mTxt_submit.isEnabled()) {
          mTxt_submit.setBackgroundResource(R.drawable.button_normal_shape);
          mTxt_submit.setEnabled(false);
        }
      }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

  };
}
