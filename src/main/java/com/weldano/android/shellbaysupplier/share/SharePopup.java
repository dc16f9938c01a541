/*
 * A screen-width dialog that shows a grid of share targets. enablePlatform stores the chosen keys
 * and fills the grid through ShareAdapter. After layout, it moves the window so the bottom of the
 * grid meets the bottom of the screen. Tapping a cell either opens SinaWeiboResponseActivity for
 * Weibo or asks ShareManager to share to the tapped key, and then the dialog closes.
 */
package com.weldano.android.shellbaysupplier.share;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;

import com.weldano.android.shellbaysupplier.R;
import com.weldano.android.shellbaysupplier.util.DisplayUtil;

import java.util.ArrayList;
import java.util.List;

public class SharePopup  extends Dialog implements AdapterView.OnItemClickListener {

    private WindowManager.LayoutParams windowParams;
    private GridView gridView;
    private List<String> platfroms;

    public SharePopup(Context context) {
        super(context, R.style.SharePopup);
        // This params object is kept and edited by setWidth and setPositionOffset, and each of
        // them writes it back to the window.
        windowParams = this.getWindow().getAttributes();

        this.setContentView(R.layout.popup_share_menu);
        setWidth(DisplayUtil.getScreenSize(context).x);
        this.platfroms = new ArrayList<String>();
        this.gridView = (GridView) this.findViewById(R.id.share_gridview);
        this.gridView.setOnItemClickListener(this);

    }

    /**
     * Replaces any earlier list. The stored list and the adapter share one order, so a grid
     * position maps to the same key in both.
     */
    public void enablePlatform(String ... platforms) {
        platfroms.clear();
        for (String platform : platforms) {
            platfroms.add(platform);
        }
        ShareAdapter adapter = new ShareAdapter(this.getContext() , platforms);
        gridView.setAdapter(adapter);
        // once laid out, shift the dialog so the grid sits at the bottom of the screen
        gridView.post(new Runnable() {
            @Override
            public void run() {
                int[] location = new int[2];
                gridView.getLocationInWindow(location);
                // The offset is the gap left under the grid. With a screen height of 1920, a grid
                // top at 1500 and a grid height of 300, y = 1920 − 1800 = 120.
                int y = DisplayUtil.getScreenSize(getContext()).y - (location[1] + gridView.getHeight());
                setPositionOffset(0 , y);
            }
        });
    }

    private void setPositionOffset(int offsetX , int offsetY) {
        windowParams.x = offsetX;
        windowParams.y = offsetY;
        this.getWindow().setAttributes(windowParams);
    }

    private void setWidth(int width) {
        windowParams.width = width;
        this.getWindow().setAttributes(windowParams);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Weibo starts inside SinaWeiboResponseActivity, which makes itself ShareManager's context
        // and begins the share, because the Weibo send casts that context to Activity.
        if (Platforms.SINAWEIBO.equals(platfroms.get(position))) {
            getContext().startActivity(new Intent().setClass(getContext() , SinaWeiboResponseActivity.class));
        } else {
            ShareManager.getInstance().startShare(platfroms.get(position));
        }
        // The dialog closes after every tap, whichever branch ran.
        dismiss();
    }
}
