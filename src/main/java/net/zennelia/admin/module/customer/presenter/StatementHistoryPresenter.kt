/*
 * Pages through a client's statements the same way as CustomerStatementPresenter. load restarts at
 * page 1, and more asks for the following page but advances the counter in doOnNext only when the
 * response reports success.
 */
package net.zennelia.admin.module.customer.presenter

import net.zennelia.admin.base.BasePresenter
import net.zennelia.admin.core.ParamsBuilder
import net.zennelia.admin.core.Zennelia
import net.zennelia.admin.util.rxUtil.RxUtils

/** Pages through a client's statements (statement/statement_list). */
class StatementHistoryPresenter : BasePresenter<StatementHistoryView>() {

    /**
     * The page number of the last successful load. A failed more leaves it unchanged, so retrying
     * asks for the same page.
     */
    private var page = 1

    fun load(params: MutableMap<String, String>) {
        page = 1
        Zennelia.getInstance().order().statementHistory(ParamsBuilder().put("page", page).append(params).build())
            .compose(RxUtils.applySchedulers())
            .subscribe(StatementHistoryLoadCallback(this, view))
    }

    fun more(params: MutableMap<String, String>) {
        val nextPage = page + 1
        Zennelia.getInstance().order().statementHistory(ParamsBuilder().put("page", nextPage).append(params).build())
            .compose(RxUtils.applySchedulers())
            .doOnNext { if (it.isSuccess) page = nextPage }
            .subscribe(StatementHistoryMoreCallback(this, view))
    }
}
