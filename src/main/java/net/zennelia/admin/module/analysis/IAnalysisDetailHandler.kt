/*
 * Describes the work one mode of GoodsAnalysisDetailActivity hands over: building its toolbar and
 * adapter, sending its request, showing the answer and reacting to a row tap.
 */
package net.zennelia.admin.module.analysis

import net.zennelia.lib.core.bean.Response

/**
 * What one mode of GoodsAnalysisDetailActivity (sales, purchase, customers, suppliers, staff)
 * does: its toolbar, its list adapter, its request, the answer and a row click.
 */
interface IAnalysisDetailHandler {
    fun initToolbar()

    fun initView()

    /**
     * GoodsAnalysisDetailActivity passes true on pull to refresh and false on load-more.
     */
    fun doRequest(firstPager: Boolean)

    fun updateView(res: Response, type: Int)

    fun onItemClick(position: Int)
}
