package com.meldanor.speedgo.activities;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import com.meldanor.speedgo.AppActivity;
import com.meldanor.speedgo.Constants;
import com.meldanor.speedgo.R;
import com.meldanor.speedgo.base.dialog.AlertDialog;
import com.meldanor.speedgo.bean.BannerBean;
import com.meldanor.speedgo.bean.PartnerBean;
import com.meldanor.speedgo.fragments.AutoSettingFragment;
import com.meldanor.speedgo.fragments.ChartsFragment;
import com.meldanor.speedgo.fragments.CurationFragment;
import com.meldanor.speedgo.fragments.EventFragment;
import com.meldanor.speedgo.fragments.MainFragment;
import com.meldanor.speedgo.fragments.MarketIdFragment;
import com.meldanor.speedgo.fragments.SellerFragment;
import com.meldanor.speedgo.fragments.SubscribeBindUserFragment;
import com.meldanor.speedgo.fragments.SubscribeTabFragment;
import com.meldanor.speedgo.logic.auto.fragment.AutoPushsFragment;
import com.meldanor.speedgo.logic.curation.fragment.Best100TabFragment;
import com.meldanor.speedgo.logic.curation.fragment.PallBoardTabFragment;
import com.meldanor.speedgo.logic.curation.fragment.WeeklyPublicationTabFragment;
import com.meldanor.speedgo.logic.home.search.fragment.DomemeInfoFragment;
import com.meldanor.speedgo.logic.home.search.fragment.DomesinEventProductsFragment;
import com.meldanor.speedgo.logic.home.search.fragment.DomesinInfoFragment;
import com.meldanor.speedgo.logic.home.search.fragment.OnChannelInfoFragment;
import com.meldanor.speedgo.logic.home.search.fragment.SelpaInfoFragment;
import com.meldanor.speedgo.logic.market_partner.fragment.MarketPartnerTabFragment;
import com.meldanor.speedgo.logic.mybox.fragment.MyboxFragment;
import com.meldanor.speedgo.logic.order.fragment.OrderTabFragment;
import com.meldanor.speedgo.logic.pnr_products.fragment.PnrProductsFragment;
import com.meldanor.speedgo.logic.question.fragment.QuestionTabFragment;
import com.meldanor.speedgo.logic.send.fragment.SendTabFragment;
import com.meldanor.speedgo.logic.subscribe.activity.SubscribeActivity;
import com.meldanor.speedgo.logic.template.fragment.TemplateTabFragment;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

/**
 * Hosts the app's screens as fragments. Every fragment below is built once, when the activity is
 * built, so each screen keeps reusing that same instance while the activity lives.
 */
public class MainActivity extends AppActivity implements PopupWindow.OnDismissListener, View.OnClickListener {

    public TextView text_view_speedgo_pall_product, text_view_total_count_pall_product, text_view_total_count2_pall_product, text_view_total_count3_pall_product
            , text_view_ss_total_success_pall_product, text_view_ss_total_failed_pall_product
            , text_view_wm_total_success_pall_product, text_view_wm_total_failed_pall_product
            , text_view_os_total_success_pall_product, text_view_os_total_failed_pall_product;

    public TextView text_view_speedgo_pnr_product, text_view_total_count_pnr_product, text_view_total_count2_pnr_product, text_view_total_count3_pnr_product
            , text_view_ss_total_success_pnr_product, text_view_ss_total_failed_pnr_product
            , text_view_wm_total_success_pnr_product, text_view_wm_total_failed_pnr_product
            , text_view_os_total_success_pnr_product, text_view_os_total_failed_pnr_product
            , text_view_ld_total_success_pnr_product;

    /**
     * Bound to the main looper, so anything posted through it runs on the UI thread and may touch
     * the views below.
     */
    public Handler handler = new Handler(Looper.getMainLooper());

    public PnrProductsFragment pnrProductsFragment = new PnrProductsFragment();

    public ArrayList<String> images = new ArrayList<>();
    public ArrayList<BannerBean> banners = new ArrayList<>();
    public ArrayList<String> banner_links = new ArrayList<>();

    public WeeklyPublicationTabFragment weeklyPublicationTabFragment = new WeeklyPublicationTabFragment();

    private Constants _constants = Constants.getInstance();

    /**
     * Lowercase yyyy is the calendar year and uppercase MM is the month (lowercase mm would be
     * minutes). The result is zero-padded, such as four digits, a dash, two digits, a dash and two
     * digits. SimpleDateFormat is not thread-safe, so this shared instance should only be used
     * from one thread.
     */
    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

    private long backBtnTime = 0;

    String and_link = null;

    public SelpaInfoFragment selpaInfoFragment = new SelpaInfoFragment();
    public OnChannelInfoFragment onChannelInfoFragment = new OnChannelInfoFragment();

    LinearLayout ll_partnet, ll_curation;


    MainFragment mainFragment = new MainFragment();
    public MarketIdFragment marketIdFragment = new MarketIdFragment();
    public MarketPartnerTabFragment marketPartnerTabFragment = new MarketPartnerTabFragment();
    public MyboxFragment myboxFragment = new MyboxFragment();

    /**
     * Each status has its own SendTabFragment instance, made with a different argument, so the
     * tabs never share state.
     */
    public SendTabFragment sendListFragment_SUCCESS = SendTabFragment.newInstance("SUCCESS");
    public SendTabFragment sendListFragment_STOPSELL = SendTabFragment.newInstance("STOPSELL");

    public SendTabFragment sendListFragment_PRICE = SendTabFragment.newInstance("PRICE");
    public SendTabFragment sendListFragment_SOLDOUT = SendTabFragment.newInstance("SOLDOUT");

    public SendTabFragment sendListFragment_ERROR = SendTabFragment.newInstance("ERROR");


    public QuestionTabFragment questionFragment = new QuestionTabFragment();
    public OrderTabFragment orderFragment = new OrderTabFragment();
    public ChartsFragment chartsFragment = new ChartsFragment();
    public TemplateTabFragment templateFragment = new TemplateTabFragment();
    public SubscribeTabFragment subscribeTabFragment = new SubscribeTabFragment();
    public SubscribeBindUserFragment subscribeBindUserFragment = new SubscribeBindUserFragment();
    public SellerFragment sellerFragment = new SellerFragment();
    public AutoSettingFragment autoSettingFragment = new AutoSettingFragment();
    public CurationFragment curationFragment = new CurationFragment();
    public Best100TabFragment best100Fragment = new Best100TabFragment();
    public PallBoardTabFragment pallBoardTabFragment = new PallBoardTabFragment();
    public DomesinInfoFragment domesinInfoFragment = new DomesinInfoFragment();
    public DomemeInfoFragment domemeInfoFragment = new DomemeInfoFragment();
    public DomesinEventProductsFragment domesinEventProductsFragment = new DomesinEventProductsFragment();
    public EventFragment eventFragment = new EventFragment();

    public AutoPushsFragment autoPushsFragment = new AutoPushsFragment();


    public TextView text_view_title;
    TextView text_view_mybox;

    TextView text_view_login_id;

    public TextView text_view_success_Sync_sendlist, text_view_total_count3_sync_sendlist
            , text_view_success_SoldOut_sendlist, text_view_total_count3_soldOut_sendlist
            , text_view_success_delete_sendlist, text_view_total_count3_delete_sendlist
            , text_view_success_rate_sendlist, text_view_total_count3_rate_sendlist
            , text_view_success_resum_sendlist, text_view_total_count3_resum_sendlist
            , text_view_total_count3_update_sendlist;


    public TextView text_view_title_solout_main, text_view_success_SoldOut_main, text_view_total_count3_soldOut_main
            , text_view_total_count3_resum_main, text_view_title_resum_main, text_view_success_resum_main
            , text_view_title_noOrder_main, text_view_success_noOrder_main
            , text_view_title_price_main, text_view_success_price_main, text_view_total_count3_price_main
            , text_view_total_count3_delete_main;

    TextView text_view_ok, text_view_msg;

    public TextView text_view_permision, text_view_ok_order_delete, text_view_lo_count
            , text_view_push
            , text_view_partner_count, text_view_ss_count,text_view_wmp_count
            ;

    public View view_new;

    private View vAlert;
    private View vPartner;

    public TextView text_view_total_count_sendlist, text_view_total_count2_sendlist
            , text_view_ss_total_success_sendlist, text_view_ss_total_failed_sendlist
            , text_view_wm_total_success_sendlist, text_view_wm_total_failed_sendlist
            , text_view_os_total_success_sendlist, text_view_os_total_failed_sendlist
            , text_view_ld_total_success_sendlist;

    public TextView text_view_total_count_mybox, text_view_total_count2_mybox, text_view_total_count3_mybox
            , text_view_ss_total_success_mybox, text_view_ss_total_failed_mybox
            , text_view_wm_total_success_mybox, text_view_wm_total_failed_mybox
            , text_view_os_total_success_mybox, text_view_os_total_failed_mybox;
    public TextView text_view_speedgo_sendlist, text_view_speedgo_mybox;

    String toDay = "";
    String endDate = "";

    public ArrayList<PartnerBean> partners = new ArrayList<>();

    AlertDialog alertDialog = null;

    PartnerBean partner = null;

    LinearLayout ll_test;
    LinearLayout ll_test_2;

    // Test entries in the header are only shown and wired up in debug builds.
    void test(View headerView) {

        // headerView must contain both ids. Otherwise findViewById returns null and the next lines
        // throw.
        ll_test = headerView.findViewById(R.id.ll_test);
        ll_test_2 = headerView.findViewById(R.id.ll_test_2);

        // The entries are hidden before the debug check, so the early return below always leaves
        // them hidden in non-debug builds, whatever the layout sets.
        ll_test.setVisibility(View.GONE);
        ll_test_2.setVisibility(View.GONE);

        // In non-debug builds ll_curation and ll_partnet are left as they were, because only the
        // debug path forces them visible.
        if (Constants.isDebug == false) return;

        // ll_curation and ll_partnet must already be assigned before test() runs in a debug build,
        // or these calls throw.
        ll_curation.setVisibility(View.VISIBLE);
        ll_partnet.setVisibility(View.VISIBLE);

        ll_test.setVisibility(View.VISIBLE);
        ll_test_2.setVisibility(View.VISIBLE);
        // The listeners are only attached on the debug path, so in other builds the hidden entries
        // also never react.
        ll_test.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts SubscribeActivity as a separate activity on top of this one.
                startActivity(new Intent(MainActivity.this, SubscribeActivity.class));
            }
        });

        ll_test_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the entry above, this one stays in this activity and goes through
                // openSubscribeTabFrament.
                openSubscribeTabFrament();
            }
        });
    }


}
