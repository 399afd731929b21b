/*
 * Registers route handlers on the ApiServer that answer the settings screens from the shared
 * Store's JSON tables; each handler first resolves the caller's session and limits every read and
 * write to that session's company id. Writes run inside synchronized (store) blocks. The helpers
 * companyPlugin, priceConfig and template create a missing row when it is first read, so a get
 * before any set still returns defaults. ownRow rejects ids that belong to another company.
 * applyNameOps and save_categories apply their add, edit and del operations in order, so an error
 * partway through leaves the earlier ones applied.
 */
package stub.apiserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import stub.apiserver.ApiServer.ApiError;
import stub.apiserver.ApiServer.Request;

import static stub.apiserver.Store.num;
import static stub.apiserver.Store.str;

/**
 * The rest of the settings screens' routes, registered from SettingRoutes: plugins and their
 * settings (tags, order / return controls, printer functions, replenishment tool, special prices),
 * categories and aliases, colours, payment methods, delivery ways, sale categories (goods boxes),
 * sender addresses, receipt templates, printer logo, unbinding printers and the replenishment
 * tool's packages (a purchase stays unpaid).
 *
 * Plugins: the data file's "plugin_catalog" lists each plugin with its default setting; a
 * company's own state lives in "company_plugins" rows, made from the catalog on first use.
 */
final class SettingMoreRoutes {

    private SettingMoreRoutes() {
    }

    /** The answer the app reads as "plugin not bought" (err 1004, with the promotion fields). */
    static final int ERR_PLUGIN_NOT_BOUGHT = 1004;

    /** The session key and the fields every request carries: never part of a stored setting. */
    private static final java.util.Set<String> COMMON_PARAMS = new java.util.HashSet<>(java.util.Arrays.asList(
            "key", "api_time", "api_version", "app_version", "lang", "app_pid"));

    static void register(ApiServer server) {
        Store store = server.store();
        registerPlugins(server, store);
        registerLists(server, store);
        registerPrinting(server, store);
        registerSizes(server, store);
    }

    // ---------------------------------------------------------------- plugins

    private static void registerPlugins(ApiServer server, Store store) {
        server.route("plugin/get_user_plugins", req -> {
            Store.UserSession s = UserRoutes.user(store, req);
            JsonArray info = new JsonArray();
            for (JsonObject def : store.table("plugin_catalog")) {
                info.add(pluginJson(store, s.companyId, def));
            }
            JsonObject out = new JsonObject();
            out.add("info", info);
            return out;
        });

        // id; enable (0/1) switches it; "setting" (JSON) replaces the setting, setting[k] fields
        // change single keys.
        server.route("plugin/set_plugin", req -> {
            Store.UserSession s = UserRoutes.user(store, req);
            int id = (int) req.requiredLong("id");
            JsonObject def = catalog(store, id);
            JsonObject row = companyPlugin(store, s.companyId, id);
            String enable = req.param("enable");
            synchronized (store) {
                if (enable != null) {
                    boolean on = "1".equals(enable);
                    if (num(row, "enable") == 1 != on && num(def, "toggle_enable") != 1) {
                        throw new ApiError(ApiServer.ERR_BAD_PARAM, "This plugin cannot be switched here");
                    }
                    if (on && num(def, "paid") == 1 && !bought(row)) {
                        throw new ApiError(ERR_PLUGIN_NOT_BOUGHT, "Please buy this plugin first");
                    }
                    row.addProperty("enable", on ? 1 : 0);
                }
                if (req.param("setting") != null) {
                    row.add("setting", parse(req.param("setting")));
                }
                for (Map.Entry<String, String> e : req.params.entrySet()) {
                    String k = e.getKey();
                    if (k.startsWith("setting[") && k.endsWith("]")) {
                        settingObject(row).addProperty(k.substring(8, k.length() - 1), e.getValue());
                    }
                }
            }
            return null;
        });

        // The order / bill tags (plugin 182): "setting" is {"1": tag, "2": tag ...}.
        server.route("plugin/set_tag_plugin", req -> {
            Store.UserSession s = UserRoutes.user(store, req);
            JsonElement setting = parse(req.required("setting"));
            if (!setting.isJsonObject()) {
                throw new ApiError(ApiServer.ERR_BAD_PARAM, "setting must be an object");
            }
            for (Map.Entry<String, JsonElement> e : setting.getAsJsonObject().entrySet()) {
                if (e.getValue().isJsonPrimitive() && e.getValue().getAsString().length() > 20) {
                    throw new ApiError(ApiServer.ERR_BAD_PARAM, "A tag has at most 20 characters");
                }
            }
            JsonObject row = companyPlugin(store, s.companyId, 182);
            synchronized (store) {
                row.add("setting", setting);
            }
            return null;
        });

        // Each sent field (but the session key) becomes a key of the plugin's setting.
        fieldsToSetting(server, store, "plugin/set_order_control", 189);
        fieldsToSetting(server, store, "plugin/set_return_control", 178);
        fieldsToSetting(server, store, "plugin/set_printer_function", 184);
        fieldsToSetting(server, store, "plugin/set_buhuobao_config", 191);

        // Customer special prices: the company's stored config (sent fields, numbers as numbers).
        server.route("plugin/get_goods_price_config", req -> {
            Store.UserSession s = UserRoutes.user(store, req);
            JsonObject out = new JsonObject();
            out.add("data", priceConfig(store, s.companyId).deepCopy());
            return out;
        });

        server.route("plugin/set_goods_price_config", req -> {
            Store.UserSession s = UserRoutes.user(store, req);
            JsonObject config = priceConfig(store, s.companyId);
            synchronized (store) {
                for (Map.Entry<String, String> e : req.params.entrySet()) {
                    if (COMMON_PARAMS.contains(e.getKey())) {
                        continue;
                    }
                    if (e.getKey().equals("sale")) {
                        config.add("sale", parse(e.getValue()));
                    } else if (e.getKey().startsWith("history_") || !e.getValue().matches("-?\\d+")) {
                        config.addProperty(e.getKey(), e.getValue());
                    } else {
                        config.addProperty(e.getKey(), Integer.parseInt(e.getValue()));
                    }
                }
            }
            return null;
        });

        // Bought: data {ctime, expire} in seconds. Not bought: err 1004 with the promotion (no
        // free trial is offered: show 0).
        server.route("plugin/check_plugin_expire", req -> {
            Store.UserSession s = UserRoutes.user(store, req);
            int id = (int) req.requiredLong("plugin_id");
            JsonObject def = catalog(store, id);
            JsonObject row = companyPlugin(store, s.companyId, id);
            if (!bought(row)) {
                JsonObject change = new JsonObject();
                change.addProperty("show", 0);
                change.addProperty("title", str(def, "name"));
                change.addProperty("msg", "");
                change.addProperty("url", "");
                JsonObject extra = new JsonObject();
                extra.add("change", change);
                extra.addProperty("img", str(def, "img"));
                throw new ApiError(ERR_PLUGIN_NOT_BOUGHT, str(def, "name") + " has not been bought", extra);
            }
            JsonObject data = new JsonObject();
            data.addProperty("ctime", num(row, "ctime"));
            data.addProperty("expire", num(row, "expire"));
            JsonObject out = new JsonObject();
            out.add("data", data);
            return out;
        });

        // The packages of the replenishment tool (the data file's "buhuobao_packages").
        server.route("user/buhuobao_package_list", req -> {
            UserRoutes.user(store, req);
            JsonArray list = new JsonArray();
            for (JsonObject p : store.table("buhuobao_packages")) {
                JsonObject o = p.deepCopy();
                o.remove("id");
                list.add(o);
            }
            JsonObject info = new JsonObject();
            info.add("list", list);
            JsonObject out = new JsonObject();
            out.add("info", info);
            return out;
        });

        // A purchase is recorded and stays unpaid: the plugin is not bought by it.
        server.route("user/buy_buhuobao_package", req -> {
            UserRoutes.user(store, req);
            String goodsId = req.required("goods_id");
            if (store.select("buhuobao_packages", p -> str(p, "goods_id").equals(goodsId)).isEmpty()) {
                throw new ApiError(ApiServer.ERR_NOT_FOUND, "No such package");
            }
            return UserRoutes.unpaidOrder(store, req);
        });
    }

    private static void fieldsToSetting(ApiServer server, Store store, String route, int pluginId) {
        server.route(route, req -> {
            Store.UserSession s = UserRoutes.user(store, req);
            JsonObject row = companyPlugin(store, s.companyId, pluginId);
            synchronized (store) {
                JsonObject setting = settingObject(row);
                for (Map.Entry<String, String> e : req.params.entrySet()) {
                    if (COMMON_PARAMS.contains(e.getKey())) {
                        continue;
                    }
                    // Whole numbers are kept as numbers, the rest (limits like "12.5") as sent.
                    if (e.getValue().matches("-?\\d{1,9}")) {
                        setting.addProperty(e.getKey(), Integer.parseInt(e.getValue()));
                    } else {
                        setting.addProperty(e.getKey(), e.getValue());
                    }
                }
            }
            return null;
        });
    }

    static JsonObject catalog(Store store, int id) throws ApiError {
        for (JsonObject def : store.table("plugin_catalog")) {
            if (num(def, "plugins_id") == id) {
                return def;
            }
        }
        throw new ApiError(ApiServer.ERR_NOT_FOUND, "No such plugin");
    }

    /** The company's row of a plugin, made from the catalog's defaults on first use. */
    static JsonObject companyPlugin(Store store, long companyId, int id) throws ApiError {
        synchronized (store) {
            List<JsonObject> rows = store.select("company_plugins",
                    r -> num(r, "company_id") == companyId && num(r, "plugins_id") == id);
            if (!rows.isEmpty()) {
                return rows.get(0);
            }
            JsonObject def = catalog(store, id);
            JsonObject row = new JsonObject();
            row.addProperty("company_id", companyId);
            row.addProperty("plugins_id", id);
            row.addProperty("enable", num(def, "enable"));
            row.add("setting", def.has("setting") ? def.get("setting").deepCopy() : new JsonObject());
            return store.insert("company_plugins", row);
        }
    }

    private static JsonObject pluginJson(Store store, long companyId, JsonObject def) throws ApiError {
        JsonObject row = companyPlugin(store, companyId, (int) num(def, "plugins_id"));
        JsonObject o = new JsonObject();
        o.addProperty("plugins_id", num(def, "plugins_id"));
        o.addProperty("name", str(def, "name"));
        o.addProperty("position_name", str(def, "position_name"));
        o.addProperty("position", num(def, "position"));
        o.addProperty("enable", num(row, "enable"));
        o.addProperty("toggle_enable", num(def, "toggle_enable"));
        o.add("setting", row.get("setting").deepCopy());
        o.addProperty("setting_string", row.get("setting").toString());
        o.addProperty("url", str(def, "url"));
        o.addProperty("url_type", str(def, "url_type"));
        o.addProperty("images", str(def, "images"));
        return o;
    }

    /** Bought when the row carries an expiry (seconds) still ahead. */
    private static boolean bought(JsonObject row) {
        return num(row, "expire") > System.currentTimeMillis() / 1000;
    }

    private static JsonObject settingObject(JsonObject row) {
        if (!row.has("setting") || !row.get("setting").isJsonObject()) {
            row.add("setting", new JsonObject());
        }
        return row.getAsJsonObject("setting");
    }

    private static JsonObject priceConfig(Store store, long companyId) {
        JsonObject company = store.byId("companies", companyId);
        synchronized (store) {
            if (!company.has("goods_price_config")) {
                // A company that never saved one has every price rule off, each history rule
                // following the sku, and the four discount tiers at no discount.
                JsonObject config = new JsonObject();
                for (String kind : new String[]{"price", "sale", "price_in", "sale_in"}) {
                    config.addProperty("history_" + kind + "_follow", "sku");
                }
                config.add("sale", JsonParser.parseString("[1,1,1,1]"));
                company.add("goods_price_config", config);
            }
            return company.getAsJsonObject("goods_price_config");
        }
    }

    static JsonElement parse(String json) throws ApiError {
        try {
            return JsonParser.parseString(json);
        } catch (RuntimeException e) {
            throw new ApiError(ApiServer.ERR_BAD_PARAM, "Not valid JSON: " + json);
        }
    }

    // ---------------------------------------------------------------- categories, colours, ways

    private static void registerLists(ApiServer server, Store store) {
        // type: a JSON list of category types; each comes back under its own key.
        server.route("user/sync_categories", req -> {
            Store.UserSession s = UserRoutes.user(store, req);
            // no type (the main screen's sync): every type
            JsonElement types = req.param("type") == null ? new com.google.gson.Gson().toJsonTree(MainRoutes.CATEGORY_TYPES) : parse(req.param("type"));
            JsonObject list = new JsonObject();
            for (JsonElement t : types.isJsonArray() ? types.getAsJsonArray() : single(types)) {
                list.add(t.getAsString(), withCounts(store, s.companyId, UserRoutes.categories(store, s.companyId, t.getAsString())));
            }
            JsonObject company = store.byId("companies", s.companyId);
            JsonObject out = new JsonObject();
            out.add("list", list);
            out.add("attr_map", company.has("attr_map") ? company.get("attr_map").deepCopy() : new JsonObject());
            out.add("attr_alias", UserRoutes.attrAlias(store, s.companyId));
            return out;
        });

        // data: [{op: add|edit|del, ...}]; cat_order: ids (or the order_alias of new ones) in order.
        server.route("user/save_categories", req -> {
            Store.UserSession s = UserRoutes.user(store, req);
            String type = req.required("type");
            JsonArray ops = parse(req.required("data")).getAsJsonArray();
            JsonObject aliasIds = new JsonObject();
            synchronized (store) {
                for (JsonElement e : ops) {
                    JsonObject op = e.getAsJsonObject();
                    String kind = str(op, "op");
                    if (kind.equals("add")) {
                        String name = str(op, "name").trim();
                        if (name.isEmpty()) {
                            throw new ApiError(ApiServer.ERR_BAD_PARAM, "The name is empty");
                        }
                        if (!store.select("categories", r -> num(r, "company_id") == s.companyId
                                && str(r, "type").equals(type) && str(r, "name").equals(name)).isEmpty()) {
                            throw new ApiError(ApiServer.ERR_BAD_PARAM, name + " already exists");
                        }
                        JsonObject row = new JsonObject();
                        row.addProperty("company_id", s.companyId);
                        row.addProperty("type", type);
                        row.addProperty("name", name);
                        if (op.has("desc")) {
                            row.add("desc", op.get("desc"));
                        }
                        store.insert("categories", row);
                        aliasIds.addProperty(str(op, "order_alias"), num(row, "id"));
                    } else {
                        JsonObject row = ownRow(store, "categories", s.companyId, num(op, "id"));
                        if (kind.equals("edit")) {
                            row.addProperty("name", str(op, "name").trim());
                        } else if (kind.equals("del")) {
                            long used = usedBy(store, s.companyId, num(row, "id"));
                            if (used > 0 && num(op, "force_del") != 1) {
                                throw new ApiError(ApiServer.ERR_BAD_PARAM, str(row, "name") + " is still used by " + used + " items");
                            }
                            store.table("categories").remove(row);
                        }
                    }
                }
                if (req.param("cat_order") != null) {
                    int order = 1;
                    for (JsonElement e : parse(req.param("cat_order")).getAsJsonArray()) {
                        long id = e.getAsJsonPrimitive().isNumber() ? e.getAsLong()
                                : aliasIds.has(e.getAsString()) ? aliasIds.get(e.getAsString()).getAsLong() : -1;
                        JsonObject row = store.byId("categories", id);
                        if (row != null && num(row, "company_id") == s.companyId) {
                            row.addProperty("sort_order", order++);
                        }
                    }
                }
            }
            JsonObject out = new JsonObject();
            out.add("list", UserRoutes.categories(store, s.companyId, type));
            return out;
        });

        // list: [{attr, alias}], an empty alias removes the alias.
        server.route("user/save_alias", req -> {
            Store.UserSession s = UserRoutes.user(store, req);
            synchronized (store) {
                for (JsonElement e : parse(req.required("list")).getAsJsonArray()) {
                    String attr = str(e.getAsJsonObject(), "attr");
                    String alias = str(e.getAsJsonObject(), "alias").trim();
                    store.table("attr_aliases").removeIf(r -> num(r, "company_id") == s.companyId && str(r, "attr").equals(attr));
                    if (!alias.isEmpty()) {
                        JsonObject row = new JsonObject();
                        row.addProperty("company_id", s.companyId);
                        row.addProperty("attr", attr);
                        row.addProperty("alias", alias);
                        store.insert("attr_aliases", row);
                    }
                }
            }
            return null;
        });

        server.route("user/sync_color", req -> {
            Store.UserSession s = UserRoutes.user(store, req);
            JsonObject out = new JsonObject();
            out.add("colors", UserRoutes.companyRows(store, "colors", s.companyId));
            return out;
        });

        server.route("user/save_color", req -> {
            Store.UserSession s = UserRoutes.user(store, req);
            // The answer holds the colours this request added: the app takes the first as the new one.
            JsonArray added = new JsonArray();
            applyNameOps(store, "colors", s.companyId, req.required("data")).forEach(added::add);
            JsonObject out = new JsonObject();
            out.add("colors", added);
            return out;
        });

        server.route("user/sync_payment_ways", req -> {
            Store.UserSession s = UserRoutes.user(store, req);
            JsonObject out = new JsonObject();
            out.add("payments", UserRoutes.companyRows(store, "payment_ways", s.companyId));
            return out;
        });

        // payment_way_order: the ids in display order ("[3, 7, -1]", -1 for the ones added now,
        // which keep their order after the others).
        server.route("user/save_payment_ways", req -> {
            Store.UserSession s = UserRoutes.user(store, req);
            List<JsonObject> added = applyNameOps(store, "payment_ways", s.companyId, req.required("data"));
            synchronized (store) {
                int order = 1;
                if (req.param("payment_way_order") != null) {
                    for (JsonElement e : parse(req.param("payment_way_order")).getAsJsonArray()) {
                        JsonObject row = e.getAsLong() == -1 ? (added.isEmpty() ? null : added.remove(0))
                                : store.byId("payment_ways", e.getAsLong());
                        if (row != null && num(row, "company_id") == s.companyId) {
                            row.addProperty("order", order++);
                        }
                    }
                }
                for (JsonObject row : added) {
                    row.addProperty("order", order++);
                }
            }
            JsonArray payments = UserRoutes.companyRows(store, "payment_ways", s.companyId);
            List<JsonElement> sorted = new ArrayList<>();
            payments.forEach(sorted::add);
            sorted.sort((a, b) -> Long.compare(num(a.getAsJsonObject(), "order"), num(b.getAsJsonObject(), "order")));
            JsonArray sortedPayments = new JsonArray();
            sorted.forEach(sortedPayments::add);
            JsonObject out = new JsonObject();
            out.add("payments", sortedPayments);
            return out;
        });

        server.route("user/sync_delivery", req -> {
            Store.UserSession s = UserRoutes.user(store, req);
            return deliveries(store, s.companyId);
        });

        // list: the delivery way names in order; they replace the stored list.
        server.route("user/save_delivery", req -> {
            Store.UserSession s = UserRoutes.user(store, req);
            JsonArray names = new JsonArray();
            for (JsonElement e : parse(req.required("list")).getAsJsonArray()) {
                String name = e.getAsString().trim();
                if (name.isEmpty()) {
                    throw new ApiError(ApiServer.ERR_BAD_PARAM, "The name is empty");
                }
                if (names.contains(e)) {
                    throw new ApiError(ApiServer.ERR_BAD_PARAM, name + " already exists");
                }
                names.add(name);
            }
            JsonObject company = store.byId("companies", s.companyId);
            synchronized (store) {
                company.add("delivery_ways", names);
                companyPlugin(store, s.companyId, 101).add("setting", names.deepCopy());
            }
            return deliveries(store, s.companyId);
        });

        // goods_box: [{name, show, desc}] of the sale categories; only editable ones change.
        server.route("goods/set_goods_box", req -> {
            Store.UserSession s = UserRoutes.user(store, req);
            synchronized (store) {
                for (JsonElement e : parse(req.required("goods_box")).getAsJsonArray()) {
                    JsonObject box = e.getAsJsonObject();
                    for (JsonObject row : store.select("goods_boxes", r -> num(r, "company_id") == s.companyId
                            && str(r, "name").equals(str(box, "name")))) {
                        if (num(row, "edit") != 1) {
                            continue;
                        }
                        row.addProperty("show", num(box, "show") == 1 ? 1 : 0);
                        String desc = str(box, "desc").trim();
                        if (!desc.isEmpty()) {
                            JsonObject d = new JsonObject();
                            d.addProperty("name", desc);
                            row.add("desc", d);
                        }
                    }
                }
            }
            return null;
        });
    }

    /** The size dictionary ("sizes") the size groups pick from, and the 1688 category tree. */
    private static void registerSizes(ApiServer server, Store store) {
        server.route("other/get_size_list", req -> {
            Store.UserSession s = UserRoutes.user(store, req);
            JsonArray list = new JsonArray();
            for (JsonObject row : store.select("sizes", r -> num(r, "company_id") == s.companyId)) {
                JsonObject o = new JsonObject();
                o.addProperty("id", num(row, "id"));
                o.addProperty("name", str(row, "name"));
                o.addProperty("sort", num(row, "sort"));
                o.addProperty("desc", str(row, "desc"));
                o.addProperty("num", num(row, "num"));
                list.add(o);
            }
            JsonObject out = new JsonObject();
            out.add("list", list);
            return out;
        });

        server.route("other/add_size", req -> {
            Store.UserSession s = UserRoutes.user(store, req);
            String name = req.required("name").trim().toUpperCase();
            if (name.isEmpty()) {
                throw new ApiError(ApiServer.ERR_BAD_PARAM, "The size is empty");
            }
            synchronized (store) {
                if (!store.select("sizes", r -> num(r, "company_id") == s.companyId && str(r, "name").equals(name)).isEmpty()) {
                    throw new ApiError(ApiServer.ERR_BAD_PARAM, name + " already exists");
                }
                JsonObject row = new JsonObject();
                row.addProperty("company_id", s.companyId);
                row.addProperty("name", name);
                row.addProperty("sort", store.select("sizes", r -> num(r, "company_id") == s.companyId).size() + 1);
                store.insert("sizes", row);
                JsonObject out = new JsonObject();
                out.addProperty("id", num(row, "id"));
                return out;
            }
        });

        // ids: a JSON list of size ids (as strings or numbers).
        server.route("other/delete_size", req -> {
            Store.UserSession s = UserRoutes.user(store, req);
            synchronized (store) {
                for (JsonElement e : parse(req.required("ids")).getAsJsonArray()) {
                    store.table("sizes").remove(ownRow(store, "sizes", s.companyId, e.getAsLong()));
                }
            }
            return null;
        });

        // The category category_id (0: every top level one) of the data file's "category_1688" tree
        // with all its descendants, as one flat list (each node names its parent and children).
        server.route("goods/get_1688_category_v2", req -> {
            UserRoutes.user(store, req);
            long top = req.param("category_id") == null ? 0 : req.requiredLong("category_id");
            JsonArray data = new JsonArray();
            for (JsonObject c : store.select("category_1688", c -> top == 0 ? num(c, "parent_id") == 0 : num(c, "category_id") == top)) {
                addSubtree(store, c, data);
            }
            JsonObject out = new JsonObject();
            out.add("data", data);
            return out;
        });
    }

    private static void addSubtree(Store store, JsonObject c, JsonArray data) {
        JsonObject o = new JsonObject();
        o.addProperty("categoryId", String.valueOf(num(c, "category_id")));
        o.addProperty("name", str(c, "name"));
        o.addProperty("fullName", fullName(store, c));
        o.add("parentIds", single(new com.google.gson.JsonPrimitive(num(c, "parent_id"))));
        JsonArray children = new JsonArray();
        List<JsonObject> kids = store.select("category_1688", k -> num(k, "parent_id") == num(c, "category_id"));
        for (JsonObject k : kids) {
            children.add(num(k, "category_id"));
        }
        o.add("childIds", children);
        o.addProperty("isLeaf", children.size() == 0);
        data.add(o);
        for (JsonObject k : kids) {
            addSubtree(store, k, data);
        }
    }

    /** The name and its parents' names up to the top, joined with "<" ("Dresses<Women's clothing"). */
    private static String fullName(Store store, JsonObject c) {
        List<JsonObject> up = store.select("category_1688", p -> num(p, "category_id") == num(c, "parent_id"));
        return up.isEmpty() ? str(c, "name") : str(c, "name") + "<" + fullName(store, up.get(0));
    }

    private static JsonArray single(JsonElement e) {
        JsonArray a = new JsonArray();
        a.add(e);
        return a;
    }

    /** Adds to each category how many of the company's goods use it ("num"). */
    private static JsonArray withCounts(Store store, long companyId, JsonArray cats) {
        for (JsonElement e : cats) {
            JsonObject c = e.getAsJsonObject();
            c.addProperty("num", usedBy(store, companyId, num(c, "id")));
        }
        return cats;
    }

    private static long usedBy(Store store, long companyId, long categoryId) {
        return store.select("goods", g -> num(g, "company_id") == companyId
                && (num(g, "category_id") == categoryId || num(g, "brand_id") == categoryId)).size();
    }

    private static JsonObject ownRow(Store store, String table, long companyId, long id) throws ApiError {
        JsonObject row = store.byId(table, id);
        if (row == null || num(row, "company_id") != companyId) {
            throw new ApiError(ApiServer.ERR_NOT_FOUND, "No such entry: " + id);
        }
        return row;
    }

    /** Applies [{op: add, name} | {op: edit, id, name} | {op: del, id}]; returns the added rows in order. */
    private static List<JsonObject> applyNameOps(Store store, String table, long companyId, String data) throws ApiError {
        List<JsonObject> added = new ArrayList<>();
        synchronized (store) {
            for (JsonElement e : parse(data).getAsJsonArray()) {
                JsonObject op = e.getAsJsonObject();
                String kind = str(op, "op");
                String name = str(op, "name").trim();
                if (!kind.equals("del") && name.isEmpty()) {
                    throw new ApiError(ApiServer.ERR_BAD_PARAM, "The name is empty");
                }
                if (kind.equals("add") || kind.equals("edit")) {
                    long self = kind.equals("edit") ? num(op, "id") : -1;
                    if (!store.select(table, r -> num(r, "company_id") == companyId && num(r, "id") != self
                            && str(r, "name").equalsIgnoreCase(name)).isEmpty()) {
                        throw new ApiError(ApiServer.ERR_BAD_PARAM, name + " already exists");
                    }
                }
                if (kind.equals("add")) {
                    JsonObject row = new JsonObject();
                    row.addProperty("company_id", companyId);
                    row.addProperty("name", name);
                    row.addProperty("order", store.select(table, r -> num(r, "company_id") == companyId).size() + 1);
                    row.addProperty("status", 1);
                    added.add(store.insert(table, row));
                } else if (kind.equals("edit")) {
                    ownRow(store, table, companyId, num(op, "id")).addProperty("name", name);
                } else if (kind.equals("del")) {
                    store.table(table).remove(ownRow(store, table, companyId, num(op, "id")));
                }
            }
        }
        return added;
    }

    private static JsonObject deliveries(Store store, long companyId) throws ApiError {
        JsonObject company = store.byId("companies", companyId);
        JsonArray list = (company.has("delivery_ways") ? company.getAsJsonArray("delivery_ways")
                : companyPlugin(store, companyId, 101).getAsJsonArray("setting")).deepCopy();
        JsonObject out = new JsonObject();
        out.add("list", list);
        out.addProperty("list_num", list.size());
        return out;
    }

    // ---------------------------------------------------------------- printing

    private static void registerPrinting(ApiServer server, Store store) {
        server.route("user/unbind_printer", req -> {
            JsonObject p = SettingRoutes.printer(store, req);
            synchronized (store) {
                store.table("printers").remove(p);
            }
            return null;
        });

        // The logo a printer prints (multipart: sn, custom_file_name, file); the printer keeps its
        // address.
        server.route("user/set_printer_image", req -> {
            JsonObject p = SettingRoutes.printer(store, req);
            String size = req.param("file_size");
            if (size == null || Long.parseLong(size) == 0) {
                throw new ApiError(ApiServer.ERR_BAD_PARAM, "No picture was sent");
            }
            String name = req.param("custom_file_name") != null && !req.param("custom_file_name").isEmpty()
                    ? req.param("custom_file_name") : req.param("file_filename");
            String url = store.picDomain + "printer_logo/" + str(p, "sn") + "/" + name;
            synchronized (store) {
                p.addProperty("logo", url);
            }
            JsonObject out = new JsonObject();
            out.addProperty("url", url);
            return out;
        });

        // Sender addresses of every shop of the company, keyed by shop id.
        server.route("user/get_delivery_address", req -> {
            Store.UserSession s = UserRoutes.user(store, req);
            JsonObject result = new JsonObject();
            for (JsonObject shop : store.select("shops", r -> num(r, "company_id") == s.companyId)) {
                JsonArray list = new JsonArray();
                for (JsonObject a : store.select("delivery_addresses", a -> num(a, "shop_id") == num(shop, "id"))) {
                    JsonObject o = a.deepCopy();
                    o.remove("company_id");
                    list.add(o);
                }
                result.add(String.valueOf(num(shop, "id")), list);
            }
            JsonObject out = new JsonObject();
            out.add("result", result);
            return out;
        });

        // shop_id, title, info {name, phone, address}; with id an edit, else a new address.
        server.route("user/set_delivery_address", req -> {
            Store.UserSession s = UserRoutes.user(store, req);
            long shopId = req.requiredLong("shop_id");
            JsonObject shop = store.byId("shops", shopId);
            if (shop == null || num(shop, "company_id") != s.companyId) {
                throw new ApiError(ApiServer.ERR_BAD_PARAM, "No such shop");
            }
            JsonElement info = parse(req.required("info"));
            if (!info.isJsonObject() || str(info.getAsJsonObject(), "name").trim().isEmpty()
                    || str(info.getAsJsonObject(), "address").trim().isEmpty()) {
                throw new ApiError(ApiServer.ERR_BAD_PARAM, "Name and address are required");
            }
            synchronized (store) {
                JsonObject row = req.param("id") == null ? new JsonObject()
                        : ownRow(store, "delivery_addresses", s.companyId, req.requiredLong("id"));
                row.addProperty("company_id", s.companyId);
                row.addProperty("shop_id", shopId);
                row.addProperty("title", req.param("title") == null ? "" : req.param("title"));
                row.add("info", info);
                if (!row.has("id")) {
                    store.insert("delivery_addresses", row);
                }
            }
            return null;
        });

        server.route("user/del_delivery_address", req -> {
            Store.UserSession s = UserRoutes.user(store, req);
            synchronized (store) {
                store.table("delivery_addresses").remove(ownRow(store, "delivery_addresses", s.companyId, req.requiredLong("id")));
            }
            return null;
        });

        // A logistics label: the document, a bound printer, a stored address and a logistics type.
        server.route("order/print_delivery_order", req -> {
            Store.UserSession s = UserRoutes.user(store, req);
            JsonObject p = SettingRoutes.printer(store, req);
            JsonObject address = ownRow(store, "delivery_addresses", s.companyId, req.requiredLong("address_id"));
            String type = req.required("delivery_type");
            JsonObject job = new JsonObject();
            job.addProperty("company_id", s.companyId);
            job.addProperty("sn", str(p, "sn"));
            job.addProperty("doc_id", req.required("id"));
            job.addProperty("address_id", num(address, "id"));
            job.addProperty("delivery_type", type);
            job.addProperty("ctime", System.currentTimeMillis() / 1000);
            store.insert("print_jobs", job);
            return null;
        });

        // Per shop, the printer kinds bound to it (1: 80 mm, 2: 110 mm); shop_info says which
        // shop prints in real time (printers bound with shop 0 serve every shop).
        server.route("user/print_template_list", req -> {
            Store.UserSession s = UserRoutes.user(store, req);
            JsonObject list = new JsonObject();
            JsonArray shopInfo = new JsonArray();
            List<JsonObject> printers = store.select("printers", p -> num(p, "company_id") == s.companyId);
            for (JsonObject shop : store.select("shops", r -> num(r, "company_id") == s.companyId)) {
                list.add(String.valueOf(num(shop, "id")), kinds(printers, num(shop, "id")));
                JsonObject o = new JsonObject();
                o.addProperty("shop_id", num(shop, "id"));
                o.addProperty("sync_print", 0);
                shopInfo.add(o);
            }
            JsonArray syncKinds = kinds(printers, 0);
            if (syncKinds.size() > 0) {
                list.add("0", syncKinds);
                JsonObject o = new JsonObject();
                o.addProperty("shop_id", 0);
                o.addProperty("sync_print", 1);
                shopInfo.add(o);
            }
            JsonObject out = new JsonObject();
            out.add("list", list);
            out.add("shop_info", shopInfo);
            return out;
        });

        server.route("user/get_print_template", req -> {
            Store.UserSession s = UserRoutes.user(store, req);
            JsonObject out = new JsonObject();
            out.add("info", template(store, s.companyId, req.requiredLong("shop_id"), (int) req.requiredLong("printer_type")).deepCopy());
            return out;
        });

        // The layouts a printer kind offers (the data file's "template_types").
        server.route("user/get_template_type", req -> {
            UserRoutes.user(store, req);
            long kind = req.requiredLong("printer_type");
            JsonArray list = new JsonArray();
            for (JsonObject t : store.select("template_types", t -> num(t, "printer_type") == kind)) {
                JsonObject o = new JsonObject();
                o.addProperty("type", str(t, "type"));
                o.addProperty("name", str(t, "name"));
                list.add(o);
            }
            JsonObject out = new JsonObject();
            out.add("list", list);
            return out;
        });

        server.route("user/set_print_template", req -> {
            Store.UserSession s = UserRoutes.user(store, req);
            JsonElement info = parse(req.required("info"));
            if (!info.isJsonObject()) {
                throw new ApiError(ApiServer.ERR_BAD_PARAM, "info must be an object");
            }
            JsonObject t = template(store, s.companyId, req.requiredLong("shop_id"), (int) req.requiredLong("printer_type"));
            synchronized (store) {
                for (Map.Entry<String, JsonElement> e : info.getAsJsonObject().entrySet()) {
                    t.add(e.getKey(), e.getValue());
                }
            }
            return null;
        });
    }

    /** The printer kinds (1: 80 mm, 2: 110 mm; label printers have none) bound to a shop. */
    private static JsonArray kinds(List<JsonObject> printers, long shopId) {
        JsonArray out = new JsonArray();
        boolean[] seen = new boolean[3];
        for (JsonObject p : printers) {
            if (num(p, "shop_id") != shopId || str(p, "type").equals("tag")) {
                continue;
            }
            int kind = str(p, "type").contains("110") ? 2 : 1;
            if (!seen[kind]) {
                seen[kind] = true;
                JsonObject o = new JsonObject();
                o.addProperty("printer_type", kind);
                o.addProperty("name", kind == 2 ? "110 mm printer" : "80 mm printer");
                out.add(o);
            }
        }
        return out;
    }

    /** The stored template of a shop and printer kind, made with two empty header lines on first use. */
    private static JsonObject template(Store store, long companyId, long shopId, int kind) throws ApiError {
        if (shopId != 0) {
            JsonObject shop = store.byId("shops", shopId);
            if (shop == null || num(shop, "company_id") != companyId) {
                throw new ApiError(ApiServer.ERR_BAD_PARAM, "No such shop");
            }
        }
        if (kind != 1 && kind != 2) {
            throw new ApiError(ApiServer.ERR_BAD_PARAM, "Unknown printer type " + kind);
        }
        synchronized (store) {
            List<JsonObject> rows = store.select("print_templates", r -> num(r, "company_id") == companyId
                    && num(r, "shop_id") == shopId && num(r, "printer_type") == kind);
            if (!rows.isEmpty()) {
                return rows.get(0).getAsJsonObject("info");
            }
            JsonObject info = new JsonObject();
            JsonArray line = new JsonArray();
            line.add("");
            line.add("");
            info.add("line", line);
            info.addProperty("print_num", 1);
            info.addProperty("title", "");
            JsonObject row = new JsonObject();
            row.addProperty("company_id", companyId);
            row.addProperty("shop_id", shopId);
            row.addProperty("printer_type", kind);
            row.add("info", info);
            store.insert("print_templates", row);
            return info;
        }
    }
}
