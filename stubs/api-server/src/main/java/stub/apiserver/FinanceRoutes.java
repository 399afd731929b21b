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

        // Documents, newest first. mode=declaration with declaration_status=0 lists those not yet
        // in a declaration.
        server.route("order/new_view_all", req -> {
            Store.UserSession s = UserRoutes.user(store, req);
            List<JsonObject> docs = documents(store, s, req);
            return page(docs, req, "list");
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
                quantity = quantity.add(decimal(d, "goods_quantity"));
                price = price.add(decimal(d, "price"));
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
            for (JsonElement id : decl.getAsJsonArray("doc_ids")) {
                JsonObject d = store.byId("orders", id.getAsLong());
                if (d != null) {
                    docs.add(d.deepCopy());
                }
            }
            JsonObject data = new JsonObject();
            data.add("unowned_goods", new JsonArray());
            data.add("created_reserve_doc", new JsonArray());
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
            BigDecimal total = BigDecimal.ZERO;
            int undeleted = 0;
            for (JsonObject f : flows) {
                total = total.add(decimal(f, "price"));
                if (num(f, "show") != 0) {
                    undeleted++;
                }
            }
            JsonObject out = page(flows, req, "list");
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
            flow(store, s, req.required("id")).addProperty("htime", req.required("htime"));
            return null;
        });

        // A deleted bill stays in the list, marked show 0 with the reason.
        server.route("order/del_payment_record", req -> {
            Store.UserSession s = UserRoutes.user(store, req);
            deleteFlow(flow(store, s, req.required("id")));
            return null;
        });

        server.route("payment/batch_flow_delete", req -> {
            Store.UserSession s = UserRoutes.user(store, req);
            int n = 0;
            for (JsonObject f : flows(store, s)) {
                if (num(f, "show") != 0) {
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

    private static List<JsonObject> documents(Store store, Store.UserSession s, Request req) {
        boolean declaration = "declaration".equals(req.param("mode"));
        String status = req.param("declaration_status");
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject d : store.select("orders", d -> num(d, "company_id") == s.companyId)) {
            if (declaration && status != null && !status.equals(String.valueOf(num(d, "declaration_status")))) {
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
