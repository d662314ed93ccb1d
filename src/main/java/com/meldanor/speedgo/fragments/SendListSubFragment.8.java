package com.meldanor.speedgo.fragments;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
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
import com.meldanor.speedgo.adapters.RateAdapter;
import com.meldanor.speedgo.bean.RateBean;
import com.meldanor.speedgo.bean.SendBean;

import java.io.IOException;
import java.text.DecimalFormat;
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
 * Fragment holding a paged list of SendBean items for one market and status. Its delete flow
 * removes the selected items one request at a time and reports each result in the delete popup
 * owned by MainActivity.
 */
public class SendListSubFragment extends AppFragment implements View.OnClickListener, PopupWindow.OnDismissListener{

    public TextView text_view_total;
    public String status;
    public ArrayList<SendBean> list;
    CheckBox checkbox_all;
    private Constants _constants = Constants.getInstance();
    String market;

    TextView text_view_msg, text_view_msg2, text_view_cancel_alert, text_view_ok;
    ImageView image_view_icon;

    private PopupWindow pwAlert;
    ArrayList<SendBean> list_selected_delete = new ArrayList<>();

    /**
     * Sent as the "sstore" form field only when market is "ss". The other markets never send it.
     */
    public String sstore="0";

    /**
     * Page of the list to load. It is reset to 1 when a delete batch finishes, so the list reloads
     * from the start.
     */
    public int page=1;
    public int totalCount;

    /**
     * Groups thousands and keeps up to four decimals, so 1197 prints as "1,197".
     */
    DecimalFormat df = new DecimalFormat("###,###.####");

    /**
     * Number of responses handled in the current batch. It doubles as the index of the next item
     * in list_selected_delete.
     */
    int request_count_delete;
    /**
     * Running totals for the current batch, shown in the delete popup. The success total is also
     * subtracted from totalCount when the batch ends on a success.
     */
    int total_success_delete, total_failed_delete;
    RateAdapter deleteAdapter;
    ArrayList<RateBean> deletes = new ArrayList<RateBean>();
    /**
     * Result row for the response being handled, replaced on every response. Only one request is
     * in flight at a time, so the next response cannot replace it before it is added to deletes.
     */
    RateBean deleteBean;

    /**
     * Redraws the delete result list and scrolls to its newest row after 500 ms. Each market code
     * has its own RecyclerView in MainActivity, and any other code leaves the view untouched. It
     * is called only after a row is added, so deletes.size() - 1 is never negative.
     */
    private void refresh_recycler_view_delete() {

        // market must be set before a batch starts, since equals is called on it.
        if (market.equals("ss")) {
            ((MainActivity)getContext()).recycler_view_delete_sendlist_ss.postDelayed(new Runnable() {
                @Override
                public void run() {
                    deleteAdapter.notifyDataSetChanged();
                    ((MainActivity)getContext()).recycler_view_delete_sendlist_ss.smoothScrollToPosition(deletes.size() - 1);
                }
            }, 500);
        }
        else if (market.equals("cp")) {
            ((MainActivity)getContext()).recycler_view_delete_sendlist_cp.postDelayed(new Runnable() {
                @Override
                public void run() {
                    deleteAdapter.notifyDataSetChanged();
                    ((MainActivity)getContext()).recycler_view_delete_sendlist_cp.smoothScrollToPosition(deletes.size() - 1);
                }
            }, 500);
        }
        else if (market.equals("es")) {
            ((MainActivity)getContext()).recycler_view_delete_sendlist_es.postDelayed(new Runnable() {
                @Override
                public void run() {
                    deleteAdapter.notifyDataSetChanged();
                    ((MainActivity)getContext()).recycler_view_delete_sendlist_es.smoothScrollToPosition(deletes.size() - 1);
                }
            }, 500);
        }
        else if (market.equals("lo")) {
            ((MainActivity)getContext()).recycler_view_delete_sendlist_lo.postDelayed(new Runnable() {
                @Override
                public void run() {
                    deleteAdapter.notifyDataSetChanged();
                    ((MainActivity)getContext()).recycler_view_delete_sendlist_lo.smoothScrollToPosition(deletes.size() - 1);
                }
            }, 500);
        }
        else if (market.equals("wmp")) {
            ((MainActivity)getContext()).recycler_view_delete_sendlist_wmp.postDelayed(new Runnable() {
                @Override
                public void run() {
                    deleteAdapter.notifyDataSetChanged();
                    ((MainActivity)getContext()).recycler_view_delete_sendlist_wmp.smoothScrollToPosition(deletes.size() - 1);
                }
            }, 500);
        }
        else if (market.equals("iac")) {
            ((MainActivity)getContext()).recycler_view_delete_sendlist_iac.postDelayed(new Runnable() {
                @Override
                public void run() {
                    deleteAdapter.notifyDataSetChanged();
                    ((MainActivity)getContext()).recycler_view_delete_sendlist_iac.smoothScrollToPosition(deletes.size() - 1);
                }
            }, 500);
        }
        else if (market.equals("gmkt")) {
            ((MainActivity)getContext()).recycler_view_delete_sendlist_gmkt.postDelayed(new Runnable() {
                @Override
                public void run() {
                    deleteAdapter.notifyDataSetChanged();
                    ((MainActivity)getContext()).recycler_view_delete_sendlist_gmkt.smoothScrollToPosition(deletes.size() - 1);
                }
            }, 500);
        }
        else if (market.equals("itp")) {
            ((MainActivity)getContext()).recycler_view_delete_sendlist_itp.postDelayed(new Runnable() {
                @Override
                public void run() {
                    deleteAdapter.notifyDataSetChanged();
                    ((MainActivity)getContext()).recycler_view_delete_sendlist_itp.smoothScrollToPosition(deletes.size() - 1);
                }
            }, 500);
        }
    }

    // Deletes one product, then continues with the next selected one until the batch is done.
    private void deleteProducts(final SendBean send, String market) {

        // Each call sends one POST. The next call is made only from the UI-thread handler of this
        // response, so requests in a batch never overlap and run in list order.
        HttpUrl.Builder urlBuilder = HttpUrl.parse("https://api.shop.example/api/v1/deleteProduct").newBuilder();
        String url = urlBuilder.build().toString();
        Constants.debug(url);

        FormBody requestBody = null;
        // Only these eight codes build a body. Every market sends market, itemNo and productId,
        // and "ss" also sends sstore.
        switch (market) {
            case "ss":
                requestBody = new FormBody.Builder()
                        .add("market", "ss")
                        .add("itemNo", send.getItemNo())
                        .add("productId", send.getProductId())
                        .add("sstore", sstore)
                        .build();
                break;
            case "cp":
                requestBody = new FormBody.Builder()
                        .add("market", "cp")
                        .add("itemNo", send.getItemNo())
                        .add("productId", send.getProductId())
                        .build();
                break;
            case "es":
                requestBody = new FormBody.Builder()
                        .add("market", "es")
                        .add("itemNo", send.getItemNo())
                        .add("productId", send.getProductId())
                        .build();
                break;
            case "lo":
                requestBody = new FormBody.Builder()
                        .add("market", "lo")
                        .add("itemNo", send.getItemNo())
                        .add("productId", send.getProductId())
                        .build();
                break;
            case "wmp":
                requestBody = new FormBody.Builder()
                        .add("market", "wmp")
                        .add("itemNo", send.getItemNo())
                        .add("productId", send.getProductId())
                        .build();
                break;
            case "iac":
                requestBody = new FormBody.Builder()
                        .add("market", "iac")
                        .add("itemNo", send.getItemNo())
                        .add("productId", send.getProductId())
                        .build();
                break;
            case "gmkt":
                requestBody = new FormBody.Builder()
                        .add("market", "gmkt")
                        .add("itemNo", send.getItemNo())
                        .add("productId", send.getProductId())
                        .build();
                break;
            case "itp":
                requestBody = new FormBody.Builder()
                        .add("market", "itp")
                        .add("itemNo", send.getItemNo())
                        .add("productId", send.getProductId())
                        .build();
                break;
        }

        final OkHttpClient client = new OkHttpClient().newBuilder()
                .readTimeout(60, TimeUnit.SECONDS)
                .writeTimeout(60, TimeUnit.SECONDS)
                .connectTimeout(30, TimeUnit.SECONDS)
                .build();

        Request request = new Request.Builder()
                .url(url)
                .post(requestBody)
                .addHeader("Content-Type", "application/json")
                .addHeader("Authorization", "Bearer " + _constants.getServerToken(getContext()))
                .build();

        Constants.debug(Constants.bodyToString(request));

        // Callbacks arrive on a background thread, so the view changes below are posted with
        // runOnUiThread.
        SpeedgoApplication.getInstance().okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {

                // A transport failure neither advances request_count_delete nor requests the next
                // item, so the rest of the selection is not sent. The progress dialog is closed
                // and the error is shown as a toast.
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
            public void onResponse(Call call, final Response response) throws IOException {

                // The count goes up before the body is checked. A non-2xx response or an
                // unreadable body therefore uses up an index but adds no result row and does not
                // continue the batch.
                request_count_delete++;

                deleteBean = new RateBean();

                try {
                    if (response.isSuccessful()) {

                        final String responseData = response.body().string();
                        Constants.debug(responseData);

                        // Any body containing the text "errors" anywhere counts as a failure. Such
                        // a body must carry errors.message, or the JSON exception ends the batch
                        // without a row.
                        if (responseData.contains("errors")) {

                            JSONObject jsonObject = new JSONObject(responseData);

                            final String errStr = jsonObject.getJSONObject("errors")
                                    .getString("message");

                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    try {

                                        // Failures are recorded with status "N" and successes with
                                        // "Y". Both kinds continue with the next item.
                                        total_failed_delete++;

                                        deleteBean.setItemNo(send.getItemNo());
                                        deleteBean.setStatus("N");
                                        deletes.add(deleteBean);

                                        deleteAdapter.notifyDataSetChanged();
                                        ((MainActivity)getContext()).text_view_failed_delete_sendlist.setText(String.valueOf(total_failed_delete));
                                        ((MainActivity)getContext()).text_view_current_count3_delete_sendlist.setText(String.valueOf(request_count_delete));
                                        refresh_recycler_view_delete();

                                        // request_count_delete already equals the number of
                                        // handled items, so it is the index of the next one. When
                                        // it reaches the selection size, the batch is complete.
                                        if (request_count_delete < list_selected_delete.size()) {
                                            deleteProducts(list_selected_delete.get(request_count_delete), market);
                                        }
                                        else {

                                            // The list is cleared and paging restarts at 1 before
                                            // getData reloads it.
                                            page = 1;
                                            list.clear();
                                            getData(0, "");
                                            ((MainActivity)getContext()).pwDelete_sendlist.dismiss();
                                            // The progress and completion panels are hidden only
                                            // while the progress panel is still showing.
                                            if (((MainActivity)getContext()).rl_send_ing_delete_sendlist.getVisibility() == View.VISIBLE) {
                                                ((MainActivity)getContext()).rl_send_ing_delete_sendlist.setVisibility(View.GONE);
                                                ((MainActivity)getContext()).rl_send_complete_delete_sendlist.setVisibility(View.GONE);
                                            }

                                            SpannableString msg = new SpannableString("선택한상품의 삭제처리가 완료되었습니다");
                                            // The offsets count characters of this exact text,
                                            // with the end exclusive: characters 7 through 10 turn
                                            // red. Changing the message means recounting them.
                                            msg.setSpan(new ForegroundColorSpan(Color.parseColor("#DC1010")), 7, 11, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                                            // The anchor view supplies the window. Gravity.BOTTOM
                                            // places the alert at the bottom of the screen.
                                            pwAlert.showAtLocation(checkbox_all, Gravity.BOTTOM, 0, 0);
                                            setBackgroundAlpha(0.5f);

                                            text_view_msg.setText(msg);
                                            text_view_msg2.setVisibility(View.GONE);
                                            text_view_cancel_alert.setVisibility(View.GONE);
                                            image_view_icon.setBackgroundResource(R.drawable.icon_l001_2);

                                            // The OK listener is set again on each completion,
                                            // replacing the previous one.
                                            text_view_ok.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    pwAlert.dismiss();
                                                }
                                            });

                                            // The notification type and title follow the list
                                            // status. Any other status sends no notification, and
                                            // status must not be null here.
                                            if (SendListSubFragment.this.status.equals("SUCCESS")) {
                                                _constants.sendNotification(getContext(), "send_list_delete", "마켓전송리스트 삭제", "선택한상품의 삭제처리가 완료되었습니다", market);
                                            }
                                            else if (SendListSubFragment.this.status.equals("STOPSELL")) {
                                                _constants.sendNotification(getContext(), "stop_sell_list_delete", "공급사판매중지 삭제", "선택한상품의 삭제처리가 완료되었습니다", market);
                                            }
                                            else if (SendListSubFragment.this.status.equals("PRICE")) {
                                                _constants.sendNotification(getContext(), "price_list_delete", "공급사가격변동 삭제", "선택한상품의 삭제처리가 완료되었습니다", market);
                                            }
                                            else if (SendListSubFragment.this.status.equals("SOLDOUT")) {
                                                _constants.sendNotification(getContext(), "soldout_list_delete", "품절전송상품 삭제", "선택한상품의 삭제처리가 완료되었습니다", market);
                                            }
                                            else if (SendListSubFragment.this.status.equals("ERROR")) {
                                                _constants.sendNotification(getContext(), "error_list_delete", "전송실패리스트 삭제", "선택한상품의 삭제처리가 완료되었습니다", market);
                                            }
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                        }
                        else {

                            // A body without "errors" must contain ResponseType. Otherwise the
                            // JSONException is caught below and the batch stops.
                            JSONObject jsonObject = new JSONObject(responseData);

                            final String responseType = jsonObject.getString("ResponseType");

                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        // Any ResponseType other than "SUCCESS" adds no row and
                                        // does not request the next item, so the batch stops
                                        // there.
                                        if (responseType.equals("SUCCESS")) {

                                            total_success_delete++;
                                            ((MainActivity)getContext()).text_view_success_delete_sendlist.setText(String.valueOf(total_success_delete));
                                            ((MainActivity)getContext()).text_view_current_count3_delete_sendlist.setText(String.valueOf(request_count_delete));

                                            deleteBean.setItemNo(send.getItemNo());
                                            deleteBean.setStatus("Y");
                                            deletes.add(deleteBean);
                                            deleteAdapter.notifyDataSetChanged();
                                            refresh_recycler_view_delete();

                                            if (request_count_delete < list_selected_delete.size()) {
                                                deleteProducts(list_selected_delete.get(request_count_delete), market);
                                            }
                                            else {

                                                page = 1;
                                                list.clear();
                                                getData(0, "");
                                                ((MainActivity)getContext()).pwDelete_sendlist.dismiss();
                                                if (((MainActivity)getContext()).rl_send_ing_delete_sendlist.getVisibility() == View.VISIBLE) {
                                                    ((MainActivity)getContext()).rl_send_ing_delete_sendlist.setVisibility(View.GONE);
                                                    ((MainActivity)getContext()).rl_send_complete_delete_sendlist.setVisibility(View.GONE);
                                                }

                                                // This runs only when the batch ends on a success.
                                                // For example, 1200 with 3 successes becomes 1197
                                                // and is shown as "1,197". A batch whose last item
                                                // fails leaves totalCount unchanged.
                                                totalCount = totalCount - total_success_delete;
                                                text_view_total.setText(df.format(Math.round(totalCount)));

                                                SpannableString msg = new SpannableString("선택한상품의 삭제처리가 완료되었습니다");
                                                msg.setSpan(new ForegroundColorSpan(Color.parseColor("#DC1010")), 7, 11, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                                                pwAlert.showAtLocation(checkbox_all, Gravity.BOTTOM, 0, 0);
                                                setBackgroundAlpha(0.5f);

                                                text_view_msg.setText(msg);
                                                text_view_msg2.setVisibility(View.GONE);
                                                text_view_cancel_alert.setVisibility(View.GONE);
                                                image_view_icon.setBackgroundResource(R.drawable.icon_l001_2);

                                                text_view_ok.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        pwAlert.dismiss();
                                                    }
                                                });

                                                if (SendListSubFragment.this.status.equals("SUCCESS")) {
                                                    _constants.sendNotification(getContext(), "send_list_delete", "마켓전송리스트 삭제", "선택한상품의 삭제처리가 완료되었습니다", market);
                                                }
                                                else if (SendListSubFragment.this.status.equals("STOPSELL")) {
                                                    _constants.sendNotification(getContext(), "stop_sell_list_delete", "공급사판매중지 삭제", "선택한상품의 삭제처리가 완료되었습니다", market);
                                                }
                                                else if (SendListSubFragment.this.status.equals("PRICE")) {
                                                    _constants.sendNotification(getContext(), "price_list_delete", "공급사가격변동 삭제", "선택한상품의 삭제처리가 완료되었습니다", market);
                                                }
                                                else if (SendListSubFragment.this.status.equals("SOLDOUT")) {
                                                    _constants.sendNotification(getContext(), "soldout_list_delete", "품절전송상품 삭제", "선택한상품의 삭제처리가 완료되었습니다", market);
                                                }
                                                else if (SendListSubFragment.this.status.equals("ERROR")) {
                                                    _constants.sendNotification(getContext(), "error_list_delete", "전송실패리스트 삭제", "선택한상품의 삭제처리가 완료되었습니다", market);
                                                }
                                            }
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                        }
                    }
                } catch (Exception e) {
                    // Parse and read errors end here without a result row, and the next item is
                    // not requested.
                    e.printStackTrace();
                    Constants.debug("====================" + e.getMessage());
                }
            }
        });
    }
}
