package com.meldanor.speedgo.activities;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.meldanor.speedgo.Constants;
import com.meldanor.speedgo.R;
import com.meldanor.speedgo.bean.AutoBean;

/**
 * Screen for editing auto-send filters: delivery type (fos), seller IDs, hashtags and seller rank.
 * Each filter is edited in its own popup and held as a string field until saved.
 */
public class AutoSendActivity extends AppCompatActivity implements View.OnClickListener, PopupWindow.OnDismissListener {

    private Constants _constants = Constants.getInstance();

    private PopupWindow pwAlert;
    private View vAlert;
    TextView text_view_ok;
    TextView text_view_msg;

    /**
     * These selections start empty, not null, so the equals() and isEmpty() checks in the popups
     * never meet a null.
     */
    String fos = "";
    String sellerRank = "";
    String sellerId = "";
    String tags = "";

    ImageView image_view_icon;
    TextView text_view_selected;
    public PopupWindow pwSelected;
    RelativeLayout rl_category, rl_sellerId, rl_hashtag, rl_sellerRank;

    //상품유형(국내배송/해외직배송)
    TextView text_view_fos;
    private PopupWindow pwFos;

    //공급사셀러 id
    TextView text_view_sellerId;
    private PopupWindow pwSellerId;

    //해시태그
    TextView text_view_hashtag;
    private PopupWindow pwTags;

    //공급사 등급
    TextView text_view_sellerRank;
    private PopupWindow pwSellerRank;

    AutoBean autoBean;

    /**
     * Delivery-type popup. It stores "1" or "2" in fos and shows the matching label.
     */
    void setPopupWindow_fos(){
        LayoutInflater inflater = (LayoutInflater)this.getSystemService(LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.pop_auto_fos,null);
        pwFos = new PopupWindow(view, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT,true);
        pwFos.setWidth(getResources().getDisplayMetrics().widthPixels); //center
        pwFos.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        pwFos.setAnimationStyle(com.meldanor.speedgo.R.style.popWindowAnimation);
        // A background drawable is what lets outside touches and the back key dismiss a
        // PopupWindow on older platform versions. A transparent one keeps the layout's own look.
        pwFos.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        pwFos.setOutsideTouchable(true);
        pwFos.setFocusable(true);
        // All popups share the activity's single onDismiss callback.
        pwFos.setOnDismissListener(this);

        TextView text_view_ok = (TextView)view.findViewById(com.meldanor.speedgo.R.id.text_view_ok);
        ImageButton image_button_close = (ImageButton)view.findViewById(com.meldanor.speedgo.R.id.image_button_close);
        RadioButton rb_1 = (RadioButton) view.findViewById(com.meldanor.speedgo.R.id.rb_1);
        RadioButton rb_2 = (RadioButton) view.findViewById(com.meldanor.speedgo.R.id.rb_2);

        // The previous choice is pre-selected only when autoBean is set; otherwise both buttons
        // start in their layout default.
        if(autoBean != null){
            if(fos.equals("1")) rb_1.setChecked(true);
            else if(fos.equals("2")) rb_2.setChecked(true);
        }

        // Each button clears its partner on click, so at most one stays checked. The OK handler
        // tests rb_1 first, so rb_1 would win if both were ever checked.
        rb_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rb_2.setChecked(false);
            }
        });
        rb_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rb_1.setChecked(false);
            }
        });

        text_view_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With neither button checked, fos and its label stay unchanged and the popup
                // still closes.
                if(rb_1.isChecked()){
                    fos = "1";
                    text_view_fos.setText("일반상품(국내배송)");
                }else if(rb_2.isChecked()){
                    fos = "2";
                    text_view_fos.setText("해외직배송상품");
                }
                pwFos.dismiss();
            }
        });

        image_button_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pwFos.dismiss();
            }
        });
    }

    /**
     * Seller-ID popup. It takes a comma-separated list and stores it in sellerId.
     */
    void setPopupWindow_sellerId(){
        LayoutInflater inflater = (LayoutInflater)this.getSystemService(LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.pop_auto_sellerid,null);
        pwSellerId = new PopupWindow(view, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT,true);
        pwSellerId.setWidth(getResources().getDisplayMetrics().widthPixels); //center
        pwSellerId.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        pwSellerId.setAnimationStyle(com.meldanor.speedgo.R.style.popWindowAnimation);
        pwSellerId.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        pwSellerId.setOutsideTouchable(true);
        pwSellerId.setFocusable(true);
        pwSellerId.setOnDismissListener(this);
        // The popup holds an EditText. These two settings let the soft keyboard show and resize
        // the popup above it instead of covering the field.
        pwSellerId.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        pwSellerId.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        TextView text_view_ok = (TextView)view.findViewById(com.meldanor.speedgo.R.id.text_view_ok);
        ImageButton image_button_close = (ImageButton)view.findViewById(com.meldanor.speedgo.R.id.image_button_close);
        EditText edit_text_content = (EditText)view.findViewById(com.meldanor.speedgo.R.id.edit_text_content);

        // The field and the summary row are filled only when autoBean is set. The row stays hidden
        // while sellerId is empty.
        if(autoBean != null){
            edit_text_content.setText(sellerId);

            if(!TextUtils.isEmpty(sellerId)){
                rl_sellerId.setVisibility(View.VISIBLE);
                text_view_sellerId.setText(sellerId);
            }
        }

        text_view_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Blank input is refused with a toast and the popup stays open, so sellerId keeps
                // its previous value.
                if(TextUtils.isEmpty(edit_text_content.getText().toString())){
                    _constants.showToast(AutoSendActivity.this, "공급사ID를 입력해주세요");
                    return;
                }
                // String.split drops trailing empty pieces but keeps leading and inner ones, so
                // only trailing commas disappear. For example, "a,b,,c,," joins back to "a,b,,c",
                // while ",a" stays ",a". Spaces around the IDs are kept as typed.
                String[] arr = edit_text_content.getText().toString().split(",");
                sellerId = "";

                for(int i=0;i<arr.length;i++){
                    sellerId = sellerId + "," + arr[i];
                }
                // input made only of separators leaves nothing to strip
                if(!sellerId.isEmpty()){
                    sellerId = sellerId.substring(1);
                }

                text_view_sellerId.setText(sellerId);
                pwSellerId.dismiss();
            }
        });

        image_button_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pwSellerId.dismiss();
            }
        });
    }

    /**
     * Hashtag popup. It takes '#'-separated tags and stores them in tags.
     */
    void setPopupWindow_tags(){
        LayoutInflater inflater = (LayoutInflater)this.getSystemService(LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.pop_auto_hashtag,null);
        pwTags = new PopupWindow(view, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT,true);
        pwTags.setWidth(getResources().getDisplayMetrics().widthPixels); //center
        pwTags.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        pwTags.setAnimationStyle(com.meldanor.speedgo.R.style.popWindowAnimation);
        pwTags.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        pwTags.setOutsideTouchable(true);
        pwTags.setFocusable(true);
        pwTags.setOnDismissListener(this);
        pwTags.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        pwTags.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        TextView text_view_ok = (TextView)view.findViewById(com.meldanor.speedgo.R.id.text_view_ok);
        ImageButton image_button_close = (ImageButton)view.findViewById(com.meldanor.speedgo.R.id.image_button_close);
        EditText edit_text_content = (EditText)view.findViewById(com.meldanor.speedgo.R.id.edit_text_content);

        // The field and the summary row are filled only when autoBean is set. The row stays hidden
        // while tags is empty.
        if(autoBean != null){
            edit_text_content.setText(tags);

            if(!TextUtils.isEmpty(tags)){
                rl_hashtag.setVisibility(View.VISIBLE);
                text_view_hashtag.setText(tags);
            }
        }

        text_view_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Blank input is refused with a toast and the popup stays open, so tags keeps its
                // previous value.
                if(TextUtils.isEmpty(edit_text_content.getText().toString())){
                    _constants.showToast(AutoSendActivity.this, "해시태그를 입력해주세요");
                    return;
                }
                // Same rebuild as for seller IDs, with '#' as the separator. For example, "#a#b"
                // splits to ["", "a", "b"] and joins to "##a#b", which becomes "#a#b" after
                // stripping, so a leading '#' survives. "a#b#" comes back as "a#b".
                String[] arr = edit_text_content.getText().toString().split("#");
                tags = "";

                for(int i=0;i<arr.length;i++){
                    tags = tags + "#" + arr[i];
                }
                // input made only of separators leaves nothing to strip
                if(!tags.isEmpty()){
                    tags = tags.substring(1);
                }

                text_view_hashtag.setText(tags);
                pwTags.dismiss();
            }
        });

        image_button_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pwTags.dismiss();
            }
        });
    }

    /**
     * Seller-rank popup. It stores "0" to "5" in sellerRank, where "0" means all ranks.
     */
    void setPopupWindow_SellerRank(){
        LayoutInflater inflater = (LayoutInflater)this.getSystemService(LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.pop_auto_seller_rank,null);
        pwSellerRank = new PopupWindow(view, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT,true);
        pwSellerRank.setWidth(getResources().getDisplayMetrics().widthPixels); //center
        pwSellerRank.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        pwSellerRank.setAnimationStyle(com.meldanor.speedgo.R.style.popWindowAnimation);
        pwSellerRank.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        pwSellerRank.setOutsideTouchable(true);
        pwSellerRank.setFocusable(true);
        pwSellerRank.setOnDismissListener(this);

        TextView text_view_ok = (TextView)view.findViewById(com.meldanor.speedgo.R.id.text_view_ok);
        ImageButton image_button_close = (ImageButton)view.findViewById(com.meldanor.speedgo.R.id.image_button_close);
        RadioButton rb_0 = (RadioButton) view.findViewById(R.id.rb_0);
        RadioButton rb_1 = (RadioButton) view.findViewById(R.id.rb_1);
        RadioButton rb_2 = (RadioButton) view.findViewById(R.id.rb_2);
        RadioButton rb_3 = (RadioButton) view.findViewById(R.id.rb_3);
        RadioButton rb_4 = (RadioButton) view.findViewById(R.id.rb_4);
        RadioButton rb_5 = (RadioButton) view.findViewById(R.id.rb_5);

        // Pre-checks the stored rank and shows its summary row. A sellerRank outside "0".."5"
        // leaves every button unchecked and the row hidden.
        if(autoBean != null){
            if(sellerRank.equals("0")){
                rb_0.setChecked(true);
                rl_sellerRank.setVisibility(View.VISIBLE);
                text_view_sellerRank.setText("전체");
            }else if(sellerRank.equals("1")){
                rb_1.setChecked(true);
                rl_sellerRank.setVisibility(View.VISIBLE);
                text_view_sellerRank.setText("1등급이상");
            }
            else if(sellerRank.equals("2")){
                rb_2.setChecked(true);
                rl_sellerRank.setVisibility(View.VISIBLE);
                text_view_sellerRank.setText("2등급이상");
            }
            else if(sellerRank.equals("3")){
                rb_3.setChecked(true);
                rl_sellerRank.setVisibility(View.VISIBLE);
                text_view_sellerRank.setText("3등급이상");
            }
            else if(sellerRank.equals("4")){
                rb_4.setChecked(true);
                rl_sellerRank.setVisibility(View.VISIBLE);
                text_view_sellerRank.setText("4등급이상");
            }
            else if(sellerRank.equals("5")){
                rb_5.setChecked(true);
                rl_sellerRank.setVisibility(View.VISIBLE);
                text_view_sellerRank.setText("5등급이상");
            }
        }

        // Every rank button clears the other five on click, which keeps the choice to a single
        // rank.
        rb_0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rb_1.setChecked(false);
                rb_2.setChecked(false);
                rb_3.setChecked(false);
                rb_4.setChecked(false);
                rb_5.setChecked(false);
            }
        });
        rb_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rb_0.setChecked(false);
                rb_2.setChecked(false);
                rb_3.setChecked(false);
                rb_4.setChecked(false);
                rb_5.setChecked(false);
            }
        });
        rb_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rb_0.setChecked(false);
                rb_1.setChecked(false);
                rb_3.setChecked(false);
                rb_4.setChecked(false);
                rb_5.setChecked(false);
            }
        });
        rb_3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rb_0.setChecked(false);
                rb_1.setChecked(false);
                rb_2.setChecked(false);
                rb_4.setChecked(false);
                rb_5.setChecked(false);
            }
        });
        rb_4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rb_0.setChecked(false);
                rb_1.setChecked(false);
                rb_2.setChecked(false);
                rb_3.setChecked(false);
                rb_5.setChecked(false);
            }
        });
        rb_5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rb_0.setChecked(false);
                rb_1.setChecked(false);
                rb_2.setChecked(false);
                rb_3.setChecked(false);
                rb_4.setChecked(false);
            }
        });

        text_view_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The first checked button wins. If none is checked, sellerRank and its label keep
                // their old values and the popup still closes.
                if(rb_0.isChecked()){
                    sellerRank = "0";
                    text_view_sellerRank.setText("전체등급");
                }else if(rb_1.isChecked()){
                    sellerRank = "1";
                    text_view_sellerRank.setText("1등급이상");
                }
                else if(rb_2.isChecked()){
                    sellerRank = "2";
                    text_view_sellerRank.setText("2등급이상");
                }
                else if(rb_3.isChecked()){
                    sellerRank = "3";
                    text_view_sellerRank.setText("3등급이상");
                }
                else if(rb_4.isChecked()){
                    sellerRank = "4";
                    text_view_sellerRank.setText("4등급이상");
                }
                else if(rb_5.isChecked()){
                    sellerRank = "5";
                    text_view_sellerRank.setText("5등급이상");
                }

                pwSellerRank.dismiss();
            }
        });

        image_button_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pwSellerRank.dismiss();
            }
        });
    }

    /**
     * This builds the confirmation shown before leaving the screen. OK closes the activity, while
     * cancel and close only hide the popup.
     */
    void setPopupWindow_alert(){
        LayoutInflater inflater = (LayoutInflater)this.getSystemService(LAYOUT_INFLATER_SERVICE);
        vAlert = inflater.inflate(R.layout.pop_alert,null);
        pwAlert = new PopupWindow(vAlert, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT,true);
        pwAlert.setWidth(getResources().getDisplayMetrics().widthPixels); //center
        pwAlert.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        pwAlert.setAnimationStyle(com.meldanor.speedgo.R.style.popWindowAnimation);
        pwAlert.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        pwAlert.setOutsideTouchable(true);
        pwAlert.setFocusable(true);
        pwAlert.setOnDismissListener(this);

        text_view_ok = (TextView)vAlert.findViewById(com.meldanor.speedgo.R.id.text_view_ok);
        TextView text_view_cance = (TextView)vAlert.findViewById(com.meldanor.speedgo.R.id.text_view_cancel);
        text_view_msg = (TextView)vAlert.findViewById(com.meldanor.speedgo.R.id.text_view_msg);
        ImageButton image_button_close = (ImageButton)vAlert.findViewById(com.meldanor.speedgo.R.id.image_button_close);

        SpannableString spannableString = new SpannableString("정보입력을 취소하겠습니까?\n입력한 정보는 저장되지 않습니다");
        // Offsets 6 to 14 (end exclusive) cover "취소하겠습니까?" in the first line, so changing the
        // message text means recomputing them. EXCLUSIVE_INCLUSIVE extends the colour to text
        // inserted at the span's end.
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#DC1010")), 6,14,SpannableString.SPAN_EXCLUSIVE_INCLUSIVE);
        text_view_msg.setText(spannableString);
        text_view_msg.setText(spannableString);
        text_view_cance.setText("취소");

        text_view_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // finish() only schedules teardown, so the dismiss that follows still runs against
                // a live window.
                finish();
                pwAlert.dismiss();
            }
        });

        text_view_cance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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

    /**
     * This builds the menu that picks which setting row to reveal. An animation style of -1
     * selects the platform's default animation.
     */
    void setPopupWindow(){
        LayoutInflater inflater = (LayoutInflater)this.getSystemService(LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.pop_selected2,null);
        pwSelected = new PopupWindow(view, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT,true);
        pwSelected.setWidth(getResources().getDisplayMetrics().widthPixels); //center
        pwSelected.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        pwSelected.setAnimationStyle(-1);
        pwSelected.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        pwSelected.setOutsideTouchable(true);

        // These locals shadow the activity's row fields of the same names. They are the entries
        // inside the menu popup, so the listeners below must use AutoSendActivity.this to reach
        // the activity's rows.
        RelativeLayout rl_category = (RelativeLayout)view.findViewById(R.id.rl_category);
        RelativeLayout rl_sellerId = (RelativeLayout)view.findViewById(R.id.rl_sellerId);
        RelativeLayout rl_hashtag = (RelativeLayout)view.findViewById(R.id.rl_hashtag);
        RelativeLayout rl_sellerRank = (RelativeLayout)view.findViewById(R.id.rl_sellerRank);

        rl_category.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each entry swaps the header icon and label and then makes the matching activity
                // row visible. A row revealed this way is never hidden again here.
                image_view_icon.setBackgroundResource(R.drawable.bn_l12_1);
                text_view_selected.setText("수집카테고리설정");
                AutoSendActivity.this.rl_category.setVisibility(View.VISIBLE);
                pwSelected.dismiss();
            }
        });

        rl_sellerId.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                image_view_icon.setBackgroundResource(R.drawable.bn_l15_1);
                text_view_selected.setText("수집공급사ID설정");
                AutoSendActivity.this.rl_sellerId.setVisibility(View.VISIBLE);
                pwSelected.dismiss();
            }
        });

        rl_sellerRank.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                image_view_icon.setBackgroundResource(R.drawable.bn_l15_15_1);
                text_view_selected.setText("공급사등급");
                AutoSendActivity.this.rl_sellerRank.setVisibility(View.VISIBLE);
                pwSelected.dismiss();
            }
        });

        rl_hashtag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                image_view_icon.setBackgroundResource(R.drawable.group_78);
                text_view_selected.setText("해시태그");
                AutoSendActivity.this.rl_hashtag.setVisibility(View.VISIBLE);
                pwSelected.dismiss();
            }
        });
    }

    CheckBox rb_1_, rb_2_, rb_3_, rb_4_, rb_5_, rb_6_, rb_7_;
    TextView text_view_selected_week;

    /**
     * Builds the day list in fixed Monday-to-Sunday order, whatever order the boxes were ticked
     * in. For example, Wednesday and Monday ticked gives ",월,수", and the leading comma is then
     * stripped to give "월,수".
     */
    void setSelectedWeek(){
        String week = "";

        if(rb_1_.isChecked()){
            week = week + "," + "월";
        }

        if(rb_2_.isChecked()){
            week = week + "," + "화";
        }

        if(rb_3_.isChecked()){
            week = week + "," + "수";
        }

        if(rb_4_.isChecked()){
            week = week + "," + "목";
        }

        if(rb_5_.isChecked()){
            week = week + "," + "금";
        }

        if(rb_6_.isChecked()){
            week = week + "," + "토";
        }

        if(rb_7_.isChecked()){
            week = week + "," + "일";
        }


        // With no day ticked, week stays empty and the label ends right after the colon. The guard
        // keeps substring(1) away from an empty string, where it would throw.
        if(!TextUtils.isEmpty(week)){
            week = week.substring(1);
        }

        String text = "선택요일 : " + week;
        text_view_selected_week.setText(text);
    }

}
