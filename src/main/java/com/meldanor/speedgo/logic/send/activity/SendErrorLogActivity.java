/*
 * Shows the failed send requests of a finished send job, with one tab per market that has
 * failures. onCreate reads the job name and calls readDB. readDB loads the job under the shared
 * database lock, requires state 1, decodes job.market_json into MarketBean objects and keeps only
 * markets with a failure count above zero. initView then binds a ViewPager2 whose adapter builds
 * one SendErrorSubFragment per kept market. A TabLayoutMediator gives each tab a custom
 * logo-and-name view. marketList is shared by the tabs and the adapter, so it must be filled
 * before initView runs.
 */
package com.meldanor.speedgo.logic.send.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.meldanor.speedgo.AppActivity;
import com.meldanor.speedgo.R;
import com.meldanor.speedgo.SpeedgoApplication;
import com.meldanor.speedgo.base.room.send.SendJob;
import com.meldanor.speedgo.base.room.send.dao.SendJobDao;
import com.meldanor.speedgo.base.room.send.dao.SendRequestDao;
import com.meldanor.speedgo.bean.MarketBean;
import com.meldanor.speedgo.logic.send.fragment.SendErrorSubFragment;
import com.meldanor.speedgo.utils.LogUtils;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SendErrorLogActivity extends AppActivity {

    public TabLayout mTabLayout;
    public ViewPager2 mViewPager;
    public int current_position;
    public ImageButton image_button_close;

    /**
     * Puts the job name under the "JobName" key that onCreate and onNewIntent read.
     */
    public static void startActivity(Context context,String jobName) {
        Intent intent = new Intent(context,SendErrorLogActivity.class);
        intent.putExtra("JobName", jobName);
        context.startActivity(intent);
    }

    /**
     * Filled by createFragment, keyed by page position. A fragment built again for the same
     * position replaces the earlier entry.
     */
    public HashMap<Integer, Fragment> map_fragment = new HashMap<Integer, Fragment>();
    /**
     * The offscreen page limit is raised only once. limitIndex holds the number of tabs.
     */
    boolean isSetPageLimit = false;
    int limitIndex = 0;
    List<MarketBean> marketList = new ArrayList<>();
    String jobName = "";

    SendJobDao sendJobDao;
    SendJob job;
    SendRequestDao sendRequestDao;
    /**
     * The DAOs are taken from the application's static database when the activity object is
     * constructed, before onCreate.
     */
    public SendErrorLogActivity(){
        sendJobDao = SpeedgoApplication.appDatabase.sendJobDao();
        sendRequestDao = SpeedgoApplication.appDatabase.sendRequestDao();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send_error_log);
        jobName = getIntent().getStringExtra("JobName");

        mViewPager = findViewById(R.id.viewpager);
        mTabLayout = findViewById(R.id.tabs);

        image_button_close = findViewById(R.id.image_button_close);
        image_button_close.setOnClickListener(view -> {
            finish();
        });
        // The database reads in readDB run synchronously inside onCreate.
        readDB();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only jobName is updated. readDB is not run again, so the existing tabs stay as they are.
        jobName = intent.getStringExtra("JobName");
    }


    void initView() {
        mViewPager.setAdapter(new ViewPagerFragmentAdapter(getActivity()));
        TabLayoutMediator mediator = new TabLayoutMediator(mTabLayout, mViewPager, (tab, position) -> {
            View inflate = LayoutInflater.from(getCurrContext()).inflate(R.layout.item_tab_market, null);
            ImageView imageViewMarket = inflate.findViewById(R.id.image_view_market);
            TextView textViewMarket= inflate.findViewById(R.id.text_view_market);
            // Tab positions index marketList in the same order the adapter uses for its fragments.
            MarketBean marketBean = marketList.get(position);
            imageViewMarket.setBackgroundResource(marketBean.getMarketLogoResId());
            textViewMarket.setText(marketBean.name);
            tab.setCustomView(inflate);
        });
        mediator.attach();
        //set offscreen page limit on pref position
        mViewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                current_position = position;
                // Integer division sets the threshold. With 6 markets it is 6/2-1 = 2. With 1
                // market it is -1, so the first selected page already sets the limit to cover
                // every tab.
                if (!isSetPageLimit && position >= (limitIndex / 2 - 1)) {
                    mViewPager.setOffscreenPageLimit(limitIndex);
                    isSetPageLimit = true;
                    LogUtils.error(tag, "setOffscreenPageLimit " + limitIndex);
                }
                //设置标题选中时样式
                for (int i = 0; i < mTabLayout.getTabCount(); i++) {
                    // This relies on every tab having the custom view the mediator set.
                    TextView textViewMarket= mTabLayout.getTabAt(i).getCustomView().findViewById(R.id.text_view_market);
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

    void readDB(){
        try{
            boolean isJobFinish;
            // The lock covers only the query and the state read. A missing job gives a null job,
            // and the NullPointerException is handled by the catch below with a toast.
            synchronized (SpeedgoApplication.DATABASE_LOCK) {
                job = sendJobDao.findByName(jobName);
                // state 1 marks a finished job
                isJobFinish = job.state == 1;
            }
            // Returning here skips initView, so the pager and tabs stay empty.
            if(!isJobFinish){
                showToast("job is not finish");
                return;
            }
        }catch(Exception e){
            e.printStackTrace();
            LogUtils.error("读取数据库失败 " + e.getMessage());
            showToast("读取数据库失败");
            return;
        }
        try{
            Gson gson = new Gson();
            Type listType = new TypeToken<List<MarketBean>>() {
            }.getType();
            // A null market_json makes fromJson return null. The loop then throws, and the outer
            // catch only logs it.
            List<MarketBean> marketBeanList = gson.fromJson(job.market_json, listType);
            for(MarketBean marketBean : marketBeanList){
                marketBean.name = MarketBean.getMarketNameForCode(marketBean.code);
                try{
                    // A failed count query only skips that market, and the remaining markets are
                    // still checked.
                    int failCount = sendRequestDao.getTotalFailByJobId(job.id, marketBean.code);
                    if(failCount > 0){
                        marketList.add(marketBean);
                    }
                }catch(Exception e){
                    e.printStackTrace();
                }
            }
            // Set before initView so that the page callback uses the final tab count.
            limitIndex = marketList.size();
            initView();
        }catch(Exception e){
            e.printStackTrace();
            LogUtils.error(e.getMessage());
        }
    }

    private class ViewPagerFragmentAdapter extends FragmentStateAdapter {

        public ViewPagerFragmentAdapter(FragmentActivity fragmentActivity) {
            super(fragmentActivity);
        }

        @Override
        public Fragment createFragment(int position) {
            SendErrorSubFragment fragment = SendErrorSubFragment.newInstance(marketList.get(position),jobName);
            map_fragment.put(position, fragment);
            return fragment;
        }

        @Override
        public int getItemCount() {
            return marketList.size();
        }

    }
}
