/*
 * Hosts an eight-page tabbed pager of OrderSubFragment pages, one per market code, and feeds those
 * pages data fetched from two server endpoints. onViewCreated wires the adapter, recovers page 0
 * after a state restore, builds the custom tab views, tracks the selected page in market, builds
 * the seller-ID popup, and then starts the config and e-money requests. Pages are shared through
 * map_fragment: the adapter fills it, the config response and the popup rows write into page 0,
 * and the e-money response writes into every page present. Network callbacks arrive off the main
 * thread and use runOnUiThread before touching views.
 */
package com.meldanor.speedgo.fragments;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.meldanor.speedgo.Constants;
import com.meldanor.speedgo.R;
import com.meldanor.speedgo.SpeedgoApplication;
import com.meldanor.speedgo.customview.CustomProgressDialog;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * Implements the popup dismiss listener so that onDismiss can restore the window dimming that
 * setBackgroundAlpha applies.
 */
public class OrderFragment extends Fragment implements PopupWindow.OnDismissListener {

    private View vSsid;
    public static OrderFragment _instance;
    private Constants _constants = Constants.getInstance();
    public ViewPager2 mViewPager;
    public TabLayout mTabLayout;
    /**
     * Tab labels in page order. Its length of 8 sets the page count, the offscreen limit and the
     * tab count, and position i pairs with the i-th market code in onPageSelected and
     * createFragment.
     */
    private String[] titles = {"스마트스토어", "쿠팡", "11번가", "롯데ON", "위메프", "옥션", "G마켓", "인터파크쇼핑"};
    /**
     * Holds whichever page createFragment built most recently and is overwritten on every call, so
     * it does not point to any particular market.
     */
    public OrderSubFragment orderSubFragment = null;
    public PopupWindow pwSsid;
    /**
     * Code of the selected page. It starts at ss to match page 0 before any selection event
     * arrives, and onPageSelected rewrites it.
     */
    public String market = "ss";
    /**
     * Five popup rows found in setPopupWindow. The config response fills them with seller IDs 1 to
     * 5, and clicking a row copies its text into page 0.
     */
    TextView text_view_ss_id1;
    TextView text_view_ss_id2;
    TextView text_view_ss_id3;
    TextView text_view_ss_id4;
    TextView text_view_ss_id5;
    /**
     * Filled by createFragment, keyed by page position, and by onViewCreated with a restored page
     * 0. A recreated page replaces its entry. The
     * popup handlers and the config response read key 0, so they expect page 0 to exist already.
     */
    public HashMap<Integer, OrderSubFragment> map_fragment = new HashMap<>();

    /**
     * Dims or restores the whole host activity window through its alpha attribute, where 1f is
     * fully opaque and 0.5f is half transparent. It needs an attached activity, because
     * getActivity() is dereferenced directly.
     */
    public void setBackgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getActivity().getWindow()
                .getAttributes();
        lp.alpha = bgAlpha; // 0.0-1.0
        getActivity().getWindow().setAttributes(lp);
    }

    @Override
    public void onDismiss() {
        // Puts the window back to full opacity when the popup closes, undoing any earlier lower
        // alpha.
        setBackgroundAlpha(1f);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_order, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Publishes the fragment whose view was created most recently, so a later view creation
        // replaces it.
        _instance = this;

        mViewPager = (ViewPager2) view.findViewById(R.id.viewpager);
        mTabLayout = (TabLayout) view.findViewById(R.id.tabs);

        // Lets pages up to eight positions away stay attached. With only eight pages, every page
        // is kept once it has been built instead of being recreated, so map_fragment keeps its
        // entries.
        mViewPager.setOffscreenPageLimit(titles.length);
        mViewPager.setAdapter(new ViewPagerFragmentAdapter(this));
        // After recreation, FragmentStateAdapter restores its pages without calling
        // createFragment, so map_fragment would be empty. This loop finds the restored page whose
        // market argument is ss and stores it under key 0, which the popup rows and the config
        // response need.
        for (Fragment page : getChildFragmentManager().getFragments()) {
            if (page instanceof OrderSubFragment && page.getArguments() != null
                    && "ss".equals(page.getArguments().getString("market"))) {
                map_fragment.put(0, (OrderSubFragment) page);
            }
        }

        // Runs once for each tab position. The position chooses a logo background and a label from
        // titles; for example, position 3 gets log_5 and titles[3]. A position outside 0 to 7
        // would keep no logo, but getItemCount never produces one.
        new TabLayoutMediator(mTabLayout, mViewPager, (tab, position) -> {
            LayoutInflater mInflater = LayoutInflater.from(getContext());
            // Inflated with no parent because the view only becomes part of the hierarchy through
            // tab.setCustomView.
            View tabItem = mInflater.inflate(R.layout.item_tab_market, null);

            ImageView image_view_market = tabItem.findViewById(R.id.image_view_market);
            if (position == 0) {
                image_view_market.setBackgroundResource(R.drawable.log_1);
            } else if (position == 1) {
                image_view_market.setBackgroundResource(R.drawable.log_2);
            } else if (position == 2) {
                image_view_market.setBackgroundResource(R.drawable.log_3);
            } else if (position == 3) {
                image_view_market.setBackgroundResource(R.drawable.log_5);
            } else if (position == 4) {
                image_view_market.setBackgroundResource(R.drawable.log_6);
            } else if (position == 5) {
                image_view_market.setBackgroundResource(R.drawable.log_7);
            } else if (position == 6) {
                image_view_market.setBackgroundResource(R.drawable.log_8);
            } else if (position == 7) {
                image_view_market.setBackgroundResource(R.drawable.log_10);
            }

            TextView text_view_market = tabItem.findViewById(R.id.text_view_market);
            text_view_market.setText(titles[position]);
            tab.setCustomView(tabItem);
        }).attach();

        mViewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // Recolors every tab label, giving the selected position the first color and all
                // others the second. This depends on each tab having the custom view the mediator
                // set, since getCustomView() is used without a null check.
                for (int i = 0; i < mTabLayout.getTabCount(); i++) {
                    TabLayout.Tab tabAt = mTabLayout.getTabAt(i);
                    View customView = tabAt.getCustomView();
                    TextView text_view_market = customView.findViewById(R.id.text_view_market);
                    if (position == i) {
                        text_view_market.setTextColor(Color.parseColor("#14305F"));
                    } else {
                        text_view_market.setTextColor(Color.parseColor("#8E8E8E"));
                    }
                }
                // Maps the position to the same code the adapter gave that page. For example,
                // selecting position 4 sets market to wmp, and position 7 sets itp.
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

        // Must run before getData: the config response writes into the popup rows, and those
        // fields are only assigned here.
        setPopupWindow();

        getData();

        getEmoney();
    }

    /**
     * Created lazily by showProgressDialog and reused for every later show.
     */
    CustomProgressDialog progressDialog;

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onStop() {
        super.onStop();

    }

    private void showProgressDialog() {
        // Built only once, with a transparent window background and cancel disabled, so only
        // dismissProgressDialog can hide it.
        if (progressDialog == null) {
            progressDialog = new CustomProgressDialog(getContext());
            progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            progressDialog.setCancelable(false);
        }
        progressDialog.show();
    }

    private void dismissProgressDialog() {
        // The guard makes this a no-op when the dialog was never created or is already hidden, so
        // getData's success and failure paths can both call it.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onDestroy() {
        // Closes the progress dialog and the popup before the fragment goes away, so neither stays
        // tied to a destroyed fragment. pwSsid is assigned in setPopupWindow during onViewCreated.
        dismissProgressDialog();
        pwSsid.dismiss();
        super.onDestroy();
    }

    public void showPop(View v) {
        // Drops the popup under v with no horizontal offset and 2 pixels of vertical offset.
        pwSsid.showAsDropDown(v, 0, 2);
    }

    void setPopupWindow() {
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        vSsid = inflater.inflate(R.layout.pop_ss_id2, null);

        // The final true makes the popup focusable, so it receives input while it is shown.
        pwSsid = new PopupWindow(vSsid, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);
        // Stretches the popup to the full screen width in pixels, whatever width the layout asks
        // for.
        pwSsid.setWidth(getResources().getDisplayMetrics().widthPixels);
        pwSsid.setHeight(LayoutParams.WRAP_CONTENT);
        pwSsid.setAnimationStyle(-1);
        // A background drawable together with outside-touchable lets a tap outside the popup close
        // it.
        pwSsid.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        pwSsid.setOutsideTouchable(true);

        text_view_ss_id1 = vSsid.findViewById(R.id.text_view_ss_id);
        text_view_ss_id2 = vSsid.findViewById(R.id.text_view_ss_id2);
        text_view_ss_id3 = vSsid.findViewById(R.id.text_view_ss_id3);
        text_view_ss_id4 = vSsid.findViewById(R.id.text_view_ss_id4);
        text_view_ss_id5 = vSsid.findViewById(R.id.text_view_ss_id5);

        text_view_ss_id1.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // An empty row is ignored. Rows stay blank until the config response fills them,
                // and a blank ID from the server also stays unclickable.
                if (!TextUtils.isEmpty(text_view_ss_id1.getText().toString())) {
                    // Sets page 0's label, sets both category and sstore to this row's code, and
                    // closes the popup. It then resets page to 1 and clears orders before getData,
                    // so the new fetch starts from the first page without rows left from the
                    // previous seller. This needs a key 0 entry in map_fragment.
                    map_fragment.get(0).text_view_ss_id.setText(text_view_ss_id1.getText().toString());
                    map_fragment.get(0).category = "0";
                    map_fragment.get(0).sstore = "0";
                    pwSsid.dismiss();
                    map_fragment.get(0).page = 1;
                    map_fragment.get(0).orders.clear();
                    map_fragment.get(0).getData();
                }
            }
        });
        // Same steps as the first row, writing code 2 into category and sstore.
        text_view_ss_id2.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (!TextUtils.isEmpty(text_view_ss_id2.getText().toString())) {
                    map_fragment.get(0).text_view_ss_id.setText(text_view_ss_id2.getText().toString());
                    map_fragment.get(0).category = "2";
                    map_fragment.get(0).sstore = "2";
                    pwSsid.dismiss();
                    map_fragment.get(0).page = 1;
                    map_fragment.get(0).orders.clear();
                    map_fragment.get(0).getData();
                }
            }
        });
        // Same steps, writing code 3.
        text_view_ss_id3.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (!TextUtils.isEmpty(text_view_ss_id3.getText().toString())) {
                    map_fragment.get(0).text_view_ss_id.setText(text_view_ss_id3.getText().toString());
                    map_fragment.get(0).category = "3";
                    map_fragment.get(0).sstore = "3";
                    pwSsid.dismiss();
                    map_fragment.get(0).page = 1;
                    map_fragment.get(0).orders.clear();
                    map_fragment.get(0).getData();
                }
            }
        });
        // Same steps, writing code 4.
        text_view_ss_id4.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (!TextUtils.isEmpty(text_view_ss_id4.getText().toString())) {
                    map_fragment.get(0).text_view_ss_id.setText(text_view_ss_id4.getText().toString());
                    map_fragment.get(0).category = "4";
                    map_fragment.get(0).sstore = "4";
                    pwSsid.dismiss();
                    map_fragment.get(0).page = 1;
                    map_fragment.get(0).orders.clear();
                    map_fragment.get(0).getData();
                }
            }
        });
        // Same steps, writing code 5.
        text_view_ss_id5.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (!TextUtils.isEmpty(text_view_ss_id5.getText().toString())) {
                    map_fragment.get(0).text_view_ss_id.setText(text_view_ss_id5.getText().toString());
                    map_fragment.get(0).category = "5";
                    map_fragment.get(0).sstore = "5";
                    pwSsid.dismiss();
                    map_fragment.get(0).page = 1;
                    map_fragment.get(0).orders.clear();
                    map_fragment.get(0).getData();
                }
            }
        });
    }

    /**
     * Fetches the account config while the blocking progress dialog is shown. On success it puts
     * the five seller IDs into the popup rows and the first ID into page 0's label. A failure
     * shows the exception message as a toast.
     */
    private void getData() {
        showProgressDialog();
        HttpUrl.Builder urlBuilder = HttpUrl.parse("https://api.example/api/v1/getConfig").newBuilder();
        String url = urlBuilder.build().toString();
        Constants.debug(url);

        OkHttpClient client = new OkHttpClient();
        // A GET request authorized with the bearer token that Constants provides for this context.
        Request request = new Request.Builder()
                .url(url)
                .addHeader("Content-Type", "application/json")
                .addHeader("Authorization", "Bearer " + _constants.getServerToken(getContext()))
                .build();

        // Sends the call on the application's shared OkHttp client. enqueue returns at once, and
        // the callback runs on a background thread.
        SpeedgoApplication.getInstance().okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                // Hidden before anything else so the non-cancelable dialog cannot stay on screen
                // after a network failure.
                dismissProgressDialog();
                e.printStackTrace();
                FragmentActivity activity = getActivity();
                // The fragment may be detached by the time the call fails; in that case no toast
                // is shown.
                if (activity == null) {
                    return;
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            _constants.showToast(getContext(), e.getMessage());
                        } catch (Exception h) {
                            h.printStackTrace();
                        }
                    }
                });
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                // Hidden on every response, successful or not, before the body is read.
                dismissProgressDialog();
                try {
                    if (response.isSuccessful()) {
                        // The config response carries market credentials, so it is not logged.
                        String responseBody = response.body().string();

                        // Any body containing the substring errors is treated as an error and
                        // passed to errorResponse without being parsed as JSON.
                        if (responseBody.contains("errors") == true) {
                            _constants.errorResponse(getContext(), responseBody);
                            return;
                        }

                        // getString and getJSONObject throw when a key is absent, and the outer
                        // catch swallows that. So a body missing any key read below skips the
                        // whole view update and leaves the popup rows unchanged.
                        JSONObject responseJSONObject = new JSONObject(responseBody);

                        String dmm_id = responseJSONObject.getString("dmm_id");
                        String dmm_key = responseJSONObject.getString("dmm_key");

                        String ssSwitch = responseJSONObject.getString("ssSwitch");
                        String cpSwitch = responseJSONObject.getString("cpSwitch");
                        String esSwitch = responseJSONObject.getString("esSwitch");
                        String sgSwitch = responseJSONObject.getString("sgSwitch");
                        String loSwitch = responseJSONObject.getString("loSwitch");

                        String wmpSwitch = responseJSONObject.getString("wmpSwitch");
                        String iacSwitch = responseJSONObject.getString("iacSwitch");
                        String gmktSwitch = responseJSONObject.getString("gmktSwitch");

                        JSONObject ssJsonObject = responseJSONObject.getJSONObject("ss");
                        String ssIDChk = ssJsonObject.getString("ssIDChk");
                        String ssShopID = ssJsonObject.getString("ssShopID");
                        String apiSellerId = ssJsonObject.getString("apiSellerId");
                        String sstoreID = ssJsonObject.getString("sstoreID");
                        String ssShopID2 = ssJsonObject.getString("ssShopID2");
                        String apiSellerId2 = ssJsonObject.getString("apiSellerId2");
                        String sstoreID2 = ssJsonObject.getString("sstoreID2");
                        String ssShopID3 = ssJsonObject.getString("ssShopID3");
                        String apiSellerId3 = ssJsonObject.getString("apiSellerId3");
                        String sstoreID3 = ssJsonObject.getString("sstoreID3");
                        String ssShopID4 = ssJsonObject.getString("ssShopID4");
                        String apiSellerId4 = ssJsonObject.getString("apiSellerId4");
                        String sstoreID4 = ssJsonObject.getString("sstoreID4");
                        String ssShopID5 = ssJsonObject.getString("ssShopID5");
                        String apiSellerId5 = ssJsonObject.getString("apiSellerId5");
                        String sstoreID5 = ssJsonObject.getString("sstoreID5");

                        JSONObject cpJsonObject = responseJSONObject.getJSONObject("cp");
                        String cpVendorId = cpJsonObject.getString("cpVendorId");
                        String cpAccessKey = cpJsonObject.getString("cpAccessKey");
                        String cpSecretKey = cpJsonObject.getString("cpSecretKey");
                        String cpVendorUserId = cpJsonObject.getString("cpVendorUserId");

                        JSONObject esJsonObject = responseJSONObject.getJSONObject("es");
                        String esUserId = esJsonObject.getString("esUserId");
                        String esApiKey = esJsonObject.getString("esApiKey");
                        String esType = esJsonObject.getString("esType");

                        JSONObject loJsonObject = responseJSONObject.getJSONObject("lo");
                        String loTrNo = loJsonObject.getString("loTrNo");
                        String loAdminAppKey = loJsonObject.getString("loAdminAppKey");

                        JSONObject wmpJsonObject = responseJSONObject.getJSONObject("wmp");
                        String wmp_partner_id = wmpJsonObject.getString("wmp_partner_id");
                        String wmp_partner_key = wmpJsonObject.getString("wmp_partner_key");

                        JSONObject iacJsonObject = responseJSONObject.getJSONObject("iac");
                        String iac_auction_id = iacJsonObject.getString("auctionId");

                        JSONObject gmktJsonObject = responseJSONObject.getJSONObject("gmkt");
                        String gmkt_id = gmktJsonObject.getString("gmarketId");

                        // View writes must run on the main thread, so the extracted IDs are passed
                        // in through this Runnable.
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // Row n receives seller ID n, for example row 3 gets
                                    // apiSellerId3. Page 0's label starts with the first ID, which
                                    // matches the first row.
                                    text_view_ss_id1.setText(apiSellerId);
                                    text_view_ss_id2.setText(apiSellerId2);
                                    text_view_ss_id3.setText(apiSellerId3);
                                    text_view_ss_id4.setText(apiSellerId4);
                                    text_view_ss_id5.setText(apiSellerId5);
                                    map_fragment.get(0).text_view_ss_id.setText(apiSellerId);
                                } catch (Exception h) {
                                    h.printStackTrace();
                                }

                            }
                        });
                    } else {
                        // A non-success status only closes the response. No message is shown, and
                        // the rows keep whatever text they had.
                        response.close();
                    }
                } catch (Exception h) {
                    h.printStackTrace();
                }
            }
        });
    }

    /**
     * Posts an empty form body to the e-money endpoint and shows the balance on every page that
     * exists. Unlike getData it shows no progress dialog, and it drops error bodies silently.
     */
    public void getEmoney() {
        HttpUrl.Builder urlBuilder = HttpUrl.parse("https://api.example/api/v1/getEmoney").newBuilder();
        String url = urlBuilder.build().toString();
        Constants.debug(url);

        RequestBody requestBody = new FormBody.Builder()
                .build();

        OkHttpClient client = new OkHttpClient();
        Request request = new Request.Builder()
                .url(url)
                .post(requestBody)
                .addHeader("Content-Type", "application/json")
                .addHeader("Authorization", "Bearer " + _constants.getServerToken(getContext()))
                .build();

        SpeedgoApplication.getInstance().okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                e.printStackTrace();
                FragmentActivity activity = getActivity();
                if (activity == null) {
                    return;
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            _constants.showToast(getContext(), e.getMessage());
                        } catch (Exception h) {
                            h.printStackTrace();
                        }
                    }
                });
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                try {
                    if (response.isSuccessful()) {
                        String responseBody = response.body().string();
                        // Unlike the config body, this body is passed to Constants.debug.
                        Constants.debug(responseBody);

                        // An error body ends the call quietly here, while getData passes the same
                        // case to errorResponse.
                        if (responseBody.contains("errors") == true) {
                            return;
                        }

                        JSONObject responseJSONObject = new JSONObject(responseBody);

                        String emoney = responseJSONObject.getString("emoney");

                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // Writes the balance with the 원 suffix into each page
                                    // currently in map_fragment; for example, emoney 1500 shows as
                                    // 1500원. A page added later gets no text unless this public
                                    // method runs again.
                                    for (Map.Entry<Integer, OrderSubFragment> entry : map_fragment.entrySet()) {
                                        map_fragment.get(entry.getKey()).text_view_emoney.setText(emoney + "원");
                                    }
                                } catch (Exception h) {
                                    h.printStackTrace();
                                }

                            }
                        });
                    } else {
                        // A non-success status only closes the response, so every page keeps its
                        // previous balance text.
                        response.close();
                    }
                } catch (Exception h) {
                    h.printStackTrace();
                }
            }
        });
    }

    /**
     * Creates one OrderSubFragment per position and records each one in map_fragment under its
     * position.
     */
    private class ViewPagerFragmentAdapter extends FragmentStateAdapter {

        /**
         * Scopes pages to the activity. This file uses the Fragment constructor instead, so pages
         * live in the child fragment manager that onViewCreated scans.
         */
        public ViewPagerFragmentAdapter(FragmentActivity fragmentActivity) {
            super(fragmentActivity);
        }

        public ViewPagerFragmentAdapter(Fragment fragment) {
            super(fragment);
        }

        /**
         * 프래그먼트 반환
         */
        @Override
        public Fragment createFragment(int position) {
            // Each position gets a new page whose market argument is that position's code; for
            // example, position 2 gets es. The map entry for that key is replaced. The default
            // branch falls back to ss, but positions past 7 do not occur with eight items.
            switch (position) {
                case 0:
                    orderSubFragment = new OrderSubFragment();
                    Bundle bundle0 = new Bundle();
                    bundle0.putString("market", "ss");
                    orderSubFragment.setArguments(bundle0);
                    map_fragment.put(position, orderSubFragment);
                    return orderSubFragment;
                case 1:
                    orderSubFragment = new OrderSubFragment();
                    Bundle bundle1 = new Bundle();
                    bundle1.putString("market", "cp");
                    orderSubFragment.setArguments(bundle1);
                    map_fragment.put(position, orderSubFragment);
                    return orderSubFragment;
                case 2:
                    orderSubFragment = new OrderSubFragment();
                    Bundle bundle2 = new Bundle();
                    bundle2.putString("market", "es");
                    orderSubFragment.setArguments(bundle2);
                    map_fragment.put(position, orderSubFragment);
                    return orderSubFragment;
                case 3:
                    orderSubFragment = new OrderSubFragment();
                    Bundle bundle3 = new Bundle();
                    bundle3.putString("market", "lo");
                    orderSubFragment.setArguments(bundle3);
                    map_fragment.put(position, orderSubFragment);
                    return orderSubFragment;
                case 4:
                    orderSubFragment = new OrderSubFragment();
                    Bundle bundle4 = new Bundle();
                    bundle4.putString("market", "wmp");
                    orderSubFragment.setArguments(bundle4);
                    map_fragment.put(position, orderSubFragment);
                    return orderSubFragment;
                case 5:
                    orderSubFragment = new OrderSubFragment();
                    Bundle bundle5 = new Bundle();
                    bundle5.putString("market", "iac");
                    orderSubFragment.setArguments(bundle5);
                    map_fragment.put(position, orderSubFragment);
                    return orderSubFragment;
                case 6:
                    orderSubFragment = new OrderSubFragment();
                    Bundle bundle6 = new Bundle();
                    bundle6.putString("market", "gmkt");
                    orderSubFragment.setArguments(bundle6);
                    map_fragment.put(position, orderSubFragment);
                    return orderSubFragment;
                case 7:
                    orderSubFragment = new OrderSubFragment();
                    Bundle bundle7 = new Bundle();
                    bundle7.putString("market", "itp");
                    orderSubFragment.setArguments(bundle7);
                    map_fragment.put(position, orderSubFragment);
                    return orderSubFragment;
                default:
                    orderSubFragment = new OrderSubFragment();
                    Bundle bundle8 = new Bundle();
                    bundle8.putString("market", "ss");
                    orderSubFragment.setArguments(bundle8);
                    map_fragment.put(position, orderSubFragment);
                    return orderSubFragment;
            }
        }

        /**
         * 프래그먼트 개수
         */
        @Override
        public int getItemCount() {
            // Page count equals the number of titles, which keeps pages, tabs and market codes the
            // same length.
            return titles.length;
        }
    }
}
