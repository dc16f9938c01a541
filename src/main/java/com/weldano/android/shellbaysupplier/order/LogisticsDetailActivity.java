/*
 * Shows logistics tracking for one order, whose id arrives as the "oid" Intent extra. initData
 * shows a progress dialog and asks LogisticsController for data. The answer comes back through one
 * of three onLoadLogisticsInfo overloads: a list of tracking entries with company and waybill
 * number, a URL for the embedded WebView, or a message text. The list path fills mlist, which the
 * adapter shares, and hides the WebView. The URL path hides the list container and loads the page,
 * and the back key then walks the WebView history before closing the screen.
 */
package com.weldano.android.shellbaysupplier.order;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.weldano.android.shellbaysupplier.BaseActivity;
import com.weldano.android.shellbaysupplier.R;
import com.weldano.android.shellbaysupplier.order.contoller.LogisticsCallBack;
import com.weldano.android.shellbaysupplier.order.contoller.LogisticsController;
import com.weldano.android.shellbaysupplier.order.modle.LogisticsBean;
import com.weldano.android.shellbaysupplier.order.view.LogisticsDetailAdapter;
import com.weldano.android.shellbaysupplier.order.view.MyListView;
import com.weldano.android.shellbaysupplier.view.TouchWebView;

import java.util.ArrayList;
import java.util.List;

public class LogisticsDetailActivity extends BaseActivity implements LogisticsCallBack {

    private TextView logistics_txt_message_content;
    private TextView logistics_txt_num;
    private TextView logistics_genzong;
    private MyListView mLvw_logistics;
    private LogisticsController mLogisticsController;
    /**
     * The adapter holds this same list instance, so results are appended here and then announced
     * with notifyDataSetChanged instead of building a new adapter.
     */
    private List<LogisticsBean> mlist = new ArrayList<>();
    private ImageView mImg_back;
    private TextView mTitle;
    private TouchWebView mWebView;
    /**
     * Order id taken from the "oid" extra and passed to requestLogisticsList in initData.
     */
    private String id = "";
    private LogisticsDetailAdapter adapter;
    private LinearLayout ll_list;

    @Override
    public Object getContentResView() {
        return R.layout.activity_logistics_detail;
    }

    @Override
    public void initView() {
        id = getIntent().getStringExtra("oid");
        // The activity implements LogisticsCallBack, so results come back to the
        // onLoadLogisticsInfo methods below.
        mLogisticsController = new LogisticsController(this, this);
        mImg_back = (ImageView) findViewById(R.id.img_back);
        mImg_back.setOnClickListener(this);
        mTitle = (TextView) findViewById(R.id.title);
        mTitle.setText("物流详情");
        mTitle.setVisibility(View.VISIBLE);
        logistics_txt_message_content = (TextView) findViewById(R.id.logistics_txt_message_content);
        logistics_txt_num = (TextView) findViewById(R.id.logistics_txt_num);
        logistics_genzong = (TextView) findViewById(R.id.logistics_genzong);
        mLvw_logistics = (MyListView) findViewById(R.id.logistics_lvw);
        adapter = new LogisticsDetailAdapter(this, mlist);
        mLvw_logistics.setAdapter(adapter);
        ll_list = (LinearLayout) findViewById(R.id.ll_list);
        // The WebView is configured even when the list path is used later, because the choice of
        // path is only known once the controller answers.
        initWeb();
    }

    /**
     * Turns on JavaScript, script-opened windows, file access, single-column layout and zoom with
     * built-in controls, and hides the scrollbars. It then installs the two clients below, which
     * handle tel: links, script dialogs and SSL errors.
     */
    private void initWeb() {
        mWebView = (TouchWebView) findViewById(R.id.webView);
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        mWebView.setVerticalScrollbarOverlay(false);
        mWebView.setHorizontalScrollBarEnabled(false);//滚动条去掉   
        mWebView.setHorizontalScrollbarOverlay(false);
        mWebView.setVerticalScrollBarEnabled(false);//滚动条去掉  
        mWebView.setWebViewClient(new MyWebViewClient());
        mWebView.setWebChromeClient(new ChromeClient());
        mWebView.setDrawingCacheEnabled(true);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // With WebView history, back goes one page back and consumes the key. Without history,
        // back finishes the activity. For back in that case and for every other key the method
        // returns false without calling super.
        if ((keyCode == KeyEvent.KEYCODE_BACK)
                && mWebView.canGoBack()) {
            mWebView.goBack(); // goBack()表示返回WebView的上一页面   
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();//结束当前界面   
        }
        return false;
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
    public void initData() {
        // Each callback overload dismisses this dialog, and onPageFinished dismisses it again
        // after a URL page loads.
        showProgressDia();
        mLogisticsController.requestLogisticsList(id);
    }

    @Override
    public void onLoadLogisticsInfo(List<LogisticsBean> logsiticsbean, String company, String logisticsnum) {
        dismissProgressDia();
        logistics_txt_message_content.setText("物流公司：" + company);
        logistics_txt_num.setText("运单号码：" + logisticsnum);
        logistics_txt_message_content.setVisibility(View.VISIBLE);
        logistics_txt_num.setVisibility(View.VISIBLE);
        logistics_genzong.setVisibility(View.VISIBLE);
        mLvw_logistics.setVisibility(View.VISIBLE);
        mWebView.setVisibility(View.GONE);
        mlist.addAll(logsiticsbean);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onLoadLogisticsInfo(String url) {
        dismissProgressDia();
        // An empty URL only dismisses the dialog and leaves the layout unchanged.
        if (!url.equals("")) {
            ll_list.setVisibility(View.GONE);
            mWebView.loadUrl(url);
        }
    }

    @Override
    public void onLoadLogisticsInfo(String url, String e) {
        // Shows the first argument after the "物流信息：" label. The second argument is not displayed.
        dismissProgressDia();
        logistics_txt_message_content.setVisibility(View.VISIBLE);
        logistics_txt_message_content.setText("物流信息：" + url);
    }

    class ChromeClient extends WebChromeClient {

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            // While the activity is live, the alert is confirmed at once and super runs. While
            // finishing, the alert is cancelled and reported as handled.
            if (!isFinishing()) {
                result.confirm();
            } else {
                result.cancel();
                return true;
            }
            return super.onJsAlert(view, url, message, result);
        }

        @Override
        public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
            // While the activity is live, the confirm dialog is accepted at once. While finishing,
            // the method returns false without touching result.
            if (!isFinishing()) {
                result.confirm();
            } else {
                return false;
            }
            return super.onJsConfirm(view, url, message, result);
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
        }
    }

    class MyWebViewClient extends WebViewClient {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Any URL containing "tel:" anywhere is handed to an ACTION_VIEW Intent and kept out
            // of the WebView. Other URLs get the default handling.
            if (url.indexOf("tel:") != -1) {
                startActivity(new Intent("android.intent.action.VIEW", Uri
                        .parse(url)));
                return true;
            }
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // The dialog is dismissed again because the page finishes loading after the URL
            // callback. Automatic image loading is also switched on if it is off.
            dismissProgressDia();
            if (!mWebView.getSettings().getLoadsImagesAutomatically()) {
                mWebView.getSettings().setLoadsImagesAutomatically(true);
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // On any SSL error the load is cancelled, so such a page is never shown.
            handler.cancel();
        }
    }
}
