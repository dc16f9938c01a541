package com.weldano.android.shellbaysupplier.goods.model;

import java.util.List;

/**
 * One market category from the classification list: a first-level entry carries its second-level
 * categories in shopTypes.
 */
public class GoodsClassificationBean {

	private String id;
	private String name;
	private List<GoodsClassificationBean> shopTypes;

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public List<GoodsClassificationBean> getShopTypes() {
		return shopTypes;
	}
}
