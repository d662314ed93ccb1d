/*
 * Draws one calendar day's schedule as a flat vertical list. For each time-slot bean it adds a
 * header row, then one row per job under that header. The day bean comes from the constructor, or,
 * when the system re-creates the fragment through the no-argument constructor, it is rebuilt from
 * the JSON arguments in onViewCreated. When there is no bean or it has no slot list, initView
 * shows the no-data layout instead.
 */
package com.meldanor.speedgo.logic.auto.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meldanor.speedgo.AppFragment;
import com.meldanor.speedgo.R;
import com.meldanor.speedgo.bean.MarketBean;
import com.meldanor.speedgo.logic.auto.bean.AutoButtonBean;
import com.meldanor.speedgo.logic.auto.bean.AutoCalendarBean;
import com.google.gson.Gson;

public class AutoCalendarSubFragment extends AppFragment {
    /**
     * Set by the constructor; after system re-creation it stays null until onViewCreated parses
     * the arguments.
     */
    AutoCalendarBean currBean;
    LinearLayout ll_views, ll_no_data;

    /**
     * Android re-creates fragments through a public no-argument constructor, so this one must
     * stay; the bean then comes only from the arguments.
     */
    public AutoCalendarSubFragment() {
    }

    public AutoCalendarSubFragment(AutoCalendarBean currBean) {
        this.currBean = currBean;
        // Kept in the arguments, so a page that the system re-creates after a rotation or a
        // process restore still shows its day.
        Bundle args = new Bundle();
        args.putString("bean", new Gson().toJson(currBean));
        setArguments(args);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_auto_calendar_sub, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ll_views = view.findViewById(R.id.ll_views);
        ll_no_data = view.findViewById(R.id.ll_no_data);
        // The JSON is parsed only when the field is empty, so a live instance keeps the object it
        // was given rather than a copy.
        if (currBean == null && getArguments() != null) {
            currBean = new Gson().fromJson(getArguments().getString("bean"), AutoCalendarBean.class);
        }

        initView();
    }

    void initView(){
        if(currBean != null && currBean.getList() != null){
            ll_no_data.setVisibility(View.GONE);
            ll_views.setVisibility(View.VISIBLE);
            // Clears earlier rows so that a repeated initView call does not add duplicates.
            ll_views.removeAllViews();
            for(AutoCalendarBean bean : currBean.getList()){
                ll_views.addView(createTimeView(bean.getKey()));

                // Only the top-level list is null-checked, so every slot bean must carry a
                // non-null job list.
                for(AutoCalendarBean subBean : bean.getList()){
                    ll_views.addView(createJobView(subBean));
                }
            }
        }else{
            ll_no_data.setVisibility(View.VISIBLE);
            ll_views.setVisibility(View.GONE);
        }
    }

    View createTimeView(String time){
        // The row is inflated with no parent, so the item layout's root layout params are dropped
        // and addView applies LinearLayout defaults.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.fragment_auto_calendar_sub_time_item, null);

        TextView text_view_time = view.findViewById(R.id.text_view_time);

        // A key of "vip30" gets a fixed label; any other key is shown as an hour, so "9" becomes
        // "9:00".
        if(time.equals("vip30")){
            text_view_time.setText("자동수집(10~30분간격)");
        }else{
            text_view_time.setText(time + ":00");
        }

        return view;
    }

    View createJobView(AutoCalendarBean bean){
        View view = LayoutInflater.from(getContext()).inflate(R.layout.fragment_auto_calendar_sub_item, null);

        // The job's types code decides the strip color, icon and name shown on this row.
        AutoButtonBean buttonBean = bean.getButtonBeanForType();
        View view_color = view.findViewById(R.id.view_color);
        ImageView image_view_logo = view.findViewById(R.id.image_view_logo);
        TextView text_view_market_name = view.findViewById(R.id.text_view_market_name);
        LinearLayout ll_markets_logo = view.findViewById(R.id.ll_markets_logo);

        // Color.parseColor needs a "#RRGGBB"-style string; every value returned by
        // getButtonBeanForType has that form.
        view_color.setBackgroundColor(Color.parseColor(buttonBean.getColor()));
        image_view_logo.setImageResource(buttonBean.getImageResId());
        text_view_market_name.setText(buttonBean.getName());

        // marketList must be non-null here, and each market adds one logo view to the row.
        for(MarketBean marketBean : bean.getMarketList()){
            ll_markets_logo.addView(marketBean.ceateMarketLogoImageView(getCurrContext(), 20, 6));
        }

        return view;
    }
}
