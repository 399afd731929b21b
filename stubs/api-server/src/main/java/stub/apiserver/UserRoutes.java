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

        // The account's coupons ("coupons", not used) that the package (goods_id) reaches; the
        // purchase itself still answers unpaid.
        server.route("user/get_red_bags", req -> {
            AccountRoutes.account(store, req);
            JsonObject pkg = null;
            for (JsonObject p : store.table("software_packages")) {
                if (str(p, "goods_id").equals(req.param("goods_id"))) {
                    pkg = p;
                }
            }
            double price = pkg == null ? Double.MAX_VALUE : Double.parseDouble(str(pkg, "price").isEmpty() ? "0" : str(pkg, "price"));
            // A renewal (its goods id is the seller's company, see MoreRoutes user/renewal_info) is
            // priced by its quote.
            Store.UserSession seller = store.userOf(req.param("user_key"));
            if (pkg == null && seller != null && String.valueOf(seller.companyId).equals(req.param("goods_id"))) {
                price = MoreRoutes.renewalTotal(store, seller.companyId).doubleValue();
            }
            JsonArray list = new JsonArray();
            for (JsonObject c : store.table("coupons")) {
                if (num(c, "used") == 0 && Double.parseDouble(str(c, "min_price").isEmpty() ? "0" : str(c, "min_price")) <= price) {
                    JsonObject bag = new JsonObject();
                    bag.addProperty("code", str(c, "code"));
                    bag.addProperty("price", Double.parseDouble(str(c, "discount").isEmpty() ? "0" : str(c, "discount")));
                    JsonObject group = new JsonObject();
                    group.addProperty("name", str(c, "code"));
                    bag.add("coupongroup", group);
                    JsonObject info = new JsonObject();
                    info.addProperty("name", "-" + str(c, "discount") + " (" + str(c, "min_price") + "+)");
                    bag.add("coupon_info", info);
                    list.add(bag);
                }
            }
            JsonObject out = new JsonObject();
            out.add("list", list);
            return out;
        });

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
            JsonObject info = userInfo(store, s);
            info.add("web_url", webUrl(server, store));
            out.add("user_info", info);
            JsonObject version = version(store, req.param("version") != null ? req.param("version")
                    : req.headers.get("gm-app-version"));
            out.add("version", version);
            // The app's configuration (its bottom menu): the stored "app_configs" row of this company
            // or of every company ("config" holds bottom_menu_list, ...); none sends no app_config.
            for (JsonObject c : store.select("app_configs", r -> !r.has("company_id") || num(r, "company_id") == s.companyId)) {
                out.add("app_config", c.get("config"));
            }
            // A newer release answers the update codes the app reads (7001 forced, 7002 prompted).
            if (version.get("force").getAsBoolean() || version.get("prompt").getAsBoolean()) {
                out.addProperty("err", version.get("force").getAsBoolean() ? 7001 : 7002);
            }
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

        // A renewal's payment details (a "code" from the renewal page): recorded unpaid like the
        // other purchases, offered through Alipay (pay_channel 2), whose order nothing pays.
        server.route("user/get_renewal_info", req -> {
            user(store, req);
            JsonObject order = unpaidOrder(store, req, "2");
            JsonObject data = new JsonObject();
            data.addProperty("doc_status", "unpaid");
            data.add("info", order.get("info"));
            data.addProperty("pay_channel", "2");
            JsonObject result = new JsonObject();
            result.add("data", data);
            JsonObject out = new JsonObject();
            out.add("result", result);
            return out;
        });

        // The seat's mask token (the one user/login handed out with the key).
        server.route("user/get_mask_token", req -> {
            JsonObject out = new JsonObject();
            out.addProperty("token", user(store, req).maskToken);
            return out;
        });

        // Attachments of customers (object_type 2), payments (3), statements (4) ...: table
        // "attachments" by object_type and object_id.
        server.route("attachment/get_attachment", req -> {
            JsonObject out = new JsonObject();
            out.add("list", GoodsRoutes.attachmentList(store, user(store, req), req.required("object_type"),
                    req.required("object_id")));
            return out;
        });

        server.route("attachment/add_attachment", req -> {
            GoodsRoutes.addAttachments(store, user(store, req), req, req.required("object_type"), req.required("object_id"));
            return null;
        });

        server.route("attachment/del_attachment", req -> {
            GoodsRoutes.delAttachment(store, user(store, req), req.required("id"));
            return null;
        });

        // Multipart upload: key (the account key for "for"=account, else the staff key), for, file.
        // The bytes are kept in memory under the file's name and served at /files/NAME; an
        // account's upload becomes its head image (img under this server's pic_url).
        server.route("attachment/upload", req -> {
            byte[] bytes = req.files.get("file");
            String fileName = req.param("file_filename");
            if (bytes == null || fileName == null || fileName.isEmpty()) {
                throw new ApiError(ApiServer.ERR_BAD_PARAM, "Missing parameter: file");
            }
            String name = fileName.replaceAll("[^A-Za-z0-9._-]", "_");
            if ("account".equals(req.param("for"))) {
                Long accountId = store.accountOf(req.param("key"));
                JsonObject account = accountId == null ? null : store.byId("accounts", accountId);
                if (account == null) {
                    throw new ApiError(ApiServer.ERR_INVALID_ACCOUNT, "Your login has expired, please log in again");
                }
                account.addProperty("img", name); // the name the app then saves with account/update_account
                account.addProperty("pic_url", server.filesUrl());
            } else {
                user(store, req);
            }
            store.putFile(name, bytes, req.param("file_type") == null ? "application/octet-stream" : req.param("file_type"));
            JsonObject out = new JsonObject();
            out.addProperty("name", name);
            out.addProperty("url", server.filesUrl() + name);
            return out;
        });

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
        return unpaidOrder(store, req, req.param("pay_channel"));
    }

    static JsonObject unpaidOrder(Store store, Request req, String channel) {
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
        // What the chosen channel's app is handed to pay the order (pay_channel 1 WeChat, 2 Alipay);
        // no payment ever completes here.
        if ("1".equals(channel)) {
            info.addProperty("prepay_id", "wx-prepay-" + num(doc, "id"));
            info.addProperty("nonce_str", Long.toHexString(System.nanoTime()));
            info.addProperty("time_start", String.valueOf(System.currentTimeMillis() / 1000));
            info.addProperty("partner_id", "stub-partner");
            info.addProperty("package_value", "Sign=WXPay");
            info.addProperty("sign", Integer.toHexString(params.toString().hashCode()));
        } else if ("2".equals(channel)) {
            info.addProperty("order_str", "out_trade_no=" + num(doc, "id") + "&total_amount=" + str(params, "total_price"));
        }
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

    /** Environment flags a staff row grants one by one (an admin holds them all). */
    static final String[] STAFF_RIGHTS = {"purchase", "modify", "edit_doc", "edit_client_info", "view_client_info",
            "edit_client_point", "edit_goods_info", "edit_goods_basic", "edit_goods_stock", "delete_customer",
            "delete_supplier", "delete_goods", "delete_doc", "delete_payment", "update_doc_ctime",
            "update_payment_ctime", "view_customer_trade", "view_goods_trade", "allow_access_supplier_info",
            "allow_client_cash", "allow_client_cash_drop_price", "allow_order_cash"};

    /** The 0/1 permission keys of the app's Staff bean. */
    static final String[] STAFF_FLAGS = {"purchase", "inventory", "inventory_confirm", "view_all_doc", "manual_pay",
            "cash", "price_modify", "add_color", "add_supplier", "shipping", "allow_add_goods", "show_customer",
            "show_customer_price", "show_price_in", "show_doc_summary", "edit_doc", "show_staff_center",
            "allow_doc_return", "edit_goods_img", "edit_doc_sale", "other_shop_order", "add_customer_address",
            "delete", "delete_goods", "delete_customer", "delete_supplier", "delete_doc", "delete_payment", "modify",
            "update_doc_ctime", "merchant_admin_login", "edit_client_point", "view_client_info", "edit_client_info",
            "edit_goods_info", "view_sell_price", "view_stock", "view_goods_trade", "view_customer_trade", "settings"};

    /** The company's settings object (shop-wide switches); empty when none are stored. */
    static JsonObject companySettings(JsonObject company) {
        return company != null && company.has("settings") && company.get("settings").isJsonObject()
                ? company.getAsJsonObject("settings") : new JsonObject();
    }

    private static boolean isAdmin(JsonObject staff) {
        return staff != null && "admin".equals(str(staff, "role"));
    }

    /** A staff row in the shape of the app's Staff bean: the 0/1 flags as stored (0 when absent). */
    static JsonObject staffJson(JsonObject row) {
        JsonObject o = new JsonObject();
        o.addProperty("id", num(row, "id"));
        o.addProperty("name", str(row, "name"));
        o.addProperty("role", str(row, "role"));
        o.addProperty("role_name", str(row, "role_name"));
        o.addProperty("shop_id", num(row, "shop_id"));
        o.addProperty("account_id", num(row, "account_id"));
        o.addProperty("editable", row.has("editable") ? num(row, "editable") : 1);
        o.addProperty("allow_bind", row.has("allow_bind") ? num(row, "allow_bind") : 1);
        o.addProperty("view_doc_days", str(row, "view_doc_days"));
        for (String flag : STAFF_FLAGS) {
            o.addProperty(flag, isAdmin(row) ? 1 : num(row, flag));
        }
        if (row.has("work_time") && row.get("work_time").isJsonObject()) {
            o.add("work_time", row.get("work_time").deepCopy());
        }
        return o;
    }

    /** The company's rows of a table, as stored (company_id left out), by sort order then id. */
    static JsonArray companyRows(Store store, String table, long companyId) {
        List<JsonObject> rows = store.select(table, r -> num(r, "company_id") == companyId);
        rows.sort((a, b) -> a.has("sort_order") && b.has("sort_order")
                ? Long.compare(num(a, "sort_order"), num(b, "sort_order")) : Long.compare(num(a, "id"), num(b, "id")));
        JsonArray out = new JsonArray();
        for (JsonObject row : rows) {
            JsonObject o = row.deepCopy();
            o.remove("company_id");
            out.add(o);
        }
        return out;
    }

    /** The company's categories of one type (category, brand, client_cat1 ...) in the app's Category shape. */
    static JsonArray categories(Store store, long companyId, String type) {
        JsonArray out = new JsonArray();
        for (JsonElement e : companyRows(store, "categories", companyId)) {
            JsonObject row = e.getAsJsonObject();
            if (!str(row, "type").equals(type)) {
                continue;
            }
            JsonObject o = new JsonObject();
            o.addProperty("id", num(row, "id"));
            o.addProperty("name", str(row, "name"));
            o.addProperty("alias", str(row, "alias"));
            o.addProperty("sort_order", num(row, "sort_order"));
            o.addProperty("used", num(row, "used"));
            o.addProperty("num", num(row, "num"));
            if (row.has("desc") && row.get("desc").isJsonObject() && row.getAsJsonObject("desc").has("1688")) {
                o.addProperty("category_id", row.getAsJsonObject("desc").get("1688").getAsString()); // its 1688 category
            }
            out.add(o);
        }
        return out;
    }

    /** The attribute aliases the company gave ({"attr": "goods.brand", "alias": "Label"}). */
    static JsonArray attrAlias(Store store, long companyId) {
        JsonArray out = new JsonArray();
        for (JsonElement e : companyRows(store, "attr_aliases", companyId)) {
            JsonObject row = e.getAsJsonObject();
            JsonObject o = new JsonObject();
            o.addProperty("attr", str(row, "attr"));
            o.addProperty("alias", str(row, "alias"));
            out.add(o);
        }
        return out;
    }

    /**
     * The app's version entry: the release stored under "app_release" if it is newer than the
     * version the app sent, else the app's own version (no update).
     */
    static JsonObject version(Store store, String appVersion) {
        JsonObject release = store.table("app_release").isEmpty() ? null : store.table("app_release").get(0);
        JsonObject v = new JsonObject();
        boolean newer = release != null && compareVersions(str(release, "version"), appVersion) > 0;
        v.addProperty("version", newer ? str(release, "version") : appVersion == null ? "" : appVersion);
        v.addProperty("desc", newer ? str(release, "desc") : "");
        v.addProperty("url", newer ? str(release, "url") : "");
        v.addProperty("force", newer && num(release, "force") == 1);
        v.addProperty("prompt", newer && num(release, "force") != 1);
        return v;
    }

    static int compareVersions(String a, String b) {
        String[] x = (a == null ? "" : a).split("\\.");
        String[] y = (b == null ? "" : b).split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            long p = i < x.length ? parseLongOr0(x[i]) : 0;
            long q = i < y.length ? parseLongOr0(y[i]) : 0;
            if (p != q) {
                return Long.compare(p, q);
            }
        }
        return 0;
    }

    private static long parseLongOr0(String s) {
        try {
            return Long.parseLong(s.replaceAll("[^0-9]", ""));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** Renew status of the app's Environment: 1 in force, 2 run out. */
    static final int RENEW_ACTIVE = 1;
    static final int RENEW_EXPIRED = 2;

    /**
     * The start-up information of a staff session (the app's UserInfo / Environment), from the
     * stored company, its settings, shops, warehouses, staff, categories and payment ways.
     */
    static JsonObject userInfo(Store store, Store.UserSession s) {
        JsonObject company = store.byId("companies", s.companyId);
        JsonObject staff = store.byId("staff", s.staffId);
        JsonObject account = store.byId("accounts", s.accountId);
        JsonObject settings = companySettings(company);
        boolean admin = isAdmin(staff);
        long days = daysLeft(company);
        JsonObject info = new JsonObject();
        info.addProperty("id", s.companyId);
        info.addProperty("user_id", s.companyId);
        info.addProperty("account", str(company, "name"));
        info.addProperty("company_name", str(company, "name"));
        info.addProperty("company_account", account == null ? "" : str(account, "phone"));
        info.addProperty("staff_id", s.staffId);
        info.addProperty("staff_name", str(staff, "name"));
        info.addProperty("role", str(staff, "role"));
        info.addProperty("role_name", str(staff, "role_name"));
        info.addProperty("is_main_account", num(company, "owner_account_id") == s.accountId ? 1 : 0);
        info.addProperty("pic_domain", store.picDomain);
        info.addProperty("currency_symbol", str(company, "currency_symbol"));
        info.add("currency_list", company.has("currencies") ? company.get("currencies").deepCopy() : new JsonArray());

        // The plan: 0 demo, 1 paid, 2 trial; the subscription has run out once days left < 0.
        int type = num(company, "demo") == 1 ? 0 : num(company, "trial") == 1 ? 2 : 1;
        info.addProperty("type", type);
        info.addProperty("type_name", type == 0 ? "Demo" : type == 2 ? "Trial" : "Paid");
        info.addProperty("is_demo", type == 0 ? 1 : 0);
        info.addProperty("is_trial", type == 2 ? 1 : 0);
        info.addProperty("is_paying", type == 1 ? 1 : 0);
        info.addProperty("expire_date", str(company, "expire_date"));
        info.addProperty("last_days", days);
        info.addProperty("working_days", daysUsed(company));
        info.addProperty("renew_status", days < 0 ? RENEW_EXPIRED : RENEW_ACTIVE);
        info.addProperty("is_archive", num(company, "is_archive"));

        JsonObject shop = store.byId("shops", num(staff, "shop_id"));
        info.addProperty("shop_id", shop == null ? 0 : num(shop, "id"));
        info.addProperty("shop_name", shop == null ? "" : str(shop, "name"));
        info.addProperty("warehouse_id", shop == null ? 0 : num(shop, "warehouse_id"));

        // Shop-wide switches, as the company's settings store them.
        for (String key : new String[]{"plugin_type", "is_efolix", "is_mall_open", "mini_program_share",
                "new_image_upload", "show_day_report", "buhuobao_version", "price_original_precision",
                "discount_price_precision", "sku_sub_price_precision", "hands_reverse_entry", "goods_unit",
                "flutter_cashier", "new_flutter_custom_attribute_product",
                "new_flutter_custom_attribute_client_supplier"}) {
            info.addProperty(key, num(settings, key));
        }
        for (String key : new String[]{"invite_name", "guest_name", "goods_default_unit", "vip_system_edit_doc"}) {
            info.addProperty(key, str(settings, key));
        }
        info.addProperty("goods_quantity_precision", settings.has("goods_quantity_precision")
                ? str(settings, "goods_quantity_precision") : "0");
        info.addProperty("is_more_shop_goods", num(settings, "is_more_shop_goods") == 1);
        info.addProperty("is_more_shop_client", num(settings, "is_more_shop_client") == 1);

        // The staff's own rights.
        info.addProperty("is_role_goods_manage", num(staff, "goods_manage"));
        for (String right : STAFF_RIGHTS) {
            info.addProperty(right, admin ? 1 : num(staff, right));
        }
        info.addProperty("settings", admin || num(staff, "settings") == 1 ? "1" : "0");

        JsonArray shops = new JsonArray();
        for (JsonObject row : store.select("shops", r -> num(r, "company_id") == s.companyId)) {
            JsonObject o = new JsonObject();
            o.addProperty("id", num(row, "id"));
            o.addProperty("name", str(row, "name"));
            o.addProperty("user_id", s.companyId);
            o.addProperty("warehouse_id", num(row, "warehouse_id"));
            o.addProperty("client_group_id", num(row, "client_group_id"));
            o.addProperty("type", row.has("type") ? num(row, "type") : 1);
            o.addProperty("shop_type", row.has("shop_type") ? num(row, "shop_type") : 1);
            o.addProperty("status", row.has("status") ? num(row, "status") : 1);
            o.addProperty("region", str(row, "region"));
            o.addProperty("remark", str(row, "remark"));
            JsonArray groups = new JsonArray(); // each shop sells from its own goods group (goods' goods_shop_id)
            groups.add(String.valueOf(num(row, "id")));
            o.add("goods_group_ids", groups);
            o.addProperty("goods_group_id", num(row, "goods_group_id")); // the goods group the shop's goods are in (0: none named)
            shops.add(o);
        }
        info.add("shop_list", shops);
        JsonArray warehouses = new JsonArray();
        for (JsonObject row : store.select("warehouses", r -> num(r, "company_id") == s.companyId)) {
            JsonObject o = new JsonObject();
            o.addProperty("id", num(row, "id"));
            o.addProperty("name", str(row, "name"));
            o.addProperty("type", row.has("type") ? num(row, "type") : 1);
            warehouses.add(o);
        }
        info.add("warehouse_list", warehouses);
        JsonArray staffList = new JsonArray();
        for (JsonObject row : store.select("staff", r -> num(r, "company_id") == s.companyId)) {
            staffList.add(staffJson(row));
        }
        info.add("staff_list", staffList);
        info.add("category_list", categories(store, s.companyId, "category"));
        JsonArray payments = new JsonArray();
        for (JsonElement e : companyRows(store, "payment_ways", s.companyId)) {
            JsonObject row = e.getAsJsonObject();
            JsonObject o = new JsonObject();
            o.addProperty("id", num(row, "id"));
            o.addProperty("name", str(row, "name"));
            o.addProperty("order", num(row, "order"));
            o.addProperty("status", row.has("status") ? num(row, "status") : 1);
            payments.add(o);
        }
        info.add("payment_list", payments);
        info.add("attr_alias", attrAlias(store, s.companyId));
        info.add("goods_box", companyRows(store, "goods_boxes", s.companyId));
        return info;
    }

    /**
     * The app's web pages (WebUrl: key -> name, url, desc, id_type) from the "web_pages" table,
     * their addresses on this server.
     */
    static JsonObject webUrl(ApiServer server, Store store) {
        JsonObject out = new JsonObject();
        for (JsonObject page : store.table("web_pages")) {
            JsonObject o = new JsonObject();
            o.addProperty("name", str(page, "name"));
            o.addProperty("url", "http://127.0.0.1:" + server.port() + "/" + str(page, "path"));
            o.addProperty("desc", str(page, "desc"));
            o.addProperty("id_type", str(page, "id_type"));
            out.add(str(page, "key"), o);
        }
        return out;
    }

    /** Days from the company's start date to today (the days of the plan used so far). */
    static long daysUsed(JsonObject company) {
        String date = str(company, "start_date");
        if (date.isEmpty()) {
            return 0;
        }
        return Math.max(0, ChronoUnit.DAYS.between(LocalDate.parse(date), LocalDate.now()));
    }
}
