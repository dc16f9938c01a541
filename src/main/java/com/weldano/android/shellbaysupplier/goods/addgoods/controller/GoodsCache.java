/*
 * Holds one goods record and its icon for the add-goods flow. requestShopBitmap fetches the image
 * whose URL is the bean's description on a worker thread, saves the raw download under
 * Constants.IMG_CACHE and keeps a compressed copy in memory. It reports the outcome to a Handler
 * with what 1 or 0. Set the bean with putGoods first, and read getBitmap or
 * getOringinIconPathOnDisk only after a success message, since the worker thread writes both
 * fields.
 */
package com.weldano.android.shellbaysupplier.goods.addgoods.controller;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;

import com.weldano.android.shellbaysupplier.Constants;
import com.weldano.android.shellbaysupplier.goods.model.GoodsBean;
import com.weldano.android.shellbaysupplier.util.BitmapCompressUtil;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * 临时使用的数据
 * 
 * @ClassName: GoodsCache
 * @Description: 暂存商品数据
 * 
 */
public class GoodsCache {
	private GoodsBean mGoodsBean;
	private String mIconPath;
	private Bitmap mBitmap;
	private String mOringinIconPathOnDisk; // 下载到本地的原始图标路径

	public void putGoods(GoodsBean goodsBean) {
		this.mGoodsBean = goodsBean;
	}

	public void setIconPath(String path) {
		mIconPath = path;
	}

	public String getIconPath() {
		return mIconPath;
	}

	/**
	 * 获取商品对象
	 * 
	 * @Title: getGoods
	 * @return
	 */
	public GoodsBean getGoods() {
		return mGoodsBean;
	}

	public String getOringinIconPathOnDisk() {
		return mOringinIconPathOnDisk;
	}

	/**
	 * 请求图标：下载、保存到本地并压缩，结果通过handler通知（1成功，0失败）
	 */
	public void requestShopBitmap(final Handler handler) {

		// With no bean set, nothing runs and no message is sent, so a caller waiting on the
		// handler hears nothing.
		if (mGoodsBean != null) {
			if (mBitmap == null) {
				new Thread() {
					@Override
					@SuppressLint("NewApi")
					public void run() {
						try {

							InputStream in = new URL(mGoodsBean.getDescription()).openStream();
							try {
								mBitmap = BitmapFactory.decodeStream(in);
							} finally {
								in.close();
							}

							// The file name comes from the current time in milliseconds, so each
							// download is saved under a fresh name.
							mOringinIconPathOnDisk = Constants.IMG_CACHE + "/" + System.currentTimeMillis()
									+ ".png";

							ImageController.saveBitmap(mBitmap, mOringinIconPathOnDisk);

							// The compressed bitmap is read back from the saved file and replaces
							// the decoded original, so getBitmap returns the compressed one.
							mBitmap = BitmapCompressUtil
									.nativeCompressShareThumb(mOringinIconPathOnDisk, true);

							handler.sendEmptyMessage(1);

							return;
						} catch (MalformedURLException e) {
							e.printStackTrace();
						} catch (IOException e) {
							e.printStackTrace();
						}

						// Reached only when the URL is malformed or an IO step throws; the success
						// path returns before this.
						handler.sendEmptyMessage(0);

					}
				}.start();

			} else {
				// Already fetched, so success is sent at once on the calling thread without
				// downloading again.
				handler.sendEmptyMessage(1);
			}
		}

	}

	public Bitmap getBitmap() {
		return mBitmap;
	}

}
