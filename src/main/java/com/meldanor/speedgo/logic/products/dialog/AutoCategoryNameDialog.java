/*
 * Narrows the category-name dialog to a per-market lookup. The four-argument show stores a market
 * code and hands off to the inherited show, which builds the list view and then calls the
 * overridden init. The fetch therefore goes to the market-category endpoint with both the keyword
 * and the market code, instead of the keyword alone. Row binding, click forwarding and the three
 * visibility states all come from the parent.
 */
package com.meldanor.speedgo.logic.products.dialog;

import android.content.Context;
import android.view.View;

import com.meldanor.speedgo.logic.products.bean.CategoryNameBean;
import com.meldanor.speedgo.utils.HttpUtils;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AutoCategoryNameDialog extends CategoryNameDialog {
    public AutoCategoryNameDialog(Context context) {
        super(context);
    }

    /**
     * Read by init; stays "ss" when the inherited three-argument show is called directly.
     */
    public String MarketCode="ss";

    public void show(View layout, String SearchKeyword, String MarketCode, OnItemClickListener onListener) {
        // Must be set before the inherited show runs, because init reads it once the view is
        // created.
        this.MarketCode=MarketCode;
        show(layout,SearchKeyword, onListener);
    }

    @Override
    public void init() {
        getCategory(SearchKeyword,MarketCode);
    }

    public void getCategory(String search_val, String market_code) {
        loadUI();
        HashMap<String, String> map = new HashMap<>();
        map.put("search_val", search_val);
        map.put("market", market_code);
        HttpUtils.get("https://api.shop.example/api/v1/getMarketCategory", map, new HttpUtils.OnHttpListener() {
            @Override
            public void onResponse(Call call, Response response, JSONObject json, String body) throws JSONException {
                if (HttpUtils.hasError(context, body)) {
                    noDataUI();
                    return;
                }

                List<CategoryNameBean> list = new ArrayList<>();
                JSONArray json_array;
                json_array = new JSONArray(body);
                for (int i = 0; i < json_array.length(); i++) {
                    JSONObject item = json_array.getJSONObject(i);
                    CategoryNameBean bean = new Gson().fromJson(item.toString(), CategoryNameBean.class);
                    list.add(bean);
                }
                // The empty check counts every row the adapter holds, not only the rows parsed
                // from this response.
                adapter.addAll(list);
                if (adapter.getData().size() == 0) {
                    noDataUI();
                } else {
                    showDataUI();
                }
            }

            @Override
            public void onFailure(Call call, IOException e) {
                noDataUI();
            }
        });
    }
}
