/*
 * Loads its detail by passing the built paramsBuilder map to the presenter's
 * getShippingGoodsDetail, the same call the receive detail screen uses.
 */
package net.zennelia.admin.module.reservation

import net.zennelia.admin.module.reservation.presenter.ShippingGoodsDetailPresenter

class ShippingGoodsDetailActivity : BaseManageGoodsDetailActivity<ShippingGoodsDetailPresenter>() {
    override fun loadData() {
        mPresenter.getShippingGoodsDetail(paramsBuilder.build())
    }

}
