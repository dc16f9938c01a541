/*
 * Shows orders in six status tabs, each a radio button above a swipeable pager page with its own
 * pull-to-refresh list, backing list, adapter, no-data label and page counter. Tab changes,
 * swipes, pulls and the public changeList methods ask OrderController for a 10-item page with a
 * status code (-1 all, 0, 1, 3, 7 or 8). The controller answers through onOrderListLoaded or
 * onLoadedFail with that same code, which picks the tab to update. Tabs and pager follow each
 * other: checking a radio button moves the pager and slides the indicator line, and selecting a
 * page clicks its radio button. Pager index 0 is a spare page that sends the pager on to index 1,
 * so tab n sits at page n.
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
import com.weldano.android.shellbaysupplier.util.DebugLog;

import java.util.ArrayList;
import java.util.List;

/**
 * Each tab owns a matching set of fields: a ZListView, no-data TextView, OrderBean list,
 * OrderAdapter and page counter, all keyed by one status code. Changing a tab means touching every
 * member of its set and the matching branch in onCheckedChanged, onOrderListLoaded, onLoadedFail
 * and setListener.
 */
public class AllOrderFragment extends BaseFragment implements RadioGroup.OnCheckedChangeListener, OrderCallBack {

	private OrderAdapter adapter;
	private OrderController mOrderController;

	private RadioGroup mRadioGroup;
	private RadioButton mRadioButton1;
	private RadioButton mRadioButton2;
	private RadioButton mRadioButton3;
	private RadioButton mRadioButton4;
	private RadioButton mRadioButton5;
	private RadioButton mRadioButton6;

	/**
	 * Used as the start x of the next indicator animation, so it is re-read after every tab
	 * switch; it is 0 until the first tab is checked.
	 */
	private float mCurrentCheckedRadioLeft;// 当前被选中的RadioButton距离左侧的距离

	private HorizontalScrollView mHorizontalScrollView;// 上面的水平滚动控件

	private ImageView mImageView;// 手机屏幕下方的横线，用来标识当前选中的RadioButton

	private ViewPager mViewPager;// 下方的可横向拖动的控件，用来显示内容

	private ZListView mAll_lvw;	
	private ZListView mWaitPay_lvw;
	private ZListView mWaitDelivery_lvw;
	private ZListView mDelivered_lvw;
	private ZListView mDone_lvw;
	private ZListView mClosed_lvw;	
	private ZListView mNull;

	
	private TextView nodata;
	private TextView nodata_WaitPay;
	private TextView nodata_WaitDelivery;
	private TextView nodata_Delivered;
	private TextView nodata_Done;
	private TextView nodata_Closed;

	
	/**
	 * Each list is the data source given to its adapter in iniView; onOrderListLoaded only clears
	 * and refills these same objects and never reassigns them.
	 */
	private List<OrderBean> list = new ArrayList<OrderBean>();
	private List<OrderBean> list_WaitPay = new ArrayList<OrderBean>();
	private List<OrderBean> list_WaitDelivery = new ArrayList<OrderBean>();
	private List<OrderBean> list_Delivered = new ArrayList<OrderBean>();
	private List<OrderBean> list_Done = new ArrayList<OrderBean>();
	private List<OrderBean> list_Closed = new ArrayList<OrderBean>();
	
	
	/**
	 * Counters are 1-based and requests always ask for 10 items. onLoadMore increments before
	 * requesting, onRefresh resets to 1 and onLoadedFail steps back. onOrderListLoaded reads the
	 * counter at response time to choose between replacing and appending.
	 */
	private int currentPage = 1;// 当前页数
	private int currentPage_WaitPay = 1;// 当前页数
	private int currentPage_WaitDelivery = 1;// 当前页数
	private int currentPage_Delivered = 1;// 当前页数
	private int currentPage_Done = 1;// 当前页数
	private int currentPage_Closed = 1;// 当前页数
	
	
	/**
	 * Holds the seven pager pages in order: index 0 is the spare page and indexes 1 to 6 follow
	 * the radio buttons. MyPagerAdapter indexes it directly by position.
	 */
	private ArrayList mViews;
	
	/**
	 * Passed unchanged as the last argument of every requestOrderList call; nothing in this class
	 * reassigns it.
	 */
	private String querytime="null";
	private OrderAdapter adapter_WaitPay;
	private OrderAdapter adapter_WaitDelivery;
	private OrderAdapter adapter_Delivered;
	private OrderAdapter adapter_Done;
	private OrderAdapter adapter_Closed;
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		
		default:
			break;
		}
	}

	@Override
	protected int getContentView() {
		return R.layout.fragment_allorder;
	}

	/**
	 * Order matters: iniController finds the views that iniListener and iniView use, and iniView
	 * creates mOrderController, which iniData and the tab listener need.
	 */
	@Override
	protected void initFragment() {

		iniController();
		iniListener();
		iniView();
		iniData();

		// If the first tab was not already checked, this fires onCheckedChanged, which slides the
		// indicator from x 0 and shows page 1. With iniData and the two getCurrentCheckedRadioLeft
		// calls, page 1 of all orders is requested several times at startup.
		mRadioButton1.setChecked(true);
		// Skips the spare page 0 so the first tab's list is shown.
		mViewPager.setCurrentItem(1);
		mCurrentCheckedRadioLeft = getCurrentCheckedRadioLeft();

	}

	/**
	 * All seven pages are inflated from one layout, so their child ids repeat.
	 */
	private void iniView() {
		// Passing this as the callback routes every result to onOrderListLoaded or onLoadedFail.
		mOrderController = new OrderController(getActivity(), this);
		mViews = new ArrayList<View>();
		
		// Spare page at index 0; no list or adapter is wired to it.
		View mNull = LayoutInflater.from(getActivity()).inflate(R.layout.layout_rightsorder, null);
		mViews.add(mNull);
		
		View v_allView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_rightsorder, null);
	    mViews.add(v_allView);

		View v_waitshopdeal = LayoutInflater.from(getActivity()).inflate(R.layout.layout_rightsorder, null);
		mViews.add(v_waitshopdeal);

		View v_waitbuydeal = LayoutInflater.from(getActivity()).inflate(R.layout.layout_rightsorder, null);
		mViews.add(v_waitbuydeal);

		View v_waitshopdefine = LayoutInflater.from(getActivity()).inflate(R.layout.layout_rightsorder, null);
		mViews.add(v_waitshopdefine);

		View v_Done = LayoutInflater.from(getActivity()).inflate(R.layout.layout_rightsorder, null);
		mViews.add(v_Done);

		View v_Closed = LayoutInflater.from(getActivity()).inflate(R.layout.layout_rightsorder, null);
		mViews.add(v_Closed);
		
			
		

		// Lookups go through each page's root view, because a fragment-wide lookup of a repeated
		// id would find only one of them.
		nodata = (TextView) v_allView.findViewById(R.id.txt_nodata);
		nodata_WaitPay= (TextView) v_waitshopdeal.findViewById(R.id.txt_nodata);
		nodata_WaitDelivery= (TextView) v_waitbuydeal.findViewById(R.id.txt_nodata);		
		nodata_Delivered= (TextView) v_waitshopdefine.findViewById(R.id.txt_nodata);	
		nodata_Done= (TextView) v_Done.findViewById(R.id.txt_nodata);
		nodata_Closed= (TextView) v_Closed.findViewById(R.id.txt_nodata);
		
 		

		mAll_lvw = (ZListView)  v_allView.findViewById(R.id.right_lvw);
		// Load-more stays off until onOrderListLoaded sees a full page of 10.
		mAll_lvw.setPullLoadEnable(false);
		
		mWaitPay_lvw = (ZListView)  v_waitshopdeal.findViewById(R.id.right_lvw);
		mWaitPay_lvw.setPullLoadEnable(false);
		mWaitDelivery_lvw = (ZListView)  v_waitbuydeal.findViewById(R.id.right_lvw);
		mWaitDelivery_lvw.setPullLoadEnable(false);
		mDelivered_lvw = (ZListView)  v_waitshopdefine.findViewById(R.id.right_lvw);
		mDelivered_lvw.setPullLoadEnable(false);
		mDone_lvw = (ZListView)  v_Done.findViewById(R.id.right_lvw);
		mDone_lvw.setPullLoadEnable(false);
		mClosed_lvw = (ZListView)  v_Closed.findViewById(R.id.right_lvw);
		mClosed_lvw.setPullLoadEnable(false);

		
		// The third argument is "all", "waitpay" or "other"; how it changes rows is decided inside
		// OrderAdapter.
		adapter = new OrderAdapter(getActivity(), list,"all");
		adapter_WaitPay = new OrderAdapter(getActivity(), list_WaitPay,"waitpay");
		adapter_WaitDelivery = new OrderAdapter(getActivity(), list_WaitDelivery,"other");
		adapter_Delivered = new OrderAdapter(getActivity(), list_Delivered,"other");
		adapter_Done = new OrderAdapter(getActivity(), list_Done,"other");
		adapter_Closed = new OrderAdapter(getActivity(), list_Closed,"other");
		mAll_lvw.setAdapter(adapter);
		mWaitPay_lvw.setAdapter(adapter_WaitPay);
		mWaitDelivery_lvw.setAdapter(adapter_WaitDelivery);
		mDelivered_lvw.setAdapter(adapter_Delivered);
		mDone_lvw.setAdapter(adapter_Done);
		mClosed_lvw.setAdapter(adapter_Closed);
		
		
		// Set only after mViews is complete, because getCount reads its size; setListener needs
		// the list views found above.
		mViewPager.setAdapter(new MyPagerAdapter());   
		setListener();
	}

	private void iniData() {

		// Requests page 1 of all orders (status -1).
		mOrderController.requestOrderList(1, 10, -1,querytime);
	}

	/**
	 * 顶部导航栏切换时的处理
	 */
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Each branch loads page 1 only when that tab's list is empty, so returning to a tab keeps
		// the pages already loaded. It then slides the indicator and shows the matching pager
		// page.
		AnimationSet _AnimationSet = new AnimationSet(true);
		TranslateAnimation _TranslateAnimation = null;
		Log.i("zj", "checkedid=" + checkedId);
		// Tab to status code: btn1 -1, btn2 0, btn3 1, btn4 3, btn5 7, btn6 8; the same codes come
		// back as tag in onOrderListLoaded.
		if (checkedId == R.id.btn1) {// 全部订单
			if(list.size()==0){
				mOrderController.requestOrderList(1, 10, -1,querytime);
			}

			// Moves only along x, from the old tab's left to this tab's dimension, over 100 ms. A
			// view animation leaves the view's real position alone, so setFillAfter(true) is what
			// keeps the line drawn under the new tab.
			_TranslateAnimation = new TranslateAnimation(mCurrentCheckedRadioLeft, getResources().getDimension(R.dimen.rdo10), 0, 0);
			_AnimationSet.addAnimation(_TranslateAnimation);
			_AnimationSet.setFillBefore(false);
			_AnimationSet.setFillAfter(true);
			_AnimationSet.setDuration(100);
			mImageView.startAnimation(_AnimationSet);
			mViewPager.setCurrentItem(1);

		} else if (checkedId == R.id.btn2) {// 待付款
			if(list_WaitPay.size()==0){
				mOrderController.requestOrderList(1, 10, 0,querytime);
			}
			_TranslateAnimation = new TranslateAnimation(mCurrentCheckedRadioLeft, getResources().getDimension(R.dimen.rdo20), 0, 0);
			_AnimationSet.addAnimation(_TranslateAnimation);
			_AnimationSet.setFillBefore(false);
			_AnimationSet.setFillAfter(true);
			_AnimationSet.setDuration(100);
			mImageView.startAnimation(_AnimationSet);
			mViewPager.setCurrentItem(2);
		} else if (checkedId == R.id.btn3) {// 待发货
			if(list_WaitDelivery.size()==0){
				mOrderController.requestOrderList(1, 10, 1,querytime);
			}
			_TranslateAnimation = new TranslateAnimation(mCurrentCheckedRadioLeft, getResources().getDimension(R.dimen.rdo30), 0, 0);
			_AnimationSet.addAnimation(_TranslateAnimation);
			_AnimationSet.setFillBefore(false);
			_AnimationSet.setFillAfter(true);
			_AnimationSet.setDuration(100);
			mImageView.startAnimation(_AnimationSet);
			mViewPager.setCurrentItem(3);
		} else if (checkedId == R.id.btn4) {// 待收货
			if(list_Delivered.size()==0){
				mOrderController.requestOrderList(1, 10, 3,querytime);
			}
			_TranslateAnimation = new TranslateAnimation(mCurrentCheckedRadioLeft, getResources().getDimension(R.dimen.rdo40), 0, 0);
			_AnimationSet.addAnimation(_TranslateAnimation);
			_AnimationSet.setFillBefore(false);
			_AnimationSet.setFillAfter(true);
			_AnimationSet.setDuration(100);
			mImageView.startAnimation(_AnimationSet);
			mViewPager.setCurrentItem(4);
		} else if (checkedId == R.id.btn5) {// 已完成
			if(list_Done.size()==0){
				mOrderController.requestOrderList(1, 10, 7,querytime);
			}
			_TranslateAnimation = new TranslateAnimation(mCurrentCheckedRadioLeft, getResources().getDimension(R.dimen.rdo50), 0, 0);
			_AnimationSet.addAnimation(_TranslateAnimation);
			_AnimationSet.setFillBefore(false);
			_AnimationSet.setFillAfter(true);
			_AnimationSet.setDuration(100);
			mImageView.startAnimation(_AnimationSet);
			mViewPager.setCurrentItem(5);
		} else if (checkedId == R.id.btn6) {// 已关闭
			if(list_Closed.size()==0){
				mOrderController.requestOrderList(1, 10, 8,querytime);
			}
			_TranslateAnimation = new TranslateAnimation(mCurrentCheckedRadioLeft, getResources().getDimension(R.dimen.rdo60), 0, 0);
			_AnimationSet.addAnimation(_TranslateAnimation);
			_AnimationSet.setFillBefore(false);
			_AnimationSet.setFillAfter(true);
			_AnimationSet.setDuration(100);
			mImageView.startAnimation(_AnimationSet);
			mViewPager.setCurrentItem(6);
		}

		// Becomes the start x of the next animation. For the first two tabs this call also resets
		// their counter and requests page 1 again.
		mCurrentCheckedRadioLeft = getCurrentCheckedRadioLeft();
		Log.i("zj", "getCurrentCheckedRadioLeft=" + getCurrentCheckedRadioLeft());
		Log.i("zj", "getDimension=" + getResources().getDimension(R.dimen.rdo20));
		// Scrolls the tab strip so the selected tab's left edge sits one rdo20 distance from the
		// viewport edge. For a tab at left L the target is L - rdo20, and the scroll view clamps a
		// negative target to 0.
		mHorizontalScrollView.smoothScrollTo((int) mCurrentCheckedRadioLeft - (int) getResources().getDimension(R.dimen.rdo20), 0);// 滚动横向滚动条

	}

	/**
	 * 获取当前被选中的RadioButton距离左侧的距离
	 */
	private float getCurrentCheckedRadioLeft() {
		// Returns the checked tab's x from dimension resources, or 0 if none is checked. When the
		// first or second tab is checked, it also resets that tab's counter and requests page 1,
		// so each call reloads those two tabs.
		float left = 0;
		if (mRadioButton1.isChecked()) {
			currentPage= 1;
			mOrderController.requestOrderList(currentPage, 10, -1,querytime);
			left = getResources().getDimension(R.dimen.rdo10);
		} else if (mRadioButton2.isChecked()) {
			currentPage_WaitPay= 1;
			mOrderController.requestOrderList(currentPage_WaitPay, 10, 0,querytime);
			left = getResources().getDimension(R.dimen.rdo20);
		} else if (mRadioButton3.isChecked()) {
			left = getResources().getDimension(R.dimen.rdo30);
		} else if (mRadioButton4.isChecked()) {
			left = getResources().getDimension(R.dimen.rdo40);
		} else if (mRadioButton5.isChecked()) {
			left = getResources().getDimension(R.dimen.rdo50);
		} else if (mRadioButton6.isChecked()) {
			left = getResources().getDimension(R.dimen.rdo60);
		}
		return left;
	}

	/**
	 * The listeners use mOrderController, which iniView creates later. They only run once a tab is
	 * checked, after iniView.
	 */
	private void iniListener() {

		mRadioGroup.setOnCheckedChangeListener(this);

		mViewPager.setOnPageChangeListener(new MyPagerOnPageChangeListener());
	}

	/**
	 * Must run first: iniListener, iniView and initFragment dereference these fields.
	 */
	private void iniController() {

		mRadioGroup = (RadioGroup) findViewById(R.id.radioGroup);
		mRadioButton1 = (RadioButton) findViewById(R.id.btn1);// 全部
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
	 * 设置左右滑动页面时的效果
	 * */
	private class MyPagerOnPageChangeListener implements ViewPager.OnPageChangeListener {
		public void onPageScrollStateChanged(int arg0) {

		}

		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

		}

		/**
		 * Syncs the tab to the page through performClick. RadioGroup reports only real changes, so
		 * clicking an already-checked button runs no onCheckedChanged. Swiping from page 3 to 2
		 * clicks btn2, onCheckedChanged then sets the pager to 2, which is already shown.
		 */
		public void onPageSelected(int position) {
			// Landing on the spare page requests all orders and jumps to page 1. That jump runs
			// this method again with position 1.
			if (position == 0) {
				currentPage= 1;
				mOrderController.requestOrderList(currentPage, 10, -1,querytime);
				mViewPager.setCurrentItem(1);
			} else if (position == 1) {
				// Requests directly because btn1 may already be checked, in which case
				// performClick triggers no load.
				currentPage= 1;
				mOrderController.requestOrderList(currentPage, 10, -1,querytime);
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
				mViewPager.setCurrentItem(6);
			}
		}

	}

	/**
	 * Serves the seven prebuilt pages instead of inflating new ones. destroyItem only detaches a
	 * page, which stays in mViews with its list and scroll state, and instantiateItem re-adds that
	 * same object. That is why isViewFromObject can compare by identity.
	 */
	private class MyPagerAdapter extends PagerAdapter {

		public void destroyItem(View v, int position, Object obj) {
			((ViewPager) v).removeView((View) mViews.get(position));
		}

		public void finishUpdate(View arg0) {

		}

		public int getCount() {
			return mViews.size();
		}

		public Object instantiateItem(View v, int position) {
			((ViewPager) v).addView((View) mViews.get(position));
			return mViews.get(position);
		}

		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		public void restoreState(Parcelable arg0, ClassLoader arg1) {

		}

		/**
		 * Returning null means the pager saves and restores nothing for this adapter.
		 */
		public Parcelable saveState() {
			return null;
		}

		public void startUpdate(View arg0) {

		}

	}

	/**
	 * The tag is the status code sent with the request, and each block repeats the same steps for
	 * its tab; tags outside -1, 0, 1, 3, 7 and 8 change nothing. For example, page 1 returns 10
	 * items, so the list holds 10 and load-more turns on. A pull sets currentPage to 2 and 4 items
	 * come back, so they are appended to make 14 and load-more turns off.
	 */
	@Override
	public void onOrderListLoaded(List<OrderBean> goodslist, int tag,String querytime) {
		if (tag==-1){
			// Requests ask for 10 items, so a shorter page means there is nothing more to fetch.
			if (goodslist != null && goodslist.size() >= 10)
				mAll_lvw.setPullLoadEnable(true);
			else
				mAll_lvw.setPullLoadEnable(false);		
			
			// A counter of 1 means a refresh or first load, so the list is replaced; otherwise the
			// page is appended.
			if (currentPage == 1) {
				list.clear();
				list.addAll(goodslist);
			} else {
				list.addAll(goodslist);
			}
			// The no-data label shows only when page 1 is empty. An empty later page leaves the
			// earlier rows and hides the label.
			if (currentPage == 1 && goodslist.size() == 0)
				nodata.setVisibility(View.VISIBLE);
			else
				nodata.setVisibility(View.GONE);
		
			// Stops both spinners, since either a refresh or a load-more may have started the
			// request.
			mAll_lvw.stopRefresh();
			mAll_lvw.stopLoadMore();
			
			adapter.notifyDataSetChanged();
			
		}
		// Wait-pay tab, status 0.
		if (tag==0){
			if (goodslist != null && goodslist.size() >= 10)
				mWaitPay_lvw.setPullLoadEnable(true);
			else
				mWaitPay_lvw.setPullLoadEnable(false);		
			
			if (currentPage_WaitPay == 1) {
				list_WaitPay.clear();
				list_WaitPay.addAll(goodslist);
			} else {
				list_WaitPay.addAll(goodslist);
			}
			if (currentPage_WaitPay == 1 && goodslist.size() == 0)
				nodata_WaitPay.setVisibility(View.VISIBLE);
			else
				nodata_WaitPay.setVisibility(View.GONE);
		
			mWaitPay_lvw.stopRefresh();
			mWaitPay_lvw.stopLoadMore();
			
			adapter_WaitPay.notifyDataSetChanged();
			
		}
		// Wait-delivery tab, status 1.
		if (tag==1){
			if (goodslist != null && goodslist.size() >= 10)
				mWaitDelivery_lvw.setPullLoadEnable(true);
			else
				mWaitDelivery_lvw.setPullLoadEnable(false);		
			
			if (currentPage_WaitDelivery == 1) {
				list_WaitDelivery.clear();
				list_WaitDelivery.addAll(goodslist);
			} else {
				list_WaitDelivery.addAll(goodslist);
			}
			if (currentPage_WaitDelivery == 1 && goodslist.size() == 0)
				nodata_WaitDelivery.setVisibility(View.VISIBLE);
			else
				nodata_WaitDelivery.setVisibility(View.GONE);
		
			mWaitDelivery_lvw.stopRefresh();
			mWaitDelivery_lvw.stopLoadMore();
			
			adapter_WaitDelivery.notifyDataSetChanged();
			
		}
		// Status 3 tab (btn4).
		if (tag==3){
			if (goodslist != null && goodslist.size() >= 10)
				mDelivered_lvw.setPullLoadEnable(true);
			else
				mDelivered_lvw.setPullLoadEnable(false);		
			
			if (currentPage_Delivered == 1) {
				list_Delivered.clear();
				list_Delivered.addAll(goodslist);
			} else {
				list_Delivered.addAll(goodslist);
			}
			if (currentPage_Delivered == 1 && goodslist.size() == 0)
				nodata_Delivered.setVisibility(View.VISIBLE);
			else
				nodata_Delivered.setVisibility(View.GONE);
		
			mDelivered_lvw.stopRefresh();
			mDelivered_lvw.stopLoadMore();
			
			adapter_Delivered.notifyDataSetChanged();
			
		}
		// Done tab, status 7.
		if (tag==7){
			if (goodslist != null && goodslist.size() >= 10)
				mDone_lvw.setPullLoadEnable(true);
			else
				mDone_lvw.setPullLoadEnable(false);		
			
			if (currentPage_Done == 1) {
				list_Done.clear();
				list_Done.addAll(goodslist);
			} else {
				list_Done.addAll(goodslist);
			}
			if (currentPage_Done == 1 && goodslist.size() == 0)
				nodata_Done.setVisibility(View.VISIBLE);
			else
				nodata_Done.setVisibility(View.GONE);
		
			mDone_lvw.stopRefresh();
			mDone_lvw.stopLoadMore();
			
			adapter_Done.notifyDataSetChanged();
			
		}
		// Closed tab, status 8.
		if (tag==8){
			if (goodslist != null && goodslist.size() >= 10)
				mClosed_lvw.setPullLoadEnable(true);
			else
				mClosed_lvw.setPullLoadEnable(false);		
			
			if (currentPage_Closed == 1) {
				list_Closed.clear();
				list_Closed.addAll(goodslist);
			} else {
				list_Closed.addAll(goodslist);
			}
			if (currentPage_Closed == 1 && goodslist.size() == 0)
				nodata_Closed.setVisibility(View.VISIBLE);
			else
				nodata_Closed.setVisibility(View.GONE);
		
			mClosed_lvw.stopRefresh();
			mClosed_lvw.stopLoadMore();
			
			adapter_Closed.notifyDataSetChanged();
			
		}		
	}

	/**
	 * Required by OrderCallBack; rights-order results are not used by this fragment.
	 */
	@Override
	public void onRightsOrderListLoaded(List<RightsOrderBean> rightsorderlist, int tag) {

	}

	/**
	 * mrefundStatus carries the same status codes as tag. Each block undoes a load-more increment
	 * so the next pull asks for the same page again. For example, a failed request for page 3 sets
	 * the counter back to 2, and the next pull requests 3 again; the counter never drops below 1.
	 * Lists and no-data labels stay as they were, and the message is toasted whatever the status.
	 */
	@Override
	public void onLoadedFail(String msg, int mrefundStatus) {
		if (mrefundStatus==-1){
			if (currentPage > 1)
				currentPage--;
			mAll_lvw.stopRefresh();
			mAll_lvw.stopLoadMore();
		}		
		if (mrefundStatus==0){
			if (currentPage_WaitPay > 1)
				currentPage_WaitPay--;
			mWaitPay_lvw.stopRefresh();
			mWaitPay_lvw.stopLoadMore();
		}
		if (mrefundStatus==1){
			if (currentPage_WaitDelivery > 1)
				currentPage_WaitDelivery--;
			mWaitDelivery_lvw.stopRefresh();
			mWaitDelivery_lvw.stopLoadMore();
		}
		if (mrefundStatus==3){
			if (currentPage_Delivered > 1)
				currentPage_Delivered--;
			mDelivered_lvw.stopRefresh();
			mDelivered_lvw.stopLoadMore();
		}
		if (mrefundStatus==7){
			if (currentPage_Done > 1)
				currentPage_Done--;
			mDone_lvw.stopRefresh();
			mDone_lvw.stopLoadMore();
		}
		if (mrefundStatus==8){
			if (currentPage_Closed > 1)
				currentPage_Closed--;
			mClosed_lvw.stopRefresh();
			mClosed_lvw.stopLoadMore();
		}
		Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();		
	}
	/**
	 * Wires pull-to-refresh and load-more for each tab with its own counter and status code.
	 */
	private void setListener() {

		mAll_lvw.setXListViewListener(new ZListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				// Resetting to 1 first makes the response replace the list rather than append.
				currentPage = 1;
				mOrderController.requestOrderList(currentPage, 10, -1,querytime);
			}

			@Override
			public void onLoadMore() {
				// Incrementing before the request lets onOrderListLoaded see a page above 1 and
				// append; onLoadedFail rolls it back.
				currentPage++;
				mOrderController.requestOrderList(currentPage, 10, -1,querytime);
			}
		});		
		mWaitPay_lvw.setXListViewListener(new ZListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				currentPage_WaitPay = 1;
				mOrderController.requestOrderList(currentPage_WaitPay, 10, 0,querytime);
			}

			@Override
			public void onLoadMore() {
				currentPage_WaitPay++;
				mOrderController.requestOrderList(currentPage_WaitPay, 10, 0,querytime);
			}
		});
		mWaitDelivery_lvw.setXListViewListener(new ZListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				currentPage_WaitDelivery = 1;
				mOrderController.requestOrderList(currentPage_WaitDelivery, 10, 1,querytime);
			}

			@Override
			public void onLoadMore() {
				currentPage_WaitDelivery++;
				mOrderController.requestOrderList(currentPage_WaitDelivery, 10, 1,querytime);
			}
		});
		mDelivered_lvw.setXListViewListener(new ZListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				currentPage_Delivered = 1;
				mOrderController.requestOrderList(currentPage_Delivered, 10, 3,querytime);
			}

			@Override
			public void onLoadMore() {
				currentPage_Delivered++;
				mOrderController.requestOrderList(currentPage_Delivered, 10, 3,querytime);
			}
		});
		mDone_lvw.setXListViewListener(new ZListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				currentPage_Done = 1;
				mOrderController.requestOrderList(currentPage_Done, 10, 7,querytime);
			}

			@Override
			public void onLoadMore() {
				currentPage_Done++;
				mOrderController.requestOrderList(currentPage_Done, 10, 7,querytime);
			}
		});
		mClosed_lvw.setXListViewListener(new ZListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				currentPage_Closed = 1;
				mOrderController.requestOrderList(currentPage_Closed, 10, 8,querytime);
			}

			@Override
			public void onLoadMore() {
				currentPage_Closed++;
				mOrderController.requestOrderList(currentPage_Closed, 10, 8,querytime);
			}
		});
		
	}
	/**
	 * Removes the row locally from the wait-pay list without a server request, and the counter is
	 * left as is. position must be a valid index into list_WaitPay, or ArrayList.remove throws
	 * IndexOutOfBoundsException.
	 */
	public void changeList(int position){
		DebugLog.e("changeListposition----"+position);
		list_WaitPay.remove(position);
		adapter_WaitPay.notifyDataSetChanged();
	}
	
	/**
	 * position is only logged; page 1 of all orders is reloaded and replaces the list when it
	 * arrives.
	 */
	public void changeListAll(int position){
		DebugLog.e("changeListAllposition----"+position);
		currentPage= 1;
		mOrderController.requestOrderList(currentPage, 10, -1,querytime);
	}
	/**
	 * Reloads page 1 of the wait-delivery tab, replacing its list on response.
	 */
	public void changeListWaitDeliver(){
		DebugLog.e("changeListWaitDeliver----"+"changeListWaitDeliver");
		currentPage_WaitDelivery= 1;
		mOrderController.requestOrderList(currentPage_WaitDelivery, 10, 1,querytime);
	}
	
	
}
