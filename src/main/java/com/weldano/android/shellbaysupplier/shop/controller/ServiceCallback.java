/*
 * Reports whether saving the customer service details succeeded, or why it failed.
 */
package com.weldano.android.shellbaysupplier.shop.controller;

public interface ServiceCallback {
	public void onSaveSuccess();
	public void onSaveFail(String msg);
}
