/*
 * Robolectric tests of the home page of MainActivity for the account seller1. Each test derives
 * its expected numbers from the route areas in standIn (orders, inquiries, send lists, partners,
 * products), drives the fields and popups of MainFragment, and waits for asynchronous loads with
 * idleUntil. rows and status pick send-list records on the markets switched on. run answers a
 * job's confirm sheet, and jobDialog waits until the job dialog's title reports the end. Some
 * tests swap app.okHttpClient for a copy with an interceptor that throws IOException on chosen
 * calls, to show that a failed call still lets the jobs and progress views finish.
 */
package com.meldanor.speedgo.fragments;

import static com.meldanor.speedgo.activities.MainActivityTest.openMain;
import static com.meldanor.speedgo.activities.MainActivityTest.sheet;
import static com.meldanor.speedgo.activities.MainActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.meldanor.speedgo.AppTestBase;
import com.meldanor.speedgo.R;
import com.meldanor.speedgo.SpeedgoApplication;
import com.meldanor.speedgo.activities.MainActivity;
import com.meldanor.speedgo.activities.QuestionViewActivity;
import com.meldanor.speedgo.base.dialog.home.PartnerNewOrderDialog;
import com.meldanor.speedgo.curation.CurationTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import standin.AccountRoutes;
import standin.HomeRoutes;
import standin.InquiryRoutes;
import standin.OrderRoutes;
import standin.PartnerRoutes;
import standin.ProductRoutes;
import standin.SendRoutes;

/** The home page: its summary of the accounts, the batch jobs it starts, inquiry collection, IP reports, deletes. */
public class MainFragmentTest extends AppTestBase {

    /**
     * Returns the first MainFragment among main's fragments, or null if none is attached.
     */
    static MainFragment home(MainActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MainFragment) {
                return (MainFragment) f;
            }
        }
        return null;
    }

    /**
     * The seller1 account record, used as the key for the order, inquiry and partner queries
     * below.
     */
    JsonObject seller1() {
        return standIn.area(AccountRoutes.class).find("seller1");
    }

    /** Send-list rows of seller1 on the markets switched on for its active supplier account (ss, cp, es). */
    List<JsonObject> rows(Predicate<JsonObject> which) {
        // The list holds the send-list objects themselves, not copies, so changes the app makes
        // later show through it; rows of other users or markets are skipped before which is
        // tested.
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject r : standIn.area(SendRoutes.class).sent()) {
            String m = r.get("market").getAsString();
            if (r.get("user").getAsString().equals("seller1") && (m.equals("ss") || m.equals("cp") || m.equals("es"))
                    && which.test(r)) {
                out.add(r);
            }
        }
        return out;
    }

    /**
     * Returns a predicate, so it can be combined with and and negate.
     */
    static Predicate<JsonObject> status(String s) {
        return r -> r.get("status").getAsString().equals(s);
    }

    @Test
    public void homeShowsTheSummaryOfTheSupplierAccounts() throws Exception {
        MainActivity main = openMain("seller1", "pass1234");
        MainFragment home = home(main);
        // The home opens on the last seven days, so only orders up to seven days old count toward
        // the SmartStore total and the new-order count.
        int ss = 0, newOrders = 0;
        for (JsonObject o : standIn.area(OrderRoutes.class).orders(seller1())) {
            if (o.get("daysAgo").getAsInt() <= 7) {
                ss += o.get("market").getAsString().equals("ss") ? 1 : 0;
                newOrders += o.get("dmm_status").getAsString().equals("new") ? 1 : 0;
            }
        }
        assertEquals(String.valueOf(ss), home.text_view_ss_ct.getText().toString());
        assertEquals("스마트스토어", ((TextView) ((ViewGroup) home.text_view_ss_ct.getParent()).getChildAt(0)).getText().toString()); // beside its market
        assertEquals(home.text_view_ss_ct.getParent(), home.text_view_ss_price.getParent()); // with its amount
        // one order-status row per supplier account; the active one first
        RecyclerView status = home.getView().findViewById(R.id.recycler_view_new_order_staus);
        // Five status rows are expected, one per supplier account, with the active one first.
        assertEquals(5, status.getAdapter().getItemCount());
        assertEquals("신규 주문", text(row(status, 0), R.id.tv_status_new_order)); // a label, not a placeholder
        assertEquals("dm_seller1", home.homeOrderStatusAdapter.getItem(0).getPnr_id());
        assertEquals(String.valueOf(newOrders), home.homeOrderStatusAdapter.getItem(0).getNewX());
        // five of SmartStore's unanswered inquiries (the home opens them as such), the newest first; the notices; the
        // weekly best; the seller tip
        List<JsonObject> asked = new ArrayList<>(standIn.area(InquiryRoutes.class).unanswered(seller1()));
        // Only the ss inquiries are kept, and at most five are shown, so the expected size is the
        // smaller of five and the remaining count.
        asked.removeIf(q -> !q.get("market").getAsString().equals("ss"));
        assertEquals(Math.min(5, asked.size()), home.questions.size());
        assertEquals(asked.get(0).get("title").getAsString(), home.questions.get(0).getTitle());
        assertEquals("12월 정기점검 안내", text(home.getView(), R.id.text_view_notice));
        assertEquals(standIn.area(HomeRoutes.class).weekBest.get("itemName").getAsString(),
                text(home.getView(), R.id.text_view_name));
        // The seller tip loads after the rest of the home, so it is waited for.
        idleUntil("the seller tip", () -> home.njobBean != null);
        assertEquals(home.njobBean.getMemo(), text(home.getView(), R.id.text_view_n_job_use_groups_memo));

        // the home's icons show a face to tap
        for (ImageView icon : new ImageView[]{home.image_view_ct_more, home.image_view_price_more, home.image_view_banner,
                home.image_button_more}) {
            assertNotNull(icon.getDrawable());
        }
        // another period: the status rows are asked again for the last 30 days
        home.image_view_ct_more.performClick();
        home.text_view_30.performClick();
        assertEquals("최근 1개월 기준", home.text_view_date.getText().toString());
        assertEquals(LocalDate.now().minusDays(30).toString(), home.startDate);
        int shipend = 0;
        for (JsonObject o : standIn.area(OrderRoutes.class).orders(seller1())) {
            shipend += o.get("daysAgo").getAsInt() <= 30 && o.get("dmm_status").getAsString().equals("shipend") ? 1 : 0;
        }
        // Copied into an effectively final local so the lambda below can read it.
        int expected = shipend;
        idleUntil("the month's rows", () -> home.homeOrderStatusAdapter.getItemCount() == 5
                && String.valueOf(expected).equals(home.homeOrderStatusAdapter.getItem(0).getShipend()));

        // a status of another supplier account switches to it and opens its orders
        status.scrollToPosition(1);
        idleUntil("the second row", () -> status.findViewHolderForAdapterPosition(1) != null);
        status.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.ll_payend).performClick();
        // Idles the main looper for 300 ms so delayed posts run before the title is polled.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        idleUntil("the orders page", () -> "주문관리".equals(main.text_view_title.getText().toString()));
        // Tapping another account's status switches the active partner to it.
        assertEquals("dm_seller1b", standIn.area(PartnerRoutes.class).active(seller1()).get("pnr_id").getAsString());
    }

    @Test
    public void theRefreshButtonReloadsTheInquiriesAndNotices() throws Exception {
        MainActivity main = openMain("seller1", "pass1234");
        MainFragment home = home(main);
        int questions = home.questions.size(), notices = home.notices.size();
        assertTrue(questions > 0 && notices > 0);
        home.image_button_reflash.performClick();
        // Equal sizes after the reload show the lists were replaced, not appended to.
        idleUntil("the lists again", () -> home.questions.size() == questions && home.notices.size() == notices);
    }

    @Test
    public void anotherPeriodReloadsTheSummaryWithItsLists() throws Exception {
        MainActivity main = openMain("seller1", "pass1234");
        MainFragment home = home(main);
        int questions = home.questions.size(), notices = home.notices.size(), ss = 0;
        for (JsonObject o : standIn.area(OrderRoutes.class).orders(seller1())) {
            // The 90-day choice should make the SmartStore count cover every ss order up to 90
            // days old.
            ss += o.get("daysAgo").getAsInt() <= 90 && o.get("market").getAsString().equals("ss") ? 1 : 0;
        }
        String expected = String.valueOf(ss);
        home.image_view_ct_more.performClick();
        home.text_view_90.performClick();
        idleUntil("the summary of 3 months", () -> home.questions.size() == questions && home.notices.size() == notices
                && expected.equals(home.text_view_ss_ct.getText().toString()));
    }

    /** The home job dialog now showing (base/dialog/home), once its title says the job has ended. */
    static DialogFragment jobDialog(MainActivity main, String finished) {
        // A one-element array lets the lambda hand back the dialog it found.
        DialogFragment[] found = new DialogFragment[1];
        idleUntil(finished, () -> {
            for (Fragment f : main.getSupportFragmentManager().getFragments()) {
                // Any visible fragment from the dialog.home package with the given title matches;
                // the last match wins, and the cast assumes it is a DialogFragment.
                if (f.getClass().getPackage().getName().endsWith("dialog.home") && f.isVisible()
                        && finished.equals(text(f.getView(), R.id.text_view_title))) {
                    found[0] = (DialogFragment) f;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** Taps a home job tile, answers its question and waits for the job's end. */
    static DialogFragment run(MainActivity main, View tile, String finished) {
        // The tile shows a confirm sheet first; only its OK starts the job.
        tile.performClick();
        idleUntil("the question", () -> sheet(main) != null);
        sheet(main).findViewById(R.id.text_view_btn_ok).performClick();
        return jobDialog(main, finished);
    }

    @Test
    public void batchJobsRunOverEverySupplierAccount() throws Exception {
        // what the markets and the supplier hold: an order waiting at ss, an order on its way, three products on
        // sale: one the supplier has run out of, one sold out on the market but back in stock, one whose price changed
        JsonObject waiting = new JsonObject();
        // An order marked incoming at ss, which the new-order job should collect, and a copy
        // without the mark at cp in status shiping, which the shipment update should move on.
        waiting.addProperty("owner", "seller1");
        waiting.addProperty("market", "ss");
        waiting.addProperty("store", "0");
        waiting.addProperty("daysAgo", 0);
        waiting.addProperty("dmm_status", "new");
        waiting.addProperty("incoming", true);
        JsonObject underway = waiting.deepCopy();
        underway.remove("incoming");
        underway.addProperty("market", "cp");
        underway.addProperty("dmm_status", "shiping");
        standIn.area(OrderRoutes.class).orders.add(waiting);
        standIn.area(OrderRoutes.class).orders.add(underway);
        ProductRoutes catalogue = standIn.area(ProductRoutes.class);
        List<JsonObject> onSale = new ArrayList<>();
        // Keeps one send row per itemNo, and needs at least three distinct items because entries 0
        // to 2 are used.
        for (JsonObject r : rows(status("SUCCESS"))) {
            if (onSale.stream().noneMatch(o -> o.get("itemNo").equals(r.get("itemNo")))) {
                onSale.add(r);
            }
        }
        // Item 0 runs out at the supplier, item 1 is sold out on the market but has stock 10, and
        // item 2 has a price change.
        catalogue.find(onSale.get(0).get("itemNo").getAsString()).addProperty("qty", "0");
        onSale.get(1).addProperty("status", "SOLDOUT");
        catalogue.find(onSale.get(1).get("itemNo").getAsString()).addProperty("qty", "10");
        onSale.get(2).addProperty("status", "PRICE");
        MainActivity main = openMain("seller1", "pass1234");
        MainFragment home = home(main);
        // The order count before the job, so the number collected is the difference.
        int collected = standIn.area(OrderRoutes.class).orders(seller1()).size();

        // the question refused: no job
        home.ll_new_order.performClick();
        idleUntil("the question", () -> sheet(main) != null);
        assertEquals("주문수집을 진행하겠습니까?", text(sheet(main), R.id.text_view_msg));
        assertEquals("확인", text(sheet(main), R.id.text_view_btn_ok));
        assertEquals("취소", text(sheet(main), R.id.text_view_btn_cancel));
        // Cancelling must not even record the job in jobDao.
        sheet(main).findViewById(R.id.text_view_btn_cancel).performClick();
        assertNull(SpeedgoApplication.appDatabase.jobDao().findByName("market_new_order_job"));

        // new orders: every supplier account with markets switched on; the orders waiting at the markets come in
        DialogFragment dialog = run(main, home.ll_new_order, "신규주문수집이 완료되었습니다");
        RecyclerView rows = dialog.getView().findViewById(R.id.recycler_view);
        idleUntil("the account rows", () -> rows.findViewHolderForAdapterPosition(0) != null);
        // Only accounts with markets switched on get a row.
        assertEquals(2, rows.getAdapter().getItemCount()); // dm_seller1 (ss, cp, es) and dm_seller1b (ss)
        assertEquals("도매매1", text(rows.findViewHolderForAdapterPosition(0).itemView, R.id.text_view_partner_name));
        int got = standIn.area(OrderRoutes.class).orders(seller1()).size() - collected;
        assertTrue(got > 0);
        assertEquals(String.valueOf(got), text(rows.findViewHolderForAdapterPosition(0).itemView, R.id.text_view_order_count));
        dialog.getView().findViewById(R.id.text_view_ok).performClick();

        // sold out, restock, price change: the send lists of the markets change
        Predicate<JsonObject> inStock = r -> catalogue.find(r.get("itemNo").getAsString()).get("qty").getAsInt() > 0;
        List<JsonObject> outOfStock = rows(status("SUCCESS").and(inStock.negate()));
        List<JsonObject> restocked = rows(status("SOLDOUT").and(inStock)), priced = rows(status("PRICE"));
        assertTrue(restocked.contains(onSale.get(1)) && priced.contains(onSale.get(2)) && !outOfStock.isEmpty());
        run(main, home.ll_soldOut, "품절상품업데이트가 완료되었습니다").dismiss();
        run(main, home.ll_resum, "재입고상품업데이트가 완료되었습니다").dismiss();
        run(main, home.ll_price, "가격변동상품업데이트가 완료되었습니다").dismiss();
        for (JsonObject r : outOfStock) {
            assertEquals("SOLDOUT", r.get("status").getAsString());
        }
        // Restocked and repriced rows both end as SUCCESS.
        restocked.addAll(priced);
        for (JsonObject r : restocked) {
            assertEquals("SUCCESS", r.get("status").getAsString());
        }

        // shipment update: shipping moves one step on; the active account's row counts the orders that moved
        List<JsonObject> shipping = new ArrayList<>();
        int moving = 0;
        for (JsonObject o : standIn.area(OrderRoutes.class).orders(seller1())) {
            String st = o.get("dmm_status").getAsString();
            if (st.equals("shiping")) {
                shipping.add(o);
            }
            // Only orders on the switched-on markets in one of the three shipping states count
            // toward the row's moved total.
            boolean on = o.get("market").getAsString().matches("ss|cp|es"); // the markets switched on
            moving += on && st.matches("shipready|shiping|shipend") ? 1 : 0;
        }
        assertTrue(moving > 0);
        // Each shiping order must become shipend, one step on.
        DialogFragment shipments = run(main, home.ll_Shipments, "배송상태업데이트가 완료되었습니다");
        RecyclerView partners = shipments.getView().findViewById(R.id.recycler_view);
        assertEquals(String.valueOf(moving), text(partners.findViewHolderForAdapterPosition(0).itemView, R.id.text_view_count));
        shipments.dismiss();
        for (JsonObject o : shipping) {
            assertEquals("shipend", o.get("dmm_status").getAsString());
        }

        // the older path other screens ask for (broadcast allShipments): the active account's markets one by one
        Bundle ask = new Bundle();
        ask.putString("function_name", "allShipments");
        LocalBroadcastManager.getInstance(main).sendBroadcast(new Intent("com.meldanor.speedgo.LOCAL_BROADCAST")
                .putExtra("action", "Action_MainActivity_Action_Function").putExtras(ask));
        idleUntil("the question", () -> home.pwAlert.isShowing());
        assertEquals("배송상태업데이트를 진행하겠습니까?", home.text_view_msg.getText().toString());
        home.text_view_ok.performClick();
        // marketMapUpdateShipments becomes null once every market has answered; a second update
        // moves the same orders from shipend to theend.
        idleUntil("the markets' answers", () -> home.marketMapUpdateShipments == null
                && "배송상태업데이트가 완료되었습니다".equals(text(home.marketOrderStatusDialogUpdateShipments.getView(), R.id.text_view_title)));
        for (JsonObject o : shipping) {
            assertEquals("theend", o.get("dmm_status").getAsString());
        }

        // a supplier account without markets listed first: the job still goes on to the others
        List<JsonObject> accounts = standIn.area(PartnerRoutes.class).of(seller1());
        // Moves the third account to the front of the live partner list, so the job meets an
        // account without markets first and must still finish.
        accounts.add(0, accounts.remove(2));
        run(main, home.ll_new_order, "신규주문수집이 완료되었습니다");
    }

    @Test
    public void aMarketLostOnTheNetworkDoesNotStopTheOlderPath() throws Exception {
        MainActivity main = openMain("seller1", "pass1234");
        MainFragment home = home(main);
        // the first market's request of each job is lost on the network; the other markets still answer
        java.util.Set<String> lost = new java.util.HashSet<>();
        SpeedgoApplication app = SpeedgoApplication.getInstance();
        app.okHttpClient = app.okHttpClient.newBuilder().addInterceptor(chain -> {
            // Keeps only the last path segment; Set.add returns true only the first time, so each
            // of the two calls is lost once and later calls go through.
            String call = chain.request().url().encodedPath().replaceAll(".*/", "");
            if (call.matches("setNewOrder|setUpdateShipments") && lost.add(call)) {
                throw new java.io.IOException("network down");
            }
            return chain.proceed(chain.request());
        }).build();
        // Both jobs are asked for and confirmed one after the other before either is waited for.
        for (String job : new String[]{"allNewOrder", "allShipments"}) {
            Bundle ask = new Bundle();
            ask.putString("function_name", job);
            LocalBroadcastManager.getInstance(main).sendBroadcast(new Intent("com.meldanor.speedgo.LOCAL_BROADCAST")
                    .putExtra("action", "Action_MainActivity_Action_Function").putExtras(ask));
            idleUntil("the question", () -> home.pwAlert.isShowing());
            home.text_view_ok.performClick();
        }
        idleUntil("the end of both jobs", () -> home.marketMapNewOrder == null && home.marketMapUpdateShipments == null
                && "신규주문수집이 완료되었습니다".equals(text(home.marketOrderStatusDialogNewOrder.getView(), R.id.text_view_title))
                && "배송상태업데이트가 완료되었습니다".equals(text(home.marketOrderStatusDialogUpdateShipments.getView(), R.id.text_view_title)));
        // Both calls really were lost once, so both jobs finished in spite of a failed market.
        assertEquals(2, lost.size());
    }

    @Test
    public void collectingInquiriesNowShowsWhatEachMarketHolds() throws Exception {
        MainActivity main = openMain("seller1", "pass1234");
        MainFragment home = home(main);
        home.ll_newInquiry.performClick();
        assertTrue(home.pwAlert.isShowing());
        assertEquals("마켓문의수집을 진행하겠습니까?", home.text_view_msg.getText().toString());
        // Cancel closes the question without opening the result popup.
        home.text_view_cancel_alert.performClick();
        assertFalse(home.pwAlert.isShowing());
        assertFalse(home.pwOrderStatus2.isShowing());

        home.ll_newInquiry.performClick();
        home.text_view_ok.performClick();
        idleUntil("the collection's result", () -> home.pwOrderStatus2.isShowing());
        assertEquals("마켓문의수집이 완료되었습니다", home.text_view_title.getText().toString());
        int ss = 0;
        for (JsonObject q : standIn.area(InquiryRoutes.class).unanswered(seller1())) {
            ss += q.get("market").getAsString().equals("ss") ? 1 : 0;
        }
        // The ss line must report the unanswered ss inquiries counted from the inquiry area.
        assertEquals("미답변문의 " + ss + "건", home.text_view_ss.getText().toString());
        assertEquals(View.VISIBLE, home.ll_cp_pop.getVisibility());
        assertEquals(View.GONE, home.ll_lo_pop.getVisibility()); // Lotte is not switched on
    }

    @Test
    public void aHomeInquiryOpensItsOwnQuestion() throws Exception {
        MainActivity main = openMain("seller1", "pass1234");
        MainFragment home = home(main);
        assertTrue(home.questions.size() > 1);
        for (int i = 0; i < home.questions.size(); i++) {
            String id = home.questions.get(i).getInquiryID();
            String question = standIn.area(InquiryRoutes.class).inquiries.stream()
                    .filter(q -> q.get("inquiryId").getAsString().equals(id)).findFirst().get().get("content").getAsString();
            row(home.recycler_view_question, i).performClick();
            // next(main) gives the intent the tap started, and the question view is built from it.
            Activity view = Robolectric.buildActivity(QuestionViewActivity.class, next(main)).setup().visible().get();
            idleUntil("the question of " + id,
                    () -> question.equals(text(view.getWindow().getDecorView(), R.id.text_view_content)));
        }
    }

    @Test
    public void ipReportCountsPerMarket() throws Exception {
        JsonArray reports = standIn.area(HomeRoutes.class).ipReports;
        // Adds one IP report each for ss and cp, using the itemNo of that market's first SUCCESS
        // row.
        for (String market : new String[]{"ss", "cp"}) {
            JsonObject ip = new JsonObject();
            ip.addProperty("market", market);
            ip.add("itemNo", rows(status("SUCCESS").and(r -> r.get("market").getAsString().equals(market))).get(0).get("itemNo"));
            reports.add(ip);
        }
        MainActivity main = openMain("seller1", "pass1234");
        MainFragment home = home(main);
        home.ll_MarketRelated.performClick();
        assertEquals("지재권신고상품삭제를 진행하겠습니까?", home.text_view_msg.getText().toString());
        home.text_view_ok.performClick();
        // The popup opens at once, before the counts have arrived.
        assertTrue(home.pwMarketRelated.isShowing());
        View msg = home.pwMarketRelated.getContentView().findViewById(R.id.text_view_msg);
        assertEquals(View.GONE, msg.getVisibility()); // its message shows with the counts
        // The itp amount is filled when the counts arrive, so its text is polled.
        idleUntil("the counts", () -> home.text_view_amount_itp.getText().length() > 0);
        assertEquals(View.VISIBLE, msg.getVisibility());
        assertEquals("마켓별 지재권신고상품 수", ((TextView) msg).getText().toString());
        int ss = 0, cp = 0;
        for (JsonElement e : standIn.area(HomeRoutes.class).ipReports) {
            JsonObject ip = e.getAsJsonObject();
            // A report counts every send row of its item and market that is not in ERROR; lo gets
            // no report, so its count is "0".
            int n = rows(r -> r.get("itemNo").equals(ip.get("itemNo")) && r.get("market").equals(ip.get("market"))
                    && !r.get("status").getAsString().equals("ERROR")).size();
            ss += ip.get("market").getAsString().equals("ss") ? n : 0;
            cp += ip.get("market").getAsString().equals("cp") ? n : 0;
        }
        assertTrue(ss > 0);
        assertEquals(String.valueOf(ss), home.text_view_amount_ss.getText().toString());
        assertEquals(String.valueOf(cp), home.text_view_amount_cp.getText().toString());
        assertEquals("0", home.text_view_amount_lo.getText().toString());
    }

    @Test
    public void ipReportCountsLostOnTheNetworkCloseTheProgress() throws Exception {
        MainActivity main = openMain("seller1", "pass1234");
        MainFragment home = home(main);
        SpeedgoApplication app = SpeedgoApplication.getInstance();
        app.okHttpClient = app.okHttpClient.newBuilder().addInterceptor(chain -> {
            // Every getMarketRelated call throws, so the progress dialog must close on the
            // failure.
            if (chain.request().url().encodedPath().endsWith("getMarketRelated")) {
                throw new java.io.IOException("network down");
            }
            return chain.proceed(chain.request());
        }).build();
        home.ll_MarketRelated.performClick();
        home.text_view_ok.performClick();
        assertTrue(home.progressDialog.isShowing());
        idleUntil("the progress closed", () -> !home.progressDialog.isShowing());
    }

    @Test
    public void ipReportsShowOnceAfterSwitchingSupplierAccountAndBack() throws Exception {
        List<JsonObject> reports = standIn.area(ProductRoutes.class).related;
        MainActivity main = openMain("seller1", "pass1234");
        MainFragment home = home(main);
        // Switching away and back reloads the home twice; each report must still appear exactly
        // once.
        CurationTestBase.switchPartner(main, "dm_seller1b");
        CurationTestBase.switchPartner(main, "dm_seller1");
        idleUntil("the home of the first account", () -> "dm_seller1".equals(home.text_view_partner_id.getText().toString()));
        // each report once: as many rows as reports, no two of the same report
        assertEquals(reports.size(), home.recycler_view_related.getAdapter().getItemCount());
        assertEquals(reports.size(), home.relateds.stream().map(r -> r.getTitle()).distinct().count());
    }

    @Test
    public void deletingProductsWithoutOrdersOfTheLastWeek() throws Exception {
        MainActivity main = openMain("seller1", "pass1234");
        MainFragment home = home(main);
        // sendDate holds "yyyy-mm-dd hh:mm:ss", and string order matches time order; a row sent on
        // the day itself compares greater than weekAgo because weekAgo is its prefix, so it is not
        // counted.
        String weekAgo = LocalDate.now().minusDays(7).toString();
        Predicate<JsonObject> noOrder = status("SUCCESS").and(r -> r.get("ordered").getAsString().equals("0")
                && r.get("sendDate").getAsString().compareTo(weekAgo) < 0);
        // One ss row is made to qualify, with no orders and sent twenty days ago, so the ss count
        // is above zero.
        JsonObject old = rows(status("SUCCESS").and(r -> r.get("market").getAsString().equals("ss"))).get(0);
        old.addProperty("ordered", "0");
        old.addProperty("sendDate", LocalDate.now().minusDays(20) + " 10:00:00");
        // The rows expected to go, taken before the delete.
        List<JsonObject> doomed = rows(noOrder);
        int ss = rows(noOrder.and(r -> r.get("market").getAsString().equals("ss"))).size();
        assertTrue(ss > 0);

        home.ll_NoOrder.performClick();
        // The period popup belongs to main; the week choice is checked before OK.
        assertTrue(main.pwOrderDate_main.isShowing());
        main.checkbox_week.performClick();
        main.pwOrderDate_main.getContentView().findViewById(R.id.text_view_ok).performClick();
        // The itp count is waited for as the signal that every market's count is in.
        idleUntil("the counts of every market", () -> main.text_view_itp_count.getText().toString().endsWith("개"));
        assertEquals(ss + "개", main.text_view_ss_count.getText().toString());
        ViewGroup ssRow = (ViewGroup) main.text_view_ss_count.getParent();
        assertEquals("스마트스토어", ((TextView) ssRow.getChildAt(0)).getText().toString()); // beside its market
        assertEquals(View.VISIBLE, main.text_view_ok_order_delete.getVisibility());

        main.text_view_ok_order_delete.performClick();
        assertEquals("주문없는상품삭제를 하겠습니까?", home.text_view_msg.getText().toString());
        home.text_view_ok.performClick();
        idleUntil("the end of the delete", () -> "주문없는상품삭제가 완료되었습니다".equals(home.text_view_msg.getText().toString()));
        // The success count must equal the rows found beforehand, and those rows must leave the
        // send list.
        assertEquals(String.valueOf(doomed.size()), main.text_view_success_noOrder_main.getText().toString());
        assertTrue(rows(noOrder).isEmpty());
        assertFalse(standIn.area(SendRoutes.class).sent().contains(doomed.get(0)));

        // nothing left to delete: no delete button
        home.pwAlert.dismiss();
        home.ll_NoOrder.performClick();
        main.pwOrderDate_main.getContentView().findViewById(R.id.text_view_ok).performClick();
        idleUntil("the counts of every market", () -> main.text_view_itp_count.getText().toString().endsWith("개"));
        assertEquals("0개", main.text_view_ss_count.getText().toString());
        assertEquals(View.GONE, main.text_view_ok_order_delete.getVisibility());
    }
}
