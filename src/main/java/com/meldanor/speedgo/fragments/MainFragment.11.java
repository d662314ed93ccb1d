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
 * Fragment that runs the restock update ("resum") one item at a time. Each request is sent only
 * from the callback of the previous one, so only one request from this chain is in flight at a
 * time.
 */
public class MainFragment extends AppFragment implements View.OnClickListener, PopupWindow.OnDismissListener {

    private Constants _constants = Constants.getInstance();
    
    /**
     * Result rows for the list, one per answered item. Items that fail before a row is built, such
     * as with a bad status or unparsable JSON, never appear here.
     */
    public ArrayList<SoldOutBean> resums = new ArrayList<>();
    SoldOutBean resumBean;
    public SoldOutAdapter resumAdapter;

    /**
     * Per-market totals. Their sum decides whether more pages of the current market remain before
     * moving to the next market.
     */
    int totalCount_ss_resum, totalCount_cp_resum, totalCount_es_resum, totalCount_lo_resum, totalCount_iac_resum, totalCount_gmkt_resum;
    /**
     * request_count_resum counts every response received, success or not, and doubles as the index
     * of the next item in list_resum.
     */
    int request_count_resum, total_success_resum, total_failed_resum;
    /**
     * Checked before each follow-up request. Once set, the chain stops after the current response
     * and the completion alert is not shown.
     */
    public boolean is_stop_resum;
    /**
     * Page number for the current market. It is reset to 1 whenever the chain moves on to the next
     * market.
     */
    int page_resum = 1;

    public PopupWindow pwAlert;
    LinearLayout ll_soldOut;
    public TextView text_view_msg, text_view_cancel_alert, text_view_ok;
    public ImageView image_view_icon;

    /**
     * Items waiting to be sent, consumed in order by index request_count_resum.
     */
    ArrayList<SendBean> list_resum = new ArrayList<>();
    
    /**
     * Sends one item of the given market and, from the response callback, either sends the next
     * item, asks getMainReinven for more, or finishes the run.
     */
    private void resumProduct(SendBean _bean, String market) {
        String requestUrl_ = "https://api.market-sync.example/api/v1/resumProduct";
        requestUrl_ = HttpUrl.parse(requestUrl_).newBuilder().build().toString();
        Constants.debug(requestUrl_);

        FormBody formBody_;

        // "ss" and "es" each carry one extra store field. Every other market sends only market,
        // itemNo and productId.
        if (market.equals("ss")) {
            formBody_ = new FormBody.Builder()
                    .add("market", market)
                    .add("itemNo", _bean.getItemNo())
                    .add("productId", _bean.getProductId())
                    .add("sstore", _bean.getSstore())
                    .build();
        } else if (market.equals("es")) {
            formBody_ = new FormBody.Builder()
                    .add("market", market)
                    .add("itemNo", _bean.getItemNo())
                    .add("productId", _bean.getProductId())
                    .add("estore", _bean.getEstore())
                    .build();
        } else {
            formBody_ = new FormBody.Builder()
                    .add("market", market)
                    .add("itemNo", _bean.getItemNo())
                    .add("productId", _bean.getProductId())
                    .build();
        }

        OkHttpClient localClient = new OkHttpClient().newBuilder()
                .readTimeout(60, TimeUnit.SECONDS)
                .writeTimeout(60, TimeUnit.SECONDS)
                .connectTimeout(30, TimeUnit.SECONDS)
                .build();

        Request.Builder requestBuilder = new Request.Builder().url(requestUrl_).post(formBody_)
                .addHeader("Content-Type", "application/json")
                .addHeader("Authorization", "Bearer " + this._constants.getServerToken(getContext()));
        Request request_serverlogin = requestBuilder.build();
        Constants.debug(Constants.bodyToString(request_serverlogin));
        // Callbacks arrive on an OkHttp worker thread, so every view change below is posted with
        // runOnUiThread.
        SpeedgoApplication.getInstance().okHttpClient.newCall(request_serverlogin).enqueue(new Callback() {
            // The counter is not advanced here and no follow-up request is sent. Only a toast is
            // shown.
            public void onFailure(Call call, final IOException e) {
                dismissProgressDialog();
                e.printStackTrace();
                getActivity().runOnUiThread(new Runnable() {
                    public void run() {
                        try {
                            _constants.showToast(getContext(), e.getMessage());
                        } catch (Exception localException) {
                            localException.printStackTrace();
                        }
                    }
                });
            }

            public void onResponse(Call call, final Response response) throws IOException {
                // Incremented before the status check, so it also counts non-2xx replies. For
                // those, nothing else happens in this method: no row is added and no next request
                // is sent.
                request_count_resum++;
                resumBean = new SoldOutBean();
                try {
                    if (response.isSuccessful()) {
                        String mMessage = response.body().string();
                        Constants.debug(mMessage);
                        // This is a plain substring test on the body. Any reply containing
                        // "errors" is read as an error object with a "message" field.
                        if (mMessage.contains("errors")) { // 오류발생
                            JSONObject jsonObject = new JSONObject(mMessage);
                            JSONObject jsonObject2 = jsonObject.getJSONObject("errors");
                            String s = jsonObject2.getString("message");

                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        total_failed_resum++;
                                        resumBean.setItemNo(_bean.getItemNo());
                                        resumBean.setStatus("N");
                                        resumBean.setMarket(market);
                                        resums.add(resumBean);

                                        resumAdapter.notifyDataSetChanged();
                                        refresh_recycler_view_resum();

                                        // This runs only after the last queued item has been
                                        // answered. It decides whether to fetch another page,
                                        // switch markets or finish.
                                        if (!is_stop_resum && request_count_resum == list_resum.size()) {
                                            // If fewer items have been queued than the markets
                                            // report in total, the next page of the same market is
                                            // requested. Example: with 100 queued and totals of
                                            // 150, another page of the current market is
                                            // requested.
                                            if (list_resum.size() < totalCount_ss_resum + totalCount_cp_resum + totalCount_es_resum + totalCount_lo_resum + totalCount_iac_resum + totalCount_gmkt_resum) {
                                                // The return skips the counter update and the
                                                // completion handling below, leaving the
                                                // continuation to getMainReinven.
                                                getMainReinven(request_count_resum, market);
                                                return;
                                            } else {
                                                // Markets advance in a fixed order: ss, cp, es, lo,
                                                // wmp, iac, gmkt, itp. After "itp" nothing is
                                                // requested, and control falls through to the
                                                // completion block.
                                                page_resum = 1;
                                                if (market.equals("ss")) {
                                                    getMainReinven(request_count_resum, "cp");
                                                    return;
                                                } else if (market.equals("cp")) {
                                                    getMainReinven(request_count_resum, "es");
                                                    return;
                                                } else if (market.equals("es")) {
                                                    getMainReinven(request_count_resum, "lo");
                                                    return;
                                                } else if (market.equals("lo")) {
                                                    getMainReinven(request_count_resum, "wmp");
                                                    return;
                                                } else if (market.equals("wmp")) {
                                                    getMainReinven(request_count_resum, "iac");
                                                    return;
                                                } else if (market.equals("iac")) {
                                                    getMainReinven(request_count_resum, "gmkt");
                                                    return;
                                                } else if (market.equals("gmkt")) {
                                                    getMainReinven(request_count_resum, "itp");
                                                    return;
                                                } else if (market.equals("itp")) {
                                                    // 끝
                                                }
                                            }
                                        }

                                        // The counters are shown only while the count stays within
                                        // the queue size.
                                        if (request_count_resum <= list_resum.size()) {
                                            ((MainActivity) getContext()).text_view_success_resum_main.setText(String.valueOf(total_success_resum));
                                            ((MainActivity) getContext()).text_view_failed_resum_main.setText(String.valueOf(total_failed_resum));
                                            ((MainActivity) getContext()).text_view_current_count3_resum_main.setText(String.valueOf(request_count_resum));
                                        }

                                        // The next item's index equals the number of responses so
                                        // far. For example, after 3 responses list_resum.get(3) is
                                        // sent.
                                        if (request_count_resum < list_resum.size() && !is_stop_resum) {
                                            resumProduct(list_resum.get(request_count_resum), market);
                                        } else {
                                            // This point is reached when the queue is exhausted or
                                            // the run was stopped. In either case the progress
                                            // views are hidden and pwResum_main is closed.
                                            if (((MainActivity) getContext()).rl_send_ing_resum_main.getVisibility() == View.VISIBLE) {
                                                ((MainActivity) getContext()).rl_send_ing_resum_main.setVisibility(View.GONE);
                                                ((MainActivity) getContext()).rl_send_complete_resum_main.setVisibility(View.GONE);
                                            }
                                            ((MainActivity) getContext()).pwResum_main.dismiss();

                                            String str = "재입고상품업데이트가 완료되었습니다";
                                            SpannableString s_str = new SpannableString(str);
                                            // Colours the first 9 characters of the message, which
                                            // is the leading phrase before the particle. This
                                            // keeps the same range as the string on the matching
                                            // success path.
                                            s_str.setSpan(new ForegroundColorSpan(Color.parseColor("#DC1010")), 0, 9, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

                                            // A stopped run closes the progress popup silently,
                                            // without the alert or the system notification. The
                                            // alert text below is still prepared.
                                            if (!is_stop_resum) {
                                                pwAlert.showAtLocation(ll_soldOut, Gravity.BOTTOM, 0, 0);
                                                setBackgroundAlpha(0.5F);
                                                _constants.sendNotification(getContext(), "main_reinven", "재입고상품업데이트", "재입고상품업데이트가 완료되었습니다", "");
                                            }

                                            text_view_msg.setText(s_str);
                                            text_view_cancel_alert.setVisibility(View.GONE);
                                            image_view_icon.setBackgroundResource(R.drawable.icon_l001_2);
                                            // The listener is replaced on every completion, so
                                            // only one handler ever closes pwAlert.
                                            text_view_ok.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    pwAlert.dismiss();
                                                }
                                            });
                                        }

                                    } catch (Exception localException) {
                                        localException.printStackTrace();
                                    }
                                }
                            });
                        } else {
                            // getString throws if any of the three keys is missing. The outer
                            // catch then drops the reply after the counter has already moved.
                            JSONObject jsonObject = new JSONObject(mMessage);

                            final String ResponseType = jsonObject.getString("ResponseType");
                            final String SUCCESS_MSG = jsonObject.getString("SUCCESS_MSG");
                            final String productId = jsonObject.getString("productId");

                            getActivity().runOnUiThread(new Runnable() {
                                public void run() {
                                    try {
                                        // Only "SUCCESS" is handled. Any other ResponseType adds
                                        // no row, updates no counter and sends no next request.
                                        if(ResponseType.equals("SUCCESS")){
                                            total_success_resum++;
                                            resumBean.setItemNo(_bean.getItemNo());
                                            resumBean.setStatus("Y");
                                            resumBean.setMarket(market);
                                            resums.add(resumBean);

                                            resumAdapter.notifyDataSetChanged();
                                            refresh_recycler_view_resum();

                                            // The continuation logic here mirrors the error branch
                                            // above, so changes to the market order or paging must
                                            // be made in both places.
                                            if (!is_stop_resum && request_count_resum == list_resum.size()) {
                                                if (list_resum.size() < totalCount_ss_resum + totalCount_cp_resum + totalCount_es_resum + totalCount_lo_resum + totalCount_iac_resum + totalCount_gmkt_resum) {
                                                    getMainReinven(request_count_resum, market);
                                                    return;
                                                } else {
                                                    page_resum = 1;
                                                    if (market.equals("ss")) {
                                                        getMainReinven(request_count_resum, "cp");
                                                        return;
                                                    } else if (market.equals("cp")) {
                                                        getMainReinven(request_count_resum, "es");
                                                        return;
                                                    } else if (market.equals("es")) {
                                                        getMainReinven(request_count_resum, "lo");
                                                        return;
                                                    } else if (market.equals("lo")) {
                                                        getMainReinven(request_count_resum, "wmp");
                                                        return;
                                                    } else if (market.equals("wmp")) {
                                                        getMainReinven(request_count_resum, "iac");
                                                        return;
                                                    } else if (market.equals("iac")) {
                                                        getMainReinven(request_count_resum, "gmkt");
                                                        return;
                                                    } else if (market.equals("gmkt")) {
                                                        getMainReinven(request_count_resum, "itp");
                                                        return;
                                                    } else if (market.equals("itp")) {
                                                        // 끝
                                                    }
                                                }
                                            }

                                            if (request_count_resum <= list_resum.size()) {
                                                ((MainActivity) getContext()).text_view_success_resum_main.setText(String.valueOf(total_success_resum));
                                                ((MainActivity) getContext()).text_view_failed_resum_main.setText(String.valueOf(total_failed_resum));
                                                ((MainActivity) getContext()).text_view_current_count3_resum_main.setText(String.valueOf(request_count_resum));
                                            }

                                            // The next item is taken by index, as in the error
                                            // branch.
                                            if (request_count_resum < list_resum.size() && !is_stop_resum) {
                                                resumProduct(list_resum.get(request_count_resum), market);
                                            } else {
                                                if (((MainActivity) getContext()).rl_send_ing_resum_main.getVisibility() == View.VISIBLE) {
                                                    ((MainActivity) getContext()).rl_send_ing_resum_main.setVisibility(View.GONE);
                                                    ((MainActivity) getContext()).rl_send_complete_resum_main.setVisibility(View.GONE);
                                                }
                                                ((MainActivity) getContext()).pwResum_main.dismiss();

                                                String str = "재입고상품업데이트가 완료되었습니다";
                                                SpannableString s_str = new SpannableString(str);
                                                // Same 9-character highlight as the error branch.
                                                // The start and end offsets must follow the message
                                                // text if it changes.
                                                s_str.setSpan(new ForegroundColorSpan(Color.parseColor("#DC1010")), 0, 9, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

                                                if (!is_stop_resum) {
                                                    pwAlert.showAtLocation(ll_soldOut, Gravity.BOTTOM, 0, 0);
                                                    setBackgroundAlpha(0.5F);
                                                    _constants.sendNotification(getContext(), "main_reinven", "재입고상품업데이트", "재입고상품업데이트가 완료되었습니다", "");
                                                }
                                                text_view_msg.setText(s_str);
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
                                    } catch (Exception localException) {
                                        localException.printStackTrace();
                                    }
                                }
                            });
                        }
                    }
                } catch(Exception e) {
                    e.printStackTrace();
                    Constants.debug("====================" + e.getMessage());
                }
            }
        });
    }

}
