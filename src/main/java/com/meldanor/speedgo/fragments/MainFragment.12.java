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
import com.meldanor.speedgo.bean.SendBean;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

// This file shows one part of the class MainFragment, the part that loads
// the price-market product list page by page and reports the result to the UI.
public class MainFragment extends AppFragment implements View.OnClickListener, PopupWindow.OnDismissListener {
    private Constants _constants = Constants.getInstance();

    public boolean is_stop_price;
    public ImageView image_view_icon;
    public PopupWindow pwAlert;
    public TextView text_view_msg;
    public TextView text_view_cancel_alert;
    public TextView text_view_ok;

    LinearLayout ll_soldOut;
    int totalCount_ss_price, totalCount_cp_price, totalCount_es_price, totalCount_lo_price, totalCount_wmp_price, totalCount_iac_price, totalCount_gmkt_price, totalCount_itp_price;
    int total_failed_price, total_success_price;
    int page_price = 1;

    ArrayList<SendBean> list_price = new ArrayList<>();
    ArrayList<SendBean> price_send_failds = new ArrayList<>();

    /**
     * Fetches one page of up to 30 price-market items for one market, then hands item
     * request_count of list_price to sendProduct. Markets are walked in a fixed order: ss, cp, es,
     * lo, wmp, iac, gmkt, itp. An empty page moves to the next market, and after itp the summary
     * popup is shown.
     */
    private void getMainPrice(final int request_count, final String market) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ((MainActivity) getContext()).progress_bar_price_main.setVisibility(View.VISIBLE);
            }
        });

        HttpUrl.Builder builder = HttpUrl.parse("https://api.market-sync.example/api/v1/getMainPrice").newBuilder();
        builder.addQueryParameter("market", market);
        builder.addQueryParameter("pg", String.valueOf(page_price));
        builder.addQueryParameter("sz", "30");
        String url = builder.build().toString();
        _constants.debug(url);
        OkHttpClient client = new OkHttpClient();

        Request request = new Request.Builder()
                .url(url)
                .addHeader("Content-Type", "application/json")
                .addHeader("Authorization", "Bearer " + _constants.getServerToken(getContext()))
                .build();
        // enqueue runs these callbacks on a background thread, so every view change below goes
        // through runOnUiThread.
        SpeedgoApplication.getInstance().okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                e.printStackTrace();
                // The progress bar is hidden only in onResponse, so after a failure it stays
                // visible and no further market is requested.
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
            public void onResponse(Call call, final Response response) throws IOException {
                // The bar is hidden before the body is parsed, so it is gone even when parsing
                // throws; the next page request shows it again.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ((MainActivity) getContext()).progress_bar_price_main.setVisibility(View.GONE);
                    }
                });
                try {
                    // A non-2xx response does nothing beyond hiding the bar, and the chain stops
                    // here.
                    if (response.isSuccessful()) {
                        String res = response.body().string();
                        _constants.debug(res);
                        // Any body containing the text "errors" anywhere is routed to
                        // errorResponse before JSON parsing.
                        if (res.contains("errors")) {
                            _constants.errorResponse(getContext(), res);
                        } else {
                            JSONObject jsonObject = new JSONObject(res);
                            // Only these eight codes store a total. Any other code updates no
                            // count and, on an empty page, starts no next request.
                            if (market.equals("ss")) {
                                totalCount_ss_price = jsonObject.getInt("total");
                            } else if (market.equals("cp")) {
                                totalCount_cp_price = jsonObject.getInt("total");
                            } else if (market.equals("es")) {
                                totalCount_es_price = jsonObject.getInt("total");
                            } else if (market.equals("lo")) {
                                totalCount_lo_price = jsonObject.getInt("total");
                            } else if (market.equals("wmp")) {
                                totalCount_wmp_price = jsonObject.getInt("total");
                            } else if (market.equals("iac")) {
                                totalCount_iac_price = jsonObject.getInt("total");
                            } else if (market.equals("gmkt")) {
                                totalCount_gmkt_price = jsonObject.getInt("total");
                            } else if (market.equals("itp")) {
                                totalCount_itp_price = jsonObject.getInt("total");
                            }

                            // A null "data" marks the end of this market. The page is reset to 1
                            // before the recursive call, so the next market starts at its first
                            // page.
                            if (jsonObject.isNull("data")) {
                                page_price = 1;
                                if (market.equals("ss")) {
                                    getMainPrice(request_count, "cp");
                                } else if (market.equals("cp")) {
                                    getMainPrice(request_count, "es");
                                } else if (market.equals("es")) {
                                    getMainPrice(request_count, "lo");
                                } else if (market.equals("lo")) {
                                    getMainPrice(request_count, "wmp");
                                } else if (market.equals("wmp")) {
                                    getMainPrice(request_count, "iac");
                                } else if (market.equals("iac")) {
                                    getMainPrice(request_count, "gmkt");
                                } else if (market.equals("gmkt")) {
                                    getMainPrice(request_count, "itp");
                                } else if (market.equals("itp")) {
                                    getActivity().runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            ((MainActivity) getContext()).text_view_success_price_main.setText(String.valueOf(total_success_price));
                                            ((MainActivity) getContext()).text_view_failed_price_main.setText(String.valueOf(total_failed_price));
                                            ((MainActivity) getContext()).pwPrice_main.dismiss();
                                            // Both send panels are hidden only when the sending
                                            // panel is currently visible.
                                            if (((MainActivity) getContext()).rl_send_ing_price_main.getVisibility() == View.VISIBLE) {
                                                ((MainActivity) getContext()).rl_send_ing_price_main.setVisibility(View.GONE);
                                                ((MainActivity) getContext()).rl_send_complete_price_main.setVisibility(View.GONE);
                                            }

                                            SpannableString SS_title = new SpannableString("가격변동상품업데이트가 완료되었습니다");
                                            // Indices 0 to 10 colour the first ten characters red.
                                            // With EXCLUSIVE_INCLUSIVE, text inserted at the
                                            // span's end is coloured too.
                                            SS_title.setSpan(new ForegroundColorSpan(Color.parseColor("#DC1010")), 0, 10, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

                                            // When is_stop_price is set, the popup and
                                            // notification are skipped, but the popup's text and
                                            // buttons are still updated below.
                                            if (!is_stop_price) {
                                                pwAlert.showAtLocation(ll_soldOut, Gravity.BOTTOM, 0, 0);
                                                setBackgroundAlpha(0.5f);
                                                _constants.sendNotification(getContext(), "main_price", "가격변동상품업데이트", "가격변동상품업데이트가 완료되었습니다", "");
                                            }
                                            text_view_msg.setText(SS_title);
                                            // The cancel button is hidden by default and only
                                            // reappears as the delete action when at least one
                                            // send failed.
                                            text_view_cancel_alert.setVisibility(View.GONE);
                                            image_view_icon.setBackgroundResource(R.drawable.icon_l001_2);

                                            if (price_send_failds.size() > 0) {
                                                text_view_cancel_alert.setText("실패상품삭제하기");
                                                text_view_cancel_alert.setVisibility(View.VISIBLE);
                                                text_view_cancel_alert.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        pwAlert.dismiss();
                                                        // Every entry in price_send_failds is passed to
                                                        // deleteProduct; the size is read again on each
                                                        // pass.
                                                        for (int i = 0; i < price_send_failds.size(); i++) {
                                                            deleteProduct(price_send_failds.get(i));
                                                        }
                                                    }
                                                });
                                            }
                                            text_view_ok.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    pwAlert.dismiss();
                                                }
                                            });
                                        }
                                    });
                                }
                            } else {
                                JSONArray jsonArray = jsonObject.getJSONArray("data");
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject data_list = jsonArray.getJSONObject(i);
                                    SendBean info = new SendBean();

                                    info.setItemNo(data_list.getString("itemNo"));
                                    info.setProductId(data_list.getString("productId"));
                                    info.setSstore(data_list.getString("sstore"));
                                    info.setEstore(data_list.getString("estore"));
                                    info.setTemplateNo(data_list.getString("templateNo"));

                                    // list_price is not cleared here, so items accumulate across
                                    // pages and markets. request_count indexes into this combined
                                    // list.
                                    list_price.add(info);
                                }
                                // The page is advanced before sendProduct, so the next call for
                                // this market fetches the following page.
                                page_price = page_price + 1;
                                sendProduct(list_price.get(request_count), market);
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
