/*
 * Runs a four-page template wizard in a ViewPager2 and gathers each page's input into one shared
 * Bundle. Market, store and template come from the launching Intent; market and store are put into
 * the bundle, which every step fragment receives as its arguments. Each page change calls setStep,
 * which redraws the progress bar, step icons and titles and copies the previous page's widget
 * values into the bundle so later fragments can read them. Leaving through the back icon or the
 * system back key first asks for confirmation in a bottom popup that dims the window.
 */
package com.meldanor.speedgo.activities;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.bumptech.glide.Glide;
import com.meldanor.speedgo.Constants;
import com.meldanor.speedgo.R;
import com.meldanor.speedgo.bean.TemplateBean;
import com.meldanor.speedgo.customview.CustomProgressDialog;
import com.meldanor.speedgo.fragments.Step1Fragment;
import com.meldanor.speedgo.fragments.Step2Fragment;
import com.meldanor.speedgo.fragments.Step3Fragment;
import com.meldanor.speedgo.fragments.Step4Fragment;

public class TemplateStepActivity extends AppCompatActivity implements View.OnClickListener, PopupWindow.OnDismissListener {
    private Constants _constants = Constants.getInstance();
    
    /**
     * Shared by reference as the arguments of all four step fragments; setStep adds keys as the
     * user moves forward and never removes any, so going back leaves earlier values in place.
     */
    public Bundle bundle = new Bundle();
    
    CustomProgressDialog progressDialog;
    ImageButton image_button_step1;
    ImageButton image_button_step2;
    ImageButton image_button_step3;
    ImageButton image_button_step4;
    ImageButton image_button_back;
    TextView text_view_step;
    TextView text_view_title;
    ImageView image_view_market;
    public ImageView image_view_right;
    RelativeLayout rl_step;
    public ImageButton image_button_left;
    public ImageButton image_button_right;
    public ViewPager2 mViewPager;
    public RelativeLayout template_step;
    View view_step;
    public RelativeLayout rl_discription;
    
    String market;
    String store;
    public TemplateBean templateBean;
    
    /**
     * 1-based index of the shown step, while ViewPager2 positions are 0-based; the arrow handlers
     * in onClick convert between the two.
     */
    int current_step = 1;
    
    /**
     * Prebuilt instances that the adapter hands to the pager and that setStep reads directly;
     * onAttachFragment swaps in restored instances.
     */
    public Step1Fragment step1Fragment = new Step1Fragment();
    public Step2Fragment step2Fragment = new Step2Fragment();
    public Step3Fragment step3Fragment = new Step3Fragment();
    public Step4Fragment step4Fragment = new Step4Fragment();
    
    /**
     * vAlert holds the popup's inflated content and pwAlert the window showing it; both are built
     * once in setPopupWindow_alert.
     */
    private View vAlert;
    private PopupWindow pwAlert;
    TextView text_view_ok, text_view_msg;
    
    /**
     * Sets the alpha of the whole activity window: 0.5 dims it while the leave popup is showing,
     * and onDismiss restores 1.0.
     */
    public void setBackgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.alpha = bgAlpha;
        getWindow().setAttributes(params);
    }
    
    @Override
    public void onDismiss() {
        // Registered on pwAlert, so every way of closing the popup (ok, cancel, the close icon or
        // an outside touch) undims the window.
        setBackgroundAlpha(1.0f);
    }
    
    @Override
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);
        // Fragments restored by the pager replace the prebuilt fields so setStep reads their views.
        if (fragment instanceof Step1Fragment) step1Fragment = (Step1Fragment) fragment;
        else if (fragment instanceof Step2Fragment) step2Fragment = (Step2Fragment) fragment;
        else if (fragment instanceof Step3Fragment) step3Fragment = (Step3Fragment) fragment;
        else if (fragment instanceof Step4Fragment) step4Fragment = (Step4Fragment) fragment;
        else return;
        // Each restored one brings back its own copy of the bundle, so they share this one again.
        if (fragment.getArguments() != bundle) {
            // Keys from the restored arguments overwrite same-named keys already in the shared
            // bundle. The fragment is then pointed at the shared instance so that later writes by
            // setStep reach it.
            bundle.putAll(fragment.getArguments());
            fragment.setArguments(bundle);
        }
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_template_step);
        
        market = getIntent().getStringExtra("market");
        store = getIntent().getStringExtra("store");
        templateBean = (TemplateBean)getIntent().getSerializableExtra("template");
        
        // Market and store are the first entries in the shared bundle and reach every step
        // fragment through its arguments.
        bundle.putString("market", market);
        bundle.putString("store", store);
        
        image_button_back = (ImageButton) findViewById(R.id.image_button_back);
        mViewPager = (ViewPager2) findViewById(R.id.viewpager);
        view_step = findViewById(R.id.view_step);
        rl_step = (RelativeLayout) findViewById(R.id.rl_step);
        image_button_step1 = (ImageButton) findViewById(R.id.image_button_step1);
        image_button_step2 = (ImageButton) findViewById(R.id.image_button_step2);
        image_button_step3 = (ImageButton) findViewById(R.id.image_button_step3);
        image_button_step4 = (ImageButton) findViewById(R.id.image_button_step4);
        text_view_step = (TextView) findViewById(R.id.text_view_step);
        text_view_title = (TextView) findViewById(R.id.text_view_title);
        image_view_market = (ImageView) findViewById(R.id.image_view_market);
        image_view_right = (ImageView) findViewById(R.id.image_view_right);
        image_button_left = (ImageButton) findViewById(R.id.image_button_left);
        image_button_right = (ImageButton) findViewById(R.id.image_button_right);
        rl_discription = (RelativeLayout) findViewById(R.id.rl_discription);
        template_step = (RelativeLayout) findViewById(R.id.template_step);
        
        image_button_back.setOnClickListener(this);
        image_button_left.setOnClickListener(this);
        image_button_right.setOnClickListener(this);
        template_step.setOnClickListener(this);
        
        Glide.with(this).load(R.drawable.left).into(image_view_right);
        
        // Reveals image_view_right, loaded through Glide above, 3000 ms after creation; the
        // Handler posts to the main thread because onCreate runs there.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                image_view_right.setVisibility(View.VISIBLE);
            }
        }, 3000);
        
        mViewPager.setAdapter(new ViewPagerFragmentAdapter(this));
        mViewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback(){
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // Hides the left arrow on the first page and the right arrow on the last; the two
                // middle pages show both.
                if(position == 0){
                    image_button_left.setVisibility(View.GONE);
                    image_button_right.setVisibility(View.VISIBLE);
                }
                if(position == 1){
                    image_button_left.setVisibility(View.VISIBLE);
                    image_button_right.setVisibility(View.VISIBLE);
                }
                if(position == 2){
                    image_button_left.setVisibility(View.VISIBLE);
                    image_button_right.setVisibility(View.VISIBLE);
                }
                if(position == 3){
                    image_button_left.setVisibility(View.VISIBLE);
                    image_button_right.setVisibility(View.GONE);
                }
                // Converts the 0-based position to a 1-based step: page 2 becomes step 3, which
                // copies Step2Fragment's input into the bundle.
                setStep(position+1);
            }
            @Override
            public void onPageScrollStateChanged(int state) {
                super.onPageScrollStateChanged(state);
            }
        });
        
        // Picks a logo by market code; a code not listed here leaves the view's default
        // background.
        if(market.equals("ss")){
            image_view_market.setBackgroundResource(R.drawable.log_1);
        }else if(market.equals("cp")){
            image_view_market.setBackgroundResource(R.drawable.log_2);
        }else if(market.equals("es")){
            image_view_market.setBackgroundResource(R.drawable.log_3);
        }else if(market.equals("lo")){
            image_view_market.setBackgroundResource(R.drawable.log_5);
        }else if(market.equals("wmp")){
            image_view_market.setBackgroundResource(R.drawable.log_6);
        }else if(market.equals("iac")){
            image_view_market.setBackgroundResource(R.drawable.log_7);
        }else if(market.equals("gmkt")){
            image_view_market.setBackgroundResource(R.drawable.log_8);
        }else if(market.equals("itp")){
            image_view_market.setBackgroundResource(R.drawable.log_10);
        }
        
        // Builds the confirmation popup once; onClick and onBackPressed only show it, so it has to
        // exist before any back input arrives.
        setPopupWindow_alert();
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
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.image_button_back: {
                // Does not finish directly; the popup's ok button does that after the user
                // confirms.
                pwAlert.showAtLocation(image_button_back, Gravity.BOTTOM, 0,0);
                setBackgroundAlpha(0.5f);
            }
            break;
            case R.id.image_button_left: {
                // Steps are 1-based and pages are 0-based, so the previous page is current_step -
                // 2: on step 3 this selects page 1, which then calls setStep(2).
                mViewPager.setCurrentItem(current_step-2);
            }
            break;
            case R.id.image_button_right: {
                // The next page's index equals the current 1-based step: on step 2 this selects
                // page 2, which is step 3.
                mViewPager.setCurrentItem(current_step);
            }
            break;
        }
    }
    
    /**
     * Creates the non-cancelable dialog with a transparent background on first use and reuses it
     * afterwards.
     */
    private void showProgressDialog() {
        if (progressDialog == null) {
            progressDialog = new CustomProgressDialog(this);
            progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            progressDialog.setCancelable(false);
        }
        progressDialog.show();
    }
    
    private void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
    
    @Override
    public void onDestroy() {
        // Closes a still-showing dialog before the activity is torn down so that its window does
        // not outlive the activity.
        dismissProgressDialog();
        super.onDestroy();
    }
    
    /**
     * Serves the four prebuilt step fragments instead of new instances, giving each the shared
     * bundle as its arguments so that all pages read and write one set of values.
     */
    private class ViewPagerFragmentAdapter extends FragmentStateAdapter {
        public ViewPagerFragmentAdapter(FragmentActivity fa) {
            super(fa);
        }
        
        @Override
        public Fragment createFragment(int position) {
            switch(position) {
                case 0:{
                    step1Fragment.setArguments(bundle);
                    return step1Fragment;
                }
                case 1:{
                    step2Fragment.setArguments(bundle);
                    return step2Fragment;
                }
                case 2:{
                    step3Fragment.setArguments(bundle);
                    return step3Fragment;
                }
                case 3:{
                    step4Fragment.setArguments(bundle);
                    return step4Fragment;
                }
            }
            // Positions outside 0..3 fall back to the first step; because getItemCount returns 4,
            // the pager does not ask for them.
            step1Fragment.setArguments(bundle);
            return step1Fragment;
        }
        
        @Override
        public int getItemCount() {
            // Must match the four cases above and the four positions handled in onPageSelected.
            return 4; // item count
        }
    }
    
    /**
     * Called with 1..4 from onPageSelected; any other value only updates current_step and the
     * progress bar width, since none of the branches below match.
     */
    public void setStep(int step) {
        current_step = step;
    
        // Posted to the view's queue so the measured sizes are read after pending layout has run,
        // rather than inside the page callback.
        view_step.post(new Runnable() {
            @Override
            public void run() {
                DisplayMetrics dm = getResources().getDisplayMetrics();
                // The bar grows in quarters of the container width minus the _10px dimension. If
                // rl_step measures 1000 px and the dimension resolves to 40 px, step 3 gives 960 /
                // 4 * 3 = 720 px.
                int rl_step_width = rl_step.getMeasuredWidth()-getResources().getDimensionPixelSize(R.dimen._10px);
                int view_step_height = view_step.getMeasuredHeight();
        
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)view_step.getLayoutParams();
                // applyDimension with COMPLEX_UNIT_PX returns the value unchanged, so these lines
                // only truncate the float to an int.
                layoutParams.width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, rl_step_width/4.0f*step, dm);
                // Resets the height to the view's own measured height, which fixes the bar's
                // height in pixels.
                layoutParams.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, view_step_height, dm);
                view_step.setLayoutParams(layoutParams);
            }
        });
    
        // Steps reached so far get the step_round icon and later ones get step_round2. Buttons for
        // earlier steps are enabled, and the current and later ones are disabled.
        if(step == 1) {
            image_button_step2.setImageResource(R.drawable.step_round2);
            image_button_step3.setImageResource(R.drawable.step_round2);
            image_button_step4.setImageResource(R.drawable.step_round2);
        
            image_button_step1.setEnabled(false);
            image_button_step2.setEnabled(false);
            image_button_step3.setEnabled(false);
            image_button_step4.setEnabled(false);
        
            text_view_title.setText("템플릿설정");
            text_view_step.setText("STEP. 1");
        }else if(step == 2) {
            image_button_step2.setImageResource(R.drawable.step_round);
            image_button_step3.setImageResource(R.drawable.step_round2);
            image_button_step4.setImageResource(R.drawable.step_round2);
        
            image_button_step1.setEnabled(true);
            image_button_step2.setEnabled(false);
            image_button_step3.setEnabled(false);
            image_button_step4.setEnabled(false);
        
            text_view_title.setText("상품 및 판매설정");
            text_view_step.setText("STEP. 2");
        
            // Entering step 2 snapshots Step1Fragment's widgets, so its views must already have
            // been created. Switches are stored as "1"/"0" up to diffType and as "Y"/"N" from
            // regularMemb onward.
            bundle.putString("subject", step1Fragment.edit_text_subject.getText().toString());
            bundle.putString("defaultSet", step1Fragment.switch_defaultSet.isChecked() ? "1" : "0");
            bundle.putString("sameChk", step1Fragment.switch_sameChk.isChecked() ? "1" : "0");
            bundle.putString("priceCompareSite", step1Fragment.switch_priceCompareSite.isChecked() ? "1" : "0");
            bundle.putString("freeDelivery", step1Fragment.switch_freeDelivery.isChecked() ? "1" : "0");
            bundle.putString("manufacturer", step1Fragment.switch_manufacturer.isChecked() ? "1" : "0");
            bundle.putString("propType", step1Fragment.switch_propType.isChecked() ? "1" : "0");
            bundle.putString("diffType", step1Fragment.switch_diffType.isChecked() ? "1" : "0");
            bundle.putString("regularMemb", step1Fragment.switch_regularMemb.isChecked() ? "Y" : "N");
            bundle.putString("retShppcstId", step1Fragment.switch_retShppcstId.isChecked() ? "Y" : "N");
            bundle.putString("ismtarAddShppcstId", step1Fragment.switch_ismtarAddShppcstId.isChecked() ? "Y" : "N");
            bundle.putString("jejuAddShppcstId", step1Fragment.switch_jejuAddShppcstId.isChecked() ? "Y" : "N");
        
        }else if(step == 3) {
            image_button_step2.setImageResource(R.drawable.step_round);
            image_button_step3.setImageResource(R.drawable.step_round);
            image_button_step4.setImageResource(R.drawable.step_round2);
        
            image_button_step1.setEnabled(true);
            image_button_step2.setEnabled(true);
            image_button_step3.setEnabled(false);
            image_button_step4.setEnabled(false);
        
            text_view_title.setText("배송정보설정");
            text_view_step.setText("STEP. 3");
        
            // Entering step 3 snapshots Step2Fragment; text fields are stored as typed, including
            // empty strings.
            bundle.putString("rate", step2Fragment.edit_text_rate.getText().toString());
            bundle.putString("op_rate", step2Fragment.edit_text_op_rate.getText().toString());
            bundle.putString("fee", step2Fragment.edit_text_fee.getText().toString());
            bundle.putString("sellerDiscount", step2Fragment.edit_text_sellerDiscount.getText().toString());
            bundle.putString("addPrice", step2Fragment.edit_text_addPrice.getText().toString());
            bundle.putString("delPrice", step2Fragment.edit_text_delPrice.getText().toString());
            bundle.putString("asPhone", step2Fragment.edit_text_asPhone.getText().toString());
            bundle.putString("asContent", step2Fragment.edit_text_asContent.getText().toString());
            // Maps spinner positions 0 to 3 onto fixed codes; any other position, such as -1 when
            // nothing is selected, stores an empty string.
            String optionDesc = "";
            if(step2Fragment.spinner_optionDesc.getSelectedItemPosition() == 0) {
                optionDesc = "CRE";
            }else if(step2Fragment.spinner_optionDesc.getSelectedItemPosition() == 1) {
                optionDesc = "ABC";
            }else if(step2Fragment.spinner_optionDesc.getSelectedItemPosition() == 2) {
                optionDesc = "LOPRC";
            }else if(step2Fragment.spinner_optionDesc.getSelectedItemPosition() == 3) {
                optionDesc = "HIPRC";
            }
            bundle.putString("optionDesc", optionDesc);
            bundle.putString("saleStartedAt", step2Fragment.edit_text_start.getText().toString());
            bundle.putString("saleEndedAt", step2Fragment.edit_text_end.getText().toString());
            bundle.putString("overseUseYn", step2Fragment.switch_overseUse.isChecked() ? "Y" : "N");
            // Plain fields on the fragment are copied as they are, so the value is null if the
            // fragment never set it.
            bundle.putString("vendorDocumentPath", step2Fragment.vendorDocumentPath);
            bundle.putString("prcCmpExpYn", step2Fragment.switch_prcCmpExpYn.isChecked() ? "Y" : "N");
        
        }else if(step == 4) {
            image_button_step2.setImageResource(R.drawable.step_round);
            image_button_step3.setImageResource(R.drawable.step_round);
            image_button_step4.setImageResource(R.drawable.step_round);
        
            image_button_step1.setEnabled(true);
            image_button_step2.setEnabled(true);
            image_button_step3.setEnabled(true);
            image_button_step4.setEnabled(false);
        
            text_view_title.setText("문구추가 및 제거");
            text_view_step.setText("STEP. 4");
    
            // Entering step 4 snapshots Step3Fragment: two text fields, one more text field
            // further down, and codes the fragment keeps in plain fields. Step4Fragment is not
            // read anywhere in setStep.
            bundle.putString("shopName", step3Fragment.edit_text_shopName.getText().toString());
            bundle.putString("buyerMsg", step3Fragment.edit_text_buyerMsg.getText().toString());
            // This key starts with a capital D; readers of the bundle must use exactly the same
            // spelling.
            bundle.putString("DeliveryCompany", step3Fragment.deliveryCompany);
            bundle.putString("shippingAddress", step3Fragment.shippingAddress);
            bundle.putString("returnAddress", step3Fragment.returnAddress);
            bundle.putString("returnDeliCompany", step3Fragment.returnDeliCompany);
            bundle.putString("outboundShippingPlaceCode", step3Fragment.outboundShippingPlaceCode);
            bundle.putString("returnCenterCode", step3Fragment.returnCenterCode);
            bundle.putString("outboundShippingTimeDay", step3Fragment.edit_text_outboundShippingTimeDay.getText().toString());
            bundle.putString("dlvSendCloseTmpltNo", step3Fragment.dlvSendCloseTmpltNo);
            bundle.putString("dvCstPolNo", step3Fragment.dvCstPolNo);
            bundle.putString("adtnDvCstPolNo", step3Fragment.adtnDvCstPolNo);
            bundle.putString("dvRgsprGrpCd", step3Fragment.dvRgsprGrpCd);
            bundle.putString("hdcCd", step3Fragment.hdcCd);
            bundle.putString("shopNo", step3Fragment.shopNo);
            bundle.putString("whoutShppcstId", step3Fragment.whoutShppcstId);
        }
    }
    
    /**
     * Inflating with a null parent drops the layout root's own layout params, so the sizes set on
     * the PopupWindow below apply instead.
     */
    void setPopupWindow_alert(){
        LayoutInflater inf = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        vAlert = inf.inflate(R.layout.pop_alert, null);
        // 팝업 윈도우 생성 및 설정
        pwAlert = new PopupWindow(vAlert, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // Stretches the popup to the full screen width in pixels, while its height wraps the
        // content.
        pwAlert.setWidth(getResources().getDisplayMetrics().widthPixels);
        pwAlert.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        pwAlert.setAnimationStyle(R.style.popWindowAnimation);
        ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);
        // A background drawable together with outside touchable lets a tap outside the popup
        // dismiss it, which in turn calls onDismiss.
        pwAlert.setBackgroundDrawable(dw);
        pwAlert.setOutsideTouchable(true);
        pwAlert.setFocusable(true);
        pwAlert.setOnDismissListener(this);
    
        text_view_ok = vAlert.findViewById(R.id.text_view_ok);
        TextView text_view_cancel = vAlert.findViewById(R.id.text_view_cancel);
        text_view_msg = vAlert.findViewById(R.id.text_view_msg);
        ImageButton image_button_close = vAlert.findViewById(R.id.image_button_close);
        
        text_view_msg.setText("템플릿을 닫을 경우 기존에 입력한 내용이 저장되지 않습니다\n그래도 닫겠습니까?");
        text_view_cancel.setText("취소");
    
        text_view_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishing first and dismissing afterwards still fires onDismiss, which restores
                // the window alpha as the activity closes.
                finish();
                pwAlert.dismiss();
            }
        });
        text_view_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel and the close icon only dismiss the popup, leaving the wizard and its
                // entered values as they were.
                pwAlert.dismiss();
            }
        });
        image_button_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pwAlert.dismiss();
            }
        });
    }
    
    @Override
    public void onBackPressed() {
        // Replaces the default back behaviour: super is not called, so the system back key only
        // opens the confirmation popup, and the activity closes only through that popup's ok
        // button.
        pwAlert.showAtLocation(image_button_back, Gravity.BOTTOM, 0,0);
        setBackgroundAlpha(0.5f);
    }
}
