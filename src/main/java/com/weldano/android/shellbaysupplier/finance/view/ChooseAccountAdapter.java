/*
 * Backs the list for choosing a receiving account. Each row shows an AccountInfo's card number and
 * owner. Rows are recycled through a ViewHolder kept in the view tag. The list is read again at
 * every getCount and getView call, so the caller's edits show after a refresh.
 */
package com.weldano.android.shellbaysupplier.finance.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.weldano.android.shellbaysupplier.R;
import com.weldano.android.shellbaysupplier.finance.model.AccountInfo;

import java.util.List;

/**
 <p>
 <strong>选择收款账户列表</strong>
 </p>
 * One plain row per account. The list is held by reference, so the caller refills it and calls
 * notifyDataSetChanged.
 */
public class ChooseAccountAdapter extends BaseAdapter
{

    /**
     * Must be non-null; getCount calls size() on it directly.
     */
    private List<AccountInfo> list;

    private LayoutInflater inflater;

    public ChooseAccountAdapter(Context mContext, List<AccountInfo> list)
    {
        this.list = list;
        this.inflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount()
    {
        return list.size();
    }

    @Override
    public Object getItem(int position)
    {
        return list.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        // The position is the id, so ids are not stable when the list is refilled.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        ViewHolder holder;
        if (convertView == null)
        {
            holder = new ViewHolder();
            // Inflated with a null parent, so the ListView applies its own default layout params
            // instead of those of the layout's root.
            convertView = inflater.inflate(R.layout.item_choose_account, null);
            holder.account = (TextView)convertView.findViewById(R.id.txt_account);
            holder.name = (TextView)convertView.findViewById(R.id.txt_name);
            convertView.setTag(holder);
        }
        else
        {
            holder = (ViewHolder)convertView.getTag();
        }

        // Both texts are set on every call so a recycled row never keeps the previous account's
        // number or owner.
        holder.account.setText(list.get(position).getCardNum());
        holder.name.setText(list.get(position).getCardOwner());

        return convertView;
    }

    class ViewHolder
    {
        TextView account;

        TextView name;
    }
}
