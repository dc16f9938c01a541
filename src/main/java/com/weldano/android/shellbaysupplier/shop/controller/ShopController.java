/*
 * Fetches shop info and extended shop info, and downloads the shop logo into the image cache,
 * reporting each outcome to the ShopCallback given at construction. The two info requests hand the
 * reply to ShopParseManager and read only status, statusDes and vipUpdated from the map it
 * returns. The logo download saves the file under a time-based name and decodes it into a
 * thumbnail. It then posts a message to logoHandler, which calls the callback with the path and
 * thumbnail held in fields.
 */
package com.weldano.android.shellbaysupplier.shop.controller;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;

import com.weldano.android.shellbaysupplier.Constants;
import com.weldano.android.shellbaysupplier.okhttp.OkHttpUtils;
import com.weldano.android.shellbaysupplier.okhttp.callback.FileCallBack;
import com.weldano.android.shellbaysupplier.shop.http.MyHttpUtils.HttpCallback;
import com.weldano.android.shellbaysupplier.shop.http.ShopParseManager;
import com.weldano.android.shellbaysupplier.shop.http.ShopRequestManager;
import com.weldano.android.shellbaysupplier.util.BitmapCompressUtil;
import com.weldano.android.shellbaysupplier.util.DebugLog;

import java.io.File;
import java.util.Map;

import okhttp3.Call;

public class ShopController {
	private ShopCallback mCallback;
	public ShopController(ShopCallback callback) {
		this.mCallback = callback;
	}
	
	public void requestExtendInfor() {
		ShopRequestManager mRequestManager = new ShopRequestManager();
		mRequestManager.requestShopExtendInfor(new HttpCallback() {
			
			@Override
			public void onSuccess(String result) {
				if(result == null) {
					mCallback.onShopExtendInforFailed("请求失败");
				} else {
					ShopParseManager mParseManager = new ShopParseManager();
					Map<String, Object> resultMap = mParseManager.parseShopExtendInfor(result);
					if("1".equals(resultMap.get("status"))) {
						mCallback.onShopExtendInforReceived();
					} else {
						mCallback.onShopExtendInforFailed((String) resultMap.get("statusDes"));
					}
				}
			}
			
			@Override
			public void onFail(String errorInfo) {
				// A network failure passes the raw error text on; the other controllers use a
				// fixed message instead.
				mCallback.onShopExtendInforFailed(errorInfo);
			}
		});
	}
	
	public void requestSwitchInfor() {
		ShopRequestManager mRequestManager = new ShopRequestManager();
		mRequestManager.requestShopInfor(new HttpCallback() {
			
			@Override
			public void onSuccess(String result) {
				if(result == null) {
					mCallback.onShopSwitchInforFailed("请求失败");
				} else {
					ShopParseManager mParseManager = new ShopParseManager();
					Map<String, Object> resultMap = mParseManager.parseShopInfor(result);
					// A vipUpdated entry with any non-null value triggers onVipStatusUpdated. This
					// runs before the status check and regardless of its result, so a failed reply
					// can still report a VIP change.
					if(resultMap.get("vipUpdated") != null) {
						mCallback.onVipStatusUpdated();
					}
					if("1".equals(resultMap.get("status"))) {
						mCallback.onShopSwitchInforReceived();
					} else {
						mCallback.onShopSwitchInforFailed((String) resultMap.get("statusDes"));
					}
				}
			}
			
			@Override
			public void onFail(String errorInfo) {
				mCallback.onShopSwitchInforFailed(errorInfo);
			}
		});
	}

	/**
	 * These are written by the download callback just before message 1 is sent, and read when
	 * logoHandler handles that message; a later download overwrites them.
	 */
	private String logoPath;
	private Bitmap logoThumb;
	@SuppressLint("HandlerLeak")
	private Handler logoHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			// A what value of 1 means the file was saved and decoded. Any other value, sent on a
			// download or decode error, reports a fixed failure message.
			if(msg.what == 1) {
				mCallback.onShopLogoReceived(logoPath, logoThumb);
			} else {
				mCallback.onShopLogoFailed("error");
			}
			
			super.handleMessage(msg);
		};
	};
	public void requestShopBitmap(String path) {
		DebugLog.e(path);
		// A null path returns without calling any callback.
		if(path != null) {
			String prefix = null;
			try{
				// The extension is taken from the last dot of the file name, ignoring any query,
				// e.g. "a/b.jpg" gives ".jpg"; with no dot, lastIndexOf returns -1, substring
				// throws, and ".png" is used.
				String tail = path.replaceAll("[?#].*$", "");
				tail = tail.substring(tail.lastIndexOf('/') + 1);
				prefix = tail.substring(tail.lastIndexOf("."));
			} catch (Exception e) {
				e.printStackTrace();
			}
			prefix = prefix == null ? ".png" : prefix;
			// The file is named by the current time in milliseconds plus the extension, so two
			// downloads of the same URL get separate files unless they start in the same
			// millisecond.
			final String fileName = System.currentTimeMillis() + prefix;
			final String name = Constants.IMG_CACHE + "/" + fileName;
			DebugLog.e("save as: " + name);
			OkHttpUtils
			.get()
			.url(path)
			.build()
			.execute(new FileCallBack(Constants.IMG_CACHE, fileName) {
				@Override
				public void inProgress(float progress, long total) {

				}

				@Override
				public void onError(Call call, Exception e) {
					logoHandler.sendEmptyMessage(0);
				}

				@Override
				public void onResponse(File response) {
					try {
						logoPath = name;
						// FileCallBack was given the same cache directory and file name, so name
						// points at the file it wrote. Any exception while decoding or compressing
						// is reported as a failure.
						Bitmap logoBitmap = BitmapFactory.decodeFile(name);
						logoThumb = BitmapCompressUtil.nativeCompressShareThumb(logoBitmap, true);
						logoHandler.sendEmptyMessage(1);
					} catch (Exception e) {
						e.printStackTrace();
						logoHandler.sendEmptyMessage(0);
					}
				}
			});
		}
	}
}
