package com.meldanor.speedgo.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.meldanor.speedgo.AutoAreaTest;
import com.meldanor.speedgo.R;
import com.meldanor.speedgo.fragments.AutoSettingFragment;

import org.junit.Test;
import org.robolectric.Robolectric;

public class AutoProductActivityTest extends AutoAreaTest {

    /**
     * The content is looked up once, so every id is searched in the popup open when tap starts,
     * even if an earlier click opens another.
     */
    static void tap(int... ids) {
        View content = popup().getContentView();
        for (int id : ids) {
            content.findViewById(id).performClick();
        }
    }

    static void type(int id, String text) {
        ((EditText) popup().getContentView().findViewById(id)).setText(text);
    }

    @Test
    public void vipSavesAProductCollectionRule() throws Exception {
        AutoSettingFragment f = openAutoSetting(true);
        menu(f, 1);
        Intent intent = editor();
        assertEquals("1", intent.getStringExtra("type"));
        AutoProductActivity a = Robolectric.buildActivity(AutoProductActivity.class, intent).setup().visible().get();

        a.findViewById(R.id.text_view_save).performClick();
        // Save checks the title first and the collection conditions only after title, cycles and
        // times are set.
        assertEquals("제목을 입력해주세요", toast());

        a.findViewById(R.id.rl_subject).performClick();
        type(R.id.edit_text_title, "텀블러 신상품");
        tap(R.id.text_view_ok);
        a.findViewById(R.id.rl_cycles).performClick();
        tap(R.id.checkbox_31, R.id.text_view_ok);
        a.findViewById(R.id.rl_times).performClick();
        tap(R.id.rb_10, R.id.text_view_ok);
        // checkbox_31 is saved as cycles "31" and rb_10 as times "10".
        assertEquals("매일 (월~일)", text(a, R.id.text_view_cycles));
        assertEquals("10시~", text(a, R.id.text_view_times));
        a.findViewById(R.id.text_view_save).performClick();
        assertEquals("상품수집조건을 선택해주세요", toast());

        a.findViewById(R.id.rl_add).performClick();
        tap(R.id.rl_keyword);
        type(R.id.edit_text_content, "텀블러");
        tap(R.id.text_view_ok);
        assertEquals(View.VISIBLE, a.findViewById(R.id.card_view_data).getVisibility());
        // the delivery-fee filter opens with 상한없음: its amount field shows only for 상한설정
        a.findViewById(R.id.rl_add).performClick();
        tap(R.id.rl_scType);
        View fee = popup().getContentView();
        // The fee popup's content is kept so the same view is checked before and after picking
        // rb_2; closing it without OK adds no second condition.
        assertEquals(View.GONE, fee.findViewById(R.id.ll_amount).getVisibility());
        tap(R.id.rb_2);
        assertEquals(View.VISIBLE, fee.findViewById(R.id.ll_amount).getVisibility());
        tap(R.id.image_button_close);
        a.findViewById(R.id.text_view_save).performClick();

        idleUntil("the save", a::isFinishing);
        assertEquals("저장되었습니다", toast());
        JsonObject rule = auto().rules.get(2);
        assertEquals("1", rule.get("types").getAsString());
        assertEquals("텀블러 신상품", rule.get("subject").getAsString());
        assertEquals("31", rule.get("cycles").getAsString());
        assertEquals("10", rule.get("times").getAsString());
        assertEquals("1", rule.get("fos").getAsString());
        assertEquals("텀블러", rule.get("keywd").getAsString());
        assertEquals("[{\"keywd\":\"텀블러\"}]", rule.get("condition").getAsString());

        // The editor's result goes to the main screen by hand, which makes the fragment reload its
        // list.
        shadowOf(main).receiveResult(intent, Activity.RESULT_OK, shadowOf(a).getResultIntent());
        idleUntil("the list reloaded", () -> rows(f) == 3);
        assertEquals("텀블러 신상품", ((TextView) row(f, 0).findViewById(R.id.text_view_title_sub)).getText().toString());

        // editing shows the saved condition again
        row(f, 0).performClick();
        // Clicking a row starts the editor again, which shows the saved title and its one
        // condition.
        AutoProductActivity edit = Robolectric.buildActivity(AutoProductActivity.class, editor()).setup().visible().get();
        assertEquals("텀블러 신상품", text(edit, R.id.text_view_title));
        RecyclerView conditions = edit.findViewById(R.id.recycler_view);
        assertEquals(1, conditions.getAdapter().getItemCount());
    }
}
