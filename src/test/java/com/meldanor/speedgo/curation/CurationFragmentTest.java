/*
 * Walks the monthly curation page opened by drawer entry ll_curation_1: the keyword flipper, the
 * quantity list and the newest main event's products, then the links from each. The event list is
 * waited for because it can still be empty after the drawer's settle. A keyword tap opens a popup
 * list where auto registration is hidden without VIP, and a chosen keyword opens the product
 * search. The event link passes the EventBean as a serializable extra, and rl_best100 switches the
 * main screen's title instead of starting a screen.
 */
package com.meldanor.speedgo.curation;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.ViewFlipper;

import com.meldanor.speedgo.R;
import com.meldanor.speedgo.activities.MainActivity;
import com.meldanor.speedgo.activities.ProductsActivity;
import com.meldanor.speedgo.bean.EventBean;
import com.meldanor.speedgo.logic.curation.activity.EventProductsActivity;

import org.junit.Test;

import java.util.Arrays;

/** fragments J11: the monthly curation page (drawer 월간큐레이션). */
public class CurationFragmentTest extends CurationTestBase {

    @Test
    public void monthlyKeywordsBoardAndEventWithTheirLinks() throws Exception {
        MainActivity main = main();
        drawer(main, R.id.ll_curation_1);
        assertEquals("월간큐레이션", text(main, R.id.text_view_title));
        View page = main.curationFragment.getView();
        // The event's products can arrive after the drawer's settle, so the test idles until the
        // adapter holds any.
        idleUntil("the event's products", () -> list(page, R.id.recycler_view_event).getAdapter().getItemCount() > 0);
        assertEquals("이달의 MD 추천 키워드", text(page, R.id.text_view_month));
        ViewFlipper keywords = page.findViewById(R.id.view_flipper);
        // One flipper child per MD keyword, each numbered, as in "1. 캠핑의자".
        assertEquals(3, keywords.getChildCount());
        assertEquals("1. 캠핑의자", text(keywords.getChildAt(0), R.id.text_view));
        assertEquals(3, list(page, R.id.recycler_view_qty).getAdapter().getItemCount());
        // the newest main event's products
        assertEquals(Arrays.asList("1002", "1007", "1001"), items(list(page, R.id.recycler_view_event), "getItemNo"));

        keywords.getChildAt(0).findViewById(R.id.text_view).performClick();
        View keywordList = popup();
        assertEquals(View.GONE, keywordList.findViewById(R.id.text_view_auto).getVisibility()); // not VIP
        // The popup keeps its list under a varying id, so firstList finds it; row 1 is the second
        // keyword.
        View item = row(firstList(keywordList), 1).findViewById(R.id.rl_item);
        assertEquals("텀블러", text(item, R.id.text_view_keywd)); // the tapped item shows its keyword
        item.performClick();
        Intent search = next(main);
        assertEquals(ProductsActivity.class.getName(), search.getComponent().getClassName());
        assertEquals("텀블러", search.getStringExtra("itemName"));

        page.findViewById(R.id.text_view_event_all).performClick();
        Intent event = next(main);
        assertEquals(EventProductsActivity.class.getName(), event.getComponent().getClassName());
        assertEquals("여름 캠핑 기획전", ((EventBean) event.getSerializableExtra("event")).getSubject());

        // Best100 opens inside the main screen, so only the title changes and no intent is
        // checked.
        page.findViewById(R.id.rl_best100).performClick();
        assertEquals("판매베스트키워드100", text(main, R.id.text_view_title));
    }
}
