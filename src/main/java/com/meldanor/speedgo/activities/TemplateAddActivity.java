/*
 * Screen where the user picks a marketplace tile and one of five seller accounts, then continues
 * to TemplateStepActivity with both choices as extras. On creation getData fetches the account
 * configuration from the server in the background. It fills the spinner from the five apiSellerId
 * values in the "ss" section of the reply. Tapping a tile stores its short code in market and
 * repaints all eight tiles so only that one is highlighted. The spinner position is not tracked
 * while the user chooses; it is read and turned into a code only when the select text is tapped.
 */
package com.meldanor.speedgo.activities;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatSpinner;

import com.meldanor.speedgo.Constants;
import com.meldanor.speedgo.R;
import com.meldanor.speedgo.SpeedgoApplication;
import com.meldanor.speedgo.customview.CustomProgressDialog;
import com.meldanor.speedgo.listener.OnItemSelectedListenerWrapper;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;

public class TemplateAddActivity extends AppCompatActivity implements View.OnClickListener {
    ImageButton image_button_back;
    /**
     * One clickable layout per market; their ids are the tile cases in onClick, and each case
     * repaints all eight.
     */
    LinearLayout ll_ss, ll_cp, ll_es, ll_lo, ll_wmp, ll_iac, ll_gmkt, ll_itp;
    AppCompatSpinner spinner_category;
    TextView text_view_select;
    /**
     * Market code sent on select; it stays "ss" when no tile is tapped, the same code the ll_ss
     * case sets.
     */
    String market = "ss";
    CustomProgressDialog progressDialog;
    /**
     * Shared Constants instance supplying the server token and the toast and error helpers.
     */
    private Constants _constants = Constants.getInstance();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_template_add);

        ll_ss = (LinearLayout)findViewById(R.id.ll_ss);
        ll_cp = (LinearLayout)findViewById(R.id.ll_cp);
        ll_es = (LinearLayout)findViewById(R.id.ll_es);
        ll_lo = (LinearLayout)findViewById(R.id.ll_lo);
        ll_wmp = (LinearLayout)findViewById(R.id.ll_wmp);
        ll_iac = (LinearLayout)findViewById(R.id.ll_iac);
        ll_gmkt = (LinearLayout)findViewById(R.id.ll_gmkt);
        ll_itp = (LinearLayout)findViewById(R.id.ll_itp);
        spinner_category = (AppCompatSpinner)findViewById(R.id.spinner_category);
        text_view_select = (TextView)findViewById(R.id.text_view_select);
        image_button_back = (ImageButton)findViewById(R.id.image_button_back);


        // The listener keeps nothing; the spinner's position is read directly when select is
        // tapped, so selection changes need no handling here.
        spinner_category.setOnItemSelectedListener(new OnItemSelectedListenerWrapper (new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                String s = parent.getItemAtPosition (position).toString();

            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        }));
        ll_ss.setOnClickListener(this);
        ll_cp.setOnClickListener(this);
        ll_es.setOnClickListener(this);
        ll_lo.setOnClickListener(this);
        ll_wmp.setOnClickListener(this);
        ll_iac.setOnClickListener(this);
        ll_gmkt.setOnClickListener(this);
        ll_itp.setOnClickListener(this);
        text_view_select.setOnClickListener(this);
        image_button_back.setOnClickListener(this);

        // Called once per activity instance, from onCreate only, so the spinner is filled once and
        // not refreshed on resume.
        getData();
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()) {
            case  R.id.image_button_back:
                finish();
                break;
            // Every tile case follows one pattern: set market to the tile's code, give that tile
            // shape_14305f_bg4 and the other seven shape_dddddd_frame3, so exactly one tile looks
            // selected. Adding a tile means adding its own case and a line for it in every other
            // case.
            case  R.id.ll_cp:
                market = "cp";
                ll_ss.setBackgroundResource(R.drawable.shape_dddddd_frame3);
                ll_cp.setBackgroundResource(R.drawable.shape_14305f_bg4);
                ll_es.setBackgroundResource(R.drawable.shape_dddddd_frame3);
                ll_lo.setBackgroundResource(R.drawable.shape_dddddd_frame3);
                ll_wmp.setBackgroundResource(R.drawable.shape_dddddd_frame3);
                ll_iac.setBackgroundResource(R.drawable.shape_dddddd_frame3);
                ll_gmkt.setBackgroundResource(R.drawable.shape_dddddd_frame3);
                ll_itp.setBackgroundResource(R.drawable.shape_dddddd_frame3);
                break;
            case  R.id.ll_es:
                market = "es";
                ll_ss.setBackgroundResource(R.drawable.shape_dddddd_frame3);
                ll_cp.setBackgroundResource(R.drawable.shape_dddddd_frame3);
                ll_es.setBackgroundResource(R.drawable.shape_14305f_bg4);
                ll_lo.setBackgroundResource(R.drawable.shape_dddddd_frame3);
                ll_wmp.setBackgroundResource(R.drawable.shape_dddddd_frame3);
                ll_iac.setBackgroundResource(R.drawable.shape_dddddd_frame3);
                ll_gmkt.setBackgroundResource(R.drawable.shape_dddddd_frame3);
                ll_itp.setBackgroundResource(R.drawable.shape_dddddd_frame3);
                break;
            case  R.id.ll_gmkt:
                market = "gmkt";
                ll_ss.setBackgroundResource(R.drawable.shape_dddddd_frame3);
                ll_cp.setBackgroundResource(R.drawable.shape_dddddd_frame3);
                ll_es.setBackgroundResource(R.drawable.shape_dddddd_frame3);
                ll_lo.setBackgroundResource(R.drawable.shape_dddddd_frame3);
                ll_wmp.setBackgroundResource(R.drawable.shape_dddddd_frame3);
                ll_iac.setBackgroundResource(R.drawable.shape_dddddd_frame3);
                ll_gmkt.setBackgroundResource(R.drawable.shape_14305f_bg4);
                ll_itp.setBackgroundResource(R.drawable.shape_dddddd_frame3);
                break;
            case  R.id.ll_iac:
                market = "iac";
                ll_ss.setBackgroundResource(R.drawable.shape_dddddd_frame3);
                ll_cp.setBackgroundResource(R.drawable.shape_dddddd_frame3);
                ll_es.setBackgroundResource(R.drawable.shape_dddddd_frame3);
                ll_lo.setBackgroundResource(R.drawable.shape_dddddd_frame3);
                ll_wmp.setBackgroundResource(R.drawable.shape_dddddd_frame3);
                ll_iac.setBackgroundResource(R.drawable.shape_14305f_bg4);
                ll_gmkt.setBackgroundResource(R.drawable.shape_dddddd_frame3);
                ll_itp.setBackgroundResource(R.drawable.shape_dddddd_frame3);
                break;
            case  R.id.ll_itp:
                market = "itp";
                ll_ss.setBackgroundResource(R.drawable.shape_dddddd_frame3);
                ll_cp.setBackgroundResource(R.drawable.shape_dddddd_frame3);
                ll_es.setBackgroundResource(R.drawable.shape_dddddd_frame3);
                ll_lo.setBackgroundResource(R.drawable.shape_dddddd_frame3);
                ll_wmp.setBackgroundResource(R.drawable.shape_dddddd_frame3);
                ll_iac.setBackgroundResource(R.drawable.shape_dddddd_frame3);
                ll_gmkt.setBackgroundResource(R.drawable.shape_dddddd_frame3);
                ll_itp.setBackgroundResource(R.drawable.shape_14305f_bg4);
                break;
            case  R.id.ll_lo:
                market = "lo";
                ll_ss.setBackgroundResource(R.drawable.shape_dddddd_frame3);
                ll_cp.setBackgroundResource(R.drawable.shape_dddddd_frame3);
                ll_es.setBackgroundResource(R.drawable.shape_dddddd_frame3);
                ll_lo.setBackgroundResource(R.drawable.shape_14305f_bg4);
                ll_wmp.setBackgroundResource(R.drawable.shape_dddddd_frame3);
                ll_iac.setBackgroundResource(R.drawable.shape_dddddd_frame3);
                ll_gmkt.setBackgroundResource(R.drawable.shape_dddddd_frame3);
                ll_itp.setBackgroundResource(R.drawable.shape_dddddd_frame3);
                break;
            case  R.id.ll_ss:
                market = "ss";
                ll_ss.setBackgroundResource(R.drawable.shape_14305f_bg4);
                ll_cp.setBackgroundResource(R.drawable.shape_dddddd_frame3);
                ll_es.setBackgroundResource(R.drawable.shape_dddddd_frame3);
                ll_lo.setBackgroundResource(R.drawable.shape_dddddd_frame3);
                ll_wmp.setBackgroundResource(R.drawable.shape_dddddd_frame3);
                ll_iac.setBackgroundResource(R.drawable.shape_dddddd_frame3);
                ll_gmkt.setBackgroundResource(R.drawable.shape_dddddd_frame3);
                ll_itp.setBackgroundResource(R.drawable.shape_dddddd_frame3);
                break;
            case  R.id.ll_wmp:
                market = "wmp";
                ll_ss.setBackgroundResource(R.drawable.shape_dddddd_frame3);
                ll_cp.setBackgroundResource(R.drawable.shape_dddddd_frame3);
                ll_es.setBackgroundResource(R.drawable.shape_dddddd_frame3);
                ll_lo.setBackgroundResource(R.drawable.shape_dddddd_frame3);
                ll_wmp.setBackgroundResource(R.drawable.shape_14305f_bg4);
                ll_iac.setBackgroundResource(R.drawable.shape_dddddd_frame3);
                ll_gmkt.setBackgroundResource(R.drawable.shape_dddddd_frame3);
                ll_itp.setBackgroundResource(R.drawable.shape_dddddd_frame3);
                break;
            // Continues with the current market and spinner choice; it does not wait for getData,
            // so the spinner may still be empty at this point.
            case  R.id.text_view_select:
                Intent intent = new Intent(TemplateAddActivity.this, TemplateStepActivity.class);
                intent.putExtra("market", market);
                // The spinner position becomes a store code: 0 gives "0", 1 gives "2", 2 gives
                // "3", 3 gives "4", 4 gives "5", and anything else the empty string. Position 1
                // skips "1", so the second account sends "2" and the third sends "3". With no
                // adapter set yet, getSelectedItemPosition returns INVALID_POSITION (-1) and the
                // extra is "".
                intent.putExtra("sstore", spinner_category.getSelectedItemPosition() == 0 ? "0" :
                        (spinner_category.getSelectedItemPosition() == 1 ? "2" :
                                (spinner_category.getSelectedItemPosition() == 2 ? "3" :
                                        (spinner_category.getSelectedItemPosition() == 3 ? "4" :
                                                (spinner_category.getSelectedItemPosition() == 4 ? "5" : "")))) );
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    /**
     * Lazily builds one dialog and reuses it across calls; setCancelable(false) keeps the user
     * from backing out of it while the configuration request runs.
     */
    private void showProgressDialog() {
        if (progressDialog == null) {
            progressDialog = new CustomProgressDialog(this);
            progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            // cancel 버튼 비활성화
            progressDialog.setCancelable(false);
        }

        progressDialog.show();
    }

    /**
     * Does nothing when the dialog was never created or is already hidden, so both callbacks and
     * onDestroy can call it without their own checks.
     */
    private void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onDestroy() {
        // Dismissed before super.onDestroy because a dialog still showing when its activity is
        // destroyed leaks its window.
        dismissProgressDialog();
        super.onDestroy();
    }

    /**
     * Fetches the account configuration with a GET authorized by the stored server token; the
     * reply only affects what the spinner offers.
     */
    private void getData() {
        showProgressDialog();
        String url = HttpUrl.parse("https://shop-api.example/api/v1/getConfig").newBuilder().build().toString();
        Constants.debug(url);
        Request request;
        final OkHttpClient client = new OkHttpClient();
        request = new Request.Builder()
                .url(url)
                .addHeader("Content-Type", "application/json")
                .addHeader("Authorization", "Bearer " + _constants.getServerToken(this))
                .build();
        // The request goes through the shared client from SpeedgoApplication, and both callbacks
        // arrive on an OkHttp background thread, so every view update below is posted with
        // runOnUiThread.
        SpeedgoApplication.getInstance().okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                dismissProgressDialog();
                e.printStackTrace();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            _constants.showToast(TemplateAddActivity.this, e.getMessage());
                        } catch(Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                });
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                // Dismissed first so the dialog closes on every outcome, including parse failures
                // caught further down.
                dismissProgressDialog();
                try {
                    if(response.isSuccessful()) {
                        // An OkHttp body can be read only once, so the text is kept in strResult
                        // for both the error check and the parsing.
                        final String strResult = response.body().string();
                        Constants.debug(strResult);
                        // A plain substring test: any successful body containing "errors"
                        // anywhere, even inside a value, goes to errorResponse and is not parsed.
                        if(strResult.contains("errors")) {
                            _constants.errorResponse(TemplateAddActivity.this,strResult);
                        } else {
                            // Every key read below must be present: getString and getJSONObject
                            // throw JSONException for a missing key, which skips the adapter
                            // update and lands in the outer catch, leaving the spinner empty. Only
                            // the five apiSellerId values are used on this screen.
                            JSONObject jsonObject = new JSONObject(strResult);

                            String dmm_id = jsonObject.getString("dmm_id");
                            String dmm_key = jsonObject.getString("dmm_key");
                            String ssSwitch = jsonObject.getString("ssSwitch");
                            String cpSwitch = jsonObject.getString("cpSwitch");
                            String esSwitch = jsonObject.getString("esSwitch");
                            String sgSwitch = jsonObject.getString("sgSwitch");
                            String loSwitch = jsonObject.getString("loSwitch");
                            String wmpSwitch = jsonObject.getString("wmpSwitch");
                            String iacSwitch = jsonObject.getString("iacSwitch");
                            String gmktSwitch = jsonObject.getString("gmktSwitch");

                            JSONObject ssJson = jsonObject.getJSONObject("ss");
                            String ssIDChk = ssJson.getString("ssIDChk");
                            String ssShopID = ssJson.getString("ssShopID");
                            // Declared final so the UI Runnable below can capture it; the same
                            // holds for the other four apiSellerId values.
                            final String apiSellerId = ssJson.getString("apiSellerId");
                            String sstoreID = ssJson.getString("sstoreID");
                            String ssShopID2 = ssJson.getString("ssShopID2");
                            final String apiSellerId2 = ssJson.getString("apiSellerId2");
                            String sstoreID2 = ssJson.getString("sstoreID2");
                            String ssShopID3 = ssJson.getString("ssShopID3");
                            final String apiSellerId3 = ssJson.getString("apiSellerId3");
                            String sstoreID3 = ssJson.getString("sstoreID3");
                            String ssShopID4 = ssJson.getString("ssShopID4");
                            final String apiSellerId4 = ssJson.getString("apiSellerId4");
                            String sstoreID4 = ssJson.getString("sstoreID4");
                            String ssShopID5 = ssJson.getString("ssShopID5");
                            final String apiSellerId5 = ssJson.getString("apiSellerId5");
                            String sstoreID5 = ssJson.getString("sstoreID5");

                            JSONObject cpJson = jsonObject.getJSONObject("cp");
                            String cpVendorId = cpJson.getString("cpVendorId");
                            String cpAccessKey = cpJson.getString("cpAccessKey");
                            String cpSecretKey = cpJson.getString("cpSecretKey");
                            String cpVendorUserId = cpJson.getString("cpVendorUserId");

                            JSONObject esJson = jsonObject.getJSONObject("es");
                            String esUserId = esJson.getString("esUserId");
                            String esApiKey = esJson.getString("esApiKey");
                            String esType = esJson.getString("esType");

                            JSONObject loJson = jsonObject.getJSONObject("lo");
                            String loTrNo = loJson.getString("loTrNo");
                            String loAdminAppKey = loJson.getString("loAdminAppKey");

                            JSONObject wmpJson = jsonObject.getJSONObject("wmp");
                            String wmp_partner_id = wmpJson.getString("wmp_partner_id");
                            String wmp_partner_key = wmpJson.getString("wmp_partner_key");

                            JSONObject iacJson = jsonObject.getJSONObject("iac");
                            String auctionId = iacJson.getString("auctionId");

                            JSONObject gmktJson = jsonObject.getJSONObject("gmkt");
                            String gmarketId = gmktJson.getString("gmarketId");

                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        // The array order fixes the spinner order, so position 0
                                        // is apiSellerId and position 4 is apiSellerId5, which the
                                        // code mapping at select time relies on.
                                        spinner_category.setAdapter(new ArrayAdapter(TemplateAddActivity.this, R.layout.spinner_item,
                                                new String[]{apiSellerId, apiSellerId2, apiSellerId3, apiSellerId4, apiSellerId5}));
                                    } catch(Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                        }
                    } else {
                        // The status is copied into a final local before closing so the Runnable
                        // can still show it; a 401 reply, for example, shows "HTTP 401".
                        final int code = response.code();
                        response.close();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    _constants.showToast(TemplateAddActivity.this, "HTTP " + code);
                                } catch(Exception ex) {
                                    ex.printStackTrace();
                                }
                            }
                        });
                    }
                } catch(Exception e) {
                    // Any exception from reading the body, the error check or parsing ends here;
                    // it is only printed, and the user sees no message.
                    e.printStackTrace();
                }
            }
        });
    }
}
