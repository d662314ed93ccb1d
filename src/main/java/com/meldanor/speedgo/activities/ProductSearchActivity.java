/*
 * Collects product-search filters from radio buttons, switches, text fields, a category spinner
 * and a date-range popup, then turns them into string extras on an Intent that opens
 * ProductsActivity. The partner-type hooks inherited from AppActivity (eggdomeUI, domemeUI,
 * selpaUI, domesinUI, onchannelUI) show or hide filter rows and, for all but eggdome, load a
 * partner-specific info fragment into a bottom container. That container and the filter scroll
 * view slide against each other through switchAnimator, whose state is the Boolean tag stored on
 * fragment_container and which local broadcasts can also trigger. onCreate must finish first: it
 * builds the calendar popup and sets fragmentManager, which the hooks and click handlers rely on.
 */
package com.meldanor.speedgo.activities;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.SwitchCompat;
import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.meldanor.speedgo.AppActivity;
import com.meldanor.speedgo.Constants;
import com.meldanor.speedgo.R;
import com.meldanor.speedgo.base.dialog.SelectMarketUserDialog;
import com.meldanor.speedgo.bean.PartnerBean;
import com.meldanor.speedgo.bean.ProductBean;
import com.meldanor.speedgo.customview.CustomProgressDialog;
import com.meldanor.speedgo.customview.PartnerImg;
import com.meldanor.speedgo.listener.OnItemSelectedListenerWrapper;
import com.meldanor.speedgo.logic.home.search.fragment.DomemeInfoFragment;
import com.meldanor.speedgo.logic.home.search.fragment.DomesinInfoFragment;
import com.meldanor.speedgo.logic.home.search.fragment.OnChannelInfoFragment;
import com.meldanor.speedgo.logic.home.search.fragment.SelpaInfoFragment;
import com.meldanor.speedgo.utils.BitmapUtils;
import com.meldanor.speedgo.utils.Utils;
import com.savvi.rangedatepicker.CalendarPickerView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class ProductSearchActivity extends AppActivity implements View.OnClickListener, PopupWindow.OnDismissListener {

    ImageButton image_button_back;
    ImageButton image_button_search;
    CustomProgressDialog progressDialog;
    ProductBean productBean;
    NestedScrollView nested_scroll_view_search;
    FrameLayout fl_context;
    FrameLayout fragment_container;
    FragmentManager fragmentManager;
    FragmentTransaction fragmentTransaction;
    PartnerImg partner_img;

    /**
     * Shared Constants singleton; in this class it is used only to show the toasts from the
     * calendar popup's save button.
     */
    private Constants _constants = Constants.getInstance();

    EditText edit_text_keyword;
    TextView edit_text_start;
    TextView edit_text_end;
    TextView text_view_search;
    EditText edit_text_deliFee;
    EditText edit_text_priceStart;
    EditText edit_text_priceEnd;

    AppCompatSpinner spinner_category1;

    SwitchCompat switch_deliOut1;
    SwitchCompat switch_deliOut2;
    SwitchCompat switch_deliOut3;
    SwitchCompat switch_priceCompare;
    SwitchCompat switch_useSelectOpt;
    SwitchCompat switch_sellerGood;
    SwitchCompat switch_minimum;
    SwitchCompat switch_madeInKorea;
    SwitchCompat switch_adult;
    SwitchCompat switch_outCategory1;
    SwitchCompat switch_outCategory2;
    RadioButton rb_fos1;
    RadioButton rb_fos2;
    RadioButton rb_itemName;
    RadioButton rb_itemNo;
    RadioButton rb_sellerId;
    RadioButton rb_day_all;
    RadioButton rb_today;
    RadioButton rb_day_30;
    RadioButton rb_day_90;
    RadioButton rb_sellerRank_all;
    RadioButton rb_sellerRank_1;
    RadioButton rb_sellerRank_2;
    RadioButton rb_sellerRank_3;
    RadioButton rb_sellerRank_4;
    RadioButton rb_sellerRank_5;
    RadioButton rb_tax_all;
    RadioButton rb_tax_1;
    RadioButton rb_tax_2;
    RadioButton rb_tax_3;
    RadioButton rb_deliPay_all;
    RadioButton rb_deliPay_1;
    RadioButton rb_deliPay_2;
    RadioButton rb_deliFee_1;
    RadioButton rb_deliFee_2;

    RadioButton rb_20;
    RadioButton rb_30;
    RadioButton rb_50;
    RadioButton rb_100;
    RadioButton rb_200;
    RadioButton rb_500;
    RadioButton rb_da;
    RadioButton rb_rq;
    RadioButton rb_aa;
    RadioButton rb_ad;

    RelativeLayout rl_deliOut2;
    RelativeLayout rl_deliOut3;
    RelativeLayout rl_priceCompare;
    RelativeLayout rl_sellerGood;
    RelativeLayout rl_outCategory;
    RelativeLayout rl_outCategory2;
    LinearLayout ll_deliPay;

    CardView cv_item_status;
    CardView cv_seller_level;

    /**
     * Working values for the preset date buttons and the calendar popup; search reads the start
     * and end text views, not startDate or endDate.
     */
    Date date = new Date();
    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
    String endDate = "";
    String startDate = "";

    CalendarPickerView calendar;
    TextView text_view_save;
    ImageButton image_button_close;

    /**
     * Stays null until the spinner listener first runs; if search runs before then, the category
     * extra is null rather than an empty string.
     */
    String categoryCode1;

    /**
     * Built once in setPopupWindow_canlendal from onCreate and shared by both date fields;
     * onDestroy dismisses it.
     */
    private PopupWindow pwCalendar;
    private View vCalendar;

    /**
     * Search text passed in by the caller; a missing extra is null, and setText(null) leaves the
     * keyword field empty.
     */
    String keyword;

    /**
     * 设置添加屏幕的背景透明度
     */
    public void setBackgroundAlpha(float bgAlpha) {
        // Changes the alpha of the whole activity window, not of one view; the change only takes
        // effect once the modified params are passed back through setAttributes.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        getWindow().setAttributes(lp);

    }

    @Override
    public void onDismiss() {
        //在dismiss中恢复透明度
        setBackgroundAlpha(1f);
    }

    /**
     * Binds every view, applies the default filter choices, wires the listeners, then builds the
     * calendar popup and takes the fragment manager. The later steps need those last two objects
     * to exist.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_product_search);

        // Prefills the keyword field so a search started elsewhere can be refined here.
        keyword = getIntent().getStringExtra("keyword");
        image_button_back = findViewById(R.id.image_button_back);
        image_button_search = findViewById(R.id.image_button_search);
        edit_text_keyword = findViewById(R.id.edit_text_keyword);
        edit_text_start = findViewById(R.id.edit_text_start);
        edit_text_end = findViewById(R.id.edit_text_end);
        edit_text_deliFee = findViewById(R.id.edit_text_deliFee);
        edit_text_priceStart = findViewById(R.id.edit_text_priceStart);
        edit_text_priceEnd = findViewById(R.id.edit_text_priceEnd);
        rb_fos1 = findViewById(R.id.rb_fos1);
        rb_fos2 = findViewById(R.id.rb_fos2);
        rb_itemName = findViewById(R.id.rb_itemName);
        rb_itemNo = findViewById(R.id.rb_itemNo);
        rb_sellerId = findViewById(R.id.rb_sellerId);
        rb_day_all = findViewById(R.id.rb_day_all);
        rb_today = findViewById(R.id.rb_today);
        rb_day_30 = findViewById(R.id.rb_day_30);
        rb_day_90 = findViewById(R.id.rb_day_90);
        rb_sellerRank_all = findViewById(R.id.rb_sellerRank_all);
        rb_sellerRank_1 = findViewById(R.id.rb_sellerRank_1);
        rb_sellerRank_2 = findViewById(R.id.rb_sellerRank_2);
        rb_sellerRank_3 = findViewById(R.id.rb_sellerRank_3);
        rb_sellerRank_4 = findViewById(R.id.rb_sellerRank_4);
        rb_sellerRank_5 = findViewById(R.id.rb_sellerRank_5);
        rb_tax_all = findViewById(R.id.rb_tax_all);
        rb_tax_1 = findViewById(R.id.rb_tax_1);
        rb_tax_2 = findViewById(R.id.rb_tax_2);
        rb_tax_3 = findViewById(R.id.rb_tax_3);
        rb_deliPay_all = findViewById(R.id.rb_deliPay_all);
        rb_deliPay_1 = findViewById(R.id.rb_deliPay_1);
        rb_deliPay_2 = findViewById(R.id.rb_deliPay_2);
        rb_deliFee_1 = findViewById(R.id.rb_deliFee_1);
        rb_deliFee_2 = findViewById(R.id.rb_deliFee_2);
        spinner_category1 = findViewById(R.id.spinner_category1);
        switch_deliOut1 = findViewById(R.id.switch_deliOut1);
        switch_deliOut2 = findViewById(R.id.switch_deliOut2);
        switch_deliOut3 = findViewById(R.id.switch_deliOut3);
        switch_priceCompare = findViewById(R.id.switch_priceCompare);
        switch_useSelectOpt = findViewById(R.id.switch_useSelectOpt);
        switch_sellerGood = findViewById(R.id.switch_sellerGood);
        switch_madeInKorea = findViewById(R.id.switch_madeInKorea);
        switch_adult = findViewById(R.id.switch_adult);
        switch_outCategory1 = findViewById(R.id.switch_outCategory1);
        switch_outCategory2 = findViewById(R.id.switch_outCategory2);
        text_view_search = findViewById(R.id.text_view_search);
        partner_img = findViewById(R.id.partner_img);
        cv_seller_level = findViewById(R.id.cv_seller_level);
        rl_deliOut2 = findViewById(R.id.rl_deliOut2);
        rl_deliOut3 = findViewById(R.id.rl_deliOut3);
        rl_priceCompare = findViewById(R.id.rl_priceCompare);
        rl_sellerGood = findViewById(R.id.rl_sellerGood);
        rl_outCategory = findViewById(R.id.rl_outCategory);
        rl_outCategory2 = findViewById(R.id.rl_outCategory2);
        ll_deliPay = findViewById(R.id.ll_deliPay);
        cv_item_status = findViewById(R.id.cv_item_status);
        nested_scroll_view_search = findViewById(R.id.nested_scroll_view_search);
        fl_context = findViewById(R.id.fl_context);
        fragment_container = findViewById(R.id.fragment_container);
        rb_20 = findViewById(R.id.rb_20);
        rb_30 = findViewById(R.id.rb_30);
        rb_50 = findViewById(R.id.rb_50);
        rb_100 = findViewById(R.id.rb_100);
        rb_200 = findViewById(R.id.rb_200);
        rb_500 = findViewById(R.id.rb_500);
        rb_da = findViewById(R.id.rb_da);
        rb_rq = findViewById(R.id.rb_rq);
        rb_aa = findViewById(R.id.rb_aa);
        rb_ad = findViewById(R.id.rb_ad);
        switch_minimum = findViewById(R.id.switch_minimum);

        // Defaults: fos 1, keyword treated as item name, seller rank 3, all tax types, all
        // delivery-pay types, the first delivery-fee option, no date limit and 20 results. These
        // are the values search sends if the user changes nothing.
        edit_text_keyword.setText(keyword);
        rb_fos1.setChecked(true);
        rb_itemName.setChecked(true);
        rb_sellerRank_3.setChecked(true);
        rb_tax_all.setChecked(true);
        rb_deliPay_all.setChecked(true);
        rb_deliFee_1.setChecked(true);
        rb_day_all.setChecked(true);
        rb_20.setChecked(true);

        // Ten labels whose positions 0 to 9 are mapped to category codes by the listener below, so
        // the order of this array must stay in step with that mapping.
        spinner_category1.setAdapter(new ArrayAdapter(ProductSearchActivity.this, R.layout.spinner_item, new String[]{"모든카테고리", "패션잡화", "의류/언더웨어", "출산/유아동/문구", "가구/생활/취미", "스포츠/건강/식품", "가전/휴대폰/산업", "화장품", "출산", "유아동"}));
        spinner_category1.setOnItemSelectedListener(new OnItemSelectedListenerWrapper(new AdapterView.OnItemSelectedListener() {
            // Each non-zero position n becomes n zero-padded to two digits followed by four _00
            // groups, e.g. position 3 gives 03_00_00_00_00. Position 0 clears the code so search
            // sends an empty category.
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                adapterView.getItemAtPosition(position).toString();

                // Position 0 is "all categories"; the rest map to top-level category codes
                if (position == 0)
                    categoryCode1 = "";
                else if (position == 1)
                    categoryCode1 = "01_00_00_00_00";
                else if (position == 2)
                        categoryCode1 = "02_00_00_00_00";
                else if (position == 3)
                        categoryCode1 = "03_00_00_00_00";
                else if (position == 4)
                        categoryCode1 = "04_00_00_00_00";
                else if (position == 5)
                            categoryCode1 = "05_00_00_00_00";
                else if (position == 6)
                            categoryCode1 = "06_00_00_00_00";
                else if (position == 7)
                                categoryCode1 = "07_00_00_00_00";
                else if (position == 8)
                                    categoryCode1 = "08_00_00_00_00";
                else if (position == 9)
                                    categoryCode1 = "09_00_00_00_00";
            }

            public void onNothingSelected(AdapterView<?> adapterView) {
                return;
            }
        }));

        // All of these views share the single onClick switch below, which dispatches on the view
        // id.
        image_button_back.setOnClickListener(this);
        image_button_search.setOnClickListener(this);
        rb_day_all.setOnClickListener(this);
        rb_today.setOnClickListener(this);
        rb_day_30.setOnClickListener(this);
        rb_day_90.setOnClickListener(this);
        text_view_search.setOnClickListener(this);
        rb_deliFee_1.setOnClickListener(this);
        rb_deliFee_2.setOnClickListener(this);
        edit_text_start.setOnClickListener(this);
        edit_text_end.setOnClickListener(this);
        partner_img.setOnClickListener(this);

        // The keyboard's search action runs the same search as the search buttons. Any other
        // action returns false so the system's default handling still happens.
        edit_text_keyword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    search();
                    return true;
                }
                return false;
            }
        });

        // Must run before any click on the date fields, since those clicks show pwCalendar.
        setPopupWindow_canlendal();

        // Assigned last, but fragmentInit and fragmentDestroy use it, so the partner-type hooks
        // can only work after onCreate has got this far.
        fragmentManager = getCurrFragmentManager();

    }

    /**
     * Replaces the info fragment and marks the panel as hidden (tag true means the next switch
     * will show it). It then parks the container below and slides it in after a short pause.
     */
    void fragmentInit(Fragment fragment) {
        fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.fragment_container, fragment);
        fragmentTransaction.commit();

        // switchAnimator reads this tag to decide which direction to slide, so it must be set
        // before that method can run.
        fragment_container.setTag(true);

        // Posted so it runs after layout, when fl_context has a real height. Example: a 900px
        // frame with 70dp equal to 210px gives a 690px offset.
        fl_context.post(() -> {

            int distance = fl_context.getHeight() - BitmapUtils.dpToPx(getCurrContext(), 70);
            fragment_container.setTranslationY(distance);

            // The 500ms wait lets the fragment commit and appear before the slide; with the tag
            // true, switchAnimator slides the panel up into view.
            fl_context.postDelayed(() -> {
                switchAnimator();
            }, 500);
        });
    }

    /**
     * Removes any back-stack fragments and puts both views back at rest: the scroll view at its
     * normal place and the container pushed down by the frame height minus 70dp. The tag is left
     * as it is, and fragmentInit sets it again.
     */
    void fragmentDestroy() {
        fragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);

        // Before the first layout, fl_context's height is 0, so this distance is negative, the
        // pixel size of 70dp with its sign flipped.
        int distance = fl_context.getHeight() - BitmapUtils.dpToPx(getCurrContext(), 70);
        nested_scroll_view_search.setTranslationY(0);
        fragment_container.setTranslationY(distance);
    }

    /**
     * Toggles between filters-in-view and info-panel-in-view by sliding both views the same
     * distance in the same direction. The tag must already hold a Boolean from fragmentInit,
     * because unboxing a null tag throws a NullPointerException.
     */
    void switchAnimator() {
        boolean show = (boolean) fragment_container.getTag();
        int distance = fl_context.getHeight() - BitmapUtils.dpToPx(getCurrContext(), 70);

        Bundle bundle = new Bundle();

        // Showing: the scroll view moves up out of the frame while the container rises from its
        // parked offset to 0. The tag flips so the next call reverses the slide.
        if (show) {
            startAnimator(nested_scroll_view_search, 0, -distance, null);
            startAnimator(fragment_container, distance, 0, null);

            fragment_container.setTag(false);

            // The broadcast carries the new tag value as flag. It is sent as the animation starts,
            // not when it ends.
            bundle.putBoolean("flag", false);
            sendLocalBroadcast("Action_Home_Search_Info_Switch_Animator_End", bundle);
        } else {
            // Hiding: the exact reverse of the branch above, so the scroll view returns to 0 and
            // the container drops back to its parked offset.
            startAnimator(nested_scroll_view_search, -distance, 0, null);
            startAnimator(fragment_container, 0, distance, null);

            fragment_container.setTag(true);

            bundle.putBoolean("flag", true);
            sendLocalBroadcast("Action_Home_Search_Info_Switch_Animator_End", bundle);
        }
    }

    /**
     * Animates translationY from an explicit start value, so the view first jumps to start and
     * then moves to end. A 100ms delay plus 400ms of decelerating motion gives about 500ms in
     * total. Every caller shown passes a null listener.
     */
    void startAnimator(View v, float start, float end, Animator.AnimatorListener listener) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(v, "translationY", start, end);
        animator.setDuration(400);
        animator.setStartDelay(100);
        animator.setInterpolator(new DecelerateInterpolator());

        if (listener != null) {
            animator.addListener(listener);
        }

        animator.start();
    }

    /**
     * Updates the partner badge from the partner type and the static MainActivity.CurrPartnerBean;
     * a null bean there makes getCount throw.
     */
    void initPartner() {
        partner_img.setUserType(getUserType());
        partner_img.setCount(MainActivity.CurrPartnerBean.getCount());
    }

    /**
     * eggdome shows every filter row and is the only type without an info panel. Its fragment is
     * cleared and the container is removed from layout with GONE.
     */
    @Override
    protected void eggdomeUI() {
        super.eggdomeUI();

        initPartner();
        cv_item_status.setVisibility(View.VISIBLE);
        cv_seller_level.setVisibility(View.VISIBLE);
        ll_deliPay.setVisibility(View.VISIBLE);
        rl_deliOut2.setVisibility(View.VISIBLE);
        rl_deliOut3.setVisibility(View.VISIBLE);
        rl_priceCompare.setVisibility(View.VISIBLE);
        rl_sellerGood.setVisibility(View.VISIBLE);
        rl_outCategory.setVisibility(View.VISIBLE);
        rl_outCategory2.setVisibility(View.VISIBLE);

        fragmentDestroy();
        fragment_container.setVisibility(View.GONE);
    }

    /**
     * Same filter rows as eggdome, plus a Domeme info panel. The old fragment and offsets are
     * reset before fragmentInit slides the new one in.
     */
    @Override
    protected void domemeUI() {
        super.domemeUI();

        initPartner();
        cv_item_status.setVisibility(View.VISIBLE);
        cv_seller_level.setVisibility(View.VISIBLE);
        ll_deliPay.setVisibility(View.VISIBLE);
        rl_deliOut2.setVisibility(View.VISIBLE);
        rl_deliOut3.setVisibility(View.VISIBLE);
        rl_priceCompare.setVisibility(View.VISIBLE);
        rl_sellerGood.setVisibility(View.VISIBLE);
        rl_outCategory.setVisibility(View.VISIBLE);
        rl_outCategory2.setVisibility(View.VISIBLE);

        fragmentDestroy();

        DomemeInfoFragment domemeInfoFragment = new DomemeInfoFragment();

        fragment_container.setVisibility(View.VISIBLE);
        fragmentInit(domemeInfoFragment);
    }

    /**
     * selpa keeps item status and delivery pay but hides seller level and the delivery-out,
     * price-compare, good-seller and out-category rows. search also blanks the matching extras for
     * this type.
     */
    @Override
    protected void selpaUI() {
        super.selpaUI();

        initPartner();
        cv_item_status.setVisibility(View.VISIBLE);
        cv_seller_level.setVisibility(View.GONE);
        ll_deliPay.setVisibility(View.VISIBLE);
        rl_deliOut2.setVisibility(View.GONE);
        rl_deliOut3.setVisibility(View.GONE);
        rl_priceCompare.setVisibility(View.GONE);
        rl_sellerGood.setVisibility(View.GONE);
        rl_outCategory.setVisibility(View.GONE);
        rl_outCategory2.setVisibility(View.GONE);

        fragmentDestroy();

        SelpaInfoFragment selpaInfoFragment = new SelpaInfoFragment();

        fragment_container.setVisibility(View.VISIBLE);
        fragmentInit(selpaInfoFragment);
    }

    /**
     * domesin uses the same row visibility as selpa and differs only in the fragment it loads.
     */
    @Override
    protected void domesinUI() {
        super.domesinUI();

        initPartner();
        cv_item_status.setVisibility(View.VISIBLE);
        cv_seller_level.setVisibility(View.GONE);
        ll_deliPay.setVisibility(View.VISIBLE);
        rl_deliOut2.setVisibility(View.GONE);
        rl_deliOut3.setVisibility(View.GONE);
        rl_priceCompare.setVisibility(View.GONE);
        rl_sellerGood.setVisibility(View.GONE);
        rl_outCategory.setVisibility(View.GONE);
        rl_outCategory2.setVisibility(View.GONE);

        fragmentDestroy();

        DomesinInfoFragment domesinInfoFragment = new DomesinInfoFragment();

        fragment_container.setVisibility(View.VISIBLE);
        fragmentInit(domesinInfoFragment);
    }

    /**
     * onchannel hides every optional row, including item status and delivery pay. The hidden radio
     * buttons keep their checked state and are still read by search.
     */
    @Override
    protected void onchannelUI() {
        super.onchannelUI();

        initPartner();
        cv_item_status.setVisibility(View.GONE);
        cv_seller_level.setVisibility(View.GONE);
        ll_deliPay.setVisibility(View.GONE);
        rl_deliOut2.setVisibility(View.GONE);
        rl_deliOut3.setVisibility(View.GONE);
        rl_priceCompare.setVisibility(View.GONE);
        rl_sellerGood.setVisibility(View.GONE);
        rl_outCategory.setVisibility(View.GONE);
        rl_outCategory2.setVisibility(View.GONE);

        fragmentDestroy();

        OnChannelInfoFragment onChannelInfoFragment = new OnChannelInfoFragment();

        fragment_container.setVisibility(View.VISIBLE);
        fragmentInit(onChannelInfoFragment);
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.image_button_back:
                finish();
                break;

            case R.id.image_button_search:
                search();
                break;

            // Clearing both fields makes search send empty dateRegStart and dateRegEnd. The
            // startDate and endDate fields keep their old values.
            case R.id.rb_day_all:
                edit_text_start.setText("");
                edit_text_end.setText("");
                break;

            // Start and end are both today's date in yyyy-MM-dd, so the range covers a single day.
            case R.id.rb_today:
                date = new Date();
                endDate = sdf.format(date);
                edit_text_start.setText(startDate = sdf.format(date));
                edit_text_end.setText(endDate);
                break;

            // The end date is today and the start date is today's string shifted back 30 days by
            // Utils.addDay. The 90-day case below works the same way with -90.
            case R.id.rb_day_30:
                date = new Date();
                endDate = sdf.format(date);
                edit_text_start.setText(startDate = Utils.addDay(endDate, -30));
                edit_text_end.setText(endDate);
                break;

            case R.id.rb_day_90:
                date = new Date();
                endDate = sdf.format(date);
                edit_text_start.setText(startDate = Utils.addDay(endDate, -90));
                edit_text_end.setText(endDate);
                break;

            case R.id.text_view_search:
                search();
                break;

            // The fee field is shown only for the second option, where search reads its text; the
            // first option sends an empty fee.
            case R.id.rb_deliFee_1:
                edit_text_deliFee.setVisibility(View.GONE);
                break;

            case R.id.rb_deliFee_2:
                edit_text_deliFee.setVisibility(View.VISIBLE);
                break;


            // Both date fields open the same centred popup. Its save button fills both fields
            // whichever field opened it.
            case R.id.edit_text_start:
                pwCalendar.showAtLocation(edit_text_start, Gravity.CENTER, 0, 0);
                break;

            case R.id.edit_text_end:
                pwCalendar.showAtLocation(edit_text_end, Gravity.CENTER, 0, 0);
                break;

            // The chosen partner only replaces the static MainActivity.CurrPartnerBean here;
            // nothing in this handler redraws the badge or switches the partner-type UI.
            case R.id.partner_img:

                SelectMarketUserDialog selectMarketUserDialog = new SelectMarketUserDialog(getCurrFragmentManager(), new SelectMarketUserDialog.OnSetPartnerFinishListener() {
                    @Override
                    public void onFinish(PartnerBean _pnrBean, String searchWord, SelectMarketUserDialog selectMarketUserDialog) {
                        selectMarketUserDialog.hide();
                        MainActivity.CurrPartnerBean = _pnrBean;
                    }
                });

                // The dialog is told to leave the eggdome user type out of its choices.
                selectMarketUserDialog.setExcludeUserType("eggdome");

                selectMarketUserDialog.show();
                break;

            // Toggles the info panel the same way the Action_Home_Search_Info_Switch_Animator
            // broadcast does.
            case R.id.tv_info:
                switchAnimator();
                break;
        }
    }

    /**
     * Every filter becomes a String extra, and an empty string means the filter is not applied.
     * Switches send "1" or "". The keyword goes into exactly one of itemName, itemNo or sellerId,
     * chosen by the radio button, and the other two are sent empty.
     */
    private void search() {
        Intent intent = new Intent(this, ProductsActivity.class);

        // If neither fos radio is checked, no fos extra is added at all, unlike most keys that
        // fall back to an empty string.
        if (rb_fos1.isChecked()) {
            intent.putExtra("fos", "1");
        }

            if (rb_fos2.isChecked()) {
                intent.putExtra("fos", "2");
        }

            if (rb_itemName.isChecked()) {
                intent.putExtra("itemName", edit_text_keyword.getText().toString());
            } else {
                intent.putExtra("itemName", "");
            }

            if (rb_itemNo.isChecked()) {
                intent.putExtra("itemNo", edit_text_keyword.getText().toString());
            } else {
                intent.putExtra("itemNo", "");
            }

            if (rb_sellerId.isChecked()) {
                intent.putExtra("sellerId", edit_text_keyword.getText().toString());
            } else {
                intent.putExtra("sellerId", "");
            }

            intent.putExtra("dateRegStart", edit_text_start.getText().toString());

            intent.putExtra("dateRegEnd", edit_text_end.getText().toString());

                intent.putExtra("category", categoryCode1);

                intent.putExtra("priceStart", edit_text_priceStart.getText().toString());
                intent.putExtra("priceEnd", edit_text_priceEnd.getText().toString());

                // With none of these checked, the sellerRank key is left out; onCreate checks rank
                // 3 so that normally does not happen.
                if (rb_sellerRank_all.isChecked()) {
                    intent.putExtra("sellerRank", "");
                } else if (rb_sellerRank_1.isChecked()) {
                    intent.putExtra("sellerRank", "1");
                } else if (rb_sellerRank_2.isChecked()) {
                    intent.putExtra("sellerRank", "2");
                } else if (rb_sellerRank_3.isChecked()) {
                    intent.putExtra("sellerRank", "3");
                } else if (rb_sellerRank_4.isChecked()) {
                    intent.putExtra("sellerRank", "4");
                } else if (rb_sellerRank_5.isChecked()) {
                    intent.putExtra("sellerRank", "5");
                }

                if (rb_tax_all.isChecked()) {
                    intent.putExtra("tax", "");
                } else if (rb_tax_1.isChecked()) {
                    intent.putExtra("tax", "1");
                } else if (rb_tax_2.isChecked()) {
                    intent.putExtra("tax", "2");
                } else if (rb_tax_3.isChecked()) {
                    intent.putExtra("tax", "3");
                }

                if (rb_deliPay_all.isChecked()) {
                    intent.putExtra("deliPay", "");
                } else if (rb_deliPay_1.isChecked()) {
                    intent.putExtra("deliPay", "1");
                } else if (rb_deliPay_2.isChecked()) {
                    intent.putExtra("deliPay", "2");
                }

                intent.putExtra("deliOut1", switch_deliOut1.isChecked() ? "1" : "");

                intent.putExtra("deliOut2", switch_deliOut2.isChecked() ? "1" : "");

                intent.putExtra("deliOut3", switch_deliOut3.isChecked() ? "1" : "");

                if (rb_deliFee_1.isChecked()) {
                    intent.putExtra("deliFee", "");
                } else if (rb_deliFee_2.isChecked()) {
                    intent.putExtra("deliFee", edit_text_deliFee.getText().toString());
                }

                intent.putExtra("priceCompare", switch_priceCompare.isChecked() ? "1" : "");

                intent.putExtra("useSelectOpt", switch_useSelectOpt.isChecked() ? "1" : "");

                intent.putExtra("sellerGood", switch_sellerGood.isChecked() ? "1" : "");

                intent.putExtra("madeInKorea", switch_madeInKorea.isChecked() ? "1" : "");

                intent.putExtra("adult", switch_adult.isChecked() ? "1" : "");

                intent.putExtra("outCategory1", switch_outCategory1.isChecked() ? "1" : "");

                intent.putExtra("outCategory2", switch_outCategory2.isChecked() ? "1" : "");

                intent.putExtra("minimum", switch_minimum.isChecked() ? "1" : "");

                // Falls back to 20 when no size is checked, matching the default checked in
                // onCreate.
                if (rb_20.isChecked()) {
                    intent.putExtra("sz", "20");
                } else if (rb_30.isChecked()) {
                    intent.putExtra("sz", "30");
                } else if (rb_50.isChecked()) {
                    intent.putExtra("sz", "50");
                } else if (rb_100.isChecked()) {
                    intent.putExtra("sz", "100");
                } else if (rb_200.isChecked()) {
                    intent.putExtra("sz", "200");
                } else if (rb_500.isChecked()) {
                    intent.putExtra("sz", "500");
                } else {
                    intent.putExtra("sz", "20");
                }

                // Unlike size, an unchecked sort order sends an empty string, leaving the order to
                // the receiver.
                if (rb_da.isChecked()) {
                    intent.putExtra("orderby", "da");
                } else if (rb_rq.isChecked()) {
                    intent.putExtra("orderby", "rq");
                } else if (rb_aa.isChecked()) {
                    intent.putExtra("orderby", "aa");
                } else if (rb_ad.isChecked()) {
                    intent.putExtra("orderby", "ad");
                } else {
                    intent.putExtra("orderby", "");
                }

                // Read from the app constants at search time, so it reflects the current partner
                // type rather than the one the screen was built for. A null type would throw on
                // equals.
                String pnr_type = getAppConstants().getPnr_type(getCurrContext());

                // These partner types don't support the eggdome/domeme-only filters
                if (pnr_type.equals("selpa") || pnr_type.equals("domesin") || pnr_type.equals("onchannel")) {
                    // A later putExtra with the same key replaces the earlier value, so these
                    // override whatever the hidden controls still hold. For example, with rank 3
                    // checked a selpa search still sends an empty sellerRank. The tax, deliPay,
                    // deliOut1, useSelectOpt, madeInKorea, adult and minimum extras pass through
                    // unchanged.
                    intent.putExtra("sellerRank", "");
                    intent.putExtra("deliOut2", "");
                    intent.putExtra("deliOut3", "");
                    intent.putExtra("priceCompare", "");
                    intent.putExtra("sellerGood", "");
                    intent.putExtra("outCategory1", "");
                    intent.putExtra("outCategory2", "");
                }

                startActivity(intent);
    }

    /**
     * Creates the dialog once and reuses it. It has a transparent window background and cannot be
     * cancelled with back or an outside tap, so it stays until it is dismissed.
     */
    private void showProgressDialog() {
        if (progressDialog == null) {
            progressDialog = new CustomProgressDialog(ProductSearchActivity.this);
            progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            progressDialog.setCancelable(false);
        }
        progressDialog.show();
    }

    /**
     * The null check covers the case where the dialog was never created; the isShowing check
     * avoids dismissing a dialog that is not on screen.
     */
    private void dismissProgressDialog() {
        if (progressDialog != null) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
    }

    /**
     * Both windows are dismissed before super.onDestroy so neither outlives the activity's window.
     */
    @Override
    public void onDestroy() {
        dismissProgressDialog();
        pwCalendar.dismiss();
        super.onDestroy();
    }

    /*
     * 날짜 설정 팝업창 생성
     */
    void setPopupWindow_canlendal() {
        // Used for the width and height of the PopupWindow; the width is then replaced by the full
        // screen width in pixels.
        int attr = -2;

        LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        vCalendar = layoutInflater.inflate(R.layout.pop_calendar, null);
        // The popup is focusable, so it takes touch and key input while shown; with outside touch
        // enabled, a tap outside it dismisses it.
        pwCalendar = new PopupWindow(vCalendar, attr, attr, true);
        pwCalendar.setWidth(getResources().getDisplayMetrics().widthPixels);
        pwCalendar.setHeight(attr);
        pwCalendar.setAnimationStyle(-1);
        pwCalendar.setOutsideTouchable(true);

        calendar = vCalendar.findViewById(R.id.calendar_view);
        image_button_close = vCalendar.findViewById(R.id.image_button_close);
        text_view_save = vCalendar.findViewById(R.id.text_view_save);

        // The picker allows dates from ten years back to ten years ahead of now and opens on
        // today.
        Calendar nextYear = Calendar.getInstance();

        nextYear.add(Calendar.YEAR, 10);

        Calendar lastYear = Calendar.getInstance();
        lastYear.add(Calendar.YEAR, -10);

        // Range mode lets the user tap a start day and an end day; the save handler below takes
        // the first and last selected entries as the range ends.
        calendar.init(lastYear.getTime(), nextYear.getTime(), new SimpleDateFormat("MMMM, yyyy", Locale.getDefault()))
                .inMode(CalendarPickerView.SelectionMode.RANGE);
        calendar.scrollToDate(new Date());
        image_button_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pwCalendar.dismiss();
            }
        });

        text_view_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String lastDate = "";
                String firstDate = "";
                // With nothing selected, both strings stay empty and the first check below rejects
                // the save.
                if (calendar.getSelectedDates().size() > 0) {
                    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                    firstDate = format.format(calendar.getSelectedDates().get(0));
                    lastDate = format.format(calendar.getSelectedDates().get(calendar.getSelectedDates().size() - 1));
                }
                if (TextUtils.isEmpty(firstDate)) {
                    _constants.showToast(ProductSearchActivity.this, "시작일자를 선택해주세요");
                    return;
                }

                // A range has to span at least two days: selecting only one day makes first equal
                // last, so a toast is shown and the popup stays open.
                if (TextUtils.isEmpty(lastDate) || firstDate.equals(lastDate)) {
                    _constants.showToast(ProductSearchActivity.this, "마감일자를 선택해주세요");
                } else {
                    // A valid range updates the working fields and both text views, which search
                    // later reads, then closes the popup.
                    startDate = firstDate;
                    endDate = lastDate;
                    edit_text_start.setText(startDate);
                    edit_text_end.setText(endDate);
                    pwCalendar.dismiss();
                }
            }
        });
    }

    /**
     * This action is different from the _End action that switchAnimator sends, so receiving it
     * toggles the panel without this activity triggering itself.
     */
    @Override
    protected void onLocalBroadcastReceive(Context context, String action, Bundle extras) {
        super.onLocalBroadcastReceive(context, action, extras);

        if (action.equals("Action_Home_Search_Info_Switch_Animator")) {
            switchAnimator();
        }
    }

}
