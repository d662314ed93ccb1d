package com.meldanor.speedgo;

import com.google.gson.JsonObject;

import java.io.IOException;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import standin.AccountRoutes;
import standin.StandIn;
import standin.SubscribeRoutes;

/**
 * Makes an account paid, as only the tests may: Google Play's confirmation of a purchase goes into the stand-in
 * (SubscribeRoutes.playPurchases, which nothing else fills), and the test submits the purchase to setPay itself, as
 * the purchase screen would. Returns the subscription the stand-in then holds {pay_contents, pay_id, type, sDate,
 * eDate}.
 */
public final class PaidAccount {

    /** A one-account plan (pay_id as the app sends it). */
    public static JsonObject pay(StandIn s, String useId, String token, String payId) throws IOException {
        return pay(s, useId, token, payId, "account1subscribe1");
    }

    /** A purchase of that base plan. */
    public static JsonObject pay(StandIn s, String useId, String token, String payId, String plan) throws IOException {
        s.area(SubscribeRoutes.class).playPurchases.put(token, plan);
        String session = s.login(s.area(AccountRoutes.class).find(useId));
        FormBody form = new FormBody.Builder().add("pay_contents", token).add("pay_id", payId).build();
        Request setPay = new Request.Builder().url("https://service.example/api/v5/setPay")
                .header("Authorization", "Bearer " + session).post(form).build();
        try (Response r = new OkHttpClient().newCall(setPay).execute()) {
            String body = r.body().string();
            if (!body.contains("success")) {
                throw new AssertionError("setPay refused the purchase: " + body);
            }
        } finally {
            s.logout(session);
        }
        return s.area(SubscribeRoutes.class).purchases.get(useId);
    }
}
