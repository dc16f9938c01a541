/*
 * Fetches goods lists, market search results, goods classifications and shop groups with HTTP GET,
 * then passes the parsed lists to a GoodsCallBack. Each request first shows the hosting
 * BaseActivity's progress dialog, and every response and error path dismisses it. Each response is
 * parsed by taking its "aaData" JSON array and mapping it through Gson with a TypeToken for the
 * target bean list.
 */
package com.weldano.android.shellbaysupplier.goods.contoller;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.weldano.android.shellbaysupplier.AppConfig;
import com.weldano.android.shellbaysupplier.BaseActivity;
import com.weldano.android.shellbaysupplier.UnionCallback;
import com.weldano.android.shellbaysupplier.goods.model.GoodsBean;
import com.weldano.android.shellbaysupplier.goods.model.GoodsClassificationBean;
import com.weldano.android.shellbaysupplier.okhttp.OkHttpUtils;
import com.weldano.android.shellbaysupplier.shop.model.GroupBean;
import com.weldano.android.shellbaysupplier.util.DebugLog;
import com.weldano.android.shellbaysupplier.util.JsonBeans;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GoodsController {

	/**
	 * Must be a BaseActivity, because every request casts it to that type to show and dismiss the
	 * progress dialog.
	 */
	private Context mcontext;
	private List<GoodsBean> list = new ArrayList<GoodsBean>();
	private GoodsCallBack mCallback;

	public GoodsController(Context context, GoodsCallBack callback) {
		this.mCallback = callback;
		this.mcontext = context;
	}

	/**
	 * 请求商品列表；排序方向由orderName决定
	 */
	public void requestGoodsInfor(int currentPage, int limit, int status, int temp, String shopName, String groupId, String orderName, String order, String sell) {
		((BaseActivity) mcontext).showProgressDia();
		DebugLog.e("orderName---"+orderName);
		DebugLog.e("currentPage---"+currentPage);
		Map<String, String> params = new HashMap<String, String>();
		params.put("currentPage", "" + currentPage);
		params.put("limit", "" + limit);
		params.put("status", "" + status);
		params.put("temp", "" + temp);
		// groupId and sell are sent as given. orderName is converted with "" + but is then
		// compared with equals, so it must not be null.
		params.put("groupId", groupId);
		params.put("orderName", "" + orderName);
// Sets the sort direction from orderName: "commission" and "updatetime" send order=desc,
// "present_price" sends order=asc, and any other name sends no order parameter at all.
if(orderName.equals("commission"))
		params.put("order", "desc");
if(orderName.equals("present_price"))
	 	params.put("order", "asc");
if(orderName.equals("updatetime"))
		params.put("order", "desc");
params.put("sell", sell);
		OkHttpUtils.get().params(params).url(AppConfig.GOODSLIST).build().execute(new UnionCallback() {

			@Override
			public void onResponseInfor(String response) {
				DebugLog.e("请求商品列表成功" + response);
				try {
					JSONObject object = new JSONObject(response);
					// getJSONArray throws JSONException when "aaData" is missing or is not an
					// array, which sends control to the catch block below.
					String arraylist = object.getJSONArray("aaData").toString();
					List<GoodsBean> beans = JsonBeans.getJsonList(arraylist, new TypeToken<List<GoodsBean>>() {
					});
					DebugLog.e("beans" + beans.size());
					// On success, the list is delivered to the callback before the progress dialog
					// is dismissed.
					mCallback.onGoodsInforLoaded(beans);
					((BaseActivity) mcontext).dismissProgressDia();

				} catch (JSONException e) {
					e.printStackTrace();
					((BaseActivity) mcontext).dismissProgressDia();
					if (mCallback != null) {
						mCallback.onLoadedFail("请求失败");
					}
				}

			}

			@Override
			public void onErrorInfor(String msg) {
				DebugLog.e("请求商品列表shibai" + msg);
				((BaseActivity) mcontext).dismissProgressDia();
				if (mCallback != null) {
					// This request and the market search report failure to the callback; the other
					// requests just dismiss the dialog.
					mCallback.onLoadedFail("请求失败");
				}

			}

		});
	}
	
	
	/**
	 * 搜索市场条件
	 */
	public void requestGoodsInfor(String name, String type1, String type2,String orderName,int limit,int currentPage) {
		((BaseActivity) mcontext).showProgressDia();
		Map<String, String> params = new HashMap<String, String>();
 // name is left out of the query when it is null. For type1 and type2, "" + turns a null into the
 // literal text "null".
 if(name != null)
		params.put("name", ""+name);
		params.put("type1", ""+type1);
params.put("type2", ""+type2);
params.put("orderName", ""+orderName);
params.put("limit", ""+limit);
params.put("currentPage", ""+currentPage);
// Uses the same orderName-to-direction mapping as the goods list request above.
if(orderName.equals("commission"))
	params.put("order", "desc");
if(orderName.equals("present_price"))
 params.put("order", "asc");
if(orderName.equals("updatetime"))
	params.put("order", "desc");

		OkHttpUtils.get().params(params).url(AppConfig.DEALERSEARCH).build().execute(new UnionCallback() {
			
			@Override
			public void onResponseInfor(String response) {
				DebugLog.e("请求市场列表成功" + response);
				
				try {
					JSONObject object = new JSONObject(response);
					String arraylist = object.getJSONArray("aaData").toString();
					List<GoodsBean> beans = JsonBeans.getJsonList(arraylist, new TypeToken<List<GoodsBean>>() {
					});
					mCallback.onGoodsInforLoaded(beans);				
	((BaseActivity) mcontext).dismissProgressDia();

				} catch (JSONException e) {
					e.printStackTrace();
					((BaseActivity) mcontext).dismissProgressDia();
					if (mCallback != null) {
						mCallback.onLoadedFail("请求失败");
					}
				}
			
			}
			
			@Override
			public void onErrorInfor(String msg) {
				DebugLog.e("请求市场列表shibai"+msg);
				((BaseActivity) mcontext).dismissProgressDia();
				if (mCallback != null) {
					mCallback.onLoadedFail("请求失败");
				}
			}
		});
	}

	/**
	 * 请求商品分类分类列表
	 */
	public void requestClassificationInfor() {
		((BaseActivity) mcontext).showProgressDia();
		OkHttpUtils.get().url(AppConfig.CLASSIFICATIONLIST).build().execute(new UnionCallback() {
			@Override
			public void onResponseInfor(String response) {
				DebugLog.e("请求分类列表成功" + response);
				try {
					JSONObject object = new JSONObject(response);
					String arraylist = object.getJSONArray("aaData").toString();
					List<GoodsClassificationBean> beans = JsonBeans.getJsonList(arraylist, new TypeToken<List<GoodsClassificationBean>>() {
					});
					mCallback.onGoodsClassificationLoaded(beans);

					((BaseActivity) mcontext).dismissProgressDia();

				} catch (JSONException e) {
					// For classifications, a parse failure or a request error only dismisses the
					// dialog; the callback gets no failure call.
					e.printStackTrace();
					((BaseActivity) mcontext).dismissProgressDia();
				}

			}

			@Override
			public void onErrorInfor(String msg) {
				DebugLog.e("请求分类列表shibai" + msg);
				((BaseActivity) mcontext).dismissProgressDia();
			}

		});
	}

	/**
	 * Loads the shop's groups and puts fixed entries at the front before delivering them, so the
	 * list passed on is never empty.
	 */
	public void requestGroupInfor() {
		((BaseActivity) mcontext).showProgressDia();
		OkHttpUtils.get().url(AppConfig.SHOP_GROUP_LIST).build().execute(new UnionCallback() {
			@Override
			public void onResponseInfor(String response) {
				DebugLog.e("请求分组列表成功" + response);
				try {
					JSONObject object = new JSONObject(response);
					String arraylist = object.getJSONArray("aaData").toString();
					List<GroupBean> beans = JsonBeans.getJsonList(arraylist, new TypeToken<List<GroupBean>>() {
					});
					// For a non-empty result such as [A, B], the delivered list is [全部 (id -1), A,
					// B]. For an empty result, 未分组 (id 0) is inserted first and 全部 (id -1) is then
					// inserted ahead of it, giving [全部, 未分组].
					if(beans.size() !=0){
						GroupBean gBean = new GroupBean();
						gBean.setName("全部");
						gBean.setId("-1");
						beans.add(0,gBean);
					}else{
						GroupBean gBean = new GroupBean();
						gBean.setName("未分组");
						gBean.setId("0");
						beans.add(0,gBean);
						GroupBean allBean = new GroupBean();
						allBean.setName("全部");
						allBean.setId("-1");
						beans.add(0,allBean);
					}
					 ((BaseActivity) mcontext).dismissProgressDia();
					 mCallback.onGroupLoaded(beans);
				} catch (JSONException e) {
					e.printStackTrace();
					((BaseActivity) mcontext).dismissProgressDia();
				}
			}
			@Override
			public void onErrorInfor(String msg) {
				DebugLog.e("请求分组列表shibai" + msg);
				((BaseActivity) mcontext).dismissProgressDia();
			}
		});
	}
}
