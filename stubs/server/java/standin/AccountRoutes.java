/*
 * Stand-in for the backend's account calls (LoginActivity): setLogin (id/password against the accounts kept here,
 * seeded from stubs/server/data/accounts.json) and the push-token call fcm_token. Part of the backend stand-in
 * (StandIn.java).
 */
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

public final class AccountRoutes implements StandIn.Routes {

    /** The accounts (mutable: other areas change them through find()). */
    public final List<JsonObject> accounts = new ArrayList<>();

    public AccountRoutes() {
        for (JsonElement e : StandIn.data("accounts.json").getAsJsonArray()) {
            accounts.add(e.getAsJsonObject());
        }
    }

    public JsonObject find(String useId) {
        for (JsonObject a : accounts) {
            if (a.get("use_id").getAsString().equals(useId)) {
                return a;
            }
        }
        return null;
    }

    @Override
    public void register(StandIn s) {
        // POST form {id, pwd} -> the account's fields and a fresh token pair
        s.on("setLogin", req -> {
            JsonObject a = find(req.param("id", ""));
            if (a == null || !a.get("password").getAsString().equals(req.param("pwd"))) {
                return StandIn.error("아이디 또는 비밀번호가 일치하지 않습니다", "E400001");
            }
            JsonObject out = a.deepCopy();
            out.remove("password");
            JsonObject token = new JsonObject();
            token.addProperty("access_token", s.login(a));
            token.addProperty("refresh_token", s.login(a));
            out.add("token", token);
            return out;
        });
        // POST form {android_token} with the bearer token -> kept on the account for pushes
        s.on("fcm_token", req -> {
            JsonObject a = req.me();
            a.addProperty("android_token", req.param("android_token", ""));
            JsonObject out = new JsonObject();
            out.addProperty("result", "success");
            return out;
        });
    }
}
