/*
 * Static date helpers that create SimpleDateFormat instances, shift dates by days, months or
 * years, and find the previous Friday or Monday at midnight. They also format the current month or
 * an epoch timestamp. Date-based variants return null on failure, while string variants parse and
 * emit "yyyy-MM-dd" and return an empty string on failure. The default zone and locale apply
 * everywhere except convertTimestampToDateString, which uses Asia/Shanghai.
 */
package com.meldanor.speedgo.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class DateTimeUtils {


    /**
     * Returns a new formatter on each call, so callers never share one SimpleDateFormat, which is
     * not thread-safe.
     */
    public static SimpleDateFormat getDateFormat(String format) {
        return new SimpleDateFormat(format);
    }
    public static String format_second = "yyyy-MM-dd HH:mm:ss";
    public static String format_minute = "yyyy-MM-dd HH:mm";
    public static String format_day = "yyyy-MM-dd";
    public static String format_month = "yyyy-MM";
    public String format_yesr = "yyyy";


    public static SimpleDateFormat getSimpleDateFormat(String format) {
        return new SimpleDateFormat(format);
    }




    public static SimpleDateFormat getSDFyyyyMMdd() {
        return new SimpleDateFormat("yyyy-MM-dd");
    }

    public static String getSDFyyyyMMdd(Date date) {
        return getSDFyyyyMMdd().format(date);
    }


    /**
     * Walks back to this week's Monday (staying put on a Monday), then moves 3 more days back,
     * because MONDAY is 2 and -2-(2-1) is -3. From a Wednesday this lands on the Friday before the
     * preceding Monday, which getFirstDayOfWeek then sets to midnight.
     */
    public static Date lastFirday() {
        Calendar cal = Calendar.getInstance();
        while (cal.get(Calendar.DAY_OF_WEEK) != Calendar.MONDAY) {
            cal.add(Calendar.DAY_OF_WEEK, -1);
        }
        int currentDayOfWeek = cal.get(Calendar.DAY_OF_WEEK);
        int daysBack = -2 - (currentDayOfWeek - 1);
        cal.add(Calendar.DAY_OF_MONTH, daysBack);
        return getFirstDayOfWeek(cal.getTime(), Calendar.FRIDAY);
    }

    /**
     * As in lastFirday, but daysBack is -6-(2-1), which is -7, giving the Monday one week before
     * this week's Monday, at midnight. On a Monday the result is exactly seven days earlier.
     */
    public static Date lastMonday() {
        Calendar cal = Calendar.getInstance();
        while (cal.get(Calendar.DAY_OF_WEEK) != Calendar.MONDAY) {
            cal.add(Calendar.DAY_OF_WEEK, -1);
        }
        int currentDayOfWeek = cal.get(Calendar.DAY_OF_WEEK);
        int daysBack = -6 - (currentDayOfWeek - 1);
        cal.add(Calendar.DAY_OF_MONTH, daysBack);
        return getFirstDayOfWeek(cal.getTime(), Calendar.MONDAY);
    }




    public static Date now() {
        Calendar cal = Calendar.getInstance();
        return cal.getTime();
    }

    /**
     * Formats the current date as "yyyy-MM-dd".
     */
    public static String nowStr() {
        Date obj = now();
        SimpleDateFormat fm = getDateFormat(format_day);
        return fm.format(obj);
    }

    /**
     * A null date means the current time. The callers here pass a date already on firstDay, so the
     * day stays the same and only the time is cleared to midnight.
     */
    public static Date getFirstDayOfWeek(Date date, int firstDay) {
        Calendar cal = Calendar.getInstance();
        if (date != null) {
            cal.setTime(date);
        }
        cal.setFirstDayOfWeek(firstDay);
        cal.set(Calendar.DAY_OF_WEEK, firstDay);
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        return cal.getTime();
    }

    /**
     * A null date throws inside the try, so the method returns null; s may be negative to move
     * backwards.
     */
    public static Date addDay(Date date, int s) {
        try {
            Calendar cal = Calendar.getInstance();
            cal.setTime(date);
            cal.add(Calendar.DATE, s);
            return cal.getTime();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Calendar clamps to the month's length, so the 31st plus one month into a 30-day month gives
     * the 30th.
     */
    public static Date addMonth(Date date, int s) {
        try {
            Calendar cal = Calendar.getInstance();
            cal.setTime(date);
            cal.add(Calendar.MONTH, s);
            return cal.getTime();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static Date addYear(Date date, int s) {
        try {
            Calendar cal = Calendar.getInstance();
            cal.setTime(date);
            cal.add(Calendar.YEAR, s);
            return cal.getTime();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }



    /**
     * Parse, shift and output all use "yyyy-MM-dd"; null or unparseable input returns an empty
     * string.
     */
    public static String addDay(String date, int s) {
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            Calendar cal = Calendar.getInstance();

            // "yyyy-MM-dd" 형식의 문자열을 Date 객체로 변환
            Date parsedDate = format.parse(date);
            cal.setTime(parsedDate);

            cal.add(Calendar.DATE, s);

            // 변환된 날짜를 "yyyy-MM-dd" 형식의 문자열로 변환하여 반환
            return format.format(cal.getTime());
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }



    /**
     * Same day clamping as the Date version, because the shift is done by Calendar.add.
     */
    public static String addMonth(String date, int s) {
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            Calendar cal = Calendar.getInstance();

            // "yyyy-MM-dd" 형식의 문자열을 Date 객체로 변환
            Date parsedDate = format.parse(date);
            cal.setTime(parsedDate);

            cal.add(Calendar.MONTH, s);

            // 변환된 날짜를 "yyyy-MM-dd" 형식의 문자열로 변환하여 반환
            return format.format(cal.getTime());
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }


    /**
     * Adding a year to a leap day clamps to the 28th of February in a non-leap year.
     */
    public static String addYear(String date, int s) {
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            Calendar cal = Calendar.getInstance();

            // "yyyy-MM-dd" 형식의 문자열을 Date 객체로 변환
            Date parsedDate = format.parse(date);
            cal.setTime(parsedDate);

            cal.add(Calendar.YEAR, s);

            // 변환된 날짜를 "yyyy-MM-dd" 형식의 문자열로 변환하여 반환
            return format.format(cal.getTime());
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }




    /**
     * The timestamp is epoch milliseconds, formatted to the second in Asia/Shanghai time whatever
     * the device zone is. If an exception occurs, the method returns a fixed error message
     * instead.
     */
    public static String convertTimestampToDateString(long timestamp) {
        String dateString = "";
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            sdf.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai")); // 중국 표준시 설정

            Date date = new Date(timestamp);
            dateString = sdf.format(date);
        } catch (Exception e) {
            e.printStackTrace();
            dateString = "转换失败"; // 转换失败时返回自定义的错误消息
        }

        return dateString;
    }




    /**
     * Returns the current year and month in the device's default zone.
     */
    public static String getCurrentYearMonth() {
        // 获取当前时间
        Date currentDate = new Date();

        // 设置输出日期的格式
        SimpleDateFormat dateFormat = new SimpleDateFormat(format_month);

        // 格式化当前时间并返回结果
        return dateFormat.format(currentDate);
    }








    /**
     * monthsToAdd may be negative; for example, -1 gives the previous month, and crossing a year
     * boundary updates the year.
     */
    public static String getCurrentYearMonth(int monthsToAdd) {
        // 获取当前时间
        Calendar calendar = Calendar.getInstance();

        // 增加指定月份
        calendar.add(Calendar.MONTH, monthsToAdd);

        // 设置输出日期的格式
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM");

        // 格式化当前时间并返回结果
        return dateFormat.format(calendar.getTime());
    }

}
