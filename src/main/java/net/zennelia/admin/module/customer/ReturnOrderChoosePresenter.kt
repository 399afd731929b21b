/*
 * Fetches the customer's unpaid orders and passes the list back to the view.
 */
package net.zennelia.admin.module.customer

import net.zennelia.admin.base.BasePresenter
import net.zennelia.admin.base.callback.OnProgressRequestCallback
import net.zennelia.admin.core.Zennelia
import net.zennelia.admin.core.ParamsBuilder
import net.zennelia.admin.util.rxUtil.RxUtils
import net.zennelia.lib.core.bean.TListResponse
import net.zennelia.lib.core.bean.UnPaidOrder

// 退货单换订单
class ReturnOrderChoosePresenter : BasePresenter<ReturnOrderChooseView>() {

    fun getDashboard(customerId: Long) {
        // The customer id is sent as a string, with order_type set to return_order.
        val params = ParamsBuilder().put("client_id", customerId.toString()).put("order_type", "return_order")
        Zennelia.getInstance().order().unPaidOrder(params.build())
            .compose(RxUtils.applySchedulers())
            .subscribe(object : OnProgressRequestCallback<TListResponse<UnPaidOrder>>(view!!) {
                override fun onResponse(response: TListResponse<UnPaidOrder>) {
                    this@ReturnOrderChoosePresenter.view.customerGetDashborad(response.list)
                }
            })
    }
}
