/*
 * Stand-in for the backend's order calls (logic/order OrderSubFragment, PaymentActivity, PaymentViewActivity,
 * OrderProductViewActivity, OrderMemosActivity, OrderLogsActivity): the market orders of each login account, their
 * supplier-side status, the e-money balance they are paid from, memos and the log of order attempts. Seeded from
 * stubs/server/data/orders.json (order dates are given as days before today). Part of the backend stand-in
 * (StandIn.java).
 */
package standin;

import static standin.StandIn.result;
import static standin.StandIn.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class OrderRoutes implements StandIn.Routes {

    static final int PAGE_SIZE = 20;
    static final int DELIVERY = 3000;
    static final List<String> STAGES = Arrays.asList("new", "payend", "shipready", "shiping", "shipend");

    /** Every order item (one product of a market order); items of one order share OrderID. */
    public final List<JsonObject> orders = new ArrayList<>();
    public final Map<String, Integer> emoney = new HashMap<>();
    public final List<JsonObject> memos = new ArrayList<>();
    public final List<JsonObject> logs = new ArrayList<>();
    private int next = 1;

    public OrderRoutes() {
        JsonObject d = StandIn.data("orders.json").getAsJsonObject();
        for (Map.Entry<String, JsonElement> e : d.getAsJsonObject("emoney").entrySet()) {
            emoney.put(e.getKey(), e.getValue().getAsInt());
        }
        for (String k : new String[]{"orders", "memos", "logs"}) {
            List<JsonObject> into = k.equals("orders") ? orders : k.equals("memos") ? memos : logs;
            for (JsonElement e : d.getAsJsonArray(k)) {
                JsonObject o = e.getAsJsonObject();
                o.addProperty("date", StandIn.daysAgo(o).toString());
                into.add(o);
            }
        }
    }

    static boolean flag(JsonObject o, String k) {
        return o.has(k) && o.get(k).getAsBoolean();
    }

    static int num(JsonObject o, String k) {
        String v = str(o, k).replace(",", "");
        return v.isEmpty() ? 0 : Integer.parseInt(v);
    }

    /** The orders of a login account that the markets have handed over (collected). */
    public List<JsonObject> orders(JsonObject account) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : orders) {
            if (str(o, "owner").equals(str(account, "use_id")) && !flag(o, "incoming")) {
                out.add(o);
            }
        }
        return out;
    }

    /** The items of one order (OrderID) of the account in a market ("" = any market). */
    public List<JsonObject> group(JsonObject account, String market, String orderId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : orders(account)) {
            if (str(o, "OrderID").equals(orderId) && (market.isEmpty() || str(o, "market").equals(market))) {
                out.add(o);
            }
        }
        return out;
    }

    /** Store codes "", "0" and "1" all mean a market's first shop. */
    static String store(String code) {
        return code == null || code.isEmpty() || code.equals("1") ? "0" : code;
    }

    static boolean inStore(JsonObject o, String market, String store) {
        return !(market.equals("ss") || market.equals("es")) || store(str(o, "store")).equals(store(store));
    }

    /** Collects the orders the market holds for the account (market, store): "신규주문 N건". */
    public String collectNew(JsonObject account, String market, String store) {
        int n = 0;
        for (JsonObject o : orders) {
            if (str(o, "owner").equals(str(account, "use_id")) && flag(o, "incoming") && str(o, "market").equals(market)
                    && inStore(o, market, store)) {
                o.remove("incoming");
                o.addProperty("date", LocalDate.now().toString());
                n++;
            }
        }
        return "신규주문 " + n + "건";
    }

    /**
     * Asks the market for shipping progress: shipready -> shiping -> shipend -> theend, one step per call. Returns how
     * many orders moved into each of those four states.
     */
    public int[] updateShipments(JsonObject account, String market, String store) {
        int[] c = new int[4];
        List<String> steps = Arrays.asList("shipready", "shiping", "shipend", "theend");
        for (JsonObject o : orders(account)) {
            int i = steps.indexOf(str(o, "dmm_status")) + 1; // the next state (none after theend)
            if (str(o, "market").equals(market) && inStore(o, market, store) && i > 0 && i < steps.size()) {
                o.addProperty("dmm_status", steps.get(i));
                c[i]++;
            }
        }
        return c;
    }

    static String label(String status) {
        switch (status) {
            case "new": return "신규주문";
            case "payend": return "결제완료";
            case "shipready": return "배송준비중";
            case "shiping": return "배송중";
            case "shipend": return "배송완료";
            case "theend": return "구매종료";
            case "c_end": return "개별주문완료";
            case "c_out": return "주문제외";
            case "c_cancel": return "주문불가";
            default: return "주문완료";
        }
    }

    /** One item as the order list reads it. */
    JsonObject listItem(JsonObject o, int groupPay) {
        JsonObject r = new JsonObject();
        for (String k : new String[]{"OrderID", "ProductOrderID", "dmm_status", "sellerId", "itemNo", "ReceiverName",
                "ProductName", "ProductOption", "Quantity", "ProductID", "marketPrice", "domemePrice"}) {
            r.addProperty(k, str(o, k));
        }
        r.addProperty("imgUrl", "https://cdn.shop.example/item/" + str(o, "ProductID") + ".jpg");
        r.addProperty("searchDate", str(o, "date") + " 09:00:00");
        r.addProperty("partner_status", label(str(o, "dmm_status")));
        r.addProperty("eggdome_status", str(o, "eggdome_orderNo").isEmpty() ? 0 : 1);
        r.addProperty("eggdome_order_state", str(o, "eggdome_orderNo").isEmpty() ? "견적대기" : "견적완료");
        r.addProperty("eggdome_orderNo", str(o, "eggdome_orderNo"));
        r.addProperty("failButton", "0");
        r.addProperty("totalDomemePay", String.valueOf(groupPay));
        r.addProperty("market_status", STAGES.indexOf(str(o, "dmm_status")) > 1 ? label(str(o, "dmm_status")) : "결제완료");
        r.addProperty("changedPrice", flag(o, "changedPrice") ? "1" : "0");
        return r;
    }

    /** Supplier price of the items of an order that are not excluded. */
    static int amount(List<JsonObject> group) {
        int sum = 0;
        for (JsonObject o : group) {
            if (!str(o, "dmm_status").equals("c_out")) {
                sum += num(o, "domemePrice") * num(o, "Quantity");
            }
        }
        return sum;
    }

    void setStatus(List<JsonObject> group, String status) {
        for (JsonObject o : group) {
            o.addProperty("dmm_status", status);
        }
    }

    JsonObject log(JsonObject account, JsonObject item, String orderNo, String code, String message) {
        JsonObject l = new JsonObject();
        l.addProperty("owner", str(account, "use_id"));
        l.addProperty("OrderID", str(item, "OrderID"));
        l.addProperty("ProductOrderID", str(item, "ProductOrderID"));
        l.addProperty("orderNo", orderNo);
        l.addProperty("dcode", code);
        l.addProperty("dmessage", message);
        l.addProperty("date", LocalDate.now().toString());
        logs.add(l);
        return l;
    }

    /** Pays the supplier for the given orders from the account's e-money (all or nothing). */
    JsonObject pay(JsonObject account, String market, List<String> orderIds, boolean eggdome) {
        List<List<JsonObject>> groups = new ArrayList<>();
        int total = 0;
        for (String id : orderIds) {
            List<JsonObject> g = group(account, market, id.trim());
            if (g.isEmpty() || !str(g.get(0), "dmm_status").equals("new")) {
                return StandIn.error("결제할 수 없는 주문입니다: " + id, "E400301");
            }
            groups.add(g);
            total += amount(g) + DELIVERY;
        }
        String user = str(account, "use_id");
        if (!eggdome && emoney.getOrDefault(user, 0) < total) {
            for (List<JsonObject> g : groups) {
                log(account, g.get(0), "", "E2001", "e-money 잔액이 부족합니다");
            }
            return StandIn.error("e-money 잔액이 부족합니다 (결제금액 " + total + "원)", "E400302");
        }
        if (!eggdome) {
            emoney.put(user, emoney.getOrDefault(user, 0) - total);
        }
        for (List<JsonObject> g : groups) {
            String no = (eggdome ? "EG" : "D") + (90000100 + next++);
            for (JsonObject o : g) {
                if (!str(o, "dmm_status").equals("c_out")) {
                    o.addProperty("dmm_status", "payend");
                    o.addProperty(eggdome ? "eggdome_orderNo" : "orderNo", no);
                    log(account, o, no, "0000", "주문이 완료되었습니다");
                }
            }
        }
        JsonObject out = result("success");
        out.addProperty("message", groups.size() + "건의 주문이 " + (eggdome ? "대행신청되었습니다" : "결제되었습니다"));
        return out;
    }

    JsonArray detail(JsonObject account, List<JsonObject> group) {
        JsonArray out = new JsonArray();
        for (JsonObject o : group) {
            JsonObject r = new JsonObject();
            r.addProperty("no", str(o, "ProductOrderID").replaceAll("\\D", ""));
            r.addProperty("sellerId", str(o, "sellerId"));
            r.addProperty("dmm_id", str(account, "pnr_id"));
            r.addProperty("RequestTimestamp", str(o, "date") + " 09:00:00");
            for (String k : new String[]{"OrderID", "ProductOrderID", "itemNo", "dmmSellerId", "dmm_status", "Quantity"}) {
                r.addProperty(k, str(o, k));
            }
            r.addProperty("itemName", str(o, "ProductName"));
            r.addProperty("GeneralPaymentAmount", String.valueOf(num(o, "marketPrice") * num(o, "Quantity")));
            r.addProperty("GiftReceivingStatus", "");
            r.addProperty("use_type", "");
            r.addProperty("hideYN", flag(o, "hidden") ? "Y" : "N");
            r.addProperty("b2bStatus", "0");
            r.addProperty("searchDate", str(o, "date") + " 09:00:00");
            r.addProperty("orderDate", str(o, "date"));
            r.addProperty("orderPayDate", str(o, "date"));
            r.addProperty("order_name", str(o, "ReceiverName"));
            r.addProperty("receiver_name", str(o, "ReceiverName"));
            r.addProperty("tel", str(o, "tel"));
            r.addProperty("tel2", "");
            r.addProperty("IndividualCustomUniqueCode", "");
            r.addProperty("zipcode", str(o, "zipcode"));
            r.addProperty("receiver_addr1", str(o, "addr1"));
            r.addProperty("receiver_addr2", str(o, "addr2"));
            r.addProperty("supplyPrice", str(o, "domemePrice"));
            r.add("orderEdit", o.has("orderEdit") ? o.get("orderEdit") : JsonNull.INSTANCE);
            r.addProperty("dmmOptCode", o.has("orderEdit") ? str(o.getAsJsonObject("orderEdit"), "optionValue") : "00");
            r.addProperty("orderNo", str(o, "orderNo"));
            r.addProperty("totalDomemePay", String.valueOf(amount(group)));
            JsonObject opts = new JsonObject();
            String[] names = str(o, "ProductOption").isEmpty() ? new String[0] : new String[]{str(o, "ProductOption"), "기본"};
            for (int i = 0; i < names.length; i++) {
                JsonObject opt = new JsonObject();
                opt.addProperty("name", names[i]);
                for (String k : new String[]{"dom", "sam", "sup"}) {
                    opt.addProperty(k, "1");
                    opt.addProperty(k + "Price", "0");
                }
                opt.addProperty("qty", "100");
                opt.addProperty("hid", "0");
                opt.addProperty("hash", str(o, "itemNo") + "-" + i);
                opts.add(String.format("%02d", i + 1), opt);
            }
            r.add("selectOpt", opts);
            out.add(r);
        }
        return out;
    }

    @Override
    public void register(StandIn s) {
        // list: GET {market, sstore, estore, startDate, endDate, SearchOrderID, searchKey, searchValue, order_status,
        //   pg, returned} -> {total, data: null | [[item...] per order], orderStatusCnt{new..shipend}}
        // detail (tail = OrderID): GET {market} -> [item...]; PUT {market, ProductOrderID, optionName, optionValue,
        //   Quantity, ShippingName, Tel1, Tel2, ZipCode, BaseAddress, DetailedAddress, IndividualCustomUniqueCode}
        s.on("order", req -> {
            JsonObject account = req.me();
            if (!req.tail.isEmpty()) {
                List<JsonObject> group = group(account, req.param("market", ""), req.tail);
                if (group.isEmpty()) {
                    return StandIn.error("주문을 찾을 수 없습니다", "E404301");
                }
                if (req.method.equals("PUT")) {
                    for (JsonObject o : group) {
                        if (str(o, "ProductOrderID").equals(req.param("ProductOrderID"))) {
                            if (!str(o, "dmm_status").equals("new")) {
                                return StandIn.error("신규주문만 수정할 수 있습니다", "E400303");
                            }
                            JsonObject edit = new JsonObject();
                            edit.addProperty("no", String.valueOf(next++));
                            edit.addProperty("ProductOrderID", str(o, "ProductOrderID"));
                            edit.addProperty("itemNo", str(o, "itemNo"));
                            edit.addProperty("optionName", req.param("optionName", ""));
                            edit.addProperty("optionValue", req.param("optionValue", ""));
                            edit.addProperty("quantity", req.param("Quantity", str(o, "Quantity")));
                            for (String k : new String[]{"ShippingName", "Tel1", "Tel2", "ZipCode", "BaseAddress",
                                    "DetailedAddress", "IndividualCustomUniqueCode"}) {
                                edit.addProperty(k, req.param(k, ""));
                            }
                            o.add("orderEdit", edit);
                            return result("success");
                        }
                    }
                    return StandIn.error("주문상품을 찾을 수 없습니다", "E404302");
                }
                return detail(account, group);
            }
            String market = req.param("market", "");
            String start = req.param("startDate", "");
            String end = req.param("endDate", "");
            String key = req.param("searchKey", "");
            String value = req.param("searchValue", "");
            boolean returned = req.param("returned", "").equals("1");
            Map<String, List<JsonObject>> groups = new LinkedHashMap<>();
            List<JsonObject> items = orders(account);
            items.sort((a, b) -> str(b, "date").compareTo(str(a, "date")));
            for (JsonObject o : items) {
                String field = key.equals("itemName") ? "ProductName" : key;
                if (str(o, "market").equals(market) && !flag(o, "hidden") && flag(o, "returned") == returned
                        && inStore(o, market, req.param("sstore", "")) && (start.isEmpty() || str(o, "date").compareTo(start) >= 0)
                        && (end.isEmpty() || str(o, "date").compareTo(end) <= 0)
                        && str(o, "OrderID").contains(req.param("SearchOrderID", ""))
                        && (key.isEmpty() || str(o, field).contains(value))) {
                    groups.computeIfAbsent(str(o, "OrderID"), k -> new ArrayList<>()).add(o);
                }
            }
            JsonObject cnt = new JsonObject();
            for (String st : STAGES) {
                cnt.addProperty(st, "0");
            }
            List<List<JsonObject>> shown = new ArrayList<>();
            String status = req.param("order_status", "");
            for (List<JsonObject> g : groups.values()) {
                String st = str(g.get(0), "dmm_status");
                if (cnt.has(st)) {
                    cnt.addProperty(st, String.valueOf(cnt.get(st).getAsInt() + 1));
                }
                if (status.isEmpty() || st.equals(status)) {
                    shown.add(g);
                }
            }
            int from = (req.intParam("pg", 1) - 1) * PAGE_SIZE;
            JsonArray data = new JsonArray();
            for (List<JsonObject> g : shown.subList(Math.min(from, shown.size()), Math.min(from + PAGE_SIZE, shown.size()))) {
                JsonArray arr = new JsonArray();
                for (JsonObject o : g) {
                    arr.add(listItem(o, amount(g)));
                }
                data.add(arr);
            }
            JsonObject out = new JsonObject();
            out.addProperty("total", shown.size());
            out.add("data", data.size() == 0 ? JsonNull.INSTANCE : data);
            out.add("orderStatusCnt", cnt);
            return out;
        });
        // POST -> {emoney} (formatted, "-" when the account has none); any host: the orders screen's and the drawer's
        s.on("getEmoney", req -> {
            Integer e = emoney.get(str(req.me(), "use_id"));
            JsonObject out = new JsonObject();
            out.addProperty("emoney", e == null ? "-" : String.format("%,d", e));
            return out;
        });
        // POST {market, orderId} -> {result SUCCESS|FAIL, text, orderId, amt, deli, total}
        s.on("getOrderAmount", req -> {
            String id = req.param("orderId", "");
            List<JsonObject> g = group(req.me(), req.param("market", ""), id);
            JsonObject out = new JsonObject();
            String fail = g.isEmpty() ? "주문을 찾을 수 없습니다" : null;
            for (JsonObject o : g) {
                if (flag(o, "soldOut")) {
                    fail = "공급사 상품이 품절되었습니다 (" + str(o, "ProductName") + ")";
                }
            }
            out.addProperty("result", fail == null ? "SUCCESS" : "FAIL");
            out.addProperty("text", fail == null ? "" : fail);
            out.addProperty("orderId", id);
            int amt = amount(g);
            out.addProperty("amt", String.format("%,d", amt));
            out.addProperty("deli", String.format("%,d", DELIVERY));
            out.addProperty("total", String.format("%,d", amt + DELIVERY));
            return out;
        });
        // POST {market, orderId, dmm_status} -> {result}
        s.on("setOrderStatus", req -> {
            List<JsonObject> g = group(req.me(), req.param("market", ""), req.param("orderId", ""));
            if (g.isEmpty()) {
                return StandIn.error("주문을 찾을 수 없습니다", "E404301");
            }
            setStatus(g, req.param("dmm_status", ""));
            return result("success");
        });
        // POST {market, OrderID, ProductOrderID, status c_out|new} -> {result}
        s.on("setCoutStatus", req -> {
            for (JsonObject o : group(req.me(), req.param("market", ""), req.param("OrderID", ""))) {
                if (str(o, "ProductOrderID").equals(req.param("ProductOrderID"))) {
                    o.addProperty("dmm_status", req.param("status", ""));
                    return result("success");
                }
            }
            return StandIn.error("주문상품을 찾을 수 없습니다", "E404302");
        });
        // POST {market, sstore, estore, startDate, endDate}: hides the new orders of the market's own products
        s.on("setHiddenOrder", req -> {
            String market = req.param("market", "");
            String start = req.param("startDate", "");
            String end = req.param("endDate", "");
            for (JsonObject o : orders(req.me())) {
                if (str(o, "market").equals(market) && flag(o, "own") && str(o, "dmm_status").equals("new")
                        && inStore(o, market, req.param("sstore", ""))
                        && (start.isEmpty() || str(o, "date").compareTo(start) >= 0)
                        && (end.isEmpty() || str(o, "date").compareTo(end) <= 0)) {
                    o.addProperty("hidden", true);
                }
            }
            return result("success");
        });
        // POST {market, sstore, estore, b2bStatus, autoOrderOk, pg, orderId "A,B"} -> {result, message} | errors;
        // on orders-api.example (eggdome "대행신청서생성") the order becomes an eggdome proxy order instead
        s.on("setPayOrder", req -> pay(req.me(), req.param("market", ""),
                Arrays.asList(req.param("orderId", "").split(",")), req.host.equals("orders-api.example")));
        // POST {orderId = eggdome order no} -> {data{order{...}, products[...]}} | {status_code 404, data{message}}
        s.on("eggdomeQuotation", req -> {
            String no = req.param("orderId", "");
            List<JsonObject> g = new ArrayList<>();
            for (JsonObject o : orders(req.me())) {
                if (!no.isEmpty() && str(o, "eggdome_orderNo").equals(no)) {
                    g.add(o);
                }
            }
            JsonObject out = new JsonObject();
            JsonObject data = new JsonObject();
            out.add("data", data);
            if (g.isEmpty()) {
                out.addProperty("status_code", 404);
                data.addProperty("message", "견적서를 찾을 수 없습니다");
                return out;
            }
            double rate = 190.5;
            double cn = 0;
            JsonArray products = new JsonArray();
            for (JsonObject o : g) {
                double unit = Math.round(num(o, "domemePrice") / rate * 10) / 10.0;
                cn += unit * num(o, "Quantity");
                JsonObject p = new JsonObject();
                p.addProperty("article_image", "https://cdn.shop.example/item/" + str(o, "ProductID") + ".jpg");
                p.addProperty("article_title", str(o, "ProductName"));
                p.addProperty("article_title_cn", str(o, "ProductName"));
                p.addProperty("option_title", str(o, "ProductOption"));
                p.addProperty("option_title_cn", str(o, "ProductOption"));
                p.addProperty("price_old_cn", unit);
                p.addProperty("price_cn", unit);
                p.addProperty("price_kr", num(o, "domemePrice"));
                p.addProperty("price_post_cn", 0);
                p.addProperty("price_all_cn", unit * num(o, "Quantity"));
                p.addProperty("num_old", num(o, "Quantity"));
                p.addProperty("num", num(o, "Quantity"));
                p.addProperty("post_time", 0);
                products.add(p);
            }
            JsonObject order = new JsonObject();
            order.addProperty("order_time", str(g.get(0), "date").replace("-", ".") + " 09:00");
            order.addProperty("order_no", no);
            order.addProperty("order_price_kr", String.valueOf(amount(g)));
            order.addProperty("customer_company", str(req.me(), "use_name"));
            order.addProperty("address1", str(g.get(0), "addr1"));
            order.addProperty("address2", str(g.get(0), "addr2"));
            order.addProperty("customer_contact", str(g.get(0), "tel"));
            order.addProperty("customs_type", "목록통관");
            order.addProperty("price_cn", String.format("%.1f", cn));
            order.addProperty("price_service", "0");
            order.addProperty("price_work_cn", "0");
            order.addProperty("price_qc_cn", "0");
            order.addProperty("price_pack_cn", "0");
            order.addProperty("price_total_cn", String.format("%.1f", cn));
            order.addProperty("rate_of_exchange", String.valueOf(rate));
            data.add("order", order);
            data.add("products", products);
            return out;
        });
        // GET {market, OrderID, ProductOrderID} -> [{no, dmm_id, contents, addtime}]
        s.on("memoList", req -> {
            JsonArray out = new JsonArray();
            for (JsonObject m : memos) {
                if (str(m, "owner").equals(str(req.me(), "use_id")) && str(m, "OrderID").equals(req.param("OrderID"))
                        && str(m, "ProductOrderID").equals(req.param("ProductOrderID"))) {
                    JsonObject r = new JsonObject();
                    r.addProperty("no", str(m, "no"));
                    r.addProperty("dmm_id", str(req.me(), "pnr_id"));
                    r.addProperty("contents", str(m, "contents"));
                    r.addProperty("addtime", str(m, "date"));
                    out.add(r);
                }
            }
            return out;
        });
        // POST {market, OrderID, ProductOrderID, contents} -> {result}
        s.on("memoWrite", req -> {
            if (req.param("contents", "").isEmpty()) {
                return StandIn.error("메모를 입력해주세요", "E400304");
            }
            JsonObject m = new JsonObject();
            m.addProperty("no", String.valueOf(100 + next++));
            m.addProperty("owner", str(req.me(), "use_id"));
            for (String k : new String[]{"OrderID", "ProductOrderID", "contents"}) {
                m.addProperty(k, req.param(k, ""));
            }
            m.addProperty("date", LocalDate.now().toString());
            memos.add(m);
            return result("success");
        });
        // POST {no, market} -> {result}
        s.on("memoDelete", req -> {
            String user = str(req.me(), "use_id");
            boolean gone = memos.removeIf(m -> str(m, "owner").equals(user) && str(m, "no").equals(req.param("no")));
            return gone ? result("success") : StandIn.error("메모를 찾을 수 없습니다", "E404303");
        });
        // GET {market, OrderID, ProductOrderID} -> [{order_date, orderNo, getName, order_ip, dmessage, dcode}]
        s.on("orderLog", req -> {
            JsonArray out = new JsonArray();
            for (JsonObject l : logs) {
                if (str(l, "owner").equals(str(req.me(), "use_id")) && str(l, "OrderID").equals(req.param("OrderID"))
                        && str(l, "ProductOrderID").equals(req.param("ProductOrderID"))) {
                    JsonObject r = new JsonObject();
                    r.addProperty("order_date", str(l, "date") + " 09:00:00");
                    r.addProperty("orderNo", str(l, "orderNo"));
                    r.addProperty("getName", str(req.me(), "use_name"));
                    r.addProperty("order_ip", "127.0.0.1");
                    r.addProperty("dmessage", str(l, "dmessage"));
                    r.addProperty("dcode", str(l, "dcode"));
                    out.add(r);
                }
            }
            return out;
        });
    }
}
