/*
 * Hosts one page per market in a ViewPager2 with a matching tab strip, and each page is a
 * TemplateSubFragment for that market. The market list is read from SpeedgoApplication in the
 * constructor, before the view exists, and both the adapter and the tab mediator index into it by
 * position. Page fragments are recorded by position as they are created. The selected position is
 * tracked so the two search methods can forward to the visible page. Once a selection passes a
 * threshold, the pager is told to keep all pages alive.
 */
package com.meldanor.speedgo.logic.template.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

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

public class TemplateTabFragment extends AppFragment {


    public ViewPager2 mViewPager;
    public TabLayout mTabLayout;
    /**
     * Filled by createFragment. If the adapter creates a page again for the same position, the
     * newer fragment replaces the older entry.
     */
    public HashMap<Integer, TemplateSubFragment> map_fragment = new HashMap<>();
    /**
     * Set in onPageSelected; it starts at 0, the first page.
     */
    public int current_position;

    /**
     * The offscreen limit is raised at most once, and after that onPageSelected skips the check.
     */
    boolean isSetPageLimit = false;
    int limitIndex = 0;
    List<MarketBean> marketList = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_tab, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mViewPager = view.findViewById(R.id.viewpager);
        mTabLayout = view.findViewById(R.id.tabs);
        initView();
    }


    void initView() {
        // 处理每个tabItem绑定对应的数据fragment
        ViewPagerFragmentAdapter adapter = new ViewPagerFragmentAdapter(this);
        mViewPager.setAdapter(adapter);

        // 这里是 tab 绑定的 tabItem 对应的 菜单item
        TabLayoutMediator mediator = new TabLayoutMediator(mTabLayout, mViewPager, (tab, position) -> {
            // 自定义TabView
            View inflate = LayoutInflater.from(getContext()).inflate(R.layout.item_tab_market, null);
            ImageView image_view_market = inflate.findViewById(R.id.image_view_market);
            TextView text_view_market = inflate.findViewById(R.id.text_view_market);

            // Tab positions match page positions, so the same list index gives the tab its market
            // logo and name.
            MarketBean marketBean = marketList.get(position);
            image_view_market.setBackgroundResource(marketBean.getMarketLogoResId());
            text_view_market.setText(marketBean.name);

            tab.setCustomView(inflate);
        });
        //要执行这一句才是真正将两者绑定起来
        mediator.attach();

        mViewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            //position当前选中的页面
            //positionOffset当前页面偏移的百分比
            //positionOffsetPixels当前页面偏移的像素位置
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);

                current_position = position;

                if (!isSetPageLimit) {
                    // limitIndex is the market count and the division is integer. With 6 markets
                    // the threshold is 6/2 - 1 = 2, so selecting page 2 or later keeps all 6
                    // pages. With 3 markets it is 0, so the first selection does it.
                    if (position >= limitIndex / 2 - 1) {
                        mViewPager.setOffscreenPageLimit(limitIndex);
                        isSetPageLimit = true;
                        LogUtils.error(tag, "setOffscreenPageLimit " + limitIndex);
                    }
                }

                // Every tab gets a custom view from the mediator, so each label can be recolored:
                // one color for the selected position and another for the rest.
                for (int i = 0; i < mTabLayout.getTabCount(); i++) {
                    View customView = mTabLayout.getTabAt(i).getCustomView();
                    TextView text_view_market = customView.findViewById(R.id.text_view_market);
                    if (position == i) {
                        text_view_market.setTextColor(Color.parseColor("#14305F"));
                    } else {
                        text_view_market.setTextColor(Color.parseColor("#8E8E8E"));
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // state的状态有三个，
                // SCROLL_STATE_DRAGGING=1 拖放滚动中
                // SCROLL_STATE_SETTLING=2 自动滚动中
                // SCROLL_STATE_IDLE=0 滚动结束
                super.onPageScrollStateChanged(state);
            }
        });

    }


    private class ViewPagerFragmentAdapter extends FragmentStateAdapter {

        public ViewPagerFragmentAdapter(FragmentActivity fragmentActivity) {
            super(fragmentActivity);
        }

        public ViewPagerFragmentAdapter(Fragment fragment) {
            // Uses the child fragment manager and the view lifecycle, so the pages follow this
            // fragment's view rather than its host activity.
            super(fragment.getChildFragmentManager(), fragment.getViewLifecycleOwner().getLifecycle());
        }

        @Override
        public Fragment createFragment(int position) {
            final MarketBean marketBean = marketList.get(position);
            TemplateSubFragment fragment = new TemplateSubFragment(marketBean);
            map_fragment.put(position, fragment);
            return fragment;
        }

        @Override
        public int getItemCount() {
            return marketList.size();
        }
    }


    /**
     * Does nothing until the current page's fragment has been created and recorded in
     * map_fragment.
     */
    public void search() {
        if (map_fragment.get(current_position) != null) {
            map_fragment.get(current_position).getData(true);
        }
    }

    public void search(String subject, String defaultSet) {
        if (map_fragment.get(current_position) != null) {
            map_fragment.get(current_position).search(subject, defaultSet);
        }
    }


    public TemplateTabFragment() {
        marketList = SpeedgoApplication.getMarketList();
        limitIndex = marketList.size();
    }
}
