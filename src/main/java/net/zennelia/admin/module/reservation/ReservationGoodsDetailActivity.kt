/*
 * Detail screen that reuses BaseManageGoodsDetailActivity and supplies only how its data is
 * fetched.
 */
package net.zennelia.admin.module.reservation

import net.zennelia.admin.module.reservation.presenter.ReservationGoodsDetailPresenter

/**
 * Goods detail of the pre-sale ("pre.sell.manage") and pre-order ("pre.buy.manage") lists, opened
 * from ReservationManageFragment and the reservation search.
 */
class ReservationGoodsDetailActivity : BaseManageGoodsDetailActivity<ReservationGoodsDetailPresenter>() {

    /**
     * Sends the contents of the base class's paramsBuilder, as they stand, to the reservation
     * detail request.
     */
    override fun loadData() {
        mPresenter.getReservationGoodsDetail(paramsBuilder.build())
    }
}
