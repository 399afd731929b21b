/*
 * Maps an action string to the search behaviour for that screen, creating a new instance on every
 * call.
 */
package net.zennelia.admin.module.search

import net.zennelia.admin.util.CrashReportUtil

class SearchFactory {
    fun getSearchFunC(action: String): ISearchFunC? {
        // Matching is exact on the whole string. Any action without a branch here, including an
        // empty one, falls through to the error report and returns null, so callers must handle
        // null.
        when (action) {
            "part.receiving.manage" -> return ReceiveManageISearch()
            "receive.history" -> return ReceiveHistoryISearch()
            "order.search" -> return OrderISearch()
            "customer.search" -> return CustomerISearch()

            "history.goods.search" -> return HistoryGoodsISearch()
            "flow.search" -> return FlowISearch()
            "part.shipping.manage" -> return ShippingManageISearch()
            "shipping.history" -> return ShippingHistoryISearch()
            "goods.search" -> return GoodsISearch()
            "pre.buy.manage" -> return PreBuyManageISearch()
            "pre.buy.history" -> return PreBuyHistoryISearch()
            "pre.sell.manage" -> return PreSellManageISearch()
            "pre.sell.history" -> return PreSellHistoryISearch()
            "defective.history.search"->return DefectiveHistoryISearch()
        }
        CrashReportUtil.recErrorMsg("action cant be null")
        return null
    }
}
