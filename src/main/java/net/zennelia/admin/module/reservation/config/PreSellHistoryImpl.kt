/*
 * Supplies only the screen title, read through ConstantKeyManager from a string resource;
 * BasePreSellImpl provides everything else.
 */
package net.zennelia.admin.module.reservation.config

import net.zennelia.admin.R
import net.zennelia.admin.core.ConstantKeyManager

/**
 * "pre.sell.history": a client's presale history.
 */
class PreSellHistoryImpl : BasePreSellImpl() {
    override fun getTitle(): String = ConstantKeyManager.getKeyText(R.string.Option_presaleHistory)
}
