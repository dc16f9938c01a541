/*
 * Lists withdrawal records. Each row shows the integer amount divided by 100, the creation time,
 * and a status label. It reuses the shared detail layout, putting the time where the other lists
 * put the trade number.
 */
package com.weldano.android.shellbaysupplier.finance.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.weldano.android.shellbaysupplier.R;
import com.weldano.android.shellbaysupplier.finance.model.ReflectInfo;

import java.util.List;

/**
 <p>
 <strong>提现详情</strong>
 </p>
 */
public class ReflectAdapter extends BaseAdapter
{

    /**
     * 详情集合
     */
    private List<ReflectInfo> list;

    /**
     * 执行类
     */
    private LayoutInflater inflater;

    public ReflectAdapter(Context mContext, List<ReflectInfo> list)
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
            // The txt_number view is reused to show the creation time in this list.
            holder.time = (TextView)convertView.findViewById(R.id.txt_number);
            holder.type = (TextView)convertView.findViewById(R.id.txt_type);
            convertView.setTag(holder);
        }
        else
        {
            holder = (ViewHolder)convertView.getTag();
        }
        // amount must be a whole-number string within int range, or parseInt throws. Dividing by
        // 100.0 turns "12345" into 123.45 and "100" into 1.0, which String.valueOf prints without
        // padding to two decimals.
        int amount = Integer.parseInt(list.get(position).getAmount());
        holder.money.setText(String.valueOf(amount/100.0));
        holder.time.setText(list.get(position).getCreateTime());
        holder.type.setText(showType(list.get(position).getStatus()));
        return convertView;
    }

    class ViewHolder
    {
        TextView money;

        TextView time;

        TextView type;
    }

    /**
     * 将提现状态编号转为显示文字
     */
    private String showType(String type)
    {
        String nameType = "";
        // Codes 1, 21, 26, 31 and 36 map to under review, approved, rejected, paid out and payout
        // failed. Any other integer gives "", and non-numeric input throws.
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
