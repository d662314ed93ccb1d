/*
 * Shows an info panel with two product lists (sales ranking and recommended, the first 10 of
 * each), a rotating ad banner and a button that toggles the search conditions. onViewCreated wires
 * the views and adapters, then init fires three independent HTTP requests whose callbacks fill the
 * adapters and the banner. From a product's overflow menu, sendSpeedGo stores that product and
 * launches the send screen. The result callback registered in onCreate then turns the chosen
 * markets into a job for that product. The button's label and the scroll lock change only when the
 * matching local broadcast comes back.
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
import com.meldanor.speedgo.logic.home.search.activity.OnChannelRankingActivity;
import com.meldanor.speedgo.logic.home.search.activity.OnChannelRecommendActivity;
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

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OnChannelInfoFragment extends AppFragment {
    /**
     * Key under which JobUtils tracks this fragment's send job; the result callback checks and
     * shows the job by this name.
     */
    public String job_name = "selpa_info_fragment_job_01";
    /**
     * Remembers the requested visibility of tv_info, because showInfoBtn or hideInfoBtn may run
     * while tv_info is still null; onViewCreated applies it. Starts as visible.
     */
    boolean tv_info_flag = true;

    TextView tv_info;
    NestedScrollView nested_scroll_view_info;

    ImageView banner_center;
    Banner banner_event2;

    LinearLayout ll_ranking_product;
    RecyclerView recycler_view_ranking;
    ProductAdapter adapter_ranking;

    LinearLayout ll_recommend_product;
    RecyclerView recycler_view_recommend;
    ProductAdapter adapter_recommend;

    /**
     * Filled from getUserType in onViewCreated before init runs, so both product requests carry
     * it; empty until then.
     */
    String partner_type = "";
    /**
     * One Gson instance reused for every ad item parsed in getGngAdList.
     */
    Gson gson = new Gson();

    ActivityResultLauncher<Intent> activityResultLauncher;
    List<MyProductBean> tempBeanList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registered in onCreate because the Activity Result API requires registration before the
        // fragment is started; sendSpeedGo launches it later.
        activityResultLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                result -> {
                    // Any other result code, such as a cancelled send screen, creates no job.
                    if (result.getResultCode() == Activity.RESULT_OK) {
                        List<MarketBean> beans = JobUtils.handlerMarketList(result.getData());
                        // While a job under job_name is still running, only its dialog is shown
                        // and the new market list is dropped, so a second job is never queued
                        // under this name.
                        if (JobUtils.isJobRunning(job_name)) {
                            JobUtils.showJobDialog(getCurrFragmentManager(), job_name);
                            return;
                        }

                        // tempBeanList is the single product stored by the last sendSpeedGo call.
                        // It pairs the chosen markets with that product.
                        // Re-created (e.g. on rotation) while the send screen was open, this has lost
                        // tempBeanList; sendSpeedGo kept the same products as the selected ones.
                        JobUtils.addSelectJobForProductList(getCurrContext(), job_name, beans, tempBeanList != null ? tempBeanList : getAppConstants().selected_product);
                        JobUtils.showJobDialog(getCurrFragmentManager(), job_name);
                    }
                });
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        return inflater.inflate(R.layout.fragment_logic_home_product_search_info_onchannel, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        partner_type = getUserType();

        tv_info = view.findViewById(R.id.tv_info);
        // Applies any show or hide request made before the view existed.
        if(tv_info_flag) tv_info.setVisibility(View.VISIBLE);
        else tv_info.setVisibility(View.GONE);

        nested_scroll_view_info = view.findViewById(R.id.nested_scroll_view_info);

        banner_center = view.findViewById(R.id.banner_center);

        banner_event2 = view.findViewById(R.id.banner_event2);
        // The banner advances to the next ad every 5000 ms.
        banner_event2.setLoopTime(5000);

        ll_ranking_product = view.findViewById(R.id.ll_ranking_product);
        recycler_view_ranking = view.findViewById(R.id.recycler_view_ranking);
        recycler_view_ranking.setLayoutManager(new LinearLayoutManager(getCurrContext()));

        adapter_ranking = new ProductAdapter(getCurrContext());
        recycler_view_ranking.setAdapter(adapter_ranking);

        // Runs on each row bind, so the listeners are re-attached with the item at that position
        // and stay correct when a holder is recycled for another row.
        adapter_ranking.setOnInitBindItemViewListner((rowHolder, position) -> {
            ProductAdapter.ViewHolder holder = (ProductAdapter.ViewHolder) rowHolder;
            MyProductBean item = adapter_ranking.getItem(position);

            holder.image_button_more.setOnClickListener(view1 -> openMenu(view1, item));
            holder.image_view.setOnClickListener(v -> {
                Intent intent = new Intent(getCurrContext(), ProductViewActivity.class);
                intent.putExtra("id", item.getItemNo());
                getCurrContext().startActivity(intent);
            });
        });

        ll_recommend_product = view.findViewById(R.id.ll_recommend_product);
        recycler_view_recommend = view.findViewById(R.id.recycler_view_recommend);
        recycler_view_recommend.setLayoutManager(new LinearLayoutManager(getCurrContext()));

        adapter_recommend = new ProductAdapter(getCurrContext());
        recycler_view_recommend.setAdapter(adapter_recommend);

        // Same row wiring as the ranking list but reading from adapter_recommend; a change to row
        // behaviour has to be made in both places.
        adapter_recommend.setOnInitBindItemViewListner((rowHolder, position) -> {
            ProductAdapter.ViewHolder holder = (ProductAdapter.ViewHolder) rowHolder;
            MyProductBean item = adapter_recommend.getItem(position);

            holder.image_button_more.setOnClickListener(view1 -> openMenu(view1, item));
            holder.image_view.setOnClickListener(v -> {
                Intent intent = new Intent(getCurrContext(), ProductViewActivity.class);
                intent.putExtra("id", item.getItemNo());
                getCurrContext().startActivity(intent);
            });
        });

        // The click only broadcasts; the label and scroll lock are updated later, when the "_End"
        // action arrives in onLocalBroadcastReceive.
        tv_info.setOnClickListener(view1 -> sendLocalBroadcast("Action_Home_Search_Info_Switch_Animator"));
        ll_ranking_product.setOnClickListener(view1 -> startActivity(new Intent(getCurrContext(), OnChannelRankingActivity.class)));
        ll_recommend_product.setOnClickListener(view1 -> {
            Intent i = new Intent(getCurrContext(), OnChannelRecommendActivity.class);
            // Only the recommend screen gets a mode extra; the ranking screen is opened without
            // one.
            i.putExtra("mode", "recommend");
            startActivity(i);
        });

        init();
    }

    /**
     * The three requests do not depend on each other and their callbacks can finish in any order,
     * each filling only its own view.
     */
    private void init() {
        getRankingProducts();
        getRecommendProducts();
        getGngAdList();
    }

    /**
     * The speed row dismisses the popup first and then starts the send flow for this one product.
     */
    private void openMenu(View view, MyProductBean bean) {
        MenuUtils.showProductMenu(getCurrContext(), getCurrFragmentManager(), view, bean, new MenuUtils.OnMenuInitListener() {
            @Override
            public void onMenuInit(MenuUtils.ProductMenuViewHolder holder, PopupWindow dialog) {
                holder.ll_speed.setOnClickListener(v -> {
                    dialog.dismiss();
                    sendSpeedGo(bean);
                });
            }
        });
    }

    void sendSpeedGo(MyProductBean bean){
        tempBeanList = new ArrayList<>();
        tempBeanList.add(bean);
        // A new one-item list replaces any earlier product instead of adding to it, so the count
        // passed is always 1.
        getAppConstants().setSelectProducts(tempBeanList, tempBeanList.size());
        activityResultLauncher.launch(new Intent(getCurrContext(), SendSpeedgoActivity.class));
    }

    /**
     * Requests the first page of 10 products in salesRanking mode; every parameter is sent as a
     * string, e.g. page "1" and sz "10".
     */
    void getRankingProducts(){
        HashMap<String, String> params = new HashMap<>();
        params.put("partner_type", partner_type);
        params.put("mode", "salesRanking");
        params.put("page", "1");
        params.put("sz", "10");
        getPartnerEventList(params, new HttpUtils.OnHttpListener() {
            @Override
            public void onResponse(Call call, Response response, JSONObject jsonObject, String body) throws JSONException {
                // On an error body the method returns early and the list keeps whatever it showed
                // before.
                if(HttpUtils.hasError(getCurrContext(), body)){
                    return;
                }

                // The body must be a top-level JSON array; anything else throws JSONException out
                // of onResponse.
                JSONArray array = new JSONArray(body);
                List<MyProductBean> datas = MyProductBean.createListByJson(array);
                // Clearing before adding replaces the list instead of appending to it.
                adapter_ranking.clearAll();
                adapter_ranking.addAll(datas);
            }

            // Network failures are ignored, so the list stays as it was, which is empty on the
            // first load.
            @Override
            public void onFailure(Call call, IOException e) {

            }
        });
    }

    /**
     * Identical to getRankingProducts except for mode "recommend" and the adapter that receives
     * the rows.
     */
    void getRecommendProducts(){
        HashMap<String, String> params = new HashMap<>();
        params.put("partner_type", partner_type);
        params.put("mode", "recommend");
        params.put("page", "1");
        params.put("sz", "10");
        getPartnerEventList(params, new HttpUtils.OnHttpListener() {
            @Override
            public void onResponse(Call call, Response response, JSONObject jsonObject, String body) throws JSONException {
                if(HttpUtils.hasError(getCurrContext(), body)){
                    return;
                }

                JSONArray array = new JSONArray(body);
                List<MyProductBean> datas = MyProductBean.createListByJson(array);
                adapter_recommend.clearAll();
                adapter_recommend.addAll(datas);
            }

            @Override
            public void onFailure(Call call, IOException e) {

            }
        });
    }

    void getGngAdList(){
        HashMap<String, String> params = new HashMap<>();
        // Sends no parameters; the response is the list of banner ads.
        HttpUtils.get("https://api.speedgo.example/api/v1/getGngAdList", params, new HttpUtils.OnHttpListener() {
            @Override
            public void onResponse(Call call, Response response, JSONObject jsonObject, String body) throws JSONException {
                if(HttpUtils.hasError(getCurrContext(), body)){
                    return;
                }

                JSONArray jsonArray = new JSONArray(body);
                List<GngAdBean> listData = new ArrayList<>();
                // Each element is turned back into JSON text and parsed by Gson into a GngAdBean;
                // an empty array gives a banner with no pages.
                for(int i = 0; i < jsonArray.length(); i++){
                    String json = jsonArray.getJSONObject(i).toString();
                    listData.add(gson.fromJson(json, GngAdBean.class));
                }

                //베너
                BannerImageAdapter bannerImageAdapter = new BannerImageAdapter<GngAdBean>(listData) {
                    @Override
                    public void onBindView(BannerImageHolder holder, GngAdBean data, int position, int size) {
                        ImageUtils.load(holder.imageView, data.getImg_url(), 20);

                        holder.imageView.setOnClickListener(v -> {
                            String url = data.getAnd_link();
                            // Ads without an Android link do nothing when tapped.
                            if (TextUtils.isEmpty(url)) return;

                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setData(Uri.parse(url));
                            // startActivity throws ActivityNotFoundException when no app handles
                            // the URI; catching it means a bad link is only logged.
                            try {
                                startActivity(intent);
                            } catch (Exception e){
                                e.printStackTrace();
                            }
                        });
                    }
                };
                // The lifecycle observer ties the banner's auto-loop to the view's lifecycle.
                banner_event2.setAdapter(bannerImageAdapter)
                        .addBannerLifecycleObserver(getViewLifecycleOwnerLiveData().getValue())
                        .setIndicator(new CircleIndicator(getCurrContext()));
            }

            @Override
            public void onFailure(Call call, IOException e) {

            }
        });
    }

    /**
     * Can be called whether or not the view exists; without a view only the flag is set, and
     * onViewCreated applies it.
     */
    public void showInfoBtn() {
        tv_info_flag = true;
        if(tv_info != null) tv_info.setVisibility(View.VISIBLE);
    }

    public void hideInfoBtn() {
        tv_info_flag = false;
        if(tv_info != null) tv_info.setVisibility(View.GONE);
    }

    // Network -----------------------------------------------------------------------------------
    // 파트너 이벤트 리스트
    private void getPartnerEventList(HashMap<String, String> params, HttpUtils.OnHttpListener onHttpListener) {
        // Both product lists go through this one endpoint and differ only in the mode parameter.
        HttpUtils.get("https://api.speedgo.example/api/v1/getPartnerEventList", params, onHttpListener);
    }

    // Event -------------------------------------------------------------------------------------
    @Override
    protected void onLocalBroadcastReceive(Context context, String action, Bundle bundle) {
        super.onLocalBroadcastReceive(context, action, bundle);

        // Any other action is handled by the superclass alone.
        if(action.equals("Action_Home_Search_Info_Switch_Animator_End")){
            boolean flag = false;
            try {
                // A null bundle throws here and is caught, leaving flag false, so it is treated
                // the same as a closed state.
                flag = bundle.getBoolean("flag");
            } catch (Exception e){
                e.printStackTrace();
            }

            if(flag) {
                // block scrolling while the search conditions are open
                nested_scroll_view_info.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View view, MotionEvent motionEvent) {
                        // Consuming every touch stops the scroll view from ever receiving a drag.
                        return true;
                    }
                });
                // The open state shows the label for closing the conditions; the closed branch
                // below restores the label for checking them.
                tv_info.setText("검색조건 닫기");
            } else{
                // Replaces the blocking listener; returning false hands touches back to the scroll
                // view's normal handling.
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
