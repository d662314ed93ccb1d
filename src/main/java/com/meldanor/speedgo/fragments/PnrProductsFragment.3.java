package com.meldanor.speedgo.fragments;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import com.meldanor.speedgo.Constants;
import com.meldanor.speedgo.R;
import com.meldanor.speedgo.SpeedgoApplication;
import com.meldanor.speedgo.activities.MainActivity;
import com.meldanor.speedgo.activities.PnrProductsActivity;
import com.meldanor.speedgo.adapters.HashtagAdapter2;
import com.meldanor.speedgo.adapters.ProductAdapter;
import com.meldanor.speedgo.adapters.SendAdapter2;
import com.meldanor.speedgo.bean.HashtagBean;
import com.meldanor.speedgo.bean.ProductBean;
import com.meldanor.speedgo.bean.SendBean2;

import java.io.IOException;
import java.util.ArrayList;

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
 * Lists products in pages, lets the user select them, and saves the selection along with a
 * hashtag. It also hosts the result popup that can jump to MainActivity.
 */
public class PnrProductsFragment extends Fragment implements View.OnClickListener, PopupWindow.OnDismissListener {
    private Constants _constants = Constants.getInstance();
    ProductAdapter adapter;

    public String itemName;
    public String s_date1;
    public String s_date2;
    public String priceStart;
    public String priceEnd;
    public String adult;
    public String sellerId;
    /**
     * The page size is sent as the "sz" parameter, 20 items per request.
     */
    String count = "20";
    public String itemNo;
    int total;
    boolean isFrist = true;
    public boolean isLoading = true;
    public int page = 1;
    public int selected_count;

    /**
     * The folder is always sent, "0" unless it has been set.
     */
    public String folder = "0";

    ImageButton image_button_close;

    TextView text_view_ok, text_view_cancel;
    TextView text_view_msg;
    TextView text_view_sellerId,
            text_view_total;

    public TextView text_view_selected;
    LinearLayout ll_no_data;
    CheckBox checkbox_all;

    EditText edit_text_hashtag;

    public ArrayList<ProductBean> products;
    public SendAdapter2 sendAdapter2;
    ArrayList<HashtagBean> hashtags = new ArrayList<>();
    public ArrayList<SendBean2> sends = new ArrayList<>();
    public String type = "current_page";

    private View vAlert2;
    private PopupWindow pwAlert2;
    TextView text_view_msg2;
    TextView text_view_ok2, text_view_go_mybox;
    TextView text_view_msg3;
    TextView text_view_msg4;

    int response_count_success;
    int response_count_faild;
    LinearLayout ll_mybox;
    HashtagAdapter2 hashtagAdapter;
    SendBean2 sendBean2;

    /**
     * Builds the result popup used by addMybox. It must run before any addMybox response arrives,
     * since the callbacks use pwAlert2 and its text views directly.
     */
    void setPopupWindow_alert2() {
        LayoutInflater inflater = (LayoutInflater)
                getActivity().getSystemService(
                        Context.LAYOUT_INFLATER_SERVICE);

        vAlert2 = inflater.inflate(R.layout.pop_alert3, null);

        pwAlert2 = new PopupWindow(vAlert2,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                true);

        // The popup spans the full screen width, while its height follows the content.
        pwAlert2.setWidth(getResources().getDisplayMetrics().widthPixels);
        pwAlert2.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        pwAlert2.setAnimationStyle(R.style.popWindowAnimation);
        // A background drawable is set so that outside touches can close the popup. It is
        // transparent so only the layout itself is visible.
        pwAlert2.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        pwAlert2.setOutsideTouchable(true);
        pwAlert2.setFocusable(true);
        // Every way of closing the popup, whether a button or an outside touch, ends in this
        // fragment's onDismiss.
        pwAlert2.setOnDismissListener(this);

        text_view_ok2 = vAlert2.findViewById(R.id.text_view_ok);
        text_view_go_mybox = vAlert2.findViewById(R.id.text_view_cancel);
        text_view_msg2 = vAlert2.findViewById(R.id.text_view_msg);
        text_view_msg3 = vAlert2.findViewById(R.id.text_view_msg2);
        text_view_msg4 = vAlert2.findViewById(R.id.text_view_msg3);

        ImageButton image_button_close = vAlert2
                .findViewById(R.id.image_button_close);
        image_button_close.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                pwAlert2.dismiss();
            }
        });

        text_view_ok2.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                pwAlert2.dismiss();

            }
        });

        text_view_go_mybox.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {


                Intent intent = new Intent(getContext(), MainActivity.class);
                intent.putExtra("type", "mybox_send");
                intent.putExtra("from", "push");
                // CLEAR_TASK together with NEW_TASK finishes every activity in the task, so
                // MainActivity starts as the only one.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            }
        });


    }

    /**
     * Loads the next page of products and appends it to products. page is sent as-is and only
     * advances on a parsed response.
     */
    public void getProducts() {
        if (isFrist)
            showProgressDialog();

        HttpUrl.Builder builder = HttpUrl.parse("https://api.shop.example/api/v1/getSearchPartner").newBuilder();

        // type decides the query. "current_page" sends paging, seller and folder. "search_page"
        // also sends the search filters. Any other value sends no query parameters at all.
        if (type.equals("current_page")) {
            builder.addQueryParameter("pg", String.valueOf(page));
            builder.addQueryParameter("sz", count);
            // The seller filter is left out entirely when sellerId is null or empty.
            if (!TextUtils.isEmpty(sellerId))
                builder.addQueryParameter("sellerId", sellerId);
            builder.addQueryParameter("folder", folder);
        } else if (type.equals("search_page")) {
            builder.addQueryParameter("itemName", itemName);
            builder.addQueryParameter("pg", String.valueOf(page));
            builder.addQueryParameter("sz", count);
            builder.addQueryParameter("itemNo", itemNo);
            if (!TextUtils.isEmpty(sellerId))
                builder.addQueryParameter("sellerId", sellerId);
            builder.addQueryParameter("folder", folder);
            builder.addQueryParameter("s_date1", s_date1);
            builder.addQueryParameter("s_date2", s_date2);
            builder.addQueryParameter("priceStart", priceStart);
            builder.addQueryParameter("priceEnd", priceEnd);
            builder.addQueryParameter("adult", adult);
        }
        String url = builder.build().toString();
        Constants.debug(url);

        OkHttpClient client = new OkHttpClient();
        Request request = new Request.Builder()
                .url(url)
                .addHeader("Content-Type", "application/json")
                .addHeader("Authorization", "Bearer " + _constants.getServerToken(getContext()))
                .build();

        SpeedgoApplication.getInstance().okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {

                dismissProgressDialog();
                e.printStackTrace();

                // OkHttp invokes callbacks on a background thread, so the toast is posted to the
                // UI thread.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            _constants.showToast(getContext(), e.getMessage());
                        } catch (Exception exception) {
                            exception.printStackTrace();
                        }
                    }
                });
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {

                dismissProgressDialog();
                // Cleared on any response, so the progress dialog only shows on the first load.
                // After a network failure it stays true, and the next call shows the dialog again.
                isFrist = false;
                try {
                    if (response.isSuccessful()) {

                        // The body can only be read once, so it is kept in str for both logging
                        // and parsing.
                        String str = response.body().string();
                        Constants.debug(str);
                        // This is a plain substring test on the raw body. Any response containing
                        // the text "errors" anywhere is passed to errorResponse instead of being
                        // parsed.
                        if (str.contains("errors")) {

                            _constants.errorResponse(getContext(), str);
                        } else {

                            JSONObject resultObject = new JSONObject(str);

                            total = resultObject.getInt("total");

                            // This local takes the seller from the response for the header only.
                            // The sellerId field used to build the query is left as it was.
                            String sellerId = resultObject.getString("sellerId");
                            JSONArray resultArray = resultObject.getJSONArray("data");

                            for (int i = 0; i < resultArray.length(); i++) {
                                JSONObject object = resultArray.getJSONObject(i);
                                ProductBean item = new ProductBean();


                                item.setItemNo(object.getString("itemNo"));
                                item.setItemName(object.getString("itemName"));
                                item.setImageUrl(object.getString("imageUrl"));
                                item.setPrice(object.getString("price"));

                                // category may be absent or JSON null. In that case the item's
                                // category is left unset.
                                if (!object.isNull("category"))
                                    item.setCategory(object.getString("category"));

                                item.setSellerId(object.getString("sellerId"));
                                item.setSellerNick(object.getString("sellerNick"));
                                item.setFastDeli(object.getString("fastDeli"));

                                item.setSsProductId(object.getString("ssProductId"));
                                item.setCpProductId(object.getString("cpProductId"));
                                item.setEsProductId(object.getString("esProductId"));
                                item.setSsgProductId(object.getString("ssgProductId"));
                                item.setLoProductId(object.getString("loProductId"));
                                item.setWmpProductId(object.getString("wmpProductId"));
                                item.setIacProductId(object.getString("iacProductId"));
                                item.setGmktProductId(object.getString("gmktProductId"));
                                item.setItpProductId(object.getString("itpProductId"));

                                item.setFos(object.getString("fos"));
                                item.setSellerGood(object.getString("sellerGood"));
                                item.setPriceCompare(object.getString("priceCompare"));
                                item.setMyBox(object.getString("myBox"));

                                // A missing or null useSelectOpt becomes an empty string rather
                                // than being left unset.
                                if (!object.isNull("useSelectOpt"))
                                    item.setUseOption(object.getString("useSelectOpt"));
                                else
                                    item.setUseOption("");

                                // Appended items copy the select-all state, so a new page matches
                                // what the user sees on the checkbox.
                                item.isSelected = checkbox_all.isChecked();

                                products.add(item);
                            }

                            // The page advances only after a response parses without error. A
                            // failed or unparsable call retries the same page. selected_count is
                            // recounted over all loaded products, not just this page. For example,
                            // with select-all on and two pages of 20, the count is 40.
                            isLoading = true;
                            page++;
                            selected_count = 0;
                            for (int i = 0; i < products.size(); i++) {
                                if (products.get(i).isSelected)
                                    selected_count++;
                            }

                            // Copied into a final local so the UI-thread runnable can read it.
                            final String sId = sellerId;

                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        // The no-data view is driven by the whole list, so it
                                        // stays hidden once any page has loaded items.
                                        if (products.size() == 0)
                                            ll_no_data.setVisibility(View.VISIBLE);
                                        else
                                            ll_no_data.setVisibility(View.GONE);

                                        text_view_sellerId.setText(sId + " ");
                                        text_view_total.setText(String.valueOf(total));
                                        text_view_selected.setText(String.valueOf(selected_count) + "/");
                                        adapter.notifyDataSetChanged();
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
     * Fetches hashtags filtered with chkStatus=1. Only the first ten returned are kept.
     */
    private void getHashtags() {
        HttpUrl.Builder builder = HttpUrl.parse("https://api.shop.example/api/v1/getHashTag").newBuilder();
        builder.addQueryParameter("chkStatus", "1");

        String url = builder.build().toString();
        Constants.debug(url);

        OkHttpClient client = new OkHttpClient();
        Request request = new Request.Builder()
                .url(url)
                .addHeader("Content-Type", "application/json")
                .addHeader("Authorization", "Bearer " + _constants.getServerToken(getContext()))
                .build();

        SpeedgoApplication.getInstance().okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {

                dismissProgressDialog();
                e.printStackTrace();

                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            _constants.showToast(getContext(), e.getMessage());
                        } catch (Exception exception) {
                            exception.printStackTrace();
                        }
                    }
                });
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {

                dismissProgressDialog();
                try {
                    if (response.isSuccessful()) {

                        String str = response.body().string();
                        Constants.debug(str);
                        if (str.contains("errors")) {

                            _constants.errorResponse(getContext(), str);
                        } else {

                            // The hashtag response is a top-level JSON array. Kept entries are
                            // appended to the list the adapter already shows.
                            JSONArray resultArray = new JSONArray(str);

                            // only the first ten hashtags are kept
                            for (int i = 0; i < resultArray.length(); i++) {
                                if (i <= 9) {
                                    JSONObject object = resultArray.getJSONObject(i);
                                    HashtagBean item = new HashtagBean();

                                    item.setNo(object.getString("no"));
                                    item.setDmm_id(object.getString("dmm_id"));
                                    item.setTags(object.getString("tags"));
                                    item.setChkStatus(object.getString("chkStatus"));
                                    item.setRegDm(object.getString("regDm"));

                                    hashtags.add(item);
                                }
                            }

                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        hashtagAdapter.notifyDataSetChanged();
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
     * Saves a single item. One request is sent per item, and the shared counters collect the
     * outcome of the whole batch.
     */
    private void addMybox(String itemNo) {

        showProgressDialog();

        HttpUrl.Builder builder = HttpUrl.parse("https://api.shop.example/api/v1/setMbSave").newBuilder();
        String url = builder.build().toString();
        Constants.debug(url);

        // The same hashtag text goes with every item sent in one batch. It is read at call time,
        // so edits between calls change later requests.
        RequestBody body = new FormBody.Builder()
                .add("itemNo", itemNo)
                .add("tag", edit_text_hashtag.getText().toString())
                .build();

        OkHttpClient client = new OkHttpClient();
        Request request = new Request.Builder()
                .url(url)
                .post(body)
                .addHeader("Content-Type", "application/json")
                .addHeader("Authorization", "Bearer " + _constants.getServerToken(getContext()))
                .build();

        Constants.debug(Constants.bodyToString(request));

        SpeedgoApplication.getInstance().okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {

                // A network failure counts toward the batch total just as an error body does.
                response_count_faild++;
                dismissProgressDialog();
                e.printStackTrace();

                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            _constants.showToast(getContext(), e.getMessage());
                        } catch (Exception exception) {
                            exception.printStackTrace();
                        }
                    }
                });
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {

                dismissProgressDialog();
                try {
                    if (response.isSuccessful()) {

                        String str = response.body().string();
                        Constants.debug(str);
                        if (str.contains("errors")) {

                            response_count_faild++;
                            // the result popup is shown once every selected item has been answered
                            if (selected_count == response_count_success + response_count_faild) {
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        pwAlert2.showAtLocation(ll_mybox, Gravity.BOTTOM, 0,
                                                0);
                                        // Dims the host behind the popup to half opacity while it
                                        // is open.
                                        setBackgroundAlpha(0.5f);

                                        text_view_msg2.setText("마이박스에 " + response_count_success + "개의 상품을 담았습니다");
                                        text_view_go_mybox.setText("마이박스바로가기");
                                        if (response_count_faild > 0) {
                                            text_view_msg3.setVisibility(View.VISIBLE);
                                            text_view_msg4.setVisibility(View.VISIBLE);
                                            text_view_msg3.setText("담기실패 " + response_count_faild + "개");
                                            text_view_msg4.setText("（이미 마이박스에 담겨진 상품입니다）");
                                        } else {
                                            text_view_msg3.setVisibility(View.GONE);
                                            text_view_msg4.setVisibility(View.GONE);
                                        }

                                        // Selected items are marked as saved (myBox "1") before
                                        // their selection is cleared, because the loop reads
                                        // isSelected first. Reversing the two assignments would
                                        // mark nothing. Select-all is unchecked so the next page
                                        // does not arrive preselected.
                                        checkbox_all.setChecked(false);
                                        for (int i = 0; i < products.size(); i++) {
                                            if (products.get(i).isSelected)
                                                products.get(i).setMyBox("1");

                                            products.get(i).isSelected = false;
                                        }
                                        adapter.notifyDataSetChanged();
                                    }
                                });
                            }
                        } else {
                            // Success is counted as soon as the body has no "errors" text, before
                            // its "result" field is read. The popup further down only opens when
                            // that field equals "success".
                            response_count_success++;


                            final JSONObject jsonObject = new JSONObject(str);

                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {


                                    try {
                                        if (jsonObject.getString("result").equals("success")) {


                                            if (selected_count == response_count_success + response_count_faild) {
                                                pwAlert2.showAtLocation(ll_mybox, Gravity.BOTTOM, 0,
                                                        0);
                                                setBackgroundAlpha(0.5f);

                                                text_view_msg2.setText("마이박스에 " + response_count_success + "개의 상품을 담았습니다");
                                                text_view_go_mybox.setText("마이박스바로가기");
                                                if (response_count_faild > 0) {
                                                    text_view_msg3.setVisibility(View.VISIBLE);
                                                    text_view_msg4.setVisibility(View.VISIBLE);
                                                    text_view_msg3.setText("담기실패 " + response_count_faild + "개");
                                                    text_view_msg4.setText("（이미 마이박스에 담겨진 상품입니다）");
                                                } else {
                                                    text_view_msg3.setVisibility(View.GONE);
                                                    text_view_msg4.setVisibility(View.GONE);
                                                }


                                                checkbox_all.setChecked(false);
                                                for (int i = 0; i < products.size(); i++) {
                                                    if (products.get(i).isSelected)
                                                        products.get(i).setMyBox("1");

                                                    products.get(i).isSelected = false;
                                                }
                                                adapter.notifyDataSetChanged();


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
                }
            }
        });
    }

    /**
     * Each call appends one blank SendBean2 after 500 ms. The adapter is only notified and
     * scrolled once more than three entries exist. For example, the fourth add notifies and
     * scrolls to index 3, while the first three adds do neither. Hosts other than MainActivity or
     * PnrProductsActivity get nothing.
     */
    private void refresh_recycler_view() {
        
        if (getContext() instanceof MainActivity) {
            ((MainActivity) getContext()).recycler_view_send_pnr_product.postDelayed(new Runnable() {
                @Override
                public void run() {
                    sendBean2 = new SendBean2();
                    sends.add(sendBean2);
                    
                    if (sends.size() > 3) {
                        sendAdapter2.notifyDataSetChanged();
                        ((MainActivity) getContext()).recycler_view_send_pnr_product.smoothScrollToPosition(sends.size() - 1);
                    }
                }
            }, 500);
        } else if (getContext() instanceof PnrProductsActivity) {
            ((PnrProductsActivity) getContext()).recycler_view_send_pnr_product.postDelayed(new Runnable() {
                @Override
                public void run() {
                    sendBean2 = new SendBean2();
                    sends.add(sendBean2);
                    if (sends.size() > 3) {
                        sendAdapter2.notifyDataSetChanged();
                        ((PnrProductsActivity) getContext()).recycler_view_send_pnr_product.smoothScrollToPosition(sends.size() - 1);
                    }
                }
            }, 500);
        }
    }
}
