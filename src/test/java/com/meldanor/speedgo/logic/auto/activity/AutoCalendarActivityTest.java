/*
 * Checks the weekly schedule screen opened from the auto-setting fragment: it shows seven day
 * tabs, and each day lists hour headers followed by job rows with their market logos. day() forces
 * a layout so the pager builds the wanted page, then waits for it, and rows() flattens the page
 * into comparable strings. The second test re-creates the activity and reads the restored first
 * page through the fragment manager.
 */
package com.meldanor.speedgo.logic.auto.activity;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.android.material.tabs.TabLayout;
import com.meldanor.speedgo.AutoAreaTest;
import com.meldanor.speedgo.R;
import com.meldanor.speedgo.fragments.AutoSettingFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

public class AutoCalendarActivityTest extends AutoAreaTest {

    /** The texts of one weekday page: hours and job names, with the number of market logos after each job. */
    static List<String> day(AutoCalendarActivity a, int position) {
        // Pages are built during layout, so a layout request on the UI thread is what makes the
        // pager create the page at this position.
        a.runOnUiThread(() -> ((ViewGroup) a.findViewById(R.id.viewpager)).requestLayout());
        idleUntil("the page of day " + position, () -> a.map_fragment.get(position) != null
                && a.map_fragment.get(position).getView() != null);
        return rows(a.map_fragment.get(position));
    }

    static List<String> rows(Fragment page) {
        ViewGroup views = page.getView().findViewById(R.id.ll_views);
        List<String> out = new ArrayList<>();
        // A hidden list gives an empty result, so a day without jobs compares equal to an empty
        // list.
        if (views.getVisibility() != View.VISIBLE) {
            return out;
        }
        for (int i = 0; i < views.getChildCount(); i++) {
            View v = views.getChildAt(i);
            TextView time = v.findViewById(R.id.text_view_time);
            // A row with a time view is an hour header and yields its text; any other row is a job
            // and yields its name, " x" and its logo count, e.g. a job with two logos gives "주문수집
            // x2".
            out.add(time != null ? time.getText().toString()
                    : ((TextView) v.findViewById(R.id.text_view_market_name)).getText() + " x"
                    + ((ViewGroup) v.findViewById(R.id.ll_markets_logo)).getChildCount());
        }
        return out;
    }

    @Test
    public void showsTheWeekByDayAndHour() throws Exception {
        AutoSettingFragment f = openAutoSetting(false);
        f.getView().findViewById(R.id.text_view_calendar).performClick();
        // The click only starts the screen, so the test builds the activity itself from the intent
        // that was started.
        AutoCalendarActivity a = Robolectric.buildActivity(AutoCalendarActivity.class,
                startedScreen(AutoCalendarActivity.class)).setup().visible().get();
        TabLayout tabs = a.findViewById(R.id.tabs);
        idleUntil("the week", () -> tabs.getTabCount() == 7);

        assertEquals(List.of("9:00", "주문수집 x2", "14:00", "주문없는상품관리 x1"), day(a, 0));
        tabs.getTabAt(1).select();
        // The second day has just the morning job, so its list stops after the first job row.
        assertEquals(List.of("9:00", "주문수집 x2"), day(a, 1));
    }

    @Test
    public void showsTheWeekAgainAfterARotation() throws Exception {
        AutoSettingFragment f = openAutoSetting(false);
        f.getView().findViewById(R.id.text_view_calendar).performClick();
        ActivityController<AutoCalendarActivity> c = Robolectric.buildActivity(AutoCalendarActivity.class,
                startedScreen(AutoCalendarActivity.class)).setup().visible();
        idleUntil("the week", () -> ((TabLayout) c.get().findViewById(R.id.tabs)).getTabCount() == 7);
        day(c.get(), 0);

        c.recreate(); // the system re-creates the shown day's page
        AutoCalendarActivity a = c.get();
        idleUntil("the week again", () -> ((TabLayout) a.findViewById(R.id.tabs)).getTabCount() == 7);
        // The restored page is looked up by the fragment tag f0, the tag the pager gives the first
        // page, not through map_fragment.
        Fragment monday = a.getSupportFragmentManager().findFragmentByTag("f0");
        assertEquals(List.of("9:00", "주문수집 x2", "14:00", "주문없는상품관리 x1"), rows(monday));
    }
}
