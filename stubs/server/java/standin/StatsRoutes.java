/*
 * Stand-in for the backend's sales statistics (fragments/ChartsFragment): salesStatistics sums, for a date range,
 * the market orders of the login account that were placed with the supplier (OrderRoutes' state), per market,
 * category, item and day. Part of the backend stand-in (StandIn.java).
 */
package standin;

import static standin.StandIn.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public final class StatsRoutes implements StandIn.Routes {

    static final List<String> MARKETS = Arrays.asList(HomeRoutes.MARKETS);
    static final List<String> SOLD = Arrays.asList("payend", "shipready", "shiping", "shipend", "theend", "c_end");

    static JsonObject zeros(List<String> keys) {
        JsonObject o = new JsonObject();
        for (String k : keys) {
            o.addProperty(k, "0");
        }
        return o;
    }

    static void add(JsonObject o, String key, long n) {
        o.addProperty(key, String.valueOf((o.has(key) ? Long.parseLong(o.get(key).getAsString()) : 0) + n));
    }

    static String rate(long margin, long price) {
        return String.format("%.1f%%", price == 0 ? 0.0 : margin * 100.0 / price);
    }

    @Override
    public void register(StandIn s) {
        // POST {startDate, endDate} -> {ctALL, orderPirceArr, categoryCodeALL, itemNoALL, itemNoALLName, itemNoArr,
        //   marketTotal[{market, orderDate, marketPrice, domemePrice, quantity, mazin, rate}], lastTotal}
        s.on("salesStatistics", req -> {
            String start = req.param("startDate", "");
            String end = req.param("endDate", "");
            JsonObject ct = zeros(MARKETS);
            JsonObject price = zeros(MARKETS);
            JsonObject category = zeros(Arrays.asList("01", "02", "03", "04", "05", "06"));
            Map<String, Long> qtyByItem = new LinkedHashMap<>();
            Map<String, String> names = new LinkedHashMap<>();
            JsonObject byMarket = new JsonObject();
            Map<String, long[]> days = new TreeMap<>((a, b) -> b.compareTo(a));
            long[] all = new long[3];
            for (JsonObject o : s.area(OrderRoutes.class).orders(req.me())) {
                String date = str(o, "date");
                if (!SOLD.contains(str(o, "dmm_status")) || date.compareTo(start) < 0 || (!end.isEmpty() && date.compareTo(end) > 0)) {
                    continue;
                }
                String m = str(o, "market");
                long q = OrderRoutes.num(o, "Quantity");
                long sale = OrderRoutes.num(o, "marketPrice") * q;
                long cost = OrderRoutes.num(o, "domemePrice") * q;
                add(ct, m, q);
                add(price, m, sale);
                add(category, str(o, "categoryCode"), sale);
                qtyByItem.merge(str(o, "itemNo"), q, Long::sum);
                names.put(str(o, "itemNo"), str(o, "ProductName"));
                if (!byMarket.has(m)) {
                    byMarket.add(m, new JsonObject());
                }
                add(byMarket.getAsJsonObject(m), str(o, "itemNo"), q);
                long[] d = days.computeIfAbsent(date + "|" + m, k -> new long[3]);
                long[] add = {sale, cost, q};
                for (int i = 0; i < 3; i++) {
                    d[i] += add[i];
                    all[i] += add[i];
                }
            }
            List<Map.Entry<String, Long>> ranked = new ArrayList<>(qtyByItem.entrySet());
            ranked.sort((a, b) -> Long.compare(b.getValue(), a.getValue()));
            JsonObject items = new JsonObject();
            JsonObject itemNames = new JsonObject();
            for (Map.Entry<String, Long> e : ranked) {
                items.addProperty(e.getKey(), String.valueOf(e.getValue()));
                itemNames.addProperty(e.getKey(), names.get(e.getKey()));
            }
            JsonArray marketTotal = new JsonArray();
            for (Map.Entry<String, long[]> e : days.entrySet()) {
                long[] d = e.getValue();
                JsonObject r = new JsonObject();
                r.addProperty("market", e.getKey().split("\\|")[1]);
                r.addProperty("orderDate", e.getKey().split("\\|")[0]);
                r.addProperty("marketPrice", String.format("%,d", d[0]));
                r.addProperty("domemePrice", String.format("%,d", d[1]));
                r.addProperty("quantity", String.valueOf(d[2]));
                r.addProperty("mazin", String.format("%,d", d[0] - d[1]));
                r.addProperty("rate", rate(d[0] - d[1], d[0]));
                marketTotal.add(r);
            }
            JsonObject last = new JsonObject();
            last.addProperty("quantity_total", String.valueOf(all[2]));
            last.addProperty("marketPrice_total", String.format("%,d", all[0]));
            last.addProperty("domemePrice_total", String.format("%,d", all[1]));
            last.addProperty("mazin_total", String.format("%,d", all[0] - all[1]));
            last.addProperty("rate_total", rate(all[0] - all[1], all[0]));
            JsonObject out = new JsonObject();
            out.add("ctALL", ct);
            out.add("orderPirceArr", price);
            out.add("categoryCodeALL", category);
            out.add("itemNoALL", items);
            out.add("itemNoALLName", itemNames);
            out.add("itemNoArr", byMarket);
            out.add("marketTotal", marketTotal);
            out.add("lastTotal", last);
            return out;
        });
    }
}
