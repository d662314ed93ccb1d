package com.meldanor.speedgo.activities;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import com.meldanor.speedgo.AppActivity;
import com.meldanor.speedgo.Constants;
import com.meldanor.speedgo.R;
import com.meldanor.speedgo.bean.PartnerBean;
import com.meldanor.speedgo.customview.CustomProgressDialog;
import com.meldanor.speedgo.customview.PartnerImg;
import com.meldanor.speedgo.fragments.MainFragment;
import com.meldanor.speedgo.fragments.MarketIdFragment;
import com.meldanor.speedgo.logic.market_partner.fragment.MarketPartnerTabFragment;
import com.meldanor.speedgo.logic.mybox.fragment.MyboxFragment;
import com.meldanor.speedgo.logic.order.fragment.OrderTabFragment;
import com.meldanor.speedgo.logic.send.fragment.SendTabFragment;
import com.meldanor.speedgo.utils.WebOpenActivityUtils;
import java.util.ArrayList;

public class MainActivity extends AppActivity implements View.OnClickListener, PopupWindow.OnDismissListener {

    public FragmentManager mFm;
    public DrawerLayout drawerLayout;

    /**
     * Bound to the main looper, so posted runnables touch views on the UI thread whatever thread
     * posts them.
     */
    public Handler handler = new Handler(Looper.getMainLooper());
    private Constants _constants = Constants.getInstance();

    public ImageButton image_button_help, image_button_search, image_button_home;
    public TextView text_view_title;
    public ImageView image_view_logo;
    /**
     * Possible values: "home", "market_partner", "market_id", "my_box", "order" and "send_list_"
     * followed by SUCCESS, STOPSELL or PRICE.
     */
    public String currentPage = "home";
    LinearLayout ll_send_domeme, ll_send_eggdome, ll_curation_onchannel, ll_curation_selpa, ll_curation_domesin, ll_curation_domeme, ll_user_market_partners, ll_user_curation_1, ll_user_auto_set;
    TextView text_view_mybox, text_view_auto_notice;
    ImageButton image_button_left;
    PartnerImg partner_img;
    EditText edit_text_keyword;
    ImageView image_view_icon;
    TextView text_view_msg;

    public ArrayList<PartnerBean> partners = new ArrayList<>();

    private PopupWindow pwAlert;

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        try {
            WebOpenActivityUtils.open(getCurrContext(), intent);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Static, so the value is shared across activity instances. It stays null until a partner is
     * chosen, and chageFragment skips the partner image update while it is null.
     */
    public static PartnerBean CurrPartnerBean;

    /**
     * One instance per screen, kept for the whole life of the activity, so chageFragment can hide
     * and show the same objects. The three send lists share a class and differ only by their
     * status string, which also forms the suffix of currentPage.
     */
    MainFragment mainFragment = new MainFragment();
    public MarketIdFragment marketIdFragment = new MarketIdFragment();
    public MarketPartnerTabFragment marketPartnerTabFragment = new MarketPartnerTabFragment();
    public MyboxFragment myboxFragment = new MyboxFragment();
    public SendTabFragment sendListFragment_SUCCESS = SendTabFragment.newInstance("SUCCESS");
    public SendTabFragment sendListFragment_STOPSELL = SendTabFragment.newInstance("STOPSELL");
    public SendTabFragment sendListFragment_PRICE = SendTabFragment.newInstance("PRICE");

    public OrderTabFragment orderFragment = new OrderTabFragment();
    private Fragment mFragment;

    /**
     * Hides ll_user_curation_1; the individual curation rows keep whatever visibility an earlier
     * call gave them.
     */
    @Override
    protected void eggdomeUI() {
        super.eggdomeUI();

        text_view_mybox.setText("\ub9c8\ucf13\uc5f0\ub3d9\uc0c1\ud488");
        ll_send_domeme.setVisibility(View.GONE);
        ll_send_eggdome.setVisibility(View.VISIBLE);
        ll_user_market_partners.setVisibility(View.GONE);
        ll_user_curation_1.setVisibility(View.GONE);
        ll_user_auto_set.setVisibility(View.VISIBLE);
    }

    @Override
    protected void domemeUI() {
        super.domemeUI();

        text_view_mybox.setText("\ub9c8\uc774\ubc15\uc2a4");
        ll_send_domeme.setVisibility(View.VISIBLE);
        ll_send_eggdome.setVisibility(View.GONE);
        ll_user_market_partners.setVisibility(View.VISIBLE);
        ll_user_curation_1.setVisibility(View.VISIBLE);
        ll_curation_domeme.setVisibility(View.VISIBLE);
        ll_curation_domesin.setVisibility(View.GONE);
        ll_curation_selpa.setVisibility(View.GONE);
        ll_curation_onchannel.setVisibility(View.GONE);
        ll_user_auto_set.setVisibility(View.VISIBLE);
    }

    /**
     * Each of these variants shows exactly one curation row. ll_user_auto_set is left as the
     * previous call set it.
     */
    @Override
    protected void selpaUI() {
        super.selpaUI();

        text_view_mybox.setText("\ub9c8\uc774\ubc15\uc2a4");
        ll_send_domeme.setVisibility(View.VISIBLE);
        ll_send_eggdome.setVisibility(View.GONE);
        ll_user_market_partners.setVisibility(View.GONE);
        ll_user_curation_1.setVisibility(View.VISIBLE);
        ll_curation_domeme.setVisibility(View.GONE);
        ll_curation_domesin.setVisibility(View.GONE);
        ll_curation_selpa.setVisibility(View.VISIBLE);
        ll_curation_onchannel.setVisibility(View.GONE);
    }

    @Override
    protected void domesinUI() {
        super.domesinUI();

        text_view_mybox.setText("\ub9c8\uc774\ubc15\uc2a4");
        ll_send_domeme.setVisibility(View.VISIBLE);
        ll_send_eggdome.setVisibility(View.GONE);
        ll_user_market_partners.setVisibility(View.GONE);
        ll_user_curation_1.setVisibility(View.VISIBLE);
        ll_curation_domeme.setVisibility(View.GONE);
        ll_curation_domesin.setVisibility(View.VISIBLE);
        ll_curation_selpa.setVisibility(View.GONE);
        ll_curation_onchannel.setVisibility(View.GONE);
    }

    @Override
    protected void onchannelUI() {
        super.onchannelUI();

        text_view_mybox.setText("\ub9c8\uc774\ubc15\uc2a4");
        ll_send_domeme.setVisibility(View.VISIBLE);
        ll_send_eggdome.setVisibility(View.GONE);
        ll_user_market_partners.setVisibility(View.GONE);
        ll_user_curation_1.setVisibility(View.VISIBLE);
        ll_curation_domeme.setVisibility(View.GONE);
        ll_curation_domesin.setVisibility(View.GONE);
        ll_curation_selpa.setVisibility(View.GONE);
        ll_curation_onchannel.setVisibility(View.VISIBLE);
    }

    /**
     * Runs on every return to the screen, so version, partner list and VIP status are rechecked
     * each time. partners is emptied before getPartner runs.
     */
    @Override
    protected void onResume() {
        super.onResume();

        getVersion();
        partners.clear();
        getPartner();

        getVipCheck();
    }

    public PopupWindow pwPartner;
    public PopupWindow pwPrice_main;
    public PopupWindow pwNoOrder_main;
    public PopupWindow pwResum_main;
    public PopupWindow pwSoldOut_main;
    public PopupWindow pwOrderDate_main;
    public PopupWindow pwDelete_sendlist;
    public PopupWindow pwResum_sendlist;
    public PopupWindow pwSoldOut_sendlist;
    public PopupWindow pwRate_sendlist;

    private PopupWindow pwDeleteProduct;

    public PopupWindow pwSend_mybox, pwSend_sendlist;

    public PopupWindow pwSync_sendlist, pwSend_pnr_product, pwSend_pall_product;

    /**
     * The progress dialog and popups are dismissed before super.onDestroy, so no window outlives
     * the destroyed activity.
     */
    @Override
    protected void onDestroy() {
        dismissProgressDialog();

        pwAlert.dismiss();
        pwPartner.dismiss();
        pwPrice_main.dismiss();
        pwNoOrder_main.dismiss();
        pwResum_main.dismiss();
        pwSoldOut_main.dismiss();
        pwOrderDate_main.dismiss();
        pwDeleteProduct.dismiss();
        pwSend_mybox.dismiss();
        pwSend_sendlist.dismiss();
        pwSoldOut_sendlist.dismiss();
        pwRate_sendlist.dismiss();
        pwDelete_sendlist.dismiss();
        pwResum_sendlist.dismiss();
        pwSync_sendlist.dismiss();

        pwSend_pnr_product.dismiss();
        pwSend_pall_product.dismiss();

        super.onDestroy();
    }

    CustomProgressDialog progressDialog;

    /**
     * Created once and reused after that. It is not cancelable, so the back key cannot close it;
     * only dismissProgressDialog does.
     */
    private void showProgressDialog() {
        if (progressDialog == null) {
            progressDialog = new CustomProgressDialog(this);
            progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            progressDialog.setCancelable(false);
        }

        progressDialog.show();
    }

    /**
     * Does nothing if the dialog was never created or is not showing.
     */
    private void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onDismiss() {
        setBackgroundAlpha(1f);
    }

    /**
     * Changes the alpha of the whole activity window: 0.5 dims it behind a popup and 1 restores
     * it.
     */
    public void setBackgroundAlpha(float alpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = alpha;
        getWindow().setAttributes(lp);
    }

    /**
     * Setting mFragment here lets the first chageFragment hide the home fragment instead of
     * stacking over it.
     */
    private void setDefaultFragment() {
        mFm.beginTransaction()
                .add(R.id.ll_main_fragment, mainFragment)
                .commitAllowingStateLoss();

        mFragment = mainFragment;
    }

    /**
     * Swaps the fragment shown in R.id.ll_main_fragment. A fragment that is already added is
     * hidden or shown, not replaced, so its state survives; otherwise it is added. The header is
     * reset to the home button first, and callers that want the partner image call
     * showPartnerImg(true) afterwards.
     */
    public void chageFragment(Fragment fragment) {

        // Partner image errors are only logged, so they never block the fragment switch below.
        try {
            showPartnerImg(false);

            if (CurrPartnerBean != null) {
                partner_img.setUserType(CurrPartnerBean.getPnr_type());
                partner_img.setCount(CurrPartnerBean.getCount());
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Transactions use commitAllowingStateLoss, so a switch that runs after
        // onSaveInstanceState, for example from a delayed runnable or onNewIntent, does not throw.
        // That switch may be lost if the activity is recreated.
        FragmentTransaction transaction = mFm.beginTransaction();

        if (fragment.isAdded()) {

            if (mFragment != null) {
                // hide() does not move a fragment through its lifecycle, so onPause is called
                // directly to let the outgoing screen stop its work.
                mFragment.onPause();
            }

            transaction.hide(mFragment).show(fragment).commitAllowingStateLoss();

            // show() does not resume an already added fragment, so onResume is called here to let
            // it refresh on each return.
            fragment.onResume();
        } else {

            if (mFragment != null) {
                mFragment.onPause();

                if (!mFragment.equals(fragment)) {
                    transaction.hide(mFragment).add(R.id.ll_main_fragment, fragment).commitAllowingStateLoss();
                }
            } else {
                if (!fragment.equals(mFragment)) {
                    transaction.add(R.id.ll_main_fragment, fragment).commitAllowingStateLoss();
                }
            }
        }

        // mFragment must always name the visible fragment, because the next switch hides whatever
        // it points to.
        mFragment = fragment;
    }

    void goSearchProducts() {
        // Without supplier authority, send the user to the supplier connection screen
        if (!_constants.getAuth(this).equals("1")) {
            goMarketPartnet();
            return;
        }

        // An empty keyword shows a toast and moves focus back to the field. A non-empty one
        // searches inside the box for eggdome users and opens ProductsActivity with an "itemName"
        // extra for everyone else.
        if (!TextUtils.isEmpty(edit_text_keyword.getText().toString())) {

            if (_constants.isEggdomeUser(this)) {
                goMybox(edit_text_keyword.getText().toString());
            } else {
                Intent intent = new Intent(this, ProductsActivity.class);
                intent.putExtra("itemName", edit_text_keyword.getText().toString());
                startActivity(intent);

                // goMybox closes the drawer itself, so only this branch needs to close it.
                if (drawerLayout.isOpen()) {
                    drawerLayout.closeDrawer(Gravity.START);
                }
            }

        } else {
            _constants.showToast(this, "\uc0c1\ud488\uba85\uc744 \uc785\ub825\ud558\uc138\uc694");
            edit_text_keyword.requestFocus();
        }
    }

    public void goHome() {
        if (drawerLayout.isOpen()) {
            drawerLayout.closeDrawer(Gravity.START);
        }

        chageFragment(mainFragment);
        image_view_logo.setVisibility(View.VISIBLE);
        text_view_title.setText("");
        currentPage = "home";

        image_button_search.setVisibility(View.VISIBLE);
        image_button_help.setVisibility(View.GONE);

        text_view_auto_notice.setVisibility(View.GONE);

        showPartnerImg(true);
    }

    public void goMarketPartnet() {
        if (drawerLayout.isOpen()) {
            drawerLayout.closeDrawer(Gravity.START);
        }

        chageFragment(marketPartnerTabFragment);
        image_view_logo.setVisibility(View.GONE);
        text_view_title.setText("\uacf5\uae09\uc0ac\uc5f0\uacb0\uad00\ub9ac");
        currentPage = "market_partner";

        image_button_search.setVisibility(View.GONE);
        image_button_help.setVisibility(View.GONE);

        text_view_auto_notice.setVisibility(View.GONE);

        // Alert popup with the first characters highlighted in red
        SpannableString spanString = new SpannableString("\uc0ac\uc5c5\uc790\uad8c\ud55c\uc774 \uc5c6\ub294 \uc544\uc774\ub514\uc785\ub2c8\ub2e4");
        ForegroundColorSpan fcsRed = new ForegroundColorSpan(Color.parseColor("#DC1010"));

        spanString.setSpan(fcsRed, 0, 5, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

        text_view_msg.setText(spanString);
        text_view_msg.setText("\uacf5\uae09\uc0ac\uc815\ubcf4\ub97c \uba3c\uc800 \uc785\ub825\ud574\uc8fc\uc138\uc694");
        image_view_icon.setBackgroundResource(R.drawable.icon_n37);

        // Dims the window to half opacity behind the popup; onDismiss sets it back to 1.
        pwAlert.showAtLocation(image_button_left, Gravity.BOTTOM, 0, 0);
        setBackgroundAlpha(0.5f);
    }

    public void goMarketId() {
        if (drawerLayout.isOpen()) {
            drawerLayout.closeDrawer(Gravity.START);
        }

        chageFragment(marketIdFragment);
        image_view_logo.setVisibility(View.GONE);
        text_view_title.setText("\ub9c8\ucf13\uc5f0\uacb0\uad00\ub9ac");
        currentPage = "market_id";

        image_button_search.setVisibility(View.GONE);
        image_button_help.setVisibility(View.GONE);

        text_view_auto_notice.setVisibility(View.GONE);
    }

    public void goMybox() {
        goMybox("");
    }

    public void goMybox(String itemName) {
        if (drawerLayout.isOpen()) {
            drawerLayout.closeDrawer(Gravity.START);
        }

        Bundle bundle = new Bundle();
        bundle.putString("itemName", itemName);

        // Only a non-empty keyword resets the box's search data and broadcasts the keyword. An
        // empty one opens the box in whatever state it had.
        if (!TextUtils.isEmpty(itemName)) {
            myboxFragment.initSearchData();
            sendLocalBroadcast("Action_Mybox_Search", bundle);
        }

        // Arguments are attached only on the first visit. Later keywords reach the fragment
        // through the "Action_Mybox_Search" broadcast, not through the bundle.
        if (myboxFragment.getArguments() == null) {
            myboxFragment.setArguments(bundle);
        }

        chageFragment(myboxFragment);
        image_view_logo.setVisibility(View.GONE);
        if (_constants.isEggdomeUser(this)) {
            text_view_title.setText("\ub9c8\ucf13\uc5f0\ub3d9\uc0c1\ud488");
        } else {
            text_view_title.setText("\ub9c8\uc774\ubc15\uc2a4");
        }
        currentPage = "my_box";

        image_button_search.setVisibility(View.VISIBLE);
        image_button_help.setVisibility(View.VISIBLE);

        text_view_auto_notice.setVisibility(View.GONE);

        mFm.beginTransaction();
    }

    public void goOrderList(final String status, final String market) {
        if (drawerLayout.isOpen()) {
            drawerLayout.closeDrawer(Gravity.START);
        }

        if (!TextUtils.isEmpty(status)) {

            // Both runnables go to the main-looper handler and run after the fragment switch below
            // has committed. The status is applied at 200 ms, before the market page is selected
            // at 500 ms. A null or empty status or market skips that step.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    orderFragment.setStatus(status);
                }
            }, 200);
        }

        chageFragment(orderFragment);
        image_view_logo.setVisibility(View.GONE);
        text_view_title.setText("\uc8fc\ubb38\uad00\ub9ac");
        currentPage = "order";

        image_button_search.setVisibility(View.VISIBLE);
        image_button_help.setVisibility(View.GONE);

        text_view_auto_notice.setVisibility(View.GONE);

        showPartnerImg(true);

        if (!TextUtils.isEmpty(market)) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    orderFragment.selectMarketPage(market);
                }
            }, 500);
        }
    }

    /* Shows either the partner image or the home button */
    void showPartnerImg(boolean isShow) {
        if (isShow) {
            image_button_home.setVisibility(View.GONE);
            partner_img.setVisibility(View.VISIBLE);
        } else {
            image_button_home.setVisibility(View.VISIBLE);
            partner_img.setVisibility(View.GONE);
        }
    }

    public void goSendList(final String market) {
        if (drawerLayout.isOpen()) {
            drawerLayout.closeDrawer(Gravity.START);
        }

        chageFragment(sendListFragment_SUCCESS);
        image_view_logo.setVisibility(View.GONE);
        text_view_title.setText("\ub9c8\ucf13\uc804\uc1a1\ub9ac\uc2a4\ud2b8");
        currentPage = "send_list_SUCCESS";

        image_button_search.setVisibility(View.VISIBLE);
        image_button_help.setVisibility(View.GONE);

        text_view_auto_notice.setVisibility(View.GONE);

        if (!TextUtils.isEmpty(market)) {
            /* Select the market's tab once the fragment has been laid out */
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {

                    // Market code to tab index: ss 0, cp 1, es 2, lo 3, wmp 4, iac 5, gmkt 6, itp
                    // 7. An unknown code leaves the current tab selected.
                    if (market.equals("ss")) {
                        sendListFragment_SUCCESS.mTabLayout.getTabAt(0).select();
                    } else if (market.equals("cp")) {
                        sendListFragment_SUCCESS.mTabLayout.getTabAt(1).select();
                    } else if (market.equals("es")) {
                        sendListFragment_SUCCESS.mTabLayout.getTabAt(2).select();
                    } else if (market.equals("lo")) {
                        sendListFragment_SUCCESS.mTabLayout.getTabAt(3).select();
                    } else if (market.equals("wmp")) {
                        sendListFragment_SUCCESS.mTabLayout.getTabAt(4).select();
                    } else if (market.equals("iac")) {
                        sendListFragment_SUCCESS.mTabLayout.getTabAt(5).select();
                    } else if (market.equals("gmkt")) {
                        sendListFragment_SUCCESS.mTabLayout.getTabAt(6).select();
                    } else if (market.equals("itp")) {
                        sendListFragment_SUCCESS.mTabLayout.getTabAt(7).select();
                    }
                }
            }, 1000);
        }
    }


    public void goStopSellList(final String market) {
        if (drawerLayout.isOpen()) {
            drawerLayout.closeDrawer(Gravity.START);
        }

        chageFragment(sendListFragment_STOPSELL);
        image_view_logo.setVisibility(View.GONE);
        text_view_title.setText("\uacf5\uae09\uc0ac\ud310\ub9e4\uc911\uc9c0");
        currentPage = "send_list_STOPSELL";

        image_button_search.setVisibility(View.VISIBLE);
        image_button_help.setVisibility(View.GONE);

        text_view_auto_notice.setVisibility(View.GONE);

        if (!TextUtils.isEmpty(market)) {
            /* Select the market's tab once the fragment has been laid out */
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {

                    // Same market-to-tab mapping as goSendList, applied to the STOPSELL list.
                    if (market.equals("ss")) {
                        sendListFragment_STOPSELL.mTabLayout.getTabAt(0).select();
                    } else if (market.equals("cp")) {
                        sendListFragment_STOPSELL.mTabLayout.getTabAt(1).select();
                    } else if (market.equals("es")) {
                        sendListFragment_STOPSELL.mTabLayout.getTabAt(2).select();
                    } else if (market.equals("lo")) {
                        sendListFragment_STOPSELL.mTabLayout.getTabAt(3).select();
                    } else if (market.equals("wmp")) {
                        sendListFragment_STOPSELL.mTabLayout.getTabAt(4).select();
                    } else if (market.equals("iac")) {
                        sendListFragment_STOPSELL.mTabLayout.getTabAt(5).select();
                    } else if (market.equals("gmkt")) {
                        sendListFragment_STOPSELL.mTabLayout.getTabAt(6).select();
                    } else if (market.equals("itp")) {
                        sendListFragment_STOPSELL.mTabLayout.getTabAt(7).select();
                    }
                }
            }, 1000);
        }
    }


    public void goPriceList(final String market) {
        if (drawerLayout.isOpen()) {
            drawerLayout.closeDrawer(Gravity.START);
        }

        chageFragment(sendListFragment_PRICE);
        image_view_logo.setVisibility(View.GONE);
        text_view_title.setText("\uacf5\uae09\uc0ac\uac00\uaca9\ubcc0\ub3d9");
        currentPage = "send_list_PRICE";

        image_button_search.setVisibility(View.VISIBLE);
        image_button_help.setVisibility(View.GONE);

        text_view_auto_notice.setVisibility(View.GONE);

        if (!TextUtils.isEmpty(market)) {
            /* Select the market's tab once the fragment has been laid out */
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {

                    // Same market-to-tab mapping as goSendList, applied to the PRICE list.
                    if (market.equals("ss")) {
                        sendListFragment_PRICE.mTabLayout.getTabAt(0).select();
                    } else if (market.equals("cp")) {
                        sendListFragment_PRICE.mTabLayout.getTabAt(1).select();
                    } else if (market.equals("es")) {
                        sendListFragment_PRICE.mTabLayout.getTabAt(2).select();
                    } else if (market.equals("lo")) {
                        sendListFragment_PRICE.mTabLayout.getTabAt(3).select();
                    } else if (market.equals("wmp")) {
                        sendListFragment_PRICE.mTabLayout.getTabAt(4).select();
                    } else if (market.equals("iac")) {
                        sendListFragment_PRICE.mTabLayout.getTabAt(5).select();
                    } else if (market.equals("gmkt")) {
                        sendListFragment_PRICE.mTabLayout.getTabAt(6).select();
                    } else if (market.equals("itp")) {
                        sendListFragment_PRICE.mTabLayout.getTabAt(7).select();
                    }
                }
            }, 1000);
        }
    }

}
