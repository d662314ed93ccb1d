/*
 * Shows the signed-in user's automation entries in a paged list loaded from a server, with a
 * floating menu of up to ten buttons for creating new entries and actions to delete an entry or
 * change its status. getAuto sends a GET with pg and sz=10 and parses the JSON into AutoBean
 * objects off the main thread. It then posts them to the UI thread, where they are appended to
 * list, the same list the AutoAdapter renders. Swipe refresh, a RESULT_OK return from a screen
 * launched with request code 100, and a successful delete all set page back to 1 and clear list
 * before calling getAuto again. requestSeq and isLoading together drop stale page responses and
 * keep more than one load-more request from being started at once. Which menu rows appear is
 * decided by a Boolean view tag set in the eggdomeUI-style hook overrides and applied by changeUI,
 * which also builds ll_list_temp for the open and close animation.
 */
package com.meldanor.speedgo.fragments;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.meldanor.speedgo.AppFragment;
import com.meldanor.speedgo.Constants;
import com.meldanor.speedgo.R;
import com.meldanor.speedgo.SpeedgoApplication;
import com.meldanor.speedgo.activities.AutoProductActivity;
import com.meldanor.speedgo.activities.AutoSendActivity;
import com.meldanor.speedgo.activities.AutoSettingActivity;
import com.meldanor.speedgo.activities.MainActivity;
import com.meldanor.speedgo.activities.WebViewActivity;
import com.meldanor.speedgo.adapters.AutoAdapter;
import com.meldanor.speedgo.base.dialog.AlertDialog;
import com.meldanor.speedgo.base.dialog.SelectMarketUserDialog;
import com.meldanor.speedgo.base.dialog.SelectMarketUserForAutoDialog;
import com.meldanor.speedgo.bean.AutoBean;
import com.meldanor.speedgo.bean.PartnerBean;
import com.meldanor.speedgo.customview.CustomProgressDialog;
import com.meldanor.speedgo.listener.EndlessRecyclerOnScrollListener;
import com.meldanor.speedgo.logic.auto.activity.AutoCalendarActivity;
import com.meldanor.speedgo.logic.subscribe.activity.SubscribeInfoActivity;
import com.meldanor.speedgo.utils.Utils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Acts as its own click handler for the fixed buttons and as the dismiss listener of the delete
 * popup, so onClick switches on the clicked view's id and onDismiss undoes the window dimming.
 */
public class AutoSettingFragment extends AppFragment implements View.OnClickListener, PopupWindow.OnDismissListener {

    /**
     * Shows the entries through adapter; it is hidden and ll_no_data shown whenever a finished
     * load leaves list empty.
     */
    RecyclerView recycler_view;
    /**
     * image_button_show opens and closes the floating menu; its background is swapped between
     * icon_n31_open and icon_n31_close to match the menu state.
     */
    ImageButton image_button_show, image_button_close;
    /**
     * Holds the menu rows; its visibility is the single record of whether the menu is open, read
     * by changeUI, onClick and the reset broadcast handler.
     */
    RelativeLayout rl_memu;
    /**
     * Its pull gesture restarts loading from page 1; the spinner is turned off from the getAuto
     * callbacks once a response or failure arrives.
     */
    SwipeRefreshLayout swipe_refresh_layout;
    NestedScrollView nested_scroll_view;
    /**
     * The same instance is handed to AutoAdapter, so every clear or addAll here must be followed
     * by notifyDataSetChanged for the screen to match.
     */
    public ArrayList<AutoBean> list;
    private Constants _constants = Constants.getInstance();
    AutoAdapter adapter;
    /**
     * Created lazily by showProgressDialog and reused for every request made from this fragment.
     */
    CustomProgressDialog progressDialog;
    /**
     * Shown in place of recycler_view when a finished load leaves list empty.
     */
    LinearLayout ll_no_data;
    TextView text_view_calendar;
    /**
     * ll_more2 opens the partner picker; it starts hidden in onViewCreated and nothing shown here
     * makes it visible.
     */
    public LinearLayout ll_more2;
    public ImageView image_view_partner;
    public TextView text_view_partner_id, text_view_partner_count;

    /**
     * Controls only whether getAuto shows the progress dialog: true for the first load from
     * onViewCreated, then set false by any response, scroll-triggered load or refresh, so later
     * reloads run without the dialog.
     */
    public boolean isFrist = true;
    /**
     * Next page number getAuto will request; reset to 1 for every reload and raised by one after
     * each page parses. For example, after page 1 parses it is 2, so the next load-more asks for
     * pg=2.
     */
    public int page = 1;
    /**
     * True while no page request is outstanding, so a load-more trigger may start one; it starts
     * true so the first scroll after the initial load is not blocked.
     */
    public boolean isLoading = true;
    /**
     * Raised by every request for page 1, so a page that answers after the list was reloaded is
     * dropped.
     */
    int requestSeq;
    /**
     * Server-reported number of entries, taken from the "total" field of each parsed page;
     * load-more stops once list.size() reaches it.
     */
    int totalCount;
    /**
     * Subscription banner, hidden for VIP users and shown otherwise; the check runs both at setup
     * and in onResume.
     */
    LinearLayout ll_banner;
    /**
     * Opens the subscription screen, the same as tapping the banner.
     */
    TextView textViewBtnOk;

    TextView text_view_notice;
    TranslateAnimation ctrlAnimation;


    /**
     * Main Menu
     */
    LinearLayout ll_1;
    LinearLayout ll_2;
    LinearLayout ll_3;
    LinearLayout ll_4;
    LinearLayout ll_5;
    LinearLayout ll_6;
    LinearLayout ll_7;
    LinearLayout ll_8;
    LinearLayout ll_9;
    LinearLayout ll_10;

    /**
     * popup window alert
     */
    private PopupWindow pwAlert;
    /**
     * Root of the pop_alert layout inflated in setPopupWindow_alert; the popup's OK, cancel,
     * message and icon views are looked up inside it.
     */
    private View vAlert;
    TextView text_view_ok, text_view_cancel;
    TextView text_view_msg;
    ImageView image_view_icon;

    /**
     * Resource id used as the key of a Boolean tag on each menu row; the tag says whether that row
     * belongs in the menu for the current mode.
     */
    int isLLVisible = R.id.ll_visible;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates without attaching to container, because the fragment machinery attaches the
        // returned view itself.
        return inflater.inflate(R.layout.fragment_auto_setting, container, false);
    }

    /**
     * Menu rows in reverse order, ll_10 first and ll_1 last; changeUI walks this order, so it
     * decides which row sits lowest when the menu fans out.
     */
    List<LinearLayout> ll_list = new ArrayList<>();

    /**
     * alert
     */
    AlertDialog alertDialog;

    /**
     * Entry limits checked by isOutMaxItems: 2 for ordinary users and 20 for VIP users.
     */
    int normal_max_size = 2;
    int vip_max_size = 20;

    /**
     * Returns true and shows a toast with the limit when list already holds the maximum for the
     * user's tier. For example, a non-VIP user with 2 entries gets true, and a VIP user with 19
     * entries gets false. The check counts only the entries loaded so far, because list grows page
     * by page.
     */
    boolean isOutMaxItems() {
        if (_constants.isVip(getContext())) {
            if (list.size() >= vip_max_size) {
                _constants.showToast(getContext(), "최대 " + vip_max_size + "건 등록가능합니다");
                return true;
            }
        } else {
            if (list.size() >= normal_max_size) {
                _constants.showToast(getContext(), "최대 " + normal_max_size + "건 등록가능합니다");
                return true;
            }
        }
        return false;
    }

    @Override
    public void onViewCreated(View v, Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);

        // Built on the activity's fragment manager; it is used to show the VIP-only alert from the
        // ll_1 and ll_2 menu rows.
        alertDialog = new AlertDialog(getActivity().getSupportFragmentManager());

        recycler_view = v.findViewById(R.id.recycler_view);
        ll_no_data = v.findViewById(R.id.ll_no_data);
        swipe_refresh_layout = v.findViewById(R.id.swipe_refresh_layout);
        image_button_show = v.findViewById(R.id.image_button_show);
        image_button_close = v.findViewById(R.id.image_button_close);
        ll_1 = v.findViewById(R.id.ll_1);
        ll_2 = v.findViewById(R.id.ll_2);
        ll_3 = v.findViewById(R.id.ll_3);
        ll_4 = v.findViewById(R.id.ll_4);
        ll_5 = v.findViewById(R.id.ll_5);
        ll_6 = v.findViewById(R.id.ll_6);
        ll_7 = v.findViewById(R.id.ll_7);
        ll_8 = v.findViewById(R.id.ll_8);
        ll_9 = v.findViewById(R.id.ll_9);
        ll_10 = v.findViewById(R.id.ll_10);
        rl_memu = v.findViewById(R.id.rl_memu);
        // The menu starts collapsed, which makes the hook overrides' call to changeUI hide every
        // row until the toggle button is pressed.
        rl_memu.setVisibility(View.GONE);
        nested_scroll_view = v.findViewById(R.id.nested_scroll_view);
        textViewBtnOk = v.findViewById(R.id.textViewBtnOk);
        ll_banner = v.findViewById(R.id.ll_banner);
        if (_constants.isVip(getContext())) {
            ll_banner.setVisibility(View.GONE);
        } else {
            ll_banner.setVisibility(View.VISIBLE);
        }

        swipe_refresh_layout.setColorSchemeColors(Color.parseColor("#14305F"));

        // Fresh list and adapter for each created view; nothing is loaded until the getAuto call
        // at the end of this method.
        list = new ArrayList<>();
        adapter = new AutoAdapter(list, getContext());
        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());

        recycler_view.setLayoutManager(linearLayoutManager);
        recycler_view.setAdapter(adapter);

        /**
         * click
         */
        image_button_show.setOnClickListener(this);
        image_button_close.setOnClickListener(this);
        rl_memu.setOnClickListener(this);
        textViewBtnOk.setOnClickListener(this);
        ll_banner.setOnClickListener(this);


        /**
         * menu
         */
        ll_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (!_constants.isVip(getContext())) {
                    alertDialog.similarVipAlert(getCurrContext());
                    return;
                }

                // 최대 등록건수 이상이면 등록을 할수 없습니다.
                if (isOutMaxItems()) {
                    return;
                }

                Intent intent = new Intent(getContext(), AutoProductActivity.class);
                intent.putExtra("type", "1");
                startActivityForResult(intent, 100);
                rl_memu.setVisibility(View.GONE);
                image_button_show.setBackgroundResource(R.drawable.icon_n31_open);
            }
        });
        // Same flow as ll_1 but opens AutoSendActivity with type "2".
        ll_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (!_constants.isVip(getContext())) {
                    alertDialog.similarVipAlert(getCurrContext());
                    return;
                }

                // 최대 등록건수 이상이면 등록을 할수 없습니다.
                if (isOutMaxItems()) {
                    return;
                }

                Intent intent = new Intent(getContext(), AutoSendActivity.class);
                intent.putExtra("type", "2");
                startActivityForResult(intent, 100);
                rl_memu.setVisibility(View.GONE);
                image_button_show.setBackgroundResource(R.drawable.icon_n31_open);
            }
        });
        // Rows ll_3 to ll_10 skip the VIP gate and differ only in the type extra, "3" to "10",
        // which is passed to AutoSettingActivity to choose the kind of entry to create.
        ll_3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 최대 등록건수 이상이면 등록을 할수 없습니다.
                if (isOutMaxItems()) {
                    return;
                }

                Intent intent = new Intent(getContext(), AutoSettingActivity.class);
                intent.putExtra("type", "3");
                startActivityForResult(intent, 100);
                rl_memu.setVisibility(View.GONE);
                image_button_show.setBackgroundResource(R.drawable.icon_n31_open);
            }
        });
        ll_4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 최대 등록건수 이상이면 등록을 할수 없습니다.
                if (isOutMaxItems()) {
                    return;
                }

                Intent intent = new Intent(getContext(), AutoSettingActivity.class);
                intent.putExtra("type", "4");
                startActivityForResult(intent, 100);
                rl_memu.setVisibility(View.GONE);
                image_button_show.setBackgroundResource(R.drawable.icon_n31_open);
            }
        });
        ll_5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 최대 등록건수 이상이면 등록을 할수 없습니다.
                if (isOutMaxItems()) {
                    return;
                }

                Intent intent = new Intent(getContext(), AutoSettingActivity.class);
                intent.putExtra("type", "5");
                startActivityForResult(intent, 100);
                rl_memu.setVisibility(View.GONE);
                image_button_show.setBackgroundResource(R.drawable.icon_n31_open);
            }
        });
        ll_6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 최대 등록건수 이상이면 등록을 할수 없습니다.
                if (isOutMaxItems()) {
                    return;
                }

                Intent intent = new Intent(getContext(), AutoSettingActivity.class);
                intent.putExtra("type", "6");
                startActivityForResult(intent, 100);
                rl_memu.setVisibility(View.GONE);
                image_button_show.setBackgroundResource(R.drawable.icon_n31_open);
            }
        });
        ll_7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 최대 등록건수 이상이면 등록을 할수 없습니다.
                if (isOutMaxItems()) {
                    return;
                }

                Intent intent = new Intent(getContext(), AutoSettingActivity.class);
                intent.putExtra("type", "7");
                startActivityForResult(intent, 100);
                rl_memu.setVisibility(View.GONE);
                image_button_show.setBackgroundResource(R.drawable.icon_n31_open);
            }
        });
        ll_8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 최대 등록건수 이상이면 등록을 할수 없습니다.
                if (isOutMaxItems()) {
                    return;
                }

                Intent intent = new Intent(getContext(), AutoSettingActivity.class);
                intent.putExtra("type", "8");
                startActivityForResult(intent, 100);
                rl_memu.setVisibility(View.GONE);
                image_button_show.setBackgroundResource(R.drawable.icon_n31_open);
            }
        });
        ll_9.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 최대 등록건수 이상이면 등록을 할수 없습니다.
                if (isOutMaxItems()) {
                    return;
                }

                Intent intent = new Intent(getContext(), AutoSettingActivity.class);
                intent.putExtra("type", "9");
                startActivityForResult(intent, 100);
                rl_memu.setVisibility(View.GONE);
                image_button_show.setBackgroundResource(R.drawable.icon_n31_open);
            }
        });
        ll_10.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 최대 등록건수 이상이면 등록을 할수 없습니다.
                if (isOutMaxItems()) {
                    return;
                }

                Intent intent = new Intent(getContext(), AutoSettingActivity.class);
                intent.putExtra("type", "10");
                startActivityForResult(intent, 100);
                rl_memu.setVisibility(View.GONE);
                image_button_show.setBackgroundResource(R.drawable.icon_n31_open);
            }
        });

        // Reverse order, so in changeUI and the fan-out animation the highest-numbered visible row
        // gets index 0 and therefore offset 0.
        ll_list.add(ll_10);
        ll_list.add(ll_9);
        ll_list.add(ll_8);
        ll_list.add(ll_7);
        ll_list.add(ll_6);
        ll_list.add(ll_5);
        ll_list.add(ll_4);
        ll_list.add(ll_3);
        ll_list.add(ll_2);
        ll_list.add(ll_1);

        /**
         * event
         */
        adapter.SetOnItemClickListener(new AutoAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int pos) {
                if (list.get(pos).getTypes().equals("1")) {
                    Intent intent = new Intent(getContext(), AutoProductActivity.class);
                    intent.putExtra("auto", list.get(pos));
                    startActivityForResult(intent, 100);
                } else if (list.get(pos).getTypes().equals("2")) {
                    Intent intent = new Intent(getContext(), AutoSendActivity.class);
                    intent.putExtra("auto", list.get(pos));
                    startActivityForResult(intent, 100);
                } else {
                    Intent intent = new Intent(getContext(), AutoSettingActivity.class);
                    intent.putExtra("auto", list.get(pos));
                    intent.putExtra("type", list.get(pos).getTypes());
                    startActivityForResult(intent, 100);
                }
            }
        });
        // Acts only when scrolling downward has reached the bottom of the scroll view's last
        // child, that is when scrollY is at least the child height minus the viewport height. For
        // example, with a 2000 px child and an 800 px viewport it acts from scrollY 1200.
        nested_scroll_view.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                if (v.getChildAt(v.getChildCount() - 1) != null &&
                        (scrollY >= (v.getChildAt(v.getChildCount() - 1).getMeasuredHeight() - v.getMeasuredHeight())) &&
                        scrollY > oldScrollY) {
                    //code to fetch more data for endless scrolling

                    //num of items that are currently visible
                    int visibleItemCount = linearLayoutManager.getChildCount();

                    //num of items in recyclerview
                    int totalItemCount = linearLayoutManager.getItemCount();

                    //index of first item that is completely visible
                    int firstVisibleItemPosition = linearLayoutManager.findFirstVisibleItemPosition();

                    // True when the laid-out rows reach the end of the adapter. For example, 5
                    // rows shown starting at position 5 out of 10 items gives 5 + 5 >= 10, so a
                    // load is attempted.
                    if (visibleItemCount + firstVisibleItemPosition >= totalItemCount) {
                        Constants.debug("--------------------");
                        // 1: loading
                        adapter.setLoadState(adapter.LOADING);

                        // isLoading is the one gate shared by both scroll listeners. It is cleared
                        // before a request and set again once a page parses or fails, so a second
                        // trigger during a request falls to the else branch. Before the first
                        // response totalCount is 0, so nothing more is requested.
                        if (list.size() < totalCount && isLoading) {
                            isLoading = false;
                            isFrist = false;
                            getAuto();
                        } else
                            // 3: loading end
                            adapter.setLoadState(adapter.LOADING_END);
                    }
                }
            }
        });

        // Second load-more trigger, for scrolling inside the RecyclerView itself; it shares the
        // isLoading and totalCount gate with the nested scroll listener.
        recycler_view.addOnScrollListener(new EndlessRecyclerOnScrollListener() {
            @Override
            public void onLoadMore() {
                // 1: loading
                adapter.setLoadState(adapter.LOADING);
                // Same gate as the nested scroll listener: the request is started only while fewer
                // entries are loaded than the server total and no page request is outstanding.
                if (list.size() < totalCount && isLoading) {
                    isLoading = false;
                    isFrist = false;
                    getAuto();
                } else
                    // 3: loading end
                    adapter.setLoadState(adapter.LOADING_END);
            }
        });
        // Starts from page 1 with an empty list and does not check isLoading; getAuto then raises
        // requestSeq, so any page still in flight from the old list is dropped when it answers.
        swipe_refresh_layout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                page = 1;
                isFrist = false;
                list.clear();
                getAuto();
            }
        });

        text_view_calendar = v.findViewById(R.id.text_view_calendar);

        ll_more2 = v.findViewById(R.id.ll_more2);
        ll_more2.setVisibility(View.GONE);
        image_view_partner = v.findViewById(R.id.image_view_partner);
        text_view_partner_id = v.findViewById(R.id.text_view_partner_id);
        text_view_partner_count = v.findViewById(R.id.text_view_partner_count);

        ll_more2.setOnClickListener(this);
        text_view_calendar.setOnClickListener(this);

        // The delete popup is built before the first load so delete can show it at any time; the
        // initial getAuto runs with isFrist still true and so shows the progress dialog.
        setPopupWindow_alert();
        getAuto();
    }

    /**
     * 탭 scroll
     */
    List<LinearLayout> ll_list_temp;

    /**
     * Rebuilds ll_list_temp from the rows whose tag is true, keeping ll_list order, and shows
     * those rows only while rl_memu is visible; every other row is hidden. Each row must carry its
     * Boolean tag before this runs, because the cast unboxes the tag. For example, after eggdomeUI
     * the temp list is ll_9, ll_8, ll_4, ll_3.
     */
    void changeUI() {
        ll_list_temp = new ArrayList<LinearLayout>();

        for (int i = 0; i < ll_list.size(); ++i) {
            LinearLayout ll = ll_list.get(i);

            ll.setVisibility(View.GONE);
            boolean isVisible = (boolean) ll.getTag(isLLVisible);
            if (isVisible) {
                ll_list_temp.add(ll);
            }

            if (rl_memu.getVisibility() == View.VISIBLE) {
                if (isVisible) {
                    ll.setVisibility(View.VISIBLE);
                } else {
                    ll.setVisibility(View.GONE);
                }
            } else {
                ll.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void eggdomeUI() {
        super.eggdomeUI();
        ll_1.setTag(isLLVisible, false);
        ll_2.setTag(isLLVisible, false);
        ll_3.setTag(isLLVisible, true);
        ll_4.setTag(isLLVisible, true);
        ll_5.setTag(isLLVisible, false);
        ll_6.setTag(isLLVisible, false);
        ll_7.setTag(isLLVisible, false);
        ll_8.setTag(isLLVisible, true);
        ll_9.setTag(isLLVisible, true);
        ll_10.setTag(isLLVisible, false);
        changeUI();
    }

    @Override
    protected void domemeUI() {
        super.domemeUI();
        ll_1.setTag(isLLVisible, true);
        ll_2.setTag(isLLVisible, true);
        ll_3.setTag(isLLVisible, true);
        ll_4.setTag(isLLVisible, true);
        ll_5.setTag(isLLVisible, true);
        ll_6.setTag(isLLVisible, true);
        ll_7.setTag(isLLVisible, true);
        ll_8.setTag(isLLVisible, true);
        ll_9.setTag(isLLVisible, true);
        ll_10.setTag(isLLVisible, true);
        changeUI();
    }

    @Override
    protected void selpaUI() {
        super.selpaUI();
        ll_1.setTag(isLLVisible, true);
        ll_2.setTag(isLLVisible, true);
        ll_3.setTag(isLLVisible, true);
        ll_4.setTag(isLLVisible, true);
        ll_5.setTag(isLLVisible, true);
        ll_6.setTag(isLLVisible, true);
        ll_7.setTag(isLLVisible, true);
        ll_8.setTag(isLLVisible, true);
        ll_9.setTag(isLLVisible, true);
        ll_10.setTag(isLLVisible, false);
        changeUI();
    }

    @Override
    protected void domesinUI() {
        super.domesinUI();
        ll_1.setTag(isLLVisible, true);
        ll_2.setTag(isLLVisible, true);
        ll_3.setTag(isLLVisible, true);
        ll_4.setTag(isLLVisible, true);
        ll_5.setTag(isLLVisible, true);
        ll_6.setTag(isLLVisible, true);
        ll_7.setTag(isLLVisible, true);
        ll_8.setTag(isLLVisible, true);
        ll_9.setTag(isLLVisible, true);
        ll_10.setTag(isLLVisible, false);
        changeUI();
    }

    @Override
    protected void onchannelUI() {
        super.onchannelUI();
        ll_1.setTag(isLLVisible, true);
        ll_2.setTag(isLLVisible, true);
        ll_3.setTag(isLLVisible, true);
        ll_4.setTag(isLLVisible, true);
        ll_5.setTag(isLLVisible, true);
        ll_6.setTag(isLLVisible, true);
        ll_7.setTag(isLLVisible, true);
        ll_8.setTag(isLLVisible, true);
        ll_9.setTag(isLLVisible, true);
        ll_10.setTag(isLLVisible, false);
        changeUI();
    }

    /**
     * 자동화설정 방법 보기 버튼
     */
    TextView createBtn() {
        // Builds a small outlined white-text button that opens the setup guide in WebViewActivity,
        // passing url and title extras. Padding is 10 dp sideways and 4 dp vertically, converted
        // to pixels with the display density; at density 2.0 that is 20 px and 8 px. The layout
        // params are RelativeLayout rules, vertically centred against the right edge, so the
        // caller must add the view to a RelativeLayout for them to take effect.
        TextView textViewOkNo = new TextView(getCurrContext());
        textViewOkNo.setText("자동화설정방법보기");
        textViewOkNo.setTextColor(Color.WHITE);
        textViewOkNo.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        textViewOkNo.setBackgroundResource(R.drawable.shape_ffffff_frame);
        textViewOkNo.setPadding(
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics()),
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics()),
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics()),
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics())
        );
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_VERTICAL);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        params.setMarginEnd((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0, getResources().getDisplayMetrics()));
        textViewOkNo.setLayoutParams(params);
        textViewOkNo.setOnClickListener(view -> {
            Intent intent = new Intent(getContext(), WebViewActivity.class);
            intent.putExtra("url", "https://app.example/autoManual");
            intent.putExtra("title", "자동화설정방법보기");
            startActivity(intent);
        });
        return textViewOkNo;
    }

    /**
     * Opens the partner picker; a null choice is ignored and leaves the dialog open, while a real
     * choice is handed to the host MainActivity and closes the dialog. The cast means this
     * fragment must be hosted by MainActivity.
     */
    private void getCurrPartnerUser() {
        new SelectMarketUserForAutoDialog(getActivity().getSupportFragmentManager(), new SelectMarketUserDialog.OnClickListener() {
            @Override
            public void onClick(View v, int position, final PartnerBean bean, SelectMarketUserDialog dialog) {
                if (bean == null) {
                    return;
                }

                ((MainActivity) getContext()).setPartner(bean);
                dialog.dismiss();

            }
        }).show(true, true);
    }

    @Override
    public void onClick(View v) {
        // Dispatches clicks from the views registered with this in onViewCreated; ids not listed
        // fall through to the default and do nothing.
        switch (v.getId()) {
            case R.id.ll_more2:
                getCurrPartnerUser();
                break;
            case R.id.text_view_calendar:
                Intent intent = new Intent(getContext(), AutoCalendarActivity.class);
                startActivity(intent);
                break;

            case R.id.image_button_show:
                //펼치기
                if (rl_memu.getVisibility() == View.GONE) {
                    // Opening: rl_memu becomes visible first so the rows can be drawn, then the
                    // button turns 0 to 180 degrees over 500 ms and its icon is swapped 500 ms
                    // later to match the end of the turn. The loop needs ll_list_temp, which only
                    // changeUI creates, so one of the mode hooks must have run before the first
                    // tap.
                    rl_memu.setVisibility(View.VISIBLE);

                    image_button_show.startAnimation(Utils.getRotateAnimation(0f, 180f, 500));
                    image_button_show.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            image_button_show.setBackgroundResource(R.drawable.icon_n31_close);
                        }
                    }, 500);
                    for (int i = 0; i < ll_list_temp.size(); ++i) {
                        LinearLayout ll = ll_list_temp.get(i);
                        ll.setVisibility(View.VISIBLE);

                        // Each visible row slides up by 140 px times its index, after a 100 ms
                        // delay and over 300 ms. For example, with four rows the offsets are 0,
                        // -140, -280 and -420, so index 0 stays on the button and the rest stack
                        // above it.
                        ObjectAnimator animY = ObjectAnimator.ofFloat(ll, "translationY", 0, -(i * 140));
                        animY.setDuration(300);
                        animY.setStartDelay(100);
                        animY.setInterpolator(new DecelerateInterpolator());
                        animY.start();
                    }
                }//접기
                else if (rl_memu.getVisibility() == View.VISIBLE) {
                    // Closing runs the opening steps in reverse: the button turns back from 180 to
                    // 0 degrees and each row slides from its offset down to 0.
                    image_button_show.startAnimation(Utils.getRotateAnimation(180f, 0, 500));
                    image_button_show.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            image_button_show.setBackgroundResource(R.drawable.icon_n31_open);
                        }
                    }, 500);
                    for (int i = 0; i < ll_list_temp.size(); ++i) {
                        LinearLayout ll = ll_list_temp.get(i);
                        ll.setVisibility(View.VISIBLE);

                        ObjectAnimator animY = ObjectAnimator.ofFloat(ll, "translationY", -(i * 140), 0);
                        animY.setDuration(300);
                        animY.setStartDelay(100);
                        animY.setInterpolator(new DecelerateInterpolator());
                        animY.start();

                        // Only the last row posts the hide of rl_memu, 300 ms after it is
                        // scheduled, so the container goes away once, after the rows have started
                        // sliding back.
                        if (i == ll_list_temp.size() - 1) {

                            ll.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    rl_memu.setVisibility(View.GONE);
                                }
                            }, 300);
                        }
                    }
                }
                break;
            case R.id.image_button_close:
                // This button is only made visible and rotated here; the menu state is left
                // unchanged.
                image_button_close.setVisibility(View.VISIBLE);

                image_button_close.startAnimation(Utils.getRotateAnimation(0f, 180f, 500));

                break;
            // The banner and the OK text both open the subscription information screen.
            case R.id.ll_banner:
            case R.id.textViewBtnOk:
                startActivity(new Intent(getContext(), SubscribeInfoActivity.class));
                break;
            default:
                break;
        }
    }

    /**
     * Creates the dialog on first use with a transparent window background and no cancel on back
     * press, then shows it; later calls reuse the same instance.
     */
    private void showProgressDialog() {
        if (progressDialog == null) {
            progressDialog = new CustomProgressDialog(getContext());
            progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            progressDialog.setCancelable(false);
        }

        progressDialog.show();
    }

    /**
     * Does nothing if the dialog was never created or is not showing, so every callback can call
     * it without checking first.
     */
    private void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onDestroy() {
        // Closes a dialog left open by a request still in flight, before the fragment goes away.
        dismissProgressDialog();
        super.onDestroy();
    }


    @Override
    public void onResume() {
        super.onResume();

        // The VIP check is repeated on every resume because the user may have subscribed on
        // another screen since the view was created. The host MainActivity's partners list is then
        // cleared and fetched again through its getPartner.
        if (_constants.isVip(getContext())) {
            ll_banner.setVisibility(View.GONE);
        } else {
            ll_banner.setVisibility(View.VISIBLE);
        }

        ((MainActivity) getContext()).partners.clear();
        ((MainActivity) getContext()).getPartner();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            page = 1;
            list.clear();
            getAuto();
        }
    }

    public void showPop_add(View view) {
    }

    /**
     * Builds the delete popup once: full screen width, content height, focusable, and dismissed by
     * touches outside it. Its dismiss listener is this fragment, whose onDismiss restores the
     * window alpha. The cancel button only dismisses; the OK action is attached anew by each
     * delete call.
     */
    void setPopupWindow_alert() {
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        vAlert = inflater.inflate(R.layout.pop_alert, null);
        pwAlert = new PopupWindow(vAlert, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        pwAlert.setWidth(getResources().getDisplayMetrics().widthPixels);
        pwAlert.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        pwAlert.setAnimationStyle(R.style.popWindowAnimation);
        pwAlert.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        pwAlert.setOutsideTouchable(true);
        pwAlert.setFocusable(true);
        pwAlert.setOnDismissListener(this);

        text_view_ok = vAlert.findViewById(R.id.text_view_ok);
        text_view_cancel = vAlert.findViewById(R.id.text_view_cancel);
        text_view_msg = vAlert.findViewById(R.id.text_view_msg);
        image_view_icon = vAlert.findViewById(R.id.image_view_icon);

        text_view_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {            //취소
                pwAlert.dismiss();
            }
        });
    }

    /**
     * Changes the alpha of the whole activity window: delete sets 0.5 while the popup is up and
     * onDismiss sets it back to 1.
     */
    public void setBackgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getActivity().getWindow().setAttributes(lp);
    }

    @Override
    public void onDismiss() {
        setBackgroundAlpha(1);
    }

    /**
     * Shows the popup at the bottom of the window that holds view, dims the background and colours
     * the first two characters of the message. The OK listener is replaced on each call so it
     * deletes the entry given this time. Tapping OK dismisses the popup first and then sends the
     * delete by the entry's no.
     */
    public void delete(final AutoBean auto, View view) {
        pwAlert.showAtLocation(view, Gravity.BOTTOM, 0, 0);
        setBackgroundAlpha((float) 0.5);

        text_view_msg.setVisibility(View.VISIBLE);

        image_view_icon.setVisibility(View.VISIBLE);
        image_view_icon.setBackgroundResource(R.drawable.icon_n37);
        SpannableString s = new SpannableString("삭제하겠습니까?");
        s.setSpan(new ForegroundColorSpan(Color.parseColor("#DC1010")), 0, 2, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        text_view_msg.setText(s);
        text_view_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pwAlert.dismiss();
                setAutoDelete(auto.getNo());
            }
        });
    }


    /**
     * Requests page number page of 10 entries and appends the parsed entries to list on the UI
     * thread. Callers that reload must set page to 1 and clear list first; load-more callers must
     * clear isLoading first.
     */
    public void getAuto() {
        if (isFrist)
            showProgressDialog();

        HttpUrl.Builder urlBuilder = HttpUrl.parse("https://app.example/api/v5/getAuto").newBuilder();
        // requestSeq rises only for page 1, so later pages reuse the number of the page-1 request
        // that started the current list. For example, the first load takes seq 1 and page 2 also
        // sends seq 1; if the user then refreshes, page 1 takes seq 2 and a late page-2 answer
        // carrying seq 1 is dropped.
        urlBuilder.addQueryParameter("pg", String.valueOf(page));
        if (page == 1) requestSeq++;
        final int seq = requestSeq;
        // Page size is fixed at 10, so a total of 25 entries takes pages 1 to 3, after which
        // list.size() equals totalCount and load-more stops.
        urlBuilder.addQueryParameter("sz", "10");

        String url = urlBuilder.build().toString();
        Constants.debug(url);

        OkHttpClient okHttpClient = new OkHttpClient();

        // Each request carries the server token from Constants as a bearer Authorization header.
        Request request = new Request.Builder()
                .url(url)
                .addHeader("Content-Type", "application/json")
                .addHeader("Authorization", "Bearer " + _constants.getServerToken(getContext()))
                .build();

        // Sent on the application's shared client; OkHttp runs these callbacks on a worker thread,
        // which is why every view change below is posted with runOnUiThread.
        SpeedgoApplication.getInstance().okHttpClient.newCall(request)
                .enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, final IOException e) {
                        dismissProgressDialog();
                        if (seq == requestSeq) isLoading = true;
                        e.printStackTrace();
                        // A detached fragment has no activity, so the toast and the spinner reset
                        // are skipped.
                        if (getActivity() == null) {
                            return;
                        }
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    if (swipe_refresh_layout.isRefreshing()) {
                                        swipe_refresh_layout.setRefreshing(false);
                                    }
                                    _constants.showToast(getContext(), e.getMessage());
                                } catch (Exception e1) {
                                    e1.printStackTrace();
                                }

                            }
                        });
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        // Any response, good or bad, ends the first-load phase, so later reloads
                        // no longer show the progress dialog.
                        dismissProgressDialog();

                        isFrist = false;

                        // The refresh spinner is stopped whatever the status or body, provided the
                        // fragment is still attached.
                        if (getActivity() != null) {
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        if (swipe_refresh_layout.isRefreshing()) {
                                            swipe_refresh_layout.setRefreshing(false);
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                        }

                        try {
                            if (response.isSuccessful()) {
                                // The body is read before the stale check so the response is
                                // consumed either way; a stale page then returns here, and the
                                // finally block leaves isLoading alone because seq no longer
                                // matches.
                                String body = response.body().string();
                                if (seq != requestSeq) return;
                                Constants.debug(body);
                                // Any body containing the text "errors" is handed to
                                // Constants.errorResponse and adds nothing to the list; the gate
                                // is reopened so scrolling can try again.
                                if (body.contains("errors")) {
                                    _constants.errorResponse(getContext(), body);
                                    isLoading = true;
                                    return;
                                }

                                JSONObject json = new JSONObject(body);
                                // totalCount follows the latest page, so the load-more limit
                                // tracks the server count as it changes.
                                totalCount = json.getInt("total");

                                // Every element of "data" becomes one AutoBean. The required
                                // string fields use getString, so a missing one throws a
                                // JSONException caught below: the whole page is dropped, page is
                                // not advanced and the gate is reopened in finally.
                                JSONArray jsonArray = json.getJSONArray("data");
                                final ArrayList<AutoBean> items = new ArrayList<>();
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObject = jsonArray.getJSONObject(i);

                                    AutoBean bean = new AutoBean();
                                    bean.setNo(jsonObject.getString("no"));
                                    bean.setSubject(jsonObject.getString("subject"));
                                    bean.setTypes(jsonObject.getString("types"));
                                    bean.setCycles(jsonObject.getString("cycles"));
                                    bean.setTimes(jsonObject.getString("times"));
                                    bean.setStatus(jsonObject.getString("status"));
                                    // The optional fields are set only when present and not JSON
                                    // null; otherwise the bean keeps whatever its own defaults
                                    // are.
                                    if (!jsonObject.isNull("dateReg")) {
                                        bean.setDateReg(jsonObject.getString("dateReg"));
                                    }
                                    if (!jsonObject.isNull("category")) {
                                        bean.setCategory(jsonObject.getString("category"));
                                    }
                                    if (!jsonObject.isNull("keywd")) {
                                        bean.setKeywd(jsonObject.getString("keywd"));
                                    }
                                    if (!jsonObject.isNull("sellerId")) {
                                        bean.setSellerId(jsonObject.getString("sellerId"));
                                    }
                                    if (!jsonObject.isNull("fos")) {
                                        bean.setFos(jsonObject.getString("fos"));
                                    }

                                    if (!jsonObject.isNull("tags")) {
                                        bean.setTags(jsonObject.getString("tags"));
                                    }
                                    if (!jsonObject.isNull("scType")) {
                                        bean.setScType(jsonObject.getString("scType"));
                                    }
                                    if (!jsonObject.isNull("scOther1")) {
                                        bean.setScOther1(jsonObject.getString("scOther1"));
                                    }
                                    if (!jsonObject.isNull("scOther2")) {
                                        bean.setScOther2(jsonObject.getString("scOther2"));
                                    }
                                    if (!jsonObject.isNull("scOther3")) {
                                        bean.setScOther3(jsonObject.getString("scOther3"));
                                    }
                                    if (!jsonObject.isNull("otherAdult")) {
                                        bean.setOtherAdult(jsonObject.getString("otherAdult"));
                                    }
                                    if (!jsonObject.isNull("otherMin")) {
                                        bean.setOtherMin(jsonObject.getString("otherMin"));
                                    }
                                    if (!jsonObject.isNull("otherBadCate1")) {
                                        bean.setOtherBadCate1(jsonObject.getString("otherBadCate1"));
                                    }
                                    if (!jsonObject.isNull("otherBadCate2")) {
                                        bean.setOtherBadCate2(jsonObject.getString("otherBadCate2"));
                                    }
                                    if (!jsonObject.isNull("sellerRank")) {
                                        bean.setSellerRank(jsonObject.getString("sellerRank"));
                                    }
                                    if (!jsonObject.isNull("sjType")) {
                                        bean.setSjType(jsonObject.getString("sjType"));
                                    }
                                    if (!jsonObject.isNull("sstore")) {
                                        bean.setSstore(jsonObject.getString("sstore"));
                                    }
                                    if (!jsonObject.isNull("estore")) {
                                        bean.setEstore(jsonObject.getString("estore"));
                                    }
                                    if (!jsonObject.isNull("ss_tmpNo")) {
                                        bean.setSs_tmpNo(jsonObject.getString("ss_tmpNo"));
                                    }
                                    if (!jsonObject.isNull("cp_tmpNo")) {
                                        bean.setCp_tmpNo(jsonObject.getString("cp_tmpNo"));
                                    }
                                    if (!jsonObject.isNull("es_tmpNo")) {
                                        bean.setEs_tmpNo(jsonObject.getString("es_tmpNo"));
                                    }
                                    if (!jsonObject.isNull("lo_tmpNo")) {
                                        bean.setLo_tmpNo(jsonObject.getString("lo_tmpNo"));
                                    }
                                    if (!jsonObject.isNull("wmp_tmpNo")) {
                                        bean.setWmp_tmpNo(jsonObject.getString("wmp_tmpNo"));
                                    }
                                    if (!jsonObject.isNull("iac_tmpNo")) {
                                        bean.setIac_tmpNo(jsonObject.getString("iac_tmpNo"));
                                    }
                                    if (!jsonObject.isNull("gmkt_tmpNo")) {
                                        bean.setGmkt_tmpNo(jsonObject.getString("gmkt_tmpNo"));
                                    }
                                    if (!jsonObject.isNull("itp_tmpNo")) {
                                        bean.setItp_tmpNo(jsonObject.getString("itp_tmpNo"));
                                    }
                                    if (!jsonObject.isNull("condition")) {
                                        bean.setCondition(jsonObject.getString("condition"));
                                    }
                                    if (!jsonObject.isNull("scCost")) {
                                        bean.setScCost(jsonObject.getString("scCost"));
                                    }
                                    if (!jsonObject.isNull("otherSellerRank")) {
                                        bean.setOtherSellerRank(jsonObject.getString("otherSellerRank"));
                                    }
                                    if (!jsonObject.isNull("otherCompare")) {
                                        bean.setOtherCompare(jsonObject.getString("otherCompare"));
                                    }
                                    if (!jsonObject.isNull("itp_tmpNo")) {
                                        bean.setItp_tmpNo(jsonObject.getString("itp_tmpNo"));
                                    }
                                    if (!jsonObject.isNull("sstore")) {
                                        bean.setSstore(jsonObject.getString("sstore"));
                                    }
                                    if (!jsonObject.isNull("ss")) {
                                        bean.setSs(jsonObject.getString("ss"));
                                    }
                                    if (!jsonObject.isNull("cp")) {
                                        bean.setCp(jsonObject.getString("cp"));
                                    }
                                    if (!jsonObject.isNull("es")) {
                                        bean.setEs(jsonObject.getString("es"));
                                    }
                                    if (!jsonObject.isNull("lo")) {
                                        bean.setLo(jsonObject.getString("lo"));
                                    }
                                    if (!jsonObject.isNull("wmp")) {
                                        bean.setWmp(jsonObject.getString("wmp"));
                                    }
                                    if (!jsonObject.isNull("iac")) {
                                        bean.setIac(jsonObject.getString("iac"));
                                    }
                                    if (!jsonObject.isNull("gmkt")) {
                                        bean.setGmkt(jsonObject.getString("gmkt"));
                                    }
                                    if (!jsonObject.isNull("itp")) {
                                        bean.setItp(jsonObject.getString("itp"));
                                    }
                                    if (!jsonObject.isNull("dmType")) {
                                        bean.setDmType(jsonObject.getString("dmType"));
                                    }

                                    items.add(bean);
                                }

                                // page moves on only after the whole page has been parsed.
                                isLoading = true;
                                page++;

                                // The append runs on the UI thread because list is shared with the
                                // adapter; the seq check is made again there because a reload may
                                // have started between parsing and this runnable.
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            if (seq == requestSeq) list.addAll(items);
                                            adapter.notifyDataSetChanged();

                                            // An empty result after a reload swaps the list view
                                            // for the no-data layout.
                                            if (list.size() > 0) {
                                                recycler_view.setVisibility(View.VISIBLE);
                                                ll_no_data.setVisibility(View.GONE);
                                            } else {
                                                recycler_view.setVisibility(View.GONE);
                                                ll_no_data.setVisibility(View.VISIBLE);
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                });
                            } else {
                                // A non-2xx status adds nothing; the body is closed and the
                                // finally block reopens the gate.
                                response.close();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            // Reopens the gate after any outcome of the current request, including
                            // a parse exception, but never for a stale one.
                            if (seq == requestSeq) isLoading = true;
                        }
                    }
                });
    }

    /**
     * Sends a POST form with the entry number and, when the reply's result field is exactly
     * "success", reloads the list from page 1 on the UI thread. The progress dialog is shown
     * whatever isFrist is, and the reload that follows runs without it.
     */
    public void setAutoDelete(final String no) {
        showProgressDialog();

        HttpUrl.Builder urlBuilder = HttpUrl.parse("https://app.example/api/v5/setAutoDelete").newBuilder();

        String url = urlBuilder.build().toString();
        Constants.debug(url);

        FormBody formBody = new FormBody.Builder()
                .add("no", no)
                .build();

        OkHttpClient okHttpClient = new OkHttpClient();

        Request request = new Request.Builder()
                .url(url)
                .post(formBody)
                .addHeader("Content-Type", "application/json")
                .addHeader("Authorization", "Bearer " + _constants.getServerToken(getContext()))
                .build();

        // Logs the request body through Constants for debugging, after the request is built.
        Constants.debug(Constants.bodyToString(request));

        SpeedgoApplication.getInstance().okHttpClient.newCall(request)
                .enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, final IOException e) {
                        dismissProgressDialog();
                        e.printStackTrace();
                        if (getActivity() == null) {
                            return;
                        }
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
                    public void onResponse(Call call, Response response) throws IOException {
                        dismissProgressDialog();
                        try {
                            if (response.isSuccessful()) {
                                String body = response.body().string();
                                Constants.debug(body);
                                // Body text containing "errors" goes to errorResponse, and the
                                // list is left unchanged.
                                if (body.contains("errors")) {
                                    _constants.errorResponse(getContext(), body);
                                    return;
                                }

                                JSONObject json = new JSONObject(body);
                                // The result must equal lowercase "success"; any other value
                                // leaves the list untouched and shows nothing to the user.
                                if (json.getString("result").equals("success")) {
                                    getActivity().runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            try {
                                                page = 1;
                                                list.clear();
                                                getAuto();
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
     * Posts the entry number and its new status and, on success, changes only the local bean
     * instead of reloading, so the list keeps its loaded pages and position.
     */
    public void setAutoStatus(final String no, final String status) {
        showProgressDialog();

        HttpUrl.Builder urlBuilder = HttpUrl.parse("https://app.example/api/v5/setAutoStatus").newBuilder();

        String url = urlBuilder.build().toString();
        Constants.debug(url);

        FormBody formBody = new FormBody.Builder()
                .add("no", no)
                .add("status", status)
                .build();

        OkHttpClient okHttpClient = new OkHttpClient();

        Request request = new Request.Builder()
                .url(url)
                .post(formBody)
                .addHeader("Content-Type", "application/json")
                .addHeader("Authorization", "Bearer " + _constants.getServerToken(getContext()))
                .build();

        // Logs the request body through Constants for debugging before the call is sent.
        Constants.debug(Constants.bodyToString(request));

        SpeedgoApplication.getInstance().okHttpClient.newCall(request)
                .enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, final IOException e) {
                        dismissProgressDialog();
                        e.printStackTrace();
                        if (getActivity() == null) {
                            return;
                        }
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
                    public void onResponse(Call call, Response response) throws IOException {
                        dismissProgressDialog();
                        try {
                            if (response.isSuccessful()) {
                                String body = response.body().string();
                                Constants.debug(body);
                                if (body.contains("errors")) {
                                    _constants.errorResponse(getContext(), body);
                                    return;
                                }

                                JSONObject json = new JSONObject(body);
                                // This endpoint's reply is compared with uppercase "SUCCESS"; any
                                // other result leaves the local bean unchanged.
                                if (json.getString("result").equals("SUCCESS")) {
                                    getActivity().runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            try {
                                                // Only the first bean whose no matches is updated.
                                                // For example, if list holds entries numbered 3, 7
                                                // and 9 and no is 7, only the second bean's status
                                                // changes before the adapter redraws.
                                                for (int i = 0; i < list.size(); ++i) {
                                                    if (list.get(i).getNo().equals(no)) {
                                                        list.get(i).setStatus(status);
                                                        break;
                                                    }
                                                }
                                                adapter.notifyDataSetChanged();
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

    @Override
    protected void onLocalBroadcastReceive(Context context, String action, Bundle extras) {
        super.onLocalBroadcastReceive(context, action, extras);

        // On the reset broadcast an open menu is closed by simulating a tap on the toggle button,
        // so it goes through the same collapse animation and icon swap; a closed menu is left
        // alone.
        if (action.equals("Action_All_Reset")) {
            if (rl_memu.getVisibility() == View.VISIBLE) {
                image_button_show.performClick();
            }
        }
    }
}
