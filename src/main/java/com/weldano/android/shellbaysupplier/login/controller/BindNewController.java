/*
 * Registers a new mobile account and binds it to a pending third-party login in one request. The
 * third-party openid, type, access token and head image are not passed in but read from
 * TempSaveUtil, so that info must be saved before onBindingNew is called. setUserInfo parses the
 * reply, stores the user in AccessManager and reports status and statusMsg through
 * BindNewCallback. Transport and parse failures go to onError.
 */
package com.weldano.android.shellbaysupplier.login.controller;

import android.content.Context;

import com.weldano.android.shellbaysupplier.AppConfig;
import com.weldano.android.shellbaysupplier.login.util.TempSaveUtil;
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
 * 三方登陆新账号绑定
 * 
 */
public class BindNewController {

	private BindNewCallback mCallback;
	/**
	 * Needed only to build the TempSaveUtil that holds the saved third-party login info.
	 */
	private Context mContext;

	public BindNewController(Context context, BindNewCallback callback) {
		super();
		this.mContext = context;
		this.mCallback = callback;
	}

	/**
	 * 
	 * @param mobile
	 *            新的账号
	 * @param password
	 *            密码
	 * @param code
	 *            验证码
	 */
	public void onBindingNew(String mobile, String password, String code) {
		// A new TempSaveUtil is made on every call, and getThreeInfo is queried once for each
		// field below.
		TempSaveUtil tempSaveUtil = new TempSaveUtil(mContext);
		Map<String, String> params = new HashMap<String, String>();
		params.put("mobile", mobile);
		params.put("password", password);
		params.put("code", code);
		params.put("openid", tempSaveUtil.getThreeInfo().getOpenId());
		// The stored origin is sent under "typelogin", the same key BindHelisController uses for
		// its type argument.
		params.put("typelogin", tempSaveUtil.getThreeInfo().getFrom());
		params.put("accessToken", tempSaveUtil.getThreeInfo().getAccessToken());
		params.put("logo", tempSaveUtil.getThreeInfo().getHeadImage());

		// 只记录参数名，不记录密码和凭证
		DebugLog.e("params------>" + params.keySet().toString());

		OkHttpUtils.post().params(params).url(AppConfig.THREEREGT).build()
				.execute(new StringCallback() {

					@Override
					public void onResponse(String response) {
						DebugLog.e("第三方绑定新账号-------------》" + response);
						try {
							// Exceptions from parsing and from mCallback.onBindNewStatus inside
							// setUserInfo both reach this catch and are reported as onError with a
							// null Call.
							setUserInfo(response);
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
	 * Unlike BindHelisController, this parser has no isPerfect flag; usertype only decides whether
	 * authen is called. A non-JSON body throws to the caller. So does status "1" with no userbean,
	 * because optString gives "" and JSONObject cannot parse it.
	 */
	private void setUserInfo(String data) throws Exception {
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

			AccessManager.getInstance().setUser(user);
			User user2 = AccessManager.getInstance().getUser();
			if ("1".equals(user.getVip())) {// 会员情况
				user2.promoteToDiamond();
			}
			if ("3".equals(user.getUsertype())) {// 是否认证
				user2.authen();
			}
		}

		// Reached for every parsed reply, whatever the status; statusMsg is "" if the key is
		// absent.
		mCallback.onBindNewStatus(status, jsonObject.optString("statusMsg"));
	}

	public interface BindNewCallback {
		void onError(Call call, Exception e);

		void onBindNewStatus(String status, String statusMsg);
	}
}
