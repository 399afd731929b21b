/*
 * Identifies one order by its id, together with its doc type and requested action.
 */
package net.zennelia.admin.module.flutter.base

data class OrderDetail(
    val id: String,
    val type: DocType,
    val action: DocAction
)
