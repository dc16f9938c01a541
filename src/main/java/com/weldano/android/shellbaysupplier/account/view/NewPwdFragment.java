/*
 * Screen for setting a new password. It checks the new password's format and that the confirmation
 * matches, posts the password to the server, and closes its activity on success. In login mode it
 * also stores the new password in the saved account, RSA-encrypted with the key pair from SPUtil
 * and Base64-encoded. A text watcher keeps submit enabled only while both fields hold non-blank
 * text.
 */
package com.weldano.android.shellbaysupplier.account.view;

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
import com.weldano.android.shellbaysupplier.login.model.UserAccount;
import com.weldano.android.shellbaysupplier.okhttp.OkHttpUtils;
import com.weldano.android.shellbaysupplier.okhttp.callback.StringCallback;
import com.weldano.android.shellbaysupplier.util.Base64Utils;
import com.weldano.android.shellbaysupplier.util.DebugLog;
import com.weldano.android.shellbaysupplier.util.RSAUtils;
import com.weldano.android.shellbaysupplier.util.SPUtil;

import java.security.KeyPair;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设置新密码页面
 */
public class NewPwdFragment extends BaseFragment {
	private EditText mEdt_new;
	private EditText mEdt_again;
	private TextView mTxt_submit;
	private ImageView mImg_back;
	private TextView mTitle;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		/* 提交 */
		case R.id.txt_submit:
			submit();
			break;
		case R.id.img_back:
			// Back closes the whole activity rather than popping a fragment.
			getActivity().finish();
			break;
		}
	}

	private void submit() {
		final String newPwd = mEdt_new.getText().toString();
		// The pattern must match the whole string and requires at least one letter and one digit,
		// allowing only ASCII letters and digits, six or more in all. For example, "abc123"
		// passes, "abcdef" fails for lack of a digit, and "abc12!" fails on the symbol.
		if (newPwd.length()<6 || !newPwd.matches("^(?=.*?[a-zA-Z])(?=.*?[0-9])[a-zA-Z0-9]{6,}")) {
			showShortToast(R.string.login_register_password_format_error ,true);
			return;
		}
		if (TextUtils.isEmpty(newPwd)) {
			showShortToast("请填写新密码", true);
			return;
		}
		String newPwdAgain = mEdt_again.getText().toString();
		if (TextUtils.isEmpty(newPwdAgain)) {
			showShortToast("请填写确认密码", true);
			return;
		} else if (!newPwd.equals(newPwdAgain)) {
			showShortToast("两次密码输入不一致", true);
			return;
		}
		((BaseActivity) getActivity()).showProgressDia();
		Map<String, String> params = new HashMap<String, String>();
		params.put("password", newPwd);
		DebugLog.e("submit " + AppConfig.MODIFY_PWD_STEP2);
		OkHttpUtils.post().params(params).url(AppConfig.MODIFY_PWD_STEP2).build().execute(new StringCallback() {

			@Override
			public void onResponse(String response) {
				// The reply can arrive after the fragment is detached. getActivity() is then null,
				// and the UI is left alone.
				if (getActivity() == null) {
					return;
				}
				((BaseActivity) getActivity()).dismissProgressDia();
				DebugLog.e("submit response-->" + response);
				try {
					JSONObject jsonObject = new JSONObject(response);
					if ("1".equals(jsonObject.optString("status"))) {
						showShortToast("修改成功", true);
						SPUtil spUtil = new SPUtil(getActivity());
						// The saved password is updated only in "login" mode. Otherwise nothing is
						// written locally.
						if ("login".equals(spUtil.getMode())) {
							UserAccount userAccount = spUtil.getUserAccount();
							KeyPair keyPair = null;
							// If reading the key pair throws, keyPair stays null and the saved
							// password is left as it was. The server-side change has still
							// succeeded, and the screen still closes.
							try {
								/* 加密密码 */
								keyPair = spUtil.getKeyPair();
							} catch (Exception e) {
								e.printStackTrace();
								DebugLog.e("PublicKey&PrivateKey is error");
							}
							if (keyPair != null) {
								// The new password is encrypted with the public key, then
								// Base64-encoded so it can be stored as a string in the account
								// info.
								byte pass_byte[] = RSAUtils.encryptData(newPwd.getBytes(), keyPair.getPublic());
								String password = Base64Utils.encode(pass_byte);
								userAccount.setPassword(password);
								spUtil.setAccountInfo(userAccount);
							}
						}
						getActivity().finish();
					} else {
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

	TextWatcher textWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			// Submit needs non-blank text in both fields. Format and match are checked only when
			// submit is clicked.
			if (mEdt_new.getText().toString().trim().length() > 0 && mEdt_again.getText().toString().trim().length() > 0) {
				if (!mTxt_submit.isEnabled()) {
					mTxt_submit.setBackgroundResource(R.drawable.button_press_shape);
					mTxt_submit.setEnabled(true);
				}
			} else {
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
	protected int getContentView() {
		return R.layout.activity_change_password;
	}

	private void initTitle() {
		mImg_back = (ImageView) findViewById(R.id.img_back);
		mTitle = (TextView) findViewById(R.id.title);
		mTitle.setText(getResources().getString(R.string.info_new_password));
		mImg_back.setOnClickListener(this);
	}

	@Override
	protected void initFragment() {
		initTitle();
		mEdt_new = (EditText) findViewById(R.id.edt_new);
		mEdt_again = (EditText) findViewById(R.id.edt_new_again);
		mTxt_submit = (TextView) findViewById(R.id.txt_submit);
		mTxt_submit.setOnClickListener(this);
		// Submit starts disabled until the watcher sees both fields filled.
		mTxt_submit.setEnabled(false);
		mEdt_new.addTextChangedListener(textWatcher);
		mEdt_again.addTextChangedListener(textWatcher);
	}
}
