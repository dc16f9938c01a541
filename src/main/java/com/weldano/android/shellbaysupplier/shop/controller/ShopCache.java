/*
 * Holds one Shop and one icon path in static fields shared across the whole process. Each setter
 * replaces the earlier value, and each getter returns null until its value is set.
 */
package com.weldano.android.shellbaysupplier.shop.controller;

import com.weldano.android.shellbaysupplier.shop.model.Shop;

public class ShopCache {
	private static Shop mShop;
	private static String mIconPath;
	public static void putShop(Shop shop) {
		ShopCache.mShop = shop;
	}
	
	public static Shop getShop() {
		return ShopCache.mShop;
	}

	public static void setIconPath(String path) {
		mIconPath = path;
	}

	public static String getIconPath() {
		return mIconPath;
	}
}
