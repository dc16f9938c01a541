/*
 * Shows a paged, sortable and category-filtered list of goods that match a search term, and lets
 * the user start a new search from it. Every goods query goes through
 * mGoodsController.requestGoodsInfor using the shared fields name, type1, type2, orderName, limit
 * and currentPage. Results come back through the GoodsCallBack methods this activity implements,
 * which replace or append rows in mGoodsList. Two dropdown panels, one for sort choices and one
 * for a two-level category tree, share the overlay mll_show and are tracked by isShow_newsort and
 * isShow_allgroup. initView creates the controller that initData uses, so initView has to run
 * first.
 */
package com.weldano.android.shellbaysupplier.goods;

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

import com.weldano.android.shellbaysupplier.BaseActivity;
import com.weldano.android.shellbaysupplier.R;
import com.weldano.android.shellbaysupplier.goods.contoller.GoodsCallBack;
import com.weldano.android.shellbaysupplier.goods.contoller.GoodsController;
import com.weldano.android.shellbaysupplier.goods.model.GoodsBean;
import com.weldano.android.shellbaysupplier.goods.model.GoodsClassificationBean;
import com.weldano.android.shellbaysupplier.goods.view.ClassificationAdapter;
import com.weldano.android.shellbaysupplier.goods.view.ClassificationSecondAdapter;
import com.weldano.android.shellbaysupplier.goods.view.GoodsAdapter;
import com.weldano.android.shellbaysupplier.publicview.swipelistview.widget.ZListView;
import com.weldano.android.shellbaysupplier.role.AccessManager;
import com.weldano.android.shellbaysupplier.role.User;
import com.weldano.android.shellbaysupplier.shop.model.GroupBean;
import com.weldano.android.shellbaysupplier.util.DebugLog;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the click listener for the header, overlay and sort views, and as the callback that
 * receives goods and category results.
 */
public class GoodsSearchResultActivity extends BaseActivity implements GoodsCallBack
{
	private ImageView search;
	private ImageView mImg_defaultsort;
	private ImageView mImg_allgroup;

	private TextView mTxt_allgroup;
	private TextView mTxtsort;

	private TextView mTxtCommissionsort;
	private TextView mTxtpricesort;
	private TextView mTxtdefaultsort;
	private TextView mTitle;
	private ImageView mImg_back;

	private LinearLayout mll_newsort;
	private LinearLayout mll_allgroup;
	private LinearLayout mll_show;
	private LinearLayout mgoods_ll_sort;

	private ListView mglistview_allgroup;
	private ZListView listview;
	/**
	 * Backing list that GoodsAdapter shows. It is changed in place, so the adapter sees every
	 * change after notifyDataSetChanged.
	 */
	private List<GoodsBean> mGoodsList = new ArrayList<GoodsBean>();
	private GoodsAdapter adapter;

	/**
	 * Loaded in initView. dropdown_in plays when a panel or the second-level list opens, and
	 * dropdown_mask_out plays when the overlay closes.
	 */
	Animation dropdown_in;
	Animation dropdown_out;

	Animation dropdown_mask_out;
	/**
	 * Each tap that opens one panel sets the other flag to false, so the two panels never count as
	 * open at the same time.
	 */
	private boolean isShow_newsort = false;
	private boolean isShow_allgroup = false;
	/**
	 * First-level categories from onGoodsClassificationLoaded. mSecondList holds the children of
	 * the tapped first-level entry and is refilled in place.
	 */
	private List<GoodsClassificationBean> mGoodsClassificationList = new ArrayList<GoodsClassificationBean>();
	private List<GoodsClassificationBean> mSecondList = new ArrayList<GoodsClassificationBean>();

	private ClassificationAdapter mFirstAdapter;
	private ClassificationSecondAdapter mSecondAdapter;
	private ListView mlvw_second;

	/**
	 * Index of the selected first-level row, handed to the adapters for highlighting. A new search
	 * resets it to 0.
	 */
	private int mClassification = 0;
	private int mClassification_second = 0;

	private GoodsController mGoodsController;
	private String name = "";
	/**
	 * Category ids sent as the filter. "0" is the value both take after a new search, and type2
	 * returns to it when "全部" is picked.
	 */
	private String type1 = "0";
	private String type2 = "0";

	/**
	 * Server sort key. The sort options switch it between "updatetime", "commission" and
	 * "present_price".
	 */
	private String orderName = "updatetime";
	/**
	 * Page size and the 1-based page number. onLoadMore advances the page and onLoadedFail rolls
	 * it back.
	 */
	private int limit = 10;
	private int currentPage = 1;

	/**
	 * Tags the launch of GoodsSeachActivity so that onActivityResult can pick up the new search
	 * term.
	 */
	private int requestCode = 300;
	private TextView no_goods;

	/**
	 * Read once from the current user in initView and passed to GoodsAdapter.
	 */
	private Boolean mIsAuthenUser;
	private Boolean mIsDiamondUser;

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.img_back:
				finish();
				break;
			case R.id.search:
				Intent intent = new Intent(GoodsSearchResultActivity.this, GoodsSeachActivity.class);
				startActivityForResult(intent, requestCode);
				overridePendingTransition(R.anim.slide_right_in, android.R.anim.fade_in);
				break;
			case R.id.goods_lin_newsort:
				adapter.reset();
				// Acts as a toggle. An open sort panel is closed with the mask animation; a closed
				// one is opened and the category lists are hidden.
				if (isShow_newsort == true)
				{
					isShow_newsort = false;
					mll_show.startAnimation(dropdown_mask_out);
					mll_show.setVisibility(View.GONE);
					mgoods_ll_sort.setVisibility(View.GONE);
					mImg_defaultsort.setImageResource(R.drawable.down_arrow);
				}
				else
				{
					isShow_newsort = true;
					// Clearing the other flag keeps the panels exclusive. Both live inside
					// mll_show, so only their inner views are swapped.
					isShow_allgroup = false;
					mll_show.setVisibility(View.VISIBLE);
					mll_show.startAnimation(dropdown_in);
					// INVISIBLE rather than GONE keeps the first-level list's layout space while
					// the sort panel shows.
					mglistview_allgroup.setVisibility(View.INVISIBLE);
					mlvw_second.setVisibility(View.GONE);
					mgoods_ll_sort.setVisibility(View.VISIBLE);
					mImg_defaultsort.setImageResource(R.drawable.up_arrow);
					mImg_allgroup.setImageResource(R.drawable.down_arrow);
				}
				break;

			case R.id.goods_lin_allgroup:
				adapter.reset();
				if (isShow_allgroup == true)
				{
					isShow_allgroup = false;
					mll_show.startAnimation(dropdown_mask_out);
					mll_show.setVisibility(View.GONE);
					mglistview_allgroup.setVisibility(View.GONE);
					mlvw_second.setVisibility(View.GONE);
					mImg_allgroup.setImageResource(R.drawable.down_arrow);
				}
				else
				{
					isShow_allgroup = true;
					isShow_newsort = false;
					mll_show.setVisibility(View.VISIBLE);
					mll_show.startAnimation(dropdown_in);
					mglistview_allgroup.setVisibility(View.VISIBLE);
					mlvw_second.setVisibility(View.GONE);
					mgoods_ll_sort.setVisibility(View.GONE);
					mImg_defaultsort.setImageResource(R.drawable.down_arrow);
					mImg_allgroup.setImageResource(R.drawable.up_arrow);
				}
				break;
			// Tapping the dimmed overlay closes whichever panel is open and resets both arrows.
			case R.id.ll_show:
				isShow_allgroup = false;
				isShow_newsort = false;
				mll_show.startAnimation(dropdown_mask_out);
				mll_show.setVisibility(View.GONE);
				mImg_defaultsort.setImageResource(R.drawable.down_arrow);
				mImg_allgroup.setImageResource(R.drawable.down_arrow);
				break;
			// Each sort option copies its label into the header, closes the panel and reloads from
			// page 1 with the new orderName.
			case R.id.goods_txt_commissionsort:
				isShow_newsort = false;
				mTxtsort.setText(mTxtCommissionsort.getText());
				mImg_defaultsort.setImageResource(R.drawable.down_arrow);
				mll_show.startAnimation(dropdown_mask_out);
				mll_show.setVisibility(View.GONE);
				// Clearing and notifying before the request empties the screen at once, so rows in
				// the old order never mix with the new first page.
				mGoodsList.clear();
				adapter.notifyDataSetChanged();
				orderName = "commission";
				currentPage = 1;
				// Load-more is re-enabled here, and onGoodsInforLoaded decides again from the size
				// of the page that comes back.
				listview.setPullLoadEnable(true);
				mGoodsController.requestGoodsInfor(name, type1, type2, orderName, limit, currentPage);
				break;
			case R.id.goods_txt_pricesort:
				isShow_newsort = false;
				mTxtsort.setText(mTxtpricesort.getText());
				mImg_defaultsort.setImageResource(R.drawable.down_arrow);
				mll_show.startAnimation(dropdown_mask_out);
				mll_show.setVisibility(View.GONE);
				mGoodsList.clear();
				adapter.notifyDataSetChanged();
				orderName = "present_price";
				currentPage = 1;
				listview.setPullLoadEnable(true);
				mGoodsController.requestGoodsInfor(name, type1, type2, orderName, limit, currentPage);
				break;
			case R.id.goods_txt_defaultsort:
				isShow_newsort = false;
				mTxtsort.setText(mTxtdefaultsort.getText());
				mImg_defaultsort.setImageResource(R.drawable.down_arrow);
				mll_show.startAnimation(dropdown_mask_out);
				mll_show.setVisibility(View.GONE);
				mGoodsList.clear();
				adapter.notifyDataSetChanged();
				orderName = "updatetime";
				currentPage = 1;
				listview.setPullLoadEnable(true);
				mGoodsController.requestGoodsInfor(name, type1, type2, orderName, limit, currentPage);
				break;
			default:
				break;
		}

	}

	@Override
	public Object getContentResView()
	{
		return R.layout.activity_goods_searchresult;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void initView()
	{
		// The search term comes from the launching intent's "search" extra. onActivityResult
		// replaces it after a new search.
		name = getIntent().getStringExtra("search");
		User user = AccessManager.getInstance().getUser();
		mIsAuthenUser = user.isAuthenUser();
		mIsDiamondUser = user.isDiamondUser();
		dropdown_in = AnimationUtils.loadAnimation(this, R.anim.dropdown_in);
		dropdown_out = AnimationUtils.loadAnimation(this, R.anim.dropdown_out);
		dropdown_mask_out = AnimationUtils.loadAnimation(this, R.anim.dropdown_mask_out);

		no_goods = (TextView) findViewById(R.id.no_goods);
		mTitle = (TextView) findViewById(R.id.title);
		mTitle.setText(R.string.goods_market_goods);
		mTitle.setVisibility(View.VISIBLE);
		mImg_back = (ImageView) findViewById(R.id.img_back);
		mImg_back.setOnClickListener(this);

		mll_newsort = (LinearLayout) findViewById(R.id.goods_lin_newsort);
		mll_allgroup = (LinearLayout) findViewById(R.id.goods_lin_allgroup);
		mll_newsort.setOnClickListener(this);
		mll_allgroup.setOnClickListener(this);
		search = (ImageView) findViewById(R.id.search);
		search.setOnClickListener(this);
		mImg_defaultsort = (ImageView) findViewById(R.id.goods_img_defaultsort);
		mImg_allgroup = (ImageView) findViewById(R.id.goods_img_allgroup);

		mll_show = (LinearLayout) findViewById(R.id.ll_show);
		mll_show.setOnClickListener(this);
		// 新的排序
		mgoods_ll_sort = (LinearLayout) findViewById(R.id.goods_ll_sort);
		mTxtsort = (TextView) findViewById(R.id.goods_txt_sort);
		mTxtCommissionsort = (TextView) findViewById(R.id.goods_txt_commissionsort);
		mTxtpricesort = (TextView) findViewById(R.id.goods_txt_pricesort);
		mTxtdefaultsort = (TextView) findViewById(R.id.goods_txt_defaultsort);
		mTxtCommissionsort.setOnClickListener(this);
		mTxtpricesort.setOnClickListener(this);
		mTxtdefaultsort.setOnClickListener(this);

		// Starts over the still-empty mSecondList, which a first-level tap fills.
		mSecondAdapter = new ClassificationSecondAdapter(GoodsSearchResultActivity.this, mSecondList, mClassification);
		mlvw_second = (ListView) findViewById(R.id.goods_lvw_second);
		mlvw_second.setAdapter(mSecondAdapter);
		mlvw_second.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				// Choosing a second-level entry closes every panel, shows the entry's name and
				// sets type2 to its id. It then reloads page 1, keeping the type1 set by the
				// earlier first-level tap.
				isShow_allgroup = false;
				// 设置二级listView的位置
				mClassification_second = position;
				mSecondAdapter.setTag(mSecondList.get(position).getId());
				mlvw_second.setVisibility(View.GONE);
				mglistview_allgroup.setVisibility(View.GONE);
				mll_show.startAnimation(dropdown_mask_out);
				mll_show.setVisibility(View.GONE);
				mImg_defaultsort.setImageResource(R.drawable.down_arrow);
				mImg_allgroup.setImageResource(R.drawable.down_arrow);
				mTxt_allgroup.setText(mSecondList.get(position).getName());
				currentPage = 1;
				mGoodsList.clear();
				adapter.notifyDataSetChanged();
				listview.setPullLoadEnable(true);
				listview.setPullRefreshEnable(true);
				type2 = mSecondList.get(position).getId();
				DebugLog.e("type2" + type2);
				DebugLog.e("type1" + type1);
				mGoodsController.requestGoodsInfor(name, type1, type2, orderName, limit, currentPage);
			}
		});

		mTxt_allgroup = (TextView) findViewById(R.id.goods_txt_allgroup);

		mglistview_allgroup = (ListView) findViewById(R.id.goods_listview_allgroup);
		mglistview_allgroup.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{

				// type1 changes as soon as a first-level row is tapped, but goods only reload once
				// a second-level entry is picked, unless the row is "全部".
				type1 = mGoodsClassificationList.get(position).getId();

				// the "all" category closes the dropdown and reloads right away
				if (mGoodsClassificationList.get(position).getName().equals("全部"))
				{
					isShow_allgroup = false;
					mlvw_second.setVisibility(View.GONE);
					mglistview_allgroup.setVisibility(View.GONE);
					mll_show.startAnimation(dropdown_mask_out);
					mll_show.setVisibility(View.GONE);
					mTxt_allgroup.setText(mGoodsClassificationList.get(position).getName());

					mImg_defaultsort.setImageResource(R.drawable.down_arrow);
					mImg_allgroup.setImageResource(R.drawable.down_arrow);
					currentPage = 1;
					mGoodsList.clear();
					adapter.notifyDataSetChanged();
					listview.setPullLoadEnable(true);
					listview.setPullRefreshEnable(true);
					// Resets type2 so that an earlier second-level choice does not narrow the
					// "all" query.
					type2 = "0";
					mGoodsController.requestGoodsInfor(name, type1, type2, orderName, limit, currentPage);

				}
				// These steps run for every first-level tap, "全部" included. They record and
				// highlight the index, fill the second list from getShopTypes and slide it in.
				mClassification = position;
				mFirstAdapter.setTag(mClassification);
				mSecondList.clear();
				mSecondList.addAll(mGoodsClassificationList.get(position).getShopTypes());
				mlvw_second.setVisibility(View.VISIBLE);
				mlvw_second.startAnimation(dropdown_in);

				mFirstAdapter.notifyDataSetChanged();
				mSecondAdapter.notifyDataSetChanged();

			}
		});

		// The activity is passed both as the context and as the GoodsCallBack that receives
		// results.
		mGoodsController = new GoodsController(this, this);

		adapter = new GoodsAdapter(this, mGoodsList, mIsAuthenUser, mIsDiamondUser, 5);
		listview = (ZListView) findViewById(R.id.listview);
		// Load-more stays off until a page of at least 10 rows arrives in onGoodsInforLoaded.
		listview.setPullLoadEnable(false);
		listview.setAdapter(adapter);
		listview.setXListViewListener(new ZListView.IXListViewListener()
		{
			@Override
			public void onRefresh()
			{

				// Pull-to-refresh restarts at page 1, so onGoodsInforLoaded replaces the rows
				// instead of appending.
				adapter.reset();
				currentPage = 1;
				mGoodsController.requestGoodsInfor(name, type1, type2, orderName, limit, currentPage);
			}

			@Override
			public void onLoadMore()
			{
				// The page advances before the request so that the result is appended. If page 3
				// fails, onLoadMore's increment is undone back to 2, and the next attempt asks for
				// page 3 again.
				currentPage++;
				mGoodsController.requestGoodsInfor(name, type1, type2, orderName, limit, currentPage);

			}
		});

	}

	@Override
	public void initData()
	{
		// Issues two independent requests: the first page of goods and the category tree.
		mGoodsController.requestGoodsInfor(name, type1, type2, orderName, limit, currentPage);
		mGoodsController.requestClassificationInfor();
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onGoodsInforLoaded(List<GoodsBean> goodslist)
	{
		// The empty notice shows only when the first page is empty. An empty later page leaves it
		// hidden because earlier rows are still listed.
		if (goodslist.size() == 0 && currentPage == 1)
		{

			no_goods.setVisibility(View.VISIBLE);
		}
		else
		{
			no_goods.setVisibility(View.GONE);
		}

		// A page of 10 or more rows matches the default limit and suggests more exist. For
		// example, 10 rows enable load-more and 7 rows disable it.
		if (goodslist != null && goodslist.size() >= 10)
		{
			listview.setPullLoadEnable(true);
		}
		else
		{
			listview.setPullLoadEnable(false);
		}
		// Page 1 replaces the list, as after a refresh, a re-sort or a new filter. Any later page
		// is appended.
		if (currentPage == 1)
		{
			mGoodsList.clear();
			mGoodsList.addAll(goodslist);
		}
		else
		{
			mGoodsList.addAll(goodslist);
		}
		listview.stopRefresh();
		listview.stopLoadMore();
		adapter.notifyDataSetChanged();

		listview.stopRefresh();
		listview.stopLoadMore();

	}

	@Override
	public void onGoodsClassificationLoaded(List<GoodsClassificationBean> classification_list)
	{
		// The first-level adapter is only set up once categories arrive, so mFirstAdapter stays
		// null until then, which is why onActivityResult checks it.
		mFirstAdapter = new ClassificationAdapter(this, mGoodsClassificationList, mClassification);
		mglistview_allgroup.setAdapter(mFirstAdapter);
		mGoodsClassificationList.addAll(classification_list);
		mFirstAdapter.notifyDataSetChanged();
	}

	@Override
	public void onLoadedFail(String msg)
	{
		listview.stopRefresh();
		listview.stopLoadMore();
		// Undoes the increment from onLoadMore so that the failed page is requested again next
		// time. Page 1 is never decremented.
		if (currentPage > 1)
		{
			currentPage--;
		}
		Toast.makeText(GoodsSearchResultActivity.this, msg, Toast.LENGTH_SHORT).show();
	}

	/**
	 * This screen does not use group results. The body is empty only to satisfy GoodsCallBack.
	 */
	@Override
	public void onGroupLoaded(List<GroupBean> grouplist)
	{
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Result 100 from the search screen carries a new term. The category filter goes back to
		// "全部" and page 1 while the current sort order is kept.
		if (resultCode == 100 && requestCode == requestCode)
		{
			name = data.getStringExtra("search");
			currentPage = 1;
			type1 = "0";
			type2 = "0";
			mTxt_allgroup.setText("全部");
			mClassification = 0;
			// Categories may not have loaded yet, in which case there is no first-level adapter to
			// update.
			if (mFirstAdapter != null)
			{
				mFirstAdapter.setTag(mClassification);
				mFirstAdapter.notifyDataSetChanged();
			}
			mGoodsController.requestGoodsInfor(name, type1, type2, orderName, limit, currentPage);
		}
	}

}
