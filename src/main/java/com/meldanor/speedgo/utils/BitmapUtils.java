package com.meldanor.speedgo.utils;

import android.content.Context;
import android.net.Uri;

import androidx.core.content.FileProvider;

import java.io.File;

/**
 * Size and file helpers for images.
 */
public class BitmapUtils {

    public static int dpToPx(Context context, float dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    /**
     * A content Uri for the file through the app's FileProvider.
     */
    public static Uri getUriFromFile(Context context, File file) {
        return FileProvider.getUriForFile(context, "com.meldanor.speedgo.provider", file);
    }
}
