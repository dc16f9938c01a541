/*
 * Sends a ReturnGoodsBean to the server as an address change and reports the outcome to the
 * ReturnGoodsCallback given at construction. Status "1" means success, and any other status passes
 * the reply's statusMsg on. A null reply, a JSON error or a network failure each give a fixed
 * message.
 */
package com.weldano.android.shellbaysupplier.shop.controller;

import com.weldano.android.shellbaysupplier.shop.http.MyHttpUtils.HttpCallback;
import com.weldano.android.shellbaysupplier.shop.http.ShopRequestManager;
import com.weldano.android.shellbaysupplier.shop.model.ReturnGoodsBean;

import org.json.JSONException;
import org.json.JSONObject;

public class ReturnGoodsController {
	private ReturnGoodsCallback mCallback;

	public ReturnGoodsController(ReturnGoodsCallback callback) {
		this.mCallback = callback;
	}

	public void saveInformation(ReturnGoodsBean bean) {
		ShopRequestManager mRequestManager = new ShopRequestManager();
		mRequestManager.requestModifyAddress(bean, new HttpCallback() {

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
						} else {
							mCallback.onSaveFailed(object.getString("statusMsg"));
						}
					} catch (JSONException e) {
						e.printStackTrace();
						// A parse error gets a message distinct from the one onFail uses for
						// network failures, so the two cases can be told apart.
						mCallback.onSaveFailed("解析异常");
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
