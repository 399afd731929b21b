/*
 * Handles taps on receive-history results. A row whose skuId is "0" opens the goods detail screen,
 * and any other row jumps to order statistics through FlutterJumpHelper. Each branch first posts
 * the shared params map as a sticky RxBus event so the next screen can read the filters. Searches
 * go through the presenter's shipping search with client_type "2".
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

class ReceiveHistoryISearch : BaseGoodsManageISearch() {
    override fun onReservationClick(v: View, reservationInfo: ReservationInfo) {
        val goodsId = reservationInfo.goodsId
        // With the literal on the left, the comparison is null-safe: a null skuId takes the else
        // branch.
        if ("0"==reservationInfo.skuId) {
            val intent = Intent(v.context, ReservationHistoryGoodsDetailActivity::class.java)
            intent.putExtra("title", reservationInfo.itemRef)
            intent.putExtra("goods_id", goodsId)
            params?.let {
                // The shared params map is changed in place, so the removed sku_id stays gone for
                // later clicks and searches that read params.
                it.remove("sku_id")
                RxBus.getDefault().postSticky(BaseEventSticky(Event.EVENT_RESERVATION_FILTER_PARAMS, it))
            }
            intent.action = action
            v.context.startActivity(intent)
        } else {
            val intent = Intent(v.context, ReservationManagerCorrelationOrderActivity::class.java)
            intent.putExtra("sku_id", reservationInfo.skuId)
            params?.let {
                it["sku_id"] = reservationInfo.skuId
                RxBus.getDefault().postSticky(BaseEventSticky(Event.EVENT_RESERVATION_FILTER_PARAMS, it))
            }

            val rightKeyText = ConstantKeyManager.getKeyText(R.string.Option_chose_allShop)
            val leftKeyText = ConstantKeyManager.getKeyText(R.string.All)
            // With key texts A and B and itemRef X, the title is "A.X.B".
            val orderStatisticsTitle = "${rightKeyText}.${reservationInfo.itemRef}.${leftKeyText}"

            intent.putExtra("title", orderStatisticsTitle)

            params?.let {
                // Navigation in this branch happens only through this Flutter jump, and only when
                // params is non-null.
                FlutterJumpHelper.jumpOrderStatistics(v.context, action, orderStatisticsTitle, it)
            }

        }
    }

    override fun onSearchClick(presenter: SearchPresenter, params: MutableMap<String, String>) {
        super.onSearchClick(presenter, params)
        // This is set after the base call, so "2" overrides any client_type the base step put in
        // the map.
        params["client_type"] = "2"
        presenter.shippingSearch(params)

    }
}
