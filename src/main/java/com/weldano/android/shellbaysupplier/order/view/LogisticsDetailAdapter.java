/*
 * Binds a list of LogisticsBean entries to rows of the item_logistics_detail layout for a
 * ListView. getView reuses a recycled row through the ViewHolder kept in its tag, fills the
 * position and time text from the bean, and styles row 0 differently from every later row. The
 * list is held by reference, so a caller that changes it must call notifyDataSetChanged to redraw.
 */
package com.weldano.android.shellbaysupplier.order.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.weldano.android.shellbaysupplier.R;
import com.weldano.android.shellbaysupplier.order.modle.LogisticsBean;

import java.util.List;

public class LogisticsDetailAdapter extends BaseAdapter {
	private List<LogisticsBean> list;
	private Context context;
	private LayoutInflater inflater;

	public LogisticsDetailAdapter(Context context, List<LogisticsBean> list) {
		this.context = context;
		this.list = list;
		this.inflater = LayoutInflater.from(context);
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
		// Child views are looked up once, when a row is first inflated, and cached in its tag; a
		// recycled row skips the findViewById calls.
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_logistics_detail, null);
			holder.logistics_txt_position = (TextView) convertView.findViewById(R.id.logistics_txt_position);
			holder.logistics_txt_time = (TextView) convertView.findViewById(R.id.logistics_txt_time);
			holder.logistics_img_greenball = (ImageView) convertView.findViewById(R.id.logistics_img_greenball);
			holder.logistics_img_zhou = (ImageView) convertView.findViewById(R.id.logistics_img_zhou);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		LogisticsBean bean = list.get(position);
		holder.logistics_txt_position.setText(bean.getContext());
		holder.logistics_txt_time.setText(bean.getTime());
		// The newest entry is highlighted
		if (position == 0) {
			// Both branches set the indicator visibility and both text colors, so a recycled view
			// that was once row 0 loses its highlight when it is rebound to a later row.
			holder.logistics_img_greenball.setVisibility(View.VISIBLE);
			holder.logistics_txt_position.setTextColor(0xff666666);
			holder.logistics_txt_time.setTextColor(0xff00b930);
		} else {
			holder.logistics_img_greenball.setVisibility(View.GONE);
			holder.logistics_txt_position.setTextColor(0xff666666);
			holder.logistics_txt_time.setTextColor(0xff666666);
		}
		return convertView;
	}

	/**
	 * Per-row cache of child views, attached to the inflated row with setTag.
	 */
	class ViewHolder {
		TextView logistics_txt_position;
		TextView logistics_txt_time;
		ImageView logistics_img_greenball;
		ImageView logistics_img_zhou;
	}
}
