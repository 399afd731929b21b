/*
 * Requests one product's shipping or receiving detail and shows it through
 * ReservationGoodsDetailView, the same view interface as the reservation detail. Handling of the
 * reply is delegated to GetShippingGoodsDetailCallback, which receives both this presenter and the
 * view.
 */
package net.zennelia.admin.module.reservation.presenter

import net.zennelia.admin.base.BasePresenter
import net.zennelia.admin.core.Zennelia
import net.zennelia.admin.util.rxUtil.RxUtils

/**
 * One product of the branch shipping and receiving lists (analysis.getShippingGoodsDetail); the
 * client_type in the params tells shipping (1) from receiving (2).
 */
class ShippingGoodsDetailPresenter : BasePresenter<ReservationGoodsDetailPresenter.ReservationGoodsDetailView>() {

    fun getShippingGoodsDetail(params: Map<String, String>) {
        // Nothing is requested unless a view is attached; that view is the one handed to the
        // callback.
        val v = view ?: return
        Zennelia.getInstance().analysis().getShippingGoodsDetail(params)
                .compose(RxUtils.applySchedulers())
                .subscribe(GetShippingGoodsDetailCallback(this, v))
    }
}
