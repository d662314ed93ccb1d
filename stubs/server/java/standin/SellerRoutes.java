/*
 * Stand-in for the backend's favourite ("partner") supplier calls, per login account: supplier folders
 * (getSellerFolder, setSellerFolder, setSellerFolderDelete), the suppliers kept (getSellerList, setSellerKeep,
 * setSellerStatus = use/hide, setSellerDelete) and the products of the kept suppliers (getSearchPartner, from
 * ProductRoutes' catalogue). Seeded from stubs/server/data/sellers.json. Part of the backend stand-in (StandIn.java).
 */
package standin;

import static standin.StandIn.result;
import static standin.StandIn.str;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class SellerRoutes implements StandIn.Routes {

    /** Per login id: folders [{folder,subject,regDm}], sellers [{no,sellerId,memo,folder ("0" = none),status ("1" = hidden),regDm}]. */
    final Map<String, JsonObject> users = new HashMap<>();
    final JsonObject seed;
    private StandIn s;
    private int next = 100;

    public SellerRoutes() {
        seed = StandIn.data("sellers.json").getAsJsonObject();
    }

    JsonObject user(JsonObject account) {
        String id = account.get("use_id").getAsString();
        return users.computeIfAbsent(id, k -> seed.has(k) ? seed.getAsJsonObject(k).deepCopy()
                : com.google.gson.JsonParser.parseString("{\"folders\":[],\"sellers\":[]}").getAsJsonObject());
    }

    List<JsonObject> list(JsonObject account, String key) {
        List<JsonObject> out = new ArrayList<>();
        user(account).getAsJsonArray(key).forEach(e -> out.add(e.getAsJsonObject()));
        return out;
    }

    /** The kept supplier of that id, or null. */
    public JsonObject seller(JsonObject account, String sellerId) {
        for (JsonObject o : list(account, "sellers")) {
            if (str(o, "sellerId").equals(sellerId)) {
                return o;
            }
        }
        return null;
    }

    String folderName(JsonObject account, String folder) {
        for (JsonObject f : list(account, "folders")) {
            if (str(f, "folder").equals(folder)) {
                return str(f, "subject");
            }
        }
        return "즐겨찾는 공급사";
    }

    JsonObject row(JsonObject account, JsonObject o) {
        JsonObject r = o.deepCopy();
        JsonObject info = s.area(ProductRoutes.class).sellers;
        r.addProperty("sellerNick", info.has(str(o, "sellerId")) ? str(info.getAsJsonObject(str(o, "sellerId")), "sellerNick") : str(o, "sellerId"));
        r.addProperty("folderName", folderName(account, str(o, "folder")));
        return r;
    }

    @Override
    public void register(StandIn s) {
        this.s = s;
        // GET {sz, pg} -> {total, defaultCnt (suppliers in no folder), data[{folder,subject,regDm,cnt}]}
        s.on("getSellerFolder", req -> {
            JsonObject account = req.me();
            List<JsonObject> rows = new ArrayList<>();
            int none = 0;
            for (JsonObject f : list(account, "folders")) {
                JsonObject r = f.deepCopy();
                int n = 0;
                for (JsonObject o : list(account, "sellers")) {
                    n += str(o, "folder").equals(str(f, "folder")) ? 1 : 0;
                }
                r.addProperty("cnt", String.valueOf(n));
                rows.add(r);
            }
            for (JsonObject o : list(account, "sellers")) {
                none += str(o, "folder").equals("0") ? 1 : 0;
            }
            JsonObject out = req.paged(rows, 100);
            out.addProperty("defaultCnt", none);
            return out;
        });
        // GET {status ("" all, "0" in use, "1" hidden), sellerId, sellerNick, folder ("" or "0" = all), sz, pg}
        s.on("getSellerList", req -> {
            JsonObject account = req.me();
            String folder = req.param("folder", "0");
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject o : list(account, "sellers")) {
                JsonObject r = row(account, o);
                if ((folder.equals("0") || str(r, "folder").equals(folder))
                        && (req.param("status", "").isEmpty() || str(r, "status").equals(req.param("status")))
                        && (req.param("sellerId", "").isEmpty() || str(r, "sellerId").equals(req.param("sellerId")))
                        && (req.param("sellerNick", "").isEmpty() || str(r, "sellerNick").contains(req.param("sellerNick")))) {
                    rows.add(r);
                }
            }
            rows.sort(Comparator.comparing((JsonObject r) -> str(r, "regDm")).reversed());
            return req.paged(rows, 20);
        });
        // POST {sellerId, folder, memo[, no]} -> adds (or with no edits) a kept supplier: {result:"success"}
        s.on("setSellerKeep", req -> {
            JsonObject account = req.me();
            String no = req.param("no", "");
            JsonObject o = null;
            for (JsonObject e : list(account, "sellers")) {
                o = str(e, "no").equals(no) ? e : o;
            }
            if (o == null) {
                String id = req.param("sellerId", "");
                if (!s.area(ProductRoutes.class).sellers.has(id)) {
                    return StandIn.error("존재하지 않는 공급사ID입니다", "E400301");
                }
                o = seller(account, id);
                if (o == null) {
                    o = new JsonObject();
                    o.addProperty("no", String.valueOf(++next));
                    o.addProperty("sellerId", id);
                    o.addProperty("status", "0");
                    o.addProperty("regDm", StandIn.now());
                    user(account).getAsJsonArray("sellers").add(o);
                }
            }
            o.addProperty("folder", req.param("folder", "0"));
            o.addProperty("memo", req.param("memo", ""));
            return result("success");
        });
        // POST {no: "1,2", status} -> {no, status}
        s.on("setSellerStatus", req -> {
            JsonObject account = req.me();
            List<String> nos = Arrays.asList(req.param("no", "").split(","));
            for (JsonObject o : list(account, "sellers")) {
                if (nos.contains(str(o, "no"))) {
                    o.addProperty("status", req.param("status", "0"));
                }
            }
            JsonObject out = new JsonObject();
            out.addProperty("no", req.param("no", ""));
            out.addProperty("status", req.param("status", "0"));
            return out;
        });
        // POST {no: "1,2"}
        s.on("setSellerDelete", req -> {
            JsonObject account = req.me();
            List<String> nos = Arrays.asList(req.param("no", "").split(","));
            for (JsonObject o : list(account, "sellers")) {
                if (nos.contains(str(o, "no"))) {
                    user(account).getAsJsonArray("sellers").remove(o);
                }
            }
            return result("success");
        });
        // POST {subject[, folder]} -> adds or renames a folder
        s.on("setSellerFolder", req -> {
            JsonObject account = req.me();
            String subject = req.param("subject", "");
            if (subject.isEmpty()) {
                return StandIn.error("분류명을 입력해주세요", "E400302");
            }
            String folder = req.param("folder", "");
            for (JsonObject f : list(account, "folders")) {
                if (str(f, "folder").equals(folder)) {
                    f.addProperty("subject", subject);
                    return result("success");
                }
            }
            JsonObject f = new JsonObject();
            f.addProperty("folder", String.valueOf(++next));
            f.addProperty("subject", subject);
            f.addProperty("regDm", StandIn.now());
            user(account).getAsJsonArray("folders").add(f);
            return result("success");
        });
        // POST {folder} -> the folder goes, its suppliers move to no folder
        s.on("setSellerFolderDelete", req -> {
            JsonObject account = req.me();
            String folder = req.param("folder", "");
            for (JsonObject f : list(account, "folders")) {
                if (str(f, "folder").equals(folder)) {
                    user(account).getAsJsonArray("folders").remove(f);
                }
            }
            for (JsonObject o : list(account, "sellers")) {
                if (str(o, "folder").equals(folder)) {
                    o.addProperty("folder", "0");
                }
            }
            return result("success");
        });
        // GET {pg, sz, sellerId?, folder, itemName, itemNo, s_date1, s_date2, priceStart, priceEnd, adult}
        // -> the catalogue products of the kept suppliers in use: {total, sellerId, data[]}
        s.on("getSearchPartner", req -> {
            JsonObject account = req.me();
            ProductRoutes pr = s.area(ProductRoutes.class);
            String folder = req.param("folder", "0"), sellerId = req.param("sellerId", "");
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject p : pr.products) {
                JsonObject kept = seller(account, str(p, "sellerId"));
                boolean ok = kept != null && str(kept, "status").equals("0")
                        && (folder.isEmpty() || folder.equals("0") || str(kept, "folder").equals(folder))
                        && (sellerId.isEmpty() || str(p, "sellerId").equals(sellerId))
                        && (req.param("itemName", "").isEmpty() || str(p, "itemName").contains(req.param("itemName")))
                        && (req.param("itemNo", "").isEmpty() || str(p, "itemNo").equals(req.param("itemNo")))
                        && ProductRoutes.between(str(p, "regDate"), req.param("s_date1", ""), req.param("s_date2", ""))
                        && (req.param("priceStart", "").isEmpty() || StandIn.num(str(p, "price")) >= StandIn.num(req.param("priceStart")))
                        && (req.param("priceEnd", "").isEmpty() || StandIn.num(str(p, "price")) <= StandIn.num(req.param("priceEnd")));
                if (ok) {
                    rows.add(pr.view(p, account));
                }
            }
            rows.sort(Comparator.comparing((JsonObject r) -> str(r, "regDate")).reversed());
            JsonObject out = req.paged(rows, 20);
            out.addProperty("sellerId", sellerId);
            return out;
        });
    }
}
