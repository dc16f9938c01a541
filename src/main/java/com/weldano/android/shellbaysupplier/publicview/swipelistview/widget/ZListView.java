/*
 * init builds the header and footer in code and registers the list as its own scroll listener.
 * onTouchEvent turns a downward drag at the top of the list into header height, at half the
 * finger's travel. Releasing at or beyond mRefreshHeight starts a refresh; a shorter pull
 * collapses the header. The refreshing and loading flags block repeat requests until the caller
 * ends them with stopRefresh or stopLoadMore, and IXListViewListener receives onRefresh and
 * onLoadMore.
 */
package com.weldano.android.shellbaysupplier.publicview.swipelistview.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.weldano.android.shellbaysupplier.R;

/**
 * ListView with pull-down refresh and a "load more" footer. It always adds exactly one header
 * (the refresh area, so adapter rows start at position 1) and one footer. The footer loads when
 * tapped or when the user scrolls to the end of the list.
 */
public class ZListView extends ListView implements AbsListView.OnScrollListener, View.OnClickListener {

    public interface IXListViewListener {
        void onRefresh();

        void onLoadMore();
    }

    /**
     * Finger travel is divided by this, so a 40 px drag grows the header by 20 px.
     */
    private static final float PULL_RATIO = 2f;

    private IXListViewListener mListener;

    private LinearLayout mHeaderContent;
    private TextView mHeaderText;
    private ProgressBar mHeaderProgress;
    /**
     * 60 dp serves both as the release threshold and as the header height kept while refreshing.
     */
    private int mRefreshHeight;
    private boolean mPullRefreshEnable = true;
    private boolean mRefreshing;
    /**
     * -1 means there is no reference Y yet; it is set on down, or on the first move after a reset.
     */
    private float mLastY = -1;
    /**
     * Set once a move has been used to pull the header, so that the release can be cancelled for
     * the list.
     */
    private boolean mPulling;

    private LinearLayout mFooterContent;
    private TextView mFooterText;
    private ProgressBar mFooterProgress;
    private boolean mPullLoadEnable;
    private boolean mLoading;

    public ZListView(Context context) {
        super(context);
        init(context);
    }

    public ZListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ZListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        float density = getResources().getDisplayMetrics().density;
        mRefreshHeight = (int) (60 * density);
        int pad = (int) (12 * density);

        // Header: a wrapper whose content height follows the finger.
        LinearLayout header = new LinearLayout(context);
        mHeaderContent = new LinearLayout(context);
        mHeaderContent.setGravity(Gravity.CENTER);
        mHeaderProgress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        mHeaderProgress.setVisibility(View.GONE);
        mHeaderText = new TextView(context);
        mHeaderText.setPadding(pad, 0, 0, 0);
        mHeaderText.setText(R.string.widget_list_pull_refresh);
        mHeaderContent.addView(mHeaderProgress);
        mHeaderContent.addView(mHeaderText);
        // The content starts at height 0, so the header takes no space until it is pulled;
        // setHeaderHeight changes this height through its layout params.
        header.addView(mHeaderContent, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        addHeaderView(header, null, false);

        // Footer: a wrapper whose content is GONE while load-more is disabled.
        LinearLayout footer = new LinearLayout(context);
        mFooterContent = new LinearLayout(context);
        mFooterContent.setGravity(Gravity.CENTER);
        mFooterContent.setPadding(pad, pad, pad, pad);
        mFooterProgress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        mFooterProgress.setVisibility(View.GONE);
        mFooterText = new TextView(context);
        mFooterText.setPadding(pad, 0, 0, 0);
        mFooterText.setText(R.string.widget_list_load_more);
        mFooterContent.addView(mFooterProgress);
        mFooterContent.addView(mFooterText);
        mFooterContent.setOnClickListener(this);
        // The footer content stays hidden until setPullLoadEnable(true) is called.
        mFooterContent.setVisibility(View.GONE);
        footer.addView(mFooterContent, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        addFooterView(footer, null, false);

        // The list listens to its own scrolling; a later call to setOnScrollListener would replace
        // this listener and stop loads triggered by scrolling.
        super.setOnScrollListener(this);
    }

    public void setXListViewListener(IXListViewListener listener) {
        mListener = listener;
    }

    public void setPullRefreshEnable(boolean enable) {
        mPullRefreshEnable = enable;
        // A refresh in progress keeps its header until stopRefresh; otherwise disabling collapses
        // the header at once.
        if (!enable && !mRefreshing) {
            setHeaderHeight(0);
        }
    }

    public void setPullLoadEnable(boolean enable) {
        mPullLoadEnable = enable;
        if (!enable) {
            // Disabling also clears an unfinished load, so the footer goes back to its idle text.
            mLoading = false;
            showFooterIdle();
        }
        mFooterContent.setVisibility(enable ? View.VISIBLE : View.GONE);
    }

    public void stopRefresh() {
        mRefreshing = false;
        // Collapses the header whatever its height, after mRefreshing is cleared so the idle text
        // is chosen.
        setHeaderHeight(0);
    }

    public void stopLoadMore() {
        mLoading = false;
        showFooterIdle();
    }

    private void showFooterIdle() {
        mFooterProgress.setVisibility(View.GONE);
        mFooterText.setText(R.string.widget_list_load_more);
    }

    private int getHeaderHeight() {
        return mHeaderContent.getLayoutParams().height;
    }

    private void setHeaderHeight(int height) {
        // Upward drags can make the sum negative, so it is clamped to 0.
        if (height < 0) {
            height = 0;
        }
        mHeaderContent.getLayoutParams().height = height;
        mHeaderContent.requestLayout();
        // Refreshing text takes priority; otherwise the threshold chooses the text, for example 70
        // px against a 60 px threshold shows the release text.
        if (mRefreshing) {
            mHeaderText.setText(R.string.widget_list_refreshing);
        } else if (height >= mRefreshHeight) {
            mHeaderText.setText(R.string.widget_list_release_refresh);
        } else {
            mHeaderText.setText(R.string.widget_list_pull_refresh);
        }
        mHeaderProgress.setVisibility(mRefreshing ? View.VISIBLE : View.GONE);
    }

    private void startRefresh() {
        mRefreshing = true;
        setHeaderHeight(mRefreshHeight);
        if (mListener != null) {
            mListener.onRefresh();
        }
    }

    private void startLoadMore() {
        // While load-more is disabled, or a load is already running, taps and scroll stops do
        // nothing, so onLoadMore fires once per load.
        if (!mPullLoadEnable || mLoading) {
            return;
        }
        mLoading = true;
        mFooterProgress.setVisibility(View.VISIBLE);
        mFooterText.setText(R.string.widget_list_loading);
        if (mListener != null) {
            mListener.onLoadMore();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = ev.getRawY();
                mPulling = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // A move with no preceding down takes its own Y as reference, giving dy 0 for that
                // event.
                if (mLastY == -1) {
                    mLastY = ev.getRawY();
                }
                float dy = ev.getRawY() - mLastY;
                mLastY = ev.getRawY();
                // Pulling applies only at the top, when not refreshing, and when the header is
                // already out or the finger moves down; upward moves then shrink an open header.
                if (mPullRefreshEnable && !mRefreshing && getFirstVisiblePosition() == 0
                        && (getHeaderHeight() > 0 || dy > 0)) {
                    int shown = getHeaderHeight();
                    setHeaderHeight(shown + (int) (dy / PULL_RATIO));
                    // On the first frame the header appears, the list receives a cancel, so it
                    // stops its own scroll and press tracking for this gesture.
                    if (shown == 0 && getHeaderHeight() > 0) {
                        MotionEvent cancel = MotionEvent.obtain(ev);
                        cancel.setAction(MotionEvent.ACTION_CANCEL);
                        super.onTouchEvent(cancel);
                        cancel.recycle();
                    }
                    mPulling = true;
                    // Returning without calling super keeps the list from scrolling while the
                    // header is pulled.
                    return true;
                }
                break;
            default:
                // Every other action, including up and cancel, ends the gesture and resets the
                // reference Y.
                mLastY = -1;
                if (!mRefreshing && getHeaderHeight() > 0) {
                    // At density 2 the threshold is 120 px: a 260 px drag gives a 130 px header
                    // and refreshes, while a 200 px drag gives 100 px and collapses.
                    if (mPullRefreshEnable && getHeaderHeight() >= mRefreshHeight) {
                        startRefresh();
                    } else {
                        setHeaderHeight(0);
                    }
                }
                if (mPulling) {
                    // The pull was ours: the list must not take the release as a row tap.
                    mPulling = false;
                    ev.setAction(MotionEvent.ACTION_CANCEL);
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public void onClick(View v) {
        startLoadMore();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // getCount includes the header and footer rows, so the last position is the footer: a load
        // starts when scrolling stops with the footer visible.
        if (scrollState == SCROLL_STATE_IDLE && getLastVisiblePosition() == getCount() - 1) {
            startLoadMore();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
