/*
 * Lists one market's sent products for a single send status and runs bulk actions on the rows the
 * user selects. When the fragment first resumes it fetches the account config, then calls switchUI
 * and loads page 1 with getData(true); scrolling the sticky scroll view loads further pages into
 * the SendAdapter. Sync, rate change, sold-out, restock, delete and update/resend are queued
 * through JobUtils under job names built from the market code and the status. The same fragment
 * listens for local broadcasts from those jobs to patch or drop rows, reload, or post a
 * notification. Filter fields, the store index, the page and total counters, requestSeq and the
 * select-all checkbox are shared by the load path and the action handlers.
 */
package com.meldanor.speedgo.logic.send.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.amar.library.ui.StickyScrollView;
import com.meldanor.speedgo.AppFragment;
import com.meldanor.speedgo.Constants;
import com.meldanor.speedgo.R;
import com.meldanor.speedgo.SpeedgoApplication;
import com.meldanor.speedgo.activities.ProductEditTabActivity;
import com.meldanor.speedgo.activities.ProductViewActivity;
import com.meldanor.speedgo.base.adapter.PaginationAdapter;
import com.meldanor.speedgo.base.bean.MyProductBean;
import com.meldanor.speedgo.base.dialog.AlertDialog;
import com.meldanor.speedgo.base.dialog.MenuDialog;
import com.meldanor.speedgo.base.dialog.RepeatDeleteProductDialog;
import com.meldanor.speedgo.base.enumeration.PaginationState;
import com.meldanor.speedgo.base.listener.ScrollViewPaginationListener;
import com.meldanor.speedgo.base.room.send.SendItem;
import com.meldanor.speedgo.base.room.send.dao.SendItemDao;
import com.meldanor.speedgo.bean.MarketBean;
import com.meldanor.speedgo.bean.SendBean;
import com.meldanor.speedgo.logic.send.activity.ProductChangeActivity;
import com.meldanor.speedgo.logic.send.adapter.SendAdapter;
import com.meldanor.speedgo.logic.send.bean.ConfigBean;
import com.meldanor.speedgo.logic.send.dialog.SendLogListDialog;
import com.meldanor.speedgo.utils.HttpUtils;
import com.meldanor.speedgo.utils.JobUtils;
import com.meldanor.speedgo.utils.LogUtils;
import com.google.gson.Gson;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A single fragment instance serves one market and one send status, both taken from its arguments.
 * Row clicks go through the adapter listeners set up in onViewCreated, and toolbar clicks go
 * through the onClick switch of this class.
 */
public class SendSubFragment extends AppFragment implements View.OnClickListener {
    SwipeRefreshLayout swipe_refresh_layout;
    StickyScrollView stickyScrollView;
    RecyclerView recycler_view;
    TextView text_view_selected;
    TextView text_view_total;
    TextView text_view_ss_id;
    RelativeLayout rl_count;
    RelativeLayout rl_category;
    RelativeLayout rl_ss_id;
    CardView card_view_rate;
    CheckBox checkbox_all;
    ImageView image_view_market;
    TextView text_view_ok_rate;
    TextView text_view_cancel;

    /**
     * Sort choice sent as the "order" query parameter. The order dialog maps "0", "1" and "2" to
     * its three buttons and highlights the current one, so any other value leaves all three
     * buttons unhighlighted.
     */
    String order = "0";
    /**
     * Selected store index, sent as both "sstore" and "estore". It stays empty until initCategory
     * fills it from the config. After that, only a store-menu pick, search or initSearch with a
     * non-empty value can change it.
     */
    String store = "";
    /**
     * The filter fields below are overwritten together by initSearch. They are sent unchanged both
     * in each getData request and in the JSON that whole-list jobs use to page through the list
     * themselves.
     */
    String itemName = "";
    String productId = "";
    String templateNo = "";
    String sellerId = "";
    String s_date1 = "";
    String s_date2 = "";
    String titleStatus = "";
    String editStatus = "";
    String useSelectOpt = "";
    String fos = "";
    String category = "";
    String s_price = "";
    String e_price = "";
    /**
     * One-based page number of the next request. loadMoreItems increments it before requesting, a
     * failed load-more decrements it back, and a refresh resets it to 1.
     */
    int page = 1;
    /**
     * Rows per request, sent as "sz". A page that returns fewer rows than this ends paging. The
     * same value divides total_count to get the page count for whole-list jobs.
     */
    int pageSize = 20;


    /**
     * Set by loadMoreItems and cleared in hideLoading. The scroll listener reads it so it does not
     * start a second load while one is pending.
     */
    boolean isLoading;
    /**
     * Set once the loaded rows cover the server total or a short page arrives, and cleared on
     * refresh. The scroll listener stops asking for more while it is true.
     */
    boolean isLastPage;
    /**
     * Guards onResume so the config fetch and the first load happen once per fragment instance.
     */
    boolean flag;
    /**
     * Incremented on every refresh. Each request captures the value current when it was sent and
     * drops its reply if the value has changed since, so a reply from before a refresh cannot mix
     * rows into the new list.
     */
    int requestSeq;
    /**
     * Row count reported by the server for the current filters, not the number loaded. It is shown
     * as the total, used to compute page counts for whole-list jobs, and decremented when a worker
     * removes a row.
     */
    int total_count;

    SendAdapter adapter;
    LinearLayout ll_no_data;
    RelativeLayout rl_no_data;

    MarketBean marketBean;
    AlertDialog alertDialog;
    MenuDialog menuDialog;
    MenuDialog menuCategoryDialog;
    RepeatDeleteProductDialog repeatDeleteProductDialog;

    LinearLayout ll_soldOut;
    LinearLayout ll_resum;
    LinearLayout ll_delete_soldOut;
    LinearLayout ll_order;
    LinearLayout ll_sync;
    LinearLayout ll_market_delete;
    LinearLayout ll_repeat_delete;
    LinearLayout ll_auto_option;
    LinearLayout ll_all;
    LinearLayout ll_rate;
    TextView text_view_speed;
    TextView text_view_delete;
    EditText edit_text_rate;
    EditText edit_text_op_rate;
    EditText edit_text_fee;
    EditText edit_text_sellerDiscount;
    EditText edit_text_addPrice;
    EditText edit_text_delPrice;

    int miniProductCont = 20;

    /**
     * Prefixes that onViewCreated completes with the market code and status. For example, code
     * "ss" with status "SUCCESS" gives "job_send_sub_ss_SUCCESS". The finished names must match
     * the "job_name" extra in worker broadcasts, which keeps fragments for other markets or
     * statuses from reacting to each other's jobs.
     */
    String job_name_speed_go = "job_send_sub_";
    String job_name_rate = "job_send_sub_rate_";
    String job_name_sold_out = "job_name_sold_out_";
    String job_name_market_sync = "job_name_market_sync_";
    String job_name_delete_product = "job_name_delete_product_";
    String job_name_resum_product = "job_name_resum_product_";
    /**
     * Status of this list. The code compares it with SUCCESS, STOPSELL, PRICE, SOLDOUT and ERROR
     * to choose visible actions, delete paths and notification texts. It is also sent as the
     * "status" parameter.
     */
    String SendStatus;

    /**
     * Used to look up the stored worker item named by an "item_id" broadcast extra, to find which
     * row a finished job item belongs to.
     */
    SendItemDao sendItemDao = SpeedgoApplication.appDatabase.sendItemDao();
    /**
     * Parsed getConfig response. It stays null until that request succeeds, and initCategory and
     * openMenuCategory return early while it is null.
     */
    ConfigBean configBean;

    /**
     * Packs the market bean as a Serializable and the status as a String. onViewCreated reads both
     * back under the same keys and shows a toast and stops setup if either is missing.
     */
    public static SendSubFragment newInstance(MarketBean marketBean, String SendStatus) {
        SendSubFragment fragment = new SendSubFragment();
        Bundle args = new Bundle();
        args.putString("SendStatus", SendStatus);
        args.putSerializable("MarketBean", marketBean);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_logic_send_sub, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Any failure while reading arguments, such as missing arguments, is only printed. The
        // null and empty checks below then catch the fields that stayed unset.
        try {
            marketBean = (MarketBean) getArguments().getSerializable("MarketBean");
            SendStatus = getArguments().getString("SendStatus");
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Returning here leaves the view without listeners or an adapter. Later code that reads
        // marketBean or adapter therefore depends on setup having passed both checks.
        if (marketBean == null) {
            showToast("marketBean is null");
            return;
        }

        if (TextUtils.isEmpty(SendStatus)) {
            showToast("SendStatus is null");
            return;
        }


        // Each prefix gets "<code>_<status>" appended, which gives the exact names compared
        // against broadcast extras in onLocalBroadcastReceive.
        job_name_speed_go = job_name_speed_go + marketBean.code + "_" + SendStatus;
        job_name_rate = job_name_rate + marketBean.code + "_" + SendStatus;
        job_name_sold_out = job_name_sold_out + marketBean.code + "_" + SendStatus;
        job_name_market_sync = job_name_market_sync + marketBean.code + "_" + SendStatus;
        job_name_delete_product = job_name_delete_product + marketBean.code + "_" + SendStatus;
        job_name_resum_product = job_name_resum_product + marketBean.code + "_" + SendStatus;

        // The dialogs are created per view: the alert and repeat-delete dialogs need the fragment
        // manager, the menu dialogs need a context. menuDialog is reused for both the row menu and
        // the store menu.
        alertDialog = new AlertDialog(getCurrFragmentManager());
        menuDialog = new MenuDialog(getCurrContext());
        menuCategoryDialog = new MenuDialog(getCurrContext());
        repeatDeleteProductDialog = new RepeatDeleteProductDialog(getCurrFragmentManager());

        rl_count = view.findViewById(R.id.rl_count);

        text_view_total = view.findViewById(R.id.text_view_total);
        rl_category = view.findViewById(R.id.rl_category);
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
        ll_market_delete = view.findViewById(R.id.ll_market_delete);
        ll_repeat_delete = view.findViewById(R.id.ll_repeat_delete);
        ll_auto_option = view.findViewById(R.id.ll_auto_option);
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

        // Every toolbar view below routes to this class's onClick, which switches on the view id.
        ll_rate.setOnClickListener(this);
        text_view_ok_rate.setOnClickListener(this);
        text_view_cancel.setOnClickListener(this);

        ll_soldOut.setOnClickListener(this);
        ll_resum.setOnClickListener(this);
        ll_order.setOnClickListener(this);
        ll_sync.setOnClickListener(this);
        ll_market_delete.setOnClickListener(this);
        ll_repeat_delete.setOnClickListener(this);
        ll_auto_option.setOnClickListener(this);
        text_view_speed.setOnClickListener(this);
        text_view_delete.setOnClickListener(this);
        ll_delete_soldOut.setOnClickListener(this);
        ll_all.setOnClickListener(this);

        rl_category.setOnClickListener(this);


        // The category row starts hidden. initView shows it again for market codes "ss" and "es",
        // and initCategory shows it once the config is loaded.
        rl_category.setVisibility(View.GONE);


        adapter = new SendAdapter(marketBean, SendStatus);
        // Runs when a row's views are first bound and wires per-row clicks to the SendBean at that
        // adapter position. The more button opens openMenu, the image opens the product view by
        // item number, and the market icon opens the row's market URL.
        adapter.setOnInitBindItemViewListner((viewHolder, position) -> {

            SendAdapter.ViewHolder holder = (SendAdapter.ViewHolder) viewHolder;

            SendBean item = adapter.getItem(position);

            holder.image_button_more.setOnClickListener(view1 -> openMenu(view1, item));
            holder.image_view.setOnClickListener(view1 -> {
                Intent intent = new Intent(getCurrContext(), ProductViewActivity.class);
                intent.putExtra("id", item.getItemNo());
                getCurrContext().startActivity(intent);
            });

            // Rows without a market URL ignore the tap. The stored URL is percent-decoded as UTF-8
            // before it is parsed into the ACTION_VIEW intent.
            holder.image_view_market.setOnClickListener(view1 -> {
                if (TextUtils.isEmpty(item.getMarketUrl())) return;
                Intent intent = new Intent(Intent.ACTION_VIEW);
                try {
                    String decodedUrl = URLDecoder.decode(item.getMarketUrl(), "UTF-8");
                    Constants.debug(decodedUrl);
                    intent.setData(Uri.parse(decodedUrl));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                getCurrContext().startActivity(intent);
            });
        });
        // A row tap flips that bean's selection, redraws only that row and refreshes the counters.
        adapter.setOnItemClickListener(new PaginationAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                SendBean item = adapter.getItem(position);
                item.isSelected = !item.isSelected;

                adapter.notifyItemChanged(position);
                refreshSelectedCount();

                // Deselecting a row while select-all is on unticks the checkbox. This matters
                // because getData copies the checkbox state into each newly loaded row, so further
                // pages are no longer pre-selected.
                if (checkbox_all.isChecked()) {
                    if (!item.isSelected) checkbox_all.setChecked(false);

                }
            }
        });

        recycler_view.setLayoutManager(new LinearLayoutManager(getCurrContext()));

        recycler_view.setAdapter(adapter);

        // Pull-to-refresh runs the reset path of getData: page 1, cleared rows and a new
        // requestSeq.
        swipe_refresh_layout.setOnRefreshListener(() -> getData(true));

        // Pagination is driven by the scroll view rather than the RecyclerView. When the listener
        // asks for more, the page is advanced and the footer set to Loading before getData(false)
        // sends the request. hideLoading then clears isLoading so the next page can be requested.
        stickyScrollView.setOnScrollChangeListener(new ScrollViewPaginationListener() {
            @Override
            protected void loadMoreItems() {
                isLoading = true;
                page = page + 1;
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

        // initView applies the status-specific toolbar. refreshSelectedCount shows 0 and 0 until
        // the first page arrives.
        initView();
        refreshSelectedCount();
    }

    /**
     * Shows the store picker for markets "ss" and "es" and chooses the initial store from the
     * config's selection field, where an empty value counts as "0". Both "0" and "1" show the
     * first ID. For example, an "ss" selection field of "3" sets store to "3" and shows the third
     * shop ID. For "es" only values up to "4" have a matching label. Because it returns once store
     * is non-empty, a later call never overrides a store the user already picked.
     */
    void initCategory() {

        if (configBean == null) return;
        if (!TextUtils.isEmpty(store)) return;

        if (marketBean.code.equals("ss")) {
            rl_category.setVisibility(View.VISIBLE);

            // This assignment is the only place store gets its first value from the config. Market
            // codes other than "ss" and "es" leave store empty, so those requests send empty
            // "sstore" and "estore".
            store = configBean.getSs().getSsIDChk().equals("") ? "0" : configBean.getSs().getSsIDChk();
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

        if (marketBean.code.equals("es")) {
            rl_category.setVisibility(View.VISIBLE);

            store = configBean.getEs().getEsIDChk().equals("") ? "0" : configBean.getEs().getEsIDChk();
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

    /**
     * Each of these UI hooks runs its base behaviour and then initCategory. Whichever hook runs
     * after the config arrives sets the store and label, and later runs do nothing because store
     * is already set.
     */
    @Override
    protected void eggdomeUI() {
        super.eggdomeUI();
        initCategory();
    }

    @Override
    protected void domemeUI() {
        super.domemeUI();
        initCategory();
    }

    @Override
    protected void selpaUI() {
        super.selpaUI();
        initCategory();
    }

    @Override
    protected void domesinUI() {
        super.domesinUI();
        initCategory();
    }

    @Override
    protected void onchannelUI() {
        super.onchannelUI();
        initCategory();
    }

    /**
     * After the first resume, later resumes neither refetch the config nor reload the list. The
     * flag is set as soon as getConfig is issued, not when it succeeds.
     */
    @Override
    public void onResume() {
        LogUtils.log(tag, "onResume");

        super.onResume();

        if (flag) {
            LogUtils.log("sub onResume ok 没有重复加载数据");
            return;
        }

        getConfig();

        flag = true;
    }

    /**
     * Rebuilds the store popup from the config on every open, listing only non-empty IDs. The
     * first ID maps to store "0" and has no divider above it, and the others map to "2" through
     * "5" for "ss" or "2" through "4" for "es". Picking an entry is handled by createMenuItemView.
     */
    void openMenuCategory(View view) {
        if (configBean == null) return;
        // menuDialog is shared with the row menu, which sets this to false, so the width is set
        // again before each show.
        menuDialog.setMatchParentWidth(true);
        menuDialog.show(view, R.layout.dialog_menu_pop_xid, (view2, dialog) -> {

            LinearLayout ll_views = view2.findViewById(R.id.ll_views);

            ll_views.removeAllViews();

            if (marketBean.code.equals("ss")) {

                if (!TextUtils.isEmpty(configBean.getSs().getSsShopID()))
                    ll_views.addView(createMenuItemView("0", configBean.getSs().getSsShopID(), false));


                if (!TextUtils.isEmpty(configBean.getSs().getSsShopID2()))
                    ll_views.addView(createMenuItemView("2", configBean.getSs().getSsShopID2()));

                if (!TextUtils.isEmpty(configBean.getSs().getSsShopID3()))
                    ll_views.addView(createMenuItemView("3", configBean.getSs().getSsShopID3()));

                if (!TextUtils.isEmpty(configBean.getSs().getSsShopID4()))
                    ll_views.addView(createMenuItemView("4", configBean.getSs().getSsShopID4()));

                if (!TextUtils.isEmpty(configBean.getSs().getSsShopID5()))
                    ll_views.addView(createMenuItemView("5", configBean.getSs().getSsShopID5()));


            } else if (marketBean.code.equals("es")) {

                if (!TextUtils.isEmpty(configBean.getEs().getEsUserId()))
                    ll_views.addView(createMenuItemView("0", configBean.getEs().getEsUserId(), false));

                if (!TextUtils.isEmpty(configBean.getEs().getEsUserId2()))
                    ll_views.addView(createMenuItemView("2", configBean.getEs().getEsUserId2()));

                if (!TextUtils.isEmpty(configBean.getEs().getEsUserId3()))
                    ll_views.addView(createMenuItemView("3", configBean.getEs().getEsUserId3()));

                if (!TextUtils.isEmpty(configBean.getEs().getEsUserId4()))
                    ll_views.addView(createMenuItemView("4", configBean.getEs().getEsUserId4()));

            }
        });
    }

    /**
     * Shortcut for entries that keep their divider. Only the first entry of each market list
     * passes false.
     */
    LinearLayout createMenuItemView(String store, String textId) {
        return createMenuItemView(store, textId, true);
    }

    /**
     * Inflates one store entry and binds its click. The click copies the ID into the header label,
     * stores the entry's index in the field (the parameter shadows it, hence this.store), reloads
     * from page 1 and closes the popup.
     */
    LinearLayout createMenuItemView(String store, String textId, boolean showDivider) {
        LinearLayout ll_view = (LinearLayout) LayoutInflater.from(getCurrContext()).inflate(R.layout.dialog_menu_pop_xid_item, null);
        TextView text_view_id = ll_view.findViewById(R.id.text_view_id);
        View divider = ll_view.findViewById(R.id.divider);
        if (!showDivider) {
            divider.setVisibility(View.GONE);
        }

        text_view_id.setText(textId);

        ll_view.setOnClickListener(view2 -> {
            text_view_ss_id.setText(textId);

            this.store = store;

            getData(true);

            menuDialog.hide();
        });

        return ll_view;
    }


    /**
     * Per-row popup with edit, send log, change and delete entries, all bound to the row's bean.
     * Each entry dismisses the popup before acting, so a follow-up dialog or activity is not
     * opened on top of it.
     */
    void openMenu(View view, SendBean bean) {
        menuDialog.setMatchParentWidth(false);
        menuDialog.show(view, R.layout.dialog_menu_pop_send3, (view2, dialog) -> {

            LinearLayout ll_edit = view2.findViewById(R.id.ll_edit);
            LinearLayout ll_selllog = view2.findViewById(R.id.ll_selllog);
            LinearLayout ll_change = view2.findViewById(R.id.ll_change);
            LinearLayout ll_delete = view2.findViewById(R.id.ll_delete);

            // The change entry appears only for market codes "ss", "iac" and "gmkt" and only on
            // the SUCCESS and SOLDOUT lists. It is hidden in every other combination.
            if ((marketBean.code.equals("ss") || marketBean.code.equals("iac") || marketBean.code.equals("gmkt")) && (SendStatus.equals("SUCCESS") || SendStatus.equals("SOLDOUT"))) {
                ll_change.setVisibility(View.VISIBLE);
            } else {
                ll_change.setVisibility(View.GONE);
            }

            Constants constants = getAppConstants();

            // Users for whom Constants.isEggdomeUser returns true get no edit entry.
            if (constants.isEggdomeUser(getCurrContext())) {
                ll_edit.setVisibility(View.GONE);
            } else {
                ll_edit.setVisibility(View.VISIBLE);
            }
            ll_edit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();

                    // The edit screen receives a bean holding only the item number. It is started
                    // for a result with request code 100.
                    MyProductBean myProductBean = new MyProductBean();
                    myProductBean.setItemNo(bean.getItemNo());

                    Intent intent = new Intent(getContext(), ProductEditTabActivity.class);
                    intent.putExtra("mybox", myProductBean);
                    startActivityForResult(intent, 100);
                }
            });

            ll_selllog.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();

                    new SendLogListDialog(getCurrFragmentManager(), bean.getItemNo(), marketBean.code)
                            .show();
                }
            });

            // Passes market code, product id, item number and this list's status. When that screen
            // later broadcasts Action_Product_Change_Item_No with a matching status, this list
            // reloads.
            ll_change.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();

                    Intent intent = new Intent(getCurrContext(), ProductChangeActivity.class);
                    intent.putExtra("market", marketBean.code);
                    intent.putExtra("productId", bean.getProductId());
                    intent.putExtra("itemNo", bean.getItemNo());
                    intent.putExtra("sendStatus", SendStatus);
                    startActivity(intent);
                }
            });

            ll_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();

                    // Rows on the ERROR list go to a separate endpoint through deleteErrorProduct
                    // after a single confirmation. Other lists get a two-choice dialog.
                    if (SendStatus.equals("ERROR")) {
                        alertDialog.alert(new SpannableString("선택한 상품을 삭제하겠습니까?"), (view1, fragment) -> {

                            fragment.dismiss();

                            deleteErrorProduct(bean);

                        }, true, true, true);

                    } else {
                        SpannableStringBuilder ssb = new SpannableStringBuilder("선택한 상품을 삭제하겠습니까?");
                        // Colours characters 8 through 15 of the prompt red; the end index 16 is
                        // exclusive.
                        ssb.setSpan(new ForegroundColorSpan(Color.RED), 8, 16, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                        // The first handler calls deleteProduct with true and the second with
                        // false. deleteProduct turns that flag into the "delOther" parameter.
                        alertDialog.openAlert(ssb,
                                (view1, fragment) -> {
                                    fragment.dismiss();

                                    deleteProduct(bean, true);

                                },
                                (view1, fragment) -> {
                                    fragment.dismiss();

                                    deleteProduct(bean, false);
                                }, true, true, true, "해당마켓에서만 삭제", "활성화 된 마켓에서 모두 삭제", "question");


                    }
                }
            });


        });
    }


    /**
     * Applies the toolbar for this status. Each branch hides the actions that do not apply, and
     * ERROR also relabels the update button as resend. A status outside the five handled values
     * keeps every action visible.
     */
    void initView() {

        card_view_rate.setVisibility(View.GONE);

        // Also done here, before the config arrives, so the picker row appears immediately for
        // "ss" and "es" even though its label is filled later by initCategory.
        if (marketBean.code.equals("ss") || marketBean.code.equals("es")) {
            rl_category.setVisibility(View.VISIBLE);
        } else {
            rl_category.setVisibility(View.GONE);
        }

        image_view_market.setBackgroundResource(marketBean.getMarketLogoResId());


        if (SendStatus.equals("SUCCESS")) {

            ll_resum.setVisibility(View.GONE);
            ll_delete_soldOut.setVisibility(View.GONE);

            // On the SUCCESS list the auto-option action exists only for market code "cp".
            if (marketBean.code.equals("cp")) {
                ll_auto_option.setVisibility(View.VISIBLE);
            } else {
                ll_auto_option.setVisibility(View.GONE);
            }

        } else if (SendStatus.equals("STOPSELL")) {

            ll_rate.setVisibility(View.GONE);
            ll_resum.setVisibility(View.GONE);
            ll_delete_soldOut.setVisibility(View.GONE);
            ll_sync.setVisibility(View.GONE);
            text_view_speed.setVisibility(View.GONE);
            ll_market_delete.setVisibility(View.GONE);
            ll_repeat_delete.setVisibility(View.GONE);
            ll_auto_option.setVisibility(View.GONE);

        } else if (SendStatus.equals("PRICE")) {
            ll_rate.setVisibility(View.GONE);
            ll_resum.setVisibility(View.GONE);
            ll_delete_soldOut.setVisibility(View.GONE);
            ll_sync.setVisibility(View.GONE);
            ll_market_delete.setVisibility(View.GONE);
            ll_repeat_delete.setVisibility(View.GONE);
            ll_auto_option.setVisibility(View.GONE);

        } else if (SendStatus.equals("SOLDOUT")) {
            ll_rate.setVisibility(View.GONE);
            ll_soldOut.setVisibility(View.GONE);
            ll_delete_soldOut.setVisibility(View.GONE);
            ll_sync.setVisibility(View.GONE);
            text_view_speed.setVisibility(View.GONE);
            ll_market_delete.setVisibility(View.GONE);
            ll_repeat_delete.setVisibility(View.GONE);
            ll_auto_option.setVisibility(View.GONE);

        } else if (SendStatus.equals("ERROR")) {

            ll_rate.setVisibility(View.GONE);
            ll_soldOut.setVisibility(View.GONE);
            ll_resum.setVisibility(View.GONE);
            ll_delete_soldOut.setVisibility(View.GONE);
            ll_order.setVisibility(View.GONE);
            ll_sync.setVisibility(View.GONE);
            text_view_speed.setText("상품재전송");
            ll_market_delete.setVisibility(View.GONE);
            ll_repeat_delete.setVisibility(View.GONE);
            ll_auto_option.setVisibility(View.GONE);

        }
    }

    /**
     * Shows the server total and the number of selected loaded rows. A selection of zero also
     * unticks select-all, so the checkbox never stays on with nothing selected, for example after
     * a refresh clears the rows.
     */
    void refreshSelectedCount() {
        int count = adapter.getSelectedCount();
        if (count <= 0) {
            checkbox_all.setChecked(false);
        }

        text_view_total.setText(String.valueOf(total_count));
        text_view_selected.setText(String.valueOf(count));
    }

    /**
     * Switches between the no-data block and the list depending on whether the adapter holds any
     * rows.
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
     * Most bulk actions follow one pattern: if the job with this fragment's name is already
     * running, show its progress dialog and stop; otherwise check the selection, confirm, queue
     * the job through JobUtils and open its progress dialog.
     */
    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.rl_category:
                openMenuCategory(view);

                break;

            case R.id.ll_sync:

                if (JobUtils.isJobRunning(job_name_market_sync)) {

                    JobUtils.showMarketSyncJobDialog(getCurrFragmentManager(), job_name_market_sync);
                    return;
                }

                // With nothing selected, sync covers the whole filtered list instead of only the
                // loaded rows.
                if (adapter.getSelectedCount() == 0) {

                    alertDialog.question("(전체상품동기화)\n" +
                                    "외부마켓의 상품판매, 판매중지현황을 체크하여\n" +
                                    "전송리스트를 갱신합니다\n" +
                                    "상품수가 많을수록 작업시간이 길어집니다\n\n" +
                                    "진행하시겠습니까?",
                            (view1, fragment) -> {
                                fragment.dismiss();

                                // Page count is total_count divided by pageSize, rounded up. For
                                // example, a total of 45 with pageSize 20 gives 45 / 20 = 2 with
                                // remainder 5, so 3 pages; 40 gives exactly 2; 0 gives 0.
                                int total_page = 0;
                                if (total_count % pageSize == 0) {
                                    total_page = total_count / pageSize;
                                } else {
                                    total_page = (total_count / pageSize) + 1;
                                }

                                Constants constants = getAppConstants();
                                JSONObject json = new JSONObject();

                                try {
                                    // The JSON describes how to page through the list endpoint:
                                    // the page range, the current page, the page size, the names
                                    // of the page and size parameters, and the current filters as
                                    // base parameters. This lets the job fetch every page itself
                                    // rather than relying on the rows loaded here.
                                    json.put("url", "https://spgapi.domeggook.com/api/v1/getSendList");
                                    json.put("first_page", 1);
                                    json.put("last_page", total_page);
                                    json.put("curr_page", 1);
                                    json.put("page_size", pageSize);
                                    json.put("page_name", "pg");
                                    json.put("page_size_name", "sz");

                                    JSONObject params = new JSONObject();
                                    params.put("market", marketBean.code);
                                    params.put("sstore", store);
                                    params.put("estore", store);
                                    params.put("pg", 1);
                                    params.put("sz", pageSize);
                                    params.put("itemName", itemName);
                                    params.put("productId", productId);
                                    params.put("templateNo", templateNo);
                                    params.put("sellerId", sellerId);
                                    params.put("s_date1", s_date1);
                                    params.put("s_date2", s_date2);
                                    params.put("titleStatus", titleStatus);
                                    params.put("editStatus", editStatus);
                                    params.put("useSelectOpt", useSelectOpt);
                                    params.put("fos", fos);
                                    params.put("category", category);
                                    params.put("order", order);
                                    params.put("s_price", s_price);
                                    params.put("e_price", e_price);
                                    params.put("status", SendStatus);

                                    json.put("params", params);

                                } catch (Exception e) {
                                    e.printStackTrace();
                                    LogUtils.error(tag, e.getMessage());
                                }

                                JobUtils.addAllJobForMarketSync(getCurrContext(), job_name_market_sync, getMarketList(), total_count, json.toString());
                                JobUtils.showMarketSyncJobDialog(getCurrFragmentManager(), job_name_market_sync);

                            });

                    return;
                }

                // With a selection, only those rows are synced. The selected rows are read when
                // the confirmation is accepted, not when the button is tapped.
                alertDialog.question("(선택상품동기화)\n" +
                                "외부마켓의 상품판매, 판매중지현황을 체크하여\n" +
                                "전송리스트를 갱신합니다\n\n" +
                                "진행하시겠습니까?",
                        (view2, fntgragment) -> {
                            fntgragment.dismiss();
                            JobUtils.addSelectJobForMarketSync(getCurrContext(), job_name_market_sync, getMarketList(), adapter.getSelectedData());
                            JobUtils.showMarketSyncJobDialog(getCurrFragmentManager(), job_name_market_sync);
                        });


                break;

            // Toggles the checkbox first, then selects or clears every loaded row to match. Rows
            // loaded later inherit the checkbox state in getData.
            case R.id.ll_all:
                checkbox_all.setChecked(!checkbox_all.isChecked());

                if (checkbox_all.isChecked()) {
                    adapter.selectAllData();
                } else {
                    adapter.clearSelectedData();
                }

                refreshSelectedCount();

                break;

            case R.id.ll_repeat_delete:

                // Repeat-delete runs in its own dialog, scoped by market code and the current
                // store.
                repeatDeleteProductDialog.show(marketBean.code, store);

                break;

            case R.id.ll_auto_option:
                // Shows the auto-option confirmation layout. Only its confirm button calls
                // cpOptout, and cancel just closes it.
                alertDialog.show(R.layout.alert_utils_question_layout_auto_option, (view2, dialogFragment) -> {
                    TextView text_view_btn_ok = view2.findViewById(R.id.text_view_btn_ok);
                    TextView text_view_btn_cancel = view2.findViewById(R.id.text_view_btn_cancel);

                    text_view_btn_ok.setOnClickListener(view3 -> {
                        dialogFragment.dismiss();

                        cpOptout();
                    });

                    text_view_btn_cancel.setOnClickListener(view3 -> dialogFragment.dismiss());
                }, true);
                break;

            // Opens the sort dialog with the current order highlighted. Each choice calls search,
            // which clears the text and status filters but keeps both dates and the store, sets
            // the new order and reloads from page 1.
            case R.id.ll_order:
                alertDialog.show(R.layout.pop_order_select, new AlertDialog.OnCreateViewListener() {
                    @Override
                    public void onCreateView(View view, AlertDialog.MyBottomSheetDialogFragment dialogFragment) {
                        ImageButton image_button_close = view.findViewById(R.id.image_button_close);
                        TextView text_view_all = view.findViewById(R.id.text_view_all);
                        TextView text_view_yes = view.findViewById(R.id.text_view_yes);
                        TextView text_view_no = view.findViewById(R.id.text_view_no);

                        List<TextView> total_list = new ArrayList<>();

                        total_list.add(text_view_all);
                        total_list.add(text_view_yes);
                        total_list.add(text_view_no);

                        if (order.equals("0")) {
                            changeViewStyle(total_list, text_view_all);
                        } else if (order.equals("1")) {
                            changeViewStyle(total_list, text_view_yes);
                        } else if (order.equals("2")) {
                            changeViewStyle(total_list, text_view_no);
                        }

                        image_button_close.setOnClickListener(view2 -> dialogFragment.dismiss());

                        text_view_all.setOnClickListener(view2 -> {
                            dialogFragment.dismiss();
                            search("", "", "", "", s_date1, s_date2, "", "", "", "", "", "0", store, "", "");
                        });

                        text_view_yes.setOnClickListener(view2 -> {
                            dialogFragment.dismiss();
                            search("", "", "", "", s_date1, s_date2, "", "", "", "", "", "1", store, "", "");

                        });

                        text_view_no.setOnClickListener(view2 -> {
                            dialogFragment.dismiss();
                            search("", "", "", "", s_date1, s_date2, "", "", "", "", "", "2", store, "", "");
                        });

                    }
                }, true);
                break;

            case R.id.ll_rate:

                // The rate panel needs a selection. With exactly one row it is pre-filled from
                // that row's six values, and with several it starts at "0" in every field.
                int count = adapter.getSelectedCount();

                if (count == 0) {
                    showToast("요율변경할 상품을 선택해주세요");
                    return;
                }

                if (count == 1) {
                    List<SendBean> beanList = adapter.getSelectedData();
                    SendBean bean = beanList.get(0);

                    edit_text_rate.setText(bean.getRate());
                    edit_text_op_rate.setText(bean.getOp_rate());
                    edit_text_fee.setText(bean.getFee());
                    edit_text_sellerDiscount.setText(bean.getSellerDiscount());
                    edit_text_addPrice.setText(bean.getAddPrice());
                    edit_text_delPrice.setText(bean.getDelPrice());

                } else {
                    edit_text_rate.setText("0");
                    edit_text_op_rate.setText("0");
                    edit_text_fee.setText("0");
                    edit_text_sellerDiscount.setText("0");
                    edit_text_addPrice.setText("0");
                    edit_text_delPrice.setText("0");
                }

                // The same button opens and closes the panel. The fields are refilled on each tap,
                // even when the tap closes the panel.
                if (card_view_rate.getVisibility() == View.VISIBLE) {
                    card_view_rate.setVisibility(View.GONE);
                } else {
                    card_view_rate.setVisibility(View.VISIBLE);
                }
                break;

            // Confirms the rate panel. Each of the six fields must be non-empty, and the first
            // empty one gets focus with a toast. Values are not parsed here but passed on as
            // typed.
            case R.id.text_view_ok_rate:

                if (JobUtils.isJobRunning(job_name_rate)) {

                    JobUtils.showRateUpdateProductJobDialog(getCurrFragmentManager(), job_name_rate);
                    return;
                }

                if (TextUtils.isEmpty(edit_text_rate.getText())) {
                    showToast("판매가요율을 입력해주세요");
                    edit_text_rate.requestFocus();
                    return;
                }

                if (TextUtils.isEmpty(edit_text_op_rate.getText())) {
                    showToast("옵션가요율을 입력해주세요");
                    edit_text_op_rate.requestFocus();
                    return;
                }

                if (TextUtils.isEmpty(edit_text_fee.getText())) {
                    showToast("수수료를 입력해주세요");
                    edit_text_fee.requestFocus();
                    return;
                }

                if (TextUtils.isEmpty(edit_text_sellerDiscount.getText())) {
                    showToast("할인율을 입력해주세요");
                    edit_text_sellerDiscount.requestFocus();
                    return;
                }

                if (TextUtils.isEmpty(edit_text_addPrice.getText())) {
                    showToast("추가금액을 입력해주세요");
                    edit_text_addPrice.requestFocus();
                    return;
                }

                if (TextUtils.isEmpty(edit_text_delPrice.getText())) {
                    showToast("할인금액을 입력해주세요");
                    edit_text_delPrice.requestFocus();
                    return;
                }

                card_view_rate.setVisibility(View.GONE);

                // Selection is checked again because rows can be deselected while the panel is
                // open.
                count = adapter.getSelectedCount();

                if (count == 0) {
                    showToast("요율변경할 상품을 선택해주세요");
                    return;
                }

                alertDialog.question("요율변경처리하겠습니까?", (view2, fragment) -> {
                    fragment.dismiss();


                    // The six values are serialized into one JSON string that the rate job
                    // receives as its params. The per-item finish broadcast later reads the same
                    // six keys back from the stored item.
                    HashMap<String, String> map = new HashMap<>();
                    map.put("rate", edit_text_rate.getText().toString());
                    map.put("op_rate", edit_text_op_rate.getText().toString());
                    map.put("fee", edit_text_fee.getText().toString());
                    map.put("sellerDiscount", edit_text_sellerDiscount.getText().toString());
                    map.put("addPrice", edit_text_addPrice.getText().toString());
                    map.put("delPrice", edit_text_delPrice.getText().toString());

                    String params = new Gson().toJson(map);

                    JobUtils.addSelectJobForRateUpdateProduct(getCurrContext(), job_name_rate, getMarketList(), adapter.getSelectedData(), params);
                    JobUtils.showRateUpdateProductJobDialog(getCurrFragmentManager(), job_name_rate);
                }, true, true, true);

                break;

            case R.id.text_view_cancel:
                card_view_rate.setVisibility(View.GONE);
                break;

            case R.id.ll_soldOut:

                if (JobUtils.isJobRunning(job_name_sold_out)) {

                    JobUtils.showSoldOutJobDialog(getCurrFragmentManager(), job_name_sold_out);
                    return;
                }

                if (adapter.getSelectedCount() == 0) {
                    showToast("품절처리할 상품을 선택해주세요");
                    return;
                }

                // Queues the selected rows for sold-out processing after confirmation. The
                // selection is read when the user confirms.
                alertDialog.question("선택한 상품을 마켓에서 품절처리 하겠습니까?\n" +
                                "처리된 상품은 “품절상품전송리스트”에서 확인 가능합니다",
                        (view3, fragment) -> {
                            fragment.dismiss();
                            JobUtils.addSelectJobForSoldOutProduct(getCurrContext(), job_name_sold_out, getMarketList(), adapter.getSelectedData());
                            JobUtils.showSoldOutJobDialog(getCurrFragmentManager(), job_name_sold_out);

                        }, true, true, true);


                break;

            case R.id.ll_resum:

                if (JobUtils.isJobRunning(job_name_resum_product)) {

                    JobUtils.showResumProductJobDialog(getCurrFragmentManager(), job_name_resum_product);
                    return;
                }

                if (adapter.getSelectedCount() == 0) {
                    showToast("재입고할 상품을 선택해주세요");
                    return;
                }


                // Restock reads the selection when the confirmation is accepted. Each finished
                // item is then removed from this list by the resume-item broadcast handler.
                alertDialog.question("재입고하겠습니까?", (view4, fragment) -> {
                    fragment.dismiss();
                    JobUtils.addSelectJobForResumProduct(getCurrContext(), job_name_resum_product, getMarketList(), adapter.getSelectedData());
                    JobUtils.showResumProductJobDialog(getCurrFragmentManager(), job_name_resum_product);
                });

                break;

            case R.id.text_view_delete:

                if (JobUtils.isJobRunning(job_name_delete_product)) {

                    JobUtils.showDeleteProductJobDialog(getCurrFragmentManager(), job_name_delete_product);
                    return;
                }

                // Deletes on non-ERROR lists run under the base name with "1" or "0" appended, so
                // all three names are checked before a new delete can start. The broadcast
                // handlers match with startsWith for the same reason.
                for (String suffix : new String[]{"0", "1"}) {
                    if (JobUtils.isJobRunning(job_name_delete_product + suffix)) {
                        JobUtils.showDeleteProductJobDialog(getCurrFragmentManager(), job_name_delete_product + suffix);
                        return;
                    }
                }

                if (adapter.getSelectedCount() == 0) {
                    showToast("삭제처리할 상품을 선택해주세요");
                    return;
                }

                // ERROR-list deletes send only the status and run under the unsuffixed job name.
                if (SendStatus.equals("ERROR")) {
                    alertDialog.question("삭제처리하겠습니까?", (view5, fragment) -> {
                        fragment.dismiss();

                        HashMap<String, String> map = new HashMap<>();
                        map.put("SendStatus", SendStatus);

                        String params = new Gson().toJson(map);
                        JobUtils.addSelectJobForDeleteProduct(getCurrContext(), job_name_delete_product, getMarketList(), adapter.getSelectedData(), params);
                        JobUtils.showDeleteProductJobDialog(getCurrFragmentManager(), job_name_delete_product);

                    });
                    return;
                }

                // Colours characters 22 through 32 of the prompt red, end exclusive.
                SpannableStringBuilder ssb = new SpannableStringBuilder("마켓계정관리에 활성화 된\n다른 마켓에도 모두 적용하겠습니까?");
                ssb.setSpan(new ForegroundColorSpan(Color.RED), 22, 33, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                // The first button queues the delete with "delOther" "1" under the name ending in
                // "1", and the second with "0" under the name ending in "0".
                alertDialog.openAlert(ssb,
                        (view5, fragment) -> {
                            fragment.dismiss();

                            HashMap<String, String> map = new HashMap<>();
                            map.put("SendStatus", SendStatus);
                            map.put("delOther", "1");

                            String params = new Gson().toJson(map);
                            JobUtils.addSelectJobForDeleteProduct(getCurrContext(), job_name_delete_product + "1", getMarketList(), adapter.getSelectedData(), params);
                            JobUtils.showDeleteProductJobDialog(getCurrFragmentManager(), job_name_delete_product + "1");
                        },
                        (view5, fragment) -> {
                            fragment.dismiss();

                            HashMap<String, String> map = new HashMap<>();
                            map.put("SendStatus", SendStatus);
                            map.put("delOther", "0");

                            String params = new Gson().toJson(map);
                            JobUtils.addSelectJobForDeleteProduct(getCurrContext(), job_name_delete_product + "0", getMarketList(), adapter.getSelectedData(), params);
                            JobUtils.showDeleteProductJobDialog(getCurrFragmentManager(), job_name_delete_product + "0");
                        }
                        , true, true, true, "확인", "닫기", "question");

                return;


            case R.id.ll_market_delete:

                SpannableString ss = new SpannableString("마켓전송리스트의 모든 내역이 초기화되며\n" +
                        "외부마켓상품은 삭제되지 않습니다\n\n" +
                        "마켓전송리스트 내역을 초기화 하겠습니까?");

                // Colours characters 41 through 62 of the message red, end exclusive.
                ss.setSpan(new ForegroundColorSpan(Color.RED), 41, 63, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                // Confirming resets this market's send list on the server through setMarketDelete,
                // which reloads the list on success.
                alertDialog.question(ss, (view4, fragment) -> {
                    fragment.dismiss();

                    setMarketDelete();
                }, true, true, true);

                break;

            case R.id.text_view_speed:

                if (JobUtils.isJobRunning(job_name_speed_go)) {

                    JobUtils.showJobDialog(getCurrFragmentManager(), job_name_speed_go);
                    return;
                }

                // On SUCCESS and PRICE, a ticked select-all means a whole-list update driven by
                // the same paging JSON as the whole-list sync. The update still needs at least one
                // loaded selected row, so a ticked checkbox over an empty list shows a toast
                // instead.
                if (SendStatus.equals("SUCCESS") || SendStatus.equals("PRICE")) {

                    if (checkbox_all.isChecked()) {

                        if (adapter.getSelectedCount() == 0) {
                            showToast("업데이트 할 상품이 없습니다");
                            return;
                        }

                        alertDialog.alert(new SpannableString("전체상품업데이트를 진행하면\n" +
                                        "상품수량에 따라 많은 시간이 소요될 수 있습니다\n" +
                                        "검색기간을 단축하거나 선택상품업데이트를\n" +
                                        "진행하면 시간을 줄일 수 있습니다\n" +
                                        "(주의 : 업데이트 이후\n" +
                                        "모든상품이 공급사 기준으로 업데이트됩니다)"),
                                (view5, fragment) -> {
                                    fragment.dismiss();

                                    int total_page = 0;
                                    if (total_count % pageSize == 0) {
                                        total_page = total_count / pageSize;
                                    } else {
                                        total_page = (total_count / pageSize) + 1;
                                    }

                                    Constants constants = getAppConstants();
                                    JSONObject json = new JSONObject();

                                    try {
                                        json.put("url", "https://spgapi.domeggook.com/api/v1/getSendList");
                                        json.put("first_page", 1);
                                        json.put("last_page", total_page);
                                        json.put("curr_page", 1);
                                        json.put("page_size", pageSize);
                                        json.put("page_name", "pg");
                                        json.put("page_size_name", "sz");

                                        JSONObject params = new JSONObject();
                                        params.put("market", marketBean.code);
                                        params.put("sstore", store);
                                        params.put("estore", store);
                                        params.put("pg", 1);
                                        params.put("sz", pageSize);
                                        params.put("itemName", itemName);
                                        params.put("productId", productId);
                                        params.put("templateNo", templateNo);
                                        params.put("sellerId", sellerId);
                                        params.put("s_date1", s_date1);
                                        params.put("s_date2", s_date2);
                                        params.put("titleStatus", titleStatus);
                                        params.put("editStatus", editStatus);
                                        params.put("useSelectOpt", useSelectOpt);
                                        params.put("fos", fos);
                                        params.put("category", category);
                                        params.put("order", order);
                                        params.put("s_price", s_price);
                                        params.put("e_price", e_price);
                                        params.put("status", SendStatus);

                                        json.put("params", params);

                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        LogUtils.error(tag, e.getMessage());
                                    }

                                    JobUtils.addAllJobForSpeedGoProduct(currContext, job_name_speed_go, getMarketList(), total_count, json.toString());
                                    JobUtils.showJobDialog(getCurrFragmentManager(), job_name_speed_go);

                                }, true, true, true);

                        return;
                    }

                    // Unlike the sync, sold-out and restock paths, the update paths read the
                    // selection when the button is tapped. The confirmation then queues that
                    // captured list even if the selection changes while the dialog is open.
                    List<SendBean> beanList = adapter.getSelectedData();

                    if (beanList.size() == 0) {
                        showToast("업데이트 할 상품을 선택해주세요");
                        return;
                    }
                    alertDialog.question("업데이트하겠습니까?", (view6, fragment) -> {
                        fragment.dismiss();

                        JobUtils.addSelectJobForSpeedGoProduct(getCurrContext(), job_name_speed_go, getMarketList(), beanList);
                        JobUtils.showJobDialog(getCurrFragmentManager(), job_name_speed_go);

                    }, true, true, true);
                    return;

                }

                List<SendBean> beanList;

                // On ERROR the same update job is used to resend the selected rows; only the texts
                // differ.
                if (SendStatus.equals("ERROR")) {
                    beanList = adapter.getSelectedData();

                    if (beanList.size() == 0) {
                        showToast("재전송 할 상품을 선택해주세요");
                        return;
                    }

                    alertDialog.question("재전송하겠습니까?", (view7, fragment) -> {
                        fragment.dismiss();

                        JobUtils.addSelectJobForSpeedGoProduct(getCurrContext(), job_name_speed_go, getMarketList(), beanList);
                        JobUtils.showJobDialog(getCurrFragmentManager(), job_name_speed_go);

                    }, true, true, true);
                    return;
                }


                // Any remaining status reaches this generic selected-row update, although initView
                // hides this button on STOPSELL and SOLDOUT.
                beanList = adapter.getSelectedData();

                if (beanList.size() == 0) {
                    showToast("업데이트 할 상품을 선택해주세요");
                    return;
                }

                alertDialog.question("업데이트하겠습니까?", (view8, fragment) -> {
                    fragment.dismiss();

                    JobUtils.addSelectJobForSpeedGoProduct(getCurrContext(), job_name_speed_go, getMarketList(), beanList);
                    JobUtils.showJobDialog(getCurrFragmentManager(), job_name_speed_go);

                }, true, true, true);


                break;
        }
    }

    /**
     * Posts without parameters and reports the outcome through the response's "result" field.
     * "SUCCESS" shows the completion alert and anything else shows the failure alert. When
     * HttpUtils.hasError reports an error, neither alert is shown.
     */
    void cpOptout() {

        //coope 取消自动生成选择
        showLoading();

        Constants constants = getAppConstants();

        HttpUtils.post("https://spgapi.domeggook.com/api/v1/cpOptout", null, new HttpUtils.OnHttpListener() {
            @Override
            public void onResponse(Call call, Response response, JSONObject rootJson, String rootJsonStr) throws JSONException {
                hideLoading();

                if (HttpUtils.hasError(getCurrContext(), rootJsonStr)) return;

                String result = rootJson.getString("result");

                if (result.equals("SUCCESS")) {

                    SpannableString ss = new SpannableString("쿠팡에 전송된 상품의 자동생성옵션 \n기능의 제거(비활성화)가 완료되었습니다");
                    // Both alerts colour characters 12 through 31 of their message red, end
                    // exclusive.
                    ss.setSpan(new ForegroundColorSpan(Color.RED), 12, 32, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                    alertDialog.alert(ss, (view1, fragment) -> {
                        fragment.dismiss();
                    }, true, true, false);
                } else {

                    SpannableString ss = new SpannableString("쿠팡에 전송된 상품의 자동생성옵션 기능의\n 제거(비활성화)가 실패되었습니다");
                    ss.setSpan(new ForegroundColorSpan(Color.RED), 12, 32, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);


                    alertDialog.alert(ss,
                            (view1, fragment) -> {
                                fragment.dismiss();
                            }, true, true, false);

                }
            }

            @Override
            public void onFailure(Call call, IOException e) {
                hideLoading();
            }
        });
    }

    /**
     * Clears the background of every option and then frames only the given view, so exactly one
     * option looks selected.
     */
    void changeViewStyle(List<TextView> total_list, View view) {
        for (TextView item_view : total_list) {
            item_view.setBackground(null);
        }

        view.setBackgroundResource(R.drawable.shape_14305f_frame);
    }

    /**
     * Load-more entry used by the scroll listener. It keeps the current rows and page counters.
     */
    void getData() {
        getData(false);
    }

    /**
     * Resets the list for this market and store on the server. A reply whose "status" is "SUCCESS"
     * reloads from page 1, and any other status leaves the list as it is.
     */
    void setMarketDelete() {
        showLoading();

        HashMap<String, String> map = new HashMap<>();
        map.put("market", marketBean.code);
        map.put("sstore", store);
        map.put("estore", store);

        Constants constants = getAppConstants();

        HttpUtils.post("https://spgapi.domeggook.com/api/v1/setMarketDelete", map, new HttpUtils.OnHttpListener() {
            @Override
            public void onResponse(Call call, Response response, JSONObject rootJson, String rootJsonStr) throws JSONException {
                hideLoading();

                if (HttpUtils.hasError(getCurrContext(), rootJsonStr)) return;

                String status = rootJson.getString("status");

                if (status.equals("SUCCESS")) {
                    getData(true);
                }
            }

            @Override
            public void onFailure(Call call, IOException e) {
                hideLoading();
            }
        });
    }

    /**
     * Besides the base loading indicator, this stops the pull-to-refresh spinner, clears isLoading
     * and resets the footer to Normal. That is what lets the scroll listener request the next
     * page.
     */
    @Override
    protected void hideLoading() {
        super.hideLoading();

        swipe_refresh_layout.setRefreshing(false);
        isLoading = false;
        adapter.setState(PaginationState.Normal);
    }

    /**
     * A refresh resets the page, total, rows, footer and last-page flag before sending, and
     * increments requestSeq. Without a refresh, the current page is requested and its rows are
     * appended.
     */
    void getData(boolean isSwipeRefresh) {

        if (isSwipeRefresh) {
            showLoading();

            page = 1;
            total_count = 0;
            adapter.clearAll();
            // Invalidates any request still in flight. For example, if page 3 was requested with
            // sequence 5 and the user then refreshes, requestSeq becomes 6 and the page 3 reply is
            // dropped when it arrives.
            requestSeq++;
            adapter.setState(PaginationState.Normal);
            isLastPage = false;
        }

        HashMap<String, String> map = new HashMap<>();
        map.put("market", marketBean.code);
        map.put("sstore", store);
        map.put("estore", store);
        map.put("pg", page + "");
        map.put("sz", pageSize + "");
        map.put("itemName", itemName);
        map.put("productId", productId);
        map.put("templateNo", templateNo);
        map.put("sellerId", sellerId);
        map.put("s_date1", s_date1);
        map.put("s_date2", s_date2);
        map.put("s_price", s_price);
        map.put("e_price", e_price);
        map.put("titleStatus", titleStatus);
        map.put("editStatus", editStatus);
        map.put("useSelectOpt", useSelectOpt);
        map.put("fos", fos);
        map.put("category", category);
        map.put("order", order);
        map.put("status", SendStatus);

        Constants constants = getAppConstants();

        final int seq = requestSeq;
        HttpUtils.get("https://spgapi.domeggook.com/api/v1/getSendList", map, new HttpUtils.OnHttpListener() {
            @Override
            public void onResponse(Call call, Response response, JSONObject rootJson, String rootJsonStr) throws JSONException {
                // The staleness check comes before hideLoading so that an old reply cannot end the
                // loading state of the newer request.
                if (seq != requestSeq) return;
                hideLoading();

                if (HttpUtils.hasError(getCurrContext(), rootJsonStr)) {
                    // An error on a load-more rolls the page back, so the next scroll asks for the
                    // same page again. A refresh needs no rollback because it already reset the
                    // page to 1.
                    if (!isSwipeRefresh) page--;
                    return;
                }


                JSONObject obj = new JSONObject(rootJsonStr);

                // The total is stored before the data check, so an empty result still updates the
                // count used for paging decisions and whole-list jobs.
                total_count = obj.getInt("total");

                // A null data field shows the empty state and stops. Paging flags and the selected
                // count are left as they are.
                if (obj.isNull("data")) {
                    refreshUI();
                    return;
                }

                JSONArray jaData = obj.getJSONArray("data");

                List<SendBean> dataList = new ArrayList<>();

                // The required keys are read with getString, which throws JSONException when a key
                // is missing. The remaining keys are read only when present and non-null.
                for (int i = 0; i < jaData.length(); i++) {

                    JSONObject jo = jaData.getJSONObject(i);

                    SendBean bean = new SendBean();
                    bean.setDmm_id(jo.getString("dmm_id"));
                    bean.setItemName(jo.getString("itemName"));
                    bean.setSellerId(jo.getString("sellerId"));
                    bean.setSellerNick(jo.getString("sellerNick"));
                    bean.setSupplyPrice(jo.getString("supplyPrice"));
                    bean.setImageUrl(jo.getString("imageUrl"));
                    bean.setRealPrice(jo.getString("realPrice"));
                    bean.setRate(jo.getString("rate"));
                    bean.setOp_rate(jo.getString("op_rate"));
                    bean.setFee(jo.getString("fee"));
                    bean.setSellerDiscount(jo.getString("sellerDiscount"));
                    bean.setAddPrice(jo.getString("addPrice"));
                    bean.setDelPrice(jo.getString("delPrice"));
                    bean.setSendDate(jo.getString("sendDate"));
                    bean.setItemNo(jo.getString("itemNo"));
                    bean.setProductId(jo.getString("productId"));
                    bean.setTemplateNo(jo.getString("templateNo"));

                    if (!jo.isNull("errorDetail")) bean.setErrorDetail(jo.getString("errorDetail"));
                    if (!jo.isNull("marketUrl")) bean.setMarketUrl(jo.getString("marketUrl"));
                    if (!jo.isNull("soldOut")) bean.setSoldOut(jo.getString("soldOut"));
                    if (!jo.isNull("fos")) bean.setFos(jo.getString("fos"));
                    if (!jo.isNull("sellerGood")) bean.setSellerGood(jo.getString("sellerGood"));
                    if (!jo.isNull("useOption")) bean.setUseOption(jo.getString("useOption"));

                    // New rows are pre-selected while select-all is ticked, so a select-all stays
                    // complete as more pages load.
                    bean.isSelected = checkbox_all.isChecked();
                    dataList.add(bean);
                }

                adapter.addAll(dataList);

                // Paging ends when the loaded rows reach the server total or a page comes back short.
                // For example, a total of 45 with pageSize 20 loads 20, 40 and then 45 rows, and
                // the third page sets isLastPage. This runs after hideLoading has reset the footer
                // to Normal, so the Finish state set here is the one that stays.
                if (total_count <= adapter.getData().size() || dataList.size() < pageSize) {
                    isLastPage = true;
                    adapter.setState(PaginationState.Finish);
                }

                // Only a refresh scrolls the list back to the top. Load-more keeps the current
                // position.
                if (isSwipeRefresh) {
                    if (adapter.getData().size() > 0) {
                        recycler_view.smoothScrollToPosition(0);
                    }
                }

                refreshUI();
                refreshSelectedCount();
            }

            @Override
            public void onFailure(Call call, IOException e) {
                if (seq != requestSeq) return;
                hideLoading();
                if (!isSwipeRefresh) page--;
            }
        });
    }

    /**
     * Writes the current store and template number into the shared market bean and wraps it in a
     * one-element list for JobUtils. Jobs therefore act on whatever store was selected when they
     * were queued.
     */
    List<MarketBean> getMarketList() {
        List<MarketBean> marketList = new ArrayList<>();
        marketBean.sstore = store;
        marketBean.templateNo = templateNo;

        marketList.add(marketBean);
        return marketList;
    }

    /**
     * Public entry for applying filters: stores them through initSearch and reloads from page 1.
     */
    public void search(
            String itemName,
            String productId,
            String templateNo,
            String sellerId,
            String s_date1,
            String s_date2,
            String titleStatus,
            String editStatus,
            String useSelectOpt,
            String fos,
            String category,
            String order,
            String store,
            String s_price,
            String e_price
    ) {
        initSearch(itemName, productId, templateNo, sellerId, s_date1, s_date2, titleStatus,
                editStatus, useSelectOpt, fos, category, order, store, s_price, e_price);
        getData(true);
    }

    /**
     * Overwrites every filter with the given values. order and store change only when the new
     * value is non-empty. For example, the reset broadcast passes all empty strings, which clears
     * the filters but keeps the current sort and store.
     */
    void initSearch(
            String itemName,
            String productId,
            String templateNo,
            String sellerId,
            String s_date1,
            String s_date2,
            String titleStatus,
            String editStatus,
            String useSelectOpt,
            String fos,
            String category,
            String order,
            String store,
            String s_price,
            String e_price
    ) {
        this.itemName = itemName;
        this.productId = productId;
        this.templateNo = templateNo;
        this.sellerId = sellerId;
        this.s_date1 = s_date1;
        this.s_date2 = s_date2;
        this.titleStatus = titleStatus;
        this.editStatus = editStatus;
        this.useSelectOpt = useSelectOpt;
        this.fos = fos;
        this.category = category;
        this.s_price = s_price;
        this.e_price = e_price;

        if (!TextUtils.isEmpty(order)) this.order = order;
        if (!TextUtils.isEmpty(store)) this.store = store;
    }

    /**
     * Loads the account config. On success the whole body is parsed into ConfigBean, switchUI
     * runs, and getData(true) reloads the list. On success the loading indicator stays up until
     * the list request answers; on error or failure it is hidden here.
     */
    void getConfig() {
        showLoading();

        Constants constants = getAppConstants();

        HttpUtils.get("https://spgapi.domeggook.com/api/v1/getConfig", null, new HttpUtils.OnHttpListener() {
            @Override
            public void onResponse(Call call, Response response, JSONObject rootJson, String rootJsonStr) throws JSONException {

                if (HttpUtils.hasError(getCurrContext(), rootJsonStr)) {
                    hideLoading();
                    return;
                }

                Gson gson = new Gson();

                configBean = gson.fromJson(rootJsonStr, ConfigBean.class);

                switchUI();
                getData(true);
            }

            @Override
            public void onFailure(Call call, IOException e) {
                hideLoading();
            }
        });
    }

    /**
     * Deletes a single row through the endpoint. On success the first loaded row with the same
     * item number is removed locally instead of reloading the list, and total_count is not
     * changed.
     */
    void deleteProduct(SendBean bean, boolean delOther) {
        showLoading();

        HashMap<String, String> map = new HashMap<>();
        map.put("market", marketBean.code);
        map.put("itemNo", bean.getItemNo());
        map.put("productId", bean.getProductId());
        map.put("sstore", store);
        map.put("estore", store);
        map.put("delOther", delOther ? "0" : "1"); //0:선택 1:전체

        Constants constants = getAppConstants();

        HttpUtils.post("https://spgapi.domeggook.com/api/v1/deleteProduct", map, new HttpUtils.OnHttpListener() {
            @Override
            public void onResponse(Call call, Response response, JSONObject rootJson, String rootJsonStr) throws JSONException {
                hideLoading();

                if (HttpUtils.hasError(getCurrContext(), rootJsonStr)) return;

                for (int i = 0; i < adapter.getData().size(); i++) {

                    SendBean item = adapter.getData().get(i);
                    if (!item.getItemNo().equals(bean.getItemNo())) continue;
                    adapter.remove(adapter.getData().get(i));
                    break;
                }

                refreshUI();
                refreshSelectedCount();
            }

            @Override
            public void onFailure(Call call, IOException e) {
                hideLoading();
            }
        });
    }

    /**
     * Same flow as deleteProduct but through the error-product endpoint and without the "delOther"
     * flag. It is used only from the ERROR list's row menu.
     */
    void deleteErrorProduct(SendBean bean) {
        showLoading();

        HashMap<String, String> map = new HashMap<>();
        map.put("market", marketBean.code);
        map.put("itemNo", bean.getItemNo());
        map.put("productId", bean.getProductId());
        map.put("sstore", store);
        map.put("estore", store);

        Constants constants = getAppConstants();

        HttpUtils.post("https://spgapi.domeggook.com/api/v1/deleteErrorProduct", map, new HttpUtils.OnHttpListener() {
            @Override
            public void onResponse(Call call, Response response, JSONObject rootJson, String rootJsonStr) throws JSONException {
                hideLoading();

                if (HttpUtils.hasError(getCurrContext(), rootJsonStr)) return;

                // The loop stops after the first match, so only one row is removed even if several
                // loaded rows share the item number.
                for (int i = 0; i < adapter.getData().size(); i++) {

                    SendBean item = adapter.getData().get(i);
                    if (!item.getItemNo().equals(bean.getItemNo())) continue;
                    adapter.remove(adapter.getData().get(i));
                    break;
                }

                refreshUI();
                refreshSelectedCount();
            }

            @Override
            public void onFailure(Call call, IOException e) {
                hideLoading();
            }
        });

    }

    /**
     * Resolves the worker's item id to a stored item by parsing it as a long, then removes the
     * first loaded row with that item's number. total_count is reduced by one whether or not a
     * loaded row matched.
     */
    void delAdapterItem(String item_id) {

        SendItem item = sendItemDao.findById(Long.parseLong(item_id));

        try {
            for (SendBean bean : adapter.getData()) {

                if (!bean.getItemNo().equals(item.itemNo)) continue;

                adapter.remove(bean);
                break;
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.error(tag, e.getMessage());
        }

        total_count = total_count - 1;

        refreshSelectedCount();
    }

    /**
     * Each branch first checks that the broadcast's job name belongs to this fragment, so
     * fragments for other markets or statuses ignore it. Item broadcasts patch or remove single
     * rows, and job broadcasts post one notification per status or reload the list.
     */
    @Override
    protected void onLocalBroadcastReceive(Context context, String action, Bundle extras) {
        super.onLocalBroadcastReceive(context, action, extras);

        // A full reset clears the filters and fetches the config again, which also reloads page 1.
        // The store is kept, because initSearch ignores the empty store and initCategory skips
        // once store is set.
        if (action.equals("Action_All_Reset")) {
            initSearch("", "", "", "", "", "",
                    "", "", "", "", "", "", "",
                    "", "");

            getConfig();
        }

        if (action.equals("Action_Worker_RateUpdateWorker_Item_Finish")) {

            String job_name = extras.getString("job_name");
            String item_id = extras.getString("item_id");

            if (!job_name.equals(job_name_rate)) return;

            // The finished item's stored JSON carries the six rate values queued by the rate
            // action. They are copied onto the matching loaded row, and only that row is redrawn.
            SendItem item = sendItemDao.findById(Long.parseLong(item_id));

            if (TextUtils.isEmpty(item.json)) return;

            try {
                JSONObject obj = new JSONObject(item.json);
                for (SendBean bean : adapter.getData()) {

                    if (!bean.getItemNo().equals(item.itemNo)) continue;

                    int position = adapter.getData().indexOf(bean);
                    bean.setRate(obj.getString("rate"));
                    bean.setOp_rate(obj.getString("op_rate"));
                    bean.setFee(obj.getString("fee"));
                    bean.setSellerDiscount(obj.getString("sellerDiscount"));
                    bean.setAddPrice(obj.getString("addPrice"));
                    bean.setDelPrice(obj.getString("delPrice"));
                    adapter.notifyItemChanged(position);
                    break;
                }
            } catch (Exception e) {
                e.printStackTrace();
                LogUtils.error(tag, e.getMessage());
            }
        }

        if (action.equals("Action_Worker_SoldOutWorker_Item_Finish")) {

            String job_name = extras.getString("job_name");
            String item_id = extras.getString("item_id");

            if (!job_name.equals(job_name_sold_out)) return;

            SendItem item = sendItemDao.findById(Long.parseLong(item_id));
            try {

                for (SendBean bean : adapter.getData()) {

                    if (!bean.getItemNo().equals(item.itemNo)) continue;

                    int position = adapter.getData().indexOf(bean);
                    // The sold-out flag comes from the state of the item's first request after
                    // refreshing its request list: state 1 gives "1", anything else gives "0". Any
                    // failure here is logged and the row is left unchanged.
                    item.refreshRequestList();
                    bean.setSoldOut(item.requestList.get(0).state == 1 ? "1" : "0");
                    adapter.notifyItemChanged(position);
                    break;
                }
            } catch (Exception e) {
                e.printStackTrace();
                LogUtils.error(tag, e.getMessage());
            }
        }

        if (action.equals("Action_Worker_MarketSyncWorker_Item_Delete")) {

            String job_name = extras.getString("job_name");
            String item_id = extras.getString("item_id");


            // On the sync job, each item removal reported by the worker drops the matching row
            // from this list.
            if (!job_name.equals(job_name_market_sync)) return;

            delAdapterItem(item_id);

        }

        if (action.equals("Action_Worker_DeleteProductWorker_Item_Finish")) {

            String job_name = extras.getString("job_name");
            String item_id = extras.getString("item_id");

            // startsWith matches the unsuffixed delete name and both suffixed names queued by the
            // toolbar delete.
            if (!job_name.startsWith(job_name_delete_product)) return;

            delAdapterItem(item_id);
        }

        if (action.equals("Action_Worker_ResumProductWorker_Item_Finish")) {

            String job_name = extras.getString("job_name");
            String item_id = extras.getString("item_id");

            // A restocked item no longer belongs on this list, so its row is removed as each item
            // finishes.
            if (!job_name.equals(job_name_resum_product)) return;

            delAdapterItem(item_id);
        }

        if (action.equals("Action_Worker_SpeedGoWorker_Job_Finish")) {

            String job_name = extras.getString("job_name");

            // Only SUCCESS, PRICE and ERROR have update or resend notifications. The rows are not
            // reloaded here.
            if (!job_name.equals(job_name_speed_go)) return;

            if (SendStatus.equals("SUCCESS")) {

                Constants constants = getAppConstants();
                constants.sendNotification(getCurrContext(), "send_list_update", "마켓전송리스트 업데이트", "선택한상품의 업데이트가 완료되었습니다", marketBean.code);
            }

            if (SendStatus.equals("PRICE")) {
                Constants constants = getAppConstants();
                constants.sendNotification(getCurrContext(), "price_list_update", "공급사가격변동 업데이트", "선택한상품의 업데이트가 완료되었습니다", marketBean.code);
            }

            if (SendStatus.equals("ERROR")) {
                Constants constants = getAppConstants();
                constants.sendNotification(getCurrContext(), "error_list_send", "전송실패리스트 상품재전송", "선택한상품의 재전송이 완료되었습니다", marketBean.code);
            }


        }

        if (action.equals("Action_Worker_RateUpdateWorker_Job_Finish")) {

            String job_name = extras.getString("job_name");

            // Rate changes are already applied row by row by the item handler, so the job finish
            // only posts a notification.
            if (!job_name.equals(job_name_rate)) return;

            Constants constants = getAppConstants();
            constants.sendNotification(getCurrContext(), "send_list_rate", "마켓전송리스트 요율변경", "선택한상품의 요율변경이 완료되었습니다", marketBean.code);
        }

        if (action.equals("Action_Worker_SoldOutWorker_Job_Finish")) {

            String job_name = extras.getString("job_name");

            // The sold-out job finish has notifications for SUCCESS, STOPSELL and PRICE only.
            if (!job_name.equals(job_name_sold_out)) return;

            if (SendStatus.equals("SUCCESS")) {
                Constants constants = getAppConstants();
                constants.sendNotification(getCurrContext(), "send_list_soldout", "마켓전송리스트 품절처리", "선택한상품의 품절처리가 완료되었습니다", marketBean.code);
            }

            if (SendStatus.equals("STOPSELL")) {
                Constants constants = getAppConstants();
                constants.sendNotification(getCurrContext(), "stop_sell_list_soldout", "공급사판매중지 품절처리", "선택한상품의 품절처리가 완료되었습니다", marketBean.code);
            }

            if (SendStatus.equals("PRICE")) {
                Constants constants = getAppConstants();
                constants.sendNotification(getCurrContext(), "price_list_soldout", "공급사가격변동 품절처리", "선택한상품의 품절처리가 완료되었습니다", marketBean.code);
            }
        }

        if (action.equals("Action_Worker_MarketSyncWorker_Job_Finish")) {

            String job_name = extras.getString("job_name");

            // The sync finish posts a notification for each of the five statuses, keyed per
            // status. The rows were already removed by the item handler.
            if (!job_name.equals(job_name_market_sync)) return;

            if (SendStatus.equals("SUCCESS")) {

                Constants constants = getAppConstants();
                constants.sendNotification(getContext(), "send_list_sync", "마켓전송리스트 상품판매상태동기화", "상품판매상태동기화가 완료되었습니다", marketBean.code);
            } else if (SendStatus.equals("STOPSELL")) {
                Constants constants = getAppConstants();
                constants.sendNotification(getContext(), "stop_sell_list_sync", "공급사판매중지 상품판매상태동기화", "상품판매상태동기화가 완료되었습니다", marketBean.code);
            } else if (SendStatus.equals("PRICE")) {
                Constants constants = getAppConstants();
                constants.sendNotification(getContext(), "price_list_sync", "공급사가격변동 상품판매상태동기화", "상품판매상태동기화가 완료되었습니다", marketBean.code);
            } else if (SendStatus.equals("SOLDOUT")) {
                Constants constants = getAppConstants();
                constants.sendNotification(getContext(), "sold_out_list_sync", "품절상품전송리스트 상품판매상태동기화", "상품판매상태동기화가 완료되었습니다", marketBean.code);
            } else if (SendStatus.equals("ERROR")) {
                Constants constants = getAppConstants();
                constants.sendNotification(getContext(), "error_list_sync", "전송실패리스트 상품판매상태동기화", "상품판매상태동기화가 완료되었습니다", marketBean.code);
            }
        }

        if (action.equals("Action_Worker_DeleteProductWorker_Job_Finish")) {

            String job_name = extras.getString("job_name");

            // A finished delete job reloads the list from page 1 before notifying, so the total
            // and paging match the server again.
            if (!job_name.startsWith(job_name_delete_product)) return;

            LogUtils.log(tag, "Action_Worker_DeleteProductWorker_Job_Finish");
            getData(true);

            if (SendStatus.equals("SUCCESS")) {
                Constants constants = getAppConstants();
                constants.sendNotification(getContext(), "send_list_delete", "마켓전송리스트 삭제", "선택한상품의 삭제처리가 완료되었습니다", marketBean.code);
            } else if (SendStatus.equals("STOPSELL")) {
                Constants constants = getAppConstants();
                constants.sendNotification(getContext(), "stop_sell_list_delete", "공급사판매중지 삭제", "선택한상품의 삭제처리가 완료되었습니다", marketBean.code);
            } else if (SendStatus.equals("PRICE")) {
                Constants constants = getAppConstants();
                constants.sendNotification(getContext(), "price_list_delete", "공급사가격변동 삭제", "선택한상품의 삭제처리가 완료되었습니다", marketBean.code);
            } else if (SendStatus.equals("SOLDOUT")) {
                Constants constants = getAppConstants();
                constants.sendNotification(getContext(), "soldout_list_delete", "품절전송상품 삭제", "선택한상품의 삭제처리가 완료되었습니다", marketBean.code);
            } else if (SendStatus.equals("ERROR")) {
                Constants constants = getAppConstants();
                constants.sendNotification(getContext(), "error_list_delete", "전송실패리스트 삭제", "선택한상품의 삭제처리가 완료되었습니다", marketBean.code);
            }
        }

        if (action.equals("Action_Worker_ResumProductWorker_Job_Finish")) {

            String job_name = extras.getString("job_name");

            // Restock finish reloads the list and notifies only on the SOLDOUT list.
            if (!job_name.equals(job_name_resum_product)) return;

            LogUtils.log(tag, "Action_Worker_ResumProductWorker_Job_Finish");
            getData(true);

            if (SendStatus.equals("SOLDOUT")) {
                Constants constants = getAppConstants();
                constants.sendNotification(getContext(), "soldout_list_resum", "품절전송상품 재입고", "선택한상품의 재입고처리가 완료되었습니다", marketBean.code);
            }
        }

        if (action.equals("Action_Product_Change_Item_No")) {
            String productId = extras.getString("productId");
            String itemNo = extras.getString("itemNo");
            String sendStatus = extras.getString("sendStatus");

            // Only the list whose status matches the changed product's status reloads. The product
            // id and item number in the extras are read but not used.
            if (!SendStatus.equals(sendStatus)) return;

            getData(true);
        }

    }
}
