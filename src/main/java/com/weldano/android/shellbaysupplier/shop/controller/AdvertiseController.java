/*
 * Keeps two local on/off flags, one for the carousel and one for the activity, and sends both to
 * the server whenever either changes. initBoolValue seeds the flags without sending any request.
 * Each enable or disable method sets one flag and then posts the full pair through a new
 * ShopRequestManager. The JSON reply is reported to the AdvertiseCallback given at construction.
 */
package com.weldano.android.shellbaysupplier.shop.controller;

import com.weldano.android.shellbaysupplier.shop.http.MyHttpUtils.HttpCallback;
import com.weldano.android.shellbaysupplier.shop.http.ShopRequestManager;

import org.json.JSONException;
import org.json.JSONObject;

public class AdvertiseController {
	private boolean bCarouselStatus;
	private boolean bActivityStatus;
	private AdvertiseCallback mCallback;

	public AdvertiseController(AdvertiseCallback callback) {
		this.mCallback = callback;
	}

	public void initBoolValue(boolean carousell, boolean activity) {
		bCarouselStatus = carousell;
		bActivityStatus = activity;
	}

	public boolean isCarouselStatus() {
		return bCarouselStatus;
	}

	public boolean isActivityStatus() {
		return bActivityStatus;
	}

	/**
	 * The flag is changed before the request is sent and neither failure path restores it, so
	 * isActivityStatus returns the new value even when saving fails.
	 */
	public void disableActivity() {
		bActivityStatus = false;
		requestToServer(bCarouselStatus, bActivityStatus);
	}

	public void enableActivity() {
		bActivityStatus = true;
		requestToServer(bCarouselStatus, bActivityStatus);
	}

	public void disableAdvertise() {
		bCarouselStatus = false;
		requestToServer(bCarouselStatus, bActivityStatus);
	}

	public void enableAdvertise() {
		bCarouselStatus = true;
		requestToServer(bCarouselStatus, bActivityStatus);
	}

	private void requestToServer(boolean carouselStatus, boolean activityStatus) {
		ShopRequestManager manager = new ShopRequestManager();
		manager.requestModifyAdvertise(carouselStatus, activityStatus,
				new HttpCallback() {
					@Override
					public void onSuccess(String result) {
						if (result == null) {
							mCallback.onFailed("请求失败");
						} else {
							try {
								JSONObject object = new JSONObject(result);
								// Only a status of "1" counts as success; any other status passes
								// the reply's statusDes text to onFailed.
								if ("1".equals(object.getString("status"))) {
									mCallback.onSuccess();
								} else {
									mCallback
											.onFailed(object.getString("statusDes"));
								}
							} catch (JSONException e) {
								e.printStackTrace();
								mCallback.onFailed("解析异常");
							}
						}
					}

					@Override
					public void onFail(String errorInfo) {
						mCallback.onFailed("请求失败");
					}
				});
	}
}
