/*
 * Stand-in for the backend's automation calls (automation settings, the rule editors, the weekly schedule, the
 * progress logs): getAuto (the rules, paged; mode=diary: the rules by weekday and hour), setAuto (create or change a
 * rule), setAutoStatus, setAutoDelete, getAutoTimeCheck (how busy each hour is), getAutoList and setAutoLogDel (the
 * progress logs). Rules and logs belong to the session's login account and its active supplier account, seeded
 * from stubs/server/data/auto.json. Part of the backend stand-in (StandIn.java).
 */
package standin;

import static standin.StandIn.result;
import static standin.StandIn.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public final class AutoRoutes implements StandIn.Routes {

    /** Every field a rule answers with (the screens read them all; "" = not set). */
    private static final String[] FIELDS = {"no", "subject", "types", "cycles", "times", "status", "dateReg",
            "category", "keywd", "sellerId", "fos", "tags", "scType", "scCost", "scOther1", "scOther2", "scOther3",
            "otherAdult", "otherMin", "otherBadCate1", "otherBadCate2", "otherOption", "sellerRank", "otherSellerRank",
            "otherCompare", "sjType", "sstore", "estore", "ss_tmpNo", "cp_tmpNo", "es_tmpNo", "lo_tmpNo", "wmp_tmpNo",
            "iac_tmpNo", "gmkt_tmpNo", "itp_tmpNo", "condition", "s_price", "e_price", "ss", "cp", "es", "lo", "wmp",
            "iac", "gmkt", "itp", "dmType"};

    /** Rules and logs, each with "user" (login id) and "pnr" (supplier account id) beside the answered fields. */
    public final List<JsonObject> rules = new ArrayList<>();
    public final List<JsonObject> logs = new ArrayList<>();
    private int next = 1;

    public AutoRoutes() {
        JsonObject data = StandIn.data("auto.json").getAsJsonObject();
        for (JsonElement e : data.getAsJsonArray("rules")) {
            JsonObject r = e.getAsJsonObject();
            for (String f : FIELDS) {
                if (!r.has(f)) {
                    r.addProperty(f, "");
                }
            }
            rules.add(r);
            next = Math.max(next, r.get("no").getAsInt() + 1);
        }
        for (JsonElement e : data.getAsJsonArray("logs")) {
            logs.add(e.getAsJsonObject());
        }
    }

    /** The rules of a login account's active supplier account, newest first. */
    public List<JsonObject> rulesOf(JsonObject account) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject r : rules) {
            if (mine(r, account)) {
                out.add(r);
            }
        }
        out.sort(Comparator.comparingInt((JsonObject r) -> r.get("no").getAsInt()).reversed());
        return out;
    }

    private static boolean mine(JsonObject o, JsonObject account) {
        return o.get("user").getAsString().equals(account.get("use_id").getAsString())
                && o.get("pnr").getAsString().equals(str(account, "pnr_id"));
    }

    private JsonObject find(JsonObject account, String no) {
        for (JsonObject r : rulesOf(account)) {
            if (r.get("no").getAsString().equals(no)) {
                return r;
            }
        }
        throw new StandIn.Reply(200, StandIn.error("자동화설정을 찾을 수 없습니다", "E400301"));
    }

    /** A rule as the list answers it (the answered fields only). */
    private static JsonObject row(JsonObject r) {
        JsonObject o = new JsonObject();
        for (String f : FIELDS) {
            o.add(f, r.get(f));
        }
        return o;
    }

    /** The days of a cycles value: "31" = every day, else "1".."7" (Mon..Sun) separated by commas. */
    private static List<Integer> days(String cycles) {
        List<Integer> out = new ArrayList<>();
        for (String d : cycles.equals("31") ? "1,2,3,4,5,6,7".split(",") : cycles.split(",")) {
            if (d.trim().matches("[1-7]")) {
                out.add(Integer.parseInt(d.trim()));
            }
        }
        return out;
    }

    /** Weekly schedule: {"<day>": {"<hour>|vip30": [{types, value{sstore, ss..itp}}]}} of the rules that are on. */
    private JsonObject diary(List<JsonObject> on) {
        Map<Integer, Map<String, JsonArray>> week = new TreeMap<>();
        Comparator<String> hours = Comparator.comparingInt(h -> h.matches("\\d+") ? Integer.parseInt(h) : -1);
        for (JsonObject r : on) {
            JsonObject value = new JsonObject();
            value.addProperty("sstore", str(r, "sstore").isEmpty() ? "0" : str(r, "sstore"));
            String types = str(r, "types");
            for (String m : HomeRoutes.MARKETS) {
                boolean used = types.equals("2") ? !str(r, m + "_tmpNo").isEmpty() : str(r, m).equals("1");
                value.addProperty(m, used ? "1" : "0");
            }
            JsonObject job = new JsonObject();
            job.addProperty("types", types);
            job.add("value", value);
            for (int day : days(str(r, "cycles"))) {
                week.computeIfAbsent(day, d -> new TreeMap<>(hours))
                        .computeIfAbsent(str(r, "times"), h -> new JsonArray()).add(job);
            }
        }
        JsonObject out = new JsonObject();
        for (Map.Entry<Integer, Map<String, JsonArray>> d : week.entrySet()) {
            JsonObject slots = new JsonObject();
            d.getValue().forEach(slots::add);
            out.add(String.valueOf(d.getKey()), slots);
        }
        return out;
    }

    @Override
    public void register(StandIn s) {
        // GET {pg, sz} -> {total, data[rule]}; mode=diary -> {total, data: weekly schedule of the rules that are on}
        s.on("getAuto", req -> {
            JsonObject account = req.me();
            List<JsonObject> mine = rulesOf(account);
            JsonObject out = new JsonObject();
            if (req.param("mode", "").equals("diary")) {
                List<JsonObject> on = new ArrayList<>();
                for (JsonObject r : mine) {
                    if (str(r, "status").equals("1")) {
                        on.add(r);
                    }
                }
                out.addProperty("total", on.size());
                out.add("data", diary(on));
                return out;
            }
            List<JsonObject> rows = new ArrayList<>();
            mine.forEach(r -> rows.add(row(r)));
            return req.paged(rows, 10);
        });
        // POST form {[no], types, cycles, times, status, ...the type's fields} -> {result, no}
        s.on("setAuto", req -> {
            JsonObject account = req.me();
            String types = req.param("types", "");
            if (!types.matches("[1-9]|10") || req.param("cycles", "").isEmpty() || req.param("times", "").isEmpty()) {
                return StandIn.error("자동화설정 정보가 올바르지 않습니다", "E400300");
            }
            JsonObject r;
            if (req.param("no", "").isEmpty()) {
                r = new JsonObject();
                r.addProperty("user", account.get("use_id").getAsString());
                r.addProperty("pnr", str(account, "pnr_id"));
                for (String f : FIELDS) {
                    r.addProperty(f, "");
                }
                r.addProperty("no", String.valueOf(next++));
                rules.add(r);
            } else {
                r = find(account, req.param("no"));
            }
            for (String f : FIELDS) {
                if (!f.equals("no") && req.params.containsKey(f)) {
                    r.addProperty(f, req.param(f));
                }
            }
            JsonObject out = result("success");
            out.add("no", r.get("no"));
            return out;
        });
        // POST form {no, status 1|0} -> {result:"SUCCESS"}
        s.on("setAutoStatus", req -> {
            find(req.me(), req.param("no", "")).addProperty("status", req.param("status", "0").equals("1") ? "1" : "0");
            return result("SUCCESS");
        });
        // POST form {no} -> {result:"success"}
        s.on("setAutoDelete", req -> {
            rules.remove(find(req.me(), req.param("no", "")));
            return result("success");
        });
        // GET -> [24 x {times, total, percent, color}]: rules that are on at each hour, over every account
        s.on("getAutoTimeCheck", req -> {
            req.me();
            int[] count = new int[24];
            for (JsonObject r : rules) {
                if (str(r, "status").equals("1") && str(r, "times").matches("\\d+")) {
                    count[Integer.parseInt(str(r, "times")) % 24]++;
                }
            }
            JsonArray out = new JsonArray();
            for (int h = 0; h < 24; h++) {
                int percent = Math.min(100, count[h] * 50);
                JsonObject o = new JsonObject();
                o.addProperty("times", String.valueOf(h));
                o.addProperty("total", String.valueOf(count[h]));
                o.addProperty("percent", String.valueOf(percent));
                o.addProperty("color", percent == 0 ? "#92D050" : percent < 100 ? "#FFC000" : "#FF0000");
                out.add(o);
            }
            return out;
        });
        // GET {pg, sz} -> {total, data[{no (int), msg_title, msg_cont, finishReg}]}, newest first
        s.on("getAutoList", req -> {
            JsonObject account = req.me();
            List<JsonObject> mine = new ArrayList<>();
            for (JsonObject l : logs) {
                if (mine(l, account)) {
                    mine.add(l);
                }
            }
            mine.sort(Comparator.comparingInt((JsonObject l) -> l.get("no").getAsInt()).reversed());
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject l : mine) {
                JsonObject o = l.deepCopy();
                o.remove("user");
                o.remove("pnr");
                rows.add(o);
            }
            return req.paged(rows, 20);
        });
        // POST form {no} -> {result:"success"}
        s.on("setAutoLogDel", req -> {
            JsonObject account = req.me();
            String no = req.param("no", "");
            boolean gone = logs.removeIf(l -> mine(l, account) && l.get("no").getAsString().equals(no));
            return gone ? result("success") : StandIn.error("삭제할 진행상황이 없습니다", "E400302");
        });
    }
}
