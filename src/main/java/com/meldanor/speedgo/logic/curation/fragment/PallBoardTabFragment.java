/*
 * Shows one swipeable page per market from the application's market list, each paired with a tab
 * showing that market's logo and name. The pager adapter builds a sub-fragment per position and
 * records it in map_fragment, while the tab mediator draws each tab's custom view from the same
 * list. The page-change callback tracks the selected position, recolours the tab labels and, once
 * the user reaches about the middle, raises the offscreen page limit a single time.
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

public class PallBoardTabFragment extends AppFragment {
    public ViewPager2 mViewPager;
    public TabLayout mTabLayout;
    public HashMap<Integer, PallBoardSubFragment> map_fragment = new HashMap<>();
    public int current_position;
    boolean isSetPageLimit = false;
    /**
     * Set from the market count in the constructor; it is both the page-limit trigger's basis and
     * the limit itself.
     */
    int limitIndex = 0;
    List<MarketBean> marketList = new ArrayList<>();

    public PallBoardTabFragment() {
        // The list is read once here, so markets added to the application later do not appear in
        // this pager.
        marketList = SpeedgoApplication.getMarketList();
        limitIndex = marketList.size();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        return inflater.inflate(R.layout.fragment_tab, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mViewPager = (ViewPager2) view.findViewById(R.id.viewpager);
        mTabLayout = (TabLayout) view.findViewById(R.id.tabs);

        // Pages are managed by this fragment's child manager and view lifecycle, not the
        // activity's fragment manager.
        mViewPager.setAdapter(new ViewPagerFragmentAdapter(getActivity()));

        // Positions match the pager's, so marketList.get(position) stays in range, because the
        // item count is marketList.size().
        TabLayoutMediator tabLayoutMediator = new TabLayoutMediator(mTabLayout, mViewPager, (tab, position) -> {
            View view1 = LayoutInflater.from(getContext()).inflate(R.layout.item_tab_market, null);

            ImageView imageView = view1.findViewById(R.id.image_view_market);
            TextView textView = view1.findViewById(R.id.text_view_market);

            MarketBean marketBean = marketList.get(position);
            imageView.setBackgroundResource(marketBean.getMarketLogoResId());
            textView.setText(marketBean.name);

            tab.setCustomView(view1);
        });

        // 將 TabLayout 與 ViewPager2 連接
        tabLayoutMediator.attach();

        //ViewPager2註冊回调接口
        mViewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);

            }

            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);

                current_position = position;

                // Threshold is half the market count minus one: with 10 markets, selecting page 4
                // or later triggers it; with 1 market the threshold is -1, so the first selection
                // does.
                if (position >= (limitIndex / 2) - 1) {
                    // The flag makes the limit change happen at most once, after which every
                    // market page is kept alive offscreen.
                    if (isSetPageLimit == false) {
                        mViewPager.setOffscreenPageLimit(limitIndex);
                        isSetPageLimit = true;
                        LogUtils.error(tag, "setOffscreenPageLimit " + limitIndex);
                    }
                }

                // Each tab has a custom view from the mediator above, which lets the label be
                // looked up directly.
                for (int index = 0; index < mTabLayout.getTabCount(); index++) {
                    View child = mTabLayout.getTabAt(index).getCustomView();
                    TextView textView = (TextView) child.findViewById(R.id.text_view_market);

                    if (position == index) {
                        textView.setTextColor(Color.parseColor("#14305F"));
                    } else {
                        textView.setTextColor(Color.parseColor("#8E8E8E"));
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                super.onPageScrollStateChanged(state);
            }
        });
    }

    private class ViewPagerFragmentAdapter extends FragmentStateAdapter {
        public ViewPagerFragmentAdapter(@NonNull FragmentActivity fragmentActivity) {
            // The passed activity is ignored; getViewLifecycleOwner only works once the view
            // exists, which is why the adapter is built in onViewCreated.
            super(PallBoardTabFragment.this.getChildFragmentManager(), PallBoardTabFragment.this.getViewLifecycleOwner().getLifecycle());
        }

        @NonNull
        @Override
        public Fragment createFragment(int position) {
            MarketBean marketBean = marketList.get(position);
            PallBoardSubFragment fragment = new PallBoardSubFragment(marketBean);
            // When a page is recreated for the same position, the older fragment in the map is
            // replaced by the new one.
            map_fragment.put(position, fragment);
            return fragment;
        }

        @Override
        public int getItemCount() {
            // This count also sets how many tabs the mediator creates.
            return marketList.size();
        }
    }
}
