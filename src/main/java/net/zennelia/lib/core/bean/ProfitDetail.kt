package net.zennelia.lib.core.bean

import com.google.gson.annotations.SerializedName

/**
 * The profit of one document: its goods lines, sale total, cost and shipping; ctime in seconds.
 */
data class ProfitDetail(
    val id: Long = 0,
    @SerializedName("doc_id") val docId: String = "",
    val type: Int = 0,
    val ctime: Long = 0,
    @SerializedName("total_price") val totalPrice: String = "0",
    @SerializedName("total_cost") val totalCost: String = "0",
    @SerializedName("shipping_price") val shippingPrice: String? = null,
    val list: List<GoodsBean> = emptyList()
)
