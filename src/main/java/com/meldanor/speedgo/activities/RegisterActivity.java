/*
 * Collects sign-up details and three consent checkboxes, checks them in a fixed order when save is
 * tapped, and posts them as a form to a sign-up endpoint. onCreate binds the views, sends every
 * click to onClick, and builds two popups before any click can arrive: an alert used for the
 * success message and a personal-information notice. The network callback runs off the UI thread,
 * so its view changes are posted back through runOnUiThread. Both popups share onDismiss, which
 * restores the window opacity that showing them lowered to half. The progress dialog is created
 * lazily, reused, and dismissed in onDestroy.
 */
package com.meldanor.speedgo.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.meldanor.speedgo.Constants;
import com.meldanor.speedgo.R;
import com.meldanor.speedgo.SpeedgoApplication;
import com.meldanor.speedgo.customview.CustomProgressDialog;

import java.io.IOException;
import java.util.Objects;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

public class RegisterActivity extends AppCompatActivity implements View.OnClickListener, PopupWindow.OnDismissListener {

    ImageButton image_button_close;
    TextView text_view_save;
    EditText edit_text_login_id;
    EditText edit_text_pw;
    EditText edit_text_pw2;
    EditText edit_text_name;
    EditText edit_text_email;
    EditText edit_text_phone;
    TextView text_view_use,text_view_user_info;
    CheckBox checkbox_all,checkbox_use,checkbox_user_info,checkbox_age;

    CustomProgressDialog progressDialog;

    /**
     * Shared singleton used here for toasts, for handling error bodies and, through its static
     * debug method, for logging.
     */
    private Constants _constants = Constants.getInstance();

    // Alpha

    public void setBackgroundAlpha(float alpha) {
        // Changes the opacity of the whole activity window: 0.5f while a popup is up and 1f after
        // it closes. The attributes object must be written back with setAttributes for the new
        // alpha to take effect.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = alpha;
        getWindow().setAttributes(lp);
    }

    @Override
    public void onDismiss() {
        // Both popups register this activity as their dismiss listener, so any way of closing them
        // restores full opacity, including a touch outside the popup or its OK button.
        setBackgroundAlpha(1f);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);

        // Each field below is bound to a view in activity_register; onClick and the validation in
        // it assume none of them is null.
        image_button_close=(ImageButton)findViewById(R.id.image_button_close);
        text_view_save=(TextView)findViewById(R.id.text_view_save);
        edit_text_login_id=(EditText)findViewById(R.id.edit_text_login_id);
        edit_text_pw=(EditText)findViewById(R.id.edit_text_pw);
        edit_text_pw2=(EditText)findViewById(R.id.edit_text_pw2);
        edit_text_name=(EditText)findViewById(R.id.edit_text_name);
        edit_text_email=(EditText)findViewById(R.id.edit_text_email);
        edit_text_phone=(EditText)findViewById(R.id.edit_text_phone);
        text_view_use=(TextView)findViewById(R.id.text_view_use);
        text_view_user_info=(TextView)findViewById(R.id.text_view_user_info);
        checkbox_all=(CheckBox)findViewById(R.id.checkbox_all);
        checkbox_use=(CheckBox)findViewById(R.id.checkbox_use);
        checkbox_user_info=(CheckBox)findViewById(R.id.checkbox_user_info);
        checkbox_age=(CheckBox)findViewById(R.id.checkbox_age);

        // 닫기 버튼
        image_button_close.setOnClickListener(this);

        // 저장 버튼
        text_view_save.setOnClickListener(this);

        // 이용약관
        text_view_use.setOnClickListener(this);

        // 개인정보이용약관
        text_view_user_info.setOnClickListener(this);

        // 체크박스
        checkbox_all.setOnClickListener(this);
        checkbox_use.setOnClickListener(this);
        checkbox_user_info.setOnClickListener(this);
        checkbox_age.setOnClickListener(this);

        // Both popups are built once here because later code only shows them: onClick shows
        // pwUserInfo and setMakeUser shows pwAlert, and either would be null if these calls came
        // later.
        setPopupWindow_alert();
        setPopupWindow_user_info();
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()){
            case R.id.checkbox_all:

                // The all box works as a master switch: its new state is copied to all three
                // consent boxes, so unticking it clears them all.
                if(checkbox_all.isChecked()){
                    checkbox_use.setChecked(true);
                    checkbox_user_info.setChecked(true);
                    checkbox_age.setChecked(true);
                }
                else{
                    checkbox_use.setChecked(false);
                    checkbox_user_info.setChecked(false);
                    checkbox_age.setChecked(false);
                }

                break;

            case R.id.checkbox_use:
                // A consent box recomputes the master: all is checked only when all three boxes
                // are checked. For example, with use and age checked and user_info unchecked,
                // ticking use leaves all unchecked; unticking any box always clears all.
                if(checkbox_use.isChecked()){
                    if(checkbox_use.isChecked() && checkbox_user_info.isChecked() && checkbox_age.isChecked()){
                        checkbox_all.setChecked(true);
                    }
                    else{
                        checkbox_all.setChecked(false);
                    }
                }
                else{
                    checkbox_all.setChecked(false);
                }

                break;

            case R.id.checkbox_user_info:

                // Same rule as the use box, applied when user_info is toggled.
                if(checkbox_user_info.isChecked()){
                    if(checkbox_use.isChecked() && checkbox_user_info.isChecked() && checkbox_age.isChecked()){
                        checkbox_all.setChecked(true);
                    }
                    else{
                        checkbox_all.setChecked(false);
                    }
                }
                else{
                    checkbox_all.setChecked(false);
                }

                break;

            case R.id.checkbox_age:
                // Same rule as the use box, applied when age is toggled.
                if(checkbox_age.isChecked()){
                    if(checkbox_use.isChecked() && checkbox_user_info.isChecked() && checkbox_age.isChecked()){
                        checkbox_all.setChecked(true);
                    }
                    else{
                        checkbox_all.setChecked(false);
                    }
                }
                else{
                    checkbox_all.setChecked(false);
                }
                break;

            case R.id.image_button_close: //닫기 버튼
                finish();
                break;

            case R.id.text_view_save:// 저장 버튼

                // Checks run top to bottom, and the first failure shows a toast, moves focus to
                // that field and returns, so only one message appears per tap. The ID, both
                // password fields and the phone are tested without trimming, while name and email
                // are trimmed first, so a value of only spaces fails for those two fields alone.
                if (TextUtils.isEmpty(edit_text_login_id.getText().toString())) {
                    _constants.showToast(this, "아이디를 입력해주세요");
                    edit_text_login_id.requestFocus();
                    return;
                }
                if (TextUtils.isEmpty(edit_text_pw.getText().toString())) {
                    _constants.showToast(this, "비밀번호를 입력해주세요");
                    edit_text_pw.requestFocus();
                    return;
                }
                if (TextUtils.isEmpty(edit_text_pw2.getText().toString())) {
                    _constants.showToast(this, "비밀번호를 입력해주세요");
                    edit_text_pw2.requestFocus();
                    return;
                }

                if (TextUtils.isEmpty(edit_text_name.getText().toString().trim())) {
                    _constants.showToast(this, "이름을 입력해주세요");
                    edit_text_name.requestFocus();
                    return;
                }
                if (TextUtils.isEmpty(edit_text_email.getText().toString().trim())) {
                    _constants.showToast(this, "이메일을 입력해주세요");
                    edit_text_email.requestFocus();
                    return;
                }
                if (TextUtils.isEmpty(edit_text_phone.getText().toString())) {
                    _constants.showToast(this, "휴대폰번호를 입력해주세요");
                    edit_text_phone.requestFocus();
                    return;
                }


                // Exact comparison of the untrimmed texts, so "abc" and "abc " count as different
                // and focus moves to the confirmation field.
                if(!edit_text_pw.getText().toString().equals(edit_text_pw2.getText().toString())){
                    _constants.showToast(this, "비밀번호가 일치하지 않습니다");
                    edit_text_pw2.requestFocus();
                    return;
                }

                // The master box is the only consent that is checked, which works because onClick
                // keeps it checked exactly when all three consent boxes are.
                if(!checkbox_all.isChecked()){
                    _constants.showToast(this, "전체동의를 해야 합니다");
                    return;
                }

                // Starts the asynchronous request and returns at once; the outcome is reported
                // later from the callbacks in setMakeUser.
                setMakeUser();

                break;

            case R.id.text_view_use: //  이용약관

                // Opens the terms in WebViewActivity, passing the page title and address as the
                // "title" and "url" extras.
                intent=new Intent(RegisterActivity.this,WebViewActivity.class);
                intent.putExtra("title","이용약관");
                intent.putExtra("url","https://api.wholesale.example/agreement");
                startActivity(intent);

                break;

            case R.id.text_view_user_info: // 개인정보동의

                // Anchors the personal-information popup to the bottom of the window and dims the
                // activity behind it; onDismiss undoes the dimming.
                pwUserInfo.showAtLocation(text_view_user_info, Gravity.BOTTOM, 0, 0);
                setBackgroundAlpha(0.5f);

                break;

            default:
                break;
        }
    }

    /**
     * Created on first use and then reused. The transparent window background leaves only the
     * custom layout visible, and making it non-cancelable means Back cannot hide it while a
     * request is running.
     */
    private void showProgressDialog() {
        if (progressDialog == null) {
            progressDialog = new CustomProgressDialog(this);
            progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            progressDialog.setCancelable(false);
        }
        progressDialog.show();
    }

    private void dismissProgressDialog() {
        // Guarded so it can be called when no dialog exists or it is already hidden, as happens
        // from both network callbacks and from onDestroy.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Lets code running on the OkHttp callback thread show a toast, since toasts are shown from
     * the UI thread here.
     */
    private void showToastOnUiThread(final String msg) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                _constants.showToast(RegisterActivity.this, msg);
            }
        });
    }

    @Override
    public void onDestroy() {
        // Dismissing before super.onDestroy keeps the dialog window from staying attached to an
        // activity that is being destroyed.
        dismissProgressDialog();
        super.onDestroy();
    }


    /**
     * Root view of the alert popup, inflated once in setPopupWindow_alert.
     */
    private View vAlert;

    private PopupWindow pwAlert,pwUserInfo;

    /**
     * Held as a field because setMakeUser attaches the OK button's listener only after a
     * successful sign-up.
     */
    TextView text_view_ok;

    TextView text_view_msg;
    ImageView image_view_icon;

    /**
     * Builds the reusable alert popup: full screen width, wrapped height, focusable and closed by
     * an outside touch. Only the message, icon and OK button stay visible, and OK gets its
     * listener later from setMakeUser.
     */
    void setPopupWindow_alert() {

        LayoutInflater mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        vAlert = mInflater.inflate(R.layout.pop_alert, null);

        pwAlert = new PopupWindow(vAlert,
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT,true);

        // Replaces the WRAP_CONTENT width given to the constructor with the screen width in
        // pixels, so the popup spans the display.
        pwAlert.setWidth(getResources().getDisplayMetrics().widthPixels);
        pwAlert.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        pwAlert.setAnimationStyle(R.style.popWindowAnimation);
        pwAlert.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        pwAlert.setOutsideTouchable(true);
        pwAlert.setFocusable(true);

        pwAlert.setOnDismissListener(this);

        text_view_ok=(TextView)vAlert.findViewById(R.id.text_view_ok);
        text_view_msg=(TextView)vAlert.findViewById(R.id.text_view_msg);
        image_view_icon=(ImageView)vAlert.findViewById(R.id.image_view_icon);

        TextView text_view_cancel=(TextView)vAlert.findViewById(R.id.text_view_cancel);
        ImageButton image_button_close=(ImageButton)vAlert.findViewById(R.id.image_button_close);

        // INVISIBLE keeps the close button's space in the layout while GONE removes the cancel
        // button's; both still get dismiss listeners below.
        image_button_close.setVisibility(View.INVISIBLE);
        text_view_cancel.setVisibility(View.GONE);
        image_view_icon.setBackgroundResource(R.drawable.icon_l001_2);
        text_view_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pwAlert.dismiss();
            }
        });

        image_button_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pwAlert.dismiss();
            }
        });
    }

    /**
     * Builds the personal-information popup with the same size, animation and outside-touch
     * settings as the alert; its OK button only closes it.
     */
    void setPopupWindow_user_info(){
        LayoutInflater mInflater=(LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View popupView = mInflater.inflate(R.layout.pop_user_info2, null);// 사용할 팝업 레이아웃 설정

        pwUserInfo = new PopupWindow(popupView,
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT,
                true);

        pwUserInfo.setWidth(getResources().getDisplayMetrics().widthPixels);
        pwUserInfo.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        pwUserInfo.setAnimationStyle(R.style.popWindowAnimation);
        pwUserInfo.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        pwUserInfo.setOutsideTouchable(true);
        pwUserInfo.setFocusable(true);

        pwUserInfo.setOnDismissListener(this);

        // This local text_view_ok hides the field of the same name and belongs to pop_user_info2,
        // so the alert's OK button is not affected.
        TextView text_view_ok=(TextView)popupView.findViewById(R.id.text_view_ok);
        text_view_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pwUserInfo.dismiss();
            }
        });
    }

    /**
     * 회원가입
     */
    private void setMakeUser() {
        // Shown before the request starts and dismissed at the start of both onFailure and
        // onResponse.
        showProgressDialog();

        // Parses the fixed address and builds it back into a string that the request builder
        // accepts.
        String url = HttpUrl.parse("https://auth.market.example/api/v5/setMakeUser").newBuilder().build().toString();
        Constants.debug(url);

        // FormBody
        RequestBody body = new FormBody.Builder()
                .add("id", edit_text_login_id.getText().toString().trim())
                .add("passwd", edit_text_pw.getText().toString().trim())
                .add("name", edit_text_name.getText().toString().trim())
                .add("phone", edit_text_phone.getText().toString().trim())
                .add("email", edit_text_email.getText().toString().trim())
                .build();

        OkHttpClient client = new OkHttpClient();

        // Adds an "os" header with the value "android" next to the form body built above.
        Request request = new Request.Builder()
                .url(url)
                .post(body)
                .addHeader("os", "android")
                .addHeader("Content-Type", "application/json")
                .build();

        // The request is sent with the OkHttpClient held by SpeedgoApplication.
        client = SpeedgoApplication.getInstance().okHttpClient;
        // enqueue returns at once, and the callbacks below run on an OkHttp worker thread rather
        // than the UI thread.
        client.newCall(request).enqueue(new Callback() {

            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                dismissProgressDialog();

                e.printStackTrace();
                // Shows the IOException message as the toast text, for example a timeout or a host
                // lookup error.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Stuff that updates the UI
                            _constants.showToast(RegisterActivity.this, e.getMessage());
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }
                    }
                });
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull final Response response) throws IOException {
                // Closed before the body is read, so the dialog is already gone whichever branch
                // follows.
                dismissProgressDialog();

                try {
                    // A non-2xx response shows a failure message, after the progress dialog has
                    // already been closed.
                    if (response.isSuccessful()) {
                        // The body can be read only once. requireNonNull throws if it is missing,
                        // and the catch below turns that into a failure toast.
                        final String result = Objects.requireNonNull(response.body()).string();
                        Constants.debug(result);

                        // Any body containing the text "errors" is passed to errorResponse and
                        // parsing stops there; the finally block still closes the response.
                        if (result.contains("errors")) {
                            _constants.errorResponse(RegisterActivity.this, result);
                            return;
                        }

                        // Text that is not a JSON object throws JSONException here, which the
                        // outer catch reports as a failed sign-up.
                        final JSONObject jo = new JSONObject(result);
                        // getString throws if "result" is absent. The exception is caught below
                        // and reported with a failure message.
                        final String result_code = jo.getString("result");

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // Only the code "Success" shows the alert. Any other result
                                    // code shows a failure message.
                                    if(result_code.equals("Success")){
                                        text_view_msg.setText("회원가입이 완료되었습니다");
                                        // Reuses the alert built in onCreate, anchored to the save
                                        // button and shown with the window dimmed.
                                        pwAlert.showAtLocation(text_view_save, Gravity.BOTTOM, 0, 0);
                                        setBackgroundAlpha(0.5f);

                                        // The OK listener is attached only on success, so pressing
                                        // OK closes the alert and finishes the activity, returning
                                        // to the previous screen.
                                        text_view_ok.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                pwAlert.dismiss();
                                                finish();
                                            }
                                        });

                                    } else {
                                        _constants.showToast(RegisterActivity.this, "회원가입에 실패했습니다");
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    } else {
                        showToastOnUiThread("회원가입에 실패했습니다");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    showToastOnUiThread("회원가입에 실패했습니다");
                } finally {
                    // Runs on every path out of the try block, including the early return for
                    // error bodies, so the response is always closed.
                    response.close();
                }
            }
        });
    }

}
