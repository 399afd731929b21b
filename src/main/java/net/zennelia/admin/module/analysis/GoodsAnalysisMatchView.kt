/*
 * The contract the match fragment implements so its presenter can return each loaded page of
 * items.
 */
package net.zennelia.admin.module.analysis

import net.zennelia.admin.base.callback.IPullRefreshView
import net.zennelia.lib.core.bean.GoodsMatchInfo

interface GoodsAnalysisMatchView : IPullRefreshView {
    fun getCollocationListSuccess(isFirstPage: Boolean, list: List<GoodsMatchInfo>, isLast: Boolean)
}
