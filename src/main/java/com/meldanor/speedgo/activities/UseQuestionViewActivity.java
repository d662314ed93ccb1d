package com.meldanor.speedgo.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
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
 * One of the user's own inquiries to the operator and its answer, by the "id" extra. A "renew" push
 * opens it when the answer changes; from a push ("from" = "push"), closing goes to MainActivity.
 */
public class UseQuestionViewActivity extends AppActivity implements View.OnClickListener {
    ImageButton image_button_close;
    TextView text_view_title;
    TextView text_view_date;
    TextView text_view_content;
    TextView text_view_answer;

    String id = "";
    String from = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_use_question_view);

        id = getIntent().getStringExtra("id");
        from = getIntent().getStringExtra("from");

        image_button_close = findViewById(R.id.image_button_close);
        text_view_title = findViewById(R.id.text_view_title);
        text_view_date = findViewById(R.id.text_view_date);
        text_view_content = findViewById(R.id.text_view_content);
        text_view_answer = findViewById(R.id.text_view_answer);

        image_button_close.setOnClickListener(this);

        getData();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.image_button_close:
                close();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        close();
    }

    // From a push notification the whole task is replaced by MainActivity, as NoticeViewActivity
    // does.
    private void close() {
        if (!TextUtils.isEmpty(from) && from.equals("push")) {
            Intent intent = new Intent(this, MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                    Intent.FLAG_ACTIVITY_CLEAR_TOP |
                    Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        } else {
            finish();
        }
    }

    /**
     * 문의 내용과 답변 가져오기. The inquiry is the one UseQuestionFragment posted to .../qa.
     */
    private void getData() {
        showLoading();
        HttpUtils.get("https://api.shop.example/api/v1/qa/" + id, new HashMap<>(), new HttpUtils.OnHttpListener() {
            @Override
            public void onResponse(Call call, Response response, JSONObject jsonObject, String result) throws JSONException {
                // HttpUtils answers on the main thread.
                hideLoading();
                // Only a top-level "errors" key makes an error; a question or answer may mention the word.
                if ((jsonObject == null || jsonObject.has("errors")) && HttpUtils.hasError(getCurrContext(), result)) return;

                text_view_title.setText(jsonObject.getString("title"));
                text_view_date.setText(jsonObject.getString("addtime"));
                text_view_content.setText(jsonObject.getString("contents"));
                // No answer yet is sent as null or "".
                String answer = jsonObject.isNull("answer") ? "" : jsonObject.getString("answer");
                text_view_answer.setText(TextUtils.isEmpty(answer) ? "답변 대기중입니다" : answer);
            }

            @Override
            public void onFailure(Call call, IOException e) {
                hideLoading();
            }
        });
    }
}
