/*
 * Keeps shop_info as a raw JsonArray and list as a raw JsonObject, leaving their structure for
 * callers to read.
 */
package net.zennelia.lib.core.bean;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

public class TemplateInfoResponse extends Response {
    JsonArray shop_info;
    JsonObject list;

    public JsonObject getList() {
        return list;
    }

    public JsonArray getShopInfo() {
        return shop_info;
    }
}
