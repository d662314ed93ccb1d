package com.meldanor.speedgo.activities;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.meldanor.speedgo.Constants;
import com.meldanor.speedgo.R;
import com.meldanor.speedgo.bean.AutoBean;
import com.mysiga.lib.view.CircleTextView;

/**
 * The activity serves as click listener and popup dismiss listener for its own views. The hour
 * popup built in setPopupWindow_time writes its result into times and text_view_times.
 */
public class AutoSendActivity extends AppCompatActivity implements View.OnClickListener, PopupWindow.OnDismissListener {

    /**
     * Shared instance. Here it is used only for the toast shown when OK is pressed with no hour
     * chosen.
     */
    private Constants _constants = Constants.getInstance();

    TextView text_view_title;
    TextView text_view_times;
    TextView text_view_ok;

    /**
     * Holds the chosen start hour as a string from "0" to "23" with no leading zero. It is empty
     * until an hour is confirmed in the popup.
     */
    String times = "";

    /**
     * When this is null, the popup opens with no hour preselected even if times is set.
     */
    AutoBean autoBean;

    //시간대 선택 팝업창
    private PopupWindow pwTime;

    /**
     * These popup views stay null until setPopupWindow_time runs.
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

    //시간대 선택 팝업창
    void setPopupWindow_time() {

        //시간대 선택 팝업창
        LayoutInflater inflater_time = (LayoutInflater) this.getSystemService(LAYOUT_INFLATER_SERVICE);
        // Every call builds a new view tree and a new popup and replaces pwTime. Nothing here
        // shows the popup; the caller must do that after this returns. With a null root, the
        // layout root's own layout parameters are dropped, so the size comes only from the
        // PopupWindow settings below.
        View layout_time = inflater_time.inflate(R.layout.pop_auto_time, null);
        // The final true makes the popup focusable from the start, so it takes key events such as
        // back.
        pwTime = new PopupWindow(layout_time, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);

        float screen_width = getResources().getDisplayMetrics().widthPixels;

        // The popup spans the full screen width in pixels, overriding the WRAP_CONTENT width given
        // to the constructor. Its height still follows the content.
        pwTime.setWidth((int)screen_width);
        pwTime.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // -1 selects the platform's default popup animation; 0 would turn animation off.
        pwTime.setAnimationStyle(-1);

        // Setting a background drawable is what lets outside touches and the back key dismiss the
        // popup on older platform versions. A transparent one keeps the layout's own look.
        pwTime.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // A touch outside dismisses the popup like the close button does, without changing times.
        pwTime.setOutsideTouchable(true);
        pwTime.setFocusable(true);

        // The activity hears about every dismissal: OK, the close button, an outside touch or the
        // back key. Only the OK path changes times first.
        pwTime.setOnDismissListener(this);

        // These fields are rebound to the views of the newest popup on every call. Views from an
        // earlier popup are no longer referenced through them.
        circle_text_view_0 = (CircleTextView)layout_time.findViewById(R.id.circle_text_view_0);
        circle_text_view_1 = (CircleTextView)layout_time.findViewById(R.id.circle_text_view_1);
        circle_text_view_2 = (CircleTextView)layout_time.findViewById(R.id.circle_text_view_2);
        circle_text_view_3 = (CircleTextView)layout_time.findViewById(R.id.circle_text_view_3);
        circle_text_view_4 = (CircleTextView)layout_time.findViewById(R.id.circle_text_view_4);
        circle_text_view_5 = (CircleTextView)layout_time.findViewById(R.id.circle_text_view_5);
        circle_text_view_6 = (CircleTextView)layout_time.findViewById(R.id.circle_text_view_6);
        circle_text_view_7 = (CircleTextView)layout_time.findViewById(R.id.circle_text_view_7);
        circle_text_view_8 = (CircleTextView)layout_time.findViewById(R.id.circle_text_view_8);
        circle_text_view_9 = (CircleTextView)layout_time.findViewById(R.id.circle_text_view_9);
        circle_text_view_10 = (CircleTextView)layout_time.findViewById(R.id.circle_text_view_10);
        circle_text_view_11 = (CircleTextView)layout_time.findViewById(R.id.circle_text_view_11);
        circle_text_view_12 = (CircleTextView)layout_time.findViewById(R.id.circle_text_view_12);
        circle_text_view_13 = (CircleTextView)layout_time.findViewById(R.id.circle_text_view_13);
        circle_text_view_14 = (CircleTextView)layout_time.findViewById(R.id.circle_text_view_14);
        circle_text_view_15 = (CircleTextView)layout_time.findViewById(R.id.circle_text_view_15);
        circle_text_view_16 = (CircleTextView)layout_time.findViewById(R.id.circle_text_view_16);
        circle_text_view_17 = (CircleTextView)layout_time.findViewById(R.id.circle_text_view_17);
        circle_text_view_18 = (CircleTextView)layout_time.findViewById(R.id.circle_text_view_18);
        circle_text_view_19 = (CircleTextView)layout_time.findViewById(R.id.circle_text_view_19);
        circle_text_view_20 = (CircleTextView)layout_time.findViewById(R.id.circle_text_view_20);
        circle_text_view_21 = (CircleTextView)layout_time.findViewById(R.id.circle_text_view_21);
        circle_text_view_22 = (CircleTextView)layout_time.findViewById(R.id.circle_text_view_22);
        circle_text_view_23 = (CircleTextView)layout_time.findViewById(R.id.circle_text_view_23);

        // This local shadows the activity field of the same name and refers to the OK view inside
        // the popup, not the activity's own view.
        TextView text_view_ok = (TextView) layout_time.findViewById(R.id.text_view_ok);
        ImageButton image_button_close = (ImageButton) layout_time.findViewById(R.id.image_button_close);

        TextView text_view_title = (TextView)layout_time.findViewById(R.id.text_view_title);

        RadioButton rb_0 = (RadioButton) layout_time.findViewById(R.id.rb_0);
        RadioButton rb_1 = (RadioButton) layout_time.findViewById(R.id.rb_1);
        RadioButton rb_2 = (RadioButton) layout_time.findViewById(R.id.rb_2);
        RadioButton rb_3 = (RadioButton) layout_time.findViewById(R.id.rb_3);
        RadioButton rb_4 = (RadioButton) layout_time.findViewById(R.id.rb_4);
        RadioButton rb_5 = (RadioButton) layout_time.findViewById(R.id.rb_5);
        RadioButton rb_6 = (RadioButton) layout_time.findViewById(R.id.rb_6);
        RadioButton rb_7 = (RadioButton) layout_time.findViewById(R.id.rb_7);
        RadioButton rb_8 = (RadioButton) layout_time.findViewById(R.id.rb_8);
        RadioButton rb_9 = (RadioButton) layout_time.findViewById(R.id.rb_9);
        RadioButton rb_10 = (RadioButton) layout_time.findViewById(R.id.rb_10);
        RadioButton rb_11 = (RadioButton) layout_time.findViewById(R.id.rb_11);
        RadioButton rb_12 = (RadioButton) layout_time.findViewById(R.id.rb_12);
        RadioButton rb_13 = (RadioButton) layout_time.findViewById(R.id.rb_13);
        RadioButton rb_14 = (RadioButton) layout_time.findViewById(R.id.rb_14);
        RadioButton rb_15 = (RadioButton) layout_time.findViewById(R.id.rb_15);
        RadioButton rb_16 = (RadioButton) layout_time.findViewById(R.id.rb_16);
        RadioButton rb_17 = (RadioButton) layout_time.findViewById(R.id.rb_17);
        RadioButton rb_18 = (RadioButton) layout_time.findViewById(R.id.rb_18);
        RadioButton rb_19 = (RadioButton) layout_time.findViewById(R.id.rb_19);
        RadioButton rb_20 = (RadioButton) layout_time.findViewById(R.id.rb_20);
        RadioButton rb_21 = (RadioButton) layout_time.findViewById(R.id.rb_21);
        RadioButton rb_22 = (RadioButton) layout_time.findViewById(R.id.rb_22);
        RadioButton rb_23 = (RadioButton) layout_time.findViewById(R.id.rb_23);

        // Preselection only happens when autoBean is set. If it is null, or if times is still ""
        // or anything other than "0" to "23", the popup opens with no hour checked and OK refuses
        // until one is picked.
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

        // Exclusive selection is kept by hand here, so each of these 24 handlers unchecks the
        // other 23. By the time this listener runs, the clicked button has already checked itself,
        // and clicking a checked radio button leaves it checked, so a selection can move but never
        // be cleared. Adding an hour means adding a line to every handler as well as a new
        // handler.
        rb_0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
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
            public void onClick(View view) {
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
            public void onClick(View view) {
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
            public void onClick(View view) {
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
            public void onClick(View view) {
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
            public void onClick(View view) {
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
            public void onClick(View view) {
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
            public void onClick(View view) {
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
            public void onClick(View view) {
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
            public void onClick(View view) {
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
            public void onClick(View view) {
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
            public void onClick(View view) {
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
            public void onClick(View view) {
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
            public void onClick(View view) {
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
            public void onClick(View view) {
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
            public void onClick(View view) {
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
            public void onClick(View view) {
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
            public void onClick(View view) {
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
            public void onClick(View view) {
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
            public void onClick(View view) {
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
            public void onClick(View view) {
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
            public void onClick(View view) {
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
            public void onClick(View view) {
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
            public void onClick(View view) {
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
            public void onClick(View view) {
                // With no hour checked, the toast is shown and the handler returns before
                // dismissing. The popup stays open and times keeps its old value.
                if (rb_0.isChecked() || rb_1.isChecked() || rb_2.isChecked() || rb_3.isChecked() || rb_4.isChecked() ||
                        rb_5.isChecked() || rb_6.isChecked() || rb_7.isChecked() || rb_8.isChecked() || rb_9.isChecked() ||
                        rb_10.isChecked() || rb_11.isChecked() || rb_12.isChecked() || rb_13.isChecked() || rb_14.isChecked() ||
                        rb_15.isChecked() || rb_16.isChecked() || rb_17.isChecked() || rb_18.isChecked() || rb_19.isChecked() ||
                        rb_20.isChecked() || rb_21.isChecked() || rb_22.isChecked() || rb_23.isChecked()) {

                } else {
                    _constants.showToast(AutoSendActivity.this, "시간대를 선택해주세요");
                    return;
                }

                // Each branch must write times in the same form the preselect chain above compares
                // against, with no leading zero. For example, rb_7 gives times "7" and label
                // "07시~". Writing "07" would leave no button checked when the popup is rebuilt.
                // Hour 0 is labelled "0시~" with one digit. The first checked button in 0..23 order
                // wins, which only matters if more than one is checked.
                if (rb_0.isChecked()) {
                    times = "0";
                    // text_view_times is the activity's field, not a popup view. It must be bound
                    // before OK is pressed, or this line throws NullPointerException.
                    text_view_times.setText("0시~");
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

                // Dismiss is the last step, so the activity's onDismiss, registered above, runs
                // only after times and the label hold the new hour.
                pwTime.dismiss();
            }
        });

        image_button_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closing leaves times and the label unchanged. Radio changes made in this popup
                // are lost, because the next call inflates a fresh layout and rechecks from times.
                pwTime.dismiss();
            }
        });
    }

}
