/*
 * Opens a reservation-history detail or statistics screen for a tapped row and runs reservation
 * searches. The class is open, so subclasses can replace either step.
 */
package net.zennelia.admin.module.search

import android.content.Intent
import android.view.View

import net.zennelia.admin.module.reservation.ReservationHistoryGoodsDetailActivity
import net.zennelia.admin.module.reservation.ReservationHistoryGoodsStatisticsActivity
import net.zennelia.lib.core.bean.ReservationInfo

open class ReservationHistoryISearch : BaseGoodsManageISearch() {

    override fun onReservationClick(v: View, reservationInfo: ReservationInfo) {
        val goodsId = reservationInfo.goodsId
        val intent: Intent
        // A skuId of "0" picks the goods-level detail screen with no sku_id extra. Any other value
        // picks the statistics screen and adds sku_id. Both screens get title, goods_id and the
        // inherited action.
        if ("0"==reservationInfo.skuId) {
            intent = Intent(v.context, ReservationHistoryGoodsDetailActivity::class.java)
        } else {
            intent = Intent(v.context, ReservationHistoryGoodsStatisticsActivity::class.java)
            intent.putExtra("sku_id", reservationInfo.skuId)
        }
        intent.putExtra("title", reservationInfo.itemRef)
        intent.putExtra("goods_id", goodsId)
        intent.action = action
        v.context.startActivity(intent)
    }

    override fun onSearchClick(presenter: SearchPresenter, params: MutableMap<String, String>) {
        super.onSearchClick(presenter, params)
        presenter.reservationSearch(params)
    }
}
