/*
 * Wraps a given WebView with a client that enables JavaScript and file access and logs load
 * errors. When a page finishes, it calls an optional callback with the url and the view. Both
 * constructors run init before any load, so the client is attached before the first page starts.
 */
package com.meldanor.speedgo.base.webview;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.meldanor.speedgo.utils.LogUtils;

public class EchartsWebView {

    private WebView webView;
    private WebViewClient webViewClient;

    /**
     * Read each time a page finishes, so a callback set after a page has already finished is not
     * called for that page.
     */
    private WebViewFinishFunction webViewFinishFunction;

    String tag = getClass().getSimpleName();

    public EchartsWebView(WebView webView) {
        this.webView = webView;
        init();
    }

    public EchartsWebView(WebView webView, String url) {
        this.webView = webView;
        init();
        this.webView.loadUrl(url);
    }

    /**
     * The constructors call this before loadUrl, so the settings and the client are in place for
     * the first page.
     */
    void init() {
        webViewClient = new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (webViewFinishFunction != null) {
                    webViewFinishFunction.call(url, view);
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // 发生错误时的处理
                LogUtils.error(tag, description);
            }

            // Returning the default result keeps link navigation inside this WebView.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return super.shouldOverrideUrlLoading(view, url);
            }
        };

        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(webViewClient);
    }

    public void load(String url) {
        webView.loadUrl(url);
    }

    public void setWebViewFinishFunction(WebViewFinishFunction webViewFinishFunction) {
        this.webViewFinishFunction = webViewFinishFunction;
    }

    public interface WebViewFinishFunction {
        void call(String url, WebView webView);
    }
}
