/*
 * Configuration for the pre-buy management list; only the title differs, and it is resolved on
 * each call through ConstantKeyManager.
 */
package net.zennelia.admin.module.reservation.config

import net.zennelia.admin.R
import net.zennelia.admin.core.ConstantKeyManager

/**
 * "pre.buy.manage": the pre-buy list of the goods management hub.
 */
class PreBuyManageImpl : BasePreBuyImpl() {
    override fun getTitle(): String = ConstantKeyManager.getKeyText(R.string.Option_bookMange)
}
