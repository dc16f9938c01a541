/*
 * A form for entering a new account and its holder name and submitting them through
 * AddAccountContoller. The save button starts disabled, and textWatcher keeps it enabled only
 * while both fields hold non-blank text. The controller answers through onStatus or onError. On
 * status "1" the activity finishes with RESULT_OK, which AccountManageActivity and
 * ChooseAccountActivity both use as their signal to reload. Cancel finishes without setting a
 * result, so callers see RESULT_CANCELED and do not reload.
 */
package com.weldano.android.shellbaysupplier.finance;

import android.app.Activity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.weldano.android.shellbaysupplier.BaseActivity;
import com.weldano.android.shellbaysupplier.R;
import com.weldano.android.shellbaysupplier.finance.contoller.AddAccountContoller;

/**
 * 添加账户
 */
public class AddAccountActivity extends BaseActivity implements AddAccountContoller.AddAccountCallback {

	private ImageView mImg_back;
	private TextView mCancel;
	private TextView mTitle;

	private EditText mEditText_zhifubao;	//支付宝账户
	private EditText mEditText_name;	//支付宝姓名
	private TextView mTxt_finance_save;	//保存

	private AddAccountContoller mAddAccountContoller;

	private Toast toast;

	@Override
	public Object getContentResView() {
		return R.layout.activity_add_account;
	}

	private void initTitle() {
		mImg_back = (ImageView) findViewById(R.id.img_back);
		mImg_back.setVisibility(View.GONE);
		mCancel = (TextView) findViewById(R.id.txt_cancel);
		mCancel.setVisibility(View.VISIBLE);
		mCancel.setText(getResources().getString(R.string.cancel));
		
		mTitle = (TextView) findViewById(R.id.title);
		mTitle.setText(getResources().getString(R.string.finance_add_account));
		
		mCancel.setOnClickListener(this);
	}

	@Override
	public void initView() {
		initTitle();
		mEditText_zhifubao = (EditText) findViewById(R.id.editText_zhifubao);
		mEditText_name = (EditText) findViewById(R.id.editText_name);
		mTxt_finance_save = (TextView) findViewById(R.id.txt_finance_save);

		mTxt_finance_save.setOnClickListener(this);
		// Disabled until both fields have content; onTextChanged then flips the state, checking
		// the current state first so the background is swapped only on a real transition.
		mTxt_finance_save.setEnabled(false);
		
		//设置监听
		mEditText_zhifubao.addTextChangedListener(textWatcher);
		// The same watcher is attached to both fields, so it re-reads both fields rather than
		// relying on its CharSequence argument.
		mEditText_name.addTextChangedListener(textWatcher);
	}

	@Override
	public void initData() {
		mAddAccountContoller = new AddAccountContoller(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.txt_finance_save:
			//保存：向服务器发送请求
			mAddAccountContoller.addAccount(mEditText_zhifubao.getText().toString().trim(), mEditText_name.getText().toString().trim());
			break;
		case R.id.txt_cancel:
			finish();
			// Finishing without setResult leaves the caller with RESULT_CANCELED. The exit
			// animation mirrors the bottom_push_in used when this screen is opened.
			overridePendingTransition(R.anim.fade, R.anim.bottom_push_out);
			break;
		default:
			break;
		}
	}
	
	/**
	 * 监听输入框
	 */
	TextWatcher textWatcher = new TextWatcher(){

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			// Both trimmed lengths must exceed zero: a name of three spaces trims to length 0, so
			// the button stays disabled or becomes disabled.
			if(mEditText_zhifubao.getText().toString().trim().length() > 0 && mEditText_name.getText().toString().trim().length() > 0){
				if( ! mTxt_finance_save.isEnabled()){	//按钮 非激活
					mTxt_finance_save.setBackgroundResource(R.drawable.button_press_shape);
					mTxt_finance_save.setEnabled(true);
				}
			} else {
				if(mTxt_finance_save.isEnabled()){
					mTxt_finance_save.setBackgroundResource(R.drawable.button_normal_shape);
					mTxt_finance_save.setEnabled(false);  //不可点击
				}
			}
		}

		@Override
		public void afterTextChanged(Editable s) {
			
		}
		
	};

	/**
	 * 提示
	 */
	private void onToast(){
		// A fresh view is inflated on every call, while the Toast is created once and reused, so
		// repeated calls replace the view on the same toast.
		View view = LayoutInflater.from(mActivity).inflate(R.layout.toast_add_account, null);
		if(toast == null){
			toast = new Toast(this);
		}
		toast.setGravity(Gravity.CENTER, 0, 0);  //设置位置
		toast.setDuration(Toast.LENGTH_SHORT);  //时间
		toast.setView(view); //设置自定义的视图组件
		toast.show(); //显示
	}
	
	@Override
	public void onStatus(String status, String statusMsg) {
		dismissProgressDia();
		if("1".equals(status)){	//请求成功
			// RESULT_OK is what both calling screens test before requesting their account lists
			// again.
			setResult(Activity.RESULT_OK);	//返回账户管理
			finish();
			overridePendingTransition(R.anim.fade, R.anim.bottom_push_out);
		} else {
			showShortToast(statusMsg, true);
		}
	}

	@Override
	public void onError(String msg) {
		// Errors only close the dialog, and the form keeps its input so save can be pressed again.
		dismissProgressDia();
	}
}
