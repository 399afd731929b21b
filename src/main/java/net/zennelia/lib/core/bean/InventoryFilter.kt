package net.zennelia.lib.core.bean

/**
 * Each flag is the string "1" to show that group or "0" to hide it; by default every group is
 * shown except un_inventory_sku.
 */
data class InventoryFilter(
    /**
     * 存货确认中 [1 数组显示] [0 不显示]
     */
    var inventory_confirm: String = "1",
    /**
     * 盘点后亏损 [1 数组显示] [0 不显示]
     */
    var inventory_losses: String = "1",
    /**
     * 盘点后为0 [1 数组显示] [0 不显示]
     */
    var inventory_num_equal_0: String = "1",
    /**
     * 盘点后<0 [1 数组显示] [0 不显示]
     */
    var inventory_num_less_0: String = "1",
    /**
     * 盘点后>0 [1 数组显示] [0 不显示]
     */
    var inventory_num_over_0: String = "1",
    /**
     * 盘点后盈利 [1 数组显示] [0 不显示]
     */
    var inventory_profit: String = "1",
    /**
     * 存货SKU [1 数组显示] [0 不显示]
     */
    var inventory_sku: String = "1",
    /**
     * 原库存为0 [1 数组显示] [0 不显示]
     */
    var origin_num_equal_0: String = "1",
    /**
     * 原库存<0 [1 数组显示] [0 不显示]
     */
    var origin_num_less_0: String = "1",
    /**
     * 原库存>0 [1 数组显示] [0 不显示]
     */
    var origin_num_over_0: String = "1",
    /**
     * 无存货SKU [1 数组显示] [0 不显示]
     */
    var un_inventory_sku:String = "0"
)
