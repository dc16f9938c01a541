/*
 * Builds an ImageLoaderUtil, initializes it with or without a fallback resource id, and keeps the
 * latest one statically. get returns that instance, or null before any create.
 */
package com.weldano.android.shellbaysupplier.image;

import android.content.Context;

/**
 * 
 * 图片加载组件工厂类
 *
 */
public class ImageUtilFactory {

	private static ImageUtil imageUtil;
	
	public static ImageUtil create(Context context){
		imageUtil = new ImageLoaderUtil();
		imageUtil.init(context);
		return imageUtil;
	}
	
	public static ImageUtil create(Context context,int defId){
		imageUtil = new ImageLoaderUtil();
		imageUtil.init(context,defId);
		return imageUtil;
	}
	
	public static ImageUtil get(){
		return imageUtil;
	}
}
