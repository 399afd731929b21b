/*
 * Exposes four business switches by reading named keys from the shared attribute configuration
 * array, one key per property.
 */
package net.zennelia.admin.config.impl

import com.solriro.common.gmbase.bean.AttributeConfigArray

import net.selderix.mcxd.gmbase.DataCenterManager
import net.zennelia.admin.config.inter.ConfigInter

class ConfigDataCenter internal constructor() : ConfigInter {
    /**
     * Fetched once at construction and kept; each getter queries it again on every read, so the
     * same reference serves all four switches.
     */
    private val attributeConfigArray: AttributeConfigArray = DataCenterManager.getAttributeConfigArray()

    override val isClientShippingHistoryShowReturn: Boolean
        get() = attributeConfigArray.getSwitchByKey("client_shipping_history_show_return")

    override val isOrderListNumShowX1: Boolean
        get() = attributeConfigArray.getSwitchByKey("allow_show_quantity_x1_doc_list")

    override val isReturnedItemsDeduction: Boolean
        get() = attributeConfigArray.getSwitchByKey("returned_items_deduction")

    override val isUpdatePaymentCTimeIfDocCTimeChange: Boolean
        get() = attributeConfigArray.getSwitchByKey("update_payment_ctime_if_doc_ctime_change")
}
