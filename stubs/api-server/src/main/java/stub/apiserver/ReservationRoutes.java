/*
 * Every list route runs the same pipeline. lines keeps the company's orders flagged with the kind
 * ("reserve" or "branch_shipping"), and the goods lines that pass the request's filters. group
 * buckets those lines in first-seen order, row sums quantity and shipped_quantity per bucket, and
 * page slices the rows while its totals cover all filtered lines, not only the page. goodsDetail
 * instead builds one section per shop, ordered as the company's shops are stored, and keys
 * customers by vip level but suppliers (client_type 2) by client id. dec and parseLong read
 * missing or unparsable values as zero, and set treats "all", "-1" and "0" as no filter, while
 * client_type is skipped only when absent or empty.
 */
package stub.apiserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import stub.apiserver.ApiServer.ApiError;
import stub.apiserver.ApiServer.Request;

import static stub.apiserver.Store.num;
import static stub.apiserver.Store.str;

/**
 * Pre-sale / pre-order lists and branch shipping / receiving (the reservation screens), computed
 * from the goods lines of the stored "orders" of the session's company.
 *
 * An order takes part when it carries "reserve": 1 (a reservation: client_type 1 a customer's
 * pre-sale order, 2 a pre-order to a supplier) or "branch_shipping": 1 (goods a branch ships,
 * client_type 1, or receives, client_type 2). Its "lines" are
 * {goods_id, sku_id, color_name, size_name, quantity, shipped_quantity}; unshipped is quantity
 * minus shipped_quantity. Lists are filtered by client_type, client_id, shop_id, goods_id, vip (the
 * customer's level) and contains_finish (0 leaves fully shipped lines out), and paged by page / page_num.
 */
final class ReservationRoutes {

    private ReservationRoutes() {
    }

    /** One goods line of a stored order. */
    static final class Line {
        final JsonObject order;
        final JsonObject line;

        Line(JsonObject order, JsonObject line) {
            this.order = order;
            this.line = line;
        }

        BigDecimal quantity() {
            return dec(line, "quantity");
        }

        BigDecimal shipped() {
            return dec(line, "shipped_quantity");
        }

        BigDecimal unshipped() {
            return quantity().subtract(shipped());
        }
    }

    static void register(ApiServer server) {
        Store store = server.store();

        // Goods lists: one row per goods.
        server.route("analysis/get_reserve_goods", req -> goodsList(store, req, "reserve"));
        server.route("analysis/get_shipping_goods", req -> goodsList(store, req, "branch_shipping"));
        // The same lists narrowed to goods whose item_ref contains keyword.
        server.route("analysis/search_reserve_goods", req -> goodsList(store, req, "reserve"));
        server.route("analysis/search_shipping_goods", req -> goodsList(store, req, "branch_shipping"));

        // One goods: its lines per shop (sku) and per customer (client).
        server.route("analysis/get_reserve_goods_detail", req -> goodsDetail(store, req, "reserve"));
        server.route("analysis/get_shipping_goods_detail", req -> goodsDetail(store, req, "branch_shipping"));

        // One goods, one row per customer.
        server.route("analysis/get_reserve_goods_customer", req -> grouped(store, req, "reserve",
                l -> str(l.order, "client_id")));
        server.route("analysis/get_shipping_client_by_vip", req -> grouped(store, req, "branch_shipping",
                l -> str(l.order, "client_id")));

        // One customer's history of one goods, one row per SKU.
        server.route("analysis/get_client_reserve_goods_detail", req -> grouped(store, req, "reserve",
                l -> str(l.line, "sku_id")));
        server.route("analysis/get_client_shipping_goods_detail", req -> grouped(store, req, "branch_shipping",
                l -> str(l.line, "sku_id")));

        // The documents behind one SKU (or goods).
        server.route("analysis/get_doc_by_reserve_sku_id", req -> documents(store, req, "reserve"));
        server.route("analysis/get_doc_by_shipping_sku_id", req -> documents(store, req, "branch_shipping"));

        // A share link for a customer's shipping history; the request is kept in "shares".
        server.route("order/get_shipping_history_share_url", req -> {
            Store.UserSession s = UserRoutes.user(store, req);
            JsonObject share = new JsonObject();
            share.addProperty("company_id", s.companyId);
            share.addProperty("kind", "shipping_history");
            share.addProperty("share_type", req.param("share_type") == null ? "" : req.param("share_type"));
            share.addProperty("client_id", req.param("client_id") == null ? "" : req.param("client_id"));
            store.insert("shares", share);
            JsonObject client = null;
            if (req.param("client_id") != null) {
                try {
                    client = store.byId("clients", Long.parseLong(req.param("client_id").trim()));
                } catch (NumberFormatException ignored) {
                    client = null;
                }
            }
            JsonObject out = new JsonObject();
            out.addProperty("url", ApiServer.current().baseUrl() + "share/" + num(share, "id"));
            out.addProperty("title", "Shipping history");
            out.addProperty("doc_number", String.valueOf(num(share, "id")));
            out.addProperty("customer_name", client == null ? "" : str(client, "name"));
            out.addProperty("date", java.time.LocalDate.now().toString());
            return out;
        });
    }

    // ---- rows ----

    /** The lines of the company's orders of this kind that pass the request's filters. */
    static List<Line> lines(Store store, Store.UserSession s, Request req, String kind) {
        String clientType = req.param("client_type");
        String clientId = req.param("client_id");
        String shopId = req.param("shop_id");
        String goodsId = req.param("goods_id");
        String skuId = req.param("sku_id");
        String vip = req.param("vip");
        boolean containsFinish = !"0".equals(req.param("contains_finish"));
        List<Line> out = new ArrayList<>();
        for (JsonObject o : store.select("orders", o -> num(o, "company_id") == s.companyId && num(o, kind) == 1)) {
            if (clientType != null && !clientType.isEmpty() && !clientType.equals(str(o, "client_type"))) {
                continue;
            }
            if (set(clientId) && !clientId.equals(str(o, "client_id"))) {
                continue;
            }
            if (set(shopId) && !shopId.equals(str(o, "shop_id"))) {
                continue;
            }
            if (!o.has("lines") || !o.get("lines").isJsonArray()) {
                continue;
            }
            if (vip != null && !vip.isEmpty() && !vip.equals(vip(store, new Line(o, null)))) {
                continue;
            }
            for (JsonElement e : o.getAsJsonArray("lines")) {
                JsonObject line = e.getAsJsonObject();
                if (set(goodsId) && !goodsId.equals(str(line, "goods_id"))) {
                    continue;
                }
                if (set(skuId) && !skuId.equals(str(line, "sku_id"))) {
                    continue;
                }
                Line l = new Line(o, line);
                if (!containsFinish && l.unshipped().signum() <= 0) {
                    continue;
                }
                out.add(l);
            }
        }
        return out;
    }

    /** The level (vip) of the order's customer: "0" for a walk-in or unknown customer. */
    static String vip(Store store, Line l) {
        JsonObject c = store.byId("clients", parseLong(str(l.order, "client_id")));
        return c == null || str(c, "vip").isEmpty() ? "0" : str(c, "vip");
    }

    /** A filter value that selects something ("all", empty, -1 and 0 select everything). */
    private static boolean set(String v) {
        return v != null && !v.isEmpty() && !"all".equals(v) && !"-1".equals(v) && !"0".equals(v);
    }

    private static JsonObject goodsList(Store store, Request req, String kind) throws ApiError {
        Store.UserSession s = UserRoutes.user(store, req);
        Map<String, List<Line>> byGoods = group(lines(store, s, req, kind), l -> str(l.line, "goods_id"));
        List<JsonObject> rows = new ArrayList<>();
        String keyword = req.param("keyword") == null ? "" : req.param("keyword").trim().toLowerCase();
        List<Line> kept = new ArrayList<>();
        for (Map.Entry<String, List<Line>> e : byGoods.entrySet()) {
            JsonObject row = row(e.getValue());
            JsonObject goods = goods(store, e.getKey());
            if (!keyword.isEmpty() && (goods == null || !str(goods, "item_ref").toLowerCase().contains(keyword))) {
                continue;
            }
            kept.addAll(e.getValue());
            row.addProperty("goods_id", parseLong(e.getKey()));
            row.addProperty("sku_id", "0"); // a goods row, of all its SKUs
            row.addProperty("item_ref", goods == null ? "" : str(goods, "item_ref"));
            row.addProperty("name", goods == null ? "" : str(goods, "name"));
            row.addProperty("img", goods == null ? "" : str(goods, "pic_url"));
            rows.add(row);
        }
        return page(rows, req, kept);
    }

    private static JsonObject grouped(Store store, Request req, String kind, Function<Line, String> key) throws ApiError {
        Store.UserSession s = UserRoutes.user(store, req);
        List<Line> all = lines(store, s, req, kind);
        List<JsonObject> rows = new ArrayList<>();
        for (List<Line> g : group(all, key).values()) {
            rows.add(row(g));
        }
        return page(rows, req, all);
    }

    private static JsonObject documents(Store store, Request req, String kind) throws ApiError {
        Store.UserSession s = UserRoutes.user(store, req);
        List<Line> all = lines(store, s, req, kind);
        List<JsonObject> rows = new ArrayList<>();
        for (List<Line> g : group(all, l -> String.valueOf(num(l.order, "id"))).values()) {
            JsonObject o = g.get(0).order;
            JsonObject row = new JsonObject();
            BigDecimal q = BigDecimal.ZERO;
            BigDecimal sh = BigDecimal.ZERO;
            for (Line l : g) {
                q = q.add(l.quantity());
                sh = sh.add(l.shipped());
            }
            row.addProperty("doc_sn", String.valueOf(num(o, "id")));
            row.addProperty("number", str(o, "number"));
            row.addProperty("client_name", str(o, "client_name"));
            row.addProperty("transaction_time", str(o, "ctime"));
            row.addProperty("tag", str(o, "tag"));
            row.addProperty("total_reserve_quantity", q.toPlainString());
            row.addProperty("total_reserve_one_quantity", q.toPlainString());
            row.addProperty("shipped_quantity", sh.toPlainString());
            row.addProperty("unshipped_quantity", q.subtract(sh).toPlainString());
            row.addProperty("unshipped_quantity_one", q.subtract(sh).toPlainString());
            rows.add(row);
        }
        return page(rows, req, all);
    }

    private static JsonObject goodsDetail(Store store, Request req, String kind) throws ApiError {
        Store.UserSession s = UserRoutes.user(store, req);
        JsonObject goods = goods(store, req.required("goods_id"));
        if (goods == null || num(goods, "company_id") != s.companyId) {
            throw new ApiError(ApiServer.ERR_NOT_FOUND, "No such goods");
        }
        List<Line> all = lines(store, s, req, kind);
        JsonObject g = new JsonObject();
        g.addProperty("img", str(goods, "pic_url"));
        g.addProperty("cover_img", str(goods, "pic_url"));
        g.addProperty("item_ref", str(goods, "item_ref"));
        g.addProperty("price_in", str(goods, "price_in").isEmpty() ? "0" : str(goods, "price_in"));
        g.addProperty("sale_price", str(goods, "price").isEmpty() ? "0" : str(goods, "price"));
        JsonObject cat = new JsonObject();
        JsonObject category = goods.has("cat_id") ? store.byId("categories", num(goods, "cat_id")) : null;
        cat.addProperty("id", category == null ? "" : String.valueOf(num(category, "id")));
        cat.addProperty("name", category == null ? "" : str(category, "name"));
        g.add("cat_info", cat);
        g.addProperty("status", num(goods, "status"));
        g.addProperty("disable", parseLong(str(goods, "disable")));
        g.addProperty("hot", str(goods, "hot").isEmpty() ? "0" : str(goods, "hot"));
        g.addProperty("factory_sync", num(goods, "factory_sync")); // 1: a factory-synced goods, marked in the title
        JsonObject sku = new JsonObject();
        JsonObject client = new JsonObject();
        // Shops in the company's shop order: the screen pairs its pages (map order) with its shop list.
        List<String> order = new ArrayList<>();
        for (JsonObject shop : store.select("shops", r -> num(r, "company_id") == s.companyId)) {
            order.add(String.valueOf(num(shop, "id")));
        }
        List<Map.Entry<String, List<Line>>> shops = new ArrayList<>(group(all, l -> str(l.order, "shop_id")).entrySet());
        shops.sort(java.util.Comparator.comparingInt(e -> order.contains(e.getKey()) ? order.indexOf(e.getKey()) : order.size()));
        for (Map.Entry<String, List<Line>> shop : shops) {
            sku.add(shop.getKey(), section(group(shop.getValue(), l -> str(l.line, "sku_id"))));
            // Customers by level (vip, as the screen's rows and their drill-down read it); suppliers one by one.
            Map<String, List<Line>> clients = group(shop.getValue(), l -> "2".equals(str(l.order, "client_type"))
                    ? str(l.order, "client_id") : vip(store, l));
            JsonObject clientSection = section(clients);
            int i = 0;
            for (List<Line> rows : clients.values()) {
                clientSection.getAsJsonArray("list").get(i++).getAsJsonObject().addProperty("vip", vip(store, rows.get(0)));
            }
            client.add(shop.getKey(), clientSection);
        }
        JsonObject data = new JsonObject();
        data.add("goods", g);
        data.add("sku", sku);
        data.add("client", client);
        JsonObject out = new JsonObject();
        out.add("data", data);
        return out;
    }

    private static JsonObject section(Map<String, List<Line>> groups) {
        JsonArray list = new JsonArray();
        List<Line> all = new ArrayList<>();
        for (List<Line> g : groups.values()) {
            list.add(row(g));
            all.addAll(g);
        }
        JsonObject o = new JsonObject();
        o.add("list", list);
        o.add("total", total(all));
        return o;
    }

    // ---- shapes ----

    /** A ReservationInfo row of some lines (of one goods, customer or SKU). */
    static JsonObject row(List<Line> g) {
        Line first = g.get(0);
        BigDecimal q = BigDecimal.ZERO;
        BigDecimal sh = BigDecimal.ZERO;
        for (Line l : g) {
            q = q.add(l.quantity());
            sh = sh.add(l.shipped());
        }
        JsonObject row = new JsonObject();
        row.addProperty("goods_id", parseLong(str(first.line, "goods_id")));
        row.addProperty("sku_id", str(first.line, "sku_id"));
        row.addProperty("color_name", str(first.line, "color_name"));
        row.addProperty("size_name", str(first.line, "size_name"));
        row.addProperty("client_id", str(first.order, "client_id"));
        row.addProperty("client_name", str(first.order, "client_name"));
        row.addProperty("reserve_quantity", q.toPlainString());
        row.addProperty("reserve_one_quantity", q.toPlainString());
        row.addProperty("shipped_quantity", sh.toPlainString());
        row.addProperty("unshipped_quantity", q.subtract(sh).toPlainString());
        return row;
    }

    static JsonObject total(List<Line> all) {
        BigDecimal q = BigDecimal.ZERO;
        BigDecimal sh = BigDecimal.ZERO;
        for (Line l : all) {
            q = q.add(l.quantity());
            sh = sh.add(l.shipped());
        }
        JsonObject t = new JsonObject();
        t.addProperty("reserve_quantity_total", q.toPlainString());
        t.addProperty("reserve_one_quantity_total", q.toPlainString());
        t.addProperty("shipped_quantity_total", sh.toPlainString());
        t.addProperty("shipped_one_quantity_total", sh.toPlainString());
        t.addProperty("unshipped_quantity_total", q.subtract(sh).toPlainString());
        t.addProperty("unshipped_one_quantity_total", q.subtract(sh).toPlainString());
        t.addProperty("one_num_total", q.subtract(sh).toPlainString());
        t.addProperty("pack_num_total", q.subtract(sh).toPlainString());
        return t;
    }

    /** One page of rows (page from 1, page_num rows, 20 by default) with totals and is_last. */
    static JsonObject page(List<JsonObject> rows, Request req, List<Line> all) {
        int page = (int) Math.max(1, parseLong(req.param("page")));
        int size = (int) parseLong(req.param("page_num"));
        if (size <= 0) {
            size = 20;
        }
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
        out.add("total", total(all));
        return out;
    }

    static <K> Map<K, List<Line>> group(List<Line> lines, Function<Line, K> key) {
        Map<K, List<Line>> out = new LinkedHashMap<>();
        for (Line l : lines) {
            out.computeIfAbsent(key.apply(l), k -> new ArrayList<>()).add(l);
        }
        return out;
    }

    static JsonObject goods(Store store, String id) {
        long gid = parseLong(id);
        return gid <= 0 ? null : store.byId("goods", gid);
    }

    static BigDecimal dec(JsonObject row, String field) {
        String v = str(row, field);
        try {
            return v.isEmpty() ? BigDecimal.ZERO : new BigDecimal(v.trim());
        } catch (NumberFormatException e) {
            return BigDecimal.ZERO;
        }
    }

    static long parseLong(String v) {
        try {
            return v == null ? 0 : Long.parseLong(v.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
