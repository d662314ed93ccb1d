package com.meldanor.speedgo.logic.auto.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.meldanor.speedgo.AutoAreaTest;
import com.meldanor.speedgo.R;
import com.meldanor.speedgo.SpeedgoApplication;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class AutoPushsFragmentTest extends AutoAreaTest {

    static View row(AutoPushsFragment f, int position) {
        RecyclerView rv = f.getView().findViewById(R.id.recycler_view);
        // Holders exist only after measure and layout; 1080 by 4000 is tall enough for all three
        // rows, and a position that was not laid out would give a null holder.
        rv.measure(0, 0);
        rv.layout(0, 0, 1080, 4000);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    AutoPushsFragment openLogs() throws Exception {
        openAutoSetting(false);
        main.findViewById(R.id.rl_auto_ing).performClick();
        AutoPushsFragment f = main.autoPushsFragment;
        // Waiting for exactly three rows makes sure the full fixture list has loaded.
        idleUntil("the logs", () -> f.getView() != null && f.adapter.getData().size() == 3);
        return f;
    }

    @Test
    public void readsAndDeletesTheProgressLogs() throws Exception {
        AutoPushsFragment f = openLogs();
        assertEquals("스마트스토어 신규주문 2건을 수집했습니다", ((TextView) row(f, 0).findViewById(R.id.text_view_content)).getText().toString());
        assertEquals("2026-10-06 09:03:12", ((TextView) row(f, 2).findViewById(R.id.text_view_date)).getText().toString());

        // nothing selected: 읽음 changes nothing
        f.getView().findViewById(R.id.ll_read).performClick();
        // With nothing selected no read record is written, so log 13, the first row, has none yet.
        assertNull(f.pushDao.getPushByNo(13));

        row(f, 0).performClick();
        f.getView().findViewById(R.id.ll_read).performClick();
        // The read flag lives in pushDao, and the row hides its unread mark.
        assertTrue(f.pushDao.getPushByNo(13).isIs_read());
        assertEquals(View.GONE, row(f, 0).findViewById(R.id.view_is_read).getVisibility());

        // A second tap on a row removes it from the selection, so only rows 1 and 2 are deleted.
        row(f, 0).performClick(); // unselects the read one
        row(f, 1).performClick();
        row(f, 2).performClick();
        f.getView().findViewById(R.id.ll_delete).performClick();
        idleUntil("the deletes", () -> f.adapter.getData().size() == 1);
        assertEquals(1, auto().logs.size());
        assertEquals(13, auto().logs.get(0).get("no").getAsInt());

        f.getData(true);
        idleUntil("the reload", () -> f.adapter.getData().size() == 1 && row(f, 0) != null);
        // the read mark is kept on the device across reloads
        assertEquals(View.GONE, row(f, 0).findViewById(R.id.view_is_read).getVisibility());
    }

    @Test
    public void aServerErrorEndsTheLoading() throws Exception {
        AutoPushsFragment f = openLogs();
        SpeedgoApplication app = SpeedgoApplication.getInstance();
        // The interceptor turns every response into a 500 while keeping its body.
        app.okHttpClient = app.okHttpClient.newBuilder().addInterceptor(chain ->
                chain.proceed(chain.request()).newBuilder().code(500).build()).build();

        f.getData(true);
        // The loading dialog opens as soon as loading starts, before any response arrives.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        idleUntil("the loading to end", () -> !ShadowDialog.getLatestDialog().isShowing());
    }
}
