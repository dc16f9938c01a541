/*
 * Lists account ledger entries, one row each with a signed amount, a type label joined to the
 * creation time, and the trade number. Rows are recycled through a ViewHolder kept in the view
 * tag, so the three TextViews are looked up only when a new row is inflated.
 */
package com.weldano.android.shellbaysupplier.finance.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.weldano.android.shellbaysupplier.R;
import com.weldano.android.shellbaysupplier.finance.model.Balance;
import com.weldano.android.shellbaysupplier.util.FormatUtil;

import java.util.List;

/**
 <p>
 <strong>账户余额模块</strong>
 </p>
 */
public class BalanceAdapter extends BaseAdapter
{

    private List<Balance> list;

    private LayoutInflater inflater;

    public BalanceAdapter(Context mContext, List<Balance> list)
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
        // With no recycled row, inflate the shared detail layout and cache its TextViews in the
        // tag; otherwise reuse the cached holder.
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
        // Only the exact string "true" counts as income. Null, "false" or any other value gets a
        // minus sign, which is prepended to the already formatted amount.
        if ("true".equals(list.get(position).getIsIncome()))
        {
            holder.money.setText("+" + FormatUtil.parseHomePrice(list.get(position).getAmount()));
        }
        else
        {
            holder.money.setText("-" + FormatUtil.parseHomePrice(list.get(position).getAmount()));
        }
        // Label and time are joined by one space; for example, type "4" gives the withdrawal
        // label, a space, then the creation time.
        holder.type.setText(showType(list.get(position).getType())+" "+list.get(position).getCreateTime());
        holder.number.setText(list.get(position).getTradeNo());
        return convertView;
    }

    class ViewHolder
    {
        TextView money;

        TextView type;

        TextView number;

    }

    /**
     * 将流水类型编号转为显示文字
     */
    private String showType(String type)
    {
        String nameType = "";
        // type must be a decimal integer string; null or non-numeric input makes parseInt throw
        // NumberFormatException. Codes 1 to 8 each map to a label, and any other number returns
        // the empty string.
        switch (Integer.parseInt(type))
        {
            case 1:
                nameType = "货款入账";
                break;

            case 2:
                nameType = "佣金入账";
                break;

            case 3:
                nameType = "服务费扣款";
                break;

            case 4:
                nameType = "账户提现";
                break;

            case 5:
                nameType = "提现手续费";
                break;

            case 6:
                nameType = "保证金充值";
                break;

            case 7:
                nameType = "保证金退款";
                break;

            case 8:
                nameType = "保证金处罚";
                break;
        }
        return nameType;
    }
}
