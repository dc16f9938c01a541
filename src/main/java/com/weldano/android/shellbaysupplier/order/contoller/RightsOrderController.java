/*
 * Supplies a rights-order list to a RightsOrderCallBack: requestOrderList builds a one-entry list
 * from fixed values, makes no request, and passes the list to the callback synchronously before
 * returning.
 */
package com.weldano.android.shellbaysupplier.order.contoller;

import com.weldano.android.shellbaysupplier.order.modle.RightsOrderBean;

import java.util.ArrayList;
import java.util.List;

public class RightsOrderController {
	
	private RightsOrderCallBack mCallback;
	
	public RightsOrderController(RightsOrderCallBack callback) {
		this.mCallback = callback;
	}
	
	
	public void requestOrderList(){
		
		List<RightsOrderBean> rightslist = new ArrayList<RightsOrderBean>();
		RightsOrderBean bean = new RightsOrderBean();
		
		bean.setName("待商家处理");
		bean.setServicenum("45343513168");
		bean.setStatus("0");
		bean.setApplication_side("0");
		
		rightslist.add(bean);
		
		mCallback.onRightsOrderListLoaded(rightslist);
	}
	
}
