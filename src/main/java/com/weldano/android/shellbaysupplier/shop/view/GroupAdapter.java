/*
 * List adapter that shows each group's name and item count, and turns taps on a row's edit and
 * delete labels into callbacks that carry the row position. It wraps the caller's list without
 * copying it, so the owner changes that list and calls notifyDataSetChanged to refresh. Rows are
 * recycled through a ViewHolder kept in the row's tag. The edit and delete labels hold their
 * current position in their own tags, and the two shared listeners read it back.
 */
package com.weldano.android.shellbaysupplier.shop.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.weldano.android.shellbaysupplier.R;
import com.weldano.android.shellbaysupplier.shop.controller.GroupCallback;
import com.weldano.android.shellbaysupplier.shop.model.GroupBean;

import java.util.List;

public class GroupAdapter extends BaseAdapter
{
    /**
     * Optional; while it is null, edit and delete taps do nothing.
     */
    private GroupCallback mCallback;
    
    private List<GroupBean> mList;
    
    private Context mContext;
    
    public GroupAdapter(Context context, List<GroupBean> list)
    {
        mContext = context;
        mList = list;
    }
    
    public void setCallback(GroupCallback callback)
    {
        this.mCallback = callback;
    }
    
    @Override
    public int getCount()
    {
        return mList.size();
    }
    
    @Override
    public Object getItem(int position)
    {
        return mList.get(position);
    }
    
    @Override
    public long getItemId(int position)
    {
        return position;
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        ViewHolder holder = null;
        // A row is inflated only when no recycled view is offered; otherwise the holder saved in
        // its tag is reused and its views are not looked up again.
        if (convertView == null)
        {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_shop_group_item, null);
            holder = new ViewHolder();
            holder.name = (TextView) convertView.findViewById(R.id.shop_group_item_name);
            holder.num = (TextView) convertView.findViewById(R.id.shop_group_item_num);
            holder.edit = (TextView) convertView.findViewById(R.id.shop_group_item_edit);
            holder.delete = (TextView) convertView.findViewById(R.id.shop_group_item_delete);
            
            convertView.setTag(holder);
        }
        else
        {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.name.setText(mList.get(position).getName());
        // The count is formatted into the shop_group_item_num string resource; for example, a num
        // of 3 fills that template's placeholder with 3.
        holder.num.setText(String.format(mContext.getResources().getString(R.string.shop_group_item_num),
            mList.get(position).getNum()));
        // Tags are reset on every bind because a recycled row may have shown a different position
        // before.
        holder.edit.setTag(position);
        holder.delete.setTag(position);
        holder.edit.setOnClickListener(editListener);
        holder.delete.setOnClickListener(deleteListener);
        return convertView;
    }
    
    /**
     * One listener serves every row; the position comes from the clicked view's tag, which getView
     * set to an Integer.
     */
    View.OnClickListener editListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            if (mCallback != null)
            {
                int position = (Integer) v.getTag();
                mCallback.onItemClickEdit(position);
            }
        }
    };
    
    /**
     * Mirrors editListener but reports a delete for the tagged position.
     */
    View.OnClickListener deleteListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            if (mCallback != null)
            {
                int position = (Integer) v.getTag();
                mCallback.onItemClickDelete(position);
            }
        }
    };
    
    private class ViewHolder
    {
        TextView name;
        
        TextView num;
        
        TextView edit;
        
        TextView delete;
    }
}
