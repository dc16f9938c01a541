/*
 * Collects an account number for a guarantee-deposit refund and submits it through
 * QuitGuaranteeContoller. The submit button starts disabled, and a TextWatcher enables it only
 * while the field has text. A click trims the input, rejects an empty result with a toast, shows
 * the progress dialog and calls onQuit. The controller answers through onStatus or onError, and
 * both dismiss that dialog.
 */
package com.weldano.android.shellbaysupplier.finance;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.weldano.android.shellbaysupplier.BaseActivity;
import com.weldano.android.shellbaysupplier.R;
import com.weldano.android.shellbaysupplier.finance.contoller.QuitGuaranteeContoller;

/**
 * 退保证金
 */
public class QuitGuaranteeActivity extends BaseActivity implements QuitGuaranteeContoller.QuitGuaranteeCallback{
	
	private EditText mEditText;
	private TextView mTextView;
	private QuitGuaranteeContoller mQuitGuaranteeContoller;
	
	@Override
	public Object getContentResView() {
		return R.layout.activity_quit_guarantee;
	}
	
	private void initTitle(){
		ImageView mImg_back =(ImageView) findViewById(R.id.img_back);
		mImg_back.setOnClickListener(this);
		TextView mTitle = (TextView) findViewById(R.id.title);
		mTitle.setText(getResources().getString(R.string.finance_quit_title));
	}
	@Override
	public void initView() {
		initTitle();
		mEditText = (EditText) findViewById(R.id.finance_quit_guarantee_account);
		mTextView = (TextView) findViewById(R.id.finance_quit_guarantee_submit);
		// Disabled until text arrives; the watcher below is the only place that enables it.
		mTextView.setEnabled(false);
		mTextView.setOnClickListener(this);
		mEditText.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if(s.length() > 0){//输入框有内容时启用提交按钮
					// The isEnabled checks mean the background resource is swapped only when the
					// state flips, not on every keystroke.
					if(!mTextView.isEnabled()){
						mTextView.setEnabled(true);
						mTextView.setBackgroundResource(R.drawable.button_press_shape);
					}
				}else{
					if(mTextView.isEnabled()){
						mTextView.setEnabled(false);
						mTextView.setBackgroundResource(R.drawable.button_normal_shape);
					}
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
	}

	@Override
	public void initData() {
		mQuitGuaranteeContoller = new QuitGuaranteeContoller(this);
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.img_back:
			finish();
			break;
		case R.id.finance_quit_guarantee_submit:
			// Trimming matters because the watcher enables the button for whitespace-only input,
			// so text like "   " reaches this point and is rejected by the empty check.
			String cardNum = mEditText.getText().toString().trim();
			if("".equals(cardNum)){
				showShortToast(R.string.finance_quit_toase, true);
				return;
			}
			showProgressDia();
			mQuitGuaranteeContoller.onQuit(cardNum);
			break;
		}
	}

	@Override
	public void onStatus(String status, String statusMsg) {
		dismissProgressDia();
		// Status "1" closes the screen after a success toast, "0" shows a failure toast and stays
		// open, and any other value shows the server's statusMsg.
		if("1".equals(status)){
			showShortToast("申请成功", true);
			finish();
		}else if("0".equals(status)){
			showShortToast("申请失败", true);
		}else{
			showShortToast(statusMsg, true);
		}
		
	}

	@Override
	public void onError(String error) {
		// The error text is ignored; only the dialog is cleared, and the typed account stays for
		// another try.
		dismissProgressDia();
	}
	
	
	
}
