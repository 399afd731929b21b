/*
 * Maps an action string to the IGoodsManage implementation for that screen, building a new
 * instance on each call; any unmatched action falls back to ReservationManageImpl.
 */
package net.zennelia.admin.module.reservation.config

class GoodsManageFactory {
    companion object {
        /**
         * Lets Java callers write GoodsManageFactory.create without going through Companion.
         */
        @JvmStatic
        fun create(action: String): IGoodsManage {
            return when (action) {
                "shipping.history" -> ShippingHistoryImpl()
                "pre.buy.history" -> PreBuyHistoryImpl()
                "pre.sell.manage" -> PreSellMangeImpl()
                "part.shipping.manage" -> ShippingManageImpl()
                "pre.sell.history" -> PreSellHistoryImpl()
                "receive.history" -> ReceiveHistoryImpl()
                "pre.buy.manage" -> PreBuyManageImpl()
                "part.receiving.manage" -> ReceiveManageImpl()
                else -> ReservationManageImpl()
            }
        }
    }
}
