/*
 * Asks for the withdrawal password and sends it through ReflectPasswordContoller when the
 * keyboard's Done action fires. The card number and fen amount sent with it come from
 * ReflectImmediatelyActivity. On status "1", the amount is subtracted from the balance stored in
 * SPUtil, RESULT_OK is set and the screen closes, which lets the form reset itself. Other statuses
 * show statusMsg and leave the screen open for another attempt. A prompt is shown when
 * SPUtil.getCodeExist() returns "0".
 */
package com.weldano.android.shellbaysupplier.finance;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.weldano.android.shellbaysupplier.BaseActivity;
import com.weldano.android.shellbaysupplier.R;
import com.weldano.android.shellbaysupplier.finance.contoller.ReflectPasswordContoller;
import com.weldano.android.shellbaysupplier.util.SPUtil;

/**
 * 提现密码输入界面
 */
public class ReflectPasswordActivity extends BaseActivity implements ReflectPasswordContoller.ReflectPasswordCallback{

	private TextView mCancel;
	private ImageView mImg_back;
	private TextView mTitle;
	private TextView mTxt_prompt;
	
	private EditText mPassword;
	
	private ReflectPasswordContoller mReflectPasswordContoller;
	
	private String cardNum;
	private String amount;
	
	@Override
	public Object getContentResView() {
		return R.layout.activity_reflect_password;
	}

	private void initTitle(){
		mImg_back = (ImageView) findViewById(R.id.img_back);
		// The back image is hidden, and a Cancel text takes its place as the only click target.
		mImg_back.setVisibility(View.GONE);
		mCancel = (TextView) findViewById(R.id.txt_cancel);
		mCancel.setVisibility(View.VISIBLE);
		mCancel.setText(getResources().getString(com.weldano.android.shellbaysupplier.R.string.cancel));
		mTitle = (TextView) findViewById(R.id.title);
		mTitle.setText(getResources().getString(R.string.finance_reflect_password));
		mCancel.setOnClickListener(this);
	}
	
	@Override
	public void initView() {
		initTitle();
		mTxt_prompt = (TextView) findViewById(R.id.txt_prompt);
		mPassword = (EditText) findViewById(R.id.password);
		mPassword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Done is consumed even when the password is empty; only non-empty input shows the
				// dialog and sends the request.
				if(actionId == EditorInfo.IME_ACTION_DONE){
					if(mPassword.getText().toString().trim().length()>0){
						showProgressDia();
						mReflectPasswordContoller.getData(cardNum, mPassword.getText().toString().trim(), amount);
					}
					return true;
				}
				return false;
			}
		});
	}

	@Override
	public void initData() {
		SPUtil spUtil = new SPUtil(ReflectPasswordActivity.this);
		if("0".equals(spUtil.getCodeExist())){
			mTxt_prompt.setVisibility(View.VISIBLE);
		}
		mReflectPasswordContoller = new ReflectPasswordContoller(this);
		amount = getIntent().getStringExtra("amount");
		cardNum = getIntent().getStringExtra("cardNum");
	}

	@Override
	public void onClick(View v) {
		// Finishing without setResult gives the caller a cancelled result, so the form keeps its
		// input.
		finish();
	}

	@Override
	public void onstatus(String status, String statusMsg) {
		dismissProgressDia();
		SPUtil spUtil = null;
		if("1".equals(status)){
			showShortToast("您的提现申请已提交", true);
			spUtil = new SPUtil(ReflectPasswordActivity.this);
			// Both values are whole fen; for example, a stored 50000 minus an amount of 15050
			// leaves 34950, which ReflectImmediatelyActivity and ReflectActivity then re-read.
			long balance = Long.parseLong(spUtil.getBalance());
			long amountLong =  Long.parseLong(amount);
			spUtil.setBalance(String.valueOf(balance-amountLong));
			setResult(Activity.RESULT_OK);
			finish();
		}else{
			showShortToast(statusMsg, true);
		}
	}

	@Override
	public void onError(String msg) {
		// No toast is shown; the dialog is cleared and the typed password stays for resubmission.
		dismissProgressDia();
	}

}
