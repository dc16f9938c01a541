/*
 * Goods management screen with tabbed lists and an "add goods" chooser. initView reads the current
 * user's flags and binds the views. initData then builds the tab fragments from those flags and
 * hands them to a ManagerFragmentAdapter tied to a radio group. Tapping "add goods" shows an
 * overlay with two choices: release new goods or pick market goods. Each choice opens its own
 * activity.
 */
package com.weldano.android.shellbaysupplier.goods;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.weldano.android.shellbaysupplier.BaseActivity;
import com.weldano.android.shellbaysupplier.R;
import com.weldano.android.shellbaysupplier.goods.addgoods.AddGoodsActivity;
import com.weldano.android.shellbaysupplier.goods.view.SellFragment;
import com.weldano.android.shellbaysupplier.goods.view.SellOutFragment;
import com.weldano.android.shellbaysupplier.goods.view.WarehouseFragment;
import com.weldano.android.shellbaysupplier.order.ManagerFragmentAdapter;
import com.weldano.android.shellbaysupplier.role.AccessManager;
import com.weldano.android.shellbaysupplier.role.User;
import com.weldano.android.shellbaysupplier.util.DebugLog;

import java.util.ArrayList;
import java.util.List;

public class GoodsManagerActivity extends BaseActivity {
	private ImageView mImg_back;
	private RadioGroup mRadioGroup, mRadioGroup_noauthentication;
	private List<Fragment> mFragmentList;
	private RelativeLayout goodsmanager_rl;
	private ManagerFragmentAdapter mFragmentAdapter;
	/**
	 * mRl_show is an overlay layout shown together with the mll_addway choice panel. Tapping the
	 * overlay hides both.
	 */
	private LinearLayout mll_addgoods, mll_addway, mRl_show;
	private TextView mTxt_releasegoods, mTxt_marketgoods;
	/**
	 * Boxed flags that stay null until initView fills them. initData unboxes mIsAuthenUser, so
	 * initView must run first.
	 */
	private Boolean mIsDiamondUser;
	private Boolean mIsAuthenUser;

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.img_back:
			finish();
			break;
		case R.id.goods_ll_addgoods:
			// The overlay and the choice panel are always shown and hidden together. The release
			// choice, the market choice and an overlay tap all hide both.
			mRl_show.setVisibility(View.VISIBLE);
			mll_addway.setVisibility(View.VISIBLE);
			break;
		case R.id.goods_txt_releasegoods:
			mRl_show.setVisibility(View.GONE);
			mll_addway.setVisibility(View.GONE);
			Intent intent = new Intent().setClass(GoodsManagerActivity.this,
					AddGoodsActivity.class);
			// AddGoodsActivity is started with key_mode 0. The overlay is hidden beforehand, so it
			// is already closed when the user returns.
			intent.putExtra("key_mode", 0);
			startActivity(intent);
			// Slide-in from the right for the new screen, with the system fade.
			overridePendingTransition(R.anim.slide_right_in,
					android.R.anim.fade_in);
			break;
		case R.id.goods_txt_marketgoods:
			mRl_show.setVisibility(View.GONE);
			mll_addway.setVisibility(View.GONE);
			startActivity(new Intent(GoodsManagerActivity.this,
					GoodsSearchResultActivity.class));
			overridePendingTransition(R.anim.slide_right_in,
					android.R.anim.fade_in);
			break;
		case R.id.rl_show:
			mRl_show.setVisibility(View.GONE);
			mll_addway.setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}

	@Override
	public Object getContentResView() {
		return R.layout.activity_goodsmanager;
	}

	@Override
	public void initView() {
		// The flags are read once here from the AccessManager singleton. Later changes to the user
		// only show after the activity is recreated.
		User user = AccessManager.getInstance().getUser();
		mIsAuthenUser = user.isAuthenUser();
		mIsDiamondUser = user.isDiamondUser();
		// Logs the diamond flag followed by the authentication flag.
		DebugLog.e("钻石和认证" + mIsDiamondUser.toString() + mIsAuthenUser.toString());
		mRadioGroup = (RadioGroup) findViewById(R.id.goods_radiogroup);
		mRadioGroup_noauthentication = (RadioGroup) findViewById(R.id.goods_radiogroup_noauthentication);

		mImg_back = (ImageView) findViewById(R.id.img_back);
		mImg_back.setOnClickListener(this);
		mll_addgoods = (LinearLayout) findViewById(R.id.goods_ll_addgoods);
		mll_addgoods.setOnClickListener(this);
		mll_addway = (LinearLayout) findViewById(R.id.goods_ll_addway);
		mTxt_releasegoods = (TextView) findViewById(R.id.goods_txt_releasegoods);
		mTxt_marketgoods = (TextView) findViewById(R.id.goods_txt_marketgoods);
		mTxt_marketgoods.setOnClickListener(this);
		mTxt_releasegoods.setOnClickListener(this);
		mRl_show = (LinearLayout) findViewById(R.id.rl_show);
		mRl_show.setOnClickListener(this);
	}

	@Override
	public void initData() {

		// mIsAuthenUser cannot change between these two checks, so exactly one branch runs. Users
		// who are not authenticated get two tabs, sell and sold out, under the no-authentication
		// radio group.
		if (!mIsAuthenUser) {
			mFragmentList = new ArrayList<Fragment>();
			mFragmentList.add(new SellFragment());
			mFragmentList.add(new SellOutFragment());
			mRadioGroup_noauthentication.setVisibility(View.VISIBLE);
			mFragmentAdapter = new ManagerFragmentAdapter(GoodsManagerActivity.this,
					mFragmentList, R.id.fragmentContainer,
					mRadioGroup_noauthentication, 0);
		}
		// Authenticated users get a third warehouse tab under the main radio group. Only the group
		// chosen here is made visible.
		if (mIsAuthenUser) {
			mFragmentList = new ArrayList<Fragment>();
			mFragmentList.add(new SellFragment());
			mFragmentList.add(new SellOutFragment());
			mFragmentList.add(new WarehouseFragment());
			mRadioGroup.setVisibility(View.VISIBLE);
			mFragmentAdapter = new ManagerFragmentAdapter(
					GoodsManagerActivity.this, mFragmentList, R.id.fragmentContainer,
					mRadioGroup, 0);
		}

	}

	@Override
	public void onBackPressed() {
		// Back always finishes the activity, even while the add-goods overlay is showing.
		finish();
	}
}
