/*
 * Robolectric tests of the statistics screen, opened from the drawer of main. openCharts waits for
 * the weekly total "5". searchTheLastMonth runs ChartSearchActivity with the 30-day choice, hands
 * its result back to main with receiveResult, and waits for the monthly total "6". The tests check
 * the market summary, the top-items table, the JavaScript fed to the chart WebView, and that a
 * market chosen in the spinner stays chosen after a new period.
 */
package com.meldanor.speedgo.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import androidx.appcompat.widget.AppCompatSpinner;
import androidx.recyclerview.widget.RecyclerView;

import com.meldanor.speedgo.OrderAreaTest;
import com.meldanor.speedgo.R;
import com.meldanor.speedgo.activities.ChartSearchActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class ChartsFragmentTest extends OrderAreaTest {

    ChartsFragment openCharts() throws Exception {
        openMain();
        drawer(R.id.ll_chart);
        ChartsFragment f = main.chartsFragment;
        // The view is created after the drawer click, and the figures arrive later still, so both
        // the view and the total are polled.
        idleUntil("the statistics", () -> f.getView() != null && text(f.getView(), R.id.text_view_quantity_total).equals("5"));
        return f;
    }

    /** Searches the last 30 days from the statistics screen and waits for the month's figures. */
    Activity searchTheLastMonth(View root) throws Exception {
        main.findViewById(R.id.image_button_search).performClick();
        // Robolectric does not route activity results, so the search activity is built from the
        // started intent and its result code and intent are passed back by hand.
        Intent search = startedForResult(main, ChartSearchActivity.class);
        Activity s = Robolectric.buildActivity(ChartSearchActivity.class, search).setup().visible().get();
        s.findViewById(R.id.rb_day_30).performClick();
        s.findViewById(R.id.text_view_search).performClick();
        shadowOf(main).receiveResult(search, shadowOf(s).getResultCode(), shadowOf(s).getResultIntent());
        idleUntil("the month's statistics", () -> text(root, R.id.text_view_quantity_total).equals("6"));
        return s;
    }

    @Test
    public void showsTheSalesOfTheLastWeekAndOfAChosenPeriod() throws Exception {
        ChartsFragment f = openCharts();
        View root = f.getView();
        assertEquals("마켓별매출통계(총 4건)", text(root, R.id.text_view_sell_market_count));
        RecyclerView top = root.findViewById(R.id.recycler_view);
        assertEquals("31008", text(row(top, 0), R.id.text_view_itemNo));
        assertEquals("캠핑 랜턴", text(row(top, 0), R.id.text_view_itemName));
        settle();
        // Chart data reaches the WebView as evaluated JavaScript, so the last script holds the
        // per-market amounts.
        String amount = shadowOf((WebView) root.findViewById(R.id.web_view_amount)).getLastEvaluatedJavascript();
        assertTrue(amount, amount.contains("{\"value\":3,\"name\":\"쿠팡\"}"));

        Activity s = searchTheLastMonth(root);
        // The period label must begin with the start date shown in the search screen.
        assertTrue(text(root, R.id.text_view_date).startsWith("기간 : " + text(s.getWindow().getDecorView(), R.id.edit_text_start)));
    }

    @Test
    public void aNewPeriodKeepsTheTableOnTheChosenMarket() throws Exception {
        ChartsFragment f = openCharts();
        View root = f.getView();
        RecyclerView top = root.findViewById(R.id.recycler_view);
        ((AppCompatSpinner) root.findViewById(R.id.spinner_market)).setSelection(2);
        settle();
        assertTrue(f.sells_cp.size() < f.sells.size());
        assertEquals(f.sells_cp.size(), top.getAdapter().getItemCount());

        searchTheLastMonth(root);
        settle();
        // After the new period the spinner still holds the chosen market, and the table is rebuilt
        // from sells_cp capped at ten rows.
        assertEquals("쿠팡", ((AppCompatSpinner) root.findViewById(R.id.spinner_market)).getSelectedItem());
        assertEquals(Math.min(10, f.sells_cp.size()), top.getAdapter().getItemCount());
        assertEquals(f.sells_cp.get(0).getItemNo(), text(row(top, 0), R.id.text_view_itemNo));
    }
}
