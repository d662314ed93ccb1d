/*
 * Drives the related-notices flow under Robolectric. It logs in, opens the notice list from the
 * home fragment's more link and checks the three item numbers in their listed order. It then opens
 * the search screen and checks that saving there without a start date is refused with a toast.
 * Finally it picks a category and hands the search back, after which the list must narrow to a
 * single trademark notice.
 */
package com.meldanor.speedgo.activities;

import static org.junit.Assert.assertEquals;

import androidx.appcompat.widget.AppCompatSpinner;
import androidx.recyclerview.widget.RecyclerView;

import com.meldanor.speedgo.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Job J38: IP-infringement notices from home, filtered by their search screen. */
public class RelatedActivityTest extends ProductScreensTestBase {

    @Test
    public void noticesAreListedAndFilteredByCategory() throws Exception {
        MainActivity main = main("seller1", "pass1234");
        idleUntil("home", () -> main.mainFragment.getView() != null);
        main.mainFragment.getView().findViewById(R.id.text_view_related_more).performClick();
        RelatedActivity notices = open(main, RelatedActivity.class);
        RecyclerView rv = notices.findViewById(R.id.recycler_view);
        // The list loads asynchronously, so the test idles until three title rows exist before it
        // reads the item-number column.
        idleUntil("the notices", () -> column(rv, R.id.text_view_title).size() == 3);
        assertEquals("[1007, 1001, 1003]", column(rv, R.id.text_view_itemNo).toString());

        notices.findViewById(R.id.image_button_search).performClick();
        RelatedSearchActivity search = open(notices, RelatedSearchActivity.class);
        search.findViewById(R.id.edit_text_start).performClick();
        // Recording the toast count first lets toastAfter read only the toast raised by the
        // following click.
        int toasts = ShadowToast.shownToastCount();
        search.text_view_save.performClick();
        assertEquals("시작일자를 선택해주세요", toastAfter(toasts));
        ((AppCompatSpinner) search.findViewById(R.id.spinner_iprCategory)).setSelection(3);
        search.findViewById(R.id.text_view_search).performClick();
        // result hands the search screen's outcome back to the notices activity, and the list is
        // then expected to reload with the chosen category.
        result(notices, search);
        idleUntil("the trademark notice", () -> column(rv, R.id.text_view_category).toString().equals("[상표권침해]"));
        assertEquals("[1003]", column(rv, R.id.text_view_itemNo).toString());
    }
}
