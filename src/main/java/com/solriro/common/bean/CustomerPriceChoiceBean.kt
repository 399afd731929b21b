/*
 * Carries history-price switches and a per-shop config map keyed by String. Each is* method reads
 * one Int switch and is true only when it equals 1, so 0 (the default) and any other value mean
 * off.
 */
package com.solriro.common.bean

class CustomerPriceChoiceBean {

    /**
     * 历史选价选择
     */
    var shops: Map<String, HistoryPriceShopConfig>? = null

    /**
     * 是否启动了
     */
    var use_history: Int = 0

    var switch_history_price: Int = 0

    var switch_history_price_in: Int = 0
    var switch_history_sale: Int = 0

    var switch_history_sale_in: Int = 0
    fun isUserHistory() = use_history == 1

    fun isUserHistoryPrice() = switch_history_price == 1


    fun isUseHistoryPriceIn() = switch_history_price_in == 1

    fun isUseHistorySaleIn() = switch_history_sale_in == 1

    fun isUseHistorySale() = switch_history_sale == 1

}
