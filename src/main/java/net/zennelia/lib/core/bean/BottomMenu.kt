/*
 * Pairs a bottom-menu code with optional routing config and title; the companion holds string
 * constants for code values.
 */
package net.zennelia.lib.core.bean

data class BottomMenu(
    var code: String,
    var config: BottomMenuConfig? = null,
    var title: String? = null
) {
    companion object {
        const val FINANCE = "finance"
        const val CLIENT = "client"
        const val GOODS = "goods"
        const val REPORT = "report"
        const val MARKETING = "marketing"
        const val MORE = "more"
    }
}
