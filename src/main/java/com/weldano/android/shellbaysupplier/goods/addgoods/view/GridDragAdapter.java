/*
 * Backs a draggable grid of image paths. The caller's list is held directly, so drag reordering
 * and deletes change it in place. getView builds each cell, labels position 0 as the main image
 * and loads the image by path. exchange moves an item when it is dropped. A delete icon tap
 * removes that item and reports its index to OnDeleteItemListener.
 */
package com.weldano.android.shellbaysupplier.goods.addgoods.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.weldano.android.shellbaysupplier.R;
import com.weldano.android.shellbaysupplier.image.ImageUtilFactory;
import com.weldano.android.shellbaysupplier.publicview.draggrid.DragGridAdapter;

import java.util.List;

public class GridDragAdapter extends DragGridAdapter implements View.OnClickListener {

    private static final String TAG = "GridDragAdapter";

    private Context context;
    private List<String> list;
    private int holdPosition;
    private OnDeleteItemListener onDeleteItemListener;

    public GridDragAdapter(Context context, List<String> imgPathList, OnDeleteItemListener onDeleteItemListener) {
        this.context = context;
        this.list = imgPathList;
        this.onDeleteItemListener = onDeleteItemListener;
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
    @SuppressLint("ViewHolder")
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new view is inflated on every call and convertView is not reused; the holder only
        // groups the lookups locally.
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_draggrid, null);

        ViewHolder holder = new ViewHolder();
        holder.contentImage = (ImageView) view.findViewById(R.id.adapter_drag_img);
        holder.deleteIcon = (ImageView) view.findViewById(R.id.adapter_drag_delete);
        holder.mainTextView = (TextView) view.findViewById(R.id.adapter_drag_main);
        holder.deleteIcon.setTag(position);

        //第一张为主图
        if (position == 0) {
            holder.mainTextView.setVisibility(View.VISIBLE);
        } else {
            holder.mainTextView.setVisibility(View.GONE);
        }

        ImageUtilFactory.get().load(list.get(position), holder.contentImage);
        holder.deleteIcon.setOnClickListener(this);
        // onClick reads this tag, so the delete position is the position at the last bind.
        holder.deleteIcon.setTag(position);
        return view;
    }


    @Override
    public void exchange(int dragPostion, int dropPostion) {
        holdPosition = dropPostion;
        String dragItem = list.get(dragPostion);
        Log.d(TAG, "startPostion=" + dragPostion + ";endPosition=" + dropPostion);
        // Insert first, then remove, with indexes adjusted for the shift. Dragging 1 to 3 in
        // [A,B,C,D] gives [A,B,C,D,B] and then [A,C,D,B]. Dragging 3 to 1 gives [A,D,B,C,D] and
        // then [A,D,B,C].
        if (dragPostion < dropPostion) {
            list.add(dropPostion + 1, dragItem);
            list.remove(dragPostion);
        } else {
            list.add(dropPostion, dragItem);
            list.remove(dragPostion + 1);
        }
        notifyDataSetChanged();
    }

    @Override
    public void setShowDropItem(boolean showDropItem) {

    }


    class ViewHolder {
        ImageView contentImage, deleteIcon;
        TextView mainTextView;
    }

    @Override
    public void onClick(View v) {
        // Removes from the shared list before notifying the listener, so the listener receives the
        // index the item had before removal.
        int position = (int) v.getTag();

        list.remove(position);
        notifyDataSetChanged();
        if (this.onDeleteItemListener != null) {
            onDeleteItemListener.onDelete(position);
        }
    }

    public interface OnDeleteItemListener {
        void onDelete(int position);
    }
}
