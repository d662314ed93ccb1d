/*
 * Shows the signed-in user's profile for editing, fills phone and email from the server, and posts
 * a validated update back. onCreate binds the views, puts the login id and name from Constants
 * into read-only fields, builds the alert popup, and then calls getUserInfo. The save button runs
 * the field checks in onClick before it calls setUpdateUser. Both network methods show the shared
 * progress dialog, enqueue an asynchronous request with a bearer token on the application's
 * OkHttpClient, and dismiss the dialog in their callbacks. Those callbacks run off the main
 * thread, so field text and toasts from them go through runOnUiThread or showErrorToast.
 */
package com.meldanor.speedgo.activities;

import android.content.Intent;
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
import okhttp3.Response;

import org.json.JSONObject;

public class UserInfoEditActivity extends AppCompatActivity implements View.OnClickListener, PopupWindow.OnDismissListener {

    /**
     * Singleton helper that supplies the stored login id, user name and server token, and is used
     * for toasts, debug logging and error-body handling.
     */
    private Constants _constants = Constants.getInstance();

    ImageButton image_button_close;
    TextView text_view_save, text_view_close;

    TextView text_view_login_id;
    EditText edit_text_pw, edit_text_pw2;
    TextView text_view_user_name;
    EditText edit_text_email, edit_text_phone;
    TextView text_view_user_exit;

    /**
     * Created lazily by showProgressDialog and reused for both requests; it stays null until the
     * first request starts.
     */
    CustomProgressDialog progressDialog;

    /**
     * Built once in setPopupWindow_alert; only setUpdateUser shows it, after the server reports a
     * successful save.
     */
    private PopupWindow pwAlert;
    private View vAlert;
    /**
     * These views come from the popup layout, not the activity layout, so they are only set once
     * setPopupWindow_alert has run.
     */
    TextView text_view_ok, text_view_msg;
    ImageView image_view_icon;

    /**
     * Dims or restores the whole activity window by setting its alpha; 1f is fully opaque.
     */
    public void setBackgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = this.getWindow().getAttributes();
        lp.alpha = bgAlpha;
        this.getWindow().setAttributes(lp);
    }

    @Override
    public void onDismiss() {
        // The activity is registered as the popup's dismiss listener, so every close of pwAlert
        // puts the window back to full opacity.
        setBackgroundAlpha(1f);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_user_info_edit);

        image_button_close = findViewById(R.id.image_button_close);
        text_view_save = findViewById(R.id.text_view_save);
        text_view_close = findViewById(R.id.text_view_close);

        text_view_login_id = findViewById(R.id.text_view_login_id);
        edit_text_pw = findViewById(R.id.edit_text_pw);
        edit_text_pw2 = findViewById(R.id.edit_text_pw2);
        text_view_user_name = findViewById(R.id.text_view_user_name);
        edit_text_email = findViewById(R.id.edit_text_email);
        edit_text_phone = findViewById(R.id.edit_text_phone);
        text_view_user_exit = findViewById(R.id.text_view_user_exit);

        // Login id and name come from Constants rather than the server; getUserInfo fills only
        // phone and email.
        text_view_login_id.setText(_constants.getLoginId(this));
        text_view_user_name.setText(_constants.getUserName(this));

        image_button_close.setOnClickListener(this);
        text_view_save.setOnClickListener(this);
        text_view_close.setOnClickListener(this);
        text_view_user_exit.setOnClickListener(this);

        // Builds the popup before any request is sent, because the success path of setUpdateUser
        // shows it and sets its OK listener.
        setPopupWindow_alert();
        // Starts the fetch at once; phone and email stay blank until the response arrives.
        getUserInfo();
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {

            case R.id.image_button_close:
                finish();
                break;

            case R.id.text_view_close:
                finish();
                break;

            // Checks run in screen order and stop at the first failure, which shows a toast and
            // focuses that field; e.g. two filled passwords with an email of only spaces fail at
            // the email check, because only the email is trimmed before the empty test.
            case R.id.text_view_save:
                if (TextUtils.isEmpty(edit_text_pw.getText().toString())) {
                    _constants.showToast(UserInfoEditActivity.this, "비밀번호를 입력해주세요");
                    edit_text_pw.requestFocus();
                    return;
                }
                if (TextUtils.isEmpty(edit_text_pw2.getText().toString())) {
                    _constants.showToast(UserInfoEditActivity.this, "비밀번호를 입력해주세요");
                    edit_text_pw2.requestFocus();
                    return;
                }
                if (TextUtils.isEmpty(edit_text_email.getText().toString().trim())) {
                    _constants.showToast(UserInfoEditActivity.this, "이메일을 입력해주세요");
                    edit_text_email.requestFocus();
                    return;
                }
                if (TextUtils.isEmpty(edit_text_phone.getText().toString())) {
                    _constants.showToast(UserInfoEditActivity.this, "휴대폰번호를 입력해주세요");
                    edit_text_phone.requestFocus();
                    return;
                }

                // The comparison uses the untrimmed text, so "abc" and "abc " count as different
                // here, while setUpdateUser trims both before sending.
                if (!edit_text_pw.getText().toString().equals(edit_text_pw2.getText().toString())) {
                    _constants.showToast(UserInfoEditActivity.this, "비밀번호가 일치하지 않습니다");
                    edit_text_pw2.requestFocus();
                    return;
                }

                setUpdateUser();
                break;

            case R.id.text_view_user_exit:
                startActivity(new Intent(this, UserExitActivity.class));
                break;
        }

    }

    /**
     * On first use this builds the dialog with a transparent window background and no cancel on
     * back press, then shows it; later calls reuse the same instance.
     */
    private void showProgressDialog() {
        // 프로그레스 다이얼로그 셋팅
        if (progressDialog == null) {
            progressDialog = new CustomProgressDialog(this);
            progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            progressDialog.setCancelable(false);
        }
        progressDialog.show();
    }

    /**
     * Does nothing when no request has started or the dialog is already hidden, so both callbacks
     * and onDestroy can call it.
     */
    private void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onDestroy() {
        // Closes a dialog that is still showing when the activity is destroyed during a request.
        dismissProgressDialog();
        super.onDestroy();
    }

    /**
     * Inflates the alert layout into a focusable popup that spans the screen width and closes on
     * outside touches. It hides the close and cancel controls and sets a fixed icon, so only the
     * OK button is visible; setUpdateUser sets the OK listener each time it shows the popup.
     */
    void setPopupWindow_alert() {
        LayoutInflater inflater = (LayoutInflater) getSystemService(this.LAYOUT_INFLATER_SERVICE);
        vAlert = inflater.inflate(R.layout.pop_alert, null);
        pwAlert = new PopupWindow(vAlert, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        pwAlert.setWidth(getResources().getDisplayMetrics().widthPixels);
        pwAlert.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        pwAlert.setAnimationStyle(R.style.popWindowAnimation);
        pwAlert.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        pwAlert.setOutsideTouchable(true);
        pwAlert.setFocusable(true);
        pwAlert.setOnDismissListener(this);
        text_view_ok = vAlert.findViewById(R.id.text_view_ok);
        text_view_msg = vAlert.findViewById(R.id.text_view_msg);
        image_view_icon = vAlert.findViewById(R.id.image_view_icon);
        TextView text_view_cancel = vAlert.findViewById(R.id.text_view_cancel);
        ImageButton image_button_close = vAlert.findViewById(R.id.image_button_close);

        image_button_close.setVisibility(View.INVISIBLE);
        text_view_cancel.setVisibility(View.GONE);

        image_view_icon.setBackgroundResource(R.drawable.icon_l001_2);

        text_view_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pwAlert.dismiss();
            }
        });

        image_button_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pwAlert.dismiss();
            }
        });

    }

    // 유저 정보
    private void getUserInfo() {
        // Every callback path below dismisses this dialog.
        showProgressDialog();
        String url = "https://api.market.example/api/v5/getUserInfo";
        url = HttpUrl.parse(url).newBuilder()
                .build().toString();
        _constants.debug(url);

        OkHttpClient client = new OkHttpClient();

        Request request = new Request.Builder()
                .url(url)
                .addHeader("Content-Type", "application/json")
                .addHeader("Authorization", "Bearer " + _constants.getServerToken(this))
                .build();

        // enqueue runs the call on an OkHttp worker thread, so both callbacks below run there and
        // not on the main thread.
        SpeedgoApplication.getInstance().okHttpClient
                .newCall(request)
                .enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        dismissProgressDialog();
                        e.printStackTrace();

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                try {
                                    // The exception message itself becomes the toast text.
                                    _constants.showToast(UserInfoEditActivity.this, e.getMessage());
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
                            // A non-2xx status skips parsing and shows nothing; only the progress
                            // dialog is closed.
                            if (response.isSuccessful()) {
                                String responseString = response.body().string();

                                _constants.debug(responseString);

                                // 에러 응답
                                if (responseString.contains("errors")) {
                                    _constants.errorResponse(UserInfoEditActivity.this, responseString);
                                    return;
                                }

                                // getString throws if any of these five keys is missing, and that
                                // lands in the catch below, which shows the load-failure toast.
                                JSONObject jsonObject = new JSONObject(responseString);
                                String uuid = jsonObject.getString("uuid");
                                String use_id = jsonObject.getString("use_id");
                                String use_name = jsonObject.getString("use_name");
                                String use_phone = jsonObject.getString("use_phone");
                                String use_email = jsonObject.getString("use_email");

                                // The EditTexts may only be changed on the main thread, so the
                                // values are posted there.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {

                                        try {
                                            edit_text_phone.setText(use_phone);
                                            edit_text_email.setText(use_email);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }

                                    }
                                });

                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            showErrorToast("정보를 불러오지 못했습니다");
                        } finally {
                            // The finally block closes the response on every path, including the
                            // early return for an error body.
                            response.close();
                        }
                    }
                });

    }

    // 수정
    private void setUpdateUser() {
        // Sends both password fields, the displayed name, phone and email as a trimmed form POST,
        // and on success shows the alert popup instead of a toast.
        showProgressDialog();
        String url = "https://api.market.example/api/v5/setUpdateUser";
        url = HttpUrl.parse(url).newBuilder()
                .build().toString();
        _constants.debug(url);

        // The keys here are the form field names the server reads, so renaming one changes the
        // request.
        FormBody formBody = new FormBody.Builder()
                .add("new_passwd", edit_text_pw.getText().toString().trim())
                .add("cofirm_passwd", edit_text_pw2.getText().toString().trim())
                .add("name", text_view_user_name.getText().toString().trim())
                .add("phone", edit_text_phone.getText().toString().trim())
                .add("email", edit_text_email.getText().toString().trim())
                .build();

        OkHttpClient client = new OkHttpClient();

        Request request = new Request.Builder()
                .url(url)
                .post(formBody)
                .addHeader("Content-Type", "application/json")
                .addHeader("Authorization", "Bearer " + _constants.getServerToken(this))
                .build();

        SpeedgoApplication.getInstance().okHttpClient
                .newCall(request)
                .enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        dismissProgressDialog();
                        e.printStackTrace();

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                try {
                                    _constants.showToast(UserInfoEditActivity.this, e.getMessage());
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
                                // The body can only be read once, so the string is kept and used
                                // for both the error test and JSON parsing.
                                String responseString = response.body().string();

                                _constants.debug(responseString);

                                // 에러 응답
                                if (responseString.contains("errors")) {
                                    _constants.errorResponse(UserInfoEditActivity.this, responseString);
                                    return;
                                }

                                JSONObject jsonObject = new JSONObject(responseString);
                                // Only the exact value "Modify Success" opens the success popup;
                                // any other value shows a save-failure toast.
                                final String result = jsonObject.getString("result");

                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            if (result.equals("Modify Success"))
                                            {

                                                text_view_msg.setText("저장되었습니다");
                                                // Passing text_view_save gives the window token the
                                                // popup needs; Gravity.BOTTOM with zero offsets
                                                // places it at the bottom edge.
                                                pwAlert.showAtLocation(text_view_save, Gravity.BOTTOM, 0, 0);
                                                // The listener is replaced on every successful save;
                                                // it only closes the popup, and onDismiss then
                                                // restores the window alpha.
                                                text_view_ok.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        pwAlert.dismiss();
                                                    }
                                                });
                                            } else {
                                                _constants.showToast(UserInfoEditActivity.this, "저장에 실패했습니다");
                                            }

                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }

                                    }
                                });

                            } else {
                                // Unlike getUserInfo, a non-2xx status here reports a save failure
                                // to the user.
                                showErrorToast("저장에 실패했습니다");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            showErrorToast("저장에 실패했습니다");
                        } finally {
                            response.close();
                        }
                    }
                });

    }

    /**
     * Posts the toast to the main thread so that OkHttp worker callbacks can call this directly.
     */
    private void showErrorToast(final String msg) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                _constants.showToast(UserInfoEditActivity.this, msg);
            }
        });
    }


}
