/*
 * Coupon counts stored as strings: quantity and total_quantity, both required.
 */
package net.zennelia.lib.core.bean

data class Coupon(var quantity: String, var total_quantity: String)
