/*
 * Shows one withdrawal record, loaded by ReflectDetailContoller from the "id" extra that
 * ReflectHistoryActivity supplies. initData shows the progress dialog and requests the data, and
 * onReflectDetail or onError dismisses it. On status "1", the account, owner and three money
 * fields (amount, fee, actual amount) are filled through FormatUtil.parseHomePrice. The status
 * steps are bound to a new ReflectDetailStatusAdapter. Any other status shows statusMsg as a
 * toast.
 */
package com.weldano.android.shellbaysupplier.finance;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.weldano.android.shellbaysupplier.BaseActivity;
import com.weldano.android.shellbaysupplier.R;
import com.weldano.android.shellbaysupplier.finance.contoller.ReflectDetailContoller;
import com.weldano.android.shellbaysupplier.finance.model.ReflectDetail;
import com.weldano.android.shellbaysupplier.finance.model.ReflectDetailStatus;
import com.weldano.android.shellbaysupplier.finance.view.ReflectDetailStatusAdapter;
import com.weldano.android.shellbaysupplier.util.FormatUtil;

import java.util.List;

/**
 * 提现详情
 */
public class ReflectDetailActivity extends BaseActivity implements ReflectDetailContoller.ReflectDetailCallback{

	private ImageView mImg_back;
	private TextView mTitle;
	
	private TextView mTxt_actual_money;
	private TextView mTxt_handling;
	private TextView mTxt_money;
	private TextView mTxt_name;
	private TextView mTxt_zhifubao;
	private ListView mListView;
	
	private ReflectDetailContoller mReflectDetailContoller;
	private ReflectDetailStatusAdapter mReflectDetailStatusAdapter;
	
	@Override
	public Object getContentResView() {
		return R.layout.activity_reflect_detail;
	}

	private void initTitle() {
		mImg_back = (ImageView) findViewById(R.id.img_back);
		mTitle = (TextView) findViewById(R.id.title);
		mTitle.setText(getResources().getString(R.string.finance_reflect_detail));
		mImg_back.setOnClickListener(this);
	}

	@Override
	public void initView() {
		initTitle();
		
		mTxt_zhifubao = (TextView) findViewById(R.id.txt_zhifubao);
		mTxt_name = (TextView) findViewById(R.id.txt_name);
		mTxt_money = (TextView) findViewById(R.id.txt_money);
		mTxt_handling = (TextView) findViewById(R.id.txt_handling);
		mTxt_actual_money = (TextView) findViewById(R.id.txt_actual_money);
		mListView = (ListView) findViewById(R.id.listView);
		
	}

	@Override
	public void initData() {
		showProgressDia();
		mReflectDetailContoller = new ReflectDetailContoller(this);
		// The id comes from ReflectHistoryActivity.onItemClick and is passed on as given;
		// getStringExtra yields null if the extra is absent.
		mReflectDetailContoller.getData(getIntent().getStringExtra("id"));
	}

	@Override
	public void onClick(View v) {
		// Only the back image has this activity as its click listener, so any click here closes
		// the screen.
		finish();
	}

	@Override
	public void onReflectDetail(String status, String statusMsg,ReflectDetail reflectDetail, List<ReflectDetailStatus> reflectDetails) {
		dismissProgressDia();
		if("1".equals(status)){
			mTxt_zhifubao.setText(reflectDetail.getCardNum());
			mTxt_name.setText(reflectDetail.getCardOwner());
			mTxt_money.setText(FormatUtil.parseHomePrice(reflectDetail.getAmount()));
			mTxt_handling.setText(FormatUtil.parseHomePrice(reflectDetail.getWithdrawalFee()));
			mTxt_actual_money.setText(FormatUtil.parseHomePrice(reflectDetail.getRealWithdrawalAmount()));
			// A fresh adapter is built for each successful response instead of updating an
			// existing one, so the list shows only the latest reflectDetails.
			mReflectDetailStatusAdapter = new ReflectDetailStatusAdapter(ReflectDetailActivity.this, reflectDetails);
			mListView.setAdapter(mReflectDetailStatusAdapter);
		}else{
			showShortToast(statusMsg, true);
		}
	}

	@Override
	public void onError(String msg) {
		// The message is dropped, and the fields keep whatever the layout set.
		dismissProgressDia();
	}

}
