/*
 * Checks the domeme curation home opened by drawer entry rl_curation_month for seller1's domeme
 * account, and its MD keyword dialog. The first test compares every product section by item
 * numbers in order. It then follows the product menu's speed-send, the event link and each
 * section's more link, using opens() for the last four. The second test recreates the screen and
 * reads the hot list again. The third checks that a keyword in the dialog opens the search and
 * that auto registration is hidden until PaidAccount.pay. After the payment it logs in again, and
 * auto registration then receives every keyword joined by commas.
 */
package com.meldanor.speedgo.curation;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.ViewFlipper;

import androidx.recyclerview.widget.RecyclerView;

import com.meldanor.speedgo.Constants;
import com.meldanor.speedgo.PaidAccount;
import com.meldanor.speedgo.R;
import com.meldanor.speedgo.activities.AutoProductActivity;
import com.meldanor.speedgo.activities.MainActivity;
import com.meldanor.speedgo.activities.ProductsActivity;
import com.meldanor.speedgo.activities.SendSpeedgoActivity;
import com.meldanor.speedgo.bean.EventBean;
import com.meldanor.speedgo.logic.home.search.activity.DomemeHot100TabActivity;
import com.meldanor.speedgo.logic.home.search.activity.DomemeLowerProductActivity;
import com.meldanor.speedgo.logic.home.search.activity.DomemeNewProductActivity;
import com.meldanor.speedgo.logic.home.search.activity.fragmen_activity.Best100TabFragmentActivity;
import com.meldanor.speedgo.logic.home.search.dialog.MdKeywordDialog;
import com.meldanor.speedgo.logic.home.search.fragment.DomemeInfoFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;

/** J41 the domeme curation home (drawer 월간큐레이션홈, seller1's domeme account) and J42 its MD keywords. */
public class DomemeInfoFragmentTest extends CurationTestBase {

    /**
     * Taps a section and returns the class of the screen it started; if the tap starts nothing,
     * next() returns null and this throws.
     */
    private static String opens(MainActivity main, View page, int id) {
        page.findViewById(id).performClick();
        return next(main).getComponent().getClassName();
    }

    @Test
    public void domemeHomeSectionsAndTheirLinks() throws Exception {
        MainActivity main = main();
        drawer(main, R.id.rl_curation_month);
        assertEquals("월간큐레이션홈", text(main, R.id.text_view_title));
        View page = main.domemeInfoFragment.getView();
        assertEquals(View.GONE, page.findViewById(R.id.tv_info).getVisibility());
        assertEquals("이달의 MD 추천 키워드", text(page, R.id.text_view_month));
        // Each section is compared by item numbers in its shown order, so order changes in the app
        // fail these lines.
        assertEquals(Arrays.asList("1001", "1002"), items(list(page, R.id.recycler_view_what_item_banner), "getItemNo"));
        RecyclerView lowest = list(page, R.id.recycler_view_lowest_priced);
        assertEquals(Arrays.asList("1005", "1001"), items(lowest, "getItemNo"));
        assertEquals(Arrays.asList("1007", "1003"), items(list(page, R.id.recycler_view_new_product), "getItemNo"));
        assertEquals(Arrays.asList("1002", "1007", "1001"), items(list(page, R.id.recycler_view_event), "getItemNo"));
        View hot = page.findViewById(R.id.frame_layout_hot_100);
        assertEquals("1003", items(list(hot, R.id.recycler_view), "getItemNo").get(0)); // most viewed of all

        // the product menu's speed-send
        row(lowest, 0).findViewById(R.id.image_button_more).performClick();
        // The menu belongs to the first lowest-priced row, so the send carries item 1005.
        popup().findViewById(R.id.ll_speed).performClick();
        assertEquals(SendSpeedgoActivity.class.getName(), next(main).getComponent().getClassName());
        // Constants.selected_product is the shared list the send screen reads, and here holds the
        // menu's product.
        assertEquals("1005", Constants.selected_product.get(0).getItemNo());

        page.findViewById(R.id.text_view_event_all).performClick();
        // The event link carries the event numbered 31 as its serializable extra.
        assertEquals("31", ((EventBean) next(main).getSerializableExtra("event")).getNo());
        assertEquals(DomemeHot100TabActivity.class.getName(), opens(main, page, R.id.ll_hot_100));
        assertEquals(DomemeLowerProductActivity.class.getName(), opens(main, page, R.id.ll_lowest_priced));
        assertEquals(DomemeNewProductActivity.class.getName(), opens(main, page, R.id.ll_new_product));
        assertEquals(Best100TabFragmentActivity.class.getName(), opens(main, page, R.id.rl_best100));
    }

    @Test
    public void hotProductsShowAgainAfterTheScreenTurns() throws Exception {
        // Built through a controller so that the test can call recreate() on it.
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class, mainIntent("seller1", "pass1234")).setup().visible();
        drawer(screen.get(), R.id.rl_curation_month);
        screen.recreate(); // the phone is turned: the system rebuilds the home's product rows
        settle();
        // The rebuilt fragment is looked up through the fragment manager rather than a field of
        // the old screen.
        View hot = fragment(screen.get(), DomemeInfoFragment.class).getView().findViewById(R.id.frame_layout_hot_100);
        assertEquals("1003", items(list(hot, R.id.recycler_view), "getItemNo").get(0));
    }

    @Test
    public void mdKeywordsSearchOneAndAutoRegisterAllForVipOnly() throws Exception {
        MainActivity main = main();
        drawer(main, R.id.rl_curation_month);
        ViewFlipper ticker = main.domemeInfoFragment.getView().findViewById(R.id.view_flipper);
        ticker.getChildAt(0).findViewById(R.id.text_view).performClick();
        settle();
        View dialog = fragment(main, MdKeywordDialog.class).getView();
        RecyclerView keywords = list(dialog, R.id.recyclerView);
        // This adapter's getData() holds plain keyword strings, so it is compared directly rather
        // than through items().
        assertEquals(Arrays.asList("캠핑의자", "텀블러", "선풍기"), ((MdKeywordDialog.Adapter) keywords.getAdapter()).getData());
        assertEquals(View.GONE, dialog.findViewById(R.id.text_view_auto).getVisibility());
        // Row 1 is "텀블러", which becomes the search's itemName.
        row(keywords, 1).performClick();
        Intent search = next(main);
        assertEquals(ProductsActivity.class.getName(), search.getComponent().getClassName());
        assertEquals("텀블러", search.getStringExtra("itemName"));

        // After the payment a new login is made so the fresh main screen reads the paid state.
        PaidAccount.pay(standIn, "seller1", "test-token", "account1subscribe1");
        main = main();
        drawer(main, R.id.rl_curation_month);
        ticker = main.domemeInfoFragment.getView().findViewById(R.id.view_flipper);
        ticker.getChildAt(0).findViewById(R.id.text_view).performClick();
        settle();
        // The auto link, hidden before the payment, now opens AutoProductActivity.
        fragment(main, MdKeywordDialog.class).getView().findViewById(R.id.text_view_auto).performClick();
        Intent auto = next(main);
        assertEquals(AutoProductActivity.class.getName(), auto.getComponent().getClassName());
        // All three keywords are passed in the dialog's order, joined by commas with no spaces.
        assertEquals("캠핑의자,텀블러,선풍기", auto.getStringExtra("keyword"));
    }
}
