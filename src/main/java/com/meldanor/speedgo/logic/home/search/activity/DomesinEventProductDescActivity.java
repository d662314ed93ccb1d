/*
 * Loads the products of one partner event 100 rows per page and appends each page to the list
 * inherited from EventProductsActivity. getData(true) resets paging and bumps requestSeq, and a
 * callback whose captured sequence no longer matches returns at once, so a response that arrives
 * after a refresh cannot append stale rows. Each row is copied field by field into a
 * MyProductBean, with null or missing fields read as empty strings. A page shorter than 100 rows
 * marks the end of paging.
 */
package com.meldanor.speedgo.logic.home.search.activity;

import android.os.Bundle;
import android.view.View;

import com.meldanor.speedgo.base.bean.MyProductBean;
import com.meldanor.speedgo.base.enumeration.PaginationState;
import com.meldanor.speedgo.logic.curation.activity.EventProductsActivity;
import com.meldanor.speedgo.utils.HttpUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DomesinEventProductDescActivity extends EventProductsActivity {
    /**
     * Increments on every fresh load; each request captures the value, and a callback whose value
     * differs from it drops its response.
     */
    int requestSeq = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The VIP select-all control from the base screen has no use for these event products, so
        // it is hidden.
        text_view_vip_check_all.setVisibility(View.GONE);
    }

    @Override
    public void getData(boolean isFirst) {
        // A fresh load resets everything before the request: pagination state, the last-page flag,
        // the rows, page back to 1, and the counters.
        if (isFirst) {
            showLoading();
            adapter.setState(PaginationState.Normal);
            isLastPage = false;
            adapter.clearAll();
            page = 1;
            requestSeq++;
            refreshSelectedCount();
        }
        Map<String, String> params = new HashMap<>();
        params.put("partner_type", getUserType());
        params.put("mode", "item_event");
        params.put("rows", "100");
        params.put("eid", eventBean.getNo());
        params.put("page", String.valueOf(page));
        params.put("sz", "100");
        // Example: a page-3 request captures seq 1, then a pull-to-refresh raises requestSeq to 2;
        // when page 3 arrives, 1 does not equal 2, so it is dropped and loading is left to the new
        // request.
        final int seq = requestSeq;
        HttpUtils.get("https://api.shop.example/api/v1/getPartnerEventList", params, new HttpUtils.OnHttpListener() {
            @Override
            public void onResponse(Call call, Response response, JSONObject jsonResponse, String responseStr) throws JSONException {
                if (seq != requestSeq) return;
                hideLoading();
                if (HttpUtils.hasError(getCurrContext(), responseStr)) {
                    // A later page that fails lowers page by one; a first load leaves page at 1.
                    if (!isFirst) page -= 1;
                    return;
                }
                JSONArray arr = new JSONArray(responseStr);
                // total_count is this page's row count alone, not the running total of loaded
                // rows.
                total_count = arr.length();
                List<MyProductBean> list = new ArrayList<>();
                for (int i = 0; i < arr.length(); i++) {
                    JSONObject json = arr.getJSONObject(i);
                    MyProductBean bean = new MyProductBean();
                    bean.setItemNo(getJsonValue(json, "itemNo"));
                    bean.setItemName(getJsonValue(json, "itemName"));
                    bean.setKeywords(getJsonValue(json, "keywords"));
                    bean.setImageUrl(getJsonValue(json, "imageUrl"));
                    bean.setPrice(getJsonValue(json, "price"));
                    // Unlike the fields around it, category is not set to "" when it is null, so
                    // it keeps the bean's default.
                    if (!json.isNull("category")) {
                        bean.setCategory(json.getString("category"));
                    }
                    bean.setSellerId(getJsonValue(json, "sellerId"));
                    bean.setSellerNick(getJsonValue(json, "sellerNick"));
                    bean.setFastDeli(getJsonValue(json, "fastDeli"));
                    bean.setSsProductId(getJsonValue(json, "ssProductId"));
                    bean.setCpProductId(getJsonValue(json, "cpProductId"));
                    bean.setEsProductId(getJsonValue(json, "esProductId"));
                    bean.setSsgProductId(getJsonValue(json, "ssgProductId"));
                    bean.setLoProductId(getJsonValue(json, "loProductId"));
                    bean.setWmpProductId(getJsonValue(json, "wmpProductId"));
                    bean.setIacProductId(getJsonValue(json, "iacProductId"));
                    bean.setGmktProductId(getJsonValue(json, "gmktProductId"));
                    bean.setItpProductId(getJsonValue(json, "itpProductId"));
                    if (!json.isNull("fos")) {
                        bean.setFos(json.getString("fos"));
                    } else {
                        bean.setFos("");
                    }
                    if (!json.isNull("sellerGood")) {
                        bean.setSellerGood(json.getString("sellerGood"));
                    } else {
                        bean.setSellerGood("");
                    }
                    if (!json.isNull("priceCompare")) {
                        bean.setPriceCompare(json.getString("priceCompare"));
                    } else {
                        bean.setPriceCompare("");
                    }
                    if (!json.isNull("myBox")) {
                        bean.setMyBox(json.getString("myBox"));
                    } else {
                        bean.setMyBox("");
                    }
                    if (!json.isNull("useSelectOpt")) {
                        bean.setUseOption(json.getString("useSelectOpt"));
                    } else {
                        bean.setUseOption("");
                    }

                    // Rows of a new page come in already selected while select-all is ticked, so
                    // the selection stays whole as pages are added.
                    if (checkbox_all.isChecked())
                        bean.isSelected = true;
                    list.add(bean);
                }
                adapter.addAll(list);
                // Marks the list finished when this response returned fewer rows than a full
                // page of 100.
                if (total_count < 100) {
                    // Example: 37 rows means this is the last page and the adapter shows the
                    // finished state; exactly 100 rows leaves paging open, and a later page may
                    // come back empty.
                    isLastPage = true;
                    adapter.setState(PaginationState.Finish);
                }
                refreshSelectedCount();
                refreshUI();
                // Only a fresh load with at least one row scrolls back to the top, since appended
                // pages must keep the user's position.
                if (isFirst) {
                    if (adapter.getData().size() > 0) {
                        recycler_view.smoothScrollToPosition(0);
                    }
                }
            }

            @Override
            public void onFailure(Call call, IOException e) {
                if (seq != requestSeq) return;
                hideLoading();
                if (!isFirst) page -= 1;
            }
        });
    }

    /**
     * JSONObject.isNull is true for a missing key as well as a JSON null, so either one yields ""
     * and getString is never called on a key that is not there.
     */
    String getJsonValue(JSONObject json, String key) throws JSONException {
        if (!json.isNull(key))
            return json.getString(key);
        else
            return "";
    }
}
