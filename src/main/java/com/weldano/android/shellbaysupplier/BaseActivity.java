/*
 * Serves as the base screen for the app: onCreate registers the activity with MyApplication,
 * installs the layout returned by getContentResView, then calls initView and initData. onResume
 * and onPause report to the Baidu and Umeng statistics services, and onResume records the current
 * activity. It keeps one reusable toast and three separate progress dialogs (bar, textBar,
 * loginBar), all of which onDestroy dismisses. When a session has expired, reLogin either re-posts
 * the stored account with its RSA-decrypted password or, after a delay, sends the user back to
 * LoginActivity. A successful relogin stores a UserBean in AccessManager and calls the overridable
 * autoLoginDone.
 */
package com.weldano.android.shellbaysupplier;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.weldano.android.shellbaysupplier.image.ImageCacheUtil;
import com.weldano.android.shellbaysupplier.login.LoginActivity;
import com.weldano.android.shellbaysupplier.login.ShopCloseActivity;
import com.weldano.android.shellbaysupplier.login.model.UserAccount;
import com.weldano.android.shellbaysupplier.okhttp.OkHttpUtils;
import com.weldano.android.shellbaysupplier.okhttp.callback.StringCallback;
import com.weldano.android.shellbaysupplier.role.AccessManager;
import com.weldano.android.shellbaysupplier.role.User;
import com.weldano.android.shellbaysupplier.role.UserBean;
import com.weldano.android.shellbaysupplier.util.Base64Utils;
import com.weldano.android.shellbaysupplier.util.DebugLog;
import com.weldano.android.shellbaysupplier.util.RSAUtils;
import com.weldano.android.shellbaysupplier.util.SPUtil;
import com.umeng.analytics.MobclickAgent;

import java.security.KeyPair;
import java.security.PrivateKey;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONObject;

/**
 * 基类
 */
public abstract class BaseActivity extends FragmentActivity implements View.OnClickListener {
    /**
     * The same object as this, used as the Activity context for toasts.
     */
    protected Activity mActivity;
    protected Toast mToast;
    /**
     * Shared by showLoading and showProgressDia, so at most one of the two is up at a time and
     * whichever is called first decides the content; showTextDia and showLoginDia dismiss it
     * before showing their own dialog.
     */
    protected ProgressDialog bar;
    /**
     * Holds either the relogin message or the back-to-login message, whichever dialog was created
     * first.
     */
    protected ProgressDialog loginBar;
    protected ProgressDialog textBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyApplication.registActivity(this);
        mActivity = this;
        // An Integer is treated as a layout resource id and a View as a ready view; any other
        // type, null included, reaches the exception below.
        Object mObject = getContentResView();
        if (mObject instanceof Integer) {
            setContentView((Integer) mObject);
        } else if (mObject instanceof View) {
            setContentView((View) mObject);
        } else {
            throw new IllegalStateException("getContentResView返回不是integer或者view类型");
        }
        // Runs after setContentView so initView can find the inflated views, and before initData.
        initView();
        initData();
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatService.onPause(this);
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with the onPause calls above so both statistics services see the same visible
        // interval.
        StatService.onResume(this);
        MobclickAgent.onResume(this);
        //记录当前显示的Activity
        MyApplication.setCurrentActivity(this);
    }

    /**
     * getDimension yields pixels as a float and the cast truncates, so 12.7 px becomes 12.
     */
    protected int getDemonIntegerMethod(int mRid) {
        return (int) this.getResources().getDimension(mRid);
    }

    public void toastDismis() {
        if (mToast != null) {
            mToast.cancel();
        }
    }


    public void showLongToast(String msg, boolean isCenter) {
        showToast(msg, Toast.LENGTH_LONG, isCenter);
    }

    public void showLongToast(int msg, boolean isCenter) {
        showToast(msg, Toast.LENGTH_LONG, isCenter);
    }

    public void showShortToast(String msg, boolean isCenter) {
        showToast(msg, Toast.LENGTH_SHORT, isCenter);
    }

    public void showShortToast(int msg, boolean isCenter) {
        showToast(msg, Toast.LENGTH_SHORT, isCenter);
    }

    public void customLongToast(String msg) {
        customToast(msg, Toast.LENGTH_LONG);
    }

    public void customLongToast(int msg) {
        customToast(msg, Toast.LENGTH_LONG);
    }

    public void customShortToast(String msg) {
        customToast(msg, Toast.LENGTH_SHORT);
    }

    public void customShortToast(int msg) {
        customToast(msg, Toast.LENGTH_SHORT);
    }

    /**
     * Reuses one toast so a new message replaces the visible one instead of queuing. Once centred,
     * it stays centred for later calls.
     */
    private void showToast(String msg, int duration, boolean isCenter) {
        if (mToast == null) {
            mToast = Toast.makeText(mActivity, msg, duration);
        } else {
            mToast.setText(msg);
            mToast.setDuration(duration);
        }
        if (isCenter) {
            mToast.setGravity(Gravity.CENTER, 0, 0);
        }
        mToast.show();
    }

    /**
     * Resource-id variant of the toast above, with the same reuse and centring rules.
     */
    private void showToast(int msg, int duration, boolean isCenter) {
        if (mToast == null) {
            mToast = Toast.makeText(mActivity, msg, duration);
        } else {
            mToast.setText(msg);
            mToast.setDuration(duration);
        }
        if (isCenter) {
            mToast.setGravity(Gravity.CENTER, 0, 0);
        }
        mToast.show();
    }

    /**
     * Inflates a fresh toast_bg view on every call, puts the message in its txt_toast TextView and
     * attaches it to the shared mToast, which is always centred here.
     */
    private void customToast(String msg, int duration) {
        View layout = LayoutInflater.from(mActivity).inflate(R.layout.toast_bg, null);
        TextView text = (TextView) layout.findViewById(R.id.txt_toast);
        text.setText(msg);
        if (mToast == null) {
            mToast = new Toast(mActivity);
        }
        mToast.setGravity(Gravity.CENTER, 0, 0);
        mToast.setDuration(duration);
        mToast.setView(layout);
        mToast.show();
    }

    private void customToast(int msg, int duration) {
        View layout = LayoutInflater.from(mActivity).inflate(R.layout.toast_bg, null);
        TextView text = (TextView) layout.findViewById(R.id.txt_toast);
        text.setText(msg);
        if (mToast == null) {
            mToast = new Toast(mActivity);
        }
        mToast.setGravity(Gravity.CENTER, 0, 0);
        mToast.setDuration(duration);
        mToast.setView(layout);
        mToast.show();
    }


    /**
     * Does nothing while bar is non-null, so repeated calls do not stack dialogs.
     */
    public void showLoading() {
        if (bar == null) {
            bar = ProgressDialog.show(this, null, null);
            bar.setContentView(R.layout.include_loading);
        }
    }


    public void showProgressDia() {
        if (bar == null) {
            bar = ProgressDialog.show(this, null, null);
            bar.setContentView(new ProgressBar(this));
        }
    }

    /**
     * Clears bar only when the dialog is still showing.
     */
    public void dismissProgressDia() {
        if (bar != null && bar.isShowing()) {
            bar.dismiss();
            bar = null;
        }
    }

    /**
     * Drops image cache entries keyed by this class's name and unregisters the activity, then
     * dismisses all three dialogs before super.onDestroy so none stays attached to a finished
     * window.
     */
    @Override
    protected void onDestroy() {
        ImageCacheUtil.removeCache(this.getClass().getName());
        MyApplication.removeActivity(this);
        dismissProgressDia();
        dismissTextDia();
        dismissLoginDia();
        super.onDestroy();
    }

    /**
     * Dismisses bar first so only this dialog shows. The text is set only when the dialog is
     * created, so showTextDia("A") followed by showTextDia("B") keeps showing "A" until
     * dismissTextDia runs.
     */
    public void showTextDia(String text) {
        dismissProgressDia();
        if (textBar == null) {
            textBar = ProgressDialog.show(this, null, null);
            View view = LayoutInflater.from(this).inflate(R.layout.layout_progressview, null);
            TextView textView = (TextView) view.findViewById(R.id.progress_text);
            textView.setText(text);
            textBar.setContentView(view);
        }
    }

    public void dismissTextDia() {
        if (textBar != null && textBar.isShowing()) {
            textBar.dismiss();
            textBar = null;
        }
    }

    /**
     * Shares loginBar with showBackToLoginDia, so if one is already up the other's message is not
     * shown.
     */
    public void showLoginDia() {
        dismissProgressDia();
        if (loginBar == null) {
            loginBar = ProgressDialog.show(this, null, null);
            View view = LayoutInflater.from(this).inflate(R.layout.layout_progressview, null);
            TextView textView = (TextView) view.findViewById(R.id.progress_text);
            textView.setText("登录状态已失效，正在重新登录...");
            loginBar.setContentView(view);
        }
    }

    public void showBackToLoginDia() {
        dismissProgressDia();
        if (loginBar == null) {
            loginBar = ProgressDialog.show(this, null, null);
            View view = LayoutInflater.from(this).inflate(R.layout.layout_progressview, null);
            TextView textView = (TextView) view.findViewById(R.id.progress_text);
            textView.setText("登录状态已失效，请重新登录，页面即将跳转...");
            loginBar.setContentView(view);
        }
    }

    public void reLogin() {
        // Only the stored mode "login" is retried automatically; any other value, null included,
        // goes straight to the login screen.
        String mode = new SPUtil(this).getMode();
        if ("login".equals(mode)) {
            showLoginDia();
            // The retry runs one second later through a Handler on this thread, after the relogin
            // dialog is already up.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    SPUtil spUtil = new SPUtil(BaseActivity.this);
                    UserAccount userAccount = spUtil.getUserAccount();
                    //解密为明文
                    KeyPair keyPair = null;
                    try {
                        // If the stored key pair cannot be read, the password cannot be recovered,
                        // so the user is sent back to the login screen instead.
                        keyPair = spUtil.getKeyPair();
                    } catch (Exception e) {
                        e.printStackTrace();
                        DebugLog.e("PublicKey&PrivateKey is error");
                        backToLoginView();
                        return;
                    }
                    PrivateKey privateKey = keyPair.getPrivate();
                    byte[] password_byte = null;
                    // The stored password is Base64 text of RSA ciphertext: it is Base64-decoded,
                    // decrypted with the stored private key, and the bytes are turned into a
                    // String with the platform default charset.
                    password_byte = RSAUtils.decryptData(Base64Utils.decode(userAccount.getPassword()), privateKey);//密码解码
                    String password = new String(password_byte);
                    onLogin(userAccount.getUserAccount(), password);
                }
            }, 1000);
        } else {
            // Shows the notice first so it stays visible during the two-second delay in
            // backToLoginView.
            showBackToLoginDia();
            backToLoginView();
        }
    }

    /**
     * After two seconds, closes the login dialog, calls restartToLogin on MyApplication, then
     * opens LoginActivity from this activity.
     */
    private void backToLoginView() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                dismissLoginDia();
                ((MyApplication)getApplication()).restartToLogin();
                Intent intent = new Intent(BaseActivity.this, LoginActivity.class);
                startActivity(intent);
            }
        }, 2000);
    }

    public void dismissLoginDia() {
        if (loginBar != null && loginBar.isShowing()) {
            loginBar.dismiss();
            loginBar = null;
        }
    }

    private void onLogin(String username, String password) {
        // Sends username and password as POST form parameters to AppConfig.LOGIN; the result
        // arrives in the StringCallback below.
        Map<String, String> params = new HashMap<String, String>();
        params.put("username", username);
        params.put("password", password);
        OkHttpUtils
                .post()
                .params(params)
                .url(AppConfig.LOGIN)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response) {
                        dismissProgressDia();
                        dismissLoginDia();
                        DebugLog.e("账号登录----------------->" + response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            String status = jsonObject.optString("status");
                            // Status "1" stores the user and calls autoLoginDone, and "600" opens
                            // ShopCloseActivity with the server's statusMsg. Any other status, or
                            // a body that fails to parse, returns to the login screen.
                            if ("1".equals(status)) {
                                saveUserInfo(jsonObject);
                                autoLoginDone();
                            } else if ("600".equals(status)) {
                                //店铺被封，强制退出
                                Intent intent = new Intent(BaseActivity.this, ShopCloseActivity.class);
                                intent.putExtra("statusMsg", jsonObject.optString("statusMsg"));
                                startActivity(intent);
                            } else {
                                backToLoginView();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            DebugLog.e("warning:data cast error");
                            backToLoginView();
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        DebugLog.e("登录error---------->" + e.getMessage());
                        // A network failure also ends at the login screen; the dialogs are closed
                        // at once while the redirect waits two seconds.
                        backToLoginView();
                        dismissLoginDia();
                        dismissProgressDia();
                    }
                });
    }

    /**自动登录流程之后*/
    protected void autoLoginDone(){
        // Default hook after a successful relogin; it is protected, so a subclass can replace this
        // toast.
        showShortToast("登录成功", true);
    }

    /**店铺被封*/
    public void onShopPunnish(String msg){
        // Unlike the status "600" branch in onLogin, this also calls restartToLogin before opening
        // ShopCloseActivity with msg.
        dismissLoginDia();
        dismissProgressDia();
        ((MyApplication)getApplication()).restartToLogin();
        //强制退出
        Intent intent = new Intent(this, ShopCloseActivity.class);
        intent.putExtra("statusMsg", msg);
        startActivity(intent);
    }


    //保存用户信息
    private void saveUserInfo(JSONObject jsonObject) throws Exception {
        // userbean is itself a JSON string nested in the response, while vip and nowTime come from
        // the top level. A missing userbean gives "" from optString, new JSONObject("") then
        // throws, and onLogin's catch sends the user to the login screen.
        String userbean = jsonObject.optString("userbean");
        JSONObject object = new JSONObject(userbean);
        UserBean user = new UserBean();
        user.setVip(jsonObject.optString("vip"));
        user.setNowTime(jsonObject.optString("nowTime"));
        user.setId(object.optString("id"));
        user.setUsername(object.optString("username"));
        user.setNickname(object.optString("nickname"));
        user.setLogo(object.optString("logo"));
        user.setMobile(object.optString("mobile"));
        user.setUsertype(object.optString("usertype"));
        user.setShopId(object.optString("shopId"));
        user.setSupplierApplyId(object.optString("supplierApplyId"));
        user.setSupplierId(object.optString("supplierId"));
        user.setSupplierApplyStatus(object.optString("supplierApplyStatus"));
        user.setShopName(object.optString("shopName"));
        //用户角色升级
        AccessManager.getInstance().setUser(user);
        // Role changes apply to the User that AccessManager holds after setUser: vip "1" promotes
        // it and usertype "3" authenticates it, and both can apply in one login.
        User mUser = AccessManager.getInstance().getUser();
        if ("1".equals(user.getVip())) {
            mUser.promoteToDiamond();
        }
        if ("3".equals(user.getUsertype())) {
            mUser.authen();
        }
    }


    /**
     * Must return an Integer layout id or a View, because onCreate throws IllegalStateException
     * for anything else.
     */
    public abstract Object getContentResView();

    /**
     * Called once from onCreate after the content view is set, and before initData.
     */
    public abstract void initView();

    public abstract void initData();


}
