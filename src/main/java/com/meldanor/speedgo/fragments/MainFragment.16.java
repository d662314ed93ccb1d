package com.meldanor.speedgo.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.meldanor.speedgo.AppFragment;
import com.meldanor.speedgo.Constants;
import com.meldanor.speedgo.SpeedgoApplication;
import com.meldanor.speedgo.activities.MainActivity;
import com.meldanor.speedgo.adapters.RelatedAdapter;
import com.meldanor.speedgo.bean.RelatedBean;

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

public class MainFragment extends AppFragment implements View.OnClickListener,
        PopupWindow.OnDismissListener {

    private Constants _constants = Constants.getInstance();

    /**
     * Latest total per market, starting at 0 and kept between runs. The visibility check after
     * "itp" reads all eight together.
     */
    public int totalCount_ss_noOrder_count = 0;
    public int totalCount_cp_noOrder_count = 0;
    public int totalCount_es_noOrder_count = 0;
    public int totalCount_lo_noOrder_count = 0;
    public int totalCount_wmp_noOrder_count = 0;
    public int totalCount_iac_noOrder_count = 0;
    public int totalCount_gmkt_noOrder_count = 0;
    public int totalCount_itp_noOrder_count = 0;

    TextView text_view_msg_market_related;
    TextView text_view_amount_ss;
    TextView text_view_amount_cp;
    TextView text_view_amount_es;
    TextView text_view_amount_lo;
    TextView text_view_amount_wmp;
    TextView text_view_amount_iac;
    TextView text_view_amount_gmkt;
    TextView text_view_amount_itp;

    /**
     * Backing list that relatedAdapter shows. getRelatedList appends to it and never removes
     * entries.
     */
    ArrayList<RelatedBean> relateds = new ArrayList<>();
    RelatedAdapter relatedAdapter;

    /**
     * Fetches the unprocessed-order total for one market code, shows it, then requests the next
     * code in the fixed order ss, cp, es, lo, wmp, iac, gmkt, itp. Only one request of the chain
     * is in flight at a time. Starting with "ss" walks all eight; starting elsewhere covers only
     * the rest of the order.
     */
    public void getMainNoOrderCount(String market) {
        // {? market, pg, sz, dmType}

        HttpUrl.Builder httpBuilder = HttpUrl.parse("https://api.market-service.example/api/v1/getMainNoOrder").newBuilder();
        httpBuilder.addQueryParameter("market", market);
        // Only "total" is read from the reply; the listed rows are never used here.
        httpBuilder.addQueryParameter("pg", "1");
        httpBuilder.addQueryParameter("sz", "1");
        // Only the first checked box sets dmType, in the order week, 1, 3, 6. If none is checked,
        // dmType is left out of the query. getContext() must be a MainActivity here and in every
        // callback below, or the cast throws.
        if (((MainActivity) getContext()).checkbox_week.isChecked()) {
            httpBuilder.addQueryParameter("dmType", "1");
        } else if (((MainActivity) getContext()).checkbox1.isChecked()) {
            httpBuilder.addQueryParameter("dmType", "2");
        } else if (((MainActivity) getContext()).checkbox3.isChecked()) {
            httpBuilder.addQueryParameter("dmType", "3");
        } else if (((MainActivity) getContext()).checkbox6.isChecked()) {
            httpBuilder.addQueryParameter("dmType", "4");
        }
        final String url = httpBuilder.build().toString();
        Constants.debug(url);
        OkHttpClient okHttpClient = new OkHttpClient();
        Request request = new Request.Builder()
                .url(url)
                .addHeader("Content-Type", "application/json")
                .addHeader("Authorization", "Bearer " + _constants.getServerToken(getContext()))//서버 토큰
                .build();
        // enqueue returns at once, and both callbacks run on an OkHttp worker thread, not the UI
        // thread.
        SpeedgoApplication.getInstance().okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
                // Toasts must be shown on the UI thread, so the failure message is posted there.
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
                try {
                    // A non-success status is dropped without a message. Like a failure or an
                    // "errors" reply, it ends the chain at this market, so later markets keep the
                    // counts from the previous run.
                    if (response.isSuccessful()) {
                        final String result = response.body().string();
                        Constants.debug(result);  //json 확인.
                        // This is a plain substring test on the whole body, so the text "errors"
                        // anywhere in it, even inside a value, routes the reply to errorResponse.
                        if (result.contains("errors")) {
                            _constants.errorResponse(getContext(),result);
                            return;
                        }

                        // Parsing stays on the worker thread; only view updates are posted to the
                        // UI thread.
                        final JSONObject jsonObject = new JSONObject(result);
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // An unknown market code matches no branch, updates nothing,
                                    // and starts no further request.
                                    if(market.equals("ss")) {
                                        // getInt throws if "total" is missing or not numeric. The
                                        // catch below then skips this view update and the next
                                        // request, ending the chain.
                                        totalCount_ss_noOrder_count = jsonObject.getInt("total");
                                        ((MainActivity) getContext()).progress_bar_ss_d.setVisibility(View.GONE);
                                        ((MainActivity) getContext()).text_view_ss_count.setText(String.valueOf(totalCount_ss_noOrder_count) + "개");
                                    }
                                    else if(market.equals("cp")) {
                                        totalCount_cp_noOrder_count = jsonObject.getInt("total");
                                        ((MainActivity) getContext()).progress_bar_cp_d.setVisibility(View.GONE);
                                        ((MainActivity) getContext()).text_view_cp_count.setText(String.valueOf(totalCount_cp_noOrder_count) + "개");
                                    }
                                    else if(market.equals("es")) {
                                        totalCount_es_noOrder_count = jsonObject.getInt("total");
                                        ((MainActivity) getContext()).progress_bar_es_d.setVisibility(View.GONE);
                                        ((MainActivity) getContext()).text_view_es_count.setText(String.valueOf(totalCount_es_noOrder_count) + "개");
                                    }
                                    else if(market.equals("lo")) {
                                        totalCount_lo_noOrder_count = jsonObject.getInt("total");
                                        ((MainActivity) getContext()).progress_bar_lo_d.setVisibility(View.GONE);
                                        ((MainActivity) getContext()).text_view_lo_count.setText(String.valueOf(totalCount_lo_noOrder_count) + "개");
                                    }
                                    else if(market.equals("wmp")) {
                                        totalCount_wmp_noOrder_count = jsonObject.getInt("total");
                                        ((MainActivity) getContext()).progress_bar_wmp_d.setVisibility(View.GONE);
                                        ((MainActivity) getContext()).text_view_wmp_count.setText(String.valueOf(totalCount_wmp_noOrder_count) + "개");
                                    }
                                    else if(market.equals("iac")) {
                                        totalCount_iac_noOrder_count = jsonObject.getInt("total");
                                        ((MainActivity) getContext()).progress_bar_iac_d.setVisibility(View.GONE);
                                        ((MainActivity) getContext()).text_view_iac_count.setText(String.valueOf(totalCount_iac_noOrder_count) + "개");
                                    }
                                    else if(market.equals("gmkt")) {
                                        totalCount_gmkt_noOrder_count = jsonObject.getInt("total");
                                        ((MainActivity) getContext()).progress_bar_gmkt_d.setVisibility(View.GONE);
                                        ((MainActivity) getContext()).text_view_gmkt_count.setText(String.valueOf(totalCount_gmkt_noOrder_count) + "개");
                                    }
                                    else if(market.equals("itp")) {
                                        totalCount_itp_noOrder_count = jsonObject.getInt("total");
                                        ((MainActivity) getContext()).progress_bar_itp_d.setVisibility(View.GONE);
                                        ((MainActivity) getContext()).text_view_itp_count.setText(String.valueOf(totalCount_itp_noOrder_count) + "개");
                                        if(totalCount_ss_noOrder_count == 0 && totalCount_cp_noOrder_count == 0  && totalCount_es_noOrder_count == 0
                                        && totalCount_lo_noOrder_count == 0 && totalCount_wmp_noOrder_count == 0 && totalCount_iac_noOrder_count == 0
                                        && totalCount_gmkt_noOrder_count == 0 && totalCount_itp_noOrder_count == 0) {
                                            ((MainActivity)getContext()).text_view_ok_order_delete.setVisibility(View.GONE);
                                        }
                                    }

                                    // request the next market in sequence
                                    if(market.equals("ss")) getMainNoOrderCount("cp");
                                    else if(market.equals("cp")) getMainNoOrderCount("es");
                                    else if(market.equals("es")) getMainNoOrderCount("lo");
                                    else if(market.equals("lo")) getMainNoOrderCount("wmp");
                                    else if(market.equals("wmp")) getMainNoOrderCount("iac");
                                    else if(market.equals("iac")) getMainNoOrderCount("gmkt");
                                    else if(market.equals("gmkt")) getMainNoOrderCount("itp");
                                    else if(market.equals("itp")) {
                                        // Runs after the last market. The delete view is hidden
                                        // only when all eight counts are 0 and shown otherwise, so
                                        // a single non-zero market keeps it visible.
                                        if(totalCount_ss_noOrder_count == 0 && totalCount_cp_noOrder_count == 0  && totalCount_es_noOrder_count == 0
                                                && totalCount_lo_noOrder_count == 0 && totalCount_wmp_noOrder_count == 0 && totalCount_iac_noOrder_count == 0
                                                && totalCount_gmkt_noOrder_count == 0 && totalCount_itp_noOrder_count == 0) {
                                            ((MainActivity)getContext()).text_view_ok_order_delete.setVisibility(View.GONE);
                                        } else {
                                            ((MainActivity)getContext()).text_view_ok_order_delete.setVisibility(View.VISIBLE);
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
                }
            }
        });
    }

    /**
     * Loads one amount per market into the eight amount views, with a progress dialog shown while
     * the request runs.
     */
    public void getMarketRelated() {
        showProgressDialog();
        HttpUrl.Builder httpBuilder = HttpUrl.parse("https://api.market-service.example/api/v1/getMarketRelated").newBuilder();
        final String url = httpBuilder.build().toString();
        Constants.debug(url);
        OkHttpClient okHttpClient = new OkHttpClient();
        Request request = new Request.Builder()
                .url(url)
                .addHeader("Content-Type", "application/json")
                .addHeader("Authorization", "Bearer " + _constants.getServerToken(getContext()))//서버 토큰
                .build();
        SpeedgoApplication.getInstance().okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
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
                // The dialog is closed as soon as any response arrives, before the status, an
                // "errors" body or the JSON is checked. It is not closed in onFailure.
                dismissProgressDialog();
                try {
                    if (response.isSuccessful()) {
                        final String result = response.body().string();
                        Constants.debug(result);  //json 확인.
                        if (result.contains("errors")) {
                            _constants.errorResponse(getContext(),result);
                            return;
                        }

                        final JSONObject jsonObject = new JSONObject(result);
                        // All eight keys are read before posting to the UI thread. A missing key
                        // throws JSONException, and then none of the views change and the header
                        // message stays as it was.
                        final String ss = jsonObject.getString("ss");
                        final String cp = jsonObject.getString("cp");
                        final String es = jsonObject.getString("es");
                        final String lo = jsonObject.getString("lo");
                        final String wmp = jsonObject.getString("wmp");
                        final String iac = jsonObject.getString("iac");
                        final String gmkt = jsonObject.getString("gmkt");
                        final String itp = jsonObject.getString("itp");
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // The header message is made visible only once all eight
                                    // values have been parsed.
                                    text_view_msg_market_related.setVisibility(View.VISIBLE);

                                    text_view_amount_ss.setText(ss);
                                    text_view_amount_cp.setText(cp);
                                    text_view_amount_es.setText(es);
                                    text_view_amount_lo.setText(lo);
                                    text_view_amount_wmp.setText(wmp);
                                    text_view_amount_iac.setText(iac);
                                    text_view_amount_gmkt.setText(gmkt);
                                    text_view_amount_itp.setText(itp);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Loads the "main" related items into relateds and refreshes relatedAdapter.
     */
    private void getRelatedList() {
        HttpUrl.Builder httpBuilder = HttpUrl.parse("https://api.market-service.example/api/v1/getRelatedList").newBuilder();
        httpBuilder.addQueryParameter("type", "main");
        String url = httpBuilder.build().toString();
        Constants.debug(url);
        OkHttpClient okHttpClient = new OkHttpClient();
        Request request = new Request.Builder()
                .url(url)
                .addHeader("Content-Type", "application/json")
                .addHeader("Authorization", "Bearer " + _constants.getServerToken(getContext()))//서버 토큰
                .build();
        SpeedgoApplication.getInstance().okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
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
                try {
                    if (response.isSuccessful()) {
                        final String result = response.body().string();
                        Constants.debug(result);  //json 확인.
                        if (result.contains("errors")) {
                            _constants.errorResponse(getContext(),result);
                            return;
                        }

                        final JSONObject resultObject = new JSONObject(result);
                        JSONArray data = resultObject.getJSONArray("data");
                        // If any item lacks one of these fields, getString throws. The items
                        // already added stay in relateds, but the adapter is not notified.
                        for(int i=0; i<data.length(); i++) {
                            JSONObject iData = data.getJSONObject(i);
                            RelatedBean related = new RelatedBean();
                            related.setNo(iData.getString("no"));
                            related.setIprNo(iData.getString("iprNo"));
                            related.setIprCategory(iData.getString("iprCategory"));
                            related.setDateRcv(iData.getString("dateRcv"));
                            related.setItemNo(iData.getString("itemNo"));
                            related.setTitle(iData.getString("title"));
                            related.setStatus(iData.getString("status"));
                            // The list is changed on the worker thread. The adapter is told only
                            // after the whole loop, on the UI thread.
                            relateds.add(related);
                        }

                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    relatedAdapter.notifyDataSetChanged();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    protected void onLocalBroadcastReceive(Context context, String action, Bundle bundle) {
        // The parent handler runs first. The two actions are tested separately, so each one
        // triggers only its own reload.
        super.onLocalBroadcastReceive(context, action, bundle);
        if(action.equals("Action_All_Reset")) {
            initData();
        }
        if(action.equals("Action_Update_Config")) {
            getConfig();
        }
    }
}
