/*
 * Fetches sales statistics for the last seven days from a remote endpoint and shows them as three
 * charts, a per-item table filtered by market, a per-market table and a row of totals.
 * onViewCreated sets up the views, loads three local ECharts pages and calls getData. eggdomeUI
 * and domemeUI each relabel the screen and call getData again. getData clears every list, posts
 * the date range and, on the OkHttp callback, parses the JSON into the shared lists. It then
 * pushes option objects into each chart page with evaluateJavascript. A request counter makes sure
 * only the newest response fills the lists, and the isFrist flag decides whether a blocking
 * progress dialog is shown.
 */
package com.meldanor.speedgo.fragments;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSpinner;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.meldanor.speedgo.AppFragment;
import com.meldanor.speedgo.Constants;
import com.meldanor.speedgo.R;
import com.meldanor.speedgo.SpeedgoApplication;
import com.meldanor.speedgo.adapters.SellAdapter;
import com.meldanor.speedgo.adapters.SellMarketAdapter;
import com.meldanor.speedgo.bean.SellBean;
import com.meldanor.speedgo.bean.SellMarketBean;
import com.meldanor.speedgo.customview.CustomProgressDialog;
import com.meldanor.speedgo.listener.OnItemSelectedListenerWrapper;
import com.meldanor.speedgo.utils.Utils;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Fragment screen for the sales charts; it also implements View.OnClickListener.
 */
public class ChartsFragment extends AppFragment implements View.OnClickListener{

    /**
     * Shared Constants instance, used here for the server token, toasts and error-response
     * handling.
     */
    private Constants _constants = Constants.getInstance();

    /**
     * Created on the first showProgressDialog call and reused after that, so it stays null until a
     * request has shown it.
     */
    CustomProgressDialog progressDialog;

    AppCompatSpinner spinner_market;

    /**
     * Each WebView hosts one local chart page and is filled by calling load_data in that page with
     * an option object built from the response.
     */
    WebView web_view_amount;
    WebView web_view_price;
    WebView web_view_category;

    /**
     * Last option object built for each chart. The Runnable posted to the WebView reads the field
     * when it runs, so it gets whatever value was last assigned.
     */
    JSONObject obj_amount;
    JSONObject obj_price;
    JSONObject obj_category;

    /**
     * Card around the category chart: eggdomeUI hides it and domemeUI shows it.
     */
    CardView card_view_category_ratio;

    TextView text_view_market_price;

    TextView text_view_msg;

    RecyclerView recycler_view;
    RecyclerView recycler_view_2;
    SellAdapter adapter;
    SellMarketAdapter sellMarketAdapter;

    /**
     * Every item row of the latest response, in the order the server lists the item keys. It is
     * created in onViewCreated, so it is null until then, and getData clears it.
     */
    public ArrayList<SellBean> sells;
    /**
     * Backing list of the item table's adapter: the visible page of rows, refilled by the spinner
     * and by the response handler.
     */
    public ArrayList<SellBean> sells_temp = new ArrayList<SellBean>();

    /**
     * One list per market, in spinner order from position 1 (ss) to position 8 (itp). They hold
     * the same SellBean objects as sells, not copies, so an item sold in two markets appears in
     * both lists.
     */
    public ArrayList<SellBean> sells_ss = new ArrayList<SellBean>();
    public ArrayList<SellBean> sells_cp = new ArrayList<SellBean>();
    public ArrayList<SellBean> sells_es = new ArrayList<SellBean>();
    public ArrayList<SellBean> sells_lo = new ArrayList<SellBean>();
    public ArrayList<SellBean> sells_wmp = new ArrayList<SellBean>();
    public ArrayList<SellBean> sells_iac = new ArrayList<SellBean>();
    public ArrayList<SellBean> sells_gmkt = new ArrayList<SellBean>();
    public ArrayList<SellBean> sells_itp = new ArrayList<SellBean>();

    /**
     * Backing list of the per-market table; it gets one row per entry of the response's
     * marketTotal array.
     */
    public ArrayList<SellMarketBean> sellMarkets;

    TextView text_view_mazin_total;
    TextView text_view_market_price_total;
    TextView text_view_quantity_total;
    TextView text_view_domemePrice_total;
    TextView text_view_rate_total;
    public TextView text_view_date;
    public TextView text_view_sell_market_count;

    /**
     * Date range sent as form fields, formatted yyyy-MM-dd by sdf; both are set in onViewCreated
     * before the first request.
     */
    public String startDate = "";
    public String endDate = "";
    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

    /**
     * While true, getData shows the blocking progress dialog. It starts true, is set back to true
     * by eggdomeUI and domemeUI, and is set to false when any response arrives.
     */
    boolean isFrist = true;
    /** Counts getData calls; only the answer to the latest one fills the lists (opening calls it twice). */
    int requests = 0;

    /**
     * Attached to both the amount and the price WebView. Every override only defers to
     * WebViewClient, and the URL-loading decision is asked about web_view_amount rather than the
     * view passed in.
     */
    public WebViewClient webViewClient_amount = new WebViewClient() {
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }

        // Four-argument error callback; it only calls the base class, so load errors are not
        // handled here.
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView wv, String url){
            return super.shouldOverrideUrlLoading(web_view_amount, url);
        }
    };

    /**
     * Attached to the category WebView. Like the amount client it only defers to the base class,
     * and it too passes web_view_amount for the URL decision.
     */
    public WebViewClient webViewClient_category = new WebViewClient() {
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }

        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView wv, String url){
            return super.shouldOverrideUrlLoading(web_view_amount, url);
        }
    };

    /**
     * Same pass-through shape as the other two clients, with web_view_price as the view given to
     * the URL decision.
     */
    public WebViewClient webViewClient_price = new WebViewClient() {
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }

        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView wv, String url){
            return super.shouldOverrideUrlLoading(web_view_price, url);
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_charts, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        text_view_market_price = view.findViewById(R.id.text_view_market_price);

        card_view_category_ratio = view.findViewById(R.id.card_view_category_ratio);

        recycler_view = view.findViewById(R.id.recycler_view);
        recycler_view_2 = view.findViewById(R.id.recycler_view_2);

        text_view_msg = view.findViewById(R.id.text_view_msg);

        spinner_market = view.findViewById(R.id.spinner_market);
        // Spinner labels: position 0 is the all-markets choice, and positions 1 to 8 follow the
        // same market order as the chart legends and the eight per-market lists.
        String[] value = new String[]{"마켓선택(전체)", "스마트스토어", "쿠팡", "11번가", "롯데ON", "위메프", "옥션", "G마켓", "인터파크쇼핑"};
        ArrayAdapter<String> spinnerArrayAdapter_4 = new ArrayAdapter<String>(getContext(), R.layout.spinner_item, value);
        spinner_market.setAdapter(spinnerArrayAdapter_4);
        // The listener is wrapped in OnItemSelectedListenerWrapper, so the exact timing of calls
        // depends on that wrapper. The body picks the list for the chosen position.
        spinner_market.setOnItemSelectedListener(new OnItemSelectedListenerWrapper(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                parent.getItemAtPosition(position).toString();
                int i = 0;
                // Each branch clears sells_temp and copies at most the first 10 rows of the chosen
                // list. For example, choosing position 2 with 3 rows in sells_cp shows 3 rows, and
                // an empty list empties the table. Positions outside 0 to 8 change nothing.
                if (position == 0) {
                    sells_temp.clear();
                    while (i<sells.size() && i < 10) {
                        sells_temp.add(sells.get(i));
                        i++;
                    }
                    // sells_temp is the adapter's own list, so notifying is enough to redraw; no
                    // new adapter is needed.
                    adapter.notifyDataSetChanged();
                } else if (position == 1) {
                    sells_temp.clear();
                    while (i<sells_ss.size() && i < 10) {
                        sells_temp.add(sells_ss.get(i));
                        i++;
                    }
                    adapter.notifyDataSetChanged();
                } else if (position == 2) {
                    sells_temp.clear();
                    while (i<sells_cp.size() && i < 10) {
                        sells_temp.add(sells_cp.get(i));
                        i++;
                    }
                    adapter.notifyDataSetChanged();
                } else if (position == 3) {
                    sells_temp.clear();
                    while (i<sells_es.size() && i < 10) {
                        sells_temp.add(sells_es.get(i));
                        i++;
                    }
                    adapter.notifyDataSetChanged();
                } else if (position == 4) {
                    sells_temp.clear();
                    while (i<sells_lo.size() && i < 10) {
                        sells_temp.add(sells_lo.get(i));
                        i++;
                    }
                    adapter.notifyDataSetChanged();
                } else if (position == 5) {
                    sells_temp.clear();
                    while (i<sells_wmp.size() && i < 10) {
                        sells_temp.add(sells_wmp.get(i));
                        i++;
                    }
                    adapter.notifyDataSetChanged();
                } else if (position == 6) {
                    sells_temp.clear();
                    while (i<sells_iac.size() && i < 10) {
                        sells_temp.add(sells_iac.get(i));
                        i++;
                    }
                    adapter.notifyDataSetChanged();
                } else if (position == 7) {
                    sells_temp.clear();
                    while (i<sells_gmkt.size() && i < 10) {
                        sells_temp.add(sells_gmkt.get(i));
                        i++;
                    }
                    adapter.notifyDataSetChanged();
                } else if (position == 8) {
                    sells_temp.clear();
                    while (i<sells_itp.size() && i < 10) {
                        sells_temp.add(sells_itp.get(i));
                        i++;
                    }
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        }));

        // Total TextViews, filled from the response's lastTotal object.
        text_view_mazin_total = view.findViewById(R.id.text_view_mazin_total);
        text_view_market_price_total = view.findViewById(R.id.text_view_market_price_total);
        text_view_quantity_total = view.findViewById(R.id.text_view_quantity_total);
        text_view_domemePrice_total = view.findViewById(R.id.text_view_domemePrice_total);
        text_view_rate_total = view.findViewById(R.id.text_view_rate_total);

        text_view_date = view.findViewById(R.id.text_view_date);
        text_view_sell_market_count = view.findViewById(R.id.text_view_sell_market_count);

        // JavaScript must be on, because the charts are drawn by calling load_data in the page
        // through evaluateJavascript after each response.
        web_view_amount = view.findViewById(R.id.web_view_amount);
        web_view_amount.getSettings().setAllowFileAccess(true);
        web_view_amount.getSettings().setJavaScriptEnabled(true);
        web_view_amount.setWebViewClient(webViewClient_amount);
        // onProgressChanged is left empty, so page-load progress is ignored.
        web_view_amount.setWebChromeClient(new WebChromeClient() {
            public void onProgressChanged(WebView view, int newProgress) {

            }
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                             WebChromeClient.FileChooserParams fileChooserParams) {
                // Returning true tells WebView the app takes over the file chooser request, so
                // WebView opens no chooser of its own.
                return true;
            }
        });
        // Page loading is asynchronous; data reaches this page later, from the response handler in
        // getData.
        web_view_amount.loadUrl("file:///android_asset/echarts_amount.html");

        web_view_price = view.findViewById(R.id.web_view_price);
        web_view_price.getSettings().setAllowFileAccess(true);
        web_view_price.getSettings().setJavaScriptEnabled(true);
        // The price view is given webViewClient_amount, the same client as the amount view.
        web_view_price.setWebViewClient(webViewClient_amount);
        web_view_price.setWebChromeClient(new WebChromeClient() {
            public void onProgressChanged(WebView view, int newProgress) {

            }
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                             WebChromeClient.FileChooserParams fileChooserParams) {
                return true;
            }
        });
        web_view_price.loadUrl("file:///android_asset/echarts_price.html");

        web_view_category = view.findViewById(R.id.web_view_category);
        web_view_category.getSettings().setAllowFileAccess(true);
        web_view_category.getSettings().setJavaScriptEnabled(true);
        // The category view gets no WebChromeClient, so WebView's default chrome behaviour applies
        // to it.
        web_view_category.setWebViewClient(webViewClient_category);
        web_view_category.loadUrl("file:///android_asset/echarts_category.html");

        // sells and both adapters must exist before the getData call at the end, because getData
        // clears these lists and notifies both adapters on entry.
        sells = new ArrayList<SellBean>();
        // The item table is bound to sells_temp, the capped page, not to the full sells list.
        adapter = new SellAdapter(sells_temp, getContext());
        recycler_view.setLayoutManager(new LinearLayoutManager(getContext()));
        recycler_view.setAdapter(adapter);

        sellMarkets = new ArrayList<SellMarketBean>();
        sellMarketAdapter = new SellMarketAdapter(sellMarkets, getContext());
        recycler_view_2.setLayoutManager(new LinearLayoutManager(getContext()));
        recycler_view_2.setAdapter(sellMarketAdapter);

        // endDate is today in yyyy-MM-dd form, and startDate is Utils.addDay applied to it with
        // -7. The same two strings are shown in text_view_date and sent with every request.
        Date date = new Date();
        endDate = sdf.format(date);
        startDate = Utils.addDay(endDate, -7);

        text_view_date.setText("기간 : " + startDate + " ~ " + endDate);

        setText();

        // This is the last step because it needs the lists, the adapters and the dates set up
        // above.
        getData();
    }

    @Override
    protected void eggdomeUI() {
        super.eggdomeUI();
        // In this mode the category chart card is hidden and the price label is relabelled.
        // isFrist is reset so the refetch shows the progress dialog again.
        card_view_category_ratio.setVisibility(View.GONE);
        text_view_market_price.setText("에그돔결제금액");
        isFrist = true;
        getData();
    }

    @Override
    protected void domemeUI() {
        super.domemeUI();
        // Shows the category card again and reloads its page so the chart starts empty, then
        // refetches with the progress dialog.
        card_view_category_ratio.setVisibility(View.VISIBLE);
        text_view_market_price.setText("도매매결제금액");
        web_view_category.loadUrl("file:///android_asset/echarts_category.html");
        isFrist = true;
        getData();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onClick(View v) {
        v.getId();
    }


    /**
     * Builds the dialog only once, with a transparent window background and no cancel. Users can't
     * dismiss it with Back; only dismissProgressDialog closes it.
     */
    private void showProgressDialog() {
        if (progressDialog == null) {
            progressDialog = new CustomProgressDialog(getContext());
            progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            progressDialog.setCancelable(false);
        }
        progressDialog.show();
    }
    private void dismissProgressDialog() {
        // The isShowing check makes repeated calls harmless, for example the dismiss in a callback
        // followed by the one in onDestroy.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }


    @Override
    public void onDestroy() {
        // The dialog is closed before the fragment is torn down so it does not outlive the screen.
        dismissProgressDialog();
        super.onDestroy();
    }

    /**
     * Builds the notice text under the charts and colours two character ranges, 6 to 24 and 43 to
     * 59, in #414141. SPAN_EXCLUSIVE_INCLUSIVE lets text inserted at a range's end take the colour
     * too.
     */
    private void setText() {
        SpannableString spannableString = new SpannableString(
                "각 마켓별 수수료나 세금 등은 고려되지 않은 단순 공급가와 판매가의 차액으로 쇼핑몰 운영 참고 이외의 자료로 사용될 수 없습니다");
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#414141")),
                6,
                24,
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#414141")),
                43,
                59,
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

        text_view_msg.setText(spannableString);
    }

    /**
     * Starts one request for the current startDate and endDate. The call returns at once, and the
     * response is handled on an OkHttp thread and then the UI thread. It must run on the UI
     * thread, because it touches adapters before the request is sent.
     */
    public void getData() {
        if (isFrist) {
            showProgressDialog();
        }

        // Emptying every list and notifying both adapters first clears the tables while the
        // request is in flight. It also keeps old rows from mixing with the new ones appended
        // later.
        sells.clear();
        sells_temp.clear();
        sells_ss.clear();
        sells_cp.clear();
        sells_es.clear();
        sells_lo.clear();
        sells_wmp.clear();
        sells_iac.clear();
        sells_gmkt.clear();
        sells_itp.clear();
        sellMarkets.clear();
        adapter.notifyDataSetChanged();
        sellMarketAdapter.notifyDataSetChanged();

        String url = "https://api.example/api/v1/salesStatistics";
        // The builder adds no query parameters here, so the URL passed on is the same endpoint
        // string.
        HttpUrl.Builder urlBuilder = HttpUrl.parse(url).newBuilder();
        url = urlBuilder.build().toString();
        Constants.debug(url);

        // The date range goes as form fields in the POST body.
        FormBody formBody = new FormBody.Builder()
                .add("startDate", startDate)
                .add("endDate", endDate)
                .build();
        OkHttpClient client = new OkHttpClient();
        // The bearer token is read from Constants each time, so a changed token is used on the
        // next call.
        Request request = new Request.Builder()
                .url(url)
                .post(formBody)
                .addHeader("Content-Type", "application/json")
                .addHeader("Authorization", "Bearer " + _constants.getServerToken(getContext()))
                .build();

        // Each call takes the next number and the callbacks keep it. For example, if calls 1 and 2
        // are both in flight, requests is 2, so the answer to call 1 fails both checks and is
        // dropped.
        final int requestNo = ++requests;
        // The shared client from SpeedgoApplication runs the call. OkHttp calls back on a
        // background thread, so all view work below is sent to the UI thread.
        SpeedgoApplication.getInstance().okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // The dialog is dismissed on any failure so it can't stay up, because it blocks
                // the screen and can't be cancelled.
                dismissProgressDialog();
                e.printStackTrace();
                // getActivity is null once the fragment is detached; the error is then only
                // printed.
                Activity activity = getActivity();
                if (activity == null) {
                    return;
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // The toast is wrapped in try/catch so that a failure here, for
                            // example with a null context, is only printed.
                            _constants.showToast(getContext(), e.getMessage());
                        } catch (Exception ee) {
                            ee.printStackTrace();
                        }
                    }
                });
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                // Every response, even a stale or failed one, closes the dialog and clears
                // isFrist, so later refreshes run without the dialog.
                dismissProgressDialog();
                isFrist = false;
                try {
                    // Only a successful answer to the newest call is read; anything else goes to
                    // the else branch and is closed unread.
                    if (response.isSuccessful() && requestNo == requests) {
                        // The body can be read only once, so it is kept as a string for logging,
                        // the error check and parsing.
                        String responseBody = response.body().string();
                        Constants.debug(responseBody);
                        // Any body containing the text errors is handed to Constants.errorResponse
                        // and nothing is drawn.
                        if (responseBody.contains("errors")) {
                            _constants.errorResponse(getContext(),responseBody);
                        } else {
                            // Every required key is read here on the network thread. A missing key
                            // throws JSONException, which the outer catch prints, so no list or
                            // view changes for that response.
                            JSONObject jObject = new JSONObject(responseBody);

                            JSONObject obj_ctALL = jObject.getJSONObject("ctALL");
                            JSONObject obj_orderPirceArr = jObject.getJSONObject("orderPirceArr");

                            JSONObject obj_categoryCodeALL = jObject.getJSONObject("categoryCodeALL");

                            JSONObject obj_itemNoALL = jObject.getJSONObject("itemNoALL");
                            JSONObject obj_itemNoArr = jObject.getJSONObject("itemNoArr");
                            JSONObject obj_itemNoALLName = jObject.getJSONObject("itemNoALLName");

                            JSONArray arr_marketTotal = jObject.getJSONArray("marketTotal");
                            JSONObject obj_lastTotal = jObject.getJSONObject("lastTotal");

                            // The lists and views are changed only on the UI thread, because the
                            // adapters are bound to these same lists.
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                            try {
                            // Second check, on the UI thread: a newer getData may have run between
                            // the network check and this point, and its lists must not receive
                            // this older data.
                            if (requestNo != requests) {
                                return;
                            }
                            // One row per key of itemNoALL, numbered from 1 in iteration order:
                            // keys A, B, C become rows 1, 2, 3. Each key is the item number and
                            // its value is stored as the amount.
                            int index = 0;
                            Iterator<String> iterator_itemNoALL = obj_itemNoALL.keys();
                            while(iterator_itemNoALL.hasNext()) {
                                index++;
                                String key = iterator_itemNoALL.next();
                                String value = obj_itemNoALL.getString(key);

                                SellBean bean = new SellBean();
                                bean.setNo(String.valueOf(index));
                                bean.setItemNo(key);
                                bean.setAmount(value);
                                sells.add(bean);
                            }

                            // Names are matched to rows by position, not by key: the n-th name
                            // goes to the n-th row. Both objects must list items in the same
                            // order, and a name past the last row makes get(index) throw, which
                            // stops the rest of this block.
                            index = 0;
                            Iterator<String> iterator_itemNoALLName = obj_itemNoALLName.keys();
                            while(iterator_itemNoALLName.hasNext()) {
                                String key = iterator_itemNoALLName.next();
                                String value = obj_itemNoALLName.getString(key);

                                sells.get(index).setItemName(value);

                                index++;
                            }

                            // For each market key, every item key inside it is looked up in sells
                            // by item number and the matching rows are appended to that market's
                            // list. Only the keys of the inner object are used; its values are
                            // ignored.
                            Iterator<String> iterator_itemNoArr = obj_itemNoArr.keys();
                            while(iterator_itemNoArr.hasNext()) {
                                String key = iterator_itemNoArr.next();
                                JSONObject obj_value = obj_itemNoArr.getJSONObject(key);

                                // Example: if cp holds items C and A, and sells is A, B, C, then
                                // sells_cp becomes C, A, following the market object's key order.
                                // Market keys other than the eight checked are ignored.
                                if (key.equals("ss")) {
                                    Iterator<String> iterator_temp = obj_value.keys();
                                    while(iterator_temp.hasNext()) {
                                        String key_temp = iterator_temp.next();
                                        for (int i=0; i<sells.size(); i++) {
                                            if (sells.get(i).getItemNo().equals(key_temp)) {
                                                sells_ss.add(sells.get(i));
                                            }
                                        }
                                    }
                                }

                                if (key.equals("cp")) {
                                    Iterator<String> iterator_temp = obj_value.keys();
                                    while(iterator_temp.hasNext()) {
                                        String key_temp = iterator_temp.next();
                                        for (int i=0; i<sells.size(); i++) {
                                            if (sells.get(i).getItemNo().equals(key_temp)) {
                                                sells_cp.add(sells.get(i));
                                            }
                                        }
                                    }
                                }

                                if (key.equals("es")) {
                                    Iterator<String> iterator_temp = obj_value.keys();
                                    while(iterator_temp.hasNext()) {
                                        String key_temp = iterator_temp.next();
                                        for (int i=0; i<sells.size(); i++) {
                                            if (sells.get(i).getItemNo().equals(key_temp)) {
                                                sells_es.add(sells.get(i));
                                            }
                                        }
                                    }
                                }

                                if (key.equals("lo")) {
                                    Iterator<String> iterator_temp = obj_value.keys();
                                    while(iterator_temp.hasNext()) {
                                        String key_temp = iterator_temp.next();
                                        for (int i=0; i<sells.size(); i++) {
                                            if (sells.get(i).getItemNo().equals(key_temp)) {
                                                sells_lo.add(sells.get(i));
                                            }
                                        }
                                    }
                                }

                                if (key.equals("wmp")) {
                                    Iterator<String> iterator_temp = obj_value.keys();
                                    while(iterator_temp.hasNext()) {
                                        String key_temp = iterator_temp.next();
                                        for (int i=0; i<sells.size(); i++) {
                                            if (sells.get(i).getItemNo().equals(key_temp)) {
                                                sells_wmp.add(sells.get(i));
                                            }
                                        }
                                    }
                                }

                                if (key.equals("iac")) {
                                    Iterator<String> iterator_temp = obj_value.keys();
                                    while(iterator_temp.hasNext()) {
                                        String key_temp = iterator_temp.next();
                                        for (int i=0; i<sells.size(); i++) {
                                            if (sells.get(i).getItemNo().equals(key_temp)) {
                                                sells_iac.add(sells.get(i));
                                            }
                                        }
                                    }
                                }

                                if (key.equals("gmkt")) {
                                    Iterator<String> iterator_temp = obj_value.keys();
                                    while(iterator_temp.hasNext()) {
                                        String key_temp = iterator_temp.next();
                                        for (int i=0; i<sells.size(); i++) {
                                            if (sells.get(i).getItemNo().equals(key_temp)) {
                                                sells_gmkt.add(sells.get(i));
                                            }
                                        }
                                    }
                                }

                                if (key.equals("itp")) {
                                    Iterator<String> iterator_temp = obj_value.keys();
                                    while(iterator_temp.hasNext()) {
                                        String key_temp = iterator_temp.next();
                                        for (int i=0; i<sells.size(); i++) {
                                            if (sells.get(i).getItemNo().equals(key_temp)) {
                                                sells_itp.add(sells.get(i));
                                            }
                                        }
                                    }
                                }
                            }

                            // The table shows at most the first 10 rows of the market chosen in
                            // the spinner: 25 items show 10, and 4 items show 4. The spinner
                            // applies the same cap when switching markets.
                            int pos = spinner_market.getSelectedItemPosition();
                            ArrayList<SellBean> shown = pos == 1 ? sells_ss : pos == 2 ? sells_cp
                                    : pos == 3 ? sells_es : pos == 4 ? sells_lo : pos == 5 ? sells_wmp
                                    : pos == 6 ? sells_iac : pos == 7 ? sells_gmkt : pos == 8 ? sells_itp : sells;
                            for (int i=0; i<shown.size() && i < 10; i++) {
                                sells_temp.add(shown.get(i));
                            }

                            // One table row per marketTotal entry, with every field copied as a
                            // string. A missing field throws and skips all later steps of this
                            // block.
                            for (int i=0; i<arr_marketTotal.length(); i++) {
                                JSONObject obj = arr_marketTotal.getJSONObject(i);

                                SellMarketBean bean = new SellMarketBean();
                                bean.setMarket(obj.getString("market"));
                                bean.setOrderDate(obj.getString("orderDate"));
                                bean.setMarketPrice(obj.getString("marketPrice"));
                                bean.setDomemePrice(obj.getString("domemePrice"));
                                bean.setQuantity(obj.getString("quantity"));
                                bean.setMazin(obj.getString("mazin"));
                                bean.setRate(obj.getString("rate"));
                                sellMarkets.add(bean);
                            }


                            // This code already runs on the UI thread, where runOnUiThread runs
                            // the action at once. So the charts and totals are updated before this
                            // outer run returns.
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    try {

                                        // The option text uses unquoted keys and single quotes,
                                        // which org.json's lenient parser accepts. Each market
                                        // count from ctALL is pasted in raw, so it must be a valid
                                        // literal: ss of 12 becomes value: 12.
                                        String json_amount = "{" +
                                                "  tooltip: {" +
                                                "    formatter: '{b} : {c} ({d}%)'" +
                                                "  }," +
                                                "  legend: {" +
                                                "    bottom: 10," +
                                                "    left: 'center'," +
                                                "    data: ['스마트스토어', '쿠팡', '11번가', '롯데ON', '위메프', '옥션', 'G마켓', '인터파크쇼핑']" +
                                                "  }," +
                                                "  color: ['#39EC3F', '#D63F46', '#B73535', '#F24A59', '#EF2333', '#EA000A', '#2A8E01', '#FF1F39']," +
                                                "  series: [" +
                                                "    {" +
                                                "      type: 'pie'," +
                                                "      radius: '65%'," +
                                                "      top: '-100'," +
                                                "      center: ['50%', '50%']," +
                                                "      selectedMode: 'single'," +
                                                "      data: [" +
                                                "        { value: " + obj_ctALL.getString("ss") + ", name: '스마트스토어' }," +
                                                "        { value: " + obj_ctALL.getString("cp") + ", name: '쿠팡' }," +
                                                "        { value: " + obj_ctALL.getString("es") + ", name: '11번가' }," +
                                                "        { value: " + obj_ctALL.getString("lo") + ", name: '롯데ON' }," +
                                                "        { value: " + obj_ctALL.getString("wmp") + ", name: '위메프' }," +
                                                "        { value: " + obj_ctALL.getString("iac") + ", name: '옥션' }," +
                                                "        { value: " + obj_ctALL.getString("gmkt") + ", name: 'G마켓' }," +
                                                "        { value: " + obj_ctALL.getString("itp") + ", name: '인터파크쇼핑' }" +
                                                "      ]," +
                                                "      emphasis: {" +
                                                "        itemStyle: {" +
                                                "          shadowBlur: 10," +
                                                "          shadowOffsetX: 0," +
                                                "          shadowColor: 'rgba(0, 0, 0, 0.5)'" +
                                                "        }" +
                                                "      }" +
                                                "    }" +
                                                "  ]" +
                                                "}";
                                        // If the pasted values don't parse, this throws and the
                                        // catch below skips the other charts, the totals and the
                                        // adapter refresh.
                                        obj_amount = new JSONObject(json_amount);
                                        // Posting queues the script call on the WebView's own
                                        // queue. The option object's toString gives standard JSON
                                        // text for the page's load_data, and the callback only
                                        // logs what the script returns.
                                        web_view_amount.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                web_view_amount.evaluateJavascript("javascript:load_data(" + obj_amount + ")", new ValueCallback<String>() {
                                                    @Override
                                                    public void onReceiveValue(String s) {
                                                        Constants.debug(s);
                                                    }
                                                });
                                            }
                                        });

                                        // Horizontal bar chart: markets go on the category y-axis
                                        // in legend order, and each bar's value is that market's
                                        // entry in orderPirceArr with its own colour.
                                        String json_price = "{" +
                                                "  tooltip: {" +
                                                "    trigger: 'axis'," +
                                                "    axisPointer: {" +
                                                "      type: 'shadow'" +
                                                "    }" +
                                                "  }," +
                                                "  legend: {}," +
                                                "  grid: {" +
                                                "    left: '3%'," +
                                                "    right: '8%'," +
                                                "    bottom: '3%'," +
                                                "    containLabel: true" +
                                                "  }," +
                                                "  xAxis: {" +
                                                "    type: 'value'," +
                                                "    boundaryGap: [0, 0.01]" +
                                                "  }," +
                                                "  yAxis: {" +
                                                "    type: 'category'," +
                                                "    data: ['스마트스토어', '쿠팡', '11번가', '롯데ON', '위메프', '옥션', 'G마켓', '인터파크쇼핑']" +
                                                "  }," +
                                                "  series: [" +
                                                "    {" +
                                                "      type: 'bar'," +
                                                "      data:[" +
                                                "            {" +
                                                "              value:" + obj_orderPirceArr.getString("ss") + "," +
                                                "              itemStyle:{" +
                                                "                color:'#39EC3F'" +
                                                "              }" +
                                                "            }," +
                                                "            {" +
                                                "              value: " + obj_orderPirceArr.getString("cp") + "," +
                                                "              itemStyle:{" +
                                                "                color:'#D63F46'" +
                                                "              }" +
                                                "            }," +
                                                "            {" +
                                                "              value:" + obj_orderPirceArr.getString("es") + "," +
                                                "              itemStyle:{" +
                                                "                color:'#B73535'" +
                                                "              }" +
                                                "            }," +
                                                "            {" +
                                                "              value:" + obj_orderPirceArr.getString("lo") + "," +
                                                "              itemStyle:{" +
                                                "                color:'#F24A59'" +
                                                "              }" +
                                                "            }," +
                                                "            {" +
                                                "              value:" + obj_orderPirceArr.getString("wmp") + "," +
                                                "              itemStyle:{" +
                                                "                color:'#EF2333'" +
                                                "              }" +
                                                "            }," +
                                                "            {" +
                                                "              value:" + obj_orderPirceArr.getString("iac") + "," +
                                                "              itemStyle:{" +
                                                "                color:'#EA000A'" +
                                                "              }" +
                                                "            }," +
                                                "            {" +
                                                "              value:" + obj_orderPirceArr.getString("gmkt") + "," +
                                                "              itemStyle:{" +
                                                "                color:'#22A63D'" +
                                                "              }" +
                                                "            }," +
                                                "            {" +
                                                "              value:" + obj_orderPirceArr.getString("itp") + "," +
                                                "              itemStyle:{" +
                                                "                color:'#FF1F39'" +
                                                "              }" +
                                                "            }" +
                                                "      ]" +
                                                "    }" +
                                                "  ]" +
                                                "}";
                                        // Parsing the option text here also checks the pasted
                                        // values before the script call is queued.
                                        obj_price = new JSONObject(json_price);
                                        web_view_price.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                web_view_price.evaluateJavascript("javascript:load_data(" + obj_price + ")", new ValueCallback<String>() {
                                                    @Override
                                                    public void onReceiveValue(String s) {
                                                        Constants.debug(s);
                                                    }
                                                });
                                            }
                                        });

                                        // Pie chart of six category shares keyed 01 to 06 in
                                        // categoryCodeALL. It is built even while the eggdome
                                        // layout hides its card.
                                        String json_category = "{" +
                                                "  tooltip: {" +
                                                "    formatter: '{b} : {c} ({d}%)'" +
                                                "  }," +
                                                "  legend: {" +
                                                "    bottom: 10," +
                                                "    left: 'center'," +
                                                "    data: ['패션잡화/화장품', '의류/언더웨어', '출산/유아동/문구', '가구/생활/취미', '스포츠/건강/식품', '가전/휴대폰/산업']" +
                                                "  }," +
                                                "  series: [" +
                                                "    {" +
                                                "      type: 'pie'," +
                                                "      radius: '65%'," +
                                                "      top: '-100'," +
                                                "      center: ['50%', '50%']," +
                                                "      selectedMode: 'single'," +
                                                "      data: [" +
                                                "        { value: " + obj_categoryCodeALL.getString("01") + ", name: '패션잡화/화장품' }," +
                                                "        { value: " + obj_categoryCodeALL.getString("02") + ", name: '의류/언더웨어' }," +
                                                "        { value: " + obj_categoryCodeALL.getString("03") + ", name: '출산/유아동/문구' }," +
                                                "        { value: " + obj_categoryCodeALL.getString("04") + ", name: '가구/생활/취미' }," +
                                                "        { value: " + obj_categoryCodeALL.getString("05") + ", name: '스포츠/건강/식품' }," +
                                                "        { value: " + obj_categoryCodeALL.getString("06") + ", name: '가전/휴대폰/산업' }," +
                                                "      ]," +
                                                "      emphasis: {" +
                                                "        itemStyle: {" +
                                                "          shadowBlur: 10," +
                                                "          shadowOffsetX: 0," +
                                                "          shadowColor: 'rgba(0, 0, 0, 0.5)'" +
                                                "        }" +
                                                "      }" +
                                                "    }" +
                                                "  ]" +
                                                "}";
                                        // Any missing category key has already thrown at its
                                        // getString above, which skips everything below.
                                        obj_category = new JSONObject(json_category);
                                        web_view_category.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                web_view_category.evaluateJavascript("javascript:load_data(" + obj_category + ")", new ValueCallback<String>() {
                                                    @Override
                                                    public void onReceiveValue(String s) {
                                                        Constants.debug(s);
                                                    }
                                                });
                                            }
                                        });

                                        // Totals are shown exactly as the server sends them;
                                        // nothing is recalculated here.
                                        String quantity_total = obj_lastTotal.getString("quantity_total");
                                        String marketPrice_total = obj_lastTotal.getString("marketPrice_total");
                                        String domemePrice_total = obj_lastTotal.getString("domemePrice_total");
                                        String mazin_total = obj_lastTotal.getString("mazin_total");
                                        String rate_total = obj_lastTotal.getString("rate_total");

                                        text_view_quantity_total.setText(quantity_total);
                                        text_view_market_price_total.setText(marketPrice_total);
                                        text_view_domemePrice_total.setText(domemePrice_total);
                                        text_view_mazin_total.setText(mazin_total);
                                        text_view_rate_total.setText(rate_total);

                                        // The header counts the rows just added to sellMarkets: 5
                                        // entries show 총 5건.
                                        text_view_sell_market_count.setText("마켓별매출통계(총 " + sellMarkets.size() + "건)");
                                        // The lists were filled above on the UI thread; the
                                        // adapters learn about the new rows only here.
                                        adapter.notifyDataSetChanged();
                                        sellMarketAdapter.notifyDataSetChanged();

                                    } catch (Exception e) {
                                        // A failure at any step only prints the error. Views set
                                        // before it keep their new values, and the adapters are
                                        // not notified.
                                        e.printStackTrace();
                                    }
                                }
                            });
                            } catch (Exception e) {
                                // Catches failures while building the lists, for example a name
                                // index past the last row.
                                e.printStackTrace();
                            }
                                }
                            });
                        }
                    } else {
                        // Closing an unread response frees its connection; this is where stale or
                        // failed answers end.
                        response.close();
                    }
                } catch (Exception e) {
                    // Errors reading or parsing the body are only printed; the dialog has already
                    // been dismissed, so the screen stays usable.
                    e.printStackTrace();
                }
            }
        });
    }

}
