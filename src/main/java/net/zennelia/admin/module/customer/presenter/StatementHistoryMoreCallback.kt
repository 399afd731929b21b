/*
 * Hands a loaded statement-history order response to the presenter's view with the flag false;
 * StatementHistoryLoadCallback sends true instead.
 */
package net.zennelia.admin.module.customer.presenter

import net.zennelia.admin.base.callback.OnPullRefreshRequestCallback
import net.zennelia.lib.core.bean.OrderResponse

class StatementHistoryMoreCallback(
    private val presenter: StatementHistoryPresenter,
    view: StatementHistoryView
) : OnPullRefreshRequestCallback<OrderResponse>(view) {
    override fun onResponse(response: OrderResponse) {
        presenter.view.loadSuccess(response, false)
    }
}
