/*
 * Lets a staff list adapter pass the tapped row's bean back to its owner.
 */
package net.zennelia.admin.module.customer.checkout.flow

import net.zennelia.lib.core.bean.FlowStaffBelongBean

/** A staff row was tapped. */
interface OnFlowStaffBelongAdapterListener {
    fun onItemClick(flowStaffBelongBean: FlowStaffBelongBean)
}
