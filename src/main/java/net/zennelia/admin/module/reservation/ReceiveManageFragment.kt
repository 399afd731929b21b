/*
 * Receive management list as a fragment on BaseReservationFragment with ShippingPresenter. refresh
 * and loadMore add client_type 2 to a freshly built paramsBuilds, and presenter results go to the
 * base's refresh(response) and loadMoreList. Item taps open ShippingGoodsDetailActivity with the
 * date ranges as extras and the list filter posted as a sticky event; search opens SearchActivity.
 */
package net.zennelia.admin.module.reservation

import android.content.Intent
import android.os.Bundle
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

class ReceiveManageFragment : BaseReservationFragment<ShippingPresenter>(), ShippingPresenter.ShippingView {
    override fun itemClick(info: ReservationInfo) {
        val intent = Intent(mContext, ShippingGoodsDetailActivity::class.java)
        intent.action = action
        putDateRangeExtras(intent)
        // The map starts with the tapped goods_id, client_type 2 and contains_finish. putAll then
        // adds the full list params with their goods_id removed, so the list's goods_id all cannot
        // replace the tapped id.
        RxBus.getDefault().postSticky(BaseEventSticky(Event.EVENT_RESERVATION_FILTER_PARAMS, ParamsBuilder()
                .put("goods_id", info.goodsId)
                .put("client_type", 2)
                .put("contains_finish", MainHelper.getContainsFinishValue(paramsBuilds.build()))
                .putAll(paramsBuilds.remove("goods_id").build()).build()))
        startActivity(intent)
    }

    override fun loadMore() {
        mPresenter.loadMore(paramsBuilds.put("client_type", 2).build())
    }

    override fun loadMoreResult(response: ReservationGoodsResponse) {
        loadMoreList(response)
    }

    override fun refresh() {
        mPresenter.refresh(paramsBuilds.put("client_type", 2).build())
    }

    override fun refreshResult(response: ReservationGoodsResponse) {
        refresh(response)
    }
    override fun startShare(response: ShareUrlResponse, type: String) {
        // do nothing
    }


    override fun search() {
        val intent = Intent(mContext, SearchActivity::class.java)
        intent.action = action
        intent.putExtra("customer_id", customerId)
        // Sort, filter and title extras are added only under a DrawerBaseActivity host; otherwise
        // SearchActivity gets just the action and customer id.
        if (context is DrawerBaseActivity<*>) {
            val activity = (context as DrawerBaseActivity<*>)
            intent.putExtra("search_sort_params", GsonUtils.getInstance().beanToJson(orderMap))
            intent.putExtra("search_filter_params", GsonUtils.getInstance()
                    .beanToJson(activity.getCurrentParams()))
            intent.putExtra("search_filter_title", activity.getShowTitle())
        }
        RxBus.getDefault().postSticky(BaseEventSticky(Event.EVENT_RESERVATION_FILTER_PARAMS, ParamsBuilder()
                .put("client_type", 2)
                .put("contains_finish", MainHelper.getContainsFinishValue(paramsBuilds.build())).build()))
        startActivity(intent)
    }

    /**
     * The bundle becomes the arguments read in afterOnCreate: action, customer_id, addressList and
     * goods_list_type.
     */
    companion object {
        @JvmStatic
        fun newInstance(bundle: Bundle): Fragment {
            val fragment: Fragment = ReceiveManageFragment()
            fragment.arguments = bundle
            return fragment
        }
    }


}
