package com.meldanor.speedgo.logic.send;

import android.app.Dialog;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.meldanor.speedgo.AppTestBase;
import com.meldanor.speedgo.R;
import com.meldanor.speedgo.activities.MainActivity;
import com.meldanor.speedgo.base.room.send.SendJob;
import com.meldanor.speedgo.bean.SendBean;
import com.meldanor.speedgo.logic.send.adapter.SendAdapter;
import com.meldanor.speedgo.logic.send.fragment.SendSubFragment;
import com.meldanor.speedgo.logic.send.fragment.SendTabFragment;
import com.meldanor.speedgo.utils.JobUtils;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import android.view.View;

import standin.SendRoutes;

/** The walk to the market send lists (login, main screen, drawer, market tab) and what they show. */
public abstract class SendTestBase extends AppTestBase {

    protected MainActivity main;

    /** Logs in as seller1 and opens the main screen that the login starts. */
    protected MainActivity openMain() throws Exception {
        main = main("seller1", "pass1234");
        return main;
    }

    /** Taps a drawer row, picks a market tab and waits until that list shows its rows. */
    protected SendSubFragment openList(int drawerRow, SendTabFragment tabs, int tab) {
        drawer(main, drawerRow);
        idleUntil("the send list tabs", () -> tabs.mTabLayout != null && tabs.mTabLayout.getTabCount() == 8);
        tabs.mTabLayout.getTabAt(tab).select();
        idleUntil("the send list page", () -> tabs.map_fragment.get(tab) != null && tabs.map_fragment.get(tab).getView() != null
                && rows(tabs.map_fragment.get(tab)).size() > 0);
        return tabs.map_fragment.get(tab);
    }

    protected static List<SendBean> rows(SendSubFragment f) {
        RecyclerView rv = f.getView().findViewById(R.id.recycler_view);
        return rv.getAdapter() == null ? new ArrayList<>() : ((SendAdapter) rv.getAdapter()).getData();
    }

    protected static List<String> itemNos(SendSubFragment f) {
        List<String> out = new ArrayList<>();
        for (SendBean b : rows(f)) {
            out.add(b.getItemNo());
        }
        return out;
    }

    /** Taps the row of a product (selects it). */
    protected static void select(SendSubFragment f, String itemNo) {
        View row = rowView(f, itemNo);
        int at = itemNos(f).indexOf(itemNo);
        row.performClick();
        idleUntil("the selection", () -> rows(f).get(at).isSelected);
    }

    /** The bound view of a product's row. */
    protected static View rowView(SendSubFragment f, String itemNo) {
        RecyclerView rv = f.getView().findViewById(R.id.recycler_view);
        int at = itemNos(f).indexOf(itemNo);
        rv.scrollToPosition(at);
        idleUntil("row " + itemNo, () -> rv.findViewHolderForAdapterPosition(at) != null);
        return rv.findViewHolderForAdapterPosition(at).itemView;
    }

    protected static void click(SendSubFragment f, int id) {
        f.getView().findViewById(id).performClick();
        idleUntil("the click", () -> true);
    }

    /** The newest dialog (bottom sheets, job dialogs). */
    protected static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** A text of the newest dialog ("" while that dialog has no such view, e.g. a loading one). */
    protected static String dialogText(int id) {
        TextView v = dialog() == null ? null : dialog().findViewById(id);
        return v == null ? "" : v.getText().toString();
    }

    /** Taps a button of the newest dialog. */
    protected static void tap(int id) {
        dialog().findViewById(id).performClick();
        idleUntil("the tap", () -> true);
    }

    protected static String toastAfter(Runnable r) {
        int n = ShadowToast.shownToastCount();
        r.run();
        idleUntil("a message", () -> ShadowToast.shownToastCount() > n);
        return ShadowToast.getTextOfLatestToast();
    }

    /** Waits until the send job of that name has finished (its workers run in the background). */
    protected static SendJob finished(String jobName) {
        idleUntil("job " + jobName, () -> {
            SendJob j = JobUtils.getSendJobForName(jobName);
            return j != null && j.state == 1;
        });
        return JobUtils.getSendJobForName(jobName);
    }

    /** The dialog fragment of that class that the main screen shows. */
    protected <T> T shown(Class<T> c) {
        idleUntil(c.getSimpleName(), () -> find(c) != null);
        return find(c);
    }

    private <T> T find(Class<T> c) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (c.isInstance(f) && f.getView() != null) {
                return c.cast(f);
            }
        }
        return null;
    }

    protected SendRoutes sends() {
        return standIn.area(SendRoutes.class);
    }

    /** The stand-in's row of a product on a market (any status), or null. */
    protected JsonObject sent(String market, String itemNo) {
        for (JsonObject r : sends().sent()) {
            if (r.get("market").getAsString().equals(market) && r.get("itemNo").getAsString().equals(itemNo)) {
                return r;
            }
        }
        return null;
    }
}
