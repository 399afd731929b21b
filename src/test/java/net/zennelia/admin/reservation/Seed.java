/*
 * Builds goods and orders as Gson objects for company 101 and inserts them into the current
 * ApiServer store. order creates an order, line appends lines to it and store inserts it, so all
 * lines must be added before store is called. goods inserts at once and returns the id that line
 * then takes.
 */
package net.zennelia.admin.reservation;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import stub.apiserver.ApiServer;

/** Test data for the reservation and report tests, added to the API stand-in's store. */
final class Seed {

    static final long COMPANY = 101;

    private Seed() {
    }

    static long goods(String itemRef) {
        JsonObject g = new JsonObject();
        g.addProperty("company_id", COMPANY);
        g.addProperty("item_ref", itemRef);
        g.addProperty("name", itemRef);
        g.addProperty("status", 1);
        JsonArray shops = new JsonArray(); // as goods/add stores it: the goods list reads it
        shops.add("201");
        shops.add("202");
        g.add("goods_shop_id", shops);
        return ApiServer.current().store().insert("goods", g).get("id").getAsLong();
    }

    /** An order of shop 201; kind is "reserve", "branch_shipping" or null (a plain document). */
    static JsonObject order(String kind, int clientType, long clientId, String clientName, long ctime) {
        JsonObject o = new JsonObject();
        o.addProperty("company_id", COMPANY);
        o.addProperty("shop_id", 201);
        // A non-null kind is added as a flag set to 1; null leaves every flag out.
        if (kind != null) {
            o.addProperty(kind, 1);
        }
        o.addProperty("client_type", String.valueOf(clientType));
        o.addProperty("client_id", String.valueOf(clientId));
        o.addProperty("client_name", clientName);
        o.addProperty("ctime", String.valueOf(ctime));
        o.add("lines", new JsonArray());
        return o;
    }

    static JsonObject line(JsonObject order, long goodsId, String quantity, String shipped) {
        JsonObject l = new JsonObject();
        l.addProperty("goods_id", String.valueOf(goodsId));
        // The SKU id derives from the goods id, so goods 7 gives 7-1; quantity minus
        // shipped_quantity is what the shipping list shows as unshipped.
        l.addProperty("sku_id", goodsId + "-1");
        l.addProperty("color_name", "Red");
        l.addProperty("size_name", "M");
        l.addProperty("quantity", quantity);
        l.addProperty("shipped_quantity", shipped);
        // Returning the order lets calls nest, as in line(line(o, a, ...), b, ...).
        order.getAsJsonArray("lines").add(l);
        return order;
    }

    static void store(JsonObject order) {
        ApiServer.current().store().insert("orders", order);
    }
}
