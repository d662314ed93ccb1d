/*
 * Stand-in for com.kakao.sdk.common.KakaoSdk (Kakao SDK, only in Kakao's own repository,
 * not on Maven Central). Kakao sign-in is a sign-in service, so this is a plain stand-in: init keeps
 * the app key, and UserApiClient answers with an error until it is set.
 */
package com.kakao.sdk.common;

import android.content.Context;

public class KakaoSdk {

    private static String appKey;

    public static void init(Context context, String appKey) {
        KakaoSdk.appKey = appKey;
    }

    public static boolean isInitialized() {
        return appKey != null && !appKey.isEmpty();
    }
}
