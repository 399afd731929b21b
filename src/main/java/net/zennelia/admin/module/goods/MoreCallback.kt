/*
 * Passes one more page of customers from a load-more request to the presenter's view, together
 * with whether it is the last page.
 */
package net.zennelia.admin.module.goods

import net.zennelia.admin.base.callback.OnPullRefreshRequestCallback
import net.zennelia.lib.core.bean.CustomerListResponse

class MoreCallback
 constructor(
    private val presenter: ReplenishmentCustomerTypePresenter,
    view: ReplenishmentCustomerTypeView?) : OnPullRefreshRequestCallback<CustomerListResponse>(view!!) {

    override fun onResponse(response: CustomerListResponse) {
        presenter.getView().onMore(response.getList(), response.isLast)
    }
}
