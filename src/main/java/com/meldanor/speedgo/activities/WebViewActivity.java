/*
 * Hosts a WebView that loads a URL from the intent under a title bar whose bottom button depends
 * on the "type" extra. onCreate reads url, title and type, sets up the buttons, enables
 * JavaScript, exposes the TradingApp bridge and starts loading. webViewClient shows the progress
 * bar while a page loads and intercepts one custom-scheme link, which it passes to the main screen
 * through sendLocalBroadcast before closing this one. The back key steps through WebView history
 * before it leaves.
 */
package com.meldanor.speedgo.activities;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.meldanor.speedgo.AppActivity;
import com.meldanor.speedgo.Constants;
import com.meldanor.speedgo.R;

public class WebViewActivity extends AppActivity implements View.OnClickListener {

    private String TAG = "WebViewActivity";
    private Constants _constants = Constants.getInstance();

    WebView mWeb;
    ProgressBar progressBar;
    String url, title, type;

    ImageButton image_button_close;
    TextView text_view_title, text_view_close;

    TextView text_view_api_key;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_webview);

        // Any of these may be null when the caller leaves out the extra; type is tested with
        // TextUtils.isEmpty before any equals call.
        url = getIntent().getStringExtra("url");
        title = getIntent().getStringExtra("title");
        type = getIntent().getStringExtra("type");

        image_button_close = findViewById(R.id.image_button_close);
        text_view_title = findViewById(R.id.text_view_title);
        text_view_close = findViewById(R.id.text_view_close);
        text_view_api_key = findViewById(R.id.text_view_api_key);

        text_view_title.setText(title);

        // With no type, the bottom button closes the screen; "api_key" shows a separate link
        // button instead; "partner" recolors and relabels the same button so it opens
        // UseQuestionActivity. Any other type shows neither button.
        if (TextUtils.isEmpty(type))
            text_view_close.setVisibility(View.VISIBLE);

            // 오픈 api 키 보기
        else if (type.equals("api_key")) {
            text_view_api_key.setVisibility(View.VISIBLE);
        }

        // 공급사 등록 신청
        else if (type.equals("partner")) {
            text_view_close.setVisibility(View.VISIBLE);
            text_view_close.setBackgroundColor(Color.parseColor("#182E69"));
            text_view_close.setText("공급사입점신청");
        }

        image_button_close.setOnClickListener(this);
        text_view_close.setOnClickListener(this);
        text_view_api_key.setOnClickListener(this);

        mWeb = findViewById(R.id.web_view);
        progressBar = findViewById(R.id.pro);
        mWeb.getSettings().setJavaScriptEnabled(true);
        mWeb.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        // Script in the loaded page can call TradingApp.openUrl by this name.
        mWeb.addJavascriptInterface(new TradingApp(), "TradingApp");
        mWeb.setWebViewClient(webViewClient);
        mWeb.setWebChromeClient(new WebChromeClient() {

            public void onProgressChanged(WebView view, int progress) {
                progressBar.setProgress(progress);
            }
        });
        mWeb.loadUrl(url);

    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {

            case R.id.image_button_close:
                finish();
                break;

            case R.id.text_view_api_key:
                // Opens the link in an outside app; if no app can handle it, the exception is
                // swallowed and nothing happens.
                Uri uri = Uri.parse("https://openapi.market.example");
                Intent it = new Intent(Intent.ACTION_VIEW, uri);
                try {
                    startActivity(it);
                } catch (ActivityNotFoundException e) {
                }
                break;

            case R.id.text_view_close:
                // With type "partner", this opens UseQuestionActivity with type "7" and this
                // screen stays open.
                if (TextUtils.isEmpty(type))
                    finish();
                else if (type.equals("partner")) {
                    Intent intent = new Intent(this, UseQuestionActivity.class);
                    intent.putExtra("type", "7");
                    startActivity(intent);
                }
                break;
        }

    }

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
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            if (url.contains("speedgo://bind?tab=")) {
                url = url.replace("speedgo://bind?tab=","");

                Bundle bundle = new Bundle();
                bundle.putString("function_name", "goMarketPartner");
                bundle.putString("tab", url);
                sendLocalBroadcast("Action_MainActivity_Action_Function", bundle);
                finish();
                return true;
            }

            return false;
        }
    };


    private class TradingApp {

        @JavascriptInterface
        public void openUrl (String url)
        {
            // The BROWSABLE category and the cleared component and selector keep the intent an
            // implicit browser-style VIEW chosen by the system; failures with no handler are
            // ignored.
            Uri uri = Uri.parse(url);
            Intent it = new Intent(Intent.ACTION_VIEW, uri);
            it.addCategory(Intent.CATEGORY_BROWSABLE);
            it.setComponent(null);
            it.setSelector(null);
            try {
                startActivity(it);
            } catch (ActivityNotFoundException e) {
            }
        }
    }

    // 웹 뷰 백버튼 설정
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back goes one page back while history exists; otherwise it finishes and still passes the
        // key to the superclass.
        if ((keyCode == event.KEYCODE_BACK) && mWeb.canGoBack()) {
            mWeb.goBack();
            return true;
        }
        if (keyCode == event.KEYCODE_BACK) finish();
        return super.onKeyDown(keyCode, event);
    }


}
