/*
 * Stand-in for the backend's wholesale catalogue calls: product search (getSearchProduct), keyword analysis
 * (getAnalyzeKwd, from the figures each product carries), product detail (getProductView, also of the curation
 * lists' and partner homes' products), similar products (getRecSearch), the category tree (getCategory,
 * getCategoryName, getMarketCategory), a product's automatic market category (getCategoryseller, setCategoryseller)
 * and the IP-infringement notices (getRelatedList). Seeded from stubs/server/data/products.json.
 * Part of the backend stand-in (StandIn.java).
 */
package standin;

import static standin.StandIn.num;
import static standin.StandIn.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.Predicate;

/**
 * Serves catalogue calls from the products, IP notices, sellers and category names loaded once
 * from products.json, giving each product a generated imageUrl at load time. view with a non-null
 * account needs register to have run first, since it reaches the My Box area through the StandIn
 * that register stores. view deep-copies a product, drops its hits and analyze figures, and adds
 * its seller's fields and the account's My Box market ids. Product search keeps only the products
 * that pass every predicate in a chain, then sorts and pages their view rows, while keyword
 * analysis sums, or weights by hits, the analyze figures of each matching product. Category codes
 * are two-digit levels joined by underscores, with trailing _00 levels empty; under, parentOf and
 * categoryPath walk that tree by string matching, and automatic categories are kept in memory per
 * login id and itemNo.
 */
public final class ProductRoutes implements StandIn.Routes {

    public static final String[] MARKETS = {"ss", "cp", "es", "ssg", "lo", "wmp", "iac", "gmkt", "itp"};

    /** The catalogue (itemNo, itemName, keywords, price, category, sellerId, qty ("0" = sold out), ...). */
    public final List<JsonObject> products = new ArrayList<>();
    /** IP-infringement notices {no, iprNo, iprCategory, dateRcv, itemNo, title, status}. */
    public final List<JsonObject> related = new ArrayList<>();
    final JsonObject sellers;
    /** Category code ("04_01_01_00_00") -> name. */
    final Map<String, String> categories = new LinkedHashMap<>();
    /** Automatic market category per login id + "/" + itemNo. */
    public final Map<String, JsonObject> autoCategory = new HashMap<>();
    private StandIn s;

    public ProductRoutes() {
        JsonObject d = StandIn.data("products.json").getAsJsonObject();
        for (JsonElement e : d.getAsJsonArray("products")) {
            JsonObject p = e.getAsJsonObject();
            p.addProperty("imageUrl", "https://cdn.shop.example/img/" + p.get("itemNo").getAsString() + ".jpg");
            products.add(p);
        }
        d.getAsJsonArray("related").forEach(e -> related.add(e.getAsJsonObject()));
        d.getAsJsonObject("categories").entrySet().forEach(e -> categories.put(e.getKey(), e.getValue().getAsString()));
        sellers = d.getAsJsonObject("sellers");
    }

    public JsonObject find(String itemNo) {
        for (JsonObject p : products) {
            if (p.get("itemNo").getAsString().equals(itemNo)) {
                return p;
            }
        }
        return null;
    }

    /** A product (catalogue or list row) as the app reads it, with the seller's data and the account's My Box / market ids. */
    public JsonObject view(JsonObject p, JsonObject account) {
        JsonObject o = p.deepCopy();
        o.remove("hits");
        o.remove("analyze");
        JsonObject seller = sellers.has(str(p, "sellerId")) ? sellers.getAsJsonObject(str(p, "sellerId")) : new JsonObject();
        for (String k : seller.keySet()) {
            o.add(k, seller.get(k));
        }
        o.addProperty("supplyPrice", str(p, "price"));
        o.addProperty("categoryCode", str(p, "category"));
        o.addProperty("useSelectOpt", p.has("selectOpt") ? "1" : "0");
        o.addProperty("useOption", p.has("selectOpt") ? "1" : "0");
        JsonObject box = account == null ? null : s.area(MyboxRoutes.class).find(account.get("use_id").getAsString(), str(p, "itemNo"));
        o.addProperty("myBox", box == null ? "0" : "1");
        for (String m : MARKETS) {
            o.addProperty(m + "ProductId", box == null ? "0" : str(box, m + "ProductId"));
        }
        return o;
    }

    /** Is the date (or date-time) v within [from, to] (days, either end may be empty)? */
    static boolean between(String v, String from, String to) {
        return (from.isEmpty() || v.compareTo(from) >= 0) && (to.isEmpty() || v.substring(0, Math.min(v.length(), to.length())).compareTo(to) <= 0);
    }

    /** Does a category code lie under the given one ("04_00_00_00_00" holds "04_01_02_00_00"; "" holds all)? */
    static boolean under(String code, String parent) {
        return parent.isEmpty() || code.startsWith(parent.replaceAll("(_00)+$", ""));
    }

    static String parentOf(String code) {
        return code.replaceFirst("_(?!00)\\d\\d((_00)*)$", "_00$1");
    }

    JsonObject categoryRow(String code) {
        JsonObject c = new JsonObject();
        c.addProperty("no", code.replace("_", ""));
        c.addProperty("id", code);
        c.addProperty("depth", String.valueOf(code.replaceAll("(_00)+$", "").split("_").length));
        c.addProperty("ca_name", categories.get(code));
        c.addProperty("seId", "se" + code.replace("_", ""));
        return c;
    }

    /** A category found by name: its row, the full path as ca_name, and the code of each level as category{ca1..ca5}. */
    JsonObject categoryPath(String code, String idPrefix) {
        JsonObject c = categoryRow(code);
        List<String> path = new ArrayList<>();
        for (String k = code; categories.containsKey(k); k = parentOf(k)) {
            path.add(0, k);
            if (k.equals(parentOf(k))) {
                break;
            }
        }
        List<String> names = new ArrayList<>();
        JsonObject ca = new JsonObject();
        for (int i = 0; i < 5; i++) {
            ca.addProperty("ca" + (i + 1), i < path.size() ? path.get(i) : "");
            if (i < path.size()) {
                names.add(categories.get(path.get(i)));
            }
        }
        c.addProperty("ca_id", idPrefix + code.replace("_", ""));
        c.addProperty("ca_name", String.join(" > ", names));
        c.add("category", ca);
        return c;
    }

    JsonArray categoriesNamed(String text, String idPrefix) {
        JsonArray out = new JsonArray();
        for (String code : categories.keySet()) {
            if (!text.isEmpty() && categories.get(code).contains(text)) {
                out.add(categoryPath(code, idPrefix));
            }
        }
        return out;
    }

    @Override
    public void register(StandIn s) {
        this.s = s;
        // GET {fos(1 domestic/2 overseas),itemName|itemNo|sellerId,dateRegStart/End,category,priceStart/End,sellerGood,
        // priceCompare,useSelectOpt,sellerRank,tax,deliPay,deliFee,deliOut1-3,madeInKorea,adult,outCategory1/2,minimum,
        // orderby(da/rq/aa/ad),sort,pg,sz} -> {total,sort,data[view]}
        s.on("getSearchProduct", req -> {
            JsonObject account = req.me();
            String fos = req.param("fos", ""), name = req.param("itemName", "");
            List<Predicate<JsonObject>> rules = new ArrayList<>();
            rules.add(p -> fos.isEmpty() || str(p, "fos").equals(fos.equals("2") ? "1" : "0"));
            rules.add(p -> name.isEmpty() || str(p, "itemName").contains(name) || str(p, "keywords").contains(name));
            rules.add(p -> req.param("itemNo", "").isEmpty() || str(p, "itemNo").equals(req.param("itemNo")));
            rules.add(p -> req.param("sellerId", "").isEmpty() || str(p, "sellerId").equals(req.param("sellerId")));
            rules.add(p -> between(str(p, "regDate"), req.param("dateRegStart", ""), req.param("dateRegEnd", "")));
            rules.add(p -> under(str(p, "category"), req.param("category", "")));
            rules.add(p -> req.param("priceStart", "").isEmpty() || num(str(p, "price")) >= num(req.param("priceStart")));
            rules.add(p -> req.param("priceEnd", "").isEmpty() || num(str(p, "price")) <= num(req.param("priceEnd")));
            for (String flag : new String[]{"sellerGood", "priceCompare"}) {
                rules.add(p -> !req.param(flag, "").equals("1") || str(p, flag).equals("1"));
            }
            rules.add(p -> !req.param("useSelectOpt", "").equals("1") || p.has("selectOpt"));
            // the form's supplier grade "N등급이상" (5 the best), tax type (1 과세, 2 면세, 3 영세), free (1) or paid (2)
            // delivery, the delivery fee's upper bound, made in Korea, no 판매준수가 (minimum sale price)
            rules.add(p -> num(str(sellers.getAsJsonObject(str(p, "sellerId")), "sellerRank")) >= num(req.param("sellerRank", "0")));
            rules.add(p -> req.param("tax", "").isEmpty() || str(p, "tax").equals(req.param("tax")));
            rules.add(p -> req.param("deliPay", "").isEmpty() || req.param("deliPay").equals(num(str(p, "deliFee")) == 0 ? "1" : "2"));
            rules.add(p -> req.param("deliFee", "").isEmpty() || num(str(p, "deliFee")) <= num(req.param("deliFee")));
            rules.add(p -> !req.param("madeInKorea", "").equals("1") || str(p, "country").equals("대한민국"));
            rules.add(p -> !req.param("minimum", "").equals("1") || num(str(p, "price_minimum")) == 0);
            // switches that leave out the products so marked: 수량별비례, 구간별배송료추가, 착불 delivery, 성인용품,
            // the two left-out categories (의료기기, 건강기능식품, as the automation's otherBadCate1/2 name them)
            String[][] outs = {{"deliOut1", "deliQty"}, {"deliOut2", "deliZone"}, {"deliOut3", "deliCod"}, {"adult", "adult"},
                    {"outCategory1", "medical"}, {"outCategory2", "healthFood"}};
            for (String[] out : outs) {
                rules.add(p -> !req.param(out[0], "").equals("1") || !str(p, out[1]).equals("1"));
            }
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject p : products) {
                if (rules.stream().allMatch(r -> r.test(p))) {
                    rows.add(p);
                }
            }
            String order = req.param("orderby", "da");
            rows.sort(order.equals("aa") ? Comparator.comparingDouble(p -> num(str(p, "price")))
                    : order.equals("ad") ? Comparator.comparingDouble(p -> -num(str(p, "price")))
                    : order.equals("rq") ? Comparator.comparingInt(p -> -p.get("hits").getAsInt())
                    : Comparator.comparing((JsonObject p) -> str(p, "regDate")).reversed());
            List<JsonObject> views = new ArrayList<>();
            rows.forEach(p -> views.add(view(p, account)));
            JsonObject out = req.paged(views, 20);
            out.addProperty("sort", order + ":" + req.intParam("pg", 1));
            return out;
        });
        // GET {kwd} -> AnalyzeBean: from the catalogue products matching the keyword, each with its own figures
        // ("analyze"): counts and prices summed, shares weighted by the products' hits, search trends summed (the high
        // and low months and the last change read from them), rankings and ad bids listed together
        s.on("getAnalyzeKwd", req -> {
            String kwd = req.param("kwd", "");
            List<JsonObject> hits = new ArrayList<>();
            for (JsonObject p : products) {
                if (!kwd.isEmpty() && (str(p, "itemName").contains(kwd) || str(p, "keywords").contains(kwd))) {
                    hits.add(p);
                }
            }
            JsonObject out = new JsonObject();
            int searches = 0;
            double sum = 0, top = 0, device = 0, gender = 0, bids = 0, bidTop = 0;
            Map<String, Double> age = new TreeMap<>();
            Map<String, Integer> trend = new TreeMap<>();
            JsonArray rel = new JsonArray();
            String[] ranks = {"rankMenu", "rankMainText", "rankBid"};
            for (String r : ranks) {
                out.add(r, new JsonArray());
            }
            for (JsonObject p : hits) {
                int w = p.get("hits").getAsInt();
                searches += w * 10;
                sum += num(str(p, "price"));
                top = Math.max(top, num(str(p, "price")));
                for (String k : str(p, "keywords").split(",")) {
                    if (!k.equals(kwd) && !rel.contains(new JsonPrimitive(k))) {
                        rel.add(k);
                    }
                }
                JsonObject a = p.getAsJsonObject("analyze");
                device += a.get("device").getAsDouble() * w;
                gender += a.get("gender").getAsDouble() * w;
                a.getAsJsonObject("age").entrySet().forEach(e -> age.merge(e.getKey(), e.getValue().getAsDouble() * w,
                        Double::sum));
                a.getAsJsonObject("trend").entrySet().forEach(e -> trend.merge(e.getKey(), e.getValue().getAsInt(),
                        Integer::sum));
                for (String r : ranks) {
                    a.getAsJsonArray(r).forEach(e -> out.getAsJsonArray(r).add(e));
                }
                for (JsonElement e : a.getAsJsonArray("rankBid")) { // "slot / bid"
                    double bid = num(e.getAsString().replaceAll(".*/", "").trim());
                    bids += bid;
                    bidTop = Math.max(bidTop, bid);
                }
            }
            double weight = Math.max(1, searches / 10.0);
            JsonObject clk = new JsonObject();
            clk.addProperty("device", Math.round(device / weight));
            clk.addProperty("gender", Math.round(gender / weight));
            JsonArray ages = new JsonArray();
            age.forEach((code, share) -> {
                JsonObject o = new JsonObject();
                o.addProperty("code", code);
                o.addProperty("ratio", Math.round(share / weight * 10) / 10.0);
                ages.add(o);
            });
            clk.add("age", ages);
            out.add("clkCnt", clk);
            JsonObject trends = new JsonObject();
            trends.add("keys", StandIn.GSON.toJsonTree(new ArrayList<>(trend.keySet())));
            trends.add("values", StandIn.GSON.toJsonTree(trend.values().stream().map(String::valueOf).toArray()));
            out.add("searchTrend", trends);
            List<String> months = new ArrayList<>(trend.keySet());
            int n = months.size();
            String desc = "";
            if (n >= 2) {
                int last = trend.get(months.get(n - 1)), before = trend.get(months.get(n - 2));
                desc = months.get(n - 1) + " 검색량 전월 대비 " + Math.round((last - before) * 100.0 / before) + "%";
            }
            out.addProperty("searchTrendDesc", desc);
            out.addProperty("imageUrl", hits.isEmpty() ? "" : str(hits.get(0), "imageUrl"));
            JsonObject eval = new JsonObject();
            eval.addProperty("searchCnt", String.valueOf(searches));
            eval.addProperty("prodCnt", String.valueOf(hits.size()));
            eval.addProperty("comp", searches == 0 ? 0 : hits.size() * 1000.0 / searches);
            eval.addProperty("realCompCnt", String.valueOf(hits.size()));
            out.add("evalKeyword", eval);
            JsonObject price = new JsonObject();
            price.addProperty("prodAvg", String.valueOf(hits.isEmpty() ? 0 : Math.round(sum / hits.size())));
            price.addProperty("prodAvgTop", String.valueOf(Math.round(top)));
            int slots = Math.max(1, out.getAsJsonArray("rankBid").size());
            price.addProperty("bid", String.valueOf(Math.round(bids / slots)));
            price.addProperty("bidTop", String.valueOf(Math.round(bidTop)));
            out.add("evalPrice", price);
            JsonObject size = new JsonObject();
            size.addProperty("purchaseSum", String.valueOf(searches / 20));
            size.addProperty("totPurchaseAmt", String.valueOf(Math.round(sum * searches / 20)));
            months.sort(Comparator.comparing(trend::get)); // from the month of the fewest searches to the most's
            size.addProperty("highMonth", n == 0 ? "" : Integer.parseInt(months.get(n - 1).substring(5)) + "월");
            size.addProperty("lowMonth", n == 0 ? "" : Integer.parseInt(months.get(0).substring(5)) + "월");
            out.add("marketSize", size);
            out.add("relKeyword", rel);
            return out;
        });
        // GET {itemNo} -> the product's detail, wherever the stand-in holds it (MyboxRoutes.product; an error when unknown)
        s.on("getProductView", req -> {
            JsonObject account = req.me();
            JsonObject p = s.area(MyboxRoutes.class).product(req.param("itemNo", ""));
            if (p == null) {
                return StandIn.error("상품정보가 없습니다", "E400101");
            }
            JsonObject o = view(p, account);
            JsonObject fav = s.area(SellerRoutes.class).seller(account, str(p, "sellerId"));
            o.addProperty("pnrSellerStatus", fav == null ? "0" : "1");
            o.addProperty("pnrSellerFolder", str(fav, "folder"));
            o.addProperty("pnrSellerMemo", str(fav, "memo"));
            o.addProperty("country", p.has("country") ? str(p, "country") : str(p, "fos").equals("1") ? "중국" : "대한민국");
            o.addProperty("contents", "<p>" + str(p, "itemName") + " 상세설명</p>");
            o.addProperty("sellerType", "1");
            return o;
        });
        // GET {itemNo,itemName,kwd,price,sz,pg} -> products of the same category or keywords: {originalLow (Y/N),total,data}
        s.on("getRecSearch", req -> {
            req.me();
            JsonObject self = find(req.param("itemNo", ""));
            List<JsonObject> rows = new ArrayList<>();
            double low = num(req.param("price", "0"));
            for (JsonObject p : products) {
                boolean near = self != null && under(str(p, "category"), parentOf(str(self, "category")));
                for (String k : req.param("kwd", "").split(",")) {
                    near |= !k.isEmpty() && str(p, "keywords").contains(k);
                }
                if (!str(p, "itemNo").equals(req.param("itemNo")) && near) {
                    JsonObject o = new JsonObject();
                    for (String k : new String[]{"itemNo", "itemName", "price", "imageUrl", "sellerId", "fos"}) {
                        o.addProperty(k, str(p, k));
                    }
                    o.addProperty("sellerNick", str(sellers.getAsJsonObject(str(p, "sellerId")), "sellerNick"));
                    o.addProperty("lowIcon", num(str(p, "price")) < num(req.param("price", "0")) ? "1" : "0");
                    o.addProperty("sameIcon", self != null && str(p, "sellerId").equals(str(self, "sellerId")) ? "1" : "0");
                    low = Math.min(low, num(str(p, "price")));
                    rows.add(o);
                }
            }
            JsonObject out = req.paged(rows, 20);
            out.addProperty("originalLow", low >= num(req.param("price", "0")) ? "Y" : "N"); // the original is the cheapest
            return out;
        });
        // GET {ca} -> the children of a category ("" = the top level): [{no,id,depth,ca_name,seId}]
        s.on("getCategory", req -> {
            String ca = req.param("ca", "");
            JsonArray out = new JsonArray();
            for (String code : categories.keySet()) {
                if (!code.equals(ca) && (ca.isEmpty() ? code.matches("\\d\\d(_00){4}") : parentOf(code).equals(ca))) {
                    out.add(categoryRow(code));
                }
            }
            return out;
        });
        // GET {categoryName} -> categories whose name holds the text, with their path
        s.on("getCategoryName", req -> categoriesNamed(req.param("categoryName", ""), ""));
        // GET {search_val, market} -> the market's categories whose name holds the text (ca_id = market's id)
        s.on("getMarketCategory", req -> categoriesNamed(req.param("search_val", ""), req.param("market", "ss")));
        // GET {itemNo} -> the automatic category kept for the product ({} when none)
        s.on("getCategoryseller", req -> {
            JsonObject c = autoCategory.get(req.userId() + "/" + req.param("itemNo", ""));
            return c == null ? new JsonObject() : c;
        });
        // POST {itemNo, market, cateId, cateNameFull, status} -> kept
        s.on("setCategoryseller", req -> {
            JsonObject c = new JsonObject();
            for (String k : new String[]{"itemNo", "market", "cateId", "cateNameFull", "status"}) {
                c.addProperty(k, req.param(k, ""));
            }
            autoCategory.put(req.userId() + "/" + req.param("itemNo", ""), c);
            return StandIn.result("success");
        });
        // GET {searchKey itemNo|itemName, searchValue, startDate, endDate, iprCategory, type ("main" = newest 5), sz, pg}
        s.on("getRelatedList", req -> {
            req.me();
            String key = req.param("searchKey", ""), value = req.param("searchValue", "");
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject r : related) {
                String field = key.equals("itemName") ? str(find(str(r, "itemNo")), "itemName") + str(r, "title") : str(r, "itemNo");
                if ((value.isEmpty() || field.contains(value))
                        && between(str(r, "dateRcv"), req.param("startDate", ""), req.param("endDate", ""))
                        && (req.param("iprCategory", "").isEmpty() || str(r, "iprCategory").equals(req.param("iprCategory")))) {
                    rows.add(r);
                }
            }
            rows.sort(Comparator.comparing((JsonObject r) -> str(r, "dateRcv")).reversed());
            return req.paged(rows, req.param("type", "").equals("main") ? 5 : 20);
        });
    }
}
