/*
 * Configuration for the pre-buy history list; it differs from its base only in the title it
 * resolves.
 */
package net.zennelia.admin.module.reservation.config

import net.zennelia.admin.R
import net.zennelia.admin.core.ConstantKeyManager

/**
 * "pre.buy.history": a supplier's pre-buy history.
 */
class PreBuyHistoryImpl : BasePreBuyImpl() {
    override fun getTitle(): String = ConstantKeyManager.getKeyText(R.string.Option_bookHistory)
}
