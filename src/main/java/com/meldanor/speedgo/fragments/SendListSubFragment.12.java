package com.meldanor.speedgo.fragments;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import com.meldanor.speedgo.AppFragment;
import com.meldanor.speedgo.Constants;
import com.meldanor.speedgo.R;
import com.meldanor.speedgo.SpeedgoApplication;
import com.meldanor.speedgo.activities.MainActivity;
import com.meldanor.speedgo.adapters.RateAdapter;
import com.meldanor.speedgo.adapters.SendAdapter;
import com.meldanor.speedgo.bean.RateBean;
import com.meldanor.speedgo.bean.SendBean;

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
 * Applies one set of rate values to the selected send-list items, one market at a time. Batch
 * state lives in fields: list_selected_rate is the queue, request_count_rate is both the number of
 * responses received and the index of the next item to send, and rates gets one row per item that
 * got an answer.
 */
public class SendListSubFragment extends AppFragment implements View.OnClickListener, PopupWindow.OnDismissListener {
    SendAdapter adapter;

    CheckBox checkbox_all;

    private Constants _constants = Constants.getInstance();

    RateAdapter rateAdapter;

    private PopupWindow pwAlert;

    EditText edit_text_rate;
    EditText edit_text_op_rate;
    EditText edit_text_fee;
    EditText edit_text_sellerDiscount;
    EditText edit_text_addPrice;
    EditText edit_text_delPrice;

    TextView text_view_cancel_alert;
    TextView text_view_msg;
    TextView text_view_msg2;
    TextView text_view_ok;
    ImageView image_view_icon;

    public ArrayList<SendBean> list;
    ArrayList<SendBean> list_selected_rate = new ArrayList<>();
    ArrayList<RateBean> rates = new ArrayList<>();

    RateBean rateBean;

    String market;
    int total_success_rate;
    int total_failed_rate;

    int request_count_rate;
    public String status;

    /**
     * Posts the six rate fields for one item to the given market. When the reply arrives it sends
     * the next queued item, so only one request is in flight and the batch runs in queue order.
     * Before the first call, request_count_rate must equal the position of send in
     * list_selected_rate, for example 0 for the first item.
     */
    private void setRate(SendBean send, String type) {

        try {
            // If the singleton is null this throws into the outer catch before any request is
            // built.
            Objects.requireNonNull(_constants);
            String url = HttpUrl.parse("https://api.market-service.example/api/v1/setRate").newBuilder()
                    .build()
                    .toString();
            Constants.debug(url);

            FormBody body = null;

            // type must be one of the eight market codes, and the branches differ only in the
            // "market" value. Any other code leaves body null. OkHttp's post() rejects a null body
            // with IllegalArgumentException, which lands in the outer catch, so nothing is sent
            // and the batch stops.
            switch (type) {
                case "cp":
                    // The values are read from the edit texts when each item is sent, so an edit
                    // made during a batch applies only to the items still queued.
                    body = new FormBody.Builder()
                            .add("market", "cp")
                            .add("itemNo", send.getItemNo())
                            .add("rate", edit_text_rate.getText().toString())
                            .add("op_rate", edit_text_op_rate.getText().toString())
                            .add("fee", edit_text_fee.getText().toString())
                            .add("sellerDiscount", edit_text_sellerDiscount.getText().toString())
                            .add("addPrice", edit_text_addPrice.getText().toString())
                            .add("delPrice", edit_text_delPrice.getText().toString())
                            .build();
                    break;
                case "ss":
                    body = new FormBody.Builder()
                            .add("market", "ss")
                            .add("itemNo", send.getItemNo())
                            .add("rate", edit_text_rate.getText().toString())
                            .add("op_rate", edit_text_op_rate.getText().toString())
                            .add("fee", edit_text_fee.getText().toString())
                            .add("sellerDiscount", edit_text_sellerDiscount.getText().toString())
                            .add("addPrice", edit_text_addPrice.getText().toString())
                            .add("delPrice", edit_text_delPrice.getText().toString())
                            .build();
                    break;
                case "es":
                    body = new FormBody.Builder()
                            .add("market", "es")
                            .add("itemNo", send.getItemNo())
                            .add("rate", edit_text_rate.getText().toString())
                            .add("op_rate", edit_text_op_rate.getText().toString())
                            .add("fee", edit_text_fee.getText().toString())
                            .add("sellerDiscount", edit_text_sellerDiscount.getText().toString())
                            .add("addPrice", edit_text_addPrice.getText().toString())
                            .add("delPrice", edit_text_delPrice.getText().toString())
                            .build();
                    break;
                case "lo":
                    body = new FormBody.Builder()
                            .add("market", "lo")
                            .add("itemNo", send.getItemNo())
                            .add("rate", edit_text_rate.getText().toString())
                            .add("op_rate", edit_text_op_rate.getText().toString())
                            .add("fee", edit_text_fee.getText().toString())
                            .add("sellerDiscount", edit_text_sellerDiscount.getText().toString())
                            .add("addPrice", edit_text_addPrice.getText().toString())
                            .add("delPrice", edit_text_delPrice.getText().toString())
                            .build();
                    break;
                case "wmp":
                    body = new FormBody.Builder()
                            .add("market", "wmp")
                            .add("itemNo", send.getItemNo())
                            .add("rate", edit_text_rate.getText().toString())
                            .add("op_rate", edit_text_op_rate.getText().toString())
                            .add("fee", edit_text_fee.getText().toString())
                            .add("sellerDiscount", edit_text_sellerDiscount.getText().toString())
                            .add("addPrice", edit_text_addPrice.getText().toString())
                            .add("delPrice", edit_text_delPrice.getText().toString())
                            .build();
                    break;
                case "iac":
                    body = new FormBody.Builder()
                            .add("market", "iac")
                            .add("itemNo", send.getItemNo())
                            .add("rate", edit_text_rate.getText().toString())
                            .add("op_rate", edit_text_op_rate.getText().toString())
                            .add("fee", edit_text_fee.getText().toString())
                            .add("sellerDiscount", edit_text_sellerDiscount.getText().toString())
                            .add("addPrice", edit_text_addPrice.getText().toString())
                            .add("delPrice", edit_text_delPrice.getText().toString())
                            .build();
                    break;
                case "gmkt":
                    body = new FormBody.Builder()
                            .add("market", "gmkt")
                            .add("itemNo", send.getItemNo())
                            .add("rate", edit_text_rate.getText().toString())
                            .add("op_rate", edit_text_op_rate.getText().toString())
                            .add("fee", edit_text_fee.getText().toString())
                            .add("sellerDiscount", edit_text_sellerDiscount.getText().toString())
                            .add("addPrice", edit_text_addPrice.getText().toString())
                            .add("delPrice", edit_text_delPrice.getText().toString())
                            .build();
                    break;
                case "itp":
                    body = new FormBody.Builder()
                            .add("market", "itp")
                            .add("itemNo", send.getItemNo())
                            .add("rate", edit_text_rate.getText().toString())
                            .add("op_rate", edit_text_op_rate.getText().toString())
                            .add("fee", edit_text_fee.getText().toString())
                            .add("sellerDiscount", edit_text_sellerDiscount.getText().toString())
                            .add("addPrice", edit_text_addPrice.getText().toString())
                            .add("delPrice", edit_text_delPrice.getText().toString())
                            .build();
                    break;
            }

            new OkHttpClient().newBuilder()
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

            Constants.debug(Constants.bodyToString(request));

            // Callbacks run on an OkHttp worker thread, so every view and adapter change below is
            // posted with runOnUiThread.
            SpeedgoApplication.getInstance().okHttpClient.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, final IOException e) {

                    dismissProgressDialog();
                    e.printStackTrace();

                    getActivity().runOnUiThread(new Runnable() {

                        @Override
                        public void run() {

                            try {
                                _constants.showToast(getContext(),e.getMessage());
                            } catch (Exception err) {
                                err.printStackTrace();
                            }
                        }
                    });
                }

                @Override
                public void onResponse(Call call, final Response response) throws IOException {
                    // Counted before the body is examined, so non-2xx replies and unparsable
                    // bodies also advance the count, even though they add no row.
                    request_count_rate++;
                    // A fresh bean for each response. The shared field is not overwritten while in
                    // use, because the next request is only started after this bean has been added
                    // to rates.
                    rateBean = new RateBean();
                    try {
                        // A non-2xx reply adds no row and starts no next request, so the batch
                        // stops here.
                        if (response.isSuccessful()) {
                            String string = response.body().string();
                            Constants.debug(string);

                            // Any body containing the text "errors", even inside a string value,
                            // counts as a failure. The message lookup below discards its result,
                            // but it throws if "errors" is not an object with a "message". Such a
                            // body goes to the catch at the end without a failed row.
                            if (string.contains("errors")) {

                                // ------------------
                                // RESPONSE ERROR
                                // ------------------

                                new JSONObject(string).getJSONObject("errors").getString("message");
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {

                                            total_failed_rate++;
                                            rateBean.setItemNo(send.getItemNo());
                                            rateBean.setStatus("N");
                                            rates.add(rateBean);
                                            rateAdapter.notifyDataSetChanged();

                                            ((MainActivity) getContext()).text_view_failed_rate_sendlist.setText(String.valueOf(total_failed_rate));
                                            ((MainActivity) getContext()).text_view_current_count3_rate_sendlist.setText(String.valueOf(request_count_rate));

                                            refresh_recycler_view_rate();

                                            // Items remain, so the next one is sent with the same
                                            // market code. The switch only repeats type. Otherwise
                                            // the batch is complete and the result alert is shown.
                                            if(request_count_rate < list_selected_rate.size()) {

                                                switch (type) {
                                                    case "cp":
                                                        setRate(list_selected_rate.get(request_count_rate),"cp");
                                                        break;
                                                    case "ss":
                                                        setRate(list_selected_rate.get(request_count_rate),"ss");
                                                        break;
                                                    case "es":
                                                        setRate(list_selected_rate.get(request_count_rate),"es");
                                                        break;
                                                    case "lo":
                                                        setRate(list_selected_rate.get(request_count_rate),"lo");
                                                        break;
                                                    case "wmp":
                                                        setRate(list_selected_rate.get(request_count_rate),"wmp");
                                                        break;
                                                    case "iac":
                                                        setRate(list_selected_rate.get(request_count_rate),"iac");
                                                        break;
                                                    case "itp":
                                                        setRate(list_selected_rate.get(request_count_rate),"itp");
                                                        break;
                                                    case "gmkt":
                                                        setRate(list_selected_rate.get(request_count_rate),"gmkt");
                                                        break;
                                                }

                                            } else {

                                                ((MainActivity) getContext()).pwRate_sendlist.dismiss();

                                                // The progress and completion panels are hidden only
                                                // while the progress panel is still visible.
                                                if(((MainActivity) getContext()).rl_send_ing_rate_sendlist.getVisibility() == View.VISIBLE) {
                                                    ((MainActivity) getContext()).rl_send_ing_rate_sendlist.setVisibility(View.GONE);
                                                    ((MainActivity) getContext()).rl_send_complete_rate_sendlist.setVisibility(View.GONE);
                                                }

                                                SpannableString ss = new SpannableString("선택한상품의 요율변경처리가 완료되었습니다");
                                                // Start 7 and exclusive end 13 color the six
                                                // characters at index 7 to 12. Rewording the message
                                                // means moving these indices.
                                                ss.setSpan(new ForegroundColorSpan(Color.parseColor("#DC1010")), 7, 13, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

                                                pwAlert.showAtLocation(checkbox_all, Gravity.BOTTOM, 0, 0);
                                                setBackgroundAlpha(0.5f);

                                                text_view_msg.setText(ss);

                                                text_view_msg2.setVisibility(View.GONE);
                                                text_view_cancel_alert.setVisibility(View.GONE);
                                                image_view_icon.setBackgroundResource(R.drawable.icon_l001_2);

                                                text_view_ok.setOnClickListener(new OnClickListener() {
                                                    public void onClick(View v) {
                                                        pwAlert.dismiss();
                                                    }
                                                });

                                                // This reads the field status, not a server value,
                                                // because this branch never parses one. If the field
                                                // is null the call throws, and the catch below skips
                                                // the notification.
                                                if(status.equals("SUCCESS") && request_count_rate > 1) {

                                                    _constants.sendNotification(getContext(),"send_list_rate","마켓전송리스트 요율변경", "선택한상품의 요율변경이 완료되었습니다", market);
                                                }
                                            }

                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                });
                                return;

                            } else {

                                // ------------------
                                // RESPONSE SUCCESS
                                // ------------------
                                String status = new JSONObject(string).getString("status");


                                // The local status shadows the field, so the checks in this
                                // runnable use the server value. A status other than SUCCESS
                                // changes nothing: no failed count, no row and no next request, so
                                // the batch stops.
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {

                                        try {

                                            if (status.equals("SUCCESS")) {
                                                total_success_rate++;
                                                ((MainActivity) getContext()).text_view_success_rate_sendlist.setText(String.valueOf(total_success_rate));
                                                ((MainActivity) getContext()).text_view_current_count3_rate_sendlist.setText(String.valueOf(request_count_rate));
                                                rateBean.setItemNo(send.getItemNo());
                                                rateBean.setStatus("Y");

                                                rates.add(rateBean);
                                                rateAdapter.notifyDataSetChanged();

                                                refresh_recycler_view_rate();

                                                // Only the first list entry with the same itemNo is
                                                // updated. The values come from the edit texts as
                                                // they are now, which can differ from what was sent
                                                // if the fields were edited meanwhile.
                                                for (int i = 0; i < list.size(); i++) {
                                                    if (list.get(i).getItemNo().equals(send.getItemNo())) {

                                                        list.get(i).setRate(edit_text_rate.getText().toString());
                                                        list.get(i).setOp_rate(edit_text_op_rate.getText().toString());
                                                        list.get(i).setFee(edit_text_fee.getText().toString());
                                                        list.get(i).setSellerDiscount(edit_text_sellerDiscount.getText().toString());
                                                        list.get(i).setAddPrice(edit_text_addPrice.getText().toString());
                                                        list.get(i).setDelPrice(edit_text_delPrice.getText().toString());

                                                        adapter.notifyDataSetChanged();
                                                        break;
                                                    }
                                                }

                                                // Same chaining as the error branch: the response
                                                // count doubles as the index of the next item.
                                                if (request_count_rate < list_selected_rate.size()) {

                                                    switch (type) {

                                                        case "cp":
                                                            setRate(list_selected_rate.get(request_count_rate),"cp");
                                                            break;
                                                        case "ss":
                                                            setRate(list_selected_rate.get(request_count_rate),"ss");
                                                            break;
                                                        case "es":
                                                            setRate(list_selected_rate.get(request_count_rate),"es");
                                                            break;
                                                        case "lo":
                                                            setRate(list_selected_rate.get(request_count_rate),"lo");
                                                            break;
                                                        case "wmp":
                                                            setRate(list_selected_rate.get(request_count_rate),"wmp");
                                                            break;
                                                        case "iac":
                                                            setRate(list_selected_rate.get(request_count_rate),"iac");
                                                            break;
                                                        case "gmkt":
                                                            setRate(list_selected_rate.get(request_count_rate),"gmkt");
                                                            break;
                                                        case "itp":
                                                            setRate(list_selected_rate.get(request_count_rate),"itp");
                                                            break;
                                                    }

                                                } else {

                                                    ((MainActivity) getContext()).pwRate_sendlist.dismiss();

                                                    // 전송중 초기화 및 전송완료 숨김
                                                    if (((MainActivity) getContext()).rl_send_ing_rate_sendlist.getVisibility() == View.VISIBLE) {
                                                        ((MainActivity) getContext()).rl_send_ing_rate_sendlist.setVisibility(View.GONE);
                                                        ((MainActivity) getContext()).rl_send_complete_rate_sendlist.setVisibility(View.GONE);
                                                    }

                                                    // Same completion message and colored range as the
                                                    // error branch, so both must be kept in step.
                                                    SpannableString ss = new SpannableString("선택한상품의 요율변경처리가 완료되었습니다");
                                                    ss.setSpan(new ForegroundColorSpan(Color.parseColor("#DC1010")), 7, 13, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

                                                    pwAlert.showAtLocation(checkbox_all, Gravity.BOTTOM, 0, 0);
                                                    setBackgroundAlpha(0.5f);

                                                    text_view_msg.setText(ss);

                                                    text_view_msg2.setVisibility(View.GONE);
                                                    text_view_cancel_alert.setVisibility(View.GONE);
                                                    image_view_icon.setBackgroundResource(R.drawable.icon_l001_2);

                                                    text_view_ok.setOnClickListener(new OnClickListener() {
                                                        public void onClick(View v) {
                                                            pwAlert.dismiss();
                                                        }
                                                    });

                                                    // status is always "SUCCESS" here, so only the count
                                                    // decides. A batch of 1 ends with count 1 and sends
                                                    // no notification. A batch of 3 ends with count 3
                                                    // and does send one.
                                                    if(status.equals("SUCCESS") && request_count_rate > 1) {

                                                        _constants.sendNotification(getContext(),"send_list_rate","마켓전송리스트 요율변경", "선택한상품의 요율변경이 완료되었습니다", market);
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
                    } catch (Exception e) {
                        // JSON errors end up here, such as a missing "status" key or an "errors"
                        // value without "message". The count was already advanced, but no row is
                        // added and the batch stops.
                        e.printStackTrace();
                        Constants.debug("====================" + e.getMessage());
                    }
                }
            });
        } catch (Exception e) {
            // Exceptions raised while building or enqueuing the request end here. Nothing is sent,
            // no callback runs and the batch stops.
            e.printStackTrace();
            Constants.debug("-------------------" + e.getMessage());
        }
    }

}
