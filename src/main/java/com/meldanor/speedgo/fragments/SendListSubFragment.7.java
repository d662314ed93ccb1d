package com.meldanor.speedgo.fragments;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import com.meldanor.speedgo.AppFragment;
import com.meldanor.speedgo.Constants;
import com.meldanor.speedgo.R;
import com.meldanor.speedgo.SpeedgoApplication;
import com.meldanor.speedgo.activities.MainActivity;
import com.meldanor.speedgo.adapters.SendAdapter;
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
 * Fragment for one market's send list. It marks the selected items as sold out one request at a
 * time, adds each result to sold_outs and writes the counters into views owned by MainActivity.
 */
public class SendListSubFragment extends AppFragment implements View.OnClickListener, PopupWindow.OnDismissListener{

    /**
     * These must be zero when a batch starts, and nothing here resets them. After each response,
     * request_count_SoldOut is the index of the next item in list_selected_soldOut.
     */
    int request_count_SoldOut, total_success_SoldOut, total_failed_SoldOut;

    public String status;

    String market;

    public ArrayList<SendBean> list;



    /**
     * Items for the current sold-out batch, sent in list order. Only the first item is sent from
     * outside the response chain; each response starts the next one.
     */
    ArrayList<SendBean> list_selected_soldOut = new ArrayList<>();

    TextView text_view_ok, text_view_msg2, text_view_cancel_alert, text_view_msg;

    CheckBox checkbox_all;

    ImageView image_view_icon;
    

    SendAdapter adapter;

    SoldOutAdapter soldOutAdapter;
    /**
     * This single field is shared across requests. It is safe to reuse only because the next
     * request starts after the current bean has been added to sold_outs.
     */
    SoldOutBean soldOutBean;

    /**
     * Sent only with the "ss" market form.
     */
    public String sstore = "0";

    /**
     * Gets one entry per handled response, with status "Y" for success or "N" for an error body.
     */
    public ArrayList<SoldOutBean> sold_outs = new ArrayList<>();

    private PopupWindow pwAlert;


    private Constants _constants = Constants.getInstance();



    /**
     * Waits 500 ms before refreshing and scrolling to the last row, so the row just added to
     * sold_outs is laid out first. Every caller adds an entry first, so size()-1 is never
     * negative. A market code outside the eight listed does nothing.
     */
    private void refresh_recycler_view_sold_out()
    {
        if (market.equals("ss")) {
            ((MainActivity)getContext()).recycler_view_SoldOut_sendlist_ss.postDelayed(new Runnable() {
                @Override
                public void run() {
                    soldOutAdapter.notifyDataSetChanged();
                    ((MainActivity)getContext()).recycler_view_SoldOut_sendlist_ss.smoothScrollToPosition(sold_outs.size()-1);
                }
            }, 500);
        } else if (market.equals("cp")) {
            ((MainActivity)getContext()).recycler_view_SoldOut_sendlist_cp.postDelayed(new Runnable() {
                @Override
                public void run() {
                    soldOutAdapter.notifyDataSetChanged();
                    ((MainActivity)getContext()).recycler_view_SoldOut_sendlist_cp.smoothScrollToPosition(sold_outs.size()-1);
                }
            }, 500);
        } else if (market.equals("es")) {
            ((MainActivity)getContext()).recycler_view_SoldOut_sendlist_es.postDelayed(new Runnable() {
                @Override
                public void run() {
                    soldOutAdapter.notifyDataSetChanged();
                    ((MainActivity)getContext()).recycler_view_SoldOut_sendlist_es.smoothScrollToPosition(sold_outs.size()-1);
                }
            }, 500);
        } else if (market.equals("lo")) {
            ((MainActivity)getContext()).recycler_view_SoldOut_sendlist_lo.postDelayed(new Runnable() {
                @Override
                public void run() {
                    soldOutAdapter.notifyDataSetChanged();
                    ((MainActivity)getContext()).recycler_view_SoldOut_sendlist_lo.smoothScrollToPosition(sold_outs.size()-1);
                }
            }, 500);
        } else if (market.equals("wmp")) {
            ((MainActivity)getContext()).recycler_view_SoldOut_sendlist_wmp.postDelayed(new Runnable() {
                @Override
                public void run() {
                    soldOutAdapter.notifyDataSetChanged();
                    ((MainActivity)getContext()).recycler_view_SoldOut_sendlist_wmp.smoothScrollToPosition(sold_outs.size()-1);
                }
            }, 500);
        } else if (market.equals("iac")) {
            ((MainActivity)getContext()).recycler_view_SoldOut_sendlist_iac.postDelayed(new Runnable() {
                @Override
                public void run() {
                    soldOutAdapter.notifyDataSetChanged();
                    ((MainActivity)getContext()).recycler_view_SoldOut_sendlist_iac.smoothScrollToPosition(sold_outs.size()-1);
                }
            }, 500);
        } else if (market.equals("gmkt")) {
            ((MainActivity)getContext()).recycler_view_SoldOut_sendlist_gmkt.postDelayed(new Runnable() {
                @Override
                public void run() {
                    soldOutAdapter.notifyDataSetChanged();
                    ((MainActivity)getContext()).recycler_view_SoldOut_sendlist_gmkt.smoothScrollToPosition(sold_outs.size()-1);
                }
            }, 500);
        } else if (market.equals("itp")) {
            ((MainActivity)getContext()).recycler_view_SoldOut_sendlist_itp.postDelayed(new Runnable() {
                @Override
                public void run() {
                    soldOutAdapter.notifyDataSetChanged();
                    ((MainActivity)getContext()).recycler_view_SoldOut_sendlist_itp.smoothScrollToPosition(sold_outs.size()-1);
                }
            }, 500);
        }
    }


    /**
     * Sends one sold-out request for send. When the response has been handled on the UI thread, it
     * calls itself with the next selected item until the batch is done.
     */
    private void soldOutProduct(final SendBean send, final String market)
    {

        String url = HttpUrl.parse("https://api.sync-service.example/api/v1/soldOutProduct").newBuilder().build().toString();

        Constants.debug(url);

        FormBody body = null;

        // market must be one of the eight codes. Any other value leaves body null, and OkHttp then
        // rejects the POST when the request is built.
        switch (market) {
            case "ss" : {
                // Only "ss" carries the extra sstore field. The other markets send just market,
                // itemNo and productId.
                body = new FormBody.Builder()
                        .add("market", "ss")
                        .add("itemNo", send.getItemNo())
                        .add("productId", send.getProductId())
                        .add("sstore", sstore)
                        .build();
                break;
            }
            case "cp" : {
                body = new FormBody.Builder()
                        .add("market", "cp")
                        .add("itemNo", send.getItemNo())
                        .add("productId", send.getProductId())
                        .build();
                break;
            }
            case "es" : {
                body = new FormBody.Builder()
                        .add("market", "es")
                        .add("itemNo", send.getItemNo())
                        .add("productId", send.getProductId())
                        .build();
                break;
            }
            case "lo" : {
                body = new FormBody.Builder()
                        .add("market", "lo")
                        .add("itemNo", send.getItemNo())
                        .add("productId", send.getProductId())
                        .build();
                break;
            }
            case "wmp" : {
                body = new FormBody.Builder()
                        .add("market", "wmp")
                        .add("itemNo", send.getItemNo())
                        .add("productId", send.getProductId())
                        .build();
                break;
            }
            case "iac" : {
                body = new FormBody.Builder()
                        .add("market", "iac")
                        .add("itemNo", send.getItemNo())
                        .add("productId", send.getProductId())
                        .build();
                break;
            }
            case "gmkt" : {
                body = new FormBody.Builder()
                        .add("market", "gmkt")
                        .add("itemNo", send.getItemNo())
                        .add("productId", send.getProductId())
                        .build();
                break;
            }
            case "itp" : {
                body = new FormBody.Builder()
                        .add("market", "itp")
                        .add("itemNo", send.getItemNo())
                        .add("productId", send.getProductId())
                        .build();
                break;
            }
        }

        OkHttpClient client = new OkHttpClient().newBuilder()
                .readTimeout(60 * 1, TimeUnit.SECONDS)
                .writeTimeout(60 * 1, TimeUnit.SECONDS)
                .connectTimeout(30 * 1, TimeUnit.SECONDS)
                .build();

        Request request = new Request.Builder()
                .url(url)
                .post(body)
                .addHeader("Content-Type", "application/json")
                .addHeader("Authorization", "Bearer " + _constants.getServerToken(getContext()))
                .build();

        Constants.debug(Constants.bodyToString(request));

        // OkHttp runs both callbacks on a background thread, which is why every view change below
        // is posted with runOnUiThread.
        SpeedgoApplication.getInstance().okHttpClient.newCall(request).enqueue(new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {

                // On a transport failure the item is neither counted nor recorded, and no further
                // request is started from here.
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
                // Raised on the background thread for every response, before the body is parsed.
                // Error bodies therefore count too, and the new value is the index of the next
                // item.
                request_count_SoldOut++;

                soldOutBean = new SoldOutBean();

                try {
                    // Only a 2xx response is handled. Any other status changes no counters on
                    // screen and starts no further request.
                    if (response.isSuccessful()) {
                        // The response body can be read only once, so every check below works on
                        // this string.
                        String  message = response.body().string();

                        Constants.debug(message);

                        // This is a plain substring test. Any body that contains "errors" anywhere
                        // takes the failure path, and that path expects an "errors" object with a
                        // "message" key.
                        if (message.contains("errors")) {

                            JSONObject obj = new JSONObject(message).getJSONObject("errors");
                            final String msg = obj.getString("message");

                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        // Stuff that updates the UI

                                        total_failed_SoldOut++;

                                        soldOutBean.setItemNo(send.getItemNo());
                                        soldOutBean.setStatus("N");
                                        soldOutBean.setMarket(market);

                                        // The bean is added before the next request can start, so
                                        // the shared soldOutBean is not replaced before it is
                                        // stored.
                                        sold_outs.add(soldOutBean);

                                        soldOutAdapter.notifyDataSetChanged();
                                        refresh_recycler_view_sold_out();

                                        ((MainActivity)getContext()).text_view_success_SoldOut_sendlist.setText(String.valueOf(total_success_SoldOut));
                                        ((MainActivity)getContext()).text_view_failed_SoldOut_sendlist.setText(String.valueOf(total_failed_SoldOut));

                                        ((MainActivity)getContext()).text_view_current_count3_soldOut_sendlist.setText(String.valueOf(request_count_SoldOut));

                                        // Example: with 3 items selected, the third response makes
                                        // the count 3. 3 < 3 is false, so the batch finishes
                                        // instead of sending a fourth request.
                                        if(request_count_SoldOut < list_selected_soldOut.size())
                                        {
                                            soldOutProduct(list_selected_soldOut.get(request_count_SoldOut), market);
                                        }
                                        else
                                        {
                                            ((MainActivity)getContext()).pwSoldOut_sendlist.dismiss();

                                            // The in-progress and complete layouts are hidden only
                                            // when the in-progress one is showing.
                                            if(((MainActivity)getContext()).rl_send_ing_soldOut_sendlist.getVisibility()==View.VISIBLE)
                                            {
                                                ((MainActivity)getContext()).rl_send_ing_soldOut_sendlist.setVisibility(View.GONE);
                                                ((MainActivity)getContext()).rl_send_complete_soldOut_sendlist.setVisibility(View.GONE);
                                            }

                                            String mesage = "선택한상품의 품절처리가 완료되었습니다";
                                            SpannableString ss1=  new SpannableString(mesage);
                                            // Offsets 7 to 11 select the four characters "품절처리" in
                                            // the message. If the text changes, these offsets must
                                            // change with it.
                                            ss1.setSpan(new ForegroundColorSpan(Color.parseColor("#DC1010")), 7, 11, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

                                            // The alert is anchored to checkbox_all, and the
                                            // background is dimmed to half opacity while it is
                                            // shown.
                                            pwAlert.showAtLocation(checkbox_all, Gravity.BOTTOM, 0, 0);
                                            setBackgroundAlpha(0.5f);

                                            text_view_msg.setText(ss1);
                                            text_view_msg2.setVisibility(View.GONE);
                                            text_view_cancel_alert.setVisibility(View.GONE);


                                            image_view_icon.setBackgroundResource(R.drawable.icon_l001_2);

                                            // The listener is replaced each time a batch
                                            // completes, so only the latest one is kept.
                                            text_view_ok.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View view) {
                                                    pwAlert.dismiss();
                                                }
                                            });

                                            // status picks the notification channel and title. Any
                                            // value other than SUCCESS, STOPSELL or PRICE sends no
                                            // notification.
                                            if (status.equals("SUCCESS")) {
                                                _constants.sendNotification(getContext(), "send_list_soldout", "마켓전송리스트 품절처리", "선택한상품의 품절처리가 완료되었습니다", market);
                                            }
                                            else if(status.equals("STOPSELL")){
                                                _constants.sendNotification(getContext(), "stop_sell_list_soldout", "공급사판매중지 품절처리", "선택한상품의 품절처리가 완료되었습니다", market);
                                            }
                                            else if(status.equals("PRICE"))
                                            {
                                                _constants.sendNotification(getContext(), "price_list_soldout", "공급사가격변동 품절처리", "선택한상품의 품절처리가 완료되었습니다", market);
                                            }
                                        }


                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                }
                            });

                            // This skips the success parsing below, because an error body does not
                            // have those keys.
                            return;
                        }

                        // A body that is not JSON, or lacks any of these three keys, throws here.
                        // The outer catch then only logs it, and no UI update or next request
                        // follows.
                        JSONObject jsonObject = new JSONObject(message);

                        final String ResponseType = jsonObject.getString("ResponseType"); // "SUCCESS"
                        final String SUCCESS_MSG = jsonObject.getString("SUCCESS_MSG");
                        final String productId = jsonObject.getString("productId");


                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {

                                    // Stuff that updates the UI

                                    if (ResponseType.equals("SUCCESS")) {

                                        // Reached only when ResponseType is exactly "SUCCESS". Any
                                        // other value updates nothing on screen and starts no
                                        // further request, even though request_count_SoldOut has
                                        // already been raised.
                                        total_success_SoldOut++;

                                        soldOutBean.setItemNo(send.getItemNo());
                                        soldOutBean.setStatus("Y");
                                        soldOutBean.setMarket(market);

                                        sold_outs.add(soldOutBean);

                                        soldOutAdapter.notifyDataSetChanged();
                                        refresh_recycler_view_sold_out();

                                        ((MainActivity)getContext()).text_view_success_SoldOut_sendlist.setText(String.valueOf(total_success_SoldOut));
                                        ((MainActivity)getContext()).text_view_failed_SoldOut_sendlist.setText(String.valueOf(total_failed_SoldOut));

                                        ((MainActivity)getContext()).text_view_current_count3_soldOut_sendlist.setText(String.valueOf(request_count_SoldOut));

                                        // Only the first row with the same itemNo is flagged as
                                        // sold out. Any later duplicates keep their old value.
                                        for(int i=0; i < list.size(); i++)
                                        {
                                            if(list.get(i).getItemNo().equals(send.getItemNo())) {
                                                list.get(i).setSoldOut("1");
                                                adapter.notifyDataSetChanged();
                                                break;
                                            }
                                        }

                                        // This is the same chaining rule as in the error branch,
                                        // so error bodies and successes both move the batch
                                        // forward.
                                        if(request_count_SoldOut < list_selected_soldOut.size())
                                        {
                                            soldOutProduct(list_selected_soldOut.get(request_count_SoldOut), market);
                                        }
                                        else
                                        {
                                            ((MainActivity)getContext()).pwSoldOut_sendlist.dismiss();

                                            if(((MainActivity)getContext()).rl_send_ing_soldOut_sendlist.getVisibility()==View.VISIBLE)
                                            {
                                                ((MainActivity)getContext()).rl_send_ing_soldOut_sendlist.setVisibility(View.GONE);
                                                ((MainActivity)getContext()).rl_send_complete_soldOut_sendlist.setVisibility(View.GONE);
                                            }

                                            String mesage = "선택한상품의 품절처리가 완료되었습니다";
                                            SpannableString ss1=  new SpannableString(mesage);
                                            ss1.setSpan(new ForegroundColorSpan(Color.parseColor("#DC1010")), 7, 11, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

                                            pwAlert.showAtLocation(checkbox_all, Gravity.BOTTOM, 0, 0);
                                            setBackgroundAlpha(0.5f);

                                            text_view_msg.setText(ss1);
                                            text_view_msg2.setVisibility(View.GONE);
                                            text_view_cancel_alert.setVisibility(View.GONE);


                                            image_view_icon.setBackgroundResource(R.drawable.icon_l001_2);

                                            text_view_ok.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View view) {
                                                    pwAlert.dismiss();
                                                }
                                            });


                                            if (status.equals("SUCCESS")) {
                                                _constants.sendNotification(getContext(), "send_list_soldout", "마켓전송리스트 품절처리", "선택한상품의 품절처리가 완료되었습니다", market);
                                            }
                                            else if(status.equals("STOPSELL")){
                                                _constants.sendNotification(getContext(), "stop_sell_list_soldout", "공급사판매중지 품절처리", "선택한상품의 품절처리가 완료되었습니다", market);
                                            }
                                            else if(status.equals("PRICE"))
                                            {
                                                _constants.sendNotification(getContext(), "price_list_soldout", "공급사가격변동 품절처리", "선택한상품의 품절처리가 완료되었습니다", market);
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
                    // This catches parse errors from the background thread only. Exceptions inside
                    // the posted runnables are caught and printed there.
                    e.printStackTrace();
                    Constants.debug("====================" + e.getMessage());
                }
            }
        });
    }



}
