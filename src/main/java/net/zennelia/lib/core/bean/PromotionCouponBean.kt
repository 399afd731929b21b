package net.zennelia.lib.core.bean

/**
 * A promotion coupon used on, or given with, an order.
 */
class PromotionCouponBean(val id: Long = 0, val name: String? = null)
