/*
 * Passes one object between screens through a single static slot that all three setter/getter
 * pairs share, so each set replaces whatever was stored before. Each getter casts whatever is
 * stored, so it must follow its matching setter. A mismatched type throws ClassCastException, and
 * a getter returns null when nothing is stored.
 */
package com.weldano.android.shellbaysupplier.goods.addgoods.controller;

import com.weldano.android.shellbaysupplier.goods.addgoods.model.AddGoodsBean;
import com.weldano.android.shellbaysupplier.goods.addgoods.model.GoodsGroupBean;

import java.util.HashMap;
import java.util.List;

public class ObjectCache {
	private static Object object;

	public final static void setSelectedCategories(
			List<HashMap<String, String>> list) {
		object = list;
	}

	@SuppressWarnings({ "static-access", "unchecked" })
	public static List<HashMap<String, String>> getSelectedCategories()
			throws ClassCastException {
		if (object != null)
			return (List<HashMap<String, String>>) object;
		return null;
	}

	public final static void setAddGoodsBean(AddGoodsBean goodsBean) {
		object = goodsBean;
	}

	@SuppressWarnings({ "static-access" })
	public static AddGoodsBean getAddGoodsBean() throws ClassCastException {
		if (object != null)
			return (AddGoodsBean) object;
		return null;
	}
	public static void setSelectedGroupBean(GoodsGroupBean bean) {
		object = bean;
	}
	public static GoodsGroupBean getGroupBean() throws ClassCastException {
		if (object != null)
			return (GoodsGroupBean) object;
		return null;
	}

}
