/*
 * Holds the totals row of a product list, with JSON keys mapped by Gson. Counts and prices are
 * strings that default to "0". totalMarkType is a numeric code that the predicate methods test.
 */
package net.zennelia.lib.core.bean

import com.google.gson.annotations.SerializedName

data class TotalBean(
    @SerializedName(value = "sales_num_total")
    var salesNumTotal: String = "0",
    @SerializedName(value = "sales_one_num_total")
    var salesOneNumTotal: String = "0",
    @SerializedName(value = "purchase_num_total")
    var purchaseNumTotal: String = "0",
    @SerializedName(value = "purchase_one_num_total")
    var purchaseOneNumTotal: String = "0",
    @SerializedName(value = "pack_num_total")
    var packNumTotal: String = "0",
    @SerializedName(value = "one_num_total")
    var oneNumTotal: String = "0",
    @SerializedName(value = "total_mark")
    var totalMark: Boolean = false,
    @SerializedName(value = "total_mark_type")
    var totalMarkType: Int = 0,
    @SerializedName(value = "sales_price_total")
    var salasPriceTotal: String = "0",
    @SerializedName(value = "return_num_total")
    var returnNumTotal: String = "0",
    @SerializedName(value = "return_one_num_total")
    var returnOneNumTotal: String = "0"
) {
    //商品列表中的 最佳 总标 所有专属的类型。
    fun totalMarkTypeIsSaleNumBest(): Boolean {
        // Each predicate tests one fixed code, so at most one is true. The default 0 and any
        // unlisted code match none.
        return totalMarkType == 4
    }

    fun totalMarkTypeIsSaleMoneyBest(): Boolean {
        return totalMarkType == 5
    }

    fun totalMarkTypeIsPurchaseSaleStockSale(): Boolean {
        return totalMarkType == 6
    }

    fun totalMarkTypeIsPurchaseSaleStockPurchase(): Boolean {
        return totalMarkType == 7
    }
}
