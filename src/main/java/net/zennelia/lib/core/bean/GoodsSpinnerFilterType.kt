/*
 * Lists 27 goods ordering or filter options, each paired with a fixed integer code held in type.
 */
package net.zennelia.lib.core.bean

/**
 * Each code equals the constant's declaration position, from 0 for LAST_CREATE to 26 for
 * EARLIEST_CREATE, so inserting a constant mid-list would separate ordinal from type.
 */
enum class GoodsSpinnerFilterType(val type: Int) {
    LAST_CREATE(0),
    LAST_UPDATE(1),
    ITEM_A_Z(2),
    ITEM_Z_A(3),
    BEST_NUMBER_SALE(4),
    BEST_TOTAL_SALE(5),
    PURCHASE_SALE_STOCK_SALE(6),
    PURCHASE_SALE_STOCK_PURCHASE(7),
    WORST_SELLING(8),
    INSTORE_STOCK_MOST(9),
    INSTORE_STOCK_LEAST(10),
    SALEABLE_MOST(11),
    SALEABLE_LEAST(12),
    SOLD_STOCK_MAX(13),
    ONWAY_STOCK_MAX(14),
    PRESALE_MOST(15),
    PREBUY_MOST(16),
    STOCK_MOST(17),
    STOCK_LEAST(18),
    RETURN_MOST(19),
    CHOOSE_ANY_CUSTOM(20),
    TIME_WARN(21),
    STOCK_WARN_ITEM_ASC(22),
    STOCK_WARN_ITEM_DESC(23),
    STOCK_WARN_TIME_ASC(24),
    STOCK_WARN_TIME_DESC(25),
    EARLIEST_CREATE(26)
}
