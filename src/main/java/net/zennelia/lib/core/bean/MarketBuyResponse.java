/*
 * Market purchase response: the document info as raw JSON, and its status read from doc_status
 * into status.
 */
package net.zennelia.lib.core.bean;

import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

public class MarketBuyResponse extends Response {
    @SerializedName("info")
    JsonObject info;

    @SerializedName("doc_status")
    String status;

    public JsonObject getInfo() {
        return info;
    }

    public String getStatus() {
        return status;
    }
}
