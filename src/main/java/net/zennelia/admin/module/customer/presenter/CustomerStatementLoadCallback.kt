/*
 * Hands a loaded order response to the presenter's view with the flag true;
 * CustomerStatementMoreCallback sends the same response type with false.
 */
package net.zennelia.admin.module.customer.presenter

import net.zennelia.admin.base.callback.OnPullRefreshRequestCallback
import net.zennelia.lib.core.bean.OrderResponse

class CustomerStatementLoadCallback(
    private val presenter: CustomerStatementPresenter,
    view: CustomerStatementView
) : OnPullRefreshRequestCallback<OrderResponse>(view) {
    override fun onResponse(response: OrderResponse) {
        presenter.view.loadSuccess(response, true)
    }
}
