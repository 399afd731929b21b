package stub.apiserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import stub.apiserver.ApiServer.ApiError;
import stub.apiserver.ApiServer.Request;
import stub.apiserver.ReservationRoutes.Line;

import static stub.apiserver.ReservationRoutes.dec;
import static stub.apiserver.ReservationRoutes.parseLong;
import static stub.apiserver.Store.num;
import static stub.apiserver.Store.str;

/**
 * Reports of the analysis screens and the shop choice, from the stored "orders" of the session's
 * company (seller_id, shop_id, client_id, total_price, paid_price, total_cost, ctime in seconds,
 * and "lines" with goods_id, sku_id, quantity, shipped_quantity, price, cost), "staff", "shops" and
 * "turnover_settings" (code, option, setting per company).
 *
 * Routes: report/get_staff_turnover, report/get_staff_turnover_now (per staff member: sales
 * total, document count, goods quantity, per-document averages, a per-day series);
 * analysis/get_turn_over_config, set_turn_over_config; analysis/not_shipped_goods,
 * not_shipped_orders; order/view_doc_profit_detail; analysis/get_shop_debt_list_by_client;
 * user/set_print_shipping_only_sync.
 */
final class AnalysisRoutes {

    private AnalysisRoutes() {
    }

    static void register(ApiServer server) {
        Store store = server.store();

        server.route("report/get_staff_turnover", req -> turnover(store, req));
        server.route("report/get_staff_turnover_now", req -> turnover(store, req));

        server.route("analysis/get_turn_over_config", req -> {
            Store.UserSession s = UserRoutes.user(store, req);
            JsonArray list = new JsonArray();
            for (JsonObject row : store.select("turnover_settings", r -> num(r, "company_id") == s.companyId)) {
                JsonObject o = new JsonObject();
                o.addProperty("code", str(row, "code"));
                o.add("option", row.has("option") ? row.get("option") : new JsonObject());
                o.addProperty("setting", str(row, "setting"));
                list.add(o);
            }
            JsonObject out = new JsonObject();
            out.add("list", list);
            return out;
        });

        // setting = {"code": "value", ...}; each stored code takes its new value.
        server.route("analysis/set_turn_over_config", req -> {
            Store.UserSession s = UserRoutes.user(store, req);
            JsonElement parsed;
            try {
                parsed = JsonParser.parseString(req.required("setting"));
            } catch (RuntimeException e) {
                throw new ApiError(ApiServer.ERR_BAD_PARAM, "Not a setting: " + req.param("setting"));
            }
            if (!parsed.isJsonObject()) {
                throw new ApiError(ApiServer.ERR_BAD_PARAM, "Not a setting: " + req.param("setting"));
            }
            for (Map.Entry<String, JsonElement> e : parsed.getAsJsonObject().entrySet()) {
                List<JsonObject> rows = store.select("turnover_settings",
                        r -> num(r, "company_id") == s.companyId && str(r, "code").equals(e.getKey()));
                if (rows.isEmpty()) {
                    JsonObject row = new JsonObject();
                    row.addProperty("company_id", s.companyId);
                    row.addProperty("code", e.getKey());
                    row.addProperty("setting", e.getValue().getAsString());
                    store.insert("turnover_settings", row);
                } else {
                    rows.get(0).addProperty("setting", e.getValue().getAsString());
                }
            }
            JsonObject out = new JsonObject();
            out.addProperty("msg", "Saved");
            return out;
        });

        // Customer (client_type 1) documents with goods still to ship, one row per SKU.
        server.route("analysis/not_shipped_goods", req -> {
            Store.UserSession s = UserRoutes.user(store, req);
            Map<String, List<Line>> bySku = ReservationRoutes.group(unshipped(store, s, req), l -> str(l.line, "sku_id"));
            List<JsonObject> rows = new ArrayList<>();
            for (List<Line> g : bySku.values()) {
                BigDecimal left = BigDecimal.ZERO;
                for (Line l : g) {
                    left = left.add(l.unshipped());
                }
                JsonObject goods = ReservationRoutes.goods(store, str(g.get(0).line, "goods_id"));
                JsonObject row = new JsonObject();
                row.addProperty("goods_id", str(g.get(0).line, "goods_id"));
                row.addProperty("sku_id", str(g.get(0).line, "sku_id"));
                row.addProperty("item_ref", goods == null ? "" : str(goods, "item_ref"));
                row.addProperty("color_name", str(g.get(0).line, "color_name"));
                row.addProperty("size_name", str(g.get(0).line, "size_name"));
                row.addProperty("one_number", left.toPlainString());
                row.addProperty("number", left.toPlainString());
                rows.add(row);
            }
            return ReservationRoutes.page(rows, req, new ArrayList<>());
        });

        // The documents behind one not-shipped SKU.
        server.route("analysis/not_shipped_orders", req -> {
            Store.UserSession s = UserRoutes.user(store, req);
            String sku = req.required("sku_id");
            List<JsonObject> rows = new ArrayList<>();
            for (List<Line> g : ReservationRoutes.group(unshipped(store, s, req), l -> num(l.order, "id")).values()) {
                boolean has = false;
                for (Line l : g) {
                    has |= sku.equals(str(l.line, "sku_id"));
                }
                if (!has) {
                    continue;
                }
                JsonObject o = g.get(0).order;
                JsonObject row = new JsonObject();
                row.addProperty("id", num(o, "id"));
                row.addProperty("number", str(o, "number"));
                row.addProperty("client_name", str(o, "client_name"));
                row.addProperty("ctime", str(o, "ctime"));
                row.addProperty("total_price", str(o, "total_price"));
                row.addProperty("paid_price", str(o, "paid_price"));
                row.addProperty("pay_status", dec(o, "paid_price").compareTo(dec(o, "total_price")) >= 0 ? 2
                        : dec(o, "paid_price").signum() > 0 ? 1 : 0);
                rows.add(row);
            }
            return ReservationRoutes.page(rows, req, new ArrayList<>());
        });

        // Profit of each document: sale total, cost of its lines, shipping price.
        server.route("order/view_doc_profit_detail", req -> {
            Store.UserSession s = UserRoutes.user(store, req);
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject o : orders(store, s, req)) {
                if (num(o, "reserve") == 1 || num(o, "branch_shipping") == 1) {
                    continue;
                }
                BigDecimal cost = BigDecimal.ZERO;
                JsonArray goods = new JsonArray();
                if (o.has("lines") && o.get("lines").isJsonArray()) {
                    for (JsonElement e : o.getAsJsonArray("lines")) {
                        JsonObject line = e.getAsJsonObject();
                        BigDecimal q = dec(line, "quantity");
                        BigDecimal lineCost = q.multiply(dec(line, "cost"));
                        cost = cost.add(lineCost);
                        JsonObject gl = new JsonObject();
                        JsonObject g = ReservationRoutes.goods(store, str(line, "goods_id"));
                        gl.addProperty("goods_id", str(line, "goods_id"));
                        gl.addProperty("itemRef", g == null ? "" : str(g, "item_ref"));
                        gl.addProperty("quantity", q.toPlainString());
                        gl.addProperty("profit", q.multiply(dec(line, "price")).subtract(lineCost).toPlainString());
                        goods.add(gl);
                    }
                }
                JsonObject row = new JsonObject();
                row.addProperty("id", num(o, "id"));
                row.addProperty("doc_id", str(o, "number"));
                row.addProperty("type", num(o, "type"));
                row.addProperty("ctime", parseLong(str(o, "ctime")));
                row.addProperty("total_price", dec(o, "total_price").toPlainString());
                row.addProperty("total_cost", cost.toPlainString());
                if (o.has("shipping_price")) {
                    row.addProperty("shipping_price", str(o, "shipping_price"));
                }
                row.add("list", goods);
                rows.add(0, row);
            }
            return ReservationRoutes.page(rows, req, new ArrayList<>());
        });

        // What one customer owes in each shop: total_price minus paid_price of its documents.
        server.route("analysis/get_shop_debt_list_by_client", req -> {
            Store.UserSession s = UserRoutes.user(store, req);
            String client = req.required("client_id");
            Map<String, BigDecimal> debt = new LinkedHashMap<>();
            for (JsonObject o : store.select("orders", o -> num(o, "company_id") == s.companyId
                    && client.equals(str(o, "client_id")))) {
                debt.merge(str(o, "shop_id"), dec(o, "total_price").subtract(dec(o, "paid_price")), BigDecimal::add);
            }
            JsonArray data = new JsonArray();
            for (Map.Entry<String, BigDecimal> e : debt.entrySet()) {
                JsonObject row = new JsonObject();
                row.addProperty("shop_id", parseLong(e.getKey()));
                row.addProperty("debt", e.getValue().toPlainString());
                data.add(row);
            }
            JsonObject out = new JsonObject();
            out.add("data", data);
            return out;
        });

        // data = [{"shop_id": 1, "print_shipping_only_sync": 1}, ...]: stored on the shops.
        server.route("user/set_print_shipping_only_sync", req -> {
            Store.UserSession s = UserRoutes.user(store, req);
            JsonElement data;
            try {
                data = JsonParser.parseString(req.required("data"));
            } catch (RuntimeException e) {
                throw new ApiError(ApiServer.ERR_BAD_PARAM, "Not a list: " + req.param("data"));
            }
            if (!data.isJsonArray()) {
                throw new ApiError(ApiServer.ERR_BAD_PARAM, "Not a list: " + req.param("data"));
            }
            for (JsonElement e : data.getAsJsonArray()) {
                JsonObject item = e.getAsJsonObject();
                JsonObject shop = store.byId("shops", num(item, "shop_id"));
                if (shop == null || num(shop, "company_id") != s.companyId) {
                    throw new ApiError(ApiServer.ERR_NOT_FOUND, "No such shop");
                }
                shop.addProperty("print_shipping_only_sync", num(item, "print_shipping_only_sync"));
            }
            JsonObject out = new JsonObject();
            out.addProperty("msg", "Saved");
            return out;
        });
    }

    /** The company's documents in the request's shop and date range (sday / eday, yyyy-MM-dd or seconds). */
    private static List<JsonObject> orders(Store store, Store.UserSession s, Request req) {
        String shop = req.param("shop_id");
        long from = day(req.param("sday"), false);
        long to = day(req.param("eday"), true);
        return store.select("orders", o -> num(o, "company_id") == s.companyId
                && (shop == null || shop.isEmpty() || "-1".equals(shop) || "0".equals(shop) || shop.equals(str(o, "shop_id")))
                && parseLong(str(o, "ctime")) >= from && parseLong(str(o, "ctime")) <= to);
    }

    private static long day(String v, boolean end) {
        if (v == null || v.isEmpty()) {
            return end ? Long.MAX_VALUE : Long.MIN_VALUE;
        }
        if (v.matches("\\d+")) {
            return Long.parseLong(v);
        }
        try {
            long start = java.time.LocalDate.parse(v.trim().substring(0, 10))
                    .atStartOfDay(java.time.ZoneId.systemDefault()).toEpochSecond();
            return end ? start + 86399 : start;
        } catch (RuntimeException e) {
            return end ? Long.MAX_VALUE : Long.MIN_VALUE;
        }
    }

    /** Customer document lines (not reservations or branch shipping) with something left to ship. */
    private static List<Line> unshipped(Store store, Store.UserSession s, Request req) {
        List<Line> out = new ArrayList<>();
        for (JsonObject o : orders(store, s, req)) {
            if (num(o, "reserve") == 1 || num(o, "branch_shipping") == 1 || !o.has("lines")) {
                continue;
            }
            for (JsonElement e : o.getAsJsonArray("lines")) {
                Line l = new Line(o, e.getAsJsonObject());
                if (l.unshipped().signum() > 0) {
                    out.add(l);
                }
            }
        }
        return out;
    }

    /** Per staff member of the company: sales of its documents in the range. */
    private static JsonObject turnover(Store store, Request req) throws ApiError {
        Store.UserSession s = UserRoutes.user(store, req);
        List<JsonObject> docs = orders(store, s, req);
        JsonArray list = new JsonArray();
        for (JsonObject staff : store.select("staff", r -> num(r, "company_id") == s.companyId)) {
            BigDecimal price = BigDecimal.ZERO;
            BigDecimal paid = BigDecimal.ZERO;
            BigDecimal quantity = BigDecimal.ZERO;
            int count = 0;
            Map<String, BigDecimal> perDay = new java.util.TreeMap<>();
            for (JsonObject o : docs) {
                if (num(o, "seller_id") != num(staff, "id") || num(o, "reserve") == 1 || num(o, "branch_shipping") == 1) {
                    continue;
                }
                count++;
                price = price.add(dec(o, "total_price"));
                paid = paid.add(dec(o, "paid_price"));
                if (o.has("lines")) {
                    for (JsonElement e : o.getAsJsonArray("lines")) {
                        quantity = quantity.add(dec(e.getAsJsonObject(), "quantity"));
                    }
                }
                String d = java.time.Instant.ofEpochSecond(parseLong(str(o, "ctime")))
                        .atZone(java.time.ZoneId.systemDefault()).toLocalDate().toString();
                perDay.merge(d, dec(o, "total_price"), BigDecimal::add);
            }
            JsonObject t = new JsonObject();
            t.addProperty("name", str(staff, "name"));
            t.addProperty("tag", String.valueOf(num(staff, "id")));
            t.addProperty("order_price", price.toPlainString());
            t.addProperty("document_sum", String.valueOf(count));
            t.addProperty("goods_quantity", quantity.toPlainString());
            t.addProperty("doc_income", paid.toPlainString());
            t.addProperty("payment_income", paid.toPlainString());
            t.addProperty("income", paid.toPlainString());
            t.addProperty("per_price", count == 0 ? "0" : price.divide(BigDecimal.valueOf(count), 2, RoundingMode.HALF_UP).toPlainString());
            t.addProperty("per_num", count == 0 ? "0" : quantity.divide(BigDecimal.valueOf(count), 2, RoundingMode.HALF_UP).toPlainString());
            t.addProperty("turnover_basic", price.toPlainString());
            t.addProperty("turnover_piece", "0");
            t.addProperty("turnover_exceed", "0");
            JsonArray series = new JsonArray();
            perDay.values().forEach(v -> series.add(v.toPlainString()));
            t.add("list", series);
            list.add(t);
        }
        JsonObject result = new JsonObject();
        result.add("list", list);
        result.addProperty("list_num", String.valueOf(list.size()));
        JsonObject out = new JsonObject();
        out.add("result", result);
        return out;
    }
}
