/*
 * Reports the uploaded image's server path or an upload failure, and the shop save result.
 */
package com.weldano.android.shellbaysupplier.shop.controller;

public interface ShopInforCallback {
	public void onImageUploadSuccess(String path);

	public void onImageUploadFailed(String msg);

	public void onSaveSuccess();

	public void onSaveFailed(String msg);
}
