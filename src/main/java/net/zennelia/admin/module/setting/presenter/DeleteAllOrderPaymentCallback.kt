/*
 * Request callback that shows the response message as a toast on the view of the
 * DelOrdersFlowPresenter it holds.
 */
package net.zennelia.admin.module.setting.presenter

import net.zennelia.admin.base.callback.OnProgressCommonCallback
import net.zennelia.lib.core.bean.Response

class DeleteAllOrderPaymentCallback constructor(val presenter:DelOrdersFlowPresenter,view: DelOrdersFlowPresenter.DelOrdersFlowView) : OnProgressCommonCallback<Response>(view){
    override fun onResponse(response: Response) {
        // The toast goes through the presenter's view, not the view given to the base callback.
        presenter.view.toast(response.msg)
    }
}
