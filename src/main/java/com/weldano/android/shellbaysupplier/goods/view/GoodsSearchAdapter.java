/*
 * Backs a list view of saved search terms, one row per string in the list it is given. Rows use
 * the same layout as the classification list, and a recycled row only has its text replaced.
 */
package com.weldano.android.shellbaysupplier.goods.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.weldano.android.shellbaysupplier.R;

import java.util.List;

/**
 * Search history: one row per saved term.
 */
public class GoodsSearchAdapter extends BaseAdapter {

	/**
	 * Created once per adapter from the constructor's context and used to inflate each new row.
	 */
	private LayoutInflater inflater;
	/**
	 * The list is kept by reference, so changes made by its owner show after the adapter is told
	 * to refresh.
	 */
	private List<String> list;

	/**
	 * history is the saved comma-terminated string the list was split from; the rows show list.
	 */
	public GoodsSearchAdapter(Context context, List<String> list, String history) {
		this.list = list;
		inflater = LayoutInflater.from(context);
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
		if (convertView == null) {
			// A null parent inflates the row without a parent's layout params; the list view
			// supplies them when it adds the row.
			convertView = inflater.inflate(R.layout.item_goods_classification, null);
		}
		((TextView) convertView.findViewById(R.id.classification_name)).setText(list.get(position));
		return convertView;
	}
}
