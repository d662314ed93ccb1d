/*
 * Turns the inherited product screen into a lowest-price product list fetched page by page, with a
 * spinner that chooses the page size. getData(true) restarts from page 1 and increments requestSeq
 * so that answers to older requests are dropped, while the scroll listener increments page and
 * calls getData(false) for the next page. If a later page fails or returns an error, page goes
 * back down so the same page is asked for again. Each answer appends rows, updates the total and
 * selection count, and marks the list finished once it is complete.
 */
package com.meldanor.speedgo.logic.home.search.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import androidx.appcompat.widget.AppCompatSpinner;

import com.meldanor.speedgo.R;
import com.meldanor.speedgo.base.bean.MyProductBean;
import com.meldanor.speedgo.base.enumeration.PaginationState;
import com.meldanor.speedgo.base.listener.PaginationScrollListener;
import com.meldanor.speedgo.utils.HttpUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class DomemeLowerProductActivity extends DomemeNewProductActivity {
    /**
     * One-based page number sent as "pg"; incremented before a next-page request and decremented
     * when that request fails.
     */
    public int page = 1;
    boolean isLastPage = false;
    /**
     * Incremented by each fresh load; callbacks compare their captured value with it and drop
     * stale answers.
     */
    int requestSeq = 0;
    AppCompatSpinner spinner_count;
    /**
     * True until the spinner's first selection event has been consumed.
     */
    boolean isFirstSpinnerCount = true;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        job_name = "domeme_lower_product_activity_job";
        spinner_count = findViewById(R.id.spinner_count);
        recycler_view.addOnScrollListener(new PaginationScrollListener() {
            @Override
            protected void loadMoreItems() {
                // Loading is marked before the request so the listener's isLoading check keeps the
                // same scroll from asking for another page while this one is in flight.
                DomemeLowerProductActivity.this.isLoading = true;
                page++;
                adapter.setState(PaginationState.Loading);
                getData();
            }
            @Override
            protected void loadFinish() {
                adapter.setState(PaginationState.Finish);
            }
            @Override
            public boolean isLastPage() {
                return DomemeLowerProductActivity.this.isLastPage;
            }

            @Override
            public boolean isLoading() {
                return DomemeLowerProductActivity.this.isLoading;
            }
        });
        initsSpinner();
    }

    @Override
    public String getTitleStr() {
        return "최저가확인 상품관";
    }
    void initsSpinner(){
        // Choices are page sizes; the chosen text is parsed as the "sz" parameter.
        String[] items = {"20","50","100","200"};
        ArrayAdapter<String> adapter = new ArrayAdapter<>(DomemeLowerProductActivity.this,R.layout.custom_spinner_item,items);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner_count.setAdapter(adapter);
        spinner_count.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Ignore the initial selection fired when the spinner is set up
                if(isFirstSpinnerCount){
                    isFirstSpinnerCount = false;
                    return;
                }
                String str = parent.getItemAtPosition(position).toString();
                // Choosing "50" sets 50 rows per request and reloads from page 1, since the old
                // page boundaries no longer match the new size.
                page_size = Integer.parseInt(str);
                getData(true);
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }
    @Override
    void getData(boolean isFirst) {
        // A fresh load clears the rows, the finished state and the last-page flag and starts again
        // at page 1.
        if(isFirst){
            showLoading();
            adapter.setState(PaginationState.Normal);
            isLastPage = false;
            adapter.clearAll();
            page = 1;
            requestSeq++;
        }

        Map<String, String> params = new HashMap<String,String>();
        params.put("sz",page_size + "");
        params.put("pg",page+"");
        // Throws before any request is sent if getAppConstants returns null.
        Objects.requireNonNull(getAppConstants());
        final int seq = requestSeq;
        HttpUtils.get("https://api.example/api/v1/getLowerProduct",params, new HttpUtils.OnHttpListener() {
            @Override
            public void onResponse(Call call, Response response, JSONObject rData,String rText) throws JSONException {
                // If the user picks a new size while page 1 of the old size is loading, that old
                // answer carries seq 1 against requestSeq 2 and is ignored, including its
                // hideLoading.
                if (seq != requestSeq) return;
                hideLoading();
                if(HttpUtils.hasError(getCurrContext(), rText)){
                    // Only a next-page request rolls page back, so the next scroll asks for the
                    // same page again; a fresh load stays at page 1.
                    if(!isFirst) page--;
                    return;
                }

                total_count = rData.getInt("total");
                List<MyProductBean> beans = MyProductBean.createListByJson(rData.getJSONArray("data"),checkbox_all.isChecked());
                adapter.addAll(beans);

                // The list ends once the loaded count reaches the total or a page comes back empty.
                // With total 45 and size 20, that happens after the third page: 20 + 20 + 5.
                if(total_count <= adapter.getData().size() || beans.isEmpty()){
                    isLastPage = true;
                    adapter.setState(PaginationState.Finish);
                }

                refreshSelectedCount();
                refreshUI();
                // Only a fresh load with rows scrolls back to the top, so loading more pages
                // leaves the scroll position alone.
                if(isFirst && adapter.getData().size() > 0){
                    recycler_view.smoothScrollToPosition(0);
                }
            }
            @Override
            public void onFailure(Call call, IOException e) {
                if (seq != requestSeq) return;
                hideLoading();
                // Same rollback as the error path, so a failed next page can be requested again.
                if(!isFirst) page--;
            }
        });
    }
    /**
     * Used by the scroll listener, which always asks for the next page.
     */
    void getData(){
        getData(false);
    }
    @Override
    public int getLayoutId(){
        return R.layout.activity_domeme_lower_product;
    }
    @Override
    public int getPageSize() {
        // Matches the spinner's first entry, the size shown before the user picks one.
        return 20;
    }
}
