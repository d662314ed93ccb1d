/*
 * Edits sixteen key fields and saves them to the server. The fields form eight numbered pairs:
 * write, modify, search, statusearch, statusup, qnalist, qnawrite and return. onCreate finds the
 * views and fills them from a JSON string extra whose keys are the "itp_" names. Save checks every
 * field in a fixed order and stops at the first empty one. Only when all are filled does
 * setInterparkKey post them, with the server token, as form fields under those same keys. On a
 * successful, error-free reply it toasts, sets RESULT_OK with an empty intent and finishes; the
 * back button finishes without setting a result.
 */
package com.meldanor.speedgo.activities;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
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

public class ItpApiKeyActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Shared singleton used here for toasts, server error handling and the bearer token.
     */
    private Constants _constants = Constants.getInstance();

    ImageButton image_button_back;

    /**
     * Each line holds one pair, field 1 and field 2, and each field of a pair has its own
     * validation message in onClick.
     */
    EditText edit_text_itp_write1, edit_text_itp_write2;
    EditText edit_text_itp_modify1, edit_text_itp_modify2;
    EditText edit_text_itp_search1, edit_text_itp_search2;
    EditText edit_text_itp_statusearch1, edit_text_itp_statusearch2;
    EditText edit_text_itp_statusup1, edit_text_itp_statusup2;
    EditText edit_text_itp_qnalist1, edit_text_itp_qnalist2;
    EditText edit_text_itp_qnawrite1, edit_text_itp_qnawrite2;
    EditText edit_text_itp_return1, edit_text_itp_return2;

    TextView text_view_save;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_itp_api_key);

        edit_text_itp_write1 = findViewById(R.id.edit_text_itp_write1);
        edit_text_itp_write2 = findViewById(R.id.edit_text_itp_write2);
        edit_text_itp_modify1 = findViewById(R.id.edit_text_itp_modify1);
        edit_text_itp_modify2 = findViewById(R.id.edit_text_itp_modify2);
        edit_text_itp_search1 = findViewById(R.id.edit_text_itp_search1);
        edit_text_itp_search2 = findViewById(R.id.edit_text_itp_search2);
        edit_text_itp_statusearch1 = findViewById(R.id.edit_text_itp_statusearch1);
        edit_text_itp_statusearch2 = findViewById(R.id.edit_text_itp_statusearch2);
        edit_text_itp_statusup1 = findViewById(R.id.edit_text_itp_statusup1);
        edit_text_itp_statusup2 = findViewById(R.id.edit_text_itp_statusup2);
        edit_text_itp_qnalist1 = findViewById(R.id.edit_text_itp_qnalist1);
        edit_text_itp_qnalist2 = findViewById(R.id.edit_text_itp_qnalist2);
        edit_text_itp_qnawrite1 = findViewById(R.id.edit_text_itp_qnawrite1);
        edit_text_itp_qnawrite2 = findViewById(R.id.edit_text_itp_qnawrite2);
        edit_text_itp_return1 = findViewById(R.id.edit_text_itp_return1);
        edit_text_itp_return2 = findViewById(R.id.edit_text_itp_return2);
        
        text_view_save = findViewById(R.id.text_view_save);

        image_button_back = findViewById(R.id.image_button_back);

        // The extra is expected to be a JSON object with a value under each "itp_" key. These keys
        // are the same names setInterparkKey sends as form fields.
        String interparkTokens = getIntent().getStringExtra("interparkTokens");

        // One try block covers all sixteen reads. getString throws on the first missing key, so
        // that field and every later one keep their layout text while earlier fields stay filled.
        // For example, if "itp_search1" is absent, the write and modify pairs are filled and the
        // remaining twelve fields are not. A missing or malformed extra fails at the constructor
        // and fills nothing.
        try {
            JSONObject obj = new JSONObject(interparkTokens);

            edit_text_itp_write1.setText(obj.getString("itp_write1"));
            edit_text_itp_write2.setText(obj.getString("itp_write2"));

            edit_text_itp_modify1.setText(obj.getString("itp_modify1"));
            edit_text_itp_modify2.setText(obj.getString("itp_modify2"));

            edit_text_itp_search1.setText(obj.getString("itp_search1"));
            edit_text_itp_search2.setText(obj.getString("itp_search2"));

            edit_text_itp_statusearch1.setText(obj.getString("itp_statusearch1"));
            edit_text_itp_statusearch2.setText(obj.getString("itp_statusearch2"));

            edit_text_itp_statusup1.setText(obj.getString("itp_statusup1"));
            edit_text_itp_statusup2.setText(obj.getString("itp_statusup2"));

            edit_text_itp_qnalist1.setText(obj.getString("itp_qnalist1"));
            edit_text_itp_qnalist2.setText(obj.getString("itp_qnalist2"));

            edit_text_itp_qnawrite1.setText(obj.getString("itp_qnawrite1"));
            edit_text_itp_qnawrite2.setText(obj.getString("itp_qnawrite2"));

            edit_text_itp_return1.setText(obj.getString("itp_return1"));
            edit_text_itp_return2.setText(obj.getString("itp_return2"));

        } catch(Exception e) {
            // The failure is only logged; the screen still opens, and the user can type the keys
            // by hand.
            e.printStackTrace();
        }
        
        // Listeners are attached after the try block, so both buttons work even when prefilling
        // failed.
        text_view_save.setOnClickListener(this);

        image_button_back.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch(view.getId()) {
            case R.id.image_button_back:
                finish();
                break;
            case R.id.text_view_save:
                // Checks run top to bottom in pair order, field 1 before field 2. The first empty
                // field gets a toast and focus, and the method returns, so each tap shows only one
                // message. For example, with both write fields and modify1 filled but modify2 and
                // every later field empty, only the modify2 message appears.
                if (TextUtils.isEmpty(edit_text_itp_write1.getText().toString())) {
                    _constants.showToast(this, "상품등록 API 인증키를 입력해주세요");
                    edit_text_itp_write1.requestFocus();
                    return;
                }

                if (TextUtils.isEmpty(edit_text_itp_write2.getText().toString())) {
                    _constants.showToast(this, "상품등록 비밀키를 입력해주세요");
                    edit_text_itp_write2.requestFocus();
                    return;
                }

                if (TextUtils.isEmpty(edit_text_itp_modify1.getText().toString())) {
                    _constants.showToast(this, "상품수정 API 인증키를 입력해주세요");
                    edit_text_itp_modify1.requestFocus();
                    return;
                }

                if (TextUtils.isEmpty(edit_text_itp_modify2.getText().toString())) {
                    _constants.showToast(this, "상품수정 비밀키를 입력해주세요");
                    edit_text_itp_modify2.requestFocus();
                    return;
                }

                if (TextUtils.isEmpty(edit_text_itp_search1.getText().toString())) {
                    _constants.showToast(this, "상품정보조회 API 인증키를 입력해주세요");
                    edit_text_itp_search1.requestFocus();
                    return;
                }

                if (TextUtils.isEmpty(edit_text_itp_search2.getText().toString())) {
                    _constants.showToast(this, "상품정보조회 비밀키를 입력해주세요");
                    edit_text_itp_search2.requestFocus();
                    return;
                }

                if (TextUtils.isEmpty(edit_text_itp_statusearch1.getText().toString())) {
                    _constants.showToast(this, "상품재고조회 API 인증키를 입력해주세요");
                    edit_text_itp_statusearch1.requestFocus();
                    return;
                }

                if (TextUtils.isEmpty(edit_text_itp_statusearch2.getText().toString())) {
                    _constants.showToast(this, "상품재고조회 비밀키를 입력해주세요");
                    edit_text_itp_statusearch2.requestFocus();
                    return;
                }

                if (TextUtils.isEmpty(edit_text_itp_statusup1.getText().toString())) {
                    _constants.showToast(this, "상품상태재고수정 API 인증키를 입력해주세요");
                    edit_text_itp_statusup1.requestFocus();
                    return;
                }

                if (TextUtils.isEmpty(edit_text_itp_statusup2.getText().toString())) {
                    _constants.showToast(this, "상품상태재고수정 비밀키를 입력해주세요");
                    edit_text_itp_statusup2.requestFocus();
                    return;
                }

                if (TextUtils.isEmpty(edit_text_itp_qnalist1.getText().toString())) {
                    _constants.showToast(this, "상품Q&A조회 API 인증키를 입력해주세요");
                    edit_text_itp_qnalist1.requestFocus();
                    return;
                }

                if (TextUtils.isEmpty(edit_text_itp_qnalist2.getText().toString())) {
                    _constants.showToast(this, "상품Q&A조회 비밀키를 입력해주세요");
                    edit_text_itp_qnalist2.requestFocus();
                    return;
                }

                if (TextUtils.isEmpty(edit_text_itp_qnawrite1.getText().toString())) {
                    _constants.showToast(this, "상품Q&A등록 API 인증키를 입력해주세요");
                    edit_text_itp_qnawrite1.requestFocus();
                    return;
                }

                if (TextUtils.isEmpty(edit_text_itp_qnawrite2.getText().toString())) {
                    _constants.showToast(this, "상품Q&A등록 비밀키를 입력해주세요");
                    edit_text_itp_qnawrite2.requestFocus();
                    return;
                }

                if (TextUtils.isEmpty(edit_text_itp_return1.getText().toString())) {
                    _constants.showToast(this, "반품배송지조회 API 인증키를 입력해주세요");
                    edit_text_itp_return1.requestFocus();
                    return;
                }

                if (TextUtils.isEmpty(edit_text_itp_return2.getText().toString())) {
                    _constants.showToast(this, "반품배송지조회 비밀키를 입력해주세요");
                    edit_text_itp_return2.requestFocus();
                    return;
                }

                // Reached only when all sixteen fields are non-empty; whitespace-only text still
                // counts as filled.
                setInterparkKey();
                break;
        }
    }

    /**
     * Created lazily on the first show and reused if the user saves again.
     */
    CustomProgressDialog progressDialog;
    private void showProgressDialog() {
        if(progressDialog == null) {
            progressDialog = new CustomProgressDialog(this);
            // A transparent window background leaves only the dialog's own layout visible;
            // non-cancelable, so the user can't dismiss it while the request is pending.
            progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            progressDialog.setCancelable(false);
        }
        progressDialog.show();
    }

    private void dismissProgressDialog() {
        // The guard lets this run from onDestroy and from both callbacks, even when the dialog was
        // never created or is already closed.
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
     * The dialog shown here stays up until one of the two callbacks dismisses it.
     */
    private void setInterparkKey() {
        showProgressDialog();

        String url = HttpUrl.parse("https://api.shop.example/api/v1/setInterparkKey").newBuilder().build().toString();
        Constants.debug(url);

        // Each value is read from its view at call time. The keys repeat the names onCreate reads
        // from the JSON extra, one per field, in the same pair order.
        FormBody formBody = new FormBody.Builder()
                .add("itp_write1", edit_text_itp_write1.getText().toString())
                .add("itp_write2", edit_text_itp_write2.getText().toString())
                .add("itp_modify1", edit_text_itp_modify1.getText().toString())
                .add("itp_modify2", edit_text_itp_modify2.getText().toString())
                .add("itp_search1", edit_text_itp_search1.getText().toString())
                .add("itp_search2", edit_text_itp_search2.getText().toString())
                .add("itp_statusearch1", edit_text_itp_statusearch1.getText().toString())
                .add("itp_statusearch2", edit_text_itp_statusearch2.getText().toString())
                .add("itp_statusup1", edit_text_itp_statusup1.getText().toString())
                .add("itp_statusup2", edit_text_itp_statusup2.getText().toString())
                .add("itp_qnalist1", edit_text_itp_qnalist1.getText().toString())
                .add("itp_qnalist2", edit_text_itp_qnalist2.getText().toString())
                .add("itp_qnawrite1", edit_text_itp_qnawrite1.getText().toString())
                .add("itp_qnawrite2", edit_text_itp_qnawrite2.getText().toString())
                .add("itp_return1", edit_text_itp_return1.getText().toString())
                .add("itp_return2", edit_text_itp_return2.getText().toString())
                .build();

        OkHttpClient okHttpClient = new OkHttpClient();
        final Request request = new Request.Builder()
                .url(url)
                .post(formBody)
                .addHeader("Content-Type", "application/json")
                .addHeader("Authorization", "Bearer " + _constants.getServerToken(this))
                .build();

        // Runs asynchronously on the application's shared OkHttp client, so both callbacks arrive
        // off the main thread.
        SpeedgoApplication.getInstance().okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                dismissProgressDialog();
                e.printStackTrace();

                // The toast is posted to the UI thread. After a failure the activity stays open
                // with the typed values intact, so the user can tap save again.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try{
                            _constants.showToast(ItpApiKeyActivity.this, e.getMessage());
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
                        // the activity neither sets a result nor finishes.
                        if(res.contains("errors")) {
                            _constants.errorResponse(ItpApiKeyActivity.this, res);
                            return;
                        }

                        // The reply must parse as a JSON object. A body that doesn't throws here
                        // and is caught below, so no success toast, no result and the activity
                        // stays open.
                        JSONObject jsonObject = new JSONObject(res);

                        // The toast, result and finish all run on the main thread. The intent
                        // carries no extras, so the caller learns only that the save succeeded and
                        // must reload the keys itself to see them.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try{
                                    _constants.showToast(ItpApiKeyActivity.this, "저장성공했습니다");

                                    Intent intent = new Intent();
                                    setResult(RESULT_OK, intent);
                                    finish();

                                } catch(Exception ex) {
                                    ex.printStackTrace();
                                }
                            }
                        });
                    } else {
                        // A non-2xx reply closes the body and shows no message; the dialog is
                        // already dismissed and the entered values remain on screen.
                        response.close();
                    }
                } catch(Exception e) {
                    // Exceptions from reading or parsing the body are only logged, leaving the
                    // screen open as it was.
                    e.printStackTrace();
                }
            }
        });
    }
}
