/*
 * Loads the order log of one order item once, when the screen is created. It sends a GET with
 * market, OrderID and ProductOrderID taken from the intent extras, uses the session's bearer
 * token, and shows a progress dialog meanwhile. On success Gson parses the JSON array into LogBean
 * rows, which are appended on the UI thread. Error bodies go to Constants.errorResponse, and
 * network failures show the exception message as a toast.
 */
package com.meldanor.speedgo.activities;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.meldanor.speedgo.Constants;
import com.meldanor.speedgo.R;
import com.meldanor.speedgo.SpeedgoApplication;
import com.meldanor.speedgo.adapters.LogAdapter;
import com.meldanor.speedgo.bean.LogBean;
import com.meldanor.speedgo.bean.OrderBean;
import com.meldanor.speedgo.customview.CustomProgressDialog;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;

/**
 * The order log of one order item: every attempt to place it with the supplier, newest as the
 * server sends them. Opened from the order list with the "order" and "market" extras.
 */
public class OrderLogsActivity extends AppCompatActivity implements View.OnClickListener {

    ImageButton image_button_close;
    LinearLayout ll_no_data;
    RecyclerView recycler_view;
    LogAdapter adapter;
    ArrayList<LogBean> logs;
    private Constants _constants = Constants.getInstance();
    /**
     * getData reads the order ids from this bean, so the "order" extra must be present when the
     * screen opens.
     */
    OrderBean orderBean;
    String market;

    CustomProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_logs);

        // A Serializable extra is cast straight to OrderBean. Any other object under "order"
        // throws ClassCastException here.
        orderBean = (OrderBean) getIntent().getSerializableExtra("order");
        market = getIntent().getStringExtra("market");

        image_button_close = findViewById(R.id.image_button_close);
        recycler_view = findViewById(R.id.recycler_view);
        ll_no_data = findViewById(R.id.ll_no_data);

        logs = new ArrayList<>();
        adapter = new LogAdapter(logs, this);
        recycler_view.setLayoutManager(new LinearLayoutManager(this));
        recycler_view.setAdapter(adapter);

        image_button_close.setOnClickListener(this);

        getData();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.image_button_close:
                finish();
                break;
        }
    }

    private void showProgressDialog() {
        if (progressDialog == null) {
            progressDialog = new CustomProgressDialog(this);
            // Color value 0 is fully transparent, so only the dialog's own content is visible.
            progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
            progressDialog.setCancelable(false);
        }
        progressDialog.show();
    }

    private void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onDestroy() {
        dismissProgressDialog();
        super.onDestroy();
    }

    /**
     * 주문 로그 가져오기
     */
    private void getData() {
        // getData runs once per screen, so the dialog shows only for the first load.
        showProgressDialog();

        HttpUrl.Builder builder = HttpUrl.parse("https://api.shop-service.example/api/v1/orderLog").newBuilder();
        builder.addQueryParameter("market", market);
        // OrderID and ProductOrderID together identify the one order item whose attempts are
        // listed.
        builder.addQueryParameter("OrderID", orderBean.getOrderID());
        builder.addQueryParameter("ProductOrderID", orderBean.getProductOrderID());

        String url = builder.build().toString();
        Constants.debug(url);

        Request request = new Request.Builder()
                .url(url)
                .addHeader("Content-Type", "application/json")
                .addHeader("Authorization", "Bearer " + _constants.getServerToken(this))
                .build();

        SpeedgoApplication.getInstance().okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                dismissProgressDialog();
                e.printStackTrace();
                OrderLogsActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            _constants.showToast(OrderLogsActivity.this, e.getMessage());
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }
                    }
                });
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                // Dismissed before parsing, so the dialog goes away even when the body then fails
                // to parse.
                dismissProgressDialog();
                try {
                    if (response.isSuccessful()) {
                        String json = response.body().string();
                        Constants.debug(json);

                        // This is a plain substring test. Any body that contains the text "errors"
                        // anywhere, even inside a log message, goes to errorResponse and shows no
                        // rows.
                        if (json.contains("errors")) {
                            _constants.errorResponse(OrderLogsActivity.this, json);
                            return;
                        }

                        // The body is a JSON array of log entries (order_date, orderNo, getName,
                        // order_ip, dmessage, dcode).
                        JSONArray jsonArray = new JSONArray(json);
                        Gson gson = new Gson();
                        final ArrayList<LogBean> fetched = new ArrayList<>();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            // Each element is turned back into text and mapped by Gson onto
                            // LogBean fields by name. Keys that LogBean does not declare are
                            // ignored.
                            fetched.add(gson.fromJson(jsonArray.getJSONObject(i).toString(), LogBean.class));
                        }

                        OrderLogsActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // Rows are appended, not replaced. Since getData runs once,
                                    // the list holds a single fetch.
                                    logs.addAll(fetched);
                                    // The empty view shows when the server returned an empty
                                    // array.
                                    if (logs.size() > 0) ll_no_data.setVisibility(View.GONE);
                                    else ll_no_data.setVisibility(View.VISIBLE);

                                    adapter.notifyDataSetChanged();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Closing in finally covers the error-body return and any parse exception as
                    // well.
                    response.close();
                }
            }
        });
    }
}
