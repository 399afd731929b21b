package stub.apiserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import stub.apiserver.ApiServer.ApiError;
import stub.apiserver.ApiServer.Request;

import static stub.apiserver.Store.num;
import static stub.apiserver.Store.str;

/**
 * goods/* routes of the goods screens: list, search, SKU list, detail, add, update, delete,
 * disable, shelving, batch attributes, item number check, size groups, stock totals and the 1688
 * status. Goods live in the "goods" table, one row per goods of a company, with their SKUs in
 * "sku" (colour, size, quantity); every list and total is computed from these rows.
 */
final class GoodsRoutes {

    private GoodsRoutes() {
    }

    /** Fields of a goods that add and update copy from the request as they are. */
    private static final String[] FIELDS = {"item_ref", "name", "cat_id", "price", "price_1", "price_2", "price_3",
            "price_4", "price_5", "price_in", "price_sell_min", "num_per_pack", "desc", "sale", "remark_package",
            "remark_material", "brand_id", "year_id", "season_id", "hot", "box1", "box2", "box3", "status",
            "supplier_id", "specification_piece_name", "specification_pack_name", "weight", "position_name",
            "goods_from", "m_cat_id", "pic_url"};

    static void register(ApiServer server) {
        Store store = server.store();

        server.route("goods/get_by_order", req -> list(store, req, false));
        server.route("goods/search", req -> list(store, req, false));
        server.route("goods/get_sku_list", req -> list(store, req, true));

        server.route("goods/get", req -> {
            JsonObject goods = goods(store, req, req.required("id"));
            JsonObject out = new JsonObject();
            out.add("info", withTotals(goods));
            return out;
        });

        server.route("goods/check_item_ref", req -> {
            Store.UserSession s = UserRoutes.user(store, req);
            String ref = req.required("item_ref").trim();
            String id = req.param("id") == null ? "" : req.param("id");
            for (JsonObject g : companyGoods(store, s)) {
                if (str(g, "item_ref").equalsIgnoreCase(ref) && !String.valueOf(num(g, "id")).equals(id)) {
                    throw new ApiError(ApiServer.ERR_BAD_PARAM, "Item number already used: " + ref);
                }
            }
            return null;
        });

        server.route("goods/add", req -> {
            Store.UserSession s = UserRoutes.user(store, req);
            String ref = req.required("item_ref").trim();
            for (JsonObject g : companyGoods(store, s)) {
                if (str(g, "item_ref").equalsIgnoreCase(ref)) {
                    throw new ApiError(ApiServer.ERR_BAD_PARAM, "Item number already used: " + ref);
                }
            }
            JsonObject g = new JsonObject();
            g.addProperty("company_id", s.companyId);
            g.addProperty("ctime", System.currentTimeMillis() / 1000);
            g.addProperty("disable", "0");
            g.addProperty("shelf", "1");
            copy(req, g);
            g.add("sku", parseSku(req.param("sku")));
            store.insert("goods", g);
            JsonObject out = new JsonObject();
            out.addProperty("id", String.valueOf(num(g, "id")));
            return out;
        });

        server.route("goods/update", req -> {
            JsonObject g = goods(store, req, req.required("id"));
            copy(req, g);
            if (req.param("sku") != null) {
                g.add("sku", parseSku(req.param("sku")));
            }
            return null;
        });

        server.route("goods/del", req -> {
            JsonObject g = goods(store, req, req.required("id"));
            synchronized (store) {
                store.table("goods").remove(g);
            }
            return null;
        });

        server.route("goods/disable", req -> {
            JsonObject g = goods(store, req, req.required("id"));
            g.addProperty("disable", flag(req.param("disable"), "1"));
            return null;
        });

        server.route("goods/sku_disable", req -> {
            JsonObject g = goods(store, req, req.required("goods_id"));
            String skuId = req.required("sku_id");
            for (JsonElement e : skus(g)) {
                JsonObject sku = e.getAsJsonObject();
                if (str(sku, "id").equals(skuId)) {
                    sku.addProperty("disable", flag(req.param("disable"), "1"));
                    return null;
                }
            }
            throw new ApiError(ApiServer.ERR_NOT_FOUND, "No such SKU");
        });

        // ids: a JSON array of goods ids (or one id); shelf 1 = on the shelf.
        server.route("goods/updown_shelf", req -> {
            String shelf = flag(req.param("shelf") != null ? req.param("shelf") : req.param("status"), "1");
            for (String id : ids(req.param("ids") != null ? req.param("ids") : req.required("id"))) {
                goods(store, req, id).addProperty("shelf", shelf);
            }
            return null;
        });

        // attribute: a JSON object of fields to set on every goods of the filter (or ids).
        server.route("goods/batch_set_attribute", req -> {
            Store.UserSession s = UserRoutes.user(store, req);
            JsonObject attribute = JsonParser.parseString(req.required("attribute")).getAsJsonObject();
            JsonObject filter = req.param("filter") == null ? new JsonObject()
                    : JsonParser.parseString(req.param("filter")).getAsJsonObject();
            int count = 0;
            for (JsonObject g : filtered(companyGoods(store, s), filter)) {
                for (String key : attribute.keySet()) {
                    g.add(key, attribute.get(key).deepCopy());
                }
                count++;
            }
            JsonObject out = new JsonObject();
            out.addProperty("msg", count + " goods changed");
            return out;
        });

        server.route("goods/get_size_group", req -> {
            Store.UserSession s = UserRoutes.user(store, req);
            JsonArray list = new JsonArray();
            // The size management screen reads the groups as lists of sizes under "sizes".
            JsonArray sizes = new JsonArray();
            for (JsonObject row : store.select("size_groups", r -> num(r, "company_id") == s.companyId)) {
                list.add(row);
                if (row.has("sizes") && row.get("sizes").isJsonArray()) {
                    sizes.add(row.get("sizes").deepCopy());
                }
            }
            JsonObject out = new JsonObject();
            out.add("list", list);
            out.add("sizes", sizes);
            return out;
        });

        server.route("goods/set_size_group", req -> {
            Store.UserSession s = UserRoutes.user(store, req);
            // The size management screen sends "size_group": the whole list of groups, each a
            // list of sizes; it is stored as rows {"sizes": [...]}.
            JsonElement data;
            if (req.param("data") == null && req.param("size_group") != null) {
                data = new JsonArray();
                for (JsonElement g : JsonParser.parseString(req.param("size_group")).getAsJsonArray()) {
                    if (g.getAsJsonArray().size() == 0) {
                        throw new ApiError(ApiServer.ERR_BAD_PARAM, "A size group is empty");
                    }
                    JsonObject row = new JsonObject();
                    row.add("sizes", g);
                    data.getAsJsonArray().add(row);
                }
            } else {
                data = JsonParser.parseString(req.required("data"));
            }
            synchronized (store) {
                store.table("size_groups").removeIf(r -> num(r, "company_id") == s.companyId);
            }
            for (JsonElement e : data.isJsonArray() ? data.getAsJsonArray() : new JsonArray()) {
                JsonObject row = e.getAsJsonObject().deepCopy();
                row.addProperty("company_id", s.companyId);
                store.insert("size_groups", row);
            }
            return null;
        });

        // Stock totals of the company's goods by category.
        server.route("goods/goods_category_stock_info", req -> {
            Store.UserSession s = UserRoutes.user(store, req);
            JsonObject byCat = new JsonObject();
            long total = 0;
            for (JsonObject g : companyGoods(store, s)) {
                long q = stock(g);
                total += q;
                String cat = str(g, "cat_id");
                byCat.addProperty(cat, (byCat.has(cat) ? byCat.get(cat).getAsLong() : 0) + q);
            }
            JsonObject data = new JsonObject();
            data.addProperty("total_stock", total);
            data.add("category", byCat);
            JsonObject out = new JsonObject();
            out.add("data", data);
            return out;
        });

        // The shop's 1688 authorisation: only a company stored with "auth_1688": 1 is authorised.
        server.route("goods/check_1688_stc_auth_status", req -> {
            Store.UserSession s = UserRoutes.user(store, req);
            JsonObject company = store.byId("companies", s.companyId);
            JsonObject out = new JsonObject();
            out.addProperty("status", company != null && num(company, "auth_1688") == 1 ? "1" : "0");
            return out;
        });

        // Goods detail templates ("goods_templates": id, title, preview_image_url, edit_time,
        // vendor, image_version), one page of those of the asked image version; the template the
        // company chose for that version ("goods_template_choices") comes back selected.
        server.route("goods/get_goods_detail_template", req -> {
            Store.UserSession s = UserRoutes.user(store, req);
            String version = req.required("image_version");
            int pageNo = Math.max(1, Integer.parseInt(req.param("page_no") == null ? "1" : req.param("page_no")));
            int pageSize = Math.max(1, Integer.parseInt(req.param("page_size") == null ? "20" : req.param("page_size")));
            String chosen = "";
            for (JsonObject c : store.select("goods_template_choices",
                    c -> num(c, "company_id") == s.companyId && str(c, "image_version").equals(version))) {
                chosen = str(c, "template_id");
            }
            List<JsonObject> rows = store.select("goods_templates", t -> str(t, "image_version").equals(version));
            JsonArray list = new JsonArray();
            for (int i = (pageNo - 1) * pageSize; i < Math.min(rows.size(), pageNo * pageSize); i++) {
                JsonObject t = rows.get(i);
                JsonObject o = new JsonObject();
                o.addProperty("id", String.valueOf(num(t, "id")));
                o.addProperty("title", str(t, "title"));
                o.addProperty("previewImageUrl", str(t, "preview_image_url"));
                o.addProperty("editTime", str(t, "edit_time"));
                o.addProperty("vendor", str(t, "vendor"));
                o.addProperty("selected", String.valueOf(num(t, "id")).equals(chosen));
                list.add(o);
            }
            JsonObject out = new JsonObject();
            out.add("list", list);
            out.addProperty("is_last", pageNo * pageSize >= rows.size());
            return out;
        });

        // The company's template for an image version: one choice per version, the last one wins.
        server.route("goods/save_goods_template", req -> {
            Store.UserSession s = UserRoutes.user(store, req);
            String templateId = req.required("template_id");
            String version = req.required("image_version");
            JsonObject template = store.select("goods_templates", t -> String.valueOf(num(t, "id")).equals(templateId)
                    && str(t, "image_version").equals(version)).stream().findFirst().orElse(null);
            if (template == null) {
                throw new ApiError(ApiServer.ERR_NOT_FOUND, "No such template");
            }
            synchronized (store) {
                store.table("goods_template_choices").removeIf(c -> num(c, "company_id") == s.companyId
                        && str(c, "image_version").equals(version));
            }
            JsonObject choice = new JsonObject();
            choice.addProperty("company_id", s.companyId);
            choice.addProperty("image_version", version);
            choice.addProperty("template_id", templateId);
            choice.addProperty("category_id", req.param("category_id") == null ? "" : req.param("category_id"));
            choice.addProperty("goods_id", req.param("goods_id") == null ? "" : req.param("goods_id"));
            store.insert("goods_template_choices", choice);
            return null;
        });

        // A replenishment (client_cat5) category made from a choice of customers: ids are the
        // chosen customers, or with select_all the left-out ones; num is the count of its customers.
        server.route("customer/create_replenishment_category", req -> {
            Store.UserSession s = UserRoutes.user(store, req);
            String name = req.required("name").trim();
            if (name.isEmpty()) {
                throw new ApiError(ApiServer.ERR_BAD_PARAM, "Empty name");
            }
            JsonArray ids = req.param("ids") == null || req.param("ids").isEmpty() ? new JsonArray()
                    : JsonParser.parseString(req.param("ids")).getAsJsonArray();
            List<String> idList = new ArrayList<>();
            for (JsonElement e : ids) {
                idList.add(e.getAsString());
            }
            boolean all = "true".equals(req.param("select_all")) || "1".equals(req.param("select_all"));
            List<JsonObject> existing = store.select("categories",
                    c -> num(c, "company_id") == s.companyId && str(c, "type").equals("client_cat5"));
            JsonObject cat = new JsonObject();
            cat.addProperty("company_id", s.companyId);
            cat.addProperty("type", "client_cat5");
            cat.addProperty("name", name);
            cat.addProperty("sort_order", existing.size());
            store.insert("categories", cat);
            int count = 0;
            for (JsonObject c : store.select("clients", c -> num(c, "company_id") == s.companyId)) {
                if (all != idList.contains(String.valueOf(num(c, "id")))) {
                    JsonArray cats = c.has("client_cat5") && c.get("client_cat5").isJsonArray()
                            ? c.getAsJsonArray("client_cat5") : new JsonArray();
                    cats.add(num(cat, "id"));
                    c.add("client_cat5", cats);
                    count++;
                }
            }
            cat.addProperty("num", count);
            JsonObject out = new JsonObject();
            out.addProperty("cat5_id", num(cat, "id"));
            return out;
        });
    }

    // ---- helpers ----

    private static List<JsonObject> companyGoods(Store store, Store.UserSession s) {
        return store.select("goods", g -> num(g, "company_id") == s.companyId);
    }

    private static JsonObject goods(Store store, Request req, String id) throws ApiError {
        Store.UserSession s = UserRoutes.user(store, req);
        long gid;
        try {
            gid = Long.parseLong(id.trim());
        } catch (NumberFormatException e) {
            throw new ApiError(ApiServer.ERR_BAD_PARAM, "Not a number: " + id);
        }
        JsonObject g = store.byId("goods", gid);
        if (g == null || num(g, "company_id") != s.companyId) {
            throw new ApiError(ApiServer.ERR_NOT_FOUND, "No such goods");
        }
        return g;
    }

    private static void copy(Request req, JsonObject g) {
        for (String f : FIELDS) {
            if (req.param(f) != null) {
                g.addProperty(f, req.param(f));
            }
        }
    }

    private static String flag(String v, String dflt) {
        return v == null || v.isEmpty() ? dflt : ("1".equals(v.trim()) ? "1" : "0");
    }

    private static List<String> ids(String raw) {
        List<String> out = new ArrayList<>();
        String t = raw.trim();
        if (t.startsWith("[")) {
            for (JsonElement e : JsonParser.parseString(t).getAsJsonArray()) {
                out.add(e.getAsString());
            }
        } else {
            for (String p : t.split(",")) {
                if (!p.trim().isEmpty()) {
                    out.add(p.trim());
                }
            }
        }
        return out;
    }

    private static JsonArray parseSku(String raw) throws ApiError {
        if (raw == null || raw.isEmpty()) {
            return new JsonArray();
        }
        try {
            JsonArray arr = JsonParser.parseString(raw).getAsJsonArray();
            int n = 0;
            for (JsonElement e : arr) {
                JsonObject sku = e.getAsJsonObject();
                if (!sku.has("id")) {
                    sku.addProperty("id", String.valueOf(++n));
                }
            }
            return arr;
        } catch (RuntimeException e) {
            throw new ApiError(ApiServer.ERR_BAD_PARAM, "Bad sku");
        }
    }

    private static JsonArray skus(JsonObject g) {
        JsonElement e = g.get("sku");
        return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
    }

    private static long stock(JsonObject g) {
        long q = 0;
        for (JsonElement e : skus(g)) {
            JsonObject sku = e.getAsJsonObject();
            for (String f : new String[]{"quantity", "stock", "num"}) {
                if (sku.has(f) && !sku.get(f).isJsonNull()) {
                    try {
                        q += new BigDecimal(sku.get(f).getAsString()).longValue();
                    } catch (NumberFormatException ignored) {
                        // a non-numeric quantity counts as none
                    }
                    break;
                }
            }
        }
        return q;
    }

    /** The stored goods with its computed stock and id as the app reads them. */
    private static JsonObject withTotals(JsonObject g) {
        JsonObject out = g.deepCopy();
        out.addProperty("id", String.valueOf(num(g, "id")));
        out.addProperty("goods_id", String.valueOf(num(g, "id")));
        out.addProperty("quantity", String.valueOf(stock(g)));
        out.addProperty("one_num", String.valueOf(stock(g)));
        return out;
    }

    /**
     * Keeps the goods matching the filter: keyword (item number or name), cat_id, brand_id,
     * year_id, season_id, disable, shelf, ids.
     */
    static List<JsonObject> filtered(List<JsonObject> all, JsonObject filter) {
        List<JsonObject> out = new ArrayList<>();
        String kw = filter.has("keyword") ? filter.get("keyword").getAsString().toLowerCase(Locale.ROOT).trim() : "";
        List<String> ids = filter.has("ids") ? ids(filter.get("ids").toString().replace("\"", "")) : null;
        for (JsonObject g : all) {
            if (!kw.isEmpty() && !str(g, "item_ref").toLowerCase(Locale.ROOT).contains(kw)
                    && !str(g, "name").toLowerCase(Locale.ROOT).contains(kw)) {
                continue;
            }
            boolean ok = true;
            for (String f : new String[]{"cat_id", "brand_id", "year_id", "season_id", "disable", "shelf"}) {
                if (filter.has(f) && !filter.get(f).isJsonNull() && !filter.get(f).getAsString().isEmpty()
                        && !filter.get(f).getAsString().equals(str(g, f))) {
                    ok = false;
                }
            }
            if (ids != null && !ids.contains(String.valueOf(num(g, "id")))) {
                ok = false;
            }
            if (ok) {
                out.add(g);
            }
        }
        return out;
    }

    /** A page of goods (or of their SKUs) for the filter in the request's fields. */
    private static JsonObject list(Store store, Request req, boolean bySku) throws ApiError {
        Store.UserSession s = UserRoutes.user(store, req);
        JsonObject filter = new JsonObject();
        for (String key : req.params.keySet()) {
            filter.addProperty(key, req.param(key));
        }
        if (req.param("keyword") == null && req.param("key") != null) {
            filter.addProperty("keyword", req.param("key"));
        }
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject g : filtered(companyGoods(store, s), filter)) {
            if (!bySku) {
                rows.add(withTotals(g));
                continue;
            }
            for (JsonElement e : skus(g)) {
                JsonObject row = withTotals(g);
                JsonObject sku = e.getAsJsonObject();
                row.addProperty("sku_id", str(sku, "id"));
                row.addProperty("colorName", str(sku, "color_name"));
                row.addProperty("sizeName", str(sku, "size"));
                JsonObject one = new JsonObject();
                JsonArray single = new JsonArray();
                single.add(sku.deepCopy());
                one.add("sku", single);
                row.addProperty("quantity", String.valueOf(stock(one)));
                rows.add(row);
            }
        }
        int page = parseInt(req.param("page"), 1);
        int size = parseInt(req.param("page_num") != null ? req.param("page_num") : req.param("page_size"), 20);
        int from = Math.max(0, (page - 1) * size);
        JsonArray list = new JsonArray();
        long totalStock = 0;
        for (JsonObject r : rows) {
            totalStock += Long.parseLong(str(r, "quantity"));
        }
        for (int i = from; i < Math.min(rows.size(), from + size); i++) {
            list.add(rows.get(i));
        }
        JsonObject total = new JsonObject();
        total.addProperty("one_num_total", String.valueOf(totalStock));
        total.addProperty("pack_num_total", String.valueOf(totalStock));
        JsonObject out = new JsonObject();
        out.add("list", list);
        out.addProperty("list_num", rows.size());
        out.addProperty("is_last", from + size >= rows.size() ? 1 : 0);
        out.add("total", total);
        return out;
    }

    private static int parseInt(String v, int dflt) {
        try {
            return v == null ? dflt : Integer.parseInt(v.trim());
        } catch (NumberFormatException e) {
            return dflt;
        }
    }
}
