/*
 * Stand-in for the backend's curation calls (monthly curation page, Best100 keywords, PALLBOARD100, weekly Best100,
 * events, MD keywords and the domeme curation home's lists): the product catalogue and the rankings kept here, seeded
 * from stubs/server/data/curation.json. Rankings carry months ("month": offset from this month) and days ("daysAgo")
 * relative to today, so that the month and week the app asks for find them. Also the image host cdn.shop.example that
 * the rows point at: a small solid picture per path. Part of the backend stand-in (StandIn.java).
 */
package standin;

import static standin.StandIn.array;
import static standin.StandIn.page;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.time.LocalDate;
import java.time.YearMonth;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

public final class CurationRoutes implements StandIn.Routes {

    public final Map<String, JsonObject> products;
    private final JsonObject data;

    public CurationRoutes() {
        data = StandIn.data("curation.json").getAsJsonObject();
        products = StandIn.byKey(data.getAsJsonArray("products"), "itemNo");
    }

    /** A product row in the shape the lists read (every optional field present, not yet on any market). */
    public static JsonObject row(JsonObject p) {
        JsonObject o = new JsonObject();
        for (String k : new String[]{"itemNo", "itemName", "keywords", "price", "categoryCode", "sellerId", "sellerNick",
                "fastDeli", "fos", "sellerGood", "qty", "model", "manufacturer", "detailSize", "detailWeight", "deliInfo"}) {
            o.addProperty(k, p.has(k) ? p.get(k).getAsString() : "");
        }
        o.addProperty("imageUrl", "https://cdn.shop.example/img/" + p.get("itemNo").getAsString() + ".jpg");
        o.addProperty("supplyPrice", o.get("price").getAsString());
        o.addProperty("category", o.get("categoryCode").getAsString());
        for (String m : ProductRoutes.MARKETS) {
            o.addProperty(m + "ProductId", "0");
        }
        o.addProperty("priceCompare", "0");
        o.addProperty("myBox", "0");
        o.addProperty("useSelectOpt", "0");
        o.addProperty("useOption", "0");
        return o;
    }

    private JsonObject row(String itemNo) {
        return row(products.get(itemNo));
    }

    private static String month(int offset) {
        return YearMonth.now().plusMonths(offset).toString();
    }

    /** Rows of a market ("all" = every market, summed per key) ordered by the given count, highest first. */
    private static List<JsonObject> ranked(List<JsonObject> rows, String market, String key, String count) {
        Map<String, JsonObject> merged = new LinkedHashMap<>();
        for (JsonObject r : rows) {
            if (!market.equals("all") && !r.get("market").getAsString().equals(market)) {
                continue;
            }
            JsonObject m = merged.get(r.get(key).getAsString());
            if (m == null) {
                merged.put(r.get(key).getAsString(), r.deepCopy());
            } else {
                m.addProperty(count, m.get(count).getAsLong() + r.get(count).getAsLong());
            }
        }
        List<JsonObject> out = new ArrayList<>(merged.values());
        out.sort(Comparator.comparingLong((JsonObject r) -> r.get(count).getAsLong()).reversed());
        return out;
    }

    private JsonObject rankRow(JsonObject r) {
        JsonObject o = row(r.get("itemNo").getAsString());
        o.addProperty("rankStatus", r.get("rankStatus").getAsString());
        o.addProperty("rankCnt", r.get("rankCnt").getAsString());
        return o;
    }

    /** An 8x8 PNG of one colour taken from the path, so that different pictures look different. */
    static byte[] picture(String path) throws IOException {
        BufferedImage img = new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB);
        for (int i = 0; i < 64; i++) {
            img.setRGB(i % 8, i / 8, 0x404040 | path.hashCode() & 0xbfbfbf);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    @Override
    public void register(StandIn s) {
        // GET https://cdn.shop.example/<folder>/<name> -> image/png
        for (String folder : new String[]{"img", "item", "tempimg", "event", "banner", "ad", "njob"}) {
            s.on("cdn.shop.example", folder, req -> picture(req.path));
        }
        // GET {market (all|ss|..), dateReg yyyy-MM, limit, pg} -> [{itemNo, itemName, kwd, cnt, list[product]}]
        s.on("getBest100", req -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject r : StandIn.objects(data.getAsJsonArray("best100"))) {
                if (month(r.get("month").getAsInt()).equals(req.param("dateReg", ""))) {
                    rows.add(r);
                }
            }
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject r : ranked(rows, req.param("market", "all"), "kwd", "cnt")) {
                JsonObject o = new JsonObject();
                o.addProperty("itemNo", r.getAsJsonArray("items").get(0).getAsString());
                o.addProperty("itemName", r.get("kwd").getAsString());
                o.addProperty("kwd", r.get("kwd").getAsString());
                o.addProperty("cnt", r.get("cnt").getAsString());
                JsonArray items = new JsonArray();
                r.getAsJsonArray("items").forEach(i -> items.add(row(i.getAsString())));
                o.add("list", items);
                out.add(o);
            }
            return array(page(out, req.intParam("pg", 1), req.intParam("limit", 20)));
        });
        // GET {market, type qty|price, limit, pg} -> [product + rankStatus, rankCnt]
        s.on("getPallBoard100", req -> {
            String count = req.param("type", "qty").equals("price") ? "amount" : "qty";
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject r : ranked(StandIn.objects(data.getAsJsonArray("pallBoard")), req.param("market", "ss"), "itemNo", count)) {
                out.add(rankRow(r));
            }
            return array(page(out, req.intParam("pg", 1), req.intParam("limit", 100)));
        });
        // GET {market, sDate, eDate (yyyy-MM-dd), limit, pg} -> sales of that week, as getPallBoard100
        s.on("getWeekBest100", req -> {
            LocalDate from = LocalDate.parse(req.param("sDate", "1970-01-01"));
            LocalDate to = LocalDate.parse(req.param("eDate", "1970-01-01"));
            List<JsonObject> week = new ArrayList<>();
            for (JsonObject r : StandIn.objects(data.getAsJsonArray("weekBest"))) {
                LocalDate day = StandIn.daysAgo(r);
                if (!day.isBefore(from) && !day.isAfter(to)) {
                    week.add(r);
                }
            }
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject r : ranked(week, req.param("market", "all"), "itemNo", "sales")) {
                out.add(rankRow(r));
            }
            return array(page(out, req.intParam("pg", 1), req.intParam("limit", 20)));
        });
        // GET {} -> {subject, kwd[]}
        s.on("getMdKeywd", req -> data.getAsJsonObject("mdKeywd"));
        // GET {main (1 = main events only), sz, pg} -> {total, data[{no, tags, subject, imageUrl, addtime, list[product]}]}
        s.on("getEvent", req -> {
            List<JsonObject> events = new ArrayList<>();
            for (JsonObject e : StandIn.objects(data.getAsJsonArray("events"))) {
                if (!req.param("main", "").equals("1") || e.get("main").getAsString().equals("1")) {
                    JsonObject o = new JsonObject();
                    for (String k : new String[]{"no", "tags", "subject", "addtime"}) {
                        o.add(k, e.get(k));
                    }
                    o.addProperty("imageUrl", "https://cdn.shop.example/event/" + e.get("no").getAsString() + ".png");
                    JsonArray items = new JsonArray();
                    e.getAsJsonArray("items").forEach(i -> items.add(row(i.getAsString())));
                    o.add("list", items);
                    events.add(o);
                }
            }
            events.sort(Comparator.comparing((JsonObject e) -> e.get("addtime").getAsString()).reversed());
            return StandIn.paged(events, req.intParam("pg", 1), req.intParam("sz", 10));
        });
        // GET {no, pg, sz} -> {total, data[product]} (the products of one event)
        s.on("getEventList", req -> {
            List<JsonObject> items = new ArrayList<>();
            for (JsonObject e : StandIn.objects(data.getAsJsonArray("events"))) {
                if (e.get("no").getAsString().equals(req.param("no", ""))) {
                    e.getAsJsonArray("items").forEach(i -> items.add(row(i.getAsString())));
                }
            }
            return StandIn.paged(items, req.intParam("pg", 1), req.intParam("sz", 20));
        });
        // GET {} -> {whatItemBanner[{itemNo, imageUrl}], eventBanner[{no, subject, imageUrl}], centerBanner{imageUrl, url}}
        s.on("getSearchDomemeMain", req -> {
            JsonArray what = new JsonArray();
            for (JsonObject p : products.values()) {
                if (p.has("whatItem")) {
                    JsonObject r = row(p);
                    JsonObject o = new JsonObject();
                    o.add("itemNo", r.get("itemNo"));
                    o.add("imageUrl", r.get("imageUrl"));
                    what.add(o);
                }
            }
            JsonArray banners = new JsonArray();
            for (JsonObject e : StandIn.objects(data.getAsJsonArray("events"))) {
                JsonObject o = new JsonObject();
                o.add("no", e.get("no"));
                o.add("subject", e.get("subject"));
                o.addProperty("imageUrl", "https://cdn.shop.example/event/" + e.get("no").getAsString() + ".png");
                banners.add(o);
            }
            JsonObject out = new JsonObject();
            out.add("whatItemBanner", what);
            out.add("eventBanner", banners);
            out.add("centerBanner", data.get("centerBanner"));
            return out;
        });
        // GET {sz, pg} -> {total, data[product]} cheapest first
        s.on("getLowerProduct", req -> {
            List<JsonObject> all = new ArrayList<>();
            products.values().stream().sorted(Comparator.comparingLong(p -> Long.parseLong(p.get("price").getAsString())))
                    .forEach(p -> all.add(row(p)));
            return StandIn.paged(all, req.intParam("pg", 1), req.intParam("sz", 20));
        });
        // GET {sz} -> [product] newest first
        s.on("getNewProduct", req -> {
            List<JsonObject> all = new ArrayList<>();
            products.values().stream().sorted(Comparator.comparing((JsonObject p) -> p.get("regDate").getAsString()).reversed())
                    .forEach(p -> all.add(row(p)));
            return array(page(all, 1, req.intParam("sz", 100)));
        });
        // GET {cate (all|01..06: first two digits of categoryCode), sz} -> [product] most viewed first
        s.on("getRenqiProduct", req -> {
            String cate = req.param("cate", "all");
            List<JsonObject> all = new ArrayList<>();
            products.values().stream()
                    .filter(p -> cate.equals("all") || p.get("categoryCode").getAsString().startsWith(cate))
                    .sorted(Comparator.comparingInt((JsonObject p) -> p.get("hits").getAsInt()).reversed())
                    .forEach(p -> all.add(row(p)));
            return array(page(all, 1, req.intParam("sz", 10)));
        });
    }
}
