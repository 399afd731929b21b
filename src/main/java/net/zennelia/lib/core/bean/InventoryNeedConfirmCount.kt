/*
 * Stocktake orders awaiting confirmation for one warehouse and shop, with every field defaulting
 * to zero.
 */
package net.zennelia.lib.core.bean

import kotlin.jvm.JvmField

class InventoryNeedConfirmCount {
    @JvmField
    var warehouse_id: Long = 0L

    @JvmField
    var shop_id: Long = 0L

    /**
     * 存货确认中的盘点单数量
     */
    @JvmField
    var need_confirm_num = 0
}
