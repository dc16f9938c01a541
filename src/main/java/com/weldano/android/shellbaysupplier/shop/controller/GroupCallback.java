/*
 * Carries the results of group list, add, edit and delete requests back to the caller, along with
 * edit and delete clicks on a list row given by its position.
 */
package com.weldano.android.shellbaysupplier.shop.controller;

import com.weldano.android.shellbaysupplier.shop.model.GroupBean;

import java.util.List;

public interface GroupCallback {
	public void onReceiveGroups(List<GroupBean> list);
	public void onReceiveGroupsFailed(String msg);
	
	public void onAddGroupSuccess();
	public void onAddGroupFail(String msg);
	
	public void onItemClickEdit(int position);
	public void onItemClickDelete(int position);
	
	public void onEditGroupSuccess(GroupBean newBean);
	public void onEditGroupFail(String msg);
	
	public void onDeleteGroupSuccess();
	public void onDeleteGroupFail(String msg);
}
