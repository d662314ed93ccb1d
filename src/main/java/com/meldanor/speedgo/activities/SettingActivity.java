/*
 * Settings screen that shows the app version, mirrors two stored flags in switches, and refreshes
 * subscription dates each time it comes to the front. Taps on the text rows open other screens or
 * web pages. The subscription row opens nothing itself: it hands control back to the caller with
 * RESULT_OK and an "action" extra of "open_subscribe". Logout is asynchronous: removeFcmToken
 * shows a blocking progress dialog and posts to the server with the stored bearer token. Only
 * after a successful response does it clear the stored login fields and restart the task at
 * LoginActivity; all persisted values go through the shared Constants instance.
 */
package com.meldanor.speedgo.activities;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.meldanor.speedgo.AppActivity;
import com.meldanor.speedgo.Constants;
import com.meldanor.speedgo.R;
import com.meldanor.speedgo.SpeedgoApplication;
import com.meldanor.speedgo.customview.CustomProgressDialog;
import com.meldanor.speedgo.utils.Utils;

import java.io.IOException;
import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;

public class SettingActivity extends AppActivity implements View.OnClickListener {
    ImageButton image_button_close;
    TextView text_view_logout, text_view_notice, text_view_q_a, text_view_use, text_view_user_info, text_view_version;
    SwitchCompat switch_service, switch_event, switch_sound;
    LinearLayout linear_layout_sub_manage;
    LinearLayout ll_is_vip;
    TextView text_view_next_date, text_view_start_date, text_view_end_date;
    CustomProgressDialog progressDialog;
    /**
     * Shared Constants instance that holds the push, sound, login and subscription values this
     * screen reads and writes.
     */
    private Constants _constants = Constants.getInstance();
    TextView text_view_related;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);

        image_button_close = (ImageButton)findViewById(R.id.image_button_close);
        text_view_logout = (TextView)findViewById(R.id.text_view_logout);
        text_view_notice = (TextView)findViewById(R.id.text_view_notice);
        text_view_q_a = (TextView)findViewById(R.id.text_view_q_a);
        text_view_use = (TextView)findViewById(R.id.text_view_use);
        text_view_user_info = (TextView)findViewById(R.id.text_view_user_info);
        text_view_version = (TextView)findViewById(R.id.text_view_version);
        switch_service = (SwitchCompat) findViewById(R.id.switch_service);
        switch_event = (SwitchCompat) findViewById(R.id.switch_event);
        switch_sound = (SwitchCompat) findViewById(R.id.switch_sound);
        text_view_related = (TextView)findViewById(R.id.text_view_related);

        String version = Utils.getVersionName(this);
        text_view_version.setText("V " + version);

        // The switches are set from the stored flags before their listeners are attached below, so
        // these setChecked calls do not write the same value back to Constants.
        if (_constants.getIsShowPush(this) == true)
            switch_service.setChecked(true);
        else
            switch_service.setChecked(false);

        if (_constants.getIsSound(this) == true)
            switch_sound.setChecked(true);
        else
            switch_sound.setChecked(false);

        switch_service.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Each toggle is stored at once; there is no save step, so leaving the screen by
                // any path keeps the new value.
                if (isChecked)
                    _constants.setIsShowPush(true);
                else
                    _constants.setIsShowPush(false);
            }
        });

        switch_sound.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked)
                    _constants.setIsSound(true);
                else
                    _constants.setIsSound(false);
            }
        });

        image_button_close.setOnClickListener(this);
        text_view_logout.setOnClickListener(this);
        text_view_notice.setOnClickListener(this);
        text_view_q_a.setOnClickListener(this);
        text_view_use.setOnClickListener(this);
        text_view_user_info.setOnClickListener(this);
        text_view_related.setOnClickListener(this);

        ll_is_vip = (LinearLayout)findViewById(R.id.ll_is_vip);
        text_view_next_date = (TextView)findViewById(R.id.text_view_next_date);
        text_view_start_date = (TextView)findViewById(R.id.text_view_start_date);
        text_view_end_date = (TextView)findViewById(R.id.text_view_end_date);

        linear_layout_sub_manage = (LinearLayout)findViewById(R.id.linear_layout_sub_manage);
        linear_layout_sub_manage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 가입관리(구독관리) 바로 화면 띄우기 위하여
                Intent intent = new Intent();
                // setResult only reaches a caller that started this screen for a result, and
                // finish() is what delivers it.
                intent.putExtra("action", "open_subscribe");
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    @Override
    protected void onResume() {
        // Subscription info is reread on every resume rather than once in onCreate, so values
        // stored while another screen was in front show up on return.
        super.onResume();
        HashMap<String, String> vip=_constants.getVip(this);
        // Assumes the map from getVip holds "iap"; a missing key gives null and the equals call
        // would throw. The dates block is visible only for "1"; any other value hides it and frees
        // its space.
        if(vip.get("iap").equals("1")) {
            ll_is_vip.setVisibility(View.VISIBLE);
        } else {
            ll_is_vip.setVisibility(View.GONE);
        }
        text_view_start_date.setText(vip.get("sDate"));
        text_view_end_date.setText(vip.get("eDate"));
        // The next date is the end date moved forward one day by Utils.addDay, so an end date of
        // day D shows D+1. If addDay throws, for example on a missing or unparsable date, the
        // field is set to the empty string instead.
        String eDate="";
        try {
            eDate= Utils.addDay(vip.get("eDate"),1);
        } catch (Exception e) {
            e.printStackTrace();
        }
        text_view_next_date.setText(eDate);
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the tapped view's id; only the views registered with this listener in
        // onCreate reach here.
        switch(v.getId()) {
            case R.id.image_button_close:
                finish();
                break;
            case R.id.text_view_logout:
                // 로그아웃
                removeFcmToken();
                break;
            case R.id.text_view_notice:
                // 공지사항 화면으로
                startActivity(new Intent(SettingActivity.this, NoticesActivity.class));
                break;
            case R.id.text_view_q_a:
                // Q&A 화면으로
                startActivity(new Intent(SettingActivity.this, UseQuestionActivity.class));
                break;
            case R.id.text_view_related:
                startActivity(new Intent(SettingActivity.this, RelatedActivity.class));
                break;
            case R.id.text_view_use:
                // 사용약관
                Intent intent = new Intent(this, WebViewActivity.class);
                intent.putExtra("title", "이용약관");
                intent.putExtra("url", "https://shop-api.example/agreement");
                startActivity(intent);
                break;
            case R.id.text_view_user_info:
                Intent intent2 = new Intent(this, WebViewActivity.class);
                intent2.putExtra("title", "개인정보처리방침");
                intent2.putExtra("url", "https://shop-api.example/personalInfo");
                startActivity(intent2);
                break;
            default:
                break;
        }
    }
    /**
     * Creates the dialog lazily once and reuses it; setCancelable(false) stops back presses from
     * dismissing it while a request is pending.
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
     * Does nothing when the dialog was never created or is already hidden, so both network
     * callbacks and onDestroy can call it without their own checks.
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

    private void removeFcmToken() {
        showProgressDialog();
        String removeFcmUrl = HttpUrl.parse("https://shop-api.example/api/v1/remove_fcm_token").newBuilder().build().toString();
        Constants.debug(removeFcmUrl);
        // The form body is empty; the only user-specific data sent is the bearer token from
        // Constants.
        FormBody.Builder body_param = new FormBody.Builder();
        FormBody body = body_param.build();
        Request request = new Request.Builder()
                .url(removeFcmUrl)
                .post(body)
                .addHeader("Content-Type", "application/json")
                .addHeader("Authorization", "Bearer " + _constants.getServerToken(this))
                .build();
        // OkHttp runs both callbacks on its own background thread, which is why the toast is
        // posted with runOnUiThread.
        SpeedgoApplication.getInstance().okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                dismissProgressDialog();
                e.printStackTrace();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            _constants.showToast(SettingActivity.this, e.getMessage());
                        } catch(Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                dismissProgressDialog();
                try {
                    // Local login state is cleared only for a 2xx response; for any other status
                    // the dialog closes and the user stays logged in on this screen.
                    if(response.isSuccessful()) {
                        String strResult = response.body().string();
                        Constants.debug(strResult);
                        _constants.setIsLogin(false);
                        _constants.setLoginId("");
                        _constants.setServerToken("");
                        _constants.setAuth("");
                        _constants.setPnr_id("", "");
                        Intent intent = new Intent(SettingActivity.this, LoginActivity.class);
                        // CLEAR_TASK together with NEW_TASK drops every activity in the task, so
                        // pressing back from the login screen cannot return to settings or any
                        // other signed-in screen.
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                    }
                } catch(Exception e) {
                   e.printStackTrace();
                } finally {
                    // Closing in finally releases the response and its connection whether the
                    // status was successful, unsuccessful or an exception was thrown.
                    response.close();
                }
            }
        });
    }
}
