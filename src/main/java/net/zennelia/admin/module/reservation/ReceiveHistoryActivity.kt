/*
 * Receive history list on the activity base. Every list request adds client_type 2 and the
 * customer id to the base params, and results go back to the base's refresh and loadMoreList. A
 * tapped item opens either a native detail screen or a Flutter statistics page. Search passes
 * sort, filter and title extras to SearchActivity and posts its filter as a sticky event.
 */
package net.zennelia.admin.module.reservation

import android.content.Intent
import net.selderix.mcxd.ui.module.flutter.helper.FlutterJumpHelper
import net.zennelia.admin.core.ParamsBuilder
import net.zennelia.admin.module.reservation.presenter.ShippingPresenter
import net.zennelia.admin.module.search.SearchActivity
import net.zennelia.admin.util.GsonUtils
import net.zennelia.admin.util.rxBus.BaseEventSticky
import net.zennelia.admin.util.rxBus.Event
import net.zennelia.admin.util.rxBus.RxBus
import net.zennelia.lib.core.bean.ReservationGoodsResponse
import net.zennelia.lib.core.bean.ReservationInfo
import net.zennelia.lib.core.bean.ShareUrlResponse

class ReceiveHistoryActivity : BaseReservationActivity<ShippingPresenter>(),
    ShippingPresenter.ShippingView {
    /**
     * Example: skuId "0" opens ReservationHistoryGoodsDetailActivity after posting the full params
     * as a sticky filter event. Any other skuId opens the Flutter order statistics page, which
     * gets the params directly. A null info takes the else branch, where info!! needs it to be
     * non-null.
     */
    override fun itemClick(info: ReservationInfo?) {
        val paramsBuild = getParamsBuilds()
        paramsBuild.put("client_id", customerId)
        paramsBuild.put("goods_id", info?.goodsId ?: 0L)
        paramsBuild.put("client_type", 2)
        val intent: Intent
        if (info?.skuId == "0") {
            intent = Intent(this, ReservationHistoryGoodsDetailActivity::class.java)
            intent.putExtra("timeFormat", getTimeFormat())
            intent.action = action
            intent.putExtra("title", info?.getItemRef())
            RxBus.getDefault().postSticky(BaseEventSticky(Event.EVENT_RESERVATION_FILTER_PARAMS, paramsBuild.build()))
            startActivity(intent)
        } else {
            intent = Intent(this, ReservationManagerCorrelationOrderActivity::class.java)
            intent.putExtra("sku_id", info?.skuId)

            // 统计界面为Flutter页面
            FlutterJumpHelper.jumpOrderStatistics(mContext, action, info!!.getItemRef(), paramsBuild.build())
        }
    }

    /**
     * Builds the same params as refresh; the page index the base puts in tells the two apart.
     */
    override fun loadMore() {
        val paramsBuilds = getParamsBuilds()
        paramsBuilds.put("client_type", 2)
        paramsBuilds.put("client_id", customerId)
        mPresenter.loadMore(paramsBuilds.build())
    }

    override fun loadMoreResult(response: ReservationGoodsResponse?) {
        loadMoreList(response)
    }

    override fun refresh() {
        val paramsBuilds = getParamsBuilds()
        paramsBuilds.put("client_type", 2)
        paramsBuilds.put("client_id", customerId)
        mPresenter.refresh(paramsBuilds.build())
    }

    override fun refreshResult(response: ReservationGoodsResponse?) {
        refresh(response)
    }

    override fun startShare(response: ShareUrlResponse, type: String) {
        // Do nothing.
    }

    /**
     * Starts from an empty ParamsBuilder rather than the list params, so the sticky event carries
     * only client_id, type all and client_type 2. Dates and sort travel only as JSON extras.
     */
    override fun search() {
        val paramsBuilds = ParamsBuilder()
        paramsBuilds.put("client_id", customerId)
        paramsBuilds.put("type", "all")
        val intent = Intent(this, SearchActivity::class.java)
        intent.action = action
        intent.putExtra("customer_id", customerId)
        paramsBuilds.put("client_type", 2)
        intent.putExtra("search_sort_params", GsonUtils.getInstance().beanToJson(orderMap))
        intent.putExtra("search_filter_params", GsonUtils.getInstance().beanToJson(getCurrentParams()))
        intent.putExtra("search_filter_title", getShowTitle())
        RxBus.getDefault().postSticky(BaseEventSticky(Event.EVENT_RESERVATION_FILTER_PARAMS, paramsBuilds.build()))
        startActivity(intent)
    }
}
