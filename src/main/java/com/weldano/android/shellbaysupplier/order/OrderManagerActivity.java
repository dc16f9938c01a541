/*
 * Shows two order lists in one fragment container and switches between them with two radio tabs.
 * initView reads the current user and wires the back image and both tabs to onClick, and initData
 * adds the all-orders fragment as the first content. The rights fragment is created only on the
 * first tap of the rights tab, inside switchContent, while mContent tracks the target of the last
 * switch. Results from screens started with request codes 300 or 500 are forwarded to the
 * all-orders fragment so it can update its lists.
 */
package com.weldano.android.shellbaysupplier.order;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;

import com.weldano.android.shellbaysupplier.BaseActivity;
import com.weldano.android.shellbaysupplier.R;
import com.weldano.android.shellbaysupplier.order.view.AllOrderFragment;
import com.weldano.android.shellbaysupplier.order.view.RightsOrderFragment;
import com.weldano.android.shellbaysupplier.role.AccessManager;
import com.weldano.android.shellbaysupplier.role.User;
import com.weldano.android.shellbaysupplier.util.DebugLog;

import java.util.List;

public class OrderManagerActivity extends BaseActivity {

	private RadioButton mradiobutton_allorder;
	private RadioButton mradiobutton_rightorder;
	private ManagerFragmentAdapter mFragmentAdapter;
	private ImageView mImg_back;
	private AllOrderFragment mAllOrderFragment;
	private RightsOrderFragment mRightsOrderFragment;
	private List<Fragment> mFragmentList;
	private View mView_fengexian;
	private Boolean mIsAuthenUser;// 是否有认证账户

	@Override
	public Object getContentResView() {
		return R.layout.activity_ordermanager;
	}

	@Override
	public void onClick(View v) {
		// Each id here belongs to a view wired to this listener in initView; any other id falls
		// through and does nothing.
		switch (v.getId()) {
		case R.id.img_back:
			finish();
			break;
		case R.id.radiobutton_allorder:
			// The tapped tab takes the first color and the other tab the second, so only one tab
			// looks selected at a time.
			mradiobutton_allorder
					.setTextColor(0xfff2b303);
			mradiobutton_rightorder
					.setTextColor(0xff939393);
			// Before the rights tab has ever been opened, mRightsOrderFragment is null here, so
			// switchContent returns at its first check.
			switchContent(mRightsOrderFragment, mAllOrderFragment);
			break;
		case R.id.radiobutton_rightorder:
			mradiobutton_rightorder
					.setTextColor(0xfff2b303);
			mradiobutton_allorder
					.setTextColor(0xff939393);
			// On the first tap this call is what creates and adds the rights fragment.
			switchContent(mAllOrderFragment, mRightsOrderFragment);
			break;
		}
	}

	/**
	 * Target of the last switch; it starts null, so the first switch always reaches the
	 * transaction block.
	 */
	Fragment mContent;
	FragmentManager mFragmentMan = getSupportFragmentManager();

	@Override
	public void initView() {
		// The user must already be available: a null user would throw on the next line.
		User auth = AccessManager.getInstance().getUser();
		mIsAuthenUser = auth.isAuthenUser();
		mImg_back = (ImageView) findViewById(R.id.img_back);
		mImg_back.setOnClickListener(this);
		mradiobutton_allorder = (RadioButton) findViewById(R.id.radiobutton_allorder);
		mradiobutton_rightorder = (RadioButton) findViewById(R.id.radiobutton_rightorder);
		mradiobutton_allorder.setOnClickListener(this);
		mradiobutton_rightorder.setOnClickListener(this);

	}

	@Override
	public void initData() {
		// The all-orders fragment becomes the initial content; the back-stack entry is never
		// popped by the back key, because onBackPressed finishes the activity.
		FragmentTransaction ft2 = getSupportFragmentManager().beginTransaction();
		mAllOrderFragment = new AllOrderFragment();
		ft2.add(R.id.fragmentContainer, mAllOrderFragment);
		ft2.addToBackStack(null);
		ft2.commit();
	}

	// Replacement for switching Fragments.
	public void switchContent(Fragment from, Fragment to) {
		// No rights fragment yet means the all-orders tab is tapped while it is already shown.
		if (from == null) return;
		// First visit to the rights tab: the fragment is added in its own transaction that hides
		// the all-orders fragment and shows the new one.
		if (mRightsOrderFragment == null) {
			mRightsOrderFragment = new RightsOrderFragment();
			FragmentTransaction ft2 = getSupportFragmentManager().beginTransaction();
			mRightsOrderFragment = new RightsOrderFragment();
			ft2.add(R.id.fragmentContainer, mRightsOrderFragment);
			ft2.addToBackStack(null);
			ft2.hide(mAllOrderFragment).show(mRightsOrderFragment).commit();
		}
		// Tapping the tab already on screen does nothing; otherwise the old fragment is hidden
		// rather than removed, so its state survives the switch.
		if (mContent != to) {
			mContent = to;
			FragmentTransaction transaction = mFragmentMan.beginTransaction()
					.setCustomAnimations(android.R.anim.fade_in, R.anim.slide_right_out);
			// A fragment not yet added is added to the container; one already added is only shown
			// again.
			if (!to.isAdded()) { // 先判断是否被add过
				transaction.hide(from).add(R.id.fragmentContainer, to).commit(); // 隐藏当前的fragment，add下一个到Activity中
			} else {
				transaction.hide(from).show(to).commit(); // 隐藏当前的fragment，显示下一个
			}
		}
	}

	/**
	 * Back closes the whole screen instead of popping the fragment back stack.
	 */
	public void onBackPressed() {
		finish();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		DebugLog.e("requestCode---" + requestCode + "   resultCode---" + resultCode);
		// "mwhich_list" must be present for this result, since its value is dereferenced;
		// "delete_list" falls back to -23 when absent. "all" goes to changeListAll and "waitpay"
		// to changeList.
		if (resultCode == 100 && requestCode == 300) {
			DebugLog.e("data.getStringExtra(mwhich_list)---" + data.getStringExtra("mwhich_list"));
			if (data.getStringExtra("mwhich_list").equals("all")) {
				DebugLog.e("equals(all)---" + data.getStringExtra("mwhich_list"));
				mAllOrderFragment.changeListAll(data.getIntExtra("delete_list", -23));
			}
			if (data.getStringExtra("mwhich_list").equals("waitpay")) {
				DebugLog.e("equals(mwhich_list)---" + data.getStringExtra("mwhich_list"));
				mAllOrderFragment.changeList(data.getIntExtra("delete_list", -23));

			}

		}
		// Result 600 triggers the same wait-deliver refresh whether it comes back from request 300
		// or request 500.
		if (resultCode == 600 && requestCode == 300) {
			mAllOrderFragment.changeListWaitDeliver();

		}

		if (resultCode == 600 && requestCode == 500) {
			mAllOrderFragment.changeListWaitDeliver();
		}

	}

}
