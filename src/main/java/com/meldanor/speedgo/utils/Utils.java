package com.meldanor.speedgo.utils;

import android.content.Context;
import android.util.Base64;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.text.SimpleDateFormat;

/**
 * Small static helpers shared by the screens.
 */
public class Utils {

    public static String addDay(String date, int day) {
        return DateTimeUtils.addDay(date, day);
    }

    public static String addMonth(String date, int month) {
        return DateTimeUtils.addMonth(date, month);
    }

    public static String addYear(String date, int year) {
        return DateTimeUtils.addYear(date, year);
    }

    /**
     * Compares two yyyy-MM-dd dates: 1 when date1 is later, 0 when equal, -1 when earlier. An
     * unparseable date gives 0.
     */
    public static int testDateCompare(String date1, String date2) {
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            return Integer.signum(format.parse(date1).compareTo(format.parse(date2)));
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * Compares dotted versions part by part as numbers: 1 when version1 is newer, 0 when equal,
     * -1 when older. For example "1.10.0" is newer than "1.9.9".
     */
    public static int compareVersion(String version1, String version2) {
        String[] parts1 = version1.split("\\.");
        String[] parts2 = version2.split("\\.");
        for (int i = 0; i < Math.max(parts1.length, parts2.length); i++) {
            int v1 = i < parts1.length ? parseIntWithDefault(parts1[i].trim(), 0) : 0;
            int v2 = i < parts2.length ? parseIntWithDefault(parts2[i].trim(), 0) : 0;
            if (v1 != v2) {
                return v1 > v2 ? 1 : -1;
            }
        }
        return 0;
    }

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public static int parseIntWithDefault(String value, int defaultValue) {
        try {
            return Integer.parseInt(value);
        } catch (Exception e) {
            return defaultValue;
        }
    }

    /**
     * The file's bytes in base64 without line breaks; "" when the file can't be read.
     */
    public static String fileToBase64(File file) {
        try (InputStream in = new FileInputStream(file)) {
            byte[] bytes = new byte[(int) file.length()];
            int read = 0;
            while (read < bytes.length) {
                int n = in.read(bytes, read, bytes.length - read);
                if (n < 0) break;
                read += n;
            }
            return Base64.encodeToString(bytes, 0, read, Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Turns around the view's centre and keeps the end angle.
     */
    public static Animation getRotateAnimation(float fromDegrees, float toDegrees, long durationMillis) {
        RotateAnimation animation = new RotateAnimation(fromDegrees, toDegrees,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(durationMillis);
        animation.setFillAfter(true);
        return animation;
    }

    /**
     * Opens a drawer section.
     */
    public static void expand(View view) {
        view.setVisibility(View.VISIBLE);
    }

    /**
     * Closes a drawer section.
     */
    public static void collapse(View view) {
        view.setVisibility(View.GONE);
    }
}
