package stub.apiserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.List;

import stub.apiserver.ApiServer.ApiError;
import stub.apiserver.ApiServer.Request;

import static stub.apiserver.Store.num;
import static stub.apiserver.Store.str;

/**
 * user/* (staff login, start-up, purchases), data/* and system/* routes of the start.
 *
 * The subscription check stays in force: days left are computed from the company's stored expiry
 * date, nothing here ever moves that date, and every purchase, renewal or payment is recorded as
 * unpaid.
 */
final class UserRoutes {

    private UserRoutes() {
    }

    static void register(ApiServer server) {
        Store store = server.store();

        // account_key + user_id (company) + staff_id: opens a staff session on a seat of this login.
        server.route("user/login", req -> {
            JsonObject account = AccountRoutes.account(store, req);
            long companyId = req.requiredLong("user_id");
            JsonObject staff = store.byId("staff", req.requiredLong("staff_id"));
            JsonObject company = store.byId("companies", companyId);
            if (company == null || staff == null || num(staff, "company_id") != companyId
                    || num(staff, "account_id") != num(account, "id")) {
                throw new ApiError(ApiServer.ERR_BAD_PARAM, "You have no access to this shop");
            }
            if (company.has("enabled") && num(company, "enabled") == 0) {
                throw new ApiError(6130, "This shop has been disabled");
            }
            Store.UserSession session = store.newUserSession(num(account, "id"), companyId, num(staff, "id"));
            server.log("staff " + str(staff, "name") + " of " + str(company, "name") + " logged in");
            JsonObject out = new JsonObject();
            out.addProperty("key", session.key);
            out.addProperty("mask_token", session.maskToken);
            return out;
        });

        server.route("user/startup", req -> {
            Store.UserSession s = user(store, req);
            JsonObject out = new JsonObject();
            out.add("user_info", userInfo(store, s));
            return out;
        });

        // Drawer filter definitions per biKey; only scenes stored in the "filters" table answer.
        server.route("data/get_filter_list", req -> {
            user(store, req);
            JsonObject data = new JsonObject();
            JsonElement keys = JsonParser.parseString(req.param("biKeys") == null ? "[]" : req.param("biKeys"));
            for (JsonElement key : keys.getAsJsonArray()) {
                for (JsonObject f : store.select("filters", f -> str(f, "bi_key").equals(key.getAsString()))) {
                    data.add(key.getAsString(), f.get("definition"));
                }
            }
            JsonObject out = new JsonObject();
            out.add("data", data);
            return out;
        });

        server.route("system/add_app_log", req -> {
            store.addAppLog(req.param("data") == null ? "" : req.param("data"));
            return null;
        });

        // A code from the clipboard: only codes stored in the "commands" table are known.
        server.route("user/get_action_by_password", req -> {
            user(store, req);
            String code = req.required("code");
            List<JsonObject> found = store.select("commands", c -> str(c, "code").equals(code));
            if (found.isEmpty()) {
                throw new ApiError(ApiServer.ERR_NOT_FOUND, "Unknown code");
            }
            JsonObject out = new JsonObject();
            out.add("data", found.get(0).get("data"));
            return out;
        });

        for (String route : new String[]{"user/renewal", "user/market_buy", "user/purchase_gift_for_seller",
                "user/buy_buhuobao_package", "user/renewal_by_goods"}) {
            server.route(route, req -> {
                user(store, req);
                return unpaidOrder(store, req);
            });
        }

        server.route("user/get_doc_pay_status", req -> {
            String docId = req.param("doc_id") != null ? req.param("doc_id") : req.param("id");
            JsonObject doc = docId == null ? null : store.byId("payments", parseId(docId));
            if (doc == null) {
                throw new ApiError(ApiServer.ERR_NOT_FOUND, "No such payment");
            }
            JsonObject out = new JsonObject();
            out.addProperty("doc_status", str(doc, "status"));
            out.addProperty("status", str(doc, "status"));
            return out;
        });
    }

    private static long parseId(String s) throws ApiError {
        try {
            return Long.parseLong(s.trim());
        } catch (NumberFormatException e) {
            throw new ApiError(ApiServer.ERR_BAD_PARAM, "Not a number: " + s);
        }
    }

    /** Records a purchase request; its payment never arrives, so it stays unpaid. */
    static JsonObject unpaidOrder(Store store, Request req) {
        JsonObject doc = new JsonObject();
        doc.addProperty("route", req.route);
        doc.addProperty("status", "unpaid");
        JsonObject params = new JsonObject();
        req.params.forEach(params::addProperty);
        doc.add("params", params);
        store.insert("payments", doc);
        JsonObject info = new JsonObject();
        info.addProperty("doc_id", num(doc, "id"));
        info.addProperty("pay_status", "unpaid");
        JsonObject out = new JsonObject();
        out.add("info", info);
        out.addProperty("doc_status", "unpaid");
        return out;
    }

    /** The staff session of the request's key (or Authorization mask token), or err 6011. */
    static Store.UserSession user(Store store, Request req) throws ApiError {
        Store.UserSession s = store.userOf(req.param("key"));
        if (s == null) {
            s = store.userOf(req.headers.get("authorization"));
        }
        if (s == null) {
            throw new ApiError(ApiServer.ERR_INVALID_USER, "Your login has expired, please log in again");
        }
        return s;
    }

    /** Days from today to the company's expiry date; below zero once it has run out. */
    static long daysLeft(JsonObject company) {
        String date = str(company, "expire_date");
        if (date.isEmpty()) {
            return -1;
        }
        return ChronoUnit.DAYS.between(LocalDate.now(), LocalDate.parse(date));
    }

    /** The start-up information of a staff session, from the stored company, shops and staff. */
    static JsonObject userInfo(Store store, Store.UserSession s) {
        JsonObject company = store.byId("companies", s.companyId);
        JsonObject staff = store.byId("staff", s.staffId);
        JsonObject account = store.byId("accounts", s.accountId);
        long days = daysLeft(company);
        JsonObject info = new JsonObject();
        info.addProperty("id", s.companyId);
        info.addProperty("user_id", s.companyId);
        info.addProperty("account", str(company, "name"));
        info.addProperty("company_name", str(company, "name"));
        info.addProperty("staff_id", s.staffId);
        info.addProperty("staff_name", str(staff, "name"));
        info.addProperty("role", str(staff, "role"));
        info.addProperty("role_name", str(staff, "role_name"));
        info.addProperty("is_main_account", num(company, "owner_account_id") == s.accountId ? 1 : 0);
        info.addProperty("phone", account == null ? "" : str(account, "phone"));
        info.addProperty("pic_domain", store.picDomain);
        info.addProperty("currency_symbol", str(company, "currency_symbol"));
        // The subscription: run out, never extended by this server.
        info.addProperty("expire_date", str(company, "expire_date"));
        info.addProperty("last_days", days);
        info.addProperty("renew_status", days < 0 ? "expired" : "active");
        info.addProperty("is_trial", num(company, "trial"));
        JsonObject shop = store.byId("shops", num(staff, "shop_id"));
        info.addProperty("shop_id", shop == null ? 0 : num(shop, "id"));
        info.addProperty("shop_name", shop == null ? "" : str(shop, "name"));
        info.addProperty("warehouse_id", shop == null ? 0 : num(shop, "warehouse_id"));
        JsonArray shops = new JsonArray();
        for (JsonObject row : store.select("shops", r -> num(r, "company_id") == s.companyId)) {
            JsonObject o = new JsonObject();
            o.addProperty("id", num(row, "id"));
            o.addProperty("name", str(row, "name"));
            shops.add(o);
        }
        info.add("shop_list", shops);
        JsonArray warehouses = new JsonArray();
        for (JsonObject row : store.select("warehouses", r -> num(r, "company_id") == s.companyId)) {
            JsonObject o = new JsonObject();
            o.addProperty("id", num(row, "id"));
            o.addProperty("name", str(row, "name"));
            warehouses.add(o);
        }
        info.add("warehouse_list", warehouses);
        JsonArray staffList = new JsonArray();
        for (JsonObject row : store.select("staff", r -> num(r, "company_id") == s.companyId)) {
            JsonObject o = new JsonObject();
            o.addProperty("id", num(row, "id"));
            o.addProperty("name", str(row, "name"));
            o.addProperty("role", str(row, "role"));
            o.addProperty("shop_id", num(row, "shop_id"));
            staffList.add(o);
        }
        info.add("staff_list", staffList);
        info.add("settings", company.has("settings") ? company.get("settings") : new JsonObject());
        return info;
    }
}
