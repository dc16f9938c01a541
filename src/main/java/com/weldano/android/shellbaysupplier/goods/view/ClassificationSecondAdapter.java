/*
 * Feeds an AdapterView with one row per GoodsClassificationBean. getView inflates
 * item_goods_classification only when no view is recycled and caches its TextView in a ViewHolder.
 * It then writes the bean's name and colours the row by comparing the bean's id with the string
 * stored by setTag. setTag only stores the value, so rows change colour when they are next drawn.
 */
package com.weldano.android.shellbaysupplier.goods.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.weldano.android.shellbaysupplier.R;
import com.weldano.android.shellbaysupplier.goods.model.GoodsClassificationBean;

import java.util.List;

public class ClassificationSecondAdapter extends BaseAdapter{

	public ClassificationSecondAdapter(Context context,
			List<GoodsClassificationBean> list,int num) {
		this.context=context;
		this.list=list;
		mgroup_num=num;
		inflater=LayoutInflater.from(context);
	}

	private int i=-2;
	private int mgroup_num=0;
	private Context context;
	private LayoutInflater inflater;
	/**
	 * mname.equals is called in getView, so passing null to setTag makes getView throw
	 * NullPointerException.
	 */
	private String mname = "";
	private List< GoodsClassificationBean> list;
	
	/** 设置选中分类的id，对应项高亮显示 **/
	public void setTag (String name){
		this.mname=name;
	}
	
	public void setFirstTag (int group_num){
		this.mgroup_num = group_num;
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
		ViewHolder holder;  
		// Recycled rows reuse the holder from their tag, which skips inflation and findViewById.
		if(convertView==null){
			holder=new ViewHolder();
			convertView=inflater.inflate(R.layout.item_goods_classification, null);
			holder.classification_name=(TextView) convertView.findViewById(
								R.id.classification_name);
			convertView.setTag(holder);
		}else{
			holder=(ViewHolder) convertView.getTag();
		}
		
		holder.classification_name.setText(list.get(position).getName());
		
		
		// The match is against the bean's id, not its name. Both branches set a colour because a
		// recycled row keeps the colour of the last row it showed.
		if(mname .equals( list.get(position).getId())){
			holder.classification_name.setTextColor(0xFFFF6600);
		}else{
			holder.classification_name.setTextColor(0xFF999999);
		}
		
		return convertView;
	}

	class ViewHolder{
		TextView classification_name;
	}
}
