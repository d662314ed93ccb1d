/*
 * Stand-in for com.kakao.sdk.user.UserApiClient and its OAuthToken/User/Account/Profile models
 * (Kakao SDK, only in Kakao's own repository, not on Maven Central). Kakao sign-in is a
 * sign-in service, so this is a plain stand-in: the signed-in Kakao user is taken from the system
 * properties kakao.user.id, kakao.user.nickname (and kakao.user.email); without kakao.user.id every
 * login and me() answers the error "not logged in". KakaoTalk login counts as available when the
 * KakaoTalk app (com.kakao.talk) is installed. Callbacks run later on the main thread, as the
 * SDK's do.
 */
package com.kakao.sdk.user;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import com.kakao.sdk.common.KakaoSdk;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public class UserApiClient {

    private static final UserApiClient INSTANCE = new UserApiClient();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private OAuthToken token;

    public static UserApiClient getInstance() {
        return INSTANCE;
    }

    public boolean isKakaoTalkLoginAvailable(Context context) {
        try {
            context.getPackageManager().getPackageInfo("com.kakao.talk", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public void loginWithKakaoTalk(Context context, Function2<OAuthToken, Throwable, Unit> callback) {
        login(callback);
    }

    public void loginWithKakaoAccount(Context context, Function2<OAuthToken, Throwable, Unit> callback) {
        login(callback);
    }

    public void me(Function2<User, Throwable, Unit> callback) {
        mainHandler.post(() -> {
            User user = signedInUser();
            if (token == null || user == null) {
                callback.invoke(null, new IllegalStateException("not logged in"));
            } else {
                callback.invoke(user, null);
            }
        });
    }

    private void login(Function2<OAuthToken, Throwable, Unit> callback) {
        mainHandler.post(() -> {
            if (!KakaoSdk.isInitialized()) {
                callback.invoke(null, new IllegalStateException("KakaoSdk is not initialized"));
            } else if (signedInUser() == null) {
                token = null;
                callback.invoke(null, new IllegalStateException("not logged in"));
            } else {
                token = new OAuthToken();
                callback.invoke(token, null);
            }
        });
    }

    private static User signedInUser() {
        String id = System.getProperty("kakao.user.id");
        if (id == null || id.isEmpty()) return null;
        return new User(Long.parseLong(id), new Account(System.getProperty("kakao.user.email"),
                new Profile(System.getProperty("kakao.user.nickname", ""))));
    }

    public static class OAuthToken {
    }

    public static class User {
        private final Long id;
        private final Account kakaoAccount;

        User(Long id, Account kakaoAccount) {
            this.id = id;
            this.kakaoAccount = kakaoAccount;
        }

        public Long getId() {
            return id;
        }

        public Account getKakaoAccount() {
            return kakaoAccount;
        }
    }

    public static class Account {
        private final String email;
        private final Profile profile;

        Account(String email, Profile profile) {
            this.email = email;
            this.profile = profile;
        }

        public String getEmail() {
            return email;
        }

        public Profile getProfile() {
            return profile;
        }
    }

    public static class Profile {
        private final String nickname;

        Profile(String nickname) {
            this.nickname = nickname;
        }

        public String getNickname() {
            return nickname;
        }
    }
}
