/*
 * Stand-in for the backend's main-screen calls (MainActivity, MainFragment and the home batch jobs): the event
 * banner and version check, the home summary (indexSpeedGo, indexOrderStatus, indexOrderTotal), market inquiry and
 * new-order collection, shipment updates, IP-report counts, and the product lists the home jobs work through
 * (getMainNoOrder, getMainSoldout, getMainReinven, getMainPrice), read from the send lists of SendRoutes. Orders come
 * from OrderRoutes, inquiries from InquiryRoutes. Seeded from stubs/server/data/home.json. Part of the backend
 * stand-in (StandIn.java).
 */
package standin;

import static standin.StandIn.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

public final class HomeRoutes implements StandIn.Routes {

    public static final String[] MARKETS = {"ss", "cp", "es", "lo", "wmp", "iac", "gmkt", "itp"};

    /** {android_ver, weihu}: weihu "1" = the server is under maintenance. */
    public final JsonObject version;
    /** The event banner of the main screen: {results, img_url, and_link, link_type, subject}. */
    public final JsonObject banner;
    public final JsonArray drawerBanners, notices, ipReports;
    public final JsonObject weekBest;
    private StandIn s;

    public HomeRoutes() {
        JsonObject d = StandIn.data("home.json").getAsJsonObject();
        version = d.getAsJsonObject("version");
        banner = d.getAsJsonObject("banner");
        drawerBanners = d.getAsJsonArray("drawerBanners");
        notices = d.getAsJsonArray("notices");
        weekBest = d.getAsJsonObject("weekBest");
        ipReports = d.getAsJsonArray("ipReports");
    }

    /** Days of the no-order period: dmType 1 = a week, 2 = a month, 3 = three months, 4 = six months. */
    static int days(String dmType) {
        switch (dmType) {
            case "2": return 30;
            case "3": return 90;
            case "4": return 180;
            default: return 7;
        }
    }

    /**
     * The send-list rows a home job works through for one market of the supplier account asked about: the send
     * lists belong to the login account's active supplier account, so other accounts have none.
     */
    private List<JsonObject> rows(StandIn.Req req, String kind) {
        List<JsonObject> out = new ArrayList<>();
        JsonObject account = req.me();
        JsonObject partner = s.area(PartnerRoutes.class).partnerOf(req);
        if (partner == null || partner != s.area(PartnerRoutes.class).active(account)) {
            return out;
        }
        String user = account.get("use_id").getAsString(), market = req.param("market", "");
        String since = LocalDate.now().minusDays(days(req.param("dmType", "1"))).toString();
        for (JsonObject r : s.area(SendRoutes.class).sent()) {
            if (!str(r, "user").equals(user) || !str(r, "market").equals(market)) {
                continue;
            }
            String status = str(r, "status");
            JsonObject p = s.area(ProductRoutes.class).find(str(r, "itemNo"));
            boolean inStock = p != null && StandIn.num(str(p, "qty")) > 0;
            boolean hit;
            switch (kind) {
                case "noOrder": // on sale since before the period and never ordered
                    hit = status.equals("SUCCESS") && str(r, "ordered").equals("0") && str(r, "sendDate").compareTo(since) < 0;
                    break;
                case "soldout": // on sale on the market, out of stock at the supplier
                    hit = !status.equals("SOLDOUT") && !status.equals("ERROR") && p != null && !inStock;
                    break;
                case "reinven": // sold out on the market, the supplier has it in stock again
                    hit = status.equals("SOLDOUT") && inStock;
                    break;
                default: // "price": the supplier price changed since the send
                    hit = status.equals("PRICE");
            }
            if (hit) {
                out.add(r);
            }
        }
        return out;
    }

    /** GET {market, pg, sz[, dmType]} -> {total, data[{itemNo, productId, templateNo, sstore, estore}]} (data null past the end). */
    private JsonObject page(StandIn.Req req, String kind) {
        List<JsonObject> hits = rows(req, kind);
        int sz = Math.max(1, req.intParam("sz", 10)), pg = req.intParam("pg", 1);
        JsonArray data = new JsonArray();
        for (int i = (pg - 1) * sz; i >= 0 && i < Math.min(hits.size(), pg * sz); i++) {
            JsonObject r = hits.get(i);
            JsonObject o = new JsonObject();
            o.addProperty("itemNo", str(r, "itemNo"));
            o.addProperty("productId", str(r, "productId"));
            o.addProperty("templateNo", str(r, "templateNo"));
            o.addProperty("sstore", str(r, "market").equals("ss") ? str(r, "store") : "");
            o.addProperty("estore", str(r, "market").equals("es") ? str(r, "store") : "");
            data.add(o);
        }
        JsonObject out = new JsonObject();
        out.addProperty("total", hits.size());
        if (data.size() > 0) {
            out.add("data", data);
        } else {
            out.add("data", null);
        }
        return out;
    }

    /** The orders of the login account (OrderRoutes' rows: market, store, daysAgo, dmm_status, marketPrice, ...). */
    private List<JsonObject> orders(JsonObject account) {
        return s.area(OrderRoutes.class).orders(account);
    }

    /** The market inquiries collected for the login account and not answered yet. */
    private List<JsonObject> inquiries(JsonObject account) {
        return s.area(InquiryRoutes.class).unanswered(account);
    }

    /** Whether the request is about the login account's active supplier account (orders and lists belong to it). */
    private boolean forActive(StandIn.Req req) {
        JsonObject p = s.area(PartnerRoutes.class).partnerOf(req);
        return p != null && p == s.area(PartnerRoutes.class).active(req.me());
    }

    private static String store(StandIn.Req req, String market) {
        return req.param(market.equals("es") ? "estore" : "sstore", "0");
    }

    /** Orders of the period startDate..endDate (yyyy-MM-dd) of the account, of one supplier account when given. */
    private List<JsonObject> ordersIn(StandIn.Req req, JsonObject partner) {
        JsonObject account = req.me();
        JsonObject active = s.area(PartnerRoutes.class).active(account);
        LocalDate from = LocalDate.parse(req.param("startDate", LocalDate.now().minusDays(7).toString()));
        LocalDate to = LocalDate.parse(req.param("endDate", LocalDate.now().toString()));
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : orders(account)) {
            LocalDate day = StandIn.daysAgo(o);
            String pnr = o.has("pnr_id") ? str(o, "pnr_id") : active == null ? "" : str(active, "pnr_id");
            if (!day.isBefore(from) && !day.isAfter(to) && (partner == null || pnr.equals(str(partner, "pnr_id")))) {
                out.add(o);
            }
        }
        return out;
    }

    private static long sum(List<JsonObject> orders, String market) {
        long total = 0;
        for (JsonObject o : orders) {
            if (market == null || str(o, "market").equals(market)) {
                total += Math.round(StandIn.num(str(o, "marketPrice")) * Math.max(1, StandIn.num(str(o, "Quantity"))));
            }
        }
        return total;
    }

    private JsonObject shipments(StandIn.Req req, boolean count) {
        String market = req.param("market", "");
        int[] c = forActive(req) ? s.area(OrderRoutes.class).updateShipments(req.me(), market, store(req, market))
                : new int[4];
        JsonObject out = new JsonObject();
        out.addProperty(market, count ? String.valueOf(c[0] + c[1] + c[2] + c[3])
                : "준비중 " + c[0] + " / 배송중 " + c[1] + " / 배송완료 " + c[2] + " / 종료 " + c[3]);
        return out;
    }

    @Override
    public void register(StandIn s) {
        this.s = s;
        // GET -> {android_ver, weihu}
        s.on("getVersion", req -> version);
        // GET {category} -> {results, img_url, and_link, link_type, subject}
        s.on("getBanner", req -> banner);
        // GET -> {ss, cp, es, lo, wmp, iac, gmkt, itp}: products of the account on each market reported for
        // infringing intellectual property
        s.on("getMarketRelated", req -> {
            String user = req.userId();
            JsonObject out = new JsonObject();
            for (String m : MARKETS) {
                int n = 0;
                for (JsonElement e : ipReports) {
                    JsonObject ip = e.getAsJsonObject();
                    for (JsonObject r : s.area(SendRoutes.class).sent()) {
                        if (str(ip, "market").equals(m) && str(r, "market").equals(m) && str(r, "user").equals(user)
                                && str(r, "itemNo").equals(str(ip, "itemNo")) && !str(r, "status").equals("ERROR")) {
                            n++;
                        }
                    }
                }
                out.addProperty(m, String.valueOf(n));
            }
            return out;
        });
        // POST {startDate, endDate} -> the home summary of the active supplier account
        s.on("indexSpeedGo", req -> {
            JsonObject account = req.me();
            List<JsonObject> orders = ordersIn(req, s.area(PartnerRoutes.class).active(account));
            JsonObject out = new JsonObject();
            out.add("statusIndex", new JsonObject());
            JsonArray img = new JsonArray(), url = new JsonArray();
            for (JsonElement e : drawerBanners) {
                img.add(e.getAsJsonObject().get("img"));
                url.add(e.getAsJsonObject().get("link"));
            }
            out.add("bannerImg", img);
            out.add("bannerImgUrl", url);
            JsonObject ct = new JsonObject(), price = new JsonObject();
            for (String m : MARKETS) {
                int n = 0;
                for (JsonObject o : orders) {
                    n += str(o, "market").equals(m) ? 1 : 0;
                }
                ct.addProperty(m, String.valueOf(n));
                price.addProperty(m, String.valueOf(sum(orders, m)));
            }
            out.add("ctALL", ct);
            out.add("orderPirceArr", price);
            // the home opens each listed inquiry as a SmartStore one, so it lists SmartStore's unanswered inquiries
            JsonArray inquiryArr = new JsonArray();
            for (JsonObject q : inquiries(account)) {
                if (!str(q, "market").equals("ss")) {
                    continue;
                }
                JsonObject o = new JsonObject();
                o.addProperty("QuestionAnswerId", str(q, "inquiryId"));
                o.addProperty("Question", str(q, "title"));
                o.addProperty("questionDate", str(q, "date"));
                inquiryArr.add(o);
            }
            out.add("inquiryArr", inquiryArr);
            out.add("noticeArr", notices);
            out.add("weekBestArr", weekBest);
            return out;
        });
        // POST {startDate, endDate} -> {indexOrderStatus[{new, payend, shipready, shiping, shipend, pnr_type, pnr_id,
        // sale_count, sale_price}]}: one row per supplier account of the login account
        s.on("indexOrderStatus", req -> {
            JsonArray rows = new JsonArray();
            for (JsonObject p : s.area(PartnerRoutes.class).of(req.me())) {
                List<JsonObject> orders = ordersIn(req, p);
                JsonObject row = new JsonObject();
                for (String st : new String[]{"new", "payend", "shipready", "shiping", "shipend"}) {
                    int n = 0;
                    for (JsonObject o : orders) {
                        n += str(o, "dmm_status").equals(st) ? 1 : 0;
                    }
                    row.addProperty(st, String.valueOf(n));
                }
                row.add("pnr_type", p.get("pnr_type"));
                row.add("pnr_id", p.get("pnr_id"));
                row.addProperty("sale_count", String.valueOf(orders.size()));
                row.addProperty("sale_price", String.valueOf(sum(orders, null)));
                rows.add(row);
            }
            JsonObject out = new JsonObject();
            out.add("indexOrderStatus", rows);
            return out;
        });
        // POST {startDate, endDate, appPnrType, appPnrId} -> {selCount, selPirce} of that supplier account
        s.on("indexOrderTotal", req -> {
            JsonObject p = s.area(PartnerRoutes.class).partnerOf(req);
            List<JsonObject> orders = p == null ? new ArrayList<>() : ordersIn(req, p);
            JsonObject out = new JsonObject();
            out.addProperty("selCount", String.valueOf(orders.size()));
            out.addProperty("selPirce", String.valueOf(sum(orders, null)));
            return out;
        });
        // POST {market, sstore|estore[, appPnrType, appPnrId]} -> {<market>: "<orders collected>"}
        s.on("setNewOrder", req -> {
            String market = req.param("market", "");
            String got = forActive(req) ? s.area(OrderRoutes.class).collectNew(req.me(), market, store(req, market)) : "0";
            JsonObject out = new JsonObject();
            out.addProperty(market, got.replaceAll("[^0-9]", ""));
            return out;
        });
        // POST {market, sstore|estore[, appPnrType, appPnrId]} -> {<market>: "준비중 a / 배송중 b / 배송완료 c / 종료 d"}: the
        // orders moved one shipping step on, by the state reached; on the host of the home's shipment job, which reads
        // a number, {<market>: "<orders moved>"}
        s.on("setUpdateShipments", req -> shipments(req, false));
        s.on("api.shop.example", "setUpdateShipments", req -> shipments(req, true));
        // POST -> {<market>: text} for each market switched on for the active supplier account (others absent)
        s.on("setNewInquiry", req -> {
            JsonObject account = req.me();
            JsonObject config = s.area(PartnerRoutes.class).config(s.area(PartnerRoutes.class).active(account), false);
            JsonObject out = new JsonObject();
            for (String m : MARKETS) {
                if (str(config, m + "Switch").equals("1")) {
                    int n = 0;
                    for (JsonObject q : inquiries(account)) {
                        n += str(q, "market").equals(m) ? 1 : 0;
                    }
                    out.addProperty(m, "미답변문의 " + n + "건");
                }
            }
            return out;
        });
        s.on("getMainNoOrder", req -> page(req, "noOrder"));
        s.on("getMainSoldout", req -> page(req, "soldout"));
        s.on("getMainReinven", req -> page(req, "reinven"));
        s.on("getMainPrice", req -> page(req, "price"));
    }
}
