/*
 * Shows a search-condition panel with a "best" product list, a "new" product list and an image ad
 * banner, all filled from HTTP responses. onViewCreated binds the views and adapters and then
 * calls init, which fires three independent requests whose callbacks write into adapter_best,
 * adapter_new and banner_event2. Tapping a product's more button opens a menu whose speed entry
 * calls sendSpeedGo. That stores the product both in tempBeanList and in the shared selection,
 * then starts the send screen through the launcher registered in onCreate, whose OK result turns
 * into a job dialog. tv_info_flag keeps the info button's visibility across view recreation, and
 * local broadcasts switch the label and the scroll lock.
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
import com.meldanor.speedgo.bean.MarketBean;
import com.meldanor.speedgo.logic.home.search.activity.SelpaBestProductsActivity;
import com.meldanor.speedgo.logic.home.search.activity.SelpaNewProductsActivity;
import com.meldanor.speedgo.logic.home.search.bean.GngAdBean;
import com.meldanor.speedgo.logic.products.adapter.ProductAdapter;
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
import java.util.Objects;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 검색조건 화면
 */
public class SelpaInfoFragment extends AppFragment {
    /**
     * These view fields are assigned only in onViewCreated, so they are null before the view
     * exists.
     */
    NestedScrollView nested_scroll_view_info;
    ImageView banner_center;
    Banner banner_event2;
    LinearLayout ll_best_product;
    RecyclerView recycler_view_best_product;
    LinearLayout ll_new_product;
    RecyclerView recycler_view_new_product;
    TextView tv_info;
    /**
     * Every send from this fragment uses this one job name, so a second send while the first job
     * runs only shows the dialog again.
     */
    public String job_name = "selpa_info_fragment_job_01";
    /**
     * Holds the wanted visibility even when there is no view, because showInfoBtn and hideInfoBtn
     * may run before onViewCreated, which applies it.
     */
    boolean tv_info_flag = true;
    ProductAdapter adapter_best, adapter_new;
    /**
     * Empty until onViewCreated reads the user type; it is sent as a request parameter.
     */
    String partner_type = "";
    Gson gson = new Gson();
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The launcher is registered in onCreate, as the Activity Result API requires it before
        // the fragment starts; later clicks reuse it through sendSpeedGo.
        activityResultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
            // Any result other than RESULT_OK, such as a cancel, is ignored.
            if (result.getResultCode() == Activity.RESULT_OK) {
                // The markets chosen on the send screen are parsed from the returned intent.
                List<MarketBean> list = JobUtils.handlerMarketList(result.getData());
                // If a job with the same name is still running, the new selection is not added;
                // the running job's dialog is shown instead.
                if (JobUtils.isJobRunning(job_name)) {
                    JobUtils.showJobDialog(getCurrFragmentManager(), job_name);
                } else {
                    // tempBeanList holds the product that sendSpeedGo stored just before
                    // launching.
                    // Re-created (e.g. on rotation) while the send screen was open, this has lost
                    // tempBeanList; sendSpeedGo kept the same products as the selected ones.
                    JobUtils.addSelectJobForProductList(getCurrContext(), job_name, list, tempBeanList != null ? tempBeanList : getAppConstants().selected_product);
                    JobUtils.showJobDialog(getCurrFragmentManager(), job_name);
                }

            }
        });
    }
    /**
     * Set in onCreate; sendSpeedGo depends on it being non-null when a menu click arrives.
     */
    ActivityResultLauncher<Intent> activityResultLauncher;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_logic_home_product_search_info_selpa, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must be read before init runs, since both product requests send partner_type.
        partner_type = getUserType();

        tv_info = view.findViewById(R.id.tv_info);
        // Applies a visibility set by showInfoBtn or hideInfoBtn while no view existed.
        if (tv_info_flag) tv_info.setVisibility(View.VISIBLE);
        else tv_info.setVisibility(View.GONE);
        nested_scroll_view_info = view.findViewById(R.id.nested_scroll_view_info);
        banner_center = view.findViewById(R.id.banner_center);
        
        banner_event2 = view.findViewById(R.id.banner_event2);
        // The banner waits 5000 ms between pages.
        banner_event2.setLoopTime(5000L);

        ll_best_product = view.findViewById(R.id.ll_best_product);
        recycler_view_best_product = view.findViewById(R.id.recycler_view_best_product);
        recycler_view_best_product.setLayoutManager(new LinearLayoutManager(getCurrContext()));
        recycler_view_best_product.setAdapter(adapter_best = new ProductAdapter(getCurrContext()));
        // Runs on each bind and looks up the bean at that index, so the click listeners are reset
        // to the item currently shown when a row is recycled.
        adapter_best.setOnInitBindItemViewListner((viewHolder, index) -> {
            ProductAdapter.ViewHolder holder = (ProductAdapter.ViewHolder) viewHolder;
            MyProductBean bean = adapter_best.getItem(index);
            // 선택메뉴 아이템 클릭
            holder.image_button_more.setOnClickListener(view1 -> openMenu(view1, bean));
            holder.image_view.setOnClickListener(view1 -> {
                Intent intent = new Intent(getCurrContext(), ProductViewActivity.class);
                // The product is identified to the detail screen by its item number under the "id"
                // extra.
                intent.putExtra("id", bean.getItemNo());
                getCurrContext().startActivity(intent);
            });
        });

        ll_new_product = view.findViewById(R.id.ll_new_product);
        recycler_view_new_product = view.findViewById(R.id.recycler_view_new_product);
        recycler_view_new_product.setLayoutManager(new LinearLayoutManager(getCurrContext()));
        recycler_view_new_product.setAdapter(adapter_new = new ProductAdapter(getCurrContext()));
        adapter_new.setOnInitBindItemViewListner((viewHolder, index) -> {
            ProductAdapter.ViewHolder holder = (ProductAdapter.ViewHolder) viewHolder;
            MyProductBean bean = adapter_new.getItem(index);
            // 선택메뉴 아이템 클릭
            holder.image_button_more.setOnClickListener(view1 -> openMenu(view1, bean));
            holder.image_view.setOnClickListener(view1 -> {
                Intent intent = new Intent(getCurrContext(), ProductViewActivity.class);
                intent.putExtra("id", bean.getItemNo());
                getCurrContext().startActivity(intent);
            });
        });

        tv_info.setOnClickListener(view1 -> {
            // Asks another component to run the panel switch animation; its end arrives as the
            // "_End" action handled in onLocalBroadcastReceive.
            sendLocalBroadcast("Action_Home_Search_Info_Switch_Animator");
        });

        // 셀파유저베스드 이미지 클릭
        ll_best_product.setOnClickListener(view1 -> {
            startActivity(new Intent(getCurrContext(), SelpaBestProductsActivity.class));
        });

        // 신규업체 상품 이미지 클릭
        ll_new_product.setOnClickListener(view1 -> {
            Intent intent = new Intent(getCurrContext(), SelpaNewProductsActivity.class);
            // Uses the same mode value that getNewProducts sends, so the full screen lists the
            // same kind of products.
            intent.putExtra("mode", "productListFileApiNew");
            startActivity(intent);
        });

        // Requests go out only after the adapters and banner are bound, because the response
        // callbacks write straight into them.
        init();
    }

    /**
     * The three requests are independent and their responses may arrive in any order.
     */
    private void init(){
        getBestProducts();
        getNewProducts();
        getGngAdList();
    }

    private void openMenu(View view, MyProductBean bean){
        // The listener adjusts the menu after MenuUtils builds it; here only the speed entry gets
        // a click action.
        MenuUtils.showProductMenu(getCurrContext(), getCurrFragmentManager(), view, bean, new MenuUtils.OnMenuInitListener(){
            @Override
            public void onMenuInit(MenuUtils.ProductMenuViewHolder viewHolder, PopupWindow dialog) {
                // 스피드고
                viewHolder.ll_speed.setOnClickListener(view1 -> {
                    // The popup is dismissed before leaving for the send screen.
                    dialog.dismiss();

                    sendSpeedGo(bean);
                });
            }
        });
    }
    List<MyProductBean> tempBeanList;
    void sendSpeedGo(MyProductBean bean){
        // A fresh one-item list is built each time, replacing any earlier selection, and the
        // result callback later reads it.
        tempBeanList = new ArrayList<>();
        tempBeanList.add(bean);
        // 공용 데이터에 선택된 상품을 추가
        getAppConstants().setSelectProducts(tempBeanList, tempBeanList.size());
        // 스피드고 화면으로 이동
        Intent intent = new Intent(getCurrContext(), SendSpeedgoActivity.class);
        activityResultLauncher.launch(intent);

    }

    /**
     * Requests the first page of up to 10 best products for the current partner type.
     */
    void getBestProducts(){
        HashMap<String, String> map = new HashMap<>();
        map.put("partner_type", partner_type);
        map.put("mode", "productListBestApiJson");
        map.put("page", "1");
        map.put("sz", "10");
        getPartnerEventList(map, new HttpUtils.OnHttpListener() {
            @Override
            public void onResponse(Call call, Response response, JSONObject json, String jsons) throws JSONException {
                // On an error response, nothing changes and the list keeps its old contents.
                if (HttpUtils.hasError(getCurrContext(), jsons)) return;
                // The body is parsed as a JSON array; a JSONException escapes through the declared
                // throws clause.
                List<MyProductBean> list = MyProductBean.createListByJson(new JSONArray(jsons));
                // Clearing first makes a reload replace the list instead of appending to it.
                adapter_best.clearAll();
                adapter_best.addAll(list);
            }
            @Override
            public void onFailure(Call call, IOException e) {

            }
        });
    }

    /**
     * Uses the same endpoint as getBestProducts and differs only in the mode parameter.
     */
    void getNewProducts(){
        HashMap<String, String> map = new HashMap<>();
        map.put("partner_type", partner_type);
        map.put("mode", "productListFileApiNew");
        map.put("page", "1");
        map.put("sz", "10");
        getPartnerEventList(map, new HttpUtils.OnHttpListener() {
            @Override
            public void onResponse(Call call, Response response, JSONObject json, String jsons) throws JSONException {
                if (HttpUtils.hasError(getCurrContext(), jsons)) return;
                List<MyProductBean> list = MyProductBean.createListByJson(new JSONArray(jsons));
                adapter_new.clearAll();
                adapter_new.addAll(list);
            }
            @Override
            public void onFailure(Call call, IOException e) {

            }
        });
    }

    void getGngAdList(){
        // Throws NullPointerException before any request if the app constants are missing.
        Objects.requireNonNull(getAppConstants());
        HttpUtils.get("https://api.shop.example/api/v1/getGngAdList", new HashMap<>(), new HttpUtils.OnHttpListener() {
            @Override
            public void onResponse(Call call, Response response, JSONObject json, String jsons) throws JSONException {
                if (HttpUtils.hasError(getCurrContext(), jsons)) return;

                JSONArray jsonArray = new JSONArray(jsons);
                List<GngAdBean> list = new ArrayList<>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    // Each array element is turned back into a string and parsed by Gson into a
                    // GngAdBean.
                    GngAdBean bean = gson.fromJson(jsonArray.getJSONObject(i).toString(), GngAdBean.class);
                    list.add(bean);
                }

                // Each response installs a new adapter, replacing the banner's previous pages.
                banner_event2.setAdapter(new BannerImageAdapter<GngAdBean>(list) {
                    @Override
                    public void onBindView(BannerImageHolder holder, GngAdBean data, int position, int size) {
                        ImageUtils.load(holder.imageView, data.getImg_url(), 20);
                        holder.imageView.setOnClickListener(view -> {
                            String link = data.getAnd_link();

                            // Ads without a link ignore the tap.
                            if (TextUtils.isEmpty(link)) return;
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setData(Uri.parse(link));

                            // startActivity throws when no app can open the URI; catching it keeps
                            // the tap from crashing the screen.
                            try {
                                startActivity(intent);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        });
                    }
                })
                        .addBannerLifecycleObserver(getViewLifecycleOwnerLiveData().getValue())//添加生命周期观察者
                        .setIndicator(new CircleIndicator(getCurrContext()));

            }
            @Override
            public void onFailure(Call call, IOException e) {

            }
        });
    }

    /**
     * 상단 상태 보여주기
     */
    public void showInfoBtn(){
        // The flag is set first so onViewCreated can apply it when the view does not exist yet,
        // which the null check covers.
        tv_info_flag = true;
        if (tv_info != null) tv_info.setVisibility(View.VISIBLE);
    }
    /**
     * 상단 상태 숨기기
     */
    public void hideInfoBtn(){
        tv_info_flag = false;
        if (tv_info != null) tv_info.setVisibility(View.GONE);
    }

    /**
     * Both product lists go through this method, and the params decide which list the server
     * returns.
     */
    private void getPartnerEventList(HashMap<String, String> params, HttpUtils.OnHttpListener onHttpListener){
        Objects.requireNonNull(getAppConstants());
        HttpUtils.get("https://api.shop.example/api/v1/getPartnerEventList", params, onHttpListener);
    }

    @Override
    protected void onLocalBroadcastReceive(Context context, String action, Bundle bundle) {
        super.onLocalBroadcastReceive(context, action, bundle);
        // Other actions are handled only by the superclass.
        if (action.equals("Action_Home_Search_Info_Switch_Animator_End")){
            // 플래그를 읽지 못하면 닫힌 상태로 처리
            boolean flag = false;
            try {
                flag = bundle.getBoolean("flag");
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (flag){
                // Returning true consumes every touch, so the scroll view cannot scroll while the
                // panel is in this state.
                nested_scroll_view_info.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View view, MotionEvent motionEvent) {
                        return true;
                    }
                });
                tv_info.setText("검색조건 닫기");
                // 보이기
            } else {
                // Returning false hands touches back to the scroll view, so scrolling works again.
                nested_scroll_view_info.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View view, MotionEvent motionEvent) {
                        return false;
                    }
                });
                tv_info.setText("검색조건 확인하기");
            }
        }
    }
}
