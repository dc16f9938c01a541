/*
 * Shows a web page inside a WebView under a title bar with a back button. initView binds the views
 * and wraps the WebView in a WebViewController. It then loads the URL from the "web_url" intent
 * extra. The back key walks the WebView history before it closes the activity. The two inner
 * client classes define handling for phone links, page completion, SSL errors and JavaScript alert
 * and confirm dialogs.
 */
package com.weldano.android.shellbaysupplier.goods;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.weldano.android.shellbaysupplier.BaseActivity;
import com.weldano.android.shellbaysupplier.R;
import com.weldano.android.shellbaysupplier.shop.controller.WebViewController;

public class GoodsDetailsActivity extends BaseActivity {
	private ImageView mImg_back;
	private TextView mTitle;
	private ValueCallback<Uri> mUploadMessage;
	/**
	 * Copy of the "web_url" extra; it is set only when the extra is non-empty.
	 */
	private String web_url;
	private WebView mWebView;

	/**
	 * Only the back image is handled here, and it finishes the activity.
	 */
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

		return R.layout.activity_goodsdetails;
	}

	@Override
	public void initData() {

	}

	@Override
	public void initView() {
		mTitle = (TextView) findViewById(R.id.title);
		mTitle.setText(R.string.addgoods_detail);
		mTitle.setVisibility(View.VISIBLE);
		mImg_back = (ImageView) findViewById(R.id.img_back);
		mImg_back.setOnClickListener(this);
		mWebView = (WebView) findViewById(R.id.webView);
		// URL loading goes through this controller, which receives both the WebView and this
		// activity.
		WebViewController webViewController = new WebViewController(mWebView,
				GoodsDetailsActivity.this);
		Intent intent = getIntent();
		// When the extra is missing or empty, nothing is loaded and the WebView stays blank.
		if (!TextUtils.isEmpty(intent.getStringExtra("web_url"))) {
			web_url = intent.getStringExtra("web_url");
			webViewController.loadUrl(web_url);
		}
	}

	class MyWebViewClient extends WebViewClient {
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {

			boolean onLoading = false;

			// The check matches "tel:" anywhere in the URL, not only as the scheme. Such URLs go
			// to the system through ACTION_VIEW, and returning true keeps the WebView from loading
			// them itself.
			if (url.indexOf("tel:") != -1) {
				Intent intent = new Intent(Intent.ACTION_VIEW,
						Uri.parse(url));
				startActivity(intent);
				onLoading = true;
			} else {
				onLoading = super.shouldOverrideUrlLoading(view, url);
			}

			return onLoading;
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			// Hides the progress dialog kept by BaseActivity once the page has finished loading.
			dismissProgressDia();

			// If automatic image loading was off while the page loaded, it is turned on here, so
			// images load from then on.
			if (!mWebView.getSettings().getLoadsImagesAutomatically()) {
				mWebView.getSettings().setLoadsImagesAutomatically(true);
			}

		}

		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
		}

		@Override
		public void onReceivedSslError(WebView view,
				final SslErrorHandler handler, final SslError error) {
			// Any SSL error cancels the request, so that page is not shown.
			handler.cancel();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean IsDown = false;
		// Back steps through the WebView history first. With no history the activity finishes and
		// false is returned; any other key gets the default handling.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && mWebView.canGoBack()) {
			mWebView.goBack();
			IsDown = true;
		} else if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		} else {
			IsDown = super.onKeyDown(keyCode, event);
		}
		return IsDown;

	}

	class ChromeClient extends WebChromeClient {
		@Override
		public boolean onJsAlert(WebView view, String url, String message,
				JsResult result) {
			boolean onJsAlert = false;
			// While the activity is still open, the alert is confirmed at once and the default
			// handling then runs. While it is finishing, the alert is cancelled and true is
			// returned, so no dialog appears.
			if (!isFinishing()) {
				result.confirm();
				onJsAlert = super.onJsAlert(view, url, message, result);
			} else {
				result.cancel();
				onJsAlert = true;
			}
			return onJsAlert;
		}

		@Override
		public boolean onJsConfirm(WebView view, String url, String message,
				JsResult result) {
			boolean onJsConfirm = false;
			// The confirm dialog is answered as accepted automatically while the activity is still
			// open.
			if (!isFinishing()) {
				result.confirm();

				onJsConfirm = super.onJsConfirm(view, url, message, result);

			}
			return onJsConfirm;
		}

		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			super.onProgressChanged(view, newProgress);
		}

		@Override
		public void onReceivedTitle(WebView view, String title) {
			super.onReceivedTitle(view, title);
		}
	}
}
