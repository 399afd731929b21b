/*
 * getList unwraps data.list from the response and gives an empty list when either is null.
 */
package net.zennelia.lib.core.bean

import kotlin.jvm.JvmField

class InventoryNeedConfirmCountResponse : Response() {
    @JvmField
    var data: InventoryNeedConfirmCountData? = null

    fun getList(): List<InventoryNeedConfirmCount> {
        return this?.data?.list ?: emptyList<InventoryNeedConfirmCount>()
    }
}
