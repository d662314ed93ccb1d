/*
 * Drives one keyword-group page of the Best100 pager that the drawer's rl_curation_month entry
 * shows, on a logged-in main screen set up through CurationTestBase. The first test reads the
 * first keyword row and its first nested product row. It then checks that the keyword's more link
 * and the product picture start ProductsActivity and ProductViewActivity with the keyword and the
 * item id as extras. The second test starts a speed-send from the product menu and recreates the
 * main screen while the markets are picked. It then hands the picker's result to the new instance
 * and expects a send job for one product.
 */
package com.meldanor.speedgo.curation;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.viewpager2.widget.ViewPager2;

import com.meldanor.speedgo.R;
import com.meldanor.speedgo.activities.MainActivity;
import com.meldanor.speedgo.activities.ProductViewActivity;
import com.meldanor.speedgo.activities.ProductsActivity;
import com.meldanor.speedgo.activities.SendSpeedgoActivity;
import com.meldanor.speedgo.fragments.Best100Fragment;
import com.meldanor.speedgo.utils.JobUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

/** fragments J12: a "best 100 keywords" group, one page of the domeme curation home's Best100 pager. */
public class Best100FragmentTest extends CurationTestBase {

    @Test
    public void keywordGroupShowsItsProductAndLinks() throws Exception {
        MainActivity main = main();
        drawer(main, R.id.rl_curation_month);
        ViewPager2 pager = main.findViewById(R.id.viewpager);
        assertEquals(4, pager.getAdapter().getItemCount()); // this month a year ago, every market
        View group = fragment(main, Best100Fragment.class).getView();
        // Rows nest: the group's recycler_view holds keyword rows, and each keyword row holds its
        // own recycler_view of products, so the same id is looked up at two depths.
        View keyword = row(list(group, R.id.recycler_view), 0);
        assertEquals("텀블러", text(keyword, R.id.text_view_itemName));
        View product = row(list(keyword, R.id.recycler_view), 0);
        assertEquals("스테인리스 진공 텀블러 500ml", text(product, R.id.text_view_name));

        keyword.findViewById(R.id.ll_more).performClick();
        // next() drains started intents and skips those without a component, so each click is
        // checked against the screen it alone started.
        Intent more = next(main);
        assertEquals(ProductsActivity.class.getName(), more.getComponent().getClassName());
        assertEquals("텀블러", more.getStringExtra("itemName"));
        product.findViewById(R.id.image_view).performClick();
        Intent view = next(main);
        assertEquals(ProductViewActivity.class.getName(), view.getComponent().getClassName());
        assertEquals("1001", view.getStringExtra("id"));
    }

    @Test
    public void productSentWhileTheScreenTurnsGetsItsJob() throws Exception {
        // Built through a controller rather than main() so that recreate() can be called on it
        // later.
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class, mainIntent("seller1", "pass1234")).setup().visible();
        drawer(screen.get(), R.id.rl_curation_month);
        View keyword = row(list(fragment(screen.get(), Best100Fragment.class).getView(), R.id.recycler_view), 0);
        row(list(keyword, R.id.recycler_view), 0).findViewById(R.id.image_button_more).performClick();
        popup().findViewById(R.id.ll_speed).performClick();
        // The speed option starts the picker for a result; the request code is kept so the result
        // can be handed back after the rebuild.
        ShadowActivity.IntentForResult pick = shadowOf(screen.get()).getNextStartedActivityForResult();
        // Robolectric does not run the started intent, so the picker is built from the captured
        // intent by hand.
        SendSpeedgoActivity picker = Robolectric.buildActivity(SendSpeedgoActivity.class, pick.intent).setup().visible().get();
        // The pick is only made once the default templates have loaded into the picker.
        idleUntil("the default templates", () -> text(picker, R.id.text_view_template_ss).equals("스마트스토어 기본"));
        picker.findViewById(R.id.text_view_speed).performClick();
        screen.recreate(); // the phone was turned while the markets were picked
        settle();
        // The result reaches the recreated instance from screen.get(), not the one that asked for
        // it.
        shadowOf(screen.get()).callOnActivityResult(pick.requestCode, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        idleUntil("the send job", () -> JobUtils.getSendJobForName("best_100_fragment_first_button_1") != null);
        // One product row was chosen, so the job counts one item.
        assertEquals(1, JobUtils.getSendJobForName("best_100_fragment_first_button_1").total_item_count);
    }
}
