/*
 * Holds the stock plugin's three switches as read from JSON and turns each into a boolean check;
 * isEditOder combines the part-shipping switch with an order's shipping status.
 */
package net.zennelia.lib.core.bean;

import com.google.gson.annotations.SerializedName;

/**
 * The setting of the stock plugin (211): part shipping and the pre-sale / pre-purchase
 * documents, each 1 on and 0 off.
 */
public class MutableStockPluginSetting {
    @SerializedName("part_shipping")
    public int partShipping;
    @SerializedName("pre_sell_doc")
    public int preSellDoc;
    @SerializedName("pre_buy_doc")
    public int preBuyDoc;

    /**
     * Any value other than exactly 1, including a missing field read as 0, counts as off.
     */
    public boolean isPartShippingEanble() {
        return partShipping == 1;
    }

    public boolean isPreSellDocEnable() {
        return preSellDoc == 1;
    }

    public boolean isPreBuyDocEnable() {
        return preBuyDoc == 1;
    }

    /**
     * With part shipping on, an order whose goods have started to ship can no longer be edited.
     */
    public boolean isEditOder(OrderBean order) {
        // Without part shipping, or with no order at all, editing is always allowed.
        if (!isPartShippingEanble() || order == null) {
            return true;
        }
        // Editable only while shipping has not started, meaning status null, empty or "0"; a
        // status of "1" with part shipping on returns false.
        String status = order.getShippingStatus();
        return status == null || status.isEmpty() || "0".equals(status);
    }
}
