/*
 * Shows one notice loaded from a server and lets the user download its attachments, like it or
 * share it. onCreate reads the notice number from the launching intent into the field no, binds
 * the views, configures the WebView and then calls getNotice. getNotice fetches the notice
 * asynchronously and fills the title, date, HTML body, up to three attachment rows and the like
 * counter on the UI thread. The like and share rows reuse no, and share_title and isLike are
 * written by response callbacks and read by later clicks. The "from" extra decides whether leaving
 * simply finishes or starts another screen.
 */
package com.meldanor.speedgo.activities;

import android.Manifest;
import android.content.Context;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meldanor.speedgo.AppActivity;
import com.meldanor.speedgo.Constants;
import com.meldanor.speedgo.R;
import com.meldanor.speedgo.SpeedgoApplication;
import com.meldanor.speedgo.bean.NoticeBean;
import com.meldanor.speedgo.customview.CustomProgressDialog;
import com.meldanor.speedgo.utils.FileUtils;
import com.meldanor.speedgo.utils.HttpUtils;
import com.meldanor.speedgo.utils.PermissionUtil;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NoticeViewActivity extends AppActivity implements View.OnClickListener{
    /**
     * Shared singleton; onCreate assigns its preferences before getNotice reads the server token
     * from it.
     */
    private Constants _constants = Constants.getInstance();
    ImageButton image_button_close;
    TextView text_view_title;
    TextView text_view_market;
    TextView text_view_date;
    String contents;
    WebView web_view;
    /**
     * Holds the serialized "notice" extra, or a bean built from the "id" extra; onCreate only uses
     * it to read the notice number.
     */
    NoticeBean noticeBean;
    NoticeBean bean;

    CustomProgressDialog progressDialog;

    String id = "";
    /**
     * May be null when the extra is absent, so every comparison first checks TextUtils.isEmpty.
     */
    String from = "";
    /**
     * Stays empty until a notice response arrives, and openShare returns early while it is empty.
     */
    String share_title = "";

    /**
     * Requested through verifyPermissions before every attachment download.
     */
    String[] permissions = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * Three fixed attachment slots; entries past the third in the response's files array are never
     * shown.
     */
    RelativeLayout rl_file1;
    RelativeLayout rl_file2;
    RelativeLayout rl_file3;

    TextView text_view_file_name1;
    TextView text_view_file_name2;
    TextView text_view_file_name3;

    /**
     * Null until the response fills the matching slot, which is also when the row is made visible.
     */
    String fileName1;
    String fileName2;
    String fileName3;
    String fileUrl1;
    String fileUrl2;
    String fileUrl3;

    Button btn_dir;

    LinearLayout ll_njob_detail_like;
    TextView tv_njob_detail_like;
    ImageView iv_njob_detail_like;
    TextView tv_njob_detail_like_total;
    /**
     * Mirrors the server's mark value; refreshLike renders from it and setDianZan flips it from
     * the toggle response.
     */
    boolean isLike = false;
    LinearLayout ll_dian_zan;
    LinearLayout ll_share;

    LinearLayout ll_share_oval;
    LinearLayout ll_dian_zan_oval;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notice_view);

        // Must run before getNotice, because the Authorization header is built from the token that
        // _constants reads.
        _constants.preferences = getSharedPreferences("UserDetail", Context.MODE_PRIVATE);

        noticeBean = (NoticeBean) getIntent().getSerializableExtra("notice");
        id = getIntent().getStringExtra("id");
        from = getIntent().getStringExtra("from");

        // A non-empty "id" extra replaces any serialized notice with a bean holding only that
        // number; for example, id "15" makes no "15" whatever "notice" carried.
        if (!TextUtils.isEmpty(id)) {
            noticeBean = new NoticeBean();
            noticeBean.setNo(id);
        }

        // With neither extra present, no keeps its default empty string and the request sends an
        // empty "no" parameter.
        if (noticeBean != null)
            no = noticeBean.getNo();
        image_button_close = findViewById(R.id.image_button_close);
        text_view_market = findViewById(R.id.text_view_market);
        text_view_title = findViewById(R.id.text_view_title);
        text_view_date = findViewById(R.id.text_view_date);
        web_view = findViewById(R.id.web_view);

        rl_file1 = findViewById(R.id.rl_file1);
        rl_file2 = findViewById(R.id.rl_file2);
        rl_file3 = findViewById(R.id.rl_file3);

        text_view_file_name1 = findViewById(R.id.text_view_file_name1);
        text_view_file_name2 = findViewById(R.id.text_view_file_name2);
        text_view_file_name3 = findViewById(R.id.text_view_file_name3);

        btn_dir = findViewById(R.id.btn_dir);

        ll_njob_detail_like = findViewById(R.id.ll_njob_detail_like);
        // Hidden until the response shows that mark data exists.
        ll_njob_detail_like.setVisibility(View.GONE);

        tv_njob_detail_like = findViewById(R.id.tv_njob_detail_like);
        iv_njob_detail_like = findViewById(R.id.iv_njob_detail_like);
        tv_njob_detail_like_total = findViewById(R.id.tv_njob_detail_like_total);

        ll_dian_zan = findViewById(R.id.ll_dian_zan);
        ll_share = findViewById(R.id.ll_share);

        ll_share_oval = findViewById(R.id.ll_share_oval);
        ll_dian_zan_oval = findViewById(R.id.ll_dian_zan_oval);

        web_view = findViewById(R.id.web_view);
        // Wide viewport plus overview mode fit the page width to the screen, and SINGLE_COLUMN
        // reflows text within it.
        WebSettings webSettings = web_view.getSettings();
        webSettings.setDefaultTextEncodingName("utf-8");
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

        webSettings.setSupportZoom(false);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);

        webSettings.setDisplayZoomControls(true);

        // Every link navigation inside the notice HTML is handed to an external ACTION_VIEW app
        // instead of this WebView.
        web_view.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Constants.debug("BoardDetailActivity - shouldOverrideUrlLoading(url) : " + url);
                Intent intent = new Intent(Intent.ACTION_VIEW);
                try {
                    // The URL is percent-decoded first, so "a%20b" becomes "a b"; if decoding
                    // throws, the intent is started without data.
                    intent.setData(Uri.parse(URLDecoder.decode(url, "UTF-8")));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                try {
                    // If no installed app handles the URI, the exception is only logged and the
                    // tap does nothing visible.
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
                // Returning true keeps the WebView from loading the URL itself.
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                Constants.debug("BoardDetailActivity - onPageFinished(url) : " + url);
                Constants.debug("BoardDetailActivity - onPageFinished(contentHeight) : " + view.getContentHeight());
                Constants.debug("BoardDetailActivity - onPageFinished(height) : " + view.getHeight());
            }
        });

        image_button_close.setOnClickListener(this);
        rl_file1.setOnClickListener(this);
        rl_file2.setOnClickListener(this);
        rl_file3.setOnClickListener(this);
        btn_dir.setOnClickListener(this);
        // Both lambdas read the field no when clicked, not when registered; onCreate sets it only
        // once.
        ll_dian_zan.setOnClickListener((v) -> setDianZan(no));
        ll_share.setOnClickListener((v) -> openShare(no, share_title));

        // Started last so that every view the response callback writes into is already bound.
        getNotice(no);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_dir:
                // Coming from the list, finishing returns to it; otherwise NoticesActivity is
                // opened first and this screen is finished so Back does not return here.
                if (!TextUtils.isEmpty(from) && from.equals("list")) {
                    finish();
                } else {
                    startActivity(new Intent(getCurrContext(), NoticesActivity.class));
                    finish();
                }

                break;
            case R.id.image_button_close:
                // From a push, MainActivity is started as a fresh task; CLEAR_TASK removes this
                // activity along with the rest of the old task, so no finish call is needed.
                if (!TextUtils.isEmpty(from) && from.equals("push")) {
                    Intent intent = new Intent(this, MainActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                            Intent.FLAG_ACTIVITY_CLEAR_TOP |
                            Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                } else {
                    finish();
                }
                break;
            case R.id.rl_file1:
                // Each attachment row passes its own URL and name pair, which the notice response
                // filled.
                downloadFile(fileUrl1, fileName1);
                break;
            case R.id.rl_file2:
                downloadFile(fileUrl2, fileName2);
                break;
            case R.id.rl_file3:
                downloadFile(fileUrl3, fileName3);
                break;
        }
    }

    private void showProgressDialog() {
        // Created lazily once and reused; the transparent background and non-cancelable setting
        // keep the user on the spinner until the request ends.
        if (progressDialog == null) {
            progressDialog = new CustomProgressDialog(this);
            progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
            progressDialog.setCancelable(false);
        }

        progressDialog.show();
    }

    private void dismissProgressDialog() {
        // Does nothing if the dialog was never created or is already hidden, so onDestroy and both
        // response callbacks call it without checks.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onDestroy() {
        // Dismissed before super.onDestroy so the dialog window does not outlive the activity.
        dismissProgressDialog();
        super.onDestroy();
    }

    private void getNotice(String no) {
        showProgressDialog();

        HttpUrl httpUrl = HttpUrl.parse("https://api.notice-app.example/api/v1/getNoticeView");

        HttpUrl.Builder urlBuilder = httpUrl.newBuilder();
        // HttpUrl encodes the value; no "15" yields ".../getNoticeView?no=15".
        urlBuilder.addQueryParameter("no", no);

        String requestUrl = urlBuilder.build().toString();

        Constants.debug(requestUrl);

        OkHttpClient client = new OkHttpClient();
        Request request = new Request.Builder()
                .url(requestUrl)
                .addHeader("Content-Type", "application/json")
                .addHeader("Authorization", "Bearer " + _constants.getServerToken(this))
                .build();

        // enqueue returns immediately and calls back on an OkHttp worker thread, so every view
        // update below is posted with runOnUiThread.
        SpeedgoApplication.getInstance().okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(final Call call, final IOException e) {
                dismissProgressDialog();

                e.printStackTrace();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // The toast shows the raw IOException message, and any failure while
                            // showing it is caught and logged.
                            _constants.showToast(NoticeViewActivity.this, e.getMessage());
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                });
            }

            @Override
            public void onResponse(final Call call, final Response response) throws IOException {
                dismissProgressDialog();

                try {
                    if (response.isSuccessful()) {
                        // The body string can be read only once, so it is kept and passed both to
                        // the JSON parser and to errorResponse.
                        String responseData = response.body().string();
                        Constants.debug(responseData);

                        JSONObject jsonObject = new JSONObject(responseData);

                        // A body with a top-level "errors" key is treated as an error response.
                        if (jsonObject.has("errors")) {
                            // Error bodies are passed to the shared handler, and the return skips
                            // all rendering.
                            _constants.errorResponse(NoticeViewActivity.this, responseData);
                            return;
                        }

                        // getString and getJSONArray throw when a key is missing; the outer catch
                        // then logs it, and the screen stays empty with the dialog already
                        // dismissed.
                        final String solution = jsonObject.getString("solution");
                        final String title = jsonObject.getString("title");
                        final String addtime = jsonObject.getString("addtime");
                        final String market = jsonObject.getString("market");

                        final JSONArray files = jsonObject.getJSONArray("files");


                        final String markTotal = jsonObject.getString("markTotal");
                        final String mark = jsonObject.getString("mark");

                        // Written on the worker thread before the UI update, which enables the
                        // share row from then on.
                        share_title = title;

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {

                                    // The market label shows the solution value, while the market
                                    // value below only picks its color.
                                    text_view_market.setText(solution);
                                    text_view_title.setText(title);
                                    text_view_date.setText(addtime);

                                    // The server's contents string replaces the [context]
                                    // placeholder verbatim, and the inline style stretches html,
                                    // body and images to full width.
                                    String html = "<!DOCTYPE html><html lang=\"en\"><head>    <meta charset=\"UTF-8\">    <meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0\">    <style>        html, body, img{            width: 100%;            height: 100%;            margin: 0;            padding: 0;        }            </style></head><body>    [context]    </body></html>"
                                            .replace("[context]", jsonObject.getString("contents"));

                                    web_view.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);

                                    for (int i = 0; i < files.length(); i ++) {
                                        if (i == 0) {
                                            fileUrl1 = files.getString(i);

                                            int index = fileUrl1.lastIndexOf("/");
                                            fileName1 = fileUrl1.substring(index + 1, fileUrl1.length());

                                            rl_file1.setVisibility(View.VISIBLE);
                                            text_view_file_name1.setText(fileName1);
                                        } else if ( i == 1) {
                                            fileUrl2 = files.getString(i);

                                            int index = fileUrl2.lastIndexOf("/");
                                            fileName2 = fileUrl2.substring(index + 1, fileUrl2.length());

                                            rl_file2.setVisibility(View.VISIBLE);
                                            text_view_file_name2.setText(fileName2);
                                        } else if ( i == 2) {
                                            fileUrl3 = files.getString(i);

                                            int index = fileUrl3.lastIndexOf("/");
                                            fileName3 = fileUrl3.substring(index + 1, fileUrl3.length());

                                            rl_file3.setVisibility(View.VISIBLE);
                                            text_view_file_name3.setText(fileName3);
                                        }
                                    }

                                    // Picks the label color by market code; an unlisted code keeps
                                    // the color from the layout.
                                    if (market.equals("speedgo")) {
                                        text_view_market.setTextColor(Color.parseColor("#ef855b"));
                                    } else if (market.equals("speedgo2")) {
                                        text_view_market.setTextColor(Color.parseColor("#ef855b"));
                                        
                                    } else if (market.equals("domeme")) {
                                        text_view_market.setTextColor(Color.parseColor("#ef855b"));
                                    } else if (market.equals("ss")) {
                                        text_view_market.setTextColor(Color.parseColor("#23C228"));
                                    } else if (market.equals("cp")) {
                                        text_view_market.setTextColor(Color.parseColor("#FF0000"));
                                    } else if (market.equals("es")) {
                                        text_view_market.setTextColor(Color.parseColor("#F95620"));
                                    } else if (market.equals("lo")) {
                                        text_view_market.setTextColor(Color.parseColor("#EF2A23"));
                                    } else if (market.equals("wmp")) {
                                        text_view_market.setTextColor(Color.parseColor("#E30920"));
                                    } else if (market.equals("iac")) {
                                        text_view_market.setTextColor(Color.parseColor("#FF0909"));
                                    } else if (market.equals("gmkt")) {
                                        text_view_market.setTextColor(Color.parseColor("#2A8E01"));
                                    } else if (market.equals("itp")) {
                                        text_view_market.setTextColor(Color.parseColor("#FF1F39"));
                                    } else if (market.equals("njob")) {
                                        text_view_market.setTextColor(Color.parseColor("#14305F"));
                                    }

                                    // The like row appears if either field is non-empty. A mark of
                                    // "0" means not liked and any other value means liked; for
                                    // example, markTotal "12" with mark "0" shows 12 with the
                                    // unliked icon.
                                    if (TextUtils.isEmpty(markTotal) && TextUtils.isEmpty(mark)) {
                                        ll_njob_detail_like.setVisibility(View.GONE);
                                    } else {
                                        ll_njob_detail_like.setVisibility(View.VISIBLE);
                                        tv_njob_detail_like_total.setText(markTotal);
                                        if (mark.equals("0")) {
                                            isLike = false;
                                        } else {
                                            isLike = true;
                                        }

                                        refreshLike();
                                    }

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    } else {
                        // A non-2xx response is closed and reported as code plus message, for
                        // example "404 Not Found"; code and message stay readable after close.
                        response.close();
                        runOnUiThread(() -> _constants.showToast(NoticeViewActivity.this, response.code() + " " + response.message()));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void downloadFile(String fileUrl, String fileName) {
        // The download runs inside the listener passed to verifyPermissions, so it depends on that
        // permission flow calling back.
        verifyPermissions(permissions, new PermissionUtil.OnRequestPermissionsResultListener() {
            @Override
            public void onRequestPermissionsResult(String[] permissions) {
                // fileUrl and fileName are captured from the clicked row, so each row downloads
                // only its own attachment.
                FileUtils.downloadFile(NoticeViewActivity.this, fileUrl, fileName);
            }
        });
    }

    void refreshLike() {
        // Sets the icon and the oval background together so they always agree with isLike.
        if (isLike) {
            iv_njob_detail_like.setImageResource(R.drawable.icon_sub_31);
            ll_dian_zan_oval.setBackgroundResource(R.drawable.shape_3e94fc_oval_frame);
        } else {
            iv_njob_detail_like.setImageResource(R.drawable.icon_sub_28);
            ll_dian_zan_oval.setBackgroundResource(R.drawable.shape_979797_oval_frame);
        }
    }

    /**
     * Declared here but assigned in onCreate, and read by the like and share listeners and by
     * getNotice.
     */
    String no = "";
    /**
     * Toggles the like mark of the notice and updates the like counter.
     */
    void setDianZan(String no) {
        HashMap<String, String> map = new HashMap<>();

        // The toggle request carries only the notice number; the server decides the new state and
        // reports it in status.
        map.put("no", no);

        String setNoticeMark = "https://api.notice-app.example/api/v1/setNoticeMark";
        HttpUtils.post(setNoticeMark, map, new HttpUtils.OnHttpListener() {
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, Response response, JSONObject jsonBody, String responseBody) throws JSONException {
                // An error body ends handling here, so isLike and the counter stay as they were.
                if (HttpUtils.hasError(getCurrContext(), responseBody)) {
                    return;
                }

                // status 0 = > 찜 해제
                // 그 외 = > 찜 설정
                if (jsonBody.optString("status").equals("0")) {
                    isLike = false;
                    // The counter is parsed back from its own displayed text, so that text must be
                    // an integer: "12" becomes "11" here or "13" in the other branch.
                    int num = Integer.parseInt(tv_njob_detail_like_total.getText().toString());
                    tv_njob_detail_like_total.setText(String.valueOf(num - 1));
                } else {
                    isLike = true;
                    int num = Integer.parseInt(tv_njob_detail_like_total.getText().toString());
                    tv_njob_detail_like_total.setText(String.valueOf(num + 1));
                }

                // Redraws the icon from the isLike value just set by the status check above.
                refreshLike();
            }
        });
    }

    void openShare(String no, String title) {
        // Both checks must pass: before the notice loads, the title is empty and sharing does
        // nothing.
        if (TextUtils.isEmpty(no)) {
            return;
        }

        if (TextUtils.isEmpty(title)) {
            return;
        }

        String shareUrl = "https://share.notice-app.example/njob/share_notice.php?no=" + no;

        Intent intent = new Intent(android.content.Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, title + " ：" + shareUrl);

        // Wrapping the intent in a chooser makes the system list every app that accepts plain
        // text, titled with the notice title.
        startActivity(Intent.createChooser(intent, "" + title + " ："));
    }

    void openBrowser(String no) {
        // Builds the same share link as openShare, without the title checks.
        String shareUrl = "https://share.notice-app.example/njob/share_notice.php?no=" + no;

        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(shareUrl));
        // Opens the link in whichever app handles ACTION_VIEW for that URL.
        startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        // Mirrors the close button: a push launch returns to a fresh MainActivity task, and any
        // other launch simply finishes instead of calling super.
        if (!TextUtils.isEmpty(from) && from.equals("push")) {
                Intent intent = new Intent(this, MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                        Intent.FLAG_ACTIVITY_CLEAR_TOP |
                        Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            } else {
                finish();
            }
    }
}
