/*
 * Checks the settings screen and logout for a logged-in seller1. It covers switch states persisted
 * through Constants, the version label, the VIP block shown for a paid account, and the links to
 * the notice, question, related and privacy screens. It also checks that logout clears the push
 * token from the stored account and empties the local session. The paid case records a
 * subscription through PaidAccount before logging in, then waits for the app's subscription check
 * to store iap before it opens settings.
 */
package com.meldanor.speedgo.activities;

import static com.meldanor.speedgo.activities.AccountWalk.open;
import static com.meldanor.speedgo.activities.AccountWalk.startedNow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CompoundButton;

import com.google.gson.JsonObject;
import com.meldanor.speedgo.AppTestBase;
import com.meldanor.speedgo.Constants;
import com.meldanor.speedgo.PaidAccount;
import com.meldanor.speedgo.R;
import com.meldanor.speedgo.services.MyFirebaseMessagingService;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.LocalDate;

import standin.AccountRoutes;

/** Settings (switches, version, the VIP block, links) and logging out. */
public class SettingActivityTest extends AppTestBase {

    /**
     * Reads the stored values, so assertions check what persists rather than the switch views.
     */
    private final Constants constants = Constants.getInstance();

    @Test
    public void settingsKeepTheSwitchesAndShowVersionAndLinks() throws Exception {
        SettingActivity setting = open(main("seller1", "pass1234"), R.id.ll_setting, SettingActivity.class);
        assertEquals("V 1.5.6", text(setting, R.id.text_view_version));
        // unpaid: no VIP block
        assertEquals(View.GONE, setting.findViewById(R.id.ll_is_vip).getVisibility());

        CompoundButton push = setting.findViewById(R.id.switch_service);
        CompoundButton sound = setting.findViewById(R.id.switch_sound);
        assertTrue(push.isChecked() && sound.isChecked());
        // Both switches start on; one click each turns them off, and the change must be written to
        // storage immediately.
        push.performClick();
        sound.performClick();
        assertFalse(constants.getIsShowPush(context()));
        assertFalse(constants.getIsSound(context()));
        // the next visit shows what was kept
        SettingActivity again = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertFalse(((CompoundButton) again.findViewById(R.id.switch_service)).isChecked());
        assertFalse(((CompoundButton) again.findViewById(R.id.switch_sound)).isChecked());

        setting.findViewById(R.id.text_view_notice).performClick();
        startedNow(NoticesActivity.class);
        setting.findViewById(R.id.text_view_q_a).performClick();
        startedNow(UseQuestionActivity.class);
        setting.findViewById(R.id.text_view_related).performClick();
        startedNow(RelatedActivity.class);
        setting.findViewById(R.id.text_view_user_info).performClick();
        // startedNow returns the started intent, whose url and title extras are checked next.
        Intent page = startedNow(WebViewActivity.class);
        assertEquals("https://shop-api.example/personalInfo", page.getStringExtra("url"));
        assertEquals("개인정보처리방침", page.getStringExtra("title"));
    }

    @Test
    public void vipBlockShowsTheSubscriptionAndOpensItsManagement() throws Exception {
        // a paid state, recorded by the test alone
        JsonObject paid = PaidAccount.pay(standIn, "seller1", "purchase-token", "TypeA_1");
        MainActivity main = main("seller1", "pass1234");
        // The VIP block depends on the stored iap value, so settings is opened only after it
        // becomes "1".
        idleUntil("the subscription check", () -> "1".equals(constants.getVip(context()).get("iap")));

        SettingActivity setting = open(main, R.id.ll_setting, SettingActivity.class);
        assertEquals(View.VISIBLE, setting.findViewById(R.id.ll_is_vip).getVisibility());
        String end = paid.get("eDate").getAsString();
        assertEquals(paid.get("sDate").getAsString(), text(setting, R.id.text_view_start_date));
        assertEquals(end, text(setting, R.id.text_view_end_date));
        // The next billing date is derived as the day after the end date, so an end on a month's
        // last day rolls over into the following month.
        assertEquals(LocalDate.parse(end).plusDays(1).toString(), text(setting, R.id.text_view_next_date));

        setting.findViewById(R.id.linear_layout_sub_manage).performClick();
        // Managing the subscription does not start a screen; it finishes settings with an
        // open_subscribe action for its caller.
        assertTrue(setting.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(setting).getResultCode());
        assertEquals("open_subscribe", shadowOf(setting).getResultIntent().getStringExtra("action"));
    }

    @Test
    public void logoutDropsThePushTokenAndTheSession() throws Exception {
        MainActivity main = main("seller1", "pass1234");
        // the push service registers its token while logged in
        Robolectric.buildService(MyFirebaseMessagingService.class).create().get().onNewToken("fcm-token-1");
        JsonObject account = standIn.area(AccountRoutes.class).find("seller1");
        idleUntil("the push token", () -> account.has("android_token"));
        assertEquals("fcm-token-1", account.get("android_token").getAsString());

        SettingActivity setting = open(main, R.id.ll_setting, SettingActivity.class);
        setting.findViewById(R.id.text_view_logout).performClick();
        Intent login = startedNow(LoginActivity.class);
        // CLEAR_TASK on the login intent removes main from the back stack.
        assertTrue((login.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        // Logout removes android_token from the stored account and empties the local server token
        // and login id.
        assertFalse(account.has("android_token"));
        assertFalse(constants.getIsLogin(context()));
        assertEquals("", constants.getServerToken(context()));
        assertEquals("", constants.getLoginId(context()));
    }
}
