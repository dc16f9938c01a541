/*
 * Uploads a shop logo image and saves the shop's name and icon, reporting each outcome to the
 * ShopInforCallback given at construction. Each call builds its own ShopRequestManager and parses
 * the JSON reply. Only status "1" counts as success.
 */
package com.weldano.android.shellbaysupplier.shop.controller;

import com.weldano.android.shellbaysupplier.shop.http.MyHttpUtils.HttpCallback;
import com.weldano.android.shellbaysupplier.shop.http.ShopRequestManager;

import org.json.JSONException;
import org.json.JSONObject;

public class ShopInforController {
	private ShopInforCallback mCallback;

	public ShopInforController(ShopInforCallback callback) {
		this.mCallback = callback;
	}

	public void uploadLogo(String filePath) {
		ShopRequestManager mRequestManager = new ShopRequestManager();
		mRequestManager.uploadImage(filePath, new HttpCallback() {

			@Override
			public void onSuccess(String result) {
				if (result == null) {
					mCallback.onImageUploadFailed("请求失败");
				} else {
					try {
						JSONObject object = new JSONObject(result);
						String status = object.getString("status");
						if ("1".equals(status)) {
							// On success the reply's "path" field goes to onImageUploadSuccess. If
							// that field is missing, getString throws and the upload is reported
							// as failed even though the status was "1".
							String path = object.getString("path");
							mCallback.onImageUploadSuccess(path);
						} else {
							mCallback.onImageUploadFailed(object
									.getString("statusDes"));
						}
					} catch (JSONException e) {
						e.printStackTrace();
						mCallback.onImageUploadFailed("请求失败");
					}
				}
			}

			@Override
			public void onFail(String errorInfo) {
				// An upload network failure passes the raw error text on, while a save failure
				// below uses a fixed message.
				mCallback.onImageUploadFailed(errorInfo);
			}
		});
	}

	public void requestSaveInfor(String storeName, String storeIcon) {
		ShopRequestManager mRequestManager = new ShopRequestManager();
		mRequestManager.requestModifyShop(storeName, storeIcon,
				new HttpCallback() {

					@Override
					public void onSuccess(String result) {
						if (result == null) {
							mCallback.onSaveFailed("请求失败");
						} else {
							try {
								JSONObject object = new JSONObject(result);
								String status = object.getString("status");
								if ("1".equals(status)) {
									mCallback.onSaveSuccess();
								} else if ("10500".equals(status)) {
									mCallback.onSaveFailed("店铺名称已存在，请修改");
								} else {
									mCallback.onSaveFailed(object.getString("statusMsg"));
								}
							} catch (JSONException e) {
								e.printStackTrace();
								mCallback.onSaveFailed("保存失败");
							}
						}
					}

					@Override
					public void onFail(String errorInfo) {
						mCallback.onSaveFailed("保存失败");
					}
				});
	}
}
