/*
 * Shows one marketplace's product board, fetched 100 rows at a time from a paged HTTP endpoint and
 * ordered by quantity or by price, and lets the user select rows, save them with a hashtag to a
 * personal box, or send them to one or more marketplaces. The board code arrives as the "market"
 * argument and chooses both the query and which of the host activity's send-progress lists this
 * fragment drives. Sending runs as a chain: a picker activity returns per-marketplace template
 * numbers, onActivityResult starts the first sendSpeedgo, and each reply's callback tallies the
 * result and issues the next request until request_count reaches products times marketplaces or
 * the user stops it. Paging, box saving and sending share the fragment's counters and lists, and
 * replies arrive on OkHttp threads, so most view work is posted to the UI thread.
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
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSpinner;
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
import com.meldanor.speedgo.activities.PnrProductsActivity;
import com.meldanor.speedgo.activities.ProductViewActivity;
import com.meldanor.speedgo.activities.SendSpeedgoActivity;
import com.meldanor.speedgo.adapters.HashtagAdapter2;
import com.meldanor.speedgo.adapters.ProductAdapter;
import com.meldanor.speedgo.adapters.SendAdapter2;
import com.meldanor.speedgo.bean.HashtagBean;
import com.meldanor.speedgo.bean.MyboxBean;
import com.meldanor.speedgo.bean.ProductBean;
import com.meldanor.speedgo.bean.SendBean2;
import com.meldanor.speedgo.customview.CustomProgressDialog;
import com.meldanor.speedgo.customview.MyLinearLayoutManager;
import com.meldanor.speedgo.listener.EndlessRecyclerOnScrollListener;
import com.meldanor.speedgo.listener.OnItemSelectedListenerWrapper;
import com.meldanor.speedgo.utils.LogUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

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
 * Fragment that is its own click listener for the four footer controls (box, cancel, select-all,
 * send), dispatched by view id in onClick. It is also the dismiss listener of the box and alert
 * popups, so the dimmed window regains full opacity when they close. setupSendAdapter runs from
 * onViewCreated and casts getContext() to MainActivity, so the fragment can only be hosted by
 * MainActivity or a subclass; any other host raises ClassCastException there.
 */
public class PallBoardSubFragment extends Fragment implements View.OnClickListener, PopupWindow.OnDismissListener {

    TextView text_view_mybox, text_view_cancel, text_view_total, text_view_speed;
    CheckBox checkbox_all;
    RecyclerView recycler_view;
    /**
     * Set once the first onResume has started the initial product and hashtag loads. Later
     * resumes, such as returning from the picker or the detail screen, see it and skip reloading,
     * so the list and its selections stay as they were. It lives in the instance, so a recreated
     * fragment loads again.
     */
    private boolean flag = false;
    private Constants _constants = Constants.getInstance();
    LinearLayout ll_no_data;
    CustomProgressDialog progressDialog;
    ProductAdapter adapter;
    public ArrayList<ProductBean> products;
    String count = "20";
    /**
     * True until the first products reply arrives or a scroll listener asks for another page;
     * getProducts shows the blocking progress dialog only while it is true, so re-sorting and
     * paging load without it.
     */
    boolean isFrist = true;
    /**
     * True when no page request is in flight. Cleared before a page request and set again once
     * that request's reply or failure has been handled.
     */
    public boolean isLoading = true;
    /**
     * Next page number getProducts will request, starting at 1. getProducts advances it after a
     * parsed page, and the spinner listener puts it back to 1 when the order changes.
     */
    public int page = 1;
    /**
     * Number of selected rows, recomputed by several paths. In the box flow it is also the number
     * of addMybox replies that must arrive before showMyboxSummary opens, and the single-product
     * box path forces it to 1.
     */
    public int selected_count;
    public AppCompatSpinner spinner_type;
    NestedScrollView stickyScrollView;

    /**
     * Dims or restores the whole host window by writing alpha into the window's layout params and
     * applying them again. Popups are shown with 0.5 and onDismiss brings it back to 1.0.
     * getActivity() must be non-null, so calls belong to the time the fragment is attached.
     */
    public void setBackgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getActivity().getWindow().setAttributes(lp);
    }

    /**
     * Registered on pwMybox, pwAlert and pwAlert2, so closing any of them by button, outside touch
     * or back resets the window to full opacity. pwProduct is not registered, and it is shown
     * without dimming.
     */
    @Override
    public void onDismiss() {
        setBackgroundAlpha(1.0f);
    }

    /**
     * Successful addMybox replies in the current box batch. Together with response_count_faild it
     * is compared with selected_count to decide when the summary appears. Both are raised under a
     * lock on the fragment because several callbacks of one batch can run on different OkHttp
     * threads.
     */
    int response_count_success;
    int response_count_faild;


    /**
     * Rows held, plus one while the last page was full and another may follow.
     */
    int total;
    /**
     * Board code read from the fragment arguments. It is sent as the board query parameter of
     * getProducts and selects which of MainActivity's eight send-progress recyclers
     * setupSendAdapter and refresh_recycler_view use; a code outside those eight attaches no
     * recycler and adds no rows.
     */
    String market;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates without attaching, as a fragment's view must be added by the framework.
        return inflater.inflate(R.layout.fragment_pallboard_sub, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();

        LogUtils.log("sub onResume");

        // The guard sits in onResume so the first loads start once the fragment is resumed; every
        // later resume of the same instance returns here.
        if(flag){
            LogUtils.log("sub onResume ok 没有重复加载数据");
            return;
        }


        // isFrist is still true at this point, so this first load shows the progress dialog;
        // getHashtags runs alongside it to fill the box popup's tag grid.
        getProducts();

        getHashtags();

        flag = true;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Binds the views, wires the spinner, the list and both scroll listeners, the footer
        // buttons, then builds the send adapter and the four popups. The popups are created here
        // once and reused, so every click path and onDestroy depends on this having run.
        super.onViewCreated(view, savedInstanceState);

        text_view_mybox = (TextView)view.findViewById(R.id.text_view_mybox);
        text_view_cancel = (TextView)view.findViewById(R.id.text_view_cancel);
        recycler_view = (RecyclerView)view.findViewById(R.id.recycler_view);
        text_view_selected = (TextView)view.findViewById(R.id.text_view_selected);
        text_view_total = (TextView)view.findViewById(R.id.text_view_total);
        checkbox_all = (CheckBox)view.findViewById(R.id.checkbox_all);
        text_view_speed = (TextView) view.findViewById(R.id.text_view_speed);
        ll_no_data = (LinearLayout)view.findViewById(R.id.ll_no_data);
        spinner_type = (AppCompatSpinner)view.findViewById(R.id.spinner_type);
        stickyScrollView = (NestedScrollView)view.findViewById(R.id.stickyScrollView);

        // The spinner labels map by position: getProducts sends type=qty for position 0 and
        // type=price for any other position.
        String[] items = new String[]{"수량별차트", "금액별차트"};
        spinner_type.setAdapter(new ArrayAdapter<>(getContext(), R.layout.spinner_item, items));
        spinner_type.setOnItemSelectedListener(new OnItemSelectedListenerWrapper(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                String item = parent.getItemAtPosition(position).toString();
                // Resetting page and emptying products before the call makes the newly ordered
                // rows start from page 1 instead of being appended to the rows of the old order.
                page = 1;
                products.clear();
                getProducts();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {}
        }));

        // The arguments must carry a "market" string; with no arguments getArguments() returns
        // null and the getString call throws.
        Bundle bundle = getArguments();

        Constants.debug("market: " + bundle.getString("market"));

        market = bundle.getString("market");

        products = new ArrayList<>();

        // The adapter shares the products list itself, not a copy made here, so every change made
        // to products below shows after notifyDataSetChanged. The back-reference gives the adapter
        // access to this fragment's public members such as selected_count, text_view_selected and
        // showPop.
        adapter = new ProductAdapter(products, getContext());
        adapter.pallBoardSubFragment = this;
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        recycler_view.setLayoutManager(linearLayoutManager);
        recycler_view.setAdapter(adapter);

        text_view_mybox.setOnClickListener(this);
        text_view_cancel.setOnClickListener(this);
        checkbox_all.setOnClickListener(this);
        text_view_speed.setOnClickListener(this);

        // 상품 더보기
        recycler_view.addOnScrollListener(new EndlessRecyclerOnScrollListener(){
            @Override
            public void onLoadMore() {
                // LOADING is set first to show the footer, then replaced by LOADING_END when
                // nothing more can load. A page is fetched only when fewer rows are held than
                // total and no request is in flight; clearing isLoading here keeps the other
                // scroll listener from starting a duplicate. Example: after one full page, 100 <
                // total 101, so page 2 loads; after a later page of 40 rows, 140 = total 140 and
                // the footer ends.
                adapter.setLoadState(adapter.LOADING);
                if(products.size() < total && isLoading) {
                    isLoading = false;
                    // Paging loads run without the blocking dialog.
                    isFrist = false;
                    getProducts();
                } else {
                    adapter.setLoadState(adapter.LOADING_END);
                }
            }
        });

        // The list sits inside a NestedScrollView, so reaching the end is also detected on the
        // outer scroll view; the checks below start the same page load as onLoadMore.
        stickyScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // Acts only when the scroll view has a child; the last child's measured height
                // minus the viewport's measured height is the largest scrollY possible.
                if (v.getChildAt(v.getChildCount() - 1) != null) {
                    // Requires both reaching the limit and moving down, so an upward scroll near
                    // the end starts nothing. Example: content 3000 px tall, viewport 1800 px,
                    // limit 1200; scrollY 1200 arriving from 1150 passes, scrollY 1200 arriving
                    // from 1250 does not.
                    if ((scrollY >= (v.getChildAt(v.getChildCount() - 1).getMeasuredHeight() - v.getMeasuredHeight())) &&
                            scrollY > oldScrollY) {
                        // 判断是否滚动到底部
                        boolean isBottom = linearLayoutManager.getChildCount() + linearLayoutManager.findFirstVisibleItemPosition() >= linearLayoutManager.getItemCount();
                        // isBottom holds when the laid-out children plus the first visible index
                        // reach the item count, e.g. 12 children from index 88 of 100 items gives
                        // 100 ≥ 100.
                        if (isBottom) {
                            Constants.debug("--------------------");
                            adapter.setLoadState(adapter.LOADING);
                            // Same guard as onLoadMore and the same isLoading flag, so whichever
                            // listener fires first starts the request and the other sees isLoading
                            // false.
                            if(products.size() < total && isLoading) {
                                isLoading = false;
                                isFrist = false;
                                getProducts();
                            } else {
                                adapter.setLoadState(adapter.LOADING_END);
                            }
                        }
                    }
                }
            }
        });

        // setupSendAdapter reads market, so it must run after market is read above.
        setupSendAdapter();

        setPopupWindow_item();
        setPopupWindow_mybox();
        setPopupWindow_alert();
        setPopupWindow_alert2();
    }

    /**
     * Row action popup, public like showPop so code holding this fragment, such as the adapter
     * given a back-reference above, can reach it.
     */
    public PopupWindow pwProduct;
    private PopupWindow pwMybox, pwAlert, pwAlert2;
    private View vProduct, vMybox, vAlert, vAlert2;
    LinearLayout ll_mybox, ll_speed, ll_detail;
    /**
     * Row the action popup was last opened for, set by showPop. The popup's box, send and detail
     * actions and text_view_add's single-product mode all read it, so they act on whichever row
     * opened the popup most recently.
     */
    ProductBean productBean;
    /**
     * Hashtag entries from getHashtags, at most ten per load; hashtagAdapter holds this same list.
     */
    ArrayList<HashtagBean> hashtags = new ArrayList<>();
    ArrayList<ProductBean> products_selected = new ArrayList<>();
    HashtagAdapter2 hashtagAdapter;
    ImageView image_view;
    ImageButton image_button_close;
    TextView text_view_itemNo, text_view_name, text_view_add, text_view_msg;
    RecyclerView recycler_view_hashtag;
    EditText edit_text_hashtag;
    TextView text_view_msg2, text_view_go_mybox, text_view_msg3, text_view_msg4;
    TextView text_view_ok, text_view_cancel2, text_view_ok2;

    /**
     * Creates sendAdapter2 over sends and attaches it, with a MyLinearLayoutManager, to the
     * MainActivity recycler for this board's code. It then sets the two buttons of MainActivity's
     * send popup. setOnClickListener replaces any earlier listener, so when several of these
     * fragments exist, the one that ran this last owns those buttons.
     */
    void setupSendAdapter(){
        sendAdapter2 = new SendAdapter2(sends, getContext());
        if(market.equals("ss")){
            ((MainActivity)getContext()).recycler_view_send_pall_ss.setLayoutManager(new MyLinearLayoutManager(getContext()));
            ((MainActivity)getContext()).recycler_view_send_pall_ss.setAdapter(sendAdapter2);
        }else if(market.equals("cp")){
            ((MainActivity)getContext()).recycler_view_send_pall_cp.setLayoutManager(new MyLinearLayoutManager(getContext()));
            ((MainActivity)getContext()).recycler_view_send_pall_cp.setAdapter(sendAdapter2);
        }else if(market.equals("es")){
            ((MainActivity)getContext()).recycler_view_send_pall_es.setLayoutManager(new MyLinearLayoutManager(getContext()));
            ((MainActivity)getContext()).recycler_view_send_pall_es.setAdapter(sendAdapter2);
        }else if(market.equals("lo")){
            ((MainActivity)getContext()).recycler_view_send_pall_lo.setLayoutManager(new MyLinearLayoutManager(getContext()));
            ((MainActivity)getContext()).recycler_view_send_pall_lo.setAdapter(sendAdapter2);
        }else if(market.equals("wmp")){
            ((MainActivity)getContext()).recycler_view_send_pall_wmp.setLayoutManager(new MyLinearLayoutManager(getContext()));
            ((MainActivity)getContext()).recycler_view_send_pall_wmp.setAdapter(sendAdapter2);
        }else if(market.equals("iac")){
            ((MainActivity)getContext()).recycler_view_send_pall_iac.setLayoutManager(new MyLinearLayoutManager(getContext()));
            ((MainActivity)getContext()).recycler_view_send_pall_iac.setAdapter(sendAdapter2);
        }else if(market.equals("gmkt")){
            ((MainActivity)getContext()).recycler_view_send_pall_gmkt.setLayoutManager(new MyLinearLayoutManager(getContext()));
            ((MainActivity)getContext()).recycler_view_send_pall_gmkt.setAdapter(sendAdapter2);
        }else if(market.equals("itp")){
            ((MainActivity)getContext()).recycler_view_send_pall_itp.setLayoutManager(new MyLinearLayoutManager(getContext()));
            ((MainActivity)getContext()).recycler_view_send_pall_itp.setAdapter(sendAdapter2);
        }

        ((MainActivity)getContext()).text_view_speedgo_pall_product.setOnClickListener(new View.OnClickListener() {
            // Lets the send continue with the popup closed: rl_send_ing becomes visible as a
            // marker, and the completion code in sendSpeedgo checks that marker to reopen the
            // popup showing the summary.
            @Override
            public void onClick(View v) {
                ((MainActivity)getContext()).rl_send_ing_pall_product.setVisibility(View.VISIBLE);
                ((MainActivity)getContext()).pwSend_pall_product.dismiss();
            }
        });

        ((MainActivity)getContext()).text_view_close_pall_product.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each reply callback checks is_stop before issuing the next request, so sending
                // halts after the request already in flight; counts tallied so far stay.
                is_stop = true;
                ((MainActivity)getContext()).pwSend_pall_product.dismiss();
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Box action for the selected rows: resets the batch counters, counts the selection
            // into selected_count, which is the number of replies showMyboxSummary will wait for,
            // then opens pwMybox in bulk mode.
            case R.id.text_view_mybox:
                products_selected.clear();
                selected_count = 0;
                response_count_success = 0;
                response_count_faild = 0;

                boolean is_selected = false;

                for(int i = 0; i < products.size(); i++){
                    if(products.get(i).isSelected){
                        selected_count = selected_count + 1;
                        is_selected = true;
                    }
                }

                // is_selected is true exactly when selected_count > 0; with nothing selected a
                // toast is shown instead of the popup.
                if(!is_selected){
                    _constants.showToast(getContext(), "마이박스에 담을 상품을 선택해주세요");
                    return;
                }

                // Gravity.BOTTOM with offsets 0,0 docks the popup at the bottom of the screen;
                // ll_mybox serves as the anchor view.
                pwMybox.showAtLocation(ll_mybox, Gravity.BOTTOM, 0,0);
                setBackgroundAlpha(0.5f);

                // Hiding the product preview and showing the message puts pwMybox in bulk mode;
                // text_view_add later tests image_view's visibility to tell the modes apart.
                image_view.setVisibility(View.GONE);
                text_view_itemNo.setVisibility(View.GONE);
                text_view_name.setVisibility(View.GONE);
                text_view_msg_mybox.setVisibility(View.VISIBLE);


                break;
            case R.id.text_view_cancel:
                // Clears every row's selection and the select-all box, and resets the counter
                // display to "0/".
                checkbox_all.setChecked(false);
                for(int i = 0; i < products.size(); i++){
                    products.get(i).isSelected = false;
                }
                selected_count = 0;
                text_view_selected.setText("0/");
                adapter.notifyDataSetChanged();
                break;
            case R.id.checkbox_all:
                // Applies the checkbox's new state to every loaded row; rows from later pages take
                // the same state when getProducts parses them. Example: with 300 rows loaded,
                // checking gives selected_count 300 and "300/".
                if(checkbox_all.isChecked()){
                    for(int i = 0; i < products.size(); i++){
                        products.get(i).isSelected = true;
                    }
                    selected_count = products.size();
                    text_view_selected.setText(String.valueOf(products.size()) + "/");
                } else {
                    for(int i = 0; i < products.size(); i++){
                        products.get(i).isSelected = false;
                    }
                    selected_count = 0;
                    text_view_selected.setText("0/");
                }
                adapter.notifyDataSetChanged();
                break;
            case R.id.text_view_speed:
                // When the host is PnrProductsActivity and a send it flagged is still running, a
                // second send is refused; onActivityResult raises that flag. With any other host
                // this check does nothing.
                if(getContext() instanceof PnrProductsActivity) {
                    if (((PnrProductsActivity) getContext()).is_send_ing) {
                        _constants.showToast(getContext(), "상품전송 중 입니다");
                        return;
                    }
                }

                // The send flow first counts the selected rows; with none, a toast ends it.
                selected_count = 0;

                boolean has_selected = false;

                for(int i = 0; i < products.size(); i++){
                    if(products.get(i).isSelected){
                        selected_count = selected_count + 1;
                        has_selected = true;
                    }
                }

                if(!has_selected){
                    _constants.showToast(getContext(), "전송할 상품을 선택해주세요");
                    return;
                }

                // selected_myboxs lives on the shared Constants instance and is the product list
                // the send chain walks. It is rebuilt from the selected rows in list order,
                // copying identity fields and the eight per-marketplace product ids that
                // sendSpeedgo uses to choose between creating and modifying.
                _constants.selected_myboxs.clear();

                for(int i = 0; i < products.size(); i++){
                    if(products.get(i).isSelected){
                        MyboxBean mybox = new MyboxBean();
                        mybox.setItemNo(products.get(i).getItemNo());
                        mybox.setSellerId(products.get(i).getSellerId());
                        mybox.setSellerNick(products.get(i).getSellerNick());
                        mybox.setImageUrl(products.get(i).getImageUrl());
                        mybox.setItemName(products.get(i).getItemName());
                        mybox.setSsProductId(products.get(i).getSsProductId());
                        mybox.setCpProductId(products.get(i).getCpProductId());
                        mybox.setEsProductId(products.get(i).getEsProductId());
                        mybox.setLoProductId(products.get(i).getLoProductId());
                        mybox.setWmpProductId(products.get(i).getWmpProductId());
                        mybox.setIacProductId(products.get(i).getIacProductId());
                        mybox.setGmktProductId(products.get(i).getGmktProductId());
                        mybox.setItpProductId(products.get(i).getItpProductId());
                        _constants.selected_myboxs.add(mybox);
                    }
                }

                // Every field the chain uses is reset before the picker opens, so onActivityResult
                // starts from zero counts and from empty template numbers.
                ss_tmpNo = "";
                lo_tmpNo = "";
                cp_tmpNo = "";
                es_tmpNo = "";
                wmp_tmpNo = "";
                iac_tmpNo = "";
                gmkt_tmpNo = "";
                itp_tmpNo = "";
                selected_size = 0;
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

                ((MainActivity)getContext()).ll_1_pall_product.setVisibility(View.VISIBLE);
                ((MainActivity)getContext()).ll_2_pall_product.setVisibility(View.GONE);
                ((MainActivity)getContext()).rl_ss_pall_product.setVisibility(View.GONE);
                ((MainActivity)getContext()).rl_cp_pall_product.setVisibility(View.GONE);
                ((MainActivity)getContext()).rl_es_pall_product.setVisibility(View.GONE);
                ((MainActivity)getContext()).rl_ld_pall_product.setVisibility(View.GONE);
                ((MainActivity)getContext()).rl_wm_pall_product.setVisibility(View.GONE);
                ((MainActivity)getContext()).rl_os_pall_product.setVisibility(View.GONE);
                ((MainActivity)getContext()).rl_gm_pall_product.setVisibility(View.GONE);
                ((MainActivity)getContext()).rl_itp_pall_product.setVisibility(View.GONE);
                ((MainActivity)getContext()).text_view_current_count_pall_product.setText("");
                // Clears a stop left over from an earlier run so it does not halt this one.
                is_stop = false;

    // sends restarts with one fresh SendBean2, which becomes sendBean2, the row the first
    // product's replies fill.
    sends.clear();
    sendBean2 = new SendBean2();
    sends.add(sendBean2);

                // Request code 103 routes the picker's answer to onActivityResult, which starts
                // sending only on RESULT_OK.
                Intent intent = new Intent(getContext(), SendSpeedgoActivity.class);
                startActivityForResult(intent, 103);

                break;
        }
    }

    /**
     * Builds the dialog once and reuses it. It cannot be cancelled by back or outside touch, so
     * only dismissProgressDialog closes it. Several requests share this one dialog, so the first
     * of them to be answered closes it for all.
     */
    private void showProgressDialog(){
        if(progressDialog == null) {
            progressDialog = new CustomProgressDialog(getContext());
            progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            progressDialog.setCancelable(false);
        }
        progressDialog.show();

    }

    /**
     * Does nothing when the dialog was never built or is already closed, so every callback calls
     * it without checking first.
     */
    private void dismissProgressDialog(){
        if(progressDialog != null && progressDialog.isShowing()){
            progressDialog.dismiss();
        }
    }

    @Override
    public void onDestroy() {
        // Closes the dialog and the four popups this fragment built so none of their windows
        // outlives it.
        dismissProgressDialog();
        pwAlert.dismiss();
        pwAlert2.dismiss();
        pwMybox.dismiss();
        pwProduct.dismiss();
        super.onDestroy();
    }

    /**
     * Remembers the row and drops pwProduct below rootView, 2 px down; the popup's actions then
     * work on productBean.
     */
    public void showPop(View rootView, ProductBean product) {

        productBean = product;

        pwProduct.showAsDropDown(rootView, 0, 2);
    }

    /**
     * Replies the send chain expects, products times chosen marketplaces, set in onActivityResult;
     * a new request is issued only while request_count is below it. Example: 3 products and 2
     * marketplaces give 6.
     */
    int selected_size;
    /**
     * Products for which every chosen marketplace has replied in this run; it is also the index
     * into selected_myboxs of the product the next request sends.
     */
    int send_count;
    /**
     * HTTP replies received from the send endpoint in this run, counted before the body is
     * examined; both the send_count rule and the chaining condition read it.
     */
    int request_count;

    /**
     * Per-marketplace tallies for the summary panel. The prefixes follow the switches in
     * sendSpeedgo: ld counts "lo", wm counts "wmp", os counts "iac" and gm counts "gmkt"; ss, cp,
     * es and itp match their codes.
     */
    int ss_total_success;
    int ss_total_failed;
    int cp_total_success;
    int cp_total_failed;
    int es_total_success;
    int es_total_failed;
    int ld_total_success;
    int ld_total_failed;
    int wm_total_success;
    int wm_total_failed;
    int os_total_success;
    int os_total_failed;
    int gm_total_success;
    int gm_total_failed;
    int itp_total_success;
    int itp_total_failed;

    /**
     * Per-marketplace counts of 2xx replies, raised before the body is checked for errors; the
     * same prefix mapping as the tallies applies.
     */
    int ss_send_count;
    int cp_send_count;
    int es_send_count;
    int ld_send_count;
    int wm_send_count;
    int os_send_count;
    int gm_send_count;
    int itp_send_count;

    /**
     * Template numbers returned by the picker, one per marketplace. A non-empty value marks that
     * marketplace as chosen, and the value is posted with each of its requests.
     */
    String ss_tmpNo;
    String cp_tmpNo;
    String es_tmpNo;
    String wmp_tmpNo;
    String iac_tmpNo;
    String gmkt_tmpNo;
    String itp_tmpNo;
    /**
     * Extra read only when ss_tmpNo is set, and posted only with "ss" requests.
     */
    String sstore;
    String lo_tmpNo;
    /**
     * Number of chosen marketplaces, 0 to 8; the reply callbacks advance send_count when
     * request_count is a multiple of it.
     */
    int selected_market_count;

    /**
     * Stop request from the send popup's close button; cleared when a run starts and checked
     * before each next request.
     */
    public boolean is_stop;

    /**
     * sendAdapter2 shows sends, one SendBean2 per product; sendBean2 is the row the current
     * product's replies fill, and refresh_recycler_view moves it to a new row when the product is
     * done.
     */
    public SendAdapter2 sendAdapter2;
    public ArrayList<SendBean2> sends = new ArrayList<>();
    SendBean2 sendBean2;

    /**
     * Shows selected_count followed by "/", public like selected_count.
     */
    public TextView text_view_selected;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Starts sending when the picker returns RESULT_OK for request 103; any other result,
        // including request 100 from the detail screen, passes through untouched.
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 103 && resultCode == Activity.RESULT_OK){
            // Marks a send as running on a PnrProductsActivity host, which the send button checks
            // to refuse a second one.
            if(getContext() instanceof PnrProductsActivity) {
                ((PnrProductsActivity) getContext()).is_send_ing = true;
            }

            ((MainActivity)getContext()).pwSend_pall_product.showAtLocation(text_view_speed, Gravity.BOTTOM, 0,0);
            // The send popup belongs to MainActivity; it is docked at the bottom through
            // text_view_speed and the window is dimmed behind it.
            setBackgroundAlpha(0.5f);

             ((MainActivity)getContext()).ll_1_pall_product.setVisibility(View.VISIBLE);
             ((MainActivity)getContext()).text_view_total_count_pall_product.setText(" / 대상상품 " + String.valueOf(_constants.selected_myboxs.size()));
             ((MainActivity)getContext()).text_view_total_count2_pall_product.setText(" / 대상상품 " + String.valueOf(_constants.selected_myboxs.size()));
             ((MainActivity)getContext()).text_view_total_count3_pall_product.setText("/" + String.valueOf(_constants.selected_myboxs.size()));

                // getStringExtra returns null for an absent extra and TextUtils.isEmpty treats
                // null like "", so an absent and an empty template number both mean the
                // marketplace was not chosen.
                ss_tmpNo = data.getStringExtra("ss_tmpNo");
                lo_tmpNo = data.getStringExtra("lo_tmpNo");
                cp_tmpNo = data.getStringExtra("cp_tmpNo");
                es_tmpNo = data.getStringExtra("es_tmpNo");
                wmp_tmpNo = data.getStringExtra("wmp_tmpNo");
                iac_tmpNo = data.getStringExtra("iac_tmpNo");
                gmkt_tmpNo = data.getStringExtra("gmkt_tmpNo");
                itp_tmpNo = data.getStringExtra("itp_tmpNo");
                // selected_market_count was zeroed before the picker opened, so these eight tests
                // leave it between 0 and 8.
                if(!TextUtils.isEmpty(ss_tmpNo)) {
                    sstore = data.getStringExtra("sstore");
                    selected_market_count = selected_market_count + 1;
                }
                if(!TextUtils.isEmpty(cp_tmpNo)) {
                    selected_market_count = selected_market_count + 1;
                }
                if(!TextUtils.isEmpty(es_tmpNo)) {
                    selected_market_count = selected_market_count + 1;
                }
                if(!TextUtils.isEmpty(lo_tmpNo)) {
                    selected_market_count = selected_market_count + 1;
                }
                if(!TextUtils.isEmpty(wmp_tmpNo)) {
                    selected_market_count = selected_market_count + 1;
                }
                if(!TextUtils.isEmpty(iac_tmpNo)) {
                    selected_market_count = selected_market_count + 1;
                }
                if(!TextUtils.isEmpty(gmkt_tmpNo)) {
                    selected_market_count = selected_market_count + 1;
                }
                if(!TextUtils.isEmpty(itp_tmpNo)) {
                    selected_market_count = selected_market_count + 1;
                }

            // Example: 4 products and 3 chosen marketplaces give 12 expected replies.
            selected_size = _constants.selected_myboxs.size() * selected_market_count;

                // The first request goes to product 0 at the first chosen marketplace in the fixed
                // order ss, cp, es, lo, wmp, iac, gmkt, itp; the reply callbacks continue in the
                // same cyclic order. When none is chosen no request starts and the popup stays at
                // its starting state.
                if(!TextUtils.isEmpty(ss_tmpNo)){
                    sendSpeedgo(_constants.selected_myboxs.get(0), "ss");
                }else if(!TextUtils.isEmpty(cp_tmpNo)){
                    sendSpeedgo(_constants.selected_myboxs.get(0), "cp");
                }else if(!TextUtils.isEmpty(es_tmpNo)){
                    sendSpeedgo(_constants.selected_myboxs.get(0), "es");
                }else if(!TextUtils.isEmpty(lo_tmpNo)){
                    sendSpeedgo(_constants.selected_myboxs.get(0), "lo");
                }else if(!TextUtils.isEmpty(wmp_tmpNo)){
                    sendSpeedgo(_constants.selected_myboxs.get(0), "wmp");
                }else if(!TextUtils.isEmpty(iac_tmpNo)){
                    sendSpeedgo(_constants.selected_myboxs.get(0), "iac");
                }else if(!TextUtils.isEmpty(gmkt_tmpNo)){
                    sendSpeedgo(_constants.selected_myboxs.get(0), "gmkt");
                }else if(!TextUtils.isEmpty(itp_tmpNo)){
                    sendSpeedgo(_constants.selected_myboxs.get(0), "itp");
                }
        }
    }

    private void setPopupWindow_item() {
        // Builds the row action popup with three actions: box, send and detail. Its width is the
        // screen width minus the _48px dimension on each side, e.g. a 1080 px screen and a 40 px
        // dimension give 1000 px.
        LayoutInflater inflater = (LayoutInflater) getActivity()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        vProduct = inflater.inflate(R.layout.pop_product, null);
        pwProduct = new PopupWindow(vProduct, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);

        pwProduct.setWidth(getResources().getDisplayMetrics().widthPixels
                - getResources().getDimensionPixelSize(R.dimen._48px) - getResources().getDimensionPixelSize(R.dimen._48px));

        pwProduct.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);// 设置高
        // An animation style of -1 selects the platform's default popup animation.
        pwProduct.setAnimationStyle(-1);
        pwProduct.setOutsideTouchable(true);// 设置在PopUp窗口外触摸能使它自动销毁

        ll_mybox = (LinearLayout)vProduct.findViewById(R.id.ll_mybox);
        ll_speed = (LinearLayout)vProduct.findViewById(R.id.ll_speed);
        ll_detail = (LinearLayout)vProduct.findViewById(R.id.ll_detail);

        // Tapping the popup's own background closes it.
        vProduct.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pwProduct.dismiss();
            }
        });

        ll_mybox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Single-product box: the row popup closes, pwMybox opens with the preview shown,
                // which is the mode text_view_add recognises as single, and the image loads
                // through Glide bound to this fragment's lifecycle.
                pwProduct.dismiss();

                pwMybox.showAtLocation(ll_mybox, Gravity.BOTTOM, 0,0);
                setBackgroundAlpha(0.5f);

                image_view.setVisibility(View.VISIBLE);
                text_view_itemNo.setVisibility(View.VISIBLE);
                text_view_name.setVisibility(View.VISIBLE);
                text_view_msg_mybox.setVisibility(View.GONE);

                Glide.with(PallBoardSubFragment.this).load(productBean.getImageUrl()).into(image_view);
                text_view_itemNo.setText(productBean.getItemNo());
                text_view_name.setText(productBean.getItemName());
            }
        });

        ll_speed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Single-product send: the same reset as the footer's send path, then one
                // MyboxBean built from productBean. selected_size needs no reset because
                // onActivityResult recomputes it.
                pwProduct.dismiss();

                ss_tmpNo = "";
                lo_tmpNo = "";
                cp_tmpNo = "";
                es_tmpNo = "";
                wmp_tmpNo = "";
                iac_tmpNo = "";
                gmkt_tmpNo = "";
                itp_tmpNo = "";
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

                ((MainActivity)getContext()).ll_1_pall_product.setVisibility(View.VISIBLE);
                ((MainActivity)getContext()).ll_2_pall_product.setVisibility(View.GONE);
                ((MainActivity)getContext()).rl_ss_pall_product.setVisibility(View.GONE);
                ((MainActivity)getContext()).rl_cp_pall_product.setVisibility(View.GONE);
                ((MainActivity)getContext()).rl_es_pall_product.setVisibility(View.GONE);
                ((MainActivity)getContext()).rl_ld_pall_product.setVisibility(View.GONE);
                ((MainActivity)getContext()).rl_wm_pall_product.setVisibility(View.GONE);
                ((MainActivity)getContext()).rl_os_pall_product.setVisibility(View.GONE);
                ((MainActivity)getContext()).rl_gm_pall_product.setVisibility(View.GONE);
                ((MainActivity)getContext()).rl_itp_pall_product.setVisibility(View.GONE);
                ((MainActivity)getContext()).text_view_current_count_pall_product.setText("");
                is_stop = false;

                sends.clear();
                sendBean2 = new SendBean2();
                sends.add(sendBean2);

                // selected_myboxs is replaced, not appended to, so the chain sends only this
                // product.
                _constants.selected_myboxs.clear();

                MyboxBean mybox = new MyboxBean();
                mybox.setItemNo(productBean.getItemNo());
                mybox.setSellerNick(productBean.getSellerNick());
                mybox.setImageUrl(productBean.getImageUrl());
                mybox.setItemName(productBean.getItemName());
                mybox.setSsProductId(productBean.getSsProductId());
                mybox.setCpProductId(productBean.getCpProductId());
                mybox.setEsProductId(productBean.getEsProductId());
                mybox.setLoProductId(productBean.getLoProductId());
                mybox.setWmpProductId(productBean.getWmpProductId());
                mybox.setIacProductId(productBean.getIacProductId());
                mybox.setGmktProductId(productBean.getGmktProductId());
                mybox.setItpProductId(productBean.getItpProductId());
                _constants.selected_myboxs.add(mybox);

                Intent intent = new Intent(getContext(), SendSpeedgoActivity.class);
                startActivityForResult(intent, 103);
            }
        });

        ll_detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the detail screen; ProductBean rides as an Intent extra, so it is
                // Parcelable or Serializable. onActivityResult does not act on request code 100.
                pwProduct.dismiss();

                Intent intent = new Intent(getContext(), ProductViewActivity.class);
                intent.putExtra("product", productBean);
                startActivityForResult(intent, 100);
            }
        });
    }

    /**
     * Public entry point; hashtagAdapter is given a reference to this fragment. setText replaces
     * the field's whole content, so a chosen tag overwrites whatever was typed.
     */
    public void inputHashtag(HashtagBean hashtagBean){
        edit_text_hashtag.setText("#" + hashtagBean.getTags());
    }

    TextView text_view_msg_mybox;

    void setPopupWindow_mybox() {
        LayoutInflater inflater = (LayoutInflater) getActivity()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Builds the box popup: product preview, hashtag grid, tag field and add button. It spans
        // the screen width and restores the window alpha through onDismiss.
        vMybox = inflater.inflate(R.layout.pop_add_mybox, null);
        pwMybox = new PopupWindow(vMybox, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);

        pwMybox.setWidth(getResources().getDisplayMetrics().widthPixels);
        pwMybox.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        pwMybox.setAnimationStyle(R.style.popWindowAnimation);
        pwMybox.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        pwMybox.setOutsideTouchable(true); // 设置能否被触摸
        pwMybox.setFocusable(true); // 获取焦点
        pwMybox.setOnDismissListener(this);
        // INPUT_METHOD_NEEDED lets the soft keyboard open for the tag field, and ADJUST_RESIZE
        // shrinks the popup to stay above it.
        pwMybox.setInputMethodMode(
                PopupWindow.INPUT_METHOD_NEEDED);
        pwMybox.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        image_view = (ImageView)vMybox.findViewById(R.id.image_view);
        image_button_close = (ImageButton)vMybox.findViewById(R.id.image_button_close);
        text_view_itemNo = (TextView)vMybox.findViewById(R.id.text_view_itemNo);
        text_view_name = (TextView)vMybox.findViewById(R.id.text_view_name);
        text_view_add = (TextView)vMybox.findViewById(R.id.text_view_add);
        recycler_view_hashtag = (RecyclerView)vMybox.findViewById(R.id.recycler_view);
        edit_text_hashtag = (EditText)vMybox.findViewById(R.id.edit_text_hashtag);
        text_view_msg_mybox = (TextView)vMybox.findViewById(R.id.text_view_msg);

        // Three-column grid of suggested tags; nested scrolling is off so it does not scroll
        // separately inside the popup.
        recycler_view_hashtag.setLayoutManager(new GridLayoutManager(getContext(), 3));
        recycler_view_hashtag.setHasFixedSize(true);
        recycler_view_hashtag.setNestedScrollingEnabled(false);

        hashtagAdapter = new HashtagAdapter2(hashtags, getContext());
        hashtagAdapter.pallBoardSubFragment = this;
        recycler_view_hashtag.setAdapter(hashtagAdapter);

        text_view_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A visible preview means the popup was opened from a row's action: the counters
                // are reset here and one addMybox posts productBean. Otherwise one addMybox goes
                // out per selected row, using the counters the footer click reset. All requests
                // built here read the same tag text.
                pwMybox.dismiss();

                if(image_view.getVisibility() == View.VISIBLE) {
                    selected_count = 1;
                    response_count_success = 0;
                    response_count_faild = 0;

                    addMybox(productBean.getItemNo());
                }else{
                    for(int i = 0; i < products.size(); i++){
                        if(products.get(i).isSelected){
                            addMybox(products.get(i).getItemNo());
                        }
                    }
                }
            }
        });

        image_button_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing also triggers onDismiss, which restores the window alpha.
                pwMybox.dismiss();
            }
        });
    }

    void setPopupWindow_alert() {
        LayoutInflater inflater = (LayoutInflater) getActivity()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Single-button alert: the icon and the second button are hidden, and OK closes it.
        vAlert = inflater.inflate(R.layout.pop_alert, null);
        pwAlert = new PopupWindow(vAlert, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);

        pwAlert.setWidth(getResources().getDisplayMetrics().widthPixels);
        pwAlert.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        pwAlert.setAnimationStyle(R.style.popWindowAnimation);
        pwAlert.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        pwAlert.setOutsideTouchable(true); // 设置能否被触摸
        pwAlert.setFocusable(true); // 获取焦点
        pwAlert.setOnDismissListener(this);

        text_view_ok = (TextView)vAlert.findViewById(R.id.text_view_ok);
        text_view_cancel2 = (TextView)vAlert.findViewById(R.id.text_view_cancel);
        text_view_msg = (TextView)vAlert.findViewById(R.id.text_view_msg);
        ImageView image_view_icon = (ImageView)vAlert.findViewById(R.id.image_view_icon);

        image_view_icon.setVisibility(View.GONE);
        text_view_cancel2.setVisibility(View.GONE);

        text_view_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pwAlert.dismiss();
            }
        });
    }

    void setPopupWindow_alert2() {
        LayoutInflater inflater = (LayoutInflater) getActivity()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Summary popup for the box flow. Views are bound with a shift in names: text_view_msg3 to
        // id text_view_msg2, text_view_msg4 to id text_view_msg3, and text_view_go_mybox to the
        // layout's cancel button.
        vAlert2 = inflater.inflate(R.layout.pop_alert3, null);
        pwAlert2 = new PopupWindow(vAlert2, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);

        pwAlert2.setWidth(getResources().getDisplayMetrics().widthPixels);
        pwAlert2.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        pwAlert2.setAnimationStyle(R.style.popWindowAnimation);
        pwAlert2.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        pwAlert2.setOutsideTouchable(true); // 设置能否被触摸
        pwAlert2.setFocusable(true); // 获取焦点
        pwAlert2.setOnDismissListener(this);

        text_view_ok2 = (TextView)vAlert2.findViewById(R.id.text_view_ok);
        text_view_go_mybox = (TextView)vAlert2.findViewById(R.id.text_view_cancel);
        text_view_msg2 = (TextView)vAlert2.findViewById(R.id.text_view_msg);
        text_view_msg3 = (TextView)vAlert2.findViewById(R.id.text_view_msg2);
        text_view_msg4 = (TextView)vAlert2.findViewById(R.id.text_view_msg3);
        ImageButton image_button_close = (ImageButton) vAlert2.findViewById(R.id.image_button_close);

        image_button_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pwAlert2.dismiss();
            }
        });

        text_view_ok2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pwAlert2.dismiss();
            }
        });

        text_view_go_mybox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // NEW_TASK together with CLEAR_TASK discards the current task, so a new
                // MainActivity starts alone, carrying the type and from extras set here.
                Intent intent = new Intent(getContext(), MainActivity.class);
                intent.putExtra("type", "mybox_send");
                intent.putExtra("from", "push");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_CLEAR_TOP
                        | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            }
        });
    }

    /**
     * Loads page number page (limit 100, ordered by the spinner choice) for this board's market
     * and appends it to products. The progress dialog shows only while isFrist is true, which is
     * for the first load, so paging and re-sorting load without it. Only a parsed page advances
     * page. An error body, a non-2xx reply, a parse failure or a transport failure leaves page as
     * it was, and every outcome sets isLoading back to true.
     */
    public void getProducts() {

        if(isFrist){
            showProgressDialog();
        }

        // The endpoint is fixed; the builder appends and encodes the query parameters.
        String url = "https://api.shop.example/api/v1/getPallBoard100";

        HttpUrl.Builder urlBuilder = HttpUrl.parse(url).newBuilder();
        urlBuilder.addQueryParameter("market", market);
        urlBuilder.addQueryParameter("type", spinner_type.getSelectedItemPosition() == 0 ? "qty" : "price");
        urlBuilder.addQueryParameter("limit", "100");
        // pg is 1-based; the limit of 100 is the page size the reply handler compares against to
        // decide whether another page may follow.
        urlBuilder.addQueryParameter("pg", String.valueOf(page));

        String strUrl = urlBuilder.build().toString();
        Constants.debug(strUrl);

        // 创建okHttpClient对象
        final OkHttpClient mOkHttpClient = new OkHttpClient();
        // 创建一个Request
        Request request = new Request.Builder()
                .url(strUrl)
                .addHeader("Content-Type", "application/json")
                .addHeader("Authorization", "Bearer " + _constants.getServerToken(getContext()))
                .build();
        // new call
        Call call = SpeedgoApplication.getInstance().okHttpClient.newCall(request);
        //请求加入调度// 重写回调方法
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                // The dialog closes and isLoading is restored before the activity check, so paging
                // can still retry even if the fragment has detached; page keeps its value, so the
                // next scroll asks for the same page again.
                dismissProgressDialog();
                e.printStackTrace();

                isLoading = true;
                Activity activity = getActivity();
                if(activity == null){
                    return;
                }

                // Views may only be touched on the UI thread, so the toast is posted there; the
                // try keeps a lost context from ending the run.
                activity.runOnUiThread(new Runnable() {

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
            public void onResponse(Call call, Response response) throws IOException {
                dismissProgressDialog();
                // Any HTTP reply, even an error, turns isFrist off, so later loads show no dialog;
                // a transport failure leaves it true.
                isFrist = false;
                try {
                    if (response.isSuccessful()) {


                        String data = response.body().string();

                        Constants.debug(data);

                        // A plain substring test over the whole body; matching bodies go to
                        // errorResponse instead of being parsed as an array, and the finally still
                        // restores isLoading.
                        if(data.contains("errors")){
                            _constants.errorResponse(getContext(), data);
                            return;
                        }

                        // The reply is a bare JSON array. Every field read with getString is
                        // required. If one is absent, the catch below drops the whole page and
                        // page keeps its value. Only category and useSelectOpt may be null, and
                        // useSelectOpt then becomes "".
                        JSONArray jsonArray = new JSONArray(data);
                        // Rows are collected in page_products and added to products only on the UI
                        // thread, so the list the adapter shares grows on the main thread.
                        ArrayList<ProductBean> page_products = new ArrayList<>();

                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject item = jsonArray.getJSONObject(i);
                            ProductBean bean = new ProductBean();
                            bean.setItemNo(item.getString("itemNo"));
                            bean.setItemName(item.getString("itemName"));
                            bean.setImageUrl(item.getString("imageUrl"));
                            bean.setPrice(item.getString("price"));
                            if(!item.isNull("category")) {
                                bean.setCategory(item.getString("category"));
                            }
                            bean.setSellerId(item.getString("sellerId"));
                            bean.setSellerNick(item.getString("sellerNick"));
                            bean.setFastDeli(item.getString("fastDeli"));
                            bean.setSsProductId(item.getString("ssProductId"));
                            bean.setCpProductId(item.getString("cpProductId"));
                            bean.setEsProductId(item.getString("esProductId"));
                            bean.setSsgProductId(item.getString("ssgProductId"));
                            bean.setLoProductId(item.getString("loProductId"));
                            bean.setWmpProductId(item.getString("wmpProductId"));
                            bean.setIacProductId(item.getString("iacProductId"));
                            bean.setGmktProductId(item.getString("gmktProductId"));
                            bean.setItpProductId(item.getString("itpProductId"));
                            bean.setFos(item.getString("fos"));
                            bean.setSellerGood(item.getString("sellerGood"));
                            if(!item.isNull("useSelectOpt")) {
                                bean.setUseOption(item.getString("useSelectOpt"));
                            }else{
                                bean.setUseOption("");
                            }
                            // Each new row takes the select-all checkbox's state, so a page loaded
                            // while it is checked arrives selected.
                            bean.isSelected = checkbox_all.isChecked();
                            page_products.add(bean);
                        }

                        // page and isLoading change here on the OkHttp thread, before the rows are
                        // added on the UI thread; the finally sets isLoading again for the paths
                        // that return early or throw.
                        isLoading = true;
                        page++;

                        // View updates, and the rows they show, are posted to the UI thread
                        // because OkHttp runs this callback on a background thread.
                        getActivity().runOnUiThread(new Runnable() {

                            public void run() {
                                try {
                                    products.addAll(page_products);

                                    // Counting over all rows, rather than adding the page's count,
                                    // keeps the figure right whatever the checkbox and cancel
                                    // paths did in between.
                                    selected_count = 0;

                                    for(int i = 0; i < products.size(); i++){
                                        if(products.get(i).isSelected){
                                            selected_count = selected_count + 1;
                                        }
                                    }

                                    // The empty-state view shows only while no rows are held, e.g.
                                    // when the first page comes back empty.
                                    if (products.size() == 0) {
                                        ll_no_data.setVisibility(View.VISIBLE);
                                    } else {
                                        ll_no_data.setVisibility(View.GONE);
                                    }

                                    // The answer holds no total: a full page of 100 means another
                                    // page may follow, a shorter or empty one is the last. total is
                                    // what both scroll listeners compare products.size() against.
                                    // text_view_total shows the rows held; an empty page leaves it
                                    // unchanged.
                                    int total_temp = jsonArray.length();
                                    // Example: pages of 100, 100 and 50 rows give total 101, 201,
                                    // then 250, where size equals total and paging stops. If the
                                    // last page holds exactly 100, the next request returns 0 rows
                                    // and total then equals size.
                                    total = total_temp < 100 ? products.size() : products.size() + 1;
                                    if(total_temp > 0){
                                        text_view_total.setText("" + products.size());
                                    }

                                    // The "/" suffix is followed on screen by text_view_total's
                                    // count.
                                    text_view_selected.setText(String.valueOf(selected_count) + "/");
                                    adapter.notifyDataSetChanged();


                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                            }
                        });

                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                } finally {
                    isLoading = true;
                }
            }
        });
    }

    /**
     * Fetches hashtags with chkStatus=1 and appends up to ten to hashtags for the box popup's
     * grid. onResume calls it once per fragment instance, so the entries are not appended twice
     * across resumes.
     */
    private void getHashtags() {

        String url = "https://api.shop.example/api/v1/getHashTag";

        HttpUrl.Builder urlBuilder = HttpUrl.parse(url).newBuilder();
        urlBuilder.addQueryParameter("chkStatus", "1"
        );

        String strUrl = urlBuilder.build().toString();
        Constants.debug(strUrl);

        // 创建okHttpClient对象
        final OkHttpClient mOkHttpClient = new OkHttpClient();
        // 创建一个Request
        Request request = new Request.Builder()
                .url(strUrl)
                .addHeader("Content-Type", "application/json")
                .addHeader("Authorization", "Bearer " + _constants.getServerToken(getContext()))
                .build();
        // new call
        Call call = SpeedgoApplication.getInstance().okHttpClient.newCall(request);
        //请求加入调度// 重写回调方法
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                // dismissProgressDialog closes the shared dialog, including a first-load dialog
                // getProducts opened at the same time.
                dismissProgressDialog();
                e.printStackTrace();

                getActivity().runOnUiThread(new Runnable() {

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
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    if (response.isSuccessful()) {

                        String data = response.body().string();

                        Constants.debug(data);

                        // Error bodies go to errorResponse and add no hashtags.
                        if(data.contains("errors")){
                            _constants.errorResponse(getContext(), data);
                            return;
                        }

                        JSONArray jsonArray = new JSONArray(data);

                        // i <= 9 caps the list at ten entries: an array of 25 yields indexes 0 to
                        // 9. Every field is required; a missing one throws into the outer catch,
                        // and the entries added before it stay.
                        for (int i = 0; i < jsonArray.length()  && i <= 9; i++) {
                            JSONObject item = jsonArray.getJSONObject(i);
                            HashtagBean bean = new HashtagBean();
                            bean.setNo(item.getString("no"));
                            bean.setDmm_id(item.getString("dmm_id"));
                            bean.setTags(item.getString("tags"));
                            bean.setChkStatus(item.getString("chkStatus"));
                            bean.setRegDm(item.getString("regDm"));
                            hashtags.add(bean);
                        }

                        // The grid redraw is posted to the UI thread, where views may be touched.
                        getActivity().runOnUiThread(new Runnable() {

                            public void run() {
                                try {
                                    hashtagAdapter.notifyDataSetChanged();


                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                            }
                        });

                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
    }

    /**
     * Saves one product to the box with the current tag text. Each call's reply raises
     * response_count_success or response_count_faild, and the reply that makes their sum equal
     * selected_count opens showMyboxSummary. Example: 3 selected, replies success, error, success
     * gives 2 + 1 = 3, so the summary shows 2 saved and 1 failed.
     */
    private void addMybox(String item_no) {

        // The shared dialog is shown again for each call in a batch; the first reply to arrive
        // closes it.
        showProgressDialog();

        String url = "https://api.shop.example/api/v1/setMbSave";

        // The URL gets no query parameters; itemNo and tag travel in the POST form body.
        HttpUrl.Builder urlBuilder = HttpUrl.parse(url).newBuilder();

        String strUrl = urlBuilder.build().toString();

        Constants.debug(strUrl);

        FormBody body = new FormBody.Builder()
                .add("itemNo", item_no)
                .add("tag", edit_text_hashtag.getText().toString())
                .build();

        // 创建okHttpClient对象
        final OkHttpClient mOkHttpClient = new OkHttpClient();
        // 创建一个Request
        Request request = new Request.Builder()
                .url(strUrl).post(body)
                .addHeader("Content-Type", "application/json")
                .addHeader("Authorization", "Bearer " + _constants.getServerToken(getContext()))
                .build();

        Constants.debug(_constants.bodyToString(request));

        // new call
        Call call = SpeedgoApplication.getInstance().okHttpClient.newCall(request);
        //请求加入调度// 重写回调方法
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                // The lock keeps increments from parallel callbacks from being lost.
                synchronized (PallBoardSubFragment.this) {
                    response_count_faild++;
                }
                dismissProgressDialog();
                e.printStackTrace();

                getActivity().runOnUiThread(new Runnable() {

                    public void run() {
                        try {
                            _constants.showToast(getContext(), e.getMessage());
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                        // The count check runs on the UI thread after the toast; whichever reply
                        // completes the sum opens the summary.
                        if(selected_count == response_count_success + response_count_faild) {
                            showMyboxSummary();
                        }
                    }
                });

            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                dismissProgressDialog();
                try {
                    if (response.isSuccessful()) {


                        String data = response.body().string();

                        Constants.debug(data);

                        if(data.contains("errors")){
                            // A body containing "errors" counts as a failure, which the summary
                            // reports on its failure lines.
                            synchronized (PallBoardSubFragment.this) {
                                response_count_faild++;
                            }

                            if(selected_count == response_count_success + response_count_faild) {
                                getActivity().runOnUiThread(new Runnable() {

                                    public void run() {
                                        showMyboxSummary();
                                    }
                                });
                            }

                            return;
                        }

                        // A 2xx reply without "errors" counts as saved before the body is parsed;
                        // the summary check for this reply runs only when its result field equals
                        // "success".
                        synchronized (PallBoardSubFragment.this) {
                            response_count_success++;
                        }

                        JSONObject item = new JSONObject(data);

                        getActivity().runOnUiThread(new Runnable() {

                            public void run() {
                                try {

                                    if(item.getString("result").equals("success")) {

                                        if(selected_count == response_count_success + response_count_faild) {
                                            showMyboxSummary();
                                        }
                                    }
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                            }
                        });

                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
    }

    /**
     * Shows the addMybox summary and clears the selection once every response has come in.
     */
    private void showMyboxSummary() {
        // Docked at the bottom of the screen through ll_mybox, with the window dimmed behind it.
        pwAlert2.showAtLocation(ll_mybox, Gravity.BOTTOM, 0,0);
        setBackgroundAlpha(0.5f);

        text_view_msg2.setText("마이박스에 " + response_count_success + "개의 상품을 담았습니다");
        text_view_go_mybox.setText("마이박스바로가기");
        // The failure lines show only when some requests failed and are hidden otherwise, so a
        // previous batch's failure text does not linger.
        if(response_count_faild > 0){
            text_view_msg3.setVisibility(View.VISIBLE);
            text_view_msg4.setVisibility(View.VISIBLE);
            text_view_msg3.setText("담기실패 " + response_count_faild + "개");
            text_view_msg4.setText("（이미 마이박스에 담겨진 상품입니다）");
        }else{
            text_view_msg3.setVisibility(View.GONE);
            text_view_msg4.setVisibility(View.GONE);
        }

        // Each row still selected is marked with setMyBox("1"), then every selection and the
        // select-all box are cleared and the list redraws.
        checkbox_all.setChecked(false);
        for (int i = 0; i < products.size(); i++) {
            if(products.get(i).isSelected) {
                products.get(i).setMyBox("1");
            }
            products.get(i).isSelected = false;
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Makes a new empty SendBean2 the row for the next product's results at once, and adds it to
     * sends 500 ms later on the recycler that setupSendAdapter gave sendAdapter2. Here market is
     * the fragment field, the board market, not the marketplace of the last request. A code
     * outside the eight adds no row.
     */
    private void refresh_recycler_view(){
        // The new row is held in a final local so the delayed runnable adds exactly this object,
        // the one sendBean2 points at now, even if sendBean2 moves on before the 500 ms pass.
        final SendBean2 next_bean = new SendBean2();
        sendBean2 = next_bean;
        // The eight branches differ only in the recycler whose handler carries the delayed add.
        if(market.equals("ss")){
            ((MainActivity)getContext()).recycler_view_send_pall_ss.postDelayed(new Runnable() {
                @Override
                public void run() {

                    sends.add(next_bean);
                    // The redraw and scroll happen here only from the fourth row on; earlier rows
                    // show when the next reply's sendAdapter2.notifyDataSetChanged runs. Example:
                    // finishing the third product brings sends to 4 rows, so the list redraws and
                    // scrolls to index 3.
                    if(sends.size() > 3) {
                        sendAdapter2.notifyDataSetChanged();
                        ((MainActivity) getContext()).recycler_view_send_pall_ss.smoothScrollToPosition(sends.size() - 1);
                    }
                }
            }, 500);
        }else if(market.equals("cp")){
            ((MainActivity)getContext()).recycler_view_send_pall_cp.postDelayed(new Runnable() {
                @Override
                public void run() {

                    sends.add(next_bean);
                    if(sends.size() > 3) {
                        sendAdapter2.notifyDataSetChanged();
                        ((MainActivity) getContext()).recycler_view_send_pall_cp.smoothScrollToPosition(sends.size() - 1);
                    }
                }
            }, 500);
        }else if(market.equals("es")){
            ((MainActivity)getContext()).recycler_view_send_pall_es.postDelayed(new Runnable() {
                @Override
                public void run() {

                    sends.add(next_bean);
                    if(sends.size() > 3) {
                        sendAdapter2.notifyDataSetChanged();
                        ((MainActivity) getContext()).recycler_view_send_pall_es.smoothScrollToPosition(sends.size() - 1);
                    }
                }
            }, 500);
        }else if(market.equals("lo")){
            ((MainActivity)getContext()).recycler_view_send_pall_lo.postDelayed(new Runnable() {
                @Override
                public void run() {

                    sends.add(next_bean);
                    if(sends.size() > 3) {
                        sendAdapter2.notifyDataSetChanged();
                        ((MainActivity) getContext()).recycler_view_send_pall_lo.smoothScrollToPosition(sends.size() - 1);
                    }
                }
            }, 500);
        }else if(market.equals("wmp")){
            ((MainActivity)getContext()).recycler_view_send_pall_wmp.postDelayed(new Runnable() {
                @Override
                public void run() {

                    sends.add(next_bean);
                    if(sends.size() > 3) {
                        sendAdapter2.notifyDataSetChanged();
                        ((MainActivity) getContext()).recycler_view_send_pall_wmp.smoothScrollToPosition(sends.size() - 1);
                    }
                }
            }, 500);
        }else if(market.equals("iac")){
            ((MainActivity)getContext()).recycler_view_send_pall_iac.postDelayed(new Runnable() {
                @Override
                public void run() {

                    sends.add(next_bean);
                    if(sends.size() > 3) {
                        sendAdapter2.notifyDataSetChanged();
                        ((MainActivity) getContext()).recycler_view_send_pall_iac.smoothScrollToPosition(sends.size() - 1);
                    }
                }
            }, 500);
        }else if(market.equals("gmkt")){
            ((MainActivity)getContext()).recycler_view_send_pall_gmkt.postDelayed(new Runnable() {
                @Override
                public void run() {

                    sends.add(next_bean);
                    if(sends.size() > 3) {
                        sendAdapter2.notifyDataSetChanged();
                        ((MainActivity) getContext()).recycler_view_send_pall_gmkt.smoothScrollToPosition(sends.size() - 1);
                    }
                }
            }, 500);
        }else if(market.equals("itp")){
            ((MainActivity)getContext()).recycler_view_send_pall_itp.postDelayed(new Runnable() {
                @Override
                public void run() {

                    sends.add(next_bean);
                    if(sends.size() > 3) {
                        sendAdapter2.notifyDataSetChanged();
                        ((MainActivity) getContext()).recycler_view_send_pall_itp.smoothScrollToPosition(sends.size() - 1);
                    }
                }
            }, 500);
        }
    }

    /**
     * Posts one product to one marketplace and, from the reply callback, issues the next request.
     * The market parameter hides the board-code field of the same name, so inside this method and
     * its callbacks market names the marketplace of this request.
     */
    private void sendSpeedgo(MyboxBean myboxBean, String market) {

        HttpUrl httpUrl;

        try{

            String url = "https://api.shop.example/api/v1/sendProduct";

            // The URL carries no parameters; all data goes in the form body.
            httpUrl = HttpUrl.parse(url).newBuilder().build();
            String s = httpUrl.toString();
            Constants.debug(s);

            FormBody body ;

            // Each case posts the marketplace code, mode, itemNo, that marketplace's product id
            // and its template number under a marketplace-specific key; "ss" also posts sstore.
            // Mode is createProduct when the stored id is "0" and modifyProduct otherwise; a
            // successful reply writes the new id into the row, so a later send of the same row
            // modifies.
            switch (market) {
                case "ss": {

                    body = new FormBody.Builder()
                            .add("market", "ss")
                            .add("mode", myboxBean.getSsProductId().equals("0")? "createProduct" : "modifyProduct")
                            .add("itemNo", myboxBean.getItemNo())
                            .add("productId", myboxBean.getSsProductId())
                            .add("ss_tmpNo", ss_tmpNo)
                            .add("sstore", sstore)
                            .build();

                    break;
                }
                case "cp": {

                    body = new FormBody.Builder()
                            .add("market", "cp")
                            .add("mode", myboxBean.getCpProductId().equals("0")? "createProduct" : "modifyProduct")
                            .add("itemNo", myboxBean.getItemNo())
                            .add("productId", myboxBean.getCpProductId())
                            .add("cp_tmpNo", cp_tmpNo)
                            .build();

                    break;
                }
                case "es": {

                    body = new FormBody.Builder()
                            .add("market", "es")
                            .add("mode", myboxBean.getEsProductId().equals("0")? "createProduct" : "modifyProduct")
                            .add("itemNo", myboxBean.getItemNo())
                            .add("productId", myboxBean.getEsProductId())
                            .add("es_tmpNo", es_tmpNo)
                            .build();

                    break;
                }
                case "lo": {

                    body = new FormBody.Builder()
                            .add("market", "lo")
                            .add("mode", myboxBean.getLoProductId().equals("0")? "createProduct" : "modifyProduct")
                            .add("itemNo", myboxBean.getItemNo())
                            .add("productId", myboxBean.getLoProductId())
                            .add("lo_tmpNo", lo_tmpNo)
                            .build();

                    break;
                }
                case "wmp": {

                    body = new FormBody.Builder()
                            .add("market", "wmp")
                            .add("mode", myboxBean.getWmpProductId().equals("0")? "createProduct" : "modifyProduct")
                            .add("itemNo", myboxBean.getItemNo())
                            .add("productId", myboxBean.getWmpProductId())
                            .add("wmp_tmpNo", wmp_tmpNo)
                            .build();

                    break;
                }
                case "iac": {

                    body = new FormBody.Builder()
                            .add("market", "iac")
                            .add("mode", myboxBean.getIacProductId().equals("0")? "createProduct" : "modifyProduct")
                            .add("itemNo", myboxBean.getItemNo())
                            .add("productId", myboxBean.getIacProductId())
                            .add("iac_tmpNo", iac_tmpNo)
                            .build();

                    break;
                }
                case "gmkt": {

                    body = new FormBody.Builder()
                            .add("market", "gmkt")
                            .add("mode", myboxBean.getGmktProductId().equals("0")? "createProduct" : "modifyProduct")
                            .add("itemNo", myboxBean.getItemNo())
                            .add("productId", myboxBean.getGmktProductId())
                            .add("gmkt_tmpNo", gmkt_tmpNo)
                            .build();

                    break;
                }
                case "itp": {

                    body = new FormBody.Builder()
                            .add("market", "itp")
                            .add("mode", myboxBean.getItpProductId().equals("0")? "createProduct" : "modifyProduct")
                            .add("itemNo", myboxBean.getItemNo())
                            .add("productId", myboxBean.getItpProductId())
                            .add("itp_tmpNo", itp_tmpNo)
                            .build();

                    break;
                }
                default:
                    // A code outside the eight leaves body null; Request.Builder.post then throws
                    // for a POST without a body, the outer catch logs it, and no request goes out.
                    body = null;
                    break;
            }

            int timeout = 60; // 60 seconds

            final OkHttpClient mOkHttpClient = new OkHttpClient().newBuilder()
                    .readTimeout(timeout, TimeUnit.SECONDS)
                    .writeTimeout(timeout, TimeUnit.SECONDS)
                    .connectTimeout(30, TimeUnit.SECONDS).build();

            // 创建一个Request
            Request request = new Request.Builder()
                    .url(s)
                    .post(body)
                    .addHeader("Content-Type", "application/json")
                    .addHeader("Authorization", "Bearer " + _constants.getServerToken(getContext()))
                    .build();

            // Logs the form body before the call is enqueued.
            Constants.debug(_constants.bodyToString(request));

            // new call
            Call call = SpeedgoApplication.getInstance().okHttpClient.newCall(request);

    //请求加入调度// 重写回调方法
            call.enqueue(new Callback() {
                @Override
                public void onFailure(Call call, final IOException e) {

                    // A transport failure is reported by toast: request_count, the tallies and
                    // send_count keep their values and no next request is issued.
                    dismissProgressDialog();
                    e.printStackTrace();
                    getActivity().runOnUiThread(new Runnable() {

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

                    // Raised for every HTTP reply before the success check; the send_count rule
                    // and the chaining condition below both read it.
                    request_count++;

                    try {
                        if (response.isSuccessful()) {

                            String data = response.body().string();
                            Constants.debug(data);

                            // Raw per-marketplace count of 2xx replies, whatever the body holds.
                            switch (market){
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

                            // A body containing "errors" is a failed send for this marketplace;
                            // errors.message replaces the message block in the popup.
                            if(data.contains("errors")){

                                // The error object is parsed here on the OkHttp thread; it must
                                // hold message, and only the view and tally work is posted to the
                                // UI thread.
                                JSONObject object = new JSONObject(data);
                                JSONObject errors = object.getJSONObject("errors");
                                String code = errors.getString("message");

                                getActivity().runOnUiThread(new Runnable() {

                                    public void run() {
                                        try {
                                            ((MainActivity)getContext()).ll_msg_pall_product.setVisibility(View.GONE);
                                            ((MainActivity)getContext()).text_view_error_code_pall_product.setVisibility(View.VISIBLE);
                                            ((MainActivity)getContext()).text_view_error_code_pall_product.setText(code);

                                            // Shows this marketplace's row in the popup, counts
                                            // the failure and marks it on the current product's
                                            // SendBean2 as sent but not successful.
                                            switch (market){
                                                case "ss":
                                                    ((MainActivity)getContext()).rl_ss_pall_product.setVisibility(View.VISIBLE);
                                                    ss_total_failed++;
                                                    sendBean2.setItemNo(myboxBean.getItemNo());
                                                    sendBean2.setSended_ss(true);
                                                    sendBean2.setSuccess_ss(false);
                                                    break;
                                                case "cp":
                                                    ((MainActivity)getContext()).rl_cp_pall_product.setVisibility(View.VISIBLE);
                                                    cp_total_failed++;
                                                    sendBean2.setItemNo(myboxBean.getItemNo());
                                                    sendBean2.setSended_cp(true);
                                                    sendBean2.setSuccess_cp(false);
                                                    break;
                                                case "es":
                                                    ((MainActivity)getContext()).rl_es_pall_product.setVisibility(View.VISIBLE);
                                                    es_total_failed++;
                                                    sendBean2.setItemNo(myboxBean.getItemNo());
                                                    sendBean2.setSended_es(true);
                                                    sendBean2.setSuccess_es(false);
                                                    break;
                                                case "lo":
                                                    ((MainActivity)getContext()).rl_ld_pall_product.setVisibility(View.VISIBLE);
                                                    ld_total_failed++;
                                                    sendBean2.setItemNo(myboxBean.getItemNo());
                                                    sendBean2.setSended_ld(true);
                                                    sendBean2.setSuccess_ld(false);
                                                    break;
                                                case "wmp":
                                                    ((MainActivity)getContext()).rl_wm_pall_product.setVisibility(View.VISIBLE);
                                                    wm_total_failed++;
                                                    sendBean2.setItemNo(myboxBean.getItemNo());
                                                    sendBean2.setSended_wm(true);
                                                    sendBean2.setSuccess_wm(false);
                                                    break;
                                                case "iac":
                                                    ((MainActivity)getContext()).rl_os_pall_product.setVisibility(View.VISIBLE);
                                                    os_total_failed++;
                                                    sendBean2.setItemNo(myboxBean.getItemNo());
                                                    sendBean2.setSended_os(true);
                                                    sendBean2.setSuccess_os(false);
                                                    break;
                                                case "gmkt":
                                                    ((MainActivity)getContext()).rl_gm_pall_product.setVisibility(View.VISIBLE);
                                                    gm_total_failed++;
                                                    sendBean2.setItemNo(myboxBean.getItemNo());
                                                    sendBean2.setSended_gm(true);
                                                    sendBean2.setSuccess_gm(false);
                                                    break;
                                                case "itp":
                                                    ((MainActivity)getContext()).rl_itp_pall_product.setVisibility(View.VISIBLE);
                                                    itp_total_failed++;
                                                    sendBean2.setItemNo(myboxBean.getItemNo());
                                                    sendBean2.setSended_itp(true);
                                                    sendBean2.setSuccess_itp(false);
                                                    break;
                                            }

                                            sendAdapter2.notifyDataSetChanged();

                                            // send_count rises when request_count is a multiple of
                                            // selected_market_count, the eight branches spelling
                                            // out that test for counts 1 to 8, and a finished
                                            // product gets a new row. Example: 2 marketplaces, 3
                                            // products: replies 1 to 6 raise send_count after
                                            // replies 2, 4 and 6, to 1, 2 and 3; with one
                                            // marketplace each reply finishes a product.
                                            if(selected_market_count == 1){
                                                send_count++;
                                                refresh_recycler_view();
                                            }else if(selected_market_count == 2){
                                                if(request_count % 2 == 0){
                                                    send_count++;
                                                    refresh_recycler_view();
                                                }
                                            }else if(selected_market_count == 3){
                                                if(request_count % 3 == 0){
                                                    send_count++;
                                                    refresh_recycler_view();
                                                }
                                            }else if(selected_market_count == 4){
                                                if(request_count % 4 == 0){
                                                    send_count++;
                                                    refresh_recycler_view();
                                                }
                                            }else if(selected_market_count == 5){
                                                if(request_count % 5 == 0){
                                                    send_count++;
                                                    refresh_recycler_view();
                                                }
                                            }else if(selected_market_count == 6){
                                                if(request_count % 6 == 0){
                                                    send_count++;
                                                    refresh_recycler_view();
                                                }
                                            }else if(selected_market_count == 7){
                                                if(request_count % 7 == 0){
                                                    send_count++;
                                                    refresh_recycler_view();
                                                }
                                            }else if(selected_market_count == 8){
                                                if(request_count % 8 == 0){
                                                    send_count++;
                                                    refresh_recycler_view();
                                                }
                                            }

                                            ((MainActivity)getContext()).text_view_current_count_pall_product.setText(String.valueOf(send_count));
                                            ((MainActivity)getContext()).text_view_current_count2_pall_product.setText(String.valueOf(send_count));
                                            ((MainActivity)getContext()).text_view_current_count3_pall_product.setText(String.valueOf(send_count));

                                            // Every product has been answered for every chosen
                                            // marketplace: the popup switches from the progress
                                            // block to the summary block and fills in each
                                            // marketplace's tallies.
                                            if(send_count == _constants.selected_myboxs.size()){
                                                ((MainActivity)getContext()).ll_1_pall_product.setVisibility(View.GONE);
                                                ((MainActivity)getContext()).ll_2_pall_product.setVisibility(View.VISIBLE);
                                                ((MainActivity)getContext()).text_view_ss_total_failed_pall_product.setText(String.valueOf(ss_total_failed));
                                                ((MainActivity)getContext()).text_view_ss_total_success_pall_product.setText(String.valueOf(ss_total_success));
                                                ((MainActivity)getContext()).text_view_cp_total_failed_pall_product.setText(String.valueOf(cp_total_failed));
                                                ((MainActivity)getContext()).text_view_cp_total_success_pall_product.setText(String.valueOf(cp_total_success));
                                                ((MainActivity)getContext()).text_view_es_total_failed_pall_product.setText(String.valueOf(es_total_failed));
                                                ((MainActivity)getContext()).text_view_es_total_success_pall_product.setText(String.valueOf(es_total_success));
                                                ((MainActivity)getContext()).text_view_ld_total_failed_pall_product.setText(String.valueOf(ld_total_failed));
                                                ((MainActivity)getContext()).text_view_ld_total_success_pall_product.setText(String.valueOf(ld_total_success));
                                                ((MainActivity)getContext()).text_view_wm_total_failed_pall_product.setText(String.valueOf(wm_total_failed));
                                                ((MainActivity)getContext()).text_view_wm_total_success_pall_product.setText(String.valueOf(wm_total_success));
                                                ((MainActivity)getContext()).text_view_os_total_failed_pall_product.setText(String.valueOf(os_total_failed));
                                                ((MainActivity)getContext()).text_view_os_total_success_pall_product.setText(String.valueOf(os_total_success));
                                                ((MainActivity)getContext()).text_view_gm_total_failed_pall_product.setText(String.valueOf(gm_total_failed));
                                                ((MainActivity)getContext()).text_view_gm_total_success_pall_product.setText(String.valueOf(gm_total_success));
                                                ((MainActivity)getContext()).text_view_itp_total_failed_pall_product.setText(String.valueOf(itp_total_failed));
                                                ((MainActivity)getContext()).text_view_itp_total_success_pall_product.setText(String.valueOf(itp_total_success));

                                                // rl_send_ing is visible only when the user chose to
                                                // send with the popup closed, so the popup reopens
                                                // to show the summary; otherwise it is still open.
                                                if(((MainActivity)getContext()).rl_send_ing_pall_product.getVisibility() == View.VISIBLE) {
                                                    ((MainActivity)getContext()).rl_send_ing_pall_product.setVisibility(View.GONE);
                                                    ((MainActivity)getContext()).rl_send_complete_pall_product.setVisibility(View.GONE);
                                                    ((MainActivity)getContext()).pwSend_pall_product.showAtLocation(text_view_speed, Gravity.BOTTOM, 0,0);
                                                    setBackgroundAlpha(0.5f);
                                                }

                                                // A system notification with totals summed over all
                                                // marketplaces goes out only when more than one
                                                // product was sent.
                                                if(_constants.selected_myboxs.size() > 1) {
                                                    _constants.sendNotification(getContext(), "pall_product_send", "상품전송", "상품전송을 완료하였습니다 (성공 " + String.valueOf(ss_total_success + cp_total_success + es_total_success + ld_total_success + wm_total_success + os_total_success + gm_total_success + itp_total_success) +
                                                            "개 / 실패 " + String.valueOf(ss_total_failed + cp_total_failed + es_total_failed + ld_total_failed + wm_total_failed + os_total_failed + gm_total_failed + itp_total_failed) + "개)", "");
                                                }
                                            }

                                            // Send to the next selected market, wrapping around to the current one
                                            if(request_count < selected_size && !is_stop) {
                                                // Chooses the next chosen marketplace after the
                                                // current one in the cyclic order, wrapping around
                                                // to the current one. Example: cp and lo chosen, 2
                                                // products: product 0 goes to cp, then lo; reply 2
                                                // raises send_count to 1, so the search after lo
                                                // wraps to cp with product 1, then lo; reply 4 makes
                                                // request_count equal selected_size and the chain
                                                // ends.
                                                switch (market) {
                                                    case "ss":
                                                        if (!TextUtils.isEmpty(cp_tmpNo)) {
                                                            sendSpeedgo(_constants.selected_myboxs.get(send_count), "cp");

                                                            break;
                                                        }
                                                        if (!TextUtils.isEmpty(es_tmpNo)) {
                                                            sendSpeedgo(_constants.selected_myboxs.get(send_count), "es");

                                                            break;
                                                        }
                                                        if (!TextUtils.isEmpty(lo_tmpNo)) {
                                                            sendSpeedgo(_constants.selected_myboxs.get(send_count), "lo");

                                                            break;
                                                        }
                                                        if (!TextUtils.isEmpty(wmp_tmpNo)) {
                                                            sendSpeedgo(_constants.selected_myboxs.get(send_count), "wmp");

                                                            break;
                                                        }
                                                        if (!TextUtils.isEmpty(iac_tmpNo)) {
                                                            sendSpeedgo(_constants.selected_myboxs.get(send_count), "iac");

                                                            break;
                                                        }
                                                        if (!TextUtils.isEmpty(gmkt_tmpNo)) {
                                                            sendSpeedgo(_constants.selected_myboxs.get(send_count), "gmkt");

                                                            break;
                                                        }
                                                        if (!TextUtils.isEmpty(itp_tmpNo)) {
                                                            sendSpeedgo(_constants.selected_myboxs.get(send_count), "itp");

                                                            break;
                                                        }
                                                        if (!TextUtils.isEmpty(ss_tmpNo)) {
                                                            sendSpeedgo(_constants.selected_myboxs.get(send_count), "ss");

                                                            break;
                                                        }

                                                        break;
                                                    case "cp":
                                                        if (!TextUtils.isEmpty(es_tmpNo)) {
                                                            sendSpeedgo(_constants.selected_myboxs.get(send_count), "es");

                                                            break;
                                                        }
                                                        if (!TextUtils.isEmpty(lo_tmpNo)) {
                                                            sendSpeedgo(_constants.selected_myboxs.get(send_count), "lo");

                                                            break;
                                                        }
                                                        if (!TextUtils.isEmpty(wmp_tmpNo)) {
                                                            sendSpeedgo(_constants.selected_myboxs.get(send_count), "wmp");

                                                            break;
                                                        }
                                                        if (!TextUtils.isEmpty(iac_tmpNo)) {
                                                            sendSpeedgo(_constants.selected_myboxs.get(send_count), "iac");

                                                            break;
                                                        }
                                                        if (!TextUtils.isEmpty(gmkt_tmpNo)) {
                                                            sendSpeedgo(_constants.selected_myboxs.get(send_count), "gmkt");

                                                            break;
                                                        }
                                                        if (!TextUtils.isEmpty(itp_tmpNo)) {
                                                            sendSpeedgo(_constants.selected_myboxs.get(send_count), "itp");

                                                            break;
                                                        }
                                                        if (!TextUtils.isEmpty(ss_tmpNo)) {
                                                            sendSpeedgo(_constants.selected_myboxs.get(send_count), "ss");

                                                            break;
                                                        }
                                                        if (!TextUtils.isEmpty(cp_tmpNo)) {
                                                            sendSpeedgo(_constants.selected_myboxs.get(send_count), "cp");

                                                            break;
                                                        }
                                                        break;
                                                    case "es":
                                                        if (!TextUtils.isEmpty(lo_tmpNo)) {
                                                            sendSpeedgo(_constants.selected_myboxs.get(send_count), "lo");

                                                            break;
                                                        }
                                                        if (!TextUtils.isEmpty(wmp_tmpNo)) {
                                                            sendSpeedgo(_constants.selected_myboxs.get(send_count), "wmp");

                                                            break;
                                                        }
                                                        if (!TextUtils.isEmpty(iac_tmpNo)) {
                                                            sendSpeedgo(_constants.selected_myboxs.get(send_count), "iac");

                                                            break;
                                                        }
                                                        if (!TextUtils.isEmpty(gmkt_tmpNo)) {
                                                            sendSpeedgo(_constants.selected_myboxs.get(send_count), "gmkt");

                                                            break;
                                                        }
                                                        if (!TextUtils.isEmpty(itp_tmpNo)) {
                                                            sendSpeedgo(_constants.selected_myboxs.get(send_count), "itp");

                                                            break;
                                                        }
                                                        if (!TextUtils.isEmpty(ss_tmpNo)) {
                                                            sendSpeedgo(_constants.selected_myboxs.get(send_count), "ss");

                                                            break;
                                                        }
                                                        if (!TextUtils.isEmpty(cp_tmpNo)) {
                                                            sendSpeedgo(_constants.selected_myboxs.get(send_count), "cp");

                                                            break;
                                                        }
                                                        if (!TextUtils.isEmpty(es_tmpNo)) {
                                                            sendSpeedgo(_constants.selected_myboxs.get(send_count), "es");

                                                            break;
                                                        }
                                                        break;
                                                    case "lo":
                                                        if (!TextUtils.isEmpty(wmp_tmpNo)) {
                                                            sendSpeedgo(_constants.selected_myboxs.get(send_count), "wmp");

                                                            break;
                                                        }
                                                        if (!TextUtils.isEmpty(iac_tmpNo)) {
                                                            sendSpeedgo(_constants.selected_myboxs.get(send_count), "iac");

                                                            break;
                                                        }
                                                        if (!TextUtils.isEmpty(gmkt_tmpNo)) {
                                                            sendSpeedgo(_constants.selected_myboxs.get(send_count), "gmkt");

                                                            break;
                                                        }
                                                        if (!TextUtils.isEmpty(itp_tmpNo)) {
                                                            sendSpeedgo(_constants.selected_myboxs.get(send_count), "itp");

                                                            break;
                                                        }
                                                        if (!TextUtils.isEmpty(ss_tmpNo)) {
                                                            sendSpeedgo(_constants.selected_myboxs.get(send_count), "ss");

                                                            break;
                                                        }
                                                        if (!TextUtils.isEmpty(cp_tmpNo)) {
                                                            sendSpeedgo(_constants.selected_myboxs.get(send_count), "cp");

                                                            break;
                                                        }
                                                        if (!TextUtils.isEmpty(es_tmpNo)) {
                                                            sendSpeedgo(_constants.selected_myboxs.get(send_count), "es");

                                                            break;
                                                        }
                                                        if (!TextUtils.isEmpty(lo_tmpNo)) {
                                                            sendSpeedgo(_constants.selected_myboxs.get(send_count), "lo");

                                                            break;
                                                        }
                                                        break;
                                                    case "wmp":
                                                        if (!TextUtils.isEmpty(iac_tmpNo)) {
                                                            sendSpeedgo(_constants.selected_myboxs.get(send_count), "iac");

                                                            break;
                                                        }
                                                        if (!TextUtils.isEmpty(gmkt_tmpNo)) {
                                                            sendSpeedgo(_constants.selected_myboxs.get(send_count), "gmkt");

                                                            break;
                                                        }
                                                        if (!TextUtils.isEmpty(itp_tmpNo)) {
                                                            sendSpeedgo(_constants.selected_myboxs.get(send_count), "itp");

                                                            break;
                                                        }
                                                        if (!TextUtils.isEmpty(ss_tmpNo)) {
                                                            sendSpeedgo(_constants.selected_myboxs.get(send_count), "ss");

                                                            break;
                                                        }
                                                        if (!TextUtils.isEmpty(cp_tmpNo)) {
                                                            sendSpeedgo(_constants.selected_myboxs.get(send_count), "cp");

                                                            break;
                                                        }
                                                        if (!TextUtils.isEmpty(es_tmpNo)) {
                                                            sendSpeedgo(_constants.selected_myboxs.get(send_count), "es");

                                                            break;
                                                        }
                                                        if (!TextUtils.isEmpty(lo_tmpNo)) {
                                                            sendSpeedgo(_constants.selected_myboxs.get(send_count), "lo");

                                                            break;
                                                        }
                                                        if (!TextUtils.isEmpty(wmp_tmpNo)) {
                                                            sendSpeedgo(_constants.selected_myboxs.get(send_count), "wmp");

                                                            break;
                                                        }
                                                        break;
                                                    case "iac":
                                                        if (!TextUtils.isEmpty(gmkt_tmpNo)) {
                                                            sendSpeedgo(_constants.selected_myboxs.get(send_count), "gmkt");

                                                            break;
                                                        }
                                                        if (!TextUtils.isEmpty(itp_tmpNo)) {
                                                            sendSpeedgo(_constants.selected_myboxs.get(send_count), "itp");

                                                            break;
                                                        }
                                                        if (!TextUtils.isEmpty(ss_tmpNo)) {
                                                            sendSpeedgo(_constants.selected_myboxs.get(send_count), "ss");

                                                            break;
                                                        }
                                                        if (!TextUtils.isEmpty(cp_tmpNo)) {
                                                            sendSpeedgo(_constants.selected_myboxs.get(send_count), "cp");

                                                            break;
                                                        }
                                                        if (!TextUtils.isEmpty(es_tmpNo)) {
                                                            sendSpeedgo(_constants.selected_myboxs.get(send_count), "es");

                                                            break;
                                                        }
                                                        if (!TextUtils.isEmpty(lo_tmpNo)) {
                                                            sendSpeedgo(_constants.selected_myboxs.get(send_count), "lo");

                                                            break;
                                                        }
                                                        if (!TextUtils.isEmpty(wmp_tmpNo)) {
                                                            sendSpeedgo(_constants.selected_myboxs.get(send_count), "wmp");

                                                            break;
                                                        }
                                                        if (!TextUtils.isEmpty(iac_tmpNo)) {
                                                            sendSpeedgo(_constants.selected_myboxs.get(send_count), "iac");

                                                            break;
                                                        }
                                                        break;
                                                    case "gmkt":
                                                        if (!TextUtils.isEmpty(itp_tmpNo)) {
                                                            sendSpeedgo(_constants.selected_myboxs.get(send_count), "itp");

                                                            break;
                                                        }
                                                        if (!TextUtils.isEmpty(ss_tmpNo)) {
                                                            sendSpeedgo(_constants.selected_myboxs.get(send_count), "ss");

                                                            break;
                                                        }
                                                        if (!TextUtils.isEmpty(cp_tmpNo)) {
                                                            sendSpeedgo(_constants.selected_myboxs.get(send_count), "cp");

                                                            break;
                                                        }
                                                        if (!TextUtils.isEmpty(es_tmpNo)) {
                                                            sendSpeedgo(_constants.selected_myboxs.get(send_count), "es");

                                                            break;
                                                        }
                                                        if (!TextUtils.isEmpty(lo_tmpNo)) {
                                                            sendSpeedgo(_constants.selected_myboxs.get(send_count), "lo");

                                                            break;
                                                        }
                                                        if (!TextUtils.isEmpty(wmp_tmpNo)) {
                                                            sendSpeedgo(_constants.selected_myboxs.get(send_count), "wmp");

                                                            break;
                                                        }
                                                        if (!TextUtils.isEmpty(iac_tmpNo)) {
                                                            sendSpeedgo(_constants.selected_myboxs.get(send_count), "iac");

                                                            break;
                                                        }
                                                        if (!TextUtils.isEmpty(gmkt_tmpNo)) {
                                                            sendSpeedgo(_constants.selected_myboxs.get(send_count), "gmkt");

                                                            break;
                                                        }
                                                        break;
                                                    case "itp":
                                                        if (!TextUtils.isEmpty(ss_tmpNo)) {
                                                            sendSpeedgo(_constants.selected_myboxs.get(send_count), "ss");

                                                            break;
                                                        }
                                                        if (!TextUtils.isEmpty(cp_tmpNo)) {
                                                            sendSpeedgo(_constants.selected_myboxs.get(send_count), "cp");

                                                            break;
                                                        }
                                                        if (!TextUtils.isEmpty(es_tmpNo)) {
                                                            sendSpeedgo(_constants.selected_myboxs.get(send_count), "es");

                                                            break;
                                                        }
                                                        if (!TextUtils.isEmpty(lo_tmpNo)) {
                                                            sendSpeedgo(_constants.selected_myboxs.get(send_count), "lo");

                                                            break;
                                                        }
                                                        if (!TextUtils.isEmpty(wmp_tmpNo)) {
                                                            sendSpeedgo(_constants.selected_myboxs.get(send_count), "wmp");

                                                            break;
                                                        }
                                                        if (!TextUtils.isEmpty(iac_tmpNo)) {
                                                            sendSpeedgo(_constants.selected_myboxs.get(send_count), "iac");

                                                            break;
                                                        }
                                                        if (!TextUtils.isEmpty(gmkt_tmpNo)) {
                                                            sendSpeedgo(_constants.selected_myboxs.get(send_count), "gmkt");

                                                            break;
                                                        }
                                                        if (!TextUtils.isEmpty(itp_tmpNo)) {
                                                            sendSpeedgo(_constants.selected_myboxs.get(send_count), "itp");

                                                            break;
                                                        }
                                                        break;
                                                }
                                            }

                                        } catch (Exception ex) {
                                            ex.printStackTrace();
                                        }
                                    }
                                });

                            }else{

                                // ResponseType, SUCCESS_MSG and productId are all required; a
                                // missing one throws into the outer catch before any tally.
                                JSONObject item = new JSONObject(data);

                                String ResponseType = item.getString("ResponseType");
                                String SUCCESS_MSG = item.getString("SUCCESS_MSG");
                                String productId = item.getString("productId");

                                getActivity().runOnUiThread(new Runnable() {

                                    public void run() {
                                        try {

                                            // A success shows the message block and hides the
                                            // error line, then counts the success for this
                                            // marketplace and marks it on the current product's
                                            // SendBean2.
                                            if(ResponseType.equals("SUCCESS")) {
                                                ((MainActivity)getContext()).ll_msg_pall_product.setVisibility(View.VISIBLE);
                                                ((MainActivity)getContext()).text_view_error_code_pall_product.setVisibility(View.GONE);

                                                switch (market){
                                                    case "ss":

                                                        ((MainActivity)getContext()).rl_ss_pall_product.setVisibility(View.VISIBLE);
                                                        ss_total_success++;
                                                        sendBean2.setItemNo(myboxBean.getItemNo());
                                                        sendBean2.setSended_ss(true);
                                                        sendBean2.setSuccess_ss(true);
                                                        break;
                                                    case "cp":

                                                        ((MainActivity)getContext()).rl_cp_pall_product.setVisibility(View.VISIBLE);
                                                        cp_total_success++;
                                                        sendBean2.setItemNo(myboxBean.getItemNo());
                                                        sendBean2.setSended_cp(true);
                                                        sendBean2.setSuccess_cp(true);
                                                        break;
                                                    case "es":

                                                        ((MainActivity)getContext()).rl_es_pall_product.setVisibility(View.VISIBLE);
                                                        es_total_success++;
                                                        sendBean2.setItemNo(myboxBean.getItemNo());
                                                        sendBean2.setSended_es(true);
                                                        sendBean2.setSuccess_es(true);
                                                        break;
                                                    case "lo":

                                                        ((MainActivity)getContext()).rl_ld_pall_product.setVisibility(View.VISIBLE);
                                                        ld_total_success++;
                                                        sendBean2.setItemNo(myboxBean.getItemNo());
                                                        sendBean2.setSended_ld(true);
                                                        sendBean2.setSuccess_ld(true);
                                                        break;
                                                    case "wmp":

                                                        ((MainActivity)getContext()).rl_wm_pall_product.setVisibility(View.VISIBLE);
                                                        wm_total_success++;
                                                        sendBean2.setItemNo(myboxBean.getItemNo());
                                                        sendBean2.setSended_wm(true);
                                                        sendBean2.setSuccess_wm(true);
                                                        break;
                                                    case "iac":

                                                        ((MainActivity)getContext()).rl_os_pall_product.setVisibility(View.VISIBLE);
                                                        os_total_success++;
                                                        sendBean2.setItemNo(myboxBean.getItemNo());
                                                        sendBean2.setSended_os(true);
                                                        sendBean2.setSuccess_os(true);
                                                        break;
                                                    case "gmkt":

                                                        ((MainActivity)getContext()).rl_gm_pall_product.setVisibility(View.VISIBLE);
                                                        gm_total_success++;
                                                        sendBean2.setItemNo(myboxBean.getItemNo());
                                                        sendBean2.setSended_gm(true);
                                                        sendBean2.setSuccess_gm(true);
                                                        break;
                                                    case "itp":

                                                        ((MainActivity)getContext()).rl_itp_pall_product.setVisibility(View.VISIBLE);
                                                        itp_total_success++;
                                                        sendBean2.setItemNo(myboxBean.getItemNo());
                                                        sendBean2.setSended_itp(true);
                                                        sendBean2.setSuccess_itp(true);
                                                        break;
                                                }

                                                sendAdapter2.notifyDataSetChanged();

                                                // Same rule as in the error branch: send_count rises
                                                // on every selected_market_count-th reply and a new
                                                // row starts for the next product.
                                                if(selected_market_count == 1){
                                                    send_count++;
                                                    refresh_recycler_view();
                                                }else if(selected_market_count == 2){
                                                    if(request_count % 2 == 0){
                                                        send_count++;
                                                        refresh_recycler_view();
                                                    }
                                                }else if(selected_market_count == 3){
                                                    if(request_count % 3 == 0){
                                                        send_count++;
                                                        refresh_recycler_view();
                                                    }
                                                }else if(selected_market_count == 4){
                                                    if(request_count % 4 == 0){
                                                        send_count++;
                                                        refresh_recycler_view();
                                                    }
                                                }else if(selected_market_count == 5){
                                                    if(request_count % 5 == 0){
                                                        send_count++;
                                                        refresh_recycler_view();
                                                    }
                                                }else if(selected_market_count == 6){
                                                    if(request_count % 6 == 0){
                                                        send_count++;
                                                        refresh_recycler_view();
                                                    }
                                                }else if(selected_market_count == 7){
                                                    if(request_count % 7 == 0){
                                                        send_count++;
                                                        refresh_recycler_view();
                                                    }
                                                }else if(selected_market_count == 8){
                                                    if(request_count % 8 == 0){
                                                        send_count++;
                                                        refresh_recycler_view();
                                                    }
                                                }

                                                ((MainActivity)getContext()).text_view_current_count_pall_product.setText(String.valueOf(send_count));
                                                ((MainActivity)getContext()).text_view_current_count2_pall_product.setText(String.valueOf(send_count));
                                                ((MainActivity)getContext()).text_view_current_count3_pall_product.setText(String.valueOf(send_count));

                                                // Completion is handled exactly as in the error
                                                // branch, so the summary appears whichever kind of
                                                // reply finishes the last product.
                                                if(send_count == _constants.selected_myboxs.size()){
                                                    ((MainActivity)getContext()).ll_1_pall_product.setVisibility(View.GONE);
                                                    ((MainActivity)getContext()).ll_2_pall_product.setVisibility(View.VISIBLE);
                                                    ((MainActivity)getContext()).text_view_ss_total_failed_pall_product.setText(String.valueOf(ss_total_failed));
                                                    ((MainActivity)getContext()).text_view_ss_total_success_pall_product.setText(String.valueOf(ss_total_success));
                                                    ((MainActivity)getContext()).text_view_cp_total_failed_pall_product.setText(String.valueOf(cp_total_failed));
                                                    ((MainActivity)getContext()).text_view_cp_total_success_pall_product.setText(String.valueOf(cp_total_success));
                                                    ((MainActivity)getContext()).text_view_es_total_failed_pall_product.setText(String.valueOf(es_total_failed));
                                                    ((MainActivity)getContext()).text_view_es_total_success_pall_product.setText(String.valueOf(es_total_success));
                                                    ((MainActivity)getContext()).text_view_ld_total_failed_pall_product.setText(String.valueOf(ld_total_failed));
                                                    ((MainActivity)getContext()).text_view_ld_total_success_pall_product.setText(String.valueOf(ld_total_success));
                                                    ((MainActivity)getContext()).text_view_wm_total_failed_pall_product.setText(String.valueOf(wm_total_failed));
                                                    ((MainActivity)getContext()).text_view_wm_total_success_pall_product.setText(String.valueOf(wm_total_success));
                                                    ((MainActivity)getContext()).text_view_os_total_failed_pall_product.setText(String.valueOf(os_total_failed));
                                                    ((MainActivity)getContext()).text_view_os_total_success_pall_product.setText(String.valueOf(os_total_success));
                                                    ((MainActivity)getContext()).text_view_gm_total_failed_pall_product.setText(String.valueOf(gm_total_failed));
                                                    ((MainActivity)getContext()).text_view_gm_total_success_pall_product.setText(String.valueOf(gm_total_success));
                                                    ((MainActivity)getContext()).text_view_itp_total_failed_pall_product.setText(String.valueOf(itp_total_failed));
                                                    ((MainActivity)getContext()).text_view_itp_total_success_pall_product.setText(String.valueOf(itp_total_success));

                                                    if(((MainActivity)getContext()).rl_send_ing_pall_product.getVisibility() == View.VISIBLE) {
                                                        ((MainActivity)getContext()).rl_send_ing_pall_product.setVisibility(View.GONE);
                                                        ((MainActivity)getContext()).rl_send_complete_pall_product.setVisibility(View.GONE);
                                                        ((MainActivity)getContext()).pwSend_pall_product.showAtLocation(text_view_speed, Gravity.BOTTOM, 0,0);
                                                        setBackgroundAlpha(0.5f);
                                                    }

                                                    if(_constants.selected_myboxs.size() > 1) {
                                                        _constants.sendNotification(getContext(), "pall_product_send", "상품전송", "상품전송을 완료하였습니다 (성공 " + String.valueOf(ss_total_success + cp_total_success + es_total_success + ld_total_success + wm_total_success + os_total_success + gm_total_success + itp_total_success) +
                                                                "개 / 실패 " + String.valueOf(ss_total_failed + cp_total_failed + es_total_failed + ld_total_failed + wm_total_failed + os_total_failed + gm_total_failed + itp_total_failed) + "개)", "");
                                                    }
                                                }

                                                // Writes the returned id into the first row with the
                                                // same itemNo, so a later send of that row to this
                                                // marketplace posts modifyProduct; the list redraws
                                                // afterwards.
                                                for(int i = 0; i < products.size(); i++){
                                                    if(products.get(i).getItemNo().equals(myboxBean.getItemNo())){
                                                        switch (market){
                                                            case "ss":
                                                                products.get(i).setSsProductId(productId);
                                                                break;
                                                            case "cp":
                                                                products.get(i).setCpProductId(productId);
                                                                break;
                                                            case "es":
                                                                products.get(i).setEsProductId(productId);
                                                                break;
                                                            case "lo":
                                                                products.get(i).setLoProductId(productId);
                                                                break;
                                                            case "wmp":
                                                                products.get(i).setWmpProductId(productId);
                                                                break;
                                                            case "iac":
                                                                products.get(i).setIacProductId(productId);
                                                                break;
                                                            case "gmkt":
                                                                products.get(i).setGmktProductId(productId);
                                                                break;
                                                            case "itp":
                                                                products.get(i).setItpProductId(productId);
                                                                break;
                                                        }
                                                        break;
                                                    }
                                                }
                                                adapter.notifyDataSetChanged();

                                                // Send to the next selected market, wrapping around to the current one
                                                if(request_count < selected_size && !is_stop) {
                                                    // Because send_count is request_count divided by
                                                    // selected_market_count, rounded down, request_count
                                                    // < selected_size keeps the index passed to
                                                    // selected_myboxs.get below its size. Wrapping back
                                                    // to the first chosen marketplace happens exactly
                                                    // when send_count has just advanced, which pairs it
                                                    // with the next product.
                                                    switch (market) {
                                                        case "ss":
                                                            if (!TextUtils.isEmpty(cp_tmpNo)) {
                                                                sendSpeedgo(_constants.selected_myboxs.get(send_count), "cp");
                                                                break;
                                                            }
                                                            if (!TextUtils.isEmpty(es_tmpNo)) {
                                                                sendSpeedgo(_constants.selected_myboxs.get(send_count), "es");
                                                                break;
                                                            }
                                                            if (!TextUtils.isEmpty(lo_tmpNo)) {
                                                                sendSpeedgo(_constants.selected_myboxs.get(send_count), "lo");
                                                                break;
                                                            }
                                                            if (!TextUtils.isEmpty(wmp_tmpNo)) {
                                                                sendSpeedgo(_constants.selected_myboxs.get(send_count), "wmp");
                                                                break;
                                                            }
                                                            if (!TextUtils.isEmpty(iac_tmpNo)) {
                                                                sendSpeedgo(_constants.selected_myboxs.get(send_count), "iac");
                                                                break;
                                                            }
                                                            if (!TextUtils.isEmpty(gmkt_tmpNo)) {
                                                                sendSpeedgo(_constants.selected_myboxs.get(send_count), "gmkt");
                                                                break;
                                                            }
                                                            if (!TextUtils.isEmpty(itp_tmpNo)) {
                                                                sendSpeedgo(_constants.selected_myboxs.get(send_count), "itp");
                                                                break;
                                                            }
                                                            if (!TextUtils.isEmpty(ss_tmpNo)) {
                                                                sendSpeedgo(_constants.selected_myboxs.get(send_count), "ss");
                                                                break;
                                                            }
                                                            break;
                                                        case "cp":
                                                            if (!TextUtils.isEmpty(es_tmpNo)) {
                                                                sendSpeedgo(_constants.selected_myboxs.get(send_count), "es");
                                                                break;
                                                            }
                                                            if (!TextUtils.isEmpty(lo_tmpNo)) {
                                                                sendSpeedgo(_constants.selected_myboxs.get(send_count), "lo");
                                                                break;
                                                            }
                                                            if (!TextUtils.isEmpty(wmp_tmpNo)) {
                                                                sendSpeedgo(_constants.selected_myboxs.get(send_count), "wmp");
                                                                break;
                                                            }
                                                            if (!TextUtils.isEmpty(iac_tmpNo)) {
                                                                sendSpeedgo(_constants.selected_myboxs.get(send_count), "iac");
                                                                break;
                                                            }
                                                            if (!TextUtils.isEmpty(gmkt_tmpNo)) {
                                                                sendSpeedgo(_constants.selected_myboxs.get(send_count), "gmkt");
                                                                break;
                                                            }
                                                            if (!TextUtils.isEmpty(itp_tmpNo)) {
                                                                sendSpeedgo(_constants.selected_myboxs.get(send_count), "itp");
                                                                break;
                                                            }
                                                            if (!TextUtils.isEmpty(ss_tmpNo)) {
                                                                sendSpeedgo(_constants.selected_myboxs.get(send_count), "ss");
                                                                break;
                                                            }
                                                            if (!TextUtils.isEmpty(cp_tmpNo)) {
                                                                sendSpeedgo(_constants.selected_myboxs.get(send_count), "cp");
                                                                break;
                                                            }
                                                            break;
                                                        case "es":
                                                            if (!TextUtils.isEmpty(lo_tmpNo)) {
                                                                sendSpeedgo(_constants.selected_myboxs.get(send_count), "lo");
                                                                break;
                                                            }
                                                            if (!TextUtils.isEmpty(wmp_tmpNo)) {
                                                                sendSpeedgo(_constants.selected_myboxs.get(send_count), "wmp");
                                                                break;
                                                            }
                                                            if (!TextUtils.isEmpty(iac_tmpNo)) {
                                                                sendSpeedgo(_constants.selected_myboxs.get(send_count), "iac");
                                                                break;
                                                            }
                                                            if (!TextUtils.isEmpty(gmkt_tmpNo)) {
                                                                sendSpeedgo(_constants.selected_myboxs.get(send_count), "gmkt");
                                                                break;
                                                            }
                                                            if (!TextUtils.isEmpty(itp_tmpNo)) {
                                                                sendSpeedgo(_constants.selected_myboxs.get(send_count), "itp");
                                                                break;
                                                            }
                                                            if (!TextUtils.isEmpty(ss_tmpNo)) {
                                                                sendSpeedgo(_constants.selected_myboxs.get(send_count), "ss");
                                                                break;
                                                            }
                                                            if (!TextUtils.isEmpty(cp_tmpNo)) {
                                                                sendSpeedgo(_constants.selected_myboxs.get(send_count), "cp");
                                                                break;
                                                            }
                                                            if (!TextUtils.isEmpty(es_tmpNo)) {
                                                                sendSpeedgo(_constants.selected_myboxs.get(send_count), "es");
                                                                break;
                                                            }
                                                            break;
                                                        case "lo":
                                                            if (!TextUtils.isEmpty(wmp_tmpNo)) {
                                                                sendSpeedgo(_constants.selected_myboxs.get(send_count), "wmp");
                                                                break;
                                                            }
                                                            if (!TextUtils.isEmpty(iac_tmpNo)) {
                                                                sendSpeedgo(_constants.selected_myboxs.get(send_count), "iac");
                                                                break;
                                                            }
                                                            if (!TextUtils.isEmpty(gmkt_tmpNo)) {
                                                                sendSpeedgo(_constants.selected_myboxs.get(send_count), "gmkt");
                                                                break;
                                                            }
                                                            if (!TextUtils.isEmpty(itp_tmpNo)) {
                                                                sendSpeedgo(_constants.selected_myboxs.get(send_count), "itp");
                                                                break;
                                                            }
                                                            if (!TextUtils.isEmpty(ss_tmpNo)) {
                                                                sendSpeedgo(_constants.selected_myboxs.get(send_count), "ss");
                                                                break;
                                                            }
                                                            if (!TextUtils.isEmpty(cp_tmpNo)) {
                                                                sendSpeedgo(_constants.selected_myboxs.get(send_count), "cp");
                                                                break;
                                                            }
                                                            if (!TextUtils.isEmpty(es_tmpNo)) {
                                                                sendSpeedgo(_constants.selected_myboxs.get(send_count), "es");
                                                                break;
                                                            }
                                                            if (!TextUtils.isEmpty(lo_tmpNo)) {
                                                                sendSpeedgo(_constants.selected_myboxs.get(send_count), "lo");
                                                                break;
                                                            }
                                                            break;
                                                        case "wmp":
                                                            if (!TextUtils.isEmpty(iac_tmpNo)) {
                                                                sendSpeedgo(_constants.selected_myboxs.get(send_count), "iac");
                                                                break;
                                                            }
                                                            if (!TextUtils.isEmpty(gmkt_tmpNo)) {
                                                                sendSpeedgo(_constants.selected_myboxs.get(send_count), "gmkt");
                                                                break;
                                                            }
                                                            if (!TextUtils.isEmpty(itp_tmpNo)) {
                                                                sendSpeedgo(_constants.selected_myboxs.get(send_count), "itp");
                                                                break;
                                                            }
                                                            if (!TextUtils.isEmpty(ss_tmpNo)) {
                                                                sendSpeedgo(_constants.selected_myboxs.get(send_count), "ss");
                                                                break;
                                                            }
                                                            if (!TextUtils.isEmpty(cp_tmpNo)) {
                                                                sendSpeedgo(_constants.selected_myboxs.get(send_count), "cp");
                                                                break;
                                                            }
                                                            if (!TextUtils.isEmpty(es_tmpNo)) {
                                                                sendSpeedgo(_constants.selected_myboxs.get(send_count), "es");
                                                                break;
                                                            }
                                                            if (!TextUtils.isEmpty(lo_tmpNo)) {
                                                                sendSpeedgo(_constants.selected_myboxs.get(send_count), "lo");
                                                                break;
                                                            }
                                                            if (!TextUtils.isEmpty(wmp_tmpNo)) {
                                                                sendSpeedgo(_constants.selected_myboxs.get(send_count), "wmp");
                                                                break;
                                                            }
                                                            break;
                                                        case "iac":
                                                            if (!TextUtils.isEmpty(gmkt_tmpNo)) {
                                                                sendSpeedgo(_constants.selected_myboxs.get(send_count), "gmkt");
                                                                break;
                                                            }
                                                            if (!TextUtils.isEmpty(itp_tmpNo)) {
                                                                sendSpeedgo(_constants.selected_myboxs.get(send_count), "itp");
                                                                break;
                                                            }
                                                            if (!TextUtils.isEmpty(ss_tmpNo)) {
                                                                sendSpeedgo(_constants.selected_myboxs.get(send_count), "ss");
                                                                break;
                                                            }
                                                            if (!TextUtils.isEmpty(cp_tmpNo)) {
                                                                sendSpeedgo(_constants.selected_myboxs.get(send_count), "cp");
                                                                break;
                                                            }
                                                            if (!TextUtils.isEmpty(es_tmpNo)) {
                                                                sendSpeedgo(_constants.selected_myboxs.get(send_count), "es");
                                                                break;
                                                            }
                                                            if (!TextUtils.isEmpty(lo_tmpNo)) {
                                                                sendSpeedgo(_constants.selected_myboxs.get(send_count), "lo");
                                                                break;
                                                            }
                                                            if (!TextUtils.isEmpty(wmp_tmpNo)) {
                                                                sendSpeedgo(_constants.selected_myboxs.get(send_count), "wmp");
                                                                break;
                                                            }
                                                            if (!TextUtils.isEmpty(iac_tmpNo)) {
                                                                sendSpeedgo(_constants.selected_myboxs.get(send_count), "iac");
                                                                break;
                                                            }
                                                            break;
                                                        case "gmkt":
                                                            if (!TextUtils.isEmpty(itp_tmpNo)) {
                                                                sendSpeedgo(_constants.selected_myboxs.get(send_count), "itp");
                                                                break;
                                                            }
                                                            if (!TextUtils.isEmpty(ss_tmpNo)) {
                                                                sendSpeedgo(_constants.selected_myboxs.get(send_count), "ss");
                                                                break;
                                                            }
                                                            if (!TextUtils.isEmpty(cp_tmpNo)) {
                                                                sendSpeedgo(_constants.selected_myboxs.get(send_count), "cp");
                                                                break;
                                                            }
                                                            if (!TextUtils.isEmpty(es_tmpNo)) {
                                                                sendSpeedgo(_constants.selected_myboxs.get(send_count), "es");
                                                                break;
                                                            }
                                                            if (!TextUtils.isEmpty(lo_tmpNo)) {
                                                                sendSpeedgo(_constants.selected_myboxs.get(send_count), "lo");
                                                                break;
                                                            }
                                                            if (!TextUtils.isEmpty(wmp_tmpNo)) {
                                                                sendSpeedgo(_constants.selected_myboxs.get(send_count), "wmp");
                                                                break;
                                                            }
                                                            if (!TextUtils.isEmpty(iac_tmpNo)) {
                                                                sendSpeedgo(_constants.selected_myboxs.get(send_count), "iac");
                                                                break;
                                                            }
                                                            if (!TextUtils.isEmpty(gmkt_tmpNo)) {
                                                                sendSpeedgo(_constants.selected_myboxs.get(send_count), "gmkt");
                                                                break;
                                                            }
                                                            break;
                                                        case "itp":
                                                            if (!TextUtils.isEmpty(ss_tmpNo)) {
                                                                sendSpeedgo(_constants.selected_myboxs.get(send_count), "ss");
                                                                break;
                                                            }
                                                            if (!TextUtils.isEmpty(cp_tmpNo)) {
                                                                sendSpeedgo(_constants.selected_myboxs.get(send_count), "cp");
                                                                break;
                                                            }
                                                            if (!TextUtils.isEmpty(es_tmpNo)) {
                                                                sendSpeedgo(_constants.selected_myboxs.get(send_count), "es");
                                                                break;
                                                            }
                                                            if (!TextUtils.isEmpty(lo_tmpNo)) {
                                                                sendSpeedgo(_constants.selected_myboxs.get(send_count), "lo");
                                                                break;
                                                            }
                                                            if (!TextUtils.isEmpty(wmp_tmpNo)) {
                                                                sendSpeedgo(_constants.selected_myboxs.get(send_count), "wmp");
                                                                break;
                                                            }
                                                            if (!TextUtils.isEmpty(iac_tmpNo)) {
                                                                sendSpeedgo(_constants.selected_myboxs.get(send_count), "iac");
                                                                break;
                                                            }
                                                            if (!TextUtils.isEmpty(gmkt_tmpNo)) {
                                                                sendSpeedgo(_constants.selected_myboxs.get(send_count), "gmkt");
                                                                break;
                                                            }
                                                            if (!TextUtils.isEmpty(itp_tmpNo)) {
                                                                sendSpeedgo(_constants.selected_myboxs.get(send_count), "itp");
                                                                break;
                                                            }
                                                            break;
                                                    }
                                                }
                                            }

                                        } catch (Exception ex) {
                                            ex.printStackTrace();
                                        }
                                    }
                                });
                            }

                        }
                    } catch (Exception ex) {
                        // Parse and other errors in the reply handling end up here and are logged;
                        // no further request is issued from this reply.
                        ex.printStackTrace();

                        Constants.debug("====================" + ex.getMessage());
                    }
                }
            });



        }catch (Exception ex){
            // Errors while building the request, such as the missing body for an unknown
            // marketplace, are logged here and no call is made.
            ex.printStackTrace();

            Constants.debug("-------------------" + ex.getMessage());
        }

    }


}
