package com.meldanor.speedgo.fragments;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.amar.library.ui.StickyScrollView;
import com.meldanor.speedgo.AppFragment;
import com.meldanor.speedgo.Constants;
import com.meldanor.speedgo.R;
import com.meldanor.speedgo.activities.MainActivity;
import com.meldanor.speedgo.adapters.RateAdapter;
import com.meldanor.speedgo.adapters.ResumAdapter;
import com.meldanor.speedgo.adapters.SendAdapter;
import com.meldanor.speedgo.adapters.SendAdapter2;
import com.meldanor.speedgo.adapters.SendLogAdapter;
import com.meldanor.speedgo.adapters.SoldOutAdapter;
import com.meldanor.speedgo.adapters.SyncAdapter;
import com.meldanor.speedgo.bean.RateBean;
import com.meldanor.speedgo.bean.SendBean;
import com.meldanor.speedgo.bean.SendBean2;
import com.meldanor.speedgo.bean.SendLogBean;
import com.meldanor.speedgo.bean.SoldOutBean;
import com.meldanor.speedgo.bean.SyncBean;
import com.meldanor.speedgo.customview.CustomProgressDialog;
import com.meldanor.speedgo.customview.MyLinearLayoutManager;
import com.meldanor.speedgo.listener.EndlessRecyclerOnScrollListener;
import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * Lists products for one market and one send status, passed in the "market" and "status"
 * arguments, and drives the bulk actions and popups for that list.
 */
public class SendListSubFragment extends AppFragment implements View.OnClickListener, PopupWindow.OnDismissListener {

    private PopupWindow pwAlert, pwOrderSelect, pwSendLog;
    private View vAlert, vOrderSelect, vSendLog, vMybox;
    private Constants _constants = Constants.getInstance();
    SendAdapter adapter;

    RecyclerView recycler_view;

    public ArrayList<SendBean> list;

    SendListFragment sendListFragment;
    String market;
    public String status;
    private SwipeRefreshLayout swipe_refresh_layout;

    CheckBox checkbox_all;
    ImageView image_view_icon, image_view_market;


    public TextView text_view_ss_id;
    TextView text_view_speed;
    TextView text_view_delete;
    TextView text_view_all;

    StickyScrollView stickyScrollView;

    public TextView text_view_selected;
    public TextView text_view_total;
    CardView card_view_rate;
    RelativeLayout rl_ss_category;
    RelativeLayout rl_no_data;
    RelativeLayout rl_ss_id;
    LinearLayout ll_rate;
    LinearLayout ll_soldOut;
    LinearLayout ll_resum;
    LinearLayout ll_delete;
    LinearLayout ll_order;
    LinearLayout ll_sync;
    LinearLayout ll_all;
    LinearLayout ll_no_data;
    LinearLayout ll_selllog;
    LinearLayout ll_edit;
    LinearLayout ll_delete_soldOut;
    RelativeLayout rl_count;

    ArrayList<SendBean> list_update = new ArrayList<>();
    ArrayList<SendBean> list_sync = new ArrayList<>();
    ArrayList<SendBean> list_selected_rate = new ArrayList<>();
    ArrayList<SendBean> list_selected_soldOut = new ArrayList<>();
    ArrayList<SendBean> list_selected_resum = new ArrayList<>();
    ArrayList<SendBean> list_selected_update = new ArrayList<>();
    ArrayList<SendBean> list_selected_delete = new ArrayList<>();
    ArrayList<SendBean> list_selected_sync = new ArrayList<>();

    ArrayList<SendLogBean> sendLogs = new ArrayList<>();


    String order = "0";
    SendLogAdapter sendLogAdapter;

    public String sstore = "0", itemName = "", productId = "", templateNo = "", sellerId = "", s_date1 = "", s_date2 = "";

    public String titleStatus = "";
    public String editStatus = "";
    public String useSelectOpt = "";
    public String fos = "";
    public String category = "";

    public boolean isFrist = true;
    public int page = 1;
    public int page_update = 1;
    public int page_sync = 1;
    public boolean isLoading = true;
    int sz = 10;
    /**
     * Thousands grouping with up to four optional decimals. For example, 1234567.5 formats as
     * "1,234,567.5".
     */
    DecimalFormat df = new DecimalFormat("###,###.####");
    public String send_mode = "";
    EditText edit_text_rate, edit_text_op_rate, edit_text_fee, edit_text_sellerDiscount, edit_text_addPrice, edit_text_delPrice;
    public int selected_count;
    public int totalCount_update;
    public int totalCount_sync;
    public int totalCount;

    CustomProgressDialog progressDialog;

    SendAdapter2 sendAdapter2;
    SendBean sendBean;
    SendBean2 sendBean2;
    public ArrayList<SendBean2> sends = new ArrayList<>();

    RateAdapter rateAdapter;
    RateBean rateBean;
    ArrayList<RateBean> rates = new ArrayList<>();


    TextView text_view_msg2;

    SoldOutAdapter soldOutAdapter;
    SoldOutBean soldOutBean;
    public ArrayList<SoldOutBean> sold_outs = new ArrayList<>();

    RateAdapter deleteAdapter;
    RateBean deleteBean;
    ArrayList<RateBean> deletes = new ArrayList<>();

    ResumAdapter resumAdapter;
    RateBean resumBean;
    ArrayList<RateBean> resums = new ArrayList<>();

    SyncAdapter syncAdapter;
    SyncBean syncBean;
    ArrayList<SyncBean> syncs = new ArrayList<>();


    int request_count_update, request_count_sync, request_count_rate, request_count_SoldOut, request_count_resum, request_count_delete;
    int total_failed_update, total_failed_sync, total_failed_rate, total_failed_SoldOut, total_failed_resum, total_failed_delete;
    int total_success_update, total_success_sync, total_success_rate, total_success_SoldOut, total_success_resum, total_success_delete;

    boolean is_stop_update;
    boolean is_stop_sync;
    ArrayList<SyncBean> syncs_delete = new ArrayList<>();

    TextView text_view_ok_rate;
    TextView text_view_cancel;
    TextView text_view_cancel_alert;
    TextView text_view_msg;
    TextView text_view_ok;

    int delete_error_product_count;


    TextView text_view_yes;
    TextView text_view_no;

    public PopupWindow pwMybox;

    /**
     * The parent fragment is held for the life of this fragment. Arguments still come from the
     * Bundle set by the caller.
     */
    public SendListSubFragment(SendListFragment sendListFragment) {
        this.sendListFragment = sendListFragment;

    }


    /**
     * Dims the whole activity window while a popup is shown. Needs an attached activity, because
     * getActivity() is dereferenced directly.
     */
    public void setBackgroundAlpha(float f) {
        android.view.WindowManager.LayoutParams layoutParams = getActivity().getWindow().getAttributes();
        layoutParams.alpha = f;
        getActivity().getWindow().setAttributes(layoutParams);
    }

    @Override
    public void onDismiss() {
        // Restores full opacity whichever popup closed, so every popup that dims the window must
        // register this as its dismiss listener.
        setBackgroundAlpha(1f);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_send_list_sub, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Both "market" and "status" are required. A missing key yields null and the equals calls
        // below would throw.
        Bundle bundle = getArguments();
        Constants.debug("market: " + bundle.getString("market"));
        market = bundle.getString("market");
        status = bundle.getString("status");
        Constants.debug("---------market" + market);
        Constants.debug("---------status" + status);


        rl_count = view.findViewById(R.id.rl_count);
        text_view_total = view.findViewById(R.id.text_view_total);
        rl_ss_category = view.findViewById(R.id.rl_ss_category);
        rl_ss_id = view.findViewById(R.id.rl_ss_id);
        text_view_ss_id = view.findViewById(R.id.text_view_ss_id);
        ll_rate = view.findViewById(R.id.ll_rate);
        recycler_view = view.findViewById(R.id.recycler_view);
        swipe_refresh_layout = view.findViewById(R.id.swipe_refresh_layout);
        card_view_rate = view.findViewById(R.id.card_view_rate);
        checkbox_all = view.findViewById(R.id.checkbox_all);
        image_view_market = view.findViewById(R.id.image_view_market);

        text_view_ok_rate = view.findViewById(R.id.text_view_ok_rate);
        text_view_cancel = view.findViewById(R.id.text_view_cancel);
        ll_soldOut = view.findViewById(R.id.ll_soldOut);
        ll_resum = view.findViewById(R.id.ll_resum);
        ll_delete_soldOut = view.findViewById(R.id.ll_delete);
        ll_order = view.findViewById(R.id.ll_order);
        ll_sync = view.findViewById(R.id.ll_sync);
        ll_all = view.findViewById(R.id.ll_all);
        text_view_speed = view.findViewById(R.id.text_view_speed);
        text_view_delete = view.findViewById(R.id.text_view_delete);


        edit_text_rate = view.findViewById(R.id.edit_text_rate);
        edit_text_op_rate = view.findViewById(R.id.edit_text_op_rate);
        edit_text_fee = view.findViewById(R.id.edit_text_fee);
        edit_text_sellerDiscount = view.findViewById(R.id.edit_text_sellerDiscount);
        edit_text_addPrice = view.findViewById(R.id.edit_text_addPrice);
        edit_text_delPrice = view.findViewById(R.id.edit_text_delPrice);
        stickyScrollView = view.findViewById(R.id.stickyScrollView);
        ll_no_data = view.findViewById(R.id.ll_no_data);
        text_view_selected = view.findViewById(R.id.text_view_selected);
        swipe_refresh_layout.setColorSchemeColors(Color.parseColor("#14305F"));
        rl_ss_id.setOnClickListener(this);
        ll_rate.setOnClickListener(this);
        checkbox_all.setOnClickListener(this);


        text_view_ok_rate.setOnClickListener(this);
        text_view_cancel.setOnClickListener(this);
        ll_soldOut.setOnClickListener(this);
        ll_resum.setOnClickListener(this);
        ll_order.setOnClickListener(this);
        ll_sync.setOnClickListener(this);
        text_view_speed.setOnClickListener(this);
        text_view_delete.setOnClickListener(this);
        ll_delete_soldOut.setOnClickListener(this);

        // An unrecognised market falls through, leaving the layout's default icon and category row
        // visibility.
        if (market.equals("ss")) {
            rl_ss_category.setVisibility(View.VISIBLE);
            image_view_market.setBackgroundResource(R.drawable.log_1);
        } else if (market.equals("cp")) {
            rl_ss_category.setVisibility(View.GONE);
            image_view_market.setBackgroundResource(R.drawable.log_2);
        } else if (market.equals("es")) {
            rl_ss_category.setVisibility(View.GONE);
            image_view_market.setBackgroundResource(R.drawable.log_3);
        } else if (market.equals("lo")) {
            rl_ss_category.setVisibility(View.GONE);
            image_view_market.setBackgroundResource(R.drawable.log_5);
        } else if (market.equals("wmp")) {
            rl_ss_category.setVisibility(View.GONE);
            image_view_market.setBackgroundResource(R.drawable.log_6);
        } else if (market.equals("iac")) {
            rl_ss_category.setVisibility(View.GONE);
            image_view_market.setBackgroundResource(R.drawable.log_7);
        } else if (market.equals("gmkt")) {
            rl_ss_category.setVisibility(View.GONE);
            image_view_market.setBackgroundResource(R.drawable.log_8);
        } else if (market.equals("itp")) {
            rl_ss_category.setVisibility(View.GONE);
            image_view_market.setBackgroundResource(R.drawable.log_10);
        }


        // Each status hides the bulk actions that don't apply to it. An unlisted status keeps
        // every action visible.
        if (status.equals("SUCCESS")) {
            ll_resum.setVisibility(View.GONE);
            ll_delete_soldOut.setVisibility(View.GONE);
        } else if (status.equals("STOPSELL")) {
            ll_rate.setVisibility(View.GONE);
            ll_resum.setVisibility(View.GONE);
            ll_delete_soldOut.setVisibility(View.GONE);
            text_view_speed.setVisibility(View.GONE);
        } else if (status.equals("PRICE")) {
            ll_rate.setVisibility(View.GONE);
            ll_resum.setVisibility(View.GONE);
            ll_delete_soldOut.setVisibility(View.GONE);
        } else if (status.equals("SOLDOUT")) {
            ll_rate.setVisibility(View.GONE);
            ll_soldOut.setVisibility(View.GONE);
            ll_delete_soldOut.setVisibility(View.GONE);
            text_view_speed.setVisibility(View.GONE);
        } else if (status.equals("ERROR")) {
            ll_rate.setVisibility(View.GONE);
            ll_soldOut.setVisibility(View.GONE);
            ll_resum.setVisibility(View.GONE);
            ll_delete_soldOut.setVisibility(View.GONE);
            ll_order.setVisibility(View.GONE);
            ll_sync.setVisibility(View.GONE);
            // In the ERROR tab the send button is relabelled for resending, and nearly every other
            // action is hidden.
            text_view_speed.setText("상품재전송");
        }


        // Paging trigger for scrolling inside the RecyclerView itself. The same check is repeated
        // for the outer scroll view below, so keep both in step.
        recycler_view.addOnScrollListener(new EndlessRecyclerOnScrollListener() {
            @Override
            public void onLoadMore() {
                adapter.setLoadState(1);
                // Fetches only while rows remain on the server and no fetch is pending. isLoading
                // is cleared before getData so repeated scroll events can't start a second request
                // until it is set back to true.
                if (list.size() < totalCount && isLoading) {

                    isLoading = false;
                    isFrist = false;
                    getData(0, "");

                } else {
                    adapter.setLoadState(3);
                }
            }
        });


        list = new ArrayList<>();
        adapter = new SendAdapter(list, getContext(), market, status);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());

        recycler_view.setLayoutManager(linearLayoutManager);
        recycler_view.setAdapter(adapter);


        // Page is reset and the list cleared before fetching, so the first page replaces the old
        // rows instead of being appended to them.
        swipe_refresh_layout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                page = 1;
                isFrist = false;
                list.clear();
                getData(0, "");

            }
        });


        // Paging trigger for when the outer scroll view, not the RecyclerView, reaches its bottom.
        stickyScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // listening to scroll changes
                // we check if the maximum of the scroll range

                View contentView = v.getChildAt(v.getChildCount() - 1);
                if (contentView != null) {
                    // Bottom reached when scrollY covers content height minus viewport height. For
                    // example, with content 2000 and viewport 800, that means scrollY >= 1200.
                    if (scrollY >= v.getChildAt(v.getChildCount() - 1).getMeasuredHeight() - v.getMeasuredHeight() && scrollY > oldScrollY) {
                        // in some cases, the event may be triggered although there is no scrolling
                        // done, thus a check with scrollY > oldScrollY has been added

                        int visibleItemCount = linearLayoutManager.getChildCount();
                        int totalItemCount = linearLayoutManager.getItemCount();
                        int pastVisibleItemCount = linearLayoutManager.findFirstVisibleItemPosition();

                        // True once the last adapter item is on screen. For example, 10 visible
                        // children starting at position 30 of 40 gives 40 >= 40.
                        if (visibleItemCount + pastVisibleItemCount >= totalItemCount) {
                            Constants.debug("--------------------");

                            adapter.setLoadState(1);

                            if (list.size() < totalCount && isLoading) {
                                isLoading = false;
                                isFrist = false;
                                getData(0, "");
                            } else {
                                adapter.setLoadState(3);
                            }
                        }
                    }
                }
            }
        });


        setPopupWindow_alert();
        setPopupWindow_item();
        setPopupWindow_SendLog();
        setPopupWindow_OrderSelect();

        setupSendAdapter();
        setupSoldoutAdapter();
        setupRateAdapter();
        setupResumAdapter();
        setupDeleteAdapter();
        setupSyncAdapter();

        // Loads the pending counts for the update and sync batches when the view is created.
        getData(0, "update");
        getData(0, "sync");
    }

    @Override
    protected void eggdomeUI() {
        super.eggdomeUI();

        if (ll_edit != null) {
            ll_edit.setVisibility(View.GONE);
        }


    }

    @Override
    protected void domemeUI() {
        super.domemeUI();

        if (ll_edit != null) {
            ll_edit.setVisibility(View.VISIBLE);
        }


    }


    /**
     * Requires the host context to be MainActivity, otherwise the casts throw. Binds this
     * fragment's send adapter to the activity-level list for its market, and an unknown market
     * binds nothing.
     */
    void setupSendAdapter() {
        sendAdapter2 = new SendAdapter2(sends, getContext());
        if (market.equals("ss")) {
            ((MainActivity) getContext()).recycler_view_send_sendlist_ss.setLayoutManager(new MyLinearLayoutManager(getContext()));
            ((MainActivity) getContext()).recycler_view_send_sendlist_ss.setAdapter(sendAdapter2);
        } else if (market.equals("cp")) {
            ((MainActivity) getContext()).recycler_view_send_sendlist_cp.setLayoutManager(new MyLinearLayoutManager(getContext()));
            ((MainActivity) getContext()).recycler_view_send_sendlist_cp.setAdapter(sendAdapter2);

        } else if (market.equals("es")) {
            ((MainActivity) getContext()).recycler_view_send_sendlist_es.setLayoutManager(new MyLinearLayoutManager(getContext()));
            ((MainActivity) getContext()).recycler_view_send_sendlist_es.setAdapter(sendAdapter2);
        } else if (market.equals("lo")) {
            ((MainActivity) getContext()).recycler_view_send_sendlist_lo.setLayoutManager(new MyLinearLayoutManager(getContext()));
            ((MainActivity) getContext()).recycler_view_send_sendlist_lo.setAdapter(sendAdapter2);
        } else if (market.equals("wmp")) {
            ((MainActivity) getContext()).recycler_view_send_sendlist_wmp.setLayoutManager(new MyLinearLayoutManager(getContext()));
            ((MainActivity) getContext()).recycler_view_send_sendlist_wmp.setAdapter(sendAdapter2);
        } else if (market.equals("iac")) {
            ((MainActivity) getContext()).recycler_view_send_sendlist_iac.setLayoutManager(new MyLinearLayoutManager(getContext()));
            ((MainActivity) getContext()).recycler_view_send_sendlist_iac.setAdapter(sendAdapter2);
        } else if (market.equals("gmkt")) {
            ((MainActivity) getContext()).recycler_view_send_sendlist_gmkt.setLayoutManager(new MyLinearLayoutManager(getContext()));
            ((MainActivity) getContext()).recycler_view_send_sendlist_gmkt.setAdapter(sendAdapter2);
        } else if (market.equals("itp")) {
            ((MainActivity) getContext()).recycler_view_send_sendlist_itp.setLayoutManager(new MyLinearLayoutManager(getContext()));
            ((MainActivity) getContext()).recycler_view_send_sendlist_itp.setAdapter(sendAdapter2);
        }

        ((MainActivity) getContext()).text_view_speedgo_sendlist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainActivity) getContext()).rl_send_ing_update_sendlist.setVisibility(View.VISIBLE);
                ((MainActivity) getContext()).pwSend_sendlist.dismiss();

            }
        });

        ((MainActivity) getContext()).text_view_close_sendlist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Signals the running update batch to stop before the popup closes.
                is_stop_update = true;
                ((MainActivity) getContext()).pwSend_sendlist.dismiss();

            }
        });

    }

}
