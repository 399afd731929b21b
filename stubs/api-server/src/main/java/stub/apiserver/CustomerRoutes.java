package stub.apiserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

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
        registerStatements(server);

        // A company register lookup by VAT number (country + search_code) in the data file's
        // "company_registry"; the code may carry the country prefix.
        server.route("user/get_company_info", req -> {
            UserRoutes.user(store, req);
            String country = req.required("country").trim().toUpperCase();
            String code = req.required("search_code").replaceAll("\\s", "").toUpperCase();
            if (code.startsWith(country)) {
                code = code.substring(country.length());
            }
            for (JsonObject r : store.table("company_registry")) {
                if (country.equals(str(r, "country").toUpperCase())
                        && code.equals(str(r, "vat_number").replaceAll("\\s", "").toUpperCase())) {
                    JsonObject result = r.deepCopy();
                    result.remove("id");
                    result.remove("vat_number");
                    JsonArray vat = new JsonArray();
                    vat.add(country + code);
                    result.add("vatNumbers", vat);
                    result.addProperty("matched_vat_number", country + code);
                    result.addProperty("tax_number_status", true);
                    result.addProperty("company_info_time", System.currentTimeMillis() / 1000);
                    JsonObject out = new JsonObject();
                    out.add("result", result);
                    return out;
                }
            }
            throw new ApiError(ApiServer.ERR_NOT_FOUND, "No company found for this VAT number");
        });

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
                        throw new ApiError(ApiServer.ERR_PHONE_DUPLICATE, "This phone number is already used by " + str(c, "name"));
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
            copyFields(req, c);
            // The creation time is the stand-in's own, whatever the app sent (it sends create_time 0).
            c.addProperty("ctime", String.valueOf(System.currentTimeMillis() / 1000));
            c.addProperty("create_time", System.currentTimeMillis() / 1000);
            addresses(c, null, req.param("address_info"));
            c.addProperty("name", name.trim());
            if (!c.has("client_group_id")) {
                // Without a group the client joins the client group of the creating staff's shop.
                JsonObject staff = store.byId("staff", s.staffId);
                JsonObject shop = staff == null ? null : store.byId("shops", num(staff, "shop_id"));
                c.addProperty("client_group_id", shop == null ? 0 : num(shop, "client_group_id"));
            }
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
            JsonElement stored = c.get("address_info");
            copyFields(req, c);
            addresses(c, stored, req.param("address_info"));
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
            // select_all true: ids are the ones left out of the filtered set; false: the only ones chosen.
            boolean all = filter.has("select_all") && filter.get("select_all").getAsBoolean();
            Set<Long> ids = filter.has("ids") ? idSet(filter.get("ids").toString()) : new HashSet<>();
            JsonArray list = new JsonArray();
            for (JsonObject c : matching(store, s, filter)) {
                if (all == ids.contains(num(c, "id"))) {
                    continue;
                }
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
                    docs.add(0, historyRow(store, d));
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

    /**
     * Statements ("statements": company_id, client_id, doc_ids, remark, the filter texts): a client's
     * documents that no statement holds yet become one statement; order/batch_pay_new pays them.
     */
    private static void registerStatements(ApiServer server) {
        Store store = server.store();

        server.route("order/get_client_unstatement_doc", req -> {
            Store.UserSession s = UserRoutes.user(store, req);
            JsonObject c = client(store, s, req.param("client_id"));
            return docPage(store, sorted(unstated(store, s, num(c, "id"), req.params), req), req);
        });

        // filter: the list's request (select_all, ids left out or chosen, dates, shop, address).
        server.route("statement/add", req -> {
            Store.UserSession s = UserRoutes.user(store, req);
            JsonObject c = client(store, s, req.param("client_id"));
            JsonObject filter = JsonParser.parseString(req.required("filter")).getAsJsonObject();
            Map<String, String> f = new java.util.HashMap<>();
            for (Map.Entry<String, JsonElement> e : filter.entrySet()) {
                if (e.getValue().isJsonPrimitive()) {
                    f.put(e.getKey(), e.getValue().getAsString());
                }
            }
            boolean all = "1".equals(f.get("select_all"));
            Set<Long> ids = new HashSet<>();
            if (filter.has("ids") && filter.get("ids").isJsonArray()) {
                for (JsonElement e : filter.getAsJsonArray("ids")) {
                    ids.add(parseLong(e.getAsString()));
                }
            }
            JsonArray docIds = new JsonArray();
            for (JsonObject d : unstated(store, s, num(c, "id"), f)) {
                if (all != ids.contains(num(d, "id"))) {
                    docIds.add(num(d, "id"));
                }
            }
            if (docIds.size() == 0) {
                throw new ApiError(ApiServer.ERR_BAD_PARAM, "Please choose at least one document");
            }
            JsonObject st = new JsonObject();
            st.addProperty("company_id", s.companyId);
            st.addProperty("client_id", num(c, "id"));
            st.addProperty("staff_id", s.staffId);
            st.addProperty("ctime", System.currentTimeMillis() / 1000);
            st.addProperty("remark", "");
            String shopId = req.param("shop_id") == null ? "" : req.param("shop_id");
            JsonObject shop = shopId.isEmpty() ? null : store.byId("shops", parseLong(shopId));
            st.addProperty("shop_id", shopId);
            st.addProperty("filter_shop", shop == null ? "" : str(shop, "name"));
            st.addProperty("address_id", req.param("address_id") == null ? "" : req.param("address_id"));
            st.addProperty("filter_address", address(c, req.param("address_id")));
            long[] range = range(f);
            st.addProperty("stime", range[0] == Long.MIN_VALUE ? "" : day(range[0]));
            st.addProperty("etime", range[1] == Long.MAX_VALUE ? "" : day(range[1]));
            st.addProperty("filter_time", range[0] == Long.MIN_VALUE && range[1] == Long.MAX_VALUE ? ""
                    : str(st, "stime") + " ~ " + str(st, "etime"));
            st.add("doc_ids", docIds);
            store.insert("statements", st);
            st.addProperty("number", String.format("S%06d", num(st, "id")));
            JsonObject out = new JsonObject();
            out.addProperty("statement_id", String.valueOf(num(st, "id")));
            return out;
        });

        server.route("statement/statement_list", req -> {
            Store.UserSession s = UserRoutes.user(store, req);
            String clientId = req.param("client_id");
            String shop = req.param("shop_id");
            String address = req.param("client_add_id");
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject st : store.select("statements", st -> num(st, "company_id") == s.companyId
                    && (clientId == null || clientId.isEmpty() || clientId.equals(str(st, "client_id")))
                    && (shop == null || shop.isEmpty() || shop.equals(str(st, "shop_id")))
                    && (address == null || address.isEmpty() || address.equals(str(st, "address_id"))))) {
                List<JsonObject> docs = docsOf(store, st);
                JsonObject o = new JsonObject();
                o.addProperty("id", String.valueOf(num(st, "id")));
                o.addProperty("number", str(st, "number"));
                o.addProperty("ctime", num(st, "ctime"));
                // The period in seconds: the chosen days, or the span of its documents when open.
                long first = Long.MAX_VALUE;
                long last = 0;
                for (JsonObject d : docs) {
                    first = Math.min(first, seconds(d));
                    last = Math.max(last, seconds(d));
                }
                o.addProperty("stime", str(st, "stime").isEmpty() ? (docs.isEmpty() ? num(st, "ctime") : first) : FinanceRoutes.seconds(str(st, "stime")));
                o.addProperty("etime", str(st, "etime").isEmpty() ? (docs.isEmpty() ? num(st, "ctime") : last) : FinanceRoutes.seconds(str(st, "etime")));
                o.addProperty("address", str(st, "filter_address"));
                o.addProperty("remark", str(st, "remark"));
                o.addProperty("create_type", "statement");
                BigDecimal q = BigDecimal.ZERO;
                BigDecimal p = BigDecimal.ZERO;
                BigDecimal open = BigDecimal.ZERO;
                for (JsonObject d : docs) {
                    q = q.add(FinanceRoutes.quantity(d));
                    p = p.add(decimal(d, "total_price"));
                    open = open.add(FinanceRoutes.open(d));
                }
                o.addProperty("quantity", q.toPlainString());
                o.addProperty("price", p.doubleValue());
                o.addProperty("unpaid_price", open.toPlainString());
                rows.add(o);
            }
            String order = req.param("order") == null ? "ctime" : req.param("order");
            String key = "quantity".equals(order) ? "quantity" : "price".equals(order) ? "price" : "ctime";
            boolean asc = "1".equals(req.param("isasc"));
            rows.sort((a, b) -> (asc ? 1 : -1) * decimal(a, key).compareTo(decimal(b, key)));
            return page(rows, req);
        });

        server.route("statement/get", req -> {
            Store.UserSession s = UserRoutes.user(store, req);
            JsonObject st = statement(store, s, req);
            JsonObject data = new JsonObject();
            data.addProperty("client_id", str(st, "client_id"));
            data.addProperty("remark", str(st, "remark"));
            data.addProperty("filter_shop", str(st, "filter_shop"));
            data.addProperty("filter_address", str(st, "filter_address"));
            data.addProperty("filter_time", str(st, "filter_time"));
            data.add("docs", docPage(store, sorted(docsOf(store, st), req), req));
            JsonObject out = new JsonObject();
            out.add("data", data);
            return out;
        });

        server.route("statement/get_statement_doc", req -> {
            Store.UserSession s = UserRoutes.user(store, req);
            JsonObject st = statement(store, s, req);
            JsonObject out = new JsonObject();
            out.add("data", docPage(store, sorted(docsOf(store, st), req), req));
            return out;
        });

        server.route("statement/update", req -> {
            Store.UserSession s = UserRoutes.user(store, req);
            JsonObject st = statement(store, s, req);
            if (req.param("remark") != null) {
                st.addProperty("remark", req.param("remark"));
            }
            return null;
        });

        server.route("statement/del", req -> {
            Store.UserSession s = UserRoutes.user(store, req);
            // The bill preview deletes its bill by the number it was served with (x-order-no).
            for (JsonObject b : store.select("client_bills", b -> num(b, "company_id") == s.companyId
                    && str(b, "number").equals(req.param("id")))) {
                synchronized (store) {
                    store.table("client_bills").remove(b);
                }
                return null;
            }
            JsonObject st = statement(store, s, req);
            synchronized (store) {
                store.table("statements").remove(st);
            }
            return null;
        });

        // A PDF of the statement's documents, served from /files/.
        server.route("statement/get_pdf_url", req -> {
            Store.UserSession s = UserRoutes.user(store, req);
            JsonObject st = statement(store, s, req);
            JsonObject c = store.byId("clients", num(st, "client_id"));
            List<String> text = new ArrayList<>();
            text.add("Statement " + str(st, "number") + "  " + (c == null ? "" : str(c, "name")) + "  " + str(st, "filter_time"));
            BigDecimal total = BigDecimal.ZERO;
            BigDecimal open = BigDecimal.ZERO;
            for (JsonObject d : sorted(docsOf(store, st), req)) {
                text.add(str(d, "number") + "  " + day(seconds(d)) + "  x" + FinanceRoutes.quantity(d).toPlainString()
                        + "  " + decimal(d, "total_price").toPlainString() + "  unpaid " + FinanceRoutes.open(d).toPlainString());
                total = total.add(decimal(d, "total_price"));
                open = open.add(FinanceRoutes.open(d));
            }
            text.add("Total " + total.toPlainString() + "  unpaid " + open.toPlainString());
            if (!str(st, "remark").isEmpty()) {
                text.add("Remark: " + str(st, "remark"));
            }
            return FinanceRoutes.pdf(server, store, "statement-" + num(st, "id") + ".pdf", text);
        });

        // The bill layouts (the data file's "client_bill_templates").
        server.route("setting/client_bill_template_list", req -> {
            UserRoutes.user(store, req);
            JsonArray list = new JsonArray();
            for (JsonObject t : store.table("client_bill_templates")) {
                list.add(t.deepCopy());
            }
            JsonObject out = new JsonObject();
            out.add("list", list);
            return out;
        });

        // A client's bill over sday..eday as a PDF file (bytes, not JSON); the bill number, kept in
        // "client_bills", comes in the x-order-no header.
        server.rawRoute("file_down_load/down_load_client_bill", req -> {
            Store.UserSession s = UserRoutes.user(store, req);
            JsonObject c = client(store, s, req.param("client_id"));
            JsonObject template = null;
            for (JsonObject t : store.table("client_bill_templates")) {
                if (str(t, "code").equals(req.param("type"))) {
                    template = t;
                }
            }
            if (template == null) {
                throw new ApiError(ApiServer.ERR_BAD_PARAM, "Please choose a bill template");
            }
            long[] range = range(req.params);
            JsonObject bill = new JsonObject();
            bill.addProperty("company_id", s.companyId);
            bill.addProperty("client_id", num(c, "id"));
            bill.addProperty("template", str(template, "code"));
            bill.addProperty("sday", req.param("sday") == null ? "" : req.param("sday"));
            bill.addProperty("eday", req.param("eday") == null ? "" : req.param("eday"));
            bill.addProperty("sign_type", req.param("sign_type") == null ? "" : req.param("sign_type"));
            bill.addProperty("ctime", System.currentTimeMillis() / 1000);
            store.insert("client_bills", bill);
            bill.addProperty("number", String.format("B%06d", num(bill, "id")));
            List<String> text = new ArrayList<>();
            text.add(str(template, "name") + " bill " + str(bill, "number") + "  " + str(c, "name") + "  "
                    + str(bill, "sday") + " ~ " + str(bill, "eday"));
            BigDecimal total = BigDecimal.ZERO;
            for (JsonObject d : orders(store, s, num(c, "id"))) {
                if (seconds(d) >= range[0] && seconds(d) <= range[1] && num(d, "reserve") != 1) {
                    text.add(str(d, "number") + "  " + day(seconds(d)) + "  " + decimal(d, "total_price").toPlainString()
                            + "  paid " + decimal(d, "paid_price").toPlainString());
                    total = total.add(decimal(d, "total_price"));
                }
            }
            text.add("Total " + total.toPlainString() + "  debt " + debt(store, s, c).toPlainString());
            String name = "bill-" + num(bill, "id") + ".pdf";
            FinanceRoutes.pdf(server, store, name, text);
            Map<String, String> headers = new java.util.HashMap<>();
            headers.put("x-order-no", str(bill, "number"));
            return new ApiServer.Raw(store.file(name).bytes, "application/pdf", headers);
        });
    }

    private static JsonObject statement(Store store, Store.UserSession s, Request req) throws ApiError {
        JsonObject st = store.byId("statements", parseLong(req.required("id")));
        if (st == null || num(st, "company_id") != s.companyId) {
            throw new ApiError(ApiServer.ERR_NOT_FOUND, "No such statement");
        }
        return st;
    }

    private static List<JsonObject> docsOf(Store store, JsonObject st) {
        List<JsonObject> docs = new ArrayList<>();
        for (JsonElement id : st.getAsJsonArray("doc_ids")) {
            JsonObject d = store.byId("orders", id.getAsLong());
            if (d != null) {
                docs.add(d);
            }
        }
        return docs;
    }

    /** The client's documents in no statement, in the filter's shop, address and date range. */
    private static List<JsonObject> unstated(Store store, Store.UserSession s, long clientId, Map<String, String> f) {
        Set<Long> stated = new HashSet<>();
        for (JsonObject st : store.select("statements", st -> num(st, "company_id") == s.companyId)) {
            for (JsonElement id : st.getAsJsonArray("doc_ids")) {
                stated.add(id.getAsLong());
            }
        }
        String shop = f.get("shop_id");
        String address = f.get("client_add_id");
        long[] range = range(f);
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject d : orders(store, s, clientId)) {
            if (stated.contains(num(d, "id")) || num(d, "reserve") == 1
                    || (shop != null && !shop.isEmpty() && !shop.equals(str(d, "shop_id")))
                    || (address != null && !address.isEmpty() && !address.equals(str(d, "client_add_id")))
                    || seconds(d) < range[0] || seconds(d) > range[1]) {
                continue;
            }
            out.add(d);
        }
        return out;
    }

    /** Sorted by order_by / order (ctime, goods_quantity, total_price, unpaid_price), isasc / is_asc. */
    static List<JsonObject> sorted(List<JsonObject> docs, Request req) {
        String by = req.param("order_by") != null ? req.param("order_by") : req.param("order") == null ? "ctime" : req.param("order");
        boolean asc = "1".equals(req.param("isasc")) || "1".equals(req.param("is_asc"));
        java.util.function.Function<JsonObject, BigDecimal> key = "goods_quantity".equals(by) || "quantity".equals(by)
                ? FinanceRoutes::quantity : "unpaid_price".equals(by) ? FinanceRoutes::open
                : "total_price".equals(by) || "price".equals(by) ? d -> decimal(d, "total_price")
                : d -> BigDecimal.valueOf(seconds(d));
        List<JsonObject> out = new ArrayList<>(docs);
        out.sort((a, b) -> (asc ? 1 : -1) * key.apply(a).compareTo(key.apply(b)));
        return out;
    }

    /** A page of documents (OrderResponse, rows with their staff) with the totals of all of them (TotalSummary). */
    static JsonObject docPage(Store store, List<JsonObject> docs, Request req) {
        List<JsonObject> rows = new ArrayList<>();
        BigDecimal q = BigDecimal.ZERO;
        BigDecimal p = BigDecimal.ZERO;
        BigDecimal paid = BigDecimal.ZERO;
        BigDecimal open = BigDecimal.ZERO;
        BigDecimal unshipped = BigDecimal.ZERO;
        int unpaidDocs = 0;
        for (JsonObject d : docs) {
            rows.add(historyRow(store, d));
            q = q.add(FinanceRoutes.quantity(d));
            p = p.add(decimal(d, "total_price"));
            paid = paid.add(decimal(d, "paid_price"));
            open = open.add(FinanceRoutes.open(d));
            unpaidDocs += FinanceRoutes.open(d).signum() != 0 ? 1 : 0;
            for (JsonElement e : FinanceRoutes.lines(d)) {
                unshipped = unshipped.add(decimal(e.getAsJsonObject(), "quantity")
                        .subtract(decimal(e.getAsJsonObject(), "shipped_quantity")).max(BigDecimal.ZERO));
            }
        }
        JsonObject out = page(rows, req);
        JsonObject total = new JsonObject();
        total.addProperty("doc_nums_total", String.valueOf(docs.size()));
        total.addProperty("price_total", p.toPlainString());
        total.addProperty("quantity_total", q.toPlainString());
        total.addProperty("goods_quantity_total", q.toPlainString());
        total.addProperty("unpaid_price_total", open.toPlainString());
        total.addProperty("unshipped_quantity_total", unshipped.toPlainString());
        total.addProperty("contains_unpaid_doc", String.valueOf(unpaidDocs));
        out.add("total", total);
        out.addProperty("total_quantity", q.toPlainString());
        out.addProperty("total_price", p.toPlainString());
        out.addProperty("total_paid_price", paid.toPlainString());
        return out;
    }

    /** The address of the client's stored address_info with this id. */
    private static String address(JsonObject c, String id) {
        JsonElement info = c.get("address_info");
        JsonElement a = id == null || info == null || !info.isJsonObject() ? null : info.getAsJsonObject().get(id);
        return a == null ? "" : str(a.getAsJsonObject(), "address");
    }

    /**
     * Stores the addresses a create or edit sends (address_info, a JSON array) as the app reads them: an
     * object of the addresses by id, in the order sent. A sent id updates that stored address, an address
     * without one gets a new id, one sent with is_del "1" is removed; stored ones not sent stay.
     */
    private static void addresses(JsonObject c, JsonElement stored, String sent) {
        JsonObject before = stored != null && stored.isJsonObject() ? stored.getAsJsonObject() : new JsonObject();
        JsonObject after = new JsonObject();
        long nextId = 1;
        for (String id : before.keySet()) {
            nextId = Math.max(nextId, parseLong(id) + 1);
        }
        JsonArray list = sent == null || sent.isEmpty() ? new JsonArray() : JsonParser.parseString(sent).getAsJsonArray();
        for (JsonElement e : list) {
            JsonObject a = e.getAsJsonObject();
            String id = str(a, "id");
            if ("1".equals(str(a, "is_del"))) {
                before.remove(id);
                continue;
            }
            JsonObject address = before.has(id) ? before.remove(id).getAsJsonObject() : new JsonObject();
            if (!address.has("id")) {
                id = String.valueOf(nextId++);
                address.addProperty("id", id);
            }
            for (String field : new String[]{"company_name", "phone", "address", "default", "sync_invoice", "zip", "city", "country", "phone_code"}) {
                String value = a.has(field) && !a.get(field).isJsonNull() ? a.get(field).getAsString() : str(address, field);
                boolean flag = field.equals("default") || field.equals("sync_invoice");
                // The create form sends its flags as true/false, the edit form as "1"/"0"; stored as "1"/"0".
                address.addProperty(field, flag ? ("1".equals(value) || "true".equals(value) ? "1" : "0") : value);
            }
            after.add(id, address);
        }
        for (Map.Entry<String, JsonElement> kept : before.entrySet()) {
            after.add(kept.getKey(), kept.getValue());
        }
        c.add("address_info", after);
    }

    /**
     * The date range of a list filter, in seconds: type (or date_type) custom with sday / eday, or a
     * period name (today, yesterday, this_week, this_month, three_month, last_year, all).
     */
    static long[] range(Map<String, String> f) {
        String type = f.get("type") != null ? f.get("type") : f.get("date_type") == null ? "" : f.get("date_type");
        java.time.LocalDate today = java.time.LocalDate.now();
        java.time.LocalDate from;
        java.time.LocalDate to = today;
        switch (type) {
            case "today":
                from = today;
                break;
            case "yesterday":
                from = today.minusDays(1);
                to = from;
                break;
            case "this_week":
                from = today.minusDays(today.getDayOfWeek().getValue() - 1);
                break;
            case "this_month":
                from = today.withDayOfMonth(1);
                break;
            case "three_month":
                from = today.minusMonths(3);
                break;
            case "last_year":
                from = today.minusYears(1);
                break;
            default:
                long start = f.get("sday") == null || f.get("sday").isEmpty() ? Long.MIN_VALUE : FinanceRoutes.seconds(f.get("sday").trim().substring(0, Math.min(10, f.get("sday").trim().length())));
                long end = f.get("eday") == null || f.get("eday").isEmpty() ? Long.MAX_VALUE : FinanceRoutes.seconds(f.get("eday").trim().substring(0, Math.min(10, f.get("eday").trim().length()))) + 86399;
                return new long[]{start, end};
        }
        ZoneId zone = ZoneId.systemDefault();
        return new long[]{from.atStartOfDay(zone).toEpochSecond(), to.atStartOfDay(zone).toEpochSecond() + 86399};
    }

    private static String day(long seconds) {
        return Instant.ofEpochSecond(seconds).atZone(ZoneId.systemDefault()).toLocalDate().toString();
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

    /** A document as the histories list it: the list row with the staff who made it (staff_info). */
    private static JsonObject historyRow(Store store, JsonObject d) {
        JsonObject o = FinanceRoutes.row(store, d);
        JsonObject staff = store.byId("staff", num(d, "seller_id"));
        JsonObject info = new JsonObject();
        info.addProperty("id", String.valueOf(num(d, "seller_id")));
        info.addProperty("name", staff == null ? "" : str(staff, "name"));
        o.add("staff_info", info);
        return o;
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
        v.addProperty("client_shop_id", String.valueOf(num(c, "client_group_id")));
        v.addProperty("debt", debt(store, s, c).toPlainString());
        if (!v.has("address_id")) {
            v.addProperty("address_id", ""); // no default address stored (the hub's edits send it back)
        }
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
        JsonElement g = filter.get("client_group_id");
        String group = g == null || g.isJsonNull() ? "" : g.isJsonPrimitive() ? g.getAsString() : g.toString();
        // The drawer sends {"allSelected":..,"options":[ids]}: one of its options, or any when none.
        boolean drawer = group.trim().startsWith("{");
        JsonArray groups = drawer ? JsonParser.parseString(group).getAsJsonObject().getAsJsonArray("options") : null;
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
            if (drawer ? groups != null && groups.size() > 0 && !groups.contains(new JsonPrimitive(str(c, "client_group_id")))
                    : !group.isEmpty() && !"-1".equals(group) && !group.equals(str(c, "client_group_id"))) {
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
