/*
 * Lists past withdrawals page by page, using ReflectContoller and a ZListView with pull-to-refresh
 * and load-more. currentPage is the shared state. initData and onRefresh request page 1,
 * onLoadMore advances the page, and onReceiveReflects replaces the list on page 1 and appends on
 * later pages. A failed status or an error rolls currentPage back, so the next load-more retries
 * the same page. Tapping a row opens ReflectDetailActivity with that record's id.
 */
package com.weldano.android.shellbaysupplier.finance;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.weldano.android.shellbaysupplier.BaseActivity;
import com.weldano.android.shellbaysupplier.R;
import com.weldano.android.shellbaysupplier.finance.contoller.ReflectContoller;
import com.weldano.android.shellbaysupplier.finance.model.ReflectInfo;
import com.weldano.android.shellbaysupplier.finance.view.ReflectAdapter;
import com.weldano.android.shellbaysupplier.publicview.swipelistview.widget.ZListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 提现历史
 */
public class ReflectHistoryActivity extends BaseActivity implements ReflectContoller.ReflectCallback,AdapterView.OnItemClickListener,ZListView.IXListViewListener{
	
	private ImageView mImg_back;
	private TextView mTitle;

	private ZListView mListView;
	
	private TextView mTxt_prompt;

	/**
	 * One-based page number, sent to the controller as a string.
	 */
	private int currentPage = 1;
	
	private ReflectContoller mReflectContoller;
	
	private List<ReflectInfo> mReflectInfos;
	private ReflectAdapter mReflectAdapter;
	
	@Override
	public Object getContentResView() {
		return R.layout.activity_margin_detail;
	}

	private void initTitle() {
		mImg_back = (ImageView) findViewById(R.id.img_back);
		mTitle = (TextView) findViewById(R.id.title);
		mTitle.setText(getResources().getString(R.string.finance_reflect_history));
		mImg_back.setOnClickListener(this);
	}

	@Override
	public void initView() {
		initTitle();
		mListView = (ZListView) findViewById(R.id.listview_margin);
		mTxt_prompt = (TextView) findViewById(R.id.txt_prompt);
		// Load-more stays off until a page of at least ten items arrives.
		mListView.setPullLoadEnable(false);
		mListView.setXListViewListener(this);
		mListView.setOnItemClickListener(this);
	}

	@Override
	public void initData() {
		showProgressDia();
		// The adapter holds this same list; it is changed in place, and notifyDataSetChanged
		// redraws the rows.
		mReflectInfos = new ArrayList<ReflectInfo>();
		mReflectAdapter = new ReflectAdapter(ReflectHistoryActivity.this, mReflectInfos);
		mListView.setAdapter(mReflectAdapter);
		mReflectContoller = new ReflectContoller(this);
		mReflectContoller.getData(String.valueOf(currentPage));
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.img_back:
			finish();
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> adapter, View view, int position, long id) {
		Intent intent = new Intent(ReflectHistoryActivity.this, ReflectDetailActivity.class);
		// Subtracting one maps the row position onto mReflectInfos, which assumes one row sits
		// above the data, so position 1 opens the first record.
		intent.putExtra("id", mReflectInfos.get(position-1).getId());
		startActivity(intent);
	}

	@Override
	public void onReceiveReflects(String status, String statusMsg,List<ReflectInfo> reflectInfos) {
		dismissProgressDia();
		if("1".equals(status)){
			// A page of ten or more suggests more pages follow; for example, 10 items enable
			// load-more and 7 items disable it.
			if(reflectInfos!=null && reflectInfos.size()>=10){
				mListView.setPullLoadEnable(true);
			}else{
				mListView.setPullLoadEnable(false);
			}
			// Page 1 replaces the list so a refresh drops older rows; later pages append.
			if(currentPage==1){
				mReflectInfos.clear();
				mReflectInfos.addAll(reflectInfos);
			}else{
				mReflectInfos.addAll(reflectInfos);
			}
			// The empty prompt shows when nothing has loaded and is hidden again once rows exist.
			if(mReflectInfos==null || mReflectInfos.size()==0){
				mTxt_prompt.setVisibility(View.VISIBLE);
			}else{
				if(mTxt_prompt.getVisibility()==View.VISIBLE && mReflectInfos.size()>0){
					mTxt_prompt.setVisibility(View.GONE);
				}
			}
			// Both stop calls are made because the code does not record whether a refresh or a
			// load-more started this request.
			mListView.stopRefresh();
			mListView.stopLoadMore();
			mReflectAdapter.notifyDataSetChanged();
		}else{
			// Undoes the increment from onLoadMore; for example, a failed page 3 returns
			// currentPage to 2, so the next load-more asks for 3 again.
			if(currentPage>1){
				currentPage--;
			}
			mListView.stopRefresh();
			mListView.stopLoadMore();
			showShortToast(statusMsg, true);
		}
	}

	@Override
	public void onError(String msg) {
		dismissProgressDia();
		// Same rollback as a failed status, but no message is shown.
		if(currentPage>1){
			currentPage--;
		}
		mListView.stopRefresh();
		mListView.stopLoadMore();
	}

	@Override
	public void onRefresh() {
		currentPage =  1;
		mReflectContoller.getData(String.valueOf(currentPage));
	}

	@Override
	public void onLoadMore() {
		// Incremented before the request; both failure paths undo it.
		currentPage++;
		mReflectContoller.getData(String.valueOf(currentPage));
	}

}
