/*
 * Lists products returned by a paginated search request, built from filter extras in the launching
 * intent. The user can select rows, add them to a box through a dialog, or send them to
 * SendSpeedgoActivity and queue a job from its result. getData(true) starts a fresh search and
 * bumps requestSeq, while the scroll listener calls getData() to append the next page; each
 * response callback drops itself if requestSeq has moved on. The sort and page-size spinners, the
 * keyword box and swipe-to-refresh all lead into getData(true). Selection lives on the
 * MyProductBean rows inside ProductAdapter, and refreshSelectedCount copies it into the header
 * after each change.
 */
package com.meldanor.speedgo.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.meldanor.speedgo.AppActivity;
import com.meldanor.speedgo.R;
import com.meldanor.speedgo.base.bean.MyProductBean;
import com.meldanor.speedgo.base.bean.UserTypeBean;
import com.meldanor.speedgo.base.dialog.MenuDialog;
import com.meldanor.speedgo.base.dialog.ProductAddMyBoxDialog;
import com.meldanor.speedgo.base.enumeration.PaginationState;
import com.meldanor.speedgo.base.listener.PaginationScrollListener;
import com.meldanor.speedgo.bean.MarketBean;
import com.meldanor.speedgo.logic.products.activity.ProductAnalyzeActivity;
import com.meldanor.speedgo.logic.products.adapter.ProductAdapter;
import com.meldanor.speedgo.logic.products.bean.AnalyzeBean;
import com.meldanor.speedgo.utils.HttpUtils;
import com.meldanor.speedgo.utils.JobUtils;
import com.meldanor.speedgo.utils.MenuUtils;
import com.meldanor.speedgo.utils.PriceUtils;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles clicks for the buttons and the select-all checkbox wired in initView; row taps and menu
 * items use their own listeners.
 */
public class ProductsActivity extends AppActivity implements View.OnClickListener {
    ImageButton image_button_back, image_button_search, image_button_analyze;
    AppCompatSpinner spinner_sort, spinner_count;
    TextView text_view_mybox, text_view_cancel, text_view_selected, text_view_total, text_view_speed, text_view_current_count3, text_view_total_count3, text_view_analyze;
    EditText edit_text_keyword;
    CheckBox checkbox_all;
    RecyclerView recycler_view;
    RelativeLayout rl_send_ing;
    RelativeLayout rl_send_complete;
    ImageView image_view_send;
    LinearLayout ll_no_data, ll_selected, ll_analyze;
    SwipeRefreshLayout swipe_refresh_layout;
    ProductAdapter adapter;
    MenuDialog menuDialog;
    ProductAddMyBoxDialog productAddMyBoxDialog;
    ImageView image_view_partner;
    AnalyzeBean analyzeBean;
    /**
     * Key under which JobUtils tracks this screen's send job, so the result callback can show a
     * job that is already running instead of adding another.
     */
    public String job_name = "products_activity_job";

    String count = "20", orderby = "da";

    /**
     * Total hit count reported by the server for the current search; it is shown in the header and
     * compared with the adapter size to detect the last page.
     */
    int total_count = 0;
    /**
     * One-based page number sent as pg. It is raised before a load-more request and lowered again
     * if that request fails, so the next scroll retries the same page.
     */
    int page = 1;
    /**
     * Rows per page sent as sz: 20 by default, replaced by the sz extra or by the count spinner.
     */
    int pageSize = 20;
    /**
     * Set in loadMoreItems and cleared in hideLoading, so the scroll listener does not ask for
     * another page while one is pending.
     */
    boolean isLoading = false;
    boolean isLastPage = false;
    String[] spinner_sort_items, spinner_sort_items_value;
    String fos;
    /**
     * These flags swallow the first onItemSelected call each spinner makes after its adapter is
     * set, so building the spinners does not repeat the load that onCreate already started.
     */
    boolean isFirstSpinnerSort = true;
    boolean isFirstSpinnerCount = true;
    /**
     * Generation counter for fresh searches. Each getData(true) increments it and each request
     * captures the value; a reply whose captured value no longer matches is ignored, such as a
     * page-3 reply arriving after the user changed the sort.
     */
    int requestSeq = 0;

    /**
     * Products handed to the last sendSpeedGo call, kept so the result callback queues exactly
     * those products.
     */
    List<MyProductBean> tempBeanList;

    // 파라메터
    String itemName, itemNo, sellerId, dateRegStart, dateRegEnd, category, priceStart, priceEnd;
    /**
     * Search filters read from the launching intent in onCreate and sent unchanged with every
     * search request; a missing extra stays null.
     */
    String sellerRank, tax, deliPay, deliOut1, deliOut2, deliOut3, deliFee, priceCompare, useSelectOpt;
    /**
     * sort is not an intent extra. It is cleared on each fresh search and then set from the
     * server's reply, so later pages send back whatever value the first page returned.
     */
    String sellerGood, madeInKorea, adult, outCategory1, outCategory2, minimum, sort;

    ActivityResultLauncher<Intent> activityResultLauncher;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_products);

        // Registered in onCreate because result launchers must be registered before the activity
        // is started. On RESULT_OK, the markets chosen on the send screen come from the returned
        // intent.
        activityResultLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                result -> {
                    if (result.getResultCode() == RESULT_OK) {
                        List<MarketBean> list = JobUtils.handlerMarketList(result.getData());
                        if (JobUtils.isJobRunning(job_name)) {
                            // 실행중인 작업이 있다면 실행중인 작업을 보여줌
                            JobUtils.showJobDialog(getSupportFragmentManager(), job_name);
                        } else {
                            // 실행중인 작업이 없다면 작업 추가하고 실행
                            // Re-created (e.g. on rotation) while the send screen was open, this has lost
                            // tempBeanList; sendSpeedGo kept the same products as the selected ones.
                            JobUtils.addSelectJobForProductList(getCurrContext(), job_name, list, tempBeanList != null ? tempBeanList : getAppConstants().selected_product);
                            JobUtils.showJobDialog(getSupportFragmentManager(), job_name);
                        }
                    }
                }
        );

        fos = getIntent().getStringExtra("fos");

        // 파라메터
        itemName = getIntent().getStringExtra("itemName");
        itemNo = getIntent().getStringExtra("itemNo");
        sellerId = getIntent().getStringExtra("sellerId");
        dateRegStart = getIntent().getStringExtra("dateRegStart");
        dateRegEnd = getIntent().getStringExtra("dateRegEnd");
        category = getIntent().getStringExtra("category");
        priceStart = getIntent().getStringExtra("priceStart");
        priceEnd = getIntent().getStringExtra("priceEnd");
        sellerRank = getIntent().getStringExtra("sellerRank");
        tax = getIntent().getStringExtra("tax");
        deliPay = getIntent().getStringExtra("deliPay");
        deliOut1 = getIntent().getStringExtra("deliOut1");
        deliOut2 = getIntent().getStringExtra("deliOut2");
        deliOut3 = getIntent().getStringExtra("deliOut3");
        deliFee = getIntent().getStringExtra("deliFee");
        priceCompare = getIntent().getStringExtra("priceCompare");
        useSelectOpt = getIntent().getStringExtra("useSelectOpt");
        sellerGood = getIntent().getStringExtra("sellerGood");
        madeInKorea = getIntent().getStringExtra("madeInKorea");
        adult = getIntent().getStringExtra("adult");
        outCategory1 = getIntent().getStringExtra("outCategory1");
        outCategory2 = getIntent().getStringExtra("outCategory2");
        minimum = getIntent().getStringExtra("minimum");
        // The sort order and page size chosen on the search form.
        if (!TextUtils.isEmpty(getIntent().getStringExtra("orderby"))) orderby = getIntent().getStringExtra("orderby");
        // The sz extra must be a decimal integer string, because Integer.parseInt throws on
        // anything else.
        if (!TextUtils.isEmpty(getIntent().getStringExtra("sz"))) pageSize = Integer.parseInt(getIntent().getStringExtra("sz"));

        // initView must run first, because refreshSelectedCount and getData both use the adapter
        // and views it creates.
        initView();
        refreshSelectedCount();
        getData(true);
    }

    void initView() {
        image_button_back = findViewById(R.id.image_button_back);
        image_button_search = findViewById(R.id.image_button_search);

        spinner_sort = findViewById(R.id.spinner_sort);
        spinner_count = findViewById(R.id.spinner_count);
        text_view_mybox = findViewById(R.id.text_view_mybox);
        text_view_cancel = findViewById(R.id.text_view_cancel);
        edit_text_keyword = findViewById(R.id.edit_text_keyword);
        recycler_view = findViewById(R.id.recycler_view);
        text_view_selected = findViewById(R.id.text_view_selected);
        text_view_total = findViewById(R.id.text_view_total);
        checkbox_all = findViewById(R.id.checkbox_all);
        text_view_speed = findViewById(R.id.text_view_speed);
        rl_send_ing = findViewById(R.id.rl_send_ing);
        rl_send_complete = findViewById(R.id.rl_send_complete);
        image_view_send = findViewById(R.id.image_view_send);
        text_view_current_count3 = findViewById(R.id.text_view_current_count3);
        text_view_total_count3 = findViewById(R.id.text_view_total_count3);
        ll_no_data = findViewById(R.id.ll_no_data);
        swipe_refresh_layout = findViewById(R.id.swipe_refresh_layout);
        ll_selected = findViewById(R.id.ll_selected);
        image_button_analyze = findViewById(R.id.image_button_analyze);
        text_view_analyze = findViewById(R.id.text_view_analyze);
        ll_analyze = findViewById(R.id.ll_analyze);

        image_view_partner = findViewById(R.id.image_view_partner);
        // The partner logo depends on the user type stored in the app constants.
        image_view_partner.setImageResource(UserTypeBean.getUserLogoResIdForType(getAppConstants().getPnr_type(getCurrContext())));

        menuDialog = new MenuDialog(this);
        productAddMyBoxDialog = new ProductAddMyBoxDialog(getSupportFragmentManager());

        // 어댑터 생성
        adapter = new ProductAdapter(this);
        // Runs as each row is bound; the listeners capture the item at that position, so they act
        // on that row's bean.
        adapter.setOnInitBindItemViewListner((holder, position) -> {
            ProductAdapter.ViewHolder typeHolder = (ProductAdapter.ViewHolder) holder;
            MyProductBean item = adapter.getItem(position);

            // 더보기 메뉴
            typeHolder.image_button_more.setOnClickListener(view -> {
                openMenu(view, item);
            });

            typeHolder.image_view.setOnClickListener(view -> {
                Intent intent = new Intent(currContext, ProductViewActivity.class);
                intent.putExtra("id", item.getItemNo());
                currContext.startActivity(intent);
            });
        });
        // A row tap only toggles that bean's selection and redraws that one row.
        adapter.setOnItemClickListener((view, position) -> {
            MyProductBean item = adapter.getItem(position);
            item.isSelected = !item.isSelected;
            adapter.notifyItemChanged(position);

            // 1개 선택상태 취소시 전체선택도 취소처리
            if (!item.isSelected && checkbox_all.isChecked()) {
                // Only the select-all box is cleared; the other rows keep their selection.
                checkbox_all.setChecked(false);
            }
            refreshSelectedCount();
        });

        recycler_view.setAdapter(adapter);
        recycler_view.setLayoutManager(new LinearLayoutManager(getCurrContext()));
        // Pages are loaded on scroll; the listener asks isLoading() and isLastPage() before
        // calling loadMoreItems.
        recycler_view.addOnScrollListener(new PaginationScrollListener() {

            @Override
            protected void loadMoreItems() {
                // Set before the request goes out, so further scrolling cannot trigger the same
                // page twice.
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

        // Pull-to-refresh restarts the search from page 1; hideLoading stops the refresh spinner
        // when the reply arrives.
        swipe_refresh_layout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getData(true);
            }
        });

        edit_text_keyword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search key is handled; other actions return false so the default editor
                // handling still applies.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (TextUtils.isEmpty(edit_text_keyword.getText().toString())) {
                        getAppConstants().showToast(ProductsActivity.this, "상품명을 입력하세요");
                        edit_text_keyword.requestFocus();
                        return true;
                    }
                    itemName = edit_text_keyword.getText().toString().trim();
                    getData(true);
                    return true;
                }
                return false;
            }
        });

        image_button_back.setOnClickListener(this);
        image_button_search.setOnClickListener(this);
        text_view_cancel.setOnClickListener(this);
        text_view_speed.setOnClickListener(this);
        text_view_mybox.setOnClickListener(this);
        checkbox_all.setOnClickListener(this);
        image_button_analyze.setOnClickListener(this);
        ll_analyze.setOnClickListener(this);
        // Hidden at first; getAnalyzeKwd shows it only after an analysis reply parses.
        ll_analyze.setVisibility(View.INVISIBLE);
    }

    /**
     * Builds both spinners from spinner_sort_items, which a UI hook must fill first, and
     * preselects the entries that match orderby and pageSize. For example, orderby "aa" with
     * values {da, aa, ad} gives index 1. Index 0 needs no call, and -1 (a value not offered)
     * leaves the first entry shown while orderby keeps the unmatched value.
     */
    void initsSpinner() {
        ArrayAdapter spinnerAdapter = new ArrayAdapter(this, R.layout.custom_spinner_item, spinner_sort_items);
        spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner_sort.setAdapter(spinnerAdapter);
        int sortIndex = Arrays.asList(spinner_sort_items_value).indexOf(orderby);
        if (sortIndex > 0) spinner_sort.setSelection(sortIndex);
        spinner_sort.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                // The first callback comes from the adapter being set, not from the user, so it is
                // skipped.
                if (isFirstSpinnerSort) {
                    isFirstSpinnerSort = false;
                } else {
                    // The position indexes the parallel value array, which must have the same
                    // length and order as spinner_sort_items.
                    String val = spinner_sort_items_value[position];
                    orderby = val;
                    getData(true);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parentView) {
            }
        });

        String[] data = new String[]{"20", "50", "100", "200"};
        ArrayAdapter spinnerAdapterCount = new ArrayAdapter(this, R.layout.custom_spinner_item, data);
        spinnerAdapterCount.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner_count.setAdapter(spinnerAdapterCount);
        // For example, an sz extra of "50" selects index 1. A value not in the list, such as 30,
        // leaves "20" displayed while requests still use 30.
        int countIndex = Arrays.asList(data).indexOf(String.valueOf(pageSize));
        if (countIndex > 0) spinner_count.setSelection(countIndex);
        spinner_count.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                // The first callback is skipped for the same reason as the sort spinner. The
                // spinner starts on the entry matching pageSize, so the screen starts consistent.
                if (isFirstSpinnerCount) {
                    isFirstSpinnerCount = false;
                } else {
                    String sz = parentView.getItemAtPosition(position).toString();
                    pageSize = Integer.parseInt(sz);
                    getData(true);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parentView) {
            }
        });
    }

    /**
     * Each UI hook below sets the sort labels and their parallel codes for the current mode and
     * then builds the spinners; whichever hook runs decides which sort options appear.
     */
    @Override
    protected void eggdomeUI() {
        super.eggdomeUI();
        spinner_sort_items = new String[]{"최근등록순", "낮은가격순", "높은가격순"};
        spinner_sort_items_value = new String[]{"da", "aa", "ad"};
        initsSpinner();
    }

    @Override
    protected void domemeUI() {
        super.domemeUI();
        // This mode adds a fourth option, rq, at index 1, which shifts the price sorts to indexes
        // 2 and 3.
        spinner_sort_items = new String[]{"최근등록순", "인기상품순", "낮은가격순", "높은가격순"};
        spinner_sort_items_value = new String[]{"da", "rq", "aa", "ad"};
        initsSpinner();
    }

    @Override
    protected void selpaUI() {
        super.selpaUI();
        spinner_sort_items = new String[]{"최근등록순", "낮은가격순", "높은가격순"};
        spinner_sort_items_value = new String[]{"da", "aa", "ad"};
        initsSpinner();
    }

    @Override
    protected void domesinUI() {
        super.domesinUI();
        spinner_sort_items = new String[]{"최근등록순", "낮은가격순", "높은가격순"};
        spinner_sort_items_value = new String[]{"da", "aa", "ad"};
        initsSpinner();
    }

    @Override
    protected void onchannelUI() {
        super.onchannelUI();
        spinner_sort_items = new String[]{"최근등록순", "낮은가격순", "높은가격순"};
        spinner_sort_items_value = new String[]{"da", "aa", "ad"};
        initsSpinner();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.image_button_back:
                finish();
                break;

            case R.id.image_button_search:
                // The emptiness check uses the raw text, and the stored keyword is the trimmed
                // text.
                if (TextUtils.isEmpty(edit_text_keyword.getText().toString())) {
                    getAppConstants().showToast(getCurrContext(), "상품명을 입력하세요");
                    edit_text_keyword.requestFocus();
                    return;
                }
                itemName = edit_text_keyword.getText().toString().trim();
                getData(true);
                break;

            case R.id.text_view_cancel:
                // Clears every row's selection and the select-all box together, so the header
                // count drops to zero.
                adapter.clearSelectedData();
                checkbox_all.setChecked(false);
                refreshSelectedCount();
                break;

            case R.id.text_view_mybox:
                // The box dialog needs at least one selected product; otherwise only a toast is
                // shown.
                if (adapter.getSelectedCount() == 0) {
                    getAppConstants().showToast(getCurrContext(), "마이박스에 담을 상품을 선택해주세요");
                    return;
                }
                productAddMyBoxDialog.show(adapter.getSelectedData());
                break;

            case R.id.text_view_speed:
                if (adapter.getSelectedCount() == 0) {
                    getAppConstants().showToast(getCurrContext(), "전송할 상품을 선택해주세요");
                    return;
                }
                // Sends the adapter's selected products as one list, which becomes tempBeanList.
                sendSpeedGo(adapter.getSelectedData());
                break;

            case R.id.image_button_analyze:
            case R.id.ll_analyze:
                // Passes the latest analysis result and the current keyword to the analysis
                // screen.
                Intent intent = new Intent(getCurrContext(), ProductAnalyzeActivity.class);
                intent.putExtra("analyze", analyzeBean);
                intent.putExtra("keyword", itemName);
                getCurrContext().startActivity(intent);
                break;

            case R.id.checkbox_all:
                // CheckBox toggles its state before the click listener runs, so isChecked()
                // already shows the new state here.
                if (checkbox_all.isChecked()) {
                    adapter.selectAllData();
                } else {
                    adapter.clearSelectedData();
                }
                refreshSelectedCount();
                break;
        }
    }

    /**
     * Opens the per-row popup menu; its send entry dismisses the popup and sends just that
     * product.
     */
    private void openMenu(View view, final MyProductBean bean) {
        MenuUtils.showProductMenu(getCurrContext(), getCurrFragmentManager(), view, bean, new MenuUtils.OnMenuInitListener() {
            @Override
            public void onMenuInit(MenuUtils.ProductMenuViewHolder viewHolder, PopupWindow dialog) {
                viewHolder.ll_speed.setOnClickListener(view -> {
                    dialog.dismiss();

                    sendSpeedGo(bean);
                });
            }
        });
    }

    /**
     * Wraps a single product into a one-element list, stores it as the app-wide selection and
     * opens the send screen; the launcher callback then uses tempBeanList.
     */
    void sendSpeedGo(MyProductBean bean) {
        tempBeanList = new ArrayList<>();
        tempBeanList.add(bean);
        getAppConstants().setSelectProducts(tempBeanList, tempBeanList.size());
        Intent intent = new Intent(getCurrContext(), SendSpeedgoActivity.class);
        activityResultLauncher.launch(intent);
    }

    /**
     * Keeps the given list itself as tempBeanList and as the app-wide selection, then opens the
     * send screen.
     */
    void sendSpeedGo(List<MyProductBean> _list) {
        tempBeanList = _list;
        getAppConstants().setSelectProducts(tempBeanList, tempBeanList.size());
        Intent intent = new Intent(getCurrContext(), SendSpeedgoActivity.class);
        activityResultLauncher.launch(intent);
    }

    /**
     * Switches between the empty-state layout and the list depending on whether the adapter holds
     * any rows.
     */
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

    /**
     * Appends the next page; page has already been raised by loadMoreItems.
     */
    void getData() {
        getData(false);
    }

    /**
     * 데이터 받기
     */
    void getData(boolean isFirst) {
        // A fresh search resets paging, clears rows and the Finish state, and clears sort so the
        // server picks it again.
        if (isFirst) {
            showLoading();
            adapter.setState(PaginationState.Normal);
            isLastPage = false;
            adapter.clearAll();
            page = 1;
            // Bumping the counter makes any reply still pending from the previous search drop
            // itself.
            requestSeq++;
            sort = "";

            // The keyword analysis runs alongside each fresh search, not with each page.
            getAnalyzeKwd();
        }

        // Every request sends the full filter set, plus the current page, page size and sort
        // order.
        HashMap<String, String> map = new HashMap<>();
        map.put("fos", fos);
        map.put("itemName", itemName);
        map.put("sort", sort);
        map.put("pg", page + "");
        map.put("sz", pageSize + "");
        map.put("itemNo", itemNo);
        map.put("sellerId", sellerId);
        map.put("dateRegStart", dateRegStart);
        map.put("dateRegEnd", dateRegEnd);
        map.put("category", category);
        map.put("priceStart", priceStart);
        map.put("priceEnd", priceEnd);
        map.put("sellerRank", sellerRank);
        map.put("tax", tax);
        map.put("deliPay", deliPay);
        map.put("deliOut1", deliOut1);
        map.put("deliOut2", deliOut2);
        map.put("deliOut3", deliOut3);
        map.put("deliFee", deliFee);
        map.put("priceCompare", priceCompare);
        map.put("useSelectOpt", useSelectOpt);
        map.put("sellerGood", sellerGood);
        map.put("madeInKorea", madeInKorea);
        map.put("adult", adult);
        map.put("outCategory1", outCategory1);
        map.put("outCategory2", outCategory2);
        map.put("minimum", minimum);
        map.put("orderby", orderby);
        // Captured so the callbacks can tell whether this request still belongs to the current
        // search.
        final int seq = requestSeq;

        HttpUtils.get("https://api.example/api/v1/getSearchProduct", map, new HttpUtils.OnHttpListener() {
            @Override
            public void onResponse(Call call, Response response, JSONObject jsonBody, String body) throws JSONException {
                // A stale reply returns before hideLoading, so it cannot stop the loading state of
                // the newer request.
                if (seq != requestSeq) return;
                hideLoading();

                if (HttpUtils.hasError(getCurrContext(), body)) {
                    // A failed page load is undone so that page can be requested again; a failed
                    // fresh search stays at page 1.
                    if (!isFirst) page -= 1;
                    return;
                }

                JSONObject jsonObject = new JSONObject(body);
                // total is read with getInt, so the reply must carry it as a number; a missing key
                // throws JSONException.
                total_count = jsonObject.getInt("total");
                // Stored and sent back with the following page requests.
                sort = getJsonValue(jsonObject, "sort");
                // 데이터 추출
                JSONArray jsonArray = jsonObject.getJSONArray("data");
                List<MyProductBean> list = new ArrayList<>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject object = jsonArray.getJSONObject(i);
                    MyProductBean myProductBean = new MyProductBean();
                    myProductBean.setItemNo(object.getString("itemNo"));
                    myProductBean.setItemName(object.getString("itemName"));
                    myProductBean.setImageUrl(object.getString("imageUrl"));
                    myProductBean.setKeywords(getJsonValue(object, "keywords"));
                    myProductBean.setPrice(getJsonValue(object, "price"));
                    myProductBean.setCategory(getJsonValue(object, "category"));
                    myProductBean.setSellerId(getJsonValue(object, "sellerId"));
                    myProductBean.setSellerNick(getJsonValue(object, "sellerNick"));
                    myProductBean.setFastDeli(getJsonValue(object, "fastDeli"));
                    myProductBean.setSsProductId(getJsonValue(object, "ssProductId"));
                    myProductBean.setCpProductId(getJsonValue(object, "cpProductId"));
                    myProductBean.setEsProductId(getJsonValue(object, "esProductId"));
                    myProductBean.setSsgProductId(getJsonValue(object, "ssgProductId"));
                    myProductBean.setLoProductId(getJsonValue(object, "loProductId"));
                    myProductBean.setWmpProductId(getJsonValue(object, "wmpProductId"));
                    myProductBean.setIacProductId(getJsonValue(object, "iacProductId"));
                    myProductBean.setGmktProductId(getJsonValue(object, "gmktProductId"));
                    myProductBean.setItpProductId(getJsonValue(object, "itpProductId"));
                    myProductBean.setFos(getJsonValue(object, "fos"));
                    myProductBean.setSellerGood(getJsonValue(object, "sellerGood"));
                    myProductBean.setPriceCompare(getJsonValue(object, "priceCompare"));
                    myProductBean.setMyBox(getJsonValue(object, "myBox"));
                    // Same null-to-empty handling as getJsonValue, written out for the
                    // useSelectOpt key.
                    if (object.isNull("useSelectOpt"))
                        myProductBean.setUseOption("");
                    else
                        myProductBean.setUseOption(object.getString("useSelectOpt"));
                    // New rows inherit the select-all state, so pages loaded while it is checked
                    // arrive already selected.
                    myProductBean.isSelected = checkbox_all.isChecked();
                    list.add(myProductBean);
                }
                adapter.addAll(list);

                // For example, with a total of 45 and sz 20 the adapter holds 20, 40 and then 45
                // rows, and the third reply marks the last page. This comes after hideLoading, so
                // Finish is not reset to Normal.
                if (total_count == adapter.getData().size()) {
                    isLastPage = true;
                    adapter.setState(PaginationState.Finish);
                }
                // The selected and total counts change with each page, so the header is refreshed
                // after every reply.
                refreshSelectedCount();
                refreshUI();

                // Only a fresh search scrolls back to the top; appended pages keep the user's
                // position.
                if (isFirst && adapter.getData().size() > 0) {
                    recycler_view.smoothScrollToPosition(0);
                }
            }

            @Override
            public void onFailure(Call call, IOException e) {
                if (seq != requestSeq) return;
                hideLoading();
                // Network failures roll back page the same way as server errors.
                if (!isFirst) page -= 1;
            }
        });
    }

    void getAnalyzeKwd() {
        // Without a keyword there is nothing to analyze, so the panel is removed from the layout
        // entirely.
        if (TextUtils.isEmpty(itemName)) {
            ll_analyze.setVisibility(View.GONE);
            return;
        }
        // INVISIBLE keeps the panel's space while the analysis loads, while GONE above collapses
        // it.
        ll_analyze.setVisibility(View.INVISIBLE);

        HashMap<String, String> map = new HashMap<>();
        map.put("kwd", itemName);

        HttpUtils.get("https://api.example/api/v1/getAnalyzeKwd", map, new HttpUtils.OnHttpListener() {
            @Override
            public void onResponse(Call call, Response response, JSONObject jsonBody, String body) throws JSONException {
                if (HttpUtils.hasError(getCurrContext(), body)) {
                    return;
                }

                Gson gson = new Gson();
                // A reply that does not parse, or lacks the expected fields, is logged and leaves
                // the panel hidden.
                try {
                    analyzeBean = gson.fromJson(body, AnalyzeBean.class);
                    text_view_analyze.setText(PriceUtils.priceFormat(analyzeBean.getEvalKeyword().getSearchCnt() + "", true, ""));
                    ll_analyze.setVisibility(View.VISIBLE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call call, IOException e) {
            }
        });
    }

    /**
     * org.json's isNull is true both for a missing key and for JSON null, so either case becomes
     * an empty string instead of throwing.
     */
    String getJsonValue(JSONObject jsonObject, String key) throws JSONException {
        if (jsonObject.isNull(key))
            return "";
        else
            return jsonObject.getString(key);
    }

    void refreshSelectedCount() {
        // The selected count is read from the adapter's beans each time, so it stays correct after
        // toggles, select-all and page appends.
        int count = adapter.getSelectedCount();
        if (count > 0) {
            ll_selected.setVisibility(View.VISIBLE);
        } else {
            ll_selected.setVisibility(View.GONE);
        }
        text_view_selected.setText(String.valueOf(count));
        text_view_total.setText(String.valueOf(total_count));
    }

    /**
     * Ends every request: clears isLoading so scrolling can load again, resets the footer state
     * and stops pull-to-refresh.
     */
    @Override
    protected void hideLoading() {
        super.hideLoading();

        isLoading = false;
        // Reset to Normal here; onResponse sets Finish afterwards when the last page has arrived.
        adapter.setState(PaginationState.Normal);
        if (swipe_refresh_layout.isRefreshing()) {
            swipe_refresh_layout.setRefreshing(false);
        }
    }

    @Override
    protected void onLocalBroadcastReceive(Context context, String action, Bundle bundle) {
        super.onLocalBroadcastReceive(context, action, bundle);

        if (action.equals("Action_Product_Add_My_Box_Success")) {
            // 상품 마이박스 담기를 성공했다면 처리
            String itemNo = bundle.getString("itemNo");
            // A broadcast without an itemNo is ignored.
            if (TextUtils.isEmpty(itemNo)) {
                return;
            }
            adapter.setMyBoxStatus(itemNo, true);
        }
    }
}
