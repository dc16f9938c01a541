/*
 * Shows balance detail entries page by page, with pull-to-refresh and load-more driven by
 * ZListView's IXListViewListener callbacks. currentPage is the shared state: onRefresh resets it
 * to 1, onLoadMore advances it, and onLoadFailed steps it back so the failed page is requested
 * again. Each response from BalanceDetailContoller reaches onReceiveBalances. That method replaces
 * the list for page 1 and appends for later pages, toggles load-more by page size, and shows
 * mTxt_prompt when nothing is listed.
 */
package com.weldano.android.shellbaysupplier.finance;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.weldano.android.shellbaysupplier.BaseActivity;
import com.weldano.android.shellbaysupplier.R;
import com.weldano.android.shellbaysupplier.finance.contoller.BalanceDetailContoller;
import com.weldano.android.shellbaysupplier.finance.model.Balance;
import com.weldano.android.shellbaysupplier.finance.view.BalanceAdapter;
import com.weldano.android.shellbaysupplier.publicview.swipelistview.widget.ZListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 余额明细页面
 */
public class BalanceActivity extends BaseActivity implements BalanceDetailContoller.BalanceDetailCallback, ZListView.IXListViewListener {

	private ImageView mImg_back;
	private TextView mTitle;

	private ZListView mListView;	//余额明细列表
	private TextView mTxt_prompt;

	private BalanceAdapter mBalanceAdapter;	//余额明细适配器

	private BalanceDetailContoller mBalanceDetailContoller;

	private List<Balance> mBalances;	//列表数据

	/**
	 * Page numbers start at 1 and are sent to the controller as strings.
	 */
	private int currentPage = 1;	//当前页

	@Override
	public Object getContentResView() {
		return R.layout.activity_balance_detail;
	}

	private void initTitle() {
		mImg_back = (ImageView) findViewById(R.id.img_back);
		mTitle = (TextView) findViewById(R.id.title);
		mTitle.setText(getResources().getString(R.string.finance_balance));
		
		mImg_back.setOnClickListener(this);
	}

	@Override
	public void initView() {
		initTitle();
		mListView = (ZListView)findViewById(R.id.listview_balance);
		mTxt_prompt = (TextView)findViewById(R.id.txt_prompt);
		
		// Load-more stays off until a page of at least 10 entries arrives.
		mListView.setPullLoadEnable(false);	//关闭滑动到底部自动加载
		mListView.setXListViewListener(this);	//设置监听上拉，下拉
	}

	@Override
	public void initData() {
		showProgressDia();
		mBalances = new ArrayList<Balance>();
		mBalanceDetailContoller = new BalanceDetailContoller(this);
		mBalanceDetailContoller.getData(String.valueOf(currentPage));
		mBalanceAdapter = new BalanceAdapter(this, mBalances);
		mListView.setAdapter(mBalanceAdapter);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_back:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void onReceiveBalances(String status, String statusMsg,
			List<Balance> balances) {
		dismissProgressDia();
		if("1".equals(status)){
			// The page size is taken as 10: if page 1 returns 10 entries, load-more is enabled; if
			// page 2 then returns 4, they are appended for 14 in total and load-more turns off.
			if(balances == null || balances.size() < 10){
				mListView.setPullLoadEnable(false);	//关闭自动加载
			}else if(balances.size() >= 10){
				mListView.setPullLoadEnable(true);
			}
			// Page 1 comes from either the first load or a refresh, so it replaces the old entries
			// instead of duplicating them.
			if(currentPage == 1){
				mBalances.clear();
				mBalances.addAll(balances);
			} else {
				mBalances.addAll(balances);
			}
			//提示
			if(mBalances == null || mBalances.size() == 0){
				mTxt_prompt.setVisibility(View.VISIBLE);
			}else if(mTxt_prompt.getVisibility() == View.VISIBLE && mBalances.size() > 0){
				mTxt_prompt.setVisibility(View.GONE);
			}
			// Both indicators are stopped on success and on failure, since either a refresh or a
			// load-more may be pending.
			mListView.stopRefresh();	//隐藏refreshview
			mListView.stopLoadMore();	//隐藏footview
			mBalanceAdapter.notifyDataSetChanged();
		} else {
			onLoadFailed();
			showShortToast(statusMsg, true);
		}
	}

	@Override
	public void onError(String msg) {
		dismissProgressDia();
		onLoadFailed();
	}

	private void onLoadFailed() {
		// This rolls back the increment made by onLoadMore; if page 3 fails, currentPage returns
		// to 2 and the next load-more asks for 3 again. A failed refresh stays at 1.
		if(currentPage > 1){
			currentPage--;
		}
		mListView.stopRefresh();	//隐藏refreshview
		mListView.stopLoadMore();	//隐藏footview
	}

	@Override
	public void onRefresh() {
		// Refresh shows no progress dialog; the list's own header indicator stays until
		// stopRefresh.
		currentPage = 1;
		mBalanceDetailContoller.getData(String.valueOf(currentPage));
	}

	@Override
	public void onLoadMore() {
		currentPage++;
		mBalanceDetailContoller.getData(String.valueOf(currentPage));
	}
}
