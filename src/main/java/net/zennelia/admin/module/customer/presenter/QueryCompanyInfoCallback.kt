/*
 * Sends the company-info request outcome to the presenter's view: on failure the code and message
 * are dropped and only queryFail is called, while success passes the response's result.
 */
package net.zennelia.admin.module.customer.presenter

import net.zennelia.admin.base.callback.OnProgressRequestCallback
import net.zennelia.lib.core.bean.MicroCompanyResponse

class QueryCompanyInfoCallback(
    private val presenter: QueryCompanyInfoPresenter,
    view: QueryCompanyInfoView
) : OnProgressRequestCallback<MicroCompanyResponse>(view) {
    override fun onFailed(code: Int, message: String) {
        presenter.view.queryFail()
    }

    override fun onResponse(response: MicroCompanyResponse) {
        presenter.view.querySuccess(response.result)
    }
}
