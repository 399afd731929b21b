/*
 * Configures the branch shipping list on BaseShippingImpl with its own title and filter, and
 * otherwise inherits everything.
 */
package net.zennelia.admin.module.reservation.config

import net.zennelia.admin.R
import net.zennelia.admin.core.ConstantKeyManager

/**
 * "part.shipping.manage": the branch shipping list started from the goods management hub.
 */
class ShippingManageImpl : BaseShippingImpl() {
    override fun getTitle(): String = ConstantKeyManager.getKeyText(R.string.Option_devlivery_devliveryManage)

    /**
     * This uses the same contains_finish key as the receiving configurations, but it labels the
     * two choices with sold-note strings instead of purchase-order ones.
     */
    override fun getFilterConfig(): ShipReceFilterConfig =
            ShipReceFilterConfig(addressList, true, "contains_finish", R.string.no_completed_sold_note, R.string.completed_sold_note)
}
