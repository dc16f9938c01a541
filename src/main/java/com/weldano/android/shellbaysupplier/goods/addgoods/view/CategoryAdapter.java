/*
 * Drives an ExpandableListView of first-level categories and their second-level children. The
 * group list and the child map arrive through separate setters after construction, and children()
 * joins them by looking up a group's name in the map. The count methods treat missing data as
 * empty, while getGroup, getChild and the two view methods assume the lists are set. Neither
 * setter nor setSelection redraws anything; new data or a new highlight shows on the next bind.
 */
package com.weldano.android.shellbaysupplier.goods.addgoods.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.weldano.android.shellbaysupplier.R;
import com.weldano.android.shellbaysupplier.goods.addgoods.model.GoodsGroupBean;

import java.util.List;
import java.util.Map;

/**
 * Two-level category list. Children are keyed by the name of their first-level category; a name
 * with no entry has no children. The selected first-level row is highlighted.
 */
public class CategoryAdapter extends BaseExpandableListAdapter {

	private LayoutInflater inflater;
	private List<GoodsGroupBean> mGroupList;
	private Map<String, List<GoodsGroupBean>> mChildList;
	/**
	 * -1 matches no group, so nothing is highlighted until setSelection is called.
	 */
	private int mSelection = -1;

	public CategoryAdapter(Context context) {
		inflater = LayoutInflater.from(context);
	}

	public void setGroupList(List<GoodsGroupBean> list) {
		this.mGroupList = list;
	}

	public void setChildList(Map<String, List<GoodsGroupBean>> map) {
		this.mChildList = map;
	}

	public void setSelection(int groupPosition) {
		this.mSelection = groupPosition;
	}

	/**
	 * Returns null when no map is set or the group's name has no entry. Two groups with the same
	 * name share one child list.
	 */
	private List<GoodsGroupBean> children(int groupPosition) {
		if (mChildList == null) {
			return null;
		}
		// Needs mGroupList whenever the map is set, since it is read here without a check.
		return mChildList.get(mGroupList.get(groupPosition).getName());
	}

	@Override
	public int getGroupCount() {
		return mGroupList == null ? 0 : mGroupList.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		List<GoodsGroupBean> list = children(groupPosition);
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return mGroupList.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// No null check here, unlike getChildrenCount; the ExpandableListView only asks for
		// children within the count, and a zero count means none are requested.
		return children(groupPosition).get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		// Ids are bare positions that change when the lists are replaced, so the list is told not
		// to rely on them.
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_goods_classification, null);
		}
		TextView name = (TextView) convertView.findViewById(R.id.classification_name);
		name.setText(mGroupList.get(groupPosition).getName());
		// The highlight colour or the plain one is set on every bind, because a reused row may
		// still carry the other colour.
		name.setTextColor(groupPosition == mSelection ? 0xFFFF6600 : 0xFF333333);
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
			ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_goods_category_child, null);
		}
		TextView name = (TextView) convertView.findViewById(R.id.classification_name);
		// Child rows use the same classification_name id as group rows, so one lookup fits both
		// layouts.
		name.setText(children(groupPosition).get(childPosition).getName());
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
}
