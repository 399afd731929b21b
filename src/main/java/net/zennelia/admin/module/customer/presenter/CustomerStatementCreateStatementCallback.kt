/*
 * Passes a successful statement-creation response to the presenter's view, giving its statement_id
 * as both arguments; failures are handled by the inherited pull-refresh callback.
 */
package net.zennelia.admin.module.customer.presenter

import net.zennelia.admin.base.callback.OnPullRefreshRequestCallback
import net.zennelia.lib.core.bean.StatementResponse

class CustomerStatementCreateStatementCallback(
    private val presenter: CustomerStatementPresenter,
    view: CustomerStatementView
) : OnPullRefreshRequestCallback<StatementResponse>(view) {
    override fun onResponse(response: StatementResponse) {
        presenter.view.createStatementSuccess(response.statement_id, response.statement_id)
    }
}
