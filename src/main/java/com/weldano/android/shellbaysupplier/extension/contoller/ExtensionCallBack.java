/*
 * Receives the result of a promotion list request: the parsed list or a failure message, each with
 * its requested status.
 */
package com.weldano.android.shellbaysupplier.extension.contoller;

import com.weldano.android.shellbaysupplier.extension.model.ExtensionBean;

import java.util.List;

public interface ExtensionCallBack {
	public  void onExtensionListLoaded(List<ExtensionBean > extensionList,int status);
	public void onLoadedFail(String msg, int status);
}
