package com.meldanor.speedgo.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.meldanor.speedgo.activities.NoticeViewActivity;
import com.meldanor.speedgo.activities.UseQuestionViewActivity;
import com.meldanor.speedgo.logic.subscribe.activity.SubscribeInfoActivity;

/**
 * Opens the screen a speedgo:// link names, the same links that pushes and banners carry:
 * speedgo://notice?id=N, speedgo://renew?id=N and speedgo://dingyueAd. An intent without a link,
 * or with another one, opens nothing.
 */
public class WebOpenActivityUtils {

    public static void open(Context context, Intent intent) {
        Uri uri = intent == null ? null : intent.getData();
        if (uri == null || !"speedgo".equals(uri.getScheme())) {
            return;
        }
        String host = String.valueOf(uri.getHost());
        Intent target;
        if (host.equals("notice")) {
            target = new Intent(context, NoticeViewActivity.class);
            target.putExtra("id", uri.getQueryParameter("id"));
        } else if (host.equals("renew")) {
            target = new Intent(context, UseQuestionViewActivity.class);
            target.putExtra("id", uri.getQueryParameter("id"));
        } else if (host.equals("dingyueAd")) {
            target = new Intent(context, SubscribeInfoActivity.class);
        } else {
            return;
        }
        context.startActivity(target);
    }
}
