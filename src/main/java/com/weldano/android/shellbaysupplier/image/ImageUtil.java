package com.weldano.android.shellbaysupplier.image;

import android.content.Context;
import android.widget.ImageView;

/**
 * 
 * 图片加载缓存接口类
 * 
 */
public interface ImageUtil {
	
	/**
	 * 图片加载组件初始化
	 */
	public void init(Context context);

	/**
	 * 图片加载组件初始化
	 */
	public void init(Context context,int failResId);
	
	/**
	 * 加载图片到view中
	 * URL:图片原地址
	 * @param url 地址
	 * @param view 图像组件
	 */
	public void load(String url,final ImageView view);
	
	/**
	 * 加载图片到view中
	 * URL:图片原地址
	 * @param url 地址
	 * @param view 图像组件
	 * @param failResId 默认资源路径
	 */
	public void load(String url,final ImageView view,int failResId);
	
	
	/**
	 * 回收组件
	 */
	public void destroy();

	
	/**
	 * 清空所有缓存
	 */
	public void clearAllCache();


	
}
