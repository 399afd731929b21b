/*
 * Drives the product-analysis detail screen when it lists the customers who bought a product (type
 * 3) or the suppliers it was bought from (type 4). initView must run first, because it creates the
 * list that doRequest, updateView and onItemClick share with the adapter. doRequest asks the
 * presenter for one page, and updateView appends that page, fills the six total fields and decides
 * whether more pages exist. In type 3, a toolbar icon switches between listing every purchase and
 * showing one summed row per customer, then reloads from the first page.
 */
package net.zennelia.admin.module.analysis

import android.content.Intent
import android.os.Bundle

import java.math.BigDecimal
import java.util.ArrayList
import java.util.HashMap

import net.zennelia.admin.R
import net.zennelia.admin.helper.PluginCheckHelper
import net.zennelia.admin.module.analysis.adapter.GoodsAnalysisClientDetailAdapter
import net.zennelia.admin.module.customer.GoodsHistoryDetailActivity
import net.zennelia.admin.module.goods.GoodsManager
import net.zennelia.admin.module.helper.PrecisionAndStrategy
import net.zennelia.admin.module.helper.PrecisionStrategyHelper
import net.zennelia.admin.util.GsonUtils
import net.zennelia.lib.core.bean.DrawerFilterSelectedBean
import net.zennelia.lib.core.bean.GoodsAnalysisCustomerDetailResponse
import net.zennelia.lib.core.bean.Response

class ClientAnalysisHandler(val presenter: GoodsAnalysisDetailPresenter, val activity: GoodsAnalysisDetailActivity) : IAnalysisDetailHandler {
    lateinit var pluginCheckHelper: PluginCheckHelper
    /**
     * This is the same list object the adapter reads. It stays null until initView runs, so the ?.
     * calls made before that do nothing.
     */
    var clientBeans: MutableList<GoodsAnalysisCustomerDetailResponse.ClientBean>? = null

    override fun doRequest(firstPager: Boolean) {
        // A first-page request empties the list so the next response replaces the old rows. Later
        // pages keep the list, and updateView appends to it.
        if (firstPager) {
            clientBeans?.clear()
        }
        // 3: customers of a sold product, 4: suppliers of a purchased product
        if (activity.currentType == 3) {
            // Only the customer query carries the All/Sum mode; the supplier query below takes no
            // such argument.
            presenter.goodsAnalysisForCustomer(activity.arguments, activity.refreshConfig.pagerIndex, activity.refreshConfig.pagerSize, activity.clientShowType.mode)
        } else if (activity.currentType == 4) {
            presenter.getSupplierByGoodsId(activity.arguments, activity.refreshConfig.pagerIndex, activity.refreshConfig.pagerSize)
        }
    }

    override fun initToolbar() {
        // Only type 3 gets the toggle icon; for type 4 the toolbar is left as it is.
        if (activity.currentType == 3) {
            activity.mDKToolbar.setRightIconResource(R.mipmap.ic_toolbar_product_customer_detail_part)
            activity.mDKToolbar.setRightIconListener {
                if (ClientShowMode.All == activity.clientShowType) {//点击后全部，显示汇总
                    activity.clientShowType = ClientShowMode.Sum
                    activity.tv1.setText(R.string.Client)
                    // In Sum mode the third column header is blanked.
                    activity.tv3.setText("")
                    activity.tv4.setText(R.string.Product_sumClientPurchase)
                    // The icon set here does not mirror the mode name: Sum shows the _all icon and
                    // All shows the _part icon.
                    activity.mDKToolbar.setRightIconResource(R.mipmap.ic_toolbar_product_customer_detail_all)
                    (activity.adapter as GoodsAnalysisClientDetailAdapter).setClientShowType(activity.clientShowType)
                } else {
                    activity.clientShowType = ClientShowMode.All
                    activity.tv1.setText(R.string.Client)
                    activity.tv3.setText(R.string.Purchases)
                    activity.tv4.setText(R.string.date)
                    activity.mDKToolbar.setRightIconResource(R.mipmap.ic_toolbar_product_customer_detail_part)
                    (activity.adapter as GoodsAnalysisClientDetailAdapter).setClientShowType(activity.clientShowType)
                }
                // After a switch, the old rows are dropped and paging restarts, so the new mode's
                // first page is requested directly here rather than through doRequest.
                clientBeans?.clear()
                activity.refreshContainer.refreshConfig.resetPagerIndex()
                presenter.goodsAnalysisForCustomer(activity.arguments,
                        activity.refreshConfig.pagerIndex,
                        activity.refreshConfig.pagerSize,
                        activity.clientShowType.mode)
            }
        }
    }

    override fun initView() {
        pluginCheckHelper = PluginCheckHelper()
        clientBeans = ArrayList()
        // The adapter receives the clientBeans instance itself, so the clears and addAll calls
        // elsewhere show up once notifyDataSetChanged is called.
        activity.adapter = GoodsAnalysisClientDetailAdapter(activity, clientBeans, activity.arguments.action)

    }

    override fun onItemClick(position: Int) {
        val clientBean: GoodsAnalysisCustomerDetailResponse.ClientBean = clientBeans!![position]
        // Rows whose clientId is 0 or below open nothing.
        if (clientBean.clientId <= 0) {
            return
        }
        val intent = Intent(activity, GoodsHistoryDetailActivity::class.java)
        val bundle = Bundle()
        // The HashMap constructor copies GoodsManager's date entries, so the ids added below do
        // not change the shared map.
        val map = HashMap(GoodsManager.getInstance().date)
        map["client_id"] = clientBean.clientId.toString()
        map["goods_id"] = activity.arguments.goodsId
        map["shop_id"] = activity.arguments.shopId.toString()
        DrawerFilterSelectedBean(0).options.add(activity.arguments.shopId.toString())
        bundle.putString("item_ref", activity.arguments.titleString)
        // Every value in the map is a String, and the map is passed to the history screen as one
        // JSON string under "params".
        bundle.putString("params", GsonUtils.getInstance().beanToJson(map))
        bundle.putBoolean("goods_analysis_detail", true)
        // The history screen is told whether the row is a supplier (type 4) or a customer.
        bundle.putBoolean("is_supplier", activity.currentType == 4)
        intent.putExtra("goods_info", bundle)
        activity.startActivity(intent)
    }

    override fun updateView(res: Response, type: Int) {
        // The cast assumes the presenter hands back this response type; any other Response fails
        // here with a ClassCastException.
        val response = res as GoodsAnalysisCustomerDetailResponse
        if (4 == activity.currentType) {
            activity.mTvTotalTitle1.setText(activity.getString(R.string.purchase_quantity) + ":")
            activity.mTvTotalTitle2.setText(activity.getString(R.string.purchase_amount) + ":")
            activity.mTvTotalTitle3.setText(activity.getString(R.string.returned_factory_quantity) + ":")
            activity.mTvTotalTitle4.setText(activity.getString(R.string.return_factory_amount) + ":")
            activity.mTvTotalTitle5.setText(activity.getString(R.string.net_purchase_quantity) + ":")
            activity.mTvTotalTitle6.setText(activity.getString(R.string.net_purchase_amount_money) + ":")
            // The two price totals depend on the type: entry and return prices for suppliers, buy
            // and refund prices for customers. The quantity and net totals below are shared by
            // both types.
            activity.mTvTotalContent2.setText(PrecisionStrategyHelper.stringToString(response.totalEnterPrice, BigDecimal.ZERO, PrecisionAndStrategy.PRICE))
            activity.mTvTotalContent4.setText(PrecisionStrategyHelper.stringToString(response.totalReturnPrice, BigDecimal.ZERO, PrecisionAndStrategy.PRICE))
        } else if (3 == activity.currentType) {
            activity.mTvTotalTitle1.setText(activity.getString(R.string.goods_sale_quantity) + ":")
            activity.mTvTotalTitle2.setText(activity.getString(R.string.goods_sale_amount) + ":")
            activity.mTvTotalTitle3.setText(activity.getString(R.string.goods_sale_return_quantity) + ":")
            activity.mTvTotalTitle4.setText(activity.getString(R.string.sale_return_doc_count) + ":")
            activity.mTvTotalTitle5.setText(activity.getString(R.string.goods_sale_net_quantity) + ":")
            activity.mTvTotalTitle6.setText(activity.getString(R.string.goods_sale_net_amount) + ":")
            activity.mTvTotalContent2.setText(PrecisionStrategyHelper.stringToString(response.totalBuyPrice, BigDecimal.ZERO, PrecisionAndStrategy.PRICE))
            activity.mTvTotalContent4.setText(PrecisionStrategyHelper.stringToString(response.totalRefundPrice, BigDecimal.ZERO, PrecisionAndStrategy.PRICE))
        }
        // Quantity fields use the QUANTITY precision and money fields use PRICE, each with
        // BigDecimal.ZERO passed as the second argument.
        activity.mTvTotalContent1.setText(PrecisionStrategyHelper.stringToString(response.totalBuyNum, BigDecimal.ZERO, PrecisionAndStrategy.QUANTITY))
        activity.mTvTotalContent3.setText(PrecisionStrategyHelper.stringToString(response.totalRefundNum, BigDecimal.ZERO, PrecisionAndStrategy.QUANTITY))
        activity.mTvTotalContent5.setText(PrecisionStrategyHelper.stringToString(response.totalNum, BigDecimal.ZERO, PrecisionAndStrategy.QUANTITY))
        activity.mTvTotalContent6.setText(PrecisionStrategyHelper.stringToString(response.totalPrice, BigDecimal.ZERO, PrecisionAndStrategy.PRICE))
        // A short page marks the end. For example, with pagerSize 20, a page of 13 rows sets
        // isLast to true. A full page of 20 leaves it false, so one more page is requested, even
        // if that page comes back empty.
        activity.isLast = response.list.size < activity.refreshConfig.pagerSize
        // Rows are appended rather than replacing the list, because first-page clearing already
        // happened in doRequest or in the toggle.
        clientBeans?.addAll(response.list)
        activity.adapter?.notifyDataSetChanged()
        // listNum from the response is handed to the refresh container's floating count.
        activity.refreshContainer.setFloatNum(response.listNum)
    }
}
