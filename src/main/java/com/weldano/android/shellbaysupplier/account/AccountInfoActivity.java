/*
 * Account screen that shows the shop logo and nickname of the logged-in user, with rows leading to
 * base-info editing and to settings. Both targets are opened for a result. A modified-user result
 * from base info reloads the logo and nickname from the shared user object. An OK result from
 * settings is passed up to this screen's own caller before it closes.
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
import com.weldano.android.shellbaysupplier.image.ImageUtil;
import com.weldano.android.shellbaysupplier.image.ImageUtilFactory;
import com.weldano.android.shellbaysupplier.publicview.CircleImageView;
import com.weldano.android.shellbaysupplier.role.AccessManager;
import com.weldano.android.shellbaysupplier.role.UserBean;

/**
 * 账号信息
 */
public class AccountInfoActivity extends BaseActivity {
    @Override
    public Object getContentResView() {
        return R.layout.activity_account_information;
    }

    private ImageView mImg_back;
    private TextView mTitle;

    private RelativeLayout mShopname, mSetting;

    private void initTitle() {
        mImg_back = (ImageView) findViewById(R.id.img_back);
        mTitle = (TextView) findViewById(R.id.title);
        mTitle.setText(getResources().getString(R.string.info_account));
        mImg_back.setOnClickListener(this);
    }

    @Override
    public void initView() {
        initTitle();

        mShopname = (RelativeLayout) findViewById(R.id.shopnamelyt);
        mCircleImageView = (CircleImageView) findViewById(R.id.circleImageView);
        mTxt_shopname = (TextView) findViewById(R.id.txt_shopname);
        mSetting = (RelativeLayout) findViewById(R.id.settinglyt);
        mShopname.setOnClickListener(this);
        mSetting.setOnClickListener(this);
    }

    @Override
    public void initData() {
        // Reads the user held by AccessManager; a null nickname keeps the layout's text, and an
        // empty logo means nothing is loaded, so the layout's image stays.
        UserBean user = AccessManager.getInstance().getUser().getUserBean();
        if (user != null) {
            String mTempNickName = user.getNickname();
            String mTempIconUrl = user.getLogo();
            if (mTempNickName != null) {
                mTxt_shopname.setText(mTempNickName);
            }
            if (!TextUtils.isEmpty(mTempIconUrl)) {
                ImageUtil mImageUtil = ImageUtilFactory.get();
                mImageUtil.load(mTempIconUrl, mCircleImageView);
            }
        }

    }

    private CircleImageView mCircleImageView;
    private TextView mTxt_shopname;

    @Override
    public void onClick(View v) {
        Intent intent;
        // Clicks are dispatched by view id; all three views had this activity set as their
        // listener in initView and initTitle.
        switch (v.getId()) {
            case R.id.shopnamelyt:
                intent = new Intent(AccountInfoActivity.this, BaseInfoActivity.class);
                startActivityForResult(intent, REQUEST_ACTIVITY_USERBASE);
                break;
            case R.id.settinglyt:
                intent = new Intent(AccountInfoActivity.this, SettingInfoActivity.class);
                startActivityForResult(intent, REQUESTCODE_SETTING);
                break;
            case R.id.img_back:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Request codes 110 and 6001 only need to differ from each other so that onActivityResult can
     * tell the two child screens apart.
     */
    private final int REQUEST_ACTIVITY_USERBASE = 110;
    private static final int REQUESTCODE_SETTING = 6001;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result 1101 from the base-info screen triggers the reload; leaving that screen with
        // any other code keeps the view as it is. The values come from the user object, which base
        // info updates before returning.
        if (requestCode == REQUEST_ACTIVITY_USERBASE) {
            if (resultCode == BaseInfoActivity.RESULT_USER_MODIFIED) {
                UserBean user = AccessManager.getInstance().getUser().getUserBean();
                ImageUtil mImageUtil = ImageUtilFactory.get();
                mImageUtil.load(user.getLogo(), mCircleImageView);
                mTxt_shopname.setText(user.getNickname());

            }
        } else {
            // Forwarding RESULT_OK and finishing lets whatever opened this screen see the settings
            // outcome; other results from settings leave this screen open.
            if (resultCode == RESULT_OK && requestCode == REQUESTCODE_SETTING) {
                setResult(RESULT_OK);
                finish();
            }
        }
    }
}
