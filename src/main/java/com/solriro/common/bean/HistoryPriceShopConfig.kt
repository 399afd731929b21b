/*
 * Per-shop history-price switch; isUseHistoryPrice yields null, not false, while the switch is
 * unset.
 */
package com.solriro.common.bean

class HistoryPriceShopConfig {

    /**
     * 主站是否开启
     */
    var switch_history_price :Int? = null

   fun isUseHistoryPrice() =switch_history_price?.equals(1)

}
