/*
 * Lets a user create or edit one automatic schedule entry: a set of weekdays, a start hour, a
 * monitoring-period code, on/off switches for several stores and a chosen seller entry, which are
 * then posted to a server. onCreate reads an optional AutoBean from the "auto" extra, where null
 * means a new entry, and copies it into string fields. It then builds six bottom popups that
 * pre-select from those fields and write them back on OK, and starts two requests whose callbacks
 * recolor the hour circles and load the store switches and seller rows. Every popup dims the
 * window when shown and restores it through the shared onDismiss. Saving checks cycles, times and
 * dmType, then setAuto posts the form and finishes with RESULT_OK on success; both the on-screen
 * back button and the system back key go through a discard-confirm popup instead.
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
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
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
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The activity is both the click router for the main-screen views, through onClick's switch on
 * view id, and the single dismiss listener for every popup it builds, so all six popups undo the
 * window dimming in one place.
 */
public class AutoNoOrderActivity extends AppCompatActivity implements View.OnClickListener, PopupWindow.OnDismissListener {


    /**
     * Changes the alpha of the whole activity window through its LayoutParams; the new value only
     * takes effect once setAttributes hands the params back to the window. Every popup opener
     * passes 0.5f right after showing its popup, and onDismiss passes 1 to undo it, so callers
     * must pair each dimming with a popup whose dismiss listener is this activity.
     */
    public void setBackgroundAlpha(float alpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = alpha;
        getWindow().setAttributes(lp);
    }


    /**
     * Runs whenever any of the six popups closes, whether through its OK or close button, a tap
     * outside, or the dismiss calls in onDestroy, so the window returns to full opacity; without
     * it the screen would stay half dimmed after a popup closes.
     */
    @Override
    public void onDismiss() {
        setBackgroundAlpha(1);
    }


    /**
     * Header views of the main layout, looked up once in onCreate: text_view_save starts
     * validation and setAuto, and image_button_back opens the discard prompt instead of finishing
     * directly.
     */
    TextView text_view_save;
    ImageButton image_button_back;


    /**
     * These three labels show the current text of the hour, weekday and period choices and open
     * the matching popup when tapped; the popups rewrite them on OK.
     */
    TextView text_view_times;
    TextView text_view_cycles;
    TextView text_view_dmType;
    /**
     * One switch per store. getData sets them from the config for a new entry or from the entry's
     * own values when editing, and setAuto sends each as "1" or "0". Some names differ from their
     * form keys: switch_ld goes out as lo, switch_wm as wmp, switch_os as iac, switch_gm as gmkt
     * and switch_itp as itp_tmpNo.
     */
    SwitchCompat switch_ss;
    SwitchCompat switch_cp;
    SwitchCompat switch_es;
    SwitchCompat switch_ld;
    SwitchCompat switch_wm;
    SwitchCompat switch_os;
    SwitchCompat switch_gm;
    SwitchCompat switch_itp;
    /**
     * Row showing the chosen seller, visible only while switch_ss is on and opening pwSsId when
     * tapped; text_view_sellerId_ss holds the seller text that matches the current sstore code.
     */
    RelativeLayout rl_ss_id;
    TextView text_view_sellerId_ss;
    /**
     * image_button_mark toggles text_view_msg_2, which onCreate looks up from the activity layout
     * under the id text_view_msg; it is a different view from the alert popup's text_view_msg
     * field.
     */
    ImageButton image_button_mark;
    TextView text_view_msg_2;


    /**
     * Subject popup built by setPopupWindow_title; its OK button writes the entered text into
     * subject and text_view_title.
     */
    private PopupWindow pwTitle;
    TextView text_view_title;


    /**
     * Start-hour popup. The 24 circle views are looked up from its view in setPopupWindow_time and
     * are fields rather than locals because the getAutoTimeCheck callback recolors them later,
     * circle n from element n of its response array.
     */
    private PopupWindow pwTime;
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
     * Weekday popup built by setPopupWindow_cycle; its checkboxes are locals captured by the
     * listeners, so their ticks live only inside this popup's view.
     */
    private PopupWindow pwCycle;


    /**
     * Discard-confirm popup shared by the back button and the system back key; text_view_ok and
     * text_view_msg are looked up from its view in setPopupWindow_alert.
     */
    private PopupWindow pwAlert;
    TextView text_view_ok;
    TextView text_view_msg;


    /**
     * Seller picker popup. The five rows are fields so getData's UI update can replace their text
     * with the seller ids from the config. Tapping row 1 sets sstore to "0", rows 2 to 5 set "2"
     * to "5".
     */
    private View vSsId;
    private PopupWindow pwSsId;
    TextView text_view_apiSellerId;
    TextView text_view_apiSellerId2;
    TextView text_view_apiSellerId3;
    TextView text_view_apiSellerId4;
    TextView text_view_apiSellerId5;


    /**
     * Monitoring-period popup built by setPopupWindow_dmType.
     */
    private PopupWindow pwDmType;


    private View vAlert;


    /**
     * Shared Constants instance, used here for toasts, the server token sent in the Authorization
     * header, and the handling of error responses.
     */
    private Constants _constants = Constants.getInstance();
    /**
     * Entry passed by the caller, or null for a new entry. Many branches test it: onCreate copies
     * its values, the popups pre-select from them, getData takes the switch states and seller code
     * from it instead of the config, and setAuto adds its no and status to the form.
     */
    AutoBean autoBean;


    /**
     * Single dialog created on first use by showProgressDialog and shared by all three requests.
     */
    CustomProgressDialog progressDialog;


    /**
     * Working values of the form, kept as the strings the server receives. A new entry starts with
     * all of them empty except sstore, which is "0"; onCreate overwrites them from autoBean when
     * editing. The popups write cycles, times, dmType, subject and sstore on OK. ss through itp
     * only hold the entry's loaded switch states for getData to apply; setAuto reads the switches
     * themselves, not these strings.
     */
    String subject = "";
    String times = "";
    String cycles = "";
    String sstore = "0";
    String ss = "";
    String cp = "";
    String es = "";
    String lo = "";
    String wmp = "";
    String iac = "";
    String gmkt = "";
    String itp = "";
    String dmType = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setContentView must run before the findViewById calls below, which search this layout
        // and would return null otherwise.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_auto_no_order);


        // getSerializableExtra returns null when the caller passes no "auto" extra, and that null
        // selects new-entry mode in every branch below and in the popups and requests.
        autoBean = (AutoBean) getIntent().getSerializableExtra("auto");


        text_view_save = findViewById(R.id.text_view_save);
        image_button_back = findViewById(R.id.image_button_back);


        text_view_times = findViewById(R.id.text_view_times);
        text_view_cycles = findViewById(R.id.text_view_cycles);
        text_view_dmType = findViewById(R.id.text_view_dmType);
        switch_ss = findViewById(R.id.switch_ss);
        switch_cp = findViewById(R.id.switch_cp);
        switch_es = findViewById(R.id.switch_es);
        switch_ld = findViewById(R.id.switch_ld);
        switch_wm = findViewById(R.id.switch_wm);
        switch_os = findViewById(R.id.switch_os);
        switch_gm = findViewById(R.id.switch_gm);
        switch_itp = findViewById(R.id.switch_itp);
        rl_ss_id = findViewById(R.id.rl_ss_id);
        text_view_sellerId_ss = findViewById(R.id.text_view_sellerId_ss);
        image_button_mark = findViewById(R.id.image_button_mark);
        text_view_msg_2 = findViewById(R.id.text_view_msg);


        // Both header views and the three choice labels route to onClick in this activity, which
        // switches on the view id.
        text_view_save.setOnClickListener(this);
        image_button_back.setOnClickListener(this);


        text_view_times.setOnClickListener(this);
        text_view_cycles.setOnClickListener(this);
        text_view_dmType.setOnClickListener(this);
        rl_ss_id.setOnClickListener(this);
        image_button_mark.setOnClickListener(this);

        // Placeholder text shown until a stored value or a popup choice replaces it; for an edited
        // entry the cycle and hour labels are replaced a few steps below and the period label
        // inside setPopupWindow_dmType.
        text_view_cycles.setText("주문없는상품관리");
        text_view_times.setText("주문없는상품관리");
        text_view_dmType.setText("주문없는상품관리");


        // The seller row is shown only while switch_ss is on. getData's setChecked calls also fire
        // this listener, so the row follows the loaded value too.
        switch_ss.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    rl_ss_id.setVisibility(View.VISIBLE);
                } else {
                    rl_ss_id.setVisibility(View.GONE);
                }
            }
        });


        // The entry is copied into the working fields before the popups are built, because each
        // setPopupWindow_* method reads cycles, times, dmType or subject to pre-select its
        // controls and would otherwise see the empty defaults.
        if (autoBean != null) {
            subject = autoBean.getSubject();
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

            // "31" is the every-day value and gets its own label. Otherwise each code 1 to 7 in
            // the comma list appends its weekday character after a comma, and substring(1) drops
            // the first comma: "1,3,5" builds ",월,수,금" and the label "매주 월,수,금". Codes outside 1
            // to 7 are skipped, so the label relies on at least one valid code being present.
            if (cycles.equals("31")) {
                text_view_cycles.setText("매일 (월~일)");
            } else {
                String[] days = cycles.split(",");
                String s = "";
                for (int i = 0; i < days.length; i++) {
                    if (days[i].equals("1")) {
                        s += ",월";
                    } else if (days[i].equals("2")) {
                        s += ",화";
                    } else if (days[i].equals("3")) {
                        s += ",수";
                    } else if (days[i].equals("4")) {
                        s += ",목";
                    } else if (days[i].equals("5")) {
                        s += ",금";
                    } else if (days[i].equals("6")) {
                        s += ",토";
                    } else if (days[i].equals("7")) {
                        s += ",일";
                    }
                }
                text_view_cycles.setText("매주 " + s.substring(1));
            }

            // "vip30" gets its own label. Any other value is parsed as an hour: below 10 it is
            // padded with a zero, so "7" becomes "07시~", and "15" stays "15시~". A value that does
            // not parse as an int ends up in the catch and is shown unpadded with the same suffix.
            try {
                if (times.equals("vip30")) {
                    text_view_times.setText("자동수집(10~30분간격)");
                } else {
                    if ((Integer.parseInt(times)) < 10) {
                        text_view_times.setText("0" + times + "시~");
                    } else {
                        text_view_times.setText(times + "시~");
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                text_view_times.setText(times + "시~");
            }

        }


        // The popups are built after the fields are copied and before the requests start, because
        // the request callbacks write into the circle views and seller rows that
        // setPopupWindow_time and setPopupWindow_SsId assign.
        setPopupWindow_title();
        setPopupWindow_time();
        setPopupWindow_cycle();
        setPopupWindow_dmType();
        setPopupWindow_alert();
        setPopupWindow_SsId();


        // Both requests run at the same time and share the one progress dialog; whichever response
        // comes back first hides it, even while the other request is still pending.
        getAutoTimeCheck();
        getData();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {


            // The on-screen back button gets the same discard prompt as onBackPressed, so neither
            // leaves the screen without confirmation.
            case R.id.image_button_back:
                pwAlert.showAtLocation(image_button_back, Gravity.BOTTOM, 0, 0);
                setBackgroundAlpha(0.5f);
                break;


            // Flips the help text between visible and gone on each tap.
            case R.id.image_button_mark:
                if (text_view_msg_2.getVisibility() == View.VISIBLE) {
                    text_view_msg_2.setVisibility(View.GONE);
                } else {
                    text_view_msg_2.setVisibility(View.VISIBLE);
                }
                break;

            case R.id.text_view_title:
                pwTitle.showAtLocation(text_view_title, Gravity.BOTTOM, 0, 0);
                setBackgroundAlpha(0.5f);
                break;

            case R.id.text_view_times:
                pwTime.showAtLocation(text_view_times, Gravity.BOTTOM, 0, 0);
                setBackgroundAlpha(0.5f);
                break;

            case R.id.text_view_cycles:
                pwCycle.showAtLocation(text_view_cycles, Gravity.BOTTOM, 0, 0);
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


            // Checks cycle, hour and period in that order and stops at the first empty one with
            // its own toast, so at most one message appears per tap. A new entry starts with all
            // three empty, so each must be chosen through its popup first; an edited entry passes
            // as long as its stored values were not empty.
            case R.id.text_view_save:
                if (TextUtils.isEmpty(cycles)) {
                    _constants.showToast(this, "주기를 선택해주세요");
                    return;
                }
                if (TextUtils.isEmpty(times)) {
                    _constants.showToast(this, "시간을 선택해주세요");
                    return;
                }
                if (TextUtils.isEmpty(dmType)) {
                    _constants.showToast(this, "모니터링기간을 선택해주세요");
                    return;
                }
                setAuto();
                break;

        }
    }


    /**
     * Creates the dialog on the first call and reuses it afterwards. It is not cancelable, so back
     * and outside taps do not close it; only dismissProgressDialog does. The transparent window
     * background leaves only the dialog's own content drawn over the screen.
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
     * Does nothing when the dialog was never created or is already hidden, so every request
     * callback and onDestroy can call it without checking first.
     */
    private void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }


    @Override
    public void onDestroy() {
        // Closes the progress dialog and the popups named here before the activity goes away, so
        // none of those windows stays attached to a finished activity; each popup dismiss also
        // runs onDismiss.
        dismissProgressDialog();
        pwTime.dismiss();
        pwAlert.dismiss();
        pwCycle.dismiss();
        pwDmType.dismiss();
        pwSsId.dismiss();
        super.onDestroy();
    }


    /**
     * Builds the subject popup. OK rejects an empty editor with a toast; otherwise it stores the
     * text in subject, copies it to text_view_title and closes. The close button only dismisses,
     * leaving subject unchanged while the typed text stays in the editor for the next opening.
     */
    void setPopupWindow_title() {
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View itemView = inflater.inflate(R.layout.pop_auto_title, null);
        // The last constructor argument makes the popup focusable, so it takes key events and back
        // closes it; setFocusable below sets the same flag again.
        pwTitle = new PopupWindow(itemView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // Width is set to the screen's pixel width from DisplayMetrics so the popup spans the
        // whole bottom edge, while the height wraps its content. A transparent background drawable
        // together with outside-touchable lets a tap outside the popup close it. Every other popup
        // in this class repeats this setup.
        DisplayMetrics dm = getResources().getDisplayMetrics();
        pwTitle.setWidth(dm.widthPixels);
        pwTitle.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        pwTitle.setAnimationStyle(R.style.popWindowAnimation);
        pwTitle.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        pwTitle.setOutsideTouchable(true);
        pwTitle.setFocusable(true);

        // The dismiss listener restores the window alpha. INPUT_METHOD_NEEDED lets the soft
        // keyboard open for the subject editor, and ADJUST_RESIZE resizes the popup so the editor
        // stays above the keyboard.
        pwTitle.setOnDismissListener(this);
        pwTitle.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        pwTitle.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        TextView text_view_ok = (TextView) itemView.findViewById(R.id.text_view_ok);
        ImageButton image_button_close = (ImageButton) itemView.findViewById(R.id.image_button_close);
        EditText edit_text_title = (EditText) itemView.findViewById(R.id.edit_text_title);

        // When editing, the editor starts with the entry's subject, copied into the field in
        // onCreate.
        if (autoBean != null) {
            edit_text_title.setText(subject);
        }

        text_view_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(edit_text_title.getText().toString())) {
                    _constants.showToast(AutoNoOrderActivity.this, "제목을 입력해주세요");
                    return;
                }
                subject = edit_text_title.getText().toString();
                text_view_title.setText(subject);
                pwTitle.dismiss();
            }
        });


        image_button_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pwTitle.dismiss();
            }
        });
    }


    /**
     * Builds the weekday picker: checkbox_1 to checkbox_7 are the day codes and checkbox_31 is the
     * every-day choice, kept apart by the click listeners. Tick state lives in the popup view, so
     * ticks changed and then closed without OK are still shown at the next opening while cycles
     * keeps its last confirmed value.
     */
    void setPopupWindow_cycle() {
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View itemView = inflater.inflate(R.layout.pop_auto_cycle, null);
        pwCycle = new PopupWindow(itemView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        DisplayMetrics dm = getResources().getDisplayMetrics();
        pwCycle.setWidth(dm.widthPixels);
        pwCycle.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        pwCycle.setAnimationStyle(R.style.popWindowAnimation);
        pwCycle.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        pwCycle.setOutsideTouchable(true);
        pwCycle.setFocusable(true);
        pwCycle.setOnDismissListener(this);

        TextView text_view_ok = (TextView) itemView.findViewById(R.id.text_view_ok);
        ImageButton image_button_close = (ImageButton) itemView.findViewById(R.id.image_button_close);

        CheckBox checkbox_31 = (CheckBox) itemView.findViewById(R.id.checkbox_31);
        CheckBox checkbox_1 = (CheckBox) itemView.findViewById(R.id.checkbox_1);
        CheckBox checkbox_2 = (CheckBox) itemView.findViewById(R.id.checkbox_2);
        CheckBox checkbox_3 = (CheckBox) itemView.findViewById(R.id.checkbox_3);
        CheckBox checkbox_4 = (CheckBox) itemView.findViewById(R.id.checkbox_4);
        CheckBox checkbox_5 = (CheckBox) itemView.findViewById(R.id.checkbox_5);
        CheckBox checkbox_6 = (CheckBox) itemView.findViewById(R.id.checkbox_6);
        CheckBox checkbox_7 = (CheckBox) itemView.findViewById(R.id.checkbox_7);

        // Pre-ticks from the stored list. setChecked here fires no click listener, so the
        // exclusivity rules below do not touch the loaded ticks; codes outside 1 to 7 tick
        // nothing.
        if (autoBean != null) {
            if (cycles.equals("31")) {
                checkbox_31.setChecked(true);
            } else {
                String[] days = cycles.split(",");
                for (int i = 0; i < days.length; i++) {
                    if (days[i].equals("1")) {
                        checkbox_1.setChecked(true);
                    } else if (days[i].equals("2")) {
                        checkbox_2.setChecked(true);
                    } else if (days[i].equals("3")) {
                        checkbox_3.setChecked(true);
                    } else if (days[i].equals("4")) {
                        checkbox_4.setChecked(true);
                    } else if (days[i].equals("5")) {
                        checkbox_5.setChecked(true);
                    } else if (days[i].equals("6")) {
                        checkbox_6.setChecked(true);
                    } else if (days[i].equals("7")) {
                        checkbox_7.setChecked(true);
                    }
                }
            }
        }

        // Ticking every-day clears all seven days. Unticking it leaves the days as they are, which
        // can leave nothing ticked.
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

        // Each day listener from here through checkbox_7 clears every-day when its own day becomes
        // ticked; unticking a day changes no other box.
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


        // Refuses to close when nothing is ticked. Otherwise it rebuilds cycles from the ticked
        // days in the fixed order 1 to 7, not in tap order: ticking 5 and then 1 gives "1,5" and
        // the label "매주 월,금".
        text_view_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!checkbox_1.isChecked() && !checkbox_2.isChecked() && !checkbox_3.isChecked() && !checkbox_4.isChecked() && !checkbox_5.isChecked() && !checkbox_6.isChecked() && !checkbox_7.isChecked() && !checkbox_31.isChecked()) {
                    _constants.showToast(AutoNoOrderActivity.this, "주기를 선택해주세요");
                    return;
                }

                // cycles is reset before rebuilding so the new value never carries codes from the
                // previous choice.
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
                // Drops the leading comma from both cycles and the label. When only every-day is
                // ticked, cycles is still empty at this point and the step is skipped.
                if (!TextUtils.isEmpty(cycles)) {
                    cycles = cycles.substring(1);
                    s = s.substring(1);
                    s = "매주 " + s;
                    text_view_cycles.setText(s);
                }

                // The every-day check runs last, so a ticked every-day box overwrites cycles with
                // "31" and sets its own label, whatever the day boxes hold.
                if (checkbox_31.isChecked()) {
                    cycles = "31";
                    text_view_cycles.setText("매일 (월~일)");
                }

                pwCycle.dismiss();
            }
        });


        image_button_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pwCycle.dismiss();
            }
        });
    }


    /**
     * Builds the start-hour picker with buttons rb_0 to rb_23 and the 24 circle views that
     * getAutoTimeCheck colors. Each button's click listener unchecks the other 23, keeping at most
     * one hour selected however the layout groups them. OK maps the selected button to times and a
     * two-digit label; close leaves times alone.
     */
    void setPopupWindow_time() {
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View itemView = inflater.inflate(R.layout.pop_auto_time, null);
        pwTime = new PopupWindow(itemView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        DisplayMetrics dm = getResources().getDisplayMetrics();
        pwTime.setWidth(dm.widthPixels);
        pwTime.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // -1 keeps the platform's default popup animation rather than the custom style the other
        // popups set.
        pwTime.setAnimationStyle(-1);
        pwTime.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        pwTime.setOutsideTouchable(true);
        pwTime.setFocusable(true);
        pwTime.setOnDismissListener(this);

        // Kept in fields because the getAutoTimeCheck callback recolors them after this method
        // returns; circle_text_view_n receives the color of element n of that response.
        circle_text_view_0 = (CircleTextView) itemView.findViewById(R.id.circle_text_view_0);
        circle_text_view_1 = (CircleTextView) itemView.findViewById(R.id.circle_text_view_1);
        circle_text_view_2 = (CircleTextView) itemView.findViewById(R.id.circle_text_view_2);
        circle_text_view_3 = (CircleTextView) itemView.findViewById(R.id.circle_text_view_3);
        circle_text_view_4 = (CircleTextView) itemView.findViewById(R.id.circle_text_view_4);
        circle_text_view_5 = (CircleTextView) itemView.findViewById(R.id.circle_text_view_5);
        circle_text_view_6 = (CircleTextView) itemView.findViewById(R.id.circle_text_view_6);
        circle_text_view_7 = (CircleTextView) itemView.findViewById(R.id.circle_text_view_7);
        circle_text_view_8 = (CircleTextView) itemView.findViewById(R.id.circle_text_view_8);
        circle_text_view_9 = (CircleTextView) itemView.findViewById(R.id.circle_text_view_9);
        circle_text_view_10 = (CircleTextView) itemView.findViewById(R.id.circle_text_view_10);
        circle_text_view_11 = (CircleTextView) itemView.findViewById(R.id.circle_text_view_11);
        circle_text_view_12 = (CircleTextView) itemView.findViewById(R.id.circle_text_view_12);
        circle_text_view_13 = (CircleTextView) itemView.findViewById(R.id.circle_text_view_13);
        circle_text_view_14 = (CircleTextView) itemView.findViewById(R.id.circle_text_view_14);
        circle_text_view_15 = (CircleTextView) itemView.findViewById(R.id.circle_text_view_15);
        circle_text_view_16 = (CircleTextView) itemView.findViewById(R.id.circle_text_view_16);
        circle_text_view_17 = (CircleTextView) itemView.findViewById(R.id.circle_text_view_17);
        circle_text_view_18 = (CircleTextView) itemView.findViewById(R.id.circle_text_view_18);
        circle_text_view_19 = (CircleTextView) itemView.findViewById(R.id.circle_text_view_19);
        circle_text_view_20 = (CircleTextView) itemView.findViewById(R.id.circle_text_view_20);
        circle_text_view_21 = (CircleTextView) itemView.findViewById(R.id.circle_text_view_21);
        circle_text_view_22 = (CircleTextView) itemView.findViewById(R.id.circle_text_view_22);
        circle_text_view_23 = (CircleTextView) itemView.findViewById(R.id.circle_text_view_23);


        TextView text_view_ok = (TextView) itemView.findViewById(R.id.text_view_ok);
        ImageButton image_button_close = (ImageButton) itemView.findViewById(R.id.image_button_close);
        RadioButton rb_0 = (RadioButton) itemView.findViewById(R.id.rb_0);
        RadioButton rb_1 = (RadioButton) itemView.findViewById(R.id.rb_1);
        RadioButton rb_2 = (RadioButton) itemView.findViewById(R.id.rb_2);
        RadioButton rb_3 = (RadioButton) itemView.findViewById(R.id.rb_3);
        RadioButton rb_4 = (RadioButton) itemView.findViewById(R.id.rb_4);
        RadioButton rb_5 = (RadioButton) itemView.findViewById(R.id.rb_5);
        RadioButton rb_6 = (RadioButton) itemView.findViewById(R.id.rb_6);
        RadioButton rb_7 = (RadioButton) itemView.findViewById(R.id.rb_7);
        RadioButton rb_8 = (RadioButton) itemView.findViewById(R.id.rb_8);
        RadioButton rb_9 = (RadioButton) itemView.findViewById(R.id.rb_9);
        RadioButton rb_10 = (RadioButton) itemView.findViewById(R.id.rb_10);
        RadioButton rb_11 = (RadioButton) itemView.findViewById(R.id.rb_11);
        RadioButton rb_12 = (RadioButton) itemView.findViewById(R.id.rb_12);
        RadioButton rb_13 = (RadioButton) itemView.findViewById(R.id.rb_13);
        RadioButton rb_14 = (RadioButton) itemView.findViewById(R.id.rb_14);
        RadioButton rb_15 = (RadioButton) itemView.findViewById(R.id.rb_15);
        RadioButton rb_16 = (RadioButton) itemView.findViewById(R.id.rb_16);
        RadioButton rb_17 = (RadioButton) itemView.findViewById(R.id.rb_17);
        RadioButton rb_18 = (RadioButton) itemView.findViewById(R.id.rb_18);
        RadioButton rb_19 = (RadioButton) itemView.findViewById(R.id.rb_19);
        RadioButton rb_20 = (RadioButton) itemView.findViewById(R.id.rb_20);
        RadioButton rb_21 = (RadioButton) itemView.findViewById(R.id.rb_21);
        RadioButton rb_22 = (RadioButton) itemView.findViewById(R.id.rb_22);
        RadioButton rb_23 = (RadioButton) itemView.findViewById(R.id.rb_23);

        // Selects the button for the stored hour. "vip30" or any value outside "0" to "23" leaves
        // every button clear, so pressing OK without choosing asks for an hour.
        if (autoBean != null) {
            if (times.equals("0")) {
                rb_0.setChecked(true);
            } else if (times.equals("1")) {
                rb_1.setChecked(true);
            } else if (times.equals("2")) {
                rb_2.setChecked(true);
            } else if (times.equals("3")) {
                rb_3.setChecked(true);
            } else if (times.equals("4")) {
                rb_4.setChecked(true);
            } else if (times.equals("5")) {
                rb_5.setChecked(true);
            } else if (times.equals("6")) {
                rb_6.setChecked(true);
            } else if (times.equals("7")) {
                rb_7.setChecked(true);
            } else if (times.equals("8")) {
                rb_8.setChecked(true);
            } else if (times.equals("9")) {
                rb_9.setChecked(true);
            } else if (times.equals("10")) {
                rb_10.setChecked(true);
            } else if (times.equals("11")) {
                rb_11.setChecked(true);
            } else if (times.equals("12")) {
                rb_12.setChecked(true);
            } else if (times.equals("13")) {
                rb_13.setChecked(true);
            } else if (times.equals("14")) {
                rb_14.setChecked(true);
            } else if (times.equals("15")) {
                rb_15.setChecked(true);
            } else if (times.equals("16")) {
                rb_16.setChecked(true);
            } else if (times.equals("17")) {
                rb_17.setChecked(true);
            } else if (times.equals("18")) {
                rb_18.setChecked(true);
            } else if (times.equals("19")) {
                rb_19.setChecked(true);
            } else if (times.equals("20")) {
                rb_20.setChecked(true);
            } else if (times.equals("21")) {
                rb_21.setChecked(true);
            } else if (times.equals("22")) {
                rb_22.setChecked(true);
            } else if (times.equals("23")) {
                rb_23.setChecked(true);
            }
        }

        // The 24 listeners from here to rb_23 all follow one pattern: the tapped button stays
        // checked and the other 23 are cleared, which is what keeps a single hour selected.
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
                // Refuses to close when no hour is selected, showing a toast and keeping times
                // unchanged.
                if (!rb_0.isChecked() && !rb_1.isChecked() && !rb_2.isChecked() && !rb_3.isChecked() && !rb_4.isChecked() && !rb_5.isChecked() && !rb_6.isChecked() && !rb_7.isChecked() && !rb_8.isChecked()
                        && !rb_9.isChecked() && !rb_10.isChecked() && !rb_11.isChecked() && !rb_12.isChecked() && !rb_13.isChecked() && !rb_14.isChecked() && !rb_15.isChecked() && !rb_16.isChecked() && !rb_17.isChecked() && !rb_18.isChecked()
                        && !rb_19.isChecked() && !rb_20.isChecked() && !rb_21.isChecked() && !rb_22.isChecked() && !rb_23.isChecked()
                ) {
                    _constants.showToast(AutoNoOrderActivity.this, "시간대를 선택해주세요");
                    return;
                }

                // The chain tests rb_0 first, so if more than one button were ever checked the
                // lowest hour would win. times gets the hour without padding and the label gets
                // two digits: rb_7 gives times "7" and "07시~", the same format onCreate builds
                // from a stored hour.
                if (rb_0.isChecked()) {
                    times = "0";
                    text_view_times.setText("00시~");
                } else if (rb_1.isChecked()) {
                    times = "1";
                    text_view_times.setText("01시~");
                } else if (rb_2.isChecked()) {
                    times = "2";
                    text_view_times.setText("02시~");
                } else if (rb_3.isChecked()) {
                    times = "3";
                    text_view_times.setText("03시~");
                } else if (rb_4.isChecked()) {
                    times = "4";
                    text_view_times.setText("04시~");
                } else if (rb_5.isChecked()) {
                    times = "5";
                    text_view_times.setText("05시~");
                } else if (rb_6.isChecked()) {
                    times = "6";
                    text_view_times.setText("06시~");
                } else if (rb_7.isChecked()) {
                    times = "7";
                    text_view_times.setText("07시~");
                } else if (rb_8.isChecked()) {
                    times = "8";
                    text_view_times.setText("08시~");
                } else if (rb_9.isChecked()) {
                    times = "9";
                    text_view_times.setText("09시~");
                } else if (rb_10.isChecked()) {
                    times = "10";
                    text_view_times.setText("10시~");
                } else if (rb_11.isChecked()) {
                    times = "11";
                    text_view_times.setText("11시~");
                } else if (rb_12.isChecked()) {
                    times = "12";
                    text_view_times.setText("12시~");
                } else if (rb_13.isChecked()) {
                    times = "13";
                    text_view_times.setText("13시~");
                } else if (rb_14.isChecked()) {
                    times = "14";
                    text_view_times.setText("14시~");
                } else if (rb_15.isChecked()) {
                    times = "15";
                    text_view_times.setText("15시~");
                } else if (rb_16.isChecked()) {
                    times = "16";
                    text_view_times.setText("16시~");
                } else if (rb_17.isChecked()) {
                    times = "17";
                    text_view_times.setText("17시~");
                } else if (rb_18.isChecked()) {
                    times = "18";
                    text_view_times.setText("18시~");
                } else if (rb_19.isChecked()) {
                    times = "19";
                    text_view_times.setText("19시~");
                } else if (rb_20.isChecked()) {
                    times = "20";
                    text_view_times.setText("20시~");
                } else if (rb_21.isChecked()) {
                    times = "21";
                    text_view_times.setText("21시~");
                } else if (rb_22.isChecked()) {
                    times = "22";
                    text_view_times.setText("22시~");
                } else if (rb_23.isChecked()) {
                    times = "23";
                    text_view_times.setText("23시~");
                }

                pwTime.dismiss();
            }
        });


        // Closes without touching times; the button checked in the popup stays checked for its
        // next opening.
        image_button_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pwTime.dismiss();
            }
        });
    }


    /**
     * Builds the monitoring-period picker with five options coded "1" to "5". The codes are not
     * month counts: "4" carries the six-month label and "5" the one-year label. When editing, the
     * stored code selects its button and also replaces the placeholder label on the main screen.
     */
    void setPopupWindow_dmType() {
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View itemView = inflater.inflate(R.layout.pop_auto_dm_type, null);
        pwDmType = new PopupWindow(itemView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        DisplayMetrics dm = getResources().getDisplayMetrics();
        pwDmType.setWidth(dm.widthPixels);
        pwDmType.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        pwDmType.setAnimationStyle(R.style.popWindowAnimation);
        pwDmType.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        pwDmType.setOutsideTouchable(true);
        pwDmType.setFocusable(true);
        pwDmType.setOnDismissListener(this);

        TextView text_view_ok = (TextView) itemView.findViewById(R.id.text_view_ok);
        ImageButton image_button_close = (ImageButton) itemView.findViewById(R.id.image_button_close);
        RadioButton rb_1 = (RadioButton) itemView.findViewById(R.id.rb_1);
        RadioButton rb_2 = (RadioButton) itemView.findViewById(R.id.rb_2);
        RadioButton rb_3 = (RadioButton) itemView.findViewById(R.id.rb_3);
        RadioButton rb_4 = (RadioButton) itemView.findViewById(R.id.rb_4);
        RadioButton rb_5 = (RadioButton) itemView.findViewById(R.id.rb_5);

        // A stored code outside "1" to "5" selects nothing and leaves the placeholder label in
        // place.
        if (autoBean != null) {
            if (dmType.equals("1")) {
                rb_1.setChecked(true);
                text_view_dmType.setText("전송일로부터 1개월");
            } else if (dmType.equals("2")) {
                rb_2.setChecked(true);
                text_view_dmType.setText("전송일로부터 2개월");
            } else if (dmType.equals("3")) {
                rb_3.setChecked(true);
                text_view_dmType.setText("전송일로부터 3개월");
            }else if (dmType.equals("4")) {
                rb_4.setChecked(true);
                text_view_dmType.setText("전송일로부터 6개월");
            }else if (dmType.equals("5")) {
                rb_5.setChecked(true);
                text_view_dmType.setText("전송일로부터 1년");
            }
        }

        // Each option's listener, from here through rb_5, clears the other four so a single period
        // stays selected.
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


        // OK has no empty check here, unlike the hour and weekday pickers: with nothing selected,
        // dmType keeps its earlier value, empty for a new entry, and the popup simply closes,
        // leaving the save step to report the missing period.
        text_view_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (rb_1.isChecked()) {
                    dmType = "1";
                    text_view_dmType.setText("전송일로부터 1개월");
                } else if (rb_2.isChecked()) {
                    dmType = "2";
                    text_view_dmType.setText("전송일로부터 2개월");
                } else if (rb_3.isChecked()) {
                    dmType = "3";
                    text_view_dmType.setText("전송일로부터 3개월");
                }else if (rb_4.isChecked()) {
                    dmType = "4";
                    text_view_dmType.setText("전송일로부터 6개월");
                }else if (rb_5.isChecked()) {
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
     * Builds the seller picker with five rows whose text getData fills from the config; until that
     * response arrives they show whatever the layout gives them. Tapping a row closes the popup,
     * copies the row's text to the seller line and records its code in sstore, which setAuto
     * sends.
     */
    void setPopupWindow_SsId() {
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        vSsId = inflater.inflate(R.layout.pop_ss_id, null);
        pwSsId = new PopupWindow(vSsId, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        DisplayMetrics dm = getResources().getDisplayMetrics();
        pwSsId.setWidth(dm.widthPixels);
        pwSsId.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        pwSsId.setAnimationStyle(R.style.popWindowAnimation);
        pwSsId.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        pwSsId.setOutsideTouchable(true);
        pwSsId.setFocusable(true);
        pwSsId.setOnDismissListener(this);

        ImageButton image_button_close = (ImageButton) vSsId.findViewById(R.id.image_button_close);
        text_view_apiSellerId = (TextView) vSsId.findViewById(R.id.text_view_apiSellerId);
        text_view_apiSellerId2 = (TextView) vSsId.findViewById(R.id.text_view_apiSellerId2);
        text_view_apiSellerId3 = (TextView) vSsId.findViewById(R.id.text_view_apiSellerId3);
        text_view_apiSellerId4 = (TextView) vSsId.findViewById(R.id.text_view_apiSellerId4);
        text_view_apiSellerId5 = (TextView) vSsId.findViewById(R.id.text_view_apiSellerId5);

        image_button_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pwSsId.dismiss();
            }
        });

        // Row 1 records code "0", not "1", while rows 2 to 5 record their own numbers; getData's
        // ssIDChk branches read this same pairing back when restoring a choice.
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
     * Builds the discard-confirm popup. Its OK is one of the two places that call finish, the
     * other being the save callback; cancel and the close button only dismiss it and keep the
     * screen with its values.
     */
    void setPopupWindow_alert() {
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        vAlert = inflater.inflate(R.layout.pop_alert, null);
        pwAlert = new PopupWindow(vAlert, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        DisplayMetrics dm = getResources().getDisplayMetrics();
        pwAlert.setWidth(dm.widthPixels);
        pwAlert.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        pwAlert.setAnimationStyle(R.style.popWindowAnimation);
        pwAlert.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        pwAlert.setOutsideTouchable(true);
        pwAlert.setFocusable(true);
        pwAlert.setOnDismissListener(this);

        text_view_ok = (TextView) vAlert.findViewById(R.id.text_view_ok);
        TextView text_view_cancel = (TextView) vAlert.findViewById(R.id.text_view_cancel);
        text_view_msg = (TextView) vAlert.findViewById(R.id.text_view_msg);
        ImageButton image_button_close = (ImageButton) vAlert.findViewById(R.id.image_button_close);
        // The span colors characters 6 up to, but not including, 14 of the message in a fixed
        // color; EXCLUSIVE_INCLUSIVE means text inserted at the span's end would also take the
        // color.
        SpannableString msg = new SpannableString("정보입력을 취소하겠습니까?\n입력한 정보는 저장되지 않습니다");
        msg.setSpan(new ForegroundColorSpan(Color.parseColor("#DC1010")), 6, 14, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        text_view_msg.setText(msg);
        text_view_msg.setText(msg);
        text_view_cancel.setText("취소");

        text_view_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // finish ends the activity; onDestroy then dismisses pwAlert as well, so the
                // dismiss right after it has little left to do.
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
     * This loads the account config and sets the store switches and the seller list from it (an
     * edited entry keeps its own switches and seller). A non-2xx response only hides the progress dialog and leaves the screen as it was.
     */
    private void getData() {
        showProgressDialog();
        // The URL is parsed through HttpUrl before use, and the request built below has no body,
        // so OkHttp sends it as a GET carrying only the two headers.
        HttpUrl.Builder urlBuilder = HttpUrl.parse("https://config.example/api/v1/getConfig").newBuilder();
        String url = urlBuilder.build().toString();
        Constants.debug(url);
        OkHttpClient client = new OkHttpClient();

        // The Authorization header carries the server token from Constants as a bearer value; the
        // call itself goes through the application's shared OkHttpClient rather than the local
        // client created above.
        Request request = new Request.Builder()
                .url(url)
                .addHeader("Content-Type", "application/json")
                .addHeader("Authorization", "Bearer " + _constants.getServerToken(this))
                .build();


        // enqueue runs the call off the main thread and invokes the callbacks on an OkHttp worker
        // thread, which is why every view change below is posted with runOnUiThread.
        SpeedgoApplication.getInstance().okHttpClient.newCall(request)
                .enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, final IOException e) {
                        // On a network or connection failure the dialog is hidden and the
                        // exception message is shown as a toast; the switches and seller rows keep
                        // their layout defaults.
                        dismissProgressDialog();
                        e.printStackTrace();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    _constants.showToast(AutoNoOrderActivity.this, e.getMessage());
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                            }
                        });
                    }

                    @Override
                    public void onResponse(Call call, final Response response) throws IOException {
                        dismissProgressDialog();

                        try {
                            // A non-2xx status skips all parsing and goes straight to finally,
                            // which closes the response.
                            if (response.isSuccessful()) {
                                String json = response.body().string();
                                Constants.debug(json);


                                // Any body containing the text "errors" anywhere is handed to
                                // errorResponse and parsing stops; the return still passes through
                                // finally, which closes the response.
                                if (json.contains("errors")) {
                                    _constants.errorResponse(AutoNoOrderActivity.this, json);
                                    return;
                                }


                                // Each getString and getJSONObject below needs its key to be
                                // present, including values this screen never uses; a single
                                // missing key throws JSONException, the outer catch prints it, and
                                // none of the UI update runs.
                                JSONObject jo = new JSONObject(json);
                                String dmm_id = jo.getString("dmm_id");
                                String dmm_key = jo.getString("dmm_key");


                                String ssSwitch = jo.getString("ssSwitch");
                                String cpSwitch = jo.getString("cpSwitch");
                                String esSwitch = jo.getString("esSwitch");
                                String sgSwitch = jo.getString("sgSwitch");
                                String loSwitch = jo.getString("loSwitch");
                                String wmpSwitch = jo.getString("wmpSwitch");
                                String iacSwitch = jo.getString("iacSwitch");
                                String gmktSwitch = jo.getString("gmktSwitch");
                                String itpSwitch = jo.getString("itpSwitch");


                                JSONObject jo_ss = jo.getJSONObject("ss");
                                String ssIDChk = autoBean != null ? sstore : jo_ss.getString("ssIDChk");
                                String ssShopID = jo_ss.getString("ssShopID");
                                String apiSellerId = jo_ss.getString("apiSellerId");
                                String sstoreID = jo_ss.getString("sstoreID");
                                String ssShopID2 = jo_ss.getString("ssShopID2");
                                String apiSellerId2 = jo_ss.getString("apiSellerId2");
                                String sstoreID2 = jo_ss.getString("sstoreID2");
                                String ssShopID3 = jo_ss.getString("ssShopID3");
                                String apiSellerId3 = jo_ss.getString("apiSellerId3");
                                String sstoreID3 = jo_ss.getString("sstoreID3");
                                String ssShopID4 = jo_ss.getString("ssShopID4");
                                String apiSellerId4 = jo_ss.getString("apiSellerId4");
                                String sstoreID4 = jo_ss.getString("sstoreID4");
                                String ssShopID5 = jo_ss.getString("ssShopID5");
                                String apiSellerId5 = jo_ss.getString("apiSellerId5");
                                String sstoreID5 = jo_ss.getString("sstoreID5");


                                JSONObject jo_cp = jo.getJSONObject("cp");
                                String vendorId = jo_cp.getString("cpVendorId");
                                String accessKey = jo_cp.getString("cpAccessKey");
                                String secretKey = jo_cp.getString("cpSecretKey");
                                String vendorUserId = jo_cp.getString("cpVendorUserId");


                                JSONObject jo_es = jo.getJSONObject("es");
                                String esUserId = jo_es.getString("esUserId");
                                String esApiKey = jo_es.getString("esApiKey");
                                String esType = jo_es.getString("esType");


                                JSONObject jo_lo = jo.getJSONObject("lo");
                                String loTrNo = jo_lo.getString("loTrNo");
                                String loAdminAppKey = jo_lo.getString("loAdminAppKey");


                                JSONObject jo_wmp = jo.getJSONObject("wmp");
                                String wmp_partner_id = jo_wmp.getString("wmp_partner_id");
                                String wmp_partner_key = jo_wmp.getString("wmp_partner_key");


                                JSONObject jo_iac = jo.getJSONObject("iac");
                                String auctionId = jo_iac.getString("auctionId");


                                JSONObject jo_gmkt = jo.getJSONObject("gmkt");
                                String gmarketId = jo_gmkt.getString("gmarketId");


                                // The parsed values are captured by the runnable and applied on
                                // the UI thread; an exception partway through is printed by the
                                // inner catch, and the views after that point keep their previous
                                // state.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            // Only the value "1" turns a switch on. Any other
                                            // value, including an empty string, turns it off.
                                            // When editing, the entry's own values are used
                                            // instead of the config.
                                            if (autoBean != null ? "1".equals(ss) : ssSwitch.equals("1")) {
                                                switch_ss.setChecked(true);
                                            } else {
                                                switch_ss.setChecked(false);
                                            }

                                            if (autoBean != null ? "1".equals(cp) : cpSwitch.equals("1")) {
                                                switch_cp.setChecked(true);
                                            } else {
                                                switch_cp.setChecked(false);
                                            }

                                            if (autoBean != null ? "1".equals(es) : esSwitch.equals("1")) {
                                                switch_es.setChecked(true);
                                            } else {
                                                switch_es.setChecked(false);
                                            }

                                            if (autoBean != null ? "1".equals(lo) : loSwitch.equals("1")) {
                                                switch_ld.setChecked(true);
                                            } else {
                                                switch_ld.setChecked(false);
                                            }

                                            if (autoBean != null ? "1".equals(wmp) : wmpSwitch.equals("1")) {
                                                switch_wm.setChecked(true);
                                            } else {
                                                switch_wm.setChecked(false);
                                            }

                                            if (autoBean != null ? "1".equals(iac) : iacSwitch.equals("1")) {
                                                switch_os.setChecked(true);
                                            } else {
                                                switch_os.setChecked(false);
                                            }

                                            if (autoBean != null ? "1".equals(gmkt) : gmktSwitch.equals("1")) {
                                                switch_gm.setChecked(true);
                                            } else {
                                                switch_gm.setChecked(false);
                                            }

                                            if (autoBean != null ? "1".equals(itp) : itpSwitch.equals("1")) {
                                                switch_itp.setChecked(true);
                                            } else {
                                                switch_itp.setChecked(false);
                                            }

                                            // A non-empty code outside "0" and "2" to "5" matches
                                            // no branch below, so sstore keeps its earlier value
                                            // and the seller line keeps its current text.
                                            if (!TextUtils.isEmpty(ssIDChk)) {
                                                // ssIDChk (the entry's own sstore when editing)
                                                // picks which seller entry the saved sstore refers
                                                // to. The branches pair entry 1 with "0" and
                                                // entries 2 to 5 with "2" to "5", the same pairing
                                                // the SsId popup uses.
                                                if (ssIDChk.equals("0")) {
                                                    text_view_sellerId_ss.setText(apiSellerId);
                                                    sstore = "0";
                                                } else if (ssIDChk.equals("2")) {
                                                    text_view_sellerId_ss.setText(apiSellerId2);
                                                    sstore = "2";
                                                } else if (ssIDChk.equals("3")) {
                                                    text_view_sellerId_ss.setText(apiSellerId3);
                                                    sstore = "3";
                                                } else if (ssIDChk.equals("4")) {
                                                    text_view_sellerId_ss.setText(apiSellerId4);
                                                    sstore = "4";
                                                } else if (ssIDChk.equals("5")) {
                                                    text_view_sellerId_ss.setText(apiSellerId5);
                                                    sstore = "5";
                                                }
                                            } else {
                                                // An empty code falls back to the first seller entry
                                                // and code "0".
                                                text_view_sellerId_ss.setText(apiSellerId);
                                                sstore = "0";
                                            }


                                            // When the result is code "0" the seller line gets the
                                            // first id again. This also covers a new entry whose
                                            // config code matched no branch: sstore was still its
                                            // default "0", so the line shows the first seller
                                            // instead of the layout text.
                                            if ("0".equals(sstore)) {
                                                text_view_sellerId_ss.setText(apiSellerId);
                                            }
                                            // Fills the picker rows with the same five ids, so a
                                            // later tap in pwSsId copies the id that matches the
                                            // code that row records.
                                            text_view_apiSellerId.setText(apiSellerId);
                                            text_view_apiSellerId2.setText(apiSellerId2);
                                            text_view_apiSellerId3.setText(apiSellerId3);
                                            text_view_apiSellerId4.setText(apiSellerId4);
                                            text_view_apiSellerId5.setText(apiSellerId5);
                                        } catch (Exception ex) {
                                            ex.printStackTrace();
                                        }
                                    }
                                });
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            // Runs on every path, including the early return on an error body, so
                            // each response is closed.
                            response.close();
                        }
                    }
                });
    }


    /**
     * Fetches per-hour data and recolors the hour circles inside the time picker; element i of the
     * response array recolors circle i for i from 0 to 23.
     */
    private void getAutoTimeCheck() {
        showProgressDialog();
        HttpUrl.Builder urlBuilder = HttpUrl.parse("https://auto.example/api/v5/getAutoTimeCheck").newBuilder();
        String url = urlBuilder.build().toString();
        Constants.debug(url);


        RequestBody body = new FormBody.Builder()
                .add("types", "1")
                .build();


        OkHttpClient client = new OkHttpClient();
        // Carries the same two headers as getData's request, with the server token as a bearer
        // value.
        Request request = new Request.Builder()
                .url(url)
                .addHeader("Content-Type", "application/json")
                .addHeader("Authorization", "Bearer " + _constants.getServerToken(this))
                .build();


        // As in getData, the callbacks run on an OkHttp worker thread and the view work is posted
        // with runOnUiThread.
        SpeedgoApplication.getInstance().okHttpClient.newCall(request)
                .enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, final IOException e) {
                        // A connection failure hides the dialog and toasts the exception message;
                        // the circles keep their layout colors.
                        dismissProgressDialog();
                        e.printStackTrace();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    _constants.showToast(AutoNoOrderActivity.this, e.getMessage());
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                            }
                        });
                    }

                    @Override
                    public void onResponse(Call call, final Response response) throws IOException {
                        dismissProgressDialog();

                        try {
                            if (response.isSuccessful()) {
                                String json = response.body().string();
                                Constants.debug(json);


                                // Same check as getData: a body containing "errors" goes to
                                // errorResponse and no circle is recolored.
                                if (json.contains("errors")) {
                                    _constants.errorResponse(AutoNoOrderActivity.this, json);
                                    return;
                                }


                                // The body must be a JSON array; an object or other text throws
                                // here, the outer catch prints it, and the circles keep their
                                // layout colors.
                                final JSONArray jsonArray = new JSONArray(json);


                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            // Elements past index 23 match no branch and are
                                            // ignored, and a shorter array leaves the remaining
                                            // circles unchanged. Every element must carry times,
                                            // total, percent and color, or getString throws and
                                            // the catch ends the loop.
                                            for (int i = 0; i < jsonArray.length(); i++) {
                                                JSONObject jo = jsonArray.getJSONObject(i);
                                                // This times is a local that shadows the field, so
                                                // reading it leaves the chosen start hour untouched;
                                                // it, total and percent are read but only color
                                                // reaches the views.
                                                String times = jo.getString("times");
                                                String total = jo.getString("total");
                                                String percent = jo.getString("percent");
                                                String color = jo.getString("color");


                                                // Color.parseColor accepts forms such as "#RRGGBB"
                                                // or a known color name. An unparsable value throws
                                                // IllegalArgumentException, which the catch turns
                                                // into an early end of the loop, with the circles
                                                // before it already recolored.
                                                if (i == 0) {
                                                    circle_text_view_0.setCircleBackgroundColor(Color.parseColor(color));
                                                } else if (i == 1) {
                                                    circle_text_view_1.setCircleBackgroundColor(Color.parseColor(color));
                                                } else if (i == 2) {
                                                    circle_text_view_2.setCircleBackgroundColor(Color.parseColor(color));
                                                } else if (i == 3) {
                                                    circle_text_view_3.setCircleBackgroundColor(Color.parseColor(color));
                                                } else if (i == 4) {
                                                    circle_text_view_4.setCircleBackgroundColor(Color.parseColor(color));
                                                } else if (i == 5) {
                                                    circle_text_view_5.setCircleBackgroundColor(Color.parseColor(color));
                                                } else if (i == 6) {
                                                    circle_text_view_6.setCircleBackgroundColor(Color.parseColor(color));
                                                } else if (i == 7) {
                                                    circle_text_view_7.setCircleBackgroundColor(Color.parseColor(color));
                                                } else if (i == 8) {
                                                    circle_text_view_8.setCircleBackgroundColor(Color.parseColor(color));
                                                } else if (i == 9) {
                                                    circle_text_view_9.setCircleBackgroundColor(Color.parseColor(color));
                                                } else if (i == 10) {
                                                    circle_text_view_10.setCircleBackgroundColor(Color.parseColor(color));
                                                } else if (i == 11) {
                                                    circle_text_view_11.setCircleBackgroundColor(Color.parseColor(color));
                                                } else if (i == 12) {
                                                    circle_text_view_12.setCircleBackgroundColor(Color.parseColor(color));
                                                } else if (i == 13) {
                                                    circle_text_view_13.setCircleBackgroundColor(Color.parseColor(color));
                                                } else if (i == 14) {
                                                    circle_text_view_14.setCircleBackgroundColor(Color.parseColor(color));
                                                } else if (i == 15) {
                                                    circle_text_view_15.setCircleBackgroundColor(Color.parseColor(color));
                                                } else if (i == 16) {
                                                    circle_text_view_16.setCircleBackgroundColor(Color.parseColor(color));
                                                } else if (i == 17) {
                                                    circle_text_view_17.setCircleBackgroundColor(Color.parseColor(color));
                                                } else if (i == 18) {
                                                    circle_text_view_18.setCircleBackgroundColor(Color.parseColor(color));
                                                } else if (i == 19) {
                                                    circle_text_view_19.setCircleBackgroundColor(Color.parseColor(color));
                                                } else if (i == 20) {
                                                    circle_text_view_20.setCircleBackgroundColor(Color.parseColor(color));
                                                } else if (i == 21) {
                                                    circle_text_view_21.setCircleBackgroundColor(Color.parseColor(color));
                                                } else if (i == 22) {
                                                    circle_text_view_22.setCircleBackgroundColor(Color.parseColor(color));
                                                } else if (i == 23) {
                                                    circle_text_view_23.setCircleBackgroundColor(Color.parseColor(color));
                                                }
                                            }
                                        } catch (Exception ex) {
                                            ex.printStackTrace();
                                        }
                                    }
                                });
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            // Closes the response on every path, including the early return on an
                            // error body.
                            response.close();
                        }
                    }
                });
    }


    /**
     * Posts the form built from the working fields and the switch states. On a 2xx response whose
     * body is a JSON object without "errors" it toasts success, returns RESULT_OK to the caller
     * and finishes; every other outcome leaves the screen open.
     */
    private void setAuto() {
        showProgressDialog();


        HttpUrl.Builder urlBuilder = HttpUrl.parse("https://auto.example/api/v5/setAuto").newBuilder();
        String url = urlBuilder.build().toString();
        Constants.debug(url);


        FormBody body;
        // A new entry is sent without no and with status "1"; an edit adds the entry's no and
        // sends its stored status unchanged. Apart from those two fields both bodies are built the
        // same way.
        if (autoBean == null) {
            // Each switch goes out as "1" when checked and "0" otherwise, and sstore is sent
            // whatever the state of switch_ss. The type value is fixed for this screen in both
            // branches.
            body = new FormBody.Builder()
                    .add("types", "9")
                    .add("cycles", cycles)
                    .add("times", times)
                    .add("status", "1")
                    .add("sstore", sstore)
                    .add("ss", switch_ss.isChecked() ? "1" : "0")
                    .add("cp", switch_cp.isChecked() ? "1" : "0")
                    .add("es", switch_es.isChecked() ? "1" : "0")
                    .add("lo", switch_ld.isChecked() ? "1" : "0")
                    .add("wmp", switch_wm.isChecked() ? "1" : "0")
                    .add("iac", switch_os.isChecked() ? "1" : "0")
                    .add("gmkt", switch_gm.isChecked() ? "1" : "0")
                    .add("itp_tmpNo", switch_itp.isChecked() ? "1" : "0")
                    .add("dmType", dmType)
                    .build();
        } else {
            body = new FormBody.Builder()
                    .add("no", autoBean.getNo())
                    .add("types", "9")
                    .add("cycles", cycles)
                    .add("times", times)
                    .add("status", autoBean.getStatus())
                    .add("sstore", sstore)
                    .add("ss", switch_ss.isChecked() ? "1" : "0")
                    .add("cp", switch_cp.isChecked() ? "1" : "0")
                    .add("es", switch_es.isChecked() ? "1" : "0")
                    .add("lo", switch_ld.isChecked() ? "1" : "0")
                    .add("wmp", switch_wm.isChecked() ? "1" : "0")
                    .add("iac", switch_os.isChecked() ? "1" : "0")
                    .add("gmkt", switch_gm.isChecked() ? "1" : "0")
                    .add("itp_tmpNo", switch_itp.isChecked() ? "1" : "0")
                    .add("dmType", dmType)
                    .build();
        }


        OkHttpClient client = new OkHttpClient();
        // post(body) makes this a POST with the form-encoded body built above.
        Request request = new Request.Builder()
                .url(url)
                .post(body)
                .addHeader("Content-Type", "application/json")
                .addHeader("Authorization", "Bearer " + _constants.getServerToken(this))
                .build();
        // Logs the encoded form body through Constants.debug before the call is sent.
        Constants.debug(Constants.bodyToString(request));


        SpeedgoApplication.getInstance().okHttpClient.newCall(request)
                .enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, final IOException e) {
                        // A connection failure hides the dialog and toasts the exception message,
                        // leaving the screen open with every choice intact.
                        dismissProgressDialog();
                        e.printStackTrace();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    _constants.showToast(AutoNoOrderActivity.this, e.getMessage());
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                            }
                        });
                    }

                    @Override
                    public void onResponse(Call call, final Response response) throws IOException {
                        // The dialog is hidden first, on every response path, before the outcome
                        // is known.
                        dismissProgressDialog();

                        try {
                            if (response.isSuccessful()) {
                                String json = response.body().string();
                                Constants.debug(json);


                                // An error body goes to errorResponse and returns before either
                                // the success or the failure toast, so this screen shows neither
                                // in that case.
                                if (json.contains("errors")) {
                                    _constants.errorResponse(AutoNoOrderActivity.this, json);
                                    return;
                                }


                                // The success path needs a JSON object body. Any other body
                                // throws, and the screen stays open with a failure toast.
                                final JSONObject jo = new JSONObject(json);


                                // setResult must come before finish for the caller to receive
                                // RESULT_OK; the empty intent carries no extras, so the caller
                                // learns only that the save succeeded.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            _constants.showToast(AutoNoOrderActivity.this, "저장성공했습니다");

                                            Intent intent = new Intent();
                                            setResult(RESULT_OK, intent);
                                            finish();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                });
                            } else {
                                // A non-2xx status gets the generic save-failed toast and the
                                // screen stays open.
                                showSaveFailed();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            // A parse failure, such as a 2xx body that is not a JSON object, is
                            // also reported as a failed save.
                            showSaveFailed();
                        } finally {
                            // Closes the response on every path, including the early return on an
                            // error body.
                            response.close();
                        }
                    }
                });
    }

    /**
     * Callers run on an OkHttp worker thread, so the failure toast is posted to the UI thread.
     */
    private void showSaveFailed() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                _constants.showToast(AutoNoOrderActivity.this, "저장실패했습니다");
            }
        });
    }

    /**
     * Replaces the default back handling, which would finish the activity, with the discard
     * prompt; super is never called, so leaving by back always goes through the prompt's OK.
     * Gravity.BOTTOM with zero offsets pins the prompt to the bottom edge, and the window is
     * dimmed until it closes.
     */
    @Override
    public void onBackPressed() {
        pwAlert.showAtLocation(image_button_back, Gravity.BOTTOM, 0, 0);
        setBackgroundAlpha(0.5f);
    }
}
