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
import com.meldanor.speedgo.adapters.ResumAdapter;
import com.meldanor.speedgo.adapters.SendAdapter;
import com.meldanor.speedgo.bean.RateBean;
import com.meldanor.speedgo.bean.SendBean;
import com.meldanor.speedgo.bean.SyncBean;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Send-list screen for one market. Deletes products one at a time, runs the sync batch deletes,
 * and reports when the batch is done.
 */
public class SendListSubFragment extends AppFragment implements View.OnClickListener, PopupWindow.OnDismissListener {
    /**
     * Shared Constants instance, used for tokens, toasts, error replies and notifications.
     */
    private Constants _constants = Constants.getInstance();

    LinearLayout ll_no_data;
    ImageView image_view_icon;
    TextView text_view_msg, text_view_msg2;
    TextView text_view_cancel_alert, text_view_ok;
    String market;
    CheckBox checkbox_all;
    public ArrayList<SendBean> list;

    /**
     * Sent as the sstore form field, only in deleteProduct and only for the ss market.
     */
    public String sstore = "0";
    SendAdapter adapter;
    ResumAdapter resumAdapter;
    ArrayList<SendBean> list_sync = new ArrayList<>();
    /**
     * The sync list is paged from 1. It is reset to 1 when the completion alert is confirmed.
     */
    public int page_sync = 1;
    public String status;
    /**
     * This counts 2xx delete answers in the current sync batch. It is compared against
     * syncs_delete.size().
     */
    int delete_error_product_count;
    private PopupWindow pwAlert;
    ArrayList<RateBean> resums = new ArrayList<>();
    ArrayList<SyncBean> syncs_delete = new ArrayList<>();

    /**
     * Asks the server to delete one product of the current market. On a clean reply it drops the
     * matching row from the send list.
     */
    private void deleteProduct(SendBean bean) {
        showProgressDialog();

        // No query parameters are added, so url is always the bare endpoint.
        HttpUrl.Builder urlBuilder = HttpUrl.parse("https://api.market.example/api/v1/deleteProduct").newBuilder();
        String url = urlBuilder.build().toString();
        Constants.debug(url);
        FormBody formBody = null;
        switch (market){
            case "iac":
                formBody  = new FormBody.Builder()
                        .add("market",market)
                        .add("itemNo", bean.getItemNo())
                        .add("productId", bean.getProductId())
                        .build();
                break;
            case "itp":
                formBody  = new FormBody.Builder()
                        .add("market",market)
                        .add("itemNo", bean.getItemNo())
                        .add("productId", bean.getProductId())
                        .build();

                break;
            case "gmkt":
                formBody  = new FormBody.Builder()
                        .add("market",market)
                        .add("itemNo", bean.getItemNo())
                        .add("productId", bean.getProductId())
                        .build();

                break;
            // Only the ss market adds the sstore field. Every other market sends just market,
            // itemNo and productId.
            case "ss":
                formBody  = new FormBody.Builder()
                        .add("market",market)
                        .add("itemNo", bean.getItemNo())
                        .add("productId", bean.getProductId())
                        .add("sstore", sstore)
                        .build();

                break;
            case "cp":
                formBody  = new FormBody.Builder()
                        .add("market",market)
                        .add("itemNo", bean.getItemNo())
                        .add("productId", bean.getProductId())
                        .build();

                break;
            case "es":
                formBody  = new FormBody.Builder()
                        .add("market",market)
                        .add("itemNo", bean.getItemNo())
                        .add("productId", bean.getProductId())
                        .build();

                break;
            case "lo":
                formBody  = new FormBody.Builder()
                        .add("market",market)
                        .add("itemNo", bean.getItemNo())
                        .add("productId", bean.getProductId())
                        .build();

                break;
            case "wmp":
                formBody  = new FormBody.Builder()
                        .add("market",market)
                        .add("itemNo", bean.getItemNo())
                        .add("productId", bean.getProductId())
                        .build();
                break;
        }

        OkHttpClient client = new OkHttpClient();

        Request request = new Request.Builder()
                .url(url)
                .post(formBody)
                .addHeader("Content-Type", "application/json")
                .addHeader("os", "android")
                .addHeader("Authorization", "Bearer " + _constants.getServerToken(getContext()))
                .build();

        Constants.debug(Constants.bodyToString(request));

        // The request goes through the application's shared OkHttpClient.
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
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                });

            }
            @Override
            public void onResponse(Call call, final Response response) throws IOException {

                // The progress dialog closes on any answer, HTTP error statuses included, before
                // the body is read.
                dismissProgressDialog();

                try {
                    if(response.isSuccessful()){
                        final String res = response.body().string();
                        Constants.debug(res);

                        // A 2xx reply whose body contains "errors" goes to errorResponse and
                        // leaves the list unchanged. Only other 2xx bodies remove the row.
                        if(res.contains("errors")){
                            _constants.errorResponse(getContext(), res);
                        }else{
                            // OkHttp runs enqueue callbacks off the main thread, so changes to
                            // list, adapter and views are posted with runOnUiThread.
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    try{
                                        // Rows are matched by itemNo, and only the first match is
                                        // removed. The break also stops the loop from using
                                        // indexes that shifted after remove().
                                        for(int i = 0; i < list.size(); i++){
                                            if(list.get(i).getItemNo().equals(bean.getItemNo())){
                                                list.remove(i);
                                                break;
                                            }
                                        }

                                        adapter.notifyDataSetChanged();

                                        // The empty-state view is shown only once the list has no
                                        // rows left.
                                        if(list.size() > 0){
                                            ll_no_data.setVisibility(View.GONE);
                                        }else{
                                            ll_no_data.setVisibility(View.VISIBLE);
                                        }

                                    }catch (Exception ex){
                                        ex.printStackTrace();
                                    }
                                }
                            });
                        }
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Deletes one product of the sync batch. When the number of counted answers equals
     * syncs_delete.size(), the completion popup and notification are shown.
     */
    private void deleteErrorProduct(final SyncBean bean){
        HttpUrl.Builder urlBuilder = HttpUrl.parse("https://api.market.example/api/v1/deleteProduct").newBuilder();
        String url = urlBuilder.build().toString();
        Constants.debug(url);

        FormBody formBody;
        switch (market){
            case "iac":
                formBody  = new FormBody.Builder()
                        .add("market",market)
                        .add("itemNo", bean.getItemNo())
                        .add("productId", bean.getProductId())
                        .build();
                break;
            case "itp":
                formBody  = new FormBody.Builder()
                        .add("market",market)
                        .add("itemNo", bean.getItemNo())
                        .add("productId", bean.getProductId())
                        .build();

                break;
            case "gmkt":
                formBody  = new FormBody.Builder()
                        .add("market",market)
                        .add("itemNo", bean.getItemNo())
                        .add("productId", bean.getProductId())
                        .build();

                break;
            // In the sync batch the ss body always sends sstore "0", never the sstore field.
            case "ss":
                formBody  = new FormBody.Builder()
                        .add("market",market)
                        .add("itemNo", bean.getItemNo())
                        .add("productId", bean.getProductId())
                        .add("sstore", "0")
                        .build();

                break;
            case "cp":
                formBody  = new FormBody.Builder()
                        .add("market",market)
                        .add("itemNo", bean.getItemNo())
                        .add("productId", bean.getProductId())
                        .build();

                break;
            case "es":
                formBody  = new FormBody.Builder()
                        .add("market",market)
                        .add("itemNo", bean.getItemNo())
                        .add("productId", bean.getProductId())
                        .build();

                break;
            case "lo":
                formBody  = new FormBody.Builder()
                        .add("market",market)
                        .add("itemNo", bean.getItemNo())
                        .add("productId", bean.getProductId())
                        .build();

                break;
            case "wmp":
                formBody  = new FormBody.Builder()
                        .add("market",market)
                        .add("itemNo", bean.getItemNo())
                        .add("productId", bean.getProductId())
                        .build();

                break;
            default:
                formBody = null;
                break;
        }





        OkHttpClient client = new OkHttpClient();

        Request request = new Request.Builder()
                .url(url)
                .post(formBody)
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
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                });

            }
            @Override
            public void onResponse(Call call, final Response response) throws IOException {

                try {
                    if(response.isSuccessful()){
                        // The counter rises for every answer with a 2xx status, before the
                        // "errors" check, so replies carrying errors still count toward finishing
                        // the batch. A call that fails, or gets a non-2xx status, is never
                        // counted.
                        delete_error_product_count++;
                        final String res = response.body().string();
                        Constants.debug(res);

                        if(res.contains("errors")){
                            _constants.errorResponse(getContext(), res);
                        }else{
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    try{
                                        // every delete of the sync batch has answered: close the sync popup and report completion
                                        if(delete_error_product_count == syncs_delete.size()){
                                            // The in-progress and complete views are hidden only
                                            // when the in-progress view is showing. The sync popup
                                            // is dismissed either way.
                                            if(((MainActivity)getContext()).rl_send_ing_sync_sendlist.getVisibility() == View.VISIBLE){
                                                ((MainActivity)getContext()).rl_send_ing_sync_sendlist.setVisibility(View.GONE);
                                                ((MainActivity)getContext()).rl_send_complete_sync_sendlist.setVisibility(View.GONE);
                                            }
                                            ((MainActivity)getContext()).pwSync_sendlist.dismiss();
                                            SpannableString str = new SpannableString("상품판매상태동기화가 완료되었습니다");
                                            // Indices 0 to 9 color the first nine characters red.
                                            // EXCLUSIVE_INCLUSIVE means text inserted at the
                                            // span's end would take the color too.
                                            str.setSpan(new ForegroundColorSpan(Color.parseColor("#DC1010")), 0, 9, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                                            // The alert is anchored to checkbox_all at the bottom
                                            // of the screen, and the window behind it is dimmed to
                                            // half opacity.
                                            pwAlert.showAtLocation(checkbox_all, Gravity.BOTTOM, 0, 0);
                                            setBackgroundAlpha(0.5f);
                                            text_view_msg.setText(str);
                                            text_view_msg2.setVisibility(View.GONE);
                                            text_view_cancel_alert.setVisibility(View.GONE);
                                            image_view_icon.setBackgroundResource(R.drawable.icon_l001_2);
                                            // The OK listener is replaced each time the batch
                                            // finishes. Tapping OK restarts the sync list from
                                            // page 1 with an empty list before reloading.
                                            text_view_ok.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View view) {
                                                    pwAlert.dismiss();

                                                    page_sync = 1;
                                                    list_sync.clear();
                                                    getData(0,"sync");

                                                }
                                            });

                                            // The notification key and title follow status. A
                                            // status outside these five values sends no
                                            // notification.
                                            if(status.equals("SUCCESS"))
                                                _constants.sendNotification(getContext(), "send_list_sync", "마켓전송리스트 상품판매상태동기화", "상품판매상태동기화가 완료되었습니다", market);
                                            else if(status.equals("STOPSELL"))
                                                _constants.sendNotification(getContext(), "stop_sell_list_sync", "공급사판매중지 상품판매상태동기화", "상품판매상태동기화가 완료되었습니다", market);
                                            else if(status.equals("PRICE"))
                                                _constants.sendNotification(getContext(), "price_list_sync", "공급사가격변동 상품판매상태동기화", "상품판매상태동기화가 완료되었습니다", market);
                                            else if(status.equals("SOLDOUT"))
                                                _constants.sendNotification(getContext(), "sold_out_list_sync", "품절상품전송리스트 상품판매상태동기화", "상품판매상태동기화가 완료되었습니다", market);
                                            else if(status.equals("ERROR"))
                                                _constants.sendNotification(getContext(), "error_list_sync", "전송실패리스트 상품판매상태동기화", "상품판매상태동기화가 완료되었습니다", market);

                                        }

                                    }catch (Exception ex){
                                        ex.printStackTrace();
                                    }
                                }
                            });
                        }
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Refreshes the resum adapter on the RecyclerView that MainActivity keeps for the current
     * market, then scrolls to the last entry. A market without a branch here does nothing.
     */
    private void refresh_recycler_view_resum(){
        if(market.equals("ss")){
            ((MainActivity)getContext()).recycler_view_resum_sendlist_ss.postDelayed(new Runnable() {
                public void run() {
                    resumAdapter.notifyDataSetChanged();
                    ((MainActivity)getContext()).recycler_view_resum_sendlist_ss.smoothScrollToPosition(resums.size() - 1);
                }
            }, 500);


        }else if(market.equals("cp")){
            ((MainActivity)getContext()).recycler_view_resum_sendlist_cp.postDelayed(new Runnable() {
                public void run() {
                    resumAdapter.notifyDataSetChanged();
                    ((MainActivity)getContext()).recycler_view_resum_sendlist_cp.smoothScrollToPosition(resums.size() - 1);
                }
            }, 500);
        }else if(market.equals("es")){
            ((MainActivity)getContext()).recycler_view_resum_sendlist_es.postDelayed(new Runnable() {
                public void run() {
                    resumAdapter.notifyDataSetChanged();
                    ((MainActivity)getContext()).recycler_view_resum_sendlist_es.smoothScrollToPosition(resums.size() - 1);
                }
            }, 500);
        }else if(market.equals("lo")){
            ((MainActivity)getContext()).recycler_view_resum_sendlist_lo.postDelayed(new Runnable() {
                public void run() {
                    resumAdapter.notifyDataSetChanged();
                    ((MainActivity)getContext()).recycler_view_resum_sendlist_lo.smoothScrollToPosition(resums.size() - 1);
                }
            }, 500);
        }else if(market.equals("wmp")){
            ((MainActivity)getContext()).recycler_view_resum_sendlist_wmp.postDelayed(new Runnable() {
                public void run() {
                    resumAdapter.notifyDataSetChanged();
                    ((MainActivity)getContext()).recycler_view_resum_sendlist_wmp.smoothScrollToPosition(resums.size() - 1);
                }
            }, 500);
        }
        else if(market.equals("iac")){
            ((MainActivity)getContext()).recycler_view_resum_sendlist_iac.postDelayed(new Runnable() {
                public void run() {
                    resumAdapter.notifyDataSetChanged();
                    ((MainActivity)getContext()).recycler_view_resum_sendlist_iac.smoothScrollToPosition(resums.size() - 1);
                }
            }, 500);
        }
        else if(market.equals("gmkt")){
            ((MainActivity)getContext()).recycler_view_resum_sendlist_gmkt.postDelayed(new Runnable() {
                public void run() {
                    resumAdapter.notifyDataSetChanged();
                    ((MainActivity)getContext()).recycler_view_resum_sendlist_gmkt.smoothScrollToPosition(resums.size() - 1);
                }
            }, 500);
        }
        else if(market.equals("itp")){
            ((MainActivity)getContext()).recycler_view_resum_sendlist_itp.postDelayed(new Runnable() {
                public void run() {
                    resumAdapter.notifyDataSetChanged();
                    ((MainActivity)getContext()).recycler_view_resum_sendlist_itp.smoothScrollToPosition(resums.size() - 1);
                }
            }, 500);
        }
    }
}
