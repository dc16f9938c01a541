/*
 * Shows up to three ListView columns in a popup that spans the full width and wraps its height.
 * Each WheelAdapter holds one column's items and its selected index; the index returns to 0
 * whenever setWheel refills the column and otherwise changes only when a row is tapped. setPicker
 * fills all columns. A tap re-marks the row and calls onWheelSelected, which either passes the
 * change to the MyExtendListener or, in linkage mode, refills the later columns from the nested
 * lists. Submit reports the three selected indices.
 */
package com.weldano.android.shellbaysupplier.publicview.pickerview;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.weldano.android.shellbaysupplier.R;

import java.util.ArrayList;

/**
 * Bottom picker with up to three columns. Each column is a list; tapping a row selects it, and
 * the submit button reports the selected row of every column. In linkage mode the second and
 * third columns follow the selection of the columns before them, unless a MyExtendListener is set,
 * in which case the listener loads them and pushes them through getExtendAsyncCallback().
 */
public class OptionsPopupWindow extends PopupWindow implements View.OnClickListener {

    /**
     * Receives the selected row index of each column, in column order; a hidden or empty column
     * reports 0, because setWheel resets its selection to 0.
     */
    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int option2, int options3);
    }

    private final Context mContext;
    private final TextView mTitle;
    private final ListView[] mWheels = new ListView[3];
    private final WheelAdapter[] mAdapters = new WheelAdapter[3];

    /**
     * mOptions2 is indexed by the first column's row; mOptions3 is indexed by the first column's
     * row and then the second column's row.
     */
    private ArrayList<ArrayList<String>> mOptions2;
    private ArrayList<ArrayList<ArrayList<String>>> mOptions3;
    private boolean mLinkage;

    private OnOptionsSelectListener mSelectListener;
    private MyExtendListener mExtendListener;

    private int mTextSize;
    private boolean mSingleLine;
    private int mMaxTextItem;

    /**
     * Pushed data goes through setWheel, so it replaces the whole column and selects its first
     * row.
     */
    private final MyExtendAsyncCallback mAsyncCallback = new MyExtendAsyncCallback() {
        @Override
        public void onDataReceived(int wheelIndex, ArrayList<String> datas) {
            setWheel(wheelIndex, datas);
        }
    };

    public OptionsPopupWindow(Context context) {
        super(context);
        mContext = context;
        View root = LayoutInflater.from(context).inflate(R.layout.widget_options_popup, null);
        setContentView(root);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(R.color.widget_bg)));
        mTitle = (TextView) root.findViewById(R.id.widget_picker_title);
        root.findViewById(R.id.widget_picker_cancel).setOnClickListener(this);
        root.findViewById(R.id.widget_picker_submit).setOnClickListener(this);
        int[] ids = {R.id.widget_picker_wheel1, R.id.widget_picker_wheel2, R.id.widget_picker_wheel3};
        for (int i = 0; i < 3; i++) {
            // The loop index is copied to a final variable so each click listener knows which
            // column it serves.
            final int wheel = i;
            mAdapters[i] = new WheelAdapter();
            mWheels[i] = (ListView) root.findViewById(ids[i]);
            mWheels[i].setAdapter(mAdapters[i]);
            mWheels[i].setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Tapping the row that is already selected does nothing, so neither the
                    // listeners nor a refill are triggered.
                    if (position != mAdapters[wheel].selected) {
                        mAdapters[wheel].selected = position;
                        // Redrawing the rows moves the highlight to the new row.
                        mAdapters[wheel].notifyDataSetChanged();
                        onWheelSelected(wheel, position);
                    }
                }
            });
        }
    }

    public void setTitle(String title) {
        mTitle.setText(title);
    }

    /** Row text size in pixels. */
    public void setTextSize(int size) {
        mTextSize = size;
        // The adapters only read these settings in getView, so every column is redrawn to apply
        // the change.
        notifyWheels();
    }

    public void setSingleLine(boolean singleLine) {
        mSingleLine = singleLine;
        notifyWheels();
    }

    /** Longest row text, in characters, before it is cut with an ellipsis; 0 = no limit. */
    public void setMaxTextItem(int max) {
        mMaxTextItem = max;
        notifyWheels();
    }

    public void setPicker(ArrayList<String> options) {
        setPicker(options, null, null, false);
    }

    public void setPicker(ArrayList<String> options1, ArrayList<ArrayList<String>> options2,
                          ArrayList<ArrayList<ArrayList<String>>> options3, boolean linkage) {
        mOptions2 = options2;
        mOptions3 = options3;
        mLinkage = linkage;
        // The later columns start from the first entries: column 2 gets options2[0] and column 3
        // gets options3[0][0]. pick returns null for a missing list, and setWheel turns null into
        // an empty column.
        setWheel(0, options1);
        // Visibility depends only on whether a list was passed, not on its size, so an empty list
        // still shows an empty column.
        mWheels[1].setVisibility(options2 == null ? View.GONE : View.VISIBLE);
        mWheels[2].setVisibility(options3 == null ? View.GONE : View.VISIBLE);
        setWheel(1, pick(options2, 0));
        setWheel(2, pick(pick(options3, 0), 0));
    }

    public void setOnoptionsSelectListener(OnOptionsSelectListener listener) {
        mSelectListener = listener;
    }

    public void setMyExtendListener(MyExtendListener listener) {
        mExtendListener = listener;
    }

    public MyExtendAsyncCallback getExtendAsyncCallback() {
        return mAsyncCallback;
    }

    /** Slides in and out from the bottom of the screen. */
    public void applyBottomStyle() {
        setAnimationStyle(android.R.style.Animation_InputMethod);
    }

    @Override
    public void onClick(View v) {
        // Cancel and submit both dismiss; only submit with a listener set reports the selection.
        if (v.getId() == R.id.widget_picker_submit && mSelectListener != null) {
            mSelectListener.onOptionsSelect(mAdapters[0].selected, mAdapters[1].selected, mAdapters[2].selected);
        }
        dismiss();
    }

    private void onWheelSelected(int wheel, int position) {
        // An extend listener takes precedence over linkage, so nothing is refilled here; the
        // listener must push data through the async callback.
        if (mExtendListener != null) {
            mExtendListener.onWheelChanged(wheel, position);
        } else if (mLinkage) {
            // For example, tapping row 2 of the first column loads options2[2] into column 2 and
            // options3[2][0] into column 3. Tapping row 1 of column 2 then loads options3[2][1]
            // into column 3. A tap in column 3 refills nothing.
            int first = mAdapters[0].selected;
            if (wheel == 0) {
                setWheel(1, pick(mOptions2, first));
                setWheel(2, pick(pick(mOptions3, first), 0));
            } else if (wheel == 1) {
                setWheel(2, pick(pick(mOptions3, first), position));
            }
        }
    }

    /**
     * Returns null for a null list or an index out of range, so chained calls such as
     * pick(pick(list, i), j) never throw.
     */
    private static <T> T pick(ArrayList<T> list, int index) {
        return list != null && index >= 0 && index < list.size() ? list.get(index) : null;
    }

    private void setWheel(int wheel, ArrayList<String> items) {
        // Null becomes an empty list, so getCount and getView never dereference null.
        mAdapters[wheel].items = items != null ? items : new ArrayList<String>();
        mAdapters[wheel].selected = 0;
        mAdapters[wheel].notifyDataSetChanged();
        // Scrolls the refilled column back to its first row.
        mWheels[wheel].setSelection(0);
    }

    private void notifyWheels() {
        for (WheelAdapter adapter : mAdapters) {
            adapter.notifyDataSetChanged();
        }
    }

    private class WheelAdapter extends BaseAdapter {
        ArrayList<String> items = new ArrayList<String>();
        int selected;

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Padding and gravity are set only on new views. Every other attribute is set on each
            // call, because a recycled view still carries the previous row's text, color and size.
            TextView tv = (TextView) convertView;
            if (tv == null) {
                tv = new TextView(mContext);
                // Vertical padding is 10 dp and horizontal padding is 5 dp; at density 2 that is
                // 20 px and 10 px.
                int pad = (int) (10 * mContext.getResources().getDisplayMetrics().density);
                tv.setPadding(pad / 2, pad, pad / 2, pad);
                tv.setGravity(Gravity.CENTER);
            }
            String text = items.get(position);
            // For example, with a limit of 4, "abcdefg" becomes "abcd…".
            if (text != null && mMaxTextItem > 0 && text.length() > mMaxTextItem) {
                text = text.substring(0, mMaxTextItem) + "…";
            }
            tv.setText(text);
            tv.setSingleLine(mSingleLine);
            tv.setEllipsize(mSingleLine ? TextUtils.TruncateAt.END : null);
            // The default size of 0 falls back to 16 sp.
            if (mTextSize > 0) {
                tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize);
            } else {
                tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            }
            boolean on = position == selected;
            tv.setTextColor(mContext.getResources().getColor(on ? R.color.widget_accent : R.color.widget_text));
            // A background color of 0 is transparent, so unselected rows show the list background.
            tv.setBackgroundColor(on ? mContext.getResources().getColor(R.color.widget_selected_bg) : 0);
            return tv;
        }
    }
}
