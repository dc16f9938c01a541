/*
 * Receives results of LoginController's account login, registration and third-party login, plus
 * any request or parse error.
 */
package com.weldano.android.shellbaysupplier.login.controller;

import okhttp3.Call;

public interface LoginCallback {

	void onError(Call call, Exception e);

	void onAccountLogin(String status, boolean isPerfect, String statusMsg);

	void onRegister(String status);

	void onThreeLogin(String status, boolean isPerfect, String statusMsg);

}
