package stub.apiserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;

import stub.apiserver.ApiServer.Request;

import static stub.apiserver.ReservationRoutes.dec;
import static stub.apiserver.Store.num;
import static stub.apiserver.Store.str;

/**
 * Goods figures of the goods detail (analysis/get_goods_detail's six_stock_skus): each SKU of the
 * goods with its sold and bought quantities and amounts, in all shops and per shop, computed from
 * the stored "orders" (client_type 1 sales, 2 purchases; a negative quantity is a return) whose
 * lines name the goods and the SKU (sku_id). And the goods' stock warnings that goods/update and
 * goods/batch_set_attribute take as stock_warn_list and keep in the goods' "stock_warn".
 */
final class GoodsFigures {

    private GoodsFigures() {
    }

    /** Figure names: the total (net), the entered and the returned quantity, and their amounts. */
    private static final String[] FIGURES = {"", "_enter", "_return", "_sum_price", "_enter_sum_price", "_return_sum_price"};

    static JsonArray sixStockSkus(Store store, Store.UserSession s, Request req, JsonObject goods) {
        String goodsId = String.valueOf(num(goods, "id"));
        JsonArray out = new JsonArray();
        JsonElement skus = goods.get("sku");
        for (JsonElement e : skus != null && skus.isJsonArray() ? skus.getAsJsonArray() : new JsonArray()) {
            JsonObject sku = e.getAsJsonObject();
            JsonObject row = new JsonObject();
            String colour = str(sku, "color_name_not_size").isEmpty() ? str(sku, "color_name") : str(sku, "color_name_not_size");
            row.addProperty("id", str(sku, "id"));
            row.addProperty("name_not_size", colour);
            row.addProperty("color_name", str(sku, "color_name"));
            row.addProperty("size_name", str(sku, "size_name"));
            row.addProperty("disable", (int) num(sku, "disable"));
            for (String kind : new String[]{"sales", "purchase"}) {
                String clientType = "sales".equals(kind) ? "1" : "2";
                BigDecimal[] all = new BigDecimal[FIGURES.length];
                java.util.Arrays.fill(all, BigDecimal.ZERO);
                java.util.Map<String, BigDecimal[]> shops = new java.util.LinkedHashMap<>();
                for (JsonObject o : AnalysisRoutes.orders(store, s, req)) {
                    if (num(o, "reserve") == 1 || num(o, "branch_shipping") == 1 || num(o, "inventory") == 1
                            || !clientType.equals(str(o, "client_type")) || !o.has("lines") || !o.get("lines").isJsonArray()) {
                        continue;
                    }
                    for (JsonElement l : o.getAsJsonArray("lines")) {
                        JsonObject line = l.getAsJsonObject();
                        if (goodsId.equals(str(line, "goods_id")) && str(sku, "id").equals(str(line, "sku_id"))) {
                            BigDecimal[] shop = shops.computeIfAbsent(str(o, "shop_id"), k -> {
                                BigDecimal[] z = new BigDecimal[FIGURES.length];
                                java.util.Arrays.fill(z, BigDecimal.ZERO);
                                return z;
                            });
                            add(all, line);
                            add(shop, line);
                        }
                    }
                }
                for (int i = 0; i < FIGURES.length; i++) {
                    row.addProperty(kind + FIGURES[i], all[i].toPlainString());
                    JsonObject perShop = new JsonObject();
                    for (java.util.Map.Entry<String, BigDecimal[]> shop : shops.entrySet()) {
                        if (!shop.getKey().isEmpty()) { // a document of no shop counts in all shops only
                            perShop.addProperty(shop.getKey(), shop.getValue()[i].toPlainString());
                        }
                    }
                    row.add("shop_" + kind + FIGURES[i], perShop);
                }
            }
            out.add(row);
        }
        return out;
    }

    /** Adds a document line to the figures: net, entered or returned (as a positive amount). */
    private static void add(BigDecimal[] f, JsonObject line) {
        BigDecimal q = dec(line, "quantity");
        BigDecimal amount = q.multiply(dec(line, "price"));
        f[0] = f[0].add(q);
        f[3] = f[3].add(amount);
        if (q.signum() >= 0) {
            f[1] = f[1].add(q);
            f[4] = f[4].add(amount);
        } else {
            f[2] = f[2].add(q.negate());
            f[5] = f[5].add(amount.negate());
        }
    }

    /**
     * Stock warnings sent as stock_warn_list ({shop id: {goods_cordon, sku_cordon, operation}}) by the
     * edit form and the batch edit: each shop's warning replaces the goods' stored one in "stock_warn",
     * which the goods' next read hands back. A limit that is not a whole number of 0 or more is refused.
     */
    static JsonObject stockWarnList(JsonElement sent) throws ApiServer.ApiError {
        JsonElement parsed = sent == null || !sent.isJsonPrimitive() ? sent : com.google.gson.JsonParser.parseString(sent.getAsString());
        JsonObject list = parsed != null && parsed.isJsonObject() ? parsed.getAsJsonObject() : new JsonObject(); // none sent: "null"
        for (String shop : list.keySet()) {
            JsonObject warn = list.getAsJsonObject(shop);
            for (String f : new String[]{"goods_cordon", "sku_cordon"}) {
                if (!str(warn, f).trim().matches("\\d*")) {
                    throw new ApiServer.ApiError(ApiServer.ERR_BAD_PARAM, "Stock warning limit is not a whole number: " + str(warn, f));
                }
            }
        }
        return list;
    }

    static void putStockWarn(JsonObject goods, JsonObject list) {
        if (list.size() == 0) {
            return;
        }
        JsonObject stored = goods.has("stock_warn") && goods.get("stock_warn").isJsonObject() ? goods.getAsJsonObject("stock_warn") : new JsonObject();
        for (String shop : list.keySet()) {
            stored.add(shop, list.get(shop).deepCopy());
        }
        goods.add("stock_warn", stored);
        goods.remove("stock_warn_list");
    }
}
