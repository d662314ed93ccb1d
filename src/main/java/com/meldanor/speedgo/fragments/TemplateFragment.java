/*
 * Hosts a ViewPager2 with eight tabbed TemplateSubFragment pages, each created with its own
 * "market" code argument, plus a drop-down popup of up to five selectable entries that drive page
 * 0. onViewCreated wires the adapter, builds each tab's custom logo-and-title view, then recolors
 * tab labels and updates market and current_position whenever a page is selected. It then builds
 * the popup and starts a request for configuration; when that request succeeds, five values from
 * the reply fill the popup rows and page 0's label. map_fragment is the shared link between the
 * pager and the popup: both the row handlers and the response handler reach page 0 through its
 * entry at key 0.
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
 * Implements PopupWindow.OnDismissListener so onDismiss can reset the window alpha, and
 * View.OnClickListener through onClick.
 */
public class TemplateFragment extends Fragment implements View.OnClickListener, PopupWindow.OnDismissListener {

    //객체 인스턴스
    private Constants _constants = Constants.getInstance();
    /**
     * Set to whichever instance last ran onViewCreated, giving other classes a static route to the
     * live fragment.
     */
    public static TemplateFragment _instance;
    public ViewPager2 mViewPager;
    public TabLayout mTabLayout;
    /**
     * Index order defines tab positions 0 to 7; its length sets the page count, the offscreen
     * limit and the restore loop, and must stay aligned with the logo chain, the market codes in
     * onPageSelected and the cases in createFragment.
     */
    private String[] titles = {"스마트스토어", "쿠팡", "11번가", "롯데ON", "위메프", "옥션", "G마켓", "인터파크쇼핑"};
    /**
     * Written only by onPageSelected; holds 0 until the first selection callback arrives.
     */
    public int current_position;

    /**
     * Changes the alpha of the whole activity window, not just this fragment, where 1.0f is fully
     * opaque and lower values make it translucent; it needs an attached activity because it goes
     * through getActivity().
     */
    public void setBackgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getActivity().getWindow().setAttributes(lp);
    }

    /**
     * Restores full opacity by passing 1.0f.
     */
    @Override
    public void onDismiss() {
        setBackgroundAlpha(1.0f);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        View rootView = inflater.inflate(R.layout.fragment_template, container, false);
        return rootView;
    }

    /**
     * Built lazily by showProgressDialog on first use and reused for later requests.
     */
    CustomProgressDialog progressDialog;

    /**
     * Overwritten by every createFragment call, so it holds the page created most recently,
     * whatever its position, not the page on screen.
     */
    public TemplateSubFragment templateSubFragment = null;
    /**
     * Maps tab position to its page; filled by createFragment for new pages and by the restore
     * loop in onViewCreated for pages rebuilt after recreation.
     */
    public HashMap<Integer, TemplateSubFragment> map_fragment = new HashMap<>();
    /**
     * Market code of the selected page; "ss" matches position 0, which is shown first.
     */
    public String market = "ss";

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Assigned before any other setup so the static reference is in place while the pages are
        // being created.
        _instance = this;

        //ViewPager 어뎁터 초기화
        mViewPager = view.findViewById(R.id.viewpager);
        mTabLayout = view.findViewById(R.id.tabs);
        // A limit equal to the page count keeps every page within range of the current one, so all
        // eight pages are created and retained and map_fragment gets an entry for each position.
        mViewPager.setOffscreenPageLimit(titles.length);
        // The adapter is built with the activity, so pages live in the activity's fragment
        // manager, which is why the restore loop below searches
        // getActivity().getSupportFragmentManager().
        mViewPager.setAdapter(new ViewPagerFragmentAdapter(getActivity()));
        if (savedInstanceState != null) {
            // Pages restored by the fragment manager do not pass through createFragment, so their
            // map_fragment entries are filled in here.
            for (int i = 0; i < titles.length; i++) {
                // FragmentStateAdapter tags each page "f" plus its item id, and the default item
                // id is the position, so page 3 is found under "f3".
                Fragment restored = getActivity().getSupportFragmentManager().findFragmentByTag("f" + i);
                // instanceof also rejects null, so positions with no restored page are skipped and
                // left for createFragment.
                if (restored instanceof TemplateSubFragment) {
                    map_fragment.put(i, (TemplateSubFragment) restored);
                }
            }
        }
        // The mediator calls this lambda once per tab when attach runs, which must happen before
        // the page callback below reads each tab's custom view.
        new TabLayoutMediator(mTabLayout, mViewPager,
                (tab, position) -> {
                    // Inflated with a null parent because setCustomView places the view inside the
                    // tab afterwards.
                    View tab_view = LayoutInflater.from(getContext()).inflate(R.layout.item_tab_market, null);
                    ImageView image_view_market = tab_view.findViewById(R.id.image_view_market);
                    // Each position gets its own logo drawable; positions range from 0 to 7
                    // because getItemCount returns titles.length.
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
                    TextView text_view_market = tab_view.findViewById(R.id.text_view_market);
                    // The label text comes from titles by the same position, so titles[3] labels
                    // the tab whose logo is log_5.
                    text_view_market.setText(titles[position]);
                    tab.setCustomView(tab_view);
                }
        ).attach();

        //ViewPager 넘길 때 콜백
        mViewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);

                // Recorded first so code reading current_position sees the new page even if the
                // recoloring below throws.
                current_position = position;

                // Every tab's label is recolored on each selection: the selected position gets the
                // dark color and every other tab the grey one, so no tab keeps a stale highlight.
                for (int i = 0; i < mTabLayout.getTabCount(); i++) {
                    TextView tab = (TextView) mTabLayout.getTabAt(i).getCustomView().findViewById(R.id.text_view_market);
                    if (position == i) {
                        tab.setTextColor(Color.parseColor("#14305F"));
                    } else {
                        tab.setTextColor(Color.parseColor("#8E8E8E"));
                    }
                }

                // Market codes follow the same order as the createFragment arguments, so swiping
                // to position 4 sets "wmp", the code page 4 was created with.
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

        // setPopupWindow runs first because the response handler in getData writes into the row
        // views it assigns.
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

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

        }
    }

    /**
     * The dialog is created once, given a transparent window background so only its own layout
     * shows, and made non-cancelable so the back key cannot close it while a request is pending;
     * both network callbacks and onDestroy close it.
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
     * The isShowing check makes repeated calls harmless, for example a callback followed by
     * onDestroy.
     */
    private void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onDestroy() {
        dismissProgressDialog();
        // pwSsid is assigned in setPopupWindow, which onViewCreated calls, so this relies on the
        // view having been created.
        pwSsid.dismiss();

        super.onDestroy();
    }

    public PopupWindow pwSsid;
    private View vSsid;
    /**
     * Shows the popup below the given anchor, with no horizontal shift and 2 pixels of vertical
     * offset.
     */
    public void showPop(View anchorView) {
        pwSsid.showAsDropDown(anchorView, 0, 2);
    }
    TextView text_view_ss_id2;
    TextView text_view_ss_id3;
    TextView text_view_ss_id4;
    TextView text_view_ss_id5;
    TextView text_view_ss_id1;
    void setPopupWindow() {
        // Inflated without a parent because the PopupWindow holds the view as its content.
        vSsid = ((LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.pop_ss_id2, null);
        // The fourth argument makes the popup focusable, and the WRAP_CONTENT width is replaced at
        // once by the full display width, so on a 1080-pixel-wide screen the popup is 1080 pixels
        // wide.
        pwSsid = new PopupWindow(vSsid, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);
        pwSsid.setWidth(getResources().getDisplayMetrics().widthPixels);
        pwSsid.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        // In PopupWindow, -1 selects the default popup animation, whereas 0 would turn animation
        // off.
        pwSsid.setAnimationStyle(-1);
        // A background drawable together with outside touchability lets a touch outside the popup
        // close it.
        pwSsid.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        pwSsid.setOutsideTouchable(true);

        // The first row's id is text_view_ss_id without a suffix; rows 2 to 5 carry their number
        // in the id.
        text_view_ss_id1 = vSsid.findViewById(R.id.text_view_ss_id);
        text_view_ss_id2 = vSsid.findViewById(R.id.text_view_ss_id2);
        text_view_ss_id3 = vSsid.findViewById(R.id.text_view_ss_id3);
        text_view_ss_id4 = vSsid.findViewById(R.id.text_view_ss_id4);
        text_view_ss_id5 = vSsid.findViewById(R.id.text_view_ss_id5);

        // Rows left empty are ignored; otherwise the row text becomes page 0's label, category
        // becomes "0", the popup closes, and paging is reset to page 1 with an emptied list before
        // page 0 reloads so the reload starts from the beginning.
        text_view_ss_id1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(text_view_ss_id1.getText().toString())) {
                    map_fragment.get(0).text_view_ss_id.setText(text_view_ss_id1.getText().toString());
                    map_fragment.get(0).category = "0";
                    pwSsid.dismiss();
                    map_fragment.get(0).page = 1;
                    map_fragment.get(0).list.clear();
                    map_fragment.get(0).getData();
                }
            }
        });
        // Same steps as the first row, but page 0's category becomes "2".
        text_view_ss_id2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(text_view_ss_id2.getText().toString())) {
                    map_fragment.get(0).text_view_ss_id.setText(text_view_ss_id2.getText().toString());
                    map_fragment.get(0).category = "2";
                    pwSsid.dismiss();
                    map_fragment.get(0).page = 1;
                    map_fragment.get(0).list.clear();
                    map_fragment.get(0).getData();
                }
            }
        });
        // Same steps as the first row, with category "3".
        text_view_ss_id3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(text_view_ss_id3.getText().toString())) {
                    map_fragment.get(0).text_view_ss_id.setText(text_view_ss_id3.getText().toString());
                    map_fragment.get(0).category = "3";
                    pwSsid.dismiss();
                    map_fragment.get(0).page = 1;
                    map_fragment.get(0).list.clear();
                    map_fragment.get(0).getData();
                }
            }
        });
        // Same steps as the first row, with category "4".
        text_view_ss_id4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(text_view_ss_id4.getText().toString())) {
                    map_fragment.get(0).text_view_ss_id.setText(text_view_ss_id4.getText().toString());
                    map_fragment.get(0).category = "4";
                    pwSsid.dismiss();
                    map_fragment.get(0).page = 1;
                    map_fragment.get(0).list.clear();
                    map_fragment.get(0).getData();
                }
            }
        });
        // Same steps as the first row, with category "5"; no row sets category "1".
        text_view_ss_id5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(text_view_ss_id5.getText().toString())) {
                    map_fragment.get(0).text_view_ss_id.setText(text_view_ss_id5.getText().toString());
                    map_fragment.get(0).category = "5";
                    pwSsid.dismiss();
                    map_fragment.get(0).page = 1;
                    map_fragment.get(0).list.clear();
                    map_fragment.get(0).getData();
                }
            }
        });
    }

    /**
     * Creates pages on demand for ViewPager2 and records each new one in map_fragment, keyed by
     * position.
     */
    private class ViewPagerFragmentAdapter extends FragmentStateAdapter {
        public ViewPagerFragmentAdapter(FragmentActivity fragmentActivity) {
            super(fragmentActivity);
        }

        @Override
        public Fragment createFragment(int position) {
            // Each case builds a fresh page whose "market" argument matches the code
            // onPageSelected sets for that position; the default case gives "ss", though the item
            // count keeps positions between 0 and 7.
            switch (position) {
                case 0:
                    templateSubFragment = new TemplateSubFragment();
                    Bundle bundle_0 = new Bundle();
                    bundle_0.putString("market", "ss");
                    templateSubFragment.setArguments(bundle_0);
                    map_fragment.put(position, templateSubFragment);
                    return templateSubFragment;

                case 1:
                    templateSubFragment = new TemplateSubFragment();
                    Bundle bundle_1 = new Bundle();
                    bundle_1.putString("market", "cp");
                    templateSubFragment.setArguments(bundle_1);
                    map_fragment.put(position, templateSubFragment);
                    return templateSubFragment;

                case 2:
                    templateSubFragment = new TemplateSubFragment();
                    Bundle bundle_2 = new Bundle();
                    bundle_2.putString("market", "es");
                    templateSubFragment.setArguments(bundle_2);
                    map_fragment.put(position, templateSubFragment);
                    return templateSubFragment;

                case 3:
                    templateSubFragment = new TemplateSubFragment();
                    Bundle bundle_3 = new Bundle();
                    bundle_3.putString("market", "lo");
                    templateSubFragment.setArguments(bundle_3);
                    map_fragment.put(position, templateSubFragment);
                    return templateSubFragment;

                case 4:
                    templateSubFragment = new TemplateSubFragment();
                    Bundle bundle_4 = new Bundle();
                    bundle_4.putString("market", "wmp");
                    templateSubFragment.setArguments(bundle_4);
                    map_fragment.put(position, templateSubFragment);
                    return templateSubFragment;

                case 5:
                    templateSubFragment = new TemplateSubFragment();
                    Bundle bundle_5 = new Bundle();
                    bundle_5.putString("market", "iac");
                    templateSubFragment.setArguments(bundle_5);
                    map_fragment.put(position, templateSubFragment);
                    return templateSubFragment;

                case 6:
                    templateSubFragment = new TemplateSubFragment();
                    Bundle bundle_6 = new Bundle();
                    bundle_6.putString("market", "gmkt");
                    templateSubFragment.setArguments(bundle_6);
                    map_fragment.put(position, templateSubFragment);
                    return templateSubFragment;

                case 7:
                    templateSubFragment = new TemplateSubFragment();
                    Bundle bundle_7 = new Bundle();
                    bundle_7.putString("market", "itp");
                    templateSubFragment.setArguments(bundle_7);
                    map_fragment.put(position, templateSubFragment);
                    return templateSubFragment;

                default:
                    templateSubFragment = new TemplateSubFragment();
                    Bundle bundle_default = new Bundle();
                    bundle_default.putString("market", "ss");
                    templateSubFragment.setArguments(bundle_default);
                    map_fragment.put(position, templateSubFragment);
                    return templateSubFragment;
            }
        }

        @Override
        public int getItemCount() {
            // Tying the count to titles keeps tab count, page count and titles in step.
            return titles.length;
        }
    }

    /**
     * 설정 조회
     */
    private void getData() {
        // 프로그래스바 노출
        showProgressDialog();

        // The builder adds no query parameters, so the built URL is the parsed address in OkHttp's
        // normalized form.
        HttpUrl.Builder httpBuilder = HttpUrl.parse("https://api.shop.example/api/v1/getConfig").newBuilder();

        String url = httpBuilder.build().toString();
        Constants.debug(url);

        OkHttpClient client = new OkHttpClient();

        // 헤더 세팅
        Request request = new Request.Builder()
                .url(url)
                .addHeader("Content-Type", "application/json")
                .addHeader("Authorization", "Bearer " + _constants.getServerToken(getContext()))
                .build();

        // API 호출
        SpeedgoApplication.getInstance().okHttpClient.newCall(request).enqueue(new Callback() {
            // OkHttp calls this on a background thread when no response arrives, for example when
            // there is no connection or a timeout.
            @Override
            public void onFailure(Call call, IOException e) {
                // 프로그래스바 종료
                dismissProgressDialog();

                e.printStackTrace();
                // A toast has to be shown on the main thread, so the message is posted through the
                // activity.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Exceptions thrown while showing the toast are printed and not rethrown.
                        try {
                            _constants.showToast(getContext(), e.getMessage());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }

            // Called on a background thread once a response arrives, whatever its HTTP status
            // code.
            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                // 프로그래스바 종료
                dismissProgressDialog();

                try {
                    // A non-2xx response only closes the progress dialog and the response. Nothing
                    // is shown to the user.
                    if (response.isSuccessful()) {
                        // string() reads the whole body and closes it, so the body can be read
                        // only once.
                        String res = response.body().string();

                        // The check is a plain substring test on the raw text, so any body
                        // containing "errors", such as {"errors":[...]}, goes to errorResponse
                        // instead of being parsed.
                        if (res.contains("errors")) {
                            _constants.errorResponse(getContext(), res);
                        } else {
                            // getString and getJSONObject throw JSONException when a key is
                            // missing, which jumps to the outer catch, so a reply lacking any
                            // expected field leaves the popup rows unchanged.
                            JSONObject jo = new JSONObject(res);

                            String dmm_id = jo.getString("dmm_id");
                            String dmm_key = jo.getString("dmm_key");
                            String ssSwitch = jo.getString("ssSwitch");
                            String cpSwitch = jo.getString("cpSwitch");
                            String esSwitch = jo.getString("esSwitch");
                            String sgSwitch = jo.getString("sgSwitch");
                            String loSwitch = jo.getString("loSwitch");
                            String wmpSwitch = jo.getString("wmpSwitch");
                            String iacSwitch = jo.getString("iacSwitch");
                            String gmktSwitch = jo.getString("gmktSwitch");

                            // The "ss" object holds five numbered slots of fields; the apiSellerId
                            // values fill the popup rows in slot order.
                            JSONObject ss = jo.getJSONObject("ss");
                            String ssIDChk = ss.getString("ssIDChk");
                            String sstoreID = ss.getString("ssShopID");
                            String apiSellerId = ss.getString("apiSellerId");
                            String sellerId = ss.getString("sstoreID");
                            String sstoreID2 = ss.getString("ssShopID2");
                            String apiSellerId2 = ss.getString("apiSellerId2");
                            String sellerId2 = ss.getString("sstoreID2");
                            String sstoreID3 = ss.getString("ssShopID3");
                            String apiSellerId3 = ss.getString("apiSellerId3");
                            String sellerId3 = ss.getString("sstoreID3");
                            String sstoreID4 = ss.getString("ssShopID4");
                            String apiSellerId4 = ss.getString("apiSellerId4");
                            String sellerId4 = ss.getString("sstoreID4");
                            String sstoreID5 = ss.getString("ssShopID5");
                            String apiSellerId5 = ss.getString("apiSellerId5");
                            String sellerId5 = ss.getString("sstoreID5");

                            JSONObject cp = jo.getJSONObject("cp");
                            String cpVendorId = cp.getString("cpVendorId");
                            String cpAccessKey = cp.getString("cpAccessKey");
                            String cpSecretKey = cp.getString("cpSecretKey");
                            String cpVendorUserId = cp.getString("cpVendorUserId");

                            JSONObject es = jo.getJSONObject("es");
                            String esUserId = es.getString("esUserId");
                            String esApiKey = es.getString("esApiKey");
                            String esType = es.getString("esType");

                            JSONObject lo = jo.getJSONObject("lo");
                            String loTrNo = lo.getString("loTrNo");
                            String loAdminAppKey = lo.getString("loAdminAppKey");

                            JSONObject wmp = jo.getJSONObject("wmp");
                            String wmp_partner_id = wmp.getString("wmp_partner_id");
                            String wmp_partner_key = wmp.getString("wmp_partner_key");

                            JSONObject iac = jo.getJSONObject("iac");
                            String auctionId = iac.getString("auctionId");

                            JSONObject gmkt = jo.getJSONObject("gmkt");
                            String gmarketId = gmkt.getString("gmarketId");


                            // Views may be touched only on the main thread, so the parsed values
                            // are posted to it.
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        // Rows 1 to 5 get apiSellerId through apiSellerId5, and
                                        // page 0's label starts with the first value as its
                                        // current selection.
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
                    } else {
                        response.close();
                    }


                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
