package com.meldanor.speedgo.fragments;

import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;
import com.meldanor.speedgo.AppFragment;
import com.meldanor.speedgo.Constants;
import com.meldanor.speedgo.SpeedgoApplication;
import com.meldanor.speedgo.activities.MainActivity;
import com.meldanor.speedgo.adapters.SendAdapter2;
import com.meldanor.speedgo.bean.SendBean;
import com.meldanor.speedgo.bean.SendBean2;

import java.io.IOException;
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
 * Fragment that drives a product-update run against one market. It sends items one by one, counts
 * outcomes, and shows a result popup and notification when the run ends.
 */
public class SendListSubFragment extends AppFragment implements View.OnClickListener, PopupWindow.OnDismissListener{
    private Constants _constants = Constants.getInstance();
  /**
   * Anchor view for the result popup, which is shown at the bottom of the screen.
   */
  TextView text_view_speed; //스피드고
       /**
        * When true, no further item or page is requested after the response in flight.
        */
       boolean is_stop_update;
       String market;

       /**
        * Totals shown on the finish screen. They are increased only on the UI thread.
        */
       int total_success_update;
       int total_failed_update;
  SendAdapter2 sendAdapter2;
    /**
     * Items used in "all" mode. It may grow through getData while the run continues.
     */
    ArrayList<SendBean> list_update = new ArrayList<>();
    /**
     * Items used in "select" mode. Its size is the run's end point.
     */
    ArrayList<SendBean> list_selected_update = new ArrayList<>();
    /**
     * Must be "SUCCESS", "PRICE" or "ERROR" for a notification to be sent at the end of a run.
     */
    public String status;
    /**
     * Sent only with the "ss" market.
     */
    public String sstore = "0";

    /**
     * Total item count for "all" mode. Paging continues while list_update holds fewer than this.
     */
    public int totalCount_update;
    /**
     * "select" or "all". Any other value stops the run after the first response.
     */
    public String send_mode = "";
    /**
     * Number of responses received in this run. It also serves as the index of the next item to
     * send.
     */
    int request_count_update;

    SendBean2 sendBean2;


    /**
     * Sends one modifyProduct request for one item to one market. The response handler then sends
     * the following item of the same market type, so a run is a strictly sequential chain of calls
     * started by the first call.
     */
    private void sendSpeedgo(final SendBean send, final String type) {  //상품정보와 마켓 타입으로 상품수정 요청을 보낸다.
        try {
            final String URL = "https://market-api.example/api/v1/sendProduct";
            // No query parameters are added, so url is the same as URL.
            HttpUrl.Builder urlBuilder = HttpUrl.parse(URL).newBuilder();
            String url = urlBuilder.build().toString();

            Constants.debug(url);

            FormBody formBody = null;

            // Each market gets the same form with a "<type>_tmpNo" template field. Only "ss" also
            // sends sstore. An unknown type leaves formBody null, and OkHttp rejects a POST
            // without a body. That throws into the outer catch before any request is sent.
            switch (type) {
                case "ss":
                    // The same sstore value goes with every "ss" item in a run.
                    formBody = new FormBody.Builder().add("market", "ss").add("mode", "modifyProduct").add("itemNo", send.getItemNo()).add("productId", send.getProductId()).add("ss_tmpNo", send.getTemplateNo()).add("sstore", sstore).build();
                    break;
                case "cp":
                    formBody = new FormBody.Builder().add("market", "cp").add("mode", "modifyProduct").add("itemNo", send.getItemNo()).add("productId", send.getProductId()).add("cp_tmpNo", send.getTemplateNo()).build();
                    break;
                case "es":
                    formBody = new FormBody.Builder().add("market", "es").add("mode", "modifyProduct").add("itemNo", send.getItemNo()).add("productId", send.getProductId()).add("es_tmpNo", send.getTemplateNo()).build();
                    break;
                case "lo":
                    formBody = new FormBody.Builder().add("market", "lo").add("mode", "modifyProduct").add("itemNo", send.getItemNo()).add("productId", send.getProductId()).add("lo_tmpNo", send.getTemplateNo()).build();
                    break;
                case "wmp":
                    formBody = new FormBody.Builder().add("market", "wmp").add("mode", "modifyProduct").add("itemNo", send.getItemNo()).add("productId", send.getProductId()).add("wmp_tmpNo", send.getTemplateNo()).build();
                    break;
                case "iac":
                    formBody = new FormBody.Builder().add("market", "iac").add("mode", "modifyProduct").add("itemNo", send.getItemNo()).add("productId", send.getProductId()).add("iac_tmpNo", send.getTemplateNo()).build();
                    break;
                case "gmkt":
                    formBody = new FormBody.Builder().add("market", "gmkt").add("mode", "modifyProduct").add("itemNo", send.getItemNo()).add("productId", send.getProductId()).add("gmkt_tmpNo", send.getTemplateNo()).build();
                    break;
                case "itp":
                    formBody = new FormBody.Builder().add("market", "itp").add("mode", "modifyProduct").add("itemNo", send.getItemNo()).add("productId", send.getProductId()).add("itp_tmpNo", send.getTemplateNo()).build();
                    break;
            }

            OkHttpClient client = new OkHttpClient().newBuilder()
                    .readTimeout(60, TimeUnit.SECONDS)
                    .writeTimeout(60, TimeUnit.SECONDS)
                    .connectTimeout(30, TimeUnit.SECONDS)
                    .build();

            // the server token goes into the "Authorization" header
            Request speedgoServerRequest = new Request.Builder().url(url).post(formBody)
                    .addHeader("Content-Type", "application/json")
                    .addHeader("Authorization", "Bearer " + _constants.getServerToken(getContext())).build();

            // print the entire body request to the console
            Constants.debug(Constants.bodyToString(speedgoServerRequest));

            // enqueue returns at once. The callbacks run on an OkHttp worker thread, so every view
            // change is posted through runOnUiThread.
            SpeedgoApplication.getInstance().okHttpClient.newCall(speedgoServerRequest).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    // A transport failure ends the chain: the counter is not advanced and no next
                    // item is sent. Only a toast reports it.
                    dismissProgressDialog();
                    e.printStackTrace();
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                _constants.showToast(getContext(), e.getMessage());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }

                @Override
                public void onResponse(Call call, final Response spgResponse) throws IOException {
                    // The counter advances before the body is checked, so success, server error
                    // and non-2xx responses all count toward completion. It changes on the OkHttp
                    // callback thread and is read later on the UI thread.
                    request_count_update++;
                    try {

                            // A non-2xx response has advanced the counter but updates no view and
                            // sends nothing further, so the chain ends here.
                            if(spgResponse.isSuccessful()) {
                                // The body can be read only once, so it is kept in a local for
                                // both the error check and the JSON parse.
                                String body = spgResponse.body().string();
                                Constants.debug(body);

                                // Any body containing the text "errors" is taken as a failure. It
                                // must then hold an "errors" object with a "message" string;
                                // otherwise the JSON read throws, the outer catch logs it, and the
                                // chain ends.
                                if(body.contains("errors")){
                                    // "errors" must be a JSON object, not an array or string, or
                                    // getJSONObject throws.
                                    JSONObject jsonObject = new JSONObject(body).getJSONObject("errors");
                                    final String message = jsonObject.getString("message");
                                    getActivity().runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            try {
                                                ((MainActivity) getContext()).ll_msg_sendlist.setVisibility(View.GONE);
                                                ((MainActivity) getContext()).text_view_error_code_sendlist.setVisibility(View.VISIBLE);
                                                ((MainActivity) getContext()).text_view_error_code_sendlist.setText(message);
                                                // The failure counter is changed only on the UI
                                                // thread, inside this posted block.
                                                total_failed_update++;
                                                // Market types map to row and flag names that differ
                                                // for some entries: "lo" to ld, "wmp" to wm, "iac"
                                                // to os, "gmkt" to gm. sendBean2 is overwritten per
                                                // response, so it holds the result of the latest
                                                // item only.
                                                switch (type) {
                                                    case "ss":
                                                        ((MainActivity)getContext()).rl_ss_sendlist.setVisibility(View.VISIBLE);
                                                        // The item number is stored with the flags so the
                                                        // row shows which item the latest result belongs to.
                                                        sendBean2.setItemNo(send.getItemNo());
                                                        sendBean2.setSended_ss(true);
                                                        sendBean2.setSuccess_ss(false);
                                                        break;
                                                    case "cp":
                                                        ((MainActivity)getContext()).rl_cp_sendlist.setVisibility(View.VISIBLE);
                                                        sendBean2.setItemNo(send.getItemNo());
                                                        sendBean2.setSended_cp(true);
                                                        sendBean2.setSuccess_cp(false);
                                                        break;
                                                    case "es":
                                                        ((MainActivity)getContext()).rl_es_sendlist.setVisibility(View.VISIBLE);
                                                        sendBean2.setItemNo(send.getItemNo());
                                                        sendBean2.setSended_es(true);
                                                        sendBean2.setSuccess_es(false);
                                                        break;
                                                    case "lo":
                                                        ((MainActivity)getContext()).rl_ld_sendlist.setVisibility(View.VISIBLE);
                                                        sendBean2.setItemNo(send.getItemNo());
                                                        sendBean2.setSended_ld(true);
                                                        sendBean2.setSuccess_ld(false);
                                                        break;
                                                    case "wmp":
                                                        ((MainActivity)getContext()).rl_wm_sendlist .setVisibility(View.VISIBLE);
                                                        sendBean2.setItemNo(send.getItemNo());
                                                        sendBean2.setSended_wm(true);
                                                        sendBean2.setSuccess_wm(false);
                                                        break;
                                                    case "iac":
                                                        ((MainActivity)getContext()).rl_os_sendlist.setVisibility(View.VISIBLE);
                                                        sendBean2.setItemNo(send.getItemNo());
                                                        sendBean2.setSended_os(true);
                                                        sendBean2.setSuccess_os(false);
                                                        break;
                                                    case "gmkt":
                                                        ((MainActivity)getContext()).rl_gm_sendlist.setVisibility(View.VISIBLE);
                                                        sendBean2.setItemNo(send.getItemNo());
                                                        sendBean2.setSended_gm(true);
                                                        sendBean2.setSuccess_gm(false);
                                                        break;
                                                    case "itp":
                                                        ((MainActivity)getContext()).rl_itp_sendlist.setVisibility(View.VISIBLE);
                                                        sendBean2.setItemNo(send.getItemNo());
                                                        sendBean2.setSended_itp(true);
                                                        sendBean2.setSuccess_itp(false);
                                                        break;
                                                }
                                                // The adapter refresh and the count labels follow
                                                // each response, so the counts shown match
                                                // request_count_update at that moment.
                                                sendAdapter2.notifyDataSetChanged();
                                                refresh_recycler_view();
                                                ((MainActivity) getContext()).text_view_current_count_sendlist.setText(String.valueOf(request_count_update));
                                                ((MainActivity) getContext()).text_view_current_count2_sendlist.setText(String.valueOf(request_count_update));
                                                ((MainActivity) getContext()).text_view_current_count3_update_sendlist.setText(String.valueOf(request_count_update));
                                                // count_finish is the size of the list for the
                                                // current mode. For any send_mode other than
                                                // "select" or "all" it stays 0. The counter is at
                                                // least 1 here, so neither the finish branch nor the
                                                // next-item branch runs.
                                                int count_finish=0;
                                                if(send_mode.equals("select")) {
                                                    count_finish = list_selected_update.size();
                                                }else if(send_mode.equals("all")) {
                                                    count_finish = list_update.size();
                                                }
                                                //여기서 전체 상품갱신을 계속할것인가를 검사해준다.
                                                if(send_mode.equals("all")&&!is_stop_update&&request_count_update==count_finish&&list_update.size()<totalCount_update){
                                                    // In "all" mode items arrive in pages. Once every
                                                    // loaded item has a response and fewer than
                                                    // totalCount_update are loaded, the next batch is
                                                    // requested with the answered count. For example,
                                                    // with a total of 250 and 100 loaded, the 100th
                                                    // response calls getData(100, "update"). The return
                                                    // skips the finish screen and the next-item step for
                                                    // this pass.
                                                    getData(request_count_update, "update");
                                                    return;
                                                }

                                                // A run targets one market, so the same success and
                                                // failure totals are written to every market's label
                                                // pair.
                                                if(request_count_update==count_finish){
                                                    ((MainActivity)getContext()).ll_1_sendlist.setVisibility(View.GONE);
                                                    ((MainActivity)getContext()).ll_2_sendlist.setVisibility(View.VISIBLE);
                                                    ((MainActivity) getContext()).text_view_ss_total_failed_sendlist.setText(String.valueOf(total_failed_update));
                                                    ((MainActivity) getContext()).text_view_ss_total_success_sendlist.setText(String.valueOf(total_success_update));
                                                    ((MainActivity) getContext()).text_view_cp_total_failed_sendlist.setText(String.valueOf(total_failed_update));
                                                    ((MainActivity) getContext()).text_view_cp_total_success_sendlist.setText(String.valueOf(total_success_update));
                                                    ((MainActivity) getContext()).text_view_es_total_failed_sendlist.setText(String.valueOf(total_failed_update));
                                                    ((MainActivity) getContext()).text_view_es_total_success_sendlist.setText(String.valueOf(total_success_update));
                                                    ((MainActivity) getContext()).text_view_ld_total_failed_sendlist.setText(String.valueOf(total_failed_update));
                                                    ((MainActivity) getContext()).text_view_ld_total_success_sendlist.setText(String.valueOf(total_success_update));
                                                    ((MainActivity) getContext()).text_view_wm_total_failed_sendlist.setText(String.valueOf(total_failed_update));
                                                    ((MainActivity) getContext()).text_view_wm_total_success_sendlist.setText(String.valueOf(total_success_update));
                                                    ((MainActivity) getContext()).text_view_os_total_failed_sendlist.setText(String.valueOf(total_failed_update));
                                                    ((MainActivity) getContext()).text_view_os_total_success_sendlist.setText(String.valueOf(total_success_update));
                                                    ((MainActivity) getContext()).text_view_gm_total_failed_sendlist.setText(String.valueOf(total_failed_update));
                                                    ((MainActivity) getContext()).text_view_gm_total_success_sendlist.setText(String.valueOf(total_success_update));
                                                    ((MainActivity) getContext()).text_view_itp_total_failed_sendlist.setText(String.valueOf(total_failed_update));
                                                    ((MainActivity) getContext()).text_view_itp_total_success_sendlist.setText(String.valueOf(total_success_update));

                                                    // The result popup is shown only while the
                                                    // in-progress panel is visible. Both panels are
                                                    // hidden first, so a later pass through here skips
                                                    // the popup.
                                                    if(((MainActivity)getContext()).rl_send_ing_update_sendlist.getVisibility()==View.VISIBLE){
                                                        ((MainActivity)getContext()).rl_send_ing_update_sendlist.setVisibility(View.GONE);
                                                        ((MainActivity)getContext()).rl_send_complete_update_sendlist.setVisibility(View.GONE);
                                                        ((MainActivity) getContext()).pwSend_sendlist.showAtLocation(text_view_speed, Gravity.BOTTOM, 0, 0);
                                                        ((MainActivity) getContext()).setBackgroundAlpha(0.5f);   // set background alpha to 0.5
                                                    }

                                                    // status picks the notification channel and text.
                                                    // Any other value sends none. A null status throws
                                                    // here, the inner catch logs it, and the rest of
                                                    // this pass is skipped.
                                                    if(status.equals("SUCCESS")){
                                                        _constants.sendNotification(getContext(), "send_list_update", "마켓전송리스트 업데이트", "선택한상품의 업데이트가 완료되었습니다", market);
                                                    }else if(status.equals("PRICE")){
                                                        _constants.sendNotification(getContext(), "price_list_update", "공급사가격변동 업데이트", "선택한상품의 업데이트가 완료되었습니다", market);
                                                    }else if(status.equals("ERROR")){
                                                        _constants.sendNotification(getContext(), "error_list_send", "전송실패리스트 상품재전송", "선택한상품의 재전송이 완료되었습니다", market);
                                                    }
                                                }

                                                //남은 상품이 있으면 다음 상품을 계속 요청한다.
                                                if(request_count_update<count_finish&&!is_stop_update)
                                                    switch (type) {
                                                        // The next index is the number of responses so far.
                                                        // This works only because each response starts the
                                                        // next request, so at most one request is in flight.
                                                        // is_stop_update is read only here and at the paging
                                                        // check, so a stop takes effect after the current
                                                        // request answers.
                                                        case "ss":
                                                            if(send_mode.equals("select")) {
                                                                sendSpeedgo(list_selected_update.get(request_count_update), "ss");
                                                            }else if(send_mode.equals("all")){
                                                                sendSpeedgo(list_update.get(request_count_update), "ss");
                                                            }
                                                            break;
                                                        case "cp":
                                                            if(send_mode.equals("select")) {
                                                                sendSpeedgo(list_selected_update.get(request_count_update), "cp");
                                                            }else if(send_mode.equals("all")){
                                                                sendSpeedgo(list_update.get(request_count_update), "cp");
                                                            }
                                                            break;
                                                        case "es":
                                                            if(send_mode.equals("select")) {
                                                                sendSpeedgo(list_selected_update.get(request_count_update), "es");
                                                            }else if(send_mode.equals("all")){
                                                                sendSpeedgo(list_update.get(request_count_update), "es");
                                                            }
                                                            break;
                                                        case "lo":
                                                            if(send_mode.equals("select")) {
                                                                sendSpeedgo(list_selected_update.get(request_count_update), "lo");
                                                            }else if(send_mode.equals("all")){
                                                                sendSpeedgo(list_update.get(request_count_update), "lo");
                                                            }
                                                            break;
                                                        case "wmp":
                                                            if(send_mode.equals("select")) {
                                                                sendSpeedgo(list_selected_update.get(request_count_update), "wmp");
                                                            }else if(send_mode.equals("all")){
                                                                sendSpeedgo(list_update.get(request_count_update), "wmp");
                                                            }
                                                            break;
                                                        case "iac":
                                                            if(send_mode.equals("select")) {
                                                                sendSpeedgo(list_selected_update.get(request_count_update), "iac");
                                                            }else if(send_mode.equals("all")){
                                                                sendSpeedgo(list_update.get(request_count_update), "iac");
                                                            }
                                                            break;
                                                        case "gmkt":
                                                            if(send_mode.equals("select")) {
                                                                sendSpeedgo(list_selected_update.get(request_count_update), "gmkt");
                                                            }else if(send_mode.equals("all")){
                                                                sendSpeedgo(list_update.get(request_count_update), "gmkt");
                                                            }
                                                            break;
                                                        case "itp":
                                                            if(send_mode.equals("select")) {
                                                                sendSpeedgo(list_selected_update.get(request_count_update), "itp");
                                                            }else if(send_mode.equals("all")){
                                                                sendSpeedgo(list_update.get(request_count_update), "itp");
                                                            }
                                                            break;
                                                    }
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    });
                                }else {
                                    // ResponseType, SUCCESS_MSG and productId must all be present.
                                    // A missing key throws JSONException, which the outer catch
                                    // logs, and the chain ends.
                                    JSONObject json = new JSONObject(body);
                                    final String ResponseType = json.getString("ResponseType");
                                    final String SUCCESS_MSG = json.getString("SUCCESS_MSG");
                                    String productId = json.getString("productId");
                                    getActivity().runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            try {
                                                // Only a ResponseType of "SUCCESS" is handled. Any
                                                // other value updates nothing, counts nothing and
                                                // sends no next item, so the run halts.
                                                if (ResponseType.equals("SUCCESS")) {
                                                    ((MainActivity) getContext()).ll_msg_sendlist.setVisibility(View.VISIBLE);
                                                    ((MainActivity) getContext()).text_view_error_code_sendlist.setVisibility(View.GONE);
                                                    // The success counter is changed only on the UI
                                                    // thread, mirroring the failure branch.
                                                    total_success_update++;
                                                    // Same market-to-row mapping as the failure branch,
                                                    // with the success flag set to true.
                                                    switch (type) {
                                                        case "ss":
                                                            ((MainActivity)getContext()).rl_ss_sendlist.setVisibility(View.VISIBLE);
                                                            sendBean2.setItemNo(send.getItemNo());
                                                            sendBean2.setSended_ss(true);
                                                            sendBean2.setSuccess_ss(true);
                                                            break;
                                                        case "cp":
                                                            ((MainActivity)getContext()).rl_cp_sendlist.setVisibility(View.VISIBLE);
                                                            sendBean2.setItemNo(send.getItemNo());
                                                            sendBean2.setSended_cp(true);
                                                            sendBean2.setSuccess_cp(true);
                                                            break;
                                                        case "es":
                                                            ((MainActivity)getContext()).rl_es_sendlist.setVisibility(View.VISIBLE);
                                                            sendBean2.setItemNo(send.getItemNo());
                                                            sendBean2.setSended_es(true);
                                                            sendBean2.setSuccess_es(true);
                                                            break;
                                                        case "lo":
                                                            ((MainActivity)getContext()).rl_ld_sendlist.setVisibility(View.VISIBLE);
                                                            sendBean2.setItemNo(send.getItemNo());
                                                            sendBean2.setSended_ld(true);
                                                            sendBean2.setSuccess_ld(true);
                                                            break;
                                                        case "wmp":
                                                            ((MainActivity)getContext()).rl_wm_sendlist .setVisibility(View.VISIBLE);
                                                            sendBean2.setItemNo(send.getItemNo());
                                                            sendBean2.setSended_wm(true);
                                                            sendBean2.setSuccess_wm(true);
                                                            break;
                                                        case "iac":
                                                            ((MainActivity)getContext()).rl_os_sendlist.setVisibility(View.VISIBLE);
                                                            sendBean2.setItemNo(send.getItemNo());
                                                            sendBean2.setSended_os(true);
                                                            sendBean2.setSuccess_os(true);
                                                            break;
                                                        case "gmkt":
                                                            ((MainActivity)getContext()).rl_gm_sendlist.setVisibility(View.VISIBLE);
                                                            sendBean2.setItemNo(send.getItemNo());
                                                            sendBean2.setSended_gm(true);
                                                            sendBean2.setSuccess_gm(true);
                                                            break;
                                                        case "itp":
                                                            ((MainActivity)getContext()).rl_itp_sendlist.setVisibility(View.VISIBLE);
                                                            sendBean2.setItemNo(send.getItemNo());
                                                            sendBean2.setSended_itp(true);
                                                            sendBean2.setSuccess_itp(true);
                                                            break;
                                                    }
                                                    sendAdapter2.notifyDataSetChanged();
                                                    refresh_recycler_view();
                                                    ((MainActivity) getContext()).text_view_current_count_sendlist.setText(String.valueOf(request_count_update));
                                                    ((MainActivity) getContext()).text_view_current_count2_sendlist.setText(String.valueOf(request_count_update));
                                                    ((MainActivity) getContext()).text_view_current_count3_update_sendlist.setText(String.valueOf(request_count_update));
                                                    // Same completion rule as the failure branch: the
                                                    // target is the size of the mode's list, and 0 for
                                                    // any other mode.
                                                    int count_finish = 0;
                                                    if (send_mode.equals("select")) {
                                                        count_finish = list_selected_update.size();
                                                    } else if (send_mode.equals("all")) {
                                                        count_finish = list_update.size();
                                                    }
                                                    //여기서 전체 상품갱신을 계속할것인가를 검사해준다.
                                                    if(send_mode.equals("all")&&!is_stop_update&&request_count_update==count_finish&&list_update.size()<totalCount_update){
                                                        // Same paging rule as the failure branch. The next
                                                        // batch is requested with the answered count, and
                                                        // the finish screen is skipped.
                                                        getData(request_count_update, "update");
                                                        return;
                                                    }

                                                    // Finish screen, identical to the failure branch, so
                                                    // a run ends the same way whichever outcome the last
                                                    // item had.
                                                    if (request_count_update == count_finish) {
                                                        ((MainActivity) getContext()).ll_1_sendlist.setVisibility(View.GONE);
                                                        ((MainActivity)getContext()).ll_2_sendlist.setVisibility(View.VISIBLE);
                                                        ((MainActivity) getContext()).text_view_ss_total_failed_sendlist.setText(String.valueOf(total_failed_update));
                                                        ((MainActivity) getContext()).text_view_ss_total_success_sendlist.setText(String.valueOf(total_success_update));
                                                        ((MainActivity) getContext()).text_view_cp_total_failed_sendlist.setText(String.valueOf(total_failed_update));
                                                        ((MainActivity) getContext()).text_view_cp_total_success_sendlist.setText(String.valueOf(total_success_update));
                                                        ((MainActivity) getContext()).text_view_es_total_failed_sendlist.setText(String.valueOf(total_failed_update));
                                                        ((MainActivity) getContext()).text_view_es_total_success_sendlist.setText(String.valueOf(total_success_update));
                                                        ((MainActivity) getContext()).text_view_ld_total_failed_sendlist.setText(String.valueOf(total_failed_update));
                                                        ((MainActivity) getContext()).text_view_ld_total_success_sendlist.setText(String.valueOf(total_success_update));
                                                        ((MainActivity) getContext()).text_view_wm_total_failed_sendlist.setText(String.valueOf(total_failed_update));
                                                        ((MainActivity) getContext()).text_view_wm_total_success_sendlist.setText(String.valueOf(total_success_update));
                                                        ((MainActivity) getContext()).text_view_os_total_failed_sendlist.setText(String.valueOf(total_failed_update));
                                                        ((MainActivity) getContext()).text_view_os_total_success_sendlist.setText(String.valueOf(total_success_update));
                                                        ((MainActivity) getContext()).text_view_gm_total_failed_sendlist.setText(String.valueOf(total_failed_update));
                                                        ((MainActivity) getContext()).text_view_gm_total_success_sendlist.setText(String.valueOf(total_success_update));
                                                        ((MainActivity) getContext()).text_view_itp_total_failed_sendlist.setText(String.valueOf(total_failed_update));
                                                        ((MainActivity) getContext()).text_view_itp_total_success_sendlist.setText(String.valueOf(total_success_update));

                                                        // The popup is shown only if the progress panel is
                                                        // still visible, hiding both panels before it
                                                        // appears.
                                                        if(((MainActivity)getContext()).rl_send_ing_update_sendlist.getVisibility()==View.VISIBLE){
                                                            ((MainActivity)getContext()).rl_send_ing_update_sendlist.setVisibility(View.GONE);
                                                            ((MainActivity)getContext()).rl_send_complete_update_sendlist.setVisibility(View.GONE);
                                                            ((MainActivity) getContext()).pwSend_sendlist.showAtLocation(text_view_speed, Gravity.BOTTOM, 0, 0);
                                                            ((MainActivity) getContext()).setBackgroundAlpha(0.5f);   // set background alpha to 0.5
                                                        }
                                                        // Notification choice follows status exactly as in
                                                        // the failure branch.
                                                        if(status.equals("SUCCESS")){
                                                            _constants.sendNotification(getContext(), "send_list_update", "마켓전송리스트 업데이트", "선택한상품의 업데이트가 완료되었습니다", market);
                                                        }else if(status.equals("PRICE")){
                                                            _constants.sendNotification(getContext(), "price_list_update", "공급사가격변동 업데이트", "선택한상품의 업데이트가 완료되었습니다", market);
                                                        }else if(status.equals("ERROR")){
                                                            _constants.sendNotification(getContext(), "error_list_send", "전송실패리스트 상품재전송", "선택한상품의 재전송이 완료되었습니다", market);
                                                        }
                                                    }

                                                    //남은 상품이 있으면 다음 상품을 계속 요청한다.
                                                    if (request_count_update < count_finish && !is_stop_update)
                                                        switch (type) {
                                                            // The next index again equals the response count,
                                                            // and is_stop_update is honored only between
                                                            // requests.
                                                            case "ss":
                                                                if(send_mode.equals("select")) {
                                                                    sendSpeedgo(list_selected_update.get(request_count_update), "ss");
                                                                }else if(send_mode.equals("all")){
                                                                    sendSpeedgo(list_update.get(request_count_update), "ss");
                                                                }
                                                                break;
                                                            case "cp":
                                                                if(send_mode.equals("select")) {
                                                                    sendSpeedgo(list_selected_update.get(request_count_update), "cp");
                                                                }else if(send_mode.equals("all")){
                                                                    sendSpeedgo(list_update.get(request_count_update), "cp");
                                                                }
                                                                break;
                                                            case "es":
                                                                if(send_mode.equals("select")) {
                                                                    sendSpeedgo(list_selected_update.get(request_count_update), "es");
                                                                }else if(send_mode.equals("all")){
                                                                    sendSpeedgo(list_update.get(request_count_update), "es");
                                                                }
                                                                break;
                                                            case "lo":
                                                                if(send_mode.equals("select")) {
                                                                    sendSpeedgo(list_selected_update.get(request_count_update), "lo");
                                                                }else if(send_mode.equals("all")){
                                                                    sendSpeedgo(list_update.get(request_count_update), "lo");
                                                                }
                                                                break;
                                                            case "wmp":
                                                                if(send_mode.equals("select")) {
                                                                    sendSpeedgo(list_selected_update.get(request_count_update), "wmp");
                                                                }else if(send_mode.equals("all")){
                                                                    sendSpeedgo(list_update.get(request_count_update), "wmp");
                                                                }
                                                                break;
                                                            case "iac":
                                                                if(send_mode.equals("select")) {
                                                                    sendSpeedgo(list_selected_update.get(request_count_update), "iac");
                                                                }else if(send_mode.equals("all")){
                                                                    sendSpeedgo(list_update.get(request_count_update), "iac");
                                                                }
                                                                break;
                                                            case "gmkt":
                                                                if(send_mode.equals("select")) {
                                                                    sendSpeedgo(list_selected_update.get(request_count_update), "gmkt");
                                                                }else if(send_mode.equals("all")){
                                                                    sendSpeedgo(list_update.get(request_count_update), "gmkt");
                                                                }
                                                                break;
                                                            case "itp":
                                                                if(send_mode.equals("select")) {
                                                                    sendSpeedgo(list_selected_update.get(request_count_update), "itp");
                                                                }else if(send_mode.equals("all")){
                                                                    sendSpeedgo(list_update.get(request_count_update), "itp");
                                                                }
                                                                break;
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
                            // Body read, JSON parse and missing-key errors land here. The run
                            // stops without updating the UI.
                            e.printStackTrace();
                            Constants.debug("====================" + e.getMessage());
                        }
                    }
                });
    }   catch(Exception e){
            // Errors while building the request land here, and nothing is sent.
            e.printStackTrace();
            Constants.debug("-------------------" + e.getMessage());
        }
}

    }
