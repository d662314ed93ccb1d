/*
 * Stand-in for the backend's supplier ("partner") accounts of each login account and their market settings:
 * getPartner / getPartnerAuto (the list), setPartner (connect, switch the active one, deactivate), setPartnerDel,
 * copySetting, and getConfig (the market settings of one supplier account; every screen asks it under its own
 * host). Seeded from stubs/server/data/partners.json. Part of the backend stand-in (StandIn.java).
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class PartnerRoutes implements StandIn.Routes {

    /** Supplier accounts by login id (use_id); each {pnr_id, pnr_type, pnr_pwd, pnr_use_status, auth, config?}. */
    public final Map<String, List<JsonObject>> partners = new HashMap<>();

    public PartnerRoutes() {
        for (Map.Entry<String, JsonElement> e : StandIn.data("partners.json").getAsJsonObject().entrySet()) {
            List<JsonObject> list = new ArrayList<>();
            for (JsonElement p : e.getValue().getAsJsonArray()) {
                list.add(p.getAsJsonObject());
            }
            partners.put(e.getKey(), list);
        }
    }

    /** The supplier accounts of a login account (made empty on first use). */
    public List<JsonObject> of(JsonObject account) {
        return partners.computeIfAbsent(account.get("use_id").getAsString(), k -> new ArrayList<>());
    }

    public JsonObject find(JsonObject account, String type, String id) {
        for (JsonObject p : of(account)) {
            if (p.get("pnr_type").getAsString().equals(type) && p.get("pnr_id").getAsString().equals(id)) {
                return p;
            }
        }
        return null;
    }

    public JsonObject active(JsonObject account) {
        for (JsonObject p : of(account)) {
            if (p.get("pnr_use_status").getAsString().equals("1")) {
                return p;
            }
        }
        return null;
    }

    /** The supplier account a request is about: appPnrType/appPnrId when sent, else the active one (or null). */
    public JsonObject partnerOf(StandIn.Req req) {
        JsonObject account = req.me();
        String id = req.param("appPnrId", "");
        return id.isEmpty() ? active(account) : find(account, req.param("appPnrType", ""), id);
    }

    /**
     * The market settings of a supplier account in the shape the app reads. An account never configured answers
     * every switch off and empty fields; with keep, that answer is stored on the account (cfgStatus 1 from then
     * on) and the object returned is the stored one, for a setConfig to write into.
     */
    public JsonObject config(JsonObject partner, boolean keep) {
        JsonObject full = blankConfig();
        if (partner == null) {
            return full;
        }
        if (partner.has("config")) {
            merge(full, partner.getAsJsonObject("config"));
        }
        full.addProperty("dmm_id", partner.get("pnr_id").getAsString());
        full.addProperty("dmm_key", partner.get("pnr_pwd").getAsString());
        if (keep || partner.has("config")) {
            partner.add("config", full);
        }
        return full;
    }

    /** The live market settings of the account's active supplier account (created blank when missing). */
    public JsonObject config(JsonObject account) {
        return config(active(account), true);
    }

    private static JsonObject blankConfig() {
        JsonObject o = new JsonObject();
        o.addProperty("dmm_id", "");
        o.addProperty("dmm_key", "");
        for (String m : new String[]{"ss", "cp", "es", "sg", "lo", "wmp", "iac", "gmkt", "itp"}) {
            o.addProperty(m + "Switch", "0");
        }
        o.add("ss", fields("ssIDChk", "", "ssShopID,apiSellerId,sstoreID,CLIENT_ID,SECRET_KEY", 5));
        o.add("cp", fields("cpVendorId,cpAccessKey,cpSecretKey,cpVendorUserId"));
        o.add("es", fields("esIDChk", "", "esUserId,esApiKey,esType", 4));
        o.add("sg", fields("sgSellerId,sgAdminAppKey"));
        o.add("lo", fields("loTrNo,loAdminAppKey"));
        o.add("wmp", fields("wmp_partner_id,wmp_partner_key"));
        o.add("iac", fields("auctionId"));
        o.add("gmkt", fields("gmarketId"));
        o.add("itp", fields("interparkId,interparkSupplyId,interparkTokens"));
        return o;
    }

    private static JsonObject fields(String names) {
        return fields(null, null, names, 1);
    }

    /** first=value, then every name of names once per slot (slot 1 plain, then name2..nameN). */
    private static JsonObject fields(String first, String value, String names, int slots) {
        JsonObject o = new JsonObject();
        if (first != null) {
            o.addProperty(first, value);
        }
        for (int i = 1; i <= slots; i++) {
            for (String n : names.split(",")) {
                o.addProperty(i == 1 ? n : n + i, "");
            }
        }
        return o;
    }

    private static void merge(JsonObject into, JsonObject from) {
        for (Map.Entry<String, JsonElement> e : from.entrySet()) {
            if (e.getValue().isJsonObject() && into.has(e.getKey()) && into.get(e.getKey()).isJsonObject()) {
                merge(into.getAsJsonObject(e.getKey()), e.getValue().getAsJsonObject());
            } else {
                into.add(e.getKey(), e.getValue());
            }
        }
    }

    private static JsonObject row(JsonObject p) {
        JsonObject o = new JsonObject();
        for (String k : new String[]{"pnr_id", "pnr_type", "pnr_pwd", "pnr_use_status"}) {
            o.add(k, p.get(k));
        }
        return o;
    }

    /** What setPartner/setPartnerDel answer: the now active supplier account and a token for it. */
    private JsonObject switched(StandIn s, JsonObject account) {
        JsonObject now = active(account);
        String type = now == null ? "" : now.get("pnr_type").getAsString();
        String id = now == null ? "" : now.get("pnr_id").getAsString();
        String auth = now == null ? "0" : now.get("auth").getAsString();
        account.addProperty("pnr_type", type);
        account.addProperty("pnr_id", id);
        account.addProperty("auth", auth);
        account.addProperty("set_pnr", now == null ? "0" : "1");
        JsonObject out = new JsonObject();
        out.addProperty("result", "Success");
        out.add("uuid", account.get("uuid"));
        out.addProperty("pnr_type", type);
        out.addProperty("pnr_id", id);
        out.addProperty("auth", auth);
        out.add("sId", account.get("sId"));
        out.addProperty("cfgStatus", now != null && now.has("config") ? 1 : 0);
        JsonObject token = new JsonObject();
        token.addProperty("access_token", s.login(account));
        out.add("token", token);
        return out;
    }

    /** The supplier sites' own accounts {type: [{id, pwd | key, confirm?, auth?}]} and the ids confirmed. */
    final JsonObject sites = StandIn.data("supplier_sites.json").getAsJsonObject();
    final java.util.Set<String> confirmed = new java.util.HashSet<>();

    /** The supplier site's account that the typed id and password (or, with an empty id, API key) name. */
    JsonObject site(String type, String id, String pwd) {
        for (JsonElement e : sites.has(type) ? sites.getAsJsonArray(type) : new JsonArray()) {
            JsonObject a = e.getAsJsonObject();
            String secret = a.has("pwd") ? a.get("pwd").getAsString() : a.get("key").getAsString();
            if ((id.isEmpty() || a.get("id").getAsString().equals(id)) && secret.equals(pwd)) {
                return a;
            }
        }
        return null;
    }

    @Override
    public void register(StandIn s) {
        // GET {id}: the supplier's confirmation page (WebViewActivity_user_confirm); it records the
        // confirmation and ends by navigating to speedgo://user_confirm?id=<id>
        s.on("partner-api.example", "userConfirm", req -> {
            String id = "";
            for (Map.Entry<String, JsonElement> type : sites.entrySet()) {
                for (JsonElement e : type.getValue().getAsJsonArray()) {
                    if (e.getAsJsonObject().get("id").getAsString().equals(req.param("id", ""))) {
                        id = req.param("id");
                        confirmed.add(id);
                    }
                }
            }
            return "<html><body>" + (id.isEmpty() ? "인증실패" : "본인인증이 완료되었습니다")
                    + "<script>location.href='speedgo://user_confirm?id=" + id + "';</script></body></html>";
        });
        // GET -> {total, data[{pnr_id, pnr_type, pnr_pwd, pnr_use_status}]} of the logged-in account
        StandIn.Handler list = req -> {
            JsonArray data = new JsonArray();
            for (JsonObject p : of(req.me())) {
                data.add(row(p));
            }
            JsonObject out = new JsonObject();
            out.addProperty("total", data.size());
            out.add("data", data);
            return out;
        };
        s.on("getPartner", list);
        s.on("getPartnerAuto", list);
        // POST {pnr_type, pnr_id, pnr_pwd?, pnr_status 1|0, pnr_mode create|modify}
        s.on("setPartner", req -> {
            JsonObject account = req.me();
            String type = req.param("pnr_type", "");
            String id = req.param("pnr_id", "");
            JsonObject site = null;
            if (req.param("pnr_mode", "modify").equals("create")) {
                // A new connection is checked against the supplier site's accounts (the eggdome key names one)
                site = site(type, id, req.param("pnr_pwd", ""));
                if (site == null) {
                    return StandIn.error("공급사 계정정보를 확인해주세요", "E400104");
                }
                id = site.get("id").getAsString();
                if (site.has("confirm") && !confirmed.contains(id)) {
                    return StandIn.error("공급사 본인인증이 필요합니다", "E500001");
                }
            }
            if (type.isEmpty() || id.isEmpty()) {
                return StandIn.error("공급사 아이디를 입력해주세요", "E400101");
            }
            JsonObject p = find(account, type, id);
            if (req.param("pnr_mode", "modify").equals("create")) {
                if (p != null) {
                    return StandIn.error("이미 연결된 공급사계정입니다", "E400102");
                }
                p = new JsonObject();
                p.addProperty("pnr_id", id);
                p.addProperty("pnr_type", type);
                p.addProperty("pnr_use_status", "0");
                p.addProperty("auth", site.has("auth") ? site.get("auth").getAsString() : "1");
                of(account).add(p);
            } else if (p == null) {
                return StandIn.error("연결되지 않은 공급사계정입니다", "E400103");
            }
            if (req.param("pnr_pwd") != null) {
                p.addProperty("pnr_pwd", req.param("pnr_pwd"));
            } else if (!p.has("pnr_pwd")) {
                p.addProperty("pnr_pwd", "");
            }
            if (req.param("pnr_status", "1").equals("1")) {
                for (JsonObject other : of(account)) {
                    other.addProperty("pnr_use_status", "0");
                }
                p.addProperty("pnr_use_status", "1");
            } else {
                p.addProperty("pnr_use_status", "0");
            }
            return switched(s, account);
        });
        // POST {pnr_type, pnr_id}
        s.on("setPartnerDel", req -> {
            JsonObject account = req.me();
            JsonObject p = find(account, req.param("pnr_type", ""), req.param("pnr_id", ""));
            if (p == null) {
                return StandIn.error("연결되지 않은 공급사계정입니다", "E400103");
            }
            of(account).remove(p);
            return switched(s, account);
        });
        // POST {pnr_id}: the market settings of that (domeme) account become the active account's
        s.on("copySetting", req -> {
            JsonObject account = req.me();
            JsonObject from = find(account, "domeme", req.param("pnr_id", ""));
            JsonObject to = active(account);
            JsonObject out = new JsonObject();
            out.addProperty("result", from != null && to != null && from.has("config"));
            if (out.get("result").getAsBoolean()) {
                to.add("config", config(from, false).deepCopy());
            }
            return out;
        });
        // GET [appPnrType, appPnrId] -> market settings of that supplier account (default: the active one)
        s.on("getConfig", req -> config(partnerOf(req), false));
    }
}
