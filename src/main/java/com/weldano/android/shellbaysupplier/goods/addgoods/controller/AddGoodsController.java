package com.weldano.android.shellbaysupplier.goods.addgoods.controller;

import android.util.Log;

import com.weldano.android.shellbaysupplier.goods.addgoods.http.RequestManager;
import com.weldano.android.shellbaysupplier.goods.addgoods.http.ResultParseManager;
import com.weldano.android.shellbaysupplier.goods.addgoods.model.AddGoodsBean;
import com.weldano.android.shellbaysupplier.goods.addgoods.model.ImageResponseBean;
import com.weldano.android.shellbaysupplier.shop.http.MyHttpUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发布商品
 * 包括压缩图片 & 上传图片 & 增加商品
 *
 */
public class AddGoodsController {

	/**
	 * Failure text sent for status 20202; the text for 20203 follows.
	 */
	public static final String FAIL_DELETED = "找不到商品";
	public static final String FAIL_GROUP_DELETED = "所选分组不存在";
	private AddGoodsPageCallback mCallback;
	private RequestManager requestManager;

	public interface AddGoodsPageCallback {
		void onUploadImageSuccess(List<ImageResponseBean> mBeans);

		void onUploadImageFail(String msg);

		void onPublishRelogin();

		void onShopPunish();

		void onPublishSuccess();

		void onPublishFail(String statusMsg);
	}

	public AddGoodsController(AddGoodsPageCallback callback) {
		this.mCallback = callback;
		this.requestManager = new RequestManager();
	}

	/**
	 * 发布商品请求
	 */
	public void publishGoods(AddGoodsBean bean) {
		// Network failures are reported with a fixed message, while server-side failures come
		// through onSuccess and are sorted by status.
		requestManager.requestAddGood(bean, new MyHttpUtils.HttpCallback() {

			@Override
			public void onSuccess(String data) {
				Log.d("shellBay_http_log", "publishGoods onSuccess " + data);
				if (mCallback != null) {
					try {
						JSONObject json = new JSONObject(data);
						// Only status "1" is success. 20202 and 20203 map to fixed messages, and
						// any other status passes statusMsg through. A body that fails to parse is
						// printed and reported to the page as a failure.
						String status = json.getString("status");
						if ("1".equals(status)) {
							mCallback.onPublishSuccess();
						} else if ("20202".equals(status)) {
							mCallback.onPublishFail(FAIL_DELETED);
						} else if ("20203".equals(status)) {
							mCallback.onPublishFail(FAIL_GROUP_DELETED);
						} else {
							mCallback.onPublishFail(json.getString("statusMsg"));
						}
					} catch (JSONException e) {
						e.printStackTrace();
						mCallback.onPublishFail("请求失败");
					}
				}
			}

			@Override
			public void onFail(String msg) {
				Log.d("shellBay_http_log", "publishGoods onFail " + msg);
				if (mCallback != null) {
					mCallback.onPublishFail("请求失败");
				}
			}

			@Override
			public void onReLogin() {
				if (mCallback != null) {
					mCallback.onPublishRelogin();
				}
			}

			@Override
			public void onShopPunish() {
				if (mCallback != null) {
					mCallback.onShopPunish();
				}
			}
		});
	}

	public void uploadGoodsImages(List<String> imgList) {
		List<String> list = new ArrayList<String>();
		for (int i = 0; i < imgList.size(); i++) {
			String path = imgList.get(i);
			if (path.startsWith("file://")) {
				path = path.substring(7);
				list.add(path);
			}
		}
		if (list.size() > 0) {
			compressImage(list);
		} else {
			if (mCallback != null) {
				mCallback.onUploadImageSuccess(null);
			}
		}
	}

	/**
	 * 压缩图片
	 */
	private void compressImage(List<String> list) {
		Log.d("shellBay_publish_good", "goods image -- compressImages start");
		new CompressTask(new CompressTask.OnCompressListener() {

			@Override
			public void onCompressSuccess(List<String> imgList) {
				Log.d("shellBay_publish_good",
						"goods image -- onCompressSuccess");
				Log.d("shellBay_publish_good", "goods image -- uploadImages start");
				// The list passed in here is the one CompressTask rewrote in place, so compressed
				// entries point to the cache files and entries that were not compressed keep their
				// original paths.
				uploadImages(imgList);
			}

			@Override
			public void onCompressFail() {
				Log.d("shellBay_publish_good", "goods image -- onCompressFail");
				if (mCallback != null) {
					mCallback.onUploadImageFail("图片压缩失败");
				}
			}
		}, list).execute();
	}

	/**
	 * 上传图片
	 */
	protected void uploadImages(List<String> imgList) {
		// Upload failure messages pass through unchanged. Relogin and punish responses reuse the
		// publish callbacks.
		requestManager.uploadHtmlImages(imgList, new MyHttpUtils.HttpCallback() {

			@Override
			public void onSuccess(String response) {
				Log.d("shellBay_http_log", "uploadHtmlImages onSuccess");
				// Whatever parseImageResonseList returns is handed to the page as it is, with no
				// exception handling here.
				ResultParseManager manager = new ResultParseManager();
				List<ImageResponseBean> mBeans = manager
						.parseImageResonseList(response);
				if (mCallback != null) {
					mCallback.onUploadImageSuccess(mBeans);
				}
			}

			@Override
			public void onFail(String msg) {
				if (mCallback != null) {
					mCallback.onUploadImageFail(msg);
				}
			}

			@Override
			public void onReLogin() {
				if (mCallback != null) {
					mCallback.onPublishRelogin();
				}
			}

			@Override
			public void onShopPunish() {
				if (mCallback != null) {
					mCallback.onShopPunish();
				}
			}
		});
	}
}
