/*
 * Shows a paged, pull-to-refresh list of goods and lets the user change its sort order, group and
 * distribution/self-run mode through dropdown panels that share one mask container. Each filter
 * change sets currentPage to 1, clears the rows and calls GoodsController.requestGoodsInfor with
 * the limit, status, temp, groupId, sort and sell fields. Results come back through the
 * GoodsCallBack methods, which replace or append rows. initFragment must run initView before
 * initData, because initView creates the controller and adapters that initData and every callback
 * use. The three isShow flags record which panel currently fills mll_show.
 */
package com.weldano.android.shellbaysupplier.goods.view;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.weldano.android.shellbaysupplier.BaseFragment;
import com.weldano.android.shellbaysupplier.R;
import com.weldano.android.shellbaysupplier.goods.GoodsSearchResultActivity;
import com.weldano.android.shellbaysupplier.goods.addgoods.AddGoodsActivity;
import com.weldano.android.shellbaysupplier.goods.contoller.GoodsCallBack;
import com.weldano.android.shellbaysupplier.goods.contoller.GoodsController;
import com.weldano.android.shellbaysupplier.goods.model.GoodsBean;
import com.weldano.android.shellbaysupplier.goods.model.GoodsClassificationBean;
import com.weldano.android.shellbaysupplier.publicview.swipelistview.widget.ZListView;
import com.weldano.android.shellbaysupplier.role.AccessManager;
import com.weldano.android.shellbaysupplier.role.User;
import com.weldano.android.shellbaysupplier.shop.model.GroupBean;
import com.weldano.android.shellbaysupplier.util.DebugLog;

import java.util.ArrayList;
import java.util.List;

/**
 * One OnClickListener serves views from the fragment's own layout and from the host activity's
 * layout, so onClick dispatches on view ids from both.
 */
public class SellFragment extends BaseFragment implements GoodsCallBack {
	private List<GoodsBean> mGoodsList = new ArrayList<GoodsBean>();
	private ZListView listview;
	private GoodsAdapter adapter;
	private GoodsController mGoodsController;
	private LinearLayout mll_classification, mll_newsort, mll_allgroup,
			mll_addgoods, mgoods_ll_sort;// 筛选布局窗口、排序窗口、分组窗口等
	private TextView mTxtsort, mTxt_distributiong, mTxtCommissionsort,
			mTxtpricesort, mTxtnewsort,mTxt_allgroup;
	private Boolean mIsAuthenUser, mIsDiamondUser;
	private ImageView mImg_allgroup, mImg_distributiong, mImg_newsort;
	private boolean isShow_classification = false;// 经销/自营切换栏显示标记
	private boolean isShow_newsort = false;// 排序栏显示标记
	private boolean isShow_allgroup = false;// 分组标记
	private LinearLayout mRl_show, mll_addway, mll_show;// 弹出整个窗口,加号上的按钮布局,筛选布局窗口
	private TextView mTxt_releasegoods, mTxt_selfgoods,
			mTxt_marketgoods;// 加号上的按钮：添加商品、市场商品；自营商品切换按钮
	Animation dropdown_in, dropdown_out, dropdown_mask_out;// 筛选布局窗口、分组窗口的出现和消失动画
	/**
	 * Kept in step with temp: value 0 pairs with temp 1 and value 1 pairs with temp 2, in both the
	 * toggle in onClick and initStatus.
	 */
	private int mDistributiong = 0;// 品牌按钮显示所需标识；0：正常（经销）；1：特权（自营）
	private GroupAdapter mGroupAdapter;
	private List<GroupBean> mGrouplist = new ArrayList<GroupBean>();// 分组
	private int group = 0;// 分组高亮标识
	/**
	 * limit is the page size sent with each request, but onGoodsInforLoaded tests against a
	 * literal 10, so changing limit alone leaves the load-more threshold at 10.
	 */
	private int limit = 10, currentPage = 1, status = 0, temp = 1;// 分页规划；搜索所需标识；经销商品标识：1
	/**
	 * groupId stays "-1" until a group row is tapped; sort is one of "updatetime", "commission" or
	 * "present_price", set by the three sort buttons.
	 */
	private String groupId = "-1", sort = "updatetime",
			sell = "1";
	private ListView mglistview_allgroup;
	private TextView no_goods;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		/**
		 * 点击排序
		 */
		case R.id.goods_lin_newsort:
			adapter.reset();
			// A second tap on the open sort header closes the panel instead of reopening it.
			if (isShow_newsort) {
				isShow_newsort = false;
				mll_show.startAnimation(dropdown_mask_out);
				mll_show.setVisibility(View.GONE);
				mImg_newsort.setImageResource(R.drawable.down_arrow);
			} else {
				// Opening one panel clears the other two flags; otherwise a later tap on another
				// header would read its stale true flag and close the shared container instead of
				// switching its content.
				isShow_newsort = true;
				isShow_allgroup = false;
				isShow_classification = false;
				mll_show.setVisibility(View.VISIBLE);
				mll_show.startAnimation(dropdown_in);
				// Which child of mll_show is visible decides the panel's content: here only the
				// sort buttons are shown, while the group list and self-run button are hidden.
				mTxt_selfgoods.setVisibility(View.INVISIBLE);
				mglistview_allgroup.setVisibility(View.INVISIBLE);
				mgoods_ll_sort.setVisibility(View.VISIBLE);
				mImg_newsort.setImageResource(R.drawable.up_arrow);
				mImg_distributiong.setImageResource(R.drawable.down_arrow);
				mImg_allgroup.setImageResource(R.drawable.down_arrow);
			}
			break;
		/**
		 * 点击分组
		 */
		case R.id.goods_lin_allgroup:
			adapter.reset();
			if (isShow_allgroup) {
				isShow_allgroup = false;
				mll_show.startAnimation(dropdown_mask_out);
				mll_show.setVisibility(View.GONE);
				mImg_allgroup.setImageResource(R.drawable.down_arrow);
			} else {
				isShow_allgroup = true;
				isShow_newsort = false;
				isShow_classification = false;
				mll_show.setVisibility(View.VISIBLE);
				mll_show.startAnimation(dropdown_in);
				mTxt_selfgoods.setVisibility(View.INVISIBLE);
				mglistview_allgroup.setVisibility(View.VISIBLE);
				mgoods_ll_sort.setVisibility(View.INVISIBLE);
				mImg_newsort.setImageResource(R.drawable.down_arrow);
				mImg_distributiong.setImageResource(R.drawable.down_arrow);
				mImg_allgroup.setImageResource(R.drawable.up_arrow);
			}
			break;
		/**
		 * 点击遮罩，关闭弹出窗口
		 */
		case R.id.ll_show:
			// Tapping the mask clears all three flags, so the next tap on any header opens its
			// panel.
			isShow_classification = false;
			isShow_allgroup = false;
			isShow_newsort = false;
			mll_show.startAnimation(dropdown_mask_out);
			mll_show.setVisibility(View.GONE);
			mImg_newsort.setImageResource(R.drawable.down_arrow);
			mImg_distributiong.setImageResource(R.drawable.down_arrow);
			mImg_allgroup.setImageResource(R.drawable.down_arrow);
			break;

		/**佣金排序*/
		case R.id.goods_txt_commissionsort:
			isShow_newsort = false;
			mTxtpricesort
					.setBackgroundResource(R.color.backgroud);
			mTxtnewsort
					.setBackgroundResource(R.color.backgroud);
			mTxtCommissionsort
					.setBackgroundResource(R.color.top_category_bar_background);
			mTxtsort.setText(mTxtCommissionsort.getText());
			mImg_newsort.setImageResource(R.drawable.down_arrow);
			mll_show.startAnimation(dropdown_mask_out);
			mll_show.setVisibility(View.GONE);
			// The list is cleared and redrawn before the request, so rows in the old order do not
			// stay on screen while the new page loads. currentPage 1 makes onGoodsInforLoaded
			// replace the rows, and load-more is switched on until the response size decides it.
			mGoodsList.clear();
			adapter.notifyDataSetChanged();
			sort = "commission";
			currentPage = 1;
			listview.setPullLoadEnable(true);
			mGoodsController.requestGoodsInfor(currentPage, limit, status, temp,
					"", groupId, sort, "", sell);
			break;
			/**价格排序*/
		case R.id.goods_txt_pricesort:
			isShow_newsort = false;
			mTxtpricesort
					.setBackgroundResource(R.color.top_category_bar_background);
			mTxtnewsort
					.setBackgroundResource(R.color.backgroud);
			mTxtCommissionsort
					.setBackgroundResource(R.color.backgroud);
			mTxtsort.setText(mTxtpricesort.getText());
			mImg_newsort.setImageResource(R.drawable.down_arrow);
			mll_show.startAnimation(dropdown_mask_out);
			mll_show.setVisibility(View.GONE);
			// Same reload sequence as the commission sort, differing only in the sort key and the
			// highlighted button.
			mGoodsList.clear();
			adapter.notifyDataSetChanged();
			sort = "present_price";
			currentPage = 1;
			listview.setPullLoadEnable(true);
			mGoodsController.requestGoodsInfor(currentPage, limit, status, temp,
					"", groupId, sort, "", sell);
			break;

		case R.id.goods_txt_newsort:
			isShow_newsort = false;
			mTxtpricesort
					.setBackgroundResource(R.color.backgroud);
			mTxtnewsort
					.setBackgroundResource(R.color.top_category_bar_background);
			mTxtCommissionsort
					.setBackgroundResource(R.color.backgroud);
			mTxtsort.setText(mTxtnewsort.getText());
			mImg_newsort.setImageResource(R.drawable.down_arrow);
			mll_show.startAnimation(dropdown_mask_out);
			mll_show.setVisibility(View.GONE);
			// Same reload sequence, restoring the default "updatetime" key that the field starts
			// with.
			mGoodsList.clear();
			adapter.notifyDataSetChanged();
			sort = "updatetime";
			currentPage = 1;
			listview.setPullLoadEnable(true);
			mGoodsController.requestGoodsInfor(currentPage, limit, status, temp,
					"", groupId, sort, "", sell);
			break;
		/**
		 * 标题右边按钮
		 */
		case R.id.goods_ll_addgoods:
			// Users who are not authenticated go straight to the search screen; authenticated
			// users get the popup offering release or market goods.
			if (!mIsAuthenUser) {
				mRl_show.setVisibility(View.GONE);
				mll_addway.setVisibility(View.GONE);
				startActivity(new Intent(getActivity(), GoodsSearchResultActivity.class));
				getActivity().overridePendingTransition(
						R.anim.slide_right_in, android.R.anim.fade_in);
			} else {
				mRl_show.setVisibility(View.VISIBLE);
				mll_addway.setVisibility(View.VISIBLE);
			}
			break;

		case R.id.goods_txt_releasegoods:
			mRl_show.setVisibility(View.GONE);
			mll_addway.setVisibility(View.GONE);
			Intent intent = new Intent()
					.setClass(getActivity(), AddGoodsActivity.class);
			// key_mode 0 is passed to AddGoodsActivity as the mode of the add screen.
			intent.putExtra("key_mode", 0);
			startActivity(intent);
			getActivity().overridePendingTransition(R.anim.slide_right_in,
					android.R.anim.fade_in);
			break;

		case R.id.goods_txt_marketgoods:
			mRl_show.setVisibility(View.GONE);
			mll_addway.setVisibility(View.GONE);
			startActivity(new Intent(getActivity(), GoodsSearchResultActivity.class));
			getActivity().overridePendingTransition(R.anim.slide_right_in,
					android.R.anim.fade_in);
			break;

		case R.id.rl_show:
			mRl_show.setVisibility(View.GONE);
			mll_addway.setVisibility(View.GONE);
			break;
		/**
		 * 点击经销商品
		 */
		case R.id.goods_txt_distributiong:
			adapter.reset();
			// Only authenticated users can open this panel. For others initStatus hides the arrow,
			// and a tap only resets the adapter.
			if (mIsAuthenUser) {
				if (isShow_classification) {
					isShow_classification = false;
					mll_show.startAnimation(dropdown_mask_out);
					mll_show.setVisibility(View.GONE);
					mImg_distributiong.setImageResource(R.drawable.down_arrow);
				} else {
					isShow_classification = true;
					isShow_newsort = false;
					isShow_allgroup = false;
					mll_show.setVisibility(View.VISIBLE);
					mll_show.startAnimation(dropdown_in);
					mTxt_selfgoods.setVisibility(View.VISIBLE);
					mglistview_allgroup.setVisibility(View.INVISIBLE);
					mgoods_ll_sort.setVisibility(View.INVISIBLE);
					mImg_distributiong.setImageResource(R.drawable.up_arrow);
					mImg_newsort.setImageResource(R.drawable.down_arrow);
					mImg_allgroup.setImageResource(R.drawable.down_arrow);
				}
			}
			break;
		/**
		 * 点击自营商品
		 */
		case R.id.goods_txt_selfgoods:
			isShow_classification = false;
			mImg_distributiong.setImageResource(R.drawable.down_arrow);
			mll_show.startAnimation(dropdown_mask_out);
			mll_show.setVisibility(View.GONE);
			// Toggles the mode. From 0, the labels swap, the adapter switches to status 1, temp
			// becomes 2 and page 1 reloads. A second tap reverses it to mode 0 and temp 1.
			if (mDistributiong == 0) {
				mTxt_distributiong.setText("\u81ea\u8425\u5546\u54c1");
				mTxt_selfgoods.setText("\u7ecf\u9500\u5546\u54c1");
				mDistributiong = 1;
				adapter.switchStatus(1);
				mGoodsList.clear();
				adapter.notifyDataSetChanged();
				temp = 2;
				currentPage = 1;
				listview.setPullLoadEnable(true);
				mGoodsController.requestGoodsInfor(currentPage, limit, status,
						temp, "", groupId, sort, "", sell);
			} else {
				mTxt_distributiong.setText("\u7ecf\u9500\u5546\u54c1");
				mTxt_selfgoods.setText("\u81ea\u8425\u5546\u54c1");
				mDistributiong = 0;
				adapter.switchStatus(0);
				mGoodsList.clear();
				adapter.notifyDataSetChanged();
				temp = 1;
				currentPage = 1;
				listview.setPullLoadEnable(true);
				mGoodsController.requestGoodsInfor(currentPage, limit, status,
						temp, "", groupId, sort, "", sell);
			}
			break;

		default:
			break;
		}
	}

	@Override
	protected int getContentView() {
		return R.layout.fragment_sell;
	}

	@Override
	protected void initFragment() {
		// initView must come first because initData uses mGoodsController, which initView creates.
		initView();
		initData();
	}

	public void initView() {
		dropdown_in = AnimationUtils.loadAnimation(getActivity(),
				R.anim.dropdown_in);
		dropdown_out = AnimationUtils.loadAnimation(getActivity(),
				R.anim.dropdown_out);
		dropdown_mask_out = AnimationUtils.loadAnimation(getActivity(),
				R.anim.dropdown_mask_out);
		no_goods = (TextView) findViewById(R.id.no_goods);
		mll_classification = (LinearLayout) findViewById(R.id.goods_lin_classification);
		mll_newsort = (LinearLayout) findViewById(R.id.goods_lin_newsort);
		mll_allgroup = (LinearLayout) findViewById(R.id.goods_lin_allgroup);
		mll_classification.setOnClickListener(this);
		mll_newsort.setOnClickListener(this);
		mll_allgroup.setOnClickListener(this);

		// 加号按钮及其弹出布局位于宿主 Activity 的布局中
		Activity fragmentActivity = getActivity();
		// These views are looked up in the host activity, so the fragment must be attached to an
		// activity whose layout contains these ids, or the setOnClickListener calls fail.
		mll_addgoods = (LinearLayout) fragmentActivity
				.findViewById(R.id.goods_ll_addgoods);
		mll_addgoods.setOnClickListener(this);

		mll_addway = (LinearLayout) fragmentActivity
				.findViewById(R.id.goods_ll_addway);
		mTxt_releasegoods = (TextView) fragmentActivity
				.findViewById(R.id.goods_txt_releasegoods);
		mTxt_marketgoods = (TextView) fragmentActivity
				.findViewById(R.id.goods_txt_marketgoods);
		mTxt_marketgoods.setOnClickListener(this);
		mTxt_releasegoods.setOnClickListener(this);
		mRl_show = (LinearLayout) fragmentActivity
				.findViewById(R.id.rl_show);
		mRl_show.setOnClickListener(this);
		mTxt_selfgoods = (TextView) findViewById(R.id.goods_txt_selfgoods);
		mTxt_selfgoods.setOnClickListener(this);

		mll_show = (LinearLayout) findViewById(R.id.ll_show);
		mll_show.setOnClickListener(this);
		mgoods_ll_sort = (LinearLayout) findViewById(R.id.goods_ll_sort);
		mTxtsort = (TextView) findViewById(R.id.goods_txt_sort);
		mTxtCommissionsort=(TextView) findViewById(R.id.goods_txt_commissionsort);
		mTxtpricesort=(TextView) findViewById(R.id.goods_txt_pricesort);
		mTxtnewsort=(TextView) findViewById(R.id.goods_txt_newsort);
		mTxtCommissionsort.setOnClickListener(this);
		mTxtpricesort.setOnClickListener(this);
		mTxtnewsort.setOnClickListener(this);
		mTxt_distributiong = (TextView) findViewById(R.id.goods_txt_distributiong);
		mTxt_distributiong.setOnClickListener(this);
		mTxt_selfgoods = (TextView) findViewById(R.id.goods_txt_selfgoods);
		mTxt_distributiong.setOnClickListener(this);
		mTxt_selfgoods.setOnClickListener(this);

		// initStatus must run after mTxt_distributiong and mTxt_selfgoods are assigned, because
		// its authenticated branch sets their text. It must also run before the adapter is built,
		// because mIsAuthenUser and mIsDiamondUser are passed to it.
		initStatus();
		mGoodsController = new GoodsController(getActivity(), this);
		adapter = new GoodsAdapter(getActivity(), mGoodsList, mIsAuthenUser,
				mIsDiamondUser, 0);
		// Authenticated users start in mode 1 with temp 2, so the adapter is switched to status 1
		// to match.
		if (mIsAuthenUser) {
			adapter.switchStatus(1);
		}
		listview = (ZListView) findViewById(R.id.listview);
		// Load-more stays off until the first response shows a full page.
		listview.setPullLoadEnable(false);
		listview.setAdapter(adapter);
		setListener();

		mTxt_allgroup = (TextView) findViewById(R.id.goods_txt_allgroup);
		mglistview_allgroup = (ListView) findViewById(R.id.goods_listview_allgroup);
		mGroupAdapter = new GroupAdapter(getActivity(), mGrouplist, group);
		mglistview_allgroup.setAdapter(mGroupAdapter);
		mglistview_allgroup.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The tapped position becomes the highlighted row, and that row's id becomes
				// groupId for every later request, including refresh and load-more.
				group = position;
				mGroupAdapter.setTag(group);
				mGroupAdapter.notifyDataSetChanged();
				isShow_allgroup = false;
				mll_show.startAnimation(dropdown_mask_out);
				mll_show.setVisibility(View.GONE);
				mImg_allgroup.setImageResource(R.drawable.down_arrow);
				mTxt_allgroup.setText(mGrouplist.get(position).getName());
				groupId = mGrouplist.get(position).getId();
				currentPage = 1;
				mGoodsList.clear();
				adapter.notifyDataSetChanged();
				listview.setPullLoadEnable(true);
				mGoodsController.requestGoodsInfor(currentPage, limit, status,
						temp, "", groupId, sort, "", sell);
			}
		});
	}


	private void setListener() {
		listview.setXListViewListener(new ZListView.IXListViewListener() {

			@Override
			public void onRefresh() {
				// Refresh resets to page 1, so the response replaces the rows instead of appending
				// them.
				adapter.reset();
				currentPage = 1;
				mGoodsController.requestGoodsInfor(currentPage, limit, status,
						temp, "", groupId, sort, "", sell);
			}

			@Override
			public void onLoadMore() {
				// The page is raised before the request. If it fails, onLoadedFail steps it back
				// so the same page is asked for again.
				currentPage++;
				mGoodsController.requestGoodsInfor(currentPage, limit, status,
						temp, "", groupId, sort, "", sell);
			}
		});
	}

	private void initStatus() {
		mImg_distributiong = (ImageView) findViewById(R.id.goods_img_distributiong);
		mImg_newsort = (ImageView) findViewById(R.id.goods_img_newsort);
		mImg_allgroup = (ImageView) findViewById(R.id.goods_img_allgroup);

		// The user's flags are read once here; later changes to the user are not seen until the
		// view is built again.
		User user = AccessManager.getInstance().getUser();
		mIsAuthenUser = user.isAuthenUser();
		if (!mIsAuthenUser) {
			mImg_distributiong.setVisibility(View.GONE);
		} else {
			temp = 2;
			mDistributiong = 1;
			mTxt_distributiong.setText("\u81ea\u8425\u5546\u54c1");
			mTxt_selfgoods.setText("\u7ecf\u9500\u5546\u54c1");
		}
		mIsDiamondUser = user.isDiamondUser();
	}

	public void initData() {
		// Groups are requested once. onGroupLoaded appends without clearing, so a second request
		// would add duplicate rows.
		mGoodsController.requestGroupInfor();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == 100
				&& requestCode == requestCode) {
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onGoodsInforLoaded(List<GoodsBean> goodslist) {
		// A full page means more may exist. For example, 10 rows keeps load-more on, while 7 rows
		// turns it off.
		if (goodslist != null && goodslist.size() >= 10) {
			DebugLog.e("-goodslist2--" + goodslist.size());
			listview.setPullLoadEnable(true);
		} else {
			DebugLog.e("-goodslist--" + goodslist.size());
			listview.setPullLoadEnable(false);
		}
		// Page 1 replaces the rows and later pages append them. For example, page 2 with 10 rows
		// after a first page of 10 gives 20 rows.
		if (currentPage == 1) {
			mGoodsList.clear();
			mGoodsList.addAll(goodslist);
		} else {
			mGoodsList.addAll(goodslist);
		}
		// The empty hint appears only when the first page is empty; an empty later page keeps the
		// rows already shown.
		if (currentPage == 1 && goodslist.size() == 0) {
			no_goods.setVisibility(View.VISIBLE);
		} else {
			no_goods.setVisibility(View.GONE);
		}
		listview.stopRefresh();
		listview.stopLoadMore();
		adapter.notifyDataSetChanged();
		listview.stopRefresh();
		listview.stopLoadMore();
	}

	@Override
	public void onGoodsClassificationLoaded(
			List<GoodsClassificationBean> classification_list) {
	}

	@Override
	public void onGroupLoaded(List<GroupBean> grouplist) {
		// Rows are appended to the existing list, which starts empty.
		mGrouplist.addAll(grouplist);
		mGroupAdapter.notifyDataSetChanged();
	}
	@Override
	public void onResume() {
		super.onResume();
		// Each resume reloads page 1 with the current filters, so changes made on screens started
		// from here show up on return.
		adapter.reset();
		currentPage=1;
		mGoodsController.requestGoodsInfor(currentPage, limit, status,
				temp, "", groupId, sort, "", sell);		
	}
	@Override
	public void onLoadedFail(String msg) {
		// A failure stops both indicators and shows the message. The loaded rows are left as
		// they are, and a page raised by load-more is stepped back so it is requested again.
		listview.stopRefresh();
		listview.stopLoadMore();
		if (currentPage > 1) {
			currentPage--;
		}
		Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
	}

}
