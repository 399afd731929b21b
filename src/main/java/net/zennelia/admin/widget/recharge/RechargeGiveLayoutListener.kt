/*
 * Callbacks for the money check, a confirmed gift amount, and coupon clicks.
 */
package net.zennelia.admin.widget.recharge

interface RechargeGiveLayoutListener {
    fun onGiveMoneyChecked(isChecked: Boolean)
    fun onGiveMoneySet()
    fun onCouponClick()
}
