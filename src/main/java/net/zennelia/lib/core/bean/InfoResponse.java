/*
 * Client info: debt as a BigDecimal and the client record as raw JSON.
 */
package net.zennelia.lib.core.bean;

import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

import java.math.BigDecimal;

/**
 * 获取客户信息
 */
public class InfoResponse extends Response {

    BigDecimal debt;

    /**
     * Filled from the JSON key info, or from client, its alternate name.
     */
    @SerializedName(value = "info", alternate = "client")
    JsonObject info;

    public BigDecimal getDebt() {
        return debt;
    }

    public JsonObject getInfo() {
        return info;
    }
}
