/*
 * Reports whether saving the return-goods address succeeded, or why it failed.
 */
package com.weldano.android.shellbaysupplier.shop.controller;

public interface ReturnGoodsCallback {
	public void onSaveSuccess();
	public void onSaveFailed(String msg);
}
