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

/**
 * This one object is the OnClickListener and OnDismissListener for everything registered with it.
 * onClick and onDismiss therefore receive events from many views and popups and must work out the
 * source themselves.
 */
public class MainActivity extends AppActivity implements View.OnClickListener, PopupWindow.OnDismissListener{

    /****팝업*****/
    public PopupWindow pwSoldOut_main, pwNoOrder_main, pwPrice_main, pwResum_main;
    public PopupWindow pwSend_sendlist, pwDelete_sendlist, pwResum_sendlist, pwRate_sendlist, pwSync_sendlist, pwSoldOut_sendlist, pwOrderDate_main;
    public PopupWindow pwSend_mybox, pwSend_pnr_product, pwSend_pall_product;
    public PopupWindow pwPartner;
    private PopupWindow pwDeleteProduct;
    private PopupWindow pwAlert;

    /********** 패널 *********/
    public RelativeLayout rl_send_complete_soldOut_main, rl_send_ing_soldOut_main; //품절
    public RelativeLayout rl_send_complete_resum_main,rl_send_ing_resum_main; //재전송
    public RelativeLayout rl_send_complete_price_main, rl_send_ing_price_main; //가격
    public RelativeLayout rl_send_complete_delete_main, rl_send_ing_delete_main; //삭제
    public RelativeLayout rl_send_complete_soldOut_sendlist, rl_send_ing_soldOut_sendlist; //품절
    public RelativeLayout rl_send_complete_resum_sendlist, rl_send_ing_resum_sendlist; //재전송
    public RelativeLayout rl_send_complete_delete_sendlist, rl_send_ing_delete_sendlist; //삭제
    public RelativeLayout rl_send_complete_update_sendlist, rl_send_ing_update_sendlist; //수정
    public RelativeLayout rl_send_complete_rate_sendlist, rl_send_ing_rate_sendlist; //가격
    public RelativeLayout rl_send_complete_sync_sendlist, rl_send_ing_sync_sendlist; //동기화
    public RelativeLayout rl_send_complete_mybox, rl_send_ing_mybox; //내상품
    public RelativeLayout rl_send_complete_pnr_product, rl_send_ing_pnr_product;
    public RelativeLayout rl_send_complete_pall_product, rl_send_ing_pall_product;

    /******** 마켓들 *********/
    //메인
    public RelativeLayout rl_cp_mybox, rl_es_mybox, rl_gm_mybox, rl_ss_mybox, rl_itp_mybox, rl_ld_mybox, rl_os_mybox, rl_wm_mybox;
    public RelativeLayout rl_cp_pnr_product, rl_es_pnr_product, rl_gm_pnr_product, rl_ss_pnr_product, rl_itp_pnr_product, rl_ld_pnr_product, rl_os_pnr_product, rl_wm_pnr_product;
    public RelativeLayout rl_cp_pall_product, rl_es_pall_product, rl_gm_pall_product, rl_ss_pall_product, rl_itp_pall_product, rl_ld_pall_product, rl_os_pall_product, rl_wm_pall_product;
    //판매리스트
    public RelativeLayout rl_cp_sendlist, rl_es_sendlist, rl_gm_sendlist, rl_ss_sendlist, rl_itp_sendlist, rl_ld_sendlist, rl_os_sendlist, rl_wm_sendlist;

    public ImageView image_view_logo, image_view_desc, image_view_cp4_mybox, image_view_os4_mybox, image_view_gm4_mybox, image_view_ss4_mybox, image_view_wm4_mybox, image_view_es4_mybox, image_view_itp4_mybox, image_view_ld4_mybox;
    public ImageView image_view_cp4_pnr_product, image_view_os4_pnr_product, image_view_gm4_pnr_product, image_view_ss4_pnr_product, image_view_wm4_pnr_product, image_view_es4_pnr_product, image_view_itp4_pnr_product, image_view_ld4_pnr_product;
    public ImageView image_view_cp4_pall_product, image_view_os4_pall_product, image_view_gm4_pall_product, image_view_ss4_pall_product, image_view_wm4_pall_product, image_view_es4_pall_product, image_view_itp4_pall_product, image_view_ld4_pall_product;
    public ImageView image_view_send_ing2_mybox, image_view_send_ing2_pnr_product, image_view_send_ing2_pall_product, image_view_desc2;
    public ImageView image_view_send_ing2_sendlist, image_view_desc3, image_view_desc4;
    public ImageView image_view_cp4_sendlist, image_view_es4_sendlist, image_view_itp4_sendlist, image_view_gm4_sendlist, image_view_ss4_sendlist, image_view_wm4_sendlist, image_view_os4_sendlist, image_view_ld4_sendlist;
    public LinearLayout ll_1_sendlist, ll_2_sendlist, ll_msg_sendlist;
    public LinearLayout ll_1_mybox, ll_2_mybox, ll_msg_mybox;
    public LinearLayout ll_1_pnr_product, ll_2_pnr_product, ll_msg_pnr_product;
    public LinearLayout ll_1_pall_product, ll_2_pall_product, ll_msg_pall_product;

    //로딩바
    public ContentLoadingProgressBar progress_bar_noOrder_main, progress_bar_SoldOut_main, progress_bar_price_main, progress_bar_resum_main;
    /**
     * ContentLoadingProgressBar defers show() and hide() to avoid flicker, so a bar may not change
     * visibility at the moment the call is made.
     */
    public ContentLoadingProgressBar progress_bar_cp_d, progress_bar_lo_d, progress_bar_gmkt_d, progress_bar_ss_d, progress_bar_iac_d, progress_bar_itp_d, progress_bar_wmp_d, progress_bar_es_d;

    /**
     * Fields without an access modifier can be reached from any class in
     * com.meldanor.speedgo.activities, not only this one.
     */
    EditText edit_text_keyword;
    ImageButton image_button_back, image_button_left, image_button_search2;
    public ImageButton image_button_search, image_button_help, image_button_home;
    ImageView image_view_eggdome, image_view_send_mybox, image_view_send_delete_main, image_view_send_soldOut_main, image_view_send_price_main, image_view_send_resum_main, image_view_market_id, image_view_push;
    ImageView image_view_send_pnr_product, image_view_send_delete_sendlist, image_view_send_pall_product, image_view_send_rate_sendlist, image_view_send_update_sendlist, image_view_send_soldOut_sendlist, image_view_send_resum_sendlist, image_view_send_sync_sendlist;
    ImageView image_view_curation, image_view_sends, image_view_partner, image_view_market_vip, image_view_market_partners, image_view_auto_setting, image_view_event, image_view_banner_partner;

    LinearLayout ll_setting, ll_sends, ll_auto_setting, ll_send_domeme, ll_send_eggdome, ll_curation_1, ll_user_curation_1, ll_auto_set, ll_user_auto_set;
    LinearLayout ll_market_ids, ll_market_id, ll_market_vip, ll_user_market_partners, ll_market_partners, ll_question, ll_send, ll_template, ll_order, ll_mybox;
    LinearLayout ll_home, ll_partnet, ll_edit_info, ll_is_vip, ll_is_vip2, ll_no_vip, ll_test, ll_curation, ll_test_2, ll_chart, ll_curation_domesin, ll_curation_domeme, ll_curation_onchannel, ll_curation_selpa;
    RelativeLayout rl_market_ids, rl_market_id, rl_market_vips, rl_market_partners;
    public RelativeLayout chart, template_list, send_list, send_list2;
    RelativeLayout rl_failed, rl_failed2, rl_sold_out, rl_sold_out2, rl_stop_sell, rl_lowest_priced, rl_vips, rl_auto_set;
    RelativeLayout rl_send_list, rl_send_list2, rl_sends;
    RelativeLayout rl_partner, rl_partner_setting, rl_partner_category, rl_partner_product, rl_curation_best, rl_new_product, rl_hot_100, rl_partner2;
    RelativeLayout rl_event;
    public RelativeLayout rl_discription, order_list, order_list_2, question_list, mybox, main_1, main_2, market_id;
    RelativeLayout rl_curation_event, rl_curation, rl_pall_board, rl_pall_weekly_publication, rl_recommend_onchannel, rl_ranking_onchannel, rl_best_vender_domesin, rl_banner_domesin, rl_onchannel_info_activity, rl_domesin_info_activity, rl_hit_product_domesin, rl_new_product_domesin, rl_sale_product_domesin, rl_selpa_info_activity, rl_price;
    RelativeLayout rl_new_product_selpa, rl_best_product_selpa, rl_last_season_domesin, rl_curation_month, rl_auto_setting, rl_auto_ing;

    public TextView text_view_close_mybox, text_view_close2_sendlist, text_view_close2_pnr_product, text_view_close2_pall_product;
    public TextView text_view_error_code_pnr_product, text_view_error_code_pall_product, text_view_current_count_mybox, text_view_close2_mybox, text_view_current_count2_pnr_product, text_view_failed_delete_sendlist;
    public TextView text_view_cp_total_failed_mybox, text_view_cp_total_failed_sendlist, text_view_cp_total_failed_pnr_product, text_view_cp_total_failed_pall_product, text_view_cp_total_success_mybox, text_view_cp_total_success_sendlist, text_view_cp_total_success_pnr_product, text_view_cp_total_success_pall_product;
    public TextView text_view_iac_count, text_view_es_count, text_view_itp_count, text_view_cp_count, text_view_gmkt_count;
    public TextView text_view_close_sendlist, text_view_close_pnr_product, text_view_close_pall_product, text_view_close_sync_sendlist;
    public TextView text_view_failed_resum_main, text_view_failed_resum_sendlist, text_view_failed_price_main, text_view_failed_SoldOut_main, text_view_failed_SoldOut_sendlist, text_view_failed_noOrder_main, text_view_failed_rate_sendlist, text_view_failed_Sync_sendlist;
    /**
     * The count3 fields follow the same action and suffix naming as the panels above, one counter
     * per popup action. A new action needs its own counter here as well as its pair of panels.
     */
    public TextView text_view_current_count3_mybox, text_view_current_count3_delete_main, text_view_current_count3_resum_main, text_view_current_count3_price_main, text_view_current_count3_soldOut_main, text_view_current_count3_pnr_product, text_view_current_count3_pall_product, text_view_current_count3_delete_sendlist, text_view_current_count3_update_sendlist, text_view_current_count3_rate_sendlist, text_view_current_count3_resum_sendlist, text_view_current_count3_soldOut_sendlist, text_view_current_count3_sync_sendlist;
    public TextView text_view_current_count_pnr_product, text_view_current_count_pall_product, text_view_current_count_sendlist, text_view_current_count2_mybox, text_view_current_count2_sendlist, text_view_current_count2_pall_product;
    public TextView text_view_gm_total_success_mybox, text_view_gm_total_success_pnr_product, text_view_gm_total_success_pall_product, text_view_gm_total_success_sendlist, text_view_gm_total_failed_mybox, text_view_gm_total_failed_pnr_product, text_view_gm_total_failed_pall_product, text_view_gm_total_failed_sendlist;
    public TextView text_view_es_total_success_mybox, text_view_es_total_success_pnr_product, text_view_es_total_success_pall_product, text_view_es_total_success_sendlist, text_view_es_total_failed_mybox, text_view_es_total_failed_pnr_product, text_view_es_total_failed_pall_product, text_view_es_total_failed_sendlist;
    public TextView text_view_itp_total_success_mybox, text_view_itp_total_success_pnr_product, text_view_itp_total_success_pall_product, text_view_itp_total_success_sendlist, text_view_itp_total_failed_mybox, text_view_itp_total_failed_pnr_product, text_view_itp_total_failed_pall_product, text_view_itp_total_failed_sendlist;
    public TextView text_view_ld_total_success_mybox, text_view_ld_total_success_pall_product, text_view_ld_total_failed_mybox, text_view_ld_total_failed_pnr_product, text_view_ld_total_failed_pall_product, text_view_ld_total_failed_sendlist;

    /**
     * Each action has eight lists, one per key, in the same order: cp, lo, iac, ss, itp, wmp,
     * gmkt, es. Adding a key means adding a field to every line of this group, including the pall
     * lists.
     */
    public RecyclerView recycler_view_Sync_sendlist_cp, recycler_view_Sync_sendlist_lo, recycler_view_Sync_sendlist_iac, recycler_view_Sync_sendlist_ss, recycler_view_Sync_sendlist_itp, recycler_view_Sync_sendlist_wmp, recycler_view_Sync_sendlist_gmkt, recycler_view_Sync_sendlist_es;
    public RecyclerView recycler_view_delete_sendlist_cp, recycler_view_delete_sendlist_lo, recycler_view_delete_sendlist_iac, recycler_view_delete_sendlist_ss, recycler_view_delete_sendlist_itp, recycler_view_delete_sendlist_wmp, recycler_view_delete_sendlist_gmkt, recycler_view_delete_sendlist_es;
    public RecyclerView recycler_view_SoldOut_sendlist_cp, recycler_view_SoldOut_sendlist_lo, recycler_view_SoldOut_sendlist_iac, recycler_view_SoldOut_sendlist_ss, recycler_view_SoldOut_sendlist_itp, recycler_view_SoldOut_sendlist_wmp, recycler_view_SoldOut_sendlist_gmkt, recycler_view_SoldOut_sendlist_es;
    public RecyclerView recycler_view_rate_sendlist_cp, recycler_view_rate_sendlist_lo, recycler_view_rate_sendlist_iac, recycler_view_rate_sendlist_ss, recycler_view_rate_sendlist_itp, recycler_view_rate_sendlist_wmp, recycler_view_rate_sendlist_gmkt, recycler_view_rate_sendlist_es;
    public RecyclerView recycler_view_resum_sendlist_cp, recycler_view_resum_sendlist_lo, recycler_view_resum_sendlist_iac, recycler_view_resum_sendlist_ss, recycler_view_resum_sendlist_itp, recycler_view_resum_sendlist_wmp, recycler_view_resum_sendlist_gmkt, recycler_view_resum_sendlist_es;
    public RecyclerView recycler_view_send_sendlist_cp, recycler_view_send_sendlist_lo, recycler_view_send_sendlist_iac, recycler_view_send_sendlist_ss, recycler_view_send_sendlist_itp, recycler_view_send_sendlist_wmp, recycler_view_send_sendlist_gmkt, recycler_view_send_sendlist_es;
    public TextView text_view_error_code_sendlist;


    public TextView text_view_error_code_mybox;

    PartnerImg partner_img;
    public RecyclerView recycler_view_send_mybox, recycler_view_send_pnr_product;
    public RecyclerView recycler_view_send_pall_cp, recycler_view_send_pall_lo, recycler_view_send_pall_iac, recycler_view_send_pall_ss, recycler_view_send_pall_itp, recycler_view_send_pall_wmp, recycler_view_send_pall_gmkt, recycler_view_send_pall_es;

    public RecyclerView recycler_view_price_main,  recycler_view_noOrder_main, recycler_view_SoldOut_main, recycler_view_resum_main, recyclerView_partner;

    private Fragment mFragment;

    /**
     * All view fields, including these checkboxes, stay null until they are bound. Any handler
     * that can run before binding must not touch them.
     */
    public CheckBox checkbox1, checkbox3, checkbox6, checkbox_week;

    PartnerAdapter partnerAdapter;
    /**
     * Static, so one value is shared by every MainActivity instance and outlives any single
     * instance being destroyed and recreated. It is null until something assigns it, so readers
     * must handle null. It keeps the last PartnerBean stored until it is overwritten.
     */
    public static PartnerBean CurrPartnerBean;

    public FragmentManager mFm;
    NavigationView navigationView;
    public XBanner banner;

    /**
     * A LinearLayoutManager can be attached to only one RecyclerView at a time, and RecyclerView
     * rejects a manager already in use by another list. Each list bound with one of these needs
     * its own instance; one manager cannot be shared across lists.
     */
    public LinearLayoutManager layoutManager_mybox, layoutManager_pnr_product, layoutManager_pall_product;

    public DrawerLayout drawerLayout;
    public FrameLayout fl_parent;

    public LinearLayout ll_permision, ll_push, ll_add_tools_view;
    ImageView image_view_icon;

    TextView text_view_auto_notice, text_view_event, text_view_close_event, text_view_emoney, text_view_emoney_link, text_view_grade;

    CustomProgressDialog progressDialog;
}
