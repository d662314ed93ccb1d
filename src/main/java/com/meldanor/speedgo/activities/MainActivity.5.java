package com.meldanor.speedgo.activities;

import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentManager;
import com.meldanor.speedgo.AppActivity;
import com.meldanor.speedgo.base.dialog.AlertDialog;
import com.meldanor.speedgo.fragments.ChartsFragment;
import com.meldanor.speedgo.logic.curation.fragment.Best100TabFragment;
import com.meldanor.speedgo.logic.curation.fragment.PallBoardTabFragment;
import com.meldanor.speedgo.logic.curation.fragment.WeeklyPublicationTabFragment;
import com.meldanor.speedgo.logic.order.fragment.OrderTabFragment;
import com.meldanor.speedgo.logic.pnr_products.fragment.PnrProductsFragment;
import com.meldanor.speedgo.logic.question.fragment.QuestionTabFragment;
import com.meldanor.speedgo.logic.send.fragment.SendTabFragment;
import com.meldanor.speedgo.utils.Utils;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Navigation methods that switch the content to each list, chart, product,
 * question and publication screen, and update the title bar to match.
 */
public class MainActivity extends AppActivity
        implements View.OnClickListener, PopupWindow.OnDismissListener {

    public FragmentManager mFm;

    /**
     * Each screen's fragment is created once with the activity and reused on every navigation, so
     * switching back returns the same instance.
     */
    public PnrProductsFragment pnrProductsFragment = new PnrProductsFragment();
    public WeeklyPublicationTabFragment weeklyPublicationTabFragment = new WeeklyPublicationTabFragment();

    /**
     * Pattern yyyy-MM-dd. SimpleDateFormat is not thread-safe, and this instance is used only from
     * these UI-thread methods.
     */
    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Two separate instances of the same class, one per list kind ("SOLDOUT" and "ERROR"), so each
     * keeps its own tabs and data.
     */
    public SendTabFragment sendListFragment_SOLDOUT = SendTabFragment.newInstance("SOLDOUT");
    public SendTabFragment sendListFragment_ERROR = SendTabFragment.newInstance("ERROR");

    public QuestionTabFragment questionFragment = new QuestionTabFragment();
    public OrderTabFragment orderFragment = new OrderTabFragment();
    public ChartsFragment chartsFragment = new ChartsFragment();
    public Best100TabFragment best100Fragment = new Best100TabFragment();
    public PallBoardTabFragment pallBoardTabFragment = new PallBoardTabFragment();
    public DrawerLayout drawerLayout;

    public ImageButton image_button_search;
    public ImageButton image_button_help;
    public ImageView image_view_logo;
    public TextView text_view_title;

    /**
     * Key of the screen now shown. Every go method overwrites it, e.g. "send_list_SOLDOUT",
     * "chart" or "pall".
     */
    public String currentPage = "home";

    TextView text_view_auto_notice;

    AlertDialog alertDialog = null;

    //품절상품 전송 리스트
    public void goSoldOutList(final String market) {
        // The drawer is closed first so that the new content is not hidden behind it.
        if (drawerLayout.isOpen()) {
            drawerLayout.closeDrawer(GravityCompat.START);
        }
        chageFragment(sendListFragment_SOLDOUT);
        image_view_logo.setVisibility(View.GONE);
        text_view_title.setText("품절상품전송리스트");
        currentPage = "send_list_SOLDOUT";
        // The search button is visible only on the list, chart, product and question screens. The
        // best-100, board and weekly screens hide it.
        image_button_search.setVisibility(View.VISIBLE);
        image_button_help.setVisibility(View.GONE);
        text_view_auto_notice.setVisibility(View.GONE);

        // A null or empty market skips tab selection entirely, so the list opens on whatever tab
        // it last showed.
        if (!TextUtils.isEmpty(market)) {
            // The tab is chosen 1000 ms later rather than right away, so that the fragment just
            // switched in has had time to create mTabLayout. The code relies on that delay being
            // long enough. Market codes map to fixed tab positions: ss=0, cp=1, es=2, lo=3, wmp=4,
            // iac=5, gmkt=6, itp=7. Any other code leaves the current tab selected.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {

                    if (market.equals("ss")) {
                        sendListFragment_SOLDOUT.mTabLayout.getTabAt(0).select();
                    } else if (market.equals("cp")) {
                        sendListFragment_SOLDOUT.mTabLayout.getTabAt(1).select();

                    } else if (market.equals("es")) {
                        sendListFragment_SOLDOUT.mTabLayout.getTabAt(2).select();

                    } else if (market.equals("lo")) {
                        sendListFragment_SOLDOUT.mTabLayout.getTabAt(3).select();

                    } else if (market.equals("wmp")) {
                        sendListFragment_SOLDOUT.mTabLayout.getTabAt(4).select();

                    } else if (market.equals("iac")) {
                        sendListFragment_SOLDOUT.mTabLayout.getTabAt(5).select();

                    } else if (market.equals("gmkt")) {
                        sendListFragment_SOLDOUT.mTabLayout.getTabAt(6).select();

                    } else if (market.equals("itp")) {
                        sendListFragment_SOLDOUT.mTabLayout.getTabAt(7).select();

                    }
                }
            }, 1000);
        }
    }


    //전송실패 리스트
    public void goErrorList(final String market) {
        if (drawerLayout.isOpen()) {
            drawerLayout.closeDrawer(GravityCompat.START);
        }
        chageFragment(sendListFragment_ERROR);
        image_view_logo.setVisibility(View.GONE);
        text_view_title.setText("전송실패리스트");
        currentPage = "send_list_ERROR";
        image_button_search.setVisibility(View.VISIBLE);
        image_button_help.setVisibility(View.GONE);
        text_view_auto_notice.setVisibility(View.GONE);

        if (!TextUtils.isEmpty(market)) {

            // Same delayed market-to-tab mapping as the sold-out list, applied to the error list's
            // own tab layout.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (market.equals("ss")) {
                        sendListFragment_ERROR.mTabLayout.getTabAt(0).select();
                    } else if (market.equals("cp")) {
                        sendListFragment_ERROR.mTabLayout.getTabAt(1).select();
                    } else if (market.equals("es")) {
                        sendListFragment_ERROR.mTabLayout.getTabAt(2).select();
                    } else if (market.equals("lo")) {
                        sendListFragment_ERROR.mTabLayout.getTabAt(3).select();
                    } else if (market.equals("wmp")) {
                        sendListFragment_ERROR.mTabLayout.getTabAt(4).select();
                    } else if (market.equals("iac")) {
                        sendListFragment_ERROR.mTabLayout.getTabAt(5).select();
                    } else if (market.equals("gmkt")) {
                        sendListFragment_ERROR.mTabLayout.getTabAt(6).select();
                    } else if (market.equals("itp")) {
                        sendListFragment_ERROR.mTabLayout.getTabAt(7).select();
                    }
                }
            }, 1000);
        }

    }

    public void goCharts() {
        if (drawerLayout.isOpen()) {
            drawerLayout.closeDrawer(GravityCompat.START);
        }
        chageFragment(chartsFragment);
        image_view_logo.setVisibility(View.GONE);
        text_view_title.setText("매출통계");
        currentPage = "chart";
        image_button_help.setVisibility(View.GONE);
        text_view_auto_notice.setVisibility(View.GONE);
        image_button_search.setVisibility(View.VISIBLE);
        mFm.beginTransaction();
        // Only a fragment that is already added is reset and reloaded here. On its first add
        // nothing in this block runs.
        if (chartsFragment.isAdded()) {
            Date date = new Date();
            chartsFragment.endDate = sdf.format(date);
            // The range is the end date shifted by -7 days. Both ends use the yyyy-MM-dd form
            // produced by sdf.
            chartsFragment.startDate = Utils.addDay(chartsFragment.endDate, -7);

            chartsFragment.text_view_date.setText("기간 : " + chartsFragment.startDate + " ~ " + chartsFragment.endDate);
            // Every per-market list and the market list are emptied before getData, so results
            // from the previous range are not mixed with the new ones.
            chartsFragment.sells.clear();
            chartsFragment.sells_ss.clear();
            chartsFragment.sells_cp.clear();
            chartsFragment.sells_es.clear();
            chartsFragment.sells_lo.clear();
            chartsFragment.sells_wmp.clear();
            chartsFragment.sells_iac.clear();
            chartsFragment.sells_gmkt.clear();
            chartsFragment.sells_itp.clear();
            chartsFragment.sells_temp.clear();
            chartsFragment.sellMarkets.clear();
            chartsFragment.getData();
        }
    }

    public void goOrders() {
        if (drawerLayout.isOpen()) {
            drawerLayout.closeDrawer(GravityCompat.START);
        }
        chageFragment(chartsFragment);
        image_view_logo.setVisibility(View.GONE);
        text_view_title.setText("매출통계");
        currentPage = "chart";
        image_button_help.setVisibility(View.GONE);
        text_view_auto_notice.setVisibility(View.GONE);
        image_button_search.setVisibility(View.VISIBLE);
        mFm.beginTransaction();
        orderFragment.isAdded();
    }

    public void goPnrProduct(String sellerId) {
        if (drawerLayout.isOpen()) {
            drawerLayout.closeDrawer(GravityCompat.START);
        }

        // Set before the switch so that a fragment being added for the first time already sees the
        // seller.
        pnrProductsFragment.sellerId = sellerId;

        chageFragment(pnrProductsFragment);
        image_view_logo.setVisibility(View.GONE);
        text_view_title.setText("파트너공급사상품");
        currentPage = "pnr_products";
        image_button_search.setVisibility(View.VISIBLE);
        image_button_help.setVisibility(View.GONE);
        text_view_auto_notice.setVisibility(View.GONE);
        // When already added, the date, price, name and number filters are cleared to empty
        // strings and the seller is set again before getData(true) reloads.
        if (pnrProductsFragment.isAdded()) {
            pnrProductsFragment.s_date1 = "";
            pnrProductsFragment.s_date2 = "";
            pnrProductsFragment.priceStart = "";
            pnrProductsFragment.priceEnd = "";
            pnrProductsFragment.itemName = "";
            pnrProductsFragment.itemNo = "";
            pnrProductsFragment.sellerId = sellerId;
            pnrProductsFragment.getData(true);

        }
    }

    public void goBest100() {
        if (drawerLayout.isOpen()) {
            drawerLayout.closeDrawer(GravityCompat.START);
        }
        chageFragment(best100Fragment);
        image_view_logo.setVisibility(View.GONE);
        text_view_title.setText("판매베스트키워드100");
        currentPage = "best100";
        image_button_search.setVisibility(View.GONE);
        image_button_help.setVisibility(View.GONE);
        text_view_auto_notice.setVisibility(View.GONE);
    }

    public void goPallProduct(final String market) {
        if (drawerLayout.isOpen()) {
            drawerLayout.closeDrawer(GravityCompat.START);
        }
        chageFragment(pallBoardTabFragment);
        image_view_logo.setVisibility(View.GONE);
        text_view_title.setText("PALLBOARD100");
        currentPage = "pall";
        image_button_search.setVisibility(View.GONE);
        image_button_help.setVisibility(View.GONE);
        text_view_auto_notice.setVisibility(View.GONE);

        if (!TextUtils.isEmpty(market)) {
            // Same delayed market-to-tab mapping (ss=0 through itp=7), applied to the board's tab
            // layout.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (market.equals("ss")) {
                        pallBoardTabFragment.mTabLayout.getTabAt(0).select();
                    } else if (market.equals("cp")) {
                        pallBoardTabFragment.mTabLayout.getTabAt(1).select();
                    } else if (market.equals("es")) {
                        pallBoardTabFragment.mTabLayout.getTabAt(2).select();
                    } else if (market.equals("lo")) {
                        pallBoardTabFragment.mTabLayout.getTabAt(3).select();
                    } else if (market.equals("wmp")) {
                        pallBoardTabFragment.mTabLayout.getTabAt(4).select();
                    } else if (market.equals("iac")) {
                        pallBoardTabFragment.mTabLayout.getTabAt(5).select();
                    } else if (market.equals("gmkt")) {
                        pallBoardTabFragment.mTabLayout.getTabAt(6).select();
                    } else if (market.equals("itp")) {
                        pallBoardTabFragment.mTabLayout.getTabAt(7).select();
                    }
                }
            }, 1000);
        }
    }

    public void goQuestion() {
        if (drawerLayout.isOpen()) {
            drawerLayout.closeDrawer(GravityCompat.START);
        }
        chageFragment(questionFragment);
        image_view_logo.setVisibility(View.GONE);
        text_view_title.setText("문의관리");
        currentPage = "question";
        image_button_search.setVisibility(View.VISIBLE);
        image_button_help.setVisibility(View.GONE);
        text_view_auto_notice.setVisibility(View.GONE);
    }


    public void goWeekly() {
        // Only VIP users reach this screen. For anyone else the current page, title and buttons
        // stay unchanged and only the alert is shown.
        if (getAppConstants().isVip(getCurrContext())) {
            if (drawerLayout.isOpen()) {
                drawerLayout.closeDrawer(GravityCompat.START);
            }
            chageFragment(weeklyPublicationTabFragment);
            image_view_logo.setVisibility(View.GONE);
            text_view_title.setText("주간통합판매베스트100");
            currentPage = "weekly_publication";
            image_button_search.setVisibility(View.GONE);
            image_button_help.setVisibility(View.GONE);
            text_view_auto_notice.setVisibility(View.GONE);
        } else {
            alertDialog.similarVipAlert(getCurrContext());
        }
    }


}
