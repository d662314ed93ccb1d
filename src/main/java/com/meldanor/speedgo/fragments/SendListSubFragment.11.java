package com.meldanor.speedgo.fragments;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import com.meldanor.speedgo.AppFragment;
import com.meldanor.speedgo.Constants;
import com.meldanor.speedgo.R;
import com.meldanor.speedgo.SpeedgoApplication;
import com.meldanor.speedgo.activities.MainActivity;
import com.meldanor.speedgo.adapters.RateAdapter;
import com.meldanor.speedgo.adapters.ResumAdapter;
import com.meldanor.speedgo.adapters.SendAdapter;
import com.meldanor.speedgo.bean.RateBean;
import com.meldanor.speedgo.bean.SendBean;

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
 * Shows the send list for one market and re-sends the selected items to the resumProduct endpoint
 * one at a time. It tracks success and failure counts and shows a bottom popup alert when the
 * batch ends.
 */
public class SendListSubFragment extends AppFragment implements View.OnClickListener, PopupWindow.OnDismissListener {
    public ArrayList<SendBean> list;
    SendAdapter adapter;

    LinearLayout ll_no_data;

    CheckBox checkbox_all;
    private PopupWindow pwAlert;

    ImageView image_view_icon;
    TextView text_view_msg;
    TextView text_view_msg2;
    TextView text_view_cancel_alert;
    TextView text_view_ok;


    /**
     * Market code that picks which MainActivity recycler view and which form body are used.
     * Expected values are "ss", "cp", "es", "lo", "wmp", "iac", "gmkt" and "itp".
     */
    String market;
    /**
     * Compared with "SOLDOUT" at the end of a batch to decide whether a system notification is
     * also posted.
     */
    public String status;

    private Constants _constants = Constants.getInstance();
    /**
     * Running totals for the current batch. Nothing here resets them, so the caller must zero them
     * before a new batch.
     */
    int total_success_resum;
    int total_failed_resum;

    /**
     * Number of responses received so far in the batch. It doubles as the index of the next item
     * to send from list_selected_resum, so it must start at 0.
     */
    int request_count_resum;

    ResumAdapter resumAdapter;

    /**
     * Rebuilt on every response and read later on the UI thread. The next request only starts
     * after this bean is added to resums, so one response never replaces another's bean before it
     * is stored.
     */
    RateBean resumBean;


    /**
     * Sent only with the "ss" market form.
     */
    public String sstore = "0";


    /**
     * The batch being re-sent. The first item is passed to resumProduct by the caller, and each
     * response sends the item at index request_count_resum.
     */
    ArrayList<SendBean> list_selected_resum = new ArrayList<>();

    /**
     * Waits 500 ms so the adapter refresh and scroll happen after the new rows are in place. It
     * then scrolls to the last entry of rates.
     */
    private void refresh_recycler_view_rate() {

        // Each market has its own recycler view on MainActivity. A market code not listed here
        // does nothing.
        if (market.equals("ss")) {

            ((MainActivity) getContext()).recycler_view_rate_sendlist_ss.postDelayed(new Runnable() {
                @Override
                public void run() {

                    rateAdapter.notifyDataSetChanged();
                    ((MainActivity) getContext()).recycler_view_rate_sendlist_ss.smoothScrollToPosition(rates.size() - 1);
                }
            }, 500);
        } else if (market.equals("cp")) {

            ((MainActivity) getContext()).recycler_view_rate_sendlist_cp.postDelayed(new Runnable() {
                @Override
                public void run() {

                    rateAdapter.notifyDataSetChanged();
                    ((MainActivity) getContext()).recycler_view_rate_sendlist_cp.smoothScrollToPosition(rates.size() - 1);
                }
            }, 500);

        } else if (market.equals("es")) {

            ((MainActivity) getContext()).recycler_view_rate_sendlist_es.postDelayed(new Runnable() {
                @Override
                public void run() {

                    rateAdapter.notifyDataSetChanged();
                    ((MainActivity) getContext()).recycler_view_rate_sendlist_es.smoothScrollToPosition(rates.size() - 1);
                }
            }, 500);

        } else if (market.equals("lo")) {

            ((MainActivity) getContext()).recycler_view_rate_sendlist_lo.postDelayed(new Runnable() {
                @Override
                public void run() {

                    rateAdapter.notifyDataSetChanged();
                    ((MainActivity) getContext()).recycler_view_rate_sendlist_lo.smoothScrollToPosition(rates.size() - 1);
                }
            }, 500);

        } else if (market.equals("wmp")) {

            ((MainActivity) getContext()).recycler_view_rate_sendlist_wmp.postDelayed(new Runnable() {
                @Override
                public void run() {

                    rateAdapter.notifyDataSetChanged();
                    ((MainActivity) getContext()).recycler_view_rate_sendlist_wmp.smoothScrollToPosition(rates.size() - 1);
                }
            }, 500);

        } else if (market.equals("iac")) {

            ((MainActivity) getContext()).recycler_view_rate_sendlist_iac.postDelayed(new Runnable() {
                @Override
                public void run() {

                    rateAdapter.notifyDataSetChanged();
                    ((MainActivity) getContext()).recycler_view_rate_sendlist_iac.smoothScrollToPosition(rates.size() - 1);
                }
            }, 500);

        } else if (market.equals("gmkt")) {

            ((MainActivity) getContext()).recycler_view_rate_sendlist_gmkt.postDelayed(new Runnable() {
                @Override
                public void run() {

                    rateAdapter.notifyDataSetChanged();
                    ((MainActivity) getContext()).recycler_view_rate_sendlist_gmkt.smoothScrollToPosition(rates.size() - 1);
                }
            }, 500);

        } else if (market.equals("itp")) {

            ((MainActivity) getContext()).recycler_view_rate_sendlist_itp.postDelayed(new Runnable() {
                @Override
                public void run() {

                    rateAdapter.notifyDataSetChanged();
                    ((MainActivity) getContext()).recycler_view_rate_sendlist_itp.smoothScrollToPosition(rates.size() - 1);
                }
            }, 500);

        }
    }

    /**
     * Rows shown by rateAdapter. The refresh scrolls to its last index.
     */
    ArrayList<RateBean> rates = new ArrayList<>();
    /**
     * One RateBean per answered item. The status is "Y" for a success and "N" when the response
     * held "errors".
     */
    ArrayList<RateBean> resums = new ArrayList<>();


    RateAdapter rateAdapter;

    /**
     * Sends one item and, from the response handler, chains to the next selected item. Requests
     * are therefore strictly serial, and the batch ends when request_count_resum reaches
     * list_selected_resum.size().
     */
    private void resumProduct(final SendBean send, final String market) {

        String url = HttpUrl.parse("https://api.market.example/api/v1/resumProduct").newBuilder().build().toString();
        _constants.debug(url);

        FormBody requestBody = null;

        // Every market sends the same three fields. Only "ss" also sends sstore, and any other
        // code leaves requestBody null.
        switch (market) {
            case "es":

                requestBody = new FormBody.Builder()
                        .add("market", "es")
                        .add("itemNo", send.getItemNo())
                        .add("productId", send.getProductId())
                        .build();

                break;

            case "cp":

                requestBody = new FormBody.Builder()
                        .add("market", "cp")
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

            case "gmkt":

                requestBody = new FormBody.Builder()
                        .add("market", "gmkt")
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
            case "itp":

                requestBody = new FormBody.Builder()
                        .add("market", "itp")
                        .add("itemNo", send.getItemNo())
                        .add("productId", send.getProductId())
                        .build();

                break;

            case "ss":

                requestBody = new FormBody.Builder()
                        .add("market", "ss")
                        .add("itemNo", send.getItemNo())
                        .add("productId", send.getProductId())
                        .add("sstore", sstore)
                        .build();

                break;
        }

        OkHttpClient client = new OkHttpClient().newBuilder()
                .readTimeout(60, TimeUnit.SECONDS)
                .writeTimeout(60, TimeUnit.SECONDS)
                .connectTimeout(30, TimeUnit.SECONDS)
                .build();

        final Request request = new Request.Builder()
                .url(url)
                .post(requestBody)
                .addHeader("Content-Type", "application/json")
                .addHeader("Authorization", "Bearer " + _constants.getServerToken(getContext()))
                .build();

        _constants.debug(_constants.bodyToString(request));

        // Runs on the shared application client. The callbacks arrive off the UI thread, so every
        // view change below is posted through runOnUiThread.
        SpeedgoApplication.getInstance().okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {

                // A transport failure only shows a toast. It does not advance request_count_resum
                // or send the next item, so the rest of the batch is not requested.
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
            public void onResponse(Call call, final Response originalResponse) throws IOException {

                // Counted before the body is checked, so non-2xx responses also use up an index.
                // Only the branches below send the next item.
                request_count_resum++;
                resumBean = new RateBean();

                try {
                    // A non-2xx response is counted but not recorded, and the batch stops here.
                    if (originalResponse.isSuccessful()) {

                        final String responseBodyX = originalResponse.body().string();

                        _constants.debug(responseBodyX);

                        // This is a plain substring test, so any body containing the text "errors"
                        // is treated as a failure. Such a body must then parse with an "errors"
                        // object holding "message", or the outer catch ends the batch.
                        if (responseBodyX.contains("errors")) {
                            final JSONObject jObject = new JSONObject(responseBodyX);
                            final String errors = jObject.getJSONObject("errors").getString("message");

                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {

                                    try {

                                        // A failed item stays in the send list. Only the failure
                                        // counter and the resums row change.
                                        total_failed_resum++;

                                        resumBean.setItemNo(send.getItemNo());
                                        resumBean.setStatus("N");

                                        resums.add(resumBean);

                                        resumAdapter.notifyDataSetChanged();

                                        ((MainActivity) getContext()).text_view_failed_resum_sendlist.setText(String.valueOf(total_failed_resum));
                                        ((MainActivity) getContext()).text_view_current_count3_resum_sendlist.setText(String.valueOf(request_count_resum));

                                        refresh_recycler_view_resum();

                                        // Sends the next selected item. Otherwise this was the
                                        // last one, and the progress popup is closed and the
                                        // completion alert is shown.
                                        if (request_count_resum < list_selected_resum.size()) {
                                            resumProduct(list_selected_resum.get(request_count_resum), market);
                                        } else {

                                            ((MainActivity) getContext()).pwResum_sendlist.dismiss();
                                            // Both progress panels are hidden only if the
                                            // in-progress one is still visible.
                                            if (((MainActivity) getContext()).rl_send_ing_resum_sendlist.getVisibility() == View.VISIBLE) {
                                                ((MainActivity) getContext()).rl_send_ing_resum_sendlist.setVisibility(View.GONE);
                                                ((MainActivity) getContext()).rl_send_complete_resum_sendlist.setVisibility(View.GONE);
                                            }

                                            SpannableString content = new SpannableString("선택한상품의 재입고처리가 완료되었습니다");
                                            // Characters 7 to 12 of the message are colored red.
                                            // "선택한상품의" takes indexes 0–5 and the space takes 6, so
                                            // the highlighted part is "재입고처리".
                                            content.setSpan(new ForegroundColorSpan(Color.parseColor("#DC1010")), 7, 12, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                                            pwAlert.showAtLocation(checkbox_all, Gravity.BOTTOM, 0, 0);
                                            setBackgroundAlpha(0.5f);
                                            text_view_msg.setText(content);

                                            text_view_msg2.setVisibility(View.GONE);
                                            text_view_cancel_alert.setVisibility(View.GONE);

                                            image_view_icon.setBackgroundResource(R.drawable.icon_l001_2);

                                            text_view_ok.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View view) {
                                                    pwAlert.dismiss();
                                                }
                                            });

                                            // The notification is only posted for the sold-out
                                            // list.
                                            if (status.equals("SOLDOUT")) {
                                                _constants.sendNotification(getContext(),
                                                        "send_list_update",
                                                        "품절전송상품 재입고",
                                                        "선택한상품의 재입고처리가 완료되었습니다", market);
                                            }
                                        }

                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });

                            return;
                        }

                        // A body without "errors" must carry ResponseType, or the outer catch ends
                        // the batch without moving on.
                        final JSONObject jObject = new JSONObject(responseBodyX);
                        final String responseType = jObject.getString("ResponseType");

                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                try {

                                    // Any ResponseType other than "SUCCESS" is neither counted nor
                                    // recorded, and no further item is sent.
                                    if (responseType.equals("SUCCESS")) {

                                        total_success_resum++;

                                        ((MainActivity) getContext()).text_view_success_resum_sendlist.setText(String.valueOf(total_success_resum));
                                        ((MainActivity) getContext()).text_view_current_count3_resum_sendlist.setText(String.valueOf(request_count_resum));

                                        resumBean.setItemNo(send.getItemNo());
                                        resumBean.setStatus("Y");

                                        resums.add(resumBean);
                                        rateAdapter.notifyDataSetChanged();

                                        refresh_recycler_view_resum();

                                        // Removes only the first row whose itemNo matches.
                                        // Duplicates of the same itemNo stay in the list.
                                        for (int i = 0; i < list.size(); i++) {
                                            if (list.get(i).getItemNo().equals(send.getItemNo())) {

                                                adapter.remove(i);
                                                break;
                                            }
                                        }

                                        // Shows the empty-state view once the last row has been
                                        // removed.
                                        if (list.size() > 0) {

                                            ll_no_data.setVisibility(View.GONE);
                                        } else {

                                            ll_no_data.setVisibility(View.VISIBLE);
                                        }

                                        // This uses the same continuation rule as the error
                                        // branch, so success and failure both move the batch
                                        // forward.
                                        if (request_count_resum < list_selected_resum.size()) {
                                            resumProduct(list_selected_resum.get(request_count_resum), market);
                                        } else {


                                            ((MainActivity) getContext()).pwResum_sendlist.dismiss();
                                            if (((MainActivity) getContext()).rl_send_ing_resum_sendlist.getVisibility() == View.VISIBLE) {
                                                ((MainActivity) getContext()).rl_send_ing_resum_sendlist.setVisibility(View.GONE);
                                                ((MainActivity) getContext()).rl_send_complete_resum_sendlist.setVisibility(View.GONE);
                                            }

                                            SpannableString content = new SpannableString("선택한상품의 재입고처리가 완료되었습니다");
                                            content.setSpan(new ForegroundColorSpan(Color.parseColor("#DC1010")), 7, 12, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                                            pwAlert.showAtLocation(checkbox_all, Gravity.BOTTOM, 0, 0);
                                            setBackgroundAlpha(0.5f);
                                            text_view_msg.setText(content);

                                            text_view_msg2.setVisibility(View.GONE);
                                            text_view_cancel_alert.setVisibility(View.GONE);

                                            image_view_icon.setBackgroundResource(R.drawable.icon_l001_2);

                                            text_view_ok.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View view) {
                                                    pwAlert.dismiss();
                                                }
                                            });

                                            if (status.equals("SOLDOUT")) {
                                                _constants.sendNotification(getContext(),
                                                        "send_list_update",
                                                        "품절전송상품 재입고",
                                                        "선택한상품의 재입고처리가 완료되었습니다", market);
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
                    _constants.debug("====================" + e.getMessage());
                }
            }
        });
    }

}
