/*
 * Builds the supplier receipt history on BaseReceiveImpl and overrides two things: the title and
 * the settings handed to the shipping and receiving filter.
 */
package net.zennelia.admin.module.reservation.config

import net.zennelia.admin.R
import net.zennelia.admin.core.ConstantKeyManager

/**
 * "receive.history": what a supplier shipped to the shop, from the supplier's page.
 */
class ReceiveHistoryImpl : BaseReceiveImpl() {
    override fun getTitle(): String = ConstantKeyManager.getKeyText(R.string.Option_SupplierShippedHistory)

    /**
     * This is the same filter as ReceiveManageImpl's: the contains_finish key with purchase-order
     * wording for the completed and not-completed choices.
     */
    override fun getFilterConfig(): ShipReceFilterConfig =
            ShipReceFilterConfig(addressList, true, "contains_finish", R.string.no_completed_purchase_orders, R.string.completed_purchase_orders)
}
