package com.meldanor.speedgo.activities;

import android.content.Context;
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
import com.meldanor.speedgo.adapters.StartDragListener;
import com.meldanor.speedgo.bean.AutoBean;
import com.mysiga.lib.view.CircleTextView;

/**
 * Screen for setting up an automatic product. The code shown here covers the popup where the user
 * picks a start hour from 0 to 23 and the label that shows the chosen hour. The activity itself
 * receives dismissal callbacks from that popup.
 */
public class AutoProductActivity extends AppCompatActivity implements View.OnClickListener,
        PopupWindow.OnDismissListener, StartDragListener {

    /**
     * Shared Constants singleton, used here for showing toasts.
     */
    private Constants _constants = Constants.getInstance();

    //region Declare
    // 시간대 팝업
    private PopupWindow pwTime;
    /**
     * Bound by setPopupWindow_time to the 24 circle views in the time popup layout, numbered 0 to
     * 23.
     */
    CircleTextView circle_text_view_0, circle_text_view_1, circle_text_view_2, circle_text_view_3, circle_text_view_4, circle_text_view_5,
            circle_text_view_6, circle_text_view_7, circle_text_view_8, circle_text_view_9, circle_text_view_10, circle_text_view_11,
            circle_text_view_12, circle_text_view_13, circle_text_view_14, circle_text_view_15, circle_text_view_16, circle_text_view_17,
            circle_text_view_18, circle_text_view_19, circle_text_view_20, circle_text_view_21, circle_text_view_22, circle_text_view_23;

    TextView text_view_ok, text_view_title;

    /**
     * Only checked for null before the pre-selection step in this code. Its fields are not read
     * there.
     */
    AutoBean autoBean;
    TextView text_view_times;
    /**
     * Selected start hour as an unpadded decimal string, "0" to "23". It is empty until the user
     * confirms a choice. It is written only by the OK handler in the time popup and read back by
     * the pre-selection when the popup is rebuilt.
     */
    String times = "";
    //endregion

    //region Time
    // 시간대 팝업창
    void setPopupWindow_time() {
        // Inflated with a null parent, so the root layout params in the XML are ignored. The size
        // comes from the PopupWindow setters below.
        View view = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.pop_auto_time, null);

        pwTime = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // Overrides the WRAP_CONTENT width given to the constructor, so the popup spans the full
        // screen width in pixels. Height still wraps the layout content.
        pwTime.setWidth(getResources().getDisplayMetrics().widthPixels);
        pwTime.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // -1 keeps the platform's default popup animation. 0 would disable animation.
        pwTime.setAnimationStyle(-1);
        // A transparent background lets the layout's own drawing show through. A non-null
        // background is also what lets outside touches dismiss the window on older platform
        // versions.
        pwTime.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // An outside touch dismisses the popup the same way the close button does. The current
        // button selection is not saved.
        pwTime.setOutsideTouchable(true);
        // The constructor already passed focusable = true. Keeping the window focusable lets the
        // back key reach it and dismiss it.
        pwTime.setFocusable(true);
        // Every way this popup closes goes through the activity's onDismiss: OK, the close button,
        // an outside touch and the back key.
        pwTime.setOnDismissListener(AutoProductActivity.this);

        // These fields are null until this method first runs. After that they refer to the views
        // of the most recently inflated popup, not to any earlier one.
        circle_text_view_0 = (CircleTextView) view.findViewById(R.id.circle_text_view_0);
        circle_text_view_1 = (CircleTextView) view.findViewById(R.id.circle_text_view_1);
        circle_text_view_2 = (CircleTextView) view.findViewById(R.id.circle_text_view_2);
        circle_text_view_3 = (CircleTextView) view.findViewById(R.id.circle_text_view_3);
        circle_text_view_4 = (CircleTextView) view.findViewById(R.id.circle_text_view_4);
        circle_text_view_5 = (CircleTextView) view.findViewById(R.id.circle_text_view_5);
        circle_text_view_6 = (CircleTextView) view.findViewById(R.id.circle_text_view_6);
        circle_text_view_7 = (CircleTextView) view.findViewById(R.id.circle_text_view_7);
        circle_text_view_8 = (CircleTextView) view.findViewById(R.id.circle_text_view_8);
        circle_text_view_9 = (CircleTextView) view.findViewById(R.id.circle_text_view_9);
        circle_text_view_10 = (CircleTextView) view.findViewById(R.id.circle_text_view_10);
        circle_text_view_11 = (CircleTextView) view.findViewById(R.id.circle_text_view_11);
        circle_text_view_12 = (CircleTextView) view.findViewById(R.id.circle_text_view_12);
        circle_text_view_13 = (CircleTextView) view.findViewById(R.id.circle_text_view_13);
        circle_text_view_14 = (CircleTextView) view.findViewById(R.id.circle_text_view_14);
        circle_text_view_15 = (CircleTextView) view.findViewById(R.id.circle_text_view_15);
        circle_text_view_16 = (CircleTextView) view.findViewById(R.id.circle_text_view_16);
        circle_text_view_17 = (CircleTextView) view.findViewById(R.id.circle_text_view_17);
        circle_text_view_18 = (CircleTextView) view.findViewById(R.id.circle_text_view_18);
        circle_text_view_19 = (CircleTextView) view.findViewById(R.id.circle_text_view_19);
        circle_text_view_20 = (CircleTextView) view.findViewById(R.id.circle_text_view_20);
        circle_text_view_21 = (CircleTextView) view.findViewById(R.id.circle_text_view_21);
        circle_text_view_22 = (CircleTextView) view.findViewById(R.id.circle_text_view_22);
        circle_text_view_23 = (CircleTextView) view.findViewById(R.id.circle_text_view_23);
        // The OK and title views are held in locals. The fields text_view_ok and text_view_title
        // are not assigned by this method.
        TextView textViewOk = (TextView) view.findViewById(R.id.text_view_ok);
        TextView textViewTitle = (TextView) view.findViewById(R.id.text_view_title);
        ImageButton imageButtonClose = (ImageButton) view.findViewById(R.id.image_button_close);
        //region radio button
        RadioButton rb_0 = (RadioButton) view.findViewById(R.id.rb_0);
        // These buttons are kept mutually exclusive only by the listeners below, where each
        // listener unchecks the other 23. Adding or removing an hour means editing every listener,
        // the pre-selection chain and the OK chain together.
        RadioButton rb_1 = (RadioButton) view.findViewById(R.id.rb_1);
        RadioButton rb_2 = (RadioButton) view.findViewById(R.id.rb_2);
        RadioButton rb_3 = (RadioButton) view.findViewById(R.id.rb_3);
        RadioButton rb_4 = (RadioButton) view.findViewById(R.id.rb_4);
        RadioButton rb_5 = (RadioButton) view.findViewById(R.id.rb_5);
        RadioButton rb_6 = (RadioButton) view.findViewById(R.id.rb_6);
        RadioButton rb_7 = (RadioButton) view.findViewById(R.id.rb_7);
        RadioButton rb_8 = (RadioButton) view.findViewById(R.id.rb_8);
        RadioButton rb_9 = (RadioButton) view.findViewById(R.id.rb_9);
        RadioButton rb_10 = (RadioButton) view.findViewById(R.id.rb_10);
        RadioButton rb_11 = (RadioButton) view.findViewById(R.id.rb_11);
        RadioButton rb_12 = (RadioButton) view.findViewById(R.id.rb_12);
        RadioButton rb_13 = (RadioButton) view.findViewById(R.id.rb_13);
        RadioButton rb_14 = (RadioButton) view.findViewById(R.id.rb_14);
        RadioButton rb_15 = (RadioButton) view.findViewById(R.id.rb_15);
        RadioButton rb_16 = (RadioButton) view.findViewById(R.id.rb_16);
        RadioButton rb_17 = (RadioButton) view.findViewById(R.id.rb_17);
        RadioButton rb_18 = (RadioButton) view.findViewById(R.id.rb_18);
        RadioButton rb_19 = (RadioButton) view.findViewById(R.id.rb_19);
        RadioButton rb_20 = (RadioButton) view.findViewById(R.id.rb_20);
        RadioButton rb_21 = (RadioButton) view.findViewById(R.id.rb_21);
        RadioButton rb_22 = (RadioButton) view.findViewById(R.id.rb_22);
        RadioButton rb_23 = (RadioButton) view.findViewById(R.id.rb_23);
        //endregion

        // Pre-select the previously chosen hour
        if (autoBean != null) {
            // Pre-selection compares against the exact unpadded strings "0" to "23" that the OK
            // handler writes. Any other value leaves every button unchecked, including the initial
            // empty string or a padded form such as "07". The gate is on autoBean, but the value
            // checked is the times field, not anything read from the bean.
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

        //region radio button onclick event
        // Each button unchecks all others so only one hour stays selected
        View.OnClickListener listener_0 = new View.OnClickListener() {
            // A CompoundButton toggles its own state before it calls the click listener, so the
            // clicked button is already checked when this runs. A RadioButton cannot be unchecked
            // by tapping it again. Once any hour is picked, some hour stays picked until the popup
            // is rebuilt.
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
        };
        rb_0.setOnClickListener(listener_0);
        View.OnClickListener listener_1 = new View.OnClickListener() {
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
        };
        rb_1.setOnClickListener(listener_1);
        View.OnClickListener listener_2 = new View.OnClickListener() {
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
        };
        rb_2.setOnClickListener(listener_2);
        View.OnClickListener listener_3 = new View.OnClickListener() {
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
        };
        rb_3.setOnClickListener(listener_3);
        View.OnClickListener listener_4 = new View.OnClickListener() {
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
        };
        rb_4.setOnClickListener(listener_4);
        View.OnClickListener listener_5 = new View.OnClickListener() {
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
        };
        rb_5.setOnClickListener(listener_5);
        View.OnClickListener listener_6 = new View.OnClickListener() {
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
        };
        rb_6.setOnClickListener(listener_6);
        View.OnClickListener listener_7 = new View.OnClickListener() {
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
        };
        rb_7.setOnClickListener(listener_7);
        View.OnClickListener listener_8 = new View.OnClickListener() {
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
        };
        rb_8.setOnClickListener(listener_8);
        View.OnClickListener listener_9 = new View.OnClickListener() {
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
        };
        rb_9.setOnClickListener(listener_9);
        View.OnClickListener listener_10 = new View.OnClickListener() {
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
        };
        rb_10.setOnClickListener(listener_10);
        View.OnClickListener listener_11 = new View.OnClickListener() {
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
        };
        rb_11.setOnClickListener(listener_11);
        View.OnClickListener listener_12 = new View.OnClickListener() {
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
        };
        rb_12.setOnClickListener(listener_12);
        View.OnClickListener listener_13 = new View.OnClickListener() {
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
        };
        rb_13.setOnClickListener(listener_13);
        View.OnClickListener listener_14 = new View.OnClickListener() {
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
        };
        rb_14.setOnClickListener(listener_14);
        View.OnClickListener listener_15 = new View.OnClickListener() {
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
        };
        rb_15.setOnClickListener(listener_15);
        View.OnClickListener listener_16 = new View.OnClickListener() {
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
        };
        rb_16.setOnClickListener(listener_16);
        View.OnClickListener listener_17 = new View.OnClickListener() {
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
        };
        rb_17.setOnClickListener(listener_17);
        View.OnClickListener listener_18 = new View.OnClickListener() {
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
        };
        rb_18.setOnClickListener(listener_18);
        View.OnClickListener listener_19 = new View.OnClickListener() {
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
        };
        rb_19.setOnClickListener(listener_19);
        View.OnClickListener listener_20 = new View.OnClickListener() {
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
        };
        rb_20.setOnClickListener(listener_20);
        View.OnClickListener listener_21 = new View.OnClickListener() {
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
        };
        rb_21.setOnClickListener(listener_21);
        View.OnClickListener listener_22 = new View.OnClickListener() {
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
        };
        rb_22.setOnClickListener(listener_22);
        View.OnClickListener listener_23 = new View.OnClickListener() {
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
        };
        rb_23.setOnClickListener(listener_23);
        //endregion

        View.OnClickListener listener_ok = new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Nothing is saved and the popup stays open until at least one hour is checked;
                // the toast asks the user to pick a time slot. Without this guard, OK with no
                // selection would dismiss the popup and leave times and the label unchanged.
                if (!rb_0.isChecked() && !rb_1.isChecked() && !rb_2.isChecked() && !rb_3.isChecked() && !rb_4.isChecked() && !rb_5.isChecked()
                        && !rb_6.isChecked() && !rb_7.isChecked() && !rb_8.isChecked() && !rb_9.isChecked() && !rb_10.isChecked() && !rb_11.isChecked()
                        && !rb_12.isChecked() && !rb_13.isChecked() && !rb_14.isChecked() && !rb_15.isChecked() && !rb_16.isChecked() && !rb_17.isChecked()
                        && !rb_18.isChecked() && !rb_19.isChecked() && !rb_20.isChecked() && !rb_21.isChecked() && !rb_22.isChecked() && !rb_23.isChecked()
                ) {
                    // The toast goes through the shared Constants instance with this activity as
                    // its context.
                    _constants.showToast(AutoProductActivity.this, "시간대를 선택해주세요");
                } else {
                    // The first checked button in order 0 to 23 wins. The click listeners normally
                    // leave exactly one button checked, so the order only matters if several end
                    // up checked. The stored value is the unpadded hour, while the label pads
                    // single digits. For example, rb_7 stores "7" and shows "07시~".
                    if (rb_0.isChecked()) {
                        times = "0";
                        // text_view_times is never assigned in this method. It must already point
                        // at a view before OK is tapped, or this call fails with a
                        // NullPointerException.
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

                    // Dismissing here also fires onDismiss on this activity, the same as closing
                    // with the button or touching outside. onDismiss cannot tell a confirmed
                    // choice from a cancel except by looking at times.
                    pwTime.dismiss();
                }

            }
        };
        // OK either saves the selection and closes the popup, or shows a toast and leaves it open.
        textViewOk.setOnClickListener(listener_ok);

        // Close button: dismiss without saving.
        imageButtonClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing discards any button changes without touching times or the label. Because
                // the next call re-inflates the layout, the previous confirmed hour is what gets
                // pre-selected again.
                pwTime.dismiss();
            }
        });
    }
    //endregion

}
