/*
 * Pages a ViewPager through a fixed array of bitmaps, making a new stretched ImageView for each
 * page and removing it again when the pager lets it go. The ImageView itself serves as the page
 * key, which is why isViewFromObject compares by identity and destroyItem can remove the object
 * directly.
 */
package com.weldano.android.shellbaysupplier.login.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * 引导页适配器，每页一张全屏图片
 */
public class GuideViewAdapter extends PagerAdapter {

    private Context mContext;
    private Bitmap[] mBitmaps;

    public GuideViewAdapter(Context context, Bitmap[] bitmaps) {
        this.mContext = context;
        this.mBitmaps = bitmaps;
    }

    @Override
    public int getCount() {
        // A null array yields an empty pager rather than an exception.
        return mBitmaps == null ? 0 : mBitmaps.length;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = new ImageView(mContext);
        // FIT_XY stretches the image to fill the page, ignoring its aspect ratio.
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        imageView.setImageBitmap(mBitmaps[position]);
        container.addView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // Returned as the key that isViewFromObject and destroyItem receive for this page.
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
