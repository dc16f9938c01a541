/*
 * Supplies the home screen grid cells, each an icon with a label. It picks a five-item or
 * four-item menu once at construction, based on whether the current user is authenticated. The
 * authenticated menu adds the order management entry, and getCount, getItem and getView all index
 * the same chosen pair of arrays.
 */
package com.weldano.android.shellbaysupplier.home.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.weldano.android.shellbaysupplier.R;
import com.weldano.android.shellbaysupplier.role.AccessManager;
import com.weldano.android.shellbaysupplier.role.User;

/**
 * 
 * 首页 GridView 的适配器
 *
 */
public class HomeGridAdapter extends BaseAdapter {

	private Context mContext;

	/**
	 * Icon and text arrays are parallel, so index i of an icon array belongs to index i of the
	 * matching text array. Their lengths must match, because getCount uses the icon length while
	 * getView also reads the texts.
	 */
	private int[] mIconAuthend = { R.drawable.ic_shopmanage, R.drawable.ic_goodsmanager, R.drawable.ic_ordermanager,
			R.drawable.ic_promotion_details, R.drawable.ic_account };

	private int[] mIconUnAuthend = { R.drawable.ic_shopmanage, R.drawable.ic_goodsmanager,
			R.drawable.ic_promotion_details, R.drawable.ic_account };

	private int[] mIcons;

	private String[] mTextAuthend = { "店铺管理", "商品管理", "订单管理", "推广明细", "账号信息" };

	private String[] mTextUnAuthend = { "店铺管理", "商品管理", "推广明细", "账号信息" };

	/**
	 * 根据当前用户的角色显示不同的内容
	 * @param context
	 */
	public HomeGridAdapter(Context context) {
		super();
		this.mContext = context;
		User user = AccessManager.getInstance().getUser();
		// The role is read only here, so an adapter built before the user's status changes keeps
		// the old menu. Example: position 2 is 订单管理 when authenticated, but 推广明细 otherwise.
		if (user.isAuthenUser()) {
			mIcons = mIconAuthend;
			mTexts = mTextAuthend;
		} else {
			mIcons = mIconUnAuthend;
			mTexts = mTextUnAuthend;
		}
	}

	private String[] mTexts;

	@Override
	public int getCount() {
		return mIcons.length;
	}

	@Override
	public Object getItem(int position) {
		return mTexts[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint({ "ViewHolder", "InflateParams" })
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		// A fresh view is inflated on every call and convertView is ignored, which is why the
		// ViewHolder lint warning is suppressed.
		View view = LayoutInflater.from(mContext).inflate(R.layout.adapter_home_grid, null);
		TextView text = (TextView) view.findViewById(R.id.home_grid_item_text);
		ImageView image = (ImageView) view.findViewById(R.id.home_grid_item_image);

		text.setText(mTexts[position]);
		image.setImageResource(mIcons[position]);

		return view;

	}

}
