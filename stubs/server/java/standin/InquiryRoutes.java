/*
 * Stand-in for the backend's customer-inquiry calls (logic/question QuestionSubFragment, QuestionViewActivity): the
 * inquiries that buyers left on the markets for each login account, filtered like the market's own search, and the
 * answers sent back to the market. Seeded from stubs/server/data/inquiries.json (dates as days before today). Part
 * of the backend stand-in (StandIn.java).
 */
package standin;

import static standin.StandIn.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

public final class InquiryRoutes implements StandIn.Routes {

    static final int PAGE_SIZE = 20;

    /** Every inquiry {owner, market, store, inquiryId, type "" (product) | "customer", WriterId, title, ...}. */
    public final List<JsonObject> inquiries = new ArrayList<>();

    public InquiryRoutes() {
        for (JsonElement e : StandIn.data("inquiries.json").getAsJsonArray()) {
            JsonObject o = e.getAsJsonObject();
            o.addProperty("date", StandIn.daysAgo(o).toString());
            inquiries.add(o);
        }
    }

    /** The account's inquiries still waiting for an answer (newest first). */
    public List<JsonObject> unanswered(JsonObject account) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : inquiries) {
            if (str(o, "owner").equals(str(account, "use_id")) && str(o, "Answered").equals("N")) {
                out.add(o);
            }
        }
        out.sort((a, b) -> str(b, "date").compareTo(str(a, "date")));
        return out;
    }

    JsonObject find(JsonObject account, String market, String id) {
        for (JsonObject o : inquiries) {
            if (str(o, "owner").equals(str(account, "use_id")) && str(o, "inquiryId").equals(id)
                    && (market.isEmpty() || str(o, "market").equals(market))) {
                return o;
            }
        }
        return null;
    }

    /** The field a market's search key looks in. */
    static String field(String searchKey) {
        switch (searchKey) {
            case "ProductId": return "ProductId";
            case "ProductName": return "ProductName";
            case "Title":
            case "postngTitleNm": return "title";
            case "CustomerName": return "WriterId";
            default: return "content"; // Question, InquiryContent, content
        }
    }

    @Override
    public void register(StandIn s) {
        // list: GET {market, pg, sstore, estore, type "" | customer, searchKey, searchValue, IsAnswered, Category}
        //   -> {} when none, else [{inquiryId, WriterId, Answered, title, inquiryDate, QuestionType}]
        // detail (tail = inquiryId): GET {market, type} -> the inquiry; PUT {market, Answer, ...} -> {ResponseType}
        s.on("inquiry", req -> {
            JsonObject account = req.me();
            if (!req.tail.isEmpty()) {
                JsonObject q = find(account, req.param("market", ""), req.tail);
                if (q == null) {
                    return StandIn.error("문의를 찾을 수 없습니다", "E404401");
                }
                return req.method.equals("PUT") ? answer(req, q) : detail(account, q);
            }
            String market = req.param("market", "");
            String type = req.param("type", "");
            String key = req.param("searchKey", "");
            String value = req.param("searchValue", "");
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject o : inquiries) {
                if (str(o, "owner").equals(str(account, "use_id")) && str(o, "market").equals(market)
                        && OrderRoutes.inStore(o, market, req.param("sstore", ""))
                        && (!market.equals("ss") || str(o, "type").equals(type))
                        && (key.isEmpty() || str(o, field(key)).contains(value))
                        && (req.param("IsAnswered", "").isEmpty() || str(o, "Answered").equals(req.param("IsAnswered")))
                        && (req.param("Category", "").isEmpty() || str(o, "Category").equals(req.param("Category")))) {
                    found.add(o);
                }
            }
            found.sort((a, b) -> str(b, "date").compareTo(str(a, "date")));
            int from = Math.min((req.intParam("pg", 1) - 1) * PAGE_SIZE, found.size());
            JsonArray out = new JsonArray();
            for (JsonObject o : found.subList(from, Math.min(from + PAGE_SIZE, found.size()))) {
                JsonObject r = new JsonObject();
                r.addProperty("inquiryId", str(o, "inquiryId"));
                r.addProperty("WriterId", str(o, "WriterId"));
                r.addProperty("Answered", str(o, "Answered"));
                r.addProperty("title", str(o, "title"));
                r.addProperty("inquiryDate", str(o, "date"));
                if (market.equals("ss")) {
                    r.addProperty("QuestionType", type.equals("customer") ? str(o, "Category") : "ETC");
                }
                out.add(r);
            }
            return out.size() == 0 ? new JsonObject() : out;
        });
    }

    JsonObject detail(JsonObject account, JsonObject q) {
        JsonObject r = new JsonObject();
        r.addProperty("inquiryId", str(q, "inquiryId"));
        r.addProperty("marketId", str(q, "market") + "_" + str(account, "use_id"));
        r.addProperty("WriterId", str(q, "WriterId"));
        r.addProperty("type", str(q, "type").equals("customer") ? "구매자문의" : "상품문의");
        r.addProperty("ProductName", str(q, "ProductName"));
        r.addProperty("itemNo", str(q, "itemNo"));
        r.addProperty("imgUrl", "https://cdn.shop.example/item/" + str(q, "ProductId") + ".jpg");
        r.addProperty("content", str(q, "content"));
        r.addProperty("inquiryDateTime", str(q, "date") + " 10:30:00");
        r.addProperty("AnswerContent", str(q, "AnswerContent"));
        r.addProperty("Answered", str(q, "Answered"));
        r.addProperty("productId", str(q, "ProductId"));
        r.addProperty("itemNm", str(q, "ProductName"));
        r.addProperty("tokenEsm", "esm-" + str(q, "inquiryId"));
        if (q.has("AnswerContentID")) {
            r.addProperty("AnswerContentID", str(q, "AnswerContentID"));
        }
        return r;
    }

    /** The market takes the answer only with the fields it needs; each market names its own. */
    JsonObject answer(StandIn.Req req, JsonObject q) {
        String market = str(q, "market");
        String need = market.equals("es") ? "productId" : market.equals("lo") ? "itemNm"
                : market.equals("iac") || market.equals("gmkt") ? "tokenEsm"
                : market.equals("ss") && str(q, "type").equals("customer") ? "AnswerContentID" : null;
        if (req.param("Answer", "").trim().isEmpty()) {
            return StandIn.error("답변 내용을 입력해주세요", "E400401");
        }
        if (need != null && req.param(need, "").isEmpty()) {
            return StandIn.error("마켓 전송에 필요한 값(" + need + ")이 없습니다", "E400402");
        }
        q.addProperty("AnswerContent", req.param("Answer"));
        q.addProperty("Answered", "Y");
        JsonObject out = new JsonObject();
        out.addProperty("ResponseType", "SUCCESS");
        return out;
    }
}
