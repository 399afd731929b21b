/*
 * Pricing configuration for goods, parsed into data and returned by getResult; callers read its
 * public fields directly.
 */
package net.zennelia.lib.core.bean;

import java.math.BigDecimal;
import java.util.List;

/**
 * 获取商品计价配置
 */
public class GoodsPriceConfigResponse extends Response {
    Result data;

    public Result getResult() {
        return data;
    }

    /**
     * Each int flag comes from the JSON key of the same name, and any key the server omits stays
     * 0. This includes pre_sell_doc_affect and pre_buy_doc_affect, whose explicit = 0 matches the
     * int default.
     */
    public static class Result {
        public int abcd_price;
        public int abcd_sale;
        public String history_price_follow;
        public String history_price_in_follow;
        public String history_sale_follow;
        public String history_sale_in_follow;
        public int prefer_history_price;
        public int prefer_history_price_in;
        public int prefer_history_sale;
        public int prefer_history_sale_in;
        /**
         * A list of decimal values, null when the key is absent.
         */
        public List<BigDecimal> sale;
        public int same_sale;
        public int switch_history_price;
        public int switch_history_price_in;
        public int switch_history_sale;
        public int switch_history_sale_in;
        public int switch_remove_history_price;
        public int switch_remove_history_price_in;
        public int use_history;
        public int pre_sell_doc_affect = 0;
        public int pre_buy_doc_affect = 0;
    }

}
