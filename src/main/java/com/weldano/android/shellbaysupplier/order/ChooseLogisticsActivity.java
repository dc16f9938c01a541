/*
 * Loads the courier companies from AppConfig.FINDCOMPANYS and shows them in a sticky-header list.
 * initView wires the list to CompanyAdapter; initData fetches the groups, flattens them into the
 * two parallel lists and notifies the adapter; onItemClick returns the tapped company. mCompanys
 * and mLetters are read by the adapter at the same position, so they are cleared and filled
 * together and stay the same size.
 */
package com.weldano.android.shellbaysupplier.order;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.weldano.android.shellbaysupplier.AppConfig;
import com.weldano.android.shellbaysupplier.BaseActivity;
import com.weldano.android.shellbaysupplier.R;
import com.weldano.android.shellbaysupplier.UnionCallback;
import com.weldano.android.shellbaysupplier.okhttp.OkHttpUtils;
import com.weldano.android.shellbaysupplier.order.modle.LogisticsCompanyBean;
import com.weldano.android.shellbaysupplier.order.modle.LogisticsCompanyTypeBean;
import com.weldano.android.shellbaysupplier.order.view.stickylistheaders.StickyListHeadersAdapter;
import com.weldano.android.shellbaysupplier.order.view.stickylistheaders.StickyListHeadersListView;
import com.weldano.android.shellbaysupplier.util.DebugLog;
import com.weldano.android.shellbaysupplier.util.JsonBeans;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 选择物流公司
 * Lists the courier companies grouped by letter. Picking one returns result code 100 with the
 * company name in "logistics" and its id in "logistics_id", as DeliverGoodsActivity reads them.
 */
public class ChooseLogisticsActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    private ImageView mImg_back;
    private TextView mTitle;
    private StickyListHeadersListView mListView;
    private CompanyAdapter mAdapter;

    /** One entry per company, in the server's order; mLetters holds each one's group letter. */
    private List<LogisticsCompanyBean> mCompanys = new ArrayList<LogisticsCompanyBean>();
    private List<String> mLetters = new ArrayList<String>();

    @Override
    public Object getContentResView() {
        return R.layout.activity_choose_logistics;
    }

    @Override
    public void initView() {
        mImg_back = (ImageView) findViewById(R.id.img_back);
        // The back arrow's clicks come to onClick below, which handles only img_back.
        mImg_back.setOnClickListener(this);
        mTitle = (TextView) findViewById(R.id.title);
        mTitle.setText(R.string.order_choose_logistics);
        mTitle.setVisibility(View.VISIBLE);
        mListView = (StickyListHeadersListView) findViewById(R.id.logistics_list);
        mAdapter = new CompanyAdapter();
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(this);
    }

    @Override
    public void initData() {
        // Both callbacks dismiss the dialog, the success one before parsing, so a parse error
        // never leaves it showing.
        showProgressDia();
        OkHttpUtils.get().url(AppConfig.FINDCOMPANYS).build()
                .execute(new UnionCallback() {
                    @Override
                    public void onResponseInfor(String response) {
                        DebugLog.e("快递公司" + response);
                        dismissProgressDia();
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // Only status "1" counts as success; any other value, or a missing
                            // status key (getString throws and is caught below), shows the failure
                            // toast and leaves the rows as they were.
                            if (!"1".equals(jsonObject.getString("status"))) {
                                showShortToast("请求失败", true);
                                return;
                            }
                            String aaData = jsonObject.getJSONArray("aaData").toString();
                            List<LogisticsCompanyTypeBean> types = JsonBeans.getJsonList(aaData,
                                    new TypeToken<List<LogisticsCompanyTypeBean>>() {
                                    });
                            // Clearing first makes a repeated load replace the rows instead of
                            // appending; a group whose infos is null adds no rows. Example: group
                            // A with two companies and group B with one give mCompanys [a1, a2,
                            // b1] and mLetters [A, A, B].
                            mCompanys.clear();
                            mLetters.clear();
                            for (LogisticsCompanyTypeBean type : types) {
                                if (type.getInfos() == null) {
                                    continue;
                                }
                                for (LogisticsCompanyBean company : type.getInfos()) {
                                    mCompanys.add(company);
                                    mLetters.add(type.getLetter());
                                }
                            }
                            // This reaches the observer StickyListHeadersListView registered in
                            // setAdapter, which also refreshes the pinned header.
                            mAdapter.notifyDataSetChanged();
                        } catch (Exception e) {
                            e.printStackTrace();
                            showShortToast("请求失败", true);
                        }
                    }

                    @Override
                    public void onErrorInfor(String msg) {
                        DebugLog.e("快递公司shibai" + msg);
                        dismissProgressDia();
                        showShortToast("请求失败", true);
                    }
                });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes mCompanys directly, because the sticky list draws headers inside rows
        // rather than as separate list items.
        LogisticsCompanyBean company = mCompanys.get(position);
        Intent intent = new Intent();
        intent.putExtra("logistics", company.getName());
        intent.putExtra("logistics_id", company.getId());
        // Leaving by the back arrow sets no result, so the caller then gets the default canceled
        // result with no extras.
        setResult(100, intent);
        finish();
    }

    private class CompanyAdapter extends BaseAdapter implements StickyListHeadersAdapter {

        @Override
        public int getCount() {
            return mCompanys.size();
        }

        @Override
        public Object getItem(int position) {
            return mCompanys.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(ChooseLogisticsActivity.this)
                        .inflate(R.layout.item_logistics_company, parent, false);
            }
            ((TextView) convertView.findViewById(R.id.logistics_company_name))
                    .setText(mCompanys.get(position).getName());
            return convertView;
        }

        @Override
        public View getHeaderView(int position, View convertView, ViewGroup parent) {
            // Called both for the header inside a group's first row and for the pinned header, so
            // it must only rebind the letter at position.
            if (convertView == null) {
                convertView = LayoutInflater.from(ChooseLogisticsActivity.this)
                        .inflate(R.layout.item_logistics_letter, parent, false);
            }
            ((TextView) convertView.findViewById(R.id.logistics_letter)).setText(mLetters.get(position));
            return convertView;
        }

        /** Companies of one letter group share one header. */
        @Override
        public long getHeaderId(int position) {
            // Equal letters give equal ids, so consecutive companies with one letter form one
            // group; String.valueOf turns a null letter into "null" so hashing never throws.
            // Example: letters A, A, B give two groups, with headers above positions 0 and 2.
            return String.valueOf(mLetters.get(position)).hashCode();
        }
    }
}
