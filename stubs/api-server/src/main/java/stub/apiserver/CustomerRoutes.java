package stub.apiserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.math.BigDecimal;
import java.time.Instant;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import stub.apiserver.ApiServer.ApiError;
import stub.apiserver.ApiServer.Request;

import static stub.apiserver.Store.num;
import static stub.apiserver.Store.str;

/**
 * customer/*: the company's customers (type 1) and suppliers (type 2) in the "clients" table, their
 * points ("point_logs"), and what they owe, computed from the stored "orders" (total_price minus
 * paid_price of each document of the client) plus the debt carried in from before (pre_debt).
 */
final class CustomerRoutes {

    /** Request fields that every call carries and that are no field of a client. */
    private static final Set<String> META = new HashSet<>(Arrays.asList(
            "key", "api_time", "api_version", "app_version", "lang", "app_pid", "id", "cid", "ignore_phone"));

    private CustomerRoutes() {
    }

    static void register(ApiServer server) {
        Store store = server.store();

        server.route("customer/filter", req -> list(store, req));
        server.route("customer/search", req -> list(store, req));

        server.route("customer/create", req -> {
            Store.UserSession s = UserRoutes.user(store, req);
            String name = req.param("name");
            if (name == null || name.trim().isEmpty()) {
                throw new ApiError(ApiServer.ERR_BAD_PARAM, "Please enter a name");
            }
            String phone = req.param("phone");
            if (phone != null && !phone.isEmpty() && !"1".equals(req.param("ignore_phone"))) {
                for (JsonObject c : clients(store, s)) {
                    if (phone.equals(str(c, "phone")) && str(c, "type").equals(typeOf(req))) {
                        throw new ApiError(ApiServer.ERR_BAD_PARAM, "This phone number is already used by " + str(c, "name"));
                    }
                }
            }
            JsonObject c = new JsonObject();
            c.addProperty("company_id", s.companyId);
            c.addProperty("type", typeOf(req));
            c.addProperty("vip", "1");
            c.addProperty("disable", "0");
            c.addProperty("current_point", 0);
            c.addProperty("pre_debt", "0");
            c.addProperty("ctime", String.valueOf(System.currentTimeMillis() / 1000));
            c.addProperty("create_time", System.currentTimeMillis() / 1000);
            copyFields(req, c);
            c.addProperty("name", name.trim());
            store.insert("clients", c);
            JsonObject out = new JsonObject();
            out.addProperty("cid", String.valueOf(num(c, "id")));
            return out;
        });

        server.route("customer/edit", req -> {
            Store.UserSession s = UserRoutes.user(store, req);
            JsonObject c = client(store, s, req.param("id"));
            if (req.param("name") != null && req.param("name").trim().isEmpty()) {
                throw new ApiError(ApiServer.ERR_BAD_PARAM, "Please enter a name");
            }
            copyFields(req, c);
            return null;
        });

        server.route("customer/get", req -> {
            Store.UserSession s = UserRoutes.user(store, req);
            JsonObject c = client(store, s, req.param("id"));
            JsonObject out = new JsonObject();
            out.add("info", view(store, s, c));
            return out;
        });

        server.route("customer/get_dashborad", req -> {
            Store.UserSession s = UserRoutes.user(store, req);
            JsonObject c = client(store, s, req.param("id"));
            JsonObject out = new JsonObject();
            out.add("info", view(store, s, c));
            out.addProperty("debt", debt(store, s, c).toPlainString());
            out.addProperty("negative_cashier", "0");
            out.addProperty("recharge_amount", "0");
            out.addProperty("balance_amount", "0");
            out.addProperty("show_trade_trend", !orders(store, s, num(c, "id")).isEmpty());
            return out;
        });

        // Per year, per month: the net amount and count of the client's documents.
        server.route("customer/get_trade_trend", req -> {
            Store.UserSession s = UserRoutes.user(store, req);
            JsonObject c = client(store, s, req.param("client_id"));
            JsonObject series = new JsonObject();
            for (JsonObject d : orders(store, s, num(c, "id"))) {
                ZonedDateTime t = Instant.ofEpochSecond(seconds(d)).atZone(ZoneId.systemDefault());
                String year = String.valueOf(t.getYear());
                if (!series.has(year)) {
                    JsonArray months = new JsonArray();
                    for (int m = 1; m <= 12; m++) {
                        JsonObject p = new JsonObject();
                        p.addProperty("month", m);
                        p.addProperty("net_amount", "0");
                        p.addProperty("txn_count", 0);
                        months.add(p);
                    }
                    series.add(year, months);
                }
                JsonObject p = series.getAsJsonArray(year).get(t.getMonthValue() - 1).getAsJsonObject();
                p.addProperty("net_amount", decimal(p, "net_amount").add(decimal(d, "total_price")).toPlainString());
                p.addProperty("txn_count", num(p, "txn_count") + 1);
            }
            JsonObject data = new JsonObject();
            data.addProperty("current_month", ZonedDateTime.now().getMonthValue());
            data.add("series", series);
            JsonObject out = new JsonObject();
            out.add("data", data);
            return out;
        });

        // A client with documents keeps them; only a client without any can be deleted.
        server.route("customer/delete", req -> {
            Store.UserSession s = UserRoutes.user(store, req);
            JsonObject c = client(store, s, req.param("cid"));
            if (!orders(store, s, num(c, "id")).isEmpty()) {
                throw new ApiError(ApiServer.ERR_BAD_PARAM, "This client has documents and cannot be deleted, disable it instead");
            }
            store.table("clients").remove(c);
            return null;
        });

        server.route("customer/disable", req -> {
            Store.UserSession s = UserRoutes.user(store, req);
            JsonObject c = client(store, s, req.param("id"));
            c.addProperty("disable", "1".equals(req.required("disable")) ? "1" : "0");
            return null;
        });

        // Sets the attributes on every client the list filter selects.
        server.route("customer/batch_set_attr", req -> {
            Store.UserSession s = UserRoutes.user(store, req);
            JsonObject attr = JsonParser.parseString(req.required("attribute")).getAsJsonObject();
            if (attr.size() == 0) {
                throw new ApiError(ApiServer.ERR_BAD_PARAM, "Choose at least one attribute");
            }
            JsonObject filter = req.param("filter") == null || req.param("filter").isEmpty()
                    ? new JsonObject() : JsonParser.parseString(req.param("filter")).getAsJsonObject();
            JsonArray list = new JsonArray();
            for (JsonObject c : matching(store, s, filter)) {
                for (Map.Entry<String, JsonElement> e : attr.entrySet()) {
                    c.addProperty(e.getKey(), e.getValue().isJsonPrimitive() ? e.getValue().getAsString() : e.getValue().toString());
                }
                list.add(view(store, s, c));
            }
            JsonObject out = new JsonObject();
            out.add("list", list);
            out.addProperty("list_num", list.size());
            out.addProperty("is_last", 1);
            return out;
        });

        server.route("customer/batch_customer_order_delete", req -> {
            Store.UserSession s = UserRoutes.user(store, req);
            Set<Long> ids = idSet(req.required("ids"));
            int removed = 0;
            for (JsonObject d : new ArrayList<>(store.table("orders"))) {
                if (num(d, "company_id") == s.companyId && ids.contains(num(d, "id"))) {
                    store.table("orders").remove(d);
                    removed++;
                }
            }
            if (removed == 0) {
                throw new ApiError(ApiServer.ERR_NOT_FOUND, "No such document");
            }
            return null;
        });

        server.route("customer/point_history", req -> {
            Store.UserSession s = UserRoutes.user(store, req);
            JsonObject c = client(store, s, req.param("client_id"));
            List<JsonObject> logs = new ArrayList<>();
            for (JsonObject l : store.select("point_logs", l -> num(l, "client_id") == num(c, "id"))) {
                logs.add(0, l);
            }
            JsonObject out = page(logs, req);
            out.addProperty("current_point", num(c, "current_point"));
            return out;
        });

        server.route("customer/edit_point", req -> {
            Store.UserSession s = UserRoutes.user(store, req);
            JsonObject c = client(store, s, req.param("client_id"));
            long value = req.requiredLong("value");
            if (value == 0) {
                throw new ApiError(ApiServer.ERR_BAD_PARAM, "The points are unchanged");
            }
            long after = num(c, "current_point") + value;
            if (after < 0) {
                throw new ApiError(ApiServer.ERR_BAD_PARAM, "The client has only " + num(c, "current_point") + " points");
            }
            c.addProperty("current_point", after);
            JsonObject log = new JsonObject();
            log.addProperty("client_id", num(c, "id"));
            log.addProperty("type", 1);
            log.addProperty("type_name", value > 0 ? "Added by hand" : "Taken off by hand");
            log.addProperty("doc_id", "");
            log.addProperty("value", (value > 0 ? "+" : "") + value);
            log.addProperty("remark", req.param("remark") == null ? "" : req.param("remark"));
            log.addProperty("ctime", System.currentTimeMillis() / 1000);
            store.insert("point_logs", log);
            return null;
        });

        // The documents that make the client's debt, newest first, with the total and the debt
        // carried in from before. shop_id > 0 narrows the documents to one shop.
        server.route("customer/debt_history", req -> {
            Store.UserSession s = UserRoutes.user(store, req);
            JsonObject c = client(store, s, req.param("client_id"));
            long shopId = req.param("shop_id") == null ? 0 : parseLong(req.param("shop_id"));
            List<JsonObject> docs = new ArrayList<>();
            for (JsonObject d : orders(store, s, num(c, "id"))) {
                if (shopId <= 0 || num(d, "shop_id") == shopId) {
                    docs.add(0, d);
                }
            }
            JsonObject out = page(docs, req);
            out.addProperty("total_debt", debt(store, s, c).doubleValue());
            out.addProperty("pre_debt", decimal(c, "pre_debt").toPlainString());
            out.addProperty("negative_cashier", "0");
            out.addProperty("is_recalculated", 0);
            return out;
        });

        // The debt is always computed from the stored documents, so there is nothing to rebuild.
        server.route("customer/recalculate_debt", req -> {
            Store.UserSession s = UserRoutes.user(store, req);
            client(store, s, req.param("client_id"));
            return null;
        });

        server.route("customer/update_pre_debt", req -> {
            Store.UserSession s = UserRoutes.user(store, req);
            JsonObject c = client(store, s, req.param("client_id"));
            BigDecimal preDebt;
            try {
                preDebt = new BigDecimal(req.required("pre_debt").trim());
            } catch (NumberFormatException e) {
                throw new ApiError(ApiServer.ERR_BAD_PARAM, "Not a number: pre_debt");
            }
            c.addProperty("pre_debt", preDebt.toPlainString());
            return null;
        });
    }

    // ---- helpers ----

    private static String typeOf(Request req) {
        return "2".equals(req.param("type")) ? "2" : "1";
    }

    private static void copyFields(Request req, JsonObject c) {
        for (Map.Entry<String, String> e : req.params.entrySet()) {
            if (!META.contains(e.getKey()) && e.getValue() != null) {
                c.addProperty(e.getKey(), e.getValue());
            }
        }
    }

    private static List<JsonObject> clients(Store store, Store.UserSession s) {
        return store.select("clients", c -> num(c, "company_id") == s.companyId);
    }

    private static JsonObject client(Store store, Store.UserSession s, String id) throws ApiError {
        JsonObject c = id == null ? null : store.byId("clients", parseLong(id));
        if (c == null || num(c, "company_id") != s.companyId) {
            throw new ApiError(ApiServer.ERR_NOT_FOUND, "No such client");
        }
        return c;
    }

    private static List<JsonObject> orders(Store store, Store.UserSession s, long clientId) {
        return store.select("orders", d -> num(d, "company_id") == s.companyId && num(d, "client_id") == clientId);
    }

    /** Carried-in debt plus what each of the client's documents still lacks. */
    static BigDecimal debt(Store store, Store.UserSession s, JsonObject c) {
        BigDecimal debt = decimal(c, "pre_debt");
        for (JsonObject d : orders(store, s, num(c, "id"))) {
            debt = debt.add(decimal(d, "total_price").subtract(decimal(d, "paid_price")));
        }
        return debt;
    }

    /** The client as the app reads it: its stored fields and its current debt. */
    private static JsonObject view(Store store, Store.UserSession s, JsonObject c) {
        JsonObject v = c.deepCopy();
        v.remove("company_id");
        v.addProperty("debt", debt(store, s, c).toPlainString());
        return v;
    }

    /** The list of the customers or suppliers (type), narrowed by keyword, disable and shop. */
    private static JsonObject list(Store store, Request req) throws ApiError {
        Store.UserSession s = UserRoutes.user(store, req);
        JsonObject filter = new JsonObject();
        for (Map.Entry<String, String> e : req.params.entrySet()) {
            filter.addProperty(e.getKey(), e.getValue());
        }
        List<JsonObject> rows = new ArrayList<>();
        BigDecimal total = BigDecimal.ZERO;
        for (JsonObject c : matching(store, s, filter)) {
            JsonObject v = view(store, s, c);
            total = total.add(decimal(v, "debt"));
            rows.add(0, v);
        }
        JsonObject out = page(rows, req);
        JsonObject summary = new JsonObject();
        summary.addProperty("debt", total.toPlainString());
        summary.addProperty("total_debt_amount", total.toPlainString());
        out.add("summary", summary);
        return out;
    }

    private static List<JsonObject> matching(Store store, Store.UserSession s, JsonObject filter) {
        String type = filter.has("type") ? filter.get("type").getAsString() : "";
        String keyword = filter.has("keyword") ? filter.get("keyword").getAsString().trim().toLowerCase() : "";
        String disable = filter.has("disable") ? filter.get("disable").getAsString() : "";
        String group = filter.has("client_group_id") ? filter.get("client_group_id").getAsString() : "";
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : clients(store, s)) {
            if (!type.isEmpty() && !type.equals(str(c, "type"))) {
                continue;
            }
            if (!keyword.isEmpty() && !str(c, "name").toLowerCase().contains(keyword)
                    && !str(c, "phone").contains(keyword)) {
                continue;
            }
            if (!disable.isEmpty() && !disable.equals(str(c, "disable"))) {
                continue;
            }
            if (!group.isEmpty() && !"-1".equals(group) && !group.equals(str(c, "client_group_id"))) {
                continue;
            }
            out.add(c);
        }
        return out;
    }

    private static Set<Long> idSet(String raw) {
        Set<Long> ids = new HashSet<>();
        for (String part : raw.replaceAll("[\\[\\]\"\\s]", "").split(",")) {
            if (!part.isEmpty()) {
                ids.add(parseLong(part));
            }
        }
        return ids;
    }

    private static long parseLong(String s) {
        try {
            return Long.parseLong(s.trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    private static long seconds(JsonObject d) {
        long t = parseLong(str(d, "ctime"));
        return t > 0 ? t : System.currentTimeMillis() / 1000;
    }

    private static BigDecimal decimal(JsonObject row, String field) {
        String v = str(row, field);
        try {
            return v.isEmpty() ? BigDecimal.ZERO : new BigDecimal(v.trim());
        } catch (NumberFormatException e) {
            return BigDecimal.ZERO;
        }
    }

    /** One page (param page, from 1) of rows as list, with is_last and list_num. */
    private static JsonObject page(List<JsonObject> rows, Request req) {
        JsonObject out = new JsonObject();
        int page = 1;
        try {
            page = Math.max(1, Integer.parseInt(req.param("page") == null ? "1" : req.param("page").trim()));
        } catch (NumberFormatException ignored) {
        }
        int from = Math.min(rows.size(), (page - 1) * FinanceRoutes.PAGE_SIZE);
        int to = Math.min(rows.size(), from + FinanceRoutes.PAGE_SIZE);
        JsonArray list = new JsonArray();
        for (JsonObject r : rows.subList(from, to)) {
            list.add(r.deepCopy());
        }
        out.add("list", list);
        out.addProperty("is_last", to >= rows.size() ? 1 : 0);
        out.addProperty("list_num", rows.size());
        return out;
    }
}
