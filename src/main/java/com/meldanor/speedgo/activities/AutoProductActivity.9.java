package com.meldanor.speedgo.activities;

import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.PopupWindow;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.ListPopupWindow;
import androidx.cardview.widget.CardView;

import com.meldanor.speedgo.Constants;
import com.meldanor.speedgo.R;
import com.meldanor.speedgo.SpeedgoApplication;
import com.meldanor.speedgo.adapters.AutoCategoryAdapter;
import com.meldanor.speedgo.adapters.AutoDragAdapter;
import com.meldanor.speedgo.adapters.StartDragListener;
import com.meldanor.speedgo.bean.AutoBean;
import com.meldanor.speedgo.bean.AutoJsonBean;
import com.meldanor.speedgo.bean.CategoryBean;
import com.meldanor.speedgo.bean.SellerCategoryBean;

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
 * Screen for creating or editing one automatic product rule. A null autoBean means create;
 * otherwise autoBean is updated. Filter values are kept as strings that default to "", and they
 * are all sent with every save.
 */
public class AutoProductActivity extends AppCompatActivity implements View.OnClickListener, PopupWindow.OnDismissListener, StartDragListener {

    EditText edit_text_sellerId;
    AutoBean autoBean;
    public CardView card_view_data;
    ImageButton image_button_back;
    private PopupWindow pwAlert;
    String subject = "";
    String cycles = "";
    String times = "";
    /**
     * fos is the only filter field that defaults to a non-empty value. It is sent as "1" unless
     * changed.
     */
    String fos = "1";
    String category = "";
    String keywd = "";
    String sellerId = "";
    String tags = "";
    String dateReg = "";
    String scType = "";
    String scCost = "";
    String scOther1 = "";
    String scOther2 = "";
    String scOther3 = "";
    String otherAdult = "";
    String otherMin = "";
    String otherBadCate1 = "";
    String otherBadCate2 = "";
    String otherOption = "";
    String otherSellerRank = "";
    String otherCompare = "";
    String s_price = "";
    String e_price = "";
    AutoDragAdapter autoDragAdapter;
    AutoCategoryAdapter autoCategoryAdapter;
    ArrayList<AutoJsonBean> autoJsons = new ArrayList<>();
    private Constants _constants = Constants.getInstance();
    ArrayList<CategoryBean> categorys = new ArrayList<>();
    ArrayList<SellerCategoryBean> sellerCategorys = new ArrayList<>();
    ListPopupWindow listPopupWindow;
    /**
     * Stays null until the folder list loads. The popup adapter is set only after that response.
     */
    String[] array_seller_category = null;

    /**
     * Saves the rule. Every field is sent flat, plus a "condition" JSON array string built from
     * the non-empty values, in autoJsons order.
     */
    private void setAuto() {
        showProgressDialog();
        HttpUrl.Builder httpBuider = HttpUrl.parse("https://work.shop.example/api/v5/setAuto").newBuilder();
        String url = httpBuider.build().toString();
        Constants.debug(url);

        // Conditions are collected in the order of autoJsons and sent as a JSON array string
        String condition = "";
        // Fragments follow the order of autoJsons, not the order of the fields, so reordering
        // autoJsons reorders the array. Entry types not listed here add nothing. An entry whose
        // values are all empty adds nothing. "scOther" and "other" entries can each add several
        // objects. Values are concatenated into the text without escaping.
        for (int i = 0; i < autoJsons.size(); i++) {
            if (autoJsons.get(i).getType().equals("category")) {
                if (!TextUtils.isEmpty(category))
                    condition += ",{\"category\":\"" + category + "\"}";
            } else if (autoJsons.get(i).getType().equals("keywd")) {
                if (!TextUtils.isEmpty(keywd))
                    condition += ",{\"keywd\":\"" + keywd + "\"}";
            } else if (autoJsons.get(i).getType().equals("sellerId")) {
                if (!TextUtils.isEmpty(sellerId))
                    condition += ",{\"sellerId\":\"" + sellerId + "\"}";
            } else if (autoJsons.get(i).getType().equals("dateReg")) {
                if (!TextUtils.isEmpty(dateReg))
                    condition += ",{\"dateReg\":\"" + dateReg + "\"}";
            } else if (autoJsons.get(i).getType().equals("scOther")) {
                if (!TextUtils.isEmpty(scType))
                    condition += ",{\"scType\":\"" + scType + "\"}";
                if (!TextUtils.isEmpty(scCost))
                    condition += ",{\"scCost\":\"" + scCost + "\"}";
                if (!TextUtils.isEmpty(scOther1))
                    condition += ",{\"scOther1\":\"" + scOther1 + "\"}";
                if (!TextUtils.isEmpty(scOther2))
                    condition += ",{\"scOther2\":\"" + scOther2 + "\"}";
                if (!TextUtils.isEmpty(scOther3))
                    condition += ",{\"scOther3\":\"" + scOther3 + "\"}";
            } else if (autoJsons.get(i).getType().equals("other")) {
                if (!TextUtils.isEmpty(otherSellerRank))
                    condition += ",{\"otherSellerRank\":\"" + otherSellerRank + "\"}";
                if (!TextUtils.isEmpty(otherCompare))
                    condition += ",{\"otherCompare\":\"" + otherCompare + "\"}";
                if (!TextUtils.isEmpty(otherAdult))
                    condition += ",{\"otherAdult\":\"" + otherAdult + "\"}";
                if (!TextUtils.isEmpty(otherMin))
                    condition += ",{\"otherMin\":\"" + otherMin + "\"}";
                if (!TextUtils.isEmpty(otherBadCate1))
                    condition += ",{\"otherBadCate1\":\"" + otherBadCate1 + "\"}";
                if (!TextUtils.isEmpty(otherBadCate2))
                    condition += ",{\"otherBadCate2\":\"" + otherBadCate2 + "\"}";
                if (!TextUtils.isEmpty(s_price))
                    condition += ",{\"s_price\":\"" + s_price + "\"}";
                if (!TextUtils.isEmpty(e_price))
                    condition += ",{\"e_price\":\"" + e_price + "\"}";
            }
        }
        if (!TextUtils.isEmpty(condition)) {
            // Drops the leading comma from the first fragment and wraps the rest in brackets. For
            // example, ",{"keywd":"a"},{"sellerId":"b"}" becomes
            // "[{"keywd":"a"},{"sellerId":"b"}]". When no fragment was added, condition stays ""
            // and is sent as an empty string, not as "[]".
            condition = condition.substring(1, condition.length());
            condition = "[" + condition + "]";
        }
        Constants.debug(condition);

        FormBody requestbody;
        if (autoBean == null) {
            // A null autoBean means a new rule: status is sent as "1" and no "no" field is sent.
            // TextUtils.isEmpty treats null as empty, so s_price and e_price are sent as "" when
            // null. The other fields go to FormBody.add as they are.
            requestbody = new FormBody.Builder()
                    .add("types", "1")
                    .add("subject", subject)
                    .add("cycles", cycles)
                    .add("times", times)
                    .add("status", "1")
                    .add("fos", fos)
                    .add("category", category)
                    .add("keywd", keywd)
                    .add("sellerId", sellerId)
                    .add("tags", tags)
                    .add("dateReg", dateReg)
                    .add("scType", scType)
                    .add("scCost", scCost)
                    .add("scOther1", scOther1)
                    .add("scOther2", scOther2)
                    .add("scOther3", scOther3)
                    .add("otherAdult", otherAdult)
                    .add("otherMin", otherMin)
                    .add("otherBadCate1", otherBadCate1)
                    .add("otherBadCate2", otherBadCate2)
                    .add("otherOption", otherOption)
                    .add("otherSellerRank", otherSellerRank)
                    .add("otherCompare", otherCompare)
                    .add("condition", condition)
                    .add("s_price", TextUtils.isEmpty(s_price) ? "" : s_price)
                    .add("e_price", TextUtils.isEmpty(e_price) ? "" : e_price)
                    .build();
        } else {
            // Editing an existing rule: "no" and "status" come from autoBean, so saving keeps the
            // rule's current status rather than resetting it.
            requestbody = new FormBody.Builder()
                    .add("no", autoBean.getNo())
                    .add("types", "1")
                    .add("subject", subject)
                    .add("cycles", cycles)
                    .add("times", times)
                    .add("status", autoBean.getStatus())
                    .add("fos", fos)
                    .add("category", category)
                    .add("keywd", keywd)
                    .add("sellerId", sellerId)
                    .add("tags", tags)
                    .add("dateReg", dateReg)
                    .add("scType", scType)
                    .add("scCost", scCost)
                    .add("scOther1", scOther1)
                    .add("scOther2", scOther2)
                    .add("scOther3", scOther3)
                    .add("otherAdult", otherAdult)
                    .add("otherMin", otherMin)
                    .add("otherBadCate1", otherBadCate1)
                    .add("otherBadCate2", otherBadCate2)
                    .add("otherOption", otherOption)
                    .add("otherSellerRank", otherSellerRank)
                    .add("otherCompare", otherCompare)
                    .add("condition", condition)
                    .add("s_price", TextUtils.isEmpty(s_price) ? "" : s_price)
                    .add("e_price", TextUtils.isEmpty(e_price) ? "" : e_price)
                    .build();
        }

        OkHttpClient httpclient = new OkHttpClient();
        Request request = new Request.Builder()
                .url(url)
                .post(requestbody)
                .addHeader("Content-Type", "application/json")
                .addHeader("Authorization", "Bearer " + _constants.getServerToken(this))
                .build();
        Constants.debug(Constants.bodyToString(request));
        // Both callbacks run on an OkHttp worker thread. Anything touching views, toasts or
        // finish() goes through runOnUiThread.
        SpeedgoApplication.getInstance().okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(final Call call, final IOException e) {
                dismissProgressDialog();
                e.printStackTrace();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            _constants.showToast(AutoProductActivity.this, e.getMessage());
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }
                    }
                });
            }

            @Override
            public void onResponse(final Call call, final Response response) throws IOException {
                dismissProgressDialog();
                try {
                    // A non-2xx response gives no toast and no result. The progress dialog has
                    // already been dismissed above.
                    if (response.isSuccessful()) {
                        final String responseString = response.body().string();
                        Constants.debug(responseString);
                        // Errors are detected by a substring match, so any body containing the
                        // text "errors" anywhere is handed to errorResponse.
                        if (responseString.contains("errors")) {
                            _constants.errorResponse(AutoProductActivity.this, responseString);
                        } else {
                            // The parsed object is not read. Parsing only gates success: a body
                            // that is not a JSON object throws, the catch below swallows it, and
                            // the screen stays open.
                            JSONObject jsonObject = new JSONObject(responseString);
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        _constants.showToast(AutoProductActivity.this, "저장되었습니다");
                                        Intent returnIntent = new Intent();
                                        // The result is set before finish() so the calling
                                        // activity receives RESULT_OK.
                                        setResult(RESULT_OK, returnIntent);
                                        finish();
                                    } catch (Exception e1) {
                                        e1.printStackTrace();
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
     * Loads the children of category id and appends them to categorys, which is not cleared here.
     * A synthetic entry for id itself goes in first, with depth "1". If selected_category matches
     * an entry, that entry's name is appended to every "category" entry in autoJsons.
     */
    private void getCategory(final String id, String depth, final String selected_category) {
        showProgressDialog();
        HttpUrl.Builder httpBuider = HttpUrl.parse("https://api.shop.example/api/v1/getCategory").newBuilder();
        httpBuider.addQueryParameter("ca", id);
        String url = httpBuider.build().toString();
        Constants.debug(url);

        OkHttpClient httpclient = new OkHttpClient();
        Request request = new Request.Builder()
                .url(url)
                .addHeader("Content-Type", "application/json")
                .addHeader("Authorization", "Bearer " + _constants.getServerToken(this))
                .build();
        SpeedgoApplication.getInstance().okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(final Call call, final IOException e) {
                dismissProgressDialog();
                e.printStackTrace();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            _constants.showToast(AutoProductActivity.this, e.getMessage());
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }
                    }
                });
            }

            @Override
            public void onResponse(final Call call, final Response response) throws IOException {
                dismissProgressDialog();
                try {
                    if (response.isSuccessful()) {
                        final String responseString = response.body().string();
                        Constants.debug(responseString);
                        if (responseString.contains("errors")) {
                            _constants.errorResponse(AutoProductActivity.this, responseString);
                        } else {
                            JSONArray jsonArray = new JSONArray(responseString);
                            CategoryBean categoryBean = new CategoryBean();
                            // The synthetic entry reuses the parent id, so selecting it means the
                            // whole parent category.
                            categoryBean.setId(id);
                            categoryBean.setDepth("1");
                            categoryBean.setCa_name("전체");
                            categoryBean.isSelected = true;

                            // The synthetic entry matches only when selected_category equals the
                            // parent id passed in.
                            if (!TextUtils.isEmpty(selected_category) && categoryBean.getId().equals(selected_category)) {
                                categoryBean.isSelected = true;
                                for (int i = 0; i < autoJsons.size(); i++) {
                                    if (autoJsons.get(i).getType().equals("category")) {
                                        // Appends "," plus the name to the existing content. For
                                        // example, content "A" becomes "A,<name>". Empty content
                                        // yields a leading comma.
                                        autoJsons.get(i).setContent(autoJsons.get(i).getContent() + "," + categoryBean.getCa_name());
                                        categoryBean.isSelected = true;
                                    }
                                }
                            }
                            categorys.add(categoryBean);

                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                CategoryBean categoryBean2 = new CategoryBean();

                                categoryBean2.setNo(jsonObject.getString("no"));
                                categoryBean2.setId(jsonObject.getString("id"));
                                categoryBean2.setDepth(jsonObject.getString("depth"));
                                categoryBean2.setCa_name(jsonObject.getString("ca_name"));
                                categoryBean2.setSeId(jsonObject.getString("seId"));

                                if (!TextUtils.isEmpty(selected_category) && categoryBean2.getId().equals(selected_category)) {
                                    // Clears the flag on categorys.get(0), which is this call's
                                    // synthetic entry only if categorys was empty before the call.
                                    categorys.get(0).isSelected = false;
                                    categoryBean2.isSelected = true;
                                    for (int j = 0; j < autoJsons.size(); j++) {
                                        if (autoJsons.get(j).getType().equals("category")) {
                                            autoJsons.get(j).setContent(autoJsons.get(j).getContent() + "," + categoryBean2.getCa_name());
                                            categoryBean2.isSelected = true;
                                        }
                                    }
                                }
                                categorys.add(categoryBean2);
                            }
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        // The card is only ever made visible here, never hidden,
                                        // and only when at least one condition entry exists.
                                        if (autoJsons.size() > 0)
                                            card_view_data.setVisibility(View.VISIBLE);
                                        autoDragAdapter.notifyDataSetChanged();
                                        autoCategoryAdapter.notifyDataSetChanged();
                                    } catch (Exception e1) {
                                        e1.printStackTrace();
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
     * Fetches the first page of at most 100 seller folders. The popup's string array holds a fixed
     * label at position 0 followed by one subject per folder. Popup position p lines up with
     * sellerCategorys index p only if sellerCategorys was empty before this call, since the list
     * is appended to and not cleared.
     */
    private void getSellerFolder() {
        showProgressDialog();
        HttpUrl.Builder httpBuider = HttpUrl.parse("https://api.shop.example/api/v1/getSellerFolder").newBuilder();
        httpBuider.addQueryParameter("sz", "100");
        httpBuider.addQueryParameter("pg", "1");
        String url = httpBuider.build().toString();
        Constants.debug(url);

        OkHttpClient httpclient = new OkHttpClient();
        Request request = new Request.Builder()
                .url(url)
                .addHeader("Content-Type", "application/json")
                .addHeader("Authorization", "Bearer " + _constants.getServerToken(this))
                .build();
        SpeedgoApplication.getInstance().okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(final Call call, final IOException e) {
                dismissProgressDialog();
                e.printStackTrace();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            _constants.showToast(AutoProductActivity.this, e.getMessage());
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }
                    }
                });
            }

            @Override
            public void onResponse(final Call call, final Response response) throws IOException {
                dismissProgressDialog();
                try {
                    if (response.isSuccessful()) {
                        final String responseString = response.body().string();
                        Constants.debug(responseString);
                        if (responseString.contains("errors")) {
                            _constants.errorResponse(AutoProductActivity.this, responseString);
                        } else {
                            JSONObject jsonObject = new JSONObject(responseString);
                            int total = jsonObject.getInt("total");
                            int defaultCnt = jsonObject.getInt("defaultCnt");

                            JSONArray jsonArray = jsonObject.getJSONArray("data");
                            // One extra slot for the fixed first label. Three folders give an
                            // array of length 4.
                            array_seller_category = new String[jsonArray.length() + 1];

                            SellerCategoryBean sellerCategoryBean = new SellerCategoryBean();
                            sellerCategoryBean.setSubject("즐겨찾는 공급사");
                            sellerCategorys.add(sellerCategoryBean);
                            array_seller_category[0] = sellerCategoryBean.getSubject();

                            for (int i = 0; i < jsonArray.length(); i++) {
                                jsonObject = jsonArray.getJSONObject(i);
                                SellerCategoryBean sellerCategoryBean2 = new SellerCategoryBean();
                                sellerCategoryBean2.setFolder(jsonObject.getString("folder"));
                                sellerCategoryBean2.setSubject(jsonObject.getString("subject"));
                                sellerCategoryBean2.setRegDm(jsonObject.getString("regDm"));
                                sellerCategoryBean2.setCnt(jsonObject.getString("cnt"));
                                sellerCategorys.add(sellerCategoryBean2);
                                array_seller_category[i + 1] = sellerCategoryBean2.getSubject();
                            }
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        listPopupWindow.setAdapter(new ArrayAdapter<String>(AutoProductActivity.this, R.layout.spinner_item, array_seller_category));
                                    } catch (Exception e1) {
                                        e1.printStackTrace();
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
     * Merges the seller IDs of one folder into the comma-separated text of edit_text_sellerId.
     * Only the first page of up to 100 sellers with status "0" is requested.
     */
    public void getSellerList(final String folder) {
        showProgressDialog();
        HttpUrl.Builder httpBuider = HttpUrl.parse("https://api.shop.example/api/v1/getSellerList").newBuilder();
        httpBuider.addQueryParameter("status", "0");
        httpBuider.addQueryParameter("folder", folder);
        httpBuider.addQueryParameter("sz", "100");
        httpBuider.addQueryParameter("pg", String.valueOf(1));
        String url = httpBuider.build().toString();
        Constants.debug(url);

        OkHttpClient httpclient = new OkHttpClient();
        Request request = new Request.Builder()
                .url(url)
                .addHeader("Content-Type", "application/json")
                .addHeader("Authorization", "Bearer " + _constants.getServerToken(this))
                .build();
        SpeedgoApplication.getInstance().okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(final Call call, final IOException e) {
                dismissProgressDialog();
                e.printStackTrace();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            _constants.showToast(AutoProductActivity.this, e.getMessage());
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }
                    }
                });
            }

            @Override
            public void onResponse(final Call call, final Response response) throws IOException {
                dismissProgressDialog();
                try {
                    if (response.isSuccessful()) {
                        final String responseString = response.body().string();
                        Constants.debug(responseString);
                        if (responseString.contains("errors")) {
                            _constants.errorResponse(AutoProductActivity.this, responseString);
                        } else {
                            JSONObject jsonObject = new JSONObject(responseString);
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        // The field is read when the response arrives on the UI
                                        // thread, so anything typed while the request was in
                                        // flight is kept.
                                        String sellerId = edit_text_sellerId.getText().toString();
                                        boolean isExist = false;
                                        String[] array_string_id = null;
                                        if (!TextUtils.isEmpty(sellerId))
                                            array_string_id = sellerId.split(",");
                                        // A response without "data" throws here. The catch below
                                        // leaves the field unchanged.
                                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                                        for (int i = 0; i < jsonArray.length(); i++) {
                                            JSONObject sellerObject = jsonArray.getJSONObject(i);
                                            // With existing text, each new ID is appended with a
                                            // leading comma, and IDs already in the original text
                                            // are skipped. For example, "a,b" plus a response of
                                            // [a, c] gives "a,b,c". Duplicates are checked only
                                            // against the original split, so an ID repeated within
                                            // the response is appended each time.
                                            if (array_string_id != null) {
                                                for (int j = 0; j < array_string_id.length; j++) {
                                                    if (array_string_id[j].equals(sellerObject.getString("sellerId"))) {
                                                        isExist = true;
                                                        break;
                                                    }
                                                }
                                                // isExist is reset on both branches so the next
                                                // seller starts with a clean check.
                                                if (!isExist) {
                                                    sellerId = sellerId + "," + sellerObject.getString("sellerId");
                                                    isExist = false;
                                                } else {
                                                    isExist = false;
                                                }
                                            } else {
                                                // With an empty field, the first ID is written
                                                // without a comma. A response of [x, y] gives "x,y".
                                                if (i == 0)
                                                    sellerId = sellerId + sellerObject.getString("sellerId");
                                                else {
                                                    sellerId = sellerId + "," + sellerObject.getString("sellerId");
                                                }
                                            }
                                        }
                                        edit_text_sellerId.setText(sellerId);
                                    } catch (Exception e1) {
                                        e1.printStackTrace();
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
        // super.onBackPressed() is not called, so the back key never closes the screen directly.
        // It shows pwAlert from the bottom and dims the window to half alpha.
        pwAlert.showAtLocation(image_button_back, Gravity.BOTTOM, 0, 0);
        setBackgroundAlpha(0.5f);
    }
}
