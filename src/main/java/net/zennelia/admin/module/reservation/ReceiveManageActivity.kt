/*
 * Receive management list on the activity base, using ShippingPresenter with client_type 2 added
 * to the base params for refresh and load-more. Item taps and search post a sticky
 * EVENT_RESERVATION_FILTER_PARAMS event before starting the next screen. That event carries
 * client_type and the contains_finish value derived from the current list params, plus goods_id
 * for item taps.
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

class ReceiveManageActivity : BaseReservationActivity<ShippingPresenter>(), ShippingPresenter.ShippingView {
    /**
     * The sticky event is posted before startActivity, so it is already there when
     * ReceiveGoodsDetailActivity starts. It holds only the three keys, not the date or sort
     * params. A null info sends goods_id 0.
     */
    override fun itemClick(info: ReservationInfo?) {
        val intent = Intent(this, ReceiveGoodsDetailActivity::class.java)

        intent.action = action
        TextUtils.isEmpty(paramsBuilds.build()["contains_finish"])
        RxBus.getDefault().postSticky(BaseEventSticky(Event.EVENT_RESERVATION_FILTER_PARAMS,
            ParamsBuilder()
                .put("goods_id", info?.goodsId ?: 0L)
                .put("client_type", 2)
                .put("contains_finish", MainHelper.getContainsFinishValue(paramsBuilds.build())).build()))
        startActivity(intent)
    }

    override fun loadMore() {
        mPresenter.loadMore(paramsBuilds.put("client_type", 2).build())
    }

    override fun loadMoreResult(response: ReservationGoodsResponse?) {
        loadMoreList(response)
    }

    override fun refresh() {
        mPresenter.refresh(paramsBuilds.put("client_type", 2).build())

    }

    override fun refreshResult(response: ReservationGoodsResponse?) {
        refresh(response)
    }

    /**
     * Sort, current drawer params and drawer title go as extras. The sticky event carries only
     * client_type 2 and contains_finish.
     */
    override fun search() {
        val intent = Intent(this, SearchActivity::class.java)
        intent.action = action
        intent.putExtra("customer_id", customerId)
        TextUtils.isEmpty(paramsBuilds.build()["contains_finish"])
        intent.putExtra("search_sort_params", GsonUtils.getInstance().beanToJson(orderMap))
        intent.putExtra("search_filter_params", GsonUtils.getInstance().beanToJson(getCurrentParams()))
        intent.putExtra("search_filter_title", getShowTitle())
        RxBus.getDefault().postSticky(BaseEventSticky(Event.EVENT_RESERVATION_FILTER_PARAMS,
            ParamsBuilder()
                .put("client_type", 2)
                .put("contains_finish", MainHelper.getContainsFinishValue(paramsBuilds.build())).build()))
        startActivity(intent)
    }

    override fun startShare(response: ShareUrlResponse, type: String) {
    }
}
