/*
 * Extends ListAdapter with a header view and a header id for each row position, used by
 * sticky-header lists.
 */
package com.weldano.android.shellbaysupplier.order.view.stickylistheaders;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

/**
 * 吸顶布局的adapter加入了Header
 */
public interface StickyListHeadersAdapter extends ListAdapter{

    View getHeaderView(int position, View convertView, ViewGroup parent);

    long getHeaderId(int position);
}
