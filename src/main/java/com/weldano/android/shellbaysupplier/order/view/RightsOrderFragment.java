/*
 * Shows refund and rights orders in six status tabs, where each tab is a radio button, a ViewPager
 * page and a pull-to-refresh ZListView with its own row list, adapter, page counter and
 * empty-state text. Checking a radio button slides the indicator image, scrolls the tab strip,
 * moves the pager, and asks OrderController for page 1 of that status when its list is empty.
 * Swiping the pager clicks the matching radio button, so both paths meet in onCheckedChanged.
 * Results come back through onRightsOrderListLoaded and onLoadedFail, keyed by the status tags -1
 * to 4. initFragment must find the views before it wires the listeners, and must build the
 * controller before the first request.
 */
package com.weldano.android.shellbaysupplier.order.view;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.weldano.android.shellbaysupplier.BaseFragment;
import com.weldano.android.shellbaysupplier.R;
import com.weldano.android.shellbaysupplier.order.contoller.OrderCallBack;
import com.weldano.android.shellbaysupplier.order.contoller.OrderController;
import com.weldano.android.shellbaysupplier.order.modle.OrderBean;
import com.weldano.android.shellbaysupplier.order.modle.RightsOrderBean;
import com.weldano.android.shellbaysupplier.publicview.swipelistview.widget.ZListView;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as both the radio group listener and the OrderController callback, so every tab change and
 * every load result for the six tabs arrives in this one object.
 */
public class RightsOrderFragment extends BaseFragment implements RadioGroup.OnCheckedChangeListener, OrderCallBack {

	/**
	 * Buttons 1 to 6 map to pager pages 1 to 6 and to the status tags -1, 0, 1, 2, 3 and 4, in
	 * that order.
	 */
	private RadioButton mRadioButton1, mRadioButton2, mRadioButton3, mRadioButton4, mRadioButton5, mRadioButton6;
	private RadioGroup mRadioGroup;
	private HorizontalScrollView mHorizontalScrollView;
	private ImageView mImageView;
	private float mCurrentCheckedRadioLeft;// 当前RadioButton的左边缘
	private OrderController mOrderController;
	/**
	 * One row list per status. Each list is handed to its adapter in iniView and afterwards is
	 * only cleared or appended to, so the adapter reads the changed rows after
	 * notifyDataSetChanged.
	 */
	private List<RightsOrderBean> list = new ArrayList<RightsOrderBean>();
	private List<RightsOrderBean> list_waitSDeal = new ArrayList<RightsOrderBean>();
	private List<RightsOrderBean> list_waitBDeal = new ArrayList<RightsOrderBean>();
	private List<RightsOrderBean> list_waitSDefine = new ArrayList<RightsOrderBean>();
	private List<RightsOrderBean> list_platform = new ArrayList<RightsOrderBean>();
	private List<RightsOrderBean> list_over = new ArrayList<RightsOrderBean>();
	private RightsOrderAdapter adapter, adapter_waitSDeal, adapter_waitBDeal, adapter_waitSDefine, adapter_platform,
			adapter_over;
	private ZListView mAll_lvw, mWaitSDeal_lvw, mWaitBDeal_lvw, mWaitSDefine_lvw, mPlatform_lvw, mOver_lvw, mNull;
	/**
	 * Last requested page for each tab, starting at 1. onRefresh resets it to 1, onLoadMore raises
	 * it by one, and onLoadedFail steps it back down after a failure.
	 */
	private int currentPage = 1;
	private int currentPage_waitSDeal = 1;
	private int currentPage_waitBDeal = 1;
	private int currentPage_waitSDefine = 1;
	private int currentPage_platform = 1;
	private int currentPage_over = 1;
	private TextView nodata, nodata_waitSDeal, nodata_waitBDeal, nodata_waitSDefine, nodata_platform, nodata_over;
	private ViewPager mViewPager;
	/**
	 * Holds eight pager pages: a blank page 0, the six tab pages 1 to 6, and a blank page 7.
	 * MyPagerOnPageChangeListener bounces the pager off the two blank ends.
	 */
	private ArrayList mViews;

	@Override
	protected int getContentView() {
		return R.layout.fragment_new_fragment;
	}

	@Override
	protected void initFragment() {
		// Order matters: iniController finds the views that iniListener and iniView use, and
		// iniView creates mOrderController before iniData makes the first request.
		iniController();
		iniListener();
		iniView();
		iniData();

		// 初始化数据
		mRadioButton1.setChecked(true);
		// Selects the first tab page even when btn1 was already checked and setChecked raised no
		// change event; the pager would otherwise stay on its default page 0, the blank one.
		mViewPager.setCurrentItem(1);
		// 初始化当前RadioButton的左边缘
		mCurrentCheckedRadioLeft = getCurrentCheckedRadioLeft();
	}

	private void iniData() {
		// Requests page 1 of the all-status list; the tag -1 comes back in onRightsOrderListLoaded
		// and sends the rows into list.
		mOrderController.requestRightsOrderList(-1/* -1 全部 */, currentPage);
	}

	private void iniView() {

		// The controller is created here, not in iniController, so any request made before iniView
		// runs would find it null.
		mOrderController = new OrderController(getActivity(), this);
		mViews = new ArrayList();

		// Page 0 uses the shared layout, but none of its views are looked up, so it stays an empty
		// placeholder; v_over2 at page 7 is the same.
		View mNull = (View) LayoutInflater.from(getActivity()).inflate(R.layout.layout_rightsorder, null);
		mViews.add(mNull);

		View v_allView = (View) LayoutInflater.from(getActivity()).inflate(R.layout.layout_rightsorder, null);
		mViews.add(v_allView);

		View v_waitshopdeal = (View) LayoutInflater.from(getActivity()).inflate(R.layout.layout_rightsorder, null);
		mViews.add(v_waitshopdeal);

		View v_waitbuydeal = (View) LayoutInflater.from(getActivity()).inflate(R.layout.layout_rightsorder, null);
		mViews.add(v_waitbuydeal);

		View v_waitshopdefine = (View) LayoutInflater.from(getActivity()).inflate(R.layout.layout_rightsorder, null);
		mViews.add(v_waitshopdefine);

		View v_platform = (View) LayoutInflater.from(getActivity()).inflate(R.layout.layout_rightsorder, null);
		mViews.add(v_platform);

		View v_over = (View) LayoutInflater.from(getActivity()).inflate(R.layout.layout_rightsorder, null);
		mViews.add(v_over);

		View v_over2 = (View) LayoutInflater.from(getActivity()).inflate(R.layout.layout_rightsorder, null);
		mViews.add(v_over2);

		mAll_lvw = (ZListView) v_allView.findViewById(R.id.right_lvw);
		mAll_lvw.setPullLoadEnable(false);// 首次加载数据后在设置是否启用加载更多

		mWaitSDeal_lvw = (ZListView) v_waitshopdeal.findViewById(R.id.right_lvw);
		mWaitSDeal_lvw.setPullLoadEnable(false);// 首次加载数据后在设置是否启用加载更多

		mWaitBDeal_lvw = (ZListView) v_waitbuydeal.findViewById(R.id.right_lvw);
		mWaitBDeal_lvw.setPullLoadEnable(false);// 首次加载数据后在设置是否启用加载更多

		mWaitSDefine_lvw = (ZListView) v_waitshopdefine.findViewById(R.id.right_lvw);
		mWaitSDefine_lvw.setPullLoadEnable(false);// 首次加载数据后在设置是否启用加载更多

		mPlatform_lvw = (ZListView) v_platform.findViewById(R.id.right_lvw);
		mPlatform_lvw.setPullLoadEnable(false);// 首次加载数据后在设置是否启用加载更多

		mOver_lvw = (ZListView) v_over.findViewById(R.id.right_lvw);
		mOver_lvw.setPullLoadEnable(false);// 首次加载数据后在设置是否启用加载更多

		nodata = (TextView) v_allView.findViewById(R.id.txt_nodata);
		nodata_waitSDeal = (TextView) v_waitshopdeal.findViewById(R.id.txt_nodata);
		nodata_waitBDeal = (TextView) v_waitbuydeal.findViewById(R.id.txt_nodata);
		nodata_waitSDefine = (TextView) v_waitshopdefine.findViewById(R.id.txt_nodata);
		nodata_platform = (TextView) v_platform.findViewById(R.id.txt_nodata);
		nodata_over = (TextView) v_over.findViewById(R.id.txt_nodata);

		// Each adapter keeps the list object it is given, so the loaded callbacks update a tab by
		// changing that list in place.
		adapter = new RightsOrderAdapter(getActivity(), list);
		adapter_waitSDeal = new RightsOrderAdapter(getActivity(), list_waitSDeal);
		adapter_waitBDeal = new RightsOrderAdapter(getActivity(), list_waitBDeal);
		adapter_waitSDefine = new RightsOrderAdapter(getActivity(), list_waitSDefine);
		adapter_platform = new RightsOrderAdapter(getActivity(), list_platform);
		adapter_over = new RightsOrderAdapter(getActivity(), list_over);

		mAll_lvw.setAdapter(adapter);
		mWaitSDeal_lvw.setAdapter(adapter_waitSDeal);
		mWaitBDeal_lvw.setAdapter(adapter_waitBDeal);
		mWaitSDefine_lvw.setAdapter(adapter_waitSDefine);
		mPlatform_lvw.setAdapter(adapter_platform);
		mOver_lvw.setAdapter(adapter_over);

		// Set only after all eight views are in mViews, because instantiateItem reads them by
		// position.
		mViewPager.setAdapter(new MyPagerAdapter());
		// Runs after the six list views are assigned, since it attaches a refresh and load-more
		// listener to each one.
		setListener();

	}

	@Override
	public void onClick(View v) {
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// A new set is built for each change. Fill-after keeps the indicator at the new tab's left
		// edge after the 100 ms slide, because the translation does not move the view's layout
		// position.
		AnimationSet _AnimationSet = new AnimationSet(true);
		TranslateAnimation _TranslateAnimation = null;

		Log.i("zj", "checkedid=" + checkedId);

		// R.id.btn1 全部
		// R.id.btn2 等待商家处理

		// R.id.btn3 等待买家处理
		// R.id.btn4 等待商家修改方案
		// R.id.btn5 等待平台处理
		// R.id.btn6 退款完成

		if (checkedId == R.id.btn1) {
			// Requests data only when the tab has no rows, so returning to a filled tab keeps its
			// rows and page counter; fresh data then comes only from the list's pull-to-refresh.
			if (list.size() == 0) {
				mOrderController.requestRightsOrderList(-1/* -1 全部 */, currentPage);
			}
			// Slides from the previous tab's edge, because mCurrentCheckedRadioLeft still holds
			// the old value here. For example, going from btn3 to btn1 moves the indicator from
			// rdo300 to rdo100.
			_TranslateAnimation = new TranslateAnimation(mCurrentCheckedRadioLeft, getResources().getDimension(
					R.dimen.rdo100), 0, 0);
			_AnimationSet.addAnimation(_TranslateAnimation);
			_AnimationSet.setFillBefore(false);
			_AnimationSet.setFillAfter(true);
			_AnimationSet.setDuration(100);
			mImageView.startAnimation(_AnimationSet);
			// The pager page index equals the button number because page 0 is the blank leader;
			// btn6 likewise maps to page 6.
			mViewPager.setCurrentItem(1);
		} else if (checkedId == R.id.btn2) {
			if (list_waitSDeal.size() == 0) {
				mOrderController.requestRightsOrderList(0, currentPage_waitSDeal);
			}
			_TranslateAnimation = new TranslateAnimation(mCurrentCheckedRadioLeft, getResources().getDimension(
					R.dimen.rdo200), 0, 0);
			_AnimationSet.addAnimation(_TranslateAnimation);
			_AnimationSet.setFillBefore(false);
			_AnimationSet.setFillAfter(true);
			_AnimationSet.setDuration(100);
			mImageView.startAnimation(_AnimationSet);
			mViewPager.setCurrentItem(2);
		} else if (checkedId == R.id.btn3) {
			if (list_waitBDeal.size() == 0) {
				mOrderController.requestRightsOrderList(1, currentPage_waitBDeal);
			}
			_TranslateAnimation = new TranslateAnimation(mCurrentCheckedRadioLeft, getResources().getDimension(
					R.dimen.rdo300), 0, 0);
			_AnimationSet.addAnimation(_TranslateAnimation);
			_AnimationSet.setFillBefore(false);
			_AnimationSet.setFillAfter(true);
			_AnimationSet.setDuration(100);
			mImageView.startAnimation(_AnimationSet);
			mViewPager.setCurrentItem(3);
		} else if (checkedId == R.id.btn4) {
			if (list_waitSDefine.size() == 0) {
				mOrderController.requestRightsOrderList(2, currentPage_waitSDefine);
			}
			_TranslateAnimation = new TranslateAnimation(mCurrentCheckedRadioLeft, getResources().getDimension(
					R.dimen.rdo400), 0, 0);
			_AnimationSet.addAnimation(_TranslateAnimation);
			_AnimationSet.setFillBefore(false);
			_AnimationSet.setFillAfter(true);
			_AnimationSet.setDuration(100);
			mImageView.startAnimation(_AnimationSet);
			mViewPager.setCurrentItem(4);
		} else if (checkedId == R.id.btn5) {
			if (list_platform.size() == 0) {
				mOrderController.requestRightsOrderList(3, currentPage_platform);
			}
			_TranslateAnimation = new TranslateAnimation(mCurrentCheckedRadioLeft, getResources().getDimension(
					R.dimen.rdo500), 0, 0);
			_AnimationSet.addAnimation(_TranslateAnimation);
			_AnimationSet.setFillBefore(false);
			_AnimationSet.setFillAfter(true);
			_AnimationSet.setDuration(100);
			mImageView.startAnimation(_AnimationSet);
			mViewPager.setCurrentItem(5);
		} else if (checkedId == R.id.btn6) {
			if (list_over.size() == 0) {
				mOrderController.requestRightsOrderList(4, currentPage_over);
			}
			_TranslateAnimation = new TranslateAnimation(mCurrentCheckedRadioLeft, getResources().getDimension(
					R.dimen.rdo600), 0, 0);
			_AnimationSet.addAnimation(_TranslateAnimation);
			_AnimationSet.setFillBefore(false);
			_AnimationSet.setFillAfter(true);
			_AnimationSet.setDuration(100);
			mImageView.startAnimation(_AnimationSet);
			mViewPager.setCurrentItem(6);
		}
		// 更新当前的checkout属性
		mCurrentCheckedRadioLeft = getCurrentCheckedRadioLeft();
		// 下面代码是设置标题移动的
		Log.i("zj", "getCurrentCheckedRadioLeft=" + getCurrentCheckedRadioLeft());
		Log.i("zj", "getDimension=" + getResources().getDimension(R.dimen.rdo200));
		// Scrolls the strip so that the checked tab's edge sits rdo200 from the left. With btn4
		// the target x is rdo400 minus rdo200. For btn1 the target is negative, and
		// HorizontalScrollView clamps it to 0.
		mHorizontalScrollView.smoothScrollTo((int) mCurrentCheckedRadioLeft
				- (int) getResources().getDimension(R.dimen.rdo200), 0);
	}

	/**
	 * 获取当前RadioButton的左边缘
	 */
	private float getCurrentCheckedRadioLeft() {
		// Maps the checked button to its dimension, for example btn3 to rdo300. It is read both as
		// the slide target and as the next slide's start.
		if (mRadioButton1.isChecked()) {
			return getResources().getDimension(R.dimen.rdo100);
		} else if (mRadioButton2.isChecked()) {
			return getResources().getDimension(R.dimen.rdo200);
		} else if (mRadioButton3.isChecked()) {
			return getResources().getDimension(R.dimen.rdo300);
		} else if (mRadioButton4.isChecked()) {
			return getResources().getDimension(R.dimen.rdo400);
		} else if (mRadioButton5.isChecked()) {
			return getResources().getDimension(R.dimen.rdo500);
		} else if (mRadioButton6.isChecked()) {
			return getResources().getDimension(R.dimen.rdo600);
		} else {
			// Reached when no button is checked. The field's default is also 0, so the slide
			// triggered by initFragment's first check starts at x 0.
			return 0;
		}
	}

	private void iniListener() {
		// Registered before initFragment checks btn1, so that check runs onCheckedChanged and its
		// first-tab request.
		mRadioGroup.setOnCheckedChangeListener(this);
		mViewPager.setOnPageChangeListener(new MyPagerOnPageChangeListener());// mViewPager设置滑动事件
	}

	private void iniController() {
		// Looks up views in the fragment's content view from getContentView; every other init step
		// depends on these fields.
		mRadioGroup = (RadioGroup) findViewById(R.id.radioGroup);
		mRadioButton1 = (RadioButton) findViewById(R.id.btn1);
		mRadioButton2 = (RadioButton) findViewById(R.id.btn2);
		mRadioButton3 = (RadioButton) findViewById(R.id.btn3);
		mRadioButton4 = (RadioButton) findViewById(R.id.btn4);
		mRadioButton5 = (RadioButton) findViewById(R.id.btn5);
		mRadioButton6 = (RadioButton) findViewById(R.id.btn6);
		mImageView = (ImageView) findViewById(R.id.img1);
		mHorizontalScrollView = (HorizontalScrollView) findViewById(R.id.horizontalScrollView);
		mViewPager = (ViewPager) findViewById(R.id.pager);
	}

	/**
	 * Serves the prebuilt views in mViews. It adds a view to the pager when its page is
	 * instantiated and removes it when the page is destroyed, so the same view objects and their
	 * list contents are reused.
	 */
	private class MyPagerAdapter extends PagerAdapter {
		@Override
		public void destroyItem(View container, int position, Object obj) {
			((ViewPager) container).removeView((View) mViews.get(position));
		}

		@Override
		public void finishUpdate(View container) {

		}

		@Override
		public int getCount() {
			// Returns 8, counting the two blank end pages.
			return mViews.size();
		}

		@Override
		public Object instantiateItem(View container, int position) {
			((ViewPager) container).addView((View) mViews.get(position));
			// Returns the view itself as the page key, which lets isViewFromObject compare by
			// identity.
			return mViews.get(position);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == (object);
		}

		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {

		}

		@Override
		public Parcelable saveState() {
			// Returning null means the pager keeps no adapter state across a save and restore.
			return null;
		}

		@Override
		public void startUpdate(View container) {

		}
	}

	private class MyPagerOnPageChangeListener implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int position) {
			// Page 0 is blank, so swiping onto it moves the pager straight back to the first tab
			// page.
			if (position == 0) {
				mViewPager.setCurrentItem(1);
			} else if (position == 1) {
				// performClick checks an unchecked button, which runs onCheckedChanged and then
				// setCurrentItem on the page already shown. On a button that is already checked it
				// raises no change.
				mRadioButton1.performClick();
			} else if (position == 2) {
				mRadioButton2.performClick();
			} else if (position == 3) {
				mRadioButton3.performClick();
			} else if (position == 4) {
				mRadioButton4.performClick();
			} else if (position == 5) {
				mRadioButton5.performClick();
			} else if (position == 6) {
				mRadioButton6.performClick();
			} else if (position == 7) {
				// Page 7 is the trailing blank page, so swiping onto it returns the pager to the
				// last tab page 6.
				mViewPager.setCurrentItem(6);
			}
		}
	}

	@Override
	public void onRightsOrderListLoaded(List<RightsOrderBean> rightsorderlist, int tag) {
		// tag == -1 全部
		// tag == 0 等待商家处理
		// tag == 1 等待买家处理
		// tag == 2 等待商家修改方案
		// tag == 3 等待平台处理
		// tag == 4 退款完成

		if (tag == -1) {
			// A result of fewer than 10 rows is treated as the last page and turns load-more off;
			// exactly 10 leaves it on.
			if (rightsorderlist == null || rightsorderlist.size() < 10) {
				mAll_lvw.setPullLoadEnable(false);
			} else {
				mAll_lvw.setPullLoadEnable(true);
			}

			// Page 1 replaces the tab's rows, and later pages append. For example, if page 2
			// returns 4 rows after 10, the tab shows 14 rows and load-more turns off.
			if (currentPage == 1) {
				list.clear();
				list.addAll(rightsorderlist);
			} else {
				list.addAll(rightsorderlist);
			}

			// The empty text shows only for an empty page 1. An empty later page keeps the earlier
			// rows and hides the text.
			if (currentPage == 1 && rightsorderlist.size() == 0) {
				nodata.setVisibility(View.VISIBLE);
			} else {
				nodata.setVisibility(View.GONE);
			}

			// Stops both spinners, because this callback cannot tell whether a refresh or a
			// load-more started the request.
			mAll_lvw.stopRefresh();
			mAll_lvw.stopLoadMore();
			adapter.notifyDataSetChanged();
		}

		// The same four steps run for tags 0 to 4, each with its own list view, row list, page
		// counter, empty text and adapter.
		if (tag == 0) {
			if (rightsorderlist == null || rightsorderlist.size() < 10) {
				mWaitSDeal_lvw.setPullLoadEnable(false);
			} else {
				mWaitSDeal_lvw.setPullLoadEnable(true);
			}

			if (currentPage_waitSDeal == 1) {
				list_waitSDeal.clear();
				list_waitSDeal.addAll(rightsorderlist);
			} else {
				list_waitSDeal.addAll(rightsorderlist);
			}

			if (currentPage_waitSDeal == 1 && rightsorderlist.size() == 0) {
				nodata_waitSDeal.setVisibility(View.VISIBLE);
			} else {
				nodata_waitSDeal.setVisibility(View.GONE);
			}

			mWaitSDeal_lvw.stopRefresh();
			mWaitSDeal_lvw.stopLoadMore();
			adapter_waitSDeal.notifyDataSetChanged();
		}

		if (tag == 1) {
			if (rightsorderlist == null || rightsorderlist.size() < 10) {
				mWaitBDeal_lvw.setPullLoadEnable(false);
			} else {
				mWaitBDeal_lvw.setPullLoadEnable(true);
			}

			if (currentPage_waitBDeal == 1) {
				list_waitBDeal.clear();
				list_waitBDeal.addAll(rightsorderlist);
			} else {
				list_waitBDeal.addAll(rightsorderlist);
			}

			if (currentPage_waitBDeal == 1 && rightsorderlist.size() == 0) {
				nodata_waitBDeal.setVisibility(View.VISIBLE);
			} else {
				nodata_waitBDeal.setVisibility(View.GONE);
			}

			mWaitBDeal_lvw.stopRefresh();
			mWaitBDeal_lvw.stopLoadMore();
			adapter_waitBDeal.notifyDataSetChanged();
		}

		if (tag == 2) {
			if (rightsorderlist == null || rightsorderlist.size() < 10) {
				mWaitSDefine_lvw.setPullLoadEnable(false);
			} else {
				mWaitSDefine_lvw.setPullLoadEnable(true);
			}

			if (currentPage_waitSDefine == 1) {
				list_waitSDefine.clear();
				list_waitSDefine.addAll(rightsorderlist);
			} else {
				list_waitSDefine.addAll(rightsorderlist);
			}

			if (currentPage_waitSDefine == 1 && rightsorderlist.size() == 0) {
				nodata_waitSDefine.setVisibility(View.VISIBLE);
			} else {
				nodata_waitSDefine.setVisibility(View.GONE);
			}

			mWaitSDefine_lvw.stopRefresh();
			mWaitSDefine_lvw.stopLoadMore();
			adapter_waitSDefine.notifyDataSetChanged();
		}

		if (tag == 3) {
			if (rightsorderlist == null || rightsorderlist.size() < 10) {
				mPlatform_lvw.setPullLoadEnable(false);
			} else {
				mPlatform_lvw.setPullLoadEnable(true);
			}

			if (currentPage_platform == 1) {
				list_platform.clear();
				list_platform.addAll(rightsorderlist);
			} else {
				list_platform.addAll(rightsorderlist);
			}

			if (currentPage_platform == 1 && rightsorderlist.size() == 0) {
				nodata_platform.setVisibility(View.VISIBLE);
			} else {
				nodata_platform.setVisibility(View.GONE);
			}

			mPlatform_lvw.stopRefresh();
			mPlatform_lvw.stopLoadMore();
			adapter_platform.notifyDataSetChanged();
		}

		if (tag == 4) {
			if (rightsorderlist == null || rightsorderlist.size() < 10) {
				mOver_lvw.setPullLoadEnable(false);
			} else {
				mOver_lvw.setPullLoadEnable(true);
			}

			if (currentPage_over == 1) {
				list_over.clear();
				list_over.addAll(rightsorderlist);
			} else {
				list_over.addAll(rightsorderlist);
			}

			if (currentPage_over == 1 && rightsorderlist.size() == 0) {
				nodata_over.setVisibility(View.VISIBLE);
			} else {
				nodata_over.setVisibility(View.GONE);
			}

			mOver_lvw.stopRefresh();
			mOver_lvw.stopLoadMore();
			adapter_over.notifyDataSetChanged();
		}
	}

	private void setListener() {

		mAll_lvw.setXListViewListener(new ZListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				// Resetting to 1 makes the next result replace the rows instead of appending to
				// them.
				currentPage = 1;
				mOrderController.requestRightsOrderList(-1/* -1 全部 */, currentPage);
			}

			@Override
			public void onLoadMore() {
				// The counter is raised before the request, so the result sees a page above 1 and
				// appends. If the load fails, onLoadedFail lowers the counter again.
				currentPage++;
				mOrderController.requestRightsOrderList(-1/* -1 全部 */, currentPage);
			}
		});

		mWaitSDeal_lvw.setXListViewListener(new ZListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				currentPage_waitSDeal = 1;
				mOrderController.requestRightsOrderList(0, currentPage_waitSDeal);
			}

			@Override
			public void onLoadMore() {
				currentPage_waitSDeal++;
				mOrderController.requestRightsOrderList(0, currentPage_waitSDeal);
			}
		});

		mWaitBDeal_lvw.setXListViewListener(new ZListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				currentPage_waitBDeal = 1;
				mOrderController.requestRightsOrderList(1, currentPage_waitBDeal);
			}

			@Override
			public void onLoadMore() {
				currentPage_waitBDeal++;
				mOrderController.requestRightsOrderList(1, currentPage_waitBDeal);
			}
		});

		mWaitSDefine_lvw.setXListViewListener(new ZListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				currentPage_waitSDefine = 1;
				mOrderController.requestRightsOrderList(2, currentPage_waitSDefine);
			}

			@Override
			public void onLoadMore() {
				currentPage_waitSDefine++;
				mOrderController.requestRightsOrderList(2, currentPage_waitSDefine);
			}
		});

		mPlatform_lvw.setXListViewListener(new ZListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				currentPage_platform = 1;
				mOrderController.requestRightsOrderList(3, currentPage_platform);
			}

			@Override
			public void onLoadMore() {
				currentPage_platform++;
				mOrderController.requestRightsOrderList(3, currentPage_platform);
			}
		});

		mOver_lvw.setXListViewListener(new ZListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				currentPage_over = 1;
				mOrderController.requestRightsOrderList(4, currentPage_over);
			}

			@Override
			public void onLoadMore() {
				currentPage_over++;
				mOrderController.requestRightsOrderList(4, currentPage_over);
			}
		});

	}

	/**
	 * Declared by OrderCallBack; this fragment loads only rights lists, so plain order results
	 * need no handling here.
	 */
	@Override
	public void onOrderListLoaded(List<OrderBean> goodslist, int tag, String querytime) {

	}

	/**
	 * On failure, stops the spinners of the tab whose status failed and keeps its current rows.
	 * A raised page counter is stepped back, so the next load-more asks for the same page again.
	 */
	@Override
	public void onLoadedFail(String msg, int mrefundStatus) {
		// mrefundStatus == -1 全部
		// mrefundStatus == 0 等待商家处理
		// mrefundStatus == 1 等待买家处理
		// mrefundStatus == 2 等待商家修改方案
		// mrefundStatus == 3 等待平台处理
		// mrefundStatus == 4 退款完成

		if (mrefundStatus == -1) {
			if (currentPage > 1) currentPage--;
			mAll_lvw.stopRefresh();
			mAll_lvw.stopLoadMore();
		}

		if (mrefundStatus == 0) {
			if (currentPage_waitSDeal > 1) currentPage_waitSDeal--;
			mWaitSDeal_lvw.stopRefresh();
			mWaitSDeal_lvw.stopLoadMore();
		}

		if (mrefundStatus == 1) {
			if (currentPage_waitBDeal > 1) currentPage_waitBDeal--;
			mWaitBDeal_lvw.stopRefresh();
			mWaitBDeal_lvw.stopLoadMore();
		}

		if (mrefundStatus == 2) {
			if (currentPage_waitSDefine > 1) currentPage_waitSDefine--;
			mWaitSDefine_lvw.stopRefresh();
			mWaitSDefine_lvw.stopLoadMore();
		}

		if (mrefundStatus == 3) {
			if (currentPage_platform > 1) currentPage_platform--;
			mPlatform_lvw.stopRefresh();
			mPlatform_lvw.stopLoadMore();
		}

		if (mrefundStatus == 4) {
			if (currentPage_over > 1) currentPage_over--;
			mOver_lvw.stopRefresh();
			mOver_lvw.stopLoadMore();
		}

		// The toast shows for any status value, including one outside -1 to 4 that matched no
		// branch above.
		Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
	}
}
