/*
 * Re-encodes an image file as a JPEG whose quality shrinks in proportion to how far the file
 * exceeds a byte budget, and builds 99x99 share thumbnails. nativeCompress runs originCompress
 * with the 500 KB budget. Both thumbnail overloads go through createBitmapThumbnail. preLoadBitmap
 * reads only the image bounds and then asks ImageController for a thumbnail sized to a third of
 * each side.
 */
package com.weldano.android.shellbaysupplier.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import com.weldano.android.shellbaysupplier.goods.addgoods.controller.ImageController;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class BitmapCompressUtil {

	private static final int MAX_SIZE = 500 * 1024; // 500k

	private static final int SHARE_THUMB_MAX_SIZE = 32 * 1024; // 32k
	private static final int SHARE_THUMB_WH_SIZE = 99;

	/**
	 * Re-encodes the source image as JPEG into the target file when it is not smaller than maxSize.
	 * 
	 * @return true only if a compressed file was written
	 */
	public static boolean originCompress(String originFallPath, String tempFileName, int maxSize) {

		boolean isSuccess = false;
		InputStream is = null;
		Bitmap tmp = null;
		FileOutputStream fos = null;

		try {
			is = new FileInputStream(originFallPath);
			// The byte count reported by the freshly opened stream serves as the file size for
			// both the early exit and the quality ratio.
			int size = is.available();
			if (size < maxSize) {
				return false;
			}
			// Float division keeps the ratio from truncating to 0; for example, a 512000 budget
			// and a 1024000-byte file give quality 50.
			int quality = (int) ((float) maxSize / size * 100f);
			DebugLog.i("originCompress quality=" + quality);
			// available() consumes no bytes, so decoding starts at the beginning of the stream.
			tmp = BitmapFactory.decodeStream(is);

			fos = new FileOutputStream(tempFileName);

			tmp.compress(Bitmap.CompressFormat.JPEG, quality, fos);
			isSuccess = true;

		} catch (FileNotFoundException e) {
		
			e.printStackTrace();
			isSuccess =  false;
		} catch (IOException e) {
			e.printStackTrace();
			isSuccess =  false;
		} finally {
			// The finally block also runs after the early return above, so the input stream is
			// closed on every path.
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return isSuccess;
	}

	public static boolean nativeCompress(String originFallPath, String tempFileName, boolean scaleAspectFill) {
		boolean isSuccess = originCompress(originFallPath, tempFileName, MAX_SIZE);
		return isSuccess;
	}

	public static Bitmap nativeCompressShareThumb(String originFallPath, boolean scaleAspectFill) {
		Bitmap bitMap = BitmapFactory.decodeFile(originFallPath);
		return createBitmapThumbnail(bitMap);
	}

	public static Bitmap nativeCompressShareThumb(Bitmap bitMap, boolean scaleAspectFill) {
		return createBitmapThumbnail(bitMap);
	}

	private static Bitmap preLoadBitmap(String originFallPath) {
		BitmapFactory.Options opts =  new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(originFallPath, opts);
		
		int srcWidth = opts.outWidth;
		int srcHeight = opts.outHeight;
		// Each side is divided by three, so 3000x2000 gives 1000x666, and 666000 pixels are
		// requested.
		int desWidth = srcWidth / 3;
	    int desHeight = srcHeight / 3;
	    
	    Bitmap bitMap = ImageController.createImageThumbnail(originFallPath, desWidth* desHeight);
		return bitMap;
	}

	private static Bitmap createBitmapThumbnail(Bitmap bitMap) {
		int width = bitMap.getWidth();
		int height = bitMap.getHeight();
		// 设置想要的大小
		// 计算缩放比例
		float scaleWidth = ((float) SHARE_THUMB_WH_SIZE) / width;
		// Width and height are scaled separately, so the result is always 99x99; a 198x396 source
		// scales by 0.5 and 0.25, which distorts its aspect ratio.
		float scaleHeight = ((float) SHARE_THUMB_WH_SIZE) / height;
		// 取得想要缩放的matrix参数
		Matrix matrix = new Matrix();
		matrix.postScale(scaleWidth, scaleHeight);
		// 得到新的图片
		Bitmap newBitMap = Bitmap.createBitmap(bitMap, 0, 0, width, height, matrix, true);
		return newBitMap;
	}
}
