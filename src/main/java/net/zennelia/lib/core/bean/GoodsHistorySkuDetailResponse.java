/*
 * Trading history of one SKU. sale_list holds the records, and total is kept as raw JSON that the
 * getters read by key, falling back to "0" when total or the key is missing.
 */
package net.zennelia.lib.core.bean;

import com.google.gson.JsonObject;

import java.util.List;

/**
 * 单个商品历史交易记录(智能进销存)
 */
public class GoodsHistorySkuDetailResponse extends Response {
    public int is_last;
    List<HistorySkuDetailGoods> sale_list;
    JsonObject total;

    public List<HistorySkuDetailGoods> getList() {
        return sale_list;
    }

    public String getTotalNum() {
        // For example, {"total_num": 12} gives "12", while {} or {"total_num": null} gives "0".
        // Only this getter also checks for an explicit JSON null.
        if (total != null && total.get("total_num") != null && !total.get("total_num").isJsonNull()) {
            return total.get("total_num").getAsString();
        }
        return "0";
    }

    /**
     * A missing total object or a missing key gives "0". A present value, whether a string or a
     * number, comes back as text through getAsString.
     */
    public String getTotalOneQuantity() {
        if (total != null && total.get("total_one_quantity") != null) {
            return total.get("total_one_quantity").getAsString();
        }
        return "0";
    }

    public String getTotalPrice() {
        if (total != null && total.get("total_price") != null) {
            return total.get("total_price").getAsString();
        }
        return "0";
    }

    public String getTotalQuantity() {
        if (total != null && total.get("total_quantity") != null) {
            return total.get("total_quantity").getAsString();
        }
        return "0";
    }
}
