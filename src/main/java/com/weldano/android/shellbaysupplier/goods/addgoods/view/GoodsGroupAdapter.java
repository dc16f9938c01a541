/*
 * Backs a flat list of category names given as plain strings. getCount and getView read the list
 * live. setList and setSelction only replace fields and do not redraw, so a change shows after
 * notifyDataSetChanged.
 */
package com.weldano.android.shellbaysupplier.goods.addgoods.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.weldano.android.shellbaysupplier.R;

import java.util.List;

/**
 * Flat list of category names; the selected row (-1 = none) is highlighted.
 */
public class GoodsGroupAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private List<String> list;
	/**
	 * -1 matches no position, so no row is highlighted until setSelction is called.
	 */
	private int mSelection = -1;

	public GoodsGroupAdapter(Context context, List<String> list) {
		this.list = list;
		inflater = LayoutInflater.from(context);
	}

	public void setList(List<String> list) {
		this.list = list;
	}

	public void setSelction(int position) {
		this.mSelection = position;
	}

	@Override
	public int getCount() {
		// The list must be non-null, whether it came from the constructor or from setList.
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_goods_classification, null);
		}
		TextView name = (TextView) convertView.findViewById(R.id.classification_name);
		name.setText(list.get(position));
		// The colour is set on every bind so a reused row never keeps another position's
		// highlight.
		name.setTextColor(position == mSelection ? 0xFFFF6600 : 0xFF999999);
		return convertView;
	}
}
