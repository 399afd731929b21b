/*
 * Request callback for a goods-detail response that hands the result to the presenter's view. The
 * view passed to the constructor must be non-null, because `view!!` throws before the progress
 * callback is created.
 */
package net.zennelia.admin.module.reservation.presenter

import net.zennelia.admin.base.callback.OnProgressRequestCallback
import net.zennelia.lib.core.bean.ReservationGoodsDetailResponse

class GetShippingGoodsDetailCallback(private val presenter: ShippingGoodsDetailPresenter,
                                     view: ReservationGoodsDetailPresenter.ReservationGoodsDetailView?)
    : OnProgressRequestCallback<ReservationGoodsDetailResponse>(view!!) {

    override fun onResponse(response: ReservationGoodsDetailResponse) {
        presenter.view.setupData(response)
    }
}
