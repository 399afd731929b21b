/*
 * Activity version of the shipping management list. refresh and loadMore add client_type 1 to
 * paramsBuilds and pass it to ShippingPresenter, and the results go through the base class list
 * helpers. Item taps and search post a sticky RxBus filter event built from a fresh ParamsBuilder
 * and then start the next screen. That event carries only client_type, contains_finish and, for
 * item taps, goods_id. Share results are ignored here.
 */
package net.zennelia.admin.module.reservation

import android.content.Intent
import android.text.TextUtils

import net.zennelia.admin.core.ParamsBuilder
import net.zennelia.admin.module.main.MainHelper
import net.zennelia.admin.module.reservation.presenter.ShippingPresenter
import net.zennelia.admin.module.search.SearchActivity
import net.zennelia.admin.util.GsonUtils
import net.zennelia.admin.util.rxBus.BaseEventSticky
import net.zennelia.admin.util.rxBus.Event
import net.zennelia.admin.util.rxBus.RxBus
import net.zennelia.lib.core.bean.ReservationGoodsResponse
import net.zennelia.lib.core.bean.ReservationInfo
import net.zennelia.lib.core.bean.ShareUrlResponse

class ShippingManageActivity : BaseReservationActivity<ShippingPresenter>(), ShippingPresenter.ShippingView {

    override fun itemClick(info: ReservationInfo?) {
        val intent = Intent(this, ShippingGoodsDetailActivity::class.java).apply {
            action = this@ShippingManageActivity.action
            // Date range extras are copied onto the detail intent before it starts.
            putDateRangeExtras(this)
            TextUtils.isEmpty(paramsBuilds.build()["contains_finish"])
        }
        RxBus.getDefault().postSticky(BaseEventSticky(Event.EVENT_RESERVATION_FILTER_PARAMS, ParamsBuilder()
                .put("goods_id", info?.goodsId ?: 0L)
                .put("client_type", 1)
                .put("contains_finish", MainHelper.getContainsFinishValue(paramsBuilds.build())).build()))
        startActivity(intent)

    }

    override fun loadMore() {
        mPresenter.loadMore(paramsBuilds
                .put("client_type", 1).build())
    }

    override fun loadMoreResult(response: ReservationGoodsResponse?) {
        loadMoreList(response)
    }


    override fun refresh() {
        mPresenter.refresh(paramsBuilds
                .put("client_type", 1).build())
    }

    override fun refreshResult(response: ReservationGoodsResponse?) {
        refresh(response)
    }

    override fun search() {
        val intent = Intent(this, SearchActivity::class.java).apply {
            action = this@ShippingManageActivity.action
            putExtra("customer_id", customerId)
            TextUtils.isEmpty(paramsBuilds.build()["contains_finish"])
            // Sort order and the current filter are serialized to JSON strings so SearchActivity
            // gets them as plain string extras.
            putExtra("search_sort_params", GsonUtils.getInstance().beanToJson(orderMap))
            putExtra("search_filter_params", GsonUtils.getInstance().beanToJson(getCurrentParams()))
            putExtra("search_filter_title", getShowTitle())
        }
        // Same event shape as itemClick, without goods_id.
        RxBus.getDefault().postSticky(BaseEventSticky(Event.EVENT_RESERVATION_FILTER_PARAMS, ParamsBuilder()
                .put("client_type", 1)
                .put("contains_finish", MainHelper.getContainsFinishValue(paramsBuilds.build())).build()))
        startActivity(intent)
    }

    /**
     * This screen offers no share entry, so the callback does nothing.
     */
    override fun startShare(response: ShareUrlResponse, type: String) {
    }
}
