/*
 * Fetches the home summary through ShopRequestManager, parses the raw response with
 * ShopParseManager and reports one outcome per response to the HomeCallback given at construction:
 * a HomeInfor on success, or a message on failure.
 */
package com.weldano.android.shellbaysupplier.home.controller;

import com.weldano.android.shellbaysupplier.home.model.HomeInfor;
import com.weldano.android.shellbaysupplier.shop.http.MyHttpUtils;
import com.weldano.android.shellbaysupplier.shop.http.ShopParseManager;
import com.weldano.android.shellbaysupplier.shop.http.ShopRequestManager;

import java.util.Map;

/**
 * 
 * 首页的控制器
 *
 */
public class HomeController {
	
	// 首页数据更新回调
	private HomeCallback mCallback;

	/**
	 * 首页数据更新回调
	 * 
	 * @param callback
	 */
	public HomeController(HomeCallback callback) {
		this.mCallback = callback;
	}
	
	/**
	 * 请求首页的概略信息
	 */
	public void requestHomeInfor() {
		new ShopRequestManager().requestHomeInfor(new MyHttpUtils.HttpCallback() {
			
			@Override
			public void onSuccess(String result) {
				// A null body is treated as a failure with a fixed message and never reaches the
				// parser.
				if (result == null) {
					mCallback.onHomeInforLoadFailed("请求失败");
				} else {
					Map<String, Object> reqData = new ShopParseManager().parseHomeInfor(result);
					// Only status "1" counts as success; any other status, including a missing
					// one, forwards whatever statusDes holds, even if it is absent.
					if ("1".equals(reqData.get("status"))) {
						HomeInfor infor = (HomeInfor) reqData.get("infor");
						mCallback.onHomeInforLoaded(infor);
					} else {
						mCallback.onHomeInforLoadFailed((String) reqData.get("statusDes"));
					}
				}
			}
			
			@Override
			public void onFail(String error) {
				mCallback.onHomeInforLoadFailed(error);
			}
		});
	}

}
