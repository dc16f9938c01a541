/*
 * Runs the group list, add, rename and delete requests through ShopRequestManager and turns each
 * reply into one call on the GroupCallback given at construction. Each method builds its own
 * request manager, so calls share no state apart from the callback, and they may overlap. A null
 * reply, a status other than "1", a network failure or a JSON parse error each lead to the
 * matching failure callback; only status "1" leads to success.
 */
package com.weldano.android.shellbaysupplier.shop.controller;

import com.weldano.android.shellbaysupplier.shop.http.MyHttpUtils.HttpCallback;
import com.weldano.android.shellbaysupplier.shop.http.ShopParseManager;
import com.weldano.android.shellbaysupplier.shop.http.ShopRequestManager;
import com.weldano.android.shellbaysupplier.shop.model.GroupBean;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GroupController {
	private GroupCallback mCallback;
	public GroupController(GroupCallback callback) {
		this.mCallback = callback;
	}
	
	public void requestGroupList() {
		ShopRequestManager mRequestManager = new ShopRequestManager();
		mRequestManager.requestGroupList(new HttpCallback() {
			
			@Override
			public void onSuccess(String result) {
				if(result == null) {
					mCallback.onReceiveGroupsFailed("请求失败");
				} else {
					ShopParseManager mParseManager = new ShopParseManager();
					// The reply is parsed by ShopParseManager into a map, and this code relies on
					// its "status" key holding a String and its "list" key holding the group
					// beans.
					Map<String, Object> resultMap = mParseManager.parseGroupList(result);
					String status = (String) resultMap.get("status");
					if("1".equals(status)) {
						@SuppressWarnings("unchecked")
						List<GroupBean> list = (List<GroupBean>) resultMap.get("list");
						mCallback.onReceiveGroups(list);
					} else {
						// Any status other than "1" gives this same fixed message here, whereas
						// add, edit and delete pass on the server's statusMsg.
						mCallback.onReceiveGroupsFailed("请求失败");
					}
				}
			}
			
			@Override
			public void onFail(String errorInfo) {
				mCallback.onReceiveGroupsFailed("请求失败");
			}
		});
	}
	
	/**
	 * 添加新的组
	 * @param groupName
	 */
	public void addNewGroup(String groupName) {
		ShopRequestManager mRequestManager = new ShopRequestManager();
		// updateGroup sends the same modify request; the only difference is that the id here is
		// null, while a rename passes the existing group's id.
		mRequestManager.requestModifyGroup(null, groupName, new HttpCallback() {
			
			@Override
			public void onSuccess(String result) {
				if(result == null) {
					mCallback.onAddGroupFail("请求失败");
				} else {
					try {
						JSONObject object = new JSONObject(result);
						String status = object.getString("status");
						if("1".equals(status)) {
							mCallback.onAddGroupSuccess();
						} else {
							// A server-side rejection reports the reply's statusMsg, while parse
							// errors and network failures use fixed messages.
							mCallback.onAddGroupFail(object.getString("statusMsg"));
						}
					} catch (JSONException e) {
						e.printStackTrace();
						mCallback.onAddGroupFail("请求失败");
					}
				}
			}
			
			@Override
			public void onFail(String errorInfo) {
				mCallback.onAddGroupFail("保存失败");
			}
		});
	}

	/**
	 * 编辑组信息
	 * @param bean
	 * @param groupName
	 */
	public void updateGroup(GroupBean bean, String groupName) {
		// The name is set on the caller's bean only on success; onEditGroupSuccess hands back
		// this same object.
		final GroupBean targetBean = bean;
		final String newName = groupName;
		
		ShopRequestManager mRequestManager = new ShopRequestManager();
		// bean must not be null, because its id is read before the request is sent.
		mRequestManager.requestModifyGroup(bean.getId(), groupName, new HttpCallback() {
			
			@Override
			public void onSuccess(String result) {
				if(result == null) {
					mCallback.onEditGroupFail("请求失败");
				} else {
					try {
						JSONObject object = new JSONObject(result);
						String status = object.getString("status");
						if("1".equals(status)) {
							targetBean.setName(newName);
							mCallback.onEditGroupSuccess(targetBean);
						} else {
							mCallback.onEditGroupFail(object.getString("statusMsg"));
						}
					} catch (JSONException e) {
						e.printStackTrace();
						mCallback.onEditGroupFail("请求失败");
					}
				}
			}
			
			@Override
			public void onFail(String errorInfo) {
				mCallback.onEditGroupFail("保存失败");
			}
		});
	}

	/**
	 * 删除组
	 * @param bean
	 */
	public void deleteGroup(GroupBean bean) {
		ShopRequestManager mRequestManager = new ShopRequestManager();
		// bean must be non-null so its id can be read. onDeleteGroupSuccess carries no bean, so
		// the caller has to keep track of which group it asked to delete.
		mRequestManager.requestDeleteGroup(bean.getId(), new HttpCallback() {
			
			@Override
			public void onSuccess(String result) {
				if(result == null) {
					mCallback.onDeleteGroupFail("请求失败");
				} else {
					try {
						JSONObject object = new JSONObject(result);
						String status = object.getString("status");
						if("1".equals(status)) {
							mCallback.onDeleteGroupSuccess();
						} else {
							mCallback.onDeleteGroupFail(object.getString("statusMsg"));
						}
					} catch (JSONException e) {
						e.printStackTrace();
						mCallback.onDeleteGroupFail("请求失败");
					}
				}
			}
			
			@Override
			public void onFail(String errorInfo) {
				mCallback.onDeleteGroupFail("保存失败");
			}
		});
	}
}
