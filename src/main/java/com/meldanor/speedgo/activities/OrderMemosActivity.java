/*
 * Shows the memos attached to one order line and lets the user add or delete them through a remote
 * API. onCreate reads the order and market from the launching intent, binds the memos list to a
 * MemoAdapter and starts getData, which fetches the list asynchronously and appends it on the UI
 * thread. A successful memoWrite clears the list and calls getData again, while the public
 * memoDelete takes a memo and its adapter position and removes that row once the server accepts
 * it. Each request shows the shared progress dialog first and dismisses it in its callback, and
 * each sends the bearer token from Constants.
 */
package com.meldanor.speedgo.activities;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.meldanor.speedgo.Constants;
import com.meldanor.speedgo.R;
import com.meldanor.speedgo.SpeedgoApplication;
import com.meldanor.speedgo.adapters.MemoAdapter;
import com.meldanor.speedgo.bean.MemoBean;
import com.meldanor.speedgo.bean.OrderBean;
import com.meldanor.speedgo.customview.CustomProgressDialog;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Serves as the click listener for the close and save buttons and as the dismiss listener for the
 * alert popup, so both callbacks below run on this instance.
 */
public class OrderMemosActivity extends AppCompatActivity
        implements View.OnClickListener, PopupWindow.OnDismissListener{

    TextView text_view_save;
    EditText edit_text_memo;
    ImageButton image_button_close;
    TextView text_view_msg;
    TextView text_view_msg2;
    TextView text_view_ok;
    LinearLayout ll_no_data;
    RecyclerView recycler_view;
    MemoAdapter adapter;
    /**
     * Same list instance the adapter is built with: getData appends to it, memoWrite clears it
     * before reloading, and memoDelete checks its size after adapter.remove.
     */
    ArrayList<MemoBean> memos;
    private Constants _constants = Constants.getInstance();
    /**
     * Filled from the intent extras in onCreate and sent with every request; getData dereferences
     * orderBean straight away, so the launching intent must carry the "order" extra.
     */
    OrderBean orderBean;
    String market;
    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
    private PopupWindow pwAlert;
    private View vAlert;

    /**
     * Changes the opacity of the whole activity window; 1.0f is fully opaque, and the new value
     * only takes effect once the attributes are written back with setAttributes.
     */
    public void setBackgroundAlpha(float bgAlpha)
    {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getWindow().setAttributes(lp);
    }

    //popup 외부가 눌려졌을때 그전으로 돌려놓는 리스너
    @Override
    public void onDismiss()
    {
        // Also runs when the OK, cancel or close buttons call pwAlert.dismiss(), because every
        // dismissal goes through this listener.
        setBackgroundAlpha(1.0f);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_memos);

        // getSerializableExtra returns null when the key is absent, and casting null succeeds, so
        // a missing extra surfaces later as a NullPointerException in getData.
        orderBean = (OrderBean)getIntent().getSerializableExtra("order");
        market = getIntent().getStringExtra("market");

        text_view_save = findViewById(R.id.text_view_save);
        edit_text_memo = findViewById(R.id.edit_text_memo);
        image_button_close = findViewById(R.id.image_button_close);
        recycler_view = findViewById(R.id.recycler_view);
        ll_no_data = findViewById(R.id.ll_no_data);

        // The list is created before the adapter so the adapter and the network callbacks work on
        // one shared instance.
        memos = new ArrayList<>();
        adapter = new MemoAdapter(memos, this);
        recycler_view.setLayoutManager(new LinearLayoutManager(this));
        recycler_view.setAdapter(adapter);

        image_button_close.setOnClickListener(this);
        text_view_save.setOnClickListener(this);

        // Built once here so pwAlert is non-null by the time onDestroy dismisses it.
        setPopupWindow_alert();

        // Loading starts immediately; the list stays empty behind the progress dialog until the
        // response arrives.
        getData();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.image_button_close:
                finish();
                break;
            case R.id.text_view_save:

                // TextUtils.isEmpty only checks for zero length, so whitespace-only text passes
                // this check and is posted as is.
                if(TextUtils.isEmpty(edit_text_memo.getText().toString())){
                    _constants.showToast(this, "메모를 입력해주세요");
                    edit_text_memo.requestFocus();
                    break;
                }

                // memoWrite reads the field again while building the form, so the current text is
                // what gets posted.
                memoWrite();
                break;
        }
    }

    /**
     * Created lazily and reused by all three requests; whichever callback runs
     * dismissProgressDialog first hides it for any other request still in flight.
     */
    CustomProgressDialog progressDialog;

    private void showProgressDialog() {
        if(progressDialog == null){
            progressDialog = new CustomProgressDialog(this);
            // A colour value of 0 is fully transparent in ARGB, so only the dialog's own content
            // is drawn over the activity.
            progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
            // Not cancelable, so the back button cannot close it; only dismissProgressDialog does.
            progressDialog.setCancelable(false);
        }
        progressDialog.show();
    }

    private void dismissProgressDialog() {
        // The null and isShowing checks let this be called before the first show or more than once
        // without error.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onDestroy() {
        // Both windows are closed before super.onDestroy so neither outlives the activity window
        // it is attached to.
        dismissProgressDialog();
        pwAlert.dismiss();

        super.onDestroy();
    }

    void setPopupWindow_alert() {
        //팝업 윈도우 생성
        LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent, so the root layout parameters in pop_alert2 are not applied;
        // the width and height set on the popup below decide its size.
        vAlert = inflater.inflate(R.layout.pop_alert2, null);

        // The last argument makes the popup focusable, so it takes key input while shown.
        pwAlert = new PopupWindow(vAlert, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);

        // Replaces the WRAP_CONTENT width given to the constructor with the full display width in
        // pixels; height stays wrap-content.
        pwAlert.setWidth(this.getResources().getDisplayMetrics().widthPixels);
        pwAlert.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        pwAlert.setAnimationStyle(R.style.popWindowAnimation);

        //빈공간 누르면 팝업 닫기
        pwAlert.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        pwAlert.setOutsideTouchable(true);
        pwAlert.setFocusable(true);
        pwAlert.setOnDismissListener(this);

        text_view_ok = vAlert.findViewById(R.id.text_view_ok);
        TextView text_view_cancel = vAlert.findViewById(R.id.text_view_cancel);
        text_view_msg = vAlert.findViewById(R.id.text_view_msg);
        text_view_msg2 = vAlert.findViewById(R.id.text_view_msg2);
        // Local variable that shadows the field of the same name: it refers to the popup's close
        // button, not the activity's.
        ImageButton image_button_close = vAlert.findViewById(R.id.image_button_close);

        text_view_msg.setText("답변을 마켓으로 전송하겠습니까?");

        SpannableString str2 = new SpannableString("답변이 완료된 글에 대한 추가댓글은\n개별 마켓 관리자에서 확인할 수 있습니다");
        // Colours the characters from index 20 up to, but not including, 29, counting the newline
        // as one character; the message is not edited afterwards, so the span's end behaviour
        // never comes into play.
        str2.setSpan (new ForegroundColorSpan(Color.parseColor("#DC1010")), 20, 29, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        text_view_msg2.setText(str2);

        // All three buttons only dismiss the popup, and onDismiss then restores the window alpha.
        text_view_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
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
     * 메모 가져오기
     */
    private void getData(){

        showProgressDialog();

        HttpUrl.Builder builder = HttpUrl.parse("https://api.shop-service.example/api/v1/memoList").newBuilder();

        // addQueryParameter percent-encodes each value, so market and the order IDs may contain
        // spaces or symbols.
        builder.addQueryParameter("market", market);
        builder.addQueryParameter("OrderID", orderBean.getOrderID());
        builder.addQueryParameter("ProductOrderID", orderBean.getProductOrderID());

        String url = builder.build().toString();

        Constants.debug(url);

        OkHttpClient okHttpClient = new OkHttpClient();
        Request request = new Request.Builder()
                .url(url)
                .addHeader("Content-Type", "application/json")
                .addHeader("Authorization", "Bearer "+_constants.getServerToken(this))
                .build();

        // The shared application client runs the call off the main thread, and its callbacks run
        // on a worker thread, which is why views, toasts and the adapter are only touched inside
        // runOnUiThread.
        SpeedgoApplication.getInstance().okHttpClient.newCall(request).enqueue(new Callback() {
            @Override public void onFailure(Call call, final IOException e) {
                dismissProgressDialog();
                e.printStackTrace();

                OrderMemosActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try{
                            // Wrapped so that any exception thrown while showing the toast, for
                            // example for an exception with no message, is only printed.
                            _constants.showToast(OrderMemosActivity.this, e.getMessage());
                        }catch (Exception e1){
                            e1.printStackTrace();
                        }
                    }
                });
            }

            //HTTP 요청 성공
            @Override public void onResponse(Call call, final Response response) throws IOException {
                dismissProgressDialog();

                try {
                    if (response.isSuccessful()) {
                        // string() reads the whole body and closes it, which is why only the
                        // unsuccessful branch calls close explicitly.
                        String json = response.body().string();

                        Constants.debug(json);

                        // An error body is an object; the memo list is an array, so a memo's
                        // contents that mention "errors" are still parsed and shown.
                        if(!json.trim().startsWith("[") && json.contains("errors")){
                            _constants.errorResponse(OrderMemosActivity.this, json);
                            return;
                        }

                        // A body that is not an array, or a row lacking any of the four keys,
                        // throws JSONException, which is caught below; the list then stays as it
                        // was and no error is shown.
                        JSONArray jsonArray = new JSONArray(json);
                        final ArrayList<MemoBean> loaded = new ArrayList<>();
                        for(int i=0;i<jsonArray.length();i++){
                            JSONObject jsonObj = jsonArray.getJSONObject(i);
                            MemoBean bean = new MemoBean();

                            bean.setNo(jsonObj.getString("no"));
                            bean.setDmm_id(jsonObj.getString("dmm_id"));
                            bean.setContents(jsonObj.getString("contents"));
                            bean.setAddtime(jsonObj.getString("addtime"));

                            // Rows are collected here and added on the UI thread to memos, the
                            // same list handed to the adapter, before the notify.
                            loaded.add(bean);
                        }

                        OrderMemosActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // addAll appends, so calling getData again without clearing
                                    // memos would show every row twice; memoWrite clears first for
                                    // this reason.
                                    memos.addAll(loaded);
                                    if(memos.size() > 0) ll_no_data.setVisibility(View.GONE);
                                    else ll_no_data.setVisibility(View.VISIBLE);

                                    // Rebinds every row, which fits a full load rather than a
                                    // single insertion.
                                    adapter.notifyDataSetChanged();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    } else {
                        // Non-2xx replies are closed and ignored: no toast is shown and the list
                        // stays as it was.
                        response.close();
                    }
                } catch (Exception e) {
                    // Any parsing failure is only logged; the screen keeps whatever it already
                    // showed.
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 메모 작성
     */
    private void memoWrite(){

        showProgressDialog();

        HttpUrl.Builder builder = HttpUrl.parse("https://api.shop-service.example/api/v1/memoWrite").newBuilder();

        // No query parameters are added here; every value for this call goes in the form body.
        String url = builder.build().toString();

        Constants.debug(url);

        // Carries the market, both order IDs and the memo text as form fields.
        RequestBody formBody = new FormBody.Builder()
                .add("market", market)
                .add("OrderID", orderBean.getOrderID())
                .add("ProductOrderID", orderBean.getProductOrderID())
                .add("contents", edit_text_memo.getText().toString())
                .build();

        OkHttpClient okHttpClient = new OkHttpClient();
        Request request = new Request.Builder()
                .url(url)
                .post(formBody)
                .addHeader("Content-Type", "application/json")
                .addHeader("Authorization", "Bearer "+_constants.getServerToken(this))
                .build();

        Constants.debug(Constants.bodyToString(request));

        SpeedgoApplication.getInstance().okHttpClient.newCall(request).enqueue(new Callback() {
            @Override public void onFailure(Call call, final IOException e) {
                dismissProgressDialog();
                e.printStackTrace();

                OrderMemosActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try{
                            _constants.showToast(OrderMemosActivity.this, e.getMessage());
                        }catch (Exception e1){
                            e1.printStackTrace();
                        }
                    }
                });
            }

            //HTTP 요청 성공
            @Override public void onResponse(Call call, final Response response) throws IOException {
                dismissProgressDialog();

                try {
                    if (response.isSuccessful()) {
                        String json = response.body().string();

                        Constants.debug(json);

                        // The reply here is a single object, so any occurrence of "errors" in the
                        // body sends it to errorResponse without parsing.
                        if(json.contains("errors")){
                            _constants.errorResponse(OrderMemosActivity.this, json);
                            return;
                        }

                        // getString throws if "result" is missing; the exception is caught below
                        // and neither the list nor the typed text changes.
                        JSONObject jsonObject = new JSONObject(json);
                        String result = jsonObject.getString("result");

                        OrderMemosActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // Only the exact string "success" triggers the reload; any
                                    // other result does nothing visible.
                                    if(result.equals("success")){
                                        // Loaded again from the server, so the new memo has its
                                        // no, which memoDelete sends.
                                        memos.clear();
                                        getData();
                                        // Hides the empty view straight away instead of waiting
                                        // for the reload, which would also hide it once rows
                                        // arrive.
                                        ll_no_data.setVisibility(View.GONE);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    } else {
                        response.close();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 메모 삭제
     */
    public void memoDelete(MemoBean data, final int position){

        showProgressDialog();

        HttpUrl.Builder builder = HttpUrl.parse("https://api.shop-service.example/api/v1/memoDelete").newBuilder();

        String url = builder.build().toString();

        Constants.debug(url);

        // The memo is identified only by its server-side no together with the market; no order IDs
        // are sent.
        RequestBody formBody = new FormBody.Builder()
                .add("no", data.getNo())
                .add("market", market)
                .build();

        OkHttpClient okHttpClient = new OkHttpClient();
        Request request = new Request.Builder()
                .url(url)
                .post(formBody)
                .addHeader("Content-Type", "application/json")
                .addHeader("Authorization", "Bearer "+_constants.getServerToken(this))
                .build();

        SpeedgoApplication.getInstance().okHttpClient.newCall(request).enqueue(new Callback() {
            @Override public void onFailure(Call call, final IOException e) {
                dismissProgressDialog();
                e.printStackTrace();

                OrderMemosActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try{
                            _constants.showToast(OrderMemosActivity.this, e.getMessage());
                        }catch (Exception e1){
                            e1.printStackTrace();
                        }
                    }
                });
            }

            //HTTP 요청 성공
            @Override public void onResponse(Call call, final Response response) throws IOException {
                dismissProgressDialog();

                try {
                    if (response.isSuccessful()) {
                        String json = response.body().string();

                        Constants.debug(json);

                        // Apart from the "errors" check the body is not parsed, so any other
                        // successful reply counts as a completed deletion.
                        if(json.contains("errors")){
                            _constants.errorResponse(OrderMemosActivity.this, json);
                            return;
                        }


                        OrderMemosActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // The empty view is shown only if memos is empty afterwards;
                                    // for example, deleting the one remaining memo leaves a size
                                    // of 0.
                                    adapter.remove(position);
                                    if(memos.size() == 0) ll_no_data.setVisibility(View.VISIBLE);

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    } else {
                        response.close();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
