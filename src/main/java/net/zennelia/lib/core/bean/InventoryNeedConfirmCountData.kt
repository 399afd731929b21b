/*
 * Wraps the list of confirmation counts, which stays null until filled.
 */
package net.zennelia.lib.core.bean

import kotlin.jvm.JvmField

class InventoryNeedConfirmCountData {
    @JvmField
    var list: List<InventoryNeedConfirmCount>? = null
}
