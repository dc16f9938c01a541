package com.weldano.android.shellbaysupplier.goods.addgoods.controller;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Bitmap file helpers: save to disk and decode a down-sampled copy.
 */
public class ImageController {

	/**
	 * Writes the bitmap to path, as JPEG when the name ends in .jpg or .jpeg and as PNG otherwise.
	 */
	public static void saveBitmap(Bitmap bitmap, String path) throws IOException {
		String lower = path.toLowerCase();
		Bitmap.CompressFormat format = lower.endsWith(".jpg") || lower.endsWith(".jpeg")
				? Bitmap.CompressFormat.JPEG : Bitmap.CompressFormat.PNG;
		FileOutputStream out = new FileOutputStream(path);
		try {
			bitmap.compress(format, 100, out);
			out.flush();
		} finally {
			out.close();
		}
	}

	/**
	 * Decodes the image at path, halving its sides until it has at most maxNumOfPixels pixels
	 * (or at full size when maxNumOfPixels is not positive). Returns null when it cannot be read.
	 */
	public static Bitmap createImageThumbnail(String path, int maxNumOfPixels) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, opts);
		int sampleSize = 1;
		if (maxNumOfPixels > 0 && opts.outWidth > 0 && opts.outHeight > 0) {
			while ((long) (opts.outWidth / sampleSize) * (opts.outHeight / sampleSize) > maxNumOfPixels
					&& opts.outWidth / (sampleSize * 2) > 0 && opts.outHeight / (sampleSize * 2) > 0) {
				sampleSize *= 2;
			}
		}
		opts.inJustDecodeBounds = false;
		opts.inSampleSize = sampleSize;
		return BitmapFactory.decodeFile(path, opts);
	}
}
