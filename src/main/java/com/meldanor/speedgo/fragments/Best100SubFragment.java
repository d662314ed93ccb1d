/*
 * Shows a product list for one market, loaded ten entries per page as the user scrolls down, up to
 * 100 entries, and offers three actions on a chosen product: add it to mybox with a hashtag, send
 * it to one or more markets in turn, or open its detail screen. Every network call is enqueued on
 * the application's shared OkHttp client, so results arrive on a worker thread and are posted back
 * to the UI with runOnUiThread. The four popups are built once in onViewCreated, and showPop must
 * run before any product action because they all read the productBean and itemView it stores.
 * Sending works as a chain: onActivityResult starts the first chosen market, and each sendSpeedgo
 * response starts the next one. All links in the chain share the tmpNo fields, the counters and
 * the current SendBean2 row.
 */
package com.meldanor.speedgo.fragments;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.meldanor.speedgo.Constants;
import com.meldanor.speedgo.R;
import com.meldanor.speedgo.SpeedgoApplication;
import com.meldanor.speedgo.activities.MainActivity;
import com.meldanor.speedgo.activities.ProductViewActivity;
import com.meldanor.speedgo.activities.SendSpeedgoActivity;
import com.meldanor.speedgo.adapters.Best100Adapter2;
import com.meldanor.speedgo.adapters.HashtagAdapter2;
import com.meldanor.speedgo.adapters.SendAdapter2;
import com.meldanor.speedgo.bean.CurationBest100Bean;
import com.meldanor.speedgo.bean.HashtagBean;
import com.meldanor.speedgo.bean.MyboxBean;
import com.meldanor.speedgo.bean.ProductBean;
import com.meldanor.speedgo.bean.SendBean2;
import com.meldanor.speedgo.customview.CustomProgressDialog;
import com.meldanor.speedgo.customview.MyLinearLayoutManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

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

public class Best100SubFragment extends Fragment implements View.OnClickListener, PopupWindow.OnDismissListener {

    /**
     * The Constants singleton supplies the server token and the shared selected_myboxs list, and
     * it shows toasts and handles error bodies.
     */
    private Constants _constants = Constants.getInstance();

    /**
     * True only until the first scroll-triggered load. getBest100 shows the blocking progress
     * dialog only while it is true, so only the very first page blocks the screen.
     */
    public boolean isFrist = true;

    /**
     * Page number sent as pg on the next list request. It starts at 1 and is incremented only
     * after a whole page has parsed, so a failed page is asked for again with the same value.
     */
    public int page = 1;

    public boolean isLoading = true;

    /**
     * Replaced with a fresh list in onViewCreated, and that same instance is given to the adapter.
     * Only addAll on the UI thread changes it after that.
     */
    public ArrayList<CurationBest100Bean> best100 = new ArrayList<>();

    public String category = "0";
    public String searchKey, searchValue;
    public String questionType;
    public String isAnswered;
    /**
     * Number of save answers addMybox waits for before it shows the result alert. The add button
     * sets it to 1.
     */
    public int selected_count;
    /**
     * Checked by the send chain before each next market. The close button sets it to true and the
     * send action sets it back to false.
     */
    public boolean is_stop;

    public String type;

    /**
     * Backing list for the three-column hashtag grid in the mybox popup. The adapter holds this
     * same instance.
     */
    ArrayList<HashtagBean> hashtags = new ArrayList<>();
    ArrayList<ProductBean> products_selected = new ArrayList<>();
    /**
     * One SendBean2 row per product in the send popup's list. The send action resets it to a
     * single empty row, and refresh_recycler_view appends a new row each time a product finishes.
     */
    public ArrayList<SendBean2> sends = new ArrayList<>();

    /**
     * Created on first use and then reused, so every request shows and hides the same dialog
     * instance.
     */
    CustomProgressDialog progressDialog;

    /**
     * Read from the fragment arguments and sent as the market query parameter of every list
     * request.
     */
    public String market;

    /**
     * recycler_view shows the paged list on the main screen. recycler_view_hashtag is the grid
     * inside the mybox popup.
     */
    RecyclerView recycler_view, recycler_view_hashtag;
    RecyclerView recycler_view_send;

    NestedScrollView nested_scroll_view;

    LinearLayout ll_no_data;

    LinearLayout ll_detail, ll_speed, ll_mybox;
    LinearLayout ll_1, ll_2;
    LinearLayout ll_msg;

    ImageView image_view_send_ing2, image_view_ss4, image_view_cp4, image_view_es4, image_view_ld4, image_view_wm4, image_view_os4, image_view_gm4, image_view_itp4;
    ImageView image_view;

    ImageButton image_button_close;

    TextView text_view_total;
    TextView text_view_speedgo, text_view_close, text_view_close2;
    TextView text_view_ss_total_success, text_view_ss_total_failed, text_view_cp_total_success, text_view_cp_total_failed,
            text_view_es_total_success, text_view_es_total_failed, text_view_ld_total_success, text_view_ld_total_failed,
            text_view_wm_total_success, text_view_wm_total_failed, text_view_os_total_success, text_view_os_total_failed,
            text_view_gm_total_success, text_view_gm_total_failed, text_view_itp_total_success, text_view_itp_total_failed;
    /**
     * Each count appears twice: one copy on the progress panel ll_1 and one on the summary panel
     * ll_2. The handlers always write both copies.
     */
    TextView text_view_current_count, text_view_current_count2, text_view_total_count, text_view_total_count2;

    /**
     * Shown in place of ll_msg when the latest market answer is an error, and holds that error's
     * message text.
     */
    TextView text_view_error_code;

    TextView text_view_itemNo, text_view_name;
    TextView text_view_add;
    /**
     * text_view_msg_mybox is hidden by the mybox action. text_view_msg2 to msg4 are the three
     * lines of the save-result alert.
     */
    TextView text_view_msg_mybox, text_view_msg2, text_view_msg3, text_view_msg4;
    /**
     * text_view_go_mybox is the alert's cancel view, which gets a new label and opens MainActivity
     * on the mybox screen.
     */
    TextView text_view_go_mybox, text_view_ok2;

    EditText edit_text_hashtag;

    /**
     * Row view passed to showPop. onActivityResult later uses it as the anchor for the send popup,
     * because by then the product popup is gone.
     */
    View itemView;

    /**
     * All four popups are built in onViewCreated and then reused for every product. Only their
     * contents change between uses.
     */
    public PopupWindow pwProduct;
    private PopupWindow pwMybox;
    private PopupWindow pwSend;
    private PopupWindow pwAlert2;
    private View vProduct;
    private View vMybox;
    private View vSend;
    private View vAlert2;

    /**
     * The product most recently passed to showPop. The mybox, send and detail actions read it, and
     * so does every sendSpeedgo request and response.
     */
    ProductBean productBean;

    public Best100Adapter2 best100Adapter;
    HashtagAdapter2 hashtagAdapter;
    public SendAdapter2 sendAdapter2;

    /**
     * send_count counts finished products. selected_size is a copy of selected_market_count taken
     * when the chain starts and serves as its upper bound. request_count counts the answers
     * received in the current chain.
     */
    int send_count, selected_size, selected_market_count, request_count;
    /**
     * One template number per market. A non-empty value means the market was chosen, and the send
     * action clears all eight to empty before each run.
     */
    String ss_tmpNo, cp_tmpNo, es_tmpNo, lo_tmpNo, wmp_tmpNo, iac_tmpNo, gmkt_tmpNo, itp_tmpNo;
    /**
     * Filled only when ss is chosen, and sent only with the ss request.
     */
    String sstore;

    /**
     * Totals per market, shown on the summary panel. The prefixes differ from the market codes in
     * four cases: lo uses ld, wmp uses wm, iac uses os and gmkt uses gm.
     */
    int ss_total_success, cp_total_success, es_total_success, ld_total_success, wm_total_success, os_total_success, gm_total_success, itp_total_success;
    int ss_total_failed, cp_total_failed, es_total_failed, ld_total_failed, wm_total_failed, os_total_failed, gm_total_failed, itp_total_failed;
    int ss_send_count, cp_send_count, es_send_count, ld_send_count, wm_send_count, os_send_count, gm_send_count, itp_send_count;

    int totalCount;

    /**
     * Rows of the summary panel, one per market. A row is made visible when its market answers,
     * with success or error.
     */
    RelativeLayout rl_ss, rl_cp, rl_es, rl_ld, rl_wm, rl_os, rl_gm, rl_itp;

    LinearLayoutManager layoutManager;

    /**
     * The SendBean2 row that response handlers write into. refresh_recycler_view moves it to a new
     * row after each finished product.
     */
    SendBean2 sendBean2;

    /**
     * Save answers counted by addMybox. The alert appears once their sum reaches selected_count.
     */
    int response_count_success, response_count_faild;

    /**
     * Dims or restores the whole host window through its alpha. Popups that cover the screen pass
     * 0.5 when shown, and onDismiss passes 1. It needs an attached activity, because getActivity
     * is used without a check.
     */
    public void setBackgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getActivity().getWindow().setAttributes(lp);
    }

    /**
     * Registered on the send, mybox and alert popups, so closing any of them by button or outside
     * tap undoes the dimming. The product popup never dims and has no listener.
     */
    @Override
    public void onDismiss() {
        setBackgroundAlpha(1f);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching; the fragment machinery adds the view to the container
        // itself.
        return inflater.inflate(R.layout.fragment_best100_sub, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The fragment must be created with an arguments bundle. A null bundle makes the next line
        // throw, and a missing "market" key leaves market null for every request.
        Bundle bundle = getArguments();

        Constants.debug("market: " + bundle.getString("market"));
        market = bundle.getString("market");

        recycler_view = view.findViewById(R.id.recycler_view);
        ll_no_data = view.findViewById(R.id.ll_no_data);
        text_view_total = view.findViewById(R.id.text_view_total);
        nested_scroll_view = view.findViewById(R.id.nested_scroll_view);

        best100 = new ArrayList<>();
        // The adapter receives the same list object as best100, so replacing best100 anywhere else
        // would stop the adapter from seeing new entries.
        best100Adapter = new Best100Adapter2(best100, getContext());

        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        recycler_view.setLayoutManager(linearLayoutManager);
        recycler_view.setAdapter(best100Adapter);

        // Paging follows the scroll position of the outer NestedScrollView, which holds the list,
        // rather than the list's own scrolling.
        nested_scroll_view.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(@NonNull NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // load the next page once the list is scrolled to its bottom
                if (v.getChildAt(v.getChildCount() - 1) != null) {

                    // The bottom is reached when scrollY is at least the content height minus the
                    // viewport height. For example, content 3000 px tall in a 1000 px viewport
                    // qualifies at scrollY 2000. The scrollY > oldScrollY test limits this to
                    // downward scrolls.
                    if ((scrollY >= (v.getChildAt(v.getChildCount() - 1).getMeasuredHeight() - v.getMeasuredHeight())) && scrollY > oldScrollY) {

                        int visibleItemCount = linearLayoutManager.getChildCount();
                        int totalItemCount = linearLayoutManager.getItemCount();
                        int pastVisiblesItems = linearLayoutManager.findFirstVisibleItemPosition();

                        // A second check through the layout manager: the attached rows plus the
                        // first visible position must reach the item count. For example, 10 items
                        // with 4 attached rows starting at position 6 gives 4 + 6 = 10, so a load
                        // may start.
                        if ((visibleItemCount + pastVisiblesItems) >= totalItemCount) {
                            Constants.debug("--------------------");

                            // The footer shows the loading state first. The else branch below
                            // replaces it with the end state when no request can be started.
                            best100Adapter.setLoadState(best100Adapter.LOADING);

                            // The list is capped at 100 entries. isLoading acts as a gate: it is
                            // cleared here before the request and set back to true in getBest100
                            // only once the request has finished, so repeated scroll events cannot
                            // start overlapping loads.
                            if (best100.size() < 100 && isLoading) {
                                isLoading = false;
                                // Later pages load without the blocking dialog and rely on the
                                // footer state instead.
                                isFrist = false;
                                getBest100();
                            } else {
                                // The end state shows when 100 entries are already present, and
                                // also when an earlier request has not yet set isLoading back.
                                best100Adapter.setLoadState(best100Adapter.LOADING_END);
                            }
                        }
                    }
                }

            }
        });

        // The popups must exist before any row can be tapped, because showPop and the product
        // actions use pwProduct, pwMybox, pwAlert2 and pwSend directly.
        setPopupWindow_item();
        setPopupWindow_mybox();
        setPopupWindow_alert2();
        setPopupWindow_send();

        // First page request. isFrist is still true here, so the progress dialog appears.
        getBest100();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onClick(View v) {
        v.getId();
    }

    private void showProgressDialog() {
        // Built once and made non-cancelable, so the user cannot dismiss it with back while a
        // request runs. It stays on screen until dismissProgressDialog is called.
        if (progressDialog == null) {
            progressDialog = new CustomProgressDialog(getContext());
            progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            progressDialog.setCancelable(false);
        }
        progressDialog.show();
    }

    private void dismissProgressDialog() {
        // Checks isShowing, so a call when nothing is showing does nothing. Several callbacks rely
        // on this.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onDestroy() {
        // Closes a dialog that a pending request left open before the fragment goes away.
        dismissProgressDialog();
        super.onDestroy();
    }

    /**
     * Entry point for the product actions: stores the tapped row view and its product in fields,
     * then shows the product popup just below that view, 2 px down. The mybox, send, detail and
     * onActivityResult steps all read these fields, so this must run first.
     */
    public void showPop(View view, ProductBean productBean) {

        itemView = view;

        this.productBean = productBean;

        pwProduct.showAsDropDown(view, 0, 2);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only request code 103, started by the send action, is handled. The detail screen's code
        // 100 and any cancelled result change nothing.
        if (requestCode == 103) {
            if (resultCode == Activity.RESULT_OK) {

                // The send popup is anchored to the row view saved by showPop. Its progress panel
                // ll_1 stays visible until the first product finishes.
                pwSend.showAtLocation(itemView, Gravity.BOTTOM, 0, 0);
                setBackgroundAlpha(0.5f);

                ll_1.setVisibility(View.VISIBLE);

                // This screen only ever sends one product, so the target count is fixed at 1 on
                // both panels.
                text_view_total_count.setText(" / 대상상품 " + String.valueOf(1));
                text_view_total_count2.setText(" / 대상상품 " + String.valueOf(1));

                // Each extra holds one market's template number. A missing extra gives null, which
                // TextUtils.isEmpty treats as not chosen, the same as an empty string.
                ss_tmpNo = data.getStringExtra("ss_tmpNo");
                lo_tmpNo = data.getStringExtra("lo_tmpNo");
                cp_tmpNo = data.getStringExtra("cp_tmpNo");
                es_tmpNo = data.getStringExtra("es_tmpNo");
                wmp_tmpNo = data.getStringExtra("wmp_tmpNo");
                iac_tmpNo = data.getStringExtra("iac_tmpNo");
                gmkt_tmpNo = data.getStringExtra("gmkt_tmpNo");
                itp_tmpNo = data.getStringExtra("itp_tmpNo");

                // Counts the chosen markets. For example, a result with only ss_tmpNo and
                // gmkt_tmpNo set gives selected_market_count 2. sstore is read only here, because
                // only the ss request sends it.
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

                // The chain continues only while request_count stays below this copy. It is taken
                // after all eight checks so that it equals the number of requests the chain must
                // make.
                selected_size = selected_market_count;

                // Starts the chain with the first chosen market in the fixed order ss, cp, es, lo,
                // wmp, iac, gmkt, itp. Every later market is started from the previous market's
                // response handler, so the requests run one after another and never in parallel.
                // If no extra is set, nothing is sent and the popup stays on its progress panel.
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
            }
        }
    }

    /**
     * Builds the full-width send popup once and caches its views in fields. The response handlers
     * in sendSpeedgo switch it from the progress panel ll_1 to the summary panel ll_2 and reveal
     * the rl_ rows as each market answers.
     */
    void setPopupWindow_send() {
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(getActivity().LAYOUT_INFLATER_SERVICE);
        vSend = inflater.inflate(R.layout.pop_send, null);
        pwSend = new PopupWindow(vSend, RecyclerView.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);

        DisplayMetrics metrics = getResources().getDisplayMetrics();
        int width = metrics.widthPixels;

        pwSend.setWidth(width);
        pwSend.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Animation style -1 asks PopupWindow for its default animation.
        pwSend.setAnimationStyle(-1);
        pwSend.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The transparent background together with outside-touchable lets a tap outside close the
        // popup. That also fires onDismiss, which restores the window alpha.
        pwSend.setOutsideTouchable(true);
        pwSend.setFocusable(true);
        pwSend.setOnDismissListener(this);

        ll_1 = vSend.findViewById(R.id.ll_1);
        text_view_current_count = vSend.findViewById(R.id.text_view_current_count);
        text_view_total_count = vSend.findViewById(R.id.text_view_total_count);
        text_view_speedgo = vSend.findViewById(R.id.text_view_speed);
        text_view_close = vSend.findViewById(R.id.text_view_close);

        recycler_view_send = vSend.findViewById(R.id.recycler_view);
        // The adapter wraps the sends list itself, so rows added by the send action and by
        // refresh_recycler_view show up once it is notified.
        sendAdapter2 = new SendAdapter2(sends, getContext());

        layoutManager = new LinearLayoutManager(getContext());
        recycler_view_send.setLayoutManager(new MyLinearLayoutManager(getContext()));
        recycler_view_send.setAdapter(sendAdapter2);

        image_view_send_ing2 = vSend.findViewById(R.id.image_view_send_ing);

        ll_msg = vSend.findViewById(R.id.ll_msg);
        text_view_error_code = vSend.findViewById(R.id.text_view_error_code);

        Glide.with(this).load(R.drawable.send_ing_2).into(image_view_send_ing2);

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

        // This button only closes the popup. is_stop stays false, so a chain that is still running
        // goes on in the background and keeps updating the hidden views.
        text_view_speedgo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pwSend.dismiss();
            }
        });

        text_view_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Setting is_stop before dismissing makes the next response handler skip starting
                // the following market. The request already in flight still completes and updates
                // its counters.
                is_stop = true;
                pwSend.dismiss();
            }
        });

        text_view_close2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closes from the summary panel and leaves is_stop unchanged.
                pwSend.dismiss();
            }
        });
    }

    /**
     * Builds the small product popup and wires its three actions: mybox, send and detail. Each
     * action first closes this popup and then relies on the productBean that showPop set.
     */
    private void setPopupWindow_item() {

        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(getActivity().LAYOUT_INFLATER_SERVICE);

        vProduct = inflater.inflate(R.layout.pop_product, null);
        pwProduct = new PopupWindow(vProduct, RecyclerView.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);

        int width1 = getResources().getDisplayMetrics().widthPixels;
        int width2 = getResources().getDimensionPixelSize(R.dimen._48px);

        // The width is the screen width minus the _48px dimension on each side. For example, a
        // 1080 px screen and a dimension of 48 px give 1080 - 48 - 48 = 984 px.
        pwProduct.setWidth(width1 - width2 - width2);
        pwProduct.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        pwProduct.setAnimationStyle(-1);
        // This popup does not change the window alpha, which is why it has no dismiss listener.
        pwProduct.setOutsideTouchable(true);

        ll_mybox = vProduct.findViewById(R.id.ll_mybox);
        ll_speed = vProduct.findViewById(R.id.ll_speed);
        ll_detail = vProduct.findViewById(R.id.ll_detail);

        // A tap on the popup's own background closes it. The three action rows have their own
        // listeners and handle their taps first.
        vProduct.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pwProduct.dismiss();
            }
        });

        ll_mybox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pwProduct.dismiss();

                // ll_mybox serves only as the source of a window token. Gravity.BOTTOM places the
                // mybox popup at the bottom of the screen.
                pwMybox.showAtLocation(ll_mybox, Gravity.BOTTOM, 0, 0);

                setBackgroundAlpha(0.5f);

                // Making image_view visible matters beyond looks: text_view_add checks it to
                // decide whether to reset the save counters.
                image_view.setVisibility(View.VISIBLE);

                text_view_itemNo.setVisibility(View.VISIBLE);
                text_view_name.setVisibility(View.VISIBLE);

                text_view_msg_mybox.setVisibility(View.GONE);

                Glide.with(getContext()).load(productBean.getImageUrl()).into(image_view);
                text_view_itemNo.setText(productBean.getItemNo());
                text_view_name.setText(productBean.getItemName());
            }
        });

        // Starts a send. It clears all state left by any earlier run, puts this product in the
        // shared selection and opens the market chooser, whose result arrives in onActivityResult.
        ll_speed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                pwProduct.dismiss();

                // Empty means not chosen. onActivityResult fills these fields again from the
                // result extras.
                ss_tmpNo = "";
                lo_tmpNo = "";
                cp_tmpNo = "";
                es_tmpNo = "";
                wmp_tmpNo = "";
                iac_tmpNo = "";
                gmkt_tmpNo = "";
                itp_tmpNo = "";
                // These counters must start at zero for each product, because the modulo checks in
                // sendSpeedgo assume that. For example, if request_count were still 1 from an
                // earlier run with two markets chosen, the first answer would make it 2 and mark
                // the product finished too early.
                selected_market_count = 0;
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

                // Cleared so the new chain can move from one market to the next. Only the close
                // button sets it again.
                is_stop = false;

                // The list starts over with a single empty row, and sendBean2 points at it.
                // Response handlers fill that row until refresh_recycler_view moves on to a new
                // one.
                sends.clear();

                sendBean2 = new SendBean2();
                sends.add(sendBean2);

                // The shared selection list on the Constants singleton is emptied and then holds
                // exactly this one product, copied field by field into a MyboxBean, when
                // SendSpeedgoActivity starts.
                _constants.selected_myboxs.clear();

                MyboxBean spd = new MyboxBean();
                spd.setItemNo(productBean.getItemNo());
                spd.setSellerNick(productBean.getSellerNick());
                spd.setImageUrl(productBean.getImageUrl());
                spd.setItemName(productBean.getItemName());
                spd.setSsProductId(productBean.getSsProductId());
                spd.setCpProductId(productBean.getCpProductId());
                spd.setEsProductId(productBean.getEsProductId());
                spd.setLoProductId(productBean.getLoProductId());
                spd.setWmpProductId(productBean.getWmpProductId());
                spd.setIacProductId(productBean.getIacProductId());
                spd.setGmktProductId(productBean.getGmktProductId());
                spd.setItpProductId(productBean.getItpProductId());

                _constants.selected_myboxs.add(spd);

                // 103 is the only request code that onActivityResult acts on.
                startActivityForResult(new Intent(getContext(), SendSpeedgoActivity.class), 103);
            }
        });

        ll_detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pwProduct.dismiss();

                Intent intent = new Intent(getContext(), ProductViewActivity.class);
                // The product is passed whole as the "product" extra. The result for code 100 is
                // not handled in onActivityResult.
                intent.putExtra("product", productBean);
                startActivityForResult(intent, 100);
            }
        });
    }

    /**
     * Replaces the hashtag field with a leading # followed by the tag. For example, tags "summer"
     * becomes "#summer". The hashtag adapter gets a reference to this fragment, and
     * edit_text_hashtag exists only after setPopupWindow_mybox has run.
     */
    public void inputHashtag(HashtagBean hashtag) {
        edit_text_hashtag.setText("#" + hashtag.getTags());
    }

    /**
     * Builds the full-width mybox popup with the product image, number and name, a hashtag field
     * and a three-column hashtag grid. Its add button closes the popup and saves through addMybox.
     */
    void setPopupWindow_mybox() {

        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(getActivity().LAYOUT_INFLATER_SERVICE);

        vMybox = inflater.inflate(R.layout.pop_add_mybox, null);
        pwMybox = new PopupWindow(vMybox, RecyclerView.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);

        DisplayMetrics metrics = getResources().getDisplayMetrics();

        int width = metrics.widthPixels;

        pwMybox.setWidth(width);
        pwMybox.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        pwMybox.setAnimationStyle(R.style.popWindowAnimation);
        pwMybox.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        pwMybox.setOutsideTouchable(true);
        pwMybox.setFocusable(true);
        pwMybox.setOnDismissListener(this);
        // These two settings let the soft keyboard open for the hashtag field and resize the popup
        // instead of covering the field.
        pwMybox.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        pwMybox.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        image_view = vMybox.findViewById(R.id.image_view);
        image_button_close = vMybox.findViewById(R.id.image_button_close);
        text_view_itemNo = vMybox.findViewById(R.id.text_view_itemNo);
        text_view_name = vMybox.findViewById(R.id.text_view_name);
        text_view_add = vMybox.findViewById(R.id.text_view_add);

        recycler_view_hashtag = vMybox.findViewById(R.id.recycler_view);
        edit_text_hashtag = vMybox.findViewById(R.id.edit_text_hashtag);

        text_view_msg_mybox = vMybox.findViewById(R.id.text_view_msg);

        recycler_view_hashtag.setLayoutManager(new GridLayoutManager(getContext(), 3));
        // Fixed size and disabled nested scrolling keep the grid from scrolling on its own inside
        // the popup.
        recycler_view_hashtag.setHasFixedSize(true);
        recycler_view_hashtag.setNestedScrollingEnabled(false);

        hashtagAdapter = new HashtagAdapter2(hashtags, getContext());
        // The adapter gets a back reference to this fragment.
        hashtagAdapter.best100SubFragment = this;
        recycler_view_hashtag.setAdapter(hashtagAdapter);

        text_view_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pwMybox.dismiss();

                // The mybox action always makes image_view visible, so on that path the counters
                // restart at 1 expected, 0 saved and 0 failed. On the other path the counts from
                // an earlier save are kept, and the alert then depends on those older values.
                if (image_view.getVisibility() == View.VISIBLE) {
                    selected_count = 1;
                    response_count_success = 0;
                    response_count_faild = 0;
                    addMybox(productBean.getItemNo());
                } else {
                    addMybox(productBean.getItemNo());
                }
            }
        });

        image_button_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                pwMybox.dismiss();
            }
        });
    }

    /**
     * Builds the full-width alert that addMybox fills with the save result. Its ok and close
     * buttons only dismiss it, and its second button opens MainActivity.
     */
    void setPopupWindow_alert2() {

        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(getActivity().LAYOUT_INFLATER_SERVICE);

        vAlert2 = inflater.inflate(R.layout.pop_alert3, null);
        pwAlert2 = new PopupWindow(vAlert2, RecyclerView.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);

        DisplayMetrics metrics = getResources().getDisplayMetrics();

        int width = metrics.widthPixels;

        pwAlert2.setWidth(width);
        pwAlert2.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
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

        ImageButton imageButton = vAlert2.findViewById(R.id.image_button_close);

        imageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pwAlert2.dismiss();
            }
        });

        text_view_ok2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pwAlert2.dismiss();
            }
        });

        text_view_go_mybox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getContext(), MainActivity.class);

                intent.putExtra("type", "mybox_send");

                intent.putExtra("from", "push");

                // CLEAR_TASK together with NEW_TASK finishes every activity in the current task,
                // so MainActivity starts as the only one, with the type and from extras attached.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                        Intent.FLAG_ACTIVITY_NEW_TASK |
                        Intent.FLAG_ACTIVITY_CLEAR_TASK);

                startActivity(intent);
            }
        });
    }

    /**
     * Asks the list endpoint for ten entries of page page, parses them on the worker thread and
     * appends them to best100 on the UI thread. It runs once from onViewCreated and then from the
     * scroll listener, which clears isLoading first. Every outcome sets isLoading back to true.
     */
    public void getBest100() {

        if (isFrist) {
            showProgressDialog();
        }

        HttpUrl.Builder urlBuilder = HttpUrl.parse("https://api.shop.example/api/v1/getBest100").newBuilder();
        urlBuilder.addQueryParameter("market", market);
        // The date comes from the static _instance of Best100_2Fragment, so that fragment must
        // already exist and have set current_date. A null _instance throws here, before any
        // request is made.
        urlBuilder.addQueryParameter("dateReg", Best100_2Fragment._instance.current_date);
        urlBuilder.addQueryParameter("limit", "10");
        // For example, the first call sends pg=1. After three pages have parsed, page is 4.
        urlBuilder.addQueryParameter("pg", String.valueOf(page));

        String url = urlBuilder.build().toString();
        Constants.debug(url);

        OkHttpClient client = new OkHttpClient();

        Request request = new Request.Builder()
                .url(url)
                .addHeader("Content-Type", "application/json")
                .addHeader("Authorization", "Bearer " + _constants.getServerToken(getContext()))
                .build();

        // Callbacks of an enqueued call run on an OkHttp worker thread, so every view change below
        // goes through runOnUiThread.
        SpeedgoApplication.getInstance().okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                // Reopens the gate so a later scroll can retry. page is unchanged, so the retry
                // asks for the same pg.
                isLoading = true;
                dismissProgressDialog();

                e.printStackTrace();

                // The fragment may already be detached when the callback runs. In that case there
                // is no activity to post the toast to, and the method returns.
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
            public void onResponse(@NonNull Call call, final Response response) throws IOException {

                try {
                    // The dialog closes first, whatever happens while parsing.
                    dismissProgressDialog();

                    if (response.isSuccessful()) {
                        // string() reads the whole body at once. The finally block below closes
                        // the response on every path, including the early return.
                        String res = response.body().string();
                        Constants.debug(res);

                        // Any body containing the text "errors" is handed to errorResponse before
                        // parsing. In that case page is not advanced.
                        if (res.contains("errors")) {
                            _constants.errorResponse(getContext(), res);

                            return;
                        }

                        // A non-2xx response or a body that is not a JSON array changes nothing
                        // but isLoading, which the finally below sets back to true.
                        JSONArray jsonArray = new JSONArray(res);
                        final ArrayList<CurationBest100Bean> parsed = new ArrayList<>();

                        for (int a = 0; a < jsonArray.length(); a++) {
                            JSONObject object = jsonArray.getJSONObject(a);

                            CurationBest100Bean curationBest100Bean = new CurationBest100Bean();

                            // Each field is read with getString, which throws on a missing key.
                            // The catch below then receives the exception.
                            curationBest100Bean.setItemNo(object.getString("itemNo"));
                            curationBest100Bean.setItemName(object.getString("itemName"));
                            curationBest100Bean.setKwd(object.getString("kwd"));
                            curationBest100Bean.setCnt(object.getString("cnt"));

                            ArrayList<CurationBest100Bean.Product> products = new ArrayList<>();

                            // A missing "list" key or any missing product field throws. Entries
                            // parsed before that are dropped, and the page number is
                            // not advanced.
                            JSONArray jsonArray2 = object.getJSONArray("list");

                            // only the first product of each entry is kept
                            for (int b = 0;  b < jsonArray2.length(); b++) {

                                if (b > 0) {
                                    break;
                                }

                                JSONObject object2 = jsonArray2.getJSONObject(b);

                                // Product is an inner class, so each instance is created through
                                // its parent entry.
                                CurationBest100Bean.Product product = curationBest100Bean.new Product();

                                product.setItemNo(object2.getString("itemNo"));
                                product.setItemName(object2.getString("itemName"));
                                product.setImageUrl(object2.getString("imageUrl"));
                                product.setPrice(object2.getString("price"));
                                product.setCategoryCode(object2.getString("categoryCode"));
                                product.setSellerId(object2.getString("sellerId"));
                                product.setSellerNick(object2.getString("sellerNick"));
                                product.setFastDeli(object2.getString("fastDeli"));
                                product.setSsProductId(object2.getString("ssProductId"));
                                product.setCpProductId(object2.getString("cpProductId"));
                                product.setEsProductId(object2.getString("esProductId"));
                                product.setLoProductId(object2.getString("loProductId"));
                                product.setWmpProductId(object2.getString("wmpProductId"));
                                product.setIacProductId(object2.getString("iacProductId"));
                                product.setGmktProductId(object2.getString("gmktProductId"));
                                product.setItpProductId(object2.getString("itpProductId"));

                                products.add(product);
                            }

                            curationBest100Bean.setProducts(products);

                            parsed.add(curationBest100Bean);
                        }

                        // page advances only after a page has been parsed in
                        // full, so a failed page is requested again with the same pg value.
                        isLoading = true;
                        page++;

                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // best100 is the same list instance the adapter was built
                                    // with, so items added here on the UI thread appear once this
                                    // notify runs.
                                    best100.addAll(parsed);
                                    best100Adapter.notifyDataSetChanged();

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    isLoading = true;
                    // Closing in finally releases the connection on every path, even when the body
                    // was never read.
                    response.close();
                }
            }
        });
    }

    /**
     * Posts the item number and the hashtag field's current text as a form to the save endpoint.
     * Each answer adds to either response_count_success or response_count_faild. When their sum
     * equals selected_count, the alert shows how many were saved and how many failed.
     */
    private void addMybox(String itemNo) {

        showProgressDialog();

        HttpUrl _httpUrl = HttpUrl.parse("https://api.shop.example/api/v1/setMbSave").newBuilder().build();
        String url = _httpUrl.toString();
        Constants.debug(url);

        // The tag is whatever edit_text_hashtag holds at the moment of the call, including a
        // leading # if inputHashtag filled it.
        RequestBody formBody = new FormBody.Builder()
                .add("itemNo", itemNo)
                .add("tag", edit_text_hashtag.getText().toString())
                .build();

        OkHttpClient client = new OkHttpClient();

        Request request = new Request.Builder()
                .url(url)
                .post(formBody)
                .addHeader("Content-Type", "application/json")
                .addHeader("Authorization", "Bearer " + _constants.getServerToken(getContext()))
                .build();

        // Logs the encoded form body through the Constants helper before the call is enqueued.
        Constants.debug(_constants.bodyToString(request));

        SpeedgoApplication.getInstance().okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                // A transport failure is counted but only produces a toast. The result alert is
                // never shown from this path.
                response_count_faild++;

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
            public void onResponse(@NonNull Call call, @NonNull final Response response) throws IOException {

                // Dismissed before the body is read, so the dialog closes even if parsing fails
                // later.
                dismissProgressDialog();

                try {

                    if (response.isSuccessful()) {
                        String res = response.body().string();
                        Constants.debug(res);

                        // For example, with selected_count 1, an error body makes faild 1 and
                        // success 0. The sum matches, so the alert shows 0 saved plus a failure
                        // line reading 1.
                        if (res.contains("errors")) {
                            response_count_faild++;

                            if (selected_count == (response_count_success + response_count_faild)) {

                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {

                                        pwAlert2.showAtLocation(ll_mybox, Gravity.BOTTOM, 0, 0);
                                        setBackgroundAlpha(0.5f);

                                        text_view_msg2.setText("마이박스에 " + response_count_success + "개의 상품을 담았습니다");
                                        text_view_go_mybox.setText("마이박스바로가기");

                                        if (response_count_faild > 0) {
                                            text_view_msg3.setVisibility(View.VISIBLE);
                                            text_view_msg4.setVisibility(View.VISIBLE);

                                            text_view_msg3.setText("담기실패 " + response_count_faild + "개");
                                            text_view_msg4.setText("（이미 마이박스에 담겨진 상품입니다）");
                                        } else {
                                            text_view_msg3.setVisibility(View.GONE);
                                            text_view_msg4.setVisibility(View.GONE);
                                        }
                                    }
                                });
                            }

                            return;
                        }

                        // Counted as a success as soon as the body lacks the text "errors", before
                        // result is checked. If result is not "success", no alert appears even
                        // though this count rose.
                        response_count_success++;

                        // Parsed on the worker thread. The result field is read later on the UI
                        // thread, inside that runnable's own try block.
                        JSONObject jsonObject = new JSONObject(res);

                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {

                                    // For example, one item with result "success" gives success 1
                                    // and faild 0. The sum equals selected_count 1, so the alert
                                    // shows 1 saved and hides both failure lines.
                                    if (jsonObject.getString("result").equals("success")) {
                                        if (selected_count == (response_count_success + response_count_faild)) {

                                            pwAlert2.showAtLocation(ll_mybox, Gravity.BOTTOM, 0, 0);
                                            setBackgroundAlpha(0.5f);

                                            text_view_msg2.setText("마이박스에 " + response_count_success + "개의 상품을 담았습니다");
                                            text_view_go_mybox.setText("마이박스바로가기");

                                            if (response_count_faild > 0) {
                                                text_view_msg3.setVisibility(View.VISIBLE);
                                                text_view_msg4.setVisibility(View.VISIBLE);

                                                text_view_msg3.setText("담기실패 " + response_count_faild + "개");
                                                text_view_msg4.setText("（이미 마이박스에 담겨진 상품입니다）");
                                            } else {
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

                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    response.close();
                }
            }
        });
    }

    /**
     * Called each time a product finishes. It waits 500 ms and then, on the UI thread, adds a new
     * empty row and points sendBean2 at it. Results for a following product then land in their own
     * row, not in the finished one.
     */
    private void refresh_recycler_view() {
        recycler_view_send.postDelayed(new Runnable() {
            @Override
            public void run() {

                // sendBean2 changes only here and in the send action. A response handler writes
                // into whichever row sendBean2 points to when its runnable runs.
                sendBean2 = new SendBean2();

                sends.add(sendBean2);

                // The adapter is notified and scrolled to the newest row only when the list has
                // more than three rows. With three rows or fewer, this step only adds the row.
                if (sends.size() > 3) {
                    sendAdapter2.notifyDataSetChanged();

                    recycler_view_send.smoothScrollToPosition(sends.size() - 1);
                }
            }
        }, 500);
    }

    /**
     * Sends productBean to the one market named by type: ss, cp, es, lo, wmp, iac, gmkt or itp. On
     * the answer it updates that market's row and totals, then starts the next chosen market. Any
     * other type leaves formBody null.
     */
    private void sendSpeedgo(String type) {

        HttpUrl _httpUrl = HttpUrl.parse("https://api.shop.example/api/v1/sendProduct").newBuilder().build();
        String url = _httpUrl.toString();
        Constants.debug(url);

        RequestBody formBody = null;

        String mode = "";

        // Every case follows the same rule: a stored product id of "0" selects createProduct, and
        // any other id selects modifyProduct. For example, ssProductId "0" sends mode
        // createProduct with productId 0.
        switch (type) {
            case "ss":
                if (productBean.getSsProductId().equals("0")) {
                    mode = "createProduct";
                } else {
                    mode = "modifyProduct";
                }

                // Besides market, mode, itemNo and productId, each market sends its own template
                // number under a key prefixed with its code. Only ss also sends sstore.
                formBody = new FormBody.Builder()
                        .add("market", "ss")
                        .add("mode", mode)
                        .add("itemNo", productBean.getItemNo())
                        .add("productId", productBean.getSsProductId())
                        .add("ss_tmpNo", ss_tmpNo)
                        .add("sstore", sstore)
                        .build();

                break;

            case "cp":
                if (productBean.getCpProductId().equals("0")) {
                    mode = "createProduct";
                } else {
                    mode = "modifyProduct";
                }

                formBody = new FormBody.Builder()
                        .add("market", "cp")
                        .add("mode", mode)
                        .add("itemNo", productBean.getItemNo())
                        .add("productId", productBean.getCpProductId())
                        .add("cp_tmpNo", cp_tmpNo)
                        .build();
                break;

            case "es":
                if (productBean.getEsProductId().equals("0")) {
                    mode = "createProduct";
                } else {
                    mode = "modifyProduct";
                }

                formBody = new FormBody.Builder()
                        .add("market", "es")
                        .add("mode", mode)
                        .add("itemNo", productBean.getItemNo())
                        .add("productId", productBean.getEsProductId())
                        .add("es_tmpNo", es_tmpNo)
                        .build();
                break;

            // The lo market posts lo_tmpNo here, while its counters and summary row use the ld
            // prefix.
            case "lo":
                if (productBean.getLoProductId().equals("0")) {
                    mode = "createProduct";
                } else {
                    mode = "modifyProduct";
                }

                formBody = new FormBody.Builder()
                        .add("market", "lo")
                        .add("mode", mode)
                        .add("itemNo", productBean.getItemNo())
                        .add("productId", productBean.getLoProductId())
                        .add("lo_tmpNo", lo_tmpNo)
                        .build();
                break;

            // wmp posts wmp_tmpNo, while its counters and row use the wm prefix.
            case "wmp":
                if (productBean.getWmpProductId().equals("0")) {
                    mode = "createProduct";
                } else {
                    mode = "modifyProduct";
                }

                formBody = new FormBody.Builder()
                        .add("market", "wmp")
                        .add("mode", mode)
                        .add("itemNo", productBean.getItemNo())
                        .add("productId", productBean.getWmpProductId())
                        .add("wmp_tmpNo", wmp_tmpNo)
                        .build();
                break;

            // iac posts iac_tmpNo, while its counters and row use the os prefix.
            case "iac":
                if (productBean.getIacProductId().equals("0")) {
                    mode = "createProduct";
                } else {
                    mode = "modifyProduct";
                }

                formBody = new FormBody.Builder()
                        .add("market", "iac")
                        .add("mode", mode)
                        .add("itemNo", productBean.getItemNo())
                        .add("productId", productBean.getIacProductId())
                        .add("iac_tmpNo", iac_tmpNo)
                        .build();
                break;

            // gmkt posts gmkt_tmpNo, while its counters and row use the gm prefix.
            case "gmkt":
                if (productBean.getGmktProductId().equals("0")) {
                    mode = "createProduct";
                } else {
                    mode = "modifyProduct";
                }

                formBody = new FormBody.Builder()
                        .add("market", "gmkt")
                        .add("mode", mode)
                        .add("itemNo", productBean.getItemNo())
                        .add("productId", productBean.getGmktProductId())
                        .add("gmkt_tmpNo", gmkt_tmpNo)
                        .build();
                break;

            case "itp":
                if (productBean.getItpProductId().equals("0")) {
                    mode = "createProduct";
                } else {
                    mode = "modifyProduct";
                }

                formBody = new FormBody.Builder()
                        .add("market", "itp")
                        .add("mode", mode)
                        .add("itemNo", productBean.getItemNo())
                        .add("productId", productBean.getItpProductId())
                        .add("itp_tmpNo", itp_tmpNo)
                        .build();
                break;
        }

        OkHttpClient client = new OkHttpClient().newBuilder()
                .readTimeout(60, TimeUnit.SECONDS)
                .writeTimeout(60, TimeUnit.SECONDS)
                .connectTimeout(30, TimeUnit.SECONDS)
                .build();

        // Sent with the same bearer token as the other requests, taken from the Constants
        // singleton.
        Request request = new Request.Builder()
                .url(url)
                .post(formBody)
                .addHeader("Content-Type", "application/json")
                .addHeader("Authorization", "Bearer " + _constants.getServerToken(getContext()))
                .build();

        Constants.debug(_constants.bodyToString(request));

        SpeedgoApplication.getInstance().okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                // A transport failure neither increments request_count nor starts another market,
                // so the chain stops here with only a toast.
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
            public void onResponse(@NonNull Call call, @NonNull final Response response) throws IOException {
                // request_count counts every answered request, including non-2xx and unparsable
                // ones. It is incremented on the worker thread before the body is read.
                request_count++;

                try {

                    if (response.isSuccessful()) {

                        String res = response.body().string();
                        Constants.debug(res);

                        // Per-market answer counters, keyed with the same prefix mapping as the
                        // totals.
                        switch (type) {
                            case "ss":
                                ss_send_count++;
                                break;
                            case "cp":
                                cp_send_count++;
                                break;
                            case "es":
                                es_send_count++;
                                break;
                            case "lo":
                                ld_send_count++;
                                break;
                            case "wmp":
                                wm_send_count++;
                                break;
                            case "iac":
                                os_send_count++;
                                break;
                            case "gmkt":
                                gm_send_count++;
                                break;
                            case "itp":
                                itp_send_count++;
                                break;
                        }

                        // An error body must contain an errors object with a message. If the text
                        // "errors" appears in any other shape, getJSONObject throws to the outer
                        // catch, and neither the row nor the chain moves on.
                        if (res.contains("errors")) {
                            JSONObject jsonObject = new JSONObject(res);

                            JSONObject object = jsonObject.getJSONObject("errors");

                            final String message = object.getString("message");

                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        // The latest answer decides what shows: an error hides the
                                        // message area and shows this market's error text instead.
                                        ll_msg.setVisibility(View.GONE);

                                        text_view_error_code.setVisibility(View.VISIBLE);
                                        text_view_error_code.setText(message);

                                        switch (type) {
                                            case "ss":
                                                // Each case reveals its market's summary row, raises
                                                // its failure total and marks the current row as
                                                // sent but failed for that market.
                                                rl_ss.setVisibility(View.VISIBLE);

                                                ss_total_failed++;

                                                sendBean2.setItemNo(productBean.getItemNo());
                                                sendBean2.setSended_ss(true);
                                                sendBean2.setSuccess_ss(false);
                                                break;

                                            case "cp":
                                                rl_cp.setVisibility(View.VISIBLE);

                                                cp_total_failed++;

                                                sendBean2.setItemNo(productBean.getItemNo());
                                                sendBean2.setSended_cp(true);
                                                sendBean2.setSuccess_cp(false);
                                                break;

                                            case "es":
                                                rl_es.setVisibility(View.VISIBLE);

                                                es_total_failed++;

                                                sendBean2.setItemNo(productBean.getItemNo());
                                                sendBean2.setSended_es(true);
                                                sendBean2.setSuccess_es(false);
                                                break;

                                            case "lo":
                                                rl_ld.setVisibility(View.VISIBLE);

                                                ld_total_failed++;

                                                sendBean2.setItemNo(productBean.getItemNo());
                                                sendBean2.setSended_ld(true);
                                                sendBean2.setSuccess_ld(false);
                                                break;

                                            case "wmp":
                                                rl_wm.setVisibility(View.VISIBLE);

                                                wm_total_failed++;

                                                sendBean2.setItemNo(productBean.getItemNo());
                                                sendBean2.setSended_wm(true);
                                                sendBean2.setSuccess_wm(false);
                                                break;

                                            case "iac":
                                                rl_os.setVisibility(View.VISIBLE);

                                                os_total_failed++;

                                                sendBean2.setItemNo(productBean.getItemNo());
                                                sendBean2.setSended_os(true);
                                                sendBean2.setSuccess_os(false);
                                                break;

                                            case "gmkt":
                                                rl_gm.setVisibility(View.VISIBLE);

                                                gm_total_failed++;

                                                sendBean2.setItemNo(productBean.getItemNo());
                                                sendBean2.setSended_gm(true);
                                                sendBean2.setSuccess_gm(false);
                                                break;

                                            case "itp":
                                                rl_itp.setVisibility(View.VISIBLE);

                                                itp_total_failed++;

                                                sendBean2.setItemNo(productBean.getItemNo());
                                                sendBean2.setSended_itp(true);
                                                sendBean2.setSuccess_itp(false);
                                                break;
                                        }

                                        // Redraws the list so the current row shows the new
                                        // per-market flags.
                                        sendAdapter2.notifyDataSetChanged();

                                        // a product counts as sent once every selected market has answered
                                        if (selected_market_count == 1) {
                                            send_count++;

                                            refresh_recycler_view();
                                        } else if (selected_market_count == 2) {
                                            // For example, with 3 markets chosen the answers bring
                                            // request_count to 1, 2 and 3. Only 3 % 3 == 0, so
                                            // send_count rises on the third answer, and
                                            // refresh_recycler_view prepares the next row.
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
                                        } else if (selected_market_count == 5) {
                                            if (request_count % 5 == 0) {
                                                send_count++;

                                                refresh_recycler_view();
                                            }
                                        } else if (selected_market_count == 6) {
                                            if (request_count % 6 == 0) {
                                                send_count++;

                                                refresh_recycler_view();
                                            }
                                        } else if (selected_market_count == 7) {
                                            if (request_count % 7 == 0) {
                                                send_count++;

                                                refresh_recycler_view();
                                            }
                                        } else if (selected_market_count == 8) {
                                            if (request_count % 8 == 0) {
                                                send_count++;

                                                refresh_recycler_view();
                                            }
                                        }

                                        // Both panels show the number of finished products.
                                        text_view_current_count.setText(String.valueOf(send_count));
                                        text_view_current_count2.setText(String.valueOf(send_count));

                                        // The first finished product switches from the progress
                                        // panel to the summary and writes all sixteen totals once.
                                        // With a single product this happens right after the last
                                        // market answers, so the totals include every market.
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

                                        // continue with the next selected market, wrapping around
                                        if (request_count < selected_size) {
                                            // Once is_stop is set by the close button, no further
                                            // market is started.
                                            if (!is_stop) {
                                                switch (type) {
                                                    case "ss":
                                                        // From ss the search starts at cp, follows the fixed
                                                        // order and wraps back to ss last. For example, with
                                                        // ss and gmkt chosen, cp through iac are empty, so
                                                        // gmkt is sent next. When gmkt answers,
                                                        // request_count is 2, equal to selected_size, and
                                                        // the chain ends.
                                                        if (!TextUtils.isEmpty(cp_tmpNo)) {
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
                                                        } else if (!TextUtils.isEmpty(ss_tmpNo)) {
                                                            sendSpeedgo("ss");
                                                        }
                                                        break;

                                                    case "cp":
                                                        // From cp the search starts at es, runs through itp,
                                                        // wraps to ss and ends at cp itself.
                                                        if (!TextUtils.isEmpty(es_tmpNo)) {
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
                                                        } else if (!TextUtils.isEmpty(ss_tmpNo)) {
                                                            sendSpeedgo("ss");
                                                        } else if (!TextUtils.isEmpty(cp_tmpNo)) {
                                                            sendSpeedgo("cp");
                                                        }
                                                        break;

                                                    case "es":
                                                        // From es the search starts at lo and wraps through
                                                        // ss and cp back to es.
                                                        if (!TextUtils.isEmpty(lo_tmpNo)) {
                                                            sendSpeedgo("lo");
                                                        } else if (!TextUtils.isEmpty(wmp_tmpNo)) {
                                                            sendSpeedgo("wmp");
                                                        } else if (!TextUtils.isEmpty(iac_tmpNo)) {
                                                            sendSpeedgo("iac");
                                                        } else if (!TextUtils.isEmpty(gmkt_tmpNo)) {
                                                            sendSpeedgo("gmkt");
                                                        } else if (!TextUtils.isEmpty(itp_tmpNo)) {
                                                            sendSpeedgo("itp");
                                                        } else if (!TextUtils.isEmpty(ss_tmpNo)) {
                                                            sendSpeedgo("ss");
                                                        } else if (!TextUtils.isEmpty(cp_tmpNo)) {
                                                            sendSpeedgo("cp");
                                                        } else if (!TextUtils.isEmpty(es_tmpNo)) {
                                                            sendSpeedgo("es");
                                                        }
                                                        break;

                                                    case "lo":
                                                        // From lo the search starts at wmp and wraps around
                                                        // to lo.
                                                        if (!TextUtils.isEmpty(wmp_tmpNo)) {
                                                            sendSpeedgo("wmp");
                                                        } else if (!TextUtils.isEmpty(iac_tmpNo)) {
                                                            sendSpeedgo("iac");
                                                        } else if (!TextUtils.isEmpty(gmkt_tmpNo)) {
                                                            sendSpeedgo("gmkt");
                                                        } else if (!TextUtils.isEmpty(itp_tmpNo)) {
                                                            sendSpeedgo("itp");
                                                        } else if (!TextUtils.isEmpty(ss_tmpNo)) {
                                                            sendSpeedgo("ss");
                                                        } else if (!TextUtils.isEmpty(cp_tmpNo)) {
                                                            sendSpeedgo("cp");
                                                        } else if (!TextUtils.isEmpty(es_tmpNo)) {
                                                            sendSpeedgo("es");
                                                        } else if (!TextUtils.isEmpty(lo_tmpNo)) {
                                                            sendSpeedgo("lo");
                                                        }
                                                        break;

                                                    case "wmp":
                                                        // From wmp the search starts at iac and wraps around
                                                        // to wmp.
                                                        if (!TextUtils.isEmpty(iac_tmpNo)) {
                                                            sendSpeedgo("iac");
                                                        } else if (!TextUtils.isEmpty(gmkt_tmpNo)) {
                                                            sendSpeedgo("gmkt");
                                                        } else if (!TextUtils.isEmpty(itp_tmpNo)) {
                                                            sendSpeedgo("itp");
                                                        } else if (!TextUtils.isEmpty(ss_tmpNo)) {
                                                            sendSpeedgo("ss");
                                                        } else if (!TextUtils.isEmpty(cp_tmpNo)) {
                                                            sendSpeedgo("cp");
                                                        } else if (!TextUtils.isEmpty(es_tmpNo)) {
                                                            sendSpeedgo("es");
                                                        } else if (!TextUtils.isEmpty(lo_tmpNo)) {
                                                            sendSpeedgo("lo");
                                                        } else if (!TextUtils.isEmpty(wmp_tmpNo)) {
                                                            sendSpeedgo("wmp");
                                                        }
                                                        break;

                                                    case "iac":
                                                        // From iac the search starts at gmkt and wraps
                                                        // around to iac.
                                                        if (!TextUtils.isEmpty(gmkt_tmpNo)) {
                                                            sendSpeedgo("gmkt");
                                                        } else if (!TextUtils.isEmpty(itp_tmpNo)) {
                                                            sendSpeedgo("itp");
                                                        } else if (!TextUtils.isEmpty(ss_tmpNo)) {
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
                                                        }
                                                        break;

                                                    case "gmkt":
                                                        // From gmkt the search starts at itp and wraps
                                                        // around to gmkt.
                                                        if (!TextUtils.isEmpty(itp_tmpNo)) {
                                                            sendSpeedgo("itp");
                                                        } else if (!TextUtils.isEmpty(ss_tmpNo)) {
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
                                                        }
                                                        break;

                                                    case "itp":
                                                        // itp is last in the order, so its search starts
                                                        // from the top at ss and ends at itp itself.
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

                            // Returning skips the success parsing below. The finally block still
                            // closes the response.
                            return;
                        }

                        // A success body must contain ResponseType, SUCCESS_MSG and productId. A
                        // missing key throws to the outer catch, so only request_count changes and
                        // the chain stops.
                        JSONObject jsonObject = new JSONObject(res);

                        final String ResponseType = jsonObject.getString("ResponseType");
                        final String SUCCESS_MSG = jsonObject.getString("SUCCESS_MSG");
                        final String productId = jsonObject.getString("productId");

                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {

                                    // Any ResponseType other than SUCCESS changes nothing on
                                    // screen and does not start the next market.
                                    if (ResponseType.equals("SUCCESS")) {

                                        // A success shows the message area and hides any error
                                        // text left by an earlier market in the same chain.
                                        ll_msg.setVisibility(View.VISIBLE);

                                        text_view_error_code.setVisibility(View.GONE);

                                        switch (type) {
                                            case "ss":
                                                // Handles each market like the error branch does,
                                                // but the row flag records success and the success
                                                // total rises.
                                                rl_ss.setVisibility(View.VISIBLE);

                                                ss_total_success++;

                                                sendBean2.setItemNo(productBean.getItemNo());
                                                sendBean2.setSended_ss(true);
                                                sendBean2.setSuccess_ss(true);
                                                break;

                                            case "cp":
                                                rl_cp.setVisibility(View.VISIBLE);

                                                cp_total_success++;

                                                sendBean2.setItemNo(productBean.getItemNo());
                                                sendBean2.setSended_cp(true);
                                                sendBean2.setSuccess_cp(true);
                                                break;

                                            case "es":
                                                rl_es.setVisibility(View.VISIBLE);

                                                es_total_success++;

                                                sendBean2.setItemNo(productBean.getItemNo());
                                                sendBean2.setSended_es(true);
                                                sendBean2.setSuccess_es(true);
                                                break;

                                            case "lo":
                                                rl_ld.setVisibility(View.VISIBLE);

                                                ld_total_success++;

                                                sendBean2.setItemNo(productBean.getItemNo());
                                                sendBean2.setSended_ld(true);
                                                sendBean2.setSuccess_ld(true);
                                                break;

                                            case "wmp":
                                                rl_wm.setVisibility(View.VISIBLE);

                                                wm_total_success++;

                                                sendBean2.setItemNo(productBean.getItemNo());
                                                sendBean2.setSended_wm(true);
                                                sendBean2.setSuccess_wm(true);
                                                break;

                                            case "iac":
                                                rl_os.setVisibility(View.VISIBLE);

                                                os_total_success++;

                                                sendBean2.setItemNo(productBean.getItemNo());
                                                sendBean2.setSended_os(true);
                                                sendBean2.setSuccess_os(true);
                                                break;

                                            case "gmkt":
                                                rl_gm.setVisibility(View.VISIBLE);

                                                gm_total_success++;

                                                sendBean2.setItemNo(productBean.getItemNo());
                                                sendBean2.setSended_gm(true);
                                                sendBean2.setSuccess_gm(true);
                                                break;

                                            case "itp":
                                                rl_itp.setVisibility(View.VISIBLE);

                                                itp_total_success++;

                                                sendBean2.setItemNo(productBean.getItemNo());
                                                sendBean2.setSended_itp(true);
                                                sendBean2.setSuccess_itp(true);
                                                break;
                                        }

                                        sendAdapter2.notifyDataSetChanged();

                                        // a product counts as sent once every selected market has answered
                                        if (selected_market_count == 1) {
                                            send_count++;

                                            refresh_recycler_view();
                                        } else if (selected_market_count == 2) {
                                            // For example, with 2 markets chosen the first answer
                                            // makes request_count 1, and 1 % 2 is not 0. The
                                            // second makes it 2, and 2 % 2 == 0, so send_count
                                            // rises once for the product.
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
                                        } else if (selected_market_count == 5) {
                                            if (request_count % 5 == 0) {
                                                send_count++;

                                                refresh_recycler_view();
                                            }
                                        } else if (selected_market_count == 6) {
                                            if (request_count % 6 == 0) {
                                                send_count++;

                                                refresh_recycler_view();
                                            }
                                        } else if (selected_market_count == 7) {
                                            if (request_count % 7 == 0) {
                                                send_count++;

                                                refresh_recycler_view();
                                            }
                                        } else if (selected_market_count == 8) {
                                            if (request_count % 8 == 0) {
                                                send_count++;

                                                refresh_recycler_view();
                                            }
                                        }

                                        text_view_current_count.setText(String.valueOf(send_count));
                                        text_view_current_count2.setText(String.valueOf(send_count));

                                        if (send_count == 1) {
                                            // The same switch to the summary panel as in the error
                                            // branch, filled with the totals as they stand now.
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

                                        // continue with the next selected market, wrapping around
                                        if (request_count < selected_size) {
                                            if (!is_stop) {
                                                switch (type) {
                                                    case "ss":
                                                        // The next market is chosen in the same order as in
                                                        // the error branch, so an error from one market does
                                                        // not change which market is tried next.
                                                        if (!TextUtils.isEmpty(cp_tmpNo)) {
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
                                                        } else if (!TextUtils.isEmpty(ss_tmpNo)) {
                                                            sendSpeedgo("ss");
                                                        }
                                                        break;

                                                    case "cp":
                                                        if (!TextUtils.isEmpty(es_tmpNo)) {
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
                                                        } else if (!TextUtils.isEmpty(ss_tmpNo)) {
                                                            sendSpeedgo("ss");
                                                        } else if (!TextUtils.isEmpty(cp_tmpNo)) {
                                                            sendSpeedgo("cp");
                                                        }
                                                        break;

                                                    case "es":
                                                        if (!TextUtils.isEmpty(lo_tmpNo)) {
                                                            sendSpeedgo("lo");
                                                        } else if (!TextUtils.isEmpty(wmp_tmpNo)) {
                                                            sendSpeedgo("wmp");
                                                        } else if (!TextUtils.isEmpty(iac_tmpNo)) {
                                                            sendSpeedgo("iac");
                                                        } else if (!TextUtils.isEmpty(gmkt_tmpNo)) {
                                                            sendSpeedgo("gmkt");
                                                        } else if (!TextUtils.isEmpty(itp_tmpNo)) {
                                                            sendSpeedgo("itp");
                                                        } else if (!TextUtils.isEmpty(ss_tmpNo)) {
                                                            sendSpeedgo("ss");
                                                        } else if (!TextUtils.isEmpty(cp_tmpNo)) {
                                                            sendSpeedgo("cp");
                                                        } else if (!TextUtils.isEmpty(es_tmpNo)) {
                                                            sendSpeedgo("es");
                                                        }
                                                        break;

                                                    case "lo":
                                                        if (!TextUtils.isEmpty(wmp_tmpNo)) {
                                                            sendSpeedgo("wmp");
                                                        } else if (!TextUtils.isEmpty(iac_tmpNo)) {
                                                            sendSpeedgo("iac");
                                                        } else if (!TextUtils.isEmpty(gmkt_tmpNo)) {
                                                            sendSpeedgo("gmkt");
                                                        } else if (!TextUtils.isEmpty(itp_tmpNo)) {
                                                            sendSpeedgo("itp");
                                                        } else if (!TextUtils.isEmpty(ss_tmpNo)) {
                                                            sendSpeedgo("ss");
                                                        } else if (!TextUtils.isEmpty(cp_tmpNo)) {
                                                            sendSpeedgo("cp");
                                                        } else if (!TextUtils.isEmpty(es_tmpNo)) {
                                                            sendSpeedgo("es");
                                                        } else if (!TextUtils.isEmpty(lo_tmpNo)) {
                                                            sendSpeedgo("lo");
                                                        }
                                                        break;

                                                    case "wmp":
                                                        if (!TextUtils.isEmpty(iac_tmpNo)) {
                                                            sendSpeedgo("iac");
                                                        } else if (!TextUtils.isEmpty(gmkt_tmpNo)) {
                                                            sendSpeedgo("gmkt");
                                                        } else if (!TextUtils.isEmpty(itp_tmpNo)) {
                                                            sendSpeedgo("itp");
                                                        } else if (!TextUtils.isEmpty(ss_tmpNo)) {
                                                            sendSpeedgo("ss");
                                                        } else if (!TextUtils.isEmpty(cp_tmpNo)) {
                                                            sendSpeedgo("cp");
                                                        } else if (!TextUtils.isEmpty(es_tmpNo)) {
                                                            sendSpeedgo("es");
                                                        } else if (!TextUtils.isEmpty(lo_tmpNo)) {
                                                            sendSpeedgo("lo");
                                                        } else if (!TextUtils.isEmpty(wmp_tmpNo)) {
                                                            sendSpeedgo("wmp");
                                                        }
                                                        break;

                                                    case "iac":
                                                        if (!TextUtils.isEmpty(gmkt_tmpNo)) {
                                                            sendSpeedgo("gmkt");
                                                        } else if (!TextUtils.isEmpty(itp_tmpNo)) {
                                                            sendSpeedgo("itp");
                                                        } else if (!TextUtils.isEmpty(ss_tmpNo)) {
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
                                                        }
                                                        break;

                                                    case "gmkt":
                                                        if (!TextUtils.isEmpty(itp_tmpNo)) {
                                                            sendSpeedgo("itp");
                                                        } else if (!TextUtils.isEmpty(ss_tmpNo)) {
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
                                                        }
                                                        break;

                                                    case "itp":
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
                } catch (Exception e) {
                    // Any exception on the worker thread lands here, for example a JSON parse
                    // error. No next sendSpeedgo call has been made at that point, so the chain
                    // stops.
                    e.printStackTrace();
                    Constants.debug("====================" + e.getMessage());
                } finally {
                    // Closed on every path, including the early return from the error branch.
                    response.close();
                }
            }
        });
    }
}
