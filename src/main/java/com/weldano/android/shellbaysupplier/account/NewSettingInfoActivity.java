/*
 * Settings screen that shows the masked mobile number and a list of ThreeInfo entries loaded by
 * NewSettingContoller. It also offers bind or change mobile, change password and logout. initData
 * starts the load and attaches an empty list. onThreeInfos fills that list and sets the mobile
 * labels, and onStatus handles the logout result. Where the mobile row leads depends on whether
 * the cached UserBean has a number.
 */
package com.weldano.android.shellbaysupplier.account;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.weldano.android.shellbaysupplier.BaseActivity;
import com.weldano.android.shellbaysupplier.R;
import com.weldano.android.shellbaysupplier.account.contoller.NewSettingContoller;
import com.weldano.android.shellbaysupplier.account.model.ThreeInfo;
import com.weldano.android.shellbaysupplier.account.view.NewSettingAdapter;
import com.weldano.android.shellbaysupplier.login.LoginActivity;
import com.weldano.android.shellbaysupplier.role.AccessManager;
import com.weldano.android.shellbaysupplier.role.UserBean;
import com.weldano.android.shellbaysupplier.util.SPUtil;

import java.util.ArrayList;
import java.util.List;

public class NewSettingInfoActivity extends BaseActivity implements NewSettingContoller.NewSettingCallback {
  /**
   * One request code covers both the bind and the change screens, so onActivityResult handles
   * either one.
   */
  private static final int REQUESTCODE_MIBILE = 9003;
  // --------------------titlebar-------------------------------//
  private ImageView mImg_back;
  private TextView mTitle;
  // --------------------content-------------------------------//
  private TextView mTxt_logout, mTxt_mobileno, mTxt_change;
  private ListView mListView;
  private RelativeLayout mChange_mobile, mChange_password;
  // --------------------内部变量-------------------------------//
  private List<ThreeInfo> infos;
  private NewSettingAdapter mAdapter;
  private NewSettingContoller mNewSettingContoller;

  @Override
  public Object getContentResView() {
    return R.layout.activity_info_newsetting;
  }

  // 初始化头部信息
  private void initTitle() {
    mImg_back = (ImageView) findViewById(R.id.img_back);
    mTitle = (TextView) findViewById(R.id.title);
    mTitle.setText(getResources().getString(R.string.info_setting));
    mImg_back.setOnClickListener(this);
  }

  @Override
  public void initView() {
    initTitle();
    mChange_mobile = (RelativeLayout) findViewById(R.id.change_mobile);
    mTxt_mobileno = (TextView) findViewById(R.id.txt_mobileno);
    mChange_password = (RelativeLayout) findViewById(R.id.change_password);
    mTxt_change = (TextView) findViewById(R.id.txt_change);
    mListView = (ListView) findViewById(R.id.listView);
    mTxt_logout = (TextView) findViewById(R.id.txt_logout);
    // 设置监听
    mChange_mobile.setOnClickListener(this);
    mChange_password.setOnClickListener(this);
    mTxt_logout.setOnClickListener(this);

  }

  @Override
  public void initData() {
    // Closed by onThreeInfos, onStatus or onError.
    showProgressDia();
    mNewSettingContoller = new NewSettingContoller(this);
    mNewSettingContoller.getData();

    // onThreeInfos appends into this same list and notifies the adapter, so this instance must
    // stay the one the adapter holds.
    infos = new ArrayList<ThreeInfo>();
    mAdapter = new NewSettingAdapter(this, infos);
    mListView.setAdapter(mAdapter);
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
    case R.id.img_back:
      finish();
      break;
    case R.id.change_mobile:
      UserBean user1 = AccessManager.getInstance().getUser().getUserBean();
      String mobileno = user1.getMobile();

      // An empty or null number opens the bind screen. Otherwise the change screen opens.
      if ("".equals(mobileno) || mobileno == null) {
        startActivityForResult(new Intent(this, BindingMobilenoActivity.class), REQUESTCODE_MIBILE);
      } else {
        startActivityForResult(new Intent(this, ChangeMobilenoActivity.class), REQUESTCODE_MIBILE);
      }
      break;
    case R.id.change_password:
      UserBean user2 = AccessManager.getInstance().getUser().getUserBean();
      String mobileno1 = user2.getMobile();
      // Changing the password requires a number on file. Without one, only a toast is shown.
      if ("".equals(mobileno1) || mobileno1 == null) {
        showShortToast(getResources().getString(R.string.info_changepassword_toast), true);
      } else {
        startActivity(new Intent(this, ChangePasswordActivity.class));
      }
      break;
    case R.id.txt_logout:
      // The logout result comes back in onStatus.
      mNewSettingContoller.onLogout();
      break;

    default:
      break;
    }
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);

    // Rereads the number that BindingMobilenoActivity stored in the cached user before returning
    // RESULT_OK.
    if (requestCode == REQUESTCODE_MIBILE && resultCode == RESULT_OK) {
      // 更新手机信息
      UserBean user = AccessManager.getInstance().getUser().getUserBean();
      String mobileno = user.getMobile();
      // Masks the number as its first 3 characters, "*****", then everything from index 8. For
      // example, "12345678901" shows as "123*****901". The number needs at least 8 characters.
      String mobile_one = mobileno.substring(0, 3);
      String mobile_two = mobileno.substring(8);
      mTxt_mobileno.setText(mobile_one + "*****" + mobile_two);
      mTxt_change.setText(R.string.info_change_mobileno);
    }

  }

  @Override
  public void onStatus(String status, String msg) {
    dismissProgressDia();
    // On success the saved account and the in-memory user are both cleared before the login screen
    // opens and this screen closes.
    if ("1".equals(status)) {// 成功 1
      // 1. 清除save 账户信息
      SPUtil mSpUtil = new SPUtil(this);
      mSpUtil.removeAccount();
      // 2. 清除本地账户信息
      AccessManager.getInstance().destroyUser();
      startActivity(new Intent(this, LoginActivity.class));
      setResult(RESULT_OK);
      finish();
    } else {
      showShortToast(msg, true);
    }

  }

  @Override
  public void onError(String msg) {
    dismissProgressDia();
    // Any failed request, including logout, shows the same generic message.
    showShortToast("请求失败", true);
  }

  @Override
  public void onThreeInfos(String status, String msg, List<ThreeInfo> info) {
    dismissProgressDia();

    UserBean user = AccessManager.getInstance().getUser().getUserBean();
    String mobileno = user.getMobile();
    // The mobile labels are refreshed from the cached user every time this callback runs.
    if ("".equals(mobileno) || mobileno == null) {
      mTxt_change.setText(R.string.info_binding);
      mTxt_mobileno.setText(R.string.info_mobileno);
    } else {
      String mobile_one = mobileno.substring(0, 3);
      String mobile_two = mobileno.substring(8);
      mTxt_mobileno.setText(mobile_one + "*****" + mobile_two);
      mTxt_change.setText(R.string.info_change_mobileno);
    }

    // Entries are appended, not replaced, so each call adds to what is already shown.
    infos.addAll(info);
    mAdapter.notifyDataSetChanged();
  }

}
