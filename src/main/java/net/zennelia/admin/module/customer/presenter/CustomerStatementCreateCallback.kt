/*
 * Forwards a created statement's id to the presenter's view once the request returns a response.
 */
package net.zennelia.admin.module.customer.presenter

import net.zennelia.admin.base.callback.OnPullRefreshRequestCallback
import net.zennelia.lib.core.bean.StatementResponse

class CustomerStatementCreateCallback(private val presenter: CustomerStatementPresenter, view: CustomerStatementView) : OnPullRefreshRequestCallback<StatementResponse>(view) {
    override fun onResponse(response: StatementResponse) {
        // The same statement_id is passed as both arguments.
        presenter.view.createStatementSuccess(response.statement_id, response.statement_id)
    }
}
