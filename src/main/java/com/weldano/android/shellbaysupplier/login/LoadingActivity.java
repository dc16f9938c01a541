/*
 * Splash screen that either shows a one-time swipe guide or, after a fixed delay, tries to log in
 * automatically with saved credentials. On first launch the guide pager shows five images, and
 * only the last page enables the layout that marks the guide as seen and opens LoginActivity.
 * Otherwise a delayed handler message checks whether the saved mode is "login". If it is, the
 * stored password is decrypted with the saved RSA private key and passed to LoginController. The
 * LoginCallback methods then route to HomeActivity, ShopCloseActivity or LoginActivity, and every
 * route finishes this screen.
 */
package com.weldano.android.shellbaysupplier.login;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

import com.weldano.android.shellbaysupplier.BaseActivity;
import com.weldano.android.shellbaysupplier.R;
import com.weldano.android.shellbaysupplier.home.HomeActivity;
import com.weldano.android.shellbaysupplier.login.controller.LoadingController;
import com.weldano.android.shellbaysupplier.login.controller.LoginCallback;
import com.weldano.android.shellbaysupplier.login.controller.LoginController;
import com.weldano.android.shellbaysupplier.login.model.UserAccount;
import com.weldano.android.shellbaysupplier.login.util.TempSaveUtil;
import com.weldano.android.shellbaysupplier.login.view.GuideViewAdapter;
import com.weldano.android.shellbaysupplier.util.Base64Utils;
import com.weldano.android.shellbaysupplier.util.DebugLog;
import com.weldano.android.shellbaysupplier.util.RSAUtils;
import com.weldano.android.shellbaysupplier.util.SPUtil;

import java.security.KeyPair;
import java.security.PrivateKey;

import okhttp3.Call;

public class LoadingActivity extends BaseActivity implements ViewPager.OnPageChangeListener, LoginCallback {
    /**
     * The number of entries sets both the page count and the last-page index tested in
     * onPageSelected.
     */
    private int[] mImgIds = new int[]{R.drawable.guide_one, R.drawable.guide_two, R.drawable.guide_three, R.drawable.guide_four, R.drawable.guide_five};
    private Bitmap[] bitmaps;
    private static final int SUCCESS = 100;
    /**
     * Delay in milliseconds between showing the splash and running the SUCCESS branch of mHandler.
     */
    private static final long LOADINGTIME = 3000;
    private LoadingController mLoadingController;
    private ViewPager mViewPager;
    private LinearLayout mLn;
    private LoginController mLoginController;
    private SPUtil spUtil;

    @Override
    public Object getContentResView() {
        return R.layout.activity_loading;
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData() {
        spUtil=new SPUtil(this);
        mLoadingController = new LoadingController(this);
        mLoginController = new LoginController(this);
        // Only one of the two paths runs: a first launch gets the guide and never schedules
        // auto-login from here.
        if (mLoadingController.isFirst()) {
            loadGuideView();
        } else {
            mHandler.sendEmptyMessageDelayed(SUCCESS, LOADINGTIME);
        }
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * One bitmap per drawable is decoded up front, in array order, so that page i of
     * GuideViewAdapter shows mImgIds[i].
     */
    private void loadGuideView() {
        mLn = (LinearLayout) findViewById(R.id.linearLayout);
        mViewPager = (ViewPager) findViewById(R.id.guideView);
        bitmaps = new Bitmap[mImgIds.length];
        for (int i = 0; i < mImgIds.length; i++) {
            bitmaps[i] = mLoadingController.readBitMap(this, mImgIds[i]);
        }
        mViewPager.setAdapter(new GuideViewAdapter(this, bitmaps));
        mViewPager.setOnPageChangeListener(this);

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // With the five images in mImgIds this matches position 4. Reaching it enables mLn and
        // attaches a fresh click listener each time.
        if (position == bitmaps.length - 1) {
            mLn.setEnabled(true);
            mLn.setFocusable(true);
            mLn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // setLogin runs before leaving, so the next start's isFirst check can skip the
                    // guide.
                    mLoadingController.setLogin();
                    startActivity(new Intent(LoadingActivity.this, LoginActivity.class));
                    finish();
                }
            });
        } else {
            // The listener stays attached after leaving the last page, so disabling mLn is what
            // stops taps on earlier pages.
            if (mLn.isEnabled()) {
                mLn.setEnabled(false);
                mLn.setFocusable(false);
            }
        }
    }

    @Override
    public void onAccountLogin(String status, boolean isIdcard,String statusMsg) {
        // Status "1" means logged in and "600" means the shop is closed, with the reason forwarded
        // for ShopCloseActivity to display; any other status falls back to manual login.
        if ("1".equals(status)) {
            startActivity(new Intent(this, HomeActivity.class));
        } else if ("600".equals(status)) {
            Intent intent=new Intent(this,ShopCloseActivity.class);
            intent.putExtra("statusMsg",statusMsg);
            startActivity(intent);
        } else {
            startActivity(new Intent(this, LoginActivity.class));
        }
        finish();
    }

    @Override
    public void onThreeLogin(String status, boolean isIdcard,String statusMsg) {
        // Same routing as onAccountLogin for the other login type.
        if ("1".equals(status)) {
            startActivity(new Intent(this, HomeActivity.class));
        } else if ("600".equals(status)) {
            Intent intent=new Intent(this,ShopCloseActivity.class);
            intent.putExtra("statusMsg",statusMsg);
            startActivity(intent);
        } else {
            startActivity(new Intent(this, LoginActivity.class));
        }
        finish();
    }

    @Override
    public void onRegister(String code) {

    }

    @Override
    public void onError(Call call, Exception e) {
        // A failed auto-login request drops to the manual login screen instead of leaving the
        // splash showing.
        startActivity(new Intent(this, LoginActivity.class));
        finish();
    }

    @Override
    protected void onDestroy() {
        // Removing every pending message stops the delayed SUCCESS message from starting
        // activities after this one is destroyed.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * Field initializers run at construction, so the handler exists before initData posts the
     * delayed message.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case SUCCESS: {
                    if ("login".equals(spUtil.getMode())) {
                        DebugLog.e("进入自动登录。。。。。。。。。");
                        // The temporary account store is cleared at most once; the flag stays true
                        // afterwards, and PerfectShopActivity sets it too after a successful
                        // setup.
                        if (!spUtil.isClearTemp()) {
                            TempSaveUtil tempSaveUtil = new TempSaveUtil(LoadingActivity.this);
                            tempSaveUtil.clearAccount();
                            spUtil.setClearTemp(true);
                        }
                        UserAccount userAccount = spUtil.getUserAccount();
                        KeyPair keyPair = null;
                        try {
                            // A missing or unreadable key pair makes auto-login impossible, so the
                            // catch branch returns early before keyPair is dereferenced.
                            keyPair = spUtil.getKeyPair();
                        } catch (Exception e) {
                            e.printStackTrace();
                            DebugLog.e("PublicKey&PrivateKey is error");
                            // No saved login (e.g. shop setup was left): log in by hand.
                            startActivity(new Intent(LoadingActivity.this, LoginActivity.class));
                            finish();
                            return false;
                        }
                        PrivateKey privateKey = keyPair.getPrivate();
                        // This reverses what PerfectShopActivity stores: the password was
                        // RSA-encrypted with the public half of the saved key pair and then
                        // Base64-encoded.
                        byte[] password_byte = RSAUtils.decryptData(Base64Utils.decode(userAccount.getPassword()), privateKey);
                        String password = new String(password_byte);
                        // The outcome arrives later through onAccountLogin or onError, which
                        // finish this activity.
                        mLoginController.accountLogin(userAccount.getUserAccount(), password);
                    } else {
                        startActivity(new Intent(LoadingActivity.this, LoginActivity.class));
                        finish();
                    }

                }
                break;
            }
            return false;
        }
    });
}
