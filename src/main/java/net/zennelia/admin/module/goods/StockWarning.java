/*
 * A serializable value holding one shop's warning switch and two stock limits as text. The
 * settings screen builds it from its fields and then either stores it in a map or posts it on the
 * bus.
 */
package net.zennelia.admin.module.goods;

import java.io.Serializable;
import java.util.Objects;

/**
 * One shop's stock warning of a goods: on/off, the goods-wide limit (goods_cordon) and the
 * per-SKU limit (sku_cordon). Two warnings are equal when these three match (the shop is the
 * key of the map they live in).
 */
public class StockWarning implements Serializable {
    /**
     * Set only through setShopId; the three-argument constructor leaves it at 0. Because equals
     * and hashCode ignore it, warnings for different shops with the same values are equal.
     */
    private long shopId;
    private boolean open;
    /**
     * The limits stay strings as typed, so "05" and "5" count as different values in equals.
     */
    private String limitStockQuantity;
    private String limitSingleStockQuantity;

    public StockWarning() {
    }

    public StockWarning(boolean open, String limitStockQuantity, String limitSingleStockQuantity) {
        this.open = open;
        this.limitStockQuantity = limitStockQuantity;
        this.limitSingleStockQuantity = limitSingleStockQuantity;
    }

    public long getShopId() {
        return shopId;
    }

    public void setShopId(long shopId) {
        this.shopId = shopId;
    }

    public boolean isOpen() {
        return open;
    }

    public void setOpen(boolean open) {
        this.open = open;
    }

    public String getLimitStockQuantity() {
        return limitStockQuantity;
    }

    public void setLimitStockQuantity(String limitStockQuantity) {
        this.limitStockQuantity = limitStockQuantity;
    }

    public String getLimitSingleStockQuantity() {
        return limitSingleStockQuantity;
    }

    public void setLimitSingleStockQuantity(String limitSingleStockQuantity) {
        this.limitSingleStockQuantity = limitSingleStockQuantity;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof StockWarning)) {
            return false;
        }
        StockWarning that = (StockWarning) o;
        return open == that.open
                && Objects.equals(limitStockQuantity, that.limitStockQuantity)
                && Objects.equals(limitSingleStockQuantity, that.limitSingleStockQuantity);
    }

    @Override
    public int hashCode() {
        // Hashes the same three fields that equals compares, so equal warnings always get equal
        // hash codes.
        return Objects.hash(open, limitStockQuantity, limitSingleStockQuantity);
    }
}
