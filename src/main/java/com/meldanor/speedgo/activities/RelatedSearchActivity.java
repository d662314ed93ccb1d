/*
 * Presents a search-filter form and returns the user's choices to the calling activity as a result
 * intent; it does not run the search itself. It collects a keyword, an item-number or item-name
 * choice, a start and end date, and a category label. Dates come from the three quick-range radio
 * buttons or from a range calendar popup that onCreate builds once. Both paths write the shared
 * startDate/endDate fields and the two date text views. search() reads the text views, so the
 * dates returned are whatever those views show last.
 */
package com.meldanor.speedgo.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatSpinner;

import com.meldanor.speedgo.Constants;
import com.meldanor.speedgo.R;
import com.meldanor.speedgo.customview.CustomProgressDialog;
import com.meldanor.speedgo.listener.OnItemSelectedListenerWrapper;
import com.meldanor.speedgo.utils.Utils;
import com.savvi.rangedatepicker.CalendarPickerView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class RelatedSearchActivity extends AppCompatActivity implements View.OnClickListener, PopupWindow.OnDismissListener {
    // 전역변수
    private Constants _constants = Constants.getInstance();

    ImageButton image_button_back;
    ImageButton image_button_search;
    EditText edit_text_keyword;

    TextView edit_text_start;
    TextView edit_text_end;
    RadioButton rb_itemName;
    RadioButton rb_itemNo;

    RadioButton rb_today;
    RadioButton rb_day_30;
    RadioButton rb_year;

    AppCompatSpinner spinner_iprCategory;

    TextView text_view_search;

    // Calendar
    private PopupWindow pwCalendar;
    private View vCalendar;
    CalendarPickerView calendar;

    TextView text_view_save;

    ImageButton image_button_close;

    /**
     * Each quick-range click replaces this with the current time; sdf turns it into a yyyy-MM-dd
     * string.
     */
    Date date = new Date();
    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
    String endDate = "";
    String startDate = "";
    /**
     * An empty string means every category, which is spinner position 0. Otherwise it holds the
     * exact label of the chosen entry.
     */
    String iprCategory = "";

    /**
     * Dims or restores the whole activity window through its alpha; 1f is fully opaque.
     */
    public void setBackgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.alpha = bgAlpha;
        getWindow().setAttributes(layoutParams);
    }

    @Override
    public void onDismiss() {
        setBackgroundAlpha(1f);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_related_search);

        image_button_back = findViewById(R.id.image_button_back);
        image_button_search = findViewById(R.id.image_button_search);
        edit_text_keyword = findViewById(R.id.edit_text_keyword);
        edit_text_start = findViewById(R.id.edit_text_start);
        edit_text_end = findViewById(R.id.edit_text_end);
        rb_itemName = findViewById(R.id.rb_itemName);
        rb_itemNo = findViewById(R.id.rb_itemNo);
        rb_today = findViewById(R.id.rb_today);
        rb_day_30 =  findViewById(R.id.rb_day_30);
        rb_year =  findViewById(R.id.rb_year);
        spinner_iprCategory = (AppCompatSpinner) findViewById(R.id.spinner_iprCategory);
        text_view_search = findViewById(R.id.text_view_search);

        // Item number is the default search key, so search() sends "itemNo" unless the user picks
        // item name.
        rb_itemNo.setChecked(true);

        // The order of these labels must match the position checks in the listener below, because
        // the category is chosen by index and not by the item text.
        spinner_iprCategory.setAdapter(new ArrayAdapter(this, R.layout.spinner_item, new String[]{"전체", "리콜상품","어린이제품KC인증", "상표권침해", "증빙서류요청"}));
        spinner_iprCategory.setOnItemSelectedListener(new OnItemSelectedListenerWrapper(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                parent.getItemAtPosition(position).toString();
                // Position 0 clears the filter and positions 1 to 4 copy the label at that index.
                // For example, position 3 stores "상표권침해". Any other position leaves the previous
                // value in place.
                if(position == 0) {
                    iprCategory = "";
                } else if(position == 1) {
                    iprCategory = "리콜상품";
                } else if(position == 2) {
                    iprCategory = "어린이제품KC인증";
                } else if(position == 3) {
                    iprCategory = "상표권침해";
                } else if(position == 4) {
                    iprCategory = "증빙서류요청";
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        }));

        image_button_back.setOnClickListener(this);
        image_button_search.setOnClickListener(this);
        text_view_search.setOnClickListener(this);
        edit_text_start.setOnClickListener(this);
        edit_text_end.setOnClickListener(this);
        rb_today.setOnClickListener(this);
        rb_day_30.setOnClickListener(this);
        rb_year.setOnClickListener(this);

        edit_text_keyword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // Only the keyboard's search action submits the form. Returning false for other
                // actions lets the system handle them as usual.
                if(actionId == EditorInfo.IME_ACTION_SEARCH) {
                    search();
                    return true;
                } else {
                    return false;
                }
            }
        });

        // The popup must exist before any date field is clicked, because onClick and onDestroy use
        // pwCalendar without a null check.
        setPopupWindow_canlendal();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.image_button_back:
                finish();
                break;

            case R.id.text_view_search:
            case R.id.image_button_search:
                search();
                break;

            case R.id.edit_text_start:
                // Both date fields open the same range picker, and saving it fills both fields at
                // once. The anchor view only supplies the window, because Gravity.CENTER places
                // the popup on screen.
                pwCalendar.showAtLocation(edit_text_start, Gravity.CENTER, 0, 0);
                break;

            case R.id.edit_text_end:
                pwCalendar.showAtLocation(edit_text_end, Gravity.CENTER, 0, 0);
                break;

            case R.id.rb_today:
                // Each quick range is computed from the current time. "Today" makes the start and
                // end the same day.
                date = new Date();

                endDate = sdf.format(date);
                startDate = sdf.format(date);

                edit_text_start.setText(startDate);
                edit_text_end.setText(endDate);
                break;

            case R.id.rb_day_30:
                date = new Date();

                endDate = sdf.format(date);
                // The start is found by moving the formatted end date back 30 days through
                // Utils.addDay, which takes and returns date strings.
                startDate = Utils.addDay(endDate, -30);

                edit_text_start.setText(startDate);
                edit_text_end.setText(endDate);
                break;

            case R.id.rb_year:
                date = new Date();

                endDate = sdf.format(date);
                startDate = Utils.addDay(endDate, -365);

                edit_text_start.setText(startDate);
                edit_text_end.setText(endDate);
                break;
        }
    }

    /**
     * Builds the result extras from what the views show now. searchKey is left out if neither key
     * radio button is checked. The dates are read from the text views, not from the
     * startDate/endDate fields.
     */
    private void search() {
        Intent intent = new Intent();
        intent.putExtra("searchValue", edit_text_keyword.getText().toString());
        if (rb_itemNo.isChecked()) {
            intent.putExtra("searchKey", "itemNo");
        } else if (rb_itemName.isChecked()) {
            intent.putExtra("searchKey", "itemName");
        }
        intent.putExtra("startDate", edit_text_start.getText().toString());
        intent.putExtra("endDate", edit_text_end.getText().toString());
        intent.putExtra("iprCategory", iprCategory);
        // Hands the intent to the activity that started this one for a result, then closes this
        // screen.
        setResult(RESULT_OK, intent);
        finish();
    }

    // 프로그레스바 start
    CustomProgressDialog progressDialog;
    /**
     * Creates one non-cancelable dialog with a transparent window background the first time, then
     * reuses it.
     */
    private void showProgressDialog() {
        if (progressDialog == null) {
            progressDialog = new CustomProgressDialog(RelatedSearchActivity.this);
            progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            progressDialog.setCancelable(false);
        }
        progressDialog.show();
    }

    private void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
    // 프로그레스바 End

    @Override
    public void onDestroy() {
        dismissProgressDialog();
        // Closes the calendar popup so it does not outlive the window it is attached to.
        pwCalendar.dismiss();
        super.onDestroy();
    }

    /**
     * 달력 팝업
     */
    void setPopupWindow_canlendal() {
        // 팝업창 layout
        vCalendar = ((LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.pop_calendar, null);

        // 팝업창 사이즈
        pwCalendar = new PopupWindow(vCalendar, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // The popup spans the full screen width in pixels, and its height follows its content.
        pwCalendar.setWidth(getResources().getDisplayMetrics().widthPixels);
        pwCalendar.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Passing -1 keeps the platform's default popup animation.
        pwCalendar.setAnimationStyle(-1);

        // 팝업창 touch
        pwCalendar.setOutsideTouchable(true);

        calendar = (CalendarPickerView) vCalendar.findViewById(R.id.calendar_view);
        image_button_close = (ImageButton) vCalendar.findViewById(R.id.image_button_close);
        text_view_save = (TextView) vCalendar.findViewById(R.id.text_view_save);

        Calendar nextYear = Calendar.getInstance();
        // The selectable span runs from ten years before to ten years after the moment the popup
        // is built.
        nextYear.add(Calendar.YEAR, 10);

        Calendar lastYear = Calendar.getInstance();
        lastYear.add(Calendar.YEAR, -10);

        // RANGE mode lets the user mark a span. The save handler treats the first and last
        // selected dates as its bounds.
        calendar.init(lastYear.getTime(), nextYear.getTime(), new SimpleDateFormat("MMMM, yyyy", Locale.getDefault())).inMode(CalendarPickerView.SelectionMode.RANGE);
        // Opens the calendar on the current month and not on the start of the ten-year span.
        calendar.scrollToDate(new Date());

        // 팝업창 close
        image_button_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pwCalendar.dismiss();
            }
        });

        // 팝업창 save
        text_view_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String sdate = "";
                String lstdate = "";

                // With nothing selected, both strings stay empty and the first check below fires.
                if(calendar.getSelectedDates().size() > 0){
                    sdate = new SimpleDateFormat("yyyy-MM-dd").format(calendar.getSelectedDates().get(0));
                    lstdate = new SimpleDateFormat("yyyy-MM-dd").format(calendar.getSelectedDates().get(calendar.getSelectedDates().size()-1));
                }

                if(TextUtils.isEmpty(sdate)){
                    _constants.showToast(RelatedSearchActivity.this, "시작일자를 선택해주세요");
                } else if(TextUtils.isEmpty(lstdate) || sdate.equals(lstdate)) {
                    _constants.showToast(RelatedSearchActivity.this, "마감일자를 선택해주세요");
                } else {
                    // Only a valid range updates the shared fields and closes the popup. An
                    // invalid one leaves the popup open after the toast.
                    startDate = sdate;
                    endDate = lstdate;
                    edit_text_start.setText(startDate);
                    edit_text_end.setText(endDate);
                    pwCalendar.dismiss();
                }
            }
        });
    }

}
