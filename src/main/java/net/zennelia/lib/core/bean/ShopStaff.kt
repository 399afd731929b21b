/*
 * Pairs the staff totals read from "total" with the chart entries read from "list".
 */
package net.zennelia.lib.core.bean

import com.google.gson.annotations.SerializedName

data class ShopStaff(
    @SerializedName("total")
    val totalNum: GoodsTotalSummary,
    @SerializedName("list")
    val list: List<StaffChart> = ArrayList()
)
