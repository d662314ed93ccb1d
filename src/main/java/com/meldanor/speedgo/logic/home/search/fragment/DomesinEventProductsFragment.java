/*
 * Lists partner events and opens a detail screen for the one tapped, building on EventFragment,
 * which supplies adapter, events and the loading calls. init wires the item click and then calls
 * getEvent. getEvent requests the event list for the user's partner type, refills the shared
 * events list from the response's "lists" array and tells the adapter to redraw.
 */
package com.meldanor.speedgo.logic.home.search.fragment;

import android.content.Intent;
import android.view.View;

import com.meldanor.speedgo.adapters.EventAdapter;
import com.meldanor.speedgo.bean.EventBean;
import com.meldanor.speedgo.fragments.EventFragment;
import com.meldanor.speedgo.logic.home.search.activity.DomesinEventProductDescActivity;
import com.meldanor.speedgo.utils.HttpUtils;

import java.io.IOException;
import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DomesinEventProductsFragment extends EventFragment {

    @Override
    public void init() {


        adapter.SetOnItemClickListener(new EventAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                // The clicked position is looked up in events, the list getEvent fills.
                EventBean mBean = events.get(position);
                Intent intent = new Intent(getContext(), DomesinEventProductDescActivity.class);
                // The whole EventBean goes into the intent, so the detail screen gets number,
                // subject and banner without another request.
                intent.putExtra("event", mBean);
                startActivity(intent);
            }
        });
        getEvent();
    }


    @Override
    public void getEvent() {
        showLoading();
        HashMap<String, String> params = new HashMap<>();
        params.put("partner_type", getUserType());
        params.put("mode", "event_list");
        HttpUtils.get("https://api.market.example/api/v1/getPartnerEventList",
                params,
                new HttpUtils.OnHttpListener() {
                    @Override
                    public void onResponse(Call call, Response response, JSONObject jsonObject, String strData) throws JSONException {
                        // Loading is hidden before the error check, so the spinner stops on both
                        // the error and the success path.
                        hideLoading();
                        if (HttpUtils.hasError(getCurrContext(), strData)) {
                            return;
                        }

                        // Cleared only after the error check, so an error response keeps the
                        // previous events.
                        events.clear();

                        JSONArray dataArray = jsonObject.getJSONArray("lists");
                        for (int j = 0; j < dataArray.length(); j++) {
                            JSONObject object = dataArray.getJSONObject(j);
                            EventBean mBean = new EventBean();
                            // getString throws JSONException on a missing key, which leaves
                            // onResponse through its throws clause after events has been cleared.
                            mBean.setNo(object.getString("eid"));
                            mBean.setSubject(object.getString("subject"));
                            mBean.setImageUrl(object.getString("banner"));
                            events.add(mBean);
                        }
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onFailure(Call call, IOException e) {
                        // A network failure only stops the spinner; events keeps its earlier
                        // contents.
                        hideLoading();
                    }
                });
    }
}
