/*
 * deleteAllOrderPayment() sends one request with an empty parameter set. The result is left to
 * DeleteAllOrderPaymentCallback, given this presenter and its view; DelOrdersFlowView declares no
 * callbacks of its own.
 */
package net.zennelia.admin.module.setting.presenter

import net.zennelia.admin.base.BasePresenter
import net.zennelia.admin.base.IView
import net.zennelia.admin.core.ParamsBuilder
import net.zennelia.admin.core.Zennelia
import net.zennelia.admin.util.rxUtil.RxUtils

/**
 * Presenter of DelOrdersFlowFragment: clears every order and payment of the shop.
 */
class DelOrdersFlowPresenter : BasePresenter<DelOrdersFlowPresenter.DelOrdersFlowView>() {

    fun deleteAllOrderPayment() {
        Zennelia.getInstance().user().deleteAllOrderPayment(ParamsBuilder().build())
            .compose(RxUtils.applySchedulers())
            .subscribe(DeleteAllOrderPaymentCallback(this, view))
    }

    interface DelOrdersFlowView : IView
}
