/*
 * Stand-in for the backend's subscription calls: the check (getIapCheck), recording a Google Play purchase (setPay),
 * the payment history (getPayList), the subscription's seats bound to supplier accounts (getIapList, setIapConnect,
 * setIapDelete) and the promo codes of the free trial (getOfferCodeNewStatus, getMakeOfferCode). Seeded from
 * stubs/server/data/subscribe.json. Google Play itself is never reached here: setPay accepts only a purchase token
 * that Play would confirm (playPurchases), which is empty, so everything stays unpaid unless a test puts a purchase
 * there and submits it. Part of the backend stand-in (StandIn.java).
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class SubscribeRoutes implements StandIn.Routes {

    /** Base plans: {price, seats}. */
    private final JsonObject plans;
    /** The purchases Google Play would confirm, by purchase token: base plan. Only tests add one. */
    public final Map<String, String> playPurchases = new HashMap<>();
    /** Current subscription by login id: {pay_contents, pay_id, type, sDate, eDate}. */
    public final Map<String, JsonObject> purchases = new HashMap<>();
    /** Payment history by login id, newest first (getPayList rows). */
    public final Map<String, List<JsonObject>> payments = new HashMap<>();
    /** Supplier accounts bound to the subscription by login id: SubscribeUser full ids (type_id). */
    public final Map<String, List<String>> seats = new HashMap<>();
    /** Promo codes not yet given out, and the one given to each login id. */
    public final List<String> offerCodes = new ArrayList<>();
    public final Map<String, String> issued = new HashMap<>();

    public SubscribeRoutes() {
        JsonObject d = StandIn.data("subscribe.json").getAsJsonObject();
        plans = d.getAsJsonObject("plans");
        for (Map.Entry<String, JsonElement> e : d.getAsJsonObject("payments").entrySet()) {
            List<JsonObject> list = new ArrayList<>();
            for (JsonElement p : e.getValue().getAsJsonArray()) {
                list.add(p.getAsJsonObject());
            }
            payments.put(e.getKey(), list);
        }
        for (JsonElement c : d.getAsJsonArray("offerCodes")) {
            offerCodes.add(c.getAsString());
        }
    }

    /** The subscription of a login id that runs today, or null. */
    public JsonObject active(String useId) {
        JsonObject p = purchases.get(useId);
        return p != null && !LocalDate.parse(p.get("eDate").getAsString()).isBefore(LocalDate.now()) ? p : null;
    }

    /** setPay: records the purchase of a confirmed token as the account's subscription, one month from today. */
    private JsonObject pay(String useId, String token, String payId) {
        String plan = playPurchases.get(token);
        JsonObject p = purchases.get(useId);
        if (p != null && p.get("pay_contents").getAsString().equals(token)) {
            return p; // the same purchase sent again
        }
        p = new JsonObject();
        p.addProperty("pay_contents", token);
        p.addProperty("pay_id", payId);
        p.addProperty("type", plan);
        p.addProperty("sDate", LocalDate.now().toString());
        p.addProperty("eDate", LocalDate.now().plusMonths(1).minusDays(1).toString());
        purchases.put(useId, p);

        List<JsonObject> history = payments.computeIfAbsent(useId, k -> new ArrayList<>());
        int price = plans.getAsJsonObject(plan).get("price").getAsInt();
        JsonObject row = new JsonObject();
        row.addProperty("pay_order_no", String.format("GPA.%s-%04d", LocalDate.now().toString().replace("-", ""),
                history.size() + 1));
        row.addProperty("pay_type", plan);
        row.addProperty("pay_os", "android");
        row.addProperty("pay_id", payId);
        row.addProperty("startDate", p.get("sDate").getAsString());
        row.addProperty("endDate", p.get("eDate").getAsString());
        row.addProperty("price", price);
        row.addProperty("hr_price", 0);
        row.addProperty("og_price", price);
        history.add(0, row);

        // the accounts chosen on the purchase screen take the seats (pay_id = ["type_id",...])
        List<String> bound = new ArrayList<>();
        if (payId.startsWith("[")) {
            for (JsonElement e : JsonParser.parseString(payId).getAsJsonArray()) {
                if (bound.size() < seatCount(plan)) {
                    bound.add(e.getAsString());
                }
            }
        }
        seats.put(useId, bound);
        return p;
    }

    private int seatCount(String plan) {
        return plans.getAsJsonObject(plan).get("seats").getAsInt();
    }

    /** The SubscribeUser full ids (type_id) of the account's supplier accounts. */
    private List<String> fullIds(StandIn s, JsonObject account) {
        List<String> ids = new ArrayList<>();
        for (JsonObject p : s.area(PartnerRoutes.class).of(account)) {
            ids.add(p.get("pnr_type").getAsString() + "_" + p.get("pnr_id").getAsString());
        }
        return ids;
    }

    @Override
    public void register(StandIn s) {
        // GET [user_id] -> {iap "1"|"0", sDate, eDate, type (base plan), os}
        s.on("getIapCheck", req -> {
            JsonObject p = active(req.userId());
            JsonObject out = new JsonObject();
            out.addProperty("iap", p == null ? "0" : "1");
            out.addProperty("sDate", p == null ? "" : p.get("sDate").getAsString() + " 00:00:00");
            out.addProperty("eDate", p == null ? "" : p.get("eDate").getAsString() + " 23:59:59");
            out.addProperty("type", p == null ? "" : p.get("type").getAsString());
            out.addProperty("os", p == null ? "" : "android");
            return out;
        });
        // POST {pay_contents (Play purchase token), pay_id (["type_id",...]), user_id}
        s.on("setPay", req -> {
            String useId = req.userId();
            String token = req.param("pay_contents", "");
            if (token.isEmpty()) {
                return StandIn.error("결제정보가 없습니다", "E400301");
            }
            if (!playPurchases.containsKey(token)) {
                return StandIn.error("결제내역을 확인할 수 없습니다", "E400302");
            }
            pay(useId, token, req.param("pay_id", ""));
            return StandIn.result("success");
        });
        // GET {pg, sz} -> {total, data[{pay_order_no, pay_type, pay_os, pay_id, startDate, endDate, price, og_price, hr_price}]}
        s.on("getPayList", req -> {
            List<JsonObject> all = payments.getOrDefault(req.userId(), new ArrayList<>());
            return req.paged(all, 10);
        });
        // GET -> top-level array of the bound full ids
        s.on("getIapList", req -> {
            JsonArray out = new JsonArray();
            for (String id : seats.getOrDefault(req.userId(), new ArrayList<>())) {
                out.add(id);
            }
            return out;
        });
        // POST {pnr_id = full id}: binds a supplier account to a free seat of the running subscription
        s.on("setIapConnect", req -> {
            JsonObject account = req.me();
            String useId = account.get("use_id").getAsString();
            String id = req.param("pnr_id", "");
            JsonObject p = active(useId);
            if (p == null) {
                return StandIn.error("구독중인 상품이 없습니다", "E400311");
            }
            if (!fullIds(s, account).contains(id)) {
                return StandIn.error("연결할 수 없는 공급사계정입니다", "E400312");
            }
            List<String> bound = seats.computeIfAbsent(useId, k -> new ArrayList<>());
            int max = seatCount(p.get("type").getAsString());
            if (!bound.contains(id)) {
                if (bound.size() >= max) {
                    return StandIn.error("최대 " + max + "개 계정까지 연결할 수 있습니다", "E400313");
                }
                bound.add(id);
            }
            return StandIn.result("success");
        });
        // POST {pnr_id = full id}: frees its seat
        s.on("setIapDelete", req -> {
            List<String> bound = seats.getOrDefault(req.userId(), new ArrayList<>());
            if (!bound.remove(req.param("pnr_id", ""))) {
                return StandIn.error("연결되지 않은 계정입니다", "E400314");
            }
            return StandIn.result("success");
        });
        // GET -> {data{status "1" = a promo code can be had}}
        s.on("getOfferCodeNewStatus", req -> {
            String useId = req.userId();
            JsonObject data = new JsonObject();
            data.addProperty("status", !issued.containsKey(useId) && !offerCodes.isEmpty() ? "1" : "0");
            JsonObject out = new JsonObject();
            out.add("data", data);
            return out;
        });
        // GET -> {data{use_code, message}}: one code a login id (asked again, the same one)
        s.on("getMakeOfferCode", req -> {
            String useId = req.userId();
            if (!issued.containsKey(useId)) {
                if (offerCodes.isEmpty()) {
                    return StandIn.error("발급 가능한 프로모션 코드가 없습니다", "E400321");
                }
                issued.put(useId, offerCodes.remove(0));
            }
            JsonObject data = new JsonObject();
            data.addProperty("use_code", issued.get(useId));
            data.addProperty("message", "프로모션 코드가 복사되었습니다. 결제화면에서 코드를 입력해주세요");
            JsonObject out = new JsonObject();
            out.add("data", data);
            return out;
        });
    }
}
