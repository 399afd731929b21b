/*
 * Describes one company with quantity and price totals, mapped by Gson from snake_case keys.
 */
package net.zennelia.lib.core.bean

import com.google.gson.annotations.SerializedName

/**
 * Counts and prices stay strings defaulting to "0", and ids default to "-1", so callers must parse
 * them before arithmetic.
 */
data class Supplier(
    @SerializedName("client_id")
    val clientId: String = "-1",
    @SerializedName("company_name")
    val companyName: String = "",
    @SerializedName("client_group_id")
    val clientGroupId: String = "-1",
    @SerializedName("num")
    val num: String = "0",
    @SerializedName("enter_num")
    val enterNum: String = "0",
    @SerializedName("return_num")
    val returnNum: String = "0",
    @SerializedName("sum_price")
    val sumPrice: String = "0",
    @SerializedName("enter_sum_price")
    val enterSumPrice: String = "0",
    @SerializedName("return_sum_price")
    val returnSumPrice: String = "0"
)
