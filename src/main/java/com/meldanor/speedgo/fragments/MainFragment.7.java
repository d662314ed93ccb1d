package com.meldanor.speedgo.fragments;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import androidx.core.widget.ContentLoadingProgressBar;

import com.meldanor.speedgo.AppFragment;
import com.meldanor.speedgo.Constants;
import com.meldanor.speedgo.SpeedgoApplication;

import java.io.IOException;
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
 * Screen that runs two server jobs over the same eight market rows. Each row has a text view, a
 * progress bar, a popup row layout and a divider view named with the same short market code.
 */
public class MainFragment extends AppFragment implements View.OnClickListener, PopupWindow.OnDismissListener {

    private Constants _constants = Constants.getInstance();

    TextView text_view_ss,text_view_cp,text_view_es,text_view_lo,text_view_wmp;
    TextView text_view_iac,text_view_gmkt,text_view_itp,text_view_title;

    LinearLayout ll_newInquiry,ll_ss_pop,ll_cp_pop,ll_es_pop,ll_lo_pop,ll_wmp_pop;
    LinearLayout ll_iac_pop,ll_gmkt_pop,ll_itp_pop;

    ContentLoadingProgressBar progress_bar_ss;
    ContentLoadingProgressBar progress_bar_cp;
    ContentLoadingProgressBar progress_bar_es;
    ContentLoadingProgressBar progress_bar_lo;
    ContentLoadingProgressBar progress_bar_wmp;
    ContentLoadingProgressBar progress_bar_iac;
    ContentLoadingProgressBar progress_bar_gmkt;
    ContentLoadingProgressBar progress_bar_itp;

    View view_ss,view_cp,view_es,view_lo,view_wmp;
    View view_iac,view_gmkt,view_itp;

    public PopupWindow pwOrderStatus2;

    /**
     * Per-market switches read by setUpdateShipments. "1" requests the market, any other non-empty
     * value skips it, and null or empty still requests it.
     */
    String ssSwitch,cpSwitch,esSwitch,loSwitch,wmpSwitch;
    String iacSwitch,gmktSwitch,itpSwitch;

    /**
     * Sent as sstore and estore for the ss and es markets. Null or empty is sent as "0".
     */
    String ssIDChk,esIDChk;


    /**
     * Updates shipment status for one market, then hands off to the next in a fixed order: ss, cp,
     * es, lo, wmp, iac, gmkt, itp. Start with "ss" to cover all eight. A switch of "1" requests
     * the market. Any other non-empty switch skips it. A null or empty switch does not skip, so
     * that market is still requested.
     */
    private void setUpdateShipments(String market){

        // The market code is compared with equals on the argument, so it must be non-null. Each
        // branch only applies when its switch holds a value.
        if(market.equals("ss") && !TextUtils.isEmpty(ssSwitch)){
            if(!ssSwitch.equals("1")){
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        progress_bar_ss.setVisibility(View.GONE);
                        text_view_ss.setText("해당없음");
                    }
                });
                // A skipped market recurses straight away with no network call. A run of skipped
                // markets therefore nests directly, at most eight calls deep.
                setUpdateShipments("cp");
                return;
            }

        }else if(market.equals("cp") && !TextUtils.isEmpty(cpSwitch)){
            if(!cpSwitch.equals("1")){
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        progress_bar_cp.setVisibility(View.GONE);
                        text_view_cp.setText("해당없음");
                    }
                });
                setUpdateShipments("es");
                return;
            }

        }else if(market.equals("es") && !TextUtils.isEmpty(esSwitch)){
            if(!esSwitch.equals("1")){
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        progress_bar_es.setVisibility(View.GONE);
                        text_view_es.setText("해당없음");
                    }
                });
                setUpdateShipments("lo");
                return;
            }

        }else if(market.equals("lo") && !TextUtils.isEmpty(loSwitch)){
            if(!loSwitch.equals("1")){
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        progress_bar_lo.setVisibility(View.GONE);
                        text_view_lo.setText("해당없음");
                    }
                });
                setUpdateShipments("wmp");
                return;
            }

        }else if(market.equals("wmp") && !TextUtils.isEmpty(wmpSwitch)){
            if(!wmpSwitch.equals("1")){
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        progress_bar_wmp.setVisibility(View.GONE);
                        text_view_wmp.setText("해당없음");
                    }
                });
                setUpdateShipments("iac");
                return;
            }

        }else if(market.equals("iac") && !TextUtils.isEmpty(iacSwitch)){
            if(!iacSwitch.equals("1")){
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        progress_bar_iac.setVisibility(View.GONE);
                        text_view_iac.setText("해당없음");
                    }
                });
                setUpdateShipments("gmkt");
                return;
            }

        }else if(market.equals("gmkt") && !TextUtils.isEmpty(gmktSwitch)){
            if(!gmktSwitch.equals("1")){
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        progress_bar_gmkt.setVisibility(View.GONE);
                        text_view_gmkt.setText("해당없음");
                    }
                });
                try {
                    setUpdateShipments("itp");
                } catch (Throwable throwable) {
                    throw throwable;
                }
                return;
            }

        }else if(market.equals("itp") && !TextUtils.isEmpty(itpSwitch)){
            if(!itpSwitch.equals("1")){
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        progress_bar_itp.setVisibility(View.GONE);
                        text_view_itp.setText("해당없음");
                        text_view_title.setText("배송상태업데이트가 완료되었습니다");
                    }
                });
                // Skipping the last market ends the run here with the completion title, because
                // there is no next market to hand off to.
                return;
            }

        }

        String URL = "https://api.shop-backend.example/api/v1/setUpdateShipments";
        // HttpUrl.parse returns null for a string it cannot parse. The constant must stay a valid
        // http or https URL, or newBuilder throws here.
        HttpUrl httpUrl = HttpUrl.parse(URL)
                .newBuilder()
                .build();

        URL = httpUrl.toString();

        Constants.debug(URL);

        FormBody requestBody;
        // Only ss and es send a store field. An empty ssIDChk or esIDChk is sent as "0" rather
        // than leaving the field out. Every other market sends just the market code.
        if(market.equals("ss")){
            if(!TextUtils.isEmpty(ssIDChk)){
                requestBody = new FormBody.Builder()
                        .add("market", market)
                        .add("sstore", ssIDChk)
                        .build();
            }else{
                requestBody = new FormBody.Builder()
                        .add("market", market)
                        .add("sstore", "0")
                        .build();
            }

        }else if(market.equals("es")) {
            if(!TextUtils.isEmpty(esIDChk)){
                requestBody = new FormBody.Builder()
                        .add("market", market)
                        .add("estore", esIDChk)
                        .build();
            }else{
                requestBody = new FormBody.Builder()
                        .add("market", market)
                        .add("estore", "0")
                        .build();
            }

        }else{
            requestBody = new FormBody.Builder()
                    .add("market", market)
                    .build();
        }

        Request request = new Request.Builder()
                .url(URL)
                .post(requestBody)
                .addHeader("Content-Type", "application/json")
                .addHeader("Authorization", "Bearer " + _constants.getServerToken(getContext()))
                .build();

        Constants.debug(Constants.bodyToString(request));

        SpeedgoApplication.getInstance().okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Callbacks run on an OkHttp worker thread, so every view change below is posted
                // through runOnUiThread.
                dismissProgressDialog();
                // Request failed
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
                dismissProgressDialog();
                try {
                    // A non-2xx status is dropped with no message to the user, and no further
                    // market is requested.
                    if (response.isSuccessful()) {
                        final String responseText = response.body().string();
                        Constants.debug(responseText);

                        // This is a plain substring test, so any body containing the text "errors"
                        // anywhere takes this branch, even inside an ordinary value. No later
                        // market is requested after it.
                        if(responseText.contains("errors")){
                            // This only checks the shape of the body. If "errors" is not an object
                            // key, getJSONObject throws, errorResponse below is skipped and the
                            // outer catch only logs.
                            new JSONObject(responseText).getJSONObject("errors");

                            _constants.errorResponse(getContext(),responseText);

                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                }
                            });

                        }else{

                            final JSONObject jsonObject = new JSONObject(responseText);

                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    try {

                                        // The response may carry keys for several markets, and
                                        // every non-null one refreshes its row, not just the
                                        // requested market. Absent or null keys leave their rows
                                        // as they were, unlike setNewInquiry, which hides them.
                                        if(!jsonObject.isNull("ss") ){
                                            String msg = jsonObject.getString("ss");
                                            // A bare "0" becomes the fixed summary text whose
                                            // counts are all zero. The row then keeps the same
                                            // layout as one with real counts.
                                            if(msg.equals("0")){
                                                msg = "준비중 0 / 배송중 0 / 배송완료 0 / 종료 0";
                                            }
                                            text_view_ss.setText(msg);
                                            ll_ss_pop.setVisibility(View.VISIBLE);
                                            view_ss.setVisibility(View.VISIBLE);
                                        }
                                        if(!jsonObject.isNull("cp")){
                                            String msg = jsonObject.getString("cp");
                                            if(msg.equals("0")){
                                                msg = "준비중 0 / 배송중 0 / 배송완료 0 / 종료 0";
                                            }
                                            text_view_cp.setText(msg);
                                            ll_cp_pop.setVisibility(View.VISIBLE);
                                            view_cp.setVisibility(View.VISIBLE);
                                        }

                                        if(!jsonObject.isNull("es")){
                                            String msg = jsonObject.getString("es");
                                            if(msg.equals("0")){
                                                msg = "준비중 0 / 배송중 0 / 배송완료 0 / 종료 0";
                                            }
                                            text_view_es.setText(msg);
                                            ll_es_pop.setVisibility(View.VISIBLE);
                                            view_es.setVisibility(View.VISIBLE);
                                        }

                                        if(!jsonObject.isNull("lo")){
                                            String msg = jsonObject.getString("lo");
                                            if(msg.equals("0")){
                                                msg = "준비중 0 / 배송중 0 / 배송완료 0 / 종료 0";
                                            }
                                            text_view_lo.setText(msg);
                                            ll_lo_pop.setVisibility(View.VISIBLE);
                                            view_lo.setVisibility(View.VISIBLE);
                                        }

                                        if(!jsonObject.isNull("wmp")){
                                            String msg = jsonObject.getString("wmp");
                                            if(msg.equals("0")){
                                                msg = "준비중 0 / 배송중 0 / 배송완료 0 / 종료 0";
                                            }
                                            text_view_wmp.setText(msg);
                                            ll_wmp_pop.setVisibility(View.VISIBLE);
                                            view_wmp.setVisibility(View.VISIBLE);
                                        }

                                        if(!jsonObject.isNull("iac")){
                                            String msg = jsonObject.getString("iac");
                                            if(msg.equals("0")){
                                                msg = "준비중 0 / 배송중 0 / 배송완료 0 / 종료 0";
                                            }
                                            text_view_iac.setText(msg);
                                            ll_iac_pop.setVisibility(View.VISIBLE);
                                            view_iac.setVisibility(View.VISIBLE);
                                        }

                                        if(!jsonObject.isNull("gmkt")){
                                            String msg = jsonObject.getString("gmkt");
                                            if(msg.equals("0")){
                                                msg = "준비중 0 / 배송중 0 / 배송완료 0 / 종료 0";
                                            }
                                            text_view_gmkt.setText(msg);
                                            ll_gmkt_pop.setVisibility(View.VISIBLE);
                                            view_gmkt.setVisibility(View.VISIBLE);
                                        }

                                        if(!jsonObject.isNull("itp")){
                                            String msg = jsonObject.getString("itp");
                                            if(msg.equals("0")){
                                                msg = "준비중 0 / 배송중 0 / 배송완료 0 / 종료 0";
                                            }
                                            text_view_itp.setText(msg);
                                            ll_itp_pop.setVisibility(View.VISIBLE);
                                            view_itp.setVisibility(View.VISIBLE);
                                        }

                                        // This is set on every step. Only the itp branch below
                                        // replaces it with the completion title.
                                        text_view_title.setText("배송상태업데이트 중 입니다..");


                                        // The chain advances here, on the UI thread, and only
                                        // after a successful response without "errors", so markets
                                        // are requested strictly one at a time. A failed call, a
                                        // non-2xx status or an "errors" body ends the chain and
                                        // leaves the later progress bars showing. An unknown
                                        // market code matches no branch here, so the chain also
                                        // stops without the completion title.
                                        if(market.equals("ss")){
                                            progress_bar_ss.setVisibility(View.GONE);
                                            setUpdateShipments("cp");
                                        }else if(market.equals("cp")){
                                            progress_bar_cp.setVisibility(View.GONE);
                                            setUpdateShipments("es");
                                        }else if(market.equals("es")) {
                                            progress_bar_es.setVisibility(View.GONE);
                                            setUpdateShipments("lo");
                                        }else if(market.equals("lo")) {
                                            progress_bar_lo.setVisibility(View.GONE);
                                            setUpdateShipments("wmp");
                                        }else if(market.equals("wmp")) {
                                            progress_bar_wmp.setVisibility(View.GONE);
                                            setUpdateShipments("iac");
                                        }else if(market.equals("iac")) {
                                            progress_bar_iac.setVisibility(View.GONE);
                                            setUpdateShipments("gmkt");
                                        }else if(market.equals("gmkt")) {
                                            progress_bar_gmkt.setVisibility(View.GONE);
                                            setUpdateShipments("itp");
                                        }else if(market.equals("itp")) {
                                            progress_bar_itp.setVisibility(View.GONE);
                                            text_view_title.setText("배송상태업데이트가 완료되었습니다");
                                        }


                                    } catch (Exception e) {
                                        // The next setUpdateShipments call sits inside this try,
                                        // so an exception while filling views also stops the
                                        // chain. Only the stack trace is printed.
                                        e.printStackTrace();
                                    }
                                }
                            });
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Constants.debug("====================" + e.getMessage());
                }
            }
        });
    }

    /**
     * Asks the server to collect new inquiries with an empty POST body. It then fills the market
     * rows from the response and opens pwOrderStatus2.
     */
    private void setNewInquiry(){
        showProgressDialog();

        String URL = "https://api.shop-backend.example/api/v1/setNewInquiry";
        HttpUrl httpUrl = HttpUrl.parse(URL)
                .newBuilder()
                .build();

        URL = httpUrl.toString();

        Constants.debug(URL);

        FormBody requestBody = new FormBody.Builder()
                .build();

        OkHttpClient client = new OkHttpClient().newBuilder()
                .readTimeout(60, TimeUnit.SECONDS)
                .writeTimeout(60, TimeUnit.SECONDS)
                .connectTimeout(30, TimeUnit.SECONDS)
                .build();

        Request request = new Request.Builder()
                .url(URL)
                .post(requestBody)
                .addHeader("Content-Type", "application/json")
                .addHeader("Authorization", "Bearer " + _constants.getServerToken(getContext()))
                .build();

        Constants.debug(Constants.bodyToString(request));

        SpeedgoApplication.getInstance().okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                dismissProgressDialog();
                // Request failed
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
                // The progress dialog opened at the start of setNewInquiry is closed before the
                // body is read, on both the success and failure paths.
                dismissProgressDialog();
                try {
                    if (response.isSuccessful()) {
                        final String responseText = response.body().string();
                        Constants.debug(responseText);

                        if(responseText.contains("errors")){
                            new JSONObject(responseText).getJSONObject("errors");

                            _constants.errorResponse(getContext(),responseText);

                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                }
                            });

                        }else{

                            final JSONObject jsonObject = new JSONObject(responseText);

                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    try {

                                        // Here an absent or null key hides the row and its
                                        // divider. The popup therefore lists only the markets the
                                        // response names.
                                        if(!jsonObject.isNull("ss") ){
                                            String msg = jsonObject.getString("ss");

                                            text_view_ss.setText(msg);
                                            ll_ss_pop.setVisibility(View.VISIBLE);
                                            view_ss.setVisibility(View.VISIBLE);
                                        }else{
                                            ll_ss_pop.setVisibility(View.GONE);
                                            view_ss.setVisibility(View.GONE);
                                        }
                                        if(!jsonObject.isNull("cp")){
                                            String msg = jsonObject.getString("cp");

                                            text_view_cp.setText(msg);
                                            ll_cp_pop.setVisibility(View.VISIBLE);
                                            view_cp.setVisibility(View.VISIBLE);
                                        }else{
                                            ll_cp_pop.setVisibility(View.GONE);
                                            view_cp.setVisibility(View.GONE);
                                        }

                                        if(!jsonObject.isNull("es")){
                                            String msg = jsonObject.getString("es");

                                            text_view_es.setText(msg);
                                            ll_es_pop.setVisibility(View.VISIBLE);
                                            view_es.setVisibility(View.VISIBLE);
                                        }else{
                                            ll_es_pop.setVisibility(View.GONE);
                                            view_es.setVisibility(View.GONE);
                                        }

                                        if(!jsonObject.isNull("lo")){
                                            String msg = jsonObject.getString("lo");

                                            text_view_lo.setText(msg);
                                            ll_lo_pop.setVisibility(View.VISIBLE);
                                            view_lo.setVisibility(View.VISIBLE);
                                        }else{
                                            ll_lo_pop.setVisibility(View.GONE);
                                            view_lo.setVisibility(View.GONE);
                                        }

                                        if(!jsonObject.isNull("wmp")){
                                            String msg = jsonObject.getString("wmp");

                                            text_view_wmp.setText(msg);
                                            ll_wmp_pop.setVisibility(View.VISIBLE);
                                            view_wmp.setVisibility(View.VISIBLE);
                                        }else{
                                            ll_wmp_pop.setVisibility(View.GONE);
                                            view_wmp.setVisibility(View.GONE);
                                        }

                                        if(!jsonObject.isNull("iac")){
                                            String msg = jsonObject.getString("iac");

                                            text_view_iac.setText(msg);
                                            ll_iac_pop.setVisibility(View.VISIBLE);
                                            view_iac.setVisibility(View.VISIBLE);
                                        }else{
                                            ll_iac_pop.setVisibility(View.GONE);
                                            view_iac.setVisibility(View.GONE);
                                        }

                                        if(!jsonObject.isNull("gmkt")){
                                            String msg = jsonObject.getString("gmkt");

                                            text_view_gmkt.setText(msg);
                                            ll_gmkt_pop.setVisibility(View.VISIBLE);
                                            view_gmkt.setVisibility(View.VISIBLE);
                                        }else{
                                            ll_gmkt_pop.setVisibility(View.GONE);
                                            view_gmkt.setVisibility(View.GONE);
                                        }

                                        if(!jsonObject.isNull("itp")){
                                            String msg = jsonObject.getString("itp");

                                            text_view_itp.setText(msg);
                                            ll_itp_pop.setVisibility(View.VISIBLE);
                                            view_itp.setVisibility(View.VISIBLE);
                                        }else{
                                            ll_itp_pop.setVisibility(View.GONE);
                                            view_itp.setVisibility(View.GONE);
                                        }

                                        text_view_title.setText("마켓문의수집이 완료되었습니다");

                                        // pwOrderStatus2 must already be built before this runs.
                                        // If it is null, the call throws inside this try, the
                                        // popup never appears and only the stack trace is printed.
                                        pwOrderStatus2.showAtLocation(ll_newInquiry, Gravity.BOTTOM, 0, 0);
                                        setBackgroundAlpha(0.5f);


                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Constants.debug("====================" + e.getMessage());
                }
            }
        });
    }

}
