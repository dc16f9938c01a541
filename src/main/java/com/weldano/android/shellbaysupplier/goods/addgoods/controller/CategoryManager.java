/*
 * Drives a category picker built from views in the host activity: main and sub ListViews plus OK
 * and cancel buttons inside a popup view whose visibility show and dismiss toggle. Group data
 * comes from a CategoryController that reports back through this class's listener methods. Those
 * methods fill GoodsGroupAdapters and, when requestNameBy stored an initial group, preselect it
 * and report its name. Row clicks store the pending choice in mTempBean, and OK reports that
 * choice's name while cancel reports cancellation, both through CategoryCallback.
 */
package com.weldano.android.shellbaysupplier.goods.addgoods.controller;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.weldano.android.shellbaysupplier.R;
import com.weldano.android.shellbaysupplier.goods.addgoods.model.GoodsGroupBean;
import com.weldano.android.shellbaysupplier.goods.addgoods.view.GoodsGroupAdapter;

import java.util.ArrayList;
import java.util.List;

@Deprecated
public class CategoryManager implements AdapterView.OnItemClickListener, View.OnClickListener,
		CategoryController.OnCategoryActionListener {

	public interface CategoryCallback {

		void onCategoryCancel();

		void onCategorySelected(String name);

	}

	protected int mMainIndex;
	/**
	 * Position of the last clicked sub row; it is only written here.
	 */
	protected int mSubIndex;

	private GoodsGroupAdapter mMainAdapter;
	private GoodsGroupAdapter mSubAdapter;
	/**
	 * Group to preselect when data arrives; it is cleared once an id match is found.
	 */
	private GoodsGroupBean mInitBean;
	/**
	 * Pending choice; OK reports its name and getShopTypeId returns its id.
	 */
	private GoodsGroupBean mTempBean;

	private ListView mainListView;
	private ListView subListView;
	private TextView okButton;
	private TextView cancelButton;
	private CategoryCallback categoryCallback;
	private Context mContext;
	private View mCategoryPopup;
	private CategoryController categoryController;

	/**
	 * context must be an Activity whose current layout contains these view ids, or the cast or the
	 * later listener calls throw.
	 */
	public CategoryManager(Context context, CategoryCallback callback) {
		this.mContext = context;
		this.categoryCallback = callback;
		categoryController = new CategoryController(this);

		Activity act = (Activity) context;
		mainListView = (ListView) act.findViewById(R.id.addgoods_category_list_main);
		subListView = (ListView) act.findViewById(R.id.addgoods_category_list_sub);
		mCategoryPopup = act.findViewById(R.id.addgoods_category_popup);
		okButton = (TextView) act.findViewById(R.id.addgoods_category_ok);
		cancelButton = (TextView) act.findViewById(R.id.addgoods_category_cancel);

		subListView.setVisibility(View.INVISIBLE);
		// -1 makes the first main-row click count as a change. show() and requestNameBy reset it
		// to -1 again.
		mMainIndex = -1;

		okButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
		mainListView.setOnItemClickListener(this);
		subListView.setOnItemClickListener(this);
		// Because the popup has a click listener, taps on its background are consumed instead of
		// reaching the views beneath it, even though onClick does nothing for them.
		mCategoryPopup.setOnClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> mListView, View v, int position, long arg3) {
		// A repeated click on the current main row is ignored. A new row is highlighted, any sub
		// highlight is cleared, and that main group becomes the pending choice.
		if (mListView == mainListView) {
			if (position != mMainIndex) {
				mMainAdapter.setSelction(position);
				mMainAdapter.notifyDataSetChanged();
				if (mSubAdapter != null) {
					mSubAdapter.setSelction(-1);
					mSubAdapter.notifyDataSetChanged();
				}

				categoryController.getMainGroupList().get(position).getId();

				mTempBean = categoryController.getMainGroupList()
						.get(position);
				mMainIndex = position;
			}
		} else if (mListView == subListView) {
			if (mSubAdapter != null) {
				mSubAdapter.setSelction(position);
				mSubAdapter.notifyDataSetChanged();
			}
			mSubIndex = position;
			mTempBean = categoryController.getSubGroupList()
					.get(position);
		}
	}

	public void show() {
		mCategoryPopup.setVisibility(View.VISIBLE);
		initMainGroup();
	}

	/**
	 * typeTemp is used as the parent id unless it is "0", and shopTypeId is the group id. For
	 * example, ("12","34") highlights main group 12 and later looks for sub group 34, while
	 * ("0","34") matches main group 34 directly.
	 */
	public void requestNameBy(String typeTemp, String shopTypeId) {
		mInitBean = new GoodsGroupBean();
		mInitBean.setId(shopTypeId);
		if(!typeTemp.equals("0")){
			mInitBean.setPid(typeTemp);
		}
		initMainGroup();
	}

	private void initMainGroup() {
		mMainIndex = -1;
	}

	public String getShopTypeId() {
		return mTempBean != null ? mTempBean.getId() : null;
	}

	@Override
	public void onReceiveMainGroups() {
		// A null list shows a toast and leaves the adapter as it was. The preselect block below
		// then returns early.
		if (categoryController.getMainGroupList() == null) {
			Toast.makeText(mContext, "主列表内容为空", Toast.LENGTH_SHORT).show();
		} else {
			List<String> showList = new ArrayList<String>();
			for (GoodsGroupBean groupbean : categoryController.getMainGroupList()) {
				showList.add(groupbean.getName());
			}
			if (mMainAdapter == null) {
				mMainAdapter = new GoodsGroupAdapter(mContext, showList);
				mainListView.setAdapter(mMainAdapter);
			} else {
				mMainAdapter.setList(showList);
				mMainAdapter.notifyDataSetChanged();
			}
		}

		// Main groups are scanned in order. A parent-id match highlights and scrolls to that row
		// and stops, keeping mInitBean for onReceiveSubGroups. An id match highlights the row,
		// reports its name, makes it pending and clears mInitBean.
		if (mInitBean != null) {
			List<GoodsGroupBean> list = categoryController.getMainGroupList();
			if (list == null) {
				return;
			}
			int size = list.size();
			for (int i = 0; i < size; i++) {
				if (list.get(i).getId().equals(mInitBean.getPid())) {
					mMainAdapter.setSelction(i);
					mainListView.setSelection(i);
					break;
				}
				if (list.get(i).getId().equals(mInitBean.getId())) {
					mMainAdapter.setSelction(i);
					if (categoryCallback != null) {
						categoryCallback.onCategorySelected(list.get(i).getName());
					}
					mTempBean = list.get(i);
					mInitBean = null;
					break;
				}
			}
		}
	}

	@Override
	public void onReceiveSubGroups() {
		// A null or empty sub list hides the sub ListView but keeps the existing adapter.
		if (categoryController.getSubGroupList() == null || categoryController.getSubGroupList().size() == 0) {
			subListView.setVisibility(View.INVISIBLE);
		} else {
			List<String> showList = new ArrayList<String>();
			for (GoodsGroupBean groupbean : categoryController.getSubGroupList()) {
				showList.add(groupbean.getName());
			}
			if (mSubAdapter == null) {
				mSubAdapter = new GoodsGroupAdapter(mContext, showList);
				subListView.setAdapter(mSubAdapter);
			} else {
				mSubAdapter.setList(showList);
				mSubAdapter.notifyDataSetChanged();
			}
			subListView.setVisibility(View.VISIBLE);
		}
		// In the sub list only an id match counts; it selects, reports and clears mInitBean just
		// as a main-list match does.
		if (mInitBean != null) {
			List<GoodsGroupBean> list = categoryController.getSubGroupList();
			if (list == null || list.size() == 0) {
				return;
			}
			int size = list.size();
			for (int i = 0; i < size; i++) {
				if (list.get(i).getId().equals(mInitBean.getId())) {
					mSubAdapter.setSelction(i);
					subListView.setSelection(i);
					if (categoryCallback != null) {
						categoryCallback.onCategorySelected(list.get(i).getName());
					}
					mTempBean = list.get(i);
					mInitBean = null;
					break;
				}
			}
		}
	}

	@Override
	public void onReceiveGoodsGroupsFail(String msg) {
		Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onClick(View v) {
		// OK with no pending choice does nothing. Neither branch hides the popup, since dismiss is
		// a separate call.
		if (v == okButton) {
			if (mTempBean != null && categoryCallback != null) {
				categoryCallback.onCategorySelected(mTempBean.getName());
			}
		} else if (v == cancelButton) {
			if (categoryCallback != null) {
				categoryCallback.onCategoryCancel();
			}
		} else if (v == mCategoryPopup) {
		}
	}

	public void dismiss() {
		mCategoryPopup.setVisibility(View.GONE);
	}

	/**
	 * Only VISIBLE counts as showing, so INVISIBLE and GONE both return false.
	 */
	public boolean isShowing() {
		return mCategoryPopup.getVisibility() == View.VISIBLE;
	}

}
