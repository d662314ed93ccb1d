/*
 * Shows one category's products from a single server request and lets the user select some of
 * them, then add them to a box through a dialog or hand them to SendSpeedgoActivity. onCreate
 * reads the category and registers the launcher for the send screen. onViewCreated binds the views
 * and listeners and leaves the loading state showing. The first onResume fetches the list, and
 * later calls rebuild the adapter from the cached products. Selection lives in each bean's
 * isSelected flag. tempBeanList carries the chosen products from sendSpeedGo to the result
 * callback. A local broadcast marks a product as added to the box.
 */
package com.meldanor.speedgo.logic.home.search.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.meldanor.speedgo.AppFragment;
import com.meldanor.speedgo.R;
import com.meldanor.speedgo.activities.ProductViewActivity;
import com.meldanor.speedgo.activities.SendSpeedgoActivity;
import com.meldanor.speedgo.base.bean.MyProductBean;
import com.meldanor.speedgo.base.dialog.ProductAddMyBoxDialog;
import com.meldanor.speedgo.bean.MarketBean;
import com.meldanor.speedgo.logic.products.adapter.ProductAdapter;
import com.meldanor.speedgo.utils.HttpUtils;
import com.meldanor.speedgo.utils.JobUtils;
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

public class DomemeRenqiProductListFragment extends AppFragment {

    /**
     * Key under which the send job is registered with JobUtils; while a job with this name runs, a
     * new send only shows that job's dialog.
     */
    public String job_name = "domeme_renqi_product_list_fragment_job";
    TextView text_view_selected;
    TextView text_view_mybox;
    TextView text_view_speed;
    TextView text_view_cancel;
    SwipeRefreshLayout swipe_refresh_layout;
    RecyclerView recycler_view;
    ProductAdapter adapter;
    List<MyProductBean> products;
    TextView text_view_total;
    CheckBox checkbox_all;

    ProgressBar progress_bar;
    RelativeLayout rl_no_data;
    ProductAddMyBoxDialog productAddMyBoxDialog;

    ActivityResultLauncher<Intent> activityResultLauncher;

    /**
     * Sent as the "sz" parameter; the list is fetched in one request of at most this size, with no
     * further pages.
     */
    int page_size = 100;
    /**
     * Shown as the total until a fetch replaces it with the number of products received.
     */
    int total_count = 100;
    String cate;
    List<MyProductBean> tempBeanList;
    /**
     * False until the first onResume has started a fetch; after that, onResume reuses products
     * instead of refetching.
     */
    boolean isLoaded = false;

    /**
     * Used when the system re-creates the fragment after a rotation or a process restore:
     * onCreate takes the category back from the arguments.
     */
    public DomemeRenqiProductListFragment() {
    }

    /**
     * The category goes into the arguments as well as the field, so a re-created instance can read
     * it back in onCreate.
     */
    public DomemeRenqiProductListFragment(String _cate) {
        cate = _cate;
        Bundle args = new Bundle();
        args.putString("cate", _cate);
        setArguments(args);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        cate = getArguments().getString("cate");
        // Registered during onCreate because AndroidX requires result callbacks to be registered
        // before the fragment is started.
        activityResultLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(), result -> {
                // A cancelled or failed send screen returns another code and is ignored.
                if (result.getResultCode() == Activity.RESULT_OK) {
                    List<MarketBean> marketList = JobUtils.handlerMarketList(result.getData());
                    if (JobUtils.isJobRunning(job_name)) {
                        JobUtils.showJobDialog(getCurrFragmentManager(), job_name);
                        return;
                    }
                    // tempBeanList holds the products that were chosen when SendSpeedgoActivity
                    // was launched, as set by either sendSpeedGo overload.
                    // Re-created (e.g. on rotation) while the send screen was open, this has lost
                    // tempBeanList; sendSpeedGo kept the same products as the selected ones.
                    JobUtils.addSelectJobForProductList(getCurrContext(), job_name, marketList, tempBeanList != null ? tempBeanList : getAppConstants().selected_product);
                    JobUtils.showJobDialog(getCurrFragmentManager(), job_name);
                }
            });
        // One dialog per fragment instance, reused for every "add to box" action.
        productAddMyBoxDialog = new ProductAddMyBoxDialog(getCurrFragmentManager());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_list_select_count, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        text_view_selected = (TextView)view.findViewById(R.id.text_view_selected);
        text_view_mybox = (TextView)view.findViewById(R.id.text_view_mybox);
        text_view_speed = (TextView)view.findViewById(R.id.text_view_speed);
        text_view_cancel = (TextView)view.findViewById(R.id.text_view_cancel);
        swipe_refresh_layout = (SwipeRefreshLayout)view.findViewById(R.id.swipe_refresh_layout);
        text_view_total = (TextView)view.findViewById(R.id.text_view_total);
        checkbox_all = (CheckBox)view.findViewById(R.id.checkbox_all);
        progress_bar = (ProgressBar)view.findViewById(R.id.progress_bar);
        rl_no_data = (RelativeLayout)view.findViewById(R.id.rl_no_data);

        // set recycler view
        recycler_view = (RecyclerView)view.findViewById(R.id.recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getCurrContext());
        recycler_view.setLayoutManager(layoutManager);
        adapter = new ProductAdapter(getCurrContext());
        recycler_view.setAdapter(adapter);

        // Runs when an item view is first bound and captures that position's bean for the more
        // button and the image click.
        adapter.setOnInitBindItemViewListner((holder, position) -> {
            ProductAdapter.ViewHolder _holder = (ProductAdapter.ViewHolder)holder;
            MyProductBean myProductBean = adapter.getItem(position);
            _holder.image_button_more.setOnClickListener(v -> {
                openMenu(v, myProductBean);
            });
            _holder.image_view.setOnClickListener(v -> {
                Intent intent = new Intent(getCurrContext(), ProductViewActivity.class);
                intent.putExtra("id", myProductBean.getItemNo());
                getCurrContext().startActivity(intent);
            });
        });

        // Tapping a row toggles only that bean's selection. Deselecting one clears the select-all
        // box, but selecting the last unselected row does not tick it again.
        adapter.setOnItemClickListener((v, position) -> {
            MyProductBean myProductBean = adapter.getItem(position);
            myProductBean.isSelected = !myProductBean.isSelected;
            adapter.notifyItemChanged(position);
            if (!myProductBean.isSelected && checkbox_all.isChecked()) {
                checkbox_all.setChecked(false);
            }
            refreshSelectedCount();
        });


        swipe_refresh_layout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refetches the same category; getRenqiProduct switches to the loading view first.
                getRenqiProduct(cate);
            }
        });

        checkbox_all.setOnClickListener(v -> {
            // The box has already changed state when the click listener runs, so isChecked gives
            // the new value.
            if (checkbox_all.isChecked()) {
                adapter.selectAllData();
            } else {
                adapter.clearSelectedData();
            }
            refreshSelectedCount();
        });

        text_view_mybox.setOnClickListener(v -> {
            // An empty selection only shows a toast; the dialog is not opened.
            if (adapter.getSelectedCount() == 0) {
                getAppConstants().showToast(getCurrContext(), "마이박스에 담을 상품을 선택해주세요");
                return;
            }
            productAddMyBoxDialog.show(adapter.getSelectedData());
        });

        text_view_speed.setOnClickListener(v -> {
            // Same guard as the box button: at least one product must be selected before the send
            // screen opens.
            if (adapter.getSelectedCount() == 0) {
                getAppConstants().showToast(getCurrContext(), "전송할 상품을 선택해주세요");
                return;
            }
            sendSpeedGo(adapter.getSelectedData());
        });

        text_view_cancel.setOnClickListener(v -> {
            adapter.clearSelectedData();
            checkbox_all.setChecked(false);
            refreshSelectedCount();
        });

        // The loading view stays until onResume's fetch, or the cached list, decides between the
        // list and the no-data view.
        loading();
    }

    void refreshSelectedCount() {
        int selectedCount = adapter.getSelectedCount();
        text_view_selected.setText(String.valueOf(selectedCount));
        // total_count is the size of the last non-empty fetch, or 100 before any fetch has
        // succeeded.
        text_view_total.setText(String.valueOf(total_count));
    }


    @Override
    public void onResume() {
        super.onResume();
        // On a return to this screen, the adapter is refilled from products. The selection
        // survives because it is stored on the beans themselves.
        if (isLoaded) {
            adapter.clearAll();
            adapter.addAll(products);
            refreshData();
        } else {
            getRenqiProduct(cate);
            isLoaded = true;
        }
    }

    void refreshData() {
        // The view is chosen by what the adapter holds, not by products: 0 items shows no-data,
        // anything else shows the list.
        if (adapter.getData().size() == 0) {
            noData();
        } else {
            showData();
        }
    }

    void loading() {
        progress_bar.setVisibility(View.VISIBLE);
        rl_no_data.setVisibility(View.GONE);
        recycler_view.setVisibility(View.GONE);
    }

    void noData() {
        progress_bar.setVisibility(View.GONE);
        rl_no_data.setVisibility(View.VISIBLE);
        recycler_view.setVisibility(View.GONE);
        // Also ends a pull-to-refresh spinner, so every outcome of a refresh stops it.
        if (swipe_refresh_layout.isRefreshing())
            swipe_refresh_layout.setRefreshing(false);
    }

    void showData() {
        progress_bar.setVisibility(View.GONE);
        rl_no_data.setVisibility(View.GONE);
        recycler_view.setVisibility(View.VISIBLE);
        if (swipe_refresh_layout.isRefreshing())
            swipe_refresh_layout.setRefreshing(false);
    }

    private void openMenu(View view, MyProductBean bean) {
        MenuUtils.showProductMenu(getCurrContext(),
                getCurrFragmentManager(),
                view,
                bean,
                new MenuUtils.OnMenuInitListener() {
                    @Override
                    public void onMenuInit(MenuUtils.ProductMenuViewHolder viewHolder, PopupWindow dialog) {
                        // Only the send entry of the product menu is wired here, and it sends just
                        // this one product.
                        viewHolder.ll_speed.setOnClickListener(v -> {
                            dialog.dismiss();
                            sendSpeedGo(bean);
                        });
                    }
                });
    }

    /**
     * Wraps the single product in a new list so the result callback and setSelectProducts see a
     * one-item selection.
     */
    void sendSpeedGo(MyProductBean bean) {
        tempBeanList = new ArrayList<>();
        tempBeanList.add(bean);
        getAppConstants().setSelectProducts(tempBeanList, tempBeanList.size());
        Intent intent1 = new Intent(getCurrContext(), SendSpeedgoActivity.class);
        activityResultLauncher.launch(intent1);
    }

    void sendSpeedGo(List<MyProductBean> _list) {
        // Keeps the list object passed in, here the adapter's selected data, for the result
        // callback.
        tempBeanList = _list;
        getAppConstants().setSelectProducts(tempBeanList, tempBeanList.size());
        Intent intent1 = new Intent(getCurrContext(), SendSpeedgoActivity.class);
        activityResultLauncher.launch(intent1);
    }

    void getRenqiProduct(String _cate) {
        // The list is hidden while loading, so a pull-to-refresh also blanks it until the response
        // arrives.
        loading();
        HashMap<String, String> params = new HashMap<>();
        params.put("cate", _cate);
        params.put("sz", ""+page_size);
        HttpUtils.get("https://api.market.example/api/v1/getRenqiProduct",
                params,
                new HttpUtils.OnHttpListener() {
                    @Override
                    public void onResponse(Call call, Response response, JSONObject jsonObject, String strData) throws JSONException {
                        if (HttpUtils.hasError(getCurrContext(), strData)) {
                            // On an error response, the adapter's earlier contents stay and
                            // refreshData shows them, or no-data if there were none.
                            refreshData();
                            return;
                        }
                        JSONArray dataArray = new JSONArray(strData);
                        // The select-all state is passed along so the new list is built with it,
                        // and products is replaced even when the result is empty.
                        products = MyProductBean.createListByJson(dataArray, checkbox_all.isChecked());
                        // An empty result shows no-data but leaves the adapter's old items in
                        // place and total_count at its previous value.
                        if (products == null || products.size() == 0) {
                            noData();
                            return;
                        }
                        adapter.clearAll();
                        adapter.addAll(products);
                        refreshData();
                        // Set only after a non-empty response; for example, 37 products received
                        // makes the total read 37.
                        total_count = products.size();
                        refreshSelectedCount();
                    }

                    @Override
                    public void onFailure(Call call, IOException e) {
                        // A network failure shows no-data without clearing the adapter.
                        noData();
                    }
                });
    }


    @Override
    protected void onLocalBroadcastReceive(Context context, String broadcastName, Bundle extras) {
        super.onLocalBroadcastReceive(context, broadcastName, extras);
        // Only the add-to-box success broadcast is handled; a missing or empty itemNo is ignored.
        if (broadcastName.equals("Action_Product_Add_My_Box_Success")) {
            String itemNo = extras.getString("itemNo");
            if (TextUtils.isEmpty(itemNo)) {
                return;
            }
            adapter.setMyBoxStatus(itemNo, true);
        }
    }
}
