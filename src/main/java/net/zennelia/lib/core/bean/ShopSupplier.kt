/*
 * Gson-mapped supplier summary whose count and price totals arrive as strings, split into enter
 * and return figures, beside a list of suppliers.
 */
package net.zennelia.lib.core.bean

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin emits a no-arg constructor and keys missing from JSON
 * keep "0" or an empty list.
 */
data class ShopSupplier(
    @SerializedName("total_num")
    val totalNum: String = "0",
    @SerializedName("total_enter_num")
    val totalEnterNum: String = "0",
    @SerializedName("total_return_num")
    val totalReturnNum: String = "0",
    @SerializedName("total_sum_price")
    val totalSumPrice: String = "0",
    @SerializedName("total_enter_sum_price")
    val totalEnterSumPrice: String = "0",
    @SerializedName("total_return_sum_price")
    val totalReturnSumPrice: String = "0",
    @SerializedName("list")
    val list: List<Supplier> = ArrayList()
){

}
