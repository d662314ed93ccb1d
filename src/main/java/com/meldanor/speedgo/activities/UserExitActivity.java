/*
 * Asks for the account password and posts it to the setUserExit API while the loading indicator
 * shows. On a success reply it clears the saved login state and restarts at LoginActivity. The
 * close button, a failure or any reply other than success leaves the user on this screen with the
 * session unchanged.
 */
package com.meldanor.speedgo.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.meldanor.speedgo.AppActivity;
import com.meldanor.speedgo.R;
import com.meldanor.speedgo.utils.HttpUtils;

import java.io.IOException;
import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 회원탈퇴: closes the logged-in account after the user enters its password. On success the stored
 * session is emptied, as on logout, and only the login screen is left.
 */
public class UserExitActivity extends AppActivity implements View.OnClickListener {
    ImageButton image_button_close;
    EditText edit_text_pw;
    TextView text_view_exit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_exit);

        image_button_close = findViewById(R.id.image_button_close);
        edit_text_pw = findViewById(R.id.edit_text_pw);
        text_view_exit = findViewById(R.id.text_view_exit);

        image_button_close.setOnClickListener(this);
        text_view_exit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.image_button_close:
                finish();
                break;
            case R.id.text_view_exit:
                // Input is trimmed before this check and again when sent, so a password of only
                // spaces is refused here and never reaches the server.
                if (TextUtils.isEmpty(edit_text_pw.getText().toString().trim())) {
                    showToast("비밀번호를 입력해주세요");
                    edit_text_pw.requestFocus();
                    return;
                }
                setUserExit();
                break;
        }
    }

    // 탈퇴
    private void setUserExit() {
        // Both ways out of the request, a reply or a failure, call hideLoading first, so the
        // indicator is gone before any early return.
        showLoading();
        HashMap<String, String> params = new HashMap<>();
        params.put("passwd", edit_text_pw.getText().toString().trim());
        HttpUtils.post("https://api.market.example/api/v5/setUserExit", params, new HttpUtils.OnHttpListener() {
            @Override
            public void onResponse(Call call, Response response, JSONObject jsonObject, String result) throws JSONException {
                hideLoading();
                // A wrong password comes back as an errors body, shown by errorResponse.
                if (HttpUtils.hasError(getCurrContext(), result)) return;
                // A reply with no errors whose result field is anything other than success ends
                // here with no message; org.json's getString throws JSONException if the field is
                // absent.
                if (!jsonObject.getString("result").equals("success")) return;

                showToast("회원탈퇴 되었습니다");
                // Every saved session value is reset before the login screen starts: the login
                // flag, id, server token, auth and both pnr id arguments.
                getAppConstants().setIsLogin(false);
                getAppConstants().setLoginId("");
                getAppConstants().setServerToken("");
                getAppConstants().setAuth("");
                getAppConstants().setPnr_id("", "");
                Intent intent = new Intent(UserExitActivity.this, LoginActivity.class);
                // NEW_TASK with CLEAR_TASK empties the current task before LoginActivity starts,
                // so Back cannot return to this screen or any earlier signed-in one.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            }

            @Override
            public void onFailure(Call call, IOException e) {
                // A network failure only removes the indicator; the password stays in the field
                // for another try.
                hideLoading();
            }
        });
    }
}
