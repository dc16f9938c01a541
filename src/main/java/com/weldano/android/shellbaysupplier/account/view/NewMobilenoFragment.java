/*
 * Screen for moving the account to a new mobile number. The user solves an image captcha, requests
 * an SMS code for the new number, then submits the number and code. ObtainCodeController fetches
 * the captcha image (delivered to onObtainBitmap) and sends the code request (answered through
 * onObtain or onObtainError). Countdown keeps the request button disabled until it finishes
 * (onTimeStart, onFinish). The isCodeSuccess flag and the button's label decide whether a click
 * sends a code or forces a fresh captcha. The text watcher enables the buttons only while the
 * number has 11 characters. A successful submit updates the cached user and, in login mode, the
 * saved account name, then closes the activity with RESULT_OK.
 */
package com.weldano.android.shellbaysupplier.account.view;

import android.graphics.Bitmap;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.weldano.android.shellbaysupplier.AppConfig;
import com.weldano.android.shellbaysupplier.BaseActivity;
import com.weldano.android.shellbaysupplier.BaseFragment;
import com.weldano.android.shellbaysupplier.R;
import com.weldano.android.shellbaysupplier.login.controller.ObtainCodeController;
import com.weldano.android.shellbaysupplier.login.model.UserAccount;
import com.weldano.android.shellbaysupplier.okhttp.OkHttpUtils;
import com.weldano.android.shellbaysupplier.okhttp.callback.StringCallback;
import com.weldano.android.shellbaysupplier.role.AccessManager;
import com.weldano.android.shellbaysupplier.role.UserBean;
import com.weldano.android.shellbaysupplier.util.Countdown;
import com.weldano.android.shellbaysupplier.util.DebugLog;
import com.weldano.android.shellbaysupplier.util.SPUtil;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class NewMobilenoFragment extends BaseFragment implements Countdown.CountdownListener, ObtainCodeController.ObtainCodeCallback{
	private TextView mTxt_submit;
	private TextView mTxt_obtain;
	private EditText mEdt_mobileno;
	private EditText mEdt_ver_code;
	private EditText mEdt_ver_bitmap;
	private ImageView mImageView;
	private Countdown mCountdown;
	private ImageView mImg_back;
	private TextView mTitle;
	private ObtainCodeController mObtainCodeController;
	/**
	 * True after the server accepted a code request made with the current captcha. It is reset
	 * whenever a new captcha is loaded or a request fails.
	 */
	private boolean isCodeSuccess;

	@Override
	protected int getContentView() {
		return R.layout.fragment_new_mobileno;
	}
	
	private void initTitle() {
		mImg_back = (ImageView) findViewById(R.id.img_back);
		mTitle = (TextView) findViewById(R.id.title);
		mTitle.setText(getResources().getString(R.string.info_new_mobileno));
		mImg_back.setOnClickListener(this);
	}
	
	@Override
	protected void initFragment() {
		initTitle();
		mObtainCodeController = new ObtainCodeController(this);
		mEdt_mobileno = (EditText) findViewById(R.id.edt_mobileno);
		mTxt_obtain = (TextView) findViewById(R.id.txt_obtain);//获取验证码
		mEdt_ver_code = (EditText) findViewById(R.id.edt_ver_code);
		mTxt_submit = (TextView) findViewById(R.id.txt_submit);
		mEdt_ver_bitmap = (EditText) findViewById(R.id.edt_ver_bitmap);//填写位图的验证码
		mImageView = (ImageView)findViewById(R.id.imageView);
		mCountdown = new Countdown(mTxt_obtain, "%ss");
		// 设置监听
		mImageView.setOnClickListener(this);
		mTxt_obtain.setOnClickListener(this);
		mTxt_submit.setOnClickListener(this);
		// Both buttons start disabled, and the text watcher turns them on once the inputs allow
		// it.
		mTxt_obtain.setEnabled(false);
		mTxt_submit.setEnabled(false);
		mEdt_mobileno.addTextChangedListener(textWatcher);
		mEdt_ver_code.addTextChangedListener(textWatcher);
		//获取位图
		mObtainCodeController.onObtainImgCode("12");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		/* 获取位图的验证码 */
		case R.id.imageView:
			// Tapping the image loads a new captcha, so the earlier successful request no longer
			// counts.
			mObtainCodeController.onObtainImgCode("12");
			isCodeSuccess = false;
			break;
		/* 获取验证码 */
		case R.id.txt_obtain:
			String bitmapCode = mEdt_ver_bitmap.getText().toString().trim();
			if (TextUtils.isEmpty(bitmapCode)) {
				showShortToast(R.string.login_register_bitmap_code_toast, true);
				return;
			}
			// Worked case: a code was sent (isCodeSuccess is true), the countdown ran out, and
			// onFinish set the label to "重发". This click then only reloads the captcha and clears
			// the flag. The user must solve the new captcha and click again to actually request
			// another code.
			if ("重发".equals(mTxt_obtain.getText().toString()) && isCodeSuccess) {
				isCodeSuccess = false;
				showShortToast(R.string.login_register_bitmap_code_timeout_toast, true);
				mObtainCodeController.onObtainImgCode("12");
				return;
			}
			// The countdown starts at once, before the server answers. onObtain and onObtainError
			// stop it again if the request fails.
			requestVerifyCode(bitmapCode);
			mCountdown.setCountdownListener(this);
			mCountdown.start();
			break;
		/* 提交 */
		case R.id.txt_submit:
			submit();
			break;
		case R.id.img_back:
			getFragmentManager().popBackStack();
			break;
		}
	}
	
	private void submit() {
		final String mobile = mEdt_mobileno.getText().toString().trim();
		// Only emptiness is checked here. The 11-character rule is enforced through the watcher,
		// which keeps submit disabled otherwise.
		if (TextUtils.isEmpty(mobile)) {
			showShortToast("请填手机号码", true);
			return;
		}
		String code = mEdt_ver_code.getText().toString();
		if (TextUtils.isEmpty(code)) {
			showShortToast("请填写验证码", true);
			return;
		}
		Map<String, String> params = new HashMap<String, String>();
		params.put("mobile", mobile);
		params.put("code", code);
		DebugLog.e("submit "+AppConfig.MODIFY_MOBILE_STEP2+" params="+params);
		OkHttpUtils.post().params(params).url(AppConfig.MODIFY_MOBILE_STEP2).build().execute(new StringCallback() {

			@Override
			public void onResponse(String response) {
				// The reply can arrive after the fragment is detached. getActivity() is then null,
				// and all UI work is skipped.
				if (getActivity() == null) {
					return;
				}
				((BaseActivity) getActivity()).dismissProgressDia();
				DebugLog.e("submit response-->"+response);
				try {
					JSONObject jsonObject = new JSONObject(response);
					if ("1".equals(jsonObject.optString("status"))) {
						showShortToast("修改成功", true);
						// Brings the in-memory user in line with the server before the screen
						// closes.
						UserBean userBean = AccessManager.getInstance().getUser().getUserBean();
						userBean.setMobile(mobile);
						SPUtil spUtil = new SPUtil(getActivity());
						// The saved account name is replaced only when the stored mode is "login".
						// In other modes nothing is written to storage.
						if ("login".equals(spUtil.getMode())) {
							UserAccount userAccount = spUtil.getUserAccount();
							userAccount.setUserAccount(mobile);;
							spUtil.setAccountInfo(userAccount);
						}
						// RESULT_OK tells the calling activity that the number changed, before
						// this activity finishes.
						getActivity().setResult(getActivity().RESULT_OK);
						getActivity().finish();
					}else if ("10012".equals(jsonObject.optString("status"))) {
						showShortToast("验证码错误", true);
					}else {
						showShortToast(jsonObject.optString("statusMsg"), true);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					DebugLog.e("warning:data cast error");
					showShortToast("请求失败", true);
				}
			}

			@Override
			public void onError(Call call, Exception e) {
				if (getActivity() == null) {
					return;
				}
				((BaseActivity) getActivity()).dismissProgressDia();
				showShortToast("请求失败", true);
			}
		});
	}

	private void requestVerifyCode(String code) {
		String phone = mEdt_mobileno.getText().toString().trim();
		((BaseActivity) getActivity()).showProgressDia();
		DebugLog.e("requestVerifyCode " + phone + ", type:0");
		// Sends the new number together with the captcha answer. The result comes back through
		// onObtain or onObtainError.
		mObtainCodeController.onObtainCode(phone,"1",code);
	}

	@Override
	public void onDestroy() {
		// Stops a running countdown before the fragment is destroyed, because this fragment is its
		// listener.
		if (mCountdown != null && mCountdown.isRunning()) {
			mCountdown.stop(false);
		}
		super.onDestroy();
	}

	@Override
	public void onTimeStart() {
		// The enabled check keeps the background from being reset when the button is already off.
		if (mTxt_obtain.isEnabled()) {
			mTxt_obtain.setBackgroundResource(R.drawable.button_verification_code_nor_shape);
			mTxt_obtain.setEnabled(false);
		}
	}

	@Override
	public void onUpdate(int currentRemainingSeconds) {

	}

	@Override
	public void onFinish(boolean isAgain) {
		// The button is re-enabled only if the number still has 11 characters. Otherwise the text
		// watcher enables it once a valid number is typed.
		if (mEdt_mobileno.getText().toString().trim().length() == 11) {
			// isAgain decides whether the label becomes "重发", the text that the obtain click
			// checks for.
			if (isAgain)
				mTxt_obtain.setText("重发");
			mTxt_obtain.setBackgroundResource(R.drawable.button_verification_code_press_shape);
			mTxt_obtain.setEnabled(true);
		}
	}
	
	@Override
	public void onObtain(String status,String msg) {
		DebugLog.e("onObtain "+status);
		if (getActivity() == null) {
			return;
		}
		((BaseActivity) getActivity()).dismissProgressDia();
		// Status "1" means the code was sent. Status "0" and any other status both reload the
		// captcha, stop the countdown and clear the flag, and differ only in the message shown.
		if ("1".equals(status)) {
			isCodeSuccess = true;
			showShortToast("验证码获取成功", true);
		}else if ("0".equals(status)) {
			mObtainCodeController.onObtainImgCode("12");
			showShortToast("验证码获取失败", true);
			mCountdown.stop(false);
			isCodeSuccess = false;
		}else {
			mObtainCodeController.onObtainImgCode("12");
			mCountdown.stop(false);
			isCodeSuccess = false;
			showShortToast(msg, true);
		}
	}
	
	@Override
	public void onObtainError(String errorMsg) {
		DebugLog.e("onObtainError");
		if (getActivity() == null) {
			return;
		}
		((BaseActivity) getActivity()).dismissProgressDia();
		// A failed request invalidates the current captcha, so a new one is loaded and the
		// countdown is stopped.
		mObtainCodeController.onObtainImgCode("12");
		mCountdown.stop(false);
		isCodeSuccess = false;
	}

	/**
	 * This field initializer runs at construction, so the watcher already exists when initFragment
	 * attaches it to both input fields.
	 */
	TextWatcher textWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			// Example: with 11 characters in the number and an empty code field, the obtain button
			// is enabled (if no countdown is running) and submit stays disabled. Typing one code
			// character then enables submit. With 10 characters, both buttons are disabled.
			if (mEdt_mobileno.getText().toString().trim().length() == 11) {
				if (!mTxt_obtain.isEnabled() && !mCountdown.isRunning()) {
					mTxt_obtain.setBackgroundResource(R.drawable.button_verification_code_press_shape);
					mTxt_obtain.setEnabled(true);
				}
				if (mEdt_ver_code.getText().toString().trim().length()>0 && !mTxt_submit.isEnabled()) {
					mTxt_submit.setBackgroundResource(R.drawable.button_press_shape);
					mTxt_submit.setEnabled(true);
				}else if(mEdt_ver_code.getText().toString().trim().length()<=0 && mTxt_submit.isEnabled()){
					mTxt_submit.setBackgroundResource(R.drawable.button_normal_shape);
					mTxt_submit.setEnabled(false);
				}
			} else {
				if (mTxt_obtain.isEnabled()) {
					mTxt_obtain.setBackgroundResource(R.drawable.button_verification_code_nor_shape);
					mTxt_obtain.setEnabled(false);
				}
				if (mTxt_submit.isEnabled()) {
					mTxt_submit.setBackgroundResource(R.drawable.button_normal_shape);
					mTxt_submit.setEnabled(false);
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

	@Override
	public void onObtainBitmap(Bitmap bitmap) {
		// Shows the captcha image requested through onObtainImgCode.
		mImageView.setImageBitmap(bitmap);
	}
}
