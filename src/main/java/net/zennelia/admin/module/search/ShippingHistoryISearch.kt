/*
 * Handles taps on shipping-history results. A row whose skuId is "0" opens the goods detail
 * screen, and any other row jumps to order statistics through FlutterJumpHelper. Before either,
 * the shared params map is posted as a sticky RxBus event for the next screen. Searches use the
 * presenter's shipping search with client_type "1", where the receive-history variant sends "2".
 */
package net.zennelia.admin.module.search

import android.content.Intent
import android.view.View

import net.selderix.mcxd.ui.module.flutter.helper.FlutterJumpHelper
import net.zennelia.admin.R
import net.zennelia.admin.core.ConstantKeyManager
import net.zennelia.admin.module.reservation.ReservationHistoryGoodsDetailActivity
import net.zennelia.admin.module.reservation.ReservationManagerCorrelationOrderActivity
import net.zennelia.admin.util.rxBus.BaseEventSticky
import net.zennelia.admin.util.rxBus.Event
import net.zennelia.admin.util.rxBus.RxBus
import net.zennelia.lib.core.bean.ReservationInfo

class ShippingHistoryISearch : BaseGoodsManageISearch() {

    override fun onReservationClick(v: View, reservationInfo: ReservationInfo) {
        val goodsId = reservationInfo.goodsId
        if ("0"==reservationInfo.skuId) {
            val intent = Intent(v.context, ReservationHistoryGoodsDetailActivity::class.java)
            intent.putExtra("title", reservationInfo.itemRef)
            intent.putExtra("goods_id", goodsId)
            params?.let {
                // This removes sku_id from the shared map itself, not from a copy, so the change
                // persists for later readers of params.
                it.remove("sku_id")
                RxBus.getDefault().postSticky(BaseEventSticky(Event.EVENT_RESERVATION_FILTER_PARAMS, it))
            }
            intent.action = action
            v.context.startActivity(intent)
        } else {
            val intent = Intent(v.context, ReservationManagerCorrelationOrderActivity::class.java)
            intent.putExtra("sku_id", reservationInfo.skuId)
            params?.let {
                // Overwrites sku_id in the shared map with this row's value before posting it.
                it["sku_id"] = reservationInfo.skuId
                RxBus.getDefault().postSticky(BaseEventSticky(Event.EVENT_RESERVATION_FILTER_PARAMS, it));
            }
            val rightKeyText = ConstantKeyManager.getKeyText(R.string.Option_chose_allShop)
            val leftKeyText = ConstantKeyManager.getKeyText(R.string.All)
            // With key texts A and B and itemRef X, this gives "A.X.B".
            val orderStatisticsTitle = "${rightKeyText}.${reservationInfo.itemRef}.${leftKeyText}"
            intent.putExtra("title", orderStatisticsTitle)
            params?.let {
                // Skipped entirely when params is null.
                FlutterJumpHelper.jumpOrderStatistics(v.context, action, orderStatisticsTitle, it)
            }

        }
    }


    override fun onSearchClick(presenter: SearchPresenter, params: MutableMap<String, String>) {
        super.onSearchClick(presenter, params)
        params["client_type"] = "1"
        presenter.shippingSearch(params)
    }

}
