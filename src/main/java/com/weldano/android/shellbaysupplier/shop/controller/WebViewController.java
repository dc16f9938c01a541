/*
 * Wraps a given WebView: it turns JavaScript on and installs its own WebViewClient and
 * WebChromeClient. Those clients forward page start, title and progress to the listener when one
 * is set. Phone links are handed to the dialer, and HTML or SSL failures are sent as progress -1.
 */
package com.weldano.android.shellbaysupplier.shop.controller;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Sets up a WebView (JavaScript on, links kept inside it) and reports page start, title and
 * progress to an optional WebListener. A load error is reported as progress -1.
 */
public class WebViewController {
	private WebView mWebView;
	private Context mContext;
	/**
	 * May be null or replaced at any time. Each callback checks it when it fires.
	 */
	private WebListener mListener;

	public WebViewController(WebView webView, Context context) {
		this.mWebView = webView;
		this.mContext = context;
		// Installing these clients replaces any the WebView already had.
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.setWebViewClient(new Client());
		mWebView.setWebChromeClient(new ChromeClient());
	}

	public void setOnWebListener(WebListener listener) {
		this.mListener = listener;
	}

	public void loadUrl(String url) {
		mWebView.loadUrl(url);
	}

	private class Client extends WebViewClient {
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			if (mListener != null) {
				mListener.onPageStart();
			}
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Phone links go to the dialer; everything else loads in this WebView.
			if (url.startsWith("tel:")) {
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
				// Context here may not be an Activity, and starting an activity from a
				// non-Activity context needs FLAG_ACTIVITY_NEW_TASK.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				mContext.startActivity(intent);
				return true;
			}
			// Returning false lets the WebView load the URL itself instead of handing it to
			// another app.
			return false;
		}

		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
			if (mListener != null) {
				// Normal progress runs from 0 to 100, so -1 lets the listener tell a failure
				// apart.
				mListener.onProgressUpdate(-1);
			}
		}

		@Override
		public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
			// cancel() stops the load of the page with the certificate error.
			handler.cancel();
			if (mListener != null) {
				mListener.onProgressUpdate(-1);
			}
		}
	}

	private class ChromeClient extends WebChromeClient {
		@Override
		public void onReceivedTitle(WebView view, String title) {
			super.onReceivedTitle(view, title);
			if (mListener != null) {
				mListener.onReceiveTitle(title);
			}
		}

		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			super.onProgressChanged(view, newProgress);
			if (mListener != null) {
				mListener.onProgressUpdate(newProgress);
			}
		}
	}
}
