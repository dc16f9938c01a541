/*
 * Shows the negotiation history of one refund case as a list. initView wires the back button,
 * title and adapter, and reads the case extras from the launching Intent. initData then asks
 * ConsultContorller for the entries of rid. They come back through onOrderListLoaded and are
 * appended to the list the adapter already holds. initView must run before initData, because the
 * request needs both the controller and rid.
 */
package com.weldano.android.shellbaysupplier.order;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.weldano.android.shellbaysupplier.BaseActivity;
import com.weldano.android.shellbaysupplier.R;
import com.weldano.android.shellbaysupplier.order.contoller.ConsultCallBack;
import com.weldano.android.shellbaysupplier.order.contoller.ConsultContorller;
import com.weldano.android.shellbaysupplier.order.modle.ConsultBean;
import com.weldano.android.shellbaysupplier.order.view.ConsultAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 协商详情
 */
public class ConsultDetailActivity extends BaseActivity implements ConsultCallBack {

    /**
     * Created in initView with this activity as its callback target.
     */
    ConsultContorller mContorller;

    private ImageView mImg_back;
    private TextView mTitle;
    private ListView mListView;

    private ConsultAdapter mConsultAdapter;
    /**
     * Shared with the adapter by reference, so the list is updated by changing it and then
     * notifying the adapter.
     */
    private List<ConsultBean> mlist = new ArrayList<>();

    private String status;
    private String paltfrom_status = "3";
    private String application_side = "0"; //代表卖家申请
    private String buisness_attitude = "3";  //对供应商态度
    private String rid;  //退款商户自编号
     
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;

            default:
                break;
        }
    }

    @Override
    public Object getContentResView() {
        return R.layout.activity_consultdetail;
    }

    @Override
    public void initView() {
        mContorller = new ConsultContorller(this);
         
        mImg_back = (ImageView) findViewById(R.id.img_back);
        mImg_back.setOnClickListener(this);
        mTitle = (TextView) findViewById(R.id.title);
        mTitle.setText("协商详情");
        mTitle.setVisibility(View.VISIBLE);
        mListView = (ListView) findViewById(R.id.listview);
        mConsultAdapter = new ConsultAdapter(this,mlist);
        mListView.setAdapter(mConsultAdapter);
        Intent intent = getIntent();
        status = intent.getStringExtra("rights_status");
        paltfrom_status = intent.getStringExtra("paltfrom_status");
        application_side = intent.getStringExtra("application_side");
        buisness_attitude = intent.getStringExtra("buisness_attitude");
        // Passed to the consult list request in initData; getStringExtra gives null if the
        // launcher did not supply it.
        rid = intent.getStringExtra("rid");
    }

    @Override
    public void initData() {
        mContorller.requestConsultList(rid);
    }

    @Override
    public void onOrderListLoaded(List<ConsultBean> consultlist) {
        // Appends rather than replaces, so a second load for the same case would show each entry
        // twice.
        mlist.addAll(consultlist);
        mConsultAdapter.notifyDataSetChanged();
    }
}
