package com.meldanor.speedgo.utils;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.meldanor.speedgo.constants.RequestCode;

import java.util.ArrayList;
import java.util.List;

/**
 * Runtime permissions: the listener runs at once when all are granted, otherwise after the
 * user's answer.
 */
public class PermissionUtil {

    public interface OnRequestPermissionsResultListener {
        void onRequestPermissionsResult(String[] permissions);
    }

    public static void verifyPermissions(Activity activity, String[] permissions, OnRequestPermissionsResultListener listener) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            if (listener != null) {
                listener.onRequestPermissionsResult(permissions);
            }
            return;
        }
        ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), RequestCode.Request_Permission_Code);
    }

    /**
     * Passes the granted ones on. Storage permissions are always refused from Android 13 on, so
     * the listener runs whatever the answer and the caller finds out what it may read.
     */
    public static void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults, OnRequestPermissionsResultListener listener) {
        if (requestCode != RequestCode.Request_Permission_Code || listener == null) {
            return;
        }
        List<String> granted = new ArrayList<>();
        for (int i = 0; i < permissions.length && i < grantResults.length; i++) {
            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                granted.add(permissions[i]);
            }
        }
        listener.onRequestPermissionsResult(granted.toArray(new String[0]));
    }
}
