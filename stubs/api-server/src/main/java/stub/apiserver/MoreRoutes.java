/*
 * Registers the More-screen routes on the ApiServer. Each handler first resolves the session
 * through UserRoutes.user, then reads or changes rows of the shared Store in place. The staff
 * routes go through staffOf, which throws ERR_NOT_FOUND for a staff_id of another company before
 * anything is written. Turnover sums the orders where the staff is seller and the flows of the
 * staff from commission_time onward, sorts flows into income or expenditure by sign, and counts
 * distinct ctime/86400 buckets as days. The share route draws both its pictures with png, which
 * writes a bare PNG (IHDR, one deflated IDAT of filter-0 RGBA rows, IEND), each chunk closed by
 * its CRC32.
 */
package stub.apiserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.math.BigDecimal;

import stub.apiserver.ApiServer.ApiError;
import stub.apiserver.ApiServer.Request;

import static stub.apiserver.Store.num;
import static stub.apiserver.Store.str;

/**
 * Routes of the More screens: staff detail and changes, staff performance (computed from the stored
 * documents of the staff since the last clear), work time, shop names, business card, feedback and
 * renewal info. Renewal info only quotes; nothing here extends the subscription.
 */
final class MoreRoutes {

    private MoreRoutes() {
    }

    static void register(ApiServer server) {
        Store store = server.store();

        // The replenishment tool's share: a background picture and a picture of the company's tool
        // link, both PNGs served from /files/ (the link picture is a pattern of the link's bytes,
        // not a scannable QR code).
        server.route("plugin/get_buhuobao_share", req -> {
            Store.UserSession s = UserRoutes.user(store, req);
            String link = server.baseUrl() + "buhuobao/" + s.companyId;
            byte[] bits = link.getBytes(java.nio.charset.StandardCharsets.UTF_8);
            int n = 25;
            boolean[][] dots = new boolean[n][n];
            for (int i = 0; i < n * n; i++) {
                dots[i / n][i % n] = ((bits[(i / 8) % bits.length] >> (i % 8)) & 1) == 1;
            }
            store.putFile("buhuobao-bg-" + s.companyId + ".png", png(300, 450, (x, y) -> 0xFFF4F0E8), "image/png");
            store.putFile("buhuobao-qr-" + s.companyId + ".png", png(n * 8, n * 8, (x, y) -> dots[y / 8][x / 8] ? 0xFF000000 : 0xFFFFFFFF), "image/png");
            JsonObject out = new JsonObject();
            out.addProperty("img", server.filesUrl() + "buhuobao-bg-" + s.companyId + ".png");
            out.addProperty("qr_code", server.filesUrl() + "buhuobao-qr-" + s.companyId + ".png");
            out.addProperty("url", link);
            return out;
        });

        // Whether the company holds an e-signature authorisation that has not run out
        // ("contract_auths": company_id, expire in seconds). None is ever granted here.
        server.route("contract/auth_check", req -> {
            Store.UserSession s = UserRoutes.user(store, req);
            long now = System.currentTimeMillis() / 1000;
            boolean effective = !store.select("contract_auths", r -> num(r, "company_id") == s.companyId
                    && num(r, "expire") > now).isEmpty();
            JsonObject check = new JsonObject();
            check.addProperty("sign_effective", effective);
            JsonObject result = new JsonObject();
            result.add("data", check);
            JsonObject out = new JsonObject();
            out.add("result", result);
            return out;
        });

        server.route("user/get_staff_detail", req -> {
            JsonObject staff = staffOf(store, req);
            JsonObject out = new JsonObject();
            out.add("info", staff.deepCopy());
            return out;
        });

        // Every sent field but the ids is stored on the staff row; the next detail read shows it.
        server.route("user/apply_staff_change", req -> {
            JsonObject staff = staffOf(store, req);
            req.params.forEach((k, v) -> {
                if (!k.equals("staff_id") && !k.equals("key") && !k.equals("id")) {
                    staff.addProperty(k, v);
                }
            });
            return null;
        });

        server.route("user/set_staff_work_time", req -> {
            JsonObject staff = staffOf(store, req);
            String workTime = req.required("work_time");
            JsonObject parsed;
            try {
                parsed = JsonParser.parseString(workTime).getAsJsonObject();
            } catch (RuntimeException e) {
                throw new ApiError(ApiServer.ERR_BAD_PARAM, "Not a work time: " + workTime);
            }
            Store.UserSession s = UserRoutes.user(store, req);
            if ("1".equals(req.param("set_all"))) {
                for (JsonObject row : store.select("staff", r -> num(r, "company_id") == s.companyId)) {
                    row.add("work_time", parsed.deepCopy());
                }
            } else {
                staff.add("work_time", parsed);
            }
            return null;
        });

        // Unbinding a seat (staff, micro store or admin) frees it of its account: it can be
        // bound again with a bind code.
        for (String route : new String[]{"user/unbind_staff", "user/unbind_admin"}) {
            server.route(route, req -> {
                JsonObject staff = staffOf(store, req);
                staff.addProperty("account_id", 0);
                return null;
            });
        }

        server.route("user/get_staff_turnover", req -> turnover(store, staffOf(store, req)));

        // A clear starts the count again from now.
        server.route("user/clear_staff_turnover", req -> {
            JsonObject staff = staffOf(store, req);
            staff.addProperty("commission_time", System.currentTimeMillis() / 1000);
            return turnover(store, staff);
        });

        server.route("plugin/apply_plugin_setting", req -> {
            Store.UserSession s = UserRoutes.user(store, req);
            long pluginId = req.requiredLong("id");
            JsonObject setting = new JsonObject();
            req.params.forEach((k, v) -> {
                if (k.startsWith("setting[") && k.endsWith("]")) {
                    setting.addProperty(k.substring(8, k.length() - 1), v);
                }
            });
            JsonObject row = new JsonObject();
            row.addProperty("company_id", s.companyId);
            row.addProperty("plugin_id", pluginId);
            row.add("setting", setting);
            store.table("plugin_settings").removeIf(r -> num(r, "company_id") == s.companyId && num(r, "plugin_id") == pluginId);
            store.insert("plugin_settings", row);
            return null;
        });

        server.route("user/get_shop_list", req -> {
            Store.UserSession s = UserRoutes.user(store, req);
            JsonArray list = new JsonArray();
            for (JsonObject shop : store.select("shops", r -> num(r, "company_id") == s.companyId)) {
                // The same defaults as the start-up's shop_list (a plain shop, normal, open).
                JsonObject o = shop.deepCopy();
                o.addProperty("user_id", s.companyId);
                for (String f : new String[]{"type", "shop_type", "status"}) {
                    o.addProperty(f, shop.has(f) ? num(shop, f) : 1);
                }
                o.addProperty("sync_printer_num", DocumentFilters.syncPrinters(store, shop));
                list.add(o);
            }
            JsonObject out = new JsonObject();
            out.add("list", list);
            return out;
        });

        server.route("user/change_shop_name", req -> {
            Store.UserSession s = UserRoutes.user(store, req);
            String name = req.required("name").trim();
            if (name.isEmpty()) {
                throw new ApiError(ApiServer.ERR_BAD_PARAM, "The shop name is empty");
            }
            JsonObject shop = store.byId("shops", req.requiredLong("id"));
            if (shop == null || num(shop, "company_id") != s.companyId) {
                throw new ApiError(ApiServer.ERR_NOT_FOUND, "No such shop");
            }
            shop.addProperty("name", name);
            return null;
        });

        server.route("user/sync_company_info", req -> {
            Store.UserSession s = UserRoutes.user(store, req);
            JsonObject out = new JsonObject();
            out.add("company_info", companyInfo(store, s));
            return out;
        });

        server.route("user/set_company", req -> {
            Store.UserSession s = UserRoutes.user(store, req);
            JsonObject company = store.byId("companies", s.companyId);
            if (num(company, "owner_account_id") != s.accountId) {
                throw new ApiError(ApiServer.ERR_BAD_PARAM, "Only the main account may edit the card");
            }
            for (String[] f : new String[][]{{"company_city", "city"}, {"company_tel", "phone"},
                    {"company_add", "address"}, {"company_avatar", "company_avatar"}}) {
                if (req.param(f[0]) != null) {
                    company.addProperty(f[1], req.param(f[0]));
                }
            }
            return null;
        });

        server.route("user/feedback", req -> {
            Store.UserSession s = UserRoutes.user(store, req);
            String content = req.required("content");
            JsonObject row = new JsonObject();
            row.addProperty("company_id", s.companyId);
            row.addProperty("staff_id", s.staffId);
            row.addProperty("content", content);
            req.params.forEach((k, v) -> {
                if (!row.has(k) && !k.equals("key")) {
                    row.addProperty(k, v);
                }
            });
            store.insert("feedback", row);
            return null;
        });

        // The quote of a renewal: the company's plan price and its current expiry. Paying goes
        // through user/renewal, which stays unpaid.
        server.route("user/renewal_info", req -> {
            Store.UserSession s = UserRoutes.user(store, req);
            JsonObject company = store.byId("companies", s.companyId);
            JsonObject info = new JsonObject();
            info.addProperty("company_id", s.companyId);
            info.addProperty("expire_date", str(company, "expire_date"));
            info.addProperty("last_days", UserRoutes.daysLeft(company));
            String price = str(company, "renew_price").isEmpty() ? "0" : str(company, "renew_price");
            info.addProperty("price", price);
            // What the online payment screen shows: the plan as goods and, per shop, a year more
            // from the current expiry (seconds); the total is the price times the shops.
            JsonObject goods = new JsonObject();
            goods.addProperty("id", s.companyId);
            goods.addProperty("name", "Renewal " + str(company, "name"));
            goods.addProperty("desc", "");
            info.add("goods", goods);
            long end = str(company, "expire_date").isEmpty() ? 0
                    : java.time.LocalDate.parse(str(company, "expire_date")).atStartOfDay(java.time.ZoneId.systemDefault()).toEpochSecond();
            JsonArray shops = new JsonArray();
            for (JsonObject shop : store.select("shops", r -> num(r, "company_id") == s.companyId)) {
                JsonObject row = new JsonObject();
                row.addProperty("name", str(shop, "name"));
                row.addProperty("renewal_price", price);
                row.addProperty("renewal_days", "365");
                row.addProperty("endtime", end);
                row.addProperty("new_expire_time", end + 365L * 86400);
                shops.add(row);
            }
            info.add("shop_list", shops);
            info.addProperty("total_price", renewalTotal(store, s.companyId).toPlainString());
            JsonObject out = new JsonObject();
            out.add("info", info);
            return out;
        });
    }

    /** A renewal's total: the company's plan price times its shops. */
    static BigDecimal renewalTotal(Store store, long companyId) {
        String price = str(store.byId("companies", companyId), "renew_price");
        return new BigDecimal(price.isEmpty() ? "0" : price)
                .multiply(BigDecimal.valueOf(store.select("shops", r -> num(r, "company_id") == companyId).size()));
    }

    private static JsonObject staffOf(Store store, Request req) throws ApiError {
        Store.UserSession s = UserRoutes.user(store, req);
        JsonObject staff = store.byId("staff", req.requiredLong("staff_id"));
        if (staff == null || num(staff, "company_id") != s.companyId) {
            throw new ApiError(ApiServer.ERR_NOT_FOUND, "No such staff member");
        }
        return staff;
    }

    /** Totals of the staff's stored orders (as seller) and flows since its commission_time (seconds). */
    private static JsonObject turnover(Store store, JsonObject staff) {
        long since = num(staff, "commission_time");
        long staffId = num(staff, "id");
        BigDecimal order = BigDecimal.ZERO, income = BigDecimal.ZERO, expenditure = BigDecimal.ZERO, goods = BigDecimal.ZERO;
        int docs = 0;
        java.util.Set<String> days = new java.util.HashSet<>();
        for (JsonObject doc : store.select("orders", r -> num(r, "seller_id") == staffId && num(r, "ctime") >= since)) {
            docs++;
            order = order.add(dec(doc, "total_price"));
            goods = goods.add(FinanceRoutes.quantity(doc));
            days.add(String.valueOf(num(doc, "ctime") / 86400));
        }
        for (JsonObject flow : store.select("flows", r -> num(r, "staff_id") == staffId && num(r, "ctime") >= since)) {
            BigDecimal money = dec(flow, "price");
            if (money.signum() >= 0) {
                income = income.add(money);
            } else {
                expenditure = expenditure.add(money.negate());
            }
        }
        JsonObject total = new JsonObject();
        total.addProperty("day_total", String.valueOf(days.size()));
        total.addProperty("doc_total", String.valueOf(docs));
        total.addProperty("goods_total", goods.toPlainString());
        total.addProperty("order_total", order.toPlainString());
        total.addProperty("income_total", income.toPlainString());
        total.addProperty("expenditure_total", expenditure.toPlainString());
        JsonObject ret = new JsonObject();
        ret.addProperty("commission_time", since);
        ret.add("total", total);
        JsonObject out = new JsonObject();
        out.add("ret", ret);
        return out;
    }

    private static BigDecimal dec(JsonObject row, String field) {
        try {
            String v = str(row, field);
            return v.isEmpty() ? BigDecimal.ZERO : new BigDecimal(v);
        } catch (NumberFormatException e) {
            return BigDecimal.ZERO;
        }
    }

    private static JsonObject companyInfo(Store store, Store.UserSession s) {
        JsonObject company = store.byId("companies", s.companyId);
        JsonObject owner = store.byId("accounts", num(company, "owner_account_id"));
        JsonObject info = new JsonObject();
        info.addProperty("name", str(company, "name"));
        info.addProperty("address", str(company, "address"));
        info.addProperty("city", str(company, "city"));
        info.addProperty("phone", str(company, "phone"));
        info.addProperty("company_account", owner == null ? "" : str(owner, "phone"));
        info.addProperty("company_avatar", str(company, "company_avatar"));
        info.addProperty("company_country", str(company, "country"));
        info.add("industry", company.has("industry") ? company.get("industry").deepCopy() : new JsonArray());
        return info;
    }

    interface Pixel {
        int argb(int x, int y);
    }

    /** A PNG (8-bit RGBA) of the pixels. */
    static byte[] png(int w, int h, Pixel pixel) {
        try {
            java.io.ByteArrayOutputStream raw = new java.io.ByteArrayOutputStream();
            for (int y = 0; y < h; y++) {
                raw.write(0);
                for (int x = 0; x < w; x++) {
                    int c = pixel.argb(x, y);
                    raw.write(c >> 16 & 255);
                    raw.write(c >> 8 & 255);
                    raw.write(c & 255);
                    raw.write(c >>> 24);
                }
            }
            java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
            out.write(new byte[]{(byte) 137, 80, 78, 71, 13, 10, 26, 10});
            java.nio.ByteBuffer head = java.nio.ByteBuffer.allocate(13).putInt(w).putInt(h);
            head.put((byte) 8).put((byte) 6).put((byte) 0).put((byte) 0).put((byte) 0);
            chunk(out, "IHDR", head.array());
            java.io.ByteArrayOutputStream z = new java.io.ByteArrayOutputStream();
            try (java.util.zip.DeflaterOutputStream d = new java.util.zip.DeflaterOutputStream(z)) {
                d.write(raw.toByteArray());
            }
            chunk(out, "IDAT", z.toByteArray());
            chunk(out, "IEND", new byte[0]);
            return out.toByteArray();
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void chunk(java.io.ByteArrayOutputStream out, String type, byte[] data) throws java.io.IOException {
        byte[] t = type.getBytes(java.nio.charset.StandardCharsets.US_ASCII);
        out.write(java.nio.ByteBuffer.allocate(4).putInt(data.length).array());
        out.write(t);
        out.write(data);
        java.util.zip.CRC32 crc = new java.util.zip.CRC32();
        crc.update(t);
        crc.update(data);
        out.write(java.nio.ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }
}
