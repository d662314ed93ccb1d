/*
 * Covers the in-app web screens: the terms page from settings, the API-key guide from the
 * market-accounts fragment, a page whose bind link asks MainActivity by local broadcast to open a
 * partner tab, and the supplier confirmation page that returns a confirmed id. Links are tested by
 * calling the web view client's shouldOverrideUrlLoading directly instead of loading pages.
 * appLinkOf fetches a page over the app's OkHttp client and extracts the speedgo link from its
 * body, so the confirmation test follows the link that page itself would navigate to.
 */
package com.meldanor.speedgo.activities;

import static com.meldanor.speedgo.activities.AccountWalk.open;
import static com.meldanor.speedgo.activities.AccountWalk.startedNow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.meldanor.speedgo.AppTestBase;
import com.meldanor.speedgo.R;
import com.meldanor.speedgo.SpeedgoApplication;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Request;
import okhttp3.Response;

/** In-app web pages: a page with its title, links back into the app, the supplier confirmation page. */
public class WebViewActivityTest extends AppTestBase {

    /** What the web view does with the page: the app link it navigates to at its end. */
    private static String appLinkOf(String url) throws Exception {
        // try-with-resources closes the response after its body has been read.
        try (Response r = SpeedgoApplication.getInstance().okHttpClient.newCall(new Request.Builder().url(url).build()).execute()) {
            Matcher m = Pattern.compile("speedgo://[^'\"]*").matcher(r.body().string());
            // The url is the failure message when the page carries no app link.
            assertTrue(url, m.find());
            return m.group();
        }
    }

    @Test
    public void termsPageOpensWithItsTitleAndCloses() throws Exception {
        SettingActivity setting = open(main("seller1", "pass1234"), R.id.ll_setting, SettingActivity.class);
        WebViewActivity page = open(setting, R.id.text_view_use, WebViewActivity.class);
        assertEquals("이용약관", text(page, R.id.text_view_title));
        WebView web = page.findViewById(R.id.web_view);
        assertEquals("https://shop-api.example/agreement", shadowOf(web).getLastLoadedUrl());
        // another key (volume) leaves the page open; back without history or the button closes it
        page.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        // onKeyDown is called directly with a volume event; the page must still be open
        // afterwards.
        assertFalse(page.isFinishing());
        // A page opened from settings hides the API-key button and shows the close button instead.
        assertEquals(View.GONE, page.findViewById(R.id.text_view_api_key).getVisibility());
        assertEquals(View.VISIBLE, page.findViewById(R.id.text_view_close).getVisibility());
        assertEquals("닫기", text(page, R.id.text_view_close));
        page.findViewById(R.id.text_view_close).performClick();
        assertTrue(page.isFinishing());
    }

    @Test
    public void apiKeyGuideShowsItsApiKeyButtonOnly() throws Exception {
        MainActivity main = main("seller1", "pass1234");
        drawer(main, R.id.rl_market_id);
        idleUntil("the market accounts", () -> main.marketIdFragment.getView() != null);
        main.marketIdFragment.getView().findViewById(R.id.text_view_api_key).performClick();
        // startedNow returns the intent the fragment sent; building the activity from it shows the
        // page that intent asks for.
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, startedNow(WebViewActivity.class)).setup().get();
        assertEquals("API키 발급방법", text(page, R.id.text_view_title));
        // The API-key guide swaps the two bottom buttons: API-key shown, close hidden.
        assertEquals(View.VISIBLE, page.findViewById(R.id.text_view_api_key).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.text_view_close).getVisibility());
    }

    @Test
    public void bindLinkOfAPageOpensTheMarketPartnerTab() throws Exception {
        List<Intent> sent = new ArrayList<>();
        // A receiver on the app's local broadcast action collects whatever the page sends.
        LocalBroadcastManager.getInstance(context()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent i) {
                sent.add(i);
            }
        }, new IntentFilter("com.meldanor.speedgo.LOCAL_BROADCAST"));
        Intent intent = new Intent(context(), WebViewActivity.class).putExtra("title", "회원가입방법")
                .putExtra("url", "https://partner-api.example/domemeJoinGuide?type=domeme");
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        WebView web = page.findViewById(R.id.web_view);

        // Returning true means the page handled the speedgo link itself; it finishes and sends the
        // broadcast.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "speedgo://bind?tab=2"));
        assertTrue(page.isFinishing());
        // The local broadcast is delivered through the main looper, so it is idled before sent is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Action_MainActivity_Action_Function", sent.get(0).getStringExtra("action"));
        assertEquals("goMarketPartner", sent.get(0).getStringExtra("function_name"));
        // The link's tab query value arrives as the tab extra.
        assertEquals("2", sent.get(0).getStringExtra("tab"));
    }

    @Test
    public void supplierConfirmationPageReturnsTheConfirmedId() throws Exception {
        AccountWalk.loggedIn("seller1", "pass1234");
        // as MarketBase opens it when setPartner answers E500001
        Intent intent = new Intent(context(), WebViewActivity_user_confirm.class).putExtra("id", "dm_new2");
        WebViewActivity_user_confirm page = Robolectric.buildActivity(WebViewActivity_user_confirm.class, intent).setup().get();
        WebView web = page.findViewById(R.id.web_view);
        String url = shadowOf(web).getLastLoadedUrl();
        assertEquals("https://partner-api.example/userConfirm?id=dm_new2", url);

        // Following the link from the served page finishes the page with RESULT_OK and passes the
        // id back.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, appLinkOf(url)));
        assertTrue(page.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        assertEquals("dm_new2", shadowOf(page).getResultIntent().getStringExtra("id"));
    }
}
