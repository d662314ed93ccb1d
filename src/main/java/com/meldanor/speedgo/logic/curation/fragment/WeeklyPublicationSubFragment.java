/*
 * Shows one market's weekly best-100 product ranking, fetched page by page over HTTP into a
 * WeeklyPublicationAdapter inside a sticky scroll view. getData(true) runs on the first onResume
 * and on a swipe refresh: it resets paging and bumps requestSeq so that replies to older requests
 * are dropped. Scrolling calls getData() to fetch the next page. Row taps and the all, cancel,
 * my-box and send controls act on the selected rows, and refreshSelectedCount keeps the count bar
 * in step. Sending stores the products, opens the send screen, and on an OK result queues a job
 * named job_name for the markets picked there.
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
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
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

//주간인기베스트 100 마켓 리스트 단위 프레그먼트
public class WeeklyPublicationSubFragment extends AppFragment implements View.OnClickListener {
    TextView text_view_date_start; //주간 날짜 시작
    TextView text_view_date_end; //주간 날짜 종료
    TextView text_view_mybox; //마이박스 담기 버튼
    TextView text_view_cancel; //선택 해제 버튼
    TextView text_view_speed; //전송 버튼
    TextView text_view_selected; //선택된 개수
    TextView text_view_total; //전체 개수
    /**
     * Its checked state is copied onto every row parsed later, so rows from later pages follow a
     * select-all made earlier.
     */
    CheckBox checkbox_all;
    LinearLayout ll_no_data;
    SwipeRefreshLayout swipe_refresh_layout;
    LinearLayout ll_selected;
    RecyclerView recycler_view;
    StickyScrollView stickyScrollView;
    FrameLayout ll_count;

    WeeklyPublicationAdapter weeklyPublicationAdapter;

    /**
     * One-based page number. loadMoreItems raises it before the request, and a failed or error
     * reply lowers it again so the next scroll asks for the same page.
     */
    int page = 1;
    int pageSize = 20;
    int total_count = 0;
    /**
     * Ranking size that getData takes as the total until the last page shows the real count.
     */
    int limit = 100;
    /**
     * Set by loadMoreItems and cleared only in hideLoading, so the scroll listener reports a
     * request in flight until its reply or failure arrives.
     */
    boolean isLoading = false;
    boolean isLastPage = false;
    /**
     * Raised on each fresh load. Every request captures the value, and its callbacks return early
     * if it has changed. For example, a refresh during a page-3 load makes the page-3 reply be
     * ignored instead of being appended to the new list.
     */
    int requestSeq = 0;

    /**
     * The market code is appended exactly once, in the market constructor or in onCreate. The full
     * string is the key used to check for and show a running job.
     */
    String job_name = "weekly_publication_sub_fragment_";

    MarketBean marketBean = null;
    /**
     * The week runs from the last Monday to six days later. It is sent as sDate/eDate and shown in
     * the header.
     */
    String start_date = "";
    String end_date = "";

    /**
     * Products handed to the send screen, kept until its result arrives so the queued job covers
     * the same products.
     */
    List<MyProductBean> tempBeanList;

    MenuDialog menuDialog;
    ProductAddMyBoxDialog productAddMyBoxDialog;
    SimilarProductDialog similarProductDialog;
    AlertDialog alert_dialog;

    ActivityResultLauncher<Intent> activityResultLauncher;

    /**
     * Calls this() first so the dates and the result launcher are set up. The market is also
     * stored in the arguments so that a re-created instance can recover it.
     */
    public WeeklyPublicationSubFragment(MarketBean _marketBean){
        this();
        this.marketBean = _marketBean;
        job_name += _marketBean.code;
        Bundle args = new Bundle();
        args.putSerializable("marketBean", _marketBean);
        setArguments(args);
    }

    /**
     * Used when the system re-creates the page after a rotation or a process restore: onCreate
     * takes the market back from the arguments.
     */
    public WeeklyPublicationSubFragment(){
        start_date = DateTimeUtils.getSDFyyyyMMdd(DateTimeUtils.lastMonday());
        // Six days after start_date, which gives a seven-day range.
        end_date = DateTimeUtils.addDay(start_date, 6);
        // Registered in the constructor because registerForActivityResult must be called before
        // the fragment reaches the created state. Only a RESULT_OK return queues a job; a
        // cancelled send screen does nothing.
        activityResultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
            if(result.getResultCode() == Activity.RESULT_OK){
                List<MarketBean> selectedMarketBean =  JobUtils.handlerMarketList(result.getData());
                // If a job with this name is still running, the running job's dialog is shown and
                // no second job is queued.
                if (JobUtils.isJobRunning(job_name)) {
                    JobUtils.showJobDialog(getCurrFragmentManager(), job_name);
                    return;
                }
                // Re-created (e.g. on rotation) while the send screen was open, this has lost
                // tempBeanList; sendSpeedGo kept the same products as the selected ones.
                JobUtils.addSelectJobForProductList(getCurrContext(), job_name,  selectedMarketBean, tempBeanList != null ? tempBeanList : getAppConstants().selected_product);
                JobUtils.showJobDialog(getCurrFragmentManager(), job_name);
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A page that the system re-created came through the no-argument constructor.
        if (marketBean == null) {
            marketBean = (MarketBean) getArguments().getSerializable("marketBean");
            // Appending only in this branch keeps the code from being added twice when the market
            // constructor already did it.
            job_name += marketBean.code;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_weekly_publication_sub, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The dialogs are built here because they need the attached activity or its fragment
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

        weeklyPublicationAdapter = new WeeklyPublicationAdapter(getCurrContext());

        // Runs each time a row is bound and attaches that row's click handlers. The handlers
        // capture the bound position, so ll_auto and ll_more check that the list still has that
        // index before reading it, since a refresh may have cleared the list.
        weeklyPublicationAdapter.setOnInitBindItemViewListner((holder, position) -> {
            WeeklyPublicationAdapter.ViewHolder holder1 = (WeeklyPublicationAdapter.ViewHolder) holder;
            MyProductBean myProductBean = weeklyPublicationAdapter.getItem(position);
            holder1.image_button_more.setOnClickListener(view1 -> {
                openMenu(view1, myProductBean);
            });
            holder1.image_view.setOnClickListener(view1 -> {
                Intent intent = new Intent(currContext, ProductViewActivity.class);
                intent.putExtra("id", myProductBean.getItemNo());
                currContext.startActivity(intent);
            });

            holder1.ll_auto.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Users who are not VIP get an alert instead of the auto-product screen, which
                    // is opened with the row's item name as the keyword.
                    boolean isVip = getAppConstants().isVip(getCurrContext());
                    if (!isVip) {
                        alert_dialog.similarVipAlert(getCurrContext());
                    } else {
                        if (weeklyPublicationAdapter.getData().size() > position) {
                            Intent intent = new Intent(getCurrContext(), AutoProductActivity.class);
                            intent.putExtra("keyword", weeklyPublicationAdapter.getData().get(position).getItemName());
                            getCurrContext().startActivity(intent);
                        }
                    }
                }
            });

            holder1.ll_more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (weeklyPublicationAdapter.getData().size() > position) {
                        Intent intent = new Intent(getCurrContext(), ProductsActivity.class);
                        intent.putExtra("itemName", weeklyPublicationAdapter.getData().get(position).getItemName());
                        getCurrContext().startActivity(intent);
                    }
                }
            });

        });
        // A tap toggles the row's selection. Deselecting any row also unchecks the all-box, but
        // selecting the last unselected row does not check it again.
        weeklyPublicationAdapter.setOnItemClickListener((view1, i) -> {
            MyProductBean myProductBean = weeklyPublicationAdapter.getItem(i);
            myProductBean.isSelected = !myProductBean.isSelected;
            weeklyPublicationAdapter.notifyItemChanged(i);
            if(!myProductBean.isSelected && checkbox_all.isChecked()){
                checkbox_all.setChecked(false);
            }
            refreshSelectedCount();
        });
        recycler_view.setAdapter(weeklyPublicationAdapter);
        recycler_view.setLayoutManager(new LinearLayoutManager(getCurrContext()));

        // loadMoreItems sets isLoading and advances page before calling getData(), so the request
        // asks for the next page. The isLastPage and isLoading getters expose this fragment's
        // state to the listener.
        stickyScrollView.setOnScrollChangeListener(new ScrollViewPaginationListener() {
            @Override
            protected void loadMoreItems() {
                isLoading = true;
                page++;
                weeklyPublicationAdapter.setState(PaginationState.Loading);
                getData();
            }

            @Override
            protected void loadFinish() {
                weeklyPublicationAdapter.setState(PaginationState.Finish);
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


        // A pull-to-refresh discards the list and reloads from page 1.
        swipe_refresh_layout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getData(true);
            }
        });

        text_view_cancel.setOnClickListener(this);
        text_view_speed.setOnClickListener(this);
        text_view_mybox.setOnClickListener(this);
        checkbox_all.setOnClickListener(this);
        ll_count.setOnClickListener(this);

        refreshSelectedCount();
        text_view_date_start.setText(start_date);
        text_view_date_end.setText(end_date);
    }

    /**
     * Stays true after the first load, so later resumes, such as returning from a product screen,
     * keep the loaded list instead of reloading it.
     */
    private boolean flag = false;

    @Override
    public void onResume() {
        super.onResume();
        if (flag){
            LogUtils.log("sub onResume ok 没有重复加载数据");
            return;
        }

        getData(true);
        flag = true;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            // Acts only on rows already loaded; rows from later pages take the box state when
            // parsed.
            case R.id.checkbox_all://全部选择
                if(checkbox_all.isChecked())
                    weeklyPublicationAdapter.selectAllData();
                else
                    weeklyPublicationAdapter.clearSelectedData();
                refreshSelectedCount();
                break;
            case R.id.text_view_cancel://选择解除
                weeklyPublicationAdapter.clearSelectedData();
                checkbox_all.setChecked(false);
                refreshSelectedCount();
                break;
            case R.id.text_view_mybox://加入我的宝箱
                // Both the my-box and the send action need at least one selected row; with none, a
                // toast is shown and nothing opens.
                if(weeklyPublicationAdapter.getSelectedCount() == 0){
                    getAppConstants().showToast(getCurrContext(), "마이박스에 담을 상품을 선택해주세요");
                    return;
                }

                productAddMyBoxDialog.show(weeklyPublicationAdapter.getSelectedData());
                break;
            case R.id.text_view_speed://전송하기
                if(weeklyPublicationAdapter.getSelectedCount() == 0){
                    getAppConstants().showToast(getCurrContext(), "전송할 상품을 선택해주세요");
                    return;
                }

                sendSpeedGo(weeklyPublicationAdapter.getSelectedData());
                break;

        }
    }
    /**
     * Opens the row's product popup and sets its send entry to close the popup and send only this
     * product.
     */
    void openMenu(View view, MyProductBean bean){
        MenuUtils.showProductMenu(getCurrContext(), getCurrFragmentManager(),view, bean, new MenuUtils.OnMenuInitListener() {
            @Override
            public void onMenuInit(MenuUtils.ProductMenuViewHolder viewHolder, PopupWindow dialog) {
                viewHolder.ll_speed.setOnClickListener(v->{
                    dialog.dismiss();
                    sendSpeedGo(bean);
                });
            }
        });
    }
    /**
     * Hides the selection bar when nothing is selected. total_count is the estimate from getData,
     * so the shown total can read 100 before all pages have loaded.
     */
    void refreshSelectedCount(){
        int count = weeklyPublicationAdapter.getSelectedCount();
        if(count > 0){
            ll_selected.setVisibility(View.VISIBLE);
        }else{
            ll_selected.setVisibility(View.GONE);
        }
        text_view_selected.setText(String.valueOf(count));
        text_view_total.setText(String.valueOf(total_count));
    }
    /**
     * Wraps the single product in a new list, so the send screen and the result callback see the
     * same shape as a multi-row send.
     */
    void sendSpeedGo(MyProductBean bean){
        tempBeanList = new ArrayList<>();
        tempBeanList.add(bean);
        getAppConstants().setSelectProducts(tempBeanList, tempBeanList.size());
        activityResultLauncher.launch(new Intent(getCurrContext(), SendSpeedgoActivity.class));
    }
    void sendSpeedGo(List<MyProductBean> _list){
        tempBeanList = _list;
        // The selection is also put in the app constants with its size. The result callback falls
        // back to it when tempBeanList is null.
        getAppConstants().setSelectProducts(tempBeanList, tempBeanList.size());
        activityResultLauncher.launch(new Intent(getCurrContext(), SendSpeedgoActivity.class));
    }
    /**
     * Besides the base behaviour, clears isLoading, resets the footer to Normal and stops the
     * refresh spinner. getData calls this before parsing, so these flags are cleared even when the
     * reply is an error.
     */
    protected void hideLoading(){
        super.hideLoading();
        isLoading = false;
        weeklyPublicationAdapter.setState(PaginationState.Normal);

        if(swipe_refresh_layout.isRefreshing())
            swipe_refresh_layout.setRefreshing(false);
    }
    //다음 페이지 데이터 가져오기
    void getData(){
        getData(false);
    }
    //isFirst true인경우 초기화 데이터 가져오기
    void getData(boolean isFirst){
        // A fresh load empties the adapter, returns to page 1, clears isLastPage and bumps
        // requestSeq, which makes any reply still in flight be ignored.
        if (isFirst){
            showLoading();
            weeklyPublicationAdapter.setState(PaginationState.Normal);
            isLastPage = false;
            weeklyPublicationAdapter.clearAll();
            page = 1;
            requestSeq++;
        }

        HashMap<String, String> map = new HashMap<>();
        map.put("market", marketBean.code);
        map.put("sDate", start_date);
        map.put("eDate", end_date);
        map.put("limit", String.valueOf(pageSize));
        map.put("pg", String.valueOf(page));

        // Captured per request and compared in both callbacks, which is the stale-reply check
        // described at requestSeq.
        final int seq = requestSeq;
        HttpUtils.get("https://shopapi.example/api/v1/getWeekBest100", map, new HttpUtils.OnHttpListener() {
            @Override
            public void onResponse(Call call, Response response, JSONObject jsonBody, String body) throws JSONException {
                if (seq != requestSeq) return;
                hideLoading();
                if (!HttpUtils.hasError(getCurrContext(), body)){
                    JSONArray jsonArray = new JSONArray(body);
                    // An empty first page sets the total to 0. The later size check then finds 0
                    // == 0, marks the last page, and refreshUI shows the empty view.
                    if (isFirst && jsonArray.length() == 0){
                        total_count = 0;
                    }else{
                        total_count = limit;

                        // With limit 100 and pageSize 20, endPage is 100 / 20 + 0 = 5. On full pages
                        // before 5 the total is assumed to be the full 100. On page 5, or on any
                        // page shorter than pageSize, it becomes the real count: for example, 12
                        // rows on page 5 gives 12 + 4 * 20 = 92.
                        int endPage = total_count / pageSize + (total_count % pageSize != 0 ? 1 : 0);
                        if (page >= endPage || jsonArray.length() < pageSize){
                            total_count = (jsonArray.length() + (page - 1) * pageSize);
                        }
                    }
                    List<MyProductBean> list = new ArrayList<>();
                    for (int i = 0; i < jsonArray.length(); i++){
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        MyProductBean bean = new MyProductBean();
                        // getString throws JSONException when a key is missing, and that ends the
                        // parse for the whole page. Only category and useSelectOpt may be absent
                        // or null, and useSelectOpt then defaults to an empty string.
                        bean.setItemNo(jsonObject.getString("itemNo"));
                        bean.setItemName(jsonObject.getString("itemName"));
                        bean.setKeywords(jsonObject.getString("keywords"));
                        bean.setImageUrl(jsonObject.getString("imageUrl"));
                        bean.setRankStatus(jsonObject.getString("rankStatus"));
                        bean.setRankCnt(jsonObject.getString("rankCnt"));
                        bean.setPrice(jsonObject.getString("price"));
                        if (!jsonObject.isNull("category"))
                            bean.setCategory(jsonObject.getString("category"));
                        bean.setSellerId(jsonObject.getString("sellerId"));
                        bean.setSellerNick(jsonObject.getString("sellerNick"));
                        bean.setFastDeli(jsonObject.getString("fastDeli"));
                        bean.setSsProductId(jsonObject.getString("ssProductId"));
                        bean.setCpProductId(jsonObject.getString("cpProductId"));
                        bean.setEsProductId(jsonObject.getString("esProductId"));
                        bean.setSsgProductId(jsonObject.getString("ssgProductId"));
                        bean.setLoProductId(jsonObject.getString("loProductId"));
                        bean.setWmpProductId(jsonObject.getString("wmpProductId"));
                        bean.setIacProductId(jsonObject.getString("iacProductId"));
                        bean.setGmktProductId(jsonObject.getString("gmktProductId"));
                        bean.setItpProductId(jsonObject.getString("itpProductId"));
                        bean.setFos(jsonObject.getString("fos"));
                        bean.setSellerGood(jsonObject.getString("sellerGood"));
                        if (!jsonObject.isNull("useSelectOpt")){
                            bean.setUseOption(jsonObject.getString("useSelectOpt"));
                        }else {
                            bean.setUseOption("");
                        }
                        // New rows copy the all-box, so a select-all stays in force across pages.
                        bean.isSelected = checkbox_all.isChecked();
                        list.add(bean);
                    }
                    weeklyPublicationAdapter.addAll(list);

                    // Runs after hideLoading has set the footer to Normal, so Finish wins when the
                    // list is complete. For example, five full pages of 20 give 100 rows, which
                    // equals the assumed total of 100, and paging stops.
                    if(total_count == weeklyPublicationAdapter.getData().size()){
                        isLastPage = true;
                        weeklyPublicationAdapter.setState(PaginationState.Finish);
                    }
                    refreshSelectedCount();
                    refreshUI();
                    // Only a fresh load that returned rows scrolls back to the top; appended pages
                    // keep the scroll position.
                    if (isFirst && weeklyPublicationAdapter.getData().size() > 0){
                        recycler_view.smoothScrollToPosition(0);
                    }
                } else if (!isFirst) {
                    page--;
                }
            }

            @Override
            public void onFailure(Call call, IOException e) {
                if (seq != requestSeq) return;
                hideLoading();
                // A network failure is undone the same way. The stale check comes first, so an
                // abandoned request cannot change the page of a newer load.
                if (!isFirst) page--;
            }
        });
    }
    /**
     * Shows the no-data layout instead of the list when the adapter holds no rows.
     */
    void refreshUI(){
        if (weeklyPublicationAdapter.isEmpty()){
            emptyUI();
        }else{
            dataUI();
        }
    }
    void dataUI(){
        ll_no_data.setVisibility(View.GONE);
        recycler_view.setVisibility(View.VISIBLE);
    }
    void emptyUI(){
        ll_no_data.setVisibility(View.VISIBLE);
        recycler_view.setVisibility(View.GONE);
    }
    @Override
    protected void onLocalBroadcastReceive(Context context, String action, Bundle bundle) {
        super.onLocalBroadcastReceive(context, action, bundle);
        if(action.equals("Action_Product_Add_My_Box_Success")){
            String itemNo = bundle.getString("itemNo");
            if(TextUtils.isEmpty(itemNo))
                return;
            weeklyPublicationAdapter.setMyBoxStatus(itemNo, true);
        }
    }
}
