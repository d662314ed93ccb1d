/*
 * Adds a seller to a favorite folder with a memo, or edits an existing entry. onCreate reads an
 * optional SellerBean under "seller" plus several string extras, prefills and possibly locks the
 * ID field, prepares an alert popup, and calls getSellerFolder. getSellerFolder loads the folders
 * into sellerCategorys and the spinner, behind a leading default entry. Tapping save checks the ID
 * and calls setSellerKeep, which posts the form. When the reply's result is "success", it finishes
 * with RESULT_OK; for any reply without errors it asks the main activity's seller fragment to
 * reload from page one. A RESULT_OK from the category screen (request 100) triggers another folder
 * load, and both requests share one lazily created progress dialog.
 */
package com.meldanor.speedgo.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatSpinner;

import com.meldanor.speedgo.Constants;
import com.meldanor.speedgo.R;
import com.meldanor.speedgo.SpeedgoApplication;
import com.meldanor.speedgo.bean.SellerBean;
import com.meldanor.speedgo.bean.SellerCategoryBean;
import com.meldanor.speedgo.customview.CustomProgressDialog;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Listens for clicks on its own views and for the alert popup's dismissal.
 */
public class SellerAddActivity extends AppCompatActivity implements View.OnClickListener, PopupWindow.OnDismissListener {

    ImageButton image_button_back;
    TextView text_view_save;
    AppCompatSpinner spinner_folder;
    EditText edit_text_sellerId,edit_text_memo;

    private Constants _constants = Constants.getInstance();

    SellerBean sellerBean;
    /**
     * Index-aligned with the spinner: position 0 is the default entry, which has no folder set,
     * and position i holds server folder i-1.
     */
    ArrayList<SellerCategoryBean> sellerCategorys = new ArrayList<>();

    CustomProgressDialog progressDialog;

    /**
     * Extras used when no SellerBean is passed; a non-empty pnrSellerFolder locks the ID field and
     * later preselects that folder in the spinner.
     */
    String sellerId,pnrSellerStatus,pnrSellerFolder,pnrSellerMemo;

    /**
     * Sets the alpha of this activity's window; onDismiss resets it to 1, fully opaque, when the
     * popup closes.
     */
    public void setBackgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getWindow().setAttributes(lp);
    }

    @Override
    public void onDismiss() {
        setBackgroundAlpha(1f);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_seller_add);

        // Non-null means an existing entry is being edited: its ID is locked in the field and its
        // no is sent on save.
        sellerBean = (SellerBean)getIntent().getSerializableExtra("seller");

        sellerId = getIntent().getStringExtra("sellerId");
        pnrSellerStatus = getIntent().getStringExtra("pnrSellerStatus");
        pnrSellerFolder = getIntent().getStringExtra("pnrSellerFolder");
        pnrSellerMemo = getIntent().getStringExtra("pnrSellerMemo");

        image_button_back = (ImageButton)findViewById(R.id.image_button_back);
        text_view_save = (TextView)findViewById(R.id.text_view_save);
        text_view_folder = (TextView) findViewById(R.id.text_view_folder);
        edit_text_sellerId = (EditText)findViewById(R.id.edit_text_sellerId);
        edit_text_memo = (EditText)findViewById(R.id.edit_text_memo);
        spinner_folder = (AppCompatSpinner)findViewById(R.id.spinner_folder);

        image_button_back.setOnClickListener(this);
        text_view_save.setOnClickListener(this);
        text_view_folder.setOnClickListener(this);

        // Only inflates the popup and wires its views here; nothing in onCreate shows it.
        setPopupWindow_alert();

        // Three cases: with a SellerBean, its stored ID is locked and its memo shown; otherwise a
        // non-empty pnrSellerFolder locks the passed sellerId and shows pnrSellerMemo; otherwise a
        // non-empty sellerId is prefilled but stays editable.
        if(sellerBean!=null){
            edit_text_sellerId.setText(sellerBean.getSellerId());
            edit_text_sellerId.setEnabled(false);
            edit_text_memo.setText(sellerBean.getMemo());
        }else {
            if(!TextUtils.isEmpty(pnrSellerFolder)){
                edit_text_sellerId.setText(sellerId);
                edit_text_sellerId.setEnabled(false);
                edit_text_memo.setText(pnrSellerMemo);
            }else if(!TextUtils.isEmpty(sellerId)){
                edit_text_sellerId.setText(sellerId);
            }
        }

        // Runs last so that the spinner preselection in the callback can read sellerBean and
        // pnrSellerFolder, both set above.
        getSellerFolder();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.image_button_back:
                finish();
                break;
            case R.id.text_view_folder:
                Intent intentCategory = new Intent(SellerAddActivity.this,SellerCategoryActivity.class);
                // onActivityResult matches request code 100 to reload the folders after the
                // category screen reports RESULT_OK.
                startActivityForResult(intentCategory,100);
                break;
            case R.id.text_view_save:
                // An empty ID stops the save with a toast asking for the ID and moves focus to the
                // field; no request is sent.
                if(TextUtils.isEmpty(edit_text_sellerId.getText().toString())){
                    _constants.showToast(this,"공급사ID를 입력해주세요");
                    edit_text_sellerId.requestFocus();
                    return;
                }
                setSellerKeep();
                break;
            case R.id.text_view_user_exit:
                Intent intent = new Intent(SellerAddActivity.this,UserExitActivity.class);
                startActivity(intent);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode==100&&resultCode== Activity.RESULT_OK){
            // getSellerFolder replaces the list, including a fresh default entry, on the UI thread
            // once the new folders arrive, so the current choices stay usable until then.
            getSellerFolder();
        }
    }

    /**
     * Creates the dialog once and reuses it for both requests; it cannot be cancelled by the user.
     */
    private void showProgressDialog() {
        if(progressDialog == null) {
            progressDialog = new CustomProgressDialog(this);
            progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
            progressDialog.setCancelable(false);
        }
        progressDialog.show();
    }

    /**
     * The isShowing check lets callbacks and onDestroy call this repeatedly without effect.
     */
    private void dismissProgressDialog() {
        if(progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }


    @Override
    public void onDestroy() {
        dismissProgressDialog();
        super.onDestroy();
    }

    private View vAlert;
    private PopupWindow pwAlert;
    TextView text_view_ok, text_view_msg, text_view_folder;

    ImageView image_view_icon;

    /**
     * Builds the alert popup at the full screen width. The cancel button is removed from layout
     * and the close button hidden, though both still dismiss the popup if tapped. Any dismissal
     * reaches onDismiss, which restores the window alpha.
     */
    void setPopupWindow_alert() {
        LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        vAlert = layoutInflater.inflate(R.layout.pop_alert, null);
        pwAlert = new PopupWindow(vAlert, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        pwAlert.setWidth(getResources().getDisplayMetrics().widthPixels);
        pwAlert.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        pwAlert.setAnimationStyle(R.style.popWindowAnimation);
        // 백버튼 누르면 팝업오버플로우창 닫기를 위해 필요
        pwAlert.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        // 빈화면 누르면 팝업오버플로우창 닫기를 위해 필요
        pwAlert.setOutsideTouchable(true);
        // Focusable so that the popup receives the back key and outside touches described above.
        pwAlert.setFocusable(true);
        pwAlert.setOnDismissListener(this);

        text_view_ok = (TextView) vAlert.findViewById(R.id.text_view_ok);
        text_view_msg = (TextView) vAlert.findViewById(R.id.text_view_msg);

        image_view_icon = (ImageView) vAlert.findViewById(R.id.image_view_icon);
        TextView text_view_cancel = (TextView) vAlert.findViewById(R.id.text_view_cancel);
        ImageButton image_button_close = (ImageButton) vAlert.findViewById(R.id.image_button_close);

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
     * Called from onCreate and again after a folder change on the category screen; the sz and pg
     * query parameters are fixed at 100 and 1.
     */
    private void getSellerFolder() {
        showProgressDialog();

        HttpUrl.Builder urlBuilder = HttpUrl.parse("https://api.market.example/api/v1/getSellerFolder").newBuilder();
        urlBuilder.addQueryParameter("sz", "100");
        urlBuilder.addQueryParameter("pg", "1");
        String URL =  urlBuilder.build().toString();
        Constants.debug(URL);

        OkHttpClient client = new OkHttpClient();
        Request request = new Request.Builder()
                .url(URL)
                .addHeader("Content-Type", "application/json")
                .addHeader("Authorization", "Bearer " + _constants.getServerToken(this))
                .build();

        SpeedgoApplication.getInstance().okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                dismissProgressDialog();
                e.printStackTrace();
                SellerAddActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            _constants.showToast(SellerAddActivity.this, e.getMessage());
                        }catch (Exception er){
                            er.printStackTrace();
                        }
                    }
                });

            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                dismissProgressDialog();
                try {
                    if (response.isSuccessful()) {
                        String res = response.body().string();

                        Constants.debug(res);
                        if (res.contains("errors")) {
                            _constants.errorResponse(SellerAddActivity.this, res);
                        } else {
                            JSONObject resData = new JSONObject(res);
                            int total = resData.getInt("total");
                            int defaultCnt = resData.getInt("defaultCnt");

                            // getJSONArray throws when data is missing or null; the outer catch
                            // only prints it, and the spinner keeps its previous contents.
                            JSONArray array = resData.getJSONArray("data");

                            // Filled in a local list off the main thread and copied into
                            // sellerCategorys only on the UI thread, so setSellerKeep, which runs
                            // on the UI thread, reads either the old list or the complete new one.
                            final ArrayList<SellerCategoryBean> loaded = new ArrayList<>();
                            // The default entry always takes position 0 and carries only a
                            // subject, e.g. three server folders give a four-item spinner.
                            SellerCategoryBean defaultBean = new SellerCategoryBean();
                            defaultBean.setSubject("즐겨찾는 공급사");
                            loaded.add(defaultBean);

                            for (int i = 0; i < array.length(); i++) {
                                JSONObject item = array.getJSONObject(i);
                                SellerCategoryBean tmp = new SellerCategoryBean();
                                tmp.setFolder(item.getString("folder"));
                                tmp.setSubject(item.getString("subject"));
                                tmp.setRegDm(item.getString("regDm"));
                                tmp.setCnt(item.getString("cnt"));
                                loaded.add(tmp);
                            }

                            // Spinner labels follow the order of loaded, which keeps each spinner
                            // position equal to its index in sellerCategorys.
                            final String[] folder=new String[loaded.size()];

                            for(int i=0;i<loaded.size();i++){
                                folder[i]=loaded.get(i).getSubject();
                            }

                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        sellerCategorys.clear();
                                        sellerCategorys.addAll(loaded);
                                        ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter(SellerAddActivity.this,R.layout.spinner_item,folder);
                                        spinner_folder.setAdapter(spinnerArrayAdapter);

                                        // Preselects the edited seller's folder, then the
                                        // pnrSellerFolder match; when both match, the later
                                        // setSelection wins. Without a match, the spinner stays on
                                        // position 0, the default entry.
                                        if(sellerBean!=null){
                                            for(int i=0;i<sellerCategorys.size();i++){
                                                if(sellerBean.getFolder().equals(sellerCategorys.get(i).getFolder())){
                                                    spinner_folder.setSelection(i);
                                                    break;
                                                }
                                            }
                                        }
                                        if(!TextUtils.isEmpty(pnrSellerFolder)){
                                            for(int i=0;i<sellerCategorys.size();i++){
                                                if(pnrSellerFolder.equals(sellerCategorys.get(i).getFolder())){
                                                    spinner_folder.setSelection(i);
                                                    break;
                                                }
                                            }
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
                } finally {
                    // Closes the response whichever branch ran, including after the body was read.
                    response.close();
                }

            }
        });
    }

    /**
     * Posts the trimmed ID, the folder number and the trimmed memo as a form, plus no when an
     * existing entry is edited.
     */
    private void setSellerKeep() {
        showProgressDialog();

        HttpUrl.Builder urlBuilder = HttpUrl.parse("https://api.market.example/api/v1/setSellerKeep").newBuilder();
        String URL =  urlBuilder.build().toString();
        Constants.debug(URL);

        // folderNo stays "0" for the default entry or an empty list. For example, spinner position
        // 2 maps to sellerCategorys.get(2), the second server folder, and sends its folder value.
        String folderNo = "0";
        if(sellerCategorys.size()>0) {
            if(spinner_folder.getSelectedItemPosition()>0) {
                SellerCategoryBean category = sellerCategorys.get(spinner_folder.getSelectedItemPosition());
                folderNo = category.getFolder();
            }
        }

        FormBody body;
        // Only the edit path adds the no field taken from sellerBean; otherwise both bodies carry
        // the same three fields.
        if(sellerBean!=null) {
            body = new FormBody.Builder()
                    .add("sellerId",edit_text_sellerId.getText().toString().trim())
                    .add("folder", folderNo)
                    .add("memo", edit_text_memo.getText().toString().trim())
                    .add("no", sellerBean.getNo())
                    .build();
        }else {
            body = new FormBody.Builder()
                    .add("sellerId",edit_text_sellerId.getText().toString().trim())
                    .add("folder", folderNo)
                    .add("memo", edit_text_memo.getText().toString().trim())
                    .build();
        }

        OkHttpClient client = new OkHttpClient();
        Request request = new Request.Builder()
                .url(URL)
                .post(body)
                .addHeader("Content-Type", "application/json")
                .addHeader("Authorization", "Bearer " + _constants.getServerToken(this))
                .build();

        // Logs the encoded form body through the debug helper before the call is enqueued.
        Constants.debug(Constants.bodyToString(request));

        SpeedgoApplication.getInstance().okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                dismissProgressDialog();
                e.printStackTrace();
                SellerAddActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            _constants.showToast(SellerAddActivity.this, e.getMessage());
                        }catch (Exception er){
                            er.printStackTrace();
                        }
                    }
                });

            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                // Dismissed first so the dialog closes on every outcome; a non-2xx reply shows
                // a toast.
                dismissProgressDialog();
                try {
                    if (response.isSuccessful()) {
                        String res = response.body().string();

                        Constants.debug(res);
                        if (res.contains("errors")) {
                            _constants.errorResponse(SellerAddActivity.this, res);
                        } else {
                            JSONObject result = new JSONObject(res);
                            String resultStr = result.getString("result");
                            // Only the exact result "success" returns RESULT_OK with the launching
                            // intent and finishes; any other result leaves the screen open with no
                            // message.
                            if(resultStr.equals("success")) {
                                setResult(Activity.RESULT_OK, getIntent());
                                finish();
                            }

                            // Runs for every parsed reply without errors: when the seller fragment
                            // is attached, it is reset to page 1, its list is cleared and the
                            // seller list is requested again.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        if(Constants.mainActivity.sellerFragment.isAdded()){
                                            Constants.mainActivity.sellerFragment.page = 1;
                                            Constants.mainActivity.sellerFragment.list.clear();
                                            Constants.mainActivity.sellerFragment.getSellerList();
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                        }
                    } else {
                        response.close();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    _constants.showToast(SellerAddActivity.this, "저장에 실패했습니다");
                                } catch (Exception er) {
                                    er.printStackTrace();
                                }
                            }
                        });
                    }

                } catch (Exception e) {
                    // Parse failures, e.g. a missing result field, are only printed; the dialog is
                    // already dismissed, so the form stays open for another try.
                    e.printStackTrace();
                }

            }
        });
    }
}
