/*
 * getView creates a row through generateView and attaches an OpenTracker to its ZSwipeItem only
 * when the row is new. When a row is reused, getView closes its item if it is open, then
 * fillValues binds the row. All trackers share mOpenItems, the set of items that reported open,
 * and in Single mode onStartOpen closes every other item in that set.
 */
package com.weldano.android.shellbaysupplier.publicview.swipelistview.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.weldano.android.shellbaysupplier.publicview.swipelistview.enums.Mode;
import com.weldano.android.shellbaysupplier.publicview.swipelistview.listener.SwipeListener;
import com.weldano.android.shellbaysupplier.publicview.swipelistview.widget.ZSwipeItem;

import java.util.HashSet;
import java.util.Set;

/**
 * Adapter for rows holding a ZSwipeItem. Subclasses create a row in generateView and bind it in
 * fillValues. In Mode.Single (the default) opening one row closes the others; a recycled row is
 * shown closed.
 */
public abstract class BaseSwipeAdapter extends BaseAdapter {

    private Mode mMode = Mode.Single;
    /**
     * Holds each item between its onOpen and onClose reports; every tracker of this adapter adds
     * to and removes from this one set.
     */
    private final Set<ZSwipeItem> mOpenItems = new HashSet<ZSwipeItem>();

    /** Id of the ZSwipeItem inside the row layout. */
    public abstract int getSwipeLayoutResourceId(int position);

    public abstract View generateView(int position, ViewGroup parent);

    public abstract void fillValues(int position, View convertView);

    public void setMode(Mode mode) {
        mMode = mode;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = generateView(position, parent);
            ZSwipeItem item = (ZSwipeItem) view.findViewById(getSwipeLayoutResourceId(position));
            if (item != null) {
                // The tracker is attached only when a row is first created, so a recycled row
                // never collects a second listener.
                item.addSwipeListener(new OpenTracker());
            }
        } else {
            ZSwipeItem item = (ZSwipeItem) view.findViewById(getSwipeLayoutResourceId(position));
            if (item != null && item.isOpen()) {
                // A reused row may still be open from its former position, so it is closed before
                // new data is bound.
                item.close(false);
            }
        }
        fillValues(position, view);
        return view;
    }

    private class OpenTracker implements SwipeListener {
        @Override
        public void onUpdate(ZSwipeItem layout, int x, int y) {
        }

        @Override
        public void onOpen(ZSwipeItem layout) {
            mOpenItems.add(layout);
        }

        @Override
        public void onClose(ZSwipeItem layout) {
            mOpenItems.remove(layout);
        }

        @Override
        public void onHandRelease(ZSwipeItem layout, float xVelocity, float yVelocity) {
        }

        @Override
        public void onStartOpen(ZSwipeItem layout) {
            if (mMode == Mode.Single) {
                // The loop runs over a copy so that mOpenItems can change during the loop if a
                // close reports back through onClose.
                for (ZSwipeItem other : new HashSet<ZSwipeItem>(mOpenItems)) {
                    if (other != layout) {
                        other.close(true);
                    }
                }
            }
        }

        @Override
        public void onStartClose(ZSwipeItem layout) {
        }
    }
}
