/*
 * Wraps a trade trend reply whose nested data holds the current month and keyed series of monthly
 * points.
 */
package net.zennelia.lib.core.bean

import com.google.gson.annotations.SerializedName

data class CustomerTradeTrendResponse(
    var data: TrendData? = null
) : Response() {

    /**
     * Gives 0 when data is missing, and series gives an empty map, so callers need no null checks.
     */
    val currentMonth: Int
        get() = data?.currentMonth ?: 0

    val series: Map<String, List<TradePoint>>
        get() = data?.series ?: emptyMap()

    data class TrendData(
        @SerializedName("current_month")
        var currentMonth: Int = 0,
        var series: Map<String, List<TradePoint>> = emptyMap()
    )

    data class TradePoint(
        var month: Int = 0,
        @SerializedName("net_amount")
        var netAmount: String = "0",
        @SerializedName("txn_count")
        var txnCount: Int = 0
    )
}
