/*
 * Binds a third-party login to an existing account by posting the account credentials together
 * with the third-party openid, type and access token. The reply arrives asynchronously in an
 * anonymous StringCallback, which hands the body to setUserInfo. That method stores the parsed
 * user in the AccessManager singleton, then reports the outcome through the BindHelisCallback
 * given at construction. Any transport failure, and any exception while parsing or reporting, ends
 * up in the callback's onError instead.
 */
package com.weldano.android.shellbaysupplier.login.controller;

import com.weldano.android.shellbaysupplier.AppConfig;
import com.weldano.android.shellbaysupplier.okhttp.OkHttpUtils;
import com.weldano.android.shellbaysupplier.okhttp.callback.StringCallback;
import com.weldano.android.shellbaysupplier.role.AccessManager;
import com.weldano.android.shellbaysupplier.role.User;
import com.weldano.android.shellbaysupplier.role.UserBean;
import com.weldano.android.shellbaysupplier.util.DebugLog;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONObject;

/**
 * 三方登陆已有账号绑定
 * 
 */
public class BindHelisController {

	/**
	 * Receives every outcome of a bind request; set once in the constructor and used from the
	 * network callback.
	 */
	private BindHelisCallback mCallback;

	public BindHelisController(BindHelisCallback callback) {
		super();
		this.mCallback = callback;
	}

	/**
	 * 
	 * @param username
	 *            用户名
	 * @param password
	 *            密码
	 * @param openid
	 *            三方登录返回的openid
	 * @param typelogin
	 *            三方类型 其中 微信为（12） qq为（11）微博为（13）
	 * @param accessToken
	 *            三方登录返回的 accessToken
	 */
	public void onBindingThree(String username, String password, String openid,
			String typelogin, String accessToken) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("username", username);
		params.put("password", password);
		params.put("openid", openid);
		params.put("typelogin", typelogin);
		params.put("accessToken", accessToken);

		// The request is asynchronous: this method returns at once, and results come back only
		// through mCallback.
		OkHttpUtils.post().params(params).url(AppConfig.THREELOGINT)
				.build().execute(new StringCallback() {

					@Override
					public void onResponse(String response) {
						DebugLog.e("第三方已有账号绑定" + response);
						try {
							// setUserInfo also calls mCallback.onBindHelisStatus, so an exception
							// thrown by that callback is caught here too and reported as onError
							// with a null Call.
							setUserInfo(response);
						} catch (Exception e) {
							DebugLog.e("warning:data cast error");
							e.printStackTrace();
							mCallback.onError(null, e);
						}
					}

					@Override
					public void onError(Call call, Exception e) {
						mCallback.onError(call, e);
					}

				});
	}

	/**
	 * Only a status of "1" builds a user; otherwise just status and statusMsg are reported, with
	 * isPerfect false. optString yields "" for a missing key, so a reply without userbean makes
	 * new JSONObject("") throw, which the caller turns into onError.
	 */
	private void setUserInfo(String data) throws Exception {
		boolean isPerfect = false;
		JSONObject jsonObject = new JSONObject(data);
		String status = jsonObject.optString("status");
		if ("1".equals(status)) {
			String userbean = jsonObject.optString("userbean");
			JSONObject object = new JSONObject(userbean);
			UserBean user = new UserBean();
			user.setVip(jsonObject.optString("vip"));
			user.setNowTime(jsonObject.optString("nowTime"));
			user.setId(object.optString("id"));
			user.setUsername(object.optString("username"));
			user.setNickname(object.optString("nickname"));
			user.setLogo(object.optString("logo"));
			user.setMobile(object.optString("mobile"));
			user.setUsertype(object.optString("usertype"));
			user.setShopId(object.optString("shopId"));
			user.setSupplierApplyId(object.optString("supplierApplyId"));
			user.setSupplierId(object.optString("supplierId"));
			user.setSupplierApplyStatus(object
					.optString("supplierApplyStatus"));
			user.setShopName(object.optString("shopName"));

			// getUser is read back after setUser so the vip and usertype adjustments act on the
			// stored user.
			AccessManager.getInstance().setUser(user);
			User user2 = AccessManager.getInstance().getUser();
			if ("1".equals(user.getVip())) {// 会员情况
				user2.promoteToDiamond();
			}
			if ("3".equals(user.getUsertype())) {
				user2.authen();// 是否认证
			} else if ("1".equals(user.getUsertype())) {
				isPerfect = true;
			}
		}
		mCallback.onBindHelisStatus(status, jsonObject.optString("statusMsg"),
				isPerfect);
	}

	public interface BindHelisCallback {
		void onError(Call call, Exception e);

		void onBindHelisStatus(String status, String statusMsg,
				boolean isPerfect);
	}
}
