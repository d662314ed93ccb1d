/*
 * Loads the confirmation page for the id passed in the intent inside a WebView with JavaScript on,
 * and mirrors load progress in a progress bar. Each navigation is checked for the app's own
 * scheme, which ends the screen with a result. Closing with the button finishes without setting a
 * result.
 */
package com.meldanor.speedgo.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.ProgressBar;

import com.meldanor.speedgo.AppActivity;
import com.meldanor.speedgo.R;

/**
 * The confirmation page for a supplier account that setPartner refused with E500001. The page
 * ends by opening speedgo://user_confirm?id=...; that id goes back to the caller as RESULT_OK, and
 * the caller sends the account again (an empty id means the confirmation failed).
 */
public class WebViewActivity_user_confirm extends AppActivity {

    WebView mWeb;
    ProgressBar progressBar;
    ImageButton image_button_close;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview_user_confirm);

        String id = getIntent().getStringExtra("id");

        image_button_close = findViewById(R.id.image_button_close);
        image_button_close.setOnClickListener((view) -> finish());

        mWeb = findViewById(R.id.web_view);
        progressBar = findViewById(R.id.pro);
        mWeb.getSettings().setJavaScriptEnabled(true);
        mWeb.setWebViewClient(webViewClient);
        mWeb.setWebChromeClient(new WebChromeClient() {
            public void onProgressChanged(WebView view, int progress) {
                progressBar.setProgress(progress);
            }
        });
        // The id is added with appendQueryParameter, which encodes it, so characters such as & or
        // spaces cannot break the query.
        mWeb.loadUrl(Uri.parse("https://partner-api.example/userConfirm").buildUpon()
                .appendQueryParameter("id", id).build().toString());
    }

    /**
     * Shows the bar when a page starts and hides it when the page finishes; INVISIBLE keeps the
     * bar's space in the layout.
     */
    public WebViewClient webViewClient = new WebViewClient() {
        public void onPageStarted(WebView view, String url, android.graphics.Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            progressBar.setVisibility(View.INVISIBLE);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (url.startsWith("speedgo://user_confirm")) {
                Intent intent = new Intent();
                intent.putExtra("id", Uri.parse(url).getQueryParameter("id"));
                setResult(RESULT_OK, intent);
                finish();
                // Returning true stops the WebView from trying to load the custom scheme;
                // returning false for any other URL lets the WebView follow it itself.
                return true;
            }
            return false;
        }
    };
}
