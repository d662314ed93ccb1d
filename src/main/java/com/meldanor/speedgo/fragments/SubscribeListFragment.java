/*
 * Shows a paged list of subscription payment records from a server endpoint, with pull-to-refresh
 * and load-more on scroll. onViewCreated builds the adapter over the shared data list, attaches
 * the scroll and refresh listeners, and requests the first page through getData(true). getData
 * sends page and page size as query parameters with a bearer token on the application's shared
 * OkHttp client. On success it parses the items on the worker thread and posts them to the UI
 * thread, where total, page and data are updated together. A generation counter, raised on every
 * reset, lets that UI step drop results from requests started before the latest refresh.
 */
package com.meldanor.speedgo.fragments;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.meldanor.speedgo.Constants;
import com.meldanor.speedgo.R;
import com.meldanor.speedgo.SpeedgoApplication;
import com.meldanor.speedgo.adapters.SubscribeListAdapter;
import com.meldanor.speedgo.bean.SubscribeItemBan;
import com.meldanor.speedgo.customview.CustomProgressDialog;
import com.meldanor.speedgo.listener.EndlessRecyclerOnScrollListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

public class SubscribeListFragment extends Fragment implements View.OnClickListener
{
    private Constants _constants = Constants.getInstance();
    SubscribeListAdapter adapter;
    /**
     * Changed only on the UI thread, in getData's reset branch and in the posted runnable, and
     * each change is followed by notifyDataSetChanged on the adapter built over this list.
     */
    List<SubscribeItemBan> data = new ArrayList<>();
    CustomProgressDialog progressDialog;

    TextView text_view_total;

    // set background dimming
    public void setBackgroundAlpha(float alpha)
    {
        // Alpha 1.0 is fully opaque and lower values dim the window; getActivity() is dereferenced
        // unchecked, so the fragment must be attached when this is called.
        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        lp.alpha = alpha;
        getActivity().getWindow().setAttributes(lp);
    }

    public SubscribeListFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_subscribe_list, container, false);
        return view;
    }

    RecyclerView subscribe_list_recycler_view;
    /**
     * page is the next 1-based page to request and only advances once a page has been applied;
     * total is the server's item count and stays 0 until the first response arrives.
     */
    public int page = 1;
    public int pageSize = 10;
    public int total;

    /**
     * Raised once per reset in getData(true); each request captures it so that stale responses can
     * be recognised.
     */
    private int loadGeneration;

    SwipeRefreshLayout swipe_refresh_layout;
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        text_view_total = view.findViewById(R.id.text_view_total);
        swipe_refresh_layout = view.findViewById(R.id.swipe_refresh_layout);
        subscribe_list_recycler_view =  view.findViewById(R.id.subscribe_list_recycler_view);

        adapter = new SubscribeListAdapter(data, getContext());
        subscribe_list_recycler_view.setAdapter(adapter);
        subscribe_list_recycler_view.setLayoutManager(new LinearLayoutManager(getContext()));
        subscribe_list_recycler_view.addOnScrollListener(new EndlessRecyclerOnScrollListener() {
            @Override
            public void onLoadMore() {
                // LOADING is set before the size check, so it is replaced by LOADING_END when
                // nothing is left to load.
                adapter.setLoadState(adapter.LOADING);
                // Example with pageSize 10 and total 25: pages 1 to 3 bring data to 25 items, and
                // the next scroll to the end sets LOADING_END. Before the first response total is
                // 0, so this branch also shows the end state.
                if (data.size() < total) {
                    getData(false);
                } else {
                    // the end
                    adapter.setLoadState(adapter.LOADING_END);
                }
            }
        });

        swipe_refresh_layout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getData(true);
            }
        });

        // Initial load; it also shows the progress dialog and starts generation 1.
        getData(true);

    }

    @Override
    public void onClick(View v) {
        v.getId();
    }

    private void showProgressDialog() {
        // Created once on first use and reused afterwards; setCancelable(false) means back presses
        // do not close it, so only dismissProgressDialog hides it.
        if (progressDialog == null) {
            progressDialog = new CustomProgressDialog(getContext());
            progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            progressDialog.setCancelable(false);
        }
        progressDialog.show();
    }

    private void dismissProgressDialog() {
        if(progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }

        // This is also called from OkHttp worker threads, so the refresh spinner is reset through
        // the UI thread, and only while an activity is still attached.
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (swipe_refresh_layout.isRefreshing()) {
                            swipe_refresh_layout.setRefreshing(false);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    @Override
    public void onDestroy() {

        dismissProgressDialog();

        super.onDestroy();
    }

    public void getData(boolean isFrist) {

        // A reset returns to page 1 and empties the list before the request goes out, so a refresh
        // never mixes old and new rows.
        if (isFrist) {
            showProgressDialog();

            page = 1;
            data.clear();
            adapter.notifyDataSetChanged();
            loadGeneration++;
        }
        // Captured per request and compared on the UI thread once the response is parsed.
        final int generation = loadGeneration;

        HttpUrl.Builder urlBuilder = HttpUrl.parse("https://api.example/api/v5/getPayList").newBuilder();
        // For the third page this produces pg=3&sz=10.
        urlBuilder.addQueryParameter("pg", String.valueOf(page));
        urlBuilder.addQueryParameter("sz", String.valueOf(pageSize));

        String url = urlBuilder.build().toString();
        Constants.debug(url);

        OkHttpClient client = new OkHttpClient();

        Request request = new Request.Builder()
                .url(url)
                .addHeader("Content-Type", "application/json")
                .addHeader("Authorization", "Bearer " + _constants.getServerToken(getContext()))
                .build();

        // enqueue runs the callbacks below on an OkHttp worker thread, not the UI thread.
        SpeedgoApplication.getInstance().okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

                // The dialog is dismissed before the detach check, so it is closed even when the
                // fragment is gone.
                dismissProgressDialog();
                e.printStackTrace();

                // fragment may already be detached
                if (getActivity() == null) {
                    return;
                }
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // The toast shows the IOException's own message text.
                            _constants.showToast(getContext(), e.getMessage());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {

                dismissProgressDialog();

                try {
                    // For a non-2xx status, only the dialog is dismissed and the response closed.
                    if (response.isSuccessful()) {
                        final String responseContent = response.body().string();
                        Constants.debug(responseContent);

                        // Any body that contains the text "errors" anywhere is handed to
                        // errorResponse and is not parsed as a page.
                        if (responseContent.contains("errors")) {
                            _constants.errorResponse(getContext(), responseContent);
                        } else {
                            JSONObject json = new JSONObject(responseContent);

                            JSONArray jsonArray = json.getJSONArray("data");
                            // Each response replaces total, so the load-more check always uses the
                            // most recently reported count.
                            final int newTotal = json.getInt("total");
                            final List<SubscribeItemBan> items = new ArrayList<>();

                            // Items are parsed into a local list on the worker thread. A missing
                            // field throws and ends the loop, and nothing of this page is kept.
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject object = jsonArray.getJSONObject(i);

                                SubscribeItemBan subscribeItemBan = new SubscribeItemBan();
                                subscribeItemBan.setPay_order_no(object.getString("pay_order_no"));
                                subscribeItemBan.setPay_type(object.getString("pay_type"));
                                subscribeItemBan.setPay_os(object.getString("pay_os"));
                                subscribeItemBan.setPay_id(object.getString("pay_id"));
                                subscribeItemBan.setStartDate(object.getString("startDate"));
                                subscribeItemBan.setEndDate(object.getString("endDate"));
                                subscribeItemBan.setPrice(object.getDouble("price"));
                                subscribeItemBan.setOg_price(object.getDouble("og_price"));
                                subscribeItemBan.setHr_price(object.getDouble("hr_price"));

                                items.add(subscribeItemBan);
                            }

                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Example: a load-more for page 2 starts in generation 1, then
                                    // the user refreshes, so generation becomes 2, page returns to
                                    // 1 and data is cleared. When the page 2 reply arrives, 1
                                    // differs from 2 and it is discarded instead of being appended
                                    // to the fresh list.
                                    if (generation != loadGeneration) {
                                        return;
                                    }
                                    total = newTotal;
                                    // page advances only here, so a failed or discarded request
                                    // leaves it unchanged and the next load-more asks for the same
                                    // page again.
                                    page++;
                                    data.addAll(items);

                                    // With a total of 25 the label reads "(25개)".
                                    text_view_total.setText("(" + total + "개)");
                                    adapter.notifyDataSetChanged();
                                }
                            });

                        }
                    }
                } catch (Exception e) {e.printStackTrace();} finally {
                    // Runs on every path, including non-2xx statuses, the "errors" branch and
                    // parse exceptions.
                    response.close();
                }

            }
        });

    }



}
