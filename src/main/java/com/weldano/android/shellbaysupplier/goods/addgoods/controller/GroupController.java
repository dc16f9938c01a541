/*
 * Fetches the shop's goods group list through ShopRequestManager, parses it with ShopParseManager,
 * caches the parsed list and sends every outcome to one Callback. requestGroups counts attempts
 * and stops sending requests once the count passes MAX_REQUEST. A successful parse resets the
 * count, and forceRequestGroups resets it before requesting.
 */
package com.weldano.android.shellbaysupplier.goods.addgoods.controller;

import com.weldano.android.shellbaysupplier.shop.http.MyHttpUtils;
import com.weldano.android.shellbaysupplier.shop.http.ShopParseManager;
import com.weldano.android.shellbaysupplier.shop.http.ShopRequestManager;
import com.weldano.android.shellbaysupplier.shop.model.GroupBean;

import java.util.List;
import java.util.Map;

public class GroupController {
	private List<GroupBean> mList;
	/**
	 * Attempts since the last success or forced request; failure, re-login and punish outcomes
	 * leave it unchanged.
	 */
	private int requestTimes;
	private final int MAX_REQUEST = 5;

	public GroupController(Callback callback) {
		mCallback = callback;
	}

	/**
	 * Null until the first response with status "1" has been parsed.
	 */
	public List<GroupBean> getGroupList() {
		return mList;
	}

	public void forceRequestGroups() {
		requestTimes = 0;
		requestGroups();
	}

	public void requestGroups() {
		// With a limit of 5, calls pass while the count is 0 through 5, so six requests go out
		// before further calls silently do nothing.
		if (requestTimes <= MAX_REQUEST) {
			requestTimes++;
			ShopRequestManager requestManager = new ShopRequestManager();
			requestManager
					.requestGroupList(new MyHttpUtils.HttpCallback() {

						@Override
						public void onSuccess(String resultStr) {
							if (resultStr == null) {
								mCallback
										.onReceiveGroupsFailed("请求分组失败");
							} else {
								ShopParseManager mParseManager = new ShopParseManager();
								Map<String, Object> resultMap = mParseManager
										.parseGroupList(resultStr);
								String status = (String) resultMap
										.get("status");
								// Only status "1" counts as success; any other or missing status
								// reports the same failure text as a null body.
								if ("1".equals(status)) {
									mList = (List<GroupBean>) resultMap
											.get("list");
									mCallback.onReceiveGroups(mList);
									requestTimes = 0;
								} else {
									mCallback
											.onReceiveGroupsFailed("请求分组失败");
								}
							}

						}

						@Override
						public void onFail(String resultStr) {
							mCallback.onReceiveGroupsFailed(resultStr);
						}

						@Override
						public void onReLogin() {
							mCallback.onRequestGroupReLogin();
						}

						@Override
						public void onShopPunish() {
							mCallback.onRequestGroupShopPunish();
						}
					});
		}
	}

	private Callback mCallback;

	public interface Callback {
		public void onReceiveGroups(List<GroupBean> list);

		public void onReceiveGroupsFailed(String info);

		public void onRequestGroupReLogin();

		public void onRequestGroupShopPunish();
	}
}
