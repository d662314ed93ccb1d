/*
 * Shows a paged list of supplier products from a remote search endpoint, filtered by a
 * favourite-supplier folder spinner and a supplier-ID spinner, and lets the user select products
 * to add to a box or send on. onViewCreated wires the views, per-row callbacks, scroll paging,
 * swipe refresh and both spinners, then loads folders, sellers and the first page. getData builds
 * its query from shared filter fields (folder, sellerId, type and the search fields) and appends
 * parsed rows to the adapter. The page counter, loading flags and a request sequence number are
 * shared by getData, the scroll listener and hideLoading, so stale responses are dropped and
 * failed page loads are rolled back. sendSpeedGo stores the chosen products and opens the send
 * screen, whose result starts a job over them.
 */
package com.meldanor.speedgo.logic.pnr_products.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.meldanor.speedgo.AppFragment;
import com.meldanor.speedgo.Constants;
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
import com.meldanor.speedgo.base.listener.PaginationScrollListener;
import com.meldanor.speedgo.bean.MarketBean;
import com.meldanor.speedgo.bean.SellerBean;
import com.meldanor.speedgo.bean.SellerCategoryBean;
import com.meldanor.speedgo.listener.OnItemSelectedListenerWrapper;
import com.meldanor.speedgo.logic.pnr_products.adapter.PnrProductAdapter;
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

/**
 * Implements View.OnClickListener so the bottom action views and the select-all checkbox share one
 * onClick switch keyed on view id.
 */
public class PnrProductsFragment extends AppFragment implements View.OnClickListener {
    TextView text_view_mybox, text_view_cancel, text_view_speed, text_view_sellerId;
    SwipeRefreshLayout swipe_refresh_layout;
    RecyclerView recycler_view;
    public TextView text_view_selected;
    TextView text_view_total;
    CheckBox checkbox_all;
    LinearLayout ll_no_data, ll_selected;
    public AppCompatSpinner spinner_folder, spinner_sellerNick;
    /**
     * Folder filter sent on every request; it is "0" when the first folder spinner entry is
     * chosen, and otherwise the folder of the chosen category.
     */
    public String folder = "0";
    public String sellerId;
    /**
     * Chooses which parameters getData sends: "current_page" sends only folder and seller, while
     * "search_page" also sends the search fields below. Every spinner change in this class resets
     * it to "current_page".
     */
    public String type = "current_page";
    public ArrayList<SellerCategoryBean> sellerCategorys = new ArrayList<>();
    public ArrayList<SellerBean> sellers_spinner = new ArrayList<>();

    /**
     * These search fields are read only when type is "search_page"; nothing in this class assigns
     * them.
     */
    public String itemName;
    public String itemNo;
    public String s_date1;
    public String s_date2;
    public String priceStart;
    public String priceEnd;
    public String adult;
    PnrProductAdapter adapter;
    ProductAddMyBoxDialog productAddMyBoxDialog;
    SimilarProductDialog similarProductDialog;
    MenuDialog menuDialog;
    AlertDialog alert_dialog;
    /**
     * Key under which JobUtils tracks the send job started from this screen.
     */
    String job_name = "prn_products_fragment_001";
    /**
     * 1-based page number sent as "pg"; getData(true) resets it to 1 and the scroll listener
     * increments it before each extra fetch.
     */
    int page = 1;
    int pageSize = 20;
    int total_count = 0;
    int limit = 100;
    boolean isLoading = false;
    boolean isLastPage = false;
    /**
     * Incremented on every fresh load; each request captures its value, and responses whose value
     * no longer matches are ignored.
     */
    int requestSeq = 0;
    /**
     * Products most recently handed to the send screen, used when its result comes back.
     */
    List<MyProductBean> tempBeanList;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_logic_pnr_products, container, false);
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
        recycler_view = view.findViewById(R.id.recycler_view);
        swipe_refresh_layout = view.findViewById(R.id.swipe_refresh_layout);
        text_view_selected = view.findViewById(R.id.text_view_selected);
        text_view_total = view.findViewById(R.id.text_view_total);
        checkbox_all = view.findViewById(R.id.checkbox_all);
        text_view_speed = view.findViewById(R.id.text_view_speed);
        ll_no_data = view.findViewById(R.id.ll_no_data);
        ll_selected = view.findViewById(R.id.ll_selected);
        text_view_sellerId = view.findViewById(R.id.text_view_sellerId);
        spinner_folder = view.findViewById(R.id.spinner_folder);
        spinner_sellerNick = view.findViewById(R.id.spinner_sellerNick);


        // Arguments are optional; without them sellerId stays null, and getData then omits the
        // seller parameter.
        Bundle bundle = getArguments();
        if (bundle != null) {
            Constants.debug("sellerId: " + bundle.getString("sellerId"));
            sellerId = bundle.getString("sellerId");
            // The trailing space is kept here and where the label is updated after each load.
            text_view_sellerId.setText(sellerId + " ");
        }


        adapter = new PnrProductAdapter(getCurrContext());
        // Runs at bind time for each row, so the click handlers below capture that row's bean and
        // position.
        adapter.setOnInitBindItemViewListner((holder, position) -> {
            // The holder is cast to ProductAdapter's ViewHolder, so the holders created by
            // PnrProductAdapter must be of that type or binding fails with a ClassCastException.
            ProductAdapter.ViewHolder viewHolder = (ProductAdapter.ViewHolder) holder;
            MyProductBean bean = adapter.getItem(position);

            viewHolder.image_button_more.setOnClickListener(v -> {
                openMenu(v, bean);
            });
            viewHolder.image_view.setOnClickListener(v -> {
                Intent intent = new Intent(currContext, ProductViewActivity.class);
                intent.putExtra("id", bean.getItemNo());
                currContext.startActivity(intent);
            });

            viewHolder.ll_auto.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The similar-product search is only for VIP users; everyone else gets the VIP
                    // alert and nothing is started.
                    if (!getAppConstants().isVip(getCurrContext())) {
                        alert_dialog.similarVipAlert(getCurrContext());
                        return;
                    }
                    // The position was captured at bind time; checking it against the current data
                    // size keeps a click made after a refresh cleared the list from indexing past
                    // its end.
                    if (adapter.getData().size() > position) {
                        Intent intent = new Intent(getCurrContext(), AutoProductActivity.class);
                        intent.putExtra("keyword", adapter.getData().get(position).getItemName());
                        getCurrContext().startActivity(intent);
                    }
                }
            });

            viewHolder.ll_more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (adapter.getData().size() > position) {
                        Intent intent = new Intent(getCurrContext(), ProductsActivity.class);
                        intent.putExtra("itemName", adapter.getData().get(position).getItemName());
                        getCurrContext().startActivity(intent);
                    }
                }
            });
        });
        // A row click toggles that product's selection and redraws only that row.
        adapter.setOnItemClickListener((v, position) -> {
            MyProductBean itemBean = adapter.getItem(position);
            itemBean.isSelected = !itemBean.isSelected;
            adapter.notifyItemChanged(position);
            // Deselecting any single row means not everything is selected, so the select-all box
            // is unchecked to match.
            if (!itemBean.isSelected) {
                if (checkbox_all.isChecked()) {
                    checkbox_all.setChecked(false);
                }
            }
            refreshSelectedCount();
        });

        recycler_view.setLayoutManager(new LinearLayoutManager(getCurrContext()));
        recycler_view.setAdapter(adapter);
        // The listener asks isLastPage and isLoading before calling loadMoreItems, so setting
        // isLoading here blocks duplicate fetches until hideLoading clears it.
        recycler_view.addOnScrollListener(new PaginationScrollListener() {
            @Override
            protected void loadMoreItems() {
                isLoading = true;
                // The page is advanced before the request; getData undoes this on error or failure
                // so the same page is asked for again next time.
                page++;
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
                // A pull-to-refresh reloads from page 1; hideLoading stops the refresh spinner
                // when the response or failure arrives.
                getData(true);
            }
        });


        text_view_mybox.setOnClickListener(this);
        text_view_cancel.setOnClickListener(this);
        checkbox_all.setOnClickListener(this);
        text_view_speed.setOnClickListener(this);

        // setup spinner folder.
        spinner_folder.setOnItemSelectedListener(new OnItemSelectedListenerWrapper(
                new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        // Position 0 is the placeholder entry that getSellerFolder adds first, so
                        // only positions above 0 map to a real folder.
                        String item = parent.getItemAtPosition(position).toString();
                        if (position > 0) {

                            // Spinner positions match sellerCategorys indexes because the spinner
                            // items are built from that list in the same order.
                            getSellerList(sellerCategorys.get(position).getFolder());

                            folder = sellerCategorys.get(position).getFolder();
                            // Changing folder clears any seller filter, because the seller list is
                            // reloaded for the new folder.
                            sellerId = "";
                            type = "current_page";
                            getData(true);
                        } else {
                            folder = "0";
                            sellerId = "";
                            type = "current_page";
                            getData(true);
                            // Choosing the placeholder reloads sellers across all folders, using
                            // the same "0" sent as the folder filter.
                            getSellerList("0");
                        }
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {
                    }
                }
        ));
        spinner_sellerNick.setOnItemSelectedListener(new OnItemSelectedListenerWrapper(
                new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        String item = parent.getItemAtPosition(position).toString();
                        // Positions match sellers_spinner indexes because getSellerList adds an
                        // empty bean at index 0 alongside the placeholder label.
                        if (position > 0) {
                            sellerId = sellers_spinner.get(position).getSellerId();
                            type = "current_page";
                            getData(true);
                        } else {
                            // Choosing the placeholder clears the seller filter and reloads the
                            // unfiltered list.
                            sellerId = "";
                            type = "current_page";
                            getData(true);
                            ArrayList<String> items = new ArrayList<>();
                            items.add("공급사ID");
                            // Index 0 is the empty placeholder bean, so it is skipped and the
                            // label is added by hand; the resulting items line up with
                            // sellers_spinner as before.
                            for (int i = 0; i < sellers_spinner.size(); i++) {
                                if (i > 0) {
                                    items.add(sellers_spinner.get(i).getSellerId());
                                }
                            }
                            spinner_sellerNick.setAdapter(new ArrayAdapter<>(getContext(), R.layout.spinner_item2, items));
                        }
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {
                    }
                }
        ));


        // Startup order: show the empty selection bar, start both spinner lookups, then fetch the
        // first page; the three requests are independent and may finish in any order.
        refreshSelectedCount();
        getSellerFolder();
        getSellerList("0");

        getData(true);
    }

    /**
     * Hides the selection bar when nothing is selected and shows the selected count next to the
     * server's total count.
     */
    void refreshSelectedCount() {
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
     * Registered as a field initializer, so the launcher exists before the fragment is created,
     * which registerForActivityResult requires.
     */
    final ActivityResultLauncher<Intent> activityResultLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            result -> {
                // Any result other than RESULT_OK, such as the user backing out, does nothing.
                if (result.getResultCode() == Activity.RESULT_OK) {
                    List<MarketBean> markets = JobUtils.handlerMarketList(result.getData());
                    // If a job under this name is still running, only its progress dialog is shown
                    // and no new products are queued.
                    if (JobUtils.isJobRunning(job_name)) {
                        JobUtils.showJobDialog(getCurrFragmentManager(), job_name);
                        return;
                    }

                    // Re-created (e.g. on rotation) while the send screen was open, this has lost
                    // tempBeanList; sendSpeedGo kept the same products as the selected ones.
                    JobUtils.addSelectJobForProductList(getCurrContext(), job_name, markets, tempBeanList != null ? tempBeanList : getAppConstants().selected_product);

                    JobUtils.showJobDialog(getCurrFragmentManager(), job_name);
                }
            });

    /**
     * Sends a single product from a row menu by wrapping it in a one-item list.
     */
    void sendSpeedGo(MyProductBean bean) {

        tempBeanList = new ArrayList<>();
        tempBeanList.add(bean);
        // The selection is stored app-wide before launching, and the result handler above falls
        // back to it when tempBeanList was lost.
        getAppConstants().setSelectProducts(tempBeanList, tempBeanList.size());

        Intent intent = new Intent(getCurrContext(), SendSpeedgoActivity.class);
        activityResultLauncher.launch(intent);
    }

    void sendSpeedGo(List<MyProductBean> list) {

        // Keeps a reference to the caller's list rather than a copy.
        tempBeanList = list;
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

    /**
     * Only the speed entry is wired here; the other menu entries are whatever
     * MenuUtils.showProductMenu sets up.
     */
    void openMenu(View v, MyProductBean bean) {
        MenuUtils.showProductMenu(getCurrContext(), getCurrFragmentManager(), v, bean, new MenuUtils.OnMenuInitListener() {
            @Override
            public void onMenuInit(MenuUtils.ProductMenuViewHolder viewHolder, PopupWindow dialog) {
                viewHolder.ll_speed.setOnClickListener(v -> {
                    dialog.dismiss(); // 다이얼로그 종료
                    sendSpeedGo(bean);
                });
            }
        });
    }

    /**
     * Toggles between the no-data panel and the list based on whether the adapter holds any rows.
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

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.checkbox_all:
                // The checkbox state has already flipped by the time the click arrives, so a
                // checked box means select everything loaded.
                if (checkbox_all.isChecked()) {
                    adapter.selectAllData();
                } else {
                    adapter.clearSelectedData();
                }
                refreshSelectedCount();
                break;
            case R.id.text_view_cancel:  // 선택해제
                adapter.clearSelectedData();
                checkbox_all.setChecked(false);
                refreshSelectedCount();
                break;
            case R.id.text_view_mybox:
                // Both the box and send actions need at least one selected product; with none, a
                // toast is shown and nothing else happens.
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
                sendSpeedGo(adapter.getSelectedData());
                break;
        }
    }

    /**
     * Loads the next page without resetting the list.
     */
    void getData() {
        getData(false);
    }

    /**
     * With isFirst true, this clears the list, resets paging to page 1 and bumps requestSeq so any
     * response still in flight is ignored. With isFirst false, it fetches the current page and
     * appends it.
     */
    public void getData(boolean isFirst) {
        if (isFirst) {
            showLoading();
            adapter.setState(PaginationState.Normal);
            isLastPage = false;
            adapter.clearAll();
            page = 1;
            requestSeq++;
        }

        HashMap<String, String> params = new HashMap<>();
        params.put("pg", String.valueOf(page));
        params.put("sz", String.valueOf(pageSize));

        if (type.equals("current_page")) {
            // An empty or null sellerId is left out so the server returns every seller in the
            // folder.
            if (!TextUtils.isEmpty(sellerId)) params.put("sellerId", sellerId);
            params.put("folder", folder);

        } else if (type.equals("search_page")) {

            params.put("itemName", itemName);
            params.put("itemNo", itemNo);
            if (!TextUtils.isEmpty(sellerId)) params.put("sellerId", sellerId);
            params.put("folder", folder);
            params.put("s_date1", s_date1);
            params.put("s_date2", s_date2);
            params.put("priceStart", priceStart);
            params.put("priceEnd", priceEnd);
            params.put("adult", adult);

        }

        // Captured per request; for example, if a refresh moves requestSeq from 3 to 4 while a
        // page-2 request tagged 3 is in flight, that response is discarded.
        final int seq = requestSeq;
        HttpUtils.get("https://api.partner-shop.example/api/v1/getSearchPartner", params, new HttpUtils.OnHttpListener() {
            @Override
            public void onResponse(Call call, Response response, JSONObject bodyJson, String bodyString) throws JSONException {
                // Stale responses return before hideLoading, leaving the loading state to the
                // newer request.
                if (seq != requestSeq) return;
                hideLoading();
                if (HttpUtils.hasError(getCurrContext(), bodyString)) {
                    // An error on a paging request steps page back, so after a failed page 3 the
                    // next scroll asks for page 3 again.
                    if (!isFirst) page--;
                    return;
                }
                JSONObject bodyObject = new JSONObject(bodyString);

                // The server's total is used both for the count label and for detecting the last
                // page.
                total_count = bodyObject.getInt("total");
                // This local sellerId shadows the field; it only updates the label below and does
                // not change the filter.
                String sellerId = bodyObject.getString("sellerId");
                JSONArray list = bodyObject.getJSONArray("data");

                List<MyProductBean> list_data = new ArrayList<>();
                for (int i = 0; i < list.length(); i++) {
                    JSONObject bean = list.getJSONObject(i);
                    MyProductBean tempBean = new MyProductBean();
                    tempBean.setItemNo(bean.getString("itemNo"));
                    tempBean.setItemName(bean.getString("itemName"));
                    tempBean.setImageUrl(bean.getString("imageUrl"));

                    tempBean.setPrice(bean.getString("price"));
                    // Category and useSelectOpt may be JSON null and are guarded; the other fields
                    // are read with getString, which throws JSONException if any is missing.
                    if (!bean.isNull("category")) tempBean.setCategory(bean.getString("category"));
                    tempBean.setSellerId(bean.getString("sellerId"));
                    tempBean.setSellerNick(bean.getString("sellerNick"));
                    tempBean.setFastDeli(bean.getString("fastDeli"));
                    tempBean.setKeywords(bean.getString("keywords"));

                    tempBean.setSsProductId(bean.getString("ssProductId"));
                    tempBean.setCpProductId(bean.getString("cpProductId"));
                    tempBean.setEsProductId(bean.getString("esProductId"));
                    tempBean.setSsgProductId(bean.getString("ssgProductId"));
                    tempBean.setLoProductId(bean.getString("loProductId"));
                    tempBean.setWmpProductId(bean.getString("wmpProductId"));
                    tempBean.setIacProductId(bean.getString("iacProductId"));
                    tempBean.setGmktProductId(bean.getString("gmktProductId"));
                    tempBean.setItpProductId(bean.getString("itpProductId"));

                    tempBean.setFos(bean.getString("fos"));
                    tempBean.setSellerGood(bean.getString("sellerGood"));
                    tempBean.setPriceCompare(bean.getString("priceCompare"));
                    tempBean.setMyBox(bean.getString("myBox"));

                    if (!bean.isNull("useSelectOpt"))
                        tempBean.setUseOption(bean.getString("useSelectOpt"));
                    else tempBean.setUseOption("");

                    // New rows inherit the select-all state, so with the box checked, pages loaded
                    // later arrive already selected.
                    tempBean.isSelected = checkbox_all.isChecked();
                    list_data.add(tempBean);
                }

                adapter.addAll(list_data);
                // Paging stops when the loaded count equals the total; with pageSize 20 and a
                // total of 45, pages 1, 2 and 3 bring 20, 40 and then 45 rows, and the third sets
                // isLastPage.
                if (total_count == adapter.getData().size()) {
                    isLastPage = true;
                    adapter.setState(PaginationState.Finish);
                }

                refreshSelectedCount();
                refreshUI();

                // After a fresh load the list scrolls back to the top; appended pages keep the
                // current position.
                if (isFirst && adapter.getData().size() > 0) {
                    recycler_view.smoothScrollToPosition(0);
                }
                text_view_sellerId.setText(sellerId + " ");

            }

            @Override
            public void onFailure(Call call, IOException e) {
                // A network failure also rolls back the page increment, but only for requests that
                // are still current.
                if (seq != requestSeq) return;
                hideLoading();
                if (!isFirst) page--;
            }
        });
    }

    /**
     * Fills the folder spinner with a fixed first entry followed by every folder; "sz" is 9999 so
     * all folders come back in one request.
     */
    public void getSellerFolder() {

        HashMap<String, String> params = new HashMap<>();
        params.put("sz", "9999");
        HttpUtils.get("https://api.partner-shop.example/api/v1/getSellerFolder", params, new HttpUtils.OnHttpListener() {
            @Override
            public void onResponse(Call call, Response response, JSONObject bodyJson, String bodyString) throws JSONException {
                if (HttpUtils.hasError(getCurrContext(), bodyString)) return;
                JSONObject bodyObject = new JSONObject(bodyString);

                int total = bodyObject.getInt("total");
                int defaultCnt = bodyObject.getInt("defaultCnt");
                JSONArray list = bodyObject.getJSONArray("data");


                // The list is cleared and the fixed first entry is added with no folder set, which
                // is why the spinner handler treats position 0 separately.
                sellerCategorys.clear();
                SellerCategoryBean sellerCategoryBean = new SellerCategoryBean();
                sellerCategoryBean.setSubject("즐겨찾는 공급사");
                sellerCategorys.add(sellerCategoryBean);
                for (int i = 0; i < list.length(); i++) {
                    JSONObject bean = list.getJSONObject(i);
                    SellerCategoryBean tempBean = new SellerCategoryBean();
                    tempBean.setFolder(bean.getString("folder"));
                    tempBean.setSubject(bean.getString("subject"));
                    tempBean.setRegDm(bean.getString("regDm"));
                    tempBean.setCnt(bean.getString("cnt"));
                    sellerCategorys.add(tempBean);
                }

                // Labels are built in list order so spinner positions index straight into
                // sellerCategorys.
                String[] items = new String[sellerCategorys.size()];
                for (int i = 0; i < sellerCategorys.size(); i++) {
                    items[i] = sellerCategorys.get(i).getSubject();
                }

                // Setting a new adapter may fire the folder spinner's selection callback, which in
                // turn reloads sellers and products.
                spinner_folder.setAdapter(new ArrayAdapter<>(getContext(), R.layout.spinner_item2, items));

            }

            @Override
            public void onFailure(Call call, IOException e) {

            }
        });
    }


    /**
     * Reloads the supplier-ID spinner for one folder, or for all folders when given "0"; "status"
     * is fixed at "0" and "sz" is 9999 so everything arrives in one page.
     */
    public void getSellerList(String folder) {

        HashMap<String, String> params = new HashMap<>();
        params.put("status", "0");
        params.put("folder", folder);
        params.put("sz", "9999");
        HttpUtils.get("https://api.partner-shop.example/api/v1/getSellerList", params, new HttpUtils.OnHttpListener() {
            @Override
            public void onResponse(Call call, Response response, JSONObject bodyJson, String bodyString) throws JSONException {
                // Only a top-level "errors" key makes an error; a supplier's memo may mention the word.
                if ((bodyJson == null || bodyJson.has("errors")) && HttpUtils.hasError(getCurrContext(), bodyString)) return;
                JSONObject bodyObject = new JSONObject(bodyString);
                // The items list and sellers_spinner are filled in step, each with a placeholder
                // at index 0, so spinner positions index straight into sellers_spinner.
                ArrayList<String> items = new ArrayList<>();
                items.add("공급사ID");
                sellers_spinner.clear();
                // The empty bean only holds index 0 in place; its fields are never read here.
                sellers_spinner.add(new SellerBean());

                JSONArray list = bodyObject.getJSONArray("data");
                for (int i = 0; i < list.length(); i++) {
                    JSONObject bean = list.getJSONObject(i);

                    SellerBean tempBean = new SellerBean();
                    tempBean.setNo(bean.getString("no"));
                    tempBean.setSellerId(bean.getString("sellerId"));
                    tempBean.setSellerNick(bean.getString("sellerNick"));
                    tempBean.setMemo(bean.getString("memo"));
                    tempBean.setFolder(bean.getString("folder"));
                    tempBean.setFolderName(bean.getString("folderName"));
                    tempBean.setStatus(bean.getString("status"));
                    tempBean.setRegDm(bean.getString("regDm"));
                    sellers_spinner.add(tempBean);

                    // The spinner shows seller IDs, not nicknames, despite the spinner's name.
                    items.add(bean.getString("sellerId"));
                }

                // The adapter is replaced on every reload, so the seller spinner returns to its
                // placeholder entry.
                spinner_sellerNick.setAdapter(new ArrayAdapter<>(getContext(), R.layout.spinner_item2, items));

            }

            @Override
            public void onFailure(Call call, IOException e) {

            }
        });
    }
}
