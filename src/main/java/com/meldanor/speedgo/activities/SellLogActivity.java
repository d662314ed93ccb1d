/*
 * Shows the order history of one product. onCreate reads the MyProductBean passed under the
 * "mybox" extra, hides both the list card and the empty-state panel, and calls getData. getData
 * sends an authenticated GET through the application's shared OkHttp client. The callback parses
 * the product header and the log rows off the main thread and appends the rows to sellLogs. It
 * then posts to the UI thread to fill the header and call refresh, which reveals either the list
 * or the empty panel. The progress dialog is shown before the request and dismissed in every
 * callback branch and in onDestroy.
 */
package com.meldanor.speedgo.activities;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.meldanor.speedgo.Constants;
import com.meldanor.speedgo.R;
import com.meldanor.speedgo.SpeedgoApplication;
import com.meldanor.speedgo.adapters.SellLogAdapter;
import com.meldanor.speedgo.base.bean.MyProductBean;
import com.meldanor.speedgo.bean.SellLogBean;
import com.meldanor.speedgo.customview.CustomProgressDialog;

import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Acts as its own click listener, which handles only the close button.
 */
public class SellLogActivity extends AppCompatActivity implements View.OnClickListener{
    private Constants _constants = Constants.getInstance();
    ImageButton image_button_close;

    MyProductBean myboxBean;
    /**
     * Groups thousands and allows up to four decimals, e.g. 1234567 formats as "1,234,567"; used
     * only for the price.
     */
    DecimalFormat df = new DecimalFormat("###,###.####");
    TextView text_view_itemNo,text_view_sellerId,text_view_name,text_view_price;
    ImageView image_view;
    RecyclerView recycler_view;
    CardView card_view_list;
    LinearLayout ll_no_data;

    /**
     * Shared with the adapter by reference, so rows appended here appear once notifyDataSetChanged
     * is called.
     */
    ArrayList<SellLogBean> sellLogs;
    SellLogAdapter adapter;

    CustomProgressDialog progressDialog;

    /**
     * Stays empty unless the response carries a non-null sellerID; the seller label is built from
     * it together with the nickname.
     */
    String sellerID = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sell_log);

        // getData reads getItemNo from this bean without a null check, so the activity has to be
        // started with this extra.
        myboxBean = (MyProductBean)getIntent().getSerializableExtra("mybox");

        image_button_close = (ImageButton)findViewById(R.id.image_button_close);

        text_view_itemNo = (TextView)findViewById(R.id.text_view_itemNo);
        text_view_sellerId = (TextView)findViewById(R.id.text_view_sellerId);
        text_view_name = (TextView)findViewById(R.id.text_view_name);
        text_view_price = (TextView)findViewById(R.id.text_view_price);

        image_view = (ImageView)findViewById(R.id.image_view);
        recycler_view = (RecyclerView)findViewById(R.id.recycler_view);

        card_view_list = (CardView)findViewById(R.id.card_view_list);
        ll_no_data = (LinearLayout)findViewById(R.id.ll_no_data);

        // Both panels stay hidden until a parsed response picks one, so neither shows while
        // loading or after a failed request.
        card_view_list.setVisibility(View.GONE);
        ll_no_data.setVisibility(View.GONE);

        sellLogs = new ArrayList<>();
        adapter = new SellLogAdapter(sellLogs,this);
        recycler_view.setLayoutManager(new LinearLayoutManager(this));
        recycler_view.setAdapter(adapter);

        image_button_close.setOnClickListener(this);

        getData(myboxBean.getItemNo());
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.image_button_close:
                finish();
                break;
        }
    }

    /**
     * Creates the dialog once and reuses it; the transparent window background and the
     * non-cancelable flag keep it on screen until code dismisses it.
     */
    private void showProgressDialog() {
        if(progressDialog == null) {
            progressDialog = new CustomProgressDialog(this);
            progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
            progressDialog.setCancelable(false);
        }
        progressDialog.show();
    }

    /**
     * The isShowing check makes a second call, e.g. from a callback and then from onDestroy, do
     * nothing.
     */
    private void dismissProgressDialog() {
        if(progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    void noDataUI(){
        card_view_list.setVisibility(View.GONE);
        ll_no_data.setVisibility(View.VISIBLE);
    }

    void dataUI(){
        card_view_list.setVisibility(View.VISIBLE);
        ll_no_data.setVisibility(View.GONE);
    }

    /**
     * Chooses the list card when at least one log row arrived, otherwise the empty-state panel; a
     * product with zero rows or a null data field lands on the empty panel.
     */
    void refresh(){
        if(sellLogs.size()>0){
            dataUI();
        }else{
            noDataUI();
        }
    }

    @Override
    public void onDestroy() {
        // Dismisses the dialog before the activity is torn down so its window does not outlive the
        // activity.
        dismissProgressDialog();
        super.onDestroy();
    }

    /**
     * The query parameter comes from myboxBean, while the itemNo argument is only written to the
     * item number text view.
     */
    private void getData(final String itemNo) {
        showProgressDialog();

        HttpUrl.Builder urlBuilder = HttpUrl.parse("https://api.market.example/api/v1/getMarketOrderLog").newBuilder();
        urlBuilder.addQueryParameter("itemNo", myboxBean.getItemNo());
        String URL =  urlBuilder.build().toString();
        Constants.debug(URL);

        OkHttpClient client = new OkHttpClient();
        Request request = new Request.Builder()
                .url(URL)
                .addHeader("Content-Type", "application/json")
                .addHeader("Authorization", "Bearer " + _constants.getServerToken(this))
                .build();

        // The enqueued callback runs off the main thread, which is why every view update below is
        // wrapped in runOnUiThread.
        SpeedgoApplication.getInstance().okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                dismissProgressDialog();
                e.printStackTrace();
                SellLogActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            _constants.showToast(SellLogActivity.this, e.getMessage());
                        }catch (Exception er){
                            er.printStackTrace();
                        }
                    }
                });

            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                dismissProgressDialog();
                try {
                    if (response.isSuccessful()) {
                        String res = response.body().string();

                        Constants.debug(res);
                        // Any body containing the text "errors" goes to errorResponse and is never
                        // parsed, so the list panels stay hidden.
                        if (res.contains("errors")) {
                            _constants.errorResponse(SellLogActivity.this, res);
                        } else {
                            JSONObject resData = new JSONObject(res);

                            JSONObject product = resData.getJSONObject("product");
                            final String itemName = product.getString("itemName");
                            final String imageUrl = product.getString("imageUrl");
                            // sellerID is optional; with it missing and a nickname of "abc", the
                            // label becomes "(abc)".
                            if(!product.isNull("sellerID")){
                                sellerID = product.getString("sellerID");
                            }
                            final String sellerNick = product.getString("sellerNick");
                            final int price = product.getInt("price");

                            // A null data field leaves sellLogs empty, which refresh turns into
                            // the empty-state panel.
                            if(!resData.isNull("data")) {
                                JSONArray array = resData.getJSONArray("data");

                                for (int i = 0; i < array.length(); i++) {
                                    JSONObject item = array.getJSONObject(i);
                                    SellLogBean tmp = new SellLogBean();
                                    tmp.setMarket(item.getString("market"));
                                    tmp.setSearchDate(item.getString("searchDate"));
                                    tmp.setShippingCount(item.getString("shippingCount"));
                                    tmp.setOrderPrice(item.getString("orderPrice"));
                                    sellLogs.add(tmp);
                                }
                            }

                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        text_view_itemNo.setText(itemNo);
                                        text_view_sellerId.setText(sellerID+"("+sellerNick+")");
                                        Glide.with(SellLogActivity.this).load(imageUrl).into(image_view);
                                        text_view_name.setText(itemName);
                                        // Rounds and groups the integer price and appends a unit
                                        // suffix, e.g. 12500 is shown as "12,500" followed by the
                                        // suffix.
                                        text_view_price.setText(df.format(Math.round(price))+"원");

                                        // refresh picks the visible panel from the row count, then
                                        // the adapter is told that sellLogs has grown.
                                        refresh();
                                        adapter.notifyDataSetChanged();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                        }
                    } else {
                        // A non-2xx reply only closes the body; no message is shown and both
                        // panels stay hidden.
                        response.close();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }
}
