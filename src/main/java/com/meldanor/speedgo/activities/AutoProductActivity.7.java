package com.meldanor.speedgo.activities;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;
import androidx.cardview.widget.CardView;
import com.meldanor.speedgo.R;
import com.meldanor.speedgo.adapters.AutoDragAdapter;
import com.meldanor.speedgo.adapters.StartDragListener;
import com.meldanor.speedgo.bean.AutoBean;
import com.meldanor.speedgo.bean.AutoJsonBean;
import java.util.ArrayList;

/**
 * Screen for building product filter conditions. Each popup keeps its choices in the String fields
 * below and shows a one-line summary in its TextView. It also keeps one AutoJsonBean per condition
 * type in autoJsons, which autoDragAdapter lists inside card_view_data.
 */
public class AutoProductActivity extends AppCompatActivity implements View.OnClickListener, PopupWindow.OnDismissListener
        , StartDragListener {

    private PopupWindow pwOther;
    private PopupWindow pwScOther;

    TextView text_view_other;
    TextView text_view_scOther;

    TextView text_view_ok;

    /**
     * Flags and prices are kept as strings. The OK handlers write "1" for on and "0" for off, and
     * the seller rank and compare fields hold "0" to "5" and "0" to "2". An empty string means the
     * popup has not been confirmed yet.
     */
    String scOther1 ="";
    String scOther2 = "";
    String scOther3 = "";
    String otherAdult = "";
    String otherMin = "";
    String otherBadCate1 = "";
    String otherBadCate2 = "";
    String otherOption = "";
    String otherSellerRank = "";
    String otherCompare= "";
    String s_price = "";
    String e_price = "";

    AutoBean autoBean;
    AutoDragAdapter autoDragAdapter;
    public CardView card_view_data;
    ArrayList<AutoJsonBean> autoJsons = new ArrayList<>();

    /**
     * Builds the shipping-condition popup with three checkboxes. It restores their state from the
     * saved flags and wires OK to save the flags, refresh the summary and upsert the "scOther"
     * entry.
     */
    void setPopupWindow_scOther() {
        LayoutInflater inflater = (LayoutInflater) this.getSystemService(this.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.pop_auto_sc_other, null);

        // Screen width with wrap-content height. The transparent background plus outside-touchable
        // lets a touch outside the popup dismiss it, and that also fires onDismiss on this
        // activity.
        pwScOther = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        pwScOther.setWidth(getResources().getDisplayMetrics().widthPixels);
        pwScOther.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        pwScOther.setAnimationStyle(R.style.popWindowAnimation);
        pwScOther.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        pwScOther.setOutsideTouchable(true);
        pwScOther.setFocusable(true);
        pwScOther.setOnDismissListener(this);

        // This local names the popup's own OK button and hides the field of the same name, so the
        // field is not touched here.
        TextView text_view_ok = view.findViewById(R.id.text_view_ok);
        ImageButton image_button_close = view.findViewById(R.id.image_button_close);

        CheckBox checkbox_scOther1= view.findViewById(R.id.checkbox_scOther1);
        CheckBox checkbox_scOther2= view.findViewById(R.id.checkbox_scOther2);
        CheckBox checkbox_scOther3= view.findViewById(R.id.checkbox_scOther3);

        // Saved state is only restored when autoBean is set. Otherwise the checkboxes keep their
        // layout defaults and the summary text is left as it is.
        if(autoBean!=null){
            String content = "";

            if(!TextUtils.isEmpty(scOther1)&&scOther1.equals("1")){
                checkbox_scOther1.setChecked(true);
                content+=",수랑별비례상품제외";
            }
            if(!TextUtils.isEmpty(scOther2)&&scOther2.equals("2")){
                checkbox_scOther2.setChecked(true);
                content+=",구간별배송료추가상품제외";
            }
            if(!TextUtils.isEmpty(scOther3)&&scOther3.equals("3")){
                checkbox_scOther3.setChecked(true);
                content+=",착불상품제외";
            }

            // Each label is appended with a leading comma, so the first character is dropped. For
            // example ",A,B" becomes "A,B". When nothing matched, content stays empty and the
            // summary is left alone.
            if(!TextUtils.isEmpty(content)){
                content = content.substring(1);
                text_view_scOther.setText(content);
            }
        }

        text_view_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Every checkbox is written back as "1" or "0", so after OK none of the scOther
                // flags is left empty.
                String content = "";

                if(checkbox_scOther1.isChecked()){
                    scOther1 = "1";
                    content+=",수랑별비례상품제외";
                } else {
                    scOther1="0";
                }

                if(checkbox_scOther2.isChecked()){
                    scOther2 = "1";
                    content+=",구간별배송료추가상품제외";
                } else {
                    scOther2 = "0";
                }

                if(checkbox_scOther3.isChecked()){
                    scOther3 = "1";
                    content+=",착불상품제외";
                } else {
                    scOther3 = "0";
                }

                // When no box is checked, the summary falls back to the placeholder label instead
                // of an empty string.
                if(!TextUtils.isEmpty(content)){
                    content = content.substring(1);
                } else {
                    content = "배송비기타조건";
                }
                text_view_scOther.setText(content);

                // Update the existing "scOther" entry, or append one if there is none yet
                boolean insert = true;
                // The type string is the key, so repeated OK presses keep at most one "scOther"
                // entry. The stored content is the same text just shown in text_view_scOther.
                for(int i=0;i<autoJsons.size();i++){
                    if(autoJsons.get(i).getType().equals("scOther")){
                        autoJsons.get(i).setContent(text_view_scOther.getText().toString());
                        insert = false;
                        break;
                    }
                }
                if(insert){
                    AutoJsonBean autoJsonBean = new AutoJsonBean();
                    autoJsonBean.setContent(text_view_scOther.getText().toString());
                    autoJsonBean.setType("scOther");
                    autoJsons.add(autoJsonBean);
                }

                // The list is never empty after the upsert, so this always shows the card. Nothing
                // in these handlers hides it again.
                if(autoJsons.size()>0){
                    card_view_data.setVisibility(View.VISIBLE);
                }
                autoDragAdapter.notifyDataSetChanged();

                pwScOther.dismiss();
            }

        });

        image_button_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pwScOther.dismiss();
            }
        });

    }

    /**
     * Builds the "other conditions" popup: price range, seller rank, lowest-price check and five
     * on/off filters. OK saves them into the fields and upserts the "other" entry.
     */
    void setPopupWindow_Other() {
        LayoutInflater inflater = (LayoutInflater) this.getSystemService(this.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.pop_auto_other, null);

        pwOther = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        pwOther.setWidth(getResources().getDisplayMetrics().widthPixels);
        pwOther.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        pwOther.setAnimationStyle(R.style.popWindowAnimation);
        pwOther.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        pwOther.setOutsideTouchable(true);
        pwOther.setFocusable(true);
        pwOther.setOnDismissListener( this);

        TextView text_view_ok = view.findViewById(R.id.text_view_ok);
        ImageButton image_button_close = view.findViewById(R.id.image_button_close);

        EditText edit_text_priceStart = view.findViewById(R.id.edit_text_priceStart);
        EditText edit_text_priceEnd = view.findViewById(R.id.edit_text_priceEnd);

        SwitchCompat switch_otherAdult = view.findViewById(R.id.switch_otherAdult);
        SwitchCompat switch_otherMin = view.findViewById(R.id.switch_otherMin);
        SwitchCompat switch_otherBadCate1 = view.findViewById(R.id.switch_otherBadCate1);
        SwitchCompat switch_otherBadCate2 = view.findViewById(R.id.switch_otherBadCate2);
        SwitchCompat switch_otherOption = view.findViewById(R.id.switch_otherOption);

        RadioButton rb_otherSellerRank = view.findViewById(R.id.rb_otherSellerRank);
        RadioButton rb_otherSellerRank1 = view.findViewById(R.id.rb_otherSellerRank1);
        RadioButton rb_otherSellerRank2 = view.findViewById(R.id.rb_otherSellerRank2);
        RadioButton rb_otherSellerRank3 = view.findViewById(R.id.rb_otherSellerRank3);
        RadioButton rb_otherSellerRank4 = view.findViewById(R.id.rb_otherSellerRank4);
        RadioButton rb_otherSellerRank5 = view.findViewById(R.id.rb_otherSellerRank5);

        RadioButton rb_otherCompare = view.findViewById(R.id.rb_otherCompare);
        RadioButton rb_otherCompare1 = view.findViewById(R.id.rb_otherCompare1);
        RadioButton rb_otherCompare2 = view.findViewById(R.id.rb_otherCompare2);

        // otherSellerRank is set on every OK where a rank button is checked, so a non-empty value
        // is used as the sign that this popup was confirmed before.
        if(autoBean!=null&&!TextUtils.isEmpty(otherSellerRank)){
            String priceStart = s_price;
            String priceEnd = e_price;

            if(!TextUtils.isEmpty(priceStart)){
                edit_text_priceStart.setText(priceStart);
            }
            if(!TextUtils.isEmpty(priceEnd)){
                edit_text_priceEnd.setText(priceEnd);
            }

            String content ="";
            // The price label is added when either bound is present. One side alone is enough.
            if(!TextUtils.isEmpty(priceStart)||!TextUtils.isEmpty(priceEnd)) content+=",상품가격대";

            // The rank and compare values are matched exactly. Any value outside their ranges
            // checks no button and adds no label.
            if(otherSellerRank.equals("0")){
                rb_otherSellerRank.setChecked(true);
                content+=",등급전체";
            } else if(otherSellerRank.equals("1")){
                rb_otherSellerRank1.setChecked(true);
                content+=",1등급이상";
            } else if(otherSellerRank.equals("2")){
                rb_otherSellerRank2.setChecked(true);
                content+=",2등급이상";
            }else if(otherSellerRank.equals("3")){
                rb_otherSellerRank3.setChecked(true);
                content+=",3등급이상";
            }else if(otherSellerRank.equals("4")){
                rb_otherSellerRank4.setChecked(true);
                content+=",4등급이상";
            }else if(otherSellerRank.equals("5")){
                rb_otherSellerRank5.setChecked(true);
                content+=",5등급이상";
            }

            if(otherCompare.equals("0")){
                rb_otherCompare.setChecked(true);
                content+=",최저가인증여부전체";
            }
            if(otherCompare.equals("1")){
                rb_otherCompare1.setChecked(true);
                content+=",최저가확인상품";
            }
            if(otherCompare.equals("2")){
                rb_otherCompare2.setChecked(true);
                content+=",해당없음";
            }


            if(otherAdult.equals("1")){
                switch_otherAdult.setChecked(true);
                content+= ",성인전용상품제외";
            }

            if(otherMin.equals("1")){
                switch_otherMin.setChecked(true);
                content+= ",판매준수가있는상품제외";
            }

            if(otherBadCate1.equals("1")){
                switch_otherBadCate1.setChecked(true);
                content+= ",의료기기제외";
            }

            if(otherBadCate2.equals("1")){
                switch_otherBadCate2.setChecked(true);
                content+= ",건강기능식품제외";
            }

            if(otherOption.equals("1")){
                switch_otherOption.setChecked(true);
                content+= ",옵션상품제외";
            }

            if(!TextUtils.isEmpty(content)){
                content = content.substring(1);
                text_view_other.setText(content);
            }

        } else {
            rb_otherSellerRank.setChecked(true);
            rb_otherCompare.setChecked(true);

            switch_otherBadCate1.setChecked(true);
            switch_otherBadCate2.setChecked(true);
        }

        text_view_ok.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String priceStart = edit_text_priceStart.getText().toString();
                String priceEnd = edit_text_priceEnd.getText().toString();

                // An empty price field does not overwrite the stored bound, so it keeps any value
                // saved on an earlier OK.
                if(!TextUtils.isEmpty(priceStart)){
                    s_price = priceStart;
                }
                if(!TextUtils.isEmpty(priceEnd)){
                    e_price = priceEnd;
                }

                String content ="";
                if(!TextUtils.isEmpty(priceStart)||!TextUtils.isEmpty(priceEnd)) content+=",상품가격대";

                // This is an else-if chain, so the first checked button wins. If none is checked,
                // otherSellerRank keeps its previous value and gets no label.
                if(rb_otherSellerRank.isChecked()){
                    otherSellerRank = "0";
                    content+=",등급전체";
                } else if(rb_otherSellerRank1.isChecked()){
                    otherSellerRank = "1";
                    content+=",1등급이상";
                } else if(rb_otherSellerRank2.isChecked()){
                    otherSellerRank = "2";
                    content+=",2등급이상";
                } else if(rb_otherSellerRank3.isChecked()){
                    otherSellerRank = "3";
                    content+=",3등급이상";
                } else if(rb_otherSellerRank4.isChecked()){
                    otherSellerRank = "4";
                    content+=",4등급이상";
                } else if(rb_otherSellerRank5.isChecked()){
                    otherSellerRank = "5";
                    content+=",5등급이상";
                }

                if(rb_otherCompare.isChecked()){
                    otherCompare = "0";
                    content+=",최저가인증여부전체";
                } else if(rb_otherCompare1.isChecked()){
                    otherCompare = "1";
                    content+=",최저가확인상품";
                } else if(rb_otherCompare2.isChecked()){
                    otherCompare = "2";
                    content+=",해당없음";
                }

                // Unlike the radios, each switch is always written back as "1" or "0".
                if(switch_otherAdult.isChecked()){
                    otherAdult="1";
                    content+= ",성인전용상품제외";
                } else {
                    otherAdult="0";
                }

                if(switch_otherMin.isChecked()){
                    otherMin="1";
                    content+= ",판매준수가있는상품제외";
                } else {
                    otherMin="0";
                }

                if(switch_otherBadCate1.isChecked()){
                    otherBadCate1 = "1";
                    content+= ",의료기기제외";
                } else {
                    otherBadCate1 = "0";
                }

                if(switch_otherBadCate2.isChecked()){
                    otherBadCate2 = "1";
                    content+= ",건강기능식품제외";
                } else {
                    otherBadCate2 = "0";
                }

                if(switch_otherOption.isChecked()){
                    otherOption = "1";
                    content+= ",옵션상품제외";
                } else {
                    otherOption = "0";
                }

                if(!TextUtils.isEmpty(content)){
                    content = content.substring(1);
                } else {
                    // Only reached when no price was entered and no radio or switch is on.
                    content = "기타조건";
                }
                text_view_other.setText(content);

                // Update the existing "other" entry, or append one if there is none yet
                boolean insert = true;
                // This matches by type "other", so each condition type has at most one entry in
                // autoJsons.
                for(int i=0;i<autoJsons.size();i++){
                    if(autoJsons.get(i).getType().equals("other")){
                        autoJsons.get(i).setContent(text_view_other.getText().toString());
                        insert = false;
                        break;
                    }
                }
                if(insert){
                    AutoJsonBean autoJsonBean = new AutoJsonBean();
                    autoJsonBean.setContent(text_view_other.getText().toString());
                    autoJsonBean.setType("other");
                    autoJsons.add(autoJsonBean);
                }

                if(autoJsons.size()>0){
                    card_view_data.setVisibility(View.VISIBLE);
                }
                autoDragAdapter.notifyDataSetChanged();

                pwOther.dismiss();
            }
        });

        image_button_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pwOther.dismiss();
            }
        });
    }

}
