/*
 * Drives the trading-analysis detail screen of a goods analysis activity. It owns the row list,
 * asks the presenter for a page, and on each response fills six summary labels and appends the new
 * rows. doRequest clears the list on a first-page request before fetching, and updateView then
 * adds the page and decides whether more pages remain. The list only exists after initView, which
 * hands the same instance to the adapter, so rows added later appear after notifyDataSetChanged.
 * Tapping a row opens its document in a web view when the row has a document id.
 */
package net.zennelia.admin.module.analysis

import java.math.BigDecimal

import net.zennelia.admin.R
import net.zennelia.admin.module.analysis.adapter.GoodsAnalysisDetailAdapter
import net.zennelia.admin.module.helper.PrecisionAndStrategy
import net.zennelia.admin.module.helper.PrecisionStrategyHelper
import net.zennelia.admin.module.web.NWebActivity
import net.zennelia.lib.core.bean.GoodsAnalysisDetailResponse
import net.zennelia.lib.core.bean.Order
import net.zennelia.lib.core.bean.Response

class TradingAnalysisHandler(val presenter: GoodsAnalysisDetailPresenter, val activity: GoodsAnalysisDetailActivity): IAnalysisDetailHandler {
    /**
     * Null until initView and shared with the adapter, so it is changed in place; assigning a new
     * list would leave the adapter showing the old one.
     */
    var listBeans: MutableList<GoodsAnalysisDetailResponse.ListBean>? = null //数据列表

    override fun doRequest(firstPager: Boolean) {
        if (firstPager) {
            // Clearing before the request makes a refreshed first page replace the old rows
            // instead of being appended after them.
            listBeans?.clear()
        }
        // Page index and size come from the activity's refresh config, and currentType selects
        // which analysis is requested.
        presenter.goodsAnalysisDetailData(activity.arguments, activity.refreshConfig.pagerIndex, activity.refreshConfig.pagerSize, activity.currentType)
    }

    override fun initToolbar() {

    }

    override fun initView() {
        listBeans = ArrayList()
        activity.adapter = GoodsAnalysisDetailAdapter(activity, listBeans)
    }

    override fun onItemClick(position: Int) {
        // The position indexes listBeans directly, so it relies on the adapter showing rows in the
        // same order.
        val bean = listBeans!![position]
        // Rows without a document id do nothing on tap.
        if (bean.docId != null) {
            val intent = NWebActivity.viewOrder(activity, Order(bean.docId, bean.docNumber))
            activity.startActivity(intent)
        }
    }

    override fun updateView(res: Response, type: Int) {
        val response = res as GoodsAnalysisDetailResponse
        val total = response.total
        if (total != null) {
            // Type 1 gets sales titles and type 2 purchase titles; for any other type the titles
            // are left as they were while the values below still update.
            if (1 == activity.currentType) {
                activity.mTvTotalTitle1.text = activity.getString(R.string.goods_sale_quantity) + ":"
                activity.mTvTotalTitle2.text = activity.getString(R.string.goods_sale_amount) + ":"
                activity.mTvTotalTitle3.text = activity.getString(R.string.goods_sale_return_quantity) + ":"
                activity.mTvTotalTitle4.text = activity.getString(R.string.sale_return_doc_count) + ":"
                activity.mTvTotalTitle5.text = activity.getString(R.string.goods_sale_net_quantity) + ":"
                activity.mTvTotalTitle6.text = activity.getString(R.string.goods_sale_net_amount) + ":"
            } else if (2 == activity.currentType) {
                activity.mTvTotalTitle1.text = activity.getString(R.string.purchase_quantity) + ":"
                activity.mTvTotalTitle2.text = activity.getString(R.string.purchase_amount) + ":"
                activity.mTvTotalTitle3.text = activity.getString(R.string.returned_factory_quantity) + ":"
                activity.mTvTotalTitle4.text = activity.getString(R.string.return_factory_amount) + ":"
                activity.mTvTotalTitle5.text = activity.getString(R.string.net_purchase_quantity) + ":"
                activity.mTvTotalTitle6.text = activity.getString(R.string.net_purchase_amount_money) + ":"
            }
            // Odd slots hold quantities and even slots amounts, each formatted with the matching
            // precision strategy.
            activity.mTvTotalContent1.text = PrecisionStrategyHelper.stringToString(total.totalEnterQuantity, BigDecimal.ZERO, PrecisionAndStrategy.QUANTITY)
            activity.mTvTotalContent2.text = PrecisionStrategyHelper.stringToString(total.totalEnterPrice, BigDecimal.ZERO, PrecisionAndStrategy.PRICE)
            activity.mTvTotalContent3.text = PrecisionStrategyHelper.stringToString(total.totalReturnQuantity, BigDecimal.ZERO, PrecisionAndStrategy.QUANTITY)
            activity.mTvTotalContent4.text = PrecisionStrategyHelper.stringToString(total.totalReturnPrice, BigDecimal.ZERO, PrecisionAndStrategy.PRICE)
            activity.mTvTotalContent5.text = PrecisionStrategyHelper.stringToString(total.totalQuantity, BigDecimal.ZERO, PrecisionAndStrategy.QUANTITY)
            activity.mTvTotalContent6.text = PrecisionStrategyHelper.stringToString(total.totalPrice, BigDecimal.ZERO, PrecisionAndStrategy.PRICE)
        }
        // A short page marks the end: with pagerSize 20, a page of 12 rows sets last to true; a
        // null list counts as 0 rows.
        activity.last = (response.list?.size ?: 0) < activity.refreshConfig.pagerSize
        // Rows are appended, so later pages extend what earlier pages loaded.
        response.list?.let { listBeans?.addAll(it) }
        activity.adapter?.notifyDataSetChanged()

        activity.refreshContainer.setFloatNum(response.listNum)
    }
}
