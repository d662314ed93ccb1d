package com.meldanor.speedgo.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;

import com.meldanor.speedgo.Constants;

import java.util.HashMap;

/**
 * Opens the partner's app at a screen: the action (e.g. "Action_Open_Eggdome_Chat") is the
 * intent action that app answers, the parameters go along as extras.
 */
public class OpenAppUtils {
    Context context;

    public OpenAppUtils(Context context) {
        this.context = context;
    }

    public void openApp(String action, HashMap<String, String> params) {
        Intent intent = new Intent(action);
        if (params != null) {
            for (String key : params.keySet()) {
                intent.putExtra(key, params.get(key));
            }
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Constants.getInstance().showToast(context, "앱이 설치되어 있지 않습니다");
        }
    }
}
