/*
 * Lets the user pick one of their accounts and hands its card number back to the caller in the
 * "cardNum" extra with RESULT_OK. The list is loaded through ChooseAccountContoller into
 * mAccountInfo, which is created and bound to ChooseAccountAdapter before the request starts. The
 * add button opens AddAccountActivity under request code 8001. A RESULT_OK from that screen
 * reloads the list, so the new account can be chosen straight away.
 */
package com.weldano.android.shellbaysupplier.finance;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.weldano.android.shellbaysupplier.BaseActivity;
import com.weldano.android.shellbaysupplier.R;
import com.weldano.android.shellbaysupplier.finance.contoller.ChooseAccountContoller;
import com.weldano.android.shellbaysupplier.finance.model.AccountInfo;
import com.weldano.android.shellbaysupplier.finance.view.ChooseAccountAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择账户
 */
public class ChooseAccountActivity extends BaseActivity implements ChooseAccountContoller.ChooseAccountCallback, OnItemClickListener {

	private ImageView mImg_back;
	private TextView mTitle;

	private ListView mListView;
	private TextView mAdd;	//添加账号

	private ChooseAccountAdapter mChooseAccountAdapter;	//账户适配器
	
	private ChooseAccountContoller mChooseAccountContoller;
	
	private List<AccountInfo> mAccountInfo;	//账号列表

	/**
	 * Only this code combined with RESULT_OK triggers a reload in onActivityResult.
	 */
	private final static int REQUESTCODE_ADDACCOUNT = 8001;	//添加账号
	
	@Override
	public Object getContentResView() {
		return R.layout.activity_choose_account;
	}

	private void initTitle() {
		mImg_back = (ImageView) findViewById(R.id.img_back);
		mTitle = (TextView) findViewById(R.id.title);
		mTitle.setText(getResources().getString(R.string.finance_choose_account));
		
		mImg_back.setOnClickListener(this);
	}

	@Override
	public void initView() {
		initTitle();
		mListView = (ListView)findViewById(R.id.listView);
		mAdd = (TextView)findViewById(R.id.txt_add);
		mAdd.setOnClickListener(this);
		mListView.setOnItemClickListener(this);
	}

	@Override
	public void initData() {
		showProgressDia();
		mAccountInfo = new ArrayList<AccountInfo>();
		// The list and adapter are set up before getData, so onReceiveAccounts has a list to fill
		// when the response arrives.
		mChooseAccountAdapter = new ChooseAccountAdapter(this, mAccountInfo);
		mListView.setAdapter(mChooseAccountAdapter);
		mChooseAccountContoller = new ChooseAccountContoller(this);
		mChooseAccountContoller.getData();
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

	@Override
	public void onReceiveAccounts(String status, String statusMsg,
			List<AccountInfo> accountInfos) {
		dismissProgressDia();
		if("1".equals(status)){
			// The list is refilled in place rather than reassigned, keeping the object handed to
			// the adapter; a size of 0 skips the clear.
			if(mAccountInfo != null && mAccountInfo.size() > 0){
				mAccountInfo.clear();
			}
			mAccountInfo.addAll(accountInfos);
			mChooseAccountAdapter.notifyDataSetChanged();
		} else {
			showShortToast(statusMsg, true);
		}
	}

	@Override
	public void onError(String msg) {
		// Errors only close the dialog and leave any accounts already loaded on screen.
		dismissProgressDia();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent();
		// position is used directly as the index into mAccountInfo, which assumes rows map
		// one-to-one onto its entries; tapping the second row returns the second account's card
		// number.
		intent.putExtra("cardNum", mAccountInfo.get(position).getCardNum());
		setResult(Activity.RESULT_OK, intent);
		// Finishing right after setResult delivers the intent and its extra to the caller's
		// onActivityResult.
		finish();
	}
	
	/**
	 * @param :requestCode 标记
	 * @param resultCode 标记处理结果
	 * @param data
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// After a successful add, the accounts are fetched again instead of the new one being
		// inserted locally, so the list matches what the server holds.
		if(resultCode == Activity.RESULT_OK && requestCode == REQUESTCODE_ADDACCOUNT){
			showProgressDia();
			mChooseAccountContoller.getData();
		}
	}
	
}
