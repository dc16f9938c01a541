/*
 * Resets a password by posting the mobile number, new password and verification code. Only the
 * reply's status string is reported through ForgetPasswordCallback, or an error if the request
 * fails or the body is not JSON.
 */
package com.weldano.android.shellbaysupplier.login.controller;

import com.weldano.android.shellbaysupplier.AppConfig;
import com.weldano.android.shellbaysupplier.okhttp.OkHttpUtils;
import com.weldano.android.shellbaysupplier.okhttp.callback.StringCallback;
import com.weldano.android.shellbaysupplier.util.DebugLog;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONObject;

public class ForgetPasswordController {

	private ForgetPasswordCallback mCallback;

	public ForgetPasswordController(ForgetPasswordCallback callback) {
		super();
		this.mCallback = callback;
	}

	/**
	 * 
	 * @param mobileno
	 *            手机号
	 * @param password
	 *            密码
	 * @param phonecode
	 *            验证码
	 */
	public void onFindpassword(String mobileno, String password,
			String phonecode) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("mobile", mobileno);
		params.put("password", password);
		params.put("code", phonecode);
		OkHttpUtils.post().params(params).url(AppConfig.FINDPASSWORD)
				.build().execute(new StringCallback() {

					@Override
					public void onResponse(String response) {
						DebugLog.e("找回密码返回——————————————————>" + response);
						try {
							JSONObject jsonObject = new JSONObject(response);
							// statusMsg is not forwarded, and a missing status arrives as an empty
							// string. An exception thrown by the callback itself is caught below
							// and reported as an error.
							mCallback.onForgetStatus(jsonObject.optString("status"));
						} catch (Exception e) {
							e.printStackTrace();
							DebugLog.e("warning:data cast error");
							// No Call exists for a parse failure, so null is passed.
							mCallback.onForgetError(null, e);
						}
					}

					@Override
					public void onError(Call call, Exception e) {
						mCallback.onForgetError(call, e);
					}

				});
	}

	public interface ForgetPasswordCallback {
		void onForgetError(Call call, Exception e);

		void onForgetStatus(String status);
	}
}
