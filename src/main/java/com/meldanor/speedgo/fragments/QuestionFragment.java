/*
 * Hosts eight sub-pages in a swipeable pager with logo tabs, tracks the short code of the selected
 * page, and loads account configuration from a server to fill a dropdown of seller ids.
 * onViewCreated sets up the pager, the tabs and the page-change listener, builds the popup, and
 * then calls getData, in that order. The adapter records each sub-page it creates in map_fragment,
 * keyed by position. Both the popup's row handlers and getData's response go through key 0 of that
 * map, so they act only on the first page. A clicked row sets that page's filters and makes it
 * reload.
 */
package com.meldanor.speedgo.fragments;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;

public class QuestionFragment extends Fragment implements PopupWindow.OnDismissListener {

    /**
     * Shared helper used below for the server token, debug logging, toasts and error-response
     * handling.
     */
    private Constants _constants = Constants.getInstance();

    /**
     * Tab labels indexed by page position. Its length sets the page count, the offscreen limit and
     * the tab loop, so the eight-way branches in the tab mediator, onPageSelected and
     * createFragment must stay aligned with it.
     */
    private String[] titles = new String[]{
            "스마트스토어", "쿠팡", "11번가", "롯데ON", "위메프", "옥션", "G마켓", "인터파크쇼핑"
    };

    /**
     * Set in onViewCreated to the fragment whose view was created last, and cleared when that
     * fragment is destroyed.
     */
    public static QuestionFragment _instance = null;

    public ViewPager2 mViewPager;
    public TabLayout mTabLayout;

    /**
     * Holds whichever sub-page createFragment built most recently, not the selected one.
     * Per-position lookups go through map_fragment instead.
     */
    public QuestionSubFragment questionSubFragment = null;

    /**
     * Short code of the selected page, rewritten in onPageSelected. It starts as the code for
     * position 0.
     */
    public String market = "ss";

    /**
     * Sub-pages keyed by pager position and filled as createFragment runs. The popup handlers and
     * getData read only key 0, and restoreFirstPage refills that key when the adapter did not
     * build page 0 in this instance.
     */
    public HashMap<Integer, QuestionSubFragment> map_fragment = new HashMap<Integer, QuestionSubFragment>();

    /**
     * Sets the alpha of the hosting activity's whole window, where 1.0 is fully opaque. It
     * dereferences getActivity, so the fragment must be attached.
     */
    public void setBackgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams attributes = getActivity().getWindow().getAttributes();
        attributes.alpha = bgAlpha;
        getActivity().getWindow().setAttributes(attributes);
    }

    /**
     * Restores full window opacity. As a PopupWindow.OnDismissListener, it runs when a popup it is
     * registered with closes.
     */
    public void onDismiss() {
        setBackgroundAlpha(1.0f);
    }
    /**
     * Dropdown created by setPopupWindow during onViewCreated. showPop needs that to have happened
     * first.
     */
    public PopupWindow pwSsid;
    /**
     * The popup's five rows, one per seller-id slot. getData's response fills them in order 1 to
     * 5, and each row's click handler reads its own text.
     */
    TextView text_view_ss_id1;
    TextView text_view_ss_id2;
    TextView text_view_ss_id3;
    TextView text_view_ss_id4;
    TextView text_view_ss_id5;
    private View vSsid;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        return inflater.inflate(R.layout.fragment_question, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        _instance = this;

        mViewPager = view.findViewById(R.id.viewpager);
        mTabLayout = view.findViewById(R.id.tabs);

        // A limit equal to the page count keeps every page attached, so swiping never destroys and
        // rebuilds sub-pages.
        mViewPager.setOffscreenPageLimit(titles.length);
        // Passing the activity makes the pages children of the activity's fragment manager, tagged
        // "f" plus the item id. restoreFirstPage searches under that tag.
        mViewPager.setAdapter(new ViewPagerFragmentAdapter(getActivity()));

        // Builds each tab's custom view from position i: a logo chosen by position and the label
        // titles[i]. attach() creates the tabs and keeps them in step with the pager.
        new TabLayoutMediator(mTabLayout, mViewPager, (tab, i) -> {

            @SuppressLint("InflateParams") View view_tab = LayoutInflater.from(getContext()).inflate(R.layout.item_tab_market, null);

            ImageView image_view_market = view_tab.findViewById(R.id.image_view_market);

            // Positions outside 0 to 7 match no branch and leave the logo without a background.
            if (i == 0)
                image_view_market.setBackgroundResource(R.drawable.log_1);
            else if (i == 1)
                image_view_market.setBackgroundResource(R.drawable.log_2);
            else if (i == 2)
                image_view_market.setBackgroundResource(R.drawable.log_3);
            else if (i == 3)
                image_view_market.setBackgroundResource(R.drawable.log_5);
            else if (i == 4)
                image_view_market.setBackgroundResource(R.drawable.log_6);
            else if (i == 5)
                image_view_market.setBackgroundResource(R.drawable.log_7);
            else if (i == 6)
                image_view_market.setBackgroundResource(R.drawable.log_8);
            else if (i == 7)
                image_view_market.setBackgroundResource(R.drawable.log_10);

            TextView text_view_market = view_tab.findViewById(R.id.text_view_market);

            text_view_market.setText(titles[i]);

            // onPageSelected finds the label through getCustomView, so every tab needs this custom
            // view.
            tab.setCustomView(view_tab);

        }).attach();

        mViewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);

                // Recolors every tab label: the selected position gets the dark color and all
                // others get grey. For example, selecting page 2 darkens tab 2 and greys tabs 0, 1
                // and 3 to 7.
                for (int i = 0; i < mTabLayout.getTabCount(); i++) {
                    TextView tv = mTabLayout.getTabAt(i).getCustomView().findViewById(R.id.text_view_market);

                    if (position == i) {
                        tv.setTextColor(Color.parseColor("#14305F"));
                    } else {
                        tv.setTextColor(Color.parseColor("#8E8E8E"));
                    }
                }

                // Maps the position to the same code that createFragment puts in that page's
                // "market" argument; for example, position 4 gives "wmp". A position beyond 7
                // keeps the previous value.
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

        // The popup must exist before getData runs, because the response handler writes into its
        // text views.
        setPopupWindow();

        getData();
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
     * Creates the dialog once per fragment and reuses it afterwards. It is not cancelable, so only
     * dismissProgressDialog closes it.
     */
    private void showProgressDialog() {
        if (progressDialog == null) {
            progressDialog = new CustomProgressDialog(
                    getContext()
            );
            progressDialog.getWindow()
                    .setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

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
     * Null until showProgressDialog first runs, which is why dismissProgressDialog checks for
     * null.
     */
    CustomProgressDialog progressDialog;

    /**
     * Closes the dialog and the popup so they do not outlive the fragment. It clears _instance
     * only if it still points here, because a newer fragment may have replaced it.
     */
    public void onDestroy() {
        dismissProgressDialog();
        pwSsid.dismiss();

        if (_instance == this) {
            _instance = null;
        }

        super.onDestroy();
    }

    /**
     * Opens the popup below parent, offset 2 pixels down, at the full screen width set in
     * setPopupWindow.
     */
    public void showPop(View parent) {
        pwSsid.showAsDropDown(parent, 0, 2);
    }

    private class ViewPagerFragmentAdapter extends FragmentStateAdapter {

        public ViewPagerFragmentAdapter(FragmentActivity activity) {
            super(activity);
        }

        /**
         * Builds a new sub-page whose "market" argument is the code for its position, and records
         * it both in map_fragment and in questionSubFragment. Positions 0 to 7 use the same codes
         * as onPageSelected, and any other position falls back to the position-0 code "ss". The
         * pager asks only for positions below getItemCount.
         */
        public Fragment createFragment(int position) {
            switch (position) {
                case 0: {
                    questionSubFragment = new QuestionSubFragment();
                    Bundle bundle0 = new Bundle();
                    bundle0.putString("market", "ss");

                    questionSubFragment.setArguments(bundle0);

                    map_fragment.put(position, questionSubFragment);

                    return questionSubFragment;
                }
                case 1: {
                    questionSubFragment = new QuestionSubFragment();
                    Bundle bundle1 = new Bundle();

                    bundle1.putString("market", "cp");
                    questionSubFragment.setArguments(bundle1);

                    map_fragment.put(position, questionSubFragment);

                    return questionSubFragment;
                }
                case 2: {
                    questionSubFragment = new QuestionSubFragment();
                    Bundle bundle2 = new Bundle();

                    bundle2.putString("market", "es");
                    questionSubFragment.setArguments(bundle2);

                    map_fragment.put(position, questionSubFragment);

                    return questionSubFragment;
                }
                case 3: {
                    questionSubFragment = new QuestionSubFragment();
                    Bundle bundle2 = new Bundle();

                    bundle2.putString("market", "lo");
                    questionSubFragment.setArguments(bundle2);

                    map_fragment.put(position, questionSubFragment);

                    return questionSubFragment;
                }

                case 4: {
                    questionSubFragment = new QuestionSubFragment();
                    Bundle bundle4 = new Bundle();

                    bundle4.putString("market", "wmp");
                    questionSubFragment.setArguments(bundle4);

                    map_fragment.put(position, questionSubFragment);

                    return questionSubFragment;
                }
                case 5: {
                    questionSubFragment = new QuestionSubFragment();
                    Bundle bundle5 = new Bundle();

                    bundle5.putString("market", "iac");
                    questionSubFragment.setArguments(bundle5);

                    map_fragment.put(position, questionSubFragment);

                    return questionSubFragment;
                }
                case 6: {
                    questionSubFragment = new QuestionSubFragment();
                    Bundle bundle6 = new Bundle();

                    bundle6.putString("market", "gmkt");
                    questionSubFragment.setArguments(bundle6);

                    map_fragment.put(position, questionSubFragment);

                    return questionSubFragment;
                }
                case 7: {
                    questionSubFragment = new QuestionSubFragment();
                    Bundle bundle7 = new Bundle();

                    bundle7.putString("market", "itp");
                    questionSubFragment.setArguments(bundle7);

                    map_fragment.put(position, questionSubFragment);

                    return questionSubFragment;
                }
                default: {
                    questionSubFragment = new QuestionSubFragment();
                    Bundle bundle_default = new Bundle();

                    bundle_default.putString("market", "ss");

                    questionSubFragment.setArguments(bundle_default);

                    map_fragment.put(position, questionSubFragment);

                    return questionSubFragment;
                }
            }
        }

        @Override
        public int getItemCount() {
            return titles.length;
        }
    }

    /**
     * Fills key 0 when createFragment has not run for page 0 in this instance, for example when
     * the pager reuses a page restored from saved state. It looks the page up by the adapter's tag
     * "f0". If no such sub-page is found, the key stays empty.
     */
    private void restoreFirstPage() {
        if (map_fragment.get(0) == null) {
            Fragment f = getActivity().getSupportFragmentManager().findFragmentByTag("f0");
            if (f instanceof QuestionSubFragment) {
                map_fragment.put(0, (QuestionSubFragment) f);
            }
        }
    }

    /**
     * Inflates the dropdown layout, sizes and configures the window, and wires the five rows to
     * page 0.
     */
    void setPopupWindow() {
        vSsid = ((LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.pop_ss_id2, null);
        // The last argument makes the popup focusable, so it takes input while open.
        pwSsid = new PopupWindow(vSsid, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // Full screen width replaces the WRAP_CONTENT width given to the constructor.
        pwSsid.setWidth(getResources().getDisplayMetrics().widthPixels);
        pwSsid.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // A style of -1 selects the platform's default popup animation.
        pwSsid.setAnimationStyle(-1);
        // A non-null transparent background, together with outside-touchable, lets a tap outside
        // the popup close it.
        pwSsid.setBackgroundDrawable(new ColorDrawable(0));
        pwSsid.setOutsideTouchable(true);

        text_view_ss_id1 = vSsid.findViewById(R.id.text_view_ss_id);
        text_view_ss_id2 = vSsid.findViewById(R.id.text_view_ss_id2);
        text_view_ss_id3 = vSsid.findViewById(R.id.text_view_ss_id3);
        text_view_ss_id4 = vSsid.findViewById(R.id.text_view_ss_id4);
        text_view_ss_id5 = vSsid.findViewById(R.id.text_view_ss_id5);

        // Each row handler applies the same steps to page 0, using row 1's value "0" or rows 2 to
        // 5's values "2" to "5" for category and sstore. It shows the chosen id, sets both
        // filters, closes the popup, resets paging, empties the list and reloads. A row whose text
        // is still empty does nothing.
        text_view_ss_id1.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Runs first so that map_fragment.get(0) resolves even when page 0 was restored
                // rather than created.
                restoreFirstPage();

                if (TextUtils.isEmpty(text_view_ss_id1.getText().toString()) != true) {

                    map_fragment.get(0).text_view_ss_id.setText(text_view_ss_id1.getText().toString());
                    map_fragment.get(0).category = "0";
                    map_fragment.get(0).sstore = "0";
                    pwSsid.dismiss();

                    // Resetting to page 1 and clearing questions before getData makes the reload
                    // start from an empty list at page 1.
                    map_fragment.get(0).page = 1;
                    map_fragment.get(0).questions.clear();

                    map_fragment.get(0).getData();
                }
            }
        });


        // Same steps as row 1, with category and sstore set to "2".
        text_view_ss_id2.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                restoreFirstPage();

                if (TextUtils.isEmpty(text_view_ss_id2.getText().toString()) != true) {

                    map_fragment.get(0).text_view_ss_id.setText(text_view_ss_id2.getText().toString());
                    map_fragment.get(0).category = "2";
                    map_fragment.get(0).sstore = "2";
                    pwSsid.dismiss();

                    map_fragment.get(0).page = 1;
                    map_fragment.get(0).questions.clear();

                    map_fragment.get(0).getData();
                }
            }
        });


        // Same steps as row 1, with category and sstore set to "3".
        text_view_ss_id3.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                restoreFirstPage();

                if (TextUtils.isEmpty(text_view_ss_id3.getText().toString()) != true) {

                    map_fragment.get(0).text_view_ss_id.setText(text_view_ss_id3.getText().toString());
                    map_fragment.get(0).category = "3";
                    map_fragment.get(0).sstore = "3";
                    pwSsid.dismiss();

                    map_fragment.get(0).page = 1;
                    map_fragment.get(0).questions.clear();

                    map_fragment.get(0).getData();
                }
            }
        });


        // Same steps as row 1, with category and sstore set to "4".
        text_view_ss_id4.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                restoreFirstPage();

                if (TextUtils.isEmpty(text_view_ss_id4.getText().toString()) != true) {

                    map_fragment.get(0).text_view_ss_id.setText(text_view_ss_id4.getText().toString());
                    map_fragment.get(0).category = "4";
                    map_fragment.get(0).sstore = "4";
                    pwSsid.dismiss();

                    map_fragment.get(0).page = 1;
                    map_fragment.get(0).questions.clear();

                    map_fragment.get(0).getData();
                }
            }
        });


        // Same steps as row 1, with category and sstore set to "5".
        text_view_ss_id5.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                restoreFirstPage();

                if (TextUtils.isEmpty(text_view_ss_id5.getText().toString()) != true) {

                    map_fragment.get(0).text_view_ss_id.setText(text_view_ss_id5.getText().toString());
                    map_fragment.get(0).category = "5";
                    map_fragment.get(0).sstore = "5";
                    pwSsid.dismiss();

                    map_fragment.get(0).page = 1;
                    map_fragment.get(0).questions.clear();

                    map_fragment.get(0).getData();
                }
            }
        });
    }

    /**
     * Requests the configuration with the stored bearer token and shows the non-cancelable dialog
     * until a callback runs. The callbacks run on an OkHttp background thread, so view updates are
     * posted with runOnUiThread.
     */
    private void getData() {
        showProgressDialog();

        String url = "https://config-api.example/api/v1/getConfig";

        // Round-trips the address through HttpUrl, which yields its canonical form. No query
        // parameters are added.
        url = HttpUrl.parse(url).newBuilder()
                .build().toString();

        Constants.debug(url);

        OkHttpClient client = new OkHttpClient();

        Request request = new Request.Builder()
                .url(url)
                .addHeader("Content-Type", "application/json")
                .addHeader("Authorization", "Bearer " + _constants.getServerToken(getContext()))
                .build();

        // Sent asynchronously on the application's shared client. Both callbacks close the
        // progress dialog before anything else.
        SpeedgoApplication.getInstance().okHttpClient.newCall(request).enqueue(new Callback() {
            public void onFailure(Call call, final IOException e) {
                dismissProgressDialog();

                e.printStackTrace();

                // If the fragment is no longer attached when the failure arrives, no toast is
                // shown.
                FragmentActivity activity = getActivity();
                if (activity == null) {
                    return;
                }

                activity.runOnUiThread(new Runnable() {
                    public void run() {
                        try {
                            _constants.showToast(getContext(), e.getMessage());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }

            public void onResponse(Call call, final Response response) throws IOException {
                dismissProgressDialog();

                // try-with-resources closes the response on every path, including the early return
                // and exceptions.
                try (Response r = response) {
                    // Non-2xx responses do nothing beyond closing the dialog and the response.
                    if (response.isSuccessful()) {
                        String result = response.body().string();

                        // A body containing the text "errors" anywhere is handed to errorResponse,
                        // and parsing stops.
                        if (result.contains("errors")) {
                            _constants.errorResponse(getContext(), result);

                            return;
                        }

                        // getString and getJSONObject throw on any missing key. The outer catch
                        // logs that exception, so the popup rows stay unfilled if any expected
                        // field is absent.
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

                        // The "ss" block holds five numbered slots, and slot n's apiSellerId goes
                        // to popup row n below.
                        JSONObject jObject_ss = jObject.getJSONObject("ss");

                        String ssIDChk = jObject_ss.getString("ssIDChk");

                        String ssShopID = jObject_ss.getString("ssShopID");
                        String apiSellerId = jObject_ss.getString("apiSellerId");
                        String sstoreID = jObject_ss.getString("sstoreID");

                        String ssShopID2 = jObject_ss.getString("ssShopID2");
                        String apiSellerId2 = jObject_ss.getString("apiSellerId2");
                        String sstoreID2 = jObject_ss.getString("sstoreID2");

                        String ssShopID3 = jObject_ss.getString("ssShopID3");
                        String apiSellerId3 = jObject_ss.getString("apiSellerId3");
                        String sstoreID3 = jObject_ss.getString("sstoreID3");


                        String ssShopID4 = jObject_ss.getString("ssShopID4");
                        String apiSellerId4 = jObject_ss.getString("apiSellerId4");
                        String sstoreID4 = jObject_ss.getString("sstoreID4");

                        String ssShopID5 = jObject_ss.getString("ssShopID5");
                        String apiSellerId5 = jObject_ss.getString("apiSellerId5");
                        String sstoreID5 = jObject_ss.getString("sstoreID5");

                        JSONObject jObject_cp = jObject.getJSONObject("cp");

                        String cpVendorId = jObject_cp.getString("cpVendorId");
                        String cpAccessKey = jObject_cp.getString("cpAccessKey");
                        String cpSecretKey = jObject_cp.getString("cpSecretKey");
                        String cpVendorUserId = jObject_cp.getString("cpVendorUserId");

                        JSONObject jObject_es = jObject.getJSONObject("es");

                        String esUserId = jObject_es.getString("esUserId");
                        String esApiKey = jObject_es.getString("esApiKey");
                        String esType = jObject_es.getString("esType");

                        JSONObject jObject_lo = jObject.getJSONObject("lo");

                        String loTrNo = jObject_lo.getString("loTrNo");
                        String loAdminAppKey = jObject_lo.getString("loAdminAppKey");

                        JSONObject jObject_wmp = jObject.getJSONObject("wmp");

                        String wmp_partner_id = jObject_wmp.getString("wmp_partner_id");
                        String wmp_partner_key = jObject_wmp.getString("wmp_partner_key");

                        JSONObject jObject_iac = jObject.getJSONObject("iac");
                        String auctionId = jObject_iac.getString("auctionId");

                        JSONObject jObject_gmkt = jObject.getJSONObject("gmkt");

                        String gmarketId = jObject_gmkt.getString("gmarketId");

                        // Fills the five popup rows, and page 0's label with the first seller id,
                        // on the UI thread. Exceptions raised there are caught and logged inside
                        // the Runnable, separately from the outer catch.
                        getActivity().runOnUiThread(new Runnable() {
                            public void run() {
                                try {

                                    text_view_ss_id1.setText(apiSellerId);
                                    text_view_ss_id2.setText(apiSellerId2);
                                    text_view_ss_id3.setText(apiSellerId3);
                                    text_view_ss_id4.setText(apiSellerId4);
                                    text_view_ss_id5.setText(apiSellerId5);

                                    map_fragment.get(0).text_view_ss_id.setText(apiSellerId);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }
}
