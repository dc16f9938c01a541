/*
 * Shows the withdrawable cash from the "balance" extra, formatted by FormatUtil.parseHomePrice,
 * and links to the withdrawal form and the withdrawal history. The withdrawal form is started for
 * a result. On return, the balance is reloaded from SPUtil, which ReflectPasswordActivity lowers
 * after a successful withdrawal. The shown figure therefore follows the stored value rather than
 * the original extra.
 */
package com.weldano.android.shellbaysupplier.finance;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.weldano.android.shellbaysupplier.BaseActivity;
import com.weldano.android.shellbaysupplier.R;
import com.weldano.android.shellbaysupplier.util.FormatUtil;
import com.weldano.android.shellbaysupplier.util.SPUtil;

/**
 * 我的现金
 */
public class ReflectActivity extends BaseActivity {

	private ImageView mImg_back;
	private TextView mTitle;
	private TextView mTxt_next;
	
	private TextView mTxt_freeze;
	private TextView mTxt_reflect;
	
	/**
	 * Request code that onActivityResult matches to recognise the withdrawal form's return.
	 */
	private static final int REQUESTCODE_REFLECTIMMEDIATELY = 1200;
	
	private String balance;
	
	@Override
	public Object getContentResView() {
		return R.layout.activity_reflect;
	}

	private void initTitle() {
		mImg_back = (ImageView) findViewById(R.id.img_back);
		mTitle = (TextView) findViewById(R.id.title);
		mTxt_next = (TextView) findViewById(R.id.txt_next);
		mTitle.setText(getResources().getString(R.string.finance_reflect));
		mTxt_next.setText(getResources().getString(R.string.finance_reflect_history));
		mTxt_next.setVisibility(View.VISIBLE);
		mImg_back.setOnClickListener(this);
		mTxt_next.setOnClickListener(this);
	}

	@Override
	public void initView() {
		initTitle();
		
		mTxt_freeze = (TextView) findViewById(R.id.txt_freeze);
		mTxt_reflect = (TextView) findViewById(R.id.txt_reflect);
		mTxt_reflect.setOnClickListener(this);
	}

	@Override
	public void initData() {
		balance = getIntent().getStringExtra("balance");
		// The "balance" extra is kept in the field, re-read after a withdrawal, and forwarded to
		// ReflectImmediatelyActivity.
		mTxt_freeze.setText(FormatUtil.parseHomePrice(balance));
	}

	@Override
	public void onClick(View v) {
		Intent intent = null;
		switch(v.getId()){
		case R.id.txt_reflect://取现
			intent = new Intent(ReflectActivity.this, ReflectImmediatelyActivity.class);
			// The form checks requested amounts against this string, so it has to be current;
			// onActivityResult refreshes it for that reason.
			intent.putExtra("balance", balance);
			startActivityForResult(intent,
					REQUESTCODE_REFLECTIMMEDIATELY);
			break;
		case R.id.img_back://返回
			finish();
			break;
		case R.id.txt_next://提现历史记录
			// History needs no result, so it is started plainly.
			startActivity(new Intent(ReflectActivity.this, ReflectHistoryActivity.class));
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The result code is not checked, so a cancelled form also triggers a reload, which just
		// re-reads the unchanged stored balance.
		if(requestCode==REQUESTCODE_REFLECTIMMEDIATELY){
			SPUtil spUtil = new SPUtil(ReflectActivity.this);
			balance = spUtil.getBalance();
			mTxt_freeze.setText(FormatUtil.parseHomePrice(balance));
		}
	}
	
}
