/*
 * Withdrawal form: the user picks an account through ChooseAccountActivity and types an amount in
 * yuan, limited by EditTextUtil to two decimals. The submit button is enabled only when both are
 * present; the TextWatcher checks this, and so does the return from account choice. On submit, the
 * amount is checked against the "balance" extra, which is held in fen, and against a 100-yuan
 * minimum. It is then sent in fen, with the account, to ReflectPasswordActivity. When that screen
 * reports success, the form clears and the balance is re-read from SPUtil.
 */
package com.weldano.android.shellbaysupplier.finance;

import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.weldano.android.shellbaysupplier.BaseActivity;
import com.weldano.android.shellbaysupplier.R;
import com.weldano.android.shellbaysupplier.util.EditTextUtil;
import com.weldano.android.shellbaysupplier.util.SPUtil;

/**
 * 提现业务
 */
public class ReflectImmediatelyActivity extends BaseActivity {

	private ImageView mImg_back;
	private TextView mTitle;
	
	private TextView mTxt_account;
	private EditText mEditText_money;
	private TextView mTxt_finance_save;
	
	/**
	 * Account returned by ChooseAccountActivity; null until one is picked.
	 */
	private String cardNum;
	
	/**
	 * Available balance in fen, as a string; compared with money*100 on submit.
	 */
	private String balance;
	
	/**
	 * Request codes that separate the two results handled in onActivityResult.
	 */
	private static final int REQUESTCODE_CHOOSE	=	9001;
	private static final int REQUESTCODE_PASSWORD	=	9002;
	
	@Override
	public Object getContentResView() {
		return R.layout.activity_reflect_immediately;
	}

	private void initTitle(){
		mImg_back = (ImageView) findViewById(R.id.img_back);
		mTitle = (TextView) findViewById(R.id.title);
		mTitle.setText(getResources().getString(R.string.finance_reflect_immediately));
		mImg_back.setOnClickListener(this);
	}
	@Override
	public void initView() {
		initTitle();
		mTxt_account = (TextView) findViewById(R.id.txt_account);
		mEditText_money = (EditText) findViewById(R.id.editText_money);
		mTxt_finance_save = (TextView) findViewById(R.id.txt_finance_save);
		mTxt_account.setOnClickListener(this);
		mTxt_finance_save.setOnClickListener(this);
		// Starts disabled; it becomes enabled only when the amount field and the account text are
		// both non-empty.
		mTxt_finance_save.setEnabled(false);
		mEditText_money.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// The button needs both typed money and a chosen account. Choosing the account
				// runs the same check in onActivityResult.
				if(s.length() > 0 && !TextUtils.isEmpty(mTxt_account.getText().toString().trim())){
				    //已输入金额且已选择账户时启用提交按钮
					if(!mTxt_finance_save.isEnabled()){
						mTxt_finance_save.setBackgroundResource(R.drawable.button_press_shape);
						mTxt_finance_save.setEnabled(true);
					}
				}else{//否则禁用提交按钮
					if(mTxt_finance_save.isEnabled()){
						mTxt_finance_save.setBackgroundResource(R.drawable.button_normal_shape);
						mTxt_finance_save.setEnabled(false);
					}
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
	}

	@Override
	public void initData() {
		EditTextUtil editTextUtil = new EditTextUtil(mEditText_money);
		// Two decimal places match fen precision once the amount is multiplied by 100.
		editTextUtil.setControlDecimal(true);
		editTextUtil.setDecimalLength(2);
		editTextUtil.autoFillZero();
		balance = getIntent().getStringExtra("balance");
	}

	@Override
	public void onClick(View v) {
		Intent intent = null;
		switch(v.getId()){
		case R.id.img_back:
			finish();
			break;
		case R.id.txt_account:
			startActivityForResult(new Intent(ReflectImmediatelyActivity.this, ChooseAccountActivity.class), REQUESTCODE_CHOOSE);
			break;
		case R.id.txt_finance_save:
			float money = Float.parseFloat(mEditText_money.getText().toString().trim());
			float allmoney = Float.parseFloat(balance);
			// The comparison is in fen; for example, 150.50 yuan becomes 15050, which passes
			// against a balance of 20000, while 250 yuan (25000) is refused.
			if(money*100>allmoney){
				showShortToast("可提现金额不足", true);
				return;
			}
			// The minimum is checked in yuan after the balance check, so an amount that is both
			// over the balance and under 100 reports the balance message.
			if(money<100){
				showShortToast("提现金额不能低于100元人民币", true);
				return;
			}
			// Math.round is used rather than a cast, because float multiplication can land just
			// below a whole number of fen, and a cast would then drop one fen.
			intent = new Intent(ReflectImmediatelyActivity.this, ReflectPasswordActivity.class);
			intent.putExtra("cardNum", cardNum);
			// 金额以分为单位提交
			intent.putExtra("amount", String.valueOf(Math.round(money*100)));
			startActivityForResult(intent, REQUESTCODE_PASSWORD);
			break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled results are ignored, so the account and amount stay as they were.
		if(resultCode==Activity.RESULT_OK){
			switch(requestCode){
			case REQUESTCODE_CHOOSE://账户选择
				cardNum = data.getStringExtra("cardNum");
				mTxt_account.setText(cardNum);
				// Mirrors the watcher. Picking an account after typing an amount must enable the
				// button here, because the watcher runs only when the amount changes.
				if(mEditText_money.length() > 0 && !mTxt_finance_save.isEnabled()){
					mTxt_finance_save.setBackgroundResource(R.drawable.button_press_shape);
					mTxt_finance_save.setEnabled(true);
				}
				break;
			case REQUESTCODE_PASSWORD://提现成功返回
				// ReflectPasswordActivity has stored the reduced balance (fen)
				balance = new SPUtil(ReflectImmediatelyActivity.this).getBalance();
				// Clearing the amount fires the watcher, which disables the button again.
				mTxt_account.setText("");
				mEditText_money.setText("");
				break;
			}
		}
	}
	
}
