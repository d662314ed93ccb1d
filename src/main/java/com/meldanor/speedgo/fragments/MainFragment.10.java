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

public class MainFragment extends AppFragment implements View.OnClickListener, PopupWindow.OnDismissListener {
    private Constants _constants = Constants.getInstance();
    public boolean is_stop_resum;

    // 재입고상품업데이트
    int total_success_resum, total_failed_resum;
    /**
     * Totals reported by the server for each market, one field per market code.
     */
    int totalCount_ss_resum, totalCount_cp_resum, totalCount_es_resum, totalCount_lo_resum, totalCount_wmp_resum, totalCount_iac_resum, totalCount_gmkt_resum, totalCount_itp_resum;
    int page_resum = 1;
    /**
     * Items collected across all pages and markets for the re-stock update.
     */
    ArrayList<SendBean> list_resum = new ArrayList<>();

    /**
     * Loads the re-stock update list for each marketplace in turn, and shows the
     * completion alert once the last one is done.
     */
    private void getMainReinven(int request_count, String market) {
        // OkHttp callbacks run off the main thread, so every view change in this method is posted
        // to the UI thread.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ((MainActivity) getContext()).progress_bar_resum_main.setVisibility(View.VISIBLE);
            }
        });

        // URL
        HttpUrl.Builder httpBuilder = HttpUrl.parse("https://api.shop.example/api/v1/getMainReinven").newBuilder();
        httpBuilder.addQueryParameter("market", market);
        httpBuilder.addQueryParameter("pg", String.valueOf(page_resum));
        // Each request asks for 30 items. page_resum counts from 1.
        httpBuilder.addQueryParameter("sz", "30");
        String url = httpBuilder.build().toString();

        Constants.debug(url);

        // REQUEST
        OkHttpClient client = new OkHttpClient();
        final Request request = new Request.Builder()
                .url(url)
                .addHeader("Content-Type", "application/json")
                .addHeader("Authorization", "Bearer " + _constants.getServerToken(getContext()))
                .build();

        // RESPONSE
        SpeedgoApplication.getInstance().okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                e.printStackTrace();
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // An exception from showing the toast is caught, so this posted task
                        // cannot crash the UI thread.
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
                // The progress bar is hidden on every response, before the body is read.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ((MainActivity) getContext()).progress_bar_resum_main.setVisibility(View.GONE);
                    }
                });

                try {
                    // On a non-success status nothing more is done, so the chain ends after the
                    // progress bar is hidden.
                    if (response.isSuccessful()) {
                        String responseData = response.body().string();
                        Constants.debug(responseData);

                        // Any body containing the text "errors" goes to the error handler, even
                        // with a success status. The market chain then stops.
                        if(responseData.contains("errors")){
                            _constants.errorResponse(getContext(), responseData);
                        }else{
                            JSONObject jsonObject = new JSONObject(responseData);

                            // Each market's "total" is kept in its own field. An unknown market
                            // code leaves every total unchanged.
                            if (market.equals("ss")) {
                                totalCount_ss_resum = jsonObject.getInt("total");
                            } else if (market.equals("cp")) {
                                totalCount_cp_resum = jsonObject.getInt("total");
                            } else if (market.equals("es")) {
                                totalCount_es_resum = jsonObject.getInt("total");
                            } else if (market.equals("lo")) {
                                totalCount_lo_resum = jsonObject.getInt("total");
                            } else if (market.equals("wmp")) {
                                totalCount_wmp_resum = jsonObject.getInt("total");
                            } else if (market.equals("iac")) {
                                totalCount_iac_resum = jsonObject.getInt("total");
                            } else if (market.equals("gmkt")) {
                                totalCount_gmkt_resum = jsonObject.getInt("total");
                            } else if (market.equals("itp")) {
                                totalCount_itp_resum = jsonObject.getInt("total");
                            }

                            // A null "data" ends paging for this market: the page resets to 1 and
                            // loading moves on in the fixed order ss, cp, es, lo, wmp, iac, gmkt,
                            // itp. The summary runs only after itp. A market outside this chain
                            // stops here without a further call.
                            if (jsonObject.isNull("data")) {
                                page_resum = 1;
                                if (market.equals("ss")) {
                                    getMainReinven(request_count, "cp");
                                } else if (market.equals("cp")) {
                                    getMainReinven(request_count, "es");
                                } else if (market.equals("es")) {
                                    getMainReinven(request_count, "lo");
                                } else if (market.equals("lo")) {
                                    getMainReinven(request_count, "wmp");
                                } else if (market.equals("wmp")) {
                                    getMainReinven(request_count, "iac");
                                } else if (market.equals("iac")) {
                                    getMainReinven(request_count, "gmkt");
                                } else if (market.equals("gmkt")) {
                                    getMainReinven(request_count, "itp");
                                } else if (market.equals("itp")) {
                                    getActivity().runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            ((MainActivity) getContext()).text_view_success_resum_main.setText(String.valueOf(total_success_resum));
                                            ((MainActivity) getContext()).text_view_failed_resum_main.setText(String.valueOf(total_failed_resum));
                                            ((MainActivity) getContext()).pwResum_main.dismiss();

                                            // 전송중/완료 화면 초기화
                                            if (((MainActivity) getContext()).rl_send_ing_resum_main.getVisibility() == View.VISIBLE) {
                                                ((MainActivity) getContext()).rl_send_ing_resum_main.setVisibility(View.GONE);
                                                ((MainActivity) getContext()).rl_send_complete_resum_main.setVisibility(View.GONE);
                                            }

                                            SpannableString spannableString = new SpannableString("재입고상품업데이트가 완료되었습니다");
                                            // Colors the first nine characters of the message.
                                            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#DC1010")), 0, 9, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

                                            // Alert and notify only when the update was not stopped
                                            if (!is_stop_resum) {
                                                pwAlert.showAtLocation(ll_soldOut, Gravity.BOTTOM, 0, 0);

                                                setBackgroundAlpha(0.5f);
                                                _constants.sendNotification(getContext(), "main_reinven", "재입고상품업데이트", "재입고상품업데이트가 완료되었습니다", "");
                                            }

                                            text_view_msg.setText(spannableString);
                                            text_view_cancel_alert.setVisibility(View.GONE);
                                            image_view_icon.setBackgroundResource(R.drawable.icon_l001_2);
                                            // The OK button only closes the alert.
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
                                    JSONObject jsonObject2 = jsonArray.getJSONObject(i);
                                    SendBean bean = new SendBean();

                                    // getString throws if a key is missing, which aborts the whole
                                    // page and the chain.
                                    bean.setItemNo(jsonObject2.getString("itemNo"));
                                    bean.setProductId(jsonObject2.getString("productId"));
                                    bean.setSstore(jsonObject2.getString("sstore"));
                                    bean.setEstore(jsonObject2.getString("estore"));

                                    list_resum.add(bean);
                                }
                                // The page advances only after this page's items are added, so the
                                // next call for the same market asks for the following page.
                                page_resum += 1;
                                // The list is never cleared here, so it holds items from every
                                // page and market loaded so far. request_count must be below its
                                // size. Otherwise the exception is caught below and loading stops
                                // with no message.
                                resumProduct(list_resum.get(request_count), market);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    // 재입고상품업데이트 알림
    public PopupWindow pwAlert;
    public ImageView image_view_icon;
    public TextView text_view_msg, text_view_ok, text_view_cancel_alert;
    LinearLayout ll_soldOut;
}
