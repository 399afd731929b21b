/*
 * Reply holding a list of per-shop debts together with the inherited error code and message. Each
 * entry pairs a shop id with its debt, which is stored as a string.
 */
package net.zennelia.lib.core.bean;

import java.util.Collections;
import java.util.List;

public class ShopDebtListResponse extends Response {

    private List<ShopDebt> data;

    public List<ShopDebt> getData() {
        // Returns an empty list instead of null when the reply had no data, so callers can iterate
        // without checking for null.
        return null == data ? Collections.emptyList() : data;
    }

    public static class ShopDebt {
        private String debt;
        private long shop_id;

        public String getDebt() {
            return debt;
        }

        public long getShopId() {
            return shop_id;
        }
    }
}
