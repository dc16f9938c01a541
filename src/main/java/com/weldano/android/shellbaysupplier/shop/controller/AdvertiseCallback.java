/*
 * Reports whether a carousel and activity settings request succeeded, or why it failed.
 */
package com.weldano.android.shellbaysupplier.shop.controller;

public interface AdvertiseCallback {
	public void onSuccess();
	public void onFailed(String msg);
}
