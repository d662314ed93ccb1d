package com.meldanor.speedgo.fragments;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.meldanor.speedgo.AppFragment;
import com.meldanor.speedgo.Constants;
import com.meldanor.speedgo.R;
import com.meldanor.speedgo.SpeedgoApplication;
import com.meldanor.speedgo.activities.MainActivity;
import com.meldanor.speedgo.adapters.SoldOutAdapter;
import com.meldanor.speedgo.bean.SendBean;
import com.meldanor.speedgo.bean.SoldOutBean;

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
import org.json.JSONObject;

/**
 * This fragment deletes products market by market over HTTP, one request at a time. It records a
 * row per answered request and reports progress and completion through views of MainActivity.
 */
public class MainFragment extends AppFragment implements View.OnClickListener, PopupWindow.OnDismissListener {

    private Constants _constants = Constants.getInstance();

    LinearLayout
            ll_soldOut
                    ;

    SoldOutBean
            noOrderBean
                    ;

    /**
     * When true, no further delete or page fetch is started, and the completion alert and
     * notification are suppressed.
     */
    public boolean
             is_stop_noOrder;

    public ImageView
            image_view_icon
                    ;

    public TextView
            text_view_cancel_alert
            ,text_view_ok
            ,text_view_msg
                    ;

    public PopupWindow
            pwAlert
            ;
    public SoldOutAdapter
            noOrderAdapter;

    /**
     * This holds one result row per answered request, in the order the responses arrived.
     */
    public ArrayList<SoldOutBean>
            no_orders = new ArrayList<>();
    

    /**
     * page_noOrder starts at 1 with 30 items per page. Each totalCount_* field holds one market's
     * total, and the page for the next market is derived from it when switching.
     */
    public int
            total_success_noOrder
            ,total_failed_noOrder

            ,request_count_noOrder

            ,page_noOrder = 1
            ,page_size_noOrder = 30

            ,totalCount_cp_noOrder_count
            ,totalCount_gmkt_noOrder_count
            ,totalCount_es_noOrder_count
            ,totalCount_itp_noOrder_count
            ,totalCount_iac_noOrder_count
            ,totalCount_lo_noOrder_count
            ,totalCount_wmp_noOrder_count

            ;

    /**
     * This holds the products of the current batch, and request_count_noOrder indexes into it.
     */
    public ArrayList<SendBean>
            list_noOrder = new ArrayList<>();

    // Deletes one product on the given market, then continues with the next product,
    // moves on to the next market, or shows the completion alert.
    private void deleteProduct(final SendBean send,final String market) {

        String url = HttpUrl.parse("https://api.service.example/api/v1/deleteProduct").newBuilder().build().toString();
        Constants.debug(url);

        FormBody formBody;
        // ss requests also carry sstore, and es requests carry estore. Every other market sends
        // only market, itemNo and productId.
        if (market.equals("ss")) {
            formBody = new FormBody.Builder()
                    .add("market", market)
                    .add("itemNo", send.getItemNo())
                    .add("productId", send.getProductId())
                    .add("sstore", send.getSstore())
                    .build();
        }else if (market.equals("es"))  {
            formBody = new FormBody.Builder()
                    .add("market", market)
                    .add("itemNo", send.getItemNo())
                    .add("productId", send.getProductId())
                    .add("estore", send.getEstore())
                    .build();
        }else {
            formBody = new FormBody.Builder()
                    .add("market", market)
                    .add("itemNo", send.getItemNo())
                    .add("productId", send.getProductId())
                    .build();
        }

        OkHttpClient client = new OkHttpClient()
                .newBuilder()
                .readTimeout(60, TimeUnit.SECONDS)
                .writeTimeout(60, TimeUnit.SECONDS)
                .connectTimeout(30, TimeUnit.SECONDS)
                .build();

        // The server token is read from the context each time, so every request carries the
        // current one.
        Request request = new Request.Builder()
                .url(url)
                .post(formBody)
                .addHeader("Content-Type", "application/json")
                .addHeader("Authorization", "Bearer " + _constants.getServerToken(getContext()))
                .build();
        Constants.debug(Constants.bodyToString(request));

        SpeedgoApplication.getInstance().okHttpClient.newCall(request).enqueue(new Callback() {

            @Override
            public void onFailure(Call call, final IOException e) {

                // This runs on the OkHttp callback thread. Only the toast is posted to the UI
                // thread.
                dismissProgressDialog();
                e.printStackTrace();

                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            _constants.showToast(getContext(),e.getMessage());
                        } catch (Exception e2) {
                            e2.printStackTrace();
                        }
                    }
                });

            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {

                // The counter rises on every HTTP response, before the UI runnable runs, and is
                // the index of the next product in list_noOrder. onFailure leaves it alone and
                // sends no further request, so a network failure ends the run.
                request_count_noOrder ++;
                // A new bean is made per response. The runnable reads this field when it runs on
                // the UI thread and fills it as the result row.
                noOrderBean = new SoldOutBean();

                try {
                    // A non-2xx status skips both branches. The counter has already risen, but no
                    // row is added and no next request is sent.
                    if (response.isSuccessful()) {

                        String json = response.body().string();
                        Constants.debug(json);

                        // This is a substring test on the raw body, so any response containing the
                        // text "errors" is handled as a failure. If "errors" is not an object with
                        // a "message", the JSONException reaches the outer catch, which only logs,
                        // and no further product is deleted.
                        if (json.contains("errors")) {
                            //ERROR
                            JSONObject jsonObject = new JSONObject(json);
                            final String errors = jsonObject.getJSONObject("errors").getString("message");

                            // The adapter and views may only be changed on the UI thread, so the
                            // row, the counters and the next request are all handled from there.
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        total_failed_noOrder ++;

                                        noOrderBean.setItemNo(send.getItemNo());
                                        noOrderBean.setStatus("N");
                                        noOrderBean.setMarket(market);
                                        // Failed deletions are listed with status "N"; successful
                                        // ones get "Y".
                                        no_orders.add(noOrderBean);
                                        noOrderAdapter.notifyDataSetChanged();
                                        refresh_recycler_view_noOrder();

                                        if (!is_stop_noOrder) {
                                            // This is reached after the last product of the loaded
                                            // list. If getTotalDelete() is larger, more products
                                            // of the same market are fetched. The return leaves
                                            // run() and skips both the counter update and the
                                            // completion branch.
                                            if (request_count_noOrder == list_noOrder.size()) {
                                                if (list_noOrder.size() < getTotalDelete()) {
                                                    getMainNoOrder(request_count_noOrder, market);
                                                    return;
                                                }else {
                                                    // Markets are processed in the fixed order ss, cp,
                                                    // es, lo, wmp, iac, gmkt, itp. page_noOrder is
                                                    // derived from the next market's total count and the
                                                    // page size of 30 before that market's list is
                                                    // requested. The success branch repeats this chain,
                                                    // so a change here must be made there too.
                                                    if (market.equals("ss")) {
                                                        page_noOrder = getTotalPage(totalCount_cp_noOrder_count,page_size_noOrder);
                                                        getMainNoOrder(request_count_noOrder,"cp");
                                                        return;
                                                    }
                                                    else if (market.equals("cp")) {
                                                        page_noOrder = getTotalPage(totalCount_es_noOrder_count,page_size_noOrder);
                                                        getMainNoOrder(request_count_noOrder,"es");
                                                        return;
                                                    }
                                                    else if (market.equals("es")) {
                                                        page_noOrder = getTotalPage(totalCount_lo_noOrder_count,page_size_noOrder);
                                                        getMainNoOrder(request_count_noOrder,"lo");
                                                        return;
                                                    }
                                                    else if (market.equals("lo")) {
                                                        page_noOrder = getTotalPage(totalCount_wmp_noOrder_count,page_size_noOrder);
                                                        getMainNoOrder(request_count_noOrder,"wmp");
                                                        return;
                                                    }
                                                    else if (market.equals("wmp")) {
                                                        page_noOrder = getTotalPage(totalCount_iac_noOrder_count,page_size_noOrder);
                                                        getMainNoOrder(request_count_noOrder,"iac");
                                                        return;
                                                    }
                                                    else if (market.equals("iac")) {
                                                        page_noOrder = getTotalPage(totalCount_gmkt_noOrder_count,page_size_noOrder);
                                                        getMainNoOrder(request_count_noOrder,"gmkt");
                                                        return;
                                                    }
                                                    else if (market.equals("gmkt")) {
                                                        page_noOrder = getTotalPage(totalCount_itp_noOrder_count,page_size_noOrder);
                                                        getMainNoOrder(request_count_noOrder,"itp");
                                                        return;
                                                    }
                                                    else if (market.equals("itp")) {
                                                        //종료

                                                    }
                                                }

                                            }
                                        }

                                        // Counters are shown only while the index is within the
                                        // current list. The casts require the fragment to be
                                        // hosted by MainActivity.
                                        if (request_count_noOrder <= list_noOrder.size()) {
                                            ((MainActivity)getContext()).text_view_success_noOrder_main.setText(String.valueOf(total_success_noOrder));
                                            ((MainActivity)getContext()).text_view_failed_noOrder_main.setText(String.valueOf(total_failed_noOrder));

                                            ((MainActivity)getContext()).text_view_current_count3_delete_main.setText(String.valueOf(request_count_noOrder));
                                        }

                                        // Products are deleted one at a time, because the next
                                        // request is only sent from this callback, so at most one
                                        // delete is in flight. When is_stop_noOrder is set, the
                                        // loop ends here and the completion branch runs.
                                        if (request_count_noOrder < list_noOrder.size() && !(is_stop_noOrder)) {
                                            deleteProduct(list_noOrder.get(request_count_noOrder),market);
                                        }else {
                                            // The in-progress and complete panes of MainActivity
                                            // are hidden only if the in-progress pane is still
                                            // showing.
                                            if (((MainActivity) getContext()).rl_send_ing_delete_main.getVisibility() == View.VISIBLE) {
                                                ((MainActivity) getContext()).rl_send_ing_delete_main.setVisibility(View.GONE);
                                                ((MainActivity) getContext()).rl_send_complete_delete_main.setVisibility(View.GONE);
                                            }

                                            ((MainActivity)getContext()).pwNoOrder_main.dismiss();

                                            SpannableString sps = new SpannableString("주문없는상품삭제가 완료되었습니다");
                                            // The span 0 to 8 colours the first eight characters
                                            // red, the word before the space. Changing the text
                                            // means updating these indices.
                                            sps.setSpan(new ForegroundColorSpan(Color.parseColor("#DC1010")), 0, 8, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

                                            // A stopped run still closes the progress popup, but
                                            // it shows no alert and sends no notification. The
                                            // message and the OK handler below are set either way.
                                            if (!is_stop_noOrder) {
                                                pwAlert.showAtLocation(ll_soldOut, Gravity.BOTTOM, 0, 0);
                                                setBackgroundAlpha(0.5f);
                                                _constants.sendNotification(getContext(), "main_no_order", "주문없는상품삭제", "주문없는상품삭제가 완료되었습니다", "");
                                            }

                                            text_view_msg.setText(sps);
                                            text_view_cancel_alert.setVisibility(View.GONE);
                                            image_view_icon.setBackgroundResource(R.drawable.icon_l001_2);

                                            text_view_ok.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    pwAlert.dismiss();
                                                }
                                            });
                                        }

                                    }catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });

                        } else {
                            //SUCCESS

                            JSONObject jsonObject = new JSONObject(json);
                            final String ResponseType = jsonObject.getString("ResponseType");//SUCCESS
                            final String SUCCESS_MSG = jsonObject.getString("SUCCESS_MSG");
                            final String productId = jsonObject.getString("productId");

                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        // Only the exact value "SUCCESS" counts. Any other
                                        // ResponseType adds no row, updates no counter and sends
                                        // no further request, so the run stops here.
                                        if (ResponseType.equals("SUCCESS")) {
                                            total_success_noOrder ++;

                                            noOrderBean.setItemNo(send.getItemNo());
                                            noOrderBean.setStatus("Y");
                                            noOrderBean.setMarket(market);
                                            no_orders.add(noOrderBean);
                                            noOrderAdapter.notifyDataSetChanged();
                                            refresh_recycler_view_noOrder();

                                            if (!is_stop_noOrder) {
                                                if (request_count_noOrder == list_noOrder.size()) {
                                                    if (list_noOrder.size() < getTotalDelete()) {
                                                        getMainNoOrder(request_count_noOrder, market);
                                                        return;
                                                    }else {
                                                        if (market.equals("ss")) {
                                                            page_noOrder = getTotalPage(totalCount_cp_noOrder_count,page_size_noOrder);
                                                            getMainNoOrder(request_count_noOrder,"cp");
                                                            return;
                                                        }
                                                        else if (market.equals("cp")) {
                                                            page_noOrder = getTotalPage(totalCount_es_noOrder_count,page_size_noOrder);
                                                            getMainNoOrder(request_count_noOrder,"es");
                                                            return;
                                                        }
                                                        else if (market.equals("es")) {
                                                            page_noOrder = getTotalPage(totalCount_lo_noOrder_count,page_size_noOrder);
                                                            getMainNoOrder(request_count_noOrder,"lo");
                                                            return;
                                                        }
                                                        else if (market.equals("lo")) {
                                                            page_noOrder = getTotalPage(totalCount_wmp_noOrder_count,page_size_noOrder);
                                                            getMainNoOrder(request_count_noOrder,"wmp");
                                                            return;
                                                        }
                                                        else if (market.equals("wmp")) {
                                                            page_noOrder = getTotalPage(totalCount_iac_noOrder_count,page_size_noOrder);
                                                            getMainNoOrder(request_count_noOrder,"iac");
                                                            return;
                                                        }
                                                        else if (market.equals("iac")) {
                                                            page_noOrder = getTotalPage(totalCount_gmkt_noOrder_count,page_size_noOrder);
                                                            getMainNoOrder(request_count_noOrder,"gmkt");
                                                            return;
                                                        }
                                                        else if (market.equals("gmkt")) {
                                                            page_noOrder = getTotalPage(totalCount_itp_noOrder_count,page_size_noOrder);
                                                            getMainNoOrder(request_count_noOrder,"itp");
                                                            return;
                                                        }
                                                        else if (market.equals("itp")) {
                                                            //종료

                                                        }
                                                    }

                                                }
                                            }

                                            if (request_count_noOrder <= list_noOrder.size()) {
                                                ((MainActivity)getContext()).text_view_success_noOrder_main.setText(String.valueOf(total_success_noOrder));
                                                ((MainActivity)getContext()).text_view_failed_noOrder_main.setText(String.valueOf(total_failed_noOrder));

                                                ((MainActivity)getContext()).text_view_current_count3_delete_main.setText(String.valueOf(request_count_noOrder));
                                            }

                                            if (request_count_noOrder < list_noOrder.size() && !(is_stop_noOrder)) {
                                                deleteProduct(list_noOrder.get(request_count_noOrder),market);
                                            }else {
                                                if (((MainActivity) getContext()).rl_send_ing_delete_main.getVisibility() == View.VISIBLE) {
                                                    ((MainActivity) getContext()).rl_send_ing_delete_main.setVisibility(View.GONE);
                                                    ((MainActivity) getContext()).rl_send_complete_delete_main.setVisibility(View.GONE);
                                                }

                                                ((MainActivity)getContext()).pwNoOrder_main.dismiss();

                                                SpannableString sps = new SpannableString("주문없는상품삭제가 완료되었습니다");
                                                sps.setSpan(new ForegroundColorSpan(Color.parseColor("#DC1010")), 0, 8, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

                                                if (!is_stop_noOrder) {
                                                    pwAlert.showAtLocation(ll_soldOut, Gravity.BOTTOM, 0, 0);
                                                    setBackgroundAlpha(0.5f);
                                                    _constants.sendNotification(getContext(), "main_no_order", "주문없는상품삭제", "주문없는상품삭제가 완료되었습니다", "");
                                                }

                                                text_view_msg.setText(sps);
                                                text_view_cancel_alert.setVisibility(View.GONE);
                                                image_view_icon.setBackgroundResource(R.drawable.icon_l001_2);

                                                text_view_ok.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        pwAlert.dismiss();
                                                    }
                                                });
                                            }

                                        }
                                    }catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });


                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    Constants.debug("====================" + e.getMessage());

                }
            }
        });
    }

}
