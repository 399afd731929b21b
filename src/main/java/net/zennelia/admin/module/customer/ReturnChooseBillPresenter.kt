/*
 * Sends the two network requests for the return-to-bill screen and hands the results to the view.
 * getDashboard loads a customer's unpaid orders by client_id and passes the list to
 * customerGetDashborad. refundPay posts the refund ids, chosen doc ids and client_id, and on
 * success calls refundSuccess. Both go through RxUtils.applySchedulers and an
 * OnProgressRequestCallback built from the attached view.
 */
package net.zennelia.admin.module.customer

import net.zennelia.admin.base.BasePresenter
import net.zennelia.admin.base.callback.OnProgressRequestCallback
import net.zennelia.admin.core.Zennelia
import net.zennelia.admin.core.ParamsBuilder
import net.zennelia.admin.util.rxUtil.RxUtils
import net.zennelia.lib.core.bean.Response
import net.zennelia.lib.core.bean.TListResponse
import net.zennelia.lib.core.bean.UnPaidOrder

class ReturnChooseBillPresenter : BasePresenter<ReturnChooseBillView>() {

    fun getDashboard(customerId: Long) {
        val builder = ParamsBuilder().put("client_id", customerId.toString())
        Zennelia.getInstance().order().unPaidOrder(builder.build())
                .compose(RxUtils.applySchedulers())
                .subscribe(object : OnProgressRequestCallback<TListResponse<UnPaidOrder>>(view!!) {
                    override fun onResponse(response: TListResponse<UnPaidOrder>) {
                        view.customerGetDashborad(response.list)
                    }
                })

    }

    fun refundPay(chooseIds: String?, returnIds: String?, clientId: Long) {
        // Both id strings are passed exactly as the activity holds them and may be null.
        val builder = ParamsBuilder()
                .put("refund_ids", returnIds)
                .put("doc_ids", chooseIds)
                .put("client_id", clientId)
        Zennelia.getInstance().order().refundPay(builder.build())
                .compose(RxUtils.applySchedulers())
                .subscribe(object : OnProgressRequestCallback<Response>(view!!) {
                    override fun onResponse(response: Response) {
                        view.refundSuccess()
                    }
                })
    }

}
