/*
 * Shows one market's best-100 list as a paged, refreshable list of entries, each carrying its
 * first product, and lets the user send a product through the send screen. A full load is started
 * by the first onResume, a swipe or the search broadcast; getData(true) resets paging and bumps
 * requestSeq so replies to older requests are dropped, while scrolling the sticky scroll view asks
 * for later pages through getData(). The paging state in page, isLoading and isLastPage is shared
 * by the scroll listener, hideLoading and the HTTP callbacks. Sending stores the chosen products
 * in tempBeanList and the app constants, launches the send screen, and on RESULT_OK queues or
 * shows the job named by job_name.
 */
package com.meldanor.speedgo.logic.curation.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.amar.library.ui.StickyScrollView;
import com.meldanor.speedgo.AppFragment;
import com.meldanor.speedgo.R;
import com.meldanor.speedgo.activities.AutoProductActivity;
import com.meldanor.speedgo.activities.ProductViewActivity;
import com.meldanor.speedgo.activities.ProductsActivity;
import com.meldanor.speedgo.activities.SendSpeedgoActivity;
import com.meldanor.speedgo.base.bean.MyProductBean;
import com.meldanor.speedgo.base.dialog.AlertDialog;
import com.meldanor.speedgo.base.dialog.MenuDialog;
import com.meldanor.speedgo.base.dialog.ProductAddMyBoxDialog;
import com.meldanor.speedgo.base.dialog.SimilarProductDialog;
import com.meldanor.speedgo.base.enumeration.PaginationState;
import com.meldanor.speedgo.base.listener.ScrollViewPaginationListener;
import com.meldanor.speedgo.bean.MarketBean;
import com.meldanor.speedgo.logic.curation.adapter.Best100Adapter;
import com.meldanor.speedgo.logic.curation.adapter.Best100ProductAdapter;
import com.meldanor.speedgo.logic.curation.bean.Best100Bean;
import com.meldanor.speedgo.utils.DateTimeUtils;
import com.meldanor.speedgo.utils.HttpUtils;
import com.meldanor.speedgo.utils.JobUtils;
import com.meldanor.speedgo.utils.LogUtils;
import com.meldanor.speedgo.utils.MenuUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Best100SubFragment extends AppFragment implements View.OnClickListener {
    StickyScrollView stickyScrollView;
    TextView text_view_selected;
    TextView text_view_total;
    FrameLayout ll_count;
    CheckBox checkbox_all;
    LinearLayout ll_selected;
    MenuDialog menuDialog;
    Best100Adapter adapter;
    SwipeRefreshLayout swipe_refresh_layout;
    RecyclerView recycler_view;
    LinearLayout ll_no_data;
    TextView text_view_speed;
    TextView text_view_mybox;
    TextView text_view_cancel;
    TextView text_view_date_start;
    TextView text_view_date_end;
    AlertDialog alert_dialog;
    /**
     * 1-based page number sent as pg; loadMoreItems raises it before a next-page request and the
     * callback settles it again once the page is read.
     */
    int page = 1;
    /**
     * Sent to the server as the per-request limit, and also the size below which a returned page
     * counts as the last one.
     */
    int pageSize = 20;
    int total_count = 0;
    /**
     * Cap on entries held in the adapter: with pageSize 20, the fifth full page brings the count
     * to 100 and ends paging.
     */
    int limit = 100;
    /**
     * Read by the scroll listener so that no further page is asked for while one is pending;
     * hideLoading clears it.
     */
    boolean isLoading = false;
    boolean isLastPage = false;
    /**
     * Bumped by each full reload; a callback whose captured seq no longer matches belongs to an
     * older load and returns at once.
     */
    int requestSeq = 0;
    /**
     * Products handed to the send screen, read back in the result callback to build the job.
     */
    List<MyProductBean> tempBeanList;
    /**
     * Replaced with a per-market name in both construction paths, so each market's page tracks its
     * own job.
     */
    String job_name = "weekly_publication_sub_fragment_";
    String start_date = "";
    String end_date = "";
    SimilarProductDialog similarProductDialog;
    ProductAddMyBoxDialog productAddMyBoxDialog;
    MarketBean marketBean;

    Best100TabFragment.Best100TabBean best100TabBean;
    ActivityResultLauncher<Intent> activityResultLauncher;

    /**
     * The market goes into the arguments as well as the field so that a re-created instance can
     * read it back in onCreate; the tab bean is not saved there and is found again instead.
     */
    public Best100SubFragment(MarketBean _bean, Best100TabFragment.Best100TabBean _best100TabBean) {
        // Runs the no-argument constructor first, so the date window and the result launcher are
        // set up on this path too.
        this();
        marketBean = _bean;
        job_name = "best_100_sub_fragment_" + _bean.code;
        best100TabBean = _best100TabBean;
        Bundle args = new Bundle();
        args.putSerializable("marketBean", _bean);
        setArguments(args);
    }

    /**
     * Used when the system re-creates the page after a rotation or a process restore: onCreate
     * takes the market back from the arguments and the month from the tab fragment.
     */
    public Best100SubFragment() {
        // The window runs from the date lastMonday returns to six days after it, seven days in
        // all.
        start_date = DateTimeUtils.getSDFyyyyMMdd(DateTimeUtils.lastMonday());
        end_date = DateTimeUtils.addDay(start_date, 6);
        // Registering here, while the fragment is still being constructed, meets the Activity
        // Result rule that a launcher must be registered before the fragment is created.
        activityResultLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                result -> {
                    if (result.getResultCode() == Activity.RESULT_OK) {

                        // Markets the user picked on the send screen, taken from the returned
                        // intent.
                        List<MarketBean> list = JobUtils.handlerMarketList(result.getData());
                        // With a job already running under this name, only its dialog is shown and
                        // no second job is queued.
                        if (JobUtils.isJobRunning(job_name)) {
                            JobUtils.showJobDialog(getCurrFragmentManager(), job_name);
                        } else {
                            // Re-created (e.g. on rotation) while the send screen was open, this has lost
                            // tempBeanList; sendSpeedGo kept the same products as the selected ones.
                            JobUtils.addSelectJobForProductList(getCurrContext(), job_name, list, tempBeanList != null ? tempBeanList : getAppConstants().selected_product);
                            JobUtils.showJobDialog(getCurrFragmentManager(), job_name);
                        }

                    }
                });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A page that the system re-created came through the no-argument constructor; it shares
        // the month of the tab fragment that was re-created beside it.
        if (marketBean == null) {
            // Reads back the market that the argument constructor saved.
            marketBean = (MarketBean) getArguments().getSerializable("marketBean");
            job_name = "best_100_sub_fragment_" + marketBean.code;
            // If several tab fragments are present, the last one listed supplies the tab bean.
            for (Fragment fragment : getParentFragmentManager().getFragments()) {
                if (fragment instanceof Best100TabFragment) {
                    best100TabBean = ((Best100TabFragment) fragment).best100TabBean;
                }
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_best_100_sub, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The dialogs are rebuilt with each new view so they use the current activity and fragment
        // manager.
        menuDialog = new MenuDialog(getActivity());

        productAddMyBoxDialog = new ProductAddMyBoxDialog(getCurrFragmentManager());
        similarProductDialog = new SimilarProductDialog(getCurrFragmentManager());

        alert_dialog = new AlertDialog(getCurrFragmentManager());

        text_view_date_start = view.findViewById(R.id.text_view_date_start);
        text_view_date_end = view.findViewById(R.id.text_view_date_end);

        text_view_mybox = view.findViewById(R.id.text_view_mybox);
        text_view_cancel = view.findViewById(R.id.text_view_cancel);
        text_view_speed = view.findViewById(R.id.text_view_speed);
        text_view_selected = view.findViewById(R.id.text_view_selected);
        text_view_total = view.findViewById(R.id.text_view_total);


        checkbox_all = view.findViewById(R.id.checkbox_all);
        ll_no_data = view.findViewById(R.id.ll_no_data);
        swipe_refresh_layout = view.findViewById(R.id.swipe_refresh_layout);
        ll_selected = view.findViewById(R.id.ll_selected);
        recycler_view = view.findViewById(R.id.recycler_view);
        stickyScrollView = view.findViewById(R.id.stickyScrollView);
        ll_count = view.findViewById(R.id.ll_count);

        adapter = new Best100Adapter();
        // Called as each product row is bound: position indexes the outer best-100 entry,
        // product_position the product inside it, and each listener captures that row's bean.
        adapter.setOnInitBindItemViewListner((holder, position, product_holder, product_position) -> {
            Best100ProductAdapter.ViewHolder holder1 = (Best100ProductAdapter.ViewHolder) product_holder;
            MyProductBean bean = adapter.getItem(position).getProducts().get(product_position);
            holder1.image_button_more.setOnClickListener(view1 -> openMenu(view1, bean));
            holder1.image_view.setOnClickListener(view1 -> {
                Intent intent = new Intent(currContext, ProductViewActivity.class);
                intent.putExtra("id", bean.getItemNo());
                currContext.startActivity(intent);
            });
            holder1.ll_auto.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Members who are not VIP get an alert instead of the auto-product screen.
                    if (!getAppConstants().isVip(getCurrContext())) {
                        alert_dialog.similarVipAlert(getCurrContext());
                        return;
                    }

                    // The size check skips the click if a reload has shrunk the list since this
                    // row was bound.
                    if (adapter.getData().size() > position) {
                        Intent intent = new Intent(getCurrContext(), AutoProductActivity.class);
                        intent.putExtra("keyword", adapter.getData().get(position).getItemName());
                        getCurrContext().startActivity(intent);
                    }
                }
            });

            holder1.ll_more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (adapter.getData().size() > position) {
                        Intent intent = new Intent(getCurrContext(), ProductsActivity.class);
                        intent.putExtra("itemName", adapter.getData().get(position).getItemName());
                        getCurrContext().startActivity(intent);
                    }
                }
            });

        });


        recycler_view.setAdapter(adapter);
        recycler_view.setLayoutManager(new LinearLayoutManager(getCurrContext()));
        stickyScrollView.setOnScrollChangeListener(new ScrollViewPaginationListener() {
            @Override
            protected void loadMoreItems() {
                // isLoading is set before the page is raised so the listener does not fire again
                // until hideLoading clears it.
                isLoading = true;
                page += 1;
                adapter.setState(PaginationState.Loading);
                getData();
            }

            @Override
            protected void loadFinish() {
                adapter.setState(PaginationState.Finish);

            }

            @Override
            public boolean isLastPage() {
                return isLastPage;
            }

            @Override
            public boolean isLoading() {
                return isLoading;
            }
        });

        swipe_refresh_layout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh throws away every loaded page and starts again from page 1.
                getData(true);
            }
        });
        text_view_cancel.setOnClickListener(this);
        text_view_speed.setOnClickListener(this);
        text_view_mybox.setOnClickListener(this);
        checkbox_all.setOnClickListener(this);
        ll_count.setOnClickListener(this);
    }

    /**
     * True once data has been loaded; onResume then skips the reload unless a search broadcast
     * arrived while paused and cleared it.
     */
    private boolean flag = false;
    /**
     * Tells the broadcast handler whether to reload now or defer the reload to the next onResume.
     */
    private boolean isPause = false;

    @Override
    public void onResume() {
        isPause = false;
        LogUtils.log(tag, "onResume");
        super.onResume();
        if (flag == true) {
            LogUtils.log("sub onResume ok 没有重复加载数据");
        } else {
            // The first resume after creation does the initial full load.
            getData(true);
            flag = true;

        }
    }

    @Override
    public void onPause() {
        super.onPause();
        LogUtils.log(tag, "onPause");
        isPause = true;
    }

    @Override
    public void onClick(View view) {
        view.getId();
    }

    void refreshSelectedCount() {

    }


    void openMenu(View view, MyProductBean bean) {
        // Only the speed item of the product menu is wired here; it closes the popup before
        // starting the send.
        MenuUtils.showProductMenu(getCurrContext(), getCurrFragmentManager(), view, bean, new MenuUtils.OnMenuInitListener() {
            @Override
            public void onMenuInit(MenuUtils.ProductMenuViewHolder viewHolder, PopupWindow dialog) {
                viewHolder.ll_speed.setOnClickListener(view1 -> {
                    dialog.dismiss();
                    sendSpeedGo(bean);
                });
            }
        });

    }

    void sendSpeedGo(MyProductBean _bean) {
        // A single product is wrapped in a new one-item list, so the send screen and the result
        // callback see a list of size 1.
        tempBeanList = new ArrayList<>();
        tempBeanList.add(_bean);
        getAppConstants().setSelectProducts(tempBeanList, tempBeanList.size());
        activityResultLauncher.launch(new Intent(getCurrContext(), SendSpeedgoActivity.class));

    }

    void sendSpeedGo(List<MyProductBean> _list) {
        // Keeps the caller's list as given rather than a copy of it.
        tempBeanList = _list;
        getAppConstants().setSelectProducts(tempBeanList, tempBeanList.size());
        activityResultLauncher.launch(new Intent(getCurrContext(), SendSpeedgoActivity.class));
    }

    @Override
    protected void hideLoading() {
        super.hideLoading();
        // Clearing isLoading here lets the scroll listener ask for the next page; the Normal state
        // may be replaced with Finish later in the same callback.
        isLoading = false;
        adapter.setState(PaginationState.Normal);
        if (swipe_refresh_layout.isRefreshing()) {
            swipe_refresh_layout.setRefreshing(false);
        }
    }

    void getData() {
        getData(false);
    }

    void getData(boolean isFirst) {
        // A full load shows the loader, empties the adapter, returns to page 1 and bumps
        // requestSeq so any pending page request is ignored.
        if (isFirst) {
            showLoading();
            adapter.setState(PaginationState.Normal);
            isLastPage = false;
            adapter.clearAll();
            page = 1;
            requestSeq++;
        }

        HashMap<String, String> map = new HashMap<>();
        // The query names the market, the tab's dateReg, the page size and the page number; the
        // 100-entry cap is enforced only on the client.
        map.put("market", marketBean.code);
        map.put("dateReg", best100TabBean.dateReg);
        map.put("limit", String.valueOf(pageSize));
        map.put("pg", String.valueOf(page));
        // Captured so the callbacks can tell whether a newer full load has started since this
        // request was sent.
        final int seq = requestSeq;
        HttpUtils.get("https://api.market.example/api/v1/getBest100", map, new HttpUtils.OnHttpListener() {
            @Override
            public void onResponse(Call call, Response response, JSONObject jsonBodyObject, String body) throws JSONException {
                // A stale reply also skips hideLoading, which the newer request's reply will call.
                if (seq != requestSeq) return;
                hideLoading();
                // A next page gives its number back until it is read whole, so an error body or
                // a page that fails to parse is asked for again on the next scroll.
                if (!isFirst) page -= 1;

                if (HttpUtils.hasError(getCurrContext(), body)) {
                    return;
                }
                // The body is read as a JSON array of entries; getString and getJSONArray throw
                // JSONException on a missing key, which leaves the page unadded.
                JSONArray jsonBody = new JSONArray(body);

                List<Best100Bean> list = new ArrayList<>();
                for (int i = 0; i < jsonBody.length(); i++) {
                    JSONObject jsonObject = jsonBody.getJSONObject(i);
                    Best100Bean bean = new Best100Bean();
                    bean.setItemNo(jsonObject.getString("itemNo"));
                    bean.setItemName(jsonObject.getString("itemName"));
                    List<MyProductBean> products = new ArrayList<>();
                    JSONArray prducts = jsonObject.getJSONArray("list");
                    for (int j = 0; j < prducts.length(); j++) {
                        // only the first product of each entry is used
                        if (j > 0) {
                            break;
                        }
                        JSONObject jsonObject1 = prducts.getJSONObject(j);
                        MyProductBean bean1 = new MyProductBean();
                        bean1.setItemNo(jsonObject1.getString("itemNo"));
                        bean1.setItemName(jsonObject1.getString("itemName"));
                        // A product without its own keywords takes the entry's kwd value instead.
                        if (jsonObject1.has("keywords")) {
                            bean1.setKeywords(jsonObject1.getString("keywords"));
                        } else {
                            bean1.setKeywords(jsonObject.getString("kwd"));

                        }

                        bean1.setImageUrl(jsonObject1.getString("imageUrl"));
                        bean1.setPrice(jsonObject1.getString("price"));

                        bean1.setCategoryCode(jsonObject1.getString("categoryCode"));
                        bean1.setSellerId(jsonObject1.getString("sellerId"));
                        bean1.setSellerNick(jsonObject1.getString("sellerNick"));
                        bean1.setFastDeli(jsonObject1.getString("fastDeli"));

                        bean1.setSsProductId(jsonObject1.getString("ssProductId"));
                        bean1.setCpProductId(jsonObject1.getString("cpProductId"));
                        bean1.setEsProductId(jsonObject1.getString("esProductId"));
                        bean1.setLoProductId(jsonObject1.getString("loProductId"));
                        bean1.setWmpProductId(jsonObject1.getString("wmpProductId"));

                        bean1.setIacProductId(jsonObject1.getString("iacProductId"));
                        bean1.setGmktProductId(jsonObject1.getString("gmktProductId"));
                        bean1.setItpProductId(jsonObject1.getString("itpProductId"));


                        products.add(bean1);

                    }

                    bean.setProducts(products);

                    list.add(bean);

                }

                // Entries are appended, so a next page extends the list and a full load fills the
                // adapter emptied in getData(true).
                adapter.addAll(list);
                // Undoes the earlier decrement once the page is in: requesting page 2 drops page
                // to 1, and a successful read brings it back to 2.
                if (!isFirst) page += 1;

                // A short page, or `limit` entries held, is the end. Once isLastPage is true,
                // loadMoreItems is not called again until getData(true) resets it.
                if (list.size() < pageSize || adapter.getData().size() >= limit) {
                    isLastPage = true;
                    adapter.setState(PaginationState.Finish);
                }


                refreshUI();
                // After a full load the list is scrolled back to its first entry, but only when
                // there is one.
                if (isFirst) {
                    if (adapter.getData().size() > 0) {
                        recycler_view.smoothScrollToPosition(0);
                    }

                }


            }

            @Override
            public void onFailure(Call call, IOException e) {
                if (seq != requestSeq) return;
                hideLoading();
                // A failed next page gives back its number, as in onResponse, so the next scroll
                // asks for it again.
                if (!isFirst) page -= 1;
            }
        });
    }


    void refreshUI() {
        // Switches between the no-data view and the list depending on whether the adapter holds
        // entries.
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


    @Override
    protected void onLocalBroadcastReceive(Context context, String action, Bundle bundle) {
        super.onLocalBroadcastReceive(context, action, bundle);
        switch (action) {
            case "Action_Best_100_Search": {
                // While visible the search reloads at once; while paused the flag is cleared so
                // the reload runs at the next onResume.
                if (isPause == false) {
                    getData(true);
                    flag = true;
                } else {
                    flag = false;
                }


            }
            break;
        }
    }
}
