/*
 * Sends a ServiceBean as a customer service update and reports the result to the ServiceCallback
 * given at construction. Status "1" succeeds and any other status passes statusMsg on. A null,
 * unparsable or failed reply gives a fixed message.
 */
package com.weldano.android.shellbaysupplier.shop.controller;

import com.weldano.android.shellbaysupplier.shop.http.MyHttpUtils.HttpCallback;
import com.weldano.android.shellbaysupplier.shop.http.ShopRequestManager;
import com.weldano.android.shellbaysupplier.shop.model.ServiceBean;

import org.json.JSONException;
import org.json.JSONObject;

public class ServiceController {
	private ServiceCallback mCallback;

	public ServiceController(ServiceCallback callback) {
		this.mCallback = callback;
	}

	public void saveInfor(ServiceBean bean) {
		ShopRequestManager mRequestManager = new ShopRequestManager();
		mRequestManager.requestModifyCustomerService(bean, new HttpCallback() {

			@Override
			public void onSuccess(String result) {
				if (result == null) {
					mCallback.onSaveFail("请求失败");
				} else {
					try {
						JSONObject object = new JSONObject(result);
						// getString throws JSONException when "status" is absent, which sends the
						// reply into the parse-error branch.
						String status = object.getString("status");
						if ("1".equals(status)) {
							mCallback.onSaveSuccess();
						} else {
							mCallback.onSaveFail(object.getString("statusMsg"));
						}
					} catch (JSONException e) {
						e.printStackTrace();
						mCallback.onSaveFail("解析异常");
					}
				}
			}

			@Override
			public void onFail(String errorInfo) {
				mCallback.onSaveFail("保存失败");
			}
		});
	}
}
