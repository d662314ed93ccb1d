package com.meldanor.speedgo.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.Intent;

import com.meldanor.speedgo.AppTestBase;
import com.meldanor.speedgo.Constants;
import com.meldanor.speedgo.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import standin.AccountRoutes;

public class LoginActivityTest extends AppTestBase {

    @Test
    public void loginWithAnAccountOfTheBackendOpensMain() throws Exception {
        Activity login = login("seller1", "pass1234");

        Intent next = started(login);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("seller1", Constants.getInstance().getLoginId(context()));
    }

    @Test
    public void refusedLoginShowsTheMessageAndStays() throws Exception {
        Activity empty = login("", "pass1234");
        assertEquals("아이디를 입력해주세요", ShadowToast.getTextOfLatestToast());
        assertNull(started(empty));

        Activity wrong = login("seller1", "wrong");
        assertEquals("아이디 또는 비밀번호가 일치하지 않습니다", ShadowToast.getTextOfLatestToast());
        assertNull(started(wrong));
    }

    @Test
    public void kakaoLoginSignsInTheKakaoUsersAccount() throws Exception {
        // not signed in to Kakao: the SDK's error is shown and the screen stays
        Activity login = launch();
        login.findViewById(R.id.image_button_kakao).performClick();
        idleUntil("Kakao's answer", () -> ShadowToast.showedToast("not logged in"));
        assertNull(started(login));

        System.setProperty("kakao.user.id", "4242");
        System.setProperty("kakao.user.nickname", "카카오셀러");
        try {
            login.findViewById(R.id.image_button_kakao).performClick();
            idleUntil("the main screen", () -> started(login) != null);
        } finally {
            System.clearProperty("kakao.user.id");
            System.clearProperty("kakao.user.nickname");
        }
        assertEquals(MainActivity.class.getName(), started(login).getComponent().getClassName());
        assertEquals("kakao_4242", Constants.getInstance().getLoginId(context()));
        assertEquals("카카오셀러", Constants.getInstance().getUserName(context()));
        assertEquals("4242", standIn.area(AccountRoutes.class).find("kakao_4242").get("kakao_id").getAsString());
    }
}
