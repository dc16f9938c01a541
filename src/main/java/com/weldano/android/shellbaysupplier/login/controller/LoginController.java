/*
 * Drives account login, plain registration and third-party login against the server, each as an
 * asynchronous form POST. Login and third-party login share requestUserInfo, which parses the
 * reply, stores the user in AccessManager and reports through the LoginCallback method chosen by a
 * tag. Registration parses the same user fields inline and reports only its status. Every network
 * or parse failure is funnelled to LoginCallback.onError, with a null Call when the failure
 * happened while handling the response.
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

public class LoginController {

	/**
	 * Single listener for all three flows; supplied in the constructor.
	 */
	private LoginCallback mCallback;

	public static final String LOGINTYPE_WX = "12";// 微信登录标识 为12
	public static final String LOGINTYPE_QQ = "11";// qq登录标识 为11
	public static final String LOGINTYPE_WB = "13";// 微博登录标示 为13

	/**
	 * Passed by accountLogin and threeLogin so that requestUserInfo can tell which callback method
	 * to invoke.
	 */
	public static final String TAG_LOGIN = "login";// TAG 标注
	public static final String TAG_THREE = "three";
	public static final String TAG_REGIST = "regist";

	public LoginController(LoginCallback callback) {
		super();
		this.mCallback = callback;
	}

	// 解析账号登录及三方登陆返回的用户信息
	private void requestUserInfo(String data, String tag) throws Exception {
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

			// setUser must run before getUser so that promoteToDiamond and authen act on the
			// stored user.
			AccessManager.getInstance().setUser(user);
			User user2 = AccessManager.getInstance().getUser();

			if ("1".equals(user.getVip())) {// 会员情况
				user2.promoteToDiamond();
			}
			if ("3".equals(user.getUsertype())) {// 是否认证
				user2.authen();
			} else if ("1".equals(user.getUsertype())) {
				isPerfect = true;
			}
		}
		// Any tag other than TAG_LOGIN or TAG_THREE parses and stores the user but reports
		// nothing.
		if (tag.equals(TAG_LOGIN)) {

			mCallback.onAccountLogin(status, isPerfect,
					jsonObject.optString("statusMsg"));

		} else if (tag.equals(TAG_THREE)) {

			mCallback.onThreeLogin(status, isPerfect,
					jsonObject.optString("statusMsg"));

		}
	}

	/**
	 * 账号登录
	 * 
	 * @param username
	 *            用户名
	 * @param password
	 *            密码
	 */
	public void accountLogin(String username, String password) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("username", username);
		params.put("password", password);
		// Only username and password are sent; the reply is handled asynchronously by the
		// StringCallback below.
		OkHttpUtils.post().params(params).url(AppConfig.LOGIN).build()
				.execute(new StringCallback() {

					@Override
					public void onResponse(String response) {
						DebugLog.e("账号登录-----------------》" + response);
						try {
							// Exceptions from requestUserInfo, including ones thrown by the
							// callback it invokes, are caught here and reported with a null Call.
							requestUserInfo(response, LoginController.TAG_LOGIN);
						} catch (Exception e) {
							e.printStackTrace();
							DebugLog.e("warning:data cast error");
							mCallback.onError(null, e);
						}
					}

					@Override
					public void onError(Call call, Exception e) {
						// Logs only the exception message before forwarding the original Call and
						// exception.
						DebugLog.e("登录error---------->" + e.getMessage());
						mCallback.onError(call, e);
					}
				});

	}

	/**
	 * 普通注册
	 * 
	 * @param mobileno
	 *            手机号
	 * @param password
	 *            密码
	 * @param phonecode
	 *            验证码
	 */
	public void accountRegist(String mobileno, String password,
			String phonecode) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("mobile", mobileno);
		params.put("password", password);
		params.put("code", phonecode);
		OkHttpUtils.post().params(params).url(AppConfig.REGISTER)
				.build().execute(new StringCallback() {
					@Override
					public void onResponse(String response) {
						DebugLog.e("注册返回——————————————————>" + response);
						try {
							JSONObject jsonObject = new JSONObject(response);
							String status = jsonObject.optString("status");
							// Same field mapping as requestUserInfo, but no isPerfect is computed
							// and onRegister receives the status alone.
							if ("1".equals(status)) {
								String userbean = jsonObject
										.optString("userbean");
								JSONObject object = new JSONObject(userbean);
								UserBean user = new UserBean();
								user.setVip(jsonObject.optString("vip"));
								user.setNowTime(jsonObject
										.optString("nowTime"));
								user.setId(object.optString("id"));
								user.setUsername(object.optString("username"));
								user.setNickname(object.optString("nickname"));
								user.setLogo(object.optString("logo"));
								user.setMobile(object.optString("mobile"));
								user.setUsertype(object.optString("usertype"));
								user.setShopId(object.optString("shopId"));
								user.setSupplierApplyId(object
										.optString("supplierApplyId"));
								user.setSupplierId(object
										.optString("supplierId"));
								user.setSupplierApplyStatus(object
										.optString("supplierApplyStatus"));
								user.setShopName(object.optString("shopName"));

								AccessManager.getInstance().setUser(user);
								User user2 = AccessManager.getInstance()
										.getUser();
								if ("1".equals(user.getVip())) {// 会员情况
									user2.promoteToDiamond();
								}
								if ("3".equals(user.getUsertype())) {// 是否认证
									user2.authen();
								}
							}
							// Called for every parsed reply, not only on success.
							mCallback.onRegister(jsonObject.optString("status"));
						} catch (Exception e) {
							e.printStackTrace();
							DebugLog.e("warning:data cast error");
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
	 * 三方登陆
	 * 
	 * @param openid
	 *            三方登录返回的openid
	 * @param loginType
	 *            三方登录所需标识 其中 微信为（12） qq为（11）微博为（13）
	 * @param accessToken
	 *            三方凭证
	 * 
	 */
	public void threeLogin(String openid, String loginType, String accessToken) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("openid", openid);
		// This endpoint takes the type under "loginType", whereas the bind controllers send
		// "typelogin".
		params.put("loginType", loginType);
		params.put("accessToken", accessToken);

		// 只记录参数名，不记录凭证
		DebugLog.e(params.keySet().toString());
		OkHttpUtils.post().params(params).url(AppConfig.CLOGIN)
				.build().execute(new StringCallback() {

					@Override
					public void onResponse(String response) {
						DebugLog.e("三方登录返回——————————————————>" + response);
						try {
							// Third-party login reports through onThreeLogin, with the same
							// status, isPerfect and statusMsg rules as account login.
							requestUserInfo(response, LoginController.TAG_THREE);
						} catch (Exception e) {
							e.printStackTrace();
							DebugLog.e("warning:data cast error");
							mCallback.onError(null, e);
						}
					}

					@Override
					public void onError(Call call, Exception e) {
						mCallback.onError(call, e);
					}

				});

	}

}
