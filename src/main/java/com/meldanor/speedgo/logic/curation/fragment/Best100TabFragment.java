/*
 * Shows a swipeable row of market tabs, one Best100SubFragment page per market, above a
 * year-and-month picker that steps one month at a time. Every page gets the same Best100TabBean,
 * and the arrow handlers rewrite its fields before sending the "Action_Best_100_Search" local
 * broadcast. The chosen month is kept as the offset month_p_m from the point one year before
 * today. For non-VIP users the arrows clamp that offset to max_select_month either way and open
 * SubscribeInfoActivity instead. The constructor fills marketList before the adapter and tab
 * mediator read it by position, and initDate needs the views bound first.
 */
package com.meldanor.speedgo.logic.curation.fragment;

import android.content.Intent;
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
import com.meldanor.speedgo.logic.subscribe.activity.SubscribeInfoActivity;
import com.meldanor.speedgo.utils.LogUtils;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class Best100TabFragment extends AppFragment
{
	/**
	 * One instance is passed to every page the adapter creates, so the handlers change its fields
	 * rather than replacing the object.
	 */
	public Best100TabBean best100TabBean = new Best100TabBean();
	public class Best100TabBean{
		public String dateReg = "";
		public String year = "";
		public String month = "";
	}
	public ViewPager2 mViewPager;
	public TabLayout mTabLayout;
	ImageView image_view_right;
	ImageView image_view_left;
	TextView text_view_year;
	TextView text_view_month;
	public int current_position;
	public String current_date = "";

	/**
	 * Pages keyed by tab position; a later createFragment for the same position overwrites the
	 * earlier entry.
	 */
	public HashMap<Integer, Best100SubFragment> map_fragment = new HashMap<Integer, Best100SubFragment>();
	/**
	 * "yyyy" gives a four-digit year and "MM" a zero-padded month such as "03".
	 */
	SimpleDateFormat format = new SimpleDateFormat("yyyy");
	SimpleDateFormat format2 = new SimpleDateFormat("MM");
	
	boolean isSetPageLimit = false;
	/**
	 * Page count including the "all" entry, set in the constructor.
	 */
	int limitIndex = 0;
	/**
	 * Months added to the date one year back; starts at 0.
	 */
	int month_p_m;

	public Best100TabFragment() {
		// Required empty public constructor
		marketList = SpeedgoApplication.getMarketList();
		// The "all" entry goes in at index 0, so tab 0 covers all markets and every market from
		// getMarketList shifts up one position; limitIndex is taken after the insert.
		MarketBean marketBean = new MarketBean();
		marketBean.code = "all";
		marketBean.name = "전체";
		marketList.add(0, marketBean);// entry for all markets
		limitIndex = marketList.size();
	}
	/**
	 * This initializer runs before the constructor body, which then replaces the list.
	 */
	List<MarketBean> marketList = new ArrayList<MarketBean>();
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		View view = inflater.inflate(R.layout.fragment_best_100_tab,container, false);
		return view;
	}		
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		// The handlers only check this bound for non-VIP users, so in practice it limits them to
		// one month either side.
		if (getAppConstants().isVip(getCurrContext())) {
			max_select_month = 3;
		}else{
			max_select_month = 1;
		}
		
		mViewPager = view.findViewById(R.id.viewpager);
		mTabLayout = view.findViewById(R.id.tabs);
		
		image_view_left = view.findViewById(R.id.image_view_left);
		image_view_right = view.findViewById(R.id.image_view_right);
		text_view_year = view.findViewById(R.id.text_view_year);
		text_view_month = view.findViewById(R.id.text_view_month);

		// With max_select_month 1, the offset goes from 0 to -1; the next press gives -2, and -2 +
		// 1 < 0 resets it to -1 and opens the subscription screen without changing the shown
		// month.
		image_view_left.setOnClickListener(clicked_view -> {
			month_p_m--;
			if( ! getAppConstants().isVip(getActivity())){
				if(month_p_m + max_select_month < 0){
					month_p_m = - max_select_month;
					startActivity(new Intent(getCurrContext(), SubscribeInfoActivity.class));
					return;
				}
			}
				
			// Target is today minus one year plus month_p_m months; Calendar carries across year
			// ends, so an offset of -2 when the current month is 01 gives month 11 two years back.
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(new Date());
			calendar.add(calendar.YEAR, -1);
			calendar.add(calendar.MONTH, 0);
			calendar.add(calendar.MONTH, month_p_m);
			Date date_year = calendar.getTime();
			String year = format.format(date_year);
			Date date_month = calendar.getTime();
			String month = format2.format(date_month);
			text_view_year.setText(year);
			text_view_month.setText(month);
			best100TabBean.dateReg =year + "-" +month;
			best100TabBean.year = year;
			best100TabBean.month = month;
			// Sent only after the bean is updated, so anything reading it on this action sees the
			// new month.
			sendLocalBroadcast("Action_Best_100_Search");
		});
		// Mirror of the left arrow: with max_select_month 1, an offset of 2 is reset to 1 and the
		// subscription screen opens.
		image_view_right.setOnClickListener(clicked_view -> {
			month_p_m++;
			if( ! getAppConstants().isVip(getActivity())){
				if(month_p_m > max_select_month){
					month_p_m = max_select_month;
					startActivity(new Intent(getCurrContext(), SubscribeInfoActivity.class));
					return;
				}
			}
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(new Date());
			calendar.add(calendar.YEAR, -1);
			calendar.add(calendar.MONTH, 0);
			calendar.add(calendar.MONTH, month_p_m);
			Date date_year = calendar.getTime();
			String year = format.format(date_year);
			Date date_month = calendar.getTime();
			String month = format2.format(date_month);
			text_view_year.setText(year);
			text_view_month.setText(month);
			best100TabBean.dateReg =year + "-" +month;
			best100TabBean.year = year;
			best100TabBean.month = month;
			sendLocalBroadcast("Action_Best_100_Search");
		});
		ViewPagerFragmentAdapter viewpager_adapter = new ViewPagerFragmentAdapter(getActivity());
		mViewPager.setAdapter(viewpager_adapter);
		// Attached after setAdapter; each tab's custom view is built from marketList at the same
		// position the adapter uses, so tabs and pages line up.
		TabLayoutMediator mediator = new TabLayoutMediator(mTabLayout, mViewPager,
				(tab, position) -> {
					View tabView = LayoutInflater.from(getContext()).inflate(R.layout.item_tab_market, null);
					ImageView image_view_market = tabView.findViewById(R.id.image_view_market);
					TextView text_view_market = tabView.findViewById(R.id.text_view_market);
					MarketBean marketBean = marketList.get(position);
					image_view_market.setBackgroundResource(marketBean.getMarketLogoResId());
					text_view_market.setText(marketBean.name);
					tab.setCustomView(tabView);
				});
		mediator.attach();
		
		mViewPager.registerOnPageChangeCallback( new ViewPager2.OnPageChangeCallback() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				super.onPageScrolled(position, positionOffset, positionOffsetPixels);
			}

			@Override
			public void onPageSelected(int position) {
				super.onPageSelected(position);
				current_position = position;
				if(!isSetPageLimit){
					// keep all pages alive once the user has moved past about half of them
					if(position >= limitIndex /2 -1){
						mViewPager.setOffscreenPageLimit(limitIndex);
						isSetPageLimit = true;
						LogUtils.error(tag, "setOffscreenPageLimit " + limitIndex);
					}
				}
				for(int i = 0; i < mTabLayout.getTabCount(); i++){
					// Relies on every tab having the custom view set by the mediator.
					TextView tabView = mTabLayout.getTabAt(i).getCustomView().findViewById(R.id.text_view_market);
					if(position == i) {
						tabView.setTextColor(Color.parseColor("#14305F"));
					}else {
						tabView.setTextColor(Color.parseColor("#8E8E8E"));
					}
				}
			}

			@Override
			public void onPageScrollStateChanged(int state) {
				super.onPageScrollStateChanged(state);
			}
		});
		initDate();
	}
	/**
	 * The year is read after one subtraction; the second subtraction cannot change the month, so
	 * the result is last year with the current month, the same as offset 0 in the arrow handlers,
	 * and no broadcast is sent.
	 */
	void initDate(){
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(new Date());
		calendar.add(calendar.YEAR, -1);
		Date date_year = calendar.getTime();
		String year = format.format(date_year);
		calendar.add(calendar.YEAR, -1);
		calendar.add(calendar.MONTH, 0);
		Date date_month = calendar.getTime();
		String month = format2.format(date_month);
		text_view_year.setText(year);
		text_view_month.setText(month);
		best100TabBean.dateReg =year + "-" +month;
		best100TabBean.year = year;
		best100TabBean.month = month;
	}
	
	private class ViewPagerFragmentAdapter extends FragmentStateAdapter {

		public ViewPagerFragmentAdapter(FragmentActivity fragmentActivity) {
			super(fragmentActivity);
		}
		
		@Override
		public Fragment createFragment(int position) {
			MarketBean marketBean = marketList.get(position);
			// Each page gets its own market but the shared date bean.
			Best100SubFragment fragment = new Best100SubFragment(marketBean, best100TabBean);
			map_fragment.put(position, fragment);
			return fragment;
		}

		@Override
		public int getItemCount() {
			// Includes the "all" entry at position 0.
			return marketList.size();
		}
		
	}
	/**
	 * This default is overwritten in onViewCreated.
	 */
	private int max_select_month = 3;
}
