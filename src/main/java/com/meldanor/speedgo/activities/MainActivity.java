/*
 * Runs the app's main screen: a drawer-driven host that swaps long-lived fragments in the
 * ll_main_fragment container through chageFragment. Each go* method also sets the toolbar title,
 * the search and help buttons and the currentPage key that the toolbar search button later
 * dispatches on. onCreate binds the activity and drawer-header views, registers this activity as
 * the shared click and popup-dismiss listener, and builds all the popups. It does this before
 * routing any push or deep-link extras, so setDefaultFragment and the setPopupWindow_* calls must
 * come before that routing. Network calls run on the application's OkHttp client and return to the
 * UI thread with runOnUiThread. Partner state flows from getPartner into the partners list, the
 * static CurrPartnerBean and the header widgets, while search results, push-list picks and local
 * broadcasts steer navigation through onActivityResult and onLocalBroadcastReceive.
 */
package com.meldanor.speedgo.activities;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.meldanor.speedgo.AppActivity;
import com.meldanor.speedgo.adapters.PartnerAdapter;
import com.meldanor.speedgo.bean.PartnerBean;
import com.meldanor.speedgo.customview.CustomProgressDialog;
import com.meldanor.speedgo.customview.PartnerImg;
import com.google.android.material.navigation.NavigationView;
import com.stx.xhb.xbanner.XBanner;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import com.meldanor.speedgo.Constants;
import com.meldanor.speedgo.R;
import com.meldanor.speedgo.base.dialog.AlertDialog;
import com.meldanor.speedgo.bean.BannerBean;
import com.meldanor.speedgo.fragments.AutoSettingFragment;
import com.meldanor.speedgo.fragments.ChartsFragment;
import com.meldanor.speedgo.fragments.CurationFragment;
import com.meldanor.speedgo.constants.RequestCode;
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
import android.Manifest;
import android.app.NotificationManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import androidx.core.view.GravityCompat;
import com.bumptech.glide.Glide;
import com.meldanor.speedgo.base.dialog.SelectMarketUserDialog;
import com.meldanor.speedgo.logic.home.search.activity.DomemeHot100TabActivity;
import com.meldanor.speedgo.logic.home.search.activity.DomemeLowerProductActivity;
import com.meldanor.speedgo.logic.home.search.activity.DomemeNewProductActivity;
import com.meldanor.speedgo.logic.home.search.activity.DomesinProductsPageActivity;
import com.meldanor.speedgo.logic.home.search.activity.OnChannelRankingActivity;
import com.meldanor.speedgo.logic.home.search.activity.OnChannelRecommendActivity;
import com.meldanor.speedgo.logic.home.search.activity.SelpaBestProductsActivity;
import com.meldanor.speedgo.logic.home.search.activity.SelpaNewProductsActivity;
import com.meldanor.speedgo.logic.subscribe.activity.SubscribeInfoActivity;
import com.meldanor.speedgo.utils.JobUtils;
import com.meldanor.speedgo.utils.LogUtils;
import com.meldanor.speedgo.utils.Utils;
import com.meldanor.speedgo.utils.WebOpenActivityUtils;
import com.stx.xhb.xbanner.transformers.Transformer;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Date;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.WindowManager;
import androidx.fragment.app.FragmentTransaction;
import android.app.NotificationChannel;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import com.meldanor.speedgo.adapters.SoldOutAdapter;
import com.meldanor.speedgo.customview.MyLinearLayoutManager;
import com.meldanor.speedgo.adapters.SendAdapter2;
import com.meldanor.speedgo.SpeedgoApplication;
import com.meldanor.speedgo.base.bean.UserTypeBean;
import com.meldanor.speedgo.customview.VersionUpdateDialog;
import java.io.IOException;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import org.json.JSONArray;
import org.json.JSONObject;
import androidx.core.app.ActivityCompat;
import com.meldanor.speedgo.base.room.send.SendJob;
import com.meldanor.speedgo.utils.HttpUtils;
import java.util.HashMap;
import java.util.Objects;
import org.jetbrains.annotations.NotNull;
import org.json.JSONException;

/**
 * This one object is the OnClickListener and OnDismissListener for everything registered with it.
 * onClick and onDismiss therefore receive events from many views and popups and must work out the
 * source themselves.
 *
 * Hosts the app's screens as fragments. Every fragment below is built once, when the activity is
 * built, so each screen keeps reusing that same instance while the activity lives.
 *
 * Navigation methods that switch the content to each list, chart, product,
 * question and publication screen, and update the title bar to match.
 *
 * Main screen host: one click handler routes toolbar buttons, the first-run guide panels, the
 * send-progress banners and the event banner by view id.
 *
 * Hosts the bottom popups for the sold-out, resume, price, no-order and order-date flows. Each
 * setPopupWindow_* call inflates a new view tree and overwrites the matching public view fields,
 * so a reference kept from an earlier call points at the old popup's views.
 *
 * Both popups built here register this activity as their dismiss listener, so dismissing either
 * one goes to the same onDismiss.
 *
 * Activity that owns two send-progress popups, pnr and pall, both inflated from R.layout.pop_send.
 * Because the layout is shared, both popups look up the same view ids and report dismissal to the
 * same onDismiss.
 *
 * Main screen that builds full-width popups for the send, sold-out, rate, resum and delete flows.
 * Every popup registers this activity as its dismiss listener, so one onDismiss handles all of
 * them.
 */
public class MainActivity extends AppActivity implements View.OnClickListener, PopupWindow.OnDismissListener{

    /****팝업*****/
    public PopupWindow pwSoldOut_main, pwNoOrder_main, pwPrice_main, pwResum_main;
    /**
     * Each popup here is built once in onCreate by its setPopupWindow_* method and dismissed in
     * onDestroy. onClick reopens a popup from its matching progress banner with showAtLocation at
     * the bottom, dimming the window to 0.5 until onDismiss restores it. The OK button of
     * pwOrderDate_main is what rebuilds and shows pwDeleteProduct, so the order-date popup is the
     * entry to the delete-without-orders flow.
     */
    public PopupWindow pwSend_sendlist, pwDelete_sendlist, pwResum_sendlist, pwRate_sendlist, pwSync_sendlist, pwSoldOut_sendlist, pwOrderDate_main;
    /**
     * These fields are public and bound only by setPopupWindow_send_mybox(). They stay null until
     * that has run and point to new views after every call.
     *
	 * Views of the pall popup, reassigned by setPopupWindow_send_pall_product from its own
	 * inflation of the same layout.
     */
    public PopupWindow pwSend_mybox, pwSend_pnr_product, pwSend_pall_product;
    /**
     * Partner picker built by setPopupWindow_partner over the partners list. Its select button
     * calls setPartner() only when that list is non-empty, and its close button just dismisses it.
     */
    public PopupWindow pwPartner;
    /**
     * Popup listing per-market counts for deleting products that have no orders.
     * setPopupWindow_DeleteProduct rebuilds it each time the order-date popup's OK is tapped, so
     * its count and progress-bar fields refer to the most recent inflation.
     */
    private PopupWindow pwDeleteProduct;
    /**
     * Single-button alert shared by goMarketPartnet and the maintenance branch of getVersion,
     * which each set text_view_msg and image_view_icon before showing it at the bottom. Its cancel
     * button is removed and its close icon made invisible when it is built, so the OK button is
     * its visible way out.
     */
    private PopupWindow pwAlert;

    /********** 패널 *********/
    public RelativeLayout rl_send_complete_soldOut_main, rl_send_ing_soldOut_main; //품절
    /**
     * Each flow below has an 'ing' and a 'complete' banner in the activity layout. Tapping either
     * banner hides it and reopens that flow's popup. In the confirm-style popups, the OK button
     * makes the 'ing' banner visible again, so the user keeps a way back into the progress view
     * after closing it.
     */
    public RelativeLayout rl_send_complete_resum_main,rl_send_ing_resum_main; //재전송
    public RelativeLayout rl_send_complete_price_main, rl_send_ing_price_main; //가격
    /**
     * The delete pair belongs to the no-order flow. Both banners open pwNoOrder_main, and that
     * popup's OK button is what makes rl_send_ing_delete_main visible again.
     */
    public RelativeLayout rl_send_complete_delete_main, rl_send_ing_delete_main; //삭제
    public RelativeLayout rl_send_complete_soldOut_sendlist, rl_send_ing_soldOut_sendlist; //품절
    public RelativeLayout rl_send_complete_resum_sendlist, rl_send_ing_resum_sendlist; //재전송
    public RelativeLayout rl_send_complete_delete_sendlist, rl_send_ing_delete_sendlist; //삭제
    /**
     * The update pair opens pwSend_sendlist, which is inflated from the shared pop_send layout
     * rather than from a layout of its own.
     */
    public RelativeLayout rl_send_complete_update_sendlist, rl_send_ing_update_sendlist; //수정
    public RelativeLayout rl_send_complete_rate_sendlist, rl_send_ing_rate_sendlist; //가격
    /**
     * In the sync popup, the OK button and the X button both show rl_send_ing_sync_sendlist again
     * before dismissing.
     */
    public RelativeLayout rl_send_complete_sync_sendlist, rl_send_ing_sync_sendlist; //동기화
    /**
     * The mybox pair opens pwSend_mybox. That popup's speed button shows rl_send_ing_mybox again,
     * while its close button also sets myboxFragment.is_stop before dismissing.
     */
    public RelativeLayout rl_send_complete_mybox, rl_send_ing_mybox; //내상품
	//pnr 크롤링
    public RelativeLayout rl_send_complete_pnr_product, rl_send_ing_pnr_product;
    /**
     * The pall banners reopen pwSend_pall_product, which is inflated from the same pop_send layout
     * as the pnr popup.
     */
    public RelativeLayout rl_send_complete_pall_product, rl_send_ing_pall_product;

    /******** 마켓들 *********/
    //메인
    public RelativeLayout rl_cp_mybox, rl_es_mybox, rl_gm_mybox, rl_ss_mybox, rl_itp_mybox, rl_ld_mybox, rl_os_mybox, rl_wm_mybox;
    /**
     * Per-market rows found inside each pop_send inflation by the shared ids rl_ss, rl_cp and so
     * on. The suffix only tells which popup's copy the field holds, so the same id resolves to a
     * different view in each builder.
     */
    public RelativeLayout rl_cp_pnr_product, rl_es_pnr_product, rl_gm_pnr_product, rl_ss_pnr_product, rl_itp_pnr_product, rl_ld_pnr_product, rl_os_pnr_product, rl_wm_pnr_product;
    public RelativeLayout rl_cp_pall_product, rl_es_pall_product, rl_gm_pall_product, rl_ss_pall_product, rl_itp_pall_product, rl_ld_pall_product, rl_os_pall_product, rl_wm_pall_product;
    //판매리스트
    public RelativeLayout rl_cp_sendlist, rl_es_sendlist, rl_gm_sendlist, rl_ss_sendlist, rl_itp_sendlist, rl_ld_sendlist, rl_os_sendlist, rl_wm_sendlist;

    /**
     * image_view_logo is the toolbar logo: goHome shows it and the other navigation methods hide
     * it. The image_view_desc fields are the four first-run menu overlays that onClick steps
     * through in order, and the *4 image views are per-market icons inside the mybox popup.
     */
    public ImageView image_view_logo, image_view_desc, image_view_cp4_mybox, image_view_os4_mybox, image_view_gm4_mybox, image_view_ss4_mybox, image_view_wm4_mybox, image_view_es4_mybox, image_view_itp4_mybox, image_view_ld4_mybox;
    public ImageView image_view_cp4_pnr_product, image_view_os4_pnr_product, image_view_gm4_pnr_product, image_view_ss4_pnr_product, image_view_wm4_pnr_product, image_view_es4_pnr_product, image_view_itp4_pnr_product, image_view_ld4_pnr_product;
    public ImageView image_view_cp4_pall_product, image_view_os4_pall_product, image_view_gm4_pall_product, image_view_ss4_pall_product, image_view_wm4_pall_product, image_view_es4_pall_product, image_view_itp4_pall_product, image_view_ld4_pall_product;
    /**
     * The send_ing icons inside the pop_send popups, each loaded with R.drawable.send_ing_2
     * through Glide when its popup is built. image_view_desc2 is the second of the four menu
     * overlays.
     */
    public ImageView image_view_send_ing2_mybox, image_view_send_ing2_pnr_product, image_view_send_ing2_pall_product, image_view_desc2;
    public ImageView image_view_send_ing2_sendlist, image_view_desc3, image_view_desc4;
    public ImageView image_view_cp4_sendlist, image_view_es4_sendlist, image_view_itp4_sendlist, image_view_gm4_sendlist, image_view_ss4_sendlist, image_view_wm4_sendlist, image_view_os4_sendlist, image_view_ld4_sendlist;
    /**
     * The ll_1, ll_2 and ll_msg sections of each pop_send inflation, bound by the popup builder
     * that shares their suffix and replaced whenever that builder runs again.
     */
    public LinearLayout ll_1_sendlist, ll_2_sendlist, ll_msg_sendlist;
    public LinearLayout ll_1_mybox, ll_2_mybox, ll_msg_mybox;
    public LinearLayout ll_1_pnr_product, ll_2_pnr_product, ll_msg_pnr_product;
    public LinearLayout ll_1_pall_product, ll_2_pall_product, ll_msg_pall_product;

    //로딩바
    public ContentLoadingProgressBar progress_bar_noOrder_main, progress_bar_SoldOut_main, progress_bar_price_main, progress_bar_resum_main;
    /**
     * The four main-flow progress bars come from the pop_sold_out inflations. The *_d bars come
     * from pop_delete_product, which is inflated again whenever the order-date OK is tapped.
     */
    public ContentLoadingProgressBar progress_bar_cp_d, progress_bar_lo_d, progress_bar_gmkt_d, progress_bar_ss_d, progress_bar_iac_d, progress_bar_itp_d, progress_bar_wmp_d, progress_bar_es_d;

    /**
     * Fields without an access modifier can be reached from any class in
     * com.meldanor.speedgo.activities, not only this one.
     */
    EditText edit_text_keyword;
    /**
     * image_button_search2 is looked up inside the drawer header. Although it shares
     * R.id.image_button_search with the toolbar button, it is a separate view, and its own
     * listener calls goSearchProducts instead of reaching onClick.
     */
    ImageButton image_button_back, image_button_left, image_button_search2;
    /**
     * Toolbar buttons whose visibility each navigation method sets to suit the new screen. goMybox
     * is the navigation method here that makes the help button visible.
     */
    public ImageButton image_button_search, image_button_help, image_button_home;
    /**
     * Banner icons in the activity layout plus icons from the drawer header; the header ones are
     * found through navigationView's header view, not the activity layout.
     */
    ImageView image_view_eggdome, image_view_send_mybox, image_view_send_delete_main, image_view_send_soldOut_main, image_view_send_price_main, image_view_send_resum_main, image_view_market_id, image_view_push;
    ImageView image_view_send_pnr_product, image_view_send_delete_sendlist, image_view_send_pall_product, image_view_send_rate_sendlist, image_view_send_update_sendlist, image_view_send_soldOut_sendlist, image_view_send_resum_sendlist, image_view_send_sync_sendlist;
    /**
     * The arrow icons here, such as image_view_curation and image_view_sends, are rotated by
     * Utils.getRotateAnimation when their drawer section is expanded or collapsed.
     */
    ImageView image_view_curation, image_view_sends, image_view_partner, image_view_market_vip, image_view_market_partners, image_view_auto_setting, image_view_event, image_view_banner_partner;

    /**
     * Drawer-header rows and groups. A group such as ll_curation or ll_send is expanded or
     * collapsed by tapping its rl_* header row, and that row checks the group's current visibility
     * to decide which way to go.
     */
    LinearLayout ll_setting, ll_sends, ll_auto_setting, ll_send_domeme, ll_send_eggdome, ll_curation_1, ll_user_curation_1, ll_auto_set, ll_user_auto_set;
    LinearLayout ll_market_ids, ll_market_id, ll_market_vip, ll_user_market_partners, ll_market_partners, ll_question, ll_send, ll_template, ll_order, ll_mybox;
    LinearLayout ll_home, ll_partnet, ll_edit_info, ll_is_vip, ll_is_vip2, ll_no_vip, ll_test, ll_curation, ll_test_2, ll_chart, ll_curation_domesin, ll_curation_domeme, ll_curation_onchannel, ll_curation_selpa;
    /**
     * Header rows for the market-ID, VIP and supplier-connection sections; onCreate hides
     * rl_market_vips together with rl_vips.
     */
    RelativeLayout rl_market_ids, rl_market_id, rl_market_vips, rl_market_partners;
    public RelativeLayout chart, template_list, send_list, send_list2;
    /**
     * Header shortcuts into the send-status lists. Paired rows such as rl_failed and rl_failed2
     * call the same go method with an empty market, so no tab is preselected.
     */
    RelativeLayout rl_failed, rl_failed2, rl_sold_out, rl_sold_out2, rl_stop_sell, rl_lowest_priced, rl_vips, rl_auto_set;
    RelativeLayout rl_send_list, rl_send_list2, rl_sends;
    RelativeLayout rl_partner, rl_partner_setting, rl_partner_category, rl_partner_product, rl_curation_best, rl_new_product, rl_hot_100, rl_partner2;
    RelativeLayout rl_event;
    /**
     * rl_discription wraps the first-run permission and push panels. The other views are tiles
     * from the activity layout that register this activity as their click listener.
     */
    public RelativeLayout rl_discription, order_list, order_list_2, question_list, mybox, main_1, main_2, market_id;
    /**
     * Drawer-header entries for the curation sources and the price list. Those that open an
     * activity start it directly, and the rest swap in a fragment through chageFragment.
     */
    RelativeLayout rl_curation_event, rl_curation, rl_pall_board, rl_pall_weekly_publication, rl_recommend_onchannel, rl_ranking_onchannel, rl_best_vender_domesin, rl_banner_domesin, rl_onchannel_info_activity, rl_domesin_info_activity, rl_hit_product_domesin, rl_new_product_domesin, rl_sale_product_domesin, rl_selpa_info_activity, rl_price;
    RelativeLayout rl_new_product_selpa, rl_best_product_selpa, rl_last_season_domesin, rl_curation_month, rl_auto_setting, rl_auto_ing;

    /**
     * Close buttons inside the send popups. text_view_close and text_view_close2 are different ids
     * in pop_send, and each popup builder wires them separately.
     */
    public TextView text_view_close_mybox, text_view_close2_sendlist, text_view_close2_pnr_product, text_view_close2_pall_product;
    public TextView text_view_error_code_pnr_product, text_view_error_code_pall_product, text_view_current_count_mybox, text_view_close2_mybox, text_view_current_count2_pnr_product, text_view_failed_delete_sendlist;
    public TextView text_view_cp_total_failed_mybox, text_view_cp_total_failed_sendlist, text_view_cp_total_failed_pnr_product, text_view_cp_total_failed_pall_product, text_view_cp_total_success_mybox, text_view_cp_total_success_sendlist, text_view_cp_total_success_pnr_product, text_view_cp_total_success_pall_product;
    /**
     * Per-market counts in the delete-product popup, bound again each time
     * setPopupWindow_DeleteProduct inflates it.
     */
    public TextView text_view_iac_count, text_view_es_count, text_view_itp_count, text_view_cp_count, text_view_gmkt_count;
    public TextView text_view_close_sendlist, text_view_close_pnr_product, text_view_close_pall_product, text_view_close_sync_sendlist;
    public TextView text_view_failed_resum_main, text_view_failed_resum_sendlist, text_view_failed_price_main, text_view_failed_SoldOut_main, text_view_failed_SoldOut_sendlist, text_view_failed_noOrder_main, text_view_failed_rate_sendlist, text_view_failed_Sync_sendlist;
    /**
     * The count3 fields are the counters on the activity-layout banners, found by findViewById in
     * onCreate. The count and count2 fields live inside the popups instead.
     */
    public TextView text_view_current_count3_mybox, text_view_current_count3_delete_main, text_view_current_count3_resum_main, text_view_current_count3_price_main, text_view_current_count3_soldOut_main, text_view_current_count3_pnr_product, text_view_current_count3_pall_product, text_view_current_count3_delete_sendlist, text_view_current_count3_update_sendlist, text_view_current_count3_rate_sendlist, text_view_current_count3_resum_sendlist, text_view_current_count3_soldOut_sendlist, text_view_current_count3_sync_sendlist;
    public TextView text_view_current_count_pnr_product, text_view_current_count_pall_product, text_view_current_count_sendlist, text_view_current_count2_mybox, text_view_current_count2_sendlist, text_view_current_count2_pall_product;
    public TextView text_view_gm_total_success_mybox, text_view_gm_total_success_pnr_product, text_view_gm_total_success_pall_product, text_view_gm_total_success_sendlist, text_view_gm_total_failed_mybox, text_view_gm_total_failed_pnr_product, text_view_gm_total_failed_pall_product, text_view_gm_total_failed_sendlist;
    public TextView text_view_es_total_success_mybox, text_view_es_total_success_pnr_product, text_view_es_total_success_pall_product, text_view_es_total_success_sendlist, text_view_es_total_failed_mybox, text_view_es_total_failed_pnr_product, text_view_es_total_failed_pall_product, text_view_es_total_failed_sendlist;
    public TextView text_view_itp_total_success_mybox, text_view_itp_total_success_pnr_product, text_view_itp_total_success_pall_product, text_view_itp_total_success_sendlist, text_view_itp_total_failed_mybox, text_view_itp_total_failed_pnr_product, text_view_itp_total_failed_pall_product, text_view_itp_total_failed_sendlist;
    public TextView text_view_ld_total_success_mybox, text_view_ld_total_success_pall_product, text_view_ld_total_failed_mybox, text_view_ld_total_failed_pnr_product, text_view_ld_total_failed_pall_product, text_view_ld_total_failed_sendlist;

    /**
     * One RecyclerView per market for each list-style send-list popup, looked up by
     * recycler_view_ss, recycler_view_cp and the other market ids in that popup's own inflation.
     */
    public RecyclerView recycler_view_Sync_sendlist_cp, recycler_view_Sync_sendlist_lo, recycler_view_Sync_sendlist_iac, recycler_view_Sync_sendlist_ss, recycler_view_Sync_sendlist_itp, recycler_view_Sync_sendlist_wmp, recycler_view_Sync_sendlist_gmkt, recycler_view_Sync_sendlist_es;
    public RecyclerView recycler_view_delete_sendlist_cp, recycler_view_delete_sendlist_lo, recycler_view_delete_sendlist_iac, recycler_view_delete_sendlist_ss, recycler_view_delete_sendlist_itp, recycler_view_delete_sendlist_wmp, recycler_view_delete_sendlist_gmkt, recycler_view_delete_sendlist_es;
    public RecyclerView recycler_view_SoldOut_sendlist_cp, recycler_view_SoldOut_sendlist_lo, recycler_view_SoldOut_sendlist_iac, recycler_view_SoldOut_sendlist_ss, recycler_view_SoldOut_sendlist_itp, recycler_view_SoldOut_sendlist_wmp, recycler_view_SoldOut_sendlist_gmkt, recycler_view_SoldOut_sendlist_es;
    public RecyclerView recycler_view_rate_sendlist_cp, recycler_view_rate_sendlist_lo, recycler_view_rate_sendlist_iac, recycler_view_rate_sendlist_ss, recycler_view_rate_sendlist_itp, recycler_view_rate_sendlist_wmp, recycler_view_rate_sendlist_gmkt, recycler_view_rate_sendlist_es;
    public RecyclerView recycler_view_resum_sendlist_cp, recycler_view_resum_sendlist_lo, recycler_view_resum_sendlist_iac, recycler_view_resum_sendlist_ss, recycler_view_resum_sendlist_itp, recycler_view_resum_sendlist_wmp, recycler_view_resum_sendlist_gmkt, recycler_view_resum_sendlist_es;
    public RecyclerView recycler_view_send_sendlist_cp, recycler_view_send_sendlist_lo, recycler_view_send_sendlist_iac, recycler_view_send_sendlist_ss, recycler_view_send_sendlist_itp, recycler_view_send_sendlist_wmp, recycler_view_send_sendlist_gmkt, recycler_view_send_sendlist_es;
    /**
     * Error-code text inside the ll_msg section of pwSend_sendlist.
     */
    public TextView text_view_error_code_sendlist;


    /**
     * Error-code text inside the ll_msg section of pwSend_mybox.
     */
    public TextView text_view_error_code_mybox;

    /**
     * Partner indicator in the toolbar, shown in place of image_button_home by
     * showPartnerImg(true). chageFragment hides it and refreshes its type and count from
     * CurrPartnerBean when one is set.
     */
    PartnerImg partner_img;
    /**
     * Lists inside the mybox and pnr send popups; the mybox one receives
     * myboxFragment.sendAdapter2 when its popup is built.
     */
    public RecyclerView recycler_view_send_mybox, recycler_view_send_pnr_product;
    /**
     * One list per market inside the pall popup; the ss list uses the plain recycler_view id and
     * the rest use recycler_view_cp and the other market ids.
     */
    public RecyclerView recycler_view_send_pall_cp, recycler_view_send_pall_lo, recycler_view_send_pall_iac, recycler_view_send_pall_ss, recycler_view_send_pall_itp, recycler_view_send_pall_wmp, recycler_view_send_pall_gmkt, recycler_view_send_pall_es;

    /**
     * Lists in the four pop_sold_out-based main popups, each given a new SoldOutAdapter that is
     * also stored on mainFragment, plus the list in the partner picker.
     */
    public RecyclerView recycler_view_price_main,  recycler_view_noOrder_main, recycler_view_SoldOut_main, recycler_view_resum_main, recyclerView_partner;

    /**
     * Fragment now shown in ll_main_fragment. setDefaultFragment sets it to mainFragment before
     * any navigation, and chageFragment hides it when switching and then replaces it with the
     * target.
     */
    private Fragment mFragment;

    /**
     * Order-date choice boxes in pwOrderDate_main. Their click listeners make them behave as a
     * radio group and save 'week', '1', '3' or '6' through setOrderDeleteDate.
     */
    public CheckBox checkbox1, checkbox3, checkbox6, checkbox_week;

    /**
     * Adapter for the partner picker, built over the partners list itself. Clearing or refilling
     * partners and then calling notifyDataSetChanged is what refreshes the picker.
     */
    PartnerAdapter partnerAdapter;
    /**
     * Static, so one value is shared by every MainActivity instance and outlives any single
     * instance being destroyed and recreated. It is null until something assigns it, so readers
     * must handle null. It keeps the last PartnerBean stored until it is overwritten.
     *
     * Static, so the value is shared across activity instances. It stays null until a partner is
     * chosen, and chageFragment skips the partner image update while it is null.
     *
     * This field is static, so it outlives this activity instance and is shared with any code
     * reading MainActivity.CurrPartnerBean. getPartner replaces it only when some partner is
     * active; otherwise the previous value stays.
     */
    public static PartnerBean CurrPartnerBean;

    /**
     * Support fragment manager captured in onCreate just before setDefaultFragment; chageFragment
     * uses it for every hide, show and add.
     */
    public FragmentManager mFm;
    /**
     * Drawer navigation view. onCreate takes its header view at index 0 and binds the drawer rows
     * from it.
     */
    NavigationView navigationView;
    /**
     * Header image banner. Its adapter loads images by page position, and its click handler reads
     * banner_links by the same position.
     */
    public XBanner banner;

    public LinearLayoutManager layoutManager_mybox, layoutManager_pnr_product, layoutManager_pall_product;

    /**
     * Drawer used by most navigation methods, which close the START drawer first if it is open.
     * onBackPressed closes it before counting toward the exit gesture.
     */
    public DrawerLayout drawerLayout;
    /**
     * Header frame behind the partner icon. getPartner gives it a white oval background for an
     * active partner and removes the background for the 'domeme' type.
     */
    public FrameLayout fl_parent;

    /**
     * ll_permision and ll_push are the two first-run panels inside rl_discription. onCreate shows
     * at most one of them, and clicks step from the permission panel to the push panel.
     */
    public LinearLayout ll_permision, ll_push, ll_add_tools_view;
    ImageView image_view_icon;

    /**
     * text_view_auto_notice is made visible by the auto-setting entries and hidden by the other
     * navigation methods; tapping it opens a manual page in WebViewActivity.
     */
    TextView text_view_auto_notice, text_view_event, text_view_close_event, text_view_emoney, text_view_emoney_link, text_view_grade;

    /**
     * Created lazily by showProgressDialog and reused afterwards; dismissProgressDialog checks
     * that it exists and is showing before dismissing.
     */
    CustomProgressDialog progressDialog;

    /**
     * Count, speed and per-market total views inside pwSend_pall_product, bound by
     * setPopupWindow_send_pall_product.
     */
    public TextView text_view_speedgo_pall_product, text_view_total_count_pall_product, text_view_total_count2_pall_product, text_view_total_count3_pall_product
            , text_view_ss_total_success_pall_product, text_view_ss_total_failed_pall_product
            , text_view_wm_total_success_pall_product, text_view_wm_total_failed_pall_product
            , text_view_os_total_success_pall_product, text_view_os_total_failed_pall_product;

    /**
     * Count, speed and per-market total views inside pwSend_pnr_product, bound by
     * setPopupWindow_send_pnr_product.
     */
    public TextView text_view_speedgo_pnr_product, text_view_total_count_pnr_product, text_view_total_count2_pnr_product, text_view_total_count3_pnr_product
            , text_view_ss_total_success_pnr_product, text_view_ss_total_failed_pnr_product
            , text_view_wm_total_success_pnr_product, text_view_wm_total_failed_pnr_product
            , text_view_os_total_success_pnr_product, text_view_os_total_failed_pnr_product
            , text_view_ld_total_success_pnr_product;

    /**
     * Bound to the main looper, so anything posted through it runs on the UI thread and may touch
     * the views below.
     *
     * Bound to the main looper, so posted runnables touch views on the UI thread whatever thread
     * posts them.
     */
    public Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Each screen's fragment is created once with the activity and reused on every navigation, so
     * switching back returns the same instance.
     *
     * The fragments are created with the activity so onActivityResult can write filters into them
     * and call them directly.
     */
    public PnrProductsFragment pnrProductsFragment = new PnrProductsFragment();

    /**
     * Banner image URLs and banner data. loadBanner reads images.get(position) and onItemClick
     * reads banner_links.get(position), so both lists need one entry per banner, in the same
     * order.
     */
    public ArrayList<String> images = new ArrayList<>();
    public ArrayList<BannerBean> banners = new ArrayList<>();
    public ArrayList<String> banner_links = new ArrayList<>();

    /**
     * Weekly best-seller tabs, opened only through goWeekly, which checks the VIP flag first.
     */
    public WeeklyPublicationTabFragment weeklyPublicationTabFragment = new WeeklyPublicationTabFragment();

    /**
     * Shared Constants instance. onCreate assigns its preferences before the getters that read
     * saved user settings run.
     */
    private Constants _constants = Constants.getInstance();

    /**
     * Lowercase yyyy is the calendar year and uppercase MM is the month (lowercase mm would be
     * minutes). The result is zero-padded, such as four digits, a dash, two digits, a dash and two
     * digits. SimpleDateFormat is not thread-safe, so this shared instance should only be used
     * from one thread.
     *
     * Pattern yyyy-MM-dd. SimpleDateFormat is not thread-safe, and this instance is used only from
     * these UI-thread methods.
     */
    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

    /**
     * Time of the last back press that showed the exit toast. Starting at 0 makes the first gap
     * far larger than the 2000 ms exit window.
     */
    private long backBtnTime = 0;

    /**
     * Event-banner link assigned by the getBanner response on the OkHttp thread and read by
     * image_view_event's click listener on the UI thread.
     */
    String and_link = null;

    /**
     * Info fragments for two curation sources. Their header rows call hideInfoBtn on the fragment
     * before swapping it in.
     */
    public SelpaInfoFragment selpaInfoFragment = new SelpaInfoFragment();
    public OnChannelInfoFragment onChannelInfoFragment = new OnChannelInfoFragment();


    /**
     * One instance per screen, kept for the whole life of the activity, so chageFragment can hide
     * and show the same objects. The three send lists share a class and differ only by their
     * status string, which also forms the suffix of currentPage.
     *
     * This MainFragment instance is the one the popups share: its lists feed the adapters and its
     * is_stop_* flags are set from here.
     *
     * Both fragments are created with the activity so getPartner can reach their fields. The views
     * inside are usable only once each fragment has built them.
     */
    MainFragment mainFragment = new MainFragment();
    /**
     * Fragments reached from drawer rows, go methods and resetPage. resetPage reloads
     * marketIdFragment and myboxFragment only once they have been added.
     */
    public MarketIdFragment marketIdFragment = new MarketIdFragment();
    /**
     * Supplier-connection tabs. The 'goMarketPartner' broadcast function selects one of its pages
     * by number 500 ms after showing it.
     */
    public MarketPartnerTabFragment marketPartnerTabFragment = new MarketPartnerTabFragment();
    public MyboxFragment myboxFragment = new MyboxFragment();

    /**
     * Each status has its own SendTabFragment instance, made with a different argument, so the
     * tabs never share state.
     *
     * One send-list fragment per status, made once with the status string that is also sent to
     * SendSearchActivity as "status".
     *
     * One send tab fragment is kept per status string, and each receives its own request code in
     * onActivityResult.
     */
    public SendTabFragment sendListFragment_SUCCESS = SendTabFragment.newInstance("SUCCESS");
    /**
     * STOPSELL list, shown by goStopSellList and searched through request code 115.
     */
    public SendTabFragment sendListFragment_STOPSELL = SendTabFragment.newInstance("STOPSELL");

    /**
     * PRICE and SOLDOUT lists, searched through request codes 116 and 117.
     */
    public SendTabFragment sendListFragment_PRICE = SendTabFragment.newInstance("PRICE");
    public SendTabFragment sendListFragment_SOLDOUT = SendTabFragment.newInstance("SOLDOUT");

    /**
     * ERROR list, shown by goErrorList and searched through request code 118.
     */
    public SendTabFragment sendListFragment_ERROR = SendTabFragment.newInstance("ERROR");


    /**
     * Question list shown by goQuestion. Its current market code and type seed
     * QuestionSearchActivity, and request 108 feeds the result back to its search method.
     */
    public QuestionTabFragment questionFragment = new QuestionTabFragment();
    //주문 관리
    public OrderTabFragment orderFragment = new OrderTabFragment();
    /**
     * chartsFragment holds the sales lists that goCharts, resetPage and request 110 clear before
     * calling getData.
     */
    public ChartsFragment chartsFragment = new ChartsFragment();
    /**
     * templateFragment receives search results from request codes 111 and 105.
     */
    public TemplateTabFragment templateFragment = new TemplateTabFragment();
    public SubscribeTabFragment subscribeTabFragment = new SubscribeTabFragment();
    public SubscribeBindUserFragment subscribeBindUserFragment = new SubscribeBindUserFragment();
    /**
     * sellerFragment is searched through request 121; resetPage returns its filters to empty
     * values with folder '0'.
     */
    public SellerFragment sellerFragment = new SellerFragment();
    /**
     * autoSettingFragment is also updated by getPartner, which checks its ll_more2 for null
     * because the fragment's views exist only after it has built them.
     */
    public AutoSettingFragment autoSettingFragment = new AutoSettingFragment();
    public CurationFragment curationFragment = new CurationFragment();
    /**
     * Curation fragments opened from drawer rows and go methods. goPallProduct also selects a
     * market tab on pallBoardTabFragment.
     */
    public Best100TabFragment best100Fragment = new Best100TabFragment();
    public PallBoardTabFragment pallBoardTabFragment = new PallBoardTabFragment();
    public DomesinInfoFragment domesinInfoFragment = new DomesinInfoFragment();
    public DomemeInfoFragment domemeInfoFragment = new DomemeInfoFragment();
    public DomesinEventProductsFragment domesinEventProductsFragment = new DomesinEventProductsFragment();
    /**
     * eventFragment is opened from the header's event row.
     */
    public EventFragment eventFragment = new EventFragment();

    /**
     * autoPushsFragment is opened from rl_auto_ing with an empty currentPage.
     */
    public AutoPushsFragment autoPushsFragment = new AutoPushsFragment();


    /**
     * Toolbar title: emptied on the home screen and set to the screen's name by the other
     * navigation methods.
     */
    public TextView text_view_title;
    /**
     * Header label whose text eggdomeUI, domemeUI and the other user-type hooks replace.
     */
    TextView text_view_mybox;

    /**
     * Header greeting filled in onCreate from the saved user name.
     */
    TextView text_view_login_id;

    /**
     * Success and total counters inside the send-list popups, bound again whenever the owning
     * popup is rebuilt.
     */
    public TextView text_view_success_Sync_sendlist, text_view_total_count3_sync_sendlist
            , text_view_success_SoldOut_sendlist, text_view_total_count3_soldOut_sendlist
            , text_view_success_delete_sendlist, text_view_total_count3_delete_sendlist
            , text_view_success_rate_sendlist, text_view_total_count3_rate_sendlist
            , text_view_success_resum_sendlist, text_view_total_count3_resum_sendlist
            , text_view_total_count3_update_sendlist;


    /**
     * Title, success and count views in the four main popups. The order-delete confirmation sets
     * text_view_title_noOrder_main after rebuilding pwNoOrder_main.
     */
    public TextView text_view_title_solout_main, text_view_success_SoldOut_main, text_view_total_count3_soldOut_main
            , text_view_total_count3_resum_main, text_view_title_resum_main, text_view_success_resum_main
            , text_view_title_noOrder_main, text_view_success_noOrder_main
            , text_view_title_price_main, text_view_success_price_main, text_view_total_count3_price_main
            , text_view_total_count3_delete_main;

    /**
     * OK button and message of pwAlert. The maintenance branch of getVersion replaces the OK
     * listener with one that finishes the activity, and that listener stays for later showings.
     */
    TextView text_view_ok, text_view_msg;

    /**
     * Mostly views in the delete-product popup; text_view_permision and text_view_push are the
     * buttons of the two first-run panels.
     */
    public TextView text_view_permision, text_view_ok_order_delete, text_view_lo_count
            , text_view_push
            , text_view_partner_count, text_view_ss_count,text_view_wmp_count
            ;

    /**
     * Badge on the header push icon, hidden as soon as the icon is tapped.
     */
    public View view_new;

    /**
     * Root view of pwAlert, inflated from pop_alert.
     */
    private View vAlert;
    //파트너 선택 팝업
    private View vPartner;

    /**
     * Count, speed and per-market total views inside pwSend_sendlist.
     */
    public TextView text_view_total_count_sendlist, text_view_total_count2_sendlist
            , text_view_ss_total_success_sendlist, text_view_ss_total_failed_sendlist
            , text_view_wm_total_success_sendlist, text_view_wm_total_failed_sendlist
            , text_view_os_total_success_sendlist, text_view_os_total_failed_sendlist
            , text_view_ld_total_success_sendlist;

    /**
     * Count, speed and per-market total views inside pwSend_mybox.
     */
    public TextView text_view_total_count_mybox, text_view_total_count2_mybox, text_view_total_count3_mybox
            , text_view_ss_total_success_mybox, text_view_ss_total_failed_mybox
            , text_view_wm_total_success_mybox, text_view_wm_total_failed_mybox
            , text_view_os_total_success_mybox, text_view_os_total_failed_mybox;
    /**
     * Speed buttons of the send-list and mybox popups; only the mybox one is given a listener in
     * this class.
     */
    public TextView text_view_speedgo_sendlist, text_view_speedgo_mybox;

    /**
     * toDay is set in onCreate in yyyy-MM-dd form and is the base date for the event-banner hide
     * periods.
     */
    String toDay = "";
    /**
     * endDate is how far ahead the event banner stays hidden after one of its close clicks.
     */
    String endDate = "";

    /**
     * Partner list filled by getPartner on the UI thread, read by setPartner and
     * setPartnerChecked, and shown by partnerAdapter.
     */
    public ArrayList<PartnerBean> partners = new ArrayList<PartnerBean>();

    /**
     * Dialog helper created in onCreate and used for the weekly VIP prompt, partner activation
     * results and the settings-copy outcome.
     */
    AlertDialog alertDialog = null;

    /**
     * Partner last sent by setPartner, kept in a field because the success callback reads its id
     * after the request returns.
     */
    PartnerBean partner = null;

    // Test entries in the header are only shown and wired up in debug builds.
    void test(View headerView) {

        // Runs at the end of onCreate, after ll_curation and ll_partnet are bound, because the
        // debug branch below makes them visible.
        ll_test = headerView.findViewById(R.id.ll_test);
        ll_test_2 = headerView.findViewById(R.id.ll_test_2);

        // Both entries are hidden first, so release builds leave them gone.
        ll_test.setVisibility(View.GONE);
        ll_test_2.setVisibility(View.GONE);

        if (Constants.isDebug == false) return;

        // In debug builds this overrides the GONE state onCreate gave these groups.
        ll_curation.setVisibility(View.VISIBLE);
        ll_partnet.setVisibility(View.VISIBLE);

        ll_test.setVisibility(View.VISIBLE);
        ll_test_2.setVisibility(View.VISIBLE);
        ll_test.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, SubscribeActivity.class));
            }
        });

        ll_test_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openSubscribeTabFrament();
            }
        });
    }

	// Main screen: wires up the views of the main screen and the navigation header, sets their
	// click handlers, and routes incoming push or deep-link intents to the matching list screens.

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The base activity is set up first, before the layout is set and views are looked up.
		super.onCreate(savedInstanceState);
		// Sets the layout before any findViewById below; every activity-layout lookup depends on
		// it.
		setContentView(R.layout.activity_main);

		// POST_NOTIFICATIONS exists and is a runtime permission only from API 33. On older devices
		// notification posting needs no request, so the block is skipped. The request code is
		// reported back with the result.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			String[] ANDROID_13_PERMS = {
					Manifest.permission.POST_NOTIFICATIONS
			};
			requestPermissions(ANDROID_13_PERMS, RequestCode.Request_Permission_Code);
		}

		// Built on the support fragment manager because it presents its messages as bottom-sheet
		// fragments.
		alertDialog = new AlertDialog(getSupportFragmentManager());

		try {
			// A failure resetting the floating progress ball is logged and startup continues.
			JobUtils.resetFloatBall(this);
		} catch (Exception e) {
			e.printStackTrace();
			LogUtils.error(tag, e.getMessage());
		}

		try {
			// Hands the launch intent to WebOpenActivityUtils. onNewIntent makes the same call for
			// intents that arrive later, and both swallow any exception.
			WebOpenActivityUtils.open(getCurrContext(), getIntent());
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Assigned before the Constants getters below, such as the user name, guide flags and
		// auth, read saved settings.
		_constants.preferences = getSharedPreferences("UserDetail", MODE_PRIVATE);

		// Static back-reference so code elsewhere can reach this activity through Constants.
		Constants.mainActivity = this;
		try {
			NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
			// Clears the app's posted notifications each time this activity is created; a failure
			// is only printed.
			notificationManager.cancelAll();
		} catch (Exception e) {
			e.printStackTrace();
		}

		Date currentTime = new Date();
		SimpleDateFormat mSimpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
		// toDay feeds Utils.addDay when the event banner is closed, and the comparison in
		// getBanner that decides whether to show it again.
		toDay = mSimpleDateFormat.format(currentTime);

		image_button_left = findViewById(R.id.image_button_left);
		image_button_home = findViewById(R.id.image_button_home);
		image_view_logo = findViewById(R.id.image_view_logo);
		text_view_title = findViewById(R.id.text_view_title);
		image_button_search = findViewById(R.id.image_button_search);
		image_button_help = findViewById(R.id.image_button_help);
		rl_discription = findViewById(R.id.rl_discription);
		main_1 = findViewById(R.id.main_1);
		main_2 = findViewById(R.id.main_2);
		mybox = findViewById(R.id.mybox);
		market_id = findViewById(R.id.market_id);
		send_list = findViewById(R.id.send_list);
		send_list2 = findViewById(R.id.send_list2);
		chart = findViewById(R.id.chart);
		question_list = findViewById(R.id.question_list);
		order_list = findViewById(R.id.order_list);
		order_list_2 = findViewById(R.id.order_list_2);
		template_list = findViewById(R.id.template_list);

		ll_permision = findViewById(R.id.ll_permision);
		text_view_permision = findViewById(R.id.text_view_permision);

		ll_push = findViewById(R.id.ll_push);
		ll_add_tools_view = findViewById(R.id.ll_add_tools_view);
		text_view_auto_notice = findViewById(R.id.text_view_auto_notice);
		// Opens the automation manual in WebViewActivity, passing the page address and screen
		// title as 'url' and 'title' extras.
		text_view_auto_notice.setOnClickListener(v -> {
			Intent intent = new Intent(getCurrContext(), WebViewActivity.class);
			intent.putExtra("url", "https://manual.example/autoManual");
			intent.putExtra("title", "자동화설정방법보기");
			startActivity(intent);
		});
		text_view_push = findViewById(R.id.text_view_push);
		image_view_desc = findViewById(R.id.image_view_desc);
		image_view_desc2 = findViewById(R.id.image_view_desc2);
		image_view_desc3 = findViewById(R.id.image_view_desc3);
		image_view_desc4 = findViewById(R.id.image_view_desc4);
		rl_event = findViewById(R.id.rl_event);
		image_view_event = findViewById(R.id.image_view_event);
		text_view_close_event = findViewById(R.id.text_view_close_event);
		text_view_event = findViewById(R.id.text_view_event);
		image_view_send_soldOut_main = findViewById(R.id.image_view_send_soldOut_main);
		rl_send_ing_soldOut_main = findViewById(R.id.rl_send_ing_soldOut_main);
		rl_send_complete_soldOut_main = findViewById(R.id.rl_send_complete_soldOut_main);
		text_view_current_count3_soldOut_main = findViewById(R.id.text_view_current_count3_soldOut_main);
		text_view_total_count3_soldOut_main = findViewById(R.id.text_view_total_count3_soldOut_main);
		image_view_send_resum_main = findViewById(R.id.image_view_send_resum_main);
		rl_send_ing_resum_main = findViewById(R.id.rl_send_ing_resum_main);
		rl_send_complete_resum_main = findViewById(R.id.rl_send_complete_resum_main);
		text_view_current_count3_resum_main = findViewById(R.id.text_view_current_count3_resum_main);
		text_view_total_count3_resum_main = findViewById(R.id.text_view_total_count3_resum_main);
		image_view_send_price_main = findViewById(R.id.image_view_send_price_main);
		rl_send_ing_price_main = findViewById(R.id.rl_send_ing_price_main);
		rl_send_complete_price_main = findViewById(R.id.rl_send_complete_price_main);
		text_view_current_count3_price_main = findViewById(R.id.text_view_current_count3_price_main);
		text_view_total_count3_price_main = findViewById(R.id.text_view_total_count3_price_main);
		image_view_send_delete_main = findViewById(R.id.image_view_send_delete_main);
		rl_send_ing_delete_main = findViewById(R.id.rl_send_ing_delete_main);
		rl_send_complete_delete_main = findViewById(R.id.rl_send_complete_delete_main);
		text_view_current_count3_delete_main = findViewById(R.id.text_view_current_count3_delete_main);
		text_view_total_count3_delete_main = findViewById(R.id.text_view_total_count3_delete_main);
		image_view_send_mybox = findViewById(R.id.image_view_send_mybox);
		rl_send_ing_mybox = findViewById(R.id.rl_send_ing_mybox);
		rl_send_complete_mybox = findViewById(R.id.rl_send_complete_mybox);
		text_view_current_count3_mybox = findViewById(R.id.text_view_current_count3_mybox);
		text_view_total_count3_mybox = findViewById(R.id.text_view_total_count3_mybox);
		image_view_send_rate_sendlist = findViewById(R.id.image_view_send_rate_sendlist);
		rl_send_ing_rate_sendlist = findViewById(R.id.rl_send_ing_rate_sendlist);
		rl_send_complete_rate_sendlist = findViewById(R.id.rl_send_complete_rate_sendlist);
		text_view_current_count3_rate_sendlist = findViewById(R.id.text_view_current_count3_rate_sendlist);
		text_view_total_count3_rate_sendlist = findViewById(R.id.text_view_total_count3_rate_sendlist);
		image_view_send_update_sendlist = findViewById(R.id.image_view_send_update_sendlist);
		rl_send_ing_update_sendlist = findViewById(R.id.rl_send_ing_update_sendlist);
		rl_send_complete_update_sendlist = findViewById(R.id.rl_send_complete_update_sendlist);
		text_view_current_count3_update_sendlist = findViewById(R.id.text_view_current_count3_update_sendlist);
		text_view_total_count3_update_sendlist = findViewById(R.id.text_view_total_count3_update_sendlist);
		image_view_send_soldOut_sendlist = findViewById(R.id.image_view_send_soldOut_sendlist);
		rl_send_ing_soldOut_sendlist = findViewById(R.id.rl_send_ing_soldOut_sendlist);
		rl_send_complete_soldOut_sendlist = findViewById(R.id.rl_send_complete_soldOut_sendlist);
		text_view_current_count3_soldOut_sendlist = findViewById(R.id.text_view_current_count3_soldOut_sendlist);
		text_view_total_count3_soldOut_sendlist = findViewById(R.id.text_view_total_count3_soldOut_sendlist);
		image_view_send_resum_sendlist = findViewById(R.id.image_view_send_resum_sendlist);
		rl_send_ing_resum_sendlist = findViewById(R.id.rl_send_ing_resum_sendlist);
		rl_send_complete_resum_sendlist = findViewById(R.id.rl_send_complete_resum_sendlist);
		text_view_current_count3_resum_sendlist = findViewById(R.id.text_view_current_count3_resum_sendlist);
		text_view_total_count3_resum_sendlist = findViewById(R.id.text_view_total_count3_resum_sendlist);
		image_view_send_sync_sendlist = findViewById(R.id.image_view_send_sync_sendlist);
		rl_send_ing_sync_sendlist = findViewById(R.id.rl_send_ing_sync_sendlist);
		rl_send_complete_sync_sendlist = findViewById(R.id.rl_send_complete_sync_sendlist);
		text_view_current_count3_sync_sendlist = findViewById(R.id.text_view_current_count3_sync_sendlist);
		text_view_total_count3_sync_sendlist = findViewById(R.id.text_view_total_count3_sync_sendlist);
		image_view_send_delete_sendlist = findViewById(R.id.image_view_send_delete_sendlist);
		rl_send_ing_delete_sendlist = findViewById(R.id.rl_send_ing_delete_sendlist);
		rl_send_complete_delete_sendlist = findViewById(R.id.rl_send_complete_delete_sendlist);
		text_view_current_count3_delete_sendlist = findViewById(R.id.text_view_current_count3_delete_sendlist);
		text_view_total_count3_delete_sendlist = findViewById(R.id.text_view_total_count3_delete_sendlist);
		image_view_send_pnr_product = findViewById(R.id.image_view_send_pnr_product);
		rl_send_ing_pnr_product = findViewById(R.id.rl_send_ing_pnr_product);
		rl_send_complete_pnr_product = findViewById(R.id.rl_send_complete_pnr_product);
		text_view_current_count3_pnr_product = findViewById(R.id.text_view_current_count3_pnr_product);
		text_view_total_count3_pnr_product = findViewById(R.id.text_view_total_count3_pnr_product);
		image_view_send_pall_product = findViewById(R.id.image_view_send_pall_product);
		rl_send_ing_pall_product = findViewById(R.id.rl_send_ing_pall_product);
		rl_send_complete_pall_product = findViewById(R.id.rl_send_complete_pall_product);
		text_view_current_count3_pall_product = findViewById(R.id.text_view_current_count3_pall_product);
		text_view_total_count3_pall_product = findViewById(R.id.text_view_total_count3_pall_product);

		partner_img = findViewById(R.id.partner_img);

		// Hidden first, then shown by showPartnerImg(true) below, which also hides the home
		// button.
		partner_img.setVisibility(View.GONE);
		partner_img.setOnClickListener(v -> {
			// This dialog's finish callback only hides the dialog; the header partner icon's
			// dialog further down is the one that calls setPartner.
			SelectMarketUserDialog selectMarketUserDialog = new SelectMarketUserDialog(getCurrFragmentManager(), new SelectMarketUserDialog.OnSetPartnerFinishListener() {
				@Override
				public void onFinish(PartnerBean person, String result, SelectMarketUserDialog dialog) {
					dialog.hide();
				}
			});
			selectMarketUserDialog.show();
		});
		showPartnerImg(true);

		// Glide loads R.drawable.send_1 into each progress-banner icon on the main and send-list
		// screens.
		Glide.with(this).load(R.drawable.send_1).into(image_view_send_soldOut_main);
		Glide.with(this).load(R.drawable.send_1).into(image_view_send_resum_main);
		Glide.with(this).load(R.drawable.send_1).into(image_view_send_price_main);
		Glide.with(this).load(R.drawable.send_1).into(image_view_send_delete_main);
		Glide.with(this).load(R.drawable.send_1).into(image_view_send_mybox);
		Glide.with(this).load(R.drawable.send_1).into(image_view_send_rate_sendlist);
		Glide.with(this).load(R.drawable.send_1).into(image_view_send_update_sendlist);
		Glide.with(this).load(R.drawable.send_1).into(image_view_send_soldOut_sendlist);
		Glide.with(this).load(R.drawable.send_1).into(image_view_send_resum_sendlist);
		Glide.with(this).load(R.drawable.send_1).into(image_view_send_sync_sendlist);
		Glide.with(this).load(R.drawable.send_1).into(image_view_send_delete_sendlist);
		Glide.with(this).load(R.drawable.send_1).into(image_view_send_pnr_product);
		Glide.with(this).load(R.drawable.send_1).into(image_view_send_pall_product);

		// All these views report to onClick, which tells them apart by id; an id with no case
		// there does nothing.
		image_button_left.setOnClickListener(this);
		image_button_home.setOnClickListener(this);
		image_button_search.setOnClickListener(this);
		image_button_help.setOnClickListener(this);
		rl_discription.setOnClickListener(this);
		main_1.setOnClickListener(this);
		main_2.setOnClickListener(this);
		mybox.setOnClickListener(this);
		market_id.setOnClickListener(this);
		send_list.setOnClickListener(this);
		send_list2.setOnClickListener(this);
		chart.setOnClickListener(this);
		question_list.setOnClickListener(this);
		order_list.setOnClickListener(this);
		order_list_2.setOnClickListener(this);
		template_list.setOnClickListener(this);
		rl_discription.setOnClickListener(this);
		text_view_permision.setOnClickListener(this);
		ll_permision.setOnClickListener(this);
		text_view_push.setOnClickListener(this);
		ll_push.setOnClickListener(this);
		image_view_desc.setOnClickListener(this);
		image_view_desc2.setOnClickListener(this);
		image_view_desc3.setOnClickListener(this);
		image_view_desc4.setOnClickListener(this);
		text_view_event.setOnClickListener(this);
		text_view_close_event.setOnClickListener(this);
		rl_event.setOnClickListener(this);
		rl_send_ing_soldOut_main.setOnClickListener(this);
		rl_send_complete_soldOut_main.setOnClickListener(this);
		rl_send_ing_resum_main.setOnClickListener(this);
		rl_send_complete_resum_main.setOnClickListener(this);
		rl_send_ing_price_main.setOnClickListener(this);
		rl_send_complete_price_main.setOnClickListener(this);
		rl_send_ing_delete_main.setOnClickListener(this);
		rl_send_complete_delete_main.setOnClickListener(this);
		rl_send_ing_mybox.setOnClickListener(this);
		rl_send_complete_mybox.setOnClickListener(this);
		rl_send_ing_update_sendlist.setOnClickListener(this);
		rl_send_complete_update_sendlist.setOnClickListener(this);
		rl_send_ing_soldOut_sendlist.setOnClickListener(this);
		rl_send_complete_soldOut_sendlist.setOnClickListener(this);
		rl_send_ing_rate_sendlist.setOnClickListener(this);
		rl_send_complete_rate_sendlist.setOnClickListener(this);
		rl_send_ing_resum_sendlist.setOnClickListener(this);
		rl_send_complete_resum_sendlist.setOnClickListener(this);
		rl_send_ing_sync_sendlist.setOnClickListener(this);
		rl_send_complete_sync_sendlist.setOnClickListener(this);
		rl_send_ing_delete_sendlist.setOnClickListener(this);
		rl_send_complete_delete_sendlist.setOnClickListener(this);
		rl_send_ing_pnr_product.setOnClickListener(this);
		rl_send_complete_pnr_product.setOnClickListener(this);
		rl_send_ing_pall_product.setOnClickListener(this);
		rl_send_complete_pall_product.setOnClickListener(this);

		// mFm and setDefaultFragment come before the header setup, so mFragment is already
		// mainFragment when any row can be tapped.
		drawerLayout = findViewById(R.id.drawer_layout);
		navigationView = findViewById(R.id.navigation_view);

		mFm = getSupportFragmentManager();
		setDefaultFragment();

		// The drawer rows below are looked up in this header view, not in the activity layout.
		View headerView = navigationView.getHeaderView(0);

		rl_partner = headerView.findViewById(R.id.rl_partner);
		rl_market_id = headerView.findViewById(R.id.rl_market_id);

		image_button_back = headerView.findViewById(R.id.image_button_back);
		ll_home = headerView.findViewById(R.id.ll_home);
		text_view_login_id = headerView.findViewById(R.id.text_view_login_id);
		ll_mybox = headerView.findViewById(R.id.ll_mybox);
		image_button_search2 = headerView.findViewById(R.id.image_button_search);
		edit_text_keyword = headerView.findViewById(R.id.edit_text_keyword);
		rl_send_list = headerView.findViewById(R.id.rl_send_list);
		rl_send_list2 = headerView.findViewById(R.id.rl_send_list2);
		rl_stop_sell = headerView.findViewById(R.id.rl_stop_sell);
		rl_price = headerView.findViewById(R.id.rl_price);
		rl_sold_out = headerView.findViewById(R.id.rl_sold_out);
		rl_sold_out2 = headerView.findViewById(R.id.rl_sold_out2);
		rl_failed = headerView.findViewById(R.id.rl_failed);
		rl_failed2 = headerView.findViewById(R.id.rl_failed2);
		ll_question = headerView.findViewById(R.id.ll_question);
		ll_order = headerView.findViewById(R.id.ll_order);
		ll_chart = headerView.findViewById(R.id.ll_chart);
		ll_template = headerView.findViewById(R.id.ll_template);
		ll_edit_info = headerView.findViewById(R.id.ll_edit_info);
		ll_setting = headerView.findViewById(R.id.ll_setting);
		text_view_mybox = headerView.findViewById(R.id.text_view_mybox);
		text_view_grade = headerView.findViewById(R.id.text_view_grade);
		image_view_push = headerView.findViewById(R.id.image_view_push);
		view_new = headerView.findViewById(R.id.view_new);
		text_view_emoney = headerView.findViewById(R.id.text_view_emoney);
		text_view_emoney_link = headerView.findViewById(R.id.text_view_emoney_link);
		image_view_partner = headerView.findViewById(R.id.image_view_partner);
		fl_parent = headerView.findViewById(R.id.fl_parent);
		rl_partner_setting = headerView.findViewById(R.id.rl_partner_setting);
		rl_partner_product = headerView.findViewById(R.id.rl_partner_product);
		rl_partner_category = headerView.findViewById(R.id.rl_partner_category);
		rl_auto_setting = headerView.findViewById(R.id.rl_auto_setting);
		rl_auto_ing = headerView.findViewById(R.id.rl_auto_ing);
		ll_sends = headerView.findViewById(R.id.ll_sends);
		rl_sends = headerView.findViewById(R.id.rl_sends);
		image_view_auto_setting = headerView.findViewById(R.id.image_view_auto_setting);
		ll_auto_setting = headerView.findViewById(R.id.ll_auto_setting);
		ll_auto_set = headerView.findViewById(R.id.ll_auto_set);
		rl_auto_set = headerView.findViewById(R.id.rl_auto_set);
		ll_send = headerView.findViewById(R.id.ll_send);
		ll_send_domeme = headerView.findViewById(R.id.ll_send_domeme);
		ll_send_eggdome = headerView.findViewById(R.id.ll_send_eggdome);
		// Hidden until eggdomeUI shows it; the other user-type hooks keep it GONE.
		ll_send_eggdome.setVisibility(View.GONE);
		ll_user_market_partners = headerView.findViewById(R.id.ll_user_market_partners);
		ll_user_curation_1 = headerView.findViewById(R.id.ll_user_curation_1);
		ll_user_auto_set = headerView.findViewById(R.id.ll_user_auto_set);
		ll_market_id = headerView.findViewById(R.id.ll_market_id);
		ll_partnet = headerView.findViewById(R.id.ll_partnet);
		image_view_sends = headerView.findViewById(R.id.image_view_sends);
		ll_market_ids = headerView.findViewById(R.id.ll_market_ids);
		rl_market_ids = headerView.findViewById(R.id.rl_market_ids);
		image_view_market_id = headerView.findViewById(R.id.image_view_market_id);
		ll_market_partners = headerView.findViewById(R.id.ll_market_partners);
		rl_market_partners = headerView.findViewById(R.id.rl_market_partners);
		image_view_market_partners = headerView.findViewById(R.id.image_view_market_partners);
		ll_curation_1 = headerView.findViewById(R.id.ll_curation_1);
		rl_curation = headerView.findViewById(R.id.rl_curation);
		image_view_curation = headerView.findViewById(R.id.image_view_curation);
		ll_curation = headerView.findViewById(R.id.ll_curation);
		ll_curation_domesin = headerView.findViewById(R.id.ll_curation_domesin);
		ll_curation_domeme = headerView.findViewById(R.id.ll_curation_domeme);
		ll_curation_selpa = headerView.findViewById(R.id.ll_curation_selpa);
		ll_curation_onchannel = headerView.findViewById(R.id.ll_curation_onchannel);

		rl_curation_month = headerView.findViewById(R.id.rl_curation_month);
		rl_curation_best = headerView.findViewById(R.id.rl_curation_best);

		rl_pall_board = headerView.findViewById(R.id.rl_pall_board);
		rl_pall_weekly_publication = headerView.findViewById(R.id.rl_pall_weekly_publication);

		rl_hot_100 = headerView.findViewById(R.id.rl_hot_100);
		rl_lowest_priced = headerView.findViewById(R.id.rl_lowest_priced);
		rl_new_product = headerView.findViewById(R.id.rl_new_product);

		rl_domesin_info_activity = headerView.findViewById(R.id.rl_domesin_info_activity);
		rl_hit_product_domesin = headerView.findViewById(R.id.rl_hit_product_domesin);
		rl_banner_domesin = headerView.findViewById(R.id.rl_banner_domesin);
		rl_new_product_domesin = headerView.findViewById(R.id.rl_new_product_domesin);
		rl_sale_product_domesin = headerView.findViewById(R.id.rl_sale_product_domesin);
		rl_best_vender_domesin = headerView.findViewById(R.id.rl_best_vender_domesin);
		rl_last_season_domesin = headerView.findViewById(R.id.rl_last_season_domesin);

		rl_selpa_info_activity = headerView.findViewById(R.id.rl_selpa_info_activity);
		rl_best_product_selpa = headerView.findViewById(R.id.rl_best_product_selpa);
		rl_new_product_selpa = headerView.findViewById(R.id.rl_new_product_selpa);

		rl_onchannel_info_activity = headerView.findViewById(R.id.rl_onchannel_info_activity);
		rl_ranking_onchannel = headerView.findViewById(R.id.rl_ranking_onchannel);
		rl_recommend_onchannel = headerView.findViewById(R.id.rl_recommend_onchannel);

		// Looked up in the header with R.id.rl_event, so it is a different view from the
		// activity's event banner rl_event found earlier.
		rl_curation_event = headerView.findViewById(R.id.rl_event);

		// All curation groups start hidden; the user-type hooks reveal the matching one, and
		// test() reveals more in debug builds.
		ll_curation.setVisibility(View.GONE);
		ll_curation_domeme.setVisibility(View.GONE);
		ll_curation_domesin.setVisibility(View.GONE);
		ll_curation_selpa.setVisibility(View.GONE);
		ll_curation_onchannel.setVisibility(View.GONE);
		ll_partnet.setVisibility(View.GONE);

		banner = headerView.findViewById(R.id.banner);

		// loadBanner is called per page with its position and loads images.get(position) into the
		// page view.
		banner.setmAdapter(new XBanner.XBannerAdapter() {
			@Override
			public void loadBanner(XBanner banner, View view, int position) {
				Glide.with(currContext).load(images.get(position)).into((ImageView) view);
			}
		});
		// Default page transformer with a 1000 ms page change duration.
		banner.setPageTransformer(Transformer.Default);
		banner.setPageChangeDuration(1000);
		banner.setOnItemClickListener(new XBanner.OnItemClickListener() {
			@Override
			public void onItemClick(XBanner banner, int position) {
				// If decoding throws, uri stays empty, handleBannerEventClick returns false, and
				// control falls through to the ACTION_VIEW branch.
				String uri = "";
				try {
					uri = URLDecoder.decode(banner_links.get(position), "UTF-8");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}

				// Special links are tried first. For example, a stored link that URL-decodes to a
				// notice link ending in '?id=5' opens NoticeViewActivity with id '5' and stops
				// here.
				if(handleBannerEventClick(uri)){
					return;
				}

				// Any other link is decoded again and handed to whichever app handles ACTION_VIEW
				// for it.
				Intent link_intent = new Intent(Intent.ACTION_VIEW);

				try {
					String link = URLDecoder.decode(banner_links.get(position), "UTF-8");
					Constants.debug(link);
					link_intent.setData(Uri.parse(link));
					startActivity(link_intent);
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}
		});

		rl_curation.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The direction comes from the group's current visibility: a visible group
				// collapses and its arrow turns from 180 back to 0 degrees over 500 ms, otherwise
				// it expands and turns from 0 to 180.
				if (ll_curation.getVisibility() == View.VISIBLE) {
					Utils.collapse(ll_curation);
					image_view_curation.startAnimation(Utils.getRotateAnimation(180f, 0f, 500));
				} else {
					Utils.expand(ll_curation);
					image_view_curation.startAnimation(Utils.getRotateAnimation(0f, 180f, 500));
				}
			}
		});

		ll_curation_1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The drawer rows below share one pattern: close the drawer if open, swap in the
				// fragment, hide the logo, set the title and currentPage, then set the toolbar
				// buttons for that screen.
				if (drawerLayout.isOpen()) {
					drawerLayout.closeDrawer(GravityCompat.START);
				}

				chageFragment(curationFragment);
				image_view_logo.setVisibility(View.GONE);
				text_view_title.setText("월간큐레이션");
				currentPage = "curation";

				image_button_search.setVisibility(View.GONE);
				image_button_help.setVisibility(View.GONE);
				text_view_auto_notice.setVisibility(View.GONE);
			}
		});

		rl_auto_set.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				if (ll_auto_setting.getVisibility() == View.VISIBLE) {
					Utils.collapse(ll_auto_setting);
					image_view_auto_setting.startAnimation(Utils.getRotateAnimation(180f, 0f, 500));
				} else {
					Utils.expand(ll_auto_setting);
					image_view_auto_setting.startAnimation(Utils.getRotateAnimation(0f, 180f, 500));
				}

			}
		});

		// currentPage is not changed here; with the search button hidden, onClick's search branch
		// cannot be reached from this screen's toolbar.
		ll_auto_set.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (drawerLayout.isOpen()) {
					drawerLayout.closeDrawer(GravityCompat.START);
				}

				chageFragment(autoSettingFragment);
				image_view_logo.setVisibility(View.GONE);
				text_view_title.setText("자동화설정");

				image_button_search.setVisibility(View.GONE);
				image_button_help.setVisibility(View.GONE);

				text_view_auto_notice.setVisibility(View.VISIBLE);
			}
		});

		rl_sends.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				// This arrow turns from 360 to 180 degrees on collapse and from 180 to 360 on
				// expand, unlike the 0 to 180 range of the other groups.
				if (ll_send.getVisibility() == View.VISIBLE) {
					Utils.collapse(ll_send);
					image_view_sends.startAnimation(Utils.getRotateAnimation(360f, 180f, 500));
				} else {
					Utils.expand(ll_send);
					image_view_sends.startAnimation(Utils.getRotateAnimation(180f, 360f, 500));
				}
			}
		});

		ll_sends.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Opens the SUCCESS send list with an empty market, so no tab is preselected.
				goSendList("");
			}
		});

		ll_is_vip = headerView.findViewById(R.id.ll_is_vip);
		ll_no_vip = headerView.findViewById(R.id.ll_no_vip);
		rl_vips = headerView.findViewById(R.id.rl_vips);
		rl_market_vips = headerView.findViewById(R.id.rl_market_vips);
		ll_market_vip = headerView.findViewById(R.id.ll_market_vip);
		image_view_market_vip = headerView.findViewById(R.id.image_view_market_vip);
		text_view_partner_count = headerView.findViewById(R.id.text_view_partner_count);

		ll_is_vip.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				// Subscribers go to the subscription tab; non-subscribers reach
				// SubscribeInfoActivity through ll_no_vip below.
				openSubscribeTabFrament();
			}
		});
		ll_no_vip.setOnClickListener(view -> {
			Intent intent = new Intent(getCurrContext(), SubscribeInfoActivity.class);
			startActivity(intent);
		});

		rl_market_vips.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				if (ll_market_vip.getVisibility() == View.VISIBLE) {
					Utils.collapse(ll_market_vip);
					image_view_market_vip.startAnimation(Utils.getRotateAnimation(180f, 0f, 500));
				} else {
					Utils.expand(ll_market_vip);
					image_view_market_vip.startAnimation(Utils.getRotateAnimation(0f, 180f, 500));
				}
			}
		});

		// Both VIP rows start hidden; getVipCheck later switches ll_is_vip, ll_is_vip2 and
		// ll_no_vip by the iap flag.
		rl_vips.setVisibility(View.GONE);
		rl_market_vips.setVisibility(View.GONE);

		rl_partner2 = headerView.findViewById(R.id.rl_partner2);

		ll_is_vip2 = headerView.findViewById(R.id.ll_is_vip2);

		rl_partner2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (drawerLayout.isOpen()) {
					drawerLayout.closeDrawer(GravityCompat.START);
				}

				chageFragment(subscribeBindUserFragment);
				image_view_logo.setVisibility(View.GONE);
				text_view_title.setText("구독계정관리");
				// 'xxxx' matches no branch in onClick's search dispatch, and the search button is
				// hidden here as well.
				currentPage = "xxxx";

				image_button_search.setVisibility(View.GONE);
				image_button_help.setVisibility(View.GONE);

				text_view_auto_notice.setVisibility(View.GONE);
			}
		});

		rl_market_ids.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				if (ll_market_id.getVisibility() == View.VISIBLE) {
					Utils.collapse(ll_market_id);
					image_view_market_id.startAnimation(Utils.getRotateAnimation(180f, 0f, 500));
				} else {
					Utils.expand(ll_market_id);
					image_view_market_id.startAnimation(Utils.getRotateAnimation(0f, 180f, 500));
				}
			}
		});

		ll_market_ids.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (drawerLayout.isOpen()) {
					drawerLayout.closeDrawer(GravityCompat.START);
				}

				chageFragment(marketPartnerTabFragment);
				image_view_logo.setVisibility(View.GONE);
				text_view_title.setText("공급사연결관리");
				currentPage = "market_partner";

				image_button_search.setVisibility(View.GONE);
				image_button_help.setVisibility(View.GONE);

				text_view_auto_notice.setVisibility(View.GONE);
			}
		});
		rl_market_partners.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				// Toggles ll_partnet, the group onCreate hid and test() reveals in debug builds.
				if (ll_partnet.getVisibility() == View.VISIBLE) {
					Utils.collapse(ll_partnet);
					image_view_market_partners.startAnimation(Utils.getRotateAnimation(180f, 0f, 500));
				} else {
					Utils.expand(ll_partnet);
					image_view_market_partners.startAnimation(Utils.getRotateAnimation(0f, 180f, 500));
				}
			}
		});

		ll_market_partners.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (drawerLayout.isOpen()) {
					drawerLayout.closeDrawer(GravityCompat.START);
				}
				chageFragment(pnrProductsFragment);
				image_view_logo.setVisibility(View.GONE);
				text_view_title.setText("파트너공급사상품");
				currentPage = "pnr_products";

				image_button_search.setVisibility(View.VISIBLE);
				image_button_help.setVisibility(View.GONE);

				text_view_auto_notice.setVisibility(View.GONE);
			}
		});
		image_view_partner.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Picking a partner in this dialog hides it and sends the choice to the server
				// through setPartner(person).
				SelectMarketUserDialog selectMarketUserDialog = new SelectMarketUserDialog(getCurrFragmentManager(), new SelectMarketUserDialog.OnClickListener() {
					@Override
					public void onClick(View view, int position, PartnerBean person, SelectMarketUserDialog dialog) {
						dialog.hide();
						setPartner(person);
					}
				});
				selectMarketUserDialog.show();
			}
		});
		// Shows the saved user name followed by a suffix.
		text_view_login_id.setText(_constants.getUserName(this) + " 님");

		rl_curation_event.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (drawerLayout.isOpen()) {
					drawerLayout.closeDrawer(GravityCompat.START);
				}

				chageFragment(eventFragment);
				image_view_logo.setVisibility(View.GONE);
				text_view_title.setText("기획전");
				currentPage = "event";

				image_button_search.setVisibility(View.GONE);
				image_button_help.setVisibility(View.GONE);

				text_view_auto_notice.setVisibility(View.GONE);
			}
		});

		rl_pall_board.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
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
			}
		});

		// goWeekly checks the VIP flag itself and shows a prompt for other users.
		rl_pall_weekly_publication.setOnClickListener(view -> goWeekly());

		rl_hot_100.setOnClickListener(view -> {
			// The hot 100, lowest-price and new-product entries start their own activities rather
			// than swapping fragments.
			Intent hotIntent = new Intent(getCurrContext(), DomemeHot100TabActivity.class);
			startActivity(hotIntent);
		});

		rl_lowest_priced.setOnClickListener(view -> {
			Intent lowerProductIntent = new Intent(getCurrContext(), DomemeLowerProductActivity.class);
			startActivity(lowerProductIntent);
		});

		rl_new_product.setOnClickListener(view -> {
			Intent newProductIntent = new Intent(getCurrContext(), DomemeNewProductActivity.class);
			startActivity(newProductIntent);
		});

		rl_domesin_info_activity.setOnClickListener(view -> {
			if (drawerLayout.isOpen()) {
				drawerLayout.closeDrawer(GravityCompat.START);
			}
			// hideInfoBtn is called on the fragment before it is shown, as for the other two info
			// fragments.
			domesinInfoFragment.hideInfoBtn();
			chageFragment(domesinInfoFragment);
			image_view_logo.setVisibility(View.GONE);
			text_view_title.setText("월간큐레이션홈");
			currentPage = "domesin_search_info";

			image_button_search.setVisibility(View.GONE);
			image_button_help.setVisibility(View.GONE);

			text_view_auto_notice.setVisibility(View.GONE);
		});

		rl_hit_product_domesin.setOnClickListener(view -> {
			Intent hitProductsIntet = new Intent(getCurrContext(), DomesinProductsPageActivity.class);
			// DomesinProductsPageActivity picks its list from the 'mode' extra; the five entries
			// here pass item_hit, item_new, item_sale, item_best_vender and item_last_season.
			hitProductsIntet.putExtra("mode", "item_hit");
			startActivity(hitProductsIntet);
		});

		rl_banner_domesin.setOnClickListener(view -> {
			if (drawerLayout.isOpen()) {
				drawerLayout.closeDrawer(GravityCompat.START);
			}
			chageFragment(domesinEventProductsFragment);
			image_view_logo.setVisibility(View.GONE);
			text_view_title.setText("기획전");
			currentPage = "domesin_event_list";

			image_button_search.setVisibility(View.GONE);
			image_button_help.setVisibility(View.GONE);

			text_view_auto_notice.setVisibility(View.GONE);
		});
		rl_new_product_domesin.setOnClickListener(view -> {

			Intent newProductsIntent = new Intent(getCurrContext(), DomesinProductsPageActivity.class);
			newProductsIntent.putExtra("mode", "item_new");
			startActivity(newProductsIntent);
		});
		rl_sale_product_domesin.setOnClickListener(view -> {
			Intent saleProductsIntent = new Intent(getCurrContext(), DomesinProductsPageActivity.class);
			saleProductsIntent.putExtra("mode", "item_sale");
			startActivity(saleProductsIntent);
		});


		rl_best_vender_domesin.setOnClickListener(view -> {
			Intent bestVenderProductsIntent = new Intent(getCurrContext(), DomesinProductsPageActivity.class);
			bestVenderProductsIntent.putExtra("mode", "item_best_vender");
			startActivity(bestVenderProductsIntent);
		});

		rl_last_season_domesin.setOnClickListener(view -> {
			Intent LastSeasonProductsIntent = new Intent(getCurrContext(), DomesinProductsPageActivity.class);
			LastSeasonProductsIntent.putExtra("mode", "item_last_season");
			startActivity(LastSeasonProductsIntent);
		});

		rl_selpa_info_activity.setOnClickListener(view -> {
			if (drawerLayout.isOpen()) {
				drawerLayout.closeDrawer(GravityCompat.START);
			}

			selpaInfoFragment.hideInfoBtn();
			chageFragment(selpaInfoFragment);
			image_view_logo.setVisibility(View.GONE);
			text_view_title.setText("월간큐레이션홈");
			currentPage = "selpa_search_info";

			image_button_search.setVisibility(View.GONE);
			image_button_help.setVisibility(View.GONE);

			text_view_auto_notice.setVisibility(View.GONE);
		});

		rl_best_product_selpa.setOnClickListener(view -> {
			Intent bestSelpaProductsIntent = new Intent(getCurrContext(), SelpaBestProductsActivity.class);
			startActivity(bestSelpaProductsIntent);
		});

		rl_new_product_selpa.setOnClickListener(view -> {
			Intent newSelpaProductsIntent = new Intent(getCurrContext(), SelpaNewProductsActivity.class);
			// The new-products screen also chooses its source from a 'mode' extra.
			newSelpaProductsIntent.putExtra("mode", "productListFileApiNew");
			startActivity(newSelpaProductsIntent);
		});

		rl_onchannel_info_activity.setOnClickListener(view -> {
			if (drawerLayout.isOpen()) {
				drawerLayout.closeDrawer(GravityCompat.START);
			}

			onChannelInfoFragment.hideInfoBtn();
			chageFragment(onChannelInfoFragment);
			image_view_logo.setVisibility(View.GONE);
			text_view_title.setText("월간큐레이션홈");
			currentPage = "onchannel_search_info";

			image_button_search.setVisibility(View.GONE);
			image_button_help.setVisibility(View.GONE);

			text_view_auto_notice.setVisibility(View.GONE);
		});

		rl_ranking_onchannel.setOnClickListener(view -> {
			Intent rankingOnChannelIntent = new Intent(getCurrContext(), OnChannelRankingActivity.class);
			// The ranking and recommend screens receive 'salesRanking' and 'recommend' as their
			// mode.
			rankingOnChannelIntent.putExtra("mode", "salesRanking");
			startActivity(rankingOnChannelIntent);
		});

		rl_recommend_onchannel.setOnClickListener(view -> {
			Intent recommentOnChannelIntent = new Intent(getCurrContext(), OnChannelRecommendActivity.class);
			recommentOnChannelIntent.putExtra("mode", "recommend");
			startActivity(recommentOnChannelIntent);
		});

		rl_curation_best.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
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
		});

		rl_curation_month.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (drawerLayout.isOpen()) {
					drawerLayout.closeDrawer(GravityCompat.START);
				}

				domemeInfoFragment.hideInfoBtn();
				chageFragment(domemeInfoFragment);
				image_view_logo.setVisibility(View.GONE);
				text_view_title.setText("월간큐레이션홈");
				currentPage = "domeme_search_info";

				image_button_search.setVisibility(View.GONE);
				image_button_help.setVisibility(View.GONE);

				text_view_auto_notice.setVisibility(View.GONE);
			}
		});

		rl_market_id.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Same navigation as goMarketId, reached from the header's market-ID row.
				goMarketId();
			}
		});

		rl_partner.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (drawerLayout.isOpen()) {
					drawerLayout.closeDrawer(GravityCompat.START);
				}

				// Same screen as ll_market_ids above, reached from a second header row.
				chageFragment(marketPartnerTabFragment);
				image_view_logo.setVisibility(View.GONE);
				text_view_title.setText("공급사연결관리");
				currentPage = "market_partner";

				image_button_search.setVisibility(View.GONE);
				image_button_help.setVisibility(View.GONE);

				text_view_auto_notice.setVisibility(View.GONE);
			}
		});

		ll_mybox.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				goMybox();
			}
		});

		rl_send_list.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				goSendList("");
			}
		});

		rl_send_list2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				goSendList("");
			}
		});
		rl_stop_sell.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// These shortcut rows pass an empty market to their list method, so no tab is
				// forced.
				goStopSellList("");
			}
		});

		rl_price.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				goPriceList("");
			}
		});
		rl_sold_out.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				goSoldOutList("");
			}
		});

		rl_sold_out2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				goSoldOutList("");
			}
		});
		rl_failed.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				goErrorList("");
			}
		});

		rl_failed2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				goErrorList("");
			}
		});

		ll_question.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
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
		});

		ll_order.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (drawerLayout.isOpen()) {
					drawerLayout.closeDrawer(GravityCompat.START);
				}

				chageFragment(orderFragment);
				image_view_logo.setVisibility(View.GONE);
				text_view_title.setText("주문관리");
				currentPage = "order";

				image_button_search.setVisibility(View.VISIBLE);
				image_button_help.setVisibility(View.GONE);

				text_view_auto_notice.setVisibility(View.GONE);

				// chageFragment hid the partner image; the order screen shows it again.
				showPartnerImg(true);
			}
		});
		ll_chart.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				goCharts();
			}
		});
		ll_template.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (drawerLayout.isOpen()) {
					drawerLayout.closeDrawer(GravityCompat.START);
				}

				chageFragment(templateFragment);
				image_view_logo.setVisibility(View.GONE);
				text_view_title.setText("템플릿관리");
				currentPage = "template";

				image_button_search.setVisibility(View.VISIBLE);
				image_button_help.setVisibility(View.GONE);

				text_view_auto_notice.setVisibility(View.GONE);

			}
		});

		rl_partner_setting.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (drawerLayout.isOpen()) {
					drawerLayout.closeDrawer(GravityCompat.START);
				}
				chageFragment(sellerFragment);
				image_view_logo.setVisibility(View.GONE);
				text_view_title.setText("파트너공급사설정");
				currentPage = "seller_list";

				image_button_search.setVisibility(View.VISIBLE);
				image_button_help.setVisibility(View.GONE);

				text_view_auto_notice.setVisibility(View.GONE);
			}
		});

		rl_partner_product.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (drawerLayout.isOpen()) {
					drawerLayout.closeDrawer(GravityCompat.START);
				}

				chageFragment(pnrProductsFragment);
				image_view_logo.setVisibility(View.GONE);
				text_view_title.setText("파트너공급사상품");
				currentPage = "pnr_products";

				image_button_search.setVisibility(View.VISIBLE);
				image_button_help.setVisibility(View.GONE);

				text_view_auto_notice.setVisibility(View.GONE);
			}
		});

		rl_partner_category.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (drawerLayout.isOpen()) {
					drawerLayout.closeDrawer(GravityCompat.START);
				}
				// Seller categories open as a separate activity instead of a fragment.
				Intent intent = new Intent(MainActivity.this, SellerCategoryActivity.class);
				startActivity(intent);

			}
		});

		ll_edit_info.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MainActivity.this, UserInfoEditActivity.class);
				startActivity(intent);
			}
		});

		ll_setting.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (drawerLayout.isOpen()) {
					drawerLayout.closeDrawer(GravityCompat.START);
				}

				// Request 401: onActivityResult opens the subscription tab when the settings
				// screen returns action 'open_subscribe'.
				startActivityForResult(new Intent(MainActivity.this, SettingActivity.class), 401);

			}
		});

		image_button_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (drawerLayout.isOpen()) {
					drawerLayout.closeDrawer(GravityCompat.START);
				}
			}
		});

		rl_auto_setting.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (drawerLayout.isOpen()) {
					drawerLayout.closeDrawer(GravityCompat.START);
				}


				// Same screen as ll_auto_set: it leaves currentPage unchanged and shows the manual
				// link.
				chageFragment(autoSettingFragment);
				image_view_logo.setVisibility(View.GONE);
				text_view_title.setText("자동화설정");

				image_button_search.setVisibility(View.GONE);
				image_button_help.setVisibility(View.GONE);

				text_view_auto_notice.setVisibility(View.VISIBLE);
			}
		});

		rl_auto_ing.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (drawerLayout.isOpen()) {
					drawerLayout.closeDrawer(GravityCompat.START);
				}

				chageFragment(autoPushsFragment);
				image_view_logo.setVisibility(View.GONE);
				text_view_title.setText("진행상황확인");
				// An empty page key matches no branch in onClick's search dispatch.
				currentPage = "";

				image_button_search.setVisibility(View.GONE);
				image_button_help.setVisibility(View.GONE);

				text_view_auto_notice.setVisibility(View.GONE);
			}
		});

		ll_home.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				goHome();
			}
		});

		image_button_search2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				goSearchProducts();
			}
		});

		edit_text_keyword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
				// Only the keyboard's search action runs a search and consumes the event; other
				// actions return false so default handling continues.
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					goSearchProducts();
					return true;
				}
				return false;
			}
		});

		image_view_push.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Hides the new-item badge before opening PushsActivity; request 119 returns a
				// type and market that onActivityResult routes like a push.
				view_new.setVisibility(View.GONE);
				startActivityForResult(new Intent(MainActivity.this, PushsActivity.class), 119);
				if (drawerLayout.isOpen()) {
					drawerLayout.closeDrawer(GravityCompat.START);
				}
			}
		});

		text_view_emoney_link.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Uri uri = Uri.parse("https://shop.example/mobile/myPage/emoney/emoney_in_apply.php");
				Intent web_intent = new Intent(Intent.ACTION_VIEW, uri);
				try {
					// When no app can handle the link, the start is skipped without a message.
					startActivity(web_intent);
				} catch (ActivityNotFoundException e) {
					// no app available to open the link
				}
			}
		});

		// At most one guide is shown at start, in priority order: permission panel, then push
		// panel, then the first menu overlay. Each saved flag is set false once the user steps
		// past that guide.
		if (_constants.getShowMainPermision(this)) {
			rl_discription.setVisibility(View.VISIBLE);
			ll_permision.setVisibility(View.VISIBLE);
		} else if (_constants.getShowMainPush(this)) {
			rl_discription.setVisibility(View.VISIBLE);
			ll_push.setVisibility(View.VISIBLE);
		} else if (_constants.getShowMenuDesc(this)) {
			image_view_desc.setVisibility(View.VISIBLE);
		}


		// All popups are built before intent routing; the banner cases in onClick and the
		// order-date flow expect their fields to be set.
		setPopupWindow_alert();
		setPopupWindow_partner();

		setPopupWindow_SoldOut_main();
		setPopupWindow_resum_main();
		setPopupWindow_price_main();
		setPopupWindow_OrderDate_main();
		setPopupWindow_send_mybox();
		setPopupWindow_send_sendlist();
		setPopupWindow_SoldOut_sendlist();
		setPopupWindow_rate_sendlist();
		setPopupWindow_delete_sendlist();
		setPopupWindow_resum_sendlist();
		setPopupWindow_Sync_sendlist();

		// pwNoOrder_main and pwDeleteProduct are built here too, and the order-delete flow
		// rebuilds them later.
		setPopupWindow_noOrder_main();
		setPopupWindow_DeleteProduct();

		setPopupWindow_send_pnr_product();
		setPopupWindow_send_pall_product();

		// Fetches the event banner; the response arrives later on an OkHttp thread.
		getBanner();

		// route a push notification or deep link to the screen it points at
		Intent intent = getIntent();
		String from = intent.getStringExtra("from");

		// Push extras choose the screen by 'type', with 'market' choosing a tab where the method
		// takes one. For example, type 'price_list_soldout' with market 'cp' opens the PRICE list
		// and selects tab 1 after 1000 ms. The main_* types do nothing, so the home screen stays.
		if (!TextUtils.isEmpty(from) && from.equals("push")) {
			String type = intent.getStringExtra("type");
			String market = intent.getStringExtra("market");
			if (!TextUtils.isEmpty(type)) {
				if (type.equals("order")) {
					// Order pushes open the order list with no status and market 'ss', which
					// selects that market page after 500 ms.
					goOrderList("", "ss");
				} else if (type.equals("main_soldout")) {
					// stays on the main screen
				} else if (type.equals("main_reinven")) {
					// stays on the main screen
				} else if (type.equals("main_price")) {
					// stays on the main screen
				} else if (type.equals("main_no_order")) {
					// stays on the main screen
				} else if (type.equals("mybox_send")) {
					goMybox();
				} else if (type.equals("pnr_product_send")) {
					goPnrProduct("");
				} else if (type.equals("pall_product_send")) {
					goPallProduct(market);
				} else if (type.equals("products_send")) {

					Intent link_intent = new Intent(MainActivity.this, ProductsActivity.class);

					// SINGLE_TOP lets a ProductsActivity already at the top of the stack receive
					// the intent instead of a new copy being started.
					link_intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
					startActivity(link_intent);
				} else if (type.equals("send_list_update")) {
					goSendList(market);
				} else if (type.equals("send_list_rate")) {
					goSendList(market);
				} else if (type.equals("send_list_soldout")) {
					goSendList(market);
				} else if (type.equals("send_list_delete")) {
					goSendList(market);
				} else if (type.equals("stop_sell_list_soldout")) {
					goStopSellList(market);
				} else if (type.equals("stop_sell_list_delete")) {
					goStopSellList(market);
				} else if (type.equals("price_list_update")) {
					goPriceList(market);
				} else if (type.equals("price_list_soldout")) {
					goPriceList(market);
				} else if (type.equals("price_list_delete")) {
					goPriceList(market);
				} else if (type.equals("soldout_list_resum")) {
					goSoldOutList(market);
				} else if (type.equals("soldout_list_delete")) {
					goSoldOutList(market);
				} else if (type.equals("error_list_send")) {
					goErrorList(market);
				} else if (type.equals("error_list_delete")) {
					goErrorList(market);
				} else if (type.equals("send_list_sync")) {
					goSendList(market);
				} else if (type.equals("stop_sell_list_sync")) {
					goStopSellList(market);
				} else if (type.equals("price_list_sync")) {
					goPriceList(market);
				} else if (type.equals("sold_out_list_sync")) {
					goSoldOutList(market);
				} else if (type.equals("error_list_sync")) {
					goErrorList(market);
				} else if (type.equals("question")) {
					goQuestion();
				}
			}

		} else if (!TextUtils.isEmpty(from) && from.equals("pnr_product")) {
			// Intents from elsewhere in the app: 'pnr_product' carries a sellerId filter, and
			// 'pall_product' carries a market tab.
			intent = getIntent();
			String sellerId = intent.getStringExtra("sellerId");
			goPnrProduct(sellerId);

		} else if (!TextUtils.isEmpty(from) && from.equals("pall_product")) {
			intent = getIntent();
			String market = intent.getStringExtra("market");
			goPallProduct(market);

		}

		// Runs last so the debug-only header entries override the visibility set above.
		test(headerView);
	}

    /**
     * Possible values: "home", "market_partner", "market_id", "my_box", "order" and "send_list_"
     * followed by SUCCESS, STOPSELL or PRICE.
     *
     * Key of the screen now shown. Every go method overwrites it, e.g. "send_list_SOLDOUT",
     * "chart" or "pall".
     *
     * Key for the page now on screen, compared by exact string in the search branch. A value with
     * no matching branch makes the search button do nothing.
     */
    public String currentPage = "home";

    /**
     * Called when this activity is brought back with a new intent. The same WebOpenActivityUtils
     * handling as onCreate runs, and getIntent() is not replaced here, so onCreate's push routing
     * does not run again.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        try {
            WebOpenActivityUtils.open(getCurrContext(), intent);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Hook from AppActivity for the eggdome user type. It renames the mybox label, swaps the
     * send-row group for the eggdome one and hides the market-partner and curation entries,
     * leaving the separate curation groups as they were.
     */
    @Override
    protected void eggdomeUI() {
        super.eggdomeUI();

        text_view_mybox.setText("\ub9c8\ucf13\uc5f0\ub3d9\uc0c1\ud488");
        ll_send_domeme.setVisibility(View.GONE);
        ll_send_eggdome.setVisibility(View.VISIBLE);
        ll_user_market_partners.setVisibility(View.GONE);
        ll_user_curation_1.setVisibility(View.GONE);
        ll_user_auto_set.setVisibility(View.VISIBLE);
    }

    /**
     * For 'domeme' users: the one hook here that shows ll_user_market_partners. It reveals the
     * matching curation group and hides the other three.
     */
    @Override
    protected void domemeUI() {
        super.domemeUI();

        text_view_mybox.setText("\ub9c8\uc774\ubc15\uc2a4");
        ll_send_domeme.setVisibility(View.VISIBLE);
        ll_send_eggdome.setVisibility(View.GONE);
        ll_user_market_partners.setVisibility(View.VISIBLE);
        ll_user_curation_1.setVisibility(View.VISIBLE);
        ll_curation_domeme.setVisibility(View.VISIBLE);
        ll_curation_domesin.setVisibility(View.GONE);
        ll_curation_selpa.setVisibility(View.GONE);
        ll_curation_onchannel.setVisibility(View.GONE);
        ll_user_auto_set.setVisibility(View.VISIBLE);
    }

    /**
     * selpaUI, domesinUI and onchannelUI differ only in which curation group they reveal; none of
     * them touches ll_user_auto_set, so it keeps its earlier state.
     */
    @Override
    protected void selpaUI() {
        super.selpaUI();

        text_view_mybox.setText("\ub9c8\uc774\ubc15\uc2a4");
        ll_send_domeme.setVisibility(View.VISIBLE);
        ll_send_eggdome.setVisibility(View.GONE);
        ll_user_market_partners.setVisibility(View.GONE);
        ll_user_curation_1.setVisibility(View.VISIBLE);
        ll_curation_domeme.setVisibility(View.GONE);
        ll_curation_domesin.setVisibility(View.GONE);
        ll_curation_selpa.setVisibility(View.VISIBLE);
        ll_curation_onchannel.setVisibility(View.GONE);
    }

    @Override
    protected void domesinUI() {
        super.domesinUI();

        text_view_mybox.setText("\ub9c8\uc774\ubc15\uc2a4");
        ll_send_domeme.setVisibility(View.VISIBLE);
        ll_send_eggdome.setVisibility(View.GONE);
        ll_user_market_partners.setVisibility(View.GONE);
        ll_user_curation_1.setVisibility(View.VISIBLE);
        ll_curation_domeme.setVisibility(View.GONE);
        ll_curation_domesin.setVisibility(View.VISIBLE);
        ll_curation_selpa.setVisibility(View.GONE);
        ll_curation_onchannel.setVisibility(View.GONE);
    }

    @Override
    protected void onchannelUI() {
        super.onchannelUI();

        text_view_mybox.setText("\ub9c8\uc774\ubc15\uc2a4");
        ll_send_domeme.setVisibility(View.VISIBLE);
        ll_send_eggdome.setVisibility(View.GONE);
        ll_user_market_partners.setVisibility(View.GONE);
        ll_user_curation_1.setVisibility(View.VISIBLE);
        ll_curation_domeme.setVisibility(View.GONE);
        ll_curation_domesin.setVisibility(View.GONE);
        ll_curation_selpa.setVisibility(View.GONE);
        ll_curation_onchannel.setVisibility(View.VISIBLE);
    }

    /**
     * Each return to the foreground fetches the app version, the partner list, the VIP state and
     * the e-money balance again. partners is cleared first, so the picker stays empty until
     * getPartner's response refills it.
     */
    @Override
    protected void onResume() {
        super.onResume();

        getVersion();
        partners.clear();
        getPartner();

        getVipCheck();
        getEmoney();
    }

    /**
     * Dismisses the progress dialog and every popup before super.onDestroy, so none of their
     * windows stays attached to a destroyed activity.
     */
    @Override
    protected void onDestroy() {
        dismissProgressDialog();

        pwAlert.dismiss();
        pwPartner.dismiss();
        pwPrice_main.dismiss();
        pwNoOrder_main.dismiss();
        pwResum_main.dismiss();
        pwSoldOut_main.dismiss();
        pwOrderDate_main.dismiss();
        pwDeleteProduct.dismiss();
        pwSend_mybox.dismiss();
        pwSend_sendlist.dismiss();
        pwSoldOut_sendlist.dismiss();
        pwRate_sendlist.dismiss();
        pwDelete_sendlist.dismiss();
        pwResum_sendlist.dismiss();
        pwSync_sendlist.dismiss();

        pwSend_pnr_product.dismiss();
        pwSend_pall_product.dismiss();

        super.onDestroy();
    }

    /**
     * Builds the dialog once with a transparent window and no cancel on back, then shows it; later
     * calls reuse the same instance.
     */
    private void showProgressDialog() {
        if (progressDialog == null) {
            progressDialog = new CustomProgressDialog(this);
            progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            progressDialog.setCancelable(false);
        }

        progressDialog.show();
    }

    /**
     * Checks that the dialog exists and is showing, so request callbacks can call it whether or
     * not showProgressDialog ran.
     */
    private void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Shared by all popups. The show calls in this class dim the window to 0.5, and any dismissal,
     * by button, back or outside touch, restores full opacity here.
     */
    @Override
    public void onDismiss() {
        setBackgroundAlpha(1f);
    }

    public void setBackgroundAlpha(float alpha) {
        // Sets the alpha of the whole activity window: 0.5 while a popup is up and 1 afterwards.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = alpha;
        getWindow().setAttributes(lp);
    }

    private void setDefaultFragment() {
        // Adds mainFragment as the first content of ll_main_fragment; commitAllowingStateLoss lets
        // the commit go through even after state has been saved.
        mFm.beginTransaction()
                .add(R.id.ll_main_fragment, mainFragment)
                .commitAllowingStateLoss();

        mFragment = mainFragment;
    }

    public void chageFragment(Fragment fragment) {

        try {
            // Hides the partner image on every switch. Callers that need it, such as goHome and
            // goOrderList, call showPartnerImg(true) after this returns. Failures here are only
            // printed.
            showPartnerImg(false);

            if (CurrPartnerBean != null) {
                partner_img.setUserType(CurrPartnerBean.getPnr_type());
                partner_img.setCount(CurrPartnerBean.getCount());
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        FragmentTransaction transaction = mFm.beginTransaction();

        // Trace: going from home to the market-ID screen for the first time, marketIdFragment is
        // not added, so mainFragment is paused and hidden and marketIdFragment added. Going home
        // later, mainFragment is added, so marketIdFragment is paused and hidden, mainFragment
        // shown, and its onResume called directly.
        if (fragment.isAdded()) {

            if (mFragment != null) {
                // onPause and onResume are called directly on the fragments because hide and show
                // alone do not move a fragment through those lifecycle callbacks.
                mFragment.onPause();
            }

            transaction.hide(mFragment).show(fragment).commitAllowingStateLoss();

            fragment.onResume();
        } else {

            if (mFragment != null) {
                mFragment.onPause();

                // When the target is not added and is already the current fragment, nothing is
                // committed.
                if (!mFragment.equals(fragment)) {
                    transaction.hide(mFragment).add(R.id.ll_main_fragment, fragment).commitAllowingStateLoss();
                }
            } else {
                if (!fragment.equals(mFragment)) {
                    transaction.add(R.id.ll_main_fragment, fragment).commitAllowingStateLoss();
                }
            }
        }

        // The target becomes the current fragment in every branch, even when nothing was
        // committed.
        mFragment = fragment;
    }

    /**
     * Searches with the drawer's keyword field, from the header search button or the keyboard's
     * search action.
     */
    void goSearchProducts() {
        // Without supplier authority, send the user to the supplier connection screen
        if (!_constants.getAuth(this).equals("1")) {
            goMarketPartnet();
            return;
        }

        // An empty keyword shows a prompt and puts focus back on the field instead of searching.
        if (!TextUtils.isEmpty(edit_text_keyword.getText().toString())) {

            // Eggdome users search within the mybox screen; others open ProductsActivity with the
            // keyword as 'itemName', and the drawer is closed.
            if (_constants.isEggdomeUser(this)) {
                goMybox(edit_text_keyword.getText().toString());
            } else {
                Intent intent = new Intent(this, ProductsActivity.class);
                intent.putExtra("itemName", edit_text_keyword.getText().toString());
                startActivity(intent);

                if (drawerLayout.isOpen()) {
                    drawerLayout.closeDrawer(Gravity.START);
                }
            }

        } else {
            _constants.showToast(this, "\uc0c1\ud488\uba85\uc744 \uc785\ub825\ud558\uc138\uc694");
            edit_text_keyword.requestFocus();
        }
    }

    /**
     * Returns to mainFragment with the logo and no title; currentPage 'home' makes the search
     * button open product search.
     */
    public void goHome() {
        if (drawerLayout.isOpen()) {
            drawerLayout.closeDrawer(Gravity.START);
        }

        chageFragment(mainFragment);
        image_view_logo.setVisibility(View.VISIBLE);
        text_view_title.setText("");
        currentPage = "home";

        image_button_search.setVisibility(View.VISIBLE);
        image_button_help.setVisibility(View.GONE);

        text_view_auto_notice.setVisibility(View.GONE);

        // chageFragment hid the partner image; the home screen shows it in place of the home
        // button.
        showPartnerImg(true);
    }

    /**
     * Switches to the supplier-connection tabs and then shows pwAlert with a message and icon.
     * goSearchProducts and the home search reach it for users without auth '1'.
     */
    public void goMarketPartnet() {
        if (drawerLayout.isOpen()) {
            drawerLayout.closeDrawer(Gravity.START);
        }

        chageFragment(marketPartnerTabFragment);
        image_view_logo.setVisibility(View.GONE);
        text_view_title.setText("\uacf5\uae09\uc0ac\uc5f0\uacb0\uad00\ub9ac");
        currentPage = "market_partner";

        image_button_search.setVisibility(View.GONE);
        image_button_help.setVisibility(View.GONE);

        text_view_auto_notice.setVisibility(View.GONE);

        // Alert popup with the first characters highlighted in red
        SpannableString spanString = new SpannableString("\uc0ac\uc5c5\uc790\uad8c\ud55c\uc774 \uc5c6\ub294 \uc544\uc774\ub514\uc785\ub2c8\ub2e4");
        ForegroundColorSpan fcsRed = new ForegroundColorSpan(Color.parseColor("#DC1010"));

        spanString.setSpan(fcsRed, 0, 5, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

        text_view_msg.setText(spanString);
        text_view_msg.setText("\uacf5\uae09\uc0ac\uc815\ubcf4\ub97c \uba3c\uc800 \uc785\ub825\ud574\uc8fc\uc138\uc694");
        image_view_icon.setBackgroundResource(R.drawable.icon_n37);

        // Shown anchored at the toolbar's left button with the window dimmed; onDismiss restores
        // it.
        pwAlert.showAtLocation(image_button_left, Gravity.BOTTOM, 0, 0);
        setBackgroundAlpha(0.5f);
    }

    /**
     * Opens the market-ID screen. It is also reached from the header row, the broadcast dispatch
     * and the empty-account alert in getDomemeUser.
     */
    public void goMarketId() {
        if (drawerLayout.isOpen()) {
            drawerLayout.closeDrawer(Gravity.START);
        }

        chageFragment(marketIdFragment);
        image_view_logo.setVisibility(View.GONE);
        text_view_title.setText("\ub9c8\ucf13\uc5f0\uacb0\uad00\ub9ac");
        currentPage = "market_id";

        image_button_search.setVisibility(View.GONE);
        image_button_help.setVisibility(View.GONE);

        text_view_auto_notice.setVisibility(View.GONE);
    }

    /**
     * Opens mybox without a keyword, so no search is broadcast.
     */
    public void goMybox() {
        goMybox("");
    }

    /**
     * A non-empty itemName resets the mybox search and broadcasts it in Action_Mybox_Search.
     * Arguments are set only if none exist, so the first bundle stays: goMybox("") then
     * goMybox("cup") leaves itemName "" in the arguments and delivers "cup" through the broadcast.
     */
    public void goMybox(String itemName) {
        if (drawerLayout.isOpen()) {
            drawerLayout.closeDrawer(Gravity.START);
        }

        Bundle bundle = new Bundle();
        bundle.putString("itemName", itemName);

        if (!TextUtils.isEmpty(itemName)) {
            myboxFragment.initSearchData();
            sendLocalBroadcast("Action_Mybox_Search", bundle);
        }

        if (myboxFragment.getArguments() == null) {
            myboxFragment.setArguments(bundle);
        }

        chageFragment(myboxFragment);
        image_view_logo.setVisibility(View.GONE);
        // The title depends on the user type, matching the header label set by the user-type
        // hooks.
        if (_constants.isEggdomeUser(this)) {
            text_view_title.setText("\ub9c8\ucf13\uc5f0\ub3d9\uc0c1\ud488");
        } else {
            text_view_title.setText("\ub9c8\uc774\ubc15\uc2a4");
        }
        currentPage = "my_box";

        image_button_search.setVisibility(View.VISIBLE);
        image_button_help.setVisibility(View.VISIBLE);

        text_view_auto_notice.setVisibility(View.GONE);

        mFm.beginTransaction();
    }

    /**
     * Opens the order list, optionally preselecting a status and a market page once the fragment
     * is up.
     */
    public void goOrderList(final String status, final String market) {
        if (drawerLayout.isOpen()) {
            drawerLayout.closeDrawer(Gravity.START);
        }

        // The status is applied after 200 ms and the market page after 500 ms, both running on the
        // main looper after the transaction committed below.
        if (!TextUtils.isEmpty(status)) {

            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    orderFragment.setStatus(status);
                }
            }, 200);
        }

        chageFragment(orderFragment);
        image_view_logo.setVisibility(View.GONE);
        text_view_title.setText("\uc8fc\ubb38\uad00\ub9ac");
        currentPage = "order";

        image_button_search.setVisibility(View.VISIBLE);
        image_button_help.setVisibility(View.GONE);

        text_view_auto_notice.setVisibility(View.GONE);

        showPartnerImg(true);

        if (!TextUtils.isEmpty(market)) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    orderFragment.selectMarketPage(market);
                }
            }, 500);
        }
    }

    /* Shows either the partner image or the home button */
    void showPartnerImg(boolean isShow) {
        // Exactly one of the two views is visible after each call.
        if (isShow) {
            image_button_home.setVisibility(View.GONE);
            partner_img.setVisibility(View.VISIBLE);
        } else {
            image_button_home.setVisibility(View.VISIBLE);
            partner_img.setVisibility(View.GONE);
        }
    }

    /**
     * Opens the SUCCESS send list and, for a non-empty market code, selects that market's tab
     * after one second.
     */
    public void goSendList(final String market) {
        if (drawerLayout.isOpen()) {
            drawerLayout.closeDrawer(Gravity.START);
        }

        chageFragment(sendListFragment_SUCCESS);
        image_view_logo.setVisibility(View.GONE);
        text_view_title.setText("\ub9c8\ucf13\uc804\uc1a1\ub9ac\uc2a4\ud2b8");
        currentPage = "send_list_SUCCESS";

        image_button_search.setVisibility(View.VISIBLE);
        image_button_help.setVisibility(View.GONE);

        text_view_auto_notice.setVisibility(View.GONE);

        // Market codes map to tabs as ss 0, cp 1, es 2, lo 3, wmp 4, iac 5, gmkt 6, itp 7; an
        // unknown code selects nothing. onClick reads the same order back when building the
        // SendSearchActivity market extra.
        if (!TextUtils.isEmpty(market)) {
            /* Select the market's tab once the fragment has been laid out */
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {

                    if (market.equals("ss")) {
                        sendListFragment_SUCCESS.mTabLayout.getTabAt(0).select();
                    } else if (market.equals("cp")) {
                        sendListFragment_SUCCESS.mTabLayout.getTabAt(1).select();
                    } else if (market.equals("es")) {
                        sendListFragment_SUCCESS.mTabLayout.getTabAt(2).select();
                    } else if (market.equals("lo")) {
                        sendListFragment_SUCCESS.mTabLayout.getTabAt(3).select();
                    } else if (market.equals("wmp")) {
                        sendListFragment_SUCCESS.mTabLayout.getTabAt(4).select();
                    } else if (market.equals("iac")) {
                        sendListFragment_SUCCESS.mTabLayout.getTabAt(5).select();
                    } else if (market.equals("gmkt")) {
                        sendListFragment_SUCCESS.mTabLayout.getTabAt(6).select();
                    } else if (market.equals("itp")) {
                        sendListFragment_SUCCESS.mTabLayout.getTabAt(7).select();
                    }
                }
            }, 1000);
        }
    }


    /**
     * Opens the STOPSELL list; the market argument works as in goSendList.
     */
    public void goStopSellList(final String market) {
        if (drawerLayout.isOpen()) {
            drawerLayout.closeDrawer(Gravity.START);
        }

        chageFragment(sendListFragment_STOPSELL);
        image_view_logo.setVisibility(View.GONE);
        text_view_title.setText("\uacf5\uae09\uc0ac\ud310\ub9e4\uc911\uc9c0");
        currentPage = "send_list_STOPSELL";

        image_button_search.setVisibility(View.VISIBLE);
        image_button_help.setVisibility(View.GONE);

        text_view_auto_notice.setVisibility(View.GONE);

        // Same market-to-tab table as goSendList, applied to the STOPSELL fragment.
        if (!TextUtils.isEmpty(market)) {
            /* Select the market's tab once the fragment has been laid out */
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {

                    if (market.equals("ss")) {
                        sendListFragment_STOPSELL.mTabLayout.getTabAt(0).select();
                    } else if (market.equals("cp")) {
                        sendListFragment_STOPSELL.mTabLayout.getTabAt(1).select();
                    } else if (market.equals("es")) {
                        sendListFragment_STOPSELL.mTabLayout.getTabAt(2).select();
                    } else if (market.equals("lo")) {
                        sendListFragment_STOPSELL.mTabLayout.getTabAt(3).select();
                    } else if (market.equals("wmp")) {
                        sendListFragment_STOPSELL.mTabLayout.getTabAt(4).select();
                    } else if (market.equals("iac")) {
                        sendListFragment_STOPSELL.mTabLayout.getTabAt(5).select();
                    } else if (market.equals("gmkt")) {
                        sendListFragment_STOPSELL.mTabLayout.getTabAt(6).select();
                    } else if (market.equals("itp")) {
                        sendListFragment_STOPSELL.mTabLayout.getTabAt(7).select();
                    }
                }
            }, 1000);
        }
    }


    /**
     * Opens the PRICE list; the market argument works as in goSendList.
     */
    public void goPriceList(final String market) {
        if (drawerLayout.isOpen()) {
            drawerLayout.closeDrawer(Gravity.START);
        }

        chageFragment(sendListFragment_PRICE);
        image_view_logo.setVisibility(View.GONE);
        text_view_title.setText("\uacf5\uae09\uc0ac\uac00\uaca9\ubcc0\ub3d9");
        currentPage = "send_list_PRICE";

        image_button_search.setVisibility(View.VISIBLE);
        image_button_help.setVisibility(View.GONE);

        text_view_auto_notice.setVisibility(View.GONE);

        // Same table, applied to the PRICE fragment.
        if (!TextUtils.isEmpty(market)) {
            /* Select the market's tab once the fragment has been laid out */
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {

                    if (market.equals("ss")) {
                        sendListFragment_PRICE.mTabLayout.getTabAt(0).select();
                    } else if (market.equals("cp")) {
                        sendListFragment_PRICE.mTabLayout.getTabAt(1).select();
                    } else if (market.equals("es")) {
                        sendListFragment_PRICE.mTabLayout.getTabAt(2).select();
                    } else if (market.equals("lo")) {
                        sendListFragment_PRICE.mTabLayout.getTabAt(3).select();
                    } else if (market.equals("wmp")) {
                        sendListFragment_PRICE.mTabLayout.getTabAt(4).select();
                    } else if (market.equals("iac")) {
                        sendListFragment_PRICE.mTabLayout.getTabAt(5).select();
                    } else if (market.equals("gmkt")) {
                        sendListFragment_PRICE.mTabLayout.getTabAt(6).select();
                    } else if (market.equals("itp")) {
                        sendListFragment_PRICE.mTabLayout.getTabAt(7).select();
                    }
                }
            }, 1000);
        }
    }

    //품절상품 전송 리스트
    public void goSoldOutList(final String market) {
        if (drawerLayout.isOpen()) {
            drawerLayout.closeDrawer(GravityCompat.START);
        }
        chageFragment(sendListFragment_SOLDOUT);
        image_view_logo.setVisibility(View.GONE);
        text_view_title.setText("품절상품전송리스트");
        currentPage = "send_list_SOLDOUT";
        image_button_search.setVisibility(View.VISIBLE);
        image_button_help.setVisibility(View.GONE);
        text_view_auto_notice.setVisibility(View.GONE);

        // Same table for the SOLDOUT fragment; for example, market 'wmp' selects tab 4 after one
        // second.
        if (!TextUtils.isEmpty(market)) {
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

        // Same table for the ERROR fragment.
        if (!TextUtils.isEmpty(market)) {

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

    /**
     * Opens the sales statistics screen.
     */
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
        // An already-added fragment is reset to the last seven days: an endDate on the 15th gives
        // a startDate on the 8th through Utils.addDay(endDate, -7). The sales lists are cleared
        // first so getData refills them instead of adding to old data.
        if (chartsFragment.isAdded()) {
            Date date = new Date();
            chartsFragment.endDate = sdf.format(date);
            chartsFragment.startDate = Utils.addDay(chartsFragment.endDate, -7);

            chartsFragment.text_view_date.setText("기간 : " + chartsFragment.startDate + " ~ " + chartsFragment.endDate);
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

    /**
     * Shows chartsFragment under the same title and page key as goCharts, without resetting its
     * data.
     */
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

    /**
     * Opens the partner supplier products filtered by seller.
     */
    public void goPnrProduct(String sellerId) {
        if (drawerLayout.isOpen()) {
            drawerLayout.closeDrawer(GravityCompat.START);
        }

        // sellerId is stored before the switch so a first-time add sees it. An already-added
        // fragment also clears its other filters and reloads with getData(true).
        pnrProductsFragment.sellerId = sellerId;

        chageFragment(pnrProductsFragment);
        image_view_logo.setVisibility(View.GONE);
        text_view_title.setText("파트너공급사상품");
        currentPage = "pnr_products";
        image_button_search.setVisibility(View.VISIBLE);
        image_button_help.setVisibility(View.GONE);
        text_view_auto_notice.setVisibility(View.GONE);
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

    /**
     * Opens the best-keyword screen; the 'goBest100' broadcast function reaches it too.
     */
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

    /**
     * Opens the PALLBOARD tabs and selects a market tab after one second when one is given.
     */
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

        // Same market-to-tab table as the send lists, applied to pallBoardTabFragment.
        if (!TextUtils.isEmpty(market)) {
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

    /**
     * Opens the question list; push routing, request 119 and the drawer's question row end on the
     * same screen.
     */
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


    /**
     * Opens the weekly best-seller tabs for VIP users.
     */
    public void goWeekly() {
        // Non-VIP users stay on the current screen and see the VIP prompt from alertDialog.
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

    @Override
    public void onClick(View v) {
        // One listener serves every registered view, split by the view's id.
        int id = v.getId();
        switch (id) {
            case R.id.image_button_left:
                drawerLayout.openDrawer(Gravity.START);
                break;
            case R.id.image_button_search:
                // The search button's action depends on currentPage. Request codes: my_box 107,
                // question 108, order 109, chart 110, template 111, send lists SUCCESS to ERROR
                // 114 to 118, seller_list 121, pnr_products 122; onActivityResult handles each
                // result.
                if (currentPage.equals("home")) {
                    String _auth = _constants.getAuth(this);
                    // On home, users with auth '1' search products, eggdome users through the
                    // mybox screen and MyboxSearchActivity; others go to the supplier-connection
                    // screen.
                    if(_auth.equals("1")) {
                        if(_constants.isEggdomeUser(this)) {
                            // goMybox runs first, so the mybox fragment is current when request
                            // 107 comes back and reloads it.
                            goMybox();
                            Intent intent = new Intent(MainActivity.this,MyboxSearchActivity.class);
                            startActivityForResult(intent, 107);
                        } else {
                            Intent intent = new Intent(MainActivity.this,ProductSearchActivity.class);
                            startActivity(intent);
                        }
                    } else {
                        goMarketPartnet();
                    }
                } else if (currentPage.equals("my_box")) {
                    Intent intent = new Intent(MainActivity.this,MyboxSearchActivity.class);
                    startActivityForResult(intent, 107);
                } else if (currentPage.equals("send_list_SUCCESS")) {
                    Intent intent = new Intent(MainActivity.this,SendSearchActivity.class);
                    // market code of the selected send list tab
                    String _marketName = "";
                    // The selected tab position maps back to a market code; for example, position
                    // 3 gives 'lo', and a position outside 0 to 7 leaves the market empty.
                    if(sendListFragment_SUCCESS.current_position == 0) {
                        _marketName = "ss";
                    } else if(sendListFragment_SUCCESS.current_position == 1) {
                        _marketName = "cp";
                    } else if(sendListFragment_SUCCESS.current_position == 2) {
                        _marketName = "es";
                    } else if(sendListFragment_SUCCESS.current_position == 3) {
                        _marketName = "lo";
                    } else if(sendListFragment_SUCCESS.current_position == 4) {
                        _marketName = "wmp";
                    } else if(sendListFragment_SUCCESS.current_position == 5) {
                        _marketName = "iac";
                    } else if(sendListFragment_SUCCESS.current_position == 6) {
                        _marketName = "gmkt";
                    } else if(sendListFragment_SUCCESS.current_position == 7) {
                        _marketName = "itp";
                    }
                    intent.putExtra("market", _marketName);
                    intent.putExtra("status", "SUCCESS");
                    startActivityForResult(intent, 114);
                } else if (currentPage.equals("send_list_STOPSELL")) {
                    Intent intent = new Intent(MainActivity.this,SendSearchActivity.class);
                    String _marketName = "";
                    if(sendListFragment_STOPSELL.current_position == 0) {
                        _marketName = "ss";
                    } else if(sendListFragment_STOPSELL.current_position == 1) {
                        _marketName = "cp";
                    } else if(sendListFragment_STOPSELL.current_position == 2) {
                        _marketName = "es";
                    } else if(sendListFragment_STOPSELL.current_position == 3) {
                        _marketName = "lo";
                    } else if(sendListFragment_STOPSELL.current_position == 4) {
                        _marketName = "wmp";
                    } else if(sendListFragment_STOPSELL.current_position == 5) {
                        _marketName = "iac";
                    } else if(sendListFragment_STOPSELL.current_position == 6) {
                        _marketName = "gmkt";
                    } else if(sendListFragment_STOPSELL.current_position == 7) {
                        _marketName = "itp";
                    }
                    intent.putExtra("market", _marketName);
                    intent.putExtra("status", "STOPSELL");
                    startActivityForResult(intent, 115);
                } else if (currentPage.equals("send_list_PRICE")) {
                    Intent intent = new Intent(MainActivity.this,SendSearchActivity.class);
                    String _marketName = "";
                    if(sendListFragment_PRICE.current_position == 0) {
                        _marketName = "ss";
                    } else if(sendListFragment_PRICE.current_position == 1) {
                        _marketName = "cp";
                    } else if(sendListFragment_PRICE.current_position == 2) {
                        _marketName = "es";
                    } else if(sendListFragment_PRICE.current_position == 3) {
                        _marketName = "lo";
                    } else if(sendListFragment_PRICE.current_position == 4) {
                        _marketName = "wmp";
                    } else if(sendListFragment_PRICE.current_position == 5) {
                        _marketName = "iac";
                    } else if(sendListFragment_PRICE.current_position == 6) {
                        _marketName = "gmkt";
                    } else if(sendListFragment_PRICE.current_position == 7) {
                        _marketName = "itp";
                    }
                    intent.putExtra("market", _marketName);
                    intent.putExtra("status", "PRICE");
                    startActivityForResult(intent, 116);
                } else if (currentPage.equals("send_list_SOLDOUT")) {
                    Intent intent = new Intent(MainActivity.this,SendSearchActivity.class);
                    String _marketName = "";
                    if(sendListFragment_SOLDOUT.current_position == 0) {
                        _marketName = "ss";
                    } else if(sendListFragment_SOLDOUT.current_position == 1) {
                        _marketName = "cp";
                    } else if(sendListFragment_SOLDOUT.current_position == 2) {
                        _marketName = "es";
                    } else if(sendListFragment_SOLDOUT.current_position == 3) {
                        _marketName = "lo";
                    } else if(sendListFragment_SOLDOUT.current_position == 4) {
                        _marketName = "wmp";
                    } else if(sendListFragment_SOLDOUT.current_position == 5) {
                        _marketName = "iac";
                    } else if(sendListFragment_SOLDOUT.current_position == 6) {
                        _marketName = "gmkt";
                    } else if(sendListFragment_SOLDOUT.current_position == 7) {
                        _marketName = "itp";
                    }
                    intent.putExtra("market", _marketName);
                    intent.putExtra("status", "SOLDOUT");
                    startActivityForResult(intent, 117);
                } else if (currentPage.equals("send_list_ERROR")) {
                    Intent intent = new Intent(MainActivity.this,SendSearchActivity.class);
                    String _marketName = "";
                    if(sendListFragment_ERROR.current_position == 0) {
                        _marketName = "ss";
                    } else if(sendListFragment_ERROR.current_position == 1) {
                        _marketName = "cp";
                    } else if(sendListFragment_ERROR.current_position == 2) {
                        _marketName = "es";
                    } else if(sendListFragment_ERROR.current_position == 3) {
                        _marketName = "lo";
                    } else if(sendListFragment_ERROR.current_position == 4) {
                        _marketName = "wmp";
                    } else if(sendListFragment_ERROR.current_position == 5) {
                        _marketName = "iac";
                    } else if(sendListFragment_ERROR.current_position == 6) {
                        _marketName = "gmkt";
                    } else if(sendListFragment_ERROR.current_position == 7) {
                        _marketName = "itp";
                    }
                    intent.putExtra("market", _marketName);
                    intent.putExtra("status", "ERROR");
                    startActivityForResult(intent, 118);
                } else if (currentPage.equals("market_id")) {

                } else if (currentPage.equals("market_partner")) {

                } else if (currentPage.equals("question")) {
                    Intent intent = new Intent(MainActivity.this,QuestionSearchActivity.class);
                    // The question search starts from the question fragment's current market code
                    // and type.
                    intent.putExtra("market", questionFragment.getMarketCode());
                    intent.putExtra("ss_type", questionFragment.getType());
                    startActivityForResult(intent, 108);
                } else if (currentPage.equals("order")) {
                    Intent intent = new Intent(MainActivity.this,OrderSearchActivity.class);
                    startActivityForResult(intent, 109);
                } else if (currentPage.equals("chart")) {
                    Intent intent = new Intent(MainActivity.this,ChartSearchActivity.class);
                    startActivityForResult(intent, 110);
                } else if (currentPage.equals("template")) {
                    Intent intent = new Intent(MainActivity.this,TemplateSearchActivity.class);
                    startActivityForResult(intent, 111);
                } else if (currentPage.equals("seller_list")) {
                    Intent intent = new Intent(MainActivity.this,SellerSearchActivity.class);
                    startActivityForResult(intent, 121);
                } else if (currentPage.equals("pnr_products")) {
                    Intent intent = new Intent(MainActivity.this, PnrProductSearchActivity.class);
                    startActivityForResult(intent, 122);
                }
                break;
            case R.id.image_button_add:
                // Forwarded to autoSettingFragment with the tapped view as anchor.
                autoSettingFragment.showPop_add(v);
                break;
            case R.id.image_button_help:
                // The help popup belongs to the mybox screen, the screen where goMybox makes the
                // help button visible.
                myboxFragment.showPop_help(v);
                break;
            case R.id.image_button_home:
                goHome();
                break;
            case R.id.rl_send_complete_pnr_product:
            {
                // Hides the tapped banner and reopens the pnr progress popup anchored to it with
                // the window dimmed; the banner cases below do the same for their own popup.
                rl_send_complete_pnr_product.setVisibility(View.GONE);
                pwSend_pnr_product.showAtLocation(rl_send_complete_pnr_product, Gravity.BOTTOM, 0, 0);
                setBackgroundAlpha(0.5F);
            }
            break;
            case R.id.rl_send_ing_pnr_product:
            {
                rl_send_ing_pnr_product.setVisibility(View.GONE);
                pwSend_pnr_product.showAtLocation(rl_send_ing_pnr_product, Gravity.BOTTOM, 0, 0); // pwSend_pnr_product
                setBackgroundAlpha(0.5F);
            }
            break;
            case R.id.rl_discription:
                // Tapping the guide area advances it: permission panel to push panel, then push
                // panel to the first menu overlay, saving each flag as false.
                if (ll_permision.getVisibility() == View.VISIBLE) {
                    ll_permision.setVisibility(View.GONE);
                    ll_push.setVisibility(View.VISIBLE);
                    _constants.setShowMainPermision(false);
                } else if (ll_push.getVisibility() == View.VISIBLE) {
                    ll_push.setVisibility(View.GONE);
                    rl_discription.setVisibility(View.GONE);
                    image_view_desc.setVisibility(View.VISIBLE);
                    _constants.setShowMainPush(false);
                    // Notification channels exist only from API 26. This creates a high-importance
                    // channel with id 'Channel ID' named after the app; creating one whose id
                    // already exists does not add a second channel.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        NotificationManager mNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                        String channelId = "Channel ID";
                        NotificationChannel channel = new NotificationChannel(
                                channelId,
                                getResources().getString(R.string.app_name),
                                NotificationManager.IMPORTANCE_HIGH);
                        mNotificationManager.createNotificationChannel(channel);
                    }
                }
                break;
            case R.id.text_view_push:
                // Same step as the push branch of rl_discription: close the guide, start the menu
                // overlays and create the channel.
                ll_push.setVisibility(View.GONE);
                rl_discription.setVisibility(View.GONE);
                image_view_desc.setVisibility(View.VISIBLE);
                _constants.setShowMainPush(false);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    NotificationManager mNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                    String channelId = "Channel ID";
                    NotificationChannel channel = new NotificationChannel(
                            channelId,
                            getResources().getString(R.string.app_name),
                            NotificationManager.IMPORTANCE_HIGH);
                    mNotificationManager.createNotificationChannel(channel);
                }
                break;
            case R.id.text_view_permision:
                // Same step as the permission branch of rl_discription.
                ll_permision.setVisibility(View.GONE);
                ll_push.setVisibility(View.VISIBLE);
                _constants.setShowMainPermision(false);
                break;
            case R.id.rl_send_complete_delete_main:
            {
                rl_send_complete_delete_main.setVisibility(View.GONE);
                // The delete banners on the main screen reopen the no-order popup.
                pwNoOrder_main.showAtLocation(rl_send_complete_delete_main, Gravity.BOTTOM, 0, 0);
                setBackgroundAlpha(0.5F);
            }
            break;
            case R.id.rl_send_ing_delete_main:
            {
                rl_send_ing_delete_main.setVisibility(View.GONE);
                pwNoOrder_main.showAtLocation(rl_send_ing_delete_main, Gravity.BOTTOM, 0, 0);
                setBackgroundAlpha(0.5F);
            }
            break;
            case R.id.rl_send_complete_update_sendlist:
            {
                rl_send_complete_update_sendlist.setVisibility(View.GONE);
                // The update banners reopen pwSend_sendlist.
                pwSend_sendlist.showAtLocation(rl_send_complete_update_sendlist, Gravity.BOTTOM, 0, 0);
                setBackgroundAlpha(0.5F);
            }
            break;
            case R.id.rl_send_ing_update_sendlist:
            {
                rl_send_ing_update_sendlist.setVisibility(View.GONE);
                pwSend_sendlist.showAtLocation(rl_send_ing_update_sendlist, Gravity.BOTTOM, 0, 0);
                setBackgroundAlpha(0.5F);
            }
            break;
            case R.id.rl_send_complete_delete_sendlist:
            {
                rl_send_complete_delete_sendlist.setVisibility(View.GONE);
                pwDelete_sendlist.showAtLocation(rl_send_complete_delete_sendlist, Gravity.BOTTOM, 0, 0);
                setBackgroundAlpha(0.5F);
            }
            break;
            case R.id.rl_send_ing_delete_sendlist:
            {
                rl_send_ing_delete_sendlist.setVisibility(View.GONE);
                pwDelete_sendlist.showAtLocation(rl_send_ing_delete_sendlist, Gravity.BOTTOM, 0, 0);
                setBackgroundAlpha(0.5F);
            }
            break;
            case R.id.rl_send_complete_price_main:
            {
                rl_send_complete_price_main.setVisibility(View.GONE);
                pwPrice_main.showAtLocation(rl_send_complete_price_main, Gravity.BOTTOM, 0, 0);
                setBackgroundAlpha(0.5F);
            }
            break;
            case R.id.rl_send_ing_price_main:
            {
                rl_send_ing_price_main.setVisibility(View.GONE);
                pwPrice_main.showAtLocation(rl_send_ing_price_main, Gravity.BOTTOM, 0, 0);
                setBackgroundAlpha(0.5F);
            }
            break;
            case R.id.rl_send_complete_resum_main:
            {
                rl_send_complete_resum_main.setVisibility(View.GONE);
                pwResum_main.showAtLocation(rl_send_complete_resum_main, Gravity.BOTTOM, 0, 0);
                setBackgroundAlpha(0.5F);
            }
            break;
            case R.id.rl_send_ing_resum_main:
            {
                rl_send_ing_resum_main.setVisibility(View.GONE);
                pwResum_main.showAtLocation(rl_send_ing_resum_main, Gravity.BOTTOM, 0, 0);
                setBackgroundAlpha(0.5F);
            }
            break;
            case R.id.rl_send_complete_soldOut_main:
            {
                rl_send_complete_soldOut_main.setVisibility(View.GONE);
                pwSoldOut_main.showAtLocation(rl_send_complete_soldOut_main, Gravity.BOTTOM, 0, 0);
                setBackgroundAlpha(0.5F);
            }
            break;
            case R.id.rl_send_ing_soldOut_main:
            {
                rl_send_ing_soldOut_main.setVisibility(View.GONE);
                pwSoldOut_main.showAtLocation(rl_send_ing_soldOut_main, Gravity.BOTTOM, 0, 0);
                setBackgroundAlpha(0.5F);
            }
            break;
            case R.id.rl_send_complete_rate_sendlist:
            {
                rl_send_complete_rate_sendlist.setVisibility(View.GONE);
                pwRate_sendlist.showAtLocation(rl_send_complete_rate_sendlist, Gravity.BOTTOM, 0, 0);
                setBackgroundAlpha(0.5F);
            }
            break;
            case R.id.rl_send_ing_rate_sendlist:
            {
                rl_send_ing_rate_sendlist.setVisibility(View.GONE);
                pwRate_sendlist.showAtLocation(rl_send_ing_rate_sendlist, Gravity.BOTTOM, 0, 0);
                setBackgroundAlpha(0.5F);
            }
            break;
            case R.id.rl_send_complete_resum_sendlist:
            {
                rl_send_complete_resum_sendlist.setVisibility(View.GONE);
                pwResum_sendlist.showAtLocation(rl_send_complete_resum_sendlist, Gravity.BOTTOM, 0, 0);
                setBackgroundAlpha(0.5F);
            }
            break;
            case R.id.rl_send_ing_resum_sendlist:
            {
                rl_send_ing_resum_sendlist.setVisibility(View.GONE);
                pwResum_sendlist.showAtLocation(rl_send_ing_resum_sendlist, Gravity.BOTTOM, 0, 0);
                setBackgroundAlpha(0.5F);
            }
            break;
            case R.id.rl_send_complete_soldOut_sendlist:
            {
                rl_send_complete_soldOut_sendlist.setVisibility(View.GONE);
                pwSoldOut_sendlist.showAtLocation(rl_send_complete_soldOut_sendlist, Gravity.BOTTOM, 0, 0);
                setBackgroundAlpha(0.5F);
            }
            break;
            case R.id.rl_send_ing_soldOut_sendlist:
            {
                rl_send_ing_soldOut_sendlist.setVisibility(View.GONE);
                pwSoldOut_sendlist.showAtLocation(rl_send_ing_soldOut_sendlist, Gravity.BOTTOM, 0, 0);
                setBackgroundAlpha(0.5F);
            }
            break;
            case R.id.rl_send_complete_mybox:
            {
                rl_send_complete_mybox.setVisibility(View.GONE);
                pwSend_mybox.showAtLocation(rl_send_complete_mybox, Gravity.BOTTOM, 0, 0);
                setBackgroundAlpha(0.5F);
            }
            break;
            case R.id.rl_send_ing_mybox:
            {
                rl_send_ing_mybox.setVisibility(View.GONE);
                pwSend_mybox.showAtLocation(rl_send_ing_mybox, Gravity.BOTTOM, 0, 0);
                setBackgroundAlpha(0.5F);
            }
            break;
            case R.id.rl_send_complete_pall_product:
            {
                rl_send_complete_pall_product.setVisibility(View.GONE);
                pwSend_pall_product.showAtLocation(rl_send_complete_pall_product, Gravity.BOTTOM, 0, 0);
                setBackgroundAlpha(0.5F);
            }
            break;
            case R.id.rl_send_ing_pall_product:
            {
                rl_send_ing_pall_product.setVisibility(View.GONE);
                pwSend_pall_product.showAtLocation(rl_send_ing_pall_product, Gravity.BOTTOM, 0, 0);
                setBackgroundAlpha(0.5F);
            }
            break;
            case R.id.rl_send_complete_sync_sendlist:
            {
                rl_send_complete_sync_sendlist.setVisibility(View.GONE);
                pwSync_sendlist.showAtLocation(rl_send_complete_sync_sendlist, Gravity.BOTTOM, 0, 0);
                setBackgroundAlpha(0.5F);
            }
            break;
            case R.id.rl_send_ing_sync_sendlist:
            {
                rl_send_ing_sync_sendlist.setVisibility(View.GONE);
                pwSync_sendlist.showAtLocation(rl_send_ing_sync_sendlist, Gravity.BOTTOM, 0, 0);
                setBackgroundAlpha(0.5F);
            }
            break;
            case R.id.text_view_event:
            {
                // The event text hides the banner for a week: endDate is toDay plus 7 days, saved
                // so getBanner can compare it with a later launch day.
                endDate = Utils.addDay(toDay, 7);
                _constants.setEnd_show_event_date(endDate);
                rl_event.setVisibility(View.GONE);
            }
            break;
            case R.id.image_view_desc:
                // The four menu overlays are shown one after another; the fourth saves the flag so
                // onCreate does not start them again.
                image_view_desc.setVisibility(View.GONE);
                image_view_desc2.setVisibility(View.VISIBLE);
                break;
            case R.id.image_view_desc2:
                image_view_desc2.setVisibility(View.GONE);
                image_view_desc3.setVisibility(View.VISIBLE);
                break;
            case R.id.image_view_desc3:
                image_view_desc3.setVisibility(View.GONE);
                image_view_desc4.setVisibility(View.VISIBLE);
                break;
            case R.id.image_view_desc4:
                image_view_desc4.setVisibility(View.GONE);
                _constants.setShowMenuDesc(false);
                break;
            case R.id.text_view_close_event:
            {
                // Close and background taps hide the banner only until the next day, toDay plus 1.
                endDate = Utils.addDay(toDay, 1);
                _constants.setEnd_show_event_date(endDate);
                rl_event.setVisibility(View.GONE);
            }
            break;
            case R.id.rl_event:
            {
                endDate = Utils.addDay(toDay, 1);
                _constants.setEnd_show_event_date(endDate);
                rl_event.setVisibility(View.GONE);
            }
            break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Search results are matched by request code and applied only for RESULT_OK.
        if (requestCode == 107 && resultCode == RESULT_OK) {
            String keyword = data.getStringExtra("keyword");
            String keyword_type = data.getStringExtra("keyword_type");
            String itemName = "";
            String itemNo = "";
            String hashTag = "";
            String sellerId = "";

            // keyword_type picks which filter gets the keyword, and the other three stay empty.
            // For example, keyword_type 'itemNo' with keyword 'A1' sets itemNo to 'A1' and clears
            // hashTag, itemName and sellerId. An empty keyword_type leaves the filters as they
            // were.
            if (!TextUtils.isEmpty(keyword_type)) {

                if (keyword_type.equals("hashTag")) {
                    hashTag = keyword;
                } else if (keyword_type.equals("itemName")) {
                    itemName = keyword;
                } else if (keyword_type.equals("itemNo")) {
                    itemNo = keyword;
                } else if (keyword_type.equals("sellerId")) {
                    sellerId = keyword;
                }

                String sz = data.getStringExtra("sz");
                String so = data.getStringExtra("so");
                String s_date1 = data.getStringExtra("s_date1");
                String s_date2 = data.getStringExtra("s_date2");
                String categoryCode = data.getStringExtra("categoryCode");
                String titleStatus = data.getStringExtra("titleStatus");
                String editStatus = data.getStringExtra("editStatus");

                String collect = data.getStringExtra("collect");

                myboxFragment.hashTag = hashTag;
                myboxFragment.itemNo = itemNo;
                myboxFragment.itemName = itemName;
                myboxFragment.sellerId = sellerId;
                myboxFragment.so = so;
                myboxFragment.pageSize = sz;
                myboxFragment.s_date1 = s_date1;
                myboxFragment.s_date2 = s_date2;
                myboxFragment.categoryCode = categoryCode;
                myboxFragment.collect = collect;
                myboxFragment.titleStatus = titleStatus;
                myboxFragment.editStatus = editStatus;
            }
        }

        // Any OK result for 107 reloads mybox with getData(true), using the filters copied above
        // or the previous ones.
        if (requestCode == 107) {

            if (resultCode == RESULT_OK) {
                myboxFragment.getData(true);
            }
        }

        if (requestCode == 108 && resultCode == RESULT_OK) {

            String searchKey = data.getStringExtra("searchKey");
            String searchValue = data.getStringExtra("searchValue");
            String IsAnswered = data.getStringExtra("IsAnswered");
            String Category = data.getStringExtra("Category");
            String type = data.getStringExtra("type");

            // Question search passes the five returned fields straight to questionFragment.search.
            questionFragment.search(searchKey, searchValue, IsAnswered, Category, type);

        }

        if (requestCode == 109 && resultCode == RESULT_OK) {

            String searchKey = data.getStringExtra("searchKey");
            String searchValue = data.getStringExtra("searchValue");
            String startDate = data.getStringExtra("startDate");
            String endDate = data.getStringExtra("endDate");
            String SearchOrderID = data.getStringExtra("SearchOrderID");
            String date_type = data.getStringExtra("date_type");

            // Order search passes six returned fields to orderFragment.search.
            orderFragment.search(searchKey, searchValue, startDate, endDate, SearchOrderID, date_type);
        }

        if (requestCode == 110 && resultCode == RESULT_OK) {
            String startDate = data.getStringExtra("startDate");
            String endDate = data.getStringExtra("endDate");

            // Chart search sets the new range, clears the sales lists so they do not mix with the
            // old range, updates the date label and reloads.
            chartsFragment.startDate = startDate;
            chartsFragment.endDate = endDate;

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

            chartsFragment.text_view_date.setText("기간 : " + startDate + " ~ " + endDate);
            chartsFragment.getData();
        }

        if (requestCode == 111 && resultCode == RESULT_OK) {
            String subject = data.getStringExtra("subject");
            String defaultSet = data.getStringExtra("defaultSet");

            // Template search by subject and default flag.
            templateFragment.search(subject, defaultSet);
        }

        if (requestCode == 105 && resultCode == RESULT_OK) {

            // Request 105 runs the template search again with no arguments.
            templateFragment.search();
        }

        // Requests 114 to 118 carry the same thirteen filters and differ only in the fragment that
        // receives them: 114 SUCCESS, 115 STOPSELL, 116 PRICE, 117 SOLDOUT, 118 ERROR.
        if (requestCode == 114 && resultCode == RESULT_OK) {

            String itemName = data.getStringExtra("itemName");
            String productId = data.getStringExtra("productId");
            String templateNo = data.getStringExtra("templateNo");
            String sellerId = data.getStringExtra("sellerId");
            String s_date1 = data.getStringExtra("s_date1");
            String s_date2 = data.getStringExtra("s_date2");
            String titleStatus = data.getStringExtra("titleStatus");
            String editStatus = data.getStringExtra("editStatus");
            String useSelectOpt = data.getStringExtra("useSelectOpt");
            String fos = data.getStringExtra("fos");
            String category = data.getStringExtra("category");
            String s_price = data.getStringExtra("s_price");
            String e_price = data.getStringExtra("e_price");

            sendListFragment_SUCCESS.search(itemName, productId, templateNo, sellerId, s_date1, s_date2, titleStatus, editStatus, useSelectOpt, fos, category, s_price, e_price);
        }

        if (requestCode == 115 && resultCode == RESULT_OK) {

            String itemName = data.getStringExtra("itemName");
            String productId = data.getStringExtra("productId");
            String templateNo = data.getStringExtra("templateNo");
            String sellerId = data.getStringExtra("sellerId");
            String s_date1 = data.getStringExtra("s_date1");
            String s_date2 = data.getStringExtra("s_date2");
            String titleStatus = data.getStringExtra("titleStatus");
            String editStatus = data.getStringExtra("editStatus");
            String useSelectOpt = data.getStringExtra("useSelectOpt");
            String fos = data.getStringExtra("fos");
            String category = data.getStringExtra("category");
            String s_price = data.getStringExtra("s_price");
            String e_price = data.getStringExtra("e_price");

            sendListFragment_STOPSELL.search(itemName, productId, templateNo, sellerId, s_date1, s_date2, titleStatus, editStatus, useSelectOpt, fos, category, s_price, e_price);
        }

        if (requestCode == 116 && resultCode == RESULT_OK) {

            String itemName = data.getStringExtra("itemName");
            String productId = data.getStringExtra("productId");
            String templateNo = data.getStringExtra("templateNo");
            String sellerId = data.getStringExtra("sellerId");
            String s_date1 = data.getStringExtra("s_date1");
            String s_date2 = data.getStringExtra("s_date2");
            String titleStatus = data.getStringExtra("titleStatus");
            String editStatus = data.getStringExtra("editStatus");
            String useSelectOpt = data.getStringExtra("useSelectOpt");
            String fos = data.getStringExtra("fos");
            String category = data.getStringExtra("category");
            String s_price = data.getStringExtra("s_price");
            String e_price = data.getStringExtra("e_price");

            sendListFragment_PRICE.search(itemName, productId, templateNo, sellerId, s_date1, s_date2, titleStatus, editStatus, useSelectOpt, fos, category, s_price, e_price);
        }

        if (requestCode == 117 && resultCode == RESULT_OK) {

            String itemName = data.getStringExtra("itemName");
            String productId = data.getStringExtra("productId");
            String templateNo = data.getStringExtra("templateNo");
            String sellerId = data.getStringExtra("sellerId");
            String s_date1 = data.getStringExtra("s_date1");
            String s_date2 = data.getStringExtra("s_date2");
            String titleStatus = data.getStringExtra("titleStatus");
            String editStatus = data.getStringExtra("editStatus");
            String useSelectOpt = data.getStringExtra("useSelectOpt");
            String fos = data.getStringExtra("fos");
            String category = data.getStringExtra("category");
            String s_price = data.getStringExtra("s_price");
            String e_price = data.getStringExtra("e_price");

            sendListFragment_SOLDOUT.search(itemName, productId, templateNo, sellerId, s_date1, s_date2, titleStatus, editStatus, useSelectOpt, fos, category, s_price, e_price);
        }

        if (requestCode == 118 && resultCode == RESULT_OK) {

            String itemName = data.getStringExtra("itemName");
            String productId = data.getStringExtra("productId");
            String templateNo = data.getStringExtra("templateNo");
            String sellerId = data.getStringExtra("sellerId");
            String s_date1 = data.getStringExtra("s_date1");
            String s_date2 = data.getStringExtra("s_date2");
            String titleStatus = data.getStringExtra("titleStatus");
            String editStatus = data.getStringExtra("editStatus");
            String useSelectOpt = data.getStringExtra("useSelectOpt");
            String fos = data.getStringExtra("fos");
            String category = data.getStringExtra("category");
            String s_price = data.getStringExtra("s_price");
            String e_price = data.getStringExtra("e_price");

            sendListFragment_ERROR.search(itemName, productId, templateNo, sellerId, s_date1, s_date2, titleStatus, editStatus, useSelectOpt, fos, category, s_price, e_price);
        }

        if (requestCode == 121 && resultCode == RESULT_OK) {
            String sellerId = data.getStringExtra("sellerId");
            String sellerNick = data.getStringExtra("sellerNick");
            String folder = data.getStringExtra("folder");

            // Seller search replaces the filters, clears the status and restarts from page 1 with
            // an empty list before fetching.
            sellerFragment.sellerId = sellerId;
            sellerFragment.sellerNick = sellerNick;
            sellerFragment.folder = folder;
            sellerFragment.status = "";

            sellerFragment.page = 1;
            sellerFragment.list.clear();

            sellerFragment.getSellerList();


        }

        if (requestCode == 122 && resultCode == RESULT_OK) {
            String s_date1 = data.getStringExtra("s_date1");
            String s_date2 = data.getStringExtra("s_date2");
            String priceStart = data.getStringExtra("priceStart");
            String priceEnd = data.getStringExtra("priceEnd");
            String itemName = data.getStringExtra("itemName");
            String itemNo = data.getStringExtra("itemNo");
            String sellerId = data.getStringExtra("sellerId");
            String folder = data.getStringExtra("folder");
            String adult = data.getStringExtra("adult");

            // Partner-product search copies all nine filters, sets the fragment's type to
            // 'search_page' and reloads with getData(true).
            pnrProductsFragment.s_date1 = s_date1;
            pnrProductsFragment.s_date2 = s_date2;
            pnrProductsFragment.priceStart = priceStart;
            pnrProductsFragment.priceEnd = priceEnd;

            pnrProductsFragment.itemName = itemName;
            pnrProductsFragment.itemNo = itemNo;
            pnrProductsFragment.sellerId = sellerId;
            pnrProductsFragment.folder = folder;
            pnrProductsFragment.adult = adult;
            pnrProductsFragment.type = "search_page";

            pnrProductsFragment.getData(true);

        }

        // Entries chosen in the push list are routed like the push extras in onCreate, except that
        // main_* and products_send have no branch here.
        if (requestCode == 119 && resultCode == RESULT_OK) {

            String type = data.getStringExtra("type");
            String market = data.getStringExtra("market");

            if (type.equals("order")) {
                this.goOrderList("", "ss");

            } else if (type.equals("mybox_send")) {
                this.goMybox();
            } else if (type.equals("pnr_product_send")) {
                this.goPnrProduct("");

            } else if (type.equals("pall_product_send")) {
                this.goPallProduct(market);
            } else if (type.equals("send_list_update")) {
                this.goSendList(market);

            } else if (type.equals("send_list_rate")) {
                this.goSendList(market);

            } else if (type.equals("send_list_soldout")) {
                this.goSendList(market);
            } else if (type.equals("send_list_delete")) {
                this.goSendList(market);
            } else if (type.equals("stop_sell_list_soldout")) {
                this.goStopSellList(market);
            } else if (type.equals("stop_sell_list_delete")) {
                this.goStopSellList(market);
            } else if (type.equals("price_list_update")) {
                this.goPriceList(market);
            } else if (type.equals("price_list_soldout")) {
                this.goPriceList(market);

            } else if (type.equals("price_list_delete")) {
                this.goPriceList(market);
            } else if (type.equals("soldout_list_resum")) {
                this.goSoldOutList(market);
            } else if (type.equals("soldout_list_delete")) {
                this.goSoldOutList(market);
            } else if (type.equals("error_list_send")) {
                this.goErrorList(market);

            } else if (type.equals("error_list_delete")) {
                this.goErrorList(market);
            } else if (type.equals("send_list_sync")) {
                this.goSendList(market);
            } else if (type.equals("stop_sell_list_sync")) {
                this.goStopSellList(market);
            } else if (type.equals("price_list_sync")) {
                this.goPriceList(market);
            } else if (type.equals("sold_out_list_sync")) {
                this.goSoldOutList(market);
            } else if (type.equals("error_list_sync")) {
                this.goErrorList(market);
            } else if (type.equals("question")) {
                this.goQuestion();
            }
        }

        //구독 정보
        if (requestCode == 401 && resultCode == RESULT_OK) {
            // The settings screen asks for the subscription tab by returning action
            // 'open_subscribe'.
            String action = data.getStringExtra("action");

            if (action.equals("open_subscribe")) {
                this.openSubscribeTabFrament();
            }
        }
    }

    // 팝업 윈도우 설정 메소드
    void setPopupWindow_alert() {
        // Inflates pop_alert once; the show sites fill in its message and icon.
        LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        vAlert = layoutInflater.inflate(R.layout.pop_alert, null);
        // Width is forced to the full screen width and the height wraps the content; a transparent
        // background with setOutsideTouchable lets a touch outside dismiss the popup.
        pwAlert = new PopupWindow(vAlert, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        pwAlert.setWidth(getResources().getDisplayMetrics().widthPixels);
        pwAlert.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        pwAlert.setAnimationStyle(R.style.popWindowAnimation);
        pwAlert.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        pwAlert.setOutsideTouchable(true);
        pwAlert.setFocusable(true);
        pwAlert.setOnDismissListener(this);

        text_view_ok = vAlert.findViewById(R.id.text_view_ok);

        TextView text_view_cancel = vAlert.findViewById(R.id.text_view_cancel);
        text_view_msg = vAlert.findViewById(R.id.text_view_msg);
        ImageButton image_button_close = vAlert.findViewById(R.id.image_button_close);
        image_view_icon = vAlert.findViewById(R.id.image_view_icon);

        // Cancel is removed and the close icon made INVISIBLE, which keeps its space in the layout
        // while hiding it.
        text_view_cancel.setVisibility(View.GONE);

        image_button_close.setVisibility(View.INVISIBLE);

        text_view_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Default OK action; getVersion may replace it with one that finishes the
                // activity.
                pwAlert.dismiss();
            }
        });

    }

    // 팝업 윈도우 설정 메소드
    void setPopupWindow_partner() {
        // Builds the partner picker from pop_select_partner, with a vertical list over partners.
        LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        vPartner = layoutInflater.inflate(R.layout.pop_select_partner, null);
        pwPartner = new PopupWindow(vPartner, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        pwPartner.setWidth(getResources().getDisplayMetrics().widthPixels);
        pwPartner.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        pwPartner.setAnimationStyle(R.style.popWindowAnimation);
        pwPartner.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        pwPartner.setOutsideTouchable(true);
        pwPartner.setFocusable(true);
        pwPartner.setOnDismissListener(this);

        recyclerView_partner = vPartner.findViewById(R.id.recycler_view);

        // The adapter is handed the partners list itself together with this activity.
        partnerAdapter = new PartnerAdapter(partners, this);
        recyclerView_partner.setLayoutManager(new LinearLayoutManager(this));

        recyclerView_partner.setAdapter(partnerAdapter);

        ImageButton image_button_close = vPartner.findViewById(R.id.image_button_close);

        TextView text_view_select_partner = vPartner.findViewById(R.id.text_view_select_partner);
        text_view_select_partner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // With an empty list there is nothing to activate, so the tap is ignored;
                // otherwise setPartner() sends the partner whose status is '1'.
                if(partners.size() > 0) setPartner();
            }
        });

        image_button_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                pwPartner.dismiss();
            }
        });
    }

    /**
     * Builds the sold-out popup from pop_sold_out and stores a new SoldOutAdapter over
     * mainFragment.sold_outs on mainFragment, replacing any earlier one. The resume, price and
     * no-order builders below repeat this with their own lists and stop flags.
     */
    public void setPopupWindow_SoldOut_main() {
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View contentView = inflater.inflate(R.layout.pop_sold_out, null);
        pwSoldOut_main = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        pwSoldOut_main.setWidth(getResources().getDisplayMetrics().widthPixels);
        pwSoldOut_main.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        pwSoldOut_main.setAnimationStyle(R.style.popWindowAnimation);
        pwSoldOut_main.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        pwSoldOut_main.setOutsideTouchable(true);
        pwSoldOut_main.setOnDismissListener(this);
        pwSoldOut_main.setFocusable(true);
        ImageButton button_close = (ImageButton) contentView.findViewById(R.id.image_button_close);
        TextView text_view_close = (TextView) contentView.findViewById(R.id.text_view_close);
        TextView text_view_ok = (TextView) contentView.findViewById(R.id.text_view_ok);
        recycler_view_SoldOut_main = (RecyclerView) contentView.findViewById(R.id.recycler_view_ss);
        // The adapter is stored on mainFragment, so running this again points mainFragment at the
        // new adapter and the new list view.
        mainFragment.soldOutAdapter = new SoldOutAdapter(mainFragment.sold_outs, MainActivity.this);
        recycler_view_SoldOut_main.setLayoutManager(new MyLinearLayoutManager(MainActivity.this));
        recycler_view_SoldOut_main.setAdapter(mainFragment.soldOutAdapter);
        text_view_success_SoldOut_main = (TextView) contentView.findViewById(R.id.text_view_success);
        text_view_failed_SoldOut_main = (TextView) contentView.findViewById(R.id.text_view_failed);
        text_view_title_solout_main = (TextView) contentView.findViewById(R.id.text_view_title);

        progress_bar_SoldOut_main = (ContentLoadingProgressBar) contentView.findViewById(R.id.progress_bar);

        // OK dismisses and shows the sold-out 'ing' banner again; text_view_close sets
        // is_stop_soldOut before dismissing; the X button only dismisses.
        text_view_ok.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                pwSoldOut_main.dismiss();
                rl_send_ing_soldOut_main.setVisibility(View.VISIBLE);
            }
        });

        text_view_close.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                mainFragment.is_stop_soldOut = true;
                pwSoldOut_main.dismiss();
            }
        });

        button_close.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                pwSoldOut_main.dismiss();
            }
        });
    }

    public void setPopupWindow_resum_main() {
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View contentView = inflater.inflate(R.layout.pop_sold_out, null);
        pwResum_main = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        pwResum_main.setWidth(getResources().getDisplayMetrics().widthPixels);
        pwResum_main.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        pwResum_main.setAnimationStyle(R.style.popWindowAnimation);
        pwResum_main.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        pwResum_main.setOutsideTouchable(true);
        pwResum_main.setFocusable(true);
        pwResum_main.setOnDismissListener(this);
        ImageButton button_close = (ImageButton) contentView.findViewById(R.id.image_button_close);
        TextView text_view_close = (TextView) contentView.findViewById(R.id.text_view_close);
        TextView text_view_ok = (TextView) contentView.findViewById(R.id.text_view_ok);

        recycler_view_resum_main = (RecyclerView) contentView.findViewById(R.id.recycler_view_ss);
        // Adapter over mainFragment.resums, stored as mainFragment.resumAdapter.
        mainFragment.resumAdapter = new SoldOutAdapter(mainFragment.resums, MainActivity.this);
        recycler_view_resum_main.setLayoutManager(new MyLinearLayoutManager(MainActivity.this));
        recycler_view_resum_main.setAdapter(mainFragment.resumAdapter);
        text_view_success_resum_main = (TextView) contentView.findViewById(R.id.text_view_success);
        text_view_failed_resum_main = (TextView) contentView.findViewById(R.id.text_view_failed);
        text_view_title_resum_main = (TextView) contentView.findViewById(R.id.text_view_title);

        progress_bar_resum_main = (ContentLoadingProgressBar) contentView.findViewById(R.id.progress_bar);

        text_view_ok.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                pwResum_main.dismiss();
                rl_send_ing_resum_main.setVisibility(View.VISIBLE);
            }
        });

        text_view_close.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Close sets mainFragment.is_stop_resum, while OK shows the resume 'ing' banner
                // again.
                mainFragment.is_stop_resum = true;
                pwResum_main.dismiss();
            }
        });
        button_close.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                pwResum_main.dismiss();
            }
        });
    }

    public void setPopupWindow_price_main() {
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View contentView = inflater.inflate(R.layout.pop_sold_out, null);
        pwPrice_main = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        pwPrice_main.setWidth(getResources().getDisplayMetrics().widthPixels);
        pwPrice_main.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        pwPrice_main.setAnimationStyle(R.style.popWindowAnimation);
        pwPrice_main.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        pwPrice_main.setOutsideTouchable(true);
        pwPrice_main.setOnDismissListener(this);
        pwPrice_main.setFocusable(true);
        ImageButton button_close = (ImageButton) contentView.findViewById(R.id.image_button_close);
        TextView text_view_close = (TextView) contentView.findViewById(R.id.text_view_close);
        TextView text_view_ok = (TextView) contentView.findViewById(R.id.text_view_ok);

        recycler_view_price_main = (RecyclerView) contentView.findViewById(R.id.recycler_view_ss);
        // Adapter over mainFragment.prices, stored as mainFragment.priceAdapter.
        mainFragment.priceAdapter = new SoldOutAdapter(mainFragment.prices, MainActivity.this);
        recycler_view_price_main.setLayoutManager(new MyLinearLayoutManager(MainActivity.this));
        recycler_view_price_main.setAdapter(mainFragment.priceAdapter);
        text_view_success_price_main = (TextView) contentView.findViewById(R.id.text_view_success);
        text_view_failed_price_main = (TextView) contentView.findViewById(R.id.text_view_failed);
        text_view_title_price_main = (TextView) contentView.findViewById(R.id.text_view_title);

        progress_bar_price_main = (ContentLoadingProgressBar) contentView.findViewById(R.id.progress_bar);


        text_view_ok.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                pwPrice_main.dismiss();
                rl_send_ing_price_main.setVisibility(View.VISIBLE);
            }
        });

        text_view_close.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Close sets is_stop_price, while OK shows the price 'ing' banner again.
                mainFragment.is_stop_price = true;
                pwPrice_main.dismiss();
            }
        });

        button_close.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                pwPrice_main.dismiss();
            }
        });
    }

    /**
     * No-order popup, rebuilt by the order-delete confirmation, which then sets its title and
     * shows it.
     */
    public void setPopupWindow_noOrder_main() {
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View contentView = inflater.inflate(R.layout.pop_sold_out, null);
        pwNoOrder_main = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        pwNoOrder_main.setWidth(getResources().getDisplayMetrics().widthPixels);
        pwNoOrder_main.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        pwNoOrder_main.setAnimationStyle(R.style.popWindowAnimation);
        pwNoOrder_main.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        pwNoOrder_main.setOutsideTouchable(true);
        pwNoOrder_main.setFocusable(true);
        pwNoOrder_main.setOnDismissListener(this);
        ImageButton button_close = (ImageButton) contentView.findViewById(R.id.image_button_close);
        TextView text_view_close = (TextView) contentView.findViewById(R.id.text_view_close);
        TextView text_view_ok = (TextView) contentView.findViewById(R.id.text_view_ok);

        recycler_view_noOrder_main = (RecyclerView) contentView.findViewById(R.id.recycler_view_ss);
        // Adapter over mainFragment.no_orders; the order-delete confirmation clears that list
        // before rebuilding.
        mainFragment.noOrderAdapter = new SoldOutAdapter(mainFragment.no_orders, MainActivity.this);
        recycler_view_noOrder_main.setLayoutManager(new MyLinearLayoutManager(MainActivity.this));
        recycler_view_noOrder_main.setAdapter(mainFragment.noOrderAdapter);
        text_view_success_noOrder_main = (TextView) contentView.findViewById(R.id.text_view_success);
        text_view_failed_noOrder_main = (TextView) contentView.findViewById(R.id.text_view_failed);
        text_view_title_noOrder_main = (TextView) contentView.findViewById(R.id.text_view_title);

        progress_bar_noOrder_main = (ContentLoadingProgressBar) contentView.findViewById(R.id.progress_bar);


        text_view_ok.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                pwNoOrder_main.dismiss();
                // OK shows the delete 'ing' banner again, the banner pair bound to this popup.
                rl_send_ing_delete_main.setVisibility(View.VISIBLE);
            }
        });

        text_view_close.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Close sets mainFragment.is_stop_noOrder; the confirmation flow sets it back to
                // false before starting again.
                mainFragment.is_stop_noOrder = true;
                pwNoOrder_main.dismiss();
            }
        });

        button_close.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                pwNoOrder_main.dismiss();
            }
        });
    }

    void setPopupWindow_OrderDate_main() {
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        // Builds the popup for choosing how far back orders count when deleting products without
        // orders.
        View contentView = inflater.inflate(R.layout.pop_order_date_select, null);
        pwOrderDate_main = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        pwOrderDate_main.setWidth(getResources().getDisplayMetrics().widthPixels);
        pwOrderDate_main.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        pwOrderDate_main.setAnimationStyle(R.style.popWindowAnimation);
        pwOrderDate_main.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        pwOrderDate_main.setOutsideTouchable(true);
        pwOrderDate_main.setOnDismissListener(this);
        pwOrderDate_main.setFocusable(true);
        ImageButton button_close = (ImageButton) contentView.findViewById(R.id.image_button_close);
        TextView text_view_cancel = (TextView) contentView.findViewById(R.id.text_view_cancel);
        TextView text_view_ok = (TextView) contentView.findViewById(R.id.text_view_ok);
        checkbox_week = (CheckBox) contentView.findViewById(R.id.checkbox_week);
        checkbox1 = (CheckBox) contentView.findViewById(R.id.checkbox1);
        checkbox3 = (CheckBox) contentView.findViewById(R.id.checkbox3);
        checkbox6 = (CheckBox) contentView.findViewById(R.id.checkbox6);

        // Restores the saved choice: 'week', '1', '3' or '6' checks the matching box and clears
        // the others; an empty or other value leaves the layout's defaults.
        if (!TextUtils.isEmpty(_constants.getOrderDeleteDate(this))) {
            if (_constants.getOrderDeleteDate(this).equals("week")) {
                checkbox_week.setChecked(true);
                checkbox1.setChecked(false);
                checkbox3.setChecked(false);
                checkbox6.setChecked(false);
            } else if (_constants.getOrderDeleteDate(this).equals("1")) {
                checkbox_week.setChecked(false);
                checkbox1.setChecked(true);
                checkbox3.setChecked(false);
                checkbox6.setChecked(false);
            } else if (_constants.getOrderDeleteDate(this).equals("3")) {
                checkbox_week.setChecked(false);
                checkbox1.setChecked(false);
                checkbox3.setChecked(true);
                checkbox6.setChecked(false);
            } else if (_constants.getOrderDeleteDate(this).equals("6")) {
                checkbox_week.setChecked(false);
                checkbox1.setChecked(false);
                checkbox3.setChecked(false);
                checkbox6.setChecked(true);
            }
        }

        text_view_ok.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                pwOrderDate_main.dismiss();
                // OK asks mainFragment for the 'ss' no-order count, rebuilds the delete-product
                // popup so its count views are new, and shows it over mainFragment.ll_NoOrder.
                mainFragment.getMainNoOrderCount("ss");

                setPopupWindow_DeleteProduct();
                pwDeleteProduct.showAtLocation(mainFragment.ll_NoOrder, Gravity.BOTTOM, 0, 0);
                setBackgroundAlpha(0.5f);
            }
        });

        text_view_cancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                pwOrderDate_main.dismiss();
            }
        });

        button_close.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                pwOrderDate_main.dismiss();
            }
        });


        // Each box checks itself, clears the other three and saves its value at once, so the
        // choice is kept even if the popup is then cancelled.
        checkbox_week.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                checkbox_week.setChecked(true);
                checkbox1.setChecked(false);
                checkbox3.setChecked(false);
                checkbox6.setChecked(false);
                _constants.setOrderDeleteDate("week");
            }
        });
        checkbox1.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                checkbox_week.setChecked(false);
                checkbox1.setChecked(true);
                checkbox3.setChecked(false);
                checkbox6.setChecked(false);
                _constants.setOrderDeleteDate("1");
            }
        });
        checkbox3.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                checkbox_week.setChecked(false);
                checkbox1.setChecked(false);
                checkbox3.setChecked(true);
                checkbox6.setChecked(false);
                _constants.setOrderDeleteDate("3");
            }
        });
        checkbox6.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                checkbox_week.setChecked(false);
                checkbox1.setChecked(false);
                checkbox3.setChecked(false);
                checkbox6.setChecked(true);
                _constants.setOrderDeleteDate("6");
            }
        });
    }

    void setPopupWindow_DeleteProduct() {
        // 팝업창의 종류는 여러가지가 있지만, 주로 세 가지로 구분할 수 있다.
        // 1) 새로운 하나의 액티비티 같은 창
        //     : 새로운 윈도우를 만들어서 해당 팝업창에 관련된 UI를 새로 만들어서 이동하는 방식
        //     : 새로운 액티비티를 열어준다는 점에서 intent로 [현재 Activity ~> 새로 띄워줄 Activity] 지정
        // 2) Dialog
        // 3) PopupWindow ----> 지금 내가 사용하고 있는 방식
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // xml을 inflate 시켜서 view 객체로 만들어 줍니다.
        // 이 view 객체를 PopupWindow에 대입시켜야 하기 때문에 이와 같은 구성이 필요합니다.
        View layout = inflater.inflate(R.layout.pop_delete_product, null);

        // 세부 기능): 화면 사이즈변경, 애니 메이션, 배경지정, 사라지게 만들기 , focus 잡기
        pwDeleteProduct = new PopupWindow(layout, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);

        pwDeleteProduct.setWidth(getResources().getDisplayMetrics().widthPixels);
        pwDeleteProduct.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        pwDeleteProduct.setAnimationStyle(R.style.popWindowAnimation);
        pwDeleteProduct.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        pwDeleteProduct.setOutsideTouchable(true);
        pwDeleteProduct.setFocusable(true);

        pwDeleteProduct.setOnDismissListener(this);
        ImageButton iv_index = (ImageButton) layout.findViewById(R.id.image_button_close);

        TextView text_view_close = (TextView) layout.findViewById(R.id.text_view_close);

        text_view_ok_order_delete = (TextView) layout.findViewById(R.id.text_view_ok);

        text_view_ss_count = (TextView) layout.findViewById(R.id.text_view_ss_count);
        text_view_cp_count = (TextView) layout.findViewById(R.id.text_view_cp_count);
        text_view_es_count = (TextView) layout.findViewById(R.id.text_view_es_count);
        text_view_lo_count = (TextView) layout.findViewById(R.id.text_view_lo_count);
        text_view_wmp_count = (TextView) layout.findViewById(R.id.text_view_wmp_count);
        text_view_iac_count = (TextView) layout.findViewById(R.id.text_view_iac_count);
        text_view_gmkt_count = (TextView) layout.findViewById(R.id.text_view_gmkt_count);
        text_view_itp_count = (TextView) layout.findViewById(R.id.text_view_itp_count);

        progress_bar_ss_d = (ContentLoadingProgressBar) layout.findViewById(R.id.progress_bar_ss);
        progress_bar_cp_d = (ContentLoadingProgressBar) layout.findViewById(R.id.progress_bar_cp);
        progress_bar_es_d = (ContentLoadingProgressBar) layout.findViewById(R.id.progress_bar_es);
        progress_bar_lo_d = (ContentLoadingProgressBar) layout.findViewById(R.id.progress_bar_lo);
        progress_bar_wmp_d = (ContentLoadingProgressBar) layout.findViewById(R.id.progress_bar_wmp);
        progress_bar_iac_d = (ContentLoadingProgressBar) layout.findViewById(R.id.progress_bar_iac);
        progress_bar_gmkt_d = (ContentLoadingProgressBar) layout.findViewById(R.id.progress_bar_gmkt);
        progress_bar_itp_d = (ContentLoadingProgressBar) layout.findViewById(R.id.progress_bar_itp);

        // OK closes this popup and asks for confirmation in mainFragment's alert. That alert's OK
        // listener is replaced here, so later showings of the same alert run this delete flow
        // until something sets it again.
        text_view_ok_order_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                pwDeleteProduct.dismiss();

                mainFragment.text_view_msg.setText("주문없는상품삭제를 하겠습니까?");
                mainFragment.text_view_cancel_alert.setVisibility(View.VISIBLE);
                mainFragment.text_view_cancel_alert.setText("닫기");

                mainFragment.image_view_icon.setBackgroundResource(R.drawable.icon_l002_4);
                mainFragment.pwAlert.showAtLocation(mainFragment.ll_NoOrder, Gravity.BOTTOM, 0, 0);
                mainFragment.setBackgroundAlpha(0.5f);

                mainFragment.text_view_ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mainFragment.pwAlert.dismiss();

                        // Counters, the stop flag and both lists are reset before starting, so the
                        // new run does not mix with an earlier one.
                        mainFragment.request_count_noOrder = 0;
                        mainFragment.total_success_noOrder = 0;
                        mainFragment.total_failed_noOrder = 0;
                        mainFragment.is_stop_noOrder = false;
                        mainFragment.no_orders.clear();
                        mainFragment.list_noOrder.clear();
                        mainFragment.noOrderAdapter.notifyDataSetChanged();

                        text_view_success_noOrder_main.setText("0");
                        text_view_failed_noOrder_main.setText("0");
                        text_view_current_count3_delete_main.setText("0");

                        // A new popup and adapter are built over the cleared no_orders list, then
                        // titled and shown.
                        setPopupWindow_noOrder_main();
                        text_view_title_noOrder_main.setText("주문없는상품삭제");
                        pwNoOrder_main.showAtLocation(mainFragment.ll_NoOrder, Gravity.BOTTOM, 0, 0);
                        setBackgroundAlpha(0.5f);

                        // page_noOrder comes from mainFragment.getTotalPage of the 'ss' no-order
                        // total and page size, and fetching starts at page 0 for 'ss'.
                        mainFragment.page_noOrder = mainFragment.getTotalPage(mainFragment.totalCount_ss_noOrder_count, mainFragment.page_size_noOrder);
                        mainFragment.getMainNoOrder(0, "ss");
                    }
                });
            }
        });
        text_view_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pwDeleteProduct.dismiss();
            }
        });
        iv_index.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pwDeleteProduct.dismiss();
            }
        });
    }

    public void setPopupWindow_send_mybox() {

        // Builds the mybox send popup from pop_send and binds its sections, per-market rows and
        // totals.
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // xml을 inflate 시켜서 view 객체로 만들어 줍니다.
        // 이 view 객체를 PopupWindow에 대입시켜야 하기 때문에 이와 같은 구성이 필요합니다.
        View view = inflater.inflate(R.layout.pop_send, null);

        // 세부 기능): 화면 사이즈변경, 애니 메이션, 배경지정, 사라지게 만들기 , focus 잡기
        pwSend_mybox = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);

        pwSend_mybox.setWidth(getResources().getDisplayMetrics().widthPixels);
        pwSend_mybox.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        // -1 selects the default popup animation instead of popWindowAnimation.
        pwSend_mybox.setAnimationStyle(-1);
        pwSend_mybox.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        pwSend_mybox.setOutsideTouchable(true);
        pwSend_mybox.setFocusable(true);

        pwSend_mybox.setOnDismissListener(this);

        ll_1_mybox = (LinearLayout) view.findViewById(R.id.ll_1);

        text_view_current_count_mybox = (TextView) view.findViewById(R.id.text_view_current_count);

        text_view_total_count_mybox = (TextView) view.findViewById(R.id.text_view_total_count);

        text_view_speedgo_mybox = (TextView) view.findViewById(R.id.text_view_speed);

        text_view_close_mybox = (TextView) view.findViewById(R.id.text_view_close);

        recycler_view_send_mybox = view.findViewById(R.id.recycler_view);
        // A new SendAdapter2 over myboxFragment.sends is stored on myboxFragment each time this
        // builder runs.
        myboxFragment.sendAdapter2 = new SendAdapter2(myboxFragment.sends, MainActivity.this);
        layoutManager_mybox= new LinearLayoutManager(MainActivity.this);
        recycler_view_send_mybox.setLayoutManager(new MyLinearLayoutManager(MainActivity.this));
        recycler_view_send_mybox.setAdapter(myboxFragment.sendAdapter2);

        image_view_send_ing2_mybox = view.findViewById(R.id.image_view_send_ing);

        ll_msg_mybox = (LinearLayout) view.findViewById(R.id.ll_msg);
        text_view_error_code_mybox = (TextView) view.findViewById(R.id.text_view_error_code);

        Glide.with(MainActivity.this).load(R.drawable.send_ing_2).into(image_view_send_ing2_mybox);

        ll_2_mybox = (LinearLayout) view.findViewById(R.id.ll_2);

        rl_ss_mybox = (RelativeLayout) view.findViewById(R.id.rl_ss);
        rl_cp_mybox = (RelativeLayout) view.findViewById(R.id.rl_cp);
        rl_es_mybox = (RelativeLayout) view.findViewById(R.id.rl_es);
        rl_ld_mybox = (RelativeLayout) view.findViewById(R.id.rl_ld);
        rl_wm_mybox = (RelativeLayout) view.findViewById(R.id.rl_wm);
        rl_os_mybox = (RelativeLayout) view.findViewById(R.id.rl_os);
        rl_gm_mybox = (RelativeLayout) view.findViewById(R.id.rl_gm);
        rl_itp_mybox = (RelativeLayout) view.findViewById(R.id.rl_itp);

        image_view_ss4_mybox = (ImageView) view.findViewById(R.id.image_view_ss4);
        image_view_cp4_mybox = (ImageView) view.findViewById(R.id.image_view_cp4);
        image_view_es4_mybox = (ImageView) view.findViewById(R.id.image_view_es4);
        image_view_ld4_mybox = (ImageView) view.findViewById(R.id.image_view_ld4);
        image_view_wm4_mybox = (ImageView) view.findViewById(R.id.image_view_wm4);
        image_view_os4_mybox = (ImageView) view.findViewById(R.id.image_view_os4);
        image_view_gm4_mybox = (ImageView) view.findViewById(R.id.image_view_gm4);
        image_view_itp4_mybox = (ImageView) view.findViewById(R.id.image_view_itp4);

        text_view_ss_total_success_mybox = (TextView) view.findViewById(R.id.text_view_ss_total_success);
        text_view_ss_total_failed_mybox = (TextView) view.findViewById(R.id.text_view_ss_total_failed);
        text_view_cp_total_success_mybox = (TextView) view.findViewById(R.id.text_view_cp_total_success);
        text_view_cp_total_failed_mybox = (TextView) view.findViewById(R.id.text_view_cp_total_failed);
        text_view_es_total_success_mybox = (TextView) view.findViewById(R.id.text_view_es_total_success);
        text_view_es_total_failed_mybox = (TextView) view.findViewById(R.id.text_view_es_total_failed);
        text_view_ld_total_success_mybox = (TextView) view.findViewById(R.id.text_view_ld_total_success);
        text_view_ld_total_failed_mybox = (TextView) view.findViewById(R.id.text_view_ld_total_failed);
        text_view_wm_total_success_mybox = (TextView) view.findViewById(R.id.text_view_wm_total_success);
        text_view_wm_total_failed_mybox = (TextView) view.findViewById(R.id.text_view_wm_total_failed);
        text_view_os_total_success_mybox = (TextView) view.findViewById(R.id.text_view_os_total_success);
        text_view_os_total_failed_mybox = (TextView) view.findViewById(R.id.text_view_os_total_failed);
        text_view_gm_total_success_mybox = (TextView) view.findViewById(R.id.text_view_gm_total_success);
        text_view_gm_total_failed_mybox = (TextView) view.findViewById(R.id.text_view_gm_total_failed);
        text_view_itp_total_success_mybox = (TextView) view.findViewById(R.id.text_view_itp_total_success);
        text_view_itp_total_failed_mybox = (TextView) view.findViewById(R.id.text_view_itp_total_failed);

        text_view_current_count2_mybox = (TextView) view.findViewById(R.id.text_view_current_count2);
        text_view_total_count2_mybox = (TextView) view.findViewById(R.id.text_view_total_count2);

        text_view_close2_mybox = (TextView) view.findViewById(R.id.text_view_close2);

        // Speed dismisses the popup and shows the 'ing' banner again for reopening; close also
        // sets myboxFragment.is_stop; close2 only dismisses.
        text_view_speedgo_mybox.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                rl_send_ing_mybox.setVisibility(View.VISIBLE);
                pwSend_mybox.dismiss();
            }
        });
        text_view_close_mybox.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                myboxFragment.is_stop = true;
                pwSend_mybox.dismiss();
            }
        });
        text_view_close2_mybox.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                pwSend_mybox.dismiss();
            }
        });
    }

	public void setPopupWindow_send_pnr_product() {
		// Same layout and settings as the mybox popup, with its fields carrying the pnr_product
		// suffix.
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.pop_send, null);
		pwSend_pnr_product = new PopupWindow(layout, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		pwSend_pnr_product.setWidth(getResources().getDisplayMetrics().widthPixels);
		pwSend_pnr_product.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		pwSend_pnr_product.setAnimationStyle(-1);
		pwSend_pnr_product.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		pwSend_pnr_product.setOutsideTouchable(true);
		pwSend_pnr_product.setFocusable(true);
		pwSend_pnr_product.setOnDismissListener(this);

		ll_1_pnr_product = (LinearLayout) layout.findViewById(R.id.ll_1);
		text_view_current_count_pnr_product = layout.findViewById(R.id.text_view_current_count);
		text_view_total_count_pnr_product = layout.findViewById(R.id.text_view_total_count);
		text_view_speedgo_pnr_product = layout.findViewById(R.id.text_view_speed);
		text_view_close_pnr_product = layout.findViewById(R.id.text_view_close);
		recycler_view_send_pnr_product = (RecyclerView) layout.findViewById(R.id.recycler_view);
		layoutManager_pnr_product = new LinearLayoutManager(this);
		recycler_view_send_pnr_product.setLayoutManager(new MyLinearLayoutManager(this));

		/****msg & error code submit****/
		image_view_send_ing2_pnr_product = layout.findViewById(R.id.image_view_send_ing);
		ll_msg_pnr_product = layout.findViewById(R.id.ll_msg);
		text_view_error_code_pnr_product = layout.findViewById(R.id.text_view_error_code);

		Glide.with(this).load(R.drawable.send_ing_2).into(image_view_send_ing2_pnr_product);
		/****msg & error code submit****/

		ll_2_pnr_product = (LinearLayout) layout.findViewById(R.id.ll_2);
		rl_ss_pnr_product = layout.findViewById(R.id.rl_ss);
		rl_cp_pnr_product = layout.findViewById(R.id.rl_cp);
		rl_es_pnr_product = layout.findViewById(R.id.rl_es);
		rl_ld_pnr_product = layout.findViewById(R.id.rl_ld);
		rl_wm_pnr_product = layout.findViewById(R.id.rl_wm);
		rl_os_pnr_product = layout.findViewById(R.id.rl_os);
		rl_gm_pnr_product = layout.findViewById(R.id.rl_gm);
		rl_itp_pnr_product = layout.findViewById(R.id.rl_itp);

		image_view_ss4_pnr_product = layout.findViewById(R.id.image_view_ss4);
		image_view_cp4_pnr_product = layout.findViewById(R.id.image_view_cp4);
		image_view_es4_pnr_product = layout.findViewById(R.id.image_view_es4);
		image_view_ld4_pnr_product = layout.findViewById(R.id.image_view_ld4);
		image_view_wm4_pnr_product = layout.findViewById(R.id.image_view_wm4);
		image_view_os4_pnr_product = layout.findViewById(R.id.image_view_os4);
		image_view_gm4_pnr_product = layout.findViewById(R.id.image_view_gm4);
		image_view_itp4_pnr_product = layout.findViewById(R.id.image_view_itp4);

		text_view_ss_total_success_pnr_product = layout.findViewById(R.id.text_view_ss_total_success);
		text_view_ss_total_failed_pnr_product = layout.findViewById(R.id.text_view_ss_total_failed);
		text_view_cp_total_success_pnr_product = layout.findViewById(R.id.text_view_cp_total_success);
		text_view_cp_total_failed_pnr_product = layout.findViewById(R.id.text_view_cp_total_failed);
		text_view_es_total_success_pnr_product = layout.findViewById(R.id.text_view_es_total_success);
		text_view_es_total_failed_pnr_product = layout.findViewById(R.id.text_view_es_total_failed);
		text_view_ld_total_success_pnr_product = layout.findViewById(R.id.text_view_ld_total_success);
		text_view_ld_total_failed_pnr_product = layout.findViewById(R.id.text_view_ld_total_failed);
		text_view_wm_total_success_pnr_product = layout.findViewById(R.id.text_view_wm_total_success);
		text_view_wm_total_failed_pnr_product = layout.findViewById(R.id.text_view_wm_total_failed);
		text_view_os_total_success_pnr_product = layout.findViewById(R.id.text_view_os_total_success);
		text_view_os_total_failed_pnr_product = layout.findViewById(R.id.text_view_os_total_failed);
		text_view_gm_total_success_pnr_product = layout.findViewById(R.id.text_view_gm_total_success);
		text_view_gm_total_failed_pnr_product = layout.findViewById(R.id.text_view_gm_total_failed);
		text_view_itp_total_success_pnr_product = layout.findViewById(R.id.text_view_itp_total_success);
		text_view_itp_total_failed_pnr_product = layout.findViewById(R.id.text_view_itp_total_failed);

		text_view_current_count2_pnr_product = layout.findViewById(R.id.text_view_current_count2);
		text_view_total_count2_pnr_product = layout.findViewById(R.id.text_view_total_count2);
		text_view_close2_pnr_product = layout.findViewById(R.id.text_view_close2);
		// Speed shows the pnr 'ing' banner again; both close buttons only dismiss.
		text_view_speedgo_pnr_product.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				rl_send_ing_pnr_product.setVisibility(View.VISIBLE);
				pwSend_pnr_product.dismiss();
			}
		});
		text_view_close_pnr_product.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pwSend_pnr_product.dismiss();
			}
		});

		text_view_close2_pnr_product.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pwSend_pnr_product.dismiss();
			}
		});
	}

	public void setPopupWindow_send_pall_product() {
		// Same layout as the pnr popup, but it binds one list per market: recycler_view for ss
		// plus recycler_view_cp and the rest.
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.pop_send, null);
		pwSend_pall_product = new PopupWindow(layout, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		pwSend_pall_product.setWidth(getResources().getDisplayMetrics().widthPixels);
		pwSend_pall_product.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		pwSend_pall_product.setAnimationStyle(-1);
		pwSend_pall_product.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		pwSend_pall_product.setOutsideTouchable(true);
		pwSend_pall_product.setFocusable(true);
		pwSend_pall_product.setOnDismissListener(this);

		ll_1_pall_product = (LinearLayout) layout.findViewById(R.id.ll_1);
		text_view_current_count_pall_product = layout.findViewById(R.id.text_view_current_count);
		text_view_total_count_pall_product = layout.findViewById(R.id.text_view_total_count);
		text_view_speedgo_pall_product = layout.findViewById(R.id.text_view_speed);
		text_view_close_pall_product = layout.findViewById(R.id.text_view_close);
		recycler_view_send_pall_ss = (RecyclerView) layout.findViewById(R.id.recycler_view);
		recycler_view_send_pall_cp = (RecyclerView) layout.findViewById(R.id.recycler_view_cp);
		recycler_view_send_pall_es = (RecyclerView) layout.findViewById(R.id.recycler_view_es);
		recycler_view_send_pall_lo = (RecyclerView) layout.findViewById(R.id.recycler_view_lo);
		recycler_view_send_pall_wmp = (RecyclerView) layout.findViewById(R.id.recycler_view_wmp);
		recycler_view_send_pall_iac = (RecyclerView) layout.findViewById(R.id.recycler_view_iac);
		recycler_view_send_pall_gmkt = (RecyclerView) layout.findViewById(R.id.recycler_view_gmkt);
		recycler_view_send_pall_itp = (RecyclerView) layout.findViewById(R.id.recycler_view_itp);

		/****msg & error code****/
		image_view_send_ing2_pall_product = layout.findViewById(R.id.image_view_send_ing);
		ll_msg_pall_product = layout.findViewById(R.id.ll_msg);
		text_view_error_code_pall_product = layout.findViewById(R.id.text_view_error_code);

		Glide.with(this).load(R.drawable.send_ing_2).into(image_view_send_ing2_pall_product);
		/****msg & error code****/

		ll_2_pall_product = (LinearLayout) layout.findViewById(R.id.ll_2);
		rl_ss_pall_product = layout.findViewById(R.id.rl_ss);
		rl_cp_pall_product = layout.findViewById(R.id.rl_cp);
		rl_es_pall_product = layout.findViewById(R.id.rl_es);
		rl_ld_pall_product = layout.findViewById(R.id.rl_ld);
		rl_wm_pall_product = layout.findViewById(R.id.rl_wm);
		rl_os_pall_product = layout.findViewById(R.id.rl_os);
		rl_gm_pall_product = layout.findViewById(R.id.rl_gm);
		rl_itp_pall_product = layout.findViewById(R.id.rl_itp);

		image_view_ss4_pall_product = layout.findViewById(R.id.image_view_ss4);
		image_view_cp4_pall_product = layout.findViewById(R.id.image_view_cp4);
		image_view_es4_pall_product = layout.findViewById(R.id.image_view_es4);
		image_view_ld4_pall_product = layout.findViewById(R.id.image_view_ld4);
		image_view_wm4_pall_product = layout.findViewById(R.id.image_view_wm4);
		image_view_os4_pall_product = layout.findViewById(R.id.image_view_os4);
		image_view_gm4_pall_product = layout.findViewById(R.id.image_view_gm4);
		image_view_itp4_pall_product = layout.findViewById(R.id.image_view_itp4);

		text_view_ss_total_success_pall_product = layout.findViewById(R.id.text_view_ss_total_success);
		text_view_ss_total_failed_pall_product = layout.findViewById(R.id.text_view_ss_total_failed);
		text_view_cp_total_success_pall_product = layout.findViewById(R.id.text_view_cp_total_success);
		text_view_cp_total_failed_pall_product = layout.findViewById(R.id.text_view_cp_total_failed);
		text_view_es_total_success_pall_product = layout.findViewById(R.id.text_view_es_total_success);
		text_view_es_total_failed_pall_product = layout.findViewById(R.id.text_view_es_total_failed);
		text_view_ld_total_success_pall_product = layout.findViewById(R.id.text_view_ld_total_success);
		text_view_ld_total_failed_pall_product = layout.findViewById(R.id.text_view_ld_total_failed);
		text_view_wm_total_success_pall_product = layout.findViewById(R.id.text_view_wm_total_success);
		text_view_wm_total_failed_pall_product = layout.findViewById(R.id.text_view_wm_total_failed);
		text_view_os_total_success_pall_product = layout.findViewById(R.id.text_view_os_total_success);
		text_view_os_total_failed_pall_product = layout.findViewById(R.id.text_view_os_total_failed);
		text_view_gm_total_success_pall_product = layout.findViewById(R.id.text_view_gm_total_success);
		text_view_gm_total_failed_pall_product = layout.findViewById(R.id.text_view_gm_total_failed);
		text_view_itp_total_success_pall_product = layout.findViewById(R.id.text_view_itp_total_success);
		text_view_itp_total_failed_pall_product = layout.findViewById(R.id.text_view_itp_total_failed);

		text_view_current_count2_pall_product = layout.findViewById(R.id.text_view_current_count2);
		text_view_total_count2_pall_product = layout.findViewById(R.id.text_view_total_count2);
		text_view_close2_pall_product = layout.findViewById(R.id.text_view_close2);
		// close2 dismisses the pall popup.
		text_view_close2_pall_product.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pwSend_pall_product.dismiss();
			}
		});
	}

    public void setPopupWindow_send_sendlist() {

        // pop_send built for the send-list update flow, with one list per market, opened from the
        // update banners.
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View customView = inflater.inflate(R.layout.pop_send, null);

        pwSend_sendlist = new PopupWindow(customView,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);

        pwSend_sendlist.setWidth(getResources().getDisplayMetrics().widthPixels);
        pwSend_sendlist.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        pwSend_sendlist.setAnimationStyle(-1);

        pwSend_sendlist.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        pwSend_sendlist.setOutsideTouchable(true);
        pwSend_sendlist.setOnDismissListener(this);
        pwSend_sendlist.setFocusable(true);

        ll_1_sendlist = customView.findViewById(R.id.ll_1);
        text_view_current_count_sendlist = customView.findViewById(R.id.text_view_current_count);
        text_view_total_count_sendlist = customView.findViewById(R.id.text_view_total_count);
        text_view_speedgo_sendlist = customView.findViewById(R.id.text_view_speed);
        text_view_close_sendlist = customView.findViewById(R.id.text_view_close);

        recycler_view_send_sendlist_ss = customView.findViewById(R.id.recycler_view);
        recycler_view_send_sendlist_cp = customView.findViewById(R.id.recycler_view_cp);
        recycler_view_send_sendlist_es = customView.findViewById(R.id.recycler_view_es);
        recycler_view_send_sendlist_lo = customView.findViewById(R.id.recycler_view_lo);
        recycler_view_send_sendlist_wmp = customView.findViewById(R.id.recycler_view_wmp);
        recycler_view_send_sendlist_iac = customView.findViewById(R.id.recycler_view_iac);
        recycler_view_send_sendlist_gmkt = customView.findViewById(R.id.recycler_view_gmkt);
        recycler_view_send_sendlist_itp = customView.findViewById(R.id.recycler_view_itp);

        image_view_send_ing2_sendlist = customView.findViewById(R.id.image_view_send_ing);
        ll_msg_sendlist = customView.findViewById(R.id.ll_msg);
        text_view_error_code_sendlist = customView.findViewById(R.id.text_view_error_code);

        Glide.with(this).load(R.drawable.send_ing_2).into(image_view_send_ing2_sendlist);

        ll_2_sendlist = customView.findViewById(R.id.ll_2);
        rl_ss_sendlist = customView.findViewById(R.id.rl_ss);
        rl_cp_sendlist = customView.findViewById(R.id.rl_cp);
        rl_es_sendlist = customView.findViewById(R.id.rl_es);
        rl_ld_sendlist = customView.findViewById(R.id.rl_ld);
        rl_wm_sendlist = customView.findViewById(R.id.rl_wm);
        rl_os_sendlist = customView.findViewById(R.id.rl_os);
        rl_gm_sendlist = customView.findViewById(R.id.rl_gm);
        rl_itp_sendlist = customView.findViewById(R.id.rl_itp);

        image_view_ss4_sendlist = customView.findViewById(R.id.image_view_ss4);
        image_view_cp4_sendlist= customView.findViewById(R.id.image_view_cp4);
        image_view_es4_sendlist= customView.findViewById(R.id.image_view_es4);
        image_view_ld4_sendlist= customView.findViewById(R.id.image_view_ld4);
        image_view_wm4_sendlist= customView.findViewById(R.id.image_view_wm4);
        image_view_os4_sendlist= customView.findViewById(R.id.image_view_os4);
        image_view_gm4_sendlist= customView.findViewById(R.id.image_view_gm4);
        image_view_itp4_sendlist= customView.findViewById(R.id.image_view_itp4);

        text_view_ss_total_success_sendlist = customView.findViewById(R.id.text_view_ss_total_success);
        text_view_ss_total_failed_sendlist = customView.findViewById(R.id.text_view_ss_total_failed);

        text_view_cp_total_success_sendlist = customView.findViewById(R.id.text_view_cp_total_success);
        text_view_cp_total_failed_sendlist = customView.findViewById(R.id.text_view_cp_total_failed);

        text_view_es_total_success_sendlist = customView.findViewById(R.id.text_view_es_total_success);
        text_view_es_total_failed_sendlist = customView.findViewById(R.id.text_view_es_total_failed);

        text_view_ld_total_success_sendlist = customView.findViewById(R.id.text_view_ld_total_success);
        text_view_ld_total_failed_sendlist = customView.findViewById(R.id.text_view_ld_total_failed);

        text_view_wm_total_success_sendlist = customView.findViewById(R.id.text_view_wm_total_success);
        text_view_wm_total_failed_sendlist = customView.findViewById(R.id.text_view_wm_total_failed);

        text_view_os_total_success_sendlist = customView.findViewById(R.id.text_view_os_total_success);
        text_view_os_total_failed_sendlist = customView.findViewById(R.id.text_view_os_total_failed);

        text_view_gm_total_success_sendlist = customView.findViewById(R.id.text_view_gm_total_success);
        text_view_gm_total_failed_sendlist = customView.findViewById(R.id.text_view_gm_total_failed);

        text_view_itp_total_success_sendlist = customView.findViewById(R.id.text_view_itp_total_success);
        text_view_itp_total_failed_sendlist = customView.findViewById(R.id.text_view_itp_total_failed);

        text_view_current_count2_sendlist = customView.findViewById(R.id.text_view_current_count2);
        text_view_total_count2_sendlist = customView.findViewById(R.id.text_view_total_count2);

        text_view_close2_sendlist = customView.findViewById(R.id.text_view_close2);

        text_view_close2_sendlist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // close2 dismisses the update popup.
                pwSend_sendlist.dismiss();
            }
        });
    }

    public void setPopupWindow_SoldOut_sendlist() {

        // pop_sold_out for the send-list screens with one list per market; OK shows its 'ing'
        // banner again and the two close controls only dismiss.
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View customView = inflater.inflate(R.layout.pop_sold_out, null);

        pwSoldOut_sendlist = new PopupWindow(customView,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);

        pwSoldOut_sendlist.setWidth(getResources().getDisplayMetrics().widthPixels);
        pwSoldOut_sendlist.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        pwSoldOut_sendlist.setAnimationStyle(R.style.popWindowAnimation);

        pwSoldOut_sendlist.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        pwSoldOut_sendlist.setOutsideTouchable(true);
        pwSoldOut_sendlist.setFocusable(true);
        pwSoldOut_sendlist.setOnDismissListener(this);

        ImageButton image_button_close = customView.findViewById(R.id.image_button_close);
        TextView text_view_close = customView.findViewById(R.id.text_view_close);
        TextView text_view_ok = customView.findViewById(R.id.text_view_ok);

        recycler_view_SoldOut_sendlist_ss = customView.findViewById(R.id.recycler_view_ss);
        recycler_view_SoldOut_sendlist_cp = customView.findViewById(R.id.recycler_view_cp);
        recycler_view_SoldOut_sendlist_es = customView.findViewById(R.id.recycler_view_es);
        recycler_view_SoldOut_sendlist_lo = customView.findViewById(R.id.recycler_view_lo);
        recycler_view_SoldOut_sendlist_wmp = customView.findViewById(R.id.recycler_view_wmp);
        recycler_view_SoldOut_sendlist_iac = customView.findViewById(R.id.recycler_view_iac);
        recycler_view_SoldOut_sendlist_gmkt = customView.findViewById(R.id.recycler_view_gmkt);
        recycler_view_SoldOut_sendlist_itp = customView.findViewById(R.id.recycler_view_itp);

        text_view_success_SoldOut_sendlist = customView.findViewById(R.id.text_view_success);
        text_view_failed_SoldOut_sendlist  = customView.findViewById(R.id.text_view_failed);

        text_view_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pwSoldOut_sendlist.dismiss();
                rl_send_ing_soldOut_sendlist.setVisibility(View.VISIBLE);
            }
        });

        text_view_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pwSoldOut_sendlist.dismiss();
            }
        });

        image_button_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pwSoldOut_sendlist.dismiss();
            }
        });
    }

    public void setPopupWindow_rate_sendlist() {

        // Uses pop_rate with the same controls as the send-list sold-out popup, reopened from the
        // rate banners.
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View customView = inflater.inflate(R.layout.pop_rate, null);

        pwRate_sendlist = new PopupWindow(customView,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);

        pwRate_sendlist.setWidth(getResources().getDisplayMetrics().widthPixels);
        pwRate_sendlist.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        pwRate_sendlist.setAnimationStyle(R.style.popWindowAnimation);

        pwRate_sendlist.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        pwRate_sendlist.setOutsideTouchable(true);
        pwRate_sendlist.setFocusable(true);
        pwRate_sendlist.setOnDismissListener(this);

        ImageButton image_button_close = customView.findViewById(R.id.image_button_close);
        TextView text_view_ok = customView.findViewById(R.id.text_view_ok);
        TextView text_view_close = customView.findViewById(R.id.text_view_close);

        recycler_view_rate_sendlist_ss = customView.findViewById(R.id.recycler_view_ss);
        recycler_view_rate_sendlist_cp = customView.findViewById(R.id.recycler_view_cp);
        recycler_view_rate_sendlist_es = customView.findViewById(R.id.recycler_view_es);
        recycler_view_rate_sendlist_lo = customView.findViewById(R.id.recycler_view_lo);
        recycler_view_rate_sendlist_wmp = customView.findViewById(R.id.recycler_view_wmp);
        recycler_view_rate_sendlist_iac = customView.findViewById(R.id.recycler_view_iac);
        recycler_view_rate_sendlist_gmkt = customView.findViewById(R.id.recycler_view_gmkt);
        recycler_view_rate_sendlist_itp = customView.findViewById(R.id.recycler_view_itp);

        text_view_success_rate_sendlist = customView.findViewById(R.id.text_view_success);
        text_view_failed_rate_sendlist  = customView.findViewById(R.id.text_view_failed);

        text_view_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pwRate_sendlist.dismiss();
                rl_send_ing_rate_sendlist.setVisibility(View.VISIBLE);
            }
        });

        text_view_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pwRate_sendlist.dismiss();
            }
        });

        image_button_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pwRate_sendlist.dismiss();
            }
        });
    }

    public void setPopupWindow_resum_sendlist() {

        // Uses pop_resum, reopened from the send-list resume banners.
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View customView = inflater.inflate(R.layout.pop_resum, null);

        pwResum_sendlist = new PopupWindow(customView,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);

        pwResum_sendlist.setWidth(getResources().getDisplayMetrics().widthPixels);
        pwResum_sendlist.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        pwResum_sendlist.setAnimationStyle(R.style.popWindowAnimation);

        pwResum_sendlist.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        pwResum_sendlist.setOutsideTouchable(true);
        pwResum_sendlist.setFocusable(true);
        pwResum_sendlist.setOnDismissListener(this);

        ImageButton image_button_close = customView.findViewById(R.id.image_button_close);
        TextView text_view_ok = customView.findViewById(R.id.text_view_ok);
        TextView text_view_close = customView.findViewById(R.id.text_view_close);

        recycler_view_resum_sendlist_ss = customView.findViewById(R.id.recycler_view_ss);
        recycler_view_resum_sendlist_cp = customView.findViewById(R.id.recycler_view_cp);
        recycler_view_resum_sendlist_es = customView.findViewById(R.id.recycler_view_es);
        recycler_view_resum_sendlist_lo = customView.findViewById(R.id.recycler_view_lo);
        recycler_view_resum_sendlist_wmp = customView.findViewById(R.id.recycler_view_wmp);
        recycler_view_resum_sendlist_iac = customView.findViewById(R.id.recycler_view_iac);
        recycler_view_resum_sendlist_gmkt = customView.findViewById(R.id.recycler_view_gmkt);
        recycler_view_resum_sendlist_itp = customView.findViewById(R.id.recycler_view_itp);

        text_view_success_resum_sendlist = customView.findViewById(R.id.text_view_success);
        text_view_failed_resum_sendlist  = customView.findViewById(R.id.text_view_failed);

        text_view_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pwResum_sendlist.dismiss();
                rl_send_ing_resum_sendlist.setVisibility(View.VISIBLE);
            }
        });

        text_view_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pwResum_sendlist.dismiss();
            }
        });

        image_button_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pwResum_sendlist.dismiss();
            }
        });
    }

    public void setPopupWindow_delete_sendlist() {

        // Uses pop_delete, reopened from the send-list delete banners.
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View customView = inflater.inflate(R.layout.pop_delete, null);

        pwDelete_sendlist = new PopupWindow(customView,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);

        pwDelete_sendlist.setWidth(getResources().getDisplayMetrics().widthPixels);
        pwDelete_sendlist.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        pwDelete_sendlist.setAnimationStyle(R.style.popWindowAnimation);

        pwDelete_sendlist.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        pwDelete_sendlist.setOutsideTouchable(true);
        pwDelete_sendlist.setFocusable(true);
        pwDelete_sendlist.setOnDismissListener(this);

        ImageButton image_button_close = customView.findViewById(R.id.image_button_close);
        TextView text_view_close = customView.findViewById(R.id.text_view_close);
        TextView text_view_ok = customView.findViewById(R.id.text_view_ok);

        recycler_view_delete_sendlist_ss = customView.findViewById(R.id.recycler_view_ss);
        recycler_view_delete_sendlist_cp = customView.findViewById(R.id.recycler_view_cp);
        recycler_view_delete_sendlist_es = customView.findViewById(R.id.recycler_view_es);
        recycler_view_delete_sendlist_lo = customView.findViewById(R.id.recycler_view_lo);
        recycler_view_delete_sendlist_wmp = customView.findViewById(R.id.recycler_view_wmp);
        recycler_view_delete_sendlist_iac = customView.findViewById(R.id.recycler_view_iac);
        recycler_view_delete_sendlist_gmkt = customView.findViewById(R.id.recycler_view_gmkt);
        recycler_view_delete_sendlist_itp = customView.findViewById(R.id.recycler_view_itp);

        text_view_success_delete_sendlist = customView.findViewById(R.id.text_view_success);
        text_view_failed_delete_sendlist  = customView.findViewById(R.id.text_view_failed);

        text_view_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pwDelete_sendlist.dismiss();
                rl_send_ing_delete_sendlist.setVisibility(View.VISIBLE);
                pwDelete_sendlist.dismiss();
            }
        });

        text_view_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pwDelete_sendlist.dismiss();
            }
        });

        image_button_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pwDelete_sendlist.dismiss();
            }
        });
    }

    public  void setPopupWindow_Sync_sendlist(){
        // Uses pop_sync; OK and the X button both show the sync 'ing' banner again before
        // dismissing.
        LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View myPopWindow = inflater.inflate(R.layout.pop_sync,null);
        pwSync_sendlist = new PopupWindow(myPopWindow, WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT,true);
        pwSync_sendlist.setWidth(getResources().getDisplayMetrics().widthPixels);
        pwSync_sendlist.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        pwSync_sendlist.setAnimationStyle(R.style.popWindowAnimation);
        pwSync_sendlist.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        pwSync_sendlist.setOutsideTouchable(true);
        pwSync_sendlist.setFocusable(true);
        pwSync_sendlist.setOnDismissListener(this);

        ImageButton image_button_close_sync_sendlist= (ImageButton) myPopWindow.
                findViewById(R.id.image_button_close);
        text_view_close_sync_sendlist = (TextView) myPopWindow.findViewById(R.id.text_view_close);
        TextView text_view_ok_sync_sendlist = (TextView) myPopWindow.findViewById(R.id.text_view_ok);

        recycler_view_Sync_sendlist_ss = (RecyclerView) myPopWindow.findViewById(R.id.recycler_view_ss);
        recycler_view_Sync_sendlist_cp = (RecyclerView) myPopWindow.findViewById(R.id.recycler_view_cp);
        recycler_view_Sync_sendlist_es = (RecyclerView) myPopWindow.findViewById(R.id.recycler_view_es);
        recycler_view_Sync_sendlist_lo = (RecyclerView) myPopWindow.findViewById(R.id.recycler_view_lo);
        recycler_view_Sync_sendlist_wmp = (RecyclerView) myPopWindow.findViewById(R.id.recycler_view_wmp);
        recycler_view_Sync_sendlist_iac = (RecyclerView) myPopWindow.findViewById(R.id.recycler_view_iac);
        recycler_view_Sync_sendlist_gmkt = (RecyclerView) myPopWindow.findViewById(R.id.recycler_view_gmkt);
        recycler_view_Sync_sendlist_itp = (RecyclerView) myPopWindow.findViewById(R.id.recycler_view_itp);
        text_view_success_Sync_sendlist = (TextView) myPopWindow.
                findViewById(R.id.text_view_success);
        text_view_failed_Sync_sendlist = (TextView) myPopWindow.
                findViewById(R.id.text_view_failed);

        text_view_ok_sync_sendlist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rl_send_ing_sync_sendlist.setVisibility(View.VISIBLE);
                pwSync_sendlist.dismiss();
            }
        });

        image_button_close_sync_sendlist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rl_send_ing_sync_sendlist.setVisibility(View.VISIBLE);
                pwSync_sendlist.dismiss();
            }
        });

    }

    /**
     * Fetches the required app version and the maintenance flag on every onResume. The GET carries
     * the saved server token as a Bearer header and goes through the application's shared OkHttp
     * client, so its callbacks run off the UI thread.
     */
    private void getVersion(){

        String url = "https://api-main.example/api/v1/getVersion";
        HttpUrl.Builder httpBuilder = HttpUrl.parse(url).newBuilder();
        url = httpBuilder.build().toString();
        Constants.debug(url);
        OkHttpClient okHttpClient = new OkHttpClient();
        Request request = new Request.Builder()
                .url(url)
                .addHeader("Content-Type", "application/json")
                .addHeader("Authorization", "Bearer "+ _constants.getServerToken(this))
                .build();
        SpeedgoApplication.getInstance().okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
                // Failure messages are shown as a toast on the UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try{
                            _constants.showToast(MainActivity.this, e.getMessage());
                        }catch (Exception ex){
                            ex.printStackTrace();
                        }
                    }
                });
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                try{
                    // Unsuccessful responses are closed and ignored, and bodies containing
                    // 'errors' anywhere are skipped.
                    if(!response.isSuccessful()) response.close();
                    if(response.isSuccessful()) {
                        String str = response.body().string();
                        Constants.debug(str);
                        if(str.contains("errors")){
                            // 错误时不处理
                        }else{
                            final JSONObject jsonObject = new JSONObject(str);
                            final String android_ver = jsonObject.getString("android_ver");
                            final String weihu = jsonObject.getString("weihu");

                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    try{
                                        // weihu '1' shows pwAlert with a maintenance message and
                                        // turns its OK button into a finish() call.
                                        if (weihu.equals("1")) {
                                            // 维护
                                            text_view_msg.setText("서버점검중입니다");
                                            image_view_icon.setBackgroundResource(R.drawable.icon_n37);
                                            pwAlert.showAtLocation(image_button_left, Gravity.BOTTOM, 0, 0);
                                            setBackgroundAlpha(0.5f);
                                            text_view_ok.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View view) {
                                                    // 关闭程序
                                                    finish();
                                                }
                                            });

                                        }
                                        else {

                                            // app版本
                                            if(Utils.compareVersion(android_ver,Utils.getVersionName(MainActivity.this))==1){
                                                // 大于当前版本
                                                VersionUpdateDialog versionUpdateDialog = new VersionUpdateDialog(MainActivity.this);
                                                // When Utils.compareVersion(server, installed)
                                                // returns 1, a non-cancelable update dialog appears;
                                                // its button opens the store page and finishes the
                                                // activity.
                                                versionUpdateDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
                                                versionUpdateDialog.setCancelable(false);
                                                versionUpdateDialog.show();
                                                TextView text_view_update = (TextView) versionUpdateDialog.findViewById(R.id.text_view_update);
                                                text_view_update.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View view) {
                                                        Intent intent = new Intent(Intent.ACTION_VIEW);
                                                        intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.meldanor.speedgo"));
                                                        startActivity(intent);
                                                        finish();
                                                    }
                                                });

                                                return;
                                            }
                                        }

                                    }catch (Exception ex){
                                        ex.printStackTrace();
                                    }
                                }
                            });



                        }

                    }
                }catch (Exception ex){
                    ex.printStackTrace();
                }
            }
        });

    }


    /**
     * Posts an empty form to fetch the e-money balance and shows it in the header with a currency
     * suffix.
     */
    public void getEmoney(){

        String url = "https://api-main.example/api/v1/getEmoney";
        HttpUrl.Builder httpBuilder = HttpUrl.parse(url).newBuilder();
        url = httpBuilder.build().toString();
        Constants.debug(url);
        FormBody.Builder formBodyBuilder = new FormBody.Builder();
        RequestBody requestBody = formBodyBuilder.build();

        OkHttpClient okHttpClient = new OkHttpClient();
        Request request = new Request.Builder()
                .url(url)
                .post(requestBody)
                .addHeader("Content-Type", "application/json")
                .addHeader("Authorization", "Bearer "+ _constants.getServerToken(this))
                .build();
        SpeedgoApplication.getInstance().okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try{
                            _constants.showToast(MainActivity.this, e.getMessage());
                        }catch (Exception ex){
                            ex.printStackTrace();
                        }
                    }
                });
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                try{
                    if(!response.isSuccessful()) response.close();
                    if(response.isSuccessful()) {
                        String str = response.body().string();
                        Constants.debug(str);
                        if(str.contains("errors")){
                            // 错误时不处理
                        }else{
                            JSONObject jsonObject = new JSONObject(str);
                            final String emoney = jsonObject.getString("emoney");

                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    try{
                                        // The balance text is set on the UI thread, since the
                                        // response arrives on an OkHttp thread.
                                        text_view_emoney.setText(emoney+"원");

                                    }catch (Exception ex){
                                        ex.printStackTrace();
                                    }
                                }
                            });



                        }

                    }
                }catch (Exception ex){
                    ex.printStackTrace();
                }
            }
        });

    }

    /**
     * Fetches the main event banner; the query adds category=main to the URL. The response gives
     * the show flag, image URL, link, link type and an optional subject.
     */
    private void getBanner(){

        String url = "https://api-main.example/api/v1/getBanner";
        HttpUrl.Builder httpBuilder = HttpUrl.parse(url).newBuilder();
        httpBuilder.addQueryParameter("category","main");
        url = httpBuilder.build().toString();
        Constants.debug(url);
        OkHttpClient okHttpClient = new OkHttpClient();
        Request request = new Request.Builder()
                .url(url)
                .addHeader("Content-Type", "application/json")
                .addHeader("Authorization", "Bearer "+ _constants.getServerToken(this))
                .build();
        SpeedgoApplication.getInstance().okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try{
                            _constants.showToast(MainActivity.this, e.getMessage());
                        }catch (Exception ex){
                            ex.printStackTrace();
                        }
                    }
                });
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                try{
                    if(!response.isSuccessful()) response.close();
                    if(response.isSuccessful()) {
                        String str = response.body().string();
                        Constants.debug(str);
                        if(str.contains("errors")){
                            // 错误时不处理
                        }else{
                            JSONObject jsonObject = new JSONObject(str);
                            final String results = jsonObject.getString("results");
                            final String img_url = jsonObject.getString("img_url");
                            // and_link is stored in a field rather than a local, so the click
                            // listener reads the value from the latest response.
                            and_link = jsonObject.getString("and_link");
                            final String link_type = jsonObject.getString("link_type");
                            final String subject = (jsonObject.has("subject") ? jsonObject.getString("subject"):"");

                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    try{
                                        // Click order: a notice link opens NoticeViewActivity with
                                        // the '?id=' prefix removed, so a link ending '?id=42'
                                        // passes '42'; then handleBannerEventClick; then, for
                                        // link_type 'other', WebViewActivity titled with the
                                        // subject, and the banner is hidden.
                                        image_view_event.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                LogUtils.log("XXXXX我被点击了 and_link="+and_link);
                                                if(and_link.contains("speedgo://notice")) {
                                                    // 跳转到公告
                                                    String trim = and_link.replace("speedgo://notice?id=", "");
                                                    Intent intent = new Intent(MainActivity.this, NoticeViewActivity.class);
                                                    intent.putExtra("id", trim);
                                                    startActivity(intent);
                                                    return;
                                                }
                                                if (handleBannerEventClick(and_link)) return;
                                                if(link_type.equals("other")){
                                                    Intent intent = new Intent(getCurrContext(),WebViewActivity.class);
                                                    intent.putExtra("title",subject);
                                                    intent.putExtra("url",and_link);
                                                    startActivity(intent);
                                                    rl_event.setVisibility(View.GONE);
                                                }
                                            }
                                        });

                                        // results '1' shows the banner: with no saved end date it
                                        // is shown, otherwise Utils.testDateCompare(toDay, end
                                        // date) must return 0 or more. Any other result hides it.
                                        if(results.equals("1")){

                                            // 判断是否继续显示
                                            String end_show_event_date = _constants.getEnd_show_event_date(MainActivity.this);
                                            if(TextUtils.isEmpty(end_show_event_date)){
                                                rl_event.setVisibility(View.VISIBLE);
                                                Glide.with(MainActivity.this).load(img_url).into(image_view_event);


                                            }else{
                                                int ret = Utils.testDateCompare(toDay,_constants.getEnd_show_event_date(MainActivity.this));
                                                if(ret>=0){
                                                    // 继续显示
                                                    rl_event.setVisibility(View.VISIBLE);
                                                    Glide.with(MainActivity.this).load(img_url).into(image_view_event);
                                                }
                                            }

                                        }else{
                                            rl_event.setVisibility(View.GONE);
                                        }

                                    }catch (Exception ex){
                                        ex.printStackTrace();
                                    }
                                }
                            });



                        }

                    }
                }catch (Exception ex){
                    ex.printStackTrace();
                }
            }
        });

    }


    /**
     * Loads the user's partner connections and updates the partner displays from the active ones.
     * It runs on resume, after setPartner, from resetPage and for the Action_Update_Partner
     * broadcast.
     */
    public void getPartner(){

        String url = "https://api-partner.example/api/v5/getPartner";
        HttpUrl.Builder httpBuilder = HttpUrl.parse(url).newBuilder();
        url = httpBuilder.build().toString();
        Constants.debug(url);
        Request request = new Request.Builder()
                .url(url)
                .addHeader("Content-Type", "application/json")
                .addHeader("Authorization", "Bearer "+ _constants.getServerToken(this))
                .build();
        SpeedgoApplication.getInstance().okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // The progress dialog is dismissed in both callbacks because setPartner may have
                // shown it.
                dismissProgressDialog();
                e.printStackTrace();
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                dismissProgressDialog();
                try{
                    if(!response.isSuccessful()) response.close();
                    if(response.isSuccessful()) {
                        String res = response.body().string();
                        Constants.debug(res);
                        // An error body goes to errorResponse and the displays are left unchanged.
                        if(res.contains("errors")){
                            _constants.errorResponse(MainActivity.this,res);
                        }else{
                            final JSONObject jsonObject = new JSONObject(res);
                            final int total = jsonObject.getInt("total");
                            final JSONArray data = jsonObject.getJSONArray("data");
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {

                                    try{

                                        // partners is cleared and refilled on the UI thread, the
                                        // thread that also reads it for the adapter.
                                        partners.clear();
                                        for(int i=0; i<data.length();i++){
                                            JSONObject jsonObject1 = data.getJSONObject(i);
                                            String pnr_id = jsonObject1.getString("pnr_id");
                                            String pnr_type = jsonObject1.getString("pnr_type");
                                            String pnr_use_status = jsonObject1.getString("pnr_use_status");

                                            PartnerBean partnerBean = new PartnerBean();
                                            partnerBean.setPnr_type(pnr_type);
                                            partnerBean.setPnr_id(pnr_id);
                                            partnerBean.setPnr_use_status(pnr_use_status);
                                            partners.add(partnerBean);
                                        }

                                        boolean isUsed = false;
                                        // Each entry with pnr_use_status '1' updates the displays
                                        // and CurrPartnerBean; the loop does not stop at the
                                        // first, so if several are active the last one wins.
                                        for(int i=0; i< partners.size();i++){
                                            PartnerBean partnerBean1 = partners.get(i);
                                            if(partnerBean1.getPnr_use_status().equals("1")){
                                                // 使用中的

                                                CurrPartnerBean = partnerBean1;

                                                partner_img.setUserType(partnerBean1.getPnr_type());
                                                partner_img.setCount(0);
                                                mainFragment.ll_more2.setVisibility(View.GONE);



                                                image_view_partner.setImageResource(UserTypeBean.getUserLogoResIdForType(partners.get(i).getPnr_type()));
                                                mainFragment.image_view_partner.setImageResource(UserTypeBean.getUserLogoResIdForType(partners.get(i).getPnr_type()));
                                                fl_parent.setBackground(getResources().getDrawable(R.drawable.shape_ffffff_oval));
                                                text_view_partner_count.setText("");
                                                mainFragment.text_view_partner_count.setVisibility(View.GONE);
                                                // For the 'domeme' type the badge shows the 1-based
                                                // list position: an active domeme entry at index 1
                                                // displays '2' and sets CurrPartnerBean's count to
                                                // 2.
                                                if(partners.get(i).getPnr_type().equals("domeme")){
                                                    fl_parent.setBackground(null);
                                                    text_view_partner_count.setText((i+1)+"");
                                                    mainFragment.text_view_partner_count.setText((i+1)+"");
                                                    mainFragment.text_view_partner_count.setVisibility(View.VISIBLE);

                                                    CurrPartnerBean.setCount(i+1);
                                                    partner_img.setCount(i+1);
                                                }

                                                mainFragment.text_view_partner_id.setText(partners.get(i).getPnr_id());


                                                // autoSettingFragment's views may not exist yet, so
                                                // ll_more2 is checked for null before touching them.
                                                if(autoSettingFragment!=null){
                                                    if(autoSettingFragment.ll_more2!=null){
                                                        // 显示名字
                                                        autoSettingFragment.image_view_partner.setImageResource(UserTypeBean.getUserLogoResIdForType(partners.get(i).getPnr_type()));
                                                        autoSettingFragment.ll_more2.setVisibility(View.VISIBLE);
                                                        if(partners.get(i).getPnr_type().equals("domeme")){
                                                            autoSettingFragment.text_view_partner_count.setText((i+1)+"");
                                                        }else{
                                                            autoSettingFragment.text_view_partner_count.setVisibility(View.GONE);
                                                        }

                                                        autoSettingFragment.text_view_partner_id.setText(partners.get(i).getPnr_id());

                                                    }
                                                }

                                                isUsed = true;

                                            }
                                        }
                                        // No data or no active entry turns the partner icons grey
                                        // and clears the ids.
                                        if(data.length()==0 || !isUsed){
                                            // 无法使用，都置灰色
                                            image_view_partner.setImageResource(R.drawable.n_or_1);
                                            text_view_partner_count.setText("");

                                            mainFragment.image_view_partner.setImageResource(R.drawable.n_or_1);
                                            mainFragment.text_view_partner_id.setText("");
                                            mainFragment.ll_more2.setVisibility(View.GONE);

                                            if(autoSettingFragment!=null){
                                                if(autoSettingFragment.ll_more2!=null){
                                                    // 不显示名字
                                                    autoSettingFragment.ll_more2.setVisibility(View.GONE);
                                                    autoSettingFragment.text_view_partner_id.setText("");
                                                }
                                            }
                                        }
                                        // With zero or one partner there is nothing to switch to,
                                        // so the 'more' rows are hidden.
                                        if(data.length()<=1){
                                            mainFragment.ll_more2.setVisibility(View.GONE);

                                            if(autoSettingFragment!=null){
                                                if(autoSettingFragment.ll_more2 !=null){
                                                    autoSettingFragment.ll_more2.setVisibility(View.GONE);
                                                }
                                            }
                                        }
                                        partnerAdapter.notifyDataSetChanged();

                                    }catch (Exception ex){
                                        ex.printStackTrace();
                                    }
                                }
                            });


                        }

                    }
                }catch (Exception ex){
                    ex.printStackTrace();
                }
            }
        });
    }

    /**
     * Fetches subscription state, saves it through setVip and switches the header's VIP rows.
     */
    public void getVipCheck(){
        String url = Objects.requireNonNull(HttpUrl.parse("https://jobs.service.example/api/v5/getIapCheck")).newBuilder().build().toString();
        Constants.debug(url);
        OkHttpClient client = new OkHttpClient();
        Request request = new Request.Builder()
                .url(url)
                .addHeader("Content-Type", "application/json")
                .addHeader("Authorization", "Bearer " + _constants.getServerToken(this))
                .build();
        SpeedgoApplication.getInstance().okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(@NotNull Call call, @NotNull IOException e) {
                dismissProgressDialog();
                e.printStackTrace();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            _constants.showToast(MainActivity.this, e.getMessage());
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                });
            }

            @Override
            public void onResponse(@NotNull Call call, @NotNull final Response response) throws IOException {
                try {
                    if (response.isSuccessful()) {
                        String bodyStr = response.body().string();
                        Constants.debug(bodyStr);
                        if (bodyStr.contains("errors")) {
                            //응답에 에러가 포함되었을 경우
                            _constants.errorResponse(MainActivity.this, bodyStr);
                            return;
                        }
                        JSONObject jsonObject = new JSONObject(bodyStr);
                        String iap                  = jsonObject.getString("iap");
                        String sDate                = jsonObject.getString("sDate");
                        String eDate                = jsonObject.getString("eDate");
                        final String type                 = jsonObject.getString("type");
                        final String os                 = jsonObject.getString("os");
                        try {
                            // Dates longer than ten characters are cut to their first ten, the
                            // yyyy-MM-dd part of a value holding a date followed by a time.
                            if (sDate.length() > 10){
                                sDate = sDate.substring(0,10);
                            }

                            if (eDate.length() > 10){
                                eDate = eDate.substring(0,10);
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                        }

                        _constants.setVip(iap, sDate, eDate, type, os);

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // iap '1' shows the subscriber rows and hides the sign-up row; any
                                // other value does the opposite.
                                if(iap.equals("1")){
                                    ll_is_vip.setVisibility(View.VISIBLE);
                                    ll_is_vip2.setVisibility(View.VISIBLE);
                                    ll_no_vip.setVisibility(View.GONE);
                                }else{
                                    ll_is_vip.setVisibility(View.GONE);
                                    ll_is_vip2.setVisibility(View.GONE);
                                    ll_no_vip.setVisibility(View.VISIBLE);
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
     * Marks only the given position active and all others inactive; for example, position 2 of
     * four partners gives statuses 0, 0, 1, 0, and then the list is refreshed.
     */
    public void setPartnerChecked(int position){
        for (int i=0;i < partners.size(); i++){
            if(position == i){
                partners.get(i).setPnr_use_status("1");
            }else {
                partners.get(i).setPnr_use_status("0");
            }
        }

        partnerAdapter.notifyDataSetChanged();
    }

    /**
     * Sends whichever listed partner is marked active.
     */
    public void setPartner(){
        setPartner(null);
    }
    /**
     * Activates a partner on the server. With no argument, the first partner whose status is '1'
     * is used. The progress dialog is shown at the start and dismissed when no partner is found or
     * the request ends.
     */
    public void setPartner(PartnerBean _partner){
        showProgressDialog();
        String url = Objects.requireNonNull(HttpUrl.parse("https://jobs.service.example/api/v5/setPartner")).newBuilder().build().toString();
        Constants.debug(url);
        if(_partner == null){
            for(int i=0; i < partners.size(); i++){
                if(partners.get(i).getPnr_use_status().equals("1")){
                    partner = partners.get(i);
                    break;
                }
            }
        }else{
            partner = _partner;
        }
        if(partner == null){
            dismissProgressDialog();
            return;
        }

        // The form asks for status '1' in 'modify' mode for the chosen type and id.
        FormBody requestBody = new FormBody.Builder()
                .add("pnr_type", partner.getPnr_type())
                .add("pnr_id",   partner.getPnr_id())
                .add("pnr_status", "1")
                .add("pnr_mode", "modify")
                .build();
        Request request = new Request.Builder()
                .url(url)
                .post(requestBody)
                .addHeader("Content-Type", "application/json")
                .addHeader("Authorization", "Bearer " + _constants.getServerToken(this))
                .build();

        Constants.debug(Constants.bodyToString(request));
        SpeedgoApplication.getInstance().okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(@NotNull Call call, @NotNull IOException e) {
                dismissProgressDialog();
                e.printStackTrace();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            _constants.showToast(MainActivity.this, e.getMessage());
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                });
            }

            @Override
            public void onResponse(@NotNull Call call, @NotNull final Response response) throws IOException {
                dismissProgressDialog();
                try {
                    if (!response.isSuccessful()) response.close();
                    if (response.isSuccessful()) {
                        String bodyStr = response.body().string();
                        Constants.debug(bodyStr);
                        // message, dmessage and code are read before errorResponse, so an error
                        // body lacking any of them throws into the catch below.
                        if(bodyStr.contains("errors")){
                            JSONObject jsonObject = new JSONObject(bodyStr);
                            JSONObject errorsJson = jsonObject.getJSONObject("errors");
                            errorsJson.getString("message");
                            errorsJson.getString("dmessage");
                            errorsJson.getString("code");
                            _constants.errorResponse(MainActivity.this, bodyStr);
                            return;
                        }

                        JSONObject jsonObject = new JSONObject(bodyStr);
                        String result  = jsonObject.getString("result");
                        String uuid    = jsonObject.getString("uuid");
                        String pnr_type= jsonObject.getString("pnr_type");
                        String pnr_id  = jsonObject.getString("pnr_id");
                        String auth    = jsonObject.getString("auth");
                        String sId     = jsonObject.getString("sId");
                        int cfgStatus = jsonObject.getInt("cfgStatus");
                        JSONObject tokenObj = jsonObject.getJSONObject("token");
                        String access_token = tokenObj.getString("access_token");

                        // auth, partner id and the new access token are saved before
                        // Action_Switch_UI is broadcast, so receivers and later requests see the
                        // new partner.
                        _constants.setAuth(auth);
                        _constants.setPnr_id(pnr_id, pnr_type);
                        _constants.setServerToken(access_token);
                        sendLocalBroadcast("Action_Switch_UI");
                        if(result.equals("Success")) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        // offer the domeme setting copy unless cfgStatus is 1
                                        boolean isCopyDomeme = (cfgStatus != 1);
                                        boolean noShowCancel = !isCopyDomeme;
                                        alertDialog.success(partner.getPnr_id()+"이(가) 활성화 되었습니다", new AlertDialog.OnOkClickListener() {
                                            @Override
                                            public void onClick(View view, AlertDialog.MyBottomSheetDialogFragment bottomSheetDialogFragment) {
                                                if(isCopyDomeme){
                                                    getDomemeUser();
                                                }

                                                bottomSheetDialogFragment.dismiss();
                                            }
                                        }, false, noShowCancel);
                                        // resetPage reloads the fragments already added under the
                                        // new partner.
                                        resetPage();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                        }
                        // The old list is cleared on the UI thread before getPartner fetches the
                        // new one.
                        runOnUiThread(() -> {
                            partners.clear();
                            partnerAdapter.notifyDataSetChanged();
                        });
                        getPartner();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Lets the user pick a 'domeme' account whose settings copySetting then copies. A pick with no
     * data is ignored; when the account list is empty, the dialog closes and an alert sends the
     * user to goMarketId.
     */
    public void getDomemeUser(){
        SelectMarketUserDialog selectMarketUserDialog = new SelectMarketUserDialog(getActivity().getSupportFragmentManager(), new SelectMarketUserDialog.OnClickListener() {
            @Override
            public void onClick(View view, int position, PartnerBean data, SelectMarketUserDialog dialog) {
                if(data == null){
                    return;
                }
                copySetting(data.getPnr_id());
                dialog.dismiss();
            }
        });

        selectMarketUserDialog.setGetUserType("domeme");
        selectMarketUserDialog.setNullDataListener(new SelectMarketUserDialog.OnNullDataListener() {
            @Override
            public void run(SelectMarketUserDialog selectMarketUserDialog) {
                selectMarketUserDialog.dismiss();
                alertDialog.alert("마켓정보등록후전송이가능합니다", new AlertDialog.OnOkClickListener() {
                    @Override
                    public void onClick(View view, AlertDialog.MyBottomSheetDialogFragment bottomSheetDialogFragment) {
                        bottomSheetDialogFragment.dismiss();
                        goMarketId();
                    }
                });
            }
        });

        selectMarketUserDialog.show(true, false);
    }

    /**
     * Posts pnr_id through HttpUtils with a loading indicator. A boolean 'result' picks the
     * success or failure alert, and a body without it shows a 'no result' toast.
     */
    public void copySetting(String channel){
        showLoading();
        HashMap<String, String> params = new HashMap<>();
        params.put("pnr_id", channel);
        HttpUtils.post("https://app-api.service.example/api/v1/copySetting", params, new HttpUtils.OnHttpListener() {
            @Override
            public void onFailure(@NotNull Call call, @NotNull IOException e) {
                hideLoading();
            }

            @Override
            public void onResponse(@NotNull Call call, @NotNull Response response, @NotNull JSONObject jsonObject, @NotNull String bodyStr) throws JSONException {
                hideLoading();

                if (bodyStr.contains("errors")) {
                    getAppConstants().errorResponse(getCurrContext(), bodyStr);
                    return;
                }

                if(jsonObject.has("result")){
                    boolean result = jsonObject.getBoolean("result");
                    if(result){
                        alertDialog.success("마켓계정이 생성되었습니다");
                    }else{
                        alertDialog.alert("저장에 실패하였습니다");
                    }
                }else{
                    getAppConstants().showToast(getCurrContext(), "no result");
                }

            }
        });
    }

    //페이지 초기화(빈 데이터) -> 다시 로드 호출
    public void resetPage(){
        // Fetches partner data and broadcasts Action_All_Reset; each fragment below is reset only
        // if it has already been added.
        getPartner();
        sendLocalBroadcast("Action_All_Reset");
        if(myboxFragment.isAdded()){
            myboxFragment.initSearchData();
            myboxFragment.getData(true);
        }
        if(marketIdFragment.isAdded()){
            marketIdFragment.getData();
        }
        if(chartsFragment.isAdded()){
            chartsFragment.sells.clear();
            chartsFragment.sells_ss.clear();
            chartsFragment.sells_cp.clear();
            chartsFragment.sells_es.clear();
            chartsFragment.sells_lo.clear();
            chartsFragment.sells_wmp.clear();
            chartsFragment.sells_iac.clear();
            chartsFragment.sells_gmkt.clear();
            chartsFragment.sells_temp.clear();
            chartsFragment.sellMarkets.clear();
            chartsFragment.getData();
        }
        if(sellerFragment.isAdded()){
            // Seller filters return to their defaults: empty status, id and nick, folder '0', page
            // 1.
            sellerFragment.status = "";
            sellerFragment.sellerId = "";
            sellerFragment.sellerNick = "";
            sellerFragment.folder = "0";
            sellerFragment.page = 1;
            sellerFragment.list.clear();
            sellerFragment.sellerCategorys.clear();
            sellerFragment.getSellerList();
            sellerFragment.getSellerFolder();
        }
        if(pnrProductsFragment.isAdded()){
            // Partner-product filters return to empty values with folder '0', then the list and
            // the seller folders reload.
            pnrProductsFragment.s_date1 = "";
            pnrProductsFragment.s_date2 = "";
            pnrProductsFragment.priceStart = "";
            pnrProductsFragment.priceEnd = "";
            pnrProductsFragment.itemName = "";
            pnrProductsFragment.itemNo = "";
            pnrProductsFragment.sellerId = "";
            pnrProductsFragment.folder = "0";
            pnrProductsFragment.adult = "";
            pnrProductsFragment.getData(true);
            pnrProductsFragment.sellerCategorys.clear();
            pnrProductsFragment.getSellerFolder();
        }
        if(autoSettingFragment.isAdded()){
            // The automation list restarts from page 1.
            autoSettingFragment.page = 1;
            autoSettingFragment.list.clear();
            autoSettingFragment.getAuto();
        }
    }



    /**
     * An open drawer is closed first. Otherwise two presses within 2000 ms exit: a press 1500 ms
     * after the last ends the app with finishAffinity and System.exit(0), while a 2500 ms gap only
     * records the time and shows the toast again. A negative gap counts as a first press.
     */
    @Override
    public void onBackPressed() {
        if(drawerLayout.isOpen()){
            drawerLayout.closeDrawer(GravityCompat.START);
            return;
        }

        long curTime = System.currentTimeMillis();
        long gapTime = curTime - backBtnTime;

        if(0 <= gapTime && 2000 >= gapTime) {
            ActivityCompat.finishAffinity(this);
            System.exit(0);
        }
        else {
            backBtnTime = curTime;
            _constants.showToast(this, "뒤로 버튼을 한번 더 누르시면 종료됩니다");
        }
    }

    /**
     * Shows the subscription tab and, 500 ms later, moves it to its last page.
     */
    void openSubscribeTabFrament(){
        if(drawerLayout.isOpen()){
            drawerLayout.closeDrawer(GravityCompat.START);
        }
        chageFragment(subscribeTabFragment);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                subscribeTabFragment.goLastPage();
            }
        }, 500);
        image_view_logo.setVisibility(View.GONE);
        text_view_title.setText("구독관리");
        currentPage = "subscribe";
        image_button_search.setVisibility(View.GONE);
        image_button_help.setVisibility(View.GONE);
        text_view_auto_notice.setVisibility(View.GONE);
    }

    /**
     * Handles local broadcasts after the base class: partner refresh, worker progress for the
     * floating ball, and named method calls.
     */
    @Override
    protected void onLocalBroadcastReceive(Context context, String action, Bundle data) {
        super.onLocalBroadcastReceive(context, action, data);
        if(action.equals("Action_Update_Partner")){
            getPartner();
        }

        // Item-update actions from the seven workers pass the counts from the bundle to the
        // floating ball with true; a missing job_name ends handling.
        if (action.equals("Action_Worker_Send_Item_Update")
                || action.equals("Action_Worker_SpeedGoWorker_Item_Update")
                || action.equals("Action_Worker_RateUpdateWorker_Item_Update")
                || action.equals("Action_Worker_SoldOutWorker_Item_Update")
                || action.equals("Action_Worker_MarketSyncWorker_Item_Update")
                || action.equals("Action_Worker_DeleteProductWorker_Item_Update")
                || action.equals("Action_Worker_ResumProductWorker_Item_Update")) {

            String job_name = data.getString("job_name");
            if (TextUtils.isEmpty(job_name)) {
                return;
            }

            String request_count = data.getString("request_count");
            String total_request_count = data.getString("total_request_count");
            JobUtils.updateFloatBallStatus(this, job_name, request_count, total_request_count, true);
        }

        if (action.equals("Action_Worker_Send_Job_Finish")
                || action.equals("Action_Worker_SpeedGoWorker_Job_Finish")
                || action.equals("Action_Worker_RateUpdateWorker_Job_Finish")
                || action.equals("Action_Worker_SoldOutWorker_Job_Finish")
                || action.equals("Action_Worker_MarketSyncWorker_Job_Finish")
                || action.equals("Action_Worker_DeleteProductWorker_Job_Finish")
                || action.equals("Action_Worker_ResumProductWorker_Job_Finish")){

            String job_name = data.getString("job_name");
            if (TextUtils.isEmpty(job_name)) {
                return;
            }

            // Finish actions read the final counts from the SendJob row whose id is in job_id and
            // update the ball with false; an unknown id is logged and ignored.
            String job_id = data.getString("job_id");
            SendJob sendJob = SpeedgoApplication.appDatabase.sendJobDao().findById(Long.parseLong(job_id));
            if(sendJob == null){
                LogUtils.error(tag, "job is null id = " + job_id);
                return;
            }

            JobUtils.updateFloatBallStatus(this, job_name, String.valueOf(sendJob.request_count), String.valueOf(sendJob.total_request_count), false);
        }

        // Method calls by name. The checks are separate ifs, but each name matches at most one.
        // goMybox is followed by an Action_Mybox_Search broadcast with no bundle.
        if (action.equals("Action_MainActivity_Action_Function")) {
            String functionName = data.getString("function_name");
            LogUtils.error(tag, "我收到广播了, 我要执行的方法是 = " + functionName);
            if (functionName == null) {
                return;
            }

            if (functionName.equals("goMybox")) {
                goMybox();
                sendLocalBroadcast("Action_Mybox_Search");
            }
            if (functionName.equals("goWeekly")) {
                goWeekly();
            }
            if (functionName.equals("goMarketId")) {
                goMarketId();
            }
            if (functionName.equals("resetPage")) {
                resetPage();
            }
            if (functionName.equals("goBest100")) {
                goBest100();
            }
            if (functionName.equals("goPallProduct")) {
                String market = data.getString("market");
                // goPallProduct needs a market; an empty one ends handling.
                if (TextUtils.isEmpty(market)) {
                    return;
                }
                goPallProduct(market);
            }
            if (functionName.equals("openSubscribeTabFrament")) {
                openSubscribeTabFrament();
            }
            if (functionName.equals("allNewOrder")) {
                if(mainFragment != null) {
                    mainFragment.allNewOrder();
                }
            }
            if (functionName.equals("allShipments")) {
                if(mainFragment != null) {
                    mainFragment.allShipments();
                }
            }
            // Opens the supplier-connection tabs and selects the page given by 'tab' after 500 ms;
            // a tab that is not a number is caught and printed.
            if (functionName.equals("goMarketPartner")) {
                try {
                    final String tab = data.getString("tab");
                    if (drawerLayout.isOpen()) {
                        drawerLayout.closeDrawer(GravityCompat.START);
                    }

                    chageFragment(marketPartnerTabFragment);
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                marketPartnerTabFragment.goPage(Integer.parseInt(tab));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }, 500);
                    image_view_logo.setVisibility(View.GONE);
                    text_view_title.setText("공급사연결관리");
                    currentPage = "market_partner";
                    image_button_search.setVisibility(View.GONE);
                    image_button_help.setVisibility(View.GONE);
                    text_view_auto_notice.setVisibility(View.GONE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Builds a partner from pnr_type and pnr_id and activates it through setPartner.
            if (functionName.equals("setPartner")) {
                String pnr_type = data.getString("pnr_type");
                String pnr_id = data.getString("pnr_id");
                PartnerBean _partner = new PartnerBean();
                _partner.setPnr_type(pnr_type);
                _partner.setPnr_id(pnr_id);
                setPartner(_partner);
            }
        }
    }

    /**
     * Returns true when the link was handled. A subscription-ad link opens SubscribeInfoActivity,
     * and a notice link opens NoticeViewActivity with the text after the '?id=' prefix, so a link
     * ending '?id=7' passes '7'. Anything else returns false so the caller opens it normally.
     */
    boolean handleBannerEventClick(String _data){
        if(_data.contains("speedgo://dingyueAd")){
            startActivity(new Intent(this, SubscribeInfoActivity.class));
            return true;
        }

        if(_data.contains("speedgo://notice")){
            String n = _data.replace("speedgo://notice?id=", "");
            Intent _intent = new Intent(this, NoticeViewActivity.class);
            _intent.putExtra("id", n);
            startActivity(_intent);
            return true;
        }
        return false;
    }
}
