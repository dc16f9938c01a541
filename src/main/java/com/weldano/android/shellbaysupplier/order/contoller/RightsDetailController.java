/*
 * Fetches one record's detail by rid from AppConfig.RIGHTSLISTDETAIL through OkHttpUtils, copies
 * the fields of the response's refund object into a RightsDetailBean and hands it to the
 * RightsDetailCallBack given at construction. The progress dialog is shown before the request and
 * dismissed on success, on a JSON failure and on a request error. Each of these steps casts the
 * stored context to BaseActivity, so the context passed in must be a BaseActivity or the cast
 * throws ClassCastException.
 */
package com.weldano.android.shellbaysupplier.order.contoller;

import android.content.Context;
import android.util.Log;

import com.weldano.android.shellbaysupplier.AppConfig;
import com.weldano.android.shellbaysupplier.BaseActivity;
import com.weldano.android.shellbaysupplier.UnionCallback;
import com.weldano.android.shellbaysupplier.okhttp.OkHttpUtils;
import com.weldano.android.shellbaysupplier.order.modle.RightsDetailBean;
import com.weldano.android.shellbaysupplier.util.DebugLog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RightsDetailController {
	private Context mcontext;
	private RightsDetailCallBack mCallback;
	/**
	 * One bean per controller: each successful response overwrites its fields and passes this same
	 * instance to the callback, so a reference kept from an earlier call sees the newer values.
	 */
	private RightsDetailBean mRightsBean = new RightsDetailBean();

	public RightsDetailController(Context context, RightsDetailCallBack callback) {
		this.mCallback = callback;
		this.mcontext = context;
	}

	public void requestRightsDetail(String rid) {
		((BaseActivity) mcontext).showProgressDia();

		// rid is the only query parameter; HashMap accepts a null rid, which is then passed on as
		// is.
		Map<String, String> params = new HashMap<String, String>();
		params.put("rid", rid);

		OkHttpUtils.get().params(params).url(AppConfig.RIGHTSLISTDETAIL).build().execute(new UnionCallback() {
			@Override
			public void onResponseInfor(String response) {
				DebugLog.e("请求维权订单详情成功" + response);
				try {
					JSONObject obj = new JSONObject(response);
					// getJSONObject and each getString below throw JSONException when their key is
					// absent, so the callback is skipped and fields set before that point stay
					// overwritten in mRightsBean.
					JSONObject myOrder = obj.getJSONObject("refund");

					mRightsBean.setRefundId(myOrder.getString("refundId"));
					mRightsBean.setRefundnum(myOrder.getString("refundnum"));
					mRightsBean.setOrdernum(myOrder.getString("ordernum"));
					mRightsBean.setRefundStatus(myOrder.getString("refundStatus"));
					mRightsBean.setRefundType(myOrder.getString("refundType"));
					mRightsBean.setReceiveType(myOrder.getString("receiveType"));
					mRightsBean.setReason(myOrder.getString("reason"));
					mRightsBean.setRefundFee(myOrder.getString("refundFee"));
					mRightsBean.setRefundCreatetime(myOrder.getString("refundCreatetime"));
					mRightsBean.setStatusEndtime(myOrder.getString("statusEndtime"));
					mRightsBean.setProduceName(myOrder.getString("produceName"));
					mRightsBean.setProduceImgurl(myOrder.getString("produceImgurl"));
					mRightsBean.setOrderProduceQuantity(myOrder.getString("orderProduceQuantity"));
					mRightsBean.setExpressnameBuy(myOrder.getString("expressnameBuy"));
					mRightsBean.setExpressnumBuy(myOrder.getString("expressnumBuy"));
					mRightsBean.setShipper(myOrder.getString("shipper"));
					mRightsBean.setAddress(myOrder.getString("address"));
					mRightsBean.setPhone(myOrder.getString("phone"));
					mRightsBean.setPlatformRequester(myOrder.getString("platformRequester"));
					mRightsBean.setRefundHandleStatus(myOrder.getString("refundHandleStatus"));
					mRightsBean.setSoid(myOrder.getString("soid"));
					mRightsBean.setRefundResult(myOrder.getString("refundResult"));
					mRightsBean.setRefundTradeNo(myOrder.getString("refundTradeNo"));
					mRightsBean.setOpid(myOrder.getString("opid"));

					// The callback runs before the dialog is dismissed, so the dialog is still
					// showing while it handles the bean.
					mCallback.onRightsDetailInforLoaded(mRightsBean);
					((BaseActivity) mcontext).dismissProgressDia();
				} catch (JSONException e) {
					e.printStackTrace();
					((BaseActivity) mcontext).dismissProgressDia();
				}
			}

			@Override
			public void onErrorInfor(String msg) {
				// On request failure the callback is not called; only a log entry is written and
				// the dialog dismissed.
				Log.e("请求维权订单详情shibai", msg + "");
				((BaseActivity) mcontext).dismissProgressDia();
			}
		});
	}

}
