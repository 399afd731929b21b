/*
 * The callbacks of the bill choice that follows a return: first the unpaid orders to pick from,
 * then notice that the refund went through.
 */
package net.zennelia.admin.module.customer

import net.zennelia.admin.base.IView
import net.zennelia.lib.core.bean.UnPaidOrder

/** The bill choice after a return: receives the unpaid orders, then the refund's success. */
interface ReturnChooseBillView : IView {
    fun customerGetDashborad(list: List<UnPaidOrder>)

    fun refundSuccess()
}
