/*
 * Tracks cached image files per registering screen in a static map, so they can be deleted when
 * that screen closes. It can also delete single files or everything in the cache folder. Every
 * deletion is gated by isDeletable, which only lets existing files through when they sit under
 * IMG_CACHE and are not IMG_CACHE_RESEIZE itself.
 */
package com.weldano.android.shellbaysupplier.image;

import com.weldano.android.shellbaysupplier.Constants;
import com.weldano.android.shellbaysupplier.util.DebugLog;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeSet;

/**
 * 
 * 图片缓存管理类
 * 
 */
public class ImageCacheUtil {

	// 储存路径
	private static Map<String, TreeSet<String>> pathMap = new HashMap<String, TreeSet<String>>();

	/**
	 * 注册一个新图片的路径
	 * 
	 * @param registerName
	 * @param f
	 */
	public static void registNewImageFile(String registerName, String f) {

		DebugLog.e("registNewImageFile " + registerName);
		DebugLog.e(f);
		TreeSet<String> list = pathMap.get(registerName);

		if (list == null) {
			list = new TreeSet<String>();
			pathMap.put(registerName, list);
		}

		// The TreeSet drops a path registered twice under the same name, so each file is deleted
		// at most once per removeCache.
		list.add(f);
	}

	/**
	 * 当 registerName 对应的 UI 页面被关闭时调用该方法
	 * 
	 * @param registerName
	 */
	public static void removeCache(String registerName) {

		DebugLog.e("removeCache " + registerName);
		TreeSet<String> list = pathMap.get(registerName);

		if (list != null) {
			for (String path : list) {
				File file = new File(path);
				if (isDeletable(file)) {
					DebugLog.e("delete image " + file.getPath());
					file.delete();
				}
			}
			// The entry is dropped even if some deletes failed, since File.delete results are
			// ignored.
			pathMap.remove(registerName);
		}
	}

	/**
	 * 当删除某条缓存数据时
	 * 
	 * @param imagePath
	 */
	public static void removeCacheImage(String imagePath) {

		if (imagePath != null) {
			File file = new File(imagePath);
			if (file.exists() && isDeletable(file)) {
				file.delete();
			}
		}
	}

	/**
	 * 清除所有
	 */
	public static void clearAll() {

		File cache = new File(Constants.IMG_CACHE);
		File[] files = cache.listFiles();

		if (files != null && files.length > 0) {

			// Only direct children of the cache folder are visited, and File.delete cannot remove
			// a non-empty subfolder.
			for (int i = files.length - 1; i >= 0; i--) {

				if (isDeletable(files[i]) && files[i].exists()) {
					files[i].delete();
				}
			}
		}
	}

	private static boolean isDeletable(File file) {
		// Null or missing files count as deletable. An existing file is protected if its path
		// equals IMG_CACHE_RESEIZE or does not start with IMG_CACHE.
		return file == null ? true : (file.exists() ? !(file.getPath().equals(Constants.IMG_CACHE_RESEIZE) || !file
				.getPath().startsWith(Constants.IMG_CACHE)) : true);
	}
}
