/*
 * Shows a weekly calendar of scheduled auto entries as seven day pages in a swipeable ViewPager2
 * with matching tabs. onCreate wires the back button and calls getData, which requests "getAuto"
 * in "diary" mode and parses the nested JSON into AutoCalendarBean trees: week, then item key,
 * then entries with their flagged markets. initData then merges those trees into one bean per
 * fixed day title, fills the shared data list and only afterwards attaches the adapter, tab
 * mediator and page callback. The adapter and tab labels both read data by position, and
 * createFragment records each created page in map_fragment.
 */
package com.meldanor.speedgo.logic.auto.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.meldanor.speedgo.AppActivity;
import com.meldanor.speedgo.R;
import com.meldanor.speedgo.SpeedgoApplication;
import com.meldanor.speedgo.bean.MarketBean;
import com.meldanor.speedgo.logic.auto.bean.AutoCalendarBean;
import com.meldanor.speedgo.logic.auto.fragment.AutoCalendarSubFragment;
import com.meldanor.speedgo.utils.HttpUtils;
import com.meldanor.speedgo.utils.LogUtils;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AutoCalendarActivity extends AppActivity {

    ImageButton image_button_back;
    TabLayout mTabLayout;
    ViewPager2 mViewPager;
    /**
     * Index of the most recently selected page, updated in onPageSelected; it stays 0 until a
     * selection event fires.
     */
    public int current_position;
    /**
     * Filled by createFragment with the fragment it returns for each position, so a fragment
     * recreated for the same position replaces the earlier entry.
     */
    public HashMap<Integer, AutoCalendarSubFragment> map_fragment = new HashMap<>();

    /**
     * Sent as the "pg" and "sz" request parameters ("1" and "20"); neither is changed within this
     * class.
     */
    int page = 1;
    int page_size = 20;
    /**
     * isSetPageLimit makes the offscreen page limit be raised only once; limitIndex holds the page
     * count used for that limit and threshold.
     */
    boolean isSetPageLimit = false;
    int limitIndex = 0;
    /**
     * One bean per day title, appended only by initData and read by the adapter and tab mediator;
     * initData never clears it, so each call adds seven more pages.
     */
    List<AutoCalendarBean> data = new ArrayList<>();

    /**
     * Array order defines the day number used to match response weeks: index i maps to weekInt i +
     * 1, so "월" is 1 and "일" is 7.
     */
    private String[] titles = {"월", "화", "수", "목", "금", "토", "일"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_auto_calendar);

        mViewPager = findViewById(R.id.viewpager);
        mTabLayout = findViewById(R.id.tabs);

        image_button_back = findViewById(R.id.image_button_back);
        image_button_back.setOnClickListener(view -> {
            finish();
        });

        getData();
    }

    /**
     * Builds a fresh bean for each title and copies the list of the first response bean whose
     * weekInt matches; a day with no match gets no setList call, and response weeks outside 1 to 7
     * are dropped.
     */
    void initData(List<AutoCalendarBean> list) {
        for (int i = 0; i < titles.length; i++) {
            int weekInt = i + 1;
            AutoCalendarBean autoCalendarBean = new AutoCalendarBean();
            autoCalendarBean.setWeekName(titles[i]);
            autoCalendarBean.setWeekInt(weekInt);

            for (AutoCalendarBean bean : list) {
                if (bean.getWeekInt() == weekInt) {
                    autoCalendarBean.setList(bean.getList());
                    break;
                }
            }
            data.add(autoCalendarBean);
        }

        // After a single call on empty data this is 7, the number of titles.
        limitIndex = data.size();

        // The adapter is attached only after data is filled, because getItemCount and
        // createFragment read it directly.
        mViewPager.setAdapter(new ViewPagerFragmentAdapter(getActivity()));

        // Each tab gets an inflated custom view labelled with the day name at its position;
        // onPageSelected later looks up its text view through getCustomView.
        new TabLayoutMediator(mTabLayout, mViewPager, (tab, position) -> {
            View tabItemView = LayoutInflater.from(getCurrContext()).inflate(R.layout.item_tab_market, null);
            TextView textViewMarket = tabItemView.findViewById(R.id.text_view_market);
            textViewMarket.setText(data.get(position).getWeekName());
            tab.setCustomView(tabItemView);

        }).attach();

        mViewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                current_position = position;

                // With limitIndex 7 the threshold is 7 / 2 - 1 = 2 in integer math, so the first
                // selection of page 2 or later keeps all seven pages alive offscreen.
                if (!isSetPageLimit && position >= (limitIndex / 2 - 1)) {
                    mViewPager.setOffscreenPageLimit(limitIndex);
                    isSetPageLimit = true;
                    LogUtils.error(tag, "setOffscreenPageLimit " + limitIndex);
                }

                // Recolors every tab on each selection, giving the selected one the first color
                // and all others the second.
                for (int i = 0; i < mTabLayout.getTabCount(); i++) {
                    TabLayout.Tab tab = mTabLayout.getTabAt(i);
                    View customView = tab.getCustomView();
                    TextView textViewMarket = customView.findViewById(R.id.text_view_market);

                    if (position == i) {
                        textViewMarket.setTextColor(Color.parseColor("#14305F"));
                    } else {
                        textViewMarket.setTextColor(Color.parseColor("#8E8E8E"));
                    }
                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {
                super.onPageScrollStateChanged(state);
            }
        });
    }


    void getData() {
        // Both callbacks call hideLoading, so the indicator is dismissed on success, server error
        // and network failure.
        showLoading();
        HashMap<String, String> params = new HashMap<>();
        params.put("pg", page + "");
        params.put("sz", page_size + "");
        params.put("mode", "diary");
        HttpUtils.get("getAuto", params, new HttpUtils.OnHttpListener() {
            @Override
            public void onResponse(Call call, Response response, JSONObject o, String responseBody) throws JSONException {
                hideLoading();
                // On a reported error no pages are built and the screen keeps only its back
                // button.
                if (HttpUtils.hasError(getCurrContext(), responseBody)) {
                    return;
                }
                int total = o.getInt("total");
                List<AutoCalendarBean> list = new ArrayList<>();
                // A total of 0 still builds seven empty day pages.
                if (total == 0) {
                    initData(list);
                } else {
                    // Expected shape: "data" maps numeric week keys to objects that map item keys
                    // to arrays of entries, each with "types" and a "value" object.
                    JSONObject jsonObject = o.getJSONObject("data");
                    Iterator<String> weekKeys = jsonObject.keys();
                    while (weekKeys.hasNext()) {
                        String weekKey = weekKeys.next();

                        JSONObject jsonObject_week = jsonObject.getJSONObject(weekKey);

                        AutoCalendarBean autoCalendarBean = new AutoCalendarBean();
                        // Integer.parseInt needs a numeric week key; a key like "3" gives weekInt
                        // 3, while a non-numeric one throws NumberFormatException.
                        autoCalendarBean.setWeekInt(Integer.parseInt(weekKey));

                        List<AutoCalendarBean> tempList1 = new ArrayList<>();

                        Iterator<String> itemKeys = jsonObject_week.keys();
                        while (itemKeys.hasNext()) {
                            String _itemKey = itemKeys.next();

                            JSONArray jsonArray_item = jsonObject_week.getJSONArray(_itemKey);
                            AutoCalendarBean autoCalendarBean1 = new AutoCalendarBean();
                            autoCalendarBean1.setKey(_itemKey);

                            List<AutoCalendarBean> temp = new ArrayList<>();
                            for (int j = 0; j < jsonArray_item.length(); j++) {
                                JSONObject jsonObject1 = jsonArray_item.getJSONObject(j);
                                AutoCalendarBean bean = new AutoCalendarBean();
                                bean.setTypes(jsonObject1.getString("types"));
                                JSONObject jsonObject_value = jsonObject1.getJSONObject("value");

                                // Each getString throws JSONException when its key is absent,
                                // which aborts the whole parse before initData runs.
                                bean.setSstore(jsonObject_value.getString("sstore"));
                                bean.setSs(jsonObject_value.getString("ss"));
                                bean.setCp(jsonObject_value.getString("cp"));
                                bean.setEs(jsonObject_value.getString("es"));
                                bean.setLo(jsonObject_value.getString("lo"));
                                bean.setWmp(jsonObject_value.getString("wmp"));
                                bean.setIac(jsonObject_value.getString("iac"));
                                bean.setGmkt(jsonObject_value.getString("gmkt"));
                                bean.setItp(jsonObject_value.getString("itp"));

                                // Collect the known markets flagged with "1"
                                Iterator<String> marketKeys = jsonObject_value.keys();
                                // A key is kept only if getMarketMap contains it and its value is
                                // exactly "1": with {"ss":"1","cp":"0"}, ss can be listed and cp
                                // never is.
                                List<MarketBean> marketList = new ArrayList<>();
                                while (marketKeys.hasNext()) {
                                    String marketKey = marketKeys.next();
                                    String jsonObject_value_1 = jsonObject_value.getString(marketKey);

                                    if (!jsonObject_value_1.equals("0") && SpeedgoApplication.getMarketMap().containsKey(marketKey)) {
                                        if (jsonObject_value_1.equals("1")) {
                                            MarketBean marketBean = new MarketBean();
                                            marketBean.code = marketKey;
                                            marketList.add(marketBean);
                                        }
                                    }
                                }
                                bean.setMarketList(marketList);

                                temp.add(bean);
                            }
                            autoCalendarBean1.setList(temp);
                            tempList1.add(autoCalendarBean1);
                        }
                        autoCalendarBean.setList(tempList1);
                        list.add(autoCalendarBean);
                    }
                    initData(list);
                }
            }

            @Override
            public void onFailure(Call call, IOException e) {
                // Only the loading indicator is hidden; data stays empty and no tabs or pages are
                // created.
                hideLoading();

            }
        });
    }


    /**
     * Serves one page per entry of data, handing each fragment the bean at its position.
     */
    private class ViewPagerFragmentAdapter extends FragmentStateAdapter {

        public ViewPagerFragmentAdapter(FragmentActivity fragmentActivity) {
            super(fragmentActivity);

        }

        @Override
        public Fragment createFragment(int position) {
            AutoCalendarBean autoCalendarBean = data.get(position);
            AutoCalendarSubFragment autoCalendarSubFragment = new AutoCalendarSubFragment(autoCalendarBean);
            // Records the fragment so the activity can reach it by position.
            map_fragment.put(position, autoCalendarSubFragment);
            return autoCalendarSubFragment;
        }

        @Override
        public int getItemCount() {
            // Returns 0 until initData has filled data.
            return data.size();
        }

    }

}
