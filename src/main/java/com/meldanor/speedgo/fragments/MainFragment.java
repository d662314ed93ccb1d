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

public class MainFragment extends AppFragment implements View.OnClickListener, PopupWindow.OnDismissListener {

    TextView text_view_shipready;
    TextView text_view_shiping;
    TextView text_view_shipend;
    TextView text_view_payend;
    LinearLayout ll_new_order2;
    TextView text_view_new;
    LinearLayout ll_soldOut2;
    LinearLayout ll_resum2;
    public LinearLayout ll_NoOrder;
    public LinearLayout ll_more2;

    public SoldOutAdapter noOrderAdapter;
    public SoldOutAdapter soldOutAdapter;
    public SoldOutAdapter resumAdapter;
    public SoldOutAdapter priceAdapter;

    public ArrayList<QuestionBean> questions;

    QuestionAdapter2 questionAdapter;

    NoticeAdapter2 noticeAdapter;
    public ArrayList<NoticeBean> notices;

    RecyclerView recycler_view_new_order_staus;

    LinearLayout layout_eggdome;
    HorizontalScrollView layout_domeme;
    LinearLayout ll_intellectual_property;

    public ImageView image_view_partner;
    public TextView text_view_partner_id;
    public TextView text_view_partner_count;

    ProgressBar progress_bar_order_status;

    private View vDate;
    private PopupWindow pwDate;
    TextView text_view_week;
    TextView text_view_30;
    TextView text_view_90;
    TextView text_view_180;

    LinearLayout ll_new_order;
    CardView card_view_n_job_use_groups;
    ImageView image_view_n_job_use_groups;


    TextView text_view_n_job_use_groups_memo;

    LinearLayout ll_n_job_use_groups_more;
    NjobBean njobBean;

    //정산내역
    ImageView image_view_price_more;
    LinearLayout ll_price;

    TextView text_view_notice_more, text_view_notice_date, text_view_notice;
    LinearLayout ll_notice;

    LinearLayout ll_ss;
    ContentLoadingProgressBar progress_bar_ss;
    TextView text_view_ss;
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

    String ssSwitch;
    String ssIDChk;

    String esSwitch;
    String esIDChk;

    String gmktSwitch;

    String wmpSwitch;

    String iacSwitch;

    String itpSwitch;

    String cpSwitch;

    String loSwitch;

    private int navigationHeight;


    LinearLayout ll_no_data_question;


    public PopupWindow pwOrderStatus2;
    private View vOrderStatus2;

    LinearLayout ll_es_pop, ll_ss_pop, ll_wmp_pop, ll_iac_pop, ll_gmkt_pop, ll_itp_pop, ll_cp_pop, ll_lo_pop;


    //shipments
    TextView text_view_es_price, text_view_ss_price, text_view_wmp_price, text_view_iac_price,
            text_view_gmkt_price, text_view_itp_price, text_view_cp_price, text_view_lo_price;
    LinearLayout ll_Shipments, ll_Shipments2;
    TextView text_view_es_ct, text_view_ss_ct, text_view_wmp_ct, text_view_iac_ct,
            text_view_gmkt_ct, text_view_itp_ct, text_view_cp_ct, text_view_lo_ct;

    LinearLayout ll_newInquiry;

    //무판매
    SoldOutBean noOrderBean;


    public TextView text_view_cancel_alert, text_view_msg, text_view_ok;
    LinearLayout ll_soldOut, ll_resum;
    public View vAlert;
    public PopupWindow pwAlert;

    LinearLayout ll_MarketRelated;
    TextView text_view_msg_market_related;

    ImageView image_button_more, image_view_product;
    TextView text_view_fos, text_view_itemNo, text_view_name, text_view_price;
    TextView text_view_useOption, text_view_priceCompare;
    ProductAddMyBoxDialog productAddMyBoxDialog;
    SimilarProductDialog similarProductDialog;
    LinearLayout ll_product_weekly;

    RecyclerView recycler_view_related;

    ArrayList<RelatedBean> relateds = new ArrayList<>();
    RelatedAdapter relatedAdapter;

    ArrayList<SendBean2> sends = new ArrayList<>();
    SendAdapter2 sendAdapter2;

    //품절
    public ArrayList<SoldOutBean> sold_outs = new ArrayList<>();
    int page_soldOut = 1;
    ArrayList<SendBean> list_soldOut = new ArrayList<>();


    //재등록
    public ArrayList<SoldOutBean> resums = new ArrayList<>();
    int page_resum = 1;
    ArrayList<SendBean> list_resum = new ArrayList<>();

    //가격 업데이트
    public ArrayList<SoldOutBean> prices = new ArrayList<>();
    int page_price = 1;
    ArrayList<SendBean> list_price = new ArrayList<>();

    //무판매
    public ArrayList<SoldOutBean> no_orders = new ArrayList<>();
    public int page_noOrder = 1;
    /**
     * No-order items are fetched 30 per page. All the page counters start at 1.
     */
    public int page_size_noOrder = 30;
    public ArrayList<SendBean> list_noOrder = new ArrayList<>();


    ArrayList<SendBean> price_send_failds = new ArrayList<>();

    //배너
    ArrayList<String> images = new ArrayList<>();
    ArrayList<BannerBean> banners = new ArrayList<>();
    ArrayList<String> banner_links = new ArrayList<>();

    int get_main_request_count;

    int request_count_soldOut, request_count_resum, request_count_price;
    public int request_count_noOrder;

    int total_failed_soldOut, total_failed_resum, total_failed_price;
    int total_success_soldOut, total_success_resum, total_success_price;
    int totalCount_ss_soldOut, totalCount_es_soldOut, totalCount_gmkt_soldOut, totalCount_wmp_soldOut, totalCount_iac_soldOut, totalCount_itp_soldOut, totalCount_cp_soldOut, totalCount_lo_soldOut;

    int totalCount_ss_resum, totalCount_es_resum, totalCount_gmkt_resum, totalCount_wmp_resum, totalCount_iac_resum, totalCount_itp_resum, totalCount_cp_resum, totalCount_lo_resum;
    int totalCount_ss_price, totalCount_es_price, totalCount_gmkt_price, totalCount_wmp_price, totalCount_iac_price, totalCount_itp_price, totalCount_cp_price, totalCount_lo_price;

    public int total_failed_noOrder;
    public int total_success_noOrder;
    public int totalCount_ss_noOrder_count, totalCount_es_noOrder_count, totalCount_gmkt_noOrder_count, totalCount_wmp_noOrder_count, totalCount_iac_noOrder_count, totalCount_itp_noOrder_count, totalCount_cp_noOrder_count, totalCount_lo_noOrder_count;
    public int totalCount_ss_noOrder, totalCount_es_noOrder, totalCount_gmkt_noOrder, totalCount_wmp_noOrder, totalCount_iac_noOrder, totalCount_itp_noOrder, totalCount_cp_noOrder, totalCount_lo_noOrder;

    /**
     * One stop flag per batch type (sold out, resum, price, no order) lets each batch be halted on
     * its own.
     */
    public boolean is_stop_soldOut, is_stop_resum, is_stop_price, is_stop_noOrder;

    String startDate;
    String endDate;

    AlertDialog alert_dialog;
    XBanner banner;
    CardView card_view_marketpartner;
    DatePeriodBean datePeriodBean;
    HomeOrderStatusAdapter homeOrderStatusAdapter;
    ImageButton image_button_reflash;
    ImageView image_view_ct_more;
    LinearLayout ll_more;
    LinearLayout ll_n_job_use_groups;
    LinearLayout ll_product_weekly_view;
    MenuDialog menuDialog;
    SoldOutBean priceBean;
    int price_send_delete_count;
    CustomProgressDialog progressDialog;
    RecyclerView recycler_view_notice;
    RecyclerView recycler_view_question;
    SoldOutBean resumBean;
    SendBean2 sendBean2;
    SoldOutBean soldOutBean;
    SwipeRefreshLayout swipe_refresh_layout;
    TextView text_view_date;
    TextView text_view_marketpartner;
    TextView text_view_no_data;
    TextView text_view_qustion_more;
    TextView text_view_related_more;
    TextView text_view_title;
    View view_cp, view_es, view_gmkt, view_iac, view_itp, view_lo, view_ss, view_wmp;

    /**
     * Holds the time at which this fragment object was constructed.
     */
    Date date = new Date();
    /**
     * The pattern gives a four-digit year, a two-digit month and a two-digit day, joined by
     * hyphens. SimpleDateFormat keeps mutable state, so this instance must not be shared across
     * threads.
     */
    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
    boolean isFrist = true;
    /**
     * This one name is used both to check for a running job and to queue a new one, so this
     * fragment has at most one such job at a time.
     */
    String job_name = "main_fragment_job_001";
    MarketBean marketBean = null;
    String marketNewOrderJobName = "market_new_order_job";
    String marketUpdateShipmentsJobName = "market_updata_shipments_job";
    String marketSoldOutJobName = "market_sold_out_job";
    String marketResumProductJobName = "market_resum_product_job";
    String marketPriceProductJobName = "market_price_product_job";
    /**
     * LinkedHashMap keeps the markets in insertion order, so iterating over them follows the order
     * they were added.
     */
    LinkedHashMap<String, SimpleListBean> marketMapNewOrder = null;
    LinkedHashMap<String, SimpleListBean> marketMapUpdateShipments = null;
    MarketOrderStatusDialog marketOrderStatusDialogNewOrder = null;
    MarketOrderStatusDialog marketOrderStatusDialogUpdateShipments = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration has to happen here, while the fragment is being created: AndroidX throws an
        // IllegalStateException if a launcher is registered once the fragment has reached STARTED.
        // The launcher is stored for sendSpeedGo to use later.
        activityResultLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                result -> {
                    // Any other result code, including a cancelled SendSpeedgoActivity, is
                    // ignored, and no job is queued.
                    if (result.getResultCode() == Activity.RESULT_OK) {
                        List<MarketBean> marketBeans = JobUtils.handlerMarketList(result.getData());
                        // a running job is only shown again; otherwise a new job is queued first
                        if (JobUtils.isJobRunning(job_name)) {
                            JobUtils.showJobDialog(getCurrFragmentManager(), job_name);
                        } else {
                            // The job is built from tempBeanList, so this relies on sendSpeedGo
                            // having filled that field before it launched the activity.
                            JobUtils.addSelectJobForProductList(getCurrContext(), job_name, marketBeans, tempBeanList);
                            JobUtils.showJobDialog(getCurrFragmentManager(), job_name);
                        }
                    }
                });
    }


    /**
     * This must run before setProduct, which uses ll_quick, the product views and the dialogs
     * bound here.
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
        // The click does not act on its own. It sends a local broadcast naming "goWeekly", and the
        // receiver decides what happens.
        ll_product_weekly.setOnClickListener(v -> {
            Bundle bundle = new Bundle();
            bundle.putString("function_name", "goWeekly");

            sendLocalBroadcast("Action_MainActivity_Action_Function", bundle);

        });

    }

    private void setProduct(MyProductBean bean) {
        text_view_itemNo.setText(bean.getItemNo());
        ImageUtils.load(image_view_product, bean.getImageUrl(), 20);
        text_view_name.setText(bean.getItemName());
        // Only auth "1" gets a grouped price with the won suffix. Every other auth value shows the
        // price string unchanged.
        if (_constants.getAuth(getCurrContext()).equals("1")) {
            text_view_price.setText(PriceUtils.priceFormat(bean.getPrice(), true) + "원");
        } else {
            text_view_price.setText(bean.getPrice());
        }
        // The quick-delivery row is hidden only when FastDeli is exactly "0". A null or empty
        // value shows it.
        if (!TextUtils.isEmpty(bean.getFastDeli()) && bean.getFastDeli().equals("0")) {
            ll_quick.setVisibility(View.GONE);
        } else {
            ll_quick.setVisibility(View.VISIBLE);
        }

        // "0" gets the domestic label. "1", any other value, and null or empty all fall through to
        // the overseas label and colour.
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

        // The option badge shows only for "1". Null, empty and every other value hide it.
        if (!TextUtils.isEmpty(bean.getUseOption()) && bean.getUseOption().equals("1")) {
            text_view_useOption.setVisibility(View.VISIBLE);
        } else {
            text_view_useOption.setVisibility(View.GONE);
        }

        // The price-compare badge shows only for "1". Null, empty and every other value hide it.
        if (!TextUtils.isEmpty(bean.getPriceCompare()) && bean.getPriceCompare().equals("1")) {
            text_view_priceCompare.setVisibility(View.VISIBLE);
        } else {
            text_view_priceCompare.setVisibility(View.GONE);
        }
        // Both listeners are set again on every call, so the menu and the detail screen always act
        // on the bean shown last.
        image_button_more.setOnClickListener(v -> openMenu(v, bean));
        image_view_product.setOnClickListener(v -> {
            Intent intent = new Intent(currContext, ProductViewActivity.class);
            // The item number is passed under the "id" key.
            intent.putExtra("id", bean.getItemNo());
            currContext.startActivity(intent);
        });
    }


    void openMenu(View view, MyProductBean bean) {

        MenuUtils.showProductMenu(getCurrContext(), getCurrFragmentManager(), view, bean, new MenuUtils.OnMenuInitListener() {
            @Override
            public void onMenuInit(MenuUtils.ProductMenuViewHolder viewHolder, PopupWindow dialog) {
                viewHolder.ll_speed.setOnClickListener(v -> {
                    // The popup is dismissed before the send flow starts, so it is not left open
                    // behind the launched activity.
                    dialog.dismiss();
                    sendSpeedGo(bean);
                });

            }
        });

    }

    List<MyProductBean> tempBeanList;
    ActivityResultLauncher<Intent> activityResultLauncher;

    /**
     * Each call replaces tempBeanList with a one-item list. The result callback later queues the
     * job for this same list.
     */
    void sendSpeedGo(MyProductBean bean) {
        tempBeanList = new ArrayList<>();
        tempBeanList.add(bean);

        // The selection and its count (always 1 here) are stored before the launch, so they are in
        // place when SendSpeedgoActivity opens.
        getAppConstants().setSelectProducts(tempBeanList, tempBeanList.size());
        Intent intent = new Intent(getCurrContext(), SendSpeedgoActivity.class);
        activityResultLauncher.launch(intent);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container. Attaching it here as well would add it twice.
        return inflater.inflate(R.layout.fragment_main, container, false);
    }


    /**
     * Bound at field initialisation from the shared instance, so it is available before any view
     * is created.
     */
    private Constants _constants = Constants.getInstance();

    public ImageView image_view_icon;

    ImageView image_view_banner;

    /**
     * Thousands are grouped, at most four fraction digits are kept, and trailing zeros are
     * dropped. For example, 1200.0 becomes "1,200" and 1234567.5 becomes "1,234,567.5".
     */
    DecimalFormat df = new DecimalFormat("###,###.####");
    LinearLayout ll_quick;

    public PopupWindow pwMarketRelated;

}
