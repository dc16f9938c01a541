/*
 * Blocking screen shown when login reports a closed shop, with the reason passed in as the
 * "statusMsg" extra. The title back arrow is hidden and the back key is not passed on, so the
 * logout action is the way out. Whether the controller reports a status or an error, clear()
 * removes the saved account, destroys the in-memory user and restarts to LoginActivity.
 */
package com.weldano.android.shellbaysupplier.login;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.weldano.android.shellbaysupplier.BaseActivity;
import com.weldano.android.shellbaysupplier.MyApplication;
import com.weldano.android.shellbaysupplier.R;
import com.weldano.android.shellbaysupplier.login.controller.ShopCloseController;
import com.weldano.android.shellbaysupplier.role.AccessManager;
import com.weldano.android.shellbaysupplier.util.SPUtil;

public class ShopCloseActivity extends BaseActivity implements ShopCloseController.ShopCloseCallback {
    private TextView mTxt_cause;
    private TextView logout;
    private ShopCloseController mShopCloseController;

    @Override
    public Object getContentResView() {
        return R.layout.activity_shop_close;
    }

    private void initTitle() {
        ImageView imageView = (ImageView) findViewById(R.id.img_back);
        imageView.setVisibility(View.GONE);
        logout = (TextView) findViewById(R.id.txt_next);
        logout.setText(getResources().getString(R.string.punish_logout));
        logout.setVisibility(View.VISIBLE);
        logout.setOnClickListener(this);
        TextView mTitle = (TextView) findViewById(R.id.title);
        mTitle.setText(getResources().getString(R.string.punish_close));
    }

    @Override
    public void initView() {
        initTitle();
        mTxt_cause = (TextView) findViewById(R.id.txt_cause);
    }

    @Override
    public void initData() {
        mTxt_cause.setText(getIntent().getStringExtra("statusMsg"));
        mShopCloseController = new ShopCloseController(this);
    }

    /**
     * Only the logout text registers this listener, so any click here starts a logout.
     */
    @Override
    public void onClick(View v) {
        showProgressDia();
        mShopCloseController.onLogout();
    }

    @Override
    public void onStatus(String status, String statusMsg) {
        // The result status is ignored: success and failure both end in the same local logout.
        dismissProgressDia();
        clear();
    }

    @Override
    public void onError(String msg) {
        dismissProgressDia();
        clear();
    }

    private void clear() {
        SPUtil spUtil = new SPUtil(this);
        spUtil.removeAccount();
        AccessManager.getInstance().destroyUser();
        ((MyApplication) getApplication()).restartToLogin();
        startActivity(new Intent(this, LoginActivity.class));
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is not passed to super.onKeyDown, where Activity starts its default back handling,
        // so the key does not close this screen.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return false;
        }

        return super.onKeyDown(keyCode, event);
    }
}
