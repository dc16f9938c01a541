/*
 * Binds promotion order records to rows of a list view, one row per ExtensionBean in the list
 * passed in. getView reuses rows through a ViewHolder and sets a status label for each row. It
 * shows settlement details only for settled orders and formats money fields by dividing the stored
 * string by 100 to two decimals. Tapping a row opens GoodsDetailsActivity with the record's URL.
 * The adapter reads the caller's list directly, so changes to that list appear after the list view
 * is notified.
 */
package com.weldano.android.shellbaysupplier.extension.view;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.weldano.android.shellbaysupplier.R;
import com.weldano.android.shellbaysupplier.extension.model.ExtensionBean;
import com.weldano.android.shellbaysupplier.goods.GoodsDetailsActivity;
import com.weldano.android.shellbaysupplier.image.ImageUtil;
import com.weldano.android.shellbaysupplier.image.ImageUtilFactory;

import java.math.BigDecimal;
import java.util.List;

public class ExtensionDetailAdapter extends BaseAdapter {
	private Context context;
	/**
	 * Held by reference, not copied; getCount and getItem read it on every call.
	 */
	private List<ExtensionBean> list_extension;
	private LayoutInflater inflater;
	/**
	 * Image loader that fills each row's cover image.
	 */
	private ImageUtil util = ImageUtilFactory.get();

	public ExtensionDetailAdapter(Context context,
			List<ExtensionBean> list_extension) {

		this.context = context;
		this.list_extension = list_extension;
		inflater = LayoutInflater.from(context);

	}

	@Override
	public int getCount() {

		return list_extension.size();
	}

	@Override
	public Object getItem(int position) {

		return list_extension.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_extension_detail, null);
			holder.extension_img_goods = (ImageView) convertView
					.findViewById(R.id.extension_img_goods);
			holder.extension_txt_goodsname = (TextView) convertView
					.findViewById(R.id.extension_txt_goodsname);
			holder.extension_txt_goodsstatus = (TextView) convertView
					.findViewById(R.id.extension_txt_goodsstatus);
			holder.extension_txt_payamount= (TextView) convertView
					.findViewById(R.id.extension_txt_payamount);
			holder.extension_txt_commission = (TextView) convertView
					.findViewById(R.id.extension_txt_commission);
			holder.extension_txt_estimate = (TextView) convertView
					.findViewById(R.id.extension_txt_estimate);
			holder.extension_txt_settlement = (TextView) convertView
					.findViewById(R.id.extension_txt_settlement);
			holder.extension_txt_income= (TextView) convertView
					.findViewById(R.id.extension_txt_income);
			holder.extension_txt_transactionnmb= (TextView) convertView
					.findViewById(R.id.extension_txt_transactionnmb);
			holder.extension_txt_creattime = (TextView) convertView
					.findViewById(R.id.extension_txt_creattime);
			holder.extension_txt_settlementtime = (TextView) convertView
					.findViewById(R.id.extension_txt_settlementtime);
			holder.extendsion_ll = (LinearLayout) convertView
					.findViewById(R.id.extendsion_ll);
			holder.extension_ll_income = (LinearLayout) convertView
					.findViewById(R.id.extension_ll_income);
			holder.extension_ll_settlement = (LinearLayout) convertView
					.findViewById(R.id.extension_ll_settlement);
			holder.rl_item = (RelativeLayout) convertView
					.findViewById(R.id.rl_item);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			final ExtensionBean bean = list_extension.get(position);
			// The listener is replaced on each bind so that a reused row opens the URL of the bean
			// it now shows, not the bean it was first built for.
			holder.rl_item.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent i = new Intent(context,
							GoodsDetailsActivity.class);
					i.putExtra("web_url", bean.getUrl());
					context.startActivity(i);
				}
			});
			holder.extension_txt_goodsname.setText(bean.getProduceName());
			// orderStatus is compared as a string, and each string field read here must be
			// non-null because equals is called on it. Only status "1" (settled) shows the
			// transaction number and settlement time; 0, 2 and 3 hide them, and 3 uses the failure
			// background.
			if (bean.getOrderStatus().equals("0")) {
				holder.extension_txt_goodsstatus.setText("订单付款");
				holder.extension_txt_goodsstatus
						.setBackgroundResource(R.drawable.bg_item_extension);
				holder.extension_txt_transactionnmb.setVisibility(View.GONE);
				holder.extension_txt_settlementtime.setVisibility(View.GONE);
			}
			if (bean.getOrderStatus().equals("1")) {

				holder.extension_txt_goodsstatus.setText("订单结算");
				holder.extension_txt_goodsstatus
						.setBackgroundResource(R.drawable.bg_item_extension);
				holder.extension_txt_transactionnmb.setVisibility(View.VISIBLE);
				holder.extension_txt_settlementtime
						.setVisibility(View.VISIBLE);

			}
			if (bean.getOrderStatus().equals("2")) {

				holder.extension_txt_goodsstatus.setText("订单维权");
				holder.extension_txt_goodsstatus
						.setBackgroundResource(R.drawable.bg_item_extension);
				holder.extension_txt_transactionnmb.setVisibility(View.GONE);
				holder.extension_txt_settlementtime.setVisibility(View.GONE);

			}
			if (bean.getOrderStatus().equals("3")) {

				holder.extension_txt_goodsstatus.setText("订单失效");
				holder.extension_txt_goodsstatus
						.setBackgroundResource(R.drawable.bg_item_extension_fail);
				holder.extension_txt_transactionnmb.setVisibility(View.GONE);
				holder.extension_txt_settlementtime.setVisibility(View.GONE);

			}

			holder.extension_txt_creattime.setText("创建   "
					+ bean.getCreateTime());
			// Commission is shown as given with a percent sign, e.g. "20" shows 20%; an empty
			// string shows ---.
			if (!bean.getCommission().equals("")) {
				holder.extension_txt_commission.setTextColor(0xff333333);
				holder.extension_txt_commission.setText(bean.getCommission()
						+ "%");

			} else {
				holder.extension_txt_commission.setTextColor(0xff333333);
				holder.extension_txt_commission.setText("---");
			}
			// Amounts arrive as strings in hundredths. Dividing by 100 is always exact, and
			// setScale(2) rounds half up when the input had a decimal part. For example, "12345"
			// gives ¥123.45, and "12345.6" gives 123.456, shown as ¥123.46. A non-numeric string
			// throws NumberFormatException.
			if (!bean.getPay().equals("")) {
				BigDecimal bd2 = new BigDecimal(bean.getPay());
				BigDecimal bd3 = new BigDecimal("100");
				BigDecimal bd4=bd2.divide(bd3).setScale(2, BigDecimal.ROUND_HALF_UP);

				holder.extension_txt_payamount.setTextColor(0xffff6600);
				holder.extension_txt_payamount.setText("¥" + bd4);
			} else {
				holder.extension_txt_payamount.setTextColor(0xff333333);
				holder.extension_txt_payamount.setText("---");
			}

			// The estimated amount uses the same conversion and is shown in green; an empty value
			// shows ---.
			if (!bean.getEstimate().equals("")) {
				BigDecimal estimate = new BigDecimal(bean.getEstimate());
				BigDecimal bd3 = new BigDecimal("100");
				BigDecimal estimate2=estimate.divide(bd3).setScale(2, BigDecimal.ROUND_HALF_UP);
				holder.extension_txt_estimate.setTextColor(0xff3da700);
				holder.extension_txt_estimate.setText("¥" + estimate2);
			} else {
				holder.extension_txt_estimate.setTextColor(0xff333333);
				holder.extension_txt_estimate.setText("---");
			}
			// For settlement price and income, an empty value hides the whole row instead of
			// showing ---, so the text set while the row is hidden is never seen.
			if (!bean.getSettlementPrice().equals("")) {
				BigDecimal settlementPrice = new BigDecimal(bean.getSettlementPrice());
				BigDecimal bd3 = new BigDecimal("100");
				BigDecimal  settlementPrice2=settlementPrice.divide(bd3).setScale(2, BigDecimal.ROUND_HALF_UP);
				holder.extension_ll_settlement.setVisibility(View.VISIBLE);
				holder.extension_txt_settlement.setText("¥" + settlementPrice2);
			} else {
				holder.extension_ll_settlement.setVisibility(View.GONE);
				holder.extension_txt_settlement.setText("¥"
						+ bean.getSettlementPrice());
			}

			if (!bean.getIncome().equals("")) {
				BigDecimal income = new BigDecimal(bean.getIncome());
				BigDecimal bd3 = new BigDecimal("100");
				BigDecimal  income2=income.divide(bd3).setScale(2, BigDecimal.ROUND_HALF_UP);
				holder.extension_ll_income.setVisibility(View.VISIBLE);
				holder.extension_txt_income.setText("¥" + income2);
			} else {
				holder.extension_ll_income.setVisibility(View.GONE);
				holder.extension_txt_income.setText("¥"
						+ bean.getIncome());
			}
			// Set for every status, though the view is visible only for settled orders.
			holder.extension_txt_transactionnmb.setText("交易流水号  "+bean.getSettlementNum());
			holder.extension_txt_settlementtime.setText("结算   "
					+ bean.getSettlementTime());
			// The cover image is requested on each bind for the bean the row currently shows.
			util.load(bean.getCover(), holder.extension_img_goods);

		return convertView;
	}

	/**
	 * Caches the row's child views so findViewById runs only when a row is first inflated.
	 */
	class ViewHolder {

		TextView extension_txt_payamount, extension_txt_goodsname,
				extension_txt_goodsstatus, extension_txt_commission,
				extension_txt_estimate, extension_txt_settlement,
				extension_txt_income, extension_txt_transactionnmb,
				extension_txt_settlementtime, extension_txt_creattime;
		LinearLayout extendsion_ll,extension_ll_income,
				extension_ll_settlement;
		ImageView extension_img_goods;
		RelativeLayout rl_item;
	}
}
