/*
 * Stand-in for the backend's My Box calls (products a seller keeps before sending them to markets), per login
 * account: the list (getMbList, getEdPick for eggdome users), adding (setMbSave), deleting (setMbDelete,
 * setMbAllSoDelete = every sold-out one), hashtags (getHashTag, setHashTagDelete, setHashTagWish, setMbHashModify),
 * a product's market sales (getMarketOrderLog), the edits made before sending (getEditView, setEditSave,
 * setEditDelete) and image uploads (setImageMake). Seeded from stubs/server/data/mybox.json; products come from
 * where the stand-in holds them: ProductRoutes' catalogue, CurationRoutes' lists (Hot 100, lowest price) and
 * PartnerHomeRoutes' supplier homes. Part of the backend stand-in (StandIn.java).
 */
package standin;

import static standin.StandIn.now;
import static standin.StandIn.result;
import static standin.StandIn.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class MyboxRoutes implements StandIn.Routes {

    /** Per login id: box (rows in getMbList shape, each with its edits under "edit"), hashtags, orders (sales log). */
    final Map<String, JsonObject> users = new HashMap<>();
    final JsonObject seed;
    private StandIn s;
    private int next = 100;

    public MyboxRoutes() {
        seed = StandIn.data("mybox.json").getAsJsonObject();
    }

    /** A login account's box, hashtags and sales (made on first use). */
    public JsonObject user(String useId) {
        return users.computeIfAbsent(useId, k -> {
            JsonObject u = seed.has(k) ? seed.getAsJsonObject(k).deepCopy() : JsonParser.parseString("{\"box\":[],\"hashtags\":[],\"orders\":[]}").getAsJsonObject();
            JsonArray box = new JsonArray();
            for (JsonElement e : u.getAsJsonArray("box")) {
                JsonObject r = e.getAsJsonObject();
                JsonObject row = row(k, product(r.get("itemNo").getAsString()), r.get("tags").getAsString());
                r.keySet().forEach(f -> row.add(f, r.get(f)));
                box.add(row);
            }
            u.add("box", box);
            return u;
        });
    }

    /** The live My Box rows of a login account. */
    public List<JsonObject> box(String useId) {
        List<JsonObject> out = new ArrayList<>();
        user(useId).getAsJsonArray("box").forEach(e -> out.add(e.getAsJsonObject()));
        return out;
    }

    /** A live My Box row (set <market>ProductId on it after a send), or null. */
    public JsonObject find(String useId, String itemNo) {
        for (JsonObject r : box(useId)) {
            if (r.get("itemNo").getAsString().equals(itemNo)) {
                return r;
            }
        }
        return null;
    }

    /** A product as the lists show it (the catalogue's view), from where the stand-in holds it; null when nowhere. */
    JsonObject product(String itemNo) {
        JsonObject p = s.area(ProductRoutes.class).find(itemNo);
        if (p != null) {
            return s.area(ProductRoutes.class).view(p, null);
        }
        p = s.area(CurationRoutes.class).products.get(itemNo);
        p = p != null ? p : s.area(PartnerHomeRoutes.class).products.get(itemNo);
        return p == null ? null : CurationRoutes.row(p);
    }

    /** A new My Box row from a product (product()). */
    JsonObject row(String useId, JsonObject v, String tags) {
        JsonObject r = new JsonObject();
        for (String k : new String[]{"itemNo", "itemName", "imageUrl", "sellerId", "sellerNick", "supplyPrice", "categoryCode",
                "useOption", "sellerRank", "fos", "sellerGood", "keywords", "fastDeli"}) {
            r.addProperty(k, str(v, k));
        }
        for (String m : ProductRoutes.MARKETS) {
            r.addProperty(m + "ProductId", "0");
        }
        r.addProperty("no", String.valueOf(++next));
        r.addProperty("dmm_id", useId);
        r.addProperty("tags", tags);
        r.addProperty("regDm", now());
        r.addProperty("updateDm", now());
        r.addProperty("dateForStomp", str(v, "regDate"));
        r.addProperty("subjectStatus", "2");
        r.addProperty("otherStatus", "2");
        r.addProperty("collect", "2");
        return r;
    }

    /** getMbList / getEdPick: the box filtered and sorted by the request, paged. */
    JsonObject list(StandIn.Req req) {
        String id = req.userId();
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject r : box(id)) {
            boolean sent = false;
            for (String m : ProductRoutes.MARKETS) {
                sent |= !str(r, m + "ProductId").equals("0");
            }
            String[][] contains = {{"itemName", "itemName"}, {"hashTag", "tags"}}; // a hashtag searched as "#tag"
            boolean ok = (!req.param("sendNone", "0").equals("1") || !sent)
                    && ProductRoutes.under(str(r, "categoryCode"), req.param("categoryCode", ""))
                    && ProductRoutes.between(str(r, "regDm"), req.param("s_date1", ""), req.param("s_date2", ""))
                    && (req.param("collect", "0").equals("0") || str(r, "collect").equals(req.param("collect")))
                    && (req.param("titleStatus", "").isEmpty() || str(r, "subjectStatus").equals(req.param("titleStatus")))
                    && (req.param("editStatus", "").isEmpty() || str(r, "otherStatus").equals(req.param("editStatus")));
            for (String[] c : contains) {
                ok &= req.param(c[0], "").isEmpty() || str(r, c[1]).contains(req.param(c[0]).replace("#", ""));
            }
            for (String k : new String[]{"itemNo", "sellerId"}) {
                ok &= req.param(k, "").isEmpty() || str(r, k).equals(req.param(k));
            }
            if (ok) {
                JsonObject out = r.deepCopy();
                out.remove("edit");
                rows.add(out);
            }
        }
        String so = req.param("so", "da");
        rows.sort(so.equals("aa") ? Comparator.comparingDouble(r -> StandIn.num(str(r, "supplyPrice")))
                : so.equals("ad") ? Comparator.comparingDouble(r -> -StandIn.num(str(r, "supplyPrice")))
                : Comparator.comparing((JsonObject r) -> str(r, "regDm")).reversed());
        return req.paged(rows, 20);
    }

    JsonObject hashtag(String id, String no) {
        for (JsonElement e : user(id).getAsJsonArray("hashtags")) {
            if (str(e.getAsJsonObject(), "no").equals(no)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** The edit view of a box row: its saved edits over the product. */
    JsonObject editView(JsonObject r) {
        JsonObject p = product(str(r, "itemNo"));
        JsonObject edit = r.has("edit") ? r.getAsJsonObject("edit") : new JsonObject();
        JsonObject o = new JsonObject();
        o.addProperty("itemName", edit.has("itemName") ? str(edit, "itemName") : str(p, "itemName"));
        o.addProperty("imageUrl", edit.has("imageUrl") ? str(edit, "imageUrl") : str(p, "imageUrl"));
        String opt = p.has("selectOpt") ? str(p, "selectOpt") : "{\"type\":\"\",\"set\":[],\"orgSet\":[],\"data\":{}}";
        o.addProperty("selectOpt", edit.has("selectOpt") && str(edit, "selectOpt").startsWith("{") ? str(edit, "selectOpt") : opt);
        o.addProperty("contents", edit.has("contents") ? str(edit, "contents") : "<p>" + str(p, "itemName") + " 상세설명</p>");
        JsonObject sw = edit.has("outSwitch") ? JsonParser.parseString(str(edit, "outSwitch")).getAsJsonObject() : new JsonObject();
        JsonObject outSwitch = new JsonObject();
        for (String k : new String[]{"title", "image", "option", "contents"}) {
            outSwitch.addProperty(k, sw.has(k) ? sw.get(k).getAsString() : "0");
        }
        o.add("outSwitch", outSwitch);
        String code = edit.has("categoryCode") && !str(edit, "categoryCode").isEmpty() ? str(edit, "categoryCode") : str(p, "category");
        ProductRoutes pr = s.area(ProductRoutes.class);
        o.add("categoryCode", pr.categoryPath(code, "").getAsJsonObject("category"));
        o.addProperty("categoryCodeOrgin", str(p, "category"));
        o.addProperty("categoryCodeOrginName", str(pr.categoryPath(str(p, "category"), ""), "ca_name"));
        o.addProperty("categoryCodeOldName", str(pr.categoryPath(code, ""), "ca_name"));
        JsonArray caInfo = new JsonArray();
        JsonObject auto = pr.autoCategory.get(str(r, "dmm_id") + "/" + str(r, "itemNo"));
        if (auto != null) {
            JsonObject i = new JsonObject();
            i.addProperty("icon", str(auto, "market"));
            i.addProperty("ca_id", str(auto, "cateId"));
            i.addProperty("ca_name", str(auto, "cateNameFull"));
            caInfo.add(i);
        }
        o.add("caInfo", caInfo);
        JsonArray kw = new JsonArray();
        for (String k : str(p, "keywords").split(",")) {
            kw.add(k);
        }
        JsonObject keywords = new JsonObject();
        keywords.add("kw", kw);
        o.addProperty("keywords", edit.has("keywords") ? str(edit, "keywords") : keywords.toString());
        for (String k : new String[]{"brands", "manufactur", "models"}) {
            o.addProperty(k, edit.has(k) ? str(edit, k) : k.equals("models") ? str(p, "model") : k.equals("manufactur") ? str(p, "manufacturer") : "");
        }
        return o;
    }

    JsonObject boxRow(StandIn.Req req) {
        JsonObject r = find(req.userId(), req.param("itemNo", ""));
        if (r == null) {
            throw new StandIn.Reply(200, StandIn.error("마이박스에 없는 상품입니다", "E400201"));
        }
        return r;
    }

    @Override
    public void register(StandIn s) {
        this.s = s;
        s.on("getMbList", this::list);
        s.on("getEdPick", this::list);
        // POST {itemNo, tag} -> {result:"success"}, refused for a product already in the box; the tags typed are
        // added to the hashtag list
        s.on("setMbSave", req -> {
            String id = req.userId();
            JsonObject p = product(req.param("itemNo", ""));
            if (p == null) {
                return StandIn.error("상품정보가 없습니다", "E400101");
            }
            if (find(id, req.param("itemNo")) != null) {
                return StandIn.error("이미 마이박스에 담겨진 상품입니다", "E400203");
            }
            String tag = req.param("tag", "");
            user(id).getAsJsonArray("box").add(row(id, p, tag));
            for (String t : tag.split("[#,]")) { // tags typed as "#tag1#tag2"
                boolean known = t.trim().isEmpty();
                for (JsonElement h : user(id).getAsJsonArray("hashtags")) {
                    known |= str(h.getAsJsonObject(), "tags").equals(t.trim());
                }
                if (!known) {
                    JsonObject h = new JsonObject();
                    h.addProperty("no", String.valueOf(++next));
                    h.addProperty("tags", t.trim());
                    h.addProperty("chkStatus", "0");
                    h.addProperty("regDm", now());
                    user(id).getAsJsonArray("hashtags").add(h);
                }
            }
            return result("success");
        });
        // POST {itemNo}
        s.on("setMbDelete", req -> {
            JsonObject r = boxRow(req);
            user(req.userId()).getAsJsonArray("box").remove(r);
            return result("success");
        });
        // POST (no params) -> every sold-out (qty "0") or vanished product leaves the box: {delCnt}
        s.on("setMbAllSoDelete", req -> {
            String id = req.userId();
            int n = 0;
            for (JsonObject r : box(id)) {
                JsonObject p = product(str(r, "itemNo"));
                if (p == null || str(p, "qty").equals("0")) {
                    user(id).getAsJsonArray("box").remove(r);
                    n++;
                }
            }
            JsonObject o = new JsonObject();
            o.addProperty("delCnt", n);
            return o;
        });
        // GET {chkStatus ("" = all, "1" = favourites)} -> [{no,dmm_id,tags,chkStatus,regDm}]
        s.on("getHashTag", req -> {
            String id = req.userId();
            JsonArray out = new JsonArray();
            for (JsonElement e : user(id).getAsJsonArray("hashtags")) {
                JsonObject h = e.getAsJsonObject().deepCopy();
                h.addProperty("dmm_id", id);
                if (req.param("chkStatus", "").isEmpty() || str(h, "chkStatus").equals(req.param("chkStatus"))) {
                    out.add(h);
                }
            }
            return out;
        });
        // POST {no}
        s.on("setHashTagDelete", req -> {
            JsonObject h = hashtag(req.userId(), req.param("no", ""));
            if (h == null) {
                return StandIn.error("해시태그가 없습니다", "E400202");
            }
            user(req.userId()).getAsJsonArray("hashtags").remove(h);
            return result("success");
        });
        // POST {no, chkStatus 1/0} (favourite on/off)
        s.on("setHashTagWish", req -> {
            JsonObject h = hashtag(req.userId(), req.param("no", ""));
            if (h == null) {
                return StandIn.error("해시태그가 없습니다", "E400202");
            }
            h.addProperty("chkStatus", req.param("chkStatus", "0"));
            return result("success");
        });
        // POST {tag, itemNo}
        s.on("setMbHashModify", req -> {
            JsonObject r = boxRow(req);
            r.addProperty("tags", req.param("tag", ""));
            r.addProperty("updateDm", now());
            return result("success");
        });
        // GET {itemNo} -> {product{itemName,imageUrl,sellerID,sellerNick,price(int)}, data[{market,searchDate,shippingCount,orderPrice}] | null}
        s.on("getMarketOrderLog", req -> {
            String id = req.userId();
            JsonObject v = product(req.param("itemNo", ""));
            if (v == null) {
                return StandIn.error("상품정보가 없습니다", "E400101");
            }
            JsonObject product = new JsonObject();
            product.addProperty("itemName", str(v, "itemName"));
            product.addProperty("imageUrl", str(v, "imageUrl"));
            product.addProperty("sellerID", str(v, "sellerId"));
            product.addProperty("sellerNick", str(v, "sellerNick"));
            product.addProperty("price", (int) StandIn.num(str(v, "price")));
            JsonArray data = new JsonArray();
            for (JsonElement e : user(id).getAsJsonArray("orders")) {
                if (str(e.getAsJsonObject(), "itemNo").equals(str(v, "itemNo"))) {
                    data.add(e);
                }
            }
            JsonObject o = new JsonObject();
            o.add("product", product);
            o.add("data", data.size() == 0 ? null : data);
            return o;
        });
        // GET {itemNo} -> the product as edited for sending
        s.on("getEditView", req -> editView(boxRow(req)));
        // POST {itemNo,itemName,imageUrl,selectOpt,contents,outSwitch,categoryCode,keywords,brands,manufactur,models}
        s.on("setEditSave", req -> {
            JsonObject r = boxRow(req);
            JsonObject edit = new JsonObject();
            req.params.forEach(edit::addProperty);
            r.add("edit", edit);
            r.addProperty("itemName", req.param("itemName", str(r, "itemName")));
            r.addProperty("imageUrl", req.param("imageUrl", str(r, "imageUrl")));
            JsonObject p = product(str(r, "itemNo"));
            r.addProperty("subjectStatus", str(r, "itemName").equals(str(p, "itemName")) ? "2" : "1");
            r.addProperty("otherStatus", "1");
            r.addProperty("updateDm", now());
            JsonObject o = result("success");
            o.addProperty("msg", "저장되었습니다");
            return o;
        });
        // POST {itemNo} -> the edits are dropped (back to the catalogue product)
        s.on("setEditDelete", req -> {
            JsonObject r = boxRow(req);
            JsonObject p = product(str(r, "itemNo"));
            r.remove("edit");
            r.addProperty("itemName", str(p, "itemName"));
            r.addProperty("imageUrl", str(p, "imageUrl"));
            r.addProperty("subjectStatus", "2");
            r.addProperty("otherStatus", "2");
            return result("success");
        });
        // POST {imageFile = data:<mime>;base64,...} -> {result,msg,imgName,imgLink}
        s.on("setImageMake", req -> {
            req.me();
            String f = req.param("imageFile", "");
            if (!f.startsWith("data:image/")) {
                JsonObject o = result("fail");
                o.addProperty("msg", "이미지 파일이 아닙니다");
                o.addProperty("imgName", "");
                o.addProperty("imgLink", "");
                return o;
            }
            String name = "img" + (++next) + "." + f.substring(11, f.indexOf(';'));
            JsonObject o = result("success");
            o.addProperty("msg", "업로드되었습니다");
            o.addProperty("imgName", name);
            o.addProperty("imgLink", "https://cdn.shop.example/img/" + name);
            return o;
        });
    }
}
