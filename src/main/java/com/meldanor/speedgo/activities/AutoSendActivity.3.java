package com.meldanor.speedgo.activities;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.meldanor.speedgo.Constants;
import com.meldanor.speedgo.R;
import com.meldanor.speedgo.adapters.TemplateAdapter;
import com.meldanor.speedgo.bean.AutoBean;
import com.meldanor.speedgo.customview.CustomProgressDialog;

/**
 * Screen for editing an automatic-send setting. Each field is chosen in its own bottom popup, and
 * this activity listens for every popup's dismissal.
 */
public class AutoSendActivity extends AppCompatActivity implements View.OnClickListener, PopupWindow.OnDismissListener {

    private Constants _constants = Constants.getInstance();
    /**
     * An empty string means the field is not set. Only sjType starts with a value, so the save
     * check on it fails only if it is cleared somewhere else.
     */
    String subject = "";
    String sjType = "1";
    String times = "";
    String cycles = "";
    String category = "";
    String sellerRank = "";
    String sellerId = "";
    String tags = "";
    private PopupWindow pwTitle;
    private PopupWindow pwCycle;
    private PopupWindow pwTime;
    private PopupWindow pwCategory;
    private PopupWindow pwSellerRank;
    private PopupWindow pwSellerId;
    private PopupWindow pwTags;
    private PopupWindow pwTemplate;
    public PopupWindow pwSelected;
    private PopupWindow pwAlert;
    private PopupWindow pwSsId;
    private PopupWindow pwSjType;

    AutoBean autoBean;

    ImageButton image_button_back;
    RecyclerView recycler_view;
    RelativeLayout rl_category;
    RelativeLayout rl_cp_template;
    RelativeLayout rl_es_template;
    RelativeLayout rl_gm_template;
    RelativeLayout rl_hashtag;
    RelativeLayout rl_ld_template;
    RelativeLayout rl_os_template;
    RelativeLayout rl_sellerId;
    RelativeLayout rl_sellerRank;
    RelativeLayout rl_ss_id;
    RelativeLayout rl_ss_template;
    RelativeLayout rl_wm_template;
    TemplateAdapter templateAdapter_cp;
    TemplateAdapter templateAdapter_es;
    TemplateAdapter templateAdapter_gm;
    TemplateAdapter templateAdapter_itp;
    TemplateAdapter templateAdapter_ld;
    TemplateAdapter templateAdapter_os;
    TemplateAdapter templateAdapter_ss;
    TemplateAdapter templateAdapter_wm;
    TextView text_view_cycles;
    TextView text_view_fos;
    TextView text_view_ok;
    TextView text_view_sjType;
    TextView text_view_times;
    TextView text_view_title;

    @Override
    public void onClick(View view) {
        // Each popup is opened and the background dimmed to 0.5 in the same case. A new popup case
        // should do both, so the dimming stays paired with the dismiss callback.
        switch (view.getId()) {
            case R.id.image_button_back:
                pwAlert.showAtLocation(image_button_back, Gravity.BOTTOM, 0, 0);
                setBackgroundAlpha(0.5f);
                break;
            case R.id.rl_subject:
                pwTitle.showAtLocation(text_view_title, Gravity.BOTTOM, 0, 0);
                setBackgroundAlpha(0.5f);
                break;
            case R.id.rl_sjType:
                pwSjType.showAtLocation(text_view_sjType, Gravity.BOTTOM, 0, 0);
                setBackgroundAlpha(0.5f);
                break;
            case R.id.rl_category:
                pwCategory.showAtLocation(text_view_fos, Gravity.BOTTOM, 0, 0);
                setBackgroundAlpha(0.5f);
                break;
            // The small image buttons clear their field and hide its row. A cleared field is sent
            // as an empty string, not left out.
            case R.id.image_button_category:
                category = "";
                rl_category.setVisibility(View.GONE);
                break;
            case R.id.rl_sellerRank:
                pwSellerRank.showAtLocation(rl_sellerRank, Gravity.BOTTOM, 0, 0);
                setBackgroundAlpha(0.5f);
                break;
            case R.id.image_button_sellerRank:
                sellerRank = "";
                rl_sellerRank.setVisibility(View.GONE);
                break;
            case R.id.rl_sellerId:
                pwSellerId.showAtLocation(rl_sellerId, Gravity.BOTTOM, 0, 0);
                setBackgroundAlpha(0.5f);
                break;
            case R.id.image_button_sellerId:
                sellerId = "";
                rl_sellerId.setVisibility(View.GONE);
                break;
            case R.id.rl_hashtag:
                pwTags.showAtLocation(rl_hashtag, Gravity.BOTTOM, 0, 0);
                setBackgroundAlpha(0.5f);
                break;
            case R.id.image_button_hashtag:
                tags = "";
                rl_hashtag.setVisibility(View.GONE);
                break;
            case R.id.rl_cycles:
                pwCycle.showAtLocation(text_view_cycles, Gravity.BOTTOM, 0, 0);
                setBackgroundAlpha(0.5f);
                break;
            case R.id.rl_times:
                pwTime.showAtLocation(text_view_times, Gravity.BOTTOM, 0, 0);
                setBackgroundAlpha(0.5f);
                break;
            case R.id.rl_ss_id:
                pwSsId.showAtLocation(rl_ss_id, Gravity.BOTTOM, 0, 0);
                setBackgroundAlpha(0.5f);
                break;
            case R.id.rl_ss_template:
                // All template rows share pwTemplate and recycler_view, so the adapter must be
                // swapped before showing. Otherwise the popup shows the list from the last row
                // that was opened.
                recycler_view.setAdapter(templateAdapter_ss);
                pwTemplate.showAtLocation(rl_ss_template, Gravity.BOTTOM, 0, 0);
                setBackgroundAlpha(0.5f);
                break;
            case R.id.rl_os_template:
                recycler_view.setAdapter(templateAdapter_os);
                pwTemplate.showAtLocation(rl_os_template, Gravity.BOTTOM, 0, 0);
                setBackgroundAlpha(0.5f);
                break;
            case R.id.rl_cp_template:
                recycler_view.setAdapter(templateAdapter_cp);
                pwTemplate.showAtLocation(rl_cp_template, Gravity.BOTTOM, 0, 0);
                setBackgroundAlpha(0.5f);
                break;
            case R.id.rl_gm_template:
                recycler_view.setAdapter(templateAdapter_gm);
                pwTemplate.showAtLocation(rl_gm_template, Gravity.BOTTOM, 0, 0);
                setBackgroundAlpha(0.5f);
                break;
            case R.id.rl_wm_template:
                recycler_view.setAdapter(templateAdapter_wm);
                pwTemplate.showAtLocation(rl_wm_template, Gravity.BOTTOM, 0, 0);
                setBackgroundAlpha(0.5f);
                break;
            case R.id.rl_ld_template:
                recycler_view.setAdapter(templateAdapter_ld);
                pwTemplate.showAtLocation(rl_ld_template, Gravity.BOTTOM, 0, 0);
                setBackgroundAlpha(0.5f);
                break;
            case R.id.rl_es_template:
                recycler_view.setAdapter(templateAdapter_es);
                pwTemplate.showAtLocation(rl_es_template, Gravity.BOTTOM, 0, 0);
                setBackgroundAlpha(0.5f);
                break;
            case R.id.rl_itp_template:
                recycler_view.setAdapter(templateAdapter_itp);
                pwTemplate.showAtLocation(rl_gm_template, Gravity.BOTTOM, 0, 0);
                setBackgroundAlpha(0.5f);
                break;
            case R.id.rl_add:
                // Drops the selection popup 2 px below the tapped "add" row, without dimming.
                pwSelected.showAsDropDown(view, 0, 2);
                break;
            case R.id.text_view_save:
                // Checks the required fields in order sjType, cycles, then times. It stops at the
                // first empty one with its own toast, so setAuto runs only when all three are set.
                if (TextUtils.isEmpty(sjType)) {
                    _constants.showToast(this, "상품수집일을 선택해주세요");
                    return;
                }
                if (TextUtils.isEmpty(cycles)) {
                    _constants.showToast(this, "주기를 선택해주세요");
                    return;
                }
                if (TextUtils.isEmpty(times)) {
                    _constants.showToast(this, "시간을 선택해주세요");
                    return;
                }
                setAuto();
                break;
        }

    }

    CustomProgressDialog progressDialog;

    /**
     * Creates the dialog on first use and reuses it afterwards.
     */
    private void showProgressDialog() {
        if (progressDialog == null) {
            progressDialog = new CustomProgressDialog(this);
            // Clears the window background so only the dialog's own layout is visible.
            progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // Back and outside taps cannot close it. It goes away only through
            // dismissProgressDialog.
            progressDialog.setCancelable(false);
        }
        progressDialog.show();
    }

    /**
     * Safe to call when the dialog was never created or is already hidden.
     */
    private void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Popups still showing when the activity is destroyed would leak their windows. They are
     * dismissed before super.onDestroy.
     */
    @Override
    public void onDestroy() {
        dismissProgressDialog();
        pwCycle.dismiss();
        pwTime.dismiss();
        pwSjType.dismiss();
        pwSsId.dismiss();
        pwTitle.dismiss();
        super.onDestroy();
    }

    /**
     * Builds the subject popup. The text box is filled with the current subject only when editing
     * an existing autoBean.
     */
    void setPopupWindow_title() {
        View layoutTitle = ((LayoutInflater) getSystemService(
                Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.pop_auto_title, null);
        // Width is reset to the full screen width, so the popup spans the screen whatever its
        // content.
        pwTitle = new PopupWindow(layoutTitle, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        pwTitle.setWidth(getResources().getDisplayMetrics().widthPixels);
        pwTitle.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        pwTitle.setAnimationStyle(R.style.popWindowAnimation);
        pwTitle.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        pwTitle.setOutsideTouchable(true);
        pwTitle.setFocusable(true);
        pwTitle.setOnDismissListener(this);
        // The popup must be focusable for the EditText to take input. With these modes the
        // keyboard is shown and the popup is resized above it rather than covered.
        pwTitle.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        pwTitle.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        TextView textViewOk = (TextView) layoutTitle.findViewById(R.id.text_view_ok);
        ImageButton imageButtonClose = (ImageButton) layoutTitle.findViewById(R.id.image_button_close);
        EditText edit_text_title = (EditText) layoutTitle.findViewById(R.id.edit_text_title);
        if (autoBean != null) {
            edit_text_title.setText(subject);
        }
        textViewOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty title is rejected and the popup stays open. Text of only spaces is not
                // empty, so it is accepted.
                if (TextUtils.isEmpty(edit_text_title.getText().toString())) {
                    _constants.showToast(AutoSendActivity.this, "제목을 입력해주세요");
                    return;
                }
                subject = edit_text_title.getText().toString();
                text_view_title.setText(subject);
                pwTitle.dismiss();
            }
        });
        imageButtonClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pwTitle.dismiss();
            }
        });
    }


    /**
     * Builds the cycle popup: one box for every day (checkbox_31) and one per weekday. The weekday
     * boxes map to Monday..Sunday as 1..7.
     */
    void setPopupWindow_cycle() {
        View layoutCycle = ((LayoutInflater) getSystemService(
                Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.pop_auto_cycle, null);
        pwCycle = new PopupWindow(layoutCycle, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        pwCycle.setWidth(getResources().getDisplayMetrics().widthPixels);
        pwCycle.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        pwCycle.setAnimationStyle(R.style.popWindowAnimation);
        pwCycle.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        pwCycle.setOutsideTouchable(true);
        pwCycle.setFocusable(true);
        pwCycle.setOnDismissListener(this);
        TextView textViewOk = (TextView) layoutCycle.findViewById(R.id.text_view_ok);
        final TextView title = (TextView) layoutCycle.findViewById(R.id.text_view_title);
        ImageButton imageButtonClose = (ImageButton) layoutCycle.findViewById(R.id.image_button_close);
        final CheckBox checkbox_31 = (CheckBox) layoutCycle.findViewById(R.id.checkbox_31);
        final CheckBox checkbox_1 = (CheckBox) layoutCycle.findViewById(R.id.checkbox_1);
        final CheckBox checkbox_2 = (CheckBox) layoutCycle.findViewById(R.id.checkbox_2);
        final CheckBox checkbox_3 = (CheckBox) layoutCycle.findViewById(R.id.checkbox_3);
        final CheckBox checkbox_4 = (CheckBox) layoutCycle.findViewById(R.id.checkbox_4);
        final CheckBox checkbox_5 = (CheckBox) layoutCycle.findViewById(R.id.checkbox_5);
        final CheckBox checkbox_6 = (CheckBox) layoutCycle.findViewById(R.id.checkbox_6);
        final CheckBox checkbox_7 = (CheckBox) layoutCycle.findViewById(R.id.checkbox_7);
        // "31" means every day; otherwise cycles is a comma-separated list of weekdays 1..7
        if (autoBean != null) {
            if (cycles.equals("31")) {
                checkbox_31.setChecked(true);
            } else {
                // An unknown token, or an empty cycles string (which splits to one empty token),
                // leaves its box unchecked.
                String[] cyStrs = cycles.split(",");
                for (int i = 0; i < cyStrs.length; i++) {
                    if (cyStrs[i].equals("1")) {
                        checkbox_1.setChecked(true);
                    } else if (cyStrs[i].equals("2")) {
                        checkbox_2.setChecked(true);
                    } else if (cyStrs[i].equals("3")) {
                        checkbox_3.setChecked(true);
                    } else if (cyStrs[i].equals("4")) {
                        checkbox_4.setChecked(true);
                    } else if (cyStrs[i].equals("5")) {
                        checkbox_5.setChecked(true);
                    } else if (cyStrs[i].equals("6")) {
                        checkbox_6.setChecked(true);
                    } else if (cyStrs[i].equals("7")) {
                        checkbox_7.setChecked(true);
                    }
                }
            }
        }

        // The every-day box and the weekday boxes exclude each other. Checking one side unchecks
        // the other, but unchecking restores nothing.
        checkbox_31.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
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
        // Each weekday box only clears checkbox_31 when it becomes checked. It never checks or
        // unchecks another weekday.
        checkbox_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (checkbox_1.isChecked()) {
                    checkbox_31.setChecked(false);
                }
            }
        });
        checkbox_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (checkbox_2.isChecked()) {
                    checkbox_31.setChecked(false);
                }
            }
        });
        checkbox_3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (checkbox_3.isChecked()) {
                    checkbox_31.setChecked(false);
                }
            }
        });
        checkbox_4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (checkbox_4.isChecked()) {
                    checkbox_31.setChecked(false);
                }
            }
        });
        checkbox_5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (checkbox_5.isChecked()) {
                    checkbox_31.setChecked(false);
                }
            }
        });
        checkbox_6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (checkbox_6.isChecked()) {
                    checkbox_31.setChecked(false);
                }
            }
        });
        checkbox_7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (checkbox_7.isChecked()) {
                    checkbox_31.setChecked(false);
                }
            }
        });

        textViewOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // At least one box must be checked. Otherwise the toast is shown and cycles keeps
                // its old value.
                if (!checkbox_1.isChecked() && !checkbox_2.isChecked() && !checkbox_3.isChecked() && !checkbox_4.isChecked()
                        && !checkbox_5.isChecked() && !checkbox_6.isChecked() && !checkbox_7.isChecked() && !checkbox_31.isChecked()) {
                    _constants.showToast(AutoSendActivity.this, "주기를 선택해주세요");
                    return;
                }
                // The value is rebuilt from scratch each time so earlier picks do not linger. Each
                // checked day adds a leading comma, and the first character is cut off afterwards.
                // For example, Monday and Wednesday give ",1,3" and ",월,수", which become "1,3" and
                // "매주 월,수".
                cycles = "";
                String monthTitle = "";
                if (checkbox_1.isChecked()) {
                    cycles += ",1";
                    monthTitle += ",월";
                }
                if (checkbox_2.isChecked()) {
                    cycles += ",2";
                    monthTitle += ",화";
                }
                if (checkbox_3.isChecked()) {
                    cycles += ",3";
                    monthTitle += ",수";
                }
                if (checkbox_4.isChecked()) {
                    cycles += ",4";
                    monthTitle += ",목";
                }
                if (checkbox_5.isChecked()) {
                    cycles += ",5";
                    monthTitle += ",금";
                }
                if (checkbox_6.isChecked()) {
                    cycles += ",6";
                    monthTitle += ",토";
                }
                if (checkbox_7.isChecked()) {
                    cycles += ",7";
                    monthTitle += ",일";
                }
                // Runs only when some weekday box is checked. If only checkbox_31 is set, cycles
                // is still empty here and the next block fills it.
                if (!TextUtils.isEmpty(cycles)) {
                    cycles = cycles.substring(1);
                    monthTitle = "매주 " + monthTitle.substring(1);
                    text_view_cycles.setText(monthTitle);
                }
                // Checked last, so "31" wins over any weekday list built above. The label is
                // replaced too.
                if (checkbox_31.isChecked()) {
                    cycles = "31";
                    text_view_cycles.setText("매일 (월~일)");
                }

                pwCycle.dismiss();
            }
        });
        // Closing keeps the previous cycles value even if the boxes were changed. The boxes
        // themselves keep their changed state.
        imageButtonClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pwCycle.dismiss();
            }
        });
    }

}
