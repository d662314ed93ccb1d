/*
 * Stand-in for the backend's partner curation home calls (domesin, selpa and onchannel supplier accounts):
 * getPartnerEventList (the supplier's product lists by mode, its events and their products) and getGngAdList (ad
 * banners), from the partner products, events and ads kept here, seeded from stubs/server/data/partnerhome.json.
 * Part of the backend stand-in (StandIn.java).
 */
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class PartnerHomeRoutes implements StandIn.Routes {

    public final Map<String, JsonObject> products;
    public final JsonObject data;

    public PartnerHomeRoutes() {
        data = StandIn.data("partnerhome.json").getAsJsonObject();
        products = StandIn.byKey(data.getAsJsonArray("products"), "itemNo");
    }

    @Override
    public void register(StandIn s) {
        // GET {partner_type, mode, page|pg, sz[, eid, ym]}: mode event_list -> {lists[{eid, subject, banner}]};
        // item_event -> [product] of event eid; any other mode -> [product] of that supplier listed under the mode
        s.on("getPartnerEventList", req -> {
            String partner = req.param("partner_type", "");
            String mode = req.param("mode", "");
            int page = req.intParam("page", req.intParam("pg", 1));
            int sz = req.intParam("sz", 20);
            List<JsonObject> rows = new ArrayList<>();
            if (mode.equals("event_list")) {
                for (JsonElement e : data.getAsJsonArray("events")) {
                    JsonObject ev = e.getAsJsonObject();
                    if (ev.get("partner").getAsString().equals(partner)) {
                        JsonObject o = new JsonObject();
                        o.add("eid", ev.get("eid"));
                        o.add("subject", ev.get("subject"));
                        o.addProperty("banner", "https://cdn.shop.example/event/" + ev.get("eid").getAsString() + ".png");
                        rows.add(o);
                    }
                }
                JsonObject out = new JsonObject();
                out.add("lists", StandIn.array(StandIn.page(rows, page, sz)));
                return out;
            }
            for (JsonElement e : data.getAsJsonArray("events")) {
                JsonObject ev = e.getAsJsonObject();
                if (mode.equals("item_event") && ev.get("eid").getAsString().equals(req.param("eid", ""))
                        && ev.get("partner").getAsString().equals(partner)) {
                    ev.getAsJsonArray("items").forEach(i -> rows.add(CurationRoutes.row(products.get(i.getAsString()))));
                }
            }
            for (JsonObject p : products.values()) {
                if (p.get("partner").getAsString().equals(partner) && p.getAsJsonArray("modes").contains(new JsonPrimitive(mode))) {
                    rows.add(CurationRoutes.row(p));
                }
            }
            return StandIn.array(StandIn.page(rows, page, sz));
        });
        // GET {} -> [{img_url, and_link}]
        s.on("getGngAdList", req -> data.getAsJsonArray("ads"));
    }
}
