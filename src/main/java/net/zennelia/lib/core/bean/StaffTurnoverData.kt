/*
 * Every field has a default, so a missing total yields an empty Total whose six totals are null
 * strings, not zero.
 */
package net.zennelia.lib.core.bean

/**
 * A staff member's performance since commission_time (seconds; 0 means all time).
 */
data class StaffTurnoverData(
    val commission_time: Long = 0L,
    val total: Total = Total()
) {
    data class Total(
        val day_total: String? = null,
        val doc_total: String? = null,
        val goods_total: String? = null,
        val order_total: String? = null,
        val income_total: String? = null,
        val expenditure_total: String? = null
    )
}
