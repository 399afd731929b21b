/*
 * A search sends client_type 2 to the latest shipping search and keeps a copy of what was sent.
 * Only when a reply arrives does that copy become params, so the filter posted by a later row tap
 * matches the results on screen. A tap copies params, adds the goods id, client_type and the
 * product-list-receipt bi_key, posts them sticky and opens ReceiveGoodsDetailActivity.
 */
package net.zennelia.admin.module.search

import android.content.Intent
import android.view.View
import java.util.HashMap
import net.zennelia.admin.module.drawer.data.SceneProtocol
import net.zennelia.admin.module.reservation.ReceiveGoodsDetailActivity
import net.zennelia.admin.util.rxBus.BaseEventSticky
import net.zennelia.admin.util.rxBus.Event
import net.zennelia.admin.util.rxBus.RxBus
import net.zennelia.lib.core.bean.ISearch
import net.zennelia.lib.core.bean.ReservationInfo
import net.zennelia.lib.core.bean.Response

/**
 * Search of goods waiting to be received (client_type 2), the receiving twin of
 * ShippingManageISearch.
 */
class ReceiveManageISearch : BaseGoodsManageISearch() {

    /**
     * This holds the last search sent but not yet answered; it is promoted to params in
     * searchResult.
     */
    private var pendingParams: Map<String, String>? = null

    override fun onReservationClick(v: View, reservationInfo: ReservationInfo) {
        val goodsId = reservationInfo.goodsId
        val intent = Intent(v.context, ReceiveGoodsDetailActivity::class.java)
        intent.putExtra("title", reservationInfo.itemRef)
        // If params is null, no filter event is posted, although the detail activity still opens
        // with the title and goods_id extras.
        params?.let {
            // This copies params so that the row's goods_id and client_type do not leak into the
            // params of later searches.
            val map = HashMap<String, String>(it)
            map["goods_id"] = goodsId.toString()
            map["client_type"] = "2"
            map["bi_key"] = SceneProtocol.PRODUCT_LIST_RECEIPT.biKey
            RxBus.getDefault().postSticky(BaseEventSticky(Event.EVENT_RESERVATION_FILTER_PARAMS, map))
        }
        intent.putExtra("goods_id", goodsId)
        intent.action = action
        v.context.startActivity(intent)
    }

    override fun onSearchClick(presenter: SearchPresenter, params: MutableMap<String, String>) {
        super.onSearchClick(presenter, params)
        params["client_type"] = "2"
        // This is a snapshot taken now: a later change to the map the caller passed does not alter
        // what is promoted on reply.
        pendingParams = HashMap(params)
        presenter.shippingSearchLatest(params)
    }

    override fun searchResult(response: Response, data: MutableList<ISearch>, adapter: SearchAdapter) {
        super.searchResult(response, data, adapter)
        // A search that never receives a reply leaves params on the previous filter. Each reply
        // installs a new copy, so later edits to params do not reach pendingParams.
        params = pendingParams?.let { HashMap(it) }
    }
}
