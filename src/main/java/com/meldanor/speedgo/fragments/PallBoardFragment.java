/*
 * Hosts a tabbed pager of eight board pages, one per market code, with a ViewPager2 linked to a
 * TabLayout. onViewCreated sets the adapter and builds each tab's custom view from a logo and a
 * title. It then registers a page callback that recolors the tab labels and records the selected
 * position and its market code in current_position and market. The inner adapter creates one
 * PallBoardSubFragment per position, passes the same code as its "market" argument, and records
 * the page in map_fragment so other code can reach it by index. The static _instance is set each
 * time the view is created, and the popup dismiss callback restores full window opacity.
 */
package com.meldanor.speedgo.fragments;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.meldanor.speedgo.Constants;
import com.meldanor.speedgo.R;
import com.meldanor.speedgo.customview.CustomProgressDialog;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

import java.util.HashMap;

public class PallBoardFragment extends Fragment implements PopupWindow.OnDismissListener {

    private Constants _constants = Constants.getInstance();
    /**
     * Static handle to the instance whose view was created most recently. It is assigned in
     * onViewCreated, so it stays null until a view first exists, and nothing here clears it.
     */
    public static PallBoardFragment _instance = null;

    public ViewPager2 mViewPager;
    public TabLayout mTabLayout;
    /**
     * Tab titles by position. Their length fixes the page count, the offscreen limit and the tab
     * count, and the logo and market-code chains below expect exactly these eight positions.
     */
    private String[] titles = new String[]{"스마트스토어", "쿠팡", "11번가", "롯데ON", "위메프", "옥션", "G마켓", "인터파크쇼핑"};

    /**
     * Index of the page last reported by onPageSelected; it stays 0 until the first callback
     * arrives.
     */
    public int current_position;
    /**
     * Holds whichever sub-page the adapter created most recently, which need not be the page on
     * screen.
     */
    public PallBoardSubFragment pallBoardSubFragment = null;
    /**
     * Market code of the selected page, matching the argument given to that page; it starts at
     * "ss" to agree with position 0.
     */
    public String market = "ss";
    CustomProgressDialog progressDialog;

    /**
     * Position-to-page map filled by createFragment; a page created again for the same position
     * replaces the earlier entry.
     */
    public HashMap<Integer, PallBoardSubFragment> map_fragment = new HashMap<Integer, PallBoardSubFragment>();

    /**
     * Dims or restores the whole activity window by rewriting its alpha, so the fragment must be
     * attached for getActivity() to return the host. For example, 0.5f makes the window half
     * transparent and 1f makes it fully opaque.
     */
    public void setBackgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getActivity().getWindow().setAttributes(lp);
    }

    @Override
    public void onDismiss() {
        // Popups that use this fragment as their dismiss listener can leave the window dimmed;
        // resetting the alpha to 1f undoes that.
        setBackgroundAlpha(1f);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The container is passed only so the inflated root gets matching layout params; attaching
        // the view is left to the fragment manager.
        return inflater.inflate(R.layout.fragment_question, container, false);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        _instance = PallBoardFragment.this;
        mViewPager = view.findViewById(R.id.viewpager);
        mTabLayout = view.findViewById(R.id.tabs);
        // A limit equal to the page count lets the pager create and keep every page, so all eight
        // sub-pages exist once the pager has laid out.
        mViewPager.setOffscreenPageLimit(titles.length);

        // The adapter must be set before the mediator attaches, because TabLayoutMediator reads
        // the adapter's item count when attach() runs.
        mViewPager.setAdapter(new ViewPagerFragmentAdapter(getActivity()));
        // Runs once per tab while attach() builds the tab list, giving each tab a custom view that
        // holds a logo and a title.
        new TabLayoutMediator(mTabLayout, mViewPager, (tab, position) -> {
            @SuppressLint("InflateParams")
            View view1 = LayoutInflater.from(getContext()).inflate(R.layout.item_tab_market, null);
            ImageView iv;
            iv = view1.findViewById(R.id.image_view_market);

            // Positions map to logo drawables in tab order. A position above 7 would get no logo,
            // and titles[position] below would throw for it.
            if (position == 0) {
                iv.setBackgroundResource(R.drawable.log_1);
            }
            else if (position == 1) {
                iv.setBackgroundResource(R.drawable.log_2);
            }
            else if (position == 2) {
                iv.setBackgroundResource(R.drawable.log_3);
            }
            else if (position == 3) {
                iv.setBackgroundResource(R.drawable.log_5);
            }
            else if (position == 4) {
                iv.setBackgroundResource(R.drawable.log_6);
            }
            else if (position == 5) {
                iv.setBackgroundResource(R.drawable.log_7);
            }
            else if (position == 6) {
                iv.setBackgroundResource(R.drawable.log_8);
            }
            else if (position == 7) {
                iv.setBackgroundResource(R.drawable.log_10);
            }

            final TextView tv = view1.findViewById(R.id.text_view_market);
            tv.setText(titles[position]);
            tab.setCustomView(view1);
        }).attach();

        mViewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // Stored so other code can ask which page is visible.
                current_position = position;

                // Every tab is recolored on each selection, so only the selected label is dark and
                // all the others are grey. This relies on the custom view the mediator gave each
                // tab; without it getCustomView() would return null.
                for (int i = 0; i < mTabLayout.getTabCount(); i++) {
                    View v = mTabLayout.getTabAt(i).getCustomView();
                    final TextView tv = (TextView) v.findViewById(R.id.text_view_market);
                    if (position == i) {
                        tv.setTextColor(Color.parseColor("#14305F"));
                    } else {
                        tv.setTextColor(Color.parseColor("#8E8E8E"));
                    }
                }

                // Maps the position to the same code the adapter gave that page; for example,
                // selecting position 4 sets market to "wmp". An unmatched position leaves the
                // previous code in place.
                if (position == 0) {
                    market = "ss";
                } else if (position == 1) {
                    market = "cp";
                } else if (position == 2) {
                    market = "es";
                } else if (position == 3) {
                    market = "lo";
                } else if (position == 4) {
                    market = "wmp";
                } else if (position == 5) {
                    market = "iac";
                } else if (position == 6) {
                    market = "gmkt";
                } else if (position == 7) {
                    market = "itp";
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

    /**
     * Creates the dialog on first use and reuses it afterwards; the transparent background and the
     * non-cancelable flag are applied only at creation.
     */
    private void showProgressDialog() {
        if (progressDialog == null) {
            progressDialog = new CustomProgressDialog(getContext());
            progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            progressDialog.setCancelable(false);
        }
        progressDialog.show();
    }

    /**
     * Does nothing when the dialog was never created or is already hidden.
     */
    private void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onDestroy() {
        // Closes any dialog still showing while the fragment is being destroyed.
        dismissProgressDialog();
        super.onDestroy();
    }


    /**
     * Supplies one sub-page per tab position, and the page count comes from titles.
     */
    private class ViewPagerFragmentAdapter extends FragmentStateAdapter {

        /**
         * Pages are created against this fragment's child manager and view lifecycle, not the
         * activity's fragment manager.
         */
        public ViewPagerFragmentAdapter(FragmentActivity frag) {
            // getViewLifecycleOwner() is only available once the view exists, so this adapter can
            // be built only from onViewCreated or later.
            super(PallBoardFragment.this.getChildFragmentManager(), PallBoardFragment.this.getViewLifecycleOwner().getLifecycle());
        }

        @NonNull
        @Override
        public Fragment createFragment(int position) {
            // Each case builds a new page whose "market" argument carries the code for its tab;
            // for example, position 2 gets "es". The default branch falls back to "ss", as
            // position 0 does.
            switch (position) {
                case 0:
                    pallBoardSubFragment = new PallBoardSubFragment();
                    Bundle bd_0 = new Bundle();
                    bd_0.putString("market", "ss");
                    pallBoardSubFragment.setArguments(bd_0);

                    // Recording the page here lets other code fetch it by tab index; when the
                    // pager recreates this position, the newer instance replaces the old one.
                    map_fragment.put(position, pallBoardSubFragment);

                    return pallBoardSubFragment;
                case 1:
                    pallBoardSubFragment = new PallBoardSubFragment();
                    Bundle bd_1 = new Bundle();
                    bd_1.putString("market", "cp");
                    pallBoardSubFragment.setArguments(bd_1);

                    map_fragment.put(position, pallBoardSubFragment);

                    return pallBoardSubFragment;
                case 2:
                    pallBoardSubFragment = new PallBoardSubFragment();
                    Bundle bd_2 = new Bundle();
                    bd_2.putString("market", "es");
                    pallBoardSubFragment.setArguments(bd_2);

                    map_fragment.put(position, pallBoardSubFragment);

                    return pallBoardSubFragment;
                case 3:
                    pallBoardSubFragment = new PallBoardSubFragment();
                    Bundle bd_3 = new Bundle();
                    bd_3.putString("market", "lo");
                    pallBoardSubFragment.setArguments(bd_3);

                    map_fragment.put(position, pallBoardSubFragment);

                    return pallBoardSubFragment;
                case 4:
                    pallBoardSubFragment = new PallBoardSubFragment();
                    Bundle bd_4 = new Bundle();
                    bd_4.putString("market", "wmp");
                    pallBoardSubFragment.setArguments(bd_4);

                    map_fragment.put(position, pallBoardSubFragment);

                    return pallBoardSubFragment;
                case 5:
                    pallBoardSubFragment = new PallBoardSubFragment();
                    Bundle bd_5 = new Bundle();
                    bd_5.putString("market", "iac");
                    pallBoardSubFragment.setArguments(bd_5);

                    map_fragment.put(position, pallBoardSubFragment);

                    return pallBoardSubFragment;
                case 6:
                    pallBoardSubFragment = new PallBoardSubFragment();
                    Bundle bd_6 = new Bundle();
                    bd_6.putString("market", "gmkt");
                    pallBoardSubFragment.setArguments(bd_6);

                    map_fragment.put(position, pallBoardSubFragment);

                    return pallBoardSubFragment;
                case 7:
                    pallBoardSubFragment = new PallBoardSubFragment();
                    Bundle bd_7 = new Bundle();
                    bd_7.putString("market", "itp");
                    pallBoardSubFragment.setArguments(bd_7);

                    map_fragment.put(position, pallBoardSubFragment);

                    return pallBoardSubFragment;
                default:
                    pallBoardSubFragment = new PallBoardSubFragment();
                    Bundle bd = new Bundle();
                    bd.putString("market", "ss");
                    pallBoardSubFragment.setArguments(bd);

                    map_fragment.put(position, pallBoardSubFragment);

                    return pallBoardSubFragment;

            }
        }

        @Override
        public int getItemCount() {
            // Eight titles yield eight pages, at positions 0 through 7.
            return titles.length;
        }
    }
}
