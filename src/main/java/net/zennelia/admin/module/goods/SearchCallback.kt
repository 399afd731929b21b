/*
 * Passes a fresh customer list from a search or refresh request to the presenter's view, with the
 * last-page flag and the list count.
 */
package net.zennelia.admin.module.goods

import net.zennelia.admin.base.callback.OnPullRefreshRequestCallback
import net.zennelia.lib.core.bean.CustomerListResponse

class SearchCallback : OnPullRefreshRequestCallback<CustomerListResponse> {
    private val presenter: ReplenishmentCustomerTypePresenter

    constructor(presenter: ReplenishmentCustomerTypePresenter, view: ReplenishmentCustomerTypeView?) : super(view!!) {
        this.presenter = presenter
    }

    override fun onResponse(response: CustomerListResponse) {
        presenter.getView().onLoad(response.getList(), response.isLast, response.listNum)
    }
}
