/*
 * Stand-in for com.savvi.rangedatepicker.CalendarPickerView (range date picker library, not on
 * Maven Central): a month calendar ("<" and ">" turn the month, the title is formatted with the
 * format given to init) whose day cells a tap selects. In RANGE mode the first tap picks the start,
 * the second the end (a day before the start becomes the new start), a third tap starts over;
 * getSelectedDates() returns every day from the start to the end. Days outside init's
 * [minDate, maxDate) can't be picked.
 */
package com.savvi.rangedatepicker;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class CalendarPickerView extends LinearLayout {

    public enum SelectionMode {
        RANGE
    }

    public class FluentInitializer {
        public FluentInitializer inMode(SelectionMode mode) {
            selectionMode = mode;
            return this;
        }
    }

    private static final int COLOR_DAY = Color.parseColor("#222222");
    private static final int COLOR_DISABLED = Color.parseColor("#BBBBBB");
    private static final int COLOR_EDGE = Color.parseColor("#14305F");
    private static final int COLOR_IN_RANGE = Color.parseColor("#D6E2FF");

    private final TextView title;
    private final TextView[] cells = new TextView[42];
    private final Date[] cellDates = new Date[42];
    private final Calendar month = Calendar.getInstance();
    private SimpleDateFormat monthFormat = new SimpleDateFormat("MMMM, yyyy");
    private SelectionMode selectionMode;
    private Date minDate, maxDate, start, end;

    public CalendarPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LinearLayout header = row();
        TextView previous = cell(header, "<");
        title = cell(header, "");
        title.setTypeface(Typeface.DEFAULT_BOLD);
        ((LayoutParams) title.getLayoutParams()).weight = 5;
        TextView next = cell(header, ">");
        previous.setOnClickListener(v -> showMonth(-1));
        next.setOnClickListener(v -> showMonth(1));

        LinearLayout weekDays = row();
        String[] names = new DateFormatSymbols().getShortWeekdays();
        for (int i = 0; i < 7; i++) {
            cell(weekDays, names[(month.getFirstDayOfWeek() - 1 + i) % 7 + 1]).setTextColor(COLOR_DISABLED);
        }
        for (int i = 0; i < cells.length; i++) {
            LinearLayout week = i % 7 == 0 ? row() : (LinearLayout) getChildAt(getChildCount() - 1);
            final int index = i;
            cells[i] = cell(week, "");
            cells[i].setOnClickListener(v -> select(cellDates[index]));
        }
    }

    /**
     * The stub checks none of init's arguments. The library's init throws IllegalArgumentException
     * when minDate or maxDate is null or when minDate is after maxDate. Here a null minDate fails
     * in dayOf instead, and a null maxDate is stored as it is.
     */
    public FluentInitializer init(Date minDate, Date maxDate, SimpleDateFormat monthNameFormat) {
        this.minDate = dayOf(minDate);
        this.maxDate = maxDate;
        monthFormat = monthNameFormat;
        start = end = null;
        month.setTime(this.minDate);
        showMonth(0);
        return new FluentInitializer();
    }

    public void scrollToDate(Date date) {
        month.setTime(date);
        showMonth(0);
    }

    public List<Date> getSelectedDates() {
        List<Date> dates = new ArrayList<>();
        if (start == null) return dates;
        Calendar day = Calendar.getInstance();
        day.setTime(start);
        Date last = end == null ? start : end;
        while (!day.getTime().after(last)) {
            dates.add(day.getTime());
            day.add(Calendar.DAY_OF_MONTH, 1);
        }
        return dates;
    }

    private void select(Date day) {
        if (day == null || day.before(minDate) || !day.before(maxDate)) return;
        if (selectionMode != SelectionMode.RANGE || start == null || end != null || day.before(start)) {
            start = day;
            end = null;
        } else {
            end = day;
        }
        showMonth(0);
    }

    /** Shows the month moved by the given number of months and marks the selected days. */
    private void showMonth(int move) {
        month.set(Calendar.DAY_OF_MONTH, 1);
        month.add(Calendar.MONTH, move);
        title.setText(monthFormat.format(month.getTime()));
        Calendar day = (Calendar) month.clone();
        int offset = (day.get(Calendar.DAY_OF_WEEK) - day.getFirstDayOfWeek() + 7) % 7;
        day.add(Calendar.DAY_OF_MONTH, -offset);
        for (int i = 0; i < cells.length; i++) {
            Date date = dayOf(day.getTime());
            boolean inMonth = day.get(Calendar.MONTH) == month.get(Calendar.MONTH);
            boolean edge = date.equals(start) || date.equals(end);
            boolean inRange = start != null && end != null && date.after(start) && date.before(end);
            cellDates[i] = inMonth ? date : null;
            cells[i].setText(inMonth ? String.valueOf(day.get(Calendar.DAY_OF_MONTH)) : "");
            cells[i].setBackgroundColor(!inMonth ? Color.TRANSPARENT : edge ? COLOR_EDGE : inRange ? COLOR_IN_RANGE : Color.TRANSPARENT);
            cells[i].setTextColor(edge ? Color.WHITE
                    : minDate != null && (date.before(minDate) || !date.before(maxDate)) ? COLOR_DISABLED : COLOR_DAY);
            day.add(Calendar.DAY_OF_MONTH, 1);
        }
    }

    private LinearLayout row() {
        LinearLayout row = new LinearLayout(getContext());
        addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        return row;
    }

    private TextView cell(LinearLayout row, String text) {
        TextView cell = new TextView(getContext());
        cell.setText(text);
        cell.setGravity(Gravity.CENTER);
        int height = Math.round(40 * getResources().getDisplayMetrics().density);
        row.addView(cell, new LayoutParams(0, height, 1));
        return cell;
    }

    private static Date dayOf(Date date) {
        Calendar day = Calendar.getInstance();
        day.setTime(date);
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        return day.getTime();
    }
}
