package com.meldanor.speedgo.activities;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.meldanor.speedgo.Constants;
import com.meldanor.speedgo.R;
import com.meldanor.speedgo.adapters.StartDragListener;
import com.meldanor.speedgo.bean.AutoBean;
import com.meldanor.speedgo.customview.CustomProgressDialog;

import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

/**
 * Screen for building an automatic product-collection rule. Each setting is edited in its own
 * bottom-sheet popup and stored in a String field. An empty string means the setting is unset, and
 * save is only allowed once the required fields are set and at least one collection condition is
 * chosen.
 */
public class AutoProductActivity extends AppCompatActivity implements View.OnClickListener, PopupWindow.OnDismissListener, StartDragListener {

    private Constants _constants = Constants.getInstance();

    String subject = "";
    String cycles = "";
    String times = "";
    /**
     * fos is the only setting with a non-empty default.
     */
    String fos = "1";

    String category = "";
    String keywd = "";
    String sellerId = "";
    String tags = "";
    String dateReg = "";
    String scType = "";
    String scCost = "";
    String scOther1 = "";
    String scOther2 = "";
    String scOther3 = "";

    String otherAdult = "";
    String otherMin = "";
    String otherBadCate1 = "";
    String otherBadCate2 = "";
    String otherOption = "";
    String otherSellerRank = "";
    String otherCompare = "";

    boolean isViewLoadFinish = false;

    AutoBean autoBean;

    CustomProgressDialog progressDialog;

    ImageButton image_button_back;
    ImageButton image_button_category;
    ImageButton image_button_dateReg;
    ImageButton image_button_hashtag;
    ImageButton image_button_keyword;
    ImageButton image_button_other;
    ImageButton image_button_scOther;
    ImageButton image_button_scType;
    ImageButton image_button_sellerId;

    private PopupWindow pwCategory;
    private PopupWindow pwCycle;
    private PopupWindow pwDateReg;
    private PopupWindow pwFos;
    private PopupWindow pwKeyword;
    private PopupWindow pwOther;
    private PopupWindow pwScOther;
    private PopupWindow pwScType;
    public PopupWindow pwSelected;
    private PopupWindow pwSellerId;
    private PopupWindow pwTags;
    private PopupWindow pwTime;
    private PopupWindow pwTitle;

    RelativeLayout rl_add;
    RelativeLayout rl_category;
    RelativeLayout rl_cycles;
    RelativeLayout rl_dateReg;
    RelativeLayout rl_fos;
    RelativeLayout rl_hashtag;
    RelativeLayout rl_keyword;
    RelativeLayout rl_other;
    RelativeLayout rl_scOther;
    RelativeLayout rl_scType;
    RelativeLayout rl_sellerId;
    RelativeLayout rl_subject;
    RelativeLayout rl_times;

    TextView text_view_cycles;
    TextView text_view_fos;
    TextView text_view_save;
    TextView text_view_times;
    TextView text_view_title;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.image_button_back:
                pwAlert.showAtLocation(image_button_back, Gravity.BOTTOM, 0, 0);
                // Dims the activity while the sheet is open. Each sheet registers this activity as
                // its dismiss listener.
                setBackgroundAlpha(0.5f);
                break;
            case R.id.rl_subject:
                pwTitle.showAtLocation(text_view_title, Gravity.BOTTOM, 0, 0);
                setBackgroundAlpha(0.5f);

                edit_text_title.requestFocus();
                // The request waits 200 ms so the popup shown just above has its window attached
                // before the keyboard is requested. Calling it immediately may leave the keyboard
                // closed.
                edit_text_title.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        InputMethodManager inputMethodManager = (InputMethodManager) edit_text_title.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                        inputMethodManager.showSoftInput(edit_text_title, 0);
                    }
                }, 200);
                break;
            case R.id.rl_cycles:
                pwCycle.showAtLocation(text_view_cycles, Gravity.BOTTOM, 0, 0);
                setBackgroundAlpha(0.5f);
                break;
            case R.id.rl_times:
                pwTime.showAtLocation(text_view_times, Gravity.BOTTOM, 0, 0);
                setBackgroundAlpha(0.5f);
                break;
            case R.id.rl_fos:
                pwFos.showAtLocation(text_view_fos, Gravity.BOTTOM, 0, 0);
                setBackgroundAlpha(0.5f);
                break;
            case R.id.rl_add:
                // This is the only popup shown as a drop-down, 2 px below the tapped row, and the
                // only one that does not dim the background.
                pwSelected.showAsDropDown(v, 0, 2);
                break;
            case R.id.rl_category:
                pwCategory.showAtLocation(rl_category, Gravity.BOTTOM, 0, 0);
                setBackgroundAlpha(0.5f);
                break;
            case R.id.rl_keyword:
                pwKeyword.showAtLocation(rl_keyword, Gravity.BOTTOM, 0, 0);
                setBackgroundAlpha(0.5f);
                break;
            case R.id.rl_sellerId:
                pwSellerId.showAtLocation(rl_sellerId, Gravity.BOTTOM, 0, 0);
                setBackgroundAlpha(0.5f);
                break;
            case R.id.rl_hashtag:
                pwTags.showAtLocation(rl_hashtag, Gravity.BOTTOM, 0, 0);
                setBackgroundAlpha(0.5f);
                break;
            case R.id.rl_dateReg:
                pwDateReg.showAtLocation(rl_dateReg, Gravity.BOTTOM, 0, 0);
                setBackgroundAlpha(0.5f);
                break;
            case R.id.rl_scType:
                pwScType.showAtLocation(rl_scType, Gravity.BOTTOM, 0, 0);
                setBackgroundAlpha(0.5f);
                break;
            case R.id.rl_scOther:
                pwScOther.showAtLocation(rl_scOther, Gravity.BOTTOM, 0, 0);
                setBackgroundAlpha(0.5f);
                break;
            case R.id.rl_other:
                pwOther.showAtLocation(rl_other, Gravity.BOTTOM, 0, 0);
                setBackgroundAlpha(0.5f);
                break;
            case R.id.image_button_category:
                // Each remove button clears its stored value and hides its row, so the save check
                // treats that condition as unset.
                category = "";
                rl_category.setVisibility(View.GONE);
                break;
            case R.id.image_button_sellerId:
                sellerId = "";
                rl_sellerId.setVisibility(View.GONE);
                break;
            case R.id.image_button_keyword:
                keywd = "";
                rl_keyword.setVisibility(View.GONE);
                break;
            case R.id.image_button_hashtag:
                tags = "";
                rl_hashtag.setVisibility(View.GONE);
                break;
            case R.id.image_button_dateReg:
                dateReg = "";
                rl_dateReg.setVisibility(View.GONE);
                break;
            case R.id.image_button_scType:
                scType = "";
                rl_scType.setVisibility(View.GONE);
                break;
            // The three extra-condition values share one row, so removing the row clears all
            // three.
            case R.id.image_button_scOther:
                scOther1 = "";
                scOther2 = "";
                scOther3 = "";
                rl_scOther.setVisibility(View.GONE);
                break;
            // Clears the grouped "other" values shown in this row. otherSellerRank and
            // otherCompare are not reset here.
            case R.id.image_button_other:
                otherAdult = "";
                otherMin = "";
                otherBadCate1 = "";
                otherBadCate2 = "";
                otherOption = "";
                rl_other.setVisibility(View.GONE);
                break;
            case R.id.text_view_save:
                // Checks run in order, so only the first missing field is reported. fos starts as
                // "1", so its check fails only if fos is cleared elsewhere.
                if (TextUtils.isEmpty(subject)) {
                    _constants.showToast(this, "제목을 입력해주세요");
                } else if (TextUtils.isEmpty(cycles)) {
                    _constants.showToast(this, "주기를 선택해주세요");
                } else if (TextUtils.isEmpty(times)) {
                    _constants.showToast(this, "시간을 선택해주세요");
                } else if (TextUtils.isEmpty(fos)) {
                    _constants.showToast(this, "상품분류를 입력해주세요");
                } else if (TextUtils.isEmpty(category) && TextUtils.isEmpty(keywd) && TextUtils.isEmpty(sellerId)
                        && TextUtils.isEmpty(scCost) && TextUtils.isEmpty(dateReg) && TextUtils.isEmpty(scType)
                        && TextUtils.isEmpty(scOther1) && TextUtils.isEmpty(scOther2) && TextUtils.isEmpty(scOther3)
                        && TextUtils.isEmpty(otherAdult) && TextUtils.isEmpty(otherMin)
                        && TextUtils.isEmpty(otherBadCate1) && TextUtils.isEmpty(otherBadCate2) && TextUtils.isEmpty(otherOption)
                        && TextUtils.isEmpty(otherSellerRank) && TextUtils.isEmpty(otherCompare)) {
                    _constants.showToast(this, "상품수집조건을 선택해주세요");
                } else {
                    setAuto();
                }
                break;
        }
    }

    void setPopupWindow_cycle() {
        final LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = inflater.inflate(R.layout.pop_auto_cycle, null);
        pwCycle = new PopupWindow(v, WRAP_CONTENT, WRAP_CONTENT, true);
        pwCycle.setWidth(getResources().getDisplayMetrics().widthPixels);
        pwCycle.setHeight(WRAP_CONTENT);
        pwCycle.setAnimationStyle(R.style.popWindowAnimation);
        // A background drawable is set, even though it is transparent, so outside touches reach
        // the popup and can dismiss it; some platform versions ignore setOutsideTouchable without
        // one. The width is set to the full screen width so the sheet spans the display.
        pwCycle.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        pwCycle.setOutsideTouchable(true);
        pwCycle.setFocusable(true);
        pwCycle.setOnDismissListener(this);
        TextView text_view_ok = (TextView) v.findViewById(R.id.text_view_ok);
        ImageButton image_button_close = (ImageButton) v.findViewById(R.id.image_button_close);
        final CheckBox checkbox_31 = (CheckBox) v.findViewById(R.id.checkbox_31);
        final CheckBox checkbox_1 = (CheckBox) v.findViewById(R.id.checkbox_1);
        final CheckBox checkbox_2 = (CheckBox) v.findViewById(R.id.checkbox_2);
        final CheckBox checkbox_3 = (CheckBox) v.findViewById(R.id.checkbox_3);
        final CheckBox checkbox_4 = (CheckBox) v.findViewById(R.id.checkbox_4);
        final CheckBox checkbox_5 = (CheckBox) v.findViewById(R.id.checkbox_5);
        final CheckBox checkbox_6 = (CheckBox) v.findViewById(R.id.checkbox_6);
        final CheckBox checkbox_7 = (CheckBox) v.findViewById(R.id.checkbox_7);
        TextView text_view_title = (TextView) v.findViewById(R.id.text_view_title);

        // Pre-checks boxes only when editing an existing rule, so cycles must already be filled
        // before this popup is built. The value "31" means every day; any other value is read as
        // comma-separated day numbers, and tokens outside 1–7 are ignored.
        if (autoBean != null) {
            if (cycles.equals("31")) {
                checkbox_31.setChecked(true);
            } else {
                String[] gn = cycles.split(",");
                for (int i = 0; i < gn.length; i++) {
                    if (gn[i].equals("1")) {
                        checkbox_1.setChecked(true);
                    } else if (gn[i].equals("2")) {
                        checkbox_2.setChecked(true);
                    } else if (gn[i].equals("3")) {
                        checkbox_3.setChecked(true);
                    } else if (gn[i].equals("4")) {
                        checkbox_4.setChecked(true);
                    } else if (gn[i].equals("5")) {
                        checkbox_5.setChecked(true);
                    } else if (gn[i].equals("6")) {
                        checkbox_6.setChecked(true);
                    } else if (gn[i].equals("7")) {
                        checkbox_7.setChecked(true);
                    }
                }
            }
        }

        // "Every day" and single weekdays exclude each other. These are click listeners, so the
        // setChecked calls made while restoring state above do not fire them.
        checkbox_31.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkbox_31.isChecked()) {
                    checkbox_1.setChecked(false);
                    checkbox_2.setChecked(false);
                    checkbox_3.setChecked(false);
                    checkbox_4.setChecked(false);
                    checkbox_5.setChecked(false);
                    checkbox_6.setChecked(false);
                    checkbox_7.setChecked(false);
                }
            }
        });

        checkbox_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkbox_1.isChecked()) {
                    checkbox_31.setChecked(false);
                }
            }
        });

        checkbox_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkbox_2.isChecked()) {
                    checkbox_31.setChecked(false);
                }
            }
        });

        checkbox_3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkbox_3.isChecked()) {
                    checkbox_31.setChecked(false);
                }
            }
        });

        checkbox_4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkbox_4.isChecked()) {
                    checkbox_31.setChecked(false);
                }
            }
        });

        checkbox_5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkbox_5.isChecked()) {
                    checkbox_31.setChecked(false);
                }
            }
        });

        checkbox_6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkbox_6.isChecked()) {
                    checkbox_31.setChecked(false);
                }
            }
        });

        checkbox_7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkbox_7.isChecked()) {
                    checkbox_31.setChecked(false);
                }
            }
        });

        text_view_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The stored value changes only when at least one box is checked; otherwise the
                // old cycles value stays and a toast asks for a selection.
                if (checkbox_31.isChecked() || checkbox_1.isChecked() || checkbox_2.isChecked() || checkbox_3.isChecked()
                        || checkbox_4.isChecked() || checkbox_5.isChecked() || checkbox_6.isChecked() || checkbox_7.isChecked()) {
                    cycles = "";
                    String s = "";
                    if (checkbox_1.isChecked()) {
                        cycles += ",1";
                        s += ",월";
                    }
                    if (checkbox_2.isChecked()) {
                        cycles += ",2";
                        s += ",화";
                    }
                    if (checkbox_3.isChecked()) {
                        cycles += ",3";
                        s += ",수";
                    }
                    if (checkbox_4.isChecked()) {
                        cycles += ",4";
                        s += ",목";
                    }
                    if (checkbox_5.isChecked()) {
                        cycles += ",5";
                        s += ",금";
                    }
                    if (checkbox_6.isChecked()) {
                        cycles += ",6";
                        s += ",토";
                    }
                    if (checkbox_7.isChecked()) {
                        cycles += ",7";
                        s += ",일";
                    }
                    if (!TextUtils.isEmpty(cycles)) {
                        // Every token was appended with a leading comma, so the first character is
                        // dropped. For example, Monday and Wednesday build ",1,3" and ",월,수",
                        // which become "1,3" and the label "매주 월,수".
                        cycles = cycles.substring(1);
                        s = "매주 " + s.substring(1);
                        text_view_cycles.setText(s);
                    }
                    // This runs after the weekday tokens, so "31" wins if it is checked. The
                    // listeners clear 1–7 whenever it is clicked on, so the weekday branch has
                    // normally left cycles empty here.
                    if (checkbox_31.isChecked()) {
                        cycles = "31";
                        text_view_cycles.setText("매일 (월~일)");
                    }
                    pwCycle.dismiss();
                } else {
                    _constants.showToast(AutoProductActivity.this, "주기를 선택해주세요");
                }
            }
        });

        image_button_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pwCycle.dismiss();
            }
        });

    }

    private void showProgressDialog() {
        // The dialog is created once and reused. It cannot be cancelled by the user, and its
        // window background is made fully transparent (colour 0).
        if (progressDialog == null) {
            progressDialog = new CustomProgressDialog(this);
            progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
            progressDialog.setCancelable(false);
        }

        progressDialog.show();
    }

    private void dismissProgressDialog() {
        // Safe to call whether or not the dialog was ever created or shown.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onDestroy() {
        // All popups are dismissed before super.onDestroy() so none stays attached to the
        // destroyed window. This requires every popup, including pwAlert and pwSelected, to have
        // been built before the activity is destroyed.
        dismissProgressDialog();

        pwSelected.dismiss();
        pwCategory.dismiss();
        pwCycle.dismiss();
        pwFos.dismiss();
        pwKeyword.dismiss();
        pwDateReg.dismiss();
        pwOther.dismiss();
        pwScOther.dismiss();
        pwScType.dismiss();
        pwTags.dismiss();
        pwTime.dismiss();
        pwSellerId.dismiss();
        pwTitle.dismiss();

        pwAlert.dismiss();
        super.onDestroy();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Set on the first focus gain and never reset, so it marks that the layout has been drawn
        // at least once.
        if (hasFocus) {
            isViewLoadFinish = true;
        }
    }


    /**
     * Confirmation shown on back: asks whether to cancel entering information, warning that
     * entered data will not be saved.
     */
    private View vAlert;
    private PopupWindow pwAlert;
    TextView text_view_msg;
    TextView text_view_ok;

    void setPopupWindow_alert() {
        final LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        vAlert = inflater.inflate(R.layout.pop_alert, null);
        pwAlert = new PopupWindow(vAlert, WRAP_CONTENT, WRAP_CONTENT, true);
        pwAlert.setWidth(getResources().getDisplayMetrics().widthPixels);
        pwAlert.setHeight(WRAP_CONTENT);
        pwAlert.setAnimationStyle(R.style.popWindowAnimation);
        pwAlert.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        pwAlert.setOutsideTouchable(true);
        pwAlert.setFocusable(true);
        pwAlert.setOnDismissListener(this);

        text_view_ok = (TextView) vAlert.findViewById(R.id.text_view_ok);
        TextView text_view_cancel = (TextView) vAlert.findViewById(R.id.text_view_cancel);
        text_view_msg = (TextView) vAlert.findViewById(R.id.text_view_msg);
        ImageButton image_button_close = (ImageButton) vAlert.findViewById(R.id.image_button_close);

        SpannableString cs2 = new SpannableString("정보입력을 취소하겠습니까?\n입력한 정보는 저장되지 않습니다");
        // Colours characters 6 up to 14 (end exclusive) of the message red, which is the
        // "취소하겠습니까?" part of the first line. EXCLUSIVE_INCLUSIVE lets text inserted at the span's
        // end take the colour too. The offsets must be changed if the message text changes.
        cs2.setSpan(new ForegroundColorSpan(Color.parseColor("#DC1010")), 6, 14, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        text_view_msg.setText(cs2);

        text_view_msg.setText(cs2);
        text_view_cancel.setText("취소");

        text_view_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirming discards the unsaved input and leaves the screen.
                AutoProductActivity.this.finish();
                pwAlert.dismiss();
            }
        });

        text_view_cancel.setOnClickListener(new View.OnClickListener() {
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


    EditText edit_text_title;

    void setPopupWindow_title() {
        final LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = inflater.inflate(R.layout.pop_auto_title, null);
        pwTitle = new PopupWindow(v, WRAP_CONTENT, WRAP_CONTENT, true);
        pwTitle.setWidth(getResources().getDisplayMetrics().widthPixels);
        pwTitle.setHeight(WRAP_CONTENT);
        pwTitle.setAnimationStyle(R.style.popWindowAnimation);
        pwTitle.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        pwTitle.setOutsideTouchable(true);
        pwTitle.setFocusable(true);
        pwTitle.setOnDismissListener(this);
        // Allows the soft keyboard over this popup and resizes the sheet so the text field stays
        // visible above it.
        pwTitle.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        pwTitle.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);


        TextView text_view_ok = (TextView) v.findViewById(R.id.text_view_ok);
        ImageButton image_button_close = (ImageButton) v.findViewById(R.id.image_button_close);
        edit_text_title = (EditText) v.findViewById(R.id.edit_text_title);
        // Pre-fills the title only when editing an existing rule.
        if (autoBean != null) {
            edit_text_title.setText(subject);
        }

        text_view_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rejects only a zero-length title; whitespace is stored as typed.
                if (TextUtils.isEmpty(edit_text_title.getText().toString())) {
                    _constants.showToast(AutoProductActivity.this, "제목을 입력해주세요");
                } else {
                    // The same text is kept in the field and shown on the form row.
                    subject = edit_text_title.getText().toString();
                    text_view_title.setText(subject);
                    pwTitle.dismiss();
                }
            }
        });

        image_button_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pwTitle.dismiss();
            }
        });

    }


}
