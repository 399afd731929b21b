/*
 * The single callback that delivers a client's unpaid return orders to the choice screen.
 */
package net.zennelia.admin.module.customer

import net.zennelia.admin.base.IView
import net.zennelia.lib.core.bean.UnPaidOrder

/** The return-order choice screen: receives the client's unpaid return orders. */
interface ReturnOrderChooseView : IView {
    fun customerGetDashborad(list: List<UnPaidOrder>)
}
