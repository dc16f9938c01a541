/*
 * Fetches one page of promotion detail records from the server and hands the parsed list to an
 * ExtensionCallBack. The Context passed in must be a BaseActivity, because the request shows its
 * progress dialog before sending and dismisses it on every outcome. Results are routed by the
 * requested status into one of five lists owned by this controller. Each status therefore keeps a
 * single list instance, which is cleared and refilled on every successful load.
 */
package com.weldano.android.shellbaysupplier.extension.contoller;

import android.content.Context;
import android.util.Log;

import com.google.gson.reflect.TypeToken;
import com.weldano.android.shellbaysupplier.AppConfig;
import com.weldano.android.shellbaysupplier.BaseActivity;
import com.weldano.android.shellbaysupplier.UnionCallback;
import com.weldano.android.shellbaysupplier.extension.model.ExtensionBean;
import com.weldano.android.shellbaysupplier.okhttp.OkHttpUtils;
import com.weldano.android.shellbaysupplier.util.JsonBeans;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ExtensionContoller {

    /**
     * Receives either the loaded list or the failure message for each request.
     */
    private ExtensionCallBack mCallback;
    private Context mcontext;
    /**
     * There is one list per status value: list holds status -1, and list0 to list3 hold 0 to 3.
     * The callback gets the same object on every load, so an adapter holding it sees the refreshed
     * contents.
     */
    private List<ExtensionBean> list = new ArrayList<ExtensionBean>();
    private List<ExtensionBean> list1 = new ArrayList<ExtensionBean>();
    private List<ExtensionBean> list2 = new ArrayList<ExtensionBean>();
    private List<ExtensionBean> list3 = new ArrayList<ExtensionBean>();
    private List<ExtensionBean> list0 = new ArrayList<ExtensionBean>();

    public ExtensionContoller(Context context, ExtensionCallBack callback) {
        this.mCallback = callback;
        this.mcontext = context;
    }

    /**
     * Builds the query parameters, starts the GET request to AppConfig.EXTENSION and returns at
     * once; the outcome arrives later through the callback. status is final so the anonymous
     * callback can read it and pass it back, letting the receiver tell which status the result
     * belongs to.
     */
    public void requestExtensionInfor(int currentPage, int limit, final int status, String querytime) {
        ((BaseActivity) mcontext).showProgressDia();
        Map<String, String> params = new HashMap<String, String>();
        params.put("currentPage", currentPage + "");
        params.put("limit", limit + "");
        params.put("status", status + "");
        params.put("querytime", 0+"");
        OkHttpUtils.get().params(params).url(AppConfig.EXTENSION).build().execute(new UnionCallback() {
            @Override
            public void onResponseInfor(String response) {
                final int tag = status;
                Log.e("请求推广明细列表", response);
                try {
                    JSONObject result = new JSONObject(response);
                    // Only the aaData array is read. A missing key or malformed body throws
                    // JSONException, which is caught below and reported as a failure.
                    String array = result.getJSONArray("aaData").toString();
                    List<ExtensionBean> beans = JsonBeans.getJsonList(array, new TypeToken<List<ExtensionBean>>() {
                    });
                    // Exactly one branch matches for a status from -1 to 3. Any other status still
                    // parses the data but calls neither callback method; it only dismisses the
                    // dialog.
                    if (tag == -1) {
                        // Clearing before addAll replaces the previous page instead of appending
                        // to it, e.g. a second load of 10 items leaves 10 entries, not 20.
                        list.clear();
                        list.addAll(beans);
                        mCallback.onExtensionListLoaded(list, tag);
                    }
                    if (tag == 0) {
                        list0.clear();
                        list0.addAll(beans);
                        mCallback.onExtensionListLoaded(list0, tag);
                    }
                    if (tag == 1) {
                        list1.clear();
                        list1.addAll(beans);
                        mCallback.onExtensionListLoaded(list1, tag);
                    }
                    if (tag == 2) {
                        list2.clear();
                        list2.addAll(beans);
                        mCallback.onExtensionListLoaded(list2, tag);
                    }
                    if (tag == 3) {
                        list3.clear();
                        list3.addAll(beans);
                        mCallback.onExtensionListLoaded(list3, tag);
                    }
                    ((BaseActivity) mcontext).dismissProgressDia();
                } catch (JSONException e) {
                    // A parse failure is reported with the same message as a network error,
                    // together with the requested status.
                    e.printStackTrace();
                    ((BaseActivity) mcontext).dismissProgressDia();
                    if (mCallback != null)
                        mCallback.onLoadedFail("请求失败", status);
                }
            }

            @Override
            public void onErrorInfor(String msg) {
                ((BaseActivity) mcontext).dismissProgressDia();
                Log.e("请求推广明细列表shibai", msg + "");
                if (mCallback != null)
                    mCallback.onLoadedFail("请求失败", status);
            }
        });

    }
}
