/*
 * Defines the customer-list sort choices: each CustomerFilter pairs a display label, a
 * CustomerSpinnerFilterType and a map of request parameters, plus a flag telling whether a time
 * range goes with it. The companion object holds the fixed presets. Every preset puts a sort
 * column under "order", and all but RECENT_BIRTHDAY also set "isasc" to "0" or "1".
 * isRecentBirthday finds the birthday preset by data-class equality with its shared instance.
 */
package net.zennelia.admin.module.customer.bean

import com.zennelia.multilanguage.manager.LanguageManager
import net.zennelia.admin.R
import net.zennelia.admin.core.ConstantKeyManager
import net.zennelia.lib.core.bean.CustomerSpinnerFilterType

/**
 * As a data class, equality and hashCode cover all four properties, including the params map
 * compared by content. Every property is a var, so changing a preset instance changes it for every
 * user of that instance.
 */
data class CustomerFilter(
        var name: String,
        var type: CustomerSpinnerFilterType,
        var params: Map<String, String>,
        var isShowTimeRange: Boolean = false
) {
    /**
     * Each label is read once, when the companion is first accessed, so a later language change
     * does not update name on these instances.
     */
    companion object {
        /**
         * Every preset builds params with hashMapOf, which gives a mutable HashMap even though the
         * property is typed as a read-only Map.
         */
        val LAST_CREATE = CustomerFilter(
                LanguageManager.getString("Product_newClient"),
                CustomerSpinnerFilterType.LAST_CREATE,
                hashMapOf("order" to "ctime", "isasc" to "0")
        )

        val LAST_UPDATE = CustomerFilter(
                LanguageManager.getString("Product_lastUpdated"),
                CustomerSpinnerFilterType.LAST_UPDATE,
                hashMapOf("order" to "utime", "isasc" to "0")
        )

        val TRADE_MONEY_MOST = CustomerFilter(
                LanguageManager.getString("Product_mostTranAmount"),
                CustomerSpinnerFilterType.TRADE_MONEY_MOST,
                hashMapOf("order" to "transaction_money", "isasc" to "0"),
                true
        )

        val TRADE_TIME_MOST = CustomerFilter(
                LanguageManager.getString("Product_mostTranTime"),
                CustomerSpinnerFilterType.TRADE_TIME_MOST,
                hashMapOf("order" to "transaction_sum", "isasc" to "0"),
                true
        )

        /**
         * This label comes from ConstantKeyManager with an Android resource id, while most presets
         * pass a string key to LanguageManager. HIGHEST_RETURN_PRICE and HIGHEST_RETURN_QUANTITY
         * use the same lookup.
         */
        val TRANSACTION_QUANTITY_MOST = CustomerFilter(
            ConstantKeyManager.getKeyText(R.string.transaction_quantity_max),
            CustomerSpinnerFilterType.TRANSACTION_QUANTITY_MOST,
            hashMapOf("order" to "transaction_quantity", "isasc" to "0"),
            true
        )

        /**
         * BALANCE_MOST has the same params as DEBT_LEAST: "order" is "debt" and "isasc" is "1".
         * The two presets differ only in name and type.
         */
        val BALANCE_MOST = CustomerFilter(
                LanguageManager.getString("Customer_balance_most"),
                CustomerSpinnerFilterType.BALANCE_MOST,
                hashMapOf("order" to "debt", "isasc" to "1")
        )

        val POINT_MOST = CustomerFilter(
                LanguageManager.getString("Client_integralMore"),
                CustomerSpinnerFilterType.POINT_MOST,
                hashMapOf("order" to "point", "isasc" to "0")
        )

        val DEBT_MOST = CustomerFilter(
                LanguageManager.getString("Product_arrearsMost_unstay"),
                CustomerSpinnerFilterType.DEBT_MOST,
                hashMapOf("order" to "debt", "isasc" to "0")
        )

        val DEBT_LEAST = CustomerFilter(
                LanguageManager.getString("Client_arrearsLater_unstay"),
                CustomerSpinnerFilterType.DEBT_LEAST,
                hashMapOf("order" to "debt", "isasc" to "1")
        )

        /**
         * UN_STAY_MOST shares its type and params with UN_CONSUME_DAY_MOST. Only the label
         * differs, and that alone makes the two instances unequal.
         */
        val UN_STAY_MOST = CustomerFilter(
            LanguageManager.getString("Client_most_unstay_time"),
            CustomerSpinnerFilterType.UN_CONSUME_DAY_MOST,
            hashMapOf("order" to "not_purchase_time", "isasc" to "0")
        )

        val UN_CONSUME_DAY_MOST = CustomerFilter(
            LanguageManager.getString("Customer_the_most_unconsumed_days"),
            CustomerSpinnerFilterType.UN_CONSUME_DAY_MOST,
            hashMapOf("order" to "not_purchase_time", "isasc" to "0")
        )

        val PROMOTION_COUPON_MOST = CustomerFilter(
            LanguageManager.getString("client_ist_sort_coupon_most"),
            CustomerSpinnerFilterType.PROMOTION_COUPON_MOST,
            hashMapOf("order" to "promotion_coupon_num", "isasc" to "0")
        )

        /**
         * BALANCE_LEAST sends the same params as DEBT_MOST and DEBT_MOST_DAYS, which are "debt"
         * with "isasc" "0". Only the type and label tell these presets apart.
         */
        val BALANCE_LEAST = CustomerFilter(
            LanguageManager.getString("order_by_balance_ascend"),
            CustomerSpinnerFilterType.BALANCE_LEAST,
            hashMapOf("order" to "debt", "isasc" to "0")
        )

        val DEBT_MOST_DAYS = CustomerFilter(
            LanguageManager.getString("Client_arrearsLater_unpay"),
            CustomerSpinnerFilterType.DEBT_MOST_DAYS,
            hashMapOf("order" to "debt", "isasc" to "0")
        )

        /**
         * This is the only preset without an "isasc" entry, so its params hold a single key.
         */
        val RECENT_BIRTHDAY = CustomerFilter(
            LanguageManager.getString("recent_birthday"),
            CustomerSpinnerFilterType.RECENT_BIRTHDAY,
            hashMapOf("order" to "recent_birthday"),
            true
        )

        val RECHARGE_AMOUNT_MAXIMUM = CustomerFilter(
            LanguageManager.getString("recharge_amount_maximum"),
            CustomerSpinnerFilterType.RECHARGE_AMOUNT_MAXIMUM,
            hashMapOf("order" to "recharge_amount", "isasc" to "0"),
            true
        )

        val RECHARGE_AMOUNT_MINIMUM = CustomerFilter(
            LanguageManager.getString("recharge_amount_minimum"),
            CustomerSpinnerFilterType.RECHARGE_AMOUNT_MINIMUM,
            hashMapOf("order" to "recharge_amount", "isasc" to "1"),
            true
        )

        val HIGHEST_TOTAL_OUTBOUND_QTY = CustomerFilter(
            LanguageManager.getString("highest_total_outbound_qty"),
            CustomerSpinnerFilterType.HIGHEST_TOTAL_OUTBOUND_QTY,
            hashMapOf("order" to "sale_quantity", "isasc" to "0"),
            true
        )
        val HIGHEST_TOTAL_DEFECTIVE_QTY = CustomerFilter(
            LanguageManager.getString("highest_total_defective_qty"),
            CustomerSpinnerFilterType.HIGHEST_TOTAL_DEFECTIVE_QTY,
            hashMapOf("order" to "defective_quantity", "isasc" to "0"),
            true
        )
        /**
         * The false is passed explicitly here but matches the default, so this preset does not
         * show a time range.
         */
        val HIGHEST_DEFECTIVE_INVENTORY_QTY = CustomerFilter(
            LanguageManager.getString("highest_defective_inventory_qty"),
            CustomerSpinnerFilterType.HIGHEST_DEFECTIVE_INVENTORY_QTY,
            hashMapOf("order" to "defective_stock", "isasc" to "0"),
            false
        )
        val HIGHEST_DEFECT_RATE = CustomerFilter(
            LanguageManager.getString("highest_defect_rate"),
            CustomerSpinnerFilterType.HIGHEST_DEFECT_RATE,
            hashMapOf("order" to "defective_rate", "isasc" to "0"),
            true
        )
        val HIGHEST_RETURN_PRICE = CustomerFilter(
            ConstantKeyManager.getKeyText(R.string.max_return_price),
            CustomerSpinnerFilterType.HIGHEST_RETURN_PRICE,
            hashMapOf("order" to "return_price", "isasc" to "0"),
            true
        )
        val HIGHEST_RETURN_QUANTITY = CustomerFilter(
            ConstantKeyManager.getKeyText(R.string.max_return_quantity),
            CustomerSpinnerFilterType.HIGHEST_RETURN_QUANTITY,
            hashMapOf("order" to "return_quantity", "isasc" to "0"),
            true
        )
    }

    /**
     * Uses data-class equality, so it returns true only when all four properties match
     * RECENT_BIRTHDAY. For example, a copy with the same type but an extra params entry, or a copy
     * with a different name, returns false.
     */
    fun isRecentBirthday(): Boolean {
        return this == RECENT_BIRTHDAY
    }
}
