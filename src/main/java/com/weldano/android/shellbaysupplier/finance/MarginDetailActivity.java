/*
 * Lists margin records one page at a time in a pull-to-refresh list backed by mMargins, which the
 * adapter reads directly. initData and onRefresh request page 1, and onLoadMore advances
 * currentPage before requesting it. onReceiveMargins replaces the list for page 1 and appends for
 * later pages. Load-more is turned on only when a page returns at least ten records.
 */
package com.weldano.android.shellbaysupplier.finance;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.weldano.android.shellbaysupplier.BaseActivity;
import com.weldano.android.shellbaysupplier.R;
import com.weldano.android.shellbaysupplier.finance.contoller.MarginDetailContoller;
import com.weldano.android.shellbaysupplier.finance.model.Margin;
import com.weldano.android.shellbaysupplier.finance.view.MarginAdapter;
import com.weldano.android.shellbaysupplier.publicview.swipelistview.widget.ZListView;

import java.util.ArrayList;
import java.util.List;

public class MarginDetailActivity extends BaseActivity implements MarginDetailContoller.MarginDetailCallback,
		ZListView.IXListViewListener {
	private ImageView mImg_back;
	private TextView mTitle;
	private ZListView mListView;
	private MarginAdapter mMarginAdapter;
	private List<Margin> mMargins;
	private MarginDetailContoller mMarginContoller;
	/**
	 * Page number of the latest request; it starts at 1.
	 */
	private int currentPage = 1;

	@Override
	public Object getContentResView() {
		return R.layout.activity_margin_detail;
	}

	private void initTitle() {
		mImg_back = (ImageView) findViewById(R.id.img_back);
		mTitle = (TextView) findViewById(R.id.title);
		mTitle.setText(getResources().getString(R.string.finance_margin_detail));

		mImg_back.setOnClickListener(this);
	}

	@Override
	public void initView() {
		initTitle();
		mListView = (ZListView) findViewById(R.id.listview_margin);

		// Load-more stays off until a reply returns a full page.
		mListView.setPullLoadEnable(false);
		mListView.setXListViewListener(this);
	}

	@Override
	public void initData() {
		mMargins = new ArrayList<Margin>();
		// The adapter holds this same list, so the later clear and addAll calls followed by
		// notifyDataSetChanged update the view.
		mMarginAdapter = new MarginAdapter(this, mMargins);
		mListView.setAdapter(mMarginAdapter);

		mMarginContoller = new MarginDetailContoller(this);
		mMarginContoller.getData(String.valueOf(currentPage));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_back:
			finish();
			break;
		}
	}

	@Override
	public void onReceiveMargins(String status, String statusMsg, List<Margin> margins) {
		dismissProgressDia();
		if ("1".equals(status)) {

			// Ten or more items mean another page may exist; a page of 7, for example, turns
			// further loading off.
			if (margins != null && margins.size() >= 10) {
				mListView.setPullLoadEnable(true);
			} else {
				mListView.setPullLoadEnable(false);
			}

			if (currentPage == 1) {
				mMargins.clear();
				if (margins != null) {
					mMargins.addAll(margins);
				}
			} else {
				if (margins != null) {
					mMargins.addAll(margins);
				}
			}

			// Both stop calls are made because the reply may answer either a refresh or a
			// load-more.
			mListView.stopRefresh();
			mListView.stopLoadMore();

			mMarginAdapter.notifyDataSetChanged();
		} else {
			showShortToast(statusMsg, true);
			// A failed load-more is rolled back so the next attempt asks for the same page. For
			// example, if page 3 fails, currentPage goes back to 2 and the next load-more requests
			// 3 again. Page 1 is never decremented.
			if (currentPage > 1) {
				currentPage -= 1;
			}
			mListView.stopRefresh();
			mListView.stopLoadMore();
		}
	}

	@Override
	public void onError(String msg) {
		dismissProgressDia();
		// Transport errors roll the page back in the same way as an unsuccessful status.
		if (currentPage > 1) {
			currentPage -= 1;
		}
		mListView.stopRefresh();
		mListView.stopLoadMore();
	}

	@Override
	public void onRefresh() {
		currentPage = 1;
		mMarginContoller.getData(String.valueOf(currentPage));
	}

	@Override
	public void onLoadMore() {
		currentPage += 1;
		mMarginContoller.getData(String.valueOf(currentPage));
	}
}
