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
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import org.json.JSONObject;

/**
 * Sends changed-price products to each market one item at a time, records a Y/N row per item in
 * prices, and moves on market by market until every market has been processed or the run is
 * stopped.
 */
public class MainFragment extends AppFragment implements View.OnClickListener, PopupWindow.OnDismissListener {

    private Constants _constants = Constants.getInstance();

    LinearLayout ll_soldOut;
    public ImageView image_view_icon;
    public TextView text_view_msg;
    public TextView text_view_cancel_alert;
    public PopupWindow pwAlert;
    public TextView text_view_ok;

    public SoldOutAdapter priceAdapter;
    /**
     * Result rows shown through priceAdapter, one per answered item, with status "Y" or "N".
     */
    public ArrayList<SoldOutBean> prices = new ArrayList<>();
    SoldOutBean priceBean;
    /**
     * When set, no further item or page is requested, and the completion popup and notification
     * are skipped.
     */
    public boolean is_stop_price;

    int totalCount_ss_price;
    int totalCount_cp_price;
    int totalCount_es_price;
    int totalCount_gmkt_price;
    int totalCount_iac_price;
    int totalCount_lo_price;
    /**
     * Number of responses received in this run, which is also the index of the next item in
     * list_price.
     */
    int request_count_price;

    int total_success_price;
    int total_failed_price;
    /**
     * Reset to 1 whenever the run moves on to the next market.
     */
    int page_price = 1;
    /**
     * Items the server rejected, each with its market set, kept for the delete-failed action.
     */
    ArrayList<SendBean> price_send_failds = new ArrayList<>();
    ArrayList<SendBean> list_price = new ArrayList<>();

    /**
     * Posts one item to one market and, from the response callback, either sends the next item of
     * list_price, loads more items, or shows completion. Items therefore go out strictly one after
     * another. Only the market codes handled below build a form body.
     */
    private void sendProduct(SendBean sendBean, String market){
        String url = HttpUrl.parse("https://spgapi.market.example/api/v1/sendProduct").newBuilder().build().toString();
        Constants.debug(url);
        String productStatus;
        RequestBody requestBody = null;
        switch (market) {
            case "ss":
                // A productId of "0" means the item has no listing on this market yet, so it is
                // created. Any other id modifies the existing listing. getProductId() must not be
                // null.
                productStatus = sendBean.getProductId().equals("0") ? "createProduct" : "modifyProduct";
                // Only ss and es send a store field (sstore, estore). Every market sends its
                // template number under its own "<market>_tmpNo" key.
                requestBody = new FormBody.Builder()
                        .add("market", "ss")
                        .add("mode"     ,productStatus)
                        .add("itemNo", sendBean.getItemNo())
                        .add("productId",sendBean.getProductId())
                        .add("ss_tmpNo",sendBean.getTemplateNo())
                        .add("sstore",sendBean.getSstore())
                        .build();

                break;

            case "cp":

                productStatus = sendBean.getProductId().equals("0") ? "createProduct" : "modifyProduct";
                requestBody = new FormBody.Builder()
                        .add("market", "cp")
                        .add("mode"     ,productStatus)

                        .add("itemNo", sendBean.getItemNo())
                        .add("productId",sendBean.getProductId())
                        .add("cp_tmpNo",sendBean.getTemplateNo())

                        .build();

                break;

            case "es":

                productStatus = sendBean.getProductId().equals("0") ? "createProduct" : "modifyProduct";

                requestBody = new FormBody.Builder()
                        .add("market", "es")
                        .add("mode"     ,productStatus)
                        .add("itemNo", sendBean.getItemNo())
                        .add("productId",sendBean.getProductId())
                        .add("es_tmpNo",sendBean.getTemplateNo())
                        .add("estore",sendBean.getEstore())
                        .build();

                break;

            case "lo":
                productStatus = sendBean.getProductId().equals("0") ? "createProduct" : "modifyProduct";
                requestBody = new FormBody.Builder()
                        .add("market", "lo")
                        .add("mode"     ,productStatus)

                        .add("itemNo", sendBean.getItemNo())
                        .add("productId",sendBean.getProductId())
                        .add("lo_tmpNo",sendBean.getTemplateNo())

                        .build();
                break;
            case "itp":
                productStatus = sendBean.getProductId().equals("0") ? "createProduct" : "modifyProduct";
                requestBody = new FormBody.Builder()
                        .add("market", "itp")
                        .add("mode"     ,productStatus)

                        .add("itemNo", sendBean.getItemNo())
                        .add("productId",sendBean.getProductId())
                        .add("itp_tmpNo",sendBean.getTemplateNo())

                        .build();

                break;
            case "wmp":

                productStatus = sendBean.getProductId().equals("0") ? "createProduct" : "modifyProduct";
                requestBody = new FormBody.Builder()
                        .add("market", "wmp")
                        .add("mode"     ,productStatus)

                        .add("itemNo", sendBean.getItemNo())
                        .add("productId",sendBean.getProductId())
                        .add("wmp_tmpNo",sendBean.getTemplateNo())

                        .build();

                break;
            case "gmkt":

                productStatus = sendBean.getProductId().equals("0") ? "createProduct" : "modifyProduct";
                requestBody = new FormBody.Builder()
                        .add("market", "gmkt")
                        .add("mode"     ,productStatus)
                        .add("itemNo", sendBean.getItemNo())
                        .add("productId",sendBean.getProductId())
                        .add("gmkt_tmpNo",sendBean.getTemplateNo())
                        .build();
                break;

            case "iac":

                productStatus = sendBean.getProductId().equals("0") ? "createProduct" : "modifyProduct";
                requestBody = new FormBody.Builder()
                        .add("market", "iac")
                        .add("mode"     ,productStatus)

                        .add("itemNo", sendBean.getItemNo())
                        .add("productId",sendBean.getProductId())
                        .add("iac_tmpNo",sendBean.getTemplateNo())

                        .build();

                break;

            default:
                break;
        }

        OkHttpClient okHttpClient = new OkHttpClient()
                .newBuilder()
                .readTimeout(60, TimeUnit.SECONDS)
                .writeTimeout(60, TimeUnit.SECONDS)
                .connectTimeout(30, TimeUnit.SECONDS)
                .build();
        // The bearer token is read again for every request.
        final Request request = new Request.Builder()
                .url(url)
                .post(requestBody)
                .addHeader("Content-Type", "application/json")
                .addHeader("Authorization","Bearer "+_constants.getServerToken(getContext()))
                .build();

        Constants.debug(Constants.bodyToString(request));
        // The call is asynchronous and the callbacks run off the main thread, so all view work is
        // posted with runOnUiThread.
        SpeedgoApplication.getInstance().okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                // A transport failure neither advances request_count_price nor sends the next
                // item, so the batch stops at this item with only a toast.
                dismissProgressDialog();
                e.printStackTrace();
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            _constants.showToast(getContext(), e.getMessage());
                        }
                        catch (Exception ex){
                            ex.printStackTrace();
                        }
                    }
                });
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                // The counter advances on the network thread for every HTTP response, before the
                // body is checked. A non-2xx response is counted but adds no row and does not send
                // the next item.
                request_count_price++;
                // The UI runnables read this field rather than a local. That holds only because
                // one request is in flight at a time; the next send starts from inside the
                // runnable.
                priceBean = new SoldOutBean();
                try {
                    if (response.isSuccessful()) {
                        String rt = response.body().string();
                        Constants.debug(rt);
                        // Any body containing the text "errors" anywhere is treated as a failure.
                        // It must parse as an object with an "errors" object holding "message".
                        // Otherwise a JSONException lands in the outer catch, and no row is added
                        // and no next item is sent.
                        if(rt.contains("errors")){

                            JSONObject errorObject = new JSONObject(rt);
                            JSONObject errors = errorObject.getJSONObject("errors");
                            // The value is discarded. getString throws when "message" is absent,
                            // so this line only checks that the key is there.
                            errors.getString("message");
                            // The market is stamped on the bean so the later delete of failed
                            // items knows which market each one belongs to.
                            sendBean.market = market;
                            price_send_failds.add(sendBean);
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    try{
                                        // A rejected item still gets a row, marked "N".
                                        total_failed_price++;
                                        priceBean.setItemNo(sendBean.getItemNo());
                                        priceBean.setStatus("N");
                                        priceBean.setMarket(market);
                                        prices.add(priceBean);
                                        priceAdapter.notifyDataSetChanged();
                                        refresh_recycler_view_price();

                                        // This is reached once every item loaded so far has been
                                        // answered. If fewer items are loaded than the sum of the
                                        // ss, cp, es, lo, iac and gmkt totals, the same market is
                                        // fetched again from offset request_count_price. For
                                        // example, with ss at 30, the others at 0, and 20 loaded
                                        // and answered, 20 < 30 fetches more ss. Otherwise
                                        // page_price resets and the next market is fetched in the
                                        // order ss, cp, es, lo, wmp, iac, gmkt, itp. itp is last
                                        // and falls through to the completion steps below.
                                        if(!is_stop_price && request_count_price == list_price.size() ){
                                            if(list_price.size() < totalCount_ss_price + totalCount_cp_price + totalCount_es_price + totalCount_lo_price + totalCount_iac_price + totalCount_gmkt_price){
                                                getMainPrice(request_count_price,market);
                                                return;
                                            }
                                            else{
                                                page_price = 1;
                                                if(market.equals("ss")){
                                                    getMainPrice(request_count_price, "cp");
                                                    return;
                                                }
                                                else if(market.equals("cp")){
                                                    getMainPrice(request_count_price, "es");
                                                    return;
                                                }
                                                else if(market.equals("es")){
                                                    getMainPrice(request_count_price,"lo");
                                                    return;
                                                }
                                                else if(market.equals("lo")){
                                                    getMainPrice(request_count_price,"wmp");
                                                    return;
                                                }
                                                else if(market.equals("wmp")){
                                                    getMainPrice(request_count_price,"iac");
                                                    return;
                                                }
                                                else if(market.equals("iac")){
                                                    getMainPrice(request_count_price,"gmkt");
                                                    return;
                                                }
                                                else if(market.equals("gmkt")){
                                                    getMainPrice(request_count_price,"itp");
                                                    return;
                                                }
                                                else if(market.equals("itp")){
                                                }
                                            }
                                        }
                                        // These casts require the hosting activity to be
                                        // MainActivity.
                                        if (request_count_price <= list_price.size()) {
                                            ((MainActivity)getContext()).text_view_success_price_main.setText(String.valueOf(total_success_price));
                                            ((MainActivity)getContext()).text_view_failed_price_main.setText(String.valueOf(total_failed_price));
                                            ((MainActivity)getContext()).text_view_current_count3_price_main.setText(String.valueOf(request_count_price));
                                        }

                                        // request_count_price equals the number of answered items,
                                        // so it is also the index of the next one. After the third
                                        // response it is 3, and list_price.get(3), the fourth
                                        // item, is sent.
                                        if(request_count_price < list_price.size() && !is_stop_price){
                                            sendProduct(list_price.get(request_count_price), market);
                                        }
                                        else {
                                            ((MainActivity) getContext()).pwPrice_main.dismiss();
                                            if(((MainActivity)getContext()).rl_send_ing_price_main.getVisibility()==View.VISIBLE) {
                                                ((MainActivity) getContext()).rl_send_ing_price_main.setVisibility(View.GONE);
                                                ((MainActivity) getContext()).rl_send_complete_price_main.setVisibility(View.GONE);
                                            }
                                            SpannableString show_message = new SpannableString("가격변동상품업데이트가 완료되었습니다");
                                            // Colours the first ten characters red.
                                            // SPAN_EXCLUSIVE_INCLUSIVE lets text inserted at the
                                            // span's end take the colour too.
                                            show_message.setSpan(new ForegroundColorSpan(Color.parseColor("#DC1010")),0,10,Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

                                            // After a stop, neither the popup nor the notification
                                            // is shown, but the message views below are still
                                            // filled in.
                                            if(!is_stop_price) {
                                                pwAlert.showAtLocation(ll_soldOut, Gravity.BOTTOM, 0, 0);
                                                setBackgroundAlpha(0.5f);

                                                _constants.sendNotification(getContext(), "main_price", "가격변동상품업데이트", "가격변동상품업데이트가 완료되었습니다", "");
                                            }
                                            text_view_msg.setText(show_message);
                                            text_view_cancel_alert.setVisibility(View.GONE);
                                            image_view_icon.setBackgroundResource(R.drawable.icon_l001_2);

                                            // The delete option appears only when something
                                            // failed. Clicking it deletes every collected failed
                                            // item, across all markets sent so far in this run.
                                            if(price_send_failds.size()>0){
                                                text_view_cancel_alert.setText("실패상품삭제하기");
                                                text_view_cancel_alert.setVisibility(View.VISIBLE);
                                                text_view_cancel_alert.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        pwAlert.dismiss();
                                                        for(int i=0;i<price_send_failds.size();i++){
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
                                    }
                                    catch (Exception e){
                                        e.printStackTrace();
                                    }
                                }
                            });
                        }
                        else{

                            // ResponseType, SUCCESS_MSG and productId must all be present. A
                            // missing key throws before the runnable is posted, so no row is
                            // recorded and the batch stops here.
                            final JSONObject jsonObject = new JSONObject(rt);
                            final String ResponseType =  jsonObject.getString("ResponseType");
                            jsonObject.getString("SUCCESS_MSG");
                            jsonObject.getString("productId");
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    try{
                                        // A ResponseType other than "SUCCESS" does nothing here:
                                        // no row is added, no counter changes and no next item is
                                        // sent.
                                        if(ResponseType.equals("SUCCESS")){
                                            total_success_price++;
                                            priceBean.setItemNo(sendBean.getItemNo());
                                            priceBean.setStatus("Y");
                                            priceBean.setMarket(market);
                                            prices.add(priceBean);
                                            priceAdapter.notifyDataSetChanged();
                                            refresh_recycler_view_price();

                                            if(!is_stop_price && request_count_price == list_price.size() ){
                                                if(list_price.size() < totalCount_ss_price + totalCount_cp_price + totalCount_es_price + totalCount_lo_price + totalCount_iac_price + totalCount_gmkt_price){
                                                    getMainPrice(request_count_price,market);
                                                    return;
                                                }
                                                else{
                                                    page_price = 1;
                                                    if(market.equals("ss")){
                                                        getMainPrice(request_count_price, "cp");
                                                        return;
                                                    }
                                                    else if(market.equals("cp")){
                                                        getMainPrice(request_count_price, "es");
                                                        return;
                                                    }
                                                    else if(market.equals("es")){
                                                        getMainPrice(request_count_price,"lo");
                                                        return;
                                                    }
                                                    else if(market.equals("lo")){
                                                        getMainPrice(request_count_price,"wmp");
                                                        return;
                                                    }
                                                    else if(market.equals("wmp")){
                                                        getMainPrice(request_count_price,"iac");
                                                        return;
                                                    }
                                                    else if(market.equals("iac")){
                                                        getMainPrice(request_count_price,"gmkt");
                                                        return;
                                                    }
                                                    else if(market.equals("gmkt")){
                                                        getMainPrice(request_count_price,"itp");
                                                        return;
                                                    }
                                                    else if(market.equals("itp")){
                                                    }
                                                }
                                            }
                                            if (request_count_price <= list_price.size()) {
                                                ((MainActivity)getContext()).text_view_success_price_main.setText(String.valueOf(total_success_price));
                                                ((MainActivity)getContext()).text_view_failed_price_main.setText(String.valueOf(total_failed_price));
                                                ((MainActivity)getContext()).text_view_current_count3_price_main.setText(String.valueOf(request_count_price));
                                            }
                                            if(request_count_price < list_price.size() && !is_stop_price){
                                                sendProduct(list_price.get(request_count_price), market);
                                            }
                                            else{

                                                if(((MainActivity)getContext()).rl_send_ing_price_main.getVisibility()==View.VISIBLE) {
                                                    ((MainActivity) getContext()).rl_send_ing_price_main.setVisibility(View.GONE);
                                                    ((MainActivity) getContext()).rl_send_complete_price_main.setVisibility(View.GONE);
                                                }
                                                ((MainActivity) getContext()).pwPrice_main.dismiss();

                                                SpannableString show_message = new SpannableString("가격변동상품업데이트가 완료되었습니다");
                                                show_message.setSpan(new ForegroundColorSpan(Color.parseColor("#DC1010")),0,10,Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

                                                if(!is_stop_price) {

                                                    pwAlert.showAtLocation(ll_soldOut, Gravity.BOTTOM, 0, 0);
                                                    setBackgroundAlpha(0.5f);
                                                    _constants.sendNotification(getContext(), "main_price", "가격변동상품업데이트", "가격변동상품업데이트가 완료되었습니다", "");
                                                }

                                                text_view_msg.setText(show_message);
                                                text_view_cancel_alert.setVisibility(View.GONE);
                                                image_view_icon.setBackgroundResource(R.drawable.icon_l001_2);

                                                if(price_send_failds.size()>0){
                                                    text_view_cancel_alert.setText("실패상품삭제하기");
                                                    text_view_cancel_alert.setVisibility(View.VISIBLE);
                                                    text_view_cancel_alert.setOnClickListener(new View.OnClickListener() {
                                                        @Override
                                                        public void onClick(View v) {
                                                            pwAlert.dismiss();
                                                            for(int i=0;i<price_send_failds.size();i++){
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

                                        }


                                    }
                                    catch(Exception e){
                                        e.printStackTrace();
                                    }
                                }
                            });
                        }
                    }
                } catch (Exception e) {
                    // Parse errors end up here after the counter has already advanced, so the
                    // progress count includes this item while no result row does.
                    e.printStackTrace();
                    Constants.debug("===================="+e.getMessage());
                }
            }
        });

    }
    }
