/*
 * Shows goods categories as an expandable list and hands the user's pick back to the caller.
 * initView creates the CategoryController and wires the clicks, initData asks it for groups, and
 * onReceiveMainGroups fills the CategoryAdapter from the controller's lists. Tapping a child, or a
 * main group whose id is "0", stores the chosen GoodsGroupBean in ObjectCache, sets RESULT_OK and
 * finishes, so the caller reads the choice from ObjectCache rather than from an Intent.
 */
package com.weldano.android.shellbaysupplier.goods.addgoods.view;

import android.app.Activity;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.weldano.android.shellbaysupplier.BaseActivity;
import com.weldano.android.shellbaysupplier.R;
import com.weldano.android.shellbaysupplier.goods.addgoods.controller.CategoryController;
import com.weldano.android.shellbaysupplier.goods.addgoods.controller.ObjectCache;
import com.weldano.android.shellbaysupplier.goods.addgoods.model.GoodsGroupBean;

public class CategoryActivity extends BaseActivity implements CategoryController.OnCategoryActionListener,
		ExpandableListView.OnChildClickListener, ExpandableListView.OnGroupClickListener {

	private ExpandableListView mListView;

	private CategoryAdapter mAdapter;
	/**
	 * Created in initView, so initData and every callback rely on initView having run first.
	 */
	private CategoryController mController;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.shop_actionbar_back:
			finish();
			break;

		}
	}

	@Override
	public Object getContentResView() {
		return R.layout.activity_goods_category;
	}

	@Override
	public void initView() {
		mController = new CategoryController(this);
		((TextView) findViewById(R.id.shop_actionbar_title))
				.setText(R.string.addgoods_category_title);
		findViewById(R.id.shop_actionbar_back).setOnClickListener(this);
		mListView = (ExpandableListView) findViewById(R.id.category_elist);
		mListView.setOnChildClickListener(this);
		mListView.setOnGroupClickListener(this);
	}

	@Override
	public void initData() {
		mController.requestGroups();
	}

	@Override
	public void onReceiveMainGroups() {
		// The first response creates the adapter and attaches it; later responses reuse it,
		// replace both lists and call notifyDataSetChanged so the list redraws.
		if (mAdapter == null) {
			mAdapter = new CategoryAdapter(this);
			mAdapter.setGroupList(mController.getMainGroupList());
			mAdapter.setChildList(mController.getChildList());
			mListView.setAdapter(mAdapter);
		} else {
			mAdapter.setGroupList(mController.getMainGroupList());
			mAdapter.setChildList(mController.getChildList());
			mAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onReceiveSubGroups() {

	}

	@Override
	public void onReceiveGoodsGroupsFail(String errorMessage) {

	}

	@Override
	public boolean onChildClick(ExpandableListView parent, View v,
			int groupPosition, int childPosition, long id) {
		GoodsGroupBean parentBean = (GoodsGroupBean) mController.getMainGroupList().get(
				groupPosition);
		GoodsGroupBean childBean = mController.getChildGroupBean(groupPosition,
				childPosition);
		// The child is linked to its main group before caching, so the receiver can read both
		// levels from one bean.
		childBean.setParentBean(parentBean);
		ObjectCache.setSelectedGroupBean(childBean);
		setResult(Activity.RESULT_OK);
		finish();
		return true;
	}

	@Override
	public boolean onGroupClick(ExpandableListView parent, View v,
			int groupPosition, long id) {
		// The adapter marks the tapped group, and notifyDataSetChanged redraws the rows so the
		// mark shows.
		mAdapter.setSelection(groupPosition);
		mAdapter.notifyDataSetChanged();
		GoodsGroupBean parentBean = (GoodsGroupBean) mController.getMainGroupList().get(
				groupPosition);
		// A group with id "0" has no children and is selected directly
		if ("0".equals(parentBean.getId())) {
			ObjectCache.setSelectedGroupBean(parentBean);
			setResult(Activity.RESULT_OK);
			finish();
			return true;
		}

		// Returning false leaves the ExpandableListView to expand or collapse the group as usual.
		return false;
	}

}
