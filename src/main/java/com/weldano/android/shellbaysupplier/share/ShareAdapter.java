/*
 * Backs the share grid. The constructor maps each platform key to a display name and a drawable,
 * storing them in parallel arrays indexed like the input. getView then fills a recycled or newly
 * inflated cell from those arrays at the given position.
 */
package com.weldano.android.shellbaysupplier.share;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.weldano.android.shellbaysupplier.R;

public class ShareAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private String[] platforms;
    private int[] shareIcons;
    private String[] shareNames;

    public ShareAdapter(Context context, String[] platforms) {
        this.inflater = LayoutInflater.from(context);
        this.platforms = platforms;
        this.shareNames = new String[platforms.length];
        this.shareIcons = new int[platforms.length];
        // A key outside the four handled (SHARE_TEXT, for example) leaves a null name and icon 0
        // at its index, yet it still counts as a cell.
        for (int p = 0; p < platforms.length; p++) {
            String platform = platforms[p];
            if (Platforms.WECHAT.equals(platform)) {
                shareNames[p] = "微信";
                shareIcons[p] = R.drawable.share_popup_wechat;
            } else if (Platforms.SINAWEIBO.equals(platform)) {
                shareNames[p] = "微博";
                shareIcons[p] = R.drawable.share_popup_weibo;
            } else if (Platforms.WECHAT_TIMELINE.equals(platform)) {
                shareNames[p] = "朋友圈";
                shareIcons[p] = R.drawable.share_popup_wechat_timeline;
            } else if (Platforms.QQ.equals(platform)) {
                shareNames[p] = "QQ";
                shareIcons[p] = R.drawable.login_qq;
            }
        }
    }

    @Override
    public int getCount() {
        // There is one cell per input key, so an input of three keys gives three cells.
        return shareNames.length;
    }

    @Override
    public Object getItem(int position) {
        // Items and ids are not used; SharePopup looks up the tapped key by position in its own
        // list instead.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        // convertView is reused when the grid offers one. Inflating with attachToRoot false leaves
        // attaching the view to the GridView itself.
        if (view == null) {
            view = inflater.inflate(R.layout.adapter_share_popup_item,
                    parent, false);
        }
        ImageView shareIcon = (ImageView) view.findViewById(R.id.share_item_icon);
        TextView shareTitle = (TextView) view.findViewById(R.id.share_item_name);
        shareIcon.setImageResource(shareIcons[position]);
        shareTitle.setText(shareNames[position]);
        return view;
    }
}
