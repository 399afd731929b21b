/*
 * Response subtype adding a FlowStaffBelongBean list that starts empty, not null.
 */
package net.zennelia.lib.core.bean

class PortResponse : Response() {
    var list: List<FlowStaffBelongBean> = ArrayList()
}
