/*
 * Shows the success screen at the end of the withdrawal password flow. It uses an SPUtil flag to
 * pick the message, and its confirm button closes the host activity.
 */
package com.weldano.android.shellbaysupplier.finance.view;

import android.view.View;
import android.widget.TextView;

import com.weldano.android.shellbaysupplier.BaseFragment;
import com.weldano.android.shellbaysupplier.R;
import com.weldano.android.shellbaysupplier.util.SPUtil;

/**
 * 设置或重置提现密码的Fragment页面类
 */
public class SafeSuccessFragment extends BaseFragment{
	private TextView mTextView, mConfirm;
	
    @Override
    protected int getContentView() {
        return R.layout.fragment_safesubmit_success;
    }

	@Override
	protected void initFragment() {
		mTextView = (TextView) findViewById(R.id.textview);
		mConfirm = (TextView) findViewById(R.id.txt_finance_confirm);
		
		mConfirm.setOnClickListener(this);
		
		initData();
	}

	
   private void initData() {
       SPUtil spUtil = new SPUtil(getActivity());
       
       // The stored flag "1" selects the modify message. Any other value shows the set message and
       // first stores "1", so the next visit shows the modify message.
       if ("1".equals(spUtil.getCodeExist())) {
		
   		mTextView.setText(R.string.finance_safe_modify);
       }else {
   		spUtil.setCodeExist("1");
   		mTextView.setText(R.string.finance_safe_set);
       }
   }


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.txt_finance_confirm:
			// Finishes the whole host activity, not just this fragment.
			getActivity().finish();
			break;

		default:
			break;
		}
	}
}
