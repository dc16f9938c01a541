/*
 * Lists margin ledger entries with the same row layout and ViewHolder reuse as the balance list.
 * Each row shows a signed amount, a label with the creation time, and the trade number. Only the
 * three margin codes get a label.
 */
package com.weldano.android.shellbaysupplier.finance.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.weldano.android.shellbaysupplier.R;
import com.weldano.android.shellbaysupplier.finance.model.Margin;
import com.weldano.android.shellbaysupplier.util.FormatUtil;

import java.util.List;

/**
 <p>
 <strong>保证金明细模块</strong>
 </p>
 */
public class MarginAdapter extends BaseAdapter
{

    private List<Margin> list;

    private LayoutInflater inflater;

    public MarginAdapter(Context mContext, List<Margin> list)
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        ViewHolder holder;
        if (convertView == null)
        {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_margin_detail, null);
            holder.money = (TextView)convertView.findViewById(R.id.txt_money);
            holder.number = (TextView)convertView.findViewById(R.id.txt_number);
            holder.type = (TextView)convertView.findViewById(R.id.txt_type);
            convertView.setTag(holder);
        }
        else
        {
            holder = (ViewHolder)convertView.getTag();
        }
        String type = list.get(position).getType();
        // Types are compared as exact strings, so "6", "8" and "7" must match with no padding. For
        // any other type, the type text is left unchanged.
        if ("6".equals(type))
        {
            holder.type.setText("保证金充值" + " " + list.get(position).getCreateTime());
        }
        else if ("8".equals(type))
        {
            holder.type.setText("保证金处罚" + " " + list.get(position).getCreateTime());
        }
        else if ("7".equals(type))
        {
            holder.type.setText("保证金退款" + " " + list.get(position).getCreateTime());
        }
        // Only "true" yields a plus sign; every other value, null included, yields a minus.
        if ("true".equals(list.get(position).getIsIncome()))
        {
            holder.money.setText("+" + FormatUtil.parseHomePrice(list.get(position).getAmount()));
        }
        else
        {
            holder.money.setText("-" + FormatUtil.parseHomePrice(list.get(position).getAmount()));
        }
        // In this list the layout's number field holds the trade number.
        holder.number.setText(list.get(position).getTradeNo());
        return convertView;
    }

    class ViewHolder
    {
        TextView money;

        TextView type;

        TextView number;

    }
}
