/*
 * Lists the status history of one withdrawal. Each row shows a status label, its time, and an
 * optional note. Views are recycled through a ViewHolder tag, and the note line is hidden when an
 * entry has no note.
 */
package com.weldano.android.shellbaysupplier.finance.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.weldano.android.shellbaysupplier.R;
import com.weldano.android.shellbaysupplier.finance.model.ReflectDetailStatus;

import java.util.List;

/**
 <p>
 <strong>提现详情列表</strong>
 </p>
 */
public class ReflectDetailStatusAdapter extends BaseAdapter
{

    private List<ReflectDetailStatus> list;

    private LayoutInflater inflater;

    public ReflectDetailStatusAdapter(Context mContext, List<ReflectDetailStatus> list)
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
            convertView = inflater.inflate(R.layout.item_reflect_detail, null);

            holder.textview_type = (TextView)convertView.findViewById(R.id.textview_type);
            holder.textview_time = (TextView)convertView.findViewById(R.id.textview_time);
            holder.textview_note = (TextView)convertView.findViewById(R.id.textview_note);
            convertView.setTag(holder);
        }
        else
        {
            holder = (ViewHolder)convertView.getTag();
        }

        // The status label uses the same code mapping as the withdrawal list; an unknown code
        // shows an empty label.
        holder.textview_type.setText(showType(list.get(position).getStatus()));
        holder.textview_time.setText(list.get(position).getCreateTime());
        // Both branches set visibility because recycled rows keep their last state: without
        // setting VISIBLE, a row reused after a note-less entry would stay hidden.
        // TextUtils.isEmpty treats both null and "" as no note.
        if (TextUtils.isEmpty(list.get(position).getNote()))
        {
            holder.textview_note.setVisibility(View.GONE);
        }
        else
        {
            holder.textview_note.setText(list.get(position).getNote());
            holder.textview_note.setVisibility(View.VISIBLE);
        }

        return convertView;
    }

    class ViewHolder
    {
        TextView textview_type;

        TextView textview_time;

        TextView textview_note;
    }

    /**
     * 将提现状态编号转为显示文字
     */
    private String showType(String type)
    {
        String nameType = "";
        // Requires a decimal integer string; null or non-numeric input throws
        // NumberFormatException. Only codes 1, 21, 26, 31 and 36 get labels, and any other code
        // gives "".
        switch (Integer.parseInt(type))
        {
            case 1:
                nameType = "审核中";
                break;
            case 21:
                nameType = "审核通过";
                break;
            case 26:
                nameType = "审核失败";
                break;
            case 31:
                nameType = "打款成功";
                break;
            case 36:
                nameType = "打款失败";
                break;
        }
        return nameType;
    }
}
