package com.meldanor.speedgo.fragments;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import com.meldanor.speedgo.AppFragment;
import com.meldanor.speedgo.Constants;
import com.meldanor.speedgo.R;
import com.meldanor.speedgo.SpeedgoApplication;
import com.meldanor.speedgo.activities.MainActivity;
import com.meldanor.speedgo.adapters.RateAdapter;
import com.meldanor.speedgo.bean.RateBean;
import com.meldanor.speedgo.bean.SendBean;

import java.io.IOException;
import java.text.DecimalFormat;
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
 * Fragment listing sent products page by page, with a bulk delete that sends one request per
 * selected product, strictly one after another.
 */
public class SendListSubFragment extends AppFragment implements View.OnClickListener, PopupWindow.OnDismissListener {
    private Constants _constants = Constants.getInstance();
    public String status;
    public ArrayList<SendBean> list;
    /**
     * Store flag sent only with deletions for the "ss" market; defaults to "0".
     */
    public String sstore = "0";
    public int page = 1;
    public int totalCount;
    /**
     * Groups thousands and keeps up to four decimals, so 1234567 shows as "1,234,567".
     */
    DecimalFormat df = new DecimalFormat("###,###.####");
    /**
     * Results of the current delete batch, one entry per answered request, with status "Y" or "N",
     * shown through deleteAdapter.
     */
    ArrayList<RateBean> deletes = new ArrayList<>();
    RateAdapter deleteAdapter;
    RateBean deleteBean;
    private PopupWindow pwAlert;
    TextView text_view_msg;
    TextView text_view_msg2;
    ImageView image_view_icon;
    TextView text_view_ok;
    TextView text_view_cancel_alert;
    CheckBox checkbox_all;
    /**
     * The batch being deleted. Each response takes the next product from here by index.
     */
    ArrayList<SendBean> list_selected_delete = new ArrayList<SendBean>();
    /**
     * request_count_delete counts answered requests and doubles as the index of the next product
     * to delete. It is only safe as a plain int because one request is in flight at a time.
     */
    int request_count_delete, total_success_delete, total_failed_delete;
    public TextView text_view_total;

    /**
     * Deletes one product on one market, then from the response either starts the next deletion or
     * finishes the batch. A failed call or a non-2xx response advances nothing, so the chain stops
     * there.
     */
    private void deleteErrorProduct(final SendBean send, final String market) {

        HttpUrl.Builder urlBuilder = HttpUrl.parse("https://api.market-sync.example/api/v1/deleteErrorProduct").newBuilder();
        String url = urlBuilder.build().toString();
        _constants.debug(url);
        FormBody body = null;
        // market must be one of these eight codes. Any other code leaves body null. Only "ss" also
        // sends sstore.
        switch (market) {
            case "lo":
                body = new FormBody.Builder().add("market", "lo").add("itemNo", send.getItemNo()).add("productId", send.getProductId()).build();
                break;
            case "iac":
                body = new FormBody.Builder().add("market", "iac").add("itemNo", send.getItemNo()).add("productId", send.getProductId()).build();
                break;
            case "gmkt":
                body = new FormBody.Builder().add("market", "gmkt").add("itemNo", send.getItemNo()).add("productId", send.getProductId()).build();
                break;
            case "ss":
                body = new FormBody.Builder().add("market", "ss").add("itemNo", send.getItemNo()).add("productId", send.getProductId()).add("sstore", sstore).build();
                break;
            case "es":
                body = new FormBody.Builder().add("market", "es").add("itemNo", send.getItemNo()).add("productId", send.getProductId()).build();
                break;
            case "cp":
                body = new FormBody.Builder().add("market", "cp").add("itemNo", send.getItemNo()).add("productId", send.getProductId()).build();
                break;
            case "wmp":
                body = new FormBody.Builder().add("market", "wmp").add("itemNo", send.getItemNo()).add("productId", send.getProductId()).build();
                break;
            case "itp":
                body = new FormBody.Builder().add("market", "itp").add("itemNo", send.getItemNo()).add("productId", send.getProductId()).build();
                break;
        }

        final OkHttpClient httpClient = new OkHttpClient().newBuilder()
                .readTimeout(60, TimeUnit.SECONDS)
                .writeTimeout(60, TimeUnit.SECONDS)
                .connectTimeout(30, TimeUnit.SECONDS)
                .build();

        Request request = new Request.Builder()
                .url(url)
                .post(body)
                .addHeader("Content-Type", "application/json")
                .addHeader("Authorization", "Bearer " + _constants.getServerToken(getContext()))
                .build();


        // Logs the form body for debugging.
        _constants.debug(_constants.bodyToString(request));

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
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }
                    }
                });
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {

                // Advanced on the network thread before the UI runnable runs, so the runnables
                // below already see this response counted.
                request_count_delete++;
                // A new result row for this response, filled in on the UI thread below.
                deleteBean = new RateBean();

                try {

                    if (response.isSuccessful()) {
                        // The body can be read only once, so it is kept in myResponse.
                        final String myResponse = response.body().string();
                        _constants.debug(myResponse);

                        // Any body containing "errors" anywhere counts as a failed deletion. It
                        // must then hold errors.message, or the parse throws and the batch stops
                        // without updating the UI.
                        if (myResponse.contains("errors")) {
                            JSONObject js = new JSONObject(myResponse);
                            JSONObject js_error = js.getJSONObject("errors");
                            final String errorMsg = js_error.getString("message");

                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        total_failed_delete++;

                                        deleteBean.setItemNo(send.getItemNo());
                                        deleteBean.setStatus("N");

                                        deletes.add(deleteBean);
                                        deleteAdapter.notifyDataSetChanged();

                                        ((MainActivity) getContext()).text_view_failed_delete_sendlist.setText(String.valueOf(total_failed_delete));
                                        ((MainActivity) getContext()).text_view_current_count3_delete_sendlist.setText(String.valueOf(request_count_delete));

                                        refresh_recycler_view_delete();

                                        // Finish once every selected product was processed, otherwise delete the next one
                                        if (request_count_delete >= list_selected_delete.size()) {
                                            // Reloads from the first page so the list no longer
                                            // shows deleted products.
                                            page=1;
                                            list.clear();
                                            getData(0,"");

                                            ((MainActivity) getContext()).pwDelete_sendlist.dismiss();
                                            // The progress and completion panels are hidden only
                                            // when the progress panel is still showing.
                                            if (((MainActivity) getContext()).rl_send_ing_delete_sendlist.getVisibility() == View.VISIBLE) {
                                                ((MainActivity) getContext()).rl_send_ing_delete_sendlist.setVisibility(View.GONE);
                                                ((MainActivity) getContext()).rl_send_complete_delete_sendlist.setVisibility(View.GONE);
                                            }

                                            SpannableString content_alert = new SpannableString("\uc120\ud0dd\ud55c\uc0c1\ud488\uc758 \uc0ad\uc81c\ucc98\ub9ac\uac00 \uc644\ub8cc\ub418\uc5c8\uc2b5\ub2c8\ub2e4");
                                            // Colours characters 7 to 10 of the message; the end
                                            // index 11 is exclusive.
                                            content_alert.setSpan(new ForegroundColorSpan(Color.parseColor("#DC1010")), 7, 11, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

                                            // Anchored to checkbox_all and dims the background
                                            // while shown.
                                            pwAlert.showAtLocation(checkbox_all, Gravity.BOTTOM, 0, 0);
                                            setBackgroundAlpha(0.5f);

                                            text_view_msg.setText(content_alert);
                                            text_view_msg2.setVisibility(View.GONE);
                                            text_view_cancel_alert.setVisibility(View.GONE);
                                            image_view_icon.setBackgroundResource(R.drawable.icon_l001_2);

                                            text_view_ok.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    pwAlert.dismiss();
                                                }
                                            });

                                            // The notification type follows this tab's status. Any
                                            // other status sends no notification.
                                            if (status.equals("SUCCESS")) {
                                                _constants.sendNotification(getContext(),"send_list_delete","\ub9c8\ucf13\uc804\uc1a1\ub9ac\uc2a4\ud2b8 \uc0ad\uc81c","\uc120\ud0dd\ud55c\uc0c1\ud488\uc758 \uc0ad\uc81c\ucc98\ub9ac\uac00 \uc644\ub8cc\ub418\uc5c8\uc2b5\ub2c8\ub2e4",market);
                                            }else if (status.equals("STOPSELL")) {
                                                _constants.sendNotification(getContext(),"stop_sell_list_delete","\uacf5\uae09\uc0ac\ud310\ub9e4\uc911\uc9c0 \uc0ad\uc81c","\uc120\ud0dd\ud55c\uc0c1\ud488\uc758 \uc0ad\uc81c\ucc98\ub9ac\uac00 \uc644\ub8cc\ub418\uc5c8\uc2b5\ub2c8\ub2e4",market);
                                            }else if (status.equals("PRICE")) {
                                                _constants.sendNotification(getContext(),"price_list_delete","\uacf5\uae09\uc0ac\uac00\uaca9\ubcc0\ub3d9 \uc0ad\uc81c","\uc120\ud0dd\ud55c\uc0c1\ud488\uc758 \uc0ad\uc81c\ucc98\ub9ac\uac00 \uc644\ub8cc\ub418\uc5c8\uc2b5\ub2c8\ub2e4",market);
                                            }else if (status.equals("SOLDOUT")) {
                                                _constants.sendNotification(getContext(),"soldout_list_delete","\ud488\uc808\uc804\uc1a1\uc0c1\ud488 \uc0ad\uc81c","\uc120\ud0dd\ud55c\uc0c1\ud488\uc758 \uc0ad\uc81c\ucc98\ub9ac\uac00 \uc644\ub8cc\ub418\uc5c8\uc2b5\ub2c8\ub2e4",market);
                                            }else if (status.equals("ERROR")) {
                                                _constants.sendNotification(getContext(),"error_list_delete","\uc804\uc1a1\uc2e4\ud328\ub9ac\uc2a4\ud2b8 \uc0ad\uc81c","\uc120\ud0dd\ud55c\uc0c1\ud488\uc758 \uc0ad\uc81c\ucc98\ub9ac\uac00 \uc644\ub8cc\ub418\uc5c8\uc2b5\ub2c8\ub2e4",market);
                                            }

                                        } else {
                                            // request_count_delete already points past the product
                                            // just answered, so this is the next one in the batch.
                                            deleteErrorProduct(list_selected_delete.get(request_count_delete),market);
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                        } else {

                            // Parsed only to reject a body that is not JSON. Such a body throws,
                            // is caught below, and ends the batch with no result row.
                            JSONObject js = new JSONObject(myResponse);
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        // Only bodies without "errors" count as successes.
                                        total_success_delete++;
                                        ((MainActivity)getContext()).text_view_success_delete_sendlist.setText(String.valueOf(total_success_delete));
                                        ((MainActivity) getContext()).text_view_current_count3_delete_sendlist.setText(String.valueOf(request_count_delete));

                                        deleteBean.setItemNo(send.getItemNo());
                                        deleteBean.setStatus("Y");

                                        deletes.add(deleteBean);
                                        deleteAdapter.notifyDataSetChanged();

                                        refresh_recycler_view_delete();

                                        // Finish once every selected product was processed, otherwise delete the next one
                                        if (request_count_delete >= list_selected_delete.size()) {
                                            page=1;
                                            list.clear();
                                            getData(0,"");

                                            ((MainActivity) getContext()).pwDelete_sendlist.dismiss();
                                            if (((MainActivity) getContext()).rl_send_ing_delete_sendlist.getVisibility() == View.VISIBLE) {
                                                ((MainActivity) getContext()).rl_send_ing_delete_sendlist.setVisibility(View.GONE);
                                                ((MainActivity) getContext()).rl_send_complete_delete_sendlist.setVisibility(View.GONE);
                                            }
                                            // Only successful deletions are subtracted. For
                                            // example, 120 products with 5 selected and 3 deleted
                                            // leaves 117.
                                            totalCount = totalCount - total_success_delete;
                                            text_view_total.setText(df.format(Math.round(totalCount)));

                                            SpannableString content_alert = new SpannableString("\uc120\ud0dd\ud55c\uc0c1\ud488\uc758 \uc0ad\uc81c\ucc98\ub9ac\uac00 \uc644\ub8cc\ub418\uc5c8\uc2b5\ub2c8\ub2e4");
                                            content_alert.setSpan(new ForegroundColorSpan(Color.parseColor("#DC1010")), 7, 11, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

                                            pwAlert.showAtLocation(checkbox_all, Gravity.BOTTOM, 0, 0);
                                            setBackgroundAlpha(0.5f);

                                            text_view_msg.setText(content_alert);
                                            text_view_msg2.setVisibility(View.GONE);
                                            text_view_cancel_alert.setVisibility(View.GONE);
                                            image_view_icon.setBackgroundResource(R.drawable.icon_l001_2);

                                            text_view_ok.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    pwAlert.dismiss();
                                                }
                                            });

                                            if (status.equals("SUCCESS")) {
                                                _constants.sendNotification(getContext(),"send_list_delete","\ub9c8\ucf13\uc804\uc1a1\ub9ac\uc2a4\ud2b8 \uc0ad\uc81c","\uc120\ud0dd\ud55c\uc0c1\ud488\uc758 \uc0ad\uc81c\ucc98\ub9ac\uac00 \uc644\ub8cc\ub418\uc5c8\uc2b5\ub2c8\ub2e4",market);
                                            }else if (status.equals("STOPSELL")) {
                                                _constants.sendNotification(getContext(),"stop_sell_list_delete","\uacf5\uae09\uc0ac\ud310\ub9e4\uc911\uc9c0 \uc0ad\uc81c","\uc120\ud0dd\ud55c\uc0c1\ud488\uc758 \uc0ad\uc81c\ucc98\ub9ac\uac00 \uc644\ub8cc\ub418\uc5c8\uc2b5\ub2c8\ub2e4",market);
                                            }else if (status.equals("PRICE")) {
                                                _constants.sendNotification(getContext(),"price_list_delete","\uacf5\uae09\uc0ac\uac00\uaca9\ubcc0\ub3d9 \uc0ad\uc81c","\uc120\ud0dd\ud55c\uc0c1\ud488\uc758 \uc0ad\uc81c\ucc98\ub9ac\uac00 \uc644\ub8cc\ub418\uc5c8\uc2b5\ub2c8\ub2e4",market);
                                            }else if (status.equals("SOLDOUT")) {
                                                _constants.sendNotification(getContext(),"soldout_list_delete","\ud488\uc808\uc804\uc1a1\uc0c1\ud488 \uc0ad\uc81c","\uc120\ud0dd\ud55c\uc0c1\ud488\uc758 \uc0ad\uc81c\ucc98\ub9ac\uac00 \uc644\ub8cc\ub418\uc5c8\uc2b5\ub2c8\ub2e4",market);
                                            }else if (status.equals("ERROR")) {
                                                _constants.sendNotification(getContext(),"error_list_delete","\uc804\uc1a1\uc2e4\ud328\ub9ac\uc2a4\ud2b8 \uc0ad\uc81c","\uc120\ud0dd\ud55c\uc0c1\ud488\uc758 \uc0ad\uc81c\ucc98\ub9ac\uac00 \uc644\ub8cc\ub418\uc5c8\uc2b5\ub2c8\ub2e4",market);
                                            }
                                        }
                                        else {

                                            // Same chaining as in the failure branch: the next
                                            // product is fetched by the already advanced counter.
                                            deleteErrorProduct(list_selected_delete.get(request_count_delete),market);
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                        }
                    }
                } catch (Exception e) {
                    // Exceptions from reading or parsing end the batch here. The counter has
                    // advanced, but nothing is recorded and no next request is sent.
                    e.printStackTrace();
                    _constants.debug("====================" + e.getMessage());
                }
            }
        });
    }

}
