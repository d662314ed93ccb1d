/*
 * Robolectric tests of the automatic-rules screen. They cover listing, switching and deleting
 * rules, adding a rule through AutoSettingActivity, paging and refreshing while the network fails,
 * the registration cap and VIP gate, and separate rule lists per supplier account. Each test opens
 * the screen with openAutoSetting, drives it through view clicks, then waits with idleUntil until
 * the rule records in auto() or the list show the change. The two helpers at the end find the
 * supplier account chooser among the fragments of main and its list.
 */
package com.meldanor.speedgo.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.JsonObject;
import com.meldanor.speedgo.AutoAreaTest;
import com.meldanor.speedgo.Constants;
import com.meldanor.speedgo.base.dialog.SelectMarketUserDialog;
import com.meldanor.speedgo.logic.subscribe.activity.SubscribeInfoActivity;
import com.meldanor.speedgo.R;
import com.meldanor.speedgo.SpeedgoApplication;
import com.meldanor.speedgo.activities.AutoSettingActivity;

import java.io.IOException;

import org.junit.Test;
import org.robolectric.Robolectric;

public class AutoSettingFragmentTest extends AutoAreaTest {

    @Test
    public void listsTogglesAndDeletesTheRules() throws Exception {
        AutoSettingFragment f = openAutoSetting(false);

        // The row order on screen is not the order of auto().rules: the switch of row 1 changes
        // rules.get(0), and after row 0 is deleted the rule left has types "3".
        assertEquals(2, rows(f));
        View nine = row(f, 0), three = row(f, 1);
        assertEquals("주문없는상품관리", text(nine, R.id.text_view_title));
        assertEquals("전송일로부터 2개월", text(nine, R.id.text_view_sjType));
        assertEquals("매주 월,수,금 ", text(nine, R.id.text_view_cycles));
        assertEquals("주문수집", text(three, R.id.text_view_title));
        assertEquals("09시~", text(three, R.id.text_view_times));

        // The tap only sends the change, so the test polls the stored status until it reads "0"
        // instead of asserting at once.
        three.findViewById(R.id.switch_).performClick();
        idleUntil("the rule switched off", () -> auto().rules.get(0).get("status").getAsString().equals("0"));

        // Deleting asks first in a popup, and nothing is removed until its OK is tapped; the list
        // then reloads to a single row.
        nine.findViewById(R.id.image_button_delete).performClick();
        popup().getContentView().findViewById(R.id.text_view_ok).performClick();
        idleUntil("the list reloaded", () -> rows(f) == 1);
        assertEquals(1, auto().rules.size());
        assertEquals("3", auto().rules.get(0).get("types").getAsString());
        assertEquals(View.GONE, row(f, 0).findViewById(R.id.text_view_free).getVisibility());

        // below the cap again: a market job can be added, with the markets switched on in the market settings
        menu(f, 5);
        // editor() yields the intent the screen started, and the test builds the editor activity
        // from it because Robolectric does not launch started activities by itself.
        Intent editor = editor();
        AutoSettingActivity a = Robolectric.buildActivity(AutoSettingActivity.class, editor).setup().visible().get();
        // The switch_es state is filled from the market settings after the activity opens, so the
        // test waits for it before saving.
        idleUntil("the market settings", () -> ((CompoundButton) a.findViewById(R.id.switch_es)).isChecked());
        assertEquals("품절상품관리", ((TextView) a.findViewById(R.id.text_view_title)).getText().toString());
        // Saving checks the cycle before the time: the first save fails on the missing cycle, the
        // second on the missing time, and only the third goes through.
        a.findViewById(R.id.text_view_save).performClick();
        assertEquals("주기를 선택해주세요", toast());
        a.findViewById(R.id.rl_cycles).performClick();
        // Checkbox 31 becomes the stored cycles value "31" asserted below.
        popup().getContentView().findViewById(R.id.checkbox_31).performClick();
        popup().getContentView().findViewById(R.id.text_view_ok).performClick();
        a.findViewById(R.id.text_view_save).performClick();
        assertEquals("시간을 선택해주세요", toast());
        a.findViewById(R.id.rl_times).performClick();
        idleUntil("the hour picker", () -> a.getSupportFragmentManager().getFragments().size() > 0
                && a.getSupportFragmentManager().getFragments().get(0).getView() != null);
        View hours = a.getSupportFragmentManager().getFragments().get(0).getView();
        RecyclerView rows = hours.findViewById(R.id.recycler_view);
        // Without a measure and layout the RecyclerView binds no holders and
        // findViewHolderForAdapterPosition returns null; position 6 becomes times "6".
        rows.measure(0, 0);
        rows.layout(0, 0, 1080, 6000);
        rows.findViewHolderForAdapterPosition(6).itemView.performClick();
        hours.findViewById(R.id.text_view_ok).performClick();
        a.findViewById(R.id.text_view_save).performClick();

        idleUntil("the save", a::isFinishing);
        // The new rule is appended after the remaining one: types "5" comes from menu entry 5, and
        // es "1" and lo "0" come from the market switches.
        JsonObject rule = auto().rules.get(1);
        assertEquals("5", rule.get("types").getAsString());
        assertEquals("31", rule.get("cycles").getAsString());
        assertEquals("6", rule.get("times").getAsString());
        assertEquals("1", rule.get("status").getAsString());
        assertEquals("1", rule.get("es").getAsString());
        assertEquals("0", rule.get("lo").getAsString());
    }

    @Test
    public void aSwitchTappedWhileTheListReloadsDoesNotCrash() throws Exception {
        AutoSettingFragment f = openAutoSetting(false);
        View three = row(f, 1);
        // Tapping the row itself, not its switch, opens the editor for that existing rule.
        three.performClick();
        Intent editor = editor();
        AutoSettingActivity a = Robolectric.buildActivity(AutoSettingActivity.class, editor).setup().visible().get();
        // rl_ss_id turns visible only once the market settings have loaded, which is the point at
        // which saving has its data.
        idleUntil("the market settings", () -> a.findViewById(R.id.rl_ss_id).getVisibility() == View.VISIBLE);
        a.findViewById(R.id.text_view_save).performClick();
        idleUntil("the save", a::isFinishing);

        // back on the list, which reloads: its rows stay on screen until the answer is in, and a
        // switch tapped then is dropped (or, once the answer is in, switches its rule)
        shadowOf(main).receiveResult(editor, Activity.RESULT_OK, shadowOf(a).getResultIntent());
        // The switch is tapped right after the result arrives, while the reload triggered by that
        // result is still running.
        three.findViewById(R.id.switch_).performClick();
        idleUntil("the list reloaded", () -> rows(f) == 2);
        // Whether the tap was dropped or applied, the shown switch must agree with the stored
        // status of rules.get(0), which is the rule of row 1.
        assertEquals(auto().rules.get(0).get("status").getAsString().equals("1"),
                ((CompoundButton) row(f, 1).findViewById(R.id.switch_)).isChecked());
        assertEquals("1", auto().rules.get(1).get("status").getAsString());
    }

    @Test
    public void aFailedPageOrRefreshDoesNotStallTheList() throws Exception {
        // Ten copies of the first rule, numbered 3 to 12, bring the store to twelve rules, so the
        // first page holds ten and a second page holds the last two.
        for (int no = 3; no <= 12; no++) {
            JsonObject rule = auto().rules.get(0).deepCopy();
            rule.addProperty("no", String.valueOf(no));
            auto().rules.add(rule);
        }
        AutoSettingFragment f = openAutoSetting(false);
        assertEquals(10, f.list.size());
        // the rules' answers fail while fault holds: 500 an answer with that status, 0 no answer (a network error)
        int[] fault = {500};
        SpeedgoApplication app = SpeedgoApplication.getInstance();
        // The interceptor touches only paths ending in getAuto: with 500 it rewrites one real
        // answer to status 500 and sets fault to 0, with 0 it lets calls through, and with any
        // other value it throws an IOException.
        app.okHttpClient = app.okHttpClient.newBuilder().addInterceptor(chain -> {
            if (fault[0] == 0 || !chain.request().url().encodedPath().endsWith("getAuto")) {
                return chain.proceed(chain.request());
            }
            if (fault[0] == 500) {
                fault[0] = 0;
                return chain.proceed(chain.request()).newBuilder().code(500).build();
            }
            throw new IOException("network is unreachable");
        }).build();

        // the second page fails: scrolling to the end again asks for it again
        View root = f.getView();
        // The root gets a fixed 1080×1800 size so the scroll view has an extent and scrolling to
        // the end can reach the bottom.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1800);
        NestedScrollView scroll = root.findViewById(R.id.nested_scroll_view);
        scroll.scrollTo(0, 100000);
        // fault drops to 0 only when the interceptor has failed the page request, which shows the
        // second page was asked for.
        idleUntil("the failed page", () -> fault[0] == 0);
        // Scrolling back up and down again must ask for the failed page again; the list reaching
        // twelve proves it did not stay blocked.
        scroll.scrollTo(0, 0);
        scroll.scrollTo(0, 100000);
        idleUntil("the second page", () -> f.list.size() == 12);

        // a pull to refresh without network ends, so the list can be pulled again
        fault[0] = -1;
        SwipeRefreshLayout swipe = root.findViewById(R.id.swipe_refresh_layout);
        // setRefreshing(true) does not call the listener, so the private mListener is read by
        // reflection and onRefresh is called as a pull would.
        java.lang.reflect.Field pulled = SwipeRefreshLayout.class.getDeclaredField("mListener");
        pulled.setAccessible(true);
        swipe.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) pulled.get(swipe)).onRefresh();
        // The toast carries the IOException message, which shows the failure reached the screen.
        idleUntil("the failed refresh", () -> "network is unreachable".equals(toast()));
        assertFalse(swipe.isRefreshing());
    }

    @Test
    public void capsAndVipGateStayInForce() throws Exception {
        AutoSettingFragment f = openAutoSetting(false);

        // Menu entry 1 is gated: a dialog with image_view_banner shows and no editor is started.
        menu(f, 1);
        idleUntil("the VIP prompt", () -> main.getSupportFragmentManager().getFragments().stream()
                .anyMatch(d -> d.getView() != null && d.getView().findViewById(R.id.image_view_banner) != null));
        assertNull(editor());

        // With two rules stored the cap is reached, so entry 3 gives a toast instead of an editor.
        menu(f, 3);
        assertEquals("최대 2건 등록가능합니다", toast());
        assertNull(editor());
        View banner = f.getView().findViewById(R.id.ll_banner);
        assertEquals(View.VISIBLE, banner.getVisibility());
        banner.performClick();
        assertNotNull(startedScreen(SubscribeInfoActivity.class));
    }

    @Test
    public void eachSupplierAccountHasItsOwnRules() throws Exception {
        AutoSettingFragment f = openAutoSetting(false);
        assertEquals("dm_seller1", text(f.getView(), R.id.text_view_partner_id));

        // ll_more2 opens the supplier account chooser, which fills its list asynchronously, so the
        // test waits for more than one account.
        f.getView().findViewById(R.id.ll_more2).performClick();
        idleUntil("the supplier accounts", () -> chooser() != null && list(chooser()).getAdapter().getItemCount() > 1);
        RecyclerView accounts = list(chooser());
        accounts.measure(0, 0);
        accounts.layout(0, 0, 1080, 4000);
        accounts.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.rl_item).performClick();
        chooser().getView().findViewById(R.id.text_view_btn_ok).performClick();

        // The other account has no rules, so the list empties and the no-data view shows.
        idleUntil("the other account's rules", () -> f.list.isEmpty()
                && f.getView().findViewById(R.id.ll_no_data).getVisibility() == View.VISIBLE);
        // The chosen account's pnr_id is stored in Constants.
        assertEquals("dm_seller1b", Constants.getInstance().getPnr_id(main));
        // The first account's two rules are still stored, so switching account only changes which
        // rules the list shows.
        assertEquals(2, auto().rules.size());
    }

    /**
     * Returns the first SelectMarketUserDialog whose view exists, or null while none is shown;
     * idleUntil conditions rely on that null check.
     */
    SelectMarketUserDialog chooser() {
        for (Fragment d : main.getSupportFragmentManager().getFragments()) {
            if (d instanceof SelectMarketUserDialog && d.getView() != null) {
                return (SelectMarketUserDialog) d;
            }
        }
        return null;
    }

    /**
     * Expects a dialog whose view exists, as chooser() returns.
     */
    static RecyclerView list(SelectMarketUserDialog d) {
        return d.getView().findViewById(R.id.recyclerView);
    }
}
