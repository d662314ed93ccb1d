/*
 * Fourth step of a multi-page template editor hosted by TemplateStepActivity. It edits two image
 * blocks (the "bea" and "third" groups), the text added to or removed from product names and
 * contents, and optional brand, manufacturer and model fields. When the activity already holds a
 * templateBean, the form is filled from it. Values from earlier steps arrive in the arguments
 * bundle; on save they are checked, this step's values are added to the same bundle, and
 * setTemplate posts it all to the server. Picked pictures go through onActivityResult and
 * sendFileWithThumbnail to an upload call, whose returned link becomes beapath or thirdpath; one
 * progress dialog covers every network call.
 */
package com.meldanor.speedgo.fragments;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;

import com.bumptech.glide.Glide;
import com.meldanor.speedgo.AppFragment;
import com.meldanor.speedgo.Constants;
import com.meldanor.speedgo.R;
import com.meldanor.speedgo.SpeedgoApplication;
import com.meldanor.speedgo.activities.TemplateStepActivity;
import com.meldanor.speedgo.base.dialog.SimpleFullDialog;
import com.meldanor.speedgo.bean.TemplateBean;
import com.meldanor.speedgo.customview.CustomProgressDialog;
import com.meldanor.speedgo.image.ImageModel;
import com.meldanor.speedgo.image.ImagesActivity;
import com.meldanor.speedgo.utils.BitmapUtils;
import com.meldanor.speedgo.utils.FileUtils;
import com.meldanor.speedgo.utils.Utils;
import com.google.gson.Gson;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A single fragment-level click listener serves the image-block tabs, the preset frames, the
 * custom image views, their delete buttons and the save and cancel buttons, so each clickable view
 * set up in onViewCreated must have a case in onClick.
 */
public class Step4Fragment extends AppFragment implements View.OnClickListener {
    /**
     * Shared helper used here for toasts, server error handling and the bearer token.
     */
    private Constants _constants = Constants.getInstance();
    /**
     * Built once per view creation and reused each time the prompt text view is tapped.
     */
    SimpleFullDialog simpleFullDialog;
    /**
     * Widget references are assigned in onViewCreated and stay null before it, so onClick and the
     * network callbacks rely on the view having been created first.
     */
    TextView text_view_exclusive_product_prompt,text_view_producNameRemove_msg;
    CheckBox check_box_channelProductName,checkbox_productNameRemoveChk1,checkbox_productNameRemoveChk2;
    LinearLayout ll_channelProductName,ll_beayn,ll_thirdyn,ll_only_ss,ll_brand;
    TextView text_view_beali_1,text_view_beali_2,text_view_thirdli_1,text_view_thirdli_2,text_view_save,text_view_cancel;
    RelativeLayout rl_beaimg_1,rl_beaimg_2,rl_beaimg_3,rl_thirdimg_4,rl_thirdimg_5,rl_thirdimg_6;
    RelativeLayout rl_image_bea,rl_image_third;
    LinearLayout ll_image_bea,ll_image_third;
    ImageView image_view_beaimg_1,image_view_beaimg_2,image_view_beaimg_3,image_view_bea;
    ImageView image_view_thirdimg_4,image_view_thirdimg_5,image_view_thirdimg_6,image_view_third;
    ImageButton image_button_delete_bea,image_button_delete_third;
    RadioButton rb_beaupdown_1,rb_beaupdown_2,rb_thirdupdown_1,rb_thirdupdown_2;
    EditText edit_text_productStartName,edit_text_productEndName,edit_text_productContentsStart,edit_text_productContentsEnd;
    EditText edit_text_producNameRemove,edit_text_brand,edit_text_manufactur,edit_text_models;
    SwitchCompat switch_beayn,switch_thirdyn;
    RadioButton rb_brand_1,rb_brand_2;

    /**
     * Chosen preset frame for the bea block, one of "1", "2" or "3". It is set by the rl_beaimg_*
     * clicks or the prefill and is written unchanged into the deliveryImgYn JSON on save.
     */
    String beaimg = "1";
    /**
     * Chosen preset frame for the third block, "4", "5" or "6". It follows the same flow as beaimg
     * and ends up in the imgPosition JSON.
     */
    String thirdimg = "4";
    /**
     * Link of the custom bea image: the imgLink from a successful upload, or the saved value from
     * the template. An empty string means no custom image, and the delete button sets it back to
     * empty.
     */
    String beapath = "";
    /**
     * Link of the custom third image, handled the same way as beapath and saved under the
     * thirdpath key.
     */
    String thirdpath = "";
    /**
     * Which bea tab is active: "b1" shows the preset panel ll_image_bea, "b2" shows the
     * custom-image panel rl_image_bea.
     */
    String beali = "b1";
    /**
     * Which third tab is active, "a1" for the preset panel or "a2" for the custom-image panel. It
     * mirrors beali.
     */
    String thirdli = "a1";
    /**
     * Template number taken from the activity's templateBean. It stays empty when no bean exists,
     * and setTemplate sends it as "no" either way.
     */
    String no = "";
    /**
     * Read from the arguments once. market decides which sections are visible, whether the A/S
     * fields are required, and which form body setTemplate builds; store is sent only for the "ss"
     * and "es" markets.
     */
    String market,store;
    /**
     * This is the arguments Bundle object itself, not a copy. The putString calls in save
     * therefore write into the fragment's arguments, and setTemplate then reads every earlier-step
     * value back from it.
     */
    Bundle bundle;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Pans the host window instead of resizing it when the keyboard opens, so a focused field
        // low in the form stays visible. The setting applies to the whole activity window, not
        // only this fragment.
        getActivity().getWindow().setSoftInputMode (WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        return inflater.inflate(R.layout.fragment_step4, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // SimpleFullDialog needs the current fragment manager to show the prompt popup further
        // down.
        simpleFullDialog = new SimpleFullDialog(getCurrFragmentManager());
        ((TemplateStepActivity)getActivity()).image_view_right.setVisibility(View.GONE);
        // The arguments must contain "market", because market.equals is called on it directly
        // below and in onClick and setTemplate.
        bundle = getArguments();
        market = bundle.getString("market");
        store = bundle.getString("store");

        text_view_exclusive_product_prompt = (TextView)view.findViewById(R.id.text_view_exclusive_product_prompt);
        // The help text comes from the view's tag, set in the layout, so the tag must not be null
        // or toString throws. The dialog's close icon dismisses that same dialog instance.
        text_view_exclusive_product_prompt.setOnClickListener(v->{
            String text = v.getTag().toString();
            simpleFullDialog.show(R.layout.dialog_simple_dialog_simple_message, new SimpleFullDialog.OnCreateViewListener() {
                @Override
                public void onCreateView(View _d, SimpleFullDialog _dialog) {
                    TextView text_view_message = (TextView) _d.findViewById(R.id.text_view_message);
                    ImageView image_view_close = (ImageView) _d.findViewById(R.id.image_view_close);

                    text_view_message.setText(text);

                    image_view_close.setOnClickListener(vv -> _dialog.dismiss());
                }
            });
        });

        check_box_channelProductName = (CheckBox)view.findViewById(R.id.check_box_channelProductName);
        ll_channelProductName = (LinearLayout)view.findViewById(R.id.ll_channelProductName);
        // The channel product name checkbox row stays visible only for market "ss". For other
        // markets the checkbox is still read on save, so it sends "0" unless the prefill checked
        // it.
        if(!market.equals("ss")){
            ll_channelProductName.setVisibility(View.GONE);
        }

        ll_brand = (LinearLayout)view.findViewById(R.id.ll_brand);
        ll_only_ss = (LinearLayout)view.findViewById(R.id.ll_only_ss);
        edit_text_brand = (EditText)view.findViewById(R.id.edit_text_brand);
        edit_text_manufactur = (EditText)view.findViewById(R.id.edit_text_manufactur);
        edit_text_models = (EditText)view.findViewById(R.id.edit_text_models);
        rb_brand_1 = (RadioButton)view.findViewById(R.id.rb_brand_1);
        rb_brand_2 = (RadioButton)view.findViewById(R.id.rb_brand_2);
        // The brand fields start hidden. They are shown by the second brand radio button or by the
        // prefill when any brand value exists.
        ll_brand.setVisibility(View.GONE);
        // Despite its name, ll_only_ss stays visible for both "ss" and "cp", and is hidden for
        // every other market.
        if(!market.equals("ss") && !market.equals("cp")){
            ll_only_ss.setVisibility(View.GONE);
        }

        switch_beayn = (SwitchCompat)view.findViewById(R.id.switch_beayn);
        switch_thirdyn = (SwitchCompat)view.findViewById(R.id.switch_thirdyn);
        text_view_beali_1 = (TextView)view.findViewById(R.id.text_view_beali_1);
        text_view_beali_2 = (TextView)view.findViewById(R.id.text_view_beali_2);
        text_view_thirdli_1 = (TextView)view.findViewById(R.id.text_view_thirdli_1);
        text_view_thirdli_2 = (TextView)view.findViewById(R.id.text_view_thirdli_2);
        text_view_save = (TextView)view.findViewById(R.id.text_view_save);
        text_view_cancel = (TextView)view.findViewById(R.id.text_view_cancel);
        checkbox_productNameRemoveChk1 = (CheckBox)view.findViewById(R.id.checkbox_productNameRemoveChk1);
        checkbox_productNameRemoveChk2 = (CheckBox)view.findViewById(R.id.checkbox_productNameRemoveChk2);
        rl_beaimg_1 = (RelativeLayout)view.findViewById(R.id.rl_beaimg_1);
        rl_beaimg_2 = (RelativeLayout)view.findViewById(R.id.rl_beaimg_2);
        rl_beaimg_3 = (RelativeLayout)view.findViewById(R.id.rl_beaimg_3);
        rl_thirdimg_4 = (RelativeLayout)view.findViewById(R.id.rl_thirdimg_4);
        rl_thirdimg_5 = (RelativeLayout)view.findViewById(R.id.rl_thirdimg_5);
        rl_thirdimg_6 = (RelativeLayout)view.findViewById(R.id.rl_thirdimg_6);

        rl_image_bea = (RelativeLayout)view.findViewById(R.id.rl_image_bea);
        rl_image_third = (RelativeLayout)view.findViewById(R.id.rl_image_third);
        ll_image_bea = (LinearLayout)view.findViewById(R.id.ll_image_bea);
        ll_image_third = (LinearLayout)view.findViewById(R.id.ll_image_third);

        image_view_beaimg_1 = (ImageView)view.findViewById(R.id.image_view_beaimg_1);
        image_view_beaimg_2 = (ImageView)view.findViewById(R.id.image_view_beaimg_2);
        image_view_beaimg_3 = (ImageView)view.findViewById(R.id.image_view_beaimg_3);
        image_view_bea = (ImageView)view.findViewById(R.id.image_view_bea);

        image_view_thirdimg_4 = (ImageView)view.findViewById(R.id.image_view_thirdimg_4);
        image_view_thirdimg_5 = (ImageView)view.findViewById(R.id.image_view_thirdimg_5);
        image_view_thirdimg_6 = (ImageView)view.findViewById(R.id.image_view_thirdimg_6);
        image_view_third = (ImageView)view.findViewById(R.id.image_view_third);

        image_button_delete_bea = (ImageButton)view.findViewById(R.id.image_button_delete_bea);
        image_button_delete_third = (ImageButton)view.findViewById(R.id.image_button_delete_third);

        rb_beaupdown_1 = (RadioButton)view.findViewById(R.id.rb_beaupdown_1);
        rb_beaupdown_2 = (RadioButton)view.findViewById(R.id.rb_beaupdown_2);
        rb_thirdupdown_1 = (RadioButton)view.findViewById(R.id.rb_thirdupdown_1);
        rb_thirdupdown_2 = (RadioButton)view.findViewById(R.id.rb_thirdupdown_2);
        edit_text_productStartName = (EditText)view.findViewById(R.id.edit_text_productStartName);
        edit_text_productEndName = (EditText)view.findViewById(R.id.edit_text_productEndName);
        edit_text_productContentsStart = (EditText)view.findViewById(R.id.edit_text_productContentsStart);
        edit_text_productContentsEnd = (EditText)view.findViewById(R.id.edit_text_productContentsEnd);
        edit_text_producNameRemove = (EditText)view.findViewById(R.id.edit_text_producNameRemove);

        text_view_producNameRemove_msg = (TextView)view.findViewById(R.id.text_view_producNameRemove_msg);

        ll_beayn = (LinearLayout)view.findViewById(R.id.ll_beayn);
        ll_thirdyn = (LinearLayout)view.findViewById(R.id.ll_thirdyn);

        // Both up/down groups default to the first option. The prefill may then switch them, and
        // on save an unchecked first option is sent as "2".
        rb_beaupdown_1.setChecked(true);
        rb_thirdupdown_1.setChecked(true);

        // Each switch only toggles the visibility of its option panel. Its checked state is read
        // at save time as "2" for on and "1" for off. The prefill's setChecked fires this
        // listener, so the panel matches the loaded value.
        switch_beayn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean is) {
                if(is){
                    ll_beayn.setVisibility(View.VISIBLE);
                }else{
                    ll_beayn.setVisibility(View.GONE);
                }
            }
        });

        switch_thirdyn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean is) {
                if(is){
                    ll_thirdyn.setVisibility(View.VISIBLE);
                }else{
                    ll_thirdyn.setVisibility(View.GONE);
                }
            }
        });

        // Every view registered here is handled by the switch in onClick, keyed by view id.
        text_view_beali_1.setOnClickListener(this);
        text_view_beali_2.setOnClickListener(this);
        rl_beaimg_1.setOnClickListener(this);
        rl_beaimg_2.setOnClickListener(this);
        rl_beaimg_3.setOnClickListener(this);
        text_view_thirdli_1.setOnClickListener(this);
        text_view_thirdli_2.setOnClickListener(this);
        rl_thirdimg_4.setOnClickListener(this);
        rl_thirdimg_5.setOnClickListener(this);
        rl_thirdimg_6.setOnClickListener(this);
        image_view_bea.setOnClickListener(this);
        image_button_delete_bea.setOnClickListener(this);
        image_view_third.setOnClickListener(this);
        image_button_delete_third.setOnClickListener(this);
        text_view_save.setOnClickListener(this);
        text_view_cancel.setOnClickListener(this);

        // The brand radio buttons only change visibility; the typed text stays in the edit texts.
        // setTemplate sends brands, manufacturer and models only while rb_brand_2 is checked, and
        // sends empty strings otherwise.
        rb_brand_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ll_brand.setVisibility(View.GONE);
            }
        });

        rb_brand_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ll_brand.setVisibility(View.VISIBLE);
            }
        });

        // The preset thumbnails are loaded from fixed remote paths: bea frames 1 to 3 and third
        // frames 4 to 6, matching the values stored in beaimg and thirdimg.
        Glide.with(getContext()).load("https://cdn.shop.example/upload/content/tempimg/bane1_mm.png").into(image_view_beaimg_1);
        Glide.with(getContext()).load("https://cdn.shop.example/upload/content/tempimg/bane2_mm.png").into(image_view_beaimg_2);
        Glide.with(getContext()).load("https://cdn.shop.example/upload/content/tempimg/bane3_mm.png").into(image_view_beaimg_3);

        Glide.with(getContext()).load("https://cdn.shop.example/upload/content/tempimg/bane4_ss.png").into(image_view_thirdimg_4);
        Glide.with(getContext()).load("https://cdn.shop.example/upload/content/tempimg/bane5_ss.png").into(image_view_thirdimg_5);
        Glide.with(getContext()).load("https://cdn.shop.example/upload/content/tempimg/bane6_ss.png").into(image_view_thirdimg_6);

        // A fixed sample product name. Two character ranges, the half-open spans [0,7) and
        // [18,24), are coloured red to show what the removal fields act on.
        SpannableString dpMessage = new SpannableString("[57%할인] 럭셔리필통문구세트 10000원 필통문구 세트 필기문구세트 문구세트");
        dpMessage.setSpan(new ForegroundColorSpan(Color.parseColor("#CD3636")), 0, 7, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        dpMessage.setSpan(new ForegroundColorSpan(Color.parseColor("#CD3636")), 18, 24, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        text_view_producNameRemove_msg.setText(dpMessage);

        // The prefill runs only when the host activity carries a templateBean; otherwise the field
        // defaults and unchecked widgets stand. getContext() is cast to TemplateStepActivity, so
        // this fragment must be hosted by that activity.
        if(((TemplateStepActivity)getContext()).templateBean!=null){
            TemplateBean templateBean = ((TemplateStepActivity)getContext()).templateBean;
            no = templateBean.getNo();
            // Both strings are JSON objects with the same keys that save writes back, so a
            // template loads and re-saves the same way.
            String value = templateBean.getDeliveryImgYn();
            String imgPosition = templateBean.getImgPosition();
            // getString throws JSONException on the first missing key, which skips the rest of
            // this block. For example, if "beapath" is absent, beali and beaimg are already
            // applied, but the up/down radio keeps its default first option.
            try{
                JSONObject jsonObject = new JSONObject(value);
                String beayn = jsonObject.getString("beayn");
                // A stored value of "2" turns the switch on; any other value, including "1",
                // leaves it off.
                switch_beayn.setChecked(beayn.equals("2"));
                beali = jsonObject.getString("beali");
                // A beali value other than "b1" or "b2" changes no styling but is still kept in
                // the field and written back on save.
                if(beali.equals("b1")){
                    text_view_beali_1.setBackgroundResource(R.drawable.shape_14305f_bg6);
                    text_view_beali_2.setBackground(null);
                    text_view_beali_1.setTextColor(Color.parseColor("#FFFFFF"));
                    text_view_beali_2.setTextColor(Color.parseColor("#363636"));
                    ll_image_bea.setVisibility(View.VISIBLE);
                    rl_image_bea.setVisibility(View.GONE);

                }else if(beali.equals("b2")){
                    text_view_beali_1.setBackground(null);
                    text_view_beali_2.setBackgroundResource(R.drawable.shape_14305f_bg6);
                    text_view_beali_1.setTextColor(Color.parseColor("#363636"));
                    text_view_beali_2.setTextColor(Color.parseColor("#FFFFFF"));
                    ll_image_bea.setVisibility(View.GONE);
                    rl_image_bea.setVisibility(View.VISIBLE);

                }
                // The chosen frame gets the highlighted frame drawable and the other two get the
                // plain one. This is the same styling as the rl_beaimg_* click cases.
                beaimg = jsonObject.getString("beaimg");
                if(beaimg.equals("1")){
                    rl_beaimg_1.setBackgroundResource(R.drawable.shape_2a62cc_frame);
                    rl_beaimg_2.setBackgroundResource(R.drawable.shape_dcdcdc_frame);
                    rl_beaimg_3.setBackgroundResource(R.drawable.shape_dcdcdc_frame);
                }else if(beaimg.equals("2")){
                    rl_beaimg_1.setBackgroundResource(R.drawable.shape_dcdcdc_frame);
                    rl_beaimg_2.setBackgroundResource(R.drawable.shape_2a62cc_frame);
                    rl_beaimg_3.setBackgroundResource(R.drawable.shape_dcdcdc_frame);
                }else if(beaimg.equals("3")){
                    rl_beaimg_1.setBackgroundResource(R.drawable.shape_dcdcdc_frame);
                    rl_beaimg_2.setBackgroundResource(R.drawable.shape_dcdcdc_frame);
                    rl_beaimg_3.setBackgroundResource(R.drawable.shape_2a62cc_frame);
                }
                // A non-empty saved link is shown at once, and the delete button becomes visible.
                // A visible delete button also blocks the picker in onClick until the image is
                // removed.
                beapath = jsonObject.getString("beapath");
                if(!TextUtils.isEmpty(beapath)){
                    Glide.with(getContext()).load(beapath).into(image_view_bea);
                    image_button_delete_bea.setVisibility(View.VISIBLE);
                }

                // Values other than "1" or "2" leave the default first option checked.
                String beaupdown = jsonObject.getString("beaupdown");
                if(beaupdown.equals("2")){
                    rb_beaupdown_2.setChecked(true);
                }else if(beaupdown.equals("1")){
                    rb_beaupdown_1.setChecked(true);
                }

            }catch(JSONException e){
                e.printStackTrace();
            }

            // The third block is parsed separately from imgPosition, so a broken deliveryImgYn
            // does not stop this block from loading.
            try{
                JSONObject obj = new JSONObject(imgPosition);
                String thiryn = obj.getString("thirdyn");
                // As with the bea switch, only "2" turns it on.
                switch_thirdyn.setChecked(thiryn.equals("2"));
                thirdli = obj.getString("thirdli");
                // Same tab styling as the text_view_thirdli click cases: the active tab gets the
                // filled background and white text, and the matching panel is shown.
                if(thirdli.equals("a1")){
                    text_view_thirdli_1.setBackgroundResource(R.drawable.shape_14305f_bg6);
                    text_view_thirdli_2.setBackground(null);
                    text_view_thirdli_1.setTextColor(Color.parseColor("#FFFFFF"));
                    text_view_thirdli_2.setTextColor(Color.parseColor("#363636"));
                    ll_image_third.setVisibility(View.VISIBLE);
                    rl_image_third.setVisibility(View.GONE);
                }else if(thirdli.equals("a2")){
                    text_view_thirdli_1.setBackground(null);
                    text_view_thirdli_2.setBackgroundResource(R.drawable.shape_14305f_bg6);
                    text_view_thirdli_1.setTextColor(Color.parseColor("#363636"));
                    text_view_thirdli_2.setTextColor(Color.parseColor("#FFFFFF"));
                    ll_image_third.setVisibility(View.GONE);
                    rl_image_third.setVisibility(View.VISIBLE);
                }
                // The "4", "5" or "6" value highlights one of the three third frames.
                thirdimg = obj.getString("thirdimg");
                if(thirdimg.equals("4")){
                    rl_thirdimg_4.setBackgroundResource(R.drawable.shape_2a62cc_frame);
                    rl_thirdimg_5.setBackgroundResource(R.drawable.shape_dcdcdc_frame);
                    rl_thirdimg_6.setBackgroundResource(R.drawable.shape_dcdcdc_frame);
                }else if(thirdimg.equals("5")){
                    rl_thirdimg_4.setBackgroundResource(R.drawable.shape_dcdcdc_frame);
                    rl_thirdimg_5.setBackgroundResource(R.drawable.shape_2a62cc_frame);
                    rl_thirdimg_6.setBackgroundResource(R.drawable.shape_dcdcdc_frame);
                }else if(thirdimg.equals("6")){
                    rl_thirdimg_4.setBackgroundResource(R.drawable.shape_dcdcdc_frame);
                    rl_thirdimg_5.setBackgroundResource(R.drawable.shape_dcdcdc_frame);
                    rl_thirdimg_6.setBackgroundResource(R.drawable.shape_2a62cc_frame);
                }
                // A saved custom link is loaded and the delete button is shown, which also
                // disables picking a new third image until it is deleted.
                thirdpath = obj.getString("thirdpath");
                if(!TextUtils.isEmpty(thirdpath)){
                    Glide.with(getContext()).load(thirdpath).into(image_view_third);
                    image_button_delete_third.setVisibility(View.VISIBLE);
                }

                // "2" selects the second option and "1" the first; other values keep the default.
                String thirdupdown = obj.getString("thirdupdown");
                if(thirdupdown.equals("2")){
                    rb_thirdupdown_2.setChecked(true);
                }else if(thirdupdown.equals("1")){
                    rb_thirdupdown_1.setChecked(true);
                }

            }catch(JSONException e){
                e.printStackTrace();
            }

            // Empty or null values leave the checkbox as it is. A value of "1" checks it and
            // anything else unchecks it, matching save, which writes "1" or "0".
            if(!TextUtils.isEmpty(templateBean.getProductNameRemoveChk1())){
                checkbox_productNameRemoveChk1.setChecked(templateBean.getProductNameRemoveChk1().equals("1"));
            }
            if(!TextUtils.isEmpty(templateBean.getProductNameRemoveChk2())){
                checkbox_productNameRemoveChk2.setChecked(templateBean.getProductNameRemoveChk2().equals("1"));
            }
            if(!TextUtils.isEmpty(templateBean.getChannelProductName())){
                check_box_channelProductName.setChecked(templateBean.getChannelProductName().equals("1"));
            }

            // Text fields are filled only from non-empty values, so empty template values leave
            // the layout's own text in place.
            if(!TextUtils.isEmpty(templateBean.getProductStartName())){
                edit_text_productStartName.setText(templateBean.getProductStartName());
            }

            if(!TextUtils.isEmpty(templateBean.getProductEndName())){
                edit_text_productEndName.setText(templateBean.getProductEndName());
            }

            if(!TextUtils.isEmpty(templateBean.getProductContentsStart())){
                edit_text_productContentsStart.setText(templateBean.getProductContentsStart());
            }

            if(!TextUtils.isEmpty(templateBean.getProductContentsEnd())){
                edit_text_productContentsEnd.setText(templateBean.getProductContentsEnd());
            }

            if(!TextUtils.isEmpty(templateBean.getProducNameRemove())){
                edit_text_producNameRemove.setText(templateBean.getProducNameRemove());
            }

            if(!TextUtils.isEmpty(templateBean.getBrands())){
                edit_text_brand.setText(templateBean.getBrands());
            }

            if(!TextUtils.isEmpty(templateBean.getManufactur())){
                edit_text_manufactur.setText(templateBean.getManufactur());
            }

            if(!TextUtils.isEmpty(templateBean.getModels())){
                edit_text_models.setText(templateBean.getModels());
            }

            // The brand section opens if any of the three brand fields got a value above. For
            // example, only a stored manufacturer is enough to select rb_brand_2, so the values
            // will be sent again on save.
            if(!TextUtils.isEmpty(edit_text_brand.getText().toString())||
                    !TextUtils.isEmpty(edit_text_manufactur.getText().toString())||
                    !TextUtils.isEmpty(edit_text_models.getText().toString())){
                rb_brand_2.setChecked(true);
                ll_brand.setVisibility(View.VISIBLE);
            }

        }

    }

    @Override
    public void onClick(View view) {
        // Views are dispatched by id. The cases with braces declare their own local variables.
        switch (view.getId()){
            case R.id.text_view_cancel: {
                // Cancel finishes the host activity without setting a result, so nothing is saved.
                getActivity().finish();
                break;
            }
            case R.id.text_view_save: {
                // Checks run in a fixed order: subject (page 0), A/S phone and A/S content (page
                // 1), then shop name (page 2). The first empty one shows a toast, moves the pager
                // to its page, focuses its field and stops the save. For example, with both
                // subject and shop name empty, only the subject message appears.
                if(TextUtils.isEmpty(bundle.getString("subject"))){
                    _constants.showToast(getContext(), "템플릿명을 입력해주세요");
                    ((TemplateStepActivity)getActivity()).mViewPager.setCurrentItem(0);
                    ((TemplateStepActivity)getActivity()).step1Fragment.edit_text_subject.requestFocus();
                    return;
                }

                // The "iac" and "gmkt" markets skip the A/S checks; their form bodies in
                // setTemplate also leave out asPhone and asContent.
                if(!market.equals("iac") && !market.equals("gmkt")) {
                    if (TextUtils.isEmpty(bundle.getString("asPhone"))) {
                        _constants.showToast(getContext(), "A/S전화번호를 입력해주세요");
                        ((TemplateStepActivity) getActivity()).mViewPager.setCurrentItem(1);
                        ((TemplateStepActivity) getActivity()).step2Fragment.edit_text_asPhone.requestFocus();
                        return;
                    }
                    if (TextUtils.isEmpty(bundle.getString("asContent"))) {
                        _constants.showToast(getContext(), "A/S안내를 입력해주세요");
                        ((TemplateStepActivity) getActivity()).mViewPager.setCurrentItem(1);
                        ((TemplateStepActivity) getActivity()).step2Fragment.edit_text_asContent.requestFocus();
                        return;
                    }
                }

                if(TextUtils.isEmpty(bundle.getString("shopName"))){
                    _constants.showToast(getContext(), "쇼핑몰명을 입력해주세요");
                    ((TemplateStepActivity)getActivity()).mViewPager.setCurrentItem(2);
                    ((TemplateStepActivity)getActivity()).step3Fragment.edit_text_shopName.requestFocus();
                    return;
                }

                // The bea block is turned into a flat string map. For example, switch on, first
                // tab, frame 2, no custom image and first radio give beayn "2", beali "b1", beaimg
                // "2", beapath "" and beaupdown "1". HashMap does not fix key order, so the JSON
                // key order can vary.
                HashMap<String, String> hashmap = new HashMap<String, String>();
                hashmap.put("beayn",switch_beayn.isChecked()?"2":"1");
                hashmap.put("beali",beali);
                hashmap.put("beaimg",beaimg);
                hashmap.put("beapath",beapath);
                hashmap.put("beaupdown",rb_beaupdown_1.isChecked()?"1":"2");
                Constants.debug(hashmap.toString());
                Gson gson = new Gson();
                HashMap<String,String> hash = new HashMap<String,String>();
                // Gson turns the map into JSON text, which is parsed into a JSONObject and
                // serialised again; only the resulting string is stored.
                String jsonText = gson.toJson(hashmap);
                JSONObject jsonDeliveryImgYn = null;
                try {
                    jsonDeliveryImgYn =  new JSONObject(jsonText);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Constants.debug(jsonDeliveryImgYn.toString());

                // The third block gets the same treatment, with thirdyn, thirdli, thirdimg,
                // thirdpath and thirdupdown, and is stored as imgPosition.
                HashMap<String, String> hashmap2 = new HashMap<String, String>();
                hashmap2.put("thirdyn",switch_thirdyn.isChecked()?"2":"1");
                hashmap2.put("thirdli",thirdli);
                hashmap2.put("thirdimg",thirdimg);
                hashmap2.put("thirdpath",thirdpath);
                hashmap2.put("thirdupdown",rb_thirdupdown_1.isChecked()?"1":"2");
                jsonText = gson.toJson(hashmap2);
                JSONObject jsonImgPosition = null;
                try {
                    jsonImgPosition =  new JSONObject(jsonText);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Constants.debug(jsonImgPosition.toString());

                // These values must be written before setTemplate runs, because it reads these
                // keys from the bundle instead of from the widgets.
                bundle.putString("deliveryImgYn",jsonDeliveryImgYn.toString());
                bundle.putString("imgPosition",jsonImgPosition.toString());
                bundle.putString("productStartName",edit_text_productStartName.getText().toString());
                bundle.putString("productEndName",edit_text_productEndName.getText().toString());
                bundle.putString("productContentsStart",edit_text_productContentsStart.getText().toString());
                bundle.putString("productContentsEnd",edit_text_productContentsEnd.getText().toString());
                bundle.putString("producNameRemove",edit_text_producNameRemove.getText().toString());
                // Checkbox states are sent as "1" or "0". The prefill checks a box only when it
                // finds "1".
                bundle.putString("productNameRemoveChk1",checkbox_productNameRemoveChk1.isChecked()?"1":"0");
                bundle.putString("productNameRemoveChk2",checkbox_productNameRemoveChk2.isChecked()?"1":"0");
                bundle.putString("channelProductName",check_box_channelProductName.isChecked()?"1":"0");

                // The call is asynchronous; finishing the activity happens later, in its response
                // callback.
                setTemplate();

                break;
            }
            case R.id.text_view_beali_1:
                // The first bea tab gets the filled background and white text, the second is
                // cleared to grey text, and the preset panel replaces the custom-image panel.
                text_view_beali_1.setBackgroundResource(R.drawable.shape_14305f_bg6);
                text_view_beali_2.setBackground(null);
                text_view_beali_1.setTextColor(Color.parseColor("#FFFFFF"));
                text_view_beali_2.setTextColor(Color.parseColor("#363636"));
                ll_image_bea.setVisibility(View.VISIBLE);
                rl_image_bea.setVisibility(View.GONE);

                beali = "b1";

                break;
            case R.id.text_view_beali_2:
                // This is the reverse of the b1 case: the custom-image panel is shown. beapath
                // keeps its value, so switching tabs does not discard an uploaded image.
                text_view_beali_1.setBackground(null);
                text_view_beali_2.setBackgroundResource(R.drawable.shape_14305f_bg6);
                text_view_beali_1.setTextColor(Color.parseColor("#363636"));
                text_view_beali_2.setTextColor(Color.parseColor("#FFFFFF"));
                ll_image_bea.setVisibility(View.GONE);
                rl_image_bea.setVisibility(View.VISIBLE);
                beali = "b2";


                break;
            case R.id.text_view_thirdli_1:
                // Same styling as the bea tabs, applied to the third block, with "a1" for the
                // preset panel.
                text_view_thirdli_1.setBackgroundResource(R.drawable.shape_14305f_bg6);
                text_view_thirdli_2.setBackground(null);
                text_view_thirdli_1.setTextColor(Color.parseColor("#FFFFFF"));
                text_view_thirdli_2.setTextColor(Color.parseColor("#363636"));
                ll_image_third.setVisibility(View.VISIBLE);
                rl_image_third.setVisibility(View.GONE);

                thirdli = "a1";

                break;
            case R.id.text_view_thirdli_2:
                // Shows the custom third panel and sets thirdli to "a2". thirdpath is left
                // unchanged.
                text_view_thirdli_1.setBackground(null);
                text_view_thirdli_2.setBackgroundResource(R.drawable.shape_14305f_bg6);
                text_view_thirdli_1.setTextColor(Color.parseColor("#363636"));
                text_view_thirdli_2.setTextColor(Color.parseColor("#FFFFFF"));
                ll_image_third.setVisibility(View.GONE);
                rl_image_third.setVisibility(View.VISIBLE);

                thirdli = "a2";

                break;
            case R.id.rl_beaimg_1:
                // Exactly one of the three bea frames gets the highlighted drawable, and beaimg
                // records the choice for save.
                rl_beaimg_1.setBackgroundResource(R.drawable.shape_2a62cc_frame);
                rl_beaimg_2.setBackgroundResource(R.drawable.shape_dcdcdc_frame);
                rl_beaimg_3.setBackgroundResource(R.drawable.shape_dcdcdc_frame);

                beaimg = "1";
                break;
            case R.id.rl_beaimg_2:
                // Highlights frame 2 and stores "2".
                rl_beaimg_1.setBackgroundResource(R.drawable.shape_dcdcdc_frame);
                rl_beaimg_2.setBackgroundResource(R.drawable.shape_2a62cc_frame);
                rl_beaimg_3.setBackgroundResource(R.drawable.shape_dcdcdc_frame);

                beaimg = "2";
                break;
            case R.id.rl_beaimg_3:
                // Highlights frame 3 and stores "3".
                rl_beaimg_1.setBackgroundResource(R.drawable.shape_dcdcdc_frame);
                rl_beaimg_2.setBackgroundResource(R.drawable.shape_dcdcdc_frame);
                rl_beaimg_3.setBackgroundResource(R.drawable.shape_2a62cc_frame);

                beaimg = "3";
                break;
            case R.id.rl_thirdimg_4:
                // The third frames use values "4" to "6", following the same single-highlight
                // rule.
                rl_thirdimg_4.setBackgroundResource(R.drawable.shape_2a62cc_frame);
                rl_thirdimg_5.setBackgroundResource(R.drawable.shape_dcdcdc_frame);
                rl_thirdimg_6.setBackgroundResource(R.drawable.shape_dcdcdc_frame);

                thirdimg = "4";
                break;
            case R.id.rl_thirdimg_5:
                // Highlights frame 5 and stores "5".
                rl_thirdimg_4.setBackgroundResource(R.drawable.shape_dcdcdc_frame);
                rl_thirdimg_5.setBackgroundResource(R.drawable.shape_2a62cc_frame);
                rl_thirdimg_6.setBackgroundResource(R.drawable.shape_dcdcdc_frame);

                thirdimg = "5";
                break;
            case R.id.rl_thirdimg_6:
                // Highlights frame 6 and stores "6".
                rl_thirdimg_4.setBackgroundResource(R.drawable.shape_dcdcdc_frame);
                rl_thirdimg_5.setBackgroundResource(R.drawable.shape_dcdcdc_frame);
                rl_thirdimg_6.setBackgroundResource(R.drawable.shape_2a62cc_frame);

                thirdimg = "6";
                break;
            case R.id.image_view_bea: {
                // The picker opens only while the delete button is hidden, that is, while no
                // custom image is set. Request code 100 routes the result to the bea upload in
                // onActivityResult.
                if(image_button_delete_bea.getVisibility()==View.GONE) {
                    Intent intent = new Intent(getContext(), ImagesActivity.class);
                    startActivityForResult(intent, 100);
                }
                break;
            }
            case R.id.image_button_delete_bea: {
                // Restores the placeholder drawable and clears beapath, so the next save sends an
                // empty path and tapping the image opens the picker again.
                image_view_bea.setImageResource(R.drawable.img11);
                image_button_delete_bea.setVisibility(View.GONE);
                beapath = "";
                break;
            }
            case R.id.image_view_third: {
                // Same rule as the bea image, with request code 112 for the third block.
                if(image_button_delete_third.getVisibility()==View.GONE) {
                    Intent intent = new Intent(getContext(), ImagesActivity.class);
                    startActivityForResult(intent, 112);
                }
                break;
            }
            case R.id.image_button_delete_third: {
                // Clears the third image the same way and empties thirdpath.
                image_view_third.setImageResource(R.drawable.img11);
                image_button_delete_third.setVisibility(View.GONE);
                thirdpath = "";
                break;
            }
        }
    }

    @Override
    public void onDestroy() {
        // Dismisses a dialog still on screen, for example when the screen closes during an upload,
        // so it does not stay attached after the fragment is gone.
        dismissProgressDialog();
        super.onDestroy();
    }

    /**
     * Created lazily on first use and reused for every upload and save on this fragment.
     */
    CustomProgressDialog progressDialog;
    /**
     * The first call builds a non-cancelable dialog with a transparent window background; later
     * calls show the same instance again.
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
     * Does nothing when the dialog was never created or is already hidden, so each callback and
     * onDestroy can call it without checking.
     */
    private void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing())
            progressDialog.dismiss();
    }

    @Override
    public void onActivityResult(final int requestCode, int resultCode, final Intent intent) {
        // Request code 100 feeds the bea upload and 112 the third upload. Any other code or
        // result, such as a cancelled picker, does nothing here.
        super.onActivityResult(requestCode, resultCode, intent);

        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            if (intent == null) {
                return;
            }
            // Each picked image is uploaded separately. When several are picked, each successful
            // response overwrites beapath, so whichever response arrives last decides the saved
            // image.
            ArrayList<ImageModel> images = intent.getParcelableArrayListExtra("images");
            for(int i=0; i<images.size(); i++){
                // Each picked path is wrapped as a File, turned into a Uri, and then resolved back
                // to path, name, MIME type and size by FileUtils.
                Uri uri = BitmapUtils.getUriFromFile(getContext(), new File(images.get(i).path));
                sendFileWithThumbnail(uri, "bea");
            }


        }

        if (requestCode == 112 && resultCode == Activity.RESULT_OK) {
            if (intent == null) {
                return;
            }
            // Same loop as above, but each file is routed to the third upload.
            ArrayList<ImageModel> images = intent.getParcelableArrayListExtra("images");
            for(int i=0; i<images.size(); i++){
                Uri uri = BitmapUtils.getUriFromFile(getContext(), new File(images.get(i).path));
                sendFileWithThumbnail(uri, "third");
            }

        }

    }

    private void sendFileWithThumbnail(final Uri uri, String div) {
        Hashtable<String, Object> fileInfo = FileUtils.getFileInfo(getContext(), uri);
        String displayName = null;
        if (fileInfo.containsKey("name")) {
            displayName = (String) fileInfo.get("name");
        }
        String path = (String) fileInfo.get("path");
        String mimeType = (String) fileInfo.get("mime");
        int size = (int) fileInfo.get("size");

        // Files without a local path, such as a Uri that FileUtils cannot map to storage, only
        // produce a toast and are not uploaded.
        if (path == null || path.equals("")) {
            String msg = "File must be located in local storage.";
            Toast.makeText(getContext(), msg, Toast.LENGTH_LONG).show();
        } else {
            File file = new File(path);
            String base64 = Utils.fileToBase64(file);
            // The whole file is base64-encoded in memory and sent as one form field, so large
            // images produce a request body about a third larger than the file.
            String encodedStr = "data:" + mimeType + ";base64," + base64;
            if(div.equals("bea")){
                upload_image_bea(encodedStr);
            }else if(div.equals("third")){
                upload_image_third(encodedStr);
            }

        }
    }

    /**
     * Posts the data URL as the form field "imageFile" to the image endpoint with the bearer
     * token. The response is handled on OkHttp's background thread, and only the view updates are
     * posted to the UI thread.
     */
    private void upload_image_bea(String file) {
        showProgressDialog();

        String api = "https://api.shop.example/api/v1/setImageMake";
        HttpUrl.Builder urlBuilder = HttpUrl.parse(api).newBuilder();
        String url = urlBuilder.build().toString();
        Constants.debug(url);
        FormBody formBody = new FormBody.Builder().add("imageFile",file).build();
        OkHttpClient okHttpClient = new OkHttpClient();
        final Request request = new Request.Builder()
                .url(url)
                .post(formBody)
                .addHeader("Content-Type", "application/json")
                .addHeader("Authorization", "Bearer " + _constants.getServerToken(getContext()))
                .build();
        // enqueue returns at once; the progress dialog stays up until one of the two callbacks
        // dismisses it.
        SpeedgoApplication.getInstance().okHttpClient.newCall(request).enqueue(new Callback() {

            @Override
            public void onFailure(Call call, final IOException e) {
                // On a network failure, the exception message is shown as a toast, but only if the
                // fragment is still attached to an activity.
                dismissProgressDialog();
                e.printStackTrace();
                Activity activity = getActivity();
                if (activity == null) {
                    return;
                }
                activity.runOnUiThread(new Runnable() {
                    @Override public void run() {
                        try {
                            _constants.showToast(getContext(), e.getMessage());
                        } catch (Exception ee) {
                            ee.printStackTrace();
                        }
                    }
                });
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                dismissProgressDialog();
                try {
                    if (response.isSuccessful()) {
                        // Any successful body containing the text "errors" anywhere goes to
                        // errorResponse and changes nothing else. Otherwise the JSON must contain
                        // result, msg, imgName and imgLink, or the parse error is only logged.
                        String res = response.body().string();
                        Constants.debug(res);
                        if (res.contains("errors")) {
                            _constants.errorResponse(getContext(), res);
                            return;
                        }
                        final JSONObject jsonObject = new JSONObject(res);
                        final String result = jsonObject.getString("result");
                        final String msg = jsonObject.getString("msg");
                        final String imgName = jsonObject.getString("imgName");
                        final String imgLink = jsonObject.getString("imgLink");
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // Only a result of "success" shows the new image, stores
                                    // imgLink as beapath and reveals the delete button, which then
                                    // blocks further picking.
                                    if (result.equals("success")) {
                                        Glide.with(getContext()).load(imgLink).into(image_view_bea);
                                        beapath = imgLink;
                                        image_button_delete_bea.setVisibility(View.VISIBLE);
                                    }

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    } else {
                        // Non-2xx responses are closed without any message to the user.
                        response.close();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * Same request and response handling as upload_image_bea, on the same endpoint; only the
     * target image view, thirdpath and the third delete button differ.
     */
    private void upload_image_third(String file) {
        showProgressDialog();

        String api = "https://api.shop.example/api/v1/setImageMake";
        HttpUrl.Builder urlBuilder = HttpUrl.parse(api).newBuilder();
        String url = urlBuilder.build().toString();
        Constants.debug(url);
        FormBody formBody = new FormBody.Builder().add("imageFile",file).build();
        OkHttpClient okHttpClient = new OkHttpClient();
        final Request request = new Request.Builder()
                .url(url)
                .post(formBody)
                .addHeader("Content-Type", "application/json")
                .addHeader("Authorization", "Bearer " + _constants.getServerToken(getContext()))
                .build();
        SpeedgoApplication.getInstance().okHttpClient.newCall(request).enqueue(new Callback() {

            @Override
            public void onFailure(Call call, final IOException e) {
                // Network failure: the dialog is dismissed, and a toast appears if the fragment is
                // still attached.
                dismissProgressDialog();
                e.printStackTrace();
                Activity activity = getActivity();
                if (activity == null) {
                    return;
                }
                activity.runOnUiThread(new Runnable() {
                    @Override public void run() {
                        try {
                            _constants.showToast(getContext(), e.getMessage());
                        } catch (Exception ee) {
                            ee.printStackTrace();
                        }
                    }
                });
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                dismissProgressDialog();
                try {
                    if (response.isSuccessful()) {
                        // A body containing "errors" is passed to errorResponse. Otherwise the
                        // four keys are read and the link is applied on the UI thread.
                        String res = response.body().string();
                        Constants.debug(res);
                        if (res.contains("errors")) {
                            _constants.errorResponse(getContext(), res);
                            return;
                        }
                        final JSONObject jsonObject = new JSONObject(res);
                        final String result = jsonObject.getString("result");
                        final String msg = jsonObject.getString("msg");
                        final String imgName = jsonObject.getString("imgName");
                        final String imgLink = jsonObject.getString("imgLink");
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // A "success" result sets thirdpath to the returned link and
                                    // shows the third delete button.
                                    if (result.equals("success")) {
                                        Glide.with(getContext()).load(imgLink).into(image_view_third);
                                        thirdpath = imgLink;
                                        image_button_delete_third.setVisibility(View.VISIBLE);
                                    }

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    } else {
                        // The response is closed and nothing else happens for a non-2xx status.
                        response.close();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * Sends the full template. Values shared by every market come from the bundle, then each
     * market adds its own keys. For example, "wmp" adds shopNo, "ss" adds store as "sstore", and
     * "es" adds it as "estore". The bundle keys read here come from earlier steps and from the
     * save case in onClick.
     */
    private void setTemplate(){
        showProgressDialog();

        String api = "https://api.shop.example/api/v1/setTemplate";
        HttpUrl.Builder urlBuilder = HttpUrl.parse(api).newBuilder();
        String url = urlBuilder.build().toString();
        Constants.debug(url);
        RequestBody formBody = null;
        // Brand values are sent only while the second brand option is checked. With the first
        // option checked, all three are empty strings even if text remains in the hidden fields.
        String brands = rb_brand_2.isChecked()?edit_text_brand.getText().toString():"";
        String manufactur = rb_brand_2.isChecked()?edit_text_manufactur.getText().toString():"";
        String models = rb_brand_2.isChecked()?edit_text_models.getText().toString():"";
        // Each bundle key read in these builders must hold a non-null string, because OkHttp's
        // FormBody.Builder.add does not accept a null value.
        if(market.equals("ss")) {
            // Besides the common fields, "ss" adds price-compare, manufacturer, membership,
            // option-description, delivery-company, address and return-delivery fields, the
            // channelProductName flag, and store as "sstore".
            formBody = new FormBody.Builder().add("market", market).add("defaultSet", bundle.getString("defaultSet")).add("no", no).add("subject", bundle.getString("subject")).add("sameChk", bundle.getString("sameChk")).add("freeDelivery", bundle.getString("freeDelivery")).add("propType", bundle.getString("propType")).add("diffType", bundle.getString("diffType")).add("rate", bundle.getString("rate")).add("op_rate", bundle.getString("op_rate")).add("fee", bundle.getString("fee")).add("sellerDiscount", bundle.getString("sellerDiscount")).add("addPrice", bundle.getString("addPrice")).add("delPrice", bundle.getString("delPrice")).add("asPhone", bundle.getString("asPhone")).add("asContent", bundle.getString("asContent")).add("shopName", bundle.getString("shopName")).add("buyerMsg", bundle.getString("buyerMsg")).add("deliveryImgYn", bundle.getString("deliveryImgYn")).add("imgPosition", bundle.getString("imgPosition")).add("productStartName", bundle.getString("productStartName")).add("productEndName", bundle.getString("productEndName")).add("productContentsStart", bundle.getString("productContentsStart")).add("productContentsEnd", bundle.getString("productContentsEnd")).add("producNameRemove", bundle.getString("producNameRemove")).add("productNameRemoveChk1", bundle.getString("productNameRemoveChk1")).add("productNameRemoveChk2", bundle.getString("productNameRemoveChk2")).add("channelProductName", bundle.getString("channelProductName")).add("priceCompareSite", bundle.getString("priceCompareSite")).add("manufacturer", bundle.getString("manufacturer")).add("regularMemb", bundle.getString("regularMemb")).add("optionDesc", bundle.getString("optionDesc")).add("DeliveryCompany", bundle.getString("DeliveryCompany")).add("shippingAddress", bundle.getString("shippingAddress")).add("returnAddress", bundle.getString("returnAddress")).add("returnDeliCompany", bundle.getString("returnDeliCompany")).add("sstore", store).add("brands",brands).add("manufactur",manufactur).add("models",models).build();
        }else if(market.equals("cp")){
            // "cp" adds shipping-place and return-center codes, sale start and end times,
            // overseUseYn, the vendor document path and the outbound shipping day; it does not
            // send store.
            formBody = new FormBody.Builder().add("market", market).add("defaultSet", bundle.getString("defaultSet")).add("no", no).add("subject", bundle.getString("subject")).add("sameChk", bundle.getString("sameChk")).add("freeDelivery", bundle.getString("freeDelivery")).add("propType", bundle.getString("propType")).add("diffType", bundle.getString("diffType")).add("rate", bundle.getString("rate")).add("op_rate", bundle.getString("op_rate")).add("fee", bundle.getString("fee")).add("sellerDiscount", bundle.getString("sellerDiscount")).add("addPrice", bundle.getString("addPrice")).add("delPrice", bundle.getString("delPrice")).add("asPhone", bundle.getString("asPhone")).add("asContent", bundle.getString("asContent")).add("shopName", bundle.getString("shopName")).add("buyerMsg", bundle.getString("buyerMsg")).add("deliveryImgYn", bundle.getString("deliveryImgYn")).add("imgPosition", bundle.getString("imgPosition")).add("productStartName", bundle.getString("productStartName")).add("productEndName", bundle.getString("productEndName")).add("productContentsStart", bundle.getString("productContentsStart")).add("productContentsEnd", bundle.getString("productContentsEnd")).add("producNameRemove", bundle.getString("producNameRemove")).add("productNameRemoveChk1", bundle.getString("productNameRemoveChk1")).add("productNameRemoveChk2", bundle.getString("productNameRemoveChk2")).add("outboundShippingPlaceCode", bundle.getString("outboundShippingPlaceCode")).add("returnCenterCode", bundle.getString("returnCenterCode")).add("saleStartedAt", bundle.getString("saleStartedAt")).add("saleEndedAt", bundle.getString("saleEndedAt")).add("overseUseYn", bundle.getString("overseUseYn")).add("vendorDocumentPath", bundle.getString("vendorDocumentPath")).add("outboundShippingTimeDay", bundle.getString("outboundShippingTimeDay")).add("brands",brands).add("manufactur",manufactur).add("models",models).build();
        }else if(market.equals("es")) {
            // "es" shares the shipping-place, return-center and sale-time fields with "cp", then
            // adds prcCmpExpYn, dlvSendCloseTmpltNo and store as "estore".
            formBody = new FormBody.Builder().add("market", market).add("defaultSet", bundle.getString("defaultSet")).add("no", no).add("subject", bundle.getString("subject")).add("sameChk", bundle.getString("sameChk")).add("freeDelivery", bundle.getString("freeDelivery")).add("propType", bundle.getString("propType")).add("diffType", bundle.getString("diffType")).add("rate", bundle.getString("rate")).add("op_rate", bundle.getString("op_rate")).add("fee", bundle.getString("fee")).add("sellerDiscount", bundle.getString("sellerDiscount")).add("addPrice", bundle.getString("addPrice")).add("delPrice", bundle.getString("delPrice")).add("asPhone", bundle.getString("asPhone")).add("asContent", bundle.getString("asContent")).add("shopName", bundle.getString("shopName")).add("buyerMsg", bundle.getString("buyerMsg")).add("deliveryImgYn", bundle.getString("deliveryImgYn")).add("imgPosition", bundle.getString("imgPosition")).add("productStartName", bundle.getString("productStartName")).add("productEndName", bundle.getString("productEndName")).add("productContentsStart", bundle.getString("productContentsStart")).add("productContentsEnd", bundle.getString("productContentsEnd")).add("producNameRemove", bundle.getString("producNameRemove")).add("productNameRemoveChk1", bundle.getString("productNameRemoveChk1")).add("productNameRemoveChk2", bundle.getString("productNameRemoveChk2")).add("outboundShippingPlaceCode", bundle.getString("outboundShippingPlaceCode")).add("returnCenterCode", bundle.getString("returnCenterCode")).add("saleStartedAt", bundle.getString("saleStartedAt")).add("saleEndedAt", bundle.getString("saleEndedAt")).add("prcCmpExpYn", bundle.getString("prcCmpExpYn")).add("dlvSendCloseTmpltNo", bundle.getString("dlvSendCloseTmpltNo")).add("estore", store).add("brands",brands).add("manufactur",manufactur).add("models",models).build();
        }else if(market.equals("lo")) {
            // "lo" adds shipping-place and return-center codes plus four delivery-cost and carrier
            // fields named dvCstPolNo, adtnDvCstPolNo, dvRgsprGrpCd and hdcCd.
            formBody = new FormBody.Builder().add("market", market).add("defaultSet", bundle.getString("defaultSet")).add("no", no).add("subject", bundle.getString("subject")).add("sameChk", bundle.getString("sameChk")).add("freeDelivery", bundle.getString("freeDelivery")).add("propType", bundle.getString("propType")).add("diffType", bundle.getString("diffType")).add("rate", bundle.getString("rate")).add("op_rate", bundle.getString("op_rate")).add("fee", bundle.getString("fee")).add("sellerDiscount", bundle.getString("sellerDiscount")).add("addPrice", bundle.getString("addPrice")).add("delPrice", bundle.getString("delPrice")).add("asPhone", bundle.getString("asPhone")).add("asContent", bundle.getString("asContent")).add("shopName", bundle.getString("shopName")).add("buyerMsg", bundle.getString("buyerMsg")).add("deliveryImgYn", bundle.getString("deliveryImgYn")).add("imgPosition", bundle.getString("imgPosition")).add("productStartName", bundle.getString("productStartName")).add("productEndName", bundle.getString("productEndName")).add("productContentsStart", bundle.getString("productContentsStart")).add("productContentsEnd", bundle.getString("productContentsEnd")).add("producNameRemove", bundle.getString("producNameRemove")).add("productNameRemoveChk1", bundle.getString("productNameRemoveChk1")).add("productNameRemoveChk2", bundle.getString("productNameRemoveChk2")).add("outboundShippingPlaceCode", bundle.getString("outboundShippingPlaceCode")).add("returnCenterCode", bundle.getString("returnCenterCode")).add("dvCstPolNo", bundle.getString("dvCstPolNo")).add("adtnDvCstPolNo", bundle.getString("adtnDvCstPolNo")).add("dvRgsprGrpCd", bundle.getString("dvRgsprGrpCd")).add("hdcCd", bundle.getString("hdcCd")).add("brands",brands).add("manufactur",manufactur).add("models",models).build();
        }else if(market.equals("wmp")) {
            // "wmp" adds only shopNo to the common fields.
            formBody = new FormBody.Builder().add("market", market).add("defaultSet", bundle.getString("defaultSet")).add("no", no).add("subject", bundle.getString("subject")).add("sameChk", bundle.getString("sameChk")).add("freeDelivery", bundle.getString("freeDelivery")).add("propType", bundle.getString("propType")).add("diffType", bundle.getString("diffType")).add("rate", bundle.getString("rate")).add("op_rate", bundle.getString("op_rate")).add("fee", bundle.getString("fee")).add("sellerDiscount", bundle.getString("sellerDiscount")).add("addPrice", bundle.getString("addPrice")).add("delPrice", bundle.getString("delPrice")).add("asPhone", bundle.getString("asPhone")).add("asContent", bundle.getString("asContent")).add("shopName", bundle.getString("shopName")).add("buyerMsg", bundle.getString("buyerMsg")).add("deliveryImgYn", bundle.getString("deliveryImgYn")).add("imgPosition", bundle.getString("imgPosition")).add("productStartName", bundle.getString("productStartName")).add("productEndName", bundle.getString("productEndName")).add("productContentsStart", bundle.getString("productContentsStart")).add("productContentsEnd", bundle.getString("productContentsEnd")).add("producNameRemove", bundle.getString("producNameRemove")).add("productNameRemoveChk1", bundle.getString("productNameRemoveChk1")).add("productNameRemoveChk2", bundle.getString("productNameRemoveChk2")).add("shopNo", bundle.getString("shopNo")).add("brands",brands).add("manufactur",manufactur).add("models",models).build();
        }else if(market.equals("iac")) {
            // "iac" leaves out asPhone and asContent, matching the skipped A/S checks in onClick,
            // and adds four shipping-cost ids along with the shipping-place and return-center
            // codes.
            formBody = new FormBody.Builder().add("market", market).add("defaultSet", bundle.getString("defaultSet")).add("no", no).add("subject", bundle.getString("subject")).add("sameChk", bundle.getString("sameChk")).add("freeDelivery", bundle.getString("freeDelivery")).add("propType", bundle.getString("propType")).add("diffType", bundle.getString("diffType")).add("rate", bundle.getString("rate")).add("op_rate", bundle.getString("op_rate")).add("fee", bundle.getString("fee")).add("sellerDiscount", bundle.getString("sellerDiscount")).add("addPrice", bundle.getString("addPrice")).add("delPrice", bundle.getString("delPrice")).add("shopName", bundle.getString("shopName")).add("buyerMsg", bundle.getString("buyerMsg")).add("deliveryImgYn", bundle.getString("deliveryImgYn")).add("imgPosition", bundle.getString("imgPosition")).add("productStartName", bundle.getString("productStartName")).add("productEndName", bundle.getString("productEndName")).add("productContentsStart", bundle.getString("productContentsStart")).add("productContentsEnd", bundle.getString("productContentsEnd")).add("producNameRemove", bundle.getString("producNameRemove")).add("productNameRemoveChk1", bundle.getString("productNameRemoveChk1")).add("productNameRemoveChk2", bundle.getString("productNameRemoveChk2")).add("outboundShippingPlaceCode", bundle.getString("outboundShippingPlaceCode")).add("returnCenterCode", bundle.getString("returnCenterCode")).add("whoutShppcstId", bundle.getString("whoutShppcstId")).add("retShppcstId", bundle.getString("retShppcstId")).add("ismtarAddShppcstId", bundle.getString("ismtarAddShppcstId")).add("jejuAddShppcstId", bundle.getString("jejuAddShppcstId")).add("brands",brands).add("manufactur",manufactur).add("models",models).build();
        }else if(market.equals("gmkt")) {
            // "gmkt" sends the same field set as "iac".
            formBody = new FormBody.Builder().add("market", market).add("defaultSet", bundle.getString("defaultSet")).add("no", no).add("subject", bundle.getString("subject")).add("sameChk", bundle.getString("sameChk")).add("freeDelivery", bundle.getString("freeDelivery")).add("propType", bundle.getString("propType")).add("diffType", bundle.getString("diffType")).add("rate", bundle.getString("rate")).add("op_rate", bundle.getString("op_rate")).add("fee", bundle.getString("fee")).add("sellerDiscount", bundle.getString("sellerDiscount")).add("addPrice", bundle.getString("addPrice")).add("delPrice", bundle.getString("delPrice")).add("shopName", bundle.getString("shopName")).add("buyerMsg", bundle.getString("buyerMsg")).add("deliveryImgYn", bundle.getString("deliveryImgYn")).add("imgPosition", bundle.getString("imgPosition")).add("productStartName", bundle.getString("productStartName")).add("productEndName", bundle.getString("productEndName")).add("productContentsStart", bundle.getString("productContentsStart")).add("productContentsEnd", bundle.getString("productContentsEnd")).add("producNameRemove", bundle.getString("producNameRemove")).add("productNameRemoveChk1", bundle.getString("productNameRemoveChk1")).add("productNameRemoveChk2", bundle.getString("productNameRemoveChk2")).add("outboundShippingPlaceCode", bundle.getString("outboundShippingPlaceCode")).add("returnCenterCode", bundle.getString("returnCenterCode")).add("whoutShppcstId", bundle.getString("whoutShppcstId")).add("retShppcstId", bundle.getString("retShppcstId")).add("ismtarAddShppcstId", bundle.getString("ismtarAddShppcstId")).add("jejuAddShppcstId", bundle.getString("jejuAddShppcstId")).add("brands",brands).add("manufactur",manufactur).add("models",models).build();
        }else if(market.equals("itp")) {
            // "itp" adds shopNo and priceCompareSite to the common fields.
            formBody = new FormBody.Builder().add("market", market).add("defaultSet", bundle.getString("defaultSet")).add("no", no).add("subject", bundle.getString("subject")).add("sameChk", bundle.getString("sameChk")).add("freeDelivery", bundle.getString("freeDelivery")).add("propType", bundle.getString("propType")).add("diffType", bundle.getString("diffType")).add("rate", bundle.getString("rate")).add("op_rate", bundle.getString("op_rate")).add("fee", bundle.getString("fee")).add("sellerDiscount", bundle.getString("sellerDiscount")).add("addPrice", bundle.getString("addPrice")).add("delPrice", bundle.getString("delPrice")).add("asPhone", bundle.getString("asPhone")).add("asContent", bundle.getString("asContent")).add("shopName", bundle.getString("shopName")).add("buyerMsg", bundle.getString("buyerMsg")).add("deliveryImgYn", bundle.getString("deliveryImgYn")).add("imgPosition", bundle.getString("imgPosition")).add("productStartName", bundle.getString("productStartName")).add("productEndName", bundle.getString("productEndName")).add("productContentsStart", bundle.getString("productContentsStart")).add("productContentsEnd", bundle.getString("productContentsEnd")).add("producNameRemove", bundle.getString("producNameRemove")).add("productNameRemoveChk1", bundle.getString("productNameRemoveChk1")).add("productNameRemoveChk2", bundle.getString("productNameRemoveChk2")).add("shopNo", bundle.getString("shopNo")).add("priceCompareSite", bundle.getString("priceCompareSite")).add("brands",brands).add("manufactur",manufactur).add("models",models).build();
        }
        OkHttpClient okHttpClient = new OkHttpClient();
        final Request request = new Request.Builder()
                .url(url)
                .post(formBody)
                .addHeader("Content-Type", "application/json")
                .addHeader("Authorization", "Bearer " + _constants.getServerToken(getContext()))
                .build();
        // Logs the encoded form body before sending, through the debug helper.
        Constants.debug(Constants.bodyToString(request));
        // The save result arrives asynchronously on OkHttp's thread; the form stays open until the
        // response handler finishes the activity.
        SpeedgoApplication.getInstance().okHttpClient.newCall(request).enqueue(new Callback() {

            @Override
            public void onFailure(Call call, final IOException e) {
                // On a network failure the dialog is dismissed and the error message is toasted on
                // the UI thread; the user stays on this step and can save again.
                dismissProgressDialog();
                e.printStackTrace();
                getActivity().runOnUiThread(new Runnable() {
                    @Override public void run() {
                        try {
                            _constants.showToast(getContext(), e.getMessage());
                        } catch (Exception ee) {
                            ee.printStackTrace();
                        }
                    }
                });
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                dismissProgressDialog();
                try {
                    if (response.isSuccessful()) {
                        // A body containing "errors" goes to errorResponse. Otherwise it must
                        // parse as JSON, or the failure is only logged.
                        String res = response.body().string();
                        Constants.debug(res);
                        if (res.contains("errors")) {
                            _constants.errorResponse(getContext(), res);
                            return;
                        }
                        final JSONObject jsonObject = new JSONObject(res);
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // Only a "save" value of "true" returns RESULT_OK with an
                                    // empty intent and closes the editor. Any other value leaves
                                    // the screen open without a message.
                                    if(jsonObject.getString("save").equals("true")){
                                        Intent intent = new Intent();
                                        getActivity().setResult(Activity.RESULT_OK, intent);
                                        getActivity().finish();

                                    }

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    } else {
                        // Non-2xx responses are closed and the form remains, with no message to
                        // the user.
                        response.close();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }
}
