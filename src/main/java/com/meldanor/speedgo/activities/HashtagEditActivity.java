/*
 * Lets the user edit a product's tags and save them to the server. onCreate reads the product bean
 * from the "mybox" extra, puts its tags in the text field and wires three click targets. The save
 * target checks for non-empty input and calls setHashtag. setHashtag posts the tag text and item
 * number with the stored server token and shows a progress dialog while the call runs. On a
 * successful reply without "errors" it writes the new tags back into the same bean and returns it
 * to the caller with RESULT_OK; closing just finishes, so the caller gets the default cancelled
 * result.
 */
package com.meldanor.speedgo.activities;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.meldanor.speedgo.Constants;
import com.meldanor.speedgo.R;
import com.meldanor.speedgo.SpeedgoApplication;
import com.meldanor.speedgo.base.bean.MyProductBean;
import com.meldanor.speedgo.customview.CustomProgressDialog;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class HashtagEditActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Shared singleton used here for toasts, server error handling and the bearer token.
     */
    private Constants _constants = Constants.getInstance();

    ImageButton image_button_close;

    TextView text_view_msg;
    EditText edit_text_hashtag;

    TextView text_view_save;
    TextView text_view_close;

    /**
     * The product being edited; it supplies the starting tags and is the object handed back to the
     * caller after a successful save.
     */
    MyProductBean myboxBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_hashtag_edit);

        // The caller must put a MyProductBean under "mybox"; the bean is used directly below, so
        // the extra has to be present.
        myboxBean = (MyProductBean) getIntent().getSerializableExtra("mybox");

        image_button_close = findViewById(R.id.image_button_close);
        text_view_msg = findViewById(R.id.text_view_msg);
        edit_text_hashtag = findViewById(R.id.edit_text_hashtag);
        text_view_save = findViewById(R.id.text_view_save);
        text_view_close = findViewById(R.id.text_view_close);

        edit_text_hashtag.setText(myboxBean.getTags());

        image_button_close.setOnClickListener(this);
        text_view_save.setOnClickListener(this);
        text_view_close.setOnClickListener(this);

        setMessage();
    }

    @Override
    public void onClick(View view) {
        // Both close controls end the activity with no result data; only the save control leads to
        // a network call.
        switch(view.getId()) {
            case R.id.image_button_close:
            case R.id.text_view_close:
                finish();
                break;
            case R.id.text_view_save:
                // Empty text keeps the user on this screen with focus on the field, so setHashtag
                // never sends an empty tag string; whitespace-only text still passes.
                if (TextUtils.isEmpty(edit_text_hashtag.getText())) {
                    _constants.showToast(this, "해시태그를 입력해주세요");
                    edit_text_hashtag.requestFocus();
                    return;
                }

                setHashtag(myboxBean.getItemNo());
                break;
        }
    }

    private void setMessage() {
        String msg = "변경할 해시태그를 입력하여 수정할 수 있습니다 1개 이상의 해시태그 입력시는 해시태그 앞에 을 붙여서 입력하세요";

        SpannableString spannableString = new SpannableString(msg);
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#222222"));
        // Colours the characters from index 26 up to but not including 40 of the message; the flag
        // extends the span to text inserted at its end.
        spannableString.setSpan(foregroundColorSpan, 26, 40, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

        text_view_msg.setText(spannableString);
    }

    /**
     * Created lazily on the first show and reused for later saves.
     */
    CustomProgressDialog progressDialog;
    private void showProgressDialog() {
        if(progressDialog == null) {
            progressDialog = new CustomProgressDialog(this);
            // A transparent window background leaves only the dialog's own layout visible. Being
            // non-cancelable, the dialog can't be dismissed by the user while the request is
            // pending.
            progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            progressDialog.setCancelable(false);
        }
        progressDialog.show();
    }

    private void dismissProgressDialog() {
        // The guard lets this run from onDestroy and from both callbacks, even when the dialog was
        // never created or is already gone.
        if(progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onDestroy() {
        // Dismissing before super.onDestroy keeps the dialog from staying attached to a window
        // that is being torn down.
        dismissProgressDialog();

        super.onDestroy();
    }

    /**
     * The progress dialog shown here is dismissed in whichever callback fires.
     */
    private void setHashtag(String itemNo) {
        showProgressDialog();

        String url = HttpUrl.parse("https://api.shop.example/api/v1/setMbHashModify").newBuilder().build().toString();
        Constants.debug(url);

        FormBody formBody = new FormBody.Builder()
                .add("tag", edit_text_hashtag.getText().toString())
                .add("itemNo", itemNo)
                .build();

        OkHttpClient okHttpClient = new OkHttpClient();
        final Request request = new Request.Builder()
                .url(url)
                .post(formBody)
                .addHeader("Content-Type", "application/json")
                .addHeader("Authorization", "Bearer " + _constants.getServerToken(HashtagEditActivity.this))
                .build();

        Constants.debug(Constants.bodyToString(request));

        // Runs asynchronously on the application's shared OkHttp client, so both callbacks arrive
        // off the main thread.
        SpeedgoApplication.getInstance().okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                dismissProgressDialog();
                e.printStackTrace();

                // The toast is posted to the UI thread. After a failure the activity stays open,
                // so the user can tap save again.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try{
                            _constants.showToast(HashtagEditActivity.this, e.getMessage());
                        } catch(Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                });
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                dismissProgressDialog();
                try{
                    if(response.isSuccessful()) {
                        String res = response.body().string();
                        Constants.debug(res);

                        // Any body containing the substring "errors" goes to errorResponse, and
                        // the bean keeps its old tags.
                        if(res.contains("errors")) {
                            _constants.errorResponse(HashtagEditActivity.this, res);
                            return;
                        }

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                            }
                        });

                        // The bean is updated only after an error-free reply. It is returned under
                        // the same "mybox" key it arrived with, so the caller can read it back the
                        // same way.
                        myboxBean.setTags(edit_text_hashtag.getText().toString());
                        Intent intent = new Intent();
                        intent.putExtra("mybox", myboxBean);
                        setResult(RESULT_OK, intent);
                        finish();
                    } else {
                        // A non-2xx reply closes the body and shows no message; the dialog is
                        // already dismissed and the activity stays open.
                        response.close();
                    }
                } catch(Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
