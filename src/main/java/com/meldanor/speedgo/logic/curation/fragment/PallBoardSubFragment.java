/*
 * Shows one market's ranked product board as a paged list that can be sorted by quantity or by
 * amount, with rows that can be selected and passed to the my-box dialog or the send screen.
 * getData sends a paged GET, parses the reply into MyProductBean rows, appends them to
 * PallBoardAdapter and recomputes total_count and isLastPage. A first load (sort change,
 * pull-to-refresh, first resume) resets paging and the list and bumps requestSeq, so late replies
 * from older requests are dropped. Later pages are driven by the scroll listener through isLoading
 * and isLastPage, which hideLoading and the reply handler keep up to date. Selection lives in each
 * bean's isSelected flag and is mirrored by the select-all box and the count bar. Sending stores
 * the products in the shared app constants and launches the send screen; its OK result schedules a
 * job under job_name or shows the one already running.
 */
package com.meldanor.speedgo.logic.curation.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.widget.AppCompatSpinner;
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
import com.meldanor.speedgo.listener.OnItemSelectedListenerWrapper;
import com.meldanor.speedgo.logic.curation.adapter.PallBoardAdapter;
import com.meldanor.speedgo.logic.curation.adapter.WeeklyPublicationAdapter;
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

public class PallBoardSubFragment extends AppFragment implements View.OnClickListener{

    /**
     * Builds the page for one market: job_name gets the market code appended, and the date range
     * starts at the last Monday as formatted by DateTimeUtils. The market is also put into the
     * arguments so that a re-created instance can recover it in onCreate.
     */
    public PallBoardSubFragment(MarketBean marketBean) {
        // Runs the no-argument constructor first so the result launcher is registered here too;
        // AndroidX requires registerForActivityResult to be called before the fragment is created.
        this();
        this.marketBean = marketBean;
        this.job_name = "weekly_publication_sub_fragment_" + marketBean.code;
        this.end_date = start_date = DateTimeUtils.getSDFyyyyMMdd(DateTimeUtils.lastMonday());
        this.end_date = DateTimeUtils.addDay(this.start_date,6);
        Bundle args = new Bundle();
        args.putSerializable("marketBean", marketBean);
        setArguments(args);
    }

    /**
     * Used when the framework recreates the fragment after a rotation or a process restore:
     * onCreate takes the market back from the arguments.
     */
    public PallBoardSubFragment() {
        // Only RESULT_OK is handled; any other result code schedules nothing.
        activityResultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
            if (result.getResultCode() == Activity.RESULT_OK) {
                // Reads the chosen target markets from the returned intent.
                List<MarketBean> items = JobUtils.handlerMarketList(result.getData());
                // While a job under this name is still running, no new one is added and the
                // running job's dialog is shown instead.
                if (JobUtils.isJobRunning(job_name)) {
                    JobUtils.showJobDialog(getCurrFragmentManager(), job_name);
                } else {
                    // Re-created (e.g. on rotation) while the send screen was open, this has lost
                    // tempBeanList; sendSpeedGo kept the same products as the selected ones.
                    JobUtils.addSelectJobForProductList(getCurrContext(), job_name, items, tempBeanList != null ? tempBeanList : getAppConstants().selected_product);
                    JobUtils.showJobDialog(getCurrFragmentManager(), job_name);
                }
            }
        });
    }

    MenuDialog menuDialog;
    ProductAddMyBoxDialog productAddMyBoxDialog;
    SimilarProductDialog similarProductDialog;
    AlertDialog alert_dialog;
    RecyclerView recycler_view;
    SwipeRefreshLayout  swipe_refresh_layout;
    StickyScrollView stickyScrollView;
    AppCompatSpinner spinner_type;
    PallBoardAdapter adapter;
    LinearLayout ll_no_data;

    TextView text_view_mybox,text_view_cancel,text_view_speed;
    LinearLayout ll_selected;
    TextView text_view_selected, text_view_total;
    CheckBox checkbox_all;

    FrameLayout ll_count;

    /**
     * One-based page number sent as pg. loadMoreItems bumps it before a scroll load, and a failed
     * scroll load rolls it back.
     */
    int page = 1;
    /**
     * Rows asked for per request; a reply shorter than this counts as the final page.
     */
    int pageSize = 20;
    /**
     * Board total shown in text_view_total. It is set from each reply and compared with the rows
     * held to detect the end.
     */
    int total_count = 0;
    /**
     * Upper bound on board entries, used as the total until a short or final page arrives.
     */
    int limit = 100;

    /**
     * Set by loadMoreItems and cleared in hideLoading; the scroll listener reads it through
     * isLoading().
     */
    boolean isLoading = false;
    /**
     * Set once total_count equals the rows held; each first load resets it.
     */
    boolean isLastPage = false;
    /**
     * Incremented on every first load. Each request captures the value, and a reply whose captured
     * value differs is dropped, so a reply from before a refresh or sort change never lands in the
     * new list.
     */
    int requestSeq = 0;
    /**
     * Only a prefix; the market constructor or onCreate appends the market code.
     */
    String job_name = "weekly_publication_sub_fragment_";

    MarketBean marketBean = null;
    String start_date = "";
    String end_date = "";
    /**
     * Products handed to the latest send; the result callback reads them when the send screen
     * returns.
     */
    List<MyProductBean> tempBeanList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A page that the system re-created came through the no-argument constructor.
        if (marketBean == null) {
            // Reads back the market the constructor stored under the marketBean key.
            marketBean = (MarketBean) getArguments().getSerializable("marketBean");
            job_name += marketBean.code;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_pall_board_sub, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        menuDialog = new MenuDialog(getActivity());
        productAddMyBoxDialog = new ProductAddMyBoxDialog(getCurrFragmentManager());
        similarProductDialog = new SimilarProductDialog(getCurrFragmentManager());
        alert_dialog = new AlertDialog(getCurrFragmentManager());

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

        spinner_type = view.findViewById(R.id.spinner_type);

        // Position 0 maps to type qty and position 1 to price in getData.
        ArrayAdapter select_dropdown_adapter = new ArrayAdapter(getContext(), R.layout.spinner_item, new String[]{"수량별차트","금액별차트"});
        spinner_type.setAdapter(select_dropdown_adapter);
        spinner_type.setOnItemSelectedListener(new OnItemSelectedListenerWrapper(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Each sort change empties the list and reloads from page 1.
                adapter.clearAll();
                getData(true);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        }));

        adapter =  new PallBoardAdapter(getCurrContext());
        // Runs for each bound row to attach its click handlers. The bean for the menu and image is
        // looked up once per bind.
        adapter.setOnInitBindItemViewListner((holder, position) -> {
            WeeklyPublicationAdapter.ViewHolder item_view_holder = (WeeklyPublicationAdapter.ViewHolder) holder;
            MyProductBean myProductBean = adapter.getItem(position);

            item_view_holder.image_button_more.setOnClickListener(v -> openMenu(v, myProductBean));
            item_view_holder.image_view.setOnClickListener(v -> {
                Intent intent = new Intent(currContext, ProductViewActivity.class);
                intent.putExtra("id", myProductBean.getItemNo());
                currContext.startActivity(intent);
            });
            item_view_holder.ll_auto.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Users who are not VIP get the VIP alert instead of the search screen.
                    if (!getAppConstants().isVip(getCurrContext())) {
                        alert_dialog.similarVipAlert(getCurrContext());
                    } else {
                        // Re-checks the captured row index against the current data, because a
                        // refresh or sort change can empty the list after the row was bound.
                        if (adapter.getData().size() > position) {
                            Intent intent = new Intent(getCurrContext(), AutoProductActivity.class);
                            intent.putExtra("keyword", adapter.getData().get(position).getItemName());
                            getCurrContext().startActivity(intent);
                        }
                    }
                }
            });
            item_view_holder.ll_more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Same bound check as the search handler, using the captured position.
                    if(adapter.getData().size() > position){
                        Intent intent = new Intent(getCurrContext(), ProductsActivity.class);
                        intent.putExtra("itemName", adapter.getData().get(position).getItemName());
                        getCurrContext().startActivity(intent);
                    }
                }
            });
        });
        // Tapping a row toggles its selection. Deselecting any row also unticks select-all, so the
        // box stays ticked only while every row is still selected.
        adapter.setOnItemClickListener((view1, position) -> {
            MyProductBean myProductBean = adapter.getItem(position);
            myProductBean.isSelected = !myProductBean.isSelected;
            adapter.notifyItemChanged(position);

            if (!myProductBean.isSelected) {
                if (checkbox_all.isChecked()) {
                    checkbox_all.setChecked(false);
                }
            }
            refreshSelectedCount();
        });


        recycler_view.setAdapter(adapter);
        recycler_view.setLayoutManager(new LinearLayoutManager(getCurrContext()));
        // loadMoreItems advances page and marks the load as running before it requests, which is
        // why getData steps page back when a scroll load fails.
        stickyScrollView.setOnScrollChangeListener(new ScrollViewPaginationListener() {
            @Override
            protected void loadMoreItems() {
                isLoading = true;
                page++;
                adapter.setState(PaginationState.Loading);
                getData();
            }

            @Override
            protected void loadFinish(){
                // Shows the end-of-list footer state.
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
                // A pull-to-refresh resets paging and reloads from page 1, like a sort change.
                getData(true);
            }
        });
        text_view_cancel.setOnClickListener(this);
        text_view_speed.setOnClickListener(this);
        text_view_mybox.setOnClickListener(this);
        checkbox_all.setOnClickListener(this);
        ll_count.setOnClickListener(this);

        // Hides the selection bar at start, since nothing is selected yet.
        refreshSelectedCount();
    }

    /**
     * Makes onResume load data only on its first call, so returning from another screen keeps the
     * list, page and selection as they were.
     */
    private boolean flag = false;
    @Override
    public void onResume() {
        super.onResume();

        if(flag){
            LogUtils.log("sub onResume ok 没有重复加载数据");
            return;
        }

        getData(true);
        flag = true;

    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.checkbox_all:
                // The tick applies to every loaded row; rows fetched later take their isSelected
                // value from this box as well (see getData).
                if (checkbox_all.isChecked()) {
                    adapter.selectAllData();
                } else {
                    adapter.clearSelectedData();
                }
                refreshSelectedCount();
                break;
            case R.id.text_view_cancel:
                // Cancel clears every selection and unticks select-all.
                adapter.clearSelectedData();
                checkbox_all.setChecked(false);
                refreshSelectedCount();
                break;
            case R.id.text_view_mybox:
                int selected_count = adapter.getSelectedCount();
                // With nothing chosen, a toast is shown and the dialog is not opened.
                if (selected_count == 0 ) {
                    getAppConstants().showToast(getCurrContext(), "마이박스에 담을 상품을 선택해주세요");
                    return;
                }
                productAddMyBoxDialog.show(adapter.getSelectedData());
                break;
            case R.id.text_view_speed:
                int selected_count2 = adapter.getSelectedCount();
                // With nothing chosen, a toast is shown and the send screen is not launched.
                if (selected_count2 == 0 ) {
                    getAppConstants().showToast(getCurrContext(), "전송할 상품을 선택해주세요");
                    return;
                }
                sendSpeedGo(adapter.getSelectedData());
                break;
        }
    }
    /**
     * Opens the product popup and wires only its send entry here; that entry dismisses the popup
     * and sends just this one product.
     */
    void openMenu(View v, MyProductBean myProductBean) {
        MenuUtils.showProductMenu(getCurrContext(), getCurrFragmentManager(), v, myProductBean, new MenuUtils.OnMenuInitListener() {
            @Override
            public void onMenuInit(MenuUtils.ProductMenuViewHolder holder, PopupWindow menuDialog) {
                holder.ll_speed.setOnClickListener(vv -> {
                    menuDialog.dismiss();
                    sendSpeedGo(myProductBean);
                });
            }
        });
    }

    /**
     * Shows the bar only while something is selected. The total text shows total_count as last
     * computed by getData.
     */
    void refreshSelectedCount () {
        int selected_count = adapter.getSelectedCount();
        if(selected_count>0){
            ll_selected.setVisibility(View.VISIBLE);
        }else{
            ll_selected.setVisibility(View.GONE);
        }
        text_view_selected.setText(String.valueOf(selected_count));
        text_view_total.setText(String.valueOf(total_count));
    }

    /**
     * Wraps the single product in a fresh list so the result callback gets exactly what was sent.
     */
    void sendSpeedGo(MyProductBean bean) {
        tempBeanList = new ArrayList<>();
        tempBeanList.add(bean);

        // Stores the products and their count in the shared app constants. The result callback
        // falls back to selected_product there if tempBeanList was lost.
        getAppConstants().setSelectProducts(tempBeanList, tempBeanList.size());

        Intent intent = new Intent(getCurrContext(), SendSpeedgoActivity.class);
        activityResultLauncher.launch(intent);
    }
    void sendSpeedGo(List<MyProductBean> items) {
        // tempBeanList refers to the given list itself rather than a copy made here.
        tempBeanList = items;

        getAppConstants().setSelectProducts(tempBeanList, tempBeanList.size());

        Intent intent = new Intent(getCurrContext(), SendSpeedgoActivity.class);
        activityResultLauncher.launch(intent);
    }

    @Override
    protected void hideLoading() {
        super.hideLoading();

        isLoading = false;
        adapter.setState(PaginationState.Normal);

        if (swipe_refresh_layout.isRefreshing()) {
            swipe_refresh_layout.setRefreshing(false);
        }
    }

    void getData() {
        getData(false);
    }
    /**
     * With isFirst true, resets paging and fetches page 1. With false, fetches the current page,
     * which loadMoreItems has already advanced, and appends it.
     */
    void getData(boolean isFirst) {

        if (isFirst) {
            showLoading();

            // Clears any Finish footer and the last-page flag so that scrolling can page again
            // after the reset.
            adapter.setState(PaginationState.Normal);
            isLastPage = false;

            adapter.clearAll();
            page = 1;
            // Invalidates every request still in flight, including pending scroll loads, which
            // capture the older value.
            requestSeq++;
        }

        HashMap<String, String> params = new HashMap<>();
        params.put("market", marketBean.code);
        params.put("type", spinner_type.getSelectedItemPosition() == 0 ? "qty" : "price");
        params.put("limit", String.valueOf(pageSize));
        params.put("pg", String.valueOf(page));

        final int seq = requestSeq;
        HttpUtils.get("https://api.shop.example/api/v1/getPallBoard100", params, new HttpUtils.OnHttpListener() {
            @Override
            public void onResponse(Call call, Response response, JSONObject json, final String body) throws JSONException {
                // A stale reply does not hide loading or touch page or the list; the newer request
                // does that.
                if (seq != requestSeq) return;
                hideLoading();

                if (HttpUtils.hasError(getCurrContext(), body)) {
                    // A failed scroll load steps page back so that the next scroll retries the
                    // same page. A first load stays on page 1.
                    if (!isFirst) page--;
                    return;
                }

                // Parses the body as a bare JSON array of rows; if it is not one, a JSONException
                // leaves the callback before any row is added.
                JSONArray array = new JSONArray(body);

                // An empty first page means an empty board, so the total is zero and the check
                // below ends paging at once (0 equals 0 held).
                if (isFirst && array.length() == 0) {
                    total_count = 0;
                } else {
                    // The board holds at most `limit` items; on the last page count what actually came back
                    total_count = limit;

                    // Number of pages the board can span, rounded up: 100 / 20 gives 5, and 105 /
                    // 20 would give 6. On that page or any later one, or on a page shorter than
                    // pageSize, the total becomes the rows before it plus what arrived, so page 5
                    // returning 17 rows gives 4 * 20 + 17 = 97.
                    int max = total_count / pageSize + (total_count % pageSize != 0 ? 1 : 0);
                    // A full fifth page also lands here: (5 - 1) * 20 + 20 = 100, which matches
                    // the 100 rows held and ends paging.
                    if (page >= max || array.length() < pageSize) {
                        total_count = (page - 1) * pageSize + array.length();
                    }
                }

                List<MyProductBean> beans = new ArrayList<>();
                for (int i = 0; i < array.length(); i++) {

                    JSONObject object = array.getJSONObject(i);

                    MyProductBean myProductBean = new MyProductBean();
                    // getString throws when a key is missing, so every row must carry these
                    // fields. Only category and useSelectOpt are checked with isNull first.
                    myProductBean.setItemNo(object.getString("itemNo"));
                    myProductBean.setItemName(object.getString("itemName"));
                    myProductBean.setKeywords(object.getString("keywords"));
                    myProductBean.setImageUrl(object.getString("imageUrl"));
                    myProductBean.setRankStatus(object.getString("rankStatus"));
                    myProductBean.setRankCnt(object.getString("rankCnt"));
                    myProductBean.setPrice(object.getString("price"));
                    // A null or absent category is left unset on the bean.
                    if (!object.isNull("category")) {
                        myProductBean.setCategory(object.getString("category"));
                    }
                    myProductBean.setSellerId(object.getString("sellerId"));
                    myProductBean.setSellerNick(object.getString("sellerNick"));
                    myProductBean.setFastDeli(object.getString("fastDeli"));
                    myProductBean.setSsProductId(object.getString("ssProductId"));
                    myProductBean.setCpProductId(object.getString("cpProductId"));
                    myProductBean.setEsProductId(object.getString("esProductId"));
                    myProductBean.setSsgProductId(object.getString("ssgProductId"));
                    myProductBean.setLoProductId(object.getString("loProductId"));
                    myProductBean.setWmpProductId(object.getString("wmpProductId"));
                    myProductBean.setIacProductId(object.getString("iacProductId"));
                    myProductBean.setGmktProductId(object.getString("gmktProductId"));
                    myProductBean.setItpProductId(object.getString("itpProductId"));
                    myProductBean.setFos(object.getString("fos"));
                    myProductBean.setSellerGood(object.getString("sellerGood"));

                    // An absent or null option flag becomes an empty string.
                    if (!object.isNull("useSelectOpt")) {
                        myProductBean.setUseOption(object.getString("useSelectOpt"));
                    } else {
                        myProductBean.setUseOption("");
                    }

                    // New rows follow the select-all box, so while it is ticked each fetched page
                    // arrives already selected.
                    myProductBean.isSelected = checkbox_all.isChecked();
                    beans.add(myProductBean);
                }

                adapter.addAll(beans);

                // Paging stops only when the computed total equals the rows held. A short page
                // sets the total from the rows received, so paging stops there.
                if (total_count == adapter.getData().size()) {
                    isLastPage = true;
                    adapter.setState(PaginationState.Finish);
                }

                // Updates the total text, since total_count may have changed even when no
                // selection did.
                refreshSelectedCount();
                refreshUI();

                // Only a first load scrolls back to the top; scroll loads keep the position.
                if (isFirst) {
                    if (adapter.getData().size() > 0) {
                        recycler_view.smoothScrollToPosition(0);
                    }
                }
            }

            @Override
            public void onFailure(Call call, IOException e) {
                // Same staleness guard as onResponse. A failed first load leaves the list empty,
                // because getData cleared it before the request.
                if (seq != requestSeq) return;
                hideLoading();
                if (!isFirst) page--;
            }
        });
    }

    /**
     * Shows the no-data view in place of the list while the adapter holds no rows.
     */
    void refreshUI(){
        if(adapter.isEmpty()){
            emptyUI();
        }else{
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

        if (action.equals("Action_Product_Add_My_Box_Success")) {
            String itemNo = bundle.getString("itemNo");
            if(TextUtils.isEmpty(itemNo)){
                return;
            }
            adapter.setMyBoxStatus(itemNo, true);
        }
    }

    /**
     * Registered in the no-argument constructor, which the market constructor also runs, so it
     * exists on every instance before creation.
     */
    ActivityResultLauncher<Intent> activityResultLauncher;
}
