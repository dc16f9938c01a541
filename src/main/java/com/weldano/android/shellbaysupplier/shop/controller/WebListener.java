/*
 * Receives page-start, title and progress updates while a page loads.
 */
package com.weldano.android.shellbaysupplier.shop.controller;

public interface WebListener {
	public void onPageStart();
	public void onReceiveTitle(String title);
	public void onProgressUpdate(int progress);
}
