package com.meldanor.speedgo.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.Intent;

import com.meldanor.speedgo.AppTestBase;
import com.meldanor.speedgo.Constants;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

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
}
