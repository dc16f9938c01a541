/*
 * Receives the results of GoodsController requests: one method for each kind of list loaded, plus
 * one failure method that carries a message string.
 */
package com.weldano.android.shellbaysupplier.goods.contoller;

import com.weldano.android.shellbaysupplier.goods.model.GoodsBean;
import com.weldano.android.shellbaysupplier.goods.model.GoodsClassificationBean;
import com.weldano.android.shellbaysupplier.shop.model.GroupBean;

import java.util.List;

public interface GoodsCallBack {

	
	public void onGoodsClassificationLoaded(List<GoodsClassificationBean> list);
	
	public void onGoodsInforLoaded(List<GoodsBean> list);
	
	public void onLoadedFail(String msg);
	
	public void onGroupLoaded(List<GroupBean> bean);
	
	
	
}
