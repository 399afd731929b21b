package net.zennelia.lib.core.bean

/**
 * A custom-condition entry of the goods filter. type is the condition key sent to the server
 * ("zero_price_in", "with_img", "stock_warn" or a sale-category name).
 */
class CustomCatBean @JvmOverloads constructor(var type: String? = null) : FilterBean()
