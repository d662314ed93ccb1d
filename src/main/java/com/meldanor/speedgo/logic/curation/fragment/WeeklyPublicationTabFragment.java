/*
 * Shows a row of market tabs over a swipeable pager, with one page per entry in marketList. The
 * constructor puts an "all" entry at index 0 of that list and stores the resulting size in
 * limitIndex. onViewCreated attaches the page adapter and a TabLayoutMediator, both of which read
 * marketList by the same position. It then registers a page callback that records
 * current_position, widens the offscreen page limit once, and recolors the tab labels. Each page
 * created by the adapter is a WeeklyPublicationSubFragment for one market, also kept in
 * map_fragment under its position.
 */
package com.meldanor.speedgo.logic.curation.fragment;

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
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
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

public class WeeklyPublicationTabFragment extends AppFragment {

    /**
     * Filled by createFragment, keyed by pager position. If a page is created again at the same
     * position, its new fragment replaces the old entry.
     */
    public HashMap<Integer, WeeklyPublicationSubFragment> map_fragment = new HashMap<>();

    public ViewPager2 mViewPager;
    public TabLayout mTabLayout;

    List<MarketBean> marketList = new ArrayList<>();
    public int current_position;

    public WeeklyPublicationTabFragment() {
        marketList = SpeedgoApplication.getMarketList();

        MarketBean all = new MarketBean();
        all.code = "all";
        all.name = "전체";
        // Position 0 of both the tabs and the pages is the "all" entry, so every market from
        // getMarketList sits one index higher here than in that list.
        marketList.add(0, all);

        // Counts the "all" entry too. The page callback uses this both to work out the trigger
        // position and as the offscreen limit it sets.
        limitIndex = marketList.size();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_tab, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mViewPager = view.findViewById(R.id.viewpager);
        mTabLayout = view.findViewById(R.id.tabs);

        // Building the adapter on the child fragment manager and the view lifecycle ties the pages
        // to this fragment's view, so they are not bound to the activity.
        mViewPager.setAdapter(new ViewPagerFragmentAdapter(getChildFragmentManager(), getViewLifecycleOwner().getLifecycle()));

        // Runs once per tab. It builds a custom view holding the market logo and name, taken from
        // marketList at the tab's position. onPageSelected later looks up text_view_market inside
        // this view, so the tab layout must contain that id.
        new TabLayoutMediator(mTabLayout, mViewPager,
                (tab, position) -> {
                    View view1 = LayoutInflater.from(getContext()).inflate(R.layout.item_tab_market, null);
                    ImageView image_view_market = view1.findViewById(R.id.image_view_market);
                    TextView text_view_market = view1.findViewById(R.id.text_view_market);
                    final MarketBean marketBean = marketList.get(position);
                    image_view_market.setBackgroundResource(marketBean.getMarketLogoResId());
                    text_view_market.setText(marketBean.name);
                    tab.setCustomView(view1);
                }
        ).attach();

        mViewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                current_position = position;

                // Once the user reaches the middle of the tabs, keep all pages alive
                if (!isSetPageLimit && position >= (limitIndex/2 - 1)) {
                    // Example: with limitIndex 7 the test is 7/2 - 1 = 2, so the first selection
                    // of tab 2 or higher keeps all 7 pages alive. The flag is never cleared, so
                    // this happens at most once per fragment instance.
                    mViewPager.setOffscreenPageLimit(limitIndex);
                    isSetPageLimit = true;
                    LogUtils.error(tag, "setOffscreenPageLimit " + limitIndex);
                }

                // Every tab is recolored on each selection, so the previously selected label goes
                // back to grey and only the current position stays dark.
                for (int i = 0; i < mTabLayout.getTabCount(); i++) {
                    TextView text_view_market = mTabLayout.getTabAt(i).getCustomView().findViewById(R.id.text_view_market);
                    if (position == i) {
                        text_view_market.setTextColor(Color.parseColor("#14305F"));
                    } else {
                        text_view_market.setTextColor(Color.parseColor("#8E8E8E"));
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                super.onPageScrollStateChanged(state);
            }
        });
    }

    boolean isSetPageLimit = false;
    int limitIndex = 0;

    /**
     * Supplies one page per marketList entry. The page count and each page's market come from the
     * same list that the tab mediator reads.
     */
    private class ViewPagerFragmentAdapter extends FragmentStateAdapter {
        /**
         * Default constructor.
         *
         * @param fragmentActivity The {@link FragmentActivity} hosting the ViewPager2
         */
        public ViewPagerFragmentAdapter(@NonNull FragmentActivity fragmentActivity) {
            super(fragmentActivity);
        }

        public ViewPagerFragmentAdapter(@NonNull FragmentManager fragmentManager, @NonNull Lifecycle lifecycle) {
            super(fragmentManager, lifecycle);
        }

        @NonNull
        @Override
        public Fragment createFragment(int position) {
            final MarketBean marketBean = marketList.get(position);
            WeeklyPublicationSubFragment fragment = new WeeklyPublicationSubFragment(marketBean);
            // Runs whenever the pager needs a fresh page for a position, including after an
            // earlier page was dropped. The map therefore holds the latest instance created for
            // each position.
            map_fragment.put(position, fragment);
            return fragment;
        }

        @Override
        public int getItemCount() {
            return marketList.size();
        }
    }

}
