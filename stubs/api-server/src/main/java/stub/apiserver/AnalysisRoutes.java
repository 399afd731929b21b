/*
 * Serves the analysis, report, summary and client-history routes by reading JSON rows from the
 * shared Store. register attaches every route to the ApiServer, and each handler first resolves
 * the caller's session so that only rows of that company are read or changed. Most reports start
 * from orders, which keeps the documents of the requested shop and of an sday/eday range given as
 * yyyy-MM-dd or epoch seconds, with a missing or unparsable bound leaving that side open.
 * goodsLines, clientLines and unshipped then pair each kept document with its lines, skipping
 * reservations and branch shipping. Sums counts a line with a negative quantity as a return and
 * gives net figures as entered minus returned. Several routes insert rows at the front, reversing
 * the select order, and pageOf pages them through ReservationRoutes.page and drops its total so
 * each route can add its own.
 */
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
 * user/set_print_shipping_only_sync; the goods analysis details analysis/goods_analysis_detail_data,
 * goods_analy_for_customer, get_supplier_by_goods_id, goods_analysis_for_staff; goods/get_shop_by_filter,
 * order/inventory_need_confirm_count; the list summaries payment/view_all_summary_v2 and
 * order/view_all_summary.
 */
final class AnalysisRoutes {

    private AnalysisRoutes() {
    }

    static void register(ApiServer server) {
        Store store = server.store();

        registerGoodsAnalysis(server);
        registerSummaries(server);
        registerGoodsDetail(server);
        registerHistories(server);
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
                // The documents list's row (number, amounts, quantity, shipping state) and the seller.
                JsonObject row = FinanceRoutes.row(store, o);
                JsonObject seller = store.byId("staff", num(o, "seller_id"));
                JsonObject staffInfo = new JsonObject();
                staffInfo.addProperty("name", seller == null ? "" : str(seller, "name"));
                row.add("staff_info", staffInfo);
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
                // One document's profit (from its view): doc_id is its id.
                if (req.param("doc_id") != null && !req.param("doc_id").equals(String.valueOf(num(o, "id")))) {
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

    // ---- goods analysis (GoodsAnalysisDetailActivity) and the shop choice ----

    /**
     * analysis/get_goods_detail: the goods (id, or an item number / barcode sent as text) as
     * stored, with its stock, its category, the company's shops, its colours and sizes, and the
     * sold, bought and returned quantities, sales and profit of its document lines (sku_id narrows
     * them to one SKU). An unknown goods answers 1000, which the screen shows as "not found".
     */
    private static void registerGoodsDetail(ApiServer server) {
        Store store = server.store();
        server.route("analysis/get_goods_detail", req -> {
            Store.UserSession s = UserRoutes.user(store, req);
            String id = req.param("id");
            String text = req.param("text") != null ? req.param("text") : req.param("barcode");
            JsonObject goods = null;
            for (JsonObject g : store.select("goods", g -> num(g, "company_id") == s.companyId)) {
                if (id != null && !id.isEmpty() ? String.valueOf(num(g, "id")).equals(id.trim())
                        : text != null && !text.isEmpty() && (str(g, "item_ref").equalsIgnoreCase(text.trim())
                        || str(g, "barcode").equals(text.trim()))) {
                    goods = g;
                }
            }
            if (goods == null) {
                throw new ApiError(ApiServer.ERR_NOT_FOUND, "Goods not found");
            }
            String goodsId = String.valueOf(num(goods, "id"));
            JsonObject out = GoodsRoutes.withTotals(goods);
            JsonObject cat = store.byId("categories", parseLong(str(goods, "cat_id")));
            JsonObject catInfo = new JsonObject();
            catInfo.addProperty("id", str(goods, "cat_id"));
            catInfo.addProperty("name", cat == null ? "" : str(cat, "name"));
            catInfo.addProperty("desc", cat == null ? "" : str(cat, "desc"));
            out.add("cat_info", catInfo);
            JsonArray shops = new JsonArray();
            for (JsonObject shop : store.select("shops", r -> num(r, "company_id") == s.companyId)) {
                shops.add(String.valueOf(num(shop, "id")));
            }
            out.add("goods_shop_id", shops);
            JsonArray colors = new JsonArray();
            JsonArray sizes = new JsonArray();
            if (goods.has("sku") && goods.get("sku").isJsonArray()) {
                for (JsonElement e : goods.getAsJsonArray("sku")) {
                    JsonObject sku = e.getAsJsonObject();
                    JsonElement color = sku.has("color_name") ? sku.get("color_name") : sku.get("color");
                    JsonElement size = sku.has("size_name") ? sku.get("size_name") : sku.get("size");
                    if (color != null && !color.isJsonNull() && !colors.contains(color)) {
                        colors.add(color);
                    }
                    if (size != null && !size.isJsonNull() && !sizes.contains(size)) {
                        sizes.add(size);
                    }
                }
            }
            out.add("color_list", colors);
            out.add("size_list", sizes);
            Sums sales = new Sums(goodsLines(store, s, req, goodsId, "1"));
            Sums purchases = new Sums(goodsLines(store, s, req, goodsId, "2"));
            BigDecimal profit = BigDecimal.ZERO;
            JsonObject colorChart = new JsonObject();
            JsonObject sizeChart = new JsonObject();
            for (Line l : goodsLines(store, s, req, goodsId, "1")) {
                profit = profit.add(l.quantity().multiply(dec(l.line, "price").subtract(dec(l.line, "cost"))));
                for (Object[] chart : new Object[][]{{colorChart, str(l.line, "color_name")}, {sizeChart, str(l.line, "size_name")}}) {
                    JsonObject c = (JsonObject) chart[0];
                    String k = (String) chart[1];
                    c.addProperty(k, (c.has(k) ? new BigDecimal(c.get(k).getAsString()) : BigDecimal.ZERO)
                            .add(l.quantity()).toPlainString());
                }
            }
            out.addProperty("sales_num", sales.netQuantity().toPlainString());
            out.addProperty("sales_one_num", sales.netQuantity().toPlainString());
            out.addProperty("sales_price", sales.netPrice().toPlainString());
            out.addProperty("purchase_num", purchases.netQuantity().toPlainString());
            out.addProperty("purchase_one_num", purchases.netQuantity().toPlainString());
            out.addProperty("return_num", sales.returnQuantity.toPlainString());
            out.addProperty("return_one_num", sales.returnQuantity.toPlainString());
            out.addProperty("profit", profit.toPlainString());
            out.add("color_chart_list", colorChart);
            out.add("size_chart_list", sizeChart);
            out.add("six_stock_skus", GoodsFigures.sixStockSkus(store, s, req, goods));
            out.addProperty("unit_number", str(goods, "unit_number").isEmpty() ? "1" : str(goods, "unit_number"));
            JsonArray imgs = new JsonArray();
            if (!str(goods, "pic_url").isEmpty()) {
                imgs.add(str(goods, "pic_url"));
            }
            for (JsonElement a : GoodsRoutes.attachmentList(store, s, "goods", goodsId)) {
                if ("image".equals(str(a.getAsJsonObject(), "type"))) {
                    imgs.add(str(a.getAsJsonObject(), "image_name"));
                }
            }
            out.add("imgs", imgs);
            JsonObject answer = new JsonObject();
            answer.add("goods", out);
            return answer;
        });
    }

    /**
     * The goods analysis details of one goods: its sales (client_type 1) or purchase (client_type 2,
     * data_type "purchase") lines, per customer or supplier, per salesperson; goods/get_shop_by_filter
     * and order/inventory_need_confirm_count. A line with a negative quantity is a return.
     */
    private static void registerGoodsAnalysis(ApiServer server) {
        Store store = server.store();

        // One row per document line of the goods (id, sku_id), with entered, returned and net totals.
        server.route("analysis/goods_analysis_detail_data", req -> {
            Store.UserSession s = UserRoutes.user(store, req);
            String type = "purchase".equals(req.param("data_type")) ? "2" : "1";
            List<Line> lines = goodsLines(store, s, req, req.required("id"), type);
            List<JsonObject> rows = new ArrayList<>();
            for (Line l : lines) {
                JsonObject row = new JsonObject();
                row.addProperty("color_name", (str(l.line, "color_name") + " " + str(l.line, "size_name")).trim());
                row.addProperty("company_name", str(l.order, "client_name"));
                row.addProperty("ctime", String.valueOf(parseLong(str(l.order, "ctime"))));
                row.addProperty("doc_id", String.valueOf(num(l.order, "id")));
                row.addProperty("doc_number", str(l.order, "number"));
                row.addProperty("doc_type", str(l.order, "type"));
                row.addProperty("price", dec(l.line, "price").toPlainString());
                row.addProperty("quantity", l.quantity().toPlainString());
                row.addProperty("shop_id", str(l.order, "shop_id"));
                row.addProperty("sku_id", str(l.line, "sku_id"));
                row.addProperty("status", num(l.order, "deleted") == 1 ? 0 : 1);
                row.addProperty("unit_number", "1");
                rows.add(0, row);
            }
            Sums sums = new Sums(lines);
            JsonObject total = new JsonObject();
            total.addProperty("total_enter_quantity", sums.inQuantity.toPlainString());
            total.addProperty("total_enter_price", sums.inPrice.toPlainString());
            total.addProperty("total_return_quantity", sums.returnQuantity.toPlainString());
            total.addProperty("total_return_price", sums.returnPrice.toPlainString());
            total.addProperty("total_quantity", sums.netQuantity().toPlainString());
            total.addProperty("total_price", sums.netPrice().toPlainString());
            JsonObject out = pageOf(rows, req);
            out.add("total", total);
            return out;
        });

        // The customers of the goods: every sale (client_show_type all) or one row per customer (sum);
        // vip keeps the customers of that level.
        server.route("analysis/goods_analy_for_customer", req -> {
            Store.UserSession s = UserRoutes.user(store, req);
            String vip = req.param("vip");
            List<Line> lines = new ArrayList<>();
            for (Line l : goodsLines(store, s, req, req.required("id"), "1")) {
                JsonObject client = store.byId("clients", parseLong(str(l.order, "client_id")));
                if (vip == null || vip.isEmpty() || (client != null && vip.equals(str(client, "vip")))) {
                    lines.add(l);
                }
            }
            boolean sum = "sum".equals(req.param("client_show_type"));
            List<JsonObject> rows = new ArrayList<>();
            if (sum) {
                for (List<Line> g : ReservationRoutes.group(lines, l -> str(l.order, "client_id")).values()) {
                    rows.add(clientRow(g));
                }
            } else {
                for (Line l : lines) {
                    rows.add(0, clientRow(java.util.Collections.singletonList(l)));
                }
            }
            Sums sums = new Sums(lines);
            JsonObject out = pageOf(rows, req);
            out.addProperty("total_buy_num", sums.inQuantity.toPlainString());
            out.addProperty("total_refund_num", sums.returnQuantity.toPlainString());
            out.addProperty("total_num", sums.netQuantity().toPlainString());
            out.addProperty("total_buy_price", sums.inPrice.toPlainString());
            out.addProperty("total_refund_price", sums.returnPrice.toPlainString());
            out.addProperty("total_price", sums.netPrice().toPlainString());
            return out;
        });

        // The purchases of the goods from suppliers, one row per document line; client_id keeps one supplier.
        server.route("analysis/get_supplier_by_goods_id", req -> {
            Store.UserSession s = UserRoutes.user(store, req);
            String supplier = req.param("client_id");
            List<Line> lines = new ArrayList<>();
            for (Line l : goodsLines(store, s, req, req.required("id"), "2")) {
                if (supplier == null || supplier.isEmpty() || supplier.equals(str(l.order, "client_id"))) {
                    lines.add(l);
                }
            }
            List<JsonObject> rows = new ArrayList<>();
            for (Line l : lines) {
                rows.add(0, clientRow(java.util.Collections.singletonList(l)));
            }
            Sums sums = new Sums(lines);
            JsonObject out = pageOf(rows, req);
            out.addProperty("total_buy_num", sums.inQuantity.toPlainString());
            out.addProperty("total_refund_num", sums.returnQuantity.toPlainString());
            out.addProperty("total_num", sums.netQuantity().toPlainString());
            out.addProperty("total_enter_price", sums.inPrice.toPlainString());
            out.addProperty("total_return_price", sums.returnPrice.toPlainString());
            out.addProperty("total_price", sums.netPrice().toPlainString());
            return out;
        });

        // One salesperson's (seller_id) sales of the goods, one row per document line.
        server.route("analysis/goods_analysis_for_staff", req -> {
            Store.UserSession s = UserRoutes.user(store, req);
            String seller = req.required("seller_id");
            List<Line> lines = new ArrayList<>();
            for (Line l : goodsLines(store, s, req, req.required("goods_id"), "1")) {
                if (seller.equals(str(l.order, "seller_id"))) {
                    lines.add(l);
                }
            }
            List<JsonObject> rows = new ArrayList<>();
            for (Line l : lines) {
                JsonObject row = new JsonObject();
                row.addProperty("doc_id", String.valueOf(num(l.order, "id")));
                row.addProperty("doc_number", str(l.order, "number"));
                row.addProperty("sale_price", dec(l.line, "price").toPlainString());
                row.addProperty("sale_quantity", l.quantity().toPlainString());
                row.addProperty("ctime", String.valueOf(parseLong(str(l.order, "ctime"))));
                row.addProperty("sku_id", str(l.line, "sku_id"));
                row.addProperty("size_name", str(l.line, "size_name"));
                row.addProperty("color_id", str(l.line, "color_id"));
                row.addProperty("color_name", str(l.line, "color_name"));
                rows.add(0, row);
            }
            Sums sums = new Sums(lines);
            JsonObject total = new JsonObject();
            total.addProperty("enter_sale_quantity_total", sums.inQuantity.toPlainString());
            total.addProperty("enter_sale_price_total", sums.inPrice.toPlainString());
            total.addProperty("return_sale_quantity_total", sums.returnQuantity.toPlainString());
            total.addProperty("return_sale_price_total", sums.returnPrice.toPlainString());
            total.addProperty("sale_quantity_total", sums.netQuantity().toPlainString());
            total.addProperty("sale_price_total", sums.netPrice().toPlainString());
            JsonObject out = pageOf(rows, req);
            out.add("total", total);
            return out;
        });

        // filter = the goods list's filter (JSON). The goods are the company's, held in each of its
        // shops: list maps every shop id (and "0", all shops, when there are several) to its name;
        // a filter that matches no goods gives an empty map.
        server.route("goods/get_shop_by_filter", req -> {
            Store.UserSession s = UserRoutes.user(store, req);
            JsonObject filter;
            try {
                filter = JsonParser.parseString(req.required("filter")).getAsJsonObject();
            } catch (RuntimeException e) {
                throw new ApiError(ApiServer.ERR_BAD_PARAM, "Not a filter: " + req.param("filter"));
            }
            JsonObject list = new JsonObject();
            List<JsonObject> goods = GoodsRoutes.filtered(store.select("goods", g -> num(g, "company_id") == s.companyId), filter);
            if (!goods.isEmpty()) {
                List<JsonObject> shops = store.select("shops", r -> num(r, "company_id") == s.companyId);
                if (shops.size() > 1) {
                    list.addProperty("0", "");
                }
                for (JsonObject shop : shops) {
                    list.addProperty(String.valueOf(num(shop, "id")), str(shop, "name"));
                }
            }
            JsonObject out = new JsonObject();
            out.add("list", list);
            return out;
        });

        // Inventory-check documents ("orders" with "inventory": 1) still awaiting confirmation
        // ("confirm_status" 0), counted per shop.
        server.route("order/inventory_need_confirm_count", req -> {
            Store.UserSession s = UserRoutes.user(store, req);
            Map<String, Integer> counts = new LinkedHashMap<>();
            for (JsonObject o : store.select("orders", o -> num(o, "company_id") == s.companyId
                    && num(o, "inventory") == 1 && num(o, "confirm_status") == 0)) {
                counts.merge(str(o, "shop_id"), 1, Integer::sum);
            }
            JsonArray list = new JsonArray();
            for (Map.Entry<String, Integer> e : counts.entrySet()) {
                JsonObject shop = store.byId("shops", parseLong(e.getKey()));
                JsonObject row = new JsonObject();
                row.addProperty("shop_id", parseLong(e.getKey()));
                row.addProperty("warehouse_id", shop == null ? 0 : num(shop, "warehouse_id"));
                row.addProperty("need_confirm_num", e.getValue());
                list.add(row);
            }
            JsonObject data = new JsonObject();
            data.add("list", list);
            JsonObject out = new JsonObject();
            out.add("data", data);
            return out;
        });
    }

    /**
     * The summaries of the bill list and of the document list: payment/view_all_summary_v2 (the
     * bills ("flows", not deleted) of the range per payment way, each with its customers;
     * payment_name keeps one payment way) and order/view_all_summary (the documents of the range,
     * order_type 1 customers / 2 suppliers, client_id: counts, payment and shipping progress,
     * quantity, amounts, the bills paid on them per payment way, cost and profit).
     */
    private static void registerSummaries(ApiServer server) {
        Store store = server.store();

        server.route("payment/view_all_summary_v2", req -> {
            Store.UserSession s = UserRoutes.user(store, req);
            String only = req.param("payment_name");
            long from = day(req.param("sday"), false);
            long to = day(req.param("eday"), true);
            String shop = req.param("shop_id");
            Map<String, Map<String, BigDecimal>> byWay = new LinkedHashMap<>();
            for (JsonObject f : store.select("flows", f -> num(f, "company_id") == s.companyId && num(f, "show") != 0
                    && parseLong(str(f, "ctime")) >= from && parseLong(str(f, "ctime")) <= to)) {
                JsonObject doc = store.byId("orders", num(f, "order_id"));
                if (shop != null && !shop.isEmpty() && !"-1".equals(shop) && !"0".equals(shop)
                        && (doc == null || !shop.equals(str(doc, "shop_id")))) {
                    continue;
                }
                String way = paymentName(store, num(f, "payment_id"));
                if (only != null && !only.isEmpty() && !only.equals(way)) {
                    continue;
                }
                byWay.computeIfAbsent(way, k -> new LinkedHashMap<>())
                        .merge(str(f, "client_name"), dec(f, "price"), BigDecimal::add);
            }
            JsonArray list = new JsonArray();
            for (Map.Entry<String, Map<String, BigDecimal>> w : byWay.entrySet()) {
                BigDecimal sum = BigDecimal.ZERO;
                JsonArray children = new JsonArray();
                for (Map.Entry<String, BigDecimal> c : w.getValue().entrySet()) {
                    sum = sum.add(c.getValue());
                    JsonObject child = new JsonObject();
                    child.addProperty("name", c.getKey());
                    child.addProperty("price", c.getValue().toPlainString());
                    children.add(child);
                }
                JsonObject section = new JsonObject();
                section.addProperty("name", w.getKey());
                section.addProperty("price", sum.toPlainString());
                section.add("children", children);
                list.add(section);
            }
            JsonObject result = new JsonObject();
            result.add("list", list);
            JsonObject out = new JsonObject();
            out.add("result", result);
            return out;
        });

        server.route("order/view_all_summary", req -> {
            Store.UserSession s = UserRoutes.user(store, req);
            String orderType = req.param("order_type");
            String client = req.param("client_id");
            int count = 0;
            int paid = 0;
            int shipped = 0;
            BigDecimal quantity = BigDecimal.ZERO;
            BigDecimal price = BigDecimal.ZERO;
            BigDecimal paidPrice = BigDecimal.ZERO;
            BigDecimal cost = BigDecimal.ZERO;
            BigDecimal returned = BigDecimal.ZERO;
            java.util.Set<Long> docIds = new java.util.HashSet<>();
            for (JsonObject o : orders(store, s, req)) {
                if (num(o, "reserve") == 1 || num(o, "branch_shipping") == 1 || num(o, "inventory") == 1
                        || (orderType != null && !orderType.isEmpty() && !orderType.equals(str(o, "client_type")))
                        || (client != null && !client.isEmpty() && !"-1".equals(client) && !client.equals(str(o, "client_id")))) {
                    continue;
                }
                count++;
                docIds.add(num(o, "id"));
                price = price.add(dec(o, "total_price"));
                paidPrice = paidPrice.add(dec(o, "paid_price"));
                if (dec(o, "paid_price").compareTo(dec(o, "total_price")) >= 0) {
                    paid++;
                }
                boolean allShipped = true;
                if (o.has("lines") && o.get("lines").isJsonArray()) {
                    for (JsonElement e : o.getAsJsonArray("lines")) {
                        Line l = new Line(o, e.getAsJsonObject());
                        quantity = quantity.add(l.quantity());
                        cost = cost.add(l.quantity().multiply(dec(l.line, "cost")));
                        if (l.quantity().signum() < 0) {
                            returned = returned.subtract(l.quantity().multiply(dec(l.line, "price")));
                        }
                        allShipped &= l.unshipped().signum() <= 0;
                    }
                }
                if (allShipped) {
                    shipped++;
                }
            }
            JsonObject paidList = new JsonObject();
            Map<String, BigDecimal> ways = new LinkedHashMap<>();
            for (JsonObject f : store.select("flows", f -> num(f, "company_id") == s.companyId && num(f, "show") != 0
                    && docIds.contains(num(f, "order_id")))) {
                ways.merge(paymentName(store, num(f, "payment_id")), dec(f, "price"), BigDecimal::add);
            }
            BigDecimal totalPaid = BigDecimal.ZERO;
            for (Map.Entry<String, BigDecimal> w : ways.entrySet()) {
                paidList.addProperty(w.getKey(), w.getValue().toPlainString());
                totalPaid = totalPaid.add(w.getValue());
            }
            JsonObject pay = new JsonObject();
            pay.addProperty("paid", paid);
            pay.addProperty("unpaid", count - paid);
            JsonObject ship = new JsonObject();
            ship.addProperty("delivery", shipped);
            ship.addProperty("unfilled", count - shipped);
            BigDecimal profit = price.subtract(cost);
            JsonObject summary = new JsonObject();
            summary.addProperty("date", java.time.LocalDate.now().toString());
            summary.addProperty("date_type", req.param("type") == null ? "" : req.param("type"));
            summary.addProperty("order_total", String.valueOf(count));
            summary.addProperty("order_vip", 0);
            summary.add("order_payment", pay);
            summary.add("order_shipping", ship);
            summary.add("order_analysis", new JsonObject());
            summary.addProperty("quantity_total", quantity.toPlainString());
            summary.add("quantity_list", new JsonArray());
            summary.addProperty("price_total", price);
            summary.addProperty("total_paid", totalPaid);
            summary.add("paid_list", paidList);
            summary.add("payment_list", paidList.deepCopy());
            summary.addProperty("total_paid_daily", 0);
            summary.add("paid_list_daily", new JsonArray());
            summary.addProperty("total_cost", cost);
            summary.addProperty("vat", 0);
            summary.addProperty("total_return_goods_price", returned.toPlainString());
            summary.addProperty("profit", profit.toPlainString());
            summary.addProperty("profit_rate", price.signum() == 0 ? "0%"
                    : profit.multiply(BigDecimal.valueOf(100)).divide(price, 2, RoundingMode.HALF_UP).toPlainString() + "%");
            JsonObject out = new JsonObject();
            out.add("summary", summary);
            return out;
        });
    }

    /**
     * A client's histories: its bill (documents and payments with the running debt), its
     * documents, the goods it took (per goods, per SKU, per document line), a supplier's goods
     * returned by customers (counted as defective), and their print jobs and share links.
     */
    private static void registerHistories(ApiServer server) {
        Store store = server.store();

        // Documents add to the debt, bills ("flows", type "pay") take from it; last_debt is what
        // was owed before sday, this_debt what is owed at eday.
        server.route("analysis/client_bill", req -> {
            Store.UserSession s = UserRoutes.user(store, req);
            JsonObject c = client(store, s, req.param("client_id"));
            long[] range = CustomerRoutes.range(req.params);
            List<JsonObject> events = new ArrayList<>();
            for (JsonObject d : store.select("orders", d -> num(d, "company_id") == s.companyId
                    && num(d, "client_id") == num(c, "id") && num(d, "reserve") != 1)) {
                JsonObject o = new JsonObject();
                o.addProperty("type", "doc");
                o.addProperty("price", dec(d, "total_price").toPlainString());
                o.addProperty("id", String.valueOf(num(d, "id")));
                o.addProperty("number", str(d, "number"));
                o.addProperty("ctime", String.valueOf(parseLong(str(d, "ctime"))));
                o.addProperty("is_before", num(d, "is_before") == 1 ? 1 : 0);
                events.add(o);
            }
            for (JsonObject f : store.select("flows", f -> num(f, "company_id") == s.companyId
                    && num(f, "client_id") == num(c, "id") && !(f.has("show") && num(f, "show") == 0))) {
                JsonObject o = new JsonObject();
                o.addProperty("type", "pay");
                o.addProperty("price", dec(f, "price").toPlainString());
                o.addProperty("id", String.valueOf(num(f, "id")));
                o.addProperty("number", str(f, "number"));
                o.addProperty("ctime", String.valueOf(parseLong(str(f, "ctime"))));
                o.addProperty("is_before", 0);
                o.addProperty("payment_name", paymentName(store, num(f, "payment_id")));
                events.add(o);
            }
            events.sort((a, b) -> Long.compare(parseLong(str(a, "ctime")), parseLong(str(b, "ctime"))));
            BigDecimal debt = dec(c, "pre_debt");
            BigDecimal last = null;
            BigDecimal docTotal = BigDecimal.ZERO;
            BigDecimal payTotal = BigDecimal.ZERO;
            JsonArray list = new JsonArray();
            for (JsonObject e : events) {
                long t = parseLong(str(e, "ctime"));
                if (t > range[1]) {
                    break;
                }
                if (t >= range[0] && last == null) {
                    last = debt;
                }
                boolean pay = "pay".equals(str(e, "type"));
                debt = pay ? debt.subtract(dec(e, "price")) : debt.add(dec(e, "price"));
                if (t >= range[0]) {
                    e.addProperty("debt", debt.toPlainString());
                    list.add(e);
                    if (pay) {
                        payTotal = payTotal.add(dec(e, "price"));
                    } else {
                        docTotal = docTotal.add(dec(e, "price"));
                    }
                }
            }
            JsonObject bill = new JsonObject();
            bill.addProperty("pay_total", payTotal.toPlainString());
            bill.addProperty("doc_total", docTotal.toPlainString());
            bill.addProperty("last_debt", (last == null ? debt : last).toPlainString());
            bill.addProperty("this_debt", debt.toPlainString());
            JsonObject client = new JsonObject();
            client.addProperty("id", num(c, "id"));
            client.addProperty("name", str(c, "name"));
            client.addProperty("type", "2".equals(str(c, "type")) ? 2 : 1);
            bill.add("client", client);
            bill.add("list", list);
            JsonObject out = new JsonObject();
            out.add("bill", bill);
            return out;
        });

        server.route("analysis/client_bill_share", req -> {
            Store.UserSession s = UserRoutes.user(store, req);
            JsonObject c = client(store, s, req.param("client_id"));
            JsonObject sh = FinanceRoutes.share(server, store, s, "client_bill", str(c, "name"), null);
            String sday = req.param("sday") == null ? "" : req.param("sday");
            String eday = req.param("eday") == null ? java.time.LocalDate.now().toString() : req.param("eday");
            JsonArray content = new JsonArray();
            content.add(str(c, "name"));
            content.add(sday + " ~ " + eday);
            content.add(CustomerRoutes.debt(store, s, c).toPlainString());
            JsonObject out = new JsonObject();
            out.add("url", sh.get("url"));
            out.add("title", sh.get("title"));
            out.add("content", content);
            return out;
        });

        // Print jobs of the histories: the client (client_id or id) is the job's target.
        String[][] prints = {
                {"analysis/client_bill_print", "client_bill"},
                {"analysis/trade_history_print", "trade_history"},
                {"analysis/trade_history_print_debt", "trade_history_debt"},
                {"analysis/goods_history_print", "goods_history"},
                {"analysis/goods_history_print_date", "goods_history_date"},
                {"analysis/goods_history_print_detail", "goods_history_detail"},
                {"analysis/customer_shipping_history_print", "customer_shipping_history"}};
        for (String[] p : prints) {
            server.route(p[0], req -> FinanceRoutes.printJob(store, req, p[1],
                    req.param("client_id") != null ? req.param("client_id") : req.param("id") == null ? "" : req.param("id")));
        }

        // A page to print or share of the client's goods (data_type goods) or documents (order).
        server.route("analysis/get_print_url", req -> {
            Store.UserSession s = UserRoutes.user(store, req);
            JsonObject c = client(store, s, req.param("client_id"));
            String kind = "goods".equals(req.param("data_type")) ? "goods_history" : "trade_history";
            JsonObject out = FinanceRoutes.share(server, store, s, kind, str(c, "name"), null);
            out.addProperty("client_name", str(c, "name"));
            out.addProperty("customer_name", str(c, "name"));
            JsonObject shop = store.byId("shops", parseLong(req.param("shop_id")));
            out.addProperty("shop_name", shop == null ? "" : str(shop, "name"));
            out.addProperty("sday", req.param("sday") == null ? "" : req.param("sday"));
            out.addProperty("eday", req.param("eday") == null ? "" : req.param("eday"));
            out.addProperty("doc_history_id", "");
            return out;
        });

        // The client's documents (id), newest first, with totals.
        server.route("analysis/trade_history", req -> {
            Store.UserSession s = UserRoutes.user(store, req);
            JsonObject c = client(store, s, req.param("id") != null ? req.param("id") : req.param("client_id"));
            List<JsonObject> docs = new ArrayList<>();
            for (Line l : clientLines(store, s, req, num(c, "id"), true)) {
                docs.add(l.order);
            }
            return CustomerRoutes.docPage(store, CustomerRoutes.sorted(docs, req), req);
        });

        // goods_id "all": one row per goods; one goods: one row per SKU.
        server.route("analysis/goods_history", req -> {
            Store.UserSession s = UserRoutes.user(store, req);
            JsonObject c = client(store, s, req.param("client_id"));
            String goodsId = req.param("goods_id");
            boolean all = goodsId == null || goodsId.isEmpty() || "all".equals(goodsId);
            List<Line> lines = new ArrayList<>();
            for (Line l : clientLines(store, s, req, num(c, "id"), false)) {
                if (all || goodsId.equals(str(l.line, "goods_id"))) {
                    lines.add(l);
                }
            }
            List<JsonObject> rows = new ArrayList<>();
            for (List<Line> g : ReservationRoutes.group(lines, l -> all ? str(l.line, "goods_id")
                    : str(l.line, "sku_id")).values()) {
                rows.add(historyRow(store, g, !all));
            }
            JsonObject out = pageOf(rows, req);
            Sums sums = new Sums(lines);
            JsonObject total = new JsonObject();
            total.addProperty("enter_quantity", sums.inQuantity.toPlainString());
            total.addProperty("enter_one_quantity", sums.inQuantity.toPlainString());
            total.addProperty("enter_price", sums.inPrice.toPlainString());
            total.addProperty("return_quantity", sums.returnQuantity.toPlainString());
            total.addProperty("return_one_quantity", sums.returnQuantity.toPlainString());
            total.addProperty("return_price", sums.returnPrice.toPlainString());
            total.addProperty("total_quantity", sums.netQuantity().toPlainString());
            total.addProperty("total_one_quantity", sums.netQuantity().toPlainString());
            total.addProperty("total_price", sums.netPrice().toPlainString());
            out.add("total", total);
            return out;
        });

        // The client's SKUs of the goods whose item_ref matches.
        server.route("analysis/history_good_search", req -> {
            Store.UserSession s = UserRoutes.user(store, req);
            JsonObject c = client(store, s, req.param("client_id"));
            String ref = req.param("item_ref") == null ? "" : req.param("item_ref").trim().toLowerCase();
            List<Line> lines = new ArrayList<>();
            for (Line l : clientLines(store, s, req, num(c, "id"), false)) {
                JsonObject g = ReservationRoutes.goods(store, str(l.line, "goods_id"));
                if (ref.isEmpty() || (g != null && str(g, "item_ref").toLowerCase().contains(ref))) {
                    lines.add(l);
                }
            }
            JsonArray list = new JsonArray();
            for (List<Line> g : ReservationRoutes.group(lines, l -> str(l.line, "sku_id")).values()) {
                JsonObject row = historyRow(store, g, true);
                row.add("total_quantity", row.get("number"));
                row.add("total_one_quantity", row.get("one_number"));
                list.add(row);
            }
            JsonObject out = new JsonObject();
            out.add("list", list);
            out.addProperty("list_num", list.size());
            out.addProperty("is_last", 1);
            return out;
        });

        // One SKU's lines in the client's documents, newest first.
        server.route("analysis/get_client_sku_detail", req -> {
            Store.UserSession s = UserRoutes.user(store, req);
            JsonObject c = client(store, s, req.param("client_id"));
            String sku = req.required("sku_id");
            List<JsonObject> rows = new ArrayList<>();
            BigDecimal q = BigDecimal.ZERO;
            BigDecimal p = BigDecimal.ZERO;
            for (Line l : clientLines(store, s, req, num(c, "id"), false)) {
                if (!sku.equals(str(l.line, "sku_id"))) {
                    continue;
                }
                BigDecimal amount = l.quantity().multiply(dec(l.line, "price"));
                JsonObject row = new JsonObject();
                row.addProperty("date", java.time.Instant.ofEpochSecond(parseLong(str(l.order, "ctime")))
                        .atZone(java.time.ZoneId.systemDefault()).toLocalDate().toString());
                row.addProperty("price", dec(l.line, "price").toPlainString());
                row.addProperty("one_quantity", l.quantity().toPlainString());
                row.addProperty("total_price", amount.toPlainString());
                row.addProperty("number", str(l.order, "number"));
                rows.add(0, row);
                q = q.add(l.quantity());
                p = p.add(amount);
            }
            JsonObject page = pageOf(rows, req);
            JsonObject out = new JsonObject();
            out.add("sale_list", page.get("list"));
            out.add("is_last", page.get("is_last"));
            JsonObject total = new JsonObject();
            total.addProperty("total_num", q.toPlainString());
            total.addProperty("total_one_quantity", q.toPlainString());
            total.addProperty("total_quantity", q.toPlainString());
            total.addProperty("total_price", p.toPlainString());
            out.add("total", total);
            return out;
        });

        // The goods bought from the supplier (its purchase documents): sold to customers
        // (sale_quantity) and returned by them, counted as defective.
        server.route("analysis/get_supplier_defective_history", req -> {
            Store.UserSession s = UserRoutes.user(store, req);
            String supplier = req.param("supplier_id");
            String keyword = req.param("keyword") == null ? "" : req.param("keyword").trim().toLowerCase();
            Map<String, BigDecimal[]> byGoods = new LinkedHashMap<>();
            for (JsonObject o : orders(store, s, req)) {
                if ("2".equals(str(o, "client_type")) && (supplier == null || supplier.isEmpty() || supplier.equals(str(o, "client_id")))) {
                    for (JsonElement e : FinanceRoutes.lines(o)) {
                        byGoods.putIfAbsent(str(e.getAsJsonObject(), "goods_id"), new BigDecimal[]{BigDecimal.ZERO, BigDecimal.ZERO});
                    }
                }
            }
            for (JsonObject o : orders(store, s, req)) {
                if (!"1".equals(str(o, "client_type")) || num(o, "reserve") == 1 || num(o, "branch_shipping") == 1) {
                    continue;
                }
                for (JsonElement e : FinanceRoutes.lines(o)) {
                    BigDecimal[] sums = byGoods.get(str(e.getAsJsonObject(), "goods_id"));
                    BigDecimal q = dec(e.getAsJsonObject(), "quantity");
                    if (sums != null) {
                        sums[q.signum() < 0 ? 1 : 0] = sums[q.signum() < 0 ? 1 : 0].add(q.abs());
                    }
                }
            }
            List<JsonObject> rows = new ArrayList<>();
            BigDecimal sale = BigDecimal.ZERO;
            BigDecimal defective = BigDecimal.ZERO;
            for (Map.Entry<String, BigDecimal[]> e : byGoods.entrySet()) {
                JsonObject g = ReservationRoutes.goods(store, e.getKey());
                if (!keyword.isEmpty() && (g == null || !str(g, "item_ref").toLowerCase().contains(keyword))) {
                    continue;
                }
                JsonObject row = new JsonObject();
                row.addProperty("goods_id", e.getKey());
                row.addProperty("item_ref", g == null ? "" : str(g, "item_ref"));
                row.addProperty("img", g == null ? "" : str(g, "pic_url"));
                row.addProperty("unit_number", g == null || str(g, "unit_number").isEmpty() ? "1" : str(g, "unit_number"));
                row.addProperty("sale_quantity", e.getValue()[0].toPlainString());
                row.addProperty("defective_quantity", e.getValue()[1].toPlainString());
                row.addProperty("defective_stock", e.getValue()[1].toPlainString());
                row.addProperty("defective_stock_one", e.getValue()[1].toPlainString());
                row.addProperty("defective_rate", rate(e.getValue()[1], e.getValue()[0]));
                rows.add(row);
                sale = sale.add(e.getValue()[0]);
                defective = defective.add(e.getValue()[1]);
            }
            JsonObject out = pageOf(rows, req);
            out.addProperty("list_num", String.valueOf(rows.size()));
            JsonObject total = new JsonObject();
            total.addProperty("total_sale_quantity", sale.toPlainString());
            total.addProperty("total_defective_quantity", defective.toPlainString());
            total.addProperty("total_defective_stock", defective.toPlainString());
            total.addProperty("total_defective_stock_one", defective.toPlainString());
            total.addProperty("total_defective_rate", rate(defective, sale));
            out.add("total", total);
            return out;
        });
    }

    private static String rate(BigDecimal part, BigDecimal whole) {
        return whole.signum() == 0 ? "0" : part.multiply(BigDecimal.valueOf(100)).divide(whole, 2, RoundingMode.HALF_UP).toPlainString() + "%";
    }

    private static JsonObject client(Store store, Store.UserSession s, String id) throws ApiError {
        JsonObject c = store.byId("clients", parseLong(id));
        if (c == null || num(c, "company_id") != s.companyId) {
            throw new ApiError(ApiServer.ERR_NOT_FOUND, "No such client");
        }
        return c;
    }

    /**
     * The lines of the client's documents (not reservations, branch shipping or stock checks) in the
     * request's shop and date range (type / sday / eday); one line per document when perDoc.
     */
    private static List<Line> clientLines(Store store, Store.UserSession s, Request req, long clientId, boolean perDoc) {
        String shop = req.param("shop_id");
        long[] range = CustomerRoutes.range(req.params);
        List<Line> out = new ArrayList<>();
        for (JsonObject o : store.select("orders", o -> num(o, "company_id") == s.companyId && num(o, "client_id") == clientId)) {
            long t = parseLong(str(o, "ctime"));
            if (num(o, "reserve") == 1 || num(o, "branch_shipping") == 1 || num(o, "inventory") == 1
                    || (shop != null && !shop.isEmpty() && !"-1".equals(shop) && !"0".equals(shop) && !shop.equals(str(o, "shop_id")))
                    || t < range[0] || t > range[1]) {
                continue;
            }
            if (perDoc) {
                out.add(new Line(o, new JsonObject()));
                continue;
            }
            for (JsonElement e : FinanceRoutes.lines(o)) {
                out.add(new Line(o, e.getAsJsonObject()));
            }
        }
        return out;
    }

    /** A goods-history row (the app's Goods) of lines of one goods, or of one SKU when bySku. */
    private static JsonObject historyRow(Store store, List<Line> g, boolean bySku) {
        JsonObject first = g.get(0).line;
        JsonObject goods = ReservationRoutes.goods(store, str(first, "goods_id"));
        Sums sums = new Sums(g);
        JsonObject row = new JsonObject();
        row.addProperty("goods_id", str(first, "goods_id"));
        row.addProperty("sku_id", bySku ? str(first, "sku_id") : "");
        row.addProperty("item_ref", goods == null ? "" : str(goods, "item_ref"));
        row.addProperty("img", goods == null ? "" : str(goods, "pic_url"));
        row.addProperty("color", bySku ? (str(first, "color_name") + " " + str(first, "size_name")).trim() : "");
        row.addProperty("number", sums.netQuantity().toPlainString());
        row.addProperty("one_number", sums.netQuantity().toPlainString());
        row.addProperty("price", sums.netPrice().toPlainString());
        row.addProperty("status", goods == null ? 0 : goods.has("status") ? (int) parseLong(str(goods, "status")) : 1);
        return row;
    }

    /** The name of a stored payment way, or its id as text when it is not stored. */
    private static String paymentName(Store store, long id) {
        JsonObject way = store.byId("payment_ways", id);
        return way == null ? String.valueOf(id) : str(way, "name");
    }

    /** Lines of one goods (and sku_id, when sent) in the sale (1) or purchase (2) documents of the range. */
    private static List<Line> goodsLines(Store store, Store.UserSession s, Request req, String goodsId, String clientType) {
        String sku = req.param("sku_id");
        List<Line> out = new ArrayList<>();
        for (JsonObject o : orders(store, s, req)) {
            if (num(o, "reserve") == 1 || num(o, "branch_shipping") == 1 || num(o, "inventory") == 1
                    || !clientType.equals(str(o, "client_type")) || !o.has("lines") || !o.get("lines").isJsonArray()) {
                continue;
            }
            for (JsonElement e : o.getAsJsonArray("lines")) {
                JsonObject line = e.getAsJsonObject();
                if (goodsId.equals(str(line, "goods_id"))
                        && (sku == null || sku.isEmpty() || "null".equals(sku) || sku.equals(str(line, "sku_id")))) {
                    out.add(new Line(o, line));
                }
            }
        }
        return out;
    }

    /** A customer or supplier row of some lines (of one document line, or all of one client). */
    private static JsonObject clientRow(List<Line> g) {
        JsonObject o = g.get(0).order;
        BigDecimal q = BigDecimal.ZERO;
        for (Line l : g) {
            q = q.add(l.quantity());
        }
        JsonObject row = new JsonObject();
        row.addProperty("id", String.valueOf(num(o, "id")));
        row.addProperty("client_id", parseLong(str(o, "client_id")));
        row.addProperty("name", str(o, "client_name"));
        row.addProperty("company_name", str(o, "client_name"));
        row.addProperty("shop_id", str(o, "shop_id"));
        row.addProperty("goods_id", parseLong(str(g.get(0).line, "goods_id")));
        row.addProperty("quantity", q.toPlainString());
        row.addProperty("quantity_one", q.toPlainString());
        row.addProperty("ctime", String.valueOf(parseLong(str(o, "ctime"))));
        row.addProperty("status", num(o, "deleted") == 1 ? 0 : 1);
        return row;
    }

    /** A page of rows with list_num and is_last. */
    private static JsonObject pageOf(List<JsonObject> rows, Request req) {
        JsonObject out = ReservationRoutes.page(rows, req, new ArrayList<>());
        out.remove("total");
        return out;
    }

    /** Entered (positive) and returned (negative, as a positive amount) quantities and amounts. */
    private static final class Sums {
        BigDecimal inQuantity = BigDecimal.ZERO;
        BigDecimal inPrice = BigDecimal.ZERO;
        BigDecimal returnQuantity = BigDecimal.ZERO;
        BigDecimal returnPrice = BigDecimal.ZERO;

        Sums(List<Line> lines) {
            for (Line l : lines) {
                BigDecimal q = l.quantity();
                BigDecimal amount = q.multiply(dec(l.line, "price"));
                if (q.signum() < 0) {
                    returnQuantity = returnQuantity.subtract(q);
                    returnPrice = returnPrice.subtract(amount);
                } else {
                    inQuantity = inQuantity.add(q);
                    inPrice = inPrice.add(amount);
                }
            }
        }

        BigDecimal netQuantity() {
            return inQuantity.subtract(returnQuantity);
        }

        BigDecimal netPrice() {
            return inPrice.subtract(returnPrice);
        }
    }

    /** The company's documents in the request's shop and date range (sday / eday, yyyy-MM-dd or seconds). */
    static List<JsonObject> orders(Store store, Store.UserSession s, Request req) {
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
