/*
 * Shows a five-tab screen of ExtensionBean lists, where each tab is a radio button tied to one
 * ViewPager page and one request tag (-1, 0, 1, 2, 3) sent through ExtensionContoller. Choosing a
 * tab by tap or by swipe slides an indicator image, scrolls the tab strip, shows the matching page
 * and fetches page 1 if that tab's list is still empty. Pull-to-refresh and load-more on each list
 * drive a per-tab page counter. Results come back through onExtensionListLoaded or onLoadedFail,
 * which use the tag to pick the list, adapter, counter and empty-state text to update. The pager
 * holds six prebuilt views, and position 0 is a placeholder that bounces back to 1.
 */
package com.weldano.android.shellbaysupplier.extension;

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

import com.weldano.android.shellbaysupplier.BaseActivity;
import com.weldano.android.shellbaysupplier.R;
import com.weldano.android.shellbaysupplier.extension.contoller.ExtensionCallBack;
import com.weldano.android.shellbaysupplier.extension.contoller.ExtensionContoller;
import com.weldano.android.shellbaysupplier.extension.model.ExtensionBean;
import com.weldano.android.shellbaysupplier.extension.view.ExtensionDetailAdapter;
import com.weldano.android.shellbaysupplier.publicview.swipelistview.widget.ZListView;

import java.util.ArrayList;
import java.util.List;

/**
* @描述:推广明细 的Activity
*/
public class ExtensionDetailActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener, ExtensionCallBack
{
    /**
     * The group reports tab changes to onCheckedChanged. Buttons 1 to 5 map to pager positions 1
     * to 5 and to request tags -1, 0, 1, 2 and 3 in that order.
     */
    private RadioGroup mRadioGroup;
    private RadioButton mRadioButton1, mRadioButton2, mRadioButton3, mRadioButton4, mRadioButton5;
    private HorizontalScrollView mHorizontalScrollView;
    /**
     * Indicator image that is slid under the checked tab by a translate animation.
     */
    private ImageView mImageView;
    /**
     * Indicator x offset of the tab checked last, one of the dimens rdo10 to rdo50. The next slide
     * animation starts from it, and it is refreshed after every tab change.
     */
    private float mCurrentCheckedRadioLeft;

    private ViewPager mViewPager;
    /**
     * Raw list of the six page views, indexed by pager position. MyPagerAdapter adds and removes
     * these same instances rather than building new ones.
     */
    private ArrayList mViews;

    private TextView mTitle;
    private ImageView mImg_back;
    private ZListView mOver_lvw, mAll_lvw, mPay_lvw, mSettlement_lvw, mRights_lvw, mFail_lvw;
    /**
     * Empty-state texts, one per tab. Each is shown only when page 1 of its tab comes back empty.
     */
    private TextView nodata, nodata_pay, nodata_settlement, nodata_rights, nodata_fail;
    /**
     * Each list is handed to its adapter at construction and is then changed in place with clear
     * and addAll, so notifyDataSetChanged is enough to redraw it.
     */
    private List<ExtensionBean> list = new ArrayList<ExtensionBean>();
    private List<ExtensionBean> list_pay = new ArrayList<ExtensionBean>();
    private List<ExtensionBean> list_settlement = new ArrayList<ExtensionBean>();
    private List<ExtensionBean> list_rights = new ArrayList<ExtensionBean>();
    private List<ExtensionBean> list_fail = new ArrayList<ExtensionBean>();
    private ExtensionDetailAdapter adapter, adapter_pay, adapter_settlement, adapter_rights, adapter_fail;
    /**
     * Page number of the latest request per tab. It starts at 1, is reset to 1 on refresh, is
     * raised before load-more and is lowered again on failure. onExtensionListLoaded reads it to
     * choose between replacing and appending, so it must already match the response being handled.
     */
    private int currentPage = 1;
    private int currentPage_pay = 1;
    private int currentPage_settlement = 1;
    private int currentPage_rights = 1;
    private int currentPage_fail = 1;

    /**
     * Built with this activity as both context and ExtensionCallBack, so its results return
     * through onExtensionListLoaded and onLoadedFail.
     */
    private ExtensionContoller mExtensionContoller;

    @Override
    public void onClick(View v) {
        // Only the back image is handled; initView registers this activity as its click listener.
        switch(v.getId()) {
        case R.id.img_back:
            finish();
            break;

        default:
            break;
        }
    }

    @Override
    public Object getContentResView()
    {
        // Returns the layout resource id used as this screen's content.
        return R.layout.activity_extention;
    }

    @Override
    public void initView()
    {
        // Created first because the initial check of mRadioButton1 further down can already send a
        // request through it.
        mExtensionContoller = new ExtensionContoller(this, this);

        mImg_back = (ImageView) findViewById(R.id.img_back);
        mImg_back.setOnClickListener(this);
        mTitle = (TextView) findViewById(R.id.title);
        mTitle.setText("推广明细");
        mTitle.setVisibility(View.VISIBLE);

        // iniController must run before iniListener and the rest of initView, since they use the
        // radio group, buttons and pager it looks up.
        iniController();
        iniListener();

        // 首页为占位页，翻到它时会跳回第1页
        mViews = new ArrayList();
        // All six pages inflate the same layout, so each list and empty text is looked up inside
        // its own page view by the shared ids right_lvw and txt_nodata.
        View v_over = LayoutInflater.from(this).inflate(R.layout.layout_rightsorder0, null);
        mViews.add(v_over);
        View v_allView = LayoutInflater.from(this).inflate(R.layout.layout_rightsorder0, null);
        mViews.add(v_allView);
        View v_waitshopdeal = LayoutInflater.from(this).inflate(R.layout.layout_rightsorder0, null);
        mViews.add(v_waitshopdeal);
        View v_waitbuydeal = LayoutInflater.from(this).inflate(R.layout.layout_rightsorder0, null);
        mViews.add(v_waitbuydeal);
        View v_waitshopdefine = LayoutInflater.from(this).inflate(R.layout.layout_rightsorder0, null);
        mViews.add(v_waitshopdefine);
        View v_platform = LayoutInflater.from(this).inflate(R.layout.layout_rightsorder0, null);
        mViews.add(v_platform);

        mAll_lvw = (ZListView) v_allView.findViewById(R.id.right_lvw);
        // Load-more starts disabled on every tab list; onExtensionListLoaded turns it on only
        // after a full batch arrives.
        mAll_lvw.setPullLoadEnable(false);
        mPay_lvw = (ZListView) v_waitshopdeal.findViewById(R.id.right_lvw);
        mPay_lvw.setPullLoadEnable(false);
        mSettlement_lvw = (ZListView) v_waitbuydeal.findViewById(R.id.right_lvw);
        mSettlement_lvw.setPullLoadEnable(false);
        mRights_lvw = (ZListView) v_waitshopdefine.findViewById(R.id.right_lvw);
        mRights_lvw.setPullLoadEnable(false);
        mFail_lvw = (ZListView) v_platform.findViewById(R.id.right_lvw);
        mFail_lvw.setPullLoadEnable(false);
        mOver_lvw = (ZListView) v_over.findViewById(R.id.right_lvw);

        nodata = (TextView) v_allView.findViewById(R.id.txt_nodata);
        nodata_pay = (TextView) v_waitshopdeal.findViewById(R.id.txt_nodata);
        nodata_settlement = (TextView) v_waitbuydeal.findViewById(R.id.txt_nodata);
        nodata_rights = (TextView) v_waitshopdefine.findViewById(R.id.txt_nodata);
        nodata_fail = (TextView) v_platform.findViewById(R.id.txt_nodata);

        // Adapters are paired one-to-one with the tab lists and tab list views, in the order all,
        // pay, settlement, rights, fail.
        adapter = new ExtensionDetailAdapter(this, list);
        adapter_pay = new ExtensionDetailAdapter(this, list_pay);
        adapter_settlement = new ExtensionDetailAdapter(this, list_settlement);
        adapter_rights = new ExtensionDetailAdapter(this, list_rights);
        adapter_fail = new ExtensionDetailAdapter(this, list_fail);
        mAll_lvw.setAdapter(adapter);
        mPay_lvw.setAdapter(adapter_pay);
        mSettlement_lvw.setAdapter(adapter_settlement);
        mRights_lvw.setAdapter(adapter_rights);
        mFail_lvw.setAdapter(adapter_fail);

        // Refresh and load-more listeners are attached only after the list views exist, since the
        // handlers read those views and the page counters.
        setListener();

        // The adapter is set before any page is selected. If the button was not already checked,
        // checking mRadioButton1 fires onCheckedChanged, because iniListener already registered
        // it; that call may request tag -1 and starts the indicator animation.
        mViewPager.setAdapter(new MyPagerAdapter());
        mRadioButton1.setChecked(true);
        mViewPager.setCurrentItem(1);

        // Seeds the animation start from the checked button, which is rdo10 once btn1 is checked.
        mCurrentCheckedRadioLeft = getCurrentCheckedRadioLeft();
    }

    @Override
    public void initData()
    {
        // Requests page 1 of the first tab with tag -1; the 10 matches the size at which
        // onExtensionListLoaded enables load-more.
        showProgressDia();
        mExtensionContoller.requestExtensionInfor(1, 10, -1, "");
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId)
    {
        // A new AnimationSet is built on each change. fillAfter keeps the indicator drawn at its
        // end offset, because the view itself is not moved.
        AnimationSet animationSet = new AnimationSet(true);
        TranslateAnimation translateAnimation;
        Log.i("zj", "checkedid=" + checkedId);
        // Every branch follows the same steps. It fetches page 1 only when that tab's list is
        // empty, so switching back to a loaded tab does not reload it. It slides the indicator
        // from the previous offset to this tab's dimen over 100 ms and shows the pager page with
        // the button's number, for example btn3 to page 3.
        if (checkedId == R.id.btn1) {
            if (list.size() == 0) {
                showProgressDia();
                mExtensionContoller.requestExtensionInfor(1, 10, -1, "");
            }
            translateAnimation = new TranslateAnimation(mCurrentCheckedRadioLeft, getResources().getDimension(R.dimen.rdo10), 0f, 0f);
            animationSet.addAnimation(translateAnimation);
            animationSet.setFillBefore(false);
            animationSet.setFillAfter(true);
            animationSet.setDuration(100);
            mImageView.startAnimation(animationSet);
            // No feedback loop arises. After a tap, setCurrentItem leads to onPageSelected, whose
            // performClick lands on the already-checked button, changes no check and fires no
            // second event. When the change began from a swipe, the pager is already on this page.
            mViewPager.setCurrentItem(1);
        } else if (checkedId == R.id.btn2) {
            if (list_pay.size() == 0) {
                showProgressDia();
                mExtensionContoller.requestExtensionInfor(1, 10, 0, "");
            }
            translateAnimation = new TranslateAnimation(mCurrentCheckedRadioLeft, getResources().getDimension(R.dimen.rdo20), 0f, 0f);
            animationSet.addAnimation(translateAnimation);
            animationSet.setFillBefore(false);
            animationSet.setFillAfter(true);
            animationSet.setDuration(100);
            mImageView.startAnimation(animationSet);
            mViewPager.setCurrentItem(2);
        } else if (checkedId == R.id.btn3) {
            if (list_settlement.size() == 0) {
                showProgressDia();
                mExtensionContoller.requestExtensionInfor(1, 10, 1, "");
            }
            translateAnimation = new TranslateAnimation(mCurrentCheckedRadioLeft, getResources().getDimension(R.dimen.rdo30), 0f, 0f);
            animationSet.addAnimation(translateAnimation);
            animationSet.setFillBefore(false);
            animationSet.setFillAfter(true);
            animationSet.setDuration(100);
            mImageView.startAnimation(animationSet);
            mViewPager.setCurrentItem(3);
        } else if (checkedId == R.id.btn4) { 
            if (list_rights.size() == 0) {
                showProgressDia();
                mExtensionContoller.requestExtensionInfor(1, 10, 2, "");
            }
            translateAnimation = new TranslateAnimation(mCurrentCheckedRadioLeft, getResources().getDimension(R.dimen.rdo40), 0f, 0f);
            animationSet.addAnimation(translateAnimation);
            animationSet.setFillBefore(false);
            animationSet.setFillAfter(true);
            animationSet.setDuration(100);
            mImageView.startAnimation(animationSet);
            mViewPager.setCurrentItem(4);
        } else if (checkedId == R.id.btn5) {
            if (list_fail.size() == 0) {
                showProgressDia();
                mExtensionContoller.requestExtensionInfor(1, 10, 3, "");
            }
            translateAnimation = new TranslateAnimation(mCurrentCheckedRadioLeft, getResources().getDimension(R.dimen.rdo50), 0f, 0f);
            animationSet.addAnimation(translateAnimation);
            animationSet.setFillBefore(false);
            animationSet.setFillAfter(true);
            animationSet.setDuration(100);
            mImageView.startAnimation(animationSet);
            mViewPager.setCurrentItem(5);
        }
        // Updated only after the animation was built, so the animation above started from the
        // previous tab's offset.
        mCurrentCheckedRadioLeft = getCurrentCheckedRadioLeft();
        Log.i("zj", "getCurrentCheckedRadioLeft=" + getCurrentCheckedRadioLeft());
        Log.i("zj", "getDimension=" + getResources().getDimension(R.dimen.rdo20));
        // The scroll x is the checked tab's offset minus rdo20. For btn2 that is rdo20 - rdo20 =
        // 0, the start of the strip; for btn4 it is rdo40 - rdo20.
        mHorizontalScrollView.smoothScrollTo((int) mCurrentCheckedRadioLeft - (int) getResources().getDimension(R.dimen.rdo20), 0);
    }

    /**
     *
     * 方法描述：获取当前button的left
     * @return float
     */
    private float getCurrentCheckedRadioLeft()
    {
        // Returns the indicator offset dimen of whichever button is checked, tested from btn1 to
        // btn5, and 0 when none is checked.
        if (mRadioButton1.isChecked()) {
            return getResources().getDimension(R.dimen.rdo10);
        } else if (mRadioButton2.isChecked()) {
            return getResources().getDimension(R.dimen.rdo20);
        } else if (mRadioButton3.isChecked()) {
            return getResources().getDimension(R.dimen.rdo30);
        } else if (mRadioButton4.isChecked()) {
            return getResources().getDimension(R.dimen.rdo40);
        } else if (mRadioButton5.isChecked()) {
            return getResources().getDimension(R.dimen.rdo50);
        }
        return 0;
    }

    private void iniController()
    {
        // Looks up the tab strip, indicator and pager from the activity layout; the pages' own
        // views are found later inside each inflated page.
        mRadioGroup = (RadioGroup) findViewById(R.id.radioGroup);
        mRadioButton1 = (RadioButton) findViewById(R.id.btn1);
        mRadioButton2 = (RadioButton) findViewById(R.id.btn2);
        mRadioButton3 = (RadioButton) findViewById(R.id.btn3);
        mRadioButton4 = (RadioButton) findViewById(R.id.btn4);
        mRadioButton5 = (RadioButton) findViewById(R.id.btn5);

        mImageView = (ImageView) findViewById(R.id.img1);
        mHorizontalScrollView = (HorizontalScrollView) findViewById(R.id.horizontalScrollView);

        mViewPager = (ViewPager) findViewById(R.id.pager);
    }

    private void iniListener()
    {
        // Registered here, before initView checks mRadioButton1, so that first check goes through
        // onCheckedChanged.
        mRadioGroup.setOnCheckedChangeListener(this);
        mViewPager.setOnPageChangeListener(new MyPagerOnPageChangeListener());
    }

    /**
    * @描述:ViewPagerAdapter
    */
    private class MyPagerAdapter extends PagerAdapter
    {

        @Override
        public int getCount()
        {
            // The count is the six prebuilt pages, so positions run from 0 to 5.
            return mViews.size();
        }

        /**
         * Removes the prebuilt view only. It stays in mViews, so instantiateItem can add the same
         * instance back later.
         */
        @Override
        public void destroyItem(View container, int position, Object object)
        {
            ((ViewPager) container).removeView((View) mViews.get(position));
        }

        @Override
        public void finishUpdate(View container)
        {

        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1)
        {
            // instantiateItem returns the page view itself as the key, so an identity comparison
            // is enough.
            return arg0 == arg1;
        }

        @Override
        public Object instantiateItem(View container, int position)
        {
            ((ViewPager) container).addView((View) mViews.get(position));
            // The view doubles as the page key that isViewFromObject compares against.
            return mViews.get(position);
        }

        @Override
        public void restoreState(Parcelable arg0, ClassLoader arg1)
        {

        }

        @Override
        public Parcelable saveState()
        {
            // Nothing is saved, and restoreState ignores its input, so this adapter restores no
            // page state.
            return null;
        }

        @Override
        public void startUpdate(View container)
        {

        }

    }

    private class MyPagerOnPageChangeListener implements ViewPager.OnPageChangeListener
    {

        @Override
        public void onPageScrollStateChanged(int arg0)
        {

        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2)
        {

        }

        @Override
        public void onPageSelected(int position)
        {
            // Position 0 is the placeholder and is sent back to 1. Positions 1 to 5 click the
            // matching radio button so that a swipe also updates the tab, the indicator and the
            // data fetch.
            if (position == 0) {
                mViewPager.setCurrentItem(1);
            } else if (position == 1) {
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
                mViewPager.setCurrentItem(5);
            } 
        }
    }

    @Override
    public void onExtensionListLoaded(List<ExtensionBean> extensionlist, int tag)
    {
        if (tag == -1) {
            // Load-more is enabled when the batch holds at least 10 rows, the count requested. For
            // example, page 1 returns 10 rows and load-more turns on; page 2 then returns 4, which
            // are appended for 14 rows, and load-more turns off.
            if (extensionlist != null && extensionlist.size() >= 10) {
                mAll_lvw.setPullLoadEnable(true);
            } else {
                mAll_lvw.setPullLoadEnable(false);
            }
            // Page 1, from a first load or a refresh, replaces the list; later pages append to it.
            if (currentPage == 1) {
                list.clear();
                list.addAll(extensionlist);
            } else {
                list.addAll(extensionlist);
            }
            // The empty text appears only for an empty first page. An empty later page keeps the
            // existing rows and hides the text.
            if (currentPage == 1 && extensionlist.size() == 0) {
                nodata.setVisibility(View.VISIBLE);
            } else {
                nodata.setVisibility(View.GONE);
            }
            // Both indicators are stopped, whichever of refresh or load-more started the request.
            mAll_lvw.stopRefresh();
            mAll_lvw.stopLoadMore();
            adapter.notifyDataSetChanged();
        }
        // The same steps as tag -1, applied to the pay list, its counter and its empty text.
        if (tag == 0) { // 已付款
            if (extensionlist != null && extensionlist.size() >= 10) {
                mPay_lvw.setPullLoadEnable(true);
            } else {
                mPay_lvw.setPullLoadEnable(false);
            }
            if (currentPage_pay == 1) {
                list_pay.clear();
                list_pay.addAll(extensionlist);
            } else {
                list_pay.addAll(extensionlist);
            }
            if (currentPage_pay == 1 && extensionlist.size() == 0) {
                nodata_pay.setVisibility(View.VISIBLE);
            } else {
                nodata_pay.setVisibility(View.GONE);
            }
            mPay_lvw.stopRefresh();
            mPay_lvw.stopLoadMore();
            adapter_pay.notifyDataSetChanged();
        }
        // The same steps, applied to the settlement list.
        if (tag == 1) { // 已结算
            if (extensionlist != null && extensionlist.size() >= 10) {
                mSettlement_lvw.setPullLoadEnable(true);
            } else {
                mSettlement_lvw.setPullLoadEnable(false);
            }
            if (currentPage_settlement == 1) {
                list_settlement.clear();
                list_settlement.addAll(extensionlist);
            } else {
                list_settlement.addAll(extensionlist);
            }
            if (currentPage_settlement == 1 && extensionlist.size() == 0) {
                nodata_settlement.setVisibility(View.VISIBLE);
            } else {
                nodata_settlement.setVisibility(View.GONE);
            }
            mSettlement_lvw.stopRefresh();
            mSettlement_lvw.stopLoadMore();
            adapter_settlement.notifyDataSetChanged();
        }
        // The same steps for tag 2, applied to the rights list.
        if (tag == 2) {
            if (extensionlist != null && extensionlist.size() >= 10) {
                mRights_lvw.setPullLoadEnable(true);
            } else {
                mRights_lvw.setPullLoadEnable(false);
            }
            if (currentPage_rights == 1) {
                list_rights.clear();
                list_rights.addAll(extensionlist);
            } else {
                list_rights.addAll(extensionlist);
            }
            if (currentPage_rights == 1 && extensionlist.size() == 0) {
                nodata_rights.setVisibility(View.VISIBLE);
            } else {
                nodata_rights.setVisibility(View.GONE);
            }
            mRights_lvw.stopRefresh();
            mRights_lvw.stopLoadMore();
            adapter_rights.notifyDataSetChanged();
        }
        // The same steps for tag 3, applied to the fail list.
        if (tag == 3) {
            if (extensionlist != null && extensionlist.size() >= 10) {
                mFail_lvw.setPullLoadEnable(true);
            } else {
                mFail_lvw.setPullLoadEnable(false);
            }
            if (currentPage_fail == 1) {
                list_fail.clear();
                list_fail.addAll(extensionlist);
            } else {
                list_fail.addAll(extensionlist);
            }
            if (currentPage_fail == 1 && extensionlist.size() == 0) {
                nodata_fail.setVisibility(View.VISIBLE);
            } else {
                nodata_fail.setVisibility(View.GONE);
            }
            mFail_lvw.stopRefresh();
            mFail_lvw.stopLoadMore();
            adapter_fail.notifyDataSetChanged();
        }
    }

    private void setListener()
    {
        mAll_lvw.setXListViewListener(new ZListView.IXListViewListener() {
            @Override
            public void onRefresh()
            {
                // Reset to 1 so that onExtensionListLoaded replaces the list instead of appending.
                currentPage = 1;
                showProgressDia();
                mExtensionContoller.requestExtensionInfor(currentPage, 10, -1, "");
            }

            @Override
            public void onLoadMore()
            {
                // Raised before the request so the response sees a page above 1 and appends.
                // onLoadedFail undoes the raise if the request fails.
                currentPage++;
                showProgressDia();
                mExtensionContoller.requestExtensionInfor(currentPage, 10, -1, "");
            }

        });
        // The same refresh and load-more pattern, using the pay counter and tag 0.
        mPay_lvw.setXListViewListener(new ZListView.IXListViewListener() {
            @Override
            public void onRefresh()
            {
                currentPage_pay = 1;
                showProgressDia();
                mExtensionContoller.requestExtensionInfor(currentPage_pay, 10, 0, "");
            }

            @Override
            public void onLoadMore()
            {
                currentPage_pay++;
                showProgressDia();
                mExtensionContoller.requestExtensionInfor(currentPage_pay, 10, 0, "");
            }

        });
        // The same pattern, using the settlement counter and tag 1.
        mSettlement_lvw.setXListViewListener(new ZListView.IXListViewListener() {
            @Override
            public void onRefresh()
            {
                currentPage_settlement = 1;
                showProgressDia();
                mExtensionContoller.requestExtensionInfor(currentPage_settlement, 10, 1, "");
            }

            @Override
            public void onLoadMore()
            {
                currentPage_settlement++;
                showProgressDia();
                mExtensionContoller.requestExtensionInfor(currentPage_settlement, 10, 1, "");
            }

        });
        // The same pattern, using the rights counter and tag 2.
        mRights_lvw.setXListViewListener(new ZListView.IXListViewListener() {
            @Override
            public void onRefresh()
            {
                currentPage_rights = 1;
                showProgressDia();
                mExtensionContoller.requestExtensionInfor(currentPage_rights, 10, 2, "");
            }

            @Override
            public void onLoadMore()
            {
                currentPage_rights++;
                showProgressDia();
                mExtensionContoller.requestExtensionInfor(currentPage_rights, 10, 2, "");
            }

        });
        // The same pattern, using the fail counter and tag 3.
        mFail_lvw.setXListViewListener(new ZListView.IXListViewListener() {
            @Override
            public void onRefresh()
            {
                currentPage_fail = 1;
                showProgressDia();
                mExtensionContoller.requestExtensionInfor(currentPage_fail, 10, 3, "");
            }

            @Override
            public void onLoadMore()
            {
                currentPage_fail++;
                showProgressDia();
                mExtensionContoller.requestExtensionInfor(currentPage_fail, 10, 3, "");
            }

        });
    }

    /**
     * A failure shows the message and stops the indicators of every list. The lists are left as
     * they are, and a page raised by load-more on the failed tab is stepped back so it is
     * requested again.
     */
    @Override
    public void onLoadedFail(String msg, int tag)
    {
        // A counter is never lowered below 1, so a failed refresh leaves it at 1. If load-more
        // raised it from 2 to 3 and failed, it returns to 2, and the next load-more asks for page
        // 3 again.
        if (tag == -1 && currentPage > 1) currentPage--;
        if (tag == 0 && currentPage_pay > 1) currentPage_pay--;
        if (tag == 1 && currentPage_settlement > 1) currentPage_settlement--;
        if (tag == 2 && currentPage_rights > 1) currentPage_rights--;
        if (tag == 3 && currentPage_fail > 1) currentPage_fail--;
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
        for (ZListView listView : new ZListView[] {mAll_lvw, mPay_lvw, mSettlement_lvw, mRights_lvw, mFail_lvw}) {
            listView.stopRefresh();
            listView.stopLoadMore();
        }
    }

}
