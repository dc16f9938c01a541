/*
 * Shows the renewal periods in a picker popup and reports the index of the chosen entry. The
 * labels are built from the Renew list in its own order, so the index from the picker is also the
 * position in that list.
 */
package com.weldano.android.shellbaysupplier.pay.view;

import android.content.Context;

import com.weldano.android.shellbaysupplier.R;
import com.weldano.android.shellbaysupplier.pay.modle.Renew;
import com.weldano.android.shellbaysupplier.publicview.pickerview.OptionsPopupWindow;

import java.util.ArrayList;
import java.util.List;

public class PayPopupWindow extends OptionsPopupWindow implements OptionsPopupWindow.OnOptionsSelectListener {

    private OnPaySelectedListener mListener;
    private ArrayList<String> mShowList;
    private List<Renew> mData;

    public PayPopupWindow(Context context, OnPaySelectedListener listener) {
        super(context);
        mListener = listener;
        setTitle(context.getResources().getString(R.string.pay_years));
    }

    public void setData(List<Renew> mDataArray) {
        this.mData = mDataArray;
        setData();
    }

    /**
     * mData must already be set through setData(List); each call rebuilds the labels and registers
     * this object again as the select listener.
     */
    public void setData() {
        mShowList = new ArrayList<>();
        for (Renew bean : mData) {
            mShowList.add(bean.getYears());
        }
        setPicker(mShowList);
        setOnoptionsSelectListener(this);
    }

    @Override
    public void onOptionsSelect(int options1, int option2, int options3) {
        if (mListener != null) {
            // Only the first column index is passed on, since the picker holds a single list.
            mListener.onPaySelected(options1);
        }
    }

    public interface OnPaySelectedListener {
        void onPaySelected(int position);
    }
}
