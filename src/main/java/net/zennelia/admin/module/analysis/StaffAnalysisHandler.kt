/*
 * Fills the goods analysis detail screen with the per-staff view. initView hands the adapter the
 * same list that this handler later fills. doRequest asks the presenter for one page. updateView
 * writes the six total labels and values, appends the page to that shared list and decides whether
 * more pages remain. A tapped row opens its document in the web activity when it has a document
 * id.
 */
package net.zennelia.admin.module.analysis

import java.math.BigDecimal

import net.zennelia.admin.R
import net.zennelia.admin.module.analysis.adapter.GoodsAnalysisStaffItemAdapter
import net.zennelia.admin.module.helper.PrecisionAndStrategy
import net.zennelia.admin.module.helper.PrecisionStrategyHelper
import net.zennelia.admin.module.web.NWebActivity
import net.zennelia.lib.core.bean.GoodsAnalysisStaffResponse
import net.zennelia.lib.core.bean.Order
import net.zennelia.lib.core.bean.Response
import net.zennelia.lib.core.bean.StaffDetailBean

class StaffAnalysisHandler(presenter: GoodsAnalysisDetailPresenter, activity: GoodsAnalysisDetailActivity) : IAnalysisDetailHandler {
    val presenter: GoodsAnalysisDetailPresenter = presenter
    val activity: GoodsAnalysisDetailActivity = activity
    /**
     * The same instance is held by the adapter, so addAll followed by notifyDataSetChanged
     * refreshes the screen. The list stays null until initView runs.
     */
    private var listBeans: MutableList<StaffDetailBean>? = null
    override fun initView() {
        listBeans = ArrayList()
        activity.adapter = GoodsAnalysisStaffItemAdapter(activity, listBeans)
    }

    override fun initToolbar() {
    }

    /**
     * A first-page request clears the shared list, so results from a reload replace earlier pages
     * instead of being added after them. The page index and size are read from the activity's
     * refresh config.
     */
    override fun doRequest(firstPager: Boolean) {
        if (firstPager) {
            listBeans?.clear()
        }
        presenter.goodsAnalysisForStaff(activity.arguments, activity.refreshConfig.pagerIndex, activity.refreshConfig.pagerSize, activity.currentType)
    }

    override fun updateView(res: Response, type: Int) {
        // The cast throws if any other response type is passed in.
        val response = res as GoodsAnalysisStaffResponse
        activity.mTvTotalTitle1.setText(activity.getString(R.string.goods_sale_quantity) + ":")
        activity.mTvTotalTitle2.setText(activity.getString(R.string.goods_sale_amount) + ":")
        activity.mTvTotalTitle3.setText(activity.getString(R.string.goods_sale_return_quantity) + ":")
        activity.mTvTotalTitle4.setText(activity.getString(R.string.sale_return_doc_count) + ":")
        activity.mTvTotalTitle5.setText(activity.getString(R.string.goods_sale_net_quantity) + ":")
        activity.mTvTotalTitle6.setText(activity.getString(R.string.goods_sale_net_amount) + ":")
        // Each total is formatted with the quantity or price precision strategy, and
        // BigDecimal.ZERO is passed alongside each value.
        activity.mTvTotalContent1.text = PrecisionStrategyHelper.stringToString(
            response.total.enterSaleQuantityTotal,
            BigDecimal.ZERO,
            PrecisionAndStrategy.QUANTITY
        )
        activity.mTvTotalContent2.text = PrecisionStrategyHelper.stringToString(
            response.total.enterSalePriceTotal,
            BigDecimal.ZERO,
            PrecisionAndStrategy.PRICE
        )
        activity.mTvTotalContent3.text = PrecisionStrategyHelper.stringToString(
            response.total.returnSaleQuantityTotal,
            BigDecimal.ZERO,
            PrecisionAndStrategy.QUANTITY
        )
        activity.mTvTotalContent4.text = PrecisionStrategyHelper.stringToString(
            response.total.returnSalePriceTotal,
            BigDecimal.ZERO,
            PrecisionAndStrategy.PRICE
        )
        activity.mTvTotalContent5.text = PrecisionStrategyHelper.stringToString(
            response.total.saleQuantityTotal,
            BigDecimal.ZERO,
            PrecisionAndStrategy.QUANTITY
        )
        activity.mTvTotalContent6.text = PrecisionStrategyHelper.stringToString(
            response.total.salePriceTotal,
            BigDecimal.ZERO,
            PrecisionAndStrategy.PRICE
        )
        // The page counts as the last one when it is shorter than the page size. For example, with
        // a page size of 20, a page of 7 ends paging, while a page of exactly 20 leaves paging
        // open until a later page comes back short.
        activity.isLast = response.list.size < activity.refreshConfig.pagerSize
        listBeans?.addAll(response.list)
        activity.adapter?.notifyDataSetChanged()
        activity.refreshContainer.setFloatNum(response.listNum)
    }

    override fun onItemClick(position: Int) {
        // This throws if initView has not created the list. A row without a docId does nothing
        // when tapped.
        val bean: StaffDetailBean = listBeans!!.get(position)
        if (bean.docId != null) {
            activity.startActivity(NWebActivity.viewOrder(activity,
                Order(
                    bean.docId,
                    bean.docNumber
                )
            ))
        }
    }
}
