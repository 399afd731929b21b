package stub.apiserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.List;

import stub.apiserver.ApiServer.ApiError;

import static stub.apiserver.Store.num;
import static stub.apiserver.Store.str;

/**
 * The main screen's calls after start-up: its pop-ups ("pops" table), the push token, scanned codes
 * (web login codes in "web_login_codes", other known codes in "qr_codes"), the web login and the
 * category sync ("categories", "attr_aliases"). The goods stock and size groups are GoodsRoutes'.
 */
final class MainRoutes {

    /** The category types the app keeps (the keys of its category store). */
    static final String[] CATEGORY_TYPES = {"category", "brand", "year", "season", "m_category", "color",
            "client_cat1", "client_cat2", "client_cat3", "client_cat4", "client_cat5",
            "supplier_cat1", "supplier_cat2", "supplier_cat3", "supplier_cat4"};

    private MainRoutes() {
    }

    static void register(ApiServer server) {
        Store store = server.store();

        // Pop-ups of the company (or of every company when stored without one) that this app
        // version shows: kind "with_button", "without_button" or "introduce" (the "what's new" of
        // one version).
        server.route("user/get_pop_data", req -> {
            Store.UserSession s = UserRoutes.user(store, req);
            String version = req.param("version") != null ? req.param("version") : req.headers.get("gm-app-version");
            JsonArray withButton = new JsonArray();
            JsonArray withoutButton = new JsonArray();
            JsonArray introduce = new JsonArray();
            for (JsonObject pop : store.select("pops", p -> !p.has("company_id") || num(p, "company_id") == s.companyId)) {
                if (pop.has("min_version") && UserRoutes.compareVersions(version, str(pop, "min_version")) < 0) {
                    continue;
                }
                JsonObject o = new JsonObject();
                o.addProperty("activity_id", str(pop, "activity_id").isEmpty() ? String.valueOf(num(pop, "id")) : str(pop, "activity_id"));
                o.addProperty("type", str(pop, "type"));
                o.addProperty("title", str(pop, "title"));
                o.addProperty("img", str(pop, "img"));
                o.add("actions", pop.has("actions") ? pop.get("actions").deepCopy() : new JsonArray());
                switch (str(pop, "kind")) {
                    case "with_button":
                        withButton.add(o);
                        break;
                    case "without_button":
                        withoutButton.add(o);
                        break;
                    case "introduce":
                        if (str(pop, "version").equals(version)) {
                            introduce.add(o);
                        }
                        break;
                    default:
                        break;
                }
            }
            JsonObject activityPop = new JsonObject();
            activityPop.add("pop_with_button", withButton);
            activityPop.add("pop_without_button", withoutButton);
            JsonObject data = new JsonObject();
            data.add("activity_pop", activityPop);
            data.add("introduce_pop", introduce);
            JsonObject out = new JsonObject();
            out.add("data", data);
            return out;
        });

        // One push token per staff seat; a new one replaces the old.
        server.route("user/push_fire_message_token", req -> {
            Store.UserSession s = UserRoutes.user(store, req);
            String token = req.required("token");
            synchronized (store) {
                store.table("push_tokens").removeIf(t -> num(t, "staff_id") == s.staffId);
            }
            JsonObject row = new JsonObject();
            row.addProperty("company_id", s.companyId);
            row.addProperty("staff_id", s.staffId);
            row.addProperty("token", token);
            store.insert("push_tokens", row);
            return null;
        });

        // A scanned code: a waiting web login code asks for the web login, other codes answer the
        // action stored for them.
        server.route("user/get_q_r_code_event", req -> {
            UserRoutes.user(store, req);
            String code = req.required("param").trim();
            JsonObject result = new JsonObject();
            List<JsonObject> web = store.select("web_login_codes",
                    c -> str(c, "code").equals(code) && num(c, "staff_id") == 0);
            if (!web.isEmpty()) {
                result.addProperty("action", "set_web_token");
                JsonObject data = new JsonObject();
                data.addProperty("code", code);
                result.add("data", data);
            } else {
                List<JsonObject> known = store.select("qr_codes", c -> str(c, "code").equals(code));
                if (known.isEmpty()) {
                    throw new ApiError(ApiServer.ERR_NOT_FOUND, "This code is not recognised");
                }
                result.addProperty("action", str(known.get(0), "action"));
                result.add("data", known.get(0).has("data") ? known.get(0).get("data").deepCopy() : new JsonObject());
            }
            JsonObject out = new JsonObject();
            out.add("result", result);
            return out;
        });

        // Confirms a waiting web login code for this staff seat.
        server.route("user/web_login", req -> {
            Store.UserSession s = UserRoutes.user(store, req);
            String code = req.required("random").trim();
            List<JsonObject> web = store.select("web_login_codes",
                    c -> str(c, "code").equals(code) && num(c, "staff_id") == 0);
            if (web.isEmpty()) {
                throw new ApiError(ApiServer.ERR_BAD_PARAM, "The QR code has expired, please refresh it on the web page");
            }
            web.get(0).addProperty("company_id", s.companyId);
            web.get(0).addProperty("staff_id", s.staffId);
            web.get(0).addProperty("key", s.key);
            server.log("web login " + code + " confirmed by staff " + s.staffId);
            JsonObject out = new JsonObject();
            out.addProperty("msg", "Logged in on the web");
            return out;
        });

        // The company's categories by type; type "supplier" (or "client", "goods") limits the
        // lists to that group. attr_map (type -> id -> name) and attr_alias always cover all.
        server.route("user/sync_categories", req -> {
            Store.UserSession s = UserRoutes.user(store, req);
            String only = req.param("type");
            JsonObject list = new JsonObject();
            JsonObject attrMap = new JsonObject();
            for (String type : CATEGORY_TYPES) {
                JsonArray rows = UserRoutes.categories(store, s.companyId, type);
                JsonObject names = new JsonObject();
                for (JsonElement e : rows) {
                    names.addProperty(String.valueOf(num(e.getAsJsonObject(), "id")), str(e.getAsJsonObject(), "name"));
                }
                attrMap.add(type, names);
                if (only == null || only.isEmpty() || type.startsWith(only)
                        || ("goods".equals(only) && !type.startsWith("client") && !type.startsWith("supplier"))) {
                    list.add(type, rows);
                }
            }
            JsonObject out = new JsonObject();
            out.add("attr_map", attrMap);
            out.add("list", list);
            out.add("attr_alias", UserRoutes.attrAlias(store, s.companyId));
            return out;
        });
    }
}
