/*
 * Lets the user create or edit one automatic job schedule (order collection, delivery-status
 * updates, sold-out, restock, price changes, inquiry collection, or product cleanup) and send it
 * to the server. The activity is opened with a type code and, when an existing setting is edited,
 * an AutoBean. onCreate copies that bean into string fields and labels, then builds four bottom
 * popups that edit cycles, the monitoring period, the selected store and the leave confirmation.
 * It then fetches the account configuration, and setData uses it to fill the marketplace switches,
 * the store labels and the ES account list. The save button checks that a cycle, a time and, for
 * types 9 and 10, a period are set, then setAuto posts the string fields and switch states and
 * finishes with RESULT_OK. The popups write the same string fields that setAuto sends, so the
 * labels on screen and the submitted values change together.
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
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.meldanor.speedgo.AppActivity;
import com.meldanor.speedgo.Constants;
import com.meldanor.speedgo.R;
import com.meldanor.speedgo.SpeedgoApplication;
import com.meldanor.speedgo.base.adapter.BaseAdapter;
import com.meldanor.speedgo.base.bean.AutoTimeBean;
import com.meldanor.speedgo.base.bean.SimpleListBean;
import com.meldanor.speedgo.base.dialog.AutoTimeDialog;
import com.meldanor.speedgo.bean.AutoBean;
import com.meldanor.speedgo.customview.CustomProgressDialog;
import com.meldanor.speedgo.logic.send.bean.ConfigBean;
import com.meldanor.speedgo.logic.send.dialog.EsListDialog;
import com.meldanor.speedgo.utils.HttpUtils;
import com.meldanor.speedgo.utils.LogUtils;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class AutoSettingActivity extends AppActivity implements View.OnClickListener, PopupWindow.OnDismissListener {
    /**
     * Shared Constants singleton used for toasts, error handling and the server token.
     */
    private Constants _constants = Constants.getInstance();
    ImageButton image_button_back;
    TextView text_view_title, text_view_save, text_view_msg,text_view_msg2,
            text_view_cycles_type,text_view_times_type,
            text_view_cycles,text_view_times,text_view_sellerId_ss,
            text_view_es_user_id,text_view_dmType;
    SwitchCompat switch_ss, switch_cp, switch_es,switch_ld,switch_wm,switch_os,switch_gm,switch_itp;
    RelativeLayout rl_cycles,rl_times,rl_ss_id,
            rl_es_id,rl_dmType;
    ImageButton image_button_mark;
    CustomProgressDialog progressDialog;
    /**
     * Job type code from the "type" intent extra. The code handles "3" through "10". It is
     * compared with equals before any null check, so the caller must always supply it.
     */
    String type;
    /**
     * Form values in the same string form the server receives. cycles holds comma-joined weekday
     * codes or "31". times holds an hour or "vip30". sstore and estore hold store slot codes, and
     * both default to slot "0".
     */
    String subject = "", times = "", cycles = "",sstore = "0",estore = "0";
    /**
     * Per-marketplace flags taken from an edited AutoBean. setData reads them only when autoBean
     * is non-null, and "1" turns the matching switch on.
     */
    String ss = "", cp = "", es = "",lo="",wmp="",iac="", gmkt = "",itp = "";
    /**
     * The setting being edited, or null for a new one. Null makes setAuto send status "1" without
     * a "no" key, and makes setData take switch states from the server configuration instead.
     */
    AutoBean autoBean;
    /**
     * Full-width bottom popups built once in onCreate. All of them report dismissal to this
     * activity, so the dimmed background is restored.
     */
    private PopupWindow pwCycle,pwSsId, pwDmType;
    private PopupWindow pwAlert;
    /**
     * Monitoring-period code. Only types 9 and 10 require it on save. onCreate presets "1" for
     * those types, and an edited bean may replace it with "".
     */
    String dmType = "";

    /**
     * Dims or restores the whole activity window by setting its alpha. Each popup is shown with
     * 0.5, and onDismiss sets it back to 1.
     */
    public void setBackgroundAlpha(float bgAlpha)
    {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getWindow().setAttributes(lp);
    }

    /**
     * Every PopupWindow here registers this activity as its dismiss listener, so any way a popup
     * closes, whether by button, outside touch or onDestroy, undims the screen.
     */
    @Override
    public void onDismiss() {
        setBackgroundAlpha(1f);
    }

    /**
     * The order of steps matters here. The intent extras and AutoBean fields must be loaded before
     * the setPopupWindow_* calls, because those calls read cycles and dmType to preset their
     * checkboxes and radios. The SS popup must exist before getData, because setData writes into
     * its rows.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_auto_setting);
        // A missing "auto" extra leaves autoBean null, which marks the screen as creating a new
        // setting.
        autoBean = (AutoBean) getIntent().getSerializableExtra("auto");
        type = getIntent().getStringExtra("type");

        text_view_title = findViewById(R.id.text_view_title);
        text_view_save = findViewById(R.id.text_view_save);
        image_button_back = findViewById(R.id.image_button_back);
        text_view_times = findViewById(R.id.text_view_times);
        text_view_cycles= findViewById(R.id.text_view_cycles);
        text_view_times_type = findViewById(R.id.text_view_times_type);
        text_view_cycles_type= findViewById(R.id.text_view_cycles_type);
        text_view_dmType= findViewById(R.id.text_view_dmType);

        switch_ss = findViewById(R.id.switch_ss);
        switch_cp = findViewById(R.id.switch_cp);
        switch_es = findViewById(R.id.switch_es);
        switch_ld = findViewById(R.id.switch_ld);
        switch_wm = findViewById(R.id.switch_wm);
        switch_os = findViewById(R.id.switch_os);
        switch_gm = findViewById(R.id.switch_gm);
        switch_itp = findViewById(R.id.switch_itp);

        rl_ss_id = findViewById(R.id.rl_ss_id);
        rl_es_id = findViewById(R.id.rl_es_id);
        text_view_sellerId_ss = findViewById(R.id.text_view_sellerId_ss);
        text_view_es_user_id = findViewById(R.id.text_view_es_user_id);
        image_button_mark = findViewById(R.id.image_button_mark);
        text_view_msg = findViewById(R.id.text_view_msg);
        text_view_msg2 = findViewById(R.id.text_view_msg2);
        rl_dmType = findViewById(R.id.rl_dmType);

        rl_cycles = findViewById(R.id.rl_cycles);
        rl_times= findViewById(R.id.rl_times);

        text_view_save.setOnClickListener(this);
        image_button_back.setOnClickListener(this);
        rl_times.setOnClickListener(this);
        rl_cycles.setOnClickListener(this);
        rl_dmType.setOnClickListener(this);
        rl_ss_id.setOnClickListener(this);
        rl_es_id.setOnClickListener(this);
        image_button_mark.setOnClickListener(this);

        // Shows the SS store selector row only while the SS switch is on. This listener also fires
        // when setData checks the switch programmatically, so restored settings reveal the row
        // too.
        switch_ss.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if(b){
                    rl_ss_id.setVisibility(View.VISIBLE);
                } else {
                    rl_ss_id.setVisibility(View.GONE);
                }
            }
        });

        // The same show-and-hide logic applies to the ES account row, driven by the ES switch.
        switch_es.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if(b){
                    rl_es_id.setVisibility(View.VISIBLE);
                } else {
                    rl_es_id.setVisibility(View.GONE);
                }
            }
        });

        // Only the labels and help text depend on the type code. Types 9 and 10 also show the
        // monitoring-period row and start dmType at "1" (the 1-month label). Any other code leaves
        // the layout's default texts in place.
        if(type.equals("3")){
            text_view_title.setText("주문수집");
            text_view_cycles_type.setText("주문수집주기");
            text_view_times_type.setText("주문수집시간");
            text_view_cycles.setText("수집주기를 선택하세요");
            text_view_times.setText("수집시간을 선택하세요");
            text_view_msg.setText("마켓의 신규주문을 자동으로 수집할 시간대를 설정해 보세요");
        } else if(type.equals("4")) {
            text_view_title.setText("배송상태관리");
            text_view_cycles_type.setText("업데이트주기");
            text_view_times_type.setText("업데이트시간");
            text_view_cycles.setText("주기를 선택하세요");
            text_view_times.setText("시간을 선택하세요");
            text_view_msg.setText("공급사로 주문된 상품에 대하여 배송상태를 마켓으로 자동 업데이트 할 시간대를 설정해 보세요");
        } else if(type.equals("5")){
            text_view_title.setText("품절상품관리");
            text_view_cycles_type.setText("업데이트주기");
            text_view_times_type.setText("업데이트시간");
            text_view_cycles.setText("주기를 선택하세요");
            text_view_times.setText("시간을 선택하세요");
            text_view_msg.setText("공급사에서 품절된 상품에 대하여 마켓에서도 자동 품절처리 할 수 있습니다자동으로 품절 처리할 시간대를 설정해 보세요");
        } else if(type.equals("6")){
            text_view_title.setText("재입고상품관리");
            text_view_cycles_type.setText("업데이트주기");
            text_view_times_type.setText("업데이트시간");
            text_view_cycles.setText("주기를 선택하세요");
            text_view_times.setText("시간을 선택하세요");
            text_view_msg.setText("공급사에서 재입고 된 상품에 대하여 마켓에서도 자동 재입고 처리할 수 있습니다 자동으로 재입고 처리할 시간대를 설정해 보세요");
        } else if(type.equals("7")){
            text_view_title.setText("가격변동상품관리");
            text_view_cycles_type.setText("업데이트주기");
            text_view_times_type.setText("업데이트시간");
            text_view_cycles.setText("주기를 선택하세요");
            text_view_times.setText("시간을 선택하세요");
            text_view_msg.setText("공급사에서 가격이 변동된 상품에 대하여 마켓에도 변경된 공급가 및 요율을 기준으로 업데이트 합니다 자동으로 가격변동상품에 대하여 업데이트 할 시간대를 설정해 보세요");
        } else if(type.equals("8")){
            text_view_title.setText("마켓문의수집");
            text_view_cycles_type.setText("수집주기");
            text_view_times_type.setText("수집시간");
            text_view_cycles.setText("수집주기를 선택하세요");
            text_view_times.setText("수집시간을 선택하세요");
            text_view_msg.setText("마켓에서 문의를 수집할 시간대를 설정해 보세요");
        } else if(type.equals("9")){
            text_view_title.setText("주문없는상품관리");
            rl_dmType.setVisibility(View.VISIBLE);
            dmType = "1";
            text_view_dmType.setText("전송일로부터 1개월");
            text_view_cycles_type.setText("상품관리주기");
            text_view_times_type.setText("상품관리시간");
            text_view_cycles.setText("주기를 선택하세요");
            text_view_times.setText("시간을 선택하세요");
            text_view_msg.setText("마켓에서 주문이력이 없는 상품을 자동으로 제거하여 판매 효율성을 높여 보세요");
            text_view_msg2.setText("모니터링기간을 설정하여 해당 기간동안 주문이력이 없는 상품을 삭제할 수 있습니다");
        } else if(type.equals("10")){
            text_view_title.setText("지재권침해상품관리");
            rl_dmType.setVisibility(View.VISIBLE);
            dmType = "1";
            text_view_dmType.setText("전송일로부터 1개월");
            text_view_cycles_type.setText("상품자동삭제주기");
            text_view_times_type.setText("상품자동삭제시간");
            text_view_cycles.setText("주기를 선택하세요");
            text_view_times.setText("시간을 선택하세요");
            text_view_msg.setText("지식재산권 침해상품을 주기적으로 삭제 할 수 있습니다");
            text_view_msg2.setText("모니터링기간을 설정하여 해당 기간동안 상품업데이트이력이 없는 상품을 삭제할 수 있습니다");
        }

        // Restores the saved values into the fields and labels. The switch flags themselves are
        // applied later, in setData, once the configuration arrives.
        if(autoBean!=null) {
            subject = autoBean.getSubject();
            cycles = autoBean.getCycles();
            times = autoBean.getTimes();
            sstore = autoBean.getSstore();
            estore = autoBean.getEstore();
            ss = autoBean.getSs();
            cp = autoBean.getCp();
            es = autoBean.getEs();
            lo = autoBean.getLo();
            wmp = autoBean.getWmp();
            iac = autoBean.getIac();
            gmkt = autoBean.getGmkt();
            itp = autoBean.getItp();

            // A null period from the bean becomes "", so the save check in onClick treats it as
            // unset for types 9 and 10.
            dmType = autoBean.getDmType();
            if(TextUtils.isEmpty(dmType))
                dmType = "";

            // "31" is the every-day choice. Any other value is a comma list of weekday codes 1 to
            // 7 mapped to day labels. For example, "1,3,5" builds ",월,수,금", and the leading comma
            // is then dropped.
            if(cycles.equals("31")){
                text_view_cycles.setText("매일 (월~일)");
            } else {
                String temp = "";
                String temp2 = "";
                String [] str = cycles.split(",");
                for(int i=0;i<str.length;i++){
                    if(str[i].equals("1")){
                        temp += ",월";
                    } else if(str[i].equals("2")){
                        temp += ",화";
                    } else if(str[i].equals("3")){
                        temp += ",수";
                    } else if(str[i].equals("4")){
                        temp += ",목";
                    } else if(str[i].equals("5")){
                        temp += ",금";
                    } else if(str[i].equals("6")){
                        temp += ",토";
                    } else if(str[i].equals("7")){
                        temp += ",일";
                    }
                }
                // Each matched code adds a leading comma, so substring(1) removes only the first
                // separator.
                temp2 = temp.substring(1);
                text_view_cycles.setText("매주 "+temp2);
            }

            // Formats the stored hour. "vip30" gets its own label, and numbers under 10 are
            // zero-padded, so "7" becomes "07시~" and "14" becomes "14시~". A value that parseInt
            // rejects lands in the catch block and is shown as it is with the suffix.
            try {
                if (times.equals("vip30")){
                    text_view_times.setText("자동수집(10~30분간격)");
                } else if(Integer.parseInt(times) < 10){
                    text_view_times.setText("0" + times+ "시~");
                } else {
                    text_view_times.setText(times+ "시~");
                }
            } catch (Exception e){
                e.printStackTrace();
                text_view_times.setText(times + "시~");
            }


        }

        // The popups capture views and the current field values when they are built, so they must
        // run after the values above are loaded. getData runs last because its result fills views
        // that these methods create.
        setPopupWindow_cycle();
        setPopupWindow_dmType();
        setPopupWindow_alert();
        setPopupWindow_SsId();
        getData();
    }

    /**
     * Routes all clicks registered in onCreate. Each popup dims the window when it opens, and
     * onDismiss undims it.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.text_view_save: {
                // Validation runs in order: cycle, then time, then the monitoring period, which is
                // checked only for types 9 and 10. Only the first missing item is reported, and
                // nothing is sent until all are present.
                if(TextUtils.isEmpty(cycles)){
                    _constants.showToast(this,"주기를 선택해주세요");
                } else if(TextUtils.isEmpty(times)){
                    _constants.showToast(this,"시간을 선택해주세요");
                } else {
                    if((type.equals("9")||type.equals("10"))&&TextUtils.isEmpty(dmType)){
                        _constants.showToast(this,"모니터링기간을 선택해주세요");
                    } else {
                        setAuto();
                    }
                }
            }
            break;
            // Back does not leave the screen directly. It opens the confirmation popup, whose OK
            // button calls finish.
            case R.id.image_button_back: {
                pwAlert.showAtLocation(image_button_back, Gravity.BOTTOM, 0, 0);
                setBackgroundAlpha(0.5f);
            }
            break;
            // Toggles the second help text. For types other than 9 and 10 that text keeps whatever
            // the layout provides.
            case R.id.image_button_mark: {
                if(text_view_msg2.getVisibility()==View.VISIBLE){
                    text_view_msg2.setVisibility(View.GONE);
                } else {
                    text_view_msg2.setVisibility(View.VISIBLE);
                }
            }
            break;
            // Builds the extra entries for the time picker. Order collection (3) and inquiry
            // collection (8) get an extra "vip30" choice. Other types pass an empty list.
            case R.id.rl_times: {
                List<AutoTimeBean> list = new ArrayList<>();
                if(type.equals("3")||type.equals("8")) {
                    AutoTimeBean m = new AutoTimeBean("자동수집(10~30분간격)", "vip30");
                    m.setRes_image_id(R.drawable.icon_n62);
                    m.setKey("vip");
                    m.setColor(null);
                    list.add(m);
                }

                // The dialog receives the current times value, and its callback returns both the
                // display text and the stored value. The value goes into times, and the text
                // replaces the label.
                AutoTimeDialog dialog = new AutoTimeDialog(getCurrFragmentManager(),list);
                dialog.show(times, (s, times1) -> {
                    times = times1;
                    text_view_times.setText(s);
                });
            }
            break;
            case R.id.rl_cycles: {
                pwCycle.showAtLocation(text_view_cycles, Gravity.BOTTOM, 0, 0);
                setBackgroundAlpha(0.5f);
            }
            break;
            case R.id.rl_dmType: {
                pwDmType.showAtLocation(text_view_dmType, Gravity.BOTTOM, 0, 0);
                setBackgroundAlpha(0.5f);
            }
            break;
            case R.id.rl_ss_id: {
                pwSsId.showAtLocation(rl_ss_id, Gravity.BOTTOM, 0, 0);
                setBackgroundAlpha(0.5f);
            }
            break;
            // esListDialog is created only in setData, so taps before the configuration has
            // loaded, or after setData failed, do nothing.
            case R.id.rl_es_id: {
                if (esListDialog != null)
                    esListDialog.show();
            }
            break;
        }
    }

    /**
     * Creates the progress dialog lazily and reuses it. getData2 and setAuto2 use it, while
     * getData and setAuto use showLoading and hideLoading instead.
     */
    private void showProgressDialog() {
        if (progressDialog == null) {
            progressDialog = new CustomProgressDialog(this);
            progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            progressDialog.setCancelable(false); // 로딩창 종료를 막음
        }
        progressDialog.show();
    }

    /**
     * Hides the progress dialog only if it was created and is visible, so calling it without a
     * matching show is harmless.
     */
    private void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Dismisses the popups and the progress dialog before the window goes away. All four popups
     * were created in onCreate, so none of these references is null here.
     */
    @Override
    public void onDestroy() {
        dismissProgressDialog();
        pwAlert.dismiss();
        pwCycle.dismiss();
        pwDmType.dismiss();
        pwSsId.dismiss();
        super.onDestroy();
    }


    /**
     * Overrides the system back action so it opens the same leave confirmation as the toolbar back
     * button.
     */
    @Override
    public void onBackPressed() {
        pwAlert.showAtLocation(image_button_back, Gravity.BOTTOM, 0, 0);
        setBackgroundAlpha(0.5f);
    }

    /**
     * Builds the cycle popup. It has an every-day box (31) and seven weekday boxes, presets them
     * from cycles when editing, keeps the two kinds mutually exclusive and writes the result back
     * to cycles and its label on OK.
     */
    void setPopupWindow_cycle() {
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View v = inflater.inflate(R.layout.pop_auto_cycle, null);

        // Passing true makes the popup focusable, so it takes touches and the back key while open.
        // The explicit width then stretches it to the full screen width.
        pwCycle = new PopupWindow(v, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, true);
        pwCycle.setWidth(getResources().getDisplayMetrics().widthPixels);
        pwCycle.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        pwCycle.setAnimationStyle(R.style.popWindowAnimation);
        pwCycle.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // A background drawable is set together with outside-touch, so tapping outside closes the
        // popup and triggers onDismiss.
        pwCycle.setOutsideTouchable(true);
        pwCycle.setFocusable(true);
        pwCycle.setOnDismissListener(this);

        TextView text_view_ok = v.findViewById(R.id.text_view_ok);
        ImageButton image_button_close = v.findViewById(R.id.image_button_close);
        CheckBox checkbox_31 = v.findViewById(R.id.checkbox_31);
        CheckBox checkbox_1 = v.findViewById(R.id.checkbox_1);
        CheckBox checkbox_2 = v.findViewById(R.id.checkbox_2);
        CheckBox checkbox_3 = v.findViewById(R.id.checkbox_3);
        CheckBox checkbox_4 = v.findViewById(R.id.checkbox_4);
        CheckBox checkbox_5 = v.findViewById(R.id.checkbox_5);
        CheckBox checkbox_6 = v.findViewById(R.id.checkbox_6);
        CheckBox checkbox_7 = v.findViewById(R.id.checkbox_7);

        TextView text_view_title = v.findViewById(R.id.text_view_title);

        // The preset runs only when editing, and it uses the same codes as onCreate: "31" checks
        // the every-day box, and each listed code from 1 to 7 checks its weekday box.
        if(autoBean!=null) {
            if (cycles.equals("31")) {
                checkbox_31.setChecked(true);
            } else {
                String[] str = cycles.split(",");
                for (int i = 0; i < str.length; i++) {
                    if (str[i].equals("1")) {
                        checkbox_1.setChecked(true);
                    } else if (str[i].equals("2")) {
                        checkbox_2.setChecked(true);
                    } else if (str[i].equals("3")) {
                        checkbox_3.setChecked(true);
                    } else if (str[i].equals("4")) {
                        checkbox_4.setChecked(true);
                    } else if (str[i].equals("5")) {
                        checkbox_5.setChecked(true);
                    } else if (str[i].equals("6")) {
                        checkbox_6.setChecked(true);
                    } else if (str[i].equals("7")) {
                        checkbox_7.setChecked(true);
                    }
                }
            }
        }

        // Checking every-day clears all weekday boxes. Unchecking it leaves them alone.
        checkbox_31.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(checkbox_31.isChecked()){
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

        // Checking any single weekday clears every-day. The other six weekday listeners below do
        // the same, so the two kinds stay exclusive through clicks.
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

        // With nothing checked, OK shows a toast and keeps the popup open, and cycles keeps its
        // previous value.
        text_view_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(!checkbox_1.isChecked()&&!checkbox_2.isChecked()&&!checkbox_3.isChecked()
                    &&!checkbox_4.isChecked()&&!checkbox_5.isChecked()&&!checkbox_6.isChecked()
                    &&!checkbox_7.isChecked()&&!checkbox_31.isChecked()){
                    _constants.showToast(getCurrContext(),"주기를 선택해주세요");
                } else {
                    // Weekday codes are appended in fixed order 1 to 7, whatever order they were
                    // clicked in. For example, boxes 2 and 5 give ",2,5", which trims to "2,5"
                    // with the label "매주 화,금".
                    cycles = "";
                    String temp = "";
                    if(checkbox_1.isChecked()) {
                        cycles = cycles + ",1";
                        temp += ",월";
                    }
                    if(checkbox_2.isChecked()) {
                        cycles = cycles + ",2";
                        temp += ",화";
                    }
                    if(checkbox_3.isChecked()) {
                        cycles = cycles + ",3";
                        temp += ",수";
                    }
                    if(checkbox_4.isChecked()) {
                        cycles = cycles + ",4";
                        temp += ",목";
                    }
                    if(checkbox_5.isChecked()) {
                        cycles = cycles + ",5";
                        temp += ",금";
                    }
                    if(checkbox_6.isChecked()) {
                        cycles = cycles + ",6";
                        temp += ",토";
                    }
                    if(checkbox_7.isChecked()) {
                        cycles = cycles + ",7";
                        temp += ",일";
                    }

                    if(!TextUtils.isEmpty(cycles)) {
                        cycles = cycles.substring(1);
                        temp = temp.substring(1);
                        text_view_cycles.setText("매주 "+temp);
                    }

                    // Every-day is checked last, so if it is set it overrides the weekday list
                    // with "31" and the every-day label.
                    if(checkbox_31.isChecked()){
                        cycles = "31";
                        text_view_cycles.setText("매일 (월~일)");
                    }

                    pwCycle.dismiss();
                }
            }
        });

        image_button_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pwCycle.dismiss();
            }
        });
    }

    /**
     * Builds the monitoring-period popup of six radio buttons. The value codes do not follow the
     * durations: "1", "2" and "3" are 1, 2 and 3 months, "4" is 6 months, "5" is 1 year and "6" is
     * 1 week, as their labels show.
     */
    void setPopupWindow_dmType() {
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View v = inflater.inflate(R.layout.pop_auto_dm_type, null);

        pwDmType = new PopupWindow(v, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, true);
        pwDmType.setWidth(getResources().getDisplayMetrics().widthPixels);
        pwDmType.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        pwDmType.setAnimationStyle(R.style.popWindowAnimation);
        pwDmType.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        pwDmType.setOutsideTouchable(true);
        pwDmType.setFocusable(true);
        pwDmType.setOnDismissListener(this);

        TextView text_view_ok = v.findViewById(R.id.text_view_ok);
        ImageButton image_button_close = v.findViewById(R.id.image_button_close);
        RadioButton rb_1 = v.findViewById(R.id.rb_1);
        RadioButton rb_2 = v.findViewById(R.id.rb_2);
        RadioButton rb_3 = v.findViewById(R.id.rb_3);
        RadioButton rb_4 = v.findViewById(R.id.rb_4);
        RadioButton rb_5 = v.findViewById(R.id.rb_5);
        RadioButton rb_6 = v.findViewById(R.id.rb_6);

        // When editing, the saved code checks its radio and resets the label. An empty or unknown
        // code checks none, and the label keeps the default set in onCreate.
        if(autoBean!=null) {
            if(dmType.equals("1")){
                rb_1.setChecked(true);
                text_view_dmType.setText("전송일로부터 1개월");
            } else if(dmType.equals("2")){
                rb_2.setChecked(true);
                text_view_dmType.setText("전송일로부터 2개월");
            } else if(dmType.equals("3")){
                rb_3.setChecked(true);
                text_view_dmType.setText("전송일로부터 3개월");
            } else if(dmType.equals("4")){
                rb_4.setChecked(true);
                text_view_dmType.setText("전송일로부터 6개월");
            } else if(dmType.equals("5")){
                rb_5.setChecked(true);
                text_view_dmType.setText("전송일로부터 1년");
            } else if(dmType.equals("6")){
                rb_6.setChecked(true);
                text_view_dmType.setText("전송일로부터 1주일");
            }
        } else {
            // A new setting starts on the first radio, matching the dmType "1" preset in onCreate.
            rb_1.setChecked(true);
        }

        // Each radio's click clears the other five, so clicking keeps exactly one selected.
        rb_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rb_2.setChecked(false);
                rb_3.setChecked(false);
                rb_4.setChecked(false);
                rb_5.setChecked(false);
                rb_6.setChecked(false);
            }
        });

        rb_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rb_1.setChecked(false);
                rb_3.setChecked(false);
                rb_4.setChecked(false);
                rb_5.setChecked(false);
                rb_6.setChecked(false);
            }
        });

        rb_3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rb_1.setChecked(false);
                rb_2.setChecked(false);
                rb_4.setChecked(false);
                rb_5.setChecked(false);
                rb_6.setChecked(false);
            }
        });

        rb_4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rb_1.setChecked(false);
                rb_2.setChecked(false);
                rb_3.setChecked(false);
                rb_5.setChecked(false);
                rb_6.setChecked(false);
            }
        });

        rb_5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rb_1.setChecked(false);
                rb_2.setChecked(false);
                rb_3.setChecked(false);
                rb_4.setChecked(false);
                rb_6.setChecked(false);
            }
        });

        rb_6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rb_1.setChecked(false);
                rb_2.setChecked(false);
                rb_3.setChecked(false);
                rb_4.setChecked(false);
                rb_5.setChecked(false);
            }
        });

        // Copies the checked radio's code and label into dmType and the row. If none is checked,
        // dmType stays unchanged, and the popup closes either way.
        text_view_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(rb_1.isChecked()){
                    dmType = "1";
                    text_view_dmType.setText("전송일로부터 1개월");
                } else if(rb_2.isChecked()){
                    dmType = "2";
                    text_view_dmType.setText("전송일로부터 2개월");
                } else if(rb_3.isChecked()){
                    dmType = "3";
                    text_view_dmType.setText("전송일로부터 3개월");
                } else if(rb_4.isChecked()){
                    dmType = "4";
                    text_view_dmType.setText("전송일로부터 6개월");
                } else if(rb_5.isChecked()){
                    dmType = "5";
                    text_view_dmType.setText("전송일로부터 1년");
                } else if(rb_6.isChecked()){
                    dmType= "6";
                    text_view_dmType.setText("전송일로부터 1주일");
                }
                pwDmType.dismiss();
            }
        });

        image_button_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pwDmType.dismiss();
            }
        });
    }

    /**
     * Builds the store picker with five rows. setData fills the row texts once the configuration
     * loads.
     */
    void setPopupWindow_SsId(){
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The inflated view and row TextViews are kept in fields because setData writes the store
        // IDs into them after the network call.
        vSsId = inflater.inflate(R.layout.pop_ss_id, null);

        pwSsId = new PopupWindow(vSsId, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, true);
        pwSsId.setWidth(getResources().getDisplayMetrics().widthPixels);
        pwSsId.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        pwSsId.setAnimationStyle(R.style.popWindowAnimation);
        pwSsId.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        pwSsId.setOutsideTouchable(true);
        pwSsId.setFocusable(true);
        pwSsId.setOnDismissListener(this);

        ImageButton image_button_close = vSsId.findViewById(R.id.image_button_close);
        text_view_apiSellerId = vSsId.findViewById(R.id.text_view_apiSellerId);
        text_view_apiSellerId2 = vSsId.findViewById(R.id.text_view_apiSellerId2);
        text_view_apiSellerId3 = vSsId.findViewById(R.id.text_view_apiSellerId3);
        text_view_apiSellerId4 = vSsId.findViewById(R.id.text_view_apiSellerId4);
        text_view_apiSellerId5 = vSsId.findViewById(R.id.text_view_apiSellerId5);

        image_button_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pwSsId.dismiss();
            }
        });

        // Rows are tappable only once they hold text, so empty slots neither close the popup nor
        // change the selection.
        text_view_apiSellerId.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(TextUtils.isEmpty(text_view_apiSellerId.getText()))
                    return;
                pwSsId.dismiss();
                text_view_sellerId_ss.setText(text_view_apiSellerId.getText().toString());
                // The first row maps to slot "0", and the others map to "2" through "5". The same
                // codes are read back in setData to pick the label.
                sstore = "0";
            }
        });

        text_view_apiSellerId2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(TextUtils.isEmpty(text_view_apiSellerId2.getText()))
                    return;
                pwSsId.dismiss();
                text_view_sellerId_ss.setText(text_view_apiSellerId2.getText().toString());
                sstore = "2";
            }
        });

        text_view_apiSellerId3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(TextUtils.isEmpty(text_view_apiSellerId3.getText()))
                    return;
                pwSsId.dismiss();
                text_view_sellerId_ss.setText(text_view_apiSellerId3.getText().toString());
                sstore = "3";
            }
        });

        text_view_apiSellerId4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(TextUtils.isEmpty(text_view_apiSellerId4.getText()))
                    return;
                pwSsId.dismiss();
                text_view_sellerId_ss.setText(text_view_apiSellerId4.getText().toString());
                sstore = "4";
            }
        });

        text_view_apiSellerId5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(TextUtils.isEmpty(text_view_apiSellerId5.getText()))
                    return;
                pwSsId.dismiss();
                text_view_sellerId_ss.setText(text_view_apiSellerId5.getText().toString());
                sstore = "5";
            }
        });
    }

    /**
     * Builds the leave-confirmation popup used by both back paths. OK finishes the activity, and
     * cancel or close only hides the popup.
     */
    void setPopupWindow_alert() {
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        vAlert = inflater.inflate(R.layout.pop_alert, null);

        pwAlert = new PopupWindow(vAlert, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, true);
        pwAlert.setWidth(getResources().getDisplayMetrics().widthPixels);
        pwAlert.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        pwAlert.setAnimationStyle(R.style.popWindowAnimation);
        pwAlert.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        pwAlert.setOutsideTouchable(true);
        pwAlert.setFocusable(true);
        pwAlert.setOnDismissListener(this);

        text_view_ok = vAlert.findViewById(R.id.text_view_ok);
        TextView text_view_cancel = vAlert.findViewById(R.id.text_view_cancel);
        text_view_msg_ = vAlert.findViewById(R.id.text_view_msg);
        ImageButton image_button_close = vAlert.findViewById(R.id.image_button_close);

        // In the first sentence, characters from index 6 up to but not including 14 are colored
        // red, which is the part after the first word and its space.
        SpannableString spannableString = new SpannableString("정보입력을 취소하겠습니까?\n입력한 정보는 저장되지 않습니다");
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#DC1010"));
        // SPAN_EXCLUSIVE_INCLUSIVE makes the color spread to text inserted right after index 14
        // but not before index 6. Here the text never changes after it is set.
        spannableString.setSpan(foregroundColorSpan, 6, 14, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        text_view_msg_.setText(spannableString);
        text_view_cancel.setText("취소");

        // finish is called before dismiss. The dismiss still runs and restores the window alpha
        // while the activity closes.
        text_view_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
                pwAlert.dismiss();
            }
        });

        text_view_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pwAlert.dismiss();
            }
        });

        image_button_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pwAlert.dismiss();
            }
        });

    }

    /**
     * Created in setData from the configured ES accounts, and null until then.
     */
    EsListDialog esListDialog;
    /**
     * Rows of the store picker and views of the alert popup, assigned when those popups are built.
     */
    TextView text_view_apiSellerId,text_view_apiSellerId2,
            text_view_apiSellerId3,text_view_apiSellerId4,text_view_apiSellerId5,
            text_view_ok,text_view_msg_;
    private View vSsId,vAlert;

    /**
     * Loads the account configuration and hands it to setData. The loading indicator is hidden
     * first in both callbacks, so it clears on error and on failure alike.
     */
    void getData() {

        showLoading();
        HttpUtils.get("https://api.example/api/v1/getConfig", null, new HttpUtils.OnHttpListener() {
            @Override
            public void onResponse(Call call, Response response, JSONObject jo, String responseString) throws JSONException {
                hideLoading();
                // When the helper reports an error for the body, it stops here and leaves the
                // switches and store labels in their current state.
                if (HttpUtils.hasError(getCurrContext(),responseString)) return;
                // Gson maps the whole response body onto ConfigBean. Keys that the body lacks
                // leave the matching getters returning null.
                setData(new Gson().fromJson(responseString, ConfigBean.class));
            }

            @Override
            public void onFailure(Call call, IOException e) {
                hideLoading();

            }
        });
    }

    /**
     * Applies the configuration to the form. An edited setting keeps its own switch flags and
     * store slots, and only the slot names are looked up. A new setting takes switch states and
     * default slots from the configuration. The store rows and the ES list are filled in both
     * cases.
     */
    void setData(ConfigBean configBean){
        try {
            // Editing branch. A switch is turned on only when its saved flag is "1", and is never
            // turned off here, so any other flag leaves the switch as the layout set it.
            if (autoBean != null) {
                if (ss.equals("1")) {
                    switch_ss.setChecked(true);
                }
                if (cp.equals("1")) {
                    switch_cp.setChecked(true);
                }
                if (es.equals("1")) {
                    switch_es.setChecked(true);
                }
                if (lo.equals("1")) {
                    switch_ld.setChecked(true);
                }
                if (wmp.equals("1")) {
                    switch_wm.setChecked(true);
                }
                if (iac.equals("1")) {
                    switch_os.setChecked(true);
                }
                if (gmkt.equals("1")) {
                    switch_gm.setChecked(true);
                }
                if (itp.equals("1")) {
                    switch_itp.setChecked(true);
                }

                // Shows the name of the saved SS slot. Slot "0" reads getSsShopID, and "2" to "5"
                // read the numbered IDs. An unknown code leaves the label unchanged.
                if(sstore.equals("0")){
                    text_view_sellerId_ss.setText(configBean.getSs().getSsShopID());
                } else if(sstore.equals("2")) {
                    text_view_sellerId_ss.setText(configBean.getSs().getSsShopID2());
                } else if(sstore.equals("3")) {
                    text_view_sellerId_ss.setText(configBean.getSs().getSsShopID3());
                } else if(sstore.equals("4")) {
                    text_view_sellerId_ss.setText(configBean.getSs().getSsShopID4());
                } else if(sstore.equals("5")) {
                    text_view_sellerId_ss.setText(configBean.getSs().getSsShopID5());
                }

                // An empty estore skips the lookup. Codes "0", "2", "3" and "4" select the
                // matching ES user ID.
                if(!TextUtils.isEmpty(estore)) {
                    if (estore.equals("0")) {
                        text_view_es_user_id.setText(configBean.getEs().getEsUserId());
                    } else if (estore.equals("2")) {
                        text_view_es_user_id.setText(configBean.getEs().getEsUserId2());
                    } else if (estore.equals("3")) {
                        text_view_es_user_id.setText(configBean.getEs().getEsUserId3());
                    } else if (estore.equals("4")) {
                        text_view_es_user_id.setText(configBean.getEs().getEsUserId4());
                    }
                }
            } else {

                // New-setting branch. Each switch mirrors the matching configuration flag, with
                // "1" meaning on and anything else off, so both states are set explicitly here.
                if(configBean.getSsSwitch().equals("1")) {
                    switch_ss.setChecked(true);
                } else {
                    switch_ss.setChecked(false);
                }

                if(configBean.getCpSwitch().equals("1")) {
                    switch_cp.setChecked(true);
                } else {
                    switch_cp.setChecked(false);
                }

                if(configBean.getEsSwitch().equals("1")) {
                    switch_es.setChecked(true);
                } else {
                    switch_es.setChecked(false);
                }

                if(configBean.getLoSwitch().equals("1")) {
                    switch_ld.setChecked(true);
                } else {
                    switch_ld.setChecked(false);
                }

                if(configBean.getWmpSwitch().equals("1")) {
                    switch_wm.setChecked(true);
                } else {
                    switch_wm.setChecked(false);
                }

                if(configBean.getIacSwitch().equals("1")) {
                    switch_os.setChecked(true);
                } else {
                    switch_os.setChecked(false);
                }

                if(configBean.getGmktSwitch().equals("1")) {
                    switch_gm.setChecked(true);
                } else {
                    switch_gm.setChecked(false);
                }

                if(configBean.getItpSwitch().equals("1")) {
                    switch_itp.setChecked(true);
                } else {
                    switch_itp.setChecked(false);
                }


                // The configuration's chosen SS slot sets both the label and sstore. For example,
                // ssIDChk "3" shows getSsShopID3 and sets sstore "3".
                if (!TextUtils.isEmpty(configBean.getSs().getSsIDChk())) {
                    if (configBean.getSs().getSsIDChk().equals("0")) {
                        text_view_sellerId_ss.setText(configBean.getSs().getSsShopID());
                        sstore = "0";
                    } else if (configBean.getSs().getSsIDChk().equals("2")) {
                        text_view_sellerId_ss.setText(configBean.getSs().getSsShopID2());
                        sstore = "2";
                    } else if (configBean.getSs().getSsIDChk().equals("3")) {
                        text_view_sellerId_ss.setText(configBean.getSs().getSsShopID3());
                        sstore = "3";
                    } else if (configBean.getSs().getSsIDChk().equals("4")) {
                        text_view_sellerId_ss.setText(configBean.getSs().getSsShopID4());
                        sstore = "4";
                    } else if (configBean.getSs().getSsIDChk().equals("5")) {
                        text_view_sellerId_ss.setText(configBean.getSs().getSsShopID5());
                        sstore = "5";
                    }
                } else {
                    // With no chosen slot in the configuration, the label shows getApiSellerId,
                    // and slot "0" is used for saving.
                    text_view_sellerId_ss.setText(configBean.getSs().getApiSellerId());
                    sstore = "0";
                }

                if (!TextUtils.isEmpty(configBean.getEs().getEsIDChk())) {
                    if (configBean.getEs().getEsIDChk().equals("0")) {
                        text_view_es_user_id.setText(configBean.getEs().getEsUserId());
                    } else if (configBean.getEs().getEsIDChk().equals("2")) {
                        text_view_es_user_id.setText(configBean.getEs().getEsUserId2());
                    } else if (configBean.getEs().getEsIDChk().equals("3")) {
                        text_view_es_user_id.setText(configBean.getEs().getEsUserId3());
                    } else if (configBean.getEs().getEsIDChk().equals("4")) {
                        text_view_es_user_id.setText(configBean.getEs().getEsUserId4());
                    }
                    // estore takes the configured code as given, including a code that matched
                    // none of the label branches above.
                    estore = configBean.getEs().getEsIDChk();
                } else {
                    text_view_es_user_id.setText(configBean.getEs().getEsUserId());
                    estore = "0";
                }
            }

            // Fills the five picker rows, whichever branch ran. Rows whose ID is empty stay
            // untappable because of the guard in setPopupWindow_SsId.
            text_view_apiSellerId.setText(configBean.getSs().getSsShopID());
            text_view_apiSellerId2.setText(configBean.getSs().getSsShopID2());
            text_view_apiSellerId3.setText(configBean.getSs().getSsShopID3());
            text_view_apiSellerId4.setText(configBean.getSs().getSsShopID4());
            text_view_apiSellerId5.setText(configBean.getSs().getSsShopID5());

            // Only non-empty ES user IDs are listed, each paired with its slot code. For example,
            // if only the first and third are set, the list holds two items, with values "0" and
            // "3", at positions 0 and 1.
            List<SimpleListBean> list = new ArrayList<>();
            if(!TextUtils.isEmpty(configBean.getEs().getEsUserId()))
                list.add(new SimpleListBean(configBean.getEs().getEsUserId(),"0"));
            if(!TextUtils.isEmpty(configBean.getEs().getEsUserId2()))
                list.add(new SimpleListBean(configBean.getEs().getEsUserId2(),"2"));
            if(!TextUtils.isEmpty(configBean.getEs().getEsUserId3()))
                list.add(new SimpleListBean(configBean.getEs().getEsUserId3(),"3"));
            if(!TextUtils.isEmpty(configBean.getEs().getEsUserId4()))
                list.add(new SimpleListBean(configBean.getEs().getEsUserId4(),"4"));

            esListDialog = new EsListDialog(getCurrFragmentManager(),list);
            // Picking an ES account closes the dialog and copies the item's title to the label and
            // its value to estore, which setAuto then sends.
            esListDialog.getAdapter().setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View rv, int position) {
                    esListDialog.dismiss();
                    SimpleListBean data = esListDialog.getAdapter().getItem(position);
                    text_view_es_user_id.setText(data.title);
                    estore = data.value;
                }
            });

        }catch (Exception e){
            // Any exception in the method, such as a null nested object in the configuration, is
            // logged and stops the remaining steps, so the picker rows or the ES dialog may stay
            // unset.
            e.printStackTrace();
            LogUtils.error(tag,e.getMessage());
        }
    }

    /**
     * Fetches the same configuration with a direct OkHttp call and parses it by hand with
     * org.json. It shows store names from the apiSellerId fields rather than the ssShopID fields
     * that setData uses.
     */
    private void getData2() {
        showProgressDialog();

        // The URL is parsed and rebuilt without adding query parameters, so it only goes through
        // HttpUrl and is logged.
        HttpUrl.Builder httpBuider = HttpUrl.parse("https://api.example/api/v1/getConfig").newBuilder();
        String url = httpBuider.build().toString();
        Constants.debug(url);

        OkHttpClient client = new OkHttpClient();
        // The bearer token comes from Constants for each request. The call itself goes through the
        // application's shared OkHttpClient.
        Request request = new Request.Builder()
                .url(url)
                .addHeader("Content-Type", "application/json")
                .addHeader("Authorization", "Bearer " + _constants.getServerToken(getCurrContext()))
                .build();

        SpeedgoApplication.getInstance().okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                dismissProgressDialog();
                e.printStackTrace();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            _constants.showToast(getCurrContext(),e.getMessage());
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
                    // Only 2xx responses are handled. Any other status closes the progress dialog
                    // and changes nothing else.
                    if (response.isSuccessful()) {
                        String res = response.body().string();
                        // A body containing the text "errors" anywhere goes to the error handler
                        // instead of being parsed.
                        if(res.contains("errors")) {
                            _constants.errorResponse(getCurrContext(),res);
                            return;
                        }
                        // getString and getJSONObject throw on a missing key, so one absent field
                        // skips the whole UI update through the outer catch.
                        JSONObject obj = new JSONObject(res);

                        String dmm_id = obj.getString("dmm_id");
                        String dmm_key = obj.getString("dmm_key");

                        final String ssSwitch = obj.getString("ssSwitch");
                        final String cpSwitch = obj.getString("cpSwitch");
                        final String esSwitch = obj.getString("esSwitch");

                        String sgSwitch = obj.getString("sgSwitch");
                        final String loSwitch = obj.getString("loSwitch");
                        final String wmpSwitch = obj.getString("wmpSwitch");
                        final String iacSwitch = obj.getString("iacSwitch");
                        final String gmktSwitch = obj.getString("gmktSwitch");
                        final String itpSwitch = obj.getString("itpSwitch");

                        JSONObject ss = obj.getJSONObject("ss");
                        String ssIDChk = ss.getString("ssIDChk");
                        String ssShopID = ss.getString("ssShopID");
                        final String apiSellerId = ss.getString("apiSellerId");
                        String sstoreID = ss.getString("sstoreID");
                        String ssShopID2 = ss.getString("ssShopID2");
                        final String apiSellerId2 = ss.getString("apiSellerId2");
                        String sstoreID2 = ss.getString("sstoreID2");
                        String ssShopID3 = ss.getString("ssShopID3");
                        final String apiSellerId3 = ss.getString("apiSellerId3");
                        String sstoreID3 = ss.getString("sstoreID3");
                        String ssShopID4 = ss.getString("ssShopID4");
                        final String apiSellerId4 = ss.getString("apiSellerId4");
                        String sstoreID4 = ss.getString("sstoreID4");
                        String ssShopID5 = ss.getString("ssShopID5");
                        final String apiSellerId5 = ss.getString("apiSellerId5");
                        String sstoreID5 = ss.getString("sstoreID5");

                        JSONObject cp = obj.getJSONObject("cp");
                        String cpVendorId = cp.getString("cpVendorId");
                        String cpAccessKey = cp.getString("cpAccessKey");
                        String cpSecretKey = cp.getString("cpSecretKey");
                        String cpVendorUserId = cp.getString("cpVendorUserId");

                        JSONObject es = obj.getJSONObject("es");
                        String esUserId = es.getString("esUserId");
                        String esApiKey = es.getString("esApiKey");
                        String esType = es.getString("esType");

                        JSONObject lo = obj.getJSONObject("lo");
                        String loTrNo = lo.getString("loTrNo");
                        String loAdminAppKey = lo.getString("loAdminAppKey");

                        JSONObject wmp = obj.getJSONObject("wmp");
                        String wmpId = wmp.getString("wmp_partner_id");
                        String wmpKey = wmp.getString("wmp_partner_key");

                        JSONObject iac = obj.getJSONObject("iac");
                        String auctionId = iac.getString("auctionId");

                        JSONObject gmkt = obj.getJSONObject("gmkt");
                        String gmarketId = gmkt.getString("gmarketId");

                        // The values were read on the network thread, and the view updates are
                        // posted to the main thread.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    if (autoBean != null) {
                                        // The local JSONObjects named ss, cp, es, lo, wmp, iac and
                                        // gmkt hide the activity's flag fields, so those flags are
                                        // read through AutoSettingActivity.this. itp has no local
                                        // of the same name, so it is read plainly.
                                        if (AutoSettingActivity.this.ss.equals("1")) {
                                            switch_ss.setChecked(true);
                                        }
                                        if (AutoSettingActivity.this.cp.equals("1")) {
                                            switch_cp.setChecked(true);
                                        }
                                        if (AutoSettingActivity.this.es.equals("1")) {
                                            switch_es.setChecked(true);
                                        }
                                        if (AutoSettingActivity.this.lo.equals("1")) {
                                            switch_ld.setChecked(true);
                                        }
                                        if (AutoSettingActivity.this.wmp.equals("1")) {
                                            switch_wm.setChecked(true);
                                        }
                                        if (AutoSettingActivity.this.iac.equals("1")) {
                                            switch_os.setChecked(true);
                                        }
                                        if (AutoSettingActivity.this.gmkt.equals("1")) {
                                            switch_gm.setChecked(true);
                                        }
                                        if (itp.equals("1")) {
                                            switch_itp.setChecked(true);
                                        }

                                        // The editing path picks the label by the saved sstore
                                        // slot, using the same codes as the store picker rows.
                                        if(sstore.equals("0")){
                                            text_view_sellerId_ss.setText(apiSellerId);
                                        } else if(sstore.equals("2")) {
                                            text_view_sellerId_ss.setText(apiSellerId2);
                                        } else if(sstore.equals("3")) {
                                            text_view_sellerId_ss.setText(apiSellerId3);
                                        } else if(sstore.equals("4")) {
                                            text_view_sellerId_ss.setText(apiSellerId4);
                                        } else if(sstore.equals("5")) {
                                            text_view_sellerId_ss.setText(apiSellerId5);
                                        }
                                    } else {

                                        if(ssSwitch.equals("1")) {
                                            switch_ss.setChecked(true);
                                        } else {
                                            switch_ss.setChecked(false);
                                        }

                                        if(cpSwitch.equals("1")) {
                                            switch_cp.setChecked(true);
                                        } else {
                                            switch_cp.setChecked(false);
                                        }

                                        if(esSwitch.equals("1")) {
                                            switch_es.setChecked(true);
                                        } else {
                                            switch_es.setChecked(false);
                                        }

                                        if(loSwitch.equals("1")) {
                                            switch_ld.setChecked(true);
                                        } else {
                                            switch_ld.setChecked(false);
                                        }

                                        if(wmpSwitch.equals("1")) {
                                            switch_wm.setChecked(true);
                                        } else {
                                            switch_wm.setChecked(false);
                                        }

                                        if(iacSwitch.equals("1")) {
                                            switch_os.setChecked(true);
                                        } else {
                                            switch_os.setChecked(false);
                                        }

                                        if(gmktSwitch.equals("1")) {
                                            switch_gm.setChecked(true);
                                        } else {
                                            switch_gm.setChecked(false);
                                        }

                                        if(itpSwitch.equals("1")) {
                                            switch_itp.setChecked(true);
                                        } else {
                                            switch_itp.setChecked(false);
                                        }


                                        // For a new setting, ssIDChk chooses the slot. When it is
                                        // empty, the first seller ID and slot "0" are used.
                                        if (!TextUtils.isEmpty(ssIDChk)) {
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
                                            text_view_sellerId_ss.setText(apiSellerId);
                                            sstore = "0";
                                        }
                                    }

                                    text_view_apiSellerId.setText(apiSellerId);
                                    text_view_apiSellerId2.setText(apiSellerId2);
                                    text_view_apiSellerId3.setText(apiSellerId3);
                                    text_view_apiSellerId4.setText(apiSellerId4);
                                    text_view_apiSellerId5.setText(apiSellerId5);


                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Sends the setting to the server as form fields. On success it returns RESULT_OK to the
     * caller and closes. On failure it only hides the loading indicator, so the user can try
     * again.
     */
    void setAuto() {
        showLoading();
        HashMap<String, String> map = new HashMap<>();
        // Editing sends the existing record's "no" and keeps its status. A new setting sends
        // status "1" and no "no" key.
        if(autoBean!=null){
            map.put("no", autoBean.getNo());
            map.put("status", autoBean.getStatus());
        }else {
            map.put("status", "1");
        }

        // The string fields go out as they are. For example, cycles "2,5" with times "9" sends
        // cycles=2,5 and times=9, and every-day sends cycles=31.
        map.put("types", type);
        map.put("cycles", cycles);
        map.put("times", times);
        map.put("sstore", sstore);
        map.put("estore", estore);

        // Each switch is sent as "1" when on and "0" when off. The keys follow the server's names,
        // so switch_ld maps to "lo", switch_wm to "wmp", switch_os to "iac" and switch_gm to
        // "gmkt".
        map.put("ss", switch_ss.isChecked() ? "1":"0");
        map.put("cp", switch_cp.isChecked() ? "1":"0");
        map.put("es", switch_es.isChecked() ? "1":"0");
        map.put("lo", switch_ld.isChecked() ? "1" : "0");
        map.put("wmp", switch_wm.isChecked() ? "1" : "0");
        map.put("iac", switch_os.isChecked() ? "1" : "0");
        map.put("gmkt", switch_gm.isChecked() ? "1" : "0");
        map.put("itp", switch_itp.isChecked() ? "1" : "0");

        // dmType is always sent. For types other than 9 and 10 it is "" unless the edited bean
        // held a value.
        map.put("dmType",dmType);

        HttpUtils.post("https://jobs.example/api/v5/setAuto", map, new HttpUtils.OnHttpListener() {
            @Override
            public void onResponse(Call call, Response response, JSONObject jo, String responseString) throws JSONException {
                hideLoading();
                // A body that the helper flags as an error stops here, and the activity stays open
                // with the entered values.
                if (HttpUtils.hasError(getCurrContext(),responseString)) return;
                showToast("저장성공했습니다");
                Intent intent = new Intent();
                // RESULT_OK with an empty intent tells the calling screen that a save happened,
                // and it carries no data.
                setResult(RESULT_OK, intent);
                finish();
            }

            @Override
            public void onFailure(Call call, IOException e) {
                hideLoading();
            }
        });
    }


    /**
     * Posts the same setting as a FormBody through the shared OkHttp client. The fields match
     * setAuto except that estore is not included, and success ends the same way: a toast,
     * RESULT_OK and finish.
     */
    private void setAuto2() {
        showProgressDialog();

        HttpUrl.Builder httpBuider = HttpUrl.parse("https://jobs.example/api/v5/setAuto").newBuilder();
        String url = httpBuider.build().toString();
        Constants.debug(url);

        FormBody requestBody = null;
        // The two bodies differ only in whether "no" is sent and where status comes from: "1" for
        // a new setting, or the bean's status when editing.
        if(autoBean==null){
            requestBody = new FormBody.Builder()
                    .add("types", type)
                    .add("cycles", cycles)
                    .add("times", times)
                    .add("status", "1")
                    .add("sstore", sstore)
                    .add("ss", switch_ss.isChecked() ? "1":"0")
                    .add("cp", switch_cp.isChecked() ? "1":"0")
                    .add("es", switch_es.isChecked() ? "1":"0")
                    .add("lo", switch_ld.isChecked() ? "1" : "0")
                    .add("wmp", switch_wm.isChecked() ? "1" : "0")
                    .add("iac", switch_os.isChecked() ? "1" : "0")
                    .add("gmkt", switch_gm.isChecked() ? "1" : "0")
                    .add("itp", switch_itp.isChecked() ? "1" : "0")
                    .add("dmType",dmType)
                    .build();
        } else {

            requestBody = new FormBody.Builder()
                    .add("no", autoBean.getNo())
                    .add("types", type)
                    .add("cycles", cycles)
                    .add("times", times)
                    .add("status", autoBean.getStatus())
                    .add("sstore", sstore)
                    .add("ss", switch_ss.isChecked() ? "1":"0")
                    .add("cp", switch_cp.isChecked() ? "1":"0")
                    .add("es", switch_es.isChecked() ? "1":"0")
                    .add("lo", switch_ld.isChecked() ? "1" : "0")
                    .add("wmp", switch_wm.isChecked() ? "1" : "0")
                    .add("iac", switch_os.isChecked() ? "1" : "0")
                    .add("gmkt", switch_gm.isChecked() ? "1" : "0")
                    .add("itp", switch_itp.isChecked() ? "1" : "0")
                    .add("dmType",dmType)
                    .build();
        }

        OkHttpClient client = new OkHttpClient();
        // The request declares a JSON content type while the body is form-encoded. The
        // Authorization header carries the bearer token from Constants.
        Request request = new Request.Builder()
                .url(url)
                .post(requestBody)
                .addHeader("Content-Type", "application/json")
                .addHeader("Authorization", "Bearer " + _constants.getServerToken(getCurrContext()))
                .build();
        Constants.debug(Constants.bodyToString(request));

        SpeedgoApplication.getInstance().okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                dismissProgressDialog();
                e.printStackTrace();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            _constants.showToast(getCurrContext(),e.getMessage());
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
                    // Non-2xx responses are ignored after the progress dialog is closed, and the
                    // activity stays open.
                    if (response.isSuccessful()) {
                        String res = response.body().string();
                        Constants.debug(res);
                        // As in getData2, any body containing "errors" goes to the shared error
                        // handler and skips the success path.
                        if(res.contains("errors")) {
                            _constants.errorResponse(getCurrContext(),res);
                            return;
                        }
                        final JSONObject json = new JSONObject(res);
                        // The toast, setResult and finish must run on the main thread, so they are
                        // posted from the OkHttp callback thread.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    _constants.showToast(getCurrContext(),"저장성공했습니다");
                                    Intent intent = new Intent();
                                    setResult(RESULT_OK, intent);
                                    finish();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


}
