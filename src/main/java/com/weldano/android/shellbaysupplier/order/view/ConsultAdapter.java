/*
 * Binds a list of ConsultBean records (the steps of a refund dispute between buyer, seller and
 * platform) to rows of an Android list, one row per record. The constructor ties the adapter to
 * its hosting Activity by looking up a full-screen overlay and an image view there. Tapping a
 * row's voucher thumbnail shows that overlay with the picture loaded into it, and tapping the
 * overlay hides it again. getView reuses rows through ViewHolder: it first writes text for the
 * fields from the bean, then lets the bean's operation status code choose which rows are visible
 * and which heading is shown. Because rows are recycled, any view a branch does not touch keeps
 * the state of the record previously bound to that row.
 */
package com.weldano.android.shellbaysupplier.order.view;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.weldano.android.shellbaysupplier.R;
import com.weldano.android.shellbaysupplier.image.ImageUtil;
import com.weldano.android.shellbaysupplier.image.ImageUtilFactory;
import com.weldano.android.shellbaysupplier.order.modle.ConsultBean;
import com.weldano.android.shellbaysupplier.util.DebugLog;

import java.math.BigDecimal;
import java.util.List;

/**
 * List adapter whose rows all share one overlay and one enlarged image view that belong to the
 * Activity, not to any row.
 */
public class ConsultAdapter extends BaseAdapter{
	/**
	 * Created from the constructor's context and used in getView to inflate new rows when no
	 * recycled view is passed in.
	 */
	private LayoutInflater inflater;
	private Context context;  
	/**
	 * The caller's list is stored as given, so getCount, getItem and getView always read its
	 * current contents.
	 */
	private List<ConsultBean> list;
	/**
	 * One loader taken from the factory, used both for row thumbnails and for the enlarged picture
	 * in the overlay.
	 */
	private ImageUtil util = ImageUtilFactory.get();
	/**
	 * Overlay found in the Activity layout; every thumbnail listener makes it visible and its own
	 * listener hides it, so only one enlarged picture is shown at a time.
	 */
	private RelativeLayout relativelayout;
	/**
	 * Target for the enlarged picture; each thumbnail click loads its picture here, replacing the
	 * previous one.
	 */
	private ImageView imageview;
	
	
	/**
	 * The context must be an Activity whose current layout contains views with ids relativelayout
	 * and imageview, so this must run after the Activity has set its content view. Any other
	 * Context fails the cast with ClassCastException, and a layout without the overlay makes
	 * findViewById return null, so the setOnClickListener call throws NullPointerException.
	 */
	public ConsultAdapter(Context context,List<ConsultBean> list) {
		this.context = context;  
		this.list = list; 

		this.inflater = LayoutInflater.from(context);

		// The overlay and image view are looked up once here, not per row, because they live in
		// the Activity's layout rather than in the row layout.
		Activity activity = (Activity) context;
		 relativelayout = (RelativeLayout)activity.findViewById(R.id.relativelayout);
		
		// Tapping anywhere on the overlay closes it; the picture stays loaded in imageview until
		// the next thumbnail click replaces it.
		relativelayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				relativelayout.setVisibility(View.GONE);
			}
		});
		// No null check is made here; a missing view only shows up later, when a thumbnail click
		// passes null to util.load.
		imageview = (ImageView)activity.findViewById(R.id.imageview);
		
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
		// The id is just the position, so ids change when items are inserted or removed and do not
		// identify a record.
		return position;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder=null;
		// A null convertView means the list has no row to recycle, so a new row is inflated and
		// its child views are looked up once and cached in a ViewHolder.
		if (convertView == null) {
			holder = new ViewHolder();
			// The row is inflated with a null root, so it is not attached to the parent here; the
			// list adds it after getView returns.
			convertView = inflater.inflate(R.layout.layout_consult_buyer, null);

			holder.consult_who = (TextView) convertView.findViewById(R.id.consult_who);
			holder.consult_time = (TextView) convertView.findViewById(R.id.consult_time);
			
			holder.consult_rights = (TextView) convertView.findViewById(R.id.consult_rights);
			holder.consult_rights_consignee = (TextView) convertView.findViewById(R.id.consult_rights_consignee);
			holder.consult_txt_address = (TextView) convertView.findViewById(R.id.consult_txt_address);
			holder.consult_contact_phone = (TextView) convertView.findViewById(R.id.consult_contact_phone);
			holder.consult_logistics_company = (TextView) convertView.findViewById(R.id.consult_logistics_company);
			holder.consult_waybill_number = (TextView) convertView.findViewById(R.id.consult_waybill_number);
			
			holder.consult_rights_type = (TextView) convertView.findViewById(R.id.consult_rights_type);
			holder.consult_refund_money = (TextView) convertView.findViewById(R.id.consult_refund_money);
			holder.consult_refund_reason = (TextView) convertView.findViewById(R.id.consult_refund_reason);
			holder.consult_txt_problem = (TextView) convertView.findViewById(R.id.consult_txt_problem);
			
			holder.consult_rl_address = (RelativeLayout) convertView.findViewById(R.id.consult_rl_address);
			holder.consult_rl_problem = (RelativeLayout) convertView.findViewById(R.id.consult_rl_problem);
			holder.consult_rl_voucher = (RelativeLayout) convertView.findViewById(R.id.consult_rl_voucher);
			
			holder.consult_img_picture1 = (ImageView) convertView.findViewById(R.id.consult_img_picture1);
			holder.consult_img_picture2 = (ImageView) convertView.findViewById(R.id.consult_img_picture2);
			holder.consult_img_picture3 = (ImageView) convertView.findViewById(R.id.consult_img_picture3);
			
			holder.problem =  (TextView) convertView.findViewById(R.id.problem);
			
			holder.consult_return_address =  (TextView) convertView.findViewById(R.id.consult_return_address);
			
			holder.consult_receiveType = (TextView)convertView.findViewById(R.id.consult_receiveType);
			
			// The holder is stored as the row's tag so that a recycled row can skip every
			// findViewById call.
			convertView.setTag(holder);
		}else {
			// A recycled row still shows the texts, visibilities and click listeners of the record
			// it last displayed, which is why the code below sets most of these again for each
			// bind.
			holder = (ViewHolder) convertView.getTag();
		}
		
		// Final so the thumbnail click listeners created below can capture it and read its picture
		// list when they are clicked.
		final ConsultBean bean = list.get(position);
		
		// Role code "0" shows platform, "1" seller and "2" buyer. The three checks are separate
		// ifs, but only one can match. Any other code sets nothing, so a recycled row keeps the
		// previous record's name.
		if(bean.getRole().equals("0")){
			holder.consult_who.setText("平台");
		}
		if(bean.getRole().equals("1")){
			holder.consult_who.setText("卖家");
		}
		if(bean.getRole().equals("2")){
			holder.consult_who.setText("买家");
		}
		

		// From here to the address, an empty value clears the text, except for the receive type
		// and rights type, which keep whatever text a recycled view already had for an unknown
		// code. The status blocks below decide whether that row is shown. Every getter used with
		// equals must return non-null, or this throws NullPointerException.
		if(!bean.getReceiveType().equals("")){
			if(bean.getReceiveType().equals("0")){
				holder.consult_receiveType.setText("收货状态：未收货");
			}
			if(bean.getReceiveType().equals("1")){
				holder.consult_receiveType.setText("收货状态：已收货");
			}
		}
		if(!bean.getReason().equals("")){
			holder.consult_refund_reason.setText("维权理由："+bean.getReason());
			
		}else{
			holder.consult_refund_reason.setText("");
		}
		if(!bean.getDescription().equals("")){
			holder.consult_txt_problem.setText(bean.getDescription());
			
		}else{
			holder.consult_txt_problem.setText("");
		}
	
		// The creation time is shown as the raw string from the bean, with no parsing or
		// formatting.
		holder.consult_time.setText(bean.getCreatetime());
		// The fee string is trimmed, parsed as a decimal, divided by 100 and rounded half-up to
		// two places. For example "1999" gives 19.99, "5" gives 0.05, and "12345.6" gives 123.456,
		// which rounds to 123.46. Dividing by 100 always gives an exact decimal, so the plain
		// divide cannot throw. A non-numeric string throws NumberFormatException from the
		// BigDecimal constructor.
		if(!bean.getRefundFee().equals("")){
			BigDecimal refundFee = new BigDecimal(bean.getRefundFee().trim());
			BigDecimal bb = refundFee.divide(new BigDecimal("100")).setScale(2, BigDecimal.ROUND_HALF_UP);
			holder.consult_refund_money.setText("退款金额：\u00a5"+bb);
		}else{
			holder.consult_refund_money.setText("");
		}
		// Refund type "0" means refund only and "1" means return goods and refund. Whether the row
		// is shown is decided later by the status block.
		if(bean.getRefundType().equals("0")){
			holder.consult_rights_type.setText("维权类型：仅退款");
		}
		if(bean.getRefundType().equals("1")){
			holder.consult_rights_type.setText("维权类型：退货退款");
		}
		
		// Each express and contact field gets its label prefix only when non-empty and is cleared
		// otherwise, so a blank row never shows a bare label left over from a recycled view.
		if(!bean.getExpressnum().equals("")){
			holder.consult_waybill_number.setText("运单号码："+bean.getExpressnum());
		}else{
			holder.consult_waybill_number.setText("");
		}
		if(!bean.getExpressname().equals("")){
			holder.consult_logistics_company.setText("物流公司："+bean.getExpressname());
		}else{
			holder.consult_logistics_company.setText("");
		}	
		if(!bean.getMobile().equals("")){
			holder.consult_contact_phone.setText("联系电话："+bean.getMobile());
		}else{
			holder.consult_contact_phone.setText("");
		}
		if(!bean.getReceiver().equals("")){
			holder.consult_rights_consignee.setText("收货人："+bean.getReceiver());
		}else{
			holder.consult_rights_consignee.setText("");
		}
		if(!bean.getReturnAddress().equals("")){
			holder.consult_txt_address.setText(bean.getReturnAddress());
		}else{
			holder.consult_txt_address.setText("");
		}
		// Both log calls dereference the picture list, so a null list throws here before the empty
		// check below.
		DebugLog.e("bean.getPic()"+bean.getPic().toString());
		DebugLog.e("bean.getPic().size()"+bean.getPic().size());
		// This tests emptiness through the list's printed form. With standard List implementations
		// an empty list prints as [], and so does a list holding one empty string, so [""] also
		// hides the voucher row. A list such as ["", "x"] prints as [, x] and is treated as
		// non-empty.
		if(bean.getPic().toString().equals("[]")){
			holder.consult_rl_voucher.setVisibility(View.GONE);
		}else{
			holder.consult_rl_voucher.setVisibility(View.VISIBLE);
			// Showing picture 1 also hides pictures 2 and 3, and the next two blocks switch them
			// back on when more entries exist. With two entries, this block shows 1 and hides 2
			// and 3, the next shows 1 and 2 and hides 3, and the third is skipped. Entries are
			// cast to String, so a non-String element throws ClassCastException.
			if(bean.getPic().get(0)!=null){
				util.load((String) bean.getPic().get(0), holder.consult_img_picture1);
				holder.consult_img_picture1.setVisibility(View.VISIBLE);
				holder.consult_img_picture2.setVisibility(View.GONE);
				holder.consult_img_picture3.setVisibility(View.GONE);
				// The listener reads the picture from the captured bean when it is clicked, so it
				// always opens this record's picture. It replaces any listener left from a
				// recycled row, but only when this entry is non-null.
				holder.consult_img_picture1.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						relativelayout.setVisibility(View.VISIBLE);
						util.load((String) bean.getPic().get(0), imageview);
					}
				});
			}
			// Requires at least two entries; only the first three entries are ever displayed,
			// whatever the list size.
			if(bean.getPic().size()>=2){
				holder.consult_img_picture1.setVisibility(View.VISIBLE);
				holder.consult_img_picture2.setVisibility(View.VISIBLE);
				holder.consult_img_picture3.setVisibility(View.GONE);
				if(bean.getPic().get(1)!=null){
					util.load((String) bean.getPic().get(1), holder.consult_img_picture2);
					holder.consult_img_picture2.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							relativelayout.setVisibility(View.VISIBLE);
							util.load((String) bean.getPic().get(1), imageview);
						}
					});
				}
			}
			// The third thumbnail is the last one, so any entries after index 2 are never loaded.
			if(bean.getPic().size()>=3){
				holder.consult_img_picture1.setVisibility(View.VISIBLE);
				holder.consult_img_picture2.setVisibility(View.VISIBLE);
				holder.consult_img_picture3.setVisibility(View.VISIBLE);
				if(bean.getPic().get(2)!=null){
					util.load((String) bean.getPic().get(2), holder.consult_img_picture3);
					holder.consult_img_picture3.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							relativelayout.setVisibility(View.VISIBLE);
							util.load((String) bean.getPic().get(2), imageview);
						}
					});
				}
			}
		}
		
		
		
		
		// Status codes are compared as exact strings, so "01" or " 1" match nothing. Each block
		// sets the heading and the visibility of the rows this method manages. For a code outside
		// 0 to 14, no block runs, and the heading and visibilities stay as the recycled row had
		// them. The blocks are separate ifs, but distinct codes mean at most one runs.
		if(bean.getOperationStatus().equals("0")){//买家发起维权申请
			
			// Only status 0 uses this longer label; every other status block sets the shorter one.
			holder.problem.setText("问题说明：");
			holder.problem.setVisibility(View.VISIBLE);
			// An empty description is shown as "无" (none) instead of the blank text set earlier,
			// so the visible description row is never empty in this state.
			if(bean.getDescription().equals("")){
				holder.consult_txt_problem.setText("无");
			}else{
				holder.consult_txt_problem.setText(bean.getDescription());
			}
			
			// This runs after the picture block and replaces its voucher visibility. In states 0
			// and 1 the voucher row is shown exactly when there is a first picture entry and it is
			// not the empty string.
			if(bean.getPic().isEmpty() || bean.getPic().get(0).equals("")){
				holder.consult_rl_voucher.setVisibility(View.GONE);
			}else{
				holder.consult_rl_voucher.setVisibility(View.VISIBLE);
			}
			// In the buyer's application states, 0 and 1, each detail row is shown only when its
			// field has a value, so empty fields do not leave blank lines.
			if(bean.getRefundType().equals("")){
				holder.consult_rights_type.setVisibility(View.GONE);
			}else{
				holder.consult_rights_type.setVisibility(View.VISIBLE);
			}
			if(bean.getReason().equals("")){
				holder.consult_refund_reason.setVisibility(View.GONE);
			}else{
				holder.consult_refund_reason.setVisibility(View.VISIBLE);
			}
			holder.consult_txt_problem.setVisibility(View.VISIBLE);
			// The return-shipping and logistics rows are hidden in this state whatever their
			// fields hold; their text was still set earlier.
			holder.consult_rights_consignee.setVisibility(View.GONE);
			holder.consult_txt_address.setVisibility(View.GONE);
			holder.consult_return_address.setVisibility(View.GONE);
			holder.consult_contact_phone.setVisibility(View.GONE);
			holder.consult_logistics_company.setVisibility(View.GONE);
			holder.consult_waybill_number.setVisibility(View.GONE);
			if(bean.getRefundFee().equals("")){
				holder.consult_refund_money.setVisibility(View.GONE);
			}else{
				holder.consult_refund_money.setVisibility(View.VISIBLE);
			}
			if(bean.getReceiveType().equals("")){
				holder.consult_receiveType.setVisibility(View.GONE);
			}else{
				holder.consult_receiveType.setVisibility(View.VISIBLE);
			}
			
			// The heading text is set last in each status block and is the only line that differs
			// by status in every block.
			holder.consult_rights.setText("买家发起维权申请");
		}
		
		if(bean.getOperationStatus().equals("1")){//买家修改维权申请
			// Unlike the other states, status 1 hides both the label and the description when the
			// description is empty, instead of showing "无".
			if(bean.getDescription().equals("")){
				holder.problem.setVisibility(View.GONE);
				holder.consult_txt_problem.setVisibility(View.GONE);
			}else{ 
				holder.problem.setText("说明：");
				holder.problem.setVisibility(View.VISIBLE);
				holder.consult_txt_problem.setVisibility(View.VISIBLE);
				holder.consult_txt_problem.setText(bean.getDescription());
			}
			
			// In this state the voucher row depends on the pictures, even though the picture block
			// above has already set it.
			if(bean.getPic().isEmpty() || bean.getPic().get(0).equals("")){
				holder.consult_rl_voucher.setVisibility(View.GONE);
			}else{
				holder.consult_rl_voucher.setVisibility(View.VISIBLE);
			}
			if(bean.getRefundType().equals("")){
				holder.consult_rights_type.setVisibility(View.GONE);
			}else{
				holder.consult_rights_type.setVisibility(View.VISIBLE);
			}
			if(bean.getReason().equals("")){
				holder.consult_refund_reason.setVisibility(View.GONE);
			}else{
				holder.consult_refund_reason.setVisibility(View.VISIBLE);
			}
			holder.consult_rights_consignee.setVisibility(View.GONE);
			holder.consult_txt_address.setVisibility(View.GONE);
			holder.consult_return_address.setVisibility(View.GONE);
			holder.consult_contact_phone.setVisibility(View.GONE);
			holder.consult_logistics_company.setVisibility(View.GONE);
			holder.consult_waybill_number.setVisibility(View.GONE);
			if(bean.getRefundFee().equals("")){
				holder.consult_refund_money.setVisibility(View.GONE);
			}else{
				holder.consult_refund_money.setVisibility(View.VISIBLE);
			}
			if(bean.getReceiveType().equals("")){
				holder.consult_receiveType.setVisibility(View.GONE);
			}else{
				holder.consult_receiveType.setVisibility(View.VISIBLE);
			}
			holder.consult_rights.setText("买家修改维权申请");
		}
		
		// In status 2, every row this method toggles is hidden except the label and the
		// description, whichever branch each check takes. Role, time and heading are never
		// toggled, so they stay visible.
		if(bean.getOperationStatus().equals("2")){//商家驳回维权
			holder.problem.setText("说明：");
			holder.problem.setVisibility(View.VISIBLE);
			if(bean.getDescription().equals("")){
				holder.consult_txt_problem.setText("无");
			}else{
				holder.consult_txt_problem.setText(bean.getDescription());
			}
			
			if(bean.getPic().isEmpty() || bean.getPic().get(0).equals("")){
				holder.consult_rl_voucher.setVisibility(View.GONE);
			}else{
				holder.consult_rl_voucher.setVisibility(View.GONE);
			}
			if(bean.getRefundType().equals("")){
				holder.consult_rights_type.setVisibility(View.GONE);
			}else{
				holder.consult_rights_type.setVisibility(View.GONE);
			}
			if(bean.getReason().equals("")){
				holder.consult_refund_reason.setVisibility(View.GONE);
			}else{
				holder.consult_refund_reason.setVisibility(View.GONE);
			}
			// The description is shown here even when it is only the "无" placeholder set just
			// above.
			holder.consult_txt_problem.setVisibility(View.VISIBLE);
			holder.consult_rights_consignee.setVisibility(View.GONE);
			holder.consult_txt_address.setVisibility(View.GONE);
			holder.consult_return_address.setVisibility(View.GONE);
			holder.consult_contact_phone.setVisibility(View.GONE);
			holder.consult_logistics_company.setVisibility(View.GONE);
			holder.consult_waybill_number.setVisibility(View.GONE);
			if(bean.getRefundFee().equals("")){
				holder.consult_refund_money.setVisibility(View.GONE);
			}else{
				holder.consult_refund_money.setVisibility(View.GONE);
			}
			if(bean.getReceiveType().equals("")){
				holder.consult_receiveType.setVisibility(View.GONE);
			}else{
				holder.consult_receiveType.setVisibility(View.GONE);
			}
			holder.consult_rights.setText("商家驳回维权,等待买家处理");
		}
		
		// Status 3 is the only state that shows the return details: consignee, return address
		// label and text, and contact phone, which carry the prefixed texts set earlier. It also
		// shows the label and description.
		if(bean.getOperationStatus().equals("3")){//商家接受维权
			
			holder.problem.setText("说明：");
			holder.problem.setVisibility(View.VISIBLE);
			if(bean.getDescription().equals("")){
				holder.consult_txt_problem.setText("无");
			}else{
				holder.consult_txt_problem.setText(bean.getDescription());
			}
			
			if(bean.getPic().isEmpty() || bean.getPic().get(0).equals("")){
				holder.consult_rl_voucher.setVisibility(View.GONE);
			}else{
				holder.consult_rl_voucher.setVisibility(View.GONE);
			}
			if(bean.getRefundType().equals("")){
				holder.consult_rights_type.setVisibility(View.GONE);
			}else{
				holder.consult_rights_type.setVisibility(View.GONE);
			}
			if(bean.getReason().equals("")){
				holder.consult_refund_reason.setVisibility(View.GONE);
			}else{
				holder.consult_refund_reason.setVisibility(View.GONE);
			}
			holder.consult_txt_problem.setVisibility(View.VISIBLE);
			// These four rows are hidden in every other status block, so only status 3 shows them.
			holder.consult_rights_consignee.setVisibility(View.VISIBLE);
			holder.consult_txt_address.setVisibility(View.VISIBLE);
			holder.consult_return_address.setVisibility(View.VISIBLE);
			holder.consult_contact_phone.setVisibility(View.VISIBLE);
			holder.consult_logistics_company.setVisibility(View.GONE);
			holder.consult_waybill_number.setVisibility(View.GONE);
			if(bean.getRefundFee().equals("")){
				holder.consult_refund_money.setVisibility(View.GONE);
			}else{
				holder.consult_refund_money.setVisibility(View.GONE);
			}
			if(bean.getReceiveType().equals("")){
				holder.consult_receiveType.setVisibility(View.GONE);
			}else{
				holder.consult_receiveType.setVisibility(View.GONE);
			}
			holder.consult_rights.setText("商家接受维权申请,等待买家退货");
		}
		
		// Status 4 shows the same rows as status 2: label and description only.
		if(bean.getOperationStatus().equals("4")){//平台接受维权
			holder.problem.setText("说明：");
			holder.problem.setVisibility(View.VISIBLE);
			if(bean.getDescription().equals("")){
				holder.consult_txt_problem.setText("无");
			}else{
				holder.consult_txt_problem.setText(bean.getDescription());
			}
			
			if(bean.getPic().isEmpty() || bean.getPic().get(0).equals("")){
				holder.consult_rl_voucher.setVisibility(View.GONE);
			}else{
				holder.consult_rl_voucher.setVisibility(View.GONE);
			}
			if(bean.getRefundType().equals("")){
				holder.consult_rights_type.setVisibility(View.GONE);
			}else{ 
				holder.consult_rights_type.setVisibility(View.GONE);
			}
			if(bean.getReason().equals("")){
				holder.consult_refund_reason.setVisibility(View.GONE);
			}else{
				holder.consult_refund_reason.setVisibility(View.GONE);
			}
			holder.consult_txt_problem.setVisibility(View.VISIBLE);
			holder.consult_rights_consignee.setVisibility(View.GONE);
			holder.consult_txt_address.setVisibility(View.GONE);
			holder.consult_return_address.setVisibility(View.GONE);
			holder.consult_contact_phone.setVisibility(View.GONE);
			holder.consult_logistics_company.setVisibility(View.GONE);
			holder.consult_waybill_number.setVisibility(View.GONE);
			if(bean.getRefundFee().equals("")){
				holder.consult_refund_money.setVisibility(View.GONE);
			}else{
				holder.consult_refund_money.setVisibility(View.GONE);
			}
			if(bean.getReceiveType().equals("")){
				holder.consult_receiveType.setVisibility(View.GONE);
			}else{
				holder.consult_receiveType.setVisibility(View.GONE);
			}
			holder.consult_rights.setText("平台接受维权申请");
		}
		
		// The label text is set but both the label and the description are hidden, so the "无"
		// placeholder written below is never seen in this state.
		if(bean.getOperationStatus().equals("5")){//买家已退货
			holder.problem.setText("说明：");
			holder.problem.setVisibility(View.GONE);
			if(bean.getDescription().equals("")){
				holder.consult_txt_problem.setText("无");
			}else{
				holder.consult_txt_problem.setText(bean.getDescription());
			}
			
			if(bean.getPic().isEmpty() || bean.getPic().get(0).equals("")){
				holder.consult_rl_voucher.setVisibility(View.GONE);
			}else{ 
				holder.consult_rl_voucher.setVisibility(View.GONE);
			}
			if(bean.getRefundType().equals("")){
				holder.consult_rights_type.setVisibility(View.GONE);
			}else{ 
				holder.consult_rights_type.setVisibility(View.GONE);
			}
			if(bean.getReason().equals("")){
				holder.consult_refund_reason.setVisibility(View.GONE);
			}else{
				holder.consult_refund_reason.setVisibility(View.GONE);
			}
			holder.consult_txt_problem.setVisibility(View.GONE);
			holder.consult_rights_consignee.setVisibility(View.GONE);
			holder.consult_txt_address.setVisibility(View.GONE);
			holder.consult_return_address.setVisibility(View.GONE);
			holder.consult_contact_phone.setVisibility(View.GONE);
			// These two rows show the text set earlier, which is blank when the express fields
			// are empty.
			holder.consult_logistics_company.setVisibility(View.VISIBLE);
			holder.consult_waybill_number.setVisibility(View.VISIBLE);
			if(bean.getRefundFee().equals("")){
				holder.consult_refund_money.setVisibility(View.GONE);
			}else{
				holder.consult_refund_money.setVisibility(View.GONE);
			}
			if(bean.getReceiveType().equals("")){
				holder.consult_receiveType.setVisibility(View.GONE);
			}else{
				holder.consult_receiveType.setVisibility(View.GONE);
			}
			holder.consult_rights.setText("买家已退货");
		}
		
		// Status 6 hides the description but shows the dispute reason and refund amount whenever
		// they are non-empty.
		if(bean.getOperationStatus().equals("6")){//买家申请平台介入
			holder.problem.setText("说明：");
			holder.problem.setVisibility(View.GONE);
			if(bean.getDescription().equals("")){
				holder.consult_txt_problem.setText("无");
			}else{
				holder.consult_txt_problem.setText(bean.getDescription());
			}
			
			if(bean.getPic().isEmpty() || bean.getPic().get(0).equals("")){
				holder.consult_rl_voucher.setVisibility(View.GONE);
			}else{ 
				holder.consult_rl_voucher.setVisibility(View.GONE);
			}
			if(bean.getRefundType().equals("")){
				holder.consult_rights_type.setVisibility(View.GONE);
			}else{ 
				holder.consult_rights_type.setVisibility(View.GONE);
			}
			// This is one of the few checks outside states 0 and 1 whose branches differ, so the
			// reason appears only when the bean has one.
			if(bean.getReason().equals("")){
				holder.consult_refund_reason.setVisibility(View.GONE);
			}else{
				holder.consult_refund_reason.setVisibility(View.VISIBLE);
			}
			holder.consult_txt_problem.setVisibility(View.GONE);
			holder.consult_rights_consignee.setVisibility(View.GONE);
			holder.consult_txt_address.setVisibility(View.GONE);
			holder.consult_return_address.setVisibility(View.GONE);
			holder.consult_contact_phone.setVisibility(View.GONE);
			holder.consult_logistics_company.setVisibility(View.GONE);
			holder.consult_waybill_number.setVisibility(View.GONE);
			if(bean.getRefundFee().equals("")){
				holder.consult_refund_money.setVisibility(View.GONE);
			}else{
				holder.consult_refund_money.setVisibility(View.VISIBLE);
			}
			if(bean.getReceiveType().equals("")){
				holder.consult_receiveType.setVisibility(View.GONE);
			}else{
				holder.consult_receiveType.setVisibility(View.GONE);
			}
			holder.consult_rights.setText("买家申请平台介入");
		}
		
		// In status 7, every row this method toggles is hidden, so the row shows only role, time
		// and the heading.
		if(bean.getOperationStatus().equals("7")){//商家申请平台介入
			holder.problem.setText("说明：");
			holder.problem.setVisibility(View.GONE);
			if(bean.getDescription().equals("")){
				holder.consult_txt_problem.setText("无");
			}else{
				holder.consult_txt_problem.setText(bean.getDescription());
			}
			
			if(bean.getPic().isEmpty() || bean.getPic().get(0).equals("")){
				holder.consult_rl_voucher.setVisibility(View.GONE);
			}else{ 
				holder.consult_rl_voucher.setVisibility(View.GONE);
			}
			if(bean.getRefundType().equals("")){
				holder.consult_rights_type.setVisibility(View.GONE);
			}else{ 
				holder.consult_rights_type.setVisibility(View.GONE);
			}
			if(bean.getReason().equals("")){
				holder.consult_refund_reason.setVisibility(View.GONE);
			}else{
				holder.consult_refund_reason.setVisibility(View.GONE);
			}
			holder.consult_txt_problem.setVisibility(View.GONE);
			holder.consult_rights_consignee.setVisibility(View.GONE);
			holder.consult_txt_address.setVisibility(View.GONE);
			holder.consult_return_address.setVisibility(View.GONE);
			holder.consult_contact_phone.setVisibility(View.GONE);
			holder.consult_logistics_company.setVisibility(View.GONE);
			holder.consult_waybill_number.setVisibility(View.GONE);
			if(bean.getRefundFee().equals("")){
				holder.consult_refund_money.setVisibility(View.GONE);
			}else{
				holder.consult_refund_money.setVisibility(View.GONE);
			}
			if(bean.getReceiveType().equals("")){
				holder.consult_receiveType.setVisibility(View.GONE);
			}else{
				holder.consult_receiveType.setVisibility(View.GONE);
			}
			holder.consult_rights.setText("商家申请平台介入");
		}
		
		// Status 8 shows the logistics company and waybill rows unconditionally, plus the reason
		// and refund amount when non-empty. A blank express field shows as an empty row, because
		// its text was cleared earlier.
		if(bean.getOperationStatus().equals("8")){//买家修改物流信息
			holder.problem.setText("说明：");
			holder.problem.setVisibility(View.GONE);
			if(bean.getDescription().equals("")){
				holder.consult_txt_problem.setText("无");
			}else{
				holder.consult_txt_problem.setText(bean.getDescription());
			}
			
			if(bean.getPic().isEmpty() || bean.getPic().get(0).equals("")){
				holder.consult_rl_voucher.setVisibility(View.GONE);
			}else{ 
				holder.consult_rl_voucher.setVisibility(View.GONE);
			}
			if(bean.getRefundType().equals("")){
				holder.consult_rights_type.setVisibility(View.GONE);
			}else{ 
				holder.consult_rights_type.setVisibility(View.GONE);
			}
			if(bean.getReason().equals("")){
				holder.consult_refund_reason.setVisibility(View.GONE);
			}else{
				holder.consult_refund_reason.setVisibility(View.VISIBLE);
			}
			holder.consult_txt_problem.setVisibility(View.GONE);
			holder.consult_rights_consignee.setVisibility(View.GONE);
			holder.consult_txt_address.setVisibility(View.GONE);
			holder.consult_return_address.setVisibility(View.GONE);
			holder.consult_contact_phone.setVisibility(View.GONE);
			// Unlike the reason and amount, these rows have no emptiness check here.
			holder.consult_logistics_company.setVisibility(View.VISIBLE);
			holder.consult_waybill_number.setVisibility(View.VISIBLE);
			if(bean.getRefundFee().equals("")){
				holder.consult_refund_money.setVisibility(View.GONE);
			}else{
				holder.consult_refund_money.setVisibility(View.VISIBLE);
			}
			if(bean.getReceiveType().equals("")){
				holder.consult_receiveType.setVisibility(View.GONE);
			}else{
				holder.consult_receiveType.setVisibility(View.GONE);
			}
			holder.consult_rights.setText("买家修改物流信息");
		}
		
		// In status 9, every row this method toggles is hidden; only role, time and heading
		// remain.
		if(bean.getOperationStatus().equals("9")){//买家关闭维权
			holder.problem.setText("说明：");
			holder.problem.setVisibility(View.GONE);
			if(bean.getDescription().equals("")){
				holder.consult_txt_problem.setText("无");
			}else{
				holder.consult_txt_problem.setText(bean.getDescription());
			}
			
			if(bean.getPic().isEmpty() || bean.getPic().get(0).equals("")){
				holder.consult_rl_voucher.setVisibility(View.GONE);
			}else{ 
				holder.consult_rl_voucher.setVisibility(View.GONE);
			}
			if(bean.getRefundType().equals("")){
				holder.consult_rights_type.setVisibility(View.GONE);
			}else{ 
				holder.consult_rights_type.setVisibility(View.GONE);
			}
			if(bean.getReason().equals("")){
				holder.consult_refund_reason.setVisibility(View.GONE);
			}else{
				holder.consult_refund_reason.setVisibility(View.GONE);
			}
			holder.consult_txt_problem.setVisibility(View.GONE);
			holder.consult_rights_consignee.setVisibility(View.GONE);
			holder.consult_txt_address.setVisibility(View.GONE);
			holder.consult_return_address.setVisibility(View.GONE);
			holder.consult_contact_phone.setVisibility(View.GONE);
			holder.consult_logistics_company.setVisibility(View.GONE);
			holder.consult_waybill_number.setVisibility(View.GONE);
			if(bean.getRefundFee().equals("")){
				holder.consult_refund_money.setVisibility(View.GONE);
			}else{
				holder.consult_refund_money.setVisibility(View.GONE);
			}
			if(bean.getReceiveType().equals("")){
				holder.consult_receiveType.setVisibility(View.GONE);
			}else{
				holder.consult_receiveType.setVisibility(View.GONE);
			}
			holder.consult_rights.setText("买家关闭维权");
		}
		
		// Status 10 hides every row this method toggles, the same as status 9.
		if(bean.getOperationStatus().equals("10")){//商家已发货，结束维权
			holder.problem.setText("说明：");
			holder.problem.setVisibility(View.GONE);
			if(bean.getDescription().equals("")){
				holder.consult_txt_problem.setText("无");
			}else{
				holder.consult_txt_problem.setText(bean.getDescription());
			}
			
			if(bean.getPic().isEmpty() || bean.getPic().get(0).equals("")){
				holder.consult_rl_voucher.setVisibility(View.GONE);
			}else{ 
				holder.consult_rl_voucher.setVisibility(View.GONE);
			}
			if(bean.getRefundType().equals("")){
				holder.consult_rights_type.setVisibility(View.GONE);
			}else{ 
				holder.consult_rights_type.setVisibility(View.GONE);
			}
			if(bean.getReason().equals("")){
				holder.consult_refund_reason.setVisibility(View.GONE);
			}else{
				holder.consult_refund_reason.setVisibility(View.GONE);
			}
			holder.consult_txt_problem.setVisibility(View.GONE);
			holder.consult_rights_consignee.setVisibility(View.GONE);
			holder.consult_txt_address.setVisibility(View.GONE);
			holder.consult_return_address.setVisibility(View.GONE);
			holder.consult_contact_phone.setVisibility(View.GONE);
			holder.consult_logistics_company.setVisibility(View.GONE);
			holder.consult_waybill_number.setVisibility(View.GONE);
			if(bean.getRefundFee().equals("")){
				holder.consult_refund_money.setVisibility(View.GONE);
			}else{
				holder.consult_refund_money.setVisibility(View.GONE);
			}
			if(bean.getReceiveType().equals("")){
				holder.consult_receiveType.setVisibility(View.GONE);
			}else{
				holder.consult_receiveType.setVisibility(View.GONE);
			}
			holder.consult_rights.setText("商家已发货，结束维权");
		}
		
		// Status 11 shows the label and the description, with "无" when the description is empty,
		// and hides every other detail row.
		if(bean.getOperationStatus().equals("11")){//商家接受维权，系统自动退款，结束维权
			holder.problem.setText("说明：");
			holder.problem.setVisibility(View.VISIBLE);
			if(bean.getDescription().equals("")){
				holder.consult_txt_problem.setText("无");
			}else{
				holder.consult_txt_problem.setText(bean.getDescription());
			}
			
			if(bean.getPic().isEmpty() || bean.getPic().get(0).equals("")){
				holder.consult_rl_voucher.setVisibility(View.GONE);
			}else{ 
				holder.consult_rl_voucher.setVisibility(View.GONE);
			}
			if(bean.getRefundType().equals("")){
				holder.consult_rights_type.setVisibility(View.GONE);
			}else{ 
				holder.consult_rights_type.setVisibility(View.GONE);
			}
			if(bean.getReason().equals("")){
				holder.consult_refund_reason.setVisibility(View.GONE);
			}else{
				holder.consult_refund_reason.setVisibility(View.GONE);
			}
			holder.consult_txt_problem.setVisibility(View.VISIBLE);
			holder.consult_rights_consignee.setVisibility(View.GONE);
			holder.consult_txt_address.setVisibility(View.GONE);
			holder.consult_return_address.setVisibility(View.GONE);
			holder.consult_contact_phone.setVisibility(View.GONE);
			holder.consult_logistics_company.setVisibility(View.GONE);
			holder.consult_waybill_number.setVisibility(View.GONE);
			if(bean.getRefundFee().equals("")){
				holder.consult_refund_money.setVisibility(View.GONE);
			}else{
				holder.consult_refund_money.setVisibility(View.GONE);
			}
			if(bean.getReceiveType().equals("")){
				holder.consult_receiveType.setVisibility(View.GONE);
			}else{
				holder.consult_receiveType.setVisibility(View.GONE);
			}
			holder.consult_rights.setText("商家接受维权，系统自动退款，维权结束");
		}
		
		// Status 12 hides every row this method toggles, leaving only role, time and heading.
		if(bean.getOperationStatus().equals("12")){//系统关闭订单
			holder.problem.setText("说明：");
			holder.problem.setVisibility(View.GONE);
			if(bean.getDescription().equals("")){
				holder.consult_txt_problem.setText("无");
			}else{
				holder.consult_txt_problem.setText(bean.getDescription());
			}
			
			if(bean.getPic().isEmpty() || bean.getPic().get(0).equals("")){
				holder.consult_rl_voucher.setVisibility(View.GONE);
			}else{ 
				holder.consult_rl_voucher.setVisibility(View.GONE);
			}
			if(bean.getRefundType().equals("")){
				holder.consult_rights_type.setVisibility(View.GONE);
			}else{ 
				holder.consult_rights_type.setVisibility(View.GONE);
			}
			if(bean.getReason().equals("")){
				holder.consult_refund_reason.setVisibility(View.GONE);
			}else{
				holder.consult_refund_reason.setVisibility(View.GONE);
			}
			holder.consult_txt_problem.setVisibility(View.GONE);
			holder.consult_rights_consignee.setVisibility(View.GONE);
			holder.consult_txt_address.setVisibility(View.GONE);
			holder.consult_return_address.setVisibility(View.GONE);
			holder.consult_contact_phone.setVisibility(View.GONE);
			holder.consult_logistics_company.setVisibility(View.GONE);
			holder.consult_waybill_number.setVisibility(View.GONE);
			if(bean.getRefundFee().equals("")){
				holder.consult_refund_money.setVisibility(View.GONE);
			}else{
				holder.consult_refund_money.setVisibility(View.GONE);
			}
			if(bean.getReceiveType().equals("")){
				holder.consult_receiveType.setVisibility(View.GONE);
			}else{
				holder.consult_receiveType.setVisibility(View.GONE);
			}
			holder.consult_rights.setText("系统关闭订单");
		}
		
		// Status 13 shows the label and the description and hides the other detail rows, the same
		// as statuses 2, 4 and 11.
		if(bean.getOperationStatus().equals("13")){//平台驳回维权申请
			holder.problem.setText("说明：");
			holder.problem.setVisibility(View.VISIBLE);
			if(bean.getDescription().equals("")){
				holder.consult_txt_problem.setText("无");
			}else{
				holder.consult_txt_problem.setText(bean.getDescription());
			}
			
			if(bean.getPic().isEmpty() || bean.getPic().get(0).equals("")){
				holder.consult_rl_voucher.setVisibility(View.GONE);
			}else{ 
				holder.consult_rl_voucher.setVisibility(View.GONE);
			}
			if(bean.getRefundType().equals("")){
				holder.consult_rights_type.setVisibility(View.GONE);
			}else{ 
				holder.consult_rights_type.setVisibility(View.GONE);
			}
			if(bean.getReason().equals("")){
				holder.consult_refund_reason.setVisibility(View.GONE);
			}else{
				holder.consult_refund_reason.setVisibility(View.GONE);
			}
			holder.consult_txt_problem.setVisibility(View.VISIBLE);
			holder.consult_rights_consignee.setVisibility(View.GONE);
			holder.consult_txt_address.setVisibility(View.GONE);
			holder.consult_return_address.setVisibility(View.GONE);
			holder.consult_contact_phone.setVisibility(View.GONE);
			holder.consult_logistics_company.setVisibility(View.GONE);
			holder.consult_waybill_number.setVisibility(View.GONE);
			if(bean.getRefundFee().equals("")){
				holder.consult_refund_money.setVisibility(View.GONE);
			}else{
				holder.consult_refund_money.setVisibility(View.GONE);
			}
			if(bean.getReceiveType().equals("")){
				holder.consult_receiveType.setVisibility(View.GONE);
			}else{
				holder.consult_receiveType.setVisibility(View.GONE);
			}
			holder.consult_rights.setText("平台驳回维权申请");
		}
		
		// Status 14 hides every row this method toggles, the same as statuses 7, 9, 10 and 12.
		if(bean.getOperationStatus().equals("14")){//商家确认收货
			holder.problem.setText("说明：");
			holder.problem.setVisibility(View.GONE);
			if(bean.getDescription().equals("")){
				holder.consult_txt_problem.setText("无");
			}else{
				holder.consult_txt_problem.setText(bean.getDescription());
			}
			
			if(bean.getPic().isEmpty() || bean.getPic().get(0).equals("")){
				holder.consult_rl_voucher.setVisibility(View.GONE);
			}else{ 
				holder.consult_rl_voucher.setVisibility(View.GONE);
			}
			if(bean.getRefundType().equals("")){
				holder.consult_rights_type.setVisibility(View.GONE);
			}else{ 
				holder.consult_rights_type.setVisibility(View.GONE);
			}
			if(bean.getReason().equals("")){
				holder.consult_refund_reason.setVisibility(View.GONE);
			}else{
				holder.consult_refund_reason.setVisibility(View.GONE);
			}
			holder.consult_txt_problem.setVisibility(View.GONE);
			holder.consult_rights_consignee.setVisibility(View.GONE);
			holder.consult_txt_address.setVisibility(View.GONE);
			holder.consult_return_address.setVisibility(View.GONE);
			holder.consult_contact_phone.setVisibility(View.GONE);
			holder.consult_logistics_company.setVisibility(View.GONE);
			holder.consult_waybill_number.setVisibility(View.GONE);
			if(bean.getRefundFee().equals("")){
				holder.consult_refund_money.setVisibility(View.GONE);
			}else{
				holder.consult_refund_money.setVisibility(View.GONE);
			}
			if(bean.getReceiveType().equals("")){
				holder.consult_receiveType.setVisibility(View.GONE);
				
			}else{
				holder.consult_receiveType.setVisibility(View.GONE);
			}
			holder.consult_rights.setText("商家确认收货");
		}
		// The returned row is the recycled view when one was passed in, so the list keeps reusing
		// the same row objects.
		return convertView;
	}
	
	/**
	 * Caches a row's child views after the first lookup. It is stored as the row's tag and read
	 * back on recycling, so each inflated row pays for findViewById only once.
	 */
	class ViewHolder{
		TextView consult_rights;
		TextView consult_who;
		TextView consult_time;
		TextView consult_rights_consignee;
		TextView consult_txt_address;
		TextView consult_return_address;
		TextView consult_contact_phone;
		TextView consult_logistics_company;
		TextView consult_waybill_number;
		TextView consult_rights_type;
		TextView consult_refund_money;
		TextView consult_refund_reason;
		TextView consult_txt_problem;
		
		TextView consult_receiveType;
		
		/**
		 * These three show entries 0, 1 and 2 of the bean's picture list, and each opens its
		 * picture in the shared overlay when tapped.
		 */
		ImageView consult_img_picture1;//凭证图片
		ImageView consult_img_picture2;
		ImageView consult_img_picture3;
		
		TextView problem;
		
		RelativeLayout consult_rl_address,consult_rl_problem,consult_rl_voucher;
		
	}
}
