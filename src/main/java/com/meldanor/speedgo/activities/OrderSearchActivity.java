/*
 * Collects order-search filters and hands them back to the calling screen. The date range comes
 * from preset radio buttons or from a range calendar in a popup, which is built once in onCreate.
 * Both paths keep startDate, endDate, date_type and the two date views in step. search() reads the
 * shown texts, the checked field button and the keyword into a result Intent with RESULT_OK and
 * closes the screen. Back and cancel close it without setting a result.
 */
package com.meldanor.speedgo.activities;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageButton;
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

public class OrderSearchActivity extends AppCompatActivity implements View.OnClickListener, PopupWindow.OnDismissListener {

	/**
	 * Shared helper, used here only to show toast prompts from the popup's save handler.
	 */
	private Constants _constants = Constants.getInstance(); //상수 객체

	CustomProgressDialog progressDialog;

	ImageButton image_button_back, image_button_search, image_button_close;
	RadioButton rb_no, rb_name, rb_sellerId, rb_today, rb_week, rb_day_30, rb_day_90, rb_day_180;
	TextView text_view_search, text_view_cancel, edit_text_start, edit_text_end, text_view_save;
	EditText edit_text_keyword, edit_order_id;

	private PopupWindow pwCalendar;
	private View vCalendar;
	CalendarPickerView calendar;

	/**
	 * Refreshed by each preset click before its end date is formatted.
	 */
	Date date = new Date();
	/**
	 * Uses the same year-month-day pattern as the popup's save handler, so preset and calendar
	 * ranges produce the same text format.
	 */
	SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

	String endDate = "", startDate = "";
	/**
	 * Sent to the caller as the "date_type" extra; only the popup's save handler sets it to
	 * "range".
	 */
	String date_type = "7";//1=오늘, 7=일주일, 30=한달, 90, 180, range=직접 선택

	/**
	 * Changes the alpha of the whole activity window, not of one view.
	 */
	public void setBackgroundAlpha(float bgAlpha) {
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.alpha = bgAlpha;  //0.0-1.0，越小越透明
		getWindow().setAttributes(lp);
	}

	/**
	 * Puts the window back to full opacity whenever this listener is told of a popup dismissal.
	 */
	@Override
	public void onDismiss() {
		setBackgroundAlpha(1f);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_search);

		image_button_back = (ImageButton) findViewById(R.id.image_button_back);
		image_button_search = (ImageButton) findViewById(R.id.image_button_search);

		rb_no = (RadioButton) findViewById(R.id.rb_no);
		rb_name = (RadioButton) findViewById(R.id.rb_name);
		rb_sellerId = (RadioButton) findViewById(R.id.rb_sellerId);

		rb_today = (RadioButton) findViewById(R.id.rb_today);
		rb_week = (RadioButton) findViewById(R.id.rb_week);
		rb_day_30 = (RadioButton) findViewById(R.id.rb_day_30);
		rb_day_90 = (RadioButton) findViewById(R.id.rb_day_90);
		rb_day_180 = (RadioButton) findViewById(R.id.rb_day_180);

		text_view_search = (TextView) findViewById(R.id.text_view_search);
		text_view_cancel = (TextView) findViewById(R.id.text_view_cancel);

		edit_text_start = (TextView) findViewById(R.id.edit_text_start);
		edit_text_end = (TextView) findViewById(R.id.edit_text_end);

		edit_text_keyword = (EditText) findViewById(R.id.edit_text_keyword);
		edit_order_id = (EditText) findViewById(R.id.edit_order_id);

		// The starting state matches the rb_week case: a range ending today, a start from
		// Utils.addDay with an offset of -7, and date_type "7".
		rb_week.setChecked(true);
		rb_name.setChecked(true);
		date = new Date();
		endDate = sdf.format(date);
		startDate = Utils.addDay(endDate, -7);
		edit_text_start.setText(startDate);
		edit_text_end.setText(endDate);

		image_button_back.setOnClickListener(this);
		image_button_search.setOnClickListener(this);
		text_view_search.setOnClickListener(this);
		text_view_cancel.setOnClickListener(this);

		rb_today.setOnClickListener(this);
		rb_week.setOnClickListener(this);
		rb_day_30.setOnClickListener(this);
		rb_day_90.setOnClickListener(this);
		rb_day_180.setOnClickListener(this);

		edit_text_start.setOnClickListener(this);
		edit_text_end.setOnClickListener(this);

		// The keyboard's search action submits like the search buttons do; any other action
		// returns false so the default handling still runs.
		edit_text_keyword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView textView, int id, KeyEvent keyEvent) {
				if (id == EditorInfo.IME_ACTION_SEARCH) {
					search();
					return true;
				}
				return false;
			}
		});

		// Must run here, because onClick and onDestroy dereference pwCalendar without a null
		// check.
		setPopupWindow_canlendal();
	}

	private void search() {

		Intent intent = new Intent();

		// Reads the displayed texts rather than the startDate and endDate fields; every place that
		// changes the range sets both.
		intent.putExtra("startDate", edit_text_start.getText().toString());
		intent.putExtra("endDate", edit_text_end.getText().toString());
		intent.putExtra("date_type", date_type);
		intent.putExtra("SearchOrderID", edit_order_id.getText().toString());
		// Maps the checked button to a key, for example rb_name gives "itemName"; if none is
		// checked the key is an empty string.
		intent.putExtra("searchKey", rb_no.isChecked() ? "itemNo" : (rb_name.isChecked() ? "itemName" : (rb_sellerId.isChecked() ? "dmmSellerId" : "")));
		intent.putExtra("searchValue", edit_text_keyword.getText().toString());

		setResult(RESULT_OK, intent);
		finish();

	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			// Back and cancel finish without setResult, so the caller gets RESULT_CANCELED and no
			// extras.
			case R.id.image_button_back:
				OrderSearchActivity.this.finish();
				break;

			case R.id.image_button_search:
				search();
				break;

			case R.id.text_view_search:
				search();
				break;

			case R.id.text_view_cancel:
				finish();
				break;

			// Start and end are both today's formatted date.
			case R.id.rb_today:
				date = new Date();
				endDate = sdf.format(date);
				startDate = sdf.format(date);
				edit_text_start.setText(startDate);
				edit_text_end.setText(endDate);
				date_type = "1";
				break;

			// Each preset takes the current time again, so the range ends on the day of the click,
			// not the day the screen opened.
			case R.id.rb_week:
				date = new Date();
				endDate = sdf.format(date);
				startDate = Utils.addDay(endDate, -7);
				edit_text_start.setText(startDate);
				edit_text_end.setText(endDate);
				date_type = "7";
				break;

			case R.id.rb_day_30:
				date = new Date();
				endDate = sdf.format(date);
				startDate = Utils.addDay(endDate, -30);
				edit_text_start.setText(startDate);
				edit_text_end.setText(endDate);
				date_type = "30";
				break;
			case R.id.rb_day_90:
				date = new Date();
				endDate = sdf.format(date);
				startDate = Utils.addDay(endDate, -90);
				edit_text_start.setText(startDate);
				edit_text_end.setText(endDate);
				date_type = "90";
				break;

			case R.id.rb_day_180:
				date = new Date();
				endDate = sdf.format(date);
				startDate = Utils.addDay(endDate, -180);
				edit_text_start.setText(startDate);
				edit_text_end.setText(endDate);
				date_type = "180";
				break;

			// Both date views open the same popup; saving overwrites both ends whichever view was
			// tapped.
			case R.id.edit_text_start:
				pwCalendar.showAtLocation(edit_text_start, Gravity.CENTER, 0, 0);
				break;

			case R.id.edit_text_end:
				pwCalendar.showAtLocation(edit_text_end, Gravity.CENTER, 0, 0);
				break;
		}
	}

	/**
	 * Created once on first use and reused afterward; it is not cancelable, so only
	 * dismissProgressDialog closes it.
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
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	@Override
	public void onDestroy() {
		dismissProgressDialog();
		// Closes the popup so its window does not outlive the activity.
		pwCalendar.dismiss();
		super.onDestroy();
	}

	void setPopupWindow_canlendal() {
		LayoutInflater inflater = (LayoutInflater)
				getSystemService(LAYOUT_INFLATER_SERVICE);
		vCalendar = inflater.inflate(R.layout.pop_calendar, null);
		pwCalendar = new PopupWindow(vCalendar,
				WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, true);
		// Spans the full screen width in pixels.
		pwCalendar.setWidth(getResources().getDisplayMetrics().widthPixels);
		pwCalendar.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
		// A value of -1 asks PopupWindow for its default animations.
		pwCalendar.setAnimationStyle(-1);
		pwCalendar.setOutsideTouchable(true);

		calendar = (CalendarPickerView) vCalendar.findViewById(R.id.calendar_view);
		image_button_close = (ImageButton) vCalendar.findViewById(R.id.image_button_close);
		text_view_save = (TextView) vCalendar.findViewById(R.id.text_view_save);

		// The calendar allows picks from ten years before now to ten years after now.
		Calendar nextYear = Calendar.getInstance();
		nextYear.add(Calendar.YEAR, 10);

		Calendar lastYear = Calendar.getInstance();
		lastYear.add(Calendar.YEAR, -10);

		// In RANGE mode, picking two days selects every day between them, so the first and last
		// entries of getSelectedDates are the range ends.
		calendar.init(lastYear.getTime(), nextYear.getTime(), new SimpleDateFormat("MMMM, yyyy", Locale.getDefault()))
				.inMode(CalendarPickerView.SelectionMode.RANGE); //Mode SINGLE, MULTIPLE or RANGE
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
				String start = "";
				String end = "";
				// With nothing selected, both strings stay empty and the start-date prompt is
				// shown.
				if (calendar.getSelectedDates().size() > 0) {
					start = new SimpleDateFormat("yyyy-MM-dd").format(calendar.getSelectedDates().get(0));
					end = new SimpleDateFormat("yyyy-MM-dd").format(calendar.getSelectedDates().get(calendar.getSelectedDates().size() - 1));
				}
				if (TextUtils.isEmpty(start)) {
					_constants.showToast(OrderSearchActivity.this, "시작일자를 선택해주세요");
				} else if (TextUtils.isEmpty(end) || start.equals(end)) {
					_constants.showToast(OrderSearchActivity.this, "마감일자를 선택해주세요");
				} else {
					// On success, the shared fields and views take the picked range, date_type
					// becomes "range", and the popup closes.
					startDate = start;
					endDate = end;
					edit_text_start.setText(startDate);
					edit_text_end.setText(endDate);
					date_type = "range";
					pwCalendar.dismiss();
				}
			}
		});
	}
}
