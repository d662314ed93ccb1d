/*
 * Drives the app's home screen: it loads a summary for the chosen date range and offers one-tap
 * batch actions over eight market codes. The summary covers order status per partner account,
 * per-market counts and sales, recent inquiries and notices, the weekly product and banners.
 * onViewCreated binds the views, builds four popups and calls initData, whose requests fill the
 * lists through OkHttp or HttpUtils callbacks that post view work back with runOnUiThread. Newer
 * actions only open JobUtils dialogs. The older chains (new orders, shipments, sold out, restock,
 * price, no-order delete) walk the markets in the fixed order ss, cp, es, lo, wmp, iac, gmkt, itp,
 * mostly starting each request from the previous answer's callback, while setNewOrder2 and
 * setUpdateShipments2 loop over a map on a worker thread. The chains share page counters, item
 * lists, answer counters and stop flags held in fields, and they write into views owned by
 * MainActivity.
 */
package com.meldanor.speedgo.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.cardview.widget.CardView;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.meldanor.speedgo.AppFragment;
import com.meldanor.speedgo.Constants;
import com.meldanor.speedgo.R;
import com.meldanor.speedgo.activities.ProductViewActivity;
import com.meldanor.speedgo.activities.SendSpeedgoActivity;
import com.meldanor.speedgo.adapters.NoticeAdapter2;
import com.meldanor.speedgo.adapters.QuestionAdapter2;
import com.meldanor.speedgo.adapters.RelatedAdapter;
import com.meldanor.speedgo.adapters.SendAdapter2;
import com.meldanor.speedgo.adapters.SoldOutAdapter;
import com.meldanor.speedgo.base.bean.DatePeriodBean;
import com.meldanor.speedgo.base.bean.MyProductBean;
import com.meldanor.speedgo.base.bean.SimpleListBean;
import com.meldanor.speedgo.base.dialog.AlertDialog;
import com.meldanor.speedgo.base.dialog.MarketOrderStatusDialog;
import com.meldanor.speedgo.base.dialog.MenuDialog;
import com.meldanor.speedgo.base.dialog.ProductAddMyBoxDialog;
import com.meldanor.speedgo.base.dialog.SimilarProductDialog;
import com.meldanor.speedgo.bean.BannerBean;
import com.meldanor.speedgo.bean.MarketBean;
import com.meldanor.speedgo.bean.NoticeBean;
import com.meldanor.speedgo.bean.QuestionBean;
import com.meldanor.speedgo.bean.RelatedBean;
import com.meldanor.speedgo.bean.SendBean;
import com.meldanor.speedgo.bean.SendBean2;
import com.meldanor.speedgo.bean.SoldOutBean;
import com.meldanor.speedgo.customview.CustomProgressDialog;
import com.meldanor.speedgo.logic.home.adapter.HomeOrderStatusAdapter;
import com.meldanor.speedgo.logic.home.njob.bean.NjobBean;
import com.meldanor.speedgo.utils.ImageUtils;
import com.meldanor.speedgo.utils.JobUtils;
import com.meldanor.speedgo.utils.MenuUtils;
import com.meldanor.speedgo.utils.PriceUtils;
import com.stx.xhb.xbanner.XBanner;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import android.graphics.Color;
import androidx.recyclerview.widget.LinearLayoutManager;
import com.meldanor.speedgo.activities.MainActivity;
import com.meldanor.speedgo.activities.NoticeViewActivity;
import com.meldanor.speedgo.activities.QuestionViewActivity;
import com.meldanor.speedgo.base.adapter.BaseAdapter;
import com.meldanor.speedgo.base.dialog.SelectMarketUserDialog;
import com.meldanor.speedgo.bean.PartnerBean;
import com.meldanor.speedgo.logic.home.bean.OrderStatusBean;
import com.meldanor.speedgo.utils.HttpUtils;
import com.meldanor.speedgo.utils.Utils;
import com.google.gson.Gson;
import java.io.IOException;
import java.util.HashMap;
import okhttp3.Call;
import okhttp3.Response;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import android.net.Uri;
import android.view.Gravity;
import com.meldanor.speedgo.activities.NoticesActivity;
import com.meldanor.speedgo.activities.RelatedActivity;
import com.meldanor.speedgo.logic.home.njob.activity.NjobActivity;
import com.meldanor.speedgo.logic.home.njob.activity.NjobDetailActivity;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import android.graphics.drawable.ColorDrawable;
import android.view.WindowManager;
import com.meldanor.speedgo.SpeedgoApplication;
import com.meldanor.speedgo.utils.LogUtils;
import java.lang.reflect.Field;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import java.util.concurrent.TimeUnit;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import java.util.Objects;
import android.text.Spannable;
import android.content.Context;

/**
 * Home screen showing order status per partner account, questions, notices and related items.
 * Every view registered with setOnClickListener(this) routes its clicks to this fragment's
 * onClick.
 *
 * Home screen fragment. It is the click listener for its own views and dispatches on the view id
 * in onClick. Every cast of getContext() to MainActivity assumes the fragment is hosted by
 * MainActivity; any other host throws ClassCastException.
 *
 * Dashboard fragment that collects new orders and updates shipment states for each market (ss, cp,
 * es, lo, wmp, iac, gmkt, itp), showing one text, progress bar and popup row per market.
 *
 * Screen that runs two server jobs over the same eight market rows. Each row has a text view, a
 * progress bar, a popup row layout and a divider view named with the same short market code.
 *
 * Fragment that marks products as sold out one at a time and tallies the results in sold_outs and
 * in the success, failed and current counters on MainActivity.
 *
 * Fragment that runs the restock update ("resum") one item at a time. Each request is sent only
 * from the callback of the previous one, so only one request from this chain is in flight at a
 * time.
 *
 * Sends changed-price products to each market one item at a time, records a Y/N row per item in
 * prices, and moves on market by market until every market has been processed or the run is
 * stopped.
 *
 * Fragment that deletes listings with no orders across eight markets and deletes failed products
 * one request at a time, reporting progress and results through views owned by MainActivity.
 *
 * This fragment deletes products market by market over HTTP, one request at a time. It records a
 * row per answered request and reports progress and completion through views of MainActivity.
 */
public class MainFragment extends AppFragment implements View.OnClickListener, PopupWindow.OnDismissListener {

    TextView text_view_shipready;
    TextView text_view_shiping;
    TextView text_view_shipend;
    TextView text_view_payend;
    /**
     * Paired with ll_new_order: both ids fall through to the same case in onClick, so either view
     * reaches allNewOrder_new. ll_soldOut2 and ll_resum2 pair with ll_soldOut and ll_resum in the
     * same way, giving two entry points to one flow.
     */
    LinearLayout ll_new_order2;
    TextView text_view_new;
    LinearLayout ll_soldOut2;
    LinearLayout ll_resum2;
    /**
     * Public so that MainActivity can reach it. In onClick it is both the click target and the
     * anchor for MainActivity's pwOrderDate_main popup, which is shown at the bottom of the window
     * while MainActivity dims itself.
     */
    public LinearLayout ll_NoOrder;
    public LinearLayout ll_more2;

    /**
     * Adapters for the result lists shown in MainActivity's batch popups. None of them is created
     * in this class, yet each batch response calls notifyDataSetChanged on its adapter, so the
     * owner has to assign the matching adapter before a batch starts. A null adapter would throw
     * inside the posted runnable's try block.
     */
    public SoldOutAdapter noOrderAdapter;
    public SoldOutAdapter soldOutAdapter;
    public SoldOutAdapter resumAdapter;
    public SoldOutAdapter priceAdapter;

    /**
     * Latest inquiries from getData, at most five. Every reload path (refresh button, range
     * picker, swipe, initData) clears it first, because getData only appends and would otherwise
     * repeat entries.
     */
    public ArrayList<QuestionBean> questions;

    /**
     * Bound to questions in onViewCreated; a tap opens QuestionViewActivity with the bean at the
     * tapped position.
     */
    QuestionAdapter2 questionAdapter;

    NoticeAdapter2 noticeAdapter;
    /**
     * Latest notices from getData, at most five. The first entry feeds the notice bar's title and
     * date, and ll_notice opens that same entry; with an empty list the bar keeps its earlier
     * text.
     */
    public ArrayList<NoticeBean> notices;

    /**
     * Horizontal list with one row per partner account returned by getOrderStatus. It is hidden
     * while that request runs and shown again on any answer, while a failure shows
     * text_view_no_data instead.
     */
    RecyclerView recycler_view_new_order_staus;

    /**
     * Alternative home layouts switched by the user-type callbacks: eggdomeUI shows
     * layout_eggdome, while domemeUI, selpaUI, domesinUI and onchannelUI show layout_domeme.
     */
    LinearLayout layout_eggdome;
    HorizontalScrollView layout_domeme;
    LinearLayout ll_intellectual_property;

    public ImageView image_view_partner;
    public TextView text_view_partner_id;
    public TextView text_view_partner_count;

    /**
     * Visible only while getOrderStatus waits; both the answer and the failure callback hide it.
     */
    ProgressBar progress_bar_order_status;

    /**
     * Range picker view and popup built by setPopupWindow_date; onClick shows the popup from the
     * count icon, the price icon and ll_more.
     */
    private View vDate;
    private PopupWindow pwDate;
    /**
     * The four range options. The chosen one gets the highlighted frame and text color and the
     * other three get the plain ones, so exactly one looks selected after each tap.
     */
    TextView text_view_week;
    TextView text_view_30;
    TextView text_view_90;
    TextView text_view_180;

    LinearLayout ll_new_order;
    CardView card_view_n_job_use_groups;
    ImageView image_view_n_job_use_groups;


    TextView text_view_n_job_use_groups_memo;

    LinearLayout ll_n_job_use_groups_more;
    /**
     * Latest tip from getNjobData. It stays null until the first tip arrives, and the card's click
     * case returns early while it is null, so NjobDetailActivity never opens without a tip number.
     */
    NjobBean njobBean;

    //정산내역
    ImageView image_view_price_more;
    LinearLayout ll_price;

    TextView text_view_notice_more, text_view_notice_date, text_view_notice;
    LinearLayout ll_notice;

    /**
     * Per-market rows on the main layout. Clicking one opens the order list filtered by its market
     * code. The text_view_<market> and progress_bar_<market> fields belong to the order status
     * popup, not to these rows.
     */
    LinearLayout ll_ss;
    /**
     * Found in setPopupWindow_order_status2 from the popup view, so each rebuild of that popup
     * replaces it.
     */
    ContentLoadingProgressBar progress_bar_ss;
    // 주문현황팝업
    TextView text_view_ss;
    // 마켓연동팝업: 숫자
    TextView text_view_amount_ss;

    LinearLayout ll_es;
    ContentLoadingProgressBar progress_bar_es;
    TextView text_view_es;
    TextView text_view_amount_es;

    LinearLayout ll_wmp;
    ContentLoadingProgressBar progress_bar_wmp;
    TextView text_view_wmp;
    TextView text_view_amount_wmp;

    LinearLayout ll_iac;
    ContentLoadingProgressBar progress_bar_iac;
    TextView text_view_iac;
    TextView text_view_amount_iac;

    LinearLayout ll_gmkt;
    ContentLoadingProgressBar progress_bar_gmkt;
    TextView text_view_gmkt;
    TextView text_view_amount_gmkt;

    LinearLayout ll_itp;
    ContentLoadingProgressBar progress_bar_itp;
    TextView text_view_itp;
    TextView text_view_amount_itp;

    LinearLayout ll_cp;
    ContentLoadingProgressBar progress_bar_cp;
    TextView text_view_cp;
    TextView text_view_amount_cp;

    LinearLayout ll_lo;
    ContentLoadingProgressBar progress_bar_lo;
    TextView text_view_lo;
    TextView text_view_amount_lo;

    // Per-market switches; read by name via reflection ("<market>Switch")
    String ssSwitch;
    /**
     * Store value for ss. getConfig sets it from the config's ss object, and the new-order and
     * shipment flows send it as sstore, with "0" in its place while it is empty.
     */
    String ssIDChk;

    /**
     * Store value for es, sent as estore in the same way, with "0" while empty.
     */
    String esSwitch;
    String esIDChk;

    /**
     * The market switches are set by getConfig and compared with "1". In setNewOrder2 and
     * setUpdateShipments2 only "1" lets a market be requested. setNewOrder and setUpdateShipments
     * skip a market only when its switch is non-empty and not "1", so a switch that has not been
     * loaded still gets requested there.
     */
    String gmktSwitch;

    String wmpSwitch;

    String iacSwitch;

    String itpSwitch;

    String cpSwitch;

    String loSwitch;

    private int navigationHeight;


    LinearLayout ll_no_data_question;


    /**
     * Popup for the per-market results of the older new-order, shipment and inquiry flows.
     * setPopupWindow_order_status2 replaces it together with all its row fields each time it runs,
     * so views from an earlier build are no longer written to.
     */
    public PopupWindow pwOrderStatus2;
    private View vOrderStatus2;

    // 주문현황팝업
    LinearLayout ll_es_pop, ll_ss_pop, ll_wmp_pop, ll_iac_pop, ll_gmkt_pop, ll_itp_pop, ll_cp_pop, ll_lo_pop;


    //shipments
    TextView text_view_es_price, text_view_ss_price, text_view_wmp_price, text_view_iac_price,
            text_view_gmkt_price, text_view_itp_price, text_view_cp_price, text_view_lo_price;
    /**
     * Two entry views for the same shipment update; onClick sends both to allShipments_new.
     */
    LinearLayout ll_Shipments, ll_Shipments2;
    TextView text_view_es_ct, text_view_ss_ct, text_view_wmp_ct, text_view_iac_ct,
            text_view_gmkt_ct, text_view_itp_ct, text_view_cp_ct, text_view_lo_ct;

    LinearLayout ll_newInquiry;

    //무판매
    SoldOutBean noOrderBean;


    /**
     * Views inside pwAlert, shared by every confirmation and completion message in this class.
     * Each flow sets the message, icon, cancel visibility and OK listener before showing the
     * popup, so the last flow to write them decides what it shows.
     */
    public TextView text_view_cancel_alert, text_view_msg, text_view_ok;
    LinearLayout ll_soldOut, ll_resum;
    /**
     * Root view of pwAlert, inflated in setPopupWindow_alert.
     */
    public View vAlert;
    // 재입고상품업데이트 알림
    //팝업창 변수
    public PopupWindow pwAlert;

    /**
     * Entry for the getMarketRelated flow. domemeUI shows it, while selpaUI, domesinUI and
     * onchannelUI hide it.
     */
    LinearLayout ll_MarketRelated;
    TextView text_view_msg_market_related;

    /**
     * Views of the weekly product card, found in initProductView and filled by setProduct from the
     * weekBestArr object of getData.
     */
    ImageView image_button_more, image_view_product;
    TextView text_view_fos, text_view_itemNo, text_view_name, text_view_price;
    TextView text_view_useOption, text_view_priceCompare;
    /**
     * Created in initProductView. The card's more button shows its menu through MenuUtils rather
     * than through these fields.
     */
    ProductAddMyBoxDialog productAddMyBoxDialog;
    SimilarProductDialog similarProductDialog;
    LinearLayout ll_product_weekly;

    RecyclerView recycler_view_related;

    /**
     * Replaced with a fresh list in onViewCreated just before relatedAdapter is built on it, so
     * getRelatedList appends to the list the adapter shows. Assigning another list later would
     * leave the adapter on the old one.
     */
    ArrayList<RelatedBean> relateds = new ArrayList<>();
    RelatedAdapter relatedAdapter;

    ArrayList<SendBean2> sends = new ArrayList<>();
    SendAdapter2 sendAdapter2;

    //품절
    public ArrayList<SoldOutBean> sold_outs = new ArrayList<>();
    /**
     * One-based page of the market that getMainSoldout is reading. It goes up by one after each
     * page with data and back to 1 whenever the chain moves to the next market.
     */
    int page_soldOut = 1;
    /**
     * Sold-out items of all markets in fetch order. request_count_soldOut indexes the next item to
     * send.
     */
    ArrayList<SendBean> list_soldOut = new ArrayList<>();


    //재등록
    public ArrayList<SoldOutBean> resums = new ArrayList<>();
    /**
     * Page counter for getMainReinven, kept the same way as page_soldOut.
     */
    int page_resum = 1;
    /**
     * Items collected across all pages and markets for the re-stock update.
     *
     * Items waiting to be sent, consumed in order by index request_count_resum.
     */
    ArrayList<SendBean> list_resum = new ArrayList<>();

    //가격 업데이트
    public ArrayList<SoldOutBean> prices = new ArrayList<>();
    /**
     * Page counter for getMainPrice, kept the same way as page_soldOut.
     */
    int page_price = 1;
    /**
     * Price items in fetch order, each carrying the template number that sendProduct posts under a
     * per-market key.
     */
    ArrayList<SendBean> list_price = new ArrayList<>();

    //무판매
    public ArrayList<SoldOutBean> no_orders = new ArrayList<>();
    //현재페이지
    /**
     * The page counter runs downward: each market starts at its last page and each fetched page
     * lowers it by one.
     *
     * page_noOrder starts at 1 with 30 items per page. Each totalCount_* field holds one market's
     * total, and the page for the next market is derived from it when switching.
     */
    public int page_noOrder = 1;
    /**
     * Items per getMainNoOrder page and also the divisor that getTotalPage uses to find a market's
     * last page, so both uses change together. With 30 and a count of 61, the last page is 3.
     */
    public int page_size_noOrder = 30;
    //delete 리스트
    /**
     * Pages from every market are appended here in fetch order, and request_count indexes into
     * this combined list. This class only adds to it.
     *
     * This holds the products of the current batch, and request_count_noOrder indexes into it.
     */
    public ArrayList<SendBean> list_noOrder = new ArrayList<>();


    /**
     * Price sends that came back with an errors body, each tagged with its market. The price
     * completion alert offers deleting them through deleteProduct(SendBean), which compares its
     * own answer counter with this list's size.
     */
    ArrayList<SendBean> price_send_failds = new ArrayList<>();

    //배너
    ArrayList<String> images = new ArrayList<>();
    /**
     * Banner data filled only while get_main_request_count is 1 and then handed to MainActivity by
     * reference, so later getData answers neither append to these lists nor pass them again.
     */
    ArrayList<BannerBean> banners = new ArrayList<>();
    ArrayList<String> banner_links = new ArrayList<>();

    /**
     * Counts getData answers that reach onResponse. The banner code checks for exactly 1, so
     * banners come from the first answer only.
     */
    int get_main_request_count;

    /**
     * request_count_resum counts every response received, success or not, and doubles as the index
     * of the next item in list_resum.
     *
     * Number of responses received in this run, which is also the index of the next item in
     * list_price.
     */
    int request_count_soldOut = 0, request_count_resum, request_count_price;
    public int request_count_noOrder;

    /**
     * Failure and success tallies per batch. They are written into MainActivity's counters as
     * answers arrive and again when the batch ends.
     */
    int total_failed_soldOut = 0, total_failed_resum, total_failed_price;
    // 재입고상품업데이트
    int total_success_soldOut = 0, total_success_resum, total_success_price;
    /**
     * Totals reported by getMainSoldout, one per market. soldOutProduct compares the size of
     * list_soldOut with their sum to decide whether another page of the current market is fetched.
     */
    int totalCount_ss_soldOut = 0, totalCount_es_soldOut = 0, totalCount_gmkt_soldOut = 0, totalCount_wmp_soldOut, totalCount_iac_soldOut = 0, totalCount_itp_soldOut, totalCount_cp_soldOut = 0, totalCount_lo_soldOut = 0;

    /**
     * Totals reported by the server for each market, one field per market code.
     *
     * Per-market totals. Their sum decides whether more pages of the current market remain before
     * moving to the next market.
     */
    int totalCount_ss_resum, totalCount_es_resum, totalCount_gmkt_resum, totalCount_wmp_resum, totalCount_iac_resum, totalCount_itp_resum, totalCount_cp_resum, totalCount_lo_resum;
    /**
     * Totals reported by getMainPrice, used by sendProduct in the same comparison.
     */
    int totalCount_ss_price, totalCount_es_price, totalCount_gmkt_price, totalCount_wmp_price, totalCount_iac_price, totalCount_itp_price, totalCount_cp_price, totalCount_lo_price;

    public int total_failed_noOrder;
    public int total_success_noOrder;
    //주문없는 상품 삭제 관련
    public int totalCount_ss_noOrder_count = 0, totalCount_es_noOrder_count = 0, totalCount_gmkt_noOrder_count = 0, totalCount_wmp_noOrder_count = 0, totalCount_iac_noOrder_count = 0, totalCount_itp_noOrder_count = 0, totalCount_cp_noOrder_count = 0, totalCount_lo_noOrder_count = 0;
    public int totalCount_ss_noOrder, totalCount_es_noOrder, totalCount_gmkt_noOrder, totalCount_wmp_noOrder, totalCount_iac_noOrder, totalCount_itp_noOrder, totalCount_cp_noOrder, totalCount_lo_noOrder;

    /**
     * One stop flag per batch type (sold out, resum, price, no order) lets each batch be halted on
     * its own.
     *
     * Checked before each follow-up request. Once set, the chain stops after the current response
     * and the completion alert is not shown.
     *
     * When set, no further item or page is requested, and the completion popup and notification
     * are skipped.
     *
     * When true, no further delete or page fetch is started, and the completion alert and
     * notification are suppressed.
     */
    public boolean is_stop_soldOut = false, is_stop_resum, is_stop_price, is_stop_noOrder;

    // 시작,종료일
    String startDate;
    /**
     * Range end. Together with startDate, both in yyyy-MM-dd, it is sent with getData,
     * getOrderStatus and every getIndexOrderTotal call.
     */
    String endDate;

    /**
     * Bottom-sheet question dialog that the allXxx_new methods show before opening a JobUtils
     * dialog.
     */
    AlertDialog alert_dialog;
    XBanner banner;
    CardView card_view_marketpartner;
    DatePeriodBean datePeriodBean;
    /**
     * Holds one OrderStatusBean per partner account. getIndexOrderTotal later updates these beans
     * by position once each account's totals arrive.
     */
    HomeOrderStatusAdapter homeOrderStatusAdapter;
    ImageButton image_button_reflash;
    ImageView image_view_ct_more;
    LinearLayout ll_more;
    LinearLayout ll_n_job_use_groups;
    LinearLayout ll_product_weekly_view;
    MenuDialog menuDialog;
    /**
     * Result rows for sendProduct, resumProduct and soldOutProduct. Each one is replaced at the
     * start of a response and filled in the runnable posted from it. The next request of the same
     * chain is only sent from that runnable, so the field is not replaced before it is used.
     */
    SoldOutBean priceBean;
    /**
     * Counts successful HTTP answers of deleteProduct(SendBean). When it equals
     * price_send_failds.size(), the delete completion message is shown.
     */
    int price_send_delete_count;
    /**
     * Created lazily by showProgressDialog and reused. Request callbacks and onDestroy dismiss it.
     */
    CustomProgressDialog progressDialog;
    RecyclerView recycler_view_notice;
    RecyclerView recycler_view_question;
    SoldOutBean resumBean;
    SendBean2 sendBean2;
    SoldOutBean soldOutBean;
    /**
     * Pull to refresh. onRefresh reloads the lists, the summary and MainActivity's partners, and
     * getData's answer stops the spinner.
     */
    SwipeRefreshLayout swipe_refresh_layout;
    TextView text_view_date;
    TextView text_view_marketpartner;
    TextView text_view_no_data;
    TextView text_view_qustion_more;
    TextView text_view_related_more;
    // 주문현황, 마켓연동팝업, 날짜팝업
    TextView text_view_title;
    /**
     * Divider under each popup row, shown and hidden together with its row.
     */
    View view_cp, view_es, view_gmkt, view_iac, view_itp, view_lo, view_ss, view_wmp;

    /**
     * Holds the time at which this fragment object was constructed.
     *
     * date is taken once, when the fragment is created. Swipe refresh does not recompute startDate
     * or endDate, so the range stays anchored to that moment.
     */
    Date date = new Date();
    /**
     * The pattern gives a four-digit year, a two-digit month and a two-digit day, joined by
     * hyphens. SimpleDateFormat keeps mutable state, so this instance must not be shared across
     * threads.
     *
     * Used only from click handlers on the UI thread. SimpleDateFormat is not thread-safe, so
     * don't share it with background work.
     */
    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * When true, the next getData also shows the progress dialog and reloads the order status.
     * getData's onResponse sets it to false, and swipe refresh sets it to true again.
     */
    boolean isFrist = true;
    /**
     * JobUtils key for the product send job started from the weekly product menu. The activity
     * result callback uses it to decide between reopening a running job and adding a new one.
     */
    String job_name = "main_fragment_job_001";
    MarketBean marketBean = null;
    /**
     * JobUtils keys for the five batch jobs opened by the allXxx_new methods. Each key is checked
     * with isNewOrderJobRunOrFinish before the user is asked to start.
     */
    String marketNewOrderJobName = "market_new_order_job";
    String marketUpdateShipmentsJobName = "market_updata_shipments_job";
    String marketSoldOutJobName = "market_sold_out_job";
    String marketResumProductJobName = "market_resum_product_job";
    String marketPriceProductJobName = "market_price_product_job";
    /**
     * LinkedHashMap keeps the markets in insertion order, so iterating over them follows the order
     * they were added.
     *
	 * These two survive between calls. Once both are set, later taps reopen the existing status
	 * dialog with its map instead of asking to collect again.
     *
     * Keyed by market code, in insertion order. setNewOrder2 walks it in that order and clears it
     * when done.
     */
    LinkedHashMap<String, SimpleListBean> marketMapNewOrder = null;
    /**
     * Stays null until the first confirmed shipment update and is then kept for later calls to
     * allShipments.
     *
     * Pending batch for setUpdateShipments2, in the order the rows are shown. Null means there is
     * nothing to send; the worker thread sets it back to null when it finishes.
     */
    LinkedHashMap<String, SimpleListBean> marketMapUpdateShipments = null;
    /**
     * Dialogs shown by allNewOrder and allShipments with their maps. Each one is recreated on
     * every confirmed run and kept so that later taps can reopen it while its map exists.
     */
    MarketOrderStatusDialog marketOrderStatusDialogNewOrder = null;
    MarketOrderStatusDialog marketOrderStatusDialogUpdateShipments = null;

    /**
     * The launcher is registered here because the activity result API needs registration before
     * the fragment is started; registering later, in a click handler for example, throws
     * IllegalStateException.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activityResultLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                result -> {
                    // Only RESULT_OK continues; a cancelled send screen leaves any job untouched.
                    if (result.getResultCode() == Activity.RESULT_OK) {
                        // handlerMarketList reads the markets picked on the send screen out of the
                        // returned intent.
                        List<MarketBean> marketBeans = JobUtils.handlerMarketList(result.getData());
                        // a running job is only shown again; otherwise a new job is queued first
                        if (JobUtils.isJobRunning(job_name)) {
                            JobUtils.showJobDialog(getCurrFragmentManager(), job_name);
                        } else {
                            // The job is built from tempBeanList, so this relies on sendSpeedGo
                            // having filled that field before it launched the activity.
                            // Re-created (e.g. on rotation) while the send screen was open, this has lost
                            // tempBeanList; sendSpeedGo kept the same products as the selected ones.
                            JobUtils.addSelectJobForProductList(getCurrContext(), job_name, marketBeans, tempBeanList != null ? tempBeanList : getAppConstants().selected_product);
                            JobUtils.showJobDialog(getCurrFragmentManager(), job_name);
                        }
                    }
                });
    }


    /**
     * Builds the dialogs used by the weekly product card and finds the card's views. getData's
     * answer ends in setProduct, which writes these views, so onViewCreated calls this before
     * initData.
     */
    void initProductView(View view) {
        menuDialog = new MenuDialog(getActivity());
        productAddMyBoxDialog = new ProductAddMyBoxDialog(getCurrFragmentManager());
        similarProductDialog = new SimilarProductDialog(getCurrFragmentManager());

        //alert 다이얼로그
        alert_dialog = new AlertDialog(getCurrFragmentManager());

        text_view_fos = (TextView) view.findViewById(R.id.text_view_fos);
        text_view_itemNo = (TextView) view.findViewById(R.id.text_view_itemNo);

        text_view_name = (TextView) view.findViewById(R.id.text_view_name);
        text_view_price = (TextView) view.findViewById(R.id.text_view_price);
        image_button_more = (ImageView) view.findViewById(R.id.image_button_more);
        image_view_product = (ImageView) view.findViewById(R.id.image_view_product);

        text_view_useOption = (TextView) view.findViewById(R.id.text_view_useOption);
        text_view_priceCompare = (TextView) view.findViewById(R.id.text_view_priceCompare);


        //GO Weekly
        ll_product_weekly = (LinearLayout) view.findViewById(R.id.ll_product_weekly);
        ll_quick = (LinearLayout) view.findViewById(R.id.ll_quick);
        // Sends the local broadcast Action_MainActivity_Action_Function with function_name
        // goWeekly instead of calling the host directly; whoever receives it decides what runs.
        ll_product_weekly.setOnClickListener(v -> {
            Bundle bundle = new Bundle();
            bundle.putString("function_name", "goWeekly");

            sendLocalBroadcast("Action_MainActivity_Action_Function", bundle);

        });

    }

    /**
     * Fills the weekly product card from the bean that getData builds and rebinds the card's two
     * click handlers to that bean. It writes views, so getData calls it from its UI-thread
     * runnable.
     */
    private void setProduct(MyProductBean bean) {
        text_view_itemNo.setText(bean.getItemNo());
        ImageUtils.load(image_view_product, bean.getImageUrl(), 20);
        text_view_name.setText(bean.getItemName());
        // When getAuth returns "1", the price goes through PriceUtils.priceFormat and gets the
        // currency suffix. Otherwise the raw string is shown as given.
        if (_constants.getAuth(getCurrContext()).equals("1")) {
            text_view_price.setText(PriceUtils.priceFormat(bean.getPrice(), true) + "원");
        } else {
            text_view_price.setText(bean.getPrice());
        }
        // Only fastDeli "0" hides the quick-delivery badge; an empty value or any other value
        // shows it.
        if (!TextUtils.isEmpty(bean.getFastDeli()) && bean.getFastDeli().equals("0")) {
            ll_quick.setVisibility(View.GONE);
        } else {
            ll_quick.setVisibility(View.VISIBLE);
        }

        // fos "0" picks the domestic label and style. "1" and every other value, an empty one
        // included, pick the overseas label and style.
        if (!TextUtils.isEmpty(bean.getFos()) && bean.getFos().equals("0")) {
            text_view_fos.setText("국내");
            text_view_fos.setBackgroundResource(R.drawable.shape_ef6400_bg);

        } else if (!TextUtils.isEmpty(bean.getFos()) && bean.getFos().equals("1")) {
            text_view_fos.setText("해외");
            text_view_fos.setBackgroundResource(R.drawable.shape_2683d0_bg);

        } else {
            text_view_fos.setText("해외");
            text_view_fos.setBackgroundResource(R.drawable.shape_2683d0_bg);
        }

        // The useOption and priceCompare badges show only for the value "1"; anything else hides
        // them.
        if (!TextUtils.isEmpty(bean.getUseOption()) && bean.getUseOption().equals("1")) {
            text_view_useOption.setVisibility(View.VISIBLE);
        } else {
            text_view_useOption.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(bean.getPriceCompare()) && bean.getPriceCompare().equals("1")) {
            text_view_priceCompare.setVisibility(View.VISIBLE);
        } else {
            text_view_priceCompare.setVisibility(View.GONE);
        }
        // Both listeners are set again on each call so that they capture the current bean, and the
        // previous lambdas are replaced.
        image_button_more.setOnClickListener(v -> openMenu(v, bean));
        image_view_product.setOnClickListener(v -> {
            Intent intent = new Intent(currContext, ProductViewActivity.class);
            intent.putExtra("id", bean.getItemNo());
            currContext.startActivity(intent);
        });
    }


    /**
     * Opens the shared product menu for the card and wires only its speed entry, which closes the
     * popup and calls sendSpeedGo with the card's bean. The menu's other entries are handled by
     * MenuUtils.
     */
    void openMenu(View view, MyProductBean bean) {

        MenuUtils.showProductMenu(getCurrContext(), getCurrFragmentManager(), view, bean, new MenuUtils.OnMenuInitListener() {
            @Override
            public void onMenuInit(MenuUtils.ProductMenuViewHolder viewHolder, PopupWindow dialog) {
                viewHolder.ll_speed.setOnClickListener(v -> {
                    dialog.dismiss();
                    sendSpeedGo(bean);
                });

            }
        });

    }

    /**
     * The products passed to the send screen by the last sendSpeedGo call, a single bean. The
     * activity result callback turns them into a job, falling back to the app's selected products
     * when this is null.
     */
    List<MyProductBean> tempBeanList;
    /**
     * Assigned in onCreate; sendSpeedGo launches it, so it needs onCreate to have run first.
     */
    ActivityResultLauncher<Intent> activityResultLauncher;

    /**
     * Stores the bean as a one-item selection, both in tempBeanList and in the app constants, then
     * opens SendSpeedgoActivity. The markets chosen there come back through the callback
     * registered in onCreate.
     */
    void sendSpeedGo(MyProductBean bean) {
        tempBeanList = new ArrayList<>();
        tempBeanList.add(bean);

        getAppConstants().setSelectProducts(tempBeanList, tempBeanList.size());
        Intent intent = new Intent(getCurrContext(), SendSpeedgoActivity.class);
        activityResultLauncher.launch(intent);
    }

    /**
     * Only inflates the layout; every view lookup happens in onViewCreated once the view exists.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_main, container, false);
    }


    //상수및함수선언제어
    private Constants _constants = Constants.getInstance();

    /**
     * Icon in pwAlert. Flows set it to the question icon before asking and to the done icon on
     * completion.
     */
    public ImageView image_view_icon;

    ImageView image_view_banner;

    /**
     * Thousands are grouped, at most four fraction digits are kept, and trailing zeros are
     * dropped. For example, 1200.0 becomes "1,200" and 1234567.5 becomes "1,234,567.5".
     *
     * Prices are rounded to whole numbers before formatting, so the fraction digits never appear.
     * For example "12345.6" becomes 12346 and shows as "12,346", with the grouping symbol taken
     * from the default locale.
     */
    DecimalFormat df = new DecimalFormat("###,###.####");
    /**
     * Quick-delivery badge on the weekly card, found in initProductView and toggled by setProduct.
     */
    LinearLayout ll_quick;

    /**
     * Popup with per-market amounts from getMarketRelated. onClick rebuilds it before each show,
     * so amounts from an earlier run are not carried over.
     */
    public PopupWindow pwMarketRelated;

    /**
     * Binds every view, installs click and item listeners, builds the four popups and starts
     * loading through initData. The order matters: the question, notice and related lists and
     * their adapters exist before initData clears and refills them, and the popups exist before
     * any click can show them.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Looks up the platform's navigation bar height dimension by name and keeps it in
        // navigationHeight.
        int resourceId = getResources().getIdentifier("navigation_bar_height", "dimen", "android");
        navigationHeight = getResources().getDimensionPixelSize(resourceId);
        layout_domeme = view.findViewById(R.id.layout_domeme);
        layout_eggdome = view.findViewById(R.id.layout_eggdome);

        text_view_notice_more = view.findViewById(R.id.text_view_notice_more);

        text_view_new = view.findViewById(R.id.text_view_new);
        text_view_payend = view.findViewById(R.id.text_view_payend);
        text_view_shipready = view.findViewById(R.id.text_view_shipready);
        text_view_shiping = view.findViewById(R.id.text_view_shiping);
        text_view_shipend = view.findViewById(R.id.text_view_shipend);
        text_view_ss_ct = view.findViewById(R.id.text_view_ss_ct);
        text_view_cp_ct = view.findViewById(R.id.text_view_cp_ct);
        text_view_es_ct = view.findViewById(R.id.text_view_es_ct);
        text_view_lo_ct = view.findViewById(R.id.text_view_lo_ct);
        text_view_wmp_ct = view.findViewById(R.id.text_view_wmp_ct);
        text_view_iac_ct = view.findViewById(R.id.text_view_iac_ct);
        text_view_gmkt_ct = view.findViewById(R.id.text_view_gmkt_ct);
        text_view_itp_ct = view.findViewById(R.id.text_view_itp_ct);
        text_view_ss_price = view.findViewById(R.id.text_view_ss_price);
        text_view_cp_price = view.findViewById(R.id.text_view_cp_price);
        text_view_es_price = view.findViewById(R.id.text_view_es_price);
        text_view_lo_price = view.findViewById(R.id.text_view_lo_price);
        text_view_wmp_price = view.findViewById(R.id.text_view_wmp_price);
        text_view_iac_price = view.findViewById(R.id.text_view_iac_price);
        text_view_gmkt_price = view.findViewById(R.id.text_view_gmkt_price);
        text_view_itp_price = view.findViewById(R.id.text_view_itp_price);
        recycler_view_question = view.findViewById(R.id.recycler_view_question);
        recycler_view_notice = view.findViewById(R.id.recycler_view_notice);
        text_view_qustion_more = view.findViewById(R.id.text_view_qustion_more);
        image_view_ct_more = view.findViewById(R.id.image_view_ct_more);
        image_view_price_more = view.findViewById(R.id.image_view_price_more);
        ll_new_order = view.findViewById(R.id.ll_new_order);
        ll_new_order2 = view.findViewById(R.id.ll_new_order2);
        ll_Shipments = view.findViewById(R.id.ll_Shipments);
        ll_Shipments2 = view.findViewById(R.id.ll_Shipments2);
        ll_newInquiry = view.findViewById(R.id.ll_newInquiry);
        text_view_notice = view.findViewById(R.id.text_view_notice);
        text_view_notice_date = view.findViewById(R.id.text_view_notice_date);
        text_view_date = view.findViewById(R.id.text_view_date);
        ll_more = view.findViewById(R.id.ll_more);
        ll_more2 = view.findViewById(R.id.ll_more2);
        ll_no_data_question = view.findViewById(R.id.ll_no_data_question);
        ll_notice = view.findViewById(R.id.ll_notice);
        ll_soldOut = view.findViewById(R.id.ll_soldOut);
        ll_soldOut2 = view.findViewById(R.id.ll_soldOut2);
        ll_resum = view.findViewById(R.id.ll_resum);
        ll_resum2 = view.findViewById(R.id.ll_resum2);
        ll_price = view.findViewById(R.id.ll_price);
        ll_NoOrder = view.findViewById(R.id.ll_NoOrder);
        ll_intellectual_property = view.findViewById(R.id.ll_intellectual_property);
        ll_product_weekly_view = view.findViewById(R.id.ll_product_weekly_view);
        image_view_banner = view.findViewById(R.id.image_view_banner);
        image_button_reflash = view.findViewById(R.id.image_button_reflash);
        swipe_refresh_layout = view.findViewById(R.id.swipe_refresh_layout);
        text_view_marketpartner = view.findViewById(R.id.text_view_marketpartner);
        card_view_marketpartner = view.findViewById(R.id.card_view_marketpartner);
        ll_ss = view.findViewById(R.id.ll_ss);
        ll_cp = view.findViewById(R.id.ll_cp);
        ll_es = view.findViewById(R.id.ll_es);
        ll_lo = view.findViewById(R.id.ll_lo);
        ll_wmp = view.findViewById(R.id.ll_wmp);
        ll_iac = view.findViewById(R.id.ll_iac);
        ll_gmkt = view.findViewById(R.id.ll_gmkt);
        ll_itp = view.findViewById(R.id.ll_itp);
        image_view_partner = view.findViewById(R.id.image_view_partner);
        text_view_partner_id = view.findViewById(R.id.text_view_partner_id);
        text_view_partner_count = view.findViewById(R.id.text_view_partner_count);
        ll_more = view.findViewById(R.id.ll_more);
        ll_more2 = view.findViewById(R.id.ll_more2);
        ll_MarketRelated = view.findViewById(R.id.ll_MarketRelated);
        recycler_view_related = view.findViewById(R.id.recycler_view_related);
        text_view_related_more = view.findViewById(R.id.text_view_related_more);
        ll_n_job_use_groups_more = view.findViewById(R.id.ll_n_job_use_groups_more);
        text_view_n_job_use_groups_memo = view.findViewById(R.id.text_view_n_job_use_groups_memo);
        image_view_n_job_use_groups = view.findViewById(R.id.image_view_n_job_use_groups);
        ll_n_job_use_groups = view.findViewById(R.id.ll_n_job_use_groups);
        card_view_n_job_use_groups = view.findViewById(R.id.card_view_n_job_use_groups);



        // Sets the refresh spinner's color.
        swipe_refresh_layout.setColorSchemeColors(Color.parseColor("#14305F"));
        // Each view below sends its clicks to onClick, which picks the action by view id.
        text_view_notice_more.setOnClickListener(this);
        text_view_qustion_more.setOnClickListener(this);
        image_view_ct_more.setOnClickListener(this);
        image_view_price_more.setOnClickListener(this);
        ll_new_order.setOnClickListener(this);
        ll_new_order2.setOnClickListener(this);
        ll_Shipments.setOnClickListener(this);
        ll_Shipments2.setOnClickListener(this);
        ll_newInquiry.setOnClickListener(this);
        ll_more.setOnClickListener(this);
        ll_more2.setOnClickListener(this);
        ll_notice.setOnClickListener(this);
        ll_soldOut.setOnClickListener(this);
        ll_soldOut2.setOnClickListener(this);
        ll_resum.setOnClickListener(this);
        ll_resum2.setOnClickListener(this);
        ll_price.setOnClickListener(this);
        ll_NoOrder.setOnClickListener(this);
        ll_n_job_use_groups_more.setOnClickListener(this);
        card_view_n_job_use_groups.setOnClickListener(this);
        image_view_banner.setOnClickListener(this);
        image_button_reflash.setOnClickListener(this);
        text_view_marketpartner.setOnClickListener(this);
        ll_ss.setOnClickListener(this);
        ll_cp.setOnClickListener(this);
        ll_es.setOnClickListener(this);
        ll_lo.setOnClickListener(this);
        ll_wmp.setOnClickListener(this);
        ll_iac.setOnClickListener(this);
        ll_gmkt.setOnClickListener(this);
        ll_itp.setOnClickListener(this);
        ll_MarketRelated.setOnClickListener(this);
        text_view_related_more.setOnClickListener(this);

        // When getAuth returns "1", the market partner card is hidden; swipe refresh repeats the
        // same check.
        if ( _constants.getAuth(getContext()).equals("1") ) {
            card_view_marketpartner.setVisibility(View.GONE);
        } else {
            card_view_marketpartner.setVisibility(View.VISIBLE);
        }
        questions = new ArrayList<>();
        questionAdapter = new QuestionAdapter2(questions, getContext());

        recycler_view_question.setLayoutManager(new LinearLayoutManager(getContext()));
        recycler_view_question.setAdapter(questionAdapter);

        // Marks the tapped question as market "ss" and unanswered "N" before passing it to
        // QuestionViewActivity. The bean is the object held in questions, so the list entry
        // changes too.
        questionAdapter.SetOnItemClickListener(new QuestionAdapter2.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(getContext(), QuestionViewActivity.class);
                QuestionBean questionBean = questions.get(position);
                questionBean.setMarket("ss");
                questionBean.setAnswered("N");
                intent.putExtra("question", questionBean);
                startActivity(intent);
            }
        });

        // Swipe refresh empties the question and notice lists and sets isFrist, so getData runs
        // with the progress dialog and the order status reload. It then asks MainActivity to
        // reload its partners.
        swipe_refresh_layout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if ( _constants.getAuth(getContext()).equals("1") ) {
                    card_view_marketpartner.setVisibility(View.GONE);
                } else {
                    card_view_marketpartner.setVisibility(View.VISIBLE);
                }
                questions.clear();
                notices.clear();
                // Set before getData so that this reload also calls getOrderStatus and shows the
                // progress dialog.
                isFrist = true;
                ((MainActivity) getContext()).partners.clear();
                getData();
                ((MainActivity) getContext()).partners.clear();
                ((MainActivity) getContext()).getPartner();
            }
        });

        // Created after the swipe listener is installed; the listener only touches notices when a
        // refresh happens, and by then this list exists.
        notices = new ArrayList<>();
        noticeAdapter = new NoticeAdapter2(notices, getContext());

        recycler_view_notice.setLayoutManager(new LinearLayoutManager(getContext()));
        recycler_view_notice.setAdapter(noticeAdapter);

        noticeAdapter.SetOnItemClickListener(new NoticeAdapter2.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(getContext(), NoticeViewActivity.class);
                intent.putExtra("notice", notices.get(position));
                startActivity(intent);
            }
        });

        // The adapter below is built on this new list, so getRelatedList's appends show up in it.
        relateds = new ArrayList<>();

        relatedAdapter = new RelatedAdapter(relateds, getContext(), "main");

        recycler_view_related.setLayoutManager(new LinearLayoutManager(getContext()));
        recycler_view_related.setAdapter(relatedAdapter);
        // default range: the last 7 days up to today
        endDate = sdf.format(date);
        // endDate is the creation day in yyyy-MM-dd, and startDate is seven days earlier by
        // Utils.addDay on that string, matching the picker's week option.
        startDate = Utils.addDay(endDate, -7);
        // The four popups are built here, before initData and before any click can show them.
        // Their inner views, such as text_view_msg and the per-market popup rows, are only set by
        // these calls.
        setPopupWindow_date();
        setPopupWindow_order_status2();
        setPopupWindow_alert();
        setPopupWindow_MarketRelated();

        recycler_view_new_order_staus = view.findViewById(R.id.recycler_view_new_order_staus);
        // Lays the account rows out horizontally. The adapter is created and assigned in the same
        // statement, so the listener below has its target.
        recycler_view_new_order_staus.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        recycler_view_new_order_staus.setAdapter(homeOrderStatusAdapter = new HomeOrderStatusAdapter());

        // For every bound row, wires the new-order label and text, and the four stage blocks, to
        // handlerOrderClick with the stage name that goOrderList expects.
        homeOrderStatusAdapter.setOnInitBindItemViewListner(new BaseAdapter.OnInitBindItemViewListner() {
            @Override
            public void onInitBindView(RecyclerView.ViewHolder holder, int position) {
                LinearLayout ll_payend = holder.itemView.findViewById(R.id.ll_payend);
                LinearLayout ll_shipready = holder.itemView.findViewById(R.id.ll_shipready);
                LinearLayout ll_shiping = holder.itemView.findViewById(R.id.ll_shiping);
                LinearLayout ll_shipend = holder.itemView.findViewById(R.id.ll_shipend);
                TextView tv_status_new_order = holder.itemView.findViewById(R.id.tv_status_new_order);
                TextView text_view_new = holder.itemView.findViewById(R.id.text_view_new);

                handlerOrderClick(tv_status_new_order, "new",position);
                handlerOrderClick(text_view_new, "new",position);
                handlerOrderClick(ll_payend, "payend", position);
                handlerOrderClick(ll_shipready, "shipready", position);
                handlerOrderClick(ll_shiping, "shiping", position);
                handlerOrderClick(ll_shipend, "shipend", position);
            }
        });
        progress_bar_order_status = view.findViewById(R.id.progress_bar_order_status);
        text_view_no_data = view.findViewById(R.id.text_view_no_data);
        // initProductView runs before initData because getData's answer ends in setProduct, which
        // writes the card views found there.
        initProductView(view);
        initData();


    }

    // Opens the order list directly for the current partner; otherwise asks to switch partner first.
    void handlerOrderClick(View v, String model, int position) {
        // position is the adapter position at bind time, while the item itself is read from the
        // adapter when the click happens.
        v.setOnClickListener((View v0)->{
            PartnerBean item = new PartnerBean();
            item.setPnr_type(homeOrderStatusAdapter.getItem(position).getPnr_type());
            item.setPnr_id(homeOrderStatusAdapter.getItem(position).getPnr_id());
            // If the row's account type or id differs from the current user's,
            // SelectMarketUserDialog switches the partner first and the order list opens from its
            // finish callback. Otherwise the list opens at once, filtered by the stage.
            if (!getUserType().equals(item.getPnr_type()) || !getAppConstants().getPnr_id(getCurrContext()).equals(item.getPnr_id())) {
                new SelectMarketUserDialog(getCurrFragmentManager())
                        .setPartnerShow(item, new SelectMarketUserDialog.OnSetPartnerFinishListener() {
                            @Override
                            public void onFinish(PartnerBean item, String userJson, SelectMarketUserDialog dialog) {
                                dialog.hide();
                                ((MainActivity) getContext()).goOrderList(model, "");
                            }
                        });
            } else {
                ((MainActivity) getContext()).goOrderList(model, "");
            }
        });
    }



    /**
     * Reloads one OrderStatusBean per partner account for the current range and starts one totals
     * request per account. The list waits behind the progress bar; a failure shows the no-data
     * text instead.
     */
    void getOrderStatus() {
        recycler_view_new_order_staus.setVisibility(View.GONE);
        progress_bar_order_status.setVisibility(View.VISIBLE);
        text_view_no_data.setVisibility(View.GONE);
        HashMap<String, String> params = new HashMap<>();
        params.put("startDate", startDate);
        params.put("endDate", endDate);

        HttpUtils.post("https://api.market.example/api/v1/indexOrderStatus",
                params, new HttpUtils.OnHttpListener() {
            @Override
            public void onResponse(Call call, Response response, JSONObject json, String rawData) throws JSONException {
                recycler_view_new_order_staus.setVisibility(View.VISIBLE);
                progress_bar_order_status.setVisibility(View.GONE);
                text_view_no_data.setVisibility(View.GONE);

                // The list is made visible before the error check, so an error answer hides the
                // progress bar and leaves the earlier rows in place.
                if (HttpUtils.hasError(getCurrContext(), rawData)) {
                    return;
                }

                Gson gson = new Gson();
                JSONArray jsonArray = json.getJSONArray("indexOrderStatus");
                List<OrderStatusBean> list = new ArrayList<>();
                // Numbers the domeme accounts in order of appearance, the first getting 1 and the
                // second 2; other account types keep the count they were parsed with.
                int domeme_count = 0;
                for (int it = 0; it < jsonArray.length(); it++) {
                    OrderStatusBean item = gson.fromJson(jsonArray.getJSONObject(it).toString(), OrderStatusBean.class);
                    if (item.getPnr_type().equals("domeme")) {
                        item.setCount(++domeme_count);
                    }
                    list.add(item);
                    // it is both the index in jsonArray and the position the item will have in the
                    // adapter, because the list is added after clearAll in the same order.
                    // getIndexOrderTotal later updates the bean at that position.
                    getIndexOrderTotal(it, item.getPnr_type(), item.getPnr_id(), startDate, endDate);
                }

                // a single "domeme" account needs no number
                for (OrderStatusBean item : list) {
                    // Example: the types domeme, other, domeme give the counts 1 and 2 to the two
                    // domeme rows, while a single domeme account ends at 0 instead of 1.
                    if (domeme_count == 1 && item.getPnr_type().equals("domeme")) {
                        item.setCount(0);
                    }
                }
                // clearAll followed by addAll replaces the rows, so an earlier range leaves
                // nothing behind.
                homeOrderStatusAdapter.clearAll();
                homeOrderStatusAdapter.addAll(list);
            }

            @Override
            public void onFailure(Call call, IOException e) {
                recycler_view_new_order_staus.setVisibility(View.GONE);
                progress_bar_order_status.setVisibility(View.GONE);
                text_view_no_data.setVisibility(View.VISIBLE);
            }
        });
    }

	/**
	 * The question, notice and IP-report lists are emptied before reloading so fresh results are
	 * not appended to old entries. All three lists must already exist.
	 */
	void initData() {
		questions.clear();
		notices.clear();
		relateds.clear();
		getData();
		getConfig();
		getRelatedList();
	}

	// Loads the latest N-job tip and shows it in the N-job card.
	void getNjobData() {

		// Page 1 with size 1 asks for only the latest tip.
		HashMap<String, String> data = new HashMap<>();
		data.put("pg", "1");
		data.put("sz", "1");

		HttpUtils.get("https://tips.example/api/v5/getNjobTip", data, new HttpUtils.OnHttpListener() {
			@Override
			public void onResponse(Call call, Response response, JSONObject json, String responseString) throws JSONException {
				// Only a top-level "errors" key makes an error; a tip's memo may mention the word.
				if ((json == null || json.has("errors")) && HttpUtils.hasError(getCurrContext(), responseString)) {
					return;
				}

				JSONArray data = json.getJSONArray("data");
				// Each element overwrites njobBean and the card, so with several tips the last one
				// wins. An empty array leaves the card as it was.
				for (int i = 0; i < data.length(); i++) {

					JSONObject dataItem = data.getJSONObject(i);

					String jsonString = dataItem.toString();
					Gson gson = new Gson();
					njobBean = gson.fromJson(jsonString, NjobBean.class);

					// The tip section becomes visible only once a tip arrives.
					ll_n_job_use_groups.setVisibility(View.VISIBLE);
					text_view_n_job_use_groups_memo.setText(njobBean.getMemo());

					ImageUtils.load(image_view_n_job_use_groups, njobBean.getBoardImage());
				}
			}

			// A network failure is ignored: the card keeps its last state and no message is shown.
			@Override
			public void onFailure(Call call, IOException e) {

			}
		});
	}

	/**
	 * User-type callback from AppFragment. It shows the eggdome layout and hides
	 * ll_intellectual_property and the weekly product section; ll_MarketRelated keeps whatever
	 * visibility it had.
	 */
	@Override
	protected void eggdomeUI() {
		super.eggdomeUI();
		layout_domeme.setVisibility(View.GONE);
		layout_eggdome.setVisibility(View.VISIBLE);
		ll_intellectual_property.setVisibility(View.GONE);
		ll_product_weekly_view.setVisibility(View.GONE);
	}

	/**
	 * domeme is the only user type that shows ll_intellectual_property, the weekly product and
	 * ll_MarketRelated together.
	 */
	@Override
	protected void domemeUI() {
		super.domemeUI();
		layout_domeme.setVisibility(View.VISIBLE);
		layout_eggdome.setVisibility(View.GONE);
		ll_intellectual_property.setVisibility(View.VISIBLE);
		ll_product_weekly_view.setVisibility(View.VISIBLE);
		ll_MarketRelated.setVisibility(View.VISIBLE);
	}

	/**
	 * selpaUI, domesinUI and onchannelUI set the same visibilities: the domeme layout on and the
	 * three optional sections off.
	 */
	@Override
	protected void selpaUI() {
		super.selpaUI();
		layout_domeme.setVisibility(View.VISIBLE);
		layout_eggdome.setVisibility(View.GONE);
		ll_intellectual_property.setVisibility(View.GONE);
		ll_product_weekly_view.setVisibility(View.GONE);
		ll_MarketRelated.setVisibility(View.GONE);
	}

	/**
	 * Same visibilities as selpaUI.
	 */
	@Override
	protected void domesinUI() {
		super.domesinUI();
		layout_domeme.setVisibility(View.VISIBLE);
		layout_eggdome.setVisibility(View.GONE);
		ll_intellectual_property.setVisibility(View.GONE);
		ll_product_weekly_view.setVisibility(View.GONE);
		ll_MarketRelated.setVisibility(View.GONE);
	}

	@Override
	protected void onchannelUI() {
		super.onchannelUI();
		layout_domeme.setVisibility(View.VISIBLE);
		layout_eggdome.setVisibility(View.GONE);
		ll_intellectual_property.setVisibility(View.GONE);
		ll_product_weekly_view.setVisibility(View.GONE);
		ll_MarketRelated.setVisibility(View.GONE);
	}

	@Override
	public void onResume() {
		// The tip is reloaded on every resume, so coming back from another screen refreshes the
		// card.
		super.onResume();
		getNjobData();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	/**
	 * If the new-order job is running or has finished, its dialog opens directly with no question.
	 * Otherwise the user is asked first and the dialog opens only on OK. Nothing here starts work
	 * itself; it only opens the JobUtils dialog.
	 */
	public void allNewOrder_new() {
		if (JobUtils.isNewOrderJobRunOrFinish(marketNewOrderJobName)) {
			JobUtils.showNewOrderJobDialog(getCurrFragmentManager(), marketNewOrderJobName);
			return;
		}

		alert_dialog.question("주문수집을 진행하겠습니까?", new AlertDialog.OnOkClickListener() {
			@Override
			public void onClick(View v, AlertDialog.MyBottomSheetDialogFragment dialog) {
				dialog.dismiss();
				JobUtils.showNewOrderJobDialog(getCurrFragmentManager(), marketNewOrderJobName);
			}
		});
	}

	/**
	 * Same pattern for the shipment update job, reached from ll_Shipments and ll_Shipments2.
	 */
	public void allShipments_new() {
		if (JobUtils.isNewOrderJobRunOrFinish(marketUpdateShipmentsJobName)) {
			JobUtils.showUpdateShipmentsJobDialog(getCurrFragmentManager(), marketUpdateShipmentsJobName);
			return;
		}

		alert_dialog.question("배송상태업데이트를 진행하겠습니까?", new AlertDialog.OnOkClickListener() {
			@Override
			public void onClick(View v, AlertDialog.MyBottomSheetDialogFragment dialog) {
				dialog.dismiss();
				JobUtils.showUpdateShipmentsJobDialog(getCurrFragmentManager(), marketUpdateShipmentsJobName);
			}
		});
	}

	/**
	 * Same pattern for the sold-out job, reached from ll_soldOut and ll_soldOut2.
	 */
	public void allSoldOut_new() {
		if (JobUtils.isNewOrderJobRunOrFinish(marketSoldOutJobName)) {
			JobUtils.showOrderSoldOutJobDialog(getCurrFragmentManager(), marketSoldOutJobName);
			return;
		}

		alert_dialog.question("품절상품업데이트를 진행하겠습니까?", new AlertDialog.OnOkClickListener() {
			@Override
			public void onClick(View v, AlertDialog.MyBottomSheetDialogFragment dialog) {
				dialog.dismiss();
				JobUtils.showOrderSoldOutJobDialog(getCurrFragmentManager(), marketSoldOutJobName);
			}
		});
	}

	/**
	 * Same pattern for the restock job, reached from ll_resum and ll_resum2.
	 */
	public void allResumProduct_new() {
		if (JobUtils.isNewOrderJobRunOrFinish(marketResumProductJobName)) {
			JobUtils.showOrderResumProductJobDialog(getCurrFragmentManager(), marketResumProductJobName);
			return;
		}

		alert_dialog.question("재입고상품업데이트를 진행하겠습니까?", new AlertDialog.OnOkClickListener() {
			@Override
			public void onClick(View v, AlertDialog.MyBottomSheetDialogFragment dialog) {
				dialog.dismiss();
				JobUtils.showOrderResumProductJobDialog(getCurrFragmentManager(), marketResumProductJobName);
			}
		});
	}

	/**
	 * Same pattern for the price change job, reached from ll_price.
	 */
	public void allPriceProduct_new() {
		if (JobUtils.isNewOrderJobRunOrFinish(marketPriceProductJobName)) {
			JobUtils.showOrderPriceProductJobDialog(getCurrFragmentManager(), marketPriceProductJobName);
			return;
		}

		alert_dialog.question("가격변동상품업데이트를 진행하겠습니까?", new AlertDialog.OnOkClickListener() {
			@Override
			public void onClick(View v, AlertDialog.MyBottomSheetDialogFragment dialog) {
				dialog.dismiss();
				JobUtils.showOrderPriceProductJobDialog(getCurrFragmentManager(), marketPriceProductJobName);
			}
		});
	}

	/**
	 * Older new-order flow. It asks through pwAlert, then shows a MarketOrderStatusDialog bound to
	 * marketMapNewOrder and runs setNewOrder2 on a worker thread. onClick does not call it; the
	 * new-order views go to allNewOrder_new.
	 */
	public void allNewOrder() {

		if (null != marketMapNewOrder && null != marketOrderStatusDialogNewOrder) {
			marketOrderStatusDialogNewOrder.show(marketMapNewOrder);
		} else {
			// The alert views are shared, so the message, cancel text, icon and OK listener are
			// all set again here before the popup is shown.
			text_view_msg.setText("주문수집을 진행하겠습니까?");
			text_view_cancel_alert.setVisibility(View.VISIBLE);
			text_view_cancel_alert.setText("닫기");
			image_view_icon.setBackgroundResource(R.drawable.icon_l002_4);
			// ll_soldOut only supplies the window for showAtLocation. With Gravity.BOTTOM and zero
			// offsets, the popup sits at the bottom of the window whatever view is passed.
			pwAlert.showAtLocation(ll_soldOut, Gravity.BOTTOM, 0, 0);
			// Dims the activity window; onDismiss restores it to 1.
			setBackgroundAlpha(0.5f);

			text_view_ok.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					pwAlert.dismiss();

					// A new dialog is created on every confirmed run, but a map left from a run
					// still in progress is reused, so that run's rows stay in it.
					marketOrderStatusDialogNewOrder = new MarketOrderStatusDialog(getCurrFragmentManager(), "setNewOrder", "신규주문수집 중 입니다..");

					if (null == marketMapNewOrder) {
						marketMapNewOrder = marketOrderStatusDialogNewOrder.getInitDataMap();
					}

					marketOrderStatusDialogNewOrder.show(marketMapNewOrder);
					// Starts the worker thread, which reports each market and then the final title
					// through local broadcasts.
					setNewOrder2();
				}
			});
		}
	}

	@Override
	public void onClick(View view) {

		// Dispatches the clicks of every view that registered this fragment as its listener, by
		// view id.
		switch (view.getId()) {
			case R.id.image_button_reflash:
				// Clears the cached lists before getData reloads them with the summary, as initData does.
				questions.clear();
				notices.clear();
				// Called directly because getData reloads the order status only while isFrist is
				// true, which stops being the case after getData's first answer.
				getOrderStatus();
				getData();
				break;

			// Shows MainActivity's pwOrderDate_main at the bottom of the window and dims
			// MainActivity through its own setBackgroundAlpha.
			case R.id.ll_NoOrder:
				((MainActivity) getContext()).pwOrderDate_main.showAtLocation(ll_NoOrder, Gravity.BOTTOM, 0, 0);
				((MainActivity) getContext()).setBackgroundAlpha(0.5f);
				break;

			// Switches MainActivity to its question fragment and sets up its toolbar by hand: logo
			// hidden, title set, search shown, help hidden and currentPage set to question.
			case R.id.text_view_qustion_more:
				((MainActivity) getContext()).chageFragment(((MainActivity) getContext()).questionFragment);
				((MainActivity) getContext()).image_view_logo.setVisibility(View.GONE);
				((MainActivity) getContext()).text_view_title.setText("문의관리");
				((MainActivity) getContext()).currentPage = "question";
				((MainActivity) getContext()).image_button_search.setVisibility(View.VISIBLE);
				((MainActivity) getContext()).image_button_help.setVisibility(View.GONE);
				break;

			case R.id.text_view_notice_more:
				startActivity(new Intent(getContext(), NoticesActivity.class));
				break;
			case R.id.text_view_marketpartner:
				((MainActivity) getContext()).goMarketPartnet();
				break;
			case R.id.text_view_related_more:
				startActivity(new Intent(getContext(), RelatedActivity.class));
				break;

			// The count icon, the price icon and ll_more all open the same range picker.
			case R.id.image_view_ct_more:
				pwDate.showAtLocation(image_view_ct_more, Gravity.BOTTOM, 0, 0);
				setBackgroundAlpha(0.5f);
				break;

			case R.id.image_view_price_more:
				pwDate.showAtLocation(image_view_price_more, Gravity.BOTTOM, 0, 0);
				setBackgroundAlpha(0.5f);
				break;
			// ll_more passes image_view_price_more as the anchor; as with any bottom-gravity popup
			// here, the anchor only supplies the window.
			case R.id.ll_more:
				pwDate.showAtLocation(image_view_price_more, Gravity.BOTTOM, 0, 0);
				setBackgroundAlpha(0.5f);
				break;
			// The stage and market cases open MainActivity's order list. The first argument is a
			// stage name and the second a market code, each left as an empty string when the other
			// one is given.
			case R.id.ll_payend:
				((MainActivity) getContext()).goOrderList("payend", "");
				break;
			case R.id.ll_status_new_order:
				((MainActivity) getContext()).goOrderList("new", "");
				break;
			case R.id.ll_shiping:
				((MainActivity) getContext()).goOrderList("shiping", "");
				break;
			case R.id.ll_shipready:
				((MainActivity) getContext()).goOrderList("shipready", "");
				break;
			case R.id.ll_shipend:
				((MainActivity) getContext()).goOrderList("shipend", "");
				break;
			case R.id.ll_es:
				((MainActivity) getContext()).goOrderList("", "es");
				break;
			case R.id.ll_cp:
				((MainActivity) getContext()).goOrderList("", "cp");
				break;
			case R.id.ll_lo:
				((MainActivity) getContext()).goOrderList("", "lo");
				break;
			case R.id.ll_wmp:
				((MainActivity) getContext()).goOrderList("", "wmp");
				break;
			case R.id.ll_iac:
				((MainActivity) getContext()).goOrderList("", "iac");
				break;
			case R.id.ll_gmkt:
				((MainActivity) getContext()).goOrderList("", "gmkt");
				break;
			case R.id.ll_ss:
				((MainActivity) getContext()).goOrderList("", "ss");
				break;
			case R.id.ll_itp:
				((MainActivity) getContext()).goOrderList("", "itp");
				break;
			// Braces give each of these cases its own intent variable.
			case R.id.ll_n_job_use_groups_more: {
				Intent intent = new Intent(getContext(), NjobActivity.class);
				startActivity(intent);
			}
			break;
			case R.id.card_view_n_job_use_groups: {
				// No tip has loaded yet, so there is no number to open and the click does nothing.
				if (null == njobBean) {
					return;
				}

				Intent intent = new Intent(getContext(), NjobDetailActivity.class);
				intent.putExtra("no", njobBean.getNo());
				intent.putExtra("type", "MainFragment");
				startActivity(intent);
			}
			break;

			// After OK, the market-related popup is rebuilt so that no amounts from an earlier run
			// remain, then shown, and getMarketRelated fills it when its answer arrives.
			case R.id.ll_MarketRelated:
				text_view_msg.setText("지재권신고상품삭제를 진행하겠습니까?");
				text_view_cancel_alert.setVisibility(View.VISIBLE);
				text_view_cancel_alert.setText("닫기");
				image_view_icon.setBackgroundResource(R.drawable.icon_l002_4);
				pwAlert.showAtLocation(ll_MarketRelated, Gravity.BOTTOM, 0, 0);
				setBackgroundAlpha(0.5f);

				text_view_ok.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						pwAlert.dismiss();

						setPopupWindow_MarketRelated();
						pwMarketRelated.showAtLocation(ll_MarketRelated, Gravity.BOTTOM, 0, 0);
						setBackgroundAlpha(0.5f);
						getMarketRelated();
					}
				});
				break;

			// Market inquiry collection. After OK, the order status popup is rebuilt and all eight
			// progress bars are hidden, because this flow makes a single request; setNewInquiry
			// opens the popup when its answer arrives.
			case R.id.ll_newInquiry:
				text_view_msg.setText("마켓문의수집을 진행하겠습니까?");
				text_view_cancel_alert.setVisibility(View.VISIBLE);
				text_view_cancel_alert.setText("닫기");
				image_view_icon.setBackgroundResource(R.drawable.icon_l002_4);
				pwAlert.showAtLocation(ll_soldOut, Gravity.BOTTOM, 0, 0);
				setBackgroundAlpha(0.5f);

				text_view_ok.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						pwAlert.dismiss();

						setPopupWindow_order_status2();
						progress_bar_ss.setVisibility(View.GONE);
						progress_bar_cp.setVisibility(View.GONE);
						progress_bar_es.setVisibility(View.GONE);
						progress_bar_lo.setVisibility(View.GONE);
						progress_bar_wmp.setVisibility(View.GONE);
						progress_bar_iac.setVisibility(View.GONE);
						progress_bar_gmkt.setVisibility(View.GONE);
						progress_bar_itp.setVisibility(View.GONE);
						setNewInquiry();
					}
				});
				break;

			// Opens a fixed address in the browser through ACTION_VIEW. The decode runs on a
			// constant with UTF-8, which every Java platform supports, so the catch branch does
			// not run in practice.
			case R.id.image_view_banner:
				Intent intent = new Intent(Intent.ACTION_VIEW);
                try {
                    String url = URLDecoder.decode("http://www.shop.example", "UTF-8");
                    Constants.debug(url);
                    intent.setData(Uri.parse(url));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                startActivity(intent);
				break;

			// Both sold-out entries open the JobUtils sold-out job rather than the getMainSoldout
			// chain.
			case R.id.ll_soldOut:
			case R.id.ll_soldOut2:

				allSoldOut_new();

				break;
			case R.id.ll_resum:
			case R.id.ll_resum2:
				allResumProduct_new();
				break;
			case R.id.ll_price:
				allPriceProduct_new();
				break;

			// Lets the user pick a partner account. The pick is passed to MainActivity.setPartner
			// and the dialog hides.
			case R.id.ll_more2:
				final SelectMarketUserDialog selectMarketUserDialog = new SelectMarketUserDialog(getCurrFragmentManager(), new SelectMarketUserDialog.OnClickListener() {
					@Override
					public void onClick(View v, int pos, PartnerBean p, SelectMarketUserDialog dialog) {
						dialog.hide();
						((MainActivity) getContext()).setPartner(p);
					}
				});
				selectMarketUserDialog.show();
				break;

			// Opens the first notice, the same one shown in the bar, and does nothing while the
			// list is empty.
			case R.id.ll_notice:

				if (notices.size() > 0) {
					Intent intent2 = new Intent(getContext(), NoticeViewActivity.class);
					intent2.putExtra("notice", notices.get(0));
					startActivity(intent2);

				}
				break;
			// Both views go to the JobUtils new-order job.
			case R.id.ll_new_order:
			case R.id.ll_new_order2:
				allNewOrder_new();
				break;

			case R.id.ll_Shipments:
			case R.id.ll_Shipments2:
				allShipments_new();
				break;

			default:
				break;
		}
	}

    /**
     * Older shipment flow, shaped like allNewOrder. It reopens the cached dialog when both it and
     * its map exist; otherwise it asks through pwAlert and on OK runs setUpdateShipments2.
     */
    public void allShipments() {
        if(marketMapUpdateShipments != null && marketOrderStatusDialogUpdateShipments != null) { //dialog, marketMap이 cashing(데이터가 생성) 된 상태에서는 기존 데이터 보고,
            marketOrderStatusDialogUpdateShipments.show(marketMapUpdateShipments);
            return;
        }
        text_view_msg.setText("배송상태업데이트를 진행하겠습니까?");
        text_view_cancel_alert.setVisibility(View.VISIBLE);
        text_view_cancel_alert.setText("닫기");
        image_view_icon.setBackgroundResource(R.drawable.icon_l002_4);

        pwAlert.showAtLocation(ll_soldOut, Gravity.BOTTOM, 0, 0);
        setBackgroundAlpha(0.5f);
        text_view_ok.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                pwAlert.dismiss();

                // A fresh dialog on every confirmed run. marketMapUpdateShipments keeps its
                // entries only while a run is in progress, because the worker clears it at the
                // end.
                marketOrderStatusDialogUpdateShipments = new MarketOrderStatusDialog(getCurrFragmentManager(), "setUpdateShipments", "배송상태업데이트 중 입니다..");

                if(marketMapUpdateShipments == null) {//처음 실행할 때만 생성, 이후에는 기존 데이터 유지
                    marketMapUpdateShipments = marketOrderStatusDialogUpdateShipments.getInitDataMap();
                }
                marketOrderStatusDialogUpdateShipments.show(marketMapUpdateShipments);

                setUpdateShipments2();
            }

        });

    }

    /**
     * Creates the dialog on first use only and reuses it afterwards. Its window background is made
     * transparent and it cannot be cancelled by the user, so it closes only through
     * dismissProgressDialog.
     */
    private void showProgressDialog() {
        if(progressDialog == null) {
            progressDialog = new CustomProgressDialog(getContext());
            progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            progressDialog.setCancelable(false);
        }
        progressDialog.show();
    }

    /**
     * Does nothing when the dialog was never made or is not showing, so request callbacks may call
     * it whether or not they showed it.
     */
    private void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Closes the progress dialog and the four popups before the fragment goes away, so none stays
     * attached to the window. The popups are built in onViewCreated, so this relies on that having
     * run.
     */
    @Override
    public void onDestroy() {
        dismissProgressDialog();
        pwAlert.dismiss();
        pwDate.dismiss();
        pwOrderStatus2.dismiss();
        pwMarketRelated.dismiss();
        super.onDestroy();
    }

    /**
     * Dismiss listener for all four popups built in this class; each dismissal restores the full
     * window opacity that was lowered to 0.5 when the popup was shown.
     */
    @Override
    public void onDismiss() {
        setBackgroundAlpha(1f);
    }

    /**
     * Changes the alpha of the whole activity window rather than of a single view: 0.5 while a
     * popup is up and 1 afterwards.
     */
    public void setBackgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getActivity().getWindow().setAttributes(lp);
    }

    /**
     * Builds pwAlert and finds its shared views. onViewCreated calls it once, and every
     * confirmation and completion message in this class reuses the popup built here.
     */
    public void setPopupWindow_alert() {

        LayoutInflater layoutInflater = (LayoutInflater) getActivity().getSystemService(getActivity().LAYOUT_INFLATER_SERVICE);

        vAlert = layoutInflater.inflate(R.layout.pop_alert, null);

        // Created focusable with wrapped size; the width is then widened to the full screen width
        // below.
        pwAlert = new PopupWindow(vAlert, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, true);

        // 팝업 사이즈 설정
        int widthpop = (getResources().getDisplayMetrics().widthPixels); //넓이 풀화면
        int heightpop = WindowManager.LayoutParams.WRAP_CONTENT;
        pwAlert.setWidth(widthpop);
        pwAlert.setHeight(heightpop);
        pwAlert.setAnimationStyle(R.style.popWindowAnimation);
        // A background drawable lets touches outside the popup close it when outside touch is
        // enabled; the transparent color keeps the layout's own look.
        pwAlert.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        pwAlert.setOutsideTouchable(true);
        pwAlert.setFocusable(true);

        // This fragment's onDismiss restores the window alpha when the popup closes.
        pwAlert.setOnDismissListener(this);
        text_view_ok = vAlert.findViewById(R.id.text_view_ok);
        text_view_cancel_alert = vAlert.findViewById(R.id.text_view_cancel);
        text_view_msg = vAlert.findViewById(R.id.text_view_msg);
        image_view_icon = vAlert.findViewById(R.id.image_view_icon);

        // The same view as text_view_cancel_alert. The close listener set here stays until the
        // price completion turns this button into its delete-failed action by setting a new
        // listener.
        TextView text_view_cancel = vAlert.findViewById(R.id.text_view_cancel);
        text_view_cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                pwAlert.dismiss();
            }

        });

    }

    /**
     * Builds the range picker. Each option sets startDate and endDate, clears the lists, reloads
     * the order status and the summary with its lists (getData) and closes the picker.
     */
    void setPopupWindow_date() //주문현황 날짜선택 팝업
    {

        LayoutInflater layoutInflater = (LayoutInflater) getActivity().getSystemService(getActivity().LAYOUT_INFLATER_SERVICE);

        vDate = layoutInflater.inflate(R.layout.pop_date, null);

        // Built the same way as pwAlert: full screen width, wrapped height, and closed by outside
        // touches.
        pwDate = new PopupWindow(vDate, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, true);

        // 팝업 사이즈 설정
        int widthpop = (getResources().getDisplayMetrics().widthPixels); //넓이 풀화면
        int heightpop = WindowManager.LayoutParams.WRAP_CONTENT;
        pwDate.setWidth(widthpop);
        pwDate.setHeight(heightpop);
        pwDate.setAnimationStyle(R.style.popWindowAnimation);
        pwDate.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        pwDate.setOutsideTouchable(true);
        pwDate.setFocusable(true);

        pwDate.setOnDismissListener(this);
        text_view_week = vDate.findViewById(R.id.text_view_week);
        text_view_30 = vDate.findViewById(R.id.text_view_30);
        text_view_90 = vDate.findViewById(R.id.text_view_90);
        text_view_180 = vDate.findViewById(R.id.text_view_180);
        ImageButton image_button_close = vDate.findViewById(R.id.image_button_close);

        image_button_close.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                pwDate.dismiss();
            }

        });

        //최근 1주일
        text_view_week.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                // date is taken again so that the range ends today, even when the fragment was
                // created earlier.
                date = new Date();
                endDate = sdf.format(date);

                // startDate is seven days before endDate, by Utils.addDay on the formatted string.
                // The 30, 90 and 180 options below differ only in this offset.
                startDate = Utils.addDay(endDate, -7);

                // Highlights the chosen option and resets the other three.
                text_view_week.setBackgroundResource(R.drawable.shape_ba0219_frame);
                text_view_week.setTextColor(Color.parseColor("#BA0219"));
                text_view_30.setBackgroundResource(R.drawable.shape_d4d4d4_frame);
                text_view_30.setTextColor(Color.parseColor("#454545"));
                text_view_90.setBackgroundResource(R.drawable.shape_d4d4d4_frame);
                text_view_90.setTextColor(Color.parseColor("#454545"));
                text_view_180.setBackgroundResource(R.drawable.shape_d4d4d4_frame);
                text_view_180.setTextColor(Color.parseColor("#454545"));

                text_view_date.setText("최근 1주일 기준");
                // The lists are emptied because getData appends, and getOrderStatus is called here
                // because getData reloads it only while isFrist is true.
                questions.clear();
                notices.clear();
                getOrderStatus(); //새로고침
                getData();
                pwDate.dismiss();
            }

        });

        //한달
        text_view_30.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                date = new Date();
                endDate = sdf.format(date);

                startDate = Utils.addDay(endDate, -30);

                text_view_week.setBackgroundResource(R.drawable.shape_d4d4d4_frame);
                text_view_week.setTextColor(Color.parseColor("#454545"));
                text_view_30.setBackgroundResource(R.drawable.shape_ba0219_frame);
                text_view_30.setTextColor(Color.parseColor("#BA0219"));
                text_view_90.setBackgroundResource(R.drawable.shape_d4d4d4_frame);
                text_view_90.setTextColor(Color.parseColor("#454545"));
                text_view_180.setBackgroundResource(R.drawable.shape_d4d4d4_frame);
                text_view_180.setTextColor(Color.parseColor("#454545"));

                text_view_date.setText("최근 1개월 기준");
                questions.clear();
                notices.clear();
                getOrderStatus(); //새로고침
                getData();
                pwDate.dismiss();
            }

        });

        //3개월
        text_view_90.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                date = new Date();
                endDate = sdf.format(date);

                startDate = Utils.addDay(endDate, -90);

                text_view_week.setBackgroundResource(R.drawable.shape_d4d4d4_frame);
                text_view_week.setTextColor(Color.parseColor("#454545"));
                text_view_30.setBackgroundResource(R.drawable.shape_d4d4d4_frame);
                text_view_30.setTextColor(Color.parseColor("#454545"));
                text_view_90.setBackgroundResource(R.drawable.shape_ba0219_frame);
                text_view_90.setTextColor(Color.parseColor("#BA0219"));
                text_view_180.setBackgroundResource(R.drawable.shape_d4d4d4_frame);
                text_view_180.setTextColor(Color.parseColor("#454545"));

                text_view_date.setText("최근 3개월 기준");
                questions.clear();
                notices.clear();
                getOrderStatus(); //새로고침
                getData();
                pwDate.dismiss();
            }

        });

        //6개월
        text_view_180.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                date = new Date();
                endDate = sdf.format(date);

                startDate = Utils.addDay(endDate, -180);

                text_view_week.setBackgroundResource(R.drawable.shape_d4d4d4_frame);
                text_view_week.setTextColor(Color.parseColor("#454545"));
                text_view_30.setBackgroundResource(R.drawable.shape_d4d4d4_frame);
                text_view_30.setTextColor(Color.parseColor("#454545"));
                text_view_90.setBackgroundResource(R.drawable.shape_d4d4d4_frame);
                text_view_90.setTextColor(Color.parseColor("#454545"));
                text_view_180.setBackgroundResource(R.drawable.shape_ba0219_frame);
                text_view_180.setTextColor(Color.parseColor("#BA0219"));

                text_view_date.setText("최근 6개월 기준");
                questions.clear();
                notices.clear();
                getOrderStatus(); //새로고침
                getData();
                pwDate.dismiss();
            }

        });

    }

    /**
     * Builds pwOrderStatus2 and rebinds every popup field: the title, the per-market texts, rows,
     * dividers and progress bars. It runs again before each inquiry run, which yields fresh views
     * and drops whatever text the previous popup held.
     */
    private void setPopupWindow_order_status2() { //주문현황 상세팝업


        LayoutInflater layoutInflater = (LayoutInflater) getActivity().getSystemService(getActivity().LAYOUT_INFLATER_SERVICE);

        vOrderStatus2 = layoutInflater.inflate(R.layout.pop_order_status2, null);

        pwOrderStatus2 = new PopupWindow(vOrderStatus2, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, true);

        // 팝업 사이즈 설정
        int widthpop = (getResources().getDisplayMetrics().widthPixels); //넓이 풀화면
        int heightpop = WindowManager.LayoutParams.WRAP_CONTENT;
        pwOrderStatus2.setWidth(widthpop);
        pwOrderStatus2.setHeight(heightpop);
        pwOrderStatus2.setAnimationStyle(R.style.popWindowAnimation);
        pwOrderStatus2.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        pwOrderStatus2.setOutsideTouchable(true);
        pwOrderStatus2.setFocusable(true);

        pwOrderStatus2.setOnDismissListener(this);

        text_view_title = vOrderStatus2.findViewById(R.id.text_view_title);

        //총 8개 항목
        text_view_ss = vOrderStatus2.findViewById(R.id.text_view_ss);
        text_view_cp = vOrderStatus2.findViewById(R.id.text_view_cp);
        text_view_es = vOrderStatus2.findViewById(R.id.text_view_es);
        text_view_lo = vOrderStatus2.findViewById(R.id.text_view_lo);
        text_view_wmp = vOrderStatus2.findViewById(R.id.text_view_wmp);
        text_view_iac = vOrderStatus2.findViewById(R.id.text_view_iac);
        text_view_gmkt = vOrderStatus2.findViewById(R.id.text_view_gmkt);
        text_view_itp = vOrderStatus2.findViewById(R.id.text_view_itp);

        // The popup layout reuses the ids ll_ss and so on from the main layout. Looking them up in
        // vOrderStatus2 keeps these *_pop fields apart from the main rows.
        ll_ss_pop = vOrderStatus2.findViewById(R.id.ll_ss);
        ll_cp_pop = vOrderStatus2.findViewById(R.id.ll_cp);
        ll_es_pop = vOrderStatus2.findViewById(R.id.ll_es);
        ll_lo_pop = vOrderStatus2.findViewById(R.id.ll_lo);
        ll_wmp_pop = vOrderStatus2.findViewById(R.id.ll_wmp);
        ll_iac_pop = vOrderStatus2.findViewById(R.id.ll_iac);
        ll_gmkt_pop = vOrderStatus2.findViewById(R.id.ll_gmkt);
        ll_itp_pop = vOrderStatus2.findViewById(R.id.ll_itp);

        view_ss = vOrderStatus2.findViewById(R.id.view_ss);
        view_cp = vOrderStatus2.findViewById(R.id.view_cp);
        view_es = vOrderStatus2.findViewById(R.id.view_es);
        view_lo = vOrderStatus2.findViewById(R.id.view_lo);
        view_wmp = vOrderStatus2.findViewById(R.id.view_wmp);
        view_iac = vOrderStatus2.findViewById(R.id.view_iac);
        view_gmkt = vOrderStatus2.findViewById(R.id.view_gmkt);
        view_itp = vOrderStatus2.findViewById(R.id.view_itp);

        ImageButton image_button_close = vOrderStatus2.findViewById(R.id.image_button_close);
        TextView text_view_ok = vOrderStatus2.findViewById(R.id.text_view_ok);

        // The per-market progress bars also come from the popup view, although their fields are
        // declared next to the main rows.
        progress_bar_ss = vOrderStatus2.findViewById(R.id.progress_bar_ss);
        progress_bar_cp = vOrderStatus2.findViewById(R.id.progress_bar_cp);
        progress_bar_es = vOrderStatus2.findViewById(R.id.progress_bar_es);
        progress_bar_lo = vOrderStatus2.findViewById(R.id.progress_bar_lo);
        progress_bar_wmp = vOrderStatus2.findViewById(R.id.progress_bar_wmp);
        progress_bar_iac = vOrderStatus2.findViewById(R.id.progress_bar_iac);
        progress_bar_gmkt = vOrderStatus2.findViewById(R.id.progress_bar_gmkt);
        progress_bar_itp = vOrderStatus2.findViewById(R.id.progress_bar_itp);

        image_button_close.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                pwOrderStatus2.dismiss();
            }

        });

        // OK only closes the popup, just like the close button.
        text_view_ok.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                pwOrderStatus2.dismiss();
            }

        });

    }

    /**
     * Builds pwMarketRelated and rebinds its amount views. The root view is local, so after a
     * rebuild nothing in this class refers to the old popup's root.
     */
    private void setPopupWindow_MarketRelated() {

        LayoutInflater layoutInflater = (LayoutInflater) getActivity().getSystemService(getActivity().LAYOUT_INFLATER_SERVICE);

        View vMarketRelated = layoutInflater.inflate(R.layout.pop_market_related, null);

        pwMarketRelated = new PopupWindow(vMarketRelated, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, true);

        // 팝업 사이즈 설정
        int widthpop = (getResources().getDisplayMetrics().widthPixels); //넓이 풀화면
        int heightpop = WindowManager.LayoutParams.WRAP_CONTENT;
        pwMarketRelated.setWidth(widthpop);
        pwMarketRelated.setHeight(heightpop);
        pwMarketRelated.setAnimationStyle(R.style.popWindowAnimation);
        pwMarketRelated.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        pwMarketRelated.setOutsideTouchable(true);
        pwMarketRelated.setFocusable(true);

        pwMarketRelated.setOnDismissListener(this);

        // Message view that getMarketRelated makes visible once amounts arrive.
        text_view_msg_market_related = vMarketRelated.findViewById(R.id.text_view_msg);

        //총 8개 항목
        text_view_amount_ss = vMarketRelated.findViewById(R.id.text_view_amount_ss);
        text_view_amount_cp = vMarketRelated.findViewById(R.id.text_view_amount_cp);
        text_view_amount_es = vMarketRelated.findViewById(R.id.text_view_amount_es);
        text_view_amount_lo = vMarketRelated.findViewById(R.id.text_view_amount_lo);
        text_view_amount_wmp = vMarketRelated.findViewById(R.id.text_view_amount_wmp);
        text_view_amount_iac = vMarketRelated.findViewById(R.id.text_view_amount_iac);
        text_view_amount_gmkt = vMarketRelated.findViewById(R.id.text_view_amount_gmkt);
        text_view_amount_itp = vMarketRelated.findViewById(R.id.text_view_amount_itp);

        ImageButton image_button_close = vMarketRelated.findViewById(R.id.image_button_close);
        TextView text_view_ok = vMarketRelated.findViewById(R.id.text_view_ok);

        image_button_close.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                pwMarketRelated.dismiss();
            }

        });

        text_view_ok.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                pwMarketRelated.dismiss();
            }

        });

    }

    /**
     * Loads the home summary for startDate to endDate: inquiries, notices, per-market counts and
     * sales, the weekly product and, on the first answer only, banners. Lists are appended to, so
     * callers clear questions and notices first. On the first call, or after a swipe, it also
     * shows the progress dialog and reloads the order status.
     */
    public void getData() {
        if (isFrist) {
            showProgressDialog();
            getOrderStatus();
        }

        String url = "https://api.market.example/api/v1/indexSpeedGo";
        HttpUrl.Builder urlBuilder = HttpUrl.parse(url).newBuilder();
        String fullUrl = urlBuilder.build().toString();
        Constants.debug(fullUrl);
        // The range goes as form fields, so startDate and endDate must already be set;
        // onViewCreated sets them before initData.
        RequestBody formBody = new FormBody.Builder()
                .add("startDate", this.startDate)
                .add("endDate", this.endDate)
                .build();
        OkHttpClient client = new OkHttpClient();
        Request request = new Request.Builder()
                .url(fullUrl)
                .post(formBody)
                .addHeader("Content-Type", "application/json")
                .addHeader("os", "android")
                .addHeader("Authorization", "Bearer " + _constants.getServerToken(getContext()))
                .build();
        Constants.debug(Constants.bodyToString(request));
        // Uses the shared client from SpeedgoApplication. OkHttp runs enqueue callbacks on a
        // worker thread, so every view change below is posted to the UI thread.
        SpeedgoApplication.getInstance().okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // The progress dialog closes on failure as well as on an answer, and the error
                // message becomes a toast if the activity is still there.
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
                        } catch (Exception fff) {
                            fff.printStackTrace();
                        }
                    }
                });
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                dismissProgressDialog();
                if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // Stops the pull-to-refresh spinner, posted because this callback
                                // runs off the UI thread.
                                if (swipe_refresh_layout.isRefreshing()) {
                                    swipe_refresh_layout.setRefreshing(false);
                                }
                            } catch (Exception fff) {
                                fff.printStackTrace();
                            }
                        }
                    });
                }

                // Cleared before the body is checked, so after any answer the next getData neither
                // reloads the order status nor shows the dialog.
                isFrist = false;
                // Counted on every answer, before the status is checked.
                get_main_request_count++;
                try {
                    if (response.isSuccessful()) {
                        ResponseBody responseBody = response.body();
                        // The body is read once here, and the parse below works on this string.
                        String message = responseBody.string();
                        LogUtils.log(tag, "getData::" + message);
                        JSONObject json = new JSONObject(message);
                        // Only a top-level "errors" key makes an error; an inquiry's or notice's
                        // title may mention the word.
                        if (json.has("errors")) {
                            _constants.errorResponse(getContext(), message);
                        } else {
                            JSONObject obj_statusIndex = json.getJSONObject("statusIndex");
                            final JSONArray obj_bannerImg = json.getJSONArray("bannerImg");
                            final JSONArray obj_bannerImgUrl = json.getJSONArray("bannerImgUrl");
                            final JSONObject obj_ctALL = json.getJSONObject("ctALL");
                            final JSONObject obj_orderPirceArr = json.getJSONObject("orderPirceArr");
                            final JSONArray obj_inquiryArr = json.getJSONArray("inquiryArr");
                            final JSONArray obj_noticeArr = json.getJSONArray("noticeArr");
                            final JSONObject obj_weekBestArr = json.getJSONObject("weekBestArr");
                            // Each inquiry is parsed before the break check, and the loop stops at
                            // index 5, so at most five are added. Example: eight inquiries put
                            // indexes 0 to 4 into questions.
                            for (int i = 0; i < obj_inquiryArr.length(); i++) {
                                JSONObject obj1 = obj_inquiryArr.getJSONObject(i);
                                QuestionBean bean = new QuestionBean();
                                bean.setInquiryID(obj1.getString("QuestionAnswerId"));
                                bean.setTitle(obj1.getString("Question"));
                                bean.setInquiryDate(obj1.getString("questionDate"));
                                if (i >= 5) {
                                    break;
                                }
                                questions.add(bean);
                            }
                            // Notices follow the same five-item cap.
                            for (int i = 0; i < obj_noticeArr.length(); i++) {
                                JSONObject obj2 = obj_noticeArr.getJSONObject(i);
                                NoticeBean bean = new NoticeBean();
                                bean.setNo(obj2.getString("no"));
                                bean.setTitle(obj2.getString("title"));
                                bean.setSolution(obj2.getString("solution"));
                                bean.setAddtime(obj2.getString("addtime"));
                                bean.setMarket(obj2.getString("market"));
                                if (i >= 5) {
                                    break;
                                }
                                notices.add(bean);
                            }
                            // banners are only loaded on the first request
                            if (get_main_request_count == 1) {
                                // bannerImg and bannerImgUrl are separate arrays paired by index:
                                // images feeds the banner, and banner_links keeps the matching
                                // strings from bannerImgUrl.
                                for (int i = 0; i < obj_bannerImg.length(); i++) {
                                    String imgUrl = obj_bannerImg.getString(i);
                                    BannerBean bannerBean = new BannerBean();
                                    bannerBean.setImage(imgUrl);
                                    banners.add(bannerBean);
                                    images.add(bannerBean.getImage());
                                }
                                for (int i = 0; i < obj_bannerImgUrl.length(); i++) {
                                    String imgUrl = obj_bannerImgUrl.getString(i);
                                    banner_links.add(imgUrl);
                                }
                            }
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        // ctALL holds one value per market code, each shown as
                                        // given. A missing key throws, and the catch below then
                                        // skips the rest of this block.
                                        text_view_ss_ct.setText(obj_ctALL.getString("ss"));
                                        text_view_cp_ct.setText(obj_ctALL.getString("cp"));
                                        text_view_es_ct.setText(obj_ctALL.getString("es"));
                                        text_view_lo_ct.setText(obj_ctALL.getString("lo"));
                                        text_view_wmp_ct.setText(obj_ctALL.getString("wmp"));
                                        text_view_iac_ct.setText(obj_ctALL.getString("iac"));
                                        text_view_gmkt_ct.setText(obj_ctALL.getString("gmkt"));
                                        text_view_itp_ct.setText(obj_ctALL.getString("itp"));
                                        // Each market's sales string is parsed as a double,
                                        // rounded with Math.round and formatted with df before
                                        // display.
                                        text_view_ss_price.setText(df.format(Math.round(Double.parseDouble(obj_orderPirceArr.getString("ss")))));
                                        text_view_cp_price.setText(df.format(Math.round(Double.parseDouble(obj_orderPirceArr.getString("cp")))));
                                        text_view_es_price.setText(df.format(Math.round(Double.parseDouble(obj_orderPirceArr.getString("es")))));
                                        text_view_lo_price.setText(df.format(Math.round(Double.parseDouble(obj_orderPirceArr.getString("lo")))));
                                        text_view_wmp_price.setText(df.format(Math.round(Double.parseDouble(obj_orderPirceArr.getString("wmp")))));
                                        text_view_iac_price.setText(df.format(Math.round(Double.parseDouble(obj_orderPirceArr.getString("iac")))));
                                        text_view_gmkt_price.setText(df.format(Math.round(Double.parseDouble(obj_orderPirceArr.getString("gmkt")))));
                                        text_view_itp_price.setText(df.format(Math.round(Double.parseDouble(obj_orderPirceArr.getString("itp")))));
                                        // The notice bar shows the first notice; with none, the
                                        // bar keeps its earlier text.
                                        if (!notices.isEmpty()) {
                                            text_view_notice.setText(notices.get(0).getTitle());
                                            text_view_notice_date.setText(notices.get(0).getAddtime());
                                        }
                                        // The empty-state view for inquiries follows the size of
                                        // questions after this answer.
                                        if (questions.size() == 0) {
                                            ll_no_data_question.setVisibility(View.VISIBLE);
                                        } else {
                                            ll_no_data_question.setVisibility(View.GONE);
                                        }
                                        MyProductBean productBean = new MyProductBean();
                                        productBean.setItemNo(obj_weekBestArr.getString("itemNo"));
                                        productBean.setSupplyPrice(obj_weekBestArr.getString("supplyPrice"));
                                        // price is filled from supplyPrice as well, because
                                        // setProduct displays price.
                                        productBean.setPrice(obj_weekBestArr.getString("supplyPrice"));
                                        productBean.setItemName(obj_weekBestArr.getString("itemName"));
                                        productBean.setCategoryCode(obj_weekBestArr.getString("categoryCode"));
                                        productBean.setSellerId(obj_weekBestArr.getString("sellerId"));
                                        productBean.setSellerNick(obj_weekBestArr.getString("sellerNick"));
                                        productBean.setSellerGood(obj_weekBestArr.getString("sellerGood"));
                                        productBean.setUseOption(obj_weekBestArr.getString("useOption"));
                                        productBean.setFastDeli(obj_weekBestArr.getString("fastDeli"));
                                        productBean.setFos(obj_weekBestArr.getString("fos"));
                                        productBean.setImageUrl(obj_weekBestArr.getString("imageUrl"));
                                        productBean.setKeywords(obj_weekBestArr.getString("keywords"));
                                        // setProduct writes views and rebinds listeners, which is
                                        // why it runs inside this UI-thread runnable.
                                        setProduct(productBean);
                                        questionAdapter.notifyDataSetChanged();
                                        noticeAdapter.notifyDataSetChanged();
                                        // On the first answer, MainActivity's banner is cleared
                                        // and given the collected lists, which MainActivity then
                                        // shares by reference.
                                        if (get_main_request_count == 1) {
                                            ((MainActivity) getContext()).banner.removeAllViews();
                                            ((MainActivity) getContext()).images = images;
                                            ((MainActivity) getContext()).banners = banners;
                                            ((MainActivity) getContext()).banner_links = banner_links;
                                            ((MainActivity) getContext()).banner.setData(images, null);
                                        }
                                    } catch (Exception fff) {
                                        fff.printStackTrace();
                                    }
                                }
                            });
                        }
                    } else {
                        // A non-successful answer is closed without parsing; isFrist and the
                        // answer counter have already changed.
                        response.close();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Fetches sale count and amount for one account and range, then updates the adapter bean at
     * pos, which is the row's index from getOrderStatus.
     */
    void getIndexOrderTotal(int pos, String pnr_type, String pnr_id, String startDate, String endDate) {
        HashMap<String, String> key_value = new HashMap<>();
        key_value.put("startDate", startDate);
        key_value.put("endDate", endDate);
        key_value.put("appPnrType", pnr_type);
        key_value.put("appPnrId", pnr_id);
        String url = "https://api.market.example/api/v1/indexOrderTotal";
        HttpUtils.post(url, key_value, new HttpUtils.OnHttpListener() {
            @Override
            public void onResponse(Call call, Response response, JSONObject json, String message) throws JSONException {
                // An error answer is left to hasError and changes nothing.
                if (HttpUtils.hasError(getCurrContext(), message)) {

                } else {
                    String selCount = json.getString("selCount");
                    String selPirce = json.getString("selPirce");
                    // Returns if the adapter does not exist; onViewCreated creates it before any
                    // of these calls.
                    if (homeOrderStatusAdapter == null) {
                        return;
                    }
                    // pos is read against the adapter's current data, so the rows must not have
                    // been replaced since this request was sent.
                    OrderStatusBean bean = homeOrderStatusAdapter.getData().get(pos);
                    bean.setSale_count(selCount);
                    bean.setSale_price(selPirce);
                    homeOrderStatusAdapter.notifyItemChanged(pos);
                }
            }

            @Override
            public void onFailure(Call call, IOException e) {

            }
        });
    }

    /**
     * Loads the account configuration and keeps the eight market switches and the ss and es store
     * values in fields for the new-order and shipment flows. It shows the progress dialog, which
     * closes on any answer or failure.
     */
    private void getConfig() {
        showProgressDialog();
        String url = "https://api.market.example/api/v1/getConfig";
        HttpUrl.Builder urlBuilder = HttpUrl.parse(url).newBuilder();
        String fullUrl = urlBuilder.build().toString();
        Constants.debug(fullUrl);
        OkHttpClient client = new OkHttpClient();
        Request request = new Request.Builder()
                .url(fullUrl)
                .addHeader("Content-Type", "application/json")
                .addHeader("Authorization", "Bearer " + _constants.getServerToken(getContext()))
                .build();
        SpeedgoApplication.getInstance().okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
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
                        } catch (Exception fff) {
                            fff.printStackTrace();
                        }
                    }
                });

            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                dismissProgressDialog();
                try {
                    if (response.isSuccessful()) {
                        ResponseBody responseBody = response.body();
                        String message = responseBody.string();
                        // The test is a substring check: a body containing "errors" anywhere is
                        // treated as an error and not parsed.
                        if (message.contains("errors")) {
                            _constants.errorResponse(getContext(), message);
                        } else {
                            JSONObject json = new JSONObject(message);
                            String dmm_id = json.getString("dmm_id");
                            String dmm_key = json.getString("dmm_key");
                            // The switch fields are assigned first. A missing key further on
                            // throws into the catch below and leaves the later fields with their
                            // previous values.
                            ssSwitch = json.getString("ssSwitch");
                            cpSwitch = json.getString("cpSwitch");
                            esSwitch = json.getString("esSwitch");
                            loSwitch = json.getString("loSwitch");
                            wmpSwitch = json.getString("wmpSwitch");
                            iacSwitch = json.getString("iacSwitch");
                            gmktSwitch = json.getString("gmktSwitch");
                            itpSwitch = json.getString("itpSwitch");
                            // ss is a nested object; only ssIDChk from it is kept in a field.
                            JSONObject ss = json.getJSONObject("ss");
                            ssIDChk = ss.getString("ssIDChk");
                            String ssShopID = ss.getString("ssShopID");
                            String apiSellerId = ss.getString("apiSellerId");
                            String sstoreID = ss.getString("sstoreID");
                            String ssShopID2 = ss.getString("ssShopID2");
                            String apiSellerId2 = ss.getString("apiSellerId2");
                            String sstoreID2 = ss.getString("sstoreID2");
                            String ssShopID3 = ss.getString("ssShopID3");
                            String apiSellerId3 = ss.getString("apiSellerId3");
                            String sstoreID3 = ss.getString("sstoreID3");
                            String ssShopID4 = ss.getString("ssShopID4");
                            String apiSellerId4 = ss.getString("apiSellerId4");
                            String sstoreID4 = ss.getString("sstoreID4");
                            String ssShopID5 = ss.getString("ssShopID5");
                            String apiSellerId5 = ss.getString("apiSellerId5");
                            String sstoreID5 = ss.getString("sstoreID5");
                            JSONObject cp = json.getJSONObject("cp");
                            String cpVendorId = cp.getString("cpVendorId");
                            String cpAccessKey = cp.getString("cpAccessKey");
                            String cpSecretKey = cp.getString("cpSecretKey");
                            String cpVendorUserId = cp.getString("cpVendorUserId");
                            JSONObject es = json.getJSONObject("es");
                            // Only esIDChk is kept from the es object.
                            esIDChk = es.getString("esIDChk");
                            String esUserId = es.getString("esUserId");
                            String esApiKey = es.getString("esApiKey");
                            String esType = es.getString("esType");
                            JSONObject lo = json.getJSONObject("lo");
                            String loTrNo = lo.getString("loTrNo");
                            String loAdminAppKey = lo.getString("loAdminAppKey");
                            JSONObject wmp = json.getJSONObject("wmp");
                            String wmp_partner_id = wmp.getString("wmp_partner_id");
                            String wmp_partner_key = wmp.getString("wmp_partner_key");
                            JSONObject iac = json.getJSONObject("iac");
                            String auctionId = iac.getString("auctionId");
                            JSONObject gmkt = json.getJSONObject("gmkt");
                            String gmarketId = gmkt.getString("gmarketId");
                        }
                    } else {
                        response.close();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Reports one market's result as a local broadcast carrying the flow name as status, the
     * market code, the row text and its flag.
     */
    void sendChangeOrderStatus(String market_code, String status, SimpleListBean bean) {
        Bundle bundle = new Bundle();
        bundle.putString("status", status);
        bundle.putString("market_code", market_code);
        bundle.putString("result", bean.content);
        bundle.putBoolean("flag", bean.flag);
        sendLocalBroadcast("Action_MainFragmen_Market_Order_Status", bundle);
    }

    /**
     * Same action without market_code, carrying a title for the whole flow instead.
     */
    void sendChangeOrderStatusTitle(String status, String title) {
        Bundle bundle = new Bundle();
        bundle.putString("status", status);
        bundle.putString("title", title);
        sendLocalBroadcast("Action_MainFragmen_Market_Order_Status", bundle);
    }

    /**
     * Runs new-order collection for every market in marketMapNewOrder on a new thread, one
     * blocking request at a time in map order, broadcasting each row and then a final title.
     * Returns at once when there is no map.
     */
    private void setNewOrder2() {
        if (marketMapNewOrder == null) {
            return;
        }
        // The class is captured here for the reflective switch lookup inside the thread.
        Class cls = getClass();
        new Thread(new Runnable() {
            @Override
            public void run() {
                for (String market_code : marketMapNewOrder.keySet()) {
                    SimpleListBean listBean = marketMapNewOrder.get(market_code);
                    if (listBean == null) {
                        continue;
                    }
                    // each market's switch field is looked up by name, e.g. "ssSwitch"
                    String switchchk;
                    try {
                        // Reads the String field named after the market, such as ssSwitch for
                        // "ss". A market without such a field, or with a field of another type,
                        // lands in the catch and counts as switched off.
                        Field field = cls.getDeclaredField(market_code + "Switch");
                        switchchk = (String) field.get(MainFragment.this);
                    } catch (Exception e) {
                        switchchk = "";
                        e.printStackTrace();
                    }
                    if (switchchk == null) switchchk = "";
                    // Only "1" goes on to a request; any other value, null or empty included, sets
                    // the skip label with flag false and reports it.
                    if (switchchk.equals("1")) {
                    } else {
                        listBean.content = "해당없음";
                        listBean.flag = false;
                        sendChangeOrderStatus(market_code, "setNewOrder", listBean);
                        continue;
                    }
                    String responseBody = "";
                    JSONObject json = null;
                    HashMap<String, String> key_value = new HashMap<>();
                    key_value.put("market", market_code);
                    // ss and es carry their store value; the other markets send only the market
                    // code.
                    if (market_code.equals("ss")) {
                        if (!TextUtils.isEmpty(ssIDChk)) {
                            key_value.put("sstore", ssIDChk);
                        } else {
                            key_value.put("sstore", "0");
                        }
                    }
                    if (market_code.equals("es")) {
                        if (!TextUtils.isEmpty(esIDChk)) {
                            key_value.put("estore", esIDChk);
                        } else {
                            key_value.put("estore", "0");
                        }
                    }
                    try {
                        // On an IOException the market is skipped with no broadcast for it, as on
                        // a server error below; the later markets are still requested.
                        responseBody = HttpUtils.postSyn("https://api.market.example/api/v1/" + "setNewOrder", key_value).body().string();
                    } catch (IOException e) {
                        e.printStackTrace();
                        continue;
                    }
                    // hasError gets the raw body, and when it reports an error the market is
                    // passed over without a broadcast.
                    if (HttpUtils.hasError(getCurrContext(), responseBody)) {
                        continue;
                    } else {
                        try {
                            json = new JSONObject(responseBody);
                            // Only the requested market's key is read. When it is absent or null,
                            // the row keeps its earlier content and flag and is still broadcast.
                            if (!json.isNull(market_code)) {
                                listBean.content = json.getString(market_code);
                                listBean.flag = false;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    sendChangeOrderStatus(market_code, "setNewOrder", listBean);
                }
                // Sent after the loop, even when some markets were passed over.
                sendChangeOrderStatusTitle("setNewOrder", "신규주문수집이 완료되었습니다");
                // Clearing the map makes the next allNewOrder ask again instead of reopening the
                // old dialog.
                marketMapNewOrder = null;
            }
        }).start();
    }

    /**
     * Shipment update version of setNewOrder2, with the same worker-thread loop, switch lookup and
     * broadcasts.
     */
    private void setUpdateShipments2() {
        if(marketMapUpdateShipments == null) return;

        Class clazz = this.getClass();
        new Thread( new Runnable() {
            public void run() {
                for (String key : marketMapUpdateShipments.keySet()) {
                    SimpleListBean bean = marketMapUpdateShipments.get(key);
                    if (bean == null) continue;

                    String switchchk = "";
                    try {
                        String switch_name = key + "Switch";
                        Field field = clazz.getDeclaredField(switch_name);
                        switchchk = (String) field.get(MainFragment.this);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    switchchk = switchchk == null ? "" : switchchk;

                    // Only "1" sends a request; other values take the skip branch below.
                    if (switchchk.equals("1")) {

                        HashMap<String, String> map = new HashMap<>();
                        map.put("market", key);
                        if (key.equals("ss")) {
                            if(!TextUtils.isEmpty(ssIDChk)) {
                                map.put("sstore", ssIDChk );
                            } else {
                                map.put("sstore", "0");
                            }
                        } else if (key.equals("es")) {
                            if(!TextUtils.isEmpty(esIDChk)) {
                                map.put("estore", esIDChk );
                            } else {
                                map.put("estore", "0");
                            }
                        }

                        String result = null;
                        try {
                            // On an IOException this market is skipped with no broadcast for
                            // it, as on a server error; the later markets are still sent.
                            result = HttpUtils.postSyn("https://shop-api.example/api/v1/" + "setUpdateShipments", map).body().string();
                            if (HttpUtils.hasError(getCurrContext(), result)) {
                                continue;
                            }
                            try {
                                JSONObject jsonObject = new JSONObject(result);
                                if (!jsonObject.isNull(key)) {
                                    String value = jsonObject.getString(key);
                                    // A bare "0" is replaced by a fixed summary with four zero
                                    // counts; any other value is shown as given.
                                    if (value.equals("0")) {
                                        bean.content = "준비중 0 / 배송중 0 / 배송완료 0 / 종료 0";
                                    } else {
                                        bean.content = value;
                                    }

                                    bean.flag = false;
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                            continue;
                        }
                    } else {
                        bean.content = "해당없음";
                        bean.flag = false;
                    }

                    // Skipped markets reach this broadcast too, while markets that failed or
                    // answered with an error do not.
                    sendChangeOrderStatus(key, "setUpdateShipments", bean);
                }

                sendChangeOrderStatusTitle("setUpdateShipments", "배송상태업데이트가 완료되었습니다");
                // This runs after every market has been handled, a skipped one included.
                marketMapUpdateShipments = null;
            }
        }).start();
    }

    /**
     * Older recursive new-order chain over ss, cp, es, lo, wmp, iac, gmkt and itp. A market whose
     * switch is set and not "1" gets the skip label and the chain recurses at once; an empty
     * switch still sends. Otherwise a request goes out, and the next market starts from the UI
     * runnable of a successful answer, so an error or a failure ends the chain there.
     */
    private void setNewOrder(String market) {
        // POST 호출
        if(market.equals("ss") && !TextUtils.isEmpty(ssSwitch) && !ssSwitch.equals("1")) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    progress_bar_ss.setVisibility(View.GONE);
                    text_view_ss.setText("해당없음");
                }
            });

            // The recursion for a skipped market runs on the calling thread; only the view updates
            // are posted.
            setNewOrder("cp");
            return;
        } else if(market.equals("cp") && !TextUtils.isEmpty(cpSwitch) && !cpSwitch.equals("1")) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    progress_bar_cp.setVisibility(View.GONE);
                    text_view_cp.setText("해당없음");
                }
            });

            setNewOrder("es");
            return;
        } else if (market.equals("es") && !TextUtils.isEmpty(esSwitch) && !esSwitch.equals("1")) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    progress_bar_es.setVisibility(View.GONE);
                    text_view_es.setText("해당없음");
                }
            });

            setNewOrder("lo");
            return;
        } else if (market.equals("lo") && !TextUtils.isEmpty(loSwitch) && !loSwitch.equals("1")) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    progress_bar_lo.setVisibility(View.GONE);
                    text_view_lo.setText("해당없음");
                }
            });

            setNewOrder("wmp");
            return;
        } else if (market.equals("wmp") && !TextUtils.isEmpty(wmpSwitch) && !wmpSwitch.equals("1")) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    progress_bar_wmp.setVisibility(View.GONE);
                    text_view_wmp.setText("해당없음");
                }
            });

            setNewOrder("iac");
            return;
        } else if (market.equals("iac") && !TextUtils.isEmpty(iacSwitch) && !iacSwitch.equals("1")) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    progress_bar_iac.setVisibility(View.GONE);
                    text_view_iac.setText("해당없음");
                }
            });

            setNewOrder("gmkt");
            return;
        } else if (market.equals("gmkt") && !TextUtils.isEmpty(gmktSwitch) && !gmktSwitch.equals("1")) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    progress_bar_gmkt.setVisibility(View.GONE);
                    text_view_gmkt.setText("해당없음");
                }
            });

            setNewOrder("itp");
            return;
        } else if (market.equals("itp") && !TextUtils.isEmpty(itpSwitch) && !itpSwitch.equals("1")) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    progress_bar_itp.setVisibility(View.GONE);
                    text_view_itp.setText("해당없음");
                    text_view_title.setText("신규주문수집이 완료되었습니다");
                }
            });
            // itp is last, so skipping it ends the chain after the completion title is set.
            return;
        }

        String url = "https://shop-api.example/api/v1/setNewOrder";
        HttpUrl.Builder httpBuider = HttpUrl.parse(url).newBuilder();
        String urlWithParam = httpBuider.build().toString();
        Constants.debug(urlWithParam);

        // The form fields match setNewOrder2: the store value for ss and es, "0" while unset.
        FormBody formBody = null;
        if (market.equals("ss")) {
            if (!TextUtils.isEmpty(ssIDChk)) {
                formBody = new FormBody.Builder().add("market", market).add("sstore", ssIDChk).build();
            } else {
                formBody = new FormBody.Builder().add("market", market).add("sstore", "0").build();
            }

        } else if (market.equals("es")) {
            if (!TextUtils.isEmpty(esIDChk)) {
                formBody = new FormBody.Builder().add("market", market).add("estore", esIDChk).build();
            } else {
                formBody = new FormBody.Builder().add("market", market).add("estore", "0").build();
            }
        } else formBody = new FormBody.Builder().add("market", market).build();


        Request request = new Request.Builder()
                .url(urlWithParam)
                .post(formBody)
                .addHeader("Content-Type", "application/json")
                .addHeader("Authorization", "Bearer " + _constants.getServerToken(getContext()))
                .build();

        Constants.debug(Constants.bodyToString(request));

        SpeedgoApplication.getInstance().okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                // A failure dismisses the progress dialog and shows a toast, and no further market
                // is requested.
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
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                });

            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                dismissProgressDialog();
                try {
                    if (response.isSuccessful()) {
                        String result = response.body().string();
                        Constants.debug(result);

                        // An error body is parsed only to reach its errors object, shown through
                        // errorResponse, and the chain stops here.
                        if (result.contains("errors")) {
                            final JSONObject json = new JSONObject(result);
                            json.getJSONObject("errors");

                            _constants.errorResponse(getContext(), result);

                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {

                                }
                            });
                        } else {
                            //json 파싱
                            JSONObject jsonObject = new JSONObject(result);
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        // Every market key present in the answer updates its row,
                                        // not only the requested market.
                                        if (!jsonObject.isNull("ss")) {
                                            String value = jsonObject.getString("ss");
                                            text_view_ss.setText(value);
                                            ll_ss_pop.setVisibility(View.VISIBLE);
                                            view_ss.setVisibility(View.VISIBLE);

                                        }

                                        if (!jsonObject.isNull("cp")) {
                                            String value = jsonObject.getString("cp");
                                            text_view_cp.setText(value);
                                            ll_cp_pop.setVisibility(View.VISIBLE);
                                            view_cp.setVisibility(View.VISIBLE);
                                        }
                                        if (!jsonObject.isNull("es")) {
                                            String value = jsonObject.getString("es");
                                            text_view_es.setText(value);
                                            ll_es_pop.setVisibility(View.VISIBLE);
                                            view_es.setVisibility(View.VISIBLE);
                                        }
                                        if (!jsonObject.isNull("lo")) {
                                            String value = jsonObject.getString("lo");
                                            text_view_lo.setText(value);
                                            ll_lo_pop.setVisibility(View.VISIBLE);
                                            view_lo.setVisibility(View.VISIBLE);
                                        }
                                        if (!jsonObject.isNull("wmp")) {
                                            String value = jsonObject.getString("wmp");
                                            text_view_wmp.setText(value);
                                            ll_wmp_pop.setVisibility(View.VISIBLE);
                                            view_wmp.setVisibility(View.VISIBLE);
                                        }
                                        if (!jsonObject.isNull("iac")) {
                                            String value = jsonObject.getString("iac");
                                            text_view_iac.setText(value);
                                            ll_iac_pop.setVisibility(View.VISIBLE);
                                            view_iac.setVisibility(View.VISIBLE);
                                        }
                                        if (!jsonObject.isNull("gmkt")) {
                                            String value = jsonObject.getString("gmkt");
                                            text_view_gmkt.setText(value);
                                            ll_gmkt_pop.setVisibility(View.VISIBLE);
                                            view_gmkt.setVisibility(View.VISIBLE);
                                        }
                                        if (!jsonObject.isNull("itp")) {
                                            String value = jsonObject.getString("itp");
                                            text_view_itp.setText(value);
                                            ll_itp_pop.setVisibility(View.VISIBLE);
                                            view_itp.setVisibility(View.VISIBLE);
                                        }

                                        // The running title is set after each answer; the itp
                                        // branch below replaces it with the completion title.
                                        text_view_title.setText("신규주문수집 중 입니다..");
                                        // Continue with the next market in the chain
                                        if (market.equals("ss")) {
                                            progress_bar_ss.setVisibility(View.GONE);
                                            setNewOrder("cp");
                                        } else if (market.equals("cp")) {
                                            progress_bar_cp.setVisibility(View.GONE);
                                            setNewOrder("es");
                                        } else if (market.equals("es")) {
                                            progress_bar_es.setVisibility(View.GONE);
                                            setNewOrder("lo");
                                        } else if (market.equals("lo")) {
                                            progress_bar_lo.setVisibility(View.GONE);
                                            setNewOrder("wmp");
                                        } else if (market.equals("wmp")) {
                                            progress_bar_wmp.setVisibility(View.GONE);
                                            setNewOrder("iac");
                                        } else if (market.equals("iac")) {
                                            progress_bar_iac.setVisibility(View.GONE);
                                            setNewOrder("gmkt");
                                        } else if (market.equals("gmkt")) {
                                            progress_bar_gmkt.setVisibility(View.GONE);
                                            setNewOrder("itp");
                                        } else if (market.equals("itp")) {
                                            progress_bar_itp.setVisibility(View.GONE);
                                            text_view_title.setText("신규주문수집이 완료되었습니다");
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
     * Shipment version of setNewOrder, with the same market order and skip rules; a bare "0" for a
     * market becomes the zero summary before display.
     */
    private void setUpdateShipments(String market){

        if(market.equals("ss") && !TextUtils.isEmpty(ssSwitch)){
            if(!ssSwitch.equals("1")){
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        progress_bar_ss.setVisibility(View.GONE);
                        text_view_ss.setText("해당없음");
                    }
                });
                setUpdateShipments("cp");
                return;
            }

        }else if(market.equals("cp") && !TextUtils.isEmpty(cpSwitch)){
            if(!cpSwitch.equals("1")){
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        progress_bar_cp.setVisibility(View.GONE);
                        text_view_cp.setText("해당없음");
                    }
                });
                setUpdateShipments("es");
                return;
            }

        }else if(market.equals("es") && !TextUtils.isEmpty(esSwitch)){
            if(!esSwitch.equals("1")){
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        progress_bar_es.setVisibility(View.GONE);
                        text_view_es.setText("해당없음");
                    }
                });
                setUpdateShipments("lo");
                return;
            }

        }else if(market.equals("lo") && !TextUtils.isEmpty(loSwitch)){
            if(!loSwitch.equals("1")){
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        progress_bar_lo.setVisibility(View.GONE);
                        text_view_lo.setText("해당없음");
                    }
                });
                setUpdateShipments("wmp");
                return;
            }

        }else if(market.equals("wmp") && !TextUtils.isEmpty(wmpSwitch)){
            if(!wmpSwitch.equals("1")){
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        progress_bar_wmp.setVisibility(View.GONE);
                        text_view_wmp.setText("해당없음");
                    }
                });
                setUpdateShipments("iac");
                return;
            }

        }else if(market.equals("iac") && !TextUtils.isEmpty(iacSwitch)){
            if(!iacSwitch.equals("1")){
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        progress_bar_iac.setVisibility(View.GONE);
                        text_view_iac.setText("해당없음");
                    }
                });
                setUpdateShipments("gmkt");
                return;
            }

        }else if(market.equals("gmkt") && !TextUtils.isEmpty(gmktSwitch)){
            if(!gmktSwitch.equals("1")){
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        progress_bar_gmkt.setVisibility(View.GONE);
                        text_view_gmkt.setText("해당없음");
                    }
                });
                try {
                    setUpdateShipments("itp");
                } catch (Throwable throwable) {
                    throw throwable;
                }
                return;
            }

        }else if(market.equals("itp") && !TextUtils.isEmpty(itpSwitch)){
            if(!itpSwitch.equals("1")){
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        progress_bar_itp.setVisibility(View.GONE);
                        text_view_itp.setText("해당없음");
                        text_view_title.setText("배송상태업데이트가 완료되었습니다");
                    }
                });
                return;
            }

        }

        String URL = "https://api.shop-backend.example/api/v1/setUpdateShipments";
        HttpUrl httpUrl = HttpUrl.parse(URL)
                .newBuilder()
                .build();

        URL = httpUrl.toString();

        Constants.debug(URL);

        // The store values are added for ss and es in the same way as in setNewOrder.
        FormBody requestBody;
        if(market.equals("ss")){
            if(!TextUtils.isEmpty(ssIDChk)){
                requestBody = new FormBody.Builder()
                        .add("market", market)
                        .add("sstore", ssIDChk)
                        .build();
            }else{
                requestBody = new FormBody.Builder()
                        .add("market", market)
                        .add("sstore", "0")
                        .build();
            }

        }else if(market.equals("es")) {
            if(!TextUtils.isEmpty(esIDChk)){
                requestBody = new FormBody.Builder()
                        .add("market", market)
                        .add("estore", esIDChk)
                        .build();
            }else{
                requestBody = new FormBody.Builder()
                        .add("market", market)
                        .add("estore", "0")
                        .build();
            }

        }else{
            requestBody = new FormBody.Builder()
                    .add("market", market)
                    .build();
        }

        Request request = new Request.Builder()
                .url(URL)
                .post(requestBody)
                .addHeader("Content-Type", "application/json")
                .addHeader("Authorization", "Bearer " + _constants.getServerToken(getContext()))
                .build();

        Constants.debug(Constants.bodyToString(request));

        SpeedgoApplication.getInstance().okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                dismissProgressDialog();
                // Request failed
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
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                });
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                dismissProgressDialog();
                try {
                    if (response.isSuccessful()) {
                        final String responseText = response.body().string();
                        Constants.debug(responseText);

                        // As in setNewOrder, an error answer ends the chain after errorResponse.
                        if(responseText.contains("errors")){
                            new JSONObject(responseText).getJSONObject("errors");

                            _constants.errorResponse(getContext(),responseText);

                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                }
                            });

                        }else{

                            final JSONObject jsonObject = new JSONObject(responseText);

                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    try {

                                        if(!jsonObject.isNull("ss") ){
                                            String msg = jsonObject.getString("ss");
                                            if(msg.equals("0")){
                                                msg = "준비중 0 / 배송중 0 / 배송완료 0 / 종료 0";
                                            }
                                            text_view_ss.setText(msg);
                                            ll_ss_pop.setVisibility(View.VISIBLE);
                                            view_ss.setVisibility(View.VISIBLE);
                                        }
                                        if(!jsonObject.isNull("cp")){
                                            String msg = jsonObject.getString("cp");
                                            if(msg.equals("0")){
                                                msg = "준비중 0 / 배송중 0 / 배송완료 0 / 종료 0";
                                            }
                                            text_view_cp.setText(msg);
                                            ll_cp_pop.setVisibility(View.VISIBLE);
                                            view_cp.setVisibility(View.VISIBLE);
                                        }

                                        if(!jsonObject.isNull("es")){
                                            String msg = jsonObject.getString("es");
                                            if(msg.equals("0")){
                                                msg = "준비중 0 / 배송중 0 / 배송완료 0 / 종료 0";
                                            }
                                            text_view_es.setText(msg);
                                            ll_es_pop.setVisibility(View.VISIBLE);
                                            view_es.setVisibility(View.VISIBLE);
                                        }

                                        if(!jsonObject.isNull("lo")){
                                            String msg = jsonObject.getString("lo");
                                            if(msg.equals("0")){
                                                msg = "준비중 0 / 배송중 0 / 배송완료 0 / 종료 0";
                                            }
                                            text_view_lo.setText(msg);
                                            ll_lo_pop.setVisibility(View.VISIBLE);
                                            view_lo.setVisibility(View.VISIBLE);
                                        }

                                        if(!jsonObject.isNull("wmp")){
                                            String msg = jsonObject.getString("wmp");
                                            if(msg.equals("0")){
                                                msg = "준비중 0 / 배송중 0 / 배송완료 0 / 종료 0";
                                            }
                                            text_view_wmp.setText(msg);
                                            ll_wmp_pop.setVisibility(View.VISIBLE);
                                            view_wmp.setVisibility(View.VISIBLE);
                                        }

                                        if(!jsonObject.isNull("iac")){
                                            String msg = jsonObject.getString("iac");
                                            if(msg.equals("0")){
                                                msg = "준비중 0 / 배송중 0 / 배송완료 0 / 종료 0";
                                            }
                                            text_view_iac.setText(msg);
                                            ll_iac_pop.setVisibility(View.VISIBLE);
                                            view_iac.setVisibility(View.VISIBLE);
                                        }

                                        if(!jsonObject.isNull("gmkt")){
                                            String msg = jsonObject.getString("gmkt");
                                            if(msg.equals("0")){
                                                msg = "준비중 0 / 배송중 0 / 배송완료 0 / 종료 0";
                                            }
                                            text_view_gmkt.setText(msg);
                                            ll_gmkt_pop.setVisibility(View.VISIBLE);
                                            view_gmkt.setVisibility(View.VISIBLE);
                                        }

                                        if(!jsonObject.isNull("itp")){
                                            String msg = jsonObject.getString("itp");
                                            if(msg.equals("0")){
                                                msg = "준비중 0 / 배송중 0 / 배송완료 0 / 종료 0";
                                            }
                                            text_view_itp.setText(msg);
                                            ll_itp_pop.setVisibility(View.VISIBLE);
                                            view_itp.setVisibility(View.VISIBLE);
                                        }

                                        text_view_title.setText("배송상태업데이트 중 입니다..");


                                        // The next market starts from here, inside the UI
                                        // runnable, so the requests go out one after another.
                                        if(market.equals("ss")){
                                            progress_bar_ss.setVisibility(View.GONE);
                                            setUpdateShipments("cp");
                                        }else if(market.equals("cp")){
                                            progress_bar_cp.setVisibility(View.GONE);
                                            setUpdateShipments("es");
                                        }else if(market.equals("es")) {
                                            progress_bar_es.setVisibility(View.GONE);
                                            setUpdateShipments("lo");
                                        }else if(market.equals("lo")) {
                                            progress_bar_lo.setVisibility(View.GONE);
                                            setUpdateShipments("wmp");
                                        }else if(market.equals("wmp")) {
                                            progress_bar_wmp.setVisibility(View.GONE);
                                            setUpdateShipments("iac");
                                        }else if(market.equals("iac")) {
                                            progress_bar_iac.setVisibility(View.GONE);
                                            setUpdateShipments("gmkt");
                                        }else if(market.equals("gmkt")) {
                                            progress_bar_gmkt.setVisibility(View.GONE);
                                            setUpdateShipments("itp");
                                        }else if(market.equals("itp")) {
                                            progress_bar_itp.setVisibility(View.GONE);
                                            text_view_title.setText("배송상태업데이트가 완료되었습니다");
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
     * Collects market inquiries with one request for all markets, then fills the order status
     * popup with a row for each market present in the answer and opens it.
     */
    private void setNewInquiry(){
        showProgressDialog();

        String URL = "https://api.shop-backend.example/api/v1/setNewInquiry";
        HttpUrl httpUrl = HttpUrl.parse(URL)
                .newBuilder()
                .build();

        URL = httpUrl.toString();

        Constants.debug(URL);

        // The request carries no form fields.
        FormBody requestBody = new FormBody.Builder()
                .build();

        OkHttpClient client = new OkHttpClient().newBuilder()
                .readTimeout(60, TimeUnit.SECONDS)
                .writeTimeout(60, TimeUnit.SECONDS)
                .connectTimeout(30, TimeUnit.SECONDS)
                .build();

        Request request = new Request.Builder()
                .url(URL)
                .post(requestBody)
                .addHeader("Content-Type", "application/json")
                .addHeader("Authorization", "Bearer " + _constants.getServerToken(getContext()))
                .build();

        Constants.debug(Constants.bodyToString(request));

        SpeedgoApplication.getInstance().okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                dismissProgressDialog();
                // Request failed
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
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                });
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                dismissProgressDialog();
                try {
                    if (response.isSuccessful()) {
                        final String responseText = response.body().string();
                        Constants.debug(responseText);

                        if(responseText.contains("errors")){
                            new JSONObject(responseText).getJSONObject("errors");

                            _constants.errorResponse(getContext(),responseText);

                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                }
                            });

                        }else{

                            final JSONObject jsonObject = new JSONObject(responseText);

                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    try {

                                        // Unlike the new-order chain, markets absent from the
                                        // answer are hidden here, so the popup lists only the
                                        // markets that came back.
                                        if(!jsonObject.isNull("ss") ){
                                            String msg = jsonObject.getString("ss");

                                            text_view_ss.setText(msg);
                                            ll_ss_pop.setVisibility(View.VISIBLE);
                                            view_ss.setVisibility(View.VISIBLE);
                                        }else{
                                            ll_ss_pop.setVisibility(View.GONE);
                                            view_ss.setVisibility(View.GONE);
                                        }
                                        if(!jsonObject.isNull("cp")){
                                            String msg = jsonObject.getString("cp");

                                            text_view_cp.setText(msg);
                                            ll_cp_pop.setVisibility(View.VISIBLE);
                                            view_cp.setVisibility(View.VISIBLE);
                                        }else{
                                            ll_cp_pop.setVisibility(View.GONE);
                                            view_cp.setVisibility(View.GONE);
                                        }

                                        if(!jsonObject.isNull("es")){
                                            String msg = jsonObject.getString("es");

                                            text_view_es.setText(msg);
                                            ll_es_pop.setVisibility(View.VISIBLE);
                                            view_es.setVisibility(View.VISIBLE);
                                        }else{
                                            ll_es_pop.setVisibility(View.GONE);
                                            view_es.setVisibility(View.GONE);
                                        }

                                        if(!jsonObject.isNull("lo")){
                                            String msg = jsonObject.getString("lo");

                                            text_view_lo.setText(msg);
                                            ll_lo_pop.setVisibility(View.VISIBLE);
                                            view_lo.setVisibility(View.VISIBLE);
                                        }else{
                                            ll_lo_pop.setVisibility(View.GONE);
                                            view_lo.setVisibility(View.GONE);
                                        }

                                        if(!jsonObject.isNull("wmp")){
                                            String msg = jsonObject.getString("wmp");

                                            text_view_wmp.setText(msg);
                                            ll_wmp_pop.setVisibility(View.VISIBLE);
                                            view_wmp.setVisibility(View.VISIBLE);
                                        }else{
                                            ll_wmp_pop.setVisibility(View.GONE);
                                            view_wmp.setVisibility(View.GONE);
                                        }

                                        if(!jsonObject.isNull("iac")){
                                            String msg = jsonObject.getString("iac");

                                            text_view_iac.setText(msg);
                                            ll_iac_pop.setVisibility(View.VISIBLE);
                                            view_iac.setVisibility(View.VISIBLE);
                                        }else{
                                            ll_iac_pop.setVisibility(View.GONE);
                                            view_iac.setVisibility(View.GONE);
                                        }

                                        if(!jsonObject.isNull("gmkt")){
                                            String msg = jsonObject.getString("gmkt");

                                            text_view_gmkt.setText(msg);
                                            ll_gmkt_pop.setVisibility(View.VISIBLE);
                                            view_gmkt.setVisibility(View.VISIBLE);
                                        }else{
                                            ll_gmkt_pop.setVisibility(View.GONE);
                                            view_gmkt.setVisibility(View.GONE);
                                        }

                                        if(!jsonObject.isNull("itp")){
                                            String msg = jsonObject.getString("itp");

                                            text_view_itp.setText(msg);
                                            ll_itp_pop.setVisibility(View.VISIBLE);
                                            view_itp.setVisibility(View.VISIBLE);
                                        }else{
                                            ll_itp_pop.setVisibility(View.GONE);
                                            view_itp.setVisibility(View.GONE);
                                        }

                                        text_view_title.setText("마켓문의수집이 완료되었습니다");

                                        // The popup opens only after a successful parse; an error
                                        // body or a failure leaves it closed.
                                        pwOrderStatus2.showAtLocation(ll_newInquiry, Gravity.BOTTOM, 0, 0);
                                        setBackgroundAlpha(0.5f);


                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                        }
                    } else {
                        response.close();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Constants.debug("====================" + e.getMessage());
                }
            }
        });
    }

    // Fetches one page of sold-out products for the given market; once a market has no more
    // data, moves on to the next market in order and finally shows the completion alert.
    private void getMainSoldout(final int request_count, final String market) {
        // Shows MainActivity's sold-out progress bar; any answer hides it again.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ((MainActivity) getContext()).progress_bar_SoldOut_main.setVisibility(View.VISIBLE);
            }
        });
        // Query: market code, the current page_soldOut and 30 items per page.
        HttpUrl.Builder httpBuilder = HttpUrl.parse("https://api.shop.example/api/v1/getMainSoldout").newBuilder();
        httpBuilder.addQueryParameter("market", market);
        httpBuilder.addQueryParameter("pg", String.valueOf(page_soldOut));
        httpBuilder.addQueryParameter("sz", "30");
        String url = httpBuilder.build().toString();
        Constants.debug(url);

        OkHttpClient client = new OkHttpClient();
        Request request = new Request.Builder().url(url).addHeader("Content-Type", "application/json")
                .addHeader("Authorization", "Bearer " + _constants.getServerToken(getContext())).build();
        OkHttpClient okHttpClient = SpeedgoApplication.getInstance().okHttpClient;
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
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
            public void onResponse(Call call, Response response) throws IOException {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ((MainActivity) getContext()).progress_bar_SoldOut_main.setVisibility(View.GONE);
                    }
                });
                try {
                    if (response.isSuccessful()) {
                        String body = response.body().string();
                        Constants.debug(body);
                        // Substring test on "errors"; such a body goes to errorResponse and the
                        // chain stops.
                        if (body.contains("errors")) {
                            _constants.errorResponse(getContext(), body);
                        } else {
                            JSONObject jsonObject = new JSONObject(body);
                            // The market's total is stored from every page, so the sum that
                            // soldOutProduct checks stays current.
                            if (market.equals("ss")) {
                                totalCount_ss_soldOut = jsonObject.getInt("total");
                            } else if (market.equals("cp")) {
                                totalCount_cp_soldOut = jsonObject.getInt("total");
                            } else if (market.equals("es")) {
                                totalCount_es_soldOut = jsonObject.getInt("total");
                            } else if (market.equals("lo")) {
                                totalCount_lo_soldOut = jsonObject.getInt("total");
                            } else if (market.equals("wmp")) {
                                totalCount_wmp_soldOut = jsonObject.getInt("total");
                            } else if (market.equals("iac")) {
                                totalCount_iac_soldOut = jsonObject.getInt("total");
                            } else if (market.equals("gmkt")) {
                                totalCount_gmkt_soldOut = jsonObject.getInt("total");
                            } else if (market.equals("itp")) {
                                totalCount_itp_soldOut = jsonObject.getInt("total");
                            }
                            // No data means this market is done: the page goes back to 1 and the
                            // next market is fetched with the same request_count, since nothing
                            // was added.
                            if (jsonObject.isNull("data")) {
                                page_soldOut = 1;
                                if (market.equals("ss")) {
                                    getMainSoldout(request_count, "cp");
                                } else if (market.equals("cp")) {
                                    getMainSoldout(request_count, "es");
                                } else if (market.equals("es")) {
                                    getMainSoldout(request_count, "lo");
                                } else if (market.equals("lo")) {
                                    getMainSoldout(request_count, "wmp");
                                } else if (market.equals("wmp")) {
                                    getMainSoldout(request_count, "iac");
                                } else if (market.equals("iac")) {
                                    getMainSoldout(request_count, "gmkt");
                                } else if (market.equals("gmkt")) {
                                    getMainSoldout(request_count, "itp");
                                } else if (market.equals("itp")) {
                                    // After itp the run ends: the totals are written, the popup
                                    // closes and the completion message is prepared.
                                    getActivity().runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            ((MainActivity) getContext()).text_view_success_SoldOut_main
                                                    .setText(String.valueOf(total_success_soldOut));
                                            ((MainActivity) getContext()).text_view_failed_SoldOut_main
                                                    .setText(String.valueOf(total_failed_soldOut));
                                            ((MainActivity) getContext()).pwSoldOut_main.dismiss();
                                            if (((MainActivity) getContext()).rl_send_ing_soldOut_main
                                                    .getVisibility() == View.VISIBLE) {
                                                ((MainActivity) getContext()).rl_send_ing_soldOut_main
                                                        .setVisibility(View.GONE);
                                                ((MainActivity) getContext()).rl_send_complete_soldOut_main
                                                        .setVisibility(View.GONE);
                                            }
                                            SpannableString notiText = new SpannableString("품절상품업데이트가 완료되었습니다");
                                            notiText.setSpan(new ForegroundColorSpan(Color.parseColor("#DC1010")), 0, 8,
                                                    Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                                            // The alert and notification appear only if the run
                                            // was not stopped; the message text is set either way.
                                            if (!is_stop_soldOut) {
                                                pwAlert.showAtLocation(ll_soldOut, Gravity.BOTTOM, 0, 0);
                                                setBackgroundAlpha(0.5f);
                                                _constants.sendNotification(getContext(), "main_soldout", "품절상품업데이트", "품절상품업데이트가 완료되었습니다",
                                                        "");
                                            }
                                            text_view_msg.setText(notiText);
                                            text_view_cancel_alert.setVisibility(View.GONE);
                                            image_view_icon.setBackgroundResource(R.drawable.icon_l001_2);
                                            text_view_ok.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View view) {
                                                    pwAlert.dismiss();
                                                }
                                            });
                                        }
                                    });
                                }
                            } else {
                                // Appends the page to list_soldOut, which keeps the order in which
                                // items are sent.
                                JSONArray dataArray = jsonObject.getJSONArray("data");
                                for (int i = 0; i < dataArray.length(); i++) {
                                    JSONObject dataObj = dataArray.getJSONObject(i);
                                    SendBean sendBean = new SendBean();
                                    sendBean.setItemNo(dataObj.getString("itemNo"));
                                    sendBean.setProductId(dataObj.getString("productId"));
                                    sendBean.setSstore(dataObj.getString("sstore"));
                                    sendBean.setEstore(dataObj.getString("estore"));
                                    list_soldOut.add(sendBean);
                                }
                                page_soldOut++;
                                // request_count is the index of the first item not yet sent.
                                // Example: on the first page it is 0; after 30 answers it is 30,
                                // the first item of the page just appended.
                                soldOutProduct(list_soldOut.get(request_count), market);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * After 500 ms, notifies the adapter again and scrolls to the newest row of sold_outs.
     */
    private void refresh_recycler_view_sold_out() {
        ((MainActivity) getContext()).recycler_view_SoldOut_main.postDelayed(new Runnable() {
            @Override
            public void run() {
                soldOutAdapter.notifyDataSetChanged();
                ((MainActivity) getContext()).recycler_view_SoldOut_main
                        .smoothScrollToPosition(sold_outs.size() - 1);
            }
        }, 500);
    }

    /**
     * Same delayed refresh for the restock list.
     */
    private void refresh_recycler_view_resum() {
        ((MainActivity) getContext()).recycler_view_resum_main.postDelayed(new Runnable() {
            @Override
            public void run() {
                resumAdapter.notifyDataSetChanged();
                ((MainActivity) getContext()).recycler_view_resum_main
                        .smoothScrollToPosition(resums.size() - 1);
            }
        }, 500);
    }

    /**
     * Same delayed refresh for the price list.
     */
    private void refresh_recycler_view_price() {
        ((MainActivity) getContext()).recycler_view_price_main.postDelayed(new Runnable() {
            @Override
            public void run() {
                priceAdapter.notifyDataSetChanged();
                ((MainActivity) getContext()).recycler_view_price_main
                        .smoothScrollToPosition(prices.size() - 1);
            }
        }, 500);
    }

    /**
     * Same delayed refresh for the no-order delete list.
     */
    private void refresh_recycler_view_noOrder() {
        ((MainActivity) getContext()).recycler_view_noOrder_main.postDelayed(new Runnable() {
            @Override
            public void run() {
                noOrderAdapter.notifyDataSetChanged();
                ((MainActivity) getContext()).recycler_view_noOrder_main
                        .smoothScrollToPosition(no_orders.size() - 1);
            }
        }, 500);
    }

    /**
     * Marks one item sold out on one market. From the answer it records a Y or N row and picks the
     * next step: send the next item, fetch another page of this market, move to the next market,
     * or finish.
     */
    private void soldOutProduct(final SendBean sendBean, final String market) {

        Objects.requireNonNull(_constants);
        String server_url = "https://api.example/api/v1/soldOutProduct";

        HttpUrl url = HttpUrl.parse(server_url).newBuilder().build();
        Constants.debug(url.toString());
        FormBody body = null;
        // ss and es also send the item's own store value; the other markets send only market, item
        // number and product id.
        if (market.equals("ss")) {
            body = new FormBody.Builder()
                    .add("market", market)
                    .add("itemNo", sendBean.getItemNo())
                    .add("productId", sendBean.getProductId())
                    .add("sstore", sendBean.getSstore())
                    .build();
        } else if (market.equals("es")) {
            body = new FormBody.Builder()
                    .add("market", market)
                    .add("itemNo", sendBean.getItemNo())
                    .add("productId", sendBean.getProductId())
                    .add("estore", sendBean.getEstore())
                    .build();
        } else {
            body = new FormBody.Builder()
                    .add("market", market)
                    .add("itemNo", sendBean.getItemNo())
                    .add("productId", sendBean.getProductId())
                    .build();
        }
        OkHttpClient client = new OkHttpClient().newBuilder()
                .readTimeout(60, TimeUnit.SECONDS)
                .writeTimeout(60, TimeUnit.SECONDS)
                .connectTimeout(30, TimeUnit.SECONDS)
                .build();
        Request request = new Request.Builder()
                .url(url.toString())
                .post(body)
                .addHeader("Content-Type", "application/json")
                .addHeader("Authorization", "Bearer " + _constants.getServerToken(getContext()))
                .build();
        Constants.debug(Constants.bodyToString(request));

        SpeedgoApplication.getInstance().okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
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
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                });
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                // Counted before the body is read, so it is both the number of answers so far and
                // the index of the next item.
                ++request_count_soldOut;
                // A fresh row bean for each answer; the posted runnable fills it and adds it to
                // sold_outs.
                soldOutBean = new SoldOutBean();
                try {
                    if (response.isSuccessful()) {
                        String result = response.body().string();
                        Constants.debug(result);
                        // An errors body counts as a failed item and is recorded with status N.
                        if (result.contains("errors")) {
                            JSONObject object_result = new JSONObject(result);
                            JSONObject errors = object_result.getJSONObject("errors");
                            final String message = errors.getString("message");
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        ++total_failed_soldOut;
                                        soldOutBean.setItemNo(sendBean.getItemNo());
                                        soldOutBean.setStatus("N");
                                        soldOutBean.setMarket(market);
                                        sold_outs.add(soldOutBean);
                                        soldOutAdapter.notifyDataSetChanged();
                                        refresh_recycler_view_sold_out();
                                        // Once every fetched item has been answered and the run is
                                        // not stopped, the list is either extended or the market
                                        // changes.
                                        if (!is_stop_soldOut && request_count_soldOut == list_soldOut.size()) {
                                            // Fewer items fetched than the summed totals means
                                            // pages remain. Example: ss total 45 with 30 fetched
                                            // and answered gives 30 < 45, so the next ss page is
                                            // fetched and sending continues at index 30.
                                            if (list_soldOut.size() < totalCount_ss_soldOut + totalCount_cp_soldOut + totalCount_es_soldOut + totalCount_lo_soldOut + totalCount_iac_soldOut + totalCount_gmkt_soldOut) {
                                                getMainSoldout(request_count_soldOut, market);
                                                return;
                                            }
                                            // Otherwise the next market starts at page 1; after
                                            // itp nothing is fetched and the code falls through to
                                            // the finish below.
                                            page_soldOut = 1;
                                            if (market.equals("ss")) {
                                                getMainSoldout(request_count_soldOut, "cp");
                                                return;
                                            }
                                            if (market.equals("cp")) {
                                                getMainSoldout(request_count_soldOut, "es");
                                                return;
                                            }
                                            if (market.equals("es")) {
                                                getMainSoldout(request_count_soldOut, "lo");
                                                return;
                                            }
                                            if (market.equals("lo")) {
                                                getMainSoldout(request_count_soldOut, "wmp");
                                                return;
                                            }
                                            if (market.equals("wmp")) {
                                                getMainSoldout(request_count_soldOut, "iac");
                                                return;
                                            }
                                            if (market.equals("iac")) {
                                                getMainSoldout(request_count_soldOut, "gmkt");
                                                return;
                                            }
                                            if (market.equals("gmkt")) {
                                                getMainSoldout(request_count_soldOut, "itp");
                                                return;
                                            }
                                            if (market.equals("itp")) {
                                            }
                                        }
                                        // The counters in MainActivity are refreshed while the
                                        // answer count is within the list.
                                        if (request_count_soldOut <= list_soldOut.size()) {
                                            ((MainActivity) getContext()).text_view_success_SoldOut_main.setText(String.valueOf(total_success_soldOut));
                                            ((MainActivity) getContext()).text_view_failed_SoldOut_main.setText(String.valueOf(total_failed_soldOut));
                                            ((MainActivity) getContext()).text_view_current_count3_soldOut_main.setText(String.valueOf(request_count_soldOut));
                                        }
                                        // Sends the next item when one is waiting; otherwise the
                                        // run finishes, which is also what happens once the stop
                                        // flag is set.
                                        if (request_count_soldOut < list_soldOut.size() && !is_stop_soldOut) {
                                            soldOutProduct(list_soldOut.get(request_count_soldOut), market);
                                        } else {
                                            // Resets MainActivity's sending and completed layouts
                                            // before closing its popup.
                                            if (((MainActivity) getContext()).rl_send_ing_soldOut_main.getVisibility() == View.VISIBLE) {
                                                ((MainActivity) getContext()).rl_send_ing_soldOut_main.setVisibility(View.GONE);
                                                ((MainActivity) getContext()).rl_send_complete_soldOut_main.setVisibility(View.GONE);
                                            }

                                            ((MainActivity) getContext()).pwSoldOut_main.dismiss();

                                            SpannableString content = new SpannableString("품절상품업데이트가 완료되었습니다");
                                            // Colors the first eight characters of the completion
                                            // message.
                                            content.setSpan(new ForegroundColorSpan(Color.parseColor("#DC1010")), 0, 8, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                                            if (!is_stop_soldOut) {
                                                pwAlert.showAtLocation(ll_soldOut, Gravity.BOTTOM, 0, 0);
                                                setBackgroundAlpha(0.5f);
                                                _constants.sendNotification(getContext(), "main_soldout", "품절상품업데이트", "품절상품업데이트가 완료되었습니다", "");
                                            }
                                            text_view_msg.setText(content);
                                            text_view_cancel_alert.setVisibility(View.GONE);
                                            image_view_icon.setBackgroundResource(R.drawable.icon_l001_2);
                                            text_view_ok.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    pwAlert.dismiss();
                                                }
                                            });
                                        }

                                    } catch (Exception ex) {
                                        ex.printStackTrace();
                                    }
                                }
                            });
                        } else {
                            JSONObject object_result = new JSONObject(result);
                            final String  ResponseType   = object_result.getString("ResponseType");
                            final String  SUCCESS_MSG    = object_result.getString("SUCCESS_MSG");
                            final String  productId    = object_result.getString("productId");

                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        // ERROR type: the message is toasted and the popup closes;
                                        // no row is recorded and no next item is sent.
                                        if(ResponseType.equals("ERROR")) {
                                            showToast(SUCCESS_MSG);
                                            ((MainActivity) getContext()).pwSoldOut_main.dismiss();
                                            return;
                                        }
                                        // SUCCESS records a Y row, followed by the same next-step
                                        // logic as the error branch.
                                        if(ResponseType.equals("SUCCESS")) {
                                            ++total_success_soldOut;
                                            soldOutBean.setItemNo(sendBean.getItemNo());
                                            soldOutBean.setStatus("Y");
                                            soldOutBean.setMarket(market);
                                            sold_outs.add(soldOutBean);
                                            soldOutAdapter.notifyDataSetChanged();
                                            refresh_recycler_view_sold_out();

                                            if (!is_stop_soldOut && request_count_soldOut == list_soldOut.size()) {
                                                if (list_soldOut.size() < totalCount_ss_soldOut + totalCount_cp_soldOut + totalCount_es_soldOut + totalCount_lo_soldOut + totalCount_iac_soldOut + totalCount_gmkt_soldOut) {
                                                    getMainSoldout(request_count_soldOut, market);
                                                    return;
                                                }
                                                page_soldOut = 1;
                                                if (market.equals("ss")) {
                                                    getMainSoldout(request_count_soldOut, "cp");
                                                    return;
                                                }
                                                if (market.equals("cp")) {
                                                    getMainSoldout(request_count_soldOut, "es");
                                                    return;
                                                }
                                                if (market.equals("es")) {
                                                    getMainSoldout(request_count_soldOut, "lo");
                                                    return;
                                                }
                                                if (market.equals("lo")) {
                                                    getMainSoldout(request_count_soldOut, "wmp");
                                                    return;
                                                }
                                                if (market.equals("wmp")) {
                                                    getMainSoldout(request_count_soldOut, "iac");
                                                    return;
                                                }
                                                if (market.equals("iac")) {
                                                    getMainSoldout(request_count_soldOut, "gmkt");
                                                    return;
                                                }
                                                if (market.equals("gmkt")) {
                                                    getMainSoldout(request_count_soldOut, "itp");
                                                    return;
                                                }
                                                if (market.equals("itp")) {
                                                }
                                            }
                                            if (request_count_soldOut <= list_soldOut.size()) {
                                                ((MainActivity) getContext()).text_view_success_SoldOut_main.setText(String.valueOf(total_success_soldOut));
                                                ((MainActivity) getContext()).text_view_failed_SoldOut_main.setText(String.valueOf(total_failed_soldOut));
                                                ((MainActivity) getContext()).text_view_current_count3_soldOut_main.setText(String.valueOf(request_count_soldOut));
                                            }

                                            if (request_count_soldOut < list_soldOut.size() && !is_stop_soldOut) {
                                                soldOutProduct(list_soldOut.get(request_count_soldOut), market);
                                            } else {
                                                if (((MainActivity) getContext()).rl_send_ing_soldOut_main.getVisibility() == View.VISIBLE) {
                                                    ((MainActivity) getContext()).rl_send_ing_soldOut_main.setVisibility(View.GONE);
                                                    ((MainActivity) getContext()).rl_send_complete_soldOut_main.setVisibility(View.GONE);
                                                }

                                                ((MainActivity) getContext()).pwSoldOut_main.dismiss();

                                                SpannableString content = new SpannableString("품절상품업데이트가 완료되었습니다");
                                                content.setSpan(new ForegroundColorSpan(Color.parseColor("#DC1010")), 0, 8, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                                                if (!is_stop_soldOut) {
                                                    pwAlert.showAtLocation(ll_soldOut, Gravity.BOTTOM, 0, 0);
                                                    setBackgroundAlpha(0.5f);
                                                    _constants.sendNotification(getContext(), "main_soldout", "품절상품업데이트", "품절상품업데이트가 완료되었습니다", "");
                                                }
                                                text_view_msg.setText(content);
                                                text_view_cancel_alert.setVisibility(View.GONE);
                                                image_view_icon.setBackgroundResource(R.drawable.icon_l001_2);
                                                text_view_ok.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        pwAlert.dismiss();
                                                    }
                                                });
                                            }
                                        }
                                    } catch (Exception ex) {
                                        ex.printStackTrace();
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
     * Loads the re-stock update list for each marketplace in turn, and shows the
     * completion alert once the last one is done.
     */
    private void getMainReinven(int request_count, String market) {
        // Shows MainActivity's restock progress bar; any answer hides it again.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ((MainActivity) getContext()).progress_bar_resum_main.setVisibility(View.VISIBLE);
            }
        });

        // URL
        HttpUrl.Builder httpBuilder = HttpUrl.parse("https://api.shop.example/api/v1/getMainReinven").newBuilder();
        httpBuilder.addQueryParameter("market", market);
        // page_resum selects the page, 30 items per page.
        httpBuilder.addQueryParameter("pg", String.valueOf(page_resum));
        httpBuilder.addQueryParameter("sz", "30");
        String url = httpBuilder.build().toString();

        Constants.debug(url);

        // REQUEST
        OkHttpClient client = new OkHttpClient();
        final Request request = new Request.Builder()
                .url(url)
                .addHeader("Content-Type", "application/json")
                .addHeader("Authorization", "Bearer " + _constants.getServerToken(getContext()))
                .build();

        // RESPONSE
        SpeedgoApplication.getInstance().okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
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
            public void onResponse(Call call, Response response) throws IOException {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ((MainActivity) getContext()).progress_bar_resum_main.setVisibility(View.GONE);
                    }
                });

                try {
                    if (response.isSuccessful()) {
                        String responseData = response.body().string();
                        Constants.debug(responseData);

                        if(responseData.contains("errors")){
                            _constants.errorResponse(getContext(), responseData);
                        }else{
                            JSONObject jsonObject = new JSONObject(responseData);

                            // The market's total is stored from every page for the sum that
                            // resumProduct checks.
                            if (market.equals("ss")) {
                                totalCount_ss_resum = jsonObject.getInt("total");
                            } else if (market.equals("cp")) {
                                totalCount_cp_resum = jsonObject.getInt("total");
                            } else if (market.equals("es")) {
                                totalCount_es_resum = jsonObject.getInt("total");
                            } else if (market.equals("lo")) {
                                totalCount_lo_resum = jsonObject.getInt("total");
                            } else if (market.equals("wmp")) {
                                totalCount_wmp_resum = jsonObject.getInt("total");
                            } else if (market.equals("iac")) {
                                totalCount_iac_resum = jsonObject.getInt("total");
                            } else if (market.equals("gmkt")) {
                                totalCount_gmkt_resum = jsonObject.getInt("total");
                            } else if (market.equals("itp")) {
                                totalCount_itp_resum = jsonObject.getInt("total");
                            }

                            // Empty market: the page goes back to 1 and the next market is fetched
                            // with the same request_count; after itp the completion alert follows.
                            if (jsonObject.isNull("data")) {
                                page_resum = 1;
                                if (market.equals("ss")) {
                                    getMainReinven(request_count, "cp");
                                } else if (market.equals("cp")) {
                                    getMainReinven(request_count, "es");
                                } else if (market.equals("es")) {
                                    getMainReinven(request_count, "lo");
                                } else if (market.equals("lo")) {
                                    getMainReinven(request_count, "wmp");
                                } else if (market.equals("wmp")) {
                                    getMainReinven(request_count, "iac");
                                } else if (market.equals("iac")) {
                                    getMainReinven(request_count, "gmkt");
                                } else if (market.equals("gmkt")) {
                                    getMainReinven(request_count, "itp");
                                } else if (market.equals("itp")) {
                                    getActivity().runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            ((MainActivity) getContext()).text_view_success_resum_main.setText(String.valueOf(total_success_resum));
                                            ((MainActivity) getContext()).text_view_failed_resum_main.setText(String.valueOf(total_failed_resum));
                                            ((MainActivity) getContext()).pwResum_main.dismiss();

                                            // 전송중/완료 화면 초기화
                                            if (((MainActivity) getContext()).rl_send_ing_resum_main.getVisibility() == View.VISIBLE) {
                                                ((MainActivity) getContext()).rl_send_ing_resum_main.setVisibility(View.GONE);
                                                ((MainActivity) getContext()).rl_send_complete_resum_main.setVisibility(View.GONE);
                                            }

                                            SpannableString spannableString = new SpannableString("재입고상품업데이트가 완료되었습니다");
                                            // Colors the first nine characters of the completion
                                            // message.
                                            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#DC1010")), 0, 9, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

                                            // Alert and notify only when the update was not stopped
                                            if (!is_stop_resum) {
                                                pwAlert.showAtLocation(ll_soldOut, Gravity.BOTTOM, 0, 0);

                                                setBackgroundAlpha(0.5f);
                                                _constants.sendNotification(getContext(), "main_reinven", "재입고상품업데이트", "재입고상품업데이트가 완료되었습니다", "");
                                            }

                                            text_view_msg.setText(spannableString);
                                            text_view_cancel_alert.setVisibility(View.GONE);
                                            image_view_icon.setBackgroundResource(R.drawable.icon_l001_2);
                                            text_view_ok.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    pwAlert.dismiss();
                                                }
                                            });
                                        }
                                    });
                                }
                            } else {
                                JSONArray jsonArray = jsonObject.getJSONArray("data");
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObject2 = jsonArray.getJSONObject(i);
                                    SendBean bean = new SendBean();

                                    bean.setItemNo(jsonObject2.getString("itemNo"));
                                    bean.setProductId(jsonObject2.getString("productId"));
                                    bean.setSstore(jsonObject2.getString("sstore"));
                                    bean.setEstore(jsonObject2.getString("estore"));

                                    list_resum.add(bean);
                                }
                                page_resum += 1;
                                // Sends the item at request_count, which is the first item of the
                                // new page when a run continues.
                                resumProduct(list_resum.get(request_count), market);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Sends one restock update and, from the answer, records a Y or N row and chooses the next
     * step as soldOutProduct does. There is no ERROR branch here: a non-error answer whose type is
     * not SUCCESS records nothing.
     */
    private void resumProduct(SendBean _bean, String market) {
        String requestUrl_ = "https://api.market-sync.example/api/v1/resumProduct";
        requestUrl_ = HttpUrl.parse(requestUrl_).newBuilder().build().toString();
        Constants.debug(requestUrl_);

        FormBody formBody_;

        if (market.equals("ss")) {
            formBody_ = new FormBody.Builder()
                    .add("market", market)
                    .add("itemNo", _bean.getItemNo())
                    .add("productId", _bean.getProductId())
                    .add("sstore", _bean.getSstore())
                    .build();
        } else if (market.equals("es")) {
            formBody_ = new FormBody.Builder()
                    .add("market", market)
                    .add("itemNo", _bean.getItemNo())
                    .add("productId", _bean.getProductId())
                    .add("estore", _bean.getEstore())
                    .build();
        } else {
            formBody_ = new FormBody.Builder()
                    .add("market", market)
                    .add("itemNo", _bean.getItemNo())
                    .add("productId", _bean.getProductId())
                    .build();
        }

        OkHttpClient localClient = new OkHttpClient().newBuilder()
                .readTimeout(60, TimeUnit.SECONDS)
                .writeTimeout(60, TimeUnit.SECONDS)
                .connectTimeout(30, TimeUnit.SECONDS)
                .build();

        Request.Builder requestBuilder = new Request.Builder().url(requestUrl_).post(formBody_)
                .addHeader("Content-Type", "application/json")
                .addHeader("Authorization", "Bearer " + this._constants.getServerToken(getContext()));
        Request request = requestBuilder.build();
        Constants.debug(Constants.bodyToString(request));
        SpeedgoApplication.getInstance().okHttpClient.newCall(request).enqueue(new Callback() {
            public void onFailure(Call call, final IOException e) {
                dismissProgressDialog();
                e.printStackTrace();
                Activity activity = getActivity();
                if (activity == null) {
                    return;
                }
                activity.runOnUiThread(new Runnable() {
                    public void run() {
                        try {
                            _constants.showToast(getContext(), e.getMessage());
                        } catch (Exception localException) {
                            localException.printStackTrace();
                        }
                    }
                });
            }

            public void onResponse(Call call, final Response response) throws IOException {
                // Counted first, so it equals the index of the next item in list_resum.
                request_count_resum++;
                resumBean = new SoldOutBean();
                try {
                    if (response.isSuccessful()) {
                        String mMessage = response.body().string();
                        Constants.debug(mMessage);
                        // An errors body counts as a failure and is recorded with status N.
                        if (mMessage.contains("errors")) { // 오류발생
                            JSONObject jsonObject = new JSONObject(mMessage);
                            JSONObject jsonObject2 = jsonObject.getJSONObject("errors");
                            String s = jsonObject2.getString("message");

                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        total_failed_resum++;
                                        resumBean.setItemNo(_bean.getItemNo());
                                        resumBean.setStatus("N");
                                        resumBean.setMarket(market);
                                        resums.add(resumBean);

                                        resumAdapter.notifyDataSetChanged();
                                        refresh_recycler_view_resum();

                                        if (!is_stop_resum && request_count_resum == list_resum.size()) {
                                            // Example: with 30 items fetched and totals summing to
                                            // 45, 30 < 45, so the next page of this market is
                                            // fetched.
                                            if (list_resum.size() < totalCount_ss_resum + totalCount_cp_resum + totalCount_es_resum + totalCount_lo_resum + totalCount_iac_resum + totalCount_gmkt_resum) {
                                                getMainReinven(request_count_resum, market);
                                                return;
                                            } else {
                                                page_resum = 1;
                                                if (market.equals("ss")) {
                                                    getMainReinven(request_count_resum, "cp");
                                                    return;
                                                } else if (market.equals("cp")) {
                                                    getMainReinven(request_count_resum, "es");
                                                    return;
                                                } else if (market.equals("es")) {
                                                    getMainReinven(request_count_resum, "lo");
                                                    return;
                                                } else if (market.equals("lo")) {
                                                    getMainReinven(request_count_resum, "wmp");
                                                    return;
                                                } else if (market.equals("wmp")) {
                                                    getMainReinven(request_count_resum, "iac");
                                                    return;
                                                } else if (market.equals("iac")) {
                                                    getMainReinven(request_count_resum, "gmkt");
                                                    return;
                                                } else if (market.equals("gmkt")) {
                                                    getMainReinven(request_count_resum, "itp");
                                                    return;
                                                } else if (market.equals("itp")) {
                                                    // 끝
                                                }
                                            }
                                        }

                                        if (request_count_resum <= list_resum.size()) {
                                            ((MainActivity) getContext()).text_view_success_resum_main.setText(String.valueOf(total_success_resum));
                                            ((MainActivity) getContext()).text_view_failed_resum_main.setText(String.valueOf(total_failed_resum));
                                            ((MainActivity) getContext()).text_view_current_count3_resum_main.setText(String.valueOf(request_count_resum));
                                        }

                                        // The stop flag ends the run at the next answer; the
                                        // completion alert is skipped, but the popup still closes.
                                        if (request_count_resum < list_resum.size() && !is_stop_resum) {
                                            resumProduct(list_resum.get(request_count_resum), market);
                                        } else {
                                            if (((MainActivity) getContext()).rl_send_ing_resum_main.getVisibility() == View.VISIBLE) {
                                                ((MainActivity) getContext()).rl_send_ing_resum_main.setVisibility(View.GONE);
                                                ((MainActivity) getContext()).rl_send_complete_resum_main.setVisibility(View.GONE);
                                            }
                                            ((MainActivity) getContext()).pwResum_main.dismiss();

                                            String str = "재입고상품업데이트가 완료되었습니다";
                                            SpannableString s_str = new SpannableString(str);
                                            s_str.setSpan(new ForegroundColorSpan(Color.parseColor("#DC1010")), 0, 9, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

                                            if (!is_stop_resum) {
                                                pwAlert.showAtLocation(ll_soldOut, Gravity.BOTTOM, 0, 0);
                                                setBackgroundAlpha(0.5F);
                                                _constants.sendNotification(getContext(), "main_reinven", "재입고상품업데이트", "재입고상품업데이트가 완료되었습니다", "");
                                            }

                                            text_view_msg.setText(s_str);
                                            text_view_cancel_alert.setVisibility(View.GONE);
                                            image_view_icon.setBackgroundResource(R.drawable.icon_l001_2);
                                            text_view_ok.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    pwAlert.dismiss();
                                                }
                                            });
                                        }

                                    } catch (Exception localException) {
                                        localException.printStackTrace();
                                    }
                                }
                            });
                        } else {
                            JSONObject jsonObject = new JSONObject(mMessage);

                            final String ResponseType = jsonObject.getString("ResponseType");
                            final String SUCCESS_MSG = jsonObject.getString("SUCCESS_MSG");
                            final String productId = jsonObject.getString("productId");

                            getActivity().runOnUiThread(new Runnable() {
                                public void run() {
                                    try {
                                        // Only SUCCESS counts as a success and continues the
                                        // chain.
                                        if(ResponseType.equals("SUCCESS")){
                                            total_success_resum++;
                                            resumBean.setItemNo(_bean.getItemNo());
                                            resumBean.setStatus("Y");
                                            resumBean.setMarket(market);
                                            resums.add(resumBean);

                                            resumAdapter.notifyDataSetChanged();
                                            refresh_recycler_view_resum();

                                            if (!is_stop_resum && request_count_resum == list_resum.size()) {
                                                if (list_resum.size() < totalCount_ss_resum + totalCount_cp_resum + totalCount_es_resum + totalCount_lo_resum + totalCount_iac_resum + totalCount_gmkt_resum) {
                                                    getMainReinven(request_count_resum, market);
                                                    return;
                                                } else {
                                                    page_resum = 1;
                                                    if (market.equals("ss")) {
                                                        getMainReinven(request_count_resum, "cp");
                                                        return;
                                                    } else if (market.equals("cp")) {
                                                        getMainReinven(request_count_resum, "es");
                                                        return;
                                                    } else if (market.equals("es")) {
                                                        getMainReinven(request_count_resum, "lo");
                                                        return;
                                                    } else if (market.equals("lo")) {
                                                        getMainReinven(request_count_resum, "wmp");
                                                        return;
                                                    } else if (market.equals("wmp")) {
                                                        getMainReinven(request_count_resum, "iac");
                                                        return;
                                                    } else if (market.equals("iac")) {
                                                        getMainReinven(request_count_resum, "gmkt");
                                                        return;
                                                    } else if (market.equals("gmkt")) {
                                                        getMainReinven(request_count_resum, "itp");
                                                        return;
                                                    } else if (market.equals("itp")) {
                                                        // 끝
                                                    }
                                                }
                                            }

                                            if (request_count_resum <= list_resum.size()) {
                                                ((MainActivity) getContext()).text_view_success_resum_main.setText(String.valueOf(total_success_resum));
                                                ((MainActivity) getContext()).text_view_failed_resum_main.setText(String.valueOf(total_failed_resum));
                                                ((MainActivity) getContext()).text_view_current_count3_resum_main.setText(String.valueOf(request_count_resum));
                                            }

                                            if (request_count_resum < list_resum.size() && !is_stop_resum) {
                                                resumProduct(list_resum.get(request_count_resum), market);
                                            } else {
                                                if (((MainActivity) getContext()).rl_send_ing_resum_main.getVisibility() == View.VISIBLE) {
                                                    ((MainActivity) getContext()).rl_send_ing_resum_main.setVisibility(View.GONE);
                                                    ((MainActivity) getContext()).rl_send_complete_resum_main.setVisibility(View.GONE);
                                                }
                                                ((MainActivity) getContext()).pwResum_main.dismiss();

                                                String str = "재입고상품업데이트가 완료되었습니다";
                                                SpannableString s_str = new SpannableString(str);
                                                s_str.setSpan(new ForegroundColorSpan(Color.parseColor("#DC1010")), 0, 9, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

                                                if (!is_stop_resum) {
                                                    pwAlert.showAtLocation(ll_soldOut, Gravity.BOTTOM, 0, 0);
                                                    setBackgroundAlpha(0.5F);
                                                    _constants.sendNotification(getContext(), "main_reinven", "재입고상품업데이트", "재입고상품업데이트가 완료되었습니다", "");
                                                }
                                                text_view_msg.setText(s_str);
                                                text_view_cancel_alert.setVisibility(View.GONE);
                                                image_view_icon.setBackgroundResource(R.drawable.icon_l001_2);
                                                text_view_ok.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        pwAlert.dismiss();
                                                    }
                                                });
                                            }
                                        }
                                    } catch (Exception localException) {
                                        localException.printStackTrace();
                                    }
                                }
                            });
                        }
                    }
                } catch(Exception e) {
                    e.printStackTrace();
                    Constants.debug("====================" + e.getMessage());
                }
            }
        });
    }

    /**
     * Fetches one page of price-changed products for a market and stores its total. A page with
     * data starts sendProduct at request_count; an empty page moves on to the next market, and
     * after itp the completion alert appears, with a delete action when any sends failed.
     */
    private void getMainPrice(final int request_count, final String market) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ((MainActivity) getContext()).progress_bar_price_main.setVisibility(View.VISIBLE);
            }
        });

        HttpUrl.Builder builder = HttpUrl.parse("https://api.market-sync.example/api/v1/getMainPrice").newBuilder();
        builder.addQueryParameter("market", market);
        builder.addQueryParameter("pg", String.valueOf(page_price));
        builder.addQueryParameter("sz", "30");
        String url = builder.build().toString();
        _constants.debug(url);
        OkHttpClient client = new OkHttpClient();

        Request request = new Request.Builder()
                .url(url)
                .addHeader("Content-Type", "application/json")
                .addHeader("Authorization", "Bearer " + _constants.getServerToken(getContext()))
                .build();
        SpeedgoApplication.getInstance().okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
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
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }
                    }
                });
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ((MainActivity) getContext()).progress_bar_price_main.setVisibility(View.GONE);
                    }
                });
                try {
                    if (response.isSuccessful()) {
                        String res = response.body().string();
                        _constants.debug(res);
                        if (res.contains("errors")) {
                            _constants.errorResponse(getContext(), res);
                        } else {
                            JSONObject jsonObject = new JSONObject(res);
                            if (market.equals("ss")) {
                                totalCount_ss_price = jsonObject.getInt("total");
                            } else if (market.equals("cp")) {
                                totalCount_cp_price = jsonObject.getInt("total");
                            } else if (market.equals("es")) {
                                totalCount_es_price = jsonObject.getInt("total");
                            } else if (market.equals("lo")) {
                                totalCount_lo_price = jsonObject.getInt("total");
                            } else if (market.equals("wmp")) {
                                totalCount_wmp_price = jsonObject.getInt("total");
                            } else if (market.equals("iac")) {
                                totalCount_iac_price = jsonObject.getInt("total");
                            } else if (market.equals("gmkt")) {
                                totalCount_gmkt_price = jsonObject.getInt("total");
                            } else if (market.equals("itp")) {
                                totalCount_itp_price = jsonObject.getInt("total");
                            }

                            if (jsonObject.isNull("data")) {
                                page_price = 1;
                                if (market.equals("ss")) {
                                    getMainPrice(request_count, "cp");
                                } else if (market.equals("cp")) {
                                    getMainPrice(request_count, "es");
                                } else if (market.equals("es")) {
                                    getMainPrice(request_count, "lo");
                                } else if (market.equals("lo")) {
                                    getMainPrice(request_count, "wmp");
                                } else if (market.equals("wmp")) {
                                    getMainPrice(request_count, "iac");
                                } else if (market.equals("iac")) {
                                    getMainPrice(request_count, "gmkt");
                                } else if (market.equals("gmkt")) {
                                    getMainPrice(request_count, "itp");
                                } else if (market.equals("itp")) {
                                    getActivity().runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            ((MainActivity) getContext()).text_view_success_price_main.setText(String.valueOf(total_success_price));
                                            ((MainActivity) getContext()).text_view_failed_price_main.setText(String.valueOf(total_failed_price));
                                            ((MainActivity) getContext()).pwPrice_main.dismiss();
                                            if (((MainActivity) getContext()).rl_send_ing_price_main.getVisibility() == View.VISIBLE) {
                                                ((MainActivity) getContext()).rl_send_ing_price_main.setVisibility(View.GONE);
                                                ((MainActivity) getContext()).rl_send_complete_price_main.setVisibility(View.GONE);
                                            }

                                            SpannableString SS_title = new SpannableString("가격변동상품업데이트가 완료되었습니다");
                                            SS_title.setSpan(new ForegroundColorSpan(Color.parseColor("#DC1010")), 0, 10, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

                                            if (!is_stop_price) {
                                                pwAlert.showAtLocation(ll_soldOut, Gravity.BOTTOM, 0, 0);
                                                setBackgroundAlpha(0.5f);
                                                _constants.sendNotification(getContext(), "main_price", "가격변동상품업데이트", "가격변동상품업데이트가 완료되었습니다", "");
                                            }
                                            text_view_msg.setText(SS_title);
                                            text_view_cancel_alert.setVisibility(View.GONE);
                                            image_view_icon.setBackgroundResource(R.drawable.icon_l001_2);

                                            // When failures were collected, the cancel button
                                            // becomes the delete-failed action, and its new
                                            // listener replaces the default close.
                                            if (price_send_failds.size() > 0) {
                                                text_view_cancel_alert.setText("실패상품삭제하기");
                                                text_view_cancel_alert.setVisibility(View.VISIBLE);
                                                text_view_cancel_alert.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        pwAlert.dismiss();
                                                        for (int i = 0; i < price_send_failds.size(); i++) {
                                                            // Starts one delete per failed item, all at once;
                                                            // deleteProduct(SendBean) counts the answers to know
                                                            // when all are done.
                                                            deleteProduct(price_send_failds.get(i));
                                                        }
                                                    }
                                                });
                                            }
                                            text_view_ok.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    pwAlert.dismiss();
                                                }
                                            });
                                        }
                                    });
                                }
                            } else {
                                JSONArray jsonArray = jsonObject.getJSONArray("data");
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject data_list = jsonArray.getJSONObject(i);
                                    SendBean info = new SendBean();

                                    info.setItemNo(data_list.getString("itemNo"));
                                    info.setProductId(data_list.getString("productId"));
                                    info.setSstore(data_list.getString("sstore"));
                                    info.setEstore(data_list.getString("estore"));
                                    // templateNo is kept for the per-market template field that
                                    // sendProduct posts.
                                    info.setTemplateNo(data_list.getString("templateNo"));

                                    list_price.add(info);
                                }
                                page_price = page_price + 1;
                                sendProduct(list_price.get(request_count), market);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Resends one product to its market: productId "0" selects createProduct mode and any other id
     * modifyProduct. Each market posts the template number under its own key, and ss and es add
     * their store value. Answers are handled like soldOutProduct's, and failed items also go into
     * price_send_failds.
     */
    private void sendProduct(SendBean sendBean, String market){
        String url = HttpUrl.parse("https://spgapi.market.example/api/v1/sendProduct").newBuilder().build().toString();
        Constants.debug(url);
        String productStatus;
        RequestBody requestBody = null;
        switch (market) {
            case "ss":
                // Example: productId "0" gives createProduct, while "12345" gives modifyProduct.
                productStatus = sendBean.getProductId().equals("0") ? "createProduct" : "modifyProduct";
                requestBody = new FormBody.Builder()
                        .add("market", "ss")
                        .add("mode"     ,productStatus)
                        .add("itemNo", sendBean.getItemNo())
                        .add("productId",sendBean.getProductId())
                        .add("ss_tmpNo",sendBean.getTemplateNo())
                        .add("sstore",sendBean.getSstore())
                        .build();

                break;

            case "cp":

                productStatus = sendBean.getProductId().equals("0") ? "createProduct" : "modifyProduct";
                requestBody = new FormBody.Builder()
                        .add("market", "cp")
                        .add("mode"     ,productStatus)

                        .add("itemNo", sendBean.getItemNo())
                        .add("productId",sendBean.getProductId())
                        .add("cp_tmpNo",sendBean.getTemplateNo())

                        .build();

                break;

            case "es":

                productStatus = sendBean.getProductId().equals("0") ? "createProduct" : "modifyProduct";

                requestBody = new FormBody.Builder()
                        .add("market", "es")
                        .add("mode"     ,productStatus)
                        .add("itemNo", sendBean.getItemNo())
                        .add("productId",sendBean.getProductId())
                        .add("es_tmpNo",sendBean.getTemplateNo())
                        .add("estore",sendBean.getEstore())
                        .build();

                break;

            case "lo":
                productStatus = sendBean.getProductId().equals("0") ? "createProduct" : "modifyProduct";
                requestBody = new FormBody.Builder()
                        .add("market", "lo")
                        .add("mode"     ,productStatus)

                        .add("itemNo", sendBean.getItemNo())
                        .add("productId",sendBean.getProductId())
                        .add("lo_tmpNo",sendBean.getTemplateNo())

                        .build();
                break;
            case "itp":
                productStatus = sendBean.getProductId().equals("0") ? "createProduct" : "modifyProduct";
                requestBody = new FormBody.Builder()
                        .add("market", "itp")
                        .add("mode"     ,productStatus)

                        .add("itemNo", sendBean.getItemNo())
                        .add("productId",sendBean.getProductId())
                        .add("itp_tmpNo",sendBean.getTemplateNo())

                        .build();

                break;
            case "wmp":

                productStatus = sendBean.getProductId().equals("0") ? "createProduct" : "modifyProduct";
                requestBody = new FormBody.Builder()
                        .add("market", "wmp")
                        .add("mode"     ,productStatus)

                        .add("itemNo", sendBean.getItemNo())
                        .add("productId",sendBean.getProductId())
                        .add("wmp_tmpNo",sendBean.getTemplateNo())

                        .build();

                break;
            case "gmkt":

                productStatus = sendBean.getProductId().equals("0") ? "createProduct" : "modifyProduct";
                requestBody = new FormBody.Builder()
                        .add("market", "gmkt")
                        .add("mode"     ,productStatus)
                        .add("itemNo", sendBean.getItemNo())
                        .add("productId",sendBean.getProductId())
                        .add("gmkt_tmpNo",sendBean.getTemplateNo())
                        .build();
                break;

            case "iac":

                productStatus = sendBean.getProductId().equals("0") ? "createProduct" : "modifyProduct";
                requestBody = new FormBody.Builder()
                        .add("market", "iac")
                        .add("mode"     ,productStatus)

                        .add("itemNo", sendBean.getItemNo())
                        .add("productId",sendBean.getProductId())
                        .add("iac_tmpNo",sendBean.getTemplateNo())

                        .build();

                break;

            default:
                break;
        }

        OkHttpClient okHttpClient = new OkHttpClient()
                .newBuilder()
                .readTimeout(60, TimeUnit.SECONDS)
                .writeTimeout(60, TimeUnit.SECONDS)
                .connectTimeout(30, TimeUnit.SECONDS)
                .build();
        final Request request = new Request.Builder()
                .url(url)
                .post(requestBody)
                .addHeader("Content-Type", "application/json")
                .addHeader("Authorization","Bearer "+_constants.getServerToken(getContext()))
                .build();

        Constants.debug(Constants.bodyToString(request));
        SpeedgoApplication.getInstance().okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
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
                        }
                        catch (Exception ex){
                            ex.printStackTrace();
                        }
                    }
                });
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                // Counted first, so it is also the index of the next item in list_price.
                request_count_price++;
                priceBean = new SoldOutBean();
                try {
                    if (response.isSuccessful()) {
                        String rt = response.body().string();
                        Constants.debug(rt);
                        if(rt.contains("errors")){

                            JSONObject errorObject = new JSONObject(rt);
                            JSONObject errors = errorObject.getJSONObject("errors");
                            errors.getString("message");
                            // The failed item is tagged with its market so that
                            // deleteProduct(SendBean) can build the matching form later.
                            sendBean.market = market;
                            price_send_failds.add(sendBean);
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    try{
                                        total_failed_price++;
                                        priceBean.setItemNo(sendBean.getItemNo());
                                        priceBean.setStatus("N");
                                        priceBean.setMarket(market);
                                        prices.add(priceBean);
                                        priceAdapter.notifyDataSetChanged();
                                        refresh_recycler_view_price();

                                        if(!is_stop_price && request_count_price == list_price.size() ){
                                            if(list_price.size() < totalCount_ss_price + totalCount_cp_price + totalCount_es_price + totalCount_lo_price + totalCount_iac_price + totalCount_gmkt_price){
                                                getMainPrice(request_count_price,market);
                                                return;
                                            }
                                            else{
                                                page_price = 1;
                                                if(market.equals("ss")){
                                                    getMainPrice(request_count_price, "cp");
                                                    return;
                                                }
                                                else if(market.equals("cp")){
                                                    getMainPrice(request_count_price, "es");
                                                    return;
                                                }
                                                else if(market.equals("es")){
                                                    getMainPrice(request_count_price,"lo");
                                                    return;
                                                }
                                                else if(market.equals("lo")){
                                                    getMainPrice(request_count_price,"wmp");
                                                    return;
                                                }
                                                else if(market.equals("wmp")){
                                                    getMainPrice(request_count_price,"iac");
                                                    return;
                                                }
                                                else if(market.equals("iac")){
                                                    getMainPrice(request_count_price,"gmkt");
                                                    return;
                                                }
                                                else if(market.equals("gmkt")){
                                                    getMainPrice(request_count_price,"itp");
                                                    return;
                                                }
                                                else if(market.equals("itp")){
                                                }
                                            }
                                        }
                                        if (request_count_price <= list_price.size()) {
                                            ((MainActivity)getContext()).text_view_success_price_main.setText(String.valueOf(total_success_price));
                                            ((MainActivity)getContext()).text_view_failed_price_main.setText(String.valueOf(total_failed_price));
                                            ((MainActivity)getContext()).text_view_current_count3_price_main.setText(String.valueOf(request_count_price));
                                        }

                                        if(request_count_price < list_price.size() && !is_stop_price){
                                            sendProduct(list_price.get(request_count_price), market);
                                        }
                                        else {
                                            ((MainActivity) getContext()).pwPrice_main.dismiss();
                                            if(((MainActivity)getContext()).rl_send_ing_price_main.getVisibility()==View.VISIBLE) {
                                                ((MainActivity) getContext()).rl_send_ing_price_main.setVisibility(View.GONE);
                                                ((MainActivity) getContext()).rl_send_complete_price_main.setVisibility(View.GONE);
                                            }
                                            SpannableString show_message = new SpannableString("가격변동상품업데이트가 완료되었습니다");
                                            show_message.setSpan(new ForegroundColorSpan(Color.parseColor("#DC1010")),0,10,Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

                                            if(!is_stop_price) {
                                                pwAlert.showAtLocation(ll_soldOut, Gravity.BOTTOM, 0, 0);
                                                setBackgroundAlpha(0.5f);

                                                _constants.sendNotification(getContext(), "main_price", "가격변동상품업데이트", "가격변동상품업데이트가 완료되었습니다", "");
                                            }
                                            text_view_msg.setText(show_message);
                                            text_view_cancel_alert.setVisibility(View.GONE);
                                            image_view_icon.setBackgroundResource(R.drawable.icon_l001_2);

                                            // Same delete-failed offer as in getMainPrice.
                                            if(price_send_failds.size()>0){
                                                text_view_cancel_alert.setText("실패상품삭제하기");
                                                text_view_cancel_alert.setVisibility(View.VISIBLE);
                                                text_view_cancel_alert.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        pwAlert.dismiss();
                                                        for(int i=0;i<price_send_failds.size();i++){
                                                            deleteProduct(price_send_failds.get(i));
                                                        }
                                                    }
                                                });
                                            }
                                            text_view_ok.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                pwAlert.dismiss();
                                            }
                                        });
                                        }
                                    }
                                    catch (Exception e){
                                        e.printStackTrace();
                                    }
                                }
                            });
                        }
                        else{

                            final JSONObject jsonObject = new JSONObject(rt);
                            final String ResponseType =  jsonObject.getString("ResponseType");
                            jsonObject.getString("SUCCESS_MSG");
                            jsonObject.getString("productId");
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    try{
                                        // SUCCESS records a Y row and continues; other types
                                        // record nothing.
                                        if(ResponseType.equals("SUCCESS")){
                                            total_success_price++;
                                            priceBean.setItemNo(sendBean.getItemNo());
                                            priceBean.setStatus("Y");
                                            priceBean.setMarket(market);
                                            prices.add(priceBean);
                                            priceAdapter.notifyDataSetChanged();
                                            refresh_recycler_view_price();

                                            if(!is_stop_price && request_count_price == list_price.size() ){
                                                if(list_price.size() < totalCount_ss_price + totalCount_cp_price + totalCount_es_price + totalCount_lo_price + totalCount_iac_price + totalCount_gmkt_price){
                                                    getMainPrice(request_count_price,market);
                                                    return;
                                                }
                                                else{
                                                    page_price = 1;
                                                    if(market.equals("ss")){
                                                        getMainPrice(request_count_price, "cp");
                                                        return;
                                                    }
                                                    else if(market.equals("cp")){
                                                        getMainPrice(request_count_price, "es");
                                                        return;
                                                    }
                                                    else if(market.equals("es")){
                                                        getMainPrice(request_count_price,"lo");
                                                        return;
                                                    }
                                                    else if(market.equals("lo")){
                                                        getMainPrice(request_count_price,"wmp");
                                                        return;
                                                    }
                                                    else if(market.equals("wmp")){
                                                        getMainPrice(request_count_price,"iac");
                                                        return;
                                                    }
                                                    else if(market.equals("iac")){
                                                        getMainPrice(request_count_price,"gmkt");
                                                        return;
                                                    }
                                                    else if(market.equals("gmkt")){
                                                        getMainPrice(request_count_price,"itp");
                                                        return;
                                                    }
                                                    else if(market.equals("itp")){
                                                    }
                                                }
                                            }
                                            if (request_count_price <= list_price.size()) {
                                                ((MainActivity)getContext()).text_view_success_price_main.setText(String.valueOf(total_success_price));
                                                ((MainActivity)getContext()).text_view_failed_price_main.setText(String.valueOf(total_failed_price));
                                                ((MainActivity)getContext()).text_view_current_count3_price_main.setText(String.valueOf(request_count_price));
                                            }
                                            if(request_count_price < list_price.size() && !is_stop_price){
                                                sendProduct(list_price.get(request_count_price), market);
                                            }
                                            else{

                                                if(((MainActivity)getContext()).rl_send_ing_price_main.getVisibility()==View.VISIBLE) {
                                                    ((MainActivity) getContext()).rl_send_ing_price_main.setVisibility(View.GONE);
                                                    ((MainActivity) getContext()).rl_send_complete_price_main.setVisibility(View.GONE);
                                                }
                                                ((MainActivity) getContext()).pwPrice_main.dismiss();

                                                SpannableString show_message = new SpannableString("가격변동상품업데이트가 완료되었습니다");
                                                show_message.setSpan(new ForegroundColorSpan(Color.parseColor("#DC1010")),0,10,Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

                                                if(!is_stop_price) {

                                                    pwAlert.showAtLocation(ll_soldOut, Gravity.BOTTOM, 0, 0);
                                                    setBackgroundAlpha(0.5f);
                                                    _constants.sendNotification(getContext(), "main_price", "가격변동상품업데이트", "가격변동상품업데이트가 완료되었습니다", "");
                                                }

                                                text_view_msg.setText(show_message);
                                                text_view_cancel_alert.setVisibility(View.GONE);
                                                image_view_icon.setBackgroundResource(R.drawable.icon_l001_2);

                                                if(price_send_failds.size()>0){
                                                    text_view_cancel_alert.setText("실패상품삭제하기");
                                                    text_view_cancel_alert.setVisibility(View.VISIBLE);
                                                    text_view_cancel_alert.setOnClickListener(new View.OnClickListener() {
                                                        @Override
                                                        public void onClick(View v) {
                                                            pwAlert.dismiss();
                                                            for(int i=0;i<price_send_failds.size();i++){
                                                                deleteProduct(price_send_failds.get(i));
                                                            }
                                                        }
                                                    });
                                                }
                                                text_view_ok.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        pwAlert.dismiss();
                                                    }
                                                });

                                            }

                                        }


                                    }
                                    catch(Exception e){
                                        e.printStackTrace();
                                    }
                                }
                            });
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Constants.debug("===================="+e.getMessage());
                }
            }
        });

    }

    /**
     * Deletes one failed price item on its market, using the market tag set by sendProduct. It is
     * called for every item in price_send_failds at once, and the completion message appears when
     * the successful answers counted in price_send_delete_count reach that list's size.
     */
    private void deleteProduct(SendBean _send) {
        showProgressDialog();
        String serverURL = "https://api.market.example/api/v1/deleteProduct";
        HttpUrl.Builder urlBuilder = HttpUrl.parse(serverURL).newBuilder();
        String url = urlBuilder.build().toString();
        Constants.debug(url);

        //Form 형태로 데이터 전송
        FormBody formBody = null;

        // Only ss and es add a store field.
        switch (_send.market) {
            case "ss":
                formBody = new FormBody.Builder()
                        .add("market", "ss")
                        .add("itemNo", _send.getItemNo())
                        .add("productId", _send.getProductId())
                        .add("sstore", _send.getSstore())
                        .build();
                break;
            case "cp":
                formBody = new FormBody.Builder()
                        .add("market", "cp")
                        .add("itemNo", _send.getItemNo())
                        .add("productId", _send.getProductId())
                        .build();

                break;
            case "es":
                formBody = new FormBody.Builder()
                        .add("market", "es")
                        .add("itemNo", _send.getItemNo())
                        .add("productId", _send.getProductId())
                        .add("estore", _send.getEstore())
                        .build();
                break;
            case "lo":
                formBody = new FormBody.Builder()
                        .add("market", "lo")
                        .add("itemNo", _send.getItemNo())
                        .add("productId", _send.getProductId())
                        .build();
                break;
            case "wmp":
                formBody = new FormBody.Builder()
                        .add("market", "wmp")
                        .add("itemNo", _send.getItemNo())
                        .add("productId", _send.getProductId())
                        .build();
                break;
            case "iac":
                formBody = new FormBody.Builder()
                        .add("market", "iac")
                        .add("itemNo", _send.getItemNo())
                        .add("productId", _send.getProductId())
                        .build();
                break;
            case "gmkt":
                formBody = new FormBody.Builder()
                        .add("market", "gmkt")
                        .add("itemNo", _send.getItemNo())
                        .add("productId", _send.getProductId())
                        .build();
                break;
            case "itp":
                formBody = new FormBody.Builder()
                        .add("market", "itp")
                        .add("itemNo", _send.getItemNo())
                        .add("productId", _send.getProductId())
                        .build();
                break;
        }

        Request request = new Request.Builder()
                .url(url)
                .post(formBody)
                .addHeader("Content-Type", "application/json")
                .addHeader("Authorization", "Bearer " + _constants.getServerToken(getContext()))
                .build();

        OkHttpClient client = new OkHttpClient();
        // Uses a new client with default timeouts instead of the shared one.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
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
                        } catch (Exception ee) {
                            ee.printStackTrace();
                        }
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                dismissProgressDialog();
                try {
                    if (response.isSuccessful()) {
                        String data = response.body().string();
                        Constants.debug(data);

                        // Counts every successful HTTP answer, whether or not its body contains
                        // errors.
                        price_send_delete_count++;

                        if (data.contains("errors")) {
                            _constants.errorResponse(getContext(), data);
                        } else {
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        // Example: with three failed items, the message appears on
                                        // the answer that brings the count to three, provided that
                                        // answer has no errors.
                                        if (price_send_delete_count == price_send_failds.size()) {
                                            text_view_msg.setText("실패상품삭제하기가 완료되었습니다");
                                            text_view_cancel_alert.setVisibility(View.GONE);
                                            image_view_icon.setBackgroundResource(R.drawable.icon_l001_2);
                                            text_view_ok.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    pwAlert.dismiss();
                                                }
                                            });

                                            // The anchor only supplies the window; the popup sits
                                            // at the bottom.
                                            pwAlert.showAtLocation(text_view_cancel_alert, Gravity.BOTTOM, 0, 0);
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
                }
            }
        });
    }

    //totalPage 구하는 함수
    public int getTotalPage(int totalCount, int pageSize) {
        // Ceiling division: whole pages plus one for any remainder. Example: 61 items at 30 per
        // page give 2 full pages and 1 left over, so 3; 60 gives 2 and 0 gives 0.
        int pageSum = totalCount % pageSize;
        int pageSum2 = totalCount / pageSize;
        if (pageSum != 0) {
            pageSum2++;
        }
        return pageSum2;
    }

    //파라미터 순서변수 선언하고 0부터 ItemNo삭제하기
    public void getMainNoOrder(int request_count, String seller) {
        //Progress 표시
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ((MainActivity)getContext()).progress_bar_noOrder_main.setVisibility(View.VISIBLE);
            }
        });

        // Query: market code, page_noOrder, page_size_noOrder, and a dmType taken from
        // MainActivity's period boxes.
        String serverURL = "https://api.market.example/api/v1/getMainNoOrder";
        HttpUrl.Builder urlBuilder = HttpUrl.parse(serverURL).newBuilder();
        urlBuilder.addQueryParameter("market", seller);
        urlBuilder.addQueryParameter("pg", String.valueOf(page_noOrder));
        urlBuilder.addQueryParameter("sz", page_size_noOrder + "");

        // The boxes are checked in the order week, 1, 3, 6 and the first checked one wins; with
        // none checked, dmType is left out.
        if (((MainActivity)getContext()).checkbox_week.isChecked()) {
            urlBuilder.addQueryParameter("dmType", "1");
        } else if (((MainActivity)getContext()).checkbox1.isChecked()) {
            urlBuilder.addQueryParameter("dmType", "2");
        } else if (((MainActivity)getContext()).checkbox3.isChecked()) {
            urlBuilder.addQueryParameter("dmType", "3");
        } else if (((MainActivity)getContext()).checkbox6.isChecked()) {
            urlBuilder.addQueryParameter("dmType", "4");
        }

        String url = urlBuilder.build().toString();
        Constants.debug(url);

        Request request = new Request.Builder()
                .url(url)
                .addHeader("Content-Type", "application/json")
                .addHeader("Authorization", "Bearer " + _constants.getServerToken(getContext()))
                .build();

        OkHttpClient client = new OkHttpClient();
        SpeedgoApplication.getInstance().okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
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
                        } catch (Exception ee) {
                            ee.printStackTrace();
                        }
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ((MainActivity)getContext()).progress_bar_noOrder_main.setVisibility(View.GONE);
                    }
                });

                try {
                    if (response.isSuccessful()) {
                        String data = response.body().string();
                        Constants.debug(data);

                        if (data.contains("errors")) {
                            _constants.errorResponse(getContext(), data);
                        } else {
                            JSONObject jsonObject = new JSONObject(data);
                            // No data moves on to the next market, starting at that market's last
                            // page as derived from its count; after itp the completion alert is
                            // prepared.
                            if (jsonObject.isNull("data")) {
                                if(seller.equals("ss")){
                                    // Example: a cp count of 45 at 30 per page gives page 2 as
                                    // cp's starting page.
                                    page_noOrder = getTotalPage(totalCount_cp_noOrder_count, page_size_noOrder);
                                    getMainNoOrder(request_count, "cp");
                                    return;
                                } else if(seller.equals("cp")){
                                    page_noOrder = getTotalPage(totalCount_es_noOrder_count, page_size_noOrder);
                                    getMainNoOrder(request_count, "es");
                                    return;
                                } else if(seller.equals("es")){
                                    page_noOrder = getTotalPage(totalCount_lo_noOrder_count, page_size_noOrder);
                                    getMainNoOrder(request_count, "lo");
                                    return;
                                } else if(seller.equals("lo")){
                                    page_noOrder = getTotalPage(totalCount_wmp_noOrder_count, page_size_noOrder);
                                    getMainNoOrder(request_count, "wmp");
                                    return;
                                } else if(seller.equals("wmp")){
                                    page_noOrder = getTotalPage(totalCount_iac_noOrder_count, page_size_noOrder);
                                    getMainNoOrder(request_count, "iac");
                                    return;
                                } else if(seller.equals("iac")){
                                    page_noOrder = getTotalPage(totalCount_gmkt_noOrder_count, page_size_noOrder);
                                    getMainNoOrder(request_count, "gmkt");
                                    return;
                                } else if(seller.equals("gmkt")){
                                    page_noOrder = getTotalPage(totalCount_itp_noOrder_count, page_size_noOrder);
                                    getMainNoOrder(request_count, "itp");
                                    return;
                                } else if(seller.equals("itp")){
                                    getActivity().runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            ((MainActivity)getContext()).text_view_success_noOrder_main.setText(String.valueOf(total_success_noOrder));
                                            ((MainActivity)getContext()).text_view_failed_noOrder_main.setText(String.valueOf(total_failed_noOrder));

                                            if (((MainActivity)getContext()).rl_send_ing_delete_main.getVisibility() == View.VISIBLE) {
                                                ((MainActivity)getContext()).rl_send_ing_delete_main.setVisibility(View.GONE);
                                                ((MainActivity)getContext()).rl_send_complete_delete_main.setVisibility(View.GONE);
                                            }

                                            ((MainActivity)getContext()).pwNoOrder_main.dismiss();

                                            SpannableString spannableString = new SpannableString("주문없는상품삭제가 완료되었습니다");
                                            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#DC1010")), 0, 8, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

                                            if (!is_stop_noOrder) {
                                                pwAlert.showAtLocation(ll_soldOut, Gravity.BOTTOM, 0, 0);
                                                setBackgroundAlpha(0.5f);
                                                _constants.sendNotification(getContext(), "main_no_order", "주문없는상품삭제", "주문없는상품삭제가 완료되었습니다", "");
                                            }

                                            text_view_msg.setText(spannableString);
                                            text_view_cancel_alert.setVisibility(View.GONE);
                                            image_view_icon.setBackgroundResource(R.drawable.icon_l001_2);
                                            text_view_ok.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    pwAlert.dismiss();
                                                }
                                            });
                                        }
                                    });
                                    // Returns so that nothing is parsed after the run ends.
                                    return;
                                }
                            }
                            JSONArray jsonArray = jsonObject.getJSONArray("data");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject2 = jsonArray.getJSONObject(i);
                                SendBean sendBean = new SendBean();
                                sendBean.setItemNo(jsonObject2.getString("itemNo"));
                                sendBean.setProductId(jsonObject2.getString("productId"));
                                sendBean.setSstore(jsonObject2.getString("sstore"));
                                sendBean.setEstore(jsonObject2.getString("estore"));
                                list_noOrder.add(sendBean);
                            }
                                // Pages are consumed downward: after page 2 the next fetch asks
                                // for page 1.
                                page_noOrder--;
                                // request_count points at the first item of the page just added.
                                deleteProduct(list_noOrder.get(request_count), seller);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Sum of the eight per-market counts from getMainNoOrderCount. The delete chain keeps fetching
     * while list_noOrder is shorter than this.
     */
    int getTotalDelete() {
        return totalCount_ss_noOrder_count +
                totalCount_cp_noOrder_count +
                totalCount_es_noOrder_count +
                totalCount_lo_noOrder_count +
                totalCount_wmp_noOrder_count +
                totalCount_iac_noOrder_count +
                totalCount_gmkt_noOrder_count +
                totalCount_itp_noOrder_count;
    }

    // Deletes one product on the given market, then continues with the next product,
    // moves on to the next market, or shows the completion alert.
    private void deleteProduct(final SendBean send,final String market) {

        String url = HttpUrl.parse("https://api.service.example/api/v1/deleteProduct").newBuilder().build().toString();
        Constants.debug(url);

        FormBody formBody;
        // The form fields follow soldOutProduct: a store value for ss and es only.
        if (market.equals("ss")) {
            formBody = new FormBody.Builder()
                    .add("market", market)
                    .add("itemNo", send.getItemNo())
                    .add("productId", send.getProductId())
                    .add("sstore", send.getSstore())
                    .build();
        }else if (market.equals("es"))  {
            formBody = new FormBody.Builder()
                    .add("market", market)
                    .add("itemNo", send.getItemNo())
                    .add("productId", send.getProductId())
                    .add("estore", send.getEstore())
                    .build();
        }else {
            formBody = new FormBody.Builder()
                    .add("market", market)
                    .add("itemNo", send.getItemNo())
                    .add("productId", send.getProductId())
                    .build();
        }

        OkHttpClient client = new OkHttpClient()
                .newBuilder()
                .readTimeout(60, TimeUnit.SECONDS)
                .writeTimeout(60, TimeUnit.SECONDS)
                .connectTimeout(30, TimeUnit.SECONDS)
                .build();

        Request request = new Request.Builder()
                .url(url)
                .post(formBody)
                .addHeader("Content-Type", "application/json")
                .addHeader("Authorization", "Bearer " + _constants.getServerToken(getContext()))
                .build();
        Constants.debug(Constants.bodyToString(request));

        SpeedgoApplication.getInstance().okHttpClient.newCall(request).enqueue(new Callback() {

            @Override
            public void onFailure(Call call, final IOException e) {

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
                            _constants.showToast(getContext(),e.getMessage());
                        } catch (Exception e2) {
                            e2.printStackTrace();
                        }
                    }
                });

            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {

                // Counted first, so it equals the index of the next item in list_noOrder.
                request_count_noOrder ++;
                noOrderBean = new SoldOutBean();

                try {
                    if (response.isSuccessful()) {

                        String json = response.body().string();
                        Constants.debug(json);

                        // An errors body is recorded as a failure with status N.
                        if (json.contains("errors")) {
                            //ERROR
                            JSONObject jsonObject = new JSONObject(json);
                            final String errors = jsonObject.getJSONObject("errors").getString("message");

                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        total_failed_noOrder ++;

                                        noOrderBean.setItemNo(send.getItemNo());
                                        noOrderBean.setStatus("N");
                                        noOrderBean.setMarket(market);
                                        no_orders.add(noOrderBean);
                                        noOrderAdapter.notifyDataSetChanged();
                                        refresh_recycler_view_noOrder();

                                        if (!is_stop_noOrder) {
                                            if (request_count_noOrder == list_noOrder.size()) {
                                                // More pages are fetched while fewer items were
                                                // fetched than getTotalDelete. Example: ss 45 and cp
                                                // 20 make 65; after 45 ss answers, 45 < 65, so
                                                // getMainNoOrder asks ss again with the page counter
                                                // as it stands.
                                                if (list_noOrder.size() < getTotalDelete()) {
                                                    getMainNoOrder(request_count_noOrder, market);
                                                    return;
                                                }else {
                                                    if (market.equals("ss")) {
                                                        // When every counted item has been fetched, the next
                                                        // market starts from its last page.
                                                        page_noOrder = getTotalPage(totalCount_cp_noOrder_count,page_size_noOrder);
                                                        getMainNoOrder(request_count_noOrder,"cp");
                                                        return;
                                                    }
                                                    else if (market.equals("cp")) {
                                                        page_noOrder = getTotalPage(totalCount_es_noOrder_count,page_size_noOrder);
                                                        getMainNoOrder(request_count_noOrder,"es");
                                                        return;
                                                    }
                                                    else if (market.equals("es")) {
                                                        page_noOrder = getTotalPage(totalCount_lo_noOrder_count,page_size_noOrder);
                                                        getMainNoOrder(request_count_noOrder,"lo");
                                                        return;
                                                    }
                                                    else if (market.equals("lo")) {
                                                        page_noOrder = getTotalPage(totalCount_wmp_noOrder_count,page_size_noOrder);
                                                        getMainNoOrder(request_count_noOrder,"wmp");
                                                        return;
                                                    }
                                                    else if (market.equals("wmp")) {
                                                        page_noOrder = getTotalPage(totalCount_iac_noOrder_count,page_size_noOrder);
                                                        getMainNoOrder(request_count_noOrder,"iac");
                                                        return;
                                                    }
                                                    else if (market.equals("iac")) {
                                                        page_noOrder = getTotalPage(totalCount_gmkt_noOrder_count,page_size_noOrder);
                                                        getMainNoOrder(request_count_noOrder,"gmkt");
                                                        return;
                                                    }
                                                    else if (market.equals("gmkt")) {
                                                        page_noOrder = getTotalPage(totalCount_itp_noOrder_count,page_size_noOrder);
                                                        getMainNoOrder(request_count_noOrder,"itp");
                                                        return;
                                                    }
                                                    else if (market.equals("itp")) {
                                                        //종료

                                                    }
                                                }

                                            }
                                        }

                                        if (request_count_noOrder <= list_noOrder.size()) {
                                            ((MainActivity)getContext()).text_view_success_noOrder_main.setText(String.valueOf(total_success_noOrder));
                                            ((MainActivity)getContext()).text_view_failed_noOrder_main.setText(String.valueOf(total_failed_noOrder));

                                            ((MainActivity)getContext()).text_view_current_count3_delete_main.setText(String.valueOf(request_count_noOrder));
                                        }

                                        // Deletes the next item, or finishes with the alert and
                                        // notification unless the run was stopped.
                                        if (request_count_noOrder < list_noOrder.size() && !(is_stop_noOrder)) {
                                            deleteProduct(list_noOrder.get(request_count_noOrder),market);
                                        }else {
                                            if (((MainActivity) getContext()).rl_send_ing_delete_main.getVisibility() == View.VISIBLE) {
                                                ((MainActivity) getContext()).rl_send_ing_delete_main.setVisibility(View.GONE);
                                                ((MainActivity) getContext()).rl_send_complete_delete_main.setVisibility(View.GONE);
                                            }

                                            ((MainActivity)getContext()).pwNoOrder_main.dismiss();

                                            SpannableString sps = new SpannableString("주문없는상품삭제가 완료되었습니다");
                                            sps.setSpan(new ForegroundColorSpan(Color.parseColor("#DC1010")), 0, 8, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

                                            if (!is_stop_noOrder) {
                                                pwAlert.showAtLocation(ll_soldOut, Gravity.BOTTOM, 0, 0);
                                                setBackgroundAlpha(0.5f);
                                                _constants.sendNotification(getContext(), "main_no_order", "주문없는상품삭제", "주문없는상품삭제가 완료되었습니다", "");
                                            }

                                            text_view_msg.setText(sps);
                                            text_view_cancel_alert.setVisibility(View.GONE);
                                            image_view_icon.setBackgroundResource(R.drawable.icon_l001_2);

                                            text_view_ok.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    pwAlert.dismiss();
                                                }
                                            });
                                        }

                                    }catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });

                        } else {
                            //SUCCESS

                            JSONObject jsonObject = new JSONObject(json);
                            final String ResponseType = jsonObject.getString("ResponseType");//SUCCESS
                            final String SUCCESS_MSG = jsonObject.getString("SUCCESS_MSG");
                            final String productId = jsonObject.getString("productId");

                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        // Only SUCCESS records a Y row and continues.
                                        if (ResponseType.equals("SUCCESS")) {
                                            total_success_noOrder ++;

                                            noOrderBean.setItemNo(send.getItemNo());
                                            noOrderBean.setStatus("Y");
                                            noOrderBean.setMarket(market);
                                            no_orders.add(noOrderBean);
                                            noOrderAdapter.notifyDataSetChanged();
                                            refresh_recycler_view_noOrder();

                                            if (!is_stop_noOrder) {
                                                if (request_count_noOrder == list_noOrder.size()) {
                                                    if (list_noOrder.size() < getTotalDelete()) {
                                                        getMainNoOrder(request_count_noOrder, market);
                                                        return;
                                                    }else {
                                                        if (market.equals("ss")) {
                                                            page_noOrder = getTotalPage(totalCount_cp_noOrder_count,page_size_noOrder);
                                                            getMainNoOrder(request_count_noOrder,"cp");
                                                            return;
                                                        }
                                                        else if (market.equals("cp")) {
                                                            page_noOrder = getTotalPage(totalCount_es_noOrder_count,page_size_noOrder);
                                                            getMainNoOrder(request_count_noOrder,"es");
                                                            return;
                                                        }
                                                        else if (market.equals("es")) {
                                                            page_noOrder = getTotalPage(totalCount_lo_noOrder_count,page_size_noOrder);
                                                            getMainNoOrder(request_count_noOrder,"lo");
                                                            return;
                                                        }
                                                        else if (market.equals("lo")) {
                                                            page_noOrder = getTotalPage(totalCount_wmp_noOrder_count,page_size_noOrder);
                                                            getMainNoOrder(request_count_noOrder,"wmp");
                                                            return;
                                                        }
                                                        else if (market.equals("wmp")) {
                                                            page_noOrder = getTotalPage(totalCount_iac_noOrder_count,page_size_noOrder);
                                                            getMainNoOrder(request_count_noOrder,"iac");
                                                            return;
                                                        }
                                                        else if (market.equals("iac")) {
                                                            page_noOrder = getTotalPage(totalCount_gmkt_noOrder_count,page_size_noOrder);
                                                            getMainNoOrder(request_count_noOrder,"gmkt");
                                                            return;
                                                        }
                                                        else if (market.equals("gmkt")) {
                                                            page_noOrder = getTotalPage(totalCount_itp_noOrder_count,page_size_noOrder);
                                                            getMainNoOrder(request_count_noOrder,"itp");
                                                            return;
                                                        }
                                                        else if (market.equals("itp")) {
                                                            //종료

                                                        }
                                                    }

                                                }
                                            }

                                            if (request_count_noOrder <= list_noOrder.size()) {
                                                ((MainActivity)getContext()).text_view_success_noOrder_main.setText(String.valueOf(total_success_noOrder));
                                                ((MainActivity)getContext()).text_view_failed_noOrder_main.setText(String.valueOf(total_failed_noOrder));

                                                ((MainActivity)getContext()).text_view_current_count3_delete_main.setText(String.valueOf(request_count_noOrder));
                                            }

                                            if (request_count_noOrder < list_noOrder.size() && !(is_stop_noOrder)) {
                                                deleteProduct(list_noOrder.get(request_count_noOrder),market);
                                            }else {
                                                if (((MainActivity) getContext()).rl_send_ing_delete_main.getVisibility() == View.VISIBLE) {
                                                    ((MainActivity) getContext()).rl_send_ing_delete_main.setVisibility(View.GONE);
                                                    ((MainActivity) getContext()).rl_send_complete_delete_main.setVisibility(View.GONE);
                                                }

                                                ((MainActivity)getContext()).pwNoOrder_main.dismiss();

                                                SpannableString sps = new SpannableString("주문없는상품삭제가 완료되었습니다");
                                                sps.setSpan(new ForegroundColorSpan(Color.parseColor("#DC1010")), 0, 8, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

                                                if (!is_stop_noOrder) {
                                                    pwAlert.showAtLocation(ll_soldOut, Gravity.BOTTOM, 0, 0);
                                                    setBackgroundAlpha(0.5f);
                                                    _constants.sendNotification(getContext(), "main_no_order", "주문없는상품삭제", "주문없는상품삭제가 완료되었습니다", "");
                                                }

                                                text_view_msg.setText(sps);
                                                text_view_cancel_alert.setVisibility(View.GONE);
                                                image_view_icon.setBackgroundResource(R.drawable.icon_l001_2);

                                                text_view_ok.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        pwAlert.dismiss();
                                                    }
                                                });
                                            }

                                        }
                                    }catch (Exception e) {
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
     * Counts listings without orders per market by asking for page 1 with size 1 and reading
     * total, then chains to the next market from the UI runnable. After itp, MainActivity's OK
     * button shows only if some market has items.
     */
    public void getMainNoOrderCount(String market) {
        // {? market, pg, sz, dmType}

        HttpUrl.Builder httpBuilder = HttpUrl.parse("https://api.market-service.example/api/v1/getMainNoOrder").newBuilder();
        httpBuilder.addQueryParameter("market", market);
        httpBuilder.addQueryParameter("pg", "1");
        httpBuilder.addQueryParameter("sz", "1");
        // Same period choice as getMainNoOrder, so the counts match the pages that the delete
        // chain will read.
        if (((MainActivity) getContext()).checkbox_week.isChecked()) {
            httpBuilder.addQueryParameter("dmType", "1");
        } else if (((MainActivity) getContext()).checkbox1.isChecked()) {
            httpBuilder.addQueryParameter("dmType", "2");
        } else if (((MainActivity) getContext()).checkbox3.isChecked()) {
            httpBuilder.addQueryParameter("dmType", "3");
        } else if (((MainActivity) getContext()).checkbox6.isChecked()) {
            httpBuilder.addQueryParameter("dmType", "4");
        }
        final String url = httpBuilder.build().toString();
        Constants.debug(url);
        OkHttpClient okHttpClient = new OkHttpClient();
        Request request = new Request.Builder()
                .url(url)
                .addHeader("Content-Type", "application/json")
                .addHeader("Authorization", "Bearer " + _constants.getServerToken(getContext()))//서버 토큰
                .build();
        SpeedgoApplication.getInstance().okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
                Activity activity = getActivity();
                if (activity == null) {
                    return;
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            _constants.showToast(getContext(),e.getMessage());
                        } catch (Exception e2) {
                            e2.printStackTrace();
                        }
                    }
                });
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                try {
                    if (response.isSuccessful()) {
                        final String result = response.body().string();
                        Constants.debug(result);  //json 확인.
                        // An error body stops the chain, and the markets after this one keep their
                        // old counts.
                        if (result.contains("errors")) {
                            _constants.errorResponse(getContext(),result);
                            return;
                        }

                        final JSONObject jsonObject = new JSONObject(result);
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // Stores the market's total and replaces its spinner with the
                                    // count.
                                    if(market.equals("ss")) {
                                        totalCount_ss_noOrder_count = jsonObject.getInt("total");
                                        ((MainActivity) getContext()).progress_bar_ss_d.setVisibility(View.GONE);
                                        ((MainActivity) getContext()).text_view_ss_count.setText(String.valueOf(totalCount_ss_noOrder_count) + "개");
                                    }
                                    else if(market.equals("cp")) {
                                        totalCount_cp_noOrder_count = jsonObject.getInt("total");
                                        ((MainActivity) getContext()).progress_bar_cp_d.setVisibility(View.GONE);
                                        ((MainActivity) getContext()).text_view_cp_count.setText(String.valueOf(totalCount_cp_noOrder_count) + "개");
                                    }
                                    else if(market.equals("es")) {
                                        totalCount_es_noOrder_count = jsonObject.getInt("total");
                                        ((MainActivity) getContext()).progress_bar_es_d.setVisibility(View.GONE);
                                        ((MainActivity) getContext()).text_view_es_count.setText(String.valueOf(totalCount_es_noOrder_count) + "개");
                                    }
                                    else if(market.equals("lo")) {
                                        totalCount_lo_noOrder_count = jsonObject.getInt("total");
                                        ((MainActivity) getContext()).progress_bar_lo_d.setVisibility(View.GONE);
                                        ((MainActivity) getContext()).text_view_lo_count.setText(String.valueOf(totalCount_lo_noOrder_count) + "개");
                                    }
                                    else if(market.equals("wmp")) {
                                        totalCount_wmp_noOrder_count = jsonObject.getInt("total");
                                        ((MainActivity) getContext()).progress_bar_wmp_d.setVisibility(View.GONE);
                                        ((MainActivity) getContext()).text_view_wmp_count.setText(String.valueOf(totalCount_wmp_noOrder_count) + "개");
                                    }
                                    else if(market.equals("iac")) {
                                        totalCount_iac_noOrder_count = jsonObject.getInt("total");
                                        ((MainActivity) getContext()).progress_bar_iac_d.setVisibility(View.GONE);
                                        ((MainActivity) getContext()).text_view_iac_count.setText(String.valueOf(totalCount_iac_noOrder_count) + "개");
                                    }
                                    else if(market.equals("gmkt")) {
                                        totalCount_gmkt_noOrder_count = jsonObject.getInt("total");
                                        ((MainActivity) getContext()).progress_bar_gmkt_d.setVisibility(View.GONE);
                                        ((MainActivity) getContext()).text_view_gmkt_count.setText(String.valueOf(totalCount_gmkt_noOrder_count) + "개");
                                    }
                                    else if(market.equals("itp")) {
                                        totalCount_itp_noOrder_count = jsonObject.getInt("total");
                                        ((MainActivity) getContext()).progress_bar_itp_d.setVisibility(View.GONE);
                                        ((MainActivity) getContext()).text_view_itp_count.setText(String.valueOf(totalCount_itp_noOrder_count) + "개");
                                        // Hides the OK button when every market is zero; the check
                                        // below repeats this and shows the button otherwise.
                                        if(totalCount_ss_noOrder_count == 0 && totalCount_cp_noOrder_count == 0  && totalCount_es_noOrder_count == 0
                                        && totalCount_lo_noOrder_count == 0 && totalCount_wmp_noOrder_count == 0 && totalCount_iac_noOrder_count == 0
                                        && totalCount_gmkt_noOrder_count == 0 && totalCount_itp_noOrder_count == 0) {
                                            ((MainActivity)getContext()).text_view_ok_order_delete.setVisibility(View.GONE);
                                        }
                                    }

                                    // request the next market in sequence
                                    if(market.equals("ss")) getMainNoOrderCount("cp");
                                    else if(market.equals("cp")) getMainNoOrderCount("es");
                                    else if(market.equals("es")) getMainNoOrderCount("lo");
                                    else if(market.equals("lo")) getMainNoOrderCount("wmp");
                                    else if(market.equals("wmp")) getMainNoOrderCount("iac");
                                    else if(market.equals("iac")) getMainNoOrderCount("gmkt");
                                    else if(market.equals("gmkt")) getMainNoOrderCount("itp");
                                    else if(market.equals("itp")) {
                                        if(totalCount_ss_noOrder_count == 0 && totalCount_cp_noOrder_count == 0  && totalCount_es_noOrder_count == 0
                                                && totalCount_lo_noOrder_count == 0 && totalCount_wmp_noOrder_count == 0 && totalCount_iac_noOrder_count == 0
                                                && totalCount_gmkt_noOrder_count == 0 && totalCount_itp_noOrder_count == 0) {
                                            ((MainActivity)getContext()).text_view_ok_order_delete.setVisibility(View.GONE);
                                        } else {
                                            ((MainActivity)getContext()).text_view_ok_order_delete.setVisibility(View.VISIBLE);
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
                }
            }
        });
    }

    /**
     * Loads per-market amounts for the market-related popup and fills them on the UI thread. The
     * popup must be built first, as onClick does before calling this.
     */
    public void getMarketRelated() {
        showProgressDialog();
        HttpUrl.Builder httpBuilder = HttpUrl.parse("https://api.market-service.example/api/v1/getMarketRelated").newBuilder();
        final String url = httpBuilder.build().toString();
        Constants.debug(url);
        OkHttpClient okHttpClient = new OkHttpClient();
        Request request = new Request.Builder()
                .url(url)
                .addHeader("Content-Type", "application/json")
                .addHeader("Authorization", "Bearer " + _constants.getServerToken(getContext()))//서버 토큰
                .build();
        SpeedgoApplication.getInstance().okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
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
                            _constants.showToast(getContext(),e.getMessage());
                        } catch (Exception e2) {
                            e2.printStackTrace();
                        }
                    }
                });
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                // The dialog is closed as soon as any response arrives, before the status, an
                // "errors" body or the JSON is checked, and also on a network failure.
                dismissProgressDialog();
                try {
                    if (response.isSuccessful()) {
                        final String result = response.body().string();
                        Constants.debug(result);  //json 확인.
                        if (result.contains("errors")) {
                            _constants.errorResponse(getContext(),result);
                            return;
                        }

                        final JSONObject jsonObject = new JSONObject(result);
                        // All eight keys are read before posting; a missing one throws into the
                        // catch, and then no amount is shown.
                        final String ss = jsonObject.getString("ss");
                        final String cp = jsonObject.getString("cp");
                        final String es = jsonObject.getString("es");
                        final String lo = jsonObject.getString("lo");
                        final String wmp = jsonObject.getString("wmp");
                        final String iac = jsonObject.getString("iac");
                        final String gmkt = jsonObject.getString("gmkt");
                        final String itp = jsonObject.getString("itp");
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // The message view appears together with the amounts.
                                    text_view_msg_market_related.setVisibility(View.VISIBLE);

                                    text_view_amount_ss.setText(ss);
                                    text_view_amount_cp.setText(cp);
                                    text_view_amount_es.setText(es);
                                    text_view_amount_lo.setText(lo);
                                    text_view_amount_wmp.setText(wmp);
                                    text_view_amount_iac.setText(iac);
                                    text_view_amount_gmkt.setText(gmkt);
                                    text_view_amount_itp.setText(itp);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    } else {
                        response.close();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Loads the main-screen list into relateds and notifies relatedAdapter. It appends, so
     * initData clears relateds first.
     */
    private void getRelatedList() {
        HttpUrl.Builder httpBuilder = HttpUrl.parse("https://api.market-service.example/api/v1/getRelatedList").newBuilder();
        httpBuilder.addQueryParameter("type", "main");
        String url = httpBuilder.build().toString();
        Constants.debug(url);
        OkHttpClient okHttpClient = new OkHttpClient();
        Request request = new Request.Builder()
                .url(url)
                .addHeader("Content-Type", "application/json")
                .addHeader("Authorization", "Bearer " + _constants.getServerToken(getContext()))//서버 토큰
                .build();
        SpeedgoApplication.getInstance().okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
                Activity activity = getActivity();
                if (activity == null) {
                    return;
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            _constants.showToast(getContext(),e.getMessage());
                        } catch (Exception e2) {
                            e2.printStackTrace();
                        }
                    }
                });
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                try {
                    if (response.isSuccessful()) {
                        final String result = response.body().string();
                        Constants.debug(result);  //json 확인.
                        if (result.contains("errors")) {
                            _constants.errorResponse(getContext(),result);
                            return;
                        }

                        final JSONObject resultObject = new JSONObject(result);
                        JSONArray data = resultObject.getJSONArray("data");
                        // Appends on the OkHttp callback thread; the adapter is notified
                        // afterwards from the UI thread.
                        for(int i=0; i<data.length(); i++) {
                            JSONObject iData = data.getJSONObject(i);
                            RelatedBean related = new RelatedBean();
                            related.setNo(iData.getString("no"));
                            related.setIprNo(iData.getString("iprNo"));
                            related.setIprCategory(iData.getString("iprCategory"));
                            related.setDateRcv(iData.getString("dateRcv"));
                            related.setItemNo(iData.getString("itemNo"));
                            related.setTitle(iData.getString("title"));
                            related.setStatus(iData.getString("status"));
                            relateds.add(related);
                        }

                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    relatedAdapter.notifyDataSetChanged();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    } else {
                        response.close();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Reacts to two local broadcasts: a full reset reloads everything through initData, and a
     * config update reloads only getConfig.
     */
    @Override
    protected void onLocalBroadcastReceive(Context context, String action, Bundle bundle) {
        super.onLocalBroadcastReceive(context, action, bundle);
        if(action.equals("Action_All_Reset")) {
            initData();
        }
        if(action.equals("Action_Update_Config")) {
            getConfig();
        }
    }
}
