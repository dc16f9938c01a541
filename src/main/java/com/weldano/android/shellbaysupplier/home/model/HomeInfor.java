/*
 * Plain mutable holder of string values for the home screen summary, which HomeController gets
 * from the parser and hands to its callback. It has no logic, so each field stays null until its
 * setter is called.
 */
package com.weldano.android.shellbaysupplier.home.model;

/**
 *
 * 首页相关信息
 *
 */
public class HomeInfor {
	

	/**
	 * Every value, including ones that look numeric, is kept as a String exactly as set, so any
	 * formatting or arithmetic is left to the caller.
	 */
	private String vipStatus;
	
	private String shopIconUrl;
	
	private String shopName;
	
	private String shopPreviewUrl;
	
	private String totalEstate;
	
	private String visitors;
	
	private String renew;
	
	public String getVipStatus() {
		return vipStatus;
	}

	public void setVipStatus(String vipStatus) {
		this.vipStatus = vipStatus;
	}

	public String getShopIconUrl() {
		return shopIconUrl;
	}

	public void setShopIconUrl(String shopIconUrl) {
		this.shopIconUrl = shopIconUrl;
	}

	public String getShopName() {
		return shopName;
	}

	public void setShopName(String shopName) {
		this.shopName = shopName;
	}

	public String getShopPreviewUrl() {
		return shopPreviewUrl;
	}

	public void setShopPreviewUrl(String shopPreviewUrl) {
		this.shopPreviewUrl = shopPreviewUrl;
	}

	public String getTotalEstate() {
		return totalEstate;
	}

	public void setTotalEstate(String totalEstate) {
		this.totalEstate = totalEstate;
	}

	public String getVisitors() {
		return visitors;
	}

	public void setVisitors(String visitors) {
		this.visitors = visitors;
	}

	/**
	 * The two income values are declared apart from the other fields but behave the same way.
	 */
	private String promoteIncome;

	private String orderIncome;

	public String getPromoteIncome() {
		return promoteIncome;
	}

	public void setPromoteIncome(String promoteIncome) {
		this.promoteIncome = promoteIncome;
	}

	public String getOrderIncome() {
		return orderIncome;
	}

	public void setOrderIncome(String orderIncome) {
		this.orderIncome = orderIncome;
	}

	public String getRenew() {
		return renew;
	}

	public void setRenew(String renew) {
		this.renew = renew;
	}
}
