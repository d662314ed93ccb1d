/*
 * Shows one market's orders as groups of order items, loaded page by page from the orders API and
 * filtered by status tab, search fields, date range, store and the returned box. The user can
 * select, exclude, pay for and change the status of orders from this list. onResume loads the
 * config once; getConfig stores it and calls switchUI, then getData(true) starts a fresh list, and
 * scrolling calls getData() for each later page. page, requestSeq, isLoading and isLastPage are
 * shared along this load path, and the selection lives on the adapter's items, which the payment,
 * status and amount calls read.
 */
package com.meldanor.speedgo.logic.order.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.meldanor.speedgo.AppFragment;
import com.meldanor.speedgo.R;
import com.meldanor.speedgo.SpeedgoApplication;
import com.meldanor.speedgo.activities.PaymentActivity;
import com.meldanor.speedgo.activities.PaymentViewActivity;
import com.meldanor.speedgo.base.dialog.AlertDialog;
import com.meldanor.speedgo.base.dialog.MenuDialog;
import com.meldanor.speedgo.base.dialog.SimpleFullDialog;
import com.meldanor.speedgo.base.enumeration.PaginationState;
import com.meldanor.speedgo.base.listener.ScrollViewPaginationListener;
import com.meldanor.speedgo.bean.MarketBean;
import com.meldanor.speedgo.bean.OrderBean;
import com.meldanor.speedgo.logic.order.adapter.OrderAdapter;
import com.meldanor.speedgo.logic.order.adapter.OrderProductAdapter;
import com.meldanor.speedgo.logic.send.bean.ConfigBean;
import com.meldanor.speedgo.utils.HttpUtils;
import com.meldanor.speedgo.utils.LogUtils;
import com.meldanor.speedgo.utils.OpenAppUtils;
import com.google.gson.Gson;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderSubFragment extends AppFragment implements View.OnClickListener {
    AlertDialog alertDialog;

    CheckBox checkbox_returned, checkbox_all;
    LinearLayout ll_selected;

    RecyclerView recycler_view;

    ImageView image_view_market, image_view_market2;

    SwipeRefreshLayout swipe_refresh_layout;
    NestedScrollView nested_scroll_view;

    LinearLayout ll_new_order, ll_payend, ll_shipready, ll_shiping, ll_shipend;

    TextView text_view_total, text_view_selected;

    TextView text_view_new, text_view_payend, text_view_shipready, text_view_shiping, text_view_shipend;

    TextView text_view_payment, text_view_set_status, text_view_hidden_order, text_view_new_order, text_view_Shipments;

    LinearLayout ll_no_data;

    LinearLayout ll_date;

    View view_new_order, view_payend, view_shipready, view_shiping, view_shipend;

    /**
     * page is the 1-based page last requested. loadMoreItems raises it before sending, and a
     * failed request for a later page lowers it again.
     */
    int page = 1,pageSize = 20;

    /**
     * isLoading is set when a later page is requested and cleared in hideLoading. isLastPage is
     * set once the loaded group count equals the server total, and every refresh clears it. The
     * scroll listener reads both to decide whether to load more.
     */
    boolean isLoading = false, isLastPage = false;
    /**
     * requestSeq identifies the latest refresh. getData(true) raises it, and each list request
     * keeps the value it was sent with. A reply whose value no longer matches is dropped, so an
     * older, slower reply cannot mix into a newer list. Later pages reuse the current value, so
     * they are dropped too once a refresh starts.
     */
    int requestSeq = 0;

    /**
     * These filter values go with every list request. initSearch sets the dates and search fields;
     * the status tabs or initStatus set order_status, where an empty string means no status
     * filter. date_type only picks the label shown in initSearch.
     */
    String date_type, returned, startDate="", endDate="", searchOrderID="", order_status="", searchKey="", searchValue="";

    TextView text_view_selected_date, text_view_range, text_view_emoney;

    /**
     * Total group count from the last list reply. It is compared with the loaded count to detect
     * the last page and is shown in the count bar.
     */
    int total_count;

    SimpleFullDialog simpleFullDialog = null;

    TextView text_view_emoney_link;

    LinearLayout ll_payment_price;

    TextView text_view_selected_count, text_view_total_price, text_view_total_price2;

    TextView text_view_emoney_title;

    RelativeLayout rl_emoney;

    String payment_order_status = ""; //结算时根据计算订单金额结果判断当前订单是否有效，如果订单全为失败订单则不显示结算窗口

    /**
     * hidePop and getOrderAmount share this field. Each assigns a new animation here, and the
     * posted runnable reads the field when it runs, so it uses whichever animation was assigned
     * last.
     */
    TranslateAnimation ctrlAnimation = null;

    LinearLayout ll_order_faild;

    TextView text_view_order_id, text_view_error_message;

    MarketBean marketBean;

    RelativeLayout rl_ss_category;
    TextView text_view_ss_id;
    ConfigBean configBean;
    MenuDialog menuDialog;
    /**
     * Store chosen for the ss and es markets, sent under both sstore and estore. It starts empty,
     * is filled once by initView from configBean, and afterwards changes only from the store menu.
     * While it is non-empty, initView does nothing.
     */
    String store = "";

    /**
     * Guards onResume so that getConfig runs only the first time; setStatus also sets it.
     */
    private boolean flag=false;

    /**
     * Number of replies received in the current status-change chain. It is reset to 0 when the
     * status dialog opens, and setOrderStatus reads it to pick the next selected group.
     */
    int request_count_set_order_status = 0;

    OrderAdapter adapter = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_logic_order_sub, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View rootView, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(rootView, savedInstanceState);
        // marketBean may be set before the view is created; otherwise it comes from the
        // "marketBean" argument. Its code is read below without a null check, so one of these two
        // must supply it.
        if(marketBean==null){
            try{
                if(getArguments()!=null){
                    marketBean = (MarketBean) getArguments().getSerializable("marketBean");
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }

        // The dialogs are created once per view and reused by the click handlers and the request
        // callbacks.
        simpleFullDialog = new SimpleFullDialog(getCurrFragmentManager());
        alertDialog = new AlertDialog(getCurrFragmentManager());
        menuDialog = new MenuDialog(getCurrContext());

        ll_selected = rootView.findViewById(R.id.ll_selected);
        recycler_view = rootView.findViewById(R.id.recycler_view);
        swipe_refresh_layout = rootView.findViewById(R.id.swipe_refresh_layout);
        text_view_new = rootView.findViewById(R.id.text_view_new);
        text_view_payend = rootView.findViewById(R.id.text_view_payend);
        text_view_shipready = rootView.findViewById(R.id.text_view_shipready);
        text_view_shiping = rootView.findViewById(R.id.text_view_shiping);
        text_view_shipend = rootView.findViewById(R.id.text_view_shipend);
        image_view_market = rootView.findViewById(R.id.image_view_market);
        text_view_total = rootView.findViewById(R.id.text_view_total);
        image_view_market2 = rootView.findViewById(R.id.image_view_market2);
        text_view_payment = rootView.findViewById(R.id.text_view_payment);
        text_view_set_status = rootView.findViewById(R.id.text_view_set_status);
        text_view_hidden_order = rootView.findViewById(R.id.text_view_hidden_order);
        text_view_emoney_title = rootView.findViewById(R.id.text_view_emoney_title);
        text_view_new_order = rootView.findViewById(R.id.text_view_new_order);
        text_view_Shipments = rootView.findViewById(R.id.text_view_Shipments);

        rl_ss_category = rootView.findViewById(R.id.rl_ss_category);

        rl_emoney = rootView.findViewById(R.id.rl_emoney);

        text_view_ss_id = rootView.findViewById(R.id.text_view_ss_id);
        checkbox_returned = rootView.findViewById(R.id.checkbox_returned);

        text_view_selected = rootView.findViewById(R.id.text_view_selected);
        checkbox_all = rootView.findViewById(R.id.checkbox_all);

        ll_no_data = rootView.findViewById(R.id.ll_no_data);

        ll_new_order = rootView.findViewById(R.id.ll_new_order);
        ll_payend = rootView.findViewById(R.id.ll_payend);
        ll_shipready = rootView.findViewById(R.id.ll_shipready);
        ll_shiping = rootView.findViewById(R.id.ll_shiping);
        ll_shipend = rootView.findViewById(R.id.ll_shipend);

        view_new_order = rootView.findViewById(R.id.view_new_order);
        view_payend = rootView.findViewById(R.id.view_payend);
        view_shipready = rootView.findViewById(R.id.view_shipready);
        view_shiping = rootView.findViewById(R.id.view_shiping);
        view_shipend = rootView.findViewById(R.id.view_shipend);

        nested_scroll_view = rootView.findViewById(R.id.nested_scroll_view);

        ll_date = rootView.findViewById(R.id.ll_date);
        text_view_selected_date = rootView.findViewById(R.id.text_view_selected_date);
        text_view_range = rootView.findViewById(R.id.text_view_range);

        text_view_emoney = rootView.findViewById(R.id.text_view_emoney);
        text_view_emoney_link = rootView.findViewById(R.id.text_view_emoney_link);
        ll_payment_price = rootView.findViewById(R.id.ll_payment_price);
        ll_order_faild = rootView.findViewById(R.id.ll_order_faild);

        text_view_selected_count = rootView.findViewById(R.id.text_view_selected_count);
        text_view_total_price = rootView.findViewById(R.id.text_view_total_price);
        text_view_total_price2 = rootView.findViewById(R.id.text_view_total_price2);

        text_view_order_id = rootView.findViewById(R.id.text_view_order_id);
        text_view_error_message = rootView.findViewById(R.id.text_view_error_message);

        swipe_refresh_layout.setColorSchemeColors(Color.parseColor("#14305F"));

        text_view_payment.setOnClickListener(this);
        text_view_set_status.setOnClickListener(this);
        text_view_hidden_order.setOnClickListener(this);
        text_view_new_order.setOnClickListener(this);
        text_view_Shipments.setOnClickListener(this);
        rl_ss_category.setOnClickListener(this);
        checkbox_returned.setOnClickListener(this);
        checkbox_all.setOnClickListener(this);
        ll_new_order.setOnClickListener(this);
        ll_payend.setOnClickListener(this);
        ll_shipready.setOnClickListener(this);
        ll_shiping.setOnClickListener(this);
        ll_shipend.setOnClickListener(this);
        text_view_emoney_link.setOnClickListener(this);
        ll_order_faild.setOnClickListener(this);
        ll_payment_price.setOnClickListener(this);

        // Pull-to-refresh reloads from page 1; hideLoading stops the spinner.
        swipe_refresh_layout.setOnRefreshListener(() -> {
            getData(true);
        });

        //页面缺省参数设置
        rl_ss_category.setVisibility(View.GONE);
        // Picks the market badge by code; a code not listed here leaves image_view_market2 as the
        // layout set it. The store selector stays hidden here, and only initView shows it, for ss
        // and es.
        String marketCode = marketBean.code;
        if (marketCode.equals("ss")) {
            image_view_market2.setBackgroundResource(R.drawable.img_ss_1);
        } else if (marketCode.equals("cp")) {
            image_view_market2.setBackgroundResource(R.drawable.img_cupang_1);
        } else if (marketCode.equals("es")) {
            image_view_market2.setBackgroundResource(R.drawable.img_11st);
        } else if (marketCode.equals("lo")) {
            image_view_market2.setBackgroundResource(R.drawable.img_on);
        } else if (marketCode.equals("wmp")) {
            image_view_market2.setBackgroundResource(R.drawable.img_w_1);
        } else if (marketCode.equals("iac")) {
            image_view_market2.setBackgroundResource(R.drawable.img_a);
        } else if (marketCode.equals("gmkt")) {
            image_view_market2.setBackgroundResource(R.drawable.img_g);
        } else if (marketCode.equals("itp")) {
            image_view_market2.setBackgroundResource(R.drawable.img_in);
        }

        // The adapter holds a list of groups, each a list of OrderBean. Most checks in this file
        // look only at a group's first item for its status and selection.
        adapter = new OrderAdapter(marketBean);
        recycler_view.setAdapter(adapter);
        recycler_view.setLayoutManager(new LinearLayoutManager(this.getCurrContext()));

        // loadMoreItems raises page and marks loading before calling getData(), so the request
        // sends the new page. Until hideLoading clears isLoading, the listener sees a load in
        // progress.
        nested_scroll_view.setOnScrollChangeListener(new ScrollViewPaginationListener() {
            @Override
            protected void loadMoreItems() {
                isLoading = true;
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

        //list内容设置
        adapter.setOnInitBindItemViewListner((holder, parentPosition) -> {
                adapter.getSubAdapter().setOnOrderFinishListener(new OrderProductAdapter.OnOrderFinishListener() {
                    @Override
                    public void onOrderFinish(OrderBean orderBean, int parent_position, int position) {
                        // Marks the whole group c_end through setOrderStatusEggdome, which updates
                        // the local rows only after a success reply.
                        setOrderStatusEggdome(orderBean, marketBean.code, "c_end");
                    }
                });

                adapter.getSubAdapter().setOnOrderSetPayListener(new OrderProductAdapter.OnOrderSetPayListener() {
                    @Override
                    public void onOrderSetPay(OrderBean orderBean, int parent_position, int position) {
                        // Passes the current store field, so the pay request uses whatever store
                        // the menu last selected.
                        setPayOrder(orderBean, marketBean.code, store);
                    }
                });

                adapter.getSubAdapter().setOnConfirmQuotationpriceListener(new OrderProductAdapter.OnConfirmQuotationpriceListener() {
                    @Override
                    public void onConfirmQuotationprice(OrderBean orderBean, int parent_position, int position) {
                        // Opens the payment view for eggdome_orderNo, which is filled only when
                        // the list reply carried that field.
                        Intent intent = new Intent(getContext(), PaymentViewActivity.class);
                        intent.putExtra("orderId", orderBean.getEggdome_orderNo());
                        startActivity(intent);
                    }
                });

                adapter.getSubAdapter().setOnPaymentShortcutListener(new OrderProductAdapter.OnPaymentShortcutListener() {
                    @Override
                    public void onPaymentShortcut(OrderBean orderBean, int parent_position, int position) {
                        // Opens another app through OpenAppUtils with the order number and the
                        // "shop" payment type; the action name decides what is opened.
                        OpenAppUtils openAppUtils = new OpenAppUtils(currContext);
                        HashMap<String,String> param = new HashMap<>();
                        param.put("no", orderBean.getEggdome_orderNo());
                        param.put("payment_type","shop");
                        openAppUtils.openApp("Action_Open_Eggdome_Product_Payment",param);
                    }
                });

                adapter.getSubAdapter().setOnInitBindProductItemViewListner(new OrderProductAdapter.OnInitBindProductItemViewListner() {
                    @Override
                    public void onInitBindView(RecyclerView.ViewHolder holder, int parent_position, int position, OrderBean bean) {
                        OrderProductAdapter.ViewHolder allViewHolder = (OrderProductAdapter.ViewHolder)holder;
                        //object index parent_position
                        allViewHolder.text_view_out.setOnClickListener(v->{
                            //new -> c_out
                            if (bean.getDmm_status().equals("new")) {
                                // Exclusion is offered only for a product whose status is new, and
                                // only after confirmation. setCoutStatus changes the local status
                                // only once the server reports success.
                                alertDialog.question("해당 상품 주문을 제외하겠습니까?", new AlertDialog.OnOkClickListener() {
                                    @Override
                                    public void onClick(View v, AlertDialog.MyBottomSheetDialogFragment dialog) {
                                        dialog.dismiss();
                                        setCoutStatus(parent_position, position, marketBean, "c_out");
                                    }
                                });
                            } else {
                                LogUtils.log(tag, "只有new订单可用");
                            }
                        });
                        allViewHolder.text_view_cancel.setOnClickListener(v->{
                            //c_out -> new
                            if (bean.getDmm_status().equals("c_out")) {
                                // Undoing an exclusion is the reverse step: it is allowed only
                                // from c_out and sets the product back to new.
                                alertDialog.question("주문제외처리를 취소하겠습니까?", new AlertDialog.OnOkClickListener() {
                                    @Override
                                    public void onClick(View v, AlertDialog.MyBottomSheetDialogFragment dialog) {
                                        dialog.dismiss();
                                        setCoutStatus(parent_position, position, marketBean, "new");
                                    }
                                });
                            } else {
                                LogUtils.log(tag, "只有c_out订单可用");
                            }
                        });
                    }
                });

                adapter.getSubAdapter().setOnItemClickListener(new OrderProductAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        // Toggles the tapped product within the bound group, and only new items
                        // can be selected. Selecting an item requests its amount; deselecting does
                        // not, so the price or fail panel from the last amount reply stays as it
                        // is.
                        OrderBean orderBean = adapter.getItem(parentPosition).get(position);
                        if (orderBean.getDmm_status().equals("new")) {
                            orderBean.isSelected = !orderBean.isSelected;
                            adapter.notifyItemChanged(parentPosition);
                            refreshSelectedCount();
                            if(orderBean.isSelected){
                                getOrderAmount(orderBean);
                            }
                        } else {
                            LogUtils.log(tag, "已经开始处理的订单不能选择");
                        }
                    }
                });
        });

        // Sets the selection bar and counts once before any data arrives, which hides the bar
        // while nothing is selected.
        refreshSelectedCount();
    }

    void initView() {
        //初始设置
        if(configBean==null){
            return;
        }
        // Once a store is chosen it is kept, so later UI switches or a config reload do not undo a
        // menu choice. If the config's check value is empty, store stays empty and the next call
        // runs this block again.
        if(!TextUtils.isEmpty(store)){
            return;
        }
        String marketCode = marketBean.code;
        //ss
        if (marketCode.equals("ss")) {
            rl_ss_category.setVisibility(View.VISIBLE);
            store = configBean.getSs().getSsIDChk();
            // The check value picks which configured shop id is shown: "0", "1" or empty all mean
            // the first id, and "2" to "5" mean the matching later id. Any other value is still
            // kept as store, but the label is left unchanged.
            if (store.equals("0") || store.equals("1") || store.equals("")) {
                text_view_ss_id.setText(configBean.getSs().getSsShopID());
            } else if (store.equals("2")) {
                text_view_ss_id.setText(configBean.getSs().getSsShopID2());
            } else if (store.equals("3")) {
                text_view_ss_id.setText(configBean.getSs().getSsShopID3());
            } else if (store.equals("4")) {
                text_view_ss_id.setText(configBean.getSs().getSsShopID4());
            } else if (store.equals("5")) {
                text_view_ss_id.setText(configBean.getSs().getSsShopID5());
            }
        }

        //11st
        if (marketCode.equals("es")) {
            rl_ss_category.setVisibility(View.VISIBLE);
            store = configBean.getEs().getEsIDChk();
            if (store.equals("0") || store.equals("1") || store.equals("")) {
                text_view_ss_id.setText(configBean.getEs().getEsUserId());
            } else if (store.equals("2")) {
                text_view_ss_id.setText(configBean.getEs().getEsUserId2());
            } else if (store.equals("3")) {
                text_view_ss_id.setText(configBean.getEs().getEsUserId3());
            } else if (store.equals("4")) {
                text_view_ss_id.setText(configBean.getEs().getEsUserId4());
            }
        }
    }

    void openMenu(View view){
        menuDialog.setMatchParentWidth(true);

        // The item list is rebuilt each time the menu opens, with one row for each non-empty
        // configured id. The first id is offered under store value "0", which initView treats the
        // same as "1" and empty.
        menuDialog.show(view, R.layout.dialog_menu_pop_xid, new MenuDialog.OnCreateViewListener() {
            @Override
            public void onCreateView(View view, PopupWindow dialog) {
                LinearLayout ll_views = view.findViewById(R.id.ll_views);
                ll_views.removeAllViews();

                if(marketBean.code.equals("ss")){
                    if(!TextUtils.isEmpty(configBean.getSs().getSsShopID())){
                        ll_views.addView(createMenuItemView("0", configBean.getSs().getSsShopID()));
                    }
                    if(!TextUtils.isEmpty(configBean.getSs().getSsShopID2())){
                        ll_views.addView(createMenuItemView("2",configBean.getSs().getSsShopID2()));
                    }
                    if(!TextUtils.isEmpty(configBean.getSs().getSsShopID3())){
                        ll_views.addView(createMenuItemView("3",configBean.getSs().getSsShopID3()));
                    }
                    if(!TextUtils.isEmpty(configBean.getSs().getSsShopID4())){
                        ll_views.addView(createMenuItemView("4",configBean.getSs().getSsShopID4()));
                    }
                    if(!TextUtils.isEmpty(configBean.getSs().getSsShopID5())){
                        ll_views.addView(createMenuItemView("5",configBean.getSs().getSsShopID5()));
                    }
                }else if(marketBean.code.equals("es")){
                    if(!TextUtils.isEmpty(configBean.getEs().getEsUserId())){
                        ll_views.addView(createMenuItemView("0",configBean.getEs().getEsUserId()));
                    }
                    if(!TextUtils.isEmpty(configBean.getEs().getEsUserId2())){
                        ll_views.addView(createMenuItemView("2",configBean.getEs().getEsUserId2()));
                    }
                    if(!TextUtils.isEmpty(configBean.getEs().getEsUserId3())){
                        ll_views.addView(createMenuItemView("3",configBean.getEs().getEsUserId3()));
                    }
                    if(!TextUtils.isEmpty(configBean.getEs().getEsUserId4())){
                        ll_views.addView(createMenuItemView("4",configBean.getEs().getEsUserId4()));
                    }
                }
            }
        });
    }

    LinearLayout createMenuItemView( String store,String storeName) {
        // Builds one menu row. Tapping it shows the id in the selector, sets store to the row's
        // value, reloads from page 1 and closes the menu.
        LinearLayout rl_item = (LinearLayout) LayoutInflater.from(getCurrContext()).inflate(R.layout.dialog_menu_pop_xid_item, null);
        TextView text_view_id = rl_item.findViewById(R.id.text_view_id);
        text_view_id.setText(storeName);
        rl_item.setOnClickListener(v->{
            text_view_ss_id.setText(storeName);
            OrderSubFragment.this.store = store;
            getData(true);
            menuDialog.hide();
        });
        return rl_item;
    }

    public void setStatus(String status) {
        // Setting flag here means a later first onResume will not call getConfig.
        flag=true;
        initStatus(status);
        getData(true);
    }

    void initStatus(String status) {
        // All five tab underlines are hidden first, so at most one ends up visible. An unlisted
        // status shows none, but it is still sent as the filter.
        view_shiping.setVisibility(View.GONE);
        view_new_order.setVisibility(View.GONE);
        view_payend.setVisibility(View.GONE);
        view_shipready.setVisibility(View.GONE);
        view_shipend.setVisibility(View.GONE);
        if (status.equals("new")) {
            view_new_order.setVisibility(View.VISIBLE);
        } else if (status.equals("payend")) {
            view_payend.setVisibility(View.VISIBLE);
        } else if (status.equals("shipready")) {
            view_shipready.setVisibility(View.VISIBLE);
        } else if (status.equals("shiping")) {
            view_shiping.setVisibility(View.VISIBLE);
        } else if (status.equals("shipend")) {
            view_shipend.setVisibility(View.VISIBLE);
        }
        order_status = status;
    }

    @Override
    public void onClick(View v) {
        // Any click first slides away an open price or fail panel.
        hidePop();
        int v_id = v.getId();
        if (v_id == R.id.text_view_set_status) {
            // A status change needs at least one selected group. The counter is reset so that the
            // chain in setOrderStatus starts from the first group.
            if(adapter.getSelectedCount()==0){
                showToast("상태를 변경할 주문을 선택해주세요");
                return;
            }
            //주문 상태 수정
            AlertDialog statusDialog = new AlertDialog(getCurrFragmentManager());
            request_count_set_order_status = 0;
            statusDialog.show(R.layout.pop_order_status, new AlertDialog.OnCreateViewListener() {
                @Override
                public void onCreateView(View view, AlertDialog.MyBottomSheetDialogFragment dialog) {
                    TextView text_view_new = view.findViewById(R.id.text_view_new);
                    TextView text_view_c_end = view.findViewById(R.id.text_view_c_end);
                    TextView text_view_c_cancel = view.findViewById(R.id.text_view_c_cancel);
                    TextView text_view_shipend = view.findViewById(R.id.text_view_shipend);

                    ImageButton image_button_close = view.findViewById(R.id.image_button_close);
                    image_button_close.setOnClickListener(v1 -> {
                        dialog.dismiss();
                    });

                    // Each option closes the picker, asks for confirmation, then starts
                    // setOrderStatus with the first item of the first selected group; the replies
                    // send the later groups one by one. The four options differ only in the status
                    // they send: new, c_end, c_cancel or shipend.
                    text_view_new.setOnClickListener(v1 -> {
                        dialog.dismiss();
                        alertDialog.question("주문대기로 상태를 변경하겠습니까?", new AlertDialog.OnOkClickListener() {
                            @Override
                            public void onClick(View v, AlertDialog.MyBottomSheetDialogFragment dialog) {
                                dialog.dismiss();
                                setOrderStatus(adapter.getSelectedData().get(0).get(0), marketBean.code, "new");
                            }
                        },true,true,true);
                    });

                    text_view_c_end.setOnClickListener(v1 -> {
                        dialog.dismiss();
                        alertDialog.question("개별주문완료로 상태를 변경하겠습니까?", new AlertDialog.OnOkClickListener() {
                            @Override
                            public void onClick(View v, AlertDialog.MyBottomSheetDialogFragment dialog) {
                                dialog.dismiss();
                                setOrderStatus(adapter.getSelectedData().get(0).get(0), marketBean.code, "c_end");
                            }
                        },true,true,true);
                    });

                    text_view_c_cancel.setOnClickListener(v1 -> {
                        dialog.dismiss();

                        alertDialog.question("주문취소로 상태를 변경하겠습니까?", new AlertDialog.OnOkClickListener() {
                            @Override
                            public void onClick(View v, AlertDialog.MyBottomSheetDialogFragment dialog) {
                                dialog.dismiss();
                                setOrderStatus(adapter.getSelectedData().get(0).get(0), marketBean.code, "c_cancel");
                            }
                        },true,true,true);
                    });

                    text_view_shipend.setOnClickListener(v1 -> {
                        dialog.dismiss();

                        alertDialog.question("배송완료일괄처리로 상태를 변경하겠습니까?", new AlertDialog.OnOkClickListener() {
                            @Override
                            public void onClick(View v, AlertDialog.MyBottomSheetDialogFragment dialog) {
                                dialog.dismiss();
                                setOrderStatus(adapter.getSelectedData().get(0).get(0), marketBean.code, "shipend");
                            }
                        },true,true,true);
                    });

                }
            },true);
        } else if (v_id == R.id.text_view_hidden_order) {
            // Checks whether any group's first item is new; a single match is enough to allow the
            // request.
            int isContanis=0;
            for (int i = 0; i < adapter.getData().size(); i++) {
                if (adapter.getData().get(i).get(0).getDmm_status().equals("new")) {
                    isContanis=1;
                }
            }
            if(isContanis==0){
                showToast("주문제외처리 할 신규주문이 없습니다");
                return;
            }


            // setHiddenOrder does not send the selection. The server chooses the orders by market,
            // store and the current date range.
            alertDialog.question("신규주문제외(마켓 자체상품) 주문이\n숨김으로 전환됩니다.", new AlertDialog.OnOkClickListener() {
                @Override
                public void onClick(View v, AlertDialog.MyBottomSheetDialogFragment dialog) {
                    dialog.dismiss();
                    setHiddenOrder();
                }
            });
        } else if (v_id == R.id.text_view_new_order) {
            //신규주문
            setNewOrder();
        } else if (v_id == R.id.text_view_Shipments) {
            //배송조회갱신
            setUpdateShipments();
        } else if (v_id == R.id.ll_new_order) {
            // Each status tab toggles. Tapping an inactive tab makes it the only underlined one
            // and filters by its status; tapping the active one removes the filter. Both cases
            // reload from page 1. For example, tapping payend twice ends with order_status empty
            // and all orders listed.
            if(view_new_order.getVisibility()==View.GONE){
                view_new_order.setVisibility(View.VISIBLE);
                view_payend.setVisibility(View.GONE);
                view_shipready.setVisibility(View.GONE);
                view_shiping.setVisibility(View.GONE);
                view_shipend.setVisibility(View.GONE);
                order_status = "new";
                getData(true);
            }else{
                view_new_order.setVisibility(View.GONE);
                order_status = "";
                getData(true);
            }
        } else if (v_id == R.id.ll_payend) {
            if(view_payend.getVisibility()==View.GONE){
                view_payend.setVisibility(View.VISIBLE);
                view_new_order.setVisibility(View.GONE);
                view_shipready.setVisibility(View.GONE);
                view_shiping.setVisibility(View.GONE);
                view_shipend.setVisibility(View.GONE);
                order_status = "payend";
                getData(true);
            }else{
                view_payend.setVisibility(View.GONE);
                order_status = "";
                getData(true);
            }
        } else if (v_id == R.id.ll_shipready) {
            if(view_shipready.getVisibility()==View.GONE){
                view_shipready.setVisibility(View.VISIBLE);
                view_new_order.setVisibility(View.GONE);
                view_payend.setVisibility(View.GONE);
                view_shiping.setVisibility(View.GONE);
                view_shipend.setVisibility(View.GONE);
                order_status = "shipready";
                getData(true);
            }else{
                view_shipready.setVisibility(View.GONE);
                order_status = "";
                getData(true);
            }
        } else if (v_id == R.id.ll_shiping) {
            if(view_shiping.getVisibility()==View.GONE){
                view_shiping.setVisibility(View.VISIBLE);
                view_new_order.setVisibility(View.GONE);
                view_payend.setVisibility(View.GONE);
                view_shipready.setVisibility(View.GONE);
                view_shipend.setVisibility(View.GONE);
                order_status = "shiping";
                getData(true);
            }else{
                view_shiping.setVisibility(View.GONE);
                order_status = "";
                getData(true);
            }
        } else if (v_id == R.id.ll_shipend) {
            if(view_shipend.getVisibility()==View.GONE){
                view_shipend.setVisibility(View.VISIBLE);
                view_new_order.setVisibility(View.GONE);
                view_payend.setVisibility(View.GONE);
                view_shipready.setVisibility(View.GONE);
                view_shiping.setVisibility(View.GONE);
                order_status = "shipend";
                getData(true);
            }else{
                view_shipend.setVisibility(View.GONE);
                order_status = "";
                getData(true);
            }
        } else if (v_id == R.id.checkbox_returned) {
            // The returned box is read when the request is built, so toggling it only needs a
            // reload.
            getData(true);
        } else if (v_id == R.id.text_view_emoney_link) {
            String url = "";
            // The link depends on the user type. selpa gets its own page, domesin and onchannel
            // override the default afterwards, and every other type keeps the default.
            if(getUserType().equals("selpa")){
                url = "https://www.partner-one.example/?menuType=mypage&mode=reserveList";
            }else{
                url = "https://mobile-shop.example/mobile/myPage/emoney/emoney_in_apply.php";
            }
            if(getUserType().equals("domesin")){
                url = "https://www.partner-two.example/index.html?p=my/cash_list.html";
            }
            if(getUserType().equals("onchannel")){
                url = "https://www.partner-three.example/admin_mem_point.html";
            }
            if(TextUtils.isEmpty(url)){
                showToast("no url");
                return;
            }
            Uri uri = Uri.parse(url);
            Intent it = new Intent(Intent.ACTION_VIEW, uri);
            try {
                startActivity(it);
            } catch (ActivityNotFoundException e) {
                // no app can open the link
            }
        }else if (v_id == R.id.rl_ss_category) {
            openMenu(v);
        }else if (v_id == R.id.text_view_payment) {
            if(adapter.getSelectedCount()==0){
                showToast("결제할 주문을 선택해주세요");
                return;
            }

            // If the last getOrderAmount reply was FAIL, payment is blocked and that reply's error
            // panel is shown instead.
            if(payment_order_status.equals("N")){
                ll_order_faild.setVisibility(View.VISIBLE);
                return;
            }

            // Joins the order ids of the first item of each selected group with "&". For groups
            // with ids A and B, the loop builds "&A&B", and substring(1) drops the leading
            // separator to give "A&B".
            String orderId = "";
            for(List<OrderBean> list:adapter.getSelectedData()){
                orderId +="&"+list.get(0).getOrderID();
            }
            orderId = orderId.substring(1);

            Intent intent = new Intent(OrderSubFragment.this.getContext(), PaymentActivity.class);
            intent.putExtra("market", marketBean.code);
            intent.putExtra("store", store);
            intent.putExtra("orderId", orderId);
            startActivityForResult(intent, 113);
        } else if (v_id == R.id.checkbox_all) {
            // Select all marks only groups whose first item is new, and asks for the amount of the
            // first selected group only. Clearing the box drops every selection.
            if (checkbox_all.isChecked()) {
                boolean isdmm_status = false;
                for (int i = 0; i < adapter.getData().size(); i++) {
                    if (adapter.getData().get(i).get(0).getDmm_status().equals("new")) {
                        adapter.getData().get(i).get(0).isSelected = true;
                        isdmm_status = true;
                    }
                }
                if(isdmm_status){
                    getOrderAmount(adapter.getSelectedData().get(0).get(0));
                }
            } else {
                adapter.clearSelectedData();
            }
            // notifyDataSetChanged redraws every row, since any number of groups may have changed.
            refreshSelectedCount();
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onResume() {
        LogUtils.log(this.tag, "onResume");
        super.onResume();
        // The config and the first list load run only once per fragment instance; later resumes
        // keep the list already shown.
        if (this.flag) {
            LogUtils.log("sub onResume ok 没有重复加载数据");
        } else {
            getConfig();
            this.flag = true;
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // PaymentActivity (113) closes with RESULT_OK after an order attempt: reload the orders' status
        if (requestCode == 113 && resultCode == Activity.RESULT_OK) {
            getData(true);
        }
    }

    @Override
    protected void hideLoading() {
        // Besides ending the base loading state, this stops the pull spinner, allows further pages
        // and resets the list footer. getData calls it before marking the last page, so the Finish
        // state set there is not overwritten.
        super.hideLoading();
        if(swipe_refresh_layout!=null){
            swipe_refresh_layout.setRefreshing(false);
        }
        isLoading = false;
        adapter.setState(PaginationState.Normal);
    }

    @Override
    protected void eggdomeUI() {
        super.eggdomeUI();
        // Each layout variant first runs initView so the store selector is ready. The eggdome
        // variant hides the balance, payment and hide-orders controls. The other variants show
        // them and differ only in the balance title.
        initView();
        rl_emoney.setVisibility(View.GONE);
        text_view_emoney_title.setText("e-money잔액");
        text_view_payment.setVisibility(View.GONE);
        text_view_hidden_order.setVisibility(View.GONE);
    }

    @Override
    protected void domemeUI() {
        super.domemeUI();
        initView();
        rl_emoney.setVisibility(View.VISIBLE);
        text_view_emoney_title.setText("e-money잔액");
        text_view_payment.setVisibility(View.VISIBLE);
        text_view_hidden_order.setVisibility(View.VISIBLE);
    }

    @Override
    protected void selpaUI() {
        super.selpaUI();
        initView();
        rl_emoney.setVisibility(View.VISIBLE);
        text_view_emoney_title.setText("적립금잔액");
        text_view_payment.setVisibility(View.VISIBLE);
        text_view_hidden_order.setVisibility(View.VISIBLE);
    }

    @Override
    protected void domesinUI() {
        super.domesinUI();
        initView();
        rl_emoney.setVisibility(View.VISIBLE);
        text_view_emoney_title.setText("적립금잔액");
        text_view_payment.setVisibility(View.VISIBLE);
        text_view_hidden_order.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onchannelUI() {
        super.onchannelUI();
        initView();
        rl_emoney.setVisibility(View.VISIBLE);
        text_view_emoney_title.setText("포인트잔액");
        text_view_payment.setVisibility(View.VISIBLE);
        text_view_hidden_order.setVisibility(View.VISIBLE);
    }

    void refreshSelectedCount() {
        // A count of zero also unchecks select all. The total shown is the server total from the
        // last reply, not the loaded count.
        int selectedCount = adapter.getSelectedCount();
        if (selectedCount > 0) {
            ll_selected.setVisibility(View.VISIBLE);
        } else {
            ll_selected.setVisibility(View.GONE);
            checkbox_all.setChecked(false);
        }

        text_view_total.setText(String.valueOf(total_count));
        text_view_selected.setText(String.valueOf(selectedCount));
    }

    void refreshUI() {
        // Shows the no-data view when the adapter holds no groups.
        if (adapter.isEmpty()) {
            emptyUI();
        } else {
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

    void hidePop(){
        // Each visible panel slides down by its own height over 400 ms, starting after 100 ms, and
        // is set to GONE in the same runnable.
        if(ll_payment_price.getVisibility()==View.VISIBLE){
            ctrlAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
                    Animation.RELATIVE_TO_SELF, 0.0f,
                    Animation.RELATIVE_TO_SELF, 0.0f,
                    Animation.RELATIVE_TO_SELF, 1.0f);
            ctrlAnimation.setDuration(400);
            ll_payment_price.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ll_payment_price.startAnimation(ctrlAnimation);
                    ll_payment_price.setVisibility(View.GONE);
                }
            }, 100);
        }

        if(ll_order_faild.getVisibility()==View.VISIBLE){
            ctrlAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
                    Animation.RELATIVE_TO_SELF, 0.0f,
                    Animation.RELATIVE_TO_SELF, 0.0f,
                    Animation.RELATIVE_TO_SELF, 1.0f);
            ctrlAnimation.setDuration(400);
            ll_order_faild.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ll_order_faild.startAnimation(ctrlAnimation);
                    ll_order_faild.setVisibility(View.GONE);
                }
            }, 100);
        }
    }

    /**
     * Loads the next page without clearing the list; the scroll listener uses this.
     */
    void getData() {
        getData(false);
    }

    void getData(boolean refresh) {
        // A refresh resets paging and empties the list. It also invalidates older replies through
        // requestSeq, reloads the balance, hides the fail panel and clears payment_order_status.
        if (refresh) {
            showLoading();
            page = 1;
            adapter.clearAll();
            requestSeq++;
            adapter.setState(PaginationState.Normal);
            getEmoney();
            isLastPage = false;
            ll_order_faild.setVisibility(View.GONE);
            payment_order_status = "";
        }

        HashMap<String, String> param = new HashMap<>();
        param.put("market", marketBean.code);
        // The same store value is sent under both the sstore and estore names.
        param.put("sstore", store);
        param.put("estore", store);
        param.put("startDate", startDate);
        param.put("endDate", endDate);
        param.put("SearchOrderID", searchOrderID);
        param.put("searchKey", searchKey);
        param.put("searchValue", searchValue);
        param.put("order_status", order_status);
        param.put("pg", page + "");
        // Returned orders are requested with "1" when the box is checked, and with an empty value
        // otherwise.
        param.put("returned", checkbox_returned.isChecked() ? "1" : "");
        final int seq = requestSeq;
        HttpUtils.get("https://orders-api.example/api/v1/order", param, new HttpUtils.OnHttpListener() {
            @Override
            public void onResponse(Call call, Response response, JSONObject objectBody, String result) throws JSONException {
                // A stale reply returns before calling hideLoading; the newer request that
                // replaced it ends the loading state instead.
                if (seq != requestSeq) return;
                hideLoading();
                if (HttpUtils.hasError(getCurrContext(), result)) {
                    // Only a failed later page is undone. For example, if page 3 fails, page
                    // returns to 2 and the next scroll asks for 3 again. A refresh keeps page at
                    // 1.
                    if (!refresh) page--;
                    return;
                }
                JSONObject object = new JSONObject(result);
                // The total is stored even when data is null; that path only refreshes the empty
                // view before returning.
                total_count = object.getInt("total");
                if (object.isNull("data")) {
                    refreshUI();
                    return;
                }
                // data is an array of groups, each an array of item objects, and each group
                // becomes one adapter entry. Fields read with getString are required;
                // partner_status and the eggdome fields are optional and stay unset when missing.
                JSONArray array = object.getJSONArray("data");
                List<List<OrderBean>> datas = new ArrayList<>();
                for (int i = 0; i < array.length(); i++) {
                    JSONArray tempArray = array.getJSONArray(i);
                    List<OrderBean> list = new ArrayList<>();
                    for (int y = 0; y < tempArray.length(); y++) {
                        JSONObject tempObject = tempArray.getJSONObject(y);
                        OrderBean orderBean = new OrderBean();
                        orderBean.setOrderID(tempObject.getString("OrderID"));
                        orderBean.setImgUrl(tempObject.getString("imgUrl"));
                        orderBean.setProductOrderID(tempObject.getString("ProductOrderID"));
                        orderBean.setDmm_status(tempObject.getString("dmm_status"));
                        if(tempObject.has("partner_status")){
                            orderBean.setPartner_status(tempObject.getString("partner_status"));
                        }
                        if(tempObject.has("eggdome_status")){
                            orderBean.setEggdome_status(tempObject.getInt("eggdome_status"));
                        }
                        if(tempObject.has("eggdome_order_state")){
                            orderBean.setEggdome_order_state(tempObject.getString("eggdome_order_state"));
                        }
                        if(tempObject.has("eggdome_orderNo")){
                            orderBean.setEggdome_orderNo(tempObject.getString("eggdome_orderNo"));
                        }
                        orderBean.setSearchDate(tempObject.getString("searchDate"));
                        orderBean.setSellerId(tempObject.getString("sellerId"));
                        orderBean.setItemNo(tempObject.getString("itemNo"));
                        orderBean.setReceiverName(tempObject.getString("ReceiverName"));
                        orderBean.setProductName(tempObject.getString("ProductName"));
                        orderBean.setFailButton(tempObject.getString("failButton"));
                        orderBean.setTotalDomemePay(tempObject.getString("totalDomemePay"));
                        orderBean.setMarket_status(tempObject.getString("market_status"));
                        orderBean.setProductOption(tempObject.getString("ProductOption"));
                        orderBean.setQuantity(tempObject.getString("Quantity"));
                        orderBean.setProductID(tempObject.getString("ProductID"));
                        orderBean.setMarketPrice(tempObject.getString("marketPrice"));
                        orderBean.setDomemePrice(tempObject.getString("domemePrice"));
                        orderBean.setChangedPrice(tempObject.getString("changedPrice"));

                        // While select all is on, each new item on any arriving page is selected
                        // at once and its amount is requested, with one request per item.
                        if(checkbox_all.isChecked()){
                            if (orderBean.getDmm_status().equals("new")) {
                                orderBean.isSelected = true;
                                getOrderAmount(orderBean);
                            }
                        }

                        list.add(orderBean);
                    }

                    // On a refresh, the adapter is emptied again under the shared lock for each
                    // group. Rows that reached it while this request was in flight are dropped
                    // before this page is added.
                    synchronized (SpeedgoApplication.DATABASE_LOCK){
                        if(refresh){
                            adapter.clearAll();
                        }
                        datas.add(list);
                    }
                }

                adapter.addAll(datas);

                // The last page is reached when the loaded group count equals the server total.
                // For example, with a total of 45, pages of 20, 20 and 5 groups reach 45 and stop
                // further loading. Setting Finish after hideLoading keeps the footer in that
                // state.
                if (total_count == adapter.getData().size()) {
                    isLastPage = true;
                    adapter.setState(PaginationState.Finish);
                }

                refreshUI();
                refreshSelectedCount();

                // After a refresh, the list scrolls back to the first group.
                if(refresh){
                    if(adapter.getData().size()>0){
                        recycler_view.smoothScrollToPosition(0);
                    }
                }

                // The per-status counts feed the tab labels. A missing or malformed orderStatusCnt
                // is only logged, and the list above is already shown by then.
                try {
                    JSONObject orderStatusCnt = object.getJSONObject("orderStatusCnt");
                    String s_new = orderStatusCnt.getString("new");
                    String s_payend = orderStatusCnt.getString("payend");
                    String s_shipready = orderStatusCnt.getString("shipready");
                    String s_shiping = orderStatusCnt.getString("shiping");
                    String s_shipend = orderStatusCnt.getString("shipend");

                    text_view_new.setText(s_new);
                    text_view_payend.setText(s_payend);
                    text_view_shipready.setText(s_shipready);
                    text_view_shiping.setText(s_shiping);
                    text_view_shipend.setText(s_shipend);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call call, IOException e) {
                if (seq != requestSeq) return;
                hideLoading();
                if (!refresh) page--;
            }
        });
    }

    /**
     * Fetches the balance shown above the list; every refresh calls it.
     */
    void getEmoney() {
        HttpUtils.post("https://orders-api.example/api/v1/getEmoney", null, new HttpUtils.OnHttpListener() {
            @Override
            public void onResponse(Call call, Response response, JSONObject objectBody, String result) throws JSONException {
                if (HttpUtils.hasError(getCurrContext(), result)) {
                    return;
                }
                JSONObject object = new JSONObject(result);
                String emoney = object.getString("emoney");
                // A balance of "-" is shown as 0.
                if (emoney.equals("-")) {
                    emoney = "0";
                }
                text_view_emoney.setText(emoney + "원");
            }

            // A failed balance request leaves the previous text in place.
            @Override
            public void onFailure(Call call, IOException e) {

            }
        });
    }

    //eggdome
    void setOrderStatusEggdome(OrderBean orderBean, String market, String dmm_status) {
        // Changes one group's status without touching the selection or the status-change counter,
        // unlike setOrderStatus.
        showLoading();
        HashMap<String, String> param = new HashMap<>();
        param.put("market", market);
        param.put("orderId", orderBean.getOrderID());
        param.put("dmm_status", dmm_status);
        HttpUtils.post("https://orders-api.example/api/v1/setOrderStatus", param, new HttpUtils.OnHttpListener() {
            @Override
            public void onResponse(Call call, Response response, JSONObject objectBody, String result) throws JSONException {
                hideLoading();
                if (HttpUtils.hasError(getCurrContext(), result)) {
                    return;
                }
                // Only a success result updates the rows; any other result leaves them unchanged
                // and shows nothing.
                result = objectBody.getString("result");
                if (result.equals("success")) {
                    // the order group is matched by the order id of its first item
                    for (int i = 0; i < adapter.getData().size(); i++) {
                        if (adapter.getData().get(i).get(0).getOrderID().equals(orderBean.getOrderID())) {
                            for (int y = 0; y < adapter.getData().get(i).size(); y++) {
                                adapter.getData().get(i).get(y).setDmm_status(dmm_status);
                            }
                            adapter.notifyItemChanged(i);
                            break;
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call call, IOException e) {
                hideLoading();
            }
        });
    }

    /**
     * Sends a pay request for one order with fixed b2bStatus, autoOrderOk and pg values, and shows
     * the outcome in a full-screen dialog.
     */
    void setPayOrder(OrderBean orderBean, String market, String store) {
        showLoading();
        HashMap<String, String> param = new HashMap<>();
        param.put("market", market);
        param.put("sstore", store);
        param.put("estore", store);

        param.put("orderId", orderBean.getOrderID());
        param.put("b2bStatus", "0");
        param.put("autoOrderOk", "0");
        param.put("pg", "1");

        HttpUtils.post("https://orders-api.example/api/v1/setPayOrder", param, new HttpUtils.OnHttpListener() {
            @Override
            public void onResponse(Call call, Response response, JSONObject objectBody, String result) throws JSONException {
                hideLoading();
                // A body containing "errors" is treated as a failure before result is read. Its
                // message is shown with today's date in yyyy-MM-dd form.
                if (result.contains("errors")) {
                    JSONObject obj_error = (new JSONObject(result)).getJSONObject("errors");
                    simpleFullDialog.show(R.layout.dialog_simple_dialog_subscrib_fail, new SimpleFullDialog.OnCreateViewListener() {
                        @Override
                        public void onCreateView(View view, SimpleFullDialog dialog) {
                            TextView text_view_date = (TextView) view.findViewById(R.id.text_view_date);
                            TextView text_view_msg = (TextView) view.findViewById(R.id.text_view_msg);

                            Date dat = new Date();
                            @SuppressLint("SimpleDateFormat")
                            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");

                            text_view_date.setText(formatter.format(dat));

                            try {
                                text_view_msg.setText(obj_error.getString("message"));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                    return;
                }

                // result and message are both read before branching, so a reply without message
                // throws here before any dialog is shown.
                result = objectBody.getString("result");
                String message = objectBody.getString("message");
                // On success, every item of the matching group is marked payend locally, so the
                // row updates without a reload.
                if (result.equals("success")) {
                    simpleFullDialog.show(R.layout.dialog_simple_dialog_subscrib_success, new SimpleFullDialog.OnCreateViewListener() {
                        @Override
                        public void onCreateView(View view, SimpleFullDialog dialog) {
                            TextView text_view_date = (TextView) view.findViewById(R.id.text_view_date);
                            TextView text_view_msg = (TextView) view.findViewById(R.id.text_view_msg);

                            Date dat = new Date();

                            @SuppressLint("SimpleDateFormat")
                            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
                            text_view_date.setText(formatter.format(dat));
                            text_view_msg.setText(message);
                        }
                    });

                    // the order group is matched by the order id of its first item
                    for (int i = 0; i < adapter.getData().size(); i++) {
                        if (adapter.getData().get(i).get(0).getOrderID().equals(orderBean.getOrderID())) {
                            for (int y = 0; y < adapter.getData().get(i).size(); y++) {
                                adapter.getData().get(i).get(y).setDmm_status("payend");
                            }
                            adapter.notifyItemChanged(i);
                            break;
                        }
                    }
                } else {
                    // Any other result shows the fail dialog with the server's message, and the
                    // rows stay unchanged.
                    simpleFullDialog.show(R.layout.dialog_simple_dialog_subscrib_fail, new SimpleFullDialog.OnCreateViewListener() {
                        @Override
                        public void onCreateView(View view, SimpleFullDialog dialog) {
                            TextView text_view_date = (TextView) view.findViewById(R.id.text_view_date);
                            TextView text_view_msg = (TextView) view.findViewById(R.id.text_view_msg);

                            Date dat = new Date();
                            @SuppressLint("SimpleDateFormat")
                            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");

                            text_view_date.setText(formatter.format(dat));
                            text_view_msg.setText(message);
                        }
                    });
                }
            }

            @Override
            public void onFailure(Call call, IOException e) {
                hideLoading();
            }
        });
    }

    void setCoutStatus(int parent_position, int position, MarketBean marketBean, String status) {
        showLoading();
        // The bean is looked up when the call starts and updated in place on success. Only this
        // product's status changes, and the group row at parent_position is redrawn.
        OrderBean bean = adapter.getItem(parent_position).get(position);
        HashMap<String, String> param = new HashMap<>();
        param.put("market", marketBean.code);
        param.put("OrderID", bean.getOrderID());
        param.put("ProductOrderID", bean.getProductOrderID());
        param.put("status", status);
        HttpUtils.post("https://orders-api.example/api/v1/setCoutStatus", param, new HttpUtils.OnHttpListener() {
            @Override
            public void onResponse(Call call, Response response, JSONObject objectBody, String result) throws JSONException {
                hideLoading();
                if (HttpUtils.hasError(getCurrContext(), result)) {
                    return;
                }
                result = (new JSONObject(result)).getString("result");
                if (result.equals("success")) {
                    bean.setDmm_status(status);
                    adapter.notifyItemChanged(parent_position);
                }
            }

            @Override
            public void onFailure(Call call, IOException e) {
                hideLoading();
            }
        });
    }

    void getOrderAmount(OrderBean orderBean) {
        // The amount check is skipped for selpa, domesin and onchannel users and for eggdome
        // users. For them no price or fail panel appears, and payment_order_status keeps whatever
        // value the last refresh left.
        String userType = getUserType();
        if(userType.equals("selpa") || userType.equals("domesin") || userType.equals("onchannel")){
            return;
        }

        if(getAppConstants().isEggdomeUser(getContext())){
            LogUtils.log("EggdomeUser not run getOrderAmount function");
            return;
        }

        HashMap<String, String> param = new HashMap<>();
        param.put("market", marketBean.code);
        param.put("orderId", orderBean.getOrderID());
        HttpUtils.post("https://orders-api.example/api/v1/getOrderAmount", param, new HttpUtils.OnHttpListener() {
            @Override
            public void onResponse(Call call, Response response, JSONObject objectBody, String result) throws JSONException {
                // A reply that arrives after the fragment has left its activity is ignored.
                Activity activity = getActivity();
                if (activity == null) {
                    return;
                }
                if (HttpUtils.hasError(getCurrContext(), result)) {
                    return;
                }
                JSONObject body = new JSONObject(result);
                result = body.getString("result");
                String text = body.getString("text");
                String orderId = body.getString("orderId");
                // This endpoint is compared against upper-case SUCCESS and FAIL, unlike the
                // lower-case success used by the other endpoints. Any other value changes nothing.
                if (result.equals("SUCCESS")) {
                    String amt = body.getString("amt");
                    String deli = body.getString("deli");
                    String total = body.getString("total");
                    // payment_order_status keeps only the latest reply. If group A replies SUCCESS
                    // and then group B replies FAIL, it ends as N, and the payment button then
                    // shows B's fail panel.
                    payment_order_status = "Y";
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            //已选订单数量计算
                            try {
                                // The count shown in the price panel is the number of groups whose
                                // first item is selected.
                                int count = 0;
                                for (int i = 0; i < adapter.getData().size(); i++) {
                                    if (adapter.getData().get(i).get(0).isSelected) {
                                        count++;
                                    }
                                }
                                text_view_selected_count.setText(String.valueOf(count));
                                text_view_total_price.setText("상품가격 " + amt + "원 + 배송비 " + deli + "원");
                                text_view_total_price2.setText(total + "원");
                                ll_order_faild.setVisibility(View.GONE);

                                // The price panel slides up from one height below over 400 ms
                                // after a 300 ms delay, but only when it is hidden. If it is
                                // already open, only its texts change.
                                if(ll_payment_price.getVisibility()==View.GONE){
                                    ctrlAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
                                            Animation.RELATIVE_TO_SELF, 0.0f,
                                            Animation.RELATIVE_TO_SELF, 1.0f,
                                            Animation.RELATIVE_TO_SELF, 0.0f);
                                    ctrlAnimation.setDuration(400);
                                    ll_payment_price.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            ll_payment_price.setVisibility(View.VISIBLE);
                                            ll_payment_price.startAnimation(ctrlAnimation);
                                        }
                                    }, 300);
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                    });
                } else if (result.equals("FAIL")) {
                    payment_order_status = "N";
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // The fail panel shows the market order id and the message from
                                // the reply, and it replaces the price panel at once, without
                                // animation.
                                text_view_order_id.setText("마켓주문번호 : " + orderId);
                                text_view_error_message.setText(text);
                                ll_payment_price.setVisibility(View.GONE);

                                if(ll_order_faild.getVisibility()==View.GONE){
                                    ctrlAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
                                            Animation.RELATIVE_TO_SELF, 0.0f,
                                            Animation.RELATIVE_TO_SELF, 1.0f,
                                            Animation.RELATIVE_TO_SELF, 0.0f);
                                    ctrlAnimation.setDuration(400);
                                    ll_order_faild.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            ll_order_faild.setVisibility(View.VISIBLE);
                                            ll_order_faild.startAnimation(ctrlAnimation);
                                        }
                                    }, 300);
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                    });
                }
            }

            @Override
            public void onFailure(Call call, IOException e) {
            }
        });
    }

    /**
     * Sends the status change for one group. The status dialog starts the chain with the first
     * selected group and the counter at 0, and each reply sends the next group, so the
     * requests run strictly one after another. The chain reads getSelectedData() by the counter,
     * so the selection has to stay the same until the chain ends.
     */
    void setOrderStatus(OrderBean orderBean, String market, String dmm_status) {
        showLoading();
        HashMap<String, String> param = new HashMap<>();
        param.put("market", market);
        param.put("orderId", orderBean.getOrderID());
        param.put("dmm_status", dmm_status);
        HttpUtils.post("https://orders-api.example/api/v1/setOrderStatus", param, new HttpUtils.OnHttpListener() {
            @Override
            public void onResponse(Call call, Response response, JSONObject objectBody, String result) throws JSONException {
                hideLoading();
                // The counter rises before the error check, so an error reply still counts toward
                // the chain.
                request_count_set_order_status++;
                if (HttpUtils.hasError(getCurrContext(), result)) {
                    // After an error reply the next group is still sent, but this branch returns
                    // before the clearing step. An error on the last group therefore leaves the
                    // selection in place.
                    if (request_count_set_order_status < adapter.getSelectedCount()) {
                        setOrderStatus(adapter.getSelectedData().get(request_count_set_order_status).get(0), market, dmm_status);
                    }
                    return;
                }
                result = (new JSONObject(result)).getString("result");
                if (result.equals("success")) {
                    // the order group is matched by the order id of its first item
                    for (int i = 0; i < adapter.getData().size(); i++) {
                        if (adapter.getData().get(i).get(0).getOrderID().equals(orderBean.getOrderID())) {
                            for (int y = 0; y < adapter.getData().get(i).size(); y++) {
                                adapter.getData().get(i).get(y).setDmm_status(dmm_status);
                            }
                            adapter.notifyItemChanged(i);
                            break;
                        }
                    }
                }

                // The counter holds the number of replies in this chain. When it reaches the
                // number of selected groups, every group has been sent, so the selection and
                // the "select all" box are cleared. For example, three selected groups finish
                // after the third reply, with the counter at 3.
                if (request_count_set_order_status == adapter.getSelectedCount()) {
                    adapter.clearSelectedData();
                    checkbox_all.setChecked(false);
                    refreshSelectedCount();
                } else if (request_count_set_order_status < adapter.getSelectedCount()) {
                    // continue with the next selected order
                    setOrderStatus(adapter.getSelectedData().get(request_count_set_order_status).get(0), market, dmm_status);
                }
            }

            @Override
            public void onFailure(Call call, IOException e) {
                // A network failure ends the chain here; the counter and selection stay as they
                // are until the dialog is opened again.
                hideLoading();
            }
        });
    }

    void setNewOrder(){
        Bundle data = new Bundle();
        // This method and setUpdateShipments send a named function to the main activity through a
        // local broadcast; this fragment does not reload by itself afterwards.
        data.putString("function_name", "allNewOrder");
        sendLocalBroadcast("Action_MainActivity_Action_Function",data);
    }

    void setUpdateShipments(){
        Bundle data = new Bundle();
        data.putString("function_name", "allShipments");
        sendLocalBroadcast("Action_MainActivity_Action_Function",data);
    }

    void setHiddenOrder() {
        // Sends only market, store and the date range. On success a confirmation is shown, and the
        // list is not reloaded.
        showLoading();
        HashMap<String, String> param = new HashMap<>();
        param.put("market", marketBean.code);
        param.put("sstore", store);
        param.put("estore", store);
        param.put("startDate", startDate);
        param.put("endDate", endDate);

        HttpUtils.post("https://orders-api.example/api/v1/setHiddenOrder", param, new HttpUtils.OnHttpListener() {
            @Override
            public void onResponse(Call call, Response response, JSONObject objectBody, String result) throws JSONException {
                hideLoading();
                if (HttpUtils.hasError(getCurrContext(), result)) {
                    return;
                }
                result = (new JSONObject(result)).getString("result");
                if (result.equals("success")) {
                    alertDialog.success("주문제외처리되었습니다");
                }
            }

            @Override
            public void onFailure(Call call, IOException e) {
                hideLoading();
            }
        });
    }

    public void search(String searchKey,String searchValue,String startDate,String endDate,String searchOrderID,String date_type) {
        // Stores the new filters and reloads from page 1.
        initSearch(searchKey, searchValue, startDate, endDate, searchOrderID, date_type);
        getData(true);
    }

    void initSearch(String key,String value,String startDate,String endDate,String orderId,String date_type){
        searchKey = key;
        searchValue = value;
        this.startDate = startDate;
        this.endDate = endDate;
        searchOrderID = orderId;
        this.date_type = date_type;

        // date_type only changes the label. The preset values show their day or month text,
        // "range" shows the start and end dates, and anything else, including the empty value from
        // a reset, shows the fallback label.
        if(date_type.equals("1")){
            ll_date.setVisibility(View.VISIBLE);
            text_view_range.setVisibility(View.GONE);
            text_view_selected_date.setText("1일");
        }else if(date_type.equals("7")){
            ll_date.setVisibility(View.VISIBLE);
            text_view_range.setVisibility(View.GONE);
            text_view_selected_date.setText("7일");
        }else if(date_type.equals("30")){
            ll_date.setVisibility(View.VISIBLE);
            text_view_range.setVisibility(View.GONE);
            text_view_selected_date.setText("1개월");
        }else if(date_type.equals("90")){
            ll_date.setVisibility(View.VISIBLE);
            text_view_range.setVisibility(View.GONE);
            text_view_selected_date.setText("3개월");
        }else if(date_type.equals("180")){
            ll_date.setVisibility(View.VISIBLE);
            text_view_range.setVisibility(View.GONE);
            text_view_selected_date.setText("6개월");
        }else if(date_type.equals("range")){
            ll_date.setVisibility(View.GONE);
            text_view_range.setVisibility(View.VISIBLE);
            text_view_range.setText("기간 : "+startDate + " ~ " + endDate);
        }
        else{
            ll_date.setVisibility(View.VISIBLE);
            text_view_selected_date.setText("1주일");
            text_view_range.setVisibility(View.GONE);
        }
    }

    /**
     * Loads the settings; switchUI and a fresh list load then follow in that order, so configBean
     * is set before the UI variants and initView read it.
     */
    void getConfig() {
        showLoading();
        HttpUtils.get("https://orders-api.example/api/v1/getConfig", null, new HttpUtils.OnHttpListener() {
            @Override
            public void onResponse(Call call, Response response, JSONObject objectBody, String result) throws JSONException{
                if (HttpUtils.hasError(OrderSubFragment.this.getCurrContext(), result)) {
                    hideLoading();
                    return;
                }
                Gson gson = new Gson();
                // The whole response body is parsed into ConfigBean with Gson.
                configBean = gson.fromJson(result, ConfigBean.class);
                switchUI();
                getData(true);
            }

            @Override
            public void onFailure(Call call, IOException e){
                hideLoading();
            }
        });
    }

    @Override
    protected void onLocalBroadcastReceive(Context context, String action, Bundle data){
        super.onLocalBroadcastReceive(context,action,data);
        // A reset clears the search filters and dates and reloads the config, which then reloads
        // the list. store and order_status are kept, so the chosen store and status tab carry over
        // into the new list.
        if(action.equals("Action_All_Reset")){
            initSearch("","","","","","");
            getConfig();
        }
    }
}
