package com.meldanor.speedgo.logic.market_partner.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.CompoundButton;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.meldanor.speedgo.Constants;
import com.meldanor.speedgo.OrderAreaTest;
import com.meldanor.speedgo.R;
import com.meldanor.speedgo.SpeedgoApplication;
import com.meldanor.speedgo.activities.WebViewActivity_user_confirm;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowToast;

import okhttp3.Request;
import standin.PartnerRoutes;

public class MarketPartnerTest extends OrderAreaTest {

    /** Opens 공급사연결관리 from the drawer at one supplier's tab and waits for its accounts. */
    MarketBase openPartners(int tab) throws Exception {
        openMain();
        drawer(R.id.rl_partner);
        MarketPartnerTabFragment f = main.marketPartnerTabFragment;
        idleUntil("the tabs", () -> f.mViewPager != null);
        f.goPage(tab);
        // The page is picked from the map's values in iteration order, which is taken to match the
        // tab order.
        MarketBase page = (MarketBase) f.linkedHashMap.values().toArray()[tab];
        // Waiting for at least one row means the page's accounts have loaded.
        idleUntil("the accounts", () -> page.getView() != null && page.getAdapter().getItemCount() > 0);
        return page;
    }

    static View account(MarketBase page, int position) {
        return row((RecyclerView) page.getView().findViewById(R.id.recycler_view), position);
    }

    /**
     * Searches seller1's partners by pnr_id and returns null when there is no match, which is how
     * the tests check a disconnection.
     */
    JsonObject partner(String id) {
        for (JsonObject p : standIn.area(PartnerRoutes.class).partners.get("seller1")) {
            if (p.get("pnr_id").getAsString().equals(id)) {
                return p;
            }
        }
        return null;
    }

    static void type(View row, int id, String text) {
        ((EditText) row.findViewById(id)).setText(text);
    }

    @Test
    public void connectsActivatesAndDeactivatesASupplierAccount() throws Exception {
        MarketBase page = openPartners(0);
        // Five rows are shown; row 2 is an empty slot that the test fills in.
        assertEquals(5, page.getAdapter().getItemCount());
        assertEquals("dmkey-1001", text(account(page, 0), R.id.edit_text_pw));

        View empty = account(page, 2);
        // An empty id is refused by a dialog, so settle() is enough to wait for it.
        empty.findViewById(R.id.text_view_save).performClick();
        settle();
        assertEquals("아이디를 입력하세요", dialogText());
        type(empty, R.id.edit_text_id, "dm_new1");
        type(empty, R.id.edit_text_pw, "wrong");
        empty.findViewById(R.id.text_view_save).performClick();
        idleUntil("the refusal", () -> "공급사 계정정보를 확인해주세요".equals(ShadowToast.getTextOfLatestToast()));
        type(empty, R.id.edit_text_pw, "newpass1");
        empty.findViewById(R.id.text_view_save).performClick();
        // A successful connect also makes the new id the current pnr id stored in Constants.
        idleUntil("the connection", () -> partner("dm_new1") != null && "dm_new1".equals(Constants.getInstance().getPnr_id(main)));
        assertEquals("1", partner("dm_new1").get("pnr_use_status").getAsString());
        idleUntil("the list again", () -> page.getAdapter().getItemCount() == 5 && text(account(page, 2), R.id.edit_text_id).equals("dm_new1"));

        // Activating account 2 sets dm_new1 back to inactive (checked below), so one account is
        // active at a time.
        account(page, 1).findViewById(R.id.switch_1).performClick();
        idleUntil("account 2 active", () -> partner("dm_seller1b").get("pnr_use_status").getAsString().equals("1"));
        idleUntil("the message", () -> "계정 2 이 활성화 되었습니다".equals(dialogText()));
        assertEquals("0", partner("dm_new1").get("pnr_use_status").getAsString());
        idleUntil("the list again", () -> page.getAdapter().getItemCount() == 5);
        account(page, 1).findViewById(R.id.switch_1).performClick();
        idleUntil("account 2 inactive", () -> partner("dm_seller1b").get("pnr_use_status").getAsString().equals("0"));
        idleUntil("the message", () -> "계정 2 이 비활성화 되었습니다".equals(dialogText()));
    }

    @Test
    public void disconnectsASupplierAccount() throws Exception {
        MarketBase page = openPartners(0);
        account(page, 1).findViewById(R.id.text_view_cancel).performClick();
        idleUntil("the disconnection", () -> partner("dm_seller1b") == null);
        idleUntil("the message", () -> "공급사계정과 연결이 해제되었습니다".equals(dialogText()));
        // The disconnected row stays in the list as an empty slot, so the list keeps five rows.
        idleUntil("the list again", () -> page.getAdapter().getItemCount() == 5 && text(account(page, 1), R.id.edit_text_id).isEmpty());
        // The main screen's own account list also shrinks, to four.
        idleUntil("the main screen's accounts", () -> main.partners.size() == 4);
    }

    @Test
    public void ignoresASwitchTappedWhileTheAccountsComeAgain() throws Exception {
        MarketBase page = openPartners(0);
        View second = account(page, 1);
        Object before = page.getAdapter().getData().get(1);
        // the next frame, which lays the rows out again, has not come when the tap does
        ShadowChoreographer.setPaused(true);
        try {
            page.getPartner(); // what pulling the list down runs
            // The check compares object identity, so it passes only once a new item has replaced
            // the one seen before.
            idleUntil("the accounts again", () -> page.getAdapter().getData().get(1) != before);
            second.findViewById(R.id.switch_1).performClick();
        } finally {
            ShadowChoreographer.setPaused(false);
        }
        settle();
        assertEquals("0", partner("dm_seller1b").get("pnr_use_status").getAsString());
        assertFalse(((CompoundButton) account(page, 1).findViewById(R.id.switch_1)).isChecked());
    }

    @Test
    public void opensTheSignUpAndApiKeyGuides() throws Exception {
        MarketBase page = openPartners(0);
        page.getView().findViewById(R.id.text_view_notice).performClick();
        // next(main) returns the next intent main started, here the sign-up guide.
        Intent guide = next(main);
        assertEquals("https://partner-api.example/domemeJoinGuide?type=domeme", guide.getStringExtra("url"));
        page.getView().findViewById(R.id.rl_sns).performClick();
        assertEquals("382", next(main).getStringExtra("id"));
    }

    @Test
    public void connectsAnAccountOnlyAfterItsOwnerConfirmedIt() throws Exception {
        MarketBase page = openPartners(0);
        View empty = account(page, 2);
        type(empty, R.id.edit_text_id, "dm_new2");
        type(empty, R.id.edit_text_pw, "newpass2");
        empty.findViewById(R.id.text_view_save).performClick();
        // New credentials lead to the confirmation page instead of a direct connect, and the
        // account is not stored until the page's result comes back.
        idleUntil("the confirmation page", () -> startedIntent() != null);
        Intent confirm = startedIntent();
        assertEquals("dm_new2", confirm.getStringExtra("id"));
        assertNull(partner("dm_new2"));

        // The page, as a browser loads it, ends by navigating to speedgo://user_confirm?id=...
        WebViewActivity_user_confirm web = Robolectric.buildActivity(WebViewActivity_user_confirm.class, confirm).setup().get();
        WebView view = web.findViewById(R.id.web_view);
        String url = shadowOf(view).getLastLoadedUrl();
        String html;
        try (okhttp3.Response r = SpeedgoApplication.getInstance().okHttpClient.newCall(new Request.Builder().url(url).build()).execute()) {
            html = r.body().string();
        }
        // (?s) lets the dot match across line breaks, so the whole page is replaced by the quoted
        // location.href target.
        String target = html.replaceAll("(?s).*location.href='([^']*)'.*", "$1");
        // Passing the target to the web view client plays the page's final navigation, which sets
        // the activity's result.
        web.webViewClient.shouldOverrideUrlLoading(view, target);
        // Delivering that result to main under the same intent makes the screen connect the
        // account.
        shadowOf(main).receiveResult(confirm, shadowOf(web).getResultCode(), shadowOf(web).getResultIntent());
        idleUntil("the connection", () -> partner("dm_new2") != null);
        assertEquals(Activity.RESULT_OK, shadowOf(web).getResultCode());
    }

    /**
     * Null until the confirmation page is found, then kept so later calls return the same Intent.
     */
    Intent pending;

    /** The confirmation page the supplier screen started for a result (kept once found). */
    Intent startedIntent() {
        if (pending == null) {
            pending = startedForResult(main, WebViewActivity_user_confirm.class);
        }
        return pending;
    }
}
