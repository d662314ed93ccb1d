/*
 * Builds the partner product info screen. It shows two image banners and five product sections,
 * and lets the user send a single product through the send flow. onViewCreated binds views and
 * adapters, then init() fires seven independent GET requests; each callback fills only its own
 * banner or adapter, so the order they finish in does not matter. The product sections come from
 * one endpoint and differ only in the mode parameter, and each header opens
 * DomesinProductsPageActivity with that same mode. Sending a product goes from the popup menu to
 * sendSpeedGo, then to the launcher registered in onCreate, which queues a job under job_name.
 */
package com.meldanor.speedgo.logic.home.search.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.meldanor.speedgo.AppFragment;
import com.meldanor.speedgo.R;
import com.meldanor.speedgo.activities.ProductViewActivity;
import com.meldanor.speedgo.activities.SendSpeedgoActivity;
import com.meldanor.speedgo.base.bean.MyProductBean;
import com.meldanor.speedgo.bean.EventBean;
import com.meldanor.speedgo.bean.MarketBean;
import com.meldanor.speedgo.logic.home.search.activity.DomesinEventProductDescActivity;
import com.meldanor.speedgo.logic.home.search.activity.DomesinProductsPageActivity;
import com.meldanor.speedgo.logic.home.search.adapter.DomesinGridProductAdapter;
import com.meldanor.speedgo.logic.home.search.bean.GngAdBean;
import com.meldanor.speedgo.logic.products.adapter.ProductAdapter;
import com.meldanor.speedgo.utils.DateTimeUtils;
import com.meldanor.speedgo.utils.HttpUtils;
import com.meldanor.speedgo.utils.ImageUtils;
import com.meldanor.speedgo.utils.JobUtils;
import com.meldanor.speedgo.utils.MenuUtils;
import com.google.gson.Gson;
import com.youth.banner.Banner;
import com.youth.banner.adapter.BannerImageAdapter;
import com.youth.banner.holder.BannerImageHolder;
import com.youth.banner.indicator.CircleIndicator;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DomesinInfoFragment extends AppFragment {
    /**
     * Key that JobUtils uses to check, create and show the send job for this screen, so
     * running-job checks only see jobs started from here.
     */
    public String job_name = "domesin_info_fragment_job_02";
    Banner banner_event, banner_event2;
    ImageView banner_center;
    NestedScrollView nested_scroll_view_info;
    TextView tv_info;
    /**
     * The single product most recently passed to sendSpeedGo; the result callback reads it after
     * the send screen returns.
     */
    List<MyProductBean> tempBeanList;
    ActivityResultLauncher<Intent> activityResultLauncher;

    LinearLayout ll_hit_product, ll_new_product, ll_sale_product, ll_best_vender, ll_last_season;
    RecyclerView recycler_view_hit_product, recycler_view_new_product, recycler_view_sale_product, recycler_view_best_vender, recycler_view_last_season;
    /**
     * Remembers the info button state set by showInfoBtn or hideInfoBtn before the view exists, so
     * onViewCreated can apply it once tv_info is bound.
     */
    boolean tv_info_flag = true;
    /**
     * One shared Gson instance, reused for every ad entry parsed in getGngAdList.
     */
    Gson gson = new Gson();

    /**
     * 인기상품
     */
    DomesinGridProductAdapter hitProductAdapter;
    /**
     * 추천상품
     */
    ProductAdapter adapter_new;
    /**
     * Horizontal sale section, filled by getSaleProducts with mode item_sale.
     */
    DomesinGridProductAdapter saleProductAdapter;
    /**
     * 베스트 OEM/ODM
     */
    ProductAdapter adapter_best_vender;
    /**
     * 지난시즌 핫아이템
     */
    DomesinGridProductAdapter lastSeasonAdapter;
    /**
     * Starts at a default, but onViewCreated replaces it with getUserType() before init() runs, so
     * every request built here sends the user's type.
     */
    String partner_type = "domesin";

    /**
     * The launcher is registered here because AndroidX only accepts result registration before the
     * fragment is started; registering from a click handler would throw.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activityResultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
            // A cancelled or failed send screen leaves everything untouched: no job is queued and
            // no dialog is shown.
            if (result.getResultCode() != Activity.RESULT_OK) {
                return;
            }
            // Extracts the markets the user picked on the send screen from the returned intent.
            List<MarketBean> selectList = JobUtils.handlerMarketList(result.getData());
            // While a job with this name is still running, a new one is not queued; the user just
            // sees the progress of the existing job.
            if (JobUtils.isJobRunning(job_name)) {
                JobUtils.showJobDialog(getCurrFragmentManager(), job_name);
                return;
            }
            // Re-created (e.g. on rotation) while the send screen was open, this has lost
            // tempBeanList; sendSpeedGo kept the same products as the selected ones.
            JobUtils.addSelectJobForProductList(getCurrContext(), job_name, selectList, tempBeanList != null ? tempBeanList : getAppConstants().selected_product);
            // Shows the job dialog right after queuing, so the user sees the send start.
            JobUtils.showJobDialog(getCurrFragmentManager(), job_name);
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_logic_home_product_search_info_domesin, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Must come before init(), because every request reads partner_type when it builds its
        // parameters.
        partner_type = getUserType();

        tv_info = view.findViewById(R.id.tv_info);
        if (tv_info_flag) tv_info.setVisibility(View.VISIBLE);
        else tv_info.setVisibility(View.GONE);

        nested_scroll_view_info = view.findViewById(R.id.nested_scroll_view_info);
        banner_event = view.findViewById(R.id.banner_event);
        banner_center = view.findViewById(R.id.banner_center);
        banner_event2 = view.findViewById(R.id.banner_event2);
        // Sets the auto-scroll interval of the ad banner to 5000 ms; the event banner keeps the
        // library default.
        banner_event2.setLoopTime(5000);
        ll_hit_product = view.findViewById(R.id.ll_hit_product);
        ll_new_product = view.findViewById(R.id.ll_new_product);
        ll_sale_product = view.findViewById(R.id.ll_sale_product);
        ll_best_vender = view.findViewById(R.id.ll_best_vender);
        ll_last_season = view.findViewById(R.id.ll_last_season);

        recycler_view_hit_product = view.findViewById(R.id.recycler_view_hit_product);
        recycler_view_new_product = view.findViewById(R.id.recycler_view_new_product);
        recycler_view_sale_product = view.findViewById(R.id.recycler_view_sale_product);
        recycler_view_best_vender = view.findViewById(R.id.recycler_view_best_vender);
        recycler_view_last_season = view.findViewById(R.id.recycler_view_last_season);

        // Hit, sale and last-season sections scroll sideways and use DomesinGridProductAdapter.
        // The new and best-vendor sections use a vertical ProductAdapter with a per-item menu.
        recycler_view_hit_product.setLayoutManager(new LinearLayoutManager(getCurrContext(), RecyclerView.HORIZONTAL, false));
        recycler_view_hit_product.setAdapter(hitProductAdapter = new DomesinGridProductAdapter());
        // The null check skips positions whose item the adapter cannot return, so no product
        // screen opens without an id.
        hitProductAdapter.setOnItemClickListener((itemView, position) -> {
            MyProductBean item = hitProductAdapter.getItem(position);
            if (item == null) return;
            Intent intent = new Intent(getCurrContext(), ProductViewActivity.class);
            intent.putExtra("id", item.getItemNo());
            getCurrContext().startActivity(intent);
        });

        recycler_view_new_product.setLayoutManager(new LinearLayoutManager(getCurrContext()));
        recycler_view_new_product.setAdapter(adapter_new = new ProductAdapter(getCurrContext()));
        // Runs for each bound holder. It wires the more button to the product menu and the image
        // to the product detail screen, capturing the item at that position.
        adapter_new.setOnInitBindItemViewListner((viewHolder, position) -> {
            ProductAdapter.ViewHolder holder = (ProductAdapter.ViewHolder) viewHolder;
            MyProductBean info = adapter_new.getItem(position);
            holder.image_button_more.setOnClickListener(v -> openMenu(v, info));
            holder.image_view.setOnClickListener(v -> {
                Intent intent = new Intent(getCurrContext(), ProductViewActivity.class);
                intent.putExtra("id", info.getItemNo());
                getCurrContext().startActivity(intent);
            });
        });

        recycler_view_sale_product.setLayoutManager(new LinearLayoutManager(getCurrContext(), RecyclerView.HORIZONTAL, false));
        recycler_view_sale_product.setAdapter(saleProductAdapter = new DomesinGridProductAdapter());
        saleProductAdapter.setOnItemClickListener((itemView, position) -> {
            MyProductBean item = saleProductAdapter.getItem(position);
            if (item == null) return;
            Intent intent = new Intent(getCurrContext(), ProductViewActivity.class);
            intent.putExtra("id", item.getItemNo());
            getCurrContext().startActivity(intent);
        });

        recycler_view_best_vender.setLayoutManager(new LinearLayoutManager(getCurrContext()));
        recycler_view_best_vender.setAdapter(adapter_best_vender = new ProductAdapter(getCurrContext()));
        adapter_best_vender.setOnInitBindItemViewListner((viewHolder, position) -> {
            ProductAdapter.ViewHolder holder = (ProductAdapter.ViewHolder) viewHolder;
            MyProductBean info = adapter_best_vender.getItem(position);
            holder.image_button_more.setOnClickListener(v -> openMenu(v, info));
            holder.image_view.setOnClickListener(v -> {
                Intent intent = new Intent(getCurrContext(), ProductViewActivity.class);
                intent.putExtra("id", info.getItemNo());
                getCurrContext().startActivity(intent);
            });
        });

        recycler_view_last_season.setLayoutManager(new LinearLayoutManager(getCurrContext(), RecyclerView.HORIZONTAL, false));
        recycler_view_last_season.setAdapter(lastSeasonAdapter = new DomesinGridProductAdapter());
        lastSeasonAdapter.setOnItemClickListener((itemView, position) -> {
            MyProductBean item = lastSeasonAdapter.getItem(position);
            if (item == null) return;
            Intent intent = new Intent(getCurrContext(), ProductViewActivity.class);
            intent.putExtra("id", item.getItemNo());
            getCurrContext().startActivity(intent);
        });

        // Only broadcasts the switch request. onLocalBroadcastReceive reacts to the matching _End
        // action by locking scrolling and changing this button's label.
        tv_info.setOnClickListener(v -> {
            sendLocalBroadcast("Action_Home_Search_Info_Switch_Animator");
        });

        // Each section header opens the full paged list with the same mode string its preview
        // request uses here, so the two must be changed together.
        ll_hit_product.setOnClickListener(v -> {
            Intent intent = new Intent(getCurrContext(), DomesinProductsPageActivity.class);
            intent.putExtra("mode", "item_hit");
            startActivity(intent);
        });

        ll_new_product.setOnClickListener(v -> {
            Intent intent = new Intent(getCurrContext(), DomesinProductsPageActivity.class);
            intent.putExtra("mode", "item_new");
            startActivity(intent);
        });

        ll_sale_product.setOnClickListener(v -> {
            Intent intent = new Intent(getCurrContext(), DomesinProductsPageActivity.class);
            intent.putExtra("mode", "item_sale");
            startActivity(intent);
        });

        ll_best_vender.setOnClickListener(v -> {
            Intent intent = new Intent(getCurrContext(), DomesinProductsPageActivity.class);
            intent.putExtra("mode", "item_best_vender");
            startActivity(intent);
        });

        ll_last_season.setOnClickListener(v -> {
            Intent intent = new Intent(getCurrContext(), DomesinProductsPageActivity.class);
            intent.putExtra("mode", "item_last_season");
            startActivity(intent);
        });

        init();
    }

    /**
     * Starts all section loads at once; none waits for another, and each replaces only its own
     * content when it answers.
     */
    private void init() {
        getEventList();
        getHitProducts();
        getNewProducts();
        getGngAdList();
        getSaleProducts();
        getBestVenderProducts();
        getLastSeasonProducts();
    }

    /**
     * Only the speed entry of the shared product menu is wired here. It closes the popup before
     * starting the send, so the popup does not stay over the next screen.
     */
    private void openMenu(View v, MyProductBean info) {
        MenuUtils.showProductMenu(getCurrContext(), getCurrFragmentManager(), v, info, new MenuUtils.OnMenuInitListener() {
            @Override
            public void onMenuInit(MenuUtils.ProductMenuViewHolder holder, PopupWindow dialog) {
                holder.ll_speed.setOnClickListener(v -> {
                    dialog.dismiss();
                    sendSpeedGo(info);
                });
            }
        });
    }

    /**
     * Wraps the chosen product in a one-item list. The list is stored both in tempBeanList and in
     * the app-wide selection with a count of 1, so the send screen and the result callback work on
     * the same product.
     */
    void sendSpeedGo(MyProductBean bean) {
        tempBeanList = new ArrayList<>();
        tempBeanList.add(bean);
        getAppConstants().setSelectProducts(tempBeanList, tempBeanList.size());
        activityResultLauncher.launch(new Intent(getCurrContext(), SendSpeedgoActivity.class));
    }

    /**
     * Requests the first page of up to 10 events. Unlike the product modes, the answer is an
     * object whose events sit in its lists array.
     */
    void getEventList() {
        HashMap<String, String> params = new HashMap<>();
        params.put("partner_type", partner_type);
        params.put("mode", "event_list");
        params.put("page", "1");
        params.put("sz", "10");
        getPartnerEventList(params, new HttpUtils.OnHttpListener() {
            @Override
            public void onResponse(Call call, Response response, JSONObject result, String responseStr) throws JSONException {
                if (HttpUtils.hasError(getCurrContext(), responseStr)) return;

                List<EventBean> eventList = new ArrayList<>();
                JSONArray allList = result.getJSONArray("lists");
                // Each entry must carry eid, subject and banner; getString throws JSONException on
                // a missing key, which leaves this method before the banner adapter is set.
                for (int i = 0; i < allList.length(); i++) {
                    JSONObject info = allList.getJSONObject(i);
                    EventBean bean = new EventBean();
                    bean.setNo(info.getString("eid"));
                    bean.setSubject(info.getString("subject"));
                    bean.setImageUrl(info.getString("banner"));
                    eventList.add(bean);
                }
                // Clicking a slide opens the event detail screen with the whole EventBean as an
                // extra. The banner is tied to the view's lifecycle owner and gets a circle
                // indicator.
                banner_event.setAdapter(new BannerImageAdapter<EventBean>(eventList) {
                    @Override
                    public void onBindView(BannerImageHolder holder, EventBean data, int position, int size) {
                        ImageUtils.load(holder.imageView, data.getImageUrl(), 20);
                        holder.imageView.setOnClickListener(v -> {
                            Intent intent = new Intent(DomesinInfoFragment.this.getContext(), DomesinEventProductDescActivity.class);
                            intent.putExtra("event", data);
                            startActivity(intent);
                        });
                    }
                }).addBannerLifecycleObserver(getViewLifecycleOwnerLiveData().getValue()).setIndicator(new CircleIndicator(getCurrContext()));
            }

            @Override
            public void onFailure(Call call, IOException e) {

            }
        });
    }

    /**
     * 인기상품
     */
    void getHitProducts() {
        // Popular products: the first 10 items. Only this request also sends ym, taken from
        // DateTimeUtils.getCurrentYearMonth with an offset of -1.
        HashMap<String, String> params = new HashMap<>();
        params.put("partner_type", partner_type);
        params.put("mode", "item_hit");
        params.put("ym", DateTimeUtils.getCurrentYearMonth(-1));
        params.put("page", "1");
        params.put("sz", "10");
        getPartnerEventList(params, new HttpUtils.OnHttpListener() {
            @Override
            public void onResponse(Call call, Response response, JSONObject result, String responseStr) throws JSONException {
                if (HttpUtils.hasError(getCurrContext(), responseStr)) return;

                // The product modes answer with a bare JSON array, so the raw response string is
                // parsed here instead of the result object.
                JSONArray allProducts = new JSONArray(responseStr);
                List<MyProductBean> beans = MyProductBean.createListByJson(allProducts);
                // Clearing before adding replaces the section instead of appending, so a repeated
                // load shows no duplicates.
                hitProductAdapter.clearAll();
                hitProductAdapter.addAll(beans);
            }

            @Override
            public void onFailure(Call call, IOException e) {

            }
        });
    }

    /**
     * 추천상품
     */
    void getNewProducts() {
        // Asks for only 2 items because this section lists products vertically in the info page;
        // the full list is on the paged screen.
        HashMap<String, String> params = new HashMap<>();
        params.put("partner_type", partner_type);
        params.put("mode", "item_new");
        params.put("page", "1");
        params.put("sz", "2");
        getPartnerEventList(params, new HttpUtils.OnHttpListener() {
            @Override
            public void onResponse(Call call, Response response, JSONObject result, String responseStr) throws JSONException {
                if (HttpUtils.hasError(getCurrContext(), responseStr)) return;

                // Parsed the same way as the other product modes: a top-level array turned into
                // MyProductBean items.
                JSONArray allProducts = new JSONArray(responseStr);
                List<MyProductBean> products = MyProductBean.createListByJson(allProducts);
                adapter_new.clearAll();
                adapter_new.addAll(products);
            }

            @Override
            public void onFailure(Call call, IOException e) {

            }
        });
    }

    /**
     * Sale products: first page, up to 10 items, shown in the horizontal sale list.
     */
    void getSaleProducts() {
        HashMap<String, String> params = new HashMap<>();
        params.put("partner_type", partner_type);
        params.put("mode", "item_sale");
        params.put("page", "1");
        params.put("sz", "10");
        getPartnerEventList(params, new HttpUtils.OnHttpListener() {
            @Override
            public void onResponse(Call call, Response response, JSONObject result, String responseStr) throws JSONException {
                if (HttpUtils.hasError(getCurrContext(), responseStr)) return;

                // Parsed the same way as the other product modes, then the sale adapter's contents
                // are replaced.
                JSONArray allProducts = new JSONArray(responseStr);
                List<MyProductBean> beans = MyProductBean.createListByJson(allProducts);
                saleProductAdapter.clearAll();
                saleProductAdapter.addAll(beans);
            }

            @Override
            public void onFailure(Call call, IOException e) {

            }
        });
    }

    /**
     * 베스트 OEM/ODM
     */
    void getBestVenderProducts() {
        // Like the new-product section, this vertical section requests only 2 items.
        HashMap<String, String> params = new HashMap<>();
        params.put("partner_type", partner_type);
        params.put("mode", "item_best_vender");
        params.put("page", "1");
        params.put("sz", "2");
        getPartnerEventList(params, new HttpUtils.OnHttpListener() {
            @Override
            public void onResponse(Call call, Response response, JSONObject result, String responseStr) throws JSONException {
                if (HttpUtils.hasError(getCurrContext(), responseStr)) return;

                // The top-level array becomes MyProductBean items, which replace the best-vendor
                // adapter's contents.
                JSONArray allProducts = new JSONArray(responseStr);
                List<MyProductBean> products = MyProductBean.createListByJson(allProducts);
                adapter_best_vender.clearAll();
                adapter_best_vender.addAll(products);
            }

            @Override
            public void onFailure(Call call, IOException e) {

            }
        });
    }

    /**
     * 지난시즌 핫아이템
     */
    void getLastSeasonProducts() {
        // Last-season products: first page, up to 10 items, for the horizontal last-season list.
        HashMap<String, String> params = new HashMap<>();
        params.put("partner_type", partner_type);
        params.put("mode", "item_last_season");
        params.put("page", "1");
        params.put("sz", "10");
        getPartnerEventList(params, new HttpUtils.OnHttpListener() {
            @Override
            public void onResponse(Call call, Response response, JSONObject result, String responseStr) throws JSONException {
                if (HttpUtils.hasError(getCurrContext(), responseStr)) return;

                // Same array parsing and replace-all update as the other horizontal sections.
                JSONArray allProducts = new JSONArray(responseStr);
                List<MyProductBean> beans = MyProductBean.createListByJson(allProducts);
                lastSeasonAdapter.clearAll();
                lastSeasonAdapter.addAll(beans);
            }

            @Override
            public void onFailure(Call call, IOException e) {

            }
        });
    }

    /**
     * Loads the ad banner from a separate endpoint with no parameters. Each array element is
     * mapped field by field into GngAdBean through Gson.
     */
    void getGngAdList() {
        String url = "https://api.shop.example/api/v1/getGngAdList";
        HttpUtils.get(url, new HashMap<>(), new HttpUtils.OnHttpListener() {
            @Override
            public void onResponse(Call call, Response response, JSONObject result, String responseStr) throws JSONException {
                if (HttpUtils.hasError(getCurrContext(), responseStr)) {
                    return;
                }
                JSONArray jsonArray = new JSONArray(responseStr);
                List<GngAdBean> dataList = new ArrayList<>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject info = jsonArray.getJSONObject(i);
                    GngAdBean bean = gson.fromJson(info.toString(), GngAdBean.class);
                    dataList.add(bean);
                }
                // A tapped ad opens its and_link through ACTION_VIEW. An empty or null link does
                // nothing.
                banner_event2.setAdapter(new BannerImageAdapter<GngAdBean>(dataList) {
                    @Override
                    public void onBindView(BannerImageHolder holder, GngAdBean data, int position, int size) {
                        ImageUtils.load(holder.imageView, data.getImg_url(), 20);
                        holder.imageView.setOnClickListener(v -> {
                            String and_link = data.getAnd_link();
                            if (TextUtils.isEmpty(and_link)) {
                                return;
                            }
                            Intent i = new Intent(Intent.ACTION_VIEW);
                            i.setData(Uri.parse(and_link));
                            // startActivity throws when no installed app can handle the link;
                            // catching it keeps a tap on such an ad from crashing the screen.
                            try {
                                startActivity(i);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        });
                    }
                }).addBannerLifecycleObserver(getViewLifecycleOwnerLiveData().getValue()).setIndicator(new CircleIndicator(getCurrContext()));
            }

            @Override
            public void onFailure(Call call, IOException e) {

            }
        });
    }

    /**
     * Safe to call before onViewCreated: the flag is stored and applied when tv_info is bound, and
     * the null check skips the view until then.
     */
    public void showInfoBtn() {
        tv_info_flag = true;
        if (tv_info != null)
            tv_info.setVisibility(View.VISIBLE);
    }

    /**
     * The hiding counterpart of showInfoBtn, with the same before-view handling.
     */
    public void hideInfoBtn() {
        tv_info_flag = false;
        if (tv_info != null)
            tv_info.setVisibility(View.GONE);
    }

    /**
     * Every section except the ad banner uses this one endpoint; the mode parameter chooses which
     * list comes back.
     */
    private void getPartnerEventList(HashMap<String, String> params, HttpUtils.OnHttpListener onHttpListener) {
        String url = "https://api.shop.example/api/v1/getPartnerEventList";
        HttpUtils.get(url, params, onHttpListener);
    }

    @Override
    protected void onLocalBroadcastReceive(Context context, String action, Bundle bundle) {
        super.onLocalBroadcastReceive(context, action, bundle);
        // Only the end of the switch animation is handled here; any other action goes no further
        // than the superclass.
        switch (action) {
            case "Action_Home_Search_Info_Switch_Animator_End":
                boolean flag;
                // A null bundle throws inside getBoolean; the catch treats that like a false flag,
                // so scrolling is unlocked and the open label is shown.
                try {
                    flag = bundle.getBoolean("flag");
                } catch (Exception e) {
                    e.printStackTrace();
                    flag = false;
                }
                if (flag) {
                    // Block scrolling while the search conditions are open
                    nested_scroll_view_info.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            return true;
                        }
                    });
                    tv_info.setText("검색조건 닫기");
                } else {
                    // Returning false hands touches back to the scroll view's normal handling, so
                    // scrolling works again.
                    nested_scroll_view_info.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            return false;
                        }
                    });
                    tv_info.setText("검색조건 확인하기");
                }
                break;
        }
    }
}
