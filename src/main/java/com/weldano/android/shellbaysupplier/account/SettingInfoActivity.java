/*
 * Shows and edits account settings: the masked mobile number, password change, QQ, WeChat and
 * Weibo binding, and logout. initData masks the mobile and sets the row hints, then
 * SettingContoller.getData fetches the bindings. They come back through onThreeInfos to setData,
 * which caches each one in SPUtil and shows its name. Tapping a bound row asks to unbind through
 * showDialog and unBindThree; tapping an unbound row starts that platform's login, whose result in
 * onThreeLogin goes to bindThree, and a successful bind fetches the list again. QQ and Weibo
 * logins need their activity results forwarded in onActivityResult, which the isQQLogin and
 * isWBLogin flags control.
 */
package com.weldano.android.shellbaysupplier.account;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.weldano.android.shellbaysupplier.BaseActivity;
import com.weldano.android.shellbaysupplier.R;
import com.weldano.android.shellbaysupplier.account.contoller.SettingContoller;
import com.weldano.android.shellbaysupplier.account.model.ThreeInfo;
import com.weldano.android.shellbaysupplier.login.LoginActivity;
import com.weldano.android.shellbaysupplier.publicview.OptionDialog;
import com.weldano.android.shellbaysupplier.role.AccessManager;
import com.weldano.android.shellbaysupplier.threetools.contoller.QQLogin;
import com.weldano.android.shellbaysupplier.threetools.contoller.ThreeLoginListener;
import com.weldano.android.shellbaysupplier.threetools.contoller.WBLogin;
import com.weldano.android.shellbaysupplier.threetools.contoller.WXLogin;
import com.weldano.android.shellbaysupplier.threetools.model.ThreeUserInfo;
import com.weldano.android.shellbaysupplier.util.DebugLog;
import com.weldano.android.shellbaysupplier.util.SPUtil;
import com.tencent.tauth.Tencent;

import java.util.List;

public class SettingInfoActivity extends BaseActivity implements SettingContoller.SettingCallback, ThreeLoginListener {

    /**
     * Request code shared by the change-mobile and bind-mobile screens, so onActivityResult can
     * refresh the masked number after either one.
     */
    private static final int REQUESTCODE_MIBILE = 9003;

    /**
     * Created in initData; every server call here (fetch, bind, unbind, logout) goes through it
     * and answers through the SettingCallback methods of this activity.
     */
    private SettingContoller mSettingContoller;

    private ImageView mImg_back;
    private TextView mTitle;

    // 更换手机号码
    private RelativeLayout mChange_mobile;
    private TextView mTxt_mobileno;

    // 重置登录密码
    private RelativeLayout mChange_password;

    // qq
    private RelativeLayout mBinding_qq;
    private TextView mTxt_qq;

    // 微信
    private RelativeLayout mBinding_weichat;
    private TextView mTxt_weichat;

    // 微博
    private RelativeLayout mBinding_weibo;
    private TextView mTxt_weibo;

    // 退出登录
    private TextView mTxt_logout;

    /**
     * Kept as a field because onActivityResult needs its IUiListener to hand the Tencent result
     * back.
     */
    private QQLogin qqLogin;
    /**
     * Format string from info_binding_hint, filled with a platform name to build each row's hint;
     * reused to restore a hint after unbinding.
     */
    private String bindingHint;

    /**
     * True only while a QQ login started from onClick is running, so onActivityResult forwards
     * results to Tencent only then; qqLogin has been assigned whenever this is set in onClick.
     */
    private boolean isQQLogin = false;

    /**
     * Held so onActivityResult can reach its SSO handler; isWBLogin marks a running Weibo login
     * the same way isQQLogin does for QQ.
     */
    private WBLogin wbLogin;
    private boolean isWBLogin = false;
    /**
     * Caches the bound QQ, WeChat and Weibo records; onClick reads their logintype to choose
     * between unbinding and binding.
     */
    private SPUtil mSPUtil;

    @Override
    public Object getContentResView() {
        return R.layout.activity_info_setting;
    }

    private void initTitle() {
        mImg_back = (ImageView) findViewById(R.id.img_back);
        mTitle = (TextView) findViewById(R.id.title);
        mTitle.setText(getResources().getString(R.string.info_setting));
        mImg_back.setOnClickListener(this);
    }

    @Override
    public void initView() {
        initTitle();

        // 更换手机号码
        mChange_mobile = (RelativeLayout) findViewById(R.id.change_mobile);
        mTxt_mobileno = (TextView) findViewById(R.id.txt_mobileno);

        // 重置登录密码
        mChange_password = (RelativeLayout) findViewById(R.id.change_password);

        // qq
        mBinding_qq = (RelativeLayout) findViewById(R.id.binding_qq);
        mTxt_qq = (TextView) findViewById(R.id.txt_qq);

        // 微信
        mBinding_weichat = (RelativeLayout) findViewById(R.id.binding_weichat);
        mTxt_weichat = (TextView) findViewById(R.id.txt_weichat);

        // 微博
        mBinding_weibo = (RelativeLayout) findViewById(R.id.binding_weibo);
        mTxt_weibo = (TextView) findViewById(R.id.txt_weibo);

        // 退出登录
        mTxt_logout = (TextView) findViewById(R.id.txt_logout);

        // 更换手机号码
        mChange_mobile.setOnClickListener(this);
        // 重置登录密码
        mChange_password.setOnClickListener(this);
        // qq
        mBinding_qq.setOnClickListener(this);
        // 微信
        mBinding_weichat.setOnClickListener(this);
        // 微博
        mBinding_weibo.setOnClickListener(this);
        // 退出登录
        mTxt_logout.setOnClickListener(this);
    }

    @Override
    public void initData() {

        // 设置手机号码（中间部分以*号遮挡）
        String mobile = AccessManager.getInstance().getUser().getUserBean().getMobile();
        // The mobile must have at least 8 characters or substring throws. For 11 digits,
        // "12345678901" shows as "123*****901": the first three, five stars, then everything from
        // index 8 on.
        // An account with no mobile (a third-party signup) shows the unbound label instead.
        if (TextUtils.isEmpty(mobile)) {
            mTxt_mobileno.setText(R.string.info_mobileno);
        } else {
            String mobile_one = mobile.substring(0, 3);
            String mobile_two = mobile.substring(8);
            mTxt_mobileno.setText(mobile_one + "*****" + mobile_two);
        }

        // 已绑定qq号码
        bindingHint = getResources().getString(R.string.info_binding_hint);
        // Created before getData so that setData and the click handlers find it ready when the
        // binding list returns.
        mSPUtil = new SPUtil(this);
        mTxt_qq.setHint(String.format(bindingHint, getResources().getString(R.string.info_qq)));
        // 已绑定微信号码
        mTxt_weichat.setHint(String.format(bindingHint, getResources().getString(R.string.info_weiChat)));
        // 已绑定微博号码
        mTxt_weibo.setHint(String.format(bindingHint, getResources().getString(R.string.info_weibo)));
        mSettingContoller = new SettingContoller(this);
        mSettingContoller.getData();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                // Clears the cached third-party records on leaving; the next visit repopulates
                // them from the getData call in initData.
                mSPUtil.clearThreeInfo();
                finish();
                break;
            case R.id.change_mobile:
                // With no mobile the row binds one; both report back through REQUESTCODE_MIBILE.
                boolean noMobile = TextUtils.isEmpty(AccessManager.getInstance().getUser().getUserBean().getMobile());
                startActivityForResult(new Intent(SettingInfoActivity.this, noMobile ? BindingMobilenoActivity.class : ChangeMobilenoActivity.class), REQUESTCODE_MIBILE);
                break;
            case R.id.change_password:
                // Changing the password checks an SMS sent to the bound mobile, so it needs one.
                if (TextUtils.isEmpty(AccessManager.getInstance().getUser().getUserBean().getMobile())) {
                    showShortToast(getResources().getString(R.string.info_changepassword_toast), true);
                    break;
                }
                startActivity(new Intent(SettingInfoActivity.this, ChangePasswordActivity.class));
                break;
            case R.id.txt_logout:
                // The progress dialog is dismissed in onStatus or onError when the logout call
                // returns.
                showProgressDia();
                mSettingContoller.onLogout();
                break;
            case R.id.binding_qq:
                // A cached logintype of "11" means QQ is bound (setData stores type 11 records
                // with setQQ), so the tap offers unbinding; otherwise it starts a QQ login whose
                // result arrives in onThreeLogin.
                if ("11".equals(mSPUtil.getQQ().getLogintype())) {
                    showDialog("是否解除绑定当前QQ号码？", mSPUtil.getQQ().getId(), "11");
                } else {
                    showLoading();
                    // Set before onLogin so the activity result from the QQ flow is forwarded to
                    // Tencent in onActivityResult.
                    isQQLogin = true;
                    qqLogin = new QQLogin(this);
                    qqLogin.setThreeLoginListener(this);
                    qqLogin.onLogin();
                }
                break;
            case R.id.binding_weichat:
                // Type "12" marks WeChat; unlike QQ and Weibo no flag is set, and onActivityResult
                // does nothing for WeChat, so its result comes back only through the listener set
                // below.
                if ("12".equals(mSPUtil.getWX().getLogintype())) {
                    showDialog("是否解除绑定当前微信号码？", mSPUtil.getWX().getId(), "12");
                } else {
                    showLoading();
                    WXLogin wxlogin = WXLogin.getInstance(this);
                    wxlogin.setThreeLoginListener(this);
                    wxlogin.login();
                }
                break;
            case R.id.binding_weibo:

                // Type "13" marks Weibo; the unbound path works like QQ's, with isWBLogin routing
                // the SSO result in onActivityResult.
                if ("13".equals(mSPUtil.getWB().getLogintype())) {
                    showDialog("是否解除绑定当前微博号码？", mSPUtil.getWB().getId(), "13");
                } else {
                    showLoading();
                    isWBLogin = true;
                    wbLogin = new WBLogin(this);
                    wbLogin.setThreeLoginListener(this);
                    wbLogin.login();
                }

                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Clears the cached bindings here too, matching the back arrow, so both ways out leave the
        // same state.
        mSPUtil.clearThreeInfo();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Each result is forwarded and its flag cleared straight away, so a later result, such as
        // the mobile change, is not handed to a finished login's listener.
        if (isQQLogin) {
            Tencent.onActivityResultData(requestCode, resultCode, data, qqLogin.getiUiListener());
            isQQLogin = false;
        }
        if (isWBLogin) {
            wbLogin.getmSsoHandler().authorizeCallBack(requestCode, resultCode, data);
            isWBLogin = false;
        }

        // Re-reads the mobile from the shared user bean after the child screen reports success and
        // masks it as initData does, e.g. "13912345678" becomes "139*****678".
        if (requestCode == REQUESTCODE_MIBILE && resultCode == RESULT_OK) {
            String mobile = AccessManager.getInstance().getUser().getUserBean().getMobile();
            String mobile_one = mobile.substring(0, 3);
            String mobile_two = mobile.substring(8);
            mTxt_mobileno.setText(mobile_one + "*****" + mobile_two);
        }
    }

    /**
     * Asks before unbinding; on confirm it calls unBindThree with the record's id and type code,
     * and the answer arrives in onUnBindThree. The id and typelogin parameters are captured by the
     * positive listener.
     */
    private void showDialog(String contentText, String id, String typelogin) {
        final OptionDialog dialog = new OptionDialog(this);
        dialog.setAnimationEnable(true);
        dialog.setContentText(contentText);
        dialog.setPositiveListener("确定解绑", new OptionDialog.OnPositiveListener() {

            @Override
            public void onClick(OptionDialog dialog) {
                mSettingContoller.unBindThree(id, typelogin);
                dialog.dismiss();
            }
        });
        dialog.setNegativeListener("暂不解绑", new OptionDialog.OnNegativeListener() {
            @Override
            public void onClick(final OptionDialog dialog) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Answers the logout call: on status "1" it removes the stored account, drops the in-memory
     * user, opens the login screen and finishes with RESULT_OK; any other status shows the
     * server's message.
     */
    @Override
    public void onStatus(String status, String statusMsg) {
        dismissProgressDia();
        if ("1".equals(status)) {
            SPUtil spUtil = new SPUtil(this);
            spUtil.removeAccount();
            AccessManager.getInstance().destroyUser();
            startActivity(new Intent(SettingInfoActivity.this, LoginActivity.class));
            setResult(RESULT_OK);
            finish();
        } else {
            showShortToast(statusMsg, true);
        }
    }

    /**
     * Shared failure path for network errors and unparsable replies from the SettingContoller
     * calls.
     */
    @Override
    public void onError(String msg) {
        dismissProgressDia();
        showShortToast("请求失败", true);
    }

    @Override
    public void onThreeInfos(String status, String statusMsg, List<ThreeInfo> threeInfo) {
        dismissProgressDia();
        if ("1".equals(status)) {
            setData(threeInfo);
        } else {
            showShortToast(statusMsg, true);
        }
    }

    /**
     * On success it resets the matching cache entry to an empty ThreeInfo, so the next tap on that
     * row starts a login instead of the unbind dialog, and it restores the row's hint.
     */
    @Override
    public void onUnBindThree(String status, String statusMsg, String typelogin) {
        dismissProgressDia();
        if ("1".equals(status)) {
            if ("11".equals(typelogin)) {
                mSPUtil.setQQ(new ThreeInfo());
                mTxt_qq.setText("");
                mTxt_qq.setHint(String.format(bindingHint, getResources().getString(R.string.info_qq)));
            } else if ("12".equals(typelogin)) {
                mSPUtil.setWX(new ThreeInfo());
                mTxt_weichat.setText("");
                mTxt_weichat.setHint(String.format(bindingHint, getResources().getString(R.string.info_weiChat)));
            } else if ("13".equals(typelogin)) {
                mSPUtil.setWB(new ThreeInfo());
                mTxt_weibo.setText("");
                mTxt_weibo.setHint(String.format(bindingHint, getResources().getString(R.string.info_weibo)));
            }

        } else {
            showShortToast(statusMsg, true);
        }
    }

    /**
     * A successful bind fetches the whole list again instead of updating one row, so the row text
     * and the SPUtil cache both come from the server.
     */
    @Override
    public void onBindThree(String status, String statusMsg) {
        dismissProgressDia();
        if ("1".equals(status)) {
            mSettingContoller.getData();
        } else {
            showShortToast(statusMsg, true);
        }
    }

    /**
     * Routes each record by logintype: "11" to QQ, "12" to WeChat, "13" to Weibo; other types are
     * skipped. Platforms missing from the list keep whatever the cache and row text already held.
     */
    private void setData(List<ThreeInfo> threeInfo) {

        if (threeInfo != null && threeInfo.size() > 0) {
            for (int i = 0; i < threeInfo.size(); i++) {
                if ("11".equals(threeInfo.get(i).getLogintype())) {
                    mSPUtil.setQQ(threeInfo.get(i));
                    mTxt_qq.setText(threeInfo.get(i).getThirdName());
                } else if ("12".equals(threeInfo.get(i).getLogintype())) {
                    mSPUtil.setWX(threeInfo.get(i));
                    mTxt_weichat.setText(threeInfo.get(i).getThirdName());
                } else if ("13".equals(threeInfo.get(i).getLogintype())) {
                    mSPUtil.setWB(threeInfo.get(i));
                    mTxt_weibo.setText(threeInfo.get(i).getThirdName());
                }

            }
        }

    }

    /**
     * Every platform's login ends here: its openId, source and access token go to bindThree, and
     * onBindThree reports the outcome.
     */
    @Override
    public void onThreeLogin(ThreeUserInfo threeUserInfo) {
        isQQLogin = false;
        mSettingContoller.bindThree(threeUserInfo.getOpenId(), threeUserInfo.getFrom(), threeUserInfo.getAccessToken());
    }

    /**
     * Clears both flags so a cancelled flow does not capture later activity results.
     */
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

    /**
     * Reloads the bindings behind a progress dialog once the base class finishes an automatic
     * login.
     */
    @Override
    protected void autoLoginDone() {
        super.autoLoginDone();
        showProgressDia();
        mSettingContoller.getData();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        dismissProgressDia();
    }

    /**
     * Hides any progress dialog still showing when the screen comes back from another screen or a
     * third-party app.
     */
    @Override
    protected void onResume() {
        super.onResume();
        dismissProgressDia();
    }
}
