/*
 * Binds an order's goods to rows of the item_order_detailgoods layout, showing each item's name, a
 * two-decimal price from a cent amount, quantity, image and refund-status label. Tapping the image
 * or the name opens GoodsDetailsActivity with the item's detail URL in the "web_url" extra.
 * getView reuses recycled rows through the ViewHolder kept in each row's tag. Within OrderAdapter
 * a nested class of the same name takes precedence over this one.
 */
package com.weldano.android.shellbaysupplier.order.view;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.weldano.android.shellbaysupplier.R;
import com.weldano.android.shellbaysupplier.goods.GoodsDetailsActivity;
import com.weldano.android.shellbaysupplier.goods.model.GoodsBean;
import com.weldano.android.shellbaysupplier.image.ImageUtil;
import com.weldano.android.shellbaysupplier.image.ImageUtilFactory;

import java.math.BigDecimal;
import java.util.List;

public class OrderGoodsAdapter extends BaseAdapter {
    /**
     * Image loader from ImageUtilFactory, fetched once for each adapter instance and reused for
     * every row.
     */
    private ImageUtil util = ImageUtilFactory.get();
    private Context context;
    /**
     * Held by reference; a caller that changes it must call notifyDataSetChanged to redraw.
     */
    private List<GoodsBean> list_goods;
    private LayoutInflater inflater;


    public OrderGoodsAdapter(Context context, List<GoodsBean> list_goods) {
        this.context = context;
        this.list_goods = list_goods;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return list_goods.size();
    }

    @Override
    public Object getItem(int position) {
        return list_goods.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Child views are found once per inflated row and cached in its tag, so rebinding a
        // recycled row skips the lookups.
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_order_detailgoods, null);
            holder.order_goods_img = (ImageView) convertView.findViewById(R.id.order_goods_img);
            holder.order_goods_name = (TextView) convertView.findViewById(R.id.order_goods_name);
            holder.order_goods_price = (TextView) convertView.findViewById(R.id.order_goods_price);
            holder.order_buy_number = (TextView) convertView.findViewById(R.id.order_buy_number);
            holder.order_status = (TextView) convertView.findViewById(R.id.order_status);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final GoodsBean bean = list_goods.get(position);
        holder.order_goods_name.setText(bean.getProduceName());
        // The cent amount is trimmed, divided by 100 and given two places, so "999" becomes 9.99;
        // rounding half up matters only for fractional-cent input such as "999.5", which gives
        // 10.00. A non-numeric string throws NumberFormatException.
        BigDecimal bd2 = new BigDecimal(bean.getProducePrice().trim()).divide(new BigDecimal("100")).setScale(2, BigDecimal.ROUND_HALF_UP);
        holder.order_goods_price.setText("\u00a5" + bd2);
        holder.order_buy_number.setText("x" + bean.getProducenum());
        // Refund code "-1" hides the label, and codes "0" to "4" each set a fixed label and make
        // it visible. The checks are separate ifs on distinct strings, so at most one runs, and a
        // null code throws.
        if (bean.getRefundStatus().equals("-1")) {
            holder.order_status.setText("");
            holder.order_status.setVisibility(View.GONE);
        }
        if (bean.getRefundStatus().equals("0")) {
            holder.order_status.setText("\u5f85\u5546\u5bb6\u5904\u7406");
            holder.order_status.setVisibility(View.VISIBLE);
        }
        if (bean.getRefundStatus().equals("1")) {
            holder.order_status.setText("\u5f85\u4e70\u5bb6\u5904\u7406");
            holder.order_status.setVisibility(View.VISIBLE);
        }
        if (bean.getRefundStatus().equals("2")) {
            holder.order_status.setText("\u5f85\u5546\u5bb6\u786e\u8ba4");
            holder.order_status.setVisibility(View.VISIBLE);
        }
        if (bean.getRefundStatus().equals("3")) {
            holder.order_status.setText("\u5e73\u53f0\u4ecb\u5165");
            holder.order_status.setVisibility(View.VISIBLE);
        }
        if (bean.getRefundStatus().equals("4")) {
            holder.order_status.setText("\u7ef4\u6743\u7ed3\u675f");
            holder.order_status.setVisibility(View.VISIBLE);
        }
        util.load(bean.getProduceImgurl(), holder.order_goods_img);
        // Listeners are replaced on every bind and capture the current bean, so a recycled row
        // opens the item it now shows.
        holder.order_goods_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent_goods_img = new Intent(context, GoodsDetailsActivity.class);
                intent_goods_img.putExtra("web_url", bean.getProduceDetailurl());
                context.startActivity(intent_goods_img);
            }
        });
        // The name opens the same screen, with the same URL, as the image.
        holder.order_goods_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent_goods_img = new Intent(context, GoodsDetailsActivity.class);
                intent_goods_img.putExtra("web_url", bean.getProduceDetailurl());
                context.startActivity(intent_goods_img);
            }
        });
        return convertView;
    }

    /**
     * Holds the five child views of one row, found once when the row is inflated.
     */
    class ViewHolder {
        ImageView order_goods_img;
        TextView order_goods_name;
        TextView order_goods_price;
        TextView order_buy_number;
        TextView order_status;
    }
}
