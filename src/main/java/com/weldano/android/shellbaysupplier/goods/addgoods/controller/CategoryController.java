/*
 * Fetches the goods groups and keeps them. requestGroups parses the response into a main-group
 * list and a map from main-group name to its child groups, then notifies onReceiveMainGroups. A
 * network failure, or any exception while parsing or casting, goes to onReceiveGoodsGroupsFail
 * instead. The getters return the stored fields, so they stay null until a request succeeds.
 */
package com.weldano.android.shellbaysupplier.goods.addgoods.controller;

import android.util.Log;

import com.weldano.android.shellbaysupplier.goods.addgoods.http.RequestManager;
import com.weldano.android.shellbaysupplier.goods.addgoods.http.ResultParseManager;
import com.weldano.android.shellbaysupplier.goods.addgoods.model.GoodsGroupBean;
import com.weldano.android.shellbaysupplier.shop.http.MyHttpUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CategoryController {

	private OnCategoryActionListener mCallback;
	private List<GoodsGroupBean> mSubGroupList;
	private List<GoodsGroupBean> mMainGroupList;

	public List<GoodsGroupBean> getMainGroupList() {
		return mMainGroupList;
	}

	public List<GoodsGroupBean> getSubGroupList() {
		return mSubGroupList;
	}

	public Map<String, List<GoodsGroupBean>> getChildList() {
		return mChildList;
	}

	private Map<String, List<GoodsGroupBean>> mChildList;
	private RequestManager requestManager;
	private ResultParseManager resultParseManager;

	public CategoryController(OnCategoryActionListener listener) {
		this.mCallback = listener;
		requestManager = new RequestManager();
		resultParseManager = new ResultParseManager();
	}

	public void requestGroups() {
		requestManager.requestGoodsGroup(new MyHttpUtils.HttpCallback() {

			@Override
			public void onSuccess(String data) {
				try {
					// The parsed map must hold a List under "groups" and a Map under "subs". A
					// value of the wrong type throws during the cast and is reported as a failure,
					// while a missing key just stores null.
					HashMap<String, Object> map = resultParseManager
							.parseGoodsGroupList(data);
					mMainGroupList = (List<GoodsGroupBean>) map.get("groups");
					mChildList = (Map<String, List<GoodsGroupBean>>) map
							.get("subs");

					if (mCallback != null) {
						mCallback.onReceiveMainGroups();
					}
				} catch (Exception e) {
					e.printStackTrace();
					// The exception is logged only when a listener exists, and the listener gets a
					// fixed message instead of the exception text.
					if (mCallback != null) {
						Log.e("shellBay_http_log",
								"requestMainGroups catch exception "
										+ e.getMessage());
						mCallback.onReceiveGoodsGroupsFail("获取失败");
					}
				}
			}

			@Override
			public void onFail(String msg) {
				Log.e("shellBay_http_log", "requestMainGroups onFail " + msg);
				if (mCallback != null) {
					mCallback.onReceiveGoodsGroupsFail(msg);
				}
			}
		});
	}

	/**
	 * Child groups are looked up by the main group's name, not its id. This throws if the groups
	 * are not loaded yet, if a position is out of range, or if the name has no entry in the map.
	 */
	public GoodsGroupBean getChildGroupBean(int groupPosition, int childPosition) {
		return mChildList.get(mMainGroupList.get(groupPosition).getName()).get(
				childPosition);
	}

	public interface OnCategoryActionListener {
		void onReceiveMainGroups();

		void onReceiveSubGroups();

		void onReceiveGoodsGroupsFail(String msg);
	}
}
