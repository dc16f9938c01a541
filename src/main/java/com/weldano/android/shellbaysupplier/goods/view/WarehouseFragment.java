/*
 * Shows a paged, pull-to-refresh list of goods filtered by a selected group and ordered by a
 * chosen sort key, with one drop-down panel (mll_show) that holds either the group list or the
 * sort options. initFragment builds the views and the GoodsController, then asks it for groups;
 * onResume and every filter or sort change ask it for goods with the same fixed query arguments.
 * The controller answers through the GoodsCallBack methods: onGroupLoaded fills the group list,
 * onGoodsInforLoaded fills or extends mGoodsList, and onLoadedFail undoes the page step.
 * currentPage, groupId, sort and mGoodsList are shared by the click handlers, the list listener
 * and these callbacks. initView must run before initData and onResume, because the controller and
 * adapter are created there.
 */
package com.weldano.android.shellbaysupplier.goods.view;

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
import com.weldano.android.shellbaysupplier.goods.contoller.GoodsCallBack;
import com.weldano.android.shellbaysupplier.goods.contoller.GoodsController;
import com.weldano.android.shellbaysupplier.goods.model.GoodsBean;
import com.weldano.android.shellbaysupplier.goods.model.GoodsClassificationBean;
import com.weldano.android.shellbaysupplier.publicview.swipelistview.widget.ZListView;
import com.weldano.android.shellbaysupplier.role.AccessManager;
import com.weldano.android.shellbaysupplier.role.User;
import com.weldano.android.shellbaysupplier.shop.model.GroupBean;

import java.util.ArrayList;
import java.util.List;

public class WarehouseFragment extends BaseFragment implements GoodsCallBack{


	private TextView mTxt_selfgoods,mTxt_distributiong;
	private TextView mTxtsort, mTxtpricesort, mTxtnewsort, mTxtCommissionsort;
	private ImageView mImg_allgroup, mImg_newsort, mImg_distributiong;
	Animation dropdown_in, dropdown_out, dropdown_mask_out;
	
	private Boolean mIsAuthenUser; // 是否是认证商户
	private Boolean mIsDiamondUser; // 是否是钻石商户
	
	private LinearLayout mll_classification, mll_newsort, mll_allgroup,
			mll_show, mgoods_ll_sort/* 排序显示和隐藏 */;

	private ListView mglistview_allgroup;
	private ZListView listview;
	/**
	 * The same list instance is handed to GoodsAdapter, so clearing or adding items here and then
	 * calling notifyDataSetChanged updates the screen; reassigning the field would detach it from
	 * the adapter.
	 */
	private List<GoodsBean> mGoodsList = new ArrayList<GoodsBean>();
		
	private TextView mTxt_allgroup, mTxt__selfgoods;
	private GoodsAdapter adapter;

	/**
	 * group is the selected row in the group list; it is passed to GroupAdapter and updated on
	 * each group click so the adapter can mark that row.
	 */
	private int pos_sex = 0, pos_order = 0, group = 0;
	/**
	 * At most one of the newsort and allgroup panels is flagged open, because opening either one
	 * clears the other flags; the mask click clears all three.
	 */
	private boolean isShow_classification = false, isShow_newsort = false,
			isShow_allgroup = false;
	/**
	 * Toggles between 0 and 1 on each self-goods click and only swaps the two labels; it is not
	 * sent with any goods request.
	 */
	private int mDistributiong = 0;
	private GoodsController mGoodsController;

	/**
	 * Shared with GroupAdapter; onGroupLoaded appends to it, and click positions index into it.
	 */
	private List<GroupBean> mGrouplist=new ArrayList<GroupBean>();

	private GroupAdapter mGroupAdapter;

	/**
	 * Page size sent with each request; pages are counted from 1.
	 */
	private int limit=10;
	private int currentPage=1;
	
	/**
	 * These query values go unchanged into every requestGoodsInfor call; only groupId and sort
	 * change, groupId on a group click and sort among "updatetime", "present_price" and
	 * "commission" on a sort click.
	 */
	private int status=1;
	private int temp=2;
	private String groupId="-1"; 
	private String sort="updatetime"; 
	private String sell="1";
	@Override
	protected int getContentView() {
		return R.layout.fragment_sell;
	}
	@Override
	protected void initFragment() {
		// initView creates mGoodsController, so it has to come before initData uses it.
		initView();
		initData();
	}

	public void initData() {
		mGoodsController.requestGroupInfor();
	}

	@Override
	public void onLoadedFail(String msg) {
		// Ends whichever refresh or load-more indicator is running, then undoes the increment from
		// onLoadMore so the next load-more asks for the same page again; for example, a failed
		// page 3 sets currentPage back to 2, while a failed page 1 stays at 1.
		listview.stopRefresh();
		listview.stopLoadMore();
		if (currentPage > 1) {
			currentPage--;
		}
		// A duration of 0 equals Toast.LENGTH_SHORT.
		Toast.makeText(getActivity(), msg , 0).show();
	}

	/**
	 * 初始化视图
	 */
	public void initView() {
		// The user's authentication and diamond flags are read once here and passed into
		// GoodsAdapter below.
		User user=AccessManager.getInstance().getUser();
		mIsAuthenUser=user.isAuthenUser();
		mIsDiamondUser=user.isDiamondUser();
		
		// The three animations are loaded once and reused each time the panel opens or closes.
		dropdown_in = AnimationUtils.loadAnimation(getActivity(),
				R.anim.dropdown_in);
		dropdown_out = AnimationUtils.loadAnimation(getActivity(),
				R.anim.dropdown_out);
		dropdown_mask_out = AnimationUtils.loadAnimation(getActivity(),
				R.anim.dropdown_mask_out);

		mll_classification = (LinearLayout) findViewById(R.id.goods_lin_classification);
		mll_newsort = (LinearLayout) findViewById(R.id.goods_lin_newsort);
		mll_allgroup = (LinearLayout) findViewById(R.id.goods_lin_allgroup);
		mll_classification.setOnClickListener(this);
		mll_newsort.setOnClickListener(this);
		mll_allgroup.setOnClickListener(this);

		mImg_distributiong = (ImageView) findViewById(R.id.goods_img_distributiong);
		mImg_distributiong.setVisibility(View.GONE);
		mImg_newsort = (ImageView) findViewById(R.id.goods_img_newsort);
		mImg_allgroup = (ImageView) findViewById(R.id.goods_img_allgroup);

		mTxt_selfgoods = (TextView) findViewById(R.id.goods_txt_selfgoods);
		mTxt_selfgoods.setOnClickListener(this);
		mll_show = (LinearLayout) findViewById(R.id.ll_show);
		mll_show.setOnClickListener(this);
		mgoods_ll_sort = (LinearLayout) findViewById(R.id.goods_ll_sort);
		mTxtsort = (TextView) findViewById(R.id.goods_txt_sort);
		mTxtCommissionsort = (TextView) findViewById(R.id.goods_txt_commissionsort);
		mTxtpricesort = (TextView) findViewById(R.id.goods_txt_pricesort);
		mTxtnewsort = (TextView) findViewById(R.id.goods_txt_newsort);
		mTxtCommissionsort.setOnClickListener(this);
		mTxtpricesort.setOnClickListener(this);
		mTxtnewsort.setOnClickListener(this);

		mTxt_allgroup = (TextView) findViewById(R.id.goods_txt_allgroup);
		// 所有的分组的listview
		mglistview_allgroup = (ListView) findViewById(R.id.goods_listview_allgroup);

		// 点击所有的分组
		mGroupAdapter = new GroupAdapter(getActivity(), mGrouplist, group);
		mglistview_allgroup.setAdapter(mGroupAdapter);
		mglistview_allgroup
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// Closes the panel, shows the chosen group's name in the header and stores
						// its id as groupId for all later requests.
						group = position;
						
						mGroupAdapter.setTag(group); // 传入当前选中的项
						mGroupAdapter.notifyDataSetChanged();
						isShow_allgroup = false;
						mll_show.startAnimation(dropdown_mask_out);
						mll_show.setVisibility(View.GONE);
						mImg_allgroup.setImageResource(R.drawable.down_arrow);
						String txt = mGrouplist.get(position).getName();
						mTxt_allgroup.setText(txt);
						// 点击分组之后更新数据
						groupId=mGrouplist.get(position).getId();
						// For group id "-123" only the selection and label change; the current
						// goods stay on screen, but groupId is still "-123" for later refresh and
						// load-more calls.
						if(!(groupId.equals("-123"))){// -123 分组不请求商品
							// Resets to page 1 and clears the old group's goods before the
							// request, so onGoodsInforLoaded replaces the list.
							currentPage=1;
							mGoodsList.clear();
							adapter.notifyDataSetChanged();
							listview.setPullLoadEnable(true);
							mGoodsController.requestGoodsInfor(currentPage, limit, status, temp, "", groupId, sort, "", sell);
						}
					}
				});

		mTxt_distributiong = (TextView) findViewById(R.id.goods_txt_distributiong);
		mTxt_distributiong.setText("自营商品");
		mTxt_selfgoods = (TextView) findViewById(R.id.goods_txt_selfgoods);
		mTxt_distributiong.setOnClickListener(this);
		mTxt_selfgoods.setOnClickListener(this);

		// The fragment passes itself as the GoodsCallBack that receives the controller's results.
		mGoodsController = new GoodsController(getActivity(), this);
		adapter = new GoodsAdapter(getActivity(),mGoodsList, mIsAuthenUser,mIsDiamondUser,1);
		adapter.switchStatus(1);
		listview = (ZListView) findViewById(R.id.listview);
		// Load-more stays off until a response returns a full page.
		listview.setPullLoadEnable(false);
		listview.setAdapter(adapter);
		listview.setXListViewListener(new ZListView.IXListViewListener() {
			/**
			 *  上下拉刷新
			 */
			@Override
			public void onRefresh() {
				// A refresh starts again at page 1, so onGoodsInforLoaded replaces the list
				// instead of appending.
				adapter.reset();
				currentPage=1;
				mGoodsController.requestGoodsInfor(currentPage, limit, status, temp, "", groupId, sort, "", sell);
			}
			@Override
			public void onLoadMore() {
				// The page is advanced before the request; onLoadedFail steps it back if the
				// request fails.
				currentPage++;
				mGoodsController.requestGoodsInfor(currentPage, limit, status, temp, "", groupId, sort, "", sell);
			}
		});
	}

	/**
	 * 点击切换商品按钮,同时更新商品列表
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.goods_txt_selfgoods:
			// Only closes the panel and swaps the self/dealer labels; no goods request is made.
			isShow_classification = false;
			mImg_distributiong.setImageResource(R.drawable.down_arrow);
			mll_show.startAnimation(dropdown_mask_out);
			mll_show.setVisibility(View.GONE);
			if (mDistributiong == 0) {
				mTxt_distributiong.setText("自营商品");
				mTxt_selfgoods.setText("经销商品");
				mDistributiong = 1;
			} else {
				mTxt_distributiong.setText("经销商品");
				mTxt_selfgoods.setText("自营商品");
				mDistributiong = 0;
			}
			break;
		// Each sort option highlights itself, copies its text to the header, closes the panel,
		// clears the list, sets the sort key and requests page 1 with the current groupId.
		case R.id.goods_txt_commissionsort:
			isShow_newsort = false;
			mTxtpricesort.setBackgroundResource(R.color.backgroud);
			mTxtnewsort.setBackgroundResource(R.color.backgroud);
			mTxtCommissionsort.setBackgroundResource(R.color.top_category_bar_background);

			mTxtsort.setText(mTxtCommissionsort.getText());
			
			mImg_newsort.setImageResource(R.drawable.down_arrow);
			mll_show.startAnimation(dropdown_mask_out);
			mll_show.setVisibility(View.GONE);
			
			mGoodsList.clear();
			adapter.notifyDataSetChanged();
			sort="commission";

			currentPage=1;
			listview.setPullLoadEnable(true);
			mGoodsController.requestGoodsInfor(currentPage, limit, status, temp, "", groupId, sort, "", sell);
			
			//更新商品 列表
			break;

		case R.id.goods_txt_pricesort:
			isShow_newsort = false;
			mTxtpricesort.setBackgroundResource(R.color.top_category_bar_background);
			mTxtnewsort.setBackgroundResource(R.color.backgroud);
			mTxtCommissionsort.setBackgroundResource(R.color.backgroud);
			
			mTxtsort.setText(mTxtpricesort.getText());
			
			mImg_newsort.setImageResource(R.drawable.down_arrow);
			mll_show.startAnimation(dropdown_mask_out);
			mll_show.setVisibility(View.GONE);
			
			mGoodsList.clear();
			adapter.notifyDataSetChanged();
			sort="present_price";

			currentPage=1;
			listview.setPullLoadEnable(true);
			mGoodsController.requestGoodsInfor(currentPage, limit, status, temp, "", groupId, sort, "", sell);
			
			//更新商品 列表
			break;

		case R.id.goods_txt_newsort:
			isShow_newsort = false;
			mTxtpricesort.setBackgroundResource(R.color.backgroud);
			mTxtnewsort.setBackgroundResource(R.color.top_category_bar_background);
			mTxtCommissionsort.setBackgroundResource(R.color.backgroud);
			
			mTxtsort.setText(mTxtnewsort.getText());
			
			mImg_newsort.setImageResource(R.drawable.down_arrow);
			mll_show.startAnimation(dropdown_mask_out);
			mll_show.setVisibility(View.GONE);
			
			mGoodsList.clear();
			adapter.notifyDataSetChanged();
			sort="updatetime";

			currentPage=1;
			listview.setPullLoadEnable(true);
			mGoodsController.requestGoodsInfor(currentPage, limit, status, temp, "", groupId, sort, "", sell);
			
			//更新商品 列表
			break;

		case R.id.goods_txt_allgroup:

			break;
		// Tapping the mask closes whatever panel is open and resets all three arrows.
		case R.id.ll_show:
			isShow_classification = false;
			isShow_allgroup = false;
			isShow_newsort = false;

			mll_show.startAnimation(dropdown_mask_out);
			mll_show.setVisibility(View.GONE);

			mImg_newsort.setImageResource(R.drawable.down_arrow);
			mImg_distributiong.setImageResource(R.drawable.down_arrow);
			mImg_allgroup.setImageResource(R.drawable.down_arrow);
			break;
		case R.id.goods_lin_classification:

			break;
			
		// Toggles the sort panel; opening it shows the sort options and hides the group list,
		// since both live in the same mll_show container.
		case R.id.goods_lin_newsort:
			adapter.reset();
			if (isShow_newsort) {
				isShow_newsort = false;

				mll_show.startAnimation(dropdown_mask_out);
				mll_show.setVisibility(View.GONE);

				mImg_newsort.setImageResource(R.drawable.down_arrow);
			} else {
				isShow_newsort = true;
				isShow_allgroup = false;
				isShow_classification = false;

				mll_show.setVisibility(View.VISIBLE);
				mll_show.startAnimation(dropdown_in);
				mTxt_selfgoods.setVisibility(View.INVISIBLE);
				mglistview_allgroup.setVisibility(View.INVISIBLE);
				mgoods_ll_sort.setVisibility(View.VISIBLE);

				mImg_newsort.setImageResource(R.drawable.up_arrow);
				mImg_distributiong.setImageResource(R.drawable.down_arrow);
				mImg_allgroup.setImageResource(R.drawable.down_arrow);
			}
			break;

		// Toggles the group panel; opening it shows the group list and hides the sort options in
		// the shared container.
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
		}

	}

	@Override
	public void onGoodsClassificationLoaded(
			List<GoodsClassificationBean> classification_list) {
		
	}
	@Override
	public void onGoodsInforLoaded(List<GoodsBean> goodslist) {
		
		// A response of at least 10 items may have more behind it, so load-more is enabled; fewer
		// is treated as the last page, for example 7 items turn it off.
		if(goodslist!=null&&goodslist.size()>=10){//长度较分页长度短,则禁用下拉
			listview.setPullLoadEnable(true);    //启用下拉
		}else{
			listview.setPullLoadEnable(false);
		}
		
		// Page 1 replaces the list and later pages append; for example, 10 items on page 1 and
		// then 4 on page 2 leave 14 rows.
		if (currentPage==1) {
			mGoodsList.clear();
			if (goodslist != null) {
				mGoodsList.addAll(goodslist);
			}
		}else if (goodslist != null) {
			mGoodsList.addAll(goodslist);
		}
		
		listview.stopRefresh();
		listview.stopLoadMore();
		
		adapter.notifyDataSetChanged();
		
		listview.stopRefresh();
		listview.stopLoadMore();
	}
	/**
	 * Runs after initData's group request; loaded groups are appended to the list GroupAdapter
	 * shows.
	 */
	@Override
	public void onGroupLoaded(List<GroupBean> grouplist) {
		dismissProgressDia();
		mGrouplist.addAll(grouplist);
		mGroupAdapter.notifyDataSetChanged();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A result code of 100 only redraws the current rows; no new request is sent.
		if (resultCode == 100) {
			if (requestCode==requestCode) {
				adapter.notifyDataSetChanged();
			}
		}
	}
	@Override
	public void onResume() {
		super.onResume();
		// Every resume reloads page 1 with the current groupId and sort, replacing whatever list
		// was on screen.
		adapter.reset();
		currentPage=1;
		mGoodsController.requestGoodsInfor(currentPage, limit, status, temp, "", groupId, sort, "", sell);
	}
}
