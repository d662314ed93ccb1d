/*
 * Stand-in for the backend's notice and service-desk calls: the notice list and a notice (getNoticeList,
 * getNoticeView), liking a notice (setNoticeMark), the user's questions to the operator (POST .../qa, GET
 * .../qa/<id>; the operator's answer is set in `questions`), and the service's plain web pages (terms, privacy,
 * join guide) that WebViewActivity shows. Seeded from stubs/server/data/notices.json. Part of the backend stand-in
 * (StandIn.java).
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

public final class NoticeRoutes implements StandIn.Routes {

    /** Notices, newest first: {no, title, solution, addtime, market, contents, files[], marks[login ids]}. */
    public final List<JsonObject> notices = new ArrayList<>();
    /** Questions to the operator: {id, use_id, type, title, contents, renewImage, addtime, answer (null = none)}. */
    public final List<JsonObject> questions = new ArrayList<>();
    /** The web pages by host/name: their titles. */
    private final JsonObject pages;

    public NoticeRoutes() {
        JsonObject d = StandIn.data("notices.json").getAsJsonObject();
        for (JsonElement e : d.getAsJsonArray("notices")) {
            notices.add(e.getAsJsonObject());
        }
        for (JsonElement e : d.getAsJsonArray("questions")) {
            questions.add(e.getAsJsonObject());
        }
        pages = d.getAsJsonObject("pages");
    }

    public JsonObject notice(String no) {
        for (JsonObject n : notices) {
            if (n.get("no").getAsString().equals(no)) {
                return n;
            }
        }
        return null;
    }

    public JsonObject question(String id) {
        for (JsonObject q : questions) {
            if (q.get("id").getAsString().equals(id)) {
                return q;
            }
        }
        return null;
    }

    @Override
    public void register(StandIn s) {
        // GET {sz, pg} -> {total, data[{no, title, solution, addtime, market}]}
        s.on("getNoticeList", req -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject n : notices) {
                JsonObject row = new JsonObject();
                for (String k : new String[]{"no", "title", "solution", "addtime", "market"}) {
                    row.add(k, n.get(k));
                }
                rows.add(row);
            }
            return req.paged(rows, 20);
        });
        // GET {no} -> the notice with its files, likes (markTotal) and whether this user liked it (mark)
        s.on("getNoticeView", req -> {
            JsonObject n = notice(req.param("no", ""));
            if (n == null) {
                return StandIn.error("존재하지 않는 공지사항입니다", "E404001");
            }
            JsonArray marks = n.getAsJsonArray("marks");
            JsonObject out = n.deepCopy();
            out.remove("marks");
            out.addProperty("markTotal", String.valueOf(marks.size()));
            out.addProperty("mark", marks.contains(req.me().get("use_id")) ? "1" : "0");
            return out;
        });
        // POST {no} -> the like of this user switched: {status "1" liked | "0" not}
        s.on("setNoticeMark", req -> {
            JsonObject n = notice(req.param("no", ""));
            if (n == null) {
                return StandIn.error("존재하지 않는 공지사항입니다", "E404001");
            }
            JsonArray marks = n.getAsJsonArray("marks");
            JsonElement me = req.me().get("use_id");
            boolean liked = !marks.remove(me);
            if (liked) {
                marks.add(me);
            }
            JsonObject out = new JsonObject();
            out.addProperty("status", liked ? "1" : "0");
            return out;
        });
        // POST {type, title, contents, email, renewImage, video_path} -> a new question; GET qa/<id> -> one of mine
        s.on("api.shop.example", "qa", req -> {
            JsonObject me = req.me();
            if (req.method.equals("POST")) {
                if (req.param("title", "").isEmpty() || req.param("contents", "").isEmpty()) {
                    return StandIn.error("제목과 내용을 입력해주세요", "E400201");
                }
                JsonObject q = new JsonObject();
                q.addProperty("id", String.valueOf(questions.size() + 1));
                q.add("use_id", me.get("use_id"));
                for (String k : new String[]{"type", "title", "contents", "renewImage"}) {
                    q.addProperty(k, req.param(k, ""));
                }
                q.addProperty("addtime", LocalDate.now().toString());
                q.add("answer", null);
                questions.add(q);
                JsonObject out = new JsonObject();
                out.addProperty("result", "success");
                out.addProperty("id", q.get("id").getAsString());
                return out;
            }
            JsonObject q = question(req.tail);
            if (q == null || !q.get("use_id").equals(me.get("use_id"))) {
                return StandIn.error("문의를 찾을 수 없습니다", "E404002");
            }
            JsonObject out = new JsonObject();
            for (String k : new String[]{"title", "addtime", "contents", "answer"}) {
                out.add(k, q.get(k));
            }
            return out;
        });
        // the service's web pages (WebViewActivity): terms, privacy, join guide
        for (String page : pages.keySet()) {
            String title = pages.get(page).getAsString();
            s.on(page.substring(0, page.indexOf('/')), page.substring(page.indexOf('/') + 1), req ->
                    "<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>" + title
                            + "</h1></body></html>");
        }
    }
}
