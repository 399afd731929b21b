/*
 * Gives the presale management list its title from a string resource through ConstantKeyManager
 * and inherits all other behaviour from BasePreSellImpl.
 */
package net.zennelia.admin.module.reservation.config

import net.zennelia.admin.R
import net.zennelia.admin.core.ConstantKeyManager

/**
 * "pre.sell.manage": the presale list of the goods management hub.
 */
class PreSellMangeImpl : BasePreSellImpl() {
    override fun getTitle(): String = ConstantKeyManager.getKeyText(R.string.Option_presaleMange)
}
