package com.weldano.android.shellbaysupplier.goods.addgoods.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.weldano.android.shellbaysupplier.goods.addgoods.action.RichEditorControllerAction;

/**
 * WebView holding the rich text editor page (the editable div #editor-mobile-qf driven by the
 * RE.* functions of rich_editor_update.js). Commands go to the page as JavaScript; the page
 * reports bold state, text colour and the whole document back through the "RichEditorBridge"
 * object, and the reports are passed to the controller on the main thread.
 */
public class RichEditorWebView extends WebView {

    private RichEditorControllerAction mController;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private int mEditorHeight = -1;

    public RichEditorWebView(Context context) {
        this(context, null);
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    public RichEditorWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setAllowFileAccess(true);
        setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // A height set before the page was ready is applied now.
                if (mEditorHeight >= 0) {
                    setEditorHeight(mEditorHeight);
                }
            }
        });
        // A chrome client lets the page's confirm() (asked before deleting an image) show.
        setWebChromeClient(new WebChromeClient());
        addJavascriptInterface(new Bridge(), "RichEditorBridge");
    }

    public void setRichEditorController(RichEditorControllerAction controller) {
        mController = controller;
    }

    public void startLoad(String url) {
        loadUrl(url);
    }

    public void setEditorHeight(int px) {
        mEditorHeight = px;
        exec("RE.setHeight(" + px + ");");
    }

    public void setBold() {
        exec("RE.setBold();");
    }

    public void setTextColor(int color) {
        exec("RE.setTextColor('" + String.format("#%06X", color & 0xFFFFFF) + "');");
    }

    public void insertImage(String url, String id) {
        exec("RE.insertImage('" + escape(url) + "', '" + escape(id) + "');");
    }

    public void insertImageWithWidth(String url, String id, String width) {
        exec("RE.insertImageWithWidth('" + escape(url) + "', '" + escape(id) + "', '" + escape(width) + "');");
    }

    public void focusEditor() {
        requestFocus();
        exec("RE.focus();");
    }

    /**
     * The html arrives later through the controller's onReceiveWholeHtml.
     */
    public void getWholeHtml() {
        exec("RE.getWholeHtml();");
    }

    private void exec(String script) {
        evaluateJavascript("if (window.RE) { " + script + " }", null);
    }

    private static String escape(String text) {
        return text.replace("\\", "\\\\").replace("'", "\\'");
    }

    private class Bridge {

        @JavascriptInterface
        public void onBoldCallback(final boolean isBold) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mController != null) {
                        mController.onBoldCallback(isBold);
                    }
                }
            });
        }

        @JavascriptInterface
        public void onColorNumCallback(final String colorNum) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mController != null) {
                        mController.onColorNumCallback(colorNum);
                    }
                }
            });
        }

        @JavascriptInterface
        public void onReceiveWholeHtml(final String html) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mController != null) {
                        mController.onReceiveWholeHtml(html);
                    }
                }
            });
        }
    }
}
