/*
 * Contract through which RightsOrderController hands a loaded rights-order list to its caller.
 */
package com.weldano.android.shellbaysupplier.order.contoller;

import com.weldano.android.shellbaysupplier.order.modle.RightsOrderBean;

import java.util.List;

public interface RightsOrderCallBack {
	
	/**返回订单列表信息*/
	public void onRightsOrderListLoaded(List<RightsOrderBean> rightsList);
}
