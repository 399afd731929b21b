/*
 * Receives pages of orders not yet in a statement, and the identifiers of a newly created
 * statement.
 */
package net.zennelia.admin.module.customer.presenter

import net.zennelia.admin.base.callback.IPullRefreshView
import net.zennelia.lib.core.bean.OrderResponse

/** Building a statement: a client's orders not yet in one, then the statement made from the choice. */
interface CustomerStatementView : IPullRefreshView {
    fun loadSuccess(orderResponse: OrderResponse, isRefresh: Boolean)

    /**
     * docId is non-null while docNumber is nullable.
     */
    fun createStatementSuccess(docId: String, docNumber: String?)
}
