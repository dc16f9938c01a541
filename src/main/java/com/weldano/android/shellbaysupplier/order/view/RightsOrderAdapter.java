/*
 * Shows a list of refund-request records as rows, reusing recycled row views through a ViewHolder
 * kept in each view's tag. Each bind writes the service number, product name, creation time and
 * item count, and turns the refund type and status codes into fixed labels. Tapping a row's detail
 * area opens RigthsOrderDetailActivity with that record's status and rid. The constructor's
 * context is used for inflating, for starting the activity and, cast to Activity, for the
 * transition, so it must be an Activity.
 */
package com.weldano.android.shellbaysupplier.order.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.weldano.android.shellbaysupplier.R;
import com.weldano.android.shellbaysupplier.order.RigthsOrderDetailActivity;
import com.weldano.android.shellbaysupplier.order.modle.RightsOrderBean;

import java.util.List;

public class RightsOrderAdapter extends BaseAdapter {

	private Context context;
	private List<RightsOrderBean> list;
	private LayoutInflater inflater;
	/**
	 * Caches a row's child views so findViewById runs only when a row is first inflated, not on
	 * every bind.
	 */
	class ViewHolder {
		
		TextView rights_txt_servicenumber,rights_txt_goodsname,rights_txt_goodsnmb,rights_txt_type,rights_txt_status,rights_txt_creattime;
		LinearLayout ll_detail;
	}

	public RightsOrderAdapter(Context context, List<RightsOrderBean> list) {
		super();
		this.context = context;
		this.list = list;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// Reads the same list object passed to the constructor, so the row count follows that
		// list.
		return this.list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids are not stable when items are inserted or
		// removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A null convertView means a fresh row: inflate it, look up the children once and attach
		// the holder with setTag; otherwise the holder comes back from getTag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_rightsorder, null);
			holder.rights_txt_servicenumber = (TextView) convertView.findViewById(R.id.rights_txt_servicenumber);
			holder.rights_txt_goodsname = (TextView) convertView.findViewById(R.id.rights_txt_goodsname);
			holder.rights_txt_goodsnmb = (TextView) convertView.findViewById(R.id.rights_txt_goodsnmb);
			holder.rights_txt_type = (TextView) convertView.findViewById(R.id.rights_txt_type);
			holder.rights_txt_status = (TextView) convertView.findViewById(R.id.rights_txt_status);
			holder.rights_txt_creattime = (TextView) convertView.findViewById(R.id.rights_txt_creattime);
			holder.ll_detail =(LinearLayout) convertView.findViewById(R.id.ll_detail);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
			
		}
		// Declared final so the click listener below can capture the record bound to this row.
		final RightsOrderBean ro = list.get(position);
		holder.rights_txt_servicenumber.setText("服务单号："+ro.getRefundnum());
		holder.rights_txt_goodsname.setText(ro.getProduceName());
		holder.rights_txt_creattime.setText("申请时间："+ro.getCreatetime());
		holder.rights_txt_goodsnmb.setText("等共"+ro.getOrderProduceQuantity()+"件商品");
		// The count text is always written, then hidden when the quantity is null or "", and shown
		// again otherwise so a recycled row does not stay hidden.
		if (ro.getOrderProduceQuantity()!=null&&!ro.getOrderProduceQuantity().equals("")) {
			holder.rights_txt_goodsnmb.setVisibility(View.VISIBLE);
		}else {
			
			holder.rights_txt_goodsnmb.setVisibility(View.GONE);
		}
		
		
		// Refund type "0" and "1" each map to a label.
		if (ro.getRefundType().equals("0")) {
			
			holder.rights_txt_type.setText("仅退款");
		}
		if (ro.getRefundType().equals("1")) {
			
			holder.rights_txt_type.setText("退货退款");
		}
		
		// Refund status codes "0" to "4" each map to a label.
		if (ro.getRefundStatus().equals("0")) {
			
			holder.rights_txt_status.setText("待商家处理");
		}
		if (ro.getRefundStatus().equals("1")) {
			
			holder.rights_txt_status.setText("待买家处理");
		}
		if (ro.getRefundStatus().equals("2")) {
			
			holder.rights_txt_status.setText("待商家确认");
		}
		if (ro.getRefundStatus().equals("3")) {
			
			holder.rights_txt_status.setText("平台介入");
		}
		if (ro.getRefundStatus().equals("4")) {
			
			holder.rights_txt_status.setText("维权结束");
		}
		
		// A new listener is set on every bind, so a recycled row opens the record it currently
		// shows.
		holder.ll_detail.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				Intent intent = new Intent(context, RigthsOrderDetailActivity.class);
			    intent.putExtra("rights_status", ro.getRefundStatus());
			    intent.putExtra("rid", ro.getRid());
				// The cast to Activity in the next statement requires the adapter's context to be
				// an Activity.
				context.startActivity(intent);
				((Activity) context).overridePendingTransition(R.anim.slide_right_in,
						android.R.anim.fade_in);
				
			}
		});
		return convertView;
	
}
	
}
