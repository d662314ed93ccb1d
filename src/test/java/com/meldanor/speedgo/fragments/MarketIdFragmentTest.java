package com.meldanor.speedgo.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.meldanor.speedgo.OrderAreaTest;
import com.meldanor.speedgo.R;
import com.meldanor.speedgo.activities.ItpApiKeyActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import standin.PartnerRoutes;

public class MarketIdFragmentTest extends OrderAreaTest {

    /** Opens 마켓연결관리 from the drawer and waits for the saved market settings. */
    View openMarketIds() throws Exception {
        openMain();
        drawer(R.id.rl_market_id);
        MarketIdFragment f = main.marketIdFragment;
        // A non-null view alone does not mean the load is done, so the wait also needs the dm id
        // field to show the stored fixture value.
        idleUntil("the settings", () -> f.getView() != null && text(f.getView(), R.id.text_view_dmm_id).equals("dm_seller1"));
        return f.getView();
    }

    JsonObject config() {
        return standIn.area(PartnerRoutes.class).partners.get("seller1").get(0).getAsJsonObject("config");
    }

    /**
     * Sets the text directly; the screen reads these fields only when a check or save button is
     * clicked.
     */
    static void type(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }

    @Test
    public void testsConnectionsEnablesAMarketAndSavesItsAccounts() throws Exception {
        View root = openMarketIds();
        // The ss switch starts on and the ld switch off because of the stored settings, so only
        // the ss panel is shown.
        assertTrue(((CompoundButton) root.findViewById(R.id.switch_ss)).isChecked());
        assertEquals(View.VISIBLE, root.findViewById(R.id.ll_ss).getVisibility());
        assertEquals(View.GONE, root.findViewById(R.id.ll_ld).getVisibility());
        root.findViewById(R.id.text_view_ss_checkbtn).performClick();
        idleUntil("the SmartStore check", () -> text(root, R.id.text_view_ss_checkbtn_res).equals("연결성공"));
        // A wrong cp secret makes the check show its failure label, yet the save below still
        // stores it, so saving does not depend on a passed check.
        type(root, R.id.edit_text_cpSecretKey, "cp-wrong");
        root.findViewById(R.id.text_view_cp_checkbtn).performClick();
        idleUntil("the Coupang check", () -> text(root, R.id.text_view_cp_checkbtn_res).equals("연결실패"));

        // the SmartStore slot saved in the settings is the one ticked
        assertTrue(((CompoundButton) root.findViewById(R.id.checkbox1)).isChecked());
        assertFalse(((CompoundButton) root.findViewById(R.id.checkbox2)).isChecked());

        // One click turns the ld switch on and shows its panel, which the save then records as
        // loSwitch "1".
        root.findViewById(R.id.switch_ld).performClick();
        assertEquals(View.VISIBLE, root.findViewById(R.id.ll_ld).getVisibility());
        type(root, R.id.edit_text_loTrNo, "LO1001");
        type(root, R.id.edit_text_loAdminAppKey, "lo-key-1");
        root.findViewById(R.id.text_view_lo_checkbtn).performClick();
        idleUntil("the LotteON check", () -> text(root, R.id.text_view_lo_checkbtn_res).equals("연결성공"));
        // Ticking the second slot is what the save stores as ssIDChk "2".
        root.findViewById(R.id.checkbox2).performClick();
        type(root, R.id.edit_text_ssShopID2, "ss-shop-2");
        type(root, R.id.edit_text_apiSellerId2, "ss-api-2");
        root.findViewById(R.id.text_view_save).performClick();
        idleUntil("the saved settings", () -> "저장되었습니다".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("1", config().get("loSwitch").getAsString());
        assertEquals("LO1001", config().getAsJsonObject("lo").get("loTrNo").getAsString());
        assertEquals("2", config().getAsJsonObject("ss").get("ssIDChk").getAsString());
        assertEquals("ss-shop-2", config().getAsJsonObject("ss").get("ssShopID2").getAsString());
        assertEquals("cp-wrong", config().getAsJsonObject("cp").get("cpSecretKey").getAsString());
    }

    @Test
    public void linksInterparkAndSavesItsApiKeys() throws Exception {
        View root = openMarketIds();
        // With the itp id and supply id empty, the click only raises a refusal toast and starts no
        // key screen.
        root.findViewById(R.id.text_view_itp_api_key).performClick();
        idleUntil("the refusal", () -> "인터파크 계정정보를 확인해주세요".equals(ShadowToast.getTextOfLatestToast()));
        type(root, R.id.edit_text_interparkId, "itp-1");
        type(root, R.id.edit_text_interparkSupplyId, "itp-sup-1");
        // With both filled, the fragment stores the itp account (checked below) and starts the key
        // screen for a result.
        root.findViewById(R.id.text_view_itp_api_key).performClick();
        idleUntil("the key screen", () -> pending() != null);
        assertEquals("itp-1", config().getAsJsonObject("itp").get("interparkId").getAsString());

        Activity keys = Robolectric.buildActivity(ItpApiKeyActivity.class, pending()).setup().visible().get();
        keys.findViewById(R.id.text_view_save).performClick();
        // An empty form is refused and names the first key that is missing.
        settle();
        assertEquals("상품등록 API 인증키를 입력해주세요", ShadowToast.getTextOfLatestToast());
        // Fills all 16 fields, eight key kinds times slots 1 and 2, resolving ids by name, e.g.
        // edit_text_itp_write1 up to edit_text_itp_return2.
        for (String k : new String[]{"write", "modify", "search", "statusearch", "statusup", "qnalist", "qnawrite", "return"}) {
            for (int n = 1; n <= 2; n++) {
                int id = keys.getResources().getIdentifier("edit_text_itp_" + k + n, "id", keys.getPackageName());
                ((EditText) keys.findViewById(id)).setText(k + "-key-" + n);
            }
        }
        keys.findViewById(R.id.text_view_save).performClick();
        // The key screen finishes itself once the save succeeds.
        idleUntil("the saved keys", () -> keys.isFinishing());
        assertEquals("저장성공했습니다", ShadowToast.getTextOfLatestToast());
        // Delivers the finished screen's result code and data to main under the same request
        // intent, which makes the fragment reload its tokens.
        shadowOf(main).receiveResult(pending(), shadowOf(keys).getResultCode(), shadowOf(keys).getResultIntent());
        idleUntil("the reloaded tokens", () -> main.marketIdFragment.interparkTokens.contains("return-key-2"));

        // Reopening the key screen with the reloaded tokens as the extra shows that the saved keys
        // fill the fields again.
        Activity again = Robolectric.buildActivity(ItpApiKeyActivity.class,
                new Intent().putExtra("interparkTokens", main.marketIdFragment.interparkTokens)).setup().get();
        assertEquals("qnalist-key-1", text(again.getWindow().getDecorView(), R.id.edit_text_itp_qnalist1));
    }

    @Test
    public void aReloadTicksOnlyTheSavedSmartStoreSlot() throws Exception {
        View root = openMarketIds();
        // Ticking slot 3 unticks slot 1 without saving anything.
        root.findViewById(R.id.checkbox3).performClick();
        assertFalse(((CompoundButton) root.findViewById(R.id.checkbox1)).isChecked());
        type(root, R.id.edit_text_interparkId, "itp-1");
        type(root, R.id.edit_text_interparkSupplyId, "itp-sup-1");
        root.findViewById(R.id.text_view_itp_api_key).performClick();
        idleUntil("the key screen", () -> pending() != null);
        // A plain RESULT_OK with an empty intent is enough to make the fragment reload, and the
        // reload restores the stored slot and drops the unsaved pick.
        shadowOf(main).receiveResult(pending(), Activity.RESULT_OK, new Intent());
        idleUntil("the reloaded settings", () -> ((CompoundButton) root.findViewById(R.id.checkbox1)).isChecked());
        assertFalse(((CompoundButton) root.findViewById(R.id.checkbox3)).isChecked());
    }

    @Test
    public void aSaveKeepsTheStoredSsgAccount() throws Exception {
        JsonObject sg = new JsonObject();
        sg.addProperty("sgSellerId", "sg-seller-1");
        sg.addProperty("sgAdminAppKey", "sg-key-1");
        // The sg block is added to the stored config before the screen opens, so a save with no
        // edits must leave it in place.
        config().add("sg", sg);
        View root = openMarketIds();
        root.findViewById(R.id.text_view_save).performClick();
        idleUntil("the saved settings", () -> "저장되었습니다".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("sg-key-1", config().getAsJsonObject("sg").get("sgAdminAppKey").getAsString());
    }

    /**
     * Remembered after the first non-null lookup, so every later call, including the one given to
     * receiveResult, passes the same Intent.
     */
    Intent keyScreen;

    /**
     * Returns null until the fragment has started the key screen, which lets idleUntil poll it.
     */
    Intent pending() {
        if (keyScreen == null) {
            keyScreen = startedForResult(main, ItpApiKeyActivity.class);
        }
        return keyScreen;
    }
}
