/*
 * Maps a user type string to a logo drawable and to a display name by comparing it against the
 * five type constants of the Constants singleton, checked in the same order by both lookups.
 */
package com.meldanor.speedgo.base.bean;

import android.text.TextUtils;

import com.meldanor.speedgo.Constants;
import com.meldanor.speedgo.R;

import java.util.Objects;

public class UserTypeBean {
    /**
     * Starts as an empty string rather than null.
     */
    String type= "";

    public static int getUserLogoResIdForType(String type) {
        // TextUtils.isEmpty covers both null and empty input, and either returns 0 instead of a
        // drawable id.
        if (TextUtils.isEmpty(type))
            return 0;
        Constants instance= Constants.getInstance();
        // requireNonNull throws NullPointerException if the singleton is null; the later branches
        // reuse the checked reference.
        if (Objects.requireNonNull(instance).USER_TYPE_DOMEME.equals(type)) {
            return R.drawable.domeme_1;
        } else if (instance.USER_TYPE_EGGDOME.equals(type)) {
            return R.drawable.l_logo;
        } else if (instance.USER_TYPE_SELPA.equals(type)) {
            return R.drawable.logo_selpa;
        } else if (instance.USER_TYPE_DOMESIN.equals(type)) {
            return R.drawable.logo_domesin;
        } else if (instance.USER_TYPE_ONCHANNEL.equals(type)) {
            return R.drawable.logo_onchannel;
        }
        // An unrecognized type falls back to the same drawable as USER_TYPE_DOMEME.
        return R.drawable.domeme_1;
    }

    public static String getNameForType(String type) {
        if (TextUtils.isEmpty(type))
            return "";
        Constants instance= Constants.getInstance();
        if (Objects.requireNonNull(instance).USER_TYPE_DOMEME.equals(type)) {
            return "도매매";
        } else if (instance.USER_TYPE_EGGDOME.equals(type)) {
            return "에그돔";
        } else if (instance.USER_TYPE_SELPA.equals(type)) {
            return "셀파";
        } else if (instance.USER_TYPE_DOMESIN.equals(type)) {
            return "도매의신";
        } else if (instance.USER_TYPE_ONCHANNEL.equals(type)) {
            return "온채널";
        }
        // An unknown type comes back unchanged rather than as an empty string.
        return type;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
