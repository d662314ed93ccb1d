/*
 * Stand-in for the backend's market-account calls (fragments/MarketIdFragment, activities/ItpApiKeyActivity): saving
 * the market shop accounts and API keys of the active supplier account (setConfig, setInterparkApiKey,
 * setInterparkKey; getConfig is PartnerRoutes'), and testing a market connection (getMarketConnect) against the
 * shop accounts that the markets know, seeded from stubs/server/data/market_accounts.json. Part of the backend
 * stand-in (StandIn.java).
 */
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

public final class MarketAccountRoutes implements StandIn.Routes {

    /** The markets' own shop accounts: market -> [{the credentials that market checks}]. */
    public final JsonObject markets = StandIn.data("market_accounts.json").getAsJsonObject();

    /** Whether the market knows a shop account with exactly these credentials. */
    boolean known(String market, StandIn.Req req) {
        if (!markets.has(market)) {
            return false;
        }
        for (JsonElement e : markets.getAsJsonArray(market)) {
            boolean all = true;
            for (Map.Entry<String, JsonElement> f : e.getAsJsonObject().entrySet()) {
                all &= f.getValue().getAsString().equals(req.param(f.getKey(), ""));
            }
            if (all) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void register(StandIn s) {
        // GET {market, that market's credentials} -> {result "1" connected | "0"}
        s.on("getMarketConnect", req -> {
            req.me();
            JsonObject out = new JsonObject();
            out.addProperty("result", known(req.param("market", ""), req) ? "1" : "0");
            return out;
        });
        // POST every field of the market settings (flat, as getConfig's names) -> {save "true"}
        s.on("setConfig", req -> {
            JsonObject account = req.me();
            JsonObject partner = s.area(PartnerRoutes.class).active(account);
            if (partner == null) {
                return StandIn.error("공급사계정을 먼저 연결해주세요", "E400501");
            }
            JsonObject config = s.area(PartnerRoutes.class).config(account);
            for (Map.Entry<String, String> p : req.params.entrySet()) {
                if (p.getKey().equals("dmm_key")) {
                    partner.addProperty("pnr_pwd", p.getValue());
                    continue;
                }
                JsonObject into = config.has(p.getKey()) ? config : null;
                for (Map.Entry<String, JsonElement> sub : config.entrySet()) {
                    if (sub.getValue().isJsonObject() && sub.getValue().getAsJsonObject().has(p.getKey())) {
                        into = sub.getValue().getAsJsonObject();
                    }
                }
                if (into != null) {
                    into.addProperty(p.getKey(), p.getValue());
                }
            }
            JsonObject out = new JsonObject();
            out.addProperty("save", "true");
            return out;
        });
        // POST {interparkId, interparkSupplyId}: links the Interpark shop account -> {result "success"}
        s.on("setInterparkApiKey", req -> {
            JsonObject account = req.me();
            if (!known("itp", req)) {
                return StandIn.error("인터파크 계정정보를 확인해주세요", "E400502");
            }
            JsonObject itp = s.area(PartnerRoutes.class).config(account).getAsJsonObject("itp");
            itp.addProperty("interparkId", req.param("interparkId"));
            itp.addProperty("interparkSupplyId", req.param("interparkSupplyId"));
            return StandIn.result("success");
        });
        // POST the 16 itp_* keys -> kept as itp.interparkTokens (a JSON text, as getConfig answers it)
        s.on("setInterparkKey", req -> {
            JsonObject tokens = new JsonObject();
            for (Map.Entry<String, String> p : req.params.entrySet()) {
                if (p.getKey().startsWith("itp_")) {
                    tokens.addProperty(p.getKey(), p.getValue());
                }
            }
            s.area(PartnerRoutes.class).config(req.me()).getAsJsonObject("itp").addProperty("interparkTokens", tokens.toString());
            return StandIn.result("success");
        });
    }
}
