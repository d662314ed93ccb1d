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
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Fragment that deletes listings with no orders across eight markets and deletes failed products
 * one request at a time, reporting progress and results through views owned by MainActivity.
 */
public class MainFragment extends AppFragment implements View.OnClickListener, PopupWindow.OnDismissListener {

    private Constants _constants = Constants.getInstance();; //상수및함수선언제어

    LinearLayout ll_soldOut;

    //주문없는 상품 삭제 관련
    public int totalCount_ss_noOrder_count=0, totalCount_cp_noOrder_count=0, totalCount_es_noOrder_count=0, totalCount_lo_noOrder_count=0, totalCount_wmp_noOrder_count=0, totalCount_iac_noOrder_count=0, totalCount_gmkt_noOrder_count=0, totalCount_itp_noOrder_count=0;

    /**
     * Running totals shown on the finish screen of the no-order walk; nothing in this class resets
     * them.
     */
    public int total_success_noOrder, total_failed_noOrder;

    public boolean is_stop_noOrder;
    /**
     * The page counter runs downward: each market starts at its last page and each fetched page
     * lowers it by one.
     */
    public int page_noOrder = 1, page_size_noOrder = 30;     //현재페이지
    /**
     * Pages from every market are appended here in fetch order, and request_count indexes into
     * this combined list. This class only adds to it.
     */
    public ArrayList<SendBean> list_noOrder = new ArrayList<>(); //delete 리스트

    public PopupWindow pwAlert;         //팝업창 변수
    public TextView text_view_msg, text_view_cancel_alert, text_view_ok;
    public ImageView image_view_icon;

    /**
     * Counts responses from deleteProduct. The finish popup appears only when it equals
     * price_send_failds.size() exactly.
     */
    int price_send_delete_count;
    ArrayList<SendBean> price_send_failds = new ArrayList<>();

    /**
     * Posts one delete for _send.market. Only the eight listed market codes build a body, and
     * OkHttp needs a non-null body for post().
     */
    private void deleteProduct(SendBean _send) {
        showProgressDialog();
        String serverURL = "https://api.market.example/api/v1/deleteProduct";
        HttpUrl.Builder urlBuilder = HttpUrl.parse(serverURL).newBuilder();
        String url = urlBuilder.build().toString();
        Constants.debug(url);

        String finalUrl = url;

        //Form 형태로 데이터 전송
        FormBody formBody = null;

        // ss also sends sstore and es also sends estore. The other markets send only market,
        // itemNo and productId.
        switch (_send.market) {
            case "ss":
                formBody = new FormBody.Builder()
                        .add("market", "ss")
                        .add("itemNo", _send.getItemNo())
                        .add("productId", _send.getProductId())
                        .add("sstore", _send.getSstore())
                        .build();
                break;
            case "cp":
                formBody = new FormBody.Builder()
                        .add("market", "cp")
                        .add("itemNo", _send.getItemNo())
                        .add("productId", _send.getProductId())
                        .build();

                break;
            case "es":
                formBody = new FormBody.Builder()
                        .add("market", "es")
                        .add("itemNo", _send.getItemNo())
                        .add("productId", _send.getProductId())
                        .add("estore", _send.getEstore())
                        .build();
                break;
            case "lo":
                formBody = new FormBody.Builder()
                        .add("market", "lo")
                        .add("itemNo", _send.getItemNo())
                        .add("productId", _send.getProductId())
                        .build();
                break;
            case "wmp":
                formBody = new FormBody.Builder()
                        .add("market", "wmp")
                        .add("itemNo", _send.getItemNo())
                        .add("productId", _send.getProductId())
                        .build();
                break;
            case "iac":
                formBody = new FormBody.Builder()
                        .add("market", "iac")
                        .add("itemNo", _send.getItemNo())
                        .add("productId", _send.getProductId())
                        .build();
                break;
            case "gmkt":
                formBody = new FormBody.Builder()
                        .add("market", "gmkt")
                        .add("itemNo", _send.getItemNo())
                        .add("productId", _send.getProductId())
                        .build();
                break;
            case "itp":
                formBody = new FormBody.Builder()
                        .add("market", "itp")
                        .add("itemNo", _send.getItemNo())
                        .add("productId", _send.getProductId())
                        .build();
                break;
        }

        Request request = new Request.Builder()
                .url(finalUrl)
                .post(formBody)
                .addHeader("Content-Type", "application/json")
                .addHeader("Authorization", "Bearer " + _constants.getServerToken(getContext()))
                .build();

        OkHttpClient client = new OkHttpClient();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                dismissProgressDialog();
                e.printStackTrace();
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            _constants.showToast(getContext(), e.getMessage());
                        } catch (Exception ee) {
                            ee.printStackTrace();
                        }
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                dismissProgressDialog();
                try {
                    if (response.isSuccessful()) {
                        String data = response.body().string();
                        Constants.debug(data);

                        // Counted before the "errors" check, so a response the server rejects
                        // still moves the counter toward the finish popup.
                        price_send_delete_count++;

                        // This is a plain substring test on the raw body. Any reply containing the
                        // word goes to errorResponse, and no popup follows.
                        if (data.contains("errors")) {
                            _constants.errorResponse(getContext(), data);
                        } else {
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        // The check runs on the UI thread while the counter is
                                        // raised on OkHttp's thread, so every success re-tests the
                                        // total.
                                        if (price_send_delete_count == price_send_failds.size()) {
                                            text_view_msg.setText("실패상품삭제하기가 완료되었습니다");
                                            text_view_cancel_alert.setVisibility(View.GONE);
                                            image_view_icon.setBackgroundResource(R.drawable.icon_l001_2);
                                            text_view_ok.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    pwAlert.dismiss();
                                                }
                                            });

                                            pwAlert.showAtLocation(text_view_cancel_alert, Gravity.BOTTOM, 0, 0);
                                            setBackgroundAlpha(0.5f);
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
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

    //totalPage 구하는 함수
    public int getTotalPage(int totalCount, int pageSize) {
        int pageSum = totalCount % pageSize;
        int pageSum2 = totalCount / pageSize;
        if (pageSum != 0) {
            pageSum2++;
        }
        return pageSum2;
    }

    //파라미터 순서변수 선언하고 0부터 ItemNo삭제하기
    public void getMainNoOrder(int request_count, String seller) {
        //Progress 표시
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ((MainActivity)getContext()).progress_bar_noOrder_main.setVisibility(View.VISIBLE);
            }
        });

        String serverURL = "https://api.market.example/api/v1/getMainNoOrder";
        HttpUrl.Builder urlBuilder = HttpUrl.parse(serverURL).newBuilder();
        urlBuilder.addQueryParameter("market", seller);
        urlBuilder.addQueryParameter("pg", String.valueOf(page_noOrder));
        urlBuilder.addQueryParameter("sz", page_size_noOrder + "");

        // The first checked box wins, in the order week, 1, 3, 6. If none is checked, dmType is
        // left out of the query.
        if (((MainActivity)getContext()).checkbox_week.isChecked()) {
            urlBuilder.addQueryParameter("dmType", "1");
        } else if (((MainActivity)getContext()).checkbox1.isChecked()) {
            urlBuilder.addQueryParameter("dmType", "2");
        } else if (((MainActivity)getContext()).checkbox3.isChecked()) {
            urlBuilder.addQueryParameter("dmType", "3");
        } else if (((MainActivity)getContext()).checkbox6.isChecked()) {
            urlBuilder.addQueryParameter("dmType", "4");
        }

        String url = urlBuilder.build().toString();
        Constants.debug(url);

        Request request = new Request.Builder()
                .url(url)
                .addHeader("Content-Type", "application/json")
                .addHeader("Authorization", "Bearer " + _constants.getServerToken(getContext()))
                .build();

        OkHttpClient client = new OkHttpClient();
        SpeedgoApplication.getInstance().okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();

                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            _constants.showToast(getContext(), e.getMessage());
                        } catch (Exception ee) {
                            ee.printStackTrace();
                        }
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The progress bar is hidden only here, so it stays visible after a network
                // failure.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ((MainActivity)getContext()).progress_bar_noOrder_main.setVisibility(View.GONE);
                    }
                });

                try {
                    if (response.isSuccessful()) {
                        String data = response.body().string();
                        Constants.debug(data);

                        if (data.contains("errors")) {
                            _constants.errorResponse(getContext(), data);
                        } else {
                            JSONObject jsonObject = new JSONObject(data);
                            // isNull is also true when the "data" key is absent. Either way, this
                            // seller is treated as finished and the walk moves to the next market.
                            if (jsonObject.isNull("data")) {
                                if(seller.equals("ss")){
                                    // Each next market starts at its own last page. A total of 0
                                    // sets the page to 0.
                                    page_noOrder = getTotalPage(totalCount_cp_noOrder_count, page_size_noOrder);
                                    getMainNoOrder(request_count, "cp");
                                    return;
                                } else if(seller.equals("cp")){
                                    page_noOrder = getTotalPage(totalCount_es_noOrder_count, page_size_noOrder);
                                    getMainNoOrder(request_count, "es");
                                    return;
                                } else if(seller.equals("es")){
                                    page_noOrder = getTotalPage(totalCount_lo_noOrder_count, page_size_noOrder);
                                    getMainNoOrder(request_count, "lo");
                                    return;
                                } else if(seller.equals("lo")){
                                    page_noOrder = getTotalPage(totalCount_wmp_noOrder_count, page_size_noOrder);
                                    getMainNoOrder(request_count, "wmp");
                                    return;
                                } else if(seller.equals("wmp")){
                                    page_noOrder = getTotalPage(totalCount_iac_noOrder_count, page_size_noOrder);
                                    getMainNoOrder(request_count, "iac");
                                    return;
                                } else if(seller.equals("iac")){
                                    page_noOrder = getTotalPage(totalCount_gmkt_noOrder_count, page_size_noOrder);
                                    getMainNoOrder(request_count, "gmkt");
                                    return;
                                } else if(seller.equals("gmkt")){
                                    page_noOrder = getTotalPage(totalCount_itp_noOrder_count, page_size_noOrder);
                                    getMainNoOrder(request_count, "itp");
                                    return;
                                } else if(seller.equals("itp")){
                                    getActivity().runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            ((MainActivity)getContext()).text_view_success_noOrder_main.setText(String.valueOf(total_success_noOrder));
                                            ((MainActivity)getContext()).text_view_failed_noOrder_main.setText(String.valueOf(total_failed_noOrder));

                                            // The progress and complete panels are hidden
                                            // together, but only when the progress panel is
                                            // showing.
                                            if (((MainActivity)getContext()).rl_send_ing_delete_main.getVisibility() == View.VISIBLE) {
                                                ((MainActivity)getContext()).rl_send_ing_delete_main.setVisibility(View.GONE);
                                                ((MainActivity)getContext()).rl_send_complete_delete_main.setVisibility(View.GONE);
                                            }

                                            ((MainActivity)getContext()).pwNoOrder_main.dismiss();

                                            SpannableString spannableString = new SpannableString("주문없는상품삭제가 완료되었습니다");
                                            // Characters 0 to 8 cover the eight-syllable task name
                                            // at the start of the message, which is drawn in red.
                                            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#DC1010")), 0, 8, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

                                            // A stopped run still updates the popup's views but
                                            // never shows it or posts a notification.
                                            if (!is_stop_noOrder) {
                                                pwAlert.showAtLocation(ll_soldOut, Gravity.BOTTOM, 0, 0);
                                                setBackgroundAlpha(0.5f);
                                                _constants.sendNotification(getContext(), "main_no_order", "주문없는상품삭제", "주문없는상품삭제가 완료되었습니다", "");
                                            }

                                            text_view_msg.setText(spannableString);
                                            text_view_cancel_alert.setVisibility(View.GONE);
                                            image_view_icon.setBackgroundResource(R.drawable.icon_l001_2);
                                            text_view_ok.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    pwAlert.dismiss();
                                                }
                                            });
                                        }
                                    });
                                    return;
                                }
                            }
                            JSONArray jsonArray = jsonObject.getJSONArray("data");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject2 = jsonArray.getJSONObject(i);
                                SendBean sendBean = new SendBean();
                                // getString throws if any of these four keys is missing, which
                                // ends this page in the catch block.
                                sendBean.setItemNo(jsonObject2.getString("itemNo"));
                                sendBean.setProductId(jsonObject2.getString("productId"));
                                sendBean.setSstore(jsonObject2.getString("sstore"));
                                sendBean.setEstore(jsonObject2.getString("estore"));
                                list_noOrder.add(sendBean);
                            }
                                // The next fetch for this market reads the page below this one.
                                page_noOrder--;
                                deleteProduct(list_noOrder.get(request_count), seller);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Sum of the eight per-market no-order totals.
     */
    int getTotalDelete() {
        return totalCount_ss_noOrder_count +
                totalCount_cp_noOrder_count +
                totalCount_es_noOrder_count +
                totalCount_lo_noOrder_count +
                totalCount_wmp_noOrder_count +
                totalCount_iac_noOrder_count +
                totalCount_gmkt_noOrder_count +
                totalCount_itp_noOrder_count;
    }

}
