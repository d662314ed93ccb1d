/*
 * Shows the first step of a template form: it inflates its layout, reads the "market" and "store"
 * strings from its arguments, binds the subject field and option switches, and shows extra option
 * rows chosen by the market code. If the host activity already holds a TemplateBean, the switches
 * and subject are filled from it before the text listener is attached. A progress dialog is
 * created lazily and dismissed when the fragment is destroyed.
 */
package com.meldanor.speedgo.fragments;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;

import com.meldanor.speedgo.Constants;
import com.meldanor.speedgo.R;
import com.meldanor.speedgo.activities.TemplateStepActivity;
import com.meldanor.speedgo.bean.TemplateBean;
import com.meldanor.speedgo.customview.CustomProgressDialog;

/**
 * The subject field and switches are public, so other code can read them, but only after
 * onViewCreated has bound them; before that they are null.
 */
public class Step1Fragment extends Fragment implements View.OnClickListener {
    private Constants _constants;
    public EditText edit_text_subject;
    public SwitchCompat switch_defaultSet,switch_sameChk, switch_priceCompareSite, switch_freeDelivery, switch_manufacturer, switch_propType, switch_diffType, switch_regularMemb, switch_retShppcstId, switch_ismtarAddShppcstId, switch_jejuAddShppcstId;
    CustomProgressDialog progressDialog;
    /**
     * Filled from the arguments in onViewCreated and then compared against fixed market codes to
     * decide which option rows appear.
     */
    String market;
    String store;
    /**
     * A row is made visible only when the market code lists it; otherwise it keeps the visibility
     * set by the layout.
     */
    RelativeLayout rl_priceCompareSite,rl_manufacturer,rl_regularMemb,rl_retShppcstId,rl_ismtarAddShppcstId,rl_jejuAddShppcstId;

    /**
     * Constants is fetched through its shared instance when the fragment is built; the constructor
     * takes no arguments, as the framework needs to recreate fragments.
     */
    public Step1Fragment() {
        _constants = Constants.getInstance();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_step1,container,false);

        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Callers must pass arguments that contain a "market" string: a missing bundle or a null
        // market throws NullPointerException here or at the first equals below.
        Bundle bundle = this.getArguments();
        market = bundle.getString("market");
        store = bundle.getString("store");
        edit_text_subject = view.findViewById(R.id.edit_text_subject);
        switch_defaultSet = view.findViewById(R.id.switch_defaultSet);
        switch_sameChk = view.findViewById(R.id.switch_sameChk);
        switch_priceCompareSite = view.findViewById(R.id.switch_priceCompareSite);
        switch_freeDelivery = view.findViewById(R.id.switch_freeDelivery);
        switch_manufacturer = view.findViewById(R.id.switch_manufacturer);
        switch_propType = view.findViewById(R.id.switch_propType);
        switch_diffType = view.findViewById(R.id.switch_diffType);
        switch_regularMemb = view.findViewById(R.id.switch_regularMemb);
        rl_priceCompareSite = view.findViewById(R.id.rl_priceCompareSite);
        rl_manufacturer = view.findViewById(R.id.rl_manufacturer);
        rl_regularMemb = view.findViewById(R.id.rl_regularMemb);
        switch_retShppcstId = view.findViewById(R.id.switch_retShppcstId);
        switch_ismtarAddShppcstId = view.findViewById(R.id.switch_ismtarAddShppcstId);
        switch_jejuAddShppcstId = view.findViewById(R.id.switch_jejuAddShppcstId);
        rl_retShppcstId = view.findViewById(R.id.rl_retShppcstId);
        rl_ismtarAddShppcstId = view.findViewById(R.id.rl_ismtarAddShppcstId);
        rl_jejuAddShppcstId = view.findViewById(R.id.rl_jejuAddShppcstId);


        // Show the market-specific option rows
        if(market.equals("ss")){
            rl_priceCompareSite.setVisibility(View.VISIBLE);
            rl_manufacturer.setVisibility(View.VISIBLE);
            rl_regularMemb.setVisibility(View.VISIBLE);
        }else if(market.equals("cp")){

        }else if(market.equals("es")){
        }else if(market.equals("lo")){

        }else if(market.equals("wmp")){
        }else if(market.equals("iac")){
            rl_retShppcstId.setVisibility(View.VISIBLE);
            rl_ismtarAddShppcstId.setVisibility(View.VISIBLE);
            rl_jejuAddShppcstId.setVisibility(View.VISIBLE);
        }else if(market.equals("gmkt")){
            rl_retShppcstId.setVisibility(View.VISIBLE);
            rl_ismtarAddShppcstId.setVisibility(View.VISIBLE);
            rl_jejuAddShppcstId.setVisibility(View.VISIBLE);
        }else if(market.equals("itp")){
            rl_priceCompareSite.setVisibility(View.VISIBLE);
            // This default can still be overridden below when the bean carries a non-empty
            // price-compare value.
            switch_priceCompareSite.setChecked(false);
        }

        // The host must be a TemplateStepActivity, or this cast throws ClassCastException.
        TemplateStepActivity activity = (TemplateStepActivity)getContext();
        if(activity.templateBean!=null){
            TemplateBean bean = activity.templateBean;

            // These five getters are compared without a null check, so a saved bean must hold
            // values for them. "1" turns a switch on, and any other value turns it off.
            switch_defaultSet.setChecked(bean.getDefaultSet().equals("1"));
            switch_sameChk.setChecked(bean.getSameChk().equals("1"));
            switch_freeDelivery.setChecked(bean.getFreeDelivery().equals("1"));
            switch_propType.setChecked(bean.getPropType().equals("1"));
            switch_diffType.setChecked(bean.getDiffType().equals("1"));
            // Optional fields that are null or empty leave the switch unchanged, for example the
            // "itp" default of off. Regular membership and the shipping-cost fields are on only
            // for "Y", so a stored "1" there turns them off.
            if(!TextUtils.isEmpty(bean.getPriceCompareSite())) switch_priceCompareSite.setChecked(bean.getPriceCompareSite().equals("1"));
            if(!TextUtils.isEmpty(bean.getManufacturer())) switch_manufacturer.setChecked(bean.getManufacturer().equals("1"));
            if(!TextUtils.isEmpty(bean.getRegularMemb())) switch_regularMemb.setChecked(bean.getRegularMemb().equals("Y"));
            if(!TextUtils.isEmpty(bean.getRetShppcstId())) switch_retShppcstId.setChecked(bean.getRetShppcstId().equals("Y"));
            if(!TextUtils.isEmpty(bean.getIsmtarAddShppcstId())) switch_ismtarAddShppcstId.setChecked(bean.getIsmtarAddShppcstId().equals("Y"));
            if(!TextUtils.isEmpty(bean.getJejuAddShppcstId())) switch_jejuAddShppcstId.setChecked(bean.getJejuAddShppcstId().equals("Y"));
            edit_text_subject.setText(bean.getSubject());
        }


        // The listener is added after setText, so filling the field from the bean does not fire
        // it.
        edit_text_subject.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable str) {
                TextUtils.isEmpty(edit_text_subject.getText().toString());
            }
        });
    }

    @Override
    public void onClick(View view) {
        view.getId();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        // The dialog is dismissed before the superclass teardown, so it does not stay on screen
        // after its fragment is gone.
        dismissProgressDialog();
        super.onDestroy();
    }

    /**
     * The dialog is built once, on first use, and reused by later calls. It has a transparent
     * window background and is not cancelable, so a back press cannot close it.
     */
    private void showProgressDialog(){

        if(progressDialog==null){
            progressDialog = new CustomProgressDialog(this.getContext());
            progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            progressDialog.setCancelable(false);
        }
        progressDialog.show();
    }
    /**
     * Dismissing only when the dialog exists and is showing makes this safe to call before
     * showProgressDialog has ever run.
     */
    private void dismissProgressDialog(){
        if(progressDialog!=null && progressDialog.isShowing()){
            progressDialog.dismiss();
        }
    }
}
