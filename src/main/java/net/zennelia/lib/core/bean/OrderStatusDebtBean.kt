/*
 * FilterBean subtype with one nullable field; data-class equality compares only that field.
 */
package net.zennelia.lib.core.bean

data class OrderStatusDebtBean(var field: String? = null) : FilterBean()
