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
        register1688(server);

        server.route("goods/get_by_order", req -> list(store, req, false));
        server.route("goods/search", req -> list(store, req, false));
        server.route("goods/get_sku_list", req -> list(store, req, true));

        server.route("goods/get", req -> {
            JsonObject goods = goods(store, req, req.required("id"));
            JsonObject info = withTotals(goods);
            // the edit form reads the goods' sizes as size_list: [{size_name}], from its SKUs
            JsonArray sizes = new JsonArray();
            java.util.Set<String> seen = new java.util.HashSet<>();
            for (JsonElement e : skus(goods)) {
                String size = str(e.getAsJsonObject(), "size_name");
                if (!size.isEmpty() && seen.add(size)) {
                    JsonObject o = new JsonObject();
                    o.addProperty("size_name", size);
                    sizes.add(o);
                }
            }
            info.add("size_list", sizes);
            JsonObject out = new JsonObject();
            out.add("info", info);
            return out;
        });

        server.route("goods/check_item_ref", req -> {
            Store.UserSession s = UserRoutes.user(store, req);
            String ref = req.required("item_ref").trim();
            String id = req.param("id") == null ? "" : req.param("id");
            for (JsonObject g : companyGoods(store, s)) {
                if (str(g, "item_ref").equalsIgnoreCase(ref) && !String.valueOf(num(g, "id")).equals(id)) {
                    // 6020: the code the edit form reads as "item number taken"
                    throw new ApiError(6020, "Item number already used: " + ref);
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
            g.addProperty("sale", "0"); // no discount unless one is sent; the edit form reads it
            // the goods groups (shops) the goods is sold in, read by the list and the edit form
            JsonArray shops = new JsonArray();
            for (JsonObject shop : store.select("shops", r -> num(r, "company_id") == s.companyId)) {
                shops.add(String.valueOf(num(shop, "id")));
            }
            g.add("goods_shop_id", shops);
            copy(req, g);
            if (req.param("stc_recogniseID") != null && !req.param("stc_recogniseID").isEmpty()) {
                g.addProperty("stc_1688", 1); // created from a 1688 identification: in the 1688 hub, not yet on 1688's shelf
                g.addProperty("shelves_1688", 0);
            }
            g.add("sku", parseSku(req.param("sku")));
            store.insert("goods", g);
            JsonObject out = new JsonObject();
            out.addProperty("id", String.valueOf(num(g, "id")));
            return out;
        });

        server.route("goods/update", req -> {
            JsonObject g = goods(store, req, req.required("id"));
            JsonObject warn = GoodsFigures.stockWarnList(req.param("stock_warn_list") == null || req.param("stock_warn_list").isEmpty()
                    ? null : new com.google.gson.JsonPrimitive(req.param("stock_warn_list")));
            copy(req, g);
            GoodsFigures.putStockWarn(g, warn);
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
                // the app reads the shelf state from status: 1 on the shelf, 2 off it
                goods(store, req, id).addProperty("status", "1".equals(shelf) ? "1" : "2");
            }
            return null;
        });

        // attribute: a JSON object of fields to set on every goods of the filter (or ids).
        server.route("goods/batch_set_attribute", req -> {
            Store.UserSession s = UserRoutes.user(store, req);
            JsonObject attribute = JsonParser.parseString(req.required("attribute")).getAsJsonObject();
            JsonObject filter = req.param("filter") == null ? new JsonObject()
                    : JsonParser.parseString(req.param("filter")).getAsJsonObject();
            JsonObject warn = GoodsFigures.stockWarnList(attribute.remove("stock_warn_list"));
            int count = 0;
            for (JsonObject g : filtered(companyGoods(store, s), filter)) {
                for (String key : attribute.keySet()) {
                    g.add(key, attribute.get(key).deepCopy());
                }
                GoodsFigures.putStockWarn(g, warn);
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
                } else if (row.has("list") && row.get("list").isJsonArray()) {
                    // a group stored through "data" with its sizes as a list (names or {name})
                    JsonArray names = new JsonArray();
                    for (JsonElement e : row.getAsJsonArray("list")) {
                        names.add(e.isJsonObject() ? str(e.getAsJsonObject(), "name") : e.getAsString());
                    }
                    sizes.add(names);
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

        // Stock of the company's goods grouped by "type" (category, brand, year, season, supplier,
        // or any NAME stored as NAME_id), in the shape of StockInfoResponse: result.list (one
        // StockInfo per group) and result.data.total. Stock and its value come from the SKUs;
        // in/out quantities, sales and profit from the stored orders' lines in sday..eday
        // (client_type 2 purchases, 1 sales; a negative quantity is a return).
        server.route("goods/goods_category_stock_info", req -> {
            Store.UserSession s = UserRoutes.user(store, req);
            JsonObject filter = new JsonObject();
            for (String key : req.params.keySet()) {
                filter.addProperty(key, req.param(key));
            }
            String type = req.param("type") == null || req.param("type").isEmpty() ? "category" : req.param("type");
            String field = "category".equals(type) ? "cat_id" : type + "_id";
            java.util.Map<String, long[]> moves = new java.util.HashMap<>();
            java.util.Map<String, BigDecimal[]> money = new java.util.HashMap<>();
            for (JsonObject o : AnalysisRoutes.orders(store, s, req)) {
                if (num(o, "reserve") == 1 || num(o, "branch_shipping") == 1 || num(o, "inventory") == 1
                        || !o.has("lines") || !o.get("lines").isJsonArray()) {
                    continue;
                }
                boolean purchase = "2".equals(str(o, "client_type"));
                for (JsonElement e : o.getAsJsonArray("lines")) {
                    JsonObject line = e.getAsJsonObject();
                    String gid = str(line, "goods_id");
                    BigDecimal q = ReservationRoutes.dec(line, "quantity");
                    long[] m = moves.computeIfAbsent(gid, k -> new long[4]);
                    m[(purchase ? 0 : 2) + (q.signum() < 0 ? 1 : 0)] += q.abs().longValue();
                    if (!purchase) {
                        BigDecimal[] v = money.computeIfAbsent(gid, k -> new BigDecimal[]{BigDecimal.ZERO, BigDecimal.ZERO});
                        v[0] = v[0].add(q.multiply(ReservationRoutes.dec(line, "price")));
                        v[1] = v[1].add(q.multiply(ReservationRoutes.dec(line, "price")
                                .subtract(ReservationRoutes.dec(line, "cost"))));
                    }
                }
            }
            java.util.Map<String, StockSums> groups = new java.util.LinkedHashMap<>();
            StockSums total = new StockSums();
            for (JsonObject g : filtered(companyGoods(store, s), filter)) {
                String key = str(g, field);
                StockSums sums = groups.computeIfAbsent(key, k -> new StockSums());
                for (StockSums t : new StockSums[]{sums, total}) {
                    t.add(g, moves.get(String.valueOf(num(g, "id"))), money.get(String.valueOf(num(g, "id"))));
                }
            }
            JsonArray list = new JsonArray();
            for (java.util.Map.Entry<String, StockSums> e : groups.entrySet()) {
                String name = e.getKey().isEmpty() ? "-" : e.getKey();
                for (JsonObject c : store.select(field.equals("supplier_id") ? "clients" : "categories",
                        c -> num(c, "company_id") == s.companyId && String.valueOf(num(c, "id")).equals(e.getKey()))) {
                    name = str(c, "name");
                }
                list.add(e.getValue().json(e.getKey(), name));
            }
            JsonObject data = new JsonObject();
            data.add("total", total.json("", ""));
            JsonObject result = new JsonObject();
            result.add("list", list);
            result.addProperty("is_last", 1);
            result.addProperty("list_num", String.valueOf(list.size()));
            result.add("data", data);
            JsonObject out = new JsonObject();
            out.add("result", result);
            return out;
        });

        // The shop's 1688 authorisation: only a company stored with "auth_1688": 1 is authorised (status "success").
        server.route("goods/check_1688_stc_auth_status", req -> {
            Store.UserSession s = UserRoutes.user(store, req);
            JsonObject company = store.byId("companies", s.companyId);
            JsonObject out = new JsonObject();
            out.addProperty("status", company != null && num(company, "auth_1688") == 1 ? "success" : "0");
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

        // The goods' collocations (table "collocations": goods_id, match_goods_id, custom 1 when
        // the staff chose it): one page of the goods matched with the asked one, either way round.
        server.route("goods/collocation_list", req -> {
            Store.UserSession s = UserRoutes.user(store, req);
            String goodsId = req.required("goods_id");
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject c : store.select("collocations", c -> num(c, "company_id") == s.companyId)) {
                String other = str(c, "goods_id").equals(goodsId) ? str(c, "match_goods_id")
                        : str(c, "match_goods_id").equals(goodsId) ? str(c, "goods_id") : null;
                JsonObject g = other == null ? null : store.byId("goods", parseInt(other, -1));
                if (g == null || num(g, "company_id") != s.companyId) {
                    continue;
                }
                String gid = String.valueOf(num(g, "id"));
                long count = store.select("collocations", x -> num(x, "company_id") == s.companyId
                        && (str(x, "goods_id").equals(gid) || str(x, "match_goods_id").equals(gid))).size();
                JsonObject o = new JsonObject();
                o.addProperty("id", num(g, "id"));
                o.addProperty("item_ref", str(g, "item_ref"));
                o.addProperty("img", str(g, "pic_url"));
                o.addProperty("disable", str(g, "disable").isEmpty() ? "0" : str(g, "disable"));
                o.addProperty("custom", num(c, "custom") == 1 ? "1" : "0");
                o.addProperty("collocation_count", String.valueOf(count));
                rows.add(o);
            }
            int page = parseInt(req.param("page"), 1);
            int size = parseInt(req.param("page_size"), 20);
            int from = Math.max(0, (page - 1) * size);
            JsonArray list = new JsonArray();
            for (int i = from; i < Math.min(rows.size(), from + size); i++) {
                list.add(rows.get(i));
            }
            JsonObject result = new JsonObject();
            result.add("list", list);
            result.addProperty("is_last", from + size >= rows.size() ? 1 : 0);
            result.addProperty("list_num", String.valueOf(rows.size()));
            JsonObject out = new JsonObject();
            out.add("result", result);
            return out;
        });

        // The goods' pictures and videos (table "attachments", object_type "goods").
        server.route("goods/get_attachment", req -> {
            String goodsId = String.valueOf(num(goods(store, req, req.required("goods_id")), "id"));
            JsonObject out = new JsonObject();
            out.add("list", attachmentList(store, UserRoutes.user(store, req), "goods", goodsId));
            return out;
        });

        server.route("goods/add_attachment", req -> {
            String goodsId = String.valueOf(num(goods(store, req, req.required("goods_id")), "id"));
            addAttachments(store, UserRoutes.user(store, req), req, "goods", goodsId);
            return null;
        });

        server.route("goods/del_attachment", req -> {
            delAttachment(store, UserRoutes.user(store, req), req.required("id"));
            return null;
        });
    }

    // ---- helpers ----

    /** Stock, moves and money of some goods, as one StockInfo row. */
    private static final class StockSums {
        long num;
        long positive;
        long negative;
        BigDecimal value = BigDecimal.ZERO;
        BigDecimal positiveValue = BigDecimal.ZERO;
        final long[] moves = new long[4];
        BigDecimal sales = BigDecimal.ZERO;
        BigDecimal profit = BigDecimal.ZERO;

        void add(JsonObject g, long[] m, BigDecimal[] v) {
            BigDecimal cost = ReservationRoutes.dec(g, "price_in");
            for (JsonElement e : skus(g)) {
                JsonObject one = new JsonObject();
                JsonArray single = new JsonArray();
                single.add(e.deepCopy());
                one.add("sku", single);
                long q = stock(one);
                num += q;
                value = value.add(cost.multiply(BigDecimal.valueOf(q)));
                if (q >= 0) {
                    positive += q;
                    positiveValue = positiveValue.add(cost.multiply(BigDecimal.valueOf(q)));
                } else {
                    negative += q;
                }
            }
            for (int i = 0; m != null && i < 4; i++) {
                moves[i] += m[i];
            }
            if (v != null) {
                sales = sales.add(v[0]);
                profit = profit.add(v[1]);
            }
        }

        JsonObject json(String id, String name) {
            JsonObject o = new JsonObject();
            o.addProperty("id", id);
            o.addProperty("query_id", id);
            o.addProperty("name", name);
            o.addProperty("num", String.valueOf(num));
            o.addProperty("value", value.stripTrailingZeros().toPlainString());
            o.addProperty("in_num", String.valueOf(moves[0]));
            o.addProperty("in_num_return", String.valueOf(moves[1]));
            o.addProperty("out_num", String.valueOf(moves[2]));
            o.addProperty("out_num_return", String.valueOf(moves[3]));
            o.addProperty("sale_value", sales.stripTrailingZeros().toPlainString());
            o.addProperty("profit", profit.stripTrailingZeros().toPlainString());
            // sold (net) per unit of stock
            o.addProperty("turnover", num <= 0 ? "0" : BigDecimal.valueOf(moves[2] - moves[3])
                    .divide(BigDecimal.valueOf(num), 2, java.math.RoundingMode.HALF_UP).toPlainString());
            o.addProperty("positive_num", String.valueOf(positive));
            o.addProperty("negative_num", String.valueOf(negative));
            o.addProperty("positive_stock_value", positiveValue.stripTrailingZeros().toPlainString());
            return o;
        }
    }

    // ---- attachments (goods, customers, payments, statements) ----

    /** The attachments of one object, oldest first, in the shape of the app's AttachmentBean. */
    static JsonArray attachmentList(Store store, Store.UserSession s, String objectType, String objectId) {
        JsonArray list = new JsonArray();
        for (JsonObject a : store.select("attachments", a -> num(a, "company_id") == s.companyId
                && str(a, "object_type").equals(objectType) && str(a, "object_id").equals(objectId))) {
            JsonObject o = new JsonObject();
            o.addProperty("id", String.valueOf(num(a, "id")));
            for (String f : new String[]{"type", "access_type", "image_name", "vid", "cover_url", "sort", "ctime",
                    "utime", "dtime", "duration"}) {
                o.addProperty(f, str(a, f));
            }
            list.add(o);
        }
        return list;
    }

    /**
     * Adds the request's attachments to an object: type "image" with image_name or image_names (a
     * JSON list), or "video" with vid; access_type as sent.
     */
    static void addAttachments(Store store, Store.UserSession s, Request req, String objectType, String objectId)
            throws ApiError {
        String type = req.param("type") == null || req.param("type").isEmpty() ? "image" : req.param("type");
        List<String> names = new ArrayList<>();
        if ("video".equals(type)) {
            names.add(req.required("vid"));
        } else if (req.param("image_names") != null && !req.param("image_names").isEmpty()) {
            try {
                for (JsonElement e : JsonParser.parseString(req.param("image_names")).getAsJsonArray()) {
                    names.add(e.getAsString());
                }
            } catch (RuntimeException e) {
                throw new ApiError(ApiServer.ERR_BAD_PARAM, "Bad image_names");
            }
        } else {
            names.add(req.required("image_name"));
        }
        int sort = store.select("attachments", a -> num(a, "company_id") == s.companyId
                && str(a, "object_type").equals(objectType) && str(a, "object_id").equals(objectId)).size();
        String now = String.valueOf(System.currentTimeMillis() / 1000);
        for (String name : names) {
            JsonObject a = new JsonObject();
            a.addProperty("company_id", s.companyId);
            a.addProperty("object_type", objectType);
            a.addProperty("object_id", objectId);
            a.addProperty("type", type);
            a.addProperty("access_type", req.param("access_type") == null ? "" : req.param("access_type"));
            a.addProperty("image_name", "video".equals(type) ? "" : name);
            a.addProperty("vid", "video".equals(type) ? name : "");
            a.addProperty("cover_url", req.param("cover_url") == null ? "" : req.param("cover_url"));
            a.addProperty("duration", req.param("duration") == null ? "" : req.param("duration"));
            a.addProperty("sort", String.valueOf(sort++));
            a.addProperty("ctime", now);
            a.addProperty("utime", now);
            a.addProperty("dtime", "");
            store.insert("attachments", a);
        }
    }

    static void delAttachment(Store store, Store.UserSession s, String id) throws ApiError {
        JsonObject a = store.byId("attachments", parseInt(id, -1));
        if (a == null || num(a, "company_id") != s.companyId) {
            throw new ApiError(ApiServer.ERR_NOT_FOUND, "No such attachment");
        }
        synchronized (store) {
            store.table("attachments").remove(a);
        }
    }

    /**
     * Tag printing, the one-hand barcode filter code, and the 1688 picture identification. 1688 is
     * an outside service: the company's authorisation ("auth_1688": 1) is never granted here (the
     * authorisation page is not served), so identification is refused; with it, a picture is
     * recognised only when its SHA-256 is one of the stored "identify_1688_samples". Goods taken
     * from 1688 carry "stc_1688": 1 and "shelves_1688" (1 on the shelf, 0 off).
     */
    private static void register1688(ApiServer server) {
        Store store = server.store();

        server.route("goods/print_goods_tag", req -> req.param("filter") != null ? GoodsLabelPrints.printBarcodes(store, req)
                : FinanceRoutes.printJob(store, req, "goods_tag",
                req.param("goods_id") != null ? req.param("goods_id") : req.param("sku_id") == null ? "" : req.param("sku_id")));

        // The goods filter and quantity of a barcode print, kept under a code ("print_filter_codes").
        server.route("goods/get_print_filter_code", req -> {
            Store.UserSession s = UserRoutes.user(store, req);
            JsonObject row = new JsonObject();
            row.addProperty("company_id", s.companyId);
            row.addProperty("filter", req.required("filter"));
            row.addProperty("quantity", req.param("quantity") == null ? "" : req.param("quantity"));
            store.insert("print_filter_codes", row);
            row.addProperty("code", String.format("PF%06d", num(row, "id")));
            JsonObject data = new JsonObject();
            data.addProperty("code", str(row, "code"));
            JsonObject result = new JsonObject();
            result.add("data", data);
            JsonObject out = new JsonObject();
            out.add("result", result);
            return out;
        });

        // Attributes by type and name ("categories"): an existing one is reused, a new one added.
        server.route("attribute/batch_add_attr", req -> {
            Store.UserSession s = UserRoutes.user(store, req);
            JsonArray ids = new JsonArray();
            for (JsonElement e : JsonParser.parseString(req.required("attributes")).getAsJsonArray()) {
                JsonObject a = e.getAsJsonObject();
                String type = str(a, "type");
                String name = str(a, "name").trim();
                if (type.isEmpty() || name.isEmpty()) {
                    throw new ApiError(ApiServer.ERR_BAD_PARAM, "Please enter a name");
                }
                List<JsonObject> same = store.select("categories", c -> num(c, "company_id") == s.companyId
                        && type.equals(str(c, "type")) && name.equals(str(c, "name")));
                JsonObject cat = same.isEmpty() ? null : same.get(0);
                if (cat == null) {
                    cat = new JsonObject();
                    cat.addProperty("company_id", s.companyId);
                    cat.addProperty("type", type);
                    cat.addProperty("name", name);
                    if (a.has("desc") && a.get("desc").isJsonObject()) {
                        cat.add("desc", a.get("desc").deepCopy());
                    }
                    store.insert("categories", cat);
                }
                ids.add(String.valueOf(num(cat, "id")));
            }
            JsonObject out = new JsonObject();
            out.add("attr_ids", ids);
            return out;
        });

        server.route("goods/get_identify_auth_url", req -> {
            Store.UserSession s = UserRoutes.user(store, req);
            JsonObject out = new JsonObject();
            out.addProperty("auth_url", server.baseUrl() + "auth_1688?company_id=" + s.companyId
                    + "&image_version=" + (req.param("image_version") == null ? "" : req.param("image_version")));
            return out;
        });

        // Buying identification is a purchase from the maker: the page only quotes, nothing is paid.
        server.route("goods/get_1688_common_res", req -> {
            Store.UserSession s = UserRoutes.user(store, req);
            JsonObject data = new JsonObject();
            data.addProperty("purchase_url", server.baseUrl() + "purchase_1688?company_id=" + s.companyId);
            JsonObject out = new JsonObject();
            out.add("data", data);
            return out;
        });

        server.route("goods/get_1688_3d_models", req -> {
            Store.UserSession s = UserRoutes.user(store, req);
            JsonArray models = new JsonArray();
            for (JsonObject m : store.select("models_3d_1688", m -> num(m, "company_id") == s.companyId)) {
                JsonObject o = new JsonObject();
                o.addProperty("id", String.valueOf(num(m, "id")));
                o.addProperty("url", str(m, "url"));
                models.add(o);
            }
            JsonObject data = new JsonObject();
            data.add("product3DModels", models);
            JsonObject out = new JsonObject();
            out.add("data", data);
            return out;
        });

        server.route("goods/identify_by_1688_stc", req -> {
            Store.UserSession s = UserRoutes.user(store, req);
            JsonObject company = store.byId("companies", s.companyId);
            if (company == null || num(company, "auth_1688") != 1) {
                throw new ApiError(ApiServer.ERR_BAD_PARAM, "Please authorise 1688 identification first");
            }
            String key = req.files.containsKey("file") ? sha256(req.files.get("file"))
                    : req.param("model_id") == null ? "" : req.param("model_id");
            JsonObject record = new JsonObject();
            record.addProperty("company_id", s.companyId);
            record.addProperty("ctime", String.valueOf(System.currentTimeMillis() / 1000));
            record.addProperty("fee", "0");
            record.addProperty("is_pay", 0);
            store.insert("identify_1688_records", record);
            for (JsonObject sample : store.table("identify_1688_samples")) {
                if (key.equals(str(sample, "sha256")) || key.equals(str(sample, "model_id"))) {
                    JsonObject data = sample.deepCopy();
                    data.remove("sha256");
                    data.remove("model_id");
                    data.remove("id");
                    data.addProperty("recogniseID", String.valueOf(num(record, "id")));
                    JsonObject out = new JsonObject();
                    out.add("data", data);
                    return out;
                }
            }
            throw new ApiError(ApiServer.ERR_NOT_FOUND, "No goods recognised in this picture");
        });

        server.route("goods/get_1688_stc_record", req -> {
            Store.UserSession s = UserRoutes.user(store, req);
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject r : store.select("identify_1688_records", r -> num(r, "company_id") == s.companyId)) {
                JsonObject o = r.deepCopy();
                o.remove("company_id");
                rows.add(0, o);
            }
            return pageOf(rows, req);
        });

        // shelves_1688 narrows to goods on (1) or off (0) the shelf.
        server.route("goods/get_1688_stc_goods", req -> {
            Store.UserSession s = UserRoutes.user(store, req);
            String shelves = req.param("shelves_1688");
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject g : store.select("goods", g -> num(g, "company_id") == s.companyId && num(g, "stc_1688") == 1
                    && (shelves == null || shelves.isEmpty() || shelves.equals(String.valueOf(num(g, "shelves_1688")))))) {
                JsonObject o = new JsonObject();
                o.addProperty("id", num(g, "id"));
                o.addProperty("name", str(g, "name"));
                o.addProperty("img", str(g, "pic_url"));
                o.addProperty("item_ref", str(g, "item_ref"));
                o.addProperty("price_1", str(g, "price_1"));
                o.addProperty("productId", str(g, "product_id_1688"));
                o.addProperty("cat_name", str(g, "cat_name"));
                o.addProperty("goods_from", g.has("goods_from") ? num(g, "goods_from") : 1);
                o.addProperty("shelves_1688", num(g, "shelves_1688"));
                rows.add(0, o);
            }
            return pageOf(rows, req);
        });

        server.route("goods/remove_1688_goods", req -> {
            for (JsonObject g : goods1688(store, req)) {
                g.addProperty("stc_1688", 0);
            }
            return null;
        });
        server.route("goods/re_shelves_1688_goods", req -> {
            for (JsonObject g : goods1688(store, req)) {
                g.addProperty("shelves_1688", 1);
            }
            return null;
        });
        server.route("goods/set_1688_goods_off_shelf", req -> {
            for (JsonObject g : goods1688(store, req)) {
                g.addProperty("shelves_1688", 0);
            }
            return null;
        });
    }

    /** The company's 1688 goods of goods_id (one id or a JSON list of ids). */
    private static List<JsonObject> goods1688(Store store, Request req) throws ApiError {
        List<JsonObject> out = new ArrayList<>();
        for (String id : ids(req.required("goods_id"))) {
            JsonObject g = goods(store, req, id);
            if (num(g, "stc_1688") != 1) {
                throw new ApiError(ApiServer.ERR_NOT_FOUND, "This goods is not from 1688");
            }
            out.add(g);
        }
        return out;
    }

    private static String sha256(byte[] bytes) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : java.security.MessageDigest.getInstance("SHA-256").digest(bytes)) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** One page (page from 1, page_num rows, 20 by default) as list with is_last and list_num. */
    private static JsonObject pageOf(List<JsonObject> rows, Request req) {
        int page = Math.max(1, parseInt(req.param("page"), 1));
        int size = Math.max(1, parseInt(req.param("page_num"), 20));
        int from = Math.min(rows.size(), (page - 1) * size);
        int to = Math.min(rows.size(), from + size);
        JsonArray list = new JsonArray();
        for (JsonObject r : rows.subList(from, to)) {
            list.add(r);
        }
        JsonObject out = new JsonObject();
        out.add("list", list);
        out.addProperty("list_num", rows.size());
        out.addProperty("is_last", to >= rows.size() ? 1 : 0);
        return out;
    }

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

    static long stock(JsonObject g) {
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
    static JsonObject withTotals(JsonObject g) {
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
                if (filter.has(f) && !filter.get(f).isJsonNull() && filter.get(f).getAsString().startsWith("{")) {
                    // A drawer choice ({"allSelected":..,"options":[ids]}): one of its options, or any when none.
                    JsonArray options = JsonParser.parseString(filter.get(f).getAsString()).getAsJsonObject().getAsJsonArray("options");
                    ok &= options == null || options.size() == 0 || options.contains(new com.google.gson.JsonPrimitive(str(g, f)));
                    continue;
                }
                if (filter.has(f) && !filter.get(f).isJsonNull() && !filter.get(f).getAsString().isEmpty()
                        && !filter.get(f).getAsString().equals(str(g, f))) {
                    ok = false;
                }
            }
            // select_all: every goods but the unticked ones (ids); else only the ticked ones
            boolean allBut = filter.has("select_all") && filter.get("select_all").getAsBoolean();
            if (ids != null && ids.contains(String.valueOf(num(g, "id"))) == allBut) {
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
