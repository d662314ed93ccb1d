/*
 * Reuses the new-products screen, with its selection, MyBox and send flow, for a list of hit
 * products taken from the partner event endpoint. Only the title, the job name and the request
 * differ: one page of 100 rows is fetched in mode item_hit for a year-month computed with an
 * offset of -1, and the list is replaced on every load.
 */
package com.meldanor.speedgo.logic.home.search.activity;

import android.os.Bundle;

import com.meldanor.speedgo.base.bean.MyProductBean;
import com.meldanor.speedgo.utils.DateTimeUtils;
import com.meldanor.speedgo.utils.HttpUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DomesinHitProductsActivity extends DomemeNewProductActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so a send job started here runs under its own name and does
        // not collide with a job from the new-products screen.
        job_name = "domesin_hit_products_activity_job";
        super.onCreate(savedInstanceState);
    }

    @Override
    public String getTitleStr() {
        return "잘팔린상품";
    }

    @Override
    void getData(boolean isFirst) {
        // Ignores isFirst and always shows the overlay; pull-to-refresh also ends up here, since
        // the parent's hideLoading and showLoading stop the swipe spinner.
        showLoading();
        Map<String, String> params = new HashMap<>();
        params.put("partner_type", getUserType());
        params.put("mode", "item_hit");
        params.put("ym", DateTimeUtils.getCurrentYearMonth(-1));
        params.put("page", "1");
        params.put("sz", page_size + "");
        HttpUtils.get("https://api.shop.example/api/v1/getPartnerEventList", params, new HttpUtils.OnHttpListener() {
            @Override
            public void onResponse(Call call, Response response, JSONObject jsonResponse, String responseStr) throws JSONException {
                hideLoading();
                if (HttpUtils.hasError(getCurrContext(), responseStr))
                    return;
                JSONArray arr = new JSONArray(responseStr);
                // Uses the overload without the select-all flag, unlike the parent's request.
                List<MyProductBean> list = MyProductBean.createListByJson(arr);
                total_count = list.size();
                adapter.clearAll();
                adapter.addAll(list);
                refreshSelectedCount();
                refreshUI();
            }

            @Override
            public void onFailure(Call call, IOException e) {
                hideLoading();
            }
        });
    }

    @Override
    public int getPageSize() {
        return 100;
    }
}
