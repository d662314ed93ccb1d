/*
 * Stand-in for the backend's market upload templates and send exclusions (template screens, the market picker of a
 * send, the template wizard): getTmpList (each row with the market account id of the supplier account's settings,
 * PartnerRoutes), setTemplate, copyTemplate, deleteTemplate; the send-exclusion words and suppliers
 * getSendExcept/setSendExcept/delSendExcept; the wizard's market code lists getSpeedGo/getExpress. State per login
 * account, seeded from stubs/server/data/templates.json. Part of the backend stand-in (StandIn.java).
 */
package standin;

import static standin.StandIn.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class TemplateRoutes implements StandIn.Routes {

    /** Fields every template answers with (the screens read them all); a saved form overrides them. */
    private static final String[][] DEFAULTS = {{"solution", "speedgo"}, {"sameChk", "0"}, {"freeDelivery", "0"},
            {"propType", "0"}, {"diffType", "0"}, {"rate", "0"}, {"op_rate", "0"}, {"fee", "0"}, {"sellerDiscount", "0"},
            {"addPrice", "0"}, {"delPrice", "0"}, {"asPhone", ""}, {"asContent", ""}, {"shopName", ""}, {"buyerMsg", ""},
            {"deliveryImgYn", "{}"}, {"imgPosition", "{}"}, {"productStartName", ""}, {"productEndName", ""},
            {"productContentsStart", ""}, {"productContentsEnd", ""}, {"producNameRemove", ""},
            {"productNameRemoveChk1", "0"}, {"productNameRemoveChk2", "0"}};

    public final List<JsonObject> templates = new ArrayList<>();
    public final List<JsonObject> excepts = new ArrayList<>();
    private final JsonObject codes;
    private int next = 100;

    public TemplateRoutes() {
        JsonObject data = StandIn.data("templates.json").getAsJsonObject();
        for (JsonElement e : data.getAsJsonArray("templates")) {
            templates.add(withDefaults(e.getAsJsonObject()));
        }
        for (JsonElement e : data.getAsJsonArray("excepts")) {
            excepts.add(e.getAsJsonObject());
        }
        codes = data.getAsJsonObject("codes");
    }

    private static JsonObject withDefaults(JsonObject t) {
        for (String[] d : DEFAULTS) {
            if (!t.has(d[0])) {
                t.addProperty(d[0], d[1]);
            }
        }
        return t;
    }

    /** ss and es have several shops: "" and "1" both mean the first one, "0". Other markets have none. */
    static String store(String market, String store) {
        if (!"ss".equals(market) && !"es".equals(market)) {
            return "";
        }
        return store == null || store.isEmpty() || store.equals("1") ? "0" : store;
    }

    static String storeOf(StandIn.Req req, String market) {
        return store(market, req.param("es".equals(market) ? "estore" : "sstore", req.param("store")));
    }

    /** The template of this account and market with this number, or null. */
    public JsonObject find(String user, String market, String no) {
        for (JsonObject t : templates) {
            if (str(t, "user").equals(user) && str(t, "market").equals(market) && str(t, "no").equals(no)) {
                return t;
            }
        }
        return null;
    }

    /** The field of a market's settings (PartnerRoutes.config) naming the shop account its templates send with. */
    private static final Map<String, String> ID_FIELDS = Map.of("ss", "apiSellerId", "es", "esUserId",
            "cp", "cpVendorUserId", "sg", "sgSellerId", "lo", "loTrNo", "wmp", "wmp_partner_id", "iac", "auctionId",
            "gmkt", "gmarketId", "itp", "interparkId");

    /** The market account id of a template's market and store ("0" = the first shop, "2".."5" the others). */
    static String marketId(JsonObject config, String market, String store) {
        String field = ID_FIELDS.get(market);
        String slot = store.isEmpty() || store.equals("0") ? "" : store;
        return field == null ? "" : str(config.getAsJsonObject(market), field + slot);
    }

    /** The exclusions of an account: mode "1" supplier ids, "2" words. */
    public List<String> excepts(String user, String mode) {
        List<String> out = new ArrayList<>();
        for (JsonObject e : excepts) {
            if (str(e, "user").equals(user) && str(e, "mode").equals(mode)) {
                out.add(str(e, "content"));
            }
        }
        return out;
    }

    @Override
    public void register(StandIn s) {
        // GET {market, sstore|estore, subject, defaultSet, sz, pg} -> top-level array of the account's templates
        s.on("getTmpList", req -> {
            String user = req.userId(), market = req.param("market", ""), store = storeOf(req, market);
            String subject = req.param("subject", ""), defaultSet = req.param("defaultSet", "");
            List<JsonObject> hits = new ArrayList<>();
            for (JsonObject t : templates) {
                if (str(t, "user").equals(user) && str(t, "market").equals(market) && str(t, "store").equals(store)
                        && str(t, "subject").contains(subject)
                        && (defaultSet.isEmpty() || str(t, "defaultSet").equals(defaultSet))) {
                    hits.add(t);
                }
            }
            int sz = req.intParam("sz", 100), pg = req.intParam("pg", 1);
            JsonObject config = s.area(PartnerRoutes.class).config(s.area(PartnerRoutes.class).partnerOf(req), false);
            JsonArray out = new JsonArray();
            for (int i = (pg - 1) * sz; i >= 0 && i < Math.min(hits.size(), pg * sz); i++) {
                JsonObject t = hits.get(i).deepCopy();
                t.addProperty("marketId", marketId(config, market, str(t, "store")));
                t.remove("user");
                t.remove("store");
                out.add(t);
            }
            return out;
        });
        // POST form {market, no ("" = new), sstore|estore, every template field} -> {save:"true"}
        s.on("setTemplate", req -> {
            String user = req.userId(), market = req.param("market", ""), no = req.param("no", "");
            if (req.param("subject", "").isEmpty()) {
                return StandIn.error("템플릿명을 입력해주세요", "E400101");
            }
            JsonObject t = no.isEmpty() ? null : find(user, market, no);
            if (!no.isEmpty() && t == null) {
                return StandIn.error("템플릿을 찾을 수 없습니다", "E400102");
            }
            if (t == null) {
                t = new JsonObject();
                t.addProperty("user", user);
                t.addProperty("market", market);
                t.addProperty("no", String.valueOf(next++));
                t.addProperty("addtime", StandIn.now());
                templates.add(t);
            }
            t.addProperty("store", storeOf(req, market));
            for (String k : req.params.keySet()) {
                if (!k.equals("no") && !k.equals("market") && !k.equals("sstore") && !k.equals("estore")) {
                    t.addProperty(k, req.param(k));
                }
            }
            withDefaults(t);
            if ("1".equals(str(t, "defaultSet"))) {
                for (JsonObject o : templates) {
                    if (o != t && str(o, "user").equals(user) && str(o, "market").equals(market)
                            && str(o, "store").equals(str(t, "store"))) {
                        o.addProperty("defaultSet", "0");
                    }
                }
            }
            return StandIn.object("save", "true");
        });
        // POST {market, no} -> {results:"COPY_SUCCESS"}: the copy is never the default
        s.on("copyTemplate", req -> {
            JsonObject t = find(req.userId(), req.param("market", ""), req.param("no", ""));
            if (t == null) {
                return StandIn.error("템플릿을 찾을 수 없습니다", "E400102");
            }
            JsonObject c = t.deepCopy();
            c.addProperty("no", String.valueOf(next++));
            c.addProperty("subject", str(t, "subject") + " 복사본");
            c.addProperty("defaultSet", "0");
            c.addProperty("addtime", StandIn.now());
            templates.add(c);
            return StandIn.object("results", "COPY_SUCCESS");
        });
        // POST {market, no} -> {results:"DELETE_SUCCESS"}
        s.on("deleteTemplate", req -> {
            JsonObject t = find(req.userId(), req.param("market", ""), req.param("no", ""));
            if (t == null) {
                return StandIn.error("템플릿을 찾을 수 없습니다", "E400102");
            }
            templates.remove(t);
            return StandIn.object("results", "DELETE_SUCCESS");
        });
        // GET {mode} -> top-level array [{content, no}]
        s.on("getSendExcept", req -> {
            String user = req.userId(), mode = req.param("mode", "");
            JsonArray out = new JsonArray();
            for (JsonObject e : excepts) {
                if (str(e, "user").equals(user) && str(e, "mode").equals(mode)) {
                    JsonObject o = StandIn.object("content", str(e, "content"));
                    o.addProperty("no", str(e, "no"));
                    out.add(o);
                }
            }
            return out;
        });
        // POST {mode, content} -> {results:"SUCCESS"}; an entry already on the list is refused
        s.on("setSendExcept", req -> {
            String user = req.userId(), mode = req.param("mode", ""), content = req.param("content", "").trim();
            if (content.isEmpty()) {
                return StandIn.error("내용을 입력해주세요", "E400103");
            }
            if (excepts(user, mode).contains(content)) {
                return StandIn.error("이미 등록된 내용입니다: " + content, "E400104");
            }
            JsonObject e = StandIn.object("content", content);
            e.addProperty("user", user);
            e.addProperty("mode", mode);
            e.addProperty("no", String.valueOf(next++));
            excepts.add(e);
            return StandIn.object("results", "SUCCESS");
        });
        // POST {no} -> {results:"DELETE_SUCCESS"}
        s.on("delSendExcept", req -> {
            String user = req.userId(), no = req.param("no", "");
            for (JsonObject e : excepts) {
                if (str(e, "user").equals(user) && str(e, "no").equals(no)) {
                    excepts.remove(e);
                    return StandIn.object("results", "DELETE_SUCCESS");
                }
            }
            return StandIn.error("삭제할 항목이 없습니다", "E400105");
        });
        // GET {market, mode, sstore/estore} -> flat {code: label} of the account's market address/fee codes
        s.on("getSpeedGo", req -> {
            req.me();
            JsonObject list = codes.getAsJsonObject(req.param("mode", ""));
            return list == null ? StandIn.error("알 수 없는 mode 입니다", "E400106") : list;
        });
        // GET {market} -> flat {code: label} of the delivery companies
        s.on("getExpress", req -> {
            req.me();
            return codes.getAsJsonObject("getExpress");
        });
    }
}
