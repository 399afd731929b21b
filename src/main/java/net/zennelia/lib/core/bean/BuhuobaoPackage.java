/*
 * Read-only package data parsed from the server. toString turns the whole bean, type included,
 * into JSON with a new Gson on each call. isBHB treats a missing type as the replenishment tool,
 * so only a non-null type other than "bhb" means the warehouse package.
 */
package net.zennelia.lib.core.bean;

import com.google.gson.Gson;

import java.math.BigDecimal;

/**
 * A purchasable replenishment-tool (or warehouse) package. toString gives its JSON, which the pay
 * screen reads back.
 */
public class BuhuobaoPackage {
    private String goods_id;
    private String name;
    /**
     * BigDecimal keeps the price exact rather than rounding it to a binary fraction.
     */
    private BigDecimal price;
    private String contract_type;
    /** "bhb" for the replenishment tool, anything else for the warehouse package. */
    private String type;

    public String getGoods_id() {
        return goods_id;
    }

    public String getName() {
        return name;
    }

    public BigDecimal getPrice() {
        return price;
    }

    public String getContract_type() {
        return contract_type;
    }

    public boolean isBHB() {
        return type == null || "bhb".equals(type);
    }

    @Override public String toString() {
        return new Gson().toJson(this);
    }
}
