/*
 * Shows five market partner screens as swipeable pages, each with its own tab that carries a logo
 * and a name. The insertion order of linkedHashMap sets the order of both the pages and the tabs.
 * The tab builder and the page adapter each turn a position into a map key the same way, so they
 * stay matched. A page-change callback raises the pager's offscreen limit once and recolors the
 * tab labels so the selected one stands out. goPage lets outside code jump to a page, and a lazily
 * built progress dialog is dismissed in onDestroy.
 */
package com.meldanor.speedgo.logic.market_partner.fragment;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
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
import com.meldanor.speedgo.Constants;
import com.meldanor.speedgo.R;
import com.meldanor.speedgo.base.bean.UserTypeBean;
import com.meldanor.speedgo.customview.CustomProgressDialog;
import com.meldanor.speedgo.utils.LogUtils;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

import java.util.LinkedHashMap;

public class MarketPartnerTabFragment extends AppFragment implements View.OnClickListener {
    private Constants _constants = Constants.getInstance();
    CustomProgressDialog progressDialog;
    public TabLayout mTabLayout;
    public ViewPager2 mViewPager;

    /**
     * Stays false until the offscreen limit has been raised, so the raise happens at most once.
     */
    boolean isSetPageLimit = false;
    /**
     * Holds the page count, set from the map size after the map is filled; 5 here.
     */
    int limitIndex = 0;
    /**
     * Updated on every page selection so outside code can read which page is showing.
     */
    public int current_position;
    /**
     * Maps each market key to its page fragment; put replaces an existing key, so the map stays at
     * five entries even if the view is created again.
     */
    LinkedHashMap<String, Fragment> linkedHashMap = new LinkedHashMap<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_market_partner, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // These keys are passed to UserTypeBean for each tab's logo and name, so they must be
        // types it knows.
        linkedHashMap.put("domeme",new DomemeFragment());
        linkedHashMap.put("eggdome",new EggdomeFragment());
        linkedHashMap.put("selpa",new SelpaFragment());
        linkedHashMap.put("domesin",new DomesinFragment());
        linkedHashMap.put("onchannel",new OnchannelFragment());

        limitIndex = linkedHashMap.size();
        mViewPager = view.findViewById(R.id.viewpager);
        mTabLayout = view.findViewById(R.id.tabs);

        // The adapter must be set before TabLayoutMediator.attach below, which throws if the pager
        // has no adapter.
        mViewPager.setAdapter(new ViewPagerFragmentAdapter(getActivity()));
        // Pass your TabLayout and ViewPager2 to this method to have it linked with each other.

        new TabLayoutMediator(mTabLayout, mViewPager,
                (tab, position) -> {
                    // Each tab gets its own inflated view; with a null parent, the layout params
                    // of the item root are not applied.
                    View tabView = LayoutInflater.from(getContext()).inflate(R.layout.item_tab_partnet, null);
                    ImageView imageView = tabView.findViewById(R.id.image_view_partner);
                    // LinkedHashMap의 key set을 배열로 변환
                    Object[] keysArray = linkedHashMap.keySet().toArray();
                    // Position 0 maps to the first key inserted ("domeme"), position 4 to
                    // "onchannel".
                    String type = keysArray[position].toString();
                    imageView.setBackgroundResource(UserTypeBean.getUserLogoResIdForType(type));
                    TextView textView = tabView.findViewById(R.id.text_view_partner);
                    textView.setText(UserTypeBean.getNameForType(type));
                    tab.setCustomView(tabView);
                })
                .attach();

        mViewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);

                current_position = position;
                // With limitIndex 5 the threshold is 5/2 - 1 = 1, so selecting page 1 or later
                // sets the limit to 5 and keeps every page alive from then on.
                if (!isSetPageLimit) {
                    if (position >= (limitIndex / 2 - 1)) {
                        mViewPager.setOffscreenPageLimit(limitIndex);
                        isSetPageLimit = true;

                        LogUtils.error(tag, "setOffscreenPageLimit " + limitIndex);
                    }
                }

                // getCustomView is non-null here because the mediator gave every tab a custom view
                // containing text_view_partner.
                for (int i = 0; i < mTabLayout.getTabCount(); i++) {
                    TabLayout.Tab tabItem = mTabLayout.getTabAt(i);
                    TextView textView = tabItem.getCustomView().findViewById(R.id.text_view_partner);
                    if (position == i) {
                        // Only the selected tab gets the first color; every other tab's label is
                        // reset to the second.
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

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onClick(View view) {
        int view_id = view.getId();
        switch (view_id) {
        }
    }


    /**
     * The dialog is created on first use and reused after that. It gets a transparent window
     * background and cannot be dismissed by the user.
     */
    private void showProgressDialog() {
        if (progressDialog == null) {
            progressDialog = new CustomProgressDialog(getContext());
            progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            progressDialog.setCancelable(false);
        }
        progressDialog.show();
    }

    private void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }


    /**
     * Jumps without animation. It does nothing before onViewCreated has set mViewPager, and
     * ViewPager2 clamps an out-of-range page into the valid range.
     */
    public void goPage(int page) {
        if (mViewPager != null) {
            mViewPager.setCurrentItem(page, false);
        }
    }

    @Override
    public void onDestroy() {
        // Runs before super so a dialog still showing is closed while the fragment is still
        // attached.
        dismissProgressDialog();
        super.onDestroy();
    }

    private class ViewPagerFragmentAdapter extends FragmentStateAdapter {
        public ViewPagerFragmentAdapter(FragmentActivity fragmentActivity) {
            // The fragmentActivity argument is not used; the pages are hosted by the child
            // fragment manager and tied to the view lifecycle.
            super(MarketPartnerTabFragment.this.getChildFragmentManager(),
                    MarketPartnerTabFragment.this.getViewLifecycleOwner().getLifecycle());
        }

        @Override
        public Fragment createFragment(int position) {
            // This returns the instance already stored in the map, not a new fragment, so each
            // position always yields the same object.
            Object[] keysArray = linkedHashMap.keySet().toArray();
            String type = keysArray[position].toString();
            return linkedHashMap.get(type);
        }

        @Override
        public int getItemCount() {
            return linkedHashMap.size();
        }
    }
}
