/*
 * Runs a two-tab screen that switches between password login and phone registration, and also
 * starts QQ, Weibo and WeChat sign-in. Text watchers and the agreement toggle enable the submit
 * buttons once the inputs are complete. Every click goes through onClick, which switches tabs and
 * then passes the view to onLogin or onRegister according to the current model. Requests go
 * through LoginController and ObtainCodeController. Their callbacks save account data via SPUtil
 * or TempSaveUtil and open the shop-setup, home or shop-closed screen. A shared Countdown decides
 * when the verification-code button may be pressed again.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.weldano.android.shellbaysupplier.BaseActivity;
import com.weldano.android.shellbaysupplier.R;
import com.weldano.android.shellbaysupplier.home.HomeActivity;
import com.weldano.android.shellbaysupplier.login.controller.LoginCallback;
import com.weldano.android.shellbaysupplier.login.controller.LoginController;
import com.weldano.android.shellbaysupplier.login.controller.ObtainCodeController;
import com.weldano.android.shellbaysupplier.login.model.UserAccount;
import com.weldano.android.shellbaysupplier.login.util.ImageViewUtil;
import com.weldano.android.shellbaysupplier.login.util.TempSaveUtil;
import com.weldano.android.shellbaysupplier.threetools.contoller.QQLogin;
import com.weldano.android.shellbaysupplier.threetools.contoller.ThreeLoginListener;
import com.weldano.android.shellbaysupplier.threetools.contoller.WBLogin;
import com.weldano.android.shellbaysupplier.threetools.contoller.WXLogin;
import com.weldano.android.shellbaysupplier.threetools.model.ThreeUserInfo;
import com.weldano.android.shellbaysupplier.util.Base64Utils;
import com.weldano.android.shellbaysupplier.util.Countdown;
import com.weldano.android.shellbaysupplier.util.DebugLog;
import com.weldano.android.shellbaysupplier.util.RSAUtils;
import com.weldano.android.shellbaysupplier.util.SPUtil;
import com.tencent.tauth.Tencent;

import java.security.KeyPair;
import java.security.interfaces.RSAPublicKey;

import okhttp3.Call;

/**
 *
 * 注册登录界面
 *
 * **/
public class LoginActivity extends BaseActivity implements Countdown.CountdownListener,ThreeLoginListener,LoginCallback,ObtainCodeController.ObtainCodeCallback {
    // 注册登录
    private RelativeLayout mLoginlyt;
    private RelativeLayout mRegisterlyt;
    private ImageView mImg_login;
    private ImageView mImg_register;
    private TextView mLogin;
    private TextView mRegister;
    private View mLayout_login;
    private View mLayout_register;

    // 登录
    private EditText mEdt_login_mobileno;
    private EditText mEdt_login_password;
    private TextView mTxt_login_forget_password;
    private TextView mTxt_login;
    private ImageView mImg_login_weibo;
    private ImageView mImg_login_qq;
    private ImageView mImg_login_weixin;

    // 注册
    private EditText mEdt_register_mobileno;
    private EditText mEdt_register_verification_code;
    private TextView mTxt_register_obtain;
    private EditText mEdt_register_password;
    private EditText mEdt_register_password_again;
    private TextView mTxt_register_beikewan_service;
    private LinearLayout mChb_register;
    private TextView mTxt_register;

    /**
     * mImageView shows the agreement check state and is swapped by ImageViewUtil.imgChange in
     * onCheck. mImageView_register shows the image code from the server and fetches a new one when
     * tapped. mEdt_register_bitmap holds what the user types from that image.
     */
    private ImageView mImageView;
    private ImageView mImageView_register;
    private EditText mEdt_register_bitmap;

    private Countdown mCountdown;//验证码倒数
    private LoginController mLoginController;
    private ObtainCodeController mObtainCodeController;


    /**
     * LOGIN and REGISTER are the only values model takes. setLogin and setRegister act only when
     * model holds the other value, and onLogin and onRegister ignore clicks while their tab is
     * hidden.
     */
    private static final int LOGIN = 1001;// 登录
    private static final int REGISTER = 1002;// 注册
    private int model = LOGIN;// 默认登录界面
    /**
     * Flipped by the agreement row and forced to true when the agreement screen returns RESULT_OK;
     * it is the last condition for enabling the register button.
     */
    private boolean isChecked = false;// 判断协议是否选中
    /**
     * These flags mark which SDK started an auth flow, so onActivityResult forwards the result
     * only to that SDK. They are cleared after forwarding, or on cancel or error. WeChat has no
     * flag because its result is not routed through onActivityResult here.
     */
    private boolean isQQLogin = false;
    private boolean isWBLogin = false;

    /**
     * These request codes tell results apart in onActivityResult. PERFECT and BIND close this
     * screen when they come back with RESULT_OK.
     */
    private static final int REQUESTCODE_AGREEMENT = 3001;// 请求码（协议）
    private static final int REQUESTCODE_PERFECT = 3002;// 请求码（完善）
    private static final int REQUESTCODE_BIND = 3003;//请求码（绑定，三方登录）

    /**
     * Both are kept as fields because onActivityResult needs the same instances after the auth
     * screen returns.
     */
    private WBLogin wbLogin;
    private QQLogin qqLogin;

    /**
     * Set to true once the server confirms an SMS code was sent. Combined with the resend label,
     * it forces a fresh image code before another SMS can be requested.
     */
    private boolean isCodeSuccess = false;

    @Override
    public Object getContentResView() {
        return R.layout.activity_register_login;
    }

    @Override
    public void initView() {
        mLoginlyt = (RelativeLayout) findViewById(R.id.loginlyt);
        mRegisterlyt = (RelativeLayout) findViewById(R.id.registerlyt);
        mImg_login = (ImageView) findViewById(R.id.img_login);
        mImg_register = (ImageView) findViewById(R.id.img_register);
        mLogin = (TextView) findViewById(R.id.login);
        mRegister = (TextView) findViewById(R.id.register);
        mLoginlyt.setOnClickListener(this);
        mRegisterlyt.setOnClickListener(this);
        mLogin.setOnClickListener(this);
        mRegister.setOnClickListener(this);

        mLayout_login = findViewById(R.id.layout_login);
        mEdt_login_mobileno = (EditText) findViewById(R.id.edt_login_mobileno);
        mEdt_login_password = (EditText) findViewById(R.id.edt_login_password);
        mTxt_login_forget_password = (TextView) findViewById(R.id.txt_login_forget_password);
        mTxt_login = (TextView) findViewById(R.id.txt_login);
        mImg_login_weibo = (ImageView) findViewById(R.id.img_login_weibo);
        mImg_login_qq = (ImageView) findViewById(R.id.img_login_qq);
        mImg_login_weixin = (ImageView) findViewById(R.id.img_login_weixin);
        mTxt_login_forget_password.setOnClickListener(this);
        mTxt_login.setOnClickListener(this);
        mTxt_login.setEnabled(false);
        mImg_login_weibo.setOnClickListener(this);
        mImg_login_qq.setOnClickListener(this);
        mImg_login_weixin.setOnClickListener(this);
        mEdt_login_mobileno.addTextChangedListener(loginTextWatcher);
        mEdt_login_password.addTextChangedListener(loginTextWatcher);

        mLayout_register = findViewById(R.id.layout_register);
        mEdt_register_mobileno = (EditText) findViewById(R.id.edt_register_mobileno);
        mEdt_register_verification_code = (EditText) findViewById(R.id.edt_register_verification_code);
        mTxt_register_obtain = (TextView) findViewById(R.id.txt_register_obtain);
        mEdt_register_password = (EditText) findViewById(R.id.edt_register_password);
        mEdt_register_password_again = (EditText) findViewById(R.id.edt_register_password_again);
        mTxt_register_beikewan_service = (TextView) findViewById(R.id.txt_register_beikewan_service);
        mChb_register = (LinearLayout) findViewById(R.id.chb_register);
        mTxt_register = (TextView) findViewById(R.id.txt_register);
        mImageView = (ImageView) findViewById(R.id.imageView);

        mImageView_register = (ImageView) findViewById(R.id.imageView_register);
        mEdt_register_bitmap = (EditText) findViewById(R.id.edt_register_bitmap);
        mImageView_register.setOnClickListener(this);

        mTxt_register_obtain.setOnClickListener(this);
        // The obtain button stays disabled until the register number field holds exactly 11
        // characters.
        mTxt_register_obtain.setEnabled(false);
        mTxt_register.setOnClickListener(this);
        mTxt_register.setEnabled(false);
        mTxt_register_beikewan_service.setOnClickListener(this);
        mEdt_register_mobileno.addTextChangedListener(registerTextWatcher);
        mEdt_register_verification_code.addTextChangedListener(registerTextWatcher);
        mEdt_register_password.addTextChangedListener(registerTextWatcher);
        mEdt_register_password_again.addTextChangedListener(registerTextWatcher);
        // The agreement row has its own listener, so its clicks never reach onClick. Toggling it
        // does not fire a text watcher, so onCheck re-evaluates the register button by hand.
        mChb_register.setOnClickListener(new View.OnClickListener() {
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

    // ソフトキーボード監視（登録）
    TextWatcher registerTextWatcher = new TextWatcher() {

        // Runs on a change in any of the four register fields. It re-evaluates both buttons from
        // the current text of every field, not just from the changed text s.
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Only exactly 11 trimmed characters count as a complete number; a 10-character or
            // 12-character entry disables the obtain button.
            if (mEdt_register_mobileno.getText().toString().trim().length() == 11) {
                //手机号完整且未在倒计时，获取验证码可点击
                if (!mTxt_register_obtain.isEnabled() && !mCountdown.isRunning()) {
                    // While the countdown is running, the button stays disabled even for a
                    // complete number, so typing cannot re-enable it early; onFinish re-enables it
                    // later.
                    mTxt_register_obtain.setBackgroundResource(R.drawable.button_verification_code_press_shape);
                    mTxt_register_obtain.setEnabled(true);
                }
            } else {
                //手机号不完整，获取验证码不可点击
                if (mTxt_register_obtain.isEnabled()) {
                    mTxt_register_obtain.setBackgroundResource(R.drawable.button_verification_code_nor_shape);
                    mTxt_register_obtain.setEnabled(false);
                }
            }

            // Register needs an 11-character number, a non-empty code, both passwords non-empty
            // and the agreement checked. Password format and matching are checked only on click,
            // in onRegister.
            if (mEdt_register_mobileno.getText().toString().trim().length() == 11
                    && mEdt_register_verification_code.getText().toString().trim().length() > 0
                    && mEdt_register_password.getText().toString().trim().length() > 0
                    && mEdt_register_password_again.getText().toString().trim().length() > 0
                    && isChecked) {
                // Checking isEnabled first means the background is reset only when the state
                // actually changes.
                if (!mTxt_register.isEnabled()) {
                    mTxt_register.setBackgroundResource(R.drawable.button_press_shape);
                    mTxt_register.setEnabled(true);
                }

            } else {
                if (mTxt_register.isEnabled()) {
                    mTxt_register.setBackgroundResource(R.drawable.button_normal_shape);
                    mTxt_register.setEnabled(false);
                }
            }

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };
    // ソフトキーボード監視（ログイン）
    TextWatcher loginTextWatcher = new TextWatcher() {

        // Login needs both fields to be non-blank after trimming; a password of only spaces keeps
        // the button disabled.
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (mEdt_login_mobileno.getText().toString().trim().length() > 0
                    && mEdt_login_password.getText().toString().trim().length() > 0) {
                if (!mTxt_login.isEnabled()) { // 不可点击 -> 可点击
                    mTxt_login.setBackgroundResource(R.drawable.button_press_shape);
                    mTxt_login.setEnabled(true);
                }

            } else {
                if (mTxt_login.isEnabled()) { // 可点击 -> 不可点击
                    mTxt_login.setBackgroundResource(R.drawable.button_normal_shape);
                    mTxt_login.setEnabled(false);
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

    /**
     * Uses the same register-button condition as registerTextWatcher, but runs when isChecked
     * changes instead of when text changes. It also updates the check image.
     */
    private void onCheck() {
        ImageViewUtil.imgChange(mImageView, isChecked);
        if (isChecked && mEdt_register_mobileno.getText().toString().trim().length() == 11
                && mEdt_register_verification_code.getText().toString().trim().length() > 0
                && mEdt_register_password.getText().toString().trim().length() > 0
                && mEdt_register_password_again.getText().toString().trim().length() > 0) {
            if (!mTxt_register.isEnabled()) {
                mTxt_register.setBackgroundResource(R.drawable.button_press_shape);
                mTxt_register.setEnabled(true);
            }
        } else {
            if (mTxt_register.isEnabled()) {
                mTxt_register.setBackgroundResource(R.drawable.button_normal_shape);
                mTxt_register.setEnabled(false);
            }
        }
    }

    @Override
    public void initData() {
        // The Countdown is bound to the obtain button. Both controllers receive this activity as
        // their callback, which is why the class implements LoginCallback and ObtainCodeCallback.
        mCountdown = new Countdown(mTxt_register_obtain, "%ss");
        mLoginController = new LoginController(this);
        mObtainCodeController = new ObtainCodeController(this);
    }

    // 登录切换
    private void setLogin() {
        // Switches only while the register tab is showing, so repeated calls do nothing.
        if (model == REGISTER) {
            mLayout_register.setVisibility(View.GONE);
            mLayout_login.setVisibility(View.VISIBLE);
            mImg_login.setVisibility(View.VISIBLE);
            mImg_register.setVisibility(View.GONE);
            mLogin.setTextColor(getResources().getColor(R.color.login_press));
            mRegister.setTextColor(getResources().getColor(R.color.main_text_two));
            model = LOGIN;
        }
    }

    // 注册切换
    private void setRegister() {
        if (model == LOGIN) {
            // Each switch to the register tab requests a new image code; the bitmap arrives in
            // onObtainBitmap.
            mObtainCodeController.onObtainImgCode("3");
            mLayout_register.setVisibility(View.VISIBLE);
            mLayout_login.setVisibility(View.GONE);
            mImg_register.setVisibility(View.VISIBLE);
            mImg_login.setVisibility(View.GONE);
            mRegister.setTextColor(getResources().getColor(R.color.login_press));
            mLogin.setTextColor(getResources().getColor(R.color.main_text_two));
            model = REGISTER;
        }
    }

    @Override
    public void onClick(View v) {
        // The loginlyt case falls through to the login case, so setLogin runs twice; the second
        // call does nothing because model is already LOGIN. The registerlyt and register cases
        // work the same way with setRegister.
        switch (v.getId()) {
            case R.id.loginlyt:
                setLogin();
            case R.id.login:// 登录
                setLogin();
                break;
            case R.id.registerlyt:
                setRegister();
            case R.id.register:// 注册
                setRegister();
                break;
            default:
                break;
        }
        // Every click, tab clicks included, then reaches both handlers. Each handler checks model
        // and ignores IDs it does not handle, so a tab click has no further effect.
        onLogin(v);
        onRegister(v);
    }

    /**
     *
     * 登录选项
     *
     * **/
    private void onLogin(View v) {
        // Acts only while the login tab is visible.
        if (model == LOGIN) {
            switch (v.getId()) {
                case R.id.txt_login_forget_password:// 忘记密码
                    Intent forgetIntent = new Intent(this,
                            ForgetPasswordActivity.class);
                    startActivity(forgetIntent);
                    break;
                case R.id.txt_login:// 登录
                    login();
                    break;
                case R.id.img_login_weibo:// 微博
                    // Each third-party button shows loading, and QQ and Weibo set their flag for
                    // onActivityResult. It then attaches this activity as the ThreeLoginListener
                    // and starts auth. The outcome arrives at onThreeLogin, onCancel or onError.
                    showLoading();
                    isWBLogin = true;
                    wbLogin = new WBLogin(this);
                    wbLogin.setThreeLoginListener(this);
                    wbLogin.login();
                    break;
                case R.id.img_login_qq:// QQ
                    showLoading();
                    isQQLogin = true;
                    qqLogin = new QQLogin(this);
                    qqLogin.setThreeLoginListener(this);
                    qqLogin.onLogin();
                    break;
                case R.id.img_login_weixin:// 微信
                    showLoading();
                    // WeChat uses the shared instance from getInstance and sets no flag.
                    WXLogin wxlogin = WXLogin.getInstance(this);
                    wxlogin.setThreeLoginListener(this);
                    wxlogin.login();
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        // A running countdown is stopped before the activity is destroyed. The null check covers
        // the case where initData never created it.
        if (mCountdown != null && mCountdown.isRunning()) {
            mCountdown.stop(false);
        }
        super.onDestroy();
    }

    /**
     * 时间倒计时监听
     *
     */
    @Override
    public void onTimeStart() {
        // Disables the obtain button for the length of the countdown. The isEnabled check avoids
        // resetting the background when the button is already disabled.
        if (mTxt_register_obtain.isEnabled()) {
            //改变获取验证码背景 ，不可点击
            mTxt_register_obtain.setBackgroundResource(R.drawable.button_verification_code_nor_shape);
            mTxt_register_obtain.setEnabled(false);
        }

    }


    @Override
    public void onFinish(boolean isAgain) {
        // When the countdown ends, the button is re-enabled only if the number still has 11
        // characters; otherwise the watcher enables it later. With isAgain, the label becomes the
        // resend text that onRegister compares against.
        if (mEdt_register_mobileno.getText().toString().trim().length() == 11) {
            if (isAgain) {
                mTxt_register_obtain.setText("重发");
            }
            //改变获取验证码背景，可点击
            mTxt_register_obtain.setBackgroundResource(R.drawable.button_verification_code_press_shape);
            mTxt_register_obtain.setEnabled(true);
        }

    }

    @Override
    public void onUpdate(int currentRemainingSeconds) {

    }

    /**
     *
     * 注册选项
     *
     * **/
    private void onRegister(View v) {
        // Acts only while the register tab is visible.
        if (model == REGISTER) {
            switch (v.getId()) {
                case R.id.imageView_register:
                    // Tapping the image fetches a new code and clears isCodeSuccess, so the next
                    // obtain press sends the SMS at once instead of forcing another refresh.
                    mObtainCodeController.onObtainImgCode("3");
                    isCodeSuccess = false;
                    break;
                case R.id.txt_register_obtain:// 获取验证码
                    String bitmapCode = mEdt_register_bitmap.getText().toString().trim();
                    // An empty image code stops the flow here, before any request is sent or the
                    // countdown starts.
                    if(TextUtils.isEmpty(bitmapCode)){
                        showShortToast(R.string.login_register_bitmap_code_toast,true);
                        return;
                    }
                    // Trace: the first send succeeds and isCodeSuccess becomes true; the countdown
                    // ends with the resend label. The next press takes this branch, refreshes the
                    // image, clears the flag and returns without sending. The user types the new
                    // image code and presses again, and that press sends the request.
                    if("重发".equals(mTxt_register_obtain.getText().toString()) && isCodeSuccess){
                        isCodeSuccess = false;
                        showShortToast(R.string.login_register_bitmap_code_timeout_toast,true);
                        mObtainCodeController.onObtainImgCode("3");
                        return;
                    }
                    // The countdown starts as soon as the request is issued, without waiting for
                    // the reply. If the request fails, onObtain or onObtainError stops it.
                    showProgressDia();
                    mObtainCodeController.onObtainCode(mEdt_register_mobileno.getText().toString().trim(),"2",bitmapCode);
                    // The listener is attached before start, so this activity receives the
                    // countdown callbacks for this run.
                    mCountdown.setCountdownListener(this);
                    mCountdown.start();

                    break;
                case R.id.txt_register_beikewan_service:// 协议

                    Intent intent = new Intent(this, AgreementActivity.class);
                    // When this screen returns RESULT_OK, onActivityResult marks the agreement as
                    // checked.
                    intent.putExtra("agreement","userService");
                    startActivityForResult(intent, REQUESTCODE_AGREEMENT);
                    break;
                case R.id.txt_register:// 注册

                    String password = mEdt_register_password.getText().toString().trim();
                    // The password must be at least 6 characters, letters and digits only, with at
                    // least one of each. "abc123" passes, "abcdef" fails with no digit, and "ab12"
                    // fails on length.
                    if(password.length()<6 || !password.matches("^(?=.*?[a-zA-Z])(?=.*?[0-9])[a-zA-Z0-9]{6,}")){
                        showShortToast(R.string.login_register_password_format_error,true);
                        return;
                    }
                    String password_again = mEdt_register_password_again.getText().toString().trim();
                    // On a mismatch both password fields are cleared, and the watcher then
                    // disables the register button.
                    if(!password.equals(password_again)){
                        mEdt_register_password.setText("");
                        mEdt_register_password_again.setText("");
                        showShortToast(R.string.login_register_password_inconformity,true);
                        return;
                    }
                    showProgressDia();
                    // Sends the trimmed number, password and SMS code; the reply arrives in
                    // onRegister(String).
                    mLoginController.accountRegist(mEdt_register_mobileno.getText().toString().trim(),password,
                            mEdt_register_verification_code.getText().toString().trim());
                    break;
                default:
                    break;
            }
        }
    }

    // 返回数据
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // SDK results are forwarded before the request-code switch and whatever the request code
        // is, as long as the flag is set. The flag is cleared after the single forward.
        if (isQQLogin) {
            Tencent.onActivityResultData(requestCode, resultCode, data, qqLogin.getiUiListener());
            isQQLogin = false;
        }
        if (isWBLogin) {
            wbLogin.getmSsoHandler().authorizeCallBack(requestCode, resultCode, data);
            isWBLogin = false;
        }

        // Only RESULT_OK is handled, so a cancelled agreement screen leaves the checkbox
        // unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUESTCODE_AGREEMENT:
                    // Accepting the agreement only ever sets the check and never clears it, then
                    // re-evaluates the register button.
                    if (!isChecked) {
                        isChecked = true;
                    }
                    onCheck();
                    break;
                case REQUESTCODE_PERFECT:
                    finish();
                    break;
                case REQUESTCODE_BIND:
                    //绑定第三方返回成功
                    finish();
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onThreeLogin(ThreeUserInfo threeUserInfo) {
        // Only isQQLogin is cleared here; isWBLogin is cleared in onActivityResult.
        isQQLogin = false;
        DebugLog.e("三方信息：" + threeUserInfo.getFrom());
        TempSaveUtil tempSaveUtil = new TempSaveUtil(this);
        // The info is saved before the request because onThreeLogin(String, ...) reads it back
        // from TempSaveUtil and copies it into SPUtil on success.
        tempSaveUtil.setThreeInfo(threeUserInfo);
        // 调用接口判断是否已绑定（已绑定即登录）
        showLoading();
        mLoginController.threeLogin(threeUserInfo.getOpenId(),threeUserInfo.getFrom(),threeUserInfo.getAccessToken());
    }

    @Override
    public void onCancel() {
        isQQLogin = false;
        isWBLogin = false;
        dismissProgressDia();
        DebugLog.e("三方已取消");
    }

    @Override
    public void onError() {
        isQQLogin = false;
        isWBLogin = false;
        DebugLog.e("三方错误");
        dismissProgressDia();
    }

    private void login() {
        // The result comes back in onAccountLogin.
        showProgressDia();
        mLoginController.accountLogin(mEdt_login_mobileno.getText().toString().trim(),mEdt_login_password.getText().toString().trim());
    }

    @Override
    public void onAccountLogin(String status,boolean isPerfect,String statusMsg) {
        dismissProgressDia();
        // Status "1" takes the success branch, and both of its sub-branches first store mode
        // "login" in SPUtil. Any unlisted status falls to the final else and shows the server's
        // statusMsg.
        if("1".equals(status)){
            SPUtil spUtil = new SPUtil(this);
            spUtil.setMode("login");
            if(isPerfect){
                // PerfectShopActivity saves this account for auto-login once the shop is set up.
                UserAccount temp = new UserAccount();
                // The fields are read here, before they are cleared a few lines below; the plain
                // values go to TempSaveUtil.
                temp.setUserAccount(mEdt_login_mobileno.getText().toString().trim());
                temp.setPassword(mEdt_login_password.getText().toString().trim());
                new TempSaveUtil(this).setAccountInfo(temp);
                mEdt_login_mobileno.setText("");
                mEdt_login_password.setText("");
                startActivityForResult(new Intent(this, PerfectShopActivity.class), REQUESTCODE_PERFECT);
            } else {
                // 加密，存储，进入home
                KeyPair keyPair = RSAUtils.generateRSAKeyPair();

                // Each login makes a new RSA key pair, encrypts the password with its public key
                // and Base64-encodes it. The key pair and the account are stored together in
                // SPUtil, and a later login replaces both.
                String mobileno = mEdt_login_mobileno.getText().toString().trim();
                byte[] pass_byte = RSAUtils.encryptData(mEdt_login_password.getText().toString().trim().getBytes(),
                        (RSAPublicKey)keyPair.getPublic());
                String pass = Base64Utils.encode(pass_byte);
                spUtil.setKeyPair(keyPair);
                UserAccount account = new UserAccount();
                account.setUserAccount(mobileno);
                account.setPassword(pass);

                DebugLog.e("账号："+mobileno);
                spUtil.setAccountInfo(account);
                // The isClearTemp flag makes the TempSaveUtil account clear happen only on the
                // first such login; once it is set, later logins skip it.
                if(!spUtil.isClearTemp()) {
                    // 首次登录时清空临时存储的账户
                    TempSaveUtil tempSaveUtil = new TempSaveUtil(this);
                    tempSaveUtil.clearAccount();
                    spUtil.setClearTemp(true);
                }
                // Finishing after starting home keeps Back from returning to the login screen.
                startActivity(new Intent(this, HomeActivity.class));
                finish();
            }


        } else if("0".equals(status)){
            showShortToast("登录失败", true);
        } else if("10001".equals(status)){
            showShortToast("登录失败，用户名密码错误", true);
        } else if("10013".equals(status)){
            showShortToast(R.string.login_register_mobileno_format_error, true);
        } else if("100101".equals(status)){
            showShortToast("该账户名不存在", true);
        } else if("10100".equals(status)){
            showShortToast("密码输入错误，请重新输入", true);
        } else if("600".equals(status)){
            // 商铺关闭
            SPUtil spUtil = new SPUtil(this);
            spUtil.setMode("login");
            UserAccount account = new UserAccount();
            account.setUserAccount(mEdt_login_mobileno.getText().toString().trim());
            // Stored encrypted, as auto-login decrypts it.
            KeyPair keyPair = RSAUtils.generateRSAKeyPair();
            spUtil.setKeyPair(keyPair);
            account.setPassword(Base64Utils.encode(RSAUtils.encryptData(mEdt_login_password.getText().toString().trim().getBytes(), keyPair.getPublic())));
            spUtil.setAccountInfo(account);
            Intent intent = new Intent(this, ShopCloseActivity.class);
            intent.putExtra("statusMsg",statusMsg);
            startActivity(intent);
            finish();
        } else {
            showShortToast(statusMsg, true);
        }
    }

    @Override
    public void onThreeLogin(String status,boolean isPerfect,String statusMsg) {
        dismissProgressDia();
        // On success the mode becomes "three" and the saved third-party info moves from
        // TempSaveUtil to SPUtil. With isPerfect, this screen stays open until shop setup returns
        // RESULT_OK. Statuses other than the three handled here only dismiss the dialog.
        if("1".equals(status)){
            SPUtil spUtil = new SPUtil(this);
            spUtil.setMode("three");
            TempSaveUtil tempSaveUtil = new TempSaveUtil(this);
            spUtil.setThreeInfo(tempSaveUtil.getThreeInfo());
            if(isPerfect) {
                startActivityForResult(new Intent(this, PerfectShopActivity.class), REQUESTCODE_PERFECT);
            } else {
                startActivity(new Intent(this, HomeActivity.class));
                finish();
            }
        } else if("600".equals(status)){
            // 商铺关闭
            Intent intent = new Intent(this, ShopCloseActivity.class);
            // statusMsg is passed on, so the closed-shop screen can show the server's text.
            intent.putExtra("statusMsg",statusMsg);
            startActivity(intent);
            finish();
        } else if("10709".equals(status)){
            // 未绑定：绑定已有账号或注册新账号
            startActivityForResult(new Intent(this, BindHelisAccount.class), REQUESTCODE_BIND);
        }
    }

    @Override
    public void onRegister(String status) {
        dismissProgressDia();
        // On success the trimmed number and password go to TempSaveUtil and the mode is set to
        // "login" before shop setup opens. A RESULT_OK from shop setup later closes this screen.
        if("1".equals(status)){
            TempSaveUtil tempSaveUtil = new TempSaveUtil(this);
            UserAccount account = new UserAccount();
            account.setUserAccount(mEdt_register_mobileno.getText().toString().trim());
            account.setPassword(mEdt_register_password.getText().toString().trim());
            tempSaveUtil.setAccountInfo(account);
            SPUtil spUtil = new SPUtil(this);
            spUtil.setMode("login");
            startActivityForResult(new Intent(this, PerfectShopActivity.class), REQUESTCODE_PERFECT);
        } else if("0".equals(status)){
            showShortToast("注册失败", true);
        } else if("10010".equals(status) || "10011".equals(status)){
            // Clearing the number field makes the watcher disable both the obtain and register
            // buttons.
            mEdt_register_mobileno.setText("");
            showShortToast(R.string.login_register_mobileno_already, true);
        } else if("10012".equals(status)){
            // Clearing the code field disables the register button until a new code is typed.
            mEdt_register_verification_code.setText("");
            showShortToast(R.string.login_register_verification_code_error, true);
        } else if("10092".equals(status)){
            showShortToast("请获取手机验证码", true);
        } else if("10013".equals(status)){
            showShortToast(R.string.login_register_mobileno_format_error, true);
        }
    }

    @Override
    public void onError(Call call, Exception e) {
        // A transport failure on login or register only hides the dialog; no message is shown.
        dismissProgressDia();
    }

    @Override
    public void onObtain(String status,String statusMsg) {
        dismissProgressDia();
        // On success the countdown keeps running and isCodeSuccess arms the resend check in
        // onRegister.
        if("1".equals(status)){
            isCodeSuccess = true;
            showShortToast("验证码获取成功", true);
        } else if("0".equals(status)){
            // On failure a new image code is fetched, the countdown is stopped and the flag is
            // cleared, so the user retries with a fresh image code.
            mObtainCodeController.onObtainImgCode("3");
            showShortToast("验证码获取失败", true);
            mCountdown.stop(false);
            isCodeSuccess = false;
        } else {
            mObtainCodeController.onObtainImgCode("3");
            mCountdown.stop(false);
            isCodeSuccess = false;
            showShortToast(statusMsg, true);
        }
    }

    @Override
    public void onObtainError(String errorMsg) {
        // A transport error gets the same recovery as a failed status, but without a toast.
        dismissProgressDia();
        mObtainCodeController.onObtainImgCode("3");
        mCountdown.stop(false);
        isCodeSuccess = false;
    }

    @Override
    protected void onRestart() {
        // The dialog is dismissed whenever the activity comes back to the foreground, for example
        // after an SDK auth screen or a started activity.
        dismissProgressDia();
        super.onRestart();
    }

    @Override
    protected void onResume() {
        dismissProgressDia();
        super.onResume();
    }

    @Override
    public void onObtainBitmap(Bitmap bitmap) {

        // Shows the image code delivered by ObtainCodeController, which the user copies into
        // mEdt_register_bitmap.
        mImageView_register.setImageBitmap(bitmap);
    }
}
