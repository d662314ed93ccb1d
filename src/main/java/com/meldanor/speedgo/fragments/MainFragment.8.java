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

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

public class MainFragment extends AppFragment implements View.OnClickListener, PopupWindow.OnDismissListener {

    private Constants _constants = Constants.getInstance();
    int total_success_soldOut, total_failed_soldOut, totalCount_cp_soldOut, totalCount_ss_soldOut,
            totalCount_gmkt_soldOut, totalCount_es_soldOut, totalCount_lo_soldOut, totalCount_wmp_soldOut,
            totalCount_iac_soldOut, totalCount_itp_soldOut;
    public ArrayList<SoldOutBean> sold_outs = new ArrayList<>();
    int page_soldOut = 1;
    ArrayList<SendBean> list_soldOut = new ArrayList<>();
    public boolean is_stop_soldOut;
    public ArrayList<SoldOutBean> resums = new ArrayList<>(), prices = new ArrayList<>(), no_orders = new ArrayList<>();
    public SoldOutAdapter soldOutAdapter, resumAdapter, priceAdapter, noOrderAdapter;
    public PopupWindow pwAlert;
    public TextView text_view_cancel_alert, text_view_ok, text_view_msg;
    public ImageView image_view_icon;
    LinearLayout ll_soldOut;

    // Fetches one page of sold-out products for the given market; once a market has no more
    // data, moves on to the next market in order and finally shows the completion alert.
    private void getMainSoldout(final int request_count, final String market) {
        // This method is also called again from the OkHttp callback thread when moving to the next
        // market, so the progress bar must be shown through the UI thread.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ((MainActivity) getContext()).progress_bar_SoldOut_main.setVisibility(View.VISIBLE);
            }
        });
        // The page is 1-based and 30 rows long. page_soldOut is shared by all markets and is reset
        // to 1 before each switch to a new market.
        HttpUrl.Builder httpBuilder = HttpUrl.parse("https://api.shop.example/api/v1/getMainSoldout").newBuilder();
        httpBuilder.addQueryParameter("market", market);
        httpBuilder.addQueryParameter("pg", String.valueOf(page_soldOut));
        httpBuilder.addQueryParameter("sz", "30");
        String url = httpBuilder.build().toString();
        Constants.debug(url);

        OkHttpClient client = new OkHttpClient();
        Request request = new Request.Builder().url(url).addHeader("Content-Type", "application/json")
                .addHeader("Authorization", "Bearer " + _constants.getServerToken(getContext())).build();
        // Requests go through the application-wide client, not the local one built above.
        OkHttpClient okHttpClient = SpeedgoApplication.getInstance().okHttpClient;
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                e.printStackTrace();
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Any exception thrown while showing the toast is only logged, so a failed
                        // request ends quietly.
                        try {
                            _constants.showToast(getContext(), e.getMessage());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // OkHttp delivers responses on a background thread, so view changes are posted to
                // the UI thread. The bar is hidden for every response, including non-2xx ones,
                // which end the chain without further action.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ((MainActivity) getContext()).progress_bar_SoldOut_main.setVisibility(View.GONE);
                    }
                });
                try {
                    if (response.isSuccessful()) {
                        String body = response.body().string();
                        Constants.debug(body);
                        // Any body that contains the text "errors" anywhere is treated as an error
                        // response, and no further market is requested.
                        if (body.contains("errors")) {
                            _constants.errorResponse(getContext(), body);
                        } else {
                            JSONObject jsonObject = new JSONObject(body);
                            // The total for each market is recorded on every page, so the last
                            // page read wins. An unlisted market code leaves every counter
                            // unchanged.
                            if (market.equals("ss")) {
                                totalCount_ss_soldOut = jsonObject.getInt("total");
                            } else if (market.equals("cp")) {
                                totalCount_cp_soldOut = jsonObject.getInt("total");
                            } else if (market.equals("es")) {
                                totalCount_es_soldOut = jsonObject.getInt("total");
                            } else if (market.equals("lo")) {
                                totalCount_lo_soldOut = jsonObject.getInt("total");
                            } else if (market.equals("wmp")) {
                                totalCount_wmp_soldOut = jsonObject.getInt("total");
                            } else if (market.equals("iac")) {
                                totalCount_iac_soldOut = jsonObject.getInt("total");
                            } else if (market.equals("gmkt")) {
                                totalCount_gmkt_soldOut = jsonObject.getInt("total");
                            } else if (market.equals("itp")) {
                                totalCount_itp_soldOut = jsonObject.getInt("total");
                            }
                            // A null "data" field marks the market as exhausted. Markets are
                            // walked in the fixed order ss, cp, es, lo, wmp, iac, gmkt, itp, and
                            // the end of itp finishes the whole run.
                            if (jsonObject.isNull("data")) {
                                page_soldOut = 1;
                                if (market.equals("ss")) {
                                    getMainSoldout(request_count, "cp");
                                } else if (market.equals("cp")) {
                                    getMainSoldout(request_count, "es");
                                } else if (market.equals("es")) {
                                    getMainSoldout(request_count, "lo");
                                } else if (market.equals("lo")) {
                                    getMainSoldout(request_count, "wmp");
                                } else if (market.equals("wmp")) {
                                    getMainSoldout(request_count, "iac");
                                } else if (market.equals("iac")) {
                                    getMainSoldout(request_count, "gmkt");
                                } else if (market.equals("gmkt")) {
                                    getMainSoldout(request_count, "itp");
                                } else if (market.equals("itp")) {
                                    // The completion summary shows total_success_soldOut and
                                    // total_failed_soldOut as they stand when itp runs out.
                                    getActivity().runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            ((MainActivity) getContext()).text_view_success_SoldOut_main
                                                    .setText(String.valueOf(total_success_soldOut));
                                            ((MainActivity) getContext()).text_view_failed_SoldOut_main
                                                    .setText(String.valueOf(total_failed_soldOut));
                                            ((MainActivity) getContext()).pwSoldOut_main.dismiss();
                                            if (((MainActivity) getContext()).rl_send_ing_soldOut_main
                                                    .getVisibility() == View.VISIBLE) {
                                                ((MainActivity) getContext()).rl_send_ing_soldOut_main
                                                        .setVisibility(View.GONE);
                                                ((MainActivity) getContext()).rl_send_complete_soldOut_main
                                                        .setVisibility(View.GONE);
                                            }
                                            SpannableString notiText = new SpannableString("품절상품업데이트가 완료되었습니다");
                                            // The first 8 characters are coloured red. With
                                            // EXCLUSIVE_INCLUSIVE, text inserted at the span's end
                                            // would take the colour too.
                                            notiText.setSpan(new ForegroundColorSpan(Color.parseColor("#DC1010")), 0, 8,
                                                    Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                                            // When the run was stopped, the alert and the system
                                            // notification are skipped. The alert's text, icon and
                                            // OK action are still prepared below.
                                            if (!is_stop_soldOut) {
                                                pwAlert.showAtLocation(ll_soldOut, Gravity.BOTTOM, 0, 0);
                                                setBackgroundAlpha(0.5f);
                                                _constants.sendNotification(getContext(), "main_soldout", "품절상품업데이트", "품절상품업데이트가 완료되었습니다",
                                                        "");
                                            }
                                            text_view_msg.setText(notiText);
                                            text_view_cancel_alert.setVisibility(View.GONE);
                                            image_view_icon.setBackgroundResource(R.drawable.icon_l001_2);
                                            text_view_ok.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View view) {
                                                    pwAlert.dismiss();
                                                }
                                            });
                                        }
                                    });
                                }
                            } else {
                                // Rows from every page and market are appended to list_soldOut, so
                                // the list only grows during a run.
                                JSONArray dataArray = jsonObject.getJSONArray("data");
                                for (int i = 0; i < dataArray.length(); i++) {
                                    JSONObject dataObj = dataArray.getJSONObject(i);
                                    SendBean sendBean = new SendBean();
                                    sendBean.setItemNo(dataObj.getString("itemNo"));
                                    sendBean.setProductId(dataObj.getString("productId"));
                                    sendBean.setSstore(dataObj.getString("sstore"));
                                    sendBean.setEstore(dataObj.getString("estore"));
                                    list_soldOut.add(sendBean);
                                }
                                // The page counter advances before the row is processed, so the
                                // next fetch for this market asks for the following page.
                                page_soldOut++;
                                // request_count indexes into the accumulated list, not into this
                                // page. With 30 rows per page, request_count 45 needs at least two
                                // pages loaded. An index past the end throws and is caught below.
                                soldOutProduct(list_soldOut.get(request_count), market);
                            }
                        }
                    }
                } catch (Exception e) {
                    // Parse errors and missing keys are only logged. The chain then stops with the
                    // progress bar already hidden.
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * The 500 ms delay lets pending list changes land before the adapter is notified. The view
     * then scrolls to the last item, and size() - 1 is -1 for an empty list.
     */
    private void refresh_recycler_view_sold_out() {
        ((MainActivity) getContext()).recycler_view_SoldOut_main.postDelayed(new Runnable() {
            @Override
            public void run() {
                soldOutAdapter.notifyDataSetChanged();
                ((MainActivity) getContext()).recycler_view_SoldOut_main
                        .smoothScrollToPosition(sold_outs.size() - 1);
            }
        }, 500);
    }

    /**
     * This follows the same delayed notify-and-scroll pattern as the sold-out list, here for
     * resums.
     */
    private void refresh_recycler_view_resum() {
        ((MainActivity) getContext()).recycler_view_resum_main.postDelayed(new Runnable() {
            @Override
            public void run() {
                resumAdapter.notifyDataSetChanged();
                ((MainActivity) getContext()).recycler_view_resum_main
                        .smoothScrollToPosition(resums.size() - 1);
            }
        }, 500);
    }

    /**
     * This follows the same delayed notify-and-scroll pattern, here for prices.
     */
    private void refresh_recycler_view_price() {
        ((MainActivity) getContext()).recycler_view_price_main.postDelayed(new Runnable() {
            @Override
            public void run() {
                priceAdapter.notifyDataSetChanged();
                ((MainActivity) getContext()).recycler_view_price_main
                        .smoothScrollToPosition(prices.size() - 1);
            }
        }, 500);
    }

    /**
     * This follows the same delayed notify-and-scroll pattern, here for no_orders.
     */
    private void refresh_recycler_view_noOrder() {
        ((MainActivity) getContext()).recycler_view_noOrder_main.postDelayed(new Runnable() {
            @Override
            public void run() {
                noOrderAdapter.notifyDataSetChanged();
                ((MainActivity) getContext()).recycler_view_noOrder_main
                        .smoothScrollToPosition(no_orders.size() - 1);
            }
        }, 500);
    }
}
