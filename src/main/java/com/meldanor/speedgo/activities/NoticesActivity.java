/*
 * Shows notices in a RecyclerView by requesting pages of 20 with the session's bearer token and
 * appending each parsed page on the UI thread. onCreate loads the first page under a progress
 * dialog. The endless-scroll listener asks for further pages only while fewer than total notices
 * are held and no request is in flight; otherwise it switches the adapter to its end state. page,
 * total, isLoading and isFrist are shared between the scroll listener on the main thread and the
 * OkHttp callbacks, which decide when the next request may start.
 */
package com.meldanor.speedgo.activities;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.meldanor.speedgo.Constants;
import com.meldanor.speedgo.R;
import com.meldanor.speedgo.SpeedgoApplication;
import com.meldanor.speedgo.adapters.NoticeAdapter;
import com.meldanor.speedgo.bean.NoticeBean;
import com.meldanor.speedgo.customview.CustomProgressDialog;
import com.meldanor.speedgo.listener.EndlessRecyclerOnScrollListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Objects;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Paged list of notices, fetched 20 per page and extended as the list scrolls. A tap opens the
 * notice in NoticeViewActivity with from "list", whose list button then returns here.
 */
public class NoticesActivity extends AppCompatActivity implements View.OnClickListener {

    ImageButton image_button_close;
    RecyclerView recycler_view;
    LinearLayout ll_no_data;

    /**
     * The adapter holds this same list, so adding to it and calling notifyDataSetChanged shows the
     * new rows. It is only appended to, and only on the UI thread.
     */
    ArrayList<NoticeBean> notices;
    NoticeAdapter adapter;

    CustomProgressDialog progressDialog;

    private Constants _constants = Constants.getInstance();

    /**
     * page is the next page to request. isLoading is true when the last page arrived or failed and
     * another may be fetched; NoticeAdapter shows its end marker only while it is true.
     */
    int page = 1;
    /**
     * Stays true until the first response arrives or onLoadMore starts a later page. While true,
     * getData shows the progress dialog, so later pages load without it.
     */
    boolean isFrist = true;
    /**
     * Starts false, so a scroll before the first page arrives fetches nothing and only shows the
     * end state.
     */
    public boolean isLoading;
    /**
     * Zero until the first page arrives. The server's value replaces it on every page.
     */
    int total;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notices);

        image_button_close = findViewById(R.id.image_button_close);
        recycler_view = findViewById(R.id.recycler_view);
        ll_no_data = findViewById(R.id.ll_no_data);

        notices = new ArrayList<>();
        adapter = new NoticeAdapter(notices, this);
        recycler_view.setLayoutManager(new LinearLayoutManager(this));
        recycler_view.setAdapter(adapter);

        adapter.SetOnItemClickListener(new NoticeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                Intent intent = new Intent(NoticesActivity.this, NoticeViewActivity.class);
                // For this putExtra call to compile, NoticeBean must be Serializable or
                // Parcelable.
                intent.putExtra("notice", notices.get(position));
                intent.putExtra("from", "list");
                startActivity(intent);
            }
        });

        image_button_close.setOnClickListener(this);

        // 목록 더보기 이벤트
        recycler_view.addOnScrollListener(new EndlessRecyclerOnScrollListener() {
            @Override
            public void onLoadMore() {
                // LOADING is set first and then overwritten by LOADING_END in the else branch.
                adapter.setLoadState(adapter.LOADING);
                // Example: with total 45, 40 notices held and isLoading true, page 3 is fetched
                // and brings the list to 45. The next scroll fails the size test and shows the
                // end.
                if ((notices.size() < total) && (isLoading)) {
                    // Clearing the flag before the request means repeated scroll events cannot
                    // start a second request for the same page.
                    isLoading = false;
                    isFrist = false;
                    getData();
                } else {
                    adapter.setLoadState(adapter.LOADING_END);
                }
            }
        });

        // Loads page 1, the only request made without a scroll.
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
            // A transparent window background leaves only the dialog's own content visible.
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
        // The dialog is dismissed before the window goes away, so a request still in flight does
        // not leave it showing.
        dismissProgressDialog();
        super.onDestroy();
    }

    private void getData() {
        if (isFrist) {
            showProgressDialog();
        }

        HttpUrl.Builder urlBuilder = HttpUrl.parse("https://api.notice-app.example/api/v1/getNoticeList").newBuilder();
        urlBuilder.addQueryParameter("sz", "20");
        // pg is the next page to fetch. It advances only after a page parses in full, so a failed
        // page is requested again.
        urlBuilder.addQueryParameter("pg", String.valueOf(page));

        String url = urlBuilder.build().toString();
        Constants.debug(url);

        Request request = new Request.Builder()
                .url(url)
                .addHeader("Content-Type", "application/json")
                .addHeader("Authorization", "Bearer " + _constants.getServerToken(NoticesActivity.this))
                .build();

        SpeedgoApplication.getInstance().okHttpClient.newCall(request).enqueue(new Callback() {

            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                dismissProgressDialog();
                // Resetting the flag while leaving page unchanged lets the next scroll retry the
                // same page.
                isLoading = true;
                e.printStackTrace();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            _constants.showToast(NoticesActivity.this, e.getMessage());
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }
                    }
                });
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull final Response response) throws IOException {
                dismissProgressDialog();
                // Set on any response, including error bodies, so later requests skip the progress
                // dialog.
                isFrist = false;

                try {
                    if (response.isSuccessful()) {
                        final String result = Objects.requireNonNull(response.body()).string();
                        Constants.debug(result);

                        final JSONObject jo = new JSONObject(result);

                        // A body with a top-level "errors" key is treated as an error response.
                        if (jo.has("errors")) {
                            // errorResponse may show a toast and reopen LoginActivity. Resetting
                            // the flag lets scrolling try the page again.
                            _constants.errorResponse(NoticesActivity.this, result);
                            isLoading = true;
                            return;
                        }

                        // A missing "total" or "data", or a wrong type, throws and lands in the
                        // outer catch, so nothing is added.
                        final int newTotal = jo.getInt("total");

                        final JSONArray ja = jo.getJSONArray("data");
                        // The page is built off the UI thread and added in one step on it, so the
                        // adapter never sees a partial page.
                        final ArrayList<NoticeBean> pageNotices = new ArrayList<>();
                        for (int i = 0; i < ja.length(); i++) {
                            JSONObject obj = ja.getJSONObject(i);
                            NoticeBean bean = new NoticeBean();
                            bean.setNo(obj.getString("no"));
                            bean.setTitle(obj.getString("title"));
                            bean.setSolution(obj.getString("solution"));
                            bean.setAddtime(obj.getString("addtime"));
                            bean.setMarket(obj.getString("market"));
                            pageNotices.add(bean);
                        }

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                total = newTotal;
                                notices.addAll(pageNotices);
                                // Only a page parsed in full moves to the next page.
                                isLoading = true;
                                // For example, after page 1 succeeds page becomes 2, the value the
                                // next getData sends as pg.
                                page = page + 1;
                                try {
                                    // 데이터가 없을경우
                                    if (notices.size() == 0) {
                                        ll_no_data.setVisibility(View.VISIBLE);
                                    } else {
                                        ll_no_data.setVisibility(View.GONE);
                                    }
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
                    // Runs on every path, including the early return for error bodies, so the
                    // response is always closed.
                    response.close();
                }
            }
        });
    }
}
