/*
 * Runs the settings screen for an automatic product-deletion schedule. The user turns markets on
 * or off with switches and picks a weekly cycle, a start hour and a monitoring period, and the
 * screen then saves these as a form POST. onCreate copies an optional AutoBean from the intent
 * into shared string fields (cycles, times, sstore, dmType and the market flags), then builds five
 * popups that read those fields to preselect their controls. It then starts two asynchronous
 * requests whose callbacks color the hour circles and set the switches and seller ids. Each
 * popup's confirm handler writes back into the same fields, and the save click checks them before
 * setAuto sends them. Showing a popup dims the window to half opacity, and the shared dismiss
 * callback restores it.
 */
package com.meldanor.speedgo.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;

import com.meldanor.speedgo.Constants;
import com.meldanor.speedgo.R;
import com.meldanor.speedgo.SpeedgoApplication;
import com.meldanor.speedgo.bean.AutoBean;
import com.meldanor.speedgo.customview.CustomProgressDialog;
import com.mysiga.lib.view.CircleTextView;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The activity is its own click listener for the main screen's tappable views and the dismiss
 * listener for all five popups. An AutoBean in the intent means an existing entry is being edited.
 * Without one, the empty defaults stand and saving creates a new entry with status "1".
 */
public class AutoDeleteActivity extends AppCompatActivity implements View.OnClickListener, PopupWindow.OnDismissListener{

    /**
     * text_view_times, text_view_cycles and text_view_dmType open their popups when tapped. Each
     * popup's confirm handler rewrites the label's text, so the labels show the current choice
     * while the matching fields hold the value that is sent.
     */
    TextView text_view_times;
    TextView text_view_cycles;
    TextView text_view_dmType;
    TextView text_view_save;
    /**
     * Shows the chosen seller id. It is set by getData's callback when the config arrives and
     * again whenever a row in the seller-id popup is tapped.
     */
    TextView text_view_sellerId_ss;
    ImageButton image_button_back;
    /**
     * One switch per market. setAuto sends each checked state as "1" or "0": switch_ss as ss,
     * switch_cp as cp, switch_es as es, switch_ld as lo, switch_wm as wmp, switch_os as iac,
     * switch_gm as gmkt and switch_itp as itp_tmpNo.
     */
    SwitchCompat switch_ss;
    SwitchCompat switch_cp;
    SwitchCompat switch_es;
    SwitchCompat switch_gm;
    SwitchCompat switch_os;
    SwitchCompat switch_ld;
    SwitchCompat switch_wm;
    SwitchCompat switch_itp;
    /**
     * Row that opens the seller-id popup. switch_ss's change listener shows it only while that
     * switch is on.
     */
    RelativeLayout rl_ss_id;

    /**
     * Each popup is created once in onCreate and reused. onClick and onBackPressed show them, and
     * onDestroy dismisses every one, so all five must exist before any of those methods run.
     */
    private PopupWindow pwTime, pwCycle, pwDmType, pwAlert,pwSsId;
    private View vSsId;
    private View vAlert;
    /**
     * Views inside the alert and seller-id popups are kept as fields so that getData's callback
     * can write the five seller ids into the picker rows after the popup is built.
     */
    TextView text_view_ok;
    TextView text_view_msg;
    TextView text_view_apiSellerId;
    TextView text_view_apiSellerId2;
    TextView text_view_apiSellerId3;
    TextView text_view_apiSellerId4;
    TextView text_view_apiSellerId5;

    /**
     * Hour markers in the time popup, numbered 0 to 23 like the hour buttons. setPopupWindow_time
     * assigns them, and getAutoTimeCheck's callback colors them, so the popup has to be built
     * before that request is started.
     */
    CircleTextView circle_text_view_0;
    CircleTextView circle_text_view_1;
    CircleTextView circle_text_view_2;
    CircleTextView circle_text_view_3;
    CircleTextView circle_text_view_4;
    CircleTextView circle_text_view_5;
    CircleTextView circle_text_view_6;
    CircleTextView circle_text_view_7;
    CircleTextView circle_text_view_8;
    CircleTextView circle_text_view_9;
    CircleTextView circle_text_view_10;
    CircleTextView circle_text_view_11;
    CircleTextView circle_text_view_12;
    CircleTextView circle_text_view_13;
    CircleTextView circle_text_view_14;
    CircleTextView circle_text_view_15;
    CircleTextView circle_text_view_16;
    CircleTextView circle_text_view_17;
    CircleTextView circle_text_view_18;
    CircleTextView circle_text_view_19;
    CircleTextView circle_text_view_20;
    CircleTextView circle_text_view_21;
    CircleTextView circle_text_view_22;
    CircleTextView circle_text_view_23;

    /**
     * Created on the first showProgressDialog call and reused by all three requests.
     */
    CustomProgressDialog progressDialog;
    private Constants _constants;
    /**
     * Entry being edited, read from the "auto" intent extra. Null means a new entry. That changes
     * the preselection in every popup, the switch source in getData, and the fields included in
     * setAuto's form.
     */
    AutoBean autoBean;

    /**
     * Working values that the popups write and setAuto sends. cycles is "31" for every day, or
     * comma-joined day numbers 1 to 7 in ascending order. times is the bare hour, such as "9".
     * sstore is the seller-id slot, "0" by default. Empty cycles or times blocks saving.
     */
    String times = "", cycles = "", sstore = "0";
    /**
     * Market flags and period copied from the edited entry. getData treats only the exact string
     * "1" as on. dmType is "1" to "5" once chosen and stays empty for a new entry until the period
     * popup confirms a choice.
     */
    String ss = "", cp = "", es = "", lo = "", wmp = "", iac = "", gmkt = "", itp ="", dmType = "";

    /**
     * The Constants singleton is fetched when the activity object is constructed, so it exists
     * before onCreate, and every toast, token lookup and debug call goes through it.
     */
    public AutoDeleteActivity() {
        this._constants = Constants.getInstance();
    }

    /**
     * Changes the alpha of the whole activity window. Each show path passes 0.5 right after
     * showing a popup, and onDismiss passes 1 when any popup closes.
     */
    public void setBackgroundAlpha(float alpha) {
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.alpha = alpha;
        getWindow().setAttributes(layoutParams);
    }

    /**
     * Every popup registers this activity as its dismiss listener. Closing a popup by its confirm
     * button, its close button, an outside touch or onDestroy therefore restores the window to
     * full opacity.
     */
    @Override
    public void onDismiss() {
        setBackgroundAlpha(1f);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_auto_delete);

        // Read before any popup is built, because the setup methods preselect their controls from
        // the fields copied out of this bean.
        autoBean = (AutoBean) getIntent().getSerializableExtra("auto");

        text_view_save = findViewById(R.id.text_view_save);
        image_button_back = findViewById(R.id.image_button_back);
        text_view_times = findViewById(R.id.text_view_times);
        text_view_cycles = findViewById(R.id.text_view_cycles);
        text_view_dmType = findViewById(R.id.text_view_dmType);
        text_view_sellerId_ss = findViewById(R.id.text_view_sellerId_ss);
        switch_ss = findViewById(R.id.switch_ss);
        switch_cp = findViewById(R.id.switch_cp);
        switch_es = findViewById(R.id.switch_es);
        switch_ld = findViewById(R.id.switch_ld);
        switch_wm = findViewById(R.id.switch_wm);
        switch_os = findViewById(R.id.switch_os);
        switch_gm = findViewById(R.id.switch_gm);
        switch_itp = findViewById(R.id.switch_itp);
        rl_ss_id = findViewById(R.id.rl_ss_id);

        // These views route through onClick, which chooses its action by view id. The popups'
        // inner buttons get their own anonymous listeners instead.
        text_view_save.setOnClickListener(this);
        image_button_back.setOnClickListener(this);
        text_view_times.setOnClickListener(this);
        text_view_cycles.setOnClickListener(this);
        text_view_dmType.setOnClickListener(this);
        rl_ss_id.setOnClickListener(this);

        // Placeholder text for the three labels. For an edited entry, the cycle and time labels
        // are replaced a few lines below, and the period label is replaced in
        // setPopupWindow_dmType.
        text_view_cycles.setText("상품자동삭제관리");
        text_view_times.setText("상품자동삭제관리");
        text_view_dmType.setText("상품자동삭제관리");

        // Keeps the seller-id row in step with the first market switch. The listener also fires
        // when getData's callback sets the switch from code, so the row's visibility follows the
        // loaded state.
        switch_ss.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked)
                    rl_ss_id.setVisibility(View.VISIBLE);
                else
                    rl_ss_id.setVisibility(View.GONE);
            }
        });

        // Only an edited entry overrides the defaults. A new entry keeps cycles, times and dmType
        // empty, so the save checks require the user to pick each one.
        if(autoBean!=null) {
            cycles = autoBean.getCycles();
            times = autoBean.getTimes();
            sstore = autoBean.getSstore();
            ss = autoBean.getSs();
            cp = autoBean.getCp();
            es = autoBean.getEs();
            lo = autoBean.getLo();
            wmp = autoBean.getWmp();
            iac = autoBean.getIac();
            gmkt = autoBean.getGmkt();
            itp = autoBean.getItp();
            dmType = autoBean.getDmType();

            String s = "";
            // Builds the cycle label the same way the cycle popup's confirm does. "31" gives the
            // every-day text. Otherwise each day number 1 to 7 maps to its weekday character,
            // Monday through Sunday, and any other token is skipped. For "1,3,5" the loop builds
            // ",월,수,금", the leading comma is cut, and the label reads "매주 월,수,금".
            if(cycles.equals("31")) {
                text_view_cycles.setText("매일 (월~일)");
            } else {
                String[] strs = cycles.split(",");
                for(int i=0; i<strs.length; i++) {
                    if(strs[i].equals("1"))
                        s += ",월";
                    else if(strs[i].equals("2"))
                        s += ",화";
                    else if(strs[i].equals("3"))
                        s += ",수";
                    else if(strs[i].equals("4"))
                        s += ",목";
                    else if(strs[i].equals("5"))
                        s += ",금";
                    else if(strs[i].equals("6"))
                        s += ",토";
                    else if(strs[i].equals("7"))
                        s += ",일";
                }
                s = s.substring(1);
                s = "매주 " + s;
                text_view_cycles.setText(s);
            }

            // Formats the time label. "vip30" gets a fixed text. Hours below 10 are zero-padded,
            // so "7" shows as "07시~", and larger hours show as they are, such as "15시~". A value
            // that is not a number throws NumberFormatException, and the catch shows the raw value
            // with the same suffix.
            try {
                if(times.equals("vip30"))
                    text_view_times.setText("자동수집(10~30분간격)");
                else if(Integer.parseInt(times)<10)
                    text_view_times.setText("0" + times + "시~");
                else
                    text_view_times.setText(times + "시~");
            } catch (Exception e) {
                e.printStackTrace();
                text_view_times.setText(times + "시~");
            }
        }

        // The popups are built after the fields are loaded because each reads them to preselect
        // its controls. The time and seller-id popups must also exist before the two requests
        // below, whose callbacks write into views those popups own.
        setPopupWindow_time();
        setPopupWindow_cycle();
        setPopupWindow_dmType();

        setPopupWindow_alert();
        setPopupWindow_SsId();

        // Both requests show the same progress dialog and are queued without waiting on each
        // other. Each callback dismisses the dialog as soon as its own response or failure
        // arrives.
        getAutoTimeCheck();

        getData();
    }

    @Override
    public void onClick(View view) {
        // Chooses the action by view id. Every popup is anchored at the bottom of the screen and
        // the window is dimmed to half opacity. The shared onDismiss undoes the dimming when the
        // popup closes.
        switch (view.getId()) {
            case R.id.image_button_back:
                // The back button does not leave directly. It opens the confirmation popup, the
                // same as onBackPressed, and only that popup's confirm button finishes the
                // activity.
                pwAlert.showAtLocation(image_button_back, Gravity.BOTTOM, 0, 0);
                setBackgroundAlpha(0.5f);
                break;
            case R.id.text_view_save:
                // The checks run in this order and stop at the first failure with a toast: at
                // least one market switch on, then a cycle, then a time, then a period. setAuto is
                // reached only when all four pass, so the form never carries an empty cycles,
                // times or dmType.
                if(!switch_ss.isChecked() && !switch_cp.isChecked() && !switch_es.isChecked() && !switch_ld.isChecked() &&
                        !switch_wm.isChecked() && !switch_os.isChecked() && !switch_gm.isChecked() && !switch_itp.isChecked()) {
                    _constants.showToast(AutoDeleteActivity.this, "마켓을 선택해주세요");
                    return;
                }

                if(TextUtils.isEmpty(cycles)) {
                    _constants.showToast(AutoDeleteActivity.this, "주기를 선택해주세요");
                    return;
                }

                if(TextUtils.isEmpty(times)) {
                    _constants.showToast(AutoDeleteActivity.this, "시간을 선택해주세요");
                    return;
                }

                if(TextUtils.isEmpty(dmType)) {
                    _constants.showToast(AutoDeleteActivity.this, "모니터링기간을 선택해주세요");
                    return;
                }

                setAuto();
                break;
            case R.id.text_view_cycles:
                pwCycle.showAtLocation(text_view_cycles, Gravity.BOTTOM, 0, 0);
                setBackgroundAlpha(0.5f);
                break;
            case R.id.text_view_times:
                pwTime.showAtLocation(text_view_times, Gravity.BOTTOM, 0, 0);
                setBackgroundAlpha(0.5f);
                break;
            case R.id.text_view_dmType:
                pwDmType.showAtLocation(text_view_dmType, Gravity.BOTTOM, 0, 0);
                setBackgroundAlpha(0.5f);
                break;
            case R.id.rl_ss_id:
                pwSsId.showAtLocation(rl_ss_id, Gravity.BOTTOM, 0, 0);
                setBackgroundAlpha(0.5f);
                break;
            default:
                break;
        }
    }

    /**
     * Created on first use with a transparent window background and cancelable set to false, so
     * back presses cannot close it while a request is running. Later calls show the same instance
     * again.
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
     * Does nothing when no dialog exists yet or it is already hidden, so every request callback
     * can call it without checking.
     */
    private void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onDestroy() {
        // Closes the dialog and every popup before the window goes away. This relies on onCreate
        // having built all five popups, since each dismiss call dereferences its field.
        dismissProgressDialog();
        pwTime.dismiss();
        pwAlert.dismiss();
        pwCycle.dismiss();
        pwDmType.dismiss();
        pwSsId.dismiss();
        super.onDestroy();
    }

    /**
     * Builds the weekday popup: checkboxes for days 1 to 7 plus an every-day box that stands for
     * "31". Controls are preselected from cycles when an entry is being edited. The every-day box
     * and the single days clear each other on click, and the confirm button rebuilds cycles and
     * the label from whichever boxes are checked.
     */
    void setPopupWindow_cycle() {
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View vPopupWindow = inflater.inflate(R.layout.pop_auto_cycle, null); //레이아웃 xml

        // Created focusable with WRAP_CONTENT and then widened to the full screen width. Outside
        // touches close it, which also fires onDismiss. The other popups use the same settings
        // apart from the time popup's animation.
        pwCycle = new PopupWindow(vPopupWindow, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        //팝업 화면 크기 지정
        pwCycle.setWidth(getResources().getDisplayMetrics().widthPixels);
        pwCycle.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        pwCycle.setAnimationStyle(R.style.popWindowAnimation);
        pwCycle.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        pwCycle.setOutsideTouchable(true);
        pwCycle.setFocusable(true);
        pwCycle.setOnDismissListener(this);

        // This text_view_ok is a local that belongs to this popup's layout. It is separate from
        // the text_view_ok field, which the alert popup assigns.
        TextView text_view_ok = vPopupWindow.findViewById(R.id.text_view_ok);
        ImageButton image_button_close = vPopupWindow.findViewById(R.id.image_button_close);

        CheckBox checkbox_31 = vPopupWindow.findViewById(R.id.checkbox_31);
        CheckBox checkbox_1 = vPopupWindow.findViewById(R.id.checkbox_1);
        CheckBox checkbox_2 = vPopupWindow.findViewById(R.id.checkbox_2);
        CheckBox checkbox_3 = vPopupWindow.findViewById(R.id.checkbox_3);
        CheckBox checkbox_4 = vPopupWindow.findViewById(R.id.checkbox_4);
        CheckBox checkbox_5 = vPopupWindow.findViewById(R.id.checkbox_5);
        CheckBox checkbox_6 = vPopupWindow.findViewById(R.id.checkbox_6);
        CheckBox checkbox_7 = vPopupWindow.findViewById(R.id.checkbox_7);

        // Preselection parses cycles the same way onCreate does, so "2,6" checks the Tuesday and
        // Saturday boxes. It runs only for an edited entry, so a new entry opens with nothing
        // checked.
        if(autoBean!=null) {
            if(cycles.equals("31")) {
                checkbox_31.setChecked(true);
            } else {
                String[] strs = cycles.split(",");
                for(int i=0; i<strs.length; i++) {
                    if(strs[i].equals("1"))
                        checkbox_1.setChecked(true);
                    else if(strs[i].equals("2"))
                        checkbox_2.setChecked(true);
                    else if(strs[i].equals("3"))
                        checkbox_3.setChecked(true);
                    else if(strs[i].equals("4"))
                        checkbox_4.setChecked(true);
                    else if(strs[i].equals("5"))
                        checkbox_5.setChecked(true);
                    else if(strs[i].equals("6"))
                        checkbox_6.setChecked(true);
                    else if(strs[i].equals("7"))
                        checkbox_7.setChecked(true);
                }
            }
        }

        // Checking every-day clears all seven single days. Unchecking it leaves the days
        // untouched.
        checkbox_31.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(checkbox_31.isChecked()) {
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
        // Checking any single day clears every-day, and unchecking a day does not bring it back.
        // The same rule repeats for days 2 to 7 below, so every-day and single days never stay
        // checked together after a click.
        checkbox_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(checkbox_1.isChecked())
                    checkbox_31.setChecked(false);
            }
        });
        checkbox_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(checkbox_2.isChecked())
                    checkbox_31.setChecked(false);
            }
        });
        checkbox_3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(checkbox_3.isChecked())
                    checkbox_31.setChecked(false);
            }
        });
        checkbox_4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(checkbox_4.isChecked())
                    checkbox_31.setChecked(false);
            }
        });
        checkbox_5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(checkbox_5.isChecked())
                    checkbox_31.setChecked(false);
            }
        });
        checkbox_6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(checkbox_6.isChecked())
                    checkbox_31.setChecked(false);
            }
        });
        checkbox_7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(checkbox_7.isChecked())
                    checkbox_31.setChecked(false);
            }
        });

        text_view_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirm refuses to close while nothing is checked. cycles and the label keep
                // their previous values, and the toast asks for a cycle.
                if(!checkbox_1.isChecked() && !checkbox_2.isChecked() && !checkbox_3.isChecked() && !checkbox_4.isChecked() &&
                        !checkbox_5.isChecked() && !checkbox_6.isChecked() && !checkbox_7.isChecked() && !checkbox_31.isChecked()) {
                    _constants.showToast(AutoDeleteActivity.this, "주기를 선택해주세요");
                    return;
                }

                // cycles is rebuilt from scratch in fixed day order, not in click order. Checking
                // Friday and then Monday yields "1,5" and the label "매주 월,금".
                String s = "";
                cycles = "";

                if(checkbox_1.isChecked()) {
                    cycles += ",1"; s += ",월";
                }
                if(checkbox_2.isChecked()) {
                    cycles += ",2"; s += ",화";
                }
                if(checkbox_3.isChecked()) {
                    cycles += ",3"; s += ",수";
                }
                if(checkbox_4.isChecked()) {
                    cycles += ",4"; s += ",목";
                }
                if(checkbox_5.isChecked()) {
                    cycles += ",5"; s += ",금";
                }
                if(checkbox_6.isChecked()) {
                    cycles += ",6"; s += ",토";
                }
                if(checkbox_7.isChecked()) {
                    cycles += ",7"; s += ",일";
                }

                // Each day added a leading comma, so the first character is cut from both strings.
                // When no single day was checked, this block is skipped and the every-day branch
                // below sets both values.
                if(!TextUtils.isEmpty(cycles)) {
                    cycles = cycles.substring(1);
                    s = "매주 " + s.substring(1);
                    text_view_cycles.setText(s);
                }

                // Every-day takes precedence over any single days and overwrites cycles with "31".
                // That value is the one onCreate and the preselection code treat as daily.
                if(checkbox_31.isChecked()) {
                    cycles = "31";
                    text_view_cycles.setText("매일 (월~일)");
                }

                pwCycle.dismiss();
            }
        });

        // Closing with the X only dismisses the popup. Boxes clicked since the last confirm stay
        // as they are on screen, but cycles and the label keep their confirmed values.
        image_button_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pwCycle.dismiss();
            }
        });
    }

    /**
     * Builds the start-hour popup: 24 buttons for hours 0 to 23, preselected from times when an
     * entry is being edited, and the 24 colored circles that getAutoTimeCheck fills from its
     * response.
     */
    void setPopupWindow_time() {
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View vPopupWindow = inflater.inflate(R.layout.pop_auto_time, null); //레이아웃 xml

        pwTime = new PopupWindow(vPopupWindow, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        //팝업 화면 크기 지정
        pwTime.setWidth(getResources().getDisplayMetrics().widthPixels);
        pwTime.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // -1 selects the platform's default window animation, unlike popWindowAnimation, which the
        // cycle, period, seller-id and alert popups use.
        pwTime.setAnimationStyle(-1);
        pwTime.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        pwTime.setOutsideTouchable(true);
        pwTime.setFocusable(true);
        pwTime.setOnDismissListener(this);

        // The circles are stored in fields, not locals, because getAutoTimeCheck's callback colors
        // them after this method has returned.
        circle_text_view_0 = (CircleTextView) vPopupWindow.findViewById(R.id.circle_text_view_0);
        circle_text_view_1 = (CircleTextView) vPopupWindow.findViewById(R.id.circle_text_view_1);
        circle_text_view_2 = (CircleTextView) vPopupWindow.findViewById(R.id.circle_text_view_2);
        circle_text_view_3 = (CircleTextView) vPopupWindow.findViewById(R.id.circle_text_view_3);
        circle_text_view_4 = (CircleTextView) vPopupWindow.findViewById(R.id.circle_text_view_4);
        circle_text_view_5 = (CircleTextView) vPopupWindow.findViewById(R.id.circle_text_view_5);
        circle_text_view_6 = (CircleTextView) vPopupWindow.findViewById(R.id.circle_text_view_6);
        circle_text_view_7 = (CircleTextView) vPopupWindow.findViewById(R.id.circle_text_view_7);
        circle_text_view_8 = (CircleTextView) vPopupWindow.findViewById(R.id.circle_text_view_8);
        circle_text_view_9 = (CircleTextView) vPopupWindow.findViewById(R.id.circle_text_view_9);
        circle_text_view_10 = (CircleTextView) vPopupWindow.findViewById(R.id.circle_text_view_10);
        circle_text_view_11 = (CircleTextView) vPopupWindow.findViewById(R.id.circle_text_view_11);
        circle_text_view_12 = (CircleTextView) vPopupWindow.findViewById(R.id.circle_text_view_12);
        circle_text_view_13 = (CircleTextView) vPopupWindow.findViewById(R.id.circle_text_view_13);
        circle_text_view_14 = (CircleTextView) vPopupWindow.findViewById(R.id.circle_text_view_14);
        circle_text_view_15 = (CircleTextView) vPopupWindow.findViewById(R.id.circle_text_view_15);
        circle_text_view_16 = (CircleTextView) vPopupWindow.findViewById(R.id.circle_text_view_16);
        circle_text_view_17 = (CircleTextView) vPopupWindow.findViewById(R.id.circle_text_view_17);
        circle_text_view_18 = (CircleTextView) vPopupWindow.findViewById(R.id.circle_text_view_18);
        circle_text_view_19 = (CircleTextView) vPopupWindow.findViewById(R.id.circle_text_view_19);
        circle_text_view_20 = (CircleTextView) vPopupWindow.findViewById(R.id.circle_text_view_20);
        circle_text_view_21 = (CircleTextView) vPopupWindow.findViewById(R.id.circle_text_view_21);
        circle_text_view_22 = (CircleTextView) vPopupWindow.findViewById(R.id.circle_text_view_22);
        circle_text_view_23 = (CircleTextView) vPopupWindow.findViewById(R.id.circle_text_view_23);

        TextView text_view_ok = vPopupWindow.findViewById(R.id.text_view_ok);
        ImageButton image_button_close = vPopupWindow.findViewById(R.id.image_button_close);

        RadioButton rb_0 = vPopupWindow.findViewById(R.id.rb_0);
        RadioButton rb_1 = vPopupWindow.findViewById(R.id.rb_1);
        RadioButton rb_2 = vPopupWindow.findViewById(R.id.rb_2);
        RadioButton rb_3 = vPopupWindow.findViewById(R.id.rb_3);
        RadioButton rb_4 = vPopupWindow.findViewById(R.id.rb_4);
        RadioButton rb_5 = vPopupWindow.findViewById(R.id.rb_5);
        RadioButton rb_6 = vPopupWindow.findViewById(R.id.rb_6);
        RadioButton rb_7 = vPopupWindow.findViewById(R.id.rb_7);
        RadioButton rb_8 = vPopupWindow.findViewById(R.id.rb_8);
        RadioButton rb_9 = vPopupWindow.findViewById(R.id.rb_9);
        RadioButton rb_10 = vPopupWindow.findViewById(R.id.rb_10);
        RadioButton rb_11 = vPopupWindow.findViewById(R.id.rb_11);
        RadioButton rb_12 = vPopupWindow.findViewById(R.id.rb_12);
        RadioButton rb_13 = vPopupWindow.findViewById(R.id.rb_13);
        RadioButton rb_14 = vPopupWindow.findViewById(R.id.rb_14);
        RadioButton rb_15 = vPopupWindow.findViewById(R.id.rb_15);
        RadioButton rb_16 = vPopupWindow.findViewById(R.id.rb_16);
        RadioButton rb_17 = vPopupWindow.findViewById(R.id.rb_17);
        RadioButton rb_18 = vPopupWindow.findViewById(R.id.rb_18);
        RadioButton rb_19 = vPopupWindow.findViewById(R.id.rb_19);
        RadioButton rb_20 = vPopupWindow.findViewById(R.id.rb_20);
        RadioButton rb_21 = vPopupWindow.findViewById(R.id.rb_21);
        RadioButton rb_22 = vPopupWindow.findViewById(R.id.rb_22);
        RadioButton rb_23 = vPopupWindow.findViewById(R.id.rb_23);

        // Compares times exactly against "0" to "23". A padded value such as "07", or "vip30",
        // selects no button, and the user then has to pick an hour before confirming.
        if(autoBean!=null) {
            if(times.equals("0"))
                rb_0.setChecked(true);
            else if(times.equals("1"))
                rb_1.setChecked(true);
            else if(times.equals("2"))
                rb_2.setChecked(true);
            else if(times.equals("3"))
                rb_3.setChecked(true);
            else if(times.equals("4"))
                rb_4.setChecked(true);
            else if(times.equals("5"))
                rb_5.setChecked(true);
            else if(times.equals("6"))
                rb_6.setChecked(true);
            else if(times.equals("7"))
                rb_7.setChecked(true);
            else if(times.equals("8"))
                rb_8.setChecked(true);
            else if(times.equals("9"))
                rb_9.setChecked(true);
            else if(times.equals("10"))
                rb_10.setChecked(true);
            else if(times.equals("11"))
                rb_11.setChecked(true);
            else if(times.equals("12"))
                rb_12.setChecked(true);
            else if(times.equals("13"))
                rb_13.setChecked(true);
            else if(times.equals("14"))
                rb_14.setChecked(true);
            else if(times.equals("15"))
                rb_15.setChecked(true);
            else if(times.equals("16"))
                rb_16.setChecked(true);
            else if(times.equals("17"))
                rb_17.setChecked(true);
            else if(times.equals("18"))
                rb_18.setChecked(true);
            else if(times.equals("19"))
                rb_19.setChecked(true);
            else if(times.equals("20"))
                rb_20.setChecked(true);
            else if(times.equals("21"))
                rb_21.setChecked(true);
            else if(times.equals("22"))
                rb_22.setChecked(true);
            else if(times.equals("23"))
                rb_23.setChecked(true);
        }

        // Each hour button's click clears the other 23 buttons in code, so after any click only
        // the clicked button stays checked. The 23 listeners below repeat this for their own hour,
        // so adding or removing an hour means editing every one of them and the confirm chain.
        rb_0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rb_1.setChecked(false);
                rb_2.setChecked(false);
                rb_3.setChecked(false);
                rb_4.setChecked(false);
                rb_5.setChecked(false);
                rb_6.setChecked(false);
                rb_7.setChecked(false);
                rb_8.setChecked(false);
                rb_9.setChecked(false);
                rb_10.setChecked(false);
                rb_11.setChecked(false);
                rb_12.setChecked(false);
                rb_13.setChecked(false);
                rb_14.setChecked(false);
                rb_15.setChecked(false);
                rb_16.setChecked(false);
                rb_17.setChecked(false);
                rb_18.setChecked(false);
                rb_19.setChecked(false);
                rb_20.setChecked(false);
                rb_21.setChecked(false);
                rb_22.setChecked(false);
                rb_23.setChecked(false);
            }
        });

        rb_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rb_0.setChecked(false);
                rb_2.setChecked(false);
                rb_3.setChecked(false);
                rb_4.setChecked(false);
                rb_5.setChecked(false);
                rb_6.setChecked(false);
                rb_7.setChecked(false);
                rb_8.setChecked(false);
                rb_9.setChecked(false);
                rb_10.setChecked(false);
                rb_11.setChecked(false);
                rb_12.setChecked(false);
                rb_13.setChecked(false);
                rb_14.setChecked(false);
                rb_15.setChecked(false);
                rb_16.setChecked(false);
                rb_17.setChecked(false);
                rb_18.setChecked(false);
                rb_19.setChecked(false);
                rb_20.setChecked(false);
                rb_21.setChecked(false);
                rb_22.setChecked(false);
                rb_23.setChecked(false);
            }
        });

        rb_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rb_0.setChecked(false);
                rb_1.setChecked(false);
                rb_3.setChecked(false);
                rb_4.setChecked(false);
                rb_5.setChecked(false);
                rb_6.setChecked(false);
                rb_7.setChecked(false);
                rb_8.setChecked(false);
                rb_9.setChecked(false);
                rb_10.setChecked(false);
                rb_11.setChecked(false);
                rb_12.setChecked(false);
                rb_13.setChecked(false);
                rb_14.setChecked(false);
                rb_15.setChecked(false);
                rb_16.setChecked(false);
                rb_17.setChecked(false);
                rb_18.setChecked(false);
                rb_19.setChecked(false);
                rb_20.setChecked(false);
                rb_21.setChecked(false);
                rb_22.setChecked(false);
                rb_23.setChecked(false);
            }
        });

        rb_3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rb_0.setChecked(false);
                rb_1.setChecked(false);
                rb_2.setChecked(false);
                rb_4.setChecked(false);
                rb_5.setChecked(false);
                rb_6.setChecked(false);
                rb_7.setChecked(false);
                rb_8.setChecked(false);
                rb_9.setChecked(false);
                rb_10.setChecked(false);
                rb_11.setChecked(false);
                rb_12.setChecked(false);
                rb_13.setChecked(false);
                rb_14.setChecked(false);
                rb_15.setChecked(false);
                rb_16.setChecked(false);
                rb_17.setChecked(false);
                rb_18.setChecked(false);
                rb_19.setChecked(false);
                rb_20.setChecked(false);
                rb_21.setChecked(false);
                rb_22.setChecked(false);
                rb_23.setChecked(false);
            }
        });

        rb_4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rb_0.setChecked(false);
                rb_1.setChecked(false);
                rb_2.setChecked(false);
                rb_3.setChecked(false);
                rb_5.setChecked(false);
                rb_6.setChecked(false);
                rb_7.setChecked(false);
                rb_8.setChecked(false);
                rb_9.setChecked(false);
                rb_10.setChecked(false);
                rb_11.setChecked(false);
                rb_12.setChecked(false);
                rb_13.setChecked(false);
                rb_14.setChecked(false);
                rb_15.setChecked(false);
                rb_16.setChecked(false);
                rb_17.setChecked(false);
                rb_18.setChecked(false);
                rb_19.setChecked(false);
                rb_20.setChecked(false);
                rb_21.setChecked(false);
                rb_22.setChecked(false);
                rb_23.setChecked(false);
            }
        });

        rb_5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rb_0.setChecked(false);
                rb_1.setChecked(false);
                rb_2.setChecked(false);
                rb_3.setChecked(false);
                rb_4.setChecked(false);
                rb_6.setChecked(false);
                rb_7.setChecked(false);
                rb_8.setChecked(false);
                rb_9.setChecked(false);
                rb_10.setChecked(false);
                rb_11.setChecked(false);
                rb_12.setChecked(false);
                rb_13.setChecked(false);
                rb_14.setChecked(false);
                rb_15.setChecked(false);
                rb_16.setChecked(false);
                rb_17.setChecked(false);
                rb_18.setChecked(false);
                rb_19.setChecked(false);
                rb_20.setChecked(false);
                rb_21.setChecked(false);
                rb_22.setChecked(false);
                rb_23.setChecked(false);
            }
        });

        rb_6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rb_0.setChecked(false);
                rb_1.setChecked(false);
                rb_2.setChecked(false);
                rb_3.setChecked(false);
                rb_4.setChecked(false);
                rb_5.setChecked(false);
                rb_7.setChecked(false);
                rb_8.setChecked(false);
                rb_9.setChecked(false);
                rb_10.setChecked(false);
                rb_11.setChecked(false);
                rb_12.setChecked(false);
                rb_13.setChecked(false);
                rb_14.setChecked(false);
                rb_15.setChecked(false);
                rb_16.setChecked(false);
                rb_17.setChecked(false);
                rb_18.setChecked(false);
                rb_19.setChecked(false);
                rb_20.setChecked(false);
                rb_21.setChecked(false);
                rb_22.setChecked(false);
                rb_23.setChecked(false);
            }
        });

        rb_7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rb_0.setChecked(false);
                rb_1.setChecked(false);
                rb_2.setChecked(false);
                rb_3.setChecked(false);
                rb_4.setChecked(false);
                rb_5.setChecked(false);
                rb_6.setChecked(false);
                rb_8.setChecked(false);
                rb_9.setChecked(false);
                rb_10.setChecked(false);
                rb_11.setChecked(false);
                rb_12.setChecked(false);
                rb_13.setChecked(false);
                rb_14.setChecked(false);
                rb_15.setChecked(false);
                rb_16.setChecked(false);
                rb_17.setChecked(false);
                rb_18.setChecked(false);
                rb_19.setChecked(false);
                rb_20.setChecked(false);
                rb_21.setChecked(false);
                rb_22.setChecked(false);
                rb_23.setChecked(false);
            }
        });

        rb_8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rb_0.setChecked(false);
                rb_1.setChecked(false);
                rb_2.setChecked(false);
                rb_3.setChecked(false);
                rb_4.setChecked(false);
                rb_5.setChecked(false);
                rb_6.setChecked(false);
                rb_7.setChecked(false);
                rb_9.setChecked(false);
                rb_10.setChecked(false);
                rb_11.setChecked(false);
                rb_12.setChecked(false);
                rb_13.setChecked(false);
                rb_14.setChecked(false);
                rb_15.setChecked(false);
                rb_16.setChecked(false);
                rb_17.setChecked(false);
                rb_18.setChecked(false);
                rb_19.setChecked(false);
                rb_20.setChecked(false);
                rb_21.setChecked(false);
                rb_22.setChecked(false);
                rb_23.setChecked(false);
            }
        });

        rb_9.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rb_0.setChecked(false);
                rb_1.setChecked(false);
                rb_2.setChecked(false);
                rb_3.setChecked(false);
                rb_4.setChecked(false);
                rb_5.setChecked(false);
                rb_6.setChecked(false);
                rb_7.setChecked(false);
                rb_8.setChecked(false);
                rb_10.setChecked(false);
                rb_11.setChecked(false);
                rb_12.setChecked(false);
                rb_13.setChecked(false);
                rb_14.setChecked(false);
                rb_15.setChecked(false);
                rb_16.setChecked(false);
                rb_17.setChecked(false);
                rb_18.setChecked(false);
                rb_19.setChecked(false);
                rb_20.setChecked(false);
                rb_21.setChecked(false);
                rb_22.setChecked(false);
                rb_23.setChecked(false);
            }
        });

        rb_10.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rb_0.setChecked(false);
                rb_1.setChecked(false);
                rb_2.setChecked(false);
                rb_3.setChecked(false);
                rb_4.setChecked(false);
                rb_5.setChecked(false);
                rb_6.setChecked(false);
                rb_7.setChecked(false);
                rb_8.setChecked(false);
                rb_9.setChecked(false);
                rb_11.setChecked(false);
                rb_12.setChecked(false);
                rb_13.setChecked(false);
                rb_14.setChecked(false);
                rb_15.setChecked(false);
                rb_16.setChecked(false);
                rb_17.setChecked(false);
                rb_18.setChecked(false);
                rb_19.setChecked(false);
                rb_20.setChecked(false);
                rb_21.setChecked(false);
                rb_22.setChecked(false);
                rb_23.setChecked(false);
            }
        });

        rb_11.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rb_0.setChecked(false);
                rb_1.setChecked(false);
                rb_2.setChecked(false);
                rb_3.setChecked(false);
                rb_4.setChecked(false);
                rb_5.setChecked(false);
                rb_6.setChecked(false);
                rb_7.setChecked(false);
                rb_8.setChecked(false);
                rb_9.setChecked(false);
                rb_10.setChecked(false);
                rb_12.setChecked(false);
                rb_13.setChecked(false);
                rb_14.setChecked(false);
                rb_15.setChecked(false);
                rb_16.setChecked(false);
                rb_17.setChecked(false);
                rb_18.setChecked(false);
                rb_19.setChecked(false);
                rb_20.setChecked(false);
                rb_21.setChecked(false);
                rb_22.setChecked(false);
                rb_23.setChecked(false);
            }
        });

        rb_12.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rb_0.setChecked(false);
                rb_1.setChecked(false);
                rb_2.setChecked(false);
                rb_3.setChecked(false);
                rb_4.setChecked(false);
                rb_5.setChecked(false);
                rb_6.setChecked(false);
                rb_7.setChecked(false);
                rb_8.setChecked(false);
                rb_9.setChecked(false);
                rb_10.setChecked(false);
                rb_11.setChecked(false);
                rb_13.setChecked(false);
                rb_14.setChecked(false);
                rb_15.setChecked(false);
                rb_16.setChecked(false);
                rb_17.setChecked(false);
                rb_18.setChecked(false);
                rb_19.setChecked(false);
                rb_20.setChecked(false);
                rb_21.setChecked(false);
                rb_22.setChecked(false);
                rb_23.setChecked(false);
            }
        });

        rb_13.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rb_0.setChecked(false);
                rb_1.setChecked(false);
                rb_2.setChecked(false);
                rb_3.setChecked(false);
                rb_4.setChecked(false);
                rb_5.setChecked(false);
                rb_6.setChecked(false);
                rb_7.setChecked(false);
                rb_8.setChecked(false);
                rb_9.setChecked(false);
                rb_10.setChecked(false);
                rb_11.setChecked(false);
                rb_12.setChecked(false);
                rb_14.setChecked(false);
                rb_15.setChecked(false);
                rb_16.setChecked(false);
                rb_17.setChecked(false);
                rb_18.setChecked(false);
                rb_19.setChecked(false);
                rb_20.setChecked(false);
                rb_21.setChecked(false);
                rb_22.setChecked(false);
                rb_23.setChecked(false);
            }
        });

        rb_14.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rb_0.setChecked(false);
                rb_1.setChecked(false);
                rb_2.setChecked(false);
                rb_3.setChecked(false);
                rb_4.setChecked(false);
                rb_5.setChecked(false);
                rb_6.setChecked(false);
                rb_7.setChecked(false);
                rb_8.setChecked(false);
                rb_9.setChecked(false);
                rb_10.setChecked(false);
                rb_11.setChecked(false);
                rb_12.setChecked(false);
                rb_13.setChecked(false);
                rb_15.setChecked(false);
                rb_16.setChecked(false);
                rb_17.setChecked(false);
                rb_18.setChecked(false);
                rb_19.setChecked(false);
                rb_20.setChecked(false);
                rb_21.setChecked(false);
                rb_22.setChecked(false);
                rb_23.setChecked(false);
            }
        });

        rb_15.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rb_0.setChecked(false);
                rb_1.setChecked(false);
                rb_2.setChecked(false);
                rb_3.setChecked(false);
                rb_4.setChecked(false);
                rb_5.setChecked(false);
                rb_6.setChecked(false);
                rb_7.setChecked(false);
                rb_8.setChecked(false);
                rb_9.setChecked(false);
                rb_10.setChecked(false);
                rb_11.setChecked(false);
                rb_12.setChecked(false);
                rb_13.setChecked(false);
                rb_14.setChecked(false);
                rb_16.setChecked(false);
                rb_17.setChecked(false);
                rb_18.setChecked(false);
                rb_19.setChecked(false);
                rb_20.setChecked(false);
                rb_21.setChecked(false);
                rb_22.setChecked(false);
                rb_23.setChecked(false);
            }
        });

        rb_16.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rb_0.setChecked(false);
                rb_1.setChecked(false);
                rb_2.setChecked(false);
                rb_3.setChecked(false);
                rb_4.setChecked(false);
                rb_5.setChecked(false);
                rb_6.setChecked(false);
                rb_7.setChecked(false);
                rb_8.setChecked(false);
                rb_9.setChecked(false);
                rb_10.setChecked(false);
                rb_11.setChecked(false);
                rb_12.setChecked(false);
                rb_13.setChecked(false);
                rb_14.setChecked(false);
                rb_15.setChecked(false);
                rb_17.setChecked(false);
                rb_18.setChecked(false);
                rb_19.setChecked(false);
                rb_20.setChecked(false);
                rb_21.setChecked(false);
                rb_22.setChecked(false);
                rb_23.setChecked(false);
            }
        });

        rb_17.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rb_0.setChecked(false);
                rb_1.setChecked(false);
                rb_2.setChecked(false);
                rb_3.setChecked(false);
                rb_4.setChecked(false);
                rb_5.setChecked(false);
                rb_6.setChecked(false);
                rb_7.setChecked(false);
                rb_8.setChecked(false);
                rb_9.setChecked(false);
                rb_10.setChecked(false);
                rb_11.setChecked(false);
                rb_12.setChecked(false);
                rb_13.setChecked(false);
                rb_14.setChecked(false);
                rb_15.setChecked(false);
                rb_16.setChecked(false);
                rb_18.setChecked(false);
                rb_19.setChecked(false);
                rb_20.setChecked(false);
                rb_21.setChecked(false);
                rb_22.setChecked(false);
                rb_23.setChecked(false);
            }
        });

        rb_18.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rb_0.setChecked(false);
                rb_1.setChecked(false);
                rb_2.setChecked(false);
                rb_3.setChecked(false);
                rb_4.setChecked(false);
                rb_5.setChecked(false);
                rb_6.setChecked(false);
                rb_7.setChecked(false);
                rb_8.setChecked(false);
                rb_9.setChecked(false);
                rb_10.setChecked(false);
                rb_11.setChecked(false);
                rb_12.setChecked(false);
                rb_13.setChecked(false);
                rb_14.setChecked(false);
                rb_15.setChecked(false);
                rb_16.setChecked(false);
                rb_17.setChecked(false);
                rb_19.setChecked(false);
                rb_20.setChecked(false);
                rb_21.setChecked(false);
                rb_22.setChecked(false);
                rb_23.setChecked(false);
            }
        });

        rb_19.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rb_0.setChecked(false);
                rb_1.setChecked(false);
                rb_2.setChecked(false);
                rb_3.setChecked(false);
                rb_4.setChecked(false);
                rb_5.setChecked(false);
                rb_6.setChecked(false);
                rb_7.setChecked(false);
                rb_8.setChecked(false);
                rb_9.setChecked(false);
                rb_10.setChecked(false);
                rb_11.setChecked(false);
                rb_12.setChecked(false);
                rb_13.setChecked(false);
                rb_14.setChecked(false);
                rb_15.setChecked(false);
                rb_16.setChecked(false);
                rb_17.setChecked(false);
                rb_18.setChecked(false);
                rb_20.setChecked(false);
                rb_21.setChecked(false);
                rb_22.setChecked(false);
                rb_23.setChecked(false);
            }
        });

        rb_20.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rb_0.setChecked(false);
                rb_1.setChecked(false);
                rb_2.setChecked(false);
                rb_3.setChecked(false);
                rb_4.setChecked(false);
                rb_5.setChecked(false);
                rb_6.setChecked(false);
                rb_7.setChecked(false);
                rb_8.setChecked(false);
                rb_9.setChecked(false);
                rb_10.setChecked(false);
                rb_11.setChecked(false);
                rb_12.setChecked(false);
                rb_13.setChecked(false);
                rb_14.setChecked(false);
                rb_15.setChecked(false);
                rb_16.setChecked(false);
                rb_17.setChecked(false);
                rb_18.setChecked(false);
                rb_19.setChecked(false);
                rb_21.setChecked(false);
                rb_22.setChecked(false);
                rb_23.setChecked(false);
            }
        });

        rb_21.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rb_0.setChecked(false);
                rb_1.setChecked(false);
                rb_2.setChecked(false);
                rb_3.setChecked(false);
                rb_4.setChecked(false);
                rb_5.setChecked(false);
                rb_6.setChecked(false);
                rb_7.setChecked(false);
                rb_8.setChecked(false);
                rb_9.setChecked(false);
                rb_10.setChecked(false);
                rb_11.setChecked(false);
                rb_12.setChecked(false);
                rb_13.setChecked(false);
                rb_14.setChecked(false);
                rb_15.setChecked(false);
                rb_16.setChecked(false);
                rb_17.setChecked(false);
                rb_18.setChecked(false);
                rb_19.setChecked(false);
                rb_20.setChecked(false);
                rb_22.setChecked(false);
                rb_23.setChecked(false);
            }
        });

        rb_22.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rb_0.setChecked(false);
                rb_1.setChecked(false);
                rb_2.setChecked(false);
                rb_3.setChecked(false);
                rb_4.setChecked(false);
                rb_5.setChecked(false);
                rb_6.setChecked(false);
                rb_7.setChecked(false);
                rb_8.setChecked(false);
                rb_9.setChecked(false);
                rb_10.setChecked(false);
                rb_11.setChecked(false);
                rb_12.setChecked(false);
                rb_13.setChecked(false);
                rb_14.setChecked(false);
                rb_15.setChecked(false);
                rb_16.setChecked(false);
                rb_17.setChecked(false);
                rb_18.setChecked(false);
                rb_19.setChecked(false);
                rb_20.setChecked(false);
                rb_21.setChecked(false);
                rb_23.setChecked(false);
            }
        });

        rb_23.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rb_0.setChecked(false);
                rb_1.setChecked(false);
                rb_2.setChecked(false);
                rb_3.setChecked(false);
                rb_4.setChecked(false);
                rb_5.setChecked(false);
                rb_6.setChecked(false);
                rb_7.setChecked(false);
                rb_8.setChecked(false);
                rb_9.setChecked(false);
                rb_10.setChecked(false);
                rb_11.setChecked(false);
                rb_12.setChecked(false);
                rb_13.setChecked(false);
                rb_14.setChecked(false);
                rb_15.setChecked(false);
                rb_16.setChecked(false);
                rb_17.setChecked(false);
                rb_18.setChecked(false);
                rb_19.setChecked(false);
                rb_20.setChecked(false);
                rb_21.setChecked(false);
                rb_22.setChecked(false);
            }
        });

        text_view_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirm refuses to close while no hour is checked. times and the label keep
                // their previous values.
                if(!rb_0.isChecked() && !rb_1.isChecked() && !rb_2.isChecked() && !rb_3.isChecked() &&
                        !rb_4.isChecked() && !rb_5.isChecked() && !rb_6.isChecked() && !rb_7.isChecked() &&
                        !rb_8.isChecked() && !rb_9.isChecked() && !rb_10.isChecked() && !rb_11.isChecked() &&
                        !rb_12.isChecked() && !rb_13.isChecked() && !rb_14.isChecked() && !rb_15.isChecked() &&
                        !rb_16.isChecked() && !rb_17.isChecked() && !rb_18.isChecked() && !rb_19.isChecked() &&
                        !rb_20.isChecked() && !rb_21.isChecked() && !rb_22.isChecked() && !rb_23.isChecked()) {
                    _constants.showToast(AutoDeleteActivity.this, "시간대를 선택해주세요");
                    return;
                }

                // The first checked button wins, checked in order 0 to 23. times holds the bare
                // hour, so "5" is stored and "05시~" is shown.
                if(rb_0.isChecked()) {
                    times = "0";
                    text_view_times.setText("00시~");
                } else if(rb_1.isChecked()) {
                    times = "1";
                    text_view_times.setText("01시~");
                }
                else if(rb_2.isChecked()) {
                    times = "2";
                    text_view_times.setText("02시~");
                }
                else if(rb_3.isChecked()) {
                    times = "3";
                    text_view_times.setText("03시~");
                }
                else if(rb_4.isChecked()) {
                    times = "4";
                    text_view_times.setText("04시~");
                }
                else if(rb_5.isChecked()) {
                    times = "5";
                    text_view_times.setText("05시~");
                }
                else if(rb_6.isChecked()) {
                    times = "6";
                    text_view_times.setText("06시~");
                }
                else if(rb_7.isChecked()) {
                    times = "7";
                    text_view_times.setText("07시~");
                }
                else if(rb_8.isChecked()) {
                    times = "8";
                    text_view_times.setText("08시~");
                }
                else if(rb_9.isChecked()) {
                    times = "9";
                    text_view_times.setText("09시~");
                }
                else if(rb_10.isChecked()) {
                    times = "10";
                    text_view_times.setText("10시~");
                }
                else if(rb_11.isChecked()) {
                    times = "11";
                    text_view_times.setText("11시~");
                }
                else if(rb_12.isChecked()) {
                    times = "12";
                    text_view_times.setText("12시~");
                }
                else if(rb_13.isChecked()) {
                    times = "13";
                    text_view_times.setText("13시~");
                }
                else if(rb_14.isChecked()) {
                    times = "14";
                    text_view_times.setText("14시~");
                }
                else if(rb_15.isChecked()) {
                    times = "15";
                    text_view_times.setText("15시~");
                }
                else if(rb_16.isChecked()) {
                    times = "16";
                    text_view_times.setText("16시~");
                }
                else if(rb_17.isChecked()) {
                    times = "17";
                    text_view_times.setText("17시~");
                }
                else if(rb_18.isChecked()) {
                    times = "18";
                    text_view_times.setText("18시~");
                }
                else if(rb_19.isChecked()) {
                    times = "19";
                    text_view_times.setText("19시~");
                }
                else if(rb_20.isChecked()) {
                    times = "20";
                    text_view_times.setText("20시~");
                }
                else if(rb_21.isChecked()) {
                    times = "21";
                    text_view_times.setText("21시~");
                }
                else if(rb_22.isChecked()) {
                    times = "22";
                    text_view_times.setText("22시~");
                }
                else if(rb_23.isChecked()) {
                    times = "23";
                    text_view_times.setText("23시~");
                }

                pwTime.dismiss();
            }
        });

        // Closing with the X keeps the confirmed times and label even if another hour was clicked
        // in the meantime. Only the confirm button writes them.
        image_button_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pwTime.dismiss();
            }
        });
    }

    /**
     * Builds the monitoring-period popup with five options. dmType "1" to "5" map to labels for
     * one, two, three and six months and one year from the send date.
     */
    void setPopupWindow_dmType() {
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View vPopupWindow = inflater.inflate(R.layout.pop_auto_dm_type, null); //레이아웃 xml

        // Configured like the cycle popup: full screen width, focusable, closes on an outside
        // touch, and this activity as dismiss listener.
        pwDmType = new PopupWindow(vPopupWindow, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        //팝업 화면 크기 지정
        pwDmType.setWidth(getResources().getDisplayMetrics().widthPixels);
        pwDmType.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        pwDmType.setAnimationStyle(R.style.popWindowAnimation);
        pwDmType.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        pwDmType.setOutsideTouchable(true);
        pwDmType.setFocusable(true);
        pwDmType.setOnDismissListener(this);

        // Local confirm and close buttons of this popup. The radio buttons are final because the
        // anonymous listeners below capture them.
        TextView text_view_ok = vPopupWindow.findViewById(R.id.text_view_ok);
        ImageButton image_button_close = vPopupWindow.findViewById(R.id.image_button_close);

        final RadioButton rb_1 = vPopupWindow.findViewById(R.id.rb_1);
        final RadioButton rb_2 = vPopupWindow.findViewById(R.id.rb_2);
        final RadioButton rb_3 = vPopupWindow.findViewById(R.id.rb_3);
        final RadioButton rb_4 = vPopupWindow.findViewById(R.id.rb_4);
        final RadioButton rb_5 = vPopupWindow.findViewById(R.id.rb_5);

        // When editing, both the radio button and the main-screen label are set from dmType. An
        // unknown or empty value leaves the placeholder text and no option checked.
        if(autoBean!=null) {
            if(dmType.equals("1")) {
                rb_1.setChecked(true);
                text_view_dmType.setText("전송일로부터 1개월");
            } else if(dmType.equals("2")) {
                rb_2.setChecked(true);
                text_view_dmType.setText("전송일로부터 2개월");
            } else if(dmType.equals("3")) {
                rb_3.setChecked(true);
                text_view_dmType.setText("전송일로부터 3개월");
            } else if(dmType.equals("4")) {
                rb_4.setChecked(true);
                text_view_dmType.setText("전송일로부터 6개월");
            } else if(dmType.equals("5")) {
                rb_5.setChecked(true);
                text_view_dmType.setText("전송일로부터 1년");
            }
        }

        // Same exclusion in code as the hour buttons, over five options: a click on one option
        // clears the other four.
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

        // There is no empty check here. With nothing checked, dmType keeps its old value and the
        // popup just closes. The save click then stops on an empty dmType with its own toast.
        text_view_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(rb_1.isChecked()) {
                    dmType = "1";
                    text_view_dmType.setText("전송일로부터 1개월");
                } else if(rb_2.isChecked()) {
                    dmType = "2";
                    text_view_dmType.setText("전송일로부터 2개월");
                } else if(rb_3.isChecked()) {
                    dmType = "3";
                    text_view_dmType.setText("전송일로부터 3개월");
                } else if(rb_4.isChecked()) {
                    dmType = "4";
                    text_view_dmType.setText("전송일로부터 6개월");
                } else if(rb_5.isChecked()) {
                    dmType = "5";
                    text_view_dmType.setText("전송일로부터 1년");
                }

                pwDmType.dismiss();
            }
        });

        image_button_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pwDmType.dismiss();
            }
        });

    }

    /**
     * Builds the seller-id picker with five rows. getData's callback fills their text. Tapping a
     * row closes the picker, copies the row's text to the main-screen label and sets sstore to
     * that row's slot.
     */
    void setPopupWindow_SsId() {
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        vSsId = inflater.inflate(R.layout.pop_ss_id, null); //레이아웃 xml

        pwSsId = new PopupWindow(vSsId, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        //팝업 화면 크기 지정
        pwSsId.setWidth(getResources().getDisplayMetrics().widthPixels);
        pwSsId.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        pwSsId.setAnimationStyle(R.style.popWindowAnimation);
        pwSsId.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        pwSsId.setOutsideTouchable(true);
        pwSsId.setFocusable(true);
        pwSsId.setOnDismissListener(this);

        // Until getData's response arrives, the rows show whatever text the layout gives them, and
        // tapping one copies that text.
        ImageButton image_button_close = vSsId.findViewById(R.id.image_button_close);
        text_view_apiSellerId = vSsId.findViewById(R.id.text_view_apiSellerId);
        text_view_apiSellerId2 = vSsId.findViewById(R.id.text_view_apiSellerId2);
        text_view_apiSellerId3 = vSsId.findViewById(R.id.text_view_apiSellerId3);
        text_view_apiSellerId4 = vSsId.findViewById(R.id.text_view_apiSellerId4);
        text_view_apiSellerId5 = vSsId.findViewById(R.id.text_view_apiSellerId5);

        image_button_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pwSsId.dismiss();
            }
        });

        // Row one maps to slot "0" and rows two to five map to "2" through "5". getData uses the
        // same numbering for ssIDChk, and setAuto sends the slot as sstore.
        text_view_apiSellerId.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pwSsId.dismiss();
                text_view_sellerId_ss.setText(text_view_apiSellerId.getText().toString());
                sstore = "0";
            }
        });

        text_view_apiSellerId2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pwSsId.dismiss();
                text_view_sellerId_ss.setText(text_view_apiSellerId2.getText().toString());
                sstore = "2";
            }
        });

        text_view_apiSellerId3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pwSsId.dismiss();
                text_view_sellerId_ss.setText(text_view_apiSellerId3.getText().toString());
                sstore = "3";
            }
        });

        text_view_apiSellerId4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pwSsId.dismiss();
                text_view_sellerId_ss.setText(text_view_apiSellerId4.getText().toString());
                sstore = "4";
            }
        });

        text_view_apiSellerId5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pwSsId.dismiss();
                text_view_sellerId_ss.setText(text_view_apiSellerId5.getText().toString());
                sstore = "5";
            }
        });
    }

    /**
     * Builds the leave-confirmation popup used by the back button and onBackPressed. Confirm
     * finishes the activity, while cancel and close only dismiss the popup and keep the unsaved
     * choices.
     */
    void setPopupWindow_alert() {
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        vAlert = inflater.inflate(R.layout.pop_alert, null); //레이아웃 xml

        pwAlert = new PopupWindow(vAlert, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        //팝업 화면 크기 지정
        pwAlert.setWidth(getResources().getDisplayMetrics().widthPixels);
        pwAlert.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        pwAlert.setAnimationStyle(R.style.popWindowAnimation);
        pwAlert.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        pwAlert.setOutsideTouchable(true);
        pwAlert.setFocusable(true);
        pwAlert.setOnDismissListener(this);

        // Assigns the text_view_ok field, unlike the other popups, whose confirm buttons are
        // locals.
        text_view_ok = vAlert.findViewById(R.id.text_view_ok);
        TextView text_view_cancel = vAlert.findViewById(R.id.text_view_cancel);
        text_view_msg = (TextView)vAlert.findViewById(R.id.text_view_msg);
        ImageButton image_button_close = vAlert.findViewById(R.id.image_button_close);

        SpannableString ss = new SpannableString("정보입력을 취소하겠습니까?\n입력한 정보는 저장되지 않습니다");
        // Colors the characters at indices 6 through 13, which is the first line's second word
        // through its question mark. SPAN_EXCLUSIVE_INCLUSIVE only affects text inserted at the
        // span's edges, and this string is never edited afterwards.
        ss.setSpan(new ForegroundColorSpan(Color.parseColor("#DC1010")), 6, 14, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        text_view_msg.setText(ss);

        text_view_msg.setText(ss);
        text_view_cancel.setText("취소");

        text_view_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // finish is called before dismiss. The dismiss still fires onDismiss, which
                // restores the alpha of the closing window.
                finish();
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

    /**
     * Fetches the account configuration with the bearer token. On the UI thread it then sets the
     * eight market switches and the seller-id label and picker rows. OkHttp runs the callbacks on
     * a worker thread, so every view change goes through runOnUiThread.
     */
    private void getData() {
        showProgressDialog();

        // The URL has no query parameters. The builder parses it and serializes it again, and the
        // result is logged through Constants.debug before the request is built.
        HttpUrl.Builder httpBuider = HttpUrl.parse("https://api-one.example/api/v1/getConfig").newBuilder();
        String url = httpBuider.build().toString();
        Constants.debug(url);

        OkHttpClient client = new OkHttpClient();

        Request request = new Request.Builder().url(url).addHeader("Content-Type", "application/json")
                .addHeader("Authorization", "Bearer " + _constants.getServerToken(AutoDeleteActivity.this)).build();

        // The call goes through the shared client held by SpeedgoApplication and is queued
        // asynchronously, so getData returns at once while the dialog stays up.
        Call call = SpeedgoApplication.getInstance().okHttpClient.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                // A transport failure dismisses the dialog and shows the exception message as a
                // toast on the UI thread. No field, switch or label is changed.
                dismissProgressDialog();
                e.printStackTrace();

                AutoDeleteActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            _constants.showToast(AutoDeleteActivity.this, e.getMessage());
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }
                    }
                });
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                // The dialog is dismissed before the status is checked, so it closes on success,
                // HTTP error and parse failure alike.
                dismissProgressDialog();

                try {
                    // A non-2xx status skips all parsing, and the switches and seller-id views
                    // keep whatever state they had.
                    if(response.isSuccessful()) {
                        // The config response carries market API keys, so it is not logged
                        String s = response.body().string();

                        // Any body that contains the text "errors" anywhere goes to errorResponse
                        // and is not parsed.
                        if (s.contains("errors")) {
                            _constants.errorResponse(AutoDeleteActivity.this, s);
                            return;
                        }

                        // Every key read below is required. JSONObject.getString and getJSONObject
                        // throw JSONException on a missing key, which jumps to the outer catch, so
                        // one missing field leaves the switches and seller-id views unset.
                        JSONObject jsonObject = new JSONObject(s);
                        String dmm_id = jsonObject.getString("dmm_id");
                        String dmm_key = jsonObject.getString("dmm_key");
                        // Held in final locals because the anonymous Runnable below reads them on
                        // the UI thread after this method's frame has moved on.
                        final String ssSwitch = jsonObject.getString("ssSwitch");
                        final String cpSwitch = jsonObject.getString("cpSwitch");
                        final String esSwitch = jsonObject.getString("esSwitch");
                        final String sgSwitch = jsonObject.getString("sgSwitch");
                        final String loSwitch = jsonObject.getString("loSwitch");
                        final String wmpSwitch = jsonObject.getString("wmpSwitch");
                        final String iacSwitch = jsonObject.getString("iacSwitch");
                        final String gmktSwitch = jsonObject.getString("gmktSwitch");
                        final String itpSwitch = jsonObject.getString("itpSwitch");

                        JSONObject jsonObject2 = jsonObject.getJSONObject("ss");
                        // When editing, the slot already stored for the entry replaces the
                        // server's ssIDChk. For a new entry, the server's value decides which
                        // seller id is preselected.
                        final String ssIDChk = autoBean!=null ? sstore : jsonObject2.getString("ssIDChk");
                        String ssShopID = jsonObject2.getString("ssShopID");
                        // The five api seller ids fill both the preselected label and the five
                        // picker rows. The shop and store ids beside them must still be present,
                        // or parsing fails.
                        final String apiSellerId = jsonObject2.getString("apiSellerId");
                        String sstoreID = jsonObject2.getString("sstoreID");

                        String ssShopID2 = jsonObject2.getString("ssShopID2");
                        final String apiSellerId2 = jsonObject2.getString("apiSellerId2");
                        String sstoreID2 = jsonObject2.getString("sstoreID2");

                        String ssShopID3 = jsonObject2.getString("ssShopID3");
                        final String apiSellerId3 = jsonObject2.getString("apiSellerId3");
                        String sstoreID3 = jsonObject2.getString("sstoreID3");

                        String ssShopID4 = jsonObject2.getString("ssShopID4");
                        final String apiSellerId4 = jsonObject2.getString("apiSellerId4");
                        String sstoreID4 = jsonObject2.getString("sstoreID4");

                        String ssShopID5 = jsonObject2.getString("ssShopID5");
                        final String apiSellerId5 = jsonObject2.getString("apiSellerId5");
                        String sstoreID5 = jsonObject2.getString("sstoreID5");

                        JSONObject jsonObject3 = jsonObject.getJSONObject("cp");
                        String cpVendorId = jsonObject3.getString("cpVendorId");
                        String cpAccessKey = jsonObject3.getString("cpAccessKey");
                        String cpSecretKey = jsonObject3.getString("cpSecretKey");
                        String cpVendorUserId = jsonObject3.getString("cpVendorUserId");

                        JSONObject jsonObject4 = jsonObject.getJSONObject("es");
                        String esUserId = jsonObject4.getString("esUserId");
                        String esApiKey = jsonObject4.getString("esApiKey");
                        String esType = jsonObject4.getString("esType");

                        JSONObject jsonObject5 = jsonObject.getJSONObject("lo");
                        String loTrNo = jsonObject5.getString("loTrNo");
                        String loAdminAppKey = jsonObject5.getString("loAdminAppKey");

                        JSONObject jsonObject6 = jsonObject.getJSONObject("wmp");
                        String wmp_partner_id = jsonObject6.getString("wmp_partner_id");
                        String wmp_partner_key = jsonObject6.getString("wmp_partner_key");

                        JSONObject jsonObject7 = jsonObject.getJSONObject("iac");
                        String auctionId = jsonObject7.getString("auctionId");

                        JSONObject jsonObject8 = jsonObject.getJSONObject("gmkt");
                        String gmarketId = jsonObject8.getString("gmarketId");

                        AutoDeleteActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // Only the exact string "1" turns a market switch on. Any
                                    // other value, including an empty one, turns it off.
                                    // When editing, the entry's own values are used instead of
                                    // the config. setChecked also fires switch_ss's change
                                    // listener, so that value decides whether rl_ss_id is visible.
                                    if(autoBean!=null ? "1".equals(ss) : ssSwitch.equals("1"))
                                        switch_ss.setChecked(true);
                                    else
                                        switch_ss.setChecked(false);

                                    if(autoBean!=null ? "1".equals(cp) : cpSwitch.equals("1"))
                                        switch_cp.setChecked(true);
                                    else
                                        switch_cp.setChecked(false);

                                    if(autoBean!=null ? "1".equals(es) : esSwitch.equals("1"))
                                        switch_es.setChecked(true);
                                    else
                                        switch_es.setChecked(false);

                                    if(autoBean!=null ? "1".equals(lo) : loSwitch.equals("1"))
                                        switch_ld.setChecked(true);
                                    else
                                        switch_ld.setChecked(false);

                                    if(autoBean!=null ? "1".equals(wmp) : wmpSwitch.equals("1"))
                                        switch_wm.setChecked(true);
                                    else
                                        switch_wm.setChecked(false);

                                    if(autoBean!=null ? "1".equals(iac) : iacSwitch.equals("1"))
                                        switch_os.setChecked(true);
                                    else
                                        switch_os.setChecked(false);

                                    if(autoBean!=null ? "1".equals(gmkt) : gmktSwitch.equals("1"))
                                        switch_gm.setChecked(true);
                                    else
                                        switch_gm.setChecked(false);

                                    if(autoBean!=null ? "1".equals(itp) : itpSwitch.equals("1"))
                                        switch_itp.setChecked(true);
                                    else
                                        switch_itp.setChecked(false);

                                    // ssIDChk picks which of the five seller ids is preselected;
                                    // when editing it is the entry's own sstore.
                                    if(!TextUtils.isEmpty(ssIDChk)) {
                                        // Only "0", "2", "3", "4" and "5" match. Any other
                                        // non-empty value, such as "1", leaves both the label and
                                        // sstore as they were.
                                        if(ssIDChk.equals("0")){
                                            text_view_sellerId_ss.setText(apiSellerId);
                                            sstore = "0";
                                        }
                                        else if(ssIDChk.equals("2")){
                                            text_view_sellerId_ss.setText(apiSellerId2);
                                            sstore = "2";
                                        }
                                        else if(ssIDChk.equals("3")){
                                            text_view_sellerId_ss.setText(apiSellerId3);
                                            sstore = "3";
                                        }
                                        else if(ssIDChk.equals("4")){
                                            text_view_sellerId_ss.setText(apiSellerId4);
                                            sstore = "4";
                                        }
                                        else if(ssIDChk.equals("5")){
                                            text_view_sellerId_ss.setText(apiSellerId5);
                                            sstore = "5";
                                        }
                                    }else{
                                        text_view_sellerId_ss.setText(apiSellerId);
                                        sstore = "0";
                                    }

                                    // The picker rows get all five ids regardless of which slot
                                    // was preselected above, so the user can switch slots
                                    // afterwards.
                                    text_view_apiSellerId.setText(apiSellerId);
                                    text_view_apiSellerId2.setText(apiSellerId2);
                                    text_view_apiSellerId3.setText(apiSellerId3);
                                    text_view_apiSellerId4.setText(apiSellerId4);
                                    text_view_apiSellerId5.setText(apiSellerId5);
                                } catch (Exception e1) {
                                    e1.printStackTrace();
                                }
                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // On the success path, string() has already consumed the body. Closing in
                    // finally also releases the response on the HTTP error, early-return and
                    // exception paths.
                    response.close();
                }
            }
        });
    }

    /**
     * Fetches per-hour data and colors the matching circle in the time popup for each entry. It
     * depends on setPopupWindow_time having already assigned the 24 circle fields.
     */
    private void getAutoTimeCheck() {
        showProgressDialog();

        HttpUrl.Builder httpBuider = HttpUrl.parse("https://api-two.example/api/v5/getAutoTimeCheck").newBuilder();
        String url = httpBuider.build().toString();
        Constants.debug(url);

        FormBody body = new FormBody.Builder()
                .add("types", "1")
                .build();

        OkHttpClient client = new OkHttpClient();

        Request request = new Request.Builder().url(url).addHeader("Content-Type", "application/json")
                .addHeader("Authorization", "Bearer " + _constants.getServerToken(AutoDeleteActivity.this)).build();

        Call call = SpeedgoApplication.getInstance().okHttpClient.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                // A failure leaves the circles with their layout colors and shows the exception
                // message as a toast.
                dismissProgressDialog();
                e.printStackTrace();

                AutoDeleteActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            _constants.showToast(AutoDeleteActivity.this, e.getMessage());
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }
                    }
                });
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                dismissProgressDialog();

                try {
                    if(response.isSuccessful()) {
                        String s = response.body().string();
                        // Unlike getData, this logs the whole response body through
                        // Constants.debug.
                        Constants.debug(s);

                        if (s.contains("errors")) {
                            _constants.errorResponse(AutoDeleteActivity.this, s);
                            return;
                        }

                        // Parsed on the worker thread. A body that is not a JSON array throws, the
                        // outer catch handles it, and the circles stay uncolored.
                        final JSONArray jsonArray = new JSONArray(s);

                        AutoDeleteActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // Entry i colors circle i, so the array is read as hours 0 to
                                    // 23 in order. Entries past index 23 match no branch and are
                                    // ignored, and a shorter array leaves the later circles
                                    // unchanged. Each entry must carry times, total, percent and
                                    // color, or getString throws and stops the loop.
                                    for(int i=0; i<jsonArray.length(); i++) {
                                        JSONObject jsonObject2 = jsonArray.getJSONObject(i);
                                        String times = jsonObject2.getString("times");
                                        String total = jsonObject2.getString("total");
                                        String percent = jsonObject2.getString("percent");
                                        String color = jsonObject2.getString("color");

                                        // Color.parseColor accepts forms such as "#RRGGBB" and a
                                        // set of named colors. Any other value throws
                                        // IllegalArgumentException, which the catch below handles,
                                        // so that circle and every later one keep their previous
                                        // color.
                                        if(i==0)
                                            circle_text_view_0.setCircleBackgroundColor(Color.parseColor(color));
                                        else if(i==1)
                                            circle_text_view_1.setCircleBackgroundColor(Color.parseColor(color));
                                        else if(i==2)
                                            circle_text_view_2.setCircleBackgroundColor(Color.parseColor(color));
                                        else if(i==3)
                                            circle_text_view_3.setCircleBackgroundColor(Color.parseColor(color));
                                        else if(i==4)
                                            circle_text_view_4.setCircleBackgroundColor(Color.parseColor(color));
                                        else if(i==5)
                                            circle_text_view_5.setCircleBackgroundColor(Color.parseColor(color));
                                        else if(i==6)
                                            circle_text_view_6.setCircleBackgroundColor(Color.parseColor(color));
                                        else if(i==7)
                                            circle_text_view_7.setCircleBackgroundColor(Color.parseColor(color));
                                        else if(i==8)
                                            circle_text_view_8.setCircleBackgroundColor(Color.parseColor(color));
                                        else if(i==9)
                                            circle_text_view_9.setCircleBackgroundColor(Color.parseColor(color));
                                        else if(i==10)
                                            circle_text_view_10.setCircleBackgroundColor(Color.parseColor(color));
                                        else if(i==11)
                                            circle_text_view_11.setCircleBackgroundColor(Color.parseColor(color));
                                        else if(i==12)
                                            circle_text_view_12.setCircleBackgroundColor(Color.parseColor(color));
                                        else if(i==13)
                                            circle_text_view_13.setCircleBackgroundColor(Color.parseColor(color));
                                        else if(i==14)
                                            circle_text_view_14.setCircleBackgroundColor(Color.parseColor(color));
                                        else if(i==15)
                                            circle_text_view_15.setCircleBackgroundColor(Color.parseColor(color));
                                        else if(i==16)
                                            circle_text_view_16.setCircleBackgroundColor(Color.parseColor(color));
                                        else if(i==17)
                                            circle_text_view_17.setCircleBackgroundColor(Color.parseColor(color));
                                        else if(i==18)
                                            circle_text_view_18.setCircleBackgroundColor(Color.parseColor(color));
                                        else if(i==19)
                                            circle_text_view_19.setCircleBackgroundColor(Color.parseColor(color));
                                        else if(i==20)
                                            circle_text_view_20.setCircleBackgroundColor(Color.parseColor(color));
                                        else if(i==21)
                                            circle_text_view_21.setCircleBackgroundColor(Color.parseColor(color));
                                        else if(i==22)
                                            circle_text_view_22.setCircleBackgroundColor(Color.parseColor(color));
                                        else if(i==23)
                                            circle_text_view_23.setCircleBackgroundColor(Color.parseColor(color));
                                    }
                                } catch (Exception e1) {
                                    e1.printStackTrace();
                                }

                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    response.close();
                }
            }
        });
    }

    /**
     * Sends the screen's choices as a form POST with the bearer token. A new entry is sent with
     * status "1" and no entry number. An existing entry also sends its no and its own status. Both
     * forms send every market switch as "1" or "0".
     */
    private void setAuto() {
        showProgressDialog();

        HttpUrl.Builder httpBuider = HttpUrl.parse("https://api-two.example/api/v5/setAuto").newBuilder();
        String url = httpBuider.build().toString();
        Constants.debug(url);

        FormBody body;
        // A new entry's form, for example: types=10, cycles=1,5, times=9, status=1, sstore=0,
        // ss=1, cp=0, and so on for each market, then dmType=3.
        if(autoBean==null) {
            body = new FormBody.Builder()
                    .add("types", "10")
                    .add("cycles", cycles)
                    .add("times", times)
                    .add("status", "1")
                    .add("sstore", sstore)
                    .add("ss", switch_ss.isChecked()?"1":"0")
                    .add("cp", switch_cp.isChecked()?"1":"0")
                    .add("es", switch_es.isChecked()?"1":"0")
                    .add("lo", switch_ld.isChecked()?"1":"0")
                    .add("wmp", switch_wm.isChecked()?"1":"0")
                    .add("iac", switch_os.isChecked()?"1":"0")
                    .add("gmkt", switch_gm.isChecked()?"1":"0")
                    .add("itp_tmpNo", switch_itp.isChecked()?"1":"0")
                    .add("dmType", dmType)
                    .build();
        } else {
            // Editing sends the same fields as a new entry, plus the bean's no. status comes from
            // the bean instead of the fixed "1", so the stored status value is sent back
            // unchanged.
            body = new FormBody.Builder()
                    .add("no", autoBean.getNo())
                    .add("types", "10")
                    .add("cycles", cycles)
                    .add("times", times)
                    .add("status", autoBean.getStatus())
                    .add("sstore", sstore)
                    .add("ss", switch_ss.isChecked()?"1":"0")
                    .add("cp", switch_cp.isChecked()?"1":"0")
                    .add("es", switch_es.isChecked()?"1":"0")
                    .add("lo", switch_ld.isChecked()?"1":"0")
                    .add("wmp", switch_wm.isChecked()?"1":"0")
                    .add("iac", switch_os.isChecked()?"1":"0")
                    .add("gmkt", switch_gm.isChecked()?"1":"0")
                    .add("itp_tmpNo", switch_itp.isChecked()?"1":"0")
                    .add("dmType", dmType)
                    .build();
        }

        OkHttpClient client = new OkHttpClient();

        Request request = new Request.Builder().url(url).post(body).addHeader("Content-Type", "application/json")
                .addHeader("Authorization", "Bearer " + _constants.getServerToken(AutoDeleteActivity.this)).build();

        // Logs the encoded form through Constants.bodyToString before the call is queued.
        Constants.debug(Constants.bodyToString(request));

        Call call = SpeedgoApplication.getInstance().okHttpClient.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                // A transport failure only shows the exception message. The activity stays open
                // with the user's choices intact, so saving can be retried.
                dismissProgressDialog();
                e.printStackTrace();

                AutoDeleteActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            _constants.showToast(AutoDeleteActivity.this, e.getMessage());
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }
                    }
                });
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                // The dialog closes before the outcome is known, so it disappears on success, HTTP
                // error and parse failure alike.
                dismissProgressDialog();

                try {
                    if(response.isSuccessful()) {
                        String s = response.body().string();
                        Constants.debug(s);

                        // The "errors" substring test happens before parsing. jsonObject is parsed
                        // only so that a body that is not JSON lands in the catch, which shows
                        // the failure toast instead of the success toast and finish.
                        if (s.contains("errors")) {
                            _constants.errorResponse(AutoDeleteActivity.this, s);
                            return;
                        }

                        JSONObject jsonObject = new JSONObject(s);

                        // On success, the caller receives RESULT_OK with an intent that carries no
                        // extras, and the activity closes. A body that does not contain "errors"
                        // but is valid JSON of any shape counts as success.
                        AutoDeleteActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    _constants.showToast(AutoDeleteActivity.this, "저장성공했습니다");
                                    Intent intent = new Intent();
                                    setResult(RESULT_OK, intent);
                                    finish();
                                } catch (Exception e1) {
                                    e1.printStackTrace();
                                }
                            }
                        });
                    } else {
                        // A non-2xx status, and any exception while reading or parsing the body,
                        // both end in the same failure toast. The activity stays open so the user
                        // can save again.
                        showSaveFailed();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    showSaveFailed();
                } finally {
                    response.close();
                }
            }
        });
    }

    /**
     * Posts the failure toast to the UI thread, because setAuto's response callback calls this
     * from an OkHttp worker thread.
     */
    private void showSaveFailed() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                _constants.showToast(AutoDeleteActivity.this, "저장실패했습니다");
            }
        });
    }

    /**
     * The system back action also goes through the confirmation popup instead of finishing. It
     * anchors on image_button_back, the same view that onClick uses for the back button.
     */
    @Override
    public void onBackPressed() {
        pwAlert.showAtLocation(image_button_back, Gravity.BOTTOM, 0, 0);
        setBackgroundAlpha(0.5f);
    }
}
