/*
 * Listener that HintController calls through adapterRefresh.
 */
package com.weldano.android.shellbaysupplier.goods.contoller;

public interface GoodsOptionHint {
	public void onGoodsOptionHint();
}
