package com.meldanor.speedgo.activities;

import static com.meldanor.speedgo.activities.AccountWalk.alert;
import static com.meldanor.speedgo.activities.AccountWalk.ok;
import static com.meldanor.speedgo.activities.AccountWalk.open;
import static com.meldanor.speedgo.activities.AccountWalk.startedNow;
import static com.meldanor.speedgo.activities.AccountWalk.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.google.gson.JsonObject;
import com.meldanor.speedgo.AppTestBase;
import com.meldanor.speedgo.Constants;
import com.meldanor.speedgo.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

import standin.AccountRoutes;

/** The account screens: register, find the id, reset the password, edit my info, leave the service. */
public class AccountScreensTest extends AppTestBase {

    /**
     * Only clicks; it does not run the looper, so a toast() or alert() call after it does the
     * waiting.
     */
    private void click(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    /**
     * Polls until a toast with exactly this text has been shown; ShadowToast.showedToast looks
     * through every toast shown so far, not just the latest.
     */
    private void toast(String message) {
        idleUntil("the message " + message, () -> ShadowToast.showedToast(message));
    }

    private AccountRoutes accounts() {
        return standIn.area(AccountRoutes.class);
    }

    @Test
    public void registerMakesAnAccountThatCanLogIn() throws Exception {
        // The second password differs from the first at first, so save is refused before any
        // account is sent.
        RegisterActivity register = open(launch(), R.id.text_view_register, RegisterActivity.class);
        type(register, R.id.edit_text_login_id, "newseller");
        type(register, R.id.edit_text_pw, "secret99");
        type(register, R.id.edit_text_pw2, "secret98");
        type(register, R.id.edit_text_name, "박신규");
        type(register, R.id.edit_text_email, "new@mail.example");
        type(register, R.id.edit_text_phone, "01055554444");
        click(register, R.id.text_view_save);
        toast("비밀번호가 일치하지 않습니다");
        type(register, R.id.edit_text_pw2, "secret99");
        // Ticking checkbox_use alone is still refused; checkbox_all then ticks the others too, as
        // the checkbox_age assertion shows.
        click(register, R.id.checkbox_use);
        click(register, R.id.text_view_save);
        toast("전체동의를 해야 합니다");
        click(register, R.id.checkbox_all);
        assertTrue(((android.widget.CheckBox) register.findViewById(R.id.checkbox_age)).isChecked());

        click(register, R.id.text_view_save);
        ok(alert("회원가입이 완료되었습니다"));
        // Only after the success alert's OK has been tapped is the register screen finishing, with
        // the account stored under the typed id.
        assertTrue(register.isFinishing());
        JsonObject a = accounts().find("newseller");
        assertEquals("박신규", a.get("use_name").getAsString());
        assertEquals("01055554444", a.get("use_phone").getAsString());

        // Logging in with the new password proves the stored account works; the saved auth value
        // of a fresh account is "0".
        AccountWalk.loggedIn("newseller", "secret99");
        assertEquals("0", Constants.getInstance().getAuth(context()));
    }

    @Test
    public void registerWithANameOfOnlySpacesAsksForTheName() throws Exception {
        RegisterActivity register = open(launch(), R.id.text_view_register, RegisterActivity.class);
        type(register, R.id.edit_text_login_id, "newseller");
        type(register, R.id.edit_text_pw, "secret99");
        type(register, R.id.edit_text_pw2, "secret99");
        type(register, R.id.edit_text_name, "  ");
        type(register, R.id.edit_text_email, "new@mail.example");
        type(register, R.id.edit_text_phone, "01055554444");
        click(register, R.id.checkbox_all);
        click(register, R.id.text_view_save);
        toast("이름을 입력해주세요");
        assertNull(accounts().find("newseller"));
    }

    @Test
    public void findIdShowsTheIdOfNameAndEmail() throws Exception {
        FindIdActivity find = open(launch(), R.id.text_view_find_id, FindIdActivity.class);
        // An email with no name gets the name prompt, seller1's name with seller2's email gets the
        // no-match toast, and only the matching name fills the id.
        type(find, R.id.edit_text_email, "seller2@mail.example");
        click(find, R.id.text_view_send);
        toast("이름을 입력해주세요");
        type(find, R.id.edit_text_name, "김판매");
        click(find, R.id.text_view_send);
        toast("일치하는 회원정보가 없습니다");

        type(find, R.id.edit_text_name, "이상점");
        find.findViewById(R.id.text_view_send).performClick();
        idleUntil("the id", () -> !text(find, R.id.edit_text_login_id).isEmpty());
        assertEquals("seller2", text(find, R.id.edit_text_login_id));
    }

    @Test
    public void resetPasswordSendsTheMailOfAMatchingAccount() throws Exception {
        ResetPwActivity reset = open(launch(), R.id.text_view_find_pw, ResetPwActivity.class);
        type(reset, R.id.edit_text_id, "seller1");
        click(reset, R.id.text_view_send);
        toast("이메일을 입력해주세요");
        type(reset, R.id.edit_text_email, "seller2@mail.example");
        click(reset, R.id.text_view_send);
        toast("일치하는 회원정보가 없습니다");
        assertTrue(accounts().resetMails.isEmpty());

        type(reset, R.id.edit_text_email, "seller1@mail.example");
        reset.findViewById(R.id.text_view_send).performClick();
        ok(alert("비밀번호재설정을 위한 메일이 발송되었습니다"));
        // The matching id and email record exactly one mail, for seller1, and the screen closes.
        assertEquals(Collections.singletonList("seller1"), accounts().resetMails);
        assertTrue(reset.isFinishing());
    }

    @Test
    public void editMyInfoSavesNewPasswordEmailAndPhone() throws Exception {
        // The edit-info entry sits in the drawer's header, which open searches when the main
        // screen itself lacks the id.
        UserInfoEditActivity edit = open(main("seller1", "pass1234"), R.id.ll_edit_info, UserInfoEditActivity.class);
        // The fields stay empty until my info arrives, so this waits on the email field.
        idleUntil("my info", () -> !text(edit, R.id.edit_text_email).isEmpty());
        assertEquals("seller1", text(edit, R.id.text_view_login_id));
        assertEquals("김판매", text(edit, R.id.text_view_user_name));
        assertEquals("01012345678", text(edit, R.id.edit_text_phone));

        type(edit, R.id.edit_text_pw, "newpass1");
        type(edit, R.id.edit_text_pw2, "newpass2");
        click(edit, R.id.text_view_save);
        toast("비밀번호가 일치하지 않습니다");
        type(edit, R.id.edit_text_pw2, "newpass1");
        // With matching passwords, an empty phone is the next check to refuse.
        type(edit, R.id.edit_text_phone, "");
        click(edit, R.id.text_view_save);
        toast("휴대폰번호를 입력해주세요");
        type(edit, R.id.edit_text_phone, "01077778888");
        type(edit, R.id.edit_text_email, "kim@mail.example");
        edit.findViewById(R.id.text_view_save).performClick();
        ok(alert("저장되었습니다"));

        JsonObject a = accounts().find("seller1");
        assertEquals("newpass1", a.get("password").getAsString());
        assertEquals("kim@mail.example", a.get("use_email").getAsString());
        assertEquals("01077778888", a.get("use_phone").getAsString());
        AccountWalk.loggedIn("seller1", "newpass1");
    }

    @Test
    public void leavingTheServiceRemovesTheAccountAndReturnsToLogin() throws Exception {
        // Uses seller2 so leaving removes an account no other step of this test needs.
        UserInfoEditActivity edit = open(main("seller2", "pass5678"), R.id.ll_edit_info, UserInfoEditActivity.class);
        UserExitActivity exit = open(edit, R.id.text_view_user_exit, UserExitActivity.class);
        click(exit, R.id.text_view_exit);
        toast("비밀번호를 입력해주세요");
        type(exit, R.id.edit_text_pw, "wrong");
        click(exit, R.id.text_view_exit);
        toast("비밀번호가 일치하지 않습니다");

        type(exit, R.id.edit_text_pw, "pass5678");
        click(exit, R.id.text_view_exit);
        toast("회원탈퇴 되었습니다");
        Intent next = startedNow(LoginActivity.class);
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertFalse(Constants.getInstance().getIsLogin(context()));
        assertNull(accounts().find("seller2"));

        // The same id and password are now refused with a toast and no screen is started.
        Activity refused = login("seller2", "pass5678");
        idleUntil("the refusal", () -> ShadowToast.showedToast("아이디 또는 비밀번호가 일치하지 않습니다"));
        assertNull(started(refused));
    }
}
