/*
 * Feeds one ListView row per ThreeInfo. getView inflates a row only when none is offered for
 * reuse, and caches its three views in a ViewHolder stored as the row's tag. Each time a row is
 * bound, the icon and type label come from the login type code and the name text comes from
 * thirdName.
 */
package com.weldano.android.shellbaysupplier.account.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.weldano.android.shellbaysupplier.R;
import com.weldano.android.shellbaysupplier.account.model.ThreeInfo;

import java.util.List;

/**
 * Lists the third-party accounts bound to the user: one row per ThreeInfo, with the platform
 * icon and name picked by logintype ("11" QQ, "12" WeChat, "13" Weibo) and the account's
 * thirdName. The list is kept by reference, so rows added to it show after notifyDataSetChanged.
 */
public class NewSettingAdapter extends BaseAdapter {
    /**
     * Must not be null, because getCount calls size() on it with no check.
     */
    private List<ThreeInfo> infos;
    private LayoutInflater inflater;

    public NewSettingAdapter(Context context, List<ThreeInfo> infos) {
        this.infos = infos;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return infos.size();
    }

    @Override
    public Object getItem(int position) {
        return infos.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id moves to another account when the list order
        // changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // The parent is passed only for layout params; false leaves attaching the row to the
            // ListView itself.
            convertView = inflater.inflate(R.layout.adapter_newsetting_item, parent, false);
            holder = new ViewHolder();
            holder.icon = (ImageView) convertView.findViewById(R.id.img_three_icon);
            holder.type = (TextView) convertView.findViewById(R.id.txt_three_type);
            holder.name = (TextView) convertView.findViewById(R.id.txt_three_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Every branch below sets both the icon and the label, because a recycled row would
        // otherwise still show the previous account's platform.
        ThreeInfo info = infos.get(position);
        String logintype = info.getLogintype();
        // Calling equals on the constant keeps a null logintype from throwing; null falls through
        // to the blanking branch.
        if ("11".equals(logintype)) {
            holder.icon.setImageResource(R.drawable.login_qq);
            holder.type.setText(R.string.info_qq);
        } else if ("12".equals(logintype)) {
            holder.icon.setImageResource(R.drawable.share_popup_wechat);
            holder.type.setText(R.string.info_weiChat);
        } else if ("13".equals(logintype)) {
            holder.icon.setImageResource(R.drawable.share_popup_weibo);
            holder.type.setText(R.string.info_weibo);
        } else {
            holder.icon.setImageDrawable(null);
            holder.type.setText("");
        }
        // Set on every bind for the same reason; a null name leaves the TextView empty.
        holder.name.setText(info.getThirdName());
        return convertView;
    }

    class ViewHolder {
        ImageView icon;
        TextView type, name;
    }
}
