/*
 * Tests main's send lists and the jobs and row tools they start. A test opens a SendSubFragment
 * with openList, passing a drawer entry, one of main's list fragments and a tab index (0 is
 * SmartStore and 1 is Coupang). It then selects rows by item number, taps a tool, confirms the
 * dialog and waits for the named job with finished(). Finally it checks the send records through
 * sent() or sends() and the reloaded list. Row-menu tools go through menu(), which opens a row's
 * popup and taps one entry. The two duplicate tests start from openRepeats, which waits until the
 * dialog's first group is bound.
 */
package com.meldanor.speedgo.logic.send;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.meldanor.speedgo.R;
import com.meldanor.speedgo.SpeedgoApplication;
import com.meldanor.speedgo.base.dialog.RepeatDeleteProductDialog;
import com.meldanor.speedgo.logic.send.activity.ProductChangeActivity;
import com.meldanor.speedgo.logic.send.activity.SendErrorLogActivity;
import com.meldanor.speedgo.logic.send.dialog.SendLogListDialog;
import com.meldanor.speedgo.logic.send.fragment.SendSubFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowApplication;

import java.util.Arrays;
import java.util.Collections;

/** The market send lists (drawer "마켓전송리스트" and the status lists), their bulk jobs and row tools. */
public class SendListTest extends SendTestBase {

    @Test
    public void browseSentProductsByMarketAndStatus() throws Exception {
        openMain();
        // Tab 0 of the success list is SmartStore. 1004 appears twice there, which is the pair the
        // duplicate tests later work on.
        SendSubFragment ss = openList(R.id.ll_sends, main.sendListFragment_SUCCESS, 0);
        assertEquals(Arrays.asList("1007", "1004", "1004", "1001"), itemNos(ss));
        assertEquals("4", text(ss.getView(), R.id.text_view_total));
        assertEquals("10,680원", text(rowView(ss, "1001"), R.id.text_view_price));
        // Success rows label the date field "전송일". In the error list the same pair of views reads
        // "전송실패사유" and shows the failure text instead.
        assertEquals("전송일", text(rowView(ss, "1001"), R.id.text_view_sendDateTitle));

        SendSubFragment cp = openList(R.id.ll_sends, main.sendListFragment_SUCCESS, 1);
        assertEquals(Arrays.asList("1002", "1001"), itemNos(cp));

        SendSubFragment failed = openList(R.id.rl_failed, main.sendListFragment_ERROR, 0);
        assertEquals(Collections.singletonList("1003"), itemNos(failed));
        assertEquals("전송실패사유", text(rowView(failed, "1003"), R.id.text_view_sendDateTitle));
        assertEquals("카테고리가 맞지 않습니다", text(rowView(failed, "1003"), R.id.text_view_sendDate));
    }

    @Test
    public void syncSellingStatusDropsWhatTheMarketNoLongerHolds() throws Exception {
        openMain();
        SendSubFragment ss = openList(R.id.ll_sends, main.sendListFragment_SUCCESS, 0);
        // The sync confirmation begins with "(전체상품동기화)". OK starts a job whose name combines the
        // action, the market and the list status.
        click(ss, R.id.ll_sync);
        assertTrue(dialogText(R.id.text_view_msg).startsWith("(전체상품동기화)"));
        tap(R.id.text_view_btn_ok);
        finished("job_name_market_sync_ss_SUCCESS");

        // The market no longer holds 1007, so the sync removes its record and its row.
        assertNull(sent("ss", "1007"));
        idleUntil("the row to go", () -> itemNos(ss).equals(Arrays.asList("1004", "1004", "1001")));
    }

    @Test
    public void syncOfAPriceFilteredListLeavesTheOtherProducts() throws Exception {
        openMain();
        SendSubFragment ss = openList(R.id.ll_sends, main.sendListFragment_SUCCESS, 0);
        // The price range's minimum and maximum are both 1001's realPrice, so only 1001 matches;
        // the other filter arguments are empty strings.
        String price = sent("ss", "1001").get("realPrice").getAsString();
        main.sendListFragment_SUCCESS.search("", "", "", "", "", "", "", "", "", "", "", price, price);
        idleUntil("the filtered list", () -> itemNos(ss).equals(Collections.singletonList("1001")));
        click(ss, R.id.ll_sync);
        tap(R.id.text_view_btn_ok);
        finished("job_name_market_sync_ss_SUCCESS");

        assertNotNull(sent("ss", "1007")); // not in the list that was synced
    }

    @Test
    public void changePriceRatesOfSelectedProducts() throws Exception {
        openMain();
        SendSubFragment ss = openList(R.id.ll_sends, main.sendListFragment_SUCCESS, 0);
        // With nothing selected, the rate tool only toasts.
        assertEquals("요율변경할 상품을 선택해주세요", toastAfter(() -> click(ss, R.id.ll_rate)));

        select(ss, "1001");
        click(ss, R.id.ll_rate);
        EditText rate = ss.getView().findViewById(R.id.edit_text_rate);
        // The rate field opens at 20. At that rate the row showed 10,680원, which is 8900 × 1.2.
        assertEquals("20", rate.getText().toString());
        rate.setText("");
        // An empty rate is rejected with a toast before any confirmation or job.
        assertEquals("판매가요율을 입력해주세요", toastAfter(() -> click(ss, R.id.text_view_ok_rate)));

        rate.setText("30");
        ((EditText) ss.getView().findViewById(R.id.edit_text_addPrice)).setText("500");
        click(ss, R.id.text_view_ok_rate);
        tap(R.id.text_view_btn_ok);
        finished("job_send_sub_rate_ss_SUCCESS");

        assertEquals("30", sent("ss", "1001").get("rate").getAsString());
        // 12070 equals 8900 × 1.3 + 500, using the rate of 30 and the added price of 500 entered
        // above.
        assertEquals("12070", sent("ss", "1001").get("realPrice").getAsString());
        idleUntil("the row's new rate", () -> text(rowView(ss, "1001"), R.id.text_view_rate).equals("30"));
    }

    @Test
    public void markSelectedProductsSoldOut() throws Exception {
        openMain();
        SendSubFragment ss = openList(R.id.ll_sends, main.sendListFragment_SUCCESS, 0);
        // Marking sold out also needs a selection first.
        assertEquals("품절처리할 상품을 선택해주세요", toastAfter(() -> click(ss, R.id.ll_soldOut)));

        select(ss, "1001");
        click(ss, R.id.ll_soldOut);
        tap(R.id.text_view_btn_ok);
        finished("job_name_sold_out_ss_SUCCESS");

        assertEquals("SOLDOUT", sent("ss", "1001").get("status").getAsString());
        // After the job the record's status is SOLDOUT, and the row shows its sold-out mark once
        // the list reloads.
        idleUntil("the sold-out mark", () -> rowView(ss, "1001").findViewById(R.id.ll_soldOut).getVisibility() == View.VISIBLE);
    }

    @Test
    public void restockSoldOutProducts() throws Exception {
        openMain();
        // The sold-out list on the Coupang tab holds 1008 alone.
        SendSubFragment cp = openList(R.id.rl_sold_out, main.sendListFragment_SOLDOUT, 1);
        assertEquals(Collections.singletonList("1008"), itemNos(cp));
        assertEquals("재입고할 상품을 선택해주세요", toastAfter(() -> click(cp, R.id.ll_resum)));

        select(cp, "1008");
        click(cp, R.id.ll_resum);
        tap(R.id.text_view_btn_ok);
        finished("job_name_resum_product_cp_SOLDOUT");

        // Restocking sets the status back to SUCCESS, so the reloaded sold-out list is empty.
        assertEquals("SUCCESS", sent("cp", "1008").get("status").getAsString());
        idleUntil("the list to reload", () -> itemNos(cp).isEmpty());
    }

    @Test
    public void deleteSelectedProductsFromEveryActiveMarket() throws Exception {
        openMain();
        SendSubFragment ss = openList(R.id.ll_sends, main.sendListFragment_SUCCESS, 0);
        select(ss, "1001");
        // Deleting from the toolbar asks whether to apply to every other active market. OK removes
        // 1001 from both ss and cp, and the job's name ends in 1.
        click(ss, R.id.text_view_delete);
        assertEquals("마켓계정관리에 활성화 된\n다른 마켓에도 모두 적용하겠습니까?", dialogText(R.id.text_view_msg));
        tap(R.id.text_view_btn_ok);
        finished("job_name_delete_product_ss_SUCCESS1");
        // The confirmation dialog is reused for the job's result message, with its button
        // relabelled "확인".
        idleUntil("the job's message", () -> dialogText(R.id.text_view_msg).equals("선택한상품의 삭제처리가 완료되었습니다"));
        assertEquals("확인", dialogText(R.id.text_view_btn_ok));

        assertNull(sent("ss", "1001"));
        assertNull(sent("cp", "1001"));
        idleUntil("the list to reload", () -> itemNos(ss).equals(Arrays.asList("1007", "1004", "1004")));
    }

    @Test
    public void deleteOneRowFromThisMarketOrTheFailedList() throws Exception {
        openMain();
        SendSubFragment ss = openList(R.id.ll_sends, main.sendListFragment_SUCCESS, 0);
        // Deleting through the row menu removes the product only from this market, so the cp
        // record for 1001 stays.
        menu(ss, "1001", R.id.ll_delete);
        tap(R.id.text_view_btn_ok); // 해당마켓에서만 삭제
        idleUntil("the row to go", () -> !itemNos(ss).contains("1001"));
        assertNull(sent("ss", "1001"));
        assertNotNull(sent("cp", "1001"));

        SendSubFragment failed = openList(R.id.rl_failed, main.sendListFragment_ERROR, 0);
        // The same row menu on the failed list removes the ERROR record of 1003.
        menu(failed, "1003", R.id.ll_delete);
        tap(R.id.text_view_btn_ok);
        idleUntil("the failed row to go", () -> itemNos(failed).isEmpty());
        assertNull(sent("ss", "1003"));
    }

    @Test
    public void updateProductsWhoseSupplierPriceChanged() throws Exception {
        openMain();
        // The price-changed list holds 1008 alone; its update brings the supply price to 9800.
        SendSubFragment price = openList(R.id.rl_price, main.sendListFragment_PRICE, 0);
        assertEquals(Collections.singletonList("1008"), itemNos(price));
        assertEquals("업데이트 할 상품을 선택해주세요", toastAfter(() -> click(price, R.id.text_view_speed)));

        select(price, "1008");
        click(price, R.id.text_view_speed);
        tap(R.id.text_view_btn_ok);
        finished("job_send_sub_ss_PRICE");

        JsonObject row = sent("ss", "1008");
        assertEquals("SUCCESS", row.get("status").getAsString());
        assertEquals("9800", row.get("supplyPrice").getAsString());
        // An id of 0 makes text() read the given view itself.
        idleUntil("the job's count", () -> text(dialog().findViewById(R.id.text_view_current_count), 0).equals("1"));
    }

    @Test
    public void updateAllOfThePriceChangedListTouchesOnlyThatList() throws Exception {
        openMain();
        SendSubFragment price = openList(R.id.rl_price, main.sendListFragment_PRICE, 0);
        // ll_all switches to whole-list mode, so send asks with "전체상품업데이트" and needs no selection.
        click(price, R.id.ll_all);
        click(price, R.id.text_view_speed);
        assertTrue(dialogText(R.id.text_view_msg).startsWith("전체상품업데이트"));
        tap(R.id.text_view_btn_ok);
        // A total_item_count of 1 shows that only the price-changed list's single product went
        // into the job.
        assertEquals(1, finished("job_send_sub_ss_PRICE").total_item_count);

        JsonObject row = sent("ss", "1008");
        assertEquals("SUCCESS", row.get("status").getAsString());
        assertEquals("9800", row.get("supplyPrice").getAsString());
    }

    @Test
    public void failedItemsOfAFinishedResendAreListed() throws Exception {
        // The exclusion is added before openMain, so the resend of 1003 meets it. That item then
        // fails with the excluded-supplier message and stays ERROR.
        JsonObject except = new JsonObject(); // the supplier of 1003 is excluded from sending
        except.addProperty("user", "seller1");
        except.addProperty("mode", "1");
        except.addProperty("no", "9");
        except.addProperty("content", "coolshop");
        standIn.area(standin.TemplateRoutes.class).excepts.add(except);
        openMain();
        SendSubFragment failed = openList(R.id.rl_failed, main.sendListFragment_ERROR, 0);
        // On the failed list the send button reads "상품재전송".
        assertEquals("상품재전송", text(failed.getView(), R.id.text_view_speed));
        select(failed, "1003");
        click(failed, R.id.text_view_speed);
        tap(R.id.text_view_btn_ok);
        finished("job_send_sub_ss_ERROR");

        // The fail-log link shows only after the job ends with a failed item; tapping it starts
        // SendErrorLogActivity.
        idleUntil("the job's end", () -> dialog().findViewById(R.id.text_view_show_send_fail_log).isShown());
        tap(R.id.text_view_show_send_fail_log);
        Intent log = started(main);
        assertEquals(SendErrorLogActivity.class.getName(), log.getComponent().getClassName());
        SendErrorLogActivity screen = Robolectric.buildActivity(SendErrorLogActivity.class, log).setup().visible().get();
        idleUntil("the failed item", () -> screen.findViewById(R.id.recycler_view) != null
                && ((RecyclerView) screen.findViewById(R.id.recycler_view)).findViewHolderForAdapterPosition(0) != null);
        View item = ((RecyclerView) screen.findViewById(R.id.recycler_view)).findViewHolderForAdapterPosition(0).itemView;
        assertEquals("1003", text(item, R.id.text_view_title));
        assertEquals("전송제외 공급사의 상품입니다", text(item, R.id.text_view_content));
        assertEquals("ERROR", sent("ss", "1003").get("status").getAsString());
    }

    @Test
    public void resetTheSendListOfAMarket() throws Exception {
        openMain();
        SendSubFragment ss = openList(R.id.ll_sends, main.sendListFragment_SUCCESS, 0);
        // Resetting the SmartStore list empties it and shows ll_no_data, while cp's record for
        // 1001 stays.
        click(ss, R.id.ll_market_delete);
        tap(R.id.text_view_btn_ok);
        idleUntil("an empty list", () -> itemNos(ss).isEmpty()
                && ss.getView().findViewById(R.id.ll_no_data).getVisibility() == View.VISIBLE);
        assertNull(sent("ss", "1001"));
        assertNotNull(sent("cp", "1001"));
    }

    @Test
    public void removeCoupangAutoGeneratedOptions() throws Exception {
        openMain();
        SendSubFragment cp = openList(R.id.ll_sends, main.sendListFragment_SUCCESS, 1);
        click(cp, R.id.ll_auto_option);
        tap(R.id.text_view_btn_ok);
        idleUntil("the answer", () -> dialogText(R.id.text_view_msg).contains("완료되었습니다"));
        // The opt-out request is recorded under the seller id, once.
        assertEquals(Collections.singletonList("seller1"), sends().cpOptout);
    }

    @Test
    public void aProductsSendLogNewestFirst() throws Exception {
        openMain();
        SendSubFragment ss = openList(R.id.ll_sends, main.sendListFragment_SUCCESS, 0);
        menu(ss, "1001", R.id.ll_selllog);
        SendLogListDialog log = shown(SendLogListDialog.class);
        // The log holds two entries, and the assertions expect the newest first: the success at 0
        // and the earlier failure's detail at 1.
        idleUntil("the log", () -> log.getAdapter().getData().size() == 2);
        assertEquals("전송성공", log.getAdapter().getItem(0).getStatus());
        assertEquals("배송비 템플릿이 없습니다", log.getAdapter().getItem(1).getErrDetail());
    }

    @Test
    public void swapTheSupplierItemBehindAMarketProduct() throws Exception {
        openMain();
        SendSubFragment ss = openList(R.id.ll_sends, main.sendListFragment_SUCCESS, 0);
        menu(ss, "1001", R.id.ll_change);
        Intent change = started(main);
        // 5001 is the market productId behind 1001's SmartStore row, and it is passed on to the
        // change screen.
        assertEquals("5001", change.getStringExtra("productId"));
        ProductChangeActivity screen = Robolectric.buildActivity(ProductChangeActivity.class, change).setup().visible().get();
        EditText no = screen.findViewById(R.id.edit_text_no);
        assertEquals("공급사상품번호", no.getHint().toString());
        assertEquals("상품번호", label(screen.findViewById(R.id.text_view_product_id))); // beside 5001
        // "10-08" contains a hyphen, so go is refused with a toast before any question is asked.
        no.setText("10-08");
        assertEquals("상품번호는 영문혹은 숫자로만 가능합니다", toastAfter(() -> screen.findViewById(R.id.image_button_go).performClick()));

        no.setText("1002");
        screen.findViewById(R.id.image_button_go).performClick();
        idleUntil("the question", () -> dialogText(R.id.text_view_msg).contains("1002"));
        tap(R.id.text_view_btn_ok);
        idleUntil("the new item", () -> text(screen.findViewById(R.id.text_view_item_no), 0).equals("1002"));
        // After the swap, the record with productId 5001 points at 1002 and carries that item's
        // name. The reloaded list shows the new item's supplier.
        JsonObject row = sends().sent().stream().filter(r -> r.get("productId").getAsString().equals("5001")).findFirst().get();
        assertEquals("1002", row.get("itemNo").getAsString());
        assertEquals("접이식 캠핑 의자", row.get("itemName").getAsString());
        idleUntil("the list's new row", () -> itemNos(ss).contains("1002"));
        assertEquals("campking(캠핑킹)", text(rowView(ss, "1002"), R.id.text_view_sellerId)); // the new item's supplier
        RecyclerView history = screen.findViewById(R.id.recycler_view);
        idleUntil("the history", () -> history.getAdapter().getItemCount() == 1 && history.findViewHolderForAdapterPosition(0) != null);
        View swap = history.findViewHolderForAdapterPosition(0).itemView;
        // label() reads the caption in front of each value. The history row pairs the old and new
        // supplier item numbers.
        assertEquals("교체 전 공급사상품번호 1001", label(swap.findViewById(R.id.tv_before_itemNo)) + " " + text(swap, R.id.tv_before_itemNo));
        assertEquals("교체 후 공급사상품번호 1002", label(swap.findViewById(R.id.tv_after_itemNo)) + " " + text(swap, R.id.tv_after_itemNo));
    }

    /** Opens the duplicates of SmartStore's send list once its first group shows. */
    RepeatDeleteProductDialog openRepeats() throws Exception {
        // openMain runs here, so a test that calls openRepeats must not open main again.
        openMain();
        SendSubFragment ss = openList(R.id.ll_sends, main.sendListFragment_SUCCESS, 0);
        click(ss, R.id.ll_repeat_delete);
        RepeatDeleteProductDialog repeats = shown(RepeatDeleteProductDialog.class);
        RecyclerView groups = repeats.getView().findViewById(R.id.recycler_view);
        idleUntil("the duplicates", () -> groups.getAdapter().getItemCount() > 0 && groups.findViewHolderForAdapterPosition(0) != null);
        return repeats;
    }

    @Test
    public void removeDuplicateProductsOfAMarket() throws Exception {
        RepeatDeleteProductDialog repeats = openRepeats();
        RecyclerView groups = repeats.getView().findViewById(R.id.recycler_view);
        View group = groups.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("여성 린넨 와이드 팬츠", text(group, R.id.text_view_product_title));
        assertEquals("2", text(group, R.id.text_view_product_count));

        repeats.getView().findViewById(R.id.ll_bottom_btn).performClick(); // keep only the cheapest: VIP only
        idleUntil("the VIP notice", () -> dialog().findViewById(R.id.image_view_banner) != null);
        // Both 1004 records remain, so the bottom button only showed the notice and deleted
        // nothing.
        assertEquals(2, sends().sent().stream().filter(r -> r.get("itemNo").getAsString().equals("1004")).count());

        RecyclerView products = group.findViewById(R.id.recycler_view);
        idleUntil("the products", () -> products.findViewHolderForAdapterPosition(1) != null);
        // Deleting the group's second product leaves one 1004 record.
        assertEquals("삭제되었습니다", toastAfter(() -> products.findViewHolderForAdapterPosition(1).itemView
                .findViewById(R.id.image_view_delete).performClick()));
        assertEquals(1, sends().sent().stream().filter(r -> r.get("itemNo").getAsString().equals("1004")).count());
    }

    @Test
    public void deleteBothDuplicatesOfAGroupOneAfterTheOther() throws Exception {
        RepeatDeleteProductDialog repeats = openRepeats();
        RecyclerView groups = repeats.getView().findViewById(R.id.recycler_view);
        RecyclerView products = groups.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.recycler_view);
        idleUntil("the products", () -> products.findViewHolderForAdapterPosition(1) != null);
        // The second delete view is taken before the first delete, because the first removal
        // changes the group's list.
        View second = products.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.image_view_delete);

        products.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.image_view_delete).performClick();
        okhttp3.Dispatcher calls = SpeedgoApplication.getInstance().okHttpClient.dispatcher();
        // Polls OkHttp's dispatcher until no call is running, or until 5000 ms have passed, and
        // goes on without failing either way. The first delete's request is thus answered before
        // the second tap.
        for (long end = System.currentTimeMillis() + 5000; calls.runningCallsCount() > 0 && System.currentTimeMillis() < end; ) {
            Thread.sleep(10); // the first answer waits on the main looper when the second delete is tapped
        }
        second.performClick();
        // Once both rows are gone, the dialog shows rl_no_data and no SmartStore record of 1004 is
        // left.
        idleUntil("the group to go", () -> repeats.getView().findViewById(R.id.rl_no_data).getVisibility() == View.VISIBLE);
        assertNull(sent("ss", "1004"));
    }

    /** Opens a row's menu (…) and taps one of its entries. */
    void menu(SendSubFragment f, String itemNo, int entry) {
        // The popup is read from the application's shadow, which records the latest PopupWindow
        // shown.
        rowView(f, itemNo).findViewById(R.id.image_button_more).performClick();
        ShadowApplication app = shadowOf(main.getApplication());
        idleUntil("the menu", () -> app.getLatestPopupWindow() != null);
        app.getLatestPopupWindow().getContentView().findViewById(entry).performClick();
        idleUntil("the menu entry", () -> true);
    }

    /** The label in front of a value, in the row that holds both. */
    static String label(View value) {
        // Takes the first child of the value's parent, which reads as a TextView; it fails with
        // ClassCastException if that child is not one.
        return text(((ViewGroup) value.getParent()).getChildAt(0), 0);
    }

    public static String text(View parent, int id) {
        // An id of 0 reads parent itself. Otherwise the view with that id is found and cast to
        // TextView; a missing id gives a NullPointerException.
        return ((TextView) (id == 0 ? parent : parent.findViewById(id))).getText().toString();
    }
}
