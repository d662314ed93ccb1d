package com.meldanor.speedgo.fragments;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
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
import java.util.Objects;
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
 * Fragment that marks products as sold out one at a time and tallies the results in sold_outs and
 * in the success, failed and current counters on MainActivity.
 */
public class MainFragment extends AppFragment implements View.OnClickListener, PopupWindow.OnDismissListener {

    private Constants _constants = Constants.getInstance();

    public ArrayList<SoldOutBean> sold_outs = new ArrayList<>();
    public SoldOutAdapter soldOutAdapter;
    int totalCount_ss_soldOut = 0;
    int totalCount_cp_soldOut = 0;
    int totalCount_es_soldOut = 0;
    int totalCount_lo_soldOut = 0;
    int totalCount_iac_soldOut = 0;
    int totalCount_gmkt_soldOut = 0;
    int page_soldOut = 1;
    ArrayList<SendBean> list_soldOut = new ArrayList<>();
    int request_count_soldOut = 0;
    int total_success_soldOut = 0;
    int total_failed_soldOut = 0;
    public boolean is_stop_soldOut = false;
    SoldOutBean soldOutBean;
    LinearLayout ll_soldOut;
    public PopupWindow pwAlert;
    public TextView text_view_msg;
    public TextView text_view_cancel_alert;
    public ImageView image_view_icon;
    public TextView text_view_ok;

    /**
     * Sends one item to the soldOutProduct endpoint. The next item is sent only from this call's
     * response handler, so at most one request is in flight and items go out in list order.
     */
    private void soldOutProduct(final SendBean list_soldout, final String market) {

        // Throws NullPointerException before any request is built if the Constants instance is
        // null.
        Objects.requireNonNull(_constants);
        String server_url = "https://api.example/api/v1/soldOutProduct";

        HttpUrl url = HttpUrl.parse(server_url).newBuilder().build();
        Constants.debug(url.toString());
        FormBody body = null;
        // Only "ss" sends the sstore field and only "es" sends the estore field. Every other
        // market sends just market, itemNo and productId.
        if (market.equals("ss")) {
            body = new FormBody.Builder()
                    .add("market", market)
                    .add("itemNo", list_soldout.getItemNo())
                    .add("productId", list_soldout.getProductId())
                    .add("sstore", list_soldout.getSstore())
                    .build();
        } else if (market.equals("es")) {
            body = new FormBody.Builder()
                    .add("market", market)
                    .add("itemNo", list_soldout.getItemNo())
                    .add("productId", list_soldout.getProductId())
                    .add("estore", list_soldout.getEstore())
                    .build();
        } else {
            body = new FormBody.Builder()
                    .add("market", market)
                    .add("itemNo", list_soldout.getItemNo())
                    .add("productId", list_soldout.getProductId())
                    .build();
        }
        OkHttpClient client = new OkHttpClient().newBuilder()
                .readTimeout(60, TimeUnit.SECONDS)
                .writeTimeout(60, TimeUnit.SECONDS)
                .connectTimeout(30, TimeUnit.SECONDS)
                .build();
        Request request = new Request.Builder()
                .url(url.toString())
                .post(body)
                .addHeader("Content-Type", "application/json")
                .addHeader("Authorization", "Bearer " + _constants.getServerToken(getContext()))
                .build();
        Constants.debug(Constants.bodyToString(request));

        // The response handler runs on an OkHttp background thread. All view and adapter updates
        // below are posted to the UI thread through runOnUiThread.
        SpeedgoApplication.getInstance().okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A transport failure does not increment request_count_soldOut and sends no
                // further item, so the run ends at this item.
                dismissProgressDialog();
                e.printStackTrace();
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Any exception from the toast is caught so it cannot escape on the UI
                        // thread.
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
                // The count rises for every HTTP response, including error bodies and non-2xx
                // codes, before anything is parsed. It is both the number of items handled and the
                // index of the next one. For example, after the third response it is 3 and
                // list_soldOut.get(3), the fourth item, goes next.
                ++request_count_soldOut;
                // The runnables below read this field rather than a local. No later response can
                // replace it first, because the next request is sent only from inside those
                // runnables.
                soldOutBean = new SoldOutBean();
                try {
                    // A non-2xx response is counted but records nothing and sends nothing further.
                    if (response.isSuccessful()) {
                        String result = response.body().string();
                        Constants.debug(result);
                        // This is a plain substring test on the body. If the body contains
                        // "errors" but has no "errors" object, getJSONObject throws, the outer
                        // catch logs it, and the run stops.
                        if (result.contains("errors")) {
                            JSONObject object_result = new JSONObject(result);
                            JSONObject errors = object_result.getJSONObject("errors");
                            final String message = errors.getString("message");
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        ++total_failed_soldOut;
                                        soldOutBean.setItemNo(list_soldout.getItemNo());
                                        soldOutBean.setStatus("N");
                                        soldOutBean.setMarket(market);
                                        sold_outs.add(soldOutBean);
                                        soldOutAdapter.notifyDataSetChanged();
                                        refresh_recycler_view_sold_out();
                                        // Runs only once the whole fetched list has been handled
                                        // and the user has not stopped. If fewer items were
                                        // fetched than the six market totals add up to,
                                        // getMainSoldout is called again for the same market. For
                                        // example, 100 fetched against a sum of 250 keeps the
                                        // market.
                                        if (!is_stop_soldOut && request_count_soldOut == list_soldOut.size()) {
                                            if (list_soldOut.size() < totalCount_ss_soldOut + totalCount_cp_soldOut + totalCount_es_soldOut + totalCount_lo_soldOut + totalCount_iac_soldOut + totalCount_gmkt_soldOut) {
                                                getMainSoldout(request_count_soldOut, market);
                                                return;
                                            }
                                            // Resets the page counter before moving to the next
                                            // market. The order is ss, cp, es, lo, wmp, iac, gmkt,
                                            // itp. After itp nothing is chained, and control falls
                                            // through to the counters and the completion path.
                                            page_soldOut = 1;
                                            if (market.equals("ss")) {
                                                getMainSoldout(request_count_soldOut, "cp");
                                                return;
                                            }
                                            if (market.equals("cp")) {
                                                getMainSoldout(request_count_soldOut, "es");
                                                return;
                                            }
                                            if (market.equals("es")) {
                                                getMainSoldout(request_count_soldOut, "lo");
                                                return;
                                            }
                                            if (market.equals("lo")) {
                                                getMainSoldout(request_count_soldOut, "wmp");
                                                return;
                                            }
                                            if (market.equals("wmp")) {
                                                getMainSoldout(request_count_soldOut, "iac");
                                                return;
                                            }
                                            if (market.equals("iac")) {
                                                getMainSoldout(request_count_soldOut, "gmkt");
                                                return;
                                            }
                                            if (market.equals("gmkt")) {
                                                getMainSoldout(request_count_soldOut, "itp");
                                                return;
                                            }
                                            if (market.equals("itp")) {
                                            }
                                        }
                                        // The on-screen counters change only while the count has
                                        // not passed the list size.
                                        if (request_count_soldOut <= list_soldOut.size()) {
                                            ((MainActivity) getContext()).text_view_success_SoldOut_main.setText(String.valueOf(total_success_soldOut));
                                            ((MainActivity) getContext()).text_view_failed_SoldOut_main.setText(String.valueOf(total_failed_soldOut));
                                            ((MainActivity) getContext()).text_view_current_count3_soldOut_main.setText(String.valueOf(request_count_soldOut));
                                        }
                                        // While items remain and the user has not stopped, the
                                        // next item is sent with the same market. Otherwise the
                                        // progress popup closes and the completion alert is
                                        // prepared.
                                        if (request_count_soldOut < list_soldOut.size() && !is_stop_soldOut) {
                                            soldOutProduct(list_soldOut.get(request_count_soldOut), market);
                                        } else {
                                            if (((MainActivity) getContext()).rl_send_ing_soldOut_main.getVisibility() == View.VISIBLE) {
                                                ((MainActivity) getContext()).rl_send_ing_soldOut_main.setVisibility(View.GONE);
                                                ((MainActivity) getContext()).rl_send_complete_soldOut_main.setVisibility(View.GONE);
                                            }

                                            ((MainActivity) getContext()).pwSoldOut_main.dismiss();

                                            SpannableString content = new SpannableString("품절상품업데이트가 완료되었습니다");
                                            // Colours the first eight characters of the message,
                                            // "품절상품업데이트", red.
                                            content.setSpan(new ForegroundColorSpan(Color.parseColor("#DC1010")), 0, 8, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                                            // After a stop, the alert and the notification are
                                            // skipped, but the progress popup is still dismissed
                                            // and the alert's text is still set.
                                            if (!is_stop_soldOut) {
                                                pwAlert.showAtLocation(ll_soldOut, Gravity.BOTTOM, 0, 0);
                                                setBackgroundAlpha(0.5f);
                                                _constants.sendNotification(getContext(), "main_soldout", "품절상품업데이트", "품절상품업데이트가 완료되었습니다", "");
                                            }
                                            text_view_msg.setText(content);
                                            text_view_cancel_alert.setVisibility(View.GONE);
                                            image_view_icon.setBackgroundResource(R.drawable.icon_l001_2);
                                            // OK only dismisses the alert and starts nothing
                                            // further.
                                            text_view_ok.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    pwAlert.dismiss();
                                                }
                                            });
                                        }

                                    } catch (Exception ex) {
                                        // An exception here stops the run, because the next item
                                        // is sent from inside this block.
                                        ex.printStackTrace();
                                    }
                                }
                            });
                        } else {
                            JSONObject object_result = new JSONObject(result);
                            // getString throws if any of these keys is missing. The outer catch
                            // then logs it, and nothing is counted on screen or sent further.
                            final String  ResponseType   = object_result.getString("ResponseType");
                            final String  SUCCESS_MSG    = object_result.getString("SUCCESS_MSG");
                            final String  productId    = object_result.getString("productId");

                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        // On "ERROR", the server's SUCCESS_MSG is shown as a toast
                                        // and the progress popup closes. This item is not added to
                                        // sold_outs or the counters, and no further item is sent.
                                        if(ResponseType.equals("ERROR")) {
                                            showToast(SUCCESS_MSG);
                                            ((MainActivity) getContext()).pwSoldOut_main.dismiss();
                                            return;
                                        }
                                        // A ResponseType other than "ERROR" or "SUCCESS" records
                                        // nothing and sends nothing further, so the run ends.
                                        if(ResponseType.equals("SUCCESS")) {
                                            ++total_success_soldOut;
                                            soldOutBean.setItemNo(list_soldout.getItemNo());
                                            soldOutBean.setStatus("Y");
                                            soldOutBean.setMarket(market);
                                            sold_outs.add(soldOutBean);
                                            soldOutAdapter.notifyDataSetChanged();
                                            refresh_recycler_view_sold_out();

                                            // Same end-of-list handling as the error-body branch:
                                            // refetch the same market while the six market totals
                                            // exceed the list size, else reset the page and move
                                            // to the next market.
                                            if (!is_stop_soldOut && request_count_soldOut == list_soldOut.size()) {
                                                if (list_soldOut.size() < totalCount_ss_soldOut + totalCount_cp_soldOut + totalCount_es_soldOut + totalCount_lo_soldOut + totalCount_iac_soldOut + totalCount_gmkt_soldOut) {
                                                    getMainSoldout(request_count_soldOut, market);
                                                    return;
                                                }
                                                page_soldOut = 1;
                                                if (market.equals("ss")) {
                                                    getMainSoldout(request_count_soldOut, "cp");
                                                    return;
                                                }
                                                if (market.equals("cp")) {
                                                    getMainSoldout(request_count_soldOut, "es");
                                                    return;
                                                }
                                                if (market.equals("es")) {
                                                    getMainSoldout(request_count_soldOut, "lo");
                                                    return;
                                                }
                                                if (market.equals("lo")) {
                                                    getMainSoldout(request_count_soldOut, "wmp");
                                                    return;
                                                }
                                                if (market.equals("wmp")) {
                                                    getMainSoldout(request_count_soldOut, "iac");
                                                    return;
                                                }
                                                if (market.equals("iac")) {
                                                    getMainSoldout(request_count_soldOut, "gmkt");
                                                    return;
                                                }
                                                if (market.equals("gmkt")) {
                                                    getMainSoldout(request_count_soldOut, "itp");
                                                    return;
                                                }
                                                if (market.equals("itp")) {
                                                }
                                            }
                                            if (request_count_soldOut <= list_soldOut.size()) {
                                                ((MainActivity) getContext()).text_view_success_SoldOut_main.setText(String.valueOf(total_success_soldOut));
                                                ((MainActivity) getContext()).text_view_failed_SoldOut_main.setText(String.valueOf(total_failed_soldOut));
                                                ((MainActivity) getContext()).text_view_current_count3_soldOut_main.setText(String.valueOf(request_count_soldOut));
                                            }

                                            // Sends the next unhandled item, indexed by the count
                                            // of responses so far.
                                            if (request_count_soldOut < list_soldOut.size() && !is_stop_soldOut) {
                                                soldOutProduct(list_soldOut.get(request_count_soldOut), market);
                                            } else {
                                                if (((MainActivity) getContext()).rl_send_ing_soldOut_main.getVisibility() == View.VISIBLE) {
                                                    ((MainActivity) getContext()).rl_send_ing_soldOut_main.setVisibility(View.GONE);
                                                    ((MainActivity) getContext()).rl_send_complete_soldOut_main.setVisibility(View.GONE);
                                                }

                                                ((MainActivity) getContext()).pwSoldOut_main.dismiss();

                                                SpannableString content = new SpannableString("품절상품업데이트가 완료되었습니다");
                                                content.setSpan(new ForegroundColorSpan(Color.parseColor("#DC1010")), 0, 8, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                                                // The completion alert and notification appear only
                                                // when the run ended without a stop.
                                                if (!is_stop_soldOut) {
                                                    pwAlert.showAtLocation(ll_soldOut, Gravity.BOTTOM, 0, 0);
                                                    setBackgroundAlpha(0.5f);
                                                    _constants.sendNotification(getContext(), "main_soldout", "품절상품업데이트", "품절상품업데이트가 완료되었습니다", "");
                                                }
                                                text_view_msg.setText(content);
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
                                    } catch (Exception ex) {
                                        // An exception here stops the run, because the next item
                                        // is sent from inside this block.
                                        ex.printStackTrace();
                                    }
                                }
                            });
                        }
                    }
                } catch (Exception e) {
                    // Catches JSON parsing and body-reading errors from the background thread.
                    // Nothing is shown to the user, and the run stops at this item.
                    e.printStackTrace();
                    Constants.debug("====================" + e.getMessage());
                }
            }
        });
    }
}
