/*
 * Shows the user's saved accounts in a list and lets them open AddAccountActivity to add one.
 * Account data arrives asynchronously through AccountManageContoller, which calls back into
 * onReceiveAccounts, onStatus or onError, and each of these closes the progress dialog opened
 * before the request. The same reload runs when AddAccountActivity returns RESULT_OK and when auto
 * login completes. The add button is disabled while exactly five accounts are listed.
 */
package com.weldano.android.shellbaysupplier.finance;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.weldano.android.shellbaysupplier.BaseActivity;
import com.weldano.android.shellbaysupplier.R;
import com.weldano.android.shellbaysupplier.finance.contoller.AccountManageContoller;
import com.weldano.android.shellbaysupplier.finance.model.AccountInfo;
import com.weldano.android.shellbaysupplier.finance.view.AccountAdapter;
import com.weldano.android.shellbaysupplier.publicview.swipelistview.widget.ZListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 账户管理
 *
 */
public class AccountManageActivity extends BaseActivity implements AccountManageContoller.AccountManageCallback {

	private ImageView mImg_back;
	private TextView mTitle;

	private ZListView mListView;
	private TextView mTxt_add;		//添加账号

	private AccountAdapter mAccountAdapter;		//账号适配器

	private AccountManageContoller mAccountManageContoller;

	private List<AccountInfo> mAccountInfos;	//账号列表

	/**
	 * Request code checked in onActivityResult, so only a result coming back from this add request
	 * triggers a reload.
	 */
	private final static int REQUESTCODE_ADDACCOUNT = 7001;	//添加账号

	@Override
	public Object getContentResView() {
		return R.layout.activity_account_manage;
	}

	private void initTitle() {
		mImg_back = (ImageView) findViewById(R.id.img_back);
		mTitle = (TextView) findViewById(R.id.title);
		mTitle.setText(getResources().getString(R.string.finance_account_manage));
		
		mImg_back.setOnClickListener(this);
	}

	@Override
	public void initView() {
		initTitle();
		mListView = (ZListView)findViewById(R.id.zListView_account);
		mTxt_add = (TextView)findViewById(R.id.txt_add);
		
		mTxt_add.setOnClickListener(this);
		
		mListView.setPullLoadEnable(false);	//关闭上拉加载
		mListView.setPullRefreshEnable(false);	//关闭下拉刷新
	}

	@Override
	public void initData() {
		// Paired with dismissProgressDia in every callback below, so the dialog closes whether the
		// request succeeds, reports a status or fails.
		showProgressDia();
		//获取网络数据
		mAccountManageContoller = new AccountManageContoller(this);
		// onReceiveAccounts fills mAccountInfos in place and notifies mAccountAdapter, so both
		// must exist by the time the response is delivered.
		mAccountManageContoller.getData();
		//列表
		mAccountInfos = new ArrayList<AccountInfo>();
		//适配器
		mAccountAdapter = new AccountAdapter(this, mAccountInfos, mTxt_add);
		mListView.setAdapter(mAccountAdapter);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.txt_add:	//添加账号
			Intent intent = new Intent(this, AddAccountActivity.class);
			startActivityForResult(intent, REQUESTCODE_ADDACCOUNT);
			overridePendingTransition(R.anim.bottom_push_in, R.anim.hold);
			break;
		case R.id.img_back:
			finish();
			break;
		default:
			break;
		}
	}
	
	/**
	 * @param :requestCode 标记
	 * @param resultCode 标记处理结果
	 * @param data
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled add leaves resultCode as RESULT_CANCELED, so the list is only re-requested
		// when an account was actually saved.
		if(resultCode == Activity.RESULT_OK && requestCode == REQUESTCODE_ADDACCOUNT){
			showProgressDia();
			mAccountManageContoller.getData();
		}
	}

	@Override
	public void onReceiveAccounts(String status, String statusMsg,
			List<AccountInfo> accountInfos) {
		dismissProgressDia();
		// Only status "1" counts as success; any other status shows the server's message and keeps
		// the current list.
		if("1".equals(status)){
			if(mAccountInfos != null && mAccountInfos.size() > 0){
				// The list is refilled in place rather than reassigned, keeping the object handed
				// to the adapter; an empty list skips the clear.
				mAccountInfos.clear();
			}
			mAccountInfos.addAll(accountInfos);
			// The limit is tested by equality: 5 accounts disable mTxt_add, while 3 accounts leave
			// it enabled.
			if(mAccountInfos != null && mAccountInfos.size() == 5){		//已上限五个
				mTxt_add.setEnabled(false);
			} else {
				mTxt_add.setEnabled(true);
			}
			mAccountAdapter.notifyDataSetChanged();
		} else {
			showShortToast(statusMsg, true);
		}
	}

	@Override
	public void onStatus(String status, String statusMsg) {
		// Non-success statuses and errors only close the dialog; nothing on screen changes.
		dismissProgressDia();
	}

	@Override
	public void onError(String msg) {
		dismissProgressDia();
	}
	
	@Override
	protected void autoLoginDone() {
		super.autoLoginDone();
		// Repeats the account request once auto login has finished.
		showProgressDia();
		mAccountManageContoller.getData();
	}
}
