/*
 * Tests the three product lists the domeme curation home links to: Hot 100 with category tabs,
 * lowest-priced products and new products. fromHome logs in again for each test, taps the home
 * section and starts the screen it opened through open(), which builds it and settles. Hot 100
 * pages are found by their fragment tags. The tests select rows with checkbox_all, then send them,
 * which fills Constants.selected_product_count, or add them to My Box. The My Box result is
 * checked both in MyboxRoutes and in the summary sheet, including one product already held. The
 * lowest-priced list is also reloaded with another page size, and adding to My Box with nothing
 * chosen shows a toast.
 */
package com.meldanor.speedgo.curation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.view.View;
import android.widget.Spinner;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.meldanor.speedgo.Constants;
import com.meldanor.speedgo.R;
import com.meldanor.speedgo.activities.MainActivity;
import com.meldanor.speedgo.activities.ProductViewActivity;
import com.meldanor.speedgo.activities.SendSpeedgoActivity;
import com.meldanor.speedgo.base.dialog.AlertDialog;
import com.meldanor.speedgo.base.dialog.ProductAddMyBoxDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import standin.MyboxRoutes;

/** J43 Hot 100 by category, J44 lowest-price products, J45 new products: the domeme home's product lists. */
public class DomemeProductListsTest extends CurationTestBase {

    /** Opens a list from its section of the domeme curation home. */
    private static <T extends Activity> T fromHome(int section) throws Exception {
        MainActivity main = main();
        drawer(main, R.id.rl_curation_month);
        main.domemeInfoFragment.getView().findViewById(section).performClick();
        // open() builds the named activity from the intent, since Robolectric does not start it,
        // and lets its first requests answer.
        return open(next(main));
    }

    @Test
    public void hot100ByCategory() throws Exception {
        FragmentActivity hot = fromHome(R.id.ll_hot_100);
        // ViewPager2's FragmentStateAdapter tags its fragments "f" plus the item id, so "f0" is
        // the first tab's page here.
        View all = hot.getSupportFragmentManager().findFragmentByTag("f0").getView();
        assertEquals(Arrays.asList("1003", "1001", "1002", "1006", "1004", "1007", "1005"),
                items(list(all, R.id.recycler_view), "getItemNo"));
        TabLayout tabs = hot.findViewById(R.id.tabs);
        tabs.getTabAt(5).select(); // 스포츠/건강/식품
        settle();
        View sports = hot.getSupportFragmentManager().findFragmentByTag("f5").getView();
        // Category tab 5 holds only items 1002 and 1007, and its total reads "2".
        assertEquals(Arrays.asList("1002", "1007"), items(list(sports, R.id.recycler_view), "getItemNo"));
        assertEquals("2", text(sports, R.id.text_view_total));
        sports.findViewById(R.id.checkbox_all).performClick();
        sports.findViewById(R.id.text_view_speed).performClick();
        assertEquals(SendSpeedgoActivity.class.getName(), next(hot).getComponent().getClassName());
        // Selecting all and sending passes both products of the tab, so the count is 2.
        assertEquals(2, Constants.selected_product_count);

        // a product of the Hot 100 alone (not in the search catalogue) goes into My Box
        tabs.getTabAt(3).select(); // 출산/유아동/완구
        // Tab 3 holds the one product, 1005, that the adding is then checked for.
        settle();
        View kids = hot.getSupportFragmentManager().findFragmentByTag("f3").getView();
        kids.findViewById(R.id.checkbox_all).performClick();
        kids.findViewById(R.id.text_view_mybox).performClick();
        settle();
        fragment(hot, ProductAddMyBoxDialog.class).getView().findViewById(R.id.text_view_add).performClick();
        MyboxRoutes box = standIn.area(MyboxRoutes.class);
        // The add answers later, so the test idles until MyboxRoutes records 1005 for seller1.
        idleUntil("the product in My Box", () -> box.find("seller1", "1005") != null);
        assertEquals("유아 물놀이 튜브", box.find("seller1", "1005").get("itemName").getAsString());
        // and its detail opens from the row's picture
        row(list(kids, R.id.recycler_view), 0).findViewById(R.id.image_view).performClick();
        // The detail screen is built from the intent the picture tap started; its title comes from
        // a later request, so it is waited for.
        ProductViewActivity view = open(next(hot));
        idleUntil("the product", () -> text(view, R.id.text_view_title).equals("유아 물놀이 튜브"));
    }

    @Test
    public void hot100ProductAlreadyInMyBoxFailsToAdd() throws Exception {
        FragmentActivity hot = fromHome(R.id.ll_hot_100);
        ((TabLayout) hot.findViewById(R.id.tabs)).getTabAt(5).select(); // 1002 (in seller1's My Box) and 1007
        // Of the two products on this tab, 1002 is already in seller1's My Box.
        settle();
        View sports = hot.getSupportFragmentManager().findFragmentByTag("f5").getView();
        MyboxRoutes box = standIn.area(MyboxRoutes.class);
        // The box size before the add, so that exactly one new entry can be checked.
        int held = box.box("seller1").size();
        sports.findViewById(R.id.checkbox_all).performClick();
        sports.findViewById(R.id.text_view_mybox).performClick();
        settle();
        fragment(hot, ProductAddMyBoxDialog.class).getView().findViewById(R.id.text_view_add).performClick();
        idleUntil("the summary", () -> fragment(hot, AlertDialog.MyBottomSheetDialogFragment.class) != null);
        View summary = fragment(hot, AlertDialog.MyBottomSheetDialogFragment.class).getView();
        // One product is added and one fails, and the sheet shows the reason for the failure.
        assertEquals("1", text(summary, R.id.text_view_msg_success));
        assertEquals("1", text(summary, R.id.text_view_msg_fail));
        assertEquals(View.VISIBLE, summary.findViewById(R.id.text_view_msg_fail_info).getVisibility());
        assertEquals("（이미 마이박스에 담겨진 상품입니다）", text(summary, R.id.text_view_msg_fail_info));
        // Only 1007 is added, so the box grows by one.
        assertEquals(held + 1, box.box("seller1").size());
    }

    @Test
    public void lowestPricedFirstInPagesOfTheChosenSize() throws Exception {
        Activity lowest = fromHome(R.id.ll_lowest_priced);
        assertEquals("최저가확인 상품관", text(lowest, R.id.text_view_title));
        RecyclerView rows = list(lowest.getWindow().getDecorView(), R.id.recycler_view);
        // All seven products show in the order the test pins, with 1005 first.
        assertEquals(Arrays.asList("1005", "1001", "1006", "1003", "1004", "1007", "1002"), items(rows, "getItemNo"));
        assertEquals("7", text(lowest, R.id.text_view_total));
        ((Spinner) lowest.findViewById(R.id.spinner_count)).setSelection(1, false); // 50 a page: loaded again from page 1
        settle();
        // All seven products fit on one page, so the reload from page 1 shows the same list.
        assertEquals(Arrays.asList("1005", "1001", "1006", "1003", "1004", "1007", "1002"), items(rows, "getItemNo"));
        // With no row chosen, the My Box button only shows a toast.
        lowest.findViewById(R.id.text_view_mybox).performClick();
        settle();
        assertEquals("마이박스에 담을 상품을 선택해주세요", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void newestFirstAllChosenForMyBoxOrSend() throws Exception {
        FragmentActivity fresh = fromHome(R.id.ll_new_product);
        assertEquals("신규상품", text(fresh, R.id.text_view_title));
        RecyclerView rows = list(fresh.getWindow().getDecorView(), R.id.recycler_view);
        // The newest product comes first; all seven show.
        assertEquals(Arrays.asList("1007", "1003", "1002", "1005", "1006", "1001", "1004"), items(rows, "getItemNo"));
        fresh.findViewById(R.id.checkbox_all).performClick();
        // checkbox_all selects every row, so the selected count reads "7".
        assertEquals("7", text(fresh, R.id.text_view_selected));
        fresh.findViewById(R.id.text_view_mybox).performClick();
        settle();
        assertNotNull(fragment(fresh, ProductAddMyBoxDialog.class));
        // Sending all seven after the My Box dialog opened still passes all of them, so the count
        // is 7.
        fresh.findViewById(R.id.text_view_speed).performClick();
        assertEquals(SendSpeedgoActivity.class.getName(), next(fresh).getComponent().getClassName());
        assertEquals(7, Constants.selected_product_count);
    }
}
