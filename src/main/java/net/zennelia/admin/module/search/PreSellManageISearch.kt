/*
 * Handles pre-sale search: each search gets client_type 1 and goes to the reservation search. A
 * tapped row posts a minimal filter as a sticky event and opens the reservation detail with this
 * mode's action.
 */
package net.zennelia.admin.module.search

import android.content.Intent
import android.view.View
import net.zennelia.admin.core.ParamsBuilder
import net.zennelia.admin.module.main.MainHelper
import net.zennelia.admin.module.reservation.ReservationGoodsDetailActivity
import net.zennelia.admin.util.rxBus.BaseEventSticky
import net.zennelia.admin.util.rxBus.Event
import net.zennelia.admin.util.rxBus.RxBus
import net.zennelia.lib.core.bean.ReservationInfo

/**
 * Search of the pre-sale goods list (action "pre.sell.manage", client_type 1); a row opens the same
 * detail as ReservationManageFragment does.
 */
class PreSellManageISearch : BaseGoodsManageISearch() {

    override fun onReservationClick(v: View, reservationInfo: ReservationInfo) {
        val paramsBuilder = ParamsBuilder()
        // Only goods_id, client_type and contains_finish are posted, not the full screen params.
        paramsBuilder.put("goods_id", reservationInfo.goodsId)
        paramsBuilder.put("client_type", 1)
        // This falls back to an empty map when no params were given, so the contains_finish value
        // then comes from MainHelper's handling of an empty filter.
        paramsBuilder.put("contains_finish", MainHelper.getContainsFinishValue(params ?: HashMap()))
        // The event is posted sticky so the detail screen finds it even though it subscribes after
        // this method starts it.
        RxBus.getDefault().postSticky(BaseEventSticky(Event.EVENT_RESERVATION_FILTER_PARAMS, paramsBuilder.build()))
        val intent = Intent(v.context, ReservationGoodsDetailActivity::class.java)
        intent.action = action
        v.context.startActivity(intent)
    }

    override fun onSearchClick(presenter: SearchPresenter, params: MutableMap<String, String>) {
        super.onSearchClick(presenter, params)
        // client_type 1 is written after the base mode has run, so it always wins over any earlier
        // value in the map.
        params["client_type"] = "1"
        presenter.reservationSearch(params)
    }
}
