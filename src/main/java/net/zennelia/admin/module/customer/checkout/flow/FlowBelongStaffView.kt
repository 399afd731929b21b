/*
 * Lets a presenter hand the view the fetched list of staff rows to display.
 */
package net.zennelia.admin.module.customer.checkout.flow

import net.zennelia.admin.base.IView
import net.zennelia.lib.core.bean.FlowStaffBelongBean

/** The staff a payment can be credited to. */
interface FlowBelongStaffView : IView {
    fun onGetPortSuccess(list: List<FlowStaffBelongBean>)
}
