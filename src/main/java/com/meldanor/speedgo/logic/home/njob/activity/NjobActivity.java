/*
 * Shows a paged list of NjobBean entries fetched by HTTP GET, with pull-to-refresh and loading on
 * scroll. getData(true) restarts from page 1 and clears the adapter. The scroll listener advances
 * the page and calls getData(), and each response appends a page, updates the empty view and
 * decides whether this is the last page. page, isLoading, isLastPage and requestSeq are shared
 * between the listener and the HTTP callbacks; requestSeq lets a refresh discard answers to
 * requests sent before it. Tapping a row opens NjobDetailActivity with the row's "no" as an extra.
 */
package com.meldanor.speedgo.logic.home.njob.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.meldanor.speedgo.AppActivity;
import com.meldanor.speedgo.R;
import com.meldanor.speedgo.base.adapter.PaginationAdapter;
import com.meldanor.speedgo.base.enumeration.PaginationState;
import com.meldanor.speedgo.base.listener.PaginationScrollListener;
import com.meldanor.speedgo.logic.home.njob.adapter.NjobAdapter;
import com.meldanor.speedgo.logic.home.njob.bean.NjobBean;
import com.meldanor.speedgo.utils.HttpUtils;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NjobActivity extends AppActivity {

    SwipeRefreshLayout swipe_refresh_layout;
    LinearLayout ll_no_data;
    RecyclerView recycler_view;
    ImageButton image_button_back;

    /**
     * The page number starts at 1 and is sent as "pg". It goes up before a next-page request and
     * back down if that request fails.
     */
    int page = 1;
    int pageSize = 20;

    int totalCount;

    NjobAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_njob);

        swipe_refresh_layout = findViewById(R.id.swipe_refresh_layout);
        ll_no_data = findViewById(R.id.ll_no_data);
        ll_no_data.setVisibility(View.GONE);
        recycler_view = findViewById(R.id.recycler_view);
        image_button_back = findViewById(R.id.image_button_back);

        recycler_view.setLayoutManager(new LinearLayoutManager(this));
        adapter = new NjobAdapter();
        recycler_view.setAdapter(adapter);

        // A pull restarts the list from page 1 through the same path as the first load.
        swipe_refresh_layout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getData(true);
            }
        });

        recycler_view.addOnScrollListener(new PaginationScrollListener() {

            @Override
            protected void loadMoreItems() {
                // isLoading is set before the request so the listener does not fire again until a
                // response or failure clears it. page is raised first so that getData sends the
                // next page number.
                NjobActivity.this.isLoading = true;
                page++;
                adapter.setState(PaginationState.Loading);
                getData();
            }

            @Override
            protected void loadFinish() {
                // This only switches the footer to its finished state. The request path sets
                // isLastPage itself.
                adapter.setState(PaginationState.Finish);
            }

            @Override
            public boolean isLastPage() {
                return NjobActivity.this.isLastPage;
            }

            @Override
            public boolean isLoading() {
                return NjobActivity.this.isLoading;
            }
        });

        image_button_back.setOnClickListener(v -> {
            finish();
        });

        adapter.setOnItemClickListener(new PaginationAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(getCurrContext(), NjobDetailActivity.class);
                intent.putExtra("no", adapter.getItem(position).getNo());
                startActivity(intent);
            }
        });

        // The first load takes the isFirst path, which resets page and clears the list before it
        // asks for page 1.
        getData(true);
    }

    boolean isLoading = false;
    boolean isLastPage = false;
    /**
     * Increased only on a first-page load. Each request keeps the value it was sent with, and its
     * callbacks do nothing when the number has changed since.
     */
    int requestSeq = 0;

    void getData() {
        getData(false);
    }

    void getData(boolean isFirst) {
        if (isFirst) {
            showLoading();
            page = 1;
            adapter.clearAll();
            // Increasing this before the new request is sent makes any next-page response still in
            // flight arrive as stale. That response is then dropped instead of appending rows to
            // the cleared list.
            requestSeq++;
            adapter.setState(PaginationState.Normal);
            isLastPage = false;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("pg", "" + page);
        params.put("sz", "" + pageSize);

        final int seq = requestSeq;
        HttpUtils.get("https://jobs.example/api/v5/getNjobTip", params, new HttpUtils.OnHttpListener() {
            @Override
            public void onResponse(Call call, Response response, JSONObject jsonObject, String body) throws JSONException {
                if (seq != requestSeq) return;
                hideLoading();
                isLoading = false;

                // Only a top-level "errors" key makes an error; a tip's memo may mention the word.
                if ((jsonObject == null || jsonObject.has("errors")) && HttpUtils.hasError(getCurrContext(), body)) {
                    // On an error, a next-page request undoes its page step and resets the footer,
                    // so the next scroll asks for the same page again. A first-page error leaves
                    // the cleared list as it is.
                    if (!isFirst) {
                        page--;
                        adapter.setState(PaginationState.Normal);
                    }
                    return;
                }

                // The server's total, or an empty page, signals the last page.
                totalCount = jsonObject.getInt("total");

                // Each array element is turned back into a string and parsed by Gson on its own.
                // An element that fails to convert is logged and skipped, and the rest of the page
                // is still added.
                List<NjobBean> list = new ArrayList<>();
                JSONArray dataArray = jsonObject.getJSONArray("data");
                for (int i=0; i<dataArray.length(); i++) {
                    String objStr = dataArray.getJSONObject(i).toString();
                    Gson gson = new Gson();
                    try {
                        NjobBean bean = gson.fromJson(objStr, NjobBean.class);
                        list.add(bean);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                adapter.addAll(list);
                // Toggles between the list and the no-data view after every successful response,
                // so an empty first page shows ll_no_data.
                refreshUI();

                if (isFirst) {
                    if (adapter.getData().size() > 0) {
                        // Only a fresh load scrolls back to the top, and only when it has rows.
                        // Appended pages keep the current scroll position.
                        recycler_view.smoothScrollToPosition(0);
                    }
                }

                // Example: total 45 with pageSize 20 reaches 20, 40, then 45 and stops. Rows are
                // counted as the server sent them, so an entry skipped above does not hold the list
                // open. The Finish footer appears only if at least pageSize items are loaded, so a
                // short single page gets none.
                if ((page - 1) * pageSize + dataArray.length() >= totalCount || dataArray.length() == 0) {
                    isLastPage = true;
                    if (adapter.getData().size() >= pageSize) {
                        adapter.setState(PaginationState.Finish);
                    }
                }
            }

            @Override
            public void onFailure(Call call, IOException e) {
                if (seq != requestSeq) return;
                hideLoading();
                isLoading = false;
                // On failure, page and the footer are rolled back for the same reason as in the
                // error branch, and a first-page failure leaves the list empty.
                if (!isFirst) {
                    page--;
                    adapter.setState(PaginationState.Normal);
                }
            }
        });
    }

    @Override
    protected void hideLoading() {
        super.hideLoading();
        // Every finished request comes through here, so the pull-to-refresh spinner stops as well
        // as the base loading indicator.
        swipe_refresh_layout.setRefreshing(false);
    }

    void refreshUI() {
        if (adapter.isEmpty()) {
            emptyUI();
        } else {
            dataUI();
        }
    }

    void dataUI() {
        ll_no_data.setVisibility(View.GONE);
        recycler_view.setVisibility(View.VISIBLE);
    }

    void emptyUI() {
        ll_no_data.setVisibility(View.VISIBLE);
        recycler_view.setVisibility(View.GONE);
    }
}
