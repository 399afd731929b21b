package stub.apiserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import stub.apiserver.ApiServer.ApiError;
import stub.apiserver.ApiServer.Request;

import static stub.apiserver.Store.num;
import static stub.apiserver.Store.str;

/**
 * account/*: SMS codes, login by code or password, the account's company seats, passwords and the
 * plan purchase (which stays unpaid).
 */
final class AccountRoutes {

    private AccountRoutes() {
    }

    static void register(ApiServer server) {
        Store store = server.store();

        // The staff a bill can be credited to, shop by shop (shop_id narrows to one shop).
        server.route("account/get_port_list", req -> {
            Store.UserSession s = UserRoutes.user(store, req);
            String shopId = req.param("shop_id");
            JsonArray list = new JsonArray();
            for (JsonObject shop : store.select("shops", r -> num(r, "company_id") == s.companyId
                    && (shopId == null || shopId.isEmpty() || "0".equals(shopId) || shopId.equals(str(r, "id"))))) {
                for (JsonObject staff : store.select("staff", r -> num(r, "company_id") == s.companyId
                        && num(r, "shop_id") == num(shop, "id"))) {
                    JsonObject o = new JsonObject();
                    o.addProperty("id", num(staff, "id"));
                    o.addProperty("name", str(staff, "name"));
                    o.addProperty("shop_id", num(shop, "id"));
                    o.addProperty("shop_name", str(shop, "name"));
                    o.addProperty("group_id", num(staff, "group_id"));
                    o.addProperty("group_name", str(staff, "role_name"));
                    list.add(o);
                }
            }
            JsonObject out = new JsonObject();
            out.add("list", list);
            return out;
        });

        // type 1 = login code. registered tells the register screen whether the phone has an account.
        server.route("account/get_captcha", req -> {
            String phone = req.required("phone");
            if (Store.phoneDigits(phone).isEmpty()) {
                throw new ApiError(ApiServer.ERR_BAD_PARAM, "Invalid phone number");
            }
            store.sendSmsCode(phone);
            JsonObject out = new JsonObject();
            out.addProperty("registered", store.accountByPhone(phone) != null ? "1" : "0");
            return out;
        });

        // By SMS code (phone + captcha, with or without a new password), or by one-click access code.
        server.route("account/login", req -> {
            if ("access_code".equals(req.param("mode"))) {
                throw new ApiError(ApiServer.ERR_BAD_PARAM, "One-click login is not available, please log in with an SMS code");
            }
            String phone = req.required("phone");
            String captcha = req.required("captcha");
            if (!store.checkSmsCode(phone, captcha)) {
                throw new ApiError(ApiServer.ERR_WRONG_CODE, "Wrong verification code");
            }
            JsonObject account = store.accountByPhone(phone);
            if (account == null) {
                account = new JsonObject();
                account.addProperty("area_code", areaCode(phone));
                account.addProperty("phone", Store.phoneDigits(phone));
                account.addProperty("nickname", Store.phoneDigits(phone));
                account.addProperty("email", "");
                account.addProperty("password", "");
                store.insert("accounts", account);
            }
            String password = req.param("password");
            if (password != null && !password.isEmpty()) {
                account.addProperty("password", password);
            }
            return loginAnswer(store, account);
        });

        server.route("account/login_pwd", req -> {
            JsonObject account = store.accountByPhone(req.required("phone"));
            String password = req.required("password");
            if (account == null || str(account, "password").isEmpty() || !str(account, "password").equals(password)) {
                throw new ApiError(ApiServer.ERR_WRONG_PASSWORD, "Wrong phone number or password");
            }
            return loginAnswer(store, account);
        });

        server.route("account/get_accounts", req -> {
            JsonObject account = account(store, req);
            JsonObject out = new JsonObject();
            out.add("account", accountJson(store, account));
            return out;
        });

        server.route("account/logout", req -> {
            account(store, req);
            store.endAccountSession(req.param("account_key"));
            return null;
        });

        // Unbinds this login from one staff seat (the AdminAccount id is the staff id).
        server.route("account/delete_account", req -> {
            JsonObject account = account(store, req);
            JsonObject staff = store.byId("staff", req.requiredLong("id"));
            if (staff == null || num(staff, "account_id") != num(account, "id")) {
                throw new ApiError(ApiServer.ERR_BAD_PARAM, "No such account");
            }
            staff.addProperty("account_id", 0);
            return null;
        });

        server.route("account/update_account", req -> {
            JsonObject account = account(store, req);
            for (String field : new String[]{"nickname", "email", "img"}) {
                if (req.param(field) != null) {
                    account.addProperty(field, req.param(field));
                }
            }
            return null;
        });

        server.route("account/set_login_pwd", req -> {
            JsonObject account = account(store, req);
            account.addProperty("password", req.required("password"));
            return null;
        });

        server.route("account/update_login_pwd", req -> {
            JsonObject account = account(store, req);
            if (!str(account, "password").equals(req.param("origin_password"))) {
                throw new ApiError(ApiServer.ERR_WRONG_PASSWORD, "The old password is wrong");
            }
            account.addProperty("password", req.required("password"));
            return null;
        });

        server.route("account/reset_login_pwd", req -> {
            String phone = req.required("phone");
            if (!store.checkSmsCode(phone, req.param("captcha"))) {
                throw new ApiError(ApiServer.ERR_WRONG_CODE, "Wrong verification code");
            }
            JsonObject account = store.accountByPhone(phone);
            if (account == null) {
                throw new ApiError(ApiServer.ERR_BAD_PARAM, "No account for this phone number");
            }
            account.addProperty("password", req.required("password"));
            return null;
        });

        // The code check before a plan purchase.
        server.route("account/get_software_package", req -> {
            if (!store.checkSmsCode(req.required("phone"), req.param("captcha"))) {
                throw new ApiError(ApiServer.ERR_WRONG_CODE, "Wrong verification code");
            }
            return null;
        });

        // The expiry screen's plan choice ("pay.for.try") sends the seat's user_key instead of account_key.
        server.route("account/buy_software_package", req -> {
            if (req.param("account_key") != null) {
                account(store, req);
            } else if (store.userOf(req.param("user_key")) == null) {
                UserRoutes.user(store, req);
            }
            return UserRoutes.unpaidOrder(store, req);
        });
    }

    static String areaCode(String phone) {
        int dash = phone.lastIndexOf('-');
        return dash > 0 ? phone.substring(0, dash).replaceAll("[^0-9]", "") : "86";
    }

    private static JsonObject loginAnswer(Store store, JsonObject account) {
        JsonObject out = new JsonObject();
        out.addProperty("account_key", store.newAccountSession(num(account, "id")));
        return out;
    }

    /** The account of the request's account_key, or err 6091. */
    static JsonObject account(Store store, Request req) throws ApiError {
        Long id = store.accountOf(req.param("account_key"));
        JsonObject account = id == null ? null : store.byId("accounts", id);
        if (account == null) {
            throw new ApiError(ApiServer.ERR_INVALID_ACCOUNT, "Your login has expired, please log in again");
        }
        return account;
    }

    /** The account in the shape of the app's ZenneliaAccount, with its seats in the companies. */
    static JsonObject accountJson(Store store, JsonObject account) {
        long accountId = num(account, "id");
        JsonObject out = new JsonObject();
        out.addProperty("id", accountId);
        out.addProperty("phone", str(account, "phone"));
        out.addProperty("nickname", str(account, "nickname"));
        out.addProperty("email", str(account, "email"));
        out.addProperty("img", str(account, "img"));
        // An avatar uploaded to this server (attachment/upload) is served from its own address.
        out.addProperty("pic_url", account.has("pic_url") ? str(account, "pic_url") : store.picDomain);
        out.addProperty("status", 1);
        out.addProperty("try_day", 0);
        out.addProperty("password_set", str(account, "password").isEmpty() ? 0 : 1);
        out.add("industry", new JsonObject());
        // The industries and sale types the company application offers (seeded tables).
        out.add("industry_list", new com.google.gson.Gson().toJsonTree(store.table("industries")));
        out.add("sale_type_list", new com.google.gson.Gson().toJsonTree(store.table("sale_types")));
        JsonObject apply = new JsonObject();
        JsonObject applied = AccountSecurityRoutes.applyOf(store, account);
        apply.addProperty("exist", applied == null ? 0 : 1);
        if (applied != null) {
            // The application as stored; the request screen edits it (AccountCenter passes "info").
            apply.add("info", applied.deepCopy());
        }
        out.add("apply", apply);
        out.add("experience_shop", JsonNull.INSTANCE);

        Map<Long, List<JsonObject>> seatsByCompany = new LinkedHashMap<>();
        for (JsonObject staff : store.select("staff", s -> num(s, "account_id") == accountId)) {
            seatsByCompany.computeIfAbsent(num(staff, "company_id"), k -> new ArrayList<>()).add(staff);
        }
        JsonArray single = new JsonArray();
        JsonArray groups = new JsonArray();
        JsonArray companies = new JsonArray();
        for (Map.Entry<Long, List<JsonObject>> e : seatsByCompany.entrySet()) {
            JsonObject company = store.byId("companies", e.getKey());
            if (company == null) {
                continue;
            }
            JsonObject companyAccount = new JsonObject();
            companyAccount.addProperty("user_name", str(company, "name"));
            companyAccount.addProperty("role_name", "");
            companyAccount.addProperty("is_archive", str(company, "archived").isEmpty() ? "0" : str(company, "archived"));
            companies.add(companyAccount);
            if (e.getValue().size() == 1) {
                single.add(seatJson(store, company, e.getValue().get(0)));
            } else {
                JsonObject group = companyAccount.deepCopy();
                group.addProperty("role_name", e.getValue().size() + " seats");
                JsonArray seats = new JsonArray();
                for (JsonObject staff : e.getValue()) {
                    seats.add(seatJson(store, company, staff));
                }
                group.add("accounts", seats);
                groups.add(group);
            }
        }
        out.add("user", companies);
        out.add("user_login", groups);
        out.add("staff", single);
        return out;
    }

    /** One staff seat in the shape of the app's AdminAccount. */
    private static JsonObject seatJson(Store store, JsonObject company, JsonObject staff) {
        JsonObject seat = new JsonObject();
        seat.addProperty("id", num(staff, "id"));
        seat.addProperty("user_id", num(company, "id"));
        seat.addProperty("staff_id", num(staff, "id"));
        seat.addProperty("user_name", str(company, "name"));
        seat.addProperty("staff_name", str(staff, "name"));
        seat.addProperty("role_name", str(staff, "role_name"));
        seat.addProperty("is_archive", str(company, "archived").isEmpty() ? "0" : str(company, "archived"));
        // 1 marks a seat that is taken (the seat list then offers only to unbind it, not to log
        // in); a seat of this login is free unless the stored staff row says "used".
        seat.addProperty("is_used", num(staff, "used") != 0 ? 1 : 0);
        seat.addProperty("is_role_goods_manage", num(staff, "goods_manage"));
        return seat;
    }
}
