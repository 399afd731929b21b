/*
 * Maps two setting page kinds to integer type codes.
 */
package net.zennelia.admin.module.setting

enum class PageType(val type: Int) {
    PAGE_DEL_ORDERS_FLOW(1),
    PAGE_DATA_ARCHIVING(2)
}
