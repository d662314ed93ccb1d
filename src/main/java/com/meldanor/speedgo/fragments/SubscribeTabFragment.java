/*
 * Hosts the subscription screen as a two-page ViewPager2 with a TabLayout on top. The page count
 * and the tab labels both come from titles, and ViewPagerFragmentAdapter maps each position to a
 * fragment. onViewCreated wires the pager, its adapter and the tab mediator, and it also publishes
 * the instance through _instance. The class also holds helpers for dimming the window behind
 * popups and for a lazily created, non-cancelable progress dialog that is closed in onDestroy.
 */
package com.meldanor.speedgo.fragments;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.meldanor.speedgo.Constants;
import com.meldanor.speedgo.R;
import com.meldanor.speedgo.customview.CustomProgressDialog;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

/**
 * 구독관리: hosts two tabs, the payment history (SubscribeListFragment) and the automatic payment
 * management (SubscribeManageFragment).
 */
public class SubscribeTabFragment extends Fragment implements View.OnClickListener, PopupWindow.OnDismissListener
{

    /**
     * Static handle to the last instance whose view was created, so other code can reach it; it is
     * reassigned in onViewCreated.
     */
    public static SubscribeTabFragment _instance;
    private Constants _constants = Constants.getInstance();
    /**
     * The order of this array fixes the tab order and the page count, matching createFragment.
     */
    private String[] titles = {"결제내역확인", "자동결제관리"};

    /**
     * Null until onViewCreated runs, which is why goLastPage checks it before use.
     */
    public ViewPager2 mViewPager;
    public TabLayout mTabLayout;

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState)
    {
        return inflater.inflate(R.layout.fragment_subscribe, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        _instance = this;

        mViewPager = view.findViewById(R.id.viewpager);
        mTabLayout = view.findViewById(R.id.tabs);

        // With a limit equal to the page count (2), the page that is not shown stays alive, so
        // switching tabs does not rebuild it.
        mViewPager.setOffscreenPageLimit(titles.length);
        // The adapter is built on the hosting activity, so the pages use the activity's fragment
        // manager. It must be set before the mediator attaches, because TabLayoutMediator requires
        // an adapter at attach time.
        mViewPager.setAdapter(new ViewPagerFragmentAdapter(getActivity()));
        new TabLayoutMediator(mTabLayout, mViewPager, (tab, position) ->
        {
            // Each tab gets the custom item_tab_market layout, with the label taken from titles at
            // the same position the adapter uses.
            View tabView = LayoutInflater.from(getContext()).inflate(R.layout.item_tab_market, null);
            TextView text_view_market = (TextView) tabView.findViewById(R.id.text_view_market);
            text_view_market.setText(titles[position]);
            tab.setCustomView(tabView);
        }).attach();
        // Each override only calls super, so a page change adds no behaviour here.
        mViewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback()
        {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
            {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position)
            {
                super.onPageSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state)
            {
                super.onPageScrollStateChanged(state);
            }
        });
    }

    /**
     * Shows the last tab, 자동결제관리. MainActivity calls it a moment after switching here, once
     * the view exists.
     */
    public void goLastPage()
    {
        // titles.length - 1 is 1, which createFragment maps to SubscribeManageFragment.
        if (mViewPager != null) mViewPager.setCurrentItem(titles.length - 1);
    }

    @Override
    public void onClick(View view)
    {
        switch (view.getId())
        {

        }
    }

    /************************************************************************
     * HELPER FUNCTIONS
     ***********************************************************************/
    public void setBackgroundAlpha(float bgAlpha)
    {
        // Changes the alpha of the whole activity window, for example to dim it behind a popup;
        // getActivity() must be non-null, so the fragment has to be attached.
        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getActivity().getWindow().setAttributes(lp);
    }

    /**
     * Runs when a popup that uses this listener closes, and restores the window to full opacity.
     */
    @Override
    public void onDismiss()
    {
        setBackgroundAlpha(1f);
    }

    /**************************************************************
     * PROGRESS DIALOG
     *************************************************************/
    CustomProgressDialog progressDialog;
    /**
     * The dialog is created once and then reused; a transparent window background leaves only its
     * own content visible, and setCancelable(false) stops the back key from closing it.
     */
    private void showProgressDialog()
    {
        if (progressDialog == null)
        {
            progressDialog = new CustomProgressDialog(getContext());
            progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            progressDialog.setCancelable(false);
        }
        progressDialog.show();
    }

    private void dismissProgressDialog()
    {
        // Only dismisses a dialog that exists and is showing, so calling this before any show does
        // nothing.
        if (progressDialog!=null && progressDialog.isShowing())
            progressDialog.dismiss();
    }

    @Override
    public void onDestroy()
    {
        // The dialog is closed before the fragment is destroyed, so its window does not outlive
        // the fragment.
        dismissProgressDialog();
        super.onDestroy();
    }

    /**
     * An inner class so that getItemCount can read titles from the enclosing fragment.
     */
    private class ViewPagerFragmentAdapter extends FragmentStateAdapter
    {
        public ViewPagerFragmentAdapter(FragmentActivity fa)
        {
            super(fa);
        }

        @Override
        public Fragment createFragment(int position)
        {
            switch (position)
            {
                // Position 1 is the manage page; position 0, and any other value, falls through to
                // the payment history list.
                case 1:
                    return new SubscribeManageFragment();
                case 0:
                default:
                    return new SubscribeListFragment();
            }
        }


        @Override
        public int getItemCount() { return titles.length; }
    }
}
