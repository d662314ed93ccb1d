/*
 * Shows eight swipeable per-market list pages under a tab strip, plus a full-width dropdown popup
 * for choosing among up to five seller accounts for the first page. onViewCreated wires up the
 * pager, the tab views and a page-change listener, builds the popup, then asks the server for
 * configuration. The pager adapter creates one SendListSubFragment per position, passes it a
 * market code and the current status in its arguments, and records it in map_fragment by position.
 * The page listener and the popup handlers later look pages up there. When the configuration
 * arrives, the five seller IDs fill the popup rows and the first page's label, and tapping a row
 * reloads the first page for that account.
 */
package com.meldanor.speedgo.fragments;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.meldanor.speedgo.SpeedgoApplication;
import com.meldanor.speedgo.customview.CustomProgressDialog;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

import java.io.IOException;
import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * Implements the click and dismiss listener interfaces, so an instance can be handed to views or
 * popups as either listener. When it is called, onDismiss restores the host window to full
 * opacity.
 */
public class SendListFragment extends Fragment implements View.OnClickListener, PopupWindow.OnDismissListener {
    public ViewPager2 mViewPager;
    public TabLayout mTabLayout;
    /**
     * The index order here must match both the logo chain in the tab mediator and the market codes
     * in createFragment. The array length also sets the page count and the offscreen limit.
     */
    private String[] titles = {"스마트스토어", "쿠팡", "11번가", "롯데ON","위메프", "옥션","G마켓", "인터파크쇼핑"};

    /**
     * Static reference to the most recently created instance, set in onViewCreated and passed to
     * every page's constructor.
     */
    public static SendListFragment _instance;

    /**
     * Dropdown holding the five account rows. It is built once in setPopupWindow, opened by
     * showPop and dismissed in onDestroy.
     */
    public PopupWindow pwSsid;
    private View vSsid;
    /**
     * The five popup rows, filled from the server's apiSellerId fields. A tap on any of them
     * retargets page 0.
     */
    TextView text_view_ss_id1;
    TextView text_view_ss_id2;
    TextView text_view_ss_id3;
    TextView text_view_ss_id4;
    TextView text_view_ss_id5;

    /**
     * Copied into each page's arguments only when the adapter creates that page, so it must be set
     * before the pager builds its pages. A null value is passed through as null.
     */
    public String status;

    /**
     * Updated by onPageSelected. It stays 0 until the user selects another tab.
     */
    public int current_position;
    /**
     * Page last selected in the pager, or last targeted by a popup row. It is null when
     * map_fragment has no entry for that position.
     */
    public SendListSubFragment sendListSubFragment = null;
    /**
     * Keyed by pager position and filled only inside createFragment, so get returns null for any
     * page not yet created. If a position is recreated, its entry is replaced by the new page.
     */
    public HashMap<Integer, SendListSubFragment> map_fragment = new HashMap<>();

    /**
     * Sets the alpha of the whole host activity window, where 1f is fully opaque. It needs the
     * fragment to be attached, because it reads getActivity().
     */
    public void setBackgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getActivity().getWindow().setAttributes(lp);
    }

    @Override public void onDismiss() {
        setBackgroundAlpha(1f);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Uses attachToRoot false because the fragment framework adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_send_list, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Set before the adapter is installed, so that every page created later receives this
        // instance rather than an older one or null.
        _instance = this;

        mViewPager = view.findViewById(R.id.viewpager);
        mTabLayout = view.findViewById(R.id.tabs);

        // Keeps up to titles.length pages on each side of the current one, which covers all eight.
        // Every page is therefore created and retained, and map_fragment ends up with an entry for
        // each position.
        mViewPager.setOffscreenPageLimit(titles.length);
        // The adapter is given the host activity, so the pages belong to the activity's fragment
        // manager.
        mViewPager.setAdapter(new ViewPagerFragmentAdapter(getActivity()));
        // Runs once per tab position and inflates a custom tab view with a logo and a title. The
        // logo drawables are not numbered consecutively (position 3 uses log_5, position 7 uses
        // log_10), so reordering tabs means editing this chain as well.
        new TabLayoutMediator(mTabLayout, mViewPager, (tab, position) -> {
            View view1 = LayoutInflater.from(getContext()).inflate(R.layout.item_tab_market, null);
            ImageView image_view_market = view1.findViewById(R.id.image_view_market);
            if(position == 0) {
                image_view_market.setBackgroundResource(R.drawable.log_1);
            } else if(position == 1) {
                image_view_market.setBackgroundResource(R.drawable.log_2);
            } else if(position == 2) {
                image_view_market.setBackgroundResource(R.drawable.log_3);
            } else if(position == 3) {
                image_view_market.setBackgroundResource(R.drawable.log_5);
            }else if(position == 4) {
                image_view_market.setBackgroundResource(R.drawable.log_6);
            } else if(position == 5) {
                image_view_market.setBackgroundResource(R.drawable.log_7);
            } else if(position == 6) {
                image_view_market.setBackgroundResource(R.drawable.log_8);
            } else if(position == 7) {
                image_view_market.setBackgroundResource(R.drawable.log_10);
            }

            // Uses the same index as the adapter, so tab label and page content always refer to
            // the same market.
            TextView text_view_market = view1.findViewById(R.id.text_view_market);
            text_view_market.setText(titles[position]);

            tab.setCustomView(view1);

        }).attach();

        // Only onPageSelected adds behaviour; the other two overrides just call the superclass.
        mViewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                current_position = position;

                // Looks up the selected page by position. The lookup yields null if that page has
                // not been created.
                sendListSubFragment = map_fragment.get(current_position);
                // Recolors every tab on each selection, not just the old and new ones: the
                // selected title gets the dark color and all others get grey. It relies on every
                // tab having the custom view set by the mediator.
                for(int i=0; i<mTabLayout.getTabCount(); i++) {
                    TextView tv = mTabLayout.getTabAt(i).getCustomView().findViewById(R.id.text_view_market);
                    if (position == i) {
                        tv.setTextColor(Color.parseColor("#14305F"));
                    }else {
                        tv.setTextColor(Color.parseColor("#8E8E8E"));
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                super.onPageScrollStateChanged(state);
            }
        });

        // Must run before getData, because the response handler writes into the popup's text
        // views.
        setPopupWindow();

        getData();
    }

    /**
     * Shared helper used here for debug logging, the server token, toasts and error handling. It
     * is assigned when the fragment object is constructed.
     */
    private Constants _constants = Constants.getInstance();

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            default: {
                break;
            }
        }
    }

    CustomProgressDialog progressDialog;
    /**
     * Creates the dialog lazily and reuses it afterwards. It is non-cancelable, so the user cannot
     * close it while the config request is pending.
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
     * Does nothing if the dialog was never created or is already hidden, so it can be called
     * repeatedly from the callbacks and from onDestroy.
     */
    private void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {progressDialog.dismiss();}
    }

    @Override
    public void onDestroy() {
        // Closes both the dialog and the popup so that neither window outlives the fragment.
        // pwSsid is assumed non-null because onViewCreated always builds it.
        dismissProgressDialog();
        pwSsid.dismiss();
        super.onDestroy();
    }

    public void showPop(View v) {
        // Anchors the popup directly below v, with an x offset of 0 and a y offset of 2 pixels.
        pwSsid.showAsDropDown(v,0,2);
    }

    void setPopupWindow() {
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Activity.LAYOUT_INFLATER_SERVICE);

        vSsid = inflater.inflate(R.layout.pop_ss_id2, null);
        // The fourth argument makes the popup focusable. Its width is then widened to the full
        // screen width in pixels.
        pwSsid = new PopupWindow(vSsid, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);
        pwSsid.setWidth(getResources().getDisplayMetrics().widthPixels);
        pwSsid.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);

        // In PopupWindow, -1 selects the platform's default animation.
        pwSsid.setAnimationStyle(-1);
        // A background drawable combined with outside-touchable lets a touch outside the popup
        // dismiss it.
        pwSsid.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        pwSsid.setOutsideTouchable(true);

        text_view_ss_id1 = vSsid.findViewById(R.id.text_view_ss_id);
        text_view_ss_id2 = vSsid.findViewById(R.id.text_view_ss_id2);
        text_view_ss_id3 = vSsid.findViewById(R.id.text_view_ss_id3);
        text_view_ss_id4 = vSsid.findViewById(R.id.text_view_ss_id4);
        text_view_ss_id5 = vSsid.findViewById(R.id.text_view_ss_id5);

        // Ignores a row whose text is empty, which happens when the server sent an empty ID. It
        // always targets page 0, whatever tab is showing, so page 0 must already exist.
        text_view_ss_id1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!TextUtils.isEmpty(text_view_ss_id1.getText().toString())) {
                    sendListSubFragment = map_fragment.get(0);
                    // Copies the chosen ID into page 0's header and sets its store selector. Row 1
                    // uses "0", while rows 2 to 5 use "2" to "5"; for example, tapping the third
                    // row sets sstore to "3".
                    map_fragment.get(0).text_view_ss_id.setText(text_view_ss_id1.getText().toString());
                    map_fragment.get(0).sstore = "0";
                    pwSsid.dismiss();
                    // Resets paging to 1 and clears the list before getData(0, ""), so the reload
                    // starts from the first page with no stale rows.
                    map_fragment.get(0).page = 1;
                    map_fragment.get(0).list.clear();
                    map_fragment.get(0).getData(0, "");
                }
            }
        });

        text_view_ss_id2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!TextUtils.isEmpty(text_view_ss_id2.getText().toString())) {
                    sendListSubFragment = map_fragment.get(0);
                    map_fragment.get(0).text_view_ss_id.setText(text_view_ss_id2.getText().toString());
                    map_fragment.get(0).sstore = "2";
                    pwSsid.dismiss();
                    map_fragment.get(0).page = 1;
                    map_fragment.get(0).list.clear();
                    map_fragment.get(0).getData(0, "");
                }
            }
        });

        text_view_ss_id3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!TextUtils.isEmpty(text_view_ss_id3.getText().toString())) {
                    sendListSubFragment = map_fragment.get(0);
                    map_fragment.get(0).text_view_ss_id.setText(text_view_ss_id3.getText().toString());
                    map_fragment.get(0).sstore = "3";
                    pwSsid.dismiss();
                    map_fragment.get(0).page = 1;
                    map_fragment.get(0).list.clear();
                    map_fragment.get(0).getData(0, "");
                }
            }
        });

        text_view_ss_id4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!TextUtils.isEmpty(text_view_ss_id4.getText().toString())) {
                    sendListSubFragment = map_fragment.get(0);
                    map_fragment.get(0).text_view_ss_id.setText(text_view_ss_id4.getText().toString());
                    map_fragment.get(0).sstore = "4";
                    pwSsid.dismiss();
                    map_fragment.get(0).page = 1;
                    map_fragment.get(0).list.clear();
                    map_fragment.get(0).getData(0, "");
                }
            }
        });

        text_view_ss_id5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!TextUtils.isEmpty(text_view_ss_id5.getText().toString())) {
                    sendListSubFragment = map_fragment.get(0);
                    map_fragment.get(0).text_view_ss_id.setText(text_view_ss_id5.getText().toString());
                    map_fragment.get(0).sstore = "5";
                    pwSsid.dismiss();
                    map_fragment.get(0).page = 1;
                    map_fragment.get(0).list.clear();
                    map_fragment.get(0).getData(0, "");
                }
            }
        });
    }

    /**
     * Builds each page on demand and registers it in map_fragment. The pager decides when each
     * position is created.
     */
    private class ViewPagerFragmentAdapter extends FragmentStateAdapter {


        public ViewPagerFragmentAdapter(@NonNull FragmentActivity fragmentActivity) {
            super(fragmentActivity);
        }

        @NonNull
        @Override
        public Fragment createFragment(int position) {
            // Every branch differs only in the market code put into the arguments. The default
            // branch repeats position 0's code.
            switch(position) {
                case 0: {
                    // The page receives _instance directly, plus a Bundle with its market code and
                    // this fragment's current status.
                    SendListSubFragment ssFragment = new SendListSubFragment(_instance);
                    Bundle bundle = new Bundle();
                    bundle.putString("market", "ss");
                    bundle.putString("status", status);
                    ssFragment.setArguments(bundle);
                    // Registering the page here is the only way the popup handlers and the page
                    // listener can reach it later.
                    map_fragment.put(position, ssFragment);
                    return ssFragment;
                }
                case 1: {
                    SendListSubFragment cpFragment = new SendListSubFragment(_instance);
                    Bundle bundle = new Bundle();
                    bundle.putString("market", "cp");
                    bundle.putString("status", status);
                    cpFragment.setArguments(bundle);
                    map_fragment.put(position, cpFragment);
                    return cpFragment;
                }
                case 2: {
                    SendListSubFragment esFragment = new SendListSubFragment(_instance);
                    Bundle bundle = new Bundle();
                    bundle.putString("market", "es");
                    bundle.putString("status", status);
                    esFragment.setArguments(bundle);
                    map_fragment.put(position, esFragment);
                    return esFragment;
                }
                case 3: {
                    SendListSubFragment loFragment = new SendListSubFragment(_instance);
                    Bundle bundle = new Bundle();
                    bundle.putString("market", "lo");
                    bundle.putString("status", status);
                    loFragment.setArguments(bundle);
                    map_fragment.put(position, loFragment);
                    return loFragment;
                }
                case 4: {
                    SendListSubFragment wmpFragment = new SendListSubFragment(_instance);
                    Bundle bundle = new Bundle();
                    bundle.putString("market", "wmp");
                    bundle.putString("status", status);
                    wmpFragment.setArguments(bundle);
                    map_fragment.put(position, wmpFragment);
                    return wmpFragment;
                }
                case 5: {
                    SendListSubFragment iacFragment = new SendListSubFragment(_instance);
                    Bundle bundle = new Bundle();
                    bundle.putString("market", "iac");
                    bundle.putString("status", status);
                    iacFragment.setArguments(bundle);
                    map_fragment.put(position, iacFragment);
                    return iacFragment;
                }
                case 6: {
                    SendListSubFragment gmktFragment = new SendListSubFragment(_instance);
                    Bundle bundle = new Bundle();
                    bundle.putString("market", "gmkt");
                    bundle.putString("status", status);
                    gmktFragment.setArguments(bundle);
                    map_fragment.put(position, gmktFragment);
                    return gmktFragment;
                }
                case 7: {
                    SendListSubFragment itpFragment = new SendListSubFragment(_instance);
                    Bundle bundle = new Bundle();
                    bundle.putString("market", "itp");
                    bundle.putString("status", status);
                    itpFragment.setArguments(bundle);
                    map_fragment.put(position, itpFragment);
                    return itpFragment;
                }
                default: {
                    SendListSubFragment ssFragment = new SendListSubFragment(_instance);
                    Bundle bundle = new Bundle();
                    bundle.putString("market", "ss");
                    bundle.putString("status", status);
                    ssFragment.setArguments(bundle);
                    map_fragment.put(position, ssFragment);
                    return ssFragment;
                }
            }
        }

        @Override
        public int getItemCount() {
            // Eight pages, one per entry in titles.
            return titles.length;
        }
    }

    /**
     * Fetches the account configuration asynchronously and shows the progress dialog until a
     * callback hides it. The request is a GET carrying the server token as a bearer credential.
     */
    private void getData() {
        showProgressDialog();
        String api = "https://api.shop.example/api/v1/getConfig";
        HttpUrl httpUrl = HttpUrl.parse(api).newBuilder().build();
        String url = httpUrl.toString();
        _constants.debug(url);

        OkHttpClient client = new OkHttpClient();
        Request request = new Request.Builder()
                .url(url)
                .addHeader("Content-Type", "application/json")
                .addHeader("Authorization", "Bearer "+_constants.getServerToken(getContext()))
                .build();
        // Sent through the application's shared client with enqueue, so both callbacks run on an
        // OkHttp worker thread. That is why view work is posted with runOnUiThread.
        SpeedgoApplication.getInstance().okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Hides the dialog first, then shows the exception message as a toast on the UI
                // thread. If the fragment is no longer attached, it returns quietly.
                dismissProgressDialog();
                e.printStackTrace();
                Activity activity = getActivity();
                if (activity == null) {
                    return;
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            _constants.showToast(getContext(), e.getMessage());
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }

                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Hides the dialog before any parsing, so it closes whether the response succeeds,
                // fails or throws.
                dismissProgressDialog();
                try {
                    // A non-2xx status does nothing beyond closing the response in finally.
                    if (response.isSuccessful()) {
                        final String result = response.body().string();
                        _constants.debug(result);
                        // Any body that contains the text "errors" anywhere is passed to
                        // errorResponse, and parsing stops there. The return still runs the
                        // finally block.
                        if(result.contains("errors")) {
                            _constants.errorResponse(getContext(), result);
                            return;
                        }

                        // Each getString and getJSONObject throws if its key is missing. The outer
                        // catch then logs the error, and the popup rows stay unfilled.
                        JSONObject jObject = new JSONObject(result);
                        String dmm_id = jObject.getString("dmm_id");
                        String dmm_key = jObject.getString("dmm_key");
                        String ssSwitch = jObject.getString("ssSwitch");
                        String cpSwitch = jObject.getString("cpSwitch");
                        String esSwitch = jObject.getString("esSwitch");
                        String sgSwitch = jObject.getString("sgSwitch");
                        String loSwitch = jObject.getString("loSwitch");
                        String wmpSwitch = jObject.getString("wmpSwitch");
                        String iacSwitch = jObject.getString("iacSwitch");
                        String gmktSwitch = jObject.getString("gmktSwitch");

                        // The ss object carries five account slots with numbered suffixes. Only
                        // the apiSellerId values are used, in the UI update below.
                        JSONObject ss = jObject.getJSONObject("ss");
                        String ssIDChk = ss.getString("ssIDChk");
                        String ssShopID = ss.getString("ssShopID");
                        String apiSellerId = ss.getString("apiSellerId");
                        String sstoreID = ss.getString("sstoreID");

                        String ssShopID2 = ss.getString("ssShopID2");
                        String apiSellerId2 = ss.getString("apiSellerId2");
                        String sstoreID2 = ss.getString("sstoreID2");

                        String ssShopID3 = ss.getString("ssShopID3");
                        String apiSellerId3 = ss.getString("apiSellerId3");
                        String sstoreID3 = ss.getString("sstoreID3");

                        String ssShopID4 = ss.getString("ssShopID4");
                        String apiSellerId4 = ss.getString("apiSellerId4");
                        String sstoreID4 = ss.getString("sstoreID4");

                        String ssShopID5 = ss.getString("ssShopID5");
                        String apiSellerId5 = ss.getString("apiSellerId5");
                        String sstoreID5 = ss.getString("sstoreID5");

                        JSONObject cp = jObject.getJSONObject("cp");
                        String cpVendorId = cp.getString("cpVendorId");
                        String cpAccessKey = cp.getString("cpAccessKey");
                        String cpSecretKey = cp.getString("cpSecretKey");
                        String cpVendorUserId = cp.getString("cpVendorUserId");

                        JSONObject es = jObject.getJSONObject("es");
                        String esUserId = es.getString("esUserId");
                        String esApiKey = es.getString("esApiKey");
                        String esType = es.getString("esType");

                        JSONObject lo = jObject.getJSONObject("lo");
                        String loTrNo = lo.getString("loTrNo");
                        String loAdminAppKey = lo.getString("loAdminAppKey");

                        JSONObject wmp = jObject.getJSONObject("wmp");
                        String wmp_partner_id = wmp.getString("wmp_partner_id");
                        String wmp_partner_key = wmp.getString("wmp_partner_key");

                        JSONObject iac = jObject.getJSONObject("iac");
                        String auctionId = iac.getString("auctionId");

                        JSONObject gmkt = jObject.getJSONObject("gmkt");
                        String gmarketId = gmkt.getString("gmarketId");


                        // Hands the five seller IDs to the UI thread. The inner try logs, for
                        // example, the failure that occurs when page 0 has not been created yet.
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try{
                                    text_view_ss_id1.setText(apiSellerId);
                                    text_view_ss_id2.setText(apiSellerId2);
                                    text_view_ss_id3.setText(apiSellerId3);
                                    text_view_ss_id4.setText(apiSellerId4);
                                    text_view_ss_id5.setText(apiSellerId5);
                                    // Page 0's header starts out showing the first account,
                                    // matching popup row 1.
                                    map_fragment.get(0).text_view_ss_id.setText(apiSellerId);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Closes the response on every path, including the early return for error
                    // bodies, which releases the body and its connection.
                    response.close();
                }
            }
        });
    }
}
