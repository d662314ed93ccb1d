/*
 * Exercises the partner-supplier screens against the routes held by standIn: the supplier list
 * fragment, its edit screen, the folder screen, the supplier and product search screens, the
 * partner products fragment and activity, and SellerFragment's page loading. Each helper logs in
 * as seller1, opens a drawer entry and waits until the asynchronous load reaches the expected
 * count. kept reads a supplier's stored record straight from the routes, so assertions check what
 * was saved rather than what is drawn. main is reassigned by each helper and read by the test body
 * that follows.
 */
package com.meldanor.speedgo.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;

import androidx.appcompat.widget.AppCompatSpinner;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.meldanor.speedgo.R;
import com.meldanor.speedgo.SpeedgoApplication;
import com.meldanor.speedgo.fragments.SellerFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import standin.AccountRoutes;
import standin.MyboxRoutes;
import standin.SellerRoutes;

import java.util.ArrayList;
import java.util.concurrent.CountDownLatch;

/** Partner suppliers: fragments J9 (SellerFragment), activities J25-J29 (their products, the filter, folders, add/edit, filter), logic J36. */
public class SellerTest extends ProductScreensTestBase {

    /**
     * Set by sellers, products or the test itself; later steps open screens from it and reach into
     * its fragments.
     */
    MainActivity main;

    /**
     * Looks up the stored supplier under seller1's account; after a delete it returns null, which
     * the delete test waits for.
     */
    JsonObject kept(String sellerId) {
        return standIn.area(SellerRoutes.class).seller(standIn.area(AccountRoutes.class).find("seller1"), sellerId);
    }

    /**
     * Waits on the fragment's backing list rather than drawn rows, because the seeded data holds
     * three suppliers.
     */
    RecyclerView sellers() throws Exception {
        main = main("seller1", "pass1234");
        drawer(main, R.id.rl_partner_setting, "seller_list");
        RecyclerView rv = main.sellerFragment.getView().findViewById(R.id.recycler_view);
        idleUntil("the suppliers", () -> main.sellerFragment.list.size() == 3);
        return rv;
    }

    /**
     * Same pattern as sellers for the partner products page, but it waits on four drawn rows.
     */
    RecyclerView products() throws Exception {
        main = main("seller1", "pass1234");
        drawer(main, R.id.rl_partner_product, "pnr_products");
        RecyclerView rv = main.pnrProductsFragment.getView().findViewById(R.id.recycler_view);
        idleUntil("the suppliers' products", () -> rows(rv) == 4);
        return rv;
    }

    @Test
    public void suppliersAreAddedHiddenAndDeleted() throws Exception {
        RecyclerView rv = sellers();
        assertEquals("[dailylook(데일리룩), kitchenmall(키친몰), campking(캠핑킹)]", column(rv, R.id.text_view_sellerId).toString());
        assertEquals("[숨김, 사용, 사용]", column(rv, R.id.text_view_status).toString());
        int toasts = ShadowToast.shownToastCount();
        main.sellerFragment.getView().findViewById(R.id.text_view_add).performClick();
        View add = popup();
        // OK with an empty ID must raise the ID-required toast and add nothing.
        add.findViewById(R.id.text_view_ok).performClick();
        assertEquals("공급사ID를 입력해주세요", toastAfter(toasts));
        ((EditText) add.findViewById(R.id.edit_text_sellerId)).setText("coolshop");
        ((EditText) add.findViewById(R.id.edit_text_memo)).setText("선풍기");
        add.findViewById(R.id.text_view_ok).performClick();
        // The new supplier is checked twice: by the list size and by the memo in its stored
        // record.
        idleUntil("the new supplier listed", () -> main.sellerFragment.list.size() == 4);
        assertEquals("선풍기", kept("coolshop").get("memo").getAsString());

        main.sellerFragment.getView().findViewById(R.id.ll_delete).performClick();
        // This is the second toast since toasts was taken, hence toasts + 1; delete with no row
        // selected is refused.
        assertEquals("삭제 할 상품을 선택해주세요", toastAfter(toasts + 1));
        // The hide and delete below are expected to reach coolshop, so after the reload row 0
        // holds the newest supplier.
        row(rv, 0).findViewById(R.id.rl_parent).performClick();
        main.sellerFragment.getView().findViewById(R.id.ll_hidden).performClick();
        popup().findViewById(R.id.text_view_ok).performClick();
        // The hide is confirmed in the stored status field, which must become "1".
        idleUntil("hidden", () -> kept("coolshop").get("status").getAsString().equals("1"));
        main.sellerFragment.getView().findViewById(R.id.ll_delete).performClick();
        popup().findViewById(R.id.text_view_ok).performClick();
        idleUntil("deleted", () -> kept("coolshop") == null);
    }

    @Test
    public void supplierIsEditedOnItsOwnScreen() throws Exception {
        RecyclerView rv = sellers();
        // Tapping the whole row, not one of its buttons, opens the edit screen for kitchenmall.
        row(rv, 1).performClick();
        SellerAddActivity edit = open(main, SellerAddActivity.class);
        AppCompatSpinner folder = edit.findViewById(R.id.spinner_folder);
        // The folder spinner fills asynchronously; waiting for the preset folder also proves the
        // screen loaded this supplier's stored folder.
        idleUntil("its folder", () -> "주방".equals(folder.getSelectedItem()));
        assertEquals("kitchenmall", ((EditText) edit.findViewById(R.id.edit_text_sellerId)).getText().toString());
        // Spinner index 1 is stored as folder value 1, as the assertion after the save shows.
        folder.setSelection(1);
        ((EditText) edit.findViewById(R.id.edit_text_memo)).setText("캠핑 주방");
        edit.findViewById(R.id.text_view_save).performClick();
        result(main, edit);
        // Both fields are read from the stored record, so this line checks the save itself and not
        // the redrawn row.
        assertEquals("1 캠핑 주방", kept("kitchenmall").get("folder").getAsString() + " " + kept("kitchenmall").get("memo").getAsString());
        idleUntil("the list reloaded", () -> column(rv, R.id.text_view_memo).contains("캠핑 주방"));
    }

    @Test
    public void foldersAreAddedRenamedAndDeleted() throws Exception {
        main = main("seller1", "pass1234");
        // The folder screen is opened from the navigation header view directly rather than through
        // the drawer helper.
        main.navigationView.getHeaderView(0).findViewById(R.id.rl_partner_category).performClick();
        SellerCategoryActivity folders = open(main, SellerCategoryActivity.class);
        RecyclerView rv = folders.findViewById(R.id.recycler_view);
        idleUntil("the folders", () -> rows(rv) == 2);
        assertEquals("[캠핑, 주방]", column(rv, R.id.text_view_subject).toString());
        int toasts = ShadowToast.shownToastCount();
        folders.findViewById(R.id.image_button_add).performClick();
        // Add with an empty name is refused with the name-required toast.
        assertEquals("분류명을 입력해주세요", toastAfter(toasts));
        ((EditText) folders.findViewById(R.id.edit_text_content)).setText("생활");
        folders.findViewById(R.id.image_button_add).performClick();
        idleUntil("the new folder", () -> rows(rv) == 3);

        // Tapping a row's body loads that folder into the same edit box, so the next add press
        // renames it. The later drop from three rows to two shows that no fourth folder was added.
        row(rv, 0).findViewById(R.id.rl_item).performClick();
        ((EditText) folders.findViewById(R.id.edit_text_content)).setText("캠핑용품");
        folders.findViewById(R.id.image_button_add).performClick();
        idleUntil("the renamed folder", () -> column(rv, R.id.text_view_subject).contains("캠핑용품"));

        row(rv, 0).findViewById(R.id.image_button_delete).performClick();
        folders.text_view_ok.performClick();
        idleUntil("the folder gone", () -> rows(rv) == 2);
        // After the delete, campking's stored folder reads 0, so suppliers of a deleted folder
        // fall back to folder 0.
        assertEquals("0", kept("campking").get("folder").getAsString());
    }

    @Test
    public void suppliersAreFilteredFromTheToolbar() throws Exception {
        RecyclerView rv = sellers();
        main.findViewById(R.id.image_button_search).performClick();
        SellerSearchActivity search = open(main, SellerSearchActivity.class);
        AppCompatSpinner folder = search.findViewById(R.id.spinner_folder);
        // The adapter is set only after a load, so the wait checks it is non-null before counting
        // its three entries.
        idleUntil("the folders", () -> folder.getAdapter() != null && folder.getAdapter().getCount() == 3);
        // Index 1 is the folder whose only supplier is campking, per the assertion below.
        folder.setSelection(1);
        search.findViewById(R.id.text_view_search).performClick();
        result(main, search);
        // Once the result is handed back, the fragment reloads and its list drops to the one
        // match.
        idleUntil("the folder's suppliers", () -> main.sellerFragment.list.size() == 1);
        assertEquals("[campking(캠핑킹)]", column(rv, R.id.text_view_sellerId).toString());
    }

    @Test
    public void theFirstSupplierOfAFolderIsPicked() throws Exception {
        sellers();
        main.findViewById(R.id.image_button_search).performClick();
        SellerSearchActivity search = open(main, SellerSearchActivity.class);
        AppCompatSpinner folder = search.findViewById(R.id.spinner_folder);
        idleUntil("the folders", () -> folder.getAdapter() != null && folder.getAdapter().getCount() == 3);
        // Picking a folder loads that folder's supplier names into the nick spinner, which is why
        // the next wait watches its adapter.
        folder.setSelection(2);
        AppCompatSpinner nick = search.findViewById(R.id.spinner_sellerNick);
        idleUntil("the folder's suppliers", () -> nick.getAdapter() != null && nick.getAdapter().getCount() > 0);
        nick.setSelection(nick.getAdapter().getCount() - 1); // the folder's one supplier
        search.findViewById(R.id.text_view_search).performClick();
        // The chosen nick is read from the search screen's result intent; this test never delivers
        // that result to main.
        assertEquals("키친몰", shadowOf(search).getResultIntent().getStringExtra("sellerNick"));
    }

    @Test
    public void productsOfTheKeptSuppliersAreFilteredAndKept() throws Exception {
        RecyclerView rv = products();
        AppCompatSpinner folder = main.pnrProductsFragment.getView().findViewById(R.id.spinner_folder);
        idleUntil("the folders", () -> folder.getAdapter() != null && folder.getAdapter().getCount() == 3);
        // Folder index 2 narrows the four products to the two in that folder.
        folder.setSelection(2);
        idleUntil("the folder's products", () -> rows(rv) == 2);
        assertEquals("[대나무 원목 도마, 스테인리스 진공 텀블러 500ml]", column(rv, R.id.text_view_name).toString());

        int toasts = ShadowToast.shownToastCount();
        View page = main.pnrProductsFragment.getView();
        page.findViewById(R.id.text_view_mybox).performClick();
        // My Box with nothing selected raises the toast; selecting row 0 and confirming the
        // sheet's add then stores product 1008 under seller1.
        assertEquals("마이박스에 담을 상품을 선택해주세요", toastAfter(toasts));
        row(rv, 0).performClick();
        page.findViewById(R.id.text_view_mybox).performClick();
        sheet(main, R.id.text_view_add).performClick();
        idleUntil("the product in My Box", () -> standIn.area(MyboxRoutes.class).find("seller1", "1008") != null);

        // the row menu sends one product
        row(rv, 1).findViewById(R.id.image_button_more).performClick();
        popup().findViewById(R.id.ll_speed).performClick();
        // The row menu needs no selection; next asserts the send screen is the next activity
        // started from main.
        assertNotNull(next(main, SendSpeedgoActivity.class));

        // "auto" collection is for VIP only
        row(rv, 0).findViewById(R.id.ll_auto).performClick();
        // seller1 has no paid state here, so the sheet shown for auto is the one carrying the
        // banner.
        assertNotNull(sheet(main, R.id.image_view_banner));

        main.findViewById(R.id.image_button_search).performClick();
        PnrProductSearchActivity search = open(main, PnrProductSearchActivity.class);
        ((EditText) search.findViewById(R.id.edit_text_keyword)).setText("랜턴");
        search.findViewById(R.id.text_view_search).performClick();
        result(main, search);
        // Keyword search replaces the folder filter and leaves one product.
        idleUntil("the search's products", () -> rows(rv) == 1);
        assertEquals("[캠핑 LED 랜턴]", column(rv, R.id.text_view_name).toString());
    }

    @Test
    public void oneSuppliersProductsOnTheirOwnScreen() throws Exception {
        RecyclerView rv = sellers();
        // The product link in campking's row opens a separate activity that hosts its own products
        // fragment.
        row(rv, 2).findViewById(R.id.text_view_product).performClick();
        PnrProductsActivity products = open(main, PnrProductsActivity.class);
        RecyclerView list = products.pnrProductsFragment.getView().findViewById(R.id.recycler_view);
        idleUntil("campking's products", () -> rows(list) == 2);
        assertEquals("[캠핑 LED 랜턴, 접이식 캠핑 의자]", column(list, R.id.text_view_name).toString());
        assertEquals(View.GONE, products.rl_send_ing_pnr_product.getVisibility()); // no send running
        // coolshop from the add test is absent, so stored records do not carry over between tests.
        assertNull(kept("coolshop"));
    }

    @Test
    public void sendPopupClosedOutsideDuringASendCanBeOpenedAgain() throws Exception {
        row(sellers(), 2).findViewById(R.id.text_view_product).performClick();
        PnrProductsActivity products = open(main, PnrProductsActivity.class);
        products.is_send_ing = true; // as the products fragment marks a running send
        // With a send marked running, tapping the bar opens the send popup.
        products.rl_send_ing_pnr_product.performClick();
        products.pwSend_pnr_product.dismiss(); // a touch outside the popup, or the back key
        // After the dismissal the bar must still be visible, or the popup could not be opened
        // again.
        assertEquals(View.VISIBLE, products.rl_send_ing_pnr_product.getVisibility());
    }

    @Test
    public void aPageIsAddedToTheListOnTheMainThread() throws Exception {
        sellers();
        SellerFragment f = main.sellerFragment;
        f.page = 1;
        f.list.clear();
        // Resetting page and list, then calling getSellerList directly, starts one fresh load of
        // the first page.
        f.getSellerList();
        okhttp3.Dispatcher calls = SpeedgoApplication.getInstance().okHttpClient.dispatcher();
        // This loop waits on OkHttp's dispatcher without running the main looper, so any callback
        // posted to the main thread is still pending.
        while (calls.runningCallsCount() + calls.queuedCallsCount() > 0) {
            Thread.sleep(5);
        }
        assertEquals(0, f.list.size()); // the answer is in, but the main thread has not run yet
        // idleUntil runs the looper, which finally applies the posted page.
        idleUntil("the page", () -> f.list.size() == 3);
    }

    @Test
    public void aSupplierInNoFolderIsEditedAfterOneInAFolder() throws Exception {
        RecyclerView rv = sellers();
        // Opening and closing a foldered supplier's memo popup first sets up the case under test:
        // the next popup, for a supplier with no folder, must not keep that folder.
        row(rv, 1).findViewById(R.id.text_view_memo).performClick(); // kitchenmall, in 주방
        popup().findViewById(R.id.image_button_close).performClick();
        row(rv, 0).findViewById(R.id.text_view_memo).performClick(); // dailylook, in no folder
        View edit = popup();
        ((EditText) edit.findViewById(R.id.edit_text_memo)).setText("데일리");
        edit.findViewById(R.id.text_view_ok).performClick();
        idleUntil("saved", () -> kept("dailylook").get("memo").getAsString().equals("데일리"));
        // Folder 0 in the stored record shows that the earlier popup's folder did not leak into
        // this save.
        assertEquals("0", kept("dailylook").get("folder").getAsString());
    }

    @Test
    public void anAnswerAfterTheScreenIsGoneIsDropped() throws Exception {
        sellers();
        // The latch holds the answer back until the fragment is removed, so the callback can only
        // run after the screen is gone.
        CountDownLatch gone = new CountDownLatch(1);
        Throwable[] crash = new Throwable[1];
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        // Uncaught exceptions on any thread are captured into crash; the handler in place before
        // is restored in finally so later tests are unaffected.
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> crash[0] = e);
        try {
            // Replaces the getSellerList route with one that blocks on the latch and then answers
            // an empty paged result.
            standIn.on("getSellerList", req -> {
                gone.await();
                return req.paged(new ArrayList<>(), 20);
            });
            main.sellerFragment.getSellerList();
            // commitNow removes the fragment synchronously, before the blocked answer is released.
            main.getSupportFragmentManager().beginTransaction().remove(main.sellerFragment).commitNow();
            gone.countDown();
            // quiet runs while the capturing handler is still installed, so a crash in the late
            // callback would still be recorded.
            quiet();
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
        assertNull(crash[0]);
    }
}
