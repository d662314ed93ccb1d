package com.meldanor.speedgo.activities;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;
import androidx.cardview.widget.CardView;

import com.meldanor.speedgo.Constants;
import com.meldanor.speedgo.R;
import com.meldanor.speedgo.adapters.AutoDragAdapter;
import com.meldanor.speedgo.adapters.StartDragListener;
import com.meldanor.speedgo.bean.AutoBean;
import com.meldanor.speedgo.bean.AutoJsonBean;
import java.util.ArrayList;

/**
 * Screen that builds a list of search conditions. Each popup stores its choice in string fields
 * and keeps one labelled AutoJsonBean per condition type in autoJsons, which autoDragAdapter shows
 * in card_view_data.
 */
public class AutoProductActivity extends AppCompatActivity implements View.OnClickListener, PopupWindow.OnDismissListener, StartDragListener {

    AutoBean autoBean;
    TextView text_view_hashtag;
    private PopupWindow pwTags;
    TextView text_view_scType;
    private PopupWindow pwScType;
    TextView text_view_dateReg;
    private PopupWindow pwDateReg;
    TextView text_view_ok;
    private Constants _constants = Constants.getInstance();


    /**
     * Current selections kept as string codes. An empty string means nothing has been chosen yet.
     */
    String tags = "";
    String dateReg = "";
    String scType = "";
    String scCost = "";
    String scOther1 = "";
    String scOther2 = "";
    String scOther3 = "";
    public CardView card_view_data;
    AutoDragAdapter autoDragAdapter;
    ArrayList<AutoJsonBean> autoJsons = new ArrayList<>();


    /*팝업윈도우_핵심키워드 세팅*/
    void setPopupWindow_tags() {
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.pop_auto_hashtag, null);
        pwTags = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // Full screen width, because the popup is created with WRAP_CONTENT width.
        pwTags.setWidth(getResources().getDisplayMetrics().widthPixels);
        pwTags.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        pwTags.setAnimationStyle(R.style.popWindowAnimation);
        // A background drawable is what lets touches outside the popup dismiss it on older Android
        // versions.
        pwTags.setBackgroundDrawable(new ColorDrawable(0)); //ColorDrawable(0)은 투명 배경
        pwTags.setOutsideTouchable(true); //창밖터치시 닫히게
        pwTags.setFocusable(true);
        // Every popup reports its dismissal to this activity through onDismiss.
        pwTags.setOnDismissListener(this);

        // Lets the keyboard open for the text field inside the popup and resizes the window
        // instead of covering it.
        pwTags.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        pwTags.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);


        TextView text_view_ok = view.findViewById(R.id.text_view_ok);
        ImageButton image_button_close = view.findViewById(R.id.image_button_close);

        EditText edit_text_content = view.findViewById(R.id.edit_text_content);



        // Restores the last confirmed tags only when autoBean is set. Otherwise the input starts
        // empty.
        if (autoBean != null) {
            edit_text_content.setText(tags);
            if (!TextUtils.isEmpty(tags))
                text_view_hashtag.setText(tags);
        }

        text_view_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty input keeps the popup open and leaves tags unchanged.
                if (TextUtils.isEmpty(edit_text_content.getText().toString()))
                    _constants.showToast(AutoProductActivity.this, "해시태그를 입력해주세요");
                else {
                    // Rebuilds the text piece by piece from a split on '#'. A leading '#' gives an
                    // empty first piece, so "#a#b" becomes ["", "a", "b"], which builds "##a#b".
                    // Trailing '#' characters are lost because String.split drops trailing empty
                    // pieces, so "a#" ends as "a".
                    String[] itemT = edit_text_content.getText().toString().split("#");
                    tags = "";
                    for (int i = 0; i < itemT.length; i++) {
                        tags += "#" + itemT[i];
                    }
                    // Removes the extra '#' added in front of the first piece, so "##a#b" becomes
                    // "#a#b" and "a#b" stays "a#b".
                    tags = tags.substring(1);
                    text_view_hashtag.setText(tags);
                    pwTags.dismiss();
                }
            }
        });

        image_button_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pwTags.dismiss();
            }
        });
    }

    /*팝업윈도우_날자세팅*/
    void setPopupWindow_dateReg() {
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.pop_auto_date_reg, null);
        pwDateReg = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        pwDateReg.setWidth(getResources().getDisplayMetrics().widthPixels);
        pwDateReg.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        pwDateReg.setAnimationStyle(R.style.popWindowAnimation);
        pwDateReg.setBackgroundDrawable(new ColorDrawable(0)); //ColorDrawable(0)은 투명 배경
        pwDateReg.setOutsideTouchable(true); //창밖터치시 닫히게
        pwDateReg.setFocusable(true);
        pwDateReg.setOnDismissListener(this);


        TextView text_view_ok = view.findViewById(R.id.text_view_ok);
        ImageButton image_button_close = view.findViewById(R.id.image_button_close);

        RadioButton rb_1 = view.findViewById(R.id.rb_1);
        RadioButton rb_2 = view.findViewById(R.id.rb_2);
        RadioButton rb_3 = view.findViewById(R.id.rb_3);
        RadioButton rb_4 = view.findViewById(R.id.rb_4);
        RadioButton rb_5 = view.findViewById(R.id.rb_5);


        // Restores the saved period. A value other than the five known codes leaves every button
        // unchecked and the label unchanged.
        if (autoBean != null && !TextUtils.isEmpty(dateReg)) {
            if (dateReg.equals("1day")) {
                rb_1.setChecked(true);
                text_view_dateReg.setText("24시간이내 따뜻한 신상품");
            } else if (dateReg.equals("1week")) {
                rb_2.setChecked(true);
                text_view_dateReg.setText("1주일이내 등록상품만");
            } else if (dateReg.equals("1month")) {
                rb_3.setChecked(true);
                text_view_dateReg.setText("1개월이내 등록상품만");
            } else if (dateReg.equals("3month")) {
                rb_4.setChecked(true);
                text_view_dateReg.setText("3개월이내 등록상품만 ");
            } else if (dateReg.equals("6month")) {
                rb_5.setChecked(true);
                text_view_dateReg.setText("6개월이내 등록상품만 ");
            }
        }


        // Each button unchecks the other four by hand so at most one stays checked. The OK handler
        // takes the first checked button in order, so this must cover every pair.
        rb_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rb_2.setChecked(false);
                rb_3.setChecked(false);
                rb_4.setChecked(false);
                rb_5.setChecked(false);
            }
        });
        rb_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rb_1.setChecked(false);
                rb_3.setChecked(false);
                rb_4.setChecked(false);
                rb_5.setChecked(false);
            }
        });
        rb_3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rb_1.setChecked(false);
                rb_2.setChecked(false);
                rb_4.setChecked(false);
                rb_5.setChecked(false);
            }
        });
        rb_4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rb_1.setChecked(false);
                rb_2.setChecked(false);
                rb_3.setChecked(false);
                rb_5.setChecked(false);
            }
        });
        rb_5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rb_1.setChecked(false);
                rb_2.setChecked(false);
                rb_3.setChecked(false);
                rb_4.setChecked(false);
            }
        });


        // If no button is checked, dateReg and the label are left as they were, but the entry is
        // still written with whatever the label currently shows.
        text_view_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (rb_1.isChecked()) {
                    dateReg = "1day";
                    text_view_dateReg.setText("24시간이내 따뜻한 신상품");
                } else if (rb_2.isChecked()) {
                    dateReg = "1week";
                    text_view_dateReg.setText("1주일이내 등록상품만");
                } else if (rb_3.isChecked()) {
                    dateReg = "1month";
                    text_view_dateReg.setText("1개월이내 등록상품만");
                } else if (rb_4.isChecked()) {
                    dateReg = "3month";
                    text_view_dateReg.setText("3개월이내 등록상품만 ");
                } else if (rb_5.isChecked()) {
                    dateReg = "6month";
                    text_view_dateReg.setText("6개월이내 등록상품만");
                }

                // autoJsons holds at most one entry per type. An existing "dateReg" entry is
                // updated in place so its position in the draggable list is kept, and a new one is
                // appended only when none exists.
                boolean isRegistered = false;
                for (int i = 0; i < autoJsons.size(); i++) {
                    if (autoJsons.get(i).getType().equals("dateReg")) {
                        autoJsons.get(i).setContent(text_view_dateReg.getText().toString());
                        isRegistered = true;
                        break;
                    }
                }
                if (!isRegistered) {
                    AutoJsonBean autoJsonBean = new AutoJsonBean();
                    autoJsonBean.setContent(text_view_dateReg.getText().toString());
                    autoJsonBean.setType("dateReg");
                    autoJsons.add(autoJsonBean);
                }
                // Always true here, because the step above has just updated or added an entry.
                if (autoJsons.size() > 0)
                    card_view_data.setVisibility(View.VISIBLE);
                // The list was changed in place, so the adapter must be told before the popup
                // closes or the card shows stale rows.
                autoDragAdapter.notifyDataSetChanged();
                pwDateReg.dismiss();
            }
        });
        image_button_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pwDateReg.dismiss();
            }
        });
    }

    /*팝업윈도우_배송비설정*/
    void setPopupWindow_scType() {
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.pop_auto_sc_type, null);
        pwScType = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        pwScType.setWidth(getResources().getDisplayMetrics().widthPixels);
        pwScType.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        pwScType.setAnimationStyle(R.style.popWindowAnimation);
        pwScType.setBackgroundDrawable(new ColorDrawable(0)); //ColorDrawable(0)은 투명 배경
        pwScType.setOutsideTouchable(true); //창밖터치시 닫히게
        pwScType.setFocusable(true);
        pwScType.setOnDismissListener(this);

        pwScType.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        pwScType.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        TextView text_view_ok = view.findViewById(R.id.text_view_ok);
        ImageButton image_button_close = view.findViewById(R.id.image_button_close);
        RadioButton rb_1 = view.findViewById(R.id.rb_1);
        RadioButton rb_2 = view.findViewById(R.id.rb_2);

        EditText edit_text_amount = view.findViewById(R.id.edit_text_amount);
        LinearLayout ll_amount = view.findViewById(R.id.ll_amount);

        RadioButton rb_scType = view.findViewById(R.id.rb_scType);
        RadioButton rb_scType1 = view.findViewById(R.id.rb_scType1);
        RadioButton rb_scType2 = view.findViewById(R.id.rb_scType2);


        SwitchCompat switch_scOther1 = view.findViewById(R.id.switch_scOther1);
        SwitchCompat switch_scOther2 = view.findViewById(R.id.switch_scOther2);
        SwitchCompat switch_scOther3 = view.findViewById(R.id.switch_scOther3);


        // scType codes are "0", "1" and "2". They are restored only when autoBean is set and a
        // code was saved. An unknown code leaves all three type buttons unchecked.
        if (autoBean != null && !TextUtils.isEmpty(scType)) {
            String stO = "";
            if (scType.equals("0")) {
                rb_scType.setChecked(true);
                stO += ",배송비전체";
            } else if (scType.equals("1")) {
                rb_scType1.setChecked(true);
                stO += ",무료배송";
            } else if (scType.equals("2")) {
                rb_scType2.setChecked(true);
                stO += ",유료배송";
            }
            // An empty scCost or "0" both mean no upper limit, matching what OK writes when rb_1
            // is checked.
            if (!TextUtils.isEmpty(scCost) && !scCost.equals("0")) {
                rb_2.setChecked(true);
                edit_text_amount.setText(scCost);
                ll_amount.setVisibility(View.VISIBLE);
                stO += ",상한 " + scCost + "원";
            } else {
                rb_1.setChecked(true);
                stO += ",상한조건없음";
            }

            if (scOther1.equals("1")) {
                switch_scOther1.setChecked(true);
                stO += ",수량별비례상품제외";
            } else {
                switch_scOther1.setChecked(false);
            }

            if (scOther2.equals("1")) {
                switch_scOther2.setChecked(true);
                stO += ",구간별배송료추가상품제외";
            } else {
                switch_scOther2.setChecked(false);
            }

            if (scOther3.equals("1")) {
                switch_scOther3.setChecked(true);
                stO += ",착불상품제외";
            } else {
                switch_scOther3.setChecked(false);
            }

            // The cost branch above always adds a label, so stO is never empty when its leading
            // comma is removed.
            stO = stO.substring(1);
            text_view_scType.setText(stO);
        } else {
            // Defaults when nothing is saved: all shipping types and no cost limit.
            rb_1.setChecked(true);
            rb_scType.setChecked(true);
        }

        rb_scType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rb_2.setVisibility(View.VISIBLE);
            }
        });
        // Free shipping forces "no cap". It hides the cap option and resets scCost to "0" at once,
        // so the field changes even if the popup is then closed without OK.
        rb_scType1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rb_1.setChecked(true);
                rb_2.setChecked(false);
                rb_2.setVisibility(View.INVISIBLE);
                scCost = "0";
                ll_amount.setVisibility(View.GONE);
            }
        });
        rb_scType2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rb_2.setVisibility(View.VISIBLE);
            }
        });
        rb_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rb_2.setChecked(false);
                ll_amount.setVisibility(View.GONE);
            }
        });
        rb_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rb_1.setChecked(false);
                ll_amount.setVisibility(View.VISIBLE);
            }
        });


        text_view_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Validation runs before any field is written. On failure, scType, scCost and the
                // flags all keep their previous values.
                if (rb_2.isChecked() && TextUtils.isEmpty(edit_text_amount.getText().toString())) {
                    _constants.showToast(AutoProductActivity.this, "배송비상한금액을 입력해주세요");
                    edit_text_amount.requestFocus();
                    return;
                }

                // st collects labels with a leading comma that is cut off below. One of rb_1 or
                // rb_2 is normally checked, so at least one label is added. For example
                // ",무료배송,상한조건없음" becomes "무료배송,상한조건없음".
                String st = "";
                if (rb_scType.isChecked()) {
                    scType = "0";
                    st += ",배송비전체";
                } else if (rb_scType1.isChecked()) {
                    scType = "1";
                    st += ",무료배송";
                } else if (rb_scType2.isChecked()) {
                    scType = "2";
                    st += ",유료배송";
                }
                if (rb_1.isChecked()) {
                    scCost = "0";
                    st += ",상한조건없음";
                } else if (rb_2.isChecked()) {
                    // The amount is kept as the raw text typed in and is not parsed as a number.
                    scCost = edit_text_amount.getText().toString();
                    st += ",상한 " + scCost + "원";
                }
                // The three exclusion flags are stored as "1" or "0". The restore code above
                // compares against "1" only.
                if (switch_scOther1.isChecked()) {
                    scOther1 = "1";
                    st += ",수량별비례상품제외";
                } else {
                    scOther1 = "0";
                }
                if (switch_scOther2.isChecked()) {
                    scOther2 = "1";
                    st += ",구간별배송료추가상품제외";
                } else {
                    scOther2 = "0";
                }
                if (switch_scOther3.isChecked()) {
                    scOther3 = "1";
                    st += ",착불상품제외";
                } else {
                    scOther3 = "0";
                }

                st = st.substring(1);
                text_view_scType.setText(st);

                // Same update-or-append step as the date popup, keyed by "scOther", so repeated
                // confirmations never add a second shipping entry.
                boolean isRegistered = false;
                for (int i = 0; i < autoJsons.size(); i++) {
                    if (autoJsons.get(i).getType().equals("scOther")) {
                        autoJsons.get(i).setContent(text_view_scType.getText().toString());
                        isRegistered = true;
                        break;
                    }
                }
                if (!isRegistered) {
                    AutoJsonBean autoJsonBean = new AutoJsonBean();
                    autoJsonBean.setContent(text_view_scType.getText().toString());
                    autoJsonBean.setType("scOther");
                    autoJsons.add(autoJsonBean);
                }
                if (autoJsons.size() > 0)
                    card_view_data.setVisibility(View.VISIBLE);
                autoDragAdapter.notifyDataSetChanged();
                pwScType.dismiss();
            }
        });
        image_button_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pwScType.dismiss();
            }
        });
    }
}
