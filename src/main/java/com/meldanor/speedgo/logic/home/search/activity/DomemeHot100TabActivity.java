/*
 * Shows a tab strip over a ViewPager2 with one product-list fragment per category from
 * DomemeHotBean.getDomemeHotBeanList. initTab builds a custom tab view and a fragment for each
 * entry and stores the fragment under its position in fragmentSparseArray, which the pager's
 * adapter serves from. The mediator links tab selection with page swipes, and a tab listener
 * restyles tabs as they are selected. After the user reaches the middle of the pages, the pager
 * keeps every page alive.
 */
package com.meldanor.speedgo.logic.home.search.activity;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.meldanor.speedgo.AppActivity;
import com.meldanor.speedgo.R;
import com.meldanor.speedgo.logic.home.search.bean.DomemeHotBean;
import com.meldanor.speedgo.logic.home.search.fragment.DomemeRenqiProductListFragment;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

import java.util.List;

public class DomemeHot100TabActivity extends AppActivity {
    ViewPager2 mViewPager;
    TabLayout mTabLayout;
    ImageButton image_button_back;
    List<DomemeHotBean> tabList;
    SparseArray<Fragment> fragmentSparseArray;
    /**
     * Set once, so the offscreen limit is raised at most one time.
     */
    boolean isSetPageLimit = false;
    /**
     * Number of categories, used both as the threshold base and as the offscreen page limit.
     */
    int limitIndex = 0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_domeme_hot_100);
        tabList = DomemeHotBean.getDomemeHotBeanList();
        fragmentSparseArray = new SparseArray<>();
        limitIndex = tabList.size();

        mViewPager = findViewById(R.id.viewpager);
        mTabLayout = findViewById(R.id.tabs);
        image_button_back = findViewById(R.id.image_button_back);
        mViewPager.setAdapter(new ViewPagerFragmentAdapter(getActivity()));
        // Attached while fragmentSparseArray is still empty, so the mediator's initial tab rebuild
        // adds no tabs and the custom tabs that initTab adds afterwards stay.
        new TabLayoutMediator(mTabLayout, mViewPager,null).attach();
        mViewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback(){
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // Once the user pages past the middle, keep all pages alive
                if (!isSetPageLimit){
                    // With 10 tabs the threshold is 10/2 - 1 = 4, so selecting page 4 or later
                    // sets the limit to 10; with a single tab the threshold is -1 and the first
                    // selection triggers it.
                    if (position >= (limitIndex/2 - 1)){
                        mViewPager.setOffscreenPageLimit(limitIndex);
                        isSetPageLimit = true;
                    }
                }
            }
        });
        initTab(mTabLayout,tabList);
        image_button_back.setOnClickListener((View v)->{
            finish();
        });

    }

    private void initTab(TabLayout tabsHot100, List<DomemeHotBean> tabData){
        if(tabData ==null || tabData.size() == 0){
            return;
        }
        for (DomemeHotBean itemVal:tabData) {
            // indexOf returns the first equal entry, so two equal entries share one index and the
            // later fragment replaces the earlier one.
            int index = tabData.indexOf(itemVal);
            TabLayout.Tab tabHot100 = tabsHot100.newTab();
            tabHot100.setCustomView(R.layout.item_tab_base);

            TextView textView = tabHot100.getCustomView().findViewById(R.id.text_view);
            ImageView imageView = tabHot100.getCustomView().findViewById(R.id.image_view);

            textView.setText(itemVal.getTitle());
            imageView.setImageResource(itemVal.getIcon());

            tabsHot100.addTab(tabHot100);
            // Fragments are created up front with their category, and the adapter hands out these
            // same instances.
            Fragment fragment = new DomemeRenqiProductListFragment(itemVal.getCate());
            fragmentSparseArray.put(index,fragment);
        }


        // Added after the tabs, so the automatic selection of the first tab during addTab is not
        // seen; tabs that were never selected keep the look from item_tab_base until they are
        // first unselected.
        tabsHot100.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                setTab(tab, "#14305F", Typeface.BOLD);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                setTab(tab, "#8E8E8E", Typeface.NORMAL);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                // Styled like a selection because the explicit select below hits the
                // already-selected first tab and arrives here.
                setTab(tab, "#14305F", Typeface.BOLD);
            }
        });

        // If this throws, the error is printed and the first tab stays unstyled.
        try {
            tabsHot100.selectTab(tabsHot100.getTabAt(0));
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    private void setTab(TabLayout.Tab tab,String color,int fontType){
        TextView textView = tab.getCustomView().findViewById(R.id.text_view);
        ImageView imageView = tab.getCustomView().findViewById(R.id.image_view);

        int colorInt = Color.parseColor(color);
        textView.setTypeface(null,fontType);
        textView.setTextColor(colorInt);
        // The icon is tinted with the same color as the text.
        imageView.setColorFilter(colorInt);
    }
    private class ViewPagerFragmentAdapter extends FragmentStateAdapter{
        public ViewPagerFragmentAdapter(@NonNull FragmentActivity fragmentActivity) {
            super(fragmentActivity);
        }
        @NonNull
        @Override
        public Fragment createFragment(int position) {
            // Returns the prebuilt fragment for this position rather than a new one.
            return fragmentSparseArray.get(position);
        }

        @Override
        public int getItemCount() {
            return fragmentSparseArray.size();
        }
    }


}
