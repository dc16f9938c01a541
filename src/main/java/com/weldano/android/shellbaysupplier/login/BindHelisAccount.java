/*
 * Lets a user who arrived through a third-party login link it to an existing account by mobile
 * number and password, or move on to register a new account. The third-party openId, source and
 * access token come from TempSaveUtil, and BindHelisController answers through onBindHelisStatus
 * or onError. A successful bind either continues to shop completion or saves the login and opens
 * HomeActivity. Child screens that finish with RESULT_OK make this screen finish with RESULT_OK
 * too.
 */
package com.weldano.android.shellbaysupplier.login;

import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.weldano.android.shellbaysupplier.BaseActivity;
import com.weldano.android.shellbaysupplier.R;
import com.weldano.android.shellbaysupplier.home.HomeActivity;
import com.weldano.android.shellbaysupplier.login.controller.BindHelisController;
import com.weldano.android.shellbaysupplier.login.util.TempSaveUtil;
import com.weldano.android.shellbaysupplier.util.SPUtil;

import okhttp3.Call;

/**
 * 外部三方登录的页面
 */
public class BindHelisAccount extends BaseActivity implements BindHelisController.BindHelisCallback {

	/**
	 * 绑定合利宝账号
	 */
	private TextView mTxt_bind;

	private ImageView mImg_back;
	private TextView mTitle;
	private TextView mTxt_next;
	private EditText mEdt_mobileno;
	private EditText mEdt_password;
	private BindHelisController mBindHelisController;

	/**
	 * Request codes for the register and shop completion screens; onActivityResult treats both the
	 * same way.
	 */
	private static final int REQUESTCODE_BINDNEW = 4001;
	private static final int REQUESTCODE_PERFECT = 4002;

	@Override
	public Object getContentResView() {
		return R.layout.activity_binding_helis;
	}

	// 处理注册新账号或完善店铺成功后的返回
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any other result code, such as the user backing out of a child screen, keeps this screen
		// open.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case REQUESTCODE_BINDNEW:
			case REQUESTCODE_PERFECT:
				setResult(Activity.RESULT_OK);
				finish();
				break;
			}
		}
	}

	/**
	 * 里面有Title的控件内容
	 */
	private void initTitle() {
		mImg_back = (ImageView) findViewById(R.id.img_back);
		mTitle = (TextView) findViewById(R.id.title);
		mTxt_next = (TextView) findViewById(R.id.txt_next);
		mTitle.setText(getResources().getString(R.string.login_binding_helis_account));
		mTxt_next.setText(getResources().getString(R.string.login_not_account));
		mTxt_next.setVisibility(View.VISIBLE);
		mImg_back.setOnClickListener(this);
		mTxt_next.setOnClickListener(this);
	}

	@Override
	public void initView() {
		initTitle();
		mEdt_mobileno = (EditText) findViewById(R.id.edt_mobileno);
		mEdt_password = (EditText) findViewById(R.id.edt_password);
		mTxt_bind = (TextView) findViewById(R.id.txt_bind);
		mTxt_bind.setOnClickListener(this);
		// The bind button starts disabled and is switched only by textWatcher.
		mTxt_bind.setEnabled(false);
		mEdt_mobileno.addTextChangedListener(textWatcher);
		mEdt_password.addTextChangedListener(textWatcher);
	}

	@Override
	public void initData() {
		mBindHelisController = new BindHelisController(this);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {

		case R.id.txt_bind:
			// The dialog is dismissed in both onBindHelisStatus and onError, so every request must
			// end in one of them.
			showProgressDia();
			TempSaveUtil tempSaveUtil = new TempSaveUtil(this);
			// Inputs are trimmed before sending, matching the checks in textWatcher.
			mBindHelisController.onBindingThree(mEdt_mobileno.getText().toString().trim(), mEdt_password.getText()
					.toString().trim(), tempSaveUtil.getThreeInfo().getOpenId(),
					tempSaveUtil.getThreeInfo().getFrom(), tempSaveUtil.getThreeInfo().getAccessToken());
			break;
		case R.id.img_back:
			finish();
			break;
		case R.id.txt_next:
			Intent intent = new Intent(this, BindNewAccount.class);
			startActivityForResult(intent, REQUESTCODE_BINDNEW);
			break;
		default:
			break;
		}
	}

	@Override
	public void onBindHelisStatus(String status, String statusDes, boolean isNeedImprove) {

		dismissProgressDia();

		if ("1".equals(status)) {
			// When isNeedImprove is set, the user goes to PerfectShopActivity first, and its
			// RESULT_OK returns through onActivityResult.
			if (isNeedImprove) {
				Intent intent = new Intent(this, PerfectShopActivity.class);
				startActivityForResult(intent, REQUESTCODE_PERFECT);
			} else {
				// 1.保存登录数据
				SPUtil spUtil = new SPUtil(this);

				// The login mode is saved as "three", and the temporarily held third-party data is
				// then copied into SPUtil as the stored login.
				spUtil.setMode("three");
				// 临时保存的 三方登陆的数据
				TempSaveUtil tempSaveUtil = new TempSaveUtil(this);

				// 2.保存三方登录的数据
				spUtil.setThreeInfo(tempSaveUtil.getThreeInfo());

				// 3.跳转到主页面
				Intent intent = new Intent(this, HomeActivity.class);
				startActivity(intent);
				// -1 is the value of Activity.RESULT_OK, so the caller sees the same success
				// result as from onActivityResult.
				setResult(-1);
				finish();
			}
		} else {
			// Any status other than "1" shows the returned description as a long toast.
			showLongToast(statusDes, true);
		}
	}
	
	@Override
	public void onError(Call call, Exception e) {
		// A network error only hides the progress dialog; no message is shown.
		dismissProgressDia();
	}

	/**
	 * Created when the activity is constructed, so it already exists when initView attaches it to
	 * both fields, even though it is declared below.
	 */
	TextWatcher textWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			// Enabled only when the trimmed mobile number is exactly 11 characters and the
			// password is non-empty. Example: 10 digits keep it disabled, and an 11th digit
			// enables it if a password is present.
			if (mEdt_mobileno.getText().toString().trim().length() == 11
					&& mEdt_password.getText().toString().trim().length() > 0) {
				// Background and state change only on a transition, so typing that stays in the
				// same state leaves the button alone.
				if (!mTxt_bind.isEnabled()) {
					mTxt_bind.setBackgroundResource(R.drawable.button_press_shape);
					mTxt_bind.setEnabled(true);
				}
			} else {
				if (mTxt_bind.isEnabled()) {
					mTxt_bind.setBackgroundResource(R.drawable.button_normal_shape);
					mTxt_bind.setEnabled(false);
				}
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {

		}
	};
}
