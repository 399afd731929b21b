/*
 * Detail screen that loads its data by passing its paramsBuilder's built map to the presenter's
 * getShippingGoodsDetail.
 */
package net.zennelia.admin.module.reservation

import net.zennelia.admin.module.reservation.presenter.ShippingGoodsDetailPresenter

class ReceiveGoodsDetailActivity : BaseManageGoodsDetailActivity<ShippingGoodsDetailPresenter>() {
    override fun loadData() {
        mPresenter.getShippingGoodsDetail(paramsBuilder.build())
    }
}
