/*
 * Requests verification codes. onObtainCode posts a mobile number, code type and picture code so
 * that a code is sent, and onObtainImgCode fetches the picture code itself as a Bitmap. Both
 * report through one ObtainCodeCallback, where every failure is reduced to a message string.
 */
package com.weldano.android.shellbaysupplier.login.controller;

import android.graphics.Bitmap;

import com.weldano.android.shellbaysupplier.AppConfig;
import com.weldano.android.shellbaysupplier.UnionCallback;
import com.weldano.android.shellbaysupplier.okhttp.OkHttpUtils;
import com.weldano.android.shellbaysupplier.okhttp.callback.BitmapCallback;
import com.weldano.android.shellbaysupplier.util.DebugLog;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class ObtainCodeController {

	/**
	 * Sent unchanged as the "type" form field of onObtainCode.
	 */
	public static final String TYPE_OLD_PHONENO = "0";// 0,1,2 获取原来手机验证码
														// ，获取新的绑定手机验证码，获取注册手机验证码
	public static final String TYPE_NEW_PHONENO = "1";
	public static final String TYPE_REGIST = "2";
	public static final String TYPE_FIND_PASSWORD = "3";// 忘记密码
	public static final String TYPE_BIND_PHONENO = "4";// 绑定手机号
	public static final String TYPE_THREE_REGIST = "6";// 三方登陆新号绑定

	private ObtainCodeCallback mCallback;

	public ObtainCodeController(ObtainCodeCallback callback) {
		super();
		this.mCallback = callback;
	}

	/**
	 * 获取手机验证码
	 * 
	 * @param mobileNo
	 *            手机号
	 * @param type
	 *            验证码类型
	 * @param msgcode
	 *            图形验证码
	 */
	public void onObtainCode(String mobileNo, String type, String msgcode) {
		Map<String, String> params = new HashMap<String, String>();
		// A null mobile or type is left out of the form rather than sent; msgcode is always put,
		// even when null.
		if (mobileNo != null) {
			params.put("mobile", mobileNo);
		}
		if (type != null) {
			params.put("type", type);
		}
		params.put("msgcode", msgcode);

		OkHttpUtils.post().params(params)
				.url(AppConfig.PHONECODE).build()
				.execute(new UnionCallback() {

					@Override
					public void onResponseInfor(String response) {
						DebugLog.e("获取验证码---------》" + response);
						try {
							JSONObject jsonObject = new JSONObject(response);
							mCallback.onObtain(jsonObject.optString("status"),jsonObject.optString("statusMsg"));
						} catch (JSONException e) {
							e.printStackTrace();
							DebugLog.e("warning:data cast error");
							mCallback.onObtainError(e.getMessage());
						}
					}

					@Override
					public void onErrorInfor(String msg) {
						mCallback.onObtainError(msg);
					}
				});

	}

	/**
	 * 获取图形验证码
	 * 
	 */
	public void onObtainImgCode(String type) {
		// The picture code request carries just the type; the decoded image goes straight to
		// onObtainBitmap.
		Map<String, String> params = new HashMap<String, String>();
		params.put("type", type);
		OkHttpUtils.post().params(params).url(AppConfig.IMAGECODE)
				.build().execute(new BitmapCallback() {

					@Override
					public void onResponse(Bitmap response) {
						mCallback.onObtainBitmap(response);
					}

					@Override
					public void onError(Call call, Exception e) {
						// The Call and exception are dropped; only getMessage is forwarded, and it
						// can be null.
						mCallback.onObtainError(e.getMessage());
					}
				});
	}

	public interface ObtainCodeCallback {

		void onObtainError(String msg);

		void onObtain(String status,String statusMsg);

		void onObtainBitmap(Bitmap response);
	}

}
