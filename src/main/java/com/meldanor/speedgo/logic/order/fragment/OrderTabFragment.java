/*
 * Shows a tab strip over a swipeable pager, with one order page for each market in the
 * application's market list. onViewCreated finds both views and calls initView. initView wires an
 * adapter that builds the pages, a mediator that draws each tab, and a callback that tracks the
 * current page, widens the offscreen limit once and recolors the tab titles. Pages register in
 * map_fragment as they are built, so selectMarketPage, setStatus and search only reach pages that
 * already exist.
 */
package com.meldanor.speedgo.logic.order.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.meldanor.speedgo.AppFragment;
import com.meldanor.speedgo.R;
import com.meldanor.speedgo.SpeedgoApplication;
import com.meldanor.speedgo.bean.MarketBean;
import com.meldanor.speedgo.utils.LogUtils;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class OrderTabFragment extends AppFragment {

    /**
     * Last position reported by onPageSelected; search uses it to choose its target page.
     */
    public int current_position;



    public TabLayout mTabLayout;
    public ViewPager2 mViewPager;

    /**
     * Pages keyed by pager position and filled as the adapter creates them; a missing key means
     * that page isn't built yet.
     */
    public HashMap<Integer, OrderSubFragment> map_fragment = new HashMap<>();


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_tab, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mViewPager = view.findViewById(R.id.viewpager);
        mTabLayout = view.findViewById(R.id.tabs);
        initView();
    }


    /**
     * Makes initView widen the offscreen page limit at most once.
     */
    boolean isSetPageLimit = false;
    int limitIndex = 0;

    void initView(){

        isSetPageLimit = false;
        // Must run after the view exists, because the adapter's constructor reads the view
        // lifecycle owner.
        mViewPager.setAdapter(new ViewPagerFragmentAdapter(getActivity()));


        // Runs for each position and fills a custom tab view with that market's logo and name;
        // onPageSelected later reads this custom view.
        new TabLayoutMediator(mTabLayout, mViewPager, (tab, position) -> {

            View view = LayoutInflater.from(getContext()).inflate(R.layout.item_tab_market, null);
            ImageView view_market = view.findViewById(R.id.image_view_market);
            TextView textView_market = view.findViewById(R.id.text_view_market);

            MarketBean mMarketBean = marketList.get(position);
            view_market.setBackgroundResource(mMarketBean.getMarketLogoResId());
            textView_market.setText(mMarketBean.name);

            tab.setCustomView(view);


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

                // Keeps every page alive once the user reaches about halfway: with 6 markets the
                // threshold is 6 / 2 - 1 = 2, so selecting position 2 or later sets the limit to
                // 6.
                if (!isSetPageLimit && position >= limitIndex / 2 - 1) {
                    mViewPager.setOffscreenPageLimit(limitIndex);
                    isSetPageLimit = true;
                    LogUtils.error(tag, "setOffscreenPageLimit " + limitIndex);
                }


                // Colors the selected tab's title one way and every other tab's title another.
                for (int i = 0; i < mTabLayout.getTabCount(); i++) {
                    TextView view_tab = mTabLayout.getTabAt(i).getCustomView().findViewById(R.id.text_view_market);
                    if (position == i) {
                        view_tab.setTextColor(Color.parseColor("#14305F"));
                    } else {
                        view_tab.setTextColor(Color.parseColor("#8E8E8E"));
                    }
                }


            }

            @Override
            public void onPageScrollStateChanged(int state) {
                super.onPageScrollStateChanged(state);
            }
        });

    }

    List<MarketBean> marketList = new ArrayList<>();

    {
        // Instance initializer, run at construction, so the market list and limitIndex are set
        // before any view or tab is built.
        marketList = SpeedgoApplication.getMarketList();

        limitIndex = marketList.size();
    }

    private class ViewPagerFragmentAdapter extends FragmentStateAdapter {

        public ViewPagerFragmentAdapter(@NonNull FragmentActivity fragmentActivity) {
            // Ignores the activity argument: this fragment's child manager owns the pages, and
            // they follow its view lifecycle.
            super(OrderTabFragment.this.getChildFragmentManager(), OrderTabFragment.this.getViewLifecycleOwner().getLifecycle());
        }

        @NonNull
        @Override
        public Fragment createFragment(int position) {

            MarketBean marketBean = marketList.get(position);
            OrderSubFragment orderSubFragment = new OrderSubFragment();
            Bundle bundle = new Bundle();
            bundle.putSerializable("marketBean", marketBean);
            orderSubFragment.setArguments(bundle);

            // Lets search and setStatus reach this page; if a page is recreated at the same
            // position, it replaces the earlier entry.
            map_fragment.put(position, orderSubFragment);

            return orderSubFragment;
        }

        @Override
        public int getItemCount() {
            return marketList.size();
        }
    }


    public void selectMarketPage(String market_code) {
        for (MarketBean item : marketList) {
            // Matches by code; if no market matches, the pager stays on its current page.
            if (item.code.equals(market_code)) {
                int index = marketList.indexOf(item);
                mViewPager.setCurrentItem(index, false);
                break;
            }
        }
    }

    public void setStatus(String status){
        // Only position 0 receives the status, and only once that page exists.
        if (map_fragment.get(0) != null){
            map_fragment.get(0).setStatus(status);
        }
    }

    public void search(String searchKey, String searchValue, String startDate, String endDate, String searchOrderID, String date_type) {

        // Does nothing if the current page hasn't been created yet.
        if (map_fragment.get(current_position) != null){
            map_fragment.get(current_position).search(searchKey, searchValue, startDate, endDate, searchOrderID, date_type);
        }
    }
}
