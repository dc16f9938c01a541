package com.weldano.android.shellbaysupplier.order.view.stickylistheaders;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;

/**
 * A list whose rows are grouped by StickyListHeadersAdapter.getHeaderId. The first row of each
 * group carries the group's header above it, and the header of the group at the top stays pinned
 * over the list while it scrolls.
 */
public class StickyListHeadersListView extends FrameLayout {

	private ListView mList;
	private StickyListHeadersAdapter mAdapter;
	private View mStickyHeader;
	private long mStickyHeaderId;

	private final DataSetObserver mObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			mWrapper.notifyDataSetChanged();
			updateStickyHeader();
		}

		@Override
		public void onInvalidated() {
			mWrapper.notifyDataSetInvalidated();
			updateStickyHeader();
		}
	};

	public StickyListHeadersListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mList = new ListView(context);
		mList.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
					int totalItemCount) {
				updateStickyHeader();
			}
		});
		addView(mList, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void setAdapter(StickyListHeadersAdapter adapter) {
		if (mAdapter != null) {
			mAdapter.unregisterDataSetObserver(mObserver);
		}
		mAdapter = adapter;
		if (mAdapter != null) {
			mAdapter.registerDataSetObserver(mObserver);
		}
		mList.setAdapter(mWrapper);
		updateStickyHeader();
	}

	/** Positions are those of the wrapped adapter; a tap on a header picks nothing. */
	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		mList.setOnItemClickListener(listener);
	}

	private boolean startsGroup(int position) {
		return position == 0 || mAdapter.getHeaderId(position) != mAdapter.getHeaderId(position - 1);
	}

	private void updateStickyHeader() {
		int first = mList.getFirstVisiblePosition();
		if (mAdapter == null || first >= mAdapter.getCount()) {
			if (mStickyHeader != null) {
				mStickyHeader.setVisibility(View.GONE);
			}
			return;
		}
		long id = mAdapter.getHeaderId(first);
		if (mStickyHeader == null || mStickyHeaderId != id
				|| mStickyHeader.getVisibility() != View.VISIBLE) {
			View header = mAdapter.getHeaderView(first, mStickyHeader, this);
			if (header != mStickyHeader) {
				if (mStickyHeader != null) {
					removeView(mStickyHeader);
				}
				header.setClickable(true);
				addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
				mStickyHeader = header;
			}
			mStickyHeaderId = id;
			mStickyHeader.setVisibility(View.VISIBLE);
		}
		// The next group's header pushes the pinned one up as it reaches the top.
		int offset = 0;
		View firstRow = mList.getChildAt(0);
		if (first + 1 < mAdapter.getCount() && startsGroup(first + 1) && firstRow != null) {
			int headerHeight = mStickyHeader.getHeight();
			if (firstRow.getBottom() < headerHeight) {
				offset = firstRow.getBottom() - headerHeight;
			}
		}
		mStickyHeader.setTranslationY(offset);
	}

	/** One list row: the group's header (first row of a group only) above the item view. */
	private static class RowView extends LinearLayout {
		View header;
		View item;

		RowView(Context context) {
			super(context);
			setOrientation(VERTICAL);
		}
	}

	private final BaseAdapter mWrapper = new BaseAdapter() {
		@Override
		public int getCount() {
			return mAdapter == null ? 0 : mAdapter.getCount();
		}

		@Override
		public Object getItem(int position) {
			return mAdapter.getItem(position);
		}

		@Override
		public long getItemId(int position) {
			return mAdapter.getItemId(position);
		}

		@Override
		public boolean hasStableIds() {
			return mAdapter.hasStableIds();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			RowView row = convertView instanceof RowView ? (RowView) convertView
					: new RowView(getContext());
			row.removeAllViews();
			if (startsGroup(position)) {
				row.header = mAdapter.getHeaderView(position, row.header, row);
				// Clickable so a tap on the header is not taken as a tap on the item.
				row.header.setClickable(true);
				row.addView(row.header);
			}
			row.item = mAdapter.getView(position, row.item, row);
			row.addView(row.item);
			return row;
		}
	};
}
