/*
 * Recovers a user's login id from a name and email address. The send button checks that both
 * fields are non-blank and then POSTs them as form fields. If the JSON reply has a "result" of
 * "Success", its "use_id" value is written into edit_text_login_id. The network callbacks run off
 * the UI thread, so text and toast updates are posted with runOnUiThread. An alert popup is
 * prepared in onCreate, and whenever it is dismissed onDismiss restores the window to full
 * opacity.
 */
package com.meldanor.speedgo.activities;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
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

public class FindIdActivity extends AppCompatActivity implements View.OnClickListener, PopupWindow.OnDismissListener {
    TextView text_view_send;
    ImageButton image_button_close;
    TextView text_view_login;
    EditText edit_text_name;
    EditText edit_text_email;
    EditText edit_text_login_id;

    CustomProgressDialog progressDialog;
    private PopupWindow pwAlert;

    private View vAlert;
    ImageView image_view_icon;
    TextView text_view_ok;
    TextView text_view_msg;

    private Constants _constants  = Constants.getInstance();

    /**
     * This changes the alpha of the whole activity window, which dims everything behind a popup.
     * onDismiss sets it back to 1.0.
     */
    public void setBackgroundAlpha(float alpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = alpha;        // 0.0 ~ 1.0 (투명 ~ 불투명)
        getWindow().setAttributes(lp);
    }

    @Override
    public void onDismiss() {
        setBackgroundAlpha(1.0f);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_id);

        text_view_send = findViewById(R.id.text_view_send);
        edit_text_name = findViewById(R.id.edit_text_name);
        edit_text_email = findViewById(R.id.edit_text_email);
        edit_text_login_id = findViewById(R.id.edit_text_login_id);
        image_button_close = findViewById(R.id.image_button_close);
        text_view_login = findViewById(R.id.text_view_login);

        text_view_send.setOnClickListener(this);
        image_button_close.setOnClickListener(this);
        text_view_login.setOnClickListener(this);

        setPopupWindow_alert();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.text_view_send:
                // Input is trimmed, so whitespace-only input counts as empty. The checks stop at
                // the first missing field and move focus there, so at most one toast appears per
                // tap.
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

                setFindID();
                break;
            case R.id.image_button_close:
            // The close button and the login link both simply return to the previous screen.
            case R.id.text_view_login:
                finish();
                break;
        }
    }

    private void showProgressDialog(){
        if(progressDialog == null){
            progressDialog = new CustomProgressDialog(this);
            progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            progressDialog.setCancelable(false);
        }
        progressDialog.show();
    }

    private void dismissProgressDialog(){
        if(progressDialog != null && progressDialog.isShowing()){
            progressDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        dismissProgressDialog();
        super.onDestroy();
    }

    /**
     * The alert spans the screen width with a transparent background. It is focusable and closes
     * on an outside touch, which then triggers onDismiss.
     */
    void setPopupWindow_alert(){
        {
            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            vAlert = inflater.inflate(R.layout.pop_alert, null);
            pwAlert = new PopupWindow(vAlert, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);
            pwAlert.setWidth(getResources().getDisplayMetrics().widthPixels);
            pwAlert.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
            pwAlert.setAnimationStyle(R.style.popWindowAnimation);        //애니메이션 설정
            pwAlert.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            pwAlert.setOutsideTouchable(true);
            pwAlert.setFocusable(true);
            pwAlert.setOnDismissListener(this);

            text_view_ok = vAlert.findViewById(R.id.text_view_ok);
            text_view_msg = vAlert.findViewById(R.id.text_view_msg);
            image_view_icon = vAlert.findViewById(R.id.image_view_icon);

            TextView text_view_cancel = vAlert.findViewById(R.id.text_view_cancel);
            ImageButton image_button_close = vAlert.findViewById(R.id.image_button_close);


            // The close button is made INVISIBLE, which keeps its space in the layout. The cancel
            // text is made GONE, which removes it from the layout.
            image_button_close.setVisibility(View.INVISIBLE);
            text_view_cancel.setVisibility(View.GONE);

            image_view_icon.setBackgroundResource(R.drawable.icon_l001_2);
        }
    }


    private void setFindID() {

        // The spinner is shown before the request is sent, and both the failure and the response
        // callback dismiss it.
        showProgressDialog();

        String url = HttpUrl.parse("https://api.service.example/api/v5/setFindID")
                .newBuilder()
                .build()
                .toString();

        Constants.debug(url);

        // Values are trimmed here as in the empty checks, so input that is only whitespace never
        // reaches this request.
        okhttp3.RequestBody formBody = new FormBody.Builder()
                .add("name", edit_text_name.getText().toString().trim())
                .add("email", edit_text_email.getText().toString().trim())
                .build();

        OkHttpClient client = new OkHttpClient();
        Request request = new Request.Builder()
                .url(url)
                .post(formBody)
                .addHeader("Content-Type", "application/json")
                .build();

        Constants.debug(Constants.bodyToString(request));
        // The request goes through the shared client held by SpeedgoApplication. enqueue returns
        // at once, and one of the callbacks below runs later on a background thread.
        SpeedgoApplication.getInstance().okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                dismissProgressDialog();
                e.printStackTrace();
                // The IOException message is shown as a toast. It is posted to the UI thread
                // because toasts cannot be shown from the callback's thread.
                FindIdActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            _constants.showToast(FindIdActivity.this, e.getMessage());
                        }catch (Exception ex){
                            ex.printStackTrace();
                        }
                    }
                });

            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                dismissProgressDialog();
                try {
                    if (response.isSuccessful()) {
                        // The body is read once into a string, which is then used for both the
                        // error check and the JSON parsing.
                        String rtnData = response.body().string();
                        Constants.debug(rtnData);
                        // Any body containing the text "errors" is handed to errorResponse before
                        // JSON parsing, and nothing further happens.
                        if(rtnData.contains(("errors"))) {
                            _constants.errorResponse(FindIdActivity.this, rtnData);
                            return;
                        }
                        JSONObject jsonObject = new JSONObject(rtnData);
                        String result = jsonObject.getString("result");
                        // getString throws if "result" or "use_id" is missing. That exception is
                        // caught below and only printed, so the screen stays unchanged.
                        final String userId = jsonObject.getString("use_id");
                        // Only the exact value "Success" fills in the id; any other result leaves
                        // the field as it was.
                        if(result.equals("Success")){

                            FindIdActivity.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        edit_text_login_id.setText(userId);
                                    }catch (Exception ex){
                                        ex.printStackTrace();
                                    }
                                }
                            });
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // The response is closed on every path, including the early return for error
                    // bodies and any parse failure.
                    response.close();
                }
            }
        });
    }

}
