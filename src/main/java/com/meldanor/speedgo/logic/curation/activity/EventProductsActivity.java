/*
 * Shows the products of the event passed in the intent extra "event", loads them page by page from
 * the event list endpoint into a selectable list, and lets the user send products to markets
 * through SendSpeedgoActivity. getData fetches the pages. A refresh clears the adapter, resets
 * page to 1 and bumps requestSeq so that older responses are ignored, while a scroll load advances
 * page first and rolls it back on failure. Selection lives in the adapter's beans and is mirrored
 * by checkbox_all and the VIP toggle. send_mode and tempBeanList are set before the send screen
 * opens and are read by its result callback, which queues a JobUtils job.
 */
package com.meldanor.speedgo.logic.curation.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;
import com.meldanor.speedgo.AppActivity;
import com.meldanor.speedgo.R;
import com.meldanor.speedgo.activities.ProductViewActivity;
import com.meldanor.speedgo.activities.SendSpeedgoActivity;
import com.meldanor.speedgo.base.bean.MyProductBean;
import com.meldanor.speedgo.base.dialog.AlertDialog;
import com.meldanor.speedgo.base.dialog.MenuDialog;
import com.meldanor.speedgo.base.dialog.ProductAddMyBoxDialog;
import com.meldanor.speedgo.base.enumeration.PaginationState;
import com.meldanor.speedgo.base.listener.PaginationScrollListener;
import com.meldanor.speedgo.bean.EventBean;
import com.meldanor.speedgo.bean.MarketBean;
import com.meldanor.speedgo.logic.curation.adapter.EventProductsAdapter;
import com.meldanor.speedgo.logic.products.adapter.ProductAdapter;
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

public class EventProductsActivity extends AppActivity implements View.OnClickListener {

    /**
     * Holds the loaded beans and their isSelected flags; every selection count and selected list
     * is read from here.
     */
    protected EventProductsAdapter adapter;
    protected RecyclerView recycler_view;

    protected ImageView image_view_event;

    protected TextView text_view_title;
    protected ImageButton image_button_back;
    protected TextView text_view_mybox;
    protected TextView text_view_cancel;

    protected TextView text_view_selected;
    protected TextView text_view_total;
    protected CheckBox checkbox_all;
    protected TextView text_view_speed;
    protected LinearLayout ll_no_data;
    protected SwipeRefreshLayout swipe_refresh_layout;
    protected ImageView image_view_send;
    protected LinearLayout ll_selected;

    protected LinearLayout ll_checkbox_vip;
    protected TextView text_view_vip_check_all;

    /**
     * Key under which JobUtils tracks this screen's send job; the same name is used to check for a
     * running job, add one and show its dialog.
     */
    public String job_name = "event_products_activity_job";
    /**
     * Taken from the "total" field of the latest response; drives last-page detection, the page
     * count of an all-products send and the counters on screen.
     */
    protected int total_count = 0;

    /**
     * One-based page number sent as "pg"; a scroll load increments it before the request, a
     * refresh resets it to 1, and a failed scroll load decrements it again.
     */
    protected int page = 1;
    protected int pageSize = 20;

    /**
     * The beans last handed to the send screen; the result callback passes them to the job in
     * select mode.
     */
    protected List<MyProductBean> tempBeanList;

    protected AlertDialog alertDialog;

    protected ProductAddMyBoxDialog productAddMyBoxDialog;

    protected MenuDialog menuDialog;

    protected EventBean eventBean;

    protected ActivityResultLauncher<Intent> activityResultLauncher;
    /**
     * Set by the scroll listener before a page request and cleared in hideLoading, so the listener
     * sees a load in progress until the response or failure arrives.
     */
    boolean isLoading = false;
    protected boolean isLastPage = false;
    /**
     * Incremented by each refresh; every request captures the current value, and its callbacks
     * return early if a later refresh has changed it.
     */
    int requestSeq = 0;
    /**
     * Read by the result callback: "all" queues a job over every event product, anything else
     * queues the beans in tempBeanList.
     */
    protected String send_mode = "";

    /**
     * When on, the counters show total_count, and the speed button asks for confirmation and then
     * sends in "all" mode.
     */
    protected boolean isVipCheckAll = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_logic_event_products);
        // Registered in onCreate because an activity result launcher must be registered before the
        // activity reaches the started state.
        activityResultLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                result -> {
                    // Only an OK result queues work; JobUtils.handlerMarketList turns the returned
                    // intent into the chosen markets.
                    if (result.getResultCode() == RESULT_OK) {
                        List<MarketBean> marketBeanList = JobUtils.handlerMarketList(result.getData());
                        // A job that is still running under the same name is shown instead of a
                        // second one being queued.
                        if (JobUtils.isJobRunning(job_name)) {
                            JobUtils.showJobDialog(getSupportFragmentManager(), job_name);
                            return;
                        }

                        if(send_mode.equals("all")){
                            int currentPage = 1;
                            // Ceiling division: total_count 45 with pageSize 20 gives 45 / 20 = 2
                            // with remainder 5, so pageCount becomes 3; total_count 40 stays at 2.
                            int  pageCount = ((total_count) / pageSize);
                            if((total_count) % pageSize != 0){
                                pageCount++;
                            }

                            // The JSON describes the paging so the job can walk the pages itself,
                            // naming the same endpoint and the same "pg" and "sz" query keys that
                            // getData uses.
                            String url = "https://api.shop.example/api/v1/getEventList";
                            JSONObject targetJsonObject = new JSONObject();
                            try{
                                targetJsonObject.put("url", url);
                                targetJsonObject.put("first_page", 1);
                                targetJsonObject.put("last_page", pageCount);
                                targetJsonObject.put("curr_page", currentPage);
                                targetJsonObject.put("page_size", pageSize);
                                targetJsonObject.put("page_name", "pg");
                                targetJsonObject.put("page_size_name", "sz");

                                JSONObject requestParams = new JSONObject();
                                requestParams.put("no", eventBean.getNo());
                                requestParams.put("pg", pageCount);
                                requestParams.put("sz", pageSize);
                                targetJsonObject.put("params", requestParams);
                            }catch (JSONException e){
                                e.printStackTrace();
                                LogUtils.error(tag, e.getMessage());
                            }

                            // All mode hands the job total_count as the number of products
                            // together with the paging description.
                            JobUtils.addAllJob(currContext, job_name, marketBeanList, total_count, targetJsonObject.toString());
                        }else{
                            // Select mode hands the job the beans stored by sendSpeedGo.
                            JobUtils.addSelectJobForProductList(getCurrContext(), job_name, marketBeanList, tempBeanList);
                        }
                        JobUtils.showJobDialog(getSupportFragmentManager(), job_name);
                    }
                }
        );
        alertDialog = new AlertDialog(getCurrFragmentManager());
        // The event extra is dereferenced straight away for the header image and title, and again
        // in every request, so the activity relies on it being present.
        eventBean = (EventBean) getIntent().getSerializableExtra("event");
        image_button_back = (ImageButton) findViewById(R.id.image_button_back);
        text_view_mybox = (TextView) findViewById(R.id.text_view_mybox);
        text_view_cancel = (TextView) findViewById(R.id.text_view_cancel);
        recycler_view = (RecyclerView) findViewById(R.id.recycler_view);
        text_view_selected = (TextView) findViewById(R.id.text_view_selected);
        text_view_total = (TextView) findViewById(R.id.text_view_total);
        checkbox_all = (CheckBox) findViewById(R.id.checkbox_all);
        text_view_speed = (TextView) findViewById(R.id.text_view_speed);
        ll_no_data = (LinearLayout) findViewById(R.id.ll_no_data);
        text_view_title = (TextView) findViewById(R.id.text_view_title);
        image_view_event = (ImageView) findViewById(R.id.image_view_event);
        swipe_refresh_layout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
        ll_selected = (LinearLayout) findViewById(R.id.ll_selected);
        ll_checkbox_vip = (LinearLayout) findViewById(R.id.ll_checkbox_vip);

        Glide.with(EventProductsActivity.this)
                .load(eventBean.getImageUrl())
                .into(image_view_event);
        text_view_title.setText(eventBean.getSubject());
        text_view_vip_check_all = (TextView) findViewById(R.id.text_view_vip_check_all);

        image_button_back.setOnClickListener(this);
        text_view_mybox.setOnClickListener(this);
        text_view_cancel.setOnClickListener(this);
        text_view_speed.setOnClickListener(this);
        text_view_vip_check_all.setOnClickListener(this);

        // This listener also fires when code calls setChecked and the state changes. Checking
        // selects all loaded items; unchecking clears them only while all are still selected, so
        // deselecting one item keeps the others.
        checkbox_all.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    adapter.selectAllData();
                } else if (adapter.getSelectedCount() == adapter.getData().size()) {
                    adapter.clearSelectedData();
                }
                refreshSelectedCount();
            }
        });

        menuDialog = new MenuDialog(this);

        productAddMyBoxDialog = new ProductAddMyBoxDialog(getSupportFragmentManager());

        adapter = new EventProductsAdapter(this);
        // Runs for each bound row and rewires its buttons to the bean at that position; the cast
        // requires the adapter to create ProductAdapter.ViewHolder instances.
        adapter.setOnInitBindItemViewListner((holder, position) -> {
            ProductAdapter.ViewHolder viewHolder = (ProductAdapter.ViewHolder) holder;

            MyProductBean bean = adapter.getItem(position);

            viewHolder.image_button_more.setOnClickListener(v -> {
                openMenu(v, bean);
            });

            // Tapping the image opens the product view with the item number as the "id" extra.
            viewHolder.image_view.setOnClickListener(view -> {
                Intent intent = new Intent(currContext, ProductViewActivity.class);
                intent.putExtra("id", bean.getItemNo());
                currContext.startActivity(intent);
            });
        });
        // Toggles the tapped bean and rebinds only that row.
        adapter.setOnItemClickListener((view, position) -> {
            MyProductBean bean = adapter.getItem(position);
            bean.isSelected = !bean.isSelected;
            adapter.notifyItemChanged(position);

            //전체선택 OFF
            if (!bean.isSelected && checkbox_all.isChecked()) {
                checkbox_all.setChecked(false);
            }

            refreshSelectedCount();
        });
        recycler_view.setAdapter(adapter);
        recycler_view.setLayoutManager(new LinearLayoutManager(getCurrContext()));
        // The overrides expose isLastPage and isLoading to the listener and let it trigger
        // loadMoreItems and loadFinish.
        recycler_view.addOnScrollListener(new PaginationScrollListener() {
            @Override
            protected void loadMoreItems() {
                // isLoading and page are changed before getData so it requests the next page; if
                // that request fails, page is moved back.
                isLoading = true;
                page += 1;

                //현재 사용하는 RecyclerView의 Adapter안에 보여지는 State를 바꾸어준다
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
                return isLoading; //데이터를 받아오고 있는 중인지 표시하는 Flag
            }
        });
        swipe_refresh_layout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh reloads from page 1 and discards responses from earlier
                // requests.
                getData(true);
            }
        });
        // The first load goes through the refresh path, which shows the loading indicator and
        // resets paging.
        getData(true);
    }

    /**
     * Restyles the VIP select-all button to match isVipCheckAll; it must be called after each
     * change to that flag.
     */
    protected void refreshVipAllCheckBtn(){
        if(isVipCheckAll){
            text_view_vip_check_all.setBackground(getResources().getDrawable(R.drawable.shape_14305f_bg6));
            text_view_vip_check_all.setTextColor(getResources().getColor(R.color.white));
        }else{
            text_view_vip_check_all.setBackground(getResources().getDrawable(R.drawable.shape_f5f5f5_line_14305f));
            text_view_vip_check_all.setTextColor(getResources().getColor(R.color.teal_700));
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.image_button_back: {
                finish();
                break;
            }
            case R.id.text_view_cancel: {
                // Clears every selection and unchecks select-all; isVipCheckAll is left as it is.
                adapter.clearSelectedData();
                checkbox_all.setChecked(false);
                refreshSelectedCount();
                break;
            }
            case R.id.text_view_mybox: {
                // Adding to the box needs at least one selected product; otherwise a toast is
                // shown and nothing opens.
                if (adapter.getSelectedCount() == 0) {
                    getAppConstants().showToast(getCurrContext(), "마이박스에 담을 상품을 선택해주세요");
                    return;
                }
                productAddMyBoxDialog.show(adapter.getSelectedData());
                break;
            }
            case R.id.text_view_speed: {
                // A running job is shown first, and nothing is sent without at least one selected
                // product, even in VIP mode.
                if (JobUtils.isJobRunning(job_name)) {
                    JobUtils.showJobDialog(getActivity().getSupportFragmentManager(), job_name);
                    return;
                }
                if (adapter.getSelectedCount() <= 0) {
                    getAppConstants().showToast(getCurrContext(), "전송할 상품을 선택해주세요");
                    return;
                }

                // In VIP mode the user must confirm before the send screen opens; the selected
                // loaded beans are registered together with total_count as the count.
                if(isVipCheckAll){
                    alertDialog.alert(new SpannableString("전체상품 마켓전송을 진행하면\n상품수량에 따라 많은 시간이 소요될 수 있습니다"), new AlertDialog.OnOkClickListener() {
                        @Override
                        public void onClick(View view, AlertDialog.MyBottomSheetDialogFragment dialog) {
                            send_mode = "all";
                            getAppConstants().setSelectProducts(adapter.getSelectedData(), total_count);
                            dialog.dismiss();
                            activityResultLauncher.launch(new Intent(getCurrContext(), SendSpeedgoActivity.class));
                        }
                    }, false, true, true);
                }else{
                    // Mode is set before the list overload, which does not set it itself.
                    send_mode = "select";
                    sendSpeedGo(adapter.getSelectedData());
                }

                break;
            }
            case R.id.text_view_vip_check_all: {
                // Toggling VIP also sets checkbox_all, whose listener selects or clears all loaded
                // items; pages loaded later are selected while the box stays checked.
                isVipCheckAll = !isVipCheckAll;
                refreshVipAllCheckBtn();
                checkbox_all.setChecked(isVipCheckAll);
                break;
            }
        }
    }

    /**
     * MenuUtils builds the product popup; only its speed entry is wired here, and it dismisses the
     * popup and sends that one bean.
     */
    protected void openMenu(View view, MyProductBean bean) {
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
     * Wraps the bean in a new one-element list, so the registered count is 1, and sets select mode
     * itself, unlike the list overload.
     */
    protected void sendSpeedGo(MyProductBean bean) {
        send_mode = "select";
        tempBeanList = new ArrayList<>();
        tempBeanList.add(bean);
        getAppConstants().setSelectProducts(tempBeanList, tempBeanList.size());
        activityResultLauncher.launch(new Intent(getCurrContext(), SendSpeedgoActivity.class));
    }

    protected void sendSpeedGo(List<MyProductBean> myProductBeanList) {
        // Stores the caller's list itself rather than a copy, so the registered products are the
        // adapter's current selection.
        this.tempBeanList = myProductBeanList;
        getAppConstants().setSelectProducts(tempBeanList, tempBeanList.size());
        activityResultLauncher.launch(new Intent(getCurrContext(), SendSpeedgoActivity.class));
    }

    /**
     * Switches between the empty view and the list based on whether the adapter holds any items.
     */
    protected void refreshUI() {
        if (adapter.isEmpty()) {
            emptyUI();
        } else {
            dataUI();
        }
    }

    protected void dataUI() {
        ll_no_data.setVisibility(View.GONE);
        recycler_view.setVisibility(View.VISIBLE);
    }

    protected void emptyUI() {
        ll_no_data.setVisibility(View.VISIBLE);
        recycler_view.setVisibility(View.GONE);
    }

    protected void getData() {
        getData(false);
    }

    public void getData(boolean isRefresh) {
        // A refresh resets the footer, the last-page flag, the items and the page number, and
        // invalidates older requests before sending the new one; refreshing the counters here
        // shows zero selected until data arrives.
        if (isRefresh) {
            showLoading();

            adapter.setState(PaginationState.Normal);
            isLastPage = false;
            adapter.clearAll();

            page = 1;
            requestSeq++;

            refreshSelectedCount();
        }

        HashMap<String, String> params = new HashMap<>();
        params.put("no", eventBean.getNo());
        params.put("pg", String.valueOf(page));
        params.put("sz", String.valueOf(pageSize));

        // Captured so the callbacks can tell whether a newer refresh has replaced this request.
        final int seq = requestSeq;
        HttpUtils.get("https://api.shop.example/api/v1/getEventList", params, new HttpUtils.OnHttpListener() {
            @Override
            public void onResponse(Call call, Response response, JSONObject result, String response_body) throws JSONException {
                // A stale response returns before hideLoading, leaving the indicator to the newer
                // request.
                if (seq != requestSeq) return;
                hideLoading();
                // 에러 처리
                if (HttpUtils.hasError(getCurrContext(), response_body)) {
                    // A failed scroll load rolls page back so the next scroll asks for the same
                    // page again; a refresh keeps page at 1.
                    if (!isRefresh) page -= 1;
                    return;
                }

                // Required fields are read with getString, which throws JSONException when a key
                // is missing; optional ones are checked with isNull and default to an empty
                // string, except category, which is left unset.
                JSONObject jObject = new JSONObject(response_body);
                total_count = jObject.getInt("total");
                JSONArray dataArray = jObject.getJSONArray("data");
                List<MyProductBean> beanList = new ArrayList<>();
                for (int i = 0; i < dataArray.length(); i++) {
                    JSONObject dataObj = dataArray.getJSONObject(i);
                    MyProductBean bean = new MyProductBean();
                    bean.setItemNo(dataObj.getString("itemNo"));
                    bean.setItemName(dataObj.getString("itemName"));
                    bean.setKeywords(dataObj.getString("keywords"));
                    bean.setImageUrl(dataObj.getString("imageUrl"));
                    bean.setPrice(dataObj.getString("price"));
                    if (!dataObj.isNull("category")) {
                        bean.setCategory(dataObj.getString("category"));
                    }
                    bean.setSellerId(dataObj.getString("sellerId"));
                    bean.setSellerNick(dataObj.getString("sellerNick"));
                    bean.setFastDeli(dataObj.getString("fastDeli"));
                    bean.setSsProductId(dataObj.getString("ssProductId"));
                    bean.setCpProductId(dataObj.getString("cpProductId"));
                    bean.setEsProductId(dataObj.getString("esProductId"));
                    bean.setSsgProductId(dataObj.getString("ssgProductId"));
                    bean.setLoProductId(dataObj.getString("loProductId"));
                    bean.setWmpProductId(dataObj.getString("wmpProductId"));
                    bean.setIacProductId(dataObj.getString("iacProductId"));
                    bean.setGmktProductId(dataObj.getString("gmktProductId"));
                    bean.setItpProductId(dataObj.getString("itpProductId"));

                    if (!dataObj.isNull("fos")) {
                        bean.setFos(dataObj.getString("fos"));
                    } else {
                        bean.setFos("");
                    }

                    if (!dataObj.isNull("sellerGood")) {
                        bean.setSellerGood(dataObj.getString("sellerGood"));
                    } else {
                        bean.setSellerGood("");
                    }

                    if (!dataObj.isNull("priceCompare")) {
                        bean.setPriceCompare(dataObj.getString("priceCompare"));
                    } else {
                        bean.setPriceCompare("");
                    }

                    if (!dataObj.isNull("myBox")) {
                        bean.setMyBox(dataObj.getString("myBox"));
                    } else {
                        bean.setMyBox("");
                    }

                    if (!dataObj.isNull("useSelectOpt")) {
                        bean.setUseOption(dataObj.getString("useSelectOpt"));
                    } else {
                        bean.setUseOption("");
                    }

                    //overwrite all select flag
                    if (checkbox_all.isChecked()) {
                        // New beans inherit the select-all state, so checking the box also covers
                        // pages that arrive later.
                        bean.isSelected = true;
                    }
                    beanList.add(bean);
                }

                adapter.addAll(beanList);
                // Paging stops when the loaded count equals total: with total 45, pages of 20, 20
                // and 5 reach 45 after page 3. An empty result with total 0 also matches, so
                // paging stops and the empty view shows.
                if (total_count == adapter.getData().size()) {
                    isLastPage = true;
                    // Runs after hideLoading, which sets the footer to Normal, so Finish is the
                    // state that remains on the last page.
                    adapter.setState(PaginationState.Finish);
                }
                refreshSelectedCount();
                refreshUI();

                // After a refresh, the list is scrolled back to the first item, but only when the
                // response added any items.
                if (isRefresh) {
                    if (adapter.getData().size() > 0) {
                        recycler_view.smoothScrollToPosition(0);
                    }
                }
            }

            @Override
            public void onFailure(Call call, IOException e) {
                // Like the error branch, a failed scroll load moves page back; a stale failure is
                // ignored.
                if (seq != requestSeq) return;
                hideLoading();
                if (!isRefresh) page -= 1;
            }
        });
    }

    /**
     * Redraws the selected and total counters. With 3 of the loaded items selected and total_count
     * 45, it shows 3 of 45; with VIP on, it shows 45 of 45.
     */
    protected void refreshSelectedCount() {
        int selectedCount = adapter.getSelectedCount();
        if(isVipCheckAll){
            selectedCount = total_count;
        }
        // The selection bar is shown only while the displayed count is above zero.
        if (selectedCount > 0) {
            ll_selected.setVisibility(View.VISIBLE);
        } else {
            ll_selected.setVisibility(View.GONE);
        }
        text_view_selected.setText(String.valueOf(selectedCount));
        text_view_total.setText(String.valueOf(total_count));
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

    @Override
    protected void onLocalBroadcastReceive(Context context, String action, Bundle bundle) {
        super.onLocalBroadcastReceive(context, action, bundle);
    }
}
