/*
 * Receives the OrderResponse pages that StatementHistoryPresenter requests, on top of the
 * pull-refresh view contract it inherits.
 */
package net.zennelia.admin.module.customer.presenter

import net.zennelia.admin.base.callback.IPullRefreshView
import net.zennelia.lib.core.bean.OrderResponse

/** A client's statement history: first page (first = true) or a further page. */
interface StatementHistoryView : IPullRefreshView {
    fun loadSuccess(response: OrderResponse, first: Boolean)
}
