/*
 * Stand-in for the backend's market sends and send lists (send jobs, the send list screens and their bulk jobs):
 * sendProduct puts a supplier product on a market with a template (TemplateRoutes) unless a send exclusion matches;
 * getSendList pages the products sent per market, store and status; setRate, soldOutProduct, resumProduct,
 * setMarketSync, deleteProduct, deleteErrorProduct, setMarketDelete, cpOptout change them; getSendLog, setItemChange,
 * setItemChangeSave, getSendRepeat, getRepeatDelete. The markets themselves are not called: each sent row says
 * whether the market still holds it (onMarket). State per login account, seeded from stubs/server/data/send.json.
 * Part of the backend stand-in (StandIn.java).
 */
package standin;

import static standin.StandIn.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class SendRoutes implements StandIn.Routes {

    /** One row per product on a market: user, market, store, itemNo, productId, status, prices, dates. */
    private final List<JsonObject> sent = new ArrayList<>();
    private boolean filled;
    public final List<JsonObject> logs = new ArrayList<>();
    public final List<JsonObject> changes = new ArrayList<>();
    public final List<String> cpOptout = new ArrayList<>();
    private int nextProductId = 7001;
    private StandIn s;

    public SendRoutes() {
        JsonObject data = StandIn.data("send.json").getAsJsonObject();
        for (JsonElement e : data.getAsJsonArray("sent")) {
            sent.add(e.getAsJsonObject());
        }
        for (JsonElement e : data.getAsJsonArray("logs")) {
            logs.add(e.getAsJsonObject());
        }
    }

    /** Copies the product's fields and the template's price rules onto a row, and works out its price. */
    private static JsonObject fill(JsonObject row, JsonObject product, JsonObject template) {
        for (String k : new String[]{"itemName", "supplyPrice", "sellerId", "sellerNick", "categoryCode", "fos",
                "sellerGood", "useOption", "imageUrl"}) {
            if (!row.has(k)) {
                row.addProperty(k, str(product, k));
            }
        }
        for (String k : new String[]{"rate", "op_rate", "fee", "sellerDiscount", "addPrice", "delPrice"}) {
            if (!row.has(k)) {
                row.addProperty(k, template == null ? "0" : str(template, k));
            }
        }
        for (String k : new String[]{"soldOut", "errorDetail", "ordered"}) {
            if (!row.has(k)) {
                row.addProperty(k, k.equals("errorDetail") ? "" : "0");
            }
        }
        row.addProperty("realPrice", String.valueOf(price(row)));
        return row;
    }

    /** Sale price: supply price raised by the rate, less the seller discount, plus/minus the fixed amounts. */
    static long price(JsonObject row) {
        double p = num(row, "supplyPrice") * (100 + num(row, "rate")) / 100;
        p = p * (100 - num(row, "sellerDiscount")) / 100 + num(row, "addPrice") - num(row, "delPrice");
        return Math.round(p / 10) * 10;
    }

    static double num(JsonObject o, String key) {
        return StandIn.num(str(o, key));
    }

    /** The sent rows, their seed completed from the catalogue and the templates (other areas) on first use. */
    public List<JsonObject> sent() {
        if (!filled) {
            filled = true;
            for (JsonObject row : sent) {
                fill(row, product(str(row, "itemNo")), templates().find(str(row, "user"), str(row, "market"), str(row, "templateNo")));
            }
        }
        return sent;
    }

    /** Registers a handler that sees the completed seed. */
    private void on(String name, StandIn.Handler h) {
        s.on(name, req -> {
            sent();
            return h.handle(req);
        });
    }

    /** A supplier product as a send reads it, from where the stand-in holds it (MyboxRoutes.product), or null. */
    private JsonObject product(String itemNo) {
        return s.area(MyboxRoutes.class).product(itemNo);
    }

    private TemplateRoutes templates() {
        return s.area(TemplateRoutes.class);
    }

    /**
     * The account's row of a product on a market, or null: by productId when one is given, by itemNo among the rows
     * never put on the market for productId "", by itemNo alone for productId null.
     */
    private JsonObject row(String user, String market, String itemNo, String productId) {
        for (JsonObject r : sent) {
            if (str(r, "user").equals(user) && str(r, "market").equals(market)
                    && (productId != null && !productId.isEmpty() ? str(r, "productId").equals(productId)
                    : str(r, "itemNo").equals(itemNo) && (productId == null || str(r, "productId").isEmpty()))) {
                return r;
            }
        }
        return null;
    }

    private JsonObject rowOf(StandIn.Req req) {
        return row(req.userId(), req.param("market", ""), req.param("itemNo", ""), req.param("productId"));
    }

    /** Marks the product's My Box row (MyboxRoutes) with its product id on a market ("0" = not there). */
    private void box(String user, String itemNo, String market, String productId) {
        JsonObject box = s.area(MyboxRoutes.class).find(user, itemNo);
        if (box != null) {
            box.addProperty(market + "ProductId", productId);
        }
    }

    private void log(String user, String market, String itemNo, String error) {
        JsonObject l = new JsonObject();
        l.addProperty("user", user);
        l.addProperty("market", market);
        l.addProperty("itemNo", itemNo);
        l.addProperty("sendDate", StandIn.now());
        l.addProperty("status", error == null ? "전송성공" : "전송실패");
        l.addProperty("error", error == null ? "" : error);
        l.addProperty("errDetail", error == null ? "" : error);
        logs.add(l);
    }

    private static JsonObject productAnswer(JsonObject row, String msg) {
        JsonObject o = StandIn.object("ResponseType", "SUCCESS");
        o.addProperty("SUCCESS_MSG", msg);
        o.addProperty("productId", str(row, "productId"));
        o.addProperty("itemNo", str(row, "itemNo"));
        return o;
    }

    /** Why this product may not go to a market, or null. */
    private String refused(String user, JsonObject product, JsonObject template) {
        if (product == null) {
            return "상품정보를 찾을 수 없습니다";
        }
        if (template == null) {
            return "전송할 템플릿이 없습니다";
        }
        if (templates().excepts(user, "1").contains(str(product, "sellerId"))) {
            return "전송제외 공급사의 상품입니다";
        }
        for (String word : templates().excepts(user, "2")) {
            if (str(product, "itemName").contains(word)) {
                return "전송제외 단어가 포함된 상품입니다: " + word;
            }
        }
        return null;
    }

    /**
     * POST {itemNo, market, <market>_tmpNo, mode, randomTxt, sstore|estore[, productId]}: createProduct puts the product
     * on the market (a new productId); modifyProduct brings a sent row up to date with its supplier product (a failed
     * one is sent again). A refusal is kept as a row of the ERROR list.
     */
    private Object sendProduct(StandIn.Req req) {
        String user = req.userId(), market = req.param("market", ""), itemNo = req.param("itemNo", "");
        boolean modify = req.param("mode", "").equals("modifyProduct");
        JsonObject row = modify ? rowOf(req) : row(user, market, itemNo, null);
        if (modify && row == null) {
            return StandIn.error("전송된 상품이 아닙니다", "E400202");
        }
        String tmpNo = req.param(market + "_tmpNo", row == null ? "" : str(row, "templateNo"));
        JsonObject template = templates().find(user, market, tmpNo);
        JsonObject product = product(itemNo);
        String why = refused(user, product, template);
        if (why == null && !modify && row != null && !str(row, "status").equals("ERROR")) {
            why = "이미 전송한 상품입니다";
        }
        log(user, market, itemNo, why);
        if (row == null && product != null) {
            row = new JsonObject();
            row.addProperty("user", user);
            row.addProperty("market", market);
            row.addProperty("store", TemplateRoutes.storeOf(req, market));
            row.addProperty("itemNo", itemNo);
            row.addProperty("productId", "");
            row.addProperty("status", "ERROR");
            sent.add(row);
        }
        if (why != null) {
            if (row != null && str(row, "status").equals("ERROR")) {
                row.addProperty("templateNo", tmpNo);
                row.addProperty("errorDetail", why);
                row.addProperty("sendDate", StandIn.now());
                fill(row, product, template);
            }
            return StandIn.error(why, "E400201");
        }
        if (str(row, "productId").isEmpty()) {
            row.addProperty("productId", String.valueOf(nextProductId++));
        }
        row.addProperty("status", "SUCCESS");
        row.addProperty("templateNo", tmpNo);
        row.addProperty("errorDetail", "");
        row.addProperty("sendDate", StandIn.now());
        for (String k : new String[]{"itemName", "supplyPrice", "rate", "op_rate", "fee", "sellerDiscount", "addPrice",
                "delPrice"}) {
            row.remove(k);
        }
        fill(row, product, template);
        box(user, itemNo, market, str(row, "productId"));
        return productAnswer(row, "상품이 전송되었습니다");
    }

    private static boolean between(String v, String from, String to) {
        return (from.isEmpty() || v.compareTo(from) >= 0) && (to.isEmpty() || v.substring(0, Math.min(10, v.length())).compareTo(to) <= 0);
    }

    /** The filters of the send list screens and their search (SendSearchActivity). */
    private boolean matches(JsonObject r, StandIn.Req req) {
        String market = req.param("market", "");
        String fos = req.param("fos", ""), order = req.param("order", "0");
        double price = num(r, "realPrice");
        return str(r, "market").equals(market)
                && str(r, "store").equals(TemplateRoutes.storeOf(req, market))
                && str(r, "status").equals(req.param("status", "SUCCESS"))
                && str(r, "itemName").contains(req.param("itemName", ""))
                && (req.param("productId", "").isEmpty() || str(r, "productId").equals(req.param("productId")))
                && (req.param("templateNo", "").isEmpty() || str(r, "templateNo").equals(req.param("templateNo")))
                && (req.param("sellerId", "").isEmpty() || str(r, "sellerId").equals(req.param("sellerId")))
                && (req.param("category", "").isEmpty() || str(r, "categoryCode").startsWith(req.param("category")))
                && (req.param("useSelectOpt", "").isEmpty() || str(r, "useOption").equals(req.param("useSelectOpt")))
                // search fos "1" = domestic (row fos "0"), "2" = overseas (row fos "1")
                && (fos.isEmpty() || str(r, "fos").equals(fos.equals("1") ? "0" : "1"))
                // order "1" = products with orders, "2" = without
                && (order.equals("0") || str(r, "ordered").equals(order.equals("1") ? "1" : "0"))
                && between(str(r, "sendDate"), req.param("s_date1", ""), req.param("s_date2", ""))
                && (req.param("s_price", "").isEmpty() || price >= StandIn.num(req.param("s_price")))
                && (req.param("e_price", "").isEmpty() || price <= StandIn.num(req.param("e_price")));
    }

    /** Rows of the same market and store whose product name is on the list more than once. */
    private Map<String, List<JsonObject>> repeats(StandIn.Req req) {
        String user = req.userId(), market = req.param("market", "");
        String store = TemplateRoutes.storeOf(req, market);
        Map<String, List<JsonObject>> groups = new LinkedHashMap<>();
        for (JsonObject r : sent) {
            if (str(r, "user").equals(user) && str(r, "market").equals(market) && str(r, "store").equals(store)
                    && !str(r, "status").equals("ERROR")) {
                groups.computeIfAbsent(str(r, "itemName"), k -> new ArrayList<>()).add(r);
            }
        }
        groups.values().removeIf(l -> l.size() < 2);
        return groups;
    }

    @Override
    public void register(StandIn s) {
        this.s = s;
        on("sendProduct", this::sendProduct);
        // GET {market, sstore, estore, status, pg, sz, filters} -> {total, data}
        on("getSendList", req -> {
            String user = req.userId();
            List<JsonObject> hits = new ArrayList<>();
            for (JsonObject r : sent) {
                if (str(r, "user").equals(user) && matches(r, req)) {
                    hits.add(r);
                }
            }
            hits.sort((a, b) -> str(b, "sendDate").compareTo(str(a, "sendDate")));
            int sz = req.intParam("sz", 20), pg = req.intParam("pg", 1);
            JsonArray data = new JsonArray();
            for (int i = (pg - 1) * sz; i >= 0 && i < Math.min(hits.size(), pg * sz); i++) {
                JsonObject r = hits.get(i).deepCopy();
                r.addProperty("dmm_id", user);
                data.add(r);
            }
            JsonObject out = new JsonObject();
            out.addProperty("total", hits.size());
            out.add("data", data);
            return out;
        });
        // POST {market, itemNo, rate, op_rate, fee, sellerDiscount, addPrice, delPrice} -> {status:"SUCCESS"}
        on("setRate", req -> {
            JsonObject r = rowOf(req);
            if (r == null) {
                return StandIn.error("전송된 상품이 아닙니다", "E400202");
            }
            for (String k : new String[]{"rate", "op_rate", "fee", "sellerDiscount", "addPrice", "delPrice"}) {
                if (req.param(k) != null) {
                    r.addProperty(k, req.param(k));
                }
            }
            r.addProperty("realPrice", String.valueOf(price(r)));
            return StandIn.object("status", "SUCCESS");
        });
        // POST {market, itemNo, productId, sstore, estore} -> {ResponseType:"SUCCESS"}: sold out on the market
        on("soldOutProduct", req -> {
            JsonObject r = rowOf(req);
            if (r == null) {
                return StandIn.error("전송된 상품이 아닙니다", "E400202");
            }
            r.addProperty("status", "SOLDOUT");
            r.addProperty("soldOut", "1");
            return productAnswer(r, "품절처리되었습니다");
        });
        // POST {market, itemNo, productId, sstore, estore} -> {ResponseType:"SUCCESS"}: on sale again
        on("resumProduct", req -> {
            JsonObject r = rowOf(req);
            if (r == null) {
                return StandIn.error("전송된 상품이 아닙니다", "E400202");
            }
            r.addProperty("status", "SUCCESS");
            r.addProperty("soldOut", "0");
            return productAnswer(r, "재입고처리되었습니다");
        });
        // POST {market, itemNo, productId, sstore, estore} -> {status:"SUCCESS"}, or an error when the market no
        // longer holds the product (the app then deletes it from the list)
        on("setMarketSync", req -> {
            JsonObject r = rowOf(req);
            if (r == null || "0".equals(str(r, "onMarket"))) {
                return StandIn.error("마켓에 등록된 상품이 없습니다", "E400203");
            }
            return StandIn.object("status", "SUCCESS");
        });
        // POST {market, itemNo, productId, sstore, estore, delOther} -> {ResponseType, SUCCESS_MSG, productId, itemNo};
        // delOther "1" takes the product off every market of the account
        on("deleteProduct", req -> {
            JsonObject r = rowOf(req);
            if (r == null) {
                return StandIn.error("전송된 상품이 아닙니다", "E400202");
            }
            String user = req.userId();
            boolean all = "1".equals(req.param("delOther"));
            for (JsonObject o : new ArrayList<>(sent)) {
                if (o == r || all && str(o, "user").equals(user) && str(o, "itemNo").equals(str(r, "itemNo"))) {
                    sent.remove(o);
                    box(user, str(o, "itemNo"), str(o, "market"), "0");
                }
            }
            return productAnswer(r, "삭제되었습니다");
        });
        // POST {market, itemNo, productId, sstore, estore} -> the failed send is dropped from the ERROR list
        on("deleteErrorProduct", req -> {
            JsonObject r = rowOf(req);
            if (r == null || !str(r, "status").equals("ERROR")) {
                return StandIn.error("전송실패 상품이 아닙니다", "E400204");
            }
            sent.remove(r);
            return productAnswer(r, "삭제되었습니다");
        });
        // POST {market, sstore, estore} -> {status:"SUCCESS"}: the list of that market and shop is emptied
        on("setMarketDelete", req -> {
            String user = req.userId(), market = req.param("market", "");
            String store = TemplateRoutes.storeOf(req, market);
            sent.removeIf(r -> str(r, "user").equals(user) && str(r, "market").equals(market) && str(r, "store").equals(store));
            return StandIn.object("status", "SUCCESS");
        });
        // POST (no params) -> {result:"SUCCESS"}: Coupang's auto-generated options are off for the account
        on("cpOptout", req -> {
            cpOptout.add(req.userId());
            return StandIn.object("result", "SUCCESS");
        });
        // GET {market, itemNo} -> top-level array [{sendDate, status, error, errDetail}], newest first
        on("getSendLog", req -> {
            String user = req.userId();
            JsonArray out = new JsonArray();
            for (int i = logs.size() - 1; i >= 0; i--) {
                JsonObject l = logs.get(i);
                if (str(l, "user").equals(user) && str(l, "market").equals(req.param("market", ""))
                        && str(l, "itemNo").equals(req.param("itemNo", ""))) {
                    JsonObject o = l.deepCopy();
                    o.remove("user");
                    out.add(o);
                }
            }
            return out;
        });
        // POST {market, productId} -> top-level array of the product's item swaps
        on("setItemChange", req -> {
            String user = req.userId();
            JsonArray out = new JsonArray();
            for (JsonObject c : changes) {
                if (str(c, "dmm_id").equals(user) && str(c, "market").equals(req.param("market", ""))
                        && str(c, "productId").equals(req.param("productId", ""))) {
                    out.add(c);
                }
            }
            return out;
        });
        // POST {market, productId, itemNo, nameUpdate} -> {result:"success", itemNo}: the market product now sells
        // another supplier item, with the item's price, supplier and what the list shows of it (and its name when
        // nameUpdate is "1")
        on("setItemChangeSave", req -> {
            String user = req.userId(), itemNo = req.param("itemNo", "");
            JsonObject r = row(user, req.param("market", ""), "", req.param("productId", ""));
            JsonObject product = product(itemNo);
            if (r == null) {
                return StandIn.error("전송된 상품이 아닙니다", "E400202");
            }
            if (product == null) {
                return StandIn.error("존재하지 않는 상품번호입니다", "E400205");
            }
            JsonObject c = new JsonObject();
            c.addProperty("dmm_id", user);
            c.addProperty("market", str(r, "market"));
            c.addProperty("productId", str(r, "productId"));
            c.addProperty("before_itemNo", str(r, "itemNo"));
            c.addProperty("after_itemNo", itemNo);
            c.addProperty("no", String.valueOf(changes.size() + 1));
            c.addProperty("regDm", StandIn.now());
            changes.add(c);
            r.addProperty("itemNo", itemNo);
            for (String k : new String[]{"supplyPrice", "sellerId", "sellerNick", "fos", "sellerGood", "useOption", "imageUrl"}) {
                r.addProperty(k, str(product, k));
            }
            if ("1".equals(req.param("nameUpdate"))) {
                r.addProperty("itemName", str(product, "itemName"));
            }
            r.addProperty("realPrice", String.valueOf(price(r)));
            JsonObject out = StandIn.object("result", "success");
            out.addProperty("itemNo", itemNo);
            return out;
        });
        // GET {market, sstore, estore, sz, pg} -> {total, data[{subject, cnt, list[{itemNo, productId, itemName,
        // imageUrl, realPrice}]}]}
        on("getSendRepeat", req -> {
            List<Map.Entry<String, List<JsonObject>>> groups = new ArrayList<>(repeats(req).entrySet());
            int sz = req.intParam("sz", 20), pg = req.intParam("pg", 1);
            JsonArray data = new JsonArray();
            for (int i = (pg - 1) * sz; i >= 0 && i < Math.min(groups.size(), pg * sz); i++) {
                JsonObject g = StandIn.object("subject", groups.get(i).getKey());
                g.addProperty("cnt", groups.get(i).getValue().size());
                JsonArray list = new JsonArray();
                for (JsonObject r : groups.get(i).getValue()) {
                    JsonObject o = new JsonObject();
                    for (String k : new String[]{"itemNo", "productId", "itemName", "imageUrl", "realPrice"}) {
                        o.addProperty(k, str(r, k));
                    }
                    list.add(o);
                }
                g.add("list", list);
                data.add(g);
            }
            JsonObject out = new JsonObject();
            out.addProperty("total", groups.size());
            out.add("data", data);
            return out;
        });
        // GET {market, sstore, estore} -> {status:"SUCCESS"}: of each repeated product only the cheapest stays
        on("getRepeatDelete", req -> {
            for (List<JsonObject> group : repeats(req).values()) {
                group.sort((a, b) -> Double.compare(num(a, "realPrice"), num(b, "realPrice")));
                sent.removeAll(group.subList(1, group.size()));
            }
            return StandIn.object("status", "SUCCESS");
        });
    }
}
