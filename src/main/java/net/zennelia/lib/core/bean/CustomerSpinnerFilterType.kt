/*
 * Lists the sort orders for customer lists, each tied to an integer code in type; the codes run
 * from 0 to 21 with no gaps.
 */
package net.zennelia.lib.core.bean

/**
 * CustomerSpinnerFilterType
 *
 * 排序枚举
 *
 */
enum class CustomerSpinnerFilterType(val type: Int) {
    /**
     * Codes follow declaration order, so ordinal equals type here; adding an entry mid-list would
     * break that match.
     */
    LAST_CREATE(0),

    LAST_UPDATE(1),

    TRADE_MONEY_MOST(2),

    TRADE_TIME_MOST(3),

    BALANCE_MOST(4),

    POINT_MOST(5),

    DEBT_MOST(6),

    DEBT_LEAST(7),

    UN_CONSUME_DAY_MOST(8),

    PROMOTION_COUPON_MOST(9),

    /**
     * Least-first sorts get their own codes rather than a flag on the matching most-first entry.
     */
    BALANCE_LEAST(10),

    DEBT_MOST_DAYS(11),

    RECENT_BIRTHDAY(12),

    /**
     * 按充值金额：最多
     */
    RECHARGE_AMOUNT_MAXIMUM(13),

    /**
     * 按充值金额：最少
     */
    RECHARGE_AMOUNT_MINIMUM(14),

    /**
     * 按照进销存：出库数量：最多
     */
    HIGHEST_TOTAL_OUTBOUND_QTY(15),

    /**
     * 按照进销存：累计次品数量：最高
     */
    HIGHEST_TOTAL_DEFECTIVE_QTY(16),

    /**
     * 按照进销存：次品库存量：最高
     */
    HIGHEST_DEFECTIVE_INVENTORY_QTY(17),

    /**
     * 按照进销存：次品率：最高
     */
    HIGHEST_DEFECT_RATE(18),

    /**
     * 按照进销存：累计退货金额：最高
     */
    HIGHEST_RETURN_PRICE(19),

    /**
     * 按照进销存：退货数量：最高
     */
    HIGHEST_RETURN_QUANTITY(20),

    /**
    按照进销存：按交易数量
     */
    TRANSACTION_QUANTITY_MOST(21)
}
