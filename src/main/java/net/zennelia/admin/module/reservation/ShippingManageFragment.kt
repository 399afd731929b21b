/*
 * Fragment version of ShippingManageActivity, with the same presenter calls, sticky RxBus filter
 * events and contains_finish handling. Item and response parameters are non-null here. Search
 * reads its sort, filter and title from the host activity, and only when that host is a
 * DrawerBaseActivity. newInstance attaches the given bundle as the fragment's arguments.
 */
package net.zennelia.admin.module.reservation

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils

import androidx.fragment.app.Fragment

import net.zennelia.admin.core.ParamsBuilder
import net.zennelia.admin.module.drawer.DrawerBaseActivity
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

class ShippingManageFragment : BaseReservationFragment<ShippingPresenter>(), ShippingPresenter.ShippingView {
    override fun itemClick(info: ReservationInfo) {
        // A fragment is not a Context, so the intent is built from mContext.
        val intent = Intent(this@ShippingManageFragment.mContext, ShippingGoodsDetailActivity::class.java).apply {
            action = this@ShippingManageFragment.action
            putDateRangeExtras(this)
            TextUtils.isEmpty(paramsBuilds.build()["contains_finish"])
        }
        // The filter event is posted before startActivity, with goods_id taken directly from the
        // non-null info.
        RxBus.getDefault().postSticky(BaseEventSticky(Event.EVENT_RESERVATION_FILTER_PARAMS, ParamsBuilder()
                .put("goods_id", info.goodsId)
                .put("client_type", 1)
                .put("contains_finish", MainHelper.getContainsFinishValue(paramsBuilds.build())).build()))
        startActivity(intent)

    }
    override fun loadMore() {
        mPresenter.loadMore(paramsBuilds
                .put("client_type", 1).build()
        )
    }

    override fun loadMoreResult(response: ReservationGoodsResponse) {
        loadMoreList(response)
    }

    override fun refresh() {
        mPresenter.refresh(paramsBuilds
                .put("client_type", 1).build()
        )
    }

    override fun refreshResult(response: ReservationGoodsResponse) {
        refresh(response)
    }

    override fun search() {
        val intent = Intent(mContext, SearchActivity::class.java).apply {

            action = this@ShippingManageFragment.action
            putExtra("customer_id", customerId)
            TextUtils.isEmpty(paramsBuilds.build()["contains_finish"])
            // If the host is not a DrawerBaseActivity, SearchActivity receives only the action and
            // customer_id, with no sort, filter or title extras.
            if (context is DrawerBaseActivity<*>) {
                // context is a platform getter, so Kotlin cannot smart-cast it after the is check
                // and an explicit cast is needed.
                val baseActivity = context as DrawerBaseActivity<*>
                putExtra("search_sort_params", GsonUtils.getInstance().beanToJson(orderMap))
                putExtra("search_filter_params", GsonUtils.getInstance().beanToJson(baseActivity.getCurrentParams()))
                putExtra("search_filter_title", baseActivity.getShowTitle())
            }
        }
        RxBus.getDefault().postSticky(BaseEventSticky(Event.EVENT_RESERVATION_FILTER_PARAMS, ParamsBuilder()
                .put("client_type", 1)
                .put("contains_finish", MainHelper.getContainsFinishValue(paramsBuilds.build())).build()))
        startActivity(intent)
    }

    override fun startShare(response: ShareUrlResponse, type: String) {

    }

    companion object {
        @JvmStatic
        fun newInstance(bundle: Bundle): Fragment {
            val shippingManageFragment = ShippingManageFragment()
            shippingManageFragment.arguments = bundle
            return shippingManageFragment
        }
    }
}
