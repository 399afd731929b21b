package stub.apiserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import stub.apiserver.ApiServer.ApiError;
import stub.apiserver.ApiServer.Request;

import static stub.apiserver.Store.num;
import static stub.apiserver.Store.str;

/**
 * Documents, bills (payment flows), supplier declarations and the cashier of one document, from the
 * stored "orders", "flows", "declarations" and "aggregate_pays" tables of the session's company.
 * Aggregate pay (Alipay/WeChat through the shop's merchant account) has no provider here: a pay
 * order is recorded and stays unpaid, so nothing is collected and nothing can be refunded.
 */
final class FinanceRoutes {

    static final int PAGE_SIZE = 20;
    static final int ERR_UNPAID = 7001;

    private FinanceRoutes() {
    }

    static void register(ApiServer server) {
        Store store = server.store();
        registerDocuments(server);

        // Documents, newest first. mode=declaration with declaration_status=0 lists those not yet
        // in a declaration.
        server.route("order/new_view_all", req -> {
            Store.UserSession s = UserRoutes.user(store, req);
            List<JsonObject> docs = documents(store, s, req);
            if ("1".equals(req.param("is_print"))) {
                return DocumentFilters.printList(store, req, docs);
            }
            List<JsonObject> rows = new ArrayList<>();
            BigDecimal quantity = BigDecimal.ZERO;
            BigDecimal price = BigDecimal.ZERO;
            BigDecimal vat = BigDecimal.ZERO;
            for (JsonObject d : docs) {
                rows.add(row(store, d));
                quantity = quantity.add(quantity(d));
                price = price.add(decimal(d, "total_price"));
                vat = vat.add(decimal(d, "total_vat"));
            }
            // The list's totals: no goods are counted in packs here, so packs and units agree.
            JsonObject out = page(rows, req, "list");
            out.addProperty("total_pack_num", quantity.toPlainString());
            out.addProperty("total_one_num", quantity.toPlainString());
            out.addProperty("total_vat", vat.toPlainString());
            out.addProperty("total_price", price.toPlainString());
            return out;
        });

        server.route("declaration/add", req -> {
            Store.UserSession s = UserRoutes.user(store, req);
            JsonObject filter = JsonParser.parseString(req.required("filter")).getAsJsonObject();
            boolean all = filter.has("select_all") && filter.get("select_all").getAsBoolean();
            Set<Long> ids = new HashSet<>();
            if (filter.has("doc_ids") && filter.get("doc_ids").isJsonArray()) {
                for (JsonElement e : filter.getAsJsonArray("doc_ids")) {
                    ids.add(e.getAsLong());
                }
            }
            List<JsonObject> chosen = new ArrayList<>();
            for (JsonObject d : store.select("orders", d -> num(d, "company_id") == s.companyId
                    && num(d, "declaration_status") == 0)) {
                if (all != ids.contains(num(d, "id"))) {
                    chosen.add(d);
                }
            }
            if (chosen.isEmpty()) {
                throw new ApiError(ApiServer.ERR_BAD_PARAM, "Please choose at least one document");
            }
            BigDecimal quantity = BigDecimal.ZERO;
            BigDecimal price = BigDecimal.ZERO;
            JsonArray docIds = new JsonArray();
            for (JsonObject d : chosen) {
                quantity = quantity.add(quantity(d));
                price = price.add(decimal(d, "total_price"));
                docIds.add(num(d, "id"));
                d.addProperty("declaration_status", 1);
            }
            JsonObject decl = new JsonObject();
            decl.addProperty("company_id", s.companyId);
            decl.addProperty("ctime", System.currentTimeMillis() / 1000);
            decl.addProperty("quantity", quantity.toPlainString());
            decl.addProperty("price", price.toPlainString());
            decl.addProperty("combine_remark", "1".equals(req.param("combine_remark")) ? 1 : 0);
            decl.add("doc_ids", docIds);
            store.insert("declarations", decl);
            decl.addProperty("number", String.format("D%06d", num(decl, "id")));
            return null;
        });

        server.route("declaration/get_by_order", req -> {
            Store.UserSession s = UserRoutes.user(store, req);
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject d : store.select("declarations", d -> num(d, "company_id") == s.companyId)) {
                JsonObject o = new JsonObject();
                for (String f : new String[]{"id", "number", "ctime", "quantity", "price"}) {
                    o.add(f, d.get(f));
                }
                rows.add(0, o);
            }
            return page(rows, req, "list");
        });

        server.route("declaration/get", req -> {
            Store.UserSession s = UserRoutes.user(store, req);
            JsonObject decl = declaration(store, s, req);
            JsonArray docs = new JsonArray();
            // Its goods (the documents' lines, quantities summed per goods) and the reservations
            // its documents are bound to (reserve_id).
            java.util.Map<String, JsonObject> goods = new java.util.LinkedHashMap<>();
            JsonArray reserves = new JsonArray();
            Set<Long> reserved = new HashSet<>();
            for (JsonElement id : decl.getAsJsonArray("doc_ids")) {
                JsonObject d = store.byId("orders", id.getAsLong());
                if (d == null) {
                    continue;
                }
                docs.add(row(store, d));
                for (JsonElement e : lines(d)) {
                    JsonObject l = e.getAsJsonObject();
                    JsonObject g = goods.computeIfAbsent(str(l, "goods_id"), k -> {
                        JsonObject stored = ReservationRoutes.goods(store, k);
                        JsonObject o = stored == null ? new JsonObject() : stored.deepCopy();
                        o.remove("sku");
                        o.addProperty("id", k);
                        o.addProperty("goods_id", k);
                        if (!o.has("goods_shop_id")) {
                            o.add("goods_shop_id", new JsonArray());
                        }
                        if (!o.has("dtime")) {
                            o.addProperty("dtime", "0");
                        }
                        return o;
                    });
                    g.addProperty("quantity", decimal(g, "quantity").add(decimal(l, "quantity")).toPlainString());
                }
                JsonObject r = num(d, "reserve_id") > 0 ? store.byId("orders", num(d, "reserve_id")) : null;
                if (r != null && num(r, "company_id") == s.companyId && reserved.add(num(r, "id"))) {
                    reserves.add(row(store, r));
                }
            }
            JsonArray goodsList = new JsonArray();
            goods.values().forEach(goodsList::add);
            JsonObject data = new JsonObject();
            data.add("unowned_goods", goodsList);
            data.add("created_reserve_doc", reserves);
            data.add("resource_doc", docs);
            JsonObject out = new JsonObject();
            out.add("data", data);
            return out;
        });

        server.route("declaration/del", req -> {
            Store.UserSession s = UserRoutes.user(store, req);
            JsonObject decl = declaration(store, s, req);
            for (JsonElement id : decl.getAsJsonArray("doc_ids")) {
                JsonObject d = store.byId("orders", id.getAsLong());
                if (d != null) {
                    d.addProperty("declaration_status", 0);
                }
            }
            store.table("declarations").remove(decl);
            return null;
        });

        // Bills: payment flows of the company, newest first, with the totals of the whole list.
        server.route("payment/view_all", req -> {
            Store.UserSession s = UserRoutes.user(store, req);
            List<JsonObject> flows = flows(store, s);
            // A client's cash history (client_id) holds only that client's bills.
            String clientId = req.param("client_id");
            if (clientId != null && !clientId.isEmpty()) {
                flows.removeIf(f -> !clientId.equals(String.valueOf(num(f, "client_id"))));
            }
            BigDecimal total = BigDecimal.ZERO;
            int undeleted = 0;
            for (JsonObject f : flows) {
                total = total.add(decimal(f, "price"));
                if (num(f, "show") != 0) {
                    undeleted++;
                }
            }
            JsonObject out = page(flows, req, "list");
            for (JsonElement e : out.getAsJsonArray("list")) { // the row shows "payment way(client)"
                if (!e.getAsJsonObject().has("payment_name")) {
                    e.getAsJsonObject().addProperty("payment_name", paymentName(store, num(e.getAsJsonObject(), "payment_id")));
                }
            }
            out.addProperty("total_price", total.toPlainString());
            out.addProperty("undelete_payment_num", undeleted);
            return out;
        });

        server.route("payment/view_one", req -> {
            Store.UserSession s = UserRoutes.user(store, req);
            JsonObject out = new JsonObject();
            out.add("info", flow(store, s, req.required("id")).deepCopy());
            return out;
        });

        server.route("payment/set_tag", req -> {
            Store.UserSession s = UserRoutes.user(store, req);
            flow(store, s, req.required("id")).addProperty("tag", req.param("tag") == null ? "" : req.param("tag"));
            return null;
        });

        server.route("payment/update_ctime", req -> {
            Store.UserSession s = UserRoutes.user(store, req);
            // The chosen day (yyyy-MM-dd) becomes the bill's happened time, which the detail shows.
            flow(store, s, req.required("id")).addProperty("ctime", seconds(req.required("htime")));
            return null;
        });

        // A deleted bill stays in the list, marked show 0 with the reason.
        server.route("order/del_payment_record", req -> {
            Store.UserSession s = UserRoutes.user(store, req);
            deleteFlow(flow(store, s, req.required("id")));
            return null;
        });

        // filter: select_all "1" deletes the listed bills but the ids left out, "0" only the ids chosen.
        server.route("payment/batch_flow_delete", req -> {
            Store.UserSession s = UserRoutes.user(store, req);
            JsonObject filter = JsonParser.parseString(req.required("filter")).getAsJsonObject();
            boolean all = filter.has("select_all") && "1".equals(filter.get("select_all").getAsString());
            Set<String> ids = new HashSet<>();
            if (filter.has("ids") && filter.get("ids").isJsonArray()) {
                for (JsonElement e : filter.getAsJsonArray("ids")) {
                    ids.add(e.getAsString());
                }
            }
            int n = 0;
            for (JsonObject f : flows(store, s)) {
                if (num(f, "show") != 0 && all != ids.contains(String.valueOf(num(f, "id")))) {
                    deleteFlow(f);
                    n++;
                }
            }
            JsonObject out = new JsonObject();
            out.addProperty("num", n);
            return out;
        });

        // Payment ways of aggregate pay (-11 Alipay, -12 WeChat) as the company's settings store them.
        server.route("user/get_aggregate_pay", req -> {
            Store.UserSession s = UserRoutes.user(store, req);
            JsonObject company = store.byId("companies", s.companyId);
            JsonObject settings = company.has("settings") ? company.getAsJsonObject("settings") : new JsonObject();
            JsonArray ways = new JsonArray();
            for (long id : new long[]{-11, -12}) {
                JsonObject w = new JsonObject();
                w.addProperty("id", id);
                String key = id == -11 ? "aggregate_alipay" : "aggregate_wechat";
                w.addProperty("enable", settings.has(key) ? settings.get(key).getAsInt() : 0);
                ways.add(w);
            }
            JsonObject result = new JsonObject();
            result.add("payment_way", ways);
            JsonObject out = new JsonObject();
            out.add("result", result);
            return out;
        });

        // The cashier of one document: keeps its payments and records a bill for each amount.
        server.route("order/update_payment", req -> {
            Store.UserSession s = UserRoutes.user(store, req);
            JsonObject doc = store.byId("orders", req.requiredLong("id"));
            if (doc == null || num(doc, "company_id") != s.companyId) {
                throw new ApiError(ApiServer.ERR_NOT_FOUND, "No such document");
            }
            JsonArray pays = JsonParser.parseString(req.required("pos_payment")).getAsJsonArray();
            BigDecimal paid = BigDecimal.ZERO;
            for (JsonElement e : pays) {
                JsonObject p = e.getAsJsonObject();
                BigDecimal price = decimal(p, "price");
                if (price.signum() == 0) {
                    continue;
                }
                paid = paid.add(price);
                JsonObject flow = new JsonObject();
                flow.addProperty("company_id", s.companyId);
                flow.addProperty("order_id", num(doc, "id"));
                flow.addProperty("client_id", num(doc, "client_id"));
                flow.addProperty("client_name", str(doc, "client_name"));
                flow.addProperty("payment_id", num(p, "payment_id"));
                flow.addProperty("price", price.toPlainString());
                flow.addProperty("ctime", System.currentTimeMillis() / 1000);
                flow.addProperty("staff_id", s.staffId);
                if (req.param("payment_seller_id") != null) {
                    flow.addProperty("seller_id", req.param("payment_seller_id"));
                }
                flow.addProperty("show", 1);
                flow.addProperty("tag", "");
                store.insert("flows", flow);
                flow.addProperty("number", String.format("P%06d", num(flow, "id")));
            }
            doc.add("pos_payment", pays);
            doc.addProperty("paid_price", paid.toPlainString());
            return null;
        });

        server.route("aggregate_pay/qr_code_content", req -> {
            UserRoutes.user(store, req);
            JsonObject out = new JsonObject();
            out.addProperty("qr_content", "aggregate-pay:" + req.param("client_id") + ":" + req.param("mode"));
            return out;
        });

        // No pay provider: the pay order is kept unpaid and the cashier is told so.
        server.route("aggregate_pay/pay", req -> {
            Store.UserSession s = UserRoutes.user(store, req);
            JsonObject pay = new JsonObject();
            pay.addProperty("company_id", s.companyId);
            pay.addProperty("client_id", req.param("client_id"));
            pay.addProperty("fee", req.param("fee"));
            pay.addProperty("mode", req.param("mode"));
            pay.addProperty("status", "unpaid");
            store.insert("aggregate_pays", pay);
            throw new ApiError(ERR_UNPAID, "The customer has not paid");
        });

        server.route("aggregate_pay/refund", req -> {
            Store.UserSession s = UserRoutes.user(store, req);
            String payId = req.required("pay_id");
            for (JsonObject p : store.select("aggregate_pays", p -> num(p, "company_id") == s.companyId
                    && String.valueOf(num(p, "id")).equals(payId))) {
                if ("paid".equals(str(p, "status"))) {
                    p.addProperty("status", "refunded");
                    return null;
                }
            }
            throw new ApiError(ApiServer.ERR_BAD_PARAM, "No collected payment to refund");
        });
    }

    // ---- one document, its actions, batch jobs, payments against documents ----

    private static void registerDocuments(ApiServer server) {
        Store store = server.store();

        server.route("order/view_one", req -> {
            Store.UserSession s = UserRoutes.user(store, req);
            JsonObject out = new JsonObject();
            out.add("detail", detail(store, s, doc(store, s, req.required("id"))));
            return out;
        });

        server.route("order/search_by_id", req -> {
            Store.UserSession s = UserRoutes.user(store, req);
            String key = req.param("keyword") == null ? "" : req.param("keyword").trim().toLowerCase();
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject d : documents(store, s, req)) {
                if (key.isEmpty() || str(d, "number").toLowerCase().contains(key)
                        || String.valueOf(num(d, "id")).equals(key) || str(d, "client_name").toLowerCase().contains(key)) {
                    rows.add(row(store, d));
                }
            }
            return page(rows, req, "list");
        });

        // A deleted document leaves the list; its bills are marked deleted.
        server.route("order/del", req -> {
            Store.UserSession s = UserRoutes.user(store, req);
            deleteDoc(store, s, doc(store, s, req.required("id")));
            return null;
        });

        // filter: the list's filters with select_all (1: ids are the ones left out) and ids.
        server.route("order/batch_del", req -> {
            Store.UserSession s = UserRoutes.user(store, req);
            for (JsonObject d : chosen(store, s, req)) {
                deleteDoc(store, s, d);
            }
            return null;
        });

        server.route("order/batch_update_ctime", req -> {
            Store.UserSession s = UserRoutes.user(store, req);
            long t = seconds(req.required("ctime"));
            for (JsonObject d : chosen(store, s, req)) {
                d.addProperty("ctime", t);
                if ("1".equals(req.param("is_update_payment"))) {
                    for (JsonObject f : store.select("flows", f -> num(f, "order_id") == num(d, "id"))) {
                        f.addProperty("ctime", t);
                    }
                }
            }
            return null;
        });

        server.route("order/update_ctime", req -> {
            Store.UserSession s = UserRoutes.user(store, req);
            doc(store, s, req.required("doc_id")).addProperty("ctime", seconds(req.required("ctime")));
            return null;
        });

        // Tag or remark, whichever is sent.
        server.route("order/set_tag", req -> {
            Store.UserSession s = UserRoutes.user(store, req);
            JsonObject d = doc(store, s, req.required("id"));
            for (String f : new String[]{"tag", "remark"}) {
                if (req.param(f) != null) {
                    d.addProperty(f, req.param(f));
                }
            }
            JsonObject out = new JsonObject();
            out.add("detail", detail(store, s, d));
            return out;
        });

        // The goods of the transfer documents (order_type: the document type; trans_id 1: those
        // of a transfer) in the shop and date range, one row per goods, with a totals row (type 1)
        // on the first page.
        server.route("order/view_goods", req -> {
            Store.UserSession s = UserRoutes.user(store, req);
            String type = req.required("order_type");
            boolean trans = "1".equals(req.param("trans_id"));
            java.util.Map<String, BigDecimal[]> byGoods = new java.util.LinkedHashMap<>();
            for (JsonObject d : AnalysisRoutes.orders(store, s, req)) {
                if (!type.equals(str(d, "type")) || (trans && num(d, "trans_id") == 0)) {
                    continue;
                }
                for (JsonElement e : lines(d)) {
                    JsonObject l = e.getAsJsonObject();
                    BigDecimal[] q = byGoods.computeIfAbsent(str(l, "goods_id"), k -> new BigDecimal[]{BigDecimal.ZERO, BigDecimal.ZERO});
                    q[0] = q[0].add(decimal(l, "shipped_quantity"));
                    q[1] = q[1].add(decimal(l, "quantity").subtract(decimal(l, "shipped_quantity")));
                }
            }
            List<JsonObject> rows = new ArrayList<>();
            BigDecimal shipped = BigDecimal.ZERO;
            BigDecimal unshipped = BigDecimal.ZERO;
            long stock = 0;
            for (java.util.Map.Entry<String, BigDecimal[]> e : byGoods.entrySet()) {
                JsonObject g = ReservationRoutes.goods(store, e.getKey());
                JsonObject o = new JsonObject();
                o.addProperty("type", 0);
                o.addProperty("img", g == null ? "" : str(g, "pic_url"));
                o.addProperty("item_ref", g == null ? "" : str(g, "item_ref"));
                o.addProperty("goods_dtime", g == null ? 0 : num(g, "dtime"));
                o.addProperty("shipped_num", e.getValue()[0].toPlainString());
                o.addProperty("unshipped_num", e.getValue()[1].toPlainString());
                o.addProperty("stock_num", String.valueOf(g == null ? 0 : GoodsRoutes.stock(g)));
                rows.add(o);
                shipped = shipped.add(e.getValue()[0]);
                unshipped = unshipped.add(e.getValue()[1]);
                stock += g == null ? 0 : GoodsRoutes.stock(g);
            }
            JsonObject out = page(rows, req, "list");
            if (!rows.isEmpty() && (req.param("page") == null || "1".equals(req.param("page").trim()))) {
                JsonObject total = new JsonObject();
                total.addProperty("type", 1);
                total.addProperty("shipped_num", shipped.toPlainString());
                total.addProperty("unshipped_num", unshipped.toPlainString());
                total.addProperty("stock_num", String.valueOf(stock));
                JsonArray list = new JsonArray();
                list.add(total);
                list.addAll(out.getAsJsonArray("list"));
                out.add("list", list);
            }
            out.addProperty("total_shipped_quantity", shipped.toPlainString());
            out.addProperty("total_unshipped_quantity", unshipped.toPlainString());
            out.addProperty("total_stock_num", String.valueOf(stock));
            return out;
        });

        // Printing sends nothing to a device: each request is recorded in "print_jobs".
        server.route("order/print_order", req -> printJob(store, req, "order", req.required("id")));
        server.route("order/print_shipping_order", req -> printJob(store, req, "shipping_order",
                req.param("shipping_id") != null ? req.param("shipping_id") : req.required("doc_id")));
        server.route("order/print_shipping_tag", req -> printJob(store, req, "shipping_tag",
                req.param("shipping_record_id") != null ? req.param("shipping_record_id") : req.required("id")));
        server.route("order/print_tag_by_doc_id", req -> printJob(store, req, "goods_tag", req.required("doc_id")));
        server.route("payment/print_payment_list", req -> printJob(store, req, "payment_list", ""));
        server.route("device_print/print_order", req -> printJob(store, req, "statement", req.required("doc_id")));

        server.route("order/get_doc_share_url", req -> {
            Store.UserSession s = UserRoutes.user(store, req);
            JsonObject d = doc(store, s, req.required("doc_id"));
            String kind = req.param("share_doc_type") == null ? "doc" : req.param("share_doc_type");
            JsonObject out = share(server, store, s, kind, str(d, "number"), d);
            if ("receipt_png".equals(req.param("type"))) {
                out.addProperty("share_pic_url", ReceiptPictures.of(server, store, d));
            }
            return out;
        });

        server.route("order/get_doc_history_share_url", req -> {
            Store.UserSession s = UserRoutes.user(store, req);
            JsonObject out = share(server, store, s, "doc_history", req.required("doc_history_id"), null);
            out.addProperty("doc_history_id", req.param("doc_history_id"));
            return out;
        });

        // A PDF of the document, served from /files/.
        server.route("attachment/get_order_pdf_url", req -> {
            Store.UserSession s = UserRoutes.user(store, req);
            JsonObject d = doc(store, s, req.required("id"));
            List<String> text = new ArrayList<>();
            text.add("Document " + str(d, "number") + "  " + str(d, "client_name"));
            for (JsonElement e : lines(d)) {
                JsonObject l = e.getAsJsonObject();
                text.add(str(l, "color_name") + " " + str(l, "size_name") + "  x" + str(l, "quantity") + "  " + str(l, "price"));
            }
            text.add("Total " + str(d, "total_price") + "  paid " + decimal(d, "paid_price").toPlainString());
            return pdf(server, store, "document-" + num(d, "id") + ".pdf", text);
        });

        // Unpaid documents of a client: sales (or purchases for a supplier), returns with
        // order_type=return_order, both with all_order.
        server.route("order/get_unpaiddoc_by_client_id", req -> {
            Store.UserSession s = UserRoutes.user(store, req);
            long client = req.requiredLong("client_id");
            String kind = req.param("order_type") == null ? "" : req.param("order_type");
            JsonArray list = new JsonArray();
            for (JsonObject d : store.select("orders", d -> num(d, "company_id") == s.companyId
                    && num(d, "client_id") == client && num(d, "reserve") != 1)) {
                boolean isReturn = num(d, "type") == 3 || num(d, "type") == 4;
                if (open(d).signum() == 0 || ("return_order".equals(kind) != isReturn && !"all_order".equals(kind))) {
                    continue;
                }
                JsonObject o = new JsonObject();
                o.addProperty("id", String.valueOf(num(d, "id")));
                o.addProperty("number", str(d, "number"));
                o.addProperty("type", num(d, "type"));
                o.addProperty("ctime", seconds(str(d, "ctime")));
                // The returns to deduct (order_type return_order) are listed by their amounts.
                boolean deduct = "return_order".equals(kind);
                o.addProperty("total_price", deduct ? decimal(d, "total_price").abs() : decimal(d, "total_price"));
                o.addProperty("paid_price", deduct ? decimal(d, "paid_price").abs() : decimal(d, "paid_price"));
                o.addProperty("is_before", num(d, "is_before") == 1 ? "1" : "0");
                list.add(o);
            }
            JsonObject out = new JsonObject();
            out.add("list", list);
            return out;
        });

        // Pays documents (doc_ids) or a statement's documents (statement_id) of one client: each
        // amount of pos_payment becomes a bill, spread over the documents oldest first.
        server.route("order/batch_pay_new", req -> {
            Store.UserSession s = UserRoutes.user(store, req);
            long clientId = req.requiredLong("client_id");
            List<JsonObject> docs = new ArrayList<>();
            if (req.param("statement_id") != null && !req.param("statement_id").isEmpty()) {
                JsonObject st = store.byId("statements", req.requiredLong("statement_id"));
                if (st == null || num(st, "company_id") != s.companyId) {
                    throw new ApiError(ApiServer.ERR_NOT_FOUND, "No such statement");
                }
                for (JsonElement id : st.getAsJsonArray("doc_ids")) {
                    JsonObject d = store.byId("orders", id.getAsLong());
                    if (d != null) {
                        docs.add(d);
                    }
                }
            } else if (req.param("doc_ids") == null || req.param("doc_ids").isEmpty()) {
                // A checkout of the client's debt without chosen bills settles its open documents, oldest first.
                docs.addAll(store.select("orders", d -> num(d, "company_id") == s.companyId
                        && num(d, "client_id") == clientId && open(d).signum() != 0));
            } else {
                for (long id : idList(req.required("doc_ids"))) {
                    docs.add(doc(store, s, String.valueOf(id)));
                }
            }
            JsonArray pays = JsonParser.parseString(req.required("pos_payment")).getAsJsonArray();
            BigDecimal total = BigDecimal.ZERO;
            for (JsonElement e : pays) {
                total = total.add(decimal(e.getAsJsonObject(), "price"));
            }
            if (total.signum() == 0) {
                throw new ApiError(ApiServer.ERR_BAD_PARAM, "Please enter an amount");
            }
            JsonArray payDoc = spread(docs, total);
            JsonObject client = store.byId("clients", clientId);
            String first = null;
            for (JsonElement e : pays) {
                JsonObject p = e.getAsJsonObject();
                if (decimal(p, "price").signum() == 0) {
                    continue;
                }
                JsonObject flow = new JsonObject();
                flow.addProperty("company_id", s.companyId);
                flow.addProperty("order_id", 0);
                flow.addProperty("client_id", clientId);
                flow.addProperty("client_name", client == null ? "" : str(client, "name"));
                flow.addProperty("payment_id", num(p, "payment_id"));
                flow.addProperty("price", decimal(p, "price").toPlainString());
                flow.addProperty("ctime", System.currentTimeMillis() / 1000);
                flow.addProperty("staff_id", s.staffId);
                flow.addProperty("shop_id", req.param("shop_id") == null ? "" : req.param("shop_id"));
                flow.addProperty("tag", req.param("tag") == null ? "" : req.param("tag"));
                flow.addProperty("remark", req.param("remark") == null ? "" : req.param("remark"));
                flow.addProperty("show", 1);
                flow.add("pay_doc", payDoc);
                store.insert("flows", flow);
                flow.addProperty("number", String.format("P%06d", num(flow, "id")));
                if (first == null) {
                    first = String.valueOf(num(flow, "id"));
                }
            }
            JsonObject out = new JsonObject();
            out.addProperty("doc_id", first);
            return out;
        });

        // Uses what is left of stored bills (pay_ids) for documents (doc_ids).
        server.route("payment/batch_pay", req -> {
            Store.UserSession s = UserRoutes.user(store, req);
            List<JsonObject> docs = new ArrayList<>();
            for (long id : idList(req.required("doc_ids"))) {
                docs.add(doc(store, s, String.valueOf(id)));
            }
            for (long id : idList(req.required("pay_ids"))) {
                JsonObject f = flow(store, s, String.valueOf(id));
                BigDecimal left = decimal(f, "price").subtract(decimal(f, "used_price"));
                if (left.signum() <= 0) {
                    throw new ApiError(ApiServer.ERR_BAD_PARAM, "Nothing left of this bill");
                }
                JsonArray used = spread(docs, left);
                BigDecimal u = BigDecimal.ZERO;
                for (JsonElement e : used) {
                    u = u.add(decimal(e.getAsJsonObject(), "price"));
                }
                f.addProperty("used_price", decimal(f, "used_price").add(u).toPlainString());
                f.addProperty("un_charge_price", decimal(f, "price").subtract(decimal(f, "used_price")).toPlainString());
                JsonArray all = f.has("pay_doc") ? f.getAsJsonArray("pay_doc") : new JsonArray();
                all.addAll(used);
                f.add("pay_doc", all);
            }
            return null;
        });

        // Returns (refund_ids) settle documents (doc_ids) of the same client.
        server.route("order/refund_paymore", req -> {
            Store.UserSession s = UserRoutes.user(store, req);
            List<JsonObject> docs = new ArrayList<>();
            for (long id : idList(req.required("doc_ids"))) {
                docs.add(doc(store, s, String.valueOf(id)));
            }
            for (long id : idList(req.required("refund_ids"))) {
                JsonObject r = doc(store, s, String.valueOf(id));
                BigDecimal left = open(r).abs();
                BigDecimal used = BigDecimal.ZERO;
                for (JsonElement e : spread(docs, left)) {
                    used = used.add(decimal(e.getAsJsonObject(), "price"));
                }
                BigDecimal sign = decimal(r, "total_price").signum() < 0 ? BigDecimal.ONE.negate() : BigDecimal.ONE;
                r.addProperty("paid_price", decimal(r, "paid_price").add(used.multiply(sign)).toPlainString());
            }
            return null;
        });

        // Bills whose number, client or id matches the keyword.
        server.route("payment/search_by_id", req -> {
            Store.UserSession s = UserRoutes.user(store, req);
            String key = req.param("keyword") == null ? "" : req.param("keyword").trim().toLowerCase();
            List<JsonObject> rows = new ArrayList<>();
            BigDecimal total = BigDecimal.ZERO;
            for (JsonObject f : flows(store, s)) {
                if (key.isEmpty() || str(f, "number").toLowerCase().contains(key)
                        || String.valueOf(num(f, "id")).equals(key) || str(f, "client_name").toLowerCase().contains(key)) {
                    JsonObject v = f.deepCopy();
                    v.addProperty("payment_name", paymentName(store, num(f, "payment_id")));
                    rows.add(v);
                    total = total.add(decimal(f, "price"));
                }
            }
            JsonObject out = page(rows, req, "list");
            out.addProperty("total_price", total.toPlainString());
            return out;
        });

        server.route("order/set_document_shipping_total", req -> {
            Store.UserSession s = UserRoutes.user(store, req);
            JsonObject d = doc(store, s, req.required("doc_id"));
            // The app's shipping state sends option "all" or "none".
            boolean all = !"none".equals(req.param("option")) && !"cancel".equals(req.param("option")) && !"0".equals(req.param("option"));
            for (JsonElement e : lines(d)) {
                JsonObject l = e.getAsJsonObject();
                l.addProperty("shipped_quantity", all ? str(l, "quantity") : "0");
            }
            d.addProperty("shipping_status", all ? "2" : "0");
            JsonObject result = new JsonObject();
            result.addProperty("next_print_times", 0);
            result.addProperty("time", 0);
            JsonObject out = new JsonObject();
            out.add("result", result);
            return out;
        });

        // A reservation is completed (or reopened); with left_new_order=1 what is left unshipped
        // becomes a new reservation.
        server.route("order/reserve_doc_complete", req -> {
            Store.UserSession s = UserRoutes.user(store, req);
            JsonObject d = doc(store, s, req.required("id"));
            d.addProperty("reserve_complete", 1);
            if ("1".equals(req.param("left_new_order"))) {
                JsonArray left = new JsonArray();
                for (JsonElement e : lines(d)) {
                    JsonObject l = e.getAsJsonObject().deepCopy();
                    BigDecimal q = decimal(l, "quantity").subtract(decimal(l, "shipped_quantity"));
                    if (q.signum() > 0) {
                        l.addProperty("quantity", q.toPlainString());
                        l.addProperty("shipped_quantity", "0");
                        left.add(l);
                    }
                }
                if (left.size() > 0) {
                    JsonObject n = d.deepCopy();
                    n.remove("id");
                    n.add("lines", left);
                    n.addProperty("reserve_complete", 0);
                    n.addProperty("paid_price", "0");
                    n.addProperty("ctime", System.currentTimeMillis() / 1000);
                    store.insert("orders", n);
                    n.addProperty("number", str(d, "number") + "-" + num(n, "id"));
                }
            }
            JsonObject out = new JsonObject();
            out.addProperty("msg", "Completed");
            return out;
        });

        server.route("order/reserve_doc_cancel_complete", req -> {
            Store.UserSession s = UserRoutes.user(store, req);
            doc(store, s, req.required("id")).addProperty("reserve_complete", 0);
            JsonObject out = new JsonObject();
            out.addProperty("msg", "Reopened");
            return out;
        });

        // The document no longer belongs to its reservation.
        server.route("order/unbind_reservedoc", req -> {
            Store.UserSession s = UserRoutes.user(store, req);
            JsonObject d = doc(store, s, req.required("doc_id"));
            if (num(d, "reserve_id") <= 0) {
                throw new ApiError(ApiServer.ERR_BAD_PARAM, "The document has no reservation");
            }
            d.addProperty("reserve_id", -1);
            return null;
        });

        // A transfer short of goods is closed: what was not shipped is dropped from its lines.
        server.route("order/finish_transfer_short_shipping", req -> {
            Store.UserSession s = UserRoutes.user(store, req);
            JsonObject d = doc(store, s, req.required("doc_id"));
            for (JsonElement e : lines(d)) {
                JsonObject l = e.getAsJsonObject();
                l.addProperty("quantity", str(l, "shipped_quantity").isEmpty() ? "0" : str(l, "shipped_quantity"));
            }
            d.addProperty("shipping_status", "2");
            return null;
        });

        server.route("order/unlock_balance_payment", req -> {
            Store.UserSession s = UserRoutes.user(store, req);
            JsonObject d = doc(store, s, req.required("doc_id"));
            if (!"payment_locking".equals(str(d, "pay_name"))) {
                throw new ApiError(ApiServer.ERR_BAD_PARAM, "The payment is not locked");
            }
            d.addProperty("pay_name", "");
            return null;
        });
    }

    static JsonObject doc(Store store, Store.UserSession s, String id) throws ApiError {
        JsonObject d;
        try {
            d = store.byId("orders", Long.parseLong(id.trim()));
        } catch (NumberFormatException e) {
            d = null;
        }
        if (d == null || num(d, "company_id") != s.companyId) {
            throw new ApiError(ApiServer.ERR_NOT_FOUND, "No such document");
        }
        return d;
    }

    static JsonArray lines(JsonObject d) {
        return d.has("lines") && d.get("lines").isJsonArray() ? d.getAsJsonArray("lines") : new JsonArray();
    }

    /** What the document still lacks: total_price minus paid_price. */
    static BigDecimal open(JsonObject d) {
        return decimal(d, "total_price").subtract(decimal(d, "paid_price"));
    }

    static String payStatus(JsonObject d) {
        BigDecimal total = decimal(d, "total_price").abs();
        BigDecimal paid = decimal(d, "paid_price").abs();
        return paid.compareTo(total) >= 0 ? "2" : paid.signum() > 0 ? "1" : "0";
    }

    static String shippingStatus(JsonObject d) {
        if (d.has("shipping_status")) {
            return str(d, "shipping_status");
        }
        BigDecimal q = BigDecimal.ZERO;
        BigDecimal sh = BigDecimal.ZERO;
        for (JsonElement e : lines(d)) {
            q = q.add(decimal(e.getAsJsonObject(), "quantity"));
            sh = sh.add(decimal(e.getAsJsonObject(), "shipped_quantity"));
        }
        return sh.signum() == 0 ? "0" : sh.compareTo(q) >= 0 ? "2" : "1";
    }

    static BigDecimal quantity(JsonObject d) {
        BigDecimal q = BigDecimal.ZERO;
        for (JsonElement e : lines(d)) {
            q = q.add(decimal(e.getAsJsonObject(), "quantity"));
        }
        return q;
    }

    /** A list row (the app's Order) of a stored document. */
    static JsonObject row(Store store, JsonObject d) {
        JsonObject o = d.deepCopy();
        o.remove("lines");
        o.addProperty("id", String.valueOf(num(d, "id")));
        o.addProperty("goods_quantity", quantity(d).toPlainString());
        // The amount and quantity the list's rows show (no goods are counted in packs here).
        o.addProperty("calc_price", decimal(d, "total_price").toPlainString());
        o.addProperty("order_quantity_pack", quantity(d).toPlainString());
        o.addProperty("pay_status", Integer.parseInt(payStatus(d)));
        o.addProperty("unpaid_price", open(d).toPlainString());
        o.addProperty("shipping_status", parseIntOr0(shippingStatus(d)));
        JsonObject shop = store.byId("shops", num(d, "shop_id"));
        o.addProperty("shop_name", shop == null ? "" : str(shop, "name"));
        return o;
    }

    /** The document in full, in the shape of the app's OrderBean. */
    static JsonObject detail(Store store, Store.UserSession s, JsonObject d) {
        JsonObject o = row(store, d);
        o.addProperty("ctime", seconds(str(d, "ctime")));
        o.addProperty("pay_status", payStatus(d));
        o.addProperty("shipping_status", shippingStatus(d));
        o.addProperty("total_quantity", quantity(d).toPlainString());
        o.addProperty("pic_domain", store.picDomain);
        o.addProperty("client_type", d.has("client_type") ? num(d, "client_type") : 1);
        o.addProperty("reserve_id", d.has("reserve_id") ? num(d, "reserve_id") : -1);
        JsonObject staff = store.byId("staff", num(d, "seller_id"));
        JsonObject seller = new JsonObject();
        seller.addProperty("seller_id", String.valueOf(num(d, "seller_id")));
        seller.addProperty("name", staff == null ? "" : str(staff, "name"));
        seller.addProperty("account", staff == null ? "" : str(staff, "phone"));
        o.add("seller_info", seller);
        JsonObject client = store.byId("clients", num(d, "client_id"));
        JsonObject customer = new JsonObject();
        customer.addProperty("id", num(d, "client_id"));
        customer.addProperty("name", client == null ? str(d, "client_name") : str(client, "name"));
        customer.addProperty("type", client == null ? 1 : num(client, "type"));
        o.add("customer", customer);
        if (client != null) {
            BigDecimal debt = CustomerRoutes.debt(store, s, client);
            o.addProperty("total_debt", debt.toPlainString());
            o.addProperty("last_debt", debt.subtract(open(d)).toPlainString());
        }
        JsonArray goods = new JsonArray();
        for (JsonElement e : lines(d)) {
            JsonObject l = e.getAsJsonObject();
            JsonObject g = ReservationRoutes.goods(store, str(l, "goods_id"));
            JsonObject gi = new JsonObject();
            gi.addProperty("sku_id", str(l, "sku_id"));
            gi.addProperty("item_ref", g == null ? "" : str(g, "item_ref"));
            gi.addProperty("color", str(l, "color_name"));
            gi.addProperty("quantity", str(l, "quantity"));
            gi.addProperty("price", str(l, "price"));
            gi.addProperty("shipped_quantity", str(l, "shipped_quantity"));
            gi.addProperty("can_ship_quantity", decimal(l, "quantity").subtract(decimal(l, "shipped_quantity")).toPlainString());
            gi.addProperty("subtotal", decimal(l, "quantity").multiply(decimal(l, "price")).toPlainString());
            goods.add(gi);
        }
        o.add("goods_info", goods);
        JsonArray pays = new JsonArray();
        if (d.has("pos_payment") && d.get("pos_payment").isJsonArray()) {
            for (JsonElement e : d.getAsJsonArray("pos_payment")) {
                JsonObject p = e.getAsJsonObject();
                JsonObject v = new JsonObject();
                v.addProperty("id", num(p, "payment_id"));
                v.addProperty("name", paymentName(store, num(p, "payment_id")));
                v.addProperty("payment_id", num(p, "payment_id"));
                v.addProperty("payment_name", paymentName(store, num(p, "payment_id")));
                v.addProperty("price", str(p, "price"));
                pays.add(v);
            }
        }
        o.add("pos_payment", pays);
        return o;
    }

    private static void deleteDoc(Store store, Store.UserSession s, JsonObject d) {
        for (JsonObject f : store.select("flows", f -> num(f, "company_id") == s.companyId && num(f, "order_id") == num(d, "id"))) {
            deleteFlow(f);
        }
        synchronized (store) {
            store.table("orders").remove(d);
        }
    }

    /** The documents a batch job's filter chooses: select_all with ids left out, or the ids. */
    private static List<JsonObject> chosen(Store store, Store.UserSession s, Request req) throws ApiError {
        JsonObject filter = JsonParser.parseString(req.required("filter")).getAsJsonObject();
        boolean all = filter.has("select_all") && "1".equals(filter.get("select_all").getAsString());
        Set<Long> ids = new HashSet<>();
        if (filter.has("ids") && filter.get("ids").isJsonArray()) {
            for (JsonElement e : filter.getAsJsonArray("ids")) {
                ids.add(e.getAsLong());
            }
        }
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject d : store.select("orders", d -> num(d, "company_id") == s.companyId)) {
            if (all != ids.contains(num(d, "id"))
                    && DocumentFilters.matches(d, k -> filter.has(k) ? filter.get(k).getAsString() : null)) {
                out.add(d);
            }
        }
        if (out.isEmpty()) {
            throw new ApiError(ApiServer.ERR_BAD_PARAM, "Please choose at least one document");
        }
        return out;
    }

    /** Pays amount into the documents, oldest first; returns [{id, number, price}] of what each got. */
    static JsonArray spread(List<JsonObject> docs, BigDecimal amount) {
        docs.sort((a, b) -> Long.compare(seconds(str(a, "ctime")), seconds(str(b, "ctime"))));
        JsonArray out = new JsonArray();
        BigDecimal left = amount;
        for (JsonObject d : docs) {
            BigDecimal need = open(d);
            BigDecimal take = left.signum() > 0 && need.signum() > 0 ? need.min(left) : BigDecimal.ZERO;
            if (take.signum() == 0) {
                continue;
            }
            d.addProperty("paid_price", decimal(d, "paid_price").add(take).toPlainString());
            left = left.subtract(take);
            JsonObject p = new JsonObject();
            p.addProperty("id", num(d, "id"));
            p.addProperty("number", str(d, "number"));
            p.addProperty("price", take.toPlainString());
            out.add(p);
        }
        return out;
    }

    static List<Long> idList(String raw) {
        List<Long> out = new ArrayList<>();
        for (String part : raw.replaceAll("[\\[\\]\"\\s]", "").split(",")) {
            try {
                if (!part.isEmpty()) {
                    out.add(Long.parseLong(part));
                }
            } catch (NumberFormatException ignored) {
                // not an id
            }
        }
        return out;
    }

    /** Seconds from "yyyy-MM-dd[ HH:mm[:ss]]" or a number of seconds. */
    static long seconds(String v) {
        if (v == null || v.trim().isEmpty()) {
            return System.currentTimeMillis() / 1000;
        }
        String t = v.trim();
        if (t.matches("\\d+")) {
            return Long.parseLong(t);
        }
        try {
            String full = t.length() == 10 ? t + " 00:00:00" : t.length() == 16 ? t + ":00" : t;
            return java.time.LocalDateTime.parse(full.replace(' ', 'T'))
                    .atZone(java.time.ZoneId.systemDefault()).toEpochSecond();
        } catch (RuntimeException e) {
            return System.currentTimeMillis() / 1000;
        }
    }

    private static int parseIntOr0(String v) {
        try {
            return Integer.parseInt(v.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    static String paymentName(Store store, long id) {
        JsonObject p = store.byId("payment_ways", id);
        return p == null ? "" : str(p, "name");
    }

    /**
     * A print request: the printer of sn (or the company's first) takes a job in "print_jobs";
     * nothing is sent to a device. No printer bound answers 6040, as the app expects.
     */
    static JsonObject printJob(Store store, Request req, String kind, String target) throws ApiError {
        Store.UserSession s = UserRoutes.user(store, req);
        String sn = req.param("sn");
        JsonObject printer = null;
        for (JsonObject p : store.select("printers", p -> num(p, "company_id") == s.companyId)) {
            if (sn == null || sn.isEmpty() || sn.equals(str(p, "sn"))) {
                printer = p;
                break;
            }
        }
        if (printer == null) {
            throw new ApiError(6040, "Please choose a printer");
        }
        String t = req.param("print_times") != null ? req.param("print_times") : req.param("times");
        int times = t == null ? 1 : Math.max(1, parseIntOr0(t));
        JsonObject job = new JsonObject();
        job.addProperty("company_id", s.companyId);
        job.addProperty("sn", str(printer, "sn"));
        job.addProperty("kind", kind);
        job.addProperty("doc_id", target);
        job.addProperty("times", times);
        job.addProperty("staff_id", s.staffId);
        job.addProperty("ctime", System.currentTimeMillis() / 1000);
        store.insert("print_jobs", job);
        JsonObject result = new JsonObject();
        result.addProperty("next_print_times", 0);
        result.addProperty("time", times);
        JsonObject out = new JsonObject();
        out.add("result", result);
        out.addProperty("msg", "Print job recorded");
        return out;
    }

    /** A share link, kept in "shares", in the shape of the app's ShareUrlResponse. */
    static JsonObject share(ApiServer server, Store store, Store.UserSession s, String kind, String number, JsonObject d) {
        JsonObject sh = new JsonObject();
        sh.addProperty("company_id", s.companyId);
        sh.addProperty("kind", kind);
        sh.addProperty("target", d == null ? number : String.valueOf(num(d, "id")));
        store.insert("shares", sh);
        JsonObject company = store.byId("companies", s.companyId);
        JsonObject out = new JsonObject();
        out.addProperty("url", server.baseUrl() + "share/" + num(sh, "id"));
        out.addProperty("title", (company == null ? "" : str(company, "name")) + " " + number);
        out.addProperty("doc_number", number);
        out.addProperty("customer_name", d == null ? "" : str(d, "client_name"));
        out.addProperty("client_name", d == null ? "" : str(d, "client_name"));
        JsonObject shop = d == null ? null : store.byId("shops", num(d, "shop_id"));
        out.addProperty("shop_name", shop == null ? "" : str(shop, "name"));
        out.addProperty("date", java.time.LocalDate.now().toString());
        out.addProperty("logo_url", "");
        out.addProperty("share_pic_url", "");
        return out;
    }

    /** A one-page PDF of the text lines, kept by the store and served at /files/NAME. */
    static JsonObject pdf(ApiServer server, Store store, String name, List<String> text) {
        StringBuilder content = new StringBuilder("BT /F1 11 Tf 40 800 Td 14 TL\n");
        for (String line : text) {
            content.append('(').append(line.replaceAll("[^\\x20-\\x7e]", "?").replace("\\", "\\\\")
                    .replace("(", "\\(").replace(")", "\\)")).append(") Tj T*\n");
        }
        content.append("ET");
        String[] objs = {
                "<< /Type /Catalog /Pages 2 0 R >>",
                "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Contents 4 0 R /Resources << /Font << /F1 5 0 R >> >> >>",
                "<< /Length " + content.length() + " >>\nstream\n" + content + "\nendstream",
                "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>"};
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
        List<Integer> offsets = new ArrayList<>();
        for (int i = 0; i < objs.length; i++) {
            offsets.add(pdf.length());
            pdf.append(i + 1).append(" 0 obj\n").append(objs[i]).append("\nendobj\n");
        }
        int xref = pdf.length();
        pdf.append("xref\n0 ").append(objs.length + 1).append("\n0000000000 65535 f \n");
        for (int off : offsets) {
            pdf.append(String.format("%010d 00000 n \n", off));
        }
        pdf.append("trailer\n<< /Size ").append(objs.length + 1).append(" /Root 1 0 R >>\nstartxref\n")
                .append(xref).append("\n%%EOF\n");
        store.putFile(name, pdf.toString().getBytes(java.nio.charset.StandardCharsets.ISO_8859_1), "application/pdf");
        JsonObject out = new JsonObject();
        out.addProperty("url", server.filesUrl() + name);
        out.addProperty("file_name", name);
        return out;
    }

    private static List<JsonObject> documents(Store store, Store.UserSession s, Request req) {
        boolean declaration = "declaration".equals(req.param("mode"));
        String status = req.param("declaration_status");
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject d : store.select("orders", d -> num(d, "company_id") == s.companyId)) {
            if (declaration && status != null && !status.equals(String.valueOf(num(d, "declaration_status")))) {
                continue;
            }
            if (!DocumentFilters.matches(d, req::param)) {
                continue;
            }
            out.add(0, d);
        }
        return out;
    }

    private static List<JsonObject> flows(Store store, Store.UserSession s) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject f : store.select("flows", f -> num(f, "company_id") == s.companyId)) {
            out.add(0, f);
        }
        return out;
    }

    private static JsonObject flow(Store store, Store.UserSession s, String id) throws ApiError {
        JsonObject f;
        try {
            f = store.byId("flows", Long.parseLong(id.trim()));
        } catch (NumberFormatException e) {
            f = null;
        }
        if (f == null || num(f, "company_id") != s.companyId) {
            throw new ApiError(ApiServer.ERR_NOT_FOUND, "No such bill");
        }
        return f;
    }

    private static void deleteFlow(JsonObject f) {
        f.addProperty("show", 0);
        f.addProperty("expired_msg", "This bill has been deleted");
    }

    private static JsonObject declaration(Store store, Store.UserSession s, Request req) throws ApiError {
        JsonObject d = store.byId("declarations", req.requiredLong("id"));
        if (d == null || num(d, "company_id") != s.companyId) {
            throw new ApiError(ApiServer.ERR_NOT_FOUND, "No such declaration");
        }
        return d;
    }

    private static BigDecimal decimal(JsonObject row, String field) {
        String v = str(row, field);
        try {
            return v.isEmpty() ? BigDecimal.ZERO : new BigDecimal(v);
        } catch (NumberFormatException e) {
            return BigDecimal.ZERO;
        }
    }

    /** One page (param page, from 1) of the rows under key, with is_last and list_num. */
    private static JsonObject page(List<JsonObject> rows, Request req, String key) {
        int page = 1;
        try {
            page = Math.max(1, Integer.parseInt(req.param("page") == null ? "1" : req.param("page").trim()));
        } catch (NumberFormatException ignored) {
        }
        int from = Math.min(rows.size(), (page - 1) * PAGE_SIZE);
        int to = Math.min(rows.size(), from + PAGE_SIZE);
        JsonArray list = new JsonArray();
        for (JsonObject r : rows.subList(from, to)) {
            list.add(r.deepCopy());
        }
        JsonObject out = new JsonObject();
        out.add(key, list);
        out.addProperty("is_last", to >= rows.size() ? 1 : 0);
        out.addProperty("list_num", rows.size());
        return out;
    }
}
