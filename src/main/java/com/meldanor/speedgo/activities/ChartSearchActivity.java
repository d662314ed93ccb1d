/*
 * Lets the user choose a date range for a chart query and hands it back to the calling screen. The
 * range comes either from preset radio buttons (today, or 7, 30, 90 or 180 days ending today) or
 * from a range calendar shown in a popup. Both paths write the startDate/endDate fields and the
 * two date text views. The search button reads only the text views and returns them as "startDate"
 * and "endDate" extras with RESULT_OK, while back and cancel finish without setting a result. The
 * popup is built at the end of onCreate, because onClick and onDestroy use pwCalendar without a
 * null check.
 */
package com.meldanor.speedgo.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.meldanor.speedgo.Constants;
import com.meldanor.speedgo.R;
import com.meldanor.speedgo.customview.CustomProgressDialog;
import com.meldanor.speedgo.utils.Utils;
import com.savvi.rangedatepicker.CalendarPickerView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class ChartSearchActivity extends AppCompatActivity implements View.OnClickListener{
    ImageButton image_button_back;
    RadioButton rb_today;
    RadioButton rb_week;
    RadioButton rb_day_30;
    RadioButton rb_day_90;
    RadioButton rb_day_180;
    TextView text_view_search;
    TextView text_view_cancel;
    CustomProgressDialog progressDialog;

    TextView edit_text_start;
    TextView edit_text_end;

    EditText edit_text_keyword;

    private Constants _constants = Constants.getInstance();

    Date date = new Date();
    /**
     * This pattern matches the one the calendar's save handler uses, so both text fields always
     * hold yyyy-MM-dd strings whichever path filled them.
     */
    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
    String endDate = "";
    String startDate = "";

    private PopupWindow pwCalendar;
    private View vCalendar;
    CalendarPickerView calendar;
    ImageButton image_button_close;
    TextView text_view_save;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chart_search);

        image_button_back = findViewById(R.id.image_button_back);

        rb_today = findViewById(R.id.rb_today);
        rb_week = findViewById(R.id.rb_week);
        rb_day_30 = findViewById(R.id.rb_day_30);
        rb_day_90 = findViewById(R.id.rb_day_90);
        rb_day_180 = findViewById(R.id.rb_day_180);

        text_view_search = findViewById(R.id.text_view_search);
        text_view_cancel = findViewById(R.id.text_view_cancel);

        edit_text_start = findViewById(R.id.edit_text_start);
        edit_text_end = findViewById(R.id.edit_text_end);

        edit_text_keyword = findViewById(R.id.edit_text_keyword);

        // The week preset is preselected, so the screen opens with the end set to today and the
        // start taken from Utils.addDay on that end with an offset of -7.
        rb_week.setChecked(true);
        date = new Date();
        endDate = sdf.format(date);
        startDate = Utils.addDay(endDate, -7);
        edit_text_start.setText(startDate);
        edit_text_end.setText(endDate);

        image_button_back.setOnClickListener(this);
        text_view_search.setOnClickListener(this);
        text_view_cancel.setOnClickListener(this);

        rb_today.setOnClickListener(this);
        rb_week.setOnClickListener(this);
        rb_day_30.setOnClickListener(this);
        rb_day_90.setOnClickListener(this);
        rb_day_180.setOnClickListener(this);

        edit_text_start.setOnClickListener(this);
        edit_text_end.setOnClickListener(this);

        // This must run before the user can tap a date field, since those taps call
        // pwCalendar.showAtLocation directly.
        setPopupWindow_canlendal();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.image_button_back:
                finish();
                break;
            case R.id.text_view_search:
                // The extras are read from the text views rather than the startDate/endDate
                // fields, so the caller receives whatever range is currently displayed.
                Intent intent = new Intent();
                intent.putExtra("startDate", edit_text_start.getText().toString());
                intent.putExtra("endDate", edit_text_end.getText().toString());
                setResult(Activity.RESULT_OK, intent);

                finish();
                break;
            case R.id.text_view_cancel:
                finish();
                break;
            case R.id.rb_today:
                // Start and end are the same formatted string here, which gives a one-day range.
                date = new Date();
                endDate = sdf.format(date);
                startDate = sdf.format(date);
                edit_text_start.setText(startDate);
                edit_text_end.setText(endDate);
                break;
            case R.id.rb_week:
                // Each preset builds a fresh Date instead of reusing the one from onCreate, so a
                // screen left open past midnight still measures back from the current day.
                date = new Date();
                endDate = sdf.format(date);
                startDate = Utils.addDay(endDate, -7);
                edit_text_start.setText(startDate);
                edit_text_end.setText(endDate);
                break;
            case R.id.rb_day_30:
                date = new Date();
                endDate = sdf.format(date);
                startDate = Utils.addDay(endDate, -30);
                edit_text_start.setText(startDate);
                edit_text_end.setText(endDate);
                break;
            case R.id.rb_day_90:
                date = new Date();
                endDate = sdf.format(date);
                startDate = Utils.addDay(endDate, -90);
                edit_text_start.setText(startDate);
                edit_text_end.setText(endDate);
                break;
            case R.id.rb_day_180:
                date = new Date();
                endDate = sdf.format(date);
                startDate = Utils.addDay(endDate, -180);
                edit_text_start.setText(startDate);
                edit_text_end.setText(endDate);
                break;
            // Both date fields open the same popup, and its save button overwrites both fields no
            // matter which one was tapped.
            case R.id.edit_text_start:
                pwCalendar.showAtLocation(edit_text_start, Gravity.CENTER,0, 0);
                break;
            case R.id.edit_text_end:
                pwCalendar.showAtLocation(edit_text_end, Gravity.CENTER,0, 0);
                break;
        }
    }



    /**
     * The dialog is created once and reused. Because it is not cancelable, the back key cannot
     * close it while it is shown.
     */
    private void showProgressDialog() {
        if (progressDialog == null) {
            progressDialog = new CustomProgressDialog(this);
            progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            progressDialog.setCancelable(false);
        }
        progressDialog.show();
    }

    private void dismissProgressDialog() {
        if (progressDialog != null && progressDialog
                .isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onDestroy() {
        dismissProgressDialog();
        // The popup is dismissed before super.onDestroy so its window is not left attached to a
        // finished activity.
        pwCalendar.dismiss();
        super.onDestroy();
    }

    void setPopupWindow_canlendal() {
        {
            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            vCalendar = inflater.inflate(R.layout.pop_calendar, null);
            pwCalendar = new PopupWindow(vCalendar, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);
            // The popup spans the full screen width, while its height wraps the calendar layout.
            pwCalendar.setWidth(getResources().getDisplayMetrics().widthPixels);
            pwCalendar.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
            // A value of -1 tells PopupWindow to use its default animation.
            pwCalendar.setAnimationStyle(-1);
            pwCalendar.setOutsideTouchable(true);


            calendar = vCalendar.findViewById(R.id.calendar_view);
            image_button_close = vCalendar.findViewById(R.id.image_button_close);
            text_view_save = vCalendar.findViewById(R.id.text_view_save);

            // Selectable range: ten years back to ten years ahead
            Calendar nextYear = Calendar.getInstance();
            nextYear.add(Calendar.YEAR, 10);
            Calendar lastYear = Calendar.getInstance();
            lastYear.add(Calendar.YEAR, -10);

            // The selectable span runs from ten years ago to ten years ahead, with month headers
            // formatted in the device locale. RANGE mode makes the selection cover every day
            // between the two taps.
            calendar.init(lastYear.getTime(), nextYear.getTime(), new SimpleDateFormat("MMMM, yyyy", Locale.getDefault()))
                    .inMode(CalendarPickerView.SelectionMode.RANGE);
            // The calendar opens on the current month instead of the start of the ten-year span.
            calendar.scrollToDate(new Date());

            image_button_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    pwCalendar.dismiss();
                }
            });

            text_view_save.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // These locals shadow the activity fields, so the fields change only after the
                    // checks below pass.
                    String startDate = "";
                    String endDate = "";

                    // The first and last entries of the selection are used as the range bounds. An
                    // empty selection leaves both strings empty.
                    if (calendar.getSelectedDates().size() > 0) {
                        startDate = new SimpleDateFormat("yyyy-MM-dd").format(calendar.getSelectedDates().get(0));
                        endDate = new SimpleDateFormat("yyyy-MM-dd").format(calendar.getSelectedDates().get(calendar.getSelectedDates().size() - 1));
                    }


                    // An empty start means nothing was picked. A start equal to the end means only
                    // one day was picked, so the user is asked for an end date, and a calendar
                    // range must span at least two days.
                    if (TextUtils.isEmpty(startDate)) {
                        _constants.showToast(ChartSearchActivity.this, "시작일자를 선택해주세요");
                        return;
                    } else if (TextUtils.isEmpty(endDate) || startDate.equals(endDate)) {
                        _constants.showToast(ChartSearchActivity.this, "마감일자를 선택해주세요");
                        return;
                    }

                    // The ChartSearchActivity.this qualifier is required to reach the fields
                    // hidden by the local variables of the same names.
                    ChartSearchActivity.this.startDate = startDate;
                    ChartSearchActivity.this.endDate = endDate;

                    edit_text_start.setText(startDate);
                    edit_text_end.setText(ChartSearchActivity.this.endDate);

                    // The popup closes only on a valid range, so after a failed check it stays
                    // open for another try.
                    pwCalendar.dismiss();

                }
            });
        }
    }
}
