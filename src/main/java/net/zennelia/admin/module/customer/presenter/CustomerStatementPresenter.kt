/*
 * Drives the statement-building screen through the order API. load starts again at page 1, more
 * asks for the page after the last one that succeeded, and createStatement submits the chosen
 * documents. Every request uses the app's scheduler transform, and each result reaches the view
 * through its own callback class.
 */
package net.zennelia.admin.module.customer.presenter

import net.zennelia.admin.base.BasePresenter
import net.zennelia.admin.core.ParamsBuilder
import net.zennelia.admin.core.Zennelia
import net.zennelia.admin.util.rxUtil.RxUtils

/**
 * Pages through a client's documents that no statement holds yet (order/get_client_unstatement_doc)
 * and makes a statement of the chosen ones (statement/add).
 */
class CustomerStatementPresenter : BasePresenter<CustomerStatementView>() {

    /**
     * The last page that loaded. load resets it to 1 before sending, and more raises it only when
     * the response reports success, so a failed more leaves it alone and a retry asks for the same
     * page.
     */
    private var page = 1

    fun load(params: Map<String, String>) {
        page = 1
        Zennelia.getInstance().order().getClientUnStatementDoc(ParamsBuilder().put("page", page).append(params).build())
            .compose(RxUtils.applySchedulers())
            .subscribe(CustomerStatementLoadCallback(this, view))
    }

    fun more(params: Map<String, String>) {
        val nextPage = page + 1
        Zennelia.getInstance().order().getClientUnStatementDoc(ParamsBuilder().put("page", nextPage).append(params).build())
            .compose(RxUtils.applySchedulers())
            .doOnNext { if (it.isSuccess) page = nextPage }
            .subscribe(CustomerStatementMoreCallback(this, view))
    }

    fun createStatement(params: Map<String, String>) {
        Zennelia.getInstance().order().createStatement(params)
            .compose(RxUtils.applySchedulers())
            .subscribe(CustomerStatementCreateStatementCallback(this, view))
    }
}
