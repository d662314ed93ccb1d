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
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.text.Spannable;
import android.widget.ImageButton;
import com.meldanor.speedgo.activities.ProductEditTabActivity;
import com.meldanor.speedgo.base.bean.MyProductBean;
import com.meldanor.speedgo.SpeedgoApplication;
import java.io.IOException;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import org.json.JSONArray;
import org.json.JSONObject;
import java.util.concurrent.TimeUnit;
import okhttp3.FormBody;
import java.util.Objects;

/**
 * Lists products for one market and one send status, passed in the "market" and "status"
 * arguments, and drives the bulk actions and popups for that list.
 *
 * Fragment that shows the send lists for one market code. Each list is bound to a RecyclerView
 * owned by the host activity, so this fragment only works while attached to a MainActivity; any
 * other host fails at the cast.
 *
 * Bottom-bar actions for one send list. Most actions gather the checked rows of list, then show
 * the shared pwAlert. Its OK button starts the run with the first gathered item and a progress
 * popup from MainActivity.
 *
 * Fragment that drives a product-update run against one market. It sends items one by one, counts
 * outcomes, and shows a result popup and notification when the run ends.
 *
 * Fragment for one market's send list. It marks the selected items as sold out one request at a
 * time, adds each result to sold_outs and writes the counters into views owned by MainActivity.
 *
 * Fragment holding a paged list of SendBean items for one market and status. Its delete flow
 * removes the selected items one request at a time and reports each result in the delete popup
 * owned by MainActivity.
 *
 * Fragment listing sent products page by page, with a bulk delete that sends one request per
 * selected product, strictly one after another.
 *
 * Send-list screen for one market. Deletes products one at a time, runs the sync batch deletes,
 * and reports when the batch is done.
 *
 * Shows the send list for one market and re-sends the selected items to the resumProduct endpoint
 * one at a time. It tracks success and failure counts and shows a bottom popup alert when the
 * batch ends.
 *
 * Applies one set of rate values to the selected send-list items, one market at a time. Batch
 * state lives in fields: list_selected_rate is the queue, request_count_rate is both the number of
 * responses received and the index of the next item to send, and rates gets one row per item that
 * got an answer.
 *
 * Fragment for one market's send list. It marks an item sold out, loads the item's send log into a
 * popup, and refreshes that market's sync list. `market` and `sendBean` must be set before any
 * request method runs.
 *
 * Fragment that syncs send-list products to a market one request at a time. It records each result
 * as a SyncBean and shows the running counts on MainActivity.
 */
public class SendListSubFragment extends AppFragment implements View.OnClickListener, PopupWindow.OnDismissListener {

    /**
     * pwAlert is the confirmation and completion popup shared by the bulk jobs and the row menu's
     * delete. setPopupWindow_alert gives its OK button no listener, so each flow installs one
     * while showing it, and the latest install decides what OK does. pwOrderSelect holds the three
     * sort choices and pwSendLog the log list of one product.
     */
    private PopupWindow pwAlert, pwOrderSelect, pwSendLog;
    /**
     * Inflated root views of the four popups; vMybox is the row menu whose edit, log and delete
     * entries are looked up in setPopupWindow_item.
     */
    private View vAlert, vOrderSelect, vSendLog, vMybox;
    /**
     * Shared Constants instance, used for toasts, the bearer token in the Authorization header of
     * each request, error-body handling, debug logging and the end-of-run notifications.
     */
    private Constants _constants = Constants.getInstance();
    /**
     * Adapter over list for the fragment's own RecyclerView. Its footer state is switched between
     * LOADING and LOADING_END by the two scroll listeners and set to LOADING_COMPLETE by the sort
     * popup before a reload.
     */
    SendAdapter adapter;

    /**
     * The fragment's own product list; an EndlessRecyclerOnScrollListener registered on it in
     * onViewCreated asks getData for the next page.
     */
    RecyclerView recycler_view;

    /**
     * Has no initializer, so it must be assigned before onResume. Otherwise clear() throws.
     *
     * Rows currently shown. Each row's isSelected flag decides what every action works on, so this
     * must be set before any click arrives.
     */
    public ArrayList<SendBean> list;

    /**
     * Parent fragment passed to the constructor; the only use here is opening its showPop menu
     * when rl_ss_id is tapped.
     */
    SendListFragment sendListFragment;
    /**
     * Market code that picks which of the activity's per-market views the setup methods bind. It
     * must be set before any setup method runs.
     *
     * Market code that picks which MainActivity recycler view and which form body are used.
     * Expected values are "ss", "cp", "es", "lo", "wmp", "iac", "gmkt" and "itp".
     */
    String market;
    /**
     * Compared with "SUCCESS", "PRICE" and "ERROR" through status.equals, so it must be non-null
     * before the delete or update buttons are pressed.
     *
     * Must be "SUCCESS", "PRICE" or "ERROR" for a notification to be sent at the end of a run.
     *
     * Compared with "SOLDOUT" at the end of a batch to decide whether a system notification is
     * also posted.
     */
    public String status;
    /**
     * Pull-to-refresh wrapper. onResume turns its spinner on, and getData turns it off again both
     * when an answer arrives and when the request fails.
     */
    private SwipeRefreshLayout swipe_refresh_layout;

    /**
     * Select-all box. Its state is copied into isSelected of each row getData adds to list, and on
     * SUCCESS and PRICE lists a checked box makes the update button run in "all" mode instead of
     * on the checked rows.
     */
    CheckBox checkbox_all;
    /**
     * image_view_icon lives inside pwAlert and gets a new drawable for each message;
     * image_view_market shows the logo picked from market in onViewCreated.
     */
    ImageView image_view_icon, image_view_market;


    /**
     * Public and looked up in onViewCreated; no code in this class writes its text.
     */
    public TextView text_view_ss_id;
    //스피드고
    TextView text_view_speed;
    /**
     * Bulk delete button; a tap runs the R.id.text_view_delete case of onClick.
     */
    TextView text_view_delete;
    /**
     * First option of the sort popup, looked up in setPopupWindow_OrderSelect; choosing it sets
     * order to "0" and reloads.
     */
    TextView text_view_all;

    /**
     * Sticky scroll container around the list. Its scroll listener is a second path to the next
     * page besides the RecyclerView's own listener, and both check the same isLoading flag.
     */
    StickyScrollView stickyScrollView;

    /**
     * text_view_selected shows the checked-row count followed by a slash, such as "3/"; it is
     * written by the select-all box and after each visible page arrives.
     */
    public TextView text_view_selected;
    /**
     * Shows totalCount through df. After a bulk delete that ended on a success, it is lowered by
     * the success count before the reload started in the same step answers.
     */
    public TextView text_view_total;
    /**
     * Inline editor for the six rate values. ll_rate toggles it, text_view_cancel hides it, and
     * text_view_ok_rate hides it once all six fields hold text.
     */
    CardView card_view_rate;
    /**
     * Category row, made visible only when market is "ss" and hidden for the other seven market
     * codes.
     */
    RelativeLayout rl_ss_category;
    RelativeLayout rl_no_data;
    /**
     * Tapping it opens the parent fragment's popup through sendListFragment.showPop.
     */
    RelativeLayout rl_ss_id;
    /**
     * Bottom-bar job buttons. onViewCreated hides some of them per status: an ERROR list, for
     * example, keeps only the update button, with a new label, and the delete button.
     */
    LinearLayout ll_rate;
    LinearLayout ll_soldOut;
    LinearLayout ll_resum;
    LinearLayout ll_delete;
    LinearLayout ll_order;
    LinearLayout ll_sync;
    LinearLayout ll_all;
    /**
     * Empty-state view, shown when list is empty after a load, a single delete or a restock, and
     * when getData receives a null data field for the visible list.
     */
    LinearLayout ll_no_data;
    /**
     * ll_selllog, ll_edit and ll_delete belong to the row menu popup, not to the fragment layout;
     * ll_edit's visibility is switched by the two base-class hooks eggdomeUI and domemeUI.
     */
    LinearLayout ll_selllog;
    LinearLayout ll_edit;
    /**
     * Looked up from the fragment layout's own R.id.ll_delete view, separate from ll_delete above,
     * which comes from the row menu. onViewCreated hides it for each of the five statuses it
     * handles.
     */
    LinearLayout ll_delete_soldOut;
    RelativeLayout rl_count;

    /**
	 * Rows fetched for a batch "update" send. They are never shown in the visible list.
     *
     * Items used in "all" mode. It may grow through getData while the run continues.
     */
    ArrayList<SendBean> list_update = new ArrayList<>();
    /**
	 * Rows fetched for a batch "sync" run. They are never shown in the visible list.
     *
     * Products synced in "all" mode.
     */
    ArrayList<SendBean> list_sync = new ArrayList<>();
    /**
     * Job queues. Each job button clears its queue and refills it with the checked rows of list,
     * in list order; the job's request counter then walks the queue from index 0.
     */
    ArrayList<SendBean> list_selected_rate = new ArrayList<>();
    ArrayList<SendBean> list_selected_soldOut = new ArrayList<>();
    ArrayList<SendBean> list_selected_resum = new ArrayList<>();
    ArrayList<SendBean> list_selected_update = new ArrayList<>();
    ArrayList<SendBean> list_selected_delete = new ArrayList<SendBean>();
    ArrayList<SendBean> list_selected_sync = new ArrayList<>();

    /**
     * Log entries of the product the row menu was opened for; cleared before getSendLog, which
     * appends the parsed entries and then opens pwSendLog.
     */
    ArrayList<SendLogBean> sendLogs = new ArrayList<SendLogBean>();


    /**
     * Sort code sent as the order query parameter. The sort popup sets "0", "1" or "2" and reloads
     * page 1 with it.
     */
    String order = "0";
    /**
     * Adapter of the log popup's RecyclerView, created once in setPopupWindow_SendLog over
     * sendLogs.
     */
    SendLogAdapter sendLogAdapter;

    /**
     * Sent only with the "ss" market.
     *
     * Sent only with the "ss" market form.
     *
     * Sent as the "sstore" form field only when market is "ss". The other markets never send it.
     *
     * Store flag sent only with deletions for the "ss" market; defaults to "0".
     *
     * Sent as the sstore form field, only in deleteProduct and only for the ss market.
     *
     * Sent only with the "ss" market's sold-out request. Other markets leave it out of the form.
     *
     * Sent as the sstore form field with every request.
     */
    public String sstore = "0", itemName = "", productId = "", templateNo = "", sellerId = "", s_date1 = "", s_date2 = "";

    /**
     * Filter values that getData sends unchanged as query parameters. Choosing any sort option
     * resets these five and itemName, productId, templateNo and sellerId to empty strings, while
     * s_date1 and s_date2 keep their values.
     */
    public String titleStatus = "";
    public String editStatus = "";
    public String useSelectOpt = "";
    public String fos = "";
    public String category = "";

    /**
     * Only ever set to false in the shown code, on every resume.
     *
     * Set back to true with page 1 whenever the sort order changes.
     */
    public boolean isFrist = true;
    /**
     * Page counter for paged loading. It is reset to 1 whenever the fragment resumes.
     *
	 * Pages are 1-based. The visible, update and sync lists page independently.
     *
     * Page of the list to load. It is reset to 1 when a delete batch finishes, so the list reloads
     * from the start.
     */
    public int page = 1;
    /**
     * Next page to fetch for list_update. An "all" update sets it to 2 because its first batch is
     * copied from the visible list's first page, and each update page that arrives increments it.
     */
    public int page_update = 1;
    /**
     * Next page to fetch for list_sync, handled the same way as page_update; the OK button of the
     * sync completion alert sets it back to 1 and reloads.
     */
    public int page_sync = 1;
    /**
     * Keeps visible-list paging to one request at a time. The two scroll listeners set it false
     * before calling getData, and getData sets it true when a page arrives, when the data field is
     * null, or when the request fails.
     */
    public boolean isLoading = true;
    /**
     * sz is the batch size for "all" runs: at most 10 rows of list go into the first batch.
     *
	 * Rows requested per page, sent as "sz".
     */
    int sz = 10;
    /**
     * Thousands grouping with up to four optional decimals. For example, 1234567.5 formats as
     * "1,234,567.5".
     *
	 * This format groups by thousands and keeps up to four fraction digits, e.g. 1234567.5 becomes
	 * "1,234,567.5".
     *
     * Groups thousands and keeps up to four decimals, so 1197 prints as "1,197".
     *
     * Groups thousands and keeps up to four decimals, so 1234567 shows as "1,234,567".
     */
    DecimalFormat df = new DecimalFormat("###,###.####");
    /**
     * Set by this class to "select" (work on checked rows) or "all" (work on every product).
     *
     * "select" or "all". Any other value stops the run after the first response.
     *
     * "select" syncs list_selected_sync and "all" syncs list_sync; any other value sends nothing
     * after the first response.
     */
    public String send_mode = "";
    EditText edit_text_rate, edit_text_op_rate, edit_text_fee, edit_text_sellerDiscount, edit_text_addPrice, edit_text_delPrice;
    /**
     * Number of checked rows in list. getData recounts it after each page, whatever the page type,
     * and the select-all box sets it, then text_view_selected shows it.
     */
    public int selected_count;
    /**
     * Server totals from the "total" field, one per getData type. totalCount_update and
     * totalCount_sync are first filled by the two preloads in onViewCreated and decide when an
     * "all" run stops fetching pages.
     */
    public int totalCount_update;
    public int totalCount_sync;
    public int totalCount;

    /**
     * Created on first use and then reused. It is not cancelable, so the back button leaves it up
     * until a response or failure dismisses it.
     */
    CustomProgressDialog progressDialog;

    /**
     * Update-run display: sends holds one SendBean2 per answered product plus a blank tail row,
     * sendBean2 points at the row the next response fills, and sendAdapter2 shows sends in the
     * market's send popup.
     */
    SendAdapter2 sendAdapter2;
    SendBean sendBean;
    SendBean2 sendBean2;
    public ArrayList<SendBean2> sends = new ArrayList<>();

    RateAdapter rateAdapter;
    /**
     * A new RateBean is assigned here at the start of each rate response, filled in the UI
     * runnable and appended to rates.
     */
    RateBean rateBean;
    /**
     * Backing lists for the adapters. They are created empty, so an adapter built before any data
     * arrives shows no rows.
     *
     * Rows shown by rateAdapter. The refresh scrolls to its last index.
     */
    ArrayList<RateBean> rates = new ArrayList<>();


    /**
     * Second message line of pwAlert. The sync confirmations and the "all" update confirmation
     * show it in red; the other flows hide it.
     */
    TextView text_view_msg2;

    /**
     * Sold-out run results: one SoldOutBean per answer, holding itemNo, status "Y" or "N" and the
     * market code, shown through soldOutAdapter.
     */
    SoldOutAdapter soldOutAdapter;
    SoldOutBean soldOutBean;
    public ArrayList<SoldOutBean> sold_outs = new ArrayList<>();

    RateAdapter deleteAdapter;
    RateBean deleteBean;
    /**
     * Deleted items use the RateBean row type, which is why the delete list is shown through a
     * RateAdapter.
     *
     * Results of the current delete batch, one entry per answered request, with status "Y" or "N",
     * shown through deleteAdapter.
     */
    ArrayList<RateBean> deletes = new ArrayList<RateBean>();

    /**
     * Restock run results: RateBean rows with itemNo and status "Y" or "N", one per answer that
     * reached the UI runnable, shown through resumAdapter.
     */
    ResumAdapter resumAdapter;
    RateBean resumBean;
    ArrayList<RateBean> resums = new ArrayList<>();

    /**
     * Sync run results: syncs gets a SyncBean with status, itemNo, productId and market for each
     * answer, and syncAdapter shows them in the market's sync popup.
     */
    SyncAdapter syncAdapter;
    SyncBean syncBean;
    ArrayList<SyncBean> syncs = new ArrayList<>();


    /**
     * Number of responses received in this run. It also serves as the index of the next item to
     * send.
     *
     * These must be zero when a batch starts, and nothing here resets them. After each response,
     * request_count_SoldOut is the index of the next item in list_selected_soldOut.
     *
     * Number of responses handled in the current batch. It doubles as the index of the next item
     * in list_selected_delete.
     *
     * request_count_delete counts answered requests and doubles as the index of the next product
     * to delete. It is only safe as a plain int because one request is in flight at a time.
     *
     * Number of responses received so far in the batch. It doubles as the index of the next item
     * to send from list_selected_resum, so it must start at 0.
     *
     * Responses handled in the current run; also the index of the next product.
     */
    int request_count_update, request_count_sync, request_count_rate, request_count_SoldOut, request_count_resum, request_count_delete;
    /**
     * Failure counters per job, raised on the UI thread when a response body contains "errors",
     * then written into MainActivity's result popup.
     */
    int total_failed_update, total_failed_sync, total_failed_rate, total_failed_SoldOut, total_failed_resum, total_failed_delete;
    /**
        * Totals shown on the finish screen. They are increased only on the UI thread.
     *
     * Running totals for the current batch, shown in the delete popup. The success total is also
     * subtracted from totalCount when the batch ends on a success.
     *
     * Running totals for the current batch. Nothing here resets them, so the caller must zero them
     * before a new batch.
     */
    int total_success_update, total_success_sync, total_success_rate, total_success_SoldOut, total_success_resum, total_success_delete;

    /**
     * Set true by the send popup's close button. sendSpeedgo checks it before fetching another
     * page and before sending the next product; each update confirmation sets it back to false.
     */
    boolean is_stop_update;
    /**
     * Becomes true when the user closes the sync popup. No shown code sets it back to false.
     *
     * Checked after each response; once true, no further product is sent.
     */
    boolean is_stop_sync;
    /**
     * Failed sync rows in answer order. When the last sync response of a run arrives, each one is
     * passed to deleteErrorProduct(SyncBean).
     */
    ArrayList<SyncBean> syncs_delete = new ArrayList<>();

    /**
     * Buttons of the inline rate card: text_view_ok_rate validates and confirms, text_view_cancel
     * closes the card.
     */
    TextView text_view_ok_rate;
    TextView text_view_cancel;
    /**
     * Views inside pwAlert: the cancel button, the main message and the OK button whose listener
     * each flow replaces.
     */
    TextView text_view_cancel_alert;
    TextView text_view_msg;
    TextView text_view_ok;

    /**
     * Answers counted for the deletes that follow a sync run. It is raised inside a lock on the
     * fragment, compared with syncs_delete.size(), and reset to 0 when a sync run is confirmed.
     */
    int delete_error_product_count;


    /**
     * Second and third sort options, setting order to "1" and "2".
     */
    TextView text_view_yes;
    TextView text_view_no;

    /**
     * Row menu popup. showPop records the row in sendBean and opens this popup under the tapped
     * view.
     */
    public PopupWindow pwMybox;

    /**
     * Keeps the parent so rl_ss_id can open its popup; market and status come later, from the
     * arguments read in onViewCreated.
     */
    public SendListSubFragment(SendListFragment sendListFragment) {
        this.sendListFragment = sendListFragment;

    }


    /**
     * Dims the activity window while a popup is open: popups call it with 0.5 when they appear,
     * and onDismiss restores 1.
     */
    public void setBackgroundAlpha(float bgAlpha) {
        android.view.WindowManager.LayoutParams layoutParams = getActivity().getWindow().getAttributes();
        layoutParams.alpha = bgAlpha;
        getActivity().getWindow().setAttributes(layoutParams);
    }

    /**
     * Registered on pwAlert, pwOrderSelect and pwSendLog but not on pwMybox, so closing one of
     * those three restores full brightness.
     */
    @Override
    public void onDismiss() {
        setBackgroundAlpha(1f);
    }

    /**
     * Inflates without attaching; the fragment framework adds the returned view to container
     * itself.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_send_list_sub, container, false);
    }

    /**
     * Reads the arguments, binds views and listeners, applies the market logo and the
     * status-dependent buttons, sets up paging, builds popups and adapters, then preloads the
     * batch totals.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The arguments must carry "market" and "status": both are read once here, every later
        // branch depends on them, and the status.equals calls below throw if status is absent.
        Bundle bundle = getArguments();
        Constants.debug("market: " + bundle.getString("market"));
        market = bundle.getString("market");
        status = bundle.getString("status");
        Constants.debug("---------market" + market);
        Constants.debug("---------status" + status);


        // View lookups from the fragment layout. ll_delete_soldOut further down is taken from this
        // layout's R.id.ll_delete view.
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
        // Colour of the pull-to-refresh spinner.
        swipe_refresh_layout.setColorSchemeColors(Color.parseColor("#14305F"));
        // These views route their taps to onClick, which switches on the view id.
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

        // The market code picks the logo, and only "ss" shows the category row; a code outside the
        // eight listed leaves both views as the layout set them.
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


        // The status decides which bulk buttons stay. SUCCESS keeps rate, sold-out, order, sync,
        // update and delete; STOPSELL keeps sold-out, order, sync and delete; PRICE adds update to
        // those; SOLDOUT keeps restock, order, sync and delete.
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
            text_view_speed.setText("상품재전송");
        }


        // Scroll-to-end paging. The footer goes to LOADING, then a request starts only if fewer
        // rows are loaded than totalCount and no page is pending; with totalCount 25 and 20 rows
        // loaded, the page held in page is fetched, while 25 of 25 switches the footer to
        // LOADING_END.
        recycler_view.addOnScrollListener(new EndlessRecyclerOnScrollListener() {
            @Override
            public void onLoadMore() {
                adapter.setLoadState(adapter.LOADING);
                // isLoading is cleared before the request so a second scroll event during the load
                // falls through to LOADING_END instead of asking for the same page again.
                if (list.size() < totalCount && isLoading) {

                    isLoading = false;
                    isFrist = false;
                    getData(0, "");

                } else {
                    adapter.setLoadState(adapter.LOADING_END);
                }
            }
        });


        // list is first assigned here; onResume, which the fragment lifecycle runs after this
        // method, clears and reloads it.
        list = new ArrayList<>();
        // The adapter also gets market and status, so it can render rows per market and list type.
        adapter = new SendAdapter(list, getContext(), market, status);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());

        recycler_view.setLayoutManager(linearLayoutManager);
        recycler_view.setAdapter(adapter);


        // Pull-to-refresh restarts from page 1; list is cleared before the request, so the first
        // page replaces the rows instead of extending them.
        swipe_refresh_layout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                page = 1;
                isFrist = false;
                list.clear();
                getData(0, "");

            }
        });


        // Paging for the sticky scroll container. The scroll is at the bottom when scrollY reaches
        // the content height minus the container height: with content 3000 px tall and the
        // container 1200 px, that is scrollY 1800 or more.
        stickyScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // listening to scroll changes
                // we check if the maximum of the scroll range

                View contentView = v.getChildAt(v.getChildCount() - 1);
                // The last child is the scroll content; with no child there is nothing to measure
                // and the event is ignored.
                if (contentView != null) {
                    if (scrollY >= v.getChildAt(v.getChildCount() - 1).getMeasuredHeight() - v.getMeasuredHeight() && scrollY > oldScrollY) {
                        // in some cases, the event may be triggered although there is no scrolling
                        // done, thus a check with scrollY > oldScrollY has been added

                        int visibleItemCount = linearLayoutManager.getChildCount();
                        int totalItemCount = linearLayoutManager.getItemCount();
                        int pastVisibleItemCount = linearLayoutManager.findFirstVisibleItemPosition();

                        // The last adapter row is on screen when the first visible position plus
                        // the visible row count reaches the item count; first visible 6 with 4
                        // rows on screen and 10 items gives 10 >= 10.
                        if (visibleItemCount + pastVisibleItemCount >= totalItemCount) {
                            Constants.debug("--------------------");

                            adapter.setLoadState(adapter.LOADING);

                            // Same guard as the RecyclerView listener; both paths run on the UI
                            // thread and check isLoading, so the first one to find it true starts
                            // the load.
                            if (list.size() < totalCount && isLoading) {
                                isLoading = false;
                                isFrist = false;
                                getData(0, "");
                            } else {
                                adapter.setLoadState(adapter.LOADING_END);
                            }
                        }
                    }
                }
            }
        });


        // Builds the four popups. Their inner views, such as text_view_ok, text_view_msg and
        // image_view_icon, are what the click handlers and the response callbacks write into.
        setPopupWindow_alert();
        setPopupWindow_item();
        setPopupWindow_SendLog();
        setPopupWindow_OrderSelect();

        // Binds the six result adapters to MainActivity's per-market RecyclerViews. The bulk jobs
        // call these setup methods again when they start, right after MainActivity rebuilds a
        // popup.
        setupSendAdapter();
        setupSoldoutAdapter();
        setupRateAdapter();
        setupResumAdapter();
        setupDeleteAdapter();
        setupSyncAdapter();

        // Preloads page 1 of the update and sync lists. request_count 0 keeps getData from sending
        // anything; what matters is totalCount_update and totalCount_sync, read by the update
        // popup label and the "all"-mode paging checks. isFrist is still true here, so for "ss"
        // the progress dialog opens.
        getData(0, "update");
        getData(0, "sync");
    }

    /**
     * Base-class hook that hides the row menu's edit entry. ll_edit is null until
     * setPopupWindow_item has run, hence the check.
     */
    @Override
    protected void eggdomeUI() {
        super.eggdomeUI();

        if (ll_edit != null) {
            ll_edit.setVisibility(View.GONE);
        }


    }

    /**
     * Counterpart hook that shows the row menu's edit entry again, with the same null check.
     */
    @Override
    protected void domemeUI() {
        super.domemeUI();

        if (ll_edit != null) {
            ll_edit.setVisibility(View.VISIBLE);
        }


    }


    /**
     * Creates a fresh SendAdapter2 over sends and attaches it, with a new layout manager, to this
     * market's send-popup RecyclerView in MainActivity. It also wires that popup's two buttons, so
     * each update confirmation calls it again after setPopupWindow_send_sendlist.
     */
    void setupSendAdapter() {
        sendAdapter2 = new SendAdapter2(sends, getContext());
        // Each branch uses the RecyclerView field MainActivity keeps for that market; a market
        // code outside the eight listed attaches nothing, while the two button listeners below are
        // still set.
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
            // Hides the popup but shows MainActivity's in-progress bar. The run keeps going; when
            // it finishes, sendSpeedgo sees that bar visible, hides it and shows the popup again
            // with the totals.
            @Override
            public void onClick(View v) {
                ((MainActivity) getContext()).rl_send_ing_update_sendlist.setVisibility(View.VISIBLE);
                ((MainActivity) getContext()).pwSend_sendlist.dismiss();

            }
        });

        ((MainActivity) getContext()).text_view_close_sendlist.setOnClickListener(new View.OnClickListener() {
            // Close button: dismisses the popup and sets is_stop_update, so after the answer
            // already in flight sendSpeedgo neither fetches another page nor sends another
            // product.
            @Override
            public void onClick(View v) {
                is_stop_update = true;
                ((MainActivity) getContext()).pwSend_sendlist.dismiss();

            }
        });

    }

    /**
     * Creates a new SoldOutAdapter over sold_outs and attaches it to this market's sold-out
     * RecyclerView in MainActivity, following the same per-market pattern as setupSendAdapter.
     */
    void setupSoldoutAdapter() {

        soldOutAdapter = new SoldOutAdapter(sold_outs, getContext());
        if (market.equals("ss")) {

            ((MainActivity) getContext()).recycler_view_SoldOut_sendlist_ss.setLayoutManager(new MyLinearLayoutManager(getContext()));
            ((MainActivity) getContext()).recycler_view_SoldOut_sendlist_ss.setAdapter(soldOutAdapter);

        } else if (market.equals("cp")) {

            ((MainActivity) getContext()).recycler_view_SoldOut_sendlist_cp.setLayoutManager(new MyLinearLayoutManager(getContext()));
            ((MainActivity) getContext()).recycler_view_SoldOut_sendlist_cp.setAdapter(soldOutAdapter);

        } else if (market.equals("es")) {

            ((MainActivity) getContext()).recycler_view_SoldOut_sendlist_es.setLayoutManager(new MyLinearLayoutManager(getContext()));
            ((MainActivity) getContext()).recycler_view_SoldOut_sendlist_es.setAdapter(soldOutAdapter);

        } else if (market.equals("lo")) {

            ((MainActivity) getContext()).recycler_view_SoldOut_sendlist_lo.setLayoutManager(new MyLinearLayoutManager(getContext()));
            ((MainActivity) getContext()).recycler_view_SoldOut_sendlist_lo.setAdapter(soldOutAdapter);

        } else if (market.equals("wmp")) {

            ((MainActivity) getContext()).recycler_view_SoldOut_sendlist_wmp.setLayoutManager(new MyLinearLayoutManager(getContext()));
            ((MainActivity) getContext()).recycler_view_SoldOut_sendlist_wmp.setAdapter(soldOutAdapter);

        } else if (market.equals("iac")) {

            ((MainActivity) getContext()).recycler_view_SoldOut_sendlist_iac.setLayoutManager(new MyLinearLayoutManager(getContext()));
            ((MainActivity) getContext()).recycler_view_SoldOut_sendlist_iac.setAdapter(soldOutAdapter);

        } else if (market.equals("gmkt")) {

            ((MainActivity) getContext()).recycler_view_SoldOut_sendlist_gmkt.setLayoutManager(new MyLinearLayoutManager(getContext()));
            ((MainActivity) getContext()).recycler_view_SoldOut_sendlist_gmkt.setAdapter(soldOutAdapter);

        } else if (market.equals("itp")) {

            ((MainActivity) getContext()).recycler_view_SoldOut_sendlist_itp.setLayoutManager(new MyLinearLayoutManager(getContext()));
            ((MainActivity) getContext()).recycler_view_SoldOut_sendlist_itp.setAdapter(soldOutAdapter);

        }
    }

    /**
     * Creates a new RateAdapter over rates and attaches it to this market's rate RecyclerView in
     * MainActivity, following the same per-market pattern.
     */
    void setupRateAdapter() {

        rateAdapter = new RateAdapter(rates, getContext());
        if (market.equals("ss")) {

            ((MainActivity) getContext()).recycler_view_rate_sendlist_ss.setLayoutManager(new MyLinearLayoutManager(getContext()));
            ((MainActivity) getContext()).recycler_view_rate_sendlist_ss.setAdapter(rateAdapter);

        } else if (market.equals("cp")) {

            ((MainActivity) getContext()).recycler_view_rate_sendlist_cp.setLayoutManager(new MyLinearLayoutManager(getContext()));
            ((MainActivity) getContext()).recycler_view_rate_sendlist_cp.setAdapter(rateAdapter);

        } else if (market.equals("es")) {

            ((MainActivity) getContext()).recycler_view_rate_sendlist_es.setLayoutManager(new MyLinearLayoutManager(getContext()));
            ((MainActivity) getContext()).recycler_view_rate_sendlist_es.setAdapter(rateAdapter);

        } else if (market.equals("lo")) {

            ((MainActivity) getContext()).recycler_view_rate_sendlist_lo.setLayoutManager(new MyLinearLayoutManager(getContext()));
            ((MainActivity) getContext()).recycler_view_rate_sendlist_lo.setAdapter(rateAdapter);

        } else if (market.equals("wmp")) {

            ((MainActivity) getContext()).recycler_view_rate_sendlist_wmp.setLayoutManager(new MyLinearLayoutManager(getContext()));
            ((MainActivity) getContext()).recycler_view_rate_sendlist_wmp.setAdapter(rateAdapter);

        } else if (market.equals("iac")) {

            ((MainActivity) getContext()).recycler_view_rate_sendlist_iac.setLayoutManager(new MyLinearLayoutManager(getContext()));
            ((MainActivity) getContext()).recycler_view_rate_sendlist_iac.setAdapter(rateAdapter);

        } else if (market.equals("gmkt")) {

            ((MainActivity) getContext()).recycler_view_rate_sendlist_gmkt.setLayoutManager(new MyLinearLayoutManager(getContext()));
            ((MainActivity) getContext()).recycler_view_rate_sendlist_gmkt.setAdapter(rateAdapter);

        } else if (market.equals("itp")) {

            ((MainActivity) getContext()).recycler_view_rate_sendlist_itp.setLayoutManager(new MyLinearLayoutManager(getContext()));
            ((MainActivity) getContext()).recycler_view_rate_sendlist_itp.setAdapter(rateAdapter);

        }
    }

    /**
     * Creates a new ResumAdapter over resums and attaches it to this market's restock RecyclerView
     * in MainActivity, following the same per-market pattern.
     */
    void setupResumAdapter() {

        resumAdapter = new ResumAdapter(resums, getContext());
        if (market.equals("ss")) {

            ((MainActivity) getContext()).recycler_view_resum_sendlist_ss.setLayoutManager(new MyLinearLayoutManager(getContext()));
            ((MainActivity) getContext()).recycler_view_resum_sendlist_ss.setAdapter(resumAdapter);

        } else if (market.equals("cp")) {

            ((MainActivity) getContext()).recycler_view_resum_sendlist_cp.setLayoutManager(new MyLinearLayoutManager(getContext()));
            ((MainActivity) getContext()).recycler_view_resum_sendlist_cp.setAdapter(resumAdapter);

        } else if (market.equals("es")) {

            ((MainActivity) getContext()).recycler_view_resum_sendlist_es.setLayoutManager(new MyLinearLayoutManager(getContext()));
            ((MainActivity) getContext()).recycler_view_resum_sendlist_es.setAdapter(resumAdapter);

        } else if (market.equals("lo")) {

            ((MainActivity) getContext()).recycler_view_resum_sendlist_lo.setLayoutManager(new MyLinearLayoutManager(getContext()));
            ((MainActivity) getContext()).recycler_view_resum_sendlist_lo.setAdapter(resumAdapter);

        } else if (market.equals("wmp")) {

            ((MainActivity) getContext()).recycler_view_resum_sendlist_wmp.setLayoutManager(new MyLinearLayoutManager(getContext()));
            ((MainActivity) getContext()).recycler_view_resum_sendlist_wmp.setAdapter(resumAdapter);

        } else if (market.equals("iac")) {

            ((MainActivity) getContext()).recycler_view_resum_sendlist_iac.setLayoutManager(new MyLinearLayoutManager(getContext()));
            ((MainActivity) getContext()).recycler_view_resum_sendlist_iac.setAdapter(resumAdapter);

        } else if (market.equals("gmkt")) {

            ((MainActivity) getContext()).recycler_view_resum_sendlist_gmkt.setLayoutManager(new MyLinearLayoutManager(getContext()));
            ((MainActivity) getContext()).recycler_view_resum_sendlist_gmkt.setAdapter(resumAdapter);

        } else if (market.equals("itp")) {

            ((MainActivity) getContext()).recycler_view_resum_sendlist_itp.setLayoutManager(new MyLinearLayoutManager(getContext()));
            ((MainActivity) getContext()).recycler_view_resum_sendlist_itp.setAdapter(resumAdapter);

        }
    }

    /**
     * Creates a RateAdapter over deletes, since delete results use the RateBean row type, and
     * attaches it to this market's delete RecyclerView in MainActivity.
     */
    void setupDeleteAdapter() {

        deleteAdapter = new RateAdapter(deletes, getContext());
        if (market.equals("ss")) {

            ((MainActivity) getContext()).recycler_view_delete_sendlist_ss.setLayoutManager(new MyLinearLayoutManager(getContext()));
            ((MainActivity) getContext()).recycler_view_delete_sendlist_ss.setAdapter(deleteAdapter);

        } else if (market.equals("cp")) {

            ((MainActivity) getContext()).recycler_view_delete_sendlist_cp.setLayoutManager(new MyLinearLayoutManager(getContext()));
            ((MainActivity) getContext()).recycler_view_delete_sendlist_cp.setAdapter(deleteAdapter);

        } else if (market.equals("es")) {

            ((MainActivity) getContext()).recycler_view_delete_sendlist_es.setLayoutManager(new MyLinearLayoutManager(getContext()));
            ((MainActivity) getContext()).recycler_view_delete_sendlist_es.setAdapter(deleteAdapter);

        } else if (market.equals("lo")) {

            ((MainActivity) getContext()).recycler_view_delete_sendlist_lo.setLayoutManager(new MyLinearLayoutManager(getContext()));
            ((MainActivity) getContext()).recycler_view_delete_sendlist_lo.setAdapter(deleteAdapter);

        } else if (market.equals("wmp")) {

            ((MainActivity) getContext()).recycler_view_delete_sendlist_wmp.setLayoutManager(new MyLinearLayoutManager(getContext()));
            ((MainActivity) getContext()).recycler_view_delete_sendlist_wmp.setAdapter(deleteAdapter);

        } else if (market.equals("iac")) {

            ((MainActivity) getContext()).recycler_view_delete_sendlist_iac.setLayoutManager(new MyLinearLayoutManager(getContext()));
            ((MainActivity) getContext()).recycler_view_delete_sendlist_iac.setAdapter(deleteAdapter);

        } else if (market.equals("gmkt")) {

            ((MainActivity) getContext()).recycler_view_delete_sendlist_gmkt.setLayoutManager(new MyLinearLayoutManager(getContext()));
            ((MainActivity) getContext()).recycler_view_delete_sendlist_gmkt.setAdapter(deleteAdapter);

        } else if (market.equals("itp")) {

            ((MainActivity) getContext()).recycler_view_delete_sendlist_itp.setLayoutManager(new MyLinearLayoutManager(getContext()));
            ((MainActivity) getContext()).recycler_view_delete_sendlist_itp.setAdapter(deleteAdapter);

        }
    }

    /**
     * Creates a new SyncAdapter over syncs, attaches it to this market's sync RecyclerView, and
     * wires the sync popup's close button.
     */
    void setupSyncAdapter() {
        syncAdapter = new SyncAdapter(syncs, getContext());
        if (market.equals("ss")) {

            ((MainActivity) getContext()).recycler_view_Sync_sendlist_ss.setLayoutManager(new MyLinearLayoutManager(getContext()));
            ((MainActivity) getContext()).recycler_view_Sync_sendlist_ss.setAdapter(syncAdapter);

        } else if (market.equals("cp")) {

            ((MainActivity) getContext()).recycler_view_Sync_sendlist_cp.setLayoutManager(new MyLinearLayoutManager(getContext()));
            ((MainActivity) getContext()).recycler_view_Sync_sendlist_cp.setAdapter(syncAdapter);

        } else if (market.equals("es")) {

            ((MainActivity) getContext()).recycler_view_Sync_sendlist_es.setLayoutManager(new MyLinearLayoutManager(getContext()));
            ((MainActivity) getContext()).recycler_view_Sync_sendlist_es.setAdapter(syncAdapter);

        } else if (market.equals("lo")) {

            ((MainActivity) getContext()).recycler_view_Sync_sendlist_lo.setLayoutManager(new MyLinearLayoutManager(getContext()));
            ((MainActivity) getContext()).recycler_view_Sync_sendlist_lo.setAdapter(syncAdapter);

        } else if (market.equals("wmp")) {

            ((MainActivity) getContext()).recycler_view_Sync_sendlist_wmp.setLayoutManager(new MyLinearLayoutManager(getContext()));
            ((MainActivity) getContext()).recycler_view_Sync_sendlist_wmp.setAdapter(syncAdapter);

        } else if (market.equals("iac")) {

            ((MainActivity) getContext()).recycler_view_Sync_sendlist_iac.setLayoutManager(new MyLinearLayoutManager(getContext()));
            ((MainActivity) getContext()).recycler_view_Sync_sendlist_iac.setAdapter(syncAdapter);

        } else if (market.equals("gmkt")) {

            ((MainActivity) getContext()).recycler_view_Sync_sendlist_gmkt.setLayoutManager(new MyLinearLayoutManager(getContext()));
            ((MainActivity) getContext()).recycler_view_Sync_sendlist_gmkt.setAdapter(syncAdapter);

        } else if (market.equals("itp")) {

            ((MainActivity) getContext()).recycler_view_Sync_sendlist_itp.setLayoutManager(new MyLinearLayoutManager(getContext()));
            ((MainActivity) getContext()).recycler_view_Sync_sendlist_itp.setAdapter(syncAdapter);

        }

        ((MainActivity) getContext()).text_view_close_sync_sendlist.setOnClickListener(new View.OnClickListener() {
            // Close button of the sync popup: sets is_stop_sync, so setMarketSync neither fetches
            // another page nor sends the next product once the current answer arrives.
            @Override
            public void onClick(View v) {

                is_stop_sync = true;

                ((MainActivity) getContext()).pwSync_sendlist.dismiss();

            }
        });
    }

    /**
     * Each resume reloads the visible list from page 1. isFrist false keeps getData from opening
     * the progress dialog, and the swipe spinner shows instead.
     */
    @Override
    public void onResume() {
        super.onResume();
        page = 1;
        isFrist = false;
        list.clear();
        getData(0, "");
        // The spinner is switched off by getData's callbacks, whether the load succeeds or fails.
        swipe_refresh_layout.setRefreshing(true);

    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Handles the bottom-bar buttons, the select-all box and the rate card buttons by view id. Job
     * buttons only gather the checked rows and open pwAlert; the request chain starts in the OK
     * listener they install.
     */
    @Override
    public void onClick(View view) {

        int i;
        int k;
        boolean is_empty_rate;
        boolean is_empty_resum;
        boolean is_empty_soldOut;
        boolean is_empty_update;
        boolean is_empty_delete;
        boolean is_empty_sync;
        // fcs is a single red span instance reused by whichever confirmation text this click
        // builds.
        SpannableString span = new SpannableString("");
        ForegroundColorSpan fcs = new ForegroundColorSpan(Color.parseColor("#DC1010"));

        switch (view.getId()) {

            // Rate button: rebuilds list_selected_rate and toggles the rate card; nothing is sent
            // until text_view_ok_rate is confirmed.
            case R.id.ll_rate:

                list_selected_rate.clear();
                is_empty_rate = true;
                for(i = 0; i < list.size(); i++)
                {
                    if(list.get(i).isSelected) {list_selected_rate.add(list.get(i));is_empty_rate = false;}
                }

                if(is_empty_rate)
                {
                    _constants.showToast(getContext(),"요율변경할 상품을 선택해주세요");
                    return;
                }

                // One checked row pre-fills the editors with its current values; two or more rows
                // start every field at "0", so rows with rates 10 and 15 both show 0.
                if(list_selected_rate.size() == 1)
                {
                    edit_text_rate.setText(list_selected_rate.get(0).getRate());
                    edit_text_op_rate.setText(list_selected_rate.get(0).getOp_rate());
                    edit_text_fee.setText(list_selected_rate.get(0).getFee());
                    edit_text_sellerDiscount.setText(list_selected_rate.get(0).getSellerDiscount());
                    edit_text_addPrice.setText(list_selected_rate.get(0).getAddPrice());
                    edit_text_delPrice.setText(list_selected_rate.get(0).getDelPrice());
                }
                else
                {
                    edit_text_rate.setText("0");
                    edit_text_op_rate.setText("0");
                    edit_text_fee.setText("0");
                    edit_text_sellerDiscount.setText("0");
                    edit_text_addPrice.setText("0");
                    edit_text_delPrice.setText("0");
                }

                // A second tap on the rate button closes the card again without sending.
                if(card_view_rate.getVisibility() ==  View.VISIBLE) card_view_rate.setVisibility(View.GONE);
                else card_view_rate.setVisibility(View.VISIBLE);

                break;

            // Sold-out button: collects the checked rows into list_selected_soldOut, then asks for
            // confirmation in pwAlert.
            case R.id.ll_soldOut:

                list_selected_soldOut.clear();
                is_empty_soldOut = true;
                for(i = 0; i < list.size(); i++)
                {
                    if(list.get(i).isSelected) {list_selected_soldOut.add(list.get(i));is_empty_soldOut = false;}
                }

                if(is_empty_soldOut)
                {
                    _constants.showToast(getContext(),"품절처리할 상품을 선택해주세요");
                    return;
                }

                // Confirmation text for the sold-out job; the red span below marks part of it.
                span = new SpannableString("선택한 상품을 마켓에서 품절처리 하겠습니까?\n처리된 상품은 “품절상품전송리스트”에서 확인 가능합니다");
                // Colours characters 13 to 16 red; the end index 17 is exclusive.
                span.setSpan(fcs, 13, 17, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                // pwAlert is anchored at the bottom of the window; checkbox_all only supplies the
                // window token.
                pwAlert.showAtLocation(checkbox_all, Gravity.BOTTOM, 0, 0);
                setBackgroundAlpha(0.5f);
                text_view_msg.setText(span);
                text_view_msg2.setVisibility(View.GONE);
                text_view_cancel_alert.setVisibility(View.VISIBLE);
                image_view_icon.setBackgroundResource(R.drawable.icon_l002_4);

                // Replaces whatever OK listener an earlier flow left on pwAlert.
                text_view_ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        pwAlert.dismiss();

                        // Counters start at zero, so after the first answer request_count_SoldOut
                        // is 1 and points at the second queued row.
                        request_count_SoldOut = 0;
                        total_success_SoldOut = 0;
                        total_failed_SoldOut = 0;

                        // Old result rows are dropped before MainActivity rebuilds the popup and
                        // the adapter is bound to its list.
                        sold_outs.clear();

                        ((MainActivity)getContext()).setPopupWindow_SoldOut_sendlist();
                        // Rebinds soldOutAdapter to the RecyclerView of the popup MainActivity has
                        // just rebuilt.
                        setupSoldoutAdapter();

                        ((MainActivity)getContext()).pwSoldOut_sendlist.showAtLocation(ll_soldOut, Gravity.BOTTOM,0,0);
                        // Dims the window while the result popup is open.
                        setBackgroundAlpha(0.5f);
                        // Index 0 exists because the empty case returned above; soldOutProduct
                        // sends the remaining rows one by one from its callback.
                        soldOutProduct(list_selected_soldOut.get(0), market);
                    }
                });

                break;

            // Restock button: collects the checked rows into list_selected_resum, then asks for
            // confirmation.
            case R.id.ll_resum:

                list_selected_resum.clear();
                is_empty_resum = true;
                for(i = 0; i < list.size(); i++)
                {
                    if(list.get(i).isSelected) {list_selected_resum.add(list.get(i));is_empty_resum = false;}
                }

                if(is_empty_resum)
                {
                    _constants.showToast(getContext(),"재입고할 상품을 선택해주세요");
                    return;
                }

                span = new SpannableString("재입고하겠습니까?");
                // Red span over the first three characters of the confirmation text.
                span.setSpan(fcs, 0, 3, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                pwAlert.showAtLocation(checkbox_all, Gravity.BOTTOM,0,0);
                setBackgroundAlpha(0.5f);
                text_view_msg.setText(span);
                text_view_msg2.setVisibility(View.GONE);
                text_view_cancel_alert.setVisibility(View.VISIBLE);
                image_view_icon.setBackgroundResource(R.drawable.icon_l002_4);

                // OK starts the restock run, replacing the previous OK listener.
                text_view_ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        pwAlert.dismiss();

                        // Counters start at zero so that after the first answer
                        // request_count_resum indexes the second queued row.
                        request_count_resum = 0;
                        total_success_resum = 0;
                        total_failed_resum = 0;

                        resums.clear();

                        ((MainActivity)getContext()).setPopupWindow_resum_sendlist();
                        // Rebinds resumAdapter to the restock popup MainActivity has just rebuilt.
                        setupResumAdapter();

                        ((MainActivity)getContext()).pwResum_sendlist.showAtLocation(ll_resum, Gravity.BOTTOM,0,0);
                        ((MainActivity)getContext()).setBackgroundAlpha(0.5f);
                        // Starts the chain with the first queued row; resumProduct sends the rest
                        // from its callback.
                        resumProduct(list_selected_resum.get(0), market);
                    }
                });

                break;

            // Opens the sort popup at the bottom and dims the window; onDismiss restores it.
            case R.id.ll_order:
                pwOrderSelect.showAtLocation(ll_order, Gravity.BOTTOM, 0,0);
                setBackgroundAlpha(0.5f);
                break;

            // Sync button: with checked rows it syncs those in "select" mode, otherwise it offers
            // a full sync of the list in "all" mode.
            case R.id.ll_sync:


                list_selected_sync.clear();
                is_empty_sync = true;
                for(i = 0; i < list.size(); i++)
                {
                    if(list.get(i).isSelected) {list_selected_sync.add(list.get(i));is_empty_sync = false;}
                }

                // is_empty_sync is false when at least one row is checked.
                if(!is_empty_sync)
                {
                    // send_mode is set when the alert opens, before the user confirms.
                    send_mode = "select";
                    pwAlert.showAtLocation(checkbox_all, Gravity.BOTTOM, 0, 0);
                    setBackgroundAlpha(0.5f);
                    span = new SpannableString("(선택상품동기화)\n외부마켓의 상품판매, 판매중지현황을 체크하여\n전송리스트를 갱신합니다");
                    // Red span over characters 0 to 8 of the confirmation text.
                    span.setSpan(fcs, 0, 9, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                    text_view_msg.setText(span);
                    text_view_msg2.setText("진행하시겠습니까?");
                    text_view_msg2.setVisibility(View.VISIBLE);
                    text_view_cancel_alert.setVisibility(View.VISIBLE);
                    image_view_icon.setBackgroundResource(R.drawable.icon_l002_4);
                    // Both message lines are shown; the second one in red.
                    text_view_msg2.setTextColor(Color.parseColor("#DC1010"));

                    text_view_ok.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            pwAlert.dismiss();

                            // Zeroes the sync counters; clearing is_stop_sync lets a run that was
                            // closed earlier start again.
                            request_count_sync = 0;
                            total_success_sync = 0;
                            total_failed_sync = 0;

                            // is_stop_sync must be false before the first send, or setMarketSync
                            // stops after the first answer.
                            is_stop_sync = false;

                            // Clears the results and the failed-row queue and zeroes
                            // delete_error_product_count, which the deletes after the run compare
                            // against syncs_delete.size().
                            syncs.clear();
                            syncs_delete.clear();
                            delete_error_product_count = 0;
                            syncs_delete.clear();

                            ((MainActivity) getContext()).setPopupWindow_Sync_sendlist();
                            // Binds syncAdapter and the close button to the sync popup
                            // MainActivity has just rebuilt.
                            setupSyncAdapter();
                            ((MainActivity) getContext()).pwSync_sendlist.showAtLocation(ll_sync, Gravity.BOTTOM, 0, 0);
                            ((MainActivity) getContext()).setBackgroundAlpha(0.5f);

                            // Starts the chain with the first checked row; setMarketSync sends the
                            // later ones from its callback.
                            if (list_selected_sync.size() > 0)
                                setMarketSync(list_selected_sync.get(0), market);
                        }
                    });
                }
                else//전체동기화
                {
                    // No rows checked: the confirmation offers a full sync of this market's list
                    // for the current status.
                    span = new SpannableString("(전체상품동기화)\n외부마켓의 상품판매, 판매중지현황을 체크하여\n전송리스트를 갱신합니다\n상품수가 많을수록 작업시간이 길어집니다");
                    span.setSpan(fcs, 0, 9, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                    pwAlert.showAtLocation(checkbox_all, Gravity.BOTTOM, 0, 0);
                    setBackgroundAlpha(0.5f);
                    text_view_msg.setText(span);
                    text_view_msg2.setText("진행하시겠습니까?");
                    text_view_msg2.setVisibility(View.VISIBLE);
                    text_view_cancel_alert.setVisibility(View.VISIBLE);
                    image_view_icon.setBackgroundResource(R.drawable.icon_l002_4);
                    text_view_msg2.setTextColor(Color.parseColor("#DC1010"));

                    text_view_ok.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            pwAlert.dismiss();

                            // In this branch send_mode is set only once the user confirms.
                            send_mode = "all";

                            request_count_sync = 0;
                            total_success_sync = 0;
                            total_failed_sync = 0;

                            is_stop_sync = false;

                            syncs.clear();
                            syncs_delete.clear();
                            delete_error_product_count = 0;
                            syncs_delete.clear();

                            ((MainActivity) getContext()).setPopupWindow_Sync_sendlist();
                            setupSyncAdapter();
                            ((MainActivity) getContext()).pwSync_sendlist.showAtLocation(ll_sync, Gravity.BOTTOM, 0, 0);
                            ((MainActivity) getContext()).setBackgroundAlpha(0.5f);

                            // The first batch is copied from the visible list, and page_sync is 2
                            // because those rows belong to page 1; with 25 rows loaded, list_sync
                            // gets rows 0 to 9 and the next fetch asks for page 2.
                            list_sync.clear();
                            page_sync = 2;
                            for(int i = 0; i < list.size(); i++)
                            {
                                // Stops at index sz, so at most 10 rows are copied.
                                if(i == sz)
                                    break;

                                list_sync.add(list.get(i));
                            }

                            // With an empty visible list nothing is sent and the sync popup stays
                            // open with no rows.
                            if (list_sync.size() > 0)
                                setMarketSync(list_sync.get(0), market);
                        }
                    });
                }

                break;

            // Select-all: copies the box state into every loaded row and counts the rows when
            // checked; 23 loaded rows with a checked box show "23/".
            case R.id.checkbox_all:

                selected_count = 0;
                for(i = 0; i < list.size(); i++)
                {
                    // Rows loaded later pick up the same state in getData.
                    list.get(i).isSelected = checkbox_all.isChecked();
                    if(checkbox_all.isChecked()) selected_count++;
                }

                // An unchecked box leaves selected_count at 0 and shows "0/".
                text_view_selected.setText(String.valueOf(selected_count) + "/");
                adapter.notifyDataSetChanged();
                break;

            // Opens the parent fragment's popup anchored to the tapped view.
            case R.id.rl_ss_id:
                sendListFragment.showPop(view);
                break;

            // Rate OK: every editor must hold text. They are checked in order rate, op_rate, fee,
            // sellerDiscount, addPrice, delPrice; the first empty one gets a toast and focus and
            // nothing else happens.
            case R.id.text_view_ok_rate:

                if(TextUtils.isEmpty(edit_text_rate.getText())) {
                    _constants.showToast(getContext(),"판매가요율을 입력해주세요");
                    edit_text_rate.requestFocus();
                    return;
                }

                if(TextUtils.isEmpty(edit_text_op_rate.getText())) {
                    _constants.showToast(getContext(),"옵션가요율을 입력해주세요");
                    edit_text_op_rate.requestFocus();
                    return;
                }

                if(TextUtils.isEmpty(edit_text_fee.getText())) {
                    _constants.showToast(getContext(),"수수료를 입력해주세요");
                    edit_text_fee.requestFocus();
                    return;
                }

                if(TextUtils.isEmpty(edit_text_sellerDiscount.getText())) {
                    _constants.showToast(getContext(),"할인율을 입력해주세요");
                    edit_text_sellerDiscount.requestFocus();
                    return;
                }

                if(TextUtils.isEmpty(edit_text_addPrice.getText())) {
                    _constants.showToast(getContext(),"추가금액을 입력해주세요");
                    edit_text_addPrice.requestFocus();
                    return;
                }

                if(TextUtils.isEmpty(edit_text_delPrice.getText())) {
                    _constants.showToast(getContext(),"할인금액을 입력해주세요");
                    edit_text_delPrice.requestFocus();
                    return;
                }

                // The card closes once all six fields pass, even if the selection check below then
                // returns.
                card_view_rate.setVisibility(View.GONE);

                // The selection is gathered again because rows may have been checked or unchecked
                // while the card was open.
                list_selected_rate.clear();
                is_empty_rate = true;
                for(i = 0; i < list.size(); i++)
                {
                    if(list.get(i).isSelected) {list_selected_rate.add(list.get(i));is_empty_rate = false;}
                }

                if(is_empty_rate)
                {
                    _constants.showToast(getContext(),"요율변경할 상품을 선택해주세요");
                    return;
                }


                span = new SpannableString("요율변경처리하겠습니까?");
                // Red span over the first four characters (end index 4 is exclusive).
                span.setSpan(fcs, 0, 4, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                pwAlert.showAtLocation(checkbox_all, Gravity.BOTTOM, 0, 0);
                setBackgroundAlpha(0.5f);
                text_view_msg.setText(span);
                text_view_msg2.setVisibility(View.GONE);
                text_view_cancel_alert.setVisibility(View.VISIBLE);
                image_view_icon.setBackgroundResource(R.drawable.icon_l002_4);

                // OK starts the rate run, replacing the previous OK listener.
                text_view_ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        pwAlert.dismiss();

                        // Zeroes the counters and writes "0" into MainActivity's rate totals
                        // before the first answer.
                        request_count_rate = 0;
                        total_success_rate = 0;
                        total_failed_rate = 0;

                        ((MainActivity)getContext()).text_view_success_rate_sendlist.setText("0");
                        ((MainActivity)getContext()).text_view_failed_rate_sendlist.setText("0");

                        // Old result rows are dropped before the popup is shown.
                        rates.clear();

                        ((MainActivity)getContext()).setPopupWindow_SoldOut_sendlist();
                        setupSoldoutAdapter();

                        ((MainActivity)getContext()).pwRate_sendlist.showAtLocation(text_view_ok_rate, Gravity.BOTTOM,0,0);
                        ((MainActivity)getContext()).setBackgroundAlpha(0.5f);

                        // setRate reads the six editors each time it builds a request, so the
                        // values on screen when a row is sent are the ones applied to it.
                        setRate(list_selected_rate.get(0), market);
                    }
                });

                break;

            // Closes the rate card without sending.
            case R.id.text_view_cancel:
                card_view_rate.setVisibility(View.GONE);
                break;

            // Delete button: collects the checked rows into list_selected_delete, then asks for
            // confirmation.
            case R.id.text_view_delete:

                list_selected_delete.clear();
                is_empty_delete = true;
                for(i = 0; i < list.size(); i++)
                {
                    if(list.get(i).isSelected) {list_selected_delete.add(list.get(i));is_empty_delete = false;}
                }

                if(is_empty_delete)
                {
                    _constants.showToast(getContext(),"삭제처리할 상품을 선택해주세요");
                    return;
                }

                span = new SpannableString("삭제처리하겠습니까?");
                span.setSpan(fcs, 0, 4, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                pwAlert.showAtLocation(checkbox_all, Gravity.BOTTOM, 0, 0);
                setBackgroundAlpha(0.5f);
                text_view_msg.setText(span);
                text_view_msg2.setVisibility(View.GONE);
                text_view_cancel_alert.setVisibility(View.VISIBLE);
                image_view_icon.setBackgroundResource(R.drawable.icon_l002_4);

                text_view_ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        pwAlert.dismiss();

                        // Counters start at zero so that after each answer request_count_delete is
                        // the index of the next queued row.
                        request_count_delete = 0;
                        total_success_delete = 0;
                        total_failed_delete = 0;

                        deletes.clear();

                        ((MainActivity)getContext()).setPopupWindow_delete_sendlist();
                        // Binds deleteAdapter to the delete popup MainActivity has just rebuilt.
                        setupDeleteAdapter();

                        ((MainActivity)getContext()).pwDelete_sendlist.showAtLocation(text_view_delete, Gravity.BOTTOM,0,0);
                        ((MainActivity)getContext()).setBackgroundAlpha(0.5f);

                        // ERROR lists delete through deleteErrorProduct, other statuses through
                        // deleteProducts; both walk list_selected_delete with
                        // request_count_delete.
                        if(status.equals("ERROR"))
                            deleteErrorProduct(list_selected_delete.get(0), market);
                        else
                            deleteProducts(list_selected_delete.get(0), market);
                    }
                });

                break;

            // Update button. Its mode decides which queue sendSpeedgo walks: list_selected_update
            // in "select" mode, list_update in "all" mode.
            case R.id.text_view_speed:

                // SUCCESS and PRICE lists may update every product at once; other lists work on the selection only
                if(status.equals("SUCCESS") || status.equals("PRICE"))
                {
                    // On a SUCCESS or PRICE list a checked select-all box means the whole
                    // server-side list, not just the loaded rows.
                    if(checkbox_all.isChecked())
                    {
                        // With no row loaded there is nothing to seed the first batch with, so the
                        // run does not start.
                        if(list.size() == 0)
                        {
                            _constants.showToast(getContext(),"업데이트 할 상품이 없습니다");
                            return;
                        }

                        // The "all" confirmation uses plain text plus a red warning line and a
                        // different icon.
                        pwAlert.showAtLocation(checkbox_all, Gravity.BOTTOM, 0, 0);
                        setBackgroundAlpha(0.5f);
                        text_view_msg.setText("전체상품업데이트를 진행하면\n상품수량에 따라 많은 시간이 소요될 수 있습니다\n검색기간을 단축하거나 선택상품업데이트를\n진행하면 시간을 줄일 수 있습니다");
                        text_view_msg2.setText("(주의 : 업데이트 이후\n모든상품이 도매매 기준으로 업데이트됩니다)");
                        text_view_msg2.setVisibility(View.VISIBLE);
                        text_view_cancel_alert.setVisibility(View.VISIBLE);
                        image_view_icon.setBackgroundResource(R.drawable.icon_n37);
                        text_view_msg2.setTextColor(Color.parseColor("#DC1010"));

                        text_view_ok.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                                pwAlert.dismiss();

                                // "all" mode is set only once the user confirms.
                                send_mode = "all";

                                request_count_update = 0;
                                total_success_update = 0;
                                total_failed_update = 0;

                                ((MainActivity)getContext()).ll_1_sendlist.setVisibility(View.VISIBLE);
                                ((MainActivity)getContext()).ll_2_sendlist.setVisibility(View.GONE);
                                ((MainActivity)getContext()).rl_ss_sendlist.setVisibility(View.GONE);
                                ((MainActivity)getContext()).rl_cp_sendlist.setVisibility(View.GONE);
                                ((MainActivity)getContext()).rl_es_sendlist.setVisibility(View.GONE);
                                ((MainActivity)getContext()).rl_ld_sendlist.setVisibility(View.GONE);
                                ((MainActivity)getContext()).rl_wm_sendlist.setVisibility(View.GONE);
                                ((MainActivity)getContext()).rl_os_sendlist.setVisibility(View.GONE);
                                ((MainActivity)getContext()).rl_gm_sendlist.setVisibility(View.GONE);
                                ((MainActivity)getContext()).rl_itp_sendlist.setVisibility(View.GONE);

                                // Clears a stop flag left by a run that was closed earlier.
                                is_stop_update = false;

                                // sends starts with one blank SendBean2, and sendBean2 points at
                                // it, so the first answer fills row 0.
                                sends.clear();

                                sendBean2 = new SendBean2();
                                sends.add(sendBean2);

                                ((MainActivity)getContext()).setPopupWindow_send_sendlist();
                                // Rebinds sendAdapter2 and the popup's two buttons to the popup
                                // MainActivity has just rebuilt.
                                setupSendAdapter();

                                ((MainActivity)getContext()).text_view_current_count_sendlist.setText("");
                                ((MainActivity)getContext()).text_view_total_count_sendlist.setText(" / 대상상품 " + String.valueOf(totalCount_update));
                                ((MainActivity)getContext()).text_view_total_count2_sendlist.setText(" / 대상상품 " + String.valueOf(totalCount_update));
                                ((MainActivity)getContext()).pwSend_sendlist.showAtLocation(text_view_speed, Gravity.BOTTOM,0,0);
                                ((MainActivity)getContext()).setBackgroundAlpha(0.5f);
                                ((MainActivity)getContext()).ll_1_sendlist.setVisibility(View.VISIBLE);

                                // The first batch is the first sz rows of the visible list, and
                                // page_update 2 makes the first extra fetch ask for page 2. With
                                // 40 products on the server, rows 0 to 9 come from here and rows
                                // 10 to 19, 20 to 29 and 30 to 39 arrive through getData as the
                                // counter reaches 10, 20 and 30.
                                list_update.clear();
                                page_update = 2;
                                for(int i = 0; i < list.size(); i++)
                                {
                                    if(i == sz)
                                        break;

                                    list_update.add(list.get(i));
                                }

                                // Index 0 exists because list was checked non-empty above; the
                                // rest of the run is driven from sendSpeedgo's callback.
                                sendSpeedgo(list_update.get(0), market);
                            }
                        });
                    }
                    else
                    {
                        // "select" mode is set before the user confirms.
                        send_mode = "select";
                        list_selected_update.clear();
                        is_empty_update = true;
                        for(i = 0; i < list.size(); i++)
                        {
                            if(list.get(i).isSelected) {list_selected_update.add(list.get(i));is_empty_update = false;}
                        }


                        // Nothing checked: a toast and no alert.
                        if(is_empty_update)
                        {
                            _constants.showToast(getContext(),"업데이트 할 상품을 선택해주세요");
                            return;
                        }


                        span = new SpannableString("업데이트하겠습니까?");
                        // Red span over the first four characters.
                        span.setSpan(fcs, 0, 4, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

                        pwAlert.showAtLocation(checkbox_all, Gravity.BOTTOM, 0, 0);
                        setBackgroundAlpha(0.5f);
                        text_view_msg.setText(span);
                        text_view_msg2.setVisibility(View.GONE);
                        text_view_cancel_alert.setVisibility(View.VISIBLE);
                        image_view_icon.setBackgroundResource(R.drawable.icon_l002_4);

                        // OK starts the "select" update run, replacing the previous OK listener.
                        text_view_ok.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                                pwAlert.dismiss();

                                request_count_update = 0;
                                total_success_update = 0;
                                total_failed_update = 0;

                                ((MainActivity)getContext()).ll_1_sendlist.setVisibility(View.VISIBLE);
                                ((MainActivity)getContext()).ll_2_sendlist.setVisibility(View.GONE);
                                ((MainActivity)getContext()).rl_ss_sendlist.setVisibility(View.GONE);
                                ((MainActivity)getContext()).rl_cp_sendlist.setVisibility(View.GONE);
                                ((MainActivity)getContext()).rl_es_sendlist.setVisibility(View.GONE);
                                ((MainActivity)getContext()).rl_ld_sendlist.setVisibility(View.GONE);
                                ((MainActivity)getContext()).rl_wm_sendlist.setVisibility(View.GONE);
                                ((MainActivity)getContext()).rl_os_sendlist.setVisibility(View.GONE);
                                ((MainActivity)getContext()).rl_gm_sendlist.setVisibility(View.GONE);
                                ((MainActivity)getContext()).rl_itp_sendlist.setVisibility(View.GONE);

                                // Clears a stop flag left by an earlier run.
                                is_stop_update = false;

                                sends.clear();

                                sendBean2 = new SendBean2();
                                sends.add(sendBean2);

                                ((MainActivity)getContext()).setPopupWindow_send_sendlist();
                                setupSendAdapter();

                                ((MainActivity)getContext()).text_view_current_count_sendlist.setText("");
                                ((MainActivity)getContext()).text_view_total_count_sendlist.setText(" / 대상상품 " + String.valueOf(list_selected_update.size()));
                                ((MainActivity)getContext()).text_view_total_count2_sendlist.setText(" / 대상상품 " + String.valueOf(list_selected_update.size()));
                                ((MainActivity)getContext()).pwSend_sendlist.showAtLocation(text_view_speed, Gravity.BOTTOM,0,0);
                                ((MainActivity)getContext()).setBackgroundAlpha(0.5f);
                                ((MainActivity)getContext()).ll_1_sendlist.setVisibility(View.VISIBLE);

                                // Starts with the first checked row; the popup label above already
                                // shows the queue size as the target count.
                                sendSpeedgo(list_selected_update.get(0), market);
                            }
                        });
                    }
                }
                else
                {
                    // Lists other than SUCCESS and PRICE update only checked rows; of the statuses
                    // onViewCreated handles, ERROR is the one that keeps this button visible.
                    send_mode = "select";
                    list_selected_update.clear();
                    is_empty_update = true;
                    for(i = 0; i < list.size(); i++)
                    {
                        if(list.get(i).isSelected) {list_selected_update.add(list.get(i));is_empty_update = false;}
                    }


                    if(is_empty_update)
                    {
                        // The toast wording follows the button's label: re-send for ERROR, update
                        // otherwise.
                        if(status.equals("ERROR"))
                            _constants.showToast(getContext(),"재전송 할 상품을 선택해주세요");
                        else
                            _constants.showToast(getContext(),"업데이트 할 상품을 선택해주세요");
                        return;
                    }

                    // Message and highlighted word depend on whether rows are re-sent (ERROR) or
                    // updated.
                    String temp1 = "",temp2 = "";
                    if(status.equals("ERROR")) {temp1 = "재전송하겠습니까?";temp2 = "재전송";}
                    else {temp1 = "업데이트하겠습니까?";temp2 = "업데이트";}

                    // temp2 is the word temp1 starts with, so k is 0 and the red span covers
                    // exactly that word.
                    k = temp1.indexOf(temp2);
                    span = new SpannableString(temp1);
                    span.setSpan(fcs, k, k + temp2.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

                    pwAlert.showAtLocation(checkbox_all, Gravity.BOTTOM, 0, 0);
                    setBackgroundAlpha(0.5f);
                    text_view_msg.setText(span);
                    text_view_msg2.setVisibility(View.GONE);
                    text_view_cancel_alert.setVisibility(View.VISIBLE);
                    image_view_icon.setBackgroundResource(R.drawable.icon_l002_4);

                    // OK starts the run, replacing the previous OK listener.
                    text_view_ok.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            pwAlert.dismiss();

                            request_count_update = 0;
                            total_success_update = 0;
                            total_failed_update = 0;

                            ((MainActivity)getContext()).ll_1_sendlist.setVisibility(View.VISIBLE);
                            ((MainActivity)getContext()).ll_2_sendlist.setVisibility(View.GONE);
                            ((MainActivity)getContext()).rl_ss_sendlist.setVisibility(View.GONE);
                            ((MainActivity)getContext()).rl_cp_sendlist.setVisibility(View.GONE);
                            ((MainActivity)getContext()).rl_es_sendlist.setVisibility(View.GONE);
                            ((MainActivity)getContext()).rl_ld_sendlist.setVisibility(View.GONE);
                            ((MainActivity)getContext()).rl_wm_sendlist.setVisibility(View.GONE);
                            ((MainActivity)getContext()).rl_os_sendlist.setVisibility(View.GONE);
                            ((MainActivity)getContext()).rl_gm_sendlist.setVisibility(View.GONE);
                            ((MainActivity)getContext()).rl_itp_sendlist.setVisibility(View.GONE);

                            is_stop_update = false;

                            sends.clear();

                            sendBean2 = new SendBean2();
                            sends.add(sendBean2);

                            ((MainActivity)getContext()).setPopupWindow_send_sendlist();
                            setupSendAdapter();

                            ((MainActivity)getContext()).text_view_current_count_sendlist.setText("");
                            ((MainActivity)getContext()).text_view_total_count_sendlist.setText(" / 대상상품 " + String.valueOf(list_selected_update.size()));
                            ((MainActivity)getContext()).text_view_total_count2_sendlist.setText(" / 대상상품 " + String.valueOf(list_selected_update.size()));
                            ((MainActivity)getContext()).pwSend_sendlist.showAtLocation(text_view_speed, Gravity.BOTTOM,0,0);
                            ((MainActivity)getContext()).setBackgroundAlpha(0.5f);
                            ((MainActivity)getContext()).ll_1_sendlist.setVisibility(View.VISIBLE);

                            // Starts with the first checked row; sendSpeedgo continues from its
                            // callback.
                            sendSpeedgo(list_selected_update.get(0), market);
                        }
                    });
                }

                break;
        }
    }

    /**
     * Builds the log popup once: full screen width, wrap-content height, transparent background,
     * closed by outside taps or either close button, and its list bound to sendLogs.
     */
    void setPopupWindow_SendLog() {
        vSendLog = ((LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.pop_send_log, null);
        pwSendLog = new PopupWindow(vSendLog, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);

        // Width is the full display width in pixels.
        pwSendLog.setWidth(getResources().getDisplayMetrics().widthPixels);
        pwSendLog.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        pwSendLog.setAnimationStyle(R.style.popWindowAnimation);

        pwSendLog.setBackgroundDrawable(new ColorDrawable(0));

        pwSendLog.setOutsideTouchable(true);
        pwSendLog.setFocusable(true);

        // Closing it undims the window through onDismiss.
        pwSendLog.setOnDismissListener(this);

        ImageButton image_button_close = vSendLog.findViewById(R.id.image_button_close);

        TextView text_view_close = vSendLog.findViewById(R.id.text_view_close);
        TextView text_view_msg = vSendLog.findViewById(R.id.text_view_msg);

        RecyclerView recycler_view = vSendLog.findViewById(R.id.recycler_view);
        // sendLogAdapter keeps the same sendLogs list for the fragment's lifetime; getSendLog
        // clears and refills it.
        sendLogAdapter = new SendLogAdapter(sendLogs, getContext());
        recycler_view.setLayoutManager(new LinearLayoutManager(getContext()));
        recycler_view.setAdapter(sendLogAdapter);

        SpannableString spannableString1 = new SpannableString("전송로그는 최근 한달까지만 조회가 가능합니다");
        // Characters 6 to 20 of the note turn red.
        spannableString1.setSpan(new ForegroundColorSpan(Color.parseColor("#DC1010")), 6, 21, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        text_view_msg.setText(spannableString1);

        text_view_close.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                pwSendLog.dismiss();
            }
        });

        image_button_close.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                pwSendLog.dismiss();
            }
        });

    }

    /**
     * Builds the sort popup. Each of its three options highlights itself, resets the other two,
     * sets order, clears the filters and reloads page 1.
     */
    void setPopupWindow_OrderSelect() {
        vOrderSelect = ((LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.pop_order_select, null);
        pwOrderSelect = new PopupWindow(vOrderSelect, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);

        pwOrderSelect.setWidth(getResources().getDisplayMetrics().widthPixels);
        pwOrderSelect.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        pwOrderSelect.setAnimationStyle(R.style.popWindowAnimation);

        pwOrderSelect.setBackgroundDrawable(new ColorDrawable(0));

        pwOrderSelect.setOutsideTouchable(true);
        pwOrderSelect.setFocusable(true);

        pwOrderSelect.setOnDismissListener(this);

        ImageButton image_button_close = vOrderSelect.findViewById(R.id.image_button_close);
        text_view_all = vOrderSelect.findViewById(R.id.text_view_all);
        text_view_yes = vOrderSelect.findViewById(R.id.text_view_yes);
        text_view_no = vOrderSelect.findViewById(R.id.text_view_no);

        image_button_close.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                pwOrderSelect.dismiss();
            }
        });

        // Sort option "0".
        text_view_all.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Resets the footer state before the list is cleared and reloaded.
                adapter.setLoadState(adapter.LOADING_COMPLETE);
                pwOrderSelect.dismiss();

                text_view_all.setBackgroundResource(R.drawable.shape_14305f_frame);
                text_view_all.setTextColor(Color.parseColor("#14305F"));
                text_view_yes.setBackground(null);
                text_view_yes.setTextColor(Color.parseColor("#434343"));
                text_view_no.setBackground(null);
                text_view_no.setTextColor(Color.parseColor("#434343"));

                // Sent as the order query parameter on the reload below.
                order = "0";

                // Filters are cleared so the reload shows the whole list in the new order; s_date1
                // and s_date2 are kept.
                itemName = "";
                productId = "";
                templateNo = "";
                sellerId = "";
                titleStatus = "";
                editStatus = "";
                useSelectOpt = "";
                fos = "";
                category = "";
                // isFrist true lets getData open the progress dialog for the "ss" market on this
                // reload.
                isFrist = true;
                page = 1;
                list.clear();
                getData(0, "");

            }
        });

        // Sort option "1", with the same reset and reload steps as option "0".
        text_view_yes.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                adapter.setLoadState(adapter.LOADING_COMPLETE);
                pwOrderSelect.dismiss();

                text_view_all.setBackground(null);
                text_view_all.setTextColor(Color.parseColor("#434343"));
                text_view_yes.setBackgroundResource(R.drawable.shape_14305f_frame);
                text_view_yes.setTextColor(Color.parseColor("#14305F"));
                text_view_no.setBackground(null);
                text_view_no.setTextColor(Color.parseColor("#434343"));

                // Sent as the order query parameter on the reload below.
                order = "1";

                itemName = "";
                productId = "";
                templateNo = "";
                sellerId = "";
                titleStatus = "";
                editStatus = "";
                useSelectOpt = "";
                fos = "";
                category = "";
                isFrist = true;
                page = 1;
                list.clear();
                getData(0, "");

            }
        });

        // Sort option "2", with the same reset and reload steps as option "0".
        text_view_no.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                adapter.setLoadState(adapter.LOADING_COMPLETE);
                pwOrderSelect.dismiss();

                text_view_all.setBackground(null);
                text_view_all.setTextColor(Color.parseColor("#434343"));
                text_view_yes.setBackground(null);
                text_view_yes.setTextColor(Color.parseColor("#434343"));
                text_view_no.setBackgroundResource(R.drawable.shape_14305f_frame);
                text_view_no.setTextColor(Color.parseColor("#14305F"));

                // Sent as the order query parameter on the reload below.
                order = "2";

                itemName = "";
                productId = "";
                templateNo = "";
                sellerId = "";
                titleStatus = "";
                editStatus = "";
                useSelectOpt = "";
                fos = "";
                category = "";
                isFrist = true;
                page = 1;
                list.clear();
                getData(0, "");

            }
        });
    }

    /**
     * Creates the progress dialog on first use and shows it; later calls reuse the same instance.
     */
    private void showProgressDialog() {
        if (progressDialog == null) {
            progressDialog = new CustomProgressDialog(getContext());
            // Transparent window background around the dialog's own layout.
            progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // Not cancelable: the back button does not close it, only dismissProgressDialog does.
            progressDialog.setCancelable(false);
        }
        progressDialog.show();
    }

    /**
     * Close progress dialog
     */
    private void dismissProgressDialog() {
        // Dismisses only when the dialog exists and is showing, so callbacks may call it freely.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Closes the progress dialog and the four popups this fragment built.
     */
    @Override
    public void onDestroy() {

        dismissProgressDialog();

        // These popups are built in onViewCreated, so they exist by the time the fragment is
        // destroyed.
        pwAlert.dismiss();
        pwMybox.dismiss();
        pwSendLog.dismiss();
        pwOrderSelect.dismiss();

        super.onDestroy();

    }

    /**
     * Called with the row whose menu was tapped; sendBean is what the menu's edit, log and delete
     * entries act on.
     */
    public void showPop(View view, SendBean bean) {
        sendBean = bean;
        // Opens under the tapped view, 2 px lower.
        pwMybox.showAsDropDown(view, 0, 2);
    }

    /**
     * Builds pwAlert. Cancel and close only dismiss it; OK gets its listener from each flow, and
     * text_view_msg, text_view_msg2 and image_view_icon are rewritten per flow.
     */
    void setPopupWindow_alert() {
        vAlert = ((LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.pop_alert2, null);
        pwAlert = new PopupWindow(vAlert, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);

        pwAlert.setWidth(getResources().getDisplayMetrics().widthPixels);
        pwAlert.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        pwAlert.setAnimationStyle(R.style.popWindowAnimation);

        pwAlert.setBackgroundDrawable(new ColorDrawable(0));

        pwAlert.setOutsideTouchable(true);
        pwAlert.setFocusable(true);

        // Dismissing it, by any button or outside tap, restores window brightness.
        pwAlert.setOnDismissListener(this);

        // These views are kept in fields because the click handlers and response callbacks fill
        // them later.
        text_view_ok = vAlert.findViewById(R.id.text_view_ok);
        text_view_cancel_alert = vAlert.findViewById(R.id.text_view_cancel);
        text_view_msg = vAlert.findViewById(R.id.text_view_msg);
        text_view_msg2 = vAlert.findViewById(R.id.text_view_msg2);
        ImageButton image_button_close = vAlert.findViewById(R.id.image_button_close);
        image_view_icon = vAlert.findViewById(R.id.image_view_icon);

        text_view_cancel_alert.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pwAlert.dismiss();

            }
        });

        image_button_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pwAlert.dismiss();

            }
        });

    }

    /**
     * Builds the row menu popup with its edit, log and delete entries.
     */
    private void setPopupWindow_item() {

        vMybox = ((LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.pop_send3, null);
        pwMybox = new PopupWindow(vMybox, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);

        // Width is the display width minus the _48px dimension twice; with a 1080 px display and
        // the dimension at 48 px the popup is 984 px wide.
        pwMybox.setWidth(getResources().getDisplayMetrics().widthPixels - getResources().getDimensionPixelSize(R.dimen._48px) - getResources().getDimensionPixelSize(R.dimen._48px));
        pwMybox.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        // -1 selects the platform's default popup animation.
        pwMybox.setAnimationStyle(-1);

        pwMybox.setOutsideTouchable(true);

        // ll_edit is looked up here, which is why the visibility hooks check it for null.
        ll_edit = vMybox.findViewById(R.id.ll_edit);
        ll_selllog = vMybox.findViewById(R.id.ll_selllog);
        ll_delete = vMybox.findViewById(R.id.ll_delete);

        // Tapping the popup's background closes it; the entries below have their own listeners.
        vMybox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pwMybox.dismiss();
            }
        });

        // Edit entry: opens ProductEditTabActivity for the row in sendBean.
        ll_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                pwMybox.dismiss();

                // The item number is the only value put into the MyProductBean passed along.
                MyProductBean mybox = new MyProductBean();
                mybox.setItemNo(sendBean.getItemNo());

                // Started for a result with request code 100, under the "mybox" extra.
                Intent intent = new Intent(getContext(), ProductEditTabActivity.class);
                intent.putExtra("mybox",mybox);
                startActivityForResult(intent, 100);

            }
        });

        // Log entry: loads the send log of sendBean's product and shows it in pwSendLog.
        ll_selllog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                pwMybox.dismiss();

                // Cleared first because getSendLog appends to sendLogs.
                sendLogs.clear();
                getSendLog();

            }
        });

        // Delete entry: confirms in pwAlert, then deletes the row in sendBean.
        ll_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                pwMybox.dismiss();

                // Plain message with the second line hidden; the cancel button keeps the
                // visibility the previous flow left.
                text_view_msg.setText("선택한 상품을 삭제하겠습니까?");
                text_view_msg2.setVisibility(View.GONE);

                pwAlert.showAtLocation(ll_delete, Gravity.BOTTOM, 0, 0);
                setBackgroundAlpha(0.5f);
                image_view_icon.setBackgroundResource(R.drawable.icon_n37);

                // The listener reads sendBean when tapped, so it deletes the row the menu was last
                // opened for.
                text_view_ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // ERROR rows go through deleteErrorProduct, which also raises
                        // request_count_delete and reads list_selected_delete; other statuses use
                        // deleteProduct, which removes the row from list on success.
                        if (status.equals("ERROR")) {
                            deleteErrorProduct(sendBean, market);
                        } else {
                            deleteProduct(sendBean);
                        }
                        pwAlert.dismiss();
                    }
                });

            }
        });

    }

	// Loads one page of the send list; type "update" or "sync" fills the batch lists, anything else the visible list.
	public void getData(int request_count,final String type) {

		// The progress dialog appears only on a first load for the "ss" market; other loads rely
		// on the swipe spinner or the list footer.
		if (isFrist) {
			if (market.equals("ss")) {
				showProgressDialog();
			}
		}

		// Builds a GET URL from the getSendList endpoint and the query parameters below.
		HttpUrl.Builder urlBuilder = HttpUrl.parse("https://api.sendlist.example/api/v1/getSendList").newBuilder();

		// A market code outside the eight cases adds no market parameter.
		switch (market) {
			case "ss":
				urlBuilder.addQueryParameter("market", "ss");
				// sstore is added only for "ss".
				urlBuilder.addQueryParameter("sstore", sstore);
				break;
			case "cp":
				urlBuilder.addQueryParameter("market", "cp");
				break;
			case "es":
				urlBuilder.addQueryParameter("market", "es");
				break;
			case "lo":
				urlBuilder.addQueryParameter("market", "lo");
				break;
			case "wmp":
				urlBuilder.addQueryParameter("market", "wmp");
				break;
			case "itp":
				urlBuilder.addQueryParameter("market", "itp");
				break;
			case "gmkt":
				urlBuilder.addQueryParameter("market", "gmkt");
				break;
			case "iac":
				urlBuilder.addQueryParameter("market", "iac");
				break;
		}

		// status filters the list type on the server.
		urlBuilder.addQueryParameter("status", status);

		// Each list keeps its own page counter, so batch fetches do not move the visible list's
		// paging.
		if(type.equals("update")){
			urlBuilder.addQueryParameter("pg", String.valueOf(page_update));
		}else if(type.equals("sync")){
			urlBuilder.addQueryParameter("pg", String.valueOf(page_sync));
		}else{
			urlBuilder.addQueryParameter("pg", String.valueOf(page));
		}

		// Page size 10; the same sz caps the first batch in "all" mode, so batch pages line up
		// with the rows copied from page 1.
		urlBuilder.addQueryParameter("sz", String.valueOf(sz));

		// Filters and sort go out unchanged, empty strings included.
		urlBuilder.addQueryParameter("itemName", itemName);

		urlBuilder.addQueryParameter("productId", productId);

		urlBuilder.addQueryParameter("templateNo", templateNo);

		urlBuilder.addQueryParameter("sellerId", sellerId);

		urlBuilder.addQueryParameter("s_date1", s_date1);

		urlBuilder.addQueryParameter("s_date2", s_date2);

		urlBuilder.addQueryParameter("titleStatus", titleStatus);

		urlBuilder.addQueryParameter("editStatus", editStatus);

		urlBuilder.addQueryParameter("useSelectOpt", useSelectOpt);

		urlBuilder.addQueryParameter("fos", fos);

		urlBuilder.addQueryParameter("category", category);

		urlBuilder.addQueryParameter("order", order);

		String url = urlBuilder.build().toString();

		Constants.debug(url);

		OkHttpClient client = new OkHttpClient();

		// GET request with a JSON content type and the bearer token from Constants.
		Request request = new Request.Builder()
				.url(url)
				.addHeader("Content-Type","application/json")
				.addHeader("Authorization", "Bearer " + _constants.getServerToken(getContext()))
				.build();

		// Sent through the application's shared okHttpClient; callbacks arrive on a background
		// thread and post UI work through getActivity().runOnUiThread.
		SpeedgoApplication.getInstance().okHttpClient.newCall(request).enqueue(new Callback() {

			@Override
			public void onFailure(Call call, IOException e) {
				// A transport failure closes the dialog, logs the exception and, if the fragment
				// still has an activity, shows the message.
				dismissProgressDialog();
				e.printStackTrace();
				// The activity can be gone by the time the answer arrives, so UI work is posted
				// only when it is present.
				if (getActivity() != null) {
					getActivity().runOnUiThread(new Runnable() {
						public void run() {
							try {
								// A failed load stops the spinner and lets the visible list page again.
								if(!type.equals("update") && !type.equals("sync")) {
									isLoading = true;
								}
								swipe_refresh_layout.setRefreshing(false);
								_constants.showToast(getContext(),e.getMessage());
							} catch(Exception e1) {
								e1.printStackTrace();
							}
						}
					});
				}
			}

			@Override
			public void onResponse(Call call, final Response response) throws IOException {
				// Any HTTP answer, even an error status, ends the first-load state and closes the
				// progress dialog.
				isFrist = false;
				dismissProgressDialog();
				if (getActivity() != null) {
					getActivity().runOnUiThread(new Runnable() {
						public void run() {
							try {
								// Stops the swipe spinner if it is still showing.
								if(swipe_refresh_layout.isRefreshing()) {
									swipe_refresh_layout.setRefreshing(false);
								}
							} catch(Exception e) {
								e.printStackTrace();
							}
						}
					});
				}

				try{
					// Only 2xx bodies are read; a non-2xx answer changes nothing else, so
					// isLoading stays false for a visible-list load.
					if (response.isSuccessful()) {// if http resposne success
						final String mMessage = response.body().string();

						Constants.debug(mMessage);

						// The body is checked with a plain substring test: any body containing
						// "errors" goes to Constants.errorResponse instead of being parsed.
						if (mMessage.contains("errors")) {
							_constants.errorResponse(getContext(), mMessage);
						} else {
							try {

								JSONObject object = new JSONObject( mMessage);

								// The server's total is stored in the counter that matches the
								// request type.
								if(type.equals("update")){
									totalCount_update = object.getInt("total");
								}else if(type.equals("sync")){
									totalCount_sync = object.getInt("total");
								}else{
									totalCount = object.getInt("total");
								}

								// Rows parsed from this page, added to their list on the UI thread below.
								final ArrayList<SendBean> beans = new ArrayList<>();

								// A null data field ends the request: the visible list shows the
								// empty state and may page again, while an update or sync fetch
								// adds nothing and so sends no further product.
								if(object.isNull("data")){
									getActivity().runOnUiThread(new Runnable() {
										public void run() {
											// An empty type is the visible-list case; batch
											// fetches pass "update" or "sync".
											if(TextUtils.isEmpty(type)) {
												isLoading = true;
												ll_no_data.setVisibility(View.VISIBLE);
											}
										}
									});
									return;
								}else{
									// Required keys use getString, which throws JSONException when
									// a key is absent; the catch below then drops the whole page.
									JSONArray array =  object.getJSONArray("data");
									for(int i = 0; i<array.length(); i++){
										JSONObject obj = array.getJSONObject(i);

										SendBean bean = new SendBean();
										bean.setDmm_id(obj.getString("dmm_id"));
										bean.setItemName(obj.getString("itemName"));
										bean.setSellerId(obj.getString("sellerId"));
										bean.setSellerNick(obj.getString("sellerNick"));
										bean.setSupplyPrice(obj.getString("supplyPrice"));
										bean.setImageUrl(obj.getString("imageUrl"));
										bean.setRealPrice(obj.getString("realPrice"));
										bean.setRate(obj.getString("rate"));
										bean.setOp_rate(obj.getString("op_rate"));
										bean.setFee(obj.getString("fee"));
										bean.setSellerDiscount(obj.getString("sellerDiscount"));
										bean.setAddPrice(obj.getString("addPrice"));
										bean.setDelPrice(obj.getString("delPrice"));
										bean.setSendDate(obj.getString("sendDate"));
										bean.setItemNo(obj.getString("itemNo"));
										bean.setProductId(obj.getString("productId"));
										bean.setTemplateNo(obj.getString("templateNo"));

										// errorDetail is optional: a missing key is logged and the
										// row is kept.
										try {
											bean.setErrorDetail(obj.getString("errorDetail"));
										} catch (Exception e) {
											e.printStackTrace();
										}

										// These five keys are copied only when present and not
										// null; otherwise the bean keeps its default.
										if(!obj.isNull("marketUrl")) {
											bean.setMarketUrl(obj.getString("marketUrl"));
										}

										if(!obj.isNull("soldOut")) {
											bean.setSoldOut(obj.getString("soldOut"));
										}

										if(!obj.isNull(("fos"))){
											bean.setFos(obj.getString("fos"));
										}

										if(!obj.isNull(("sellerGood"))){
											bean.setSellerGood(obj.getString("sellerGood"));
										}

										if(!obj.isNull(("useOption"))){
											bean.setUseOption(obj.getString("useOption"));
										}

										beans.add(bean);

									}
								}

								// The page's rows, page counters and selection count are handled
								// on the UI thread, where the lists are also read and cleared.
								getActivity().runOnUiThread(new  Runnable() {
									@Override
									public void run() {
										try {
											// Rows go to the list that matches type; visible rows
											// start checked when the select-all box is checked.
											for (SendBean bean : beans) {
												if(type.equals("update")){
													list_update.add(bean);
												}else if(type.equals("sync")){
													list_sync.add(bean);
												}else{
													// Visible rows inherit the select-all state, so a
													// checked box keeps covering newly loaded rows.
													bean.isSelected = checkbox_all.isChecked();
													list.add(bean);
												}
											}

											// The page counter moves only after a page arrived, so
											// a failed fetch retries the same page next time.
											if(type.equals("update")){
												page_update++;
											}else if(type.equals("sync")){
												page_sync++;
											}else{
												isLoading = true;
												page++;
											}

											// The checked count is recomputed from the visible
											// list after every page, batch pages included.
											selected_count = 0;

											for (int i = 0; i < list.size(); i++) {
												if (list.get(i).isSelected){
													selected_count++;
												}
											}

											// Batch continuation: in "all" mode a request_count
											// above 0 means sendSpeedgo or setMarketSync paused at
											// the end of the loaded rows, and sending resumes at
											// that index, the first row of the page just appended.
											// After 10 answers, getData(10, "update") appends rows
											// 10 to 19 and sends list_update.get(10).
											if(type.equals("update")){
												if(send_mode.equals("all") && request_count >0){
													sendSpeedgo(list_update.get(request_count),market);
												}
											}else if(type.equals("sync")){
												// Same resumption for sync:
												// list_sync.get(request_count) is the first row of
												// the newly appended page.
												if(send_mode.equals("all") && request_count >0){
													setMarketSync(list_sync.get(request_count),market);
												}
											}
											if(!type.equals("update") && !type.equals("sync")){ //view mode

												//selected count
												text_view_selected.setText(String.valueOf(selected_count) + "/");

												//total
												text_view_total.setText(df.format(Math.round(totalCount)));

												//update
												adapter.notifyDataSetChanged();
												// The empty state follows the row count after the
												// page was added.
												if (list.size() > 0) {
													ll_no_data.setVisibility(View.GONE);
												} else {
													ll_no_data.setVisibility(View.VISIBLE);
												}

											}
										} catch (Exception e) {
											e.printStackTrace();
										}
									}
								});

							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
				} catch(Exception e){
					e.printStackTrace();
				}

			}
		});


	}

	/**
	 * Adds the next blank SendBean2 500 ms after an update answer was shown and points sendBean2
	 * at it, so the following answer fills a new row. The list is refreshed and scrolled only once
	 * sends holds more than three rows: sends starts with one row, so the third call makes the
	 * size 4 and scrolls to index 3.
	 */
	private void refresh_recycler_view() {

		if (market.equals("ss")) {
			((MainActivity) getContext()).recycler_view_send_sendlist_ss.postDelayed(new Runnable() {
				@Override
				public void run() {

					// The new blank row becomes the target of the next answer's setSended_* and
					// setSuccess_* calls.
					sendBean2 = new SendBean2();
					sends.add(sendBean2);

					// Below four rows nothing is refreshed here; sendSpeedgo refreshes the adapter
					// itself after filling a row.
					if (sends.size() > 3) {
						sendAdapter2.notifyDataSetChanged();
						((MainActivity) getContext()).recycler_view_send_sendlist_ss.smoothScrollToPosition(sends.size() - 1);
					}

				}
			}, 500);

		} else if (market.equals("cp")) {

			((MainActivity) getContext()).recycler_view_send_sendlist_cp.postDelayed(new Runnable() {
				@Override
				public void run() {

					sendBean2 = new SendBean2();
					sends.add(sendBean2);

					if (sends.size() > 3) {
						sendAdapter2.notifyDataSetChanged();
						((MainActivity) getContext()).recycler_view_send_sendlist_cp.smoothScrollToPosition(sends.size() - 1);
					}

				}
			}, 500);

		} else if (market.equals("es")) {

			((MainActivity) getContext()).recycler_view_send_sendlist_es.postDelayed(new Runnable() {
				@Override
				public void run() {

					sendBean2 = new SendBean2();
					sends.add(sendBean2);

					if (sends.size() > 3) {
						sendAdapter2.notifyDataSetChanged();
						((MainActivity) getContext()).recycler_view_send_sendlist_es.smoothScrollToPosition(sends.size() - 1);
					}

				}
			}, 500);

		} else if (market.equals("lo")) {

			((MainActivity) getContext()).recycler_view_send_sendlist_lo.postDelayed(new Runnable() {
				@Override
				public void run() {

					sendBean2 = new SendBean2();
					sends.add(sendBean2);

					if (sends.size() > 3) {
						sendAdapter2.notifyDataSetChanged();
						((MainActivity) getContext()).recycler_view_send_sendlist_lo.smoothScrollToPosition(sends.size() - 1);
					}

				}
			}, 500);

		} else if (market.equals("wmp")) {

			((MainActivity) getContext()).recycler_view_send_sendlist_wmp.postDelayed(new Runnable() {
				@Override
				public void run() {

					sendBean2 = new SendBean2();
					sends.add(sendBean2);

					if (sends.size() > 3) {
						sendAdapter2.notifyDataSetChanged();
						((MainActivity) getContext()).recycler_view_send_sendlist_wmp.smoothScrollToPosition(sends.size() - 1);
					}

				}
			}, 500);

		} else if (market.equals("iac")) {

			((MainActivity) getContext()).recycler_view_send_sendlist_iac.postDelayed(new Runnable() {
				@Override
				public void run() {

					sendBean2 = new SendBean2();
					sends.add(sendBean2);

					if (sends.size() > 3) {
						sendAdapter2.notifyDataSetChanged();
						((MainActivity) getContext()).recycler_view_send_sendlist_iac.smoothScrollToPosition(sends.size() - 1);
					}

				}
			}, 500);

		}else if (market.equals("gmkt")) {

			((MainActivity) getContext()).recycler_view_send_sendlist_gmkt.postDelayed(new Runnable() {
				@Override
				public void run() {

					sendBean2 = new SendBean2();
					sends.add(sendBean2);

					if (sends.size() > 3) {
						sendAdapter2.notifyDataSetChanged();
						((MainActivity) getContext()).recycler_view_send_sendlist_gmkt.smoothScrollToPosition(sends.size() - 1);
					}

				}
			}, 500);

		}else if (market.equals("itp")) {

			((MainActivity) getContext()).recycler_view_send_sendlist_itp.postDelayed(new Runnable() {
				@Override
				public void run() {

					sendBean2 = new SendBean2();
					sends.add(sendBean2);

					if (sends.size() > 3) {
						sendAdapter2.notifyDataSetChanged();
						((MainActivity) getContext()).recycler_view_send_sendlist_itp.smoothScrollToPosition(sends.size() - 1);
					}

				}
			}, 500);

		}
	}

    /**
     * Posts one modifyProduct request for send and continues with the next product from its
     * callback, driven by request_count_update and send_mode.
     */
    private void sendSpeedgo(final SendBean send, final String type) {  //상품정보와 마켓 타입으로 상품수정 요청을 보낸다.
        try {
            // Fixed endpoint without query parameters; all product data goes in the form body.
            final String URL = "https://market-api.example/api/v1/sendProduct";
            HttpUrl.Builder urlBuilder = HttpUrl.parse(URL).newBuilder();
            String url = urlBuilder.build().toString();

            Constants.debug(url);

            FormBody formBody = null;

            // The template number goes under a market-specific key such as "cp_tmpNo", and only
            // "ss" adds sstore; an unlisted type leaves formBody null.
            switch (type) {
                case "ss":
                    formBody = new FormBody.Builder().add("market", "ss").add("mode", "modifyProduct").add("itemNo", send.getItemNo()).add("productId", send.getProductId()).add("ss_tmpNo", send.getTemplateNo()).add("sstore", sstore).build();
                    break;
                case "cp":
                    formBody = new FormBody.Builder().add("market", "cp").add("mode", "modifyProduct").add("itemNo", send.getItemNo()).add("productId", send.getProductId()).add("cp_tmpNo", send.getTemplateNo()).build();
                    break;
                case "es":
                    formBody = new FormBody.Builder().add("market", "es").add("mode", "modifyProduct").add("itemNo", send.getItemNo()).add("productId", send.getProductId()).add("es_tmpNo", send.getTemplateNo()).build();
                    break;
                case "lo":
                    formBody = new FormBody.Builder().add("market", "lo").add("mode", "modifyProduct").add("itemNo", send.getItemNo()).add("productId", send.getProductId()).add("lo_tmpNo", send.getTemplateNo()).build();
                    break;
                case "wmp":
                    formBody = new FormBody.Builder().add("market", "wmp").add("mode", "modifyProduct").add("itemNo", send.getItemNo()).add("productId", send.getProductId()).add("wmp_tmpNo", send.getTemplateNo()).build();
                    break;
                case "iac":
                    formBody = new FormBody.Builder().add("market", "iac").add("mode", "modifyProduct").add("itemNo", send.getItemNo()).add("productId", send.getProductId()).add("iac_tmpNo", send.getTemplateNo()).build();
                    break;
                case "gmkt":
                    formBody = new FormBody.Builder().add("market", "gmkt").add("mode", "modifyProduct").add("itemNo", send.getItemNo()).add("productId", send.getProductId()).add("gmkt_tmpNo", send.getTemplateNo()).build();
                    break;
                case "itp":
                    formBody = new FormBody.Builder().add("market", "itp").add("mode", "modifyProduct").add("itemNo", send.getItemNo()).add("productId", send.getProductId()).add("itp_tmpNo", send.getTemplateNo()).build();
                    break;
            }

            OkHttpClient client = new OkHttpClient().newBuilder()
                    .readTimeout(60, TimeUnit.SECONDS)
                    .writeTimeout(60, TimeUnit.SECONDS)
                    .connectTimeout(30, TimeUnit.SECONDS)
                    .build();

            // the server token goes into the "Authorization" header
            Request speedgoServerRequest = new Request.Builder().url(url).post(formBody)
                    .addHeader("Content-Type", "application/json")
                    .addHeader("Authorization", "Bearer " + _constants.getServerToken(getContext())).build();

            // print the entire body request to the console
            Constants.debug(Constants.bodyToString(speedgoServerRequest));

            // Sent through the application's shared okHttpClient.
            SpeedgoApplication.getInstance().okHttpClient.newCall(speedgoServerRequest).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    // A transport failure shows a toast and nothing more: request_count_update
                    // does not move and no next product is sent, so the run halts at this product.
                    dismissProgressDialog();
                    e.printStackTrace();
                    if (getActivity() != null) getActivity().runOnUiThread(new Runnable() {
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
                public void onResponse(Call call, final Response spgResponse) throws IOException {
                    // Counts every answered request before the body is read, so failures and
                    // successes both move the index of the next product.
                    request_count_update++;
                    try {

                            // A non-2xx answer is counted above but sends nothing further and
                            // shows no summary.
                            if(spgResponse.isSuccessful()) {
                                String body = spgResponse.body().string();
                                Constants.debug(body);

                                // A body containing "errors" counts as a failure; its
                                // errors.message replaces the normal message area in the popup.
                                if(body.contains("errors")){
                                    JSONObject jsonObject = new JSONObject(body).getJSONObject("errors");
                                    final String message = jsonObject.getString("message");
                                    getActivity().runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            try {
                                                ((MainActivity) getContext()).ll_msg_sendlist.setVisibility(View.GONE);
                                                ((MainActivity) getContext()).text_view_error_code_sendlist.setVisibility(View.VISIBLE);
                                                ((MainActivity) getContext()).text_view_error_code_sendlist.setText(message);
                                                // Failure total for the summary panel.
                                                total_failed_update++;
                                                // Marks the current SendBean2 row as sent but failed
                                                // for this market and reveals that market's row in
                                                // the summary.
                                                switch (type) {
                                                    case "ss":
                                                        ((MainActivity)getContext()).rl_ss_sendlist.setVisibility(View.VISIBLE);
                                                        sendBean2.setItemNo(send.getItemNo());
                                                        sendBean2.setSended_ss(true);
                                                        sendBean2.setSuccess_ss(false);
                                                        break;
                                                    case "cp":
                                                        ((MainActivity)getContext()).rl_cp_sendlist.setVisibility(View.VISIBLE);
                                                        sendBean2.setItemNo(send.getItemNo());
                                                        sendBean2.setSended_cp(true);
                                                        sendBean2.setSuccess_cp(false);
                                                        break;
                                                    case "es":
                                                        ((MainActivity)getContext()).rl_es_sendlist.setVisibility(View.VISIBLE);
                                                        sendBean2.setItemNo(send.getItemNo());
                                                        sendBean2.setSended_es(true);
                                                        sendBean2.setSuccess_es(false);
                                                        break;
                                                    case "lo":
                                                        ((MainActivity)getContext()).rl_ld_sendlist.setVisibility(View.VISIBLE);
                                                        sendBean2.setItemNo(send.getItemNo());
                                                        sendBean2.setSended_ld(true);
                                                        sendBean2.setSuccess_ld(false);
                                                        break;
                                                    case "wmp":
                                                        ((MainActivity)getContext()).rl_wm_sendlist .setVisibility(View.VISIBLE);
                                                        sendBean2.setItemNo(send.getItemNo());
                                                        sendBean2.setSended_wm(true);
                                                        sendBean2.setSuccess_wm(false);
                                                        break;
                                                    case "iac":
                                                        ((MainActivity)getContext()).rl_os_sendlist.setVisibility(View.VISIBLE);
                                                        sendBean2.setItemNo(send.getItemNo());
                                                        sendBean2.setSended_os(true);
                                                        sendBean2.setSuccess_os(false);
                                                        break;
                                                    case "gmkt":
                                                        ((MainActivity)getContext()).rl_gm_sendlist.setVisibility(View.VISIBLE);
                                                        sendBean2.setItemNo(send.getItemNo());
                                                        sendBean2.setSended_gm(true);
                                                        sendBean2.setSuccess_gm(false);
                                                        break;
                                                    case "itp":
                                                        ((MainActivity)getContext()).rl_itp_sendlist.setVisibility(View.VISIBLE);
                                                        sendBean2.setItemNo(send.getItemNo());
                                                        sendBean2.setSended_itp(true);
                                                        sendBean2.setSuccess_itp(false);
                                                        break;
                                                }
                                                // Shows the filled row, then schedules the next
                                                // blank one.
                                                sendAdapter2.notifyDataSetChanged();
                                                // refresh_recycler_view appends the next blank
                                                // SendBean2 after 500 ms.
                                                refresh_recycler_view();
                                                ((MainActivity) getContext()).text_view_current_count_sendlist.setText(String.valueOf(request_count_update));
                                                ((MainActivity) getContext()).text_view_current_count2_sendlist.setText(String.valueOf(request_count_update));
                                                ((MainActivity) getContext()).text_view_current_count3_update_sendlist.setText(String.valueOf(request_count_update));
                                                // The run length depends on mode: the checked queue
                                                // in "select", the rows fetched so far in "all"; any
                                                // other mode leaves 0, so nothing further is sent.
                                                int count_finish=0;
                                                if(send_mode.equals("select")) {
                                                    count_finish = list_selected_update.size();
                                                }else if(send_mode.equals("all")) {
                                                    count_finish = list_update.size();
                                                }
                                                //여기서 전체 상품갱신을 계속할것인가를 검사해준다.
                                                if(send_mode.equals("all")&&!is_stop_update&&request_count_update==count_finish&&list_update.size()<totalCount_update){
                                                    // Reaching the end of the loaded rows while the
                                                    // server reports more pauses the chain: getData
                                                    // fetches the next page and sends
                                                    // list_update.get(request_count_update) itself, so
                                                    // this callback returns before the finish and
                                                    // next-send steps. With totalCount_update 35 and 30
                                                    // rows loaded, page 4 is fetched.
                                                    getData(request_count_update, "update");
                                                    return;
                                                }

                                                // Run finished: the popup switches from the progress
                                                // panel to the summary panel, and both totals go
                                                // into each market's summary row, of which only the
                                                // current market's row was made visible.
                                                if(request_count_update==count_finish){
                                                    ((MainActivity)getContext()).ll_1_sendlist.setVisibility(View.GONE);
                                                    ((MainActivity)getContext()).ll_2_sendlist.setVisibility(View.VISIBLE);
                                                    ((MainActivity) getContext()).text_view_ss_total_failed_sendlist.setText(String.valueOf(total_failed_update));
                                                    ((MainActivity) getContext()).text_view_ss_total_success_sendlist.setText(String.valueOf(total_success_update));
                                                    ((MainActivity) getContext()).text_view_cp_total_failed_sendlist.setText(String.valueOf(total_failed_update));
                                                    ((MainActivity) getContext()).text_view_cp_total_success_sendlist.setText(String.valueOf(total_success_update));
                                                    ((MainActivity) getContext()).text_view_es_total_failed_sendlist.setText(String.valueOf(total_failed_update));
                                                    ((MainActivity) getContext()).text_view_es_total_success_sendlist.setText(String.valueOf(total_success_update));
                                                    ((MainActivity) getContext()).text_view_ld_total_failed_sendlist.setText(String.valueOf(total_failed_update));
                                                    ((MainActivity) getContext()).text_view_ld_total_success_sendlist.setText(String.valueOf(total_success_update));
                                                    ((MainActivity) getContext()).text_view_wm_total_failed_sendlist.setText(String.valueOf(total_failed_update));
                                                    ((MainActivity) getContext()).text_view_wm_total_success_sendlist.setText(String.valueOf(total_success_update));
                                                    ((MainActivity) getContext()).text_view_os_total_failed_sendlist.setText(String.valueOf(total_failed_update));
                                                    ((MainActivity) getContext()).text_view_os_total_success_sendlist.setText(String.valueOf(total_success_update));
                                                    ((MainActivity) getContext()).text_view_gm_total_failed_sendlist.setText(String.valueOf(total_failed_update));
                                                    ((MainActivity) getContext()).text_view_gm_total_success_sendlist.setText(String.valueOf(total_success_update));
                                                    ((MainActivity) getContext()).text_view_itp_total_failed_sendlist.setText(String.valueOf(total_failed_update));
                                                    ((MainActivity) getContext()).text_view_itp_total_success_sendlist.setText(String.valueOf(total_success_update));

                                                    // If the user had moved the run to the background,
                                                    // the in-progress and complete bars are hidden and
                                                    // the popup is shown again with the totals.
                                                    if(((MainActivity)getContext()).rl_send_ing_update_sendlist.getVisibility()==View.VISIBLE){
                                                        ((MainActivity)getContext()).rl_send_ing_update_sendlist.setVisibility(View.GONE);
                                                        ((MainActivity)getContext()).rl_send_complete_update_sendlist.setVisibility(View.GONE);
                                                        ((MainActivity) getContext()).pwSend_sendlist.showAtLocation(text_view_speed, Gravity.BOTTOM, 0, 0);
                                                        ((MainActivity) getContext()).setBackgroundAlpha(0.5f);   // set background alpha to 0.5
                                                    }

                                                    // A system notification follows for SUCCESS, PRICE
                                                    // and ERROR lists; other statuses get none.
                                                    if(status.equals("SUCCESS")){
                                                        _constants.sendNotification(getContext(), "send_list_update", "마켓전송리스트 업데이트", "선택한상품의 업데이트가 완료되었습니다", market);
                                                    }else if(status.equals("PRICE")){
                                                        _constants.sendNotification(getContext(), "price_list_update", "공급사가격변동 업데이트", "선택한상품의 업데이트가 완료되었습니다", market);
                                                    }else if(status.equals("ERROR")){
                                                        _constants.sendNotification(getContext(), "error_list_send", "전송실패리스트 상품재전송", "선택한상품의 재전송이 완료되었습니다", market);
                                                    }
                                                }

                                                //남은 상품이 있으면 다음 상품을 계속 요청한다.
                                                if(request_count_update<count_finish&&!is_stop_update)
                                                    switch (type) {
                                                        // Each case picks the next row from the queue that
                                                        // send_mode selects and passes the same market code
                                                        // again.
                                                        case "ss":
                                                            if(send_mode.equals("select")) {
                                                                sendSpeedgo(list_selected_update.get(request_count_update), "ss");
                                                            }else if(send_mode.equals("all")){
                                                                sendSpeedgo(list_update.get(request_count_update), "ss");
                                                            }
                                                            break;
                                                        case "cp":
                                                            if(send_mode.equals("select")) {
                                                                sendSpeedgo(list_selected_update.get(request_count_update), "cp");
                                                            }else if(send_mode.equals("all")){
                                                                sendSpeedgo(list_update.get(request_count_update), "cp");
                                                            }
                                                            break;
                                                        case "es":
                                                            if(send_mode.equals("select")) {
                                                                sendSpeedgo(list_selected_update.get(request_count_update), "es");
                                                            }else if(send_mode.equals("all")){
                                                                sendSpeedgo(list_update.get(request_count_update), "es");
                                                            }
                                                            break;
                                                        case "lo":
                                                            if(send_mode.equals("select")) {
                                                                sendSpeedgo(list_selected_update.get(request_count_update), "lo");
                                                            }else if(send_mode.equals("all")){
                                                                sendSpeedgo(list_update.get(request_count_update), "lo");
                                                            }
                                                            break;
                                                        case "wmp":
                                                            if(send_mode.equals("select")) {
                                                                sendSpeedgo(list_selected_update.get(request_count_update), "wmp");
                                                            }else if(send_mode.equals("all")){
                                                                sendSpeedgo(list_update.get(request_count_update), "wmp");
                                                            }
                                                            break;
                                                        case "iac":
                                                            if(send_mode.equals("select")) {
                                                                sendSpeedgo(list_selected_update.get(request_count_update), "iac");
                                                            }else if(send_mode.equals("all")){
                                                                sendSpeedgo(list_update.get(request_count_update), "iac");
                                                            }
                                                            break;
                                                        case "gmkt":
                                                            if(send_mode.equals("select")) {
                                                                sendSpeedgo(list_selected_update.get(request_count_update), "gmkt");
                                                            }else if(send_mode.equals("all")){
                                                                sendSpeedgo(list_update.get(request_count_update), "gmkt");
                                                            }
                                                            break;
                                                        case "itp":
                                                            if(send_mode.equals("select")) {
                                                                sendSpeedgo(list_selected_update.get(request_count_update), "itp");
                                                            }else if(send_mode.equals("all")){
                                                                sendSpeedgo(list_update.get(request_count_update), "itp");
                                                            }
                                                            break;
                                                    }
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    });
                                }else {
                                    // Success body: ResponseType, SUCCESS_MSG and productId must
                                    // all be present, or getString throws and the catch below logs
                                    // it without updating the popup or sending the next product.
                                    JSONObject json = new JSONObject(body);
                                    final String ResponseType = json.getString("ResponseType");
                                    final String SUCCESS_MSG = json.getString("SUCCESS_MSG");
                                    String productId = json.getString("productId");
                                    getActivity().runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            try {
                                                // Any ResponseType other than SUCCESS updates
                                                // nothing and sends nothing further.
                                                if (ResponseType.equals("SUCCESS")) {
                                                    ((MainActivity) getContext()).ll_msg_sendlist.setVisibility(View.VISIBLE);
                                                    ((MainActivity) getContext()).text_view_error_code_sendlist.setVisibility(View.GONE);
                                                    // Success total for the summary panel.
                                                    total_success_update++;
                                                    switch (type) {
                                                        case "ss":
                                                            ((MainActivity)getContext()).rl_ss_sendlist.setVisibility(View.VISIBLE);
                                                            sendBean2.setItemNo(send.getItemNo());
                                                            sendBean2.setSended_ss(true);
                                                            sendBean2.setSuccess_ss(true);
                                                            break;
                                                        case "cp":
                                                            ((MainActivity)getContext()).rl_cp_sendlist.setVisibility(View.VISIBLE);
                                                            sendBean2.setItemNo(send.getItemNo());
                                                            sendBean2.setSended_cp(true);
                                                            sendBean2.setSuccess_cp(true);
                                                            break;
                                                        case "es":
                                                            ((MainActivity)getContext()).rl_es_sendlist.setVisibility(View.VISIBLE);
                                                            sendBean2.setItemNo(send.getItemNo());
                                                            sendBean2.setSended_es(true);
                                                            sendBean2.setSuccess_es(true);
                                                            break;
                                                        case "lo":
                                                            ((MainActivity)getContext()).rl_ld_sendlist.setVisibility(View.VISIBLE);
                                                            sendBean2.setItemNo(send.getItemNo());
                                                            sendBean2.setSended_ld(true);
                                                            sendBean2.setSuccess_ld(true);
                                                            break;
                                                        case "wmp":
                                                            ((MainActivity)getContext()).rl_wm_sendlist .setVisibility(View.VISIBLE);
                                                            sendBean2.setItemNo(send.getItemNo());
                                                            sendBean2.setSended_wm(true);
                                                            sendBean2.setSuccess_wm(true);
                                                            break;
                                                        case "iac":
                                                            ((MainActivity)getContext()).rl_os_sendlist.setVisibility(View.VISIBLE);
                                                            sendBean2.setItemNo(send.getItemNo());
                                                            sendBean2.setSended_os(true);
                                                            sendBean2.setSuccess_os(true);
                                                            break;
                                                        case "gmkt":
                                                            ((MainActivity)getContext()).rl_gm_sendlist.setVisibility(View.VISIBLE);
                                                            sendBean2.setItemNo(send.getItemNo());
                                                            sendBean2.setSended_gm(true);
                                                            sendBean2.setSuccess_gm(true);
                                                            break;
                                                        case "itp":
                                                            ((MainActivity)getContext()).rl_itp_sendlist.setVisibility(View.VISIBLE);
                                                            sendBean2.setItemNo(send.getItemNo());
                                                            sendBean2.setSended_itp(true);
                                                            sendBean2.setSuccess_itp(true);
                                                            break;
                                                    }
                                                    sendAdapter2.notifyDataSetChanged();
                                                    refresh_recycler_view();
                                                    ((MainActivity) getContext()).text_view_current_count_sendlist.setText(String.valueOf(request_count_update));
                                                    ((MainActivity) getContext()).text_view_current_count2_sendlist.setText(String.valueOf(request_count_update));
                                                    ((MainActivity) getContext()).text_view_current_count3_update_sendlist.setText(String.valueOf(request_count_update));
                                                    // Same run-length rule as in the failure branch.
                                                    int count_finish = 0;
                                                    if (send_mode.equals("select")) {
                                                        count_finish = list_selected_update.size();
                                                    } else if (send_mode.equals("all")) {
                                                        count_finish = list_update.size();
                                                    }
                                                    //여기서 전체 상품갱신을 계속할것인가를 검사해준다.
                                                    if(send_mode.equals("all")&&!is_stop_update&&request_count_update==count_finish&&list_update.size()<totalCount_update){
                                                        // Same paging pause as in the failure branch:
                                                        // getData resumes sending once the next page
                                                        // arrives.
                                                        getData(request_count_update, "update");
                                                        return;
                                                    }

                                                    // Run finished: summary panel and totals, shown the
                                                    // same way as in the failure branch.
                                                    if (request_count_update == count_finish) {
                                                        ((MainActivity) getContext()).ll_1_sendlist.setVisibility(View.GONE);
                                                        ((MainActivity)getContext()).ll_2_sendlist.setVisibility(View.VISIBLE);
                                                        ((MainActivity) getContext()).text_view_ss_total_failed_sendlist.setText(String.valueOf(total_failed_update));
                                                        ((MainActivity) getContext()).text_view_ss_total_success_sendlist.setText(String.valueOf(total_success_update));
                                                        ((MainActivity) getContext()).text_view_cp_total_failed_sendlist.setText(String.valueOf(total_failed_update));
                                                        ((MainActivity) getContext()).text_view_cp_total_success_sendlist.setText(String.valueOf(total_success_update));
                                                        ((MainActivity) getContext()).text_view_es_total_failed_sendlist.setText(String.valueOf(total_failed_update));
                                                        ((MainActivity) getContext()).text_view_es_total_success_sendlist.setText(String.valueOf(total_success_update));
                                                        ((MainActivity) getContext()).text_view_ld_total_failed_sendlist.setText(String.valueOf(total_failed_update));
                                                        ((MainActivity) getContext()).text_view_ld_total_success_sendlist.setText(String.valueOf(total_success_update));
                                                        ((MainActivity) getContext()).text_view_wm_total_failed_sendlist.setText(String.valueOf(total_failed_update));
                                                        ((MainActivity) getContext()).text_view_wm_total_success_sendlist.setText(String.valueOf(total_success_update));
                                                        ((MainActivity) getContext()).text_view_os_total_failed_sendlist.setText(String.valueOf(total_failed_update));
                                                        ((MainActivity) getContext()).text_view_os_total_success_sendlist.setText(String.valueOf(total_success_update));
                                                        ((MainActivity) getContext()).text_view_gm_total_failed_sendlist.setText(String.valueOf(total_failed_update));
                                                        ((MainActivity) getContext()).text_view_gm_total_success_sendlist.setText(String.valueOf(total_success_update));
                                                        ((MainActivity) getContext()).text_view_itp_total_failed_sendlist.setText(String.valueOf(total_failed_update));
                                                        ((MainActivity) getContext()).text_view_itp_total_success_sendlist.setText(String.valueOf(total_success_update));

                                                        // Brings the popup back if the run had been moved to
                                                        // the background.
                                                        if(((MainActivity)getContext()).rl_send_ing_update_sendlist.getVisibility()==View.VISIBLE){
                                                            ((MainActivity)getContext()).rl_send_ing_update_sendlist.setVisibility(View.GONE);
                                                            ((MainActivity)getContext()).rl_send_complete_update_sendlist.setVisibility(View.GONE);
                                                            ((MainActivity) getContext()).pwSend_sendlist.showAtLocation(text_view_speed, Gravity.BOTTOM, 0, 0);
                                                            ((MainActivity) getContext()).setBackgroundAlpha(0.5f);   // set background alpha to 0.5
                                                        }
                                                        if(status.equals("SUCCESS")){
                                                            _constants.sendNotification(getContext(), "send_list_update", "마켓전송리스트 업데이트", "선택한상품의 업데이트가 완료되었습니다", market);
                                                        }else if(status.equals("PRICE")){
                                                            _constants.sendNotification(getContext(), "price_list_update", "공급사가격변동 업데이트", "선택한상품의 업데이트가 완료되었습니다", market);
                                                        }else if(status.equals("ERROR")){
                                                            _constants.sendNotification(getContext(), "error_list_send", "전송실패리스트 상품재전송", "선택한상품의 재전송이 완료되었습니다", market);
                                                        }
                                                    }

                                                    //남은 상품이 있으면 다음 상품을 계속 요청한다.
                                                    if (request_count_update < count_finish && !is_stop_update)
                                                        switch (type) {
                                                            // Next product from the queue selected by send_mode,
                                                            // with the same market code.
                                                            case "ss":
                                                                if(send_mode.equals("select")) {
                                                                    sendSpeedgo(list_selected_update.get(request_count_update), "ss");
                                                                }else if(send_mode.equals("all")){
                                                                    sendSpeedgo(list_update.get(request_count_update), "ss");
                                                                }
                                                                break;
                                                            case "cp":
                                                                if(send_mode.equals("select")) {
                                                                    sendSpeedgo(list_selected_update.get(request_count_update), "cp");
                                                                }else if(send_mode.equals("all")){
                                                                    sendSpeedgo(list_update.get(request_count_update), "cp");
                                                                }
                                                                break;
                                                            case "es":
                                                                if(send_mode.equals("select")) {
                                                                    sendSpeedgo(list_selected_update.get(request_count_update), "es");
                                                                }else if(send_mode.equals("all")){
                                                                    sendSpeedgo(list_update.get(request_count_update), "es");
                                                                }
                                                                break;
                                                            case "lo":
                                                                if(send_mode.equals("select")) {
                                                                    sendSpeedgo(list_selected_update.get(request_count_update), "lo");
                                                                }else if(send_mode.equals("all")){
                                                                    sendSpeedgo(list_update.get(request_count_update), "lo");
                                                                }
                                                                break;
                                                            case "wmp":
                                                                if(send_mode.equals("select")) {
                                                                    sendSpeedgo(list_selected_update.get(request_count_update), "wmp");
                                                                }else if(send_mode.equals("all")){
                                                                    sendSpeedgo(list_update.get(request_count_update), "wmp");
                                                                }
                                                                break;
                                                            case "iac":
                                                                if(send_mode.equals("select")) {
                                                                    sendSpeedgo(list_selected_update.get(request_count_update), "iac");
                                                                }else if(send_mode.equals("all")){
                                                                    sendSpeedgo(list_update.get(request_count_update), "iac");
                                                                }
                                                                break;
                                                            case "gmkt":
                                                                if(send_mode.equals("select")) {
                                                                    sendSpeedgo(list_selected_update.get(request_count_update), "gmkt");
                                                                }else if(send_mode.equals("all")){
                                                                    sendSpeedgo(list_update.get(request_count_update), "gmkt");
                                                                }
                                                                break;
                                                            case "itp":
                                                                if(send_mode.equals("select")) {
                                                                    sendSpeedgo(list_selected_update.get(request_count_update), "itp");
                                                                }else if(send_mode.equals("all")){
                                                                    sendSpeedgo(list_update.get(request_count_update), "itp");
                                                                }
                                                                break;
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
                            // Parse errors and exceptions thrown while reading the body end here;
                            // the chain stops at this product.
                            e.printStackTrace();
                            Constants.debug("====================" + e.getMessage());
                        }
                    }
                });
    }   catch(Exception e){
            // Errors thrown while building the request end here, and nothing is sent.
            e.printStackTrace();
            Constants.debug("-------------------" + e.getMessage());
        }
}

    /**
     * Waits 500 ms, refreshes the sold-out list and scrolls to its newest row; an unknown market
     * code does nothing.
     */
    private void refresh_recycler_view_sold_out()
    {
        // Each branch uses the RecyclerView MainActivity keeps for that market; sold_outs.size() -
        // 1 is the row just added.
        if (market.equals("ss")) {
            ((MainActivity)getContext()).recycler_view_SoldOut_sendlist_ss.postDelayed(new Runnable() {
                @Override
                public void run() {
                    soldOutAdapter.notifyDataSetChanged();
                    ((MainActivity)getContext()).recycler_view_SoldOut_sendlist_ss.smoothScrollToPosition(sold_outs.size()-1);
                }
            }, 500);
        } else if (market.equals("cp")) {
            ((MainActivity)getContext()).recycler_view_SoldOut_sendlist_cp.postDelayed(new Runnable() {
                @Override
                public void run() {
                    soldOutAdapter.notifyDataSetChanged();
                    ((MainActivity)getContext()).recycler_view_SoldOut_sendlist_cp.smoothScrollToPosition(sold_outs.size()-1);
                }
            }, 500);
        } else if (market.equals("es")) {
            ((MainActivity)getContext()).recycler_view_SoldOut_sendlist_es.postDelayed(new Runnable() {
                @Override
                public void run() {
                    soldOutAdapter.notifyDataSetChanged();
                    ((MainActivity)getContext()).recycler_view_SoldOut_sendlist_es.smoothScrollToPosition(sold_outs.size()-1);
                }
            }, 500);
        } else if (market.equals("lo")) {
            ((MainActivity)getContext()).recycler_view_SoldOut_sendlist_lo.postDelayed(new Runnable() {
                @Override
                public void run() {
                    soldOutAdapter.notifyDataSetChanged();
                    ((MainActivity)getContext()).recycler_view_SoldOut_sendlist_lo.smoothScrollToPosition(sold_outs.size()-1);
                }
            }, 500);
        } else if (market.equals("wmp")) {
            ((MainActivity)getContext()).recycler_view_SoldOut_sendlist_wmp.postDelayed(new Runnable() {
                @Override
                public void run() {
                    soldOutAdapter.notifyDataSetChanged();
                    ((MainActivity)getContext()).recycler_view_SoldOut_sendlist_wmp.smoothScrollToPosition(sold_outs.size()-1);
                }
            }, 500);
        } else if (market.equals("iac")) {
            ((MainActivity)getContext()).recycler_view_SoldOut_sendlist_iac.postDelayed(new Runnable() {
                @Override
                public void run() {
                    soldOutAdapter.notifyDataSetChanged();
                    ((MainActivity)getContext()).recycler_view_SoldOut_sendlist_iac.smoothScrollToPosition(sold_outs.size()-1);
                }
            }, 500);
        } else if (market.equals("gmkt")) {
            ((MainActivity)getContext()).recycler_view_SoldOut_sendlist_gmkt.postDelayed(new Runnable() {
                @Override
                public void run() {
                    soldOutAdapter.notifyDataSetChanged();
                    ((MainActivity)getContext()).recycler_view_SoldOut_sendlist_gmkt.smoothScrollToPosition(sold_outs.size()-1);
                }
            }, 500);
        } else if (market.equals("itp")) {
            ((MainActivity)getContext()).recycler_view_SoldOut_sendlist_itp.postDelayed(new Runnable() {
                @Override
                public void run() {
                    soldOutAdapter.notifyDataSetChanged();
                    ((MainActivity)getContext()).recycler_view_SoldOut_sendlist_itp.smoothScrollToPosition(sold_outs.size()-1);
                }
            }, 500);
        }
    }


    /**
     * Marks one product sold out on the market and continues with
     * list_selected_soldOut.get(request_count_SoldOut) from the callback until the queue is done.
     */
    private void soldOutProduct(final SendBean send, final String market)
    {

        // Fixed endpoint; product and market go in the form body.
        String url = HttpUrl.parse("https://api.sync-service.example/api/v1/soldOutProduct").newBuilder().build().toString();

        Constants.debug(url);

        FormBody body = null;

        // Each market sends itemNo and productId; "ss" also sends sstore, and an unknown code
        // leaves body null.
        switch (market) {
            case "ss" : {
                body = new FormBody.Builder()
                        .add("market", "ss")
                        .add("itemNo", send.getItemNo())
                        .add("productId", send.getProductId())
                        .add("sstore", sstore)
                        .build();
                break;
            }
            case "cp" : {
                body = new FormBody.Builder()
                        .add("market", "cp")
                        .add("itemNo", send.getItemNo())
                        .add("productId", send.getProductId())
                        .build();
                break;
            }
            case "es" : {
                body = new FormBody.Builder()
                        .add("market", "es")
                        .add("itemNo", send.getItemNo())
                        .add("productId", send.getProductId())
                        .build();
                break;
            }
            case "lo" : {
                body = new FormBody.Builder()
                        .add("market", "lo")
                        .add("itemNo", send.getItemNo())
                        .add("productId", send.getProductId())
                        .build();
                break;
            }
            case "wmp" : {
                body = new FormBody.Builder()
                        .add("market", "wmp")
                        .add("itemNo", send.getItemNo())
                        .add("productId", send.getProductId())
                        .build();
                break;
            }
            case "iac" : {
                body = new FormBody.Builder()
                        .add("market", "iac")
                        .add("itemNo", send.getItemNo())
                        .add("productId", send.getProductId())
                        .build();
                break;
            }
            case "gmkt" : {
                body = new FormBody.Builder()
                        .add("market", "gmkt")
                        .add("itemNo", send.getItemNo())
                        .add("productId", send.getProductId())
                        .build();
                break;
            }
            case "itp" : {
                body = new FormBody.Builder()
                        .add("market", "itp")
                        .add("itemNo", send.getItemNo())
                        .add("productId", send.getProductId())
                        .build();
                break;
            }
        }

        OkHttpClient client = new OkHttpClient().newBuilder()
                .readTimeout(60 * 1, TimeUnit.SECONDS)
                .writeTimeout(60 * 1, TimeUnit.SECONDS)
                .connectTimeout(30 * 1, TimeUnit.SECONDS)
                .build();

        Request request = new Request.Builder()
                .url(url)
                .post(body)
                .addHeader("Content-Type", "application/json")
                .addHeader("Authorization", "Bearer " + _constants.getServerToken(getContext()))
                .build();

        Constants.debug(Constants.bodyToString(request));

        // Sent through the application's shared okHttpClient.
        SpeedgoApplication.getInstance().okHttpClient.newCall(request).enqueue(new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {

                // A transport failure shows a toast; the counter does not move and no next product
                // is sent.
                dismissProgressDialog();

                e.printStackTrace();

                // The toast is posted to the UI thread because OkHttp calls back on a background
                // thread.
                getActivity().runOnUiThread(new Runnable() {
                    public void run() {
                        try {
                            _constants.showToast(getContext(), e.getMessage());
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                });
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                // Counts every answer, success or failure, so it doubles as the index of the next
                // product.
                request_count_SoldOut++;

                // A new result row for this answer; it is filled and appended in the UI runnable.
                soldOutBean = new SoldOutBean();

                try {
                    if (response.isSuccessful()) {
                        String  message = response.body().string();

                        Constants.debug(message);

                        // A body containing "errors" is recorded as a failed row with status "N".
                        if (message.contains("errors")) {

                            JSONObject obj = new JSONObject(message).getJSONObject("errors");
                            final String msg = obj.getString("message");

                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        // Stuff that updates the UI

                                        total_failed_SoldOut++;

                                        // The row carries the item number and market so the popup
                                        // can list which product failed where.
                                        soldOutBean.setItemNo(send.getItemNo());
                                        soldOutBean.setStatus("N");
                                        soldOutBean.setMarket(market);

                                        // Failed rows stay in the result list, so the popup shows
                                        // both outcomes.
                                        sold_outs.add(soldOutBean);

                                        soldOutAdapter.notifyDataSetChanged();
                                        refresh_recycler_view_sold_out();

                                        ((MainActivity)getContext()).text_view_success_SoldOut_sendlist.setText(String.valueOf(total_success_SoldOut));
                                        ((MainActivity)getContext()).text_view_failed_SoldOut_sendlist.setText(String.valueOf(total_failed_SoldOut));

                                        ((MainActivity)getContext()).text_view_current_count3_soldOut_sendlist.setText(String.valueOf(request_count_SoldOut));

                                        // More queued rows: send the next one; otherwise close the
                                        // popup and show the completion alert.
                                        if(request_count_SoldOut < list_selected_soldOut.size())
                                        {
                                            soldOutProduct(list_selected_soldOut.get(request_count_SoldOut), market);
                                        }
                                        else
                                        {
                                            ((MainActivity)getContext()).pwSoldOut_sendlist.dismiss();

                                            // If the user had moved the run to the background, the
                                            // in-progress and complete bars are hidden.
                                            if(((MainActivity)getContext()).rl_send_ing_soldOut_sendlist.getVisibility()==View.VISIBLE)
                                            {
                                                ((MainActivity)getContext()).rl_send_ing_soldOut_sendlist.setVisibility(View.GONE);
                                                ((MainActivity)getContext()).rl_send_complete_soldOut_sendlist.setVisibility(View.GONE);
                                            }

                                            // Completion alert, shown after the result popup
                                            // closes.
                                            String mesage = "선택한상품의 품절처리가 완료되었습니다";
                                            SpannableString ss1=  new SpannableString(mesage);
                                            // Characters 7 to 10 of the completion text turn red.
                                            ss1.setSpan(new ForegroundColorSpan(Color.parseColor("#DC1010")), 7, 11, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

                                            pwAlert.showAtLocation(checkbox_all, Gravity.BOTTOM, 0, 0);
                                            setBackgroundAlpha(0.5f);

                                            text_view_msg.setText(ss1);
                                            text_view_msg2.setVisibility(View.GONE);
                                            text_view_cancel_alert.setVisibility(View.GONE);


                                            image_view_icon.setBackgroundResource(R.drawable.icon_l001_2);

                                            // OK on the completion alert only closes it.
                                            text_view_ok.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View view) {
                                                    pwAlert.dismiss();
                                                }
                                            });

                                            // Notifications are posted for SUCCESS, STOPSELL and
                                            // PRICE lists; the other statuses get none.
                                            if (status.equals("SUCCESS")) {
                                                _constants.sendNotification(getContext(), "send_list_soldout", "마켓전송리스트 품절처리", "선택한상품의 품절처리가 완료되었습니다", market);
                                            }
                                            else if(status.equals("STOPSELL")){
                                                _constants.sendNotification(getContext(), "stop_sell_list_soldout", "공급사판매중지 품절처리", "선택한상품의 품절처리가 완료되었습니다", market);
                                            }
                                            else if(status.equals("PRICE"))
                                            {
                                                _constants.sendNotification(getContext(), "price_list_soldout", "공급사가격변동 품절처리", "선택한상품의 품절처리가 완료되었습니다", market);
                                            }
                                        }


                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                }
                            });

                            // The error branch ends here, so the success parse below never runs on
                            // an errors body.
                            return;
                        }

                        // A success body must hold ResponseType, SUCCESS_MSG and productId, or
                        // getString throws and the catch below logs it.
                        JSONObject jsonObject = new JSONObject(message);

                        final String ResponseType = jsonObject.getString("ResponseType"); // "SUCCESS"
                        final String SUCCESS_MSG = jsonObject.getString("SUCCESS_MSG");
                        final String productId = jsonObject.getString("productId");


                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {

                                    // Stuff that updates the UI

                                    if (ResponseType.equals("SUCCESS")) {

                                        // Success total; a ResponseType other than SUCCESS records
                                        // nothing and sends nothing further.
                                        total_success_SoldOut++;

                                        soldOutBean.setItemNo(send.getItemNo());
                                        soldOutBean.setStatus("Y");
                                        soldOutBean.setMarket(market);

                                        sold_outs.add(soldOutBean);

                                        soldOutAdapter.notifyDataSetChanged();
                                        refresh_recycler_view_sold_out();

                                        ((MainActivity)getContext()).text_view_success_SoldOut_sendlist.setText(String.valueOf(total_success_SoldOut));
                                        ((MainActivity)getContext()).text_view_failed_SoldOut_sendlist.setText(String.valueOf(total_failed_SoldOut));

                                        ((MainActivity)getContext()).text_view_current_count3_soldOut_sendlist.setText(String.valueOf(request_count_SoldOut));

                                        // Marks the first loaded row with the same itemNo as sold
                                        // out ("1"), so the list shows the change without a
                                        // reload.
                                        for(int i=0; i < list.size(); i++)
                                        {
                                            if(list.get(i).getItemNo().equals(send.getItemNo())) {
                                                list.get(i).setSoldOut("1");
                                                adapter.notifyDataSetChanged();
                                                break;
                                            }
                                        }

                                        // Next queued row, or the completion alert and
                                        // notification when the queue is done.
                                        if(request_count_SoldOut < list_selected_soldOut.size())
                                        {
                                            soldOutProduct(list_selected_soldOut.get(request_count_SoldOut), market);
                                        }
                                        else
                                        {
                                            ((MainActivity)getContext()).pwSoldOut_sendlist.dismiss();

                                            if(((MainActivity)getContext()).rl_send_ing_soldOut_sendlist.getVisibility()==View.VISIBLE)
                                            {
                                                ((MainActivity)getContext()).rl_send_ing_soldOut_sendlist.setVisibility(View.GONE);
                                                ((MainActivity)getContext()).rl_send_complete_soldOut_sendlist.setVisibility(View.GONE);
                                            }

                                            String mesage = "선택한상품의 품절처리가 완료되었습니다";
                                            SpannableString ss1=  new SpannableString(mesage);
                                            ss1.setSpan(new ForegroundColorSpan(Color.parseColor("#DC1010")), 7, 11, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

                                            pwAlert.showAtLocation(checkbox_all, Gravity.BOTTOM, 0, 0);
                                            setBackgroundAlpha(0.5f);

                                            text_view_msg.setText(ss1);
                                            text_view_msg2.setVisibility(View.GONE);
                                            text_view_cancel_alert.setVisibility(View.GONE);


                                            image_view_icon.setBackgroundResource(R.drawable.icon_l001_2);

                                            text_view_ok.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View view) {
                                                    pwAlert.dismiss();
                                                }
                                            });


                                            if (status.equals("SUCCESS")) {
                                                _constants.sendNotification(getContext(), "send_list_soldout", "마켓전송리스트 품절처리", "선택한상품의 품절처리가 완료되었습니다", market);
                                            }
                                            else if(status.equals("STOPSELL")){
                                                _constants.sendNotification(getContext(), "stop_sell_list_soldout", "공급사판매중지 품절처리", "선택한상품의 품절처리가 완료되었습니다", market);
                                            }
                                            else if(status.equals("PRICE"))
                                            {
                                                _constants.sendNotification(getContext(), "price_list_soldout", "공급사가격변동 품절처리", "선택한상품의 품절처리가 완료되었습니다", market);
                                            }
                                        }
                                    }


                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Constants.debug("====================" + e.getMessage());
                }
            }
        });
    }

    /**
     * Waits 500 ms, refreshes the delete result list and scrolls to its newest row in this
     * market's delete popup.
     */
    private void refresh_recycler_view_delete() {

        if (market.equals("ss")) {
            ((MainActivity)getContext()).recycler_view_delete_sendlist_ss.postDelayed(new Runnable() {
                @Override
                public void run() {
                    deleteAdapter.notifyDataSetChanged();
                    ((MainActivity)getContext()).recycler_view_delete_sendlist_ss.smoothScrollToPosition(deletes.size() - 1);
                }
            }, 500);
        }
        else if (market.equals("cp")) {
            ((MainActivity)getContext()).recycler_view_delete_sendlist_cp.postDelayed(new Runnable() {
                @Override
                public void run() {
                    deleteAdapter.notifyDataSetChanged();
                    ((MainActivity)getContext()).recycler_view_delete_sendlist_cp.smoothScrollToPosition(deletes.size() - 1);
                }
            }, 500);
        }
        else if (market.equals("es")) {
            ((MainActivity)getContext()).recycler_view_delete_sendlist_es.postDelayed(new Runnable() {
                @Override
                public void run() {
                    deleteAdapter.notifyDataSetChanged();
                    ((MainActivity)getContext()).recycler_view_delete_sendlist_es.smoothScrollToPosition(deletes.size() - 1);
                }
            }, 500);
        }
        else if (market.equals("lo")) {
            ((MainActivity)getContext()).recycler_view_delete_sendlist_lo.postDelayed(new Runnable() {
                @Override
                public void run() {
                    deleteAdapter.notifyDataSetChanged();
                    ((MainActivity)getContext()).recycler_view_delete_sendlist_lo.smoothScrollToPosition(deletes.size() - 1);
                }
            }, 500);
        }
        else if (market.equals("wmp")) {
            ((MainActivity)getContext()).recycler_view_delete_sendlist_wmp.postDelayed(new Runnable() {
                @Override
                public void run() {
                    deleteAdapter.notifyDataSetChanged();
                    ((MainActivity)getContext()).recycler_view_delete_sendlist_wmp.smoothScrollToPosition(deletes.size() - 1);
                }
            }, 500);
        }
        else if (market.equals("iac")) {
            ((MainActivity)getContext()).recycler_view_delete_sendlist_iac.postDelayed(new Runnable() {
                @Override
                public void run() {
                    deleteAdapter.notifyDataSetChanged();
                    ((MainActivity)getContext()).recycler_view_delete_sendlist_iac.smoothScrollToPosition(deletes.size() - 1);
                }
            }, 500);
        }
        else if (market.equals("gmkt")) {
            ((MainActivity)getContext()).recycler_view_delete_sendlist_gmkt.postDelayed(new Runnable() {
                @Override
                public void run() {
                    deleteAdapter.notifyDataSetChanged();
                    ((MainActivity)getContext()).recycler_view_delete_sendlist_gmkt.smoothScrollToPosition(deletes.size() - 1);
                }
            }, 500);
        }
        else if (market.equals("itp")) {
            ((MainActivity)getContext()).recycler_view_delete_sendlist_itp.postDelayed(new Runnable() {
                @Override
                public void run() {
                    deleteAdapter.notifyDataSetChanged();
                    ((MainActivity)getContext()).recycler_view_delete_sendlist_itp.smoothScrollToPosition(deletes.size() - 1);
                }
            }, 500);
        }
    }

    // Deletes one product, then continues with the next selected one until the batch is done.
    private void deleteProducts(final SendBean send, String market) {

        // Fixed endpoint; product and market go in the form body.
        HttpUrl.Builder urlBuilder = HttpUrl.parse("https://api.shop.example/api/v1/deleteProduct").newBuilder();
        String url = urlBuilder.build().toString();
        Constants.debug(url);

        FormBody requestBody = null;
        // Each market sends itemNo and productId; "ss" also sends sstore.
        switch (market) {
            case "ss":
                requestBody = new FormBody.Builder()
                        .add("market", "ss")
                        .add("itemNo", send.getItemNo())
                        .add("productId", send.getProductId())
                        .add("sstore", sstore)
                        .build();
                break;
            case "cp":
                requestBody = new FormBody.Builder()
                        .add("market", "cp")
                        .add("itemNo", send.getItemNo())
                        .add("productId", send.getProductId())
                        .build();
                break;
            case "es":
                requestBody = new FormBody.Builder()
                        .add("market", "es")
                        .add("itemNo", send.getItemNo())
                        .add("productId", send.getProductId())
                        .build();
                break;
            case "lo":
                requestBody = new FormBody.Builder()
                        .add("market", "lo")
                        .add("itemNo", send.getItemNo())
                        .add("productId", send.getProductId())
                        .build();
                break;
            case "wmp":
                requestBody = new FormBody.Builder()
                        .add("market", "wmp")
                        .add("itemNo", send.getItemNo())
                        .add("productId", send.getProductId())
                        .build();
                break;
            case "iac":
                requestBody = new FormBody.Builder()
                        .add("market", "iac")
                        .add("itemNo", send.getItemNo())
                        .add("productId", send.getProductId())
                        .build();
                break;
            case "gmkt":
                requestBody = new FormBody.Builder()
                        .add("market", "gmkt")
                        .add("itemNo", send.getItemNo())
                        .add("productId", send.getProductId())
                        .build();
                break;
            case "itp":
                requestBody = new FormBody.Builder()
                        .add("market", "itp")
                        .add("itemNo", send.getItemNo())
                        .add("productId", send.getProductId())
                        .build();
                break;
        }

        final OkHttpClient client = new OkHttpClient().newBuilder()
                .readTimeout(60, TimeUnit.SECONDS)
                .writeTimeout(60, TimeUnit.SECONDS)
                .connectTimeout(30, TimeUnit.SECONDS)
                .build();

        Request request = new Request.Builder()
                .url(url)
                .post(requestBody)
                .addHeader("Content-Type", "application/json")
                .addHeader("Authorization", "Bearer " + _constants.getServerToken(getContext()))
                .build();

        Constants.debug(Constants.bodyToString(request));

        // Sent through the application's shared okHttpClient.
        SpeedgoApplication.getInstance().okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {

                // A transport failure shows a toast; request_count_delete does not move, so no
                // next product is sent.
                dismissProgressDialog();
                e.printStackTrace();
                getActivity().runOnUiThread(new Runnable() {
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
            public void onResponse(Call call, final Response response) throws IOException {

                // Counts every answer; after the increment it is the index of the next queued
                // product.
                request_count_delete++;

                // A new result row for this answer, filled on the UI thread.
                deleteBean = new RateBean();

                try {
                    if (response.isSuccessful()) {

                        final String responseData = response.body().string();
                        Constants.debug(responseData);

                        // A body containing "errors" is recorded as a failed row with status "N".
                        if (responseData.contains("errors")) {

                            JSONObject jsonObject = new JSONObject(responseData);

                            final String errStr = jsonObject.getJSONObject("errors")
                                    .getString("message");

                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    try {

                                        // Failure total, shown in the delete popup.
                                        total_failed_delete++;

                                        deleteBean.setItemNo(send.getItemNo());
                                        deleteBean.setStatus("N");
                                        deletes.add(deleteBean);

                                        deleteAdapter.notifyDataSetChanged();
                                        ((MainActivity)getContext()).text_view_failed_delete_sendlist.setText(String.valueOf(total_failed_delete));
                                        ((MainActivity)getContext()).text_view_current_count3_delete_sendlist.setText(String.valueOf(request_count_delete));
                                        refresh_recycler_view_delete();

                                        // More queued rows: delete the next one; otherwise finish
                                        // the run.
                                        if (request_count_delete < list_selected_delete.size()) {
                                            deleteProducts(list_selected_delete.get(request_count_delete), market);
                                        }
                                        else {

                                            // Run finished: the visible list reloads from page 1
                                            // so deleted rows disappear, the popup closes and the
                                            // completion alert appears.
                                            page = 1;
                                            list.clear();
                                            getData(0, "");
                                            ((MainActivity)getContext()).pwDelete_sendlist.dismiss();
                                            if (((MainActivity)getContext()).rl_send_ing_delete_sendlist.getVisibility() == View.VISIBLE) {
                                                ((MainActivity)getContext()).rl_send_ing_delete_sendlist.setVisibility(View.GONE);
                                                ((MainActivity)getContext()).rl_send_complete_delete_sendlist.setVisibility(View.GONE);
                                            }

                                            SpannableString msg = new SpannableString("선택한상품의 삭제처리가 완료되었습니다");
                                            msg.setSpan(new ForegroundColorSpan(Color.parseColor("#DC1010")), 7, 11, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                                            pwAlert.showAtLocation(checkbox_all, Gravity.BOTTOM, 0, 0);
                                            setBackgroundAlpha(0.5f);

                                            text_view_msg.setText(msg);
                                            text_view_msg2.setVisibility(View.GONE);
                                            text_view_cancel_alert.setVisibility(View.GONE);
                                            image_view_icon.setBackgroundResource(R.drawable.icon_l001_2);

                                            text_view_ok.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    pwAlert.dismiss();
                                                }
                                            });

                                            // The qualified name reads the fragment's status
                                            // field; notifications are posted for the five known
                                            // statuses.
                                            if (SendListSubFragment.this.status.equals("SUCCESS")) {
                                                _constants.sendNotification(getContext(), "send_list_delete", "마켓전송리스트 삭제", "선택한상품의 삭제처리가 완료되었습니다", market);
                                            }
                                            else if (SendListSubFragment.this.status.equals("STOPSELL")) {
                                                _constants.sendNotification(getContext(), "stop_sell_list_delete", "공급사판매중지 삭제", "선택한상품의 삭제처리가 완료되었습니다", market);
                                            }
                                            else if (SendListSubFragment.this.status.equals("PRICE")) {
                                                _constants.sendNotification(getContext(), "price_list_delete", "공급사가격변동 삭제", "선택한상품의 삭제처리가 완료되었습니다", market);
                                            }
                                            else if (SendListSubFragment.this.status.equals("SOLDOUT")) {
                                                _constants.sendNotification(getContext(), "soldout_list_delete", "품절전송상품 삭제", "선택한상품의 삭제처리가 완료되었습니다", market);
                                            }
                                            else if (SendListSubFragment.this.status.equals("ERROR")) {
                                                _constants.sendNotification(getContext(), "error_list_delete", "전송실패리스트 삭제", "선택한상품의 삭제처리가 완료되었습니다", market);
                                            }
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                        }
                        else {

                            JSONObject jsonObject = new JSONObject(responseData);

                            final String responseType = jsonObject.getString("ResponseType");

                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        // A success body must carry ResponseType; any value other
                                        // than SUCCESS records nothing and sends nothing further.
                                        if (responseType.equals("SUCCESS")) {

                                            total_success_delete++;
                                            ((MainActivity)getContext()).text_view_success_delete_sendlist.setText(String.valueOf(total_success_delete));
                                            ((MainActivity)getContext()).text_view_current_count3_delete_sendlist.setText(String.valueOf(request_count_delete));

                                            deleteBean.setItemNo(send.getItemNo());
                                            deleteBean.setStatus("Y");
                                            deletes.add(deleteBean);
                                            deleteAdapter.notifyDataSetChanged();
                                            refresh_recycler_view_delete();

                                            // Same continue-or-finish rule as the failure branch.
                                            if (request_count_delete < list_selected_delete.size()) {
                                                deleteProducts(list_selected_delete.get(request_count_delete), market);
                                            }
                                            else {

                                                page = 1;
                                                list.clear();
                                                getData(0, "");
                                                ((MainActivity)getContext()).pwDelete_sendlist.dismiss();
                                                if (((MainActivity)getContext()).rl_send_ing_delete_sendlist.getVisibility() == View.VISIBLE) {
                                                    ((MainActivity)getContext()).rl_send_ing_delete_sendlist.setVisibility(View.GONE);
                                                    ((MainActivity)getContext()).rl_send_complete_delete_sendlist.setVisibility(View.GONE);
                                                }

                                                // Lowers the shown total by the successful deletes
                                                // right away, so 120 - 3 shows 117; the reload
                                                // started above later overwrites totalCount with the
                                                // server's total.
                                                totalCount = totalCount - total_success_delete;
                                                text_view_total.setText(df.format(Math.round(totalCount)));

                                                SpannableString msg = new SpannableString("선택한상품의 삭제처리가 완료되었습니다");
                                                msg.setSpan(new ForegroundColorSpan(Color.parseColor("#DC1010")), 7, 11, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                                                pwAlert.showAtLocation(checkbox_all, Gravity.BOTTOM, 0, 0);
                                                setBackgroundAlpha(0.5f);

                                                text_view_msg.setText(msg);
                                                text_view_msg2.setVisibility(View.GONE);
                                                text_view_cancel_alert.setVisibility(View.GONE);
                                                image_view_icon.setBackgroundResource(R.drawable.icon_l001_2);

                                                text_view_ok.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        pwAlert.dismiss();
                                                    }
                                                });

                                                if (SendListSubFragment.this.status.equals("SUCCESS")) {
                                                    _constants.sendNotification(getContext(), "send_list_delete", "마켓전송리스트 삭제", "선택한상품의 삭제처리가 완료되었습니다", market);
                                                }
                                                else if (SendListSubFragment.this.status.equals("STOPSELL")) {
                                                    _constants.sendNotification(getContext(), "stop_sell_list_delete", "공급사판매중지 삭제", "선택한상품의 삭제처리가 완료되었습니다", market);
                                                }
                                                else if (SendListSubFragment.this.status.equals("PRICE")) {
                                                    _constants.sendNotification(getContext(), "price_list_delete", "공급사가격변동 삭제", "선택한상품의 삭제처리가 완료되었습니다", market);
                                                }
                                                else if (SendListSubFragment.this.status.equals("SOLDOUT")) {
                                                    _constants.sendNotification(getContext(), "soldout_list_delete", "품절전송상품 삭제", "선택한상품의 삭제처리가 완료되었습니다", market);
                                                }
                                                else if (SendListSubFragment.this.status.equals("ERROR")) {
                                                    _constants.sendNotification(getContext(), "error_list_delete", "전송실패리스트 삭제", "선택한상품의 삭제처리가 완료되었습니다", market);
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
                } catch (Exception e) {
                    e.printStackTrace();
                    Constants.debug("====================" + e.getMessage());
                }
            }
        });
    }

    /**
     * Same one-at-a-time chain as deleteProducts, against the deleteErrorProduct endpoint, used
     * for ERROR lists and for the row menu's delete on ERROR lists.
     */
    private void deleteErrorProduct(final SendBean send, final String market) {

        // Fixed endpoint; product and market go in the form body.
        HttpUrl.Builder urlBuilder = HttpUrl.parse("https://api.market-sync.example/api/v1/deleteErrorProduct").newBuilder();
        String url = urlBuilder.build().toString();
        _constants.debug(url);
        FormBody body = null;
        // Each market sends itemNo and productId; "ss" also sends sstore, and an unknown code
        // leaves body null.
        switch (market) {
            case "lo":
                body = new FormBody.Builder().add("market", "lo").add("itemNo", send.getItemNo()).add("productId", send.getProductId()).build();
                break;
            case "iac":
                body = new FormBody.Builder().add("market", "iac").add("itemNo", send.getItemNo()).add("productId", send.getProductId()).build();
                break;
            case "gmkt":
                body = new FormBody.Builder().add("market", "gmkt").add("itemNo", send.getItemNo()).add("productId", send.getProductId()).build();
                break;
            case "ss":
                body = new FormBody.Builder().add("market", "ss").add("itemNo", send.getItemNo()).add("productId", send.getProductId()).add("sstore", sstore).build();
                break;
            case "es":
                body = new FormBody.Builder().add("market", "es").add("itemNo", send.getItemNo()).add("productId", send.getProductId()).build();
                break;
            case "cp":
                body = new FormBody.Builder().add("market", "cp").add("itemNo", send.getItemNo()).add("productId", send.getProductId()).build();
                break;
            case "wmp":
                body = new FormBody.Builder().add("market", "wmp").add("itemNo", send.getItemNo()).add("productId", send.getProductId()).build();
                break;
            case "itp":
                body = new FormBody.Builder().add("market", "itp").add("itemNo", send.getItemNo()).add("productId", send.getProductId()).build();
                break;
        }

        final OkHttpClient httpClient = new OkHttpClient().newBuilder()
                .readTimeout(60, TimeUnit.SECONDS)
                .writeTimeout(60, TimeUnit.SECONDS)
                .connectTimeout(30, TimeUnit.SECONDS)
                .build();

        Request request = new Request.Builder()
                .url(url)
                .post(body)
                .addHeader("Content-Type", "application/json")
                .addHeader("Authorization", "Bearer " + _constants.getServerToken(getContext()))
                .build();


        _constants.debug(_constants.bodyToString(request));

        SpeedgoApplication.getInstance().okHttpClient.newCall(request).enqueue(new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                dismissProgressDialog();
                e.printStackTrace();
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            _constants.showToast(getContext(), e.getMessage());
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }
                    }
                });
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {

                // Counts every answer; after the increment it is the index of the next queued
                // product.
                request_count_delete++;
                deleteBean = new RateBean();

                try {

                    if (response.isSuccessful()) {
                        final String myResponse = response.body().string();
                        _constants.debug(myResponse);

                        // A body containing "errors" is recorded as a failed row with status "N".
                        if (myResponse.contains("errors")) {
                            JSONObject js = new JSONObject(myResponse);
                            JSONObject js_error = js.getJSONObject("errors");
                            final String errorMsg = js_error.getString("message");

                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        // Failure total, shown in the delete popup.
                                        total_failed_delete++;

                                        deleteBean.setItemNo(send.getItemNo());
                                        deleteBean.setStatus("N");

                                        deletes.add(deleteBean);
                                        deleteAdapter.notifyDataSetChanged();

                                        ((MainActivity) getContext()).text_view_failed_delete_sendlist.setText(String.valueOf(total_failed_delete));
                                        ((MainActivity) getContext()).text_view_current_count3_delete_sendlist.setText(String.valueOf(request_count_delete));

                                        refresh_recycler_view_delete();

                                        // Finish once every selected product was processed, otherwise delete the next one
                                        if (request_count_delete >= list_selected_delete.size()) {
                                            page=1;
                                            list.clear();
                                            getData(0,"");

                                            ((MainActivity) getContext()).pwDelete_sendlist.dismiss();
                                            if (((MainActivity) getContext()).rl_send_ing_delete_sendlist.getVisibility() == View.VISIBLE) {
                                                ((MainActivity) getContext()).rl_send_ing_delete_sendlist.setVisibility(View.GONE);
                                                ((MainActivity) getContext()).rl_send_complete_delete_sendlist.setVisibility(View.GONE);
                                            }

                                            // Completion alert with a red span over characters 7
                                            // to 10 of its message.
                                            SpannableString content_alert = new SpannableString("\uc120\ud0dd\ud55c\uc0c1\ud488\uc758 \uc0ad\uc81c\ucc98\ub9ac\uac00 \uc644\ub8cc\ub418\uc5c8\uc2b5\ub2c8\ub2e4");
                                            content_alert.setSpan(new ForegroundColorSpan(Color.parseColor("#DC1010")), 7, 11, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

                                            pwAlert.showAtLocation(checkbox_all, Gravity.BOTTOM, 0, 0);
                                            setBackgroundAlpha(0.5f);

                                            text_view_msg.setText(content_alert);
                                            text_view_msg2.setVisibility(View.GONE);
                                            text_view_cancel_alert.setVisibility(View.GONE);
                                            image_view_icon.setBackgroundResource(R.drawable.icon_l001_2);

                                            text_view_ok.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    pwAlert.dismiss();
                                                }
                                            });

                                            // Notifications are posted for the five known
                                            // statuses.
                                            if (status.equals("SUCCESS")) {
                                                _constants.sendNotification(getContext(),"send_list_delete","\ub9c8\ucf13\uc804\uc1a1\ub9ac\uc2a4\ud2b8 \uc0ad\uc81c","\uc120\ud0dd\ud55c\uc0c1\ud488\uc758 \uc0ad\uc81c\ucc98\ub9ac\uac00 \uc644\ub8cc\ub418\uc5c8\uc2b5\ub2c8\ub2e4",market);
                                            }else if (status.equals("STOPSELL")) {
                                                _constants.sendNotification(getContext(),"stop_sell_list_delete","\uacf5\uae09\uc0ac\ud310\ub9e4\uc911\uc9c0 \uc0ad\uc81c","\uc120\ud0dd\ud55c\uc0c1\ud488\uc758 \uc0ad\uc81c\ucc98\ub9ac\uac00 \uc644\ub8cc\ub418\uc5c8\uc2b5\ub2c8\ub2e4",market);
                                            }else if (status.equals("PRICE")) {
                                                _constants.sendNotification(getContext(),"price_list_delete","\uacf5\uae09\uc0ac\uac00\uaca9\ubcc0\ub3d9 \uc0ad\uc81c","\uc120\ud0dd\ud55c\uc0c1\ud488\uc758 \uc0ad\uc81c\ucc98\ub9ac\uac00 \uc644\ub8cc\ub418\uc5c8\uc2b5\ub2c8\ub2e4",market);
                                            }else if (status.equals("SOLDOUT")) {
                                                _constants.sendNotification(getContext(),"soldout_list_delete","\ud488\uc808\uc804\uc1a1\uc0c1\ud488 \uc0ad\uc81c","\uc120\ud0dd\ud55c\uc0c1\ud488\uc758 \uc0ad\uc81c\ucc98\ub9ac\uac00 \uc644\ub8cc\ub418\uc5c8\uc2b5\ub2c8\ub2e4",market);
                                            }else if (status.equals("ERROR")) {
                                                _constants.sendNotification(getContext(),"error_list_delete","\uc804\uc1a1\uc2e4\ud328\ub9ac\uc2a4\ud2b8 \uc0ad\uc81c","\uc120\ud0dd\ud55c\uc0c1\ud488\uc758 \uc0ad\uc81c\ucc98\ub9ac\uac00 \uc644\ub8cc\ub418\uc5c8\uc2b5\ub2c8\ub2e4",market);
                                            }

                                        } else {
                                            // More queued rows: delete the next one from
                                            // list_selected_delete.
                                            deleteErrorProduct(list_selected_delete.get(request_count_delete),market);
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                        } else {

                            // Any body without "errors" counts as success; it is parsed only so a
                            // non-JSON body throws and skips the UI update.
                            JSONObject js = new JSONObject(myResponse);
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        // Success total, shown in the delete popup.
                                        total_success_delete++;
                                        ((MainActivity)getContext()).text_view_success_delete_sendlist.setText(String.valueOf(total_success_delete));
                                        ((MainActivity) getContext()).text_view_current_count3_delete_sendlist.setText(String.valueOf(request_count_delete));

                                        deleteBean.setItemNo(send.getItemNo());
                                        deleteBean.setStatus("Y");

                                        deletes.add(deleteBean);
                                        deleteAdapter.notifyDataSetChanged();

                                        refresh_recycler_view_delete();

                                        // Finish once every selected product was processed, otherwise delete the next one
                                        if (request_count_delete >= list_selected_delete.size()) {
                                            page=1;
                                            list.clear();
                                            getData(0,"");

                                            ((MainActivity) getContext()).pwDelete_sendlist.dismiss();
                                            if (((MainActivity) getContext()).rl_send_ing_delete_sendlist.getVisibility() == View.VISIBLE) {
                                                ((MainActivity) getContext()).rl_send_ing_delete_sendlist.setVisibility(View.GONE);
                                                ((MainActivity) getContext()).rl_send_complete_delete_sendlist.setVisibility(View.GONE);
                                            }
                                            // Lowers the shown total right away; the reload above
                                            // later replaces it with the server's total.
                                            totalCount = totalCount - total_success_delete;
                                            text_view_total.setText(df.format(Math.round(totalCount)));

                                            SpannableString content_alert = new SpannableString("\uc120\ud0dd\ud55c\uc0c1\ud488\uc758 \uc0ad\uc81c\ucc98\ub9ac\uac00 \uc644\ub8cc\ub418\uc5c8\uc2b5\ub2c8\ub2e4");
                                            content_alert.setSpan(new ForegroundColorSpan(Color.parseColor("#DC1010")), 7, 11, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

                                            pwAlert.showAtLocation(checkbox_all, Gravity.BOTTOM, 0, 0);
                                            setBackgroundAlpha(0.5f);

                                            text_view_msg.setText(content_alert);
                                            text_view_msg2.setVisibility(View.GONE);
                                            text_view_cancel_alert.setVisibility(View.GONE);
                                            image_view_icon.setBackgroundResource(R.drawable.icon_l001_2);

                                            text_view_ok.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    pwAlert.dismiss();
                                                }
                                            });

                                            if (status.equals("SUCCESS")) {
                                                _constants.sendNotification(getContext(),"send_list_delete","\ub9c8\ucf13\uc804\uc1a1\ub9ac\uc2a4\ud2b8 \uc0ad\uc81c","\uc120\ud0dd\ud55c\uc0c1\ud488\uc758 \uc0ad\uc81c\ucc98\ub9ac\uac00 \uc644\ub8cc\ub418\uc5c8\uc2b5\ub2c8\ub2e4",market);
                                            }else if (status.equals("STOPSELL")) {
                                                _constants.sendNotification(getContext(),"stop_sell_list_delete","\uacf5\uae09\uc0ac\ud310\ub9e4\uc911\uc9c0 \uc0ad\uc81c","\uc120\ud0dd\ud55c\uc0c1\ud488\uc758 \uc0ad\uc81c\ucc98\ub9ac\uac00 \uc644\ub8cc\ub418\uc5c8\uc2b5\ub2c8\ub2e4",market);
                                            }else if (status.equals("PRICE")) {
                                                _constants.sendNotification(getContext(),"price_list_delete","\uacf5\uae09\uc0ac\uac00\uaca9\ubcc0\ub3d9 \uc0ad\uc81c","\uc120\ud0dd\ud55c\uc0c1\ud488\uc758 \uc0ad\uc81c\ucc98\ub9ac\uac00 \uc644\ub8cc\ub418\uc5c8\uc2b5\ub2c8\ub2e4",market);
                                            }else if (status.equals("SOLDOUT")) {
                                                _constants.sendNotification(getContext(),"soldout_list_delete","\ud488\uc808\uc804\uc1a1\uc0c1\ud488 \uc0ad\uc81c","\uc120\ud0dd\ud55c\uc0c1\ud488\uc758 \uc0ad\uc81c\ucc98\ub9ac\uac00 \uc644\ub8cc\ub418\uc5c8\uc2b5\ub2c8\ub2e4",market);
                                            }else if (status.equals("ERROR")) {
                                                _constants.sendNotification(getContext(),"error_list_delete","\uc804\uc1a1\uc2e4\ud328\ub9ac\uc2a4\ud2b8 \uc0ad\uc81c","\uc120\ud0dd\ud55c\uc0c1\ud488\uc758 \uc0ad\uc81c\ucc98\ub9ac\uac00 \uc644\ub8cc\ub418\uc5c8\uc2b5\ub2c8\ub2e4",market);
                                            }
                                        }
                                        else {

                                            // More queued rows: delete the next one.
                                            deleteErrorProduct(list_selected_delete.get(request_count_delete),market);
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
                    _constants.debug("====================" + e.getMessage());
                }
            }
        });
    }

    /**
     * Deletes the single row chosen in the row menu, outside the batch counters, with the progress
     * dialog open until the answer.
     */
    private void deleteProduct(SendBean bean) {
        // The dialog is dismissed in both callbacks.
        showProgressDialog();

        HttpUrl.Builder urlBuilder = HttpUrl.parse("https://api.market.example/api/v1/deleteProduct").newBuilder();
        String url = urlBuilder.build().toString();
        Constants.debug(url);
        FormBody formBody = null;
        // Form fields follow the same per-market pattern as the batch deletes, with market passed
        // as given; "ss" adds sstore.
        switch (market){
            case "iac":
                formBody  = new FormBody.Builder()
                        .add("market",market)
                        .add("itemNo", bean.getItemNo())
                        .add("productId", bean.getProductId())
                        .build();
                break;
            case "itp":
                formBody  = new FormBody.Builder()
                        .add("market",market)
                        .add("itemNo", bean.getItemNo())
                        .add("productId", bean.getProductId())
                        .build();

                break;
            case "gmkt":
                formBody  = new FormBody.Builder()
                        .add("market",market)
                        .add("itemNo", bean.getItemNo())
                        .add("productId", bean.getProductId())
                        .build();

                break;
            case "ss":
                formBody  = new FormBody.Builder()
                        .add("market",market)
                        .add("itemNo", bean.getItemNo())
                        .add("productId", bean.getProductId())
                        .add("sstore", sstore)
                        .build();

                break;
            case "cp":
                formBody  = new FormBody.Builder()
                        .add("market",market)
                        .add("itemNo", bean.getItemNo())
                        .add("productId", bean.getProductId())
                        .build();

                break;
            case "es":
                formBody  = new FormBody.Builder()
                        .add("market",market)
                        .add("itemNo", bean.getItemNo())
                        .add("productId", bean.getProductId())
                        .build();

                break;
            case "lo":
                formBody  = new FormBody.Builder()
                        .add("market",market)
                        .add("itemNo", bean.getItemNo())
                        .add("productId", bean.getProductId())
                        .build();

                break;
            case "wmp":
                formBody  = new FormBody.Builder()
                        .add("market",market)
                        .add("itemNo", bean.getItemNo())
                        .add("productId", bean.getProductId())
                        .build();
                break;
        }

        OkHttpClient client = new OkHttpClient();

        // Besides the token, this request sends an "os" header with the value "android".
        Request request = new Request.Builder()
                .url(url)
                .post(formBody)
                .addHeader("Content-Type", "application/json")
                .addHeader("os", "android")
                .addHeader("Authorization", "Bearer " + _constants.getServerToken(getContext()))
                .build();

        Constants.debug(Constants.bodyToString(request));

        SpeedgoApplication.getInstance().okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A transport failure closes the dialog and shows the message; the row stays in
                // the list.
                dismissProgressDialog();
                e.printStackTrace();
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            _constants.showToast(getContext(), e.getMessage());
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                });

            }
            @Override
            public void onResponse(Call call, final Response response) throws IOException {

                // Any HTTP answer closes the dialog before the body is read.
                dismissProgressDialog();

                try {
                    if(response.isSuccessful()){
                        final String res = response.body().string();
                        Constants.debug(res);

                        // An errors body goes to Constants.errorResponse and the list stays
                        // unchanged.
                        if(res.contains("errors")){
                            _constants.errorResponse(getContext(), res);
                        }else{
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    try{
                                        // Removes the first row with the same itemNo; the row
                                        // count then decides the empty state.
                                        for(int i = 0; i < list.size(); i++){
                                            if(list.get(i).getItemNo().equals(bean.getItemNo())){
                                                list.remove(i);
                                                break;
                                            }
                                        }

                                        // totalCount is not touched, so the header total stays as
                                        // it was until the next reload.
                                        adapter.notifyDataSetChanged();

                                        if(list.size() > 0){
                                            ll_no_data.setVisibility(View.GONE);
                                        }else{
                                            ll_no_data.setVisibility(View.VISIBLE);
                                        }

                                    }catch (Exception ex){
                                        ex.printStackTrace();
                                    }
                                }
                            });
                        }
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Deletes one product whose sync failed; the sync run calls it once per queued failure, and
     * the answers decide when showSyncComplete runs.
     */
    private void deleteErrorProduct(final SyncBean bean){
        HttpUrl.Builder urlBuilder = HttpUrl.parse("https://api.market.example/api/v1/deleteProduct").newBuilder();
        String url = urlBuilder.build().toString();
        Constants.debug(url);

        FormBody formBody;
        // Uses the fragment's market field, not a parameter; "ss" adds sstore and an unknown code
        // leaves formBody null.
        switch (market){
            case "iac":
                formBody  = new FormBody.Builder()
                        .add("market",market)
                        .add("itemNo", bean.getItemNo())
                        .add("productId", bean.getProductId())
                        .build();
                break;
            case "itp":
                formBody  = new FormBody.Builder()
                        .add("market",market)
                        .add("itemNo", bean.getItemNo())
                        .add("productId", bean.getProductId())
                        .build();

                break;
            case "gmkt":
                formBody  = new FormBody.Builder()
                        .add("market",market)
                        .add("itemNo", bean.getItemNo())
                        .add("productId", bean.getProductId())
                        .build();

                break;
            // In the sync batch the ss body sends the same sstore field that the sync used.
            case "ss":
                formBody  = new FormBody.Builder()
                        .add("market",market)
                        .add("itemNo", bean.getItemNo())
                        .add("productId", bean.getProductId())
                        .add("sstore", sstore)
                        .build();

                break;
            case "cp":
                formBody  = new FormBody.Builder()
                        .add("market",market)
                        .add("itemNo", bean.getItemNo())
                        .add("productId", bean.getProductId())
                        .build();

                break;
            case "es":
                formBody  = new FormBody.Builder()
                        .add("market",market)
                        .add("itemNo", bean.getItemNo())
                        .add("productId", bean.getProductId())
                        .build();

                break;
            case "lo":
                formBody  = new FormBody.Builder()
                        .add("market",market)
                        .add("itemNo", bean.getItemNo())
                        .add("productId", bean.getProductId())
                        .build();

                break;
            case "wmp":
                formBody  = new FormBody.Builder()
                        .add("market",market)
                        .add("itemNo", bean.getItemNo())
                        .add("productId", bean.getProductId())
                        .build();

                break;
            // Unknown market codes leave the body null.
            default:
                formBody = null;
                break;
        }





        OkHttpClient client = new OkHttpClient();

        Request request = new Request.Builder()
                .url(url)
                .post(formBody)
                .addHeader("Content-Type", "application/json")
                .addHeader("Authorization", "Bearer " + _constants.getServerToken(getContext()))
                .build();

        // Sent through the application's shared okHttpClient.
        SpeedgoApplication.getInstance().okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                dismissProgressDialog();
                e.printStackTrace();
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            _constants.showToast(getContext(), e.getMessage());
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                });

            }
            @Override
            public void onResponse(Call call, final Response response) throws IOException {

                try {
                    // Only 2xx answers are counted.
                    if(response.isSuccessful()){
                        // These deletes are sent together, so their callbacks can run on different
                        // OkHttp threads; the count is raised inside a lock on the fragment.
                        synchronized (SendListSubFragment.this) {
                            delete_error_product_count++;
                        }
                        // delete_error_product_count has already risen, whether or not this body
                        // holds errors.
                        final String res = response.body().string();
                        Constants.debug(res);

                        // An errors body goes to Constants.errorResponse and skips the completion
                        // check.
                        if(res.contains("errors")){
                            _constants.errorResponse(getContext(), res);
                        }else{
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    try{
                                        // every delete of the sync batch has answered: close the sync popup and report completion
                                        if(delete_error_product_count == syncs_delete.size()){
                                            showSyncComplete();
                                        }

                                    }catch (Exception ex){
                                        ex.printStackTrace();
                                    }
                                }
                            });
                        }
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Every delete of the sync batch has answered: closes the sync popup and reports completion.
     */
    private void showSyncComplete() {
        // If the run had been moved to the background, the in-progress and complete bars are
        // hidden before the popup closes.
        if(((MainActivity)getContext()).rl_send_ing_sync_sendlist.getVisibility() == View.VISIBLE){
            ((MainActivity)getContext()).rl_send_ing_sync_sendlist.setVisibility(View.GONE);
            ((MainActivity)getContext()).rl_send_complete_sync_sendlist.setVisibility(View.GONE);
        }
        ((MainActivity)getContext()).pwSync_sendlist.dismiss();
        // Completion alert for the sync run.
        SpannableString str = new SpannableString("상품판매상태동기화가 완료되었습니다");
        // Characters 0 to 8 of the message turn red.
        str.setSpan(new ForegroundColorSpan(Color.parseColor("#DC1010")), 0, 9, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        pwAlert.showAtLocation(checkbox_all, Gravity.BOTTOM, 0, 0);
        setBackgroundAlpha(0.5f);
        text_view_msg.setText(str);
        text_view_msg2.setVisibility(View.GONE);
        text_view_cancel_alert.setVisibility(View.GONE);
        image_view_icon.setBackgroundResource(R.drawable.icon_l001_2);
        // OK closes the alert and reloads the sync list from page 1, which refreshes
        // totalCount_sync and list_sync for the next "all" run.
        text_view_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pwAlert.dismiss();

                // page_sync goes back to 1 because list_sync is rebuilt from scratch.
                page_sync = 1;
                list_sync.clear();
                getData(0,"sync");

            }
        });

        // Notifications are posted for the five known statuses.
        if(status.equals("SUCCESS"))
            _constants.sendNotification(getContext(), "send_list_sync", "마켓전송리스트 상품판매상태동기화", "상품판매상태동기화가 완료되었습니다", market);
        else if(status.equals("STOPSELL"))
            _constants.sendNotification(getContext(), "stop_sell_list_sync", "공급사판매중지 상품판매상태동기화", "상품판매상태동기화가 완료되었습니다", market);
        else if(status.equals("PRICE"))
            _constants.sendNotification(getContext(), "price_list_sync", "공급사가격변동 상품판매상태동기화", "상품판매상태동기화가 완료되었습니다", market);
        else if(status.equals("SOLDOUT"))
            _constants.sendNotification(getContext(), "sold_out_list_sync", "품절상품전송리스트 상품판매상태동기화", "상품판매상태동기화가 완료되었습니다", market);
        else if(status.equals("ERROR"))
            _constants.sendNotification(getContext(), "error_list_sync", "전송실패리스트 상품판매상태동기화", "상품판매상태동기화가 완료되었습니다", market);
    }

    /**
     * Waits 500 ms, refreshes the restock result list and scrolls to its newest row in this
     * market's restock popup.
     */
    private void refresh_recycler_view_resum(){
        if(market.equals("ss")){
            ((MainActivity)getContext()).recycler_view_resum_sendlist_ss.postDelayed(new Runnable() {
                public void run() {
                    resumAdapter.notifyDataSetChanged();
                    ((MainActivity)getContext()).recycler_view_resum_sendlist_ss.smoothScrollToPosition(resums.size() - 1);
                }
            }, 500);


        }else if(market.equals("cp")){
            ((MainActivity)getContext()).recycler_view_resum_sendlist_cp.postDelayed(new Runnable() {
                public void run() {
                    resumAdapter.notifyDataSetChanged();
                    ((MainActivity)getContext()).recycler_view_resum_sendlist_cp.smoothScrollToPosition(resums.size() - 1);
                }
            }, 500);
        }else if(market.equals("es")){
            ((MainActivity)getContext()).recycler_view_resum_sendlist_es.postDelayed(new Runnable() {
                public void run() {
                    resumAdapter.notifyDataSetChanged();
                    ((MainActivity)getContext()).recycler_view_resum_sendlist_es.smoothScrollToPosition(resums.size() - 1);
                }
            }, 500);
        }else if(market.equals("lo")){
            ((MainActivity)getContext()).recycler_view_resum_sendlist_lo.postDelayed(new Runnable() {
                public void run() {
                    resumAdapter.notifyDataSetChanged();
                    ((MainActivity)getContext()).recycler_view_resum_sendlist_lo.smoothScrollToPosition(resums.size() - 1);
                }
            }, 500);
        }else if(market.equals("wmp")){
            ((MainActivity)getContext()).recycler_view_resum_sendlist_wmp.postDelayed(new Runnable() {
                public void run() {
                    resumAdapter.notifyDataSetChanged();
                    ((MainActivity)getContext()).recycler_view_resum_sendlist_wmp.smoothScrollToPosition(resums.size() - 1);
                }
            }, 500);
        }
        else if(market.equals("iac")){
            ((MainActivity)getContext()).recycler_view_resum_sendlist_iac.postDelayed(new Runnable() {
                public void run() {
                    resumAdapter.notifyDataSetChanged();
                    ((MainActivity)getContext()).recycler_view_resum_sendlist_iac.smoothScrollToPosition(resums.size() - 1);
                }
            }, 500);
        }
        else if(market.equals("gmkt")){
            ((MainActivity)getContext()).recycler_view_resum_sendlist_gmkt.postDelayed(new Runnable() {
                public void run() {
                    resumAdapter.notifyDataSetChanged();
                    ((MainActivity)getContext()).recycler_view_resum_sendlist_gmkt.smoothScrollToPosition(resums.size() - 1);
                }
            }, 500);
        }
        else if(market.equals("itp")){
            ((MainActivity)getContext()).recycler_view_resum_sendlist_itp.postDelayed(new Runnable() {
                public void run() {
                    resumAdapter.notifyDataSetChanged();
                    ((MainActivity)getContext()).recycler_view_resum_sendlist_itp.smoothScrollToPosition(resums.size() - 1);
                }
            }, 500);
        }
    }

    /**
     * Waits 500 ms, refreshes the rate result list and scrolls to its newest row in this market's
     * rate popup.
     */
    private void refresh_recycler_view_rate() {

        if (market.equals("ss")) {

            ((MainActivity) getContext()).recycler_view_rate_sendlist_ss.postDelayed(new Runnable() {
                @Override
                public void run() {

                    rateAdapter.notifyDataSetChanged();
                    ((MainActivity) getContext()).recycler_view_rate_sendlist_ss.smoothScrollToPosition(rates.size() - 1);
                }
            }, 500);
        } else if (market.equals("cp")) {

            ((MainActivity) getContext()).recycler_view_rate_sendlist_cp.postDelayed(new Runnable() {
                @Override
                public void run() {

                    rateAdapter.notifyDataSetChanged();
                    ((MainActivity) getContext()).recycler_view_rate_sendlist_cp.smoothScrollToPosition(rates.size() - 1);
                }
            }, 500);

        } else if (market.equals("es")) {

            ((MainActivity) getContext()).recycler_view_rate_sendlist_es.postDelayed(new Runnable() {
                @Override
                public void run() {

                    rateAdapter.notifyDataSetChanged();
                    ((MainActivity) getContext()).recycler_view_rate_sendlist_es.smoothScrollToPosition(rates.size() - 1);
                }
            }, 500);

        } else if (market.equals("lo")) {

            ((MainActivity) getContext()).recycler_view_rate_sendlist_lo.postDelayed(new Runnable() {
                @Override
                public void run() {

                    rateAdapter.notifyDataSetChanged();
                    ((MainActivity) getContext()).recycler_view_rate_sendlist_lo.smoothScrollToPosition(rates.size() - 1);
                }
            }, 500);

        } else if (market.equals("wmp")) {

            ((MainActivity) getContext()).recycler_view_rate_sendlist_wmp.postDelayed(new Runnable() {
                @Override
                public void run() {

                    rateAdapter.notifyDataSetChanged();
                    ((MainActivity) getContext()).recycler_view_rate_sendlist_wmp.smoothScrollToPosition(rates.size() - 1);
                }
            }, 500);

        } else if (market.equals("iac")) {

            ((MainActivity) getContext()).recycler_view_rate_sendlist_iac.postDelayed(new Runnable() {
                @Override
                public void run() {

                    rateAdapter.notifyDataSetChanged();
                    ((MainActivity) getContext()).recycler_view_rate_sendlist_iac.smoothScrollToPosition(rates.size() - 1);
                }
            }, 500);

        } else if (market.equals("gmkt")) {

            ((MainActivity) getContext()).recycler_view_rate_sendlist_gmkt.postDelayed(new Runnable() {
                @Override
                public void run() {

                    rateAdapter.notifyDataSetChanged();
                    ((MainActivity) getContext()).recycler_view_rate_sendlist_gmkt.smoothScrollToPosition(rates.size() - 1);
                }
            }, 500);

        } else if (market.equals("itp")) {

            ((MainActivity) getContext()).recycler_view_rate_sendlist_itp.postDelayed(new Runnable() {
                @Override
                public void run() {

                    rateAdapter.notifyDataSetChanged();
                    ((MainActivity) getContext()).recycler_view_rate_sendlist_itp.smoothScrollToPosition(rates.size() - 1);
                }
            }, 500);

        }
    }


    /**
     * Restocks one product on the market and continues through list_selected_resum from the
     * callback until the queue is done.
     */
    private void resumProduct(final SendBean send, final String market) {

        // Fixed endpoint; product and market go in the form body.
        String url = HttpUrl.parse("https://api.market.example/api/v1/resumProduct").newBuilder().build().toString();
        _constants.debug(url);

        FormBody requestBody = null;

        // Each market sends itemNo and productId; "ss" also sends sstore, and an unknown code
        // leaves requestBody null.
        switch (market) {
            case "es":

                requestBody = new FormBody.Builder()
                        .add("market", "es")
                        .add("itemNo", send.getItemNo())
                        .add("productId", send.getProductId())
                        .build();

                break;

            case "cp":

                requestBody = new FormBody.Builder()
                        .add("market", "cp")
                        .add("itemNo", send.getItemNo())
                        .add("productId", send.getProductId())
                        .build();

                break;
            case "lo":

                requestBody = new FormBody.Builder()
                        .add("market", "lo")
                        .add("itemNo", send.getItemNo())
                        .add("productId", send.getProductId())
                        .build();

                break;

            case "wmp":

                requestBody = new FormBody.Builder()
                        .add("market", "wmp")
                        .add("itemNo", send.getItemNo())
                        .add("productId", send.getProductId())
                        .build();

                break;

            case "gmkt":

                requestBody = new FormBody.Builder()
                        .add("market", "gmkt")
                        .add("itemNo", send.getItemNo())
                        .add("productId", send.getProductId())
                        .build();

                break;
            case "iac":

                requestBody = new FormBody.Builder()
                        .add("market", "iac")
                        .add("itemNo", send.getItemNo())
                        .add("productId", send.getProductId())
                        .build();

                break;
            case "itp":

                requestBody = new FormBody.Builder()
                        .add("market", "itp")
                        .add("itemNo", send.getItemNo())
                        .add("productId", send.getProductId())
                        .build();

                break;

            case "ss":

                requestBody = new FormBody.Builder()
                        .add("market", "ss")
                        .add("itemNo", send.getItemNo())
                        .add("productId", send.getProductId())
                        .add("sstore", sstore)
                        .build();

                break;
        }

        OkHttpClient client = new OkHttpClient().newBuilder()
                .readTimeout(60, TimeUnit.SECONDS)
                .writeTimeout(60, TimeUnit.SECONDS)
                .connectTimeout(30, TimeUnit.SECONDS)
                .build();

        final Request request = new Request.Builder()
                .url(url)
                .post(requestBody)
                .addHeader("Content-Type", "application/json")
                .addHeader("Authorization", "Bearer " + _constants.getServerToken(getContext()))
                .build();

        _constants.debug(_constants.bodyToString(request));

        // Sent through the application's shared okHttpClient.
        SpeedgoApplication.getInstance().okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {

                // A transport failure shows a toast; request_count_resum does not move and no next
                // product is sent.
                dismissProgressDialog();
                e.printStackTrace();

                getActivity().runOnUiThread(new Runnable() {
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
            public void onResponse(Call call, final Response originalResponse) throws IOException {

                // Counts every answer; after the increment it is the index of the next queued
                // product.
                request_count_resum++;
                // A new result row for this answer, filled on the UI thread.
                resumBean = new RateBean();

                try {
                    if (originalResponse.isSuccessful()) {

                        final String responseBodyX = originalResponse.body().string();

                        _constants.debug(responseBodyX);

                        // A body containing "errors" is recorded as a failed row with status "N".
                        if (responseBodyX.contains("errors")) {
                            final JSONObject jObject = new JSONObject(responseBodyX);
                            final String errors = jObject.getJSONObject("errors").getString("message");

                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {

                                    try {

                                        // Failure total, shown in the restock popup.
                                        total_failed_resum++;

                                        resumBean.setItemNo(send.getItemNo());
                                        resumBean.setStatus("N");

                                        resums.add(resumBean);

                                        resumAdapter.notifyDataSetChanged();

                                        ((MainActivity) getContext()).text_view_failed_resum_sendlist.setText(String.valueOf(total_failed_resum));
                                        ((MainActivity) getContext()).text_view_current_count3_resum_sendlist.setText(String.valueOf(request_count_resum));

                                        refresh_recycler_view_resum();

                                        // More queued rows: restock the next one; otherwise finish
                                        // the run.
                                        if (request_count_resum < list_selected_resum.size()) {
                                            resumProduct(list_selected_resum.get(request_count_resum), market);
                                        } else {

                                            ((MainActivity) getContext()).pwResum_sendlist.dismiss();
                                            // If the run had been moved to the background, the
                                            // in-progress and complete bars are hidden.
                                            if (((MainActivity) getContext()).rl_send_ing_resum_sendlist.getVisibility() == View.VISIBLE) {
                                                ((MainActivity) getContext()).rl_send_ing_resum_sendlist.setVisibility(View.GONE);
                                                ((MainActivity) getContext()).rl_send_complete_resum_sendlist.setVisibility(View.GONE);
                                            }

                                            SpannableString content = new SpannableString("선택한상품의 재입고처리가 완료되었습니다");
                                            // Characters 7 to 11 of the completion text turn red.
                                            content.setSpan(new ForegroundColorSpan(Color.parseColor("#DC1010")), 7, 12, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                                            pwAlert.showAtLocation(checkbox_all, Gravity.BOTTOM, 0, 0);
                                            setBackgroundAlpha(0.5f);
                                            text_view_msg.setText(content);

                                            text_view_msg2.setVisibility(View.GONE);
                                            text_view_cancel_alert.setVisibility(View.GONE);

                                            image_view_icon.setBackgroundResource(R.drawable.icon_l001_2);

                                            text_view_ok.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View view) {
                                                    pwAlert.dismiss();
                                                }
                                            });

                                            // A system notification follows only on SOLDOUT lists.
                                            if (status.equals("SOLDOUT")) {
                                                _constants.sendNotification(getContext(),
                                                        "send_list_update",
                                                        "품절전송상품 재입고",
                                                        "선택한상품의 재입고처리가 완료되었습니다", market);
                                            }
                                        }

                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });

                            // The error branch ends here, so the success parse below never runs on
                            // an errors body.
                            return;
                        }

                        // A success body must carry ResponseType, or getString throws and the
                        // catch below logs it.
                        final JSONObject jObject = new JSONObject(responseBodyX);
                        final String responseType = jObject.getString("ResponseType");

                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                try {

                                    // A ResponseType other than SUCCESS records nothing and sends
                                    // nothing further.
                                    if (responseType.equals("SUCCESS")) {

                                        total_success_resum++;

                                        ((MainActivity) getContext()).text_view_success_resum_sendlist.setText(String.valueOf(total_success_resum));
                                        ((MainActivity) getContext()).text_view_current_count3_resum_sendlist.setText(String.valueOf(request_count_resum));

                                        resumBean.setItemNo(send.getItemNo());
                                        resumBean.setStatus("Y");

                                        resums.add(resumBean);
                                        resumAdapter.notifyDataSetChanged();

                                        refresh_recycler_view_resum();

                                        // Asks the adapter to remove the restocked product's first
                                        // matching row; afterwards the empty state follows
                                        // list.size().
                                        for (int i = 0; i < list.size(); i++) {
                                            if (list.get(i).getItemNo().equals(send.getItemNo())) {

                                                adapter.remove(i);
                                                break;
                                            }
                                        }

                                        // Shows the empty state once the last loaded row has been
                                        // removed.
                                        if (list.size() > 0) {

                                            ll_no_data.setVisibility(View.GONE);
                                        } else {

                                            ll_no_data.setVisibility(View.VISIBLE);
                                        }

                                        // Same continue-or-finish rule as the failure branch.
                                        if (request_count_resum < list_selected_resum.size()) {
                                            resumProduct(list_selected_resum.get(request_count_resum), market);
                                        } else {


                                            ((MainActivity) getContext()).pwResum_sendlist.dismiss();
                                            if (((MainActivity) getContext()).rl_send_ing_resum_sendlist.getVisibility() == View.VISIBLE) {
                                                ((MainActivity) getContext()).rl_send_ing_resum_sendlist.setVisibility(View.GONE);
                                                ((MainActivity) getContext()).rl_send_complete_resum_sendlist.setVisibility(View.GONE);
                                            }

                                            SpannableString content = new SpannableString("선택한상품의 재입고처리가 완료되었습니다");
                                            content.setSpan(new ForegroundColorSpan(Color.parseColor("#DC1010")), 7, 12, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                                            pwAlert.showAtLocation(checkbox_all, Gravity.BOTTOM, 0, 0);
                                            setBackgroundAlpha(0.5f);
                                            text_view_msg.setText(content);

                                            text_view_msg2.setVisibility(View.GONE);
                                            text_view_cancel_alert.setVisibility(View.GONE);

                                            image_view_icon.setBackgroundResource(R.drawable.icon_l001_2);

                                            text_view_ok.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View view) {
                                                    pwAlert.dismiss();
                                                }
                                            });

                                            if (status.equals("SOLDOUT")) {
                                                _constants.sendNotification(getContext(),
                                                        "send_list_update",
                                                        "품절전송상품 재입고",
                                                        "선택한상품의 재입고처리가 완료되었습니다", market);
                                            }
                                        }
                                    }

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    _constants.debug("====================" + e.getMessage());
                }
            }
        });
    }

    /**
     * Sends the six editor values for one product and continues through list_selected_rate from
     * the callback; type is the market code.
     */
    private void setRate(SendBean send, String type) {

        try {
            // Throws before any request is built if the Constants instance is null; the outer
            // catch logs it.
            Objects.requireNonNull(_constants);
            String url = HttpUrl.parse("https://api.market-service.example/api/v1/setRate").newBuilder()
                    .build()
                    .toString();
            Constants.debug(url);

            FormBody body = null;

            // Each market sends the same eight fields under its own market code; the six rate
            // values are read from the editors at this moment.
            switch (type) {
                case "cp":
                    body = new FormBody.Builder()
                            .add("market", "cp")
                            .add("itemNo", send.getItemNo())
                            .add("rate", edit_text_rate.getText().toString())
                            .add("op_rate", edit_text_op_rate.getText().toString())
                            .add("fee", edit_text_fee.getText().toString())
                            .add("sellerDiscount", edit_text_sellerDiscount.getText().toString())
                            .add("addPrice", edit_text_addPrice.getText().toString())
                            .add("delPrice", edit_text_delPrice.getText().toString())
                            .build();
                    break;
                case "ss":
                    body = new FormBody.Builder()
                            .add("market", "ss")
                            .add("itemNo", send.getItemNo())
                            .add("rate", edit_text_rate.getText().toString())
                            .add("op_rate", edit_text_op_rate.getText().toString())
                            .add("fee", edit_text_fee.getText().toString())
                            .add("sellerDiscount", edit_text_sellerDiscount.getText().toString())
                            .add("addPrice", edit_text_addPrice.getText().toString())
                            .add("delPrice", edit_text_delPrice.getText().toString())
                            .build();
                    break;
                case "es":
                    body = new FormBody.Builder()
                            .add("market", "es")
                            .add("itemNo", send.getItemNo())
                            .add("rate", edit_text_rate.getText().toString())
                            .add("op_rate", edit_text_op_rate.getText().toString())
                            .add("fee", edit_text_fee.getText().toString())
                            .add("sellerDiscount", edit_text_sellerDiscount.getText().toString())
                            .add("addPrice", edit_text_addPrice.getText().toString())
                            .add("delPrice", edit_text_delPrice.getText().toString())
                            .build();
                    break;
                case "lo":
                    body = new FormBody.Builder()
                            .add("market", "lo")
                            .add("itemNo", send.getItemNo())
                            .add("rate", edit_text_rate.getText().toString())
                            .add("op_rate", edit_text_op_rate.getText().toString())
                            .add("fee", edit_text_fee.getText().toString())
                            .add("sellerDiscount", edit_text_sellerDiscount.getText().toString())
                            .add("addPrice", edit_text_addPrice.getText().toString())
                            .add("delPrice", edit_text_delPrice.getText().toString())
                            .build();
                    break;
                case "wmp":
                    body = new FormBody.Builder()
                            .add("market", "wmp")
                            .add("itemNo", send.getItemNo())
                            .add("rate", edit_text_rate.getText().toString())
                            .add("op_rate", edit_text_op_rate.getText().toString())
                            .add("fee", edit_text_fee.getText().toString())
                            .add("sellerDiscount", edit_text_sellerDiscount.getText().toString())
                            .add("addPrice", edit_text_addPrice.getText().toString())
                            .add("delPrice", edit_text_delPrice.getText().toString())
                            .build();
                    break;
                case "iac":
                    body = new FormBody.Builder()
                            .add("market", "iac")
                            .add("itemNo", send.getItemNo())
                            .add("rate", edit_text_rate.getText().toString())
                            .add("op_rate", edit_text_op_rate.getText().toString())
                            .add("fee", edit_text_fee.getText().toString())
                            .add("sellerDiscount", edit_text_sellerDiscount.getText().toString())
                            .add("addPrice", edit_text_addPrice.getText().toString())
                            .add("delPrice", edit_text_delPrice.getText().toString())
                            .build();
                    break;
                case "gmkt":
                    body = new FormBody.Builder()
                            .add("market", "gmkt")
                            .add("itemNo", send.getItemNo())
                            .add("rate", edit_text_rate.getText().toString())
                            .add("op_rate", edit_text_op_rate.getText().toString())
                            .add("fee", edit_text_fee.getText().toString())
                            .add("sellerDiscount", edit_text_sellerDiscount.getText().toString())
                            .add("addPrice", edit_text_addPrice.getText().toString())
                            .add("delPrice", edit_text_delPrice.getText().toString())
                            .build();
                    break;
                case "itp":
                    body = new FormBody.Builder()
                            .add("market", "itp")
                            .add("itemNo", send.getItemNo())
                            .add("rate", edit_text_rate.getText().toString())
                            .add("op_rate", edit_text_op_rate.getText().toString())
                            .add("fee", edit_text_fee.getText().toString())
                            .add("sellerDiscount", edit_text_sellerDiscount.getText().toString())
                            .add("addPrice", edit_text_addPrice.getText().toString())
                            .add("delPrice", edit_text_delPrice.getText().toString())
                            .build();
                    break;
            }

            new OkHttpClient().newBuilder()
                    .readTimeout(60, TimeUnit.SECONDS)
                    .writeTimeout(60, TimeUnit.SECONDS)
                    .connectTimeout(30, TimeUnit.SECONDS)
                    .build();

            // POST with the form body and the bearer token.
            Request request = new Request.Builder()
                    .url(url)
                    .post(body)
                    .addHeader("Content-Type", "application/json")
                    .addHeader("Authorization", "Bearer " + _constants.getServerToken(getContext()))
                    .build();

            Constants.debug(Constants.bodyToString(request));

            // Sent through the application's shared okHttpClient.
            SpeedgoApplication.getInstance().okHttpClient.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, final IOException e) {

                    // A transport failure shows a toast; request_count_rate does not move and no
                    // next product is sent.
                    dismissProgressDialog();
                    e.printStackTrace();

                    getActivity().runOnUiThread(new Runnable() {

                        @Override
                        public void run() {

                            try {
                                _constants.showToast(getContext(),e.getMessage());
                            } catch (Exception err) {
                                err.printStackTrace();
                            }
                        }
                    });
                }

                @Override
                public void onResponse(Call call, final Response response) throws IOException {
                    // Counts every answer; after the increment it is the index of the next queued
                    // product.
                    request_count_rate++;
                    // A new result row for this answer, filled on the UI thread.
                    rateBean = new RateBean();
                    try {
                        if (response.isSuccessful()) {
                            String string = response.body().string();
                            Constants.debug(string);

                            // A body containing "errors" is a failed rate change.
                            if (string.contains("errors")) {

                                // ------------------
                                // RESPONSE ERROR
                                // ------------------

                                new JSONObject(string).getJSONObject("errors").getString("message");
                                // errors.message was read above only so a differently shaped body
                                // throws here and skips the UI update.
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {

                                            // Failure total and a row with status "N", shown in
                                            // the rate popup.
                                            total_failed_rate++;
                                            rateBean.setItemNo(send.getItemNo());
                                            rateBean.setStatus("N");
                                            rates.add(rateBean);
                                            rateAdapter.notifyDataSetChanged();

                                            ((MainActivity) getContext()).text_view_failed_rate_sendlist.setText(String.valueOf(total_failed_rate));
                                            ((MainActivity) getContext()).text_view_current_count3_rate_sendlist.setText(String.valueOf(request_count_rate));

                                            refresh_recycler_view_rate();

                                            // More queued rows: send the next one with the same
                                            // market code.
                                            if(request_count_rate < list_selected_rate.size()) {

                                                // The switch only passes the same market code on; an
                                                // unknown code sends nothing further.
                                                switch (type) {
                                                    case "cp":
                                                        setRate(list_selected_rate.get(request_count_rate),"cp");
                                                        break;
                                                    case "ss":
                                                        setRate(list_selected_rate.get(request_count_rate),"ss");
                                                        break;
                                                    case "es":
                                                        setRate(list_selected_rate.get(request_count_rate),"es");
                                                        break;
                                                    case "lo":
                                                        setRate(list_selected_rate.get(request_count_rate),"lo");
                                                        break;
                                                    case "wmp":
                                                        setRate(list_selected_rate.get(request_count_rate),"wmp");
                                                        break;
                                                    case "iac":
                                                        setRate(list_selected_rate.get(request_count_rate),"iac");
                                                        break;
                                                    case "itp":
                                                        setRate(list_selected_rate.get(request_count_rate),"itp");
                                                        break;
                                                    case "gmkt":
                                                        setRate(list_selected_rate.get(request_count_rate),"gmkt");
                                                        break;
                                                }

                                            } else {

                                                ((MainActivity) getContext()).pwRate_sendlist.dismiss();

                                                // If the run had been moved to the background, the
                                                // in-progress and complete bars are hidden.
                                                if(((MainActivity) getContext()).rl_send_ing_rate_sendlist.getVisibility() == View.VISIBLE) {
                                                    ((MainActivity) getContext()).rl_send_ing_rate_sendlist.setVisibility(View.GONE);
                                                    ((MainActivity) getContext()).rl_send_complete_rate_sendlist.setVisibility(View.GONE);
                                                }

                                                SpannableString ss = new SpannableString("선택한상품의 요율변경처리가 완료되었습니다");
                                                // Characters 7 to 12 of the completion text turn
                                                // red.
                                                ss.setSpan(new ForegroundColorSpan(Color.parseColor("#DC1010")), 7, 13, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

                                                pwAlert.showAtLocation(checkbox_all, Gravity.BOTTOM, 0, 0);
                                                setBackgroundAlpha(0.5f);

                                                text_view_msg.setText(ss);

                                                text_view_msg2.setVisibility(View.GONE);
                                                text_view_cancel_alert.setVisibility(View.GONE);
                                                image_view_icon.setBackgroundResource(R.drawable.icon_l001_2);

                                                text_view_ok.setOnClickListener(new View.OnClickListener() {
                                                    public void onClick(View v) {
                                                        pwAlert.dismiss();
                                                    }
                                                });

                                                // In this branch status is the fragment's list
                                                // status; the notification is posted only for
                                                // SUCCESS lists and only when more than one answer
                                                // was counted, so a one-product run gets none.
                                                if(status.equals("SUCCESS") && request_count_rate > 1) {

                                                    _constants.sendNotification(getContext(),"send_list_rate","마켓전송리스트 요율변경", "선택한상품의 요율변경이 완료되었습니다", market);
                                                }
                                            }

                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                });
                                return;

                            } else {

                                // ------------------
                                // RESPONSE SUCCESS
                                // ------------------
                                String status = new JSONObject(string).getString("status");


                                // status in this branch is a local read from the response's
                                // "status" key; it shadows the fragment field for the rest of the
                                // branch, including the notification check at the end.
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {

                                        try {

                                            // A response status other than SUCCESS records nothing
                                            // and sends nothing further.
                                            if (status.equals("SUCCESS")) {
                                                total_success_rate++;
                                                ((MainActivity) getContext()).text_view_success_rate_sendlist.setText(String.valueOf(total_success_rate));
                                                ((MainActivity) getContext()).text_view_current_count3_rate_sendlist.setText(String.valueOf(request_count_rate));
                                                rateBean.setItemNo(send.getItemNo());
                                                rateBean.setStatus("Y");

                                                rates.add(rateBean);
                                                rateAdapter.notifyDataSetChanged();

                                                refresh_recycler_view_rate();

                                                // Copies the editor values into the first loaded row
                                                // with the same itemNo, so the list shows the new
                                                // values without a reload.
                                                for (int i = 0; i < list.size(); i++) {
                                                    if (list.get(i).getItemNo().equals(send.getItemNo())) {

                                                        list.get(i).setRate(edit_text_rate.getText().toString());
                                                        list.get(i).setOp_rate(edit_text_op_rate.getText().toString());
                                                        list.get(i).setFee(edit_text_fee.getText().toString());
                                                        list.get(i).setSellerDiscount(edit_text_sellerDiscount.getText().toString());
                                                        list.get(i).setAddPrice(edit_text_addPrice.getText().toString());
                                                        list.get(i).setDelPrice(edit_text_delPrice.getText().toString());

                                                        adapter.notifyDataSetChanged();
                                                        break;
                                                    }
                                                }

                                                // Same continue-or-finish rule as the failure
                                                // branch.
                                                if (request_count_rate < list_selected_rate.size()) {

                                                    switch (type) {

                                                        case "cp":
                                                            setRate(list_selected_rate.get(request_count_rate),"cp");
                                                            break;
                                                        case "ss":
                                                            setRate(list_selected_rate.get(request_count_rate),"ss");
                                                            break;
                                                        case "es":
                                                            setRate(list_selected_rate.get(request_count_rate),"es");
                                                            break;
                                                        case "lo":
                                                            setRate(list_selected_rate.get(request_count_rate),"lo");
                                                            break;
                                                        case "wmp":
                                                            setRate(list_selected_rate.get(request_count_rate),"wmp");
                                                            break;
                                                        case "iac":
                                                            setRate(list_selected_rate.get(request_count_rate),"iac");
                                                            break;
                                                        case "gmkt":
                                                            setRate(list_selected_rate.get(request_count_rate),"gmkt");
                                                            break;
                                                        case "itp":
                                                            setRate(list_selected_rate.get(request_count_rate),"itp");
                                                            break;
                                                    }

                                                } else {

                                                    ((MainActivity) getContext()).pwRate_sendlist.dismiss();

                                                    // 전송중 초기화 및 전송완료 숨김
                                                    if (((MainActivity) getContext()).rl_send_ing_rate_sendlist.getVisibility() == View.VISIBLE) {
                                                        ((MainActivity) getContext()).rl_send_ing_rate_sendlist.setVisibility(View.GONE);
                                                        ((MainActivity) getContext()).rl_send_complete_rate_sendlist.setVisibility(View.GONE);
                                                    }

                                                    SpannableString ss = new SpannableString("선택한상품의 요율변경처리가 완료되었습니다");
                                                    ss.setSpan(new ForegroundColorSpan(Color.parseColor("#DC1010")), 7, 13, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

                                                    pwAlert.showAtLocation(checkbox_all, Gravity.BOTTOM, 0, 0);
                                                    setBackgroundAlpha(0.5f);

                                                    text_view_msg.setText(ss);

                                                    text_view_msg2.setVisibility(View.GONE);
                                                    text_view_cancel_alert.setVisibility(View.GONE);
                                                    image_view_icon.setBackgroundResource(R.drawable.icon_l001_2);

                                                    text_view_ok.setOnClickListener(new View.OnClickListener() {
                                                        public void onClick(View v) {
                                                            pwAlert.dismiss();
                                                        }
                                                    });

                                                    // Because of the shadowing, this checks the response
                                                    // status, which is SUCCESS inside this block, so
                                                    // only request_count_rate > 1 decides.
                                                    if(status.equals("SUCCESS") && request_count_rate > 1) {

                                                        _constants.sendNotification(getContext(),"send_list_rate","마켓전송리스트 요율변경", "선택한상품의 요율변경이 완료되었습니다", market);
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
                    } catch (Exception e) {
                        // Parse errors and exceptions while reading the body end here; the chain
                        // stops at this product.
                        e.printStackTrace();
                        Constants.debug("====================" + e.getMessage());
                    }
                }
            });
        } catch (Exception e) {
            // Errors thrown while building the request end here, and nothing is sent.
            e.printStackTrace();
            Constants.debug("-------------------" + e.getMessage());
        }
    }

    /**
     * Single-product sold-out update for sendBean, sent with its own OkHttpClient and the progress
     * dialog open; a success only refreshes the list, without changing a row.
     */
    private void soldOutUpdate(String whichClicked) {
        showProgressDialog();

        String url = "https://api.shop.example/api/v1/soldOutUpdate";

        HttpUrl url2 = HttpUrl.parse(url).newBuilder().build();
        String url3 = url2.toString();
        Constants.debug(url3);

        FormBody reqBody = null;

        // Cases cover seven market codes; "ss" adds sstore.
        switch (market) {
            case "es":
                reqBody = new FormBody.Builder()
                        .add("market", "es")
                        .add("itemNo", sendBean.getItemNo())
                        .add("productId", sendBean.getProductId())
                        .build();
                break;
            case "cp":
                reqBody = new FormBody.Builder()
                        .add("market", "cp")
                        .add("itemNo", sendBean.getItemNo())
                        .add("productId", sendBean.getProductId())
                        .build();
                break;
            case "lo":
                reqBody = new FormBody.Builder()
                        .add("market", "lo")
                        .add("itemNo", sendBean.getItemNo())
                        .add("productId", sendBean.getProductId())
                        .build();
                break;
            case "wmp":
                reqBody = new FormBody.Builder()
                        .add("market", "wmp")
                        .add("itemNo", sendBean.getItemNo())
                        .add("productId", sendBean.getProductId())
                        .build();

                break;
            case "iac":
                reqBody = new FormBody.Builder()
                        .add("market", "iac")
                        .add("itemNo", sendBean.getItemNo())
                        .add("productId", sendBean.getProductId())
                        .build();
                break;
            case "ss":
                reqBody = new FormBody.Builder()
                        .add("market", "ss")
                        .add("itemNo", sendBean.getItemNo())
                        .add("productId", sendBean.getProductId())
                        .add("sstore", sstore)
                        .build();
                break;
            case "gmkt":
                reqBody = new FormBody.Builder()
                        .add("market", "gmkt")
                        .add("itemNo", sendBean.getItemNo())
                        .add("productId", sendBean.getProductId())
                        .build();
                break;
        }

        // A fresh client with default settings is used for this call instead of the shared one.
        OkHttpClient client = new OkHttpClient();
        Request request = new Request.Builder()
                .url(url3)
                .post(reqBody)
                .addHeader("Content-Type", "application/json")
                .addHeader("Authorization", "Bearer " + _constants.getServerToken(getContext()))
                .build();
        // Both callbacks close the progress dialog.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                dismissProgressDialog();
                e.printStackTrace();
                getActivity().runOnUiThread(new Runnable() {
                    public void run() {
                        try {
                            _constants.showToast(getContext(), e.getMessage());
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                });
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                // Any HTTP answer closes the dialog before the body is read.
                dismissProgressDialog();
                try {
                    if (response.isSuccessful()) {
                        final String myResponse = response.body().string();
                        Constants.debug(myResponse);
                        // An errors body goes to Constants.errorResponse.
                        if (myResponse.contains("errors")) {
                            _constants.errorResponse(getContext(), myResponse);
                        } else {
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        // Redraws the list; the rows themselves are unchanged.
                                        adapter.notifyDataSetChanged();


                                    } catch (Exception ex) {
                                        ex.printStackTrace();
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
     * Fetches the send log of sendBean's product for this market and opens the log popup once the
     * entries are parsed.
     */
    private void getSendLog() {
        showProgressDialog();
        String url = "https://api.shop.example/api/v1/getSendLog";
        HttpUrl.Builder queryUrlBuilder = HttpUrl.parse(url).newBuilder();

        // A market code outside the eight cases adds no market parameter.
        switch (market) {
            case "es":
                queryUrlBuilder.addQueryParameter("market", "es");
                break;
            case "cp":
                queryUrlBuilder.addQueryParameter("market", "cp");
                break;
            case "lo":
                queryUrlBuilder.addQueryParameter("market", "lo");
                break;
            case "iac":
                queryUrlBuilder.addQueryParameter("market", "iac");
                break;
            case "gmkt":
                queryUrlBuilder.addQueryParameter("market", "gmkt");
                break;
            case "itp":
                queryUrlBuilder.addQueryParameter("market", "itp");
                break;
            case "wmp":
                queryUrlBuilder.addQueryParameter("market", "wmp");
                break;
            case "ss":
                queryUrlBuilder.addQueryParameter("market", "ss");
                break;
        }

        // itemNo identifies the product whose log is fetched.
        queryUrlBuilder.addQueryParameter("itemNo", sendBean.getItemNo());

        String url2 = queryUrlBuilder.build().toString();
        Constants.debug(url2);

        OkHttpClient client = new OkHttpClient();
        Request request = new Request.Builder()
                .url(url2)
                .addHeader("Content-Type", "application/json")
                .addHeader("Authorization", "Bearer " + _constants.getServerToken(getContext()))
                .build();
        // Sent with a fresh client with default settings.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                dismissProgressDialog();
                e.printStackTrace();
                getActivity().runOnUiThread(new Runnable() {
                    public void run() {
                        try {
                            _constants.showToast(getContext(), e.getMessage());
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                });
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                // Any HTTP answer closes the dialog before the body is read.
                dismissProgressDialog();
                try {
                    if (response.isSuccessful()) {
                        final String myResponse = response.body().string();
                        Constants.debug(myResponse);
                        if (myResponse.contains("errors")) {
                            _constants.errorResponse(getContext(), myResponse);
                        } else {
                            // The body is a JSON array; each element needs sendDate, status, error
                            // and errDetail, or the parse throws and the popup is not shown.
                            JSONArray jsonArray = new JSONArray(myResponse);
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                SendLogBean sendLogBean = new SendLogBean();
                                sendLogBean.setSendDate(jsonObject.getString("sendDate"));
                                sendLogBean.setStatus(jsonObject.getString("status"));
                                sendLogBean.setError(jsonObject.getString("error"));
                                sendLogBean.setErrDetail(jsonObject.getString("errDetail"));

                                // Entries are appended here, off the UI thread, before the adapter
                                // is told to refresh.
                                sendLogs.add(sendLogBean);
                            }
                            // The popup is shown only after all entries were parsed.
                            getActivity().runOnUiThread(new Runnable() {
                                public void run() {
                                    try {
                                        sendLogAdapter.notifyDataSetChanged();
                                        // Anchored at the bottom of the window and dims it;
                                        // onDismiss restores brightness.
                                        pwSendLog.showAtLocation(text_view_speed,
                                                Gravity.BOTTOM, 0, 0);
                                        setBackgroundAlpha(0.5f);

                                    } catch (Exception ex) {
                                        ex.printStackTrace();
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
     * Waits 500 ms, refreshes the sync result list and scrolls to its newest row in this market's
     * sync popup.
     */
    private void refresh_recycler_view_sync() {
        if (market.equals("ss")) {
            ((MainActivity) getContext()).recycler_view_Sync_sendlist_ss.postDelayed(new Runnable() {
                @Override
                public void run() {
                    syncAdapter.notifyDataSetChanged();
                    ((MainActivity) getContext()).recycler_view_Sync_sendlist_ss.smoothScrollToPosition(syncs.size() - 1);
                }
            }, 500);

        } else if (market.equals("cp")) {
            ((MainActivity) getContext()).recycler_view_Sync_sendlist_cp.postDelayed(new Runnable() {
                @Override
                public void run() {
                    syncAdapter.notifyDataSetChanged();
                    ((MainActivity) getContext()).recycler_view_Sync_sendlist_cp.smoothScrollToPosition(syncs.size() - 1);
                }
            }, 500);

        } else if (market.equals("es")) {
            ((MainActivity) getContext()).recycler_view_Sync_sendlist_es.postDelayed(new Runnable() {
                @Override
                public void run() {
                    syncAdapter.notifyDataSetChanged();
                    ((MainActivity) getContext()).recycler_view_Sync_sendlist_es.smoothScrollToPosition(syncs.size() - 1);
                }
            }, 500);
        } else if (market.equals("lo")) {

            ((MainActivity) getContext()).recycler_view_Sync_sendlist_lo.postDelayed(new Runnable() {
                @Override
                public void run() {
                    syncAdapter.notifyDataSetChanged();
                    ((MainActivity) getContext()).recycler_view_Sync_sendlist_lo.smoothScrollToPosition(syncs.size() - 1);
                }
            }, 500);

        } else if (market.equals("wmp")) {

            ((MainActivity) getContext()).recycler_view_Sync_sendlist_wmp.postDelayed(new Runnable() {
                @Override
                public void run() {
                    syncAdapter.notifyDataSetChanged();
                    ((MainActivity) getContext()).recycler_view_Sync_sendlist_wmp.smoothScrollToPosition(syncs.size() - 1);
                }
            }, 500);

        } else if (market.equals("iac")) {

            ((MainActivity) getContext()).recycler_view_Sync_sendlist_iac.postDelayed(new Runnable() {
                @Override
                public void run() {
                    syncAdapter.notifyDataSetChanged();
                    ((MainActivity) getContext()).recycler_view_Sync_sendlist_iac.smoothScrollToPosition(syncs.size() - 1);
                }
            }, 500);

        } else if (market.equals("gmkt")) {

            ((MainActivity) getContext()).recycler_view_Sync_sendlist_gmkt.postDelayed(new Runnable() {
                @Override
                public void run() {
                    syncAdapter.notifyDataSetChanged();
                    ((MainActivity) getContext()).recycler_view_Sync_sendlist_gmkt.smoothScrollToPosition(syncs.size() - 1);
                }
            }, 500);

        } else if (market.equals("itp")) {

            ((MainActivity) getContext()).recycler_view_Sync_sendlist_itp.postDelayed(new Runnable() {
                @Override
                public void run() {
                    syncAdapter.notifyDataSetChanged();
                    ((MainActivity) getContext()).recycler_view_Sync_sendlist_itp.smoothScrollToPosition(syncs.size() - 1);
                }
            }, 500);

        }
    }

    /**
     * Syncs one product's sale state with the market and continues through list_selected_sync or
     * list_sync from the callback; failed products are queued for deletion at the end of the run.
     */
    private void setMarketSync(final SendBean send, final String market) {
        try {
            HttpUrl.Builder urlBuilder = HttpUrl.parse("https://api.shop.example/api/v1/setMarketSync").newBuilder();
            String url = urlBuilder.build().toString();
            Constants.debug(url);
            // The form takes market as passed, without a per-market switch, so any code reaches
            // the server unchanged.
            FormBody formBody = new FormBody.Builder()
                    .add("market", market)
                    .add("productId", send.getProductId())
                    .add("itemNo",send.getItemNo())
                    .add("sstore", sstore)
                    .build();
            // POST with the form body and the bearer token.
            Request request = new Request.Builder()
                    .url(url).post(formBody)
                    .addHeader("Content-Type", "application/json")
                    .addHeader("Authorization", "Bearer " + _constants.getServerToken(getContext())).build();
            Constants.debug(Constants.bodyToString(request));
            // Sent through the application's shared okHttpClient.
            SpeedgoApplication.getInstance().okHttpClient.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(final Call call, final IOException e) {
                    // A transport failure shows a toast; request_count_sync does not move and no
                    // next product is sent.
                    dismissProgressDialog();
                    e.printStackTrace();
                    getActivity().runOnUiThread(new Runnable() {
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
                public void onResponse(final Call call, final Response response) throws IOException {
                    // Counts every answer; after the increment it is the index of the next product
                    // to sync.
                    request_count_sync++;
                    // A new result row for this answer, filled on the UI thread.
                    syncBean = new SyncBean();
                    try {
                        if (response.isSuccessful()) {
                            String str = response.body().string();
                            Constants.debug(str);
                            // A body containing "errors" is a failed sync.
                            if (str.contains("errors")) {
                                JSONObject jsonObject = new JSONObject(str);
                                // Reads errors.message only so a body without it throws and the
                                // row is not recorded.
                                jsonObject.getJSONObject("errors").getString("message");
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            // Status "N" marks the failure in the sync popup.
                                            syncBean.setStatus("N");
                                            total_failed_sync += 1;
                                            syncBean.setItemNo(send.getItemNo());
                                            syncBean.setProductId(send.getProductId());
                                            syncBean.setMarket(market);

                                            syncs.add(syncBean);
                                            // Failed rows also go to syncs_delete for the deletes
                                            // at the end of the run.
                                            syncs_delete.add(syncBean);
                                            syncAdapter.notifyDataSetChanged();
                                            refresh_recycler_view_sync();
                                            ((MainActivity) getContext()).text_view_success_Sync_sendlist.setText(String.valueOf(total_success_sync));
                                            ((MainActivity) getContext()).text_view_failed_Sync_sendlist.setText(String.valueOf(total_failed_sync));
                                            ((MainActivity) getContext()).text_view_current_count3_sync_sendlist.setText(String.valueOf(request_count_sync));

                                            // Run length: the checked queue in "select" mode, the
                                            // rows fetched so far in "all" mode; any other mode
                                            // leaves 0.
                                            int total_count = 0;

                                            if (send_mode.equals("select"))
                                                total_count = list_selected_sync.size();
                                            else if (send_mode.equals("all"))
                                                total_count = list_sync.size();

                                            // "all"-mode pause: with more products on the server,
                                            // getData appends the next page and resumes sending at
                                            // request_count_sync. With totalCount_sync 12 and 10
                                            // rows synced, page 2 is fetched and list_sync.get(10)
                                            // is sent.
                                            if (send_mode.equals("all") && !is_stop_sync && request_count_sync == total_count) {
                                                if (list_sync.size() < totalCount_sync) {
                                                    getData(request_count_sync, "sync");
                                                    return;
                                                }
                                            }

                                            //******delete error product
                                            if(request_count_sync == total_count)
                                            {
                                                // End of run: one deleteErrorProduct per failed row;
                                                // their answers, counted in
                                                // delete_error_product_count, lead to
                                                // showSyncComplete.
                                                for(int i = 0; i < syncs_delete.size(); i++)
                                                {
                                                    deleteErrorProduct(syncs_delete.get(i));
                                                }
                                            }

                                            // Stops after the last row or once the popup's close
                                            // button has set is_stop_sync.
                                            if (!(request_count_sync < total_count) || is_stop_sync)
                                                return;
                                            // Sends the next row from the queue that send_mode
                                            // selects, with the same market code.
                                            switch (market) {
                                                case "ss":
                                                    if (send_mode.equals("select")) {
                                                        setMarketSync(list_selected_sync.get(request_count_sync), market);
                                                    } else if (send_mode.equals("all")) {
                                                        setMarketSync(list_sync.get(request_count_sync), "ss");
                                                    }

                                                    break;
                                                case "cp":
                                                    if (send_mode.equals("select")) {
                                                        setMarketSync(list_selected_sync.get(request_count_sync), "cp");
                                                    } else if (send_mode.equals("all")) {
                                                        setMarketSync(list_sync.get(request_count_sync), "cp");
                                                    }
                                                    break;
                                                case "es":
                                                    if (send_mode.equals("select")) {
                                                        setMarketSync(list_selected_sync.get(request_count_sync), "es");
                                                    } else if (send_mode.equals("all")) {
                                                        setMarketSync(list_sync.get(request_count_sync), "es");
                                                    }
                                                    break;
                                                case "lo":
                                                    if (send_mode.equals("select")) {
                                                        setMarketSync(list_selected_sync.get(request_count_sync), "lo");
                                                    } else if (send_mode.equals("all")) {
                                                        setMarketSync(list_sync.get(request_count_sync), "lo");
                                                    }
                                                    break;
                                                case "wmp":
                                                    if (send_mode.equals("select")) {
                                                        setMarketSync(list_selected_sync.get(request_count_sync), "wmp");
                                                    } else if (send_mode.equals("all")) {
                                                        setMarketSync(list_sync.get(request_count_sync), "wmp");
                                                    }
                                                    break;
                                                case "iac":
                                                    if (send_mode.equals("select")) {
                                                        setMarketSync(list_selected_sync.get(request_count_sync), "iac");
                                                    } else if (send_mode.equals("all")) {
                                                        setMarketSync(list_sync.get(request_count_sync), "iac");
                                                    }
                                                    break;
                                                case "gmkt":
                                                    if (send_mode.equals("select")) {
                                                        setMarketSync(list_selected_sync.get(request_count_sync), "gmkt");
                                                    } else if (send_mode.equals("all")) {
                                                        setMarketSync(list_sync.get(request_count_sync), "gmkt");
                                                    }
                                                    break;
                                                case "itp":
                                                    if (send_mode.equals("select")) {
                                                        setMarketSync(list_selected_sync.get(request_count_sync), "itp");
                                                    } else if (send_mode.equals("all")) {
                                                        setMarketSync(list_sync.get(request_count_sync), "itp");
                                                    }
                                                    break;
                                            }

                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                });
                            } else {
                                // A body without "errors" counts as synced; it is not parsed.
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            // Status "Y" marks the success in the sync popup.
                                            syncBean.setStatus("Y");
                                            total_success_sync += 1;
                                            syncBean.setItemNo(send.getItemNo());
                                            syncBean.setProductId(send.getProductId());
                                            syncBean.setMarket(market);

                                            // Successful rows are not added to syncs_delete.
                                            syncs.add(syncBean);

                                            syncAdapter.notifyDataSetChanged();
                                            refresh_recycler_view_sync();
                                            ((MainActivity) getContext()).text_view_success_Sync_sendlist.setText(String.valueOf(total_success_sync));
                                            ((MainActivity) getContext()).text_view_failed_Sync_sendlist.setText(String.valueOf(total_failed_sync));
                                            ((MainActivity) getContext()).text_view_current_count3_sync_sendlist.setText(String.valueOf(request_count_sync));

                                            int total_count = 0;

                                            if (send_mode.equals("select"))
                                                total_count = list_selected_sync.size();
                                            else if (send_mode.equals("all"))
                                                total_count = list_sync.size();

                                            // Same "all"-mode pause as the failure branch: getData
                                            // resumes sending once the next page arrives.
                                            if (send_mode.equals("all") && !is_stop_sync && request_count_sync == total_count) {
                                                if (list_sync.size() < totalCount_sync) {
                                                    getData(request_count_sync, "sync");
                                                    return;
                                                }
                                            }

                                            // End of run: failed rows are deleted, and with no
                                            // failures the run is reported complete right away.
                                            if(request_count_sync == total_count)
                                            {
                                                // delete the products that failed to sync
                                                for(int i = 0; i < syncs_delete.size(); i++)
                                                {
                                                    // One delete per queued failure; showSyncComplete
                                                    // runs from their callbacks.
                                                    deleteErrorProduct(syncs_delete.get(i));
                                                }

                                                // With no failed rows no delete answers, so the run is reported as complete here.
                                                if(syncs_delete.isEmpty())
                                                {
                                                    showSyncComplete();
                                                }
                                            }

                                            // Same stop rule as the failure branch.
                                            if (!(request_count_sync < total_count) || is_stop_sync)
                                                return;
                                            switch (market) {
                                                case "ss":
                                                    if (send_mode.equals("select")) {
                                                        setMarketSync(list_selected_sync.get(request_count_sync), market);
                                                    } else if (send_mode.equals("all")) {
                                                        setMarketSync(list_sync.get(request_count_sync), "ss");
                                                    }
                                                    break;
                                                case "cp":
                                                    if (send_mode.equals("select")) {
                                                        setMarketSync(list_selected_sync.get(request_count_sync), "cp");
                                                    } else if (send_mode.equals("all")) {
                                                        setMarketSync(list_sync.get(request_count_sync), "cp");
                                                    }
                                                    break;
                                                case "es":
                                                    if (send_mode.equals("select")) {
                                                        setMarketSync(list_selected_sync.get(request_count_sync), "es");
                                                    } else if (send_mode.equals("all")) {
                                                        setMarketSync(list_sync.get(request_count_sync), "es");
                                                    }
                                                    break;
                                                case "lo":
                                                    if (send_mode.equals("select")) {
                                                        setMarketSync(list_selected_sync.get(request_count_sync), "lo");
                                                    } else if (send_mode.equals("all")) {
                                                        setMarketSync(list_sync.get(request_count_sync), "lo");
                                                    }
                                                    break;
                                                case "wmp":
                                                    if (send_mode.equals("select")) {
                                                        setMarketSync(list_selected_sync.get(request_count_sync), "wmp");
                                                    } else if (send_mode.equals("all")) {
                                                        setMarketSync(list_sync.get(request_count_sync), "wmp");
                                                    }
                                                    break;
                                                case "iac":
                                                    if (send_mode.equals("select")) {
                                                        setMarketSync(list_selected_sync.get(request_count_sync), "iac");
                                                    } else if (send_mode.equals("all")) {
                                                        setMarketSync(list_sync.get(request_count_sync), "iac");
                                                    }
                                                    break;
                                                case "gmkt":
                                                    if (send_mode.equals("select")) {
                                                        setMarketSync(list_selected_sync.get(request_count_sync), "gmkt");
                                                    } else if (send_mode.equals("all")) {
                                                        setMarketSync(list_sync.get(request_count_sync), "gmkt");
                                                    }
                                                    break;
                                                case "itp":
                                                    if (send_mode.equals("select")) {
                                                        setMarketSync(list_selected_sync.get(request_count_sync), "itp");
                                                    } else if (send_mode.equals("all")) {
                                                        setMarketSync(list_sync.get(request_count_sync), "itp");
                                                    }
                                                    break;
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
        } catch (Exception e) {
            // Errors thrown while building the request end here, and nothing is sent.
            e.printStackTrace();
            Constants.debug("-------------------" + e.getMessage());
        }
    }
}
