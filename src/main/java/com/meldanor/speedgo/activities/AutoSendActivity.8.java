package com.meldanor.speedgo.activities;

import android.content.Intent;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.PopupWindow;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;

import com.meldanor.speedgo.Constants;
import com.meldanor.speedgo.SpeedgoApplication;
import com.meldanor.speedgo.bean.AutoBean;
import com.mysiga.lib.view.CircleTextView;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

public class AutoSendActivity extends AppCompatActivity implements View.OnClickListener, PopupWindow.OnDismissListener {

    /**
     * Shared Constants instance, used for the token, toasts and error handling.
     */
    private Constants _constants = Constants.getInstance();

    ImageButton image_button_back;

    AutoBean autoBean;

    CircleTextView circle_text_view_0, circle_text_view_1, circle_text_view_2, circle_text_view_3, circle_text_view_4, circle_text_view_5,
                   circle_text_view_6, circle_text_view_7, circle_text_view_8, circle_text_view_9, circle_text_view_10, circle_text_view_11,
                   circle_text_view_12, circle_text_view_13, circle_text_view_14, circle_text_view_15, circle_text_view_16, circle_text_view_17,
                   circle_text_view_18, circle_text_view_19, circle_text_view_20, circle_text_view_21, circle_text_view_22, circle_text_view_23;

    //스위치버튼
    SwitchCompat switch_ss, switch_cp, switch_es, switch_ld, switch_wm, switch_os, switch_gm, switch_itp;

    String sjType = "1", times = "", cycles = "", sstore = "0", ss_tmpNo = "", cp_tmpNo = "", es_tmpNo = "", lo_tmpNo = "", wmp_tmpNo = "", iac_tmpNo = "",
            gmkt_tmpNo = "", itp_tmpNo = "";

    private PopupWindow pwAlert;

    /**
     * Loads up to 24 time slots and colours the matching circle views from each slot's "color"
     * value.
     */
    private void getAutoTimeCheck(){

        showProgressDialog();

        String url = HttpUrl.parse("https://api.example/api/v5/getAutoTimeCheck")
                .newBuilder().build().toString();
        Constants.debug(url);

        RequestBody body = new FormBody.Builder()
                .add("types", "1")
                .build();

        OkHttpClient client = new OkHttpClient();

        final Request request = new Request.Builder()
                .url(url)
                .addHeader("Content-Type", "application/json")
                .addHeader("Authorization","Bearer "+_constants.getServerToken(AutoSendActivity.this))
                .build();

        SpeedgoApplication.getInstance().okHttpClient.newCall(request)
                .enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {

                        dismissProgressDialog();

                        e.printStackTrace();

                        // OkHttp calls back on a background thread, so the toast is posted to the
                        // UI thread. The exception is captured into the Runnable for its message.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    _constants.showToast(AutoSendActivity.this, e.getMessage());
                                } catch (Exception ee) {
                                    ee.printStackTrace();
                                }
                            }
                        });

                    }

                    @Override
                    public void onResponse(Call call, final Response response) throws IOException {
                        dismissProgressDialog();
                        try {
                            // A non-2xx reply has its progress dialog dismissed but shows nothing
                            // to the user.
                            if(response.isSuccessful()){
                                // The body can be read only once, so the string is kept and reused
                                // for logging, the error check and parsing.
                                final String myResponse = response.body().string();
                                Constants.debug(myResponse);
                                //errors가 있을때
                                if (myResponse.contains("errors")) {
                                    _constants.errorResponse(AutoSendActivity.this, myResponse);
                                }
                                else{
                                    // Parsing happens on the callback thread. Only the view
                                    // updates are posted to the UI thread.
                                    final JSONArray jsonArray = new JSONArray(myResponse);
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            try{
                                                for (int i=0; i<jsonArray.length(); i++){
                                                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                                                    // This local shadows the "times" field, so reading
                                                    // the reply never changes the value that setAuto
                                                    // sends.
                                                    String times = jsonObject.getString("times");
                                                    String total = jsonObject.getString("total");
                                                    String percent = jsonObject.getString("percent");
                                                    String color = jsonObject.getString("color");

                                                    // Array position i colours circle view i. Only the
                                                    // first 24 entries (0 to 23) are used. With fewer
                                                    // entries, the remaining views keep their current
                                                    // colour.
                                                    if (i == 0){
                                                        // An unparsable colour or a missing key throws,
                                                        // which ends the whole loop. Views already coloured
                                                        // keep their new colour and later ones are left
                                                        // unchanged.
                                                        circle_text_view_0.setCircleBackgroundColor(Color.parseColor(color));
                                                    } else if (i == 1){
                                                        circle_text_view_1.setCircleBackgroundColor(Color.parseColor(color));
                                                    } else if (i == 2){
                                                        circle_text_view_2.setCircleBackgroundColor(Color.parseColor(color));
                                                    } else if (i == 3){
                                                        circle_text_view_3.setCircleBackgroundColor(Color.parseColor(color));
                                                    } else if (i == 4){
                                                        circle_text_view_4.setCircleBackgroundColor(Color.parseColor(color));
                                                    } else if (i == 5){
                                                        circle_text_view_5.setCircleBackgroundColor(Color.parseColor(color));
                                                    } else if (i == 6){
                                                        circle_text_view_6.setCircleBackgroundColor(Color.parseColor(color));
                                                    } else if (i == 7){
                                                        circle_text_view_7.setCircleBackgroundColor(Color.parseColor(color));
                                                    } else if (i == 8){
                                                        circle_text_view_8.setCircleBackgroundColor(Color.parseColor(color));
                                                    } else if (i == 9){
                                                        circle_text_view_9.setCircleBackgroundColor(Color.parseColor(color));
                                                    } else if (i == 10){
                                                        circle_text_view_10.setCircleBackgroundColor(Color.parseColor(color));
                                                    } else if (i == 11){
                                                        circle_text_view_11.setCircleBackgroundColor(Color.parseColor(color));
                                                    } else if (i == 12){
                                                        circle_text_view_12.setCircleBackgroundColor(Color.parseColor(color));
                                                    } else if (i == 13){
                                                        circle_text_view_13.setCircleBackgroundColor(Color.parseColor(color));
                                                    } else if (i == 14){
                                                        circle_text_view_14.setCircleBackgroundColor(Color.parseColor(color));
                                                    } else if (i == 15){
                                                        circle_text_view_15.setCircleBackgroundColor(Color.parseColor(color));
                                                    } else if (i == 16){
                                                        circle_text_view_16.setCircleBackgroundColor(Color.parseColor(color));
                                                    } else if (i == 17){
                                                        circle_text_view_17.setCircleBackgroundColor(Color.parseColor(color));
                                                    } else if (i == 18){
                                                        circle_text_view_18.setCircleBackgroundColor(Color.parseColor(color));
                                                    } else if (i == 19){
                                                        circle_text_view_19.setCircleBackgroundColor(Color.parseColor(color));
                                                    } else if (i == 20){
                                                        circle_text_view_20.setCircleBackgroundColor(Color.parseColor(color));
                                                    } else if (i == 21){
                                                        circle_text_view_21.setCircleBackgroundColor(Color.parseColor(color));
                                                    } else if (i == 22){
                                                        circle_text_view_22.setCircleBackgroundColor(Color.parseColor(color));
                                                    } else if (i == 23){
                                                        circle_text_view_23.setCircleBackgroundColor(Color.parseColor(color));
                                                    }
                                                }
                                            }catch (Exception e){
                                                e.printStackTrace();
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
     * Saves the auto-send settings. Only channels whose switch is on keep their template number.
     */
    private void setAuto(){

        showProgressDialog();

        String url = HttpUrl.parse("https://api.example/api/v5/setAuto")
                .newBuilder().build().toString();
        Constants.debug(url);

        // These lines overwrite the fields, so a template number for a switched-off channel is
        // lost even if this request later fails. Turning the switch back on sends an empty value
        // until the field is set again.
        ss_tmpNo = switch_ss.isChecked() ? ss_tmpNo : "";
        cp_tmpNo = switch_cp.isChecked() ? cp_tmpNo : "";
        es_tmpNo = switch_es.isChecked() ? es_tmpNo : "";
        lo_tmpNo = switch_ld.isChecked() ? lo_tmpNo : "";
        wmp_tmpNo = switch_wm.isChecked() ? wmp_tmpNo : "";
        iac_tmpNo = switch_os.isChecked() ? iac_tmpNo : "";
        gmkt_tmpNo = switch_gm.isChecked() ? gmkt_tmpNo : "";
        itp_tmpNo = switch_itp.isChecked() ? itp_tmpNo : "";

        RequestBody body;

        // With no existing bean the record is created with status "1". Otherwise its "no" and
        // current status are sent, so the server updates that record instead.
        if (autoBean == null){
            // Unset fields still go out as their defaults: sjType "1", sstore "0", and empty
            // strings for times, cycles and each template number.
            body = new FormBody.Builder()
                    .add("types", "2")
                    .add("sjType", sjType)
                    .add("times", times)
                    .add("cycles", cycles)
                    .add("status", "1")
                    .add("sstore", sstore)
                    .add("ss_tmpNo", ss_tmpNo)
                    .add("cp_tmpNo", cp_tmpNo)
                    .add("es_tmpNo", es_tmpNo)
                    .add("lo_tmpNo", lo_tmpNo)
                    .add("wmp_tmpNo", wmp_tmpNo)
                    .add("iac_tmpNo", iac_tmpNo)
                    .add("gmkt_tmpNo", gmkt_tmpNo)
                    .add("itp_tmpNo", itp_tmpNo)
                    .build();
        } else{
            body = new FormBody.Builder()
                    .add("no", autoBean.getNo())
                    .add("types", "2")
                    .add("sjType", sjType)
                    .add("times", times)
                    .add("cycles", cycles)
                    .add("status", autoBean.getStatus())
                    .add("sstore", sstore)
                    .add("ss_tmpNo", ss_tmpNo)
                    .add("cp_tmpNo", cp_tmpNo)
                    .add("es_tmpNo", es_tmpNo)
                    .add("lo_tmpNo", lo_tmpNo)
                    .add("wmp_tmpNo", wmp_tmpNo)
                    .add("iac_tmpNo", iac_tmpNo)
                    .add("gmkt_tmpNo", gmkt_tmpNo)
                    .add("itp_tmpNo", itp_tmpNo)
                    .build();
        }

        OkHttpClient client = new OkHttpClient();

        final Request request = new Request.Builder()
                .url(url)
                .post(body)
                .addHeader("Content-Type", "application/json")
                .addHeader("Authorization","Bearer "+_constants.getServerToken(AutoSendActivity.this))
                .build();
        // This logs the full form body, including every template number, before the request is
        // sent.
        Constants.debug(Constants.bodyToString(request));    //확인용

        SpeedgoApplication.getInstance().okHttpClient.newCall(request)
                .enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {

                        dismissProgressDialog();

                        e.printStackTrace();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try{
                                    _constants.showToast(AutoSendActivity.this, e.getMessage());
                                }catch (Exception ee){
                                    ee.printStackTrace();
                                }
                            }
                        });
                    }

                    @Override
                    public void onResponse(Call call, final Response response) throws IOException {
                        //알림창중지
                        dismissProgressDialog();
                        try {
                            if(response.isSuccessful()) {
                                final String myResponse = response.body().string();
                                Constants.debug(myResponse);
                                //errors의 있을때
                                if (myResponse.contains("errors")) {
                                    _constants.errorResponse(AutoSendActivity.this, myResponse);
                                }
                                else {
                                    // Parsing as a JSON object only checks the reply's shape; if
                                    // it is not an object the exception skips the toast and the
                                    // result, and the screen stays open.
                                    final JSONObject jsonObject = new JSONObject(myResponse);
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            try{
                                                _constants.showToast(AutoSendActivity.this, "저장성공했습니다");
                                                Intent intent = new Intent();
                                                // The caller gets RESULT_OK only after a successful,
                                                // error-free save, and the intent carries no extras.
                                                setResult(RESULT_OK, intent);
                                                finish();
                                            }catch (Exception e){
                                                e.printStackTrace();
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

    @Override
    public void onBackPressed() {
        // The back press only opens the confirm popup and never calls super, so the screen is not
        // closed here. pwAlert must already exist when back is pressed.
        pwAlert.showAtLocation(image_button_back, Gravity.BOTTOM, 0, 0);
        // The window is dimmed to half opacity while the popup is shown.
        setBackgroundAlpha(0.5f);
    }
}
