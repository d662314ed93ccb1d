/*
 * Shows one market's orders as a paged, filterable list and runs the order actions on it: status
 * changes, payment, hiding new orders, collecting new orders and refreshing shipments.
 * onViewCreated binds the views, wires the adapter callbacks and the two scroll listeners, builds
 * three popups and then makes the first getData call. getData appends each page to the shared
 * orders list on the UI thread, advances page and reopens isLoading. Tab and checkbox changes
 * clear orders, reset page to 1 and call getData again. Selection lives in the isSelected flag of
 * each group's first OrderBean; getOrderAmount prices the selected groups and sets
 * payment_order_status, which the payment button checks before it starts PaymentActivity.
 */
package com.meldanor.speedgo.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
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
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.meldanor.speedgo.AppFragment;
import com.meldanor.speedgo.Constants;
import com.meldanor.speedgo.R;
import com.meldanor.speedgo.SpeedgoApplication;
import com.meldanor.speedgo.activities.PaymentActivity;
import com.meldanor.speedgo.activities.PaymentViewActivity;
import com.meldanor.speedgo.adapters.OrderAdapter;
import com.meldanor.speedgo.adapters.OrderProductAdapter;
import com.meldanor.speedgo.base.dialog.SimpleFullDialog;
import com.meldanor.speedgo.bean.OrderBean;
import com.meldanor.speedgo.customview.CustomProgressDialog;
import com.meldanor.speedgo.listener.EndlessRecyclerOnScrollListener;
import com.meldanor.speedgo.utils.HttpUtils;
import com.meldanor.speedgo.utils.LogUtils;
import com.meldanor.speedgo.utils.OpenAppUtils;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.jetbrains.annotations.NotNull;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the click listener for every view wired in onViewCreated, with one switch in onClick,
 * and as the dismiss listener for all three popups, so closing any popup restores the window's
 * alpha.
 */
public class OrderSubFragment extends AppFragment implements View.OnClickListener, PopupWindow.OnDismissListener {

    /**
     * Shared singleton used here for the server token, toasts, error handling and the eggdome-user
     * check.
     */
    private Constants _constants = Constants.getInstance();

    RecyclerView recycler_view;

    /**
     * Count labels of the five status tabs, filled from orderStatusCnt in each kept list reply.
     */
    TextView text_view_new, text_view_payend, text_view_shipready, text_view_shiping, text_view_shipend;

    /**
     * Market code read from the fragment arguments in onViewCreated. It picks the logo and whether
     * the category row shows, and it is sent with every request. It must be non-null, because
     * equals is called on it directly.
     */
    public String market;

    ImageView image_view_market, image_view_market2;

    TextView text_view_total, text_view_payment, text_view_set_status, text_view_hidden_order, text_view_new_order, text_view_Shipments,
            text_view_ok, text_view_cancel2;

    RelativeLayout rl_ss_category, rl_emoney;

    public TextView text_view_ss_id, text_view_range, text_view_emoney, text_view_selected;

    public String date_type;

    CheckBox checkbox_returned, checkbox_all;

    SwipeRefreshLayout swipe_refresh_layout;

    LinearLayout ll_no_data, ll_new_order, ll_payend, ll_shipready, ll_shiping, ll_shipend;

    /**
     * Underline views of the five status tabs. The visible one marks the active order_status
     * filter, and its visibility is what onClick tests to decide between applying and clearing a
     * filter.
     */
    public View view_new_order, view_payend, view_shipready, view_shiping, view_shipend;

    SimpleFullDialog simpleFullDialog = null;

    NestedScrollView nested_scroll_view;

    /**
     * When true, the next getData shows the blocking progress dialog, but only for the "ss"
     * market. Every reply clears it. Tab and checkbox reloads set it, while scroll loads and
     * pull-to-refresh clear it before calling getData.
     */
    public boolean isFrist = true;
    /**
     * Next page number to request. Reset to 1 before a full reload and raised only when a reply is
     * actually appended, so a failed or discarded reply leaves it pointing at the same page.
     */
    public int page = 1;
    /**
     * Gate for scroll-driven paging. A scroll load clears it before calling getData, and only an
     * appended page sets it back to true, so a further scroll cannot request the next page while
     * one is pending.
     */
    public boolean isLoading = true;

    CustomProgressDialog progressDialog;

    /**
     * Loaded orders as groups: each inner list holds one order's product rows. Only the first bean
     * of a group carries the isSelected flag and the OrderID used for selection, payment and
     * status matching, so the code here expects no group to be empty. The adapter holds this same
     * list instance, so after onViewCreated it is cleared and refilled rather than reassigned.
     */
    public ArrayList<ArrayList<OrderBean>> orders;

    /**
     * Snapshot of the selected groups taken when the status button is pressed. setOrderStatus
     * walks it one request at a time, using request_count_set_order_status as the index, so later
     * changes to isSelected do not alter what is sent.
     */
    ArrayList<ArrayList<OrderBean>> orders_selected = new ArrayList<>();

    /**
     * Number of groups whose first bean is selected. Recomputed after each kept page and shown as
     * "N/" in front of the total.
     */
    public int selected_count;
    /**
     * Sent as sstore by the payment button, setPayOrder, and by setHiddenOrder, setNewOrder and
     * setUpdateShipments when the market is "ss". Starts at "0".
     */
    public String category = "0";
    /**
     * Sent only as the sstore query parameter of getData; it is separate from category.
     */
    public String sstore = "0";
    public String estore = "0";
    public String returned;

    /**
     * Search filters sent as query parameters by getData. An empty string is still added as an
     * empty parameter. startDate and endDate also go into the setHiddenOrder body.
     */
    public String startDate = "";
    public String endDate = "";
    public String searchOrderID = "";
    /**
     * Set by the five status tabs to new, payend, shipready, shiping or shipend, and back to empty
     * when the active tab is tapped again.
     */
    public String order_status = "";
    public String searchKey = "";
    public String searchValue = "";
    public LinearLayout ll_date;
    public TextView text_view_selected_date;

    OrderAdapter orderAdapter;

    /**
     * Views of the two bottom panels: the price summary and the failure notice, both filled by
     * getOrderAmount and hidden by hidePop.
     */
    TextView text_view_emoney_link, text_view_selected_count, text_view_total_price, text_view_total_price2, text_view_order_id, text_view_error_message;
    LinearLayout ll_payment_price, ll_order_faild;

    /**
     * Outcome of the last pricing call: "Y" after SUCCESS, "N" after FAIL, and empty before any
     * call. The payment button stops only on "N".
     */
    String payment_order_status = "";

    /**
     * Value of "total" from the last list reply. Paging compares it with orders.size(), which
     * counts loaded groups, and stops once the two meet.
     */
    int totalCount;

    /**
     * Incremented by every getData call; a reply whose id no longer matches is discarded.
     */
    int dataRequestId;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_order_sub, container, false);
    }

    /**
     * Order matters here: views and listeners are set up first, the popups are built next so later
     * clicks can find them, and getData runs last because it reads checkbox_returned and its reply
     * writes into the adapter and count labels bound above.
     */
    @Override
    public void onViewCreated(@NonNull View view, Bundle saveInstanceState) {
        super.onViewCreated(view, saveInstanceState);

        // The arguments must hold "market"; getArguments() is used without a null check.
        Bundle bundle = getArguments();
        Constants.debug("market: " + bundle.getString("market"));
        market = bundle.getString("market");

        // Full-screen dialog used by setPayOrder to show its success or failure layout.
        simpleFullDialog = new SimpleFullDialog(getActivity().getSupportFragmentManager());

        recycler_view = view.findViewById(R.id.recycler_view);
        swipe_refresh_layout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh_layout);
        text_view_new = (TextView) view.findViewById(R.id.text_view_new);
        text_view_payend = (TextView) view.findViewById(R.id.text_view_payend);
        text_view_shipready = (TextView) view.findViewById(R.id.text_view_shipready);
        text_view_shiping = (TextView) view.findViewById(R.id.text_view_shiping);
        text_view_shipend = (TextView) view.findViewById(R.id.text_view_shipend);
        image_view_market = (ImageView) view.findViewById(R.id.image_view_market);
        text_view_total = (TextView) view.findViewById(R.id.text_view_total);
        image_view_market2 = (ImageView) view.findViewById(R.id.image_view_market2);
        text_view_payment = (TextView) view.findViewById(R.id.text_view_payment);
        text_view_set_status = (TextView) view.findViewById(R.id.text_view_set_status);
        text_view_hidden_order = (TextView) view.findViewById(R.id.text_view_hidden_order);
        text_view_new_order = (TextView) view.findViewById(R.id.text_view_new_order);
        text_view_Shipments = (TextView) view.findViewById(R.id.text_view_Shipments);
        rl_ss_category = (RelativeLayout) view.findViewById(R.id.rl_ss_category);
        rl_emoney = (RelativeLayout) view.findViewById(R.id.rl_emoney);
        text_view_ss_id = (TextView) view.findViewById(R.id.text_view_ss_id);
        checkbox_returned = (CheckBox) view.findViewById(R.id.checkbox_returned);
        text_view_selected = (TextView) view.findViewById(R.id.text_view_selected);
        checkbox_all = (CheckBox) view.findViewById(R.id.checkbox_all);
        ll_no_data = (LinearLayout) view.findViewById(R.id.ll_no_data);
        ll_new_order = (LinearLayout) view.findViewById(R.id.ll_new_order);
        ll_payend = (LinearLayout) view.findViewById(R.id.ll_payend);
        ll_shipready = (LinearLayout) view.findViewById(R.id.ll_shipready);
        ll_shiping = (LinearLayout) view.findViewById(R.id.ll_shiping);
        ll_shipend = (LinearLayout) view.findViewById(R.id.ll_shipend);
        view_new_order = view.findViewById(R.id.view_new_order);
        view_payend = view.findViewById(R.id.view_payend);
        view_shipready = view.findViewById(R.id.view_shipready);
        view_shiping = view.findViewById(R.id.view_shiping);
        view_shipend = view.findViewById(R.id.view_shipend);
        nested_scroll_view = (NestedScrollView) view.findViewById(R.id.nested_scroll_view);
        ll_date = (LinearLayout) view.findViewById(R.id.ll_date);
        text_view_selected_date = (TextView) view.findViewById(R.id.text_view_selected_date);
        text_view_range = (TextView) view.findViewById(R.id.text_view_range);
        text_view_emoney = (TextView) view.findViewById(R.id.text_view_emoney);
        text_view_emoney_link = (TextView) view.findViewById(R.id.text_view_emoney_link);
        ll_payment_price = (LinearLayout) view.findViewById(R.id.ll_payment_price);
        ll_order_faild = (LinearLayout) view.findViewById(R.id.ll_order_faild);
        text_view_selected_count = (TextView) view.findViewById(R.id.text_view_selected_count);
        text_view_total_price = (TextView) view.findViewById(R.id.text_view_total_price);
        text_view_total_price2 = (TextView) view.findViewById(R.id.text_view_total_price2);
        text_view_order_id = (TextView) view.findViewById(R.id.text_view_order_id);
        text_view_error_message = (TextView) view.findViewById(R.id.text_view_error_message);

        swipe_refresh_layout.setColorSchemeColors(Color.parseColor("#14305F"));

        // Each of these views routes to onClick below, which switches on the view id.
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

        // The list is created before the adapter because the adapter is given this instance and
        // reads it on every notify.
        orders = new ArrayList<ArrayList<OrderBean>>();

        // The adapter gets a back reference to this fragment through orderSubFragment. The four
        // listeners below are the actions a single row can trigger.
        orderAdapter = new OrderAdapter(orders, getContext(), market);
        orderAdapter.orderSubFragment = this;
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        recycler_view.setLayoutManager(linearLayoutManager);
        recycler_view.setAdapter(orderAdapter);
        orderAdapter.setOnOrderFinishListener(new OrderProductAdapter.OnOrderFinishListener() {
            @Override
            public void onOrderFinish(OrderBean bean, int parent_position, int position) {
                // Row action: sets the order to "c_end" through setOrderStatusEggdome, which
                // updates only that order's row on success.
                setOrderStatusEggdome(bean, market, "c_end");
            }
        });
        orderAdapter.setOnOrderSetPayListener(new OrderProductAdapter.OnOrderSetPayListener() {
            @Override
            public void onOrderSetPay(OrderBean bean, int parent_position, int position) {
                // Row action: pays a single order through setPayOrder, passing category as the
                // store.
                setPayOrder(bean, market, category);
            }
        });
        orderAdapter.setOnConfirmQuotationpriceListener(new OrderProductAdapter.OnConfirmQuotationpriceListener() {
            @Override
            public void onConfirmQuotationprice(OrderBean bean, int parent_position, int position) {
                // Row action: opens PaymentViewActivity for the row's eggdome order number.
                Intent intent = new Intent(getContext(), PaymentViewActivity.class);
                intent.putExtra("orderId",  bean.getEggdome_orderNo());
                startActivity(intent);
            }
        });
        orderAdapter.setOnPaymentShortcutListener(new OrderProductAdapter.OnPaymentShortcutListener() {
            @Override
            public void onPaymentShortcut(OrderBean bean, int parent_position, int position) {
                // Row action: asks OpenAppUtils to open the screen named by this action key,
                // passing the eggdome order number and payment_type "shop".
                OpenAppUtils openAppUtils = new OpenAppUtils(currContext);
                HashMap<String, String> params = new HashMap<>();
                params.put("no", bean.getEggdome_orderNo());
                params.put("payment_type", "shop");
                openAppUtils.openApp("Action_Open_Eggdome_Product_Payment", params);
            }
        });
        // Scroll paging for the RecyclerView. This listener and the NestedScrollView listener
        // below apply the same guard, so whichever fires first claims the load by clearing
        // isLoading and the other then sees it false.
        recycler_view.addOnScrollListener(new EndlessRecyclerOnScrollListener() {
            @Override
            public void onLoadMore() {
                // The footer is set to LOADING before the check and switched to LOADING_END when
                // everything is loaded or a load is already pending.
                orderAdapter.setLoadState(orderAdapter.LOADING);
                // Example: totalCount 45, 40 groups loaded and isLoading true, so page 3 is
                // requested. With all 45 loaded the footer shows LOADING_END instead.
                if (orders.size() < totalCount && isLoading) {
                    isLoading = false;
                    // Scroll loads keep the blocking dialog off; the footer shows the progress
                    // instead.
                    isFrist = false;
                    getData();
                } else {
                    //the end
                    orderAdapter.setLoadState(orderAdapter.LOADING_END);
                }
            }
        });
        // Scroll paging for the NestedScrollView. It acts only while scrolling down with the last
        // child's bottom reached.
        nested_scroll_view.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                //滑动到底部时执行
                if (v.getChildAt(v.getChildCount() - 1) != null) {
                    // Bottom test: with a 3000 px child and a 1000 px view, scrollY must reach
                    // 2000. The scrollY > oldScrollY part ignores upward scrolls.
                    if ((scrollY >= (v.getChildAt(v.getChildCount() - 1).getMeasuredHeight() - v.getMeasuredHeight())) &&
                            scrollY > oldScrollY) {
                        //可见列表子项个数
                        int visibleItemCount = linearLayoutManager.getChildCount();
                        int totalItemCount = linearLayoutManager.getItemCount();
                        //当前的第一行
                        int pastVisiblesItems = linearLayoutManager.findFirstVisibleItemPosition();
                        //可见子项+当前第一行>=总共的item时执行
                        if ((visibleItemCount + pastVisiblesItems) >= totalItemCount) {
                            // Example: first visible position 15 plus 5 visible children reaches
                            // 20 items, so the next page is requested under the same guard as
                            // onLoadMore.
                            Constants.debug("--------------------");
                            orderAdapter.setLoadState(orderAdapter.LOADING);
                            if (orders.size() < totalCount && isLoading) {
                                isLoading = false;
                                isFrist = false;
                                getData();
                            } else {
                                //the end
                                orderAdapter.setLoadState(orderAdapter.LOADING_END);
                            }
                        }
                    }
                }
            }
        });
        //下拉刷新
        swipe_refresh_layout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Both bottom panels are hidden at once without animation, since the list and its
                // selection are cleared right after.
                ll_payment_price.setVisibility(View.GONE);
                ll_order_faild.setVisibility(View.GONE);
                // Pull-to-refresh restarts from page 1 and clears isFrist, because the refresh
                // spinner stands in for the blocking dialog. The spinner is stopped when any reply
                // or failure arrives. This relies on OrderFragment._instance being set.
                page = 1;
                isFrist = false;
                orders.clear();
                orderAdapter.notifyDataSetChanged();
                getData();
                OrderFragment._instance.getEmoney();
            }
        });

        // Only "ss" keeps the category row. Each other listed market hides it. A code not listed
        // here leaves the layout's own logo and row as they are.
        if (market.equals("ss")) {
            image_view_market2.setBackgroundResource(R.drawable.img_ss_1);
        } else if (market.equals("cp")) {
            image_view_market2.setBackgroundResource(R.drawable.img_cupang_1);
            rl_ss_category.setVisibility(View.GONE);
        } else if (market.equals("es")) {
            image_view_market2.setBackgroundResource(R.drawable.img_11st);
            rl_ss_category.setVisibility(View.GONE);
        } else if (market.equals("lo")) {
            image_view_market2.setBackgroundResource(R.drawable.img_on);
            rl_ss_category.setVisibility(View.GONE);
        } else if (market.equals("wmp")) {
            image_view_market2.setBackgroundResource(R.drawable.img_w_1);
            rl_ss_category.setVisibility(View.GONE);
        } else if (market.equals("iac")) {
            image_view_market2.setBackgroundResource(R.drawable.img_a);
            rl_ss_category.setVisibility(View.GONE);
        } else if (market.equals("gmkt")) {
            image_view_market2.setBackgroundResource(R.drawable.img_g);
            rl_ss_category.setVisibility(View.GONE);
        } else if (market.equals("itp")) {
            image_view_market2.setBackgroundResource(R.drawable.img_in);
            rl_ss_category.setVisibility(View.GONE);
        }

        // The three popups are created once here. onDestroy dismisses all three, so it relies on
        // this having run.
        setPopupWindow_order_status();
        setPopupWindow_alert();
        setPopupWindow_order_status2();

        getData();
    }

    /**
     * Override of the AppFragment hook. In this mode the category row, the e-money row and the
     * payment and hide-order buttons are all hidden.
     */
    @Override
    protected void eggdomeUI() {
        super.eggdomeUI();
        rl_ss_category.setVisibility(View.GONE);
        rl_emoney.setVisibility(View.GONE);
        text_view_payment.setVisibility(View.GONE);
        text_view_hidden_order.setVisibility(View.GONE);
    }

    /**
     * Shows the e-money row and the payment and hide-order buttons again. The category row is left
     * as onViewCreated set it for the market.
     */
    @Override
    protected void domemeUI() {
        super.domemeUI();
        rl_emoney.setVisibility(View.VISIBLE);
        text_view_payment.setVisibility(View.VISIBLE);
        text_view_hidden_order.setVisibility(View.VISIBLE);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Holds the most recently built slide animation. The posted runnables in hidePop and
     * getOrderAmount read this field when they run, not when they are posted.
     */
    TranslateAnimation ctrlAnimation = null;

    /**
     * Most branches call hidePop first, so an open price or failure panel slides away before the
     * action runs.
     */
    @Override
    public void onClick(View view) {
        int view_id = view.getId();
        switch (view_id) {
            // Select-all selects only groups whose first bean is "new", while unchecking clears
            // every group's flag. Example: 5 groups with 3 new gives "3/". Either way
            // getOrderAmount prices the new selection, and with nothing selected it returns
            // without a request.
            case R.id.checkbox_all:
                hidePop();
                if (checkbox_all.isChecked()) {
                    // Counting restarts at 0 so ticking again after more pages loaded gives the
                    // current number.
                    selected_count = 0;
                    for (int i = 0; i < orders.size(); i++) {
                        if (orders.get(i).get(0).getDmm_status().equals("new")) {
                            orders.get(i).get(0).isSelected = true;
                            selected_count++;
                        }
                    }
                    text_view_selected.setText(String.valueOf(selected_count) + "/");
                } else {
                    for (int i = 0; i < orders.size(); i++) {
                        orders.get(i).get(0).isSelected = false;
                    }
                    text_view_selected.setText("0/");
                }
                getOrderAmount();
                orderAdapter.notifyDataSetChanged();
                break;

            // Toggling returned restarts the list from page 1 with the dialog; getData reads the
            // checkbox and sends "1" or an empty value.
            case R.id.checkbox_returned:
                hidePop();
                orders.clear();
                orderAdapter.notifyDataSetChanged();
                page = 1;
                isFrist = true;
                getData();
                break;

            // Status tab: tapping an inactive tab underlines it, hides the other four underlines
            // and filters by its status; tapping the active tab removes the filter. Both paths
            // clear the list and reload from page 1 with the blocking dialog. The four tabs below
            // follow the same pattern with their own status.
            case R.id.ll_new_order:
                hidePop();
                if (view_new_order.getVisibility() == View.GONE) {
                    view_new_order.setVisibility(View.VISIBLE);
                    view_payend.setVisibility(View.GONE);
                    view_shipready.setVisibility(View.GONE);
                    view_shiping.setVisibility(View.GONE);
                    view_shipend.setVisibility(View.GONE);
                    orders.clear();
                    orderAdapter.notifyDataSetChanged();
                    page = 1;
                    isFrist = true;
                    order_status = "new";
                    getData();
                } else {
                    view_new_order.setVisibility(View.GONE);
                    orders.clear();
                    orderAdapter.notifyDataSetChanged();
                    page = 1;
                    isFrist = true;
                    order_status = "";
                    getData();
                }
                break;

            case R.id.ll_payend:
                hidePop();
                if (view_payend.getVisibility() == View.GONE) {
                    view_payend.setVisibility(View.VISIBLE);
                    view_new_order.setVisibility(View.GONE);
                    view_shipready.setVisibility(View.GONE);
                    view_shiping.setVisibility(View.GONE);
                    view_shipend.setVisibility(View.GONE);
                    orders.clear();
                    orderAdapter.notifyDataSetChanged();
                    page = 1;
                    isFrist = true;
                    order_status = "payend";
                    getData();
                } else {
                    view_payend.setVisibility(View.GONE);
                    orders.clear();
                    orderAdapter.notifyDataSetChanged();
                    page = 1;
                    isFrist = true;
                    order_status = "";
                    getData();
                }
                break;

            case R.id.ll_shipready:
                hidePop();
                if (view_shipready.getVisibility() == View.GONE) {
                    view_shipready.setVisibility(View.VISIBLE);
                    view_new_order.setVisibility(View.GONE);
                    view_payend.setVisibility(View.GONE);
                    view_shiping.setVisibility(View.GONE);
                    view_shipend.setVisibility(View.GONE);
                    orders.clear();
                    orderAdapter.notifyDataSetChanged();
                    page = 1;
                    isFrist = true;
                    order_status = "shipready";
                    getData();
                } else {
                    view_shipready.setVisibility(View.GONE);
                    orders.clear();
                    orderAdapter.notifyDataSetChanged();
                    page = 1;
                    isFrist = true;
                    order_status = "";
                    getData();
                }
                break;

            case R.id.ll_shiping:
                hidePop();
                if (view_shiping.getVisibility() == View.GONE) {
                    view_shiping.setVisibility(View.VISIBLE);
                    view_new_order.setVisibility(View.GONE);
                    view_payend.setVisibility(View.GONE);
                    view_shipready.setVisibility(View.GONE);
                    view_shipend.setVisibility(View.GONE);
                    orders.clear();
                    orderAdapter.notifyDataSetChanged();
                    page = 1;
                    isFrist = true;
                    order_status = "shiping";
                    getData();
                } else {
                    view_shiping.setVisibility(View.GONE);
                    orders.clear();
                    orderAdapter.notifyDataSetChanged();
                    page = 1;
                    isFrist = true;
                    order_status = "";
                    getData();
                }
                break;

            case R.id.ll_shipend:
                hidePop();
                if (view_shipend.getVisibility() == View.GONE) {
                    view_shipend.setVisibility(View.VISIBLE);
                    view_new_order.setVisibility(View.GONE);
                    view_payend.setVisibility(View.GONE);
                    view_shipready.setVisibility(View.GONE);
                    view_shiping.setVisibility(View.GONE);
                    orders.clear();
                    orderAdapter.notifyDataSetChanged();
                    page = 1;
                    isFrist = true;
                    order_status = "shipend";
                    getData();
                } else {
                    view_shipend.setVisibility(View.GONE);
                    orders.clear();
                    orderAdapter.notifyDataSetChanged();
                    page = 1;
                    isFrist = true;
                    order_status = "";
                    getData();
                }
                break;

            // Hiding needs at least one loaded group whose first bean is "new"; only pages already
            // loaded are checked, otherwise a toast is shown and nothing is sent.
            case R.id.text_view_hidden_order:
                hidePop();
                boolean hasNew = false;
                for (int i = 0; i < orders.size(); i++) {
                    if (orders.get(i).get(0).getDmm_status().equals("new")) {
                        hasNew = true;
                    }
                }
                if (!hasNew) {
                    _constants.showToast(getContext(), "주문제외처리 할 신규주문이 없습니다");
                    return;
                }

                SpannableString spannableString = new SpannableString("신규주문제외(마켓 자체상품) 주문이\n숨김으로 전환됩니다.");
                // Colours characters 20 to 23 of the message red; the end index 24 is exclusive.
                spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#DC1010")), 20, 24, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                text_view_msg.setText(spannableString);
                image_view_icon.setBackgroundResource(R.drawable.icon_l002_4);
                text_view_cancel2.setVisibility(View.VISIBLE);

                // The alert popup is shared, so its OK and cancel listeners are replaced every
                // time before it is shown. OK runs setHiddenOrder and closes the alert.
                text_view_ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        setHiddenOrder(market);
                        pwAlert.dismiss();
                    }
                });
                text_view_cancel2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        pwAlert.dismiss();
                    }
                });
                pwAlert.showAtLocation(text_view_hidden_order, Gravity.BOTTOM, 0, 0);
                // Dims the activity window behind the popup; onDismiss sets it back to 1.
                setBackgroundAlpha(0.5f);
                break;

            // Payment needs at least one selected group, and it stops with the failure panel when
            // the last pricing call returned FAIL. This branch does not call hidePop.
            case R.id.text_view_payment:
                boolean checked = false;
                String orderIds = "";
                for (int i = 0; i < orders.size(); i++) {
                    if (orders.get(i).get(0).isSelected) {
                        checked = true;
                    }
                }
                if (!checked) {
                    _constants.showToast(getContext(), "결제할 주문을 선택해주세요");
                    return;
                }

                // payment_order_status is set only by getOrderAmount; an empty value, before any
                // pricing reply, or "Y" lets payment go on.
                if (payment_order_status.equals("N")) {
                    ll_order_faild.setVisibility(View.VISIBLE);
                    return;
                }

                // Selected ids are joined with "&" and the leading one is stripped: A1 and B2 give
                // "&A1&B2", then "A1&B2". The check above ensures at least one id, so substring(1)
                // always has a leading "&" to remove.
                for (int i = 0; i < orders.size(); i++) {
                    if (orders.get(i).get(0).isSelected) {
                        orderIds = orderIds + "&" + orders.get(i).get(0).getOrderID();
                    }
                }
                orderIds = orderIds.substring(1);
                Intent intent = new Intent(getContext(), PaymentActivity.class);
                intent.putExtra("market", market);
                intent.putExtra("sstore", category);
                intent.putExtra("orderId", orderIds);
                // Request code 113 links the result to onActivityResult, which reloads the list on
                // RESULT_OK.
                startActivityForResult(intent, 113);
                break;

            // Status change: copies the selected groups into orders_selected and opens the status
            // popup. The chosen status is later sent for each snapshot entry in turn by
            // setOrderStatus.
            case R.id.text_view_set_status:
                hidePop();
                orders_selected.clear();
                boolean checked2 = false;
                for (int i = 0; i < orders.size(); i++) {
                    if (orders.get(i).get(0).isSelected) {
                        orders_selected.add(orders.get(i));
                        checked2 = true;
                    }
                }
                if (!checked2) {
                    _constants.showToast(getContext(), "상태를 변경할 주문을 선택해주세요");
                    return;
                }
                // Reset here, once per status change, so the chain indexes from the start of the
                // new snapshot.
                request_count_set_order_status = 0;
                pwOrderStatus.showAtLocation(text_view_set_status, Gravity.BOTTOM, 0, 0);
                setBackgroundAlpha(0.5f);
                break;

            case R.id.text_view_new_order:
                hidePop();
                setNewOrder(market);
                break;

            case R.id.text_view_Shipments:
                hidePop();
                setUpdateShipments(market);
                break;

            case R.id.text_view_emoney_link:
                // Opens the e-money page in whatever app handles the link; when no app can, the
                // exception is caught and nothing happens.
                Uri uri = Uri.parse("https://m.market.example/mobile/myPage/emoney/emoney_in_apply.php");
                Intent it  = new Intent(Intent.ACTION_VIEW,uri);
                try
                {
                    startActivity(it);
                }
                catch(ActivityNotFoundException e){}
                break;

            // Tapping either bottom panel only slides open panels away through hidePop; the same
            // holds for ll_payment_price below.
            case R.id.ll_order_faild:
                hidePop();
                break;

            case R.id.ll_payment_price:
                hidePop();
                break;
        }
    }

    /**
     * Reloads from page 1 after a successful payment. isFrist is left as it is, so the blocking
     * dialog shows only if it is already true.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 113 && resultCode == Activity.RESULT_OK) {
            orders.clear();
            orderAdapter.notifyDataSetChanged();
            page = 1;
            getData();
        }
    }

    /**
     * Slides each visible bottom panel down by its own height over 400 ms, starting 100 ms later.
     * The panel is set GONE in the same runnable that starts its animation.
     */
    void hidePop() {
        if (ll_payment_price.getVisibility() == View.VISIBLE) {
            ctrlAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0,Animation.RELATIVE_TO_SELF,0,
                    Animation.RELATIVE_TO_SELF,0,Animation.RELATIVE_TO_SELF,1);
            ctrlAnimation.setDuration(400);
            ll_payment_price.postDelayed(new Runnable() {
                public void run() {
                    ll_payment_price.startAnimation(ctrlAnimation);
                    ll_payment_price.setVisibility(View.GONE);
                }
            }, 100);
        }
        if (ll_order_faild.getVisibility() == View.VISIBLE) {
            ctrlAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0,Animation.RELATIVE_TO_SELF,0,
                    Animation.RELATIVE_TO_SELF,0,Animation.RELATIVE_TO_SELF,1);
            ctrlAnimation.setDuration(400);
            ll_order_faild.postDelayed(new Runnable() {
                public void run() {
                    ll_order_faild.startAnimation(ctrlAnimation);
                    ll_order_faild.setVisibility(View.GONE);
                }
            }, 100);
        }
    }

    /**
     * Creates the dialog once and reuses it afterwards. It is not cancelable, so it stays up until
     * a reply or failure dismisses it.
     */
    private void showProgressDialog() {
        if (progressDialog == null) {
            progressDialog = new CustomProgressDialog(getContext());
            progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            progressDialog.setCancelable(false);
        }
        progressDialog.show();
    }
    /**
     * Does nothing when the dialog was never created or is already closed; the reply handlers call
     * it without checking.
     */
    private void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Closes the dialog and all three popups before the fragment is destroyed.
     */
    @Override
    public void onDestroy() {
        dismissProgressDialog();
        pwAlert.dismiss();
        pwOrderStatus.dismiss();
        pwOrderStatus2.dismiss();
        super.onDestroy();
    }

    //popupwindow
    private View vOrderStatus;
    public PopupWindow pwOrderStatus;
    TextView text_view_c_end, text_view_c_cancel, text_view_new2, text_view_shipend2;
    /**
     * Builds the status-choice popup. Each of its four choices closes it and reuses pwAlert as a
     * confirmation; confirming sends the chosen status for the first snapshot entry through
     * setOrderStatus, and the chain carries on from that reply.
     */
    private void setPopupWindow_order_status() {
        vOrderStatus = ((LayoutInflater)getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.pop_order_status, null);
        pwOrderStatus = new PopupWindow(vOrderStatus, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        pwOrderStatus.setWidth(getResources().getDisplayMetrics().widthPixels);
        pwOrderStatus.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        pwOrderStatus.setAnimationStyle(R.style.popWindowAnimation);
        pwOrderStatus.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        pwOrderStatus.setOutsideTouchable(true);
        pwOrderStatus.setFocusable(true);

        pwOrderStatus.setOnDismissListener(this);

        // The popup layout reuses the ids text_view_new and text_view_shipend, so they are looked
        // up inside vOrderStatus and kept in separately named fields.
        text_view_new2 = (TextView) vOrderStatus.findViewById(R.id.text_view_new);
        text_view_c_end = (TextView) vOrderStatus.findViewById(R.id.text_view_c_end);
        text_view_c_cancel = (TextView) vOrderStatus.findViewById(R.id.text_view_c_cancel);
        text_view_shipend2 = (TextView) vOrderStatus.findViewById(R.id.text_view_shipend);

        ImageButton image_button_close = (ImageButton) vOrderStatus.findViewById(R.id.image_button_close);
        image_button_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pwOrderStatus.dismiss();
            }
        });

        text_view_new2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pwOrderStatus.dismiss();
                text_view_msg.setText("주문대기로 상태를 변경하겠습니까?");
                image_view_icon.setBackgroundResource(R.drawable.icon_l002_4);
                text_view_cancel2.setVisibility(View.VISIBLE);
                text_view_ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Starts the chain at index 0; request_count_set_order_status was reset to
                        // 0 when the status button opened the popup.
                        setOrderStatus(orders_selected.get(0).get(0), market, "new");
                        pwAlert.dismiss();
                    }
                });
                text_view_cancel2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        pwAlert.dismiss();
                    }
                });
                // The anchor view only supplies the window token; the alert always shows at the
                // bottom of the screen.
                pwAlert.showAtLocation(text_view_new2, Gravity.BOTTOM, 0, 0);
                setBackgroundAlpha(0.5f);
            }
        });
        text_view_c_end.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pwOrderStatus.dismiss();
                text_view_msg.setText("개별주문완료로 상태를 변경하겠습니까?");
                image_view_icon.setBackgroundResource(R.drawable.icon_l002_4);
                text_view_cancel2.setVisibility(View.VISIBLE);
                text_view_ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        setOrderStatus(orders_selected.get(0).get(0), market, "c_end");
                        pwAlert.dismiss();
                    }
                });
                text_view_cancel2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        pwAlert.dismiss();
                    }
                });
                pwAlert.showAtLocation(text_view_new2, Gravity.BOTTOM, 0, 0);
                setBackgroundAlpha(0.5f);
            }
        });
        text_view_c_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pwOrderStatus.dismiss();
                text_view_msg.setText("주문취소로 상태를 변경하겠습니까?");
                image_view_icon.setBackgroundResource(R.drawable.icon_l002_4);
                text_view_cancel2.setVisibility(View.VISIBLE);
                text_view_ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        setOrderStatus(orders_selected.get(0).get(0), market, "c_cancel");
                        pwAlert.dismiss();
                    }
                });
                text_view_cancel2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        pwAlert.dismiss();
                    }
                });
                pwAlert.showAtLocation(text_view_new2, Gravity.BOTTOM, 0, 0);
                setBackgroundAlpha(0.5f);
            }
        });
        text_view_shipend2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pwOrderStatus.dismiss();
                text_view_msg.setText("배송완료일괄처리로 상태를 변경하겠습니까?");
                image_view_icon.setBackgroundResource(R.drawable.icon_l002_4);
                text_view_cancel2.setVisibility(View.VISIBLE);
                text_view_ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        setOrderStatus(orders_selected.get(0).get(0), market, "shipend");
                        pwAlert.dismiss();
                    }
                });
                text_view_cancel2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        pwAlert.dismiss();
                    }
                });
                pwAlert.showAtLocation(text_view_new2, Gravity.BOTTOM, 0, 0);
                setBackgroundAlpha(0.5f);
            }
        });
    }

    private View vOrderStatus2;
    public PopupWindow pwOrderStatus2;
    TextView text_view_title, text_view_ss, text_view_cp, text_view_es, text_view_lo, text_view_wmp, text_view_iac, text_view_gmkt, text_view_itp;
    LinearLayout ll_ss_pop, ll_cp_pop, ll_es_pop, ll_lo_pop, ll_wmp_pop, ll_iac_pop, ll_gmkt_pop, ll_itp_pop;
    View view_ss, view_cp, view_es, view_lo, view_wmp, view_iac, view_gmkt, view_itp;
    ContentLoadingProgressBar progress_bar_ss, progress_bar_cp, progress_bar_es, progress_bar_lo, progress_bar_wmp, progress_bar_iac, progress_bar_gmkt, progress_bar_itp;
    /**
     * Builds the per-market result popup used by setNewOrder and setUpdateShipments. Those methods
     * fill its title and rows; this only binds the views and makes close and OK dismiss it.
     */
    private void setPopupWindow_order_status2() {
        vOrderStatus2 = ((LayoutInflater)getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.pop_order_status2, null);
        pwOrderStatus2 = new PopupWindow(vOrderStatus2, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        pwOrderStatus2.setWidth(getResources().getDisplayMetrics().widthPixels);
        pwOrderStatus2.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        pwOrderStatus2.setAnimationStyle(R.style.popWindowAnimation);
        pwOrderStatus2.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        pwOrderStatus2.setOutsideTouchable(true);
        pwOrderStatus2.setFocusable(true);

        pwOrderStatus2.setOnDismissListener(this);

        text_view_title = (TextView) vOrderStatus2.findViewById(R.id.text_view_title);
        text_view_ss = (TextView) vOrderStatus2.findViewById(R.id.text_view_ss);
        text_view_cp = (TextView) vOrderStatus2.findViewById(R.id.text_view_cp);
        text_view_es = (TextView) vOrderStatus2.findViewById(R.id.text_view_es);
        text_view_lo = (TextView) vOrderStatus2.findViewById(R.id.text_view_lo);
        text_view_wmp = (TextView) vOrderStatus2.findViewById(R.id.text_view_wmp);
        text_view_iac = (TextView) vOrderStatus2.findViewById(R.id.text_view_iac);
        text_view_gmkt = (TextView) vOrderStatus2.findViewById(R.id.text_view_gmkt);
        text_view_itp = (TextView) vOrderStatus2.findViewById(R.id.text_view_itp);

        ll_ss_pop = (LinearLayout) vOrderStatus2.findViewById(R.id.ll_ss);
        ll_cp_pop = (LinearLayout) vOrderStatus2.findViewById(R.id.ll_cp);
        ll_es_pop = (LinearLayout) vOrderStatus2.findViewById(R.id.ll_es);
        ll_lo_pop = (LinearLayout) vOrderStatus2.findViewById(R.id.ll_lo);
        ll_wmp_pop = (LinearLayout) vOrderStatus2.findViewById(R.id.ll_wmp);
        ll_iac_pop = (LinearLayout) vOrderStatus2.findViewById(R.id.ll_iac);
        ll_gmkt_pop = (LinearLayout) vOrderStatus2.findViewById(R.id.ll_gmkt);
        ll_itp_pop = (LinearLayout) vOrderStatus2.findViewById(R.id.ll_itp);

        view_ss = vOrderStatus2.findViewById(R.id.view_ss);
        view_cp = vOrderStatus2.findViewById(R.id.view_cp);
        view_es = vOrderStatus2.findViewById(R.id.view_es);
        view_lo = vOrderStatus2.findViewById(R.id.view_lo);
        view_wmp = vOrderStatus2.findViewById(R.id.view_wmp);
        view_iac = vOrderStatus2.findViewById(R.id.view_iac);
        view_gmkt = vOrderStatus2.findViewById(R.id.view_gmkt);
        view_itp = vOrderStatus2.findViewById(R.id.view_itp);

        ImageButton image_button_close = (ImageButton) vOrderStatus2.findViewById(R.id.image_button_close);
        // A local text_view_ok, separate from the alert's field of the same name.
        TextView text_view_ok = (TextView) vOrderStatus2.findViewById(R.id.text_view_ok);

        progress_bar_ss = (ContentLoadingProgressBar) vOrderStatus2.findViewById(R.id.progress_bar_ss);
        progress_bar_cp = (ContentLoadingProgressBar) vOrderStatus2.findViewById(R.id.progress_bar_cp);
        progress_bar_es = (ContentLoadingProgressBar) vOrderStatus2.findViewById(R.id.progress_bar_es);
        progress_bar_lo = (ContentLoadingProgressBar) vOrderStatus2.findViewById(R.id.progress_bar_lo);
        progress_bar_wmp = (ContentLoadingProgressBar) vOrderStatus2.findViewById(R.id.progress_bar_wmp);
        progress_bar_iac = (ContentLoadingProgressBar) vOrderStatus2.findViewById(R.id.progress_bar_iac);
        progress_bar_gmkt = (ContentLoadingProgressBar) vOrderStatus2.findViewById(R.id.progress_bar_gmkt);
        progress_bar_itp = (ContentLoadingProgressBar) vOrderStatus2.findViewById(R.id.progress_bar_itp);

        // All eight per-market progress bars start hidden.
        progress_bar_ss.setVisibility(View.GONE);
        progress_bar_cp.setVisibility(View.GONE);
        progress_bar_es.setVisibility(View.GONE);
        progress_bar_lo.setVisibility(View.GONE);
        progress_bar_wmp.setVisibility(View.GONE);
        progress_bar_iac.setVisibility(View.GONE);
        progress_bar_gmkt.setVisibility(View.GONE);
        progress_bar_itp.setVisibility(View.GONE);

        image_button_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pwOrderStatus2.dismiss();
            }
        });
        text_view_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pwOrderStatus2.dismiss();
            }
        });
    }

    //alert
    private View vAlert;
    private PopupWindow pwAlert;
    ImageView image_view_icon;
    TextView text_view_msg;
    /**
     * Builds the shared confirmation and notice popup. Each caller sets text_view_msg, the icon,
     * the cancel button's visibility and both click listeners before showing it.
     */
    void setPopupWindow_alert() {
        vAlert = ((LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.pop_alert, null);
        pwAlert = new PopupWindow(vAlert, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        pwAlert.setWidth(getResources().getDisplayMetrics().widthPixels);
        pwAlert.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        pwAlert.setAnimationStyle(R.style.popWindowAnimation);
        pwAlert.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        pwAlert.setOutsideTouchable(true);
        pwAlert.setFocusable(true);

        pwAlert.setOnDismissListener(this);

        // text_view_ok and text_view_cancel2 are fields so each caller can rebind their listeners.
        text_view_ok = (TextView) vAlert.findViewById(R.id.text_view_ok);
        text_view_cancel2 = (TextView) vAlert.findViewById(R.id.text_view_cancel);
        text_view_msg = (TextView) vAlert.findViewById(R.id.text_view_msg);
        image_view_icon = (ImageView) vAlert.findViewById(R.id.image_view_icon);
        ImageButton image_button_close = (ImageButton) vAlert.findViewById(R.id.image_button_close);
        image_button_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pwAlert.dismiss();
            }
        });
    }

    /**
     * Fetches page number page of the order list with the current filters and appends it to
     * orders. Callers that start over clear orders and set page to 1 first; scroll callers only
     * clear isLoading.
     */
    public void getData() {
        if (isFrist && market.equals("ss")) {
            showProgressDialog();
        }
        final int requestId = ++dataRequestId;
        HttpUrl.Builder urlBuilder = HttpUrl.parse("https://api.market.example/api/v1/order").newBuilder();
        urlBuilder.addQueryParameter("market", market);
        urlBuilder.addQueryParameter("sstore", sstore);
        urlBuilder.addQueryParameter("startDate", startDate);
        urlBuilder.addQueryParameter("endDate", endDate);
        urlBuilder.addQueryParameter("SearchOrderID", searchOrderID);
        urlBuilder.addQueryParameter("searchKey", searchKey);
        urlBuilder.addQueryParameter("searchValue", searchValue);
        urlBuilder.addQueryParameter("order_status", order_status);
        urlBuilder.addQueryParameter("market", market);
        urlBuilder.addQueryParameter("pg", String.valueOf(page));
        // Only the checkbox decides returned: "1" when ticked, an empty value otherwise.
        urlBuilder.addQueryParameter("returned", checkbox_returned.isChecked() ? "1" : "");
        String builder = urlBuilder.build().toString();
        Constants.debug(builder);
        OkHttpClient client = new OkHttpClient();
        Request request = new Request.Builder().url(builder)
                .addHeader("Content-Type", "application/json")
                .addHeader("Authorization", "Bearer " + _constants.getServerToken(getContext()))
                .build();
        // Runs on the application's shared OkHttp client; the callbacks below arrive on a
        // background thread, so view changes are posted with runOnUiThread.
        SpeedgoApplication.getInstance().okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(@NotNull Call call, @NotNull IOException e) {
                dismissProgressDialog();
                e.printStackTrace();
                // With the fragment detached there is no activity, so the toast is skipped.
                Activity activity = getActivity();
                if (activity == null) {
                    return;
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // A failed load stops the refresh spinner and shows the exception
                            // message as a toast.
                            if (swipe_refresh_layout.isRefreshing()) {
                                swipe_refresh_layout.setRefreshing(false);
                            }
                            _constants.showToast(getContext(), e.getMessage());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }

            @Override
            public void onResponse(@NotNull Call call, @NotNull final Response response) throws IOException {
                dismissProgressDialog();
                // Any reply, even an error, clears isFrist, so later loads skip the blocking
                // dialog until a tab or checkbox sets it again.
                isFrist = false;
                // The refresh spinner is stopped before the body is read, so it stops even for
                // error bodies and parse failures.
                if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                if (swipe_refresh_layout.isRefreshing()) {
                                    swipe_refresh_layout.setRefreshing(false);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
                try {
                    if (response.isSuccessful()) {
                        final String body = response.body().string();
                        Constants.debug(body);
                        // Any body containing the text "errors" is handed to errorResponse;
                        // nothing is appended and page stays where it was.
                        if (body.contains("errors")) {
                            _constants.errorResponse(getContext(), body);
                            return;
                        } else {
                            JSONObject jsonObject = new JSONObject(body);
                            // total is read before the data check, so an empty result still
                            // updates totalCount.
                            totalCount = jsonObject.getInt("total");
                            // A null data shows the empty view and returns before the list, page
                            // or isLoading change; rows already in orders stay.
                            if (jsonObject.isNull("data")) {
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        ll_no_data.setVisibility(View.VISIBLE);
                                        recycler_view.setVisibility(View.GONE);
                                    }
                                });
                                return;
                            }
                            // data is an array of arrays: one inner array per order, one object
                            // per product row of that order.
                            JSONArray jsonArray = jsonObject.getJSONArray("data");
                            final ArrayList<ArrayList<OrderBean>> pageGroups = new ArrayList<ArrayList<OrderBean>>();
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONArray jsonArray2 = jsonArray.getJSONArray(i);
                                ArrayList<OrderBean> list = new ArrayList<OrderBean>();
                                for (int j = 0; j < jsonArray2.length(); j++) {
                                    JSONObject jsonObject2 = jsonArray2.getJSONObject(j);
                                    OrderBean bean = new OrderBean();
                                    bean.setOrderID(jsonObject2.getString("OrderID"));
                                    bean.setImgUrl(jsonObject2.getString("imgUrl"));
                                    bean.setProductOrderID(jsonObject2.getString("ProductOrderID"));
                                    bean.setDmm_status(jsonObject2.getString("dmm_status"));
                                    // Only the eggdome fields are optional. Every other getString
                                    // throws when its key is absent, which stops parsing the rest
                                    // of the page at the outer catch. The whole page is dropped,
                                    // and isLoading stays false.
                                    if (jsonObject2.has("eggdome_status")) {
                                        bean.setEggdome_status(jsonObject2.getInt("eggdome_status"));
                                    }
                                    if (jsonObject2.has("eggdome_order_state")) {
                                        bean.setEggdome_order_state(jsonObject2.getString("eggdome_order_state"));
                                    }
                                    if (jsonObject2.has("eggdome_orderNo")) {
                                        bean.setEggdome_orderNo(jsonObject2.getString("eggdome_orderNo"));
                                    }
                                    bean.setSearchDate(jsonObject2.getString("searchDate"));
                                    bean.setSellerId(jsonObject2.getString("sellerId"));
                                    bean.setItemNo(jsonObject2.getString("itemNo"));
                                    bean.setReceiverName(jsonObject2.getString("ReceiverName"));
                                    bean.setProductName(jsonObject2.getString("ProductName"));
                                    bean.setFailButton(jsonObject2.getString("failButton"));
                                    bean.setTotalDomemePay(jsonObject2.getString("totalDomemePay"));
                                    bean.setMarket_status(jsonObject2.getString("market_status"));
                                    bean.setProductOption(jsonObject2.getString("ProductOption"));
                                    bean.setQuantity(jsonObject2.getString("Quantity"));
                                    bean.setProductID(jsonObject2.getString("ProductID"));
                                    bean.setMarketPrice(jsonObject2.getString("marketPrice"));
                                    bean.setDomemePrice(jsonObject2.getString("domemePrice"));
                                    bean.setChangedPrice(jsonObject2.getString("changedPrice"));
                                    // While select-all is ticked, new rows of later pages arrive
                                    // already selected, and getOrderAmount runs once for each such
                                    // bean.
                                    if (checkbox_all.isChecked()) {
                                        if (bean.getDmm_status().equals("new")) {
                                            bean.isSelected = true;
                                            getOrderAmount();
                                        }
                                    }
                                    list.add(bean);
                                }
                                // Appended on the UI thread below. Callers that restart at page 1
                                // clear orders first.
                                pageGroups.add(list);
                            }
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        // A reply to a request superseded by a later getData call
                                        // is discarded.
                                        if (requestId != dataRequestId) {
                                            return;
                                        }
                                        // Appending, raising page and reopening isLoading happen
                                        // together on the UI thread, so paging state changes only
                                        // for a reply that is kept.
                                        orders.addAll(pageGroups);
                                        isLoading = true;
                                        page++;
                                        // selected_count is recounted over every loaded group, so
                                        // it includes groups selected on earlier pages.
                                        selected_count = 0;
                                        for (int i = 0; i < orders.size(); i++) {
                                            if (orders.get(i).get(0).isSelected) {
                                                selected_count++;
                                            }
                                        }
                                        text_view_total.setText(String.valueOf(totalCount));
                                        text_view_selected.setText(String.valueOf(selected_count) + "/");

                                        // orderStatusCnt must hold all five keys. If one is
                                        // missing, the catch below is reached with this page
                                        // already appended and page already raised, and the count
                                        // labels and notify are skipped.
                                        JSONObject jsonObject2 = jsonObject.getJSONObject("orderStatusCnt");
                                        String new_count = jsonObject2.getString("new");
                                        String payend_count = jsonObject2.getString("payend");
                                        String shipready_count = jsonObject2.getString("shipready");
                                        String shiping_count = jsonObject2.getString("shiping");
                                        String shipend_count = jsonObject2.getString("shipend");
                                        text_view_new.setText(new_count);
                                        text_view_payend.setText(payend_count);
                                        text_view_shipready.setText(shipready_count);
                                        text_view_shiping.setText(shiping_count);
                                        text_view_shipend.setText(shipend_count);

                                        orderAdapter.notifyDataSetChanged();

                                        // The empty view follows the whole list, not this page, so
                                        // an empty later page leaves earlier rows showing.
                                        if (orders.size() > 0) {
                                            ll_no_data.setVisibility(View.GONE);
                                            recycler_view.setVisibility(View.VISIBLE);
                                        } else {
                                            ll_no_data.setVisibility(View.VISIBLE);
                                            recycler_view.setVisibility(View.GONE);
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Index of the next orders_selected entry to send; reset to 0 before the status popup opens
     * and raised once for every reply.
     */
    int request_count_set_order_status;
    /**
     * Posts one status change for bean's order and, from its reply, starts the next one, so the
     * selected orders are updated strictly one after another. Example with three selected: the
     * replies raise the counter to 1, 2 and 3, sending entries 1 and 2 and then stopping. A
     * network failure, a non-2xx reply, or a success reply whose result is not "success" ends the
     * chain; an error body moves on to the next entry.
     */
    private void setOrderStatus(OrderBean bean, String market, String status) {
        // Each link of the chain shows the dialog again, and each reply dismisses it.
        showProgressDialog();
        HttpUrl urlBuilder1 = HttpUrl.parse("https://api.market.example/api/v1/setOrderStatus").newBuilder().build();
        String builder = urlBuilder1.toString();
        Constants.debug(builder);
        RequestBody formbody = null;
        formbody = new FormBody.Builder()
                .add("market", market)
                .add("orderId", bean.getOrderID())
                .add("dmm_status", status)
                .build();
        OkHttpClient client = new OkHttpClient().newBuilder()
                .readTimeout(60, TimeUnit.SECONDS)
                .writeTimeout(60, TimeUnit.SECONDS)
                .connectTimeout(30, TimeUnit.SECONDS)
                .build();
        Request request = new Request.Builder()
                .url(builder)
                .post(formbody)
                .addHeader("Content-Type", "application/json")
                .addHeader("Authorization", "Bearer " + _constants.getServerToken(getContext()))
                .build();
        Constants.debug(Constants.bodyToString(request));
        SpeedgoApplication.getInstance().okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(@NotNull Call call, @NotNull IOException e) {
                dismissProgressDialog();
                e.printStackTrace();
                Activity activity = getActivity();
                if (activity == null) {
                    return;
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            _constants.showToast(getContext(), e.getMessage());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }

            @Override
            public void onResponse(@NotNull Call call, @NotNull final Response response) throws IOException {
                dismissProgressDialog();
                // Raised before the body is checked, so every reply, including a non-2xx one,
                // advances the index.
                request_count_set_order_status++;
                try {
                    if (response.isSuccessful()) {
                        final String body = response.body().string();
                        Constants.debug(body);
                        // On an error body the message goes to errorResponse and the chain
                        // continues with the next entry without touching the list.
                        if (body.contains("errors")) {
                            JSONObject jsonObject = new JSONObject(body);
                            JSONObject errorObject = jsonObject.getJSONObject("errors");
                            String message = errorObject.getString("message");
                            _constants.errorResponse(getContext(), body);
                            // The next request is started from the UI thread, as on the success
                            // path below.
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        if (request_count_set_order_status < orders_selected.size()) {
                                            setOrderStatus(orders_selected.get(request_count_set_order_status).get(0), market, status);
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                            return;
                        } else {
                            JSONObject jsonObject = new JSONObject(body);
                            String result = jsonObject.getString("result");
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        // On success every row of each group with this OrderID
                                        // takes the new status, all selections are cleared and
                                        // select-all is unticked, then the next entry is sent.
                                        // orders_selected keeps its snapshot, so clearing
                                        // isSelected does not change what is sent next.
                                        if (result.equals("success")) {
                                            for (int i = 0; i < orders.size(); i++) {
                                                if (orders.get(i).get(0).getOrderID().equals(bean.getOrderID())) {
                                                    for (int j = 0; j < orders.get(i).size(); j++) {
                                                        orders.get(i).get(j).setDmm_status(status);
                                                    }
                                                }
                                            }
                                            for (int i = 0; i < orders.size(); i++) {
                                                orders.get(i).get(0).isSelected = false;
                                            }
                                            checkbox_all.setChecked(false);
                                            text_view_selected.setText("0/");
                                            orderAdapter.notifyDataSetChanged();

                                            if (request_count_set_order_status < orders_selected.size()) {
                                                setOrderStatus(orders_selected.get(request_count_set_order_status).get(0), market, status);
                                            }
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Constants.debug("====================" + e.getMessage());
                }
            }
        });
    }

    /**
     * Single-order status change for a row action, sent through HttpUtils with showLoading and
     * hideLoading instead of the progress dialog. On success only the first group whose first bean
     * matches the OrderID is updated, and only that adapter position is redrawn; an error body
     * goes to errorResponse.
     */
    private void setOrderStatusEggdome(OrderBean bean, String market, String status) {
        showLoading();
        HashMap<String, String> params = new HashMap<>();
        params.put("market", market);
        params.put("orderId", bean.getOrderID());
        params.put("dmm_status", status);
        HttpUtils.post("https://api.market.example/api/v1/setOrderStatus", params, new HttpUtils.OnHttpListener() {
            @Override
            public void onResponse(Call call, Response response, JSONObject jsonBody, String body) throws JSONException {
                hideLoading();
                if (!body.contains("errors")) {
                    String result = jsonBody.getString("result");
                    if (result.equals("success")) {
                        for (int i = 0; i < orders.size(); i++) {
                            if (orders.get(i).get(0).getOrderID().equals(bean.getOrderID())) {
                                for (int j = 0; j < orders.get(i).size(); j++) {
                                    orders.get(i).get(j).setDmm_status(status);
                                }
                                // Only this position is redrawn; other rows keep their state and
                                // selection.
                                orderAdapter.notifyItemChanged(i);
                                break;
                            }
                        }
                    }
                } else {
                    _constants.errorResponse(getContext(), body);
                }
            }

            @Override
            public void onFailure(Call call, IOException e) {
                hideLoading();
            }
        });
    }

    /**
     * Pays one order and reports the outcome in a full-screen dialog stamped with today's date. On
     * success the matching group's rows become "payend" and only that row is redrawn; a result
     * other than "success" changes nothing.
     */
    private void setPayOrder(OrderBean bean, String market, String sstore) {
        showLoading();
        HashMap<String, String> params = new HashMap<>();
        params.put("market", market);
        params.put("sstore", sstore);
        params.put("orderId", bean.getOrderID());
        params.put("b2bStatus", "0");
        params.put("autoOrderOk", "0");
        params.put("pg", "1");
        HttpUtils.post("https://api.market.example/api/v1/setPayOrder", params, new HttpUtils.OnHttpListener(){
            @Override
            public void onResponse(Call call, Response response, JSONObject jsonBody, String body) throws JSONException {
                hideLoading();
                // An error body shows the failure layout with errors.message. If that key is
                // missing, the date still shows and the exception is only printed.
                if (body.contains("errors")) {
                    JSONObject jsonObject = new JSONObject(body);
                    JSONObject obj_error = jsonObject.getJSONObject("errors");
                    simpleFullDialog.show(R.layout.dialog_simple_dialog_subscrib_fail, new SimpleFullDialog.OnCreateViewListener() {
                        @SuppressLint("SimpleDateFormat")
                        @Override
                        public void onCreateView(View view, SimpleFullDialog dialog) {
                            TextView text_view_date = view.findViewById(R.id.text_view_date);
                            TextView text_view_msg = view.findViewById(R.id.text_view_msg);

                            // The date is the device's current date at the moment the dialog view
                            // is created, formatted as yyyy-MM-dd.
                            Date today = new Date();
                            SimpleDateFormat date = new SimpleDateFormat("yyyy-MM-dd");
                            text_view_date.setText(date.format(today));
                            try {
                                text_view_msg.setText(obj_error.getString("message"));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                    return;
                }
                String result = jsonBody.getString("result");
                // message is read before the result is compared, so a reply without it throws
                // JSONException out of this callback even when result is not success.
                String message = jsonBody.getString("message");

                if (result.equals("success")) {
                    simpleFullDialog.show(R.layout.dialog_simple_dialog_subscrib_success, new SimpleFullDialog.OnCreateViewListener() {
                        @SuppressLint("SimpleDateFormat")
                        @Override
                        public void onCreateView(View view, SimpleFullDialog dialog) {
                            TextView text_view_date = view.findViewById(R.id.text_view_date);
                            TextView text_view_msg = view.findViewById(R.id.text_view_msg);

                            Date today = new Date();
                            SimpleDateFormat date = new SimpleDateFormat("yyyy-MM-dd");
                            text_view_date.setText(date.format(today));
                            text_view_msg.setText(message);
                        }
                    });
                    for (int i = 0; i < orders.size(); i++) {
                        if (orders.get(i).get(0).getOrderID().equals(bean.getOrderID())) {
                            for (int j = 0; j < orders.get(i).size(); j++) {
                                orders.get(i).get(j).setDmm_status("payend");
                            }
                            orderAdapter.notifyItemChanged(i);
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
     * Asks the server to hide new orders within the current date range, adding the store as sstore
     * for "ss". On success the shared alert is reused as a notice with only OK; the list is not
     * reloaded here.
     */
    private void setHiddenOrder(String market) {
        showProgressDialog();
        HttpUrl urlBuilder1 = HttpUrl.parse("https://api.market.example/api/v1/setHiddenOrder").newBuilder().build();
        String builder = urlBuilder1.toString();
        Constants.debug(builder);
        RequestBody formbody = null;
        // Only "ss" adds sstore; each of the other seven listed markets sends market, startDate
        // and endDate.
        switch (market) {
            case "ss":
                formbody = new FormBody.Builder()
                        .add("market", market)
                        .add("startDate", startDate)
                        .add("endDate", endDate)
                        .add("sstore", category)
                        .build();
                break;
            case "cp":
                formbody = new FormBody.Builder()
                        .add("market", market)
                        .add("startDate", startDate)
                        .add("endDate", endDate)
                        .build();
                break;
            case "es":
                formbody = new FormBody.Builder()
                        .add("market", market)
                        .add("startDate", startDate)
                        .add("endDate", endDate)
                        .build();
                break;
            case "lo":
                formbody = new FormBody.Builder()
                        .add("market", market)
                        .add("startDate", startDate)
                        .add("endDate", endDate)
                        .build();
                break;
            case "wmp":
                formbody = new FormBody.Builder()
                        .add("market", market)
                        .add("startDate", startDate)
                        .add("endDate", endDate)
                        .build();
                break;
            case "gmkt":
                formbody = new FormBody.Builder()
                        .add("market", market)
                        .add("startDate", startDate)
                        .add("endDate", endDate)
                        .build();
                break;
            case "iac":
                formbody = new FormBody.Builder()
                        .add("market", market)
                        .add("startDate", startDate)
                        .add("endDate", endDate)
                        .build();
                break;
            case "itp":
                formbody = new FormBody.Builder()
                        .add("market", market)
                        .add("startDate", startDate)
                        .add("endDate", endDate)
                        .build();
                break;
        }

        OkHttpClient client = new OkHttpClient().newBuilder()
                .readTimeout(60, TimeUnit.SECONDS)
                .writeTimeout(60, TimeUnit.SECONDS)
                .connectTimeout(30, TimeUnit.SECONDS)
                .build();
        Request request = new Request.Builder()
                .url(builder)
                .post(formbody)
                .addHeader("Content-Type", "application/json")
                .addHeader("Authorization", "Bearer " + _constants.getServerToken(getContext()))
                .build();
        Constants.debug(Constants.bodyToString(request));
        SpeedgoApplication.getInstance().okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(@NotNull Call call, @NotNull IOException e) {
                dismissProgressDialog();
                e.printStackTrace();
                Activity activity = getActivity();
                if (activity == null) {
                    return;
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            _constants.showToast(getContext(), e.getMessage());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }

            @Override
            public void onResponse(@NotNull Call call, @NotNull final Response response) throws IOException {
                dismissProgressDialog();
                try {
                    if (response.isSuccessful()) {
                        final String body = response.body().string();
                        Constants.debug(body);
                        if (body.contains("errors")) {
                            JSONObject jsonObject = new JSONObject(body);
                            JSONObject errorObject = jsonObject.getJSONObject("errors");
                            String message = errorObject.getString("message");
                            _constants.errorResponse(getContext(), body);
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                }
                            });
                            return;
                        } else {
                            JSONObject jsonObject = new JSONObject(body);
                            String result = jsonObject.getString("result");
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        // Cancel is hidden and OK only dismisses, so the notice
                                        // closes with one tap.
                                        if (result.equals("success")) {
                                            text_view_msg.setText("주문제외처리되었습니다");
                                            image_view_icon.setBackgroundResource(R.drawable.icon_l001_2);
                                            text_view_cancel2.setVisibility(View.GONE);
                                            text_view_ok.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View view) {
                                                    pwAlert.dismiss();
                                                }
                                            });
                                            pwAlert.showAtLocation(text_view_hidden_order, Gravity.BOTTOM, 0, 0);
                                            setBackgroundAlpha(0.5f);
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Constants.debug("====================" + e.getMessage());
                }
            }
        });
    }

    /**
     * Starts new-order collection for the market, adding the store for "ss", and shows
     * pwOrderStatus2 with one row for each market key present in the reply.
     */
    private void setNewOrder(String market) {
        showProgressDialog();
        HttpUrl urlBuilder1 = HttpUrl.parse("https://api.market.example/api/v1/setNewOrder").newBuilder().build();
        String builder = urlBuilder1.toString();
        Constants.debug(builder);
        RequestBody formbody = null;
        if (market.equals("ss")) {
            formbody = new FormBody.Builder()
                    .add("market", market)
                    .add("sstore", category)
                    .build();
        } else {
            formbody = new FormBody.Builder()
                    .add("market", market)
                    .build();
        }
        OkHttpClient client = new OkHttpClient().newBuilder()
                .readTimeout(60, TimeUnit.SECONDS)
                .writeTimeout(60, TimeUnit.SECONDS)
                .connectTimeout(30, TimeUnit.SECONDS)
                .build();
        Request request = new Request.Builder()
                .url(builder)
                .post(formbody)
                .addHeader("Content-Type", "application/json")
                .addHeader("Authorization", "Bearer " + _constants.getServerToken(getContext()))
                .build();
        Constants.debug(Constants.bodyToString(request));
        SpeedgoApplication.getInstance().okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(@NotNull Call call, @NotNull IOException e) {
                dismissProgressDialog();
                e.printStackTrace();
                Activity activity = getActivity();
                if (activity == null) {
                    return;
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            _constants.showToast(getContext(), e.getMessage());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }

            @Override
            public void onResponse(@NotNull Call call, @NotNull final Response response) throws IOException {
                dismissProgressDialog();
                try {
                    if (response.isSuccessful()) {
                        final String body = response.body().string();
                        Constants.debug(body);
                        if (body.contains("errors")) {
                            JSONObject jsonObject = new JSONObject(body);
                            JSONObject errorObject = jsonObject.getJSONObject("errors");
                            _constants.errorResponse(getContext(), body);
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                }
                            });
                            return;
                        } else {
                            final JSONObject jsonObject = new JSONObject(body);
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        // isNull is true for a missing key as well as an explicit
                                        // null, so any market absent from the reply has its row
                                        // and divider hidden. The same test repeats for all eight
                                        // markets.
                                        if (!jsonObject.isNull("ss")) {
                                            String ss = jsonObject.getString("ss");
                                            text_view_ss.setText(ss);
                                            ll_ss_pop.setVisibility(View.VISIBLE);
                                            view_ss.setVisibility(View.VISIBLE);
                                        } else {
                                            ll_ss_pop.setVisibility(View.GONE);
                                            view_ss.setVisibility(View.GONE);
                                        }
                                        if (!jsonObject.isNull("cp")) {
                                            String cp = jsonObject.getString("cp");
                                            text_view_cp.setText(cp);
                                            ll_cp_pop.setVisibility(View.VISIBLE);
                                            view_cp.setVisibility(View.VISIBLE);
                                        } else {
                                            ll_cp_pop.setVisibility(View.GONE);
                                            view_cp.setVisibility(View.GONE);
                                        }
                                        if (!jsonObject.isNull("es")) {
                                            String es = jsonObject.getString("es");
                                            text_view_es.setText(es);
                                            ll_es_pop.setVisibility(View.VISIBLE);
                                            view_es.setVisibility(View.VISIBLE);
                                        } else {
                                            ll_es_pop.setVisibility(View.GONE);
                                            view_es.setVisibility(View.GONE);
                                        }
                                        if (!jsonObject.isNull("lo")) {
                                            String lo = jsonObject.getString("lo");
                                            text_view_lo.setText(lo);
                                            ll_lo_pop.setVisibility(View.VISIBLE);
                                            view_lo.setVisibility(View.VISIBLE);
                                        } else {
                                            ll_lo_pop.setVisibility(View.GONE);
                                            view_lo.setVisibility(View.GONE);
                                        }
                                        if (!jsonObject.isNull("wmp")) {
                                            String wmp = jsonObject.getString("wmp");
                                            text_view_wmp.setText(wmp);
                                            ll_wmp_pop.setVisibility(View.VISIBLE);
                                            view_wmp.setVisibility(View.VISIBLE);
                                        } else {
                                            ll_wmp_pop.setVisibility(View.GONE);
                                            view_wmp.setVisibility(View.GONE);
                                        }
                                        if (!jsonObject.isNull("iac")) {
                                            String iac = jsonObject.getString("iac");
                                            text_view_iac.setText(iac);
                                            ll_iac_pop.setVisibility(View.VISIBLE);
                                            view_iac.setVisibility(View.VISIBLE);
                                        } else {
                                            ll_iac_pop.setVisibility(View.GONE);
                                            view_iac.setVisibility(View.GONE);
                                        }
                                        if (!jsonObject.isNull("gmkt")) {
                                            String gmkt = jsonObject.getString("gmkt");
                                            text_view_gmkt.setText(gmkt);
                                            ll_gmkt_pop.setVisibility(View.VISIBLE);
                                            view_gmkt.setVisibility(View.VISIBLE);
                                        } else {
                                            ll_gmkt_pop.setVisibility(View.GONE);
                                            view_gmkt.setVisibility(View.GONE);
                                        }
                                        if (!jsonObject.isNull("itp")) {
                                            String itp = jsonObject.getString("itp");
                                            text_view_itp.setText(itp);
                                            ll_itp_pop.setVisibility(View.VISIBLE);
                                            view_itp.setVisibility(View.VISIBLE);
                                        } else {
                                            ll_itp_pop.setVisibility(View.GONE);
                                            view_itp.setVisibility(View.GONE);
                                        }
                                        // The title is set before the popup shows at the bottom of
                                        // the screen; the anchor only supplies the window token.
                                        text_view_title.setText("신규주문수집이 완료되었습니다");
                                        pwOrderStatus2.showAtLocation(text_view_hidden_order, Gravity.BOTTOM, 0, 0);
                                        setBackgroundAlpha(0.5f);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Constants.debug("====================" + e.getMessage());
                }
            }
        });
    }

    /**
     * Refreshes shipping status for the market, adding the store for "ss", and shows per-market
     * results in the same popup as setNewOrder.
     */
    private void setUpdateShipments(String market) {
        showProgressDialog();
        HttpUrl urlBuilder1 = HttpUrl.parse("https://api.market.example/api/v1/setUpdateShipments").newBuilder().build();
        String builder = urlBuilder1.toString();
        Constants.debug(builder);
        RequestBody formbody = null;
        if (market.equals("ss")) {
            formbody = new FormBody.Builder()
                    .add("market", market)
                    .add("sstore", category)
                    .build();
        } else {
            formbody = new FormBody.Builder()
                    .add("market", market)
                    .build();
        }
        OkHttpClient client = new OkHttpClient().newBuilder()
                .readTimeout(60, TimeUnit.SECONDS)
                .writeTimeout(60, TimeUnit.SECONDS)
                .connectTimeout(30, TimeUnit.SECONDS)
                .build();
        Request request = new Request.Builder()
                .url(builder)
                .post(formbody)
                .addHeader("Content-Type", "application/json")
                .addHeader("Authorization", "Bearer " + _constants.getServerToken(getContext()))
                .build();
        Constants.debug(Constants.bodyToString(request));
        SpeedgoApplication.getInstance().okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(@NotNull Call call, @NotNull IOException e) {
                dismissProgressDialog();
                e.printStackTrace();
                Activity activity = getActivity();
                if (activity == null) {
                    return;
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            _constants.showToast(getContext(), e.getMessage());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }

            @Override
            public void onResponse(@NotNull Call call, @NotNull final Response response) throws IOException {
                dismissProgressDialog();
                try {
                    if (response.isSuccessful()) {
                        final String body = response.body().string();
                        Constants.debug(body);
                        if (body.contains("errors")) {
                            JSONObject jsonObject = new JSONObject(body);
                            JSONObject errorObject = jsonObject.getJSONObject("errors");
                            _constants.errorResponse(getContext(), body);
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                }
                            });
                            return;
                        } else {
                            final JSONObject jsonObject = new JSONObject(body);
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        if (!jsonObject.isNull("ss")) {
                                            String ss = jsonObject.getString("ss");
                                            // A bare "0" is replaced with a fixed line of four
                                            // zero counts; any other value is shown as sent. The
                                            // other seven markets follow the same rule.
                                            if (ss.equals("0")) {
                                                text_view_ss.setText("준비중 0 / 배송중 0 / 배송완료 0 / 종료 0");
                                            } else {
                                                text_view_ss.setText(ss);
                                            }
                                            ll_ss_pop.setVisibility(View.VISIBLE);
                                            view_ss.setVisibility(View.VISIBLE);
                                        } else {
                                            ll_ss_pop.setVisibility(View.GONE);
                                            view_ss.setVisibility(View.GONE);
                                        }
                                        if (!jsonObject.isNull("cp")) {
                                            String cp = jsonObject.getString("cp");
                                            if (cp.equals("0")) {
                                                text_view_cp.setText("준비중 0 / 배송중 0 / 배송완료 0 / 종료 0");
                                            } else {
                                                text_view_cp.setText(cp);
                                            }
                                            ll_cp_pop.setVisibility(View.VISIBLE);
                                            view_cp.setVisibility(View.VISIBLE);
                                        } else {
                                            ll_cp_pop.setVisibility(View.GONE);
                                            view_cp.setVisibility(View.GONE);
                                        }
                                        if (!jsonObject.isNull("es")) {
                                            String es = jsonObject.getString("es");
                                            if (es.equals("0")) {
                                                text_view_es.setText("준비중 0 / 배송중 0 / 배송완료 0 / 종료 0");
                                            } else {
                                                text_view_es.setText(es);
                                            }
                                            ll_es_pop.setVisibility(View.VISIBLE);
                                            view_es.setVisibility(View.VISIBLE);
                                        } else {
                                            ll_es_pop.setVisibility(View.GONE);
                                            view_es.setVisibility(View.GONE);
                                        }
                                        if (!jsonObject.isNull("lo")) {
                                            String lo = jsonObject.getString("lo");
                                            if (lo.equals("0")) {
                                                text_view_lo.setText("준비중 0 / 배송중 0 / 배송완료 0 / 종료 0");
                                            } else {
                                                text_view_lo.setText(lo);
                                            }
                                            ll_lo_pop.setVisibility(View.VISIBLE);
                                            view_lo.setVisibility(View.VISIBLE);
                                        } else {
                                            ll_lo_pop.setVisibility(View.GONE);
                                            view_lo.setVisibility(View.GONE);
                                        }
                                        if (!jsonObject.isNull("wmp")) {
                                            String wmp = jsonObject.getString("wmp");
                                            if (wmp.equals("0")) {
                                                text_view_wmp.setText("준비중 0 / 배송중 0 / 배송완료 0 / 종료 0");
                                            } else {
                                                text_view_wmp.setText(wmp);
                                            }
                                            ll_wmp_pop.setVisibility(View.VISIBLE);
                                            view_wmp.setVisibility(View.VISIBLE);
                                        } else {
                                            ll_wmp_pop.setVisibility(View.GONE);
                                            view_wmp.setVisibility(View.GONE);
                                        }
                                        if (!jsonObject.isNull("iac")) {
                                            String iac = jsonObject.getString("iac");
                                            if (iac.equals("0")) {
                                                text_view_iac.setText("준비중 0 / 배송중 0 / 배송완료 0 / 종료 0");
                                            } else {
                                                text_view_iac.setText(iac);
                                            }
                                            ll_iac_pop.setVisibility(View.VISIBLE);
                                            view_iac.setVisibility(View.VISIBLE);
                                        } else {
                                            ll_iac_pop.setVisibility(View.GONE);
                                            view_iac.setVisibility(View.GONE);
                                        }
                                        if (!jsonObject.isNull("gmkt")) {
                                            String gmkt = jsonObject.getString("gmkt");
                                            if (gmkt.equals("0")) {
                                                text_view_gmkt.setText("준비중 0 / 배송중 0 / 배송완료 0 / 종료 0");
                                            } else {
                                                text_view_gmkt.setText(gmkt);
                                            }
                                            ll_gmkt_pop.setVisibility(View.VISIBLE);
                                            view_gmkt.setVisibility(View.VISIBLE);
                                        } else {
                                            ll_gmkt_pop.setVisibility(View.GONE);
                                            view_gmkt.setVisibility(View.GONE);
                                        }
                                        if (!jsonObject.isNull("itp")) {
                                            String itp = jsonObject.getString("itp");
                                            if (itp.equals("0")) {
                                                text_view_itp.setText("준비중 0 / 배송중 0 / 배송완료 0 / 종료 0");
                                            } else {
                                                text_view_itp.setText(itp);
                                            }
                                            ll_itp_pop.setVisibility(View.VISIBLE);
                                            view_itp.setVisibility(View.VISIBLE);
                                        } else {
                                            ll_itp_pop.setVisibility(View.GONE);
                                            view_itp.setVisibility(View.GONE);
                                        }
                                        text_view_title.setText("전체배송상태갱신이 완료되었습니다");
                                        pwOrderStatus2.showAtLocation(text_view_hidden_order, Gravity.BOTTOM, 0, 0);
                                        setBackgroundAlpha(0.5f);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Constants.debug("====================" + e.getMessage());
                }
            }
        });
    }

    /**
     * Sets the activity window's alpha: 0.5 while a popup is open and 1 on dismiss. Needs an
     * attached activity.
     */
    public void setBackgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getActivity().getWindow().setAttributes(lp);
    }
    /**
     * All three popups register this listener, so closing any of them undims the window.
     */
    @Override
    public void onDismiss() {
        setBackgroundAlpha(1f);
    }

    /**
     * Prices the selected orders and shows either the price panel or the failure panel, and its
     * reply sets payment_order_status for the payment button. Skipped entirely for eggdome users.
     * With nothing selected it dismisses the progress dialog and returns without a request.
     */
    public void getOrderAmount() {
        if (_constants.isEggdomeUser(getContext())) {
            LogUtils.log("EggdomeUser not run getOrderAmount function");
            return;
        }
        HttpUrl urlBuilder1 = HttpUrl.parse("https://api.market.example/api/v1/getOrderAmount").newBuilder().build();
        String builder = urlBuilder1.toString();
        Constants.debug(builder);
        String orderIds = "";
        // Ids are joined with commas: A1 and B2 give ",A1,B2", trimmed below to "A1,B2".
        for (int i = 0; i < orders.size(); i++) {
            if (orders.get(i).get(0).isSelected) {
                orderIds = orderIds + "," + orders.get(i).get(0).getOrderID();
            }
        }
        if (TextUtils.isEmpty(orderIds)) {
            dismissProgressDialog();
            return;
        }
        orderIds = orderIds.substring(1);
        Constants.debug(orderIds);

        RequestBody formbody = null;
        formbody = new FormBody.Builder()
                .add("market", market)
                .add("orderId", orderIds)
                .build();
        OkHttpClient client = new OkHttpClient();
        Request request = new Request.Builder()
                .url(builder)
                .post(formbody)
                .addHeader("Content-Type", "application/json")
                .addHeader("Authorization", "Bearer " + _constants.getServerToken(getContext()))
                .build();
        Constants.debug(Constants.bodyToString(request));
        SpeedgoApplication.getInstance().okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(@NotNull Call call, @NotNull IOException e) {
                e.printStackTrace();
                Activity activity = getActivity();
                if (activity == null) {
                    return;
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            _constants.showToast(getContext(), e.getMessage());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }

            @Override
            public void onResponse(@NotNull Call call, @NotNull final Response response) throws IOException {
                try {
                    if (response.isSuccessful()) {
                        final String body = response.body().string();
                        Constants.debug(body);
                        // An error body is ignored: no toast, and payment_order_status keeps its
                        // previous value.
                        if (body.contains("errors")) {
                            return;
                        } else {
                            JSONObject jsonObject = new JSONObject(body);
                            // result, text and orderId are all read before branching, so each must
                            // be present even on success. result is compared in upper case here,
                            // unlike the other endpoints.
                            String result = jsonObject.getString("result");
                            String text = jsonObject.getString("text");
                            String orderId = jsonObject.getString("orderId");
                            if (result.equals("SUCCESS")) {
                                String amt = jsonObject.getString("amt");
                                String deli = jsonObject.getString("deli");
                                String total = jsonObject.getString("total");
                                payment_order_status = "Y";
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            // A local count that shadows the selected_count field;
                                            // only the panel label uses it.
                                            int selected_count = 0;
                                            for (int i = 0; i < orders.size(); i++) {
                                                if (orders.get(i).get(0).isSelected) {
                                                    selected_count++;
                                                }
                                            }
                                            text_view_selected_count.setText(String.valueOf(selected_count));
                                            text_view_total_price.setText("상품가격 " + amt + "원" + " + 배송비 " +  deli + "원");
                                            text_view_total_price2.setText(total + "원");
                                            ll_order_faild.setVisibility(View.GONE);
                                            // The panel slides up from its own height over 400 ms,
                                            // starting after 300 ms, and only when it is hidden;
                                            // if it already shows, only its texts change.
                                            if (ll_payment_price.getVisibility() == View.GONE) {
                                                ctrlAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0,Animation.RELATIVE_TO_SELF,0,
                                                        Animation.RELATIVE_TO_SELF,1,Animation.RELATIVE_TO_SELF,0);
                                                ctrlAnimation.setDuration(400);
                                                ll_payment_price.postDelayed(new Runnable() {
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
                                // FAIL stores "N", which makes the payment button show this panel
                                // instead of starting payment. Any other result leaves
                                // payment_order_status and both panels as they were.
                                payment_order_status = "N";
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            text_view_order_id.setText("마켓주문번호 : " + orderId);
                                            text_view_error_message.setText(text);
                                            ll_payment_price.setVisibility(View.GONE);
                                            if (ll_order_faild.getVisibility() == View.GONE) {
                                                ctrlAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0,Animation.RELATIVE_TO_SELF,0,
                                                        Animation.RELATIVE_TO_SELF,1,Animation.RELATIVE_TO_SELF,0);
                                                ctrlAnimation.setDuration(400);
                                                ll_order_faild.postDelayed(new Runnable() {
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
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
