/*
 * Shows a web page whose URL arrives in the KEY_URL intent extra, titled with the cached shop
 * name. WebViewController drives the WebView and reports back through WebListener, where only
 * progress updates have an effect. Without the extra, nothing is loaded.
 */
package com.weldano.android.shellbaysupplier.shop.view;

import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.weldano.android.shellbaysupplier.BaseActivity;
import com.weldano.android.shellbaysupplier.R;
import com.weldano.android.shellbaysupplier.shop.controller.ShopCache;
import com.weldano.android.shellbaysupplier.shop.controller.WebListener;
import com.weldano.android.shellbaysupplier.shop.controller.WebViewController;
import com.weldano.android.shellbaysupplier.shop.model.Shop;

public class ShopPreviewActivity extends BaseActivity implements WebListener {

	public static final String KEY_URL = "key_url";

	private ProgressBar mProgressBar;
	private WebView mWebView;

	private WebViewController mWebViewController;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.shop_actionbar_back:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public Object getContentResView() {
		return R.layout.activity_shop_preview;
	}

	@Override
	public void initView() {
		mProgressBar = (ProgressBar) findViewById(R.id.shop_preview_progress);
		mWebView = (WebView) findViewById(R.id.shop_preview_webview);
		findViewById(R.id.shop_actionbar_back).setOnClickListener(this);
	}

	@Override
	public void initData() {
		// The controller is created here, after initView has found the WebView.
		mWebViewController = new WebViewController(mWebView, this);
		mWebViewController.setOnWebListener(this);
		String url = getIntent().getStringExtra(KEY_URL);
		if (url != null) {
			Shop shop = ShopCache.getShop();
			if (shop != null) {
				((TextView) findViewById(R.id.shop_actionbar_title)).setText(shop
						.getName());
			}
			mWebViewController.loadUrl(url);
		}
	}

	@Override
	public void onPageStart() {

	}

	@Override
	public void onReceiveTitle(String title) {

	}

	@Override
	public void onProgressUpdate(int newProgress) {
		// A value of 100 or -1 hides the bar; any other value shows the bar at that value, so 40
		// shows it at 40.
		if (100 == newProgress || -1 == newProgress) {
			mProgressBar.setVisibility(View.GONE);
		} else {
			mProgressBar.setVisibility(View.VISIBLE);
			mProgressBar.setProgress(newProgress);
		}
	}

}
