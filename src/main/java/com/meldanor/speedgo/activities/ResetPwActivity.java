/*
 * Collects an ID and an email, checks them locally, and posts them to a password-reset endpoint.
 * On success it shows a bottom alert popup whose OK button closes the screen. The alert popup is
 * inflated once in onCreate and reused, and the network callback touches its views only inside
 * runOnUiThread. A progress dialog is shown before the request and dismissed at the start of both
 * callbacks. Successful responses containing "errors" go to Constants.errorResponse. Other bodies
 * are parsed as JSON, and only a "result" of "Success" gives visible feedback.
 */
package com.meldanor.speedgo.activities;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.meldanor.speedgo.Constants;
import com.meldanor.speedgo.R;
import com.meldanor.speedgo.SpeedgoApplication;
import com.meldanor.speedgo.customview.CustomProgressDialog;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

public class ResetPwActivity extends AppCompatActivity implements View.OnClickListener, PopupWindow.OnDismissListener {
    // 전역변수
    private Constants _constants = Constants.getInstance();

    TextView text_view_send;

    EditText edit_text_id;
    EditText edit_text_email;

    ImageButton image_button_close;

    // Alert Popup
    private PopupWindow pwAlert;
    private View vAlert;

    TextView text_view_ok;
    TextView text_view_msg;

    ImageView image_view_icon;

    /**
     * Dims the activity while the alert is shown; onDismiss sets it back to 1f.
     */
    public void setBackgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.alpha = bgAlpha;
        getWindow().setAttributes(layoutParams);
    }

    @Override
    public void onDismiss() {
        // pop-up dismiss 후 배경 alpha 복원
        setBackgroundAlpha(1f);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_pw);

        text_view_send = (TextView) findViewById(R.id.text_view_send);
        edit_text_id = (EditText) findViewById(R.id.edit_text_id);
        edit_text_email = (EditText) findViewById(R.id.edit_text_email);
        image_button_close = (ImageButton) findViewById(R.id.image_button_close);

        text_view_send.setOnClickListener(this);
        image_button_close.setOnClickListener(this);

        // Built before any send click, because the success path shows pwAlert and writes into its
        // views.
        setPopupWindow_alert();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // 보내기
            case R.id.text_view_send:

                // 아이디 확인
                if(TextUtils.isEmpty(edit_text_id.getText().toString())){
                    _constants.showToast(this, "아이디를 입력해주세요");
                    edit_text_id.requestFocus();
                } else if(TextUtils.isEmpty(edit_text_email.getText().toString().trim())){
                    _constants.showToast(this, "이메일을 입력해주세요");
                    edit_text_email.requestFocus();
                } else {
                    // Reached only when both fields are non-empty, so the request always carries
                    // both values.
                    setPasswd();
                }
                break;
            // 닫기
            case R.id.image_button_close:
               finish();
                break;
        }
    }

    // 프로그레스바 start
    CustomProgressDialog progressDialog;
    /**
     * Created once and reused. It is non-cancelable, so the user cannot dismiss it while the
     * request runs.
     */
    private void showProgressDialog() {
        if (progressDialog == null) {
            progressDialog = new CustomProgressDialog(ResetPwActivity.this);
            progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            progressDialog.setCancelable(false);
        }
        progressDialog.show();
    }

    private void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
    // 프로그레스바 End

    @Override
    protected void onDestroy() {
        // Closes the dialog if the activity is destroyed while a request is still pending.
        dismissProgressDialog();
        super.onDestroy();
    }

    // alert 팝업
    void setPopupWindow_alert() {
        // 팝업창 layout
        vAlert = ((LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.pop_alert, null);

        // 팝업창 사이즈
        pwAlert = new PopupWindow(vAlert, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        pwAlert.setWidth(getResources().getDisplayMetrics().widthPixels);
        pwAlert.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Uses the app's own popup animation style from resources.
        pwAlert.setAnimationStyle(R.style.popWindowAnimation);

        // 팝업창 background
        pwAlert.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // 팝업창 touch
        pwAlert.setOutsideTouchable(true);
        pwAlert.setFocusable(true);

        // onDismiss리스너를 설정
        pwAlert.setOnDismissListener(this);

        text_view_ok = (TextView) vAlert.findViewById(R.id.text_view_ok);
        text_view_msg = (TextView) vAlert.findViewById(R.id.text_view_msg);
        image_view_icon = (ImageView) vAlert.findViewById(R.id.image_view_icon);
        TextView text_view_cancel = (TextView) vAlert.findViewById(R.id.text_view_cancel);
        ImageButton image_button_close = (ImageButton) vAlert.findViewById(R.id.image_button_close);
        // The shared alert layout is used as a one-button message here: close and cancel are
        // hidden and the icon is fixed.
        image_button_close.setVisibility(View.INVISIBLE);
        text_view_cancel.setVisibility(View.GONE);
        image_view_icon.setBackgroundResource(R.drawable.icon_l001_2);
    }

    /**
     * 비밀번호재설정신청
     */
    private void setPasswd() {
        // Shown on the UI thread before the request is queued; each callback dismisses it first.
        showProgressDialog();

        HttpUrl.Builder httpBuilder = HttpUrl.parse("https://shop-api.example/api/v5/setPasswd").newBuilder();
        // No query parameters are added, so the built URL is the parsed base unchanged.
        final String requestUrl = httpBuilder.build().toString();
        Constants.debug(requestUrl);

        // A form-encoded body with the trimmed ID and email.
        RequestBody body = new FormBody.Builder()
                .add("id", edit_text_id.getText().toString().trim())
                .add("email", edit_text_email.getText().toString().trim())
                .build();

        OkHttpClient okHttpClient = new OkHttpClient();
        final Request request = new Request.Builder()
                .url(requestUrl)
                .post(body)
                .addHeader("Content-Type", "application/json")
                .build();
        Constants.debug(Constants.bodyToString(request));

        // Uses the application-wide client. enqueue returns at once and calls back on a background
        // thread, so UI work below goes through runOnUiThread.
        SpeedgoApplication.getInstance().okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                dismissProgressDialog();

                e.printStackTrace();

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // The failure is shown to the user as a toast carrying the exception
                            // message.
                            _constants.showToast(ResetPwActivity.this, e.getMessage());
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }
                    }
                });
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                dismissProgressDialog();

                try {
                    if (response.isSuccessful()) {
                        // The body can be read only once, so the string is kept for logging, the
                        // error check and parsing.
                        String str = response.body().string();
                        Constants.debug(str);

                        // A plain substring test on the raw text, done before parsing. Any body
                        // containing "errors" anywhere goes to the error handler.
                        if (str.contains("errors")) {
                            _constants.errorResponse(ResetPwActivity.this, str);
                        } else {
                            JSONObject jsonObject = new JSONObject(str);
                            // getString throws if "result" is missing; the outer catch only prints
                            // that exception.
                            String result = jsonObject.getString("result");

                            // Any result other than "Success" shows nothing, and the progress
                            // dialog is already gone.
                            if(result.equals("Success")){
                                // 성공
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            text_view_msg.setText("비밀번호재설정을 위한 메일이 발송되었습니다");
                                            pwAlert.showAtLocation(text_view_send, Gravity.BOTTOM, 0, 0);
                                            setBackgroundAlpha(0.5f);

                                            // The OK listener is set each time the alert is shown.
                                            // Dismissing triggers onDismiss to restore the alpha,
                                            // then the activity finishes.
                                            text_view_ok.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    pwAlert.dismiss();
                                                    finish();
                                                }
                                            });
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                });
                            }
                        }
                    } else {
                        // For a non-2xx status the response is closed without telling the user.
                        response.close();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
