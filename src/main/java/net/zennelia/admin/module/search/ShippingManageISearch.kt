/*
 * Opens the shipping goods detail screen for a tapped row and runs the latest-shipping search.
 * pendingParams takes a snapshot of the filters when a search is sent. It becomes params only once
 * searchResult runs, so a click posts the filters behind the results on screen, not those of a
 * query still in flight.
 */
package net.zennelia.admin.module.search

import android.content.Intent
import android.view.View

import java.util.HashMap

import net.zennelia.admin.module.drawer.data.SceneProtocol
import net.zennelia.admin.module.reservation.ShippingGoodsDetailActivity
import net.zennelia.admin.util.rxBus.BaseEventSticky
import net.zennelia.admin.util.rxBus.Event
import net.zennelia.admin.util.rxBus.RxBus
import net.zennelia.lib.core.bean.ISearch
import net.zennelia.lib.core.bean.ReservationInfo
import net.zennelia.lib.core.bean.Response

class ShippingManageISearch() : BaseGoodsManageISearch() {

    private var pendingParams: Map<String, String>? = null
    override fun onReservationClick(v: View, reservationInfo: ReservationInfo) {
        val goodsId = reservationInfo.goodsId
        val intent: Intent

        intent = Intent(v.context, ShippingGoodsDetailActivity::class.java)

        intent.putExtra("title", reservationInfo.itemRef)
        params?.let {
            // Copies params so the extra keys go into the posted event without changing the shared
            // map.
            val map = HashMap<String, String>(it)
            map["goods_id"] = goodsId.toString()
            map["client_type"]="1"
            map["bi_key"]= SceneProtocol.PRODUCT_LIST_DELIVERY.biKey
            RxBus.getDefault().postSticky(BaseEventSticky(Event.EVENT_RESERVATION_FILTER_PARAMS, map))
        }
        intent.putExtra("goods_id", goodsId)
        intent.action = action
        v.context.startActivity(intent)
    }


    override fun onSearchClick(presenter: SearchPresenter, params: MutableMap<String, String>) {
        super.onSearchClick(presenter, params)
        params["client_type"] = "1";
        // The copy is taken after client_type is set, so the snapshot holds the exact map that was
        // sent.
        pendingParams = HashMap(params)
        presenter.shippingSearchLatest(params)
    }

    override fun searchResult(response: Response, data: MutableList<ISearch>, adapter: SearchAdapter) {
        super.searchResult(response, data, adapter)
        // If no search has been sent, pendingParams is null, so params becomes null and clicks
        // post no filters.
        params = pendingParams?.let { HashMap(it) }
    }




}
