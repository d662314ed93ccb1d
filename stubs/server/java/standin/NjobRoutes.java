/*
 * Stand-in for the backend's seller tips (N잡) calls: getNjobTip (the list, newest first), getNjobTipView (one tip,
 * with whether the logged-in account liked it) and setNjobTipMark (like / unlike), from the tips kept here, seeded
 * from stubs/server/data/njob.json. Part of the backend stand-in (StandIn.java).
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.List;

public final class NjobRoutes implements StandIn.Routes {

    public final List<JsonObject> tips = new ArrayList<>();

    public NjobRoutes() {
        for (JsonElement e : StandIn.data("njob.json").getAsJsonArray()) {
            tips.add(0, e.getAsJsonObject());
        }
    }

    private JsonObject find(String no) {
        for (JsonObject t : tips) {
            if (t.get("no").getAsString().equals(no)) {
                return t;
            }
        }
        throw new StandIn.Reply(200, StandIn.error("존재하지 않는 글입니다", "E404001"));
    }

    @Override
    public void register(StandIn s) {
        // GET {pg, sz} -> {total, data[{no, boardImage, memo}]}
        s.on("getNjobTip", req -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject t : tips) {
                JsonObject o = new JsonObject();
                o.add("no", t.get("no"));
                o.addProperty("boardImage", "https://cdn.shop.example/njob/" + t.get("no").getAsString() + ".png");
                o.add("memo", t.get("memo"));
                rows.add(o);
            }
            return StandIn.paged(rows, req.intParam("pg", 1), req.intParam("sz", 20));
        });
        // GET {no} -> {no, title, memo, contents (HTML), mark ("1" = liked by this account), markTotal}
        s.on("getNjobTipView", req -> {
            JsonObject t = find(req.param("no", ""));
            JsonArray marks = t.getAsJsonArray("markedBy");
            JsonObject o = new JsonObject();
            for (String k : new String[]{"no", "title", "memo", "contents"}) {
                o.add(k, t.get(k));
            }
            o.addProperty("mark", marks.contains(new JsonPrimitive(req.userId())) ? "1" : "0");
            o.addProperty("markTotal", String.valueOf(marks.size()));
            return o;
        });
        // POST {no} -> {status: "1" liked now, "0" unliked now}
        s.on("setNjobTipMark", req -> {
            JsonArray marks = find(req.param("no", "")).getAsJsonArray("markedBy");
            JsonPrimitive me = new JsonPrimitive(req.userId());
            JsonObject o = new JsonObject();
            o.addProperty("status", marks.remove(me) ? "0" : "1");
            if (o.get("status").getAsString().equals("1")) {
                marks.add(me);
            }
            return o;
        });
    }
}
