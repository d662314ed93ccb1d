package com.meldanor.speedgo.activities;

import android.Manifest;
import android.app.NotificationManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentManager;

import com.bumptech.glide.Glide;
import com.meldanor.speedgo.AppActivity;
import com.meldanor.speedgo.Constants;
import com.meldanor.speedgo.R;
import com.meldanor.speedgo.base.dialog.AlertDialog;
import com.meldanor.speedgo.base.dialog.SelectMarketUserDialog;
import com.meldanor.speedgo.bean.PartnerBean;
import com.meldanor.speedgo.customview.PartnerImg;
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
import com.google.android.material.navigation.NavigationView;
import com.stx.xhb.xbanner.XBanner;
import com.stx.xhb.xbanner.transformers.Transformer;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.Date;

// Main screen: wires up the views of the main screen and the navigation header, sets their
// click handlers, and routes incoming push or deep-link intents to the matching list screens.
public class MainActivity extends AppActivity implements View.OnClickListener, PopupWindow.OnDismissListener {

	public DrawerLayout drawerLayout;
	public RelativeLayout main_1, main_2, mybox, market_id, question_list, chart, order_list, order_list_2, rl_discription;
	ImageButton image_button_left;
	public ImageButton image_button_home, image_button_help;
	public FrameLayout fl_parent;
	public FragmentManager mFm;

	public ImageButton image_button_search;
	public ImageView image_view_logo;

	LinearLayout ll_home, ll_mybox, ll_order, ll_question, ll_template, ll_edit_info, ll_setting, ll_auto_setting, ll_auto_set, ll_send, ll_send_domeme, ll_send_eggdome, ll_user_market_partners, ll_market_id, ll_user_curation_1, ll_user_auto_set, ll_partnet;
	ImageView image_view_push;
	RelativeLayout rl_price, rl_failed, rl_failed2;
	RelativeLayout rl_partner, rl_market_id, rl_partner2, rl_partner_setting, rl_partner_product, rl_partner_category;
	RelativeLayout rl_auto_setting, rl_auto_ing, rl_auto_set, rl_curation, rl_market_partners;
	ImageButton image_button_search2;
	ImageButton image_button_back;
	EditText edit_text_keyword;
	PartnerImg partner_img;
	ImageView image_view_partner;

	public ImageView image_view_desc, image_view_desc2, image_view_desc3, image_view_desc4;
	public LinearLayout ll_permision, ll_push, ll_add_tools_view;

	ImageView image_view_send_soldOut_main;

	ImageView image_view_send_resum_main;

	ImageView image_view_send_price_main;

	public RelativeLayout rl_send_complete_delete_main;
	ImageView image_view_send_delete_main;

	ImageView image_view_send_mybox;

	ImageView image_view_send_rate_sendlist;

	ImageView image_view_send_update_sendlist;

	ImageView image_view_send_soldOut_sendlist;

	ImageView image_view_send_resum_sendlist;

	ImageView image_view_send_sync_sendlist;

	ImageView image_view_send_delete_sendlist;

	ImageView image_view_send_pnr_product;

	ImageView image_view_send_pall_product;

	NavigationView navigationView;
	LinearLayout ll_is_vip, ll_no_vip;
	RelativeLayout rl_market_vips;

	LinearLayout ll_sends;
	ImageView image_view_sends;
	LinearLayout ll_market_ids;
	RelativeLayout rl_market_ids;
	ImageView image_view_market_id;
	LinearLayout ll_market_partners;
	ImageView image_view_market_partners;

	LinearLayout ll_curation_1;
	RelativeLayout rl_curation_month, rl_curation_best;
	RelativeLayout rl_pall_board, rl_pall_weekly_publication;
	RelativeLayout rl_hot_100, rl_lowest_priced, rl_new_product;
	RelativeLayout rl_domesin_info_activity, rl_hit_product_domesin, rl_banner_domesin, rl_new_product_domesin, rl_sale_product_domesin, rl_best_vender_domesin, rl_last_season_domesin;
	RelativeLayout rl_selpa_info_activity, rl_best_product_selpa, rl_new_product_selpa;
	RelativeLayout rl_onchannel_info_activity, rl_ranking_onchannel, rl_recommend_onchannel;

	ImageView image_view_curation;
	ImageView image_view_auto_setting;
	RelativeLayout rl_curation_event;
	ImageView image_view_event;

	LinearLayout ll_curation;
	LinearLayout ll_curation_domesin, ll_curation_domeme, ll_curation_selpa, ll_curation_onchannel;

	RelativeLayout rl_event;
	LinearLayout ll_is_vip2;

	LinearLayout ll_chart;

	LinearLayout ll_market_vip;
	ImageView image_view_market_vip;

	public XBanner banner;

	/**
	 * Builds the whole screen in one pass. Services and shared state come first, then the content
	 * views and their listeners, then the drawer header, then the popups and the banner. Intent
	 * routing runs last, so every target it can open already has its views bound.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		// POST_NOTIFICATIONS exists and is a runtime permission only from API 33. On older devices
		// notification posting needs no request, so the block is skipped. 1000 is the request code
		// reported back with the result.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			String[] ANDROID_13_PERMS = {
					Manifest.permission.POST_NOTIFICATIONS
			};
			requestPermissions(ANDROID_13_PERMS, 1000);
		}

		alertDialog = new AlertDialog(getSupportFragmentManager());

		// A failure here is logged and swallowed so the rest of onCreate still builds the screen.
		try {
			JobUtils.resetFloatBall(this);
		} catch (Exception e) {
			e.printStackTrace();
			LogUtils.error(tag, e.getMessage());
		}

		try {
			// Hands the launch intent to WebOpenActivityUtils before any view exists. Any
			// exception is printed and ignored, so a bad launch intent never stops the main screen
			// from opening.
			WebOpenActivityUtils.open(getCurrContext(), getIntent());
		} catch (Exception e) {
			e.printStackTrace();
		}

		// MODE_PRIVATE keeps the "UserDetail" file readable only by this app. The shared
		// _constants holder gets the handle here, in onCreate.
		_constants.preferences = getSharedPreferences("UserDetail", MODE_PRIVATE);

		// Static handle to the running main screen. Each new instance overwrites the previous one.
		Constants.mainActivity = this;
		try {
			// Opening the main screen clears every notification this app has posted. If the
			// service is unavailable, the screen opens anyway.
			NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
			notificationManager.cancelAll();
		} catch (Exception e) {
			e.printStackTrace();
		}

		Date currentTime = new Date();
		// No Locale or TimeZone is given, so toDay follows the device defaults. It is a
		// zero-padded year-month-day string, ten characters long, and it sorts correctly as plain
		// text.
		SimpleDateFormat mSimpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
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
		// The manual opens inside the app's WebViewActivity, which reads the "url" and "title"
		// extras.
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

		// Starts hidden, and showPartnerImg(true) runs right after the listener is attached.
		partner_img.setVisibility(View.GONE);
		partner_img.setOnClickListener(v -> {
			// This dialog callback only hides the dialog. Unlike the header's image_view_partner
			// handler, it does not call setPartner.
			SelectMarketUserDialog selectMarketUserDialog = new SelectMarketUserDialog(getCurrFragmentManager(), new SelectMarketUserDialog.OnSetPartnerFinishListener() {
				@Override
				public void onFinish(PartnerBean person, String result, SelectMarketUserDialog dialog) {
					dialog.hide();
				}
			});
			selectMarketUserDialog.show();
		});
		showPartnerImg(true);

		// Every progress indicator gets the same drawable. Glide.with(this) ties each load to this
		// activity's lifecycle, so the loads stop when the activity is destroyed.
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

		// All of these share this activity as their listener, so they all arrive in its
		// onClick(View) and must be told apart by view.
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

		drawerLayout = findViewById(R.id.drawer_layout);
		navigationView = findViewById(R.id.navigation_view);

		// mFm is assigned before setDefaultFragment runs, so it is already set during that call.
		mFm = getSupportFragmentManager();
		setDefaultFragment();

		// Every lookup from here on searches the drawer header (index 0), not the activity layout.
		// The header reuses ids from the main layout. That is why image_button_search2 at the
		// header's image_button_search id is a different view from image_button_search.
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
		// The eggdome send entry is always hidden. Nothing in this method makes it visible again.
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

		// This is the header's rl_event. It is a different view from rl_event found in the
		// activity layout above, even though both use the same id.
		rl_curation_event = headerView.findViewById(R.id.rl_event);

		// These sections start collapsed. Each toggle below checks for VISIBLE, so the first tap
		// on a section expands it.
		ll_curation.setVisibility(View.GONE);
		ll_curation_domeme.setVisibility(View.GONE);
		ll_curation_domesin.setVisibility(View.GONE);
		ll_curation_selpa.setVisibility(View.GONE);
		ll_curation_onchannel.setVisibility(View.GONE);
		ll_partnet.setVisibility(View.GONE);

		banner = headerView.findViewById(R.id.banner);

		// The banner draws images.get(position) and opens banner_links.get(position). Both lists
		// must stay index-aligned and the same length, or a tap opens the wrong link or goes out
		// of range.
		banner.setmAdapter(new XBanner.XBannerAdapter() {
			@Override
			public void loadBanner(XBanner banner, View view, int position) {
				Glide.with((Context) currContext).load(images.get(position)).into((ImageView) view);
			}
		});
		banner.setPageTransformer(Transformer.Default);
		// A page change animates over 1000 ms.
		banner.setPageChangeDuration(1000);
		banner.setOnItemClickListener(new XBanner.OnItemClickListener() {
			@Override
			public void onItemClick(XBanner banner, int position) {
				// If decoding fails, uri stays "" and that empty string is what
				// handleBannerEventClick receives.
				String uri = "";
				try {
					// URLDecoder uses form decoding: "+" becomes a space and "%3A" becomes ":".
					// Stored links must therefore be form-encoded.
					uri = URLDecoder.decode(banner_links.get(position), "UTF-8");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}

				// A link consumed by handleBannerEventClick stays in the app and never reaches the
				// external ACTION_VIEW intent.
				if(handleBannerEventClick(uri)){
					return;
				}

				Intent link_intent = new Intent(Intent.ACTION_VIEW);

				try {
					// The same entry is decoded a second time for the ACTION_VIEW intent. Only an
					// encoding failure is caught around startActivity.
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
				// The arrow rotates over 500 ms in step with the section: 180 to 0 on collapse, 0
				// to 180 on expand.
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
				// Each drawer item closes the drawer first. The isOpen check keeps it from closing
				// an already closed drawer.
				if (drawerLayout.isOpen()) {
					drawerLayout.closeDrawer(GravityCompat.START);
				}

				// Drawer items that swap the content fragment follow the same sequence. Close the
				// drawer, call chageFragment, hide the logo, set the title, record currentPage,
				// then set the search, help and auto-notice buttons for that page.
				chageFragment(curationFragment);
				image_view_logo.setVisibility(View.GONE);
				text_view_title.setText("월간큐레이션");
				// currentPage is the key recording which fragment is shown. Each handler below
				// sets its own value.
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

		// Unlike most items, this one leaves currentPage unchanged, so it keeps the previous
		// page's value. It is also the only kind of item that shows text_view_auto_notice.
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

				if (ll_send.getVisibility() == View.VISIBLE) {
					Utils.collapse(ll_send);
					// This arrow uses 360 to 180 on collapse and 180 to 360 on expand. Because 360
					// equals 0, its angles are the reverse of the other sections'.
					image_view_sends.startAnimation(Utils.getRotateAnimation(360f, 180f, 500));
				} else {
					Utils.expand(ll_send);
					image_view_sends.startAnimation(Utils.getRotateAnimation(180f, 360f, 500));
				}
			}
		});

		// Tapping the row label opens the whole send list with an empty market. Tapping rl_sends
		// only folds or unfolds the submenu.
		ll_sends.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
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

		// A subscriber opens the subscribe tab in place. A non-subscriber, handled below, is sent
		// to SubscribeInfoActivity instead.
		ll_is_vip.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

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

		// Both VIP rows start hidden when the screen is built.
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
				// "xxxx" is the currentPage value for the subscription accounts page. No other
				// handler here uses it.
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

		// Opens the same fragment, title and currentPage as rl_partner below.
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

				// Search is shown only on the pages that support it here: pnr_products, question,
				// order and template.
				image_button_search.setVisibility(View.VISIBLE);
				image_button_help.setVisibility(View.GONE);

				text_view_auto_notice.setVisibility(View.GONE);
			}
		});
		image_view_partner.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Unlike the partner_img dialog above, picking a partner here applies it through
				// setPartner.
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
		// The login name is shown with the " 님" suffix appended.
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

		rl_pall_weekly_publication.setOnClickListener(view -> goWeekly());

		rl_hot_100.setOnClickListener(view -> {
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
			// hideInfoBtn is called on the fragment before chageFragment shows it. The same order
			// is used for the selpa, onchannel and domeme info pages.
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
			// DomesinProductsPageActivity picks its list from the "mode" extra. It is reached with
			// item_hit, item_new, item_sale, item_best_vender and item_last_season.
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
			// The "mode" extras for SelpaNewProductsActivity and the OnChannel activities are
			// fixed strings that each target activity reads.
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
				goMarketId();
			}
		});

		rl_partner.setOnClickListener(new View.OnClickListener() {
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
		// Drawer taps pass "" as the market. Push routing below passes the market extra to the
		// same methods.
		rl_stop_sell.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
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

				image_button_search.setVisibility(View.GONE);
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
				Intent intent = new Intent(MainActivity.this, SellerCategoryActivity.class);
				startActivity(intent);

			}
		});

		// Unlike most items, this one leaves the drawer open while UserInfoEditActivity starts.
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

				// 401 is the request code that comes back with the settings result.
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


				chageFragment(autoSettingFragment);
				image_view_logo.setVisibility(View.GONE);
				text_view_title.setText("자동화설정");

				image_button_search.setVisibility(View.GONE);
				image_button_help.setVisibility(View.GONE);

				text_view_auto_notice.setVisibility(View.VISIBLE);
			}
		});

		// currentPage is cleared to "" for the progress page.
		rl_auto_ing.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (drawerLayout.isOpen()) {
					drawerLayout.closeDrawer(GravityCompat.START);
				}

				chageFragment(autoPushsFragment);
				image_view_logo.setVisibility(View.GONE);
				text_view_title.setText("진행상황확인");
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
				// Only the keyboard's search action runs a search and is consumed. Returning false
				// lets every other action fall through to default handling.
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
				// The "new" badge is hidden before the push list opens. 119 is the request code
				// for that screen's result.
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
				// Opens in an external browser. If no app can handle the link, the tap does
				// nothing.
				Uri uri = Uri.parse("https://shop.example/mobile/myPage/emoney/emoney_in_apply.php");
				Intent web_intent = new Intent(Intent.ACTION_VIEW, uri);
				try {
					startActivity(web_intent);
				} catch (ActivityNotFoundException e) {
					// no app available to open the link
				}
			}
		});

		// At most one prompt appears, in priority order: permission, then push, then the menu
		// description.
		if (_constants.getShowMainPermision(this)) {
			rl_discription.setVisibility(View.VISIBLE);
			ll_permision.setVisibility(View.VISIBLE);
		} else if (_constants.getShowMainPush(this)) {
			rl_discription.setVisibility(View.VISIBLE);
			ll_push.setVisibility(View.VISIBLE);
		} else if (_constants.getShowMenuDesc(this)) {
			image_view_desc.setVisibility(View.VISIBLE);
		}


		// The popups are created after every view they might use is bound.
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

		setPopupWindow_noOrder_main();
		setPopupWindow_DeleteProduct();

		setPopupWindow_send_pnr_product();
		setPopupWindow_send_pall_product();

		// Banner data is requested only after the adapter and click listener are attached.
		getBanner();

		// route a push notification or deep link to the screen it points at
		Intent intent = getIntent();
		// "from" may be null. TextUtils.isEmpty runs before equals, so a plain launch skips all
		// routing and keeps the default fragment.
		String from = intent.getStringExtra("from");

		if (!TextUtils.isEmpty(from) && from.equals("push")) {
			String type = intent.getStringExtra("type");
			String market = intent.getStringExtra("market");
			// An unrecognised or empty type also stays on the main screen.
			if (!TextUtils.isEmpty(type)) {
				if (type.equals("order")) {
					// An order push always opens the order list with "" and "ss". It ignores the
					// market extra.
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
					// market is passed as read from the intent, so it is null when the extra is
					// absent.
					goPallProduct(market);
				} else if (type.equals("products_send")) {

					Intent link_intent = new Intent(MainActivity.this, ProductsActivity.class);

					// With SINGLE_TOP, an existing ProductsActivity at the top of the stack is
					// reused instead of a second copy being created.
					link_intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
					startActivity(link_intent);
				} else if (type.equals("send_list_update")) {
					// The send list, stop-sell, price, sold-out and error types route to the list
					// named by their prefix, filtered to the pushed market.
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
			// getIntent returns the same launch intent, so this re-read yields the same extras.
			intent = getIntent();
			String sellerId = intent.getStringExtra("sellerId");
			goPnrProduct(sellerId);

		} else if (!TextUtils.isEmpty(from) && from.equals("pall_product")) {
			intent = getIntent();
			String market = intent.getStringExtra("market");
			goPallProduct(market);

		}

		// Runs last, after all header views and listeners are in place.
		test(headerView);
	}
}
