/*
 * Sends one goods-detail request with the caller's params, runs it on the schedulers from RxUtils
 * and hands the whole response to the attached view. ShippingGoodsDetailPresenter reuses the view
 * interface declared here, so one screen can show either detail.
 */
package net.zennelia.admin.module.reservation.presenter

import net.zennelia.admin.base.BasePresenter
import net.zennelia.admin.base.IView
import net.zennelia.admin.base.callback.OnProgressRequestCallback
import net.zennelia.admin.core.Zennelia
import net.zennelia.admin.util.rxUtil.RxUtils
import net.zennelia.lib.core.bean.ReservationGoodsDetailResponse

/**
 * One product of the pre-sale / pre-order lists: its goods, per-shop sizes and per-customer
 * reservations (analysis.getReserveGoodsDetail).
 */
class ReservationGoodsDetailPresenter : BasePresenter<ReservationGoodsDetailPresenter.ReservationGoodsDetailView>() {

    fun getReservationGoodsDetail(params: Map<String, String>) {
        // With no view attached, no request is sent; the captured view is the one given to the
        // progress callback.
        val v = view ?: return
        Zennelia.getInstance().analysis().getReserveGoodsDetail(params)
                .compose(RxUtils.applySchedulers())
                .subscribe(object : OnProgressRequestCallback<ReservationGoodsDetailResponse>(v) {
                    override fun onResponse(response: ReservationGoodsDetailResponse) {
                        // This reads view again instead of using v, so a view that was detached
                        // while the request ran is skipped rather than updated.
                        view?.setupData(response)
                    }
                })
    }

    interface ReservationGoodsDetailView : IView {
        fun setupData(response: ReservationGoodsDetailResponse)
    }
}
