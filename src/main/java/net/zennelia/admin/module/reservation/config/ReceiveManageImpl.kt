/*
 * Sets up the branch receiving list on BaseReceiveImpl and overrides only the title and the filter
 * configuration.
 */
package net.zennelia.admin.module.reservation.config

import net.zennelia.admin.R
import net.zennelia.admin.core.ConstantKeyManager

/**
 * "part.receiving.manage": the branch receiving list started from the goods management hub.
 */
class ReceiveManageImpl : BaseReceiveImpl() {
    override fun getTitle(): String = ConstantKeyManager.getKeyText(R.string.receive_manage)

    /**
     * The filter is identical to ReceiveHistoryImpl's, so both receiving screens label
     * contains_finish with purchase-order wording; ShippingManageImpl uses sold-note wording
     * instead.
     */
    override fun getFilterConfig(): ShipReceFilterConfig =
            ShipReceFilterConfig(addressList, true, "contains_finish", R.string.no_completed_purchase_orders, R.string.completed_purchase_orders)
}
