/*
 * Walks the question flow from settings into the question form. It passes the form's validation
 * toasts, fills an image slot from a picture returned by ImagesActivity and waits for its upload,
 * then acknowledges the confirmation alert. It then checks the stored question and opens its
 * answer from a push notification. A second test seeds an unanswered question for seller2 and
 * opens the view screen by id. save clicks the form's save button and waits on a named toast, so
 * each validation rule is asserted by its message.
 */
package com.meldanor.speedgo.activities;

import static com.meldanor.speedgo.activities.AccountWalk.alert;
import static com.meldanor.speedgo.activities.AccountWalk.ok;
import static com.meldanor.speedgo.activities.AccountWalk.open;
import static com.meldanor.speedgo.activities.AccountWalk.type;
import static com.meldanor.speedgo.services.MyFirebaseMessagingServiceTest.notification;
import static com.meldanor.speedgo.services.MyFirebaseMessagingServiceTest.opens;
import static com.meldanor.speedgo.services.MyFirebaseMessagingServiceTest.push;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Spinner;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import com.google.gson.JsonObject;
import com.meldanor.speedgo.AppTestBase;
import com.meldanor.speedgo.R;
import com.meldanor.speedgo.image.ImageModel;
import com.meldanor.speedgo.image.ImagesActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

import standin.NoticeRoutes;

/** Questions to the operator: the form (with an image), and the answer opened from its push. */
public class UseQuestionActivityTest extends AppTestBase {

    /**
     * The expected toast text doubles as the wait's label, so a timeout names the message that
     * never appeared.
     */
    private static void save(Activity form, String expectedToast) {
        form.findViewById(R.id.text_view_save).performClick();
        idleUntil(expectedToast, () -> ShadowToast.showedToast(expectedToast));
    }

    @Test
    public void questionIsSentWithItsImageAndItsAnswerOpensFromThePush() throws Exception {
        SettingActivity setting = open(main("seller1", "pass1234"), R.id.ll_setting, SettingActivity.class);
        UseQuestionActivity form = open(setting, R.id.text_view_q_a, UseQuestionActivity.class);
        // An empty title is the first rule the form checks.
        save(form, "제목을 입력해주세요");

        ((Spinner) form.findViewById(R.id.spinner_QuestionType)).setSelection(2); // 오류신고
        // Idling lets the spinner's selection handling run before the fields are typed.
        shadowOf(Looper.getMainLooper()).idle();
        type(form, R.id.edit_text_title, "전송 오류");
        type(form, R.id.edit_text_content, "쿠팡 전송이 실패합니다");
        // With title and content filled in, save still stops on the consent toast until the
        // checkbox is ticked.
        save(form, "개인정보수집 및 이용동의를 해야 합니다");

        // the first slot opens the image screen; the picture picked there is uploaded into that slot
        form.findViewById(R.id.image_view).performClick();
        AccountWalk.startedNow(ImagesActivity.class);
        File picture = new File(context().getExternalFilesDir("Pictures"), "error.png");
        byte[] png = {(byte) 0x89, 'P', 'N', 'G'};
        // The four header bytes are enough for a .png upload; writing them gives the FileProvider
        // URI a real file to map to.
        Files.write(picture.toPath(), png);
        // what the file's content URI reads (Robolectric runs no content provider)
        shadowOf(context().getContentResolver()).registerInputStream(
                FileProvider.getUriForFile(context(), "com.meldanor.speedgo.provider", picture), new ByteArrayInputStream(png));
        ArrayList<ImageModel> picked = new ArrayList<>();
        // The picked list mirrors ImagesActivity's result: one ImageModel for the file just
        // written.
        picked.add(new ImageModel(1, "error.png", picture.getPath(), true));
        Fragment fragment = form.getSupportFragmentManager().findFragmentById(R.id.fl_fragment);
        // The result goes straight to the form's fragment with request code 100, as if the image
        // screen had returned.
        fragment.onActivityResult(100, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra("images", picked));
        View delete = form.findViewById(R.id.image_button_delete);
        // The delete button becomes visible only once the upload has finished, so it marks the
        // slot as filled.
        idleUntil("the uploaded image", () -> delete.getVisibility() == View.VISIBLE);

        form.findViewById(R.id.checkbox).performClick();
        form.findViewById(R.id.text_view_save).performClick();
        // Once the alert is acknowledged, the form clears its title field.
        ok(alert("문의가 등록되었습니다"));
        assertEquals("", text(form, R.id.edit_text_title));
        JsonObject question = standIn.area(NoticeRoutes.class).question("1");
        assertEquals("seller1", question.get("use_id").getAsString());
        // Spinner index 2 is stored as type "3".
        assertEquals("3", question.get("type").getAsString());
        assertEquals("쿠팡 전송이 실패합니다", question.get("contents").getAsString());
        // renewImage holds a JSON object whose T1 key names the uploaded file, checked only by its
        // .png ending.
        assertTrue(new JSONObject(question.get("renewImage").getAsString()).getString("T1").endsWith(".png"));

        // the operator answers; its push opens the question with the answer
        question.addProperty("answer", "쿠팡 카테고리를 다시 선택해주세요");
        // The push carries a renew link with the question id; opens returns the intent that the
        // posted notification would start.
        push("speedgo://renew?id=1", "문의 답변", "답변이 등록되었습니다");
        Intent open = opens(notification("문의 답변"));
        UseQuestionViewActivity view = Robolectric.buildActivity(UseQuestionViewActivity.class, open).setup().get();
        // The view fills its answer after an asynchronous load, so the wait watches that field.
        idleUntil("the question", () -> !text(view, R.id.text_view_answer).isEmpty());
        assertEquals("전송 오류", text(view, R.id.text_view_title));
        assertEquals("쿠팡 전송이 실패합니다", text(view, R.id.text_view_content));
        assertEquals("쿠팡 카테고리를 다시 선택해주세요", text(view, R.id.text_view_answer));
    }

    @Test
    public void unansweredQuestionSaysSo() throws Exception {
        JsonObject q = new JsonObject();
        q.addProperty("id", "1");
        q.addProperty("use_id", "seller2");
        q.addProperty("title", "정산 문의");
        q.addProperty("contents", "정산일이 언제인가요");
        q.addProperty("addtime", "2026-12-15");
        // The seeded question has no answer property, which is the case under test.
        standIn.area(NoticeRoutes.class).questions.add(q);

        // Logs in as the question's owner before the view is built.
        AccountWalk.loggedIn("seller2", "pass5678");
        Intent byId = new Intent(context(), UseQuestionViewActivity.class).putExtra("id", "1");
        UseQuestionViewActivity view = Robolectric.buildActivity(UseQuestionViewActivity.class, byId).setup().get();
        idleUntil("the question", () -> !text(view, R.id.text_view_answer).isEmpty());
        assertEquals("정산 문의", text(view, R.id.text_view_title));
        // With no answer, the view shows the waiting text instead of an empty field.
        assertEquals("답변 대기중입니다", text(view, R.id.text_view_answer));
    }
}
