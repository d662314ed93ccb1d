/*
 * Shows a list of new products fetched in one request and lets the user select rows, add them to
 * MyBox or send them on through SendSpeedgoActivity. onCreate wires the views and handlers, then
 * calls getData(true), whose response replaces the whole adapter contents. Selection lives in the
 * adapter, and refreshSelectedCount mirrors it into the counters after every change. Sending
 * stores the chosen products in tempBeanList and the app constants, then launches the send screen;
 * its OK result starts a job named by job_name. Subclasses change the title, page size, job name
 * and request by overriding the hooks and getData.
 */
package com.meldanor.speedgo.logic.home.search.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.meldanor.speedgo.AppActivity;
import com.meldanor.speedgo.R;
import com.meldanor.speedgo.activities.ProductViewActivity;
import com.meldanor.speedgo.activities.SendSpeedgoActivity;
import com.meldanor.speedgo.base.bean.MyProductBean;
import com.meldanor.speedgo.base.dialog.ProductAddMyBoxDialog;
import com.meldanor.speedgo.base.enumeration.PaginationState;
import com.meldanor.speedgo.bean.MarketBean;
import com.meldanor.speedgo.logic.products.adapter.ProductAdapter;
import com.meldanor.speedgo.utils.HttpUtils;
import com.meldanor.speedgo.utils.JobUtils;
import com.meldanor.speedgo.utils.MenuUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DomemeNewProductActivity extends AppActivity {
    /**
     * Key of the job started after the send screen returns OK; public and non-final so a subclass
     * can set its own name before calling super.onCreate.
     */
    public String job_name = "domeme_new_product_activity_job";
    SwipeRefreshLayout swipe_refresh_layout;
    RecyclerView recycler_view;
    ProductAdapter adapter;
    ImageButton image_button_back;
    TextView text_view_title, text_view_total, text_view_selected, text_view_mybox, text_view_speed, text_view_dd, text_view_cancel;
    /**
     * page_size starts at 20 but onCreate overwrites it with getPageSize(), so the request uses
     * the hook's value; total_count is the row count of the last response.
     */
    int total_count = 0, page_size = 20;
    /**
     * Products most recently handed to the send screen, kept so the result callback can attach
     * them to the job.
     */
    List<MyProductBean> tempBeanList;
    CheckBox checkbox_all;
    boolean isLoading = false;
    LinearLayout ll_no_data;
    ProductAddMyBoxDialog productAddMyBoxDialog;
    ActivityResultLauncher<Intent> activityResultLauncher;

    public int getLayoutId() {
        return R.layout.activity_domeme_new_product;
    }

    public int getPageSize() {
        return 100;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        page_size = getPageSize();
        // Registered inside onCreate because Android requires launchers to be registered before
        // the activity reaches STARTED; launching an unregistered one throws.
        activityResultLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                result -> {
                    if (result.getResultCode() == Activity.RESULT_OK) {
                        Intent data = result.getData();
                        final List<MarketBean> selectMarketList = JobUtils.handlerMarketList(data);
                        // A job already running under this name is only shown again, so a second
                        // send cannot start a duplicate job.
                        if (JobUtils.isJobRunning(job_name)) {
                            JobUtils.showJobDialog(getCurrFragmentManager(), job_name);
                        } else {
                            // Re-created (e.g. on rotation) while the send screen was open, this has lost
                            // tempBeanList; sendSpeedGo kept the same products as the selected ones.
                            JobUtils.addSelectJobForProductList(getCurrContext(), job_name, selectMarketList, tempBeanList != null ? tempBeanList : getAppConstants().selected_product);
                            JobUtils.showJobDialog(getCurrFragmentManager(), job_name);
                        }
                    }
                });
        productAddMyBoxDialog = new ProductAddMyBoxDialog(getCurrFragmentManager());
        recycler_view = findViewById(R.id.recycler_view);
        swipe_refresh_layout = findViewById(R.id.swipe_refresh_layout);
        text_view_total = findViewById(R.id.text_view_total);
        text_view_dd = findViewById(R.id.text_view_dd);
        text_view_selected = findViewById(R.id.text_view_selected);
        text_view_mybox = findViewById(R.id.text_view_mybox);
        text_view_speed = findViewById(R.id.text_view_speed);
        text_view_cancel = findViewById(R.id.text_view_cancel);
        checkbox_all = findViewById(R.id.checkbox_all);
        ll_no_data = findViewById(R.id.ll_no_data);
        image_button_back = findViewById(R.id.image_button_back);
        text_view_title = findViewById(R.id.text_view_title);
        text_view_title.setText(getTitleStr());
        // Each bind re-attaches the row's click handlers, capturing that row's bean, so a recycled
        // view never acts on the product it showed before.
        recycler_view.setLayoutManager(new LinearLayoutManager(getCurrContext()));
        recycler_view.setAdapter(adapter = new ProductAdapter(getCurrContext()));
        adapter.setOnInitBindItemViewListner((holder, position) -> {
            ProductAdapter.ViewHolder itemHolder = (ProductAdapter.ViewHolder) holder;
            final MyProductBean bean = adapter.getItem(position);
            itemHolder.image_button_more.setOnClickListener((view) -> {
                openMenu(view, bean);
            });
            itemHolder.image_view.setOnClickListener((view) -> {
                Intent intent = new Intent(getCurrContext(), ProductViewActivity.class);
                intent.putExtra("id", bean.getItemNo());
                getCurrContext().startActivity(intent);
            });

        });
        adapter.setOnItemClickListener((view, position) -> {
            MyProductBean bean = adapter.getItem(position);
            // Toggles only this row; unticking a row also unticks select-all, but ticking the last
            // row does not tick select-all.
            bean.isSelected = !bean.isSelected;
            adapter.notifyItemChanged(position);
            if (!bean.isSelected && checkbox_all.isChecked())
                checkbox_all.setChecked(false);
            refreshSelectedCount();
        });
        swipe_refresh_layout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getData(true);
            }
        });
        image_button_back.setOnClickListener((view) -> finish());
        // Reads isChecked inside the click handler, where it already holds the new state, so one
        // tap selects or clears every loaded row.
        checkbox_all.setOnClickListener((v) -> {
            if (checkbox_all.isChecked()) {
                adapter.selectAllData();
            } else {
                adapter.clearSelectedData();
            }
            refreshSelectedCount();
        });
        text_view_mybox.setOnClickListener((v) -> {
            if (adapter.getSelectedCount() == 0) {
                getAppConstants().showToast(getCurrContext(), "마이박스에 담을 상품을 선택해주세요");
                return;
            }
            productAddMyBoxDialog.show(adapter.getSelectedData());
        });
        text_view_speed.setOnClickListener((v) -> {
            if (adapter.getSelectedCount() == 0) {
                getAppConstants().showToast(getCurrContext(), "전송할 상품을 선택해주세요");
                return;
            }
            sendSpeedGo(adapter.getSelectedData());
        });
        // Cancel clears both the adapter selection and the select-all box, so rows from a later
        // reload are not preselected.
        text_view_cancel.setOnClickListener((v) -> {
            adapter.clearSelectedData();
            checkbox_all.setChecked(false);
            refreshSelectedCount();
        });
        getData(true);
    }

    public String getTitleStr() {
        return "신규상품";
    }

    /**
     * Opens the per-product popup; its speed entry closes the popup before sending only this one
     * product.
     */
    void openMenu(View view, MyProductBean bean) {
        MenuUtils.showProductMenu(getCurrContext(), getCurrFragmentManager(), view, bean, new MenuUtils.OnMenuInitListener() {
            @Override
            public void onMenuInit(MenuUtils.ProductMenuViewHolder holder, PopupWindow dialog) {
                holder.ll_speed.setOnClickListener((v) -> {
                    dialog.dismiss();
                    sendSpeedGo(bean);
                });
            }
        });
    }

    /**
     * Wraps the single product in a fresh one-element list, so the selection count passed on is 1.
     */
    void sendSpeedGo(MyProductBean bean) {
        this.tempBeanList = new ArrayList<>();
        this.tempBeanList.add(bean);
        getAppConstants().setSelectProducts(this.tempBeanList, this.tempBeanList.size());
        activityResultLauncher.launch(new Intent(getCurrContext(), SendSpeedgoActivity.class));
    }

    /**
     * Keeps the caller's list itself, not a copy, as tempBeanList and the shared selection.
     */
    void sendSpeedGo(List<MyProductBean> list) {
        this.tempBeanList = list;
        getAppConstants().setSelectProducts(this.tempBeanList, this.tempBeanList.size());
        activityResultLauncher.launch(new Intent(getCurrContext(), SendSpeedgoActivity.class));
    }

    /**
     * Shows the adapter's selected count beside total_count, the size of the last loaded list, for
     * example 3 of 100.
     */
    void refreshSelectedCount() {
        int selectedCount = adapter.getSelectedCount();
        text_view_selected.setText(String.valueOf(selectedCount));
        text_view_total.setText(String.valueOf(total_count));
    }

    /**
     * Switches between the empty placeholder and the list from the adapter's current contents;
     * call it after every change to the data.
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
     * Pull-to-refresh and the first load both pass true, so the loading overlay shows on each
     * call; every response replaces the list, and no further pages are requested.
     */
    void getData(boolean isFirst) {
        if (isFirst)
            showLoading();
        Map<String, String> params = new HashMap<>();
        params.put("sz", page_size + "");
        HttpUtils.get("https://api.shop.example/api/v1/getNewProduct", params, new HttpUtils.OnHttpListener() {
            @Override
            public void onResponse(Call call, Response response, JSONObject jsonResponse, String responseStr) throws JSONException {
                hideLoading();
                if (HttpUtils.hasError(getCurrContext(), responseStr))
                    return;
                JSONArray arr = new JSONArray(responseStr);
                // Passes the select-all state along with the JSON, so a reload done while
                // select-all is ticked can come back with its rows already selected.
                List<MyProductBean> list = MyProductBean.createListByJson(arr, checkbox_all.isChecked());
                // total_count becomes this response's row count, for example 100 with a page size
                // of 100.
                total_count = list.size();
                adapter.clearAll();
                adapter.addAll(list);
                refreshSelectedCount();
                refreshUI();
            }

            @Override
            public void onFailure(Call call, IOException e) {
                // A failed request only clears the loading state; the list shown before it stays
                // as it was.
                hideLoading();
            }
        });
    }

    /**
     * Also turns off the swipe spinner, so a pull-to-refresh stops animating whether the request
     * succeeded or failed.
     */
    @Override
    protected void hideLoading() {
        super.hideLoading();
        isLoading = false;
        adapter.setState(PaginationState.Normal);
        if (swipe_refresh_layout.isRefreshing())
            swipe_refresh_layout.setRefreshing(false);
    }

    @Override
    protected void showLoading() {
        // Stops the swipe spinner as soon as loading starts, so only the overlay from the base
        // class is visible during a request.
        super.showLoading();
        if (swipe_refresh_layout.isRefreshing())
            swipe_refresh_layout.setRefreshing(false);
    }

    @Override
    protected void onLocalBroadcastReceive(Context context, String action, Bundle extras) {
        super.onLocalBroadcastReceive(context, action, extras);
        // A MyBox add that succeeds elsewhere arrives as a broadcast; the matching row is marked
        // by itemNo, and a null or empty itemNo is ignored.
        if (action.equals("Action_Product_Add_My_Box_Success")) {
            final String itemNo = extras.getString("itemNo");
            if (TextUtils.isEmpty(itemNo)) return;
            adapter.setMyBoxStatus(itemNo, true);
        }
    }
}
