/*
 * Shows a supplier's goods in a pull-to-refresh, load-more list that can be filtered by source
 * (self-operated or distributed, sent as `temp`), by sort key and by group, fetching each page
 * through `GoodsController`, which answers through the `GoodsCallBack` methods below.
 * `initFragment` builds the views and requests the groups, while `onResume` and every filter
 * change reset `currentPage` to 1 and request goods with the shared query fields.
 * `onGoodsInforLoaded` replaces the list on page one and appends on later pages. One dropdown
 * container, `mll_show`, hosts three panels (source switch, sort options, group list), and three
 * boolean flags record which panel is open, with opening one clearing the other two.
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

public class SellOutFragment extends BaseFragment implements GoodsCallBack {

    private ZListView listview;
    private GoodsAdapter adapter;
    private GoodsController mGoodsController;
    private List<GoodsBean> mGoodsList = new ArrayList<GoodsBean>();

    private ListView mglistview_allgroup;
    private GroupAdapter mGroupAdapter;


    private TextView mTxt_selfgoods, mTxt_distributiong, mTxt_allgroup;


    private LinearLayout mgoods_ll_sort, mll_classification, mll_newsort, mll_allgroup;
    private TextView no_goods;
    private boolean isShow_classification = false;
    private boolean isShow_newsort = false;
    private boolean isShow_allgroup = false;
    private LinearLayout mll_addgoods, mll_addway;
    private TextView mTxt_releasegoods, mTxt_marketgoods;
    private LinearLayout mRl_show;
    private LinearLayout mll_show;
    private TextView mTxtsort, mTxtpricesort, mTxtnewsort, mTxtCommissionsort;
    private ImageView mImg_distributiong, mImg_newsort, mImg_allgroup;
    /**
     * 0 pairs with `temp` 1 and the header label 经销商品 (distributed goods); 1 pairs with `temp` 2
     * and the header 自营商品 (self-operated goods). Both the source toggle and `initStatus` keep the
     * pair in step.
     */
    private int mDistributiong = 0;
    /**
     * Boxed flags that stay null until `initStatus` runs, and `onClick` and `initView` unbox them,
     * so `initStatus` must run first.
     */
    private Boolean mIsAuthenUser, mIsDiamondUser;
    Animation dropdown_in;
    Animation dropdown_out;
    Animation dropdown_mask_out;
    private List<GroupBean> mGrouplist = new ArrayList<GroupBean>();
    /**
     * Row index of the selected group, given to `GroupAdapter` to mark that row; it starts at 0
     * before any selection.
     */
    private int group = 0;

    /**
     * Query fields sent with every goods request: `limit` is the page size, and `currentPage` is
     * 1-based. `temp` is 1 or 2 per `mDistributiong`. `groupId` stays "-1" until a group row is
     * tapped. `sort` is one of "updatetime", "present_price" or "commission". `status` and `sell`
     * are never reassigned in this class.
     */
    private int limit = 10;
    private int currentPage = 1;
    private int status = 0;
    private int temp = 1;
    private String groupId = "-1";
    private String sort = "updatetime";
    private String sell = "0";

    /**
     * One click handler for every view registered with this listener in `initView`, dispatched by
     * view id; the three filter panels share `mll_show`, so each branch sets the flags, arrows and
     * child visibility together.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Users who are not authenticated skip the choice and go straight to the market
            // search. Authenticated users get the overlay `mRl_show` with the `mll_addway`
            // options, which the next three cases close again.
            case R.id.goods_ll_addgoods:
                if (!mIsAuthenUser) {
                    mRl_show.setVisibility(View.GONE);
                    mll_addway.setVisibility(View.GONE);
                    startActivity(new Intent(getActivity(), GoodsSearchResultActivity.class));
                    getActivity().overridePendingTransition(R.anim.slide_right_in, android.R.anim.fade_in);
                } else {
                    mRl_show.setVisibility(View.VISIBLE);
                    mll_addway.setVisibility(View.VISIBLE);
                }
                break;
            // The overlay is hidden before leaving, so it is not still open when the user comes
            // back; mode 0 is passed to `AddGoodsActivity` as given.
            case R.id.goods_txt_releasegoods:
                mRl_show.setVisibility(View.GONE);
                mll_addway.setVisibility(View.GONE);
                Intent intent = new Intent().setClass(getActivity(), AddGoodsActivity.class);
                intent.putExtra("key_mode", 0);
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.slide_right_in, android.R.anim.fade_in);
                break;
            case R.id.goods_txt_marketgoods:
                mRl_show.setVisibility(View.GONE);
                mll_addway.setVisibility(View.GONE);
                startActivity(new Intent(getActivity(), GoodsSearchResultActivity.class));
                getActivity().overridePendingTransition(R.anim.slide_right_in, android.R.anim.fade_in);
                break;
            case R.id.rl_show:
                mRl_show.setVisibility(View.GONE);
                mll_addway.setVisibility(View.GONE);
                break;
            // Flips the source. Example: starting from `mDistributiong` 0 and `temp` 1, a tap sets
            // the header to 自营商品 and this option to 经销商品, sets `mDistributiong` to 1 and `temp` to
            // 2, and reloads page 1. A second tap restores 0 and 1.
            case R.id.goods_txt_selfgoods://自营商品
                isShow_classification = false;
                mImg_distributiong.setImageResource(R.drawable.down_arrow);
                mll_show.startAnimation(dropdown_mask_out);
                mll_show.setVisibility(View.GONE);
                if (mDistributiong == 0) {
                    mTxt_distributiong.setText("自营商品");
                    mTxt_selfgoods.setText("经销商品");
                    mDistributiong = 1;
                    adapter.switchStatus(1);

                    // The old rows are cleared and redrawn first, so rows from the other source do
                    // not stay visible while the request is pending; load-more is re-enabled here
                    // and decided again from the result size.
                    mGoodsList.clear();
                    adapter.notifyDataSetChanged();

                    temp = 2;
                    currentPage = 1;
                    listview.setPullLoadEnable(true);
                    mGoodsController.requestGoodsInfor(currentPage, limit, status, temp, "", groupId, sort, "", sell);

                } else {
                    mTxt_distributiong.setText("经销商品");
                    mTxt_selfgoods.setText("自营商品");
                    mDistributiong = 0;
                    adapter.switchStatus(0);
                    mGoodsList.clear();
                    adapter.notifyDataSetChanged();

                    temp = 1;
                    currentPage = 1;
                    listview.setPullLoadEnable(true);
                    mGoodsController.requestGoodsInfor(currentPage, limit, status, temp, "", groupId, sort, "", sell);
                }
                break;
            // The header only opens the source panel for authenticated users (`initStatus` also
            // hides its arrow for the others), but `adapter.reset()` runs either way.
            case R.id.goods_txt_distributiong://经销商品
                adapter.reset();
                if (mIsAuthenUser) {
                    // If open, it closes with the mask-out animation. Otherwise it shows only the
                    // source option, with the sort and group panels set INVISIBLE so they keep
                    // their space, and only this arrow points up.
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
            // Same open/close pattern as the source panel, but here only the sort options
            // `mgoods_ll_sort` are shown.
            case R.id.goods_lin_newsort://排序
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
            // Same pattern again, showing only the group list; a row tap there does the filtering
            // in the item listener set up in `initView`.
            case R.id.goods_lin_allgroup://按分组查看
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
            // Each sort option highlights its own background, resets the other two, and copies its
            // label into the sort header `mTxtsort`. It then closes the panel and reloads from
            // page 1 with its sort key, keeping the current `temp` and `groupId`.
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
                sort = "commission";
                currentPage = 1;
                listview.setPullLoadEnable(true);
                mGoodsController.requestGoodsInfor(currentPage, limit, status, temp, "", groupId, sort, "", sell);

                break;
            // Same as the commission option, with the sort key "present_price".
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
                sort = "present_price";
                currentPage = 1;
                listview.setPullLoadEnable(true);
                mGoodsController.requestGoodsInfor(currentPage, limit, status, temp, "", groupId, sort, "", sell);

                break;
            // Same as the other options, with the sort key "updatetime".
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
                sort = "updatetime";// 商品更新时间
                currentPage = 1;
                listview.setPullLoadEnable(true);
                mGoodsController.requestGoodsInfor(currentPage, limit, status, temp, "", groupId, sort, "", sell);

                break;
            // A tap on the container outside the panels closes whichever panel is open and resets
            // all three flags and arrows, so the next header tap opens rather than closes.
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
        }
    }

    @Override
    protected int getContentView() {
        return R.layout.fragment_sell;
    }

    /**
     * `initView` must run before `initData`, because `initData` uses the controller that
     * `initView` creates.
     */
    @Override
    protected void initFragment() {
        initView();
        initData();
    }

    public void initView() {


        // Loaded once and reused for every panel open and close.
        dropdown_in = AnimationUtils.loadAnimation(getActivity(), R.anim.dropdown_in);
        dropdown_out = AnimationUtils.loadAnimation(getActivity(), R.anim.dropdown_out);
        dropdown_mask_out = AnimationUtils.loadAnimation(getActivity(), R.anim.dropdown_mask_out);

        no_goods = (TextView) findViewById(R.id.no_goods);
        mll_classification = (LinearLayout) findViewById(R.id.goods_lin_classification);
        mll_newsort = (LinearLayout) findViewById(R.id.goods_lin_newsort);
        mll_allgroup = (LinearLayout) findViewById(R.id.goods_lin_allgroup);
        mll_classification.setOnClickListener(this);
        mll_newsort.setOnClickListener(this);
        mll_allgroup.setOnClickListener(this);

        // These add-goods views and `mRl_show` are looked up in the host activity's layout, not
        // the fragment's, so the fragment depends on an activity that contains them.
        mll_addgoods = (LinearLayout) getActivity().findViewById(R.id.goods_ll_addgoods);
        mll_addgoods.setOnClickListener(this);
        mll_addway = (LinearLayout) getActivity().findViewById(R.id.goods_ll_addway);
        mTxt_releasegoods = (TextView) getActivity().findViewById(R.id.goods_txt_releasegoods);
        mTxt_marketgoods = (TextView) getActivity().findViewById(R.id.goods_txt_marketgoods);
        mTxt_marketgoods.setOnClickListener(this);
        mTxt_releasegoods.setOnClickListener(this);


        mRl_show = (LinearLayout) getActivity().findViewById(R.id.rl_show);
        mRl_show.setOnClickListener(this);

        mTxt_selfgoods = (TextView) findViewById(R.id.goods_txt_selfgoods);
        mTxt_selfgoods.setOnClickListener(this);


        mll_show = (LinearLayout) findViewById(R.id.ll_show);
        mll_show.setOnClickListener(this);


        //排序
        mgoods_ll_sort = (LinearLayout) findViewById(R.id.goods_ll_sort);
        mTxtsort = (TextView) findViewById(R.id.goods_txt_sort);
        mTxtCommissionsort = (TextView) findViewById(R.id.goods_txt_commissionsort);
        mTxtpricesort = (TextView) findViewById(R.id.goods_txt_pricesort);
        mTxtnewsort = (TextView) findViewById(R.id.goods_txt_newsort);
        mTxtCommissionsort.setOnClickListener(this);
        mTxtpricesort.setOnClickListener(this);
        mTxtnewsort.setOnClickListener(this);


        //经销商
        mTxt_distributiong = (TextView) findViewById(R.id.goods_txt_distributiong);
        mTxt_distributiong.setOnClickListener(this);
        mTxt_selfgoods = (TextView) findViewById(R.id.goods_txt_selfgoods);
        mTxt_distributiong.setOnClickListener(this);
        mTxt_selfgoods.setOnClickListener(this);

        // This must come after the header and option text views are found (`initStatus` sets their
        // labels) and before the adapter is built (it reads `mIsAuthenUser` and `mIsDiamondUser`).
        initStatus();

        mGoodsController = new GoodsController(getActivity(), this);
        adapter = new GoodsAdapter(getActivity(), mGoodsList, mIsAuthenUser, mIsDiamondUser, 3);
        // Authenticated users start on `mDistributiong` 1 (set in `initStatus`), so the adapter is
        // switched to match.
        if (mIsAuthenUser) {
            adapter.switchStatus(1);
        }
        listview = (ZListView) findViewById(R.id.listview);
        // Load-more stays off until a result in `onGoodsInforLoaded` shows a full page.
        listview.setPullLoadEnable(false);
        listview.setAdapter(adapter);
        setListener();


        mTxt_allgroup = (TextView) findViewById(R.id.goods_txt_allgroup);
        mglistview_allgroup = (ListView) findViewById(R.id.goods_listview_allgroup);


        // The adapter shares `mGrouplist`, which stays empty until `onGroupLoaded` fills it.
        mGroupAdapter = new GroupAdapter(getActivity(), mGrouplist, group);
        mglistview_allgroup.setAdapter(mGroupAdapter);
        mglistview_allgroup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Example: tapping row 2 stores 2 as the marked row, shows that group's name in
                // the header, takes its id as `groupId`, and reloads page 1 with the current sort
                // and source.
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
                mGoodsController.requestGoodsInfor(currentPage, limit, status, temp, "", groupId, sort, "", sell);
            }
        });

    }

    /**
     * Pull-down refresh restarts at page 1. Load-more advances the page before requesting it, and
     * `onLoadedFail` steps it back on failure. Example: from page 3, load-more asks for page 4; if
     * that fails, `currentPage` returns to 3.
     */
    private void setListener() {
        listview.setXListViewListener(new ZListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                currentPage = 1;
                adapter.reset();
                //下拉刷新
                mGoodsController.requestGoodsInfor(currentPage, limit, status, temp, "", groupId, sort, "", sell);
            }

            @Override
            public void onLoadMore() {
                currentPage++;
                //上拉加载更多
                mGoodsController.requestGoodsInfor(currentPage, limit, status, temp, "", groupId, sort, "", sell);
            }
        });
    }


    /**
     * Reads the current user from `AccessManager`. Users who are not authenticated keep `temp` 1
     * and lose the source arrow. Authenticated users start on the self-operated source with `temp`
     * 2, and the labels are swapped to match.
     */
    private void initStatus() {
        mImg_distributiong = (ImageView) findViewById(R.id.goods_img_distributiong);
        mImg_newsort = (ImageView) findViewById(R.id.goods_img_newsort);
        mImg_allgroup = (ImageView) findViewById(R.id.goods_img_allgroup);


        User user = AccessManager.getInstance().getUser();
        mIsAuthenUser = user.isAuthenUser();
        if (!mIsAuthenUser) {
            mImg_distributiong.setVisibility(View.GONE);
        } else {
            temp = 2;
            mDistributiong = 1;
            mTxt_distributiong.setText("自营商品");
            mTxt_selfgoods.setText("经销商品");
        }

        mIsDiamondUser = user.isDiamondUser();
    }


    /**
     * Only the groups are requested here; the goods request is issued in `onResume`, and the
     * groups arrive in `onGroupLoaded`.
     */
    public void initData() {
        mGoodsController.requestGroupInfor();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 100 only redraws the rows already held; it does not reload them.
        if (resultCode == 100) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onGoodsInforLoaded(List<GoodsBean> goodslist) {

        // A page of at least 10 rows means more may follow. The check uses the literal 10 rather
        // than `limit`, so the two only agree while `limit` is 10. Example: page 1 returns 10
        // rows, so load-more is on; page 2 returns 4, so 14 rows are shown and load-more turns
        // off.
        if (goodslist != null && goodslist.size() >= 10) {
            DebugLog.e("-goodslist2--" + goodslist.size());
            listview.setPullLoadEnable(true);
        } else {
            DebugLog.e("-goodslist--" + goodslist.size());
            listview.setPullLoadEnable(false);
        }

        // Page 1 replaces the contents and later pages append to them; the same list object is
        // kept throughout, since it is the one handed to the adapter.
        if (currentPage == 1) {
            mGoodsList.clear();
            mGoodsList.addAll(goodslist);
        } else {
            mGoodsList.addAll(goodslist);
        }

        // The empty notice appears only when the first page is empty; an empty later page just
        // ends paging and hides the notice.
        if (currentPage == 1 && goodslist.size() == 0) {
            no_goods.setVisibility(View.VISIBLE);
        } else {
            no_goods.setVisibility(View.GONE);
        }

        // Both indicators are stopped whichever gesture started the request, since one callback
        // serves refresh, load-more and filter reloads.
        listview.stopRefresh();
        listview.stopLoadMore();
        adapter.notifyDataSetChanged();

        listview.stopRefresh();
        listview.stopLoadMore();

    }

    /**
     * Classification results are not used by this list.
     */
    @Override
    public void onGoodsClassificationLoaded(List<GoodsClassificationBean> classification_list) {
    }


    /**
     * Groups are appended without clearing, so each call adds to the rows already in the group
     * list.
     */
    @Override
    public void onGroupLoaded(List<GroupBean> grouplist) {
        mGrouplist.addAll(grouplist);
        mGroupAdapter.notifyDataSetChanged();
    }

    /**
     * Every return to the fragment reloads page 1 with the current source, sort and group, so
     * goods added in `AddGoodsActivity` show up on coming back.
     */
    @Override
    public void onResume() {
        super.onResume();
        //进入页面自动刷新
        adapter.reset();
        currentPage = 1;
        mGoodsController.requestGoodsInfor(currentPage, limit, status, temp, "", groupId, sort, "", sell);
    }

    @Override
    public void onLoadedFail(String msg) {

        // Both indicators are stopped, a page advanced by load-more is stepped back, and the
        // message is shown as given.
        listview.stopRefresh();
        listview.stopLoadMore();
        // Page 1 is never stepped below 1, so a failed refresh or filter reload stays on page 1,
        // and the next load-more again asks for the page that failed.
        if (currentPage > 1) {
            currentPage--;
        }
        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();

    }
}
