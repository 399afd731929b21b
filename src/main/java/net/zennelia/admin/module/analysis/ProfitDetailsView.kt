/*
 * Describes the callback ProfitDetailsActivity takes from its presenter, on top of pull-to-refresh
 * handling.
 */
package net.zennelia.admin.module.analysis

import net.zennelia.admin.base.callback.IPullRefreshView
import net.zennelia.lib.core.bean.ProfitDetail

/**
 * ProfitDetailsActivity as its presenter sees it: a pull-to-refresh list of profit details.
 */
interface ProfitDetailsView : IPullRefreshView {
    fun getProfitDetailSuccess(list: List<ProfitDetail>, last: Boolean)
}
