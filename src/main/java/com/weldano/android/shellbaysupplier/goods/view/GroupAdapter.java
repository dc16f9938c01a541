/*
 * Backs a list of GroupBean entries and marks one position as selected. The owner passes the
 * starting selection to the constructor, later moves it with setTag, and then refreshes the list
 * itself. A new row's TextView is cached as that row's view tag, so a recycled row skips the
 * lookup.
 */
package com.weldano.android.shellbaysupplier.goods.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.weldano.android.shellbaysupplier.R;
import com.weldano.android.shellbaysupplier.shop.model.GroupBean;

import java.util.List;

/**
 * Group filter list of the goods tabs; the row at the selected position is highlighted.
 */
public class GroupAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private List<GroupBean> list;
	/**
	 * Position of the highlighted row; a value outside 0..count-1 highlights no row.
	 */
	private int mSelected;

	public GroupAdapter(Context context, List<GroupBean> list, int selected) {
		this.list = list;
		this.mSelected = selected;
		inflater = LayoutInflater.from(context);
	}

	/** 设置选中分组的位置，刷新由调用者负责 **/
	public void setTag(int position) {
		this.mSelected = position;
	}

	@Override
	public int getCount() {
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
		TextView name;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_goods_classification, null);
			name = (TextView) convertView.findViewById(R.id.classification_name);
			// The TextView is stored as the row's tag so the else branch can get it back without
			// another findViewById.
			convertView.setTag(name);
		} else {
			name = (TextView) convertView.getTag();
		}
		name.setText(list.get(position).getName());
		// Both branches set a color, so a recycled row never keeps the highlight from the position
		// it showed before.
		if (position == mSelected) {
			name.setTextColor(0xFFFF6600);
		} else {
			name.setTextColor(0xFF999999);
		}
		return convertView;
	}
}
