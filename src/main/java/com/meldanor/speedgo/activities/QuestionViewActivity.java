/*
 * Shows one customer inquiry passed in through the Intent's "question" extra and "type" string,
 * loads its details from the inquiry endpoint and lets the user send an answer back to the market.
 * onCreate binds the views, sets the market logo and answer status from the passed bean, builds
 * the confirmation popup and then calls getInquiry. The GET response fills the views and stores
 * market-specific values (type, productId, itemNm, tokenEsm, AnswerContentID, itemNo) on the bean
 * and in fields. Pressing send opens the popup, whose OK button calls editInquiry; it builds a PUT
 * form from those stored values and, on SUCCESS, marks the bean answered.
 */
package com.meldanor.speedgo.activities;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.bumptech.glide.Glide;
import com.meldanor.speedgo.Constants;
import com.meldanor.speedgo.R;
import com.meldanor.speedgo.SpeedgoApplication;
import com.meldanor.speedgo.bean.QuestionBean;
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

/**
 * Serves as the click listener for every view registered in onCreate, and as the popup's dismiss
 * listener so the dimmed window is restored however the popup closes.
 */
public class QuestionViewActivity extends AppCompatActivity implements View.OnClickListener, PopupWindow.OnDismissListener {

    TextView text_view_status,text_view_marketId, text_view_WriterId, text_view_type, text_view_no, text_view_name, text_view_date, text_view_content, text_view_send, text_view_cancel;
    ImageView image_view, image_view_market;
    ImageButton image_button_close;
    /**
     * Set from the caller's Intent, then changed by both network callbacks (type, tokens,
     * Answered). It is handed back in the result Intent, so the caller sees those changes.
     */
    QuestionBean questionBean;
    CustomProgressDialog progressDialog;
    /**
     * type is the Intent's "type" extra and is sent as a query parameter on the GET. itemNo stays
     * null until the GET response arrives, and the product card checks it before opening the
     * product view.
     */
    String type, itemNo;
    public RelativeLayout rl_discription,question_view;
    EditText edit_text_AnswerContent;
    CardView card_view_product;
    LinearLayout ll_no;
    private Constants _constants = Constants.getInstance();

    /**
     * Dims or restores the whole activity window by changing the window's alpha. The send button
     * sets 0.5 while the popup is open, and onDismiss sets it back to 1.
     */
    public void setBackgroundAlpha(float alpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = alpha;
        getWindow().setAttributes(lp);
    }
    @Override
    public void onDismiss() {
        // Runs on every kind of popup dismissal (OK, cancel, close button, outside touch or back
        // key), so the window never stays dimmed.
        setBackgroundAlpha(1f);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_question_view);

        // Callers must pass a QuestionBean under "question". onCreate calls getMarket and
        // getAnswered on it without any checks, and both values must be non-null.
        questionBean = (QuestionBean) getIntent().getSerializableExtra("question");
        type = getIntent().getStringExtra("type");

        text_view_status = findViewById(R.id.text_view_status);
        text_view_marketId = findViewById(R.id.text_view_marketId);
        text_view_WriterId = findViewById(R.id.text_view_WriterId);
        text_view_type = findViewById(R.id.text_view_type);
        text_view_no = findViewById(R.id.text_view_no);
        text_view_name = findViewById(R.id.text_view_name);
        text_view_date = findViewById(R.id.text_view_date);
        text_view_content = findViewById(R.id.text_view_content);
        text_view_send = findViewById(R.id.text_view_send);
        text_view_cancel = findViewById(R.id.text_view_cancel);
        edit_text_AnswerContent = findViewById(R.id.edit_text_AnswerContent);
        image_view = findViewById(R.id.image_view);
        image_view_market = findViewById(R.id.image_view_market);
        image_button_close = findViewById(R.id.image_button_close);
        rl_discription = findViewById(R.id.rl_discription);
        question_view = findViewById(R.id.question_view);
        card_view_product = findViewById(R.id.card_view_product);
        ll_no = findViewById(R.id.ll_no);

        image_button_close.setOnClickListener(this);
        text_view_send.setOnClickListener(this);
        text_view_cancel.setOnClickListener(this);
        rl_discription.setOnClickListener(this);
        question_view.setOnClickListener(this);
        card_view_product.setOnClickListener(this);
        // Chooses the logo drawable by market code. An unlisted code leaves the logo view without
        // a background. The same codes decide which form fields editInquiry sends.
        if (questionBean.getMarket().equals("ss")){
            image_view_market.setBackgroundResource(R.drawable.log_1);
        } else if (questionBean.getMarket().equals("cp")){
            image_view_market.setBackgroundResource(R.drawable.log_2);
        } else if (questionBean.getMarket().equals("es")){
            image_view_market.setBackgroundResource(R.drawable.log_3);
        } else if (questionBean.getMarket().equals("lo")){
            image_view_market.setBackgroundResource(R.drawable.log_5);
        } else if (questionBean.getMarket().equals("wmp")){
            image_view_market.setBackgroundResource(R.drawable.log_6);
        } else if (questionBean.getMarket().equals("iac")){
            image_view_market.setBackgroundResource(R.drawable.log_7);
        } else if (questionBean.getMarket().equals("gmkt")){
            image_view_market.setBackgroundResource(R.drawable.log_8);
        } else if (questionBean.getMarket().equals("itp")){
            image_view_market.setBackgroundResource(R.drawable.log_10);
        }

        // The status label follows the Answered flag of the bean as passed in. A value other than
        // "Y" or "N" keeps the layout's text. Neither the GET response nor a successful send
        // updates this label later.
        if (questionBean.getAnswered().equals("Y")){
            text_view_status.setText("답변완료");
            text_view_status.setTextColor(Color.parseColor("#2F2F2F"));
        } else if (questionBean.getAnswered().equals("N")){
            text_view_status.setText("답변대기");
            text_view_status.setTextColor(Color.parseColor("#14305F"));
        }

        // The popup is built before any click can reach onClick, because the send case calls
        // pwAlert without a null check.
        setPopupWindow_alert();
        getInquiry();

    }

    @Override
    public void onClick(View v) {
        Intent i;
        // The close button, the cancel text and onBackPressed all return the same RESULT_OK
        // Intent, so the caller always gets the current bean back.
        switch (v.getId()){
            case R.id.image_button_close:
                i = new Intent();
                i.putExtra("question", questionBean);
                setResult(RESULT_OK, i);
                finish();
                break;
            case R.id.text_view_send:
                // Shows the popup at the bottom of the screen at the full screen width set in
                // setPopupWindow_alert, and dims the rest of the window until onDismiss runs.
                pwAlert.showAtLocation(text_view_send, Gravity.BOTTOM, 0, 0);
                setBackgroundAlpha(0.5f);
                break;
            case R.id.text_view_cancel:
                i = new Intent();
                i.putExtra("question", questionBean);
                setResult(RESULT_OK, i);
                finish();
                break;
            case R.id.card_view_product:
                // itemNo comes only from the GET response. A tap before it loads, or when it is
                // empty, does nothing.
                if (!TextUtils.isEmpty(itemNo)){
                    Intent it = new Intent(this, ProductViewActivity.class);
                    it.putExtra("id", itemNo);
                    startActivity(it);
                }
                break;
        }
    }

    /**
     * Creates one dialog on first use and reuses it for both requests. Because it is not
     * cancelable, the back key cannot close it while a request is pending.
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
        // Does nothing if no dialog was ever created or it is already hidden, so both callbacks
        // and onDestroy can call it in any order.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onDestroy() {
        // Hides a dialog that is still showing from a pending request before the activity's window
        // is torn down.
        dismissProgressDialog();
        super.onDestroy();
    }

    /**
     * Both are created once in setPopupWindow_alert and kept for the life of the activity.
     */
    private PopupWindow pwAlert;
    private View vAlert;
    TextView text_view_ok, text_view_msg, text_view_msg2;

    @SuppressLint("InflateParams")
    void setPopupWindow_alert() {
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        vAlert = inflater.inflate(R.layout.pop_alert2, null);
        // A focusable popup with outside touch enabled and a background drawable closes on a touch
        // outside it or on the back key, and each of these ends in onDismiss.
        pwAlert = new PopupWindow(vAlert, ActionBar.LayoutParams.WRAP_CONTENT, ActionBar.LayoutParams.WRAP_CONTENT, true);
        // Sets the popup to the full screen width in pixels. The height follows the content.
        pwAlert.setWidth(getResources().getDisplayMetrics().widthPixels);
        pwAlert.setHeight(ActionBar.LayoutParams.WRAP_CONTENT);
        pwAlert.setAnimationStyle(R.style.popWindowAnimation);
        pwAlert.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        pwAlert.setOutsideTouchable(true);
        pwAlert.setFocusable(true);
        pwAlert.setOnDismissListener(this);

        text_view_ok = vAlert.findViewById(R.id.text_view_ok);
        TextView text_view_cancel = vAlert.findViewById(R.id.text_view_cancel);
        text_view_msg = vAlert.findViewById(R.id.text_view_msg);
        text_view_msg2 = vAlert.findViewById(R.id.text_view_msg2);
        ImageButton image_button_close = vAlert.findViewById(R.id.image_button_close);

        // The message texts are set in code. The span indices on the second message count
        // characters of this exact literal, so editing the text means recomputing them.
        text_view_msg.setText("답변을 마켓으로 전송하겠습니까?");
        SpannableString spannableString = new SpannableString("답변이 완료된 글에 대한 추가댓글은\n개별 마켓 관리자에서 확인할 수 있습니다");
        // highlight the second-line hint in red
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#DC1010")), 20, 29, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        text_view_msg2.setText(spannableString);

        text_view_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Starts the asynchronous PUT and closes the popup at once, without waiting for
                // the response.
                editInquiry();
                pwAlert.dismiss();
            }
        });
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
     * Sends a GET for this inquiry with a bearer token from Constants on the shared application
     * client. The callbacks run off the main thread, so all view updates are posted with
     * runOnUiThread.
     */
    private void getInquiry() {
        showProgressDialog();

        // Example: inquiry ID 123, market "ss" and type "q" give
        // ".../inquiry/123?market=ss&type=q". addQueryParameter encodes each value.
        HttpUrl.Builder urlBuilder = HttpUrl.parse("https://api.inquiry-hub.example/api/v1/inquiry/" + questionBean.getInquiryID()).newBuilder();
        urlBuilder.addQueryParameter("market", questionBean.getMarket());
        urlBuilder.addQueryParameter("type", type);
        String url = urlBuilder.build().toString();
        Constants.debug(url);

        OkHttpClient client = new OkHttpClient();

        Request request = new Request.Builder()
                .url(url)
                .addHeader("Content-Type", "application/json")
                .addHeader("Authorization", "Bearer " + _constants.getServerToken(this))
                .build();
        SpeedgoApplication.getInstance().okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                // On a network or I/O failure it hides the dialog and shows the exception's
                // message as a toast on the UI thread.
                dismissProgressDialog();
                e.printStackTrace();
                runOnUiThread(new Runnable() {
                    public void run() {
                        try {
                            _constants.showToast(QuestionViewActivity.this, e.getMessage());
                        } catch (Exception ee) {
                            ee.printStackTrace();
                        }
                    }
                });
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                dismissProgressDialog();
                // Any exception, including a JSONException from an absent required key, is printed
                // and the UI is not updated, so a partial response fills none of the views.
                try {
                    // Non-2xx responses only dismiss the progress dialog and close the response.
                    // Nothing is shown to the user.
                    if (!response.isSuccessful()) {
                        response.close();
                    }
                    if (response.isSuccessful()) {
                        String res = response.body().string();
                        Constants.debug(res);
                        JSONObject jo = new JSONObject(res);
                        // A body with a top-level "errors" key is treated as an error response.
                        if (jo.has("errors")) {
                            _constants.errorResponse(QuestionViewActivity.this, res);
                        } else {
                            // These getString calls require every key to be present. If one is
                            // missing, the remaining assignments and the UI update are skipped.
                            // The keys below are optional and guarded with isNull, which is true
                            // for both an absent key and a JSON null.
                            String inquiryId = jo.getString("inquiryId");
                            String marketId = jo.getString("marketId");
                            String WriterId = jo.getString("WriterId");
                            // This local type shadows the field. The response value goes onto the
                            // bean, where editInquiry's "ss" branch reads it, while the field
                            // keeps the Intent's value.
                            String type = jo.getString("type");
                            questionBean.setType(type);
                            String ProductName = jo.getString("ProductName");
                            // Written here on the callback thread. It is read later on the UI
                            // thread by the product-card click.
                            itemNo = jo.getString("itemNo");
                            String imgUrl = jo.getString("imgUrl");
                            String content = jo.getString("content");
                            String inquiryDateTime = jo.getString("inquiryDateTime");
                            String AnswerContent = jo.getString("AnswerContent");
                            String Answered = jo.getString("Answered");
                            if (!jo.isNull("productId")) {
                                String productId = jo.getString("productId");
                                questionBean.setProductId(productId);
                            }
                            if (!jo.isNull("itemNm")) {
                                String itemNm = jo.getString("itemNm");
                                questionBean.setItemNm(itemNm);
                            }
                            if (!jo.isNull("tokenEsm")) {
                                String tokenEsm = jo.getString("tokenEsm");
                                questionBean.setTokenEsm(tokenEsm);
                            }
                            // Both "tokenEsm" and "token" are stored through setTokenEsm. When
                            // both are present, "token" is written last and wins.
                            if (!jo.isNull("token")) {
                                String token = jo.getString("token");
                                questionBean.setTokenEsm(token);
                            }
                            if (!jo.isNull("AnswerContentID")) {
                                String AnswerContentID = jo.getString("AnswerContentID");
                                questionBean.setAnswerContentID(AnswerContentID);
                            }

                            // View updates are posted to the main thread because this callback
                            // runs on an OkHttp worker thread.
                            runOnUiThread(new Runnable() {
                                public void run() {
                                    try {
                                        text_view_marketId.setText(marketId);
                                        text_view_WriterId.setText(WriterId);
                                        text_view_type.setText(type);
                                        // Glide ties the image request to this activity's
                                        // lifecycle.
                                        Glide.with(QuestionViewActivity.this).load(imgUrl).into(image_view);
                                        if (!TextUtils.isEmpty(itemNo)){
                                            // Example: itemNo "A7" is shown as "[A7]", and its row
                                            // becomes visible only when itemNo is non-empty.
                                            text_view_no.setText("[" + itemNo + "]");
                                            ll_no.setVisibility(View.VISIBLE);
                                        }
                                        text_view_name.setText(ProductName);
                                        text_view_date.setText(inquiryDateTime);
                                        text_view_content.setText(content);
                                        edit_text_AnswerContent.setText(AnswerContent);

                                        // Hides the send button for "Y" and shows it for "N". Any
                                        // other value keeps its current visibility.
                                        if (Answered.equals("Y")){
                                            text_view_send.setVisibility(View.GONE);
                                        } else if (Answered.equals("N")){
                                            text_view_send.setVisibility(View.VISIBLE);
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Sends a PUT to the same inquiry URL without query parameters. Answer is always the
     * EditText's current text, and the other fields depend on the market. The values come from
     * getInquiry, so a send before the GET completes uses whatever the bean held when it was
     * passed in.
     */
    private void editInquiry() {
        showProgressDialog();

        HttpUrl.Builder urlBuilder = HttpUrl.parse("https://api.inquiry-hub.example/api/v1/inquiry/" + questionBean.getInquiryID()).newBuilder();
        String url = urlBuilder.build().toString();
        Constants.debug(url);

        RequestBody formBody = null;

        // Per market: "ss" with the given inquiry type adds type "customer" and AnswerContentID,
        // and "ss" otherwise sends only market and Answer; "es" adds productId; "lo" adds itemNm;
        // "iac" and "gmkt" add itemNm and tokenEsm; "cp", "wmp" and "itp" send only market and
        // Answer.
        if (questionBean.getMarket().equals("ss")){
            // getType here is the value stored from the GET response, not the Intent's type extra.
            if (questionBean.getType().equals("구매자문의")){
                formBody = new FormBody.Builder()
                        .add("market", questionBean.getMarket())
                        .add("type", "customer")
                        .add("AnswerContentID", questionBean.getAnswerContentID())
                        .add("Answer", edit_text_AnswerContent.getText().toString())
                        .build();
            } else {
                formBody = new FormBody.Builder()
                        .add("market", questionBean.getMarket())
                        .add("Answer", edit_text_AnswerContent.getText().toString())
                        .build();
            }
        } else if (questionBean.getMarket().equals("cp")){
            formBody = new FormBody.Builder()
                    .add("market", questionBean.getMarket())
                    .add("Answer", edit_text_AnswerContent.getText().toString())
                    .build();
        } else if (questionBean.getMarket().equals("es")){
            formBody = new FormBody.Builder()
                    .add("market", questionBean.getMarket())
                    .add("Answer", edit_text_AnswerContent.getText().toString())
                    .add("productId", questionBean.getProductId())
                    .build();
        } else if (questionBean.getMarket().equals("lo")){
            formBody = new FormBody.Builder()
                    .add("market", questionBean.getMarket())
                    .add("Answer", edit_text_AnswerContent.getText().toString())
                    .add("itemNm", questionBean.getItemNm())
                    .build();
        } else if (questionBean.getMarket().equals("wmp")){
            formBody = new FormBody.Builder()
                    .add("market", questionBean.getMarket())
                    .add("Answer", edit_text_AnswerContent.getText().toString())
                    .build();
        } else if (questionBean.getMarket().equals("iac")){
            formBody = new FormBody.Builder()
                    .add("market", questionBean.getMarket())
                    .add("Answer", edit_text_AnswerContent.getText().toString())
                    .add("itemNm", questionBean.getItemNm())
                    .add("tokenEsm", questionBean.getTokenEsm())
                    .build();
        } else if (questionBean.getMarket().equals("gmkt")){
            formBody = new FormBody.Builder()
                    .add("market", questionBean.getMarket())
                    .add("Answer", edit_text_AnswerContent.getText().toString())
                    .add("itemNm", questionBean.getItemNm())
                    .add("tokenEsm", questionBean.getTokenEsm())
                    .build();
        } else if (questionBean.getMarket().equals("itp")){
            formBody = new FormBody.Builder()
                    .add("market", questionBean.getMarket())
                    .add("Answer", edit_text_AnswerContent.getText().toString())
                    .build();
        }

        OkHttpClient client = new OkHttpClient();

        Request request = new Request.Builder()
                .url(url)
                .put(formBody)
                .addHeader("Content-Type", "application/json")
                .addHeader("Authorization", "Bearer " + _constants.getServerToken(this))
                .build();
        // Logs the encoded form body through Constants before the request is sent.
        Constants.debug(Constants.bodyToString(request));
        SpeedgoApplication.getInstance().okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                dismissProgressDialog();
                e.printStackTrace();
                runOnUiThread(new Runnable() {
                    public void run() {
                        try {
                            _constants.showToast(QuestionViewActivity.this, e.getMessage());
                        } catch (Exception ee) {
                            ee.printStackTrace();
                        }
                    }
                });
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                // As in getInquiry, a non-2xx status is closed quietly with no message shown.
                dismissProgressDialog();
                try {
                    if (!response.isSuccessful()) {
                        response.close();
                    }
                    if (response.isSuccessful()) {
                        String res = response.body().string();
                        Constants.debug(res);
                        // Treats the response as an error when the raw text contains "errors"
                        // anywhere, not only as a top-level key, and hands it to
                        // Constants.errorResponse.
                        if (res.contains("errors")) {
                            _constants.errorResponse(QuestionViewActivity.this, res);
                        } else {
                            JSONObject jo = new JSONObject(res);
                            // getString throws when ResponseType is absent. The outer catch prints
                            // it and nothing else happens.
                            String ResponseType = jo.getString("ResponseType");
                            runOnUiThread(new Runnable() {
                                public void run() {
                                    try {
                                        // Only "SUCCESS" has an effect. It shows a toast, hides
                                        // the send button and sets Answered to "Y" on the bean, so
                                        // the result Intent reports the inquiry as answered. Any
                                        // other ResponseType is ignored silently.
                                        if (ResponseType.equals("SUCCESS")){
                                            _constants.showToast(QuestionViewActivity.this,"전송되었습니다");
                                            text_view_send.setVisibility(View.GONE);
                                            questionBean.setAnswered("Y");
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // The back key returns the bean with RESULT_OK, the same as the close and cancel views, so
        // every exit hands the caller the bean as updated by this screen.
        Intent i = new Intent();
        i.putExtra("question", questionBean);
        setResult(RESULT_OK, i);
        finish();
    }

}
