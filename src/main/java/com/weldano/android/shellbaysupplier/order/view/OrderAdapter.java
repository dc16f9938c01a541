/*
 * Shows orders in a list, one row per OrderBean, each row holding a nested list of that order's
 * goods built with the nested OrderGoodsAdapter. getView converts cent amounts to two-decimal
 * values, picks the status label and the visible action buttons from the status code, and wires
 * taps to order detail, delivery, price change and closing. Closing goes through closeDialog,
 * which on confirmation calls requestCancelOrder to post the order number and, on a success
 * status, removes the row from the list and redraws. The click handlers cast the context to
 * OrderManagerActivity and Activity, so the adapter must be built with such an activity.
 */
package com.weldano.android.shellbaysupplier.order.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.weldano.android.shellbaysupplier.AppConfig;
import com.weldano.android.shellbaysupplier.R;
import com.weldano.android.shellbaysupplier.UnionCallback;
import com.weldano.android.shellbaysupplier.goods.model.GoodsBean;
import com.weldano.android.shellbaysupplier.image.ImageUtil;
import com.weldano.android.shellbaysupplier.image.ImageUtilFactory;
import com.weldano.android.shellbaysupplier.okhttp.OkHttpUtils;
import com.weldano.android.shellbaysupplier.order.DeliverGoodsActivity;
import com.weldano.android.shellbaysupplier.order.ModifyPriceActivity;
import com.weldano.android.shellbaysupplier.order.OrderDetailActivity;
import com.weldano.android.shellbaysupplier.order.OrderManagerActivity;
import com.weldano.android.shellbaysupplier.order.modle.OrderBean;
import com.weldano.android.shellbaysupplier.publicview.OptionDialog;
import com.weldano.android.shellbaysupplier.util.DebugLog;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderAdapter extends BaseAdapter {
    /**
     * Held by reference, so the row removal in requestCancelOrder also shrinks the caller's list.
     */
    private List<OrderBean> list;
    private Context context;
    private LayoutInflater inflater;
    /**
     * Set by closeDialog to the order number being closed.
     */
    private String ordernum;
    /**
     * Rewritten by every getView call with the row being bound, and by closeDialog and
     * requestCancelOrder with the row chosen for closing.
     */
    private int mposition;
    private String mid;
    /**
     * Passed unchanged to the order detail screen as the "mwhich_list" extra.
     */
    private String mwhich_list;

    public OrderAdapter(Context context, List<OrderBean> list, String which_list) {
        this.context = context;
        this.list = list;
        this.inflater = LayoutInflater.from(context);
        this.mwhich_list = which_list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_order, null);
            holder.order_lvw_goods = (MyListView) convertView.findViewById(R.id.order_lvw_goods);
            holder.order_statue = (TextView) convertView.findViewById(R.id.order_statue);
            holder.order_number = (TextView) convertView.findViewById(R.id.order_number);
            holder.all_money = (TextView) convertView.findViewById(R.id.order_all_money);
            holder.order_freight = (TextView) convertView.findViewById(R.id.order_freight);
            holder.order_modify_price = (TextView) convertView.findViewById(R.id.order_modify_price);
            holder.order_deliver = (TextView) convertView.findViewById(R.id.order_deliver);
            holder.order_closeorder = (TextView) convertView.findViewById(R.id.order_closeorder);
            holder.order_rl_option = (RelativeLayout) convertView.findViewById(R.id.order_rl_option);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // After a layout pass this holds whichever row was bound last, not a tapped row.
        mposition = position;
        final OrderBean bean = list.get(position);
        // Prices arrive in cents
        BigDecimal bd2 = new BigDecimal(bean.getSellprice().trim()).divide(new BigDecimal("100")).setScale(2,BigDecimal.ROUND_HALF_UP);
        // Example: a sellprice of " 12345 " trims to 12345, divides to 123.45 and keeps two
        // places; "5" gives 0.05, and a fractional-cent value such as "1999.5" gives 19.995,
        // rounded half up to 20.00. A non-numeric string throws NumberFormatException.
        holder.all_money.setText("\u5408\u8ba1\uff1a" + bd2);
        holder.order_number.setText("\u8ba2\u5355\u53f7\uff1a" + bean.getOrdernum());
        // A status code matching none of these checks leaves the label empty. A null status
        // throws.
        holder.order_statue.setText("");
        // The checks are separate ifs rather than else-if, but the codes they test are distinct,
        // so at most one of them sets the label.
        if (bean.getStatus().equals("0")) {
            holder.order_statue.setText("\u5f85\u4ed8\u6b3e");
        }
        if (bean.getStatus().equals("1")) {
            holder.order_statue.setText("\u5f85\u53d1\u8d27");
        }
        if (bean.getStatus().equals("3")) {
            holder.order_statue.setText("\u5df2\u53d1\u8d27");
        }
        if (bean.getStatus().equals("7")) {
            holder.order_statue.setText("\u5df2\u5b8c\u6210");
        }
        // Codes 6, 8, 9 and 11 all map to the same label.
        if (bean.getStatus().equals("6") || bean.getStatus().equals("8") || bean.getStatus().equals("9") || bean.getStatus().equals("11")) {
            holder.order_statue.setText("\u5df2\u5173\u95ed");
        }
        // Freight uses the same cents-to-two-decimals conversion, so "800" is shown as 8.00.
        BigDecimal Freight2 = new BigDecimal(bean.getFreight().trim()).divide(new BigDecimal("100")).setScale(2,BigDecimal.ROUND_HALF_UP);
        holder.order_freight.setText("\u8fd0\u8d39\uff1a" + Freight2);
        // When the goods list is null, the nested list is cleared and its click listener removed.
        if (bean.getMobileOrderProduceBeans() != null) {
            // A fresh nested adapter is built on every bind, so a recycled row always shows the
            // goods of the order now bound to it.
            OrderGoodsAdapter mOrderGoodsAdapter = new OrderGoodsAdapter(context, bean.getMobileOrderProduceBeans());
            holder.order_lvw_goods.setAdapter(mOrderGoodsAdapter);
            // Tapping any goods line opens the detail screen for the whole order; the tapped goods
            // position is not used.
            holder.order_lvw_goods.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Intent intent = new Intent(new Intent(context, OrderDetailActivity.class));
                    // The row index is looked up with indexOf when the tap happens, so it matches
                    // the bean's place in the list even if rows above it were removed after this
                    // row was bound; the manager receives the result under request code 300.
                    intent.putExtra("order_statu", bean.getStatus());
                    intent.putExtra("order_id", bean.getId());
                    // The tapped order's row, which the manager removes if it is cancelled.
                    intent.putExtra("delete_list", list.indexOf(bean));
                    intent.putExtra("mwhich_list", mwhich_list);
                    ((OrderManagerActivity) context).startActivityForResult(intent, 300);
                    ((Activity) context).overridePendingTransition(R.anim.slide_left_in, android.R.anim.fade_in);
                }
            });
        } else {
            // Clearing both the adapter and the listener keeps a recycled row from showing or
            // opening another order's goods.
            holder.order_lvw_goods.setAdapter(null);
            holder.order_lvw_goods.setOnItemClickListener(null);
        }
        // Status 0 shows close and modify-price. Status 1 shows only deliver. The other listed
        // codes hide the whole option bar. An unlisted code hides it too.
        holder.order_rl_option.setVisibility(View.GONE);
        // Status 0 and status 1 each make the bar visible with their own buttons. The blocks for
        // 3, 6, 7, 8, 9 and 11 repeat the hidden default already set above.
        if (bean.getStatus().equals("0")) {
            holder.order_rl_option.setVisibility(View.VISIBLE);
            holder.order_closeorder.setVisibility(View.VISIBLE);
            holder.order_modify_price.setVisibility(View.VISIBLE);
            holder.order_deliver.setVisibility(View.GONE);
        }
        if (bean.getStatus().equals("1")) {
            holder.order_rl_option.setVisibility(View.VISIBLE);
            holder.order_closeorder.setVisibility(View.GONE);
            holder.order_modify_price.setVisibility(View.GONE);
            holder.order_deliver.setVisibility(View.VISIBLE);
        }
        if (bean.getStatus().equals("3")) {
            holder.order_rl_option.setVisibility(View.GONE);
            holder.order_closeorder.setVisibility(View.GONE);
            holder.order_modify_price.setVisibility(View.GONE);
            holder.order_deliver.setVisibility(View.GONE);
        }
        if (bean.getStatus().equals("8")) {
            holder.order_rl_option.setVisibility(View.GONE);
            holder.order_closeorder.setVisibility(View.GONE);
            holder.order_modify_price.setVisibility(View.GONE);
            holder.order_deliver.setVisibility(View.GONE);
        }
        if (bean.getStatus().equals("6")) {
            holder.order_rl_option.setVisibility(View.GONE);
            holder.order_closeorder.setVisibility(View.GONE);
            holder.order_modify_price.setVisibility(View.GONE);
            holder.order_deliver.setVisibility(View.GONE);
        }
        if (bean.getStatus().equals("9")) {
            holder.order_rl_option.setVisibility(View.GONE);
            holder.order_closeorder.setVisibility(View.GONE);
            holder.order_modify_price.setVisibility(View.GONE);
            holder.order_deliver.setVisibility(View.GONE);
        }
        if (bean.getStatus().equals("11")) {
            holder.order_rl_option.setVisibility(View.GONE);
            holder.order_closeorder.setVisibility(View.GONE);
            holder.order_modify_price.setVisibility(View.GONE);
            holder.order_deliver.setVisibility(View.GONE);
        }
        if (bean.getStatus().equals("7")) {
            holder.order_rl_option.setVisibility(View.GONE);
            holder.order_closeorder.setVisibility(View.GONE);
            holder.order_modify_price.setVisibility(View.GONE);
            holder.order_deliver.setVisibility(View.GONE);
        }
        // Only the exact string "true" enables delivery; any other value takes the grayed branch,
        // and a null permitSend throws.
        if (bean.getPermitSend().equals("true")) {
            holder.order_deliver.setTextColor(0xff333333);
            holder.order_deliver.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, DeliverGoodsActivity.class);
                    // The delivery screen gets the order id and number, and its result returns to
                    // the manager under request code 500.
                    intent.putExtra("oid", bean.getId());
                    intent.putExtra("ordernum", bean.getOrdernum());
                    ((OrderManagerActivity) context).startActivityForResult(intent, 500);
                    ((Activity) context).overridePendingTransition(R.anim.slide_right_in, android.R.anim.fade_in);
                }
            });
        } else {
            // The empty listener replaces any listener a recycled row still carries from an order
            // that was allowed to ship, so tapping the grayed button does nothing.
            holder.order_deliver.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
            holder.order_deliver.setTextColor(0xff999999);
        }
        // This listener is attached for every row, though the button is visible only for status 0.
        holder.order_closeorder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeDialog(position, bean.getOrdernum());
            }
        });
        holder.order_modify_price.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The freight is recomputed from the bean at tap time and sent as a string such as
                // "8.00"; the price screen is started without asking for a result.
                BigDecimal Freight2 = new BigDecimal(bean.getFreight().trim()).divide(new BigDecimal("100")).setScale(2,BigDecimal.ROUND_HALF_UP);
                Intent intent = new Intent(context, ModifyPriceActivity.class);
                intent.putExtra("order_id", bean.getId());
                intent.putExtra("freight", Freight2 + "");
                context.startActivity(intent);
                ((Activity) context).overridePendingTransition(R.anim.slide_right_in, android.R.anim.fade_in);
            }
        });
        return convertView;
    }

    /**
     * Stores the order number and position in fields. The positive button uses the arguments
     * passed here.
     */
    private void closeDialog(int position, String ordn) {
        ordernum = ordn;
        mposition = position;
        // The dialog only asks for confirmation; no request is sent until the positive button is
        // pressed.
        OptionDialog dialog = new OptionDialog(context);
        dialog.setTitle(R.string.order_determinecloseorder);
        dialog.setAnimationEnable(true);
        dialog.setContentText(context.getString(R.string.order_closeorder));
        dialog.setPositiveListener(context.getString(R.string.order_determinecloseorder), new OptionDialog.OnPositiveListener() {
            @Override
            public void onClick(OptionDialog dialog) {
                requestCancelOrder(position, ordn);
                dialog.dismiss();
            }
        });
        // Backing out only dismisses the dialog, so the order and the list stay unchanged.
        dialog.setNegativeListener(context.getString(R.string.order_oncloseorder), new OptionDialog.OnNegativeListener() {
            @Override
            public void onClick(OptionDialog dialog) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Posts the order number as the "ordernum" parameter to AppConfig.CANCELORDER and reads the
     * "status" field of the JSON reply: "1" removes the row at position and redraws, "0" and
     * "10111" each only show a toast, and any other status shows nothing. A reply that is not JSON
     * or lacks "status" is caught and printed, and a transport error is only logged.
     */
    public void requestCancelOrder(int position, String ordernum) {
        mposition = position;
        Map<String, String> params = new HashMap<String, String>();
        params.put("ordernum", ordernum);
        OkHttpUtils.post().params(params).url(AppConfig.CANCELORDER).build().execute(new UnionCallback() {
            @Override
            public void onResponseInfor(String response) {
                DebugLog.e("\u8bf7\u6c42\u53d6\u6d88\u8ba2\u5355\u6210\u529f" + response);
                try {
                    JSONObject json = new JSONObject(response);
                    String status = json.getString("status");
                    if (status.equals("1")) {
                        Toast toast = Toast.makeText(context, "\u53d6\u6d88\u8ba2\u5355\u6210\u529f", Toast.LENGTH_LONG);
                        toast.setDuration(Toast.LENGTH_LONG);
                        toast.show();
                        // Removes by the index passed to this call, which assumes the list has not
                        // been reordered or shortened since that row was bound.
                        list.remove(position);
                        // Redrawing rebinds every visible row, so rows below the removed one move
                        // up and take new positions.
                        notifyDataSetChanged();
                    }
                    if (status.equals("0")) {
                        Toast toast = Toast.makeText(context, "\u53d6\u6d88\u8ba2\u5355\u5931\u8d25", Toast.LENGTH_LONG);
                        toast.setDuration(Toast.LENGTH_LONG);
                        toast.show();
                    }
                    if (status.equals("10111")) {
                        Toast toast = Toast.makeText(context, R.string.order_close_order, Toast.LENGTH_LONG);
                        // This toast alone is centered on both axes, with a 17-pixel offset on
                        // each.
                        toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL, 17, 17);
                        toast.setDuration(Toast.LENGTH_LONG);
                        toast.show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onErrorInfor(String msg) {
                Log.e("\u8bf7\u6c42\u53d6\u6d88\u8ba2\u5355\u8be6\u60c5shibai", "" + msg);
            }
        });
    }

    /**
     * Row view cache, attached to each inflated item_order view with setTag.
     */
    class ViewHolder {
        TextView all_money;
        MyListView order_lvw_goods;
        TextView order_statue;
        TextView order_number;
        TextView order_freight;
        TextView order_modify_price;
        TextView order_deliver;
        TextView order_closeorder;
        RelativeLayout order_rl_option;
    }

    /**
     * Inside OrderAdapter this nested class shadows the top-level OrderGoodsAdapter of the same
     * package, so getView builds this variant: it uses the item_order_goods layout and shows name,
     * price, quantity and image, with no refund status and no click handlers.
     */
    class OrderGoodsAdapter extends BaseAdapter {
        /**
         * Image loader from ImageUtilFactory, fetched once for each adapter instance.
         */
        private ImageUtil util = ImageUtilFactory.get();
        private Context context;
        private List<GoodsBean> list_goods;
        private LayoutInflater inflater;

        public OrderGoodsAdapter(Context context, List<GoodsBean> list_goods) {
            this.context = context;
            this.list_goods = list_goods;
            this.inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            // getView builds this adapter only when the goods list is non-null.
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
            ViewHolder holder = null;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.item_order_goods, null);
                holder.order_goods_img = (ImageView) convertView.findViewById(R.id.order_goods_img);
                holder.order_goods_name = (TextView) convertView.findViewById(R.id.order_goods_name);
                holder.order_goods_price = (TextView) convertView.findViewById(R.id.order_goods_price);
                holder.order_buy_number = (TextView) convertView.findViewById(R.id.order_buy_number);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            final GoodsBean bean = list_goods.get(position);
            // Unit price in cents, shown after a fixed prefix with two places, so "2500" becomes
            // 25.00.
            BigDecimal bd2 = new BigDecimal(bean.getProducePrice().trim()).divide(new BigDecimal("100")).setScale(2,BigDecimal.ROUND_HALF_UP);
            holder.order_goods_name.setText(bean.getProduceName());
            holder.order_goods_price.setText("\u00a5" + bd2);
            // Quantity is shown as "x" followed by the raw producenum value, so 3 reads x3.
            holder.order_buy_number.setText("x" + bean.getProducenum());
            util.load(bean.getProduceImgurl(), holder.order_goods_img);
            return convertView;
        }

        class ViewHolder {
            ImageView order_goods_img;
            TextView order_goods_name;
            TextView order_goods_price;
            TextView order_buy_number;
        }
    }
}
