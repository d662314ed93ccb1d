package com.meldanor.speedgo.fragments;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.meldanor.speedgo.AppFragment;
import com.meldanor.speedgo.Constants;
import com.meldanor.speedgo.SpeedgoApplication;
import com.meldanor.speedgo.activities.MainActivity;
import com.meldanor.speedgo.adapters.NoticeAdapter2;
import com.meldanor.speedgo.adapters.QuestionAdapter2;
import com.meldanor.speedgo.base.bean.MyProductBean;
import com.meldanor.speedgo.base.bean.SimpleListBean;
import com.meldanor.speedgo.bean.BannerBean;
import com.meldanor.speedgo.bean.NoticeBean;
import com.meldanor.speedgo.bean.QuestionBean;
import com.meldanor.speedgo.logic.home.adapter.HomeOrderStatusAdapter;
import com.meldanor.speedgo.logic.home.bean.OrderStatusBean;
import com.meldanor.speedgo.utils.HttpUtils;
import com.meldanor.speedgo.utils.LogUtils;
import com.stx.xhb.xbanner.XBanner;

import java.io.IOException;
import java.lang.reflect.Field;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainFragment extends AppFragment implements View.OnClickListener, PopupWindow.OnDismissListener {
    private Constants _constants = Constants.getInstance();
    HomeOrderStatusAdapter homeOrderStatusAdapter;
    QuestionAdapter2 questionAdapter;
    public ArrayList<QuestionBean> questions;
    NoticeAdapter2 noticeAdapter;
    public ArrayList<NoticeBean> notices;
    SwipeRefreshLayout swipe_refresh_layout;
    ArrayList<String> images = new ArrayList<>();
    ArrayList<BannerBean> banners = new ArrayList<>();
    ArrayList<String> banner_links = new ArrayList<>();
    /**
     * Prices are rounded to whole numbers before formatting, so the fraction digits never appear.
     * For example "12345.6" becomes 12346 and shows as "12,346", with the grouping symbol taken
     * from the default locale.
     */
    DecimalFormat df = new DecimalFormat("###,###.####");
    String startDate, endDate;
    XBanner banner;
    TextView text_view_ss_ct, text_view_cp_ct, text_view_es_ct,
            text_view_lo_ct, text_view_wmp_ct, text_view_gmkt_ct,
            text_view_iac_ct, text_view_itp_ct, text_view_ss_price, text_view_cp_price,
            text_view_es_price, text_view_lo_price, text_view_wmp_price, text_view_iac_price,
            text_view_gmkt_price, text_view_itp_price, text_view_notice, text_view_notice_date;
    /**
     * Counts every getData response, successful or not. The count goes up before the status check,
     * so banners are loaded only if the very first response succeeds and parses.
     */
    int get_main_request_count;
    String ssSwitch, cpSwitch, esSwitch, loSwitch, wmpSwitch, iacSwitch, gmktSwitch, itpSwitch;
    String ssIDChk, esIDChk;
    LinearLayout ll_no_data_question;

    /**
     * Gates the progress dialog and the order status load to the first getData call. It stays true
     * after a failed request, so the next call repeats that first-load work.
     */
    boolean isFrist = true;

    /**
     * Loads the home screen summary. This covers per-market counts and prices, up to five
     * questions and notices, the weekly best product and, on the first response only, the banners.
     * Requires startDate and endDate to be set.
     */
    public void getData() {
        if (isFrist) {
            showProgressDialog();
            getOrderStatus();
        }

        String url = "https://api.market.example/api/v1/indexSpeedGo";
        HttpUrl.Builder urlBuilder = HttpUrl.parse(url).newBuilder();
        String fullUrl = urlBuilder.build().toString();
        Constants.debug(fullUrl);
        RequestBody formBody = new FormBody.Builder()
                .add("startDate", this.startDate)
                .add("endDate", this.endDate)
                .build();
        OkHttpClient client = new OkHttpClient();
        Request request = new Request.Builder()
                .url(fullUrl)
                .post(formBody)
                .addHeader("Content-Type", "application/json")
                .addHeader("os", "android")
                .addHeader("Authorization", "Bearer " + _constants.getServerToken(getContext()))
                .build();
        Constants.debug(Constants.bodyToString(request));
        // OkHttp runs these callbacks on a background thread, so every view change below is posted
        // with runOnUiThread.
        SpeedgoApplication.getInstance().okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                dismissProgressDialog();
                e.printStackTrace();
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            _constants.showToast(getContext(), e.getMessage());
                        } catch (Exception fff) {
                            fff.printStackTrace();
                        }
                    }
                });
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                // The dialog is dismissed before any parsing, so a body that fails to parse still
                // clears it.
                dismissProgressDialog();
                if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // Stops the pull-to-refresh spinner whether or not the response
                                // succeeded.
                                if (swipe_refresh_layout.isRefreshing()) {
                                    swipe_refresh_layout.setRefreshing(false);
                                }
                            } catch (Exception fff) {
                                fff.printStackTrace();
                            }
                        }
                    });
                }

                // Only set here, once a response arrives. A network failure leaves later calls
                // treated as the first.
                isFrist = false;
                get_main_request_count++;
                try {
                    if (response.isSuccessful()) {
                        ResponseBody responseBody = response.body();
                        String message = responseBody.string();
                        LogUtils.log(tag, "getData::" + message);
                        // The whole body text is searched. Any body containing "errors" anywhere
                        // goes to the error handler instead of being parsed.
                        if (message.contains("errors")) {
                            _constants.errorResponse(getContext(), message);
                        } else {
                            // getJSONObject and getJSONArray throw if a key is missing. The outer
                            // catch then drops the whole update, and no list or view is changed.
                            JSONObject json = new JSONObject(message);
                            JSONObject obj_statusIndex = json.getJSONObject("statusIndex");
                            final JSONArray obj_bannerImg = json.getJSONArray("bannerImg");
                            final JSONArray obj_bannerImgUrl = json.getJSONArray("bannerImgUrl");
                            final JSONObject obj_ctALL = json.getJSONObject("ctALL");
                            final JSONObject obj_orderPirceArr = json.getJSONObject("orderPirceArr");
                            final JSONArray obj_inquiryArr = json.getJSONArray("inquiryArr");
                            final JSONArray obj_noticeArr = json.getJSONArray("noticeArr");
                            final JSONObject obj_weekBestArr = json.getJSONObject("weekBestArr");
                            // The bean is built before the index check, so at most five entries
                            // (indices 0 to 4) are added. Entries are appended, and this method
                            // never clears questions first.
                            for (int i = 0; i < obj_inquiryArr.length(); i++) {
                                JSONObject obj1 = obj_inquiryArr.getJSONObject(i);
                                QuestionBean bean = new QuestionBean();
                                bean.setInquiryID(obj1.getString("QuestionAnswerId"));
                                bean.setTitle(obj1.getString("Question"));
                                bean.setInquiryDate(obj1.getString("questionDate"));
                                if (i >= 5) {
                                    break;
                                }
                                questions.add(bean);
                            }
                            // Same five-entry limit as the questions. The first notice added also
                            // fills the notice header below.
                            for (int i = 0; i < obj_noticeArr.length(); i++) {
                                JSONObject obj2 = obj_noticeArr.getJSONObject(i);
                                NoticeBean bean = new NoticeBean();
                                bean.setNo(obj2.getString("no"));
                                bean.setTitle(obj2.getString("title"));
                                bean.setSolution(obj2.getString("solution"));
                                bean.setAddtime(obj2.getString("addtime"));
                                bean.setMarket(obj2.getString("market"));
                                if (i >= 5) {
                                    break;
                                }
                                notices.add(bean);
                            }
                            // banners are only loaded on the first request
                            if (get_main_request_count == 1) {
                                for (int i = 0; i < obj_bannerImg.length(); i++) {
                                    String imgUrl = obj_bannerImg.getString(i);
                                    BannerBean bannerBean = new BannerBean();
                                    bannerBean.setImage(imgUrl);
                                    banners.add(bannerBean);
                                    images.add(bannerBean.getImage());
                                }
                                for (int i = 0; i < obj_bannerImgUrl.length(); i++) {
                                    String imgUrl = obj_bannerImgUrl.getString(i);
                                    banner_links.add(imgUrl);
                                }
                            }
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        text_view_ss_ct.setText(obj_ctALL.getString("ss"));
                                        text_view_cp_ct.setText(obj_ctALL.getString("cp"));
                                        text_view_es_ct.setText(obj_ctALL.getString("es"));
                                        text_view_lo_ct.setText(obj_ctALL.getString("lo"));
                                        text_view_wmp_ct.setText(obj_ctALL.getString("wmp"));
                                        text_view_iac_ct.setText(obj_ctALL.getString("iac"));
                                        text_view_gmkt_ct.setText(obj_ctALL.getString("gmkt"));
                                        text_view_itp_ct.setText(obj_ctALL.getString("itp"));
                                        // A price that does not parse as a number throws here.
                                        // That skips every view update after this point, including
                                        // the adapters and banners.
                                        text_view_ss_price.setText(df.format(Math.round(Double.parseDouble(obj_orderPirceArr.getString("ss")))));
                                        text_view_cp_price.setText(df.format(Math.round(Double.parseDouble(obj_orderPirceArr.getString("cp")))));
                                        text_view_es_price.setText(df.format(Math.round(Double.parseDouble(obj_orderPirceArr.getString("es")))));
                                        text_view_lo_price.setText(df.format(Math.round(Double.parseDouble(obj_orderPirceArr.getString("lo")))));
                                        text_view_wmp_price.setText(df.format(Math.round(Double.parseDouble(obj_orderPirceArr.getString("wmp")))));
                                        text_view_iac_price.setText(df.format(Math.round(Double.parseDouble(obj_orderPirceArr.getString("iac")))));
                                        text_view_gmkt_price.setText(df.format(Math.round(Double.parseDouble(obj_orderPirceArr.getString("gmkt")))));
                                        text_view_itp_price.setText(df.format(Math.round(Double.parseDouble(obj_orderPirceArr.getString("itp")))));
                                        if (!notices.isEmpty()) {
                                            text_view_notice.setText(notices.get(0).getTitle());
                                            text_view_notice_date.setText(notices.get(0).getAddtime());
                                        }
                                        // Shows the empty placeholder only when no question has
                                        // ever been added to the list.
                                        if (questions.size() == 0) {
                                            ll_no_data_question.setVisibility(View.VISIBLE);
                                        } else {
                                            ll_no_data_question.setVisibility(View.GONE);
                                        }
                                        MyProductBean productBean = new MyProductBean();
                                        productBean.setItemNo(obj_weekBestArr.getString("itemNo"));
                                        productBean.setSupplyPrice(obj_weekBestArr.getString("supplyPrice"));
                                        // Both the supply price and the price are filled from
                                        // "supplyPrice".
                                        productBean.setPrice(obj_weekBestArr.getString("supplyPrice"));
                                        productBean.setItemName(obj_weekBestArr.getString("itemName"));
                                        productBean.setCategoryCode(obj_weekBestArr.getString("categoryCode"));
                                        productBean.setSellerId(obj_weekBestArr.getString("sellerId"));
                                        productBean.setSellerNick(obj_weekBestArr.getString("sellerNick"));
                                        productBean.setSellerGood(obj_weekBestArr.getString("sellerGood"));
                                        productBean.setUseOption(obj_weekBestArr.getString("useOption"));
                                        productBean.setFastDeli(obj_weekBestArr.getString("fastDeli"));
                                        productBean.setFos(obj_weekBestArr.getString("fos"));
                                        productBean.setImageUrl(obj_weekBestArr.getString("imageUrl"));
                                        productBean.setKeywords(obj_weekBestArr.getString("keywords"));
                                        setProduct(productBean);
                                        questionAdapter.notifyDataSetChanged();
                                        noticeAdapter.notifyDataSetChanged();
                                        // Hands the banner lists to the activity only with the
                                        // first response. Later refreshes leave the activity's
                                        // banner untouched.
                                        if (get_main_request_count == 1) {
                                            ((MainActivity) getContext()).banner.removeAllViews();
                                            ((MainActivity) getContext()).images = images;
                                            ((MainActivity) getContext()).banners = banners;
                                            ((MainActivity) getContext()).banner_links = banner_links;
                                            ((MainActivity) getContext()).banner.setData(images, null);
                                        }
                                    } catch (Exception fff) {
                                        fff.printStackTrace();
                                    }
                                }
                            });
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Fetches one market's sales count and total and writes them into the order status row at pos.
     * pos must be a valid index into the adapter's data.
     */
    void getIndexOrderTotal(int pos, String pnr_type, String pnr_id, String startDate, String endDate) {
        HashMap<String, String> key_value = new HashMap<>();
        key_value.put("startDate", startDate);
        key_value.put("endDate", endDate);
        key_value.put("appPnrType", pnr_type);
        key_value.put("appPnrId", pnr_id);
        String url = "https://api.market.example/api/v1/indexOrderTotal";
        HttpUtils.post(url, key_value, new HttpUtils.OnHttpListener() {
            @Override
            public void onResponse(Call call, Response response, JSONObject json, String message) throws JSONException {
                // A server error and a network failure both leave the row unchanged.
                if (HttpUtils.hasError(getCurrContext(), message)) {

                } else {
                    String selCount = json.getString("selCount");
                    String selPirce = json.getString("selPirce");
                    // The adapter may not exist yet when the response arrives. The result is then
                    // dropped.
                    if (homeOrderStatusAdapter == null) {
                        return;
                    }
                    OrderStatusBean bean = homeOrderStatusAdapter.getData().get(pos);
                    bean.setSale_count(selCount);
                    bean.setSale_price(selPirce);
                    homeOrderStatusAdapter.notifyItemChanged(pos);
                }
            }

            @Override
            public void onFailure(Call call, IOException e) {

            }
        });
    }

    /**
     * Reads per-market settings. Only the eight switch values and the two IDChk values are kept in
     * fields, for setNewOrder2. The rest are read into locals and discarded.
     */
    private void getConfig() {
        showProgressDialog();
        String url = "https://api.market.example/api/v1/getConfig";
        HttpUrl.Builder urlBuilder = HttpUrl.parse(url).newBuilder();
        String fullUrl = urlBuilder.build().toString();
        Constants.debug(fullUrl);
        OkHttpClient client = new OkHttpClient();
        Request request = new Request.Builder()
                .url(fullUrl)
                .addHeader("Content-Type", "application/json")
                .addHeader("Authorization", "Bearer " + _constants.getServerToken(getContext()))
                .build();
        SpeedgoApplication.getInstance().okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                dismissProgressDialog();
                e.printStackTrace();
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            _constants.showToast(getContext(), e.getMessage());
                        } catch (Exception fff) {
                            fff.printStackTrace();
                        }
                    }
                });

            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                dismissProgressDialog();
                try {
                    if (response.isSuccessful()) {
                        ResponseBody responseBody = response.body();
                        String message = responseBody.string();
                        if (message.contains("errors")) {
                            _constants.errorResponse(getContext(), message);
                        } else {
                            // The switches are read before the nested market objects. If a later
                            // key is missing, the switches already assigned stay set and the
                            // remaining fields keep their old values.
                            JSONObject json = new JSONObject(message);
                            String dmm_id = json.getString("dmm_id");
                            String dmm_key = json.getString("dmm_key");
                            ssSwitch = json.getString("ssSwitch");
                            cpSwitch = json.getString("cpSwitch");
                            esSwitch = json.getString("esSwitch");
                            loSwitch = json.getString("loSwitch");
                            wmpSwitch = json.getString("wmpSwitch");
                            iacSwitch = json.getString("iacSwitch");
                            gmktSwitch = json.getString("gmktSwitch");
                            itpSwitch = json.getString("itpSwitch");
                            JSONObject ss = json.getJSONObject("ss");
                            ssIDChk = ss.getString("ssIDChk");
                            String ssShopID = ss.getString("ssShopID");
                            String apiSellerId = ss.getString("apiSellerId");
                            String sstoreID = ss.getString("sstoreID");
                            String ssShopID2 = ss.getString("ssShopID2");
                            String apiSellerId2 = ss.getString("apiSellerId2");
                            String sstoreID2 = ss.getString("sstoreID2");
                            String ssShopID3 = ss.getString("ssShopID3");
                            String apiSellerId3 = ss.getString("apiSellerId3");
                            String sstoreID3 = ss.getString("sstoreID3");
                            String ssShopID4 = ss.getString("ssShopID4");
                            String apiSellerId4 = ss.getString("apiSellerId4");
                            String sstoreID4 = ss.getString("sstoreID4");
                            String ssShopID5 = ss.getString("ssShopID5");
                            String apiSellerId5 = ss.getString("apiSellerId5");
                            String sstoreID5 = ss.getString("sstoreID5");
                            JSONObject cp = json.getJSONObject("cp");
                            String cpVendorId = cp.getString("cpVendorId");
                            String cpAccessKey = cp.getString("cpAccessKey");
                            String cpSecretKey = cp.getString("cpSecretKey");
                            String cpVendorUserId = cp.getString("cpVendorUserId");
                            JSONObject es = json.getJSONObject("es");
                            esIDChk = es.getString("esIDChk");
                            String esUserId = es.getString("esUserId");
                            String esApiKey = es.getString("esApiKey");
                            String esType = es.getString("esType");
                            JSONObject lo = json.getJSONObject("lo");
                            String loTrNo = lo.getString("loTrNo");
                            String loAdminAppKey = lo.getString("loAdminAppKey");
                            JSONObject wmp = json.getJSONObject("wmp");
                            String wmp_partner_id = wmp.getString("wmp_partner_id");
                            String wmp_partner_key = wmp.getString("wmp_partner_key");
                            JSONObject iac = json.getJSONObject("iac");
                            String auctionId = iac.getString("auctionId");
                            JSONObject gmkt = json.getJSONObject("gmkt");
                            String gmarketId = gmkt.getString("gmarketId");
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Keyed by market code, in insertion order. setNewOrder2 walks it in that order and clears it
     * when done.
     */
    LinkedHashMap<String, SimpleListBean> marketMapNewOrder = null;

    /**
     * Broadcasts one market's result. Listeners tell this apart from the title broadcast by its
     * "market_code" key, since both use the same action.
     */
    void sendChangeOrderStatus(String market_code, String status, SimpleListBean bean) {
        Bundle bundle = new Bundle();
        bundle.putString("status", status);
        bundle.putString("market_code", market_code);
        bundle.putString("result", bean.content);
        bundle.putBoolean("flag", bean.flag);
        sendLocalBroadcast("Action_MainFragmen_Market_Order_Status", bundle);
    }

    void sendChangeOrderStatusTitle(String status, String title) {
        Bundle bundle = new Bundle();
        bundle.putString("status", status);
        bundle.putString("title", title);
        sendLocalBroadcast("Action_MainFragmen_Market_Order_Status", bundle);
    }

    /**
     * Requests new order collection for each market in marketMapNewOrder and broadcasts each
     * result, then a completion title. Runs on its own thread because postSyn blocks on the
     * network, which Android does not allow on the main thread.
     */
    private void setNewOrder2() {
        if (marketMapNewOrder == null) {
            return;
        }
        // Captured outside the thread so the reflective lookup below uses this instance's runtime
        // class.
        Class cls = getClass();
        new Thread(new Runnable() {
            @Override
            public void run() {
                // A market whose bean is null is skipped and broadcasts nothing.
                for (String market_code : marketMapNewOrder.keySet()) {
                    SimpleListBean listBean = marketMapNewOrder.get(market_code);
                    if (listBean == null) {
                        continue;
                    }
                    // each market's switch field is looked up by name, e.g. "ssSwitch"
                    String switch_name;
                    try {
                        // The market code must match a field name prefix exactly. For example
                        // "gmkt" reads gmktSwitch.
                        Field field = cls.getDeclaredField(market_code + "Switch");
                        switch_name = (String) field.get(MainFragment.this);
                    } catch (Exception e) {
                        // A missing field counts as switched off.
                        switch_name = "";
                        e.printStackTrace();
                    }
                    if (switch_name == null) switch_name = "";
                    // Only the value "1" enables collection. Null, an empty value or any other
                    // value marks the market "해당없음" and broadcasts it without a request.
                    if (switch_name.equals("1")) {
                    } else {
                        listBean.content = "해당없음";
                        listBean.flag = false;
                        sendChangeOrderStatus(market_code, "setNewOrder", listBean);
                        continue;
                    }
                    String responseBody = "";
                    JSONObject json = null;
                    HashMap<String, String> key_value = new HashMap<>();
                    key_value.put("market", market_code);
                    // The ss and es markets also send their store ID, or "0" when getConfig has
                    // not supplied one.
                    if (market_code.equals("ss")) {
                        if (!TextUtils.isEmpty(ssIDChk)) {
                            key_value.put("sstore", ssIDChk);
                        } else {
                            key_value.put("sstore", "0");
                        }
                    }
                    if (market_code.equals("es")) {
                        if (!TextUtils.isEmpty(esIDChk)) {
                            key_value.put("estore", esIDChk);
                        } else {
                            key_value.put("estore", "0");
                        }
                    }
                    try {
                        // An IOException ends the whole thread here. Later markets are not
                        // requested, the completion title is not sent and marketMapNewOrder is not
                        // cleared.
                        responseBody = HttpUtils.postSyn("https://api.market.example/api/v1/" + "setNewOrder", key_value).body().string();
                    } catch (IOException e) {
                        throw new RuntimeException(e);
                    }
                    // On a server error the market is skipped with no broadcast for it.
                    if (HttpUtils.hasError(getCurrContext(), responseBody)) {
                        continue;
                    } else {
                        try {
                            json = new JSONObject(responseBody);
                            // The bean is updated only when the response holds a non-null value
                            // under the market code. Otherwise it is broadcast unchanged.
                            if (!json.isNull(market_code)) {
                                listBean.content = json.getString(market_code);
                                listBean.flag = false;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    sendChangeOrderStatus(market_code, "setNewOrder", listBean);
                }
                sendChangeOrderStatusTitle("setNewOrder", "신규주문수집이 완료되었습니다");
                // Cleared last, so a new call returns immediately until a new map is set.
                marketMapNewOrder = null;
            }
        }).start();
    }
}
