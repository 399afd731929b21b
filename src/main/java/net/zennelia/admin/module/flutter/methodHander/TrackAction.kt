/*
 * Holds tracking action keys; the pop templates contain a %s slot that getActionByActivityId fills
 * with an activity id.
 */
package net.zennelia.admin.module.flutter.methodHander

class TrackAction {
    companion object {
        const val POP_CLOSE: String = "action.pop.%s.close" //活动id.关闭
        const val POP_NO_REMIND: String = "action.pop.%s.noRemind" //活动id.不再提醒
        const val POP_SHOW: String = "action.pop.%s.show" //活动id.活动展示
        const val POP_VIEW_DETAIL: String = "action.pop.%s.viewDetail" //活动id.查看详情
        const val SHOP_CART_VIEW_IN_OUT_MONEY: String = "acton.shoppingcart.view_inout_money" //查看加购减购金额
        const val CASH_GET_QRCODE_BY_SCANNER: String = "action.cash.get_qrcode_by_scanner" //调用扫码枪扫码


        /**
         * Example: getActionByActivityId("42", POP_SHOW) gives "action.pop.42.show"; a template
         * with no %s comes back unchanged because String.format ignores extra arguments.
         */
        @JvmStatic
        fun getActionByActivityId(id: String, action: String): String = String.format(action, id)
    }
}
