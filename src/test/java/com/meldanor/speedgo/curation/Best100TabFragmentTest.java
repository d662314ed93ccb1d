/*
 * Covers the Best100 keyword tab opened by rl_curation_best: a pager of per-market pages kept in
 * map_fragment, with left and right arrows that step the month, shown as two digits. The tests
 * read the all-markets page and one market's page, step back a month, and rebuild the screen. They
 * also check the month window and auto registration before and after PaidAccount.pay, and the
 * list's footer row. Expected months are derived from YearMonth.now(), so they follow the clock
 * rather than fixed values. Each list is read through its adapter's getData(), and rows are
 * scrolled into view before use.
 */
package com.meldanor.speedgo.curation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.meldanor.speedgo.PaidAccount;
import com.meldanor.speedgo.R;
import com.meldanor.speedgo.activities.AutoProductActivity;
import com.meldanor.speedgo.activities.MainActivity;
import com.meldanor.speedgo.activities.ProductsActivity;
import com.meldanor.speedgo.activities.SendSpeedgoActivity;
import com.meldanor.speedgo.base.dialog.AlertDialog;
import com.meldanor.speedgo.logic.curation.fragment.Best100SubFragment;
import com.meldanor.speedgo.logic.curation.fragment.Best100TabFragment;
import com.meldanor.speedgo.logic.subscribe.activity.SubscribeInfoActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.YearMonth;
import java.util.Arrays;

/** J37: Best100 keywords of a market and month (drawer 판매베스트키워드100). */
public class Best100TabFragmentTest extends CurationTestBase {

    /**
     * Index 0 is the all-markets page and index 1 the market page the tests switch to; the page's
     * fragment must already have a view, so callers switch and settle first.
     */
    private static RecyclerView page(Best100TabFragment tab, int position) {
        return list(tab.map_fragment.get(position).getView(), R.id.recycler_view);
    }

    @Test
    public void keywordsOfTheMarketAndMonthChosen() throws Exception {
        MainActivity main = main();
        drawer(main, R.id.rl_curation_best);
        Best100TabFragment tab = main.best100Fragment;
        // The tab opens on the current month one year back, so for a current month of July the
        // base is July of last year.
        YearMonth base = YearMonth.now().minusYears(1);
        // %02d pads single digits, so month 3 is expected as "03".
        assertEquals(String.format("%02d", base.getMonthValue()), text(tab.getView(), R.id.text_view_month));
        // 전체: every market's counts summed per keyword
        assertEquals(Arrays.asList("텀블러", "선풍기", "캠핑의자", "린넨팬츠"), items(page(tab, 0), "getItemName"));
        assertFalse(tab.map_fragment.get(0).getView().findViewById(R.id.text_view_total).isShown()); // no total the code never counts
        View first = row(page(tab, 0), 0);
        assertEquals("스테인리스 진공 텀블러 500ml", text(first, R.id.text_view_name));

        // Switching the page and settling lets that page's request answer before its list is read.
        tab.mViewPager.setCurrentItem(1); // 스마트스토어
        settle();
        assertEquals(Arrays.asList("텀블러", "캠핑의자"), items(page(tab, 1), "getItemName"));

        tab.getView().findViewById(R.id.image_view_left).performClick();
        settle();
        // One tap on the left arrow moves one month back; from a January base this expects "12".
        assertEquals(String.format("%02d", base.minusMonths(1).getMonthValue()), text(tab.getView(), R.id.text_view_month));
        // The market page now holds the earlier month's keywords only.
        assertEquals(Arrays.asList("선크림"), items(page(tab, 1), "getItemName"));

        // The keyword row's own ll_more holds no children, so the more link is reached through the
        // nested product row instead.
        assertEquals(0, ((ViewGroup) row(page(tab, 1), 0).findViewById(R.id.ll_more)).getChildCount()); // no 더보기 of the keyword row's own
        // 더보기 of the keyword's product row
        row(list(row(page(tab, 1), 0), R.id.recycler_view), 0).findViewById(R.id.ll_more).performClick();
        Intent more = next(main);
        assertEquals(ProductsActivity.class.getName(), more.getComponent().getClassName());
        assertEquals("선크림", more.getStringExtra("itemName"));
    }

    @Test
    public void keywordsShowAgainAfterTheScreenTurns() throws Exception {
        // Built through a controller so that the test can call recreate() on it.
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class, mainIntent("seller1", "pass1234")).setup().visible();
        drawer(screen.get(), R.id.rl_curation_best);
        screen.recreate(); // the phone is turned: the system rebuilds the keyword pages
        settle();
        // After the rebuild the page is found through the fragment manager; the first
        // Best100SubFragment found is the all-markets page, as its four keywords show.
        RecyclerView all = list(fragment(screen.get(), Best100SubFragment.class).getView(), R.id.recycler_view);
        assertEquals(Arrays.asList("텀블러", "선풍기", "캠핑의자", "린넨팬츠"), items(all, "getItemName"));
        row(list(row(all, 0), R.id.recycler_view), 0).findViewById(R.id.image_button_more).performClick();
        popup().findViewById(R.id.ll_speed).performClick(); // and its products are sent from there
        assertEquals(SendSpeedgoActivity.class.getName(), next(screen.get()).getComponent().getClassName());
        // The tab is looked up anew as well, so the arrow tapped belongs to the rebuilt screen.
        fragment(screen.get(), Best100TabFragment.class).getView().findViewById(R.id.image_view_left).performClick();
        settle(); // the month chosen still reaches the rebuilt pages
        // The list read before the tap now shows the earlier month, so the rebuilt page still gets
        // month changes.
        assertEquals(Arrays.asList("선크림"), items(all, "getItemName"));
    }

    @Test
    public void monthWindowAndAutoRegisterStayBehindVip() throws Exception {
        MainActivity main = main();
        drawer(main, R.id.rl_curation_best);
        Best100TabFragment tab = main.best100Fragment;
        View left = tab.getView().findViewById(R.id.image_view_left);
        // One month back stays inside the window: no screen opens.
        left.performClick();
        settle();
        assertNull(next(main));
        left.performClick(); // two months back: beyond a non-VIP's window
        settle();
        // The second step opens SubscribeInfoActivity instead, and the month stays one back, so
        // the step is refused.
        assertEquals(SubscribeInfoActivity.class.getName(), next(main).getComponent().getClassName());
        assertEquals(String.format("%02d", YearMonth.now().minusYears(1).minusMonths(1).getMonthValue()),
                text(tab.getView(), R.id.text_view_month));
        // Without VIP, auto registration shows a bottom-sheet alert and starts no screen.
        row(page(tab, 0), 0).findViewById(R.id.ll_auto).performClick();
        settle();
        assertNotNull(fragment(main, AlertDialog.MyBottomSheetDialogFragment.class));
        assertNull(next(main));

        // After the payment a new login is made, so the fresh main screen reads the paid state.
        PaidAccount.pay(standIn, "seller1", "test-token", "account1subscribe1");
        main = main();
        drawer(main, R.id.rl_curation_best);
        tab = main.best100Fragment;
        // Both steps back are now accepted: the month is two back and no subscription screen
        // opens.
        tab.getView().findViewById(R.id.image_view_left).performClick();
        tab.getView().findViewById(R.id.image_view_left).performClick();
        settle();
        assertNull(next(main));
        assertEquals(String.format("%02d", YearMonth.now().minusYears(1).minusMonths(2).getMonthValue()),
                text(tab.getView(), R.id.text_view_month));
        // Two steps forward return to the base month, where row 0 is the keyword the auto screen
        // is expected to receive.
        tab.getView().findViewById(R.id.image_view_right).performClick();
        tab.getView().findViewById(R.id.image_view_right).performClick();
        settle();
        row(page(tab, 0), 0).findViewById(R.id.ll_auto).performClick();
        Intent auto = next(main);
        assertEquals(AutoProductActivity.class.getName(), auto.getComponent().getClassName());
        assertEquals("텀블러", auto.getStringExtra("keyword"));
    }

    @Test
    public void keywordListEndsWithItsRows() throws Exception {
        MainActivity main = main();
        drawer(main, R.id.rl_curation_best);
        RecyclerView all = page(main.best100Fragment, 0);
        assertEquals(4, items(all, "getItemName").size());
        // Four keyword rows plus one footer make five adapter items.
        assertEquals(5, all.getAdapter().getItemCount()); // its rows and the footer under them
        assertTrue(row(all, 4).findViewById(R.id.ll_end).isShown()); // the end mark, no further page asked for
    }
}
