package com.weldano.android.shellbaysupplier.home.controller;

import com.weldano.android.shellbaysupplier.home.model.HomeInfor;

/**
 * 首页的信息更新回调
 *
 */
public interface HomeCallback {

	/**
	 * 首页信息加载失败
	 */
	public void onHomeInforLoadFailed(String msg);

	/**
	 * 首页信息加载成功
	 * 
	 * @param infor
	 */
	public void onHomeInforLoaded(HomeInfor infor);

}
