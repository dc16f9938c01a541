/*
 * Receives the results of the shop info and extended info requests, the downloaded logo's file
 * path with its thumbnail, and a notice when the VIP status changes.
 */
package com.weldano.android.shellbaysupplier.shop.controller;

import android.graphics.Bitmap;

public interface ShopCallback {
	public void onShopSwitchInforReceived();
	public void onShopSwitchInforFailed(String msg);
	public void onShopLogoReceived(String shopBitmap, Bitmap logoThumb);
	public void onShopLogoFailed(String msg);
	public void onShopExtendInforReceived();
	public void onShopExtendInforFailed(String msg);
	public void onVipStatusUpdated();
}
