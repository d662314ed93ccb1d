/*
 * Shows a list of records loaded 20 per page, adding the next page when the user scrolls to the
 * end and starting again from page 1 when the search screen returns new filters. getData builds
 * the query from the current filter fields and page number. Its callback parses the page on the
 * OkHttp thread and merges it into the shared list on the UI thread. page, total, isLoading and
 * searchGen are shared by the scroll listener, onActivityResult and those callbacks: isLoading
 * limits fetching to one request at a time, and searchGen lets results from an earlier search be
 * ignored.
 */
package com.meldanor.speedgo.activities;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.meldanor.speedgo.Constants;
import com.meldanor.speedgo.R;
import com.meldanor.speedgo.SpeedgoApplication;
import com.meldanor.speedgo.adapters.RelatedAdapter;
import com.meldanor.speedgo.bean.RelatedBean;
import com.meldanor.speedgo.customview.CustomProgressDialog;
import com.meldanor.speedgo.listener.EndlessRecyclerOnScrollListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Objects;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

public class RelatedActivity extends AppCompatActivity implements View.OnClickListener, PopupWindow.OnDismissListener {

    ImageButton image_button_back;
    ImageButton image_button_search;
    RecyclerView recycler_view;
    LinearLayout ll_no_data;

    // 어댑터
    ArrayList<RelatedBean> relateds;
    RelatedAdapter adapter;

    // Progress
    CustomProgressDialog progressDialog;

    private Constants _constants = Constants.getInstance();

    /**
     * One-based page number sent as "pg"; it advances only after a page has been merged.
     */
    int page=1;
    /**
     * True until the first response arrives, and only then does getData show the progress dialog,
     * so later pages and new searches load without it.
     */
    boolean isFrist=true;
    /**
     * True means another page may be fetched. It starts false, so scrolling before the first
     * response only shows the end state.
     */
    public boolean isLoading;
    /**
     * Total count reported by the server, compared with the list size to decide whether more pages
     * remain.
     */
    int total;
    /**
     * Increased for each new search. Every request captures it, so a page that arrives after the
     * filters have changed can be recognised and dropped.
     */
    int searchGen;

    /**
     * Filter values sent as query parameters; all are empty for the first load.
     */
    String searchKey="",searchValue="",startDate="",endDate="",iprCategory="",type="";

    // Alpha

    public void setBackgroundAlpha(float alpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = alpha;
        getWindow().setAttributes(lp);
    }

    @Override
    public void onDismiss() {
        setBackgroundAlpha(1f);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_related);

        image_button_back=(ImageButton)findViewById(R.id.image_button_back);
        image_button_search=(ImageButton)findViewById(R.id.image_button_search);
        recycler_view=(RecyclerView)findViewById(R.id.recycler_view);
        ll_no_data=(LinearLayout)findViewById(R.id.ll_no_data);

        relateds=new ArrayList<RelatedBean>();
        adapter = new RelatedAdapter(relateds,RelatedActivity.this,"list");
        recycler_view.setLayoutManager(new LinearLayoutManager(this));
        recycler_view.setAdapter(adapter);

        image_button_back.setOnClickListener(this);
        image_button_search.setOnClickListener(this);

        // 목록 더보기 이벤트
        recycler_view.addOnScrollListener(new EndlessRecyclerOnScrollListener(){
            @Override
            public void onLoadMore() {
                // The footer is set to LOADING first and replaced by LOADING_END when no fetch
                // starts. For example, with total 45, 40 loaded and no request in flight, page 3
                // is requested; with 45 loaded the end state is shown.
                adapter.setLoadState(adapter.LOADING);
                if ((relateds.size() < total) && (isLoading)){
                    // Cleared before the request so repeated scroll events cannot start a second
                    // fetch while this one is running.
                    isLoading=false;
                    isFrist=false;
                    getData();
                }
                else
                {
                    adapter.setLoadState(adapter.LOADING_END);
                }
            }
        });

        // First load: page 1, empty filters, shown with the progress dialog.
        getData();
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()){

            case R.id.image_button_search:

                intent=new Intent(RelatedActivity.this,RelatedSearchActivity.class);
                // Request code 100 is the one onActivityResult checks for when the search screen
                // returns.
                startActivityForResult(intent, 100);

            break;

            case R.id.image_button_back:
                finish();

                break;

            default:
                break;
        }
    }

    private void showProgressDialog() {
        if (progressDialog == null) {
            progressDialog = new CustomProgressDialog(this);
            progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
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

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result for request 100 applies new filters, read from the returned extras.
        // Paging restarts at page 1, the generation is increased so any page still in flight is
        // dropped, and the list is emptied, though the adapter only refreshes when the next page
        // is merged.
        if (requestCode == 100 && resultCode == RESULT_OK) {

            searchKey = data.getStringExtra("searchKey");
            searchValue= data.getStringExtra("searchValue");
            startDate = data.getStringExtra("startDate");
            endDate = data.getStringExtra("endDate");
            iprCategory = data.getStringExtra("iprCategory");

            page=1;
            searchGen++;
            relateds.clear();

            getData();
        }
    }

    private void getData() {

        if (isFrist) {
            showProgressDialog();
        }

        // Every filter is sent even when empty; "sz" fixes the page size at 20 and "pg" selects
        // the page.
        HttpUrl.Builder urlBuilder  = HttpUrl.parse("https://api.wholesale.example/api/v1/getRelatedList").newBuilder();
        urlBuilder.addQueryParameter("searchKey",searchKey);
        urlBuilder.addQueryParameter("searchValue",searchValue);
        urlBuilder.addQueryParameter("startDate",startDate);
        urlBuilder.addQueryParameter("endDate",endDate);
        urlBuilder.addQueryParameter("iprCategory",iprCategory);
        urlBuilder.addQueryParameter("type","");
        urlBuilder.addQueryParameter("sz","20");
        urlBuilder.addQueryParameter("pg",String.valueOf(page));

        String url = urlBuilder.build().toString();
        Constants.debug(url);

        OkHttpClient client = new OkHttpClient();

        Request request = new Request.Builder()
                .url(url)
                .addHeader("Content-Type", "application/json")
                .addHeader("Authorization", "Bearer "+_constants.getServerToken(RelatedActivity.this))
                .build();

        // Records which search this request belongs to, for the check made before merging.
        final int gen = searchGen;
        client = SpeedgoApplication.getInstance().okHttpClient;
        client.newCall(request).enqueue(new Callback() {

            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                dismissProgressDialog();
                // Allows the next scroll to try again. Because page was not increased, the retry
                // asks for the same page.
                isLoading = true;

                e.printStackTrace();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Stuff that updates the UI
                            _constants.showToast(RelatedActivity.this, e.getMessage());
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }
                    }
                });
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull final Response response) throws IOException {
                dismissProgressDialog();
                // Set on any response, so the progress dialog is not shown again after the first
                // one.
                isFrist = false;

                try {
                    if (response.isSuccessful()) {
                        final String result = Objects.requireNonNull(response.body()).string();
                        Constants.debug(result);

                        if (result.contains("errors")) {
                            _constants.errorResponse(RelatedActivity.this, result);
                            isLoading = true;
                            return;
                        }

                        final JSONObject jo = new JSONObject(result);

                        // A missing "total" or "data" key throws here and the outer catch logs it,
                        // leaving the list, total and page unchanged.
                        final int newTotal =jo.getInt("total");

                        final JSONArray ja = jo.getJSONArray("data");
                        // Each item is collected as it is parsed and appended to the shared list
                        // on the UI thread, just before the adapter is notified.
                        final ArrayList<RelatedBean> items = new ArrayList<RelatedBean>();
                        for (int i = 0; i < ja.length(); i++) {

                            // Each field is read with getString, so one record missing a key stops
                            // the whole page before anything is merged.
                            JSONObject jo_order = ja.getJSONObject(i);

                            RelatedBean b = new RelatedBean();
                            b.setNo(jo_order.getString("no"));
                            b.setIprNo(jo_order.getString("iprNo"));
                            b.setIprCategory(jo_order.getString("iprCategory"));
                            b.setDateRcv(jo_order.getString("dateRcv"));
                            b.setItemNo(jo_order.getString("itemNo"));
                            b.setTitle(jo_order.getString("title"));
                            b.setStatus(jo_order.getString("status"));

                            items.add(b);
                        }

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // A page fetched for an earlier search is dropped.
                                    if (gen != searchGen) {
                                        return;
                                    }
                                    // total changes only when the page belongs to the current
                                    // search, alongside the merged items.
                                    total = newTotal;
                                    relateds.addAll(items);
                                    // Reached after a page parsed in full; a failed request or an error body
                                    // reopens it too. A non-2xx response or a parse exception leaves isLoading
                                    // false, and onLoadMore then stops fetching.
                                    isLoading = true;
                                    page = page + 1;

                                    // 데이터가 없을경우

                                    if(relateds.size()==0){
                                        ll_no_data.setVisibility(View.VISIBLE);
                                    }
                                    else{
                                        ll_no_data.setVisibility(View.GONE);
                                    }

                                    // A full refresh also covers the earlier clear() done by
                                    // onActivityResult, which had not yet been passed to the
                                    // adapter.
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
                    // Closes the response on every path, including the early return taken for
                    // error bodies.
                    response.close();
                }
            }
        });
    }
}
