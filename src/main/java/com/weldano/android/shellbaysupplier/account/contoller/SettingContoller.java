/*
 * Runs the account-settings network requests (logout, listing linked third-party accounts, and
 * binding or unbinding one) and turns each JSON reply into a call on the SettingCallback given at
 * construction. Every request is sent asynchronously through OkHttpUtils. A transport failure and
 * a reply that cannot be parsed both end in onError. A parsed reply passes its "status" and
 * "statusMsg" strings on unchanged, so the caller decides what each status means. The controller
 * holds no state besides the callback, so its methods can be called in any order.
 */
package com.weldano.android.shellbaysupplier.account.contoller;

import com.google.gson.reflect.TypeToken;
import com.weldano.android.shellbaysupplier.AppConfig;
import com.weldano.android.shellbaysupplier.UnionCallback;
import com.weldano.android.shellbaysupplier.account.model.ThreeInfo;
import com.weldano.android.shellbaysupplier.okhttp.OkHttpUtils;
import com.weldano.android.shellbaysupplier.util.DebugLog;
import com.weldano.android.shellbaysupplier.util.JsonBeans;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SettingContoller {
	/**
	 * Receives every result. It is never null-checked, so the constructor must be given a non-null
	 * callback.
	 */
	private SettingCallback mCallback;
	public SettingContoller(SettingCallback callback) {
		mCallback = callback;
	}

	
	public void onLogout() {
		OkHttpUtils.post().url(AppConfig.LOGOUT).build().execute(new UnionCallback() {

			@Override
			public void onResponseInfor(String response) {
				DebugLog.e("退出登录---------》"+response);
				try {
					JSONObject jsonObject = new JSONObject(response);
					// optString returns an empty string for a missing key, so a reply without
					// "status" still reaches onStatus rather than onError.
					mCallback.onStatus(jsonObject.optString("status"), jsonObject.optString("statusMsg"));
				} catch (JSONException e) {
					e.printStackTrace();
					DebugLog.e("warning:data cast error");
					mCallback.onError(e.getMessage());
				}
				
			}

			@Override
			public void onErrorInfor(String msg) {
				mCallback.onError(msg);
			}
		});
	}
	
	public void getData() {
		OkHttpUtils.get().url(AppConfig.LOGINLIST).build().execute(new UnionCallback() {

			@Override
			public void onResponseInfor(String response) {
				DebugLog.e("获取三方信息---------》"+response);
				try {
					// Parsing runs inside this try so that any exception is reported through
					// onError. That covers a missing "aaData" array, which makes getJSONArray
					// throw, and a failed list conversion.
					requestThreeInfo(response);
				} catch (Exception e) {
					e.printStackTrace();
					DebugLog.e("warning:data cast error");
					mCallback.onError(e.getMessage());
				}
			}

			@Override
			public void onErrorInfor(String msg) {
				mCallback.onError(msg);
			}
		});
	}
	
	private void requestThreeInfo(String data) throws Exception {
		List<ThreeInfo> threeInfo = new ArrayList<ThreeInfo>();
		JSONObject jsonObject = new JSONObject(data);
		String status = jsonObject.optString("status");
		// Only status "1" carries the account list. For any other status the callback still gets
		// the status and message, together with an empty list.
		if ("1".equals(status)) {
			String aaData = jsonObject.getJSONArray("aaData").toString();
			threeInfo = JsonBeans.getJsonList(aaData, new TypeToken<List<ThreeInfo>>(){});
		}
		mCallback.onThreeInfos(status, jsonObject.optString("statusMsg"), threeInfo);
	}
	
	// 解绑三方账号
	public void unBindThree(String id,final String typelogin) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("id", id);
		OkHttpUtils.post().params(params).url(AppConfig.UNBIND_THREE).build().execute(new UnionCallback() {

			@Override
			public void onResponseInfor(String response) {
				DebugLog.e("解绑三方---------》"+response);
				try {
					JSONObject jsonObject = new JSONObject(response);
					// typelogin is not sent to the server. It is passed back so the caller knows
					// which account type this reply belongs to.
					mCallback.onUnBindThree(jsonObject.optString("status"), jsonObject.optString("statusMsg"),typelogin);
				} catch (JSONException e) {
					e.printStackTrace();
					DebugLog.e("warning:data cast error");
					mCallback.onError(e.getMessage());
				}
			}

			@Override
			public void onErrorInfor(String msg) {
				mCallback.onError(msg);
			}
		});
	}
	
	/**
	 * Sends the third-party openid, login type and access token in one POST, and reports the reply
	 * through onBindThree.
	 */
	public void bindThree(String openid, String typelogin,String accessToken) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("openid", openid);
		params.put("typelogin", typelogin);
		params.put("accessToken", accessToken);
		OkHttpUtils.post().params(params).url(AppConfig.BIND_THREE).build().execute(new UnionCallback() {

			@Override
			public void onResponseInfor(String response) {
				DebugLog.e("绑定三方---------》"+response);
				try {
					JSONObject jsonObject = new JSONObject(response);
					mCallback.onBindThree(jsonObject.optString("status"), jsonObject.optString("statusMsg"));
				} catch (JSONException e) {
					e.printStackTrace();
					DebugLog.e("warning:data cast error");
					mCallback.onError(e.getMessage());
				}
			}

			@Override
			public void onErrorInfor(String msg) {
				mCallback.onError(msg);
			}
		});
	}
	
	/**
	 * Implemented by the screen that owns the controller. Each response handler above calls one of
	 * these methods, and onError covers both network and parse failures.
	 */
	public interface SettingCallback {
		public void onStatus(String status,String msg);
		public void onThreeInfos(String status,String msg,List<ThreeInfo> threeInfos);
		public void onUnBindThree(String status,String msg,String typelogin);
		public void onBindThree(String status,String msg);
		public void onError(String errMsg);
	}
}
