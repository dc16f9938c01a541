/*
 * Shows group names in a single-column options picker and reports the chosen index to
 * OnGroupSelectedListener. setData builds the display names from the GroupBean list. If that list
 * is null or empty, one placeholder group with id "0" is used, so the picker never shows no rows.
 */
package com.weldano.android.shellbaysupplier.goods.addgoods.view;

import android.content.Context;

import com.weldano.android.shellbaysupplier.R;
import com.weldano.android.shellbaysupplier.publicview.pickerview.OptionsPopupWindow;
import com.weldano.android.shellbaysupplier.shop.model.GroupBean;

import java.util.ArrayList;
import java.util.List;

public class GroupPopupWindow extends OptionsPopupWindow implements OptionsPopupWindow.OnOptionsSelectListener {
    private OnGroupSelectedListener mListener;
    private ArrayList<String> mShowList;
    private List<GroupBean> mList;

    public GroupPopupWindow(Context context, OnGroupSelectedListener listener) {
        super(context);
        mListener = listener;
        this.setTitle(context.getResources().getString(R.string.addgoods_select_group));
        this.setTextSize(context.getResources().getDimensionPixelSize(R.dimen.addgoods_group_picker_text));
    }

    public void setData(List<GroupBean> list) {
        mList = list;
        // A non-null empty list passed in gets the placeholder appended, which changes the
        // caller's list too.
        if (mList == null || mList.size() == 0) {
            if (mList == null) {
                mList = new ArrayList<>();
            }
            GroupBean bean = new GroupBean();
            bean.setId("0");
            bean.setName("未分组");
            mList.add(bean);
        }
        setData();
    }

    private void setData(){
        mShowList = new ArrayList<>();
        for (GroupBean groupBean:mList){
            mShowList.add(groupBean.getName());
        }
        this.setPicker(mShowList);//一级选择器
        this.setOnoptionsSelectListener(this);
    }
    /**
     * Only the first column is set up, so options1 is the index into mList and the other two
     * values are ignored.
     */
    @Override
    public void onOptionsSelect(int options1, int option2, int option3) {
        if (mListener != null) {
            mListener.onGroupSelected(options1);
        }
    }

    public interface OnGroupSelectedListener {
        void onGroupSelected(int selected);
    }
}
