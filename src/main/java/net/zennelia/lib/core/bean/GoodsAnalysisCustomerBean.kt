package net.zennelia.lib.core.bean

/**
 * A customer who bought the analysed goods, with the quantity and amount.
 */
data class GoodsAnalysisCustomerBean(
    val id: Long = 0,
    val name: String? = null,
    val quantity: String? = null,
    val price: String? = null
)
