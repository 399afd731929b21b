/*
 * Integer codes that DelOrdersFlowFragment reads from its "type" argument to pick a page variant.
 */
package net.zennelia.admin.module.setting.fragment

enum class DelOrderFlowType(val type: Int) {
    DEL_ORDER_FLOW(0),
    DATA_ARCHIVING(1),
    DATA_ARCHIVING_DETAIL(2),
    DATA_ARCHIVING_FINISH(3)

}
