package com.weldano.android.shellbaysupplier.order;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import java.util.List;

/**
 * Tab switcher: the i-th RadioButton of the group shows the i-th fragment in the container. A
 * fragment is added the first time its tab is checked and afterwards only hidden or shown, so
 * each tab keeps its state.
 */
public class ManagerFragmentAdapter implements RadioGroup.OnCheckedChangeListener {

	private FragmentActivity mActivity;
	private List<Fragment> mFragments;
	private int mContainerId;
	private RadioGroup mRadioGroup;

	public ManagerFragmentAdapter(FragmentActivity activity, List<Fragment> fragments,
			int containerId, RadioGroup radioGroup, int currentIndex) {
		mActivity = activity;
		mFragments = fragments;
		mContainerId = containerId;
		mRadioGroup = radioGroup;
		RadioButton current = getRadioButton(currentIndex);
		if (current != null) {
			current.setChecked(true);
		}
		showTab(currentIndex);
		mRadioGroup.setOnCheckedChangeListener(this);
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		for (int i = 0; i < mFragments.size(); i++) {
			RadioButton button = getRadioButton(i);
			if (button != null && button.getId() == checkedId) {
				showTab(i);
				return;
			}
		}
	}

	/** The index-th RadioButton of the group; other child views (dividers) are not counted. */
	private RadioButton getRadioButton(int index) {
		int n = 0;
		for (int i = 0; i < mRadioGroup.getChildCount(); i++) {
			View child = mRadioGroup.getChildAt(i);
			if (child instanceof RadioButton) {
				if (n == index) {
					return (RadioButton) child;
				}
				n++;
			}
		}
		return null;
	}

	private void showTab(int index) {
		FragmentTransaction ft = mActivity.getSupportFragmentManager().beginTransaction();
		for (int i = 0; i < mFragments.size(); i++) {
			Fragment fragment = mFragments.get(i);
			if (i == index) {
				if (!fragment.isAdded()) {
					ft.add(mContainerId, fragment);
				}
				ft.show(fragment);
			} else if (fragment.isAdded()) {
				ft.hide(fragment);
			}
		}
		ft.commit();
	}
}
