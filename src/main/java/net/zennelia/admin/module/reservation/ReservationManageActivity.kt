/*
 * Drives the reservation goods list through ReservationPresenter, adding client_type to every
 * request built from the shared paramsBuilds. A row tap and the search button both post a sticky
 * filter event before starting the next screen, carrying the parameters that screen needs. The
 * detail screen gets the goods id, the client type and the finish flag; search also receives the
 * sort and filter state as JSON extras.
 */
package net.zennelia.admin.module.reservation

import android.content.Intent
import net.zennelia.admin.core.ParamsBuilder
import net.zennelia.admin.module.main.MainHelper
import net.zennelia.admin.module.reservation.presenter.ReservationPresenter
import net.zennelia.admin.module.search.SearchActivity
import net.zennelia.admin.util.GsonUtils
import net.zennelia.admin.util.rxBus.BaseEventSticky
import net.zennelia.admin.util.rxBus.Event
import net.zennelia.admin.util.rxBus.RxBus
import net.zennelia.lib.core.bean.ReservationGoodsResponse
import net.zennelia.lib.core.bean.ReservationInfo

/**
 * The pre-sale ("pre.sell.manage", client_type 1) or pre-order ("pre.buy.manage", client_type 2)
 * goods list as a screen of its own, opened from GoodsManageActivity; the same list as
 * ReservationManageFragment.
 */
class ReservationManageActivity : BaseReservationActivity<ReservationPresenter>() {

    /**
     * Any action other than "pre.buy.manage", including a null one, yields 1.
     */
    private fun clientType(): Int = if ("pre.buy.manage" == action) 2 else 1

    override fun itemClick(info: ReservationInfo?) {
        val intent = Intent(this, ReservationGoodsDetailActivity::class.java)
        intent.action = action
        putDateRangeExtras(intent)
        // Posted before startActivity so the event is already waiting when the detail screen
        // starts; a null info sends goods_id 0, and contains_finish is derived from the current
        // list parameters.
        RxBus.getDefault().postSticky(BaseEventSticky(Event.EVENT_RESERVATION_FILTER_PARAMS, ParamsBuilder()
                .put("goods_id", info?.goodsId ?: 0L)
                .put("client_type", clientType())
                .put("contains_finish", MainHelper.getContainsFinishValue(paramsBuilds.build())).build()))
        startActivity(intent)
    }

    override fun loadMore() {
        mPresenter.loadMore(paramsBuilds.put("client_type", clientType()).build())
    }

    override fun loadMoreResult(response: ReservationGoodsResponse?) {
        loadMoreList(response)
    }

    override fun refresh() {
        // client_type is put into paramsBuilds again on each request, so refresh and loadMore
        // always send the same client type.
        mPresenter.refresh(paramsBuilds.put("client_type", clientType()).build())
    }

    override fun refreshResult(response: ReservationGoodsResponse?) {
        refresh(response)
    }

    override fun search() {
        val intent = Intent(this, SearchActivity::class.java)
        intent.action = action
        intent.putExtra("customer_id", customerId)
        intent.putExtra("search_sort_params", GsonUtils.getInstance().beanToJson(orderMap))
        intent.putExtra("search_filter_params", GsonUtils.getInstance().beanToJson(getCurrentParams()))
        intent.putExtra("search_filter_title", getShowTitle())
        RxBus.getDefault().postSticky(BaseEventSticky(Event.EVENT_RESERVATION_FILTER_PARAMS, paramsBuilds.put("client_type", clientType()).build()))
        startActivity(intent)
    }
}
