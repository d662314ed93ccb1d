/*
 * Stand-in for the backend's account calls: setLogin (id/password against the accounts kept here, seeded from
 * stubs/server/data/accounts.json), setKakao (Kakao login: the account linked to the Kakao id, made on first use),
 * the push-token calls fcm_token / remove_fcm_token (logout), register (setMakeUser), find id (setFindID), reset
 * password (setPasswd: records the mail it would send), getUserInfo / setUpdateUser (edit my info) and leaving
 * the service (setUserExit). Part of the backend stand-in (StandIn.java).
 */
package standin;

import static standin.StandIn.result;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

public final class AccountRoutes implements StandIn.Routes {

    /** The accounts (mutable: other areas change them through find()). */
    public final List<JsonObject> accounts = new ArrayList<>();
    /** The password-reset mails setPasswd would have sent: login ids. */
    public final List<String> resetMails = new ArrayList<>();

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

    private JsonObject findBy(String key, String value, String key2, String value2) {
        for (JsonObject a : accounts) {
            if (a.has(key) && a.get(key).getAsString().equals(value)
                    && (key2 == null || a.has(key2) && a.get(key2).getAsString().equals(value2))) {
                return a;
            }
        }
        return null;
    }

    /** setLogin's answer: the account's fields (no password) and a fresh token pair. */
    private static JsonObject session(StandIn s, JsonObject a) {
        JsonObject out = a.deepCopy();
        out.remove("password");
        JsonObject token = new JsonObject();
        token.addProperty("access_token", s.login(a));
        token.addProperty("refresh_token", s.login(a));
        out.add("token", token);
        return out;
    }

    @Override
    public void register(StandIn s) {
        // POST form {id, pwd} -> the account's fields and a fresh token pair
        s.on("setLogin", req -> {
            JsonObject a = find(req.param("id", ""));
            if (a == null || !a.has("password") || !a.get("password").getAsString().equals(req.param("pwd"))) {
                return StandIn.error("아이디 또는 비밀번호가 일치하지 않습니다", "E400001");
            }
            return session(s, a);
        });
        // POST form {kakaoID, kakaoName} -> as setLogin, for the account linked to that Kakao id (made on first use)
        s.on("setKakao", req -> {
            String kakaoId = req.param("kakaoID", "");
            if (kakaoId.isEmpty()) {
                return StandIn.error("카카오 로그인 정보가 없습니다", "E400002");
            }
            JsonObject a = findBy("kakao_id", kakaoId, null, null);
            if (a == null) {
                a = new JsonObject();
                a.addProperty("uuid", String.valueOf(2000 + accounts.size()));
                a.addProperty("use_id", "kakao_" + kakaoId);
                a.addProperty("use_name", req.param("kakaoName", ""));
                a.addProperty("use_level", "1");
                a.addProperty("set_pnr", "0");
                a.addProperty("auth", "0");
                a.addProperty("sId", "K" + kakaoId);
                a.addProperty("pnr_id", "");
                a.addProperty("pnr_type", "");
                a.addProperty("use_phone", "");
                a.addProperty("use_email", "");
                a.addProperty("kakao_id", kakaoId);
                accounts.add(a);
            }
            return session(s, a);
        });
        // POST form {android_token} with the bearer token -> kept on the account for pushes
        s.on("fcm_token", req -> {
            JsonObject a = req.me();
            a.addProperty("android_token", req.param("android_token", ""));
            return result("success");
        });
        // POST (empty form) with the bearer token -> the push token is dropped and the session ends (logout)
        s.on("remove_fcm_token", req -> {
            req.me().remove("android_token");
            s.logout(req.token());
            return result("success");
        });
        // POST form {id, passwd, name, phone, email} -> a new account (no supplier account yet)
        s.on("setMakeUser", req -> {
            String id = req.param("id", "");
            if (id.isEmpty() || req.param("passwd", "").isEmpty()) {
                return StandIn.error("아이디와 비밀번호를 입력해주세요", "E400003");
            }
            if (find(id) != null) {
                return StandIn.error("이미 사용중인 아이디입니다", "E400004");
            }
            JsonObject a = new JsonObject();
            a.addProperty("uuid", String.valueOf(1001 + accounts.size()));
            a.addProperty("use_id", id);
            a.addProperty("password", req.param("passwd"));
            a.addProperty("use_name", req.param("name", ""));
            a.addProperty("use_level", "1");
            a.addProperty("set_pnr", "0");
            a.addProperty("auth", "0");
            a.addProperty("sId", "S" + a.get("uuid").getAsString());
            a.addProperty("pnr_id", "");
            a.addProperty("pnr_type", "");
            a.addProperty("use_phone", req.param("phone", ""));
            a.addProperty("use_email", req.param("email", ""));
            accounts.add(a);
            return result("Success");
        });
        // POST form {name, email} -> {result, use_id} of the account with that name and email
        s.on("setFindID", req -> {
            JsonObject a = findBy("use_name", req.param("name", ""), "use_email", req.param("email", ""));
            if (a == null) {
                return StandIn.error("일치하는 회원정보가 없습니다", "E400005");
            }
            JsonObject out = result("Success");
            out.addProperty("use_id", a.get("use_id").getAsString());
            return out;
        });
        // POST form {id, email} -> the reset mail goes to the account's address (recorded in resetMails)
        s.on("setPasswd", req -> {
            JsonObject a = findBy("use_id", req.param("id", ""), "use_email", req.param("email", ""));
            if (a == null) {
                return StandIn.error("일치하는 회원정보가 없습니다", "E400005");
            }
            resetMails.add(a.get("use_id").getAsString());
            return result("Success");
        });
        // GET with the bearer token -> {uuid, use_id, use_name, use_phone, use_email}
        s.on("getUserInfo", req -> {
            JsonObject a = req.me();
            JsonObject out = new JsonObject();
            for (String k : new String[]{"uuid", "use_id", "use_name", "use_phone", "use_email"}) {
                out.add(k, a.get(k));
            }
            return out;
        });
        // POST form {new_passwd, cofirm_passwd, name, phone, email} -> the account changed
        s.on("setUpdateUser", req -> {
            JsonObject a = req.me();
            String pw = req.param("new_passwd", "");
            if (pw.isEmpty() || !pw.equals(req.param("cofirm_passwd"))) {
                return StandIn.error("비밀번호가 일치하지 않습니다", "E400006");
            }
            a.addProperty("password", pw);
            a.addProperty("use_name", req.param("name", a.get("use_name").getAsString()));
            a.addProperty("use_phone", req.param("phone", ""));
            a.addProperty("use_email", req.param("email", ""));
            return result("Modify Success");
        });
        // POST form {passwd} with the bearer token -> the account is removed and its session ends
        s.on("setUserExit", req -> {
            JsonObject a = req.me();
            if (!a.has("password") || !a.get("password").getAsString().equals(req.param("passwd"))) {
                return StandIn.error("비밀번호가 일치하지 않습니다", "E400006");
            }
            accounts.remove(a);
            s.logout(req.token());
            return result("success");
        });
    }
}
