/*
 * Compresses each image path on a background thread into the image cache directory. When
 * compression succeeds, the list entry is replaced in place with the new file, and the same list
 * is then reported to the listener on the main thread. A path whose compression returns false
 * keeps its original entry; only an exception makes the whole task report failure.
 */
package com.weldano.android.shellbaysupplier.goods.addgoods.controller;

import android.os.AsyncTask;

import com.weldano.android.shellbaysupplier.Constants;
import com.weldano.android.shellbaysupplier.util.BitmapCompressUtil;

import java.util.List;

public class CompressTask extends AsyncTask<Void, Void, Boolean> {

	private List<String> pathList;
	private OnCompressListener listener;

	public CompressTask(OnCompressListener listener, List<String> pathList) {
		this.listener = listener;
		this.pathList = pathList;
	}

	@Override
	protected Boolean doInBackground(Void... params) {
		try {
			// File names are the start time plus the index, so a start of 1000 gives 1000.jpg,
			// 1001.jpg and so on, and names within one run never collide.
			long id = System.currentTimeMillis();
			String cacheDir = Constants.IMG_CACHE + "/";
			for (int i = 0; i < pathList.size(); i++) {
				String target = cacheDir + id + ".jpg";
				if (BitmapCompressUtil.nativeCompress(pathList.get(i), target,
						true)) {
					// This mutates the caller's list, so the caller sees the new paths as well as
					// the list passed to onCompressSuccess.
					pathList.set(i, target);
				}
				id++;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}

	@Override
	protected void onPostExecute(Boolean result) {
		if (result) {
			if (listener != null) {
				listener.onCompressSuccess(pathList);
			}
		} else {
			if (listener != null) {
				listener.onCompressFail();
			}
		}
		super.onPostExecute(result);
	}

	public interface OnCompressListener {
		void onCompressSuccess(List<String> imgList);

		void onCompressFail();
	}
}
