/*
 * Handles the printer, archiving and document-clearing settings routes in memory, each reading and
 * changing the shared Store rows of the caller's company. bind_printer only accepts serial numbers
 * listed in "printer_devices", and clear deletes the named tables' rows while holding the store's
 * lock.
 */
package stub.apiserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;

import stub.apiserver.ApiServer.ApiError;
import stub.apiserver.ApiServer.Request;

import static stub.apiserver.Store.num;
import static stub.apiserver.Store.str;

/**
 * user/* routes of the settings screens: cloud printers (list, bind, rename), data archiving
 * (status, SMS code, task) and clearing documents. Printers a shop binds live in "printers"; a
 * serial number can only be bound if the data file's "printer_devices" list knows it (it gives
 * the model type). Every answer is computed from these rows.
 */
final class SettingRoutes {

    private SettingRoutes() {
    }

    /** Tables of a company's documents (orders and bills), cleared by user/delete_all_order_payment. */
    private static final String[] DOC_TABLES = {"orders", "flows"};

    static void register(ApiServer server) {
        Store store = server.store();
        SettingMoreRoutes.register(server);

        // The company's printers: "detail" flat, "list" the "name:sn" of each grouped by type; print_scopes is a JSON
        // array of scopes a printer must serve (a printer with no scopes serves all).
        server.route("user/printers", req -> {
            Store.UserSession s = UserRoutes.user(store, req);
            String scopes = req.param("print_scopes");
            JsonArray detail = new JsonArray();
            JsonObject list = new JsonObject();
            for (JsonObject p : store.select("printers", p -> num(p, "company_id") == s.companyId)) {
                if (scopes != null && !scopes.isEmpty() && p.has("scopes") && !servesAny(p, scopes)) {
                    continue;
                }
                JsonObject row = p.deepCopy();
                row.remove("company_id");
                detail.add(row);
                String type = str(p, "type");
                if (!list.has(type)) {
                    list.add(type, new JsonArray());
                }
                // Each kind's entries are "name:sn" texts, as the choosers split them.
                String name = p.has("remark") && !str(p, "remark").isEmpty() ? str(p, "remark") : type;
                list.getAsJsonArray(type).add(name + ":" + str(p, "sn"));
            }
            JsonObject out = new JsonObject();
            out.add("detail", detail);
            out.add("list", list);
            return out;
        });

        // sn + shop_id ("0" with sync_print=1: every shop).
        server.route("user/bind_printer", req -> {
            Store.UserSession s = UserRoutes.user(store, req);
            String sn = req.required("sn").trim();
            List<JsonObject> device = store.select("printer_devices", d -> str(d, "sn").equalsIgnoreCase(sn));
            if (device.isEmpty()) {
                throw new ApiError(ApiServer.ERR_NOT_FOUND, "No printer with serial number " + sn);
            }
            if (!store.select("printers", p -> str(p, "sn").equalsIgnoreCase(sn)).isEmpty()) {
                throw new ApiError(ApiServer.ERR_BAD_PARAM, "This printer is already bound");
            }
            long shopId = req.requiredLong("shop_id");
            JsonObject shop = shopId == 0 ? null : store.byId("shops", shopId);
            if (shopId != 0 && (shop == null || num(shop, "company_id") != s.companyId)) {
                throw new ApiError(ApiServer.ERR_BAD_PARAM, "No such shop");
            }
            JsonObject p = new JsonObject();
            p.addProperty("company_id", s.companyId);
            p.addProperty("sn", str(device.get(0), "sn"));
            p.addProperty("type", str(device.get(0), "type"));
            p.addProperty("remark", "");
            // A bound printer is always stored as online, and no route here changes that flag
            // afterwards.
            p.addProperty("online", 1);
            p.addProperty("shop_id", shopId);
            p.addProperty("shop_name", shop == null ? "" : str(shop, "name"));
            p.addProperty("is_sync", "1".equals(req.param("sync_print")) ? 1 : 0);
            store.insert("printers", p);
            return null;
        });

        server.route("user/edit_printer_info", req -> {
            JsonObject p = printer(store, req);
            synchronized (store) {
                if (req.param("remark") != null) {
                    p.addProperty("remark", req.param("remark").trim());
                }
            }
            return null;
        });

        server.route("user/get_archive_status", req -> {
            Store.UserSession s = UserRoutes.user(store, req);
            boolean done = !store.select("archive_tasks", t -> num(t, "company_id") == s.companyId).isEmpty();
            JsonObject data = new JsonObject();
            data.addProperty("status", done ? "1" : "0");
            JsonObject out = new JsonObject();
            out.add("data", data);
            return out;
        });

        // The code goes to the phone of the logged-in account (see the server log).
        server.route("user/send_archive_captcha", req -> {
            Store.UserSession s = UserRoutes.user(store, req);
            store.sendSmsCode(str(store.byId("accounts", s.accountId), "phone"));
            return null;
        });

        server.route("user/add_archive_task", req -> {
            Store.UserSession s = UserRoutes.user(store, req);
            String phone = str(store.byId("accounts", s.accountId), "phone");
            if (!store.checkSmsCode(phone, req.required("captcha"))) {
                throw new ApiError(ApiServer.ERR_WRONG_CODE, "Wrong verification code");
            }
            if (!store.select("archive_tasks", t -> num(t, "company_id") == s.companyId).isEmpty()) {
                throw new ApiError(ApiServer.ERR_BAD_PARAM, "The data has already been archived");
            }
            JsonObject task = new JsonObject();
            task.addProperty("company_id", s.companyId);
            task.addProperty("staff_id", s.staffId);
            task.addProperty("ctime", System.currentTimeMillis() / 1000);
            for (String f : new String[]{"save_goods", "deal_stock", "save_client", "deal_debt", "deal_point"}) {
                task.addProperty(f, "1".equals(req.param(f)) ? "1" : "0");
            }
            store.insert("archive_tasks", task);
            // Archiving deletes the company's documents within this same request, right after the
            // task row is stored. Its goods go too unless save_goods is "1".
            int removed = clear(store, s.companyId, DOC_TABLES);
            if (!"1".equals(req.param("save_goods"))) {
                removed += clear(store, s.companyId, "goods");
            }
            server.log("archived company " + s.companyId + ": " + removed + " rows removed");
            return null;
        });

        server.route("user/delete_all_order_payment", req -> {
            Store.UserSession s = UserRoutes.user(store, req);
            int removed = clear(store, s.companyId, DOC_TABLES);
            JsonObject out = new JsonObject();
            out.addProperty("msg", removed + " documents deleted");
            return out;
        });

        // Trial data: documents and goods of the company.
        server.route("user/clean", req -> {
            Store.UserSession s = UserRoutes.user(store, req);
            clear(store, s.companyId, "orders", "flows", "goods");
            return null;
        });
    }

    private static boolean servesAny(JsonObject printer, String scopes) {
        JsonArray wanted = com.google.gson.JsonParser.parseString(scopes).getAsJsonArray();
        JsonArray has = printer.getAsJsonArray("scopes");
        for (int i = 0; i < wanted.size(); i++) {
            if (has.contains(wanted.get(i))) {
                return true;
            }
        }
        return false;
    }

    /** The company's printer named by "id" (or "sn"), or err 1000. */
    static JsonObject printer(Store store, Request req) throws ApiError {
        Store.UserSession s = UserRoutes.user(store, req);
        String id = req.param("id");
        String sn = req.param("sn");
        for (JsonObject p : store.select("printers", p -> num(p, "company_id") == s.companyId)) {
            if ((id != null && id.equals(String.valueOf(num(p, "id")))) || (sn != null && sn.equals(str(p, "sn")))) {
                return p;
            }
        }
        throw new ApiError(ApiServer.ERR_NOT_FOUND, "No such printer");
    }

    private static int clear(Store store, long companyId, String... tables) {
        int removed = 0;
        synchronized (store) {
            for (String t : tables) {
                List<JsonObject> rows = store.table(t);
                int before = rows.size();
                rows.removeIf(r -> num(r, "company_id") == companyId);
                removed += before - rows.size();
            }
        }
        return removed;
    }
}
