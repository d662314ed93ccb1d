/*
 * Runs the curation screen. It wires its lists, builds its popup windows and then sends four
 * separate authenticated GET requests: MD keywords, a best-100 list, a "qty" board and the main
 * event. Their callbacks parse JSON on the OkHttp thread and pass view updates to the UI thread.
 * For a product action, showPop records the tapped ProductBean and item view, and the product
 * popup then adds it to the mybox through addMybox, opens its detail, or starts
 * SendSpeedgoActivity for result 103. That result lists per-market template numbers, and
 * sendSpeedgo sends the product to one market at a time, each response choosing the next market,
 * with counters, tmpNo fields, productBean and sendBean2 shared as fields and reset by the
 * ll_speed handler before each run. Event-list items take a separate path, openMenu to
 * sendSpeedGo, which hands the chosen products to a named job through the Activity Result API.
 */
package com.meldanor.speedgo.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager2.widget.ViewPager2;

import com.bumptech.glide.Glide;
import com.meldanor.speedgo.AppFragment;
import com.meldanor.speedgo.Constants;
import com.meldanor.speedgo.R;
import com.meldanor.speedgo.SpeedgoApplication;
import com.meldanor.speedgo.activities.AutoProductActivity;
import com.meldanor.speedgo.activities.MainActivity;
import com.meldanor.speedgo.activities.ProductViewActivity;
import com.meldanor.speedgo.activities.SendSpeedgoActivity;
import com.meldanor.speedgo.adapters.HashtagAdapter2;
import com.meldanor.speedgo.adapters.MdKeywordAdapter;
import com.meldanor.speedgo.adapters.PallBoardAdapter;
import com.meldanor.speedgo.adapters.SendAdapter2;
import com.meldanor.speedgo.base.adapter.BaseAdapter;
import com.meldanor.speedgo.base.bean.MyProductBean;
import com.meldanor.speedgo.bean.EventBean;
import com.meldanor.speedgo.bean.HashtagBean;
import com.meldanor.speedgo.bean.MarketBean;
import com.meldanor.speedgo.bean.MyboxBean;
import com.meldanor.speedgo.bean.PallBoardBean;
import com.meldanor.speedgo.bean.ProductBean;
import com.meldanor.speedgo.bean.SendBean2;
import com.meldanor.speedgo.customview.CustomProgressDialog;
import com.meldanor.speedgo.customview.MyLinearLayoutManager;
import com.meldanor.speedgo.logic.curation.activity.EventProductsActivity;
import com.meldanor.speedgo.logic.curation.adapter.Best100ProductAdapter;
import com.meldanor.speedgo.logic.curation.adapter.Best100ProductViewPagerAdapter;
import com.meldanor.speedgo.logic.curation.bean.Best100Bean;
import com.meldanor.speedgo.logic.subscribe.activity.SubscribeInfoActivity;
import com.meldanor.speedgo.utils.HttpUtils;
import com.meldanor.speedgo.utils.JobUtils;
import com.meldanor.speedgo.utils.MenuUtils;
import com.google.android.material.tabs.TabLayout;

import java.io.IOException;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fragment is also the dismiss listener of each popup that calls setOnDismissListener(this),
 * so closing any of those popups brings the window back to full opacity. It is also the click
 * listener of the five header views wired in onViewCreated.
 */
public class CurationFragment extends AppFragment implements View.OnClickListener, PopupWindow.OnDismissListener {

    TextView text_view_month;
    TextView text_view_pall_board;
    TextView text_view_close;
    TextView text_view_speedgo;
    TextView text_view_error_code;
    TextView text_view_close2;
    TextView text_view_current_count2;
    TextView text_view_total_count2;
    TextView text_view_go_mybox;
    TextView text_view_event_all;
    RelativeLayout rl_pall_board;
    RelativeLayout rl_best100;
    RelativeLayout rl_ss,rl_cp,rl_es,rl_ld,rl_wm,rl_os,rl_gm,rl_itp;
    ImageView image_view_market;
    ImageView image_view_event;
    ImageView image_view_subscribe;
    ViewFlipper view_flipper;

    TabLayout tab_layout;
    ViewPager2 mViewPager;
    SwipeRefreshLayout swipe_refresh_layout;

    RecyclerView recycler_view_qty;
    RecyclerView recycler_view_event;

    PallBoardAdapter pallBoardAdapter_qty;
    Best100ProductViewPagerAdapter best100ProductAdapter;

    ProductBean productBean;
    SendBean2 sendBean2;
    EventBean eventBean;

    CustomProgressDialog progressDialog;
    RecyclerView recycler_view_send;
    RecyclerView recycler_view_hashtag;
    MdKeywordAdapter mdKeywordAdapter;
    HashtagAdapter2 hashtagAdapter;

    LinearLayout ll_1;
    LinearLayout ll_msg;
    LinearLayout ll_2;
    LinearLayout ll_detail;
    LinearLayout ll_mybox;
    LinearLayout ll_speed;

    /**
     * Shared singleton that supplies the server token, the VIP check, toasts and error handling,
     * and holds selected_myboxs, which the ll_speed handler refills before SendSpeedgoActivity
     * opens.
     */
    Constants _constants = Constants.getInstance();
    View itemView;
    int cp_total_success;
    int cp_total_failed;
    /**
     * request_count counts sendProduct responses in the current run and is incremented on the
     * OkHttp callback thread. selected_size is the number of markets picked, and a response only
     * chains to another market while request_count is below it. send_count counts finished rounds
     * over all picked markets and is the value shown as the current count in the send popup.
     */
    int send_count,request_count,selected_size;
    public PopupWindow pwMdKeyword;
    public PopupWindow pwProduct;
    public CheckBox checkbox_all;
    public TextView text_view_selected;
    /**
     * Rows of the send popup's list. The last element is the row that sendBean2 points to, because
     * the ll_speed handler and refresh_recycler_view each create a new SendBean2, assign it to
     * sendBean2 and append that same object.
     */
    public ArrayList<SendBean2> sends = new ArrayList<SendBean2>();
    private PopupWindow pwAlert;
    private PopupWindow pwAlert2;
    private PopupWindow pwMarket;
    private PopupWindow pwMybox;
    private PopupWindow pwSend;

    ImageButton image_button_close;
    TextView text_view_current_count,text_view_total_count;
    public SendAdapter2 sendAdapter2;
    LinearLayoutManager layoutManager;
    ImageView image_view_send_ing2;
    /**
     * One template number per market, read from the 103 result. An empty or null value means the
     * market was not picked; sendSpeedgo puts the matching value in its form body. sstore is read
     * from the result only when ss_tmpNo is non-empty and is sent only with the "ss" request.
     */
    String ss_tmpNo,lo_tmpNo,cp_tmpNo,es_tmpNo,wmp_tmpNo,iac_tmpNo,gmkt_tmpNo,itp_tmpNo,sstore;
    /**
     * Number of non-empty tmpNo values in the current run. onActivityResult only ever increments
     * it, so it starts from zero only because the ll_speed handler resets it before
     * SendSpeedgoActivity opens.
     */
    int selected_market_count;
    /**
     * Failed and successful setMbSave responses for the current add. addMybox compares their sum
     * with selected_count to decide when to show the summary alert.
     */
    int response_count_faild;
    int response_count_success;
    int ss_total_success,ss_total_failed;
    /**
     * Per-market response counters. The ld, wm, os and gm counters hold the results for market
     * codes "lo", "wmp", "iac" and "gmkt"; the other four share the code's name. The same pairing
     * applies to the total_success and total_failed counters and their text views.
     */
    int ss_send_count,cp_send_count,es_send_count,ld_send_count,wm_send_count,os_send_count,gm_send_count,itp_send_count;
    int es_total_success,es_total_failed;
    int ld_total_success,ld_total_failed;

    int wm_total_success,wm_total_failed;
    int os_total_success,os_total_failed;
    int gm_total_success,gm_total_failed;
    int itp_total_success,itp_total_failed;

    /**
     * Result totals in the send popup. They are written only in the sendSpeedgo UI step, and only
     * while send_count equals 1.
     */
    TextView text_view_ss_total_success;
    TextView text_view_ss_total_failed;
    TextView text_view_cp_total_success;
    TextView text_view_cp_total_failed;
    TextView text_view_es_total_success;
    TextView text_view_es_total_failed;
    TextView text_view_ld_total_success;
    TextView text_view_ld_total_failed;
    TextView text_view_wm_total_success;
    TextView text_view_wm_total_failed;
    TextView text_view_os_total_success;
    TextView text_view_os_total_failed;
    TextView text_view_gm_total_success;
    TextView text_view_gm_total_failed;
    TextView text_view_itp_total_success;
    TextView text_view_itp_total_failed;


    private View vAlert;
    private View vAlert2;
    private View vMybox;
    private View vProduct;
    private View vSend;
    TextView text_view_ok,text_view_cancel;
    TextView text_view_msg;
    TextView text_view_msg2;
    TextView text_view_msg3;
    TextView text_view_msg4;
    ImageView image_view_icon;
    ImageView image_view_ss4;
    ImageView image_view_cp4;
    ImageView image_view_ld4;
    ImageView image_view_es4;
    ImageView image_view_wm4;
    ImageView image_view_os4;
    ImageView image_view_gm4;
    ImageView image_view_itp4;
    /**
     * Button inside the MD keyword popup. It exists only once setPopupWindow_MdKeyword has run,
     * which onViewCreated does before onResume reads it.
     */
    TextView text_view_auto;
    TextView text_view_ok2;
    TextView text_view_msg_mybox;
    TextView text_view_itemNo,text_view_name,text_view_add;
    EditText edit_text_hashtag;
    ImageView image_view;
    /**
     * Number of setMbSave responses addMybox waits for before it shows the summary. The
     * text_view_add handler sets it to 1 in single-product mode and otherwise leaves the previous
     * value in place.
     */
    public int selected_count;
    DecimalFormat df = new DecimalFormat("###,###.####");
    /**
     * Launcher for SendSpeedgoActivity on the openMenu path; its callback is registered in
     * onCreate.
     */
    ActivityResultLauncher<Intent> activityResultLauncher;
    /**
     * Key under which JobUtils tracks the send job. While a job under this key runs, a new result
     * only reopens that job's dialog.
     */
    String job_name = "best_100_fragment_first_button_2";

    /**
     * Value of the market query parameter sent by getBest100 and getBest100_2.
     */
    String market = "all";

    /**
     * Products handed to SendSpeedgoActivity by the last sendSpeedGo call. The result callback
     * builds the job from this list, or from the app's selected products when it is null.
     */
    List<MyProductBean> tempBeanList;
    /**
     * Changes the alpha of the host activity's window. Popups opening from the bottom set 0.5, and
     * onDismiss restores 1. getActivity() is dereferenced, so the fragment must be attached.
     */
    public void setBackgroundAlpha(float alpha) {
        //アクティビティ全体を、半透明にする
        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        lp.alpha = alpha;
        getActivity().getWindow().setAttributes(lp);
    }

    /**
     * Runs for every popup registered with setOnDismissListener(this). pwProduct is not
     * registered, so dismissing it leaves the alpha as it is.
     */
    @Override
    public void onDismiss() {
        //透明度を1にする
        setBackgroundAlpha(1f);
    }
    /**
     * text_view_close sets this flag and the ll_speed handler clears it. A sendSpeedgo response
     * chains to the next market only while the flag is false, so setting it lets the request in
     * flight finish but starts no new one.
     */
    public boolean is_stop;

    /**
     * Keywords from getMdKeywd, appended on the callback thread. The same list backs
     * mdKeywordAdapter, the flipper entries and the comma-joined string sent by text_view_auto.
     */
    ArrayList<String> md_keywords = new ArrayList<String>();

    /**
     * Entries appended by getBest100's response parsing.
     */
    List<Best100Bean> best100 = new ArrayList<>();

    /**
     * Backing list of pallBoardAdapter_qty. getPallBoard100 appends to it on the UI thread only.
     */
    ArrayList<PallBoardBean> pallBoard_qty = new ArrayList<PallBoardBean>();

    /**
     * Backing list of best100ProductAdapter, filled by getEvent. The bind listener indexes it by
     * adapter position, so it must change only together with a notify on that adapter.
     */
    List<MyProductBean> products_event = new ArrayList<>();
    ArrayList<HashtagBean> hashtags = new ArrayList<HashtagBean>();

    ArrayList<ProductBean> products_selected = new ArrayList<ProductBean>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registered in onCreate because the Activity Result API requires a fragment to register
        // before it reaches the started state. The lambda runs when SendSpeedgoActivity returns.
        activityResultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
            // Any result other than RESULT_OK, such as backing out, does nothing.
            // JobUtils.handlerMarketList turns the returned intent into the list of chosen
            // markets.
            if (result.getResultCode() == Activity.RESULT_OK) {
                Intent data = result.getData();
                List<MarketBean> marketBeanList = JobUtils.handlerMarketList(data);
                // When a job under job_name is already running, its dialog is shown again and no
                // second job is added.
                if (JobUtils.isJobRunning(job_name)) {
                    JobUtils.showJobDialog(getCurrFragmentManager(), job_name);
                    return;
                } else {
                    // tempBeanList was set by sendSpeedGo just before the launch, so the job is
                    // built for the products that opened SendSpeedgoActivity.
                    // Re-created (e.g. on rotation) while the send screen was open, this has lost
                    // tempBeanList; sendSpeedGo kept the same products as the selected ones.
                    JobUtils.addSelectJobForProductList(getCurrContext(), job_name, marketBeanList, tempBeanList != null ? tempBeanList : getAppConstants().selected_product);
                    JobUtils.showJobDialog(getCurrFragmentManager(), job_name);
                }

            }
        });
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_curation, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Views are looked up first, popups are built next and the requests are sent last. The
        // request callbacks write to fields that this setup assigns, such as view_flipper,
        // mdKeywordAdapter, pallBoardAdapter_qty and best100ProductAdapter.
        super.onViewCreated(view, savedInstanceState);
        text_view_month = view.findViewById(R.id.text_view_month);
        rl_pall_board = view.findViewById(R.id.rl_pall_board);
        image_view_market = view.findViewById(R.id.image_view_market);
        mViewPager = view.findViewById(R.id.viewpager);
        tab_layout = view.findViewById(R.id.tab_layout);
        recycler_view_qty = view.findViewById(R.id.recycler_view_qty);
        recycler_view_event = view.findViewById(R.id.recycler_view_event);
        rl_best100 = view.findViewById(R.id.rl_best100);
        text_view_pall_board = view.findViewById(R.id.text_view_pall_board);
        image_view_event = view.findViewById(R.id.image_view_event);
        image_view_subscribe = view.findViewById(R.id.image_view_subscribe);
        text_view_event_all = view.findViewById(R.id.text_view_event_all);
        view_flipper = view.findViewById(R.id.view_flipper);
        // The flipper slides keyword entries in and out with these animations. The entries
        // themselves are added later by getMdKeywd's UI step.
        view_flipper.setInAnimation(getContext(),
                R.anim.animation_down_up_in_animation);
        view_flipper.setOutAnimation(getContext(),
                R.anim.animation_down_up_out_animation);
        rl_pall_board.setOnClickListener(this);
        rl_best100.setOnClickListener(this);
        text_view_pall_board.setOnClickListener(this);
        text_view_event_all.setOnClickListener(this);
        image_view_subscribe.setOnClickListener(this);


        // The board list scrolls horizontally and shows pallBoard_qty, filled by getPallBoard100.
        pallBoardAdapter_qty = new PallBoardAdapter(pallBoard_qty,getContext());
        LinearLayoutManager layoutManager1 = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        recycler_view_qty.setLayoutManager(layoutManager1);
        recycler_view_qty.setAdapter(pallBoardAdapter_qty);

        best100ProductAdapter = new Best100ProductViewPagerAdapter(products_event);
        // Runs when a row is bound. It looks up products_event at the holder's position and
        // attaches two handlers: the more button opens the product menu through openMenu, and the
        // image opens ProductViewActivity with the item number under "id". The cast expects this
        // adapter to create Best100ProductAdapter.ViewHolder rows.
        best100ProductAdapter.setOnInitBindItemViewListner(new BaseAdapter.OnInitBindItemViewListner() {
            @Override
            public void onInitBindView(RecyclerView.ViewHolder holder, int position) {
                Best100ProductAdapter.ViewHolder viewHolder = (Best100ProductAdapter.ViewHolder)holder;
                // Each handler captures the bean for this position at bind time, so a later tap
                // acts on the product that was shown when the row was bound.
                MyProductBean productBean = products_event.get(position);
                viewHolder.image_button_more.setOnClickListener(view -> {
                    openMenu(view,productBean);
                });

                viewHolder.image_view.setOnClickListener(v -> {

                    Intent intent = new Intent(currContext, ProductViewActivity.class);

                    intent.putExtra("id", productBean.getItemNo());
                    currContext.startActivity(intent);
                });
            }
        });
        // The event list scrolls vertically and uses the adapter that shows products_event.
        recycler_view_event.setLayoutManager(new LinearLayoutManager(getContext()));
        recycler_view_event.setAdapter(best100ProductAdapter);

        // Every popup is built once per view creation. Later handlers reuse the views stored in
        // fields here, such as ll_1, text_view_msg2 and edit_text_hashtag.
        setPopupWindow_Market();
        setPopupWindow_MdKeyword();
        setPopupWindow_item();
        setPopupWindow_mybox();
        setPopupWindow_alert2();
        setPopupWindow_send();
        // The four requests do not depend on one another and can complete in any order. Each
        // callback changes only its own list and views.
        getMdKeywd();
        getBest100();
        getPallBoard100("ss","qty");
        getEvent();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Checked on every resume, so a VIP change is picked up when the user returns to this
        // screen. Non-VIP users do not see the automatic-product button in the keyword popup.
        if (!_constants.isVip(getContext())){
            text_view_auto.setVisibility(View.GONE);
        }else {
            text_view_auto.setVisibility(View.VISIBLE);

        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onClick(View v) {
        // Several cases cast the context to MainActivity, so the fragment must be hosted by
        // MainActivity or those clicks throw ClassCastException.
        switch (v.getId()){
            case R.id.image_view_subscribe:{
                Intent intent = new Intent(getContext(), SubscribeInfoActivity.class);
                startActivity(intent);
                break;
            }
            case R.id.rl_best100:{
                ((MainActivity) getContext()).goBest100();
                break;
            }
            // The board row and the board title both open the "ss" board screen in MainActivity.
            case R.id.rl_pall_board:{
                ((MainActivity) getContext()).goPallProduct("ss");
                break;
            }
            case R.id.text_view_pall_board:{
                ((MainActivity) getContext()).goPallProduct("ss");
                break;
            }
            // eventBean stays null until getEvent's UI step assigns it, and the intent carries
            // whatever value it holds at the time of the tap.
            case R.id.text_view_event_all:{
                Intent intent = new Intent(getContext(), EventProductsActivity.class);
                intent.putExtra("event",eventBean);
                startActivity(intent);
                break;
            }
        }
    }

    /**
     * The dialog is created on first use and reused afterwards. It cannot be cancelled by the
     * user, so only dismissProgressDialog closes it.
     */
    private void showProgressDialog() {
        if(progressDialog == null) {
            progressDialog = new CustomProgressDialog(getContext());

            // A transparent window background leaves only the dialog's own content visible over
            // the screen.
            progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(
                    android.graphics.Color.TRANSPARENT));

            progressDialog.setCancelable(false);
        }

        progressDialog.show();
    }

    /**
     * Does nothing when no dialog was created or when it is not showing, so any request path can
     * call it whether or not it opened the dialog.
     */
    final void dismissProgressDialog() {
        if(progressDialog != null && progressDialog.isShowing()){
            progressDialog.dismiss();
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closes a dialog still showing so it does not outlive the fragment.
        dismissProgressDialog();
        // Any exception from dismissing the alert popup is printed and swallowed, so onDestroy
        // always returns normally.
        try{
            pwAlert.dismiss();
        }catch (Exception e){
            e.printStackTrace();
        }

    }


    /**
     * Builds pwAlert from pop_alert at full screen width and stores its message, icon and button
     * views in fields. Both the cancel text and the close button just dismiss it, and dismissal
     * restores the window alpha through onDismiss.
     */
    void setPopupWindow_alert (){
        vAlert = ((LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.pop_alert, null);
        pwAlert = new PopupWindow(vAlert, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);
        pwAlert.setWidth(getResources().getDisplayMetrics().widthPixels);
        pwAlert.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        pwAlert.setAnimationStyle(R.style.popWindowAnimation);
        pwAlert.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        pwAlert.setOutsideTouchable(true);
        pwAlert.setFocusable(true);
        pwAlert.setOnDismissListener(this);
        text_view_ok = vAlert.findViewById(R.id.text_view_ok);
        text_view_msg = vAlert.findViewById(R.id.text_view_msg);
        image_view_icon = vAlert.findViewById(R.id.image_view_icon);
        text_view_cancel = vAlert.findViewById(R.id.text_view_cancel);

        ImageButton image_button_close = vAlert.findViewById(R.id.image_button_close);



        text_view_cancel.setOnClickListener(new View.OnClickListener() {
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
     * Builds the market chooser. The nine radio buttons are not grouped by a RadioGroup here, so
     * each click handler unchecks the other eight by hand, then sets the matching icon on
     * image_view_market and closes the popup. Only that icon changes in this method.
     */
    void setPopupWindow_Market() {
        View v = ((LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.pop_curation_market, null);
        pwMarket = new PopupWindow(v, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);
        pwMarket.setWidth(getResources().getDisplayMetrics().widthPixels);
        pwMarket.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        pwMarket.setAnimationStyle(R.style.popWindowAnimation);
        pwMarket.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        pwMarket.setOutsideTouchable(true);
        pwMarket.setFocusable(true);
        pwMarket.setOnDismissListener(this);

        ImageButton image_button_close = (ImageButton) v.findViewById(R.id.image_button_close);
        RadioButton rb_all = (RadioButton) v.findViewById(R.id.rb_all);
        RadioButton rb_ss = (RadioButton) v.findViewById(R.id.rb_ss);
        RadioButton rb_cp = (RadioButton) v.findViewById(R.id.rb_cp);
        RadioButton rb_es = (RadioButton) v.findViewById(R.id.rb_es);
        RadioButton rb_lo = (RadioButton) v.findViewById(R.id.rb_lo);
        RadioButton rb_wmp = (RadioButton) v.findViewById(R.id.rb_wmp);
        RadioButton rb_iac = (RadioButton) v.findViewById(R.id.rb_iac);
        RadioButton rb_gmkt = (RadioButton) v.findViewById(R.id.rb_gmkt);
        RadioButton rb_itp = (RadioButton) v.findViewById(R.id.rb_itp);

        // "All" shows the all2 icon. Each handler below follows the same pattern with its own
        // drawable.
        rb_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rb_ss.setChecked(false);
                rb_cp.setChecked(false);
                rb_es.setChecked(false);
                rb_lo.setChecked(false);
                rb_wmp.setChecked(false);
                rb_iac.setChecked(false);
                rb_gmkt.setChecked(false);
                rb_itp.setChecked(false);
                image_view_market.setBackgroundResource(R.drawable.all2);
                pwMarket.dismiss();
            }
        });
        rb_ss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rb_all.setChecked(false);
                rb_cp.setChecked(false);
                rb_es.setChecked(false);
                rb_lo.setChecked(false);
                rb_wmp.setChecked(false);
                rb_iac.setChecked(false);
                rb_gmkt.setChecked(false);
                rb_itp.setChecked(false);
                image_view_market.setBackgroundResource(R.drawable.smart_l_1);
                pwMarket.dismiss();
            }
        });
        rb_cp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rb_all.setChecked(false);
                rb_ss.setChecked(false);
                rb_es.setChecked(false);
                rb_lo.setChecked(false);
                rb_wmp.setChecked(false);
                rb_iac.setChecked(false);
                rb_gmkt.setChecked(false);
                rb_itp.setChecked(false);
                image_view_market.setBackgroundResource(R.drawable.coupang_icon_1);
                pwMarket.dismiss();
            }
        });
        rb_es.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rb_all.setChecked(false);
                rb_ss.setChecked(false);
                rb_cp.setChecked(false);
                rb_lo.setChecked(false);
                rb_wmp.setChecked(false);
                rb_iac.setChecked(false);
                rb_gmkt.setChecked(false);
                rb_itp.setChecked(false);
                image_view_market.setBackgroundResource(R.drawable.es_icon_1);
                pwMarket.dismiss();
            }
        });
        rb_lo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rb_all.setChecked(false);
                rb_ss.setChecked(false);
                rb_cp.setChecked(false);
                rb_es.setChecked(false);
                rb_wmp.setChecked(false);
                rb_iac.setChecked(false);
                rb_gmkt.setChecked(false);
                rb_itp.setChecked(false);
                image_view_market.setBackgroundResource(R.drawable.img_on);
                pwMarket.dismiss();
            }
        });
        rb_wmp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rb_all.setChecked(false);
                rb_ss.setChecked(false);
                rb_cp.setChecked(false);
                rb_es.setChecked(false);
                rb_lo.setChecked(false);
                rb_iac.setChecked(false);
                rb_gmkt.setChecked(false);
                rb_itp.setChecked(false);
                image_view_market.setBackgroundResource(R.drawable.img_w_1);
                pwMarket.dismiss();
            }
        });
        rb_iac.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rb_all.setChecked(false);
                rb_ss.setChecked(false);
                rb_cp.setChecked(false);
                rb_es.setChecked(false);
                rb_lo.setChecked(false);
                rb_wmp.setChecked(false);
                rb_gmkt.setChecked(false);
                rb_itp.setChecked(false);
                image_view_market.setBackgroundResource(R.drawable.img_a);
                pwMarket.dismiss();
            }
        });
        rb_gmkt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rb_all.setChecked(false);
                rb_ss.setChecked(false);
                rb_cp.setChecked(false);
                rb_es.setChecked(false);
                rb_lo.setChecked(false);
                rb_wmp.setChecked(false);
                rb_iac.setChecked(false);
                rb_itp.setChecked(false);
                image_view_market.setBackgroundResource(R.drawable.img_g);
                pwMarket.dismiss();
            }
        });
        rb_itp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rb_all.setChecked(false);
                rb_ss.setChecked(false);
                rb_cp.setChecked(false);
                rb_es.setChecked(false);
                rb_lo.setChecked(false);
                rb_wmp.setChecked(false);
                rb_iac.setChecked(false);
                rb_gmkt.setChecked(false);
                image_view_market.setBackgroundResource(R.drawable.img_in);
                pwMarket.dismiss();
            }
        });
        image_button_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pwMarket.dismiss();
            }
        });
    }

    /**
     * Builds the MD keyword popup. Its list shows md_keywords through mdKeywordAdapter, which
     * getMdKeywd notifies after filling the list; the close button only dismisses.
     */
    void setPopupWindow_MdKeyword() {
        View v = ((LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.pop_md_keyword, null);
        pwMdKeyword = new PopupWindow(v, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);
        pwMdKeyword.setWidth(getResources().getDisplayMetrics().widthPixels);
        pwMdKeyword.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        pwMdKeyword.setAnimationStyle(R.style.popWindowAnimation);
        pwMdKeyword.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        pwMdKeyword.setOutsideTouchable(true);
        pwMdKeyword.setFocusable(true);
        pwMdKeyword.setOnDismissListener(this);
        ImageButton image_button_close = v.findViewById(R.id.image_button_close);
        RecyclerView recycler_view =  v.findViewById(R.id.recycler_view);
        // Stored as a field because onResume shows or hides this button according to the VIP
        // check.
        text_view_auto = v.findViewById(R.id.text_view_auto);



        mdKeywordAdapter = new MdKeywordAdapter(md_keywords,getContext());
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recycler_view.setLayoutManager(layoutManager);
        recycler_view.setAdapter(mdKeywordAdapter);

        image_button_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pwMdKeyword.dismiss();
            }
        });

        // Sends all keywords as one comma-separated string. For example, ["a", "b"] builds ",a,b"
        // in the loop, and substring(1) removes the leading comma to give "a,b".
        text_view_auto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String keyword = "";
                for (int i = 0; i < md_keywords.size(); i++) {
                    keyword = keyword + "," + md_keywords.get(i);
                }
                keyword = keyword.substring(1);
                // AutoProductActivity receives the joined string under "keyword", and the popup
                // closes right after it starts.
                Intent intent = new Intent(getContext(), AutoProductActivity.class);
                intent.putExtra("keyword", keyword);
                startActivity(intent);
                pwMdKeyword.dismiss();
            }
        });
    }

    /**
     * Stores the anchor view and the product that the product popup's handlers and
     * onActivityResult use later, then shows pwProduct 2 px below the view. It must be called
     * before any of those handlers runs, because they read productBean and itemView.
     */
    public void showPop(View v,ProductBean productBean) {
        itemView = v;
        this.productBean = productBean;
        pwProduct.showAsDropDown(v, 0, 2);
    }
    /**
     * Only request 103, which the ll_speed handler starts, with RESULT_OK is handled. The send
     * popup is anchored to itemView, which showPop set, and the window is dimmed.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 103 && resultCode == Activity.RESULT_OK) {
            pwSend.showAtLocation(itemView, Gravity.BOTTOM, 0, 0);
            setBackgroundAlpha(0.5f);
            ll_1.setVisibility(View.VISIBLE);
            // This path always sends a single product, so both target-count labels show 1.
            text_view_total_count.setText(" / 대상상품 " + String.valueOf(1));
            text_view_total_count2.setText(" / 대상상품 " + String.valueOf(1));

            // Each extra is null or empty when SendSpeedgoActivity did not return it, and
            // TextUtils.isEmpty treats both as "market not picked".
            ss_tmpNo = data.getStringExtra("ss_tmpNo");
            lo_tmpNo = data.getStringExtra("lo_tmpNo");
            cp_tmpNo = data.getStringExtra("cp_tmpNo");
            es_tmpNo = data.getStringExtra("es_tmpNo");

            wmp_tmpNo = data.getStringExtra("wmp_tmpNo");
            iac_tmpNo = data.getStringExtra("iac_tmpNo");
            gmkt_tmpNo = data.getStringExtra("gmkt_tmpNo");
            itp_tmpNo = data.getStringExtra("itp_tmpNo");

            // Counts the picked markets. For example, non-empty ss, es and itp values give a count
            // of 3; sstore is read only in the ss case.
            if (!TextUtils.isEmpty(ss_tmpNo)) {
                sstore = data.getStringExtra("sstore");
                selected_market_count++;
            }
            if (!TextUtils.isEmpty(cp_tmpNo)) {
                selected_market_count++;
            }
            if (!TextUtils.isEmpty(es_tmpNo)) {
                selected_market_count++;
            }
            if (!TextUtils.isEmpty(lo_tmpNo)) {
                selected_market_count++;
            }

            if (!TextUtils.isEmpty(wmp_tmpNo)) {
                selected_market_count++;
            }
            if (!TextUtils.isEmpty(iac_tmpNo)) {
                selected_market_count++;
            }
            if (!TextUtils.isEmpty(gmkt_tmpNo)) {
                selected_market_count++;
            }
            if (!TextUtils.isEmpty(itp_tmpNo)) {
                selected_market_count++;
            }
            // The count is copied into selected_size, which is the limit on request_count that
            // ends the chain in sendSpeedgo's response step.
            selected_size = selected_market_count;
            // The first request goes to the first picked market in the fixed order ss, cp, es, lo,
            // wmp, iac, gmkt, itp. Each response then picks the next one. If nothing was picked,
            // no request is sent and the popup stays on its first panel.
            if (!TextUtils.isEmpty(ss_tmpNo)){
                sendSpeedgo("ss");
            }else if (!TextUtils.isEmpty(cp_tmpNo)){
                sendSpeedgo("cp");
            }else if (!TextUtils.isEmpty(es_tmpNo)){
                sendSpeedgo("es");
            }else if (!TextUtils.isEmpty(lo_tmpNo)){
                sendSpeedgo("lo");
            }else if (!TextUtils.isEmpty(wmp_tmpNo)){
                sendSpeedgo("wmp");
            }else if (!TextUtils.isEmpty(iac_tmpNo)){
                sendSpeedgo("iac");
            }else if (!TextUtils.isEmpty(gmkt_tmpNo)){
                sendSpeedgo("gmkt");
            }else if (!TextUtils.isEmpty(itp_tmpNo)){
                sendSpeedgo("itp");
            }
        }

    }
    /**
     * Builds the send-progress popup and stores its views in fields that sendSpeedgo updates. ll_1
     * is the in-progress panel, ll_2 the result panel with per-market totals, and the rl_* rows
     * appear for each market that answered.
     */
    void setPopupWindow_send() {
        vSend = ((LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.pop_send, null);
        pwSend = new PopupWindow(vSend, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);
        pwSend.setWidth(getResources().getDisplayMetrics().widthPixels);
        pwSend.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        // An animation style of -1 selects the platform's default popup animation.
        pwSend.setAnimationStyle(-1);
        pwSend.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        pwSend.setOutsideTouchable(true);
        pwSend.setFocusable(true);
        pwSend.setOnDismissListener(this);
        ll_1 = vSend.findViewById(R.id.ll_1);
        text_view_current_count = vSend.findViewById(R.id.text_view_current_count);
        text_view_total_count = vSend.findViewById(R.id.text_view_total_count);
        text_view_speedgo = vSend.findViewById(R.id.text_view_speed);
        text_view_close = vSend.findViewById(R.id.text_view_close);
        recycler_view_send = vSend.findViewById(R.id.recycler_view);

        // The list shows sends, which starts each run with one row and gains one row per finished
        // round.
        sendAdapter2 = new SendAdapter2(sends,getContext());
        layoutManager = new LinearLayoutManager(getContext());
        recycler_view_send.setLayoutManager(new MyLinearLayoutManager(getContext()));
        recycler_view_send.setAdapter(sendAdapter2);

        image_view_send_ing2 = vSend.findViewById(R.id.image_view_send_ing);
        ll_msg = vSend.findViewById(R.id.ll_msg);
        text_view_error_code = vSend.findViewById(R.id.text_view_error_code);

        // Glide loads the send_ing_2 drawable into the progress image and ties the load to this
        // fragment's lifecycle.
        Glide.with(CurationFragment.this).load(R.drawable.send_ing_2).into(image_view_send_ing2);

        ll_2 = vSend.findViewById(R.id.ll_2);
        rl_ss = vSend.findViewById(R.id.rl_ss);
        rl_cp = vSend.findViewById(R.id.rl_cp);
        rl_es = vSend.findViewById(R.id.rl_es);
        rl_ld = vSend.findViewById(R.id.rl_ld);

        rl_wm = vSend.findViewById(R.id.rl_wm);
        rl_os = vSend.findViewById(R.id.rl_os);
        rl_gm = vSend.findViewById(R.id.rl_gm);
        rl_itp = vSend.findViewById(R.id.rl_itp);

        image_view_ss4 = vSend.findViewById(R.id.image_view_ss4);
        image_view_cp4 = vSend.findViewById(R.id.image_view_cp4);
        image_view_es4 = vSend.findViewById(R.id.image_view_es4);
        image_view_ld4 = vSend.findViewById(R.id.image_view_ld4);

        image_view_wm4 = vSend.findViewById(R.id.image_view_wm4);
        image_view_os4 = vSend.findViewById(R.id.image_view_os4);
        image_view_gm4 = vSend.findViewById(R.id.image_view_gm4);
        image_view_itp4 = vSend.findViewById(R.id.image_view_itp4);

        text_view_ss_total_success = vSend.findViewById(R.id.text_view_ss_total_success);
        text_view_ss_total_failed = vSend.findViewById(R.id.text_view_ss_total_failed);
        text_view_cp_total_success = vSend.findViewById(R.id.text_view_cp_total_success);
        text_view_cp_total_failed = vSend.findViewById(R.id.text_view_cp_total_failed);
        text_view_es_total_success = vSend.findViewById(R.id.text_view_es_total_success);
        text_view_es_total_failed = vSend.findViewById(R.id.text_view_es_total_failed);
        text_view_ld_total_success = vSend.findViewById(R.id.text_view_ld_total_success);
        text_view_ld_total_failed = vSend.findViewById(R.id.text_view_ld_total_failed);

        text_view_wm_total_success = vSend.findViewById(R.id.text_view_wm_total_success);
        text_view_wm_total_failed = vSend.findViewById(R.id.text_view_wm_total_failed);
        text_view_os_total_success = vSend.findViewById(R.id.text_view_os_total_success);
        text_view_os_total_failed = vSend.findViewById(R.id.text_view_os_total_failed);
        text_view_gm_total_success = vSend.findViewById(R.id.text_view_gm_total_success);
        text_view_gm_total_failed = vSend.findViewById(R.id.text_view_gm_total_failed);
        text_view_itp_total_success = vSend.findViewById(R.id.text_view_itp_total_success);
        text_view_itp_total_failed = vSend.findViewById(R.id.text_view_itp_total_failed);

        text_view_current_count2 = vSend.findViewById(R.id.text_view_current_count2);
        text_view_total_count2 = vSend.findViewById(R.id.text_view_total_count2);
        text_view_close2 = vSend.findViewById(R.id.text_view_close2);



        // Of the three buttons, only text_view_close sets is_stop. The other two only close the
        // popup, so a running chain keeps sending in the background after they are pressed.
        text_view_speedgo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pwSend.dismiss();
            }
        });

        text_view_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                is_stop = true;
                pwSend.dismiss();
            }
        });
        text_view_close2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pwSend.dismiss();
            }
        });
    }
    /**
     * Builds the product action popup that showPop opens. It has no dismiss listener and no
     * dimming of its own, and each of its three entries closes it before acting.
     */
    private void setPopupWindow_item() {
        vProduct = ((LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.pop_product, null);
        pwProduct = new PopupWindow(vProduct, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);
        // Screen width minus two _48px margins. For example, on a 1080 px wide screen with the
        // dimension resolving to 48 px, the popup is 1080 - 48 - 48 = 984 px wide.
        pwProduct.setWidth(getResources().getDisplayMetrics().widthPixels - getResources().getDimensionPixelSize(R.dimen._48px) - getResources().getDimensionPixelSize(R.dimen._48px));
        pwProduct.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        pwProduct.setAnimationStyle(-1);
        pwProduct.setOutsideTouchable(true);
        ll_mybox = vProduct.findViewById(R.id.ll_mybox);
        ll_speed = vProduct.findViewById(R.id.ll_speed);
        ll_detail = vProduct.findViewById(R.id.ll_detail);

        // A tap anywhere on the popup's root view closes it.
        vProduct.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pwProduct.dismiss();
            }
        });
        // Moves from the action popup to the add-to-mybox popup for the product recorded by
        // showPop. Making image_view visible marks single-product mode, which the text_view_add
        // handler checks to set selected_count to 1.
        ll_mybox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pwProduct.dismiss();
                pwMybox.showAtLocation(ll_mybox, Gravity.BOTTOM, 0, 0);
                setBackgroundAlpha(0.5f);
                image_view.setVisibility(View.VISIBLE);
                text_view_itemNo.setVisibility(View.VISIBLE);
                text_view_name.setVisibility(View.VISIBLE);
                text_view_msg_mybox.setVisibility(View.GONE);
                Glide.with(getContext()).load(productBean.getImageUrl()).into(image_view);
                text_view_itemNo.setText(productBean.getItemNo());
                text_view_name.setText(productBean.getItemName());
            }
        });
        // Starts a send for the current productBean. Every counter, template number and result row
        // from the previous run is cleared first, because onActivityResult and the response
        // handlers only add to them.
        ll_speed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pwProduct.dismiss();
                ss_tmpNo = "";
                lo_tmpNo = "";
                cp_tmpNo = "";
                es_tmpNo = "";

                wmp_tmpNo = "";
                iac_tmpNo = "";
                gmkt_tmpNo = "";
                itp_tmpNo = "";

                // Must be zero before onActivityResult counts the picked markets; otherwise
                // markets from an earlier run would add to the new count.
                selected_market_count = 0 ;

                // The round and request counters restart, so the modulo checks in sendSpeedgo's
                // response step line up with this run's first request.
                request_count = 0;
                send_count = 0;

                ss_total_success = 0;
                ss_total_failed = 0;

                cp_total_success = 0;
                cp_total_failed = 0;

                es_total_success = 0;
                es_total_failed = 0;


                ld_total_success = 0;
                ld_total_failed = 0;


                wm_total_success = 0;
                wm_total_failed = 0;

                os_total_success = 0;
                os_total_failed = 0;

                gm_total_success = 0;
                gm_total_failed = 0;


                itp_total_success = 0;
                itp_total_failed = 0;
                ss_send_count = 0;
                cp_send_count = 0;
                es_send_count = 0;
                ld_send_count = 0;

                wm_send_count = 0;
                os_send_count = 0;
                gm_send_count = 0;
                itp_send_count = 0;

                ((MainActivity) getContext()).ll_1_pall_product.setVisibility(View.VISIBLE);
                ((MainActivity) getContext()).ll_2_pall_product.setVisibility(View.GONE);

                ((MainActivity) getContext()).rl_ss_pall_product.setVisibility(View.GONE);
                ((MainActivity) getContext()).rl_cp_pall_product.setVisibility(View.GONE);
                ((MainActivity) getContext()).rl_es_pall_product.setVisibility(View.GONE);
                ((MainActivity) getContext()).rl_ld_pall_product.setVisibility(View.GONE);
                ((MainActivity) getContext()).rl_wm_pall_product.setVisibility(View.GONE);
                ((MainActivity) getContext()).rl_os_pall_product.setVisibility(View.GONE);
                ((MainActivity) getContext()).rl_gm_pall_product.setVisibility(View.GONE);
                ((MainActivity) getContext()).rl_itp_pall_product.setVisibility(View.GONE);

                ((MainActivity) getContext()).text_view_current_count_pall_product.setText("");

                // A new run starts unstopped with exactly one result row, which sendBean2 points
                // to and which the first responses fill in.
                is_stop = false;
                sends.clear();
                sendBean2 = new SendBean2();
                sends.add(sendBean2);
                // selected_myboxs is cleared and given one MyboxBean copied from productBean,
                // including all eight per-market product ids, just before SendSpeedgoActivity
                // starts.
                _constants.selected_myboxs.clear();
                MyboxBean myboxBean = new MyboxBean();
                myboxBean.setItemNo(productBean.getItemNo());
                myboxBean.setSellerNick(productBean.getSellerNick());
                myboxBean.setImageUrl(productBean.getImageUrl());
                myboxBean.setItemName(productBean.getItemName());
                myboxBean.setSsProductId(productBean.getSsProductId());
                myboxBean.setCpProductId(productBean.getCpProductId());
                myboxBean.setEsProductId(productBean.getEsProductId());
                myboxBean.setLoProductId(productBean.getLoProductId());
                myboxBean.setWmpProductId(productBean.getWmpProductId());
                myboxBean.setIacProductId(productBean.getIacProductId());
                myboxBean.setGmktProductId(productBean.getGmktProductId());
                myboxBean.setItpProductId(productBean.getItpProductId());

                _constants.selected_myboxs.add(myboxBean);
                // Request code 103 is the one that onActivityResult handles.
                startActivityForResult(new Intent(getContext(), SendSpeedgoActivity.class), 103);
            }
        });
        // Opens the detail screen with the whole ProductBean under "product". Request code 100 has
        // no branch in onActivityResult here.
        ll_detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pwProduct.dismiss();
                {
                    Intent intent = new Intent(getContext(), ProductViewActivity.class);
                    intent.putExtra("product", productBean);
                    startActivityForResult(intent, 100);
                }
            }
        });
    }
    /**
     * Writes the chosen hashtag into the tag field with a leading "#". addMybox later sends that
     * field's text as "tag".
     */
    public void inputHashtag(HashtagBean hashtagBean) {
        edit_text_hashtag.setText("#"+hashtagBean.getTags());
    }
    /**
     * Builds the add-to-mybox popup. INPUT_METHOD_NEEDED with SOFT_INPUT_ADJUST_RESIZE lets the
     * keyboard open for the hashtag field and resize the popup instead of covering it.
     */
    void setPopupWindow_mybox() {
        vMybox = ((LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.pop_add_mybox, null);
        pwMybox = new PopupWindow(vMybox, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);
        pwMybox.setWidth(getResources().getDisplayMetrics().widthPixels);
        pwMybox.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        pwMybox.setAnimationStyle(R.style.popWindowAnimation);
        pwMybox.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        pwMybox.setOutsideTouchable(true);
        pwMybox.setFocusable(true);
        pwMybox.setOnDismissListener(this);
        pwMybox.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        pwMybox.setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        image_view = vMybox.findViewById(R.id.image_view);
        image_button_close = vMybox.findViewById(R.id.image_button_close);
        text_view_itemNo = vMybox.findViewById(R.id.text_view_itemNo);
        text_view_name = vMybox.findViewById(R.id.text_view_name);
        text_view_add = vMybox.findViewById(R.id.text_view_add);
        recycler_view_hashtag = (RecyclerView) vMybox.findViewById(R.id.recycler_view);
        edit_text_hashtag = vMybox.findViewById(R.id.edit_text_hashtag);
        text_view_msg_mybox = vMybox.findViewById(R.id.text_view_msg);

        // Hashtags are laid out three per row. Fixed size and no nested scrolling keep this list
        // from scrolling on its own inside the popup.
        recycler_view_hashtag.setLayoutManager(new GridLayoutManager(getContext(), 3));
        recycler_view_hashtag.setHasFixedSize(true);
        recycler_view_hashtag.setNestedScrollingEnabled(false);
        hashtagAdapter = new HashtagAdapter2(hashtags,getContext());
        // The adapter receives a reference to this fragment so that it can reach members such as
        // inputHashtag.
        hashtagAdapter.curationFragment = CurationFragment.this;

        recycler_view_hashtag.setAdapter(hashtagAdapter);

        text_view_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pwMybox.dismiss();
                // counters are per add request
                response_count_success = 0;
                response_count_faild = 0;
                // In single-product mode exactly one response is expected. Otherwise
                // selected_count keeps its previous value and the same item is added.
                if (image_view.getVisibility() == View.VISIBLE){
                    selected_count = 1;
                    addMybox(productBean.getItemNo());
                }else {
                    addMybox(productBean.getItemNo());

                }
            }
        });
        image_button_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pwMybox.dismiss();
            }
        });
    }

    /**
     * Builds the popup for the add-to-mybox summary. The layout's cancel view serves as the "go to
     * mybox" button, and msg2 and msg3 are shown only when some adds failed.
     */
    void setPopupWindow_alert2 (){
        vAlert2 = ((LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.pop_alert3, null);
        pwAlert2 = new PopupWindow(vAlert2, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);
        pwAlert2.setWidth(getResources().getDisplayMetrics().widthPixels);
        pwAlert2.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        pwAlert2.setAnimationStyle(R.style.popWindowAnimation);
        pwAlert2.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        pwAlert2.setOutsideTouchable(true);
        pwAlert2.setFocusable(true);
        pwAlert2.setOnDismissListener(this);
        text_view_ok2 = vAlert2.findViewById(R.id.text_view_ok);
        text_view_go_mybox = vAlert2.findViewById(R.id.text_view_cancel);
        text_view_msg2 = vAlert2.findViewById(R.id.text_view_msg);

        text_view_msg3 = vAlert2.findViewById(R.id.text_view_msg2);
        text_view_msg4 = vAlert2.findViewById(R.id.text_view_msg3);

        ImageButton image_button_close = vAlert2.findViewById(R.id.image_button_close);
        image_button_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pwAlert2.dismiss();
            }
        });

        // OK only closes the summary, and onDismiss restores the window alpha.
        text_view_ok2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pwAlert2.dismiss();
            }
        });
        // Restarts MainActivity as the root of a new, cleared task. The extras type "mybox_send"
        // and from "push" are left for MainActivity to read.
        text_view_go_mybox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent1 = new Intent(getContext(), MainActivity.class);
                intent1.putExtra("type","mybox_send");
                intent1.putExtra("from","push");
                intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent1);
            }
        });
    }

    /**
     * Loads the MD keywords with a bearer-token GET and no query parameters. On success it fills
     * md_keywords, then on the UI thread sets the title, adds one flipper entry per keyword and
     * starts the flipper.
     */
    private void getMdKeywd(){
        HttpUrl.Builder urlBuilder = HttpUrl.parse("https://api.server.example/api/v1/getMdKeywd").newBuilder();
        String url = urlBuilder.build().toString();

        Constants.debug(url);

        OkHttpClient okHttpClient = new OkHttpClient();
        Request request = new Request.Builder()
                .url(url)
                .addHeader("Content-Type", "application/json")
                .addHeader("Authorization", "Bearer " + _constants.getServerToken(getContext()))
                .build();
        // The call runs on the application's shared client. Both callbacks arrive on an OkHttp
        // worker thread, so every view change is posted with runOnUiThread.
        SpeedgoApplication.getInstance().okHttpClient.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A network failure closes any progress dialog and shows the exception message as
                // a toast, but only while the fragment still has an activity.
                dismissProgressDialog();
                e.printStackTrace();
                Activity activity = getActivity();
                // Once the fragment is detached getActivity() returns null; returning here avoids
                // calling runOnUiThread on null.
                if (activity == null) return;
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            _constants.showToast(getContext(), e.getMessage());
                        }catch (Exception ex){
                            ex.printStackTrace();
                        }
                    }
                });
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {

                try {
                    if (response.isSuccessful()) {
                        final String myResponse = response.body().string();
                        Constants.debug(myResponse);
                        // Any body that contains the substring "errors" goes to the shared error
                        // handler and is not parsed further.
                        if (myResponse.contains("errors")) {
                            _constants.errorResponse(getContext(), myResponse);
                        } else {
                            // Expected shape: an object with a "subject" string and a "kwd" array
                            // of strings. A missing key throws JSONException, which the outer
                            // catch prints, and no view is changed.
                            JSONObject jsonObject = new JSONObject(myResponse);
                            String subject = jsonObject.getString("subject");
                            JSONArray jsonArray = jsonObject.getJSONArray("kwd");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                String keyword = jsonArray.getString(i);
                                // Keywords are appended on the callback thread before the UI step
                                // runs, so the adapter notify at the end of that step sees the
                                // full list.
                                md_keywords.add(keyword);
                            }
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        text_view_month.setText(subject);
                                        for (int i = 0; i < md_keywords.size(); i++) {
                                            // Each keyword becomes one flipper entry numbered from
                                            // 1, for example "1. first" and "2. second".
                                            View view = getLayoutInflater().inflate(R.layout.item_md_keyword, null);
                                            TextView text_view = view.findViewById(R.id.text_view);
                                            text_view.setText((i + 1) + ". " + md_keywords.get(i));
                                            // The loop index is copied into an effectively final
                                            // local so that the click handler can capture it.
                                            int finalI = i;
                                            text_view.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    Constants.debug("点击了" + md_keywords.get(finalI));
                                                    // Tapping any entry opens the whole keyword popup
                                                    // anchored at that entry and dims the window; the
                                                    // tapped keyword is only logged.
                                                    pwMdKeyword.showAtLocation(v,Gravity.BOTTOM,0,0);
                                                    setBackgroundAlpha(0.5f);
                                                }
                                            });
                                            view_flipper.addView(view);
                                        }
                                        // Flipping starts only after every entry has been added,
                                        // so the first cycle already includes all keywords.
                                        view_flipper.startFlipping();
                                        mdKeywordAdapter.notifyDataSetChanged();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });

                        }
                    } else {
                        // For a non-2xx status the response is closed and nothing changes on
                        // screen.
                        response.close();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * Requests the same getBest100 query as getBest100, but through HttpUtils with a parameter
     * map. HttpUtils.hasError stops the parsing when it reports an error body, and onFailure does
     * nothing. Each parsed entry goes into the local list best100Beans.
     */
    void getBest100_2(){
        // dateReg is the current month of the previous year in yyyy-MM form, because Calendar.add
        // subtracts one year and leaves the month unchanged.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM");
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        calendar.add(Calendar.YEAR,-1);
        String dateReg = simpleDateFormat.format(calendar.getTime());
        Constants.debug(dateReg);
        HashMap<String,String> params = new HashMap<>();
        params.put("market",market);
        params.put("dateReg", dateReg);
        params.put("limit", "10");
        params.put("pg", "1");
        HttpUtils.get("https://api.server.example/api/v1/getBest100", params, new HttpUtils.OnHttpListener() {
            @Override
            public void onResponse(Call call, Response response, JSONObject json, String body) throws JSONException {
                if (HttpUtils.hasError(getCurrContext(), body)) return;
                JSONArray array = new JSONArray(body);
                List<Best100Bean> best100Beans = new ArrayList<>();
                for (int i = 0; i < array.length(); i++) {
                    JSONObject object = array.getJSONObject(i);
                    Best100Bean bean = new Best100Bean();
                    bean.setItemNo(object.getString("itemNo"));
                    bean.setItemName(object.getString("itemName"));
                    bean.setKwd(object.getString("kwd"));
                    bean.setCnt(object.getString("cnt"));

                    List<MyProductBean> myProductBeans = new ArrayList<>();
                    JSONArray array1 = object.getJSONArray("list");
                    for (int j = 0; j < array1.length(); j++) {
                        JSONObject object1 = array1.getJSONObject(j);
                        MyProductBean myProductBean = new MyProductBean();
                        myProductBean.setItemNo(object1.getString("itemNo"));
                        myProductBean.setItemName(object1.getString("itemName"));
                        myProductBean.setImageUrl(object1.getString("imageUrl"));
                        myProductBean.setPrice(object1.getString("price"));
                        myProductBean.setCategoryCode(object1.getString("categoryCode"));
                        myProductBean.setSellerId(object1.getString("sellerId"));
                        myProductBean.setSellerNick(object1.getString("sellerNick"));
                        myProductBean.setFastDeli(object1.getString("fastDeli"));
                        myProductBean.setSsProductId(object1.getString("ssProductId"));
                        myProductBean.setCpProductId(object1.getString("cpProductId"));
                        myProductBean.setEsProductId(object1.getString("esProductId"));
                        myProductBean.setLoProductId(object1.getString("loProductId"));
                        myProductBean.setWmpProductId(object1.getString("wmpProductId"));
                        myProductBean.setIacProductId(object1.getString("iacProductId"));
                        myProductBean.setGmktProductId(object1.getString("gmktProductId"));
                        myProductBean.setItpProductId(object1.getString("itpProductId"));

                        myProductBeans.add(myProductBean);
                    }
                    bean.setProducts(myProductBeans);

                    best100Beans.add(bean);
                }
            }

            @Override
            public void onFailure(Call call, IOException e) {

            }
        });
    }
    /**
     * Loads the first page of ten best-100 entries for the current market, starting one year back.
     * Each entry carries its own product list, and the entries are appended to best100 before the
     * list adapter is notified on the UI thread.
     */
    private void getBest100(){
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM");
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        calendar.add(Calendar.YEAR,-1);
        String dateReg = simpleDateFormat.format(calendar.getTime());
        Constants.debug(dateReg);
        HttpUrl.Builder urlBuilder = HttpUrl.parse("https://api.server.example/api/v1/getBest100").newBuilder();
        // The parameters are the market filter, the yyyy-MM start, a page size of 10 and page 1.
        urlBuilder.addQueryParameter("market",market);
        urlBuilder.addQueryParameter("dateReg", dateReg);
        urlBuilder.addQueryParameter("limit", "10");
        urlBuilder.addQueryParameter("pg", "1");
        String url = urlBuilder.build().toString();

        Constants.debug(url);

        OkHttpClient okHttpClient = new OkHttpClient();
        Request request = new Request.Builder()
                .url(url)
                .addHeader("Content-Type", "application/json")
                .addHeader("Authorization", "Bearer " + _constants.getServerToken(getContext()))
                .build();
        SpeedgoApplication.getInstance().okHttpClient.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                dismissProgressDialog();
                e.printStackTrace();
                Activity activity = getActivity();
                if (activity == null) return;
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            _constants.showToast(getContext(), e.getMessage());
                        }catch (Exception ex){
                            ex.printStackTrace();
                        }
                    }
                });
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {

                try {
                    if (response.isSuccessful()) {
                        final String myResponse = response.body().string();
                        Constants.debug(myResponse);
                        if (myResponse.contains("errors")) {
                            _constants.errorResponse(getContext(), myResponse);
                        } else {
                            // The body is a top-level JSON array. Each element needs itemNo,
                            // itemName, kwd and cnt plus a "list" array of products, each with all
                            // sixteen string fields read below.
                            JSONArray array = new JSONArray(myResponse);
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject object = array.getJSONObject(i);
                                Best100Bean bean = new Best100Bean();
                                bean.setItemNo(object.getString("itemNo"));
                                bean.setItemName(object.getString("itemName"));
                                bean.setKwd(object.getString("kwd"));
                                bean.setCnt(object.getString("cnt"));

                                List<MyProductBean> myProductBeans = new ArrayList<>();
                                JSONArray array1 = object.getJSONArray("list");
                                // Each product in the nested list becomes a MyProductBean with its
                                // eight per-market product ids. A product missing any key throws,
                                // and the outer catch drops the whole response.
                                for (int j = 0; j < array1.length(); j++) {
                                    JSONObject object1 = array1.getJSONObject(j);
                                    MyProductBean myProductBean = new MyProductBean();
                                    myProductBean.setItemNo(object1.getString("itemNo"));
                                    myProductBean.setItemName(object1.getString("itemName"));
                                    myProductBean.setImageUrl(object1.getString("imageUrl"));
                                    myProductBean.setPrice(object1.getString("price"));
                                    myProductBean.setCategoryCode(object1.getString("categoryCode"));
                                    myProductBean.setSellerId(object1.getString("sellerId"));
                                    myProductBean.setSellerNick(object1.getString("sellerNick"));
                                    myProductBean.setFastDeli(object1.getString("fastDeli"));
                                    myProductBean.setSsProductId(object1.getString("ssProductId"));
                                    myProductBean.setCpProductId(object1.getString("cpProductId"));
                                    myProductBean.setEsProductId(object1.getString("esProductId"));
                                    myProductBean.setLoProductId(object1.getString("loProductId"));
                                    myProductBean.setWmpProductId(object1.getString("wmpProductId"));
                                    myProductBean.setIacProductId(object1.getString("iacProductId"));
                                    myProductBean.setGmktProductId(object1.getString("gmktProductId"));
                                    myProductBean.setItpProductId(object1.getString("itpProductId"));

                                    myProductBeans.add(myProductBean);
                                }
                                bean.setProducts(myProductBeans);

                                // Entries are appended, so every call adds to whatever earlier
                                // calls left in best100.
                                best100.add(bean);
                            }
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        best100ProductAdapter.notifyDataSetChanged();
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
                }
            }
        });
    }
    /**
     * Loads up to ten board items for a market and a type. Items are collected into a local list
     * on the callback thread and added to pallBoard_qty on the UI thread, and only for type "qty".
     */
    private void getPallBoard100(String market,String type){


        HttpUrl.Builder urlBuilder = HttpUrl.parse("https://api.server.example/api/v1/getPallBoard100").newBuilder();
        // onViewCreated passes "ss" and "qty", and they are sent unchanged as query parameters.
        urlBuilder.addQueryParameter("market",market);
        urlBuilder.addQueryParameter("type",type);
        urlBuilder.addQueryParameter("limit", "10");
        String url = urlBuilder.build().toString();

        Constants.debug(url);

        OkHttpClient okHttpClient = new OkHttpClient();
        Request request = new Request.Builder()
                .url(url)
                .addHeader("Content-Type", "application/json")
                .addHeader("Authorization", "Bearer " + _constants.getServerToken(getContext()))
                .build();
        SpeedgoApplication.getInstance().okHttpClient.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                dismissProgressDialog();
                e.printStackTrace();
                Activity activity = getActivity();
                if (activity == null) return;
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            _constants.showToast(getContext(), e.getMessage());
                        }catch (Exception ex){
                            ex.printStackTrace();
                        }
                    }
                });
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {

                try {
                    if (response.isSuccessful()) {
                        final String myResponse = response.body().string();
                        Constants.debug(myResponse);
                        if (myResponse.contains("errors")) {
                            _constants.errorResponse(getContext(), myResponse);
                        } else {
                            JSONArray array = new JSONArray(myResponse);
                            ArrayList<PallBoardBean> beans = new ArrayList<PallBoardBean>();
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject object = array.getJSONObject(i);
                                PallBoardBean bean = new PallBoardBean();
                                bean.setItemNo(object.getString("itemNo"));
                                bean.setItemName(object.getString("itemName"));
                                bean.setImageUrl(object.getString("imageUrl"));
                                bean.setPrice(object.getString("price"));
                                bean.setCategoryCode(object.getString("categoryCode"));
                                bean.setSellerId(object.getString("sellerId"));
                                bean.setSellerNick(object.getString("sellerNick"));
                                bean.setFastDeli(object.getString("fastDeli"));
                                bean.setSsProductId(object.getString("ssProductId"));
                                bean.setCpProductId(object.getString("cpProductId"));
                                bean.setEsProductId(object.getString("esProductId"));
                                bean.setLoProductId(object.getString("loProductId"));
                                bean.setWmpProductId(object.getString("wmpProductId"));
                                bean.setIacProductId(object.getString("iacProductId"));
                                bean.setGmktProductId(object.getString("gmktProductId"));
                                bean.setItpProductId(object.getString("itpProductId"));

                                // Items of any other type are still parsed, which checks their
                                // keys, but none is kept.
                                if (type.equals("qty")){
                                    beans.add(bean);
                                }
                            }
                            // The list is changed on the UI thread, together with the adapter
                            // notify, so the adapter never sees a change made off that thread.
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        if (type.equals("qty")){
                                            pallBoard_qty.addAll(beans);
                                            pallBoardAdapter_qty.notifyDataSetChanged();
                                        }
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
                }
            }
        });
    }
    /**
     * Loads the main events, first page, ten per page. Only the first event is used: it fills
     * eventBean, loads the banner image and appends the event's products to products_event for the
     * event list.
     */
    private void getEvent(){


        HttpUrl.Builder urlBuilder = HttpUrl.parse("https://api.server.example/api/v1/getEvent").newBuilder();
        urlBuilder.addQueryParameter("main","1");
        urlBuilder.addQueryParameter("sz", "10");
        urlBuilder.addQueryParameter("pg", "1");
        String url = urlBuilder.build().toString();

        Constants.debug(url);

        OkHttpClient okHttpClient = new OkHttpClient();
        Request request = new Request.Builder()
                .url(url)
                .addHeader("Content-Type", "application/json")
                .addHeader("Authorization", "Bearer " + _constants.getServerToken(getContext()))
                .build();
        SpeedgoApplication.getInstance().okHttpClient.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                dismissProgressDialog();
                e.printStackTrace();
                Activity activity = getActivity();
                if (activity == null) return;
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            _constants.showToast(getContext(), e.getMessage());
                        }catch (Exception ex){
                            ex.printStackTrace();
                        }
                    }
                });
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {

                try {
                    if (response.isSuccessful()) {
                        final String myResponse = response.body().string();
                        Constants.debug(myResponse);
                        if (myResponse.contains("errors")) {
                            _constants.errorResponse(getContext(), myResponse);
                        } else {
                            // Expected shape: an object with an int "total" and a "data" array.
                            // The event fields are read inside the UI runnable, so their JSON
                            // errors are caught there.
                            JSONObject jsonObject = new JSONObject(myResponse);
                            int total = jsonObject.getInt("total");
                            JSONArray array = jsonObject.getJSONArray("data");
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        // Only index 0 is read. If data is empty this throws, the
                                        // inner catch prints it, and eventBean keeps its earlier
                                        // value, which may be null.
                                        JSONObject object = array.getJSONObject(0);
                                        String no = object.getString("no");
                                        String tags = object.getString("tags");
                                        String subject = object.getString("subject");
                                        String imageUrl = object.getString("imageUrl");
                                        String addtime = object.getString("addtime");

                                        eventBean = new EventBean();
                                        eventBean.setNo(no);
                                        eventBean.setImageUrl(imageUrl);
                                        eventBean.setAddtime(addtime);
                                        eventBean.setSubject(subject);
                                        eventBean.setTags(tags);
                                        // The event's product list is not stored on the bean; its
                                        // products go into products_event below.
                                        eventBean.setList("");

                                        // Glide loads the banner URL, and FIT_XY stretches the
                                        // image to the view's exact bounds.
                                        Glide.with(getContext()).load(imageUrl).into(image_view_event);
                                        image_view_event.setScaleType(ImageView.ScaleType.FIT_XY);

                                        Best100Bean bean = new Best100Bean();

                                        JSONArray array1 = object.getJSONArray("list");
                                        for (int j = 0; j < array1.length(); j++) {
                                            JSONObject object1 = array1.getJSONObject(j);
                                            MyProductBean myProductBean = new MyProductBean();
                                            myProductBean.setItemNo(object1.getString("itemNo"));
                                            // The event's "supplyPrice" is stored as the product's
                                            // price; the other keys match those of the best-100
                                            // items.
                                            myProductBean.setPrice(object1.getString("supplyPrice"));
                                            myProductBean.setItemName(object1.getString("itemName"));
                                            myProductBean.setImageUrl(object1.getString("imageUrl"));
                                            myProductBean.setCategoryCode(object1.getString("categoryCode"));
                                            myProductBean.setSellerId(object1.getString("sellerId"));
                                            myProductBean.setSellerNick(object1.getString("sellerNick"));
                                            myProductBean.setFastDeli(object1.getString("fastDeli"));
                                            myProductBean.setSsProductId(object1.getString("ssProductId"));
                                            myProductBean.setCpProductId(object1.getString("cpProductId"));
                                            myProductBean.setEsProductId(object1.getString("esProductId"));
                                            myProductBean.setLoProductId(object1.getString("loProductId"));
                                            myProductBean.setWmpProductId(object1.getString("wmpProductId"));
                                            myProductBean.setIacProductId(object1.getString("iacProductId"));
                                            myProductBean.setGmktProductId(object1.getString("gmktProductId"));
                                            myProductBean.setItpProductId(object1.getString("itpProductId"));



                                            // Products are appended, and the single notify
                                            // afterwards refreshes the event list once for the
                                            // whole batch.
                                            products_event.add(myProductBean);
                                        }

                                        best100ProductAdapter.notifyDataSetChanged();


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
                }
            }
        });
    }
    /**
     * Posts the item number and the current hashtag text to setMbSave, with the progress dialog
     * shown until the first callback. Success and failure are counted in fields, and the summary
     * alert appears only when their sum reaches selected_count.
     */
    private void addMybox(String itemNo) {
        showProgressDialog();

        HttpUrl.Builder urlBuilder = HttpUrl.parse("https://api.server.example/api/v1/setMbSave").newBuilder();
        String url = urlBuilder.build().toString();
        Constants.debug(url);

        // The tag is the hashtag field's text at call time, including the "#" that inputHashtag
        // adds; it may be empty.
        FormBody body = new FormBody.Builder()
                .add("itemNo", itemNo)
                .add("tag", edit_text_hashtag.getText().toString())
                .build();

        OkHttpClient okHttpClient = new OkHttpClient();
        Request request = new Request.Builder()
                .url(url)
                .post(body)
                .addHeader("Content-Type", "application/json")
                .addHeader("Authorization", "Bearer " + _constants.getServerToken(getContext()))
                .build();
        Constants.debug(Constants.bodyToString(request));

        SpeedgoApplication.getInstance().okHttpClient.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A network failure is counted as a failure, the dialog closes and the message
                // appears as a toast; this branch does not compare against selected_count.
                response_count_faild++;
                dismissProgressDialog();
                e.printStackTrace();
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            _constants.showToast(getContext(), e.getMessage());
                        }catch (Exception ex){
                            ex.printStackTrace();
                        }
                    }
                });
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                // The dialog closes as soon as any HTTP response arrives, before the body is read.
                dismissProgressDialog();
                try {
                    if (response.isSuccessful()) {
                        final String myResponse = response.body().string();
                        Constants.debug(myResponse);
                        if (myResponse.contains("errors")) {
                            // A body that contains "errors" counts as a failed add. For example,
                            // with selected_count 1 and no earlier replies, the sum becomes 0 + 1
                            // = 1, so the summary shows 0 added and "failed 1".
                            response_count_faild++;
                            if (selected_count == response_count_success + response_count_faild) {
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        pwAlert2.showAtLocation(ll_mybox, Gravity.BOTTOM, 0, 0);
                                        setBackgroundAlpha(0.5f);

                                        text_view_msg2.setText("마이박스에 " + response_count_success + "개의 상품을 담았습니다");
                                        text_view_go_mybox.setText("마이박스바로가기");
                                        // The failure lines appear only when at least one add
                                        // failed and are hidden otherwise, so a reused popup does
                                        // not keep old text.
                                        if (response_count_faild>0){
                                            text_view_msg3.setVisibility(View.VISIBLE);
                                            text_view_msg4.setVisibility(View.VISIBLE);
                                            text_view_msg3.setText("담기실패 " + response_count_faild + "개");
                                            text_view_msg4.setText("（이미 마이박스에 담겨진 상품입니다）");

                                        }else {
                                            text_view_msg3.setVisibility(View.GONE);
                                            text_view_msg4.setVisibility(View.GONE);

                                        }
                                    }
                                });
                            }

                        } else {
                            // Success is counted before "result" is checked, so a body whose
                            // result is not "success" still adds to the sum but shows no summary.
                            response_count_success++;
                            JSONObject jsonObject = new JSONObject(myResponse);
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    try {

                                        if (jsonObject.getString("result").equals("success")){
                                            if (selected_count == response_count_success+response_count_faild){
                                                pwAlert2.showAtLocation(ll_mybox,Gravity.BOTTOM,0,0);
                                                setBackgroundAlpha(0.5f);

                                                text_view_msg2.setText("마이박스에 " + response_count_success + "개의 상품을 담았습니다");
                                                text_view_go_mybox.setText("마이박스바로가기");
                                                if (response_count_faild>0){
                                                    text_view_msg3.setVisibility(View.VISIBLE);
                                                    text_view_msg4.setVisibility(View.VISIBLE);
                                                    text_view_msg3.setText("담기실패 " + response_count_faild + "개");
                                                    text_view_msg4.setText("（이미 마이박스에 담겨진 상품입니다）");

                                                }else {
                                                    text_view_msg3.setVisibility(View.GONE);
                                                    text_view_msg4.setVisibility(View.GONE);

                                                }
                                            }

                                        }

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
                }
            }
        });
    }
    /**
     * After 500 ms, adds a new current row to sends so that the next round's results go into a
     * fresh SendBean2. The list is notified and scrolled to the end only once it has more than
     * three rows.
     */
    private void refresh_recycler_view() {

        recycler_view_send.postDelayed(new Runnable(){
            public void run(){

                sendBean2 = new SendBean2();
                sends.add(sendBean2);
                if (sends.size()>3){
                    sendAdapter2.notifyDataSetChanged();
                    recycler_view_send.smoothScrollToPosition(sends.size()-1);
                }

            }
        }, 500);
    }
    /**
     * Sends the current productBean to one market. The market code selects the product id, the
     * template number and the mode; the response step updates the counters and the result row,
     * then sends to the next picked market while request_count is below selected_size and is_stop
     * is false.
     */
    private void sendSpeedgo(String market){

        HttpUrl.Builder urlBuilder = HttpUrl.parse("https://api.server.example/api/v1/sendProduct").newBuilder();
        String url = urlBuilder.build().toString();

        Constants.debug(url);
        FormBody requestBody = null;

        String mode;
        // Only the eight codes below build a body. Each case uses the product's id for that
        // market, the same code as "market", and the matching tmpNo field.
        switch (market){
            case "ss":
                // A product id of "0" creates the product on the market, and any other id modifies
                // it. For example, ssProductId "0" sends mode createProduct, while "12345" sends
                // modifyProduct with productId 12345.
                mode = productBean.getSsProductId().equals("0")?"createProduct":"modifyProduct";
                requestBody = new FormBody.Builder()
                        .add("market", market)
                        .add("mode", mode)
                        .add("itemNo", productBean.getItemNo())
                        .add("productId", productBean.getSsProductId())
                        .add("ss_tmpNo",ss_tmpNo)
                        .add("sstore",sstore)
                        .build();
                break;
            case "lo":
                mode = productBean.getLoProductId().equals("0")?"createProduct":"modifyProduct";
                requestBody = new FormBody.Builder()
                        .add("market", market)
                        .add("mode", mode)
                        .add("itemNo", productBean.getItemNo())
                        .add("productId", productBean.getLoProductId())
                        .add("lo_tmpNo",lo_tmpNo)
                        .build();
                break;
            case "cp":
                mode = productBean.getCpProductId().equals("0")?"createProduct":"modifyProduct";
                requestBody = new FormBody.Builder()
                        .add("market", market)
                        .add("mode", mode)
                        .add("itemNo", productBean.getItemNo())
                        .add("productId", productBean.getCpProductId())
                        .add("cp_tmpNo",cp_tmpNo)
                        .build();
                break;
            case "es":
                mode = productBean.getEsProductId().equals("0")?"createProduct":"modifyProduct";
                requestBody = new FormBody.Builder()
                        .add("market", market)
                        .add("mode", mode)
                        .add("itemNo", productBean.getItemNo())
                        .add("productId", productBean.getEsProductId())
                        .add("es_tmpNo",es_tmpNo)
                        .build();
                break;

            case "wmp":
                mode = productBean.getWmpProductId().equals("0")?"createProduct":"modifyProduct";
                requestBody = new FormBody.Builder()
                        .add("market", market)
                        .add("mode", mode)
                        .add("itemNo", productBean.getItemNo())
                        .add("productId", productBean.getWmpProductId())
                        .add("wmp_tmpNo",wmp_tmpNo)
                        .build();
                break;
            case "iac":
                mode = productBean.getIacProductId().equals("0")?"createProduct":"modifyProduct";
                requestBody = new FormBody.Builder()
                        .add("market", market)
                        .add("mode", mode)
                        .add("itemNo", productBean.getItemNo())
                        .add("productId", productBean.getIacProductId())
                        .add("iac_tmpNo",iac_tmpNo)
                        .build();
                break;
            case "gmkt":
                mode = productBean.getGmktProductId().equals("0")?"createProduct":"modifyProduct";
                requestBody = new FormBody.Builder()
                        .add("market", market)
                        .add("mode", mode)
                        .add("itemNo", productBean.getItemNo())
                        .add("productId", productBean.getGmktProductId())
                        .add("gmkt_tmpNo",gmkt_tmpNo)
                        .build();
                break;
            case "itp":
                mode = productBean.getItpProductId().equals("0")?"createProduct":"modifyProduct";
                requestBody = new FormBody.Builder()
                        .add("market", market)
                        .add("mode", mode)
                        .add("itemNo", productBean.getItemNo())
                        .add("productId", productBean.getItpProductId())
                        .add("itp_tmpNo",itp_tmpNo)
                        .build();
                break;

        }
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .readTimeout(60, TimeUnit.SECONDS)
                .writeTimeout(60, TimeUnit.SECONDS)
                .connectTimeout(30, TimeUnit.SECONDS)
                .build();
        // The form is posted with the bearer token, like the GET requests in this class.
        Request request = new Request.Builder()
                .url(url)
                .post(requestBody)
                .addHeader("Content-Type", "application/json")
                .addHeader("Authorization", "Bearer " + _constants.getServerToken(getContext()))
                .build();
        Constants.debug( Constants.bodyToString(request));

        // The call is enqueued on the application's shared client, like the other requests here.
        SpeedgoApplication.getInstance().okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A transport failure does not increment request_count and sends no further
                // request, so the chain ends at that market with a toast.
                dismissProgressDialog();
                e.printStackTrace();
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            _constants.showToast(getContext(), e.getMessage());
                        }catch (Exception ex){
                            ex.printStackTrace();
                        }
                    }
                });
            }
            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                // Counted for every HTTP response, including error statuses. This is the count
                // that the round and chain checks below compare against.
                request_count++;
                try {
                    // When there is no body the response is only closed and nothing is counted per
                    // market.
                    if (response.body() != null) {
                        final String myResponse = sendResponseBody(response);
                        Constants.debug(myResponse);
                        // The per-market counter follows the pairing described at the field: "lo"
                        // goes to ld, "wmp" to wm, "iac" to os and "gmkt" to gm.
                        switch (market){
                            case "ss":{
                                ss_send_count++;
                                break;
                            }
                            case "cp":{
                                cp_send_count++;
                                break;
                            }
                            case "es":{
                                es_send_count++;
                                break;
                            }
                            case "lo":{
                                ld_send_count++;
                                break;
                            }
                            case "wmp":{
                                wm_send_count++;
                                break;
                            }
                            case "iac":{
                                os_send_count++;
                                break;
                            }
                            case "gmkt":{
                                gm_send_count++;
                                break;
                            }
                            case "itp":{
                                itp_send_count++;
                                break;
                            }


                        }


                        // Any body containing the substring "errors" counts as a failure for this
                        // market, and the text shown is errors.message. sendResponseBody supplies
                        // such a body for an HTTP error status or a malformed body.
                        if (myResponse.contains("errors")) {
                            // sendResponseBody guarantees that errors.message exists here, so this
                            // parse only reads the message for display.
                            JSONObject jsonObject = new JSONObject(myResponse);
                            JSONObject jsonObject_errors = jsonObject.getJSONObject("errors");
                            String message = jsonObject_errors.getString("message");
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        // The success message panel is hidden and the server's
                                        // error message takes its place in the popup.
                                        ll_msg.setVisibility(View.GONE);
                                        text_view_error_code.setVisibility(View.VISIBLE);
                                        text_view_error_code.setText(message);
                                        switch (market){
                                            case "ss":{
                                                // The market's result row becomes visible, its
                                                // failure total grows, and the current row is marked
                                                // sent but not successful for this market.
                                                rl_ss.setVisibility(View.VISIBLE);
                                                ss_total_failed++;
                                                sendBean2.setItemNo(productBean.getItemNo());
                                                sendBean2.setSended_ss(true);
                                                sendBean2.setSuccess_ss(false);

                                                break;
                                            }
                                            case "cp":{
                                                rl_cp.setVisibility(View.VISIBLE);
                                                cp_total_failed++;
                                                sendBean2.setItemNo(productBean.getItemNo());
                                                sendBean2.setSended_cp(true);
                                                sendBean2.setSuccess_cp(false);
                                                break;
                                            }
                                            case "es":{
                                                rl_es.setVisibility(View.VISIBLE);
                                                es_total_failed++;
                                                sendBean2.setItemNo(productBean.getItemNo());
                                                sendBean2.setSended_es(true);
                                                sendBean2.setSuccess_es(false);
                                                break;
                                            }
                                            case "lo":{
                                                rl_ld.setVisibility(View.VISIBLE);
                                                ld_total_failed++;
                                                sendBean2.setItemNo(productBean.getItemNo());
                                                sendBean2.setSended_ld(true);
                                                sendBean2.setSuccess_ld(false);
                                                break;
                                            }
                                            case "wmp":{
                                                rl_wm.setVisibility(View.VISIBLE);
                                                wm_total_failed++;
                                                sendBean2.setItemNo(productBean.getItemNo());
                                                sendBean2.setSended_wm(true);
                                                sendBean2.setSuccess_wm(false);
                                                break;
                                            }
                                            case "iac":{
                                                rl_os.setVisibility(View.VISIBLE);
                                                os_total_failed++;
                                                sendBean2.setItemNo(productBean.getItemNo());
                                                sendBean2.setSended_os(true);
                                                sendBean2.setSuccess_os(false);
                                                break;
                                            }
                                            case "gmkt":{
                                                rl_gm.setVisibility(View.VISIBLE);
                                                gm_total_failed++;
                                                sendBean2.setItemNo(productBean.getItemNo());
                                                sendBean2.setSended_gm(true);
                                                sendBean2.setSuccess_gm(false);
                                                break;
                                            }
                                            case "itp":{
                                                rl_itp.setVisibility(View.VISIBLE);
                                                itp_total_failed++;
                                                sendBean2.setItemNo(productBean.getItemNo());
                                                sendBean2.setSended_itp(true);
                                                sendBean2.setSuccess_itp(false);
                                                break;
                                            }

                                        }

                                        // The list is redrawn so that the current row's per-market
                                        // marks show right away.
                                        sendAdapter2.notifyDataSetChanged();

                                        // A round ends when request_count is a multiple of the
                                        // number of picked markets. For example, with 2 markets,
                                        // responses 2, 4 and 6 each raise send_count and add a
                                        // fresh row; with 1 market, every response does.
                                        if (selected_market_count == 1) {
                                            send_count++;
                                            refresh_recycler_view();
                                        }else if (selected_market_count == 2) {
                                            if (request_count % 2 == 0) {

                                                send_count++;
                                                refresh_recycler_view();

                                            }
                                        } else if (selected_market_count == 3) {
                                            if (request_count % 3 == 0) {

                                                send_count++;
                                                refresh_recycler_view();

                                            }
                                        } else if (selected_market_count == 4) {
                                            if (request_count % 4 == 0) {

                                                send_count++;
                                                refresh_recycler_view();

                                            }
                                        }
                                        else if (selected_market_count == 5) {
                                            if (request_count % 5 == 0) {

                                                send_count++;
                                                refresh_recycler_view();

                                            }
                                        }else if (selected_market_count == 6) {
                                            if (request_count % 6 == 0) {

                                                send_count++;
                                                refresh_recycler_view();

                                            }
                                        }else if (selected_market_count == 7) {
                                            if (request_count % 7 == 0) {

                                                send_count++;
                                                refresh_recycler_view();

                                            }
                                        }else if (selected_market_count == 8) {
                                            if (request_count % 8 == 0) {

                                                send_count++;
                                                refresh_recycler_view();

                                            }
                                        }

                                        // Both progress labels show the finished-round count next
                                        // to the fixed total of 1.
                                        text_view_current_count.setText(String.valueOf(send_count));
                                        text_view_current_count2.setText(String.valueOf(send_count));

                                        // While send_count is 1 the popup shows the result panel
                                        // and every market's totals, including markets that were
                                        // never sent, which show 0.
                                        if (send_count == 1) {
                                            ll_1.setVisibility(View.GONE);
                                            ll_2.setVisibility(View.VISIBLE);
                                            text_view_ss_total_failed.setText(String.valueOf(ss_total_failed));
                                            text_view_ss_total_success.setText(String.valueOf(ss_total_success));

                                            text_view_cp_total_failed.setText(String.valueOf(cp_total_failed));
                                            text_view_cp_total_success.setText(String.valueOf(cp_total_success));

                                            text_view_es_total_failed.setText(String.valueOf(es_total_failed));
                                            text_view_es_total_success.setText(String.valueOf(es_total_success));

                                            text_view_ld_total_failed.setText(String.valueOf(ld_total_failed));
                                            text_view_ld_total_success.setText(String.valueOf(ld_total_success));

                                            text_view_wm_total_failed.setText(String.valueOf(wm_total_failed));
                                            text_view_wm_total_success.setText(String.valueOf(wm_total_success));

                                            text_view_os_total_failed.setText(String.valueOf(os_total_failed));
                                            text_view_os_total_success.setText(String.valueOf(os_total_success));

                                            text_view_gm_total_failed.setText(String.valueOf(gm_total_failed));
                                            text_view_gm_total_success.setText(String.valueOf(gm_total_success));

                                            text_view_itp_total_failed.setText(String.valueOf(itp_total_failed));
                                            text_view_itp_total_success.setText(String.valueOf(itp_total_success));

                                        }

                                        // continue with the next selected market after the current one
                                        if (request_count < selected_size  && !is_stop) {

                                            // Picks the next picked market after the current one
                                            // in the fixed order ss, cp, es, lo, wmp, iac, gmkt,
                                            // itp, wrapping round and reaching the current market
                                            // last. For example, with ss, es and itp picked, ss
                                            // chains to es, es to itp, and after itp request_count
                                            // 3 equals selected_size 3, so nothing more is sent.
                                            switch (market) {
                                                case "ss": {
                                                    if (!TextUtils.isEmpty(cp_tmpNo)){
                                                        sendSpeedgo("cp");
                                                    }else  if (!TextUtils.isEmpty(es_tmpNo)){
                                                        sendSpeedgo("es");
                                                    }else if (!TextUtils.isEmpty(lo_tmpNo)) {
                                                        sendSpeedgo("lo");
                                                    }else if (!TextUtils.isEmpty(wmp_tmpNo)){
                                                        sendSpeedgo("wmp");
                                                    }else if (!TextUtils.isEmpty(iac_tmpNo)){
                                                        sendSpeedgo("iac");
                                                    }else if (!TextUtils.isEmpty(gmkt_tmpNo)){
                                                        sendSpeedgo("gmkt");
                                                    }else if (!TextUtils.isEmpty(itp_tmpNo)){
                                                        sendSpeedgo("itp");
                                                    }else if (!TextUtils.isEmpty(ss_tmpNo)){
                                                        sendSpeedgo("ss");
                                                    }





                                                    break;
                                                }
                                                case "cp": {
                                                    if (!TextUtils.isEmpty(es_tmpNo)) {
                                                        sendSpeedgo("es");
                                                    }else if (!TextUtils.isEmpty(lo_tmpNo)) {
                                                        sendSpeedgo("lo");
                                                    }else if (!TextUtils.isEmpty(wmp_tmpNo)){
                                                        sendSpeedgo("wmp");
                                                    }else if (!TextUtils.isEmpty(iac_tmpNo)){
                                                        sendSpeedgo("iac");
                                                    }else if (!TextUtils.isEmpty(gmkt_tmpNo)){
                                                        sendSpeedgo("gmkt");
                                                    }else if (!TextUtils.isEmpty(itp_tmpNo)){
                                                        sendSpeedgo("itp");
                                                    }else if (!TextUtils.isEmpty(ss_tmpNo)) {
                                                        sendSpeedgo("ss");
                                                    }else if (!TextUtils.isEmpty(cp_tmpNo)) {
                                                        sendSpeedgo("cp");
                                                    }
                                                    break;
                                                }
                                                case "es": {
                                                    if (!TextUtils.isEmpty(lo_tmpNo)) {
                                                        sendSpeedgo("lo");
                                                    }else if (!TextUtils.isEmpty(wmp_tmpNo)){
                                                        sendSpeedgo("wmp");
                                                    }else if (!TextUtils.isEmpty(iac_tmpNo)){
                                                        sendSpeedgo("iac");
                                                    }else if (!TextUtils.isEmpty(gmkt_tmpNo)){
                                                        sendSpeedgo("gmkt");
                                                    }else if (!TextUtils.isEmpty(itp_tmpNo)){
                                                        sendSpeedgo("itp");
                                                    }else if (!TextUtils.isEmpty(ss_tmpNo)) {
                                                        sendSpeedgo("ss");
                                                    }else if (!TextUtils.isEmpty(cp_tmpNo)) {
                                                        sendSpeedgo("cp");
                                                    }else if (!TextUtils.isEmpty(es_tmpNo)) {
                                                        sendSpeedgo("es");
                                                    }
                                                    break;
                                                }
                                                case "lo": {
                                                    if (!TextUtils.isEmpty(wmp_tmpNo)){
                                                        sendSpeedgo("wmp");
                                                    }else if (!TextUtils.isEmpty(iac_tmpNo)){
                                                        sendSpeedgo("iac");
                                                    }else if (!TextUtils.isEmpty(gmkt_tmpNo)){
                                                        sendSpeedgo("gmkt");
                                                    }else if (!TextUtils.isEmpty(itp_tmpNo)){
                                                        sendSpeedgo("itp");
                                                    }else if (!TextUtils.isEmpty(ss_tmpNo)) {
                                                        sendSpeedgo("ss");
                                                    }else if (!TextUtils.isEmpty(cp_tmpNo)) {
                                                        sendSpeedgo("cp");
                                                    }else if (!TextUtils.isEmpty(es_tmpNo)) {
                                                        sendSpeedgo("es");
                                                    }else if (!TextUtils.isEmpty(lo_tmpNo)) {
                                                        sendSpeedgo("lo");
                                                    }
                                                    break;
                                                }
                                                case "wmp": {
                                                    if (!TextUtils.isEmpty(iac_tmpNo)){
                                                        sendSpeedgo("iac");
                                                    }else if (!TextUtils.isEmpty(gmkt_tmpNo)){
                                                        sendSpeedgo("gmkt");
                                                    }else if (!TextUtils.isEmpty(itp_tmpNo)){
                                                        sendSpeedgo("itp");
                                                    }else if (!TextUtils.isEmpty(ss_tmpNo)) {
                                                        sendSpeedgo("ss");
                                                    }else if (!TextUtils.isEmpty(cp_tmpNo)) {
                                                        sendSpeedgo("cp");
                                                    }else if (!TextUtils.isEmpty(es_tmpNo)) {
                                                        sendSpeedgo("es");
                                                    }else if (!TextUtils.isEmpty(lo_tmpNo)) {
                                                        sendSpeedgo("lo");
                                                    }else if (!TextUtils.isEmpty(wmp_tmpNo)) {
                                                        sendSpeedgo("wmp");
                                                    }
                                                    break;
                                                }
                                                case "iac": {
                                                    if (!TextUtils.isEmpty(gmkt_tmpNo)){
                                                        sendSpeedgo("gmkt");
                                                    }else if (!TextUtils.isEmpty(itp_tmpNo)){
                                                        sendSpeedgo("itp");
                                                    }else if (!TextUtils.isEmpty(ss_tmpNo)) {
                                                        sendSpeedgo("ss");
                                                    }else if (!TextUtils.isEmpty(cp_tmpNo)) {
                                                        sendSpeedgo("cp");
                                                    }else if (!TextUtils.isEmpty(es_tmpNo)) {
                                                        sendSpeedgo("es");
                                                    }else if (!TextUtils.isEmpty(lo_tmpNo)) {
                                                        sendSpeedgo("lo");
                                                    }else if (!TextUtils.isEmpty(wmp_tmpNo)) {
                                                        sendSpeedgo("wmp");
                                                    }else if (!TextUtils.isEmpty(iac_tmpNo)) {
                                                        sendSpeedgo("iac");
                                                    }
                                                    break;
                                                }
                                                case "gmkt": {
                                                    if (!TextUtils.isEmpty(itp_tmpNo)){
                                                        sendSpeedgo("itp");
                                                    }else if (!TextUtils.isEmpty(ss_tmpNo)) {
                                                        sendSpeedgo("ss");
                                                    }else if (!TextUtils.isEmpty(cp_tmpNo)) {
                                                        sendSpeedgo("cp");
                                                    }else if (!TextUtils.isEmpty(es_tmpNo)) {
                                                        sendSpeedgo("es");
                                                    }else if (!TextUtils.isEmpty(lo_tmpNo)) {
                                                        sendSpeedgo("lo");
                                                    }else if (!TextUtils.isEmpty(wmp_tmpNo)) {
                                                        sendSpeedgo("wmp");
                                                    }else if (!TextUtils.isEmpty(iac_tmpNo)) {
                                                        sendSpeedgo("iac");
                                                    }else if (!TextUtils.isEmpty(gmkt_tmpNo)) {
                                                        sendSpeedgo("gmkt");
                                                    }
                                                    break;
                                                }
                                                case "itp": {
                                                    if (!TextUtils.isEmpty(ss_tmpNo)) {
                                                        sendSpeedgo("ss");
                                                    } else if (!TextUtils.isEmpty(cp_tmpNo)) {
                                                        sendSpeedgo("cp");
                                                    } else if (!TextUtils.isEmpty(es_tmpNo)) {
                                                        sendSpeedgo("es");
                                                    } else if (!TextUtils.isEmpty(lo_tmpNo)) {
                                                        sendSpeedgo("lo");
                                                    } else if (!TextUtils.isEmpty(wmp_tmpNo)) {
                                                        sendSpeedgo("wmp");
                                                    } else if (!TextUtils.isEmpty(iac_tmpNo)) {
                                                        sendSpeedgo("iac");
                                                    } else if (!TextUtils.isEmpty(gmkt_tmpNo)) {
                                                        sendSpeedgo("gmkt");
                                                    } else if (!TextUtils.isEmpty(itp_tmpNo)) {
                                                        sendSpeedgo("itp");
                                                    }
                                                    break;
                                                }
                                            }
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();

                                    }
                                }
                            });

                        } else {
                            // A body without "errors" must carry ResponseType, SUCCESS_MSG and
                            // productId, which sendResponseBody has already checked.
                            JSONObject jsonObject = new JSONObject(myResponse);
                            // A body without "errors" has passed sendResponseBody's key checks, so
                            // these reads succeed here.
                            String ResponseType = jsonObject.getString("ResponseType");
                            String SUCCESS_MSG = jsonObject.getString("SUCCESS_MSG");
                            String productId = jsonObject.getString("productId");
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        // Only ResponseType "SUCCESS" updates the popup and
                                        // continues the chain. Any other value leaves the counters
                                        // and views unchanged and sends no further request, which
                                        // ends the run at this market.
                                        if (ResponseType.equals("SUCCESS")) {
                                            // The message panel replaces any error text left by a
                                            // previous failed market.
                                            ll_msg.setVisibility(View.VISIBLE);
                                            text_view_error_code.setVisibility(View.GONE);
                                            switch (market){
                                                case "ss":{
                                                    // The market's result row becomes visible, its
                                                    // success total grows, and the current row is marked
                                                    // both sent and successful for this market.
                                                    rl_ss.setVisibility(View.VISIBLE);

                                                    ss_total_success++;
                                                    sendBean2.setItemNo(productBean.getItemNo());
                                                    sendBean2.setSended_ss(true);
                                                    sendBean2.setSuccess_ss(true);
                                                    break;
                                                }
                                                case "cp":{
                                                    rl_cp.setVisibility(View.VISIBLE);

                                                    cp_total_success++;
                                                    sendBean2.setItemNo(productBean.getItemNo());
                                                    sendBean2.setSended_cp(true);
                                                    sendBean2.setSuccess_cp(true);
                                                    break;
                                                }
                                                case "es":{
                                                    rl_es.setVisibility(View.VISIBLE);

                                                    es_total_success++;
                                                    sendBean2.setItemNo(productBean.getItemNo());
                                                    sendBean2.setSended_es(true);
                                                    sendBean2.setSuccess_es(true);
                                                    break;
                                                }
                                                case "lo":{
                                                    rl_ld.setVisibility(View.VISIBLE);

                                                    ld_total_success++;
                                                    sendBean2.setItemNo(productBean.getItemNo());
                                                    sendBean2.setSended_ld(true);
                                                    sendBean2.setSuccess_ld(true);
                                                    break;
                                                }
                                                case "wmp":{
                                                    rl_wm.setVisibility(View.VISIBLE);

                                                    wm_total_success++;
                                                    sendBean2.setItemNo(productBean.getItemNo());
                                                    sendBean2.setSended_wm(true);
                                                    sendBean2.setSuccess_wm(true);
                                                    break;
                                                }
                                                case "iac":{
                                                    rl_os.setVisibility(View.VISIBLE);

                                                    os_total_success++;
                                                    sendBean2.setItemNo(productBean.getItemNo());
                                                    sendBean2.setSended_os(true);
                                                    sendBean2.setSuccess_os(true);
                                                    break;
                                                }
                                                case "gmkt":{
                                                    rl_gm.setVisibility(View.VISIBLE);

                                                    gm_total_success++;
                                                    sendBean2.setItemNo(productBean.getItemNo());
                                                    sendBean2.setSended_gm(true);
                                                    sendBean2.setSuccess_gm(true);
                                                    break;
                                                }
                                                case "itp":{
                                                    rl_itp.setVisibility(View.VISIBLE);

                                                    itp_total_success++;
                                                    sendBean2.setItemNo(productBean.getItemNo());
                                                    sendBean2.setSended_itp(true);
                                                    sendBean2.setSuccess_itp(true);
                                                    break;
                                                }

                                            }


                                            sendAdapter2.notifyDataSetChanged();

                                            // Same round rule as in the error branch: send_count
                                            // rises only when request_count reaches a multiple of
                                            // the picked-market count.
                                            if (selected_market_count == 1) {
                                                send_count++;
                                                refresh_recycler_view();
                                            }else if (selected_market_count == 2) {
                                                if (request_count % 2 == 0) {

                                                    send_count++;
                                                    refresh_recycler_view();

                                                }
                                            } else if (selected_market_count == 3) {
                                                if (request_count % 3 == 0) {

                                                    send_count++;
                                                    refresh_recycler_view();

                                                }
                                            } else if (selected_market_count == 4) {
                                                if (request_count % 4 == 0) {

                                                    send_count++;
                                                    refresh_recycler_view();

                                                }
                                            }
                                            else if (selected_market_count == 5) {
                                                if (request_count % 5 == 0) {

                                                    send_count++;
                                                    refresh_recycler_view();

                                                }
                                            }else if (selected_market_count == 6) {
                                                if (request_count % 6 == 0) {

                                                    send_count++;
                                                    refresh_recycler_view();

                                                }
                                            }else if (selected_market_count == 7) {
                                                if (request_count % 7 == 0) {

                                                    send_count++;
                                                    refresh_recycler_view();

                                                }
                                            }else if (selected_market_count == 8) {
                                                if (request_count % 8 == 0) {

                                                    send_count++;
                                                    refresh_recycler_view();

                                                }
                                            }

                                            text_view_current_count.setText(String.valueOf(send_count));
                                            text_view_current_count2.setText(String.valueOf(send_count));

                                            // While send_count is 1, switches to the result panel
                                            // and writes every market's totals, the same as the
                                            // error branch does.
                                            if (send_count == 1) {
                                                ll_1.setVisibility(View.GONE);
                                                ll_2.setVisibility(View.VISIBLE);
                                                text_view_ss_total_failed.setText(String.valueOf(ss_total_failed));
                                                text_view_ss_total_success.setText(String.valueOf(ss_total_success));

                                                text_view_cp_total_failed.setText(String.valueOf(cp_total_failed));
                                                text_view_cp_total_success.setText(String.valueOf(cp_total_success));

                                                text_view_es_total_failed.setText(String.valueOf(es_total_failed));
                                                text_view_es_total_success.setText(String.valueOf(es_total_success));

                                                text_view_ld_total_failed.setText(String.valueOf(ld_total_failed));
                                                text_view_ld_total_success.setText(String.valueOf(ld_total_success));

                                                text_view_wm_total_failed.setText(String.valueOf(wm_total_failed));
                                                text_view_wm_total_success.setText(String.valueOf(wm_total_success));

                                                text_view_os_total_failed.setText(String.valueOf(os_total_failed));
                                                text_view_os_total_success.setText(String.valueOf(os_total_success));

                                                text_view_gm_total_failed.setText(String.valueOf(gm_total_failed));
                                                text_view_gm_total_success.setText(String.valueOf(gm_total_success));

                                                text_view_itp_total_failed.setText(String.valueOf(itp_total_failed));
                                                text_view_itp_total_success.setText(String.valueOf(itp_total_success));

                                            }

                                            // continue with the next selected market after the current one
                                            if (request_count < selected_size  && !is_stop) {

                                                // Same next-market order as the error branch:
                                                // forward from the current market, wrapping round to
                                                // it last.
                                                switch (market) {
                                                    case "ss": {
                                                        if (!TextUtils.isEmpty(cp_tmpNo)){
                                                            sendSpeedgo("cp");
                                                        }else  if (!TextUtils.isEmpty(es_tmpNo)){
                                                            sendSpeedgo("es");
                                                        }else if (!TextUtils.isEmpty(lo_tmpNo)) {
                                                            sendSpeedgo("lo");
                                                        }else if (!TextUtils.isEmpty(wmp_tmpNo)){
                                                            sendSpeedgo("wmp");
                                                        }else if (!TextUtils.isEmpty(iac_tmpNo)){
                                                            sendSpeedgo("iac");
                                                        }else if (!TextUtils.isEmpty(gmkt_tmpNo)){
                                                            sendSpeedgo("gmkt");
                                                        }else if (!TextUtils.isEmpty(itp_tmpNo)){
                                                            sendSpeedgo("itp");
                                                        }else if (!TextUtils.isEmpty(ss_tmpNo)){
                                                            sendSpeedgo("ss");
                                                        }





                                                        break;
                                                    }
                                                    case "cp": {
                                                        if (!TextUtils.isEmpty(es_tmpNo)) {
                                                            sendSpeedgo("es");
                                                        }else if (!TextUtils.isEmpty(lo_tmpNo)) {
                                                            sendSpeedgo("lo");
                                                        }else if (!TextUtils.isEmpty(wmp_tmpNo)){
                                                            sendSpeedgo("wmp");
                                                        }else if (!TextUtils.isEmpty(iac_tmpNo)){
                                                            sendSpeedgo("iac");
                                                        }else if (!TextUtils.isEmpty(gmkt_tmpNo)){
                                                            sendSpeedgo("gmkt");
                                                        }else if (!TextUtils.isEmpty(itp_tmpNo)){
                                                            sendSpeedgo("itp");
                                                        }else if (!TextUtils.isEmpty(ss_tmpNo)) {
                                                            sendSpeedgo("ss");
                                                        }else if (!TextUtils.isEmpty(cp_tmpNo)) {
                                                            sendSpeedgo("cp");
                                                        }
                                                        break;
                                                    }
                                                    case "es": {
                                                        if (!TextUtils.isEmpty(lo_tmpNo)) {
                                                            sendSpeedgo("lo");
                                                        }else if (!TextUtils.isEmpty(wmp_tmpNo)){
                                                            sendSpeedgo("wmp");
                                                        }else if (!TextUtils.isEmpty(iac_tmpNo)){
                                                            sendSpeedgo("iac");
                                                        }else if (!TextUtils.isEmpty(gmkt_tmpNo)){
                                                            sendSpeedgo("gmkt");
                                                        }else if (!TextUtils.isEmpty(itp_tmpNo)){
                                                            sendSpeedgo("itp");
                                                        }else if (!TextUtils.isEmpty(ss_tmpNo)) {
                                                            sendSpeedgo("ss");
                                                        }else if (!TextUtils.isEmpty(cp_tmpNo)) {
                                                            sendSpeedgo("cp");
                                                        }else if (!TextUtils.isEmpty(es_tmpNo)) {
                                                            sendSpeedgo("es");
                                                        }
                                                        break;
                                                    }
                                                    case "lo": {
                                                        if (!TextUtils.isEmpty(wmp_tmpNo)){
                                                            sendSpeedgo("wmp");
                                                        }else if (!TextUtils.isEmpty(iac_tmpNo)){
                                                            sendSpeedgo("iac");
                                                        }else if (!TextUtils.isEmpty(gmkt_tmpNo)){
                                                            sendSpeedgo("gmkt");
                                                        }else if (!TextUtils.isEmpty(itp_tmpNo)){
                                                            sendSpeedgo("itp");
                                                        }else if (!TextUtils.isEmpty(ss_tmpNo)) {
                                                            sendSpeedgo("ss");
                                                        }else if (!TextUtils.isEmpty(cp_tmpNo)) {
                                                            sendSpeedgo("cp");
                                                        }else if (!TextUtils.isEmpty(es_tmpNo)) {
                                                            sendSpeedgo("es");
                                                        }else if (!TextUtils.isEmpty(lo_tmpNo)) {
                                                            sendSpeedgo("lo");
                                                        }
                                                        break;
                                                    }
                                                    case "wmp": {
                                                        if (!TextUtils.isEmpty(iac_tmpNo)){
                                                            sendSpeedgo("iac");
                                                        }else if (!TextUtils.isEmpty(gmkt_tmpNo)){
                                                            sendSpeedgo("gmkt");
                                                        }else if (!TextUtils.isEmpty(itp_tmpNo)){
                                                            sendSpeedgo("itp");
                                                        }else if (!TextUtils.isEmpty(ss_tmpNo)) {
                                                            sendSpeedgo("ss");
                                                        }else if (!TextUtils.isEmpty(cp_tmpNo)) {
                                                            sendSpeedgo("cp");
                                                        }else if (!TextUtils.isEmpty(es_tmpNo)) {
                                                            sendSpeedgo("es");
                                                        }else if (!TextUtils.isEmpty(lo_tmpNo)) {
                                                            sendSpeedgo("lo");
                                                        }else if (!TextUtils.isEmpty(wmp_tmpNo)) {
                                                            sendSpeedgo("wmp");
                                                        }
                                                        break;
                                                    }
                                                    case "iac": {
                                                        if (!TextUtils.isEmpty(gmkt_tmpNo)){
                                                            sendSpeedgo("gmkt");
                                                        }else if (!TextUtils.isEmpty(itp_tmpNo)){
                                                            sendSpeedgo("itp");
                                                        }else if (!TextUtils.isEmpty(ss_tmpNo)) {
                                                            sendSpeedgo("ss");
                                                        }else if (!TextUtils.isEmpty(cp_tmpNo)) {
                                                            sendSpeedgo("cp");
                                                        }else if (!TextUtils.isEmpty(es_tmpNo)) {
                                                            sendSpeedgo("es");
                                                        }else if (!TextUtils.isEmpty(lo_tmpNo)) {
                                                            sendSpeedgo("lo");
                                                        }else if (!TextUtils.isEmpty(wmp_tmpNo)) {
                                                            sendSpeedgo("wmp");
                                                        }else if (!TextUtils.isEmpty(iac_tmpNo)) {
                                                            sendSpeedgo("iac");
                                                        }
                                                        break;
                                                    }
                                                    case "gmkt": {
                                                        if (!TextUtils.isEmpty(itp_tmpNo)){
                                                            sendSpeedgo("itp");
                                                        }else if (!TextUtils.isEmpty(ss_tmpNo)) {
                                                            sendSpeedgo("ss");
                                                        }else if (!TextUtils.isEmpty(cp_tmpNo)) {
                                                            sendSpeedgo("cp");
                                                        }else if (!TextUtils.isEmpty(es_tmpNo)) {
                                                            sendSpeedgo("es");
                                                        }else if (!TextUtils.isEmpty(lo_tmpNo)) {
                                                            sendSpeedgo("lo");
                                                        }else if (!TextUtils.isEmpty(wmp_tmpNo)) {
                                                            sendSpeedgo("wmp");
                                                        }else if (!TextUtils.isEmpty(iac_tmpNo)) {
                                                            sendSpeedgo("iac");
                                                        }else if (!TextUtils.isEmpty(gmkt_tmpNo)) {
                                                            sendSpeedgo("gmkt");
                                                        }
                                                        break;
                                                    }
                                                    case "itp": {
                                                        if (!TextUtils.isEmpty(ss_tmpNo)) {
                                                            sendSpeedgo("ss");
                                                        } else if (!TextUtils.isEmpty(cp_tmpNo)) {
                                                            sendSpeedgo("cp");
                                                        } else if (!TextUtils.isEmpty(es_tmpNo)) {
                                                            sendSpeedgo("es");
                                                        } else if (!TextUtils.isEmpty(lo_tmpNo)) {
                                                            sendSpeedgo("lo");
                                                        } else if (!TextUtils.isEmpty(wmp_tmpNo)) {
                                                            sendSpeedgo("wmp");
                                                        } else if (!TextUtils.isEmpty(iac_tmpNo)) {
                                                            sendSpeedgo("iac");
                                                        } else if (!TextUtils.isEmpty(gmkt_tmpNo)) {
                                                            sendSpeedgo("gmkt");
                                                        } else if (!TextUtils.isEmpty(itp_tmpNo)) {
                                                            sendSpeedgo("itp");
                                                        }
                                                        break;
                                                    }
                                                }
                                            }
                                        }


                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });

                        }
                    } else {
                        // When the body is null the response is closed without further change.
                        response.close();
                    }
                } catch (Exception e) {
                    // A JSON error from the reads above, or any other exception, is printed and
                    // logged; no further market is sent after it.
                    e.printStackTrace();
                    Constants.debug("====================" + e.getMessage());

                }
            }
        });
    }
    /**
     * Reads a sendProduct body. An HTTP error status, or a body the sendSpeedgo branches cannot
     * parse, becomes an errors body whose message is the status code and text.
     */
    private String sendResponseBody(Response response) throws IOException, JSONException {
        // The body can be read only once, so it is kept here; the caller gets this string or a
        // generated errors body.
        String body = response.body().string();
        try {
            JSONObject json = new JSONObject(body);
            // A body containing "errors" is returned as-is only if errors is an object holding
            // "message". Any other body is returned only with a 2xx status and all of
            // ResponseType, SUCCESS_MSG and productId present. A parse failure is printed and
            // falls through.
            if (body.contains("errors") ? json.getJSONObject("errors").has("message")
                    : response.isSuccessful() && json.has("ResponseType") && json.has("SUCCESS_MSG") && json.has("productId")) {
                return body;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // For example, a 500 response with an HTML body fails to parse and becomes
        // {"errors":{"message":"500 Internal Server Error"}}, which sendSpeedgo shows as the error
        // text.
        return new JSONObject().put("errors", new JSONObject().put("message", response.code() + " " + response.message())).toString();
    }
    /**
     * Opens the shared product menu for an event-list product and wires only its send entry. That
     * entry closes the menu and passes the product to sendSpeedGo.
     */
    void openMenu(View v, MyProductBean productBean) {
        MenuUtils.showProductMenu(getCurrContext(), getCurrFragmentManager(), v,productBean, new MenuUtils.OnMenuInitListener(){
            @Override
            public void onMenuInit(MenuUtils.ProductMenuViewHolder holder, PopupWindow dialog) {
                holder.ll_speed.setOnClickListener(view -> {
                    dialog.dismiss();
                    sendSpeedGo(productBean);
                });
            }
        });
    }

    /**
     * Wraps one product in a new list, records it as tempBeanList and as the app's selected
     * products with their count, then launches SendSpeedgoActivity through the launcher registered
     * in onCreate.
     */
    void sendSpeedGo(MyProductBean productBean) {
        tempBeanList = new ArrayList<>();
        tempBeanList.add(productBean);
        getAppConstants().setSelectProducts(tempBeanList, tempBeanList.size());
        Intent intent = new Intent(getCurrContext(), SendSpeedgoActivity.class);
        activityResultLauncher.launch(intent);
    }

    /**
     * Uses the caller's list itself as tempBeanList, so later changes by the caller are seen when
     * the result callback builds the job.
     */
    void sendSpeedGo(List<MyProductBean> productBeans) {
        tempBeanList = productBeans;
        getAppConstants().setSelectProducts(tempBeanList, tempBeanList.size());
        Intent intent = new Intent(getCurrContext(), SendSpeedgoActivity.class);
        activityResultLauncher.launch(intent);
    }
}
