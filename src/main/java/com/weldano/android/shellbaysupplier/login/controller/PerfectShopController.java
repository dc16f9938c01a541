/*
 * Completes shop details in two independent asynchronous requests. upLoadPic sends a logo image as
 * a multipart file and reports the server path, and setShopNameAndLogo posts a shop name with a
 * logo string. Both report through the PerfectShopCallback given at construction, with transport
 * errors and unparsable replies going to onError.
 */
package com.weldano.android.shellbaysupplier.login.controller;

import com.weldano.android.shellbaysupplier.AppConfig;
import com.weldano.android.shellbaysupplier.okhttp.OkHttpUtils;
import com.weldano.android.shellbaysupplier.okhttp.callback.StringCallback;
import com.weldano.android.shellbaysupplier.util.DebugLog;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 完善店铺信息
 * 
 */
public class PerfectShopController {
	private PerfectShopCallback mCallback;

	public PerfectShopController(PerfectShopCallback callback) {
		super();
		this.mCallback = callback;
	}

	/**
	 * 上传店铺logo
	 * 
	 * @param fiel
	 *            传文件
	 */
	public void upLoadPic(File fiel) {
		// The file is attached under the labels "__avatar1" and "shoplogo"; no other form fields
		// are sent.
		OkHttpUtils.post()
				.addFile("__avatar1", "shoplogo", fiel)
				.url(AppConfig.UPLOAD_SINGLE).build()
				.execute(new StringCallback() {

					@Override
					public void onResponse(String response) {
						DebugLog.e("店铺logo上传-------》" + response);
						try {
							JSONObject jsonObject = new JSONObject(response);
							String status = jsonObject.optString("status");
							// The path is read only on status "1", and any other status reports an
							// empty path. Status "1" with no path key also yields "" from
							// optString.
							if ("1".equals(status)) {
								mCallback.onStatus(status,jsonObject.optString("path"));
							} else {
								mCallback.onStatus(status,"");
							}
						} catch (JSONException e) {
							e.printStackTrace();
							DebugLog.e("warning:data cast error");
							// Parse failures have no Call, so null is passed.
							mCallback.onError(null, e);
						}

					}

					@Override
					public void onError(Call call, Exception e) {
						DebugLog.e("e--------------->" + e.getMessage());
						mCallback.onError(call, e);
					}
				});

	}

	/**
	 * 提交店铺名称及logo
	 * 
	 * @param name
	 *            店铺名称
	 * @param logo
	 *            店铺logo
	 */
	public void setShopNameAndLogo(String name, String logo) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("name", name);
		// logo is sent as given; nothing here ties it to an earlier upload.
		params.put("logo", logo);
		OkHttpUtils.post().params(params)
				.url(AppConfig.SHOPNAME).build()
				.execute(new StringCallback() {

					@Override
					public void onResponse(String response) {
						DebugLog.e("提交店铺名称及logo-------》" + response);
						try {
							JSONObject jsonObject = new JSONObject(response);
							String status = jsonObject.optString("status");
							// Reported through onStatusMsg, separate from the upload's onStatus,
							// so one callback can serve both requests.
							mCallback.onStatusMsg(status,jsonObject.optString("statusMsg"));
						} catch (JSONException e) {
							e.printStackTrace();
							DebugLog.e("warning:data cast error");
							mCallback.onError(null, e);
						}
					}

					@Override
					public void onError(Call call, Exception e) {
						DebugLog.e("提交店铺名称及logo异常------->"
								+ e.getMessage());
						mCallback.onError(call, e);
					}
				});

	}

	public interface PerfectShopCallback {
		void onError(Call call, Exception e);

		void onStatus(String status,String filePath);
		void onStatusMsg(String status,String statusMsg);
	}

}
