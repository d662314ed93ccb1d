/*
 * Drives My Box's "전송" flow under Robolectric. A test opens main, selects My Box rows by item
 * number, and takes the for-result intent that main started. It builds SendSpeedgoActivity from
 * that intent with picker(), adjusts markets and templates, then hands the picker's result intent
 * back to main so the job named job_my_box runs. Rows are found by item number in the
 * PaginationAdapter's loaded data, not by a fixed position, so the helpers wait for the rows
 * before indexing. One test drives the job dialog straight from Room rows and local broadcasts.
 * Others check that the picker stays open when no enabled market has a template.
 */
package com.meldanor.speedgo.logic.send;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.meldanor.speedgo.R;
import com.meldanor.speedgo.SpeedgoApplication;
import com.meldanor.speedgo.activities.SendProductsActivity;
import com.meldanor.speedgo.activities.SendSpeedgoActivity;
import com.meldanor.speedgo.base.adapter.PaginationAdapter;
import com.meldanor.speedgo.base.bean.MyProductBean;
import com.meldanor.speedgo.base.room.send.SendItem;
import com.meldanor.speedgo.base.room.send.SendJob;
import com.meldanor.speedgo.base.room.send.SendRequest;
import com.meldanor.speedgo.logic.home.search.activity.DomemeHot100TabActivity;
import com.meldanor.speedgo.logic.mybox.fragment.MyboxFragment;
import com.meldanor.speedgo.utils.JobUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import standin.PartnerRoutes;

/** My Box "전송": the market and template picker (SendSpeedgoActivity), then the send job and its dialog. */
public class SendFromMyBoxTest extends SendTestBase {

    /** Opens My Box from the drawer, selects the rows of these products and taps "전송". */
    private ShadowActivity.IntentForResult sendFromMyBox(String... itemNos) {
        // Tapping the drawer entry fills main.myboxFragment, but its view, adapter and rows arrive
        // later. The wait below holds until every requested item number is among the loaded rows,
        // so indexOf cannot miss a row that is only still loading.
        main.findViewById(R.id.ll_mybox).performClick();
        MyboxFragment box = main.myboxFragment;
        idleUntil("My Box rows", () -> box.getView() != null && recycler(box).getAdapter() != null
                && itemNos(box).containsAll(Arrays.asList(itemNos)));
        // With nothing selected, "전송" must only toast. This checks that guard before any row is
        // picked, and the same button is tapped again below once rows are selected.
        assertEquals("전송할 상품을 선택해주세요", toastAfter(() -> box.getView().findViewById(R.id.text_view_speed).performClick()));
        for (String itemNo : itemNos) {
            // The position is looked up for each item number, because the adapter's order is not
            // set by the test. Scrolling first makes the RecyclerView bind a holder there; until
            // it does, findViewHolderForAdapterPosition returns null, which the wait guards
            // against.
            int at = indexOf(box, itemNo);
            recycler(box).scrollToPosition(at);
            idleUntil("row " + itemNo, () -> recycler(box).findViewHolderForAdapterPosition(at) != null);
            // Clicking the bound row toggles its selection in the fragment.
            recycler(box).findViewHolderForAdapterPosition(at).itemView.performClick();
        }
        box.getView().findViewById(R.id.text_view_speed).performClick();
        // The second tap starts the picker for result. The recorded request is returned so the
        // caller can build the picker from its intent and later pass the result back to main under
        // the same request.
        return shadowOf(main).getNextStartedActivityForResult();
    }

    private static RecyclerView recycler(MyboxFragment box) {
        return box.getView().findViewById(R.id.recycler_view);
    }

    private static List<String> itemNos(MyboxFragment box) {
        List<String> out = new ArrayList<>();
        @SuppressWarnings("unchecked")
        List<MyProductBean> rows = ((PaginationAdapter<MyProductBean>) recycler(box).getAdapter()).getData();
        for (MyProductBean row : rows) {
            out.add(row.getItemNo());
        }
        return out;
    }

    /**
     * A miss becomes an assertion naming the item, instead of passing -1 on to scrollToPosition.
     */
    private static int indexOf(MyboxFragment box, String itemNo) {
        int at = itemNos(box).indexOf(itemNo);
        if (at < 0) {
            throw new AssertionError("no My Box row " + itemNo);
        }
        return at;
    }

    private static SendSpeedgoActivity picker(Intent intent) {
        // setup() runs the activity through create, start and resume. The wait holds until both
        // default templates are shown, so a test that taps send or changes a shop does not race
        // the template loading.
        SendSpeedgoActivity picker = Robolectric.buildActivity(SendSpeedgoActivity.class, intent).setup().visible().get();
        idleUntil("the default templates", () -> text(picker, R.id.text_view_template_ss).equals("스마트스토어 기본")
                && text(picker, R.id.text_view_template_cp).equals("쿠팡 기본"));
        return picker;
    }

    @Test
    public void sendMyBoxProductsToTheChosenMarkets() throws Exception {
        openMain();
        // 1005, kept in My Box from the Hot 100 list (the search catalogue does not hold it), goes out with the others
        drawer(main, R.id.rl_hot_100);
        // Builds the Hot 100 screen from the intent that the drawer tap made main start.
        FragmentActivity hot = Robolectric.buildActivity(DomemeHot100TabActivity.class, next(main)).setup().visible().get();
        ((TabLayout) hot.findViewById(R.id.tabs)).getTabAt(3).select(); // 출산/유아동/완구: 1005 alone
        idleUntil("its row", () -> hot.getSupportFragmentManager().findFragmentByTag("f3") != null
                && text(hot.getSupportFragmentManager().findFragmentByTag("f3").getView(), R.id.text_view_total).equals("1"));
        View kids = hot.getSupportFragmentManager().findFragmentByTag("f3").getView();
        kids.findViewById(R.id.checkbox_all).performClick();
        kids.findViewById(R.id.text_view_mybox).performClick();
        idleUntil("the My Box dialog", () -> dialogText(R.id.text_view_add).equals("추가"));
        tap(R.id.text_view_add);
        // Waits until the MyboxRoutes area holds 1005 for seller1, so the My Box list loaded next
        // includes it alongside 1002 and 1003.
        idleUntil("1005 in My Box", () -> standIn.area(standin.MyboxRoutes.class).find("seller1", "1005") != null);

        ShadowActivity.IntentForResult pick = sendFromMyBox("1002", "1003", "1005");
        assertEquals(SendSpeedgoActivity.class.getName(), pick.intent.getComponent().getClassName());
        SendSpeedgoActivity picker = picker(pick.intent);
        // The picker's total is the number of products carried in the intent: 1002, 1003 and 1005
        // give "3".
        assertEquals("3", text(picker, R.id.text_view_total));

        // A one-element array lets the lambda hand out the list it finds. Each pass that finds no
        // popup, or no bound first row, taps rl_es_template again, because a tap made before the
        // list loaded leaves nothing to pick.
        RecyclerView[] templates = new RecyclerView[1]; // 11번가 has no default template: pick one (tapped until its list came)
        idleUntil("the 11번가 templates", () -> {
            PopupWindow popup = shadowOf(picker.getApplication()).getLatestPopupWindow();
            templates[0] = popup == null ? null : popup.getContentView().findViewById(R.id.recycler_view);
            if (templates[0] != null && templates[0].findViewHolderForAdapterPosition(0) != null) {
                return true;
            }
            picker.findViewById(R.id.rl_es_template).performClick();
            return false;
        });
        templates[0].findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals("11번가 기본", text(picker, R.id.text_view_template_es));
        picker.findViewById(R.id.text_view_speed).performClick();
        // With a template on all three markets, send finishes the picker with a result instead of
        // toasting.
        assertTrue(picker.isFinishing());

        // Passes the picker's result intent to main as if the picker had returned. That starts
        // job_my_box.
        shadowOf(main).receiveResult(pick.intent, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        SendJob job = finished("job_my_box");
        // 9 requests come from 3 products times 3 markets (ss, cp and es).
        assertEquals(9, job.request_count);
        // The dialog's current count reaches "9" only when every request has been handled, and
        // ll_finished shows only at the job's end.
        idleUntil("the job's end", () -> dialog().findViewById(R.id.ll_finished).isShown()
                && ((TextView) dialog().findViewById(R.id.text_view_current_count)).getText().toString().equals("9"));

        assertEquals("SUCCESS", sent("es", "1002").get("status").getAsString());
        assertEquals("SUCCESS", sent("cp", "1003").get("status").getAsString());
        assertEquals("SUCCESS", sent("es", "1003").get("status").getAsString());
        assertEquals("SUCCESS", sent("cp", "1005").get("status").getAsString());
        // The es productId given to 1003 is written back to its My Box record as esProductId.
        assertEquals(sent("es", "1003").get("productId").getAsString(),
                standIn.area(standin.MyboxRoutes.class).find("seller1", "1003").get("esProductId").getAsString());
    }

    @Test
    public void sendEveryUnsentMyBoxProductPageByPage() throws Exception {
        openMain();
        main.findViewById(R.id.ll_mybox).performClick();
        MyboxFragment box = main.myboxFragment;
        // All three My Box rows load before the filter, so the change to a single row below shows
        // that the switch filtered them.
        idleUntil("My Box rows", () -> box.getView() != null && recycler(box).getAdapter() != null && itemNos(box).size() == 3);
        // Setting the switch reloads the list; the wait expects 1003 alone.
        box.switch_no_send.setChecked(true); // unsent only: every row it loads is selected
        idleUntil("the unsent product", () -> itemNos(box).equals(Collections.singletonList("1003")));
        // In unsent-only mode, "전송" needs no selection. It shows the whole-list warning, and OK
        // starts the picker for result.
        box.getView().findViewById(R.id.text_view_speed).performClick();
        idleUntil("the warning", () -> dialogText(R.id.text_view_msg).startsWith("전체상품 마켓전송"));
        tap(R.id.text_view_btn_ok);
        ShadowActivity.IntentForResult pick = shadowOf(main).getNextStartedActivityForResult();
        // Both default templates load here too, but 11번가 has none, so es is left out of the job.
        SendSpeedgoActivity picker = picker(pick.intent);
        assertFalse(picker.findViewById(R.id.rl_ld_template).isShown()); // 롯데ON is off in the market settings
        // Turning off the Coupang switch hides its template row, and the job gets no cp request.
        picker.findViewById(R.id.switch_cp).performClick(); // 쿠팡 off: its template row goes
        assertFalse(picker.findViewById(R.id.text_view_template_cp).isShown());
        picker.findViewById(R.id.text_view_speed).performClick();

        shadowOf(main).receiveResult(pick.intent, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        SendJob job = finished("job_my_box");
        // The type "all" marks a job built from the whole filtered list rather than from picked
        // rows.
        assertEquals("all", job.type);
        assertEquals(1, job.request_count); // 1003 to 스마트스토어 (11번가 had no template)
        assertEquals("SUCCESS", sent("ss", "1003").get("status").getAsString());
        // Coupang was switched off, so 1003 has no cp send record.
        assertNull(sent("cp", "1003"));
    }

    /** The worker marks an item started, then tells the dialog: an item the dialog read meanwhile counts once. */
    @Test
    public void anItemTheDialogHasReadCountsOnce() throws Exception {
        // The rows are inserted straight into Room before the dialog opens: a job in state 2 with
        // one item, an item already in state 2, and one cp request in state 1. The dialog's first
        // read therefore already contains the item that the broadcast below announces again.
        openMain();
        SendJob job = new SendJob();
        job.name = "job_my_box";
        job.state = 2;
        job.total_request_count = 1;
        // insert returns the new row id, which is stored back so the item and the request can
        // reference the job.
        job.id = SpeedgoApplication.appDatabase.sendJobDao().insert(job);
        SendItem item = new SendItem();
        item.job_id = job.id;
        item.itemNo = "1003";
        item.state = 2;
        item.id = SpeedgoApplication.appDatabase.sendItemDao().insert(item);
        SendRequest request = new SendRequest();
        request.job_id = job.id;
        request.item_id = item.id;
        request.market = "cp";
        request.state = 1;
        SpeedgoApplication.appDatabase.sendRequestDao().insert(request);
        // Opens the dialog for the job by name. The wait needs ll_sending shown, so the dialog has
        // read the job while it is still in progress.
        JobUtils.showJobDialog(main.getSupportFragmentManager(), job.name);
        idleUntil("the job's dialog", () -> dialog() != null && dialog().findViewById(R.id.ll_sending) != null
                && dialog().findViewById(R.id.ll_sending).isShown());

        Bundle data = new Bundle();
        data.putString("job_name", job.name);
        data.putString("job_id", String.valueOf(job.id));
        data.putString("item_id", String.valueOf(item.id));
        // Item_Add names the same item the dialog has already read. The job row is then moved to
        // state 1 with request_count 1 before the Finish broadcast, so the summary reads the final
        // counts.
        JobUtils.sendLocalBroadcast(main, "Action_Worker_Send_Item_Add", data);
        job.state = 1;
        job.request_count = 1;
        SpeedgoApplication.appDatabase.sendJobDao().update(job);
        JobUtils.sendLocalBroadcast(main, "Action_Worker_Send_Job_Finish", data);
        idleUntil("the summary", () -> dialog().findViewById(R.id.ll_finished).isShown());
        // Only cp has a request, so the first child of ll_market_result is Coupang's row, and its
        // child 1 holds the success count. The result list holding exactly one entry shows that
        // the item was not added twice.
        ViewGroup cp = (ViewGroup) ((ViewGroup) dialog().findViewById(R.id.ll_market_result)).getChildAt(0);
        assertEquals("1", ((TextView) cp.getChildAt(1)).getText().toString()); // successes
        assertEquals(1, ((RecyclerView) dialog().findViewById(R.id.recycler_view)).getAdapter().getItemCount());
    }

    @Test
    public void aSendNeedsATemplateOnSomeMarket() throws Exception {
        openMain();
        // text_view_more opens SendProductsActivity with the chosen products; it lists one, for
        // 1001 alone.
        SendSpeedgoActivity picker = picker(sendFromMyBox("1001").intent);
        picker.findViewById(R.id.text_view_more).performClick();
        Intent list = shadowOf(picker).getNextStartedActivity();
        SendProductsActivity products = Robolectric.buildActivity(SendProductsActivity.class, list).setup().visible().get();
        assertEquals("1", text(products, R.id.text_view_total));

        // Turning off the ss, cp and es switches leaves no enabled market with a template. Send
        // then toasts, the picker stays open, and the SmartStore template row is GONE.
        for (int id : new int[]{R.id.switch_ss, R.id.switch_cp, R.id.switch_es}) {
            ((SwitchCompat) picker.findViewById(id)).setChecked(false);
        }
        assertEquals("템플릿을 선택해주세요", toastAfter(() -> picker.findViewById(R.id.text_view_speed).performClick()));
        assertTrue(!picker.isFinishing());
        assertEquals(View.GONE, picker.findViewById(R.id.rl_ss_template).getVisibility());
    }

    /** A second 스마트스토어 shop without a default template: the first shop's template does not go with it. */
    @Test
    public void anotherShopNeedsItsOwnTemplate() throws Exception {
        openMain();
        // Before the picker loads, adds ssShopID2 to the ss config of seller1's first partner
        // entry. This gives the account a second SmartStore shop.
        standIn.area(PartnerRoutes.class).partners.get("seller1").get(0).getAsJsonObject("config")
                .getAsJsonObject("ss").addProperty("ssShopID2", "ss-shop-2");
        SendSpeedgoActivity picker = picker(sendFromMyBox("1001").intent);
        for (int id : new int[]{R.id.switch_cp, R.id.switch_es}) {
            ((SwitchCompat) picker.findViewById(id)).setChecked(false);
        }
        // Opens the shop popup and picks the second seller id. The SmartStore template text then
        // clears, because that shop has no default template.
        picker.findViewById(R.id.rl_ss_id).performClick();
        shadowOf(picker.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.text_view_apiSellerId2).performClick();
        idleUntil("the second shop's templates", () -> text(picker, R.id.text_view_template_ss).isEmpty());
        assertEquals("ss-shop-2", text(picker, R.id.text_view_sellerId));
        // Only ss is on and its template is empty, so send toasts and the picker does not finish.
        assertEquals("템플릿을 선택해주세요", toastAfter(() -> picker.findViewById(R.id.text_view_speed).performClick()));
        assertFalse(picker.isFinishing());
    }
}
