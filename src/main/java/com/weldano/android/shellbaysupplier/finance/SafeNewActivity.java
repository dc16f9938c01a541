package com.weldano.android.shellbaysupplier.finance;

import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.weldano.android.shellbaysupplier.BaseActivity;
import com.weldano.android.shellbaysupplier.R;
import com.weldano.android.shellbaysupplier.finance.view.SafeFragment;

/**
 * Sets or changes the withdrawal password. The form (SafeFragment) sits in framelyt_safe and
 * swaps itself for SafeSuccessFragment after a successful save.
 */
public class SafeNewActivity extends BaseActivity {

	private ImageView mImg_back;
	private TextView mTitle;

	@Override
	public Object getContentResView() {
		return R.layout.activity_safe_new;
	}

	private void initTitle() {
		mImg_back = (ImageView) findViewById(R.id.img_back);
		mTitle = (TextView) findViewById(R.id.title);
		mTitle.setText(getResources().getString(R.string.finance_safe));
		mImg_back.setOnClickListener(this);
	}

	@Override
	public void initView() {
		initTitle();
	}

	@Override
	public void initData() {
		// The form is not put on the back stack, so Back from it leaves the screen instead of
		// showing an empty container.
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		transaction.replace(R.id.framelyt_safe, new SafeFragment());
		transaction.commit();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_back:
			finish();
			break;
		default:
			break;
		}
	}

}
