/*
 * View creation builds one EventAdapter over the shared events list, attaches it to a vertical
 * list, then calls init, which installs the tap handler and starts getEvent. The adapter keeps a
 * reference to that same list object, so getEvent refills it in place and then notifies the
 * adapter, instead of handing over a new list. The adapter must exist before init runs, because
 * init registers its listener on it.
 */
package com.meldanor.speedgo.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.meldanor.speedgo.AppFragment;
import com.meldanor.speedgo.R;
import com.meldanor.speedgo.adapters.EventAdapter;
import com.meldanor.speedgo.bean.EventBean;
import com.meldanor.speedgo.logic.curation.activity.EventProductsActivity;
import com.meldanor.speedgo.utils.HttpUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 기획전: the list of events. A tap opens the event's products. Subclasses load other event lists
 * by overriding init() and getEvent(); the adapter and list stay shared.
 */
public class EventFragment extends AppFragment {
    RecyclerView recycler_view;
    protected EventAdapter adapter;
    protected ArrayList<EventBean> events = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_event, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recycler_view = view.findViewById(R.id.recycler_view);
        // The adapter wraps events itself, so events must only be mutated, never reassigned, or
        // the adapter keeps showing the old list.
        adapter = new EventAdapter(events, getContext());
        recycler_view.setLayoutManager(new LinearLayoutManager(getContext()));
        recycler_view.setAdapter(adapter);
        // Called last because the default init sets its click listener on adapter, which is only
        // created above.
        init();
    }

    public void init() {
        adapter.SetOnItemClickListener(new EventAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                Intent intent = new Intent(getContext(), EventProductsActivity.class);
                // The position indexes events directly, the same list the adapter binds, and the
                // whole EventBean travels as the "event" extra.
                intent.putExtra("event", events.get(position));
                startActivity(intent);
            }
        });
        getEvent();
    }

    /**
     * Loads the first 100 events, the same list whose newest entry the curation page shows.
     */
    public void getEvent() {
        showLoading();
        HashMap<String, String> params = new HashMap<>();
        params.put("sz", "100");
        params.put("pg", "1");
        HttpUtils.get("https://api.server.example/api/v1/getEvent", params, new HttpUtils.OnHttpListener() {
            @Override
            public void onResponse(Call call, Response response, JSONObject jsonObject, String strData) throws JSONException {
                // Hidden before the error check, so the spinner closes on both the error path and
                // the success path.
                hideLoading();
                if (HttpUtils.hasError(getCurrContext(), strData)) {
                    return;
                }
                // Cleared only after the error check passes, so an error response leaves the
                // previous events on screen.
                events.clear();
                JSONArray array = jsonObject.getJSONArray("data");
                for (int i = 0; i < array.length(); i++) {
                    // getString throws JSONException when an entry lacks no, subject or imageUrl,
                    // and that exception leaves onResponse.
                    JSONObject object = array.getJSONObject(i);
                    EventBean bean = new EventBean();
                    bean.setNo(object.getString("no"));
                    bean.setSubject(object.getString("subject"));
                    bean.setImageUrl(object.getString("imageUrl"));
                    events.add(bean);
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(Call call, IOException e) {
                // A network failure only closes the spinner; events and the list stay as they
                // were.
                hideLoading();
            }
        });
    }
}
